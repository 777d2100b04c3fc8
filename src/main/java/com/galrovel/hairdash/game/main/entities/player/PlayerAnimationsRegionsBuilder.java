package com.galrovel.hairdash.game.main.entities.player;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.CustomDurationAnimation;
import com.galrovel.hairdash.utilities.scene2d.TextureUtils;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a character part's animations from the skin. The frames of a type are the regions
 * path + regionName + "_1", "_2", ... (the path given by the part's data, ending with "/"); a type
 * without frames gets the two transparent frames of TextureUtils.findAllAnimationFrames.
 */
public final class PlayerAnimationsRegionsBuilder {

    private PlayerAnimationsRegionsBuilder() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * One animation for every type, timed by PlayerAnimationsSupplier.
     */
    public static Map<AnimationType, CustomDurationAnimation> findAnimationsInPath(String path, Skin skin) {
        Map<AnimationType, CustomDurationAnimation> animations = new EnumMap<>(AnimationType.class);
        for (AnimationType type : AnimationType.values()) {
            animations.put(type, findAnimation(path, type, skin));
        }
        return animations;
    }

    /**
     * Attack effects exist for the attack types only, timed like the attacks they go with.
     */
    public static Map<AnimationType, CustomDurationAnimation> findFXsInPath(String path, Skin skin) {
        Map<AnimationType, CustomDurationAnimation> animations = new EnumMap<>(AnimationType.class);
        for (AnimationType type : AnimationType.values()) {
            if (type.isAttack()) {
                animations.put(type, findAnimation(path, type, skin));
            }
        }
        return animations;
    }

    private static CustomDurationAnimation findAnimation(String path, AnimationType type, Skin skin) {
        List<TextureRegion> frames = TextureUtils.findAllAnimationFrames(path, type.getRegionName(), skin);
        return PlayerAnimationsSupplier.generateAnimationFromRegions(type, frames);
    }

    /**
     * The player's animations, each with the region name its frames are stored under. HAIR_ATTACK
     * is the fourth attack, as in the parts' "attack_4_offset".
     */
    public enum AnimationType {
        IDLE("idle", false),
        DASH("dash", false),
        ATTACK_1("attack_1", true),
        ATTACK_2("attack_2", true),
        ATTACK_3("attack_3", true),
        HAIR_ATTACK("attack_4", true),
        BACK_TO_IDLE("back_to_idle", false),
        HIT("hit", false),
        DEAD("dead", false),
        TOMBSTONE("tombstone", false),
        GRAVEBURST("graveburst", false),
        BANNER_RAISED("banner_raised", false),
        LANDING("landing", false);

        private final String regionName;
        private final boolean attack;

        AnimationType(String regionName, boolean attack) {
            this.regionName = regionName;
            this.attack = attack;
        }

        public String getRegionName() {
            return regionName;
        }

        public boolean isAttack() {
            return attack;
        }
    }
}
