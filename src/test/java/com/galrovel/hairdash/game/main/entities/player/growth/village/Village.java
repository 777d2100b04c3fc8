package com.galrovel.hairdash.game.main.entities.player.growth.village;

import static com.galrovel.hairdash.GameBoot.shown;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PlayerMetadata;
import com.galrovel.hairdash.game.main.entities.saves.PlayerMetaDataData;
import com.galrovel.hairdash.game.main.entities.saves.ProfileData;
import com.galrovel.hairdash.game.main.entities.saves.SaveFileData;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.utilities.Encryptor;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * The booted game's village, driven as the player does: its toggle and buttons tapped where the
 * stage hits them, frames of the game screen, and the save file the game writes.
 */
public final class Village {
    /** The step of Village's frames: a quarter second. */
    private static final float STEP = 0.25f;

    private Village() {
    }

    /**
     * Boots the game and enters the village through its toggle, with its buildings unlocked; leave()
     * puts the flags back.
     */
    public static void enter() {
        GameBoot.start();
        UserExperienceManager ux = ServiceProvider.get(UserExperienceManager.class);
        ux.setSawForgeTutorial(true);
        ux.setTreeLocked(false);
        ux.setDummyLocked(false);
        ux.setForgeLocked(false);
        ServiceProvider.get(VillageTransitionHighResolutionStage.class).toggleTouch(true);
        toggle();
    }

    /** Taps the round button that switches between the battleground and the village. */
    public static void toggle() {
        tapWhenShown(Village::toggleButton);
        frames(12);
    }

    private static Actor toggleButton() {
        return shown(ServiceProvider.get(VillageTransitionHighResolutionStage.class).getRoot(), VillageToggleButton.class::isInstance);
    }

    /**
     * Back to the battleground (even from a failed test's screen left open), with the flags of
     * enter() reset.
     */
    public static void leave() {
        Actor cross = shown(ServiceProvider.get(HighResolutionStage.class).getRoot(), region("Hd/UI/Icons/round_cross"));
        if (cross != null) {
            GameBoot.tap(cross);
        }
        Actor back = waitFor(Village::toggleButton);
        if (back != null) {
            GameBoot.tap(back);
            frames(12);
        }
        UserExperienceManager ux = ServiceProvider.get(UserExperienceManager.class);
        ux.setSawForgeTutorial(false);
        ux.setTreeLocked(true);
        ux.setDummyLocked(true);
        ux.setForgeLocked(true);
        ServiceProvider.get(VillageTransitionHighResolutionStage.class).toggleTouch(true);
        GameBoot.deleteSave();
    }

    /** Frames of the game loop (GameBoot.frames), a quarter second each. */
    public static void frames(int count) {
        GameBoot.frames(count, STEP);
    }

    /** Renders frames (ten seconds at most) until the actor is shown; null if it is not. */
    public static Actor waitFor(Supplier<Actor> actor) {
        GameBoot.until(() -> actor.get() != null, 10, STEP);
        return actor.get();
    }

    /**
     * Waits for the actor, and three seconds more for the screen's entrance (its input stays
     * locked until then; each step of an action sequence takes a frame), then taps it.
     */
    public static void tapWhenShown(Supplier<Actor> actor) {
        waitFor(actor);
        frames(12);
        tap(actor.get());
    }

    /** Closes the building screen shown, through its cross. */
    public static void close() {
        tapWhenShown(() -> shown(ServiceProvider.get(HighResolutionStage.class).getRoot(), region("Hd/UI/Icons/round_cross")));
        frames(4);
    }

    /** The shown button (the nearest actor with listeners) of the first label under root reading that text. */
    public static Actor button(Actor root, String text) {
        Actor actor = shown(root, a -> a instanceof Label && ((Label) a).getText().toString().equals(text));
        while (actor != null && actor.getListeners().isEmpty()) {
            actor = actor.getParent();
        }
        return actor;
    }

    /** The first shown actor of the type on the game's popup stage. */
    public static <T extends Actor> T find(Class<T> type) {
        return type.cast(shown(ServiceProvider.get(HighResolutionStage.class).getRoot(), type::isInstance));
    }

    /** Matches the actors drawing that region of the HD skin. */
    public static Predicate<Actor> region(String name) {
        TextureRegion wanted = ServiceProvider.get(HDSkin.class).getRegion(name);
        return actor -> actor instanceof TextureActor && ((TextureActor) actor).getRegion().getTexture() == wanted.getTexture()
                && ((TextureActor) actor).getRegion().getRegionX() == wanted.getRegionX()
                && ((TextureActor) actor).getRegion().getRegionY() == wanted.getRegionY();
    }

    /** Taps (GameBoot.tap) what the stage hits at the actor's center, which must be the actor or in it. */
    public static void tap(Actor actor) {
        assertNotNull(actor);
        Actor hit = GameBoot.hit(actor);
        assertTrue(actor + " is not hit at its center but " + hit, hit != null && hit.isDescendantOf(actor));
        GameBoot.tap(hit);
    }

    /**
     * What the player metadata holds now, to put back with its onLoad (a copy: its onSave hands out
     * the metadata's own appointment counts, which its onLoad clears before copying).
     */
    public static PlayerMetaDataData metadataNow() {
        PlayerMetaDataData data = new PlayerMetaDataData();
        ServiceProvider.get(PlayerMetadata.class).onSave(data);
        data.setNbTimesStartedAppt(new Array<>(data.getNbTimesStartedAppt()));
        data.setNbTimesClaimedAppt(new Array<>(data.getNbTimesClaimedAppt()));
        return data;
    }

    /** The block of that index in the save file the game wrote last. */
    @SuppressWarnings("unchecked")
    public static <T> T saved(int index) {
        String text = Encryptor.getInstance().decrypt(GameBoot.saveFile().readString());
        T block = (T) ((ProfileData) new Json().fromJson(SaveFileData.class, text).getProfile()).getData().get(index);
        assertNotNull("no block " + index + " in the save", block);
        return block;
    }
}
