package com.galrovel.hairdash.game.main.entities.spawners;

/**
 * How a pattern node's "hp" list is read. The pattern field "hp_" + name() selects it: SIMPLE
 * keeps the builder's own HP, COUNT and ALTERNATE take the list size as the HP count, and LIST
 * takes each entry as the direction of one HP.
 */
public enum EnemyBuilderHPType {
    SIMPLE,
    COUNT,
    ALTERNATE,
    LIST
}
