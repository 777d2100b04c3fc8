/*
 * Base hook for a boss's passive reaction to being damaged, whose onDamage does nothing by
 * default. NULL is a factory that ignores the controller, skin and effect callback and yields an
 * instance that does nothing.
 */
package com.galrovel.hairdash.game.main.entities.boss_components.boss_swift;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.BossEnemy;
import com.galrovel.hairdash.utilities.Consumer;

public class EnemyPassiveController {
    public void onDamage() {

    }

    public static final EnemyPassiveControllerFactory NULL = (bossController, skin, addFX) -> new EnemyPassiveController() {};

    public interface EnemyPassiveControllerFactory {
        EnemyPassiveController create(BossEnemy.BossController bossController, Skin skin, Consumer<Actor> addFX);
    }
}
