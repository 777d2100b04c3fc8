/*
 * Builds the end-of-stage screen of the rogue mode as two panels in one popup. The first is a
 * pre-shop panel that reports the gold gathered in the stage and lets the player claim it or
 * double it through a rewarded video. The second is a shop panel selling two power-up cards, a
 * one-round card and a gold-for-video gift. Every element of both panels starts hidden and is
 * revealed by chains of scene2d actions linked by completion barriers, so each part appears only
 * after the part before it. One Lock is passed to every button and is taken and released around
 * the popup's entrance, ads, purchases and refreshes. Leaving the pre-shop reveals the shop, and
 * the continue button is the shop's exit.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.entities.home.CurrencyButtonController;
import com.galrovel.hairdash.game.main.entities.new_shop.ShopBuilder;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.passive_powerups.PowerUpComponent;
import com.galrovel.hairdash.utilities.AdService;
import com.galrovel.hairdash.utilities.BiCallback;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.Mutables;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.IncrementalCounterHd;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.scene2d.PopupStack;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.scene2d.showable.ShowableTable;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import static com.galrovel.hairdash.utilities.scene2d.ActionBuilders.bouncyGrowApparition;
import static com.galrovel.hairdash.utilities.scene2d.ActionBuilders.prepareBouncyGrowApparition;
import static com.galrovel.hairdash.utilities.scene2d.ActionBuilders.slide;
import static com.galrovel.hairdash.utilities.scene2d.ColorUtils.genColor;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.scaleSize;

/**
 * show() must be called for anything to animate: the first pre-shop steps wait on frameAppeared,
 * which only show() hits.
 */
class PowerUpShopView extends NonOpaqueResizable {
    /**
     * Fills its parent and overrides show() to hide the shop panel and start the popup's own show
     * animation.
     */
    private final ShowableTable rootTable;

    /**
     * Hit by show() after the root table is shown; the stage label and the earned-gold header wait
     * on it, and every later pre-shop step chains from them.
     */
    private final CompletionBarrierAction frameAppeared = new CompletionBarrierAction(1);
    /**
     * Hit when the pre-shop ends through either gold button; the shop's prompt label waits on it,
     * and every other shop element chains from that label.
     */
    private final CompletionBarrierAction shopAppearBarrier = new CompletionBarrierAction(1);
    /**
     * Counts paid refreshes in this shop; sent to analytics when the continue button is pressed.
     */
    private int nbRefreshes = 0;

    PowerUpShopView(PowerUpShopController.ShopParameter shopParameter) {
        // The view itself ignores touches while its children, the popup and its buttons, still
        // receive them.
        setTouchable(Touchable.childrenOnly);

        final PopupStack popupStack = new PopupStack();

        // Shared by every button of both panels, by the description popups and by the refresh and
        // purchase flows.
        Lock lock = new Lock();

        Stack s = createShop(shopParameter, popupStack, lock);

        // Runs when the pre-shop ends: the shop panel becomes visible, its reveal chain starts,
        // and the ftue observer is told the shop is on screen.
        Stack preShop = createPreShop(shopParameter, lock, () -> {
            s.setVisible(true);

            shopAppearBarrier.hit();

            shopParameter.getFtueObserver().onShopScreen();
        });
        // Taken before the view is shown, so it stays held through the popup's entrance until
        // popupStack.show calls lock::unlock.
        lock.lock();


        rootTable = new ShowableTable() {
            @Override
            public void show() {
                super.show();
                // Lays the table out while both panels are still visible; the shop panel is then
                // hidden until the pre-shop ends.
                validate();
                s.setVisible(false);

                popupStack.show(lock::unlock);
            }
        };
        rootTable.setFillParent(true);

        popupStack.fill();

        popupStack.add(Layouts.container(preShop).fill().pad(80f));
        popupStack.add(Layouts.container(s).fill().pad(80f));

        popupStack.addFancyHeader(TranslationManager.getTranslationBundle().get("stageCompletedHeader"));

        // Grows to fill the root table vertically with a fixed width of 1800.
        rootTable.add(popupStack).grow().width(1800);
        popupStack.padBottom(50f);

        addActor(rootTable);

        // The ftue observer hears about the pre-shop here, at construction, and about the shop
        // only when the pre-shop ends.
        shopParameter.getFtueObserver().onPreShopScreen(this);
    }

    /**
     * Reveal order: frameAppeared releases the stage label and earned header. The header releases
     * the counter box, and the counter releases the two gold buttons. The claim button's entrance
     * releases the currencies and the score. onEnd runs only when a gold button completes its
     * flow.
     */
    private Stack createPreShop(PowerUpShopController.ShopParameter shopParameter, Lock lock, Runnable onEnd) {
        HDSkin skin = ServiceProvider.get(HDSkin.class);

        Stack root = new Stack();
        RogueModeController.RogueData rogueData = shopParameter.getRogueData();


        // Shows the stage just finished, rogueStage - 1; with rogueStage 4 this header reads stage
        // 3, while the shop's continue button shows 4.
        CustomLabel stageLabel = UIS.boldText70(TranslationManager.getTranslationBundle().format("stageNumber", rogueData.rogueStage - 1),
                UIS.GREYED_OUT_LABEL_COLOR);
        CurrencyButtonController goldViewController = CurrencyButtonController.createGoldView(rogueData);
        CurrencyButtonController packedGemViewController = CurrencyButtonController.createPackedGemView(shopParameter.getPlayerStats());

        CustomLabel gold = UIS.boldText70(TranslationManager.getTranslationBundle().get("goldLabel"), UIS.GREYED_OUT_LABEL_COLOR);
        CustomLabel earnedLabel = UIS.boldText40(TranslationManager.getTranslationBundle().get("earnedLabel"), UIS.GREYED_OUT_LABEL_COLOR);

        TextureActor coin = Layouts.actor(skin, "Hd/UI/Icons/icon_img_coin_01");
        // The counter ends at the stage's gathered gold and counts for 0.3 seconds; it is started
        // only when that gold is positive.
        IncrementalCounterHd incrementalCounter = new IncrementalCounterHd(null, "x", "", UIS.LIGHT_YELLOW_TEXT_COLOR, Color.WHITE,
                Utility.nullConsumer());
        incrementalCounter.setEndValue(rogueData.getStageGoldGathered()).setDuration(0.3f);

        Actor darkBackground = UIS.darkBkg();

        // Both gold buttons end through this runnable. It combines onEnd, which reveals the shop,
        // with a 0.1-second slide of 50 to the left and a fade-out of the pre-shop. After that the
        // pre-shop is hidden and its currency views are unsubscribed.
        Runnable finalOnEnd = Utility.wrap(onEnd, () -> root.addAction(Actions.sequence(
                Actions.parallel(Actions.moveBy(-50f, 0, 0.1f, Interpolation.pow2Out), Actions.fadeOut(0.1f)),
                Actions.visible(false),
                Actions.run(() -> {
                    // Unsubscribing happens in the last step of the exit sequence, after the fade.
                    goldViewController.unsubscribe();
                    packedGemViewController.unsubscribe();
                })
        )));
        // Both gold buttons share the same end runnable and lock, so either one leaves the
        // pre-shop.
        Group doubleGold = createDoubleGoldButton(rogueData, finalOnEnd, lock);
        Group claimGold = createClaimGoldButton(rogueData, finalOnEnd, lock);
        Actor score = createScoreSection(shopParameter.getScore(), shopParameter.getBestScore());

        final VerticalGroup earnedGroup = Layouts.verticalGroup(-10, gold, earnedLabel);
        final HorizontalGroup incrementalElements = Layouts.horizontalGroup(60, coin, incrementalCounter);

        final Stack earned = new Stack();
        earned.add(darkBackground);
        earned.add(Layouts.container(incrementalElements).pad(30f, 46f, 30f, 46f));

        final HorizontalGroup buttons = Layouts.horizontalGroup(136, sizeGoldButton(doubleGold), sizeGoldButton(claimGold));

        Table leftContainer = new Table();
        leftContainer.add(earnedGroup).padBottom(40f).row();
        leftContainer.add(earned).padBottom(30f).row();
        leftContainer.add(buttons);

        VerticalGroup currenciesGroup = Layouts.verticalGroup(10, packedGemViewController, goldViewController);
        root.add(Layouts.container(stageLabel).top().padTop(50));
        root.add(layoutCurrencies(currenciesGroup));
        root.add(layoutScoreView(score));

        root.add(leftContainer);

        // Three stages of the pre-shop reveal. currenciesComplete is reached once the earned
        // header has slid in. buttonsComplete is hit when the gold counter finishes. scoreComplete
        // is reached once the claim button has grown in.
        final CompletionBarrierAction currenciesComplete = new CompletionBarrierAction(1);
        final CompletionBarrierAction buttonsComplete = new CompletionBarrierAction(1);
        final CompletionBarrierAction scoreComplete = new CompletionBarrierAction(1);

        // Initial set
        stageLabel.getColor().a = 0;
        // Starting alpha is zero so nothing shows before its turn in the chain; the button row is
        // kept invisible instead and turned visible by an action.
        goldViewController.getColor().a = 0;
        packedGemViewController.getColor().a = 0;
        score.getColor().a = 0;
        earnedGroup.getColor().a = 0;
        buttons.setVisible(false);

        // Prepared for their bouncy entrance, which waits on buttonsDoneAppearing.
        prepareBouncyGrowApparition(doubleGold);
        prepareBouncyGrowApparition(claimGold);

        earned.getColor().a = 0;

        // Stage Label
        stageLabel.addAction(Actions.sequence(
                frameAppeared.lock(),
                Actions.delay(0.2f),
                slide(stageLabel, 0, 50))
        );

        // Earned label group
        earnedGroup.addAction(Actions.sequence(
                frameAppeared.lock(),
                Actions.delay(0.5f),
                slide(earnedGroup, 0, 50),
                currenciesComplete
        ));

        // Gold earned element
        earned.addAction(Actions.sequence(
                currenciesComplete.lock(),
                Actions.delay(0.2f),
                slide(earned, 0, 50),
                Actions.delay(0.1f),
                Actions.run(() -> {
                    // With zero gold the counter is skipped and the barrier is hit at once;
                    // otherwise buttonsComplete is hit when the counter finishes. Without the else
                    // branch the gold buttons would never appear and the pre-shop could not be
                    // left.
                    if (rogueData.getStageGoldGathered() > 0) {
                        incrementalCounter.start(buttonsComplete::hit);
                    } else {
                        buttonsComplete.hit();
                    }
                })
        ));

        /** Buttons **/
        final CompletionBarrierAction buttonsDoneAppearing = new CompletionBarrierAction(1);

        // The row turns visible 0.2 seconds after the counter is done, then releases both buttons:
        // double grows at once and claim 0.1 seconds later.
        buttons.addAction(Actions.sequence(
                buttonsComplete.lock(),
                Actions.delay(0.2f),
                Actions.visible(true),
                buttonsDoneAppearing
        ));

        doubleGold.addAction(Actions.sequence(
                buttonsDoneAppearing.lock(),
                bouncyGrowApparition()
        ));

        // The claim button's entrance is the last button step; the two currency views and the
        // score wait on scoreComplete and slide in 0.2 seconds after it.
        claimGold.addAction(Actions.sequence(
                buttonsDoneAppearing.lock(),
                Actions.delay(0.1f),
                bouncyGrowApparition(),
                scoreComplete
        ));


        // Packed Gem currency
        packedGemViewController.addAction(Actions.sequence(
                scoreComplete.lock(),
                Actions.delay(0.2f),
                slide(packedGemViewController, 50, 0))
        );

        // Gold currency
        goldViewController.addAction(Actions.sequence(
                scoreComplete.lock(),
                Actions.delay(0.2f),
                slide(goldViewController, 50, 0))
        );

        // Score
        score.addAction(Actions.sequence(
                scoreComplete.lock(),
                Actions.delay(0.2f),
                slide(score, -50, 0))
        );


        return root;
    }

    /**
     * Restocks the shop after a refresh or after a second purchase. The buy counter returns to 2
     * and the two power-up cards are replaced by two drawn from items, not from the weighed
     * supplier used for the first stock. When refreshGold is true, the one-round card is also
     * replaced unless it was bought. The fresh barrier is hit once every new card is queued on it,
     * and the lock is released at the end.
     */
    void handleShopResult(int[] buyCounter, PowerUpShopController.ShopParameter shopParameter, Lock lock,
                          Function<Integer, Array<NewPowerUp>> items, BiConsumer<NewPowerUp, BiCallback> onBuy,
                          Cell<OneRoundItemView> cell, Supplier<NewPowerUp> oneRoundItem, BiConsumer<NewPowerUp, BiCallback> buy,
                          Boolean refreshGold) {
        // Reset so the next two purchases count from scratch; see onBuy in createShop.
        buyCounter[0] = 2;

        powerUpGroup.clear();
        final CompletionBarrierAction appearBarrier1 = new CompletionBarrierAction(1);
        createAndAddItems(shopParameter, lock, appearBarrier1, items, onBuy, 0);
        // A bought one-round card keeps its hidden, bought state; only an unbought one is swapped,
        // and only when refreshGold is true.
        if (refreshGold && !cell.getActor().bought) {
            cell.clearActor();
            // Its completion barrier is a new one that nothing waits on, since the elements
            // released by the first one-round card are already shown.
            cell.setActor(createOneRoundItemView(shopParameter, lock, oneRoundItem, buy, appearBarrier1, 2, new CompletionBarrierAction(1)));
        }
        // Hit after every new card has queued its entrance on this barrier; the cards then grow in
        // at 0 and 0.2 seconds and the one-round card at 0.4.
        appearBarrier1.hit();
        lock.unlock();
    }

    /**
     * Builds the shop panel. The initial cards come from weighedItems, the one-round card from
     * oneRoundItem and the gift from the gold RV item. shopAppearBarrier releases the prompt
     * label, and 0.2 seconds after it slides in, appearBarrier releases the cards and the gift.
     * The one-round card's entrance then reaches actionsBarrier, which brings in the currencies,
     * score, continue and refresh buttons.
     */
    private Stack createShop(PowerUpShopController.ShopParameter shopParameter, PopupStack popupStack, Lock lock) {
        CompletionBarrierAction appearBarrier = new CompletionBarrierAction(1);
        RogueModeController.RogueData rogueData = shopParameter.getRogueData();


        CurrencyButtonController goldViewController = CurrencyButtonController.createGoldView(rogueData);
        CurrencyButtonController packedGemViewController = CurrencyButtonController.createPackedGemView(shopParameter.getPlayerStats());

        Stack root = new Stack();

        Runnable onEnd = shopParameter.getEndOfTheShop();
        Function<Integer, Array<NewPowerUp>> items = shopParameter.getItems();
        Function<Integer, Array<NewPowerUp>> weighedItems = shopParameter.getWeighedItems();
        Supplier<NewPowerUp> oneRoundItem = shopParameter.getOneRoundItem();
        BiConsumer<NewPowerUp, BiCallback> buy = shopParameter.getBuy();
        PowerUpShopController.GoldVRGift goldVRItem = shopParameter.getGoldRVItem();

        // The shop's exit: unsubscribes both currency views, then hides the popup with the
        // end-of-shop runnable from the parameters as its completion.
        Runnable endShop = () -> {
            goldViewController.unsubscribe();
            packedGemViewController.unsubscribe();
            popupStack.hide(onEnd);
        };

        // Receives the current rogueStage, the stage the player continues to.
        CustomButton continueButton = createContinueButton(rogueData.rogueStage, lock, endShop);
        CustomLabel label = UIS.boldText50(TranslationManager.getTranslationBundle().get("buyAbilitiesPrompt"), UIS.GREYED_OUT_LABEL_COLOR);
        Actor score = createScoreSectionSmall(shopParameter.getScore(), shopParameter.getBestScore());
        CompletionBarrierAction actionsBarrier = new CompletionBarrierAction(1);

        Table center = new Table();
        center.defaults().uniformY().fillY();
        // Assigned before createAndAddItems, which adds cards to this field; handleShopResult
        // later clears and refills the same group.
        this.powerUpGroup = new HorizontalGroup().grow();

        // Filled only after the cell and card views exist, so onBuy and the refresh button can be
        // created first and still reach the restock logic.
        Mutables.MutableConsumer<Boolean> refreshLambda = new Mutables.MutableConsumer<>();

        // A one-element array so the lambdas can change it; holds how many purchases remain before
        // the shop restocks.
        int[] buyCounter = {2};

        BiConsumer<NewPowerUp, BiCallback> onBuy =
                (newPowerUp, simpleCallback) -> {
                    // With the counter at 2, the first purchase lowers it to 1 and then calls buy.
                    // With it at 1, the purchase is wrapped: on success only, the counter drops to
                    // 0 and refreshLambda runs with false. That restocks the power-up cards and
                    // leaves the one-round card.
                    if (buyCounter[0] == 1) {
                        buy.accept(newPowerUp, simpleCallback.onSuccessWrap(() -> {
                            buyCounter[0]--;
                            refreshLambda.accept(false);
                        }));
                    } else {
                        buyCounter[0]--;
                        buy.accept(newPowerUp, simpleCallback);
                    }
                };

        // Starts at index 0, so the two cards grow in 0 and 0.2 seconds after appearBarrier.
        createAndAddItems(shopParameter, lock, appearBarrier, weighedItems, onBuy, 0);
        center.add(powerUpGroup);

        // The one-round card's entrance releases the currencies, score, continue and refresh
        // buttons.
        OneRoundItemView oneRoundItemView = createOneRoundItemView(shopParameter, lock, oneRoundItem, buy, appearBarrier, 2, actionsBarrier);
        GoldVRItemView goldRVItemView = new GoldVRItemView(rogueData, goldVRItem, lock);
        // Passes true, so a paid refresh also swaps an unbought one-round card.
        CustomButton resetButton = createRefreshButton(() -> refreshLambda.accept(true), lock, shopParameter.getPlayerStats());

        // The cell is kept so handleShopResult can swap the one-round card in place.
        Cell<OneRoundItemView> cell = center.add(oneRoundItemView).padLeft(50);

        center.add(goldRVItemView).padLeft(50);

        root.add(Layouts.container(label).top().padTop(60));

        VerticalGroup group = Layouts.verticalGroup(10, packedGemViewController, goldViewController);

        root.add(layoutCurrencies(group));

        root.add(layoutScoreViewSmall(score));
        root.add(Layouts.container(continueButton).bottom().right());
        root.add(Layouts.container(resetButton).bottom().left());
        root.add(center.padTop(180f));

        // Built from the same state handleShopResult takes; only the refreshGold flag comes later,
        // through accept.
        refreshLambda.add(new ShopCreatedConsumer(this, buyCounter, shopParameter, lock, items, onBuy, cell, oneRoundItem, buy));

        /* Init */

        label.getColor().a = 0;
        // The gift grows in 0.6 seconds after appearBarrier, after the cards at 0, 0.2 and 0.4
        // seconds.
        prepareBouncyGrowApparition(goldRVItemView);
        goldViewController.getColor().a = 0;
        packedGemViewController.getColor().a = 0;
        score.getColor().a = 0;

        // Both bottom buttons grow in after actionsBarrier. Continue triggers the HUD appearance,
        // then grows after 0.5 seconds; refresh grows after 0.2 seconds.
        prepareBouncyGrowApparition(continueButton);
        prepareBouncyGrowApparition(resetButton);

        // Panel Apparition
        label.addAction(Actions.sequence(
                shopAppearBarrier.lock(),
                Actions.delay(0.2f),
                slide(label, 0, 50),
                Actions.delay(0.2f),
                appearBarrier));

        // Gold Gift video ad.
        goldRVItemView.addAction(Actions.sequence(
                appearBarrier.lock(),
                Actions.delay(0.6f),
                bouncyGrowApparition())
        );

        // Gold Currency
        goldViewController.addAction(Actions.sequence(
                actionsBarrier.lock(),
                slide(goldViewController, 50, 0))
        );

        // Packed Gem Currency
        packedGemViewController.addAction(Actions.sequence(
                actionsBarrier.lock(),
                slide(packedGemViewController, 50, 0))
        );

        // Score
        score.addAction(Actions.sequence(
                actionsBarrier.lock(),
                slide(score, -50, 0))
        );

        // Apparition of continue button
        continueButton.addAction(Actions.sequence(
                actionsBarrier.lock(),
                Actions.run(() -> shopParameter.getTriggerHUDAppearance().run()),
                Actions.delay(0.5f),
                bouncyGrowApparition())
        );

        resetButton.addAction(Actions.sequence(
                actionsBarrier.lock(),
                Actions.delay(0.2f),
                bouncyGrowApparition()));


        return root;
    }

    /**
     * Draws a new item from oneRoundItem on each call. The card waits on appearBarrier, then
     * nbItems times 0.2 seconds (0.4 for 2), grows in, and reaches gemsCurrencyBarrier, which
     * releases whatever waits on it.
     */
    private static OneRoundItemView createOneRoundItemView(PowerUpShopController.ShopParameter shopParameter,
                                                           Lock lock,
                                                           Supplier<NewPowerUp> oneRoundItem,
                                                           BiConsumer<NewPowerUp, BiCallback> simpleCallback,
                                                           CompletionBarrierAction appearBarrier,
                                                           int nbItems, CompletionBarrierAction gemsCurrencyBarrier) {
        NewPowerUp apply = oneRoundItem.get();
        OneRoundItemView oneRoundItemView = new OneRoundItemView(apply, lock, simpleCallback, shopParameter.getGoldSupplier());

        prepareBouncyGrowApparition(oneRoundItemView);
        oneRoundItemView.addAction(Actions.sequence(
                appearBarrier.lock(),
                Actions.delay(nbItems * 0.2f),
                bouncyGrowApparition(),
                gemsCurrencyBarrier
        ));
        return oneRoundItemView;
    }

    /**
     * Large score block for the pre-shop: score above best, each shown as a label over its value.
     */
    private static Actor createScoreSection(int score, int bestScore) {
        CustomLabel scoreLabel = UIS.boldText70(TranslationManager.getTranslationBundle().get("scoreLabel"), UIS.ORANGE_LABEL_COLOR);
        CustomLabel scoreValue = UIS.semiBoldText60(String.valueOf(score), UIS.BEIGE_LABEL_COLOR);

        CustomLabel bestLabel = UIS.boldText70(TranslationManager.getTranslationBundle().get("bestLabel"), genColor("877862"));
        CustomLabel bestValue = UIS.semiBoldText60(String.valueOf(bestScore), genColor("d1af70"));

        VerticalGroup scoreGroup = new VerticalGroup();
        scoreGroup.addActor(scoreLabel);
        scoreGroup.addActor(scoreValue);

        VerticalGroup bestGroup = new VerticalGroup();
        bestGroup.addActor(bestLabel);
        bestGroup.addActor(bestValue);

        VerticalGroup groups = new VerticalGroup().space(20f);
        groups.addActor(scoreGroup);
        groups.addActor(bestGroup);
        return groups;
    }

    /**
     * Smaller variant for the shop: smaller fonts, with the score and best blocks side by side 50
     * apart.
     */
    private static Actor createScoreSectionSmall(int score, int bestScore) {
        CustomLabel scoreLabel = UIS.boldText50(TranslationManager.getTranslationBundle().get("scoreLabel"), UIS.ORANGE_LABEL_COLOR);
        CustomLabel scoreValue = UIS.semiBoldText40(String.valueOf(score), UIS.BEIGE_LABEL_COLOR);

        CustomLabel bestLabel = UIS.boldText50(TranslationManager.getTranslationBundle().get("bestLabel"), genColor("877862"));
        CustomLabel bestValue = UIS.semiBoldText40(String.valueOf(bestScore), genColor("d1af70"));

        VerticalGroup scoreGroup = new VerticalGroup();
        scoreGroup.addActor(scoreLabel);
        scoreGroup.addActor(scoreValue);

        VerticalGroup bestGroup = new VerticalGroup();
        bestGroup.addActor(bestLabel);
        bestGroup.addActor(bestValue);

        HorizontalGroup groups = new HorizontalGroup().space(50f);
        groups.addActor(scoreGroup);
        groups.addActor(bestGroup);
        return groups;
    }

    /**
     * @return the new base index
     */
    private int createAndAddItems(PowerUpShopController.ShopParameter shopParameter, Lock lock,
                                  CompletionBarrierAction appearBarrier,
                                  Function<Integer, Array<NewPowerUp>> items,
                                  BiConsumer<NewPowerUp, BiCallback> simpleCallback, int indexItem) {
        // Always asks for two items. Each card waits on appearBarrier plus its index times 0.2
        // seconds, so from indexItem 0 they appear at 0 and 0.2 seconds and the returned index is
        // 2.
        Array<NewPowerUp> apply = items.apply(2);

        int i = indexItem;

        for (NewPowerUp newPowerUp : apply) {
            ShopItemView shopItemView = new ShopItemView(newPowerUp, lock, simpleCallback, shopParameter.getGoldSupplier());
            // Cards are appended to powerUpGroup, so a restock clears the group before calling
            // this.
            this.powerUpGroup.addActor(shopItemView);

            prepareBouncyGrowApparition(shopItemView);
            shopItemView.addAction(Actions.sequence(
                    appearBarrier.lock(),
                    Actions.delay(i * 0.2f),
                    bouncyGrowApparition()));

            i++;
        }

        return i;
    }

    /**
     * The row of power-up cards; set in createShop before any card is added and cleared by
     * handleShopResult.
     */
    private HorizontalGroup powerUpGroup;

    private static Container<Actor> layoutCurrencies(Actor actor) {
        // Places the currency views at the top right of their stack layer.
        return Layouts.container(actor).top().padBottom(20).padTop(10).right();
    }

    private static Actor layoutScoreView(Actor actor) {
        return Layouts.container(actor).top().padBottom(20).padLeft(50).left();
    }

    private static Actor layoutScoreViewSmall(Actor actor) {
        // The negative top padding lifts the small score block 30 above the container's top edge.
        return Layouts.container(actor).top().padBottom(20).padTop(-30).left();
    }

    /**
     * The label shows the next stage, reword. Analytics gets the finished stage, reword - 1, with
     * the number of paid refreshes made in this shop.
     */
    private CustomButton createContinueButton(int reword, Lock lock, Runnable onEnd) {
        CustomLabel label = UIS.boldText40(TranslationManager.getTranslationBundle().format("stageNumber", reword), UIS.GREEN_BUTTON_LABEL_COLOR);
        TextureActor textureActor = Layouts.actor(ServiceProvider.get(HDSkin.class), "Hd/UI/Icons/bottom_icon_resume")
                .color(UIS.GREEN_BUTTON_LABEL_COLOR);

        Layouts.scaleSize(textureActor, 0.7f);

        HorizontalGroup horizontalGroup = Layouts.horizontalGroup(10, label, textureActor);

        return UIS.green(horizontalGroup, lock, () -> {
            AnalyticsManager analyticsManager = ServiceProvider.get(AnalyticsManager.class);
            analyticsManager.onLeftRogueShop(reword - 1, this.nbRefreshes);
            onEnd.run();
        });
    }

    /**
     * Each refresh costs a fixed 5, read and written through the golds of PlayerStats; the label
     * shows the same 5.
     */
    private CustomButton createRefreshButton(Runnable refresh, final Lock lock,
                                             final PlayerStats playerStats) {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        Actor resetAction = scaleSize(Layouts.actor(skin, "Hd/UI/Icons/btnIconReset"), 0.9f);
        resetAction.setColor(UIS.PURPLE_BUTTON_LABEL_COLOR);
        CustomLabel nb = UIS.boldText50(String.valueOf(5), UIS.PURPLE_BUTTON_LABEL_COLOR);
        Actor gemIcon = scaleSize(Layouts.actor(skin, "Hd/UI/Common/icon_gem"), 0.5f);

        HorizontalGroup buttonContent = Layouts.horizontalGroup(0,
                Layouts.container(resetAction).padRight(8),
                gemIcon,
                Layouts.container(nb).padRight(10));

        return UIS.purple(buttonContent,
                lock, () -> {

                    // Taken at once so other lock-guarded input waits. With too little balance,
                    // the store opens and the lock is released only when it closes. On the paid
                    // path the lock stays held here; handleShopResult ends with an unlock.
                    lock.lock();
                    final AnalyticsManager analyticsManager = ServiceProvider.get(AnalyticsManager.class);

                    // For example, with 4 the store opens and nothing is charged; with 5 the
                    // balance becomes 0, the refresh is counted and the shop restocks.
                    if (playerStats.getGolds() < 5) {
                        analyticsManager.onShopOpenedBecauseNoMoney("rogueRefresh");
                        analyticsManager.onScreenChanged("Shop");
                        ServiceProvider.get(HighResolutionStage.class).addResizable(ShopBuilder.createShop(playerStats, () -> {
                            analyticsManager.onScreenChanged("WorldInGame");
                            lock.unlock();
                        }, 0, Utility.nullConsumer()));
                        return;
                    }

                    analyticsManager.onRogueShopRefreshed(5);
                    playerStats.setGolds(playerStats.getGolds() - 5);
                    this.nbRefreshes++;
                    refresh.run();
                });
    }

    /**
     * Fills a fixed 500 by 140 container so both gold buttons have the same size.
     */
    private static Container<Actor> sizeGoldButton(Actor button) {
        return Layouts.container(button).fill().size(500, 140);
    }

    /**
     * Plays a rewarded video. On reward, the stage gold is doubled before computeEndStageGameGold
     * runs, analytics gets the undoubled amount, and the pre-shop ends. On the other callback only
     * the lock is released, and the player stays on the pre-shop.
     */
    private static Group createDoubleGoldButton(RogueModeController.RogueData rogueData, Runnable onEnd, Lock lock) {
        return UIS.purple(Layouts.horizontalGroup(10, Layouts.actor(ServiceProvider.get(HDSkin.class), "Hd/UI/Chest/icon_video_ad_trimmed")
                        .color(UIS.PURPLE_BUTTON_LABEL_COLOR),
                UIS.boldText70("x2", UIS.PURPLE_BUTTON_LABEL_COLOR)), lock, () -> {
            ServiceProvider.get(AdService.class).showRewardedVideoWithResizable(() -> {
                int previousValue = rogueData.getStageGoldGathered();

                rogueData.doubleStageGatheredGold();

                rogueData.computeEndStageGameGold();

                ServiceProvider.get(AnalyticsManager.class).onRogueGoldDoubledThroughAd(previousValue, rogueData.rogueStage - 1);

                onEnd.run();
                lock.unlock();
            }, lock::unlock);
        });
    }

    /**
     * Keeps the gathered gold as it is: computes the end-of-stage gold, ends the pre-shop and
     * releases the lock.
     */
    private static Group createClaimGoldButton(RogueModeController.RogueData rogueData, Runnable onEnd, Lock lock) {
        Actor claimLabel = UIS.boldText70(TranslationManager.getTranslationBundle().get("claimButton"), UIS.BROWN_BUTTON_LABEL_COLOR);

        return UIS.brown(Layouts.container(claimLabel).padBottom(-5), lock, () -> {
            rogueData.computeEndStageGameGold();
            onEnd.run();
            lock.unlock();
        });
    }

    /**
     * Starts the whole sequence. The root table's show hides the shop and starts the popup
     * animation, then frameAppeared releases the pre-shop chain.
     */
    @Override
    public void show() {
        super.show();

        this.rootTable.show();

        frameAppeared.hit();
    }

    /**
     * Gift card whose video button adds the gift's gold to the run. After a reward, all its
     * content is hidden and it stops taking touches, so it pays out once per shop.
     */
    static class GoldVRItemView extends Stack {
        private final Actor icon;
        private final Actor button;
        private final CustomLabel price;
        private final Actor secondLine;

        GoldVRItemView(RogueModeController.RogueData rogueData, PowerUpShopController.GoldVRGift goldVRGift, Lock lock) {
            final Color yellowColor = UIS.LIGHT_YELLOW_TEXT_COLOR;
            TextureActor coinIcon = Layouts.actor(ServiceProvider.get(HDSkin.class), "Hd/UI/Icons/icon_img_coin_01");
            icon = Layouts.scaleSize(coinIcon, 0.8f);

            this.button = createBuyButton(rogueData, goldVRGift, lock);

            // Shows the gift amount with a plus sign, for example +50 for an amount of 50.
            price = UIS.boldText40("+" + goldVRGift.getGoldAmount(), yellowColor);
            secondLine = UIS.boldText40(TranslationManager.getTranslationBundle().get("coinsLabel"), yellowColor);
            price.setAlignment(Align.center);

            // we compute the icon
            Stack iconStack = new Stack();
            iconStack.add(Layouts.actor(ServiceProvider.get(HDSkin.class), "Hd/UI/Common/icon_background"));
            iconStack.add(icon);

            Table table = new Table();
            table.add(price).row();
            table.add(secondLine).padTop(10).row();
            table.add(iconStack).expandY().bottom().colspan(2);

            Table buyTable = new Table();
            buyTable.defaults().growX();
            buyTable.add(table).padBottom(50).growY().row();
            buyTable.add(button).size(240, 120).bottom().row();

            add(Layouts.container(buyTable).width(300).fill());
        }

        private Actor createBuyButton(RogueModeController.RogueData rogueData, PowerUpShopController.GoldVRGift goldVRGift, Lock lock) {
            TextureActor tvView = Layouts.actor(ServiceProvider.get(HDSkin.class), "Hd/UI/Chest/icon_video_ad");
            tvView.setColor(ColorConstants.FONT_YELLOW_1);

            return UIS.purple(tvView, lock, createBuyListener(rogueData, lock, goldVRGift));
        }

        /**
         * Locks before the ad, and both callbacks unlock. The amount passed by showAd is added
         * through shopGoldBonus, and analytics gets the game gold from before that bonus.
         */
        private Runnable createBuyListener(RogueModeController.RogueData rogueData, Lock lock, PowerUpShopController.GoldVRGift goldVRGift) {
            return () -> {
                lock.lock();
                goldVRGift.showAd(gold -> {
                    int golds = rogueData.getGameGolds();

                    rogueData.shopGoldBonus(gold);

                    ServiceProvider.get(AnalyticsManager.class).onRogueExtraGoldThroughAd(golds, rogueData.rogueStage - 1);

                    icon.setVisible(false);
                    button.setVisible(false);
                    price.setVisible(false);
                    secondLine.setVisible(false);
                    setTouchable(Touchable.disabled);
                    lock.unlock();
                }, lock::unlock);
            };
        }
    }


    /**
     * Description popup for a card: the icon at double scale beside a wrapped description, titled
     * with the item's name. Any touch on the popup releases the lock and removes the popup.
     */
    private static PopupResizable createDescriptionResizable(NewPowerUp state, Lock lock) {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        PopupResizable popup = new PopupResizable();

        Actor icon = state.icon();
        final String title = state.name();
        final CustomLabel desc = UIS.semiBoldText60(state.description(), UIS.BEIGE_LABEL_COLOR);
        int descPadLeft = 20;
        float lineHeight = 65f;
        desc.setLineHeight(lineHeight);
        // markupEnabled is set on the font's data, which every label drawing with that same font
        // shares, not only this description.
        desc.getStyle().font.getData().markupEnabled = true;
        desc.setWrap(true);

        Table content = new Table();
        content.padRight(50).padTop(100).padBottom(100);
        content.add(scaleSize(icon, 2f)).padRight(descPadLeft).padLeft(descPadLeft);
        content.add(desc).grow();

        popup.layoutWidth(1400);
        popup.add(content);
        popup.addFancyHeader(title);
        popup.addShowAnimation(Utility.nullRunnable());

        // Only releases the lock; the popup is opened through addStrictLockTouchdownListener on
        // the card icon with the same lock.
        Layouts.addTouchdownListener(popup, () -> {
            lock.unlock();
            popup.remove();
        });

        return popup;
    }

    /**
     * Power-up card: background, icon and frame stacked under name, type and level, with a price
     * button below. A bought card keeps its place in the row but shows nothing and ignores
     * touches.
     */
    static class ShopItemView extends Stack {
        private final Actor icon;
        private final Actor frame;
        private final Actor button;
        private final CustomLabel name;
        private final CustomLabel type;
        private final CustomLabel level;

        ShopItemView(NewPowerUp state, Lock lock, BiConsumer<NewPowerUp, BiCallback> buyListener, Supplier<Integer> gold) {
            HDSkin skin = ServiceProvider.get(HDSkin.class);

            this.icon = state.shopIcon();
            this.frame = state.shopFrame();

            this.button = createBuyButton(state, lock, buyListener, gold);

            final Color yellowColor = UIS.LIGHT_YELLOW_TEXT_COLOR;

            // A quantity above 1 is appended, so quantity 3 gives the name followed by x3; the
            // level text is empty for a level of 0 or below.
            this.name = UIS.boldText40(state.name() + (state.quantity() > 1 ? " x" + state.quantity() : ""), yellowColor);
            this.type = UIS.semiBoldText40(state.type().displayableName(), yellowColor);
            this.level = UIS.semiBoldText40(state.level() > 0 ? "lv " + state.level() : "", yellowColor);

            this.name.setAlignment(Align.center);
            this.type.setAlignment(Align.center);
            this.level.setAlignment(Align.center);

            Stack icon = new Stack();
            icon.add(Layouts.container(state.shopBackground()));
            icon.add(Layouts.container(this.icon));
            icon.add(frame);

            Table desc = new Table();
            desc.add(icon).padTop(30).size(200, 210).colspan(2);

            addListenerToIcon(state, desc, lock);

            Table bottomTable = new Table();
            bottomTable.bottom();
            bottomTable.defaults().growX();
            bottomTable.add(this.name).growX().colspan(2).padBottom(10).row();
            bottomTable.add(this.type).growX();
            // The level cell is added only for a positive level; otherwise the row ends right
            // after the type.
            if (state.level() > 0) {
                bottomTable.add(this.level).right().row();
            } else {
                bottomTable.row();
            }
            bottomTable.add(desc).growX().padBottom(30).colspan(2).row();
            bottomTable.add(this.button).colspan(2).size(240, 120).row();

            add(Layouts.container(bottomTable).width(300));
        }

        private void addListenerToIcon(NewPowerUp state, Actor desc, Lock lock) {
            Layouts.addStrictLockTouchdownListener(desc, lock, () -> {
                PopupResizable descriptionResizable = createDescriptionResizable(state, lock);
                ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(descriptionResizable);
            });
        }

        private Actor createBuyButton(NewPowerUp state, Lock lock, BiConsumer<NewPowerUp, BiCallback> buyListener, Supplier<Integer> gold) {
            CustomLabel priceLabel = UIS.boldText50(state.price() + "", ColorConstants.FONT_YELLOW_1);
            TextureActor goldIcon = Layouts.actor(ServiceProvider.get(HDSkin.class), "Hd/UI/Common/status_icon_coin");

            Table buttonTable = new Table();
            buttonTable.defaults().grow();
            buttonTable.add(goldIcon).left();
            buttonTable.add(priceLabel).right();

            CustomButton purple = UIS.brown(buttonTable, lock, createBuyListener(lock, state, buyListener));

            // Every cell of the button grows, so the coin icon sits left and the price right.
            for (Cell cell : purple.getCells()) {
                cell.grow();
            }

            // Checked on every frame: the button looks disabled while the gold supplier returns
            // less than the price, and looks enabled again once it does not.
            purple.addAction(Actions.forever(Actions.run(() -> {
                if (gold.get() < state.price()) {
                    purple.setVisualDisabled(true);
                } else {
                    purple.setVisualDisabled(false);
                }
            })));


            return purple;
        }

        /**
         * Releases the lock before handing the purchase to buyListener; only a successful purchase
         * hides the card's content and disables its touches.
         */
        private Runnable createBuyListener(Lock lock, NewPowerUp state, BiConsumer<NewPowerUp, BiCallback> buyListener) {
            return () -> {
                lock.unlock();
                buyListener.accept(state, BiCallback.onSuccess(() -> {
                    icon.setVisible(false);
                    frame.setVisible(false);
                    button.setVisible(false);
                    name.setVisible(false);
                    type.setVisible(false);
                    level.setVisible(false);
                    setTouchable(Touchable.disabled);
                }));
            };
        }
    }

    /**
     * One-round card: like the power-up card, but with an orange name banner and the one-round
     * type label, and no quantity or level.
     */
    static class OneRoundItemView extends Stack {
        private final Actor icon;
        private final Actor frame;
        private final Actor button;
        private final CustomLabel type;
        private final Stack name;
        /**
         * Set only in the buy success callback; handleShopResult reads it to keep a bought card
         * through a refresh.
         */
        private boolean bought;

        OneRoundItemView(NewPowerUp state, Lock lock, BiConsumer<NewPowerUp, BiCallback> buyListener, Supplier<Integer> gold) {
            HDSkin skin = ServiceProvider.get(HDSkin.class);

            this.icon = state.shopIcon();
            this.frame = state.shopFrame();

            this.button = createBuyButton(state, lock, buyListener, gold);

            final Color yellowColor = UIS.LIGHT_YELLOW_TEXT_COLOR;

            final CustomLabel name = UIS.boldText40(state.name(), yellowColor);
            this.type = UIS.semiBoldText40(PowerUpComponent.PowerUpType.ONE_ROUND.displayableName(), yellowColor);
            final Actor orangeLabel = UIS.orangeLabel();

            this.name = new Stack();
            this.name.add(orangeLabel);

            this.name.add(Layouts.container(name).pad(2, 50, 7, 50));

            name.setAlignment(Align.center);
            this.type.setAlignment(Align.center);

            Stack icon = new Stack();
            icon.add(Layouts.container(state.shopBackground()));
            icon.add(Layouts.container(this.icon));
            icon.add(frame);

            Table desc = new Table();
            desc.add(icon).padTop(30).size(200, 210).colspan(2);

            addListenerToIcon(state, desc, lock);

            Table bottomTable = new Table();
            bottomTable.bottom();
            bottomTable.defaults().growX();
            bottomTable.add(this.name).growX().row();
            bottomTable.add(this.type).growX().row();
            bottomTable.add(desc).padBottom(30).row();
            bottomTable.add(this.button).size(240, 120).row();

            add(Layouts.container(bottomTable).width(300));
        }

        private void addListenerToIcon(NewPowerUp state, Actor desc, Lock lock) {
            Layouts.addStrictLockTouchdownListener(desc, lock, () -> {
                PopupResizable descriptionResizable = createDescriptionResizable(state, lock);
                ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(descriptionResizable);
            });
        }

        private Actor createBuyButton(NewPowerUp state, Lock lock, BiConsumer<NewPowerUp, BiCallback> buyListener, Supplier<Integer> gold) {
            CustomLabel priceLabel = UIS.boldText50(state.price() + "", ColorConstants.FONT_YELLOW_1);
            TextureActor goldIcon = Layouts.actor(ServiceProvider.get(HDSkin.class), "Hd/UI/Common/status_icon_coin");

            Table buttonTable = new Table();
            buttonTable.defaults().grow();
            buttonTable.add(goldIcon).left();
            buttonTable.add(priceLabel).right();

            CustomButton purple = UIS.brown(buttonTable, lock, createBuyListener(lock, state, buyListener));

            for (Cell cell : purple.getCells()) {
                cell.grow();
            }

            // Same per-frame affordability check as on the power-up cards.
            purple.addAction(Actions.forever(Actions.run(() -> {
                if (gold.get() < state.price()) {
                    purple.setVisualDisabled(true);
                } else {
                    purple.setVisualDisabled(false);
                }
            })));


            return purple;
        }

        /**
         * Sets bought before hiding the card, so a later refresh leaves this card in place.
         */
        private Runnable createBuyListener(Lock lock, NewPowerUp state, BiConsumer<NewPowerUp, BiCallback> buyListener) {
            return () -> {
                lock.unlock();
                buyListener.accept(state, BiCallback.onSuccess(() -> {
                    bought = true;
                    icon.setVisible(false);
                    frame.setVisible(false);
                    button.setVisible(false);
                    name.setVisible(false);
                    type.setVisible(false);
                    setTouchable(Touchable.disabled);
                }));
            };
        }
    }
}
