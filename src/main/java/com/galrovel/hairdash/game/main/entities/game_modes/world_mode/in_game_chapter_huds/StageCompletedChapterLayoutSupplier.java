/*
 * Defers one call to StageCompletedChapterLayout.spawnTokensForRewards until get() is invoked,
 * using the layout, overlay, two currency views and four integers captured at construction. It
 * implements the raw Supplier, so get() returns a plain Object.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.in_game_chapter_huds;

import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageCurrenciesResizable;
import com.galrovel.hairdash.utilities.Supplier;

public final class StageCompletedChapterLayoutSupplier implements Supplier {
    private final StageCompletedChapterLayout layout;
    private final WorldStageCompletedResizable resizable;
    private final VillageCurrenciesResizable.SimpleVillageCurrencyView view;
    private final VillageCurrenciesResizable.SimpleVillageCurrencyView otherView;
    /**
     * The four integers are forwarded to spawnTokensForRewards in the same order they were given,
     * unchanged.
     */
    private final int firstValue;
    private final int secondValue;
    private final int thirdValue;
    private final int fourthValue;

    public StageCompletedChapterLayoutSupplier(StageCompletedChapterLayout layout, WorldStageCompletedResizable resizable, VillageCurrenciesResizable.SimpleVillageCurrencyView view, VillageCurrenciesResizable.SimpleVillageCurrencyView otherView, int firstValue, int secondValue, int thirdValue, int fourthValue) {
        this.layout = layout;
        this.resizable = resizable;
        this.view = view;
        this.otherView = otherView;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
    }

    @Override
    public final Object get() {
        // Nothing is cached, so each get() call runs the token spawn again and returns a new
        // result.
        return layout.spawnTokensForRewards(resizable, view, otherView, firstValue, secondValue, thirdValue, fourthValue);
    }

}
