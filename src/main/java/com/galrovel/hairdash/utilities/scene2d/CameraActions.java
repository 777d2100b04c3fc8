/*
 * Builds scene2d Actions that animate an OrthographicCamera instead of an actor: zoom to a value,
 * move to a position, or move by an offset. Each action changes the camera fields every frame and
 * calls camera.update so the matrices follow. Start values are read when the action begins, not
 * when it is created, so the actions can be chained after other camera changes.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.RelativeTemporalAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.galrovel.hairdash.utilities.Utility;

public class CameraActions {

	public static Action zoomTo(float target, float duration, OrthographicCamera camera) {
		return zoomTo(target, duration, camera, Interpolation.linear);
	}

	public static Action zoomTo(float targetZoom, float duration, OrthographicCamera camera, Interpolation interpolation) {
		Utility.requireNonNull(camera);
		Utility.requireNonNull(interpolation);
		return new TemporalAction(duration, interpolation) {
			private float startZoom;
			private float amount;

			// Capturing the start in begin makes a delayed or sequenced zoom start from the zoom
			// at that moment.
			@Override protected void begin() {
				startZoom = camera.zoom;
				amount = targetZoom - startZoom;
				super.begin();
			}

			@Override protected void update(float percent) {
				// For example, going from zoom 1 to targetZoom 2 gives 1.5 at percent 0.5.
				camera.zoom = startZoom + amount * percent;
				camera.update();
			}
		};
	}

	public static Action moveTo(float x, float y, float duration, OrthographicCamera camera) {
		return moveTo(x, y, duration, Interpolation.linear, camera);
	}

	public static Action moveTo(float x, float y, float duration, Interpolation interpolation, OrthographicCamera camera) {
		Utility.requireNonNull(interpolation);
		Utility.requireNonNull(camera);
		return new TemporalAction(duration, interpolation) {
			private float startX, startY;

			@Override protected void begin() {
				startX = camera.position.x;
				startY = camera.position.y;
				super.begin();
			}

			@Override protected void update(float percent) {
				// Only x and y are interpolated; z keeps its current value.
				camera.position.set(startX + (x - startX) * percent, startY + (y - startY) * percent, camera.position.z);
				camera.update();
			}
		};
	}

	public static Action moveBy(float amountX, float amountY, float duration, OrthographicCamera camera) {
		return moveBy(amountX, amountY, duration, Interpolation.linear, camera);
	}

	public static Action moveBy(float amountX, float amountY, float duration, Interpolation interpolation, OrthographicCamera camera) {
		Utility.requireNonNull(interpolation);
		Utility.requireNonNull(camera);
		class CameraMoveBy extends RelativeTemporalAction {
			private float xAmount = amountX, yAmount = amountY;

			/**
			 * RelativeTemporalAction passes the change in percent since the last frame, and these
			 * changes add up to 1. The camera therefore moves by exactly the amounts in total, and
			 * the move combines with other motion applied to the camera at the same time.
			 */
			@Override protected void updateRelative(float percentDelta) {
				camera.position.x += xAmount * percentDelta;
				camera.position.y += yAmount * percentDelta;
				camera.update();
			}

			public void setAmount(float x, float y) {
				xAmount = x;
				yAmount = y;
			}

			public float getAmountX() {
				return xAmount;
			}

			public void setAmountX(float x) {
				xAmount = x;
			}

			public float getAmountY() {
				return yAmount;
			}

			public void setAmountY(float y) {
				yAmount = y;
			}
		}

		CameraMoveBy by = new CameraMoveBy();
		by.setAmount(amountX, amountY);
		by.setDuration(duration);
		by.setInterpolation(interpolation);
		return by;
	}
}
