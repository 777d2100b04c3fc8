/*
 * Shows a full-screen dimmed overlay with a spinning icon while an ad plays, and swallows touches
 * meant for the screen beneath. When the ad service reports a video or interstitial outcome, the
 * overlay runs either the success or the cancel callback and then hides itself. The four callbacks
 * share one finished flag, so only the first outcome to arrive has any effect.
 */
package com.galrovel.hairdash.game.main.entities.ads;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.utilities.AdService;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class WaitingAdResizable extends NonOpaqueResizable implements VideoAdObserver {
    private final Runnable onAdSuccessful;
    private final Runnable onAdCancelled;
    /**
     * Later calls return early, so the success and cancel callbacks can never both run.
     */
    private boolean finished; // only the first ad callback is handled

    public WaitingAdResizable(Runnable onAdSuccessful, Runnable onAdCancelled, AdService adService, boolean garantedAdDisplay) {
        this.onAdSuccessful = onAdSuccessful;
        this.onAdCancelled = onAdCancelled;

        HDSkin skin = ServiceProvider.get(HDSkin.class);
        // Black at 80% opacity, stretched over the whole overlay because the table fills its
        // parent.
        Drawable cross = Layouts.tableBackground(new Color(0, 0, 0, 0.8f), skin);
        final TextureActor spinner = Layouts.actor(skin, "Hd/UI/Common/spinner-circle");
        spinner.setOrigin(Align.center);
        spinner.getColor().a = 0.7f;
        Table table = new Table(skin);
        table.setFillParent(true);
        table.background(cross);
        table.add(spinner);
        addActor(table);
        // Half a turn every half second, so the spinner makes one full turn each second, with no
        // end.
        spinner.addAction(Actions.forever(Actions.rotateBy(-180, 0.5F)));

        setTouchable(Touchable.enabled);

        table.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch, so taps land on the overlay instead of the
                // buttons below it.
                return true;
            }
        });
    }

    @Override
    public void onVideoCompleted() {
        if (finished) {
            return;
        }
        finished = true;
        onAdSuccessful.run();
        // The outcome callback runs first, and only then is the hide requested.
        ActionBuilders.hideAction(this);
    }

    @Override
    public void onVideoCancelled() {
        if (finished) {
            return;
        }
        finished = true;
        onAdCancelled.run();
        ActionBuilders.hideAction(this);
    }

    @Override
    public void onInterstitialCompleted() {
        if (finished) {
            return;
        }
        finished = true;
        onAdSuccessful.run();
        ActionBuilders.hideAction(this);
    }

    @Override
    public void onInterstitialCancelled() {
        if (finished) {
            return;
        }
        finished = true;
        onAdCancelled.run();
        ActionBuilders.hideAction(this);
    }

    /**
     * Pausing and resuming the app need no handling here.
     */
    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
