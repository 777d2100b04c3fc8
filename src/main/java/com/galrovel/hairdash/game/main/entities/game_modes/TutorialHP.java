/*
 * A bar built from a given region with a white overlay stacked on top, which flash() shows
 * briefly; every size setter resizes both layers to the group.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

class TutorialHP extends BaseGroup {

    private final TextureActor hp;
    private final TextureActor flash;

    TutorialHP(TextureRegion hp, Skin skin){
        this(hp, false, skin);
    }

    /**
     * The score flag picks the overlay region; the only other constructor passes false.
     */
    private TutorialHP(TextureRegion hp, boolean score, Skin skin) {
        this.hp = new TextureActor(hp);
        this.flash = new TextureActor(skin.getRegion(score ? "UI/GameUI/enemy_health_complete_white_slim" : "UI/GameUI/enemy_health_white_slim"));

        Layouts.copySize(this, this.hp);

        this.flash.getColor().a = 0;

        addActor(this.hp);
        addActor(this.flash);
    }


    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        copySize();
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        copySize();
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        copySize();
    }

    private void copySize() {
        Layouts.copySize(hp, this);
        Layouts.copySize(flash, this);
    }

    public void flash() {
        // Running actions on both layers are cleared so a new flash restarts at once. The overlay
        // then jumps to 0.4 alpha with no duration and fades out over 0.04 s.
        hp.clearActions();
        flash.clearActions();

        flash.getColor().a = 0;

        flash.addAction(Actions.sequence(Actions.alpha(0.4f, 0), Actions.fadeOut(0.04f)));
    }
}
