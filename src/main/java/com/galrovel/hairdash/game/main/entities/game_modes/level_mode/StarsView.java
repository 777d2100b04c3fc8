/*
 * Shows three star slots side by side, the middle one raised, with a hidden "perfect" stamp under
 * them. The second and third stars carry time labels built from the two thresholds.
 * triggerStarsAppearance stamps in the first nbStars stars one after another. triggerPerfect
 * stamps the perfect image, and flash highlights a single star.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.level_mode;

import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.text.NumberFormat;

class StarsView extends Stack {

    private final Array<StarView> starViews = new Array<>(3);
    private final int nbStars;
    private final TextureActor perfect;

    StarsView(int nbStars, float thresholdOne, float thresholdTwo) {
        final HDSkin skin = ServiceProvider.get(HDSkin.class);
        this.nbStars = nbStars;
        perfect = Layouts.actor(skin, "Hd/UI/StylizedText/perfect");

        // The first star has no threshold label; the others show the threshold formatted for the
        // default locale with an "s" suffix.
        starViews.add(new StarView(""));
        starViews.add(new StarView(NumberFormat.getInstance().format(thresholdOne) + "s"));
        starViews.add(new StarView(NumberFormat.getInstance().format(thresholdTwo) + "s"));

        Layouts.scaleSize(perfect, 0.5f);

        final HorizontalGroup group = new HorizontalGroup();
        group.space(-10);
        group.addActor(starViews.get(0));
        group.addActor(starViews.get(1));
        group.addActor(starViews.get(2));

        add(group);
        add(Layouts.container(perfect).bottom().padBottom(10));

        // pack lays the group out before the middle star is moved; setting Y earlier would be lost
        // when the group positions its children.
        pack();

        starViews.get(1).setY(45);

        perfect.getColor().a = 0;
    }

    /**
     * Stars start 0.25s apart. onEnd runs once per star and gets true only for the last one, so
     * nbStars=2 gives false at 0s and true at 0.25s. With nbStars=0 it is never called, and values
     * above 3 go past the three star views.
     */
    void triggerStarsAppearance(Consumer<Boolean> onEnd) {
        for (int i = 0; i < nbStars; i++) {
            final int finalI = i;
            starViews.get(i).stampAppear(
                    () -> onEnd.accept(finalI == nbStars - 1),
                    i * 0.25f
            );
        }
    }

    /**
     * index is 0-based, unlike the 1-based numbers PaginationUI uses.
     */
    void flash(int index) {
        starViews.get(index).flash();
    }

    void triggerPerfect(Runnable onEnd) {
        ActionBuilders.prepareStamp(perfect, 3);
        perfect.addAction(ActionBuilders.stamp(onEnd, 0.2f));
    }
}
