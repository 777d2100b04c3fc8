/*
 * Builds the scene2d card for one level as a Stack of layered containers: the background, a
 * victory flash, the content table (title, stars and enemy preview), a selection marker, an unlock
 * flash, a check mark and a lock icon. The locked, selected and completed methods set which layers
 * show. They also switch the background and the content between their locked and unlocked looks.
 * The constructor leaves the card locked. selectedAction and levelCompletedAction play timed
 * action sequences that end by calling selected or completed, so each animation finishes in one of
 * those states; both need the card to be on a stage.
 */
package com.galrovel.hairdash.game.main.entities.enemies.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.game.main.entities.player.PlayerLevelHUDHD;
import com.galrovel.hairdash.game.main.entities.spawners.Spawner;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.SpawnerScenarii;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.constants.FontConstants;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomDurationAnimationActor;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NinePatchActor;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * The card is 408 wide and 712 plus the selection actor's height tall. Stack children draw in the
 * order they are added, so the lock icon and the check mark sit over everything else.
 */
class LevelView extends Container<Stack> {
    private final Actor selectionActor;
    private final LevelBackground background;
    private final Actor lock;
    /**
     * A white 400x704 layer that is faded in and out over the card during selectedAction. Both
     * locked and selected hide it; completed leaves it as it is.
     */
    private final TextureActor unlockAnimationLayer;
    /**
     * Flashed white, then lime, by levelCompletedAction. All three state methods hide it.
     */
    private final TextureActor victoryLayer;
    private final Actor checkBox;
    private final ContentTable content;

    LevelView(int level, int starCount, Spawner.EnemySpawnerEnum enemySpawner) {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        selectionActor = UIS.createSelectionActor(skin);
        background = new LevelBackground(skin);

        lock = UIS.iconShadowPadLeftBot(Layouts.actor(skin, "Hd/UI/Common/icon_lock"));
        // Both flash layers match the background's 400x704 size and its 4 px bottom pad, so they
        // cover the background exactly.
        unlockAnimationLayer = Layouts.whiteSquare(skin, 400, 704);
        victoryLayer = Layouts.whiteSquare(skin, 400, 704);

        checkBox = Layouts.actor(skin, "Hd/UI/Common/item_select_check");
        this.content = new ContentTable(level, enemySpawner, skin, starCount);
        // The victory flash goes under the content, so the title and enemy stay readable through
        // it. The unlock flash goes over the content and the selection marker, so it hides them
        // while it fades.
        Stack stack = new Stack();
        stack.add(Layouts.container(background)
                .size(400, 704)
                .bottom()
                .padBottom(4));
        stack.add(Layouts.container(victoryLayer)
                .bottom()
                .padBottom(4));
        // The content is 8 px wider and taller than the background, matching the card's own 408
        // width.
        stack.add(Layouts.container(content)
                .size(408, 712)
                .bottom()
                .padBottom(4));
        stack.add(Layouts.container(selectionActor)
                .top()
                .padTop(0));
        stack.add(Layouts.container(unlockAnimationLayer)
                .bottom()
                .padBottom(4));
        stack.add(Layouts.container(checkBox)
                .bottom()
                .right()
                .padBottom(12)
                .padRight(0));
        stack.add(Layouts.container(lock)
                .center());
        float height = 712 + selectionActor.getHeight(); // Leaves room for the selection actor above the content
        setActor(stack);
        // For example, a selection actor 40 high makes the card 752 high.
        size(408, height);
        locked();
    }

    /**
     * The current, playable level. Only the selection marker shows, over the unlocked background,
     * and the content shows the animated enemy with the stars hidden.
     */
    void selected() {
        selectionActor.setVisible(true);
        unlockAnimationLayer.setVisible(false);
        victoryLayer.setVisible(false);
        checkBox.setVisible(false);
        lock.setVisible(false);
        background.unlock();
        content.select();
    }

    /**
     * Shows only the lock icon over the locked background, with a still first-frame enemy and no
     * stars.
     */
    void locked() {
        selectionActor.setVisible(false);
        unlockAnimationLayer.setVisible(false);
        victoryLayer.setVisible(false);
        checkBox.setVisible(false);
        lock.setVisible(true);
        background.lock();
        content.lock();
    }

    /**
     * A beaten level shows the check mark, the stars and the unlocked background.
     */
    void completed() {
        victoryLayer.setVisible(false);
        selectionActor.setVisible(false);
        checkBox.setVisible(true);
        lock.setVisible(false);
        background.unlock();
        content.unlock();
    }

    /**
     * Timeline: the flash fades in over 0.2 s and onFadeIn runs at full white. It then fades out
     * over 0.4 s and the consumer gets this card. After another 0.6 s the lock break starts, and
     * onBreakLock runs 0.4 s after the break effect calls back.
     */
    void selectedAction(Consumer<LevelView> consumer, Runnable onFadeIn, Runnable onBreakLock) {
        Runnable delayedBreakLock = () -> addAction(Actions.delay(0.4f, Actions.run(onBreakLock)));
        unlockAnimationLayer.setVisible(true);
        // Colour and alpha are reset first, so that each call fades from a fully transparent
        // white.
        unlockAnimationLayer.color(Color.WHITE);
        unlockAnimationLayer.alphaChannel(0f);
        unlockAnimationLayer.addAction(Actions.sequence(
                Actions.fadeIn(0.2f, Interpolation.exp5In),
                Actions.run(onFadeIn),
                Actions.fadeOut(0.4f),
                Actions.run(() -> consumer.accept(this)),
                Actions.delay(0.6f),
                Actions.run(() -> breakLockAction(delayedBreakLock))));
    }

    /**
     * Converts the lock icon's origin to stage coordinates and gives it, with the stage's
     * addActor, to UIS.breakLock so the effect is drawn on the stage. It then switches the card to
     * selected at once, which hides the real lock icon. getStage must not be null here.
     */
    private void breakLockAction(Runnable onBreak) {
        UIS.breakLock(getStage()::addActor,
                lock.localToStageCoordinates(new Vector2(0, 0)),
                onBreak,
                Utility.nullRunnable(),
                1,
                0);
        selected();
    }

    /**
     * The check mark stamps in over 0.08 s, spawns an explosion and then hits the barrier. The
     * victory layer and the card both wait on that barrier's lock. The victory layer then flashes
     * white, turns lime and fades out over 0.5 s, calling completed after 0.2 s. In parallel, the
     * card shakes.
     */
    void levelCompletedAction(Runnable onCompleted) {
        // Needs a single hit, which comes from the check mark's sequence, and that hit gates both
        // lock() actions below.
        CompletionBarrierAction action = new CompletionBarrierAction(1);
        checkBox.setVisible(true);
        ActionBuilders.prepareStamp(checkBox, 2);
        checkBox.addAction(Actions.sequence(Actions.sequence(
                ActionBuilders.stamp(Utility.nullRunnable(), 0.08f),
                Actions.run(() -> LevelStageView.spawnExplosion(getStage().getRoot(), checkBox)),
                action)));
        victoryLayer.setVisible(true);
        victoryLayer.setColor(Color.WHITE);
        victoryLayer.alphaChannel(0f);
        victoryLayer.addAction(Actions.sequence(
                action.lock(),
                Actions.fadeIn(0.1f),
                Actions.color(Color.LIME, 0.1f),
                Actions.parallel(Actions.fadeOut(0.5f), Actions.delay(0.2f, Actions.run(this::completed)))));
        CompletionBarrierAction shakeBarrier = new CompletionBarrierAction(1);
        // shakeBarrier is hit by a run inside the same parallel, so onCompleted waits on that hit
        // and not on the shake finishing.
        Runnable hitRunnable = shakeBarrier::hit;
        addAction(Actions.sequence(
                action.lock(),
                Actions.parallel(Actions.run(hitRunnable),
                        ActionBuilders.shake(),
                        Actions.sequence(
                                shakeBarrier.lock(),
                                Actions.run(onCompleted)))));
    }

    /**
     * Holds a locked and an unlocked nine-patch background. lock and unlock each show one of them
     * and hide the other.
     */
    static class LevelBackground extends Stack {
        private final NinePatchActor unlockedBackground;
        private final NinePatchActor lockedBackground;

        private LevelBackground(Skin skin) {
            super(UIS.levelCurrentBackground(skin));
            unlockedBackground = UIS.levelCurrentBackground(skin);
            lockedBackground = UIS.levelLockedBackground(skin);
            add(unlockedBackground);
            add(lockedBackground);
        }

        void lock() {
            lockedBackground.setVisible(true);
            unlockedBackground.setVisible(false);
        }

        void unlock() {
            unlockedBackground.setVisible(true);
            lockedBackground.setVisible(false);
        }


    }

    /**
     * A container whose single group is refilled from one of two suppliers. Each lock or select
     * call builds a new actor from the matching supplier and replaces the previous one, so enemy
     * previews are recreated on each state change.
     */
    private static class LevelLockedContent extends Container<Group> {
        private final Supplier<Actor> lockedContent;
        private final Supplier<Actor> unlockedContent;
        private final CustomLabel label;

        private static LevelLockedContent enemy(Spawner.EnemySpawnerEnum enemySpawner) {
            CustomLabel label = UIS.regularText40("", UIS.DISABLED_REGULAR_LABEL_COLOR);

            // Both suppliers share the one label and set its text themselves.
            Supplier<Actor> lockedSupplier = () -> createLockedEnemyActor(enemySpawner, label);
            Supplier<Actor> unlockedSupplier = () -> createUnlockedEnemyActor(enemySpawner, label);
            return new LevelLockedContent(label, lockedSupplier, unlockedSupplier);
        }

        /**
         * Used for levels whose spawner is NONE. Both states show an empty Actor, and the label is
         * never added.
         */
        private static LevelLockedContent empty() {
            CustomLabel label = UIS.regularText40("", UIS.DISABLED_REGULAR_LABEL_COLOR);

            Supplier<Actor> lockedSupplier = () -> new Actor();
            Supplier<Actor> unlockedSupplier = () -> new Actor();
            return new LevelLockedContent(label, lockedSupplier, unlockedSupplier);
        }

        /**
         * The locked preview is a still image: the first key frame of the enemy's RUNNING
         * animation2, scaled 3x.
         */
        private static Group createLockedEnemyActor(Spawner.EnemySpawnerEnum enemySpawner, CustomLabel label) {
            TextureActor actor = new TextureActor(((EnemyAnimation) ServiceProvider.get(SpawnerScenarii.Animations.class)
                    .get(enemySpawner))
                    .get("RUNNING")
                    .getAnimation2()
                    .getKeyFrames()[0]);
            Layouts.scaleSize(actor, 3f);

            label.setText("New enemy");
            return createLabelledVerticalGroup(actor, label);
        }

        /**
         * The unlocked preview plays the RUNNING animation1, scaled 3x and started right away.
         */
        private static Group createUnlockedEnemyActor(Spawner.EnemySpawnerEnum enemySpawner, CustomLabel label) {
            CustomDurationAnimationActor actor = new CustomDurationAnimationActor(((EnemyAnimation) ServiceProvider.get(SpawnerScenarii
                    .Animations.class)
                    .get(enemySpawner))
                    .get("RUNNING")
                    .getAnimation1());
            Layouts.scaleSize(actor, 3f);
            actor.startAnimation();

            label.setText("New enemy");
            return createLabelledVerticalGroup(actor, label);
        }

        /**
         * Places the enemy above the padded label with 16 px between them, centred in the column.
         * pack sizes the group to its children so that the centring group can place it.
         */
        private static VerticalGroup createLabelledVerticalGroup(Actor actor, CustomLabel label) {
            VerticalGroup group = new VerticalGroup();
            group.columnBottom();
            group.space(16f);
            group.addActor(actor);
            group.addActor(Layouts.textPad(label));
            group.columnCenter();
            group.pack();
            return group;
        }

        /**
         * Starts on the locked actor. fill stretches the group to the whole container, so
         * horizontal centring uses the full width.
         */
        private LevelLockedContent(CustomLabel label, Supplier<Actor> lockedContent, Supplier<Actor> unlockedContent) {
            super(actorGroup(lockedContent.get()));
            this.lockedContent = lockedContent;
            this.unlockedContent = unlockedContent;
            this.label = label;
            fill();
        }

        /**
         * A plain Group does no layout, so this one re-centres each child horizontally whenever
         * its size or its children change. Vertical positions are left unchanged.
         */
        private static BaseGroup actorGroup(Actor actor) {
            BaseGroup group = new BaseGroup() {
                @Override
                protected void sizeChanged() {
                    super.sizeChanged();
                    centerChildren();
                }

                @Override
                protected void childrenChanged() {
                    super.childrenChanged();
                    centerChildren();
                }

                private void centerChildren() {
                    for (Actor actor : getChildren()) {
                        Layouts.centerXInParent(actor, this);
                    }
                }
            };
            group.addActor(actor);
            return group;
        }

        void complete() {
            select();
        }

        void lock() {
            updateContent(lockedContent.get());
        }

        public void select() {
            updateContent(unlockedContent.get());
        }

        /**
         * Group.clear also drops the old child's actions, so an old animation stops, and the
         * holder keeps exactly one child.
         */
        private void updateContent(Actor actor) {
            Group holder = getActor();
            holder.clear();
            holder.addActor(actor);
        }
    }

    /**
     * The card body: a "LEVEL n" title, a row of stars, and the enemy preview, which grows to fill
     * the rest of the space at the bottom.
     */
    static class ContentTable extends Table {
        private final Table stars;
        private final LevelLockedContent lockedContent;


        ContentTable(int level, Spawner.EnemySpawnerEnum enemySpawner, Skin skin, int starCount) {
            super(skin);
            this.stars = createStars(starCount, skin);
            this.lockedContent = computeLockedContent(enemySpawner);
            CustomLabel label = UIS.boldText70("LEVEL " + level, UIS.LEVEL_LIGHT_BROWN_LABEL_COLOR);
            center().top();
            // Padding is 80 on top, 48 on each side and 24 at the bottom.
            pad(80, 48, 24, 48);
            add(label).padBottom(24).row();
            add(stars).padBottom(16).row();
            add(lockedContent.bottom()).padBottom(20).grow().row();
        }

        /**
         * Builds three slots. Each slot has a star faded to 40% alpha, and slots up to starCount
         * get a full star on top. For example, starCount 2 gives two full stars and one faded
         * star. A value of 0 or less shows only faded stars, and anything above 3 acts like 3. The
         * middle cell's 20 px bottom pad makes the row taller and lifts that star above its
         * neighbours.
         */
        private static Table createStars(int starCount, Skin skin) {
            Table table = new Table();
            table.defaults().center().spaceRight(12);
            for (int i = 1; i <= 3; i++) {
                Stack stack = new Stack();
                stack.add(Layouts.actor(skin, "Hd/UI/Levels/icon_count_star")
                        .color(ColorConstants.WHITE_2)
                        .alphaChannel(0.4f));
                if (i <= starCount) {
                    stack.add(Layouts.actor(skin, "Hd/UI/Levels/icon_count_star"));
                }
                Cell<Stack> add = table.add(stack);
                if (i == 2) {
                    add.padBottom(20);
                }
            }
            return table;
        }

        private static LevelLockedContent computeLockedContent(Spawner.EnemySpawnerEnum enemySpawner) {
            if (enemySpawner == Spawner.EnemySpawnerEnum.NONE) {
                return LevelLockedContent.empty();
            } else {
                return LevelLockedContent.enemy(enemySpawner);
            }
        }

        private void select() {
            lockedContent.select();
            stars.setVisible(false);
        }

        private void lock() {
            lockedContent.lock();
            stars.setVisible(false);
        }

        /**
         * Only the completed state shows the stars. complete shows the same animated preview as
         * select.
         */
        private void unlock() {
            stars.setVisible(true);
            lockedContent.complete();
        }

        /**
         * Shows "+bonus" then the XP icon, 8 px apart, with the icon pushed down 8 px.
         */
        class XPBonusGroup extends HorizontalGroup {
            private final Stack xpToken = PlayerLevelHUDHD.createXPIcon();

            XPBonusGroup(int bonus) {
                space(8);
                rowAlign(Align.center);
                addActor(Layouts.textPad(FontConstants.subPanelHeader("+" + bonus)));
                addActor(Layouts.container(xpToken)
                        .padTop(8));
            }
        }
    }
}
