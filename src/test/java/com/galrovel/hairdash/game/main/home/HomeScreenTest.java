/*
 * Plays the booted game's home screen the way a player would, tapping buttons found in its actor
 * trees and reading label text against the translation bundle, so the checks hold in any language.
 * The game boots once for the whole class. Every test therefore restores the profile data it
 * changed and ends with goHome in a finally block, which leaves a fresh home screen for the next
 * test; the save file is deleted after the last test.
 */
package com.galrovel.hairdash.game.main.home;

import static com.galrovel.hairdash.GameBoot.first;
import static com.galrovel.hairdash.GameBoot.keep;
import static com.galrovel.hairdash.game.main.entities.home.StageActors.root;
import static com.galrovel.hairdash.game.main.entities.home.StageActors.tap;
import static com.galrovel.hairdash.game.main.entities.saves.DesktopGameServices.field;
import static com.galrovel.hairdash.game.main.home.HomeDriver.button;
import static com.galrovel.hairdash.game.main.home.HomeDriver.frames;
import static com.galrovel.hairdash.game.main.home.HomeDriver.game;
import static com.galrovel.hairdash.game.main.home.HomeDriver.goHome;
import static com.galrovel.hairdash.game.main.home.HomeDriver.home;
import static com.galrovel.hairdash.game.main.home.HomeDriver.keepRunCounts;
import static com.galrovel.hairdash.game.main.home.HomeDriver.text;
import static com.galrovel.hairdash.utilities.manager.TranslationManager.getTranslationBundle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.utils.Json;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.TutorialStage;
import com.galrovel.hairdash.game.main.daily_login.DailyLoginManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldManagerData;
import com.galrovel.hairdash.game.main.entities.game_over.menu.InAppPurchasesManager;
import com.galrovel.hairdash.game.main.entities.home.CurrencyViewHD;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageToggleButton;
import com.galrovel.hairdash.game.main.home.progression_map.ProgressionMapResizable;
import com.galrovel.hairdash.game.main.tutorial.FTUEResizable;
import com.galrovel.hairdash.utilities.scene2d.CurrencyTopBarResizable;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The home screen of the booted game, as the player uses it.
 */
public class HomeScreenTest {

    @BeforeClass
    public static void boot() {
        HomeDriver.game();
    }

    @AfterClass
    public static void deleteSave() {
        GameBoot.deleteSave();
    }

    @Test
    public void theSettingsButtonOpensTheSettingsAndTheGemsOpenTheShop() {
        // home() plays two seconds of frames so the intro has finished before the top bar is
        // searched.
        CurrencyTopBarResizable topBar = first(home(), CurrencyTopBarResizable.class);
        try {
            // the settings button, at the right of the top bar
            tap(button(topBar, Container.class));
            assertTrue(text(ServiceProvider.get(HDUIStage.class).getTopUILayer()).contains(getTranslationBundle().get("settingsHeader")));
            // The gem counter can be tapped too; the shop it opens sits on the high-resolution
            // stage and shows the gems tab.
            tap(button(topBar, CurrencyViewHD.class));
            assertTrue(text(root(HighResolutionStage.class)).contains(getTranslationBundle().get("gemsTab")));
        } finally {
            goHome();
        }
    }

    @Test
    public void tapToPlayOnAFirstStartPlaysTheFirstWorldTutorial() {
        WorldManager worlds = ServiceProvider.get(WorldManager.class);
        // keep returns a runnable that puts the world progress back, and keepRunCounts returns one
        // that does the same for what starting a run changes.
        Runnable progress = keep(worlds, new WorldManagerData());
        Runnable counts = keepRunCounts();
        // Empty world data stands for a first start.
        worlds.onLoad(new WorldManagerData());
        try {
            // the tap-to-play strip
            tap(button(first(home(), LaunchPlayLayer.class), Actor.class));
            // Three seconds of frames let the run start and the tutorial appear.
            frames(3);
            FTUEResizable tutorial = first(root(TutorialStage.class), FTUEResizable.class);
            assertTrue(text(tutorial).contains(getTranslationBundle().get("tutoWelcomeLabel")));
            // The screen's private flag, read by reflection, shows that the tutorial has paused
            // the main stage.
            assertTrue(field(game().getScreen(), "mainStagePausedByTutorial"));
        } finally {
            // The data is restored before goHome so the home built next reads it.
            progress.run();
            counts.run();
            goHome();
        }
    }

    @Test
    public void fromTheSecondChapterTheMapButtonOpensTheChapterMap() {
        WorldManager worlds = ServiceProvider.get(WorldManager.class);
        Runnable progress = keep(worlds, new WorldManagerData());
        // world 6 opens the second chapter
        worlds.onLoad(new Json().fromJson(WorldManagerData.class, "{currentWorld:6}"));
        try {
            // goHome rebuilds the home so it reflects world 6; here the village toggle inside the
            // level panel is the map button.
            tap(first(first(goHome(), HomeLevelResizable.class), VillageToggleButton.class));
            assertNotNull(first(root(HighResolutionStage.class), ProgressionMapResizable.class));
        } finally {
            progress.run();
            goHome();
        }
    }

    @Test
    public void backHomeAStartedDailyLoginShowsTheSevenDaysAndGivesTheFirstDaysGems() {
        DailyLoginManager login = ServiceProvider.get(DailyLoginManager.class);
        Runnable cycle = keep(login, new DailyLoginManager.DailyLoginData());
        PlayerStats stats = GameBoot.profile().getPlayerStats();
        int gems = stats.getGolds();
        // Fresh login data plus a started mechanic make day one's reward due at the next home.
        login.onLoad(new DailyLoginManager.DailyLoginData());
        login.startDailyLoginMechanic();
        try {
            goHome();
            assertTrue(text(ServiceProvider.get(HDUIStage.class).getTopUILayer()).contains(getTranslationBundle().get("dailyLoginHeader")));
            // Day one gives 30 gems, or 60 with the multiplier: starting from 100 gems the count
            // reads 130, or 160.
            assertEquals(gems + (ServiceProvider.get(InAppPurchasesManager.class).isGoldMultiplier() ? 60 : 30), stats.getGolds());
            assertEquals(1, login.getNextRewardId());
            // Day one has been claimed, so the next reward is id 1 and none is available yet.
            assertFalse(login.isRewardAvailable());
        } finally {
            cycle.run();
            stats.setGolds(gems);
            goHome();
        }
    }
}
