/*
 * Drives horde runs through the booted game. setUp keeps the profile, sets the best score to 100,
 * starts a rogue run through MainStage's button handler and holds that run's controller; tearDown
 * restores the profile and goes home. The tests play with the shared helpers and tap buttons by
 * their text or icon. They cover the shop between stages, a game over that ties the best score,
 * and the rising revive prices that end in a retry.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import static com.galrovel.hairdash.GameBoot.profile;
import static com.galrovel.hairdash.GameBoot.until;
import static com.galrovel.hairdash.game.main.entities.game_modes.GameRuns.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.passive_powerups.PowerUpComponent.PowerUpID;
import com.galrovel.hairdash.game.main.entities.revive.ReviveHUD;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencer.PatternPoolConfiguration.GameMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Horde runs of the desktop start, past the shop tutorial of the first runs.
 */
public class HordeRunTest {
    /**
     * Kept from setUp so the retry test can prove the retry built a different controller.
     */
    private RogueModeController run;

    @Before
    public void setUp() {
        begin();
        profile().getScoreManager().setBestScore(100);
        mainStage().startRogueModeButtonHit();
        // Read only after the start handler, so this is the controller of the run just started.
        run = controller();
    }

    @After
    public void tearDown() {
        end();
    }

    @Test
    public void theShopAfterAStageSellsARoundPowerUpForVideoGoldAndItLastsTheNextStage() {
        // playUntil allows seconds times 30 frames, so at most 3600 frames here, and it clears
        // waves while the player stays invincible.
        playUntil("the shop after stage 1", 120, () -> shown(PowerUpShopView.class) != null);
        // The boss of the stage gave 50 gold: a video doubles it and another gives 100, which pays
        // the 160 of the one-round power-up (50 and 100 would not).
        press("x2", text("x2"));
        // The gold gift and the one-round item have no text to match on, so each button is found
        // by the shop item view it sits inside.
        press("gold gift", actor -> actor instanceof Button && inside(actor, PowerUpShopView.GoldVRItemView.class));
        press("one-round power-up", actor -> actor instanceof Button && inside(actor, PowerUpShopView.OneRoundItemView.class));
        // on() counts only the activated ids out of ROUND_POWER_UPS, so 1 means exactly one of
        // them is on.
        assertEquals(1, on(ROUND_POWER_UPS).size);
        // The 40 gold left buy the cheap active power-up the shop always offers, into a slot.
        press("a 30 gold power-up", actor -> text("30").test(actor) && inside(actor, PowerUpShopView.ShopItemView.class));
        // The button labelled with stage 2's formatted number leaves the shop.
        press("next stage", text(i18n("stageNumber", 2)));
        // The bought active power-up sits in a slot, and its button is the actor whose parent is
        // the PowerUpController.
        press("the slot's power-up", actor -> actor.getParent() instanceof PowerUpControllerResizable.PowerUpController);
        until("its effect", 5, () -> on(CHEAP_ACTIVES).size == 1);
        playUntil("stage 3", 120, () -> run.hordeLikeStage == 3);
        // By stage 3 the power-up bought for a single round is no longer activated.
        assertEquals(0, on(ROUND_POWER_UPS).size);
    }

    @Test
    public void aGameOverThatOnlyTiesTheBestScoreShowsNoNewBest() {
        // With the best lowered to 0 inside the run, a run ended by an immediate lethal blow is
        // the tie the test names, so the new-best header must stay hidden.
        profile().getScoreManager().setBestScore(0);
        lethalBlow();
        until("revive offer", 10, () -> shown(ReviveHUD.class) != null);
        // Refusing the revive leads to the game over screen.
        press("no revive", icon("Hd/UI/Icons/btnIconCancel"));
        until("the game over header", 10, () -> shown(text(i18n("gameOverHeader"))) != null);
        assertNull(shown(text(i18n("newBestHeader"))));
    }

    private static final PowerUpID[] ROUND_POWER_UPS = {PowerUpID.DOUBLE_GOLD_ROUND, PowerUpID.DOUBLE_SCORE_ROUND, PowerUpID.INFINITE_RANGE_ROUND};
    private static final PowerUpID[] CHEAP_ACTIVES = {PowerUpID.SLOW_MOTION, PowerUpID.SCORE_X2, PowerUpID.KILL_ALL};

    /**
     * Checks the current player for each id of the given set, in array order, and returns those
     * activated.
     */
    private static Array<PowerUpID> on(PowerUpID[] powerUps) {
        Array<PowerUpID> on = new Array<>();
        for (PowerUpID id : powerUps) {
            if (player().isActivated(id)) on.add(id);
        }
        return on;
    }

    @Test
    public void deathOffersRevivesFor30Then60GemsOrAVideoThenAGameOverWhoseRetryStartsANewRun() {
        PlayerStats stats = profile().getPlayerStats();
        // The revive prices are paid from this gold count, so 100 minus the first price of 30
        // leaves 70.
        stats.setGolds(100);
        lethalBlow();
        until("revive offer", 10, () -> shown(ReviveHUD.class) != null);
        press("revive for 30 gems", text("30"));
        assertEquals(70, stats.getGolds());
        lethalBlow();
        until("second revive offer", 10, () -> shown(ReviveHUD.class) != null);
        // Each offer waits for its price label: 30, then 60, then 90.
        until("the 60 gems price", 5, () -> shown(text("60")) != null);
        press("revive by video", text(i18n("adLabel")));
        lethalBlow();
        until("third revive offer", 10, () -> shown(ReviveHUD.class) != null);
        until("the 90 gems price", 5, () -> shown(text("90")) != null);
        assertNull("the two videos are used", shown(text(i18n("adLabel"))));
        press("no revive", icon("Hd/UI/Icons/btnIconCancel"));
        // Read before the retry tap so newMainScreen can detect the retry's screen.
        Screen over = GameBoot.start().getScreen();
        press("retry", icon("Hd/UI/GameOver/bottom_icon_restart"));
        until("a new run", 10, () -> newMainScreen(over));
        // A new controller in ROGUE mode shows the retry started a fresh horde run, not the old
        // one.
        assertNotSame(run, controller());
        assertEquals(GameMode.ROGUE, controller().getMode());
    }
}
