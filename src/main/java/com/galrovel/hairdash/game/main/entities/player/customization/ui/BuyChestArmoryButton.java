/*
 * A tappable chest-purchase tile: a chest image above a price of 30 with a gem icon, over a tinted
 * quarter-circle background. A tap runs the buy action through a lock-guarded touch-down listener.
 * The tile subscribes itself to PlayerStats gold updates when built and colours the price red
 * below 30, so onRemove must be called to unsubscribe it. showAction slides the tile in from the
 * left after a barrier step and returns a barrier for the end of the slide.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

public class BuyChestArmoryButton extends Stack implements PlayerStats.GoldObserver{

    private final CustomLabel priceLabel;

    BuyChestArmoryButton(Runnable buy, Lock audioLock, HDSkin skin){

        //CustomLabel for price
        priceLabel = UIS.boldText60(String.valueOf(30), Color.WHITE);
        Actor gemIcon = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/outlined_gem"), 0.5f);
        HorizontalGroup priceContainer = Layouts.horizontalGroup(10, Layouts.container(priceLabel).padBottom(6), gemIcon);

        // The background is a dark blue quarter circle at 0.67 alpha, drawn under the chest stack
        // because it is added first.
        TextureActor background = Layouts.actor(skin, "Hd/UI/Icons/quarter_circle").color(ColorUtils.genColor("#002455")).setAlpha(0.67f);

        Actor uncommonChest = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Chest/luckybox_silver"), 0.55f);

        // The chest sits 90 units above the bottom and 20 units past the left edge, leaving the
        // bottom strip for the price row.
        Stack uncommonStack = new Stack(
                Layouts.container(uncommonChest).bottom().padBottom(90f).padLeft(-20f),
                Layouts.container(priceContainer).bottom().padBottom(10f)
        );

        add(background);
        add(uncommonStack);

        Layouts.addStrictLockTouchdownListener(this, audioLock, buy);

        // From here PlayerStats holds a reference to this tile until onRemove removes it.
        ServiceProvider.get(PlayerStats.class).addObserver(this);
    }

    public void hide(){
        this.setVisible(false);
    }

    /**
     * The sequence runs the caller's lock action first, then instantly shifts the tile 292 units
     * left, makes it visible, and eases it 292 units right over 0.1 s, ending where it started;
     * endCallback runs last and is returned so the caller can chain on the finished slide.
     */
    public CompletionBarrierAction showAction(CompletionBarrierAction lock){
        CompletionBarrierAction endCallback = new CompletionBarrierAction(1);

        this.addAction(sequence(
                lock.lock(),
                Actions.moveBy(-292f, 0f),
                visible(true),
                Actions.moveBy(292f, 0f, .1f, Interpolation.pow2Out),
                endCallback
        ));

        return endCallback;
    }

    @Override
    public void onGoldUpdate(int currentGold) {
        // Example: 29 gold turns the price red, while 30 or more resets it to white.
        if(currentGold < 30){
            priceLabel.setColor(Color.RED);
            return;
        }

        priceLabel.setColor(Color.WHITE);
    }

    public void onRemove() {

        ServiceProvider.get(PlayerStats.class).removeObserver(this);

    }
}
