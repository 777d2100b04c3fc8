/*
 * Draws a single HP bar: a ninepatch background with life-point counters and a required-hits
 * indicator stacked over it, plus a flash shown when the bar is destroyed. It holds a target
 * scale, 1 when compact and larger when expanded, which HPLayout reads to place and scale it.
 * Expanding reveals the counters and compacting hides them. destroyAction hides everything but the
 * background and flash and returns a barrier that completes when the flash fade ends.
 */
package com.galrovel.hairdash.game.main.entities.enemies.hp_2_numbers;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class HPView extends Container<Stack> {

    private final HPViewBackground bkg;
    private final Actor deathFlash;
    private final RequiredHitView requiredHitView;
    private final LifePointsView leftLifePointsView;
    private final LifePointsView rightLifePointsView;
    private final LifePointsView centerLifePointsView;
    /**
     * Target scale that HPLayout applies to both axes; getScaledWidth and getScaledHeight use it,
     * not the current animated scale.
     */
    float goalScaleX;
    private final float expandedScaleX;

    static HPView left(int lifePoints, int hitsPerHp) {
        return new HPView("UI/GameUI/enemy_health_blue_slim", true, lifePoints, hitsPerHp);
    }

    static HPView right(int lifePoints, int hitsPerHp) {
        return new HPView("UI/GameUI/enemy_health_red_slim", false, lifePoints, hitsPerHp);
    }

    private HPView(String bkgNinepatchName, boolean isLeft, int lifePoints, int hitsPerHp) {
        HDSkin skin = UIS.hdSkin();

        bkg = new HPViewBackground(bkgNinepatchName);
        deathFlash = Layouts.actor(skin, "Hd/UI/Enemies/Hps/blank_hp");

        int requiredHit = RequiredHitView.computeRequiredHits(lifePoints, hitsPerHp);
        leftLifePointsView = LifePointsView.leftVersion();
        rightLifePointsView = LifePointsView.rightVersion();
        requiredHitView = new RequiredHitView(hitsPerHp);
        centerLifePointsView = LifePointsView.centerVersion();

        // Views needing 5 or more hits expand to 1.35 and the others to 1.15.
        expandedScaleX = requiredHit  >= 5 ? 1.35f : 1.15f;

        update(lifePoints);
        setActor(layoutActors(isLeft));
        // The side counters are dropped when there is at most one life point or each HP takes a
        // single hit.
        if (lifePoints <= 1 || hitsPerHp == 1) {
            leftLifePointsView.remove();
            rightLifePointsView.remove();
        }

        // Validates so the min size is known before compact sets the starting scale of 1.
        validate();
        compact();
    }

    float getScaledHeight() {
        return getMinHeight() * goalScaleX;
    }

    float getScaledWidth() {
        return getMinWidth() * goalScaleX;
    }

    void expandAnimation() {
        leftLifePointsView.setVisible(true);
        rightLifePointsView.setVisible(true);
        centerLifePointsView.setVisible(true);
        requiredHitView.setVisible(true);

        // Only the left and center counters play an appear animation; the right counter and the
        // hit indicator just become visible.
        leftLifePointsView.appearAnimation();
        centerLifePointsView.appearAnimation();

        setTransform(true);
        goalScaleX = expandedScaleX;
    }

    void compact() {
        deathFlash.setVisible(false);
        leftLifePointsView.setVisible(false);
        rightLifePointsView.setVisible(false);
        centerLifePointsView.setVisible(false);
        requiredHitView.setVisible(false);
        setTransform(true);
        goalScaleX = 1;
    }

    void hit(int lifePoints) {
        update(lifePoints);
    }

    CompletionBarrierAction destroyAction() {
        hideAllActors();

        bkg.setVisible(true);
        deathFlash.setVisible(true);
        deathFlash.getColor().a = 0.725f;

        // Placed at the end of the flash sequence, so it completes after the 0.08s delay and the
        // 0.1s fade, about 0.18s.
        CompletionBarrierAction completionBarrierAction = new CompletionBarrierAction(1);

        deathFlash.setWidth(bkg.getContentWidth());
        deathFlash.addAction(Actions.sequence(Actions.parallel(Actions.delay(0.08f, Actions.fadeOut(0.1f, Interpolation.exp5Out))), completionBarrierAction));
        bkg.getColor().a = 0.8f;
        bkg.addAction(Actions.delay(0.01f, Actions.fadeOut(0.06f)));
        // The two parallel moves add up, so the view rises by the background's height plus 6 over
        // 0.2s.
        addAction(Actions.sequence(Actions.parallel(
                Actions.moveBy(0, bkg.getHeight(), 0.2f, Interpolation.exp5Out),
                Actions.moveBy(0, 6, 0.2f, Interpolation.linear)
        )));
        return completionBarrierAction;
    }

    private void hideAllActors() {
        bkg.setVisible(false);
        deathFlash.setVisible(false);
        leftLifePointsView.setVisible(false);
        rightLifePointsView.setVisible(false);
        requiredHitView.setVisible(false);
        centerLifePointsView.setVisible(false);
    }

    private void update(int lifePoints) {
        leftLifePointsView.update(lifePoints);
        rightLifePointsView.update(lifePoints);
        centerLifePointsView.update(lifePoints);
        requiredHitView.update(lifePoints);
        // Every update, including the one in the constructor, replays the background's hit
        // animation.
        bkg.hitAnimation();

    }

    private Stack layoutActors(boolean isLeft) {
        Stack stack = new Stack();
        stack.add(Layouts.container(bkg).right());
        stack.add(Layouts.container(deathFlash).center());

        if (isLeft) {
            // Only the side counter matching the bar's direction is added, 50 above the bottom and
            // 3 in from its edge.
            stack.add(Layouts.container(Layouts.container(leftLifePointsView).padBottom(50)).left().padLeft(3).height(25));
        } else {
            stack.add(Layouts.container(Layouts.container(rightLifePointsView).padBottom(50)).right().padRight(3).height(25));
        }

        stack.add(Layouts.container(requiredHitView).right().padRight(3));
        requiredHitView.remove();
        return stack;
    }

}
