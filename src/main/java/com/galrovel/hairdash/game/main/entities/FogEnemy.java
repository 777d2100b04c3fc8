/*
 * Defines an enemy whose running and attacking behaviour comes from a fog-throwing component. The
 * constructor builds a FogEnemyController inside the super call, and that controller creates its
 * component through the supplied creator. controller.setEnemy then hands this enemy to both the
 * controller and the component. After that, the controller forwards running and attacking updates
 * to the component, and startFogAttack, part of the interface the component is built with,
 * switches to attacking and queues a flash.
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

public class FogEnemy extends Enemy {

    private static final int FOG_ENEMY_ATTACK_RANGE = 90;
    static final int ATTACK_FRAME = 5;
    static final float HEIGHT = 59;
    public static final float ATTACK_SPEED = 0.18f;

    /**
     * A RIGHT origin gives a single RIGHT HP direction and any other origin gives LEFT; the
     * arguments are reordered for the constructor, which receives the normal fog factory.
     */
    public static FogEnemy createFogEnemy(Vector2 proposedPos, Direction from, Player player, Skin skin, EntitiesContainer entitiesContainer, EntitiesSpeedManager speedManager, EnemyAnimation animations, int order, EntitiesLayer entitiesLayer, Consumer<Actor> shadowAdder, int depth) {
        final Array<HPDirection> hpDirections = new Array<>(1);
        hpDirections.add(from == Direction.RIGHT ? HPDirection.RIGHT : HPDirection.LEFT);
        return new FogEnemy(proposedPos, hpDirections, player, skin, entitiesContainer, entitiesLayer, speedManager, animations, shadowAdder, order, depth, FogThrowerEnemyComponent.normalFog());
    }

    FogEnemy(Vector2 proposedPos, Array<HPDirection> hpDirections, Player player, Skin skin, EntitiesContainer entitiesContainer, EntitiesLayer entitiesLayer, EntitiesSpeedManager speedManager, EnemyAnimation animations, Consumer<Actor> shadowAdder, int order, int depth, FogThrowerEnemyComponent.FogFactory fogFactory) {
        // The range passed to both the controller and the component is the player's range minus 5,
        // so a player range of 100 gives 95.
        super(proposedPos, hpDirections, HEIGHT, new FogEnemyController(entitiesContainer, player, player.getRange() - 5, entitiesLayer,
                        controller -> new FogThrowerEnemyComponent(player, controller, entitiesLayer, fogFactory, player.getRange() - 5, skin),
                        depth, order),
                animations, skin, speedManager, AudioControllers.getINSTANCE().get(ArcherEnemyAudioController.class), ATTACK_FRAME, Shadow.ShadowType.SMALL, shadowAdder);
        // Must follow the super call: the controller's setEnemy override also gives this enemy to
        // the fog component.
        controller.setEnemy(this);
        moveBy(0, 7f);
    }

    @Override
    public Quest.EnemyMessage getMessageType() {
        return Quest.EnemyMessage.FOG;
    }

    public static class FogEnemyController extends EnemyController implements FogThrowerEnemyComponent.FogThrowerEnemyController {
        private FogThrowerEnemyComponent fogEnemyComponent;

        /**
         * A component set here is not given the enemy, because only this controller's setEnemy does that.
         */
        public void setFogComponent(FogThrowerEnemyComponent fogEnemyComponent) {
            this.fogEnemyComponent = fogEnemyComponent;
        }

        /**
         * Calls the creator with this controller before the constructor returns, so the component
         * exists once construction ends.
         */
        FogEnemyController(EntitiesContainer entitiesContainer, Player player, float attackRange,
                           EntitiesLayer entitiesLayer, Function<FogThrowerEnemyComponent.FogThrowerEnemyController, FogThrowerEnemyComponent> fogComponentCreator, int depth, int order) {
            super(entitiesContainer, player, entitiesLayer.getShakeManager(), attackRange);
            fogEnemyComponent = fogComponentCreator.apply(this);
        }

        @Override
        void setEnemy(Enemy enemy) {
            super.setEnemy(enemy);
            fogEnemyComponent.setEnemy(enemy);
        }

        @Override
        void updateRunning(float delta) {
            fogEnemyComponent.updateRunning(delta);
        }

        @Override
        void updateAttacking(float delta) {
            fogEnemyComponent.updateAttacking();
        }

        @Override
        public void startFogAttack() {
            startAttacking();
            enemy.viewActor.addDelayedFlash(0, 0.09f, 0.8f);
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

    @Override
    protected float getRunSpeed() {
        return 165;
    }

    /**
     * Adds an ATTACKING entry on top of the base animations, built from skin regions looked up
     * through name and the attack key.
     */
    public static class FogEnemyAnimation extends EnemyAnimations {
        public FogEnemyAnimation(String name, Skin skin) {
            super(name, skin);
            register("ATTACKING", createAnimationCouple(0.02f, skin::getRegion, 6, name, "attack"));
        }
    }

    @Override
    public boolean doesFlashDuringAttack() {
        return false;
    }

}
