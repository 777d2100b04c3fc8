/*
 * Tracks progress toward the next reward, which is either a character set or an amount of gems,
 * and persists it through SetUnlockData. increaseProgress adds step to percent until it caps at
 * 100; consume then unlocks the armory, advances id, resets percent, and picks the next step and
 * reward. The first rewards come in order from prePickedSets, after which step and reward are
 * random. ongoingGems of -1 is the no-gems marker, and onLoad falls back to consume when the save
 * restores neither a gems amount nor a set.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.set_unlock;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.game.main.entities.player.customization.AttractiveSetPickerStrategy;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

public class SetUnlockManager implements SaveDataIOObserver {
    /**
     * Largest step that generateRandomStep can return.
     */
    static final int BIG_STEP = 20;
    private static final Logger log = Utility.debugLog(SetUnlockManager.class);

    /**
     * Index into prePickedSets of the current reward; it stops growing once it reaches
     * prePickedSets.size, which marks random mode.
     */
    private int id;

    private int ongoingGems;
    private CharacterSet ongoingSet;

    private int percent;
    private int step;

    @AllArgsConstructor(access = AccessLevel.PRIVATE)
    @Data
    @EqualsAndHashCode
    private static class SetSerizalizedData {
        private final String setName;
        private final String characterName;
        private final int step;
    }

    /**
     * Fixed opening rewards, taken in insertion order by id; index 0 matches the SetUnlockData
     * defaults.
     */
    private final Array<SetSerizalizedData> prePickedSets = new Array<>();

    public SetUnlockManager() {
        ongoingGems = -1;

        // initialize specific first step sets:
        prePickedSets.add(new SetSerizalizedData("paladin_steel", "CHARMING", 20));
        prePickedSets.add(new SetSerizalizedData("smoking", "CHARMING", 15));
    }

    public CharacterSet getOngoingSet() {
        return ongoingSet;
    }

    public int getOngoingGems() {
        return ongoingGems;
    }

    public int getPercent() {
        return percent;
    }

    public int getStep() {
        return step;
    }

    /**
     * Example with step 15: the seventh call gives 105, which is clamped to 100, so that call
     * returns true. Later calls keep returning true until consume resets percent.
     */
    public boolean increaseProgress() {
        percent += step;
        if (percent > 100) {
            percent = 100;
        }

        return percent == 100;
    }

    public void consume() {
        ServiceProvider.get(UserExperienceManager.class).unlockArmory();

        // if we haven't exceeded our pre picked sets yet:
        if (id < prePickedSets.size) {
            ++id;
        }

        percent = 0;
        // Example from a fresh state: id goes from 0 to 1, which is still below 2, so step becomes
        // 15 and the set is smoking; the next consume moves id to 2 and switches to a random step
        // and reward.
        step = id < prePickedSets.size ? prePickedSets.get(id).step : generateRandomStep();

        if (id >= prePickedSets.size) {
            // random(0, 2) is inclusive, so gems are chosen one time in three and a set otherwise.
            if (MathUtils.random(0, 2) == 0) {
                pickGemsReward();
            } else {
                pickSetReward();
            }
        } else {
            // we are in specific set picking mode
            SkinsManager skinsManager = ServiceProvider.get(SkinsManager.class);
            // Enum valueOf throws IllegalArgumentException if the stored character name is not a
            // PlayerCharacter constant.
            ongoingSet = skinsManager.getSet(CharacterCustomizationData.PlayerCharacter.valueOf(prePickedSets.get(id).characterName), prePickedSets.get(id).setName);
        }
    }

    private void pickSetReward() {
        ongoingGems = -1;
        ongoingSet = AttractiveSetPickerStrategy.pickCharacterSet();

        // When the picker returns no set, the reward falls back to gems.
        if (ongoingSet == null) {
            pickGemsReward();
        }
    }

    private void pickGemsReward() {
        ongoingSet = null;
        ongoingGems = MathUtils.randomBoolean() ? 100 : 150;
    }

    private static int generateRandomStep() {
        // The inclusive range holds 121 values: 0 to 50 (51 values) give 10, 51 to 100 (50 values)
        // give 15, and 101 to 120 (20 values) give BIG_STEP.
        int random = MathUtils.random(0, 120);
        if (random <= 50) {
            return 10;
        } else if (random <= 100) {
            return 15;
        } else {
            return BIG_STEP;
        }
    }

    @Override
    public void onLoad(SerializableSaveData data) {
        SetUnlockData d = (SetUnlockData) data;
        SkinsManager manager = ServiceProvider.get(SkinsManager.class);

        id = d.id;

        // A saved gems value other than -1 takes priority over any set name in the save.
        if(d.getOngoingGems() != -1){
            ongoingGems = d.getOngoingGems();
            ongoingSet = null;
        } else {
            ongoingGems = -1;
            ongoingSet = manager.getSet(CharacterCustomizationData.PlayerCharacter.valueOf(d.getSetCharacterName()), d.getSetName());
        }

        percent = d.percent;
        step = d.step;

        // Neither reward was restored, for example when getSet yields null for the saved name, so
        // a new reward is picked; this also calls unlockArmory and may advance id.
        if(ongoingSet  == null && ongoingGems == -1){
            consume();
        }

    }

    @Override
    public void onSave(SerializableSaveData data) {
        SetUnlockData d = (SetUnlockData) data;

        d.setId(id);
        d.setPercent(percent);
        d.setStep(step);

        // With neither reward present, the gems and set fields of data are left as they were.
        if(ongoingSet == null){
            if(ongoingGems == -1){
                return;
            }
            d.setOngoingGems(ongoingGems);
        } else {
            d.setSetName(ongoingSet.getName());
            d.setSetCharacterName(ongoingSet.getCharacter().name());
            d.setOngoingGems(-1);
        }
    }
}
