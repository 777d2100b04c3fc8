package com.galrovel.hairdash.utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks that can be handed out before their code exists: code added later with add runs on
 * every following call, in the order it was added.
 */
public class Mutables {

    public static class MutableRunnable implements Runnable {
        private final List<Runnable> runnables = new ArrayList<>();

        public void add(Runnable runnable) {
            runnables.add(Utility.requireNonNull(runnable));
        }

        /**
         * Code added while this runs is only run on the next call.
         */
        @Override
        public void run() {
            for (int i = 0, n = runnables.size(); i < n; i++) {
                runnables.get(i).run();
            }
        }
    }

    public static class MutableConsumer<T> implements Consumer<T> {
        private final List<Consumer<T>> consumers = new ArrayList<>();

        public void add(Consumer<T> consumer) {
            consumers.add(Utility.requireNonNull(consumer));
        }

        @Override
        public void accept(T t) {
            for (int i = 0, n = consumers.size(); i < n; i++) {
                consumers.get(i).accept(t);
            }
        }
    }

    public static class MutableBiConsumer<T, U> implements BiConsumer<T, U> {
        private final List<BiConsumer<T, U>> consumers = new ArrayList<>();

        public void add(BiConsumer<T, U> consumer) {
            consumers.add(Utility.requireNonNull(consumer));
        }

        @Override
        public void accept(T t, U u) {
            for (int i = 0, n = consumers.size(); i < n; i++) {
                consumers.get(i).accept(t, u);
            }
        }
    }
}
