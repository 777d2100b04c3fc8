/*
 * Renders text from a bitmap font at any pixel size by putting a scene2d Label inside an inner
 * group whose scale is the target size divided by the font's own size. Layout sets this outer
 * group's size to the label's unscaled size times that scale, and it runs again after each text or
 * size change. The wrap methods turn a target outer width into the label's unscaled width, and one
 * of them keeps shrinking the scale until the wrapped height fits a limit. Color, alignment and
 * style calls go straight to the inner label.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;

public class ScalableLabel extends BaseGroup implements ILabel {

    /**
     * Inner group that carries the scale; the label is its only child, so scaling it enlarges the
     * glyphs while the label's own measured size stays unscaled.
     */
    private final BaseGroup scaleMatrix = new BaseGroup(Touchable.disabled, true);
    private final Label label;
    /**
     * The font's native size, used as the divisor for every size-to-scale conversion.
     */
    private final int fontSize;
    private float constraintWidth;

    public ScalableLabel(BitmapFontWrap font, int baseNominalSize) {
        super(Touchable.disabled);
        fontSize = font.getSize();
        label = new Label(null, Utility.requireNonNull(new Label.LabelStyle(font.getFont(), Color.WHITE)));
        scaleMatrix.addActor(label);
        addActor(scaleMatrix);
        // Runs after both actors are attached so layout can measure the label; with no text yet,
        // the size comes from an empty layout.
        setSize(baseNominalSize);
    }

    /**
     * Sets the scale, then re-measures; for example, asking for 26 pixels with a 13-pixel font
     * gives scale 2, and layout doubles the label's measured width and height into this group's
     * size.
     */
    public void setSize(float toSizePixels){
        float scaleAmount = toSizePixels / (float)fontSize;

        scaleMatrix.setScale(scaleAmount);
        layout();
    }

    public ScalableLabel(String text, BitmapFontWrap font, int baseNominalSize) {
        this(font, baseNominalSize);
        setText(text);
    }

    @Override
    public Label.LabelStyle getStyle() {
        return label.getStyle();
    }

    /**
     * Both chainSetColor and color go through setColor, which tints the inner label rather than
     * this group.
     */
    public ScalableLabel chainSetColor(Color color) {
        setColor(color);
        return this;
    }

    @Override
    public void setColor(Color color) {
        label.setColor(Utility.requireNonNull(color));
    }

    public ScalableLabel color(Color color) {
        setColor(color);
        return this;
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        label.setColor(r, g, b, a);
    }

    @Override
    public Color getColor() {
        return label.getColor();
    }

    @Override
    public ScalableLabel setText(String text) {
        return text(text);
    }

    /**
     * Rejects null before touching the label, then re-measures so the outer size follows the new
     * text at the current scale.
     */
    public ScalableLabel text(String text) {
        Utility.requireNonNull(text);
        label.setText(text);
        layout();
        return this;
    }

    @Override
    public String getText() {
        return label.getText().toString();
    }

    @Override
    public void setAlignment(int alignment) {
        label.setAlignment(alignment);
    }

    @Override
    public void setWrap(boolean wrap) {
        label.setWrap(wrap);
    }

    /**
     * Sets the Label to wrap such that it's width will be the one specified
     */
    public void setWrap(float width){
        setWrapAlgo(width);
    }

    /**
     * Lowers the scale by 0.001 and wraps again until the height is at or below heightLimit; going
     * from scale 1.0 to 0.95 takes 50 passes. Each pass also widens the unscaled wrap width,
     * because width is divided by the smaller scale.
     */
    public void setWrap(float width, float heightLimit){
        while(true) {
            setWrapAlgo(width);
            if (getHeight() <= heightLimit)
                break;
            scaleMatrix.setScale(scaleMatrix.getScaleX() - 0.001f);
        }
    }

    /**
     * Turns an outer width into label space: 200 pixels at scale 2 becomes an unscaled width of
     * 100, so the wrapped lines come out 200 pixels wide on screen.
     */
    private void setWrapAlgo(float width) {
        label.setWrap(true); // This is what makes us wrap

        float scale = scaleMatrix.getScaleX();
        label.pack();

        float widthInsideLabel = width / scale;
        label.setWidth(widthInsideLabel);
        label.pack();

        // Width is set again because pack resizes the label to its preferred width, which can be
        // narrower than the wrap width; restoring it keeps the outer width equal to the requested
        // width.
        label.setWidth(widthInsideLabel); // To respond to width constraint scale
        setSize(label.getWidth() * scale, scale * label.getHeight());
    }

    @Override
    public void layout() {
        // Sizes the label to its glyph bounds, then uses only the x scale for both axes, which
        // holds because setScale(float) gives both axes the same value.
        label.pack();
        GlyphLayout layout = label.getGlyphLayout();
        label.setSize(layout.width, layout.height);
        final float scaleX = scaleMatrix.getScaleX();
        setSize(label.getWidth() * scaleX, scaleX * label.getHeight());
    }

    @Override
    public void invalidateHierarchy() {
        label.invalidateHierarchy();
    }

    @Override
    public Actor asActor() {
        return this;
    }
}
