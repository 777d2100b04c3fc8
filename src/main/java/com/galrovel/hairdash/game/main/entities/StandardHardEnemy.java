/*
 * Builds a hard standard enemy through its only factory. The factory turns the player's direction
 * into a single hit point and passes everything else unchanged to StandardEnemy; the class adds
 * only the STANDARD_HARD kind.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.bonuses.Bonuses;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.graphics.CameraShakeManager;

/**
 * Hard standard enemy: the standard enemy's single hit point and melee attack, with the hard skin
 * and its own kind for quests, missions and the hunting board.
 */
public class StandardHardEnemy extends StandardEnemy {

    public static StandardHardEnemy createStandardHardEnemy(Vector2 position, Direction playerDirection, Player player, Skin skin, EntitiesContainer entitiesContainer, Bonuses.BonusCreator bonusCreator, EntitiesSpeedManager speedManager, EnemyAnimation animations, int nextEnemiesToRepulse, CameraShakeManager cameraShakeManager, Consumer<Actor> actorConsumer, int spawnIndex) {
        // Capacity 1, since this factory always gives the enemy exactly one hit point.
        Array<HPDirection> healthDirections = new Array<>(1);
        // Only RIGHT maps to RIGHT, and any other direction gives LEFT: a player direction of
        // RIGHT yields the array [RIGHT], and LEFT yields [LEFT].
        healthDirections.add(playerDirection == Direction.RIGHT ? HPDirection.RIGHT : HPDirection.LEFT);
        // The constructor takes bonusCreator after cameraShakeManager rather than in the factory's
        // order, so the arguments are reordered here.
        return new StandardHardEnemy(position, healthDirections, player, skin, entitiesContainer, speedManager, animations, cameraShakeManager, bonusCreator, actorConsumer, nextEnemiesToRepulse, spawnIndex);
    }

    private StandardHardEnemy(Vector2 spawnPosition, Array<HPDirection> HPs, Player player, Skin skin, EntitiesContainer entitiesContainer,
                              EntitiesSpeedManager speedManager, EnemyAnimation animations, CameraShakeManager cameraShakeManager, Bonuses.BonusCreator bonusCreator, Consumer<Actor> actorConsumer, int nextEnemiesToRepulse, int spawnIndex) {
        super(spawnPosition, HPs, player, skin, entitiesContainer, speedManager, animations, cameraShakeManager, bonusCreator, actorConsumer, nextEnemiesToRepulse, spawnIndex);
    }

    /**
     * The kind reported wherever a Quest.EnemyMessage is read for this enemy, which tells it apart
     * from other enemies built on StandardEnemy's code.
     */
    @Override
    public Quest.EnemyMessage getMessageType() {
        return Quest.EnemyMessage.STANDARD_HARD;
    }
}
