/*
 * Receives HarvestNode state changes; the collecting and cooldown calls carry that phase's running
 * timer.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.appointment;

import com.galrovel.hairdash.game.main.entities.timers.Timer;

interface NodeObserver {
	void onStandingBy();
	void onCollecting(Timer timer);
	void onClaimable();
	void onCooldown(Timer timer);
}
