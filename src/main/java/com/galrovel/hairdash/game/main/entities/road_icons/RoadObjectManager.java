/*
 * Runs the road objects on the track and detects when the player picks one up. Each frame, update
 * advances the current sequencer, then the hidden spawnManager actor's actions. The spawner
 * observer from getSpawnerComponent forwards each pattern start to whatever sequencer is set at
 * that moment. pickUp first applies pickups to touching objects, then drops used objects from the
 * list and the scene.
 */
package com.galrovel.hairdash.game.main.entities.road_icons;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.spawners.BaseSpawnerObserver;
import com.galrovel.hairdash.game.main.entities.spawners.SpawnerObserver;
import com.galrovel.hairdash.game.main.entities.spawners.level_mode.Difficulty;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.trials.VictoryCondition;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.BoundsUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class RoadObjectManager {

    /**
     * Objects the manager tracks; pickUp scans this list and removes entries once they report
     * isUsed.
     */
    private final ArrayList<RoadObjects.RoadObject> roadObjects;

    /**
     * Never added to a stage; it exists only so update can run its actions through act(delta).
     */
    private final Actor spawnManager = new Actor();

    private RoadManagerSequencers.RoadSequencer sequencer;

    public RoadObjectManager(BoundsUtils.Bounds screenBounds, Consumer<RoadObjects.RoadObject> objectAdder,
                             EntitiesSpeedManager speedManager, Player player, Skin uiSkin) {
        BoundsUtils.Bounds nonNullBounds = Utility.requireNonNull(screenBounds);
        Consumer<RoadObjects.RoadObject> nonNullAdder = Utility.requireNonNull(objectAdder);
        roadObjects = new ArrayList<>();
        // The do-nothing sequencer lets update and the spawner observer run before setSequencer is
        // called.
        sequencer = RoadManagerSequencers.nullImpl();
        new RoadObjectRangePicker();
    }

    public void setSequencer(RoadManagerSequencers.RoadSequencer sequencer) {
        this.sequencer = sequencer;
    }

    public void update(float delta) {
        sequencer.update(delta);
        spawnManager.act(delta);
    }

    public SpawnerObserver getSpawnerComponent() {
        return new BaseSpawnerObserver() {
            @Override
            public void notifyPatternStarted(String patternName, VictoryCondition condition,
                                             BiConsumer<RoadObjectManager, Actor> quoteHandler,
                                             boolean isChallenge, int challengeId, Difficulty difficulty) {
                // The sequencer field is read when the pattern starts, not when the observer is
                // made, so a later setSequencer still receives these notifications.
                RoadObjectManager.this.sequencer.notifyPatternStarted();
            }
        };
    }

    public void pickUp(Player player, Runnable onPickUp,
                       Runnable onCaughtForReal,
                       Runnable onPowerupPicked,
                       Runnable onGodPowerGained,
                       Runnable onPickedUpBySuperDude) {
        for (RoadObjects.RoadObject roadObject : roadObjects) {
            // An object qualifies only if it is IDLE, overlaps the player and allows picking.
            if (roadObject.state == RoadObjects.State.IDLE &&
                    player.intersect(roadObject) &&
                    roadObject.canBePicked()) {
                onPickUp.run();
                // The callbacks are swapped for no-ops after first use, so when several objects
                // are picked in one frame, only the first one triggers onPickUp and the perform
                // callbacks.
                onPickUp = Utility.nullRunnable();
                roadObject.perform(player, onCaughtForReal, onPowerupPicked, onGodPowerGained, onPickedUpBySuperDude);
                onCaughtForReal = Utility.nullRunnable();
                onPowerupPicked = Utility.nullRunnable();
                onGodPowerGained = Utility.nullRunnable();
                onPickedUpBySuperDude = Utility.nullRunnable();
            }
        }
        // Removal goes through the iterator so the list can shrink while it is walked; each used
        // object also gets remove() called on it.
        Iterator<RoadObjects.RoadObject> iterator = roadObjects.iterator();
        while (iterator.hasNext()) {
            RoadObjects.RoadObject roadObject = iterator.next();
            if (roadObject.isUsed()) {
                iterator.remove();
                roadObject.remove();
            }
        }
    }
}
