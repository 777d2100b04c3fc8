/*
 * Keeps one Leaderboard per world under keys world1 to worldN, all built in the constructor, and
 * forwards new entry lists to the matching board.
 */
package com.galrovel.hairdash.game.main.entities.leaderboards;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsManager {
	private static final String WORLD_ID_PREFIX = "world";
	private final Map<String, Leaderboard> leaderboards = new HashMap<>();
	private final int numberOfWorlds;

	public LeaderboardsManager(int numberOfWorlds) {
		this.numberOfWorlds = numberOfWorlds;
		for(int i = 1; i <= this.numberOfWorlds; i++) {
			leaderboards.put(WORLD_ID_PREFIX + i, new Leaderboard(WORLD_ID_PREFIX + i));
		}
	}

	public void replaceEntries(int world, Array<LeaderboardEntryData> data) {
		// The world number must lie in 1..numberOfWorlds, otherwise get returns null.
		leaderboards.get(WORLD_ID_PREFIX + world).replaceEntries(data);
	}

	public Actor submitScoreAndCreateView(int world, int score, boolean isDaily, int rank, HDSkin skin) {
		return null;
	}
}
