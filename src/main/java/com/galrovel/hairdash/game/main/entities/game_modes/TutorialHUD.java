/*
 * Draws a two-sided touch tutorial overlay: two half-width pads PAD_HEIGHT tall with a vertical
 * divider, each pad holding an HP bar whose sword icon swings on a loop and makes the bar flash.
 * As a spawner observer it stays hidden until a pattern starts and then fades in, and each tap
 * tints a pad and dims the overlay further. When the pattern ends it fades and slides down, then
 * detaches itself and raises the remove flag.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.road_icons.RoadObjectManager;
import com.galrovel.hairdash.game.main.entities.spawners.SpawnerObserver;
import com.galrovel.hairdash.game.main.entities.spawners.level_mode.Difficulty;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.trials.VictoryCondition;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.Line;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

class TutorialHUD extends BaseGroup implements SpawnerObserver {

    private static final float PAD_HEIGHT = 103.6F;
    private static final Color PAD_COLOR = new Color(0.2f, 0.2f, 0.2f, 1f);
    private static final Color PAD_TOUCHED_COLOR = new Color(0.7f, 0.7f, 0.7f, 1f);
    private static final float ALPHA = 1f;

    /**
     * Counts touch-downs on either pad and feeds the fade formula in decreaseAlpha; nothing here
     * resets it.
     */
    private float touch = 0f;

    /**
     * Set once by removeSpawnerObservation. It turns resize and the pattern callbacks into no-ops,
     * and removeFromObservedSpawner returns it.
     */
    private boolean remove;

    private final TextureActor leftPad;
    private final TextureActor rightPad;
    private final Line line;
    private final TextureActor topLine;
    private final Actor leftHPGroup, rightHPGroup;

    TutorialHUD(Skin skin) {
        TextureRegion background = skin.getRegion("UI/Transitions/white_background");

        leftPad = new TextureActor(background);
        rightPad = new TextureActor(background);

        leftPad.color(PAD_COLOR).alphaChannel(0.6f);
        rightPad.color(PAD_COLOR).alphaChannel(0.6f);

        line = new Line(PAD_HEIGHT, 3f, 10f, 8f, 8f, background, Color.BLACK);
        topLine = new TextureActor(background);
        topLine.color(Color.WHITE).alphaChannel(0.4f);
        // Rotating 90 degrees about the centre stands the line upright, so its on-screen height
        // comes from its width, which resize uses for the Y offset.
        line.setOrigin(line.getWidth() / 2f, line.getHeight() / 2f);
        line.setRotation(90f);
        topLine.setHeight(2f);

        final TutorialHP leftHp = new TutorialHP(skin.getRegion("UI/GameUI/enemy_health_blue_slim"), skin);
        final TutorialHP rightHp = new TutorialHP(skin.getRegion("UI/GameUI/enemy_health_red_slim"), skin);

        final TextureRegion swordRegion = skin.getRegion("UI/GameUI/icon_large_Sword_001");
        final TextureActor leftIcon = new TextureActor(swordRegion);
        final TextureActor rightIcon = new TextureActor(swordRegion);

        final int scale = 4;
        final int iconScale = 2;

        Layouts.scaleSize(leftHp, scale);
        Layouts.scaleSize(rightHp, scale);

        Layouts.scaleSize(leftIcon, iconScale);
        Layouts.scaleSize(rightIcon, iconScale);

        leftHPGroup = createHPGroup(leftHp, leftIcon, 2, false);
        rightHPGroup = createHPGroup(rightHp, rightIcon, 2, true);

        addActor(leftPad);
        addActor(rightPad);

        addActor(line);

        addActor(leftHPGroup);
        addActor(rightHPGroup);

        setVisible(false);
    }

    /**
     * Builds one HP widget with the icon outside the bar on the chosen side, pivoting on its
     * bottom-right corner, and an arrow label. For the right side the icon is turned -90 degrees
     * and placed at x = -10 - iconWidth. For the left side its right edge lands 10 units past the
     * bar's right edge.
     */
    private Actor createHPGroup(TutorialHP hp, TextureActor actor, int offset, boolean right) {
        if (right) {
            actor.setRotation(-90);
        }
        final ScalableLabel label = new ScalableLabel(right ? "->" : "<-", FontManager.getInstance().get("COMSPOT_ULTRA_140"), 3);

        final BaseGroup group = new BaseGroup();

        actor.setPosition(right ? -10 - actor.getWidth() : 10 + (hp.getRight() - actor.getWidth()), 0);

        actor.setOrigin(actor.getWidth(), 0);


        hp.moveBy(0, offset);

        group.addActor(hp);
        group.addActor(actor);
        group.addActor(label);

        // The group spans from 0 to the bar's right edge and is as tall as the icon; the centring
        // below and in resize works from this size.
        group.setSize(hp.getRight(), actor.getHeight());

        Layouts.centerInParent(label, group);
        label.moveBy(0, -30);

        group.moveBy(0, -10);

        startHPAnimation(hp, actor, right);

        return group;
    }

    void resize(float width, float height) {
        if (remove) {
            return;
        }

        setSize(width, height);

        leftPad.setWidth(width / 2f);
        rightPad.setWidth(width / 2f);

        leftPad.setHeight(PAD_HEIGHT);
        rightPad.setHeight(PAD_HEIGHT);

        rightPad.setX(leftPad.getRight());

        line.setY(line.getWidth() / 2f - 4);

        topLine.setWidth(width);

        Layouts.centerXInParent(line, this);
        Layouts.centerXInParent(topLine, this);

        topLine.setY(leftPad.getTop());

        Layouts.center(leftHPGroup, leftPad);
        Layouts.center(rightHPGroup, rightPad);
    }

    /**
     * Loops forever. The icon swings 45 degrees (right) or -45 (left) over 0.6 s, then swings back
     * in 0.1 s while the bar flashes 0.06 s into that return, then rests 1 s, so each cycle takes
     * about 1.7 s. The return cancels the swing, so the angle does not drift.
     */
    private void startHPAnimation(TutorialHP hp, TextureActor arrow, boolean right) {
        int angle = right ? 45 : -45;
                arrow.addAction(Actions.forever(Actions.sequence(
                Actions.rotateBy(angle, 0.6f, Interpolation.exp5Out), Actions.parallel(Actions.rotateBy(-angle, 0.1f, Interpolation.bounceOut), Actions.delay(0.06f, Actions.run(hp::flash))),
                Actions.delay(1f))
        ));
    }

    void leftTouchDown() {
        leftPad.setColor(PAD_TOUCHED_COLOR);
        decreaseAlpha();
    }

    void rightTouchDown() {
        rightPad.setColor(PAD_TOUCHED_COLOR);
        decreaseAlpha();
    }

    void leftTouchUp() {
        leftPad.setColor(PAD_COLOR);
    }

    void rightTouchUp() {
        rightPad.setColor(PAD_COLOR);
    }

    // Fades the HUD out a little more with each touch, starting from the second one.
    private void decreaseAlpha() {
        // Drops any running fade so that only the newest target applies.
        clearActions();
        touch += 1f;
        // With touch 1 the result is 1 - 0 = 1, and with touch 2 it is 1 - 0.16 × 4 = 0.36. Touch
        // 3 gives 0.2 and touch 4 gives 0.04, while touch 5 gives -0.12, which is clamped to 0
        // below.
        float targeAlpha = 1f - 0.16f * (touch < 2 ? 0 : touch + 2);
        addAction(Actions.alpha(Math.max(0, targeAlpha), 0.01f));
    }

    @Override
    public void notifyPatternStarted(String patternName, VictoryCondition victoryCondition, BiConsumer<RoadObjectManager, Actor> registerFunction, boolean showButton, int patternId, Difficulty difficulty) {
        if (remove) {
            return;
        }

        setVisible(true);
        // Alpha is zeroed before fading in, so the overlay starts from transparent even after
        // touches have dimmed it.
        getColor().a = 0;
        addAction(Actions.alpha(ALPHA, 0.2f));
    }

    @Override
    public void notifyPatternEnded() {
        if (remove) {
            return;
        }

        setTouchable(Touchable.disabled);

        clearActions();

        topLine.addAction(Actions.fadeOut(0.05f));
        line.addAction(Actions.fadeOut(0.05f));

        leftHPGroup.setVisible(false);
        rightHPGroup.setVisible(false);

        // Fades out in 0.1 s while sliding down 113.6 (PAD_HEIGHT plus 10) over 0.2 s; the overlay
        // is detached only once the slide finishes.
        addAction(Actions.parallel(
                Actions.alpha(0, 0.1f),
                Actions.sequence(
                        Actions.moveBy(0, -113.6f, 0.2f, Interpolation.fade),
                        Actions.run(this::removeSpawnerObservation)
                )
        ));
    }

    @Override
    public void notifySpawnerScenarioEnded() {

    }

    /**
     * Detaching and setting the flag together let the spawner drop this observer, and any later
     * calls do nothing.
     */
    void removeSpawnerObservation() {
        setVisible(false);
        remove = true;
        remove();
    }

    @Override
    public boolean removeFromObservedSpawner() {
        return remove;
    }
}
