/*
 * Builds a horizontally scrolling strip of chapter markers joined by red dotted paths, and plays
 * its entrance and unlock animations. The static factory lays the chapters out left to right and
 * wraps each one in a pivot group. It stores markers, wrappers and paths in three arrays indexed
 * from zero, while chapter IDs start at one. startAnimation slides every piece in and returns a
 * barrier that opens once all chapter pieces finish. The unlock flow needs
 * prepareUnlockChapterAnimation first, then startUnlockChapterAnimation, which after the entrance
 * chains defeat, scroll, path fade-in, the new chapter's animation and a tap-to-continue overlay.
 */
package com.galrovel.hairdash.game.main.home.progression_map;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomActions;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScrollAction;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class ChaptersLayout extends ScrollPane {
    /**
     * Starting x of the first chapter, leaving empty room before it inside the scrolled content.
     */
    private static final int SCROLL_PANE_LEFT_MARGIN = 700;

    /**
     * Hidden by prepareAnimation and shown when the entrance's parent barrier opens, independently
     * of the pane itself.
     */
    private final Group layout; // For the visibility animation

    private final Array<Chapter> chapters;
    /**
     * Wrapper group for each chapter, at the same index as in chapters; these wrappers are what
     * get positioned, slid in and scrolled to.
     */
    private final Array<Actor> chapterGroups;
    /**
     * Index k holds the path leading from chapter index k to k + 1, so there is one entry fewer
     * than chapters.
     */
    private final Array<Actor> redPaths;

    private final int playingChapterID;

    /**
     * Builds at most six chapters, one per entry of chaptersY, each at its own vertical offset.
     * currentX advances by each wrapper's width and, between chapters, by the path width minus an
     * overlap. The content group is widened to currentX after each step so the scroll range covers
     * everything placed so far. onLost is handed to every Chapter unchanged.
     */
    static ChaptersLayout of(int chaptersNumber, int playingChapterID, Consumer<CompletionBarrierAction> onLost) {
        int maxChaptersBeforeReset = chaptersNumber + 1;
        BaseGroup layout = createLayout();
        Array<Chapter> chapters = new Array<>();
        Array<Actor> chapterGroups = new Array<>();
        Array<Actor> redPaths = new Array<>();

        float[] chaptersY = {-290, -470, -340, -550, -290, -550};

        float currentX = SCROLL_PANE_LEFT_MARGIN;
        for (int i = 1; i <= chaptersNumber && i <= chaptersY.length; i++) {
            ChapterState state = computeChapterState(playingChapterID, i);
            // Because i never exceeds chaptersNumber, i % (chaptersNumber + 1) equals i here; for
            // example, chapter 3 of 4 gives 3.
            int visibleNumber = i % maxChaptersBeforeReset; // a wrapped-around number of 0 is shown as 1

            // Create and append chapter
            Chapter chapter = new Chapter(visibleNumber == 0 ? 1 : visibleNumber, state, chaptersY[i-1], onLost);
            BaseGroup chapterWrapper = groupContainerWrapper(chapter); // Wrap the chapter in a 0,0 pivoted Group
            chapterWrapper.setX(currentX);
            currentX += chapterWrapper.getWidth();
            // Centering uses the layout's current height, which starts at 1280 and grows only when
            // a taller wrapper is added.
            Layouts.centerYInParent(chapterWrapper, layout); // Center the chapter in the layout

            // Create and append the path to the next point
            if (i < chaptersNumber && i < chaptersY.length) {
                // No path follows the last chapter built; the same two limits as the loop decide
                // which chapter that is.
                RedDotPath path1 = RedDotPath.path1();
                BaseGroup pathWrapper = groupContainerWrapper(path1); // Wrap the path in a 0,0 pivoted Group
                // The path starts 88 units back inside the chapter just placed, and the next
                // chapter starts 96 (512 - 416) before the path's right edge, so neighbours
                // overlap. For example, with currentX 1100 and a 545-wide path wrapper, the path
                // sits at 1012 and the next chapter at 1461.
                float pathX = currentX - 88;
                pathWrapper.setPosition(pathX, chapterWrapper.getY() + 250);
                currentX = pathX + (pathWrapper.getWidth() - (512 - 416));
                layout.addActor(pathWrapper);
                redPaths.add(pathWrapper);
                // Paths leaving the playing chapter or any later one lead into a chapter not yet
                // reached, so they are dimmed. With playingChapterID 2, the paths after chapters
                // 2, 3 and so on get alpha 0.2.
                if (i >= playingChapterID) {
                    pathWrapper.getColor().a = 0.2f;
                }
            }

            layout.setSize(currentX, Math.max(layout.getHeight(), chapterWrapper.getHeight()));
            chapters.add(chapter);
            chapterGroups.add(chapterWrapper);
            layout.addActor(chapterWrapper);
        }
        return new ChaptersLayout(layout, chapters, chapterGroups, redPaths, playingChapterID);
    }

    /**
     * Compares a one-based chapter number with the playing chapter. With chapter 3 playing, 1 and
     * 2 are DEFEATED, 3 is PLAYING and 4 onward are LOCKED.
     */
    private static ChapterState computeChapterState(int playingChapterID, int i) {
        ChapterState state;
        if (i == playingChapterID) { // The player is playing this chapter
            state = ChapterState.PLAYING;
        } else if (i < playingChapterID) { // Player completed this chapter
            state = ChapterState.DEFEATED;
        } else { // The player never reached this chapter
            state = ChapterState.LOCKED;
        }
        return state;
    }

    private ChaptersLayout(Group layout, Array<Chapter> chapters, Array<Actor> chapterGroups, Array<Actor> redPaths, int playingChapterID) {
        super(layout);

        UIS.setupScrollPane(this);
        this.layout = layout;

        this.chapters = chapters;
        this.chapterGroups = chapterGroups;
        this.redPaths = redPaths;
        this.playingChapterID = playingChapterID;

        // Only horizontal scrolling is allowed; the enabled touchable lets the pane itself receive
        // drags.
        setScrollingDisabled(false, true);
        setTouchable(Touchable.enabled);
    }

    // Animation methods

    void prepareAnimation() {
        // Only the content group is hidden, so the pane keeps its place in the layout while the
        // chapters stay invisible.
        layout.setVisible(false);
    }

    /**
     * Takes zero-based indices. Rolls the two chapters back to their look before the unlock, the
     * old one showing no state and the new one locked. It also jumps the view to the old chapter,
     * so the later scroll to the new one can be seen.
     */
    void prepareUnlockChapterAnimation(int currentChapter, int nextChapter) {
        Chapter current = chapters.get(currentChapter);
        Chapter next = chapters.get(nextChapter);

        Actor redPath = redPaths.get(nextChapter - 1);

        current.setStateView(ChapterState.NONE);
        next.setStateView(ChapterState.LOCKED);

        focusInstant(currentChapter);
    }

    @SuppressWarnings("SameParameterValue")
    private void focusInstant(int chapter) {
        focusInstant(chapterGroups.get(chapter));
    }

    /**
     * focusScroll only sets the scroll target; updateVisualScroll then snaps the visible scroll to
     * it, so the jump happens without a scroll animation.
     */
    private void focusInstant(Actor chapterG) {
        focusScroll(chapterG);
        updateVisualScroll();
    }

    @SuppressWarnings("SameParameterValue")
    private void focusScroll(int chapter) {
        focusScroll(chapterGroups.get(chapter));
    }

    /**
     * Centers the actor in the viewport with target = x - paneWidth / 2 + actorWidth / 2; for
     * example, x 1500, actor width 400 and pane width 1080 give 1160. validate comes first so the
     * pane width and content positions are current when read.
     */
    private void focusScroll(Actor chapterG) {
        validate();
        setScrollX(chapterG.getX() - getWidth() / 2 + chapterG.getWidth() / 2);
    }

    /**
     * Jumps to the playing chapter at once, then shows the content and slides every piece in when
     * parent opens. The returned barrier needs one hit per chapter wrapper; paths are not counted.
     */
    CompletionBarrierAction startAnimation(CompletionBarrierAction parent) {
        focusCurrentChapter();
        CompletionBarrierAction endBarrier = new CompletionBarrierAction(chapterGroups.size);

        runAfter(parent, Actions.run(() ->
                layout.setVisible(true)
        ));
        chaptersAnimation(parent, endBarrier);
        return endBarrier;
    }

    /**
     * Expects prepareUnlockChapterAnimation to have run with the same indices, since that call
     * already set the scroll. The unlock chain starts only after all chapters have appeared, and
     * the returned single-hit barrier opens after the whole sequence, including the player's tap.
     */
    CompletionBarrierAction startUnlockChapterAnimation(CompletionBarrierAction parent, int currentChapter, int nextChapter) {
        CompletionBarrierAction endBarrier = new CompletionBarrierAction(chapterGroups.size);

        runAfter(parent, Actions.run(() ->
                layout.setVisible(true)
        ));
        chaptersAnimation(parent, endBarrier);

        CompletionBarrierAction end = new CompletionBarrierAction(1);
        addAction(Actions.sequence(
                endBarrier.lock(),
                Actions.run(() -> unlockNewChapterAnimation(currentChapter, nextChapter, end))));
        return end;
    }

    /**
     * playingChapterID is one-based, hence the minus one: ID 1 focuses the first wrapper.
     */
    void focusCurrentChapter() {
        focusInstant(playingChapterID - 1);
    }

    @SuppressWarnings("SameParameterValue")
    private void unlockNewChapterAnimation(int previousChapter, int newChapter, CompletionBarrierAction end) {
        Chapter current = chapters.get(previousChapter);
        Chapter next = chapters.get(newChapter);
        Actor redPath = redPaths.get(newChapter - 1);

        CompletionBarrierAction scrolling =
                runAfter(
                        runAfter(
                                current.defeatedStateAnimation(CompletionBarrierAction.NULL_BARRIER),
                                Actions.run(() -> focusScroll(newChapter))
                        ),
                        new ScrollAction(this)
                );

        // The mission action is placed after the 0.2 second fade-in of the path, so the next stage
        // waits until the fade finishes.
        CompletionBarrierAction lock =
                runAfter(scrolling,
                        CustomActions.waitFor(mission -> redPath.addAction(Actions.sequence(
                                Actions.fadeIn(0.2f), mission
                        ))));

        CompletionBarrierAction bubble =
                next.playingStateAnimation(
                        lock);

        ChaptersLayoutChapterUnlockCTA ctv = new ChaptersLayoutChapterUnlockCTA();
        // The overlay goes onto the shared high-resolution stage, not into this pane, and removes
        // itself after the tap.
        ServiceProvider.get(HighResolutionStage.class).addResizable(ctv);
        ctv.prepareAnimation();

        CompletionBarrierAction tapToContinue = ctv.playAnimation(bubble);

        runAfter(next.showCompletionAnimation(tapToContinue), end);
    }

    /**
     * Once lock opens, runs a on this actor and then a fresh single-hit barrier, and returns that
     * barrier. Nesting calls therefore builds a chain of steps.
     */
    private CompletionBarrierAction runAfter(CompletionBarrierAction lock, Action a){
        CompletionBarrierAction endLock1 = new CompletionBarrierAction(1);
        addAction(Actions.sequence(lock.lock(), a, endLock1));
        return endLock1;
    }

    /**
     * Chapters report to innerAnimations; paths get NULL_BARRIER, so they animate but are never
     * counted.
     */
    private void chaptersAnimation(CompletionBarrierAction parent, CompletionBarrierAction innerAnimations) {
        for (Actor chapterGroup : chapterGroups) {
            appearAction(parent, innerAnimations, chapterGroup);
        }
        for (Actor redDotPath : redPaths) {
            appearAction(parent, CompletionBarrierAction.NULL_BARRIER, redDotPath);
        }
    }

    /**
     * Shifts the actor 800 units right immediately. After parent opens, it slides the actor back
     * over 0.3 seconds while animating alpha to the value read beforehand, so dimmed paths keep
     * 0.2. innerAnimations is reached after a further 0.4 second pause.
     */
    private void appearAction(CompletionBarrierAction parent, CompletionBarrierAction innerAnimations, Actor chapterGroup) {
        final int speed = 800;
        chapterGroup.moveBy(speed, 0);
        final float a = chapterGroup.getColor().a;
        chapterGroup.addAction(Actions.sequence(
                parent.lock(),
                Actions.parallel(
                        Actions.moveBy(-speed, 0, 0.3f, Interpolation.pow2Out),
                        Actions.alpha(a, 0.3f)
                ),
                Actions.delay(0.4f),
                innerAnimations
        ));
    }


    // Layout

    private static BaseGroup createLayout() {
        final BaseGroup layout = new BaseGroup();
        layout.setHeight(1280);
        return layout;
    }

    /**
     * Gives the wrapper the container's preferred size and places the container at the wrapper's
     * midpoint; a 400 by 600 preference puts it at (200, 300).
     */
    private static BaseGroup groupContainerWrapper(Container<? extends Actor> chapter) {
        BaseGroup container = new BaseGroup();
        container.addActor(chapter);
        container.setSize(chapter.getPrefWidth(), chapter.getPrefHeight());
        chapter.setPosition(chapter.getPrefWidth() / 2, chapter.getPrefHeight() / 2);
        return container;
    }
}
