/*
 * Full-screen pre-game popup for Horde mode: an explanation line across the top, the day's mission
 * views on the left, and a refresh timer above a green PLAY button on the right. The constructor
 * reports the screen change to analytics, builds each section, and registers a refresh observer on
 * the DailyMissionsManager that rebuilds the mission column. Work meant for display time, namely
 * starting the timer's per-frame update and clearing the horde-button focus flag, is queued in a
 * MutableRunnable and run by show(). Pressing PLAY runs the start callback and then removes the
 * popup.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.galrovel.hairdash.game.main.daily_missions.DailyMissionsManager;
import com.galrovel.hairdash.game.main.daily_missions.MissionView;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.utilities.Mutables;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class HordePreEventResizable extends NonOpaqueResizable {
    /**
     * Deferred display-time actions; the timer group adds its updater during construction and the
     * focus reset is added after it.
     */
    private final Mutables.MutableRunnable onShowRunnable;

    public HordePreEventResizable(Runnable onHordeButtonStart, Lock lock) {
        setTouchable(Touchable.childrenOnly);
        ServiceProvider.get(AnalyticsManager.class).onScreenChanged("RoguePreEvent");
        DailyMissionsManager dailyMissionsManager = ServiceProvider.get(DailyMissionsManager.class);
        I18NBundle bundle = TranslationManager.getTranslationBundle();
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        this.onShowRunnable = new Mutables.MutableRunnable();
        TextureRegionDrawable drawable = new TextureRegionDrawable(skin.getRegion("Hd/UI/Common/common_background"));
        CustomLabel subText = createSubText(bundle);
        // The start callback runs before remove(), so it executes while the popup is still
        // attached to its parent.
        VerticalGroup rightGroup = createRightSection(()->{
            onHordeButtonStart.run();
            remove();
        }, bundle,skin,lock,dailyMissionsManager,onShowRunnable);

        VerticalGroup leftGroup = createLeftSection(dailyMissionsManager,bundle);
        // On a missions refresh the left column is emptied and refilled: the header label again,
        // then views newly created by the manager.
        dailyMissionsManager.setMissionsRefreshObserver(() -> {
            leftGroup.clear();
            fillLeftSection(leftGroup,dailyMissionsManager,bundle);
        });

        Table table = new Table();
        // Padding is top 100, left 70, bottom 80, right 70; the first row's subtitle spans both
        // columns, and resetting colspan to 1 puts missions and the right section side by side in
        // the second row.
        table.pad(100,70,80,70).top();
        table.defaults().colspan(2);
        table.add(subText).growX().padBottom(25).row();
        table.defaults().colspan(1);
        table.add(leftGroup).grow().padRight(150).padLeft(50);
        table.add(rightGroup).growY().padRight(50);
        // Background table fills the popup, is inset 115 at the top and 250 at the bottom, and
        // draws the common background behind the stacked content.
        Table bg = new Table(skin);
        bg.padBottom(250).padTop(115);
        bg.setFillParent(true);
        bg.background(drawable);
        bg.stack(table).grow();
        addActor(bg);
        onShowRunnable.add(() -> ServiceProvider.get(UserExperienceManager.class).setFocusHordeButton(false));
    }

    @Override
    public void show() {
        super.show();
        // Runs the queued actions each time the popup is shown, after the superclass show.
        onShowRunnable.run();
    }

    private static VerticalGroup createLeftSection(DailyMissionsManager manager,I18NBundle bundle) {
        final VerticalGroup group = new VerticalGroup().space(12).grow().bottom();
        fillLeftSection(group, manager,bundle);
        return group;
    }

    /**
     * Used both at creation and on each refresh; adds the "todayMissions" header, then one view
     * per mission from createViews.
     */
    private static void fillLeftSection(VerticalGroup group, DailyMissionsManager manager,I18NBundle bundle) {
        Array<MissionView> views = manager.createViews();
        group.addActor(Layouts.container(UIS.semiBoldText40(bundle.get("todayMissions"),UIS.GREYED_OUT_LABEL_COLOR)).padBottom(0));
        for (MissionView view : views) {
            group.addActor(view);
        }
    }

    /**
     * Stacks the timer group, padded 160 below, over the PLAY button with 40 spacing, aligned to
     * the bottom; the lock is passed to the green button.
     */
    private static VerticalGroup createRightSection(Runnable onHordeButtonStart,I18NBundle bundle,HDSkin skin,Lock lock,DailyMissionsManager dailyMissionsManager,
                                                    Mutables.MutableRunnable onShow) {
        VerticalGroup timerGroup = createTimerGroup(bundle,dailyMissionsManager,onShow);
        Container label = Layouts.container(UIS.boldText100("PLAY",UIS.GREEN_BUTTON_LABEL_COLOR)).pad(30,90,30,90);
        CustomButton startButton =UIS.green(new Stack(label),lock,onHordeButtonStart);
        VerticalGroup group = Layouts.verticalGroup(40, Layouts.container(timerGroup).padBottom(160),startButton).bottom();
        return group;
    }

    private static Stack createLivesGroup(HDSkin skin, DailyMissionsManager dailyMissionsManager) {
        Actor bkg = UIS.darkBkg();
        // Shows current over maximum energy, for example "3/5"; the registered observer later
        // replaces the text directly.
        CustomLabel label = UIS.boldText70(dailyMissionsManager.getCurrentEnergy() + "/" + dailyMissionsManager.getMaxEnergy(), ColorConstants.FONT_YELLOW_1);
        dailyMissionsManager.registerEnergyViewObserver(label::setText);
        HorizontalGroup horizontalGroup = Layouts.horizontalGroup(35, label,
                Layouts.actor(skin, "Hd/UI/Energy/status_icon_soul_gem"));
        return new Stack(bkg, Layouts.container(horizontalGroup).pad(33,93,33,93));
    }

    /**
     * The timer label shows the formatted time from creation, but its per-frame refresh is
     * installed only when show() runs the queued actions.
     */
    private static VerticalGroup createTimerGroup( I18NBundle bundle,  DailyMissionsManager dailyMissionsManager, Mutables.MutableRunnable onShow) {
        CustomLabel title = UIS.semiBoldText60(bundle.get("hordeRefreshTitle"),UIS.GREYED_OUT_LABEL_COLOR);
        CustomLabel timer = UIS.boldText70(dailyMissionsManager.getFormattedTimer(),UIS.GREYED_OUT_LABEL_COLOR);
        Runnable setOnAct = () -> {
            timer.setOnAct(l -> {
                l.setText(dailyMissionsManager.getFormattedTimer());
            });
        };
        onShow.add(setOnAct);
        VerticalGroup group = Layouts.verticalGroup(0, title, timer);
        return group;
    }

    private static CustomLabel createSubText(I18NBundle bundle){
        // Wrapped and centered with a 60-unit line height so long translated text breaks across
        // lines.
        CustomLabel label = UIS.semiBoldText60(bundle.get("hordePopupText"),UIS.GREYED_OUT_LABEL_COLOR).setLineHeight(60);
        label.setWrap(true);
        label.align(Align.center);
        return label;
    }
}
