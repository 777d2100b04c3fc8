/*
 * Builds the HUD icons for four rogue-mode power-ups. Each icon is a group stacking a fill gauge,
 * a background, the icon, a pulse overlay and a red use counter. Every factory goes through
 * createView, which wires the view's three lifecycle callbacks to the static helpers below. A view
 * starts hidden: onPowerUpCreate shows it faded, onPowerUpEmpty shows it fully opaque with an
 * empty yellow gauge and no counter, and onPowerUpAvailable fills the gauge, shows the count and
 * plays a one-off pulse.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.power_ups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

public final class ActivePowerUpViews {
    /**
     * Initial gauge tint, used until the first reset or full load replaces it.
     */
    private static final Color LOADING_GAUGE_COLOR = new Color(0, 0, 0, 0.2f);

    private ActivePowerUpViews() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Base for the views built here; deActivate only hides the view, so a later onPowerUpCreate or
     * onPowerUpEmpty can show it again.
     */
    public abstract static class ActivePowerUpView extends BaseGroup {
        public void deActivate() {
            setVisible(false);
        }

        public abstract void onPowerUpCreate();

        public abstract void onPowerUpEmpty();

        public abstract void onPowerUpAvailable(int amount);
    }

    public static ActivePowerUpView knifeKillerView(Skin skin) {
        TextureActor knife = new TextureActor(skin.getRegion("UI/Rogue/Shop/Miniicons/knife_killer"));
        return createView(knife, skin);
    }

    public static ActivePowerUpView slowMotion(Skin skin) {
        TextureActor slowMo = new TextureActor(skin.getRegion("UI/Rogue/Shop/Miniicons/slowmotion"));
        return createView(slowMo, skin);
    }

    public static ActivePowerUpView lightningRod(Skin skin) {
        TextureActor lightningRod = new TextureActor(skin.getRegion("UI/Rogue/Shop/Miniicons/lightning_rod"));
        return createView(lightningRod, skin);
    }

    public static ActivePowerUpView megaJump(Skin skin) {
        TextureActor megaJump = new TextureActor(skin.getRegion("UI/Rogue/Shop/Miniicons/mega_jump"));
        return createView(megaJump, skin);
    }

    /**
     * The anonymous view's callbacks capture these actors, so each view keeps its own gauge,
     * overlay and label for its lifetime. The icon's height is read once here and serves as the
     * gauge's full height.
     */
    private static ActivePowerUpView createView(TextureActor icon, Skin skin) {
        TextureActor background = new TextureActor(skin.getRegion("UI/Rogue/Shop/Miniicons/background"));
        TextureActor gauge = gauge(skin);
        float iconOriginalHeight = icon.getHeight();
        TextureActor loadedEffect = loadedEffect(iconOriginalHeight, skin);
        ScalableLabel uses = new ScalableLabel("", FontManager.getInstance().get("COMSPOT_ULTRA_140"), 15);
        uses.setColor(Color.RED);

        ActivePowerUpView view = new ActivePowerUpView() {
            @Override
            public void onPowerUpCreate() {
                powerUpCreate(this);
            }

            @Override
            public void onPowerUpEmpty() {
                resetPowerUp(this, gauge);
                uses.setVisible(false);
            }

            @Override
            public void onPowerUpAvailable(int amount) {
                uses.setText("" + amount);
                uses.setVisible(true);
                gaugeFullyLoaded(gauge, loadedEffect, iconOriginalHeight);
            }
        };
        configureView(icon, gauge, background, loadedEffect, uses, view);
        return view;
    }

    private static void fillGauge(float iconOriginalHeight, TextureActor gauge, float progress) {
        gauge.setHeight(iconOriginalHeight * progress);
    }

    /**
     * Alpha 0.4 on the group fades every child with it, the gauge and counter included.
     */
    private static void powerUpCreate(ActivePowerUpView view) {
        view.getColor().a = 0.4f;
        view.setVisible(true);
    }

    private static void gaugeFullyLoaded(TextureActor gauge, TextureActor loadedEffect, float iconOriginalHeight) {
        // One barrier is shared by both actors: the gauge's sequence begins with its lock, and the
        // overlay's parallel runs the barrier after a 0.1 s delay.
        CompletionBarrierAction completionBarrierAction = new CompletionBarrierAction(1);

        gauge.setHeight(iconOriginalHeight);
        gauge.setColor(Color.WHITE);
        gauge.getColor().a = 0;
        // Both actors clear their actions first, so a repeat call restarts the animation instead
        // of stacking a second sequence or another forever re-centering action.
        gauge.clearActions();
        // Starting from alpha 0, the full-height gauge fades in to white over 0.3 s, then tints
        // green over 1 s.
        gauge.addAction(Actions.sequence(completionBarrierAction.lock(), Actions.fadeIn(0.3f), Actions.color(Color.GREEN, 1)));

        loadedEffect.clearActions();
        loadedEffect.setVisible(true);
        Layouts.copySize(loadedEffect, gauge);
        loadedEffect.setScale(1);
        loadedEffect.setColor(Color.WHITE);
        loadedEffect.getColor().a = 0;

        // final pulse action. We need to re-center it on every act due to the fact
        // that its scaling it and it will end up off center visually.
        Layouts.center(loadedEffect, gauge);
        loadedEffect.setOrigin(Align.center);
        DelayAction onFailure = Actions.delay(0.1f, completionBarrierAction);
        SequenceAction pulseAction = Actions.sequence(Actions.alpha(0.7f, 0.1f), Actions.fadeOut(0.1f));
        // The pulse peaks at alpha 0.7 after 0.1 s and is invisible by 0.2 s, the same moment its
        // scale reaches 7 around the centre origin.
        loadedEffect.addAction(Actions.parallel(onFailure, pulseAction, Actions.scaleTo(7, 7, 0.2f), Actions.forever(Actions.run(() -> Layouts.center(loadedEffect, gauge)))));
    }

    /**
     * Restores the full opacity that powerUpCreate lowered, and empties the gauge to height 0,
     * tinted yellow at alpha 0.4.
     */
    private static void resetPowerUp(ActivePowerUpView view, TextureActor gauge) {
        view.getColor().a = 1;
        view.setVisible(true);
        gauge.setColor(Color.YELLOW);
        gauge.getColor().a = 0.4f;
        gauge.setVisible(true);
        gauge.setHeight(0);
    }

    private static TextureActor gauge(Skin skin) {
        TextureActor gauge = new TextureActor(skin.getRegion("UI/Transitions/white_background"));
        gauge.setColor(LOADING_GAUGE_COLOR);
        return gauge;
    }

    private static TextureActor loadedEffect(float iconOriginalHeight, Skin skin) {
        TextureActor loadedEffect = new TextureActor(skin.getRegion("UI/Transitions/white_background"));
        loadedEffect.setHeight(iconOriginalHeight);
        return loadedEffect;
    }

    /**
     * Children are added back to front, so the gauge sits behind the background and icon, with the
     * overlay and counter on top. The view, gauge and overlay take the icon's size and are centred
     * on it. The counter is centred only horizontally and keeps its own y. The overlay and the
     * view both start hidden until a lifecycle callback shows them.
     */
    private static void configureView(TextureActor icon, TextureActor gauge, TextureActor background, TextureActor loadedEffect, ScalableLabel uses, ActivePowerUpView view) {
        view.addActor(gauge);
        view.addActor(background);
        view.addActor(icon);
        view.addActor(loadedEffect);
        view.addActor(uses);

        Layouts.copySize(view, icon);
        Layouts.copySize(gauge, icon);
        Layouts.copySize(loadedEffect, icon);

        Layouts.centerInParent(icon, view);
        Layouts.centerInParent(gauge, view);
        Layouts.centerInParent(loadedEffect, view);

        Layouts.centerXInParent(uses, view);

        loadedEffect.setVisible(false);
        view.setVisible(false);
    }
}
