/*
 * An empty, untouchable group hidden until its first unpaused act. While paused, act returns
 * early, so child actions freeze and visibility stays unchanged.
 */
package com.galrovel.hairdash.game.main.entities.in_game_layers;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galrovel.hairdash.graphics.BaseGroup;

public class InGameFogHUD extends BaseGroup {
    private boolean isPaused;

    public InGameFogHUD() {
        super(0, 0, 0, 0, Touchable.disabled, false);
        setVisible(false);
    }

    @Override
    public void act(float delta) {
        if (isPaused) return;
        super.act(delta);
        setVisible(true);
    }

    public void onResumeAfterPause() {
        isPaused = false;
    }

    public void pause() {
        isPaused = true;
    }
}
