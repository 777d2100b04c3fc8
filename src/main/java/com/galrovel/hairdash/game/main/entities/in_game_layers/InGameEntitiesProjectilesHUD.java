/*
 * Keeps the live projectiles as children and in a list, and freezes their actions while paused by
 * skipping act. cleanProjectiles empties the list at once and schedules each projectile's clean as
 * an action on this group, so pausing also holds back those pending cleans. onCleaned goes to a
 * RunnableBarrier sized to the projectile count, and each clean receives its completed callback.
 */
package com.galrovel.hairdash.game.main.entities.in_game_layers;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.enemies.FlyingProjectile;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.security.RunnableBarrier;
import lombok.NonNull;

public class InGameEntitiesProjectilesHUD extends BaseGroup {
    private final Array<FlyingProjectile> projectiles =  new Array<>();

    private boolean pause;

    public InGameEntitiesProjectilesHUD() {
        super(0, 0, 0, 0, Touchable.disabled, false);
    }


    @Override
    public void act(float delta) {
        if (pause) return;
        super.act(delta);
    }

    public void pause() {
        pause = true;
    }

    public void onResumeAfterPause() {
        pause = false;
    }

    public void addProjectile(@NonNull FlyingProjectile projectile) {
        addActor(projectile.asActor());
        projectiles.add(projectile);
    }

    public void cleanProjectiles(Consumer<FlyingProjectile> collectionHandler, Runnable onCleaned) {
        // With no projectiles, onCleaned runs at once and no barrier is made.
        if (projectiles.size == 0) {
            onCleaned.run();
            return;
        }

        int i = 0;
        RunnableBarrier exitBarrier = new RunnableBarrier(projectiles.size, onCleaned);
        for (FlyingProjectile projectile : projectiles) {
            projectile.beforeClean();
            // The delays are staggered: projectile i waits 0.5 + i × a fresh random 0.2–0.35 s, so
            // the third one (i = 2) is cleaned between 0.9 and 1.2 s.
            addAction(Actions.delay(0.5f + (i) * MathUtils.random(0.2f, 0.35f), Actions.run(() -> projectile.clean(collectionHandler, exitBarrier::completed))));
            i++;
        }
        projectiles.clear();
    }

    public void staggerClouds() {
        for (FlyingProjectile projectile : projectiles) {
            projectile.stagger();
        }
    }

    public void cleanInstantProjectiles() {
        if (projectiles.size == 0) return;

        for (FlyingProjectile projectile : projectiles) {
            // Uses a no-op collector and callback, so an instant cleanup collects nothing and
            // reports to no one.
            projectile.clean(Utility.nullConsumer(), Utility.nullRunnable());
        }
        projectiles.clear();
    }
}
