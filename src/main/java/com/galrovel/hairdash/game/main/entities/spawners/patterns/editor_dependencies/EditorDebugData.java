package com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies;

import com.galrovel.hairdash.game.main.entities.enemies.levels.LevelsConfiguration;

import lombok.Data;

/**
 * Editor settings kept between sessions: the level mode a test play runs in.
 */
@Data
public class EditorDebugData {
    private LevelsConfiguration.LevelMode levelMode = LevelsConfiguration.LevelMode.NONE;
}
