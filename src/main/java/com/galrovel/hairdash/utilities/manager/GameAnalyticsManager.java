/*
 * Declares an event-reporting service. setupAndStart receives a key, three lists of custom
 * dimension values and the resource currencies. The other calls report business purchases, design
 * events with or without a value, progression start, fail and complete, errors and warnings, and
 * resource sources and sinks. Progression calls come in a one-level and a three-level form.
 */
package com.galrovel.hairdash.utilities.manager;

import com.badlogic.gdx.utils.Array;

public interface GameAnalyticsManager {
    void setupAndStart(final String galrovelKey, final Array<String> customDimensions01, final Array<String> customDimensions02, final Array<String> customDimensions03, final Array<String> resourceCurrencies);

    void toggleManualSessionHandling(final boolean manualSessionHandling);

    void business(final String currency, final int amount, final String itemType, final String itemId, final String cartType, final String receipt, final String signature);

    void design(final String eventId);

    void design(final String eventId, final double value);

    /**
     * dimensionNb is a plain int with no range enforced by this interface; setupAndStart declares
     * three custom dimension lists.
     */
    void dimension(final int dimensionNb, final String dimension);

    void progressionStart(final String progression01);

    void progressionStart(final String progression01, final String progression02, final String progression03);

    void progressionFail(final String progression01, final double score);

    void progressionFail(final String progression01, final String progression02, final String progression03);

    void progressionComplete(final String progression01, final double score);

    void progressionComplete(final String progression01, final String progression02, final String progression03, final double score);

    void error(final String errorMessage);

    void warning(final String warningMessage);

    /**
     * source and sink take a float amount, whereas business takes an int amount.
     */
    void source(final String currency, final float amount, final String itemType, final String itemId);

    void sink(final String currency, final float amount, final String itemType, final String itemId);


}
