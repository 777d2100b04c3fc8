/*
 * A ScalableLabel that runs a replaceable Runnable on every frame, after its normal act
 * processing. changeOnAct swaps the Runnable and returns the label for chaining.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;

public class DynamicScalableLabel extends ScalableLabel {

	/**
	 * Starts as a no-op, so act does nothing extra until changeOnAct is called.
	 */
	private Runnable onAct = Utility.nullRunnable();


	public DynamicScalableLabel(BitmapFontWrap font, int baseFontSize) {
		super(font, baseFontSize);
	}

	public DynamicScalableLabel(String text, BitmapFontWrap font, int baseFontSize) {
		super(text, font, baseFontSize);
	}

	public DynamicScalableLabel changeOnAct(Runnable onAct) {
		this.onAct = onAct;
		return this;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		onAct.run();
	}

	@Override
	public void invalidateHierarchy() {
		super.invalidateHierarchy();
	}
}
