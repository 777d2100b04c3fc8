/*
 * Builds the framed card for one harvest node: title, rewards, state controls, and a
 * collect-duration badge in the top-right corner. When the player claims, grantReward signals that
 * collection has started and may first show an extra-reward popup. It then claims from the node
 * and animates tokens from each reward icon to its currency counter. Once all three animations
 * finish, it saves, signals the stop, and re-shows the controls. onRemove must be forwarded so the
 * controls stop observing the node.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.appointment;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageConstants;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageCurrenciesResizable;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class AppointmentView extends Container<Actor> {
    private final AppointmentStateControlsView stateControlsView;

    AppointmentView(HarvestNode node, int nodeIndex, VillageCurrenciesResizable villageCurrenciesResizable,
                    Group stage, Runnable rewardCollectionStart, Runnable rewardCollectionStop,
                    Lock touchScrollLock, HDSkin hdSkin) {
        AppointmentTitleView titleView = new AppointmentTitleView(node.getName());
        AppointmentCollectDurationView durationView = new AppointmentCollectDurationView(node.getCollectDuration(), hdSkin);
        AppointmentRewardsView rewardsView = new AppointmentRewardsView(node.getReward(), hdSkin);
        // Speed-up is enabled for every node index except 1. The consumer receives the controls
        // view so grantReward can show it again at the end.
        stateControlsView = new AppointmentStateControlsView(node, touchScrollLock, hdSkin, nodeIndex != 1, controlsView -> {
            grantReward(node, nodeIndex, villageCurrenciesResizable, stage, rewardCollectionStart, rewardCollectionStop, touchScrollLock, rewardsView, controlsView, hdSkin);
        });

        VerticalGroup controlsLayout = Layouts.verticalGroup(10, titleView,
                Layouts.container(rewardsView).fill().padBottom(20),
                stateControlsView);
        controlsLayout.grow();

        Stack controlsAndDurationLayout = new Stack();
        controlsAndDurationLayout.add(Layouts.container(controlsLayout).fill().pad(20));
        controlsAndDurationLayout.add(Layouts.container(durationView).top().right().padTop(7).padRight(20));

        NinePatch frameBg = UIS.getPatch(hdSkin, "Hd/UI/Common/village_frame_background");
        frameBg.setColor(VillageConstants.RIGHT_PANEL_ROW_COLOR);
        background(new NinePatchDrawable(frameBg));

        fill();
        setActor(controlsAndDurationLayout);
    }

    private void grantReward(HarvestNode node, int nodeIndex,
                             VillageCurrenciesResizable villageCurrenciesResizable,
                             Group stage,
                             Runnable rewardCollectionStart, Runnable rewardCollectionStop, Lock touchScrollLock, AppointmentRewardsView rewardsView, AppointmentStateControlsView controlsView, HDSkin hdSkin) {
        // rewardCollectionStart runs here, and rewardCollectionStop runs only inside finish.
        // Together they bracket the whole claim, including any time spent in the extra-reward
        // popup.
        rewardCollectionStart.run();

        Runnable finish = () -> {
            ServiceProvider.get(MyGame.class).requestSaving();
            rewardCollectionStop.run();
            controlsView.toggleControls(true);
        };

        // Claims from the node with the multiplier choice and gets back old and new totals for
        // gold, fruits and materials. Each counter is set back to its old value, and one token
        // animation per currency counts it up. For example, old gold 120 and new gold 170 send 50
        // coins, starting the counter at 120.
        Consumer<Boolean> grantAndFinish = (wasRewardMultiplied) -> {
            NodeRewardMessage rewardMessage = node.triggerClaim(wasRewardMultiplied);

            VillageCurrenciesResizable.SimpleVillageCurrencyView goldDropoffIcon = villageCurrenciesResizable.getGoldComponent();

            Actor rewardGoldItem = rewardsView.getGoldRewarView();
            goldDropoffIcon.onValueUpdated(rewardMessage.getOldGold());
            CompletionBarrierAction iconDropsAnim1 = spawnTokensForReward(villageCurrenciesResizable, stage, goldDropoffIcon, rewardGoldItem, "Hd/UI/Icons/outlined_coin", rewardMessage.getNewGold() - rewardMessage.getOldGold(), rewardMessage.getOldGold());

            VillageCurrenciesResizable.SimpleVillageCurrencyView fruitDropoffIcon = villageCurrenciesResizable.getFruitsComponent();

            Actor rewardFruitItem = rewardsView.getFruitsRewardView();
            fruitDropoffIcon.onValueUpdated(rewardMessage.getOldFruits());
            CompletionBarrierAction iconDropsAnim2 = spawnTokensForReward(villageCurrenciesResizable, stage, fruitDropoffIcon, rewardFruitItem, "Hd/UI/Icons/outlined_apple", rewardMessage.getNewFruits() - rewardMessage.getOldFruits(), rewardMessage.getOldFruits());

            VillageCurrenciesResizable.SimpleVillageCurrencyView upgradeMaterialDropoffIcon = villageCurrenciesResizable.getMaterialsComponent();

            Actor rewardUpgradeMaterialItem = rewardsView.getUpgradeMaterialRewardView();
            upgradeMaterialDropoffIcon.onValueUpdated(rewardMessage.getOldMaterials());
            CompletionBarrierAction iconDropsAnim3 = spawnTokensForReward(villageCurrenciesResizable, stage, upgradeMaterialDropoffIcon, rewardUpgradeMaterialItem, "Hd/UI/Icons/outlined_iron_ore", rewardMessage.getNewMaterials() - rewardMessage.getOldMaterials(), rewardMessage.getOldMaterials());

            // touchScrollLock is released as soon as the animations start. finish waits until all
            // three barriers have been hit, one after another.
            addAction(Actions.sequence(
                    Actions.run(touchScrollLock::unlock),
                    iconDropsAnim1.lock(),
                    iconDropsAnim2.lock(),
                    iconDropsAnim3.lock(),
                    Actions.run(finish)
            ));
        };

        new CompletionBarrierAction(1);
        new CompletionBarrierAction(1);

        // A null configuration means no extra reward is offered, and the reward is granted
        // unmultiplied straight away.
        AppointmentExtraRewardManager.ExtraRewardConfiguration extraRewardConf = AppointmentExtraRewardManager.computeExtraReward(nodeIndex);
        if (extraRewardConf != null) {
            // A zero delay defers building the popup to this actor's next act instead of doing it
            // inside the claim callback.
            addAction(Actions.delay(0, Actions.run(() -> {
                // The popup gets a new rewards view because a scene2d actor has only one parent.
                // The card's own rewardsView stays in place as the starting point for the tokens.
                AppointmentExtraRewardPopup extraRewardPopup = new AppointmentExtraRewardPopup(new AppointmentRewardsView(node.getReward(), hdSkin),
                        c -> {
                            AnalyticsManager analyticsManager = ServiceProvider.get(AnalyticsManager.class);

                            analyticsManager.onAppointmentExtraRewardAccepted(nodeIndex);
                            analyticsManager.onAdWatchedForAppointmentExtraReward(nodeIndex, extraRewardConf.getMultiplier());

                            grantAndFinish.accept(true);
                        },
                        c -> {
                            ServiceProvider.get(AnalyticsManager.class).onAppointmentExtraRewardRejected(nodeIndex);
                            grantAndFinish.accept(false);
                        },
                        extraRewardConf, hdSkin, ServiceProvider.get(Skin.class));
                ServiceProvider.get(HighResolutionStage.class).addResizable(extraRewardPopup);
            })));
        } else {
            grantAndFinish.accept(false);
        }
    }

    /**
     * Tokens start at the reward icon's position in scene coordinates. Their target comes from a
     * supplier relative to villageCurrenciesResizable, so the animation evaluates it itself. Each
     * arriving token updates the counter through onValueUpdated, starting from initialGauge.
     */
    private static CompletionBarrierAction spawnTokensForReward(VillageCurrenciesResizable villageCurrenciesResizable, Group scene, VillageCurrenciesResizable.SimpleVillageCurrencyView dropoffIcon, Actor rewardsView, String path, int tokenNumber, int initialGauge) {
        Supplier<Vector2> tokenDropoffLocationProvider = () -> dropoffIcon.localToAscendantCoordinates(villageCurrenciesResizable, new Vector2());
        CompletionBarrierAction drop = UIS.floatingTokensAnimation(tokenNumber,
                rewardsView.localToAscendantCoordinates(scene, new Vector2()), tokenDropoffLocationProvider, scene, dropoffIcon::onValueUpdated, path, false, initialGauge);

        // If the animation has a barrier count of zero, for example with no gain, an already-hit
        // single barrier takes its place so the claim sequence passes through without waiting.
        if (drop.getNumber() == 0) {
            drop = new CompletionBarrierAction(1);
            drop.hit();
        }

        return drop;
    }

    public void onRemove() {
        stateControlsView.onRemove();
    }
}
