/*
 * Assembles the progression map screen by stacking background, title, chapter strip and close
 * button, and runs one of two opening scenarios. Each scenario locks the shared lock, disables
 * touch, plays the title and then the chapter strip, waits briefly, shows the close button,
 * unlocks, and finally lets touches reach the children. The constructor already lays out the
 * actors and hides title and chapters, so a scenario is called afterwards.
 */
package com.galrovel.hairdash.game.main.home.progression_map;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldGameOverMessage;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.HyperCasualActions;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.LayoutActors;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.ResizableLayout;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageToggleButton;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.security.Lock;

class ProgressionMapLayout extends ResizableLayout implements LayoutActors {
    private final VillageToggleButton closeButton;
    private final Lock parentLock;

    private final Background bkg;
    private final MapTitle title;
    private final ChaptersLayout chaptersLayout;

    ProgressionMapLayout(ProgressionMapMessage model, VillageToggleButton onClose, Lock parentLock) {
        this.closeButton = onClose;
        this.parentLock = parentLock;
        // The same consumer is given to every chapter as its loss callback.
        Consumer<CompletionBarrierAction> onGameLost = HyperCasualActions.extractShakeParent(this, true);

        bkg = new Background();
        title = new MapTitle();
        chaptersLayout = ChaptersLayout.of(model.getChapterNumber(), model.getPlayingChapterID(), onGameLost);
        layoutActors();
    }

    @Override
    public void layoutActors() {
        setFillParent(true);

        // The title is padded 600 - 406 = 194 from the top. The close button is stacked last, 10
        // units in from the top-left corner, so it sits above the chapter strip.
        stack(
                bkg,
                Layouts.container(title).top().padTop(600 - 406),
                Layouts.container(chaptersLayout).center().fillY().padTop(100),
                Layouts.container(Layouts.container(closeButton)).top().left().padTop(10).padLeft(10)
        ).grow();

        // Layout runs before prepareAnimation so the children have their sizes before they are
        // hidden.
        validate();
        prepareAnimation();
    }

    void prepareAnimation() {
        title.prepareAnimation();
        chaptersLayout.prepareAnimation();
    }

    void basicOpeningScenario() {
        // Forces a fresh layout so the chapter strip has its final size before ChaptersLayout
        // centers on a chapter.
        invalidateHierarchy();
        validate();

        // Held until the whole opening ends; the close button was given this same Lock.
        parentLock.lock();
        setTouchable(Touchable.disabled);

        // NULL_BARRIER makes the title animation start right away.
        CompletionBarrierAction parent = CompletionBarrierAction.NULL_BARRIER;
        CompletionBarrierAction openingTitle = title.startAnimation(parent);
        CompletionBarrierAction openingChapters = chaptersLayout.startAnimation(openingTitle);

        // Read innermost first: 0.15 seconds after the chapters finish, show the close button,
        // then unlock, then let touches through to children only.
        runAfter(
                runAfter(
                        runAfter(
                                waitAfter(openingChapters, 0.15f),
                                Actions.run(closeButton::showAction)
                        ), Actions.run(parentLock::unlock)
                ), Actions.run(() -> setTouchable(Touchable.childrenOnly))
        );
    }

    void showUnlockedChapterScenario(CompletionBarrierAction parent, WorldGameOverMessage.UnlockedChapterMessageScenario message) {
        invalidateHierarchy();
        validate();

        // Message IDs are one-based while ChaptersLayout takes zero-based indices, so old 2 and
        // new 3 become 1 and 2.
        int currentChapter = message.getOldChapterID() - 1;
        int nextChapter = message.getNewChapterID() - 1;

        parentLock.lock();
        setTouchable(Touchable.disabled);

        // Must come before startUnlockChapterAnimation, which relies on the chapter states and
        // scroll position set here.
        chaptersLayout.prepareUnlockChapterAnimation(currentChapter, nextChapter);

        // Unlike the basic opening, the title waits on the caller's parent barrier.
        CompletionBarrierAction openingTitle = title.startAnimation(parent);
        CompletionBarrierAction openingChapters = chaptersLayout.startUnlockChapterAnimation(openingTitle, currentChapter, nextChapter);

        // Same tail as the basic opening, but with a 0.3 second wait.
        runAfter(
                runAfter(
                        runAfter(
                                waitAfter(openingChapters, 0.3f),
                                Actions.run(closeButton::showAction)
                        ), Actions.run(parentLock::unlock)
                ), Actions.run(() -> setTouchable(Touchable.childrenOnly))
        );
    }
}
