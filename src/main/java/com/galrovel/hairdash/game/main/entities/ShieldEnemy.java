/*
 * Defines an enemy whose hit points all face the player's side, along with its controller, its
 * animation set and its view actor, which draws a separate shield. The factory fills the HP list
 * and gives the base class a view creator. The constructor builds the controller first and then
 * links it back to the enemy. Each frame the controller's state updates choose between backing
 * off, running at the target and repulsing the enemy that getNextEnemyBeforePlayer returns. It
 * asks the view actor to blink the shield when it repulses or gets hit. The view actor reads its
 * skin and layer from the controller, so enemy.controller must already be a ShieldEnemyController
 * when the view is built.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.ShieldEnemyAudioController;
import com.galrovel.hairdash.game.main.entities.bonuses.Bonuses;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimations;
import com.galrovel.hairdash.game.main.entities.enemies.view.EnemyViewController;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.scene2d.AnimationActor;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleActor;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleManager;

public class ShieldEnemy extends Enemy {
    private static final int ATTACK_FRAME = 0;
    private static final float ATTACK_RANGE = 46f;
    private static final float HEIGHT = 54f;

    /**
     * Every HP entry gets the same side, so each hit must come from the player's current side. For
     * example, hp 3 with playerDirection LEFT gives [LEFT, LEFT, LEFT]. The view is built later
     * through the lambda, once the enemy exists to pass in as e.
     */
    public static ShieldEnemy createShieldEnemy(Vector2 position, Direction playerDirection, int hp, Player player, Skin skin,
                                               EntitiesContainer entitiesContainer, Bonuses.BonusCreator bonusCreator, EntitiesSpeedManager speedManager, EnemyAnimation animations, int nextEnemiesToRepulse, EntitiesLayer entitiesLayer, int spawnIndex) {
        Array<HPDirection> healthDirections = new Array<>(hp);

        HPDirection hpDirection = (playerDirection == Direction.RIGHT) ? HPDirection.RIGHT : HPDirection.LEFT;
        for (int i = 0; i < hp; i++)
            healthDirections.add(hpDirection);

        ViewCreator viewCreator = (e) -> ShieldEnemyController.ShieldEnemyViewActor.createShieldEnemyViewActor(animations, e, skin);
        return new ShieldEnemy(position, healthDirections, player, skin, entitiesContainer, entitiesLayer, speedManager, viewCreator, bonusCreator, nextEnemiesToRepulse, spawnIndex, 1);
    }

    public static final float ATTACK_SPEED = 0.18f;
    private static final float SHIELD_OFFSET_FROM_MIDDLE_BODY = 39;

    private ShieldEnemy(Vector2 spawnPosition, final Array<HPDirection> HPs, final Player player, Skin skin, EntitiesContainer entitiesContainer,
                        final EntitiesLayer layer, EntitiesSpeedManager speedManager, ViewCreator viewCreator, Bonuses.BonusCreator bonusCreator, int nextEnemiesToRepulse, int spawnIndex, int textureIndex) {
        // The controller is built here with an attack range of 115 units, and texture index 1 goes
        // to the base class.
        super(spawnPosition, HPs, HEIGHT, new ShieldEnemyController(entitiesContainer, player, 115f, layer, skin, nextEnemiesToRepulse, spawnIndex), viewCreator, skin, speedManager, AudioControllers.getINSTANCE().get(ShieldEnemyAudioController.class), ATTACK_FRAME, Shadow.ShadowType.SMALL, textureIndex);
        // Must run before the controller first touches enemy.
        controller.setEnemy(this);
    }

    @Override
    public Quest.EnemyMessage getMessageType() {
        return Quest.EnemyMessage.SHIELD;
    }

    @Override
    public boolean doesFlashDuringAttack() {
        return false;
    }

    /**
     * Adds two things to the base controller: blocking other enemies in the queue, and a stagger
     * that only advances its timer unless it was forced. Its layer and skin fields are read by
     * ShieldEnemyViewActor's constructor.
     */
    public static class ShieldEnemyController extends EnemyController {
        final EntitiesLayer layer;
        final Skin skin;
        /**
         * Set on every startStaggered call, and read by updateStagger to choose the full base
         * stagger update or the timer-only update.
         */
        boolean forcedStagger;

        ShieldEnemyController(EntitiesContainer entitiesContainer, Player player, float attackRange, EntitiesLayer layer, Skin skin, int nextEnemiesToRepulse, int spawnIndex) {
            super(entitiesContainer, player, layer.getShakeManager(), attackRange);
            this.layer = layer;
            this.skin = skin;
        }

        private boolean isAtAttackRange() {
            return isAtAttackRange(getAttackRange());
        }

        /**
         * Only the horizontal gap counts. With the range of 115, an enemy at x=300 and a target at
         * x=200 are 100 apart, so the check is true.
         */
        private boolean isAtAttackRange(float attackRange) {
            return Math.abs(enemy.getX() - target.getX()) <= attackRange;
        }

        @Override
        protected boolean update(float delta, float relativeSpeed) {
            return super.update(delta, relativeSpeed);
        }

        @Override
        void startStaggered(float staggerTime, EnemyAttackObserver enemyAttack, boolean isStaggerForced) {
            super.startStaggered(staggerTime, enemyAttack, isStaggerForced);
            forcedStagger = isStaggerForced;
            getViewActor().startHitAnimation(EnemyViewActor.HIT_COLOR);
        }

        @Override
        void repulseNextEnemies(Enemy enemyToRepulse) {
            super.repulseNextEnemies(enemyToRepulse);
            getViewActor().onPreviousEnemyBlocked();
        }

        private ShieldEnemyViewActor getViewActor() {
            return ((ShieldEnemyViewActor) enemy.viewActor);
        }


        @Override
        void updateBackToIdle(float delta) {
            if (!shouldStartRepulse()) {
                super.startIdle();
                return;
            }

            if (!enemy.viewActor.isAnimationFinished()) {
                updateAttacking(delta);
                return;
            }

            startAttacking();
        }

        @Override
        void updateIdle(float delta) {
            // This back-off branch runs when the enemy right before the player is itself a shield
            // or swift enemy, which this enemy cannot block.
            if (isAtAttackRange() && firstEnemyOfTheQueueIsNotBlockable()) {
                moveBackToMinimalDistanceIfNeeded();
                return;
            }

            if (thereIsAnEnemyToRepulse(getNextEnemyBeforePlayer())) {
                repulseNextEnemies();
                return;
            }

            super.updateIdle(delta);
        }

        @Override
        void updateSpawning() {
            super.updateSpawning();
            // Spawning can pass straight into repulsing, so an enemy that lands close to another
            // one blocks it without waiting for idle.
            if (shouldStartRepulse()) {
                repulseNextEnemies();
            }
        }

        @Override
        void updateRunning(float delta) {
            // Running stops at the 115-unit range through BACK_TO_IDLE, not through a direct
            // attack.
            if (isAtAttackRange()) {
                startBackToIdle();
                return;
            }

            runTowardsTarget(delta);
        }

        @Override
        void updateAttacking(float delta) {
            // Each frame in this state repulses again. The enemy stays here while isTargetInRange
            // holds, and it only starts running once the target is out of range and the animation
            // has ended.
            if (!shouldStartRepulse()) {
                startBackToIdle();
                return;
            }

            repulseNextEnemies();

            if (isTargetInRange())
                return;

            if (enemy.viewActor.isAnimationFinished())
                startRunning();
        }

        @Override
        void updateStagger(float delta) {
            // Without a forced stagger, only the stagger timer advances, and the rest of the base
            // stagger update is skipped.
            if (forcedStagger) {
                super.updateStagger(delta);
                return;
            }
            updateStaggerDuration(delta);
        }

        private boolean shouldStartRepulse() {
            // A null next enemy counts as a reason to repulse, so with nothing in between,
            // updateAttacking keeps the enemy in its repulse loop instead of returning it to idle.
            Enemy nextEnemyBeforePlayer = getNextEnemyBeforePlayer();
            if (nextEnemyBeforePlayer == null) {
                return true;
            }
            return thereIsAnEnemyToRepulse(nextEnemyBeforePlayer);
        }

        /**
         * True only when the queue front can be blocked, the enemy behind is not a shield enemy,
         * and Utility.dist puts it under 80 away. For example, a standard enemy 60 away gives
         * true, and the same enemy 90 away gives false.
         */
        private boolean thereIsAnEnemyToRepulse(Enemy enemyBehind) {
            if (enemyBehind == null) {
                return false;
            }

            if (firstEnemyOfTheQueueIsNotBlockable())
                return false;

            float distanceFromEnemy = Utility.dist(enemyBehind, enemy);
            return !isABlockingEnemy(enemyBehind) && distanceFromEnemy < 80;
        }

        private boolean firstEnemyOfTheQueueIsNotBlockable() {
            Enemy nextEnemy = getNextEnemyRightBeforePlayer();
            return nextEnemy != null && !isAffectedByBlock(nextEnemy);
        }

        private boolean isAffectedByBlock(Enemy e) {
            // A null enemy counts as affected, so firstEnemyOfTheQueueIsNotBlockable returns false
            // when no enemy is there.
            if (e == null)
                return true;

            Quest.EnemyMessage eMessage = e.getMessageType();
            return eMessage != Quest.EnemyMessage.SHIELD && eMessage != Quest.EnemyMessage.SWIFT;
        }

        /**
         * Only shield enemies count as blockers, so two shield enemies never repulse each other
         * through thereIsAnEnemyToRepulse.
         */
        private boolean isABlockingEnemy(Enemy e) {
            if (e == null)
                return false;

            Quest.EnemyMessage eMessage = e.getMessageType();
            return eMessage == Quest.EnemyMessage.SHIELD;
        }

        @Override
        float intervalToBlockNextEnemy() {
            return 48;
        }

        public static class ShieldEnemyAnimations extends EnemyAnimations {
            public ShieldEnemyAnimations(String entityName, Skin skin) {
                super(skin);
                // The name, frame duration, frame count, entity name and region prefix passed here
                // decide which skin regions each state plays.
                register("RUN_BUFFER", createAnimationCouple(0.20f, skin::getRegion, 1, entityName, "run", true));
                register("LANDING", createAnimationCouple(0.04f, skin::getRegion, 7, entityName, "land"));
                register("DYING", createAnimationCouple(10, skin::getRegion, 1, entityName, "stagger", false));
                register("SPAWNING", createAnimationCouple(10, skin::getRegion, 1, entityName, "arrival"));
                register("RUNNING", createAnimationCouple(0.05f, skin::getRegion, 8, entityName, "run", true));
                register("IDLE", createAnimationCouple(0.07f, skin::getRegion, 1, entityName, "idle", false));
                // STAGGERED and ATTACKING reuse the one-frame idle regions, so this enemy has no
                // separate attack or stagger art.
                register("STAGGERED", createAnimationCouple(0.07f, skin::getRegion, 1, entityName, "idle", false));
                register("ATTACKING", createAnimationCouple(0.07f, skin::getRegion, 1, entityName, "idle", true));
                // The per-frame durations add up to 0.08 s, because the first four of the eight
                // frames have zero duration.
                register("BACK_TO_IDLE", createAnimationCouple(new float[]{0, 0, 0, 0, 0.02f, 0.02f, 0.02f, 0.02f}, skin::getRegion, 8, entityName, "gotoidle", false));
            }
        }

        static class ShieldEnemyViewActor extends EnemyViewActor {
            private static final Color SHIELD_HIT_COLOR = Color.YELLOW;
            private final Skin skin;
            /**
             * This actor is never drawn. It only holds the blink action sequence, and while it has
             * actions, onPreviousEnemyBlocked ignores new blink requests.
             */
            private final Actor colorActor;
            private final EntitiesLayer layer;
            /**
             * This actor lives in the layer's projectile FX rather than in this group, so it can
             * fly off on death apart from the enemy.
             */
            private final Actor shieldActor;
            private final Actor blankShieldActor;

            private ShieldEnemyViewActor(float x, float y, float width, float height, EnemyAnimation animation, Skin skin, Enemy enemy) {
                // The view is drawn 7 units above the given y. The skin argument is not used,
                // because the skin and layer come from the controller, which the cast requires to
                // be a ShieldEnemyController.
                super(x, y + 7, width, height, animation, enemy, Utility.nullConsumer());
                ShieldEnemyController controller = (ShieldEnemyController) enemy.controller;
                this.skin = controller.skin;
                colorActor = new Actor();
                layer = controller.layer;
                shieldActor = new Actor();
                blankShieldActor = new Actor();
                showShieldActor(enemy, blankShieldActor);
                layer.addProjectileFX(shieldActor);
                shieldActor.setVisible(false);
                blankShieldActor.setVisible(false);
                addActor(blankShieldActor);
                addActor(colorActor);
            }

            @Override
            public boolean remove() {
                // shieldActor is in another parent, so removing this group alone would leave it on
                // stage. Both shield actors are detached here.
                shieldActor.remove();
                blankShieldActor.remove();
                return super.remove();
            }

            static EnemyViewActor createShieldEnemyViewActor(EnemyAnimation animations, Enemy enemy, Skin skin) {
                // The view's size comes from the untrimmed size of the first IDLE frame, which
                // must be an AtlasRegion for the cast to work.
                final TextureAtlas.AtlasRegion frame = ((TextureAtlas.AtlasRegion) animations.get("IDLE").getAnimation1().getKeyFrame(0));
                return new ShieldEnemyViewActor(0, 0, frame.originalWidth, frame.originalHeight, animations, skin, enemy);
            }

            @Override
            void startDyingAnimation() {
                super.startDyingAnimation();
                showShieldActor(viewController, shieldActor);
                final int sign = viewController.getDir().opposite().v;
                // Over one second the shield moves 120 units sideways, away from the facing side,
                // and 100 units up, while turning three full times.
                shieldActor.addAction(Actions.parallel(Actions.moveBy(sign * 120, 100, 1), Actions.rotateBy(360 * 3, 1)));
                spawnHitParticle(viewController.getDir());
            }

            private void showShieldActor(EnemyViewController enemyViewController, Actor shieldActor) {
                Direction dir = enemyViewController.getDir();
                final int sign = dir.opposite().v;
                // The x is view x + 8, less 39 when facing LEFT. For example, with view x 100,
                // facing RIGHT gives 108 and facing LEFT gives 69. scaleX takes the opposite
                // direction's v, which mirrors the shield.
                shieldActor.setPosition(enemyViewController.getX() + 8 - ((dir == Direction.LEFT) ? SHIELD_OFFSET_FROM_MIDDLE_BODY : 0), enemyViewController.getY() + 7);
                shieldActor.setScale(sign, 1);
                shieldActor.setVisible(true);
            }

            private void blink() {
                // Clearing actions first stops any earlier effect on the blank shield before it is
                // placed again and shown.
                blankShieldActor.clearActions();
                showShieldActor(viewController, blankShieldActor);
                blankShieldActor.setColor(SHIELD_HIT_COLOR);
                blankShieldActor.setVisible(true);
            }

            @Override
            void disableAttackFlash() {
                // Also runs as the second step of every blink sequence, which hides the blank
                // shield 0.07 s after it appears.
                blankShieldActor.clearActions();
                blankShieldActor.setVisible(false);
            }

            @Override
            void drawOnTopOfEnemy(Batch batch, Direction dir) {
                if (!blankShieldActor.isVisible())
                    return;

                blankShieldActor.draw(batch, getColor().a);
            }

            @Override
            void startHitAnimation(Color color) {
                super.startHitAnimation(color);
                blinkShield(SHIELD_HIT_COLOR);
                spawnHitParticle(viewController.getDir());
            }

            private void spawnHitParticle(Direction dir) {
                // Each facing side uses its own particle file, and the effect sits 18 units out on
                // that side, centred vertically on the view.
                final String hitFXPath = (dir == Direction.LEFT) ? "data/Particles/Enemies/shield_hit.p" : "data/Particles/Enemies/shield_hit_right.p";
                final ParticleActor hitFX = ParticleManager.getInstance().createParticle(hitFXPath);
                hitFX.startEmitting();
                Layouts.centerY(hitFX, viewController.getThis());
                hitFX.setX(viewController.getX() + (dir == Direction.LEFT ? -18 : 18));
                // Needs this actor to already be on a stage, since the particle is added through
                // getStage().
                getStage().addActor(hitFX);
            }

            void onPreviousEnemyBlocked() {
                if (colorActor.hasActions())
                    return;
                blinkShield();
            }

            @Override
            void startAttacking() {
                super.startAttacking();
                // The three dust frames last 0.06 s each. When facing LEFT, the cloud shifts left
                // by its own width, so it always extends toward the facing side.
                final AnimationActor attackHairCloud = AnimationActor.createAnimationActor(new Animation<TextureRegion>(0.06f, skin.getRegion("Entities/Enemies/Barrel/1_shield_dust"), skin.getRegion("Entities/Enemies/Barrel/2_shield_dust"), skin.getRegion("Entities/Enemies/Barrel/3_shield_dust")));
                attackHairCloud.setPosition(viewController.getX() - ((viewController.getDir() == Direction.RIGHT) ? 0 : attackHairCloud.getWidth()), viewController.getY() + 2);
                layer.addFX(attackHairCloud);
            }

            private void blinkShield() {
                blinkShield(Color.WHITE);
            }

            private void blinkShield(Color color) {
                blankShieldActor.setColor(color);
                // The blink shows at once, hides after 0.07 s, and is followed by a 0.1 s idle
                // delay. This keeps colorActor busy for 0.17 s, which limits how often
                // blocked-enemy blinks can start.
                colorActor.addAction(Actions.sequence(Actions.run(this::blink), Actions.delay(0.07f), Actions.run(this::disableAttackFlash), Actions.delay(0.1f)));
            }
        }
    }
}
