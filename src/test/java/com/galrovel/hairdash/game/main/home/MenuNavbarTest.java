package com.galrovel.hairdash.game.main.home;

import static com.galrovel.hairdash.GameBoot.all;
import static com.galrovel.hairdash.GameBoot.first;
import static com.galrovel.hairdash.game.main.entities.home.StageActors.root;
import static com.galrovel.hairdash.game.main.entities.home.StageActors.tap;
import static com.galrovel.hairdash.game.main.home.HomeDriver.button;
import static com.galrovel.hairdash.game.main.home.HomeDriver.text;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.UIStage;
import com.galrovel.hairdash.game.main.entities.game_modes.RogueModeController;
import com.galrovel.hairdash.game.main.entities.game_modes.level_mode.WorldEntry;
import com.galrovel.hairdash.game.main.entities.game_modes.level_mode.WorldSelectionResizable;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.HordePreEventResizable;
import com.galrovel.hairdash.game.main.entities.new_shop.ShopResizable;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.CustomizationScreen;
import com.galrovel.hairdash.game.main.entities.player.profile.ProfileScreenResizable;
import com.galrovel.hairdash.game.main.tests_screen.DynamicParallaxScreen;
import com.galrovel.hairdash.game.main.tests_screen.UIScreens;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

/**
 * The tabbed home that the development start offers as MENU NAVBAR (J17), with its Adventure world
 * grid (J18) and profile screen (J19), over the booted game.
 */
public class MenuNavbarTest {
    private DynamicParallaxScreen screen;
    private MenuNavbarTabs tabs;

    @Before
    public void openTheNavbar() {
        HomeDriver.home();
        screen = (DynamicParallaxScreen) UIScreens.createMenuNavbar(GameBoot.profile(), ServiceProvider.get(Skin.class));
        tabs = first(screen.getHduiStage().getRoot(), MenuNavbarTabs.class);
    }

    @After
    public void closeIt() {
        screen.dispose();
        HomeDriver.goHome();
    }

    @AfterClass
    public static void deleteSave() {
        GameBoot.deleteSave();
    }

    private MenuNavbarTabButton tab(int index) {
        return (MenuNavbarTabButton) ((Container<?>) tabs.getChildren().get(index)).getActor();
    }

    @Test
    public void eachTabOpensTheScreenItNames() {
        Class<?>[] named = {ShopResizable.class, ProfileScreenResizable.class, WorldSelectionResizable.class,
                HordePreEventResizable.class, CustomizationScreen.class};
        for (int index = 0; index < named.length; index++) {
            tap(tab(index));
            assertTrue(named[index].getSimpleName(), named[index].isInstance(tabs.tabsCreated.get(tab(index))));
        }
    }

    @Test
    public void theAdventureGridOpensALevelsPopupWhoseFightStartsTheRun() {
        Runnable counts = HomeDriver.keepRunCounts();
        try {
            // the first level of the first world
            tap(button(first(tabs.tabsCreated.get(tab(2)), WorldEntry.class), Stack.class));
            for (CustomButton fight : all(root(HDUIStage.class), CustomButton.class)) {
                if (text(fight).contains("FIGHT!")) {
                    tap(fight);
                }
            }
            assertNotNull(first(root(UIStage.class), RogueModeController.class));
        } finally {
            counts.run();
        }
    }
}
