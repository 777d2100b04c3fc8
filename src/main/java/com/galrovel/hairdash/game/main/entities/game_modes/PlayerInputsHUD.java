/*
 * Builds the touch layer for play: two invisible zones along the bottom split the screen in half
 * and turn each touch into a left or right attack on the player. Each touch is also reported down
 * and up to the tutorial HUD. Behind them sit two pads and a thin middle bar. The pads stay fully
 * transparent until an attack lands on that side, when they flash briefly. The constructor gives
 * provisional bounds, and resize() must be called with the real size to place every piece.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

public class PlayerInputsHUD extends BaseGroup {

    static final float PAD_HEIGHT = 100f;
    private static final float PLAYER_ATTACK_ZONE_HEIGHT = 213.33333f;
    private static final Color TOUCHED_COLOR = new Color(0.7f, 0.7f, 0.7f, 0.08f);
    private static final Color HUD_PAD_COLOR = new Color(0, 0, 0, 0);
    private final Actor leftAttackZone;
    private final Actor rightAttackZone;
    private final TextureActor middleBar;
    private final TextureActor rightHudPad;
    private final TextureActor leftHudPad;

    PlayerInputsHUD(Player player, TutorialHUD tutorialHUD, Skin skin) {
        super(Touchable.childrenOnly);
        // dynamic sided zone
        float attackZoneWidth = getWidth() / 2f;

        leftAttackZone = new Actor();
        rightAttackZone = new Actor();

        leftAttackZone.setBounds(0, 0, attackZoneWidth, PLAYER_ATTACK_ZONE_HEIGHT / 2f);
        rightAttackZone.setBounds(getWidth() - attackZoneWidth, 0, attackZoneWidth, PLAYER_ATTACK_ZONE_HEIGHT / 2f);

        leftAttackZone.setTouchable(Touchable.enabled);
        rightAttackZone.setTouchable(Touchable.enabled);

        boolean[] leftTouched = new boolean[]{true};

        leftAttackZone.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                tutorialHUD.leftTouchDown();
                player.attack(Direction.LEFT);
                // Returning true claims the touch, which is what makes scene2d deliver the
                // matching touchUp to this listener so the tutorial sees the release.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                tutorialHUD.leftTouchUp();
            }
        });

        rightAttackZone.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                tutorialHUD.rightTouchDown();
                player.attack(Direction.RIGHT);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                tutorialHUD.rightTouchUp();
            }
        });

        addActor(leftAttackZone);
        addActor(rightAttackZone);

        // Middle moves with resize

        TextureRegion pixel = skin.getRegion("UI/Transitions/white_background");
        middleBar = new TextureActor(2, PAD_HEIGHT, 478 / 2f, 0, pixel);

        rightHudPad = new TextureActor(getWidth(), PAD_HEIGHT, 0, 0, pixel);
        leftHudPad = new TextureActor(getWidth(), PAD_HEIGHT, 0, 0, pixel);

        middleBar.setColor(new Color(0.1f, 0.1f, 0.1f, 0.4f));

        leftHudPad.setColor(HUD_PAD_COLOR);
        rightHudPad.setColor(HUD_PAD_COLOR);


        addActor(rightHudPad);
        addActor(leftHudPad);
        addActor(middleBar);

        // After these three calls the child order is middleBar, leftHudPad, rightHudPad, then both
        // attack zones. The zones stay last so hit-testing reaches them first, and the pads draw
        // over the middle bar.
        rightHudPad.toBack();
        leftHudPad.toBack();
        middleBar.toBack();
    }

    public void resize(float width, float height) {
        setBounds(0, 0, width, height);
        final float middleX = width / 2f;
        // dynamic sided zone
        float attackZoneWidth = middleX + 4;

        leftAttackZone.setBounds(middleX - attackZoneWidth, 0, attackZoneWidth, PLAYER_ATTACK_ZONE_HEIGHT);
        rightAttackZone.setBounds(middleX, 0, attackZoneWidth, PLAYER_ATTACK_ZONE_HEIGHT);

        // Centres the bar using its own width: a 2-wide bar at width 480 lands at x 239.
        middleBar.setPosition((width - middleBar.getWidth()) / 2f, 0);

        leftHudPad.setBounds(0, 0, middleX, leftHudPad.getHeight());
        rightHudPad.setBounds(middleX, 0, middleX, rightHudPad.getHeight());
    }

    /**
     * Only the visuals are toggled; the attack zones stay touchable, so input keeps working while
     * hidden.
     */
    public void hide() {
        middleBar.setVisible(false);
        leftHudPad.setVisible(false);
        rightHudPad.setVisible(false);
    }

    public void show() {
        middleBar.setVisible(true);
        leftHudPad.setVisible(true);
        rightHudPad.setVisible(true);
    }

    void onLeftAttackLanded() {
        showAttackFeedback(leftHudPad, TOUCHED_COLOR, HUD_PAD_COLOR);
    }

    void onRightAttackLanded() {
        showAttackFeedback(rightHudPad, TOUCHED_COLOR, HUD_PAD_COLOR);
    }

    private void showAttackFeedback(Actor actor, Color initialWashColor, final Color finalWashColor) {
        // Clearing first makes a rapid second hit restart the flash instead of queuing another
        // sequence. The pad goes to the faint grey over 0.01 s, holds 0.08 s and returns to
        // transparent, about 0.1 s in all.
        actor.clearActions();
        actor.addAction(Actions.sequence(
                Actions.color(initialWashColor, 0.01f),
                Actions.delay(0.08f),
                Actions.color(finalWashColor, 0.01f)
        ));
    }
}
