/*
 * Runs the between-waves power-up shop for the rogue mode. onShop hides the power-up HUD and
 * builds a ShopParameter of random item pickers, a buy action, a rewarded-video gold gift and the
 * enter and exit hooks, then hands it to a PowerUpShopView. The buy action checks gold and passes
 * the item to PowerUpOrganizer, which places it by type. For actives with no free slot, the
 * organizer shows an overlay where the player picks the left or right slot, or taps outside to
 * cancel. Gold, missions, analytics and the item's own buy step are updated through the callback
 * passed along with the item.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.daily_missions.DailyMissionsManager;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.passive_powerups.PowerUpComponent;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.AdService;
import com.galrovel.hairdash.utilities.BiCallback;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.HollowRectangleActor;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.LockListener;
import com.galrovel.hairdash.utilities.scene2d.NinePatchActor;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.EnumMap;

import lombok.Value;

class PowerUpShopController {
    static final int RV_GOLD = 100;
    static final int ONE_ROUND_COST = 160;
    static final int EXPENSIVE_ACTIVES_COST = 50;
    static final int CHEAP_ACTIVES_COST = 30;
    static final int PASSIVE_BASE_COST = 50;
    /**
     * Holds the run's gold and purchase record; buy reads and debits it.
     */
    private final RogueModeController.RogueData rogueData;
    private final PowerUpControllerResizable powerUpController;

    PowerUpShopController(RogueModeController.RogueData rogueData, PowerUpControllerResizable powerUpController) {
        this.rogueData = rogueData;
        this.powerUpController = powerUpController;
    }

    /**
     * The HUD stays hidden and untouchable until the view runs triggerHUDAppearance, and it is
     * touchable again only through endOfTheShop.
     */
    PowerUpShopView onShop(Runnable startNewWave, EnumMap<PowerUpComponent.PowerUpType, Array<PowerUpData.PowerUpDataFactory>> factories, PlayerStats playerStats, int score, int bestScore) {
        powerUpController.setVisible(false);
        powerUpController.setTouchable(Touchable.disabled);

        // A null exclusion matches nothing, so these lists have no excluded item.
        final Function<Integer, Array<NewPowerUp>> items = (numberOfActives) -> pickItems(factories, numberOfActives, null);
        final Function<Integer, Array<NewPowerUp>> weighedItems = (size) -> pickWeightedItems(factories, bestScore, size);
        final Supplier<NewPowerUp> oneRoundItem = () -> pickOneRoundItem(factories);
        final GoldVRGift goldRVItem = new GoldVRGift(RV_GOLD);
        return new PowerUpShopView(new ShopParameter(
                rogueData,
                this::buy,
                items,
                weighedItems,
                oneRoundItem,
                goldRVItem,
                playerStats,
                score,
                bestScore,
                rogueData::getGameGolds,
                () -> {
                    // Starts 200 units below the rest position, so the 0.1 s pow2Out move slides
                    // the HUD up into place.
                    powerUpController.setPosition(0, -200);
                    powerUpController.setVisible(true);
                    powerUpController.addAction(Actions.moveTo(0, 0, .1f, Interpolation.pow2Out));
                    powerUpController.enterShop();
                },
                Utility.wrap(startNewWave, () -> {
                    powerUpController.exitShop();
                    powerUpController.setTouchable(Touchable.enabled);
                }), powerUpController.getFtueObserver()));
    }

    /**
     * Only the gold check runs at once. The purchase side effects wait inside a Runnable, which
     * reaches the organizer through callback.onSuccessWrap.
     */
    private void buy(NewPowerUp powerUp, BiCallback callback) {
        // The comparison is strict, so gold equal to the price is enough: 50 gold buys a 50-gold
        // item and leaves 0.
        if (rogueData.getGameGolds() < powerUp.price()) {
            callback.onFailure();
        } else {
            Runnable buy = () -> {
                powerUpController.getFtueObserver().onPowerUpBought(powerUp);
                ServiceProvider.get(DailyMissionsManager.class).onPowerUpBought(powerUp);
                // The price is read again here, after placement resolves. The gold debit comes
                // before the purchase is recorded, and the item's own buy step runs last.
                rogueData.decreaseGameGold(powerUp.price());
                rogueData.powerUpBought(powerUp);
                ServiceProvider.get(AnalyticsManager.class).onRoguePowerUpBought(powerUp.id());
                powerUp.buy().run();
            };
            powerUpController.getOrganizer().addPowerUp(powerUp, callback.onSuccessWrap(buy));
        }

    }

    /**
     * With no best score yet, the result is exactly two items, one active and one passive,
     * whatever size is asked. Otherwise the result holds size items and always includes one
     * costing at most CHEAP_ACTIVES_COST. That item is excluded from the other picks and shuffled
     * in at a random position. Example: size 3 gives two distinct items plus the cheap one.
     */
    private static Array<NewPowerUp> pickWeightedItems(EnumMap<PowerUpComponent.PowerUpType, Array<PowerUpData.PowerUpDataFactory>> factories, int bestScore, int size) {
        Array<NewPowerUp> powerUps = new Array<>();
        if (bestScore == 0) {
            powerUps.add(pickActiveItem(factories));
            powerUps.add(pickPassiveItem(factories));
        } else {
            NewPowerUp cheapItem = pickCheapItem(factories);
            powerUps = pickItems(factories, size - 1, cheapItem);
            powerUps.add(cheapItem);
            powerUps.shuffle();
        }
        return powerUps;
    }


    /**
     * Each draw flips a coin between the active and passive pools. A rejected draw decrements i so
     * the slot is drawn again. The loop therefore ends only when the pools offer at least size
     * distinct eligible items.
     */
    private static Array<NewPowerUp> pickItems(EnumMap<PowerUpComponent.PowerUpType, Array<PowerUpData.PowerUpDataFactory>> factories, int size, NewPowerUp newPowerUp) {
        Array<NewPowerUp> powerUps = new Array<>();
        for (int i = 0; i < size; i++) {
            PowerUpComponent.PowerUpType type = PowerUpComponent.PowerUpType.ACTIVE;
            if (MathUtils.randomBoolean()) {
                type = PowerUpComponent.PowerUpType.PASSIVE;
            }
            // libGDX Array.random() returns null for an empty array, so each pool that a coin flip
            // can reach must hold at least one factory.
            NewPowerUp candidate = factories.get(type).random().get();
            // skip duplicates, the excluded power up and passives already at max level
            if (powerUps.contains(candidate, false) ||
                    candidate.equals(newPowerUp) ||
                    (candidate.type() == PowerUpComponent.PowerUpType.PASSIVE &&
                            ((PassivePowerUp) candidate).isMaxLevel())) {
                //try again
                --i;
            } else {
                powerUps.add(candidate);
            }
        }
        return powerUps;
    }

    /**
     * Rejection loop over both pools. At least one active, or passive not yet at max level, costing
     * CHEAP_ACTIVES_COST or less must exist for it to end.
     */
    private static NewPowerUp pickCheapItem(EnumMap<PowerUpComponent.PowerUpType, Array<PowerUpData.PowerUpDataFactory>> factories) {
        NewPowerUp candidate;
        do {
            PowerUpComponent.PowerUpType type = PowerUpComponent.PowerUpType.ACTIVE;
            if (MathUtils.randomBoolean()) {
                type = PowerUpComponent.PowerUpType.PASSIVE;
            }
            candidate = factories.get(type).random().get();
        } while (candidate.price() > CHEAP_ACTIVES_COST ||
                (candidate.type() == PowerUpComponent.PowerUpType.PASSIVE &&
                        ((PassivePowerUp) candidate).isMaxLevel()));

        return candidate;
    }
    /**
     * No max-level filter applies here or in pickPassiveItem, so a passive already at max level
     * can be offered.
     */
    private static NewPowerUp pickActiveItem(EnumMap<PowerUpComponent.PowerUpType, Array<PowerUpData.PowerUpDataFactory>> factories) {
        return factories.get(PowerUpComponent.PowerUpType.ACTIVE).random().get();
    }

    private static NewPowerUp pickPassiveItem(EnumMap<PowerUpComponent.PowerUpType, Array<PowerUpData.PowerUpDataFactory>> factories) {
        return factories.get(PowerUpComponent.PowerUpType.PASSIVE).random().get();
    }

    private static NewPowerUp pickOneRoundItem(EnumMap<PowerUpComponent.PowerUpType, Array<PowerUpData.PowerUpDataFactory>> factories) {
        return factories.get(PowerUpComponent.PowerUpType.ONE_ROUND).random().get();
    }

    /**
     * Places a bought power-up into the HUD by type. It starts hidden and lets touches pass only
     * to its children, so it blocks input only while the slot-choice overlay is on it.
     */
    static class PowerUpOrganizer extends NonOpaqueResizable {
        final PowerUpControllerResizable powerUpController;
        private final Vector2 tmp = new Vector2();

        PowerUpOrganizer(PowerUpControllerResizable powerUpController) {
            this.powerUpController = powerUpController;
            setTouchable(Touchable.childrenOnly);
            setVisible(false);
        }

        void addPowerUp(NewPowerUp data, BiCallback callback) {
            switch (data.type()) {
                case PASSIVE:
                    powerUpController.addPassivePowerUp(data, callback);
                    // The level is raised right after the passive is handed over, whether or not
                    // that callback has resolved yet.
                    data.increaseLevel();
                    break;
                case ACTIVE:
                    addActivePowerUp(data, callback);
                    break;
                case ONE_ROUND:
                    powerUpController.addOneRoundPowerUp(data, callback);
                    break;
                default:
                    // Only the three known types are handled. Any other value fails loudly instead
                    // of being ignored.
                    throw new IllegalStateException("Unexpected value: " + data.type());
            }
        }

        /**
         * Slot order is: first the slot already holding this power-up, then an empty slot, and
         * only then the player's choice. The first two paths report success directly and never
         * show the overlay.
         */
        private void addActivePowerUp(NewPowerUp data, BiCallback callback) {
            final Direction slot = powerUpController.getSlotFor(data);
            if (slot != null) {
                powerUpController.addPowerUp(data, slot, callback::onSuccess);
                return;
            }
            final Direction emptySlot = powerUpController.getEmptySlot();
            if (emptySlot != null) {
                powerUpController.addPowerUp(data, emptySlot, callback::onSuccess);
                return;
            }

            final CustomLabel text = UIS.boldText50(TranslationManager.getTranslationBundle().get("powerUpPickSlot"), UIS.LIGHT_YELLOW_TEXT_COLOR);
            NinePatchActor bkg = UIS.npSubBackground();
            setVisible(true);
            Table table = new Table();
            table.setFillParent(true);
            table.stack(data.shopBackground(), data.shopIcon()).padBottom(20).row();
            // The stacks are drawn over the cancel background and the selectors because the table
            // is added last.
            table.stack(bkg, Layouts.container(text).fill().pad(40));

            // The background and both side selectors share one Lock, so their touch handlers all
            // go through the same LockListener lock.
            Lock lock = new Lock();
            final BaseGroup fullSizeLayer = createFullSizeLayer(callback, lock);
            addSideSelector(fullSizeLayer, data, callback, lock, Direction.LEFT);
            addSideSelector(fullSizeLayer, data, callback, lock, Direction.RIGHT);
            fullSizeLayer.addActor(table);
            addActor(fullSizeLayer);
        }

        /**
         * Frames the HUD slot for newSide with a hollow rectangle and puts a selection marker
         * above it. The slot's bottom-centre is converted from stage coordinates into this
         * organizer's space. Example: bottom-centre (300, 50) with a 200×150 slot gives a
         * rectangle at (200, 50) sized 200×150, and the marker's bottom edge at 50+150+60 = 260.
         */
        private void addSideSelector(Group layer, NewPowerUp data, BiCallback callback, Lock lock, Direction newSide) {
            Container<PowerUpControllerResizable.PowerUpController> to = powerUpController.getPowerUps().get(newSide);
            final TextureActor selectionActor = UIS.createSelectionActor(ServiceProvider.get(HDSkin.class));
            HollowRectangleActor actor = new HollowRectangleActor(10, ServiceProvider.get(Skin.class));
            // tmp is one shared vector that is overwritten on each call. The position must be read
            // before the next conversion reuses it.
            to.localToStageCoordinates(tmp.set(to.getWidth() / 2, 0));
            stageToLocalCoordinates(tmp);
            selectionActor.setPosition(tmp.x - selectionActor.getWidth() / 2, tmp.y + to.getHeight() + 60);
            actor.setBounds(tmp.x - to.getWidth() / 2, tmp.y, to.getWidth(), to.getHeight());
            actor.setTouchable(Touchable.enabled);
            actor.addListener(new LockListener(lock) {
                @Override
                protected void touchDownLocked(InputEvent event, float x, float y, int pointer, int button, Lock lock) {
                    System.out.println("SELECTING STUFF");
                    // Choosing a side places the item in that slot even if it is occupied. It then
                    // reports success, hides the organizer and removes the overlay.
                    powerUpController.addPowerUp(data, newSide, callback::onSuccess);
                    setVisible(false);
                    layer.remove();
                }
            });
            layer.addActor(selectionActor);
            layer.addActor(actor);
        }

        /**
         * Returns the overlay root, whose only direct touch target is the full-size dark
         * background.
         */
        private BaseGroup createFullSizeLayer(BiCallback callback, Lock lock) {
            TextureActor bkg = Layouts.whiteSquare(ServiceProvider.get(Skin.class), ColorConstants.BACKGROUND_BLACK);
            BaseGroup layer = new BaseGroup(Touchable.enabled) {
                @Override
                public void act(float delta) {
                    super.act(delta);
                    // The size is synced on every frame, so the layer and its background keep
                    // covering the organizer after a resize.
                    setSize(PowerUpOrganizer.this.getWidth(), PowerUpOrganizer.this.getHeight());
                    bkg.setSize(PowerUpOrganizer.this.getWidth(), PowerUpOrganizer.this.getHeight());
                }
            };
            layer.setTouchable(Touchable.childrenOnly);
            bkg.setTouchable(Touchable.enabled);
            bkg.addListener(new LockListener(lock) {
                @Override
                protected void touchDownLocked(InputEvent event, float x, float y, int pointer, int button, Lock lock) {
                    System.out.println("BACKGROUND");
                    setVisible(false);
                    // Tapping outside the choices cancels the purchase: the failure path runs, and
                    // buy's deferred Runnable is given only to the success wrapper.
                    callback.onFailure();
                    layer.remove();
                }
            });
            layer.addActor(bkg);
            return layer;
        }
    }

    /**
     * A one-time gold reward earned by watching a rewarded video.
     */
    static class GoldVRGift {

        private boolean consumed = false;
        private final int goldAmount;
        private final Actor icon;

        private GoldVRGift(int goldAmount) {
            this.goldAmount = goldAmount;
            icon = Layouts.actor(ServiceProvider.get(HDSkin.class), "Hd/UI/Icons/icon_img_coin_01");
        }

        public boolean isConsumed() {
            return consumed;
        }

        public Actor getIcon() {
            return icon;
        }

        public int getGoldAmount() {
            return goldAmount;
        }

        /**
         * consumed is set, and the gold passed to buy, only in the ad service's reward callback. A
         * failed or skipped ad calls onFailure instead and leaves the gift available.
         */
        void showAd(Consumer<Integer> buy, Runnable onFailure) {
            ServiceProvider.get(AdService.class).showRewardedVideoWithResizable(() -> {
                consumed = true;
                buy.accept(goldAmount);
            }, onFailure);
        }
    }

    @Value
    static class ShopParameter {
        RogueModeController.RogueData rogueData;
        BiConsumer<NewPowerUp, BiCallback> buy;
        Function<Integer, Array<NewPowerUp>> items;
        Function<Integer, Array<NewPowerUp>> weighedItems;
        Supplier<NewPowerUp> oneRoundItem;
        GoldVRGift goldRVItem;
        PlayerStats playerStats;
        int score;
        int bestScore;
        Supplier<Integer> goldSupplier;
        Runnable triggerHUDAppearance;
        Runnable endOfTheShop;
        PowerUpObserver ftueObserver;
    }
}
