/*
 * Builds the gold mage, a MageEnemy flagged to give gold and reported as MAGE_GOLD. The factory
 * reorders its arguments for the private constructor. The constructor lets computeHP derive the
 * hit-point sides from the direction, then sets the gold flag once the parent is built.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.bonuses.Bonuses;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Consumer;

/**
 * Gold mage: a mage whose projectile is a gold projectile.
 */
public class MageGoldEnemy extends MageEnemy {

    public static MageGoldEnemy createMageGoldEnemy(Vector2 pos, Direction dir, Player target, Skin skin, EntitiesContainer container,
                                                    Bonuses.BonusCreator bonusCreator, EntitiesLayer entitiesLayer, EnemyAnimation animation,
                                                    int power, Consumer<Actor> actorConsumer, int hp) {
        // power and hp arrive as projectileRelativeLevel and projectileLevel, in that order;
        // bonusCreator moves after animation.
        return new MageGoldEnemy(pos, dir, target, skin, container, entitiesLayer, animation, bonusCreator, actorConsumer, power, hp);
    }

    private MageGoldEnemy(Vector2 pos, Direction dir, Player target, Skin skin, EntitiesContainer container, EntitiesLayer entitiesLayer,
                          EnemyAnimation animation, Bonuses.BonusCreator bonusCreator, Consumer<Actor> consumer,
                          int projectileRelativeLevel, int projectileLevel) {
        // computeHP must be static because it runs inside the super call, before the object
        // exists.
        super(pos, computeHP(dir), target, skin, container, entitiesLayer, animation, bonusCreator, consumer, projectileRelativeLevel, projectileLevel);
        // Set after super returns, so code run by MageEnemy's constructor still sees the field's
        // earlier value.
        givesGold = true;
    }

    @Override
    public Quest.EnemyMessage getMessageType() {
        return Quest.EnemyMessage.MAGE_GOLD;
    }
}
