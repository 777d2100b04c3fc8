package com.galrovel.hairdash.game.main.entities.player.growth.village.training;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;

/**
 * Price of the next level (gold and fruits) above the train button. A price the player cannot
 * pay is shown in red, and the button is active only when both are covered and the training is
 * unlocked in the current chapter.
 */
class TrainingControlView extends VerticalGroup {

    private final Training training;
    private final boolean availableInChapter;
    private final ShadowLabel goldPriceLabel;
    private final ShadowLabel fruitsPriceLabel;
    private final CustomButton trainButton;
    private final HorizontalGroup pricesGroup;
    private int coins;
    private int fruits;

    /**
     * onBuy runs under the lock, through the strict touch listener of the whole view, and must
     * release it.
     */
    TrainingControlView(Training training, int currentChapter, Lock lock, HDSkin skin, Runnable onBuy) {
        this.training = training;
        this.availableInChapter = training.isAvailableForUnlock(currentChapter);

        goldPriceLabel = UIS.shadow(UIS.boldText50(String.valueOf(training.getCurrentGoldPrice()), Color.WHITE));
        fruitsPriceLabel = UIS.shadow(UIS.boldText50(String.valueOf(training.getCurrentFruitsPrice()), Color.WHITE));

        pricesGroup = Layouts.horizontalGroup(16,
                goldPriceLabel, Layouts.actor(skin, "Hd/UI/Icons/outlined_coin"),
                fruitsPriceLabel, Layouts.actor(skin, "Hd/UI/Icons/outlined_apple"));

        trainButton = UIS.yellowCasual(
                UIS.shadow(UIS.boldText70(TranslationManager.getTranslationBundle().get("trainButton"), Color.WHITE)),
                lock, onBuy);
        // The inner button only draws; the view's own listener runs onBuy once under the lock.
        trainButton.setTouchable(Touchable.disabled);
        Layouts.addStrictLockTouchdownListener(this, lock, onBuy);

        space(20);
        addActor(pricesGroup);
        addActor(Layouts.container(trainButton).size(383, 124));
        updateState();
    }

    void onGoldChanged(Integer newCoins) {
        coins = newCoins;
        updateState();
    }

    void onFruitsChanged(Integer newFruits) {
        fruits = newFruits;
        updateState();
    }

    void onGoldPriceChanged(int newPrice) {
        goldPriceLabel.setText(String.valueOf(newPrice));
        updateState();
    }

    void onFruitsPriceChanged(int newPrice) {
        fruitsPriceLabel.setText(String.valueOf(newPrice));
        updateState();
    }

    /**
     * Bumps the prices, which have just moved to the next level.
     */
    void onLevelUp() {
        pricesGroup.setTransform(true);
        pricesGroup.setOrigin(Align.center);
        pricesGroup.addAction(ActionBuilders.bouncyGrow(1.2f, 1f));
    }

    private void updateState() {
        boolean goldReady = coins >= training.getCurrentGoldPrice();
        boolean fruitsReady = fruits >= training.getCurrentFruitsPrice();
        goldPriceLabel.setColor(goldReady ? Color.WHITE : Color.RED);
        fruitsPriceLabel.setColor(fruitsReady ? Color.WHITE : Color.RED);

        boolean active = availableInChapter && goldReady && fruitsReady && !training.isMaxLevel();
        trainButton.setDisabled(!active);
        setTouchable(active ? Touchable.enabled : Touchable.disabled);
    }
}
