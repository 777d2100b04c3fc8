/*
 * Creates the gold hard swift through its only factory. The factory maps the list of hit
 * directions to hit points and forwards them, with the remaining arguments, to SwiftHardEnemy.
 * Movement, hits and points all come from the parent; this class differs only in the kind it
 * reports.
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

import java.util.List;

/**
 * Gold hard swift: a hard swift whose kind makes its kill pay gold (slap chain scoring in the
 * player and the game controller).
 */
public class SwiftHardGoldEnemy extends SwiftHardEnemy {

    /**
     * level and pointsGain pass to the parent untouched; nothing in this factory checks or scales
     * them.
     */
    public static SwiftHardGoldEnemy createSwiftHardGoldEnemy(Vector2 startingPoint, List<Direction> hitsDirection,
                                                              Player player, Skin skin, EntitiesContainer entitiesContainer,
                                                              Bonuses.BonusCreator bonusCreator,
                                                              EntitiesSpeedManager entitiesSpeedManager, EnemyAnimation animation,
                                                              int pointsGain, CameraShakeManager shakeManager,
                                                              Consumer<Actor> addFXActor,
                                                              int level) {
        // Same mapping as the hard swift: each hit direction gives one HP on the opposite side.
        Array<HPDirection> directions = createHP(hitsDirection);
        // The arguments are reordered for the constructor: bonusCreator now follows shakeManager,
        // and pointsGain and level come last.
        return new SwiftHardGoldEnemy(startingPoint, directions, player, skin, entitiesContainer, entitiesSpeedManager, animation,
                shakeManager, bonusCreator, addFXActor, pointsGain, level);
    }

    /**
     * Private, so every instance comes from createSwiftHardGoldEnemy with its hit points already
     * derived.
     */
    private SwiftHardGoldEnemy(Vector2 startingPoint, Array<HPDirection> hitsDirection, Player player, Skin skin,
                               EntitiesContainer entitiesContainer, EntitiesSpeedManager entitiesSpeedManager, EnemyAnimation animation,
                               CameraShakeManager shakeManager, Bonuses.BonusCreator bonusCreator, Consumer<Actor> addFXActor,
                               int pointsGain, int level) {
        super(startingPoint, hitsDirection, player, skin, entitiesContainer, entitiesSpeedManager, animation, shakeManager,
                bonusCreator, addFXActor, pointsGain, level);
    }

    /**
     * This override is the only thing separating it from a plain hard swift; the gold payout is
     * decided wherever this kind is read.
     */
    @Override
    public Quest.EnemyMessage getMessageType() {
        return Quest.EnemyMessage.SWIFT_HARD_GOLD_ENEMY;
    }
}
