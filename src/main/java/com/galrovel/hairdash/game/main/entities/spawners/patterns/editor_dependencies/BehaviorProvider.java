/*
 * Exposes a behavior name, its float arguments and an animation name as plain getters.
 */
package com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies;

import com.badlogic.gdx.utils.Array;

public interface BehaviorProvider {
  public String behavior();

  public Array<Float> arguments();

  public String animation();
}
