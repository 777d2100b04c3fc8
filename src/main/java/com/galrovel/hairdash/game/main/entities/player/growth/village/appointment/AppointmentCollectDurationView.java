package com.galrovel.hairdash.game.main.entities.player.growth.village.appointment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.utils.I18NBundle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;

/**
 * Hourglass badge with the time a collect of the node takes, for example "4h" or "5min".
 */
class AppointmentCollectDurationView extends HorizontalGroup {

    AppointmentCollectDurationView(int collectDurationSeconds, HDSkin skin) {
        space(10);
        addActor(Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/icon_sandglass"), 0.6f));
        addActor(UIS.shadow(UIS.semiBoldText40(formatDuration(collectDurationSeconds), Color.WHITE)));
    }

    /**
     * Hours, minutes and seconds with the bundle's abbreviations, leaving out the parts that are
     * 0: 3600 gives "1h", 5400 "1h30min", 3 "3s".
     */
    static String formatDuration(int totalSeconds) {
        I18NBundle bundle = TranslationManager.getTranslationBundle();
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        StringBuilder text = new StringBuilder();
        if (hours > 0) {
            text.append(hours).append(bundle.get("hoursAbbreviation"));
        }
        if (minutes > 0) {
            text.append(minutes).append(bundle.get("minutesAbbreviation"));
        }
        if (seconds > 0 || text.length() == 0) {
            text.append(seconds).append(bundle.get("secondsAbbreviation"));
        }
        return text.toString();
    }
}
