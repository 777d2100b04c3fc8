/*
 * Builds the hard archer, an ArcherEnemy whose launcher comes from
 * ProjectileLauncherEnemyComponent.fastKnife() and which reports itself as ARCHER_HARD. Because
 * the constructor is private, the static factory is the only way to build one from outside. It
 * turns the spawn direction into the hit-point side list and reorders the other arguments for the
 * parent constructor.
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
 * Hard archer: an archer whose knives are fast ones, rising, waiting and falling in half the time.
 */
public class ArcherHardEnemy extends ArcherEnemy {

    public static ArcherHardEnemy createArcherHard(Vector2 position, Direction direction, Player player, Skin skin, EntitiesContainer entitiesContainer,
                                                   EntitiesSpeedManager speedManager, EnemyAnimation enemyAnimation, int zOrder, EntitiesLayer entitiesLayer,
                                                   Consumer<Actor> modifyViewActor, int hitPoints) {
        // One hit point on the side it comes from, as for the plain archer.
        Array<HPDirection> hpDirections = new Array<>(1);
        // RIGHT maps to HPDirection.RIGHT; any other direction gives LEFT.
        hpDirections.add(direction == Direction.RIGHT ? HPDirection.RIGHT : HPDirection.LEFT);
        // The factory takes zOrder and entitiesLayer in a different place from the constructor, so
        // entitiesLayer moves up and zOrder follows modifyViewActor. A change to either signature
        // must keep this mapping.
        return new ArcherHardEnemy(position, hpDirections, player, skin, entitiesContainer, entitiesLayer, speedManager, enemyAnimation, modifyViewActor, zOrder, hitPoints);
    }

    private ArcherHardEnemy(Vector2 position, Array<HPDirection> HPDirections, Player player, Skin skin, EntitiesContainer entitiesContainer,
                            EntitiesLayer entitiesLayer, EntitiesSpeedManager speedManager, EnemyAnimation enemyAnimation, Consumer<Actor> modifyViewActor,
                            int zOrder, int hitPoints) {
        // The launcher is chosen here, not by the caller, so every hard archer gets a fast-knife
        // component.
        super(position, HPDirections, player, skin, entitiesContainer, entitiesLayer, speedManager, enemyAnimation, modifyViewActor, zOrder, hitPoints,
                ProjectileLauncherEnemyComponent.fastKnife());
    }

    @Override
    public Quest.EnemyMessage getMessageType() {
        // Identifies this enemy kind with a Quest.EnemyMessage, the type Challenge.onEnemyKilled
        // receives.
        return Quest.EnemyMessage.ARCHER_HARD;
    }
}
