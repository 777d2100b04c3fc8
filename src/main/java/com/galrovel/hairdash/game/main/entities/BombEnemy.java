/*
 * Defines a bomb enemy that runs at the player, counts down in three timed steps and then
 * explodes, damaging the player only if still in range. BombEnemy wires a BombEnemyController into
 * the shared Enemy base and picks its run speed from the controller's countdown. The controller
 * advances the countdown in update and reports each step, and a kill, through the
 * BombEnemyObserver interface. BombEnemyViewActor implements that interface and registers itself
 * with the controller in its constructor, so it must be built before either event can be reported.
 * It draws the red flashing overlay, the flames, the warning sign and the explosion animation.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.BombEnemyAudioController;
import com.galrovel.hairdash.game.main.entities.bonuses.Bonuses;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimations;
import com.galrovel.hairdash.game.main.entities.player.FXFactory;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.scene2d.AnimationActor;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.color;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * An enemy with one HP direction whose attack is a single self-destructing explosion; the
 * countdown and explosion logic live in the nested controller.
 */
public class BombEnemy extends Enemy {

    /**
     * Height handed to the Enemy base; the bomb sprite itself is drawn with BOMB_HEIGHT in the
     * view actor.
     */
    private static final float HEIGHT = 54;
    private static final int ATTACK_FRAME = 0;

    /**
     * Horizontal distance to the target at which updateRunning stops running and either idles or
     * begins the explosion.
     */
    private static final float ATTACK_RANGE = 14;

    public static final float ATTACK_SPEED = 0;
    /**
     * Extra reach, in the same units as ATTACK_RANGE, used for the explosion hit check and for
     * shifting the view and dash effects forward along the facing direction.
     */
    static final int ADDITIONAL_RANGE = 10;

    private BombEnemy(Vector2 position, Array<HPDirection> hpDirections, Player player,
                      float explosionCountdownLengthEpochOffset, float explosionCountdownLengthResidualPart,
                      Skin skin, EntitiesContainer container, EntitiesLayer entitiesLayer,
                      EntitiesSpeedManager entitiesSpeedManager, ViewCreator viewCreator,
                      Bonuses.BonusCreator bonusCreator) {
        // The controller is built before the Enemy exists, so setEnemy right after super links the
        // two; the view creator also runs off this same enemy.
        super(position, hpDirections, HEIGHT,
                new BombEnemyController(container, player, ATTACK_RANGE, entitiesLayer,
                        explosionCountdownLengthEpochOffset, explosionCountdownLengthResidualPart),
                viewCreator, skin, entitiesSpeedManager, AudioControllers.getINSTANCE().get(BombEnemyAudioController.class),
                ATTACK_FRAME, Shadow.ShadowType.SMALL, hpDirections.size);
        controller.setEnemy(this);
        // Shifts the enemy 7 units up from the given position, and the life display is hidden.
        moveBy(0, 7);
        lifeActor.asActor().setVisible(false);
    }

    public static BombEnemy createBombEnemy(Vector2 origin, Direction direction, Player player,
                                            float explosionCountdownLengthEpochOffset,
                                            float explosionCountdownLengthResidualPart,
                                            Skin skin, EntitiesContainer container,
                                            Bonuses.BonusCreator bonusCreator, EntitiesSpeedManager entitiesSpeedManager, EnemyAnimation enemyAnimation,
                                            int additionalHP, EntitiesLayer entitiesLayer, int unusedValue) {
        // A bomb has exactly one HP direction, matching the side it faces.
        Array<HPDirection> hpDirections = new Array<>(1);
        hpDirections.add(direction == Direction.RIGHT ? HPDirection.RIGHT : HPDirection.LEFT);
        // The view is built lazily by the base class; it is pushed ADDITIONAL_RANGE along the
        // facing direction, e.g. -10 when facing left if Direction.LEFT.v is -1.
        ViewCreator viewCreator = (enemy) -> {
            EnemyViewActor bombEnemyViewActor = BombEnemyController.BombEnemyViewActor.createBombEnemyViewActor(enemyAnimation, enemy, direction, entitiesLayer, skin);
            bombEnemyViewActor.setX(direction.v * ADDITIONAL_RANGE);
            return bombEnemyViewActor;
        };
        return new BombEnemy(origin, hpDirections, player, explosionCountdownLengthEpochOffset,
                explosionCountdownLengthResidualPart, skin, container,
                entitiesLayer, entitiesSpeedManager, viewCreator, bonusCreator);
    }

    @Override
    public Quest.EnemyMessage getMessageType() {
        return Quest.EnemyMessage.BOMB;
    }

    @Override
    public boolean hit(EnemyAttackObserver attackObserver, int damage) {
        audioController.onEvent("HIT");
        return super.hit(attackObserver, damage);
    }

    /**
     * The speed rises as the countdown advances: step 0 gives 2.0, step 1 gives 4.4, step 2 gives
     * 6.4, and 3 or more keeps 2.4, each multiplied by 60 (e.g. step 1 returns 264).
     */
    @Override
    protected float getRunSpeed() {
        float actualRunSpeed = 2.4f;
        BombEnemyController controller = (BombEnemyController) this.controller;
        final int explosionCountDown = controller.explosionCountDown;
        switch (explosionCountDown) {
            case 1:
            case 2:
                actualRunSpeed += explosionCountDown * 2f;
                break;
            case 0:
                actualRunSpeed += -0.4f;
                break;
        }
        return actualRunSpeed * 60f;
    }

    /**
     * Drives the countdown and explosion. The state is shared with the view through
     * countDownObserver, and each bombSteps entry is how long one countdown step lasts.
     */
    public static class BombEnemyController extends EnemyController {

        private static final int MAX_BOMB_STEP = 3;
        /**
         * Step durations in seconds for countdown steps 0, 1 and 2; with no offsets the explosion
         * starts 1.4, 2.2 and then 2.6 seconds into counting.
         */
        private final float[] bombSteps = {1.4f, 0.8f, 0.4f};

        private boolean staggeredBeforeExplosion;
        private BombEnemyObserver countDownObserver;

        BombEnemyController(EntitiesContainer container, Player player, float attackRange, EntitiesLayer entitiesLayer,
                            float explosionCountDownLengthEpochOffset,
                            float explosionCountDownLengthResidualPart) {
            // The speed manager method reference is built here, but nothing in this class runs it.
            super(container, player, entitiesLayer.getShakeManager(), attackRange);
            Runnable onAttackedBombEnemy = entitiesLayer.speedManager::onBombKilledByAttackingThrough;
            // innerStateDeltaTime starts at zero, so a positive epoch offset makes it negative and
            // delays the first step by that many seconds; the residual part lengthens only the
            // last step.
            innerStateDeltaTime -= explosionCountDownLengthEpochOffset;
            bombSteps[MAX_BOMB_STEP - 1] += explosionCountDownLengthResidualPart;
        }

        private void setCountDownObserver(BombEnemyObserver countDownObserver) {
            this.countDownObserver = Utility.requireNonNull(countDownObserver);
        }

        /**
         * Number of completed countdown steps; reaching MAX_BOMB_STEP starts the explosion.
         */
        private int explosionCountDown;

        private float innerStateDeltaTime;

        @Override
        public boolean canBeDamagedBy(EnemyAttackObserver attackObserver) {
            return attackObserver.canDamageBombEnemy();
        }

        /**
         * Starts at a value no real position matches, so an enemy that begins at position 0 still
         * triggers the big warning on its first update.
         */
        int previousPosition = 100;

        @Override
        protected boolean update(float delta, float extraVelocity) {
            // Position in the container counted along the direction opposite to the one the enemy
            // faces; 0 is the slot that gets the big warning.
            final int position = enemy.controller.container.getPosition(enemy, enemy.getDir().opposite());

            // Only transitions change the warning, into position 0 or out of it, so the pulse
            // actions are not restarted every frame.
            if (previousPosition != position && position == 0) {
                ((BombEnemyViewActor)enemy.viewActor).triggerBigWarning();
            }
            else if (previousPosition == 0 && position != 0) {
                ((BombEnemyViewActor)enemy.viewActor).hideBigWarning();
            }

            previousPosition = position;

            boolean r = super.update(delta, extraVelocity);

            if (!r) return false;

            // The countdown freezes while staggered, dying or already exploding, and update
            // reports false in those states.
            if (state == EnemyState.STAGGERED || state == EnemyState.DYING || state == EnemyState.ATTACKING) return false;

            // Index is clamped to the last entry, so any count beyond 2 would keep reusing the
            // last step length.
            final float stepLength = bombSteps[Math.min(explosionCountDown, MAX_BOMB_STEP - 1)];

            innerStateDeltaTime += delta;
            // At most one step is taken per call, and the leftover time is carried over rather
            // than dropped. For example, with 1.4 accumulated at 1.5, the count becomes 1 and 0.1
            // remains toward the 0.8 step.
            if (innerStateDeltaTime >= stepLength) {
                explosionCountDown++;
                innerStateDeltaTime -= stepLength;
                // The observer is notified before startAttacking, so the view receives count 3
                // before the explosion starts.
                if (countDownObserver != null)
                    countDownObserver.onNewBombExplosionCountDown(explosionCountDown);
                if (explosionCountDown == MAX_BOMB_STEP) {
                    startAttacking();
                }
            }
            return true;
        }

        /**
         * Staggering a bomb does not stun it. During the explosion it only flags that the player
         * should not be hit. Otherwise it sets the bomb off at once and reports the hit to the
         * attacker.
         */
        @Override
        void startStaggered(EnemyAttackObserver enemyAttackObserver) {
            if (state == EnemyState.ATTACKING) {
                this.staggeredBeforeExplosion = true;
            } else {
                startAttacking();
                enemyAttackObserver.onEnemyHitByThisAttacker(true, enemy, false, 0, 0, false, Utility.nullConsumer());
            }
        }

        @Override
        void updateRunning(float delta) {
            // Compares only horizontal distance. When another enemy is ahead in the physics pass,
            // the bomb idles instead of exploding into the queue.
            boolean startingToAttack = Math.abs(enemy.getX() - target.getX()) <= getAttackRange();
            if (startingToAttack) {
                if (container.getPreviousEnemyForPhysicPass(enemy, enemy.dir.opposite()) != null)
                    startIdle();
                else
                    startAttacking();
            } else {
                runTowardsTarget(delta);
            }
        }

        private boolean intendingToAttackPlayer;

        @Override
        void startAttacking() {
            super.startAttacking();
            // Records whether the player was within extended reach when the explosion began, so a
            // later miss can be credited as a last-second dodge.
            intendingToAttackPlayer = isTargetInRange(ADDITIONAL_RANGE);
        }

        @Override
        void updateAttacking(float delta) {
            // Backs away from a neighbour that is too close while the explosion plays.
            if (isTooCloseToNextEnemy()) {
                computeBackwardRunMovement(delta);
            }
            BombEnemyViewActor viewActor = (BombEnemyViewActor) this.enemy.viewActor;
            // Damage resolves once the explosion animation reaches its second frame, 0.05 seconds
            // at its frame duration, and hasAttacked keeps it to a single resolution.
            if (!hasAttacked && viewActor.explosionActor.getCurrentFrameNumber() >= 1) {
                // The player is hit only if in extended reach and the bomb was not staggered
                // during the explosion. Otherwise the dodge is reported only if the player was in
                // reach when the explosion began.
                if (isTargetInRange(ADDITIONAL_RANGE) && !this.staggeredBeforeExplosion)
                    this.enemy.hitTarget(target, this.enemy.getDir());
                else if (this.intendingToAttackPlayer)
                    this.target.getGoldGameplayObserver().lastSecondBombDodge(this.enemy);
                startDying();
                hasAttacked = true;
                createHitShake();
            }
        }

        @Override
        void updateDying(float delta) {
            // Do nothing
        }

        /**
         * True when the target stands on the side the enemy faces; an equal x gives false in both
         * directions.
         */
        private static boolean isTargetInFront(Enemy enemy, Player target) {
            return (enemy.dir == Direction.LEFT && target.getX() < enemy.getX())
                    || enemy.dir == Direction.RIGHT && target.getX() > enemy.getX();
        }

        /**
         * Forced kills also play the explosion through the observer, which needs the view actor to
         * have registered itself.
         */
        @Override
        void kill(int damage, boolean byRage) {
            super.kill(damage, byRage);
            countDownObserver.onKilledByKillAllNotByNormalDeath();
        }

        @Override
        protected void createHitShake() {
            CameraShakeWrappers.bombEnemyExplodesShake(shakeManager);
        }

        /**
         * View for the bomb, owning effects that live outside this group. The front flame and the
         * warning group are added to the layer's icon HUD, and the explosion is added as a
         * projectile effect.
         */
        static class BombEnemyViewActor extends EnemyViewActor implements BombEnemyObserver {

            private final AnimationActor explosionActor;
            private final Skin skin;
            private final WarningSign warning;
            private final ScalableLabel bigWarning;
            /**
             * Running clock used to pick dust animation frames in drawBombFrame.
             */
            private float elapsedTime;
            /**
             * Horizontal distance moved since the last dash effect, tracked only while running.
             */
            private float runningDistance;
            private float lastX;
            private final EntitiesLayer layer;
            private final Animation<TextureRegion> bombDustAnimation;
            private final TextureActor blankBombActor;
            private final AnimationActor flameActor;
            private final AnimationActor flameActorFront;

            private boolean running;

            public static final int BOMB_HEIGHT = 32;

            private BombEnemyViewActor(float x, float y, float width, float height,
                                       Direction dir, EnemyAnimation enemyAnimation, EntitiesLayer entitiesLayer,
                                       Skin skin, Enemy enemy) {
                super(x, y, width, height, enemyAnimation, enemy, Utility.nullConsumer());
                this.layer = entitiesLayer;
                this.skin = skin;
                final BombEnemyController enemyController = ((BombEnemyController) enemy.controller);
                enemyController.setCountDownObserver(this);

                // White overlay frame that flashes red during the countdown; it starts hidden and
                // copies the view's scale so it mirrors with it.
                this.blankBombActor = new TextureActor(skin.getRegion("Entities/Enemies/Bomb/run_bomb_1_blank"));
                blankBombActor.setVisible(false);
                blankBombActor.setScaleX(getScaleX());
                blankBombActor.setScaleY(getScaleY());

                Array<TextureRegion> explosionRegions = new Array<>(TextureRegion.class);
                // Eight explosion frames at 0.05 seconds each, played once since no loop mode is
                // set.
                for (int i = 1; i <= 8; i++) {
                    explosionRegions.add(skin.getRegion("Entities/Enemies/Bomb/explosion_" + i));
                }

                this.explosionActor = AnimationActor.createAnimationActor(new Animation<>(0.05f, explosionRegions));

                Array<TextureRegion> smokeRegions = new Array<>(TextureRegion.class);
                for (int i = 1; i <= 5; i++) {
                    smokeRegions.add(skin.getRegion("Entities/Enemies/Bomb/" + i + "_bomb_dust"));
                }

                this.bombDustAnimation = new Animation<>(0.1f, smokeRegions);
                bombDustAnimation.setPlayMode(Animation.PlayMode.LOOP);

                // Back flame drawn inside this group, offset by direction so it trails behind the
                // bomb.
                Array<TextureRegion> flameRegions = new Array<>(true, 9, TextureRegion.class);
                for (int i = 1; i <= 9; i++) {
                    flameRegions.add(skin.getRegion("Entities/Enemies/Bomb/flame_moving_" + i));
                }
                Animation<TextureRegion> flameAnimation = new Animation<>(0.05f, flameRegions);
                flameAnimation.setPlayMode(Animation.PlayMode.LOOP);
                this.flameActor = new AnimationActor(flameAnimation);

                flameActor.setPosition(enemy.dir == Direction.RIGHT ? -flameActor.getWidth() + 22 : -flameActor.getWidth() / 3 - 1, 0);
                addActor(flameActor);

                Array<TextureRegion> flameRegions2 = new Array<>(true, 9, TextureRegion.class);
                for (int i = 1; i <= 9; i++) {
                    flameRegions2.add(skin.getRegion("Entities/Enemies/Bomb/flame_moving_front_" + i));
                }

                Animation<TextureRegion> flameAnimation2 = new Animation<>(0.05f, flameRegions2);
                flameAnimation2.setPlayMode(Animation.PlayMode.LOOP);

                // The front flame lives in the HUD layer, not this group, so each act re-anchors
                // it to the enemy: x minus 54 when facing right, minus 10 otherwise, and 5 units
                // up.
                this.flameActorFront = new AnimationActor(flameAnimation2) {

                    @Override
                    public void act(float delta) {
                        super.act(delta);
                        float x = enemy.dir == Direction.RIGHT ? enemy.getX() - 54 : enemy.getX() - 10;
                        setPosition(x, enemy.getY() + 5);
                    }
                };

                this.layer.addToInGameEntitiesIconHUD(flameActorFront);

                // Both flames are mirrored against the facing direction so they point backwards.
                flameActor.setScaleX(-enemy.dir.v);
                flameActorFront.setScaleX(-enemy.dir.v);

                warning = new WarningSign(skin) {

                    private int previousPosition = -1;

                    @Override
                    public void act(float delta) {
                        super.act(delta);
                        // Blinks fast when the enemy is in position 0 or 1 and normally otherwise,
                        // switching only when the position changes.
                        final int position = enemy.controller.container.getPosition(enemy, enemy.getDir().opposite());
                        if (position != previousPosition) {
                            if (position < 2) {
                                this.blinkFast();
                            }
                            else {
                                this.blink();
                            }
                        }
                        previousPosition = position;
                    }
                };

                this.bigWarning = Layouts.text("BOMB", 14, Color.YELLOW);

                // Keeps the warning in view: x is clamped between 65 units inside the camera's
                // left edge and 75 units plus its width inside the right edge, 70 units above the
                // enemy. The group removes itself once the enemy is dying.
                BaseGroup warningGroup = new BaseGroup(0, 0, warning.getWidth(), warning.getHeight(), Touchable.disabled, true) {
                    @Override
                    public void act(float delta) {
                        super.act(delta);
                        OrthographicCamera cam = layer.getOrthoCamera();
                        int rightX = (int) (cam.position.x + cam.viewportWidth/2f - 75 - this.getWidth());
                        int leftX = (int) (cam.position.x - cam.viewportWidth/2f + 65);
                        setPosition((int)MathUtils.clamp(enemy.getX() - (enemy.getDir() == Direction.RIGHT? 19 : 0), leftX, rightX), enemy.getY() + 70);
                        if (enemy.isDying())
                            this.remove();
                        // Grows as the player gets nearer: 2.5 at distance 0, 1.75 at 125 and 1.0
                        // from 250 on, via 2.5 - dist/250*1.5 clamped to [1, 2.5].
                        BombEnemyViewActor.this.warning.setScale(MathUtils.clamp(2.5f - Utility.dist(enemy.getTarget().getX(), this.getX())/250f * 1.5f, 1f, 2.5f));
                    }
                };

                warning.setOrigin(Align.center);
                warningGroup.addActor(warning);
                warningGroup.addActor(bigWarning);
                // Stacks the sign 5 units above the label and centers the label, then nudges it 5
                // right.
                warning.moveBy(0, bigWarning.getHeight() + 5);
                bigWarning.setTransform(true);
                bigWarning.setOrigin(Align.center);
                Layouts.centerXInParent(bigWarning, warningGroup);
                bigWarning.moveBy(5, 0);

                layer.addToInGameEntitiesIconHUD(warningGroup);
            }

            /**
             * Loops a 0.3-second scale pulse in parallel with a 0.6-second wobble of ±5 degrees;
             * hideBigWarning clears it.
             */
            private void warningAction() {
                warning.addAction(forever(parallel(
                        sequence(
                                scaleTo(1.5f, 1.5f, 0.1f, Interpolation.circleOut),
                                scaleTo(1, 1, 0.2f)
                        ),
                        sequence(
                                rotateTo(-5, 0.15f),
                                rotateTo(5, 0.3f),
                                rotateTo(0, 0.15f)
                                )
                )));
            }

            static EnemyViewActor createBombEnemyViewActor(EnemyAnimation enemyAnimation, Enemy enemy, Direction dir, EntitiesLayer entitiesLayer, Skin skin) {
                // The view is sized from the untrimmed original size of the first idle frame, so
                // trimmed atlas regions keep their full footprint.
                TextureAtlas.AtlasRegion region = (TextureAtlas.AtlasRegion) enemyAnimation.get("IDLE").getAnimation1().getKeyFrame(0f);
                return new BombEnemyViewActor(0, 0, region.originalWidth, region.originalHeight, dir, enemyAnimation, entitiesLayer, skin, enemy);
            }

            @Override
            public void changeAnimation(EnemyState state) {
                super.changeAnimation(state);
                // Flames are removed once the bomb is dying and are never re-added.
                if (state == EnemyState.DYING) {
                    flameActor.remove();
                    flameActorFront.remove();
                }
                // Each state change resets dash tracking from the current x, so movement from
                // before the change does not count.
                this.running = state == EnemyState.RUNNING;
                runningDistance = 0;
                lastX = viewController.getX();
            }

            @Override
            public void act(float delta) {
                elapsedTime += delta;
                blankBombActor.act(delta);
                super.act(delta);
                if (this.running) {
                    float currentX = viewController.getX();
                    this.runningDistance += Math.abs(currentX - lastX);
                    lastX = currentX;
                    // Spawns one dash effect per 40 units run, ahead of the bomb by
                    // ADDITIONAL_RANGE and facing backwards; the 40 is subtracted so leftover
                    // distance carries into the next one.
                    if (this.runningDistance > 40) {
                        layer.addFX(FXFactory.createDashFX(
                                currentX + ADDITIONAL_RANGE * viewController.getDir().v,
                                viewController.getY() + 6, viewController.getDir().opposite(), this.skin));
                        this.runningDistance -= 40;
                    }
                }

            }

            @Override
            void startAttacking() {
                super.startAttacking();
                explodeAction();
            }

            @Override
            public void onKilledByKillAllNotByNormalDeath() {
                explodeAction();
            }

            /**
             * The forever run action re-centers the explosion on the bomb each frame while it
             * plays, 16 units above the view's base, and copies the view's current scale.
             */
            private void explodeAction() {
                this.explosionActor.addAction(forever(run(() -> {
                    float x = viewController.getX() + getX() + getWidth()/2f;
                    float y = viewController.getY() + getY() + BOMB_HEIGHT/2f;
                    Layouts.centerOn(this.explosionActor, x, y);
                    this.explosionActor.setScaleX(getScaleX());
                    this.explosionActor.setScaleY(getScaleY());
                })));
                layer.addProjectileFX(this.explosionActor);
                blankBombActor.setVisible(false);
            }

            /**
             * Each countdown step flashes the overlay faster: the red-then-fade cycle lasts 0.15
             * seconds at count 1, 0.075 at count 2 and 0.03 at count 3. clearActions drops the
             * previous rhythm first.
             */
            @Override
            public void onNewBombExplosionCountDown(int count) {
                switch (count) {
                    case 3:
                        blankBombActor.clearActions();
                        blankBombActor.setVisible(true);
                        blankBombActor.addAction(forever(sequence(
                                color(Color.RED),
                                delay(0.01f),
                                fadeOut(0.01f),
                                delay(0.01f)
                        )));
                        break;
                    case 2:
                        blankBombActor.clearActions();
                        blankBombActor.setVisible(true);
                        blankBombActor.addAction(forever(sequence(
                                color(Color.RED),
                                delay(0.025f),
                                fadeOut(0.025f),
                                delay(0.025f)
                        )));
                        break;
                    case 1:
                        blankBombActor.clearActions();
                        blankBombActor.setVisible(true);
                        blankBombActor.addAction(forever(sequence(
                                color(Color.RED),
                                delay(0.05f),
                                fadeOut(0.05f),
                                delay(0.05f)
                        )));
                        break;
                }
            }

            @Override
            void drawOnTopOfEnemy(Batch batch, Direction dir) {
                // The overlay and dust are drawn only while running and while the countdown has
                // shown the overlay.
                if (viewController.getState() != EnemyState.RUNNING) return;
                if (!blankBombActor.isVisible()) return;
                drawBombFrame(batch, dir, blankBombActor);
            }

            void drawBombFrame(Batch batch, Direction dir, TextureActor actor) {
                // The batch colour is copied and restored at the end so later draws are not tinted
                // by the overlay's flashing colour.
                Color color = batch.getColor().cpy();
                batch.setColor(actor.getColor());
                float bombX = getX() + actor.getWidth()/2;
                float bombY = getY();
                TextureAtlas.AtlasRegion region =
                        (TextureAtlas.AtlasRegion) bombDustAnimation.getKeyFrame(elapsedTime);
                // The dust is drawn at half the overlay's width from the view's x, and its width
                // is multiplied by the opposite direction's sign to mirror it behind the bomb.
                batch.draw(region, bombX, bombY, region.originalWidth*dir.opposite().v, region.originalHeight);
                drawFrame(batch, dir, (TextureAtlas.AtlasRegion) actor.getRegion(), actor.getColor());
                batch.setColor(color);
            }

            /**
             * Called by the controller when the bomb reaches position 0: the label turns red and
             * the sign starts pulsing.
             */
            void triggerBigWarning() {
                bigWarning.setColor(Color.RED);
                warningAction();
            }

            /**
             * Restores the label colour and the sign's scale and rotation, since clearing actions
             * leaves them mid-animation.
             */
            void hideBigWarning() {
                bigWarning.setColor(Color.YELLOW);
                warning.clearActions();
                warning.setScale(1f);
                warning.setRotation(0);
            }
        }

        public static class BombEnemyAnimations extends EnemyAnimations {

            public BombEnemyAnimations(String mainFolder, Skin skin, float additionalIdleDuration) {
                super(skin);

                // ATTACKING reuses the 12 running frames so the bomb keeps its run pose while the
                // explosion plays; RUN_BUFFER holds one run frame for 0.2 seconds, and DYING
                // reuses the stagger frame.
                register("IDLE", createAnimationCouple(10f, skin::getRegion, 1, mainFolder, "idle", true));
                register("RUNNING", createAnimationCouple(0.07f, skin::getRegion, 12, mainFolder, "run", true));
                register("RUN_BUFFER", createAnimationCouple(0.2f, skin::getRegion, 1, mainFolder, "run", true));
                register("ATTACKING", createAnimationCouple(0.07f, skin::getRegion, 12, mainFolder, "run", true));
                register("STAGGERED", createAnimationCouple(10f, skin::getRegion, 1, mainFolder, "stagger"));
                register("DYING", createAnimationCouple(10f, skin::getRegion, 1, mainFolder, "stagger", true));
                register("LANDING", createAnimationCouple(0.04f, skin::getRegion, 7, mainFolder, "land"));
                register("SPAWNING", createAnimationCouple(10f, skin::getRegion, 1, mainFolder, "arrival"));
            }
        }

        /**
         * Links the controller to its view: the countdown step is pushed on each increment, and
         * forced kills are reported so the explosion still plays.
         */
        interface BombEnemyObserver {
            void onKilledByKillAllNotByNormalDeath();
            void onNewBombExplosionCountDown(int coundDown);
        }
    }


}
