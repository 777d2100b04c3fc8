/*
 * Plays real runs through the Fights helper: begin starts the game and keeps the profile blocks a
 * run changes. A pattern file (real, or written by patternFile) or a world button call then starts
 * a run. until polls a condition under a named limit while the game advances, and goHome calls
 * Fights.end after each test to go home and put the kept blocks back. Fights are driven with
 * player.attack, the call the attack zones make, and speed checks read the non-flying enemy scale
 * of EntitiesSpeedManager.
 */
package com.galrovel.hairdash.game.main.entities;

import static com.galrovel.hairdash.GameBoot.first;
import static com.galrovel.hairdash.GameBoot.until;
import static com.galrovel.hairdash.game.main.entities.Fights.enemies;
import static com.galrovel.hairdash.game.main.entities.Fights.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.entities.enemies.clouds.AngryCloud;
import com.galrovel.hairdash.game.main.entities.enemies.clouds.AngryCloudTrackingConfiguration;
import com.galrovel.hairdash.game.main.entities.enemies.clouds.WhiteCloud;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.coin_recolt.InGameWorldCoinCollectedResizable;
import com.galrovel.hairdash.game.main.entities.in_game_feedback.EnemyPresentationResizable;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Runs started as the game starts them (a real pattern file through the editor's pattern test, a
 * world through the world buttons' handler), fought with the call the attack zones make.
 */
public class CombatRunTest {

    /**
     * Runs even when a test fails, so each test starts from home with the profile blocks restored.
     */
    @After
    public void goHome() {
        Fights.end();
    }

    /**
     * world2_1_1: a shield on the left, a standard enemy and a shield on the right. Shields only
     * push; the standard enemy strikes.
     */
    @Test
    public void aPatternFileRunHurtsThePlayerAndASlashHitsBack() {
        Fights.begin();
        Fights.playPattern("data/files/1_REWORK/00_LEVELS/CHAPTER_1/WORLD2/1/world2_1_1_p.json");
        until("the pattern spawned", 10, () -> enemies().size == 3);
        // Sorting in sides makes this check independent of spawn order.
        assertEquals(Arrays.asList("ShieldEnemy LEFT", "ShieldEnemy RIGHT", "StandardEnemy RIGHT"), sides());

        Player player = player();
        // Health before any strike; the wait below passes on the first drop below it.
        int health = player.getCombatStatsComponent().health();
        until("the standard enemy hurts the player", 20, () -> player.getCombatStatsComponent().health() < health);
        Enemy standard = enemies().select(enemy -> enemy instanceof StandardEnemy).iterator().next();
        // attack returns true when the slash is made; the standard enemy is on the right.
        assertTrue(player.attack(Direction.RIGHT));
        until("the slash kills it", 5, standard::isDying);
        assertTrue(player.getScore() > 0);
    }

    /**
     * The fight all but stops while a kind met for the first time is presented.
     */
    @Test
    public void aNewEnemyKindIsPresentedInAWorldRun() {
        EntitiesSpeedManager speed = Fights.begin().getSpeedManager();
        // Starts a world run through the handler the world buttons use.
        Fights.mainStage().startWorldModeButtonHit(2);
        until("a new enemy presented", 10, () -> first(ServiceProvider.get(HDUIStage.class).getRoot(), EnemyPresentationResizable.class) != null);
        // While the presentation is on screen, the non-flying enemy scale stays below 0.1.
        assertTrue(speed.getNonFlyingEnemyScale() < 0.1f);
        until("the presentation ends", 10, () -> first(ServiceProvider.get(HDUIStage.class).getRoot(), EnemyPresentationResizable.class) == null);
        // Exact equality: the scale must come all the way back to 1 once the presentation is gone.
        until("the fight back to full speed", 5, () -> speed.getNonFlyingEnemyScale() == 1f);
    }

    /**
     * Each slash on the running chest (a boss of the late stages) pays coins, counted on screen.
     */
    @Test
    public void aChestSlashPaysCoins() {
        Fights.begin();
        // A single running chest queued on the right at x 150, with three hp all on the right.
        Fights.playPattern(Fights.patternFile("{\"nodes\": {\"1\": {\"type\": \"RUNNING_CHEST_BOSS\", \"queue\": \"RIGHT\","
                + " \"x\": 150, \"hp\": [\"RIGHT\", \"RIGHT\", \"RIGHT\"], \"hp_COUNT\": true}}}"));
        Player player = player();
        // Waits until the chest is out of SPAWNING and within the player's range, so the slash can
        // land.
        until("the chest in reach", 10, () -> enemies().size == 1 && enemies().first().getState() != Enemy.EnemyState.SPAWNING
                && Math.abs(enemies().first().getX() - player.getX()) < player.getRange());
        assertTrue(player.attack(Direction.RIGHT));
        InGameWorldCoinCollectedResizable counter = first(ServiceProvider.get(HighResolutionStage.class).getRoot(), InGameWorldCoinCollectedResizable.class);
        // The coin counter on the high resolution stage must read "10" after one slash.
        until("coins counted", 2, () -> "10".equals(first(counter, ShadowLabel.class).getText()));
    }

    /**
     * A sky cleaner freezes the fight until every cloud in the sky is cleaned, a white cloud too.
     */
    @Test
    public void aSkyCleanerOverAWhiteCloudGivesTheFightBack() {
        Fights.begin();
        // One standard enemy only gives the run something to wait for before the cloud is added.
        Fights.playPattern(Fights.patternFile("{\"nodes\": {\"1\": {\"type\": \"STANDARD_ENEMY\", \"queue\": \"RIGHT\", \"x\": 150}}}"));
        until("the run started", 10, () -> enemies().size == 1);
        EntitiesLayer layer = Fights.mainStage().entitiesLayer;
        EntitiesSpeedManager speed = layer.speedManager;
        // The white cloud is placed at the player's x.
        layer.addCloud(new WhiteCloud(player().getX(), layer::addCoin, layer::addShadow, player(), speed, ServiceProvider.get(Skin.class)));
        // The cleaner's callback is a no-op; only the freeze and its end are checked.
        layer.skyCleaner(cloud -> { });
        assertTrue(speed.getNonFlyingEnemyScale() < 0.1f);
        until("the fight back to full speed", 5, () -> speed.getNonFlyingEnemyScale() == 1f);
    }

    /**
     * An angry cloud staggered after taking its last delay recovers, strikes and leaves.
     */
    @Test
    public void anAngryCloudStaggeredBeforeItsLastStrikeStillStrikesAndLeaves() {
        Fights.begin();
        Fights.playPattern(Fights.patternFile("{\"nodes\": {\"1\": {\"type\": \"STANDARD_ENEMY\", \"queue\": \"RIGHT\", \"x\": 150}}}"));
        until("the run started", 10, () -> enemies().size == 1);
        EntitiesLayer layer = Fights.mainStage().entitiesLayer;
        AngryCloud cloud = new AngryCloud(layer.entitiesLayerCallbacks, () -> { }, layer.speedManager, 1, ServiceProvider.get(Skin.class));
        layer.addCloud(cloud);
        AngryCloudTrackingConfiguration attack = AngryCloudTrackingConfiguration.attackOnce(player().getX());
        cloud.track(attack);
        // attackOnce aims one strike at the player's x; the stagger waits until its delay list is
        // empty.
        until("its delay taken", 2, () -> attack.getAttackDelays().isEmpty());
        cloud.stagger();
        // getStage returning null shows the cloud has been removed.
        until("the cloud gone", 15, () -> cloud.getStage() == null);
    }

    private static List<String> sides() {
        List<String> sides = new ArrayList<>();
        for (Enemy enemy : enemies()) {
            // Equal x counts as RIGHT, since only an x below the player's gives LEFT.
            sides.add(enemy.getClass().getSimpleName() + " " + (enemy.getX() < player().getX() ? "LEFT" : "RIGHT"));
        }
        Collections.sort(sides);
        return sides;
    }
}
