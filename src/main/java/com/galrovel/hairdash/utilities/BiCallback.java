package com.galrovel.hairdash.utilities;

/**
 * Reports how an operation ended: onSuccess or onFailure.
 */
public interface BiCallback {
    void onSuccess();

    void onFailure();

    /**
     * A callback that does nothing on either outcome.
     */
    static BiCallback nullCallback() {
        return onSuccess(Utility.nullRunnable());
    }

    /**
     * A callback that runs onSuccess on success and does nothing on failure.
     */
    static BiCallback onSuccess(Runnable onSuccess) {
        Utility.requireNonNull(onSuccess);
        return new BiCallback() {
            @Override
            public void onSuccess() {
                onSuccess.run();
            }

            @Override
            public void onFailure() {
            }
        };
    }

    /**
     * Returns a callback that, on success, runs beforeSuccess and then this callback's onSuccess.
     * Failures go to this callback unchanged.
     */
    default BiCallback onSuccessWrap(Runnable beforeSuccess) {
        Utility.requireNonNull(beforeSuccess);
        final BiCallback wrapped = this;
        return new BiCallback() {
            @Override
            public void onSuccess() {
                beforeSuccess.run();
                wrapped.onSuccess();
            }

            @Override
            public void onFailure() {
                wrapped.onFailure();
            }
        };
    }
}
