/*
 * Builds a beast boss whose scripted behaviors raise a frenzy level that makes it run, jump and
 * attack faster. createBeastEnemy gives it one HP direction matching its facing, then the
 * constructor builds the NewBeastController before the enemy exists and links it back afterwards.
 * The view actor reads that controller each frame to scale animation time while attacking. The
 * controller's behavior list regenerates HP, runs, then regenerates, raises the level, jumps back,
 * kicks up dust and runs again. frienzedLevel indexes the speed, distance and attack-speed tables
 * and switches run and idle to their alternative animations.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.StandardEnemyAudioController;
import com.galrovel.hairdash.game.main.entities.boss_components.boss_swift.BossBehavior;
import com.galrovel.hairdash.game.main.entities.boss_components.boss_swift.BossBehaviors;
import com.galrovel.hairdash.game.main.entities.boss_components.boss_swift.EnemyPassiveController;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimations;
import com.galrovel.hairdash.game.main.entities.enemies.view.EnemyViewController;
import com.galrovel.hairdash.game.main.entities.enemies.view.EnemyViewControllers;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies.HPBossBehaviorArgumentsData;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies.StringBehaviorArgumentsData;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.graphics.CameraShakeManager;
import com.galrovel.hairdash.utilities.scene2d.AnimationActor;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CustomActions;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.effect_factories.Dusts;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.Map;

public class BeastEnemy extends Enemy {

    public final static float ATTACK_SPEED = .25f;
    private static final float HEIGHT = 70f;
    private static final int ATTACK_FRAME = 11;
    private static final int RANGE = 45;

    public static BeastEnemy createBeastEnemy(Vector2 position, Direction dir, Player player,
                                              Skin skin, EntitiesContainer container, EntitiesSpeedManager speedManager, EnemyAnimation animation, int qm,
                                              CameraShakeManager cameraShakeManager, Consumer<Actor> addLateActor, EntitiesLayer layer, int order) {
        // A facing of RIGHT maps to HPDirection.RIGHT and every other Direction maps to LEFT, so
        // the enemy always has exactly one HP direction.
        Array<HPDirection> hpDirections = new Array<>(1);
        hpDirections.add(dir == Direction.RIGHT ? HPDirection.RIGHT : HPDirection.LEFT);
        // layer::addFX becomes the controller's addFX, which is where dust() puts its effect
        // actor.
        return new BeastEnemy(position, hpDirections, player, skin, container, speedManager, animation, cameraShakeManager, addLateActor, qm, layer::addFX, layer, order);
    }

    private BeastEnemy(Vector2 position, Array<HPDirection> hpDirections, Player player,
                       Skin skin, EntitiesContainer container, EntitiesSpeedManager speedManager,
                       EnemyAnimation animation,
                       CameraShakeManager cameraShakeManager, Consumer<Actor> addLateActor, int qm,
                       Consumer<Actor> addFX, EntitiesLayer layer, int order) {

        super(position, hpDirections, HEIGHT,
                NewBeastController.of(container, player, cameraShakeManager, layer, skin, order, qm, addFX),
                createViewActor(animation, addLateActor),
                skin, speedManager, AudioControllers.getINSTANCE().get(StandardEnemyAudioController.class),
                ATTACK_FRAME, Shadow.ShadowType.SMALL, hpDirections.size);
        // The controller was built before this enemy existed, since it went into the super call.
        // Its back-reference is set here, and the view's computeDelta and every use of enemy
        // depend on it.
        controller.setEnemy(this);
        // Shifts the enemy 7 units up from the given spawn position once the base setup is done.
        moveBy(0, 7);

    }

    /**
     * The returned creator gets the enemy later. Its cast of thiz.controller holds because this
     * class's constructor always passes a NewBeastController to super.
     */
    private static ViewCreator createViewActor(EnemyAnimation animation, Consumer<Actor> addLateActor) {
        return thiz -> BeastEnemyViewActor.createBeastEnemyViewActor(animation, EnemyViewControllers.viewController(thiz), addLateActor, (NewBeastController) thiz.controller);
    }

    @Override
    protected float getRunSpeed() {
        // Run speed is 165 times the speed for the current frenzy level: 165 at level 0, 462 at
        // level 1 and 396 at level 2.
        return ((NewBeastController) controller).getRunSpeed();
    }

    @Override
    public Quest.EnemyMessage getMessageType() {
        return Quest.EnemyMessage.BEAST;
    }

    static class BeastEnemyViewActor extends EnemyViewActor {

        private final NewBeastController controller;

        static EnemyViewActor createBeastEnemyViewActor(EnemyAnimation animation, EnemyViewController controller, Consumer<Actor> addLateFX, NewBeastController beastController) {
            // The view is sized from the first IDLE frame's originalWidth and originalHeight, the
            // region's size before packing trimmed it. The cast assumes the skin's regions are
            // atlas regions.
            final TextureAtlas.AtlasRegion region = (TextureAtlas.AtlasRegion) animation.get("IDLE").getAnimation1().getKeyFrame(0f);
            return new BeastEnemyViewActor(region.originalWidth, region.originalHeight, animation, controller, addLateFX, beastController);
        }

        BeastEnemyViewActor(float width, float height, EnemyAnimation animation, EnemyViewController controller, Consumer<Actor> addLateFX, NewBeastController beastController) {
            super(0, 0, width, height, animation, controller, addLateFX);
            this.controller = beastController;

        }

        @Override
        public void act(float delta) {
            super.act(computeDelta(delta));
        }

        /**
         * While attacking, the animation advances faster by the controller's modifier: at level 1
         * a 0.016 s frame becomes 0.0352 s. This reads controller.enemy, so it needs the setEnemy
         * call made in the BeastEnemy constructor.
         */
        float computeDelta(float delta) {
            return delta * (this.controller.enemy.getState() == EnemyState.ATTACKING ? controller.getAttackSpeedModifier() : 1);
        }
    }


    public static class BeastAnimation extends EnemyAnimations {

        public BeastAnimation(String atlas, Skin skin, float speedFactor) {
            super(atlas, skin);
            // The first ten attack frames last 0.12 and the last six 0.1875, both times
            // speedFactor. With a factor of 1 the attack runs 1.2 + 1.125 = 2.325 s. The array
            // length must match the 16 frames requested below.
            float[] attackFrames = new float[16];
            for (int i = 0; i < 10; i++) {
                attackFrames[i] = .12f * speedFactor;
            }
            for (int i = 10; i < attackFrames.length; i++) {
                attackFrames[i] = 0.1875f * speedFactor;
            }
            register("ATTACKING", createAnimationCouple(attackFrames, skin::getRegion, 16, atlas, "attack"));
            register("LANDING", createAnimationCouple(.04f, skin::getRegion, 9, atlas, "land"));
            // The Alternative keys are the names computeAlternativeAnimation builds from a state
            // name plus the suffix, for example IDLE becomes IDLEAlternative.
            register("RUNNINGAlternative", createAnimationCouple(.07f, skin::getRegion, 8, atlas, "run2", true));
            // A single run2 frame with a 10 s duration, so the frenzied idle holds one still pose.
            register("IDLEAlternative", createAnimationCouple(10, skin::getRegion, 1, atlas, "run2", true));
            register("DASHING", createAnimationCouple(10, skin::getRegion, 1, atlas, "dash"));
            // FLY_UP and JUMP_ENDED reuse the single dash frame.
            register("FLY_UP", createAnimationCouple(10, skin::getRegion, 1, atlas, "dash"));
            register("JUMP_ENDED", createAnimationCouple(10, skin::getRegion, 1, atlas, "dash"));
            register("CROUCHING", createAnimationCouple(10, skin::getRegion, 1, atlas, "crouch"));
        }
    }

    static class NewBeastController extends BossEnemy.BossController {

        /**
         * These string keys tie the StringBehaviorArgumentsData entries in the script to the
         * entries added to the behavior map in behaviorFunction. The two must match exactly.
         */
        private static final String FRIENZED_UP_BEHAVIOR = "FRIENZED";
        private static final String FRIENZED_BACK_JUMP_BEHAVIOR = "FRIENZED_JUMP";
        private static final String RUN_THROUGH_BEHAVIOR = "RUN_THROUGH_BEHAVIOR";
        private static final String DUST_BEHAVIOR = "DUST";

        private static final String DISAPPEARING_BEHAVIOR = "DISAPPEARING_BEHAVIOR";

        private static final String ALTERNATIVE_SUFFIX = "Alternative";

        /**
         * Starts at 0 and is raised only by the FRIENZED behavior. It is the index into the
         * speeds, distances and attackSpeed tables.
         */
        int frienzedLevel;

        /**
         * Each entry is for one frenzy level. Level 0 gives normal speed and a zero jump distance.
         */
        final Float[] speeds = {1f, 2.8f, 2.4f, 3.3f};
        final Float[] distances = {0f, 230f, 200f, 230f};

        /**
         * Only two levels are listed: 1x attack speed at level 0 and 2.2x from level 1.
         */
        final Float[] attackSpeed = {1f, 2.2f};
        private final Consumer<Actor> addFX;

        static NewBeastController of(EntitiesContainer container, Player player, CameraShakeManager cameraShakeManager, EntitiesLayer layer, Skin skin, int order, int qm, Consumer<Actor> addFX) {
            EnemyPassiveController passiveController = new EnemyPassiveController();

            final Array<Float> noArgs = new Array<>();

            // The script is regenerate, run, then one pass of regenerate, frenzy up, back jump,
            // dust and run. The loop body runs once, so there are seven entries.
            Array behaviorData = new Array<>();
            behaviorData.add(new HPBossBehaviorArgumentsData(BossBehaviors.BossBehaviorType.OS_REGENERATE_SAME_HP, Array.with(1f)));
            behaviorData.add(new HPBossBehaviorArgumentsData(BossBehaviors.BossBehaviorType.RUN, noArgs));

            for (int i = 0; i < 1; i++) {
                behaviorData.add(new HPBossBehaviorArgumentsData(BossBehaviors.BossBehaviorType.OS_REGENERATE_SAME_HP, Array.with(1f)));
                behaviorData.add(new StringBehaviorArgumentsData(FRIENZED_UP_BEHAVIOR, noArgs));
                behaviorData.add(new StringBehaviorArgumentsData(FRIENZED_BACK_JUMP_BEHAVIOR, noArgs));
                behaviorData.add(new StringBehaviorArgumentsData(DUST_BEHAVIOR, noArgs));
                behaviorData.add(new HPBossBehaviorArgumentsData(BossBehaviors.BossBehaviorType.RUN, noArgs));
            }

            // This runs later with the built controller. It starts from the default behaviors in
            // BossBehaviors, adds the beast's own entries under their keys, then resolves
            // behaviorData against that map into the ordered behavior list.
            Function<BossEnemy.BossController, Array<BossBehavior>> behaviorFunction = thiz -> {
                NewBeastController beastController = (NewBeastController) thiz;
                final Map hashMap = BossBehaviors.createBehaviors(thiz);
                hashMap.put(RUN_THROUGH_BEHAVIOR, beastController.runThrough());
                hashMap.put(FRIENZED_BACK_JUMP_BEHAVIOR, beastController.frienzedJump());
                BossEnemy.putCustomBehaviorCode(hashMap, beastController, DUST_BEHAVIOR, controller -> ((NewBeastController) controller).dust(), true);
                BossEnemy.putCustomBehaviorCode(hashMap, beastController, DISAPPEARING_BEHAVIOR, controller -> ((NewBeastController) controller).disappearing(), false);
                BossEnemy.putCustomBehaviorCode(hashMap, beastController, FRIENZED_UP_BEHAVIOR, NewBeastController::increaseFrienzedLevel, true);
                return BossEnemy.processBehaviorList(behaviorData, hashMap);
            };
            // Every call to the passive function returns the same EnemyPassiveController created
            // above.
            return new NewBeastController(container, behaviorFunction, controller -> passiveController, player, cameraShakeManager, layer, skin, order, qm, addFX);
        }

        /**
         * Stops the enemy in IDLE and sets the flag that freezes updateIdle. A helper child actor
         * then fades out over 0.5 s, and startDying is called once the fade ends.
         */
        private void disappearing() {
            setStateAndView(EnemyState.IDLE);
            disappearing = true;
            disappearAction = new Actor() {
                @Override
                public void act(float delta) {
                    super.act(delta);
                    // The enemy takes the helper's alpha each frame, so it fades along with the
                    // fadeOut action.
                    enemy.getColor().a = getColor().a;
                }
            };
            enemy.addActor(disappearAction);
            disappearAction.addAction(Actions.sequence(Actions.fadeOut(.5f), Actions.run(this::startDying)));
        }

        Actor disappearAction;

        boolean disappearing;

        @Override
        void updateIdle(float delta) {
            // While disappearing, the base idle update is skipped, so idle logic does not run
            // during the fade.
            if (disappearing) {
                return;
            }
            super.updateIdle(delta);
        }

        NewBeastController(EntitiesContainer container, Function<BossEnemy.BossController, Array<BossBehavior>> behaviorsFunction
                , Function<BossEnemy.BossController, EnemyPassiveController> passiveFunction, Player player, CameraShakeManager cameraShakeManager, EntitiesLayer layer, Skin skin, int order, int qm, Consumer<Actor> addFX) {
            super(container, behaviorsFunction, passiveFunction, player, cameraShakeManager, layer, skin, ATTACK_FRAME, RANGE);
            this.addFX = addFX;
        }

        void increaseFrienzedLevel() {
            frienzedLevel++;
        }

        BossBehavior frienzedJump() {
            // The jump length comes from the current level, and its duration is distance / 600. At
            // level 1 that is 230 units in about 0.383 s; at level 0 the distance and duration are
            // both 0.
            return new BossBehaviors.LowJumpBehavior(this, "", () -> {
                Float dist = Utility.get(distances, frienzedLevel);
                float dur = dist / 600;
                startLowJumpOf(dist, true, true, 0f, dur);
            });
        }

        private float getRunSpeed() {
            return Utility.get(speeds, frienzedLevel) * 165;
        }

        float getAttackSpeedModifier() {
            return Utility.get(attackSpeed, frienzedLevel);
        }

        @Override
        public void startRunning() {
            // Runs after super so the state read in computeAlternativeAnimation is already the new
            // state.
            super.startRunning();
            computeAlternativeAnimation();
        }

        @Override
        public void startIdle() {
            super.startIdle();
            computeAlternativeAnimation();
        }

        void computeAlternativeAnimation() {
            // Below level 1 the base animation set by super stays. From level 1 on, the name is
            // the state name plus the suffix, which must exist among the registered animations.
            if (frienzedLevel >= 1) {
                enemy.viewActor.changeAnimation(state.name() + ALTERNATIVE_SUFFIX);
            }
        }

        private BossBehavior runThrough() {
            return new BossBehaviors.RunBehavior(this, "");
        }

        private void dust() {
            // The dust trail is tinted toward a lighter ground color and mirrored to face away
            // from the enemy.
            AnimationActor dust = Dusts.createDustFootLongTraing(ServiceProvider.get(Skin.class));
            final Color grassColor = ColorConstants.GROUND;
            // The ground color is copied into a new Color before it is lightened by 0.2, so the
            // shared constant is not changed.
            dust.setColor(ColorUtils.lighter(new Color().set(grassColor), .2f));
            dust.setScale(enemy.getDir().opposite().v, 1);
            Layouts.copyPosition(dust, enemy);
            // Facing LEFT, the dust sits 20 units to the left of the enemy. Otherwise it shifts
            // left by its own width minus 20, so it trails on the other side.
            dust.moveBy(enemy.getDir() == Direction.LEFT ? -20f : -dust.getWidth() + 20f, 1);
            // In parallel, the color eases to the ground color over 0.4 s with alpha left alone,
            // while the actor fades out over 2 s.
            dust.addAction(Actions.parallel(CustomActions.noAlphaColor(grassColor, .4f), Actions.fadeOut(2f)));
            addFX.accept(dust);

        }
    }

}
