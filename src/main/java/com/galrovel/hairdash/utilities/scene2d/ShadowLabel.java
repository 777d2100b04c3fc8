/*
 * Draws a drop shadow under another label. A plain Label copy of the source's text and style is
 * tinted with the shadow color, offset, and added first so the source draws over it. Text,
 * alignment, wrap and size changes go to both labels, while layout and measured size come from the
 * source alone. Color is split: setColor tints this group and the source, getColor reads the
 * source, and getBaseColor reads the group.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Utility;

public class ShadowLabel extends BaseGroup implements ILabel {

    private final ILabel srcLabel;
    private final Label shadow;

    ShadowLabel(ILabel srcLabel, float offsetX, float offsetY, Color shdColor) {
        this.srcLabel = srcLabel;
        shadow = new Label(srcLabel.getText(), srcLabel.getStyle());
        shadow.setColor(shdColor);
        Actor srcAsActor = srcLabel.asActor();
        shadow.setPosition(offsetX, offsetY);
        // Goes through setText so both texts are set and layout runs once during construction.
        setText(srcLabel.getText());
        // Child order sets draw order, so the source added next draws on top of the shadow.
        addActor(shadow);
        addActor(srcAsActor);
    }

    @Override
    public void layout() {
        srcLabel.layout();
        Layouts.copySize(this, srcLabel.asActor());
    }

    @Override
    public String getText() {
        return srcLabel.getText();
    }

    @Override
    public ShadowLabel setText(String text) {
        srcLabel.setText(text);
        shadow.setText(text);
        layout();
        return this;
    }

    @Override
    public Label.LabelStyle getStyle() {
        return srcLabel.getStyle();
    }

    @Override
    public void setColor(Color color) {
        super.setColor(Utility.requireNonNull(color));
        srcLabel.asActor().setColor(color);
    }

    /**
     * @return the Group color rather than the label itself
     */
    public Color getBaseColor(){
        return super.getColor();
    }

    @Override
    public Color getColor() {
        return srcLabel.asActor().getColor();
    }

    @Override
    public void setAlignment(int alignment) {
        srcLabel.setAlignment(alignment);
        shadow.setAlignment(alignment);
    }

    @Override
    public void setWrap(boolean wrap) {
        srcLabel.setWrap(wrap);
        shadow.setWrap(wrap);
    }

    @Override
    public void setHeight(float height) {

        // Group, source and shadow are all set to the same height so the three share one box;
        // setWidth does the same for width.
        super.setHeight(height);
        srcLabel.asActor().setHeight(height);
        shadow.setHeight(height);
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        srcLabel.asActor().setWidth(width);

        shadow.setWidth(width);
    }

    @Override
    public void clear() {
        clearActions();
        clearListeners();
    }

    public Actor getSrcActor() {
        return srcLabel.asActor();
    }

    @Override
    public void invalidateHierarchy() {
        // Invalidates both children but not this group.
        srcLabel.invalidateHierarchy();
        shadow.invalidateHierarchy();
    }

    @Override
    public Actor asActor() {
        return this;
    }
}
