/*
 * Defines an enemy that summons clouds: it builds a CloudSummonerController, which creates a
 * CloudSpawnerComponent and hands it all running and attacking updates. When the component decides
 * to attack, it calls back startCloudAttack, which plays attack flashes and schedules an attack
 * effect. The component then spawns an AngryCloud through a supplier that adds it to the entities
 * layer. Cancelling or dying removes the scheduled effect, and a factory method picks the single
 * HP direction from the facing.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.ArcherEnemyAudioController;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimations;
import com.galrovel.hairdash.game.main.entities.enemies.clouds.AngryCloud;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.scene2d.AnimationActor;

public class CloudSummonerEnemy extends Enemy {


    private static final float HEIGHT = 59;
    public static final float ATTACK_SPEED = 0.06f;
    static final int ATTACK_FRAME = 9;

    private CloudSummonerEnemy(Vector2 pos, Array<HPDirection> hpDirections, Player target, Skin mainAtlas, EntitiesContainer container, EntitiesLayer entitiesLayer, EntitiesSpeedManager speedManager, EnemyAnimation enemyAnimations, Consumer<Actor> bloodSplash, int bonus, int cloudConfiguration) {
        // Controller and component both use the target's range minus 5. The supplier reads damages
        // from the controller at each spawn, after the enemy is set, and gives each cloud a
        // callback that runs tankEnemyLandsHitShake.
        super(pos, hpDirections, HEIGHT, new CloudSummonerController(container, target, target.getRange() - 5 , entitiesLayer, controller ->
                new CloudSpawnerComponent(target, controller, cloudConfiguration, () -> {
                    AngryCloud angryCloud = new AngryCloud(entitiesLayer.entitiesLayerCallbacks, () -> CameraShakeWrappers.tankEnemyLandsHitShake(entitiesLayer.getShakeManager()), speedManager, controller.getDamages(), mainAtlas);
                    entitiesLayer.addCloud(angryCloud);
                    return angryCloud;
                }, target.getRange() - 5), cloudConfiguration, mainAtlas, bonus), enemyAnimations, mainAtlas, speedManager,
                AudioControllers.getINSTANCE().get(ArcherEnemyAudioController.class), ATTACK_FRAME, Shadow.ShadowType.SMALL, bloodSplash);
        // The component gets its enemy only here, through setEnemy, so it must not update before
        // this line runs.
        controller.setEnemy(this);
        // Shifts the enemy up 7 units from pos once it is built.
        moveBy(0, 7);
    }

    @Override
    public Quest.EnemyMessage getMessageType() {
        return Quest.EnemyMessage.CLOUD_SUMMONER;
    }

    @Override
    protected float getRunSpeed() {
        return 165f;
    }

    public static class CloudSummonerController extends EnemyController implements CloudSpawnerComponent.CloudSpawnerEnemyController {
        private final EntitiesLayer layer;
        private AnimationActor fx;
        private DelayAction spawnPlannedFXAction;

        /**
         * Holds the cooldown and spawn logic; this controller forwards updates and cancellations
         * to it.
         */
        private CloudSpawnerComponent cloudSpawnerComponent;

        public void setCloudSpawnerComponent(CloudSpawnerComponent cloudSpawnerComponent) {
            this.cloudSpawnerComponent = cloudSpawnerComponent;
        }

        private final Skin skin;

        CloudSummonerController(EntitiesContainer container, Player target, float range, EntitiesLayer layer, Function<CloudSpawnerComponent.CloudSpawnerEnemyController, CloudSpawnerComponent> cloudSpawnerComponent, int cloudConfiguration, Skin skin, int bonus) {
            super(container, target, layer.getShakeManager(), range);
            this.layer = layer;
            // The factory receives this controller before skin is assigned, which works because
            // the component's constructor only calls getController, and that returns this without
            // reading fields.
            this.cloudSpawnerComponent = cloudSpawnerComponent.apply(this);
            this.skin = skin;

        }

        @Override
        void startSpawning(Runnable onFinished) {
            super.startSpawning(onFinished);
            AnimationActor spawnFX = new AnimationActor(new Animation<TextureRegion>(0.04f,
                    skin.getRegion("Entities/Enemies/Cloud_summoner/spawn_FX_1"),
                    skin.getRegion("Entities/Enemies/Cloud_summoner/spawn_FX_2"),
                    skin.getRegion("Entities/Enemies/Cloud_summoner/spawn_FX_3"),
                    skin.getRegion("Entities/Enemies/Cloud_summoner/spawn_FX_4"),
                    skin.getRegion("Entities/Enemies/Cloud_summoner/spawn_FX_5"),
                    skin.getRegion("Entities/Enemies/Cloud_summoner/spawn_FX_6")));
            // The spawn effect is centred horizontally on the enemy's x, at a fixed height of 100.
            spawnFX.setPosition(enemy.getX() - spawnFX.getWidth() / 2, 100);
            layer.addFX(spawnFX);
        }

        @Override
        void setEnemy(Enemy enemy) {
            super.setEnemy(enemy);
            // The component reads the enemy's position and animation, so it gets the same enemy as
            // the base controller.
            cloudSpawnerComponent.setEnemy(enemy);
        }

        @Override
        void updateRunning(float delta) {
            // Replaces the base running behaviour; super.updateRunning is not called.
            cloudSpawnerComponent.updateRunning(delta);
        }

        @Override
        void updateAttacking(float delta) {
            // delta goes unused because the component follows the animation frame, not elapsed
            // time.
            cloudSpawnerComponent.updateAttacking();
        }

        @Override
        public void startCloudAttack() {
            startAttacking();
        }

        @Override
        void startAttacking() {
            super.startAttacking();
            // The effect is created and positioned now, using the current facing, but added only
            // after 0.42 s; keeping it in fx lets removePlannedFX take it out.
            fx = createFX();
            spawnPlannedFXAction = Actions.delay(0.42000002f, Actions.run(() -> layer.addFX(fx)));
            enemy.viewActor.addAction(spawnPlannedFXAction);

            // The cumulative delays give three flashes: on at 0.18 s and off at 0.21, on at 0.33
            // and off at 0.36, and on at 0.42, when the effect appears, then off at 0.45.
            enemy.viewActor.addAction(Actions.sequence(
                    Actions.delay(0.18f, Actions.run(() -> enemy.viewActor.enableAttackFlash(1))),
                    Actions.delay(0.030000001f, Actions.run(()-> enemy.viewActor.disableAttackFlash())),
                    Actions.delay(0.120000005f, Actions.run(() -> enemy.viewActor.enableAttackFlash(1))),
                    Actions.delay(0.030000001f, Actions.run(()-> enemy.viewActor.disableAttackFlash())),
                    Actions.delay(0.060000002f, Actions.run(() -> enemy.viewActor.enableAttackFlash(1))),
                    Actions.delay(0.030000001f, Actions.run(()-> enemy.viewActor.disableAttackFlash()))
            ));
        }

        @Override
        protected void onAttackCancelled() {
            super.onAttackCancelled();
            cloudSpawnerComponent.onAttackCancelled();
            // Cancelling also restarts the component's cooldown, so the next attack waits the full
            // delay.
            removePlannedFX();
        }

        @Override
        void startDying() {
            super.startDying();
            removePlannedFX();
        }

        private void removePlannedFX() {
            // Removing the delayed action stops an effect that has not appeared yet, and
            // fx.remove() takes out one already added; fx stays null until the first attack.
            enemy.viewActor.removeAction(spawnPlannedFXAction);
            if (fx != null) fx.remove();
        }

        @Override
        public int getDamages() {
            // Read on each call, so each cloud uses the enemy's damages value at the moment it
            // spawns.
            return enemy.damages;
        }

        private AnimationActor createFX() {
            AnimationActor attackFX = new AnimationActor(new Animation<TextureRegion>(0.06f,
                    skin.getRegion("Entities/Enemies/Cloud_summoner/attack_FX_1"),
                    skin.getRegion("Entities/Enemies/Cloud_summoner/attack_FX_2"),
                    skin.getRegion("Entities/Enemies/Cloud_summoner/attack_FX_3"),
                    skin.getRegion("Entities/Enemies/Cloud_summoner/attack_FX_4"),
                    skin.getRegion("Entities/Enemies/Cloud_summoner/attack_FX_5"),
                    skin.getRegion("Entities/Enemies/Cloud_summoner/attack_FX_6"),
                    skin.getRegion("Entities/Enemies/Cloud_summoner/attack_FX_7"),
                    skin.getRegion("Entities/Enemies/Cloud_summoner/attack_FX_8"),
                    skin.getRegion("Entities/Enemies/Cloud_summoner/attack_FX_9")));
            // Facing left, the effect starts at enemy.x - (width - 42), and facing right, at
            // enemy.x - 42; a 100-wide effect facing left sits at enemyX - 58.
            attackFX.setPosition(enemy.getX() - (enemy.dir == Direction.LEFT ? attackFX.getWidth() - 42 : 42), 120);
            // dir.v is -1 for LEFT and 1 for RIGHT, so the x scale is 1 facing left and -1 facing
            // right.
            attackFX.setScale(-enemy.dir.v, 1);
            return attackFX;
        }

        @Override
        boolean canFireBehindEnemy() {
            return true;
        }

        @Override
        public EnemyController getController() {
            // Lets the component call base EnemyController methods such as runTowardsTarget and
            // startIdle on this object.
            return this;
        }
    }

    public static CloudSummonerEnemy createCloudSummonerEnemy(Vector2 pos, Direction dir, Player target, Skin mainAtlas, EntitiesContainer container, EntitiesSpeedManager speedManager, EnemyAnimation enemyAnimations, int bonus, EntitiesLayer entitiesLayer, Consumer<Actor> bloodSplash, int cloudConfiguration)
    {
        Array<HPDirection> hpDirections = new Array<>(1);
        // dir is used only here; the constructor receives just this one-entry list.
        hpDirections.add(dir == Direction.RIGHT ? HPDirection.RIGHT : HPDirection.LEFT);
        return new CloudSummonerEnemy(pos, hpDirections, target, mainAtlas, container, entitiesLayer, speedManager, enemyAnimations, bloodSplash, bonus, cloudConfiguration);
    }

    public static class CloudSummonerAnimation extends EnemyAnimations {

        public CloudSummonerAnimation(String path, Skin source) {
            super(path, source);

            // The attack animation advances at ATTACK_SPEED, 0.06 s per frame.
            register("ATTACKING", createAnimationCouple(ATTACK_SPEED, source::getRegion, 10, path, "attack"));
        }
    }
}
