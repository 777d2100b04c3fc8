/*
 * A round category tile showing the category's icon and its uppercase name, yellow when selected
 * and dimmed white otherwise. Touch-down goes through a lock-guarded listener: an unselected tile
 * runs the focus callback, and a selected one only releases the lock. The tile never changes its
 * own selection; CategoriesPanel calls select and unselect.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;

public class CategoryButton extends Stack {
    private final TextureActor icon;
    private final CustomLabel label;
    /**
     * Read by the touch listener to decide whether a tap focuses the category or only unlocks.
     */
    private boolean selected = false;

    CategoryButton(Runnable onFocusCallback, CharacterCustomizationData.CharmingParts type, Lock lock, HDSkin hdSkin) {
        TextureActor background = Layouts.actor(hdSkin, "Hd/UI/Common/bigger_circle").color(Color.BLACK).setAlpha(0.26f);
        icon = Layouts.actor(hdSkin, type.getIcon());
        label = UIS.semiBoldText30(type.getTypeAsName().toUpperCase(), Color.WHITE);

        Group labelGroup = new Group();

        labelGroup.addActor(Layouts.container(label));

        this.add(background);
        this.add(Layouts.container(icon).padBottom(20));
        this.add(Layouts.container(labelGroup).bottom().padBottom(30));

        Layouts.addStrictLockTouchdownListener(this, lock, () -> {
            // Re-tapping the current category runs no callback, so the lock is released here
            // directly.
            if(selected)lock.unlock();
            else onFocusCallback.run();
        });

        // Every tile starts in the unselected look.
        unselect();
    }

    void unselect() {
        selected = false;
        label.setColor(Color.WHITE);
        // Unselected labels are dimmed to 0.46 alpha while the icon stays full white.
        label.alpha(.46f);

        icon.setColor(Color.WHITE);
    }

    /**
     * Icon and label both turn yellow and the label returns to full opacity.
     */
    void select() {
        selected = true;
        label.setColor(HyperCasualStyle.YELLOW_TEXT_COLOR);
        label.alpha(1f);

        icon.setColor(HyperCasualStyle.YELLOW_TEXT_COLOR);
    }
}
