/*
 * Tests harvest node rules on standalone AppointmentManagers loaded from hand-made
 * AppointmentData. The rules cover collect, timed collecting, claim and rewards, the cooldown
 * after the last collect, refilled collects, the accepted extra reward, speed-ups, and a save made
 * mid-collect. A phase is ended by setting its timer to zero and then running
 * TimersManager.update. setUp records coins, fruits and materials from the shared services,
 * because claims pay into them, and tearDown puts them back.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.growth.village.Village;
import com.galrovel.hairdash.game.main.entities.player.growth.village.appointment.AppointmentManager.NodeState;
import com.galrovel.hairdash.game.main.entities.player.growth.village.equipment.EquipmentManager;
import com.galrovel.hairdash.game.main.entities.saves.SaveManager;
import com.galrovel.hairdash.game.main.entities.timers.Timer;
import com.galrovel.hairdash.game.main.entities.timers.TimerSerializableData;
import com.galrovel.hairdash.game.main.entities.timers.TimersManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class HarvestRulesTest {
    private PlayerStats stats;
    private EquipmentManager equipment;
    private int coins;
    private int fruits;
    private int scrolls;

    @Before
    public void setUp() {
        GameBoot.start();
        stats = ServiceProvider.get(PlayerStats.class);
        equipment = ServiceProvider.get(EquipmentManager.class);
        coins = stats.getCoins();
        fruits = stats.getFruits();
        scrolls = equipment.getNbMaterials();
    }

    @After
    public void tearDown() {
        stats.setCoins(coins);
        stats.setFruits(fruits);
        // addMaterials takes a delta, so the difference brings the count back to what setUp saw.
        equipment.addMaterials(scrolls - equipment.getNbMaterials());
    }

    /** The node of that id, from a manager loading a save where it has these collects left. */
    private static HarvestNode node(int id, int collectsLeft) {
        AppointmentData save = new AppointmentData();
        // The default data already holds a node under each id string; only its remaining collects
        // change.
        save.getNodes().get(String.valueOf(id)).setRemainingCollects(collectsLeft);
        AppointmentManager manager = new AppointmentManager(() -> false);
        manager.onLoad(save);
        List<HarvestNode> nodes = new ArrayList<>();
        manager.getNodes().forEach(nodes::add);
        // Nodes are taken in iteration order, so id n is the (n−1)th node.
        return nodes.get(id - 1);
    }

    /** The timer of the node's running phase. */
    private static Timer timer(HarvestNode node) {
        // A one-slot array lets the anonymous observer hand the timer out.
        Timer[] running = new Timer[1];
        NodeObserver observer = new NodeObserver() {
            public void onStandingBy() { }
            public void onCollecting(Timer timer) { running[0] = timer; }
            public void onClaimable() { }
            public void onCooldown(Timer timer) { running[0] = timer; }
        };
        // This relies on addObserver calling back at once with the current phase; the observer is
        // removed right after. If the node is standing by or claimable, the result stays null.
        node.addObserver(observer);
        node.removeObserver(observer);
        return running[0];
    }

    /** Ends the running phase of the node, as its time running out does. */
    private static void timeIsUp(HarvestNode node) {
        timer(node).setRemainingMs(0);
        // update sees the zeroed timer and ends the phase as if the time had passed.
        ServiceProvider.get(TimersManager.class).update();
    }

    @Test
    public void theLastCollectOfANodeStartsItsCooldownWhichGivesItsCollectsBack() {
        HarvestNode first = node(1, 1);
        // Claiming before any collect returns null.
        assertNull(first.triggerClaim(false));
        first.triggerCollect();
        timeIsUp(first);
        assertEquals(NodeState.CLAIMABLE, first.getState());
        first.triggerClaim(true);
        // Node 1 pays 5 coins and 1 fruit.
        assertEquals(coins + 5, stats.getCoins());
        assertEquals(fruits + 1, stats.getFruits());
        assertEquals(NodeState.IN_COOLDOWN, first.getState());
        // Its last collect starts a cooldown of 4 hours, within one second.
        assertEquals(4 * 3600_000, timer(first).remainingMs(), 1000);
        // A collect during the cooldown changes nothing.
        first.triggerCollect();
        assertEquals(NodeState.IN_COOLDOWN, first.getState());
        timeIsUp(first);
        assertEquals(NodeState.STANDING_BY, first.getState());
        // The end of the cooldown restores 5 collects.
        assertEquals(5, first.createData().getRemainingCollects());
    }

    @Test
    public void aNodeWithoutCooldownStandsByAgainAndTheAcceptedExtraRewardDoublesAllItsRewards() {
        // Node 3 with its last collect returns to standing by instead of cooling down.
        HarvestNode third = node(3, 1);
        third.triggerCollect();
        timeIsUp(third);
        NodeRewardMessage rewards = third.triggerClaim(true);
        assertEquals(NodeState.STANDING_BY, third.getState());
        // getNewGold is the coin total after the claim, so it is compared with coins + 100; the
        // rewards are 100 gold, 10 fruits and 6 scrolls.
        assertEquals(coins + 100, rewards.getNewGold());
        assertEquals(fruits + 10, stats.getFruits());
        assertEquals(scrolls + 6, equipment.getNbMaterials());
        assertNull(AppointmentExtraRewardManager.computeExtraReward(1));
    }

    @Test
    public void aNodeWithoutCooldownGetsItsCollectsBackAfterTheLastOne() {
        HarvestNode fourth = node(4, 1);
        fourth.triggerCollect();
        timeIsUp(fourth);
        fourth.triggerClaim(false);
        // Node 4 also refills to 5 collects straight after its last one.
        assertEquals(5, fourth.createData().getRemainingCollects());
    }

    @Test
    public void aSpeedUpTakesItsShareOfTheCollectDelay() {
        HarvestNode second = node(2, 5);
        second.triggerCollect();
        // One speed-up leaves about 150 s, and a second one ends the phase; update then makes the
        // node claimable.
        assertFalse(second.willSpeedUpFinish());
        second.speedUp();
        assertEquals(150_000, timer(second).remainingMs(), 1000);
        second.speedUp();
        ServiceProvider.get(TimersManager.class).update();
        assertEquals(NodeState.CLAIMABLE, second.getState());
    }

    @Test
    public void aHarvestSavedWhileCollectingIsClaimableIfItsTimeRanOutMeanwhile() {
        AppointmentManager appointments = ServiceProvider.get(AppointmentManager.class);
        AppointmentData before = new AppointmentData();
        appointments.onSave(before);
        try {
            AppointmentData save = new AppointmentData();
            // Node 2 is saved mid-collect with 4 collects left and the timer data shown.
            save.getNodes().put("2", new AppointmentData.NodeData(NodeState.COLLECTING, 4,
                    new TimerSerializableData(System.currentTimeMillis() - 1000, 300_000, false), null));
            appointments.onLoad(save);
            // The shared manager's state is written to the save, then block 27 is loaded into a
            // fresh manager, as on a restart.
            ServiceProvider.get(SaveManager.class).save();
            AppointmentManager nextStart = new AppointmentManager(() -> false);
            nextStart.onLoad(Village.saved(27));
            List<String> summary = new ArrayList<>();
            nextStart.addObserver(new AppointmentObserver() {
                public void onNothingInteresting() { summary.add("nothing"); }
                public void onSomethingClaimable() { summary.add("claimable"); }
                public void onSomethingStandingBy() { summary.add("standing by"); }
            });
            ServiceProvider.get(TimersManager.class).update();
            // The summary reads "standing by" when the observer is added, then "claimable" once
            // the timers update.
            assertEquals(List.of("standing by", "claimable"), summary);
        } finally {
            // The shared manager is restored and the save deleted even if an assert fails.
            appointments.onLoad(before);
            GameBoot.deleteSave();
        }
    }
}
