/*
 * Defines a ranged enemy whose controller hands its running and attacking updates to a projectile
 * launcher component. The static factory turns a facing direction into a one-entry hit-direction
 * list and supplies the normal knife projectile factory. The constructor builds the controller,
 * which builds the component with a reference to itself, then binds the finished enemy to both
 * through setEnemy. ArcherAnimation derives its attack frame timings from the enemy appearing
 * time.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.ArcherEnemyAudioController;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimations;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.audio.AudioControllers;

public class ArcherEnemy extends Enemy {

    final static int ATTACK_FRAME = 1;
    public static final float ATTACK_SPEED = 0.18f;

    private final static float HEIGHT = 59f;
    public final static int ARCHER_ATTACK_RANGE = 90;

    /**
     * Only Direction.RIGHT maps to HPDirection.RIGHT; any other direction gives LEFT. The list
     * always holds a single entry whatever hitPoints is, and hitPoints travels separately to the
     * constructor.
     */
    public static ArcherEnemy createArcherEnemy(Vector2 position, Direction direction, Player player, Skin skin, EntitiesContainer entitiesContainer,
                                               EntitiesSpeedManager speedManager, EnemyAnimation enemyAnimation, int zOrder, EntitiesLayer entitiesLayer,
                                               Consumer<Actor> modifyViewActor, int hitPoints) {
        Array<Enemy.HPDirection> hpDirections = new Array<Enemy.HPDirection>(1);
        hpDirections.add(direction == Direction.RIGHT ? Enemy.HPDirection.RIGHT : Enemy.HPDirection.LEFT);
        return new ArcherEnemy(position, hpDirections, player, skin, entitiesContainer, entitiesLayer, speedManager, enemyAnimation, modifyViewActor, zOrder, hitPoints,
                ProjectileLauncherEnemyComponent.normalKnife());
    }


    @Override
    protected float getRunSpeed() {
        return 165f;
    }

    ArcherEnemy(Vector2 position, Array<Enemy.HPDirection> HPDirections, Player player, Skin skin, final EntitiesContainer entitiesContainer,
                final EntitiesLayer entitiesLayer, EntitiesSpeedManager speedManager, EnemyAnimation enemyAnimation, Consumer<Actor> modifyViewActor,
                int zOrder, int hitPoints, ProjectileLauncherEnemyComponent.ProjectileFactory projectileFactory) {
        // The controller and the component need each other, so the controller receives a function
        // that takes the controller and returns the component; 155 is both the controller's
        // horizontal attack range and a value handed to the component.
        super(position, HPDirections, HEIGHT,
                new ArcherEnemyController(entitiesContainer, player, 155f, entitiesLayer,
                        (archerController) -> new ProjectileLauncherEnemyComponent(player, archerController, entitiesLayer, projectileFactory, 155, skin),
                        hitPoints, zOrder), enemyAnimation, skin, speedManager,
                AudioControllers.getINSTANCE().get(ArcherEnemyAudioController.class), ATTACK_FRAME, Shadow.ShadowType.SMALL, modifyViewActor);
        // The controller was created inside the super call before this enemy existed, so it can
        // only be bound here; the archer override also passes the enemy on to the projectile
        // component.
        controller.setEnemy(this);
        moveBy(0, 7f);
    }

    @Override
    public Quest.EnemyMessage getMessageType() {
        return Quest.EnemyMessage.ARCHER;
    }

    /**
     * The base attack flash is off; startProjectileAttack queues its own delayed flash instead.
     */
    @Override
    public boolean doesFlashDuringAttack() {
        return false;
    }

    /**
     * Joins the base enemy controller to the projectile component, exposing startProjectileAttack
     * and getController through the launcher-controller interface the component is built against.
     */
    public static class ArcherEnemyController extends Enemy.EnemyController implements ProjectileLauncherEnemyComponent.ProjectileLauncherEnemyController {

        private ProjectileLauncherEnemyComponent projectileComponent;

        public void setProjectileComponent (ProjectileLauncherEnemyComponent projectileComponent) {
            this.projectileComponent = projectileComponent;
        }

        ArcherEnemyController(EntitiesContainer entitiesContainer, Player player, float attackRangeX,
                              EntitiesLayer entitiesLayer, Function<ProjectileLauncherEnemyComponent.ProjectileLauncherEnemyController, ProjectileLauncherEnemyComponent> createProjectileComponent, int zOrder, int hitPoints){
            super(entitiesContainer, player, entitiesLayer.getShakeManager(), attackRangeX);
            // After this the component is never null, so setEnemy and the update methods can call
            // it directly. The setter can still replace it.
            projectileComponent = createProjectileComponent.apply(this);
        }

        @Override
        void setEnemy(Enemy enemy){
            super.setEnemy(enemy);
            projectileComponent.setEnemy(enemy);
        }

        @Override
        void updateRunning(float delta) {
            projectileComponent.updateRunning(delta);
        }

        @Override
        void updateAttacking(float delta) {
            // Unlike the running update, the component's attacking update takes no delta.
            projectileComponent.updateAttacking();
        }

        @Override
        public void startProjectileAttack(){
            // Switches the base controller into attacking before queueing the view flash; enemy
            // must already have been set through setEnemy, since its view actor is used here.
            startAttacking();
            enemy.viewActor.addDelayedFlash(0.05f, 0.05f, .9f);
        }

        @Override
        boolean canFireBehindEnemy() {
            return true;
        }

        @Override
        public EnemyController getController() {
            // The component sees this object only through the launcher interface; this hands back
            // the same object typed as the base EnemyController.
            return this;
        }
    }

    public static class ArcherAnimation extends EnemyAnimations {
        public ArcherAnimation (String enemyName, Skin skin, float enemyAppearingTime) {
            super(enemyName, skin);

            // Example with appearing time 0.5: each of the two attack frames lasts 0.4, landing
            // time is 1.5 - 0.4 = 1.1, split into five frames of 0.22, so the seven-frame
            // animation runs 3.8 times the appearing time, here 1.9.
            float attackAnimationDelta = enemyAppearingTime * 0.8f;
            float landingAnimationDelta = 3f * enemyAppearingTime - attackAnimationDelta;
            register("ATTACKING", createAnimationCouple(new float[]{attackAnimationDelta, attackAnimationDelta, landingAnimationDelta / 5, landingAnimationDelta / 5,
                    landingAnimationDelta / 5, landingAnimationDelta / 5, landingAnimationDelta / 5}, skin::getRegion, 7, enemyName, "attack"));
            // Landing uses a fixed 0.04 per frame over ten frames, independent of appearing time.
            register("LANDING", createAnimationCouple(0.04f, skin::getRegion, 10, enemyName, "land"));
        }
    }
}
