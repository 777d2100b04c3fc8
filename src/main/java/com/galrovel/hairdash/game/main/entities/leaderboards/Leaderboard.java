/*
 * Holds one board's entries in sorted order and builds a window of them around the player's entry.
 * createView splits entries into those before and after the player and balances the rows on both
 * sides; without a player entry it shows the first rows instead.
 */
package com.galrovel.hairdash.game.main.entities.leaderboards;

import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;

/**
 * Sorted entries of a leaderboard
 */
class Leaderboard {
	private final String id;
	private Array<LeaderboardEntryData> entries = new Array<>();

	public Leaderboard(String id) {
		this.id = id;
	}

	void replaceEntries(Array<LeaderboardEntryData> newEntries) {
		entries.clear();
		entries.addAll(newEntries);
		entries.sort();
	}

	private void addEntry(final LeaderboardEntryData entry) {
		entries.add(entry);
	}

	VerticalGroup createView(int desiredEntries, HDSkin skin) {
		final VerticalGroup vg = new VerticalGroup().grow().space(10);
		Array<LeaderboardEntryData> head = new Array<>();
		Array<LeaderboardEntryData> tail = new Array<>();
		boolean found = false;
		LeaderboardEntryData player = null;
		for (final LeaderboardEntryData entry : entries) {
			if (entry.isPlayer()) {
				player = entry;
				found = true;
			} else if (!found) {
				head.add(entry);
			} else if (found) {
				tail.add(entry);
			}
		}

		// Example: 7 desired gives 3 above and 3 below the player; with only 1 entry above, the 2
		// missing move below, giving 1, the player and 5, then capped by the entries that exist.
		int currentTail = (desiredEntries - 1) / 2;
		int currentHead;
		if(!found) {
			currentTail = 0;
			currentHead = desiredEntries;
		} else {
			currentHead = currentTail;
		}

		// Entries missing above the player are shown below instead
		if (currentHead > head.size) {
			int missing = currentHead - head.size;
			currentHead -= missing;
			currentTail += missing;
		}

		if (currentTail > tail.size)
			currentTail = tail.size;

		if(found) {
			// Counts down so the rows nearest the player, the last ones in head, are added in
			// order.
			for (int i = currentHead; i > 0; i--)
				vg.addActor(head.get(head.size - i).createView());

			vg.addActor(player.createView());

			for (int i = 0; i < currentTail; i++)
				vg.addActor(tail.get(i).createView());
		} else {
			for(int i = 0; i < currentHead; i++)
				vg.addActor(head.get(i).createView());
		}


		return vg;
	}
}
