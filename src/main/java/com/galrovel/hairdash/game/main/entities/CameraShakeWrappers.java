/*
 * Gives each game event a named camera-shake preset, each method passing fixed arguments to the
 * CameraShakeManager it receives and keeping no state of its own. Most presets issue one vertical,
 * horizontal or one-way horizontal shake, and a few issue two calls. The infinite and background
 * shakes are started by some methods and handled by separate ones, such as stop and
 * onArcaneActivated. Callers only name the event, so retuning a shake means changing the literals
 * in one place.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.math.MathUtils;
import com.galrovel.hairdash.utilities.graphics.CameraShakeManager;

public class CameraShakeWrappers {

    static void windForSkyCleanerStart(CameraShakeManager shakeManager) {
        shakeManager.startInfiniteHorizontalShake(0.01f, 0.08f, 3f);
    }

    static void windForSkyCleanerHit(CameraShakeManager shakeManager) {
        // Same call as windForSkyCleanerStart except the last argument, which rises from 3 to 8.
        shakeManager.startInfiniteHorizontalShake(0.01f, 0.08f, 8f);
    }

    static void arrowKillerStart (CameraShakeManager shakeManager) {
        // The int literal 5 widens to float; compared with the sky-cleaner presets the first
        // argument is 0 here.
        shakeManager.startInfiniteHorizontalShake(0f, 0.08f, 5);
    }

    static void arrowKillerHit (CameraShakeManager shakeManager) {
        shakeManager.startInfiniteHorizontalShake(0f, 0.1f, 30f);
    }

    static void playerLandingOnStage(CameraShakeManager shakeManager) {
        // Two shakes are started back to back, one on each axis, each with its own arguments.
        shakeManager.verticalShake(0.01f, 0.03f, 5f, 12);
        shakeManager.horizontalShake(0.02f, 0.02f, 3.5f, 10);
    }

    static void bannerLandingOnHandHomeShake(CameraShakeManager shakeManager){
        shakeManager.verticalShake(0, 0.006f, 0.5f, 1);
    }

    static void bannerOnGroundArmoryShake(CameraShakeManager shakeManager){
        shakeManager.verticalShake(0, 0.02f, 3f, 2);
    }

    public static void tankEnemyLandsHitShake(CameraShakeManager shakeManager) {
        shakeManager.verticalShake(0, 0.035f, 8, 3);
    }

    /**
     * Passes the same arguments as trialTextAppearance, but each method keeps its own literals.
     */
    public static void criticalHitShake(CameraShakeManager shakeManager) {
        shakeManager.verticalShake(0, 0.035f, 4, 2);
    }

    /**
     * weaponAcquiredShake and bannerActivatedShake pass identical arguments.
     */
    public static void weaponAcquiredShake(CameraShakeManager shakeManager) {
        shakeManager.verticalShake(0, 0.035f, 8, 4);
    }

    public static void bannerActivatedShake(CameraShakeManager shakeManager) {
        shakeManager.verticalShake(0, 0.035f, 8, 4);
    }

    static void bombEnemyExplodesShake(CameraShakeManager shakeManager) {
        shakeManager.verticalShake(0, 0.04f, 13, 3);
    }

    // ---------------------------------
    // -----------Player Hits-----------
    // ---------------------------------

    static void hitShake(CameraShakeManager shakeManager) {
        shakeManager.oneWayHorizontalShake(0, 0.03f, 3);
    }

    static void killShake(CameraShakeManager shakeManager) {
        // Differs from hitShake in a larger second argument and a much smaller last one, 0.4
        // instead of 3.
        shakeManager.oneWayHorizontalShake(0, 0.04f, 0.4f);
    }

    public static void arrowShake(CameraShakeManager shakeManager) {
        // Same arguments as playerHittingGroundDying and mageAppearShake.
        shakeManager.verticalShake(0, 0.035f, 2.5f, 2);
    }

    public static void goldShake(CameraShakeManager shakeManager) {
        shakeManager.verticalShake(0, 0.035f, 2, 2);
    }

    static void playMissesHitShake(CameraShakeManager shakeManager) {

    }

    static void projectileEnemyKilledShake(CameraShakeManager shakeManager, float verticalOffset, float horizontalOffset, float shakePower) {

    }

    static void projectileEnemyKillingShake(CameraShakeManager shakeManager) {
        shakeManager.verticalShake(0, 0.15f, 7, 2);
        shakeManager.horizontalShake(0, 0.15f, 9, 2);
    }

    static void endOfPlayerLongAttack(CameraShakeManager shakeManager) {
        shakeManager.horizontalShake(0, 0.04f, 3, 1);
        // The second horizontal shake has a nonzero first argument and doubled later values (6 and
        // 2 against 3 and 1).
        shakeManager.horizontalShake(0.54249996f, 0.04f, 6, 2);
    }

    // ---------------------------------
    // ----------Player death------------
    // ---------------------------------

    static void playerHittingGroundDying(CameraShakeManager shakeManager) {
        shakeManager.verticalShake(0, 0.035f, 2.5f, 2);
    }

    static void playerDeadFrameShown(CameraShakeManager shakeManager) {
        shakeManager.horizontalShake(0.05f, 0.08f, 6, 2);
        // Besides the shake, any zoom actions held by the manager are cleared when the dead frame
        // shows.
        shakeManager.clearZoomActions();
    }

    static void playerHittingGroundReviving(CameraShakeManager shakeManager) {
        shakeManager.verticalShake(0, 0.08f, 4, 5);
    }

    public static void playerHittingGroundReviving2(CameraShakeManager shakeManager) {
        // Identical to playerHittingGroundReviving except the third argument, 40 instead of 4.
        shakeManager.verticalShake(0, 0.08f, 40, 5);
    }

    // ---------------------------------
    // --------intro text----------------
    // ---------------------------------

    static void introTextGetTheLordSmallCheck(CameraShakeManager shakeManager) {
        shakeManager.horizontalShake(0, 0.04f, 2, 2);
    }

    static void introTextGetTheLordBigCheck(CameraShakeManager shakeManager) {
        // Doubles every nonzero argument of the small check: 0.04 becomes 0.08, 2 becomes 4 and 2
        // becomes 4.
        shakeManager.horizontalShake(0, 0.08f, 4, 4);
    }

    // ---------------------------------
    // -------------Mage----------------
    // ---------------------------------

    static void mageAppearShake(CameraShakeManager shakeManager) {
        shakeManager.verticalShake(0, 0.035f, 2.5f, 2);
    }

    public static void stop(CameraShakeManager shakeManager) {
        shakeManager.stop();
    }

    public static void normalAttack(CameraShakeManager shakeManager) {
        // MathUtils.random draws a new value from 0.5 to 1.5 on every call, e.g. 0.7 on one hit
        // and 1.3 on the next.
        shakeManager.verticalShake(0, 0.035f, MathUtils.random(0.5f, 1.5f), 2);
    }

    public static void trialTextAppearance(CameraShakeManager shakeManager) {
        shakeManager.verticalShake(0, 0.035f, 4, 2);
    }

    public static void arcaneApparition(CameraShakeManager shakeManager) {
        shakeManager.horizontalShake(0, 0.035f, 4, 20);
    }

    public static void onArcaneGet(CameraShakeManager shakeManager) {
        shakeManager.horizontalShake(0, 0.085f, 4, 14);
    }

    public static void onArcaneGetEnd(CameraShakeManager shakeManager) {
        shakeManager.horizontalShake(0, 0.045f, 16, 6);
    }

    public static void onArcaneWaitingActivation(CameraShakeManager shakeManager) {
        // Starts the manager's background horizontal shake, which onArcaneActivated stops.
        shakeManager.backgroundHorizontalShake(0.07f, 2f);
    }

    public static void onArcaneActivated(CameraShakeManager shakeManager) {
        shakeManager.stopBackgroundHorizontalShake();
    }
}
