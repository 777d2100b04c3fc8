/*
 * Draws the progression map's backdrop: the map background image, with the top-edge image pinned
 * to the top-right corner 100 units in from the right. The constructor loads both actors from the
 * skin, then lays them out.
 */
package com.galrovel.hairdash.game.main.home.progression_map;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.LayoutActors;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class Background extends Container<Stack> implements LayoutActors {

    private final Actor bkg;
    private final Actor topBlackHoles;


    Background(){
        HDSkin hdSkin = UIS.hdSkin();
        bkg = createBackground(hdSkin);
        topBlackHoles = Layouts.actor(hdSkin, "Hd/UI/ProgressionMap/trou_noir_bord_haut");
        layoutActors();
    }

    private Actor createBackground(HDSkin skin){
        return Layouts.actor(skin, "Hd/UI/ProgressionMap/map_background");
    }

    @Override
    public void layoutActors() {
        Stack layout = new Stack();
        layout.add(bkg);
        layout.add(Layouts.container(topBlackHoles).top().right().padRight(100));
        setActor(layout);
        fill();
        validate();
    }
}
