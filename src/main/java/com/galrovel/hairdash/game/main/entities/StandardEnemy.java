/*
 * Builds a one-hit enemy that uses the base EnemyController unchanged. The factory sets its single
 * HP side from the player's direction, and the constructor links the controller back to the enemy
 * and then lifts it by 7 units.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.StandardEnemyAudioController;
import com.galrovel.hairdash.game.main.entities.bonuses.Bonuses;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.graphics.CameraShakeManager;

public class StandardEnemy extends Enemy {
    private static final float HEIGHT = 59f;
    public static final float ATTACK_SPEED = 0.15f;
    private static final int ATTACK_FRAME = 12;

    /**
     * Exactly one HP entry is made, with the same side as playerDirection, so one hit from that
     * side defeats it.
     */
    public static StandardEnemy createStandardEnemy(Vector2 position, Direction playerDirection, Player player, Skin skin, EntitiesContainer entitiesContainer, Bonuses.BonusCreator bonusCreator, EntitiesSpeedManager speedManager, EnemyAnimation animations, int nextEnemiesToRepulse, CameraShakeManager cameraShakeManager, Consumer<Actor> actorConsumer, int spawnIndex) {
        Array<HPDirection> healthDirections = new Array<>(1);
        healthDirections.add(playerDirection == Direction.RIGHT ? HPDirection.RIGHT : HPDirection.LEFT);
        return new StandardEnemy(position, healthDirections, player, skin, entitiesContainer, speedManager, animations, cameraShakeManager, bonusCreator, actorConsumer, nextEnemiesToRepulse, spawnIndex);
    }

    StandardEnemy(Vector2 spawnPosition, final Array<HPDirection> HPs, final Player player, Skin skin, EntitiesContainer entitiesContainer,
                          EntitiesSpeedManager speedManager, EnemyAnimation animations, CameraShakeManager cameraShakeManager, Bonuses.BonusCreator bonusCreator, Consumer<Actor> actorConsumer, int nextEnemiesToRepulse, int spawnIndex) {
        // This enemy uses the base controller with its default attack range and a fixed attack
        // frame of 12. The animations and actorConsumer go to the base class directly, without a
        // custom view creator.
        super(spawnPosition, HPs, HEIGHT, new EnemyController(entitiesContainer, player, cameraShakeManager), animations, skin, speedManager, AudioControllers.getINSTANCE().get(StandardEnemyAudioController.class), ATTACK_FRAME, Shadow.ShadowType.SMALL, actorConsumer);
        controller.setEnemy(this);
        // Runs after setEnemy, so the 7-unit upward shift applies to the already linked enemy.
        moveBy(0, 7);
    }

    @Override
    public Quest.EnemyMessage getMessageType() {
        // Shield enemies treat STANDARD as blockable, so they can repulse this enemy.
        return Quest.EnemyMessage.STANDARD;
    }

    @Override
    public boolean doesFlashDuringAttack() {
        return false;
    }
}
