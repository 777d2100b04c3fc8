package com.galrovel.hairdash.game.main.home;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.MainScreen;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.entities.player.customization.skin_renting.SkinRentingData;
import com.galrovel.hairdash.game.main.entities.player.customization.skin_renting.SkinRentingManager;
import com.galrovel.hairdash.game.main.entities.saves.PlayerMetaDataData;
import com.galrovel.hairdash.utilities.services.ServiceProvider;
import com.rafaskoberg.gdx.typinglabel.TypingLabel;

/**
 * Drives the booted game's home screen: frames of the current screen at a fixed step, the way back
 * to a fresh home screen that the game's home button takes, and what the actor trees offer to tap
 * and read.
 */
public final class HomeDriver {
    private static final float STEP = 0.05f;

    private HomeDriver() {
    }

    public static MyGame game() {
        return GameBoot.start();
    }

    /**
     * Frames of the game loop (GameBoot.frames) of the fixed step, for the given seconds.
     */
    public static void frames(float seconds) {
        for (float t = 0; t < seconds; t += STEP) {
            GameBoot.frames(1, STEP);
        }
    }

    /**
     * The home screen once its intro sequence has played.
     */
    public static HomeLayerHD home() {
        frames(2);
        return (HomeLayerHD) ServiceProvider.get(HDUIStage.class).getBaseHomeLayer();
    }

    /**
     * Leaves whatever runs for a new home screen, as the game's home button does.
     */
    public static HomeLayerHD goHome() {
        ServiceProvider.get(MainStage.class).onHomeButtonHit();
        GameBoot.until(() -> game().getScreen() instanceof MainScreen, 5, STEP);
        return home();
    }

    /**
     * Keeps what starting a run counts: the games played, and the skin renting they count down.
     */
    public static Runnable keepRunCounts() {
        Runnable games = GameBoot.keep(GameBoot.profile().getPlayerMetadata(), new PlayerMetaDataData());
        Runnable renting = GameBoot.keep(ServiceProvider.get(SkinRentingManager.class), new SkinRentingData());
        return () -> {
            games.run();
            renting.run();
        };
    }

    /**
     * The first actor of the type under root that listens to touches.
     */
    public static <T extends Actor> T button(Actor root, Class<T> type) {
        for (T actor : GameBoot.all(root, type)) {
            if (actor.getListeners().size > 0) {
                return actor;
            }
        }
        return null;
    }

    /**
     * Every text the labels under root show, one per line.
     */
    public static String text(Actor root) {
        StringBuilder text = new StringBuilder();
        for (Label label : GameBoot.all(root, Label.class)) {
            text.append(label instanceof TypingLabel ? ((TypingLabel) label).getOriginalText() : label.getText()).append('\n');
        }
        return text.toString();
    }
}
