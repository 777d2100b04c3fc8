/*
 * Implements a projectile enemy that flies toward the player, speeding up over time and turning
 * that speed into a growing bonus value. createProjectile builds a one-entry HP direction list and
 * a view callback, then a Projectile whose ProjectileController owns the movement state. On each
 * running step the controller raises bonusSpeed, caps it into runSpeed, and sets a bonus number
 * before every move toward the target. When the view reaches the attack frame, the controller hits
 * the player, shakes the camera and starts dying. ProjectileEnemyViewActor draws the parrot only
 * through child sprites: it enlarges them as the bonus grows, swaps once to a scarlet diving
 * sprite past a threshold, and plays a feather burst on death, timed from a JSON file.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.ParrotEnemyAudioController;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimations;
import com.galrovel.hairdash.game.main.entities.enemies.view.EnemyViewController;
import com.galrovel.hairdash.game.main.entities.enemies.view.EnemyViewControllers;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.graphics.CameraShakeManager;
import com.galrovel.hairdash.utilities.json.JsonDataReader;
import com.galrovel.hairdash.utilities.scene2d.AnimationActor;
import com.galrovel.hairdash.utilities.scene2d.CustomDurationAnimationActor;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

public class Projectile extends Enemy {

    /**
     * The view is not built here: viewCreator is a callback that takes the enemy, so the view
     * controller is obtained from that enemy whenever the callback runs. viewLayer only receives
     * the view actor, while projectilePointLayer becomes the points layer, which the constructor
     * hides. The atlas folder and the false flag are the same for every projectile made this way,
     * and canAttack is passed as true.
     */
    static Projectile createProjectile(Vector2 position, Direction dir, EntitiesLayer viewLayer, EntitiesLayer projectilePointLayer,
                                       Player player, Skin skin, EntitiesContainer entitiesContainer, EntitiesSpeedManager speedManager,
                                       ProjectileAnimation animationData, CameraShakeManager shakeManager, int dangerLevel, int idleAnimation) {
        Array<HPDirection> hpDirections = createHP(dir);
        ViewCreator viewCreator = enemy ->
                ProjectileController.ProjectileEnemyViewActor.createProjectileEnemyViewActor(animationData,
                        EnemyViewControllers.viewController(enemy), viewLayer, skin, false, "Entities/Projectile_001/");
        return new Projectile(position, hpDirections, player, skin, entitiesContainer, projectilePointLayer,
                speedManager, viewCreator, shakeManager, dangerLevel, idleAnimation, true);
    }

    private final static int ATTACK_FRAME = 0;
    private static final float HEIGHT = 58;
    public static final float ATTACK_SPEED = 0.3F;

    Projectile(Vector2 position, Array<HPDirection> hpDirections, Player player, Skin skin,
               EntitiesContainer entitiesContainer, EntitiesLayer pointsLayer, EntitiesSpeedManager speedManager,
               ViewCreator viewCreator, CameraShakeManager shakeManager, int dangerLevel, int idleAnimation, boolean canAttack) {

        // The HP count handed up is hpDirections.size, which is 1 whenever the list comes from
        // createHP.
        super(position, hpDirections, HEIGHT, new ProjectileController(entitiesContainer, player, shakeManager,
                pointsLayer, dangerLevel, idleAnimation, canAttack), viewCreator, skin, speedManager,
                AudioControllers.getINSTANCE().get(ParrotEnemyAudioController.class), 0, Shadow.ShadowType.SMALL, hpDirections.size);

        // The controller is built inside the super(...) argument list, before this exists. It can
        // only be linked back to this projectile after super returns, and that link must be in
        // place before any controller code uses enemy.
        controller.setEnemy(this);

        // The points layer starts hidden, and nothing in this class makes it visible again.
        getPointsLayer().setVisible(false);
    }

    /**
     * Maps the travel direction to a one-entry HP list. RIGHT gives HPDirection.RIGHT, and every
     * other value, null included, gives LEFT, because only equality with RIGHT is tested.
     */
    static Array<HPDirection> createHP(Direction dir) {
        Array<HPDirection> hpArray = new Array<>(1);
        HPDirection hpDirection = (dir == Direction.RIGHT) ? HPDirection.RIGHT : HPDirection.LEFT;
        hpArray.add(hpDirection);
        return hpArray;
    }

    @Override
    public Quest.EnemyMessage getMessageType() {
        return Quest.EnemyMessage.PROJECTILE;
    }

    @Override
    public float getHitColorDuration() {
        // A zero duration means the projectile gets no hit-color period.
        return 0;
    }

    @Override
    public int getRangeToBeHit() {
        return 40;
    }

    @Override
    public float getRunSpeed() {
        // Reports the capped runSpeed, not bonusSpeed. The cast relies on the constructor always
        // building a ProjectileController for super.
        return ((ProjectileController) controller).runSpeed;
    }

    /**
     * Sets the multiplier used by computeBonusValue. Until this is called the multiplier stays 0,
     * which makes the bonus value 1.
     */
    public void setGoldValue(int value) {
        ((ProjectileController) controller).setGoldValue(value);
    }

    public static class ProjectileAnimation extends EnemyAnimations {
        /**
         * Seven states share the "parrot" frames with the same leading argument 10. Only ATTACKING
         * puts the caller's attackAnimationDuration in that slot and uses the "parrot_attack1"
         * frames.
         */
        public ProjectileAnimation(String enemyName, Skin skin, float attackAnimationDuration) {
            super(skin);
            register("DYING", createAnimationCouple(10, skin::getRegion, 1, enemyName, "parrot", true));
            register("STAGGERED", createAnimationCouple(10, skin::getRegion, 1, enemyName, "parrot", true));
            register("IDLE", createAnimationCouple(10, skin::getRegion, 1, enemyName, "parrot", true));
            register("SPAWNING", createAnimationCouple(10, skin::getRegion, 1, enemyName, "parrot", true));
            register("LANDING", createAnimationCouple(10, skin::getRegion, 1, enemyName, "parrot", true));
            register("RUNNING", createAnimationCouple(10, skin::getRegion, 1, enemyName, "parrot", true));
            register("RUN_BUFFER", createAnimationCouple(10, skin::getRegion, 1, enemyName, "parrot", true));
            register("ATTACKING", createAnimationCouple(attackAnimationDuration, skin::getRegion, 1, enemyName, "parrot_attack1", true));
        }
    }

    public static class ProjectileController extends EnemyController {

        /**
         * Both bonusSpeed and runSpeed start here. bonusSpeed then grows by RUN_SPEED_INCREMENT
         * per unit of step, with no upper bound of its own.
         */
        static final float START_RUN_SPEED = 200;
        private static final float RUN_SPEED_INCREMENT = 300;
        private static final int MAX_RUN_SPEED = 700;
        private static final int EXPLOSION_RANGE = 10;

        final EntitiesLayer pointsLayer;
        private float lifeDuration;
        private float bonusSpeed = START_RUN_SPEED;
        /**
         * runSpeed is bonusSpeed clamped to currentSpeedLimit: 300 at first, 500 once the delay
         * ends. bonusSpeed keeps climbing past the cap and still drives the bonus value.
         */
        private float runSpeed = START_RUN_SPEED;
        private int goldPerHitBonusMultiplier;

        final float speedLimit1 = 300;
        final float speedLimit2 = 500;
        float currentSpeedLimit = speedLimit1;
        /**
         * Counted down only inside computeBonusSpeed. When it reaches zero, currentSpeedLimit
         * switches to speedLimit2 and the countdown stops.
         */
        float delayBeforeSpeedLimit2 = 0.8f;

        ProjectileController(EntitiesContainer container, Player target, CameraShakeManager cameraShakeManager,
                             EntitiesLayer pointsLayer, int dangerLevel, int idleAnimation, boolean canAttack) {
            super(container, target, cameraShakeManager);
            this.pointsLayer = pointsLayer;
            insideContainer = true;
        }

        @Override
        protected boolean update(float delta, float parentAlpha) {

            // When the base update reports false, lifeDuration is not advanced and false is passed
            // on.
            if (!super.update(delta, parentAlpha)) {
                return false;
            }

            lifeDuration += parentAlpha;

            return true;
        }

        @Override
        void updateRunning(float parentAlpha) {
            super.updateRunning(parentAlpha);

            // Example with steps of 0.1: bonusSpeed goes 200, 230, 260, and runSpeed follows it up
            // to 300, then holds there. Near the eighth step the delay runs out, bonusSpeed is 440
            // and the cap becomes 500, so runSpeed jumps to 440. From bonusSpeed 500 on, runSpeed
            // stays at 500.
            bonusSpeed = computeBonusSpeed(bonusSpeed, parentAlpha);
            runSpeed = Math.min(currentSpeedLimit, bonusSpeed);
        }

        @Override
        void runTowardsTarget(float delta) {

            // The bonus is recomputed from the current bonusSpeed before every move toward the
            // target, so it always reflects the latest speed-up.
            int bonusValue = computeBonusValue(bonusSpeed, goldPerHitBonusMultiplier);

            setBonusNumber(bonusValue);

            super.runTowardsTarget(delta);
        }

        int computeBonusValue(float bonusSpeed, int goldPerHitBonusMultiplier) {
            // The int cast applies before the multiplier. bonusSpeed 500 gives (300 * 2 / 60) =
            // 10, and a multiplier of 3 makes 30. At the start speed, or with a multiplier of 0 or
            // less, the product is 0 or negative and max raises it to 1.
            return Math.max(1, (int) ((bonusSpeed - ProjectileController.START_RUN_SPEED) * 2 / 60) * goldPerHitBonusMultiplier);
        }

        // Speeds up steadily; after a short delay the speed cap rises from speedLimit1 to speedLimit2.
        public float computeBonusSpeed(float bonusSpeed, float delta) {

            // The first test holds from the start because currentSpeedLimit begins at speedLimit1.
            // It is the delay test that ends the countdown once the switch has been made.
            if (currentSpeedLimit >= speedLimit1 && delayBeforeSpeedLimit2 > 0) {
                delayBeforeSpeedLimit2 -= delta;

                if (delayBeforeSpeedLimit2 <= 0) {
                    currentSpeedLimit = speedLimit2;
                }
            }

            // The returned speed is not capped here; updateRunning applies the cap.
            return bonusSpeed + RUN_SPEED_INCREMENT * delta;
        }


        @Override
        void startDying() {
            super.startDying();
            enemy.toFront();
        }

        @Override
        void updateAttacking(float delta) {

            // While the player's target is this projectile, the whole attack step is skipped: no
            // hit and no removal.
            if (target.getTarget() == enemy) {
                return;
            }

            // The hit lands only while the view shows the enemy's attack frame, and it uses the
            // projectile's own direction.
            if (enemy.viewActor.getCurrentFrameNumber() == enemy.getAttackFrame()) {

                enemy.hitTarget(target, enemy.getDir());
                enemy.toBack();
                createHitShake();

                startDying();
            }

            // This is checked in the same step as the hit, so removal can happen in the very step
            // the hit lands if the animation has also finished.
            if (enemy.viewActor.isAnimationFinished()) {
                enemy.remove();
            }
        }

        @Override
        protected void createHitShake() {
            CameraShakeWrappers.projectileEnemyKillingShake(shakeManager);
        }

        @Override
        void kill(int experience, boolean killedByPlayer) {
            // The extra shake applies only to kills not credited to the player. Its three
            // arguments are drawn at random on each kill, from 10 to 15, 10 to 15, and 0.02 to
            // 0.05.
            super.kill(experience, killedByPlayer);

            if (!killedByPlayer) {
                CameraShakeWrappers.projectileEnemyKilledShake(shakeManager,
                        MathUtils.random(10, 15),
                        MathUtils.random(10, 15),
                        MathUtils.random(0.02F, 0.05F));
            }
        }

        void setGoldValue(int goldPerHitBonusMultiplier) {
            this.goldPerHitBonusMultiplier = goldPerHitBonusMultiplier;
        }

        public static class ProjectileEnemyViewActor extends EnemyViewActor {

            private final Skin skin;
            private final TextureActor idle;
            private final TextureActor idleBlank;
            private final TextureActor idleDiving;
            private final TextureActor idleDivingBlank;
            private final AnimationActor switchAnimation;
            static final int MAX_POINT_VALUE_FULL_RED = 100;
            private static final int RED_EXPLOSION_THRESHOLD = 5;
            boolean explosionTriggered;
            final float scale = 1;

            public static EnemyViewActor createProjectileEnemyViewActor(EnemyAnimations enemyAnimations, EnemyViewController controller,
                                                                        EntitiesLayer viewLayer, Skin skin,
                                                                        boolean b, String atlasDirectory) {

                // Sizes the view from the first IDLE key frame's original, untrimmed atlas size.
                // The key frame must be an AtlasRegion, or the cast throws.
                TextureAtlas.AtlasRegion texture = (TextureAtlas.AtlasRegion) enemyAnimations.get("IDLE").getAnimation1().getKeyFrame(0);
                return new ProjectileEnemyViewActor(0, 0,
                        texture.originalWidth, texture.originalHeight, viewLayer::addFX, viewLayer::addActor,
                        enemyAnimations, controller, skin, b, atlasDirectory);
            }

            public ProjectileEnemyViewActor(float x, float y, float width, float height,
                                            Consumer<Actor> addFxConsumer, Consumer<Actor> addActorConsumer,
                                            EnemyAnimations enemyAnimations, EnemyViewController viewController, Skin skin,
                                            boolean b, String atlasDirectory) {
                super(x, y, width, height, enemyAnimations, viewController, Utility.nullConsumer());

                this.skin = skin;

                Actor root = new Actor();

                idle = new TextureActor(skin.getRegion(atlasDirectory + "parrot_2"));
                idleBlank = new TextureActor(skin.getRegion(atlasDirectory + "parrot_2_blank"));
                idleDiving = new TextureActor(skin.getRegion(atlasDirectory + "parrot_2"));
                idleDivingBlank = new TextureActor(skin.getRegion(atlasDirectory + "parrot_2_blank"));
                // Thirteen frames at 0.02 seconds each, so one play of the switch animation lasts
                // about 0.26 seconds.
                switchAnimation = new AnimationActor(new Animation<>(0.02f, skin.getRegion(atlasDirectory + "parrot_switch_1"),
                        skin.getRegion(atlasDirectory + "parrot_switch_2"),
                        skin.getRegion(atlasDirectory + "parrot_switch_3"),
                        skin.getRegion(atlasDirectory + "parrot_switch_4"),
                        skin.getRegion(atlasDirectory + "parrot_switch_5"),
                        skin.getRegion(atlasDirectory + "parrot_switch_6"),
                        skin.getRegion(atlasDirectory + "parrot_switch_7"),
                        skin.getRegion(atlasDirectory + "parrot_switch_8"),
                        skin.getRegion(atlasDirectory + "parrot_switch_9"),
                        skin.getRegion(atlasDirectory + "parrot_switch_10"),
                        skin.getRegion(atlasDirectory + "parrot_switch_11"),
                        skin.getRegion(atlasDirectory + "parrot_switch_12"),
                        skin.getRegion(atlasDirectory + "parrot_switch_13")
                ), false);

                idle.clearActions();
                idleBlank.clearActions();

                idle.setOrigin(Align.center);
                idleBlank.setOrigin(Align.center);
                idleDiving.setOrigin(Align.center);
                idleDivingBlank.setOrigin(Align.center);

                switchAnimation.setOrigin(Align.center);

                // Only idle and its blank copy are centered and raised by 20 here. idleDiving is
                // positioned later in act, when it is first shown.
                Layouts.centerInParent(idle, this);
                Layouts.centerInParent(idleBlank, this);

                idle.moveBy(0, 20);
                idleBlank.moveBy(0, 20);

                // Both start hidden; act reveals them when the bonus first passes the threshold.
                idleDiving.setVisible(false);
                switchAnimation.setVisible(false);

                // Each sprite's x scale is the direction's v, the same factor setScale multiplies
                // in, so the facing survives later rescaling.
                idle.setScaleX(viewController.getDir().v);
                idleBlank.setScaleX(viewController.getDir().v);
                idleDiving.setScaleX(viewController.getDir().v);
                idleDivingBlank.setScaleX(viewController.getDir().v);
                switchAnimation.setScaleX(viewController.getDir().v);

                // Each bob moves 4 down and then 4 up, 0.25 seconds each. That makes a 0.5 second
                // loop that returns to its start, so the sprites never drift.
                int upIdleOffset = 4;
                int downIdleOffset = -4;
                float duration = 0.25f;


                idleDiving.addAction(Actions.forever(Actions.sequence(
                        Actions.moveBy(0, downIdleOffset, duration),
                        Actions.moveBy(0, upIdleOffset, duration)
                )));


                idleDivingBlank.addAction(Actions.forever(Actions.sequence(
                        Actions.moveBy(0, downIdleOffset, duration),
                        Actions.moveBy(0, upIdleOffset, duration)
                )));

                idle.addAction(Actions.forever(Actions.sequence(
                        Actions.moveBy(0, downIdleOffset, duration),
                        Actions.moveBy(0, upIdleOffset, duration)
                )));

                idleBlank.addAction(Actions.forever(Actions.sequence(
                        Actions.moveBy(0, downIdleOffset, duration),
                        Actions.moveBy(0, upIdleOffset, duration)
                )));

                // Children draw in the order they are added, so switchAnimation draws over
                // idleDiving, which draws over idle.
                addActor(root);
                addActor(idle);
                addActor(idleDiving);
                addActor(switchAnimation);
            }

            @Override
            public void changeAnimation(EnemyState enemyState) {
                super.changeAnimation(enemyState);

                switch (enemyState) {

                    case RUNNING:
                        // On RUNNING the actor takes the original size of the current blank frame
                        // and turns on transform, so its scale applies to the children.
                        TextureAtlas.AtlasRegion texture = getCurrentBlankFrame();
                        setSize(texture.originalWidth, texture.originalHeight);
                        setTransform(true);
                        break;

                    case DYING:

                        // Both body sprites are hidden and the switch animation is removed,
                        // leaving only the feather burst added below.
                        idle.setVisible(false);
                        idleDiving.setVisible(false);
                        switchAnimation.remove();

                        // One region feathers_i is loaded for each duration in the JSON "feathers"
                        // array, so six durations require feathers_1 through feathers_6 in the
                        // skin.
                        float[] frameDurations = ServiceProvider.get(JsonDataReader.class).getFloatArrays("Entities/Projectile_001/projectile_animation_data.json").get("feathers");
                        List<TextureRegion> textureRegions = new ArrayList<>();
                        for (int i = 1; i <= frameDurations.length; i++) {
                            textureRegions.add(skin.getRegion("Entities/Projectile_001/feathers_" + i));
                        }
                        TextureRegion[] regions = textureRegions.toArray(new TextureRegion[textureRegions.size()]);
                        CustomDurationAnimation customDurationAnimation = new CustomDurationAnimation(frameDurations, regions);
                        CustomDurationAnimationActor actor = new CustomDurationAnimationActor(customDurationAnimation);
                        // The burst is mirrored against the facing, shifted 40 left, and then
                        // placed on top of the other children.
                        actor.setScale(-viewController.getDir().v, 1);
                        actor.moveBy(-40, 0);
                        addActor(actor);
                        actor.toFront();
                        break;
                }
            }

            @Override
            void drawEnemy(Batch batch, Direction dir, float parentAlpha) {
            }

            @Override
            public void setScale(float scale) {

                // Does not call the base setScale; only the four sprites change. For example, a
                // facing v of -1 and a scale of 2 give the sprites (-2, 2).
                float xScale = viewController.getDir().v * scale;
                float yScale = scale;

                idle.setScale(xScale, yScale);
                idleBlank.setScale(xScale, yScale);
                idleDiving.setScale(xScale, yScale);
                idleDivingBlank.setScale(xScale, yScale);

                // The origin is re-centered after scaling, so the sprites grow about their middle.
                idle.setOrigin(Align.center);
                idleBlank.setOrigin(Align.center);
                idleDiving.setOrigin(Align.center);
                idleDivingBlank.setOrigin(Align.center);
            }

            // Grows with the bonus value; past the threshold the parrot switches once to its red diving sprite.
            @Override
            public void act(float delta) {
                super.act(delta);

                int bonusValue = viewController.getBonusValue();

                // At a bonus of 5 or below, nothing here changes scale or sprites.
                if (bonusValue > RED_EXPLOSION_THRESHOLD) {

                    // This reduces to min(100, bonusValue) / 100. A bonus of 6 gives 0.06 and a
                    // scale of 1.12, a bonus of 50 gives 0.5 and a scale of 2, and 100 or more
                    // gives at most a scale of 3.
                    float red = MathUtils.lerp(0, 1, 1f - (float) (MAX_POINT_VALUE_FULL_RED - Math.min(MAX_POINT_VALUE_FULL_RED, bonusValue)) / MAX_POINT_VALUE_FULL_RED);

                    setOrigin(Align.center);
                    // This calls the override above, so it rescales the four sprites, mirrored by
                    // facing.
                    setScale(1 + red * 2);

                    setTransform(true);

                    // The swap runs once per view. The switch animation replaces idle in place,
                    // and its callback then shows the diving sprite at 1.4 times its size, tinted
                    // scarlet and centered on the switch animation.
                    if (!explosionTriggered) {
                        explosionTriggered = true;

                        switchAnimation.setVisible(true);
                        idle.setVisible(false);

                        Layouts.center(switchAnimation, idle);

                        switchAnimation.startAnimation(() -> {
                            idleDiving.setVisible(true);
                            Layouts.scaleSize(idleDiving, 1.4f);
                            idleDiving.setColor(Color.SCARLET);
                            Layouts.center(idleDiving, switchAnimation);
                        });
                    }
                }
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {

                viewController.getBonusValue();

                super.draw(batch, parentAlpha);
            }
        }
    }
}
