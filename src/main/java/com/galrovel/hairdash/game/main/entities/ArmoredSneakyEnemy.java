/*
 * Defines a fast, short-reach armoured melee enemy: run speed 231 and attack range 22.4, half the
 * club variant's 44.8, on Enemy's standard controller. Like the other armoured enemies it is not
 * staggered by damage and can attack while attacked. The factory builds one hit direction per hit
 * point and the constructor ties the controller back to the enemy.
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

public class ArmoredSneakyEnemy extends Enemy {

    private static final float FAST_RUN_SPEED = 231f;

    private final static float HEIGHT = 59f;
    private static final int ATTACK_FRAME = 12;
    public static final float ATTACK_SPEED = 0.14f;
    public static final float ATTACK_RANGE = 22.4f;


    /**
     * Direction.RIGHT maps to HPDirection.RIGHT and any other value to LEFT, repeated hitPoints
     * times, so the list length equals the hit points; with hitPoints 0 the list stays empty.
     */
    public static ArmoredSneakyEnemy createArmoredSneakyEnemy(Vector2 position, Direction direction, int hitPoints, Player player, Skin skin,
                                                          EntitiesContainer entitiesContainer, Bonuses.BonusCreator bonusCreator, EntitiesSpeedManager speedManager,
                                                          EnemyAnimation enemyAnimation, int zOrder, CameraShakeManager cameraShakeManager,
                                                          Consumer<Actor> modifyViewActor, int maxHitPoints) {
        Array<Enemy.HPDirection> hpDirections = new Array<Enemy.HPDirection>(hitPoints);
        final Enemy.HPDirection firstDirection = direction == Direction.RIGHT ? Enemy.HPDirection.RIGHT : Enemy.HPDirection.LEFT;
        for (int i = 0; i < hitPoints; i++) {
            hpDirections.add(firstDirection);
        }

        return new ArmoredSneakyEnemy(position, hpDirections, player, skin, entitiesContainer, speedManager, enemyAnimation,
                cameraShakeManager, bonusCreator, modifyViewActor, zOrder, maxHitPoints, hitPoints);
    }


    @Override
    protected boolean canBeStaggeredByDamage() {
        return false;
    }

    @Override
    protected float getRunSpeed() {
        return FAST_RUN_SPEED;
    }

    ArmoredSneakyEnemy(Vector2 position, Array<Enemy.HPDirection> HPDirections, Player player, Skin skin,
                     final EntitiesContainer entitiesContainer, EntitiesSpeedManager speedManager, EnemyAnimation enemyAnimation,
                     CameraShakeManager cameraShakeManager, Bonuses.BonusCreator bonusCreator, Consumer<Actor> modifyViewActor, int zOrder, int maxHitPoints,
                     int hitPoints) {
        // The attack range given to the controller is its only difference from the club variant's
        // controller; hitPoints goes to the base constructor alongside the directions list.
        super(position, HPDirections, HEIGHT,
                new Enemy.EnemyController(entitiesContainer, player, cameraShakeManager, ATTACK_RANGE),
                enemyAnimation, skin, speedManager,
                AudioControllers.getINSTANCE().get(StandardEnemyAudioController.class), ATTACK_FRAME, Shadow.ShadowType.SMALL, modifyViewActor, hitPoints);
        // Bound after super returns because the controller was made before this enemy existed.
        controller.setEnemy(this);
        moveBy(0, 7f);
    }

    @Override
    public boolean doesFlashDuringAttack() {
        return true;
    }

    @Override
    public Quest.EnemyMessage getMessageType() {
        return Quest.EnemyMessage.ARMORED_SNEAKY;
    }

    @Override
    public boolean cannotAttackWhenAttacked() {
        return false;
    }
}
