/*
 * A scene2d row showing one level reward: the reward art with its level number, an "Unlocks in" XP
 * line, a wrapped description, and a blue purchase button with a checkmark stacked on it, all
 * under a dimming overlay. The row starts in the "later" state, and its owner switches it with
 * next() or unlocked(), which change only alphas, button visibility and the XP text. A successful
 * purchase forces a level up, reports the new gauge percent and level through onUnlock, shows a
 * level-up popup on the UI stage, and then rerenders the views after a short delay.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.I18NBundle;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.experience.LevelUpResizable;
import com.galrovel.hairdash.game.main.entities.player.experience.PlayerExperienceManager;
import com.galrovel.hairdash.game.main.entities.player.experience.PlayerLevelRewardBuilders;
import com.galrovel.hairdash.game.main.purchase.PurchaseSystemService;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class PlayerLevelView extends Stack {
    private final HorizontalGroup xpSection;
    /**
     * Kept so that next() can restore the label text after later() has replaced it with "?".
     */
    private final int remainingXP;
    private final CustomLabel remainingXPValueLabel;
    private final CustomButton unlockButton;
    /**
     * Its alpha sets how much the whole row is dimmed: 0.65 in the later state, 0.5 once unlocked
     * and 0 for the next level.
     */
    private final TextureActor fadeOutOverlay;
    /**
     * Shares one stack cell with the unlock button, so it shows in the button's place, and only
     * its alpha makes it visible.
     */
    private final Actor checkmark;

    PlayerLevelView(PlayerLevelRewardBuilders.PlayerLevelReward reward, int level, int remainingXP, BiConsumer<Float, Integer> onUnlock, Runnable rerenderViews, Lock lock) {
        PurchaseSystemService purchaseService = ServiceProvider.get(PurchaseSystemService.class);
        Skin skin = ServiceProvider.get(Skin.class);
        HDSkin hdSkin = ServiceProvider.get(HDSkin.class);
        I18NBundle bundle = TranslationManager.getTranslationBundle();

        Actor rewardView = reward.createView(hdSkin);
        CustomLabel levelIndicationLabel = UIS.semiBoldText40("Level " + level, UIS.GREYED_OUT_LABEL_COLOR);
        // Lowers the label's alpha on top of its greyed-out colour, so the level number reads
        // fainter than the rest of the text.
        levelIndicationLabel.getColor().a = 0.8f;
        TextureActor separationLine = Layouts.whiteSquare(skin, 6, 0f, ColorUtils.genColor("#3E382A"));
        CustomLabel remainingXPLabel = UIS.boldText40("Unlocks in:", UIS.GREYED_OUT_LABEL_COLOR);
        this.remainingXP = remainingXP;
        remainingXPValueLabel = UIS.boldText40(this.remainingXP + " XP", UIS.GREYED_OUT_LABEL_COLOR);
        xpSection = Layouts.horizontalGroup(10, remainingXPLabel, remainingXPValueLabel);
        CustomLabel description = UIS.regularText40(reward.getDescription(), UIS.GREYED_OUT_LABEL_COLOR);
        description.setWrap(true);
        description.setLineHeight(45);

        Stack descriptionContainer = new Stack(description);

        VerticalGroup contentGroup = Layouts.verticalGroup(50,
                new ScalableLabel("Unlock now", FontManager.getFnt("changa_semibold_60.fnt"), 50).color(UIS.BLUE_BUTTON_LABEL_COLOR),
                new ScalableLabel(purchaseService.getPriceFor(PurchaseSystemService.InAppPurchase.UNLOCK_LEVEL.getIdentifier(), "$0.99"), FontManager.getFnt("changa_semibold_60.fnt"), 50).color(UIS.BLUE_BUTTON_LABEL_COLOR));

        PlayerExperienceManager playerExperienceManager = ServiceProvider.get(PlayerExperienceManager.class);
        PlayerStats playerStats = ServiceProvider.get(PlayerStats.class);
        // The button press goes through the shared lock. The purchase gets lock::unlock as its
        // last callback, and the success path hands lock::unlock to the level-up popup instead.
        unlockButton = UIS.blue(Layouts.container(contentGroup).padTop(40f).padBottom(40f), lock,
                () -> purchaseService.purchase(PurchaseSystemService.InAppPurchase.UNLOCK_LEVEL.getIdentifier(), () -> {
                    // Level and percent are read before forceLevelUp, so analytics gets the level
                    // being bought and the progress made toward it. For example, a player at level
                    // 4 reports level 5, and reading after the level up would be off by one.
                    int beforePurchaseLevel = playerExperienceManager.getLevel();
                    float beforeUnlockPercent = playerExperienceManager.currentLevelPercentCompletionXP();
                    ServiceProvider.get(AnalyticsManager.class).onLevelBought(beforePurchaseLevel + 1, beforeUnlockPercent);
                    PlayerStats.PlayerStatXPEvolution playerXPEvolution = playerStats.forceLevelUp();
                    onUnlock.accept(playerXPEvolution.getFinalGaugePercent(), playerXPEvolution.getFinalLevel());
                    // These values are read after the level up, so they describe the new level.
                    // The progress is xp minus previousLevelXP, out of currentLevelXP minus
                    // previousLevelXP. With bounds 1000 and 1500 and 1200 XP, the popup gets 200
                    // of 500.
                    LevelUpResizable levelUpResizable = new LevelUpResizable(
                            playerExperienceManager.getRewardForLevel(playerExperienceManager.getLevel()),
                            playerExperienceManager.getLevel(),
                            playerExperienceManager.getXp() - playerExperienceManager.getPreviousLevelXP(),
                            playerExperienceManager.getCurrentLevelXP() - playerExperienceManager.getPreviousLevelXP(),
                            playerExperienceManager.isMaxLevel(),
                            lock::unlock);
                    ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(levelUpResizable);
                    // The rerender waits 0.1 seconds, and toFront runs after it so the popup stays
                    // last among its siblings and draws above whatever the rerender adds.
                    this.addAction(
                            Actions.sequence(
                                    Actions.delay(0.1f),
                                    Actions.run(() -> {
                                        rerenderViews.run();
                                        levelUpResizable.toFront();
                                    })));
                }, lock::unlock));
        checkmark = Layouts.scaleSize(Layouts.actor(hdSkin, "Hd/UI/Common/item_select_check").color(Color.LIME), 2f);
        Stack buttonContainer = new Stack(
                Layouts.container(unlockButton),
                Layouts.container(checkmark));
        // The background, content and overlay are added to this Stack in that order, and a Stack
        // draws its children in order. The overlay therefore covers and dims everything beneath
        // it.
        Actor propGradient = UIS.whiteSquareBkg(ColorUtils.genColor("#252219"));
        fadeOutOverlay = Layouts.whiteSquare(ColorUtils.genColor("#1C1914"));
        // Clicks pass through the overlay, so when the overlay is transparent it does not block
        // the unlock button under it.
        fadeOutOverlay.setTouchable(Touchable.disabled);

        Stack rewardContainer = new Stack();
        rewardContainer.add(Layouts.container(rewardView).bottom().padBottom(20));
        rewardContainer.add(Layouts.container(levelIndicationLabel).top().left().padLeft(0).padTop(8));

        Table textContainer = new Table();
        textContainer.top();
        textContainer.defaults().growX().left();
        textContainer.add(xpSection).padTop(10).row();
        textContainer.add(descriptionContainer).growY();

        Table tableContainer = new Table();
        tableContainer.left();
        // The reward column has a fixed width of 300 so the separator and text line up from row to
        // row.
        tableContainer.add(rewardContainer).growY().width(300f).left().padLeft(25f).padRight(25f);
        tableContainer.add(separationLine).growY().padRight(25f);
        tableContainer.add(textContainer).grow();
        tableContainer.add(buttonContainer).padRight(20f);
        add(propGradient);
        add(tableContainer);
        add(fadeOutOverlay);

        // Every new row starts dimmed, with its XP hidden as "?" and no button, until the owner
        // calls next() or unlocked().
        later();
    }

    /**
     * Leaves the XP section and its text as they were, and only hides the button, half-dims the
     * row and shows the checkmark.
     */
    void unlocked() {
        unlockButton.setVisible(false);
        fadeOutOverlay.getColor().a = 0.5f;
        checkmark.getColor().a = 1f;
    }

    /**
     * Restores the stored XP figure and shows the button with no dimming, which marks this row as
     * the one that can be bought now.
     */
    void next() {
        xpSection.getColor().a = 1f;
        remainingXPValueLabel.setText(remainingXP + " XP");
        unlockButton.setVisible(true);
        fadeOutOverlay.getColor().a = 0f;
        checkmark.getColor().a = 0f;
    }

    private void later() {
        xpSection.getColor().a = 1f;
        remainingXPValueLabel.setText("?");
        unlockButton.setVisible(false);
        fadeOutOverlay.getColor().a = 0.65f;
        checkmark.getColor().a = 0f;
    }
}
