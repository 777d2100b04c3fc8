package com.galrovel.hairdash.game.main.entities.enemies.levels;

import com.badlogic.gdx.utils.IntMap;

/**
 * Configuration of one stage: its levels keyed by level number, and the subtitle shown on its
 * card.
 */
class LevelsConfigurations {
    private IntMap<LevelsConfiguration> levelSteps = new IntMap<>();
    private String subtitle = "";

    IntMap<LevelsConfiguration> getLevelSteps() {
        return levelSteps;
    }

    String getSubtitle() {
        return subtitle;
    }
}
