package com.galrovel.hairdash.game.main.entities.game_modes.level_mode;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;

import java.util.Arrays;

/**
 * A row of three stars with the middle one raised 160. nbStars counts the stars already shown.
 */
class LevelStarGroup extends Stack {
    private final Array<LevelStar> stars = new Array<>(3);
    private int nbStars;

    /**
     * Star i is visible when nbStars > i, so nbStars 2 shows stars 0 and 1. Only the first star
     * starts with its goal hidden.
     */
    LevelStarGroup(final int nbStars, final int[] starGoals, final HDSkin skin) {
        if (starGoals.length != 3)
            throw new IllegalArgumentException("Awaiting 3 stars goals, got these instead: " + Arrays.toString(starGoals));

        this.nbStars = nbStars;
        stars.add(new LevelStar(skin, starGoals[0], false).toggleStar(nbStars > 0));
        stars.add(new LevelStar(skin, starGoals[1], true).toggleStar(nbStars > 1));
        stars.add(new LevelStar(skin, starGoals[2], true).toggleStar(nbStars > 2));

        /* Row 1 */
        add(Layouts.horizontalGroup(-5, stars.get(0),
                Layouts.container(stars.get(1)).padBottom(160f),
                stars.get(2)));

    }

    void hideGoals() {
        for (LevelStar star : stars) {
            star.toggleGoalGroup(false);
        }
    }

    void fadeGoalsIn() {
        for (LevelStar star : stars) {
            star.showGoalGroupAction(Utility.nullRunnable());
        }
    }

    /**
     * Get the star corresponding to the index
     *
     * @param index 0 for the first index, 1 for the second index, and 2 for the 3rd index
     * @return the actor corresponding to the index
     */
    Actor getStar(int index) {
        return stars.get(index);
    }

    /**
     * Reveals stars one by one from the current count up to nbStars. Asking for no more than are
     * already shown runs onComplete at once. nbStars above 3 would index past the three stars.
     */
    void showStarsAction(final int nbStars, final BiConsumer<Integer, Runnable> betweenStampAction
            , final Runnable onComplete, final Runnable mainCallback) {
        if (nbStars <= this.nbStars) {
            onComplete.run();
            return;
        }

        /*  This barrier unlocks when all the stars have been shown */
        final CompletionBarrierAction starAnimationEndBarrier = new CompletionBarrierAction(nbStars - this.nbStars);

        /* This barrier unlocks for every star that has been shown */
        CompletionBarrierAction sequentialStarBarrier = new CompletionBarrierAction(1);

        // Example with current 1 and target 3: the end barrier needs 2 hits. Star 1 waits on the
        // first barrier, which is hit after the loop. Star 2 waits on star 1's own barrier.
        final CompletionBarrierAction firsSequentialStarBarrier = sequentialStarBarrier;
        for (int i = this.nbStars; i < nbStars; i++) {
            final LevelStar levelStar = stars.get(i);

            /* This barrier unlocks when this specific star has finished being shown */
            final CompletionBarrierAction starBarrier = new CompletionBarrierAction(1);

            /* Creating a copy of the sequential star barrier to sequentially show the star following their starBarrier */
            final CompletionBarrierAction copiedSequentialStarBarrier = sequentialStarBarrier;

            /* Index of this star, passed to the stamp callback */
            final int starNb = i;

            /* Show the corresponding star after its number and star barrier have been cleared */
            levelStar.addAction(Actions.sequence(copiedSequentialStarBarrier.lock(), Actions.delay(0.2f)
                    , Actions.run(() -> levelStar.stamp(() -> {
                                // betweenStampAction must run the Runnable it is given. Those hits
                                // release the next star and count toward onComplete, so if it
                                // never runs the chain stalls. mainCallback runs before it once
                                // per star.
                                betweenStampAction.accept(starNb, () -> {
                                    starBarrier.hit();
                                    starAnimationEndBarrier.hit();
                                });
                            }
                            , mainCallback
                    ))));

            /* Setup the next barrier to hit for next star */
            sequentialStarBarrier = starBarrier;
        }
        /* Hit the first barrier to start the series of star reveal */
        firsSequentialStarBarrier.hit();

        /* Wait for the last star action to end to trigger another event */
        addAction(Actions.sequence(starAnimationEndBarrier.lock(), Actions.run(() -> {
            // The count only changes after every stamp has finished, so a second call during the
            // animation starts from the old count.
            this.nbStars = nbStars;
            onComplete.run();
        })));
    }
}
