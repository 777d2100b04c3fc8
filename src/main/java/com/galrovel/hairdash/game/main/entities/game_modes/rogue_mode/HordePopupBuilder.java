/*
 * Assembles the horde-mode popup: a wrapped explanation across the top, today's missions on the
 * left, and on the right a refresh countdown, a play button and a label that opens the rankings.
 * The popup registers a missions-refresh observer with the daily missions manager so that a
 * refresh rebuilds the left column. Both the play and close paths unregister that observer before
 * removing the popup. One Lock is shared by the close button, the play button and the rankings
 * label. A mutable runnable collects work tied to the show animation: starting the live countdown
 * text and clearing the horde button focus.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.galrovel.hairdash.game.main.daily_missions.DailyMissionsManager;
import com.galrovel.hairdash.game.main.daily_missions.MissionView;
import com.galrovel.hairdash.game.main.leaderboards.LeaderboardService;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.utilities.Mutables;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public final class HordePopupBuilder extends NonOpaqueResizable {

    private HordePopupBuilder() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * onPlayPress runs only on the play path and cleanupOnClose only on the close path. Both run
     * after the observer is unregistered and before the popup is removed.
     */
    public static PopupResizable create(Runnable onPlayPress, Runnable cleanupOnClose) {
        DailyMissionsManager manager = ServiceProvider.get(DailyMissionsManager.class);
        I18NBundle bundle = TranslationManager.getTranslationBundle();
        PopupResizable popupResizable = new PopupResizable();
        Lock lock = new Lock();
        // Entries are added in two places: createTimerGroup adds the countdown updater, and the
        // focus reset is added after the holder is passed to addShowAnimation. So that last entry
        // only matters if the holder is read after create returns.
        Mutables.MutableRunnable timerRefresh = new Mutables.MutableRunnable();
        CustomLabel subText = createSubText(bundle);
        VerticalGroup rightSection = createRightSection(
                () -> {
                    manager.removeMissionsRefreshObserver();
                    onPlayPress.run();
                    popupResizable.remove();
                },
                bundle, lock, manager, timerRefresh
        );
        VerticalGroup missionsSection = createLeftSection(manager, bundle);
        // Each refresh clears the section and rebuilds the header and mission views. Only the
        // close and play buttons unregister this observer.
        manager.setMissionsRefreshObserver(() -> {
            missionsSection.clear();
            fillLeftSection(missionsSection, manager, bundle);
        });

        Table table = new Table();
        // Padding is top 100, left 70, bottom 80 and right 70. The sub text spans both columns,
        // then the defaults go back to one column for the missions and right sections.
        table.pad(100, 70, 80, 70).top();
        table.defaults().colspan(2);
        table.add(subText).growX().padBottom(25f).row();
        table.defaults().colspan(1);
        table.add(missionsSection).grow().padRight(150f).padLeft(50f);
        table.add(rightSection).growY().padRight(50f);


        // Fixes the popup's layout size at 1850 by 1150 before the header and table are added.
        popupResizable.layoutSize(1850, 1150);
        popupResizable.addFancyHeader(TranslationManager.getTranslationBundle().get("hordeHeader"));
        popupResizable.add(table);

        popupResizable.addCloseButton(lock, () -> {
            manager.removeMissionsRefreshObserver();
            cleanupOnClose.run();
            popupResizable.remove();
        });
        popupResizable.addShowAnimation(timerRefresh);
        timerRefresh
                .add(() -> ServiceProvider.get(UserExperienceManager.class).setFocusHordeButton(false));
        return popupResizable;
    }

    private static VerticalGroup createLeftSection(DailyMissionsManager manager, I18NBundle bundle) {
        VerticalGroup missionsGroup = new VerticalGroup()
                .space(12)
                .grow().bottom();
        fillLeftSection(missionsGroup, manager, bundle);
        return missionsGroup;
    }

    /**
     * Called at creation and after every refresh. The header goes in first, then one view per
     * mission from createViews, so an empty mission list leaves only the header.
     */
    private static void fillLeftSection(VerticalGroup group, DailyMissionsManager manager, I18NBundle bundle) {
        Array<MissionView> missions = manager.createViews();
        CustomLabel missionsHeader = UIS.semiBoldText40(bundle.get("todayMissions"), UIS.GREYED_OUT_LABEL_COLOR);
        group.addActor(Layouts.container(missionsHeader).padBottom(0));
        for (MissionView mission : missions) {
            group.addActor(mission);
        }
    }

    private static VerticalGroup createRightSection(Runnable onPlayPress, I18NBundle bundle, Lock lock, DailyMissionsManager manager, Mutables.MutableRunnable timerRefresh) {
        VerticalGroup timer = createTimerGroup(bundle, manager, timerRefresh);
        CustomLabel play = UIS.boldText100(TranslationManager.getTranslationBundle().get("playLabel"), UIS.GREEN_BUTTON_LABEL_COLOR);
        Container<CustomLabel> playCentered = Layouts.container(play)
                .pad(30f, 90f, 30f, 90f);
        Stack playStack = new Stack(playCentered);
        CustomLabel leaderboard = UIS.semiBoldText40(TranslationManager.getTranslationBundle().get("tapToSeeRankings"), UIS.GREYED_OUT_LABEL_COLOR);
        CustomButton playButton = UIS.green(playStack, lock, onPlayPress);
        // The handler unlocks the shared lock itself right after opening the infinite leaderboard,
        // so the play and close controls still respond afterwards.
        Layouts.addStrictLockTouchdownListener(leaderboard, lock, () -> {
            ServiceProvider.get(LeaderboardService.class).showInfiniteLeaderboard();
            lock.unlock();
        });
        // The items sit 40 apart, with an extra 160 below the timer, and the whole group is
        // aligned to the bottom.
        return Layouts.verticalGroup(40, Layouts.container(timer).padBottom(160), playButton, leaderboard)
                .bottom();
    }

    private static VerticalGroup createTimerGroup(I18NBundle bundle, DailyMissionsManager manager, Mutables.MutableRunnable timerRefresh) {
        CustomLabel refreshHeading = UIS.semiBoldText60(bundle.get("hordeRefreshTitle"), UIS.GREYED_OUT_LABEL_COLOR);
        CustomLabel timerFormatted = UIS.boldText70(manager.getFormattedTimer(), UIS.GREYED_OUT_LABEL_COLOR);
        // Until timerRefresh runs, the label keeps the text read at construction. After that,
        // every act rewrites it from manager.getFormattedTimer.
        timerRefresh.add(() -> {
            timerFormatted.setOnAct(t -> t.setText(manager.getFormattedTimer()));
        });
        return Layouts.verticalGroup(0, refreshHeading, timerFormatted);
    }

    private static CustomLabel createSubText(I18NBundle bundle) {
        CustomLabel subText = UIS.semiBoldText60(bundle.get("hordePopupText"), UIS.GREYED_OUT_LABEL_COLOR).setLineHeight(60);
        subText.setWrap(true);
        subText.align(Align.center);
        return subText;
    }
}
