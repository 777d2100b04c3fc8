/*
 * Lays out a "Ranks" heading over a table with one row for each rank present in the world data's
 * rank map. Ranks are visited in the fixed order A, AA, S, SS. Each row holds a ranking icon, the
 * count in yellow, a spacer and the rank label in its own colour.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class RanksSection extends Table {

	RanksSection(WorldsPane.WorldData data, HDSkin skin) {
		CustomLabel ranks = UIS.boldText50("Ranks", UIS.GREYED_OUT_LABEL_COLOR);
		top().padRight(50);
		add(ranks).padTop(-10).row();

		Table ranksTable = new Table();
		for (WorldRank rank : new WorldRank[] {WorldRank.A_RANK, WorldRank.AA_RANK, WorldRank.S_RANK, WorldRank.SS_RANK}) {
			Integer entry = data.getRanks().get(rank);
			// A rank with no map entry gets no row, so the table can end up empty.
			if (entry != null) {
				CustomLabel rankLabel = UIS.boldText70(rank.getLabel(), rank.getColor());
				CustomLabel entryLabel = UIS.semiBoldText60(entry.toString(), ColorConstants.FONT_YELLOW_1);
				ranksTable.add(Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/menu_ranking"), 0.5f)).padRight(10).padBottom(-5);
				ranksTable.add(entryLabel).left();
				// This spacer takes all the spare width and pushes the rank label to the right
				// edge of the 500-wide table.
				ranksTable.add(new Actor()).expandX();
				ranksTable.add(rankLabel);
				// The top padding goes on the next row, so the first row sits flush under the
				// heading.
				ranksTable.row().padTop(20);
			}
		}
		add(ranksTable).grow().width(500).padTop(-20);
	}
}
