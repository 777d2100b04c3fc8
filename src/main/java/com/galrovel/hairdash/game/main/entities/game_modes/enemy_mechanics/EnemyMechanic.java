/*
 * Holds a count, raised by one on each add() call, and a timer field.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics;

public class EnemyMechanic {
    int count;
    long timer;

    public void add(){
        count++;
    }
}
