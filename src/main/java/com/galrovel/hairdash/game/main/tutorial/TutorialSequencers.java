package com.galrovel.hairdash.game.main.tutorial;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Holder of what the tutorial scenarios share.
 */
public final class TutorialSequencers {
    private TutorialSequencers() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Handed from each scenario to the next one: the skin they draw with.
     */
    public static class TutorialSequencerParameters {
        private final Skin skin;

        public TutorialSequencerParameters(Skin skin) {
            this.skin = skin;
        }

        public Skin getSkin() {
            return skin;
        }
    }
}
