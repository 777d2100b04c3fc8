/*
 * Builds the boss enemy and the controller that runs it as a queue of scripted behaviors. The
 * queue comes from editor data: processBehaviorList resolves named behaviors, ends the list with
 * the dead state and reverses it, so each pop yields the next behavior in editor order. The
 * controller advances the queue when damage is taken and when custom code asks for it. State hooks
 * such as running, attacking, idle and stagger go to the current behavior first and fall back to
 * the base enemy logic only when the behavior does not handle them. Jumps are scene2d action
 * sequences kept in modelFlyActions and advanced each update, so each jump runs alongside the
 * physics pass and moves the boss out of and back into the enemy container.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.SwiftEnemyAudioController;
import com.galrovel.hairdash.game.main.entities.boss_components.boss_swift.BossBehavior;
import com.galrovel.hairdash.game.main.entities.boss_components.boss_swift.BossBehaviors;
import com.galrovel.hairdash.game.main.entities.boss_components.boss_swift.EnemyPassiveController;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies.BehaviorProvider;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies.HPBossBehaviorArgumentsData;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.graphics.CameraShakeManager;

import java.util.Iterator;
import java.util.Map;

public class BossEnemy extends Enemy {

    public static final float ATTACK_SPEED = 0.2f;
    static final float PROJECTILE_ATTACK_SPEED = 0.15f;

    private static final float HEIGHT = 54f;

    /**
     * Used for the controller's melee timing and also passed to the base enemy, and startAttacking
     * restores it after a projectile attack has changed the frame.
     */
    private static final int MELEE_ATTACK_FRAME = 14;
    private static final int PROJECTILE_ATTACK_FRAME = 7;

    @Override
    public Quest.EnemyMessage getMessageType() {
        return Quest.EnemyMessage.SWIFT_BOSS;
    }

    /**
     * The boss starts with a single HP entry facing the side opposite its first direction, so dirs
     * must not be empty. Behavior creation is deferred through a function because the behaviors
     * need the controller, which exists only inside the constructor.
     */
    public static BossEnemy createBoss(Vector2 pos, Array<Direction> dirs, Array<HPBossBehaviorArgumentsData> behaviors, Player target, Skin assets, EntitiesContainer container, EntitiesSpeedManager speedManager
            , EnemyAnimation animation, EnemyPassiveController.EnemyPassiveControllerFactory passiveFactory, CameraShakeManager cameraShakeManager, Consumer<Actor> runOnTop, EntitiesLayer layer, int hp, int armor) {
        Array<HPDirection> initialHP_Directions = new Array<>();
        initialHP_Directions.add(dirs.get(0) == Direction.RIGHT ? HPDirection.LEFT : HPDirection.RIGHT);
        Function<BossController, Array<BossBehavior>> behaviorCreator = bossController -> processBehaviorList(behaviors, BossBehaviors.createBehaviors(bossController));
        return new BossEnemy(pos
                , initialHP_Directions
                , behaviorCreator
                , target
                , assets
                , container
                , speedManager
                , cameraShakeManager
                , layer
                , passiveFactory
                , entity -> BossViewActor.createSwiftBossEnemyViewActor(animation, entity, runOnTop)
                , hp
                , armor);
    }

    /**
     * Turns editor entries into a stack that is popped from the end. Entries A, B become [A, B,
     * DEAD_STATE] and are then reversed to [DEAD_STATE, B, A], so pop returns A, then B, then the
     * dead state. An unknown name throws IllegalStateException.
     */
    public static Array<BossBehavior> processBehaviorList(Array<? extends BehaviorProvider> providers, Map<String, BossBehavior> behaviorMap){
        final Array<Float> defaultValues = new Array<>(new Float[]{-1f});
        Array<BossBehavior> result = new Array<>(providers.size);
        for(BehaviorProvider behaviorData: providers){
            String name = behaviorData.behavior();
            BossBehavior behavior = behaviorMap.get(name);
            if(behavior == null){
                throw new IllegalStateException("Cannot find behavior: " +  name);
            }
            Array<Float> args = behaviorData.arguments();
            // An entry with no arguments gets the single default value -1 instead of an empty
            // list.
            if(args.size <= 0){
                result.add(behavior.with(defaultValues));
            }
            else {
                result.add(behavior.with(args));
            }
            // This applies the animation to the map's behavior object itself, after its result has
            // already been added.
            behavior.with(behaviorData.animation());
        }
        result.add(behaviorMap.get(BossBehaviors.BossBehaviorType.DEAD_STATE.name()));
        result.reverse();
        return result;
    }

    public static <T extends BossController> void putCustomBehaviorCode(Map<String, BossBehavior> behaviors, T bossController, String behaviorType, Consumer<T> customCode){
        putCustomBehaviorCode(behaviors, bossController, behaviorType, customCode, false);
    }

    /**
     * Replaces the map entry for behaviorType with a behavior whose start runs customCode on the
     * controller. When skipAfterCustomCode is true, the behavior moves on to the next one as soon
     * as the code has run, so it acts as a one-shot step.
     */
    public static <T extends BossController> void putCustomBehaviorCode(Map<String, BossBehavior> behaviors, T bossController, String behaviorType, Consumer<T> customCode, boolean skipAfterCustomCode){
        behaviors.put(behaviorType, new BossBehavior(bossController, behaviorType){
            @Override
            public void start() {
                customCode.accept(bossController);
                if(skipAfterCustomCode){
                    nextBehavior();
                }
            }
        });
    }

    private BossEnemy(Vector2 pos
            , Array<HPDirection> initialHPDirections
            , Function<BossController, Array<BossBehavior>> bossBehaviorsGenerator
            , Player target
            , Skin assets
            , EntitiesContainer container
            , EntitiesSpeedManager speedManager
            , CameraShakeManager cameraShakeManager
            , EntitiesLayer layer
            , EnemyPassiveController.EnemyPassiveControllerFactory passiveFactory
            , final ViewCreator viewCreator, int hp, int armor){
        // The controller gets attack frame 28 while the base enemy gets MELEE_ATTACK_FRAME, and
        // the HP count passed to the base is the size of the initial HP direction list.
        super(pos
                , initialHPDirections
                , HEIGHT
                , new BossController(container, bossBehaviorsGenerator, controller -> passiveFactory.create(controller, assets, layer::addFX), target, cameraShakeManager, layer, assets, MELEE_ATTACK_FRAME, 28)
                , viewCreator
                , assets
                , speedManager
                , AudioControllers.getINSTANCE().get(SwiftEnemyAudioController.class)
                , MELEE_ATTACK_FRAME
                , Shadow.ShadowType.SMALL
                , initialHPDirections.size);

        // This must follow super, because setEnemy hands enemy to the knife component and pops the
        // first behavior.
        controller.setEnemy(this);
        // Raises the boss 7 units after its position is set.
        moveBy(0, 7);
    }

    public static class BossViewActor extends EnemyViewActor{

        /**
         * Sizes the view from the untrimmed size of the first IDLE key frame, so that frame must
         * be an atlas region.
         */
        static EnemyViewActor createSwiftBossEnemyViewActor(EnemyAnimation animation, Enemy enemy, Consumer<Actor> runOnTop){
            TextureAtlas.AtlasRegion ar = (TextureAtlas.AtlasRegion) animation.get("IDLE").getAnimation1().getKeyFrame(0f);
            return new BossViewActor(0, 0, ar.originalWidth, ar.originalHeight, animation, enemy, runOnTop);
        }

        BossViewActor(float x, float y, float width, float height, EnemyAnimation enemyAnimations, Enemy enemy, Consumer<Actor> runOnTop) {
            super(x, y, width, height, enemyAnimations, enemy, runOnTop);
        }
    }

    public static class BossController extends EnemyController implements ProjectileLauncherEnemyComponent.ProjectileLauncherEnemyController{
        /**
         * A stack of pending behaviors whose last element runs next, as in processBehaviorList's
         * reversed order.
         */
        private final Array<BossBehavior> behaviorController;
        private final EnemyPassiveController passiveController;
        private final int meleeAttackFrame;
        public final ProjectileLauncherEnemyComponent knifeComponent;

        private BossBehavior currentBehavior;

        public static final float DEFAULT_LOW_JUMP_SPEED = 0.15f;

        public BossBehavior getCurrentBehavior() {
            return currentBehavior;
        }

        public void setCurrentBehavior(BossBehavior currentBehavior) {
            this.currentBehavior = currentBehavior;
        }

        /**
         * When false, damage no longer advances the behavior queue.
         */
        boolean willRegenerateHPInFutureBehavior = true;


        /**
         * The behavior and passive factories receive this controller before knifeComponent is
         * assigned, so they must not use the knife during construction. Projectiles use a range 10
         * units shorter than the target's range.
         */
        BossController(EntitiesContainer container, Function<BossController, Array<BossBehavior>> bossBehaviorsGenerator, Function<BossController, EnemyPassiveController> passiveController, Player target, CameraShakeManager cameraShakeManager, EntitiesLayer layer, Skin skin, final int meleeAttackFrame, final int attackFrame) {
            super(container, target, cameraShakeManager, attackFrame);
            this.behaviorController = bossBehaviorsGenerator.apply(this);
            this.passiveController = passiveController.apply(this);
            this.meleeAttackFrame = meleeAttackFrame;
            this.knifeComponent = new ProjectileLauncherEnemyComponent(target, this, layer, ProjectileLauncherEnemyComponent.normalKnife(), target.getRange() - 10, skin);
        }

        /**
         * Pops and starts behaviors. While the enemy has no HP left, it keeps popping until the
         * dead state starts, so behaviors left over after death are skipped. The stack must not be
         * empty at that point, which the trailing dead state from processBehaviorList guarantees
         * for one full run.
         */
        public void nextBehavior(){
            do {
                currentBehavior = behaviorController.pop();
                currentBehavior.start();
            } while (enemy.hp.size <= 0 && !deadState());
        }

        /**
         * Replaces the whole queue. Because popping takes from the end, the last argument starts
         * first.
         */
        public void startBehavior(BossBehavior... objs){
            behaviorController.clear();
            behaviorController.addAll(objs);
            nextBehavior();
        }

        @Override
        void setEnemy(Enemy enemy) {
            // The knife component gets the enemy only after super has stored it.
            super.setEnemy(enemy);
            this.knifeComponent.setEnemy(this.enemy);
            nextBehavior();
        }

        @Override
        protected boolean takeDamage(EnemyAttackObserver attacker, int dam) {
            // A hit during the spawn action cancels it and detaches it from the actor.
            if(enemy.getActions().contains(enemy.spawnAction, true)){
                enemy.getActions().removeValue(enemy.spawnAction, true);
                enemy.spawnAction.setActor(null);
            }
            // The passive controller is told of every hit, even one the base logic then rejects.
            passiveController.onDamage();
            if(!super.takeDamage(attacker, dam)){
                return false;
            }
            if(!willRegenerateHPInFutureBehavior){
                return true;
            }

            if(behaviorController.size == 0){
                return true;
            }

            // A successful hit starts the next behavior, and the result then reports whether that
            // behavior is the dead state instead of the base result.
            nextBehavior();
            return deadState();
        }

        @Override
        void startDying(){
            // The dead behavior is installed before the base dying logic runs, so any state hook
            // called during it reaches the dead behavior.
            switchToDeadBehavior();
            super.startDying();
        }

        private void switchToDeadBehavior(){
            currentBehavior = BossBehaviors.deadBehavior(this);
            currentBehavior.startRunning();
        }


        private boolean deadState(){
            return currentBehavior.getName().equals(BossBehaviors.BossBehaviorType.DEAD_STATE.name());
        }

        /**
         * Index 0 is always added, then entries are added until the generator returns null. With a
         * generator of size 3 you get three entries, and with size 0 or 1 you get one.
         */
        public Array<HPDirection> createNewHPsList(Function<Integer, HPDirection> generator){
            Array<HPDirection> result = new Array<>();
            int index = 0;
            result.add(generator.apply(index++));
            HPDirection dir;
            while ((dir = generator.apply(index++)) != null) {
                result.add(dir);
            }
            return result;
        }

        /**
         * Index 0 faces the side opposite the enemy's direction at the time of the call, and later
         * indices are random. Returns null from size onward, which ends createNewHPsList.
         */
        public Function<Integer, HPDirection> randomHPGeneratorOnTheCurrentQueue(final int size){
            return index -> {
                if(index == 0){
                    return enemy.dir == Direction.LEFT ? HPDirection.RIGHT : HPDirection.LEFT;
                }
                else if(index >= size){
                    return null;
                }
                else{
                    return MathUtils.randomBoolean() ? HPDirection.LEFT : HPDirection.RIGHT;
                }
            };
        }

        public Function<Integer, HPDirection> interlacedHPGeneratorOnTheCurrentQueue(final int size){
            // Both sides are fixed when the generator is created, not when it is applied.
            HPDirection first = enemy.dir == Direction.LEFT ? HPDirection.RIGHT : HPDirection.LEFT;
            HPDirection second = first.getDir() == Direction.LEFT ? HPDirection.RIGHT : HPDirection.LEFT;
            return new Function<Integer, HPDirection>() {
                @Override
                public HPDirection apply(Integer index) {
                    if(index == 0){
                        return first;
                    }
                    else if(index >= size){
                        return null;
                    }
                    else{
                        // With size 4 this yields first, second, first, second, then null at index
                        // 4.
                        return index % 2 == 0 ? first : second;
                    }
                }
            };
        }

        /**
         * Every index below size gets the side opposite the enemy's current direction, which is
         * read again on each call.
         */
        public Function<Integer, HPDirection> sameHPOnTheCurrentQueue(final int size){
            return index -> {
                HPDirection first = enemy.dir == Direction.LEFT ? HPDirection.RIGHT : HPDirection.LEFT;
                if(index >= size){
                    return null;
                }
                else{
                    return first;
                }
            };
        }


        private final Array<Action> modelFlyActions = new Array<>();
        @Override
        protected boolean update(float delta, float timescale) {

            // Jump actions advance before the base update, so they keep moving even when the base
            // update returns false.
            updateModelFlyActions(delta);

            if(!super.update(delta, timescale)){
                return false;
            }

            Direction oppositeDirection = enemy.dir.opposite();
            // While flying up, the boss is re-sorted in the container each pass, or just moved in
            // the unsorted queue once it has left the container.
            if(state == EnemyState.FLY_UP){
                if(insideContainer){
                    container.sortEnemyInPhysicPass(enemy, oppositeDirection, target.getX());
                }
                else{
                    container.changeUnsortedEnemyQueueInPhysicPass(enemy, target.getX());
                }
            }
            else if(state == EnemyState.JUMP_ENDED){
                if(!insideContainer){
                    putInsideTheContainer();
                }
                currentBehavior.onJumpEnded();
            }
            else{
                currentBehavior.update(state, delta, timescale);
            }
            return true;
        }

        private void updateModelFlyActions(float delta) {
            Iterator<Action> it = modelFlyActions.iterator();
            Action a;
            while (it.hasNext()){
                a = it.next();
                // Time stands still while the target is dead, which freezes jumps mid-air.
                // Finished actions are detached and removed through the iterator, so the loop can
                // keep going.
                if(a.act(isTargetAlive(target) ? delta : 0f)){
                    a.setActor(null);
                    it.remove();
                }
            }
        }

        /**
         * With reverseDir false the target side is the boss's own direction, otherwise the
         * opposite one. The distance runs up to the minimal X next to the enemy found at
         * distanceFromTarget. If no enemy is there, the jump ends at once with no movement.
         * callOtherSide is passed on as isOverContainer.
         */
        public void startLowJumpOf(int distanceFromTarget, boolean reverseDir, boolean keepHPSorted, boolean callOtherSide){
            Direction targetSide = enemy.dir.opposite();
            if(!reverseDir){
                targetSide = targetSide.opposite();
            }
            Enemy e = container.getEnemyForPhysicPass(distanceFromTarget, targetSide);
            if(e == null){
                setStateAndView(EnemyState.JUMP_ENDED); //as if fly ended
                return;
            }

            float unscaledDistance = getMinimalDistanceX(e, keepHPSorted) - enemy.getX();

            startLowJumpOf(unscaledDistance, reverseDir, callOtherSide);
        }

        /**
         * Uses a 2-unit arc over DEFAULT_LOW_JUMP_SPEED seconds.
         */
        public void startLowJumpOf(float unscaledDistance, boolean reverseDir, boolean isOverContainer){
            startLowJumpOf(unscaledDistance, reverseDir, isOverContainer, 2f, DEFAULT_LOW_JUMP_SPEED);
        }

        /**
         * The sign comes from the direction, not from the distance, so a negative distance still
         * goes forward unless reverseDir is set.
         */
        public void startLowJumpOf(float unscaledDistance, boolean reverseDir, boolean isOverContainer, float height, float time){
            setStateAndView(EnemyState.FLY_UP);
            int sign = reverseDir ? enemy.getDir().opposite().v : enemy.getDir().v;
            unscaledDistance = sign * Math.abs(unscaledDistance);

            if(isOverContainer){
                putOutOfTheContainer();
            }

            // Horizontal movement eases out over the full time, while the vertical movement rises
            // linearly and then falls. With time 0.15 that is 0.1125 s up and 0.0375 s down.
            // JUMP_ENDED is set only after both have finished.
            SequenceAction sa = Actions.sequence(Actions.parallel(Actions.moveBy(unscaledDistance, 0f, time, Interpolation.pow4Out)
                    , Actions.sequence(Actions.moveBy(0f, height, 0.75f * time, Interpolation.linear)
                                     , Actions.moveBy(0f, -height, 0.25f * time, Interpolation.exp5Out)))
                    , Actions.run(() -> setStateAndView(EnemyState.JUMP_ENDED))); //as if fly ended
            // The sequence is bound to the enemy so that the moveBy actions move it, but it is
            // advanced by updateModelFlyActions, not by the stage.
            sa.setActor(enemy);
            modelFlyActions.add(sa);
        }

        /**
         * Moves the signed distance over time, rising by height in 75% of it and dropping back in
         * the remaining 25%. Leaving the container also flips the boss's direction.
         */
        public void startHighJump(float unscaledDistance, boolean reverseDir, boolean isOverContainer, float height, float time){
            setStateAndView(EnemyState.FLY_UP);
            int sign = reverseDir ? enemy.getDir().opposite().v : enemy.getDir().v;
            unscaledDistance = sign * Math.abs(unscaledDistance);

            if(isOverContainer){
                putOutOfTheContainer();
                enemy.dir = enemy.dir.opposite();
            }

            // Unlike the low jump, both the horizontal movement and the rise accelerate with
            // exp5In, and the fall is linear.
            SequenceAction sa = Actions.sequence(Actions.parallel(Actions.moveBy(unscaledDistance, 0f, time, Interpolation.exp5In)
                    , Actions.sequence(Actions.moveBy(0f, height, 0.75f * time, Interpolation.exp5In)
                                     , Actions.moveBy(0f, -height, 0.25f * time, Interpolation.linear)))
                    , Actions.run(() -> setStateAndView(EnemyState.JUMP_ENDED))); //as if fly ended
            sa.setActor(enemy);
            modelFlyActions.add(sa);
        }

        /**
         * Always leaves the container and uses a fixed 0.15 s, 2-unit arc with the same curves as
         * the default low jump.
         */
        public void startOldLowJumpOf(float unscaledDistance, boolean reverseDir){
            setStateAndView(EnemyState.FLY_UP);
            int sign = reverseDir ? enemy.getDir().opposite().v : enemy.getDir().v;
            unscaledDistance = sign * Math.abs(unscaledDistance);

            putOutOfTheContainer();

            float time = 0.15f;
            float height = 2f;
            final SequenceAction sa = Actions.sequence(Actions.parallel(Actions.moveBy(unscaledDistance, 0f, time, Interpolation.pow4Out)
                    , Actions.sequence(Actions.moveBy(0f, height, 0.75f * time, Interpolation.linear)
                            ,Actions.moveBy(0f, -height, 0.25f * time, Interpolation.exp5Out)))
                    , Actions.run(() -> setStateAndView(EnemyState.JUMP_ENDED))); //as if fly ended
            sa.setActor(enemy);
            modelFlyActions.add(sa);
        }

        /**
         * Leaves the container and sets the boss as the unsorted enemy, facing away from its
         * current direction.
         */
        public void putOutOfTheContainer(){
            insideContainer = false;
            container.setUnsortedEnemy(enemy, enemy.getDir().opposite());
        }

        public void putInsideTheContainer(){
            // The boss is reinserted relative to the target's X before the flag is set back to
            // true.
            container.insertBackUnsortedEnemyInPhysicPass(enemy, target.getX());
            insideContainer = true;
        }

        @Override
        void startAttacking(){
            // Restores the melee frame, which startProjectileAttack may have replaced.
            attackFrame(meleeAttackFrame);
            super.startAttacking();
        }

        @Override
        public void updateRunning(float delta)
        {
            // Each hook below follows the same rule: a true result from the behavior means it
            // handled the event, and only false runs the base logic.
            if(!currentBehavior.updateRunning(delta)){
                super.updateRunning(delta);
            }
        }

        @Override
        protected boolean startingState(EnemyState newState) {
            // When the behavior handles the new state, this reports false instead of calling the
            // base.
            if(!currentBehavior.startingState(newState)){
                return super.startingState(newState);
            }
            else{
                return false;
            }
        }

        @Override
        void updateAttacking(float delta) {
            if(!currentBehavior.updateAttacking(delta)){
                super.updateAttacking(delta);
            }
        }

        @Override
        void attackingTarget(){

            if(!currentBehavior.attackingTarget()){
                super.attackingTarget();
            }
        }

        @Override
        void updateIdle(float delta) {
            if(!currentBehavior.updateIdle(delta)){
                super.updateIdle(delta);
            }
        }

        @Override
        void onEndOfStagger(){
            if(!currentBehavior.onEndOfStagger()){
                super.onEndOfStagger();
            }
        }

        @Override
        public void startRunning(){
            if(!currentBehavior.startRunning()){
                super.startRunning();
            }
        }

        @Override
        public boolean canBeDamagedBy(EnemyAttackObserver attacker) {
            // Only the current behavior decides, and the attacker is ignored.
            return currentBehavior.canBeDamaged();
        }

        @Override
        public void startProjectileAttack() {
            attackFrame(PROJECTILE_ATTACK_FRAME);
            // Calls the base startAttacking directly, because this class's override would reset
            // the frame to the melee one. The knife animation is then set after the base has set
            // its own.
            super.startAttacking();
            enemy.viewActor.setCurrentAnimationAndBlankAnimation("KNIFE_LAUNCH");
        }

        private void attackFrame(int frame){
            enemy.setAttackFrame(frame);
        }

        @Override
        boolean canFireBehindEnemy() {
            return true;
        }

        @Override
        public EnemyController getController() {
            return this;
        }
    }
}
