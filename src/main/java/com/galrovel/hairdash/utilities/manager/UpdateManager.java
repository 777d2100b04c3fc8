/*
 * Holds a fixed list of patch notes built in the constructor and shows the ones the player has not
 * read as popups, one after another. lastRead, an index into that list, moves to the end as soon
 * as the unread notes are taken, and UpdateData keeps it in the save. onShow keeps the given Lock
 * locked until every shown popup is closed, chaining the popups with CompletionBarrierAction
 * counters. UpdateBuilder numbers each note from a static counter that every build call
 * increments.
 */
package com.galrovel.hairdash.utilities.manager;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.text.DateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

import lombok.Data;
import lombok.EqualsAndHashCode;

public class UpdateManager implements SaveDataIOObserver {
    /**
     * lastRead counts against position in this array, so new notes must be appended at the end to
     * show up as unread.
     */
    private final Array<String> patchNotes = new Array<>();

    public UpdateManager() {
        // The counter is static and starts at 1, so the first UpdateManager numbers these two
        // notes 1 and 2 and leaves the counter at 3; a second instance would number them 3 and 4.
        patchNotes.add(
                UpdateBuilder.of()
                        .date(13, 5, 2019)
                        .change("Tutorials", "Tutorials are now active in Adventure mode. " +
                                "Stage 1 acts as the [GOLD]tutorial area[] and will teach you about the basics of Hair Dash." +
                                " A tutorial has also been added to the Horde shop.")
                        .change("Adventure", "First stage has been overhauled" +
                                " to reflect the new tutorial.")
                        .change("Misc", "Various fixes following feedback from testers," +
                                " such as descriptions added to the Horde shop's items, passives layout in shop, etc.")
                        .build()
        );
        patchNotes.add(
                UpdateBuilder.of()
                        .date(15, 5, 2019)
                        .change("Test", "Test text")
                        .change("Works", "It does work")
                        .build()
        );
        // Added as a plain string without the builder, so it takes index 2 but has no number and
        // does not advance the counter.
        patchNotes.add("HAIR DASH IMPORTANT NOTICE\n\nWe are currently preparing some [GOLD]very big[] updates to the game!" +
                " These will take some weeks and we hope you will stick with us.\n\nIf you want to stay" +
                " up-to-date to what we are working on, [GOLD]join our Discord server at chat.example/invite ![]" +
                "\n\nThank you for your support and we hope to see you there!");
    }

    private int lastRead = 0;

    /**
     * Returns the notes from lastRead to the end and marks them read at once, before they are
     * shown. With lastRead 1 and three notes it returns indices 1 and 2 and sets lastRead to 3. A
     * saved lastRead above the size yields nothing and is pulled back to the size.
     */
    private Array<String> getUnread() {
        if (lastRead == patchNotes.size) {
            return new Array<>();
        }
        final Array<String> unread = new Array<>();
        for (int i = lastRead ; i < patchNotes.size ; i++) {
            unread.add(patchNotes.get(i));
        }
        lastRead = patchNotes.size;
        return unread;
    }

    public void onShow(final Lock glomToHDIM) {
        final Array<String> unread = getUnread();
        glomToHDIM.lock();
        final CompletionBarrierAction unlockGlomAction = new CompletionBarrierAction(unread.size + 1, glomToHDIM::unlock); // +1 in case we display nothing
        // Holds back the first popup until every popup has been queued
        final CompletionBarrierAction triggerAfterall = new CompletionBarrierAction(1);
        // This single hit is the extra count, so with nothing unread it is the only hit; otherwise
        // each popup's close button supplies one of the remaining unread.size hits.
        unlockGlomAction.hit();
        if (unread.size == 0) {
            return;
        }
        // The first popup waits on triggerAfterall and each later one waits on the removeAfter
        // barrier of the popup before it, so only one is visible at a time. removeIndex(0) takes
        // the first note out so that the loop covers the rest.
        CompletionBarrierAction lastAction = showResizable(unread.removeIndex(0), triggerAfterall, unlockGlomAction);
        for (final String msg : unread) {
            lastAction = showResizable(msg, lastAction, unlockGlomAction);
        }
        triggerAfterall.hit();
    }

    /**
     * @param action non null
     */
    private CompletionBarrierAction showResizable(String msg, final CompletionBarrierAction action, final CompletionBarrierAction unlockPreviousAction) {
        // Adds the popup to the stage hidden, then runs an action sequence that first runs the
        // Action from action.lock() and then makes the popup visible and shows it. This popup's
        // close button hits the returned barrier, which gates the next popup.
        final PopupResizable resizable = new PopupResizable();
        final CompletionBarrierAction removeAfter = new CompletionBarrierAction(1);
        final CustomLabel label = UIS.semiBoldText60(msg, UIS.BEIGE_LABEL_COLOR);
        label.setLineHeight(65);
        label.setWrap(true);
        // The flag is set on the font's shared BitmapFontData, so it applies to every label
        // drawing with that font, and it lets the colour tags in the notes render.
        label.getStyle().font.getData().markupEnabled = true;
        final ScrollPane textWrapper = UIS.scrollPane(label);
        final Table textWrapperWrapper = new Table();
        textWrapperWrapper.pad(100, 100, 65, 65).setFillParent(true);
        textWrapperWrapper.add(textWrapper).grow();
        resizable.addFancyHeader("Update");
        resizable.layoutSize(1400, 1000);
        resizable.add(textWrapperWrapper);
        // Closing hits removeAfter to release the next popup, counts one closed popup toward
        // unlocking the caller's Lock, and then removes the popup.
        resizable.addCloseButton(new Lock(), () -> {
            removeAfter.hit();
            unlockPreviousAction.hit();
            resizable.remove();
        });
        ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(resizable);
        resizable.setVisible(false);
        resizable.addAction(Actions.sequence(action.lock(), Actions.run(() -> { // Perform this when glommed action is finished
            resizable.setVisible(true);
            resizable.show();
        })));
        return removeAfter;
    }

    @Override
    public void onLoad(SerializableSaveData data) {
        // data must be an UpdateData or the cast throws ClassCastException.
        lastRead = ((UpdateData) data).lastRead;
    }

    @Override
    public void onSave(SerializableSaveData data) {
        ((UpdateData) data).lastRead = lastRead;
    }

    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class UpdateData extends SerializableSaveData {
        public static final int CURRENT_VERSION = 1;
        private int lastRead;

        @Override
        public void initializeDefaultValues() {
            // Reads the static counter at the moment defaults are set. After one UpdateManager has
            // been built the counter is 3, giving 2, so the two numbered notes count as read and
            // only the notice at index 2 is shown. Before any is built the counter is 1, giving 0,
            // and all notes are unread.
            lastRead = UpdateBuilder.updateNb - 1;
        }
    }

    private static class UpdateBuilder {
        private static int updateNb = 1;
        private String date;
        private final Array<String> changes = new Array<>();

        private UpdateBuilder date(int day, int month, int year) {
            // The short date style follows the device's default locale, so the same date reads
            // differently on different devices.
            final DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
            final GregorianCalendar cal = new GregorianCalendar();
            // Calendar months are zero-based
            cal.set(year, month - 1, day);
            date = format.format(cal.getTime());
            return this;
        }

        private UpdateBuilder change(String title, String text) {
            // The title is wrapped in colour markup, which renders only because showResizable
            // enables markup on the font.
            changes.add("[GOLD]" + title + "[]: " + text);
            return this;
        }

        private String build() {
            final StringBuilder stringBuilder = new StringBuilder();
            // The number is read before the updateNb++ below, so every call uses up one number
            // even if its text is never added.
            stringBuilder.append("Hair Dash update n°").append(updateNb).append("\n")
                    .append(date).append("\n\n")
            .append("Greetings warrior! Here's the rundown of what's new:")
            .append("\n\n");
            for (final String change : changes) {
                stringBuilder.append("- ").append(change).append("\n\n");
            }
            stringBuilder.append("See you on the battlefield, warrior!");
            updateNb++;
            return stringBuilder.toString();
        }

        private static UpdateBuilder of() {
            return new UpdateBuilder();
        }
    }

}
