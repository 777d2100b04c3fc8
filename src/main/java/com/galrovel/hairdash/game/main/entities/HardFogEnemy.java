/*
 * Builds the hard fog thrower, a FogEnemy given FogThrowerEnemyComponent.opaqueFog() as its fog
 * component and reported as FOG_HARD. Only the static factory can construct it; it derives one
 * hit-point side from the spawn direction and passes the rest on in FogEnemy's order.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Consumer;

/**
 * Hard fog thrower: its fog is fully opaque, whatever alpha the throw asks for.
 */
public class HardFogEnemy extends FogEnemy {

    public static HardFogEnemy createHardFogEnemy(Vector2 proposedPos, Direction from, Player player, Skin skin, EntitiesContainer entitiesContainer, EntitiesSpeedManager speedManager, EnemyAnimation animations, int order, EntitiesLayer entitiesLayer, Consumer<Actor> shadowAdder, int depth) {
        final Array<HPDirection> hp = new Array<>(1);
        // RIGHT gives HPDirection.RIGHT; any other direction gives LEFT.
        hp.add(from == Direction.RIGHT ? HPDirection.RIGHT : HPDirection.LEFT);
        // The argument order differs from the factory's: entitiesLayer moves before speedManager
        // and order moves after shadowAdder.
        return new HardFogEnemy(proposedPos, hp, player, skin, entitiesContainer, entitiesLayer, speedManager, animations, shadowAdder, order, depth);
    }

    private HardFogEnemy(Vector2 proposedPos, Array<HPDirection> hp, Player player, Skin skin, EntitiesContainer entitiesContainer, EntitiesLayer entitiesLayer, EntitiesSpeedManager speedManager, EnemyAnimation animations, Consumer<Actor> shadowAdder, int order, int depth) {
        // The fog component is fixed here, so every hard fog thrower uses opaqueFog whatever the
        // caller passes.
        super(proposedPos, hp, player, skin, entitiesContainer, entitiesLayer, speedManager, animations, shadowAdder, order, depth, FogThrowerEnemyComponent.opaqueFog());
    }

    @Override
    public Quest.EnemyMessage getMessageType() {
        // Lets this kind be told apart from other fog throwers wherever the message type is read.
        return Quest.EnemyMessage.FOG_HARD;
    }
}
