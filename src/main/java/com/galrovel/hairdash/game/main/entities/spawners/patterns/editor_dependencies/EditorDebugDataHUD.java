/*
 * Builds a small bottom-left table holding a "mode" label and a drop-down of every
 * LevelsConfiguration.LevelMode. Whenever the selection changes, the chosen mode is written into
 * the given EditorDebugData. The drop-down's skin is loaded once and kept in a static field shared
 * by all instances, while the caller's skin only backs the table background.
 */
package com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.galrovel.hairdash.game.main.entities.enemies.levels.LevelsConfiguration;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.scene2d.Layouts;

public class EditorDebugDataHUD extends BaseGroup {
  /**
   * Loaded on first construction of any instance and then reused by every later instance; nothing
   * in this class disposes it.
   */
  private static Skin sharedUiSkin;

  private static Skin sharedUiSkin() {
    if (sharedUiSkin == null) {
      sharedUiSkin = new Skin(Gdx.files.internal("uiskin.json"));
    }
    return sharedUiSkin;
  }

  public EditorDebugDataHUD(Skin skin, EditorDebugData data) {
    // The group starts at zero position and size; the table is added as a child and is not sized
    // to fit it.
    super(0, 0, 0, 0, Touchable.enabled, false);

    Table table = new Table().bottom().left();
    // Every cell expands and left-aligns with five units of right padding, so the label and the
    // drop-down sit side by side on one row.
    table.defaults().expand().left().padRight(5);
    // The select box is styled from this shared, separately loaded skin; the passed skin only supplies the
    // table background.
    Skin uiSkin = sharedUiSkin();
    table.add(Layouts.text("mode", 15, Color.WHITE));
    SelectBox<LevelsConfiguration.LevelMode> selectBox = new SelectBox<>(uiSkin);
    selectBox.setItems(LevelsConfiguration.LevelMode.values());
    selectBox.addListener(new ChangeListener(){
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        LevelsConfiguration.LevelMode mode = selectBox.getSelected();
        // Each change overwrites the mode held in data; the listener keeps the data reference for
        // as long as the select box lives.
        data.setLevelMode(mode);
      }
    });
    table.add(selectBox).height(15);
    table.row();
    table.background(Layouts.tableBackground(Color.DARK_GRAY, skin));


    addActor(table);
  }
}
