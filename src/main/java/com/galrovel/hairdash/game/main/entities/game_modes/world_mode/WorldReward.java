/*
 * Describes the rewards a world level can grant and turns each one into a uniform
 * WorldRewardMessage through gather(). The static factories each build one of eight final
 * implementations. Each gather() sets only its own builder field, so the other fields keep Java
 * defaults (0, false, null), and callers can tell a reward's kind by which field is set;
 * WorldStarLevelRewards, for example, checks chestNumber > 0. All kinds except the customization
 * reward build their message from stored fields alone; that one looks up SkinsManager through
 * ServiceProvider on every gather, so the service must be registered first. Value-based equals and
 * hashCode let equal rewards match in collections.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.utilities.IntCouple;
import com.galrovel.hairdash.utilities.services.ServiceProvider;
import lombok.Builder;
import lombok.Value;

public interface WorldReward {

    static GemWorldReward gemReward(int gems) {
        return new GemWorldReward(gems);
    }

    static XpWorldReward xpReward(int xp) {
        return new XpWorldReward(xp);
    }

    static ChestWorldReward chestReward(int quantity) {
        return new ChestWorldReward(quantity);
    }

    static HordeModeReward hordeModeReward() {
        return new HordeModeReward();
    }

    static WeaponScrollReward weaponScrolls(int level, int amount) {
        return new WeaponScrollReward(level, amount);
    }

    static CoinWorldReward coinReward(int coin) {
        return new CoinWorldReward(coin);
    }

    static UnlockLevelReward unlockLevel() {
        return new UnlockLevelReward();
    }

    /**
     * The parameter order here (character, setName, partType) differs from the constructor's
     * (setName, partType, character); the factory reorders them, so callers of the constructor
     * must not reuse this order.
     */
    static ExclusiveCustomizationReward skinReward(CharacterCustomizationData.PlayerCharacter character, String setName, CharacterCustomizationData.CharmingParts partType) {
        return new ExclusiveCustomizationReward(setName, partType, character);
    }

    /**
     * Builds a fresh message on each call; only the field for this reward's kind is set, so
     * rewards can be merged by reading whichever field is non-default.
     */
    WorldRewardMessage gather();

    @Value
    @Builder
    final class WorldRewardMessage {
        int gemWon;
        int xpWon;
        int chestNumber;
        /**
         * Holds (level, amount) in that order, as WeaponScrollReward fills it; null for every
         * other reward kind.
         */
        IntCouple weaponScrolls;
        int coin;
        boolean hordeModeUnlocked;
        /**
         * True only in messages from UnlockLevelReward.
         */
        boolean unlockedNextLevel;
        /**
         * Set only by ExclusiveCustomizationReward, holding whatever SkinsManager returned; null
         * for every other kind.
         */
        BaseCustomizationElement customizationElement;
    }

    final class GemWorldReward implements WorldReward {
        private final int gems;

        public GemWorldReward(int gems) {
            this.gems = gems;
        }

        public int getGems() {
            return this.gems;
        }

        /**
         * Equality depends only on the gem count; instanceof matches only this class because the
         * class is final.
         */
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof GemWorldReward)) return false;
            final GemWorldReward other = (GemWorldReward) o;
            if (this.getGems() != other.getGems()) return false;
            return true;
        }

        /**
         * For gems = 3 this gives 1 * 59 + 3 = 62, so equal counts always hash alike.
         */
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getGems();
            return result;
        }

        public String toString() {
            return "WorldReward.GemWorldReward(gems=" + this.getGems() + ")";
        }

        @Override
        public WorldRewardMessage gather() {
            return WorldRewardMessage.builder()
                    .gemWon(gems)
                    .build();
        }
    }

    final class XpWorldReward implements WorldReward {
        private final int xp;

        public XpWorldReward(int xp) {
            this.xp = xp;
        }

        public int getXp() {
            return this.xp;
        }

        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward.XpWorldReward))
                return false;
            final com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward.XpWorldReward other = (com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward.XpWorldReward) o;
            if (this.getXp() != other.getXp()) return false;
            return true;
        }

        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getXp();
            return result;
        }

        public String toString() {
            return "WorldReward.XpWorldReward(xp=" + this.getXp() + ")";
        }

        @Override
        public WorldRewardMessage gather() {
            return WorldRewardMessage.builder()
                    .xpWon(xp)
                    .build();
        }
    }

    /**
     * Reported through chestNumber, which WorldStarLevelRewards.getSpecialReward uses to spot the
     * lucky box reward.
     */
    final class ChestWorldReward implements WorldReward {
        private final int quantity;

        public ChestWorldReward(int quantity) {
            this.quantity = quantity;
        }

        public int getQuantity() {
            return this.quantity;
        }

        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward.ChestWorldReward))
                return false;
            final com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward.ChestWorldReward other = (com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward.ChestWorldReward) o;
            if (this.getQuantity() != other.getQuantity()) return false;
            return true;
        }

        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getQuantity();
            return result;
        }

        public String toString() {
            return "WorldReward.ChestWorldReward(quantity=" + this.getQuantity() + ")";
        }

        @Override
        public WorldRewardMessage gather() {
            return WorldRewardMessage.builder()
                    .chestNumber(quantity)
                    .build();
        }
    }

    /**
     * Has no state, so any two instances are equal and every instance hashes to 1.
     */
    final class HordeModeReward implements WorldReward {
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward.HordeModeReward))
                return false;
            return true;
        }

        public int hashCode() {
            return 1;
        }

        public String toString() {
            return "WorldReward.HordeModeReward()";
        }

        @Override
        public WorldRewardMessage gather() {
            return WorldRewardMessage.builder()
                    .hordeModeUnlocked(true)
                    .build();
        }
    }

    /**
     * Level and amount both count for equality; swapping them gives a different reward.
     */
    final class WeaponScrollReward implements WorldReward {
        private final int level;
        private final int amount;

        public WeaponScrollReward(int level, int amount) {
            this.level = level;
            this.amount = amount;
        }

        public int getLevel() {
            return this.level;
        }

        public int getAmount() {
            return this.amount;
        }

        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward.WeaponScrollReward))
                return false;
            final com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward.WeaponScrollReward other = (com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward.WeaponScrollReward) o;
            if (this.getLevel() != other.getLevel()) return false;
            if (this.getAmount() != other.getAmount()) return false;
            return true;
        }

        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            // For level 1 and amount 5: (1 * 59 + 1) * 59 + 5 = 3545; int arithmetic wraps on
            // overflow, which only affects hash spread.
            result = result * PRIME + this.getLevel();
            result = result * PRIME + this.getAmount();
            return result;
        }

        public String toString() {
            return "WorldReward.WeaponScrollReward(level=" + this.getLevel() + ", amount=" + this.getAmount() + ")";
        }

        @Override
        public WorldRewardMessage gather() {
            return WorldRewardMessage.builder()
                    .weaponScrolls(IntCouple.of(level, amount))
                    .build();
        }
    }

    final class CoinWorldReward implements WorldReward {
        private final int coin;

        public CoinWorldReward(int coin) {
            this.coin = coin;
        }

        public int getCoin() {
            return this.coin;
        }

        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward.CoinWorldReward))
                return false;
            final com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward.CoinWorldReward other = (com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward.CoinWorldReward) o;
            if (this.getCoin() != other.getCoin()) return false;
            return true;
        }

        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getCoin();
            return result;
        }

        public String toString() {
            return "WorldReward.CoinWorldReward(coin=" + this.getCoin() + ")";
        }

        @Override
        public WorldRewardMessage gather() {
            return WorldRewardMessage.builder()
                    .coin(coin)
                    .build();
        }
    }

    /**
     * Stateless like HordeModeReward: all instances are equal and hash to 1.
     */
    final class UnlockLevelReward implements WorldReward {
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward.UnlockLevelReward))
                return false;
            return true;
        }

        public int hashCode() {
            return 1;
        }

        public String toString() {
            return "WorldReward.UnlockLevelReward()";
        }

        @Override
        public WorldRewardMessage gather() {
            return WorldRewardMessage.builder()
                    .unlockedNextLevel(true)
                    .build();
        }
    }

    /**
     * The identity of this reward is the triple set name, part type and character; the part object
     * itself is only resolved in gather().
     */
    final class ExclusiveCustomizationReward implements WorldReward {
        private final String setName;
        private final CharacterCustomizationData.CharmingParts partType;
        private final CharacterCustomizationData.PlayerCharacter character;

        public ExclusiveCustomizationReward(String setName, CharacterCustomizationData.CharmingParts partType, CharacterCustomizationData.PlayerCharacter character) {
            this.setName = setName;
            this.partType = partType;
            this.character = character;
        }

        public String getSetName() {
            return this.setName;
        }

        public CharacterCustomizationData.CharmingParts getPartType() {
            return this.partType;
        }

        public CharacterCustomizationData.PlayerCharacter getCharacter() {
            return this.character;
        }

        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward.ExclusiveCustomizationReward))
                return false;
            final com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward.ExclusiveCustomizationReward other = (com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward.ExclusiveCustomizationReward) o;
            final Object this$setName = this.getSetName();
            final Object other$setName = other.getSetName();
            // Each field is compared null-safely, so two rewards with the same null fields are
            // equal.
            if (this$setName == null ? other$setName != null : !this$setName.equals(other$setName)) return false;
            final Object this$partType = this.getPartType();
            final Object other$partType = other.getPartType();
            if (this$partType == null ? other$partType != null : !this$partType.equals(other$partType)) return false;
            final Object this$character = this.getCharacter();
            final Object other$character = other.getCharacter();
            if (this$character == null ? other$character != null : !this$character.equals(other$character))
                return false;
            return true;
        }

        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $setName = this.getSetName();
            // A null field adds 43 instead of calling hashCode, which keeps hashing null-safe and
            // consistent with equals.
            result = result * PRIME + ($setName == null ? 43 : $setName.hashCode());
            final Object $partType = this.getPartType();
            result = result * PRIME + ($partType == null ? 43 : $partType.hashCode());
            final Object $character = this.getCharacter();
            result = result * PRIME + ($character == null ? 43 : $character.hashCode());
            return result;
        }

        public String toString() {
            return "WorldReward.ExclusiveCustomizationReward(setName=" + this.getSetName() + ", partType=" + this.getPartType() + ", character=" + this.getCharacter() + ")";
        }

        @Override
        public WorldRewardMessage gather() {
            // The part is fetched from SkinsManager on every call rather than cached, so each
            // gather, including scans such as getSpecialReward, repeats the lookup.
            final BaseCustomizationElement part = ServiceProvider.get(SkinsManager.class).getPart(character, setName, partType);
            return WorldRewardMessage.builder()
                    .customizationElement(part)
                    .build();
        }
    }
}
