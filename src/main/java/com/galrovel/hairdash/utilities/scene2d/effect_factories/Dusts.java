package com.galrovel.hairdash.utilities.scene2d.effect_factories;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.utilities.constants.AssetsConstants;
import com.galrovel.hairdash.utilities.scene2d.AnimationActor;
import com.galrovel.hairdash.utilities.scene2d.TextureUtils;

/**
 * Dust effects raised by running and dashing characters.
 */
public final class Dusts {

    private static final float DUST_FRAME_DURATION = 0.06f;

    private Dusts() {
    }

    /**
     * The long smoke trail left behind a dash: plays once from the moment it is created, then
     * removes itself.
     */
    public static AnimationActor createDustFootLongTraing(Skin skin) {
        int folderEnd = AssetsConstants.DUST_FOOT_LONG_TRAIN.lastIndexOf('/') + 1;
        TextureRegion[] frames = TextureUtils.getAnimationsRegionsArray(
                AssetsConstants.DUST_FOOT_LONG_TRAIN.substring(0, folderEnd),
                AssetsConstants.DUST_FOOT_LONG_TRAIN.substring(folderEnd), skin);
        return AnimationActor.createAnimationActor(new Animation<>(DUST_FRAME_DURATION, frames));
    }
}
