package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.utilities.json.JsonDataReader;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

public class TextureUtils {

    public static TextureRegion[] getAnimationsRegionsArray(String groupName, String animationName, Skin skin) {
        List<TextureRegion> regions = findAllAnimationFrames(groupName, animationName, skin);
        return regions.toArray(new TextureRegion[regions.size()]);
    }

    public static TextureRegion[] getRegions(String group, String name, String key, Skin skin) {
        // Only the array's length is used, giving the frame count. The values themselves are
        // ignored.
        float[] regionsLength = ServiceProvider.get(JsonDataReader.class).getFloatArrays(group + name).get(key);
        List<TextureRegion> regions = new ArrayList<>();
        for (int i = 1; i <= regionsLength.length; i++) {
            // Region names use the key, not the name: group + key + "_1" up to "_n".
            regions.add(skin.getRegion(group + key + "_" + i));
        }
        return regions.toArray(new TextureRegion[regions.size()]);
    }

    public static List<TextureRegion> findAllAnimationFrames(String groupName, String animationName, Skin skin) {
        List<TextureRegion> animationFramesFound = new ArrayList<>();
        // Frames are numbered from 1. The search stops at the first missing number, so frames
        // after a gap are never found.
        TextureRegion nextFrame = getRegion(groupName + animationName + "_1", skin);
        int frameNb = 1;
        while (nextFrame != null) {
            animationFramesFound.add(nextFrame);
            frameNb++;
            nextFrame = getRegion(groupName + animationName + "_" + frameNb, skin);
        }
        // With no frames found, two transparent frames are returned, so callers always get a
        // non-empty, two-frame animation.
        if (animationFramesFound.size() == 0) {
            animationFramesFound.add(skin.getRegion("UI/Transitions/transparent_pixel"));
            animationFramesFound.add(skin.getRegion("UI/Transitions/transparent_pixel"));
        }
        return animationFramesFound;
    }

    /**
     * Safe search method for retrieving specific texture by name
     * The method provide optimization where the first call retrieve the texture
     * from the skin and the cache the result so no repetitive work is required.
     *
     * @return the texture requested or null if the texture doesn't exists
     */
    public static TextureRegion getRegion(String regionName, Skin skin) {
        // Check if we have seen this texture before
        TextureRegion seen = skin.optional(regionName, TextureRegion.class);
        if (seen != null)
            return seen;

        // Check if the texture is available by any chance
        Texture txt = skin.optional(regionName, Texture.class);
        if (txt == null)
            return null;
        TextureRegion nextFrame = new TextureRegion(txt);
        // Registering the wrapper means later lookups return it from the first check instead of
        // creating another region.
        skin.add(regionName, nextFrame, TextureRegion.class);
        return nextFrame;
    }
}
