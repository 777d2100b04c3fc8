/*
 * Routes the game events it receives as an FTUEObserver to five observers that the constructor
 * builds from the same array of tutorial sequences. Combat events go to an enemy-combat observer,
 * pattern and scenario events to a spawner observer, and range events to a player-range observer.
 * Shop and power-up events go to a power-up observer, and lifecycle events go to a game-lifecycle
 * observer. Each override passes its arguments on unchanged and, where it returns a value, returns
 * the delegate's answer. Besides this routing, it holds three display flags that only this package
 * can write, plus the FTUEResizable layer that uiShown asks.
 */
package com.galrovel.hairdash.game.main.tutorial;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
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

public class FTUEController implements FTUEObserver {

    /**
     * Starts true; the setter is package-private, so only code in this package can change it.
     */
    private boolean showPlayerInputHUD = true;
    private boolean showPreEventCeremony = true;
    /**
     * Independent of FTUEResizable.isSlapChainResetEachPattern, which returns false whatever this
     * field holds.
     */
    private boolean isSlapChainResetEachPattern = false;

    /**
     * Package-private unlike the other delegates, so code in this package can reach the combat
     * observer directly; it receives every enemy-combat callback below.
     */
    final EnemyCombatObserver combatVisitor;
    private final SpawnerObserver spawnerObserver;
    private final PlayerRangeObserver playerRangeObserver;
    private final PowerUpObserver.BasePowerUpObserver powerUpObserver;
    private final GameLifeCycleObserver gameLifeCycleObserver;
    /**
     * Handed out by getFtueLayer and asked by uiShown whether the UI is shown.
     */
    private final FTUEResizable ftueLayer;

    /**
     * The combat callbacks from here through onTripleArcherEnemyKilled pass straight to
     * combatVisitor with no filtering, so any reaction to them comes from that observer.
     */
    @Override
    public void onArcherEnemyKilled() {
        combatVisitor.onArcherEnemyKilled();
    }

    @Override
    public void onArrowLanded(float arrowLivelinessPercent) {
        combatVisitor.onArrowLanded(arrowLivelinessPercent);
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
    public void onEnemyBlocked(Quest.EnemyMessage typeEnemy) {
        combatVisitor.onEnemyBlocked(typeEnemy);
    }

    @Override
    public void onEnemyHit(Enemy enemy, boolean enemyTypeKilled) {
        combatVisitor.onEnemyHit(enemy, enemyTypeKilled);
    }

    @Override
    public void onEnemyKilled(Quest.EnemyMessage typeKilled, float enemyVelocity) {
        combatVisitor.onEnemyKilled(typeKilled, enemyVelocity);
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
    public void onKnifeLastChance(ProjectileLauncherEnemyComponent.KnifeProjectile knife) {
        combatVisitor.onKnifeLastChance(knife);
    }

    @Override
    public void onMageEnemyKilled() {
        combatVisitor.onMageEnemyKilled();
    }

    @Override
    public void onProjectileEnemyKilled(float projectileVelocity) {
        combatVisitor.onProjectileEnemyKilled(projectileVelocity);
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
    public void onTankAttackLastChance(TankEnemy tank) {
        combatVisitor.onTankAttackLastChance(tank);
    }

    @Override
    public void onTankEnemyKilled() {
        combatVisitor.onTankEnemyKilled();
    }

    @Override
    public void onTripleArcherEnemyKilled() {
        combatVisitor.onTripleArcherEnemyKilled();
    }

    /**
     * Spawner callbacks reach spawnerObserver in the order the spawner sends them; this class
     * keeps no pattern state of its own.
     */
    @Override
    public void notifyPatternEnded() {
        spawnerObserver.notifyPatternEnded();
    }

    @Override
    public void notifyPatternStarted(String patternName,
                                     VictoryCondition condition,
                                     BiConsumer<RoadObjectManager, Actor> initialActorEntryFunction,
                                     boolean canEnemyCollideHorizontally,
                                     int enemyGap,
                                     Difficulty difficulty) {
        // All six pattern arguments, including the actor-entry function, are passed through
        // unchanged.
        spawnerObserver.notifyPatternStarted(patternName, condition, initialActorEntryFunction, canEnemyCollideHorizontally, enemyGap, difficulty);
    }

    @Override
    public void notifySpawnerScenarioEnded() {
        spawnerObserver.notifySpawnerScenarioEnded();
    }

    @Override
    public boolean removeFromObservedSpawner() {
        // Whether the spawner drops this observer is exactly what spawnerObserver answers.
        return spawnerObserver.removeFromObservedSpawner();
    }

    @Override
    public void onEnemyInRange(Enemy enemy, Quest.EnemyMessage typeEnemy, int enemyKillersCount) {
        // The enemy, its message type and the killer count go unchanged to the player-range
        // observer.
        playerRangeObserver.onEnemyInRange(enemy, typeEnemy, enemyKillersCount);
    }

    /**
     * The lifecycle callbacks from here to onPreRoundStarted go to gameLifeCycleObserver; Runnable
     * arguments such as onComplete are handed over, not run here, so whether and when they fire
     * rests with that observer.
     */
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
    public void onPreGameOver(Layer gameOverLayer, boolean revived, Runnable onComplete) {
        gameLifeCycleObserver.onPreGameOver(gameOverLayer, revived, onComplete);
    }

    @Override
    public void onPreHomeStarted() {
        gameLifeCycleObserver.onPreHomeStarted();
    }

    @Override
    public void onPreRevive(Layer transitionLayer, Runnable onComplete) {
        gameLifeCycleObserver.onPreRevive(transitionLayer, onComplete);
    }

    @Override
    public void onPreRoundLoaded(MainStage.GameMode gameMode) {
        gameLifeCycleObserver.onPreRoundLoaded(gameMode);
    }

    @Override
    public void onPreRoundStarted(Layer transitionLayer, Runnable onRoundStartedCallback) {
        gameLifeCycleObserver.onPreRoundStarted(transitionLayer, onRoundStartedCallback);
    }

    @Override
    public boolean removeDuringRestart() {
        // Goes through the anonymous override built in the constructor, so it answers true at once
        // when the sequence array is empty.
        return gameLifeCycleObserver.removeDuringRestart();
    }

    /**
     * Returns the same layer reference the constructor received.
     */
    public FTUEResizable getFtueLayer() {
        return ftueLayer;
    }

    /**
     * Shop and power-up callbacks go to powerUpObserver.
     */
    @Override
    public void onPowerUpBought(NewPowerUp powerUp) {
        powerUpObserver.onPowerUpBought(powerUp);
    }

    @Override
    public void onPreShopScreen(Actor shopEndRouteActor) {
        powerUpObserver.onPreShopScreen(shopEndRouteActor);
    }

    @Override
    public void onShopScreen() {
        powerUpObserver.onShopScreen();
    }

    /**
     * Package-private; every delegate is built from the same sequences array, so each observer
     * works with the same sequence objects.
     */
    FTUEController(Array<BaseFTUESequence> sequences, FTUEResizable ftueLayer) {
        combatVisitor = new BaseEnemyCombatObserver(sequences);
        spawnerObserver = new BaseSpawnerObserver(sequences);
        playerRangeObserver = new PlayerRangeObserver.BasePlayerRangeObserver(sequences);
        powerUpObserver = new PowerUpObserver.BasePowerUpObserver(sequences);
        // The anonymous subclass keeps the array reference and reads its size each time it is
        // asked, so an array emptied after construction also makes it answer true.
        gameLifeCycleObserver = new BaseGameLifeCycleObserver(sequences) {
            @Override
            public boolean removeDuringRestart() {
                // if there is no sequence, remove the observer so it won't stay active in the game
                if(sequences.size == 0){
                    return true;
                }
                // While sequences remain, the base observer's own rule decides.
                return super.removeDuringRestart();
            }
        };
        this.ftueLayer = ftueLayer;
    }

    public boolean isShowPlayerInputHUD() {
        return showPlayerInputHUD;
    }

    /**
     * Like the other two setters, it is package-private, so only this package can change what the
     * public getters report.
     */
    void setShowPlayerInputHUD(boolean showPlayerInputHUD) {
        this.showPlayerInputHUD = showPlayerInputHUD;
    }

    public boolean isShowPreEventCeremony() {
        return showPreEventCeremony;
    }

    void setShowPreEventCeremony(boolean showPreEventCeremony) {
        this.showPreEventCeremony = showPreEventCeremony;
    }

    public boolean isSlapChainResetEachPattern() {
        return isSlapChainResetEachPattern;
    }

    void setSlapChainResetEachPattern(boolean slapChainResetEachPattern) {
        isSlapChainResetEachPattern = slapChainResetEachPattern;
    }

    /**
     * FTUEResizable.isUIShown itself always returns true, so a different answer can only come from
     * a subclass that overrides it.
     */
    @Override
    public boolean uiShown() {
        return ftueLayer.isUIShown();
    }
}
