/*
 * Draws an HP gauge: a tinted background, one colored block per HP placed at the given
 * coordinates, and a centred label showing the remaining count. Each top-HP loss lowers the count,
 * updates the label and may remove one block from the side set by popSide. When the count reaches
 * zero it returns NULL_BARRIER, and EnemyLife then removes itself.
 */
package com.galrovel.hairdash.game.main.entities.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class EnemyLifeBlockGauge extends EnemyLifeView {
    private final Array<HPBlock> blocks;
    private final HPBlockLabel label;
    private final HPBlockPopSide popSide;
    /**
     * Remaining count shown by the label. It drops on every top-HP loss and can differ from the
     * number of blocks still shown.
     */
    private int internalTotalHPNb;

    EnemyLifeBlockGauge(int internalTotalHPNb, Enemy.HP[] hps, int numberOfHPs,
                        Vector2[] hpCoordinates,
                        String background, String hitPointFileName, HPBlockPopSide side) {
        this.internalTotalHPNb = internalTotalHPNb;
        final TextureActor backgroundSprite =
                Layouts.actor(UIS.hdSkin(), background).color(getBackgroundColor(hps[0]));

        popSide = side;
        label = new HPBlockLabel();
        blocks = new Array<>();
        createBlocks(hps, numberOfHPs, hpCoordinates, hitPointFileName);

        addActor(backgroundSprite);
        for (HPBlock block : blocks) {
            addActor(block);
        }
        addActor(label);
        label.update(internalTotalHPNb);
        // This is passed blocks.size, so the constructor never removes a block.
        updateBlocks(blocks.size);

        Layouts.copySize(this, backgroundSprite);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();

        Layouts.centerInParent(label, this);
        // The label is placed 5 units above the centre, and this is redone on every size change.
        label.moveBy(0, 5);
    }

    @Override
    public CompletionBarrierAction onEnemyTopHPLost(int remainingUnbrokenHPs) {
        internalTotalHPNb--;

        label.update(internalTotalHPNb);

        updateBlocks(internalTotalHPNb);

        // NULL_BARRIER at zero or below tells EnemyLife the gauge is finished. A null return keeps
        // the gauge on screen.
        return internalTotalHPNb <= 0 ? CompletionBarrierAction.NULL_BARRIER : null;
    }

    @Override
    public void onEnemyTopHPHit(int internalTopHPIndex) {

    }

    private void updateBlocks(int topHPNb) {
        // Removes at most one block per call, and only when the count differs from the block count
        // and is below 5. For example, with 7 blocks, counts of 6 and 5 remove nothing, and 4
        // removes one, leaving 6 blocks.
        if (blocks.size == topHPNb)
            return;

        if (topHPNb < 5) {
            switch (popSide) {
                case LEFT:
                    hitFirstBlock();
                    break;
                case RIGHT:
                    hitLastBlock();
                    break;
            }
        }
    }

    private void hitFirstBlock() {
        if (blocks.isEmpty())
            return;

        // LEFT removes the block added last, the one at the highest index.
        blocks.pop().disappearAnimation();
    }

    private void hitLastBlock() {
        if (blocks.isEmpty())
            return;

        // RIGHT removes the block at index 0, the one created first.
        blocks.removeIndex(0).disappearAnimation();
    }

    private void createBlocks(Enemy.HP[] hps, int numberOfHPs, Vector2[] hpCoordinates, String hitPointFileName) {
        // hps and hpCoordinates each need at least numberOfHPs entries. Block i takes coordinate i
        // and the color of HP i.
        for (int i = 0; i < numberOfHPs; i++) {
            final HPBlock block = new HPBlock(hitPointFileName);
            final Vector2 coordinate = hpCoordinates[i];
            block.setPosition(coordinate.x, coordinate.y);
            block.setColor(getColor(hps[i]));
            blocks.add(block);
        }
    }

    private Color getColor(Enemy.HP hp) {
        // HPs in the LEFT queue get the left color, and any other queue gets the right color.
        return hp.getQueue() == Enemy.HPDirection.LEFT
                ? HyperCasualStyle.ENEMY_LEFT_HP_COLOR
                : HyperCasualStyle.ENEMY_RIGHT_HP_COLOR;
    }

    private Color getBackgroundColor(Enemy.HP hp) {
        return hp.getQueue() == Enemy.HPDirection.LEFT
                ? HyperCasualStyle.ENEMY_LEFT_HP_BACKGROUND_COLOR
                : HyperCasualStyle.ENEMY_RIGHT_HP_BACKGROUND_COLOR;
    }
}
