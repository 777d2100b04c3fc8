/*
 * Builds a fast enemy whose hits must come from alternating sides, along with its controller and
 * animation set. buildHP lays out the side for each hit, and the constructor passes them to the
 * base class with a controller that has a short attack range. When the enemy mechanics service is
 * on and SLAP_CHAIN is active, the constructor turns the top of the life display gold. Shield
 * enemies do not block this one, because it reports the SWIFT message type.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.SwiftEnemyAudioController;
import com.galrovel.hairdash.game.main.entities.bonuses.Bonuses;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimations;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicEnabled;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicType;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicsManager;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.graphics.CameraShakeManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class SwiftEnemy extends Enemy {
    private static final float HEIGHT = 54f;
    public static final float ATTACK_SPEED = 0.25f;
    private static final int ATTACK_FRAME = 14;

    public static SwiftEnemy createSwiftEnemy(Vector2 position, Direction playerDirection, int hp, Player player, Skin skin,
                                              EntitiesContainer entitiesContainer, EntitiesSpeedManager speedManager, Bonuses.BonusCreator bonusCreator, EnemyAnimation animations, int nextEnemiesToRepulse, CameraShakeManager cameraShakeManager, Consumer<Actor> actorConsumer, int spawnIndex) {
        Array<HPDirection> healthDirections = buildHP(playerDirection, hp);

        return new SwiftEnemy(position, healthDirections, player, skin, entitiesContainer, speedManager, animations, cameraShakeManager, bonusCreator, actorConsumer, nextEnemiesToRepulse, spawnIndex);
    }

    /**
     * The first side matches the player's direction and each later entry flips. For example, RIGHT
     * with hp 3 gives [RIGHT, LEFT, RIGHT]. An hp of 0 or 1 still gives a single entry, because
     * the first add runs before the loop.
     */
    static Array<HPDirection> buildHP(Direction playerDirection, int hp) {
        Array<HPDirection> healthDirections = new Array<>(true, hp);
        healthDirections.add(playerDirection == Direction.RIGHT ? HPDirection.RIGHT : HPDirection.LEFT);
        // remaining hits alternate sides
        for (int i = 1; i < hp; i++) {
            healthDirections.add((playerDirection == Direction.RIGHT ? HPDirection.LEFT : HPDirection.RIGHT));
            // Flipping the local copy after each add is what makes the next entry take the other
            // side.
            playerDirection = playerDirection.opposite();
        }
        return healthDirections;
    }

    SwiftEnemy(Vector2 spawnPosition, final Array<HPDirection> HPs, final Player player, Skin skin, EntitiesContainer entitiesContainer, EntitiesSpeedManager speedManager, EnemyAnimation animations, CameraShakeManager cameraShakeManager, Bonuses.BonusCreator bonusCreator,
                 Consumer<Actor> actorConsumer, int nextEnemiesToRepulse, int spawnIndex) {
        // The controller gets an attack range of 28, and texture index 1 goes to the base class.
        super(spawnPosition, HPs, HEIGHT, new SwiftController(entitiesContainer, player, cameraShakeManager, spawnIndex, nextEnemiesToRepulse), animations, skin, speedManager, AudioControllers.getINSTANCE().get(SwiftEnemyAudioController.class), ATTACK_FRAME, Shadow.ShadowType.SMALL, actorConsumer, 1);
        controller.setEnemy(this);
        moveBy(0, 7);
        // Both services must be registered with ServiceProvider by the time a SwiftEnemy is built.
        if (ServiceProvider.get(EnemyMechanicEnabled.class).isMechanicsEnabled() &&
                ServiceProvider.get(EnemyMechanicsManager.class).has(EnemyMechanicType.SLAP_CHAIN))
            lifeActor.switchTopToGold();
    }

    @Override
    public Quest.EnemyMessage getMessageType() {
        return Quest.EnemyMessage.SWIFT;
    }

    @Override
    public boolean doesFlashDuringAttack() {
        // Unlike the shield and standard enemies, this one flashes while attacking.
        return true;
    }

    @Override
    boolean isEnemyHealthAffectByWaveHP() {
        return false;
    }

    /**
     * Only the attack range and the dying start differ from the base controller. spawnIndex and
     * nextEnemiesToRepulse are accepted but not passed on.
     */
    static class SwiftController extends EnemyController {

        SwiftController(EntitiesContainer entitiesContainer, Player player, CameraShakeManager cameraShakeManager, int spawnIndex, int nextEnemiesToRepulse) {
            super(entitiesContainer, player, cameraShakeManager, 28);
        }

        @Override
        void startDying() {
            // The points layer is hidden before the base dying sequence begins.
            enemy.getPointsLayer().setVisible(false);
            super.startDying();
        }
    }

    public static class SwiftAnimation extends EnemyAnimations {

        public SwiftAnimation(String entityName, Skin skin, float attackSpeed) {
            super(skin);
            // The attack is 20 frames of attackSpeed*3/20 each, so the whole attack lasts
            // attackSpeed*3. With ATTACK_SPEED 0.25, each frame lasts 0.0375 s and the attack
            // takes 0.75 s.
            register("ATTACKING", createAnimationCouple(attackSpeed * 3 / 20, skin::getRegion, 20, entityName, "attack"));
            // Idle reuses the first run frame and holds it for 10 s.
            register("IDLE", createAnimationCouple(10, skin::getRegion, 1, entityName, "run", true));
            register("RUNNING", createAnimationCouple(0.07f, skin::getRegion, 6, entityName, "run", true));
            register("RUN_BUFFER", createAnimationCouple(0.2f, skin::getRegion, 1, entityName, "run", true));
            register("STAGGERED", createAnimationCouple(10, skin::getRegion, 1, entityName, "stagger"));
            register("SPAWNING", createAnimationCouple(10, skin::getRegion, 1, entityName, "arrival"));
            register("DYING", createAnimationCouple(10, skin::getRegion, 1, entityName, "stagger", true));
            register("LANDING", createAnimationCouple(0.02f, skin::getRegion, 11, entityName, "land"));
            register("DASHING", createAnimationCouple(0.1f, skin::getRegion, 1, entityName, "dash", true));
        }

    }
}
