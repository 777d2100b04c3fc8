package com.galrovel.hairdash.game.main.entities.enemies.levels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.game.main.entities.home.CurrencyViewHD;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.constants.HdAssetsConstants;
import com.galrovel.hairdash.utilities.scene2d.CurrencyTopBarResizable;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;

/**
 * Level energy in the top bar: the energy count next to the soul gem (a gold gem and "Infinite"
 * while infinite energy runs), with the time until the next energy below it while energy is not
 * full. It listens to the energy manager from construction until unsubscribe.
 */
class EnergyButtonController extends Table implements CurrencyTopBarResizable.CurrencyObserver,
        LevelsEnergyManager.EnergyObserver {
    private final LevelsEnergyManager energyManager;
    private final CurrencyViewHD view;
    private final CurrencyViewHD infiniteView;

    EnergyButtonController(LevelsEnergyManager energyManager) {
        this.energyManager = energyManager;
        view = createView(HdAssetsConstants.ENERGY_LIFE_ICON);
        infiniteView = createView(HdAssetsConstants.ENERGY_INFINITE_LIFE_ICON);
        infiniteView.label().setText("Infinite");
        // Only one of the two gems is visible at a time, in the same place.
        add(new Stack(view, infiniteView)).row();
        add(view.energy()).right();
        energyManager.subscribeNewEnergy(this);
        update();
    }

    private static CurrencyViewHD createView(String icon) {
        CurrencyViewHD view = new CurrencyViewHD(UIS.iconShadowPadBot(Layouts.actor(UIS.hdSkin(), icon)), Utility.nullRunnable());
        view.removePlusButtonAndPack();
        return view;
    }

    /**
     * The timer text counts down every second, so it is refreshed on every act.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        update();
    }

    private void update() {
        boolean infinite = energyManager.infinite();
        view.setVisible(!infinite);
        infiniteView.setVisible(infinite);
        view.label().setText(String.valueOf(energyManager.energy()));
        boolean timerShown = infinite || energyManager.energy() < LevelsEnergyManager.MAX_ENERGY;
        view.energy().setText(timerShown ? energyManager.getNextEnergyTimer() : "");
    }

    @Override
    public void onEnergy(int energyCount) {
        update();
    }

    @Override
    public void onInfiniteEnergyEnded() {
        update();
    }

    @Override
    public void onInfiniteEnergyStarted() {
        update();
    }

    @Override
    public Actor asActor() {
        return this;
    }

    @Override
    public void unsubscribe() {
        energyManager.unsubscribeNewEnergyObserver(this);
    }
}
