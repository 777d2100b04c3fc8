package com.galrovel.hairdash.utilities.scene2d.showable;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Table that its owner reveals with show(); subclasses add what happens on appearing.
 */
public class ShowableTable extends Table {

    public void show() {
        setVisible(true);
    }
}
