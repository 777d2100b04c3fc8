/*
 * Hit-impact effect that picks a slash or blunt animation, plays it once and fades out as it
 * finishes. Frame durations come from a JSON map of float arrays, and the frames come from skin
 * regions named by the same key. The actor is centered on the hit point with a random tilt, and
 * the FXActor parent handles drawing and removal.
 */
package com.galrovel.hairdash.game.main.entities.player;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.CustomDurationAnimation;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.utilities.json.JsonDataReader;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureUtils;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.Map;

public class HitFXActor extends FXActor {

    public HitFXActor(FXType type, float x, float y, Direction dir, Skin skin) {
        super(dir);
        Map<String, float[]> specialAnimationDuration = ServiceProvider.get
                (JsonDataReader.class).getFloatArrays("Entities/FX/fx_animation_data.json");
        // Only the two enum values exist and both assign the animation; setPlayMode below would
        // fail if none did.
        switch (type) {
            case SLASH:
                final float[] dataSlash = specialAnimationDuration.get("FX_slash");
                animation = new CustomDurationAnimation(dataSlash, TextureUtils.getRegions
                        ("Entities/FX/", "fx_animation_data.json", "FX_slash",
                                skin));
                break;
            case BLUNT:
                final float[] dataImpact = specialAnimationDuration.get("FX_impact");
                animation = new CustomDurationAnimation(dataImpact, TextureUtils.getRegions
                        ("Entities/FX/", "fx_animation_data.json", "FX_impact",
                                skin));
                break;
        }
        // NORMAL plays once, so FXActor.act can detect the end and remove the actor.
        animation.setPlayMode(Animation.PlayMode.NORMAL);

        // The first frame's size sets the initial placement.
        TextureAtlas.AtlasRegion keyFrame = (TextureAtlas.AtlasRegion) animation.getKeyFrame(0);
        setX(x - this.dir * keyFrame.originalWidth / 2f);
        setY(y - keyFrame.originalHeight / 2f);
        setOrigin(x, y);
        Layouts.scaleSize(this, 0.8f);

        // Alpha starts falling at 0.15 s and reaches zero at 0.2 s; FXActor.draw applies it
        // through getColor.
        addAction(Actions.delay(0.15f, Actions.fadeOut(0.05f)));
        // Random tilt of up to 80 degrees either way, mirrored by dir when drawn.
        setRotation(MathUtils.random(-80f, 80f));
    }

    public enum FXType {
        BLUNT, SLASH
    }
}
