/*
 * Holds a fixed table of preview transforms (x offset, y offset, scale) for each player character
 * and part type, built once when the class is initialised. getDataFor answers with a two-level
 * lookup: first by character, then by part. Only CHARMING and FURY have entries. For any other
 * character the first lookup returns null and the chained call throws a NullPointerException. A
 * part with no entry yields null.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.CharmingParts;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.PlayerCharacter;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Contains utility methods regarding set parts
 */
public final class SetPartUtility {

    /**
     * Throwing here means even a reflective call cannot create an instance, so the class is only
     * ever used through its static methods.
     */
    private SetPartUtility() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Filled during static initialisation and never written afterwards by this class, so every
     * lookup reads the same table.
     */
    private static final Map<PlayerCharacter, Map<CharmingParts, PreviewData>> previewTransformData = createPreviewTransformData();

    /**
     * @param playerCharacter selected player character
     * @param charmingParts   selected charming part to apply
     * @return preview data for the selected charming part with the selected player character
     */
    public static PreviewData getDataFor(PlayerCharacter playerCharacter, CharmingParts charmingParts) {
        // Callers must pass CHARMING or FURY. For other characters the outer get returns null
        // before the part lookup happens.
        return previewTransformData.get(playerCharacter).get(charmingParts);
    }

    private static Map<PlayerCharacter, Map<CharmingParts, PreviewData>> createPreviewTransformData() {
        // Keyed by part type for the CHARMING character. The EnumMap keeps the entries in enum
        // order and does no hashing.
        EnumMap<CharmingParts, PreviewData> charmingTransforms = new EnumMap<>(CharmingParts.class);
        charmingTransforms.put(CharmingParts.BOOTS, new PreviewData(55f, 100f, 6f));
        charmingTransforms.put(CharmingParts.CHEST, new PreviewData(50f, 20f, 4f));
        charmingTransforms.put(CharmingParts.SKIN, new PreviewData(110f, -45f, 6f));
        charmingTransforms.put(CharmingParts.WEAPON, new PreviewData(170f, -50f, 4f));
        // FX and ATTACK_FX use identical values here (70, -10, 2.7). FURY's ATTACK_FX entry
        // repeats the same triple.
        charmingTransforms.put(CharmingParts.FX, new PreviewData(70f, -10f, 2.7f));
        charmingTransforms.put(CharmingParts.BELT, new PreviewData(115f, 70f, 6f));
        charmingTransforms.put(CharmingParts.ELBOWS, new PreviewData(-10f, 5f, 6f));
        charmingTransforms.put(CharmingParts.GLOVES, new PreviewData(20f, -55f, 6f));
        charmingTransforms.put(CharmingParts.HAIR, new PreviewData(60f, -55f, 4f));
        charmingTransforms.put(CharmingParts.CLOTH, new PreviewData(115f, 90f, 6f));
        charmingTransforms.put(CharmingParts.SHOULDERS, new PreviewData(100f, 5f, 5f));
        charmingTransforms.put(CharmingParts.HAT, new PreviewData(20f, -75f, 4f));
        charmingTransforms.put(CharmingParts.ATTACK_FX, new PreviewData(70f, -10f, 2.7f));

        // Same part keys as the CHARMING table, with offsets and scales tuned for FURY. For
        // example, WEAPON moves from (170, -50, 4) to (235, 5, 9).
        EnumMap<CharmingParts, PreviewData> furyTransforms = new EnumMap<>(CharmingParts.class);
        furyTransforms.put(CharmingParts.BOOTS, new PreviewData(130f, 100f, 6f));
        furyTransforms.put(CharmingParts.CHEST, new PreviewData(70f, 20f, 4f));
        furyTransforms.put(CharmingParts.SKIN, new PreviewData(140f, -45f, 6f));
        furyTransforms.put(CharmingParts.WEAPON, new PreviewData(235f, 5f, 9f));
        furyTransforms.put(CharmingParts.FX, new PreviewData(55f, 20f, 3.5f));
        furyTransforms.put(CharmingParts.BELT, new PreviewData(135f, 70f, 6.5f));
        furyTransforms.put(CharmingParts.ELBOWS, new PreviewData(190f, 20f, 6f));
        furyTransforms.put(CharmingParts.GLOVES, new PreviewData(200f, 20f, 6f));
        furyTransforms.put(CharmingParts.HAIR, new PreviewData(70f, -55f, 4f));
        furyTransforms.put(CharmingParts.CLOTH, new PreviewData(135f, 80f, 6.5f));
        furyTransforms.put(CharmingParts.SHOULDERS, new PreviewData(120f, 5f, 6f));
        furyTransforms.put(CharmingParts.HAT, new PreviewData(70f, -55f, 4f));
        furyTransforms.put(CharmingParts.ATTACK_FX, new PreviewData(70f, -10f, 2.7f));

        // The outer map is a plain HashMap holding exactly the two character tables built above.
        Map<PlayerCharacter, Map<CharmingParts, PreviewData>> previewTransformData = new HashMap<>();
        previewTransformData.put(PlayerCharacter.CHARMING, charmingTransforms);
        previewTransformData.put(PlayerCharacter.FURY, furyTransforms);
        return previewTransformData;
    }

    /**
     * Represents the transformation that needs to be applied to adjust the
     * part image to the player texture: a scaling value and an offset to get
     * the texture to align.
     */
    @AllArgsConstructor
    @Data
    public static class PreviewData {
        private final float xOffset;
        private final float yOffset;
        private final float scale;
    }
}
