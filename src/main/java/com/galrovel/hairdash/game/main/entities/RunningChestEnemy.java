/*
 * Defines a chest enemy that runs along a track and follows a fixed boss script. A static factory
 * fills the track with one repeated direction and builds the scripted controller inside the base
 * constructor call. The constructor then links that controller back to the enemy. The controller
 * plays five behaviors in order: a short run, a jump back, another run, a balloon swell, then
 * leaving. It also spawns a gold-coin particle on every hit. The nested animation class registers
 * one animation per state name, and two of those names must match the strings the behaviors pass
 * to changeAnimation.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.StandardEnemyAudioController;
import com.galrovel.hairdash.game.main.entities.boss_components.boss_swift.BossBehavior;
import com.galrovel.hairdash.game.main.entities.boss_components.boss_swift.BossBehaviors;
import com.galrovel.hairdash.game.main.entities.boss_components.boss_swift.EnemyPassiveController;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimations;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies.HPBossBehaviorArgumentsData;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies.StringBehaviorArgumentsData;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.graphics.CameraShakeManager;
import com.galrovel.hairdash.utilities.json.JsonDataReader;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleActor;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.Map;

public class RunningChestEnemy extends Enemy {
    public static final float ATTACK_SPEED = 0.25f;
    /**
     * Passed to the boss controller as its attack range.
     */
    private static final int RANGE = 45;
    /**
     * Given to both the Enemy base and the controller, so both read the same attack frame.
     */
    private static final int ATTACK_FRAME = 11;
    private static final float HEIGHT = 70;

    /**
     * Builds a track of trackLength identical HPDirection entries, for example RIGHT with 3 gives
     * [RIGHT, RIGHT, RIGHT]; a length of 0 gives an empty array. The layer's addFX is passed for
     * coin particles, while gameFXAdder goes to the view actor.
     */
    public static RunningChestEnemy createRunningChestEnemy(final Vector2 position,
                                                            Direction direction, int trackLength,
                                                            final Player player, Skin skin,
                                                            final EntitiesContainer container,
                                                            EntitiesSpeedManager entitiesSpeedManager,
                                                            EnemyAnimation runningChestAnimation,
                                                            int HP, CameraShakeManager cameraShakeManager, Consumer<Actor> gameFXAdder,
                                                            EntitiesLayer entitiesLayer, final int sDepth) {
        Array<HPDirection> directions = new Array<>(trackLength);
        // Any direction other than RIGHT maps to LEFT.
        HPDirection hpDirection = direction == Direction.RIGHT ? HPDirection.RIGHT : HPDirection.LEFT;
        for (int i = 0; i < trackLength; i++) directions.add(hpDirection);
        return new RunningChestEnemy(position, directions, player, skin, container, entitiesSpeedManager,
                runningChestAnimation, cameraShakeManager, gameFXAdder, HP, entitiesLayer::addFX, entitiesLayer,
                sDepth, trackLength);
    }

    @Override
    protected float getRunSpeed() {
        // The cast holds because the only constructor always builds a RunningChestController.
        return ((RunningChestController) controller).getRunSpeed();
    }

    @Override
    public Quest.EnemyMessage getMessageType() {
        return Quest.EnemyMessage.RUNNING_CHEST;
    }

    private RunningChestEnemy(Vector2 position, Array<HPDirection> hpDirections, Player player, Skin skin,
                              EntitiesContainer container, EntitiesSpeedManager entitiesSpeedManager,
                              EnemyAnimation runningChestAnimation, CameraShakeManager cameraShakeManager,
                              Consumer<Actor> gameFXAdder, int HPs, Consumer<Actor> fxAdder,
                              EntitiesLayer layer, int sDepth, int trackLength) {
        super(position, hpDirections, HEIGHT,
                RunningChestController.of(container, player, cameraShakeManager, layer, skin, sDepth, HPs, fxAdder),
                boss -> BossEnemy.BossViewActor.createSwiftBossEnemyViewActor(runningChestAnimation, boss, gameFXAdder),
                skin, entitiesSpeedManager,
                AudioControllers.getINSTANCE().get(StandardEnemyAudioController.class),
                ATTACK_FRAME, Shadow.ShadowType.SMALL, trackLength);
        // The controller is built inside the super() arguments, before this enemy exists, so it
        // only gets its owner here. This must run before any behavior or spawnGoldCoins reads
        // enemy.
        controller.setEnemy(this);
        // Lifts the enemy 7 units above the position the base constructor set.
        moveBy(0, 7);
    }

    @Override
    public boolean cannotAttackWhenAttacked() {
        // Returning false lets this enemy keep attacking while it is being hit.
        return false;
    }

    static class RunningChestController extends BossEnemy.BossController {

        private static final String BALLOON_SWELL = "BALLOON_SWELL";
        private static final String RUNNING_CHEST_JUMP = "RUNNING_CHEST_JUMP";
        private static final String RUN_WITH_DELAY = "RUN_WITH_DELAY";
        int frienzedLevel;
        final Float[] speeds = new Float[]{1.0f, 2.8f, 2.4f, 3.3f};
        private final Consumer<Actor> addFX;

        /**
         * The behavior function runs with the finished controller, so it can cast to
         * RunningChestController and ask it for the custom behaviors. The list is filled before
         * the controller is constructed, so it holds all five entries whenever the function runs.
         */
        static RunningChestController of(EntitiesContainer container, Player player, CameraShakeManager cameraShakeManager,
                                         EntitiesLayer layer, Skin skin, int sDepth, int hp, Consumer<Actor> addFX) {
            Array list = new Array<>();
            Array<Float> zCoords = new Array<>();
            // A single passive controller is shared, and the function returns it for any
            // controller passed in.
            EnemyPassiveController epc = new EnemyPassiveController();
            Function<BossEnemy.BossController, Array<BossBehavior>> behaviorListFunction = (o) -> {
                RunningChestController bc = (RunningChestController) o;
                // The custom behaviors are keyed by the same strings that the
                // StringBehaviorArgumentsData entries below use, so processBehaviorList can find
                // them in this map.
                Map<String, BossBehavior> behaviorMap = BossBehaviors.createBehaviors(o);
                behaviorMap.put(RUN_WITH_DELAY, bc.runningOut());
                behaviorMap.put(BALLOON_SWELL, bc.balloonSwell());
                behaviorMap.put(RUNNING_CHEST_JUMP, bc.jumpBackward());
                return BossEnemy.processBehaviorList(list, behaviorMap);
            };
            // Script order: run, JUMP_BACK2, run, balloon swell, leave. Each entry shares the same
            // empty zCoords array.
            list.add(new StringBehaviorArgumentsData(RUN_WITH_DELAY, zCoords));
            list.add(new HPBossBehaviorArgumentsData(BossBehaviors.BossBehaviorType.JUMP_BACK2, zCoords));
            list.add(new StringBehaviorArgumentsData(RUN_WITH_DELAY, zCoords));
            list.add(new StringBehaviorArgumentsData(BALLOON_SWELL, zCoords));
            list.add(new HPBossBehaviorArgumentsData(BossBehaviors.BossBehaviorType.LEAVE, zCoords));
            return new RunningChestController(container, behaviorListFunction, o -> epc, player,
                    cameraShakeManager, layer, skin, sDepth, hp, addFX);
        }

        RunningChestController(EntitiesContainer container, Function<BossEnemy.BossController,
                Array<BossBehavior>> bossBehaviors, Function<BossEnemy.BossController,
                EnemyPassiveController> passiveControllerFunction, Player player,
                CameraShakeManager cameraShakeManager, EntitiesLayer entitiesLayer, Skin skin,
                int sDepth, int hp, Consumer<Actor> addFX) {
            super(container, bossBehaviors, passiveControllerFunction, player, cameraShakeManager,
                    entitiesLayer, skin, ATTACK_FRAME, RANGE);
            this.addFX = addFX;
            // Set after super so this value overrides any value the base constructor gave.
            willRegenerateHPInFutureBehavior = false;
        }

        private float getRunSpeed() {
            // The index frienzedLevel * 0 is 0 for any level, so the lookup targets the first
            // entry, 1.0f; scaled by 165 this gives 165, the same speed runningOut passes to
            // runEscapeTarget.
            return Utility.get(speeds, frienzedLevel * 0).floatValue() * 165.0f;
        }

        @Override
        protected boolean takeDamage(EnemyAttackObserver attacker, int damageValue) {
            // Coins spawn on every hit before the base handles damage, whatever the base then
            // returns.
            spawnGoldCoins();
            return super.takeDamage(attacker, damageValue);
        }

        @Override
        protected boolean canBeStaggeredByDamage() {
            // Damage never staggers this enemy.
            return false;
        }

        /**
         * Needs enemy to be set, so it relies on the constructor's setEnemy call. The particle
         * starts at the enemy's corner and is then shifted left by one width and up by one height.
         * For example, an enemy at (300, 100) with width 80 and height 70 puts the coins at (220,
         * 170).
         */
        private void spawnGoldCoins() {
            ParticleActor coins = ParticleManager.getInstance().createParticle("data/Particles/running_chest_gold_from_chest.p");
            coins.startEmitting();
            addFX.accept(coins);
            coins.setPosition(enemy.getX(), enemy.getY());
            coins.moveBy(-enemy.getWidth(), enemy.getHeight());
        }

        /**
         * Keeps the enemy idle and plays the swell animation until a 2-second countdown runs out,
         * then hands over to the next scripted behavior.
         */
        private BossBehavior balloonSwell() {
            return new BossBehavior(this, BALLOON_SWELL) {
                // Initialized once when the behavior object is created, not in start.
                float delay = 2f;

                @Override
                public void start() {
                    RunningChestController.this.startIdle();
                    RunningChestController.this.enemy.viewActor.changeAnimation(BALLOON_SWELL);
                }

                @Override
                public boolean startingState(EnemyState prevState) {
                    return prevState != EnemyState.IDLE;
                }

                @Override
                public boolean updateIdle(float delta) {
                    // The countdown is in seconds. At 60 frames per second (delta about 0.0167),
                    // the 2 seconds last about 120 updates.
                    delay -= delta;
                    if (delay < 0) {
                        nextBehavior();
                    }
                    return true;
                }
            };
        }


        /**
         * Runs away from the target at 165 units per second for 0.3 seconds, then advances the
         * script.
         */
        private BossBehavior runningOut() {
            return new BossBehavior(this, RUN_WITH_DELAY) {
                float delay;

                @Override
                public void start() {
                    // Reset on every start, so each of the two scripted runs gets the full 0.3
                    // seconds.
                    delay = 0.3f;
                    RunningChestController.this.getController().startRunning();
                    RunningChestController.this.enemy.viewActor.changeAnimation(RUN_WITH_DELAY);
                }

                @Override
                public boolean updateRunning(float delta) {
                    delay -= delta;
                    // On the update where delay drops below zero, the enemy does not move; it only
                    // advances the script.
                    if (delay < 0) {
                        nextBehavior();
                    } else {
                        RunningChestController.this.runEscapeTarget(delta, 165.0f);
                    }
                    return true;
                }
            };
        }


        BossBehavior jumpBackward() {
            // Local and never reassigned, so the jump lambda can capture it.
            float speed = 200;
            return new BossBehaviors.LowJumpBehavior(this, "", () -> startHighJump(speed, false, true, 100, 1));
        }
    }

    public static class RunningChestBossAnimation extends EnemyAnimations {

        /**
         * The base constructor runs first, then the chest-specific animations are registered on
         * top.
         */
        public RunningChestBossAnimation(Skin skin) {
            super(skin);
            registerEnraged(skin);
        }

        private void registerEnraged(Skin skin) {
            // IDLE reuses the run frames but takes fixed numeric arguments instead of the JSON
            // delays.
            register("IDLE", createAnimationCouple(10, skin::getRegion, 1, "Entities/Boss/Running_Chest_Boss/", "run", true));
            // Skin.optional returns null when the region is missing, so weaponSprite may be null.
            weaponSprite = skin.optional("Entities/Boss/Running_Chest_Boss/" + "weapon", TextureRegion.class);
            // Each register call below uses an array from this JSON both as frame delays and,
            // through its length, as the frame count. A key missing from the file gives null, and
            // reading its length throws a NullPointerException.
            Map<String, float[]> frameDelays = ServiceProvider.get(JsonDataReader.class).getFloatArrays("Entities/Boss/Running_Chest_Boss/running_chest_boss_animations.json");
            register("SPAWNING", createAnimationCouple(frameDelays.get("arrival"), skin::getRegion,
                    frameDelays.get("arrival").length, "Entities/Boss/Running_Chest_Boss/", "arrival"));
            register("LANDING", createAnimationCouple(frameDelays.get("land"), skin::getRegion,
                    frameDelays.get("land").length, "Entities/Boss/Running_Chest_Boss/", "land"));
            // RUN_WITH_DELAY and BALLOON_SWELL must match the strings the controller's behaviors
            // pass to changeAnimation. RUNNING and STAGGERED reuse the same run frames.
            register("RUN_WITH_DELAY", createAnimationCouple(frameDelays.get("run"), skin::getRegion,
                    frameDelays.get("run").length, "Entities/Boss/Running_Chest_Boss/", "run", true));
            register("RUNNING", createAnimationCouple(frameDelays.get("run"), skin::getRegion,
                    frameDelays.get("run").length, "Entities/Boss/Running_Chest_Boss/", "run", true));
            register("STAGGERED", createAnimationCouple(frameDelays.get("run"), skin::getRegion,
                    frameDelays.get("run").length, "Entities/Boss/Running_Chest_Boss/", "run", true));
            register("FLY_UP", createAnimationCouple(frameDelays.get("fly_up"), skin::getRegion,
                    frameDelays.get("fly_up").length, "Entities/Boss/Running_Chest_Boss/", "fly_up", true));
            // DYING and JUMP_ENDED reuse the fly_up frames.
            register("DYING", createAnimationCouple(frameDelays.get("fly_up"), skin::getRegion,
                    frameDelays.get("fly_up").length, "Entities/Boss/Running_Chest_Boss/", "fly_up", true));
            register("JUMP_ENDED", createAnimationCouple(frameDelays.get("fly_up"), skin::getRegion,
                    frameDelays.get("fly_up").length, "Entities/Boss/Running_Chest_Boss/", "fly_up", true));
            register("BALLOON_SWELL", createAnimationCouple(frameDelays.get("balloon_swell"), skin::getRegion,
                    frameDelays.get("balloon_swell").length, "Entities/Boss/Running_Chest_Boss/", "balloon_swell"));
            register("LEAVING", createAnimationCouple(frameDelays.get("leave"), skin::getRegion,
                    frameDelays.get("leave").length, "Entities/Boss/Running_Chest_Boss/", "leave",true));
        }
    }
}
