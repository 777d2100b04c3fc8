/*
 * Plain holder for one sale offer: its currency, consumable and cosmetic contents, an image as a
 * Base64 string, an identifier and an end time. gems and gold are final, and this constructor sets
 * them to zero. All other fields are public and mutable, and the two lists start empty and are
 * never replaced. level, imageBase64, identifier and endTime keep Java defaults until set.
 */
package com.galrovel.hairdash.utilities.manager.iap;

import java.util.ArrayList;
import java.util.List;

public class SaleData {
	public final int gems;
	public final int gold;
	public int laurels;
	public int revivePotions;
	public int shieldPotions;
	public int chargeBoosters;
	public int durationBoosters;
	public int critsPotions;
	public int slowmoScrolls;
    public int scoreScrolls;
    public int shieldScrolls;
    public int killallScrolls;
	public int level;
	public final List<String> categories;
	public final List<String> skins;
	public String imageBase64;
	public String identifier;
	public long endTime;

	public SaleData() {
		gems = 0;
		gold = 0;
		laurels = 0;
        slowmoScrolls = 0;
        scoreScrolls = 0;
        shieldScrolls = 0;
		killallScrolls = 0;
		revivePotions = 0;
		chargeBoosters = 0;
		durationBoosters = 0;
		shieldPotions = 0;
		critsPotions = 0;
		categories = new ArrayList<>();
		skins = new ArrayList<>();
	}

	@Override public String toString()
	{
        // Only gold and gems are reported; the other contents do not appear in the output.
        return "gold: " + gold + ", gems: " + gems;
	}
}
