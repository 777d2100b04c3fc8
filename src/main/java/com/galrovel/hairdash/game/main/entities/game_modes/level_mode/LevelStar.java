/*
 * Builds one star slot from three layers in draw order: a star background, a "Goal" caption with
 * the goal number, and the filled star on top. Visibility is controlled through alpha, either set
 * instantly by the toggle methods or animated by showGoalGroupAction and stamp. Each method clears
 * its target's actions first, so a newer call always overrides one still running.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.level_mode;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class LevelStar extends Stack {

    private final VerticalGroup goalGroup;
    private final Actor starActor;

    LevelStar(final HDSkin skin, final int goal, final boolean initialGoalState) {

        /* Elements composing a star with its goal */
        final Actor starBackground = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/GameOver/complete_star_bg"), 1.6f);
        this.starActor = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/GameOver/complete_star"), 1.6f);
        this.goalGroup = Layouts.verticalGroup(15
                , UIS.regularText40("Goal", UIS.GREYED_OUT_LABEL_COLOR), Layouts.text(String.valueOf(goal), "changa_regular_60.fnt", 50, UIS.GREYED_OUT_LABEL_COLOR));

        add(starBackground);
        add(Layouts.container(goalGroup));
        add(starActor);

        // Applies the starting visibility instantly, without animation.
        toggleGoalGroup(initialGoalState);

    }

    /**
     * Clearing first stops a running fade-in from overwriting the alpha set here. Returns this so
     * creation and toggling can be chained, as LevelStarGroup does.
     */
    LevelStar toggleGoalGroup(final boolean state) {
        goalGroup.clearActions();
        goalGroup.getColor().a = state ? 1f : 0f;
        return this;
    }

    /**
     * Fades the goal group in over 0.1 s from its current alpha, then runs the callback.
     */
    void showGoalGroupAction(final Runnable onCompletedAction) {
        goalGroup.clearActions();
        goalGroup.addAction(Actions.sequence(Actions.fadeIn(0.1f)
                , Actions.run(onCompletedAction)));
    }

    LevelStar toggleStar(final boolean state) {
        starActor.clearActions();
        starActor.getColor().a = state ? 1f : 0f;
        return this;
    }
    /**
     * Lets ActionBuilders set the star up for its stamp (with 2f) before the stamp action is
     * queued on it.
     */
    public void stamp(final Runnable betweenStampAction, final Runnable afterStampAction){

        /* Prepare the star to be stamped */
        ActionBuilders.prepareStamp(starActor, 2f);

        /* Stamp the star */
        starActor.addAction(ActionBuilders.stamp(() -> {
            // afterStampAction runs first and betweenStampAction second. LevelStarGroup passes its
            // mainCallback as afterStampAction, so that callback fires before the per-star one
            // that releases its barriers.
            afterStampAction.run();
            betweenStampAction.run();
        }));
    }
}
