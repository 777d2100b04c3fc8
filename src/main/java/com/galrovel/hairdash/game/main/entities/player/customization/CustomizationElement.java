package com.galrovel.hairdash.game.main.entities.player.customization;

/**
 * A cosmetic element of a set, which the player may own and may have seen.
 */
public interface CustomizationElement {

    SetData getSetData();

    boolean isOwned();

    void setOwned(boolean owned);

    boolean isSeen();

    void setSeen(boolean seen);
}
