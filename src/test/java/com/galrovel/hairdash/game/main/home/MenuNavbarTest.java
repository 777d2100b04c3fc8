/*
 * Swaps the booted game's screen for the menu navbar screen from UIScreens and checks it through
 * the actor trees of its stages. Each tab must show its screen, the profile tab must show the
 * player's level and XP, and a world level started from the Adventure grid must play on the same
 * screen and, once won, lead back to the navbar and its skin renting offer. Each test starts from
 * the game home's screen and goes back to it through the main stage's home button. Profile data is
 * changed only under keep runnables that restore it.
 */
package com.galrovel.hairdash.game.main.home;

import static com.galrovel.hairdash.GameBoot.first;
import static com.galrovel.hairdash.GameBoot.shown;
import static com.galrovel.hairdash.GameBoot.until;
import static com.galrovel.hairdash.game.main.entities.home.StageActors.root;
import static com.galrovel.hairdash.game.main.entities.home.StageActors.tap;
import static com.galrovel.hairdash.game.main.home.HomeDriver.button;
import static com.galrovel.hairdash.game.main.home.HomeDriver.game;
import static com.galrovel.hairdash.game.main.home.HomeDriver.text;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.MainScreen;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.UIStage;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_modes.ControllerMessages;
import com.galrovel.hairdash.game.main.entities.game_modes.RogueModeController;
import com.galrovel.hairdash.game.main.entities.game_modes.level_mode.WorldEntry;
import com.galrovel.hairdash.game.main.entities.game_modes.level_mode.WorldSelectionResizable;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.HordePreEventResizable;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldManagerData;
import com.galrovel.hairdash.game.main.entities.new_shop.ShopResizable;
import com.galrovel.hairdash.game.main.entities.player.customization.skin_renting.SkinRentingData;
import com.galrovel.hairdash.game.main.entities.player.customization.skin_renting.SkinRentingManager;
import com.galrovel.hairdash.game.main.entities.player.customization.skin_renting.TripleSkinRentingPopup;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.CustomizationScreen;
import com.galrovel.hairdash.game.main.entities.player.experience.PlayerExperienceManager;
import com.galrovel.hairdash.game.main.entities.player.profile.ProfileScreenResizable;
import com.galrovel.hairdash.game.main.tests_screen.UIScreens;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

/**
 * The tabbed home that the development start offers as MENU NAVBAR, with its Adventure world
 * grid, its profile screen and the level-completed chain's skin renting offer,
 * on the screen the game shows once it is picked.
 */
public class MenuNavbarTest {
    /**
     * The main stage taken from the game home, whose home button leads back to that home after
     * each test.
     */
    private MainStage gameHome;
    private Screen screen;
    private MenuNavbarTabs tabs;

    @Before
    public void pickTheMenuNavbar() {
        GameBoot.start();
        HomeDriver.home();
        gameHome = ServiceProvider.get(MainStage.class);
        screen = UIScreens.createMenuNavbar(GameBoot.profile(), ServiceProvider.get(Skin.class));
        // setScreen replaces the game home, and navbar() waits up to 5 s for the navbar to show.
        game().setScreen(screen);
        tabs = navbar();
    }

    @After
    public void backToTheGameHome() {
        gameHome.onHomeButtonHit();
        until("the game's home", 10, () -> game().getScreen() instanceof MainScreen);
    }

    @AfterClass
    public static void deleteSave() {
        GameBoot.deleteSave();
    }

    /** The tabs of the navbar the shown screen's home shows, once it shows. */
    private static MenuNavbarTabs navbar() {
        until("the navbar", 5, () -> shown(root(HDUIStage.class), MenuNavbar.class::isInstance) != null);
        return first(root(HDUIStage.class), MenuNavbarTabs.class);
    }

    private MenuNavbarTabButton tab(int index) {
        // Each tab button sits in a Container child of the tabs, in the order the tabs are laid
        // out.
        return (MenuNavbarTabButton) ((Container<?>) tabs.getChildren().get(index)).getActor();
    }

    private static CustomButton shownButton(String label) {
        // Returns null when no shown CustomButton carries that text, which the renting loop below
        // relies on.
        return (CustomButton) shown(root(HDUIStage.class), actor -> actor instanceof CustomButton && text(actor).contains(label));
    }

    @Test
    public void eachTabShowsItsScreenUnderTheNavbarAndTheProfileThePlayersLevelAndXp() {
        // Listed in tab order: 0 the shop, 1 the profile, 2 the world grid, 3 the horde event, 4
        // customization.
        Class<?>[] named = {ShopResizable.class, ProfileScreenResizable.class, WorldSelectionResizable.class,
                HordePreEventResizable.class, CustomizationScreen.class};
        for (int index = 0; index < named.length; index++) {
            tap(tab(index));
            // shown, and under the navbar, which stays shown
            Class<?> type = named[index];
            // The search accepts either the navbar or the tab's screen. The check passes only when
            // the match returned is the screen, which is how being under the navbar is tested.
            assertTrue(type.getSimpleName(), type.isInstance(shown(root(HDUIStage.class), actor -> actor instanceof MenuNavbar || type.isInstance(actor))));
            assertNotNull(shown(root(HDUIStage.class), MenuNavbar.class::isInstance));
        }
        PlayerExperienceManager xp = ServiceProvider.get(PlayerExperienceManager.class);
        tap(tab(1));
        // tabsCreated maps each tab button to the screen actor it made.
        Actor profile = tabs.tabsCreated.get(tab(1));
        // The label text carries colour markup in front of the level value.
        assertTrue(text(profile).contains("Player level [#FF9800]" + xp.getLevel()));
        // The trailing space stops a remaining XP of 12 from matching 120.
        assertNotNull(shown(profile, actor -> actor instanceof ScalableLabel
                && ((ScalableLabel) actor).getText().contains("Next level in [#FFF4B6]" + xp.getRemainingXP() + " ")));
    }

    @Test
    public void world1sFirstLevelOpensOverTheNavbarItsFightPlaysOnScreenAndItsWinBringsTheNavbarsRentingOffer() {
        ProfileManager profile = GameBoot.profile();
        Runnable counts = HomeDriver.keepRunCounts();
        Runnable worlds = GameBoot.keep(profile.getWorldManager(), new WorldManagerData());
        Runnable messages = GameBoot.keep(profile.getControllerMessages(), new ControllerMessages.WorldControllerMessagesData());
        try {
            // The first world entry's tappable stack opens the level's pop-up with its FIGHT!
            // button.
            tap(button(first(tabs.tabsCreated.get(tab(2)), WorldEntry.class), Stack.class));
            CustomButton fight = shownButton("FIGHT!");
            // The pop-up sits on the navbar's own stage, and a hit test at the button lands inside
            // it, so nothing covers the button.
            assertSame(tabs.getStage(), fight.getStage());
            assertTrue(GameBoot.hit(fight).isDescendantOf(fight));
            tap(fight);
            HomeDriver.frames(1);
            // One second later the navbar screen is still the game's screen, the fight runs on the
            // UI stage with the main stage visible, and the tabs have left their stage.
            assertSame(screen, game().getScreen());
            assertNotNull(shown(root(UIStage.class), RogueModeController.class::isInstance));
            assertTrue(root(MainStage.class).isVisible());
            assertNull(tabs.getStage());

            // The level won, as the run's end tells it, then the run's way home
            SkinRentingData renting = new SkinRentingData();
            renting.initializeDefaultValues();
            // The renting trigger is set before the level ends, so the offer can follow this win.
            renting.setTriggerStrategyData("0:-1");
            ServiceProvider.get(SkinRentingManager.class).onLoad(renting);
            // The world manager's game-over result is recorded as the level played, the way the
            // end of a run reports a win.
            profile.getControllerMessages().setWorldLevelPlayed(profile.getWorldManager().onGameOver(40, 1, true, 0, 0, 1));
            ServiceProvider.get(MainStage.class).onHomeButtonHit();
            // Back home, the navbar shows again before the level-completed chain plays.
            navbar();
            // Taps each NEXT button that is shown, for up to 20 seconds, until the renting popup
            // appears.
            until("the level's renting offer", 20, () -> {
                CustomButton next = shownButton("NEXT");
                if (next != null) GameBoot.tap(next);
                return shown(root(HDUIStage.class), TripleSkinRentingPopup.class::isInstance) != null;
            });
        } finally {
            // Restores the run counts, world progress and controller messages even when an
            // assertion fails.
            counts.run();
            worlds.run();
            messages.run();
        }
    }
}
