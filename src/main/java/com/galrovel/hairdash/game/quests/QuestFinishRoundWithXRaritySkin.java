/*
 * Completes a quest when a round ends while the player's current skin has the chosen rarity.
 * Skin-change events and proxy updates refresh the hasRightRarity flag, and onRoundEnded copies
 * that flag into isCompleted. Completion therefore reflects the skin held when the round ends.
 * Amount and percent progress are always 0.
 */
package com.galrovel.hairdash.game.quests;

import com.galrovel.hairdash.game.main.entities.PlayerCouple;
import com.galrovel.hairdash.game.main.entities.PlayerSkin;
import com.galrovel.hairdash.utilities.manager.TranslationManager;

public class QuestFinishRoundWithXRaritySkin extends BaseQuest {

    private String name;
    private PlayerCouple.SkinRarity skinRarity;

    private boolean isCompleted;
    private boolean hasRightRarity;


    QuestFinishRoundWithXRaritySkin() {
    }

    QuestFinishRoundWithXRaritySkin(String name, PlayerCouple.SkinRarity skinRarity, boolean isCompleted) {
        this.name = name;
        this.skinRarity = skinRarity;
        this.isCompleted = isCompleted;
    }

    QuestFinishRoundWithXRaritySkin(String name, PlayerCouple.SkinRarity skinRarity) {
        this.name = name;
        this.skinRarity = skinRarity;

    }

    @Override
    public boolean onPlayerSkinChanged(PlayerSkin skin) {
        // Only records the match; completion is reported at round end, so this always returns
        // false.
        hasRightRarity = (skin.getRarity() == skinRarity);

        return false;
    }


    @Override
    public boolean onRoundEnded() {
        // Overwrites rather than accumulates, so a quest completed earlier becomes incomplete if a
        // later round ends with a different rarity.
        isCompleted = hasRightRarity;

        return isCompleted;
    }

    @Override
    public boolean onQuestUpdatedByProxy(QuestDataProxy proxy) {
        // Sets the flag from the proxy's current skin, so the match is known without waiting for a
        // skin-change event.
        hasRightRarity = (proxy.getCurrentPlayerSkin().getRarity() == skinRarity);
        return false;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isCompleted() {
        return isCompleted;
    }

    @Override
    public String getDescription() {
        // EPIC maps to 1, LEGENDARY keeps the starting 2, and any other rarity maps to 0; that
        // level is the only argument for "quest20".
        int level = 2;
        switch (skinRarity) {
            case EPIC:
                level = 1;
                break;
            case LEGENDARY:
                break;
            default:
                level = 0;
                break;
        }
        return TranslationManager.getTranslationBundle().format("quest20", level);
    }


    /**
     * Static copy of the description logic, working from a rarity alone.
     */
    public static String computeDescription(PlayerCouple.SkinRarity skinRarity) {
        int level = 2;
        switch (skinRarity) {
            case EPIC:
                level = 1;
                break;
            case LEGENDARY:
                break;
            default:
                level = 0;
                break;
        }
        return TranslationManager.getTranslationBundle().format("quest20", level);
    }


    @Override
    public float getAmountCompleted() {
        return 0;
    }

    @Override
    public float getPercentCompleted() {
        return 0;
    }


    @Override
    public void reset() {

    }
}
