/*
 * Defines one reward type per day of the seven-day cycle, each turning into a
 * DailyLoginRewardMessage when gathered. Gems rise from 30 to 200 across the week; day 5 adds a
 * single customization part and day 6 adds three chests. Day 7 adds a whole character set. Days 5
 * and 7 look their item up through SkinsManager each time gather runs.
 */
package com.galrovel.hairdash.game.main.daily_login;

import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * gather is called once per consumed login, and the popup reads only the gems, chests, part and
 * set from the message it returns.
 */
interface DailyLoginReward {
    DailyLoginRewardMessage gather();

    /**
     * With no fields, Lombok's equals treats any two instances of the same class as equal.
     */
    @EqualsAndHashCode
    @ToString
    final class Day1Reward implements DailyLoginReward {
        @Override
        public DailyLoginRewardMessage gather() {
            return DailyLoginRewardMessage.builder().gemsWon(30).build();
        }
    }

    @EqualsAndHashCode
    @ToString
    final class Day2Reward implements DailyLoginReward {
        @Override
        public DailyLoginRewardMessage gather() {
            return DailyLoginRewardMessage.builder().gemsWon(60).build();
        }
    }

    @EqualsAndHashCode
    @ToString
    final class Day3Reward implements DailyLoginReward {
        @Override
        public DailyLoginRewardMessage gather() {
            return DailyLoginRewardMessage.builder().gemsWon(60).build();
        }
    }

    @EqualsAndHashCode
    @ToString
    final class Day4Reward implements DailyLoginReward {
        @Override
        public DailyLoginRewardMessage gather() {
            return DailyLoginRewardMessage.builder().gemsWon(60).build();
        }
    }

    /**
     * The part lookup runs on every gather, so SkinsManager must be registered with
     * ServiceProvider by then.
     */
    @EqualsAndHashCode
    @ToString
    final class Day5Reward implements DailyLoginReward {
        @Override
        public DailyLoginRewardMessage gather() {
            SkinsManager skinsManager = ServiceProvider.get(SkinsManager.class);
            BaseCustomizationElement awardedHat = skinsManager.getPart(CharacterCustomizationData.PlayerCharacter.CHARMING, "templar", CharacterCustomizationData.CharmingParts.CHEST);

            return DailyLoginRewardMessage.builder().gemsWon(100).part(awardedHat).build();
        }
    }

    @EqualsAndHashCode
    @ToString
    final class Day6Reward implements DailyLoginReward {
        @Override
        public DailyLoginRewardMessage gather() {
            return DailyLoginRewardMessage.builder().gemsWon(150).chestsWon(3).build();
        }
    }

    /**
     * The set's parts are each shown on their own unlock screen by the popup.
     */
    @EqualsAndHashCode
    @ToString
    final class Day7Reward implements DailyLoginReward {
        @Override
        public DailyLoginRewardMessage gather() {
            SkinsManager skinsManager = ServiceProvider.get(SkinsManager.class);
            CharacterSet awardedSet = skinsManager.getSet(CharacterCustomizationData.PlayerCharacter.FURY, "red");

            return DailyLoginRewardMessage.builder().gemsWon(200).set(awardedSet).build();
        }
    }
}
