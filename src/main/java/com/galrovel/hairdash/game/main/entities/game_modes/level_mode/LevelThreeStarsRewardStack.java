/*
 * Builds the panel that advertises the three-star reward. It layers a background 250 high, three
 * small stars at the top with the middle one raised 15 px, the reward actor near the bottom, and a
 * triangle on the left edge. Layers draw in add order, so the triangle is painted last, over the
 * others.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.level_mode;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class LevelThreeStarsRewardStack extends Stack {

    LevelThreeStarsRewardStack(final Actor level3StarsRewardActor, final HDSkin skin) {
        // Same 250 height as the section's own background so the two line up, drawn in a different
        // color.
        final TextureActor background = Layouts.whiteSquare(ServiceProvider.get(Skin.class), 0f, 250f, ColorUtils.genColor("#272420"));
        final TextureActor triangle = Layouts.actor(skin, "Hd/UI/Common/verticalTriangle");

        final Actor star1 = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/GameOver/complete_star"), 0.3f);
        final Actor star2 = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/GameOver/complete_star"), 0.3f);
        final Actor star3 = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/GameOver/complete_star"), 0.3f);

        // The -5 spacing overlaps the stars slightly, matching the large star row in
        // LevelStarGroup at a smaller scale.
        final HorizontalGroup threeStars = Layouts.horizontalGroup(-5
                , star1
                , Layouts.container(star2).padBottom(15f)
                , star3);

        add(background);
        add(Layouts.container(threeStars).top().padTop(15f).padRight(80f).padLeft(100f));
        // The negative right pad lets the reward actor extend 20 px past the panel's right edge.
        add(Layouts.container(level3StarsRewardActor).bottom().padBottom(30f).padRight(-20f));
        add(Layouts.container(triangle).left());
    }
}
