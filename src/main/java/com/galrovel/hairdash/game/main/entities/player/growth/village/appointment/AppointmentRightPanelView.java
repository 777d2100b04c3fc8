/*
 * Builds the village's right-hand panel: a tinted background, a left divider line and a scrollable
 * column with one AppointmentView per harvest node, in ascending node id order. Rows are numbered
 * from 1 as they are created and share a local lock among themselves. Each row can take and
 * release the caller's outer lock through this panel, which counts those holds. Callers hide the
 * panel with prepareAnimations() and then reveal it with showAction(), which enables scrolling
 * only once the slide-in ends.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.appointment;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.ResolutionConfiguration;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageConstants;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageCurrenciesResizable;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class AppointmentRightPanelView extends Stack {

    private final Lock lock;
    private final VerticalGroup rowsGroup;
    private final Array<AppointmentView> rows = new Array<>();
    private final ScrollPane scrollPane;

    /**
     * Number of outstanding takeLock calls from rows; the outer lock is released only when this
     * count returns to zero.
     */
    private int numberTimesLockTaken = 0;

    AppointmentRightPanelView(Lock lock, VillageCurrenciesResizable villageCurrenciesResizable,
            Group extraRewardActors, HDSkin skin) {

        this.lock = lock;

        AppointmentManager appointmentManager = ServiceProvider.get(AppointmentManager.class);
        Lock localLock = new Lock();

        TextureActor rightPanelBkg = Layouts.actor(skin, "Hd/UI/Editor/white_pixel").color(VillageConstants.RIGHT_PANEL_COLOR);
        TextureActor vertLine = Layouts.actor(skin, "Hd/UI/Editor/white_pixel").color(VillageConstants.VERTICAL_DIVIDER_COLOR);
        rowsGroup = Layouts.verticalGroup(51)
                .grow()
                .pad(40f);
        // Row numbers start at 1, while scrollToAppointment indexes rows from 0; row number n sits
        // at index n - 1.
        int i = 1;
        for (HarvestNode harvestNode : appointmentManager.getNodes()) {
            AppointmentRightPanelView appointmentRightPanelView = this;
            AppointmentView appointmentView = new AppointmentView(harvestNode, i,
                    villageCurrenciesResizable, extraRewardActors,
                    appointmentRightPanelView::takeLock, appointmentRightPanelView::decreaseLocksTaken,
                    localLock, skin);
            rowsGroup.addActor(appointmentView);
            rows.add(appointmentView);
            i++;
        }
        this.scrollPane = UIS.scrollPaneWithBar(rowsGroup, 20);
        // Scrolling stays disabled until showAction's slide-in finishes, so touches during the
        // entrance do not move the list.
        scrollPane.setTouchable(Touchable.disabled);

        float notchSize = ServiceProvider.get(ResolutionConfiguration.class).notchSize();
        // The background is widened by the notch size so it still reaches the screen edge on
        // devices with a notch.
        addActor(Layouts.container(rightPanelBkg).fill().width(notchSize + 953f));
        addActor(Layouts.container(Layouts.container(vertLine).width(8f).fill()).fillY().left());
        add(scrollPane);
    }

    /**
     * For example, if two rows each take the lock, the count becomes 2. The first release drops it
     * to 1 and the outer lock stays held; the second release drops it to 0 and unlocks. An extra
     * release clamps the count at 0 and calls unlock again.
     */
    private void decreaseLocksTaken() {
        numberTimesLockTaken--;
        if (numberTimesLockTaken <= 0) {
            numberTimesLockTaken = 0;
            lock.unlock();
        }
    }

    private void takeLock() {
        numberTimesLockTaken++;
        lock.lock();
    }

    void prepareAnimations() {
        setVisible(false);
    }

    AppointmentRightPanelView padRight(float padRight) {
        rowsGroup.padRight(padRight);
        return this;
    }

    CompletionBarrierAction showAction() {
        // The returned barrier is completed as the last step of the sequence, after scrolling is
        // enabled, so callers can chain on the end of the entrance.
        CompletionBarrierAction showBarrier = new CompletionBarrierAction(1);
        // Jumps the panel 953 px to the right while transparent, then makes it opaque and slides
        // it back to x = 0 in 0.1 s with a pow2Out ease.
        this.addAction(Actions.sequence(
                Actions.alpha(0f),
                Actions.visible(true),
                Actions.moveTo(953f, 0),
                Actions.alpha(1),
                Actions.moveTo(0, 0, 0.1f, Interpolation.pow2Out),
                Actions.run(() -> scrollPane.setTouchable(Touchable.enabled)),
                showBarrier
        ));
        return showBarrier;
    }

    public void onRemove() {
        // Forwards removal to every row so each one can tear itself down.
        for (AppointmentView row : rows) {
            row.onRemove();
        }
    }

    /**
     * Scroll to the appointment with the provided id if existing. Nothing happens otherwise.
     *
     * @param id the 0-indexed id of the appointment to scroll to.
     */
    public void scrollToAppointment(int id) {
        if (id < 0 || id >= rows.size) {
            return;
        }
        AppointmentView appointmentView = rows.get(id);
        // Centres the row vertically but not horizontally; the final false keeps the horizontal
        // scroll position as it is.
        scrollPane.scrollTo(appointmentView.getX(), appointmentView.getY(), appointmentView.getWidth(),
                appointmentView.getHeight(), false, true);
    }
}
