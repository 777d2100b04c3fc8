/*
 * Displays a health bonus as a red plus sign, a row of gained hearts and the life header, placed
 * in a horizontal row 20 apart. bonusUpdated builds a new hearts row for the new amount and sets
 * it into the same container, so the container's padding and doubled scale carry over.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.player_heart_view;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;

public class TrainingStatsHealthBonus extends HorizontalGroup {

    private final Container<HeartsLayout> heartGain;

    public TrainingStatsHealthBonus(int initialDifference) {
        Label plus = UIS.extraBold140("+", Color.RED);
        heartGain = Layouts.container(HeartsLayout.createWithNoBump(initialDifference));
        // Transform is enabled so that the container can draw its hearts at twice their size.
        heartGain.setTransform(true);
        heartGain.setScale(2f);
        CustomLabel lifeHeader = UIS.boldText80(TranslationManager.getTranslationBundle().get("lifeHeader"), Color.WHITE);
        addActor(plus);
        // The negative bottom padding reduces the height the container asks for by 20 units.
        addActor(heartGain.padRight(80).padBottom(-20));
        addActor(lifeHeader);
        space(20);
    }

    public void bonusUpdated(int newlifeUpdated) {
        heartGain.setActor(HeartsLayout.createWithNoBump(newlifeUpdated));
    }
}
