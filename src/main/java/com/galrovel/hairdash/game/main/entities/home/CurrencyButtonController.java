/*
 * Builds the top-bar currency widgets for gold and gems and keeps each label in step with its
 * source. Each static factory creates a CurrencyViewHD and an observer that writes new totals into
 * its label. It then hands paired subscribe and unsubscribe runnables to the private constructor,
 * which subscribes at once. Callers must call unsubscribe() when the widget goes away so the
 * source stops writing into it. The gem variant opens the shop when tapped, while the gold and
 * packed variants drop the plus button and ignore touches.
 */
package com.galrovel.hairdash.game.main.entities.home;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.entities.game_modes.RogueModeController;
import com.galrovel.hairdash.game.main.entities.new_shop.ShopBuilder;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.CurrencyTopBarResizable;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class CurrencyButtonController extends Container<Actor> implements CurrencyTopBarResizable.CurrencyObserver {
    public static final String GOLD_ICON = "GOLD_ICON";

    private final CurrencyViewHD view;
    private final Runnable unsubscribeObserver;

    /**
     * Gold for a run: the label starts at data.getGameGolds() and then follows onTotalGoldUpdated,
     * while per-stage gold changes are ignored.
     */
    public static CurrencyButtonController createGoldView(final RogueModeController.RogueData data) {
        final CurrencyViewHD view = computeView("Hd/UI/Common/status_icon_coin", Utility.nullRunnable());
        final RogueModeController.RogueData.GoldObserver observer = new RogueModeController.RogueData.GoldObserver() {
            @Override
            public void onTotalGoldUpdated(final int newTotal) { view.label().setText(newTotal + ""); }
            @Override
            public void onStageGoldUpdated(final int newStage) {}
        };

        final Runnable unsubscribeObserver, subscribeObserver;
        unsubscribeObserver = () -> data.removeGoldObserver(observer);
        subscribeObserver = () -> data.addGoldObserver(observer);

        // Removing the plus button also disables touch on the view, so the no-op click handler
        // gets no input.
        view.removePlusButtonAndPack();
        final CurrencyButtonController controller = new CurrencyButtonController(subscribeObserver, unsubscribeObserver, view);
        controller.setValue(data.getGameGolds());
        return controller;
    }

    /**
     * Same widget as createGemView but passive: no plus button, touches disabled, and a no-op
     * purchase callback.
     */
    public static CurrencyButtonController createPackedGemView(final PlayerStats stats) {
        final CurrencyButtonController view = createGemView(stats, Utility.nullConsumer());
        view.view.removePlusButtonAndPack();
        return view;
    }

    public static CurrencyButtonController createGemView(final PlayerStats stats,
                                                         final Consumer<Boolean> boughtSomething) {
        // Each tap logs a manual shop open and adds a freshly built shop to the high-resolution
        // stage, handing boughtSomething to it.
        final Runnable onButtonClicked = () -> {
            final AnalyticsManager analyticsManager = ServiceProvider.get(AnalyticsManager.class);
            analyticsManager.onShopOpenedManually();

            ServiceProvider.get(HighResolutionStage.class).addResizable(
                    ShopBuilder.createShop(stats, Utility.nullRunnable(), 0, boughtSomething));
        };

        final CurrencyViewHD view = computeView(Layouts.scaleSize(Layouts.actor(UIS.hdSkin(), "Hd/UI/Icons/outlined_gem"), 0.55f), onButtonClicked);
        // The "+" sign is stacked over the view at bottom right, and its negative bottom padding
        // lets it hang below the icon.
        view.add(Layouts.container(UIS.boldText80("+", Color.WHITE)).bottom().right().padBottom(-20.0f));

        final PlayerStats.GoldObserver observer = gold -> view.label().setText(gold + "");
        final Runnable unsubscribeObserver = () -> stats.removeObserver(observer);
        final Runnable subscribeObserver = () -> stats.addObserver(observer);

        // No initial value is set here, so the label shows the view's starting text until the
        // first gold callback or a setValue call.
        return new CurrencyButtonController(subscribeObserver, unsubscribeObserver, view);
    }

    private CurrencyButtonController(final Runnable subscribeObserver, final Runnable unsubscribeObserver,
                                     final CurrencyViewHD view) {
        this.view = view;
        this.unsubscribeObserver = unsubscribeObserver;
        // Subscribing in the constructor makes the observer live as soon as the controller exists;
        // the matching runnable is kept for unsubscribe().
        subscribeObserver.run();
        setActor(view);
    }


    /**
     * Converts the icon's origin from its own coordinates into stage coordinates, so the result
     * only means something once the widget sits on a stage; each call returns a new Vector2.
     */
    public Vector2 iconImagePoint() {
        final Actor icon = view.icon();
        return icon.localToStageCoordinates(new Vector2(icon.getOriginX(), icon.getOriginY()));
    }

    @Override
    public void unsubscribe() { unsubscribeObserver.run(); }

    private static CurrencyViewHD computeView(final String path, final Runnable onClick) {
        return computeView(Layouts.actor(UIS.hdSkin(), path), onClick);
    }

    private static CurrencyViewHD computeView(final Actor image, final Runnable onClick) {
        final CurrencyViewHD currencyView = new CurrencyViewHD(UIS.iconShadowPadBot(image), onClick);
        // Every widget built here hides the energy label, and invalidate() makes the next layout
        // pick up the new contents.
        currencyView.energy().setVisible(false);
        currencyView.invalidate();
        return currencyView;
    }

    public void setValue(final int value) {
        view.label().setText(value + "");
    }

    public String getValue() {
        return view.label().getText();
    }

    @Override
    public Actor asActor() { return this; }
}
