package com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.scene2d.Layer;

public interface EditorController {

  Layer getHUD();
  Actor actor();

  // Dumps the currently mounted pattern for testing
  void dumpCurrentPatternForTesting(String difficulty, String endNode);

  void focus();

  /**
   * Do-nothing implementation. getHUD, getHDHUD and actor build a new instance on every call, and
   * the HUDs ignore touch.
   */
  class EditorControllerNull implements EditorController {
    @Override
    public Layer getHUD() {
      return new Layer(Touchable.disabled);
    }

    @Override
    public Actor actor() {
      return new Actor();
    }

    @Override
    public void dumpCurrentPatternForTesting(String difficulty, String endNode) {

    }

    @Override
    public void focus() {

    }

    @Override
    public Layer getHDHUD() {
      return new Layer(Touchable.disabled);
    }

    @Override
    public void setKeyCodeObserver(Consumer<Integer> keyCodeObserver) {

    }

    @Override
    public void start() {

    }
  }

  void start();

  void setKeyCodeObserver(Consumer<Integer> keyCodeObserver);

  Layer getHDHUD();
}
