/*
 * A stack holding one centered, bold, white, shadowed label with the appointment's title, used as
 * the first row of an appointment card.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.appointment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class AppointmentTitleView extends Stack {

    AppointmentTitleView(String appointmentTitle) {
        ShadowLabel shownTitle = UIS.shadow(UIS.boldText70(appointmentTitle, Color.WHITE));

        add(Layouts.container(shownTitle));
    }
}
