/*
 * Builds a parallax-background screen that shows the power-up shop on its own, outside any run. A
 * PowerUpControllerResizable gets a handler whose callbacks all do nothing, a constant supplier
 * and a base observer. A PowerUpShopController then opens the shop from seeded RogueData, the
 * controller's factories and the profile's stats and best score. The shop view, the controller's
 * organizer and the controller are added to the HD UI, and the view and controller are shown after
 * a short delay.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.player.PowerUpHandler;
import com.galrovel.hairdash.game.main.entities.player.passive_powerups.PowerUpComponent;
import com.galrovel.hairdash.game.main.tests_screen.DynamicParallaxScreen;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * Holds only static builders; the private constructor throws, so even reflective instantiation
 * fails.
 */
public final class PowerUpTestUIS {

    private PowerUpTestUIS() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }


    public static DynamicParallaxScreen shopScreen(ProfileManager profileManager){
        Skin skin = ServiceProvider.get(Skin.class);
        HDSkin hdSkin = ServiceProvider.get(HDSkin.class);
        DynamicParallaxScreen screen = new DynamicParallaxScreen("Backgrounds/BackgroundSunnyDynamic/", skin);
        // Both stages are registered in the shared ServiceProvider before the controller and shop
        // view are constructed, so those constructors run with this screen's stages already in the
        // provider.
        ServiceProvider.getINSTANCE().register(screen.getHighResolutionStage(), true);
        ServiceProvider.getINSTANCE().register(screen.getHduiStage(), true);

        // The supplier ()->1f always returns 1.
        PowerUpControllerResizable powerUpController = new PowerUpControllerResizable(Utility.nullRunnable(), new PowerUpHandler() {
            // Every PowerUpHandler callback is empty, so starting, stopping or triggering
            // power-ups from this screen has no effect through the handler.
            @Override
            public void start(PowerUpComponent.PowerUpID id) {

            }

            @Override
            public void stop(PowerUpComponent.PowerUpID id) {

            }

            @Override
            public void activeEnded(PowerUpComponent.PowerUpID id) {

            }

            @Override
            public void startSlowMotion() {

            }

            @Override
            public void stopSlowMotion() {

            }

            @Override
            public void killProjectiles() {

            }

            @Override
            public void killProjectilesWithPoints() {

            }

            @Override
            public void stagger() {

            }

            @Override
            public void startTimer(PowerUpControllerResizable.TimerDataProvider timerDataProvider) {

            }

            @Override
            public void increaseLevel(PowerUpComponent.PowerUpID id) {

            }

            @Override
            public void triggerActivePowerUp(PowerUpComponent.PowerUpID id, String textureRegion, Actor activateActor, Runnable activeAction) {

            }
        }, ()->1f, new PowerUpObserver.BasePowerUpObserver());

        // Seeds 10 stage gold and 10000 game gold into the data handed to the shop controller.
        RogueModeController.RogueData rogueData = new RogueModeController.RogueData();
        rogueData.setStageGoldGathered(10);
        rogueData.setGameGolds(10000);
        PowerUpShopView view = new PowerUpShopController(rogueData,powerUpController).onShop(Utility.nullRunnable(),powerUpController.getFactories(), profileManager.getPlayerStats(), 340, profileManager.getScoreManager().getBestScore());
        screen.addHDUI(view);
        screen.addHDUI(powerUpController.getOrganizer());
        screen.addHDUI(powerUpController);

        // Showing is deferred 0.1 s through an action on the view, so it happens only once the
        // view's stage is acting, after the view, organizer and controller have all been added.
        view.addAction(Actions.delay(0.1f, Actions.run(() -> {
            view.show();
            powerUpController.show();
        })));

        return screen;
    }


    /**
     * Wraps the skin's sandglass icon region in a TextureActor; the three helpers below do the
     * same for the sword, hammer and skull icons.
     */
    private static TextureActor slowMotionIcon(Skin skin) {
        return Layouts.actor(skin, "Hd/UI/Icons/icon_sandglass");
    }

    private static TextureActor knifeKillerIcon(Skin skin) {
        return Layouts.actor(skin, "Hd/UI/Icons/icon_sword_B");
    }

    private static TextureActor dazzlerIcon(Skin skin) {
        return Layouts.actor(skin, "Hd/UI/Icons/icon_hammer");
    }

    private static TextureActor killAllIcon(Skin skin) {
        return Layouts.actor(skin, "Hd/UI/Icons/icon_skull");
    }
}
