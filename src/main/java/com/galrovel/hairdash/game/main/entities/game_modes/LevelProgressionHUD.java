/*
 * Level-mode HUD that pins the level number at the top-left and centres a running play-time
 * readout at the top. The readout is split into large whole seconds and smaller two-digit
 * hundredths. It refreshes itself every frame from the time supplier and fades in only after the
 * level-spawn barrier action lets its sequence through.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Shows how much time player has played in levels, used to display progression when user is playing a level.
 */
class LevelProgressionHUD extends BaseProgressionHUD {

    LevelProgressionHUD(int levelId, Supplier<Float> timePlayed,
                        CompletionBarrierAction levelSpawnCompletionBarrierAction,
                        Skin uiSkin) {
        super();
        final float padLeft = 4f, bottomPadding = 0f;
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        CustomLabel levelText = UIS.boldOutlineText70("LEVEL " + levelId, ColorConstants.FONT_YELLOW_1),
                timeText2Digits = UIS.boldOutlineText140("00", Color.WHITE),
                timeText2DigitsAfterPeriod = UIS.boldOutlineText70(":00",
                        Color.WHITE);
        // Each act formats the time with two decimals in the default locale and splits it on that
        // locale's separator. For example, 12.345 becomes "12.35", giving "12" and "35". A "."
        // must be escaped because split takes a regex.
        timeText2Digits.setOnAct(text -> {
            String formattedTime = timeToFormattedString(timePlayed.get());
            char decimalSeparator = new DecimalFormat().getDecimalFormatSymbols().getDecimalSeparator();
            //noinspection all
            String[] beforePeriodAfterPeriod = formattedTime
                    .split(decimalSeparator == '.' ? "\\." : "" + decimalSeparator);
            // If no separator is found, the previous text is kept.
            if (beforePeriodAfterPeriod.length < 2) return;
            timeText2Digits.setText(beforePeriodAfterPeriod[0]);
            timeText2DigitsAfterPeriod.setText(beforePeriodAfterPeriod[1]);
        });

        // The small label sits in a group of its own size so the table cell can anchor it to the
        // bottom and raise it 15 px beside the big digits.
        BaseGroup group = new BaseGroup(0, 0, timeText2DigitsAfterPeriod.getWidth(), timeText2DigitsAfterPeriod
                .getHeight(), Touchable.disabled, false);
        group.addActor(timeText2DigitsAfterPeriod);
        Table timeWrapper = new Table();
        timeWrapper
                .add(timeText2Digits).right();
        timeWrapper
                .add(group).left()
                .bottom().padBottom(15);


        Table levelCanvas = new Table();
        levelCanvas.setFillParent(true);
        levelCanvas.left().top().padLeft(padLeft).padTop(bottomPadding);
        levelCanvas.defaults().left().top();
        levelCanvas.add(levelText).row();

        Table timeCanvas = new Table();
        timeCanvas.setFillParent(true);
        timeCanvas.top().padTop(10);
        timeCanvas.defaults().top();
        timeCanvas.add(timeWrapper);

        addActor(levelCanvas);
        addActor(timeCanvas);

        timeWrapper.getColor().a = 0f;
        // The sequence waits on the action returned by the barrier's lock() before fading the time
        // in over 0.1 s.
        timeWrapper.addAction(Actions.sequence(levelSpawnCompletionBarrierAction.lock(), Actions
                .run(() -> { }), Actions.fadeIn(0.1f)));
    }

    /**
     * Uses the default locale's symbols, matching the separator looked up in the act handler.
     */
    private String timeToFormattedString(final float time) {
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance());
        return df.format(time);
    }

    @Override
    public void updateScore(int score) {

    }

}
