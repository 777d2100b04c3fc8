/*
 * Builds the gold mage's projectile through one static factory, since the constructor is private.
 * The factory derives the hit points from the direction, wraps the view setup in a ViewCreator,
 * and hands both, with the rest of its arguments, to the Projectile constructor. The only
 * behaviour of its own is the PROJECTILE_GOLD kind it reports.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.enemies.view.EnemyViewControllers;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.constants.SkinsPrefixes;
import com.galrovel.hairdash.utilities.graphics.CameraShakeManager;

/**
 * The gold mage's projectile: a projectile drawn with the gold parrot sprites and counted as a
 * gold projectile.
 */
public class ProjectileGoldEnemy extends Projectile {

    static ProjectileGoldEnemy createGoldProjectile(Vector2 position, Direction dir, EntitiesLayer viewLayer, EntitiesLayer projectilePointLayer,
                                                    Player player, Skin skin, EntitiesContainer entitiesContainer, EntitiesSpeedManager speedManager,
                                                    ProjectileAnimation animationData, CameraShakeManager shakeManager, int dangerLevel, int idleAnimation) {
        // The hit points are derived from dir alone; none of the other arguments play a part in
        // them.
        Array<HPDirection> hpDirections = createHP(dir);
        // The view is not built here: the lambda runs later with the enemy passed in, so the view
        // controller is taken from that enemy, and the view always uses the gold projectile sprite
        // prefix.
        ViewCreator viewCreator = enemy ->
                ProjectileController.ProjectileEnemyViewActor.createProjectileEnemyViewActor(animationData,
                        EnemyViewControllers.viewController(enemy), viewLayer, skin, true, SkinsPrefixes.PROJECTILE_GOLD_ENEMY);
        // projectilePointLayer becomes the projectile's points layer, while viewLayer is used only
        // by the view creator.
        return new ProjectileGoldEnemy(position, hpDirections, player, skin, entitiesContainer, projectilePointLayer,
                speedManager, viewCreator, shakeManager, dangerLevel, idleAnimation);
    }

    private ProjectileGoldEnemy(Vector2 position, Array<HPDirection> hpDirections, Player player, Skin skin,
                                EntitiesContainer entitiesContainer, EntitiesLayer pointsLayer, EntitiesSpeedManager speedManager,
                                ViewCreator viewCreator, CameraShakeManager shakeManager, int dangerLevel, int idleAnimation) {
        super(position, hpDirections, player, skin, entitiesContainer, pointsLayer, speedManager, viewCreator, shakeManager,
                dangerLevel, idleAnimation, true);
    }

    @Override
    public Quest.EnemyMessage getMessageType() {
        return Quest.EnemyMessage.PROJECTILE_GOLD;
    }
}
