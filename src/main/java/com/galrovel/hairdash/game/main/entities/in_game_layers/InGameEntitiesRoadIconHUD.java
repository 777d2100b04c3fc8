/*
 * Shows a PlayerRangeActor and stays hidden until firstAppearAction starts that actor's appear
 * animation. Each act sets it visible unless the player is dying or dead.
 */
package com.galrovel.hairdash.game.main.entities.in_game_layers;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galrovel.hairdash.game.main.entities.PlayerRangeActor;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Utility;

public class InGameEntitiesRoadIconHUD extends BaseGroup {
    private final Player player;

    private final PlayerRangeActor playerRangeActor;

    public InGameEntitiesRoadIconHUD(PlayerRangeActor playerRangeActor, Player player) {
        super(0, 0, 0, 0, Touchable.disabled, false);
        this.player = Utility.requireNonNull(player);
        this.playerRangeActor = playerRangeActor;

        addActor(playerRangeActor);

        // The first act call overrides this while the player is alive.
        setVisible(false);
    }

    public void firstAppearAction() {
        playerRangeActor.appearAction();
        setVisible(true);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // There is no hide flag here, so hiding by pause or hideForGameOver lasts only until the
        // next act call while the player lives.
        if (player.isDying() || player.isDead()) setVisible(false);
        else setVisible(true);
    }

    public void onResumeAfterPause() {
        setVisible(true);
    }

    public void hideForGameOver() {
        hide();
    }

    public void pause() {
        hide();
    }

    private void hide() {
        setVisible(false);
    }
}
