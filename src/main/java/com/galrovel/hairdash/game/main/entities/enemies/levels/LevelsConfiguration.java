package com.galrovel.hairdash.game.main.entities.enemies.levels;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.spawners.Spawner;

/**
 * One level of level mode, as its stage's configuration describes it: the pattern files it plays
 * in order, its mode, the times that earn its three stars, and the enemy it introduces (shown on
 * its card).
 */
public class LevelsConfiguration {

    /**
     * How a level plays. folder is the sub-folder of data/files/LevelPatterns/ holding the mode's
     * patterns; it ends with '/' and is empty for NONE.
     */
    public enum LevelMode {
        NONE(""), NORMAL("NORMAL/"), SURVIVE("SURVIVE/"), BOSS("BOSS/"), BLITZ("BLITZ/");

        public final String folder;

        LevelMode(String folder) {
            this.folder = folder;
        }
    }

    private Array<String> patternPaths = new Array<>();
    private LevelMode levelMode = LevelMode.NONE;
    /**
     * Times for one, two and three stars, in that order.
     */
    private float[] starsGoals;
    private Spawner.EnemySpawnerEnum newEnemy = Spawner.EnemySpawnerEnum.NONE;

    public Array<String> getPatternPaths() {
        return patternPaths;
    }

    public LevelMode getLevelMode() {
        return levelMode;
    }

    public float[] getStarsGoals() {
        return starsGoals;
    }

    public Spawner.EnemySpawnerEnum getNewEnemy() {
        return newEnemy;
    }

    @Override
    public String toString() {
        return "LevelsConfiguration(patternPaths=" + patternPaths + ", levelMode=" + levelMode + ", newEnemy=" + newEnemy + ")";
    }
}
