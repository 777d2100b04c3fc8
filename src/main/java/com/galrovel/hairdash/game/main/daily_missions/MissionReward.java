/*
 * Defines the rewards a daily mission can grant and turns each into a MissionRewardMessage. Static
 * factories build gem, chest or exclusive customization rewards. gather() on each reward fills
 * only its own field of the message builder, so the other fields keep Lombok's builder defaults of
 * zero or null. The customization reward looks up its element through the SkinsManager service
 * when gather() runs, not when the reward is built.
 */
package com.galrovel.hairdash.game.main.daily_missions;

import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

interface MissionReward {
    static GemsMissionReward gemsReward(int gemsWon) {
        return new GemsMissionReward(gemsWon);
    }

    static ChestMissionReward chestReward(int chestsWon) {
        return new ChestMissionReward(chestsWon);
    }

    /**
     * Arguments map, in order, to the character, setName and partType fields of the generated
     * all-args constructor.
     */
    static ExclusiveCustomizationMissionReward skinReward(CharacterCustomizationData.PlayerCharacter character, String set, CharacterCustomizationData.CharmingParts attachedPart) {
        return new ExclusiveCustomizationMissionReward(character, set, attachedPart);
    }

    /**
     * Builds the message describing what this reward grants; each implementation sets exactly one
     * message field.
     */
    MissionRewardMessage gather();

    @Getter
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor
    final class GemsMissionReward implements MissionReward {
        private final int gemsWon;

        @Override
        public MissionRewardMessage gather() {
            return MissionRewardMessage.builder()
                    .gemsWon(gemsWon)
                    .build();
        }
    }

    @Getter
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor
    final class ChestMissionReward implements MissionReward {
        private final int chestsWon;

        @Override
        public MissionRewardMessage gather() {
            return MissionRewardMessage.builder()
                    .chestsWon(chestsWon)
                    .build();
        }
    }

    @Getter
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor
    final class ExclusiveCustomizationMissionReward implements MissionReward {
        private final CharacterCustomizationData.PlayerCharacter character;
        private final String setName;
        private final CharacterCustomizationData.CharmingParts partType;

        @Override
        public MissionRewardMessage gather() {
            // The part is fetched from SkinsManager on every gather() call and is not cached, so
            // SkinsManager has to be available from ServiceProvider at that point.
            BaseCustomizationElement element = ServiceProvider.get(SkinsManager.class).getPart(character, setName, partType);
            return MissionRewardMessage.builder()
                    .customizationElement(element)
                    .build();
        }
    }
}
