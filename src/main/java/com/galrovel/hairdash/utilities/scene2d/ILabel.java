/*
 * Common calls for label types (style, text, wrap, alignment and layout), with asActor returning
 * the scene2d actor to add to a group.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public interface ILabel
{
    Label.LabelStyle getStyle();

    String getText();

    void invalidateHierarchy();

    ILabel setText(String text);

    Actor asActor();

    void layout();

    void setWrap(boolean wrap);

    void setAlignment(int alignment);
}
