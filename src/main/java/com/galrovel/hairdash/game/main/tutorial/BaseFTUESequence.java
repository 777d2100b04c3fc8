/*
 * A touchable scene2d Group that acts as the base step of a tutorial and as an FTUEObserver. It
 * forwards each game callback it receives to one of five default observer instances held in
 * fields, so a subclass overrides only the callbacks it cares about. The callbacks cover combat,
 * spawner, player range, life cycle and power-up events. A touch listener added in the constructor
 * runs the onClicked runnable on a touch while the skip flag is set, so one click can dismiss a
 * step. hide and show are empty hooks for the owning container, and resize sets the group's size.
 */
package com.galrovel.hairdash.game.main.tutorial;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.PlayerRangeObserver;
import com.galrovel.hairdash.game.main.entities.ProjectileLauncherEnemyComponent;
import com.galrovel.hairdash.game.main.entities.TankEnemy;
import com.galrovel.hairdash.game.main.entities.enemies.BaseEnemyCombatObserver;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyCombatObserver;
import com.galrovel.hairdash.game.main.entities.game_modes.NewPowerUp;
import com.galrovel.hairdash.game.main.entities.game_modes.PowerUpObserver;
import com.galrovel.hairdash.game.main.entities.road_icons.RoadObjectManager;
import com.galrovel.hairdash.game.main.entities.spawners.BaseSpawnerObserver;
import com.galrovel.hairdash.game.main.entities.spawners.SpawnerObserver;
import com.galrovel.hairdash.game.main.entities.spawners.level_mode.Difficulty;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.trials.VictoryCondition;
import com.galrovel.hairdash.game.main.game_life_cycle.BaseGameLifeCycleObserver;
import com.galrovel.hairdash.game.main.game_life_cycle.GameLifeCycleObserver;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.scene2d.Layer;

class BaseFTUESequence extends Group implements FTUEObserver {

    /**
     * These defaults also supply the return values of removeFromObservedSpawner and
     * removeDuringRestart. Swapping one of them changes the behaviour of every subclass that does
     * not override the matching methods.
     */
    private final EnemyCombatObserver combatVisitor = new BaseEnemyCombatObserver();
    private final SpawnerObserver spawnerObserver = new BaseSpawnerObserver();
    private final PlayerRangeObserver playerRangeObserver = new PlayerRangeObserver.BasePlayerRangeObserver();
    private final GameLifeCycleObserver gameLifeCycleObserver = new BaseGameLifeCycleObserver();
    private final PowerUpObserver powerUpObserver = new PowerUpObserver.BasePowerUpObserver();
    /**
     * Set only through onClicked(Runnable) and run with no null check, so it must be set before
     * the group can receive a touch while the skip flag is true.
     */
    private Runnable onClicked;
    /**
     * Read at touch time rather than when the listener is added, so changing it after construction
     * still takes effect.
     */
    private boolean skippedAfterOneClickOnScenario;

    /**
     * The skip listener is attached here, and the no-argument constructor delegates to this one,
     * so an instance from either constructor has it.
     */
    BaseFTUESequence(boolean skippedAfterOneClickOnScenario) {
        this.skippedAfterOneClickOnScenario = skippedAfterOneClickOnScenario;
        addSkipListener();
    }

    @Override
    public void onArcherEnemyKilled() {
        combatVisitor.onArcherEnemyKilled();
    }

    @Override
    public void onArrowLanded(float arrowRadius) {
        combatVisitor.onArrowLanded(arrowRadius);
    }

    @Override
    public void onBarrelBossKilled() {
        combatVisitor.onBarrelBossKilled();
    }

    @Override
    public void onBombEnemyKilled() {
        combatVisitor.onBombEnemyKilled();
    }

    @Override
    public void onDwarfGunnerEnemyKilled() {
        combatVisitor.onDwarfGunnerEnemyKilled();
    }

    @Override
    public void onEnemyAttackMissed() {
        combatVisitor.onEnemyAttackMissed();
    }

    @Override
    public void onEnemyBlocked(Quest.EnemyMessage enemy) {
        combatVisitor.onEnemyBlocked(enemy);
    }

    @Override
    public void onEnemyHit(Enemy enemy, boolean enemyDies) {
        combatVisitor.onEnemyHit(enemy, enemyDies);
    }

    @Override
    public void onEnemyKilled(Quest.EnemyMessage enemyMessage, float misplacementRatio) {
        combatVisitor.onEnemyKilled(enemyMessage, misplacementRatio);
    }

    @Override
    public void onHardMageEnemyKilled() {
        combatVisitor.onHardMageEnemyKilled();
    }

    @Override
    public void onHardSwiftEnemyKilled() {
        combatVisitor.onHardSwiftEnemyKilled();
    }

    @Override
    public void onKnifeLastChance(ProjectileLauncherEnemyComponent.KnifeProjectile projectile) {
        combatVisitor.onKnifeLastChance(projectile);
    }

    @Override
    public void onMageEnemyKilled() {
        combatVisitor.onMageEnemyKilled();
    }

    @Override
    public void onProjectileEnemyKilled(float misplacementRatio) {
        combatVisitor.onProjectileEnemyKilled(misplacementRatio);
    }

    @Override
    public void onShieldEnemyKilled() {
        combatVisitor.onShieldEnemyKilled();
    }

    @Override
    public void onStandardEnemyKilled() {
        combatVisitor.onStandardEnemyKilled();
    }

    @Override
    public void onSwiftBossKilled() {
        combatVisitor.onSwiftBossKilled();
    }

    @Override
    public void onSwiftEnemyKilled() {
        combatVisitor.onSwiftEnemyKilled();
    }

    @Override
    public void onTankAttackLastChance(TankEnemy tankEnemy) {
        combatVisitor.onTankAttackLastChance(tankEnemy);
    }

    @Override
    public void onTankEnemyKilled() {
        combatVisitor.onTankEnemyKilled();
    }

    @Override
    public void onTripleArcherEnemyKilled() {
        combatVisitor.onTripleArcherEnemyKilled();
    }

    @Override
    public void notifyPatternEnded() {
        spawnerObserver.notifyPatternEnded();
    }

    @Override
    public void notifyPatternStarted(String patternVerboseName, VictoryCondition victoryCondition,
                                     BiConsumer<RoadObjectManager, Actor> spawnConsumer, boolean indicateCrossroad, int yPosBeyondLimit, Difficulty matchingDifficulty) {
        spawnerObserver.notifyPatternStarted(patternVerboseName, victoryCondition, spawnConsumer, indicateCrossroad, yPosBeyondLimit, matchingDifficulty);
    }

    @Override
    public void notifySpawnerScenarioEnded() {
        spawnerObserver.notifySpawnerScenarioEnded();
    }

    /**
     * The result is whatever the default spawner observer returns for it.
     */
    @Override
    public boolean removeFromObservedSpawner() {
        return spawnerObserver.removeFromObservedSpawner();
    }

    @Override
    public void onEnemyInRange(Enemy enemy, Quest.EnemyMessage enemyMessage, int rangeIndex) {
        playerRangeObserver.onEnemyInRange(enemy, enemyMessage, rangeIndex);
    }

    @Override
    public void onCycleEnded() {
        gameLifeCycleObserver.onCycleEnded();
    }

    @Override
    public void onInGamePause() {
        gameLifeCycleObserver.onInGamePause();
    }

    @Override
    public void onInGameResume() {
        gameLifeCycleObserver.onInGameResume();
    }

    @Override
    public void onPostFirstHomeShown(Layer layer) {
        gameLifeCycleObserver.onPostFirstHomeShown(layer);
    }

    @Override
    public void onPostGameOverShown() {
        gameLifeCycleObserver.onPostGameOverShown();
    }

    @Override
    public void onPostHomeShown(Layer layer) {
        gameLifeCycleObserver.onPostHomeShown(layer);
    }

    @Override
    public void onPostOpenGameOverLayer() {
        gameLifeCycleObserver.onPostOpenGameOverLayer();
    }

    @Override
    public void onPostOpenHomeLayer() {
        gameLifeCycleObserver.onPostOpenHomeLayer();
    }

    @Override
    public void onPostRoundStarted() {
        gameLifeCycleObserver.onPostRoundStarted();
    }

    @Override
    public void onPostTransitionLayerStarted() {
        gameLifeCycleObserver.onPostTransitionLayerStarted();
    }

    @Override
    public void onPreGameOver(Layer transitionLayer, boolean popupShown, Runnable callOnScreenOpaque) {
        gameLifeCycleObserver.onPreGameOver(transitionLayer, popupShown, callOnScreenOpaque);
    }

    @Override
    public void onPreHomeStarted() {
        gameLifeCycleObserver.onPreHomeStarted();
    }

    @Override
    public void onPreRevive(Layer transitionLayer, Runnable callOnScreenOpaque) {
        gameLifeCycleObserver.onPreRevive(transitionLayer, callOnScreenOpaque);
    }

    @Override
    public void onPreRoundLoaded(MainStage.GameMode gameMode) {
        gameLifeCycleObserver.onPreRoundLoaded(gameMode);
    }

    @Override
    public void onPreRoundStarted(Layer fadeToWhiteLayer, Runnable callOnScreenOpaque) {
        gameLifeCycleObserver.onPreRoundStarted(fadeToWhiteLayer, callOnScreenOpaque);
    }

    @Override
    public boolean removeDuringRestart() {
        // As with removeFromObservedSpawner, the answer comes from the default observer, not from
        // anything this step holds.
        return gameLifeCycleObserver.removeDuringRestart();
    }

    @Override
    public void onPowerUpBought(NewPowerUp newPowerUp) {
        powerUpObserver.onPowerUpBought(newPowerUp);
    }

    @Override
    public void onPreShopScreen(Actor shopObject) {
        powerUpObserver.onPreShopScreen(shopObject);
    }

    @Override
    public void onShopScreen() {
        powerUpObserver.onShopScreen();
    }

    /**
     * The flag is changed in place and this is returned for chaining.
     */
    public BaseFTUESequence skippedAfterOneClickOnScenario(boolean skippedAfterOneClickOnScenario) {
        this.skippedAfterOneClickOnScenario = skippedAfterOneClickOnScenario;
        return this;
    }

    /**
     * Returns this for chaining, like the flag setter above; a replaced runnable is the one the
     * next skipping touch runs.
     */
    public BaseFTUESequence onClicked(Runnable onClicked) {
        this.onClicked = onClicked;
        return this;
    }

    /**
     * Empty in this class; a subclass may override it to react when the step is hidden.
     */
    void hide() {
    }

    /**
     * Empty in this class; a subclass may override it to react when the step is shown.
     */
    void show() {
    }

    /**
     * Defaults to a step that is skipped after one click.
     */
    BaseFTUESequence() {
        this(true);
    }

    /**
     * A touchable Group is hit within its own bounds, so sizing it to the given area lets touches
     * anywhere in that area reach the skip listener, even where there is no child.
     */
    void resize(float width, float height) {
        setSize(width, height);
    }

    private void addSkipListener() {
        // Without Touchable.enabled only the group's children could be hit, and touches on empty
        // parts of the step would never reach this listener.
        setTouchable(Touchable.enabled);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Going through the accessor means a subclass override of
                // isSkippedAfterOneClickOnScenario also decides whether a touch skips.
                if (isSkippedAfterOneClickOnScenario()) {
                    onClicked.run();
                }
                // Returning true claims the touch whether or not it skipped, so touches inside the
                // group are handled here even while the flag is false.
                return true;
            }
        });
    }

    boolean isSkippedAfterOneClickOnScenario() {
        return skippedAfterOneClickOnScenario;
    }

    @Override
    public boolean uiShown() {
        return false;
    }
}
