/*
 * Defines the baseline armoured melee enemy: it uses Enemy's standard controller built without an
 * explicit attack range and inherits the base run speed, where the club and sneaky variants set
 * both. It is not staggered by damage and can attack while attacked. The factory repeats the
 * starting hit direction once per hit point and the constructor then binds the controller to the
 * enemy.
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

public class ArmoredStandardEnemy extends Enemy {

    private final static float HEIGHT = 59f;
    private static final int ATTACK_FRAME = 12;
    public static final float ATTACK_SPEED = 0.15f;


    /**
     * hitPoints 2 facing LEFT gives [LEFT, LEFT]; the array's initial capacity is hitPoints, so it
     * is sized exactly for the loop.
     */
    public static ArmoredStandardEnemy createArmoredStandardEnemy(Vector2 position, Direction direction, int hitPoints, Player player, Skin skin,
                                                                  EntitiesContainer entitiesContainer, Bonuses.BonusCreator bonusCreator, EntitiesSpeedManager speedManager,
                                                                  EnemyAnimation enemyAnimation, int zOrder, CameraShakeManager cameraShakeManager,
                                                                  Consumer<Actor> modifyViewActor, int maxHitPoints) {
        Array<Enemy.HPDirection> hpDirections = new Array<Enemy.HPDirection>(hitPoints);
        final Enemy.HPDirection firstDirection = direction == Direction.RIGHT ? Enemy.HPDirection.RIGHT : Enemy.HPDirection.LEFT;
        for (int i = 0; i < hitPoints; i++) {
            hpDirections.add(firstDirection);
        }

        return new ArmoredStandardEnemy(position, hpDirections, player, skin, entitiesContainer, speedManager, enemyAnimation,
                cameraShakeManager, bonusCreator, modifyViewActor, zOrder, maxHitPoints, hitPoints);
    }


    @Override
    protected boolean canBeStaggeredByDamage() {
        return false;
    }


    ArmoredStandardEnemy(Vector2 position, Array<Enemy.HPDirection> HPDirections, Player player, Skin skin,
                     final EntitiesContainer entitiesContainer, EntitiesSpeedManager speedManager, EnemyAnimation enemyAnimation,
                     CameraShakeManager cameraShakeManager, Bonuses.BonusCreator bonusCreator, Consumer<Actor> modifyViewActor, int zOrder, int maxHitPoints,
                     int hitPoints) {
        // The three-argument controller constructor leaves the attack range to EnemyController
        // rather than passing one.
        super(position, HPDirections, HEIGHT,
                new Enemy.EnemyController(entitiesContainer, player, cameraShakeManager),
                enemyAnimation, skin, speedManager,
                AudioControllers.getINSTANCE().get(StandardEnemyAudioController.class), ATTACK_FRAME, Shadow.ShadowType.SMALL, modifyViewActor, hitPoints);
        // Done after super because the controller was constructed before this enemy existed;
        // without it the controller would have no enemy.
        controller.setEnemy(this);
        moveBy(0, 7f);
    }

    @Override
    public boolean doesFlashDuringAttack() {
        return true;
    }

    @Override
    public Quest.EnemyMessage getMessageType() {
        return Quest.EnemyMessage.ARMORED_STANDARD;
    }

    @Override
    public boolean cannotAttackWhenAttacked() {
        return false;
    }
}
