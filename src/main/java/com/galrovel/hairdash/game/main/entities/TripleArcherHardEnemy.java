/*
 * Creates the hard triple archer through its only factory. The hit direction becomes one hit
 * point, and the parent TripleArcherEnemy receives the launcher from
 * ProjectileLauncherEnemyComponent.tripleKnifeFast(), which sets how its knives are thrown.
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
 * Hard triple archer: throws its three knives as fast knives.
 */
public class TripleArcherHardEnemy extends TripleArcherEnemy {

    public static TripleArcherHardEnemy createTripleArcherHard(Vector2 startingPoint, Direction hitDirection,
                                                               Player player, Skin skin, EntitiesContainer entitiesContainer,
                                                               EntitiesSpeedManager entitiesSpeedManager,
                                                               EnemyAnimation animation, int pointsPerKill,
                                                               EntitiesLayer entitiesLayer, Consumer<Actor> addFXActor,
                                                               int level) {
        // One hit point, facing RIGHT only when hitDirection is RIGHT, and LEFT for every other
        // value.
        Array<HPDirection> hps = new Array<>(1);
        hps.add(hitDirection == Direction.RIGHT ? HPDirection.RIGHT : HPDirection.LEFT);
        // entitiesLayer moves ahead of entitiesSpeedManager to match the constructor's order.
        return new TripleArcherHardEnemy(startingPoint, hps, player, skin, entitiesContainer, entitiesLayer,
                entitiesSpeedManager, animation, addFXActor, pointsPerKill, level);
    }

    /**
     * Private, so every instance gets its launcher from this class.
     */
    private TripleArcherHardEnemy(Vector2 startingPoint, Array<HPDirection> hitDirection, Player player, Skin skin,
                                  EntitiesContainer entitiesContainer, EntitiesLayer entitiesLayer,
                                  EntitiesSpeedManager entitiesSpeedManager, EnemyAnimation animation,
                                  Consumer<Actor> addFXActor, int pointsPerKill, int level) {
        // The launcher is the one argument this class adds; the parent's constructor takes it as
        // its last parameter.
        super(startingPoint, hitDirection, player, skin, entitiesContainer, entitiesLayer, entitiesSpeedManager, animation,
                addFXActor, pointsPerKill, level, ProjectileLauncherEnemyComponent.tripleKnifeFast());
    }

    /**
     * The only member this class overrides; all other behaviour is TripleArcherEnemy's.
     */
    @Override
    public Quest.EnemyMessage getMessageType() {
        return Quest.EnemyMessage.TRIPLE_ARCHER_HARD;
    }
}
