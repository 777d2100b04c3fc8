/*
 * A label that lays out with its own line height, routes color setters to its style's font color,
 * reads its color from a replaceable supplier, and runs a per-frame hook after its actions.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;

public class CustomLabel extends Label {

	private Consumer<CustomLabel> onAct = Utility.nullConsumer();
	private float lineHeight;

	private Supplier<Color> colorSupplier = () -> super.getColor();


	public CustomLabel(CharSequence text, LabelStyle style) {
		super(text, style);

		// Starts from the font's line height, so layout changes nothing until setLineHeight is
		// called.
		this.lineHeight = getBitmapFontCache().getFont().getData().lineHeight;
	}

	public void setColorSupplier(Supplier<Color> colorSupplier) {
		this.colorSupplier = colorSupplier;
	}

	public CustomLabel setLineHeight(float height) {
		lineHeight = height;
		return this;
	}

	public CustomLabel setOnAct(Consumer<CustomLabel> onAct) {
		this.onAct = onAct;
		return this;
	}

	@Override
	public void layout() {
		// The font data is shared by every label using the font, so its lineHeight and down are
		// saved and put back after layout. down is saved as well because setLineHeight changes it
		// too.
		BitmapFont.BitmapFontData data = getBitmapFontCache().getFont().getData();
		float h = data.lineHeight;
		float down = data.down;

		data.setLineHeight(lineHeight);
		super.layout();

		data.lineHeight = h;
		data.down = down;
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		this.onAct.accept(this);
	}

	@Override
	public void setColor(Color color) {
		// Writes the style's font color rather than the actor color. The style is the object
		// passed in, so labels sharing it change as well.
		getStyle().fontColor = color;
	}

	@Override
	public void setColor(float r, float g, float b, float a) {
		// Changes the fontColor object in place, so anything holding that Color instance sees the
		// change.
		getStyle().fontColor.r = r;
		getStyle().fontColor.g = g;
		getStyle().fontColor.b = b;
		getStyle().fontColor.a = a;
	}

	@Override
	public Color getColor() {
		return colorSupplier.get();
	}

	public CustomLabel alpha(float alpha) {
		// Writes alpha into whatever getColor returns, which by default is the actor color.
		getColor().a = alpha;
		return this;
	}

	public CustomLabel align(int alignment) {
		setAlignment(alignment);
		return this;
	}


}
