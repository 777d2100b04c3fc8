/*
 * Bundles what the armory screen needs to open: an optional message, the character to show first,
 * the skins manager and the characters preview. Instances come only from the private builder, and
 * defaultOpen fills it with the manager's current character and no message, so the message falls
 * back to NULL_MESSAGE. ArmoryMessage carries an optional focused category and an optional
 * unlocked part, which decide the opening scenario in ArmoryResizable.show. The fields are
 * package-private finals that other classes in this package read directly, with no getters.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;

public class ArmoryParameters {
    /**
     * When created by defaultOpen this is NULL_MESSAGE rather than null, which
     * ArmoryResizable.show relies on when it dereferences it without a check.
     */
    final ArmoryMessage message;
    final CharacterCustomizationData.PlayerCharacter selectedCharacter;
    final SkinsManager skinsManager;
    final CharactersPreview charactersPreview;

    @Override
    public String toString() {
        return "ArmoryParameters(message=" + this.message + ", selectedCharacter=" + this.selectedCharacter + ", skinsManager=" + this.skinsManager + ", charactersPreview=" + this.charactersPreview + ")";
    }

    ArmoryParameters(ArmoryMessage message, CharacterCustomizationData.PlayerCharacter selectedCharacter, SkinsManager skinsManager, CharactersPreview charactersPreview) {
        this.message = message;
        this.selectedCharacter = selectedCharacter;
        this.skinsManager = skinsManager;
        this.charactersPreview = charactersPreview;
    }

    /**
     * Fallback used by build when message() was never called; it returns the shared empty message,
     * not null.
     */
    private static ArmoryMessage $default$message() {
        return ArmoryMessage.NULL_MESSAGE;
    }

    private static ArmoryParameters.ArmoryParametersBuilder builder() {
        return new ArmoryParameters.ArmoryParametersBuilder();
    }

    /**
     * Sets no message, so build substitutes NULL_MESSAGE and ArmoryResizable.show takes the plain
     * noScenario path on the manager's current character.
     */
    public static ArmoryParameters defaultOpen(CharactersPreview charactersPreview, SkinsManager skinsManager) {
        return builder().selectedCharacter(skinsManager.getCurrentCharacter()).skinsManager(skinsManager).charactersPreview(charactersPreview).build();
    }

    private static class ArmoryParametersBuilder {
        private CharactersPreview charactersPreview;
        /**
         * Records whether message() was called, so an explicit value, even null, is kept and only
         * an untouched builder gets the default.
         */
        private boolean messageSet;
        private ArmoryMessage messageValue;
        private CharacterCustomizationData.PlayerCharacter selectedCharacter;
        private SkinsManager skinsManager;

        ArmoryParametersBuilder() {
        }

        private ArmoryParametersBuilder charactersPreview(CharactersPreview charactersPreview) {
            this.charactersPreview = charactersPreview;
            return this;
        }

        private ArmoryParametersBuilder message(ArmoryMessage message) {
            this.messageValue = message;
            this.messageSet = true;
            return this;
        }

        private ArmoryParametersBuilder selectedCharacter(CharacterCustomizationData.PlayerCharacter selectedCharacter) {
            this.selectedCharacter = selectedCharacter;
            return this;
        }

        private ArmoryParametersBuilder skinsManager(SkinsManager skinsManager) {
            this.skinsManager = skinsManager;
            return this;
        }

        private ArmoryParameters build() {
            ArmoryMessage message = messageValue;
            // Example: defaultOpen never calls message(), so messageSet is false and message
            // becomes NULL_MESSAGE; calling message(m) would pass m through unchanged.
            if (!messageSet) message = ArmoryParameters.$default$message();
            return new ArmoryParameters(message, selectedCharacter, skinsManager, charactersPreview);
        }

        @Override
        public String toString() {
            return "ArmoryParameters.ArmoryParametersBuilder(message$value=" + this.messageValue + ", selectedCharacter=" + this.selectedCharacter + ", skinsManager=" + this.skinsManager + ", charactersPreview=" + this.charactersPreview + ")";
        }
    }

    public static class ArmoryMessage {
        /**
         * Built with neither setter called, so both of its fields are null; ArmoryResizable.show
         * treats it as "no message".
         */
        public static final ArmoryMessage NULL_MESSAGE = ArmoryMessage.builder().build();
        /**
         * Null means no category to focus; show only looks at it when unlockedPart is null.
         */
        final CharacterCustomizationData.CharmingParts focusedCategory;
        /**
         * Checked first by ArmoryResizable.show, so when both fields are set the unlock scenario
         * wins over the focus scenario.
         */
        final BaseCustomizationElement unlockedPart;

        @Override
        public String toString() {
            return "ArmoryParameters.ArmoryMessage(focusedCategory=" + this.focusedCategory + ", unlockedPart=" + this.unlockedPart + ")";
        }

        ArmoryMessage(CharacterCustomizationData.CharmingParts focusedCategory, BaseCustomizationElement unlockedPart) {
            this.focusedCategory = focusedCategory;
            this.unlockedPart = unlockedPart;
        }

        static ArmoryParameters.ArmoryMessage.ArmoryMessageBuilder builder() {
            return new ArmoryParameters.ArmoryMessage.ArmoryMessageBuilder();
        }

        private static CharacterCustomizationData.CharmingParts $default$focusedCategory() {
            return null;
        }

        private static BaseCustomizationElement $default$unlockedPart() {
            return null;
        }

        static class ArmoryMessageBuilder {
            /**
             * Each Set flag pairs with its Value field, the same way messageSet works in the outer
             * builder.
             */
            private boolean focusedCategorySet;
            private CharacterCustomizationData.CharmingParts focusedCategoryValue;
            private boolean unlockedPartSet;
            private BaseCustomizationElement unlockedPartValue;

            ArmoryMessageBuilder() {
            }

            ArmoryParameters.ArmoryMessage.ArmoryMessageBuilder focusedCategory(CharacterCustomizationData.CharmingParts focusedCategory) {
                this.focusedCategoryValue = focusedCategory;
                this.focusedCategorySet = true;
                return this;
            }

            ArmoryParameters.ArmoryMessage.ArmoryMessageBuilder unlockedPart(BaseCustomizationElement unlockedPart) {
                this.unlockedPartValue = unlockedPart;
                this.unlockedPartSet = true;
                return this;
            }

            /**
             * Any field whose setter was not called takes its default, which for both fields is
             * null.
             */
            ArmoryParameters.ArmoryMessage build() {
                CharacterCustomizationData.CharmingParts focusedCategory = focusedCategoryValue;
                if (!focusedCategorySet) focusedCategory = ArmoryParameters.ArmoryMessage.$default$focusedCategory();
                BaseCustomizationElement unlockedPart = unlockedPartValue;
                if (!unlockedPartSet) unlockedPart = ArmoryParameters.ArmoryMessage.$default$unlockedPart();
                return new ArmoryParameters.ArmoryMessage(focusedCategory, unlockedPart);
            }

            @Override
            public String toString() {
                return "ArmoryParameters.ArmoryMessage.ArmoryMessageBuilder(focusedCategory$value=" + this.focusedCategoryValue + ", unlockedPart$value=" + this.unlockedPartValue + ")";
            }
        }
    }

}
