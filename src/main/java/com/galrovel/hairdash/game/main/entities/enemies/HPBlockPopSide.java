/*
 * Sides from which blocks leave a gauge; the factory shown picks LEFT or RIGHT.
 */
package com.galrovel.hairdash.game.main.entities.enemies;

enum HPBlockPopSide {
    LEFT,
    RIGHT,
    ALTERNATE
}
