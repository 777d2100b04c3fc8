package com.galrovel.hairdash.game.main.entities.spawners.tree;

/**
 * Road object attached to a pattern node. NULL stands for a node without one, which is every node
 * of this build.
 */
public interface RoadObjectNode {
    RoadObjectNode NULL = new RoadObjectNode() {
    };
}
