/*
 * Shows the player's hearts and a separate lost-life indicator as two layouts added one after the
 * other, and acts as a combat-stats observer so that each life change reaches both. The
 * constructor builds both layouts and prepares the hearts' appear animation. onShow or
 * simpleShowScenario then start that animation, and onLifeUpdated forwards every change. Removing
 * the actor first hands itself to the onRemove callback and then detaches it.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.player_heart_view;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galrovel.hairdash.game.main.entities.player.player_stats.PlayerCombatStatsObserver;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;

/*
Ui only responsible for showing the player life bar
 */
public class PlayerLifeResizable extends NonOpaqueResizable implements PlayerCombatStatsObserver {

    private final Consumer<PlayerCombatStatsObserver> onRemove;
    private final PlayerLifeResizableLayout lifeLayout;
    private final LifeLostResizableLayout lifeLostLayout;

    public PlayerLifeResizable(int startingLives, Consumer<PlayerCombatStatsObserver> onRemove) {
        this.onRemove = onRemove;
        lifeLayout = new PlayerLifeResizableLayout(startingLives);
        lifeLostLayout = new LifeLostResizableLayout();
        addActor(lifeLayout);
        addActor(lifeLostLayout);
        lifeLayout.settingUpAnimation();
    }

    @Override
    public void show() {
        super.show();
    }

    public CompletionBarrierAction onShow() {
        return lifeLayout.showAnimation();
    }

    public void simpleShowScenario(Runnable onEnd) {
        CompletionBarrierAction show = lifeLayout.specialShowAnimation();
        // The sequence waits on the lock of the barrier returned by the hearts animation, then
        // runs onEnd, then removes this actor. That removal goes through the overridden remove, so
        // onRemove is notified.
        addAction(Actions.sequence(show.lock(), Actions.run(onEnd), Actions.removeActor()));
    }

    @Override
    public boolean remove() {
        onRemove.accept(this);
        return super.remove();
    }

    @Override
    public void onLifeUpdated(int newLifeAmount, int lifeAmountLost) {
        lifeLayout.updateLife(newLifeAmount);
        // Only a positive loss plays the lost-life effect. For example, (4, 0) redraws four hearts
        // with no loss animation.
        if (lifeAmountLost > 0) {
            lifeLostLayout.lifeLost(lifeAmountLost);
        }
    }
}
