/*
 * Chooses the daily mission set from pools of mission factories grouped by reward class. The
 * balanced strategy takes two gems missions and one chest mission, then with a 1 in 5 chance tries
 * for an exclusive customization mission whose element is not yet owned; in every other case,
 * including when that attempt fails, it inserts one more chest or gems mission at index 2. Each
 * path returns four missions. pickInPool keeps drawing random factories until a mission both needs
 * no missing enemy mechanic and has an id not already picked.
 */
package com.galrovel.hairdash.game.main.daily_missions;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicType;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicsManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.Map;

interface MissionPickingStrategy {

	Array<Mission> pick(Map<Class<? extends MissionReward>, Array<DailyMissionsManager.MissionFactory>> map);

	class BalancedMissionPickingStrategy implements MissionPickingStrategy {

		@Override
		public Array<Mission> pick(Map<Class<? extends MissionReward>, Array<DailyMissionsManager.MissionFactory>> map) {
			Array<Mission> pickedMissions = new Array<>();
			System.out.println("Picking missions in gems pool");
			pickedMissions.add(pickInPool(map.get(MissionReward.GemsMissionReward.class), pickedMissions));
			System.out.println("Picking missions in gems pool");
			pickedMissions.add(pickInPool(map.get(MissionReward.GemsMissionReward.class), pickedMissions));
			System.out.println("Picking missions in chest pool");
			pickedMissions.add(pickInPool(map.get(MissionReward.ChestMissionReward.class), pickedMissions));
			// MathUtils.random(0, 4) includes both ends, so point is 0 in one case out of five.
			int point = MathUtils.random(0, 4);

			boolean pickedExclusiveCustomizationMission = false;

			if (point == 0) {
				// At most 10 draws; a mission whose customization element is already owned is
				// dropped and another is drawn. The reward is read without collecting it, so the
				// picked mission can still be claimed.
				for (int i = 0; i < 10; i++) {
					System.out.println("Picking missions in exclusive reward pool");
					Mission pickedInPool = pickInPool(map.get(MissionReward.ExclusiveCustomizationMissionReward.class), pickedMissions);
					if (!((BaseMission) pickedInPool).getReward().gather().getCustomizationElement().isOwned()) {
						pickedExclusiveCustomizationMission = true;
						pickedMissions.add(pickedInPool);
						break;
					}
				}

				if (!pickedExclusiveCustomizationMission) {
					System.out.println("Picking missions in chest/gems reward pool 1");
					// Inserting at index 2 places the extra mission before the chest mission,
					// giving gems, gems, extra, chest.
					pickedMissions.insert(2, pickInPool(map.get(MathUtils.randomBoolean() ? MissionReward.ChestMissionReward.class : MissionReward.GemsMissionReward.class), pickedMissions));
				}
			} else {
				System.out.println("Picking missions in chest/gems reward pool 2");
				pickedMissions.insert(2, pickInPool(map.get(MathUtils.randomBoolean() ? MissionReward.ChestMissionReward.class : MissionReward.GemsMissionReward.class), pickedMissions));
			}


			return pickedMissions;
		}

		/**
		 * Every draw builds a new Mission object, so duplicates are detected by comparing ids
		 * rather than references.
		 */
		private Mission pickInPool(Array<DailyMissionsManager.MissionFactory> pool, Array<Mission> alreadyPickedMissions) {
			EnemyMechanicsManager enemyMechanicsManager = ServiceProvider.get(EnemyMechanicsManager.class);
			System.out.println("Picking a mission in the pool");
			System.out.println("pool = [" + pool + "], alreadyPickedMissions = [" + alreadyPickedMissions + "]");
			Mission mission;
			// A continue in a do-while jumps to the always-true condition, so a mission needing a
			// mechanic the player lacks is simply redrawn.
			do {
				mission = pool.random().get();
				EnemyMechanicType requiredMechanic = mission.requiredMechanic();
				if (requiredMechanic != null && !enemyMechanicsManager.has(requiredMechanic))
					continue;

				System.out.println("mission = " + mission);
				boolean hasMission = false;
				for (Mission alreadyPickedMission : alreadyPickedMissions) {
					System.out.println("alreadyPickedMission = " + alreadyPickedMission);
					if (alreadyPickedMission.getId() == mission.getId())
						hasMission = true;
				}
				if (!hasMission)
					return mission;
			} while (true);
		}

	}
}
