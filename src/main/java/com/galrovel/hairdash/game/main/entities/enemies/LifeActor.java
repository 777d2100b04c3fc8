/*
 * Shows an enemy's HP as a vertical stack of PixelArtHPView blocks that follows a tracked actor,
 * with a floating life-point label above it. onRegenerateHPs rebuilds the stack top-down with the
 * first block enlarged, and onEnemyTopHPLost drops the top block and animates the rest into place.
 * hps and hpDirections stay index-aligned, with index 0 as the top block. act moves the group and
 * label every frame, and remove stops the label tracking.
 */
package com.galrovel.hairdash.game.main.entities.enemies;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.EnemyLifeObserver;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;

public class LifeActor extends BaseGroup implements EnemyLifeObserver {
    /**
     * Scale of the top block, which needs transform enabled to take effect.
     */
    private static final float TOP_HP_SCALE = 1.3f;

    private final Skin skin;
    private final PlayerViewActor.Tracked tracked;
    private final float enemyHeight;
    private final EnemyFloatingLifePoints hdFloatingLifePoints;
    private Array<Enemy.HP> hpDirections;
    private Array<PixelArtHPView> hps;
    private float topY;
    /**
     * Cleared by remove so act stops moving the floating label during its removal animation.
     */
    private boolean hdTextManaged = true;

    public LifeActor(PlayerViewActor.Tracked tracked, Array<Enemy.HP> hps, boolean hdLifeVisible, float enemyHeight, int maxHD,
                     Skin skin) {
        super(0, 0, 0, 0, Touchable.disabled, false);
        this.enemyHeight = enemyHeight;
        this.skin = Utility.requireNonNull(skin);
        this.tracked = Utility.requireNonNull(tracked);
        hdFloatingLifePoints = EnemyFloatingLifePoints.bigLeftVersion(hps.first().getQueue().getDir());
        if (!hdLifeVisible) {
            hdFloatingLifePoints.setVisible(false);
        }
        // The constructor fills the stack through the same path used for regeneration, so at least
        // one HP entry is required.
        onRegenerateHPs(0, maxHD, hps);
    }

    @Override
    public void onRegenerateHPs(int currentHD, int maxHD, Array<Enemy.HP> directions) {
        if (directions.size <= 0) {
            throw new IllegalStateException("Enemy has to have life points.");
        }
        // Old block views are dropped before the new set is built, so a rebuild never stacks views
        // twice.
        clearChildren();
        this.hps = new Array<>(true, directions.size);
        // Copied so later removals of the top entry leave the caller's array unchanged.
        hpDirections = new Array<>(directions);
        for (Enemy.HP direction : directions) {
            PixelArtHPView view = new PixelArtHPView(direction.getBlockNumber(), direction.getQueue(), skin);

            hps.add(view);
            addActor(view);
        }

        //compute position layout
        PixelArtHPView first = hps.get(0);
        float blockHeight = first.getHeight();
        int hpNumber = hps.size;

        float topHPHeight = first.getHeight();
        float topWidth = first.getWidth();
        float marginBetweenBlocks = 0;
        // Example: three blocks of height 10 give 3*10 - 1 + 10 = 39, so y starts at 29 and the
        // blocks sit at 29, 19 and 9.
        float height = hpNumber * blockHeight - 1 + topHPHeight + (hpNumber - 1) * marginBetweenBlocks;
        float y = height - topHPHeight;
        topY = y;
        first.setScale(TOP_HP_SCALE, TOP_HP_SCALE);
        first.setTransform(true);
        for (PixelArtHPView hp : hps) {
            // Each block is centered horizontally within the width of the first block.
            hp.setPosition((topWidth - hp.getWidth()) / 2, y);
            y -= blockHeight + marginBetweenBlocks;
        }

        // Initial bounds only; act recenters the group on the tracked actor every frame.
        setBounds(tracked.getX() - topWidth, 113 - height, topWidth, height);

        updateLifeLabel(directions.size);
    }

    @Override
    public void onEnemyTopHPHit(int topHpLifeRemaining) {
        // Only plays the hit on the top block; removal waits for onEnemyTopHPLost.
        hps.get(0).hitBlock();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        float enemyX = tracked.getX();
        // The group is centered on the tracked x, with its top edge at y 115.
        setPosition(tracked.getX() - getWidth() / 2, 115 - getHeight());

        if (hdTextManaged) {
            // The label is centered over the enemy, shifted 8 units toward the opposite of its
            // facing and placed 20 units above its height.
            hdFloatingLifePoints.setPosition(enemyX - hdFloatingLifePoints.getWidth() / 2 + tracked.getDir().opposite().v * 8,
                    tracked.getY() + enemyHeight + 20);
        }
    }

    @Override
    public boolean remove() {
        hdTextManaged = false;
        hdFloatingLifePoints.removeAnimation();

        return super.remove();
    }

    public EnemyFloatingLifePoints getHdFloatingLifePoints() {
        return hdFloatingLifePoints;
    }

    @Override
    public void switchTopToGold() {
        // Marks the last block in the array, which the layout places lowest in the stack.
        hps.get(hps.size - 1).addGold();
    }

    @Override
    public void switchHPs() {
        // Each view is rebuilt with its entry's current queue, keeping level, scale, position,
        // draw order and hit state.
        int index = 0;
        for (Enemy.HP hpDirection : hpDirections) {
            Enemy.HPDirection newQueue = hpDirection.getQueue();

            switchHP(newQueue, index);

            index++;
        }
    }

    public void switchHP(Enemy.HPDirection newQueue, int index) {
        hpDirections.get(index).setQueue(newQueue);

        PixelArtHPView hp = hps.removeIndex(index);
        PixelArtHPView newHp = new PixelArtHPView(hp.level, newQueue, skin);
        hps.insert(index, newHp);
        addActor(newHp);

        newHp.setTransform(hp.isTransform());
        newHp.setScale(hp.getScaleX(), hp.getScaleY());
        newHp.setPosition(hp.getX(), hp.getY());
        // The z-index is read before the old view is removed, because removal renumbers the
        // children; setting it afterwards puts the new view in the old view's draw slot.
        int zIndex = hp.getZIndex();
        hp.remove();
        newHp.setZIndex(zIndex);
        newHp.setBlockHit(hp.getBlockHit());
    }

    @Override
    public void onEnemyTopHPLost(int lifeLost) {
        if (hps.size == 0) {
            throw new IllegalStateException("Can not remove hp since the life actor has no hp remaining.");
        }

        hdFloatingLifePoints.update(lifeLost);
        // Removes index 0 from both arrays so they stay aligned.
        removeTopHP();
        // With no blocks left, there is nothing to relayout.
        if (hps.size <= 0)
            return;

        PixelArtHPView top = hps.get(0);
        top.clearActions();

        float topY = this.topY;
        top.setTransform(true);
        // After 0.05 s the new top moves to x 0 at topY in 0.1 s and grows to TOP_HP_SCALE.
        top.addAction(Actions.sequence(Actions.delay(0.05f), Actions.parallel(Actions.moveTo(0, topY, 0.1f),
                Actions.scaleTo(TOP_HP_SCALE, TOP_HP_SCALE))));

        // Each following block sits under the one above, overlapping it by one unit; for example,
        // topY 29 and height 10 give 20, then 11.
        float lastBlockY = topY + 1;
        for (int i = 1; i < hps.size; i++) {
            PixelArtHPView hp = hps.get(i);
            hp.clearActions();

            float nextY = lastBlockY - hp.getHeight();
            hp.addAction(Actions.delay(0.05f,
                    Actions.moveTo((getWidth() - hp.getWidth()) / 2, nextY, 0.1f, Interpolation.exp5In)));

            lastBlockY = nextY + 1;
        }

        updateLifeLabel(hps.size);

    }

    private void updateLifeLabel(int life) {
    }

    @Override
    public Actor asActor() {
        return this;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // The floating label shares visibility with the stack.
        hdFloatingLifePoints.setVisible(visible);
    }

    private void removeTopHP() {
        PixelArtHPView top = this.hps.removeIndex(0);
        this.hpDirections.removeIndex(0);
        top.clearActions();
        top.hitBlock();

        CompletionBarrierAction barrierAction = new CompletionBarrierAction(1);
        // The top view gets its hit at once and its removal animation 0.05 s later, followed by a
        // count-1 barrier.
        addAction(Actions.sequence(Actions.delay(0.05f, Actions.run(top::removeAnimation)), barrierAction));
    }
}
