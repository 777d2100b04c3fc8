/*
 * Builds a test screen over a sunny dynamic parallax background with five EnemyLife gauges of one
 * to five HP entries, placed in a row at y 400. Each gauge then calls onEnemyTopHPHit(0) once per
 * entry, one second apart, and the whole group is shown after a one-second delay.
 */
package com.galrovel.hairdash.game.main.entities.enemies;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.tests_screen.DynamicParallaxScreen;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;

public class EnemyUIScreen {
    private static final String BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC = "Backgrounds/BackgroundSunnyDynamic/";

    public static DynamicParallaxScreen createHPGauge(Skin hdSkin, ProfileManager hdProfileManager) {
        DynamicParallaxScreen hdScreen = new DynamicParallaxScreen(BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC, hdSkin);
        NonOpaqueResizable uiGroup = new NonOpaqueResizable();
        addHPLife(uiGroup, 1, 200);
        addHPLife(uiGroup, 2, 400);
        addHPLife(uiGroup, 3, 800);
        addHPLife(uiGroup, 4, 1000);
        addHPLife(uiGroup, 5, 1200);

        hdScreen.addHDUI(uiGroup);
        // The group is shown by an action on itself, so nothing appears until the group has been
        // acting for one second.
        uiGroup.addAction(Actions.delay(1, Actions.run(uiGroup::show)));
        return hdScreen;
    }

    private static void addHPLife(NonOpaqueResizable uiGroup, int size, int x) {
        EnemyLife number4 = createHPBlockLife(size);
        number4.setPosition(x, 400);
        uiGroup.addActor(number4);
    }

    /**
     * Each entry faces LEFT with value 1, and the gauge is filled through onRegenerateHPs(100, 50,
     * hps) before its hit sequence is queued.
     */
    private static EnemyLife createHPBlockLife(int size) {
        EnemyLife life4 = new EnemyLife(Layouts.tracked(0, 10f));
        Array<Enemy.HP> hps = new Array<Enemy.HP>();
        for (int i = 0; i < size; i++) {
            hps.add(new Enemy.HP(Enemy.HPDirection.LEFT, 1));
        }
        life4.onRegenerateHPs(100, 50, hps);

        // Pairs of delay and run, one pair per entry; for example, size 3 hits at 1 s, 2 s and 3 s
        // after the gauge starts acting.
        SequenceAction action = Actions.sequence();
        for (int i = 0; i < size; i++) {
            action.addAction(Actions.delay(1));
            action.addAction(Actions.run(() -> life4.onEnemyTopHPHit(0)));
        }

        life4.addAction(action);
        return life4;
    }
}
