package com.galrovel.hairdash.game.main.entities.game_modes;

import static com.galrovel.hairdash.GameBoot.profile;
import static com.galrovel.hairdash.GameBoot.until;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.MainScreen;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.UIStage;
import com.galrovel.hairdash.game.main.daily_missions.DailyMissionsManager;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.RogueLevelManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.HuntingBoardManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldManagerData;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.customization.set_unlock.SetUnlockData;
import com.galrovel.hairdash.game.main.entities.player.customization.set_unlock.SetUnlockManager;
import com.galrovel.hairdash.game.main.entities.player.growth.village.equipment.EquipmentManager;
import com.galrovel.hairdash.game.main.entities.saves.PlayerMetaDataData;
import com.galrovel.hairdash.game.main.entities.saves.ScoreData;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Runs of the shared desktop start, driven as a player drives them: started through MainStage's
 * button handlers, played with frames of the game screen, buttons tapped. The player's dodges are
 * stood in by the game's invincibility and his hits by the game's own kill-all. begin() keeps the
 * profile blocks a run changes through their own save hooks; end() puts them back and goes home.
 */
public final class GameRuns {
    private static final Array<Runnable> RESTORES = new Array<>();

    private GameRuns() {
    }

    static MainStage begin() {
        GameBoot.start();
        ProfileManager profile = profile();
        RESTORES.addAll(GameBoot.keep(profile.getWorldManager(), new WorldManagerData()),
                GameBoot.keep(profile.getPlayerStats(), new PlayerStats.PlayerStatsData()),
                GameBoot.keep(profile.getScoreManager(), new ScoreData()),
                GameBoot.keep(profile.getPlayerMetadata(), new PlayerMetaDataData()),
                GameBoot.keep(profile.getControllerMessages(), new ControllerMessages.WorldControllerMessagesData()),
                GameBoot.keep(profile.getRogueLevelManager(), new RogueLevelManager.RogueLevelData()),
                GameBoot.keep(ServiceProvider.get(HuntingBoardManager.class), new HuntingBoardManager.HuntingBoardData()),
                GameBoot.keep(ServiceProvider.get(EquipmentManager.class), new EquipmentManager.EquipmentData()),
                GameBoot.keep(ServiceProvider.get(SetUnlockManager.class), new SetUnlockData()),
                GameBoot.keep(ServiceProvider.get(UserExperienceManager.class), new UserExperienceManager.UserExperienceManagerData()),
                GameBoot.keep(ServiceProvider.get(DailyMissionsManager.class), new DailyMissionsManager.DailyMissionsData()));
        return mainStage();
    }

    /**
     * Puts the profile back first, so that the home screen shows none of the run's results.
     */
    static void end() {
        for (Runnable restore : RESTORES) {
            restore.run();
        }
        RESTORES.clear();
        home();
        GameBoot.deleteSave();
    }

    static MainStage mainStage() {
        return ServiceProvider.get(MainStage.class);
    }

    public static Player player() {
        return mainStage().entitiesLayer.getPlayer();
    }

    static RogueModeController controller() {
        return ServiceProvider.get(RogueModeController.class);
    }

    /**
     * Plays the run until the condition holds: the player dodges everything and clears each wave
     * the spawner has put on the ground.
     */
    static void playUntil(String what, float seconds, BooleanSupplier condition) {
        Player player = player();
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue(what, i < seconds * 30);
            player.startInvincible();
            GameBoot.frames(1, GameBoot.STEP);
            if (i % 15 == 0 && player.getContainer() != null && (enemyOn(player, Direction.LEFT) || enemyOn(player, Direction.RIGHT))) {
                player.killAll();
            }
        }
    }

    /**
     * Deals the player blows worth all his health, as an enemy's attack does, until one kills him.
     */
    static void lethalBlow() {
        Player player = player();
        until("a lethal blow", 30, () -> {
            if (player.isPlaying()) player.hit(new Actor(), Direction.LEFT, 1000);
            return !player.isAlive();
        });
    }

    private static boolean enemyOn(Player player, Direction side) {
        return player.getContainer().getClosestDamageableEnemy(side, player.asAttacker()) != null;
    }

    /**
     * Leaves for the home screen as the run's home buttons do, and waits for the new home.
     */
    static void home() {
        Screen left = GameBoot.start().getScreen();
        mainStage().onHomeButtonHit();
        until("home screen", 10, () -> newMainScreen(left));
    }

    static boolean newMainScreen(Screen left) {
        Screen screen = GameBoot.start().getScreen();
        return screen instanceof MainScreen && screen != left;
    }

    /**
     * The first shown actor of the UI stages that matches, or null.
     */
    static Actor shown(Predicate<Actor> match) {
        for (Stage stage : new Stage[]{ServiceProvider.get(HighResolutionStage.class), ServiceProvider.get(HDUIStage.class), ServiceProvider.get(UIStage.class)}) {
            Actor found = GameBoot.shown(stage.getRoot(), match);
            if (found != null) return found;
        }
        return null;
    }

    static <T extends Actor> T shown(Class<T> type) {
        return type.cast(shown(type::isInstance));
    }

    static boolean inside(Actor actor, Class<? extends Actor> type) {
        for (Actor parent = actor.getParent(); parent != null; parent = parent.getParent()) {
            if (type.isInstance(parent)) return true;
        }
        return false;
    }

    public static Predicate<Actor> text(String text) {
        return actor -> actor instanceof Label && text.contentEquals(((Label) actor).getText());
    }

    public static Predicate<Actor> icon(String region) {
        return actor -> actor instanceof TextureActor && ((TextureActor) actor).getRegion() instanceof AtlasRegion
                && region.equals(((AtlasRegion) ((TextureActor) actor).getRegion()).name);
    }

    /**
     * Waits until the button around the shown text or icon takes touches, then taps it.
     */
    static void press(String what, Predicate<Actor> content) {
        until(what, 10, () -> button(content) != null);
        tap(button(content));
    }

    /**
     * The actor listening around the shown content, if a touch there reaches it; else null.
     */
    public static Actor button(Predicate<Actor> content) {
        Actor found = shown(content);
        while (found != null && found.getListeners().isEmpty()) {
            found = found.getParent();
        }
        return found != null && reachable(found) ? found : null;
    }

    private static boolean reachable(Actor actor) {
        Actor hit = GameBoot.hit(actor);
        return hit != null && hit.isDescendantOf(actor);
    }

    /**
     * Taps the actor (GameBoot.tap) once a touch at its centre is seen to reach it.
     */
    static void tap(Actor actor) {
        assertTrue("a tap reaches " + actor, reachable(actor));
        GameBoot.tap(actor);
    }

    public static String i18n(String key, Object... args) {
        return args.length == 0 ? TranslationManager.getTranslationBundle().get(key) : TranslationManager.getTranslationBundle().format(key, args);
    }
}
