/*
 * Tracks the harvest nodes restored from save data and reduces their states to one summary for
 * listeners. onLoad creates a HarvestNode per saved entry and subscribes to each one. Every node
 * state callback recomputes the summary and pushes it to all observers. onSave writes the nodes
 * back into the same save object.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.appointment;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;
import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.game.main.entities.timers.Timer;
import com.galrovel.hairdash.utilities.Supplier;

import java.util.Map;

public class AppointmentManager implements SaveDataIOObserver, NodeObserver {

    private final IntMap<HarvestNode> harvestNodes = new IntMap<>();
    private final Array<AppointmentObserver> observers = new Array<>();
    /**
     * Passed on unchanged to every HarvestNode created during load.
     */
    private final Supplier<Boolean> isNotificationEnabled;

    public AppointmentManager(Supplier<Boolean> isNotificationEnabled) {
        this.isNotificationEnabled = isNotificationEnabled;
    }

    @Override
    public void onLoad(SerializableSaveData loadedData) {
        // Save map keys are node ids stored as strings. A key that is not an integer makes
        // parseInt throw NumberFormatException and aborts the load.
        AppointmentsConfiguration configuration = AppointmentsConfiguration.defaultConfiguration();
        AppointmentData appointmentData = (AppointmentData) loadedData;
        for (Map.Entry<String, AppointmentData.NodeData> entry : appointmentData.getNodes().entrySet()) {
            int nodeId = Integer.parseInt(entry.getKey());
            HarvestNode harvestNode = new HarvestNode(entry.getValue(), configuration.configurationFor(nodeId),
                    nodeId, isNotificationEnabled);
            harvestNode.addObserver(this);
            // A later entry whose id matches an existing node replaces that node in the map.
            harvestNodes.put(nodeId, harvestNode);
        }
    }

    @Override
    public void onSave(SerializableSaveData loadedData) {
        AppointmentData appointmentData = (AppointmentData) loadedData;
        // Always override anyway
        appointmentData.getNodes().clear();
        for (IntMap.Entry<HarvestNode> entry : harvestNodes.entries()) {
            appointmentData.getNodes().put(String.valueOf(entry.key), entry.value.createData());
        }
    }

    public void addObserver(AppointmentObserver observer) {
        observers.add(observer);
        // Every registered observer, not only the new one, receives the current summary at once.
        notifyObservers();
    }

    /**
     * Claimable outranks standing by, and each observer gets exactly one callback. For example,
     * with one node CLAIMABLE and another STANDING_BY, every observer hears onSomethingClaimable.
     * Nodes that are only COLLECTING or IN_COOLDOWN lead to onNothingInteresting, as does having
     * no nodes at all.
     */
    private void notifyObservers() {
        boolean claimable = false;
        boolean standingBy = false;
        for (IntMap.Entry<HarvestNode> node : harvestNodes) {
            NodeState nodeState = node.value.getState();
            if (nodeState == NodeState.CLAIMABLE) {
                claimable = true;
            } else if (nodeState == NodeState.STANDING_BY) {
                standingBy = true;
            }
        }
        for (AppointmentObserver observer : observers) {
            if (claimable) {
                observer.onSomethingClaimable();
            } else if (standingBy) {
                observer.onSomethingStandingBy();
            } else {
                observer.onNothingInteresting();
            }
        }
    }

    @Override
    public void onStandingBy() {
        notifyObservers();
    }

    @Override
    public void onCollecting(Timer timer) {
        notifyObservers();
    }

    @Override
    public void onClaimable() {
        notifyObservers();
    }

    @Override
    public void onCooldown(Timer timer) {
        notifyObservers();
    }

    public Iterable<HarvestNode> getNodes() {
        // IntMap iterates in hash order, so the nodes are put back in id order: each row takes its
        // node id from its position.
        IntArray ids = harvestNodes.keys().toArray();
        // For example, ids stored in hash order 3, 1, 2 come back as 1, 2, 3. A new Array is built
        // on every call.
        ids.sort();
        Array<HarvestNode> nodes = new Array<>();
        for (int i = 0; i < ids.size; i++) {
            nodes.add(harvestNodes.get(ids.get(i)));
        }
        return nodes;
    }

    enum NodeState {
        STANDING_BY,
        COLLECTING,
        CLAIMABLE,
        IN_COOLDOWN
    }

}
