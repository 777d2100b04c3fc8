/*
 * On each damage, creates a gold icon and a "+1" label at the enemy's view x and y and hands both
 * to the effect callback. Each drifts 10 units right and 10 up over 0.4 seconds at a linear rate,
 * then removes itself from its parent, so repeated hits each add their own short-lived pair.
 */
package com.galrovel.hairdash.game.main.entities.boss_components.boss_swift;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.BossEnemy;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

public class RunningChestBossPassiveController extends EnemyPassiveController {

  private final Skin skin;
  private final Consumer<Actor> addFX;
  private final BossEnemy.BossController controller;

  public RunningChestBossPassiveController(BossEnemy.BossController controller, Skin skin, Consumer<Actor> addFX) {
    this.skin = skin;
    this.addFX = addFX;
    this.controller = controller;
  }

  @Override
  public void onDamage() {
    // A new label and icon are built on every call; nothing is pooled or reused.
    BitmapFontWrap fontWrap = FontManager.getInstance().get("COMSPOT_ULTRA_140");
    ScalableLabel label = new ScalableLabel("+1",fontWrap, 8);

    TextureActor actor = new TextureActor(skin.getRegion("UI/Rogue/InGame/in_game_gold"));
    Enemy enemy = controller.getEnemy();

    // The action is queued before the position is set, which is harmless because it only runs on
    // later act calls and moves relative to wherever the actor is by then.
    actor.addAction(Actions.sequence(Actions.moveBy(10,10, 0.4f, Interpolation.linear), Actions.removeActor()));
    actor.setPosition(enemy.getViewX(), enemy.getY());
    label.addAction(Actions.sequence(Actions.moveBy(10,10, 0.4f, Interpolation.linear), Actions.removeActor()));
    label.setPosition(enemy.getViewX(), enemy.getY());

    // Both actors are passed on only after their actions and positions are set, so they appear
    // already placed and moving.
    addFX.accept(label);
    addFX.accept(actor);
  }
}
