package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * A resource icon followed by its amount as shadowed bold text, on one row.
 */
public class ResourceCounter extends Table {

    public ResourceCounter(String iconRegion, String text, Color textColor, Skin skin) {
        add(Layouts.actor(skin, iconRegion));
        add(UIS.shadow(UIS.boldText70(text, textColor))).padLeft(10);
    }
}
