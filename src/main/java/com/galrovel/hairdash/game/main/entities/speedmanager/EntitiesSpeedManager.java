/*
 * Combines many independent time-scale channels into speed factors for each game system. Each
 * event method starts or resets one or more channels. update advances every registered channel by
 * the frame time unless the in-game pause is on. The getters multiply a chosen subset of channel
 * scales, so a channel at 0 freezes every system that reads it, while a channel at 1 leaves it
 * untouched. Starting a channel replaces whatever effect it was running rather than stacking with
 * it.
 */
package com.galrovel.hairdash.game.main.entities.speedmanager;

import com.badlogic.gdx.math.Interpolation;

import java.util.ArrayList;

public class EntitiesSpeedManager {

    public static final float DEFAULT_LEVEL_BLITZ = 1.7f;
    /**
     * Registration list walked by update and reset; a channel not added here would never count
     * down or be cleared by reset. Every channel field is added here once in the constructor.
     */
    private final ArrayList<ScaledDelta> deltas = new ArrayList<>();
    private final ScaledDelta mainStageScale = new ScaledDelta();
    private final ScaledDelta uiStageScale;
    private final ScaledDelta enemiesScale;
    private final ToggledScaledDelta blitzScale;
    private final ScaledDelta accoladeScale;
    private final ScaledDelta playerScale;
    private final ScaledDelta reviveScale;
    private final ScaledDelta backgroundScale;
    private final ScaledDelta trialStartedScale;
    private final ScaledDelta knifeLastChanceScale;
    private final ScaledDelta playerHitScale;
    private final ScaledDelta powerUpLoaded;
    private final ScaledDelta goldDodge;
    private final ScaledDelta levelModeControllerScale;
    private final ScaledDelta killAllScale;
    private final ScaledDelta megaJumpLand;
    private final ScaledDelta messageScale;
    private final ToggledScaledDelta arcaneActivationScale;
    private final ToggledScaledDelta swordFirstPartAnimationScale;
    private final ToggledScaledDelta swordSecondPartAnimationBlockingEnemyScale;
    private final ToggledScaledDelta onArrowKiller;
    private final ToggledScaledDelta slowMotionBonusScale;
    private final ToggledScaledDelta bossPatternStarting;
    private final ToggledScaledDelta stageEnded;
    private final ToggledScaledDelta challengeCompleted;
    private final ToggledScaledDelta onSkyCleaner;
    private final ToggledScaledDelta stageShopInstance;
    /**
     * Set and cleared by the in-game pause callbacks. While true, update skips all channels so
     * their remaining durations freeze, and the getters that include the pause factor return 0.
     */
    private boolean paused;
    /**
     * Only stored and exposed here; no speed getter reads it.
     */
    private boolean mainStagePausedByTutorial;
    /**
     * Stored for callers that need the raw frame time; nothing in this class scales or reads it.
     */
    private float unscaledDeltaTime;

    public void setUnscaledDeltaTime(float unscaledDeltaTime) {
        this.unscaledDeltaTime = unscaledDeltaTime;
    }

    public float getUnscaledDeltaTime() {
        return unscaledDeltaTime;
    }

    public boolean isMainStagePausedByTutorial() {
        return mainStagePausedByTutorial;
    }

    public EntitiesSpeedManager() {
        deltas.add(mainStageScale);
        uiStageScale = new ScaledDelta();
        deltas.add(uiStageScale);
        enemiesScale = new ScaledDelta();
        deltas.add(enemiesScale);
        blitzScale = new ToggledScaledDelta();
        deltas.add(blitzScale);
        accoladeScale = new ScaledDelta();
        deltas.add(accoladeScale);
        playerScale = new ScaledDelta();
        deltas.add(playerScale);
        reviveScale = new ScaledDelta();
        deltas.add(reviveScale);
        backgroundScale = new ScaledDelta();
        deltas.add(backgroundScale);
        trialStartedScale = new ScaledDelta();
        deltas.add(trialStartedScale);
        knifeLastChanceScale = new ScaledDelta();
        deltas.add(knifeLastChanceScale);
        playerHitScale = new ScaledDelta();
        deltas.add(playerHitScale);
        powerUpLoaded = new ScaledDelta();
        deltas.add(powerUpLoaded);
        goldDodge = new ScaledDelta();
        deltas.add(goldDodge);
        levelModeControllerScale = new ScaledDelta();
        deltas.add(levelModeControllerScale);
        killAllScale = new ScaledDelta();
        deltas.add(killAllScale);
        megaJumpLand = new ScaledDelta();
        deltas.add(megaJumpLand);
        messageScale = new ScaledDelta();
        deltas.add(messageScale);
        arcaneActivationScale = new ToggledScaledDelta();
        deltas.add(arcaneActivationScale);
        swordFirstPartAnimationScale = new ToggledScaledDelta();
        deltas.add(swordFirstPartAnimationScale);
        swordSecondPartAnimationBlockingEnemyScale = new ToggledScaledDelta();
        deltas.add(swordSecondPartAnimationBlockingEnemyScale);
        onArrowKiller = new ToggledScaledDelta();
        deltas.add(onArrowKiller);
        slowMotionBonusScale = new ToggledScaledDelta();
        deltas.add(slowMotionBonusScale);
        bossPatternStarting = new ToggledScaledDelta();
        deltas.add(bossPatternStarting);
        stageEnded = new ToggledScaledDelta();
        deltas.add(stageEnded);
        challengeCompleted = new ToggledScaledDelta();
        deltas.add(challengeCompleted);
        onSkyCleaner = new ToggledScaledDelta();
        deltas.add(onSkyCleaner);
        stageShopInstance = new ToggledScaledDelta();
        deltas.add(stageShopInstance);
    }

    /**
     * Blitz reaches gameplay only through getEnemyScale, and reset(false) leaves it in place.
     */
    public void setEnemyBlitz(float scale) {
        blitzScale.start(scale);
    }

    /**
     * Product of six channels, so a stop on any one of them halts the player outright, for example
     * the half-unit stop from onPowerUpLoaded.
     */
    public float getPlayerScale() {
        return powerUpLoaded.getScale() * goldDodge.getScale() * playerScale.getScale() * arcaneActivationScale.getScale() * onArrowKiller.getScale() * onSkyCleaner.getScale();
    }

    public float getAccoladeScale() {
        return knifeLastChanceScale.getScale() * accoladeScale.getScale();
    }

    /**
     * Non-flying enemies also depend on onSkyCleaner, while getFlyingEnemyScale depends on
     * bossPatternStarting instead.
     */
    public float getNonFlyingEnemyScale() {
        return onSkyCleaner.getScale() * getEnemyScale();
    }

    public float getSpawningEnemyScale() {
        // Uses the same factors as getEnemyScale except that blitz, onArrowKiller and
        // slowMotionBonusScale are left out and bossPatternStarting is added.
        return powerUpLoaded.getScale() * goldDodge.getScale() * swordSecondPartAnimationBlockingEnemyScale.getScale() * knifeLastChanceScale.getScale() * swordFirstPartAnimationScale.getScale() * enemiesScale.getScale() * arcaneActivationScale.getScale() * bossPatternStarting.getScale() * stageEnded.getScale();
    }

    public float getEnemyScale() {
        return blitzScale.getScale() * onArrowKiller.getScale() * powerUpLoaded.getScale() * goldDodge.getScale() * swordSecondPartAnimationBlockingEnemyScale.getScale() * knifeLastChanceScale.getScale() * slowMotionBonusScale.getScale() * swordFirstPartAnimationScale.getScale() * enemiesScale.getScale() * arcaneActivationScale.getScale() * stageEnded.getScale();
    }

    public float getFlyingEnemyScale() {
        return bossPatternStarting.getScale() * getEnemyScale();
    }

    public float getBannerScale() {
        return playerHitScale.getScale() * knifeLastChanceScale.getScale() * swordFirstPartAnimationScale.getScale();
    }

    public float getMainStageSpeedScale() {
        // Multiplies ten channels, so a SLOW_MOTION channel holding 0 stops the whole main stage
        // for its duration. playerHitScale does this after onPlayerHit.
        return playerHitScale.getScale() * megaJumpLand.getScale() * swordFirstPartAnimationScale.getScale() * trialStartedScale.getScale() * levelModeControllerScale.getScale() * stageShopInstance.getScale() * mainStageScale.getScale() * killAllScale.getScale() * messageScale.getScale() * challengeCompleted.getScale();
    }

    public float getInGamePopupHUDSpeedScale() {
        // The pause term becomes 0 while paused, so the popup HUD stops even though
        // getUIStageSpeedScale, which has no pause term, keeps its value.
        return (!paused ? 1 : 0) * megaJumpLand.getScale() * uiStageScale.getScale();
    }

    public float getTimerScale() {
        // startRevive drives reviveScale to 0, so the timer halts during a revive until endRevive
        // restores it to 1.
        return (!paused ? 1 : 0) * playerScale.getScale() * reviveScale.getScale();
    }

    public float getUIStageSpeedScale() {
        return megaJumpLand.getScale() * uiStageScale.getScale();
    }

    public float getBackgroundScale() {
        // getMainStageSpeedScale and getNonFlyingEnemyScale already contain some of these
        // channels, so multiplying them again counts playerHit, knifeLastChance and
        // slowMotionBonus twice and swordFirstPart three times. For example, knifeLastChance at
        // its starting 0.2 contributes 0.2 × 0.2 = 0.04.
        return (!paused ? 1 : 0) * getMainStageSpeedScale() * getNonFlyingEnemyScale() * playerHitScale.getScale() * knifeLastChanceScale.getScale() * swordFirstPartAnimationScale.getScale() * slowMotionBonusScale.getScale() * backgroundScale.getScale();
    }

    public void startPlayerHitPowerUpBreakPause() {
        // Holds enemies and player at 0.01 with a duration so long that the effect lasts until
        // endPlayerHitPowerUpBreakPause or a reset replaces it.
        enemiesScale.start(ScaledDelta.ScaleType.SLOW_MOTION, 99999, 0.01f);
        playerScale.start(ScaledDelta.ScaleType.SLOW_MOTION, 99999, 0.01f);
    }

    public void startRevive() {
        reviveScale.start(ScaledDelta.ScaleType.SLOW_MOTION, 999999, 0);
    }

    public void endRevive() {
        reviveScale.reset();
    }

    public void endPlayerHitPowerUpBreakPause() {
        enemiesScale.reset();
        // Releases the hold with a half-unit ease from 0.01 back to 1 instead of jumping straight
        // to full speed.
        enemiesScale.start(ScaledDelta.ScaleType.PROGRESSIVE_SLOW_MOTION, 0.5f, 0.01f);
        playerScale.reset();
        playerScale.start(ScaledDelta.ScaleType.PROGRESSIVE_SLOW_MOTION, 0.5f, 0.01f);
    }

    public void endEnemiesSlowMotionForBonus() {
        slowMotionBonusScale.reset();
    }

    public void triggerEnemiesSlowMotionForBonus() {
        slowMotionBonusScale.start(0.05f);
    }

    public void triggerStageSlowMotionForProjectileKilled() {
        // Both stages ease from 0.08 up to 1 over 0.45 units, using the default circleIn curve.
        mainStageScale.start(ScaledDelta.ScaleType.PROGRESSIVE_SLOW_MOTION, 0.45f, 0.08f);
        uiStageScale.start(ScaledDelta.ScaleType.PROGRESSIVE_SLOW_MOTION, 0.45f, 0.08f);
    }

    public void triggerStageSlowMotionForBossDefeated() {
        // Holds a flat 0.03 for 4 units, after which both channels snap back to 1.
        enemiesScale.start(ScaledDelta.ScaleType.SLOW_MOTION, 4, 0.03f);
        playerScale.start(ScaledDelta.ScaleType.SLOW_MOTION, 4, 0.03f);
    }

    public void triggerStageSlowMotionForWorldCompleted() {
        // Uses the same 0.03 scale as the boss version, but the duration is so long that it ends
        // only through a reset or a later start on these channels.
        enemiesScale.start(ScaledDelta.ScaleType.SLOW_MOTION, 9999999, 0.03f);
        playerScale.start(ScaledDelta.ScaleType.SLOW_MOTION, 9999999, 0.03f);
    }

    public void triggerStageSlowMotionForBlitzIncreased() {
        // messageScale feeds only the main stage scale, and through it the background, so UI and
        // enemies are not slowed.
        messageScale.start(ScaledDelta.ScaleType.PROGRESSIVE_SLOW_MOTION, 2, 0.03f);
    }


    public void triggerStageSlowMotionForNewStage() {
        messageScale.reset();
        // Holds a flat 0.05 for 1.2 units, replacing any message slowdown still running.
        messageScale.start(ScaledDelta.ScaleType.SLOW_MOTION, 1.2f, 0.05f);
    }

    public void triggerStageSlowMotionForBossSpawned() {
        // Affects the main stage only, easing from 0.08 back to 1 over 1 unit.
        mainStageScale.start(ScaledDelta.ScaleType.PROGRESSIVE_SLOW_MOTION, 1, 0.08f);
    }

    public void triggerMainStageSlowMotionForBonusAppearance() {
    }

    public void triggerPlayerSlowMotionForSwordUI(float scale) {
    }

    public void triggerSwordAnimationStopMotionFirstPart() {
        // Starts fully stopped at scale 0, and sineIn keeps the early climb back toward 1 slow
        // across the 2 units.
        swordFirstPartAnimationScale.start(ScaledDelta.ScaleType.PROGRESSIVE_SLOW_MOTION, 2, 0f, Interpolation.sineIn);
    }

    public void triggerSwordAnimationSlowMotionSecondPart() {
        // Hands the sword effect over to the toggled channels; triggerSwordAnimationResetEnd
        // clears both of them.
        swordFirstPartAnimationScale.reset();
        swordFirstPartAnimationScale.start(0.8f);
        swordSecondPartAnimationBlockingEnemyScale.start(0f);
    }

    public void triggerSwordAnimationResetEnd() {
        swordFirstPartAnimationScale.reset();
        swordSecondPartAnimationBlockingEnemyScale.reset();
    }

    public void reset(boolean resetBlitz) {
        // Blitz is skipped when resetBlitz is false so the enemy speed-up survives, as in
        // triggerStageSlowMotionForPlayerDeath. Every other channel is reset.
        for (ScaledDelta delta : deltas) {
            if (!resetBlitz && delta == blitzScale) continue;
            delta.reset();
        }
    }

    public void triggerStageSlowMotionForPlayerDeath() {
        reset(false);
        // Applies 0.28 for 10000 units on top of the cleared channels, so only this slowdown and
        // the kept blitz remain.
        mainStageScale.start(ScaledDelta.ScaleType.SLOW_MOTION, 10000, 0.28f);
    }

    public void update(final float deltaTime) {
        // Returning early while paused stops every countdown without losing any effect; otherwise
        // all channels count down by the same deltaTime.
        if (paused) return;

        for (ScaledDelta delta : deltas) {
            delta.update(deltaTime);
        }
    }

    public void onInGamePauseStarted() {
        paused = true;
    }

    public void onInGamePauseResumed() {
        paused = false;
    }


    public void onKillAllRevive() {
        // Eases from 0.18 over 0.4 units and affects only the main stage speed.
        killAllScale.start(ScaledDelta.ScaleType.PROGRESSIVE_SLOW_MOTION, 0.4f, 0.18f);
    }

    public void onArcaneActivated() {
        arcaneActivationScale.start(0.1f);
    }

    public void resetBannerActivated() {
        arcaneActivationScale.reset();
    }

    public void onArcaneSpawning() {

    }

    public void onArcaneSpawningEnd() {

    }

    public void onRoadObjectGetStarted() {
        // These two channels are released separately: onRoadObjectGetAnimationResetPlayer clears
        // stageShopInstance and onRoadObjectGetAnimationResetEnemies clears bossPatternStarting.
        stageShopInstance.start(0f);
        bossPatternStarting.start(0f);
    }

    public void onRoadObjectGetAnimationResetPlayer() {
        stageShopInstance.reset();
    }

    public void onRoadObjectGetAnimationResetEnemies() {
        bossPatternStarting.reset();
    }

    public void onInGameSlowedByVictoryController(float slowMotionScale, float duration) {
        levelModeControllerScale.reset();
        // start takes the duration before the starting scale, so this method's two parameters are
        // passed in the reverse of its own order.
        levelModeControllerScale.start(ScaledDelta.ScaleType.PROGRESSIVE_SLOW_MOTION, duration, slowMotionScale);
    }

    public void onPlayerHit() {
        // Brings the main stage and banners to a full stop for 0.5 units. Unlike a progressive
        // effect, the scale jumps straight back to 1 when the time runs out.
        playerHitScale.start(ScaledDelta.ScaleType.SLOW_MOTION, 0.5f, 0f);
    }

    public void onCriticalHit(int damage) {
        // Skipped while the bonus slow motion reports active, so the two effects don't compound.
        if (slowMotionBonusScale.isActive()) return;
        // Despite its name, this value becomes the ease duration, while the starting scale is
        // fixed at 0.08. For example, damage 50 fails the first two tests and picks 0.55, so both
        // stages ease from 0.08 to 1 over 0.55 units. Damage of 80 or more gets the longest ease,
        // 0.7.
        float scale;
        if (damage < 15) {
            scale = 0.07f;
        } else if (damage < 30) {
            scale = 0.2f;
        } else if (damage < 80) {
            scale = 0.55f;
        } else {
            scale = 0.7f;
        }

        mainStageScale.start(ScaledDelta.ScaleType.PROGRESSIVE_SLOW_MOTION, scale, 0.08f);
        uiStageScale.start(ScaledDelta.ScaleType.PROGRESSIVE_SLOW_MOTION, scale, 0.08f);
    }

    public void onTrialsPatternStarted() {
        // exp10In keeps the stage near a stop for most of the 2 units before it climbs back to 1.
        trialStartedScale.start(ScaledDelta.ScaleType.PROGRESSIVE_SLOW_MOTION, 2, 0f, Interpolation.exp10In);
    }

    public void onTrialsPatternEnded() {
        // Replaces any ease still running from onTrialsPatternStarted with a flat 1.5-unit stop.
        trialStartedScale.start(ScaledDelta.ScaleType.SLOW_MOTION, 1.5f, 0f);
    }

    public void onKnifeLastChance() {
        knifeLastChanceScale.reset();
        // Starts at 0.2 and reaches 1 after 1 unit, with exp5Out raising the scale fastest early
        // on. This channel feeds accolades, banners, enemies and the background.
        knifeLastChanceScale.start(ScaledDelta.ScaleType.PROGRESSIVE_SLOW_MOTION, 1, 0.2f, Interpolation.exp5Out);
    }

    public void onBombKilledByAttackingThrough() {
        if (slowMotionBonusScale.isActive()) return;
        // Fixed ease duration of 0.15 from a near-stop of 0.01 on both stages.
        float scale = 0.15f;

        mainStageScale.start(ScaledDelta.ScaleType.PROGRESSIVE_SLOW_MOTION, scale, 0.01f);
        uiStageScale.start(ScaledDelta.ScaleType.PROGRESSIVE_SLOW_MOTION, scale, 0.01f);
    }

    public void onPreBossPattern() {
        bossPatternStarting.reset();
        bossPatternStarting.start(0.1f);
    }

    public void onBossPattern() {
        stageShopInstance.reset();
        bossPatternStarting.reset();
    }

    public void onStageEnded() {
        // onStageStarted clears both channels again; stageShopInstance is also cleared by
        // onBossPattern and onRoadObjectGetAnimationResetPlayer.
        stageShopInstance.reset();
        stageEnded.reset();
        stageEnded.start(0f);
        stageShopInstance.start(0f);
    }

    public void onSkyCleaner() {
        onSkyCleaner.start(0f);
    }

    public void onKillArrowPower() {
        onArrowKiller.start(0f);
    }

    public void onKillArrowPowerEnded() {
        onArrowKiller.reset();
    }

    public void onSkyCleanerEnded() {
        onSkyCleaner.reset();
    }

    public void onStageStarted() {
        stageShopInstance.reset();
        stageEnded.reset();
    }

    public void playerLandingAfterStagger() {
        megaJumpLand.start(ScaledDelta.ScaleType.PROGRESSIVE_SLOW_MOTION, 1, 0.2f);
    }

    public void onGoldMechanicEarned() {
        // Briefly freezes the player and enemies for 0.1 units; onComboEnded starts the identical
        // effect on the same channel.
        goldDodge.start(ScaledDelta.ScaleType.SLOW_MOTION, 0.1f, 0f);
    }

    public void onComboEnded() {
        goldDodge.start(ScaledDelta.ScaleType.SLOW_MOTION, 0.1f, 0f);
    }

    public void onPowerUpLoaded() {
        // Stops the player, enemy and spawning scales for half a unit.
        powerUpLoaded.start(ScaledDelta.ScaleType.SLOW_MOTION, 0.5f, 0f);
    }

    public void onChallengeCompletedCeremonyStarted() {
        challengeCompleted.start(0.05f);
    }

    public void onChallengeCompletedCeremonyEnded() {
        challengeCompleted.reset();
    }

    public void setMainStagePausedByTutorial(boolean mainStagePausedByTutorial) {
        this.mainStagePausedByTutorial = mainStagePausedByTutorial;
    }

    public void onCloudLock() {
        // A later call on messageScale, such as onBombDodged, replaces this ease rather than
        // combining with it.
        messageScale.start(ScaledDelta.ScaleType.PROGRESSIVE_SLOW_MOTION, 0.3f, 0.08f);
    }

    public void onBombDodged() {
        messageScale.start(ScaledDelta.ScaleType.PROGRESSIVE_SLOW_MOTION, 0.1f, 0.08f);
    }

    public void onNewEnemyAppeared() {
        // Holds both channels at 0.03 until onNewEnemyPresentationOver replaces it with a one-unit
        // ease back to 1.
        enemiesScale.start(ScaledDelta.ScaleType.SLOW_MOTION, 999999, 0.03f);
        playerScale.start(ScaledDelta.ScaleType.SLOW_MOTION, 999999, 0.03f);
    }

    public void onNewEnemyPresentationOver() {
        enemiesScale.reset();
        enemiesScale.start(ScaledDelta.ScaleType.PROGRESSIVE_SLOW_MOTION, 1, 0.03f);
        playerScale.reset();
        playerScale.start(ScaledDelta.ScaleType.PROGRESSIVE_SLOW_MOTION, 1, 0.03f);
    }
}
