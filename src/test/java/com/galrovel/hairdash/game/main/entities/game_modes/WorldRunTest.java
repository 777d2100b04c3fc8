/*
 * Plays world 5 through the booted game and checks what a win or a defeat pays and saves. Each
 * test keeps the profile with begin(), makes world 5 the playing world through the manager's load,
 * and records coins, gems or scrolls before starting. The run then plays with invincibility or
 * ends with a lethal blow. tearDown restores the profile and goes home. Whether the forge tutorial
 * has been seen decides if a defeat shows the defeat screen or goes straight home.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import static com.galrovel.hairdash.GameBoot.profile;
import static com.galrovel.hairdash.GameBoot.until;
import static com.galrovel.hairdash.game.main.entities.game_modes.GameRuns.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.HuntingBoardManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldProgress;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.WorldCurrencyPostEventResizable;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.WorldPostEventResizable;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.growth.village.equipment.EquipmentManager;
import com.galrovel.hairdash.game.main.entities.revive.ReviveHUD;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.After;
import org.junit.Test;

/**
 * World runs of the desktop start (with the forge unlock). World 5, the last battle of
 * chapter 1, has four stages; each cleared stage pays 10, 30, 90 then 270 coins and 2, 6, 18 then
 * 54 scrolls, and its first win 10 xp and 20 gems.
 */
public class WorldRunTest {

    @After
    public void tearDown() {
        end();
    }

    @Test
    public void aWonWorldPaysItsStagesOnThePostEventScreenAndTheSaveUnlocksTheNextWorld() {
        begin();
        WorldManager worlds = profile().getWorldManager();
        // Without this the save's playing world would not be 5.
        WorldProgress.playingWorld(worlds, 5);
        PlayerStats stats = profile().getPlayerStats();
        int coins = stats.getCoins();
        int gems = stats.getGolds();
        EquipmentManager equipment = ServiceProvider.get(EquipmentManager.class);
        int scrolls = equipment.getNbMaterials();
        HuntingBoardManager huntingBoard = ServiceProvider.get(HuntingBoardManager.class);
        // The hunting board is reset, so the encounter check below reflects only this run.
        huntingBoard.onLoad(new HuntingBoardManager.HuntingBoardData());

        mainStage().startWorldModeButtonHit(5);
        playUntil("victory", 120, () -> shown(WorldPostEventResizable.class) != null);
        // Coins are 10 + 30 + 90 + 270 = 400, scrolls are 2 + 6 + 18 + 54 = 80, and the first win
        // adds 20 gems.
        until("coins, scrolls and the first win's 20 gems paid", 10,
                () -> stats.getCoins() == coins + 400 && equipment.getNbMaterials() == scrolls + 80 && stats.getGolds() == gems + 20);
        assertTrue(huntingBoard.isEncountered(Quest.EnemyMessage.STANDARD));
        // A best stage of 4 means all four stages were cleared.
        assertEquals(4, worlds.getWorlds().get(5).bestStage());

        // Read before leaving, so the wait below can detect the new home screen.
        Screen run = GameBoot.start().getScreen();
        press("four times the gems for a video", actor -> actor instanceof Button && inside(actor, WorldCurrencyPostEventResizable.class));
        // Four times the 20 gems is 80 more, so the total rises to gems + 100.
        until("the video's 80 gems", 10, () -> stats.getGolds() == gems + 100);
        press("no thanks to the skin set", text(i18n("noThanksButton")));
        until("home, which saves", 10, () -> newMainScreen(run));
        // savedPlayingWorld decrypts and parses the written save file, so 6 proves the unlock
        // reached the disk.
        assertEquals(6, WorldProgress.savedPlayingWorld());
    }

    @Test
    public void aLastBattleLostAfterAStageShowsTheDefeatScreenWhichPaysTheClearedStage() {
        begin();
        // Marking the forge tutorial seen keeps this defeat on the defeat screen; the next test
        // shows the other branch.
        ServiceProvider.get(UserExperienceManager.class).setSawForgeTutorial(true);
        WorldManager worlds = profile().getWorldManager();
        WorldProgress.playingWorld(worlds, 5);
        PlayerStats stats = profile().getPlayerStats();
        int coins = stats.getCoins();

        mainStage().startWorldModeButtonHit(5);
        // Reaching stage 2 means stage 1 was cleared, which pays its 10 coins.
        playUntil("stage 2", 60, () -> controller().hordeLikeStage == 2);
        lethalBlow();
        // Chapter 1's last battle offers no revive on a first defeat.
        until("defeat screen", 60, () -> shown(WorldPostEventResizable.class) != null);
        assertNull(shown(ReviveHUD.class));
        until("the cleared stage paid", 10, () -> stats.getCoins() == coins + 10);
        assertEquals(5, worlds.getPlayingWorld());
        // A defeat keeps world 5 as the playing world and counts one defeat there.
        assertEquals(1, worlds.getNumberOfDefeat(5));
    }

    @Test
    public void theFirstDefeatFromWorld5OnPaysTheClearedStageAndGoesHomeToTheForgeTutorial() {
        begin();
        // Unseen, the first defeat goes home with the forge tutorial pending.
        ServiceProvider.get(UserExperienceManager.class).setSawForgeTutorial(false);
        WorldProgress.playingWorld(profile().getWorldManager(), 5);
        PlayerStats stats = profile().getPlayerStats();
        int coins = stats.getCoins();
        Screen home = GameBoot.start().getScreen();

        mainStage().startWorldModeButtonHit(5);
        playUntil("stage 2", 60, () -> controller().hordeLikeStage == 2);
        lethalBlow();
        until("home", 10, () -> newMainScreen(home));
        // The 10 coins of cleared stage 1 are paid even though no defeat screen was shown.
        assertEquals(coins + 10, stats.getCoins());
        assertTrue(profile().getControllerMessages().triggerForgeTutorial());
    }
}
