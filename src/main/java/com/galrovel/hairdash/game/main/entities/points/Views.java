/*
 * Builds a callback that shows a floating score popup. Each call makes a label reading a plus sign
 * and the points earned. The label flashes through colours while it rises and fades, then removes
 * itself from the stage.
 */
package com.galrovel.hairdash.game.main.entities.points;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.galrovel.hairdash.game.main.entities.EntitiesLayer;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;

public class Views {
    public static BiConsumer<Integer, Float> pointSpawner(EntitiesLayer entitiesLayer) {
        // The returned consumer takes the points earned and the horizontal position of the popup.
        return (pointsEarned, x) -> {
            BitmapFontWrap fontWrap = FontManager.getInstance().get("COMSPOT_ULTRA_140");
            ScalableLabel label = new ScalableLabel("+" + pointsEarned, fontWrap, 20);

            // The colour steps take 0.4 s and run alongside the 0.7 s rise of 30 units and the
            // fade. removeActor waits for all three, so the label removes itself after 0.7 s.
            SequenceAction animation = Actions.sequence(
                Actions.parallel(
                    Actions.sequence(Actions.color(Color.RED), Actions.delay(0.1f), Actions.color(Color.CYAN), Actions.delay(0.1f), Actions.color(Color.YELLOW)
                            , Actions.delay(0.1f), Actions.color(Color.GREEN), Actions.delay(0.1f))
                    , Actions.moveBy(0, 30, 0.7f),
                    Actions.fadeOut(0.7f, Interpolation.exp5In)),
                Actions.removeActor());

            label.addAction(animation);
            // The y value is the same for every popup; horizontal placement is then adjusted
            // around x by centerOnX below.
            label.setPosition(x, 124);

            Layouts.centerOnX(label, x);

            entitiesLayer.addProjectileFX(label);
        };
    }
}
