/*
 * Builds a test screen: a sunny parallax background with three enemy life views and one HP
 * background bar placed along y=400 on a resizable layer. The layer is shown one second after the
 * screen is built.
 */
package com.galrovel.hairdash.game.main.entities.enemies.hp_2_numbers;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyLifeView;
import com.galrovel.hairdash.game.main.tests_screen.DynamicParallaxScreen;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;

public final class UIScreenHP2Numbers {

    /**
     * Throwing here blocks instantiation even through reflection.
     */
    private UIScreenHP2Numbers() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
    public static DynamicParallaxScreen createHPGauge(ProfileManager reg) {

        DynamicParallaxScreen dynamicParallaxScreen = new DynamicParallaxScreen("Backgrounds/BackgroundSunnyDynamic/",
                ServiceProvider.get(Skin.class));

        NonOpaqueResizable resizable = new NonOpaqueResizable();

        // Each view gets its own array of three one-point HP entries in a set left/right order.
        // The two numbers are passed straight to the factory. The third view differs from the
        // first only in its first number.
        EnemyLifeView enemyLifeView = new EnemyLifeAndNumbersFactory().build(new Enemy.HP[] {
                leftHp(),rightHp(),leftHp()},800,1000);
        EnemyLifeView enemyLifeView2 = new EnemyLifeAndNumbersFactory().build(new Enemy.HP[] {
                rightHp(),rightHp(),leftHp()},1250,1000);
        EnemyLifeView enemyLifeView3 = new EnemyLifeAndNumbersFactory().build(new Enemy.HP[] {
                leftHp(),rightHp(),leftHp()},10000,1000);
        HPViewBackground hpViewBackground = new HPViewBackground("UI/GameUI/enemy_health_red_slim");

        enemyLifeView.setPosition(400f,400f);
        enemyLifeView2.setPosition(800f,400f);
        enemyLifeView3.setPosition(1000f,400f);
        hpViewBackground.setPosition(1400f,400f);


        resizable.addActor(enemyLifeView);
        resizable.addActor(enemyLifeView2);
        resizable.addActor(enemyLifeView3);
        resizable.addActor(hpViewBackground);
        // The layer is added to the screen before the show is queued, so the delayed action runs
        // while the layer is part of the screen.
        dynamicParallaxScreen.addHDUI(resizable);

        // show runs once, after one second of the layer's own action time.
        resizable.addAction(delay(1f,run(resizable::show)));

        return dynamicParallaxScreen;
    }

    /**
     * Each call creates a new HP, so no two arrays share an instance.
     */
    private static Enemy.HP leftHp() {
        return new Enemy.HP(Enemy.HPDirection.LEFT,1);
    }

    private static Enemy.HP rightHp() {
        return new Enemy.HP(Enemy.HPDirection.RIGHT,1);
    }
}
