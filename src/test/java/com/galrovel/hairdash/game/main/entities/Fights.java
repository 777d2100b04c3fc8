package com.galrovel.hairdash.game.main.entities;

import static com.galrovel.hairdash.GameBoot.until;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.main.MainScreen;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.daily_missions.DailyMissionsManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.HuntingBoardManager;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PlayerMetadata;
import com.galrovel.hairdash.game.main.entities.in_game_layers.InGameEnemiesLayer;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.saves.PlayerMetaDataData;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.PatternPoolsSequencersCache;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.SpawnerScenarii;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * Fights in the shared desktop start: a run is started as the game starts it, played with frames
 * of the game screen and the player's own attack calls, then left for home. The profile blocks a
 * run changes are kept through their save hooks and put back by end().
 */
final class Fights {
    private static final Array<Runnable> RESTORES = new Array<>();

    private Fights() {
    }

    static MainStage begin() {
        GameBoot.start();
        RESTORES.add(GameBoot.keep(ServiceProvider.get(PlayerMetadata.class), new PlayerMetaDataData()));
        RESTORES.add(GameBoot.keep(ServiceProvider.get(DailyMissionsManager.class), new DailyMissionsManager.DailyMissionsData()));
        HuntingBoardManager huntingBoard = ServiceProvider.get(HuntingBoardManager.class);
        RESTORES.add(GameBoot.keep(huntingBoard, new HuntingBoardManager.HuntingBoardData()));
        // Every enemy is new to the board, as in a first game.
        HuntingBoardManager.HuntingBoardData noneSeen = new HuntingBoardManager.HuntingBoardData();
        noneSeen.initializeDefaultValues();
        huntingBoard.onLoad(noneSeen);
        return mainStage();
    }

    static void end() {
        Screen left = GameBoot.start().getScreen();
        try {
            mainStage().onHomeButtonHit();
            until("home screen", 10, () -> GameBoot.start().getScreen() instanceof MainScreen && GameBoot.start().getScreen() != left);
        } finally {
            for (Runnable restore : RESTORES) {
                restore.run();
            }
            RESTORES.clear();
            GameBoot.deleteSave();
        }
    }

    /**
     * Plays the pattern file as the editor's pattern test plays it: forced on the sequencers,
     * in a rogue test run.
     */
    static void playPattern(String path) {
        PatternPoolsSequencersCache sequencers = ServiceProvider.get(PatternPoolsSequencersCache.class);
        sequencers.setEditorForcedPattern(SpawnerScenarii.createFromJSON(path,
                ServiceProvider.get(SpawnerScenarii.BuilderFactories.class).data));
        RESTORES.add(() -> sequencers.setEditorForcedPattern(null));
        MyGame game = GameBoot.start();
        game.setScreen(((MainScreen) game.getScreen()).createRetryScreen(
                new MainScreen.RetryConfiguration(-1, -1, -1, MainStage.GameMode.EDITOR_ROGUE_TEST, null)));
    }

    /**
     * Writes the pattern to a file of a data/files folder, as the pattern loader wants, and
     * returns its path.
     */
    static String patternFile(String json) {
        FileHandle file = Gdx.files.absolute(System.getProperty("java.io.tmpdir") + "/hairdash-fights/data/files/fight_p.json");
        file.writeString(json, false);
        return file.path();
    }

    static MainStage mainStage() {
        return ServiceProvider.get(MainStage.class);
    }

    static Player player() {
        return mainStage().entitiesLayer.getPlayer();
    }

    /**
     * The enemies on the run's enemies layer.
     */
    static Array<Enemy> enemies() {
        Array<Enemy> enemies = new Array<>();
        for (Actor layer : mainStage().entitiesLayer.getChildren()) {
            if (layer instanceof InGameEnemiesLayer) {
                for (Actor actor : ((Group) layer).getChildren()) {
                    if (actor instanceof Enemy) enemies.add((Enemy) actor);
                }
            }
        }
        return enemies;
    }
}
