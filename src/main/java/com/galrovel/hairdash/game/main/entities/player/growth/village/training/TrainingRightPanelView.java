/*
 * Builds the right-hand training panel: a background, a thin divider on the left edge, a stats bar
 * fixed at the top and a scrollable column of training rows beneath it. The constructor reads
 * player meta stats, the trainings and the current chapter id from ServiceProvider, then creates a
 * TrainingView for each training that canShow accepts, all sharing one stats bar, parent group and
 * lock. prepareAnimations hides the panel, and showAction later slides it in and only then enables
 * touch on the list. onRemove must be called when the panel is discarded so each row unregisters
 * its observers.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.training;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.ResolutionConfiguration;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldManager;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.growth.village.StatsBar;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageConstants;
import com.galrovel.hairdash.game.main.entities.player.player_stats.PlayerMetaStats;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class TrainingRightPanelView extends Stack {

    /**
     * Touch is disabled in the constructor and re-enabled only at the end of showAction, so the
     * rows cannot be scrolled or tapped while the panel slides in.
     */
    private final ScrollPane scrollPane;
    // views for all training rows
    private final Array<TrainingView> rows = new Array<>();
    /**
     * Held as a field so padRight can add right padding to the rows after construction.
     */
    private final VerticalGroup rowsGroup;

    TrainingRightPanelView(Group parent, Lock openedRowLock, HDSkin skin) {
        PlayerMetaStats playerMetaStats = ServiceProvider.get(PlayerStats.class).getPlayerMetaStats();
        TrainingManager trainingManager = ServiceProvider.get(TrainingManager.class);
        // The chapter id decides both which trainings get a row and whether each row can be
        // bought.
        int currentChapter = ServiceProvider.get(WorldManager.class).getCurrentChapter().getId();


        // create the panel background and the vertical divider
        TextureActor panelBackground = Layouts.actor(skin, "Hd/UI/Editor/white_pixel").color(VillageConstants.RIGHT_PANEL_COLOR );
        TextureActor vertivalDivider = Layouts.actor(skin, "Hd/UI/Editor/white_pixel").color(VillageConstants.VERTICAL_DIVIDER_COLOR);
        // create the stats bar for this view and add it to the top
        StatsBar statsBar = new StatsBar(playerMetaStats.getDamage(), playerMetaStats.getHealth(),skin);


        // Rows are spaced 51 apart and padded 20 on each side, except the left, which gets 28.
        rowsGroup = Layouts.verticalGroup(51)
                .grow()
                .pad(20)
                .padLeft(28);

        // add the rows
        for (Training t : trainingManager.getTrainings()) {
            // Trainings hidden for this chapter get no view and are never put into rows, so
            // onRemove does not visit them.
            if(!t.canShow(currentChapter)) continue;
            // All rows share statsBar, so a level-up in any row updates the single bar at the top.
            TrainingView view = new TrainingView(t, statsBar, parent, openedRowLock,skin,currentChapter);
            rowsGroup.addActor(view);
            rows.add(view);

        }

        scrollPane = UIS.scrollPaneWithBar(rowsGroup,20);
        scrollPane.setTouchable(Touchable.disabled);

        // add the scrollpane and stack it on top of the stats bar

        float notchSize = ServiceProvider.get(ResolutionConfiguration.class).notchSize();
        // Stack draws children in insertion order: background first, then the divider, stats bar
        // and scroll pane. The background is 1146 wide plus the configured notch size.
        addActor(Layouts.container(panelBackground).fill().width(notchSize + 1146));
        // create vertical divider line
        addActor(Layouts.container( Layouts.container(vertivalDivider)
                .width(8)
                .fill())
                .fillY().left());
        // The stats bar is 252 high at the top, and the scroll pane's matching padTop of 252
        // starts the list just below it rather than underneath it.
        add(Layouts.container(statsBar).fillX().height(252).top().padLeft(8));
        add(Layouts.container(scrollPane).fill().padTop(252));



    }

    void prepareAnimations() {
        // The panel stays hidden until showAction's sequence sets it visible, so it never appears
        // at its resting place before sliding in.
        setVisible(false);
    }

    TrainingRightPanelView padRight(float right) {
        rowsGroup.padRight(right);
        return this;
    }

    CompletionBarrierAction showAction() {
        CompletionBarrierAction completionBarrier = new CompletionBarrierAction(1);
        // The panel is made invisible, shown, placed at x=953 and made opaque in a single step,
        // then slides to x=0 over 0.1s with pow2Out easing.
        addAction(Actions.sequence(
                Actions.alpha(0), Actions.visible(true),
                Actions.moveTo(953, 0),
                Actions.alpha(1),
                Actions.moveTo(0, 0, 0.1f, Interpolation.pow2Out),
                Actions.run(() -> scrollPane.setTouchable(Touchable.enabled)),
                completionBarrier));

        // The barrier is the last action in the sequence, so it is reached only after the slide
        // and the touch re-enable have run.
        return completionBarrier;
    }

    /**
     * Each row removes its coin, fruit and training observers; skipping this leaves them
     * registered with PlayerStats and TrainingManager.
     */
    public void onRemove() {
        for (TrainingView trainingView : rows) {
            trainingView.onRemove();
        }
    }
}
