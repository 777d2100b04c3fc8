/*
 * Lays out a currency widget as a right-aligned amount label followed by an icon, and turns the
 * whole stack into a tap target that runs a supplied action. Owners reach the parts through the
 * accessors and can make the widget passive with removePlusButtonAndPack.
 */
package com.galrovel.hairdash.game.main.entities.home;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class CurrencyViewHD extends Stack {
    private final Actor icon;
    private final TextureActor plusButton;
    private final ShadowLabel label;
    private final Label energy;

    public CurrencyViewHD(final Actor icon, final Runnable runnable) {
        this.icon = icon;
        final HDSkin skin = ServiceProvider.get(HDSkin.class);
        // The lock is shared with the touch-down listener below, and the callback releases it
        // right after the runnable returns.
        final Lock lock = new Lock();

        plusButton = Layouts.actor(skin, "Hd/UI/Common/btn_add");
        // The label reads FULL until an owner sets a value.
        label = UIS.shadow(UIS.boldText70("FULL", HyperCasualStyle.WHITE_TEXT_COLOR));
        energy = UIS.boldText50("", Color.WHITE);
        label.setAlignment(Align.right);

        final Table table = new Table();
        // Negative bottom padding lets the label sit slightly lower than the icon.
        table.add(label).right().padRight(18).padBottom(-8);
        table.add(icon);
        add(table);

        Layouts.addStrictLockTouchdownListener(this, lock, () -> { runnable.run(); lock.unlock(); });
    }

    public ShadowLabel label() { return label; }

    public Label energy() { return energy; }

    public TextureActor plusButton() { return plusButton; }

    public Actor icon() { return icon; }

    public void removePlusButtonAndPack() {
        plusButton.remove();
        invalidateHierarchy();
        // Disabling touch on the stack stops it and its children from receiving input, which
        // silences the listener added in the constructor.
        this.setTouchable(Touchable.disabled);
    }
}
