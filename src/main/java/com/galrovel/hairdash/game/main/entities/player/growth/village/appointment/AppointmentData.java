package com.galrovel.hairdash.game.main.entities.player.growth.village.appointment;

import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.game.main.entities.timers.TimerSerializableData;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Save block of the harvest nodes, keyed by the node id as a decimal string.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AppointmentData extends SerializableSaveData {

    private static final int CURRENT_VERSION = 1;

    private Map<String, NodeData> nodes;

    /**
     * By default every configured node (1 to 4) stands by with all its collects left.
     */
    @Override
    public void initializeDefaultValues() {
        version = CURRENT_VERSION;
        nodes = new HashMap<>();
        AppointmentsConfiguration configuration = AppointmentsConfiguration.defaultConfiguration();
        for (int nodeId = 1; configuration.configurationFor(nodeId) != null; nodeId++) {
            nodes.put(String.valueOf(nodeId), new NodeData(AppointmentManager.NodeState.STANDING_BY,
                    configuration.configurationFor(nodeId).getNbCollects(), null, null));
        }
    }

    /**
     * One node's state; a timer is null when its phase is not running. The no-argument
     * constructor is used by the JSON reader.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class NodeData {
        private AppointmentManager.NodeState state;
        private int remainingCollects;
        private TimerSerializableData collectTimer;
        private TimerSerializableData cooldownTimer;
    }
}
