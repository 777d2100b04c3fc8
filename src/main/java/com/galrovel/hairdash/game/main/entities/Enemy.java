/*
 * Defines a melee enemy as a scene2d group whose nested controller runs a per-frame state machine:
 * act scales the frame time by the entity speed manager, runs queued actions, then lets the
 * controller move the enemy along x toward the player, idle behind a solid neighbour, attack on a
 * chosen animation frame, stagger, switch sides, leave or die. Health is an ordered array of HP
 * blocks where index 0 takes every hit, and the side of the new top block decides whether the
 * enemy jumps forward and joins the container's other stack. Spacing between enemies relies on the
 * container's per-side stacks and a 40-unit minimum interval. Hits, deaths, dodges and landings
 * are passed on to registered observers, attackers, the challenge and daily mission managers and
 * the life bar actor.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.EnemyAudioController;
import com.galrovel.hairdash.game.main.challenges.ChallengeManager;
import com.galrovel.hairdash.game.main.daily_missions.DailyMissionsManager;
import com.galrovel.hairdash.game.main.entities.bonuses.Bonuses;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyCombatVisitor;
import com.galrovel.hairdash.game.main.entities.enemies.LifeActor;
import com.galrovel.hairdash.game.main.entities.enemies.view.EnemyViewController;
import com.galrovel.hairdash.game.main.entities.enemies.view.EnemyViewControllers;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldWaveDataManager;
import com.galrovel.hairdash.game.main.entities.player.FXFactory;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.points.PointsComponent;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.graphics.CameraShakeManager;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.AnimationActor;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomActions;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.HashSet;
import java.util.Set;

/**
 * The view creator is handed this same instance, which also serves as the EnemyViewController for
 * attack frame, frame scale and state.
 */
abstract public class Enemy extends BaseGroup implements Entity, EnemyViewController {
    /**
     * Units per second an enemy slides back while staggered; hit() restores the controller to this
     * value before each hit is processed.
     */
    private static final float DEFAULT_PUSH_BACK_SPEED = 90;
    /**
     * Spawning lasts 0.4 s, and its last 0.28 s are the landing, so the drop from the top takes
     * 0.12 s.
     */
    protected final static float LANDING_DURATION = 0.28f;
    /**
     * Base run speed in x units per scaled second; at 165 and a 1/60 s frame an enemy covers 2.75
     * units.
     */
    final static float RUN_SPEED = 165;
    protected final static float SPAWN_DURATION = 0.4f;
    /**
     * Fixed group width passed to BaseGroup; the height comes from the caller.
     */
    private static final int WIDTH = 80;

    /**
     * Per-enemy state machine and movement along x. Everywhere here, the enemy's stack in the
     * container is keyed by dir.opposite(). enemy must be set before the first update.
     */
    public static class EnemyController {
        /**
         * Default attack range for the short constructor; attack snapping stops one unit inside
         * it, at 27.
         */
        final static int ATTACK_RANGE = 28;
        /**
         * Minimum x gap between neighbours in one stack; movement treats 40 or less as too close,
         * while repulsion only starts below 40.
         */
        final static int MIN_INTERVAL = 40;
        private static final float STAGGER_DURATION = 0.25f;
        protected Enemy enemy;
        private final float attackRange;
        private float pushBackSpeed = DEFAULT_PUSH_BACK_SPEED;
        private float staggerDuration;
        /**
         * Value reported to attackers through getBonusValue.
         */
        private int bonusNumber;
        /**
         * Makes the attack resolve once per attack animation;
         * startAttackingNoChangeAnimationForShield resets it.
         */
        boolean hasAttacked;
        /**
         * Set by the spawn completion; startDying checks it so the enemy leaves the container at
         * most once.
         */
        boolean insideContainer;
        EnemyState state;
        final EntitiesContainer container;
        protected final CameraShakeManager shakeManager;
        final Player target;
        /**
         * Read once from the combat stat manager at construction; it seeds the life bar and sizes
         * the per-block damage reported by kill.
         */
        final int playerDamages = ServiceProvider.get(EnemyCombatStatManager.class).getPlayerDamages();
        /**
         * Block number given to every HP block built from a single direction.
         */
        final int level = 1;
        final int blockNumber = 1;
        private final int pointsPerBlockHit = 1;
        boolean tooClose;

        /**
         * Returns false only when the stagger branch or the idle switch for a dead target ran;
         * then no state update and no stack re-sort happen this frame. actDelta is the
         * speed-scaled frame time, and the raw delta is not read here.
         */
        protected boolean update(float actDelta, float delta) {
            if (state == EnemyState.STAGGERED) {
                updateStagger(actDelta);
                return false;
            }
            else if (state == EnemyState.RUNNING && !isTargetAlive(target)) {
                // A running enemy whose player is dead, dying or reviving drops to idle.
                startIdle();
                return false;
            }

            // returns early when state == STAGGERED
            switch (state) {
                case RUNNING:
                    updateRunning(actDelta);
                    break;
                case LEAVING:
                    updateLeave(actDelta);
                    break;
                case ATTACKING:
                    updateAttacking(actDelta);
                    break;
                case IDLE:
                    updateIdle(actDelta);
                    break;
                case DYING:
                    updateDying(actDelta);
                    break;
                case BACK_TO_IDLE:
                    updateBackToIdle(actDelta);
                    break;
                case SPAWNING:
                    updateSpawning();
                    break;
            }

            // Runs after the state logic so the stack order reflects the x set this frame.
            updateContainerPosition();
            return true;
        }

        /**
         * Keeps the stack ordered by distance to the player: if the neighbour ahead is now farther
         * away, say 60 units against 50 after this one overtook it, the container re-sorts this
         * enemy using the player's x.
         */
        private void updateContainerPosition() {
            final Enemy next =
                    container.getPreviousEnemyForPhysicPass(enemy, enemy.dir.opposite());
            if (next == null) return;
            final float nextEnemyDistance = Utility.dist(next, target);
            final float currentEnemyDistance = Utility.dist(enemy, target);
            if (nextEnemyDistance > currentEnemyDistance) {
                container.sortEnemyInPhysicPass(enemy, enemy.dir.opposite(), target.getX());
            }
        }

        void updateSpawning() {
            moveBackToMinimalDistanceIfNeeded();
        }

        void updateAttacking(float delta) {
            // Standing too close to a solid enemy ahead cancels into running unless this type can
            // fire past it; the frame check below still runs this frame.
            if (isTooCloseToNextEnemy()) {
                if (!canFireBehindEnemy()) {
                    startRunning();
                }
            }

            // The hit resolves on the first frame at or past attackFrame, so the player has until
            // then to leave range; a miss still shakes and still marks the attack as done.
            if (enemy.viewActor.getCurrentFrameNumber() >= enemy.getAttackFrame()) {
                if (!hasAttacked) {
                    if (isTargetInRange()) {
                        attackingTarget();
                    } else {
                        enemy.onAttackMissed(target);
                        onAttackMissed();
                    }
                    createHitShake();
                    hasAttacked = true;
                }
            }

            if (enemy.viewActor.isAnimationFinished()) startRunning();
        }

        /**
         * Subclass hook; the base controller adds nothing to a miss.
         */
        void onAttackMissed() {
        }

        /**
         * Subclass hook for screen shake through shakeManager.
         */
        protected void createHitShake() {
        }

        void attackingTarget() {
            enemy.hitTarget(target, enemy.getDir());
        }

        void updateIdle(float delta) {
            // Idle ends once the player is attackable and no solid enemy is within 40 units, or
            // when this type can fire past the blocker; overlap is corrected either way.
            boolean shouldRun = isTargetAlive(target) && !isTooCloseToNextEnemy();

            boolean canFireBehindEnemy = canFireBehindEnemy();
            if (shouldRun || canFireBehindEnemy) startRunning();
            moveBackToMinimalDistanceIfNeeded();
        }

        /**
         * Base enemies cannot attack past a solid neighbour; a subclass that returns true keeps
         * attacking and leaves idle even when blocked.
         */
        boolean canFireBehindEnemy() {
            return false;
        }

        /**
         * Pushes this enemy back to exactly 40 units behind a solid neighbour ahead; passable
         * neighbours and gaps over 40 are ignored.
         */
        void moveBackToMinimalDistanceIfNeeded() {
            final Enemy nextEnemy = getNextEnemyBeforePlayer();
            if (nextEnemy == null) return;
            if (nextEnemy.canPassThrough()) return;

            final float dist = Utility.dist(nextEnemy, enemy);
            if (!distanceTooCloseToNextEnemy(dist)) return;
            moveBackToMinimalDistance(nextEnemy);
        }

        private void moveBackToMinimalDistance(Enemy nextEnemy) {
            final float minimalDistanceX = getMinimalDistanceX(nextEnemy, true);
            enemy.setX(minimalDistanceX);
        }

        /**
         * forward adds the interval along the neighbour's backward direction, and forward=false
         * subtracts it: a neighbour at 300 whose opposite direction has v = -1 gives 260 forward
         * and 340 otherwise.
         */
        float getMinimalDistanceX(Enemy nextEnemy, boolean forward) {
            final int interval = forward ? MIN_INTERVAL : -MIN_INTERVAL;
            return nextEnemy.getX() + (nextEnemy.dir.opposite().v * interval);
        }

        /**
         * Reaching range does not always start an attack: a solid enemy ahead, or being the
         * player's current target for a type that cannot attack when attacked, makes the enemy
         * idle instead.
         */
        void updateRunning(float delta) {
            final float distToTarget = Math.abs(enemy.getX() - target.getX());
            final float attackRange = getAttackRange();
            if (distToTarget <= attackRange && !tooClose) {
                final Enemy previous =
                        container.getPreviousEnemyForPhysicPass(enemy, enemy.dir.opposite());
                final boolean blocked = previous != null && !previous.canPassThrough();
                final boolean targetedByPlayer = target.getTarget() == enemy;
                // wait when blocked by the enemy in front or when already attacked by the player
                if (blocked || targetedByPlayer && enemy.cannotAttackWhenAttacked()) {
                    startIdle();
                    return;
                }
                moveInRangeThenAttack();
            } else {
                runTowardsTarget(delta);
            }
        }

        /**
         * Slides opposite to dir at push-back speed; at 90 units/s and a scaled frame of 0.02 s
         * that is 1.8 units back.
         */
        void updateStagger(float actDelta) {
            enemy.setX(enemy.getX() + enemy.dir.v * -enemy.getPushBackSpeed() * actDelta);
            updateStaggerDuration(actDelta);
        }

        /**
         * Counts down in scaled time from 0.25 s by default.
         */
        void updateStaggerDuration(float delta) {
            staggerDuration -= delta;
            if (staggerDuration <= 0) onEndOfStagger();
        }

        /**
         * Subclasses may override this to pick a state other than running after a stagger.
         */
        void onEndOfStagger() {
            startRunning();
        }

        /**
         * Drops to idle when computeMovement reports it had to snap behind a blocker.
         */
        void runTowardsTarget(float delta) {
            final boolean didRun = computeMovement(delta, enemy.getRunSpeed(), false);
            if (!didRun) startIdle();
        }

        /**
         * Moves away from the player at the given speed while still keeping the spacing from the
         * neighbour ahead.
         */
        public void runEscapeTarget(float delta, float runSpeed) {
            final boolean didRun = computeMovement(delta, runSpeed, true);
            if (!didRun) startIdle();
        }

        /**
         * Unlike runEscapeTarget, ignores the result, so the current state is kept even when
         * blocked.
         */
        void computeBackwardRunMovement(float delta) {
            computeMovement(delta, enemy.getRunSpeed(), true);
        }

        /**
         * @return true if ok, false if has to idle
         */
        boolean computeMovement(float delta, float runSpeed, boolean backWards) {
            // backWards flips only the step direction; the clamps below still act along dir.
            final Direction direction = backWards ? enemy.dir.opposite() : enemy.dir;
            final Enemy nextEnemy = getNextEnemyBeforePlayer();
            // With no solid enemy ahead, only the attack point limits the step: with dir.v = 1,
            // the player at 500 and range 28 it is 473, so from 470 a step of 165 units/s over
            // 0.05 s would reach 478.25 and is clamped to 473.
            if (nextEnemy == null || nextEnemy.canPassThrough()) {

                float dx = direction.v * runSpeed * delta;
                float runToX = enemy.getX() + dx;

                float rangeAttackX = getTargetXRangeToAttack();
                float x = clampComputedMovement(runToX, rangeAttackX);
                enemy.setX(x);
                return true;
            }

            final float dist = Utility.dist(nextEnemy, enemy);
            // Within 40 units of a solid neighbour, the enemy snaps to 40 behind it and reports
            // false so the caller idles.
            if (distanceTooCloseToNextEnemy(dist)) {
                moveBehindNextEnemy(nextEnemy);
                return false;
            }

            float dx = direction.v * runSpeed * delta;
            float attemptedX = enemy.getX() + dx;
            // The step may approach a point 40 units behind the neighbour but never pass it.
            float blindSpotX = nextEnemy.getX() + enemy.dir.opposite().v * MIN_INTERVAL;
            float x = clampComputedMovement(attemptedX, blindSpotX);

            enemy.setX(x);
            return true;
        }

        /**
         * Cuts only in the facing direction: with dir.v = 1 only values above clamp, with -1 only
         * values below, so a step away from the clamp is left as computed.
         */
        private float clampComputedMovement(float runToX, float clamp) {
            if (enemy.dir.v == 1 && runToX > clamp ||
                    enemy.dir.v == -1 && runToX < clamp) return clamp;
            return runToX;
        }

        /**
         * Places this enemy 40 units behind the neighbour, on the side opposite its own dir.
         */
        protected void moveBehindNextEnemy(Enemy nextEnemy) {
            moveToEnemyMinInterval(nextEnemy, enemy.dir.opposite(), MIN_INTERVAL);
        }

        /**
         * Sets x to the reference enemy's x plus right.v times the interval; passing this enemy
         * itself turns it into a relative shift.
         */
        private void moveToEnemyMinInterval(Enemy nextEnemy, Direction right, float minimalInterval) {
            enemy.setX(nextEnemy.getX() + right.v * minimalInterval);
        }

        protected boolean canBeStaggeredByDamage() {
            return enemy.canBeStaggeredByDamage();
        }

        public void setView(EnemyState state) {
            enemy.viewActor.changeAnimation(state);
        }

        /**
         * Starts a push chain at this enemy with no shift of its own.
         */
        void repulseNextEnemies() {
            recursiveRepulse(0f);
        }


        /**
         * Shifts this enemy along its dir by offset, then, if the neighbour ahead is under 40
         * units away, pushes it by the shortfall and repeats down the stack. A neighbour 30 away
         * gets offset 10 and ends 40 away; the chain stops at the first gap of 40 or more, or at
         * the end of the stack.
         */
        void recursiveRepulse(float offset) {
            moveToEnemyMinInterval(enemy, enemy.dir, offset);
            final Enemy nextEnemy = getNextEnemyBeforePlayer();
            if (!checkMinimalInterval(nextEnemy)) return;
            repulseNextEnemies(nextEnemy);
        }

        void repulseNextEnemies(Enemy nextEnemy) {
            float offsetDx = intervalToBlockNextEnemy() - Utility.dist(enemy, nextEnemy);
            nextEnemy.controller.recursiveRepulse(offsetDx);
        }

        /**
         * Spacing that repulsion enforces; it can be overridden apart from the MIN_INTERVAL used
         * by movement.
         */
        float intervalToBlockNextEnemy() {
            return MIN_INTERVAL;
        }

        /**
         * True only for an existing neighbour strictly closer than the repulsion interval;
         * passability is not checked here.
         */
        boolean checkMinimalInterval(Enemy nextEnemy) {
            if (nextEnemy == null) return false;
            final float dist = Utility.dist(nextEnemy, enemy);
            return dist < intervalToBlockNextEnemy();
        }

        boolean isTooCloseToNextEnemy() {
            final float distance = getDistanceToNextEnemy();
            if (distance == -1) return false;
            return distanceTooCloseToNextEnemy(distance);
        }


        /**
         * -1 means there is no solid neighbour ahead, either because none exists or because it can
         * be passed through.
         */
        private float getDistanceToNextEnemy() {
            final Enemy next = getNextEnemyBeforePlayer();
            if (next == null) return -1;
            if (next.canPassThrough()) return -1;
            return Utility.dist(next, enemy);
        }

        /**
         * The container's neighbour for this enemy in the stack keyed by dir.opposite(), used as
         * the blocker ahead by every spacing check.
         */
        Enemy getNextEnemyBeforePlayer() {
            return container.getPreviousEnemyForPhysicPass(enemy, enemy.dir.opposite());
        }

        /**
         * Unlike getNextEnemyBeforePlayer, returns whatever enemy sits at index 0 of this stack.
         */
        Enemy getNextEnemyRightBeforePlayer() {
            return container.getEnemyForPhysicPass(0, enemy.dir.opposite());
        }

        /**
         * watch out, only valid x coordinate of attack
         */
        void moveInRangeThenAttack() {
            float x = getTargetXRangeToAttack();
            enemy.setX(x);
            startAttacking();
        }

        /**
         * One unit inside range so the check at the attack frame passes if the player stays put:
         * 500 - 1 * 27 = 473, a distance of 27, which is at most 28.
         */
        private float getTargetXRangeToAttack() {
            return target.getX() - enemy.dir.v * (getAttackRange() - 1);
        }

        void setStateAndView(EnemyState state) {
            this.state = state;
            setView(state);
        }

        /**
         * The completion runs 20% into the spawn, 0.08 s by default, and also marks the enemy as
         * inside the container; running starts only after the landing has finished.
         */
        void startSpawning(final Runnable completionArg) {
            if (!startingState(EnemyState.SPAWNING)) return;
            final Runnable completion = Utility.wrap(completionArg, () -> insideContainer = true);
            // starts spawning at the top of the screen, then lands and starts running
            enemy.viewActor.changeAnimation(EnemyState.SPAWNING);
            float dstY = enemy.getY();
            // The drop starts from a fixed y of 220 and eases back to the original y.
            enemy.setY(220);
            // The lock in the first sequence is paired with this barrier at the end of the landing
            // sequence, so running and onGround wait for the landing delay.
            final CompletionBarrierAction barrier = new CompletionBarrierAction(1);

            // Stored so takeDamage can tell that a spawn is still running and keep the actions
            // instead of clearing them.
            enemy.addAction(enemy.spawnAction = Actions.sequence(
                    Actions.delay(enemy.getSpawningDuration() * 0.2f, Actions.run(completion)),
                    barrier.lock(),
                    Actions.run(() -> {
                        startRunning();
                        enemy.viewActor.onGround();
                    })
            ));

            // The fall takes the spawning duration minus LANDING_DURATION, followed by the LAND
            // sound, the landing observers and animation, and then the landing delay.
            enemy.addAction(Actions.sequence(
                    CustomActions.moveToYAction(dstY, enemy.getSpawningDuration() - LANDING_DURATION, Interpolation.exp10In),
                    Actions.run(() -> enemy.audioController.onEvent("LAND")),
                    Actions.run(this::startLanding),
                    Actions.delay(enemy.getLandingDuration()),
                    barrier
            ));
        }

        private void startLanding() {
            // Observers run before the view switches to its landing animation.
            for (Runnable landingObserver : enemy.landingObservers) landingObserver.run();
            enemy.viewActor.startLanding();
        }

        /**
         * The base version always accepts and sets the state; an override that returns false makes
         * every start method keep the state and skip its side effects.
         */
        protected boolean startingState(EnemyState state) {
            this.state = state;
            return true;
        }

        public void startIdle() {
            if (!startingState(EnemyState.IDLE)) return;

            checkNotDead(EnemyState.IDLE);
            enemy.viewActor.changeAnimation(EnemyState.IDLE);
        }

        void startBackToIdle() {
            if (!startingState(EnemyState.BACK_TO_IDLE)) return;
            checkNotDead(EnemyState.BACK_TO_IDLE);
            enemy.viewActor.changeAnimation(EnemyState.BACK_TO_IDLE);
        }

        void updateBackToIdle(float actDelta) {

        }

        public void startRunning() {
            if (!startingState(EnemyState.RUNNING)) return;
            checkNotDead(EnemyState.RUNNING);
            enemy.viewActor.changeAnimation(state);
        }

        /**
         * Sets ATTACKING and resets hasAttacked before changing the animation; the shield variant
         * skips only the animation change.
         */
        void startAttacking() {
            if (!startingState(EnemyState.ATTACKING)) return;
            startAttackingNoChangeAnimationForShield();
            enemy.viewActor.changeAnimation(state);
        }

        void startAttackingNoChangeAnimationForShield() {
            if (!startingState(EnemyState.ATTACKING)) return;
            checkNotDead(EnemyState.ATTACKING);
            hasAttacked = false;
        }

        /**
         * Moves the dashing enemy and its view to the front of draw order; the base update has no
         * DASHING case, so leaving it relies on another start call.
         */
        void startSwitchingSide() {
            if (!startingState(EnemyState.DASHING)) return;
            enemy.viewActor.changeAnimation(state);
            enemy.viewActor.toFront();
            enemy.toFront();
            enemy.audioController.onEvent("SWITCH_SIDE");
        }

        /**
         * Dying order is sound, cancelling actions, notifying listeners, leaving the container
         * once, changing the animation, dropping the life bar and drawing behind others; the actor
         * itself stays in the stage.
         */
        void startDying() {
            if (!startingState(EnemyState.DYING)) return;
            enemy.audioController.onEvent("DEATH");
            enemy.clearActions();
            notifyDying();
            if (insideContainer) {
                insideContainer = false;
                container.removeEnemy(enemy, enemy.dir.opposite());
            }
            enemy.viewActor.changeAnimation(state);
            enemy.lifeActor.asActor().remove();
            enemy.toBack();
        }

        /**
         * Unlike startDying, removes from the container without checking insideContainer and only
         * hides the life bar; updateLeave removes the actor when the leave animation ends.
         */
        public void startLeave() {
            if (!startingState(EnemyState.LEAVING)) return;
            enemy.clearActions();
            container.removeEnemy(enemy, enemy.dir.opposite());
            insideContainer = false;
            enemy.viewActor.changeAnimation(EnemyState.LEAVING.name());
            enemy.lifeActor.asActor().setVisible(false);
            enemy.toBack();
        }

        /**
         * Attackers hear first, then each kill observer gets the message type and the x distance
         * to the player, then challenges and daily missions get the same distance.
         */
        void notifyDying() {
            removeFromSpawner();
            for (EnemyCombatVisitor listener : enemy.observers) {
                enemy.visitEnemyDead(listener);
            }

            float dist = Utility.dist(getTarget().getX(), enemy.getX());

            enemy.challengeManager.onEnemyKilled(enemy.getMessageType(), dist);
            enemy.dailyMissionsManager.onEnemyKilled(enemy.getMessageType(), dist);
        }

        void updateLeave(float delta) {
            // The actor and its shadow are removed only after the leave animation ends, and
            // attackers are told first.
            if (enemy.viewActor.isAnimationFinished()) {
                removeFromSpawner();
                enemy.remove();
            }
        }

        /**
         * Dying has no per-frame logic in the base controller.
         */
        void updateDying(float delta) {

        }

        void removeFromSpawner() {
            for (EnemyAttackObserver attacker : enemy.attackers) attacker.onEnemyDying(enemy);
        }

        private void checkNotDead(EnemyState newState) {
            if (state == EnemyState.DYING)
                throw new IllegalStateException("Can not switch to state = " + newState + " while being = " + state);
        }

        /**
         * Default stagger of 0.25 s without the forced-restart hook.
         */
        void startStaggered(EnemyAttackObserver attacker) {
            startStaggered(STAGGER_DURATION, attacker, false);
        }

        /**
         * A new stagger replaces any remaining duration. The slide effect goes 21 units behind and
         * 15 above the enemy's origin and is added to its parent, so the enemy must have a parent.
         */
        void startStaggered(float staggerDuration, EnemyAttackObserver attacker, boolean forceRestart) {
            if (!startingState(EnemyState.STAGGERED)) return;
            if (forceRestart) onForcedStagger();
            this.staggerDuration = staggerDuration;
            enemy.viewActor.changeAnimation(state);
            final AnimationActor slideFx =
                    FXFactory.createSlideFX(enemy.getX() + enemy.dir.opposite().v * 21, enemy.getY() + 15, enemy.dir.opposite(), enemy.skin);
            enemy.getParent().addActor(slideFx);
            slideFx.toBack();
        }

        protected void onForcedStagger() {

        }

        boolean isTargetInRange() {
            return isTargetInRange(0);
        }

        /**
         * Compares x distance only; offset widens the range, so range 28 with offset 5 accepts 33.
         */
        boolean isTargetInRange(float offset) {
            float dist = Math.abs(target.getX() - enemy.getX());
            return dist <= getAttackRange() + offset;
        }

        boolean isTargetAlive(Player target) {
            // Alive means not dead, not dying and not reviving.
            return !target.isDead() && !this.target.isDying() && !this.target.isReviving();
        }

        /**
         * Returns true when the hit left no HP or the enemy is already dying; otherwise the new
         * top block decides between a side switch and a stagger, and the result is false.
         */
        protected boolean takeDamage(EnemyAttackObserver player, int playerDamages) {
            // Pending actions are cancelled, but while the spawn sequence is attached nothing is
            // cleared, so a hit cannot interrupt the landing.
            if (!enemy.getActions().contains(enemy.spawnAction, true)) enemy.clearActions();

            takeHitOnTopHP(playerDamages);

            if (enemy.hp.size == 0 || state == EnemyState.DYING) return true;

            // A top block whose side equals the facing direction forces a switch: an enemy facing
            // RIGHT whose top block is RIGHT jumps and turns.
            if (enemy.hp.get(0).queue.dir == enemy.dir) {
                startSwitchingSide();
                // Jumps forward by range + 20, 48 units with the default range, and calls
                // switchStack before flipping dir, so it still receives the old stack key.
                enemy.setX(enemy.getX() + enemy.dir.v * (getAttackRange() + 20));
                container.switchStack(enemy, enemy.dir.opposite());
                enemy.dir = enemy.dir.opposite();
                enemy.viewActor.notifySideChanged();
                final Group parent = enemy.getParent();

                if (parent == null) {
                    System.err.println("PARENT OF " + this + "IS NULL !!! state: " + state + " removing.");
                    return false;
                }
                // Re-adding to the same parent moves the enemy to the end of its children, so it
                // draws on top.
                parent.addActor(enemy);
            } else if (canBeStaggeredByDamage()) startStaggered(player);

            return false;
        }

        /**
         * Damage only touches index 0 and the excess is not carried over: a block at health 1 hit
         * for 3 is lost, and the next block is untouched.
         */
        void takeHitOnTopHP(int playerDamages) {
            if (enemy.hp.isEmpty()) return;
            final HP top = enemy.hp.get(0);
            top.health -= playerDamages;
            boolean enemyLostTopHP = top.health <= 0;
            if (enemyLostTopHP) {
                looseTheTopHP(playerDamages);
                return;
            }
            enemy.lifeObserver.onEnemyTopHPHit(top.health);
        }

        private void looseTheTopHP(int playerDamages) {
            enemy.hp.removeIndex(0);
            enemy.lifeObserver.onEnemyTopHPLost(playerDamages);
        }

        /**
         * Replaces every block with one per direction at health 1 and hands the new blocks to the
         * life bar.
         */
        public void regenerateHP(Array<HPDirection> directions) {
            final Array<HP> created = createHPFromDirections(directions);
            enemy.hp.clear();
            enemy.hp.addAll(created);
            enemy.lifeObserver.onRegenerateHPs(level, playerDamages, created);
        }

        /**
         * Builds blocks all on one side, each with block number level and health 1.
         */
        private Array<HP> createHPFromDirections(HPDirection dir, int blocks) {
            final Array<HP> created = new Array<>(true, blocks);
            for (int i = 0; i < blocks; i++) {
                created.add(new HP(dir, level, 1));
            }
            return created;
        }

        private Array<HP> createHPFromDirections(Array<HPDirection> directions) {
            final Array<HP> created = new Array<>(true, directions.size);
            for (HPDirection dir : directions) {
                created.add(new HP(dir, blockNumber, 1));
            }
            return created;
        }

        public void kill() {
            kill(0, false);
        }

        void kill(int health, boolean isHyperKill) {
            // Computed once before the loop: with playerDamages 2 and 3 blocks left, each of the
            // three losses reports 6.
            int damages = playerDamages * enemy.getLife();
            while (enemy.getLife() > 0) {
                looseTheTopHP(damages);
            }
            startDying();
        }

        public float getAttackRange() {
            return attackRange;
        }

        /**
         * Restores the default speed; hit() calls it before any damage.
         */
        void setPushBackSpeed() {
            this.pushBackSpeed = DEFAULT_PUSH_BACK_SPEED;
        }

        public float getPushBackSpeed() {
            return pushBackSpeed;
        }

        public Player getTarget() {
            return target;
        }

        void setBonusNumber(int bonusNumber) {
            this.bonusNumber = bonusNumber;
        }

        /**
         * Inclusive, so exactly 40 units apart still counts as too close.
         */
        private boolean distanceTooCloseToNextEnemy(float dist) {
            return dist <= MIN_INTERVAL;
        }

        /**
         * The base controller accepts every attacker.
         */
        public boolean canBeDamagedBy(EnemyAttackObserver bullet) {
            return true;
        }

        /**
         * Requires a shake manager and uses the default attack range of 28.
         */
        EnemyController(EntitiesContainer container, Player target, CameraShakeManager shakeManager) {
            this(container, target, Utility.requireNonNull(shakeManager), ATTACK_RANGE);
        }

        public EnemyController(EntitiesContainer container, Player target, CameraShakeManager shakeManager, float attackRange) {
            // The controller starts in RUNNING, and its enemy is attached afterwards through
            // setEnemy.
            this.container = container;
            this.shakeManager = shakeManager;
            this.state = EnemyState.RUNNING;
            this.target = target;
            this.attackRange = attackRange;
        }

        void setEnemy(Enemy enemy) {
            this.enemy = enemy;
        }

        public Enemy getEnemy() {
            return enemy;
        }

        /**
         * Subclass hook reached through attackCancelled; the base controller does nothing.
         */
        protected void onAttackCancelled() {

        }
    }


    /**
     * Lets constructors defer building the view until the enemy exists, because the view is
     * created from the enemy itself.
     */
    interface ViewCreator {
        EnemyViewActor createEnemyViewActor(Enemy enemy);
    }

    final EnemyController controller;
    final EnemyAudioController audioController;
    private final ChallengeManager challengeManager;
    private final DailyMissionsManager dailyMissionsManager;
    /**
     * Facing and running direction, starting opposite to the first queued HP side; a side switch
     * or changeQueue flips it.
     */
    Direction dir;
    /**
     * Kill and combat listeners, de-duplicated by addKillObserver.
     */
    final Set<EnemyCombatVisitor> observers;
    private final EnemyLifeObserver lifeObserver;
    private final Skin skin;
    private int attackFrame;
    final Shadow shadow;
    final EntitiesSpeedManager speedManager;
    public final EnemyViewActor viewActor;
    final LifeActor lifeActor;
    final PointsComponent pointsComponent;
    /**
     * Set while spawning so takeDamage can tell whether the spawn is still running.
     */
    SequenceAction spawnAction;
    /**
     * Run at the moment of landing; an observer already added is ignored.
     */
    private final Array<Runnable> landingObservers = new Array<>();
    private final float landingDuration = LANDING_DURATION;
    private final float spawningDuration = SPAWN_DURATION;

    /**
     * One health block: queue is the side it belongs to and health is what remains before it is
     * removed; the block at index 0 decides whether a hit makes the enemy switch sides.
     */
    public static class HP {
        HPDirection queue;
        int blockNumber;
        int health;

        public void setBlockNumber(int blockNumber) {
            this.blockNumber = blockNumber;
        }

        public void setHealth(int health) {
            this.health = health;
        }

        public void setQueue(HPDirection queue) {
            this.queue = queue;
        }

        @Override
        public String toString() {
            return "Enemy.HP(queue=" + this.getQueue() + ", blockNumber=" + this.getBlockNumber() + ", health=" + this.getHealth() + ")";
        }

        public HPDirection getQueue() {
            return this.queue;
        }

        public int getBlockNumber() {
            return this.blockNumber;
        }

        public int getHealth() {
            return this.health;
        }

        /**
         * Defaults health to 5; the controller's builders always pass 1.
         */
        public HP(HPDirection queue, int blockNumber) {
            this(queue, blockNumber, 5);
        }

        public HP(HPDirection queue, int blockNumber, int health) {
            this.queue = queue;
            this.blockNumber = blockNumber;
            this.health = health;
        }
    }

    /**
     * Side of an HP block, mapped to a Direction.
     */
    public enum HPDirection {
        LEFT(Direction.LEFT), RIGHT(Direction.RIGHT);

        final Direction dir;

        public Direction getDir() {
            return dir;
        }

        HPDirection(Direction dir) {
            this.dir = dir;
        }
    }

    public void setAttackFrame(int attackFrame) {
        this.attackFrame = attackFrame;
    }

    @Override
    public int getAttackFrame() {
        return attackFrame;
    }

    /**
     * The group's x plus the view's local offset.
     */
    @Override
    public float getViewX() {
        return getX() + viewActor.getX();
    }

    float getViewY() {
        return getY() + viewActor.getY();
    }

    /**
     * Always the non-flying scale, even while spawning, unlike the delta used by act.
     */
    @Override
    public float getFrameDeltaScale() {
        return speedManager.getNonFlyingEnemyScale();
    }

    /**
     * dir is the side the enemy is queued on, and the enemy then faces the other way. Requires at
     * least one HP block. If the top block already lies opposite the new facing, blocks keep their
     * sides; otherwise every block flips and the life bar redraws them. The container stack is not
     * changed here.
     */
    void changeQueue(Direction dir) {
        if (dir.opposite() == this.dir) return;
        this.dir = dir.opposite();
        if (hp.get(0).queue.dir == this.dir.opposite()) return;

        for (HP hp : this.hp) {
            hp.queue = hp.queue.dir == Direction.LEFT ? HPDirection.RIGHT : HPDirection.LEFT;
        }
        lifeActor.switchHPs();
    }

    Enemy(Vector2 basePoint, Array<HPDirection> queue, float height, EnemyController controller, EnemyAnimation enemyAnim,
          Skin skin, EntitiesSpeedManager speedManager, EnemyAudioController audioController, int attackFrame, Shadow.ShadowType shadowType, Consumer<Actor> shouldAddHitFX) {
        // Builds the view through EnemyViewActor, using a view controller made from this enemy.
        this(basePoint, queue, height, controller, enemy -> EnemyViewActor
                        .createEnemyViewActor(enemyAnim, EnemyViewControllers.viewController(enemy), shouldAddHitFX),
                skin, speedManager, audioController, attackFrame, shadowType, queue.size);
    }

    Enemy(Vector2 basePoint, Array<HPDirection> queue, float height, EnemyController controller, EnemyAnimation enemyAnim,
          Skin skin, EntitiesSpeedManager speedManager, EnemyAudioController audioController, int attackFrame, Shadow.ShadowType shadowType, Consumer<Actor> shouldAddHitFX, int startHealthAsBlocks) {
        this(basePoint, queue, height, controller, enemy -> EnemyViewActor
                        .createEnemyViewActor(enemyAnim, EnemyViewControllers.viewController(enemy), shouldAddHitFX),
                skin, speedManager, audioController, attackFrame, shadowType, startHealthAsBlocks);
    }

    final Array<HP> hp;
    final int damages;

    Enemy(Vector2 basePoint, Array<HPDirection> queue, float height, EnemyController controller, ViewCreator creator,
          Skin skin, EntitiesSpeedManager speedManager, EnemyAudioController audioController, int attackFrame, Shadow.ShadowType shadowType, int startHealthAsBlocks) {
        super(basePoint.x, basePoint.y, WIDTH, height, Touchable.disabled, false);
        // Faces away from the first queued side: a LEFT block at index 0 makes the enemy face
        // RIGHT.
        dir = queue.get(0).dir == Direction.LEFT ? Direction.RIGHT : Direction.LEFT;

        // Blocks per queued bar come from wave data for this message type, or 1 when wave HP is
        // off.
        final int defaultHpBlock = isEnemyHealthAffectByWaveHP() ?
                ServiceProvider.get(WorldWaveDataManager.class).getHPPerBar(getMessageType()) : 1;

        final int playerDamages = ServiceProvider.get(PlayerStats.class).getPlayerMetaStats().getDamage();
        final int totalBlocks = queue.size * defaultHpBlock;

        // With wave HP, the block count is total blocks divided by player damage, rounded up: 3
        // bars of 2 blocks with damage 4 give ceil(6 / 4) = 2 blocks, all on the first queued
        // side. Without wave HP there is one block per queued direction.
        final int computedHpBlocksMinusFirstHit = isEnemyHealthAffectByWaveHP()
                ? computeHPNumber(totalBlocks, playerDamages)
                : queue.size;

        final boolean affectedByWaveHp = isEnemyHealthAffectByWaveHP();

        if (isEnemyHealthAffectByWaveHP()) {
            this.hp = controller.createHPFromDirections(queue.get(0), computedHpBlocksMinusFirstHit);
        } else {
            this.hp = controller.createHPFromDirections(queue);
        }

        // Damage dealt to the player per successful hit, taken from wave data for this message
        // type.
        this.damages = ServiceProvider.get(WorldWaveDataManager.class).getDamage(getMessageType());
        final InGameHitNumbersHUD inGameHitNumbersHUD = ServiceProvider.get(InGameHitNumbersHUD.class);

        this.attackFrame = attackFrame;
        this.attackers = new HashSet<>(1);


        this.observers = new HashSet<>(3);
        this.skin = skin;
        this.controller = controller;
        this.speedManager = Utility.requireNonNull(speedManager);
        this.audioController = audioController;
        challengeManager = ServiceProvider.get(ChallengeManager.class);
        dailyMissionsManager = ServiceProvider.get(DailyMissionsManager.class);
        // The view is created once skin, controller and managers are assigned, and before the life
        // bar.
        viewActor = creator.createEnemyViewActor(this);
        lifeActor = new LifeActor(Layouts.trackedView(this), hp, affectedByWaveHp, getHeight(), 1, skin);
        lifeObserver = lifeActor;


        // The life bar is seeded with the computed block count and the controller's damage value,
        // not the meta stat read above.
        lifeActor.onRegenerateHPs(computedHpBlocksMinusFirstHit, controller.playerDamages, hp);
        pointsComponent = new PointsComponent();
        shadow = new Shadow(this, shadowType, 0, skin);
        addActor(viewActor);
    }

    /**
     * Integer ceiling of blocks over damage, so 5 blocks with damage 2 give 3.
     */
    static int computeHPNumber(int totalBlocks, int playerDamages) {
        return MathUtils.ceil((float) totalBlocks / playerDamages);
    }

    /**
     * Truncates the queue in place to its first entry and returns the original size, so 4 entries
     * become 1 and 4 is returned; libGDX removeRange includes its end index.
     */
    static int groupHPToOneHbPWithHealthHACK(Array<HPDirection> queue) {
        int startHealth = queue.size;
        if (queue.size > 1) queue.removeRange(1, queue.size - 1);
        return startHealth;
    }

    public void startSpawning(Runnable completion) {
        controller.startSpawning(completion);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ", dir : " + getDir() + ", Hashcode : " + this.hashCode() + " state : " + getState();
    }

    @Override
    public Player getTarget() {
        return controller.target;
    }

    Actor getLifeActor() {
        return lifeActor.asActor();
    }

    Actor getLifePoints() {
        return lifeActor.getHdFloatingLifePoints();
    }

    Actor getPointsLayer() {
        return pointsComponent.getPointsLayer();
    }

    @Override
    public Shadow getShadow() {
        return shadow;
    }

    public int getLife() {
        return hp.size;
    }

    @Override
    public boolean remove() {
        shadow.remove();
        return super.remove();
    }

    @Override
    public void act(float delta) {
        // Actions and controller share the scaled delta, so spawn motion and state logic speed up
        // or slow down together.
        final float ad = computeScaledDelta(delta);
        super.act(ad);
        controller.update(ad, delta);
    }

    public boolean canBeDamagedBy(EnemyAttackObserver bullet) {
        return controller.canBeDamagedBy(bullet);
    }

    /**
     * Spawning uses its own scale, letting the drop run at a different pace from normal movement.
     */
    private float computeScaledDelta(float delta) {
        return (getState() != EnemyState.SPAWNING ?
                speedManager.getNonFlyingEnemyScale() :
                speedManager.getSpawningEnemyScale()) * delta;
    }

    public EnemyAudioController getAudioController() {
        return audioController;
    }

    @Override
    public EnemyState getState() {
        return controller.state;
    }

    @Override
    public void startIdle() {
        controller.startIdle();
    }

    /**
     * Returns false only when this attacker may not damage the enemy or the enemy is leaving; a
     * hit on an enemy with no HP or already dying changes nothing and still returns true.
     */
    public boolean hit(EnemyAttackObserver player, int playerDamages) {
        controller.setPushBackSpeed();
        if (hp.size != 0 && controller.state != EnemyState.DYING) {
            if (!controller.canBeDamagedBy(player) || controller.state == EnemyState.LEAVING)
                return false;
            // Captured before the damage so the attacker can be told whether this hit caused a
            // side switch.
            final Direction oldDir = getDir();
            final boolean isEnemyDead =
                    controller.takeDamage(player, playerDamages);

            for (EnemyCombatVisitor listener : observers) {
                listener.onEnemyHit(this, isEnemyDead);
            }

            // Each block hit is worth pointsPerBlockHit, which is 1.
            player.onEnemyHitByThisAttacker(
                    isEnemyDead, this, oldDir != getDir(), controller.pointsPerBlockHit, getBonusValue(), true,
                    Utility.nullConsumer());
            // takeDamage only reports death; stripping the blocks and the dying transition happen
            // here.
            if (isEnemyDead) controller.kill();

            if (!isEnemyDead) {
                audioController.onEvent("HIT");
            }

            return true;
        }
        return true;
    }

    /**
     * Rejects null and ignores an observer already registered, compared by identity.
     */
    void addLandingObserver(Runnable observer) {
        Utility.requireNonNull(observer);
        if (landingObservers.contains(observer, true)) return;
        this.landingObservers.add(observer);
    }

    void addKillObserver(EnemyCombatVisitor listener) {
        Utility.requireNonNull(listener);
        if (observers.contains(listener)) return;
        observers.add(listener);
    }

    final private Set<EnemyAttackObserver> attackers;

    /**
     * Attackers are told through onEnemyDying when the enemy dies or finishes leaving.
     */
    public void addAttacker(EnemyAttackObserver spawner) {
        Utility.requireNonNull(spawner);
        if (attackers.contains(spawner)) return;
        attackers.add(spawner);
    }

    protected float getPushBackSpeed() {
        return controller.getPushBackSpeed();
    }

    public void kill(EnemyAttackObserver shooter, boolean hyperKill, boolean despawning) {
        kill(shooter, hyperKill, despawning, false);
    }

    /**
     * Reports the kill before stripping HP and passes the remaining block count where hit() passes
     * points per block, so the shooter sees the count as it was before death.
     */
    public void kill(EnemyAttackObserver shooter, boolean hyperKill, boolean despawning, boolean revive) {
        int points = getBonusValue();
        shooter.onEnemyHitByThisAttacker(true, this, false, getLife(), points, despawning, Utility.nullConsumer(), revive);
        controller.kill(0, hyperKill);
    }

    @Override
    public boolean isAttacking() {
        return getState() == EnemyState.ATTACKING;
    }

    @Override
    public boolean isSwitchingSide() {
        return getState() == EnemyState.DASHING;
    }

    public boolean isDying() {
        return getState() == EnemyState.DYING;
    }

    @Override
    public Direction getDir() {
        return dir;
    }

    @Override
    public int getBonusValue() {
        return controller.bonusNumber;
    }

    @Override
    public void toFrontDying() {

    }

    @Override
    public void setVisible(boolean visible) {
        // Hiding also hides the life bar, but showing the enemy again leaves the life bar hidden.
        super.setVisible(visible);
        if (!visible) lifeActor.asActor().setVisible(false);
    }

    void visitEnemyDead(EnemyCombatVisitor listener) {
        // Distance is measured along x only.
        final float distance = Utility.dist(getTarget().getX(), getX());
        listener.onEnemyKilled(getMessageType(), distance);
    }

    abstract public Quest.EnemyMessage getMessageType();

    /**
     * A missed attack counts as a dodge for observers, challenges and daily missions.
     */
    protected void onAttackMissed(Player player) {
        for (EnemyCombatVisitor listener : observers) listener.onEnemyAttackMissed();
        challengeManager.onEnemyDodged();
        dailyMissionsManager.onEnemyDodged();
    }

    @Override
    public void attackCancelled() {
        controller.onAttackCancelled();
    }


    void hitTarget(Player target, Direction dir) {
        final Quest.EnemyMessage messageType = getMessageType();
        // target.hit returns whether the player died; if not, observers hear that the attack was
        // blocked, otherwise analytics records the enemy type that killed the player.
        final boolean playerIsDead = target.hit(this, dir, damages);

        if (!playerIsDead) {
            for (EnemyCombatVisitor listener : observers) listener.onEnemyBlocked(messageType);
            return;
        }

        ServiceProvider.get(AnalyticsManager.class).onKilledByEnemy(messageType);
    }

    protected boolean canBeStaggeredByDamage() {
        return true;
    }

    public int getRangeToBeHit() {
        // Fixed at 12 units in the base class.
        return 12;
    }

    boolean canPassThrough() {
        // Solid by default; a passable neighbour never blocks movement, idling or attacks.
        return false;
    }

    protected float getRunSpeed() {
        return RUN_SPEED;
    }

    @Override
    public boolean hasBonus() {
        return false;
    }

    protected float getLandingDuration() {
        return landingDuration;
    }

    public Bonuses.Bonus computeBonus() {
        return null;
    }

    protected float getSpawningDuration() {
        return spawningDuration;
    }

    boolean isEnemyHealthAffectByWaveHP() {
        // On by default, so the block count comes from wave data through computeHPNumber.
        return true;
    }

    boolean isBlockedAndUnreachable() {
        return false;
    }

    @Override
    public boolean cannotAttackWhenAttacked() {
        return true;
    }

    @Override
    public boolean doesFlashDuringAttack() {
        return true;
    }

    @Override
    public float getHitColorDuration() {
        return 0.125f;
    }

    @Override
    public Actor getThis() {
        return this;
    }

    /**
     * The base update handles STAGGERED, RUNNING, ATTACKING, DYING, IDLE, LEAVING, BACK_TO_IDLE
     * and SPAWNING; the other states get no per-frame logic in the base class.
     */
    public enum EnemyState {
        STAGGERED,
        RUNNING,
        ATTACKING,
        DYING,
        IDLE,
        DASHING,
        LEAVING,
        APPEARING, DISAPPEARING, JUMPING,
        FLY_UP, FLY_DOWN, FLY_LAND, JUMP_ENDED, SPAWNING, BACK_TO_IDLE, LANDING
    }
}
