package com.galrovel.hairdash.game.main.entities.enemies.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NinePatchActor;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleActor;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleManager;

/**
 * Card of one stage in the stage strip: its number, its subtitle and the stars earned in it, in a
 * frame that shows whether the stage is locked, current (selected) or completed. The trailing card
 * (last) stands for the stage still to come and shows only its number.
 */
class LevelStageView extends Container<Stack> {
    private static final float WIDTH = 400;
    private static final float HEIGHT = 560;

    private final Actor selectionActor;
    private final NinePatchActor unlockedBackground;
    private final NinePatchActor lockedBackground;
    private final NinePatchActor lockedBorder;
    private final NinePatchActor completedBorder;
    private final TextureActor highlight;
    private final TextureActor flash;
    private final Actor lock;
    private final Actor checkBox;

    LevelStageView(int stage, StarCompletionData starCompletionData, String subtitle, boolean last, HDSkin skin) {
        selectionActor = UIS.createSelectionActor(skin);
        unlockedBackground = UIS.levelCurrentBackground(skin);
        lockedBackground = UIS.levelLockedBackground(skin);
        lockedBorder = UIS.levelFrameLockedBorder(skin);
        completedBorder = UIS.levelFrameCompletedBorder(skin);
        highlight = Layouts.whiteSquare(skin, WIDTH, HEIGHT);
        highlight.alphaChannel(0.15f);
        highlight.setVisible(false);
        flash = Layouts.whiteSquare(skin, WIDTH, HEIGHT);
        flash.alphaChannel(0f);
        lock = UIS.iconShadowPadLeftBot(Layouts.actor(skin, "Hd/UI/Common/icon_lock"));
        checkBox = Layouts.actor(skin, "Hd/UI/Common/item_select_check");

        Table content = new Table(skin);
        content.top().pad(80, 32, 32, 32);
        content.add(UIS.boldText70("STAGE " + stage, UIS.LEVEL_LIGHT_BROWN_LABEL_COLOR)).padBottom(16).row();
        if (!last) {
            content.add(UIS.semiBoldText40(subtitle, UIS.LEVEL_LIGHT_BROWN_LABEL_COLOR)).padBottom(24).row();
            content.add(createStars(starCompletionData, skin)).row();
        }

        // Later children draw on top: backgrounds, borders, content, hover highlight, flash, check
        // mark, lock and the selection arrow above the card.
        Stack stack = new Stack();
        stack.add(card(unlockedBackground));
        stack.add(card(lockedBackground));
        stack.add(card(lockedBorder));
        stack.add(card(completedBorder));
        stack.add(card(content));
        stack.add(card(highlight));
        stack.add(card(flash));
        stack.add(Layouts.container(checkBox).bottom().right().padBottom(12));
        stack.add(Layouts.container(lock).center());
        stack.add(Layouts.container(selectionActor).top());
        setActor(stack);
        size(WIDTH, HEIGHT + selectionActor.getHeight());
        locked();
    }

    private static Container<Actor> card(Actor actor) {
        return Layouts.<Actor>container(actor).size(WIDTH, HEIGHT).bottom();
    }

    private static HorizontalGroup createStars(StarCompletionData data, HDSkin skin) {
        HorizontalGroup stars = new HorizontalGroup();
        stars.space(12);
        stars.addActor(Layouts.actor(skin, "Hd/UI/Levels/icon_count_star"));
        stars.addActor(UIS.boldText50(data.getStars() + " / " + data.getMaxStars(), Color.WHITE));
        return stars;
    }

    void selected() {
        selectionActor.setVisible(true);
        showFrame(unlockedBackground, null);
        lock.setVisible(false);
        checkBox.setVisible(false);
    }

    void locked() {
        selectionActor.setVisible(false);
        showFrame(lockedBackground, lockedBorder);
        lock.setVisible(true);
        checkBox.setVisible(false);
    }

    void completed() {
        selectionActor.setVisible(false);
        showFrame(unlockedBackground, completedBorder);
        lock.setVisible(false);
        checkBox.setVisible(true);
    }

    private void showFrame(Actor background, Actor border) {
        unlockedBackground.setVisible(background == unlockedBackground);
        lockedBackground.setVisible(background == lockedBackground);
        lockedBorder.setVisible(border == lockedBorder);
        completedBorder.setVisible(border == completedBorder);
    }

    /**
     * Hover highlight, on while the pointer is over the card.
     */
    void levelSelected() {
        highlight.setVisible(true);
    }

    void levelDeselected() {
        highlight.setVisible(false);
    }

    void removeSelectionActor() {
        selectionActor.remove();
    }

    /**
     * The check mark stamps in with an explosion, then a white flash turns lime and fades while
     * the card switches to completed. onCompleted runs once the flash is over.
     */
    void stageCompletedAction(Runnable onCompleted) {
        checkBox.setVisible(true);
        ActionBuilders.prepareStamp(checkBox, 2);
        checkBox.addAction(ActionBuilders.stamp(() -> spawnExplosion(getStage().getRoot(), checkBox), 0.08f));
        flash.setColor(Color.WHITE);
        flash.alphaChannel(0f);
        flash.addAction(Actions.sequence(
                Actions.delay(0.13f),
                Actions.fadeIn(0.1f),
                Actions.color(Color.LIME, 0.1f),
                Actions.parallel(Actions.fadeOut(0.5f), Actions.delay(0.2f, Actions.run(this::completed))),
                Actions.run(onCompleted)));
    }

    /**
     * A white flash fades in, focus receives this card at full white, and the flash fades out.
     * Then the lock breaks, the card turns selected, and onUnlocked runs when the pieces are gone.
     */
    void unlockAction(Consumer<LevelStageView> focus, Runnable onUnlocked) {
        flash.setColor(Color.WHITE);
        flash.alphaChannel(0f);
        flash.addAction(Actions.sequence(
                Actions.fadeIn(0.2f, Interpolation.exp5In),
                Actions.run(() -> focus.accept(this)),
                Actions.fadeOut(0.4f),
                Actions.run(() -> {
                    UIS.breakLock(getStage()::addActor, lock.localToStageCoordinates(new Vector2(0, 0)),
                            Utility.nullRunnable(), onUnlocked, 1, 0);
                    selected();
                })));
    }

    /**
     * Bursts the bonus explosion particle on the centre of the actor, in root's coordinates (the
     * stage's root).
     */
    static void spawnExplosion(Group root, Actor actor) {
        ParticleActor explosion = ParticleManager.getInstance().createParticle(ParticleManager.BONUS_GET_EXPLOSION);
        Vector2 center = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        explosion.setPosition(center.x, center.y);
        root.addActor(explosion);
        explosion.startEmitting();
    }
}
