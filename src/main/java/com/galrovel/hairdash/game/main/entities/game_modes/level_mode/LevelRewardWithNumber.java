/*
 * Builds a reward tile: a dark background inset 50 px from the left inside a 255 by 130 box, an
 * icon hanging past its left edge, and a right-aligned number. The two factories differ only in
 * icon, icon scale (0.9 for gems, 2 for XP) and number color (blue for gems, yellow for XP).
 */
package com.galrovel.hairdash.game.main.entities.game_modes.level_mode;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;

public class LevelRewardWithNumber extends Stack {

    /**
     * Private, so tiles are only made through gemsReward and xpReward.
     */
    private LevelRewardWithNumber(final Actor icon, final int number, final Color numberColor) {
        final CustomLabel label = UIS.boldText70(String.valueOf(number), numberColor);

        final Actor levelRewardBackground = UIS.darkBkg();
        final Stack orderedStack = new Stack();
        // Children of a Stack draw in add order: background first, then icon, then number. The 50
        // px left inset leaves room for the icon to overlap the background's edge.
        orderedStack.add(Layouts.container(Layouts.container(levelRewardBackground).fill().padLeft(50f).padTop(20f).padBottom(20f)).size(255f, 130f).fill());
        // The negative left pad pushes the icon 30 px outside its container.
        orderedStack.add(Layouts.container(icon).left().padLeft(-30f));
        orderedStack.add(Layouts.container(label).right().padRight(20f));
        add(Layouts.container(orderedStack));
    }

    public static LevelRewardWithNumber gemsReward(final int nb, final HDSkin skin) {
        final Actor gemImage = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Common/icon_gem"), 0.9f);
        return new LevelRewardWithNumber(gemImage, nb, UIS.BLUE_BUTTON_LABEL_COLOR);
    }

    public static LevelRewardWithNumber xpReward(final int nb, final HDSkin skin) {
        final Actor xpImage = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Common/xp_token"), 2f);
        return new LevelRewardWithNumber(xpImage, nb, ColorConstants.FONT_YELLOW_1);
    }
}
