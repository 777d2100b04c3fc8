/*
 * Holds one wave of ships and tracks how many are finished. createShip builds each Ship by parsing
 * its enemy pattern JSON. completeShip counts a finished ship and marks it, and that count drives
 * both isWaveCompleted and the waitingForChestOpening flag, which setChestOpened clears.
 */
package com.galrovel.hairdash.game.main.entities.ship;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyConfiguration;
import com.galrovel.hairdash.game.main.entities.spawners.PatternJSONLoader;
import com.galrovel.hairdash.game.main.entities.spawners.Spawner;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.SpawnerPatternParserObserver;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.SpawnerScenarii;
import com.galrovel.hairdash.game.main.entities.spawners.tree.EnemyPattern;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.EnumMap;

class ShipWave {
   final boolean isBoss;
   boolean waitingForChestOpening = false;

   int completed;
   final Array<Ship> ships;
   final int totalWaveSize;
   final int id;

   /**
    * Ships already flagged completed when the wave is built count toward completed from the start.
    */
   ShipWave(int id, boolean boss, Array<Ship> composition) {
      this.id = id;
      this.isBoss = boss;
      this.ships = composition;
      totalWaveSize = composition.size;
      for (Ship ship : composition) {
         if(ship.completed){
            completed++;
         }
      }
   }

   /**
    * The full asset path is jsonPath + jsonFile, e.g. "data/files/ships/" +
    * "Wave10/Zapped_p.json"; the pattern is parsed with the enemy configuration map from the
    * service provider and becomes the ship's pattern.
    */
   static Ship createShip(String jsonFile, String jsonPath, int sp, String name, boolean chest, Vector2 spawnPosition) {
      final EnumMap<Spawner.EnemySpawnerEnum, EnemyConfiguration> enemyToSpawnerConfiguration =
            ServiceProvider.get(SpawnerScenarii.BuilderFactories.class).data();
      SpawnerPatternParserObserver spawnerPatternParserObserver = new SpawnerPatternParserObserver(enemyToSpawnerConfiguration);

      String filePath = jsonPath + jsonFile;

      PatternJSONLoader.load(spawnerPatternParserObserver, Gdx.files.internal(filePath));
      EnemyPattern pattern = spawnerPatternParserObserver.getPattern();
      return new Ship(name, jsonFile, chest, sp, pattern, spawnPosition);
   }

   /**
    * The counter rises before the name is looked up, and the chest flag is set only when the
    * counter equals ships.size exactly; returns the ship whose id matches the name, or null when
    * none does.
    */
   Ship completeShip(String completedShipName) {
      completed++;
      if(completed == ships.size) {
         waitingForChestOpening = true;
      }

      for (int i = 0; i < ships.size; i++) {
         Ship ship = ships.get(i);
         if(ship.id.equals(completedShipName)) {
            ship.completed = true;
            return ship;
         }
      }
      return null;
   }

   void setChestOpened() {
      waitingForChestOpening =false;
   }

   /**
    * Uses >= so the wave still reads as complete if completed goes past totalWaveSize.
    */
   boolean isWaveCompleted(){
      return completed >= totalWaveSize;
   }
}
