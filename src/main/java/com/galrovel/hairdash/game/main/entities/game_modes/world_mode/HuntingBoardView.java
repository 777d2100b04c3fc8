/*
 * Builds the hunting-board popup: a title, a count of beaten enemies out of the total with a
 * matching bar, and a scrolling list with one entry per hunting-board enemy. It can also play the
 * unlock of newly encountered enemies one after another. Timing runs through
 * CompletionBarrierAction gates. show() opens popupAppeared, which releases the staggered
 * slide-ins and the first scroll, and each new enemy waits for the previous one to finish before
 * it scrolls into view and unlocks. A shared MutableRunnable moves the bar and the counter up by
 * one per unlocked enemy. onDone runs only after lockAnimOver is hit, either by show() or at the
 * end of the enemy list's sequence.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.audio_controllers.gui.GUIRewardsAudioController;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Mutables;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.AnimationActor;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.ScrollAction;
import com.galrovel.hairdash.utilities.scene2d.TextureUtils;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.List;

public class HuntingBoardView extends Stack {
    /**
     * When true, the counter and bar start below the stored total and new enemies are revealed one
     * by one; when false, show() hits lockAnimOver itself.
     */
    private final boolean playUnlockAnimation;
    /**
     * Gate opened by show(); the header rows, every list entry, the list itself and the first
     * scroll all wait on it.
     */
    private final CompletionBarrierAction popupAppeared;
    /**
     * Must be hit before onDone runs: hit by show() when no unlock animation plays, otherwise as
     * the last step of the enemy list's sequence once every new enemy is unlocked.
     */
    private final CompletionBarrierAction lockAnimOver;

    public HuntingBoardView(HuntingBoardManager.HuntingBoardMessage message, boolean playUnlockAnimation, Runnable onEnemySelected,
                            Runnable onEnemyWon, Runnable onDone) {
        this.playUnlockAnimation = playUnlockAnimation;
        popupAppeared = new CompletionBarrierAction(1);
        lockAnimOver = new CompletionBarrierAction(1);

        HuntingBoardManager hb = ServiceProvider.get(HuntingBoardManager.class);
        int setCount = hb.getNbEncountered();
        int enemyTotalCount = HuntingBoardManager.getTotalEnemiesNumber();
        // Enemies first encountered in this message; with the animation on, the bar and counter
        // start this many below setCount, e.g. 7 beaten with 3 new starts both at 4.
        final int nbNewEnemies = message.getEncounteredEnemies().size;
        // Collects one callback from the bar and one from the counter; each run advances both by
        // one, once per new enemy unlocked.
        final Mutables.MutableRunnable setPartAdded = new Mutables.MutableRunnable();
        final CustomLabel setTitle = UIS.boldText70("King Octopus Army", UIS.GREYED_OUT_LABEL_COLOR);
        final ScalableLabel subtitle = new ScalableLabel("Beat all the enemies!", FontManager.getFnt("changa_semibold_60.fnt"), 50).color(UIS.GREYED_OUT_LABEL_COLOR);
        // Only the subtitle text changes when the set is complete; everything else is built the
        // same way.
        if (setCount == enemyTotalCount) {
            subtitle.setText("Congratulations! You beat all the enemies!");
        }
        final Actor setCompletionGauge = createSetCompletionGauge(setCount, enemyTotalCount, nbNewEnemies, playUnlockAnimation, setPartAdded);
        setCompletionGauge.setHeight(25f);
        final Actor setProgressNumbers = createCompletionStack(setCount, enemyTotalCount, nbNewEnemies, playUnlockAnimation, setPartAdded);
        // The grid reports whether the chosen entry was unlocked; onEnemyWon runs only then, after
        // onEnemySelected.
        final Actor enemiesGrid = createEnemiesGrid(message, hb, lockAnimOver, playUnlockAnimation, setPartAdded, popupAppeared, unlocked -> {
            onEnemySelected.run();
            if (unlocked) {
                onEnemyWon.run();
            }
        });
        final HorizontalGroup subTitleLine = Layouts.horizontalGroup(10, subtitle, setProgressNumbers);

        Table table = new Table();
        table.top().pad(70f).padTop(20f).padBottom(0);
        table.defaults().expandX().left();
        table.add(setTitle).row();
        table.add(subTitleLine).padBottom(20f).row();
        table.add(setCompletionGauge).growX().row();
        // Reset so the grid does not inherit expandX and left alignment and can grow in both
        // directions.
        table.defaults().reset();
        table.add(enemiesGrid).grow();

        Actor bg = UIS.whiteBkg();
        bg.setColor(ColorUtils.genColor("#1C1914"));
        add(bg);
        add(table);

        // onDone waits on lockAnimOver, so it runs right after show() or after the last unlock
        // animation.
        addAction(Actions.sequence(
                lockAnimOver.lock(),
                Actions.run(onDone)
        ));

        // Header rows start transparent and slide in once popupAppeared is hit, staggered 0.05s
        // apart.
        setTitle.getColor().a = 0;
        subTitleLine.getColor().a = 0;
        setCompletionGauge.getColor().a = 0;
        setTitle.addAction(Actions.sequence(
                popupAppeared.lock(),
                ActionBuilders.slide(setTitle, 0, 20)
        ));
        subTitleLine.addAction(Actions.sequence(
                popupAppeared.lock(),
                Actions.delay(0.05f),
                ActionBuilders.slide(subTitleLine, 0, 20)
        ));
        setCompletionGauge.addAction(Actions.sequence(
                popupAppeared.lock(),
                Actions.delay(0.1f),
                ActionBuilders.slide(setCompletionGauge, 0, 20)
        ));
    }

    public void show() {
        // The 0.2s delay comes before the hit, so everything gated on popupAppeared starts 0.2s
        // after show().
        addAction(Actions.delay(0.2f, Actions.run(() -> {
            popupAppeared.hit();
            // Without the animation nothing else hits lockAnimOver, so it is hit here to let
            // onDone run.
            if (!playUnlockAnimation) {
                lockAnimOver.hit();
            }
        })));
    }

    /**
     * Puts the live count and the fixed " / total" side by side in a padded container inside a
     * Stack.
     */
    private static Stack createCompletionStack(int setCount, int enemyTotalCount, int nbNewEnemies, boolean playUnlockAnimation,
                                               Mutables.MutableRunnable setPartAddedRunnable) {
        final ScalableLabel currentCount = createNbSeen(setCount, setPartAddedRunnable, nbNewEnemies, playUnlockAnimation);
        final ScalableLabel totalCount = new ScalableLabel(" / " + enemyTotalCount, FontManager.getFnt("changa_semibold_60.fnt"), 50).color(UIS.GREYED_OUT_LABEL_COLOR);
        Actor bkg = UIS.whiteBkg();
        bkg.setColor(ColorUtils.genColor("2b271e"));
        final Stack setProgressNumbers = new Stack(Layouts.container(Layouts.horizontalGroup(0, currentCount, totalCount)).pad(5, 25, 8, 25));
        return setProgressNumbers;
    }

    private static Actor createSetCompletionGauge(int setCount, int enemyTotalCount, int nbNewEnemies, boolean playUnlockAnimation,
                                                  Mutables.MutableRunnable setPartAddedRunnable) {
        final ProgressBar setCompletionGauge = UIS.orangeThinBarOpaque(0, enemyTotalCount, 0f, Interpolation.exp5Out);
        // Example: setCount 7 with 3 new and the animation on starts at 4, and the three
        // setPartAdded runs take it to 7 over 0.5s exp5Out steps.
        setCompletionGauge.setValue(setCount - (playUnlockAnimation ? nbNewEnemies : 0));
        setCompletionGauge.setAnimateDuration(0.5f);
        // Registered in both modes, but setPartAdded is only run from setupEnemyViewActions, which
        // is reached only with the animation on.
        setPartAddedRunnable.add(() -> setCompletionGauge.setValue(setCompletionGauge.getValue() + 1));

        return setCompletionGauge;
    }

    private static ScalableLabel createNbSeen(int setCount, Mutables.MutableRunnable setPartAddedRunnable, int nbNewEnemies, boolean playUnlockAnimation) {
        // A copy, lightened by 0.2, used both as the label color and as the blink color for
        // blinkAndJump.
        final Color orangeSetPartColor = new Color(UIS.ORANGE_BRIGHT_LABEL_COLOR);
        ColorUtils.lighter(orangeSetPartColor, 0.2f);
        final ScalableLabel nbSeen = new ScalableLabel(String.valueOf(setCount - (playUnlockAnimation ? nbNewEnemies : 0)), FontManager.getFnt("changa_semibold_60.fnt"), 50).color(orangeSetPartColor);
        if (playUnlockAnimation) {
            // Each unlocked enemy plays the new-part sound, bumps the number and makes it blink
            // and jump.
            setPartAddedRunnable.add(() -> {
                AudioControllers.getINSTANCE().get(GUIRewardsAudioController.class).onEvent("NEW_SET_PART");
                // Parses the current text and adds one, so the text must stay a plain integer;
                // e.g. "4" becomes "5".
                nbSeen.setText(String.valueOf(Integer.parseInt(nbSeen.getText()) + 1));
                nbSeen.addAction(ActionBuilders.blinkAndJump(orangeSetPartColor));
            });
        }
        return nbSeen;
    }

    private static Actor createEnemiesGrid(HuntingBoardManager.HuntingBoardMessage playerSet, HuntingBoardManager hb,
                                           CompletionBarrierAction lockAnimOver,
                                           boolean playUnlockAnimation, Mutables.MutableRunnable setPartAddedRunnable,
                                           CompletionBarrierAction popupAppeared,
                                           Consumer<Boolean> onEnemySelected) {
        Skin skin = ServiceProvider.get(Skin.class);
        HDSkin hdSkin = ServiceProvider.get(HDSkin.class);

        // Counts finished new-enemy unlocks; its required number is set after the loop, once
        // nbNewParts is known.
        CompletionBarrierAction centerOnNewEnemy = new CompletionBarrierAction(0);
        // Start of the unlock chain: hit after the list has slid in and waited slideDelay.
        final CompletionBarrierAction firstPartAdded = new CompletionBarrierAction(1);
        // Gate the next new enemy waits on; each new enemy replaces it with its own next barrier,
        // so unlocks run strictly in list order.
        CompletionBarrierAction lastPartAdded = firstPartAdded;

        final Table listTable = new Table();
        final ScrollPane sp = UIS.scrollPane(listTable);
        // Kept off until every new enemy has been centered and unlocked, so player input does not
        // act on the pane during the automatic scrolls.
        sp.setTouchable(Touchable.disabled);
        listTable.padTop(50f).padBottom(50f);
        listTable.defaults().padBottom(20f);
        final Array<HuntingBoardEnemyView> huntingBoardEnemyViews = new Array<>();
        // Shared by all new entries so only the first one jumps the pane to itself at the start.
        final boolean[] isScrolled = {false};
        int nbNewParts = 0;
        // 1-based position of the entry being built; after the increment it equals the array index
        // of the following entry.
        int nextSetNb = 1;
        boolean hasSetNext = false;
        // Enum order sets both list order and unlock order; enemies not on the hunting board are
        // skipped.
        for (Quest.EnemyMessage message : Quest.EnemyMessage.values()) {
            if (!message.isInHuntingBoard()) {
                continue;
            }
            float timeStep = 2.5f;
            String enemyAnim = "run";
            if (message == Quest.EnemyMessage.MAGE) {
                enemyAnim = "fly";
            } else if (message == Quest.EnemyMessage.TANK) {
                timeStep = 2f;
            }
            // MAGE uses its fly frames, TANK a 2s time step, and every other enemy the run frames
            // with 2.5s.
            HuntingBoardEnemyView partView = createEnemyEntryView(onEnemySelected, skin, nextSetNb, message, enemyAnim, timeStep);
            huntingBoardEnemyViews.add(partView);
            // The flag is carried forward so only the first entry that is not already beaten is
            // marked next.
            hasSetNext = setupEnemyViewState(playerSet, hb, hasSetNext, message, partView, sp);

            CompletionBarrierAction next = lastPartAdded;
            // Only enemies first encountered in this message get the scroll-and-unlock sequence;
            // for the others next stays lastPartAdded, so the chain passes straight through them.
            if (playUnlockAnimation && playerSet.getEncounteredEnemies().contains(message, true)) {
                CompletionBarrierAction centerOnNewPartAndHitNewPartAnim = new CompletionBarrierAction(1);
                next = new CompletionBarrierAction(1);
                setupScrollpaneActions(sp, isScrolled, partView, centerOnNewPartAndHitNewPartAnim, lastPartAdded, new boolean[]{false});
                setupEnemyViewActions(setPartAddedRunnable, centerOnNewEnemy, huntingBoardEnemyViews, partView, centerOnNewPartAndHitNewPartAnim, next, nextSetNb, sp);
                nbNewParts++;
            }

            listTable.add(partView).growX().padBottom(35f).height(240f);
            listTable.row();
            nextSetNb++;
            lastPartAdded = next;

            partView.getColor().a = 0;
            // Captured after the increment, so the first entry slides in at 0.15 + 2 * 0.05 =
            // 0.25s and each later entry 0.05s after the one before.
            int finalNextSetNb1 = nextSetNb;
            partView.addAction(Actions.sequence(
                    popupAppeared.lock(),
                    Actions.delay(0.15f + finalNextSetNb1 * 0.05f),
                    ActionBuilders.slide(partView, 0, 20)
            ));
        }

        final int requiredScrollBarHits = nbNewParts;
        centerOnNewEnemy.setNumber(requiredScrollBarHits);
        // With no new enemies the barrier gets one required hit and is hit at once, since no
        // unlock would ever hit it and the sequence below would not get past it.
        if (requiredScrollBarHits == 0) {
            centerOnNewEnemy.setNumber(1);
            centerOnNewEnemy.hit();
        }
        final Stack scrollPane = PlayerLevelProgressionView.addShadowsToScrollpane(hdSkin, sp);
        // Example: 6 encountered enemies wait 0.3s after the slide before firstPartAdded opens the
        // chain.
        final float slideDelay = hb.getNbEncountered() * 0.05f;
        // Waits for the popup and for all new unlocks, turns touch back on, then runs lockAnimOver
        // as its last step, which releases the constructor's onDone sequence.
        scrollPane.addAction(Actions.sequence(
                popupAppeared.lock(),
                centerOnNewEnemy.lock(),
                Actions.run(() -> sp.setTouchable(Touchable.enabled)),
                lockAnimOver
        ));
        scrollPane.getColor().a = 0;
        scrollPane.addAction(Actions.sequence(
                popupAppeared.lock(),
                Actions.delay(0.15f),
                Actions.run(() -> {
                    // Nested so the slide, the wait and firstPartAdded start only after the 0.15s
                    // delay, while the first sequence runs alongside.
                    scrollPane.addAction(Actions.sequence(
                            ActionBuilders.slide(scrollPane, 0, 20),
                            Actions.delay(slideDelay),
                            firstPartAdded));
                })

        ));
        return scrollPane;
    }

    /**
     * Once the pane has centered on this new entry, plays its unlockAction and then runs
     * setPartAdded. When centerOnNewEnemy.getNumber() is 1 it waits 0.7s, scrolls to the following
     * view, waits for the scroll, calls nextAction on that view and then runs centerOnNewEnemy and
     * next as its final steps. Otherwise it calls nextAction at once and hits both barriers
     * directly, so the following new entry can start either way.
     */
    private static void setupEnemyViewActions(Mutables.MutableRunnable setPartAddedRunnable, CompletionBarrierAction centerOnNewEnemy,
                                              Array<HuntingBoardEnemyView> huntingBoardEnemyViews, HuntingBoardEnemyView partView,
                                              CompletionBarrierAction centerOnNewPartAndHitNewPartAnim, CompletionBarrierAction next,
                                              int nextSetNb, ScrollPane sp) {
        partView.addAction(Actions.sequence(
                centerOnNewPartAndHitNewPartAnim.lock(),
                Actions.run(() -> partView.unlockAction(() -> {
                    boolean shouldScrollbarHit = centerOnNewEnemy.getNumber() == 1;
                    partView.addAction(Actions.sequence(
                            Actions.run(setPartAddedRunnable),
                            Actions.delay(shouldScrollbarHit ? .7f : 0),
                            Actions.run(() -> {
                                // nextSetNb is this entry's 1-based position, so index nextSetNb
                                // is the entry after it, e.g. the third entry looks at index 3,
                                // the fourth; for the last entry it is null. The array is full by
                                // the time this runs.
                                HuntingBoardEnemyView nextView = nextSetNb < huntingBoardEnemyViews.size ? huntingBoardEnemyViews.get(nextSetNb) : null;
                                if (shouldScrollbarHit && nextView != null) {
                                    sp.scrollTo(nextView.getX(), nextView.getY(), nextView.getWidth(), nextView.getHeight(), false, true);
                                    sp.addAction(Actions.sequence(
                                            new ScrollAction(sp),
                                            Actions.delay(.15f),
                                            Actions.run(() -> nextView.nextAction()),
                                            Actions.delay(.15f),
                                            centerOnNewEnemy,
                                            next
                                    ));
                                } else {
                                    if (nextView != null) {
                                        nextView.nextAction();
                                    }
                                    centerOnNewEnemy.hit();
                                    next.hit();
                                }
                            })
                    ));
                }))
        ));
    }

    /**
     * Queues the scroll that brings a new entry into view before its unlock. After 0.01s the first
     * new entry, found through the shared isScrolled flag, jumps the pane to itself without
     * animating and sets shouldScrollbarAlsoHit, so it skips the later scroll. Every new entry
     * then waits on the previous entry's barrier and 0.1s, scrolls to itself unless already there,
     * and runs centerOnNewPartAndHitNewPartAnim as its last step to start its own unlock.
     */
    private static void setupScrollpaneActions(ScrollPane sp, boolean[] isScrolled, HuntingBoardEnemyView partView,
                                               CompletionBarrierAction centerOnNewPartAndHitNewPartAnim,
                                               CompletionBarrierAction lastPartAdded, boolean[] shouldScrollbarAlsoHit) {
        sp.addAction(Actions.sequence(
                Actions.delay(0.01f),
                Actions.run(() -> {
                    if (!isScrolled[0]) {
                        sp.scrollTo(partView.getX(), partView.getY(), partView.getWidth(), partView.getHeight(), false, true);
                        sp.updateVisualScroll();
                        isScrolled[0] = true;
                        shouldScrollbarAlsoHit[0] = true;
                    }
                }),
                lastPartAdded.lock(),
                Actions.delay(0.1f),
                Actions.run(() -> {
                    if (shouldScrollbarAlsoHit[0]) {
                        return;
                    }
                    sp.scrollTo(partView.getX(), partView.getY(), partView.getWidth(), partView.getHeight(), false, true);
                }),
                centerOnNewPartAndHitNewPartAnim
        ));
    }

    /**
     * An enemy encountered before but not in this message is shown as beaten. The first entry that
     * is not beaten is marked next and scrolled to 0.1s later, and the updated flag is returned
     * for the following entry.
     */
    private static boolean setupEnemyViewState(HuntingBoardManager.HuntingBoardMessage playerSet, HuntingBoardManager hb, boolean hasSetInProgress, Quest.EnemyMessage message, HuntingBoardEnemyView partView, ScrollPane sp) {
        boolean beaten = hb.isEncountered(message) && !playerSet.getEncounteredEnemies().contains(message, true);
        if (beaten) {
            partView.beat();
        } else if (!hasSetInProgress) {
            partView.next();
            partView.addAction(Actions.sequence(
                    Actions.delay(0.1f),
                    Actions.run(() -> sp.scrollTo(partView.getX(), partView.getY(), partView.getWidth(), partView.getHeight(), false, true))
            ));
            hasSetInProgress = true;
        }
        return hasSetInProgress;
    }

    /**
     * Loops every frame found under the enemy's skin prefix and animation name at 0.07s per frame,
     * and wraps it in an entry view with its position and selection callback.
     */
    private static HuntingBoardEnemyView createEnemyEntryView(Consumer<Boolean> onEnemySelected, Skin skin, int nextSetNb, Quest.EnemyMessage message, String enemyAnim, float timeStep) {
        final List<TextureRegion> frames = TextureUtils.findAllAnimationFrames(message.getSkinPrefix(), enemyAnim, skin);
        final Animation<TextureRegion> anim = new Animation<>(.07f, frames.toArray(new TextureRegion[0]));
        final AnimationActor animActor = new AnimationActor(anim);
        animActor.setPlayMode(Animation.PlayMode.LOOP);
        return new HuntingBoardEnemyView(message, timeStep, nextSetNb, animActor, skin, onEnemySelected);
    }
}
