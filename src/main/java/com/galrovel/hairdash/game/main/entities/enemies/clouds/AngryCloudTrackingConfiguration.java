/*
 * Holds the settings for one AngryCloud run: how long each approach takes, the queue of pauses
 * before each strike, and the target to follow. The cloud pops entries from attackDelays as it
 * attacks, so one run uses up an instance. The factories build one-strike and two-strike plans
 * whose target is made from targetX and the number of delays.
 */
package com.galrovel.hairdash.game.main.entities.enemies.clouds;

import com.badlogic.gdx.utils.Array;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
@EqualsAndHashCode
public final class AngryCloudTrackingConfiguration {

	/**
	 * Approach time in seconds that both factories use.
	 */
	private static final float TIME_TO_GET_TO_TARGET = 0.4f;

	private final float timeToGetToTarget;
	private final Array<Float> attackDelays;
	private final CloudTrackedTarget target;

	public AngryCloudTrackingConfiguration(float timeToGetToTarget, Array<Float> attackDelays, CloudTrackedTarget target) {
		this.timeToGetToTarget = timeToGetToTarget;
		this.attackDelays = attackDelays;
		this.target = target;
	}

	public static AngryCloudTrackingConfiguration attackOnce(float targetX) {
		Array<Float> delays = Array.with(0.5f);
		return new AngryCloudTrackingConfiguration(TIME_TO_GET_TO_TARGET, delays, CloudTrackedTarget.trackedPosition(targetX, delays.size));
	}

	public static AngryCloudTrackingConfiguration attackTwice(float targetX) {
		Array<Float> delays = Array.with(0.5f, 0.4f);
		return new AngryCloudTrackingConfiguration(TIME_TO_GET_TO_TARGET, delays, CloudTrackedTarget.trackedPosition(targetX, delays.size));
	}
}
