/*
 * Plays a curtain transition from a finished screen to the main screen. Each frame renders the old
 * screen, or the main screen once the curtain has covered the view, and then draws the transition
 * stage on top. The curtain layer, holding a tiled background and a large title, slides down over
 * the view. The outer class then notifies the old screen and shows the main one. After a pause the
 * layer slides up to reveal it and, depending on the game mode, the title swings away before the
 * main screen is told it was requested.
 */
package com.galrovel.hairdash.game.transition;

import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.MainScreen;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.tutorial.ForgeUnlockedTutorial;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.AbstractStage;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

public class FromOldScreenToMainScreenTransition extends ScreenAdapter {
    private final TransitionScreens.TransitionScreen oldScreen;
    private final MainScreen newScreen;
    private final TransitionStage transitionStage;
    /**
     * False while the old screen is drawn under the curtain; it is set once the first slide ends
     * and never cleared.
     */
    private boolean showSecondStage;

    public FromOldScreenToMainScreenTransition(TransitionScreens.TransitionScreen oldScreen, MainScreen newScreen, MainStage.GameMode gameMode, Skin skin) {
        this(oldScreen, newScreen, gameMode, false, skin);
    }

    public FromOldScreenToMainScreenTransition(TransitionScreens.TransitionScreen oldScreen, MainScreen newScreen, MainStage.GameMode gameMode, boolean userRequested, Skin skin) {
        this.oldScreen = Utility.requireNonNull(oldScreen);
        this.newScreen = Utility.requireNonNull(newScreen);
        this.transitionStage = new TransitionStage(gameMode, userRequested, skin);
    }

    @Override
    public void render(float delta) {
        if (showSecondStage) {
            newScreen.render(delta);
        } else {
            oldScreen.render(delta);
        }
        transitionStage.act(delta);
        transitionStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // The old screen is resized only while it is still drawn; the main screen is always
        // resized so its layout is ready when it takes over.
        if (!showSecondStage) {
            oldScreen.resize(width, height);
        }
        newScreen.resize(width, height);
        transitionStage.resize(width, height);
    }

    /**
     * Runs while the curtain fully covers the view, so the switch in which screen render draws
     * cannot be seen.
     */
    private void onTransitionEnded() {
        oldScreen.onTransitionEnded();
        newScreen.show();
        showSecondStage = true;
    }

    private void onSecondTransitionEnded() {
        newScreen.onMainScreenRequested();
    }

    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void dispose() {
        transitionStage.dispose();
    }

    private class TransitionStage extends AbstractStage {
        private final MainStage.GameMode gameMode;
        private final TextureActor titleActor;
        private final Group layer;

        TransitionStage(MainStage.GameMode gameMode, boolean userRequested, Skin skin) {
            super();

            this.gameMode = gameMode;

            final TextureActor backgroundActor = TransitionActors.createBackgroundActor(skin);
            titleActor = TransitionActors.createLargeTitle(skin);
            // A group that keeps the background actor the same size as itself whenever its width
            // or height is set, so a resize stretches the curtain too.
            layer = new Group() {
                @Override
                public void setHeight(float height) {
                    super.setHeight(height);
                    backgroundActor.setHeight(height);
                }

                @Override
                public void setWidth(float width) {
                    super.setWidth(width);
                    backgroundActor.setWidth(getWidth());
                }
            };

            final float heightDifference = ForgeUnlockedTutorial.computeLowResScreenHeightDifference();
            // The extra heightDifference above and below lets the curtain cover the view. For
            // example, a 320-high stage with a difference of 20 gives a 360-high layer.
            final float layerHeight = getHeight() + heightDifference * 2;
            final float layerWidth = getWidth();
            layer.setSize(layerWidth, layerHeight);

            float titleY;
            // HOME_MENU and ROGUE centre the title, for example (360 - 100) / 2 = 130. Other modes
            // put the title's top at 85% of the layer, giving 306 - 100 = 206.
            if (this.gameMode == MainStage.GameMode.HOME_MENU || gameMode == MainStage.GameMode.ROGUE) {
                titleY = (layerHeight - titleActor.getHeight()) / 2;
            } else {
                titleY = layerHeight * 0.85f - titleActor.getHeight();
            }
            titleActor.setPosition((layerWidth - titleActor.getWidth()) / 2, titleY);
            backgroundActor.setPosition(0, 0);

            // A user request skips the slide-in: the layer starts in place and the first end
            // callback runs on the next act.
            if (userRequested) {
                layer.setY(0);
                layer.addAction(Actions.run(this::onFirstTransitionEnded));
            } else {
                // The layer starts just above the view and moves down by layerHeight +
                // heightDifference. With the numbers above it goes from 360 to -20, covering -20
                // to 340.
                layer.setY(layerHeight);
                layer.addAction(Actions.sequence(
                        Actions.moveBy(0, -(layerHeight + heightDifference), 0.25f, Interpolation.exp5Out),
                        Actions.run(this::onFirstTransitionEnded)));
            }

            layer.addActor(backgroundActor);
            layer.addActor(titleActor);
            addActor(layer);
        }

        @Override
        public void resize(int width, int height) {
            super.resize(width, height);

            final float layerWidth = getWidth();
            // A resize sets the layer to exactly the stage height, dropping the extra margins, and
            // recentres it horizontally on the camera.
            layer.setHeight(getHeight());
            layer.setWidth(layerWidth);
            layer.setX(getCamera().position.x - layer.getWidth() / 2f);
        }

        private void onFirstTransitionEnded() {
            FromOldScreenToMainScreenTransition.this.onTransitionEnded();
            // The outer callback runs first, so the main screen is already rendering when the
            // layer lifts by one stage height after a 0.3s pause to reveal it.
            layer.addAction(Actions.sequence(
                    Actions.delay(0.3f),
                    Actions.moveBy(0, getHeight(), 0.2f, Interpolation.exp5Out),
                    Actions.run(this::onSecondTransitionEnded)));
        }

        /**
         * HOME_MENU notifies immediately. The other modes first swing the title off the top over
         * 0.6s, and LEVEL and ROGUE also wait 0.2s; the modes not listed (WORLD, the editor tests
         * ...) go as TRAINING.
         */
        private void onSecondTransitionEnded() {
            switch (gameMode) {
                case HOME_MENU:
                    // Pending title actions are cleared and the title is hidden, so the main
                    // screen is told at once.
                    this.titleActor.clearActions();
                    titleActor.setVisible(false);
                    FromOldScreenToMainScreenTransition.this.onSecondTransitionEnded();
                    break;

                case LEVEL:
                case ROGUE:
                    titleActor.addAction(Actions.delay(0.2f, Actions.sequence(
                            Actions.moveBy(0, getHeight(), 0.6f, new Interpolation.SwingIn(1)),
                            Actions.run(FromOldScreenToMainScreenTransition.this::onSecondTransitionEnded))));
                    break;

                case TRAINING:
                default:
                    titleActor.addAction(Actions.delay(0, Actions.sequence(
                            Actions.moveBy(0, getHeight(), 0.6f, new Interpolation.SwingIn(1)),
                            Actions.run(FromOldScreenToMainScreenTransition.this::onSecondTransitionEnded))));
                    break;
            }
        }
    }
}
