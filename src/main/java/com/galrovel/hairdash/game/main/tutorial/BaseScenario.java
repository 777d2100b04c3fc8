/*
 * Base layer for scripted tutorial scenarios: it holds a queue of ScenarioChapter objects, shows
 * them one at a time, and forwards most TutorialSequencer game events to whichever chapter is
 * current. Subclasses supply their chapters by overriding scriptActions, which both constructors
 * call. In the five-argument form, a touch on the layer runs nextSequenceRunnable; once the queue
 * is empty, nextScenarioRunnable hides this layer and builds the next scenario class by
 * reflection, handing it to the setNewTutorialFTUEController consumer. The four-argument form
 * builds a scenario that adds no touch listener and whose nextScenarioRunnable does nothing, so it
 * does not chain to a further scenario.
 */
package com.galrovel.hairdash.game.main.tutorial;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.road_icons.RoadObjectManager;
import com.galrovel.hairdash.game.main.entities.spawners.level_mode.Difficulty;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.SpawnerScenarii;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.trials.VictoryCondition;
import com.galrovel.hairdash.game.main.tutorial.layers.TextBox;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.scene2d.Layer;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Skeleton implementing TutorialSequencer and transitions between the different scripted chapters, as well as starting
 * scripted scenarii
 */
public class BaseScenario extends Layer.Resizable implements TutorialSequencer {

    /**
     * Built by nextSequenceRunnableFactory; each run either moves to the next chapter or, with the
     * queue empty, starts the next scenario.
     */
    protected final Runnable nextSequenceRunnable;
    protected final Consumer<Boolean> pauseEntities;
    /**
     * Chapters still to be shown; the head is removed each time the scenario advances, so the
     * queue only shrinks.
     */
    protected final Queue<ScenarioChapter> chapters;
    protected final TextBox textBox;
    protected final Skin skin;
    /**
     * Runs once the chapter queue is exhausted; it is a no-op in the four-argument constructor.
     */
    protected final Runnable nextScenarioRunnable;
    protected final TutorialSequencers.TutorialSequencerParameters parameters;
    /**
     * Starts as a bare ScenarioChapter so setCurrentChapter always has a previous chapter to hide
     * and event forwarding never meets null.
     */
    protected ScenarioChapter currentChapter;

    /**
     * scenarioClass is the scenario to start after this one, and it must declare a public
     * constructor taking exactly the four parameter types looked up below.
     */
    public BaseScenario(Class<? extends BaseScenario> scenarioClass, Consumer<Boolean> pauseEntities, TextBox textBox,
                        Consumer<BaseScenario> setNewTutorialFTUEController,
                        TutorialSequencers.TutorialSequencerParameters parameters) {
        // The layer is touchable here so the listener added by configureInputListener can receive
        // clicks.
        super(Touchable.enabled);
        this.pauseEntities = pauseEntities;
        this.textBox = textBox;
        this.skin = parameters.getSkin();
        // scriptActions runs inside the superclass constructor, so subclass instance fields are
        // not yet assigned when a subclass override executes.
        this.chapters = scriptActions();
        nextSequenceRunnable = nextSequenceRunnableFactory();
        this.parameters = parameters;
        currentChapter = new ScenarioChapter();
        configureInputListener();
        // The text box is passed from one scenario to the next, so each new scenario resets it and
        // sets it to 200 by 80.
        textBox.reset();
        textBox.setSize(200, 80);
        try {
            // getConstructor finds only public constructors, so a non-public four-argument
            // constructor ends in the NoSuchMethodException branch.
            Constructor constructor = scenarioClass.getConstructor(Consumer.class, TextBox.class,
                    Consumer.class, TutorialSequencers.TutorialSequencerParameters.class);
            this.nextScenarioRunnable = () -> {
                try {
                    // Hides this layer, unpauses entities and disables touch before building the
                    // next scenario, so this layer stops taking clicks once it has handed over.
                    setVisible(false);
                    pauseEntities.accept(false);
                    setTouchable(Touchable.disabled);
                    setNewTutorialFTUEController.accept((BaseScenario) constructor.newInstance(pauseEntities, textBox,
                            setNewTutorialFTUEController, parameters));
                } catch (Exception e) {
                    // Failures while creating the next scenario surface only on the click that
                    // exhausts the queue, wrapped as an unchecked exception.
                    throw new IllegalStateException("Can not instantiate constructor for class: " + scenarioClass
                        + "\nconstructor: " + constructor + "\nCause: " + e.toString());
                }
            };
        } catch (NoSuchMethodException e) {
            // A missing constructor fails immediately at construction, and the message lists the
            // public constructors that do exist.
            throw new IllegalStateException("Can not find constructor for class: " + scenarioClass
                + " \n\tconstructors: " + Arrays.toString(scenarioClass.getConstructors()));
        }
    }

    /**
     * The layer starts untouchable and no input listener is added, so nothing in this class reacts
     * to clicks for this form.
     */
    public BaseScenario(Consumer<Boolean> pauseEntities, TextBox textBox,
                        Consumer<BaseScenario> setNewTutorialFTUEController,
                        TutorialSequencers.TutorialSequencerParameters parameters) {
        super(Touchable.disabled);
        this.parameters = parameters;
        this.skin = parameters.getSkin();
        this.textBox = textBox;
        this.pauseEntities = pauseEntities;
        this.chapters = scriptActions();
        currentChapter = new ScenarioChapter();
        nextSequenceRunnable = nextSequenceRunnableFactory();
        this.nextScenarioRunnable = () -> {
        };
    }

    /**
     * The default queue is empty, so with no override the first accepted click goes straight to
     * nextScenarioRunnable.
     */
    protected Queue<ScenarioChapter> scriptActions() {
        return new LinkedList<>();
    }


    /**
     * Listener used to progress through the actions (each click on the layer progresses to the next scripted action)
     */
    protected void configureInputListener() {
        // Returning true from touchDown tells scene2d this listener handled the touch.
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                nextSequenceRunnable.run();
                return true;
            }
        });
    }

    /**
     * Hides the outgoing chapter before showing the incoming one, so the two are never shown at
     * once.
     */
    protected void setCurrentChapter(ScenarioChapter currentChapter) {
        this.currentChapter.hide();
        this.currentChapter = currentChapter;
        currentChapter.show();
    }

    protected Runnable nextSequenceRunnableFactory() {
        return () -> {
            // Clicks are ignored until the current chapter reports it can be skipped; this gate
            // comes before the queue check, so an unskippable chapter blocks the move to the next
            // scenario as well.
            if (!currentChapter.isSkippedAfterOneClickOnScenario()) return;
            if (chapters.isEmpty()) nextScenarioRunnable.run();
            else setCurrentChapter(chapters.remove());
        };
    }

    @Override
    public void resize(float width, float height) {
        setSize(width, height);
    }

    @Override
    public void show() {
        // Nothing to do
    }

    @Override
    public void notifyPatternEnded() {
        currentChapter.notifyPatternEnded();
    }

    @Override
    public void onPostFirstHomeShown(Layer homeLayer) {
        currentChapter.onPostFirstHomeShown(homeLayer);
    }

    /**
     * The pre-transition hooks run the supplied runnable at once, so the base scenario never
     * delays a round start, game over or revive.
     */
    @Override
    public void onPreRoundStarted(Layer nextLayer, Runnable startRoundRunnable) {
        startRoundRunnable.run();
    }

    @Override
    public void onPostRoundStarted() {
        currentChapter.onPostRoundStarted();
    }

    @Override
    public void onPreHomeStarted() {
        currentChapter.onPreHomeStarted();
    }

    @Override
    public void onPostHomeShown(Layer nextLayer) {
        currentChapter.onPostHomeShown(nextLayer);
    }

    @Override
    public void onPostTransitionLayerStarted() {
        currentChapter.onPostTransitionLayerStarted();
    }

    @Override
    public void onPreGameOver(Layer nextLayer, boolean liked, Runnable startGameOverLayerRunnable) {
        startGameOverLayerRunnable.run();
    }

    @Override
    public void onPostOpenGameOverLayer() {
        currentChapter.onPostOpenGameOverLayer();
    }

    @Override
    public void onPostOpenHomeLayer() {
        currentChapter.onPostOpenHomeLayer();
    }

    @Override
    public void onPostGameOverShown() {
        currentChapter.onPostGameOverShown();
    }

    @Override
    public void onPreRevive(Layer nextLayer, Runnable restartRoundRunnable) {
        restartRoundRunnable.run();
    }

    @Override
    public void onInGamePause() {
        currentChapter.onInGamePause();
    }

    @Override
    public void onInGameResume() {
        currentChapter.onInGameResume();
    }

    @Override
    public void onPreRoundLoaded(MainStage.GameMode nextGameMode) {
        currentChapter.onPreRoundLoaded(nextGameMode);
    }

    /**
     * Restart removal is decided by the current chapter, so it can differ from one chapter to the
     * next.
     */
    @Override
    public boolean removeDuringRestart() {
        return currentChapter.removeDuringRestart();
    }

    @Override
    public void onCycleEnded() {
        currentChapter.onCycleEnded();
    }

    @Override
    public void onEnemyInRange(Enemy enemy, Quest.EnemyMessage enemyMessage, int nbEnemiesOnField) {
        currentChapter.onEnemyInRange(enemy, enemyMessage, nbEnemiesOnField);
    }

    /**
     * Pattern starts are not forwarded to chapters in this class.
     */
    @Override
    public void notifyPatternStarted(String patternName, VictoryCondition victoryCondition, BiConsumer<RoadObjectManager, Actor> nextRoadElement, boolean startAtBeginning, int patternLength, Difficulty difficulty) {
        // Nothing to do
    }

    /**
     * Scenarios report LEAGUE_RANDOM_1 unless a subclass overrides this method.
     */
    @Override
    public SpawnerScenarii.LeagueScenario getScenario() {
        return SpawnerScenarii.LeagueScenario.LEAGUE_RANDOM_1;
    }

    @Override
    public boolean removeFromObservedSpawner() {
        return false;
    }

    @Override
    public void notifySpawnerScenarioEnded() {
        // Nothing to do
    }


    @Override
    public void onEnemyAttackMissed() {
        currentChapter.onEnemyAttackMissed();
    }

    @Override
    public void onStandardEnemyKilled() {
        currentChapter.onStandardEnemyKilled();
    }

    @Override
    public void onTankEnemyKilled() {
        currentChapter.onTankEnemyKilled();
    }

    @Override
    public void onMageEnemyKilled() {
        currentChapter.onMageEnemyKilled();
    }

    @Override
    public void onHardMageEnemyKilled() {
        currentChapter.onHardMageEnemyKilled();
    }

    @Override
    public void onBombEnemyKilled() {
        currentChapter.onBombEnemyKilled();
    }

    @Override
    public void onShieldEnemyKilled() {
        currentChapter.onShieldEnemyKilled();
    }

    @Override
    public void onArcherEnemyKilled() {
        currentChapter.onArcherEnemyKilled();
    }

    @Override
    public void onDwarfGunnerEnemyKilled() {
        currentChapter.onDwarfGunnerEnemyKilled();
    }

    @Override
    public void onTripleArcherEnemyKilled() {
        currentChapter.onTripleArcherEnemyKilled();
    }

    @Override
    public void onSwiftEnemyKilled() {
        currentChapter.onSwiftEnemyKilled();
    }

    @Override
    public void onHardSwiftEnemyKilled() {
        currentChapter.onHardSwiftEnemyKilled();
    }

    @Override
    public void onProjectileEnemyKilled(float dmg) {
        currentChapter.onProjectileEnemyKilled(dmg);
    }

    @Override
    public void onArrowLanded(float dmg) {
        currentChapter.onArrowLanded(dmg);
    }

    /**
     * Boss kills are not forwarded to the current chapter, unlike the other kill events.
     */
    @Override
    public void onBarrelBossKilled() {
    }

    @Override
    public void onSwiftBossKilled() {
    }

    @Override
    public void onEnemyKilled(Quest.EnemyMessage enemyMessage, float dmg) {
        currentChapter.onEnemyKilled(enemyMessage, dmg);
    }

    @Override
    public void onEnemyBlocked(Quest.EnemyMessage enemyMessage) {
        currentChapter.onEnemyBlocked(enemyMessage);
    }

    @Override
    public void onEnemyHit(Enemy enemy, boolean powerfulAttack) {
        currentChapter.onEnemyHit(enemy, powerfulAttack);
    }

}
