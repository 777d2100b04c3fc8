/*
 * Holds immutable before and after totals of gold, fruits and materials for one claim, as
 * HarvestNode.grantRewards fills them. Lombok adds getters, field-based equality and toString.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.appointment;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public final class NodeRewardMessage {

	@Getter
	private final int oldGold, newGold;
	@Getter
	private final int oldFruits, newFruits;
	@Getter
	private final int oldMaterials, newMaterials;

	public NodeRewardMessage(int oldGold, int newGold, int oldFruits, int newFruits, int oldMaterials, int newMaterials) {
		this.oldGold = oldGold;
		this.newGold = newGold;
		this.oldFruits = oldFruits;
		this.newFruits = newFruits;
		this.oldMaterials = oldMaterials;
		this.newMaterials = newMaterials;
	}
}
