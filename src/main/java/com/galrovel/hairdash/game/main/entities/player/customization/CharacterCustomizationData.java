/*
 * Defines the fixed catalogue behind customization: the part kinds an element can fill, the
 * playable characters with their asset paths, hit effect type and horizontal offsets, and the set
 * rarities with their display colors. Each enum carries a JSON key and a static of() that maps
 * that key back to its constant. Display names come from the translation bundle.
 */
package com.galrovel.hairdash.game.main.entities.player.customization;

import com.badlogic.gdx.graphics.Color;
import com.galrovel.hairdash.game.main.entities.player.HitFXActor;
import com.galrovel.hairdash.utilities.manager.TranslationManager;

public class CharacterCustomizationData {

    /**
     * Lets maps such as a set's parts be keyed by part kind through this interface rather than
     * through one enum.
     */
    public interface CharacterPartType {
        int getIndex();
        String getTypeAsName();
    }

    /**
     * Each constant pairs its JSON key with an icon path and a translation key for its label;
     * ATTACK_FX reuses the FX icon.
     */
    public enum CharmingParts implements CharacterPartType {
        CHEST("chest", "Hd/UI/Icons/chest_icon","chestPartLabel"),
        SKIN("skin", "Hd/UI/Icons/head_icon","skinPartLabel"),
        HAIR("hair", "Hd/UI/Icons/hair_icon","hairPartLabel"),
        HAT("hat", "Hd/UI/Icons/hat_icon","hatPartLabel"),
        ELBOWS("elbows", "Hd/UI/Icons/elbows_icon","elbowsPartLabel"),
        GLOVES("gloves", "Hd/UI/Icons/gloves_icon","glovesPartLabel"),
        SHOULDERS("shoulders", "Hd/UI/Icons/shoulder_icon","shouldersPartLabel"),
        BOOTS("boots", "Hd/UI/Icons/boot_icon","bootsPartLabel"),
        CLOTH("cloth", "Hd/UI/Icons/cloth_icon","clothPartLabel"),
        BELT("belt", "Hd/UI/Icons/belt_icon","beltPartLabel"),
        WEAPON("weapon", "Hd/UI/Icons/sword_icon", "weaponPartLabel"),
        FX("fx","Hd/UI/Icons/fx_icon", "fxPartLabel"),
        ATTACK_FX("attack_fx", "Hd/UI/Icons/fx_icon", "attack_fxPartLabel");

        private final String jsonKey, icon, translationKey;

        CharmingParts(String jsonKey, String icon, String translationKey) {
            this.jsonKey = jsonKey;
            this.icon = icon;
            this.translationKey = translationKey;
        }

        @Override
        public String toString() {
            return "CharacterCustomizationData.CharmingParts." + this.name() + "(jsonKey=" + this.getJsonKey() + ", icon=" + this.getIcon() + ", translationKey=" + this.getTranslationKey() + ")";
        }

        public String getJsonKey() {
            return jsonKey;
        }

        public String getIcon() {
            return icon;
        }

        public String getTranslationKey() {
            return translationKey;
        }

        /**
         * The index is the declaration position, so inserting or reordering constants shifts every
         * index after the change.
         */
        @Override
        public int getIndex() {
            return ordinal();
        }

        /**
         * Looks up the label under the translation key on each call, so it follows whatever bundle
         * is current.
         */
        @Override
        public String getTypeAsName() {
            return TranslationManager.getTranslationBundle().get(translationKey);
        }

        /**
         * Does a linear, case-sensitive match on the JSON key, and an unknown key throws
         * IllegalArgumentException rather than returning null. For example, "attack_fx" gives
         * ATTACK_FX, while "ATTACK_FX" throws.
         */
        public static CharmingParts of(String jsonKey) {
            for (CharmingParts item : CharmingParts.values()) {
                if (item.jsonKey.equals(jsonKey)) return item;
            }
            throw new IllegalArgumentException("The CharmingPart with key " + jsonKey + " does not exist.");
        }
    }


    /**
     * Each character holds its JSON key, an asset folder name, an icon path and an HD icon path,
     * the hit effect type of its attacks, and an x offset for each facing. CHARMING shifts by -10
     * facing left and 10 facing right, while FURY uses 0 for both.
     */
    public enum PlayerCharacter {
        CHARMING("charming", "Charming", "UI/Armory/Icons/icon_charming", "Hd/UI/Icons/charming_head", HitFXActor.FXType.SLASH, -10, 10),
        FURY("fury", "Fury", "UI/Armory/Icons/icon_fury", "Hd/UI/Icons/fury_head", HitFXActor.FXType.BLUNT, 0,0);

        private String jsonKey, folderName, iconPath, iconPathHD;
        private HitFXActor.FXType fxType;
        private float facingLeftXOffset;
        private float facingRightXOffset;

        PlayerCharacter(String jsonKey, String folderName, String iconPath, String iconPathHD, HitFXActor.FXType fxType, float facingLeftXOffset, float facingRightXOffset) {
            this.jsonKey = jsonKey;
            this.folderName = folderName;
            this.iconPath = iconPath;
            this.iconPathHD = iconPathHD;
            this.fxType = fxType;
            this.facingLeftXOffset = facingLeftXOffset;
            this.facingRightXOffset = facingRightXOffset;
        }

        @Override
        public String toString() {
            return "CharacterCustomizationData.PlayerCharacter." + this.name() + "(jsonKey=" + this.getJsonKey() + ", folderName=" + this.getFolderName() + ", iconPath=" + this.getIconPath() + ", iconPathHD=" + this.getIconPathHD() + ", fxType=" + this.getFxType() + ", facingLeftXOffset=" + this.getFacingLeftXOffset() + ", facingRightXOffset=" + this.getFacingRightXOffset() + ")";
        }

        public String getJsonKey() {
            return jsonKey;
        }

        public String getFolderName() {
            return folderName;
        }

        public String getIconPath() {
            return iconPath;
        }

        public String getIconPathHD() {
            return iconPathHD;
        }

        public HitFXActor.FXType getFxType() {
            return fxType;
        }

        public float getFacingLeftXOffset() {
            return facingLeftXOffset;
        }

        public float getFacingRightXOffset() {
            return facingRightXOffset;
        }

        /**
         * The translation key is the JSON key plus Name, so CHARMING reads charmingName.
         */
        public String displayableName() {
            return TranslationManager.getTranslationBundle().get(this.jsonKey + "Name");
        }

        /**
         * Follows the same lookup rule as CharmingParts.of: an exact key match, or
         * IllegalArgumentException otherwise.
         */
        public static PlayerCharacter of(String jsonKey) {
            for (PlayerCharacter item : PlayerCharacter.values()){
                if (item.jsonKey.equals(jsonKey)) return item;
            }
            throw new IllegalArgumentException("The PlayerCharacter with key " + jsonKey + " does not exist.");
        }
    }

    /**
     * Declaration order is significant here. AttractiveSetPickerStrategy compares ordinals and
     * treats LEGENDARY and everything declared after it, currently DEVELOPER, as outside its
     * general pool. A new rarity's position decides how that picker treats it.
     */
    public enum SetRarity {
        NORMAL("normal", Color.valueOf("#eaeaea")),
        RARE("rare", Color.valueOf("#5c64dc")),
        EPIC("epic", Color.valueOf("#a544dd")),
        LEGENDARY("legendary", Color.valueOf("#ff9130")),
        DEVELOPER("developer", Color.valueOf("#000000"));

        private String jsonKey;
        private Color color;

        SetRarity(String jsonKey, Color color) {
            this.jsonKey = jsonKey;
            this.color = color;
        }

        @Override
        public String toString() {
            return "CharacterCustomizationData.SetRarity." + this.name() + "(jsonKey=" + this.getJsonKey() + ", color=" + this.getColor() + ")";
        }

        public String getJsonKey() {
            return jsonKey;
        }

        public Color getColor() {
            return color;
        }

        /**
         * Builds the key from the JSON key plus RarityName, so EPIC reads epicRarityName.
         */
        public String displayableName() {
            return TranslationManager.getTranslationBundle().get(this.jsonKey + "RarityName");
        }

        /**
         * Requires an exact JSON key match; unknown keys throw IllegalArgumentException.
         */
        public static SetRarity of(String jsonKey){
            for (SetRarity item : SetRarity.values()){
                if (item.jsonKey.equals(jsonKey)) return item;
            }
            throw new IllegalArgumentException("The SetRarity with key "+ jsonKey + " does not exist.");
        }

    }

}
