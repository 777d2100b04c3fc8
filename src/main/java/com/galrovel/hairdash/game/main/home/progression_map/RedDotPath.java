/*
 * Wraps a path texture in a Container after scaling it to a fixed width of 545 units; path1 and
 * path2 differ only in the texture they load.
 */
package com.galrovel.hairdash.game.main.home.progression_map;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class RedDotPath extends Container<Actor> {

    static RedDotPath path1() {
        TextureActor image = Layouts.actor(UIS.hdSkin(), "Hd/UI/ProgressionMap/chemin2");
        final float scaledBackToWidth = 545;
        // The scale factor comes from the image's own width: a 1090-wide image gives 0.5.
        final float scale = scaledBackToWidth / image.getWidth();
        Layouts.scaleSize(image, scale);
        return new RedDotPath(image);
    }

    static RedDotPath path2() {
        TextureActor image = Layouts.actor(UIS.hdSkin(), "Hd/UI/ProgressionMap/chemin5");
        final float scaledBackToWidth = 545;
        final float scale = scaledBackToWidth / image.getWidth();
        Layouts.scaleSize(image, scale);
        return new RedDotPath(image);
    }

    private RedDotPath(Actor actor) {
        super(actor);
        // Validating here settles the preferred size that ChaptersLayout reads when it wraps the
        // path.
        validate();
    }
}
