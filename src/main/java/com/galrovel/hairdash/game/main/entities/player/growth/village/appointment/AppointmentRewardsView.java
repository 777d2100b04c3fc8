package com.galrovel.hairdash.game.main.entities.player.growth.village.appointment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.UIS;

/**
 * Header label above the node's reward view, 17 units apart.
 */
class AppointmentRewardsView extends VerticalGroup {

    private final NodeRewards.NodeRewardView rewardsView;

    AppointmentRewardsView(NodeRewards nodeRewards, HDSkin skin) {
        space(17f);
        CustomLabel headerLabel = UIS.semiBoldText30(TranslationManager.getTranslationBundle().get("rewardsHeader"),
                Color.WHITE).alpha(0.6f);
        rewardsView = nodeRewards.createView(skin);
        addActor(headerLabel);
        addActor(rewardsView);
    }

    /**
     * Returns the gold reward view, or an empty actor if there is none.
     *
     * @return a non-null actor
     */
    Actor getGoldRewarView() {
        Actor goldRewardView = rewardsView.getGoldRewardView();
        // A new detached Actor is created on each call when there is no view, so callers never get
        // null but also never get the same placeholder twice.
        return goldRewardView == null ? new Actor() : goldRewardView;
    }

    /**
     * Returns the fruits reward view, or an empty actor if there is none.
     *
     * @return a non-null actor
     */
    Actor getFruitsRewardView() {
        Actor fruitsRewardView = rewardsView.getFruitsRewardView();
        // Same placeholder rule as the gold view.
        return fruitsRewardView == null ? new Actor() : fruitsRewardView;
    }

    /**
     * Returns the upgrade material reward view, or an empty actor if there is none.
     *
     * @return a non-null actor
     */
    Actor getUpgradeMaterialRewardView() {
        Actor materialRewardView = rewardsView.getUpgradeMaterialRewardView();
        // Same placeholder rule as the gold view.
        return materialRewardView == null ? new Actor() : materialRewardView;
    }
}
