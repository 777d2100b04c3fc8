/*
 * Holds a sub-group for points actors and recomputes its visibility on every act. It is hidden
 * while the player is dying or dead, or while the hide flag is set. pause and hideForGameOver set
 * that flag, and onResumeAfterPause clears it. Unlike the pausing layers, its act keeps running
 * children while it is hidden.
 */
package com.galrovel.hairdash.game.main.entities.in_game_layers;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Utility;

public class InGameEntitiesIconHUD extends BaseGroup {
    private final Player player;

    private final Group pointsLayer;
    private boolean hide;

    public InGameEntitiesIconHUD(Player player) {
        super(0, 0, 0, 0, Touchable.disabled, false);
        this.player = Utility.requireNonNull(player);

        pointsLayer = new Group();
        addActor(pointsLayer);

        setVisible(false);
    }

    public void firstAppearAction() {
        setVisible(true);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // This runs on every frame, so setVisible calls elsewhere last only until the next act
        // unless the hide flag backs them.
        if (player.isDying() || player.isDead() || hide) setVisible(false);
        else setVisible(true);
    }

    public void onResumeAfterPause() {
        hide = false;
        setVisible(true);
    }

    public void hideForGameOver() {
        hide();
    }

    public void pause() {
        hide();
    }

    private void hide() {
        hide = true;
        setVisible(false);
    }

    public void addToPointsLayer(Actor actor) {
        pointsLayer.addActor(actor);
    }

}
