/*
 * Chooses a block-gauge layout by the number of HP entries, capped at the largest configured
 * count, and builds an EnemyLifeBlockGauge from the last entries. Layouts are a static table keyed
 * by slot count, and each holds two texture names and one offset per slot.
 */
package com.galrovel.hairdash.game.main.entities.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntMap;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.Enemy;

import java.util.Arrays;

import lombok.AllArgsConstructor;
import lombok.Data;

public class HPBlockFactory implements HPViewFactory {
    /**
     * Keys 1 to 5, where each offset array has as many slots as its key. Spacing shrinks as the
     * count grows: 72 apart for two slots, 48 for three, 36 for four and about 29 for five.
     */
    private static final IntMap<HPBlockConfiguration> blockConfigurations = new IntMap<>();

    static {
        blockConfigurations.put(1,
                new HPBlockConfiguration(1, "Hd/UI/Enemies/Hps/hp_1_blank", "Hd/UI/Enemies/Hps/hp_1_bkg",
                        new Vector2[]{new Vector2(4, 4)}));
        blockConfigurations.put(2,
                new HPBlockConfiguration(2, "Hd/UI/Enemies/Hps/hp_2_blank", "Hd/UI/Enemies/Hps/hp_2_bkg",
                        new Vector2[]{new Vector2(4, 4), new Vector2(76, 4)}));
        blockConfigurations.put(3, new HPBlockConfiguration(3, "Hd/UI/Enemies/Hps/hp_3_blank",
                "Hd/UI/Enemies/Hps/hp_3_bkg", new Vector2[]{
                new Vector2(4, 4),
                new Vector2(52, 4),
                new Vector2(100, 4)}));
        blockConfigurations.put(4, new HPBlockConfiguration(4, "Hd/UI/Enemies/Hps/hp_4_blank",
                "Hd/UI/Enemies/Hps/hp_4_bkg", new Vector2[]{
                new Vector2(4, 4),
                new Vector2(40, 4),
                new Vector2(76, 4),
                new Vector2(112, 4)}));
        blockConfigurations.put(5, new HPBlockConfiguration(5, "Hd/UI/Enemies/Hps/hp_5_blank",
                "Hd/UI/Enemies/Hps/hp_5_bkg", new Vector2[]{
                new Vector2(4, 4),
                new Vector2(33, 4),
                new Vector2(62, 4),
                new Vector2(91, 4),
                new Vector2(119, 4)}));
    }

    @Override
    public EnemyLifeView build(Enemy.HP[] block, int startX, int startY) {
        int size = block.length;
        // Examples: 7 entries give min(5, 7) = 5 and 3 entries give 3. An empty array maps to key
        // 0, which is not in the table.
        int buildSize = Math.min(blockConfigurations.size, size);
        return blockConfigurations.get(buildSize).build(buildSize, block);
    }

    @AllArgsConstructor
    @Data
    static final class HPBlockConfiguration {
        private final int size;
        private final String blocTexture;
        private final String backgroundTexture;
        private final Vector2[] positions;

        /**
         * currentHD is the number of slots shown, and allBlocks.length is passed on as the full
         * life count.
         */
        EnemyLifeView build(int currentHD, Enemy.HP[] allBlocks) {
            int length = allBlocks.length;
            Enemy.HP[] hps = new Enemy.HP[currentHD];
            // Takes the tail of the array; for example, 7 entries with currentHD 5 copy indices 2
            // to 6.
            System.arraycopy(allBlocks, allBlocks.length - currentHD, hps, 0, currentHD);

            System.out.println("Block: " + currentHD + " sides: " + Arrays.toString(allBlocks) + " picked: " + Arrays.toString(hps));
            // The pop side follows the queue direction of the first picked entry, so only LEFT or
            // RIGHT is chosen here.
            HPBlockPopSide side = hps[0].getQueue().getDir() == Direction.LEFT ? HPBlockPopSide.LEFT : HPBlockPopSide.RIGHT;
            return new EnemyLifeBlockGauge(length, hps, size, positions, backgroundTexture, blocTexture, side);
        }
    }
}
