/*
 * Holds the fixed list of waves 10 to 14 in play order and treats the head of the list as the
 * current wave. createShipWaveSequencer loads every ship pattern up front. launchNextWave and
 * loadWave move forward by removing heads, so the list only shrinks and an earlier wave cannot be
 * returned to. Every wave here is built with the boss flag set.
 */
package com.galrovel.hairdash.game.main.entities.ship;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

class ShipWaveSequencer {
    private final Array<ShipWave> waves;
    final static int FIRST_WAVE_ID = 10;

    /**
     * Ship names "10" to "29" are distinct across all waves; the first ship in each wave uses
     * position (42, 217) and the others (277, 207).
     */
    static ShipWaveSequencer createShipWaveSequencer() {
        // Ordered array with an initial capacity of 7; its order is the play order.
        Array<ShipWave> waves = new Array<>(true, 7);

        //WAVE 10
        Array<Ship> shipsWave10 = new Array<>(new Ship[]{
                ShipWave.createShip("Wave" + 10 + "/" + "Rolling_mist_p.json", "data/files/ships/", 10, 10 + "", false, new Vector2(42f, 217f)),
                ShipWave.createShip("Wave" + 10 + "/" + "Stormcallers_p.json", "data/files/ships/", 20, 11 + "", false, new Vector2(277f, 207f)),
                ShipWave.createShip("Wave" + 10 + "/" + "Zapped_p.json", "data/files/ships/", 30, 12 + "", false, new Vector2(277f, 207f)),
                ShipWave.createShip("Wave" + 10 + "/" + "Black_hat_p.json", "data/files/ships/", 40, 13 + "", false, new Vector2(277f, 207f))});

        waves.add(new ShipWave(10, true, shipsWave10));

        //WAVE 11
        Array<Ship> shipsWave11 = new Array<>(new Ship[]{
                ShipWave.createShip("Wave" + 11 + "/" + "Dust_and_sparks_p.json", "data/files/ships/", 10, 14 + "", false, new Vector2(42f, 217f)),
                ShipWave.createShip("Wave" + 11 + "/" + "Gotta_go_fast_p.json", "data/files/ships/", 20, 15 + "", false, new Vector2(277f, 207f)),
                ShipWave.createShip("Wave" + 11 + "/" + "The_ambush_p.json", "data/files/ships/", 30, 16 + "", false, new Vector2(277f, 207f)),
                ShipWave.createShip("Wave" + 11 + "/" + "Tango_p.json", "data/files/ships/", 40, 17 + "", false, new Vector2(277f, 207f))});

        waves.add(new ShipWave(11, true, shipsWave11));

        //WAVE 12
        Array<Ship> shipsWave12 = new Array<>(new Ship[]{
                ShipWave.createShip("Wave" + 12 + "/" + "Fog_and_clouds_p.json", "data/files/ships/", 10, 18 + "", false, new Vector2(42f, 217f)),
                ShipWave.createShip("Wave" + 12 + "/" + "Its_raining_knives_p.json", "data/files/ships/", 20, 19 + "", false, new Vector2(277f, 207f)),
                ShipWave.createShip("Wave" + 12 + "/" + "The_storm_p.json", "data/files/ships/", 30, 20 + "", false, new Vector2(277f, 207f)),
                ShipWave.createShip("Wave" + 12 + "/" + "BOSS_deadly_dance_p.json", "data/files/ships/", 40, 21 + "", false, new Vector2(277f, 207f))});

        waves.add(new ShipWave(12, true, shipsWave12));

        //WAVE 13
        Array<Ship> shipsWave13 = new Array<>(new Ship[]{
                ShipWave.createShip("Wave" + 13 + "/" + "Faster_than_lightning_p.json", "data/files/ships/", 10, 22 + "", false, new Vector2(42f, 217f)),
                ShipWave.createShip("Wave" + 13 + "/" + "Smoky_battlefield_p.json", "data/files/ships/", 20, 23 + "", false, new Vector2(277f, 207f)),
                ShipWave.createShip("Wave" + 13 + "/" + "The_wizard_p.json", "data/files/ships/", 30, 24 + "", false, new Vector2(277f, 207f)),
                ShipWave.createShip("Wave" + 13 + "/" + "Tango_x2_p.json", "data/files/ships/", 40, 25 + "", false, new Vector2(277f, 207f))});


        waves.add(new ShipWave(13, true, shipsWave13));

        //WAVE 14
        Array<Ship> shipsWave14 = new Array<>(new Ship[]{
                ShipWave.createShip("Wave" + 14 + "/" + "Crazy_barrels_p.json", "data/files/ships/", 10, 26 + "", false, new Vector2(42f, 217f)),
                ShipWave.createShip("Wave" + 14 + "/" + "Deadly_duos_p.json", "data/files/ships/", 20, 27 + "", false, new Vector2(277f, 207f)),
                ShipWave.createShip("Wave" + 14 + "/" + "Dust_to_dust_p.json", "data/files/ships/", 30, 28 + "", false, new Vector2(277f, 207f)),
                ShipWave.createShip("Wave" + 14 + "/" + "Volatile_p.json", "data/files/ships/", 40, 29 + "", false, new Vector2(277f, 207f))});

        waves.add(new ShipWave(14, true, shipsWave14));

        return new ShipWaveSequencer(waves);
    }

    private ShipWaveSequencer(Array<ShipWave> waves) {
        this.waves = waves;
    }

    /**
     * Returns the head without removing it, so repeated calls give the same wave.
     */
    ShipWave popNextWave() {
        return waves.get(0);
    }

    /**
     * A next wave exists only while the current head has a successor.
     */
    boolean nextWaveExists() {
        return waves.size >= 2;
    }

    /**
     * Drops the current head and returns the new one; call only when nextWaveExists is true, since
     * removing the last wave leaves nothing at index 0.
     */
    ShipWave launchNextWave() {
        waves.removeIndex(0);
        return popNextWave();
    }


    /**
     * Example: loadWave(12) on a fresh list removes 10 and 11 and returns 12; loadWave(99) removes
     * 10 through 13, prints the error and returns 14.
     */
    ShipWave loadWave(int waveID) {
        // keep at least the last wave so an unknown ID falls back to it
        while(waves.size > 1 && waves.get(0).id != waveID) {
            waves.removeIndex(0);
        }

        if(waves.get(0).id == waveID) {
            return waves.get(0);
        } else {
            System.err.println("ShipWaveManager: ERROR WHILE LAUNCHING WAVE: " + waveID + " LAUNCHING THE LAST ONE INSTEAD");
            return waves.get(0);
        }
    }

    /**
     * Counts the waves before the first boss wave, or returns the list size if no wave is a boss;
     * because every wave here is flagged boss, the result is 0.
     */
    int remainingWaveForBoss() {
        int i = 0;
        for(ShipWave shipWave : waves) {
            if(shipWave.isBoss) {
                return i;
            }
            i++;
        }

        return i;
    }

    /**
     * Needs at least two waves; reads the ID of the wave after the current head without advancing.
     */
    int nextWaveID() {
        return waves.get(1).id;
    }


}
