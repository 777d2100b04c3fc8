/*
 * Ranks a world result from best (S+) to worst (a dash for no rank), giving each rank the label
 * text and colour used to draw it.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.graphics.Color;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.scene2d.UIS;

import lombok.AccessLevel;
import lombok.Getter;

public enum WorldRank{
    SS_RANK("S+", Color.PURPLE),
    S_RANK("S", Color.PINK),
    AA_RANK("A+", UIS.BLUE_BUTTON_LABEL_COLOR),
    A_RANK("A", UIS.BLUE_BUTTON_LABEL_COLOR),
    B_RANK("B", UIS.GREEN_BUTTON_LABEL_COLOR),
    C_RANK("C", ColorConstants.FONT_YELLOW_1),
    D_RANK("D", Color.ORANGE),
    E_RANK("E", Color.RED),
    NONE("-", UIS.GREYED_OUT_LABEL_COLOR);

    @Getter(AccessLevel.PACKAGE)
    private final String label;
    @Getter(AccessLevel.PACKAGE)
    private final Color color;

    WorldRank(String label, Color color) {
        this.label = label;
        this.color = color;
    }

    /**
     * Declaration order is the ranking, since a lower ordinal is better: S_RANK.betterThan(A_RANK)
     * is true (1 < 3), and no rank is better than itself.
     */
    public boolean betterThan(WorldRank rank) {
        return this.ordinal() < rank.ordinal();
    }
}
