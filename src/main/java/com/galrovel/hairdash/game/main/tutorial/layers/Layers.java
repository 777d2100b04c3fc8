/*
 * Provides a cinematic letterbox overlay made of two black bands pinned to the top and bottom
 * edges. resize sizes the group and the bands. show pushes both bands off-screen and slides them
 * back in over 0.1, and hide slides them out again. Each slide uses a relative moveBy, so it
 * starts from wherever the band currently sits. show reads the size and band height that resize
 * stores, so resize has to run first or the bands stay zero-sized.
 */
package com.galrovel.hairdash.game.main.tutorial.layers;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

public final class Layers {
    /**
     * Always throws, so Layers serves only as a holder for its nested layer classes.
     */
    private Layers() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static class CinematicLayer extends BaseGroup {
        private static final float TRANSITION_DURATION = 0.1f;
        private static final Interpolation INTERPOLATION = Interpolation.linear;

        private final TextureActor backgroundTop, backgroundBot;
        private float bandHeight;
        private boolean isShown;

        public CinematicLayer(Skin skin) {
            backgroundTop = new TextureActor(skin.getRegion("UI/Transitions/white_background"));
            backgroundBot = new TextureActor(skin.getRegion("UI/Transitions/white_background"));
            backgroundTop.setColor(ColorConstants.BACKGROUND_BLACK);
            backgroundBot.setColor(ColorConstants.BACKGROUND_BLACK);

            addActor(backgroundTop);
            addActor(backgroundBot);
        }

        public void resize(float width, float height) {
            setBounds(0, 0, width, height);
            // For a 900-unit height this gives 900 / 3 * 0.9 = 270 per band, which leaves a
            // 360-unit strip visible between them.
            bandHeight = height / 3f * 0.9f;
            resetBands(width, height, bandHeight);
        }

        private void resetBands(float width, float height, float bandHeight) {
            isShown = true;
            backgroundTop.setBounds(0, height - bandHeight, width, bandHeight);
            backgroundBot.setBounds(0, 0, width, bandHeight);
        }

        public void show() {
            System.out.println("Show");
            clearActions();
            setVisible(true);
            isShown = true;

            backgroundBot.clearActions();
            backgroundTop.clearActions();

            resetBands(getWidth(), getHeight(), bandHeight);

            // Each band is pushed off-screen by its own height, and the opposite move below slides
            // it back to the resting place set by resetBands.
            backgroundTop.moveBy(0, backgroundTop.getHeight());
            backgroundBot.moveBy(0, -backgroundBot.getHeight());

            backgroundTop.addAction(Actions.moveBy(0, -backgroundTop.getHeight(), TRANSITION_DURATION, INTERPOLATION));
            backgroundBot.addAction(Actions.moveBy(0, backgroundBot.getHeight(), TRANSITION_DURATION, INTERPOLATION));

        }

        /**
         * Clearing the band's actions first stops a slide-in that is still running, then the band
         * moves down by its height from its current position.
         */
        public void hideBot(){
            clearActions();
            isShown = true;

            backgroundBot.clearActions();

            backgroundBot.addAction(Actions.moveBy(0, -backgroundBot.getHeight(), TRANSITION_DURATION, INTERPOLATION));
        }

        void hideTop() {
            clearActions();
            isShown = true;

            backgroundTop.clearActions();

            backgroundTop.addAction(Actions.moveBy(0, backgroundTop.getHeight(), TRANSITION_DURATION, INTERPOLATION));
        }

        /**
         * hideBot and hideTop each set the flag to true, so it is cleared only after both calls.
         * It flips at once, before the bands finish moving.
         */
        public void hide() {
            hideBot();
            hideTop();
            System.out.println("hide");
            isShown = false;
        }

        public boolean isShown(){
            return isShown;
        }
    }
}
