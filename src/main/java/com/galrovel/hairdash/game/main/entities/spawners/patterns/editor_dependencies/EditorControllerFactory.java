/*
 * Declares how an editor controller is built from a per-enemy configuration map, a skin and a
 * pattern-files string, plus a nested factory for resizable explorer layers. Its default nullImpl
 * is a constructor reference, so each create call on it yields a new NonOpaqueResizable.
 */
package com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyConfiguration;
import com.galrovel.hairdash.game.main.entities.spawners.Spawner;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;

import java.util.EnumMap;

public interface EditorControllerFactory {
  EditorController create(EnumMap<Spawner.EnemySpawnerEnum, EnemyConfiguration> enemyConfigurations,
                          Skin skin, String patternFiles);

  interface EditorExplorerFactory {
    Layer.Resizable create();

    static EditorExplorerFactory nullImpl() { return NonOpaqueResizable::new; }
  }
}
