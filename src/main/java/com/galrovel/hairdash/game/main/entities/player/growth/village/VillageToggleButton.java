/*
 * A round village menu button built from stacked layers: a border circle, an inner circle, a white
 * overlay circle, an icon, a caption and a notification dot. A pulsing white overlay and a
 * bouncing dot signal attention, and the clearing methods zero both overlays and stop their
 * actions. Visibility is gated by canBeShown, which reads player progress from services, while
 * hideAction and showAction slide the button off and on from the left.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldManager;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PlayerMetadata;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;
import static com.galrovel.hairdash.game.main.entities.player.growth.village.VillageConstants.TOGGLE_BUTTON_BORDER_COLOR;
import static com.galrovel.hairdash.game.main.entities.player.growth.village.VillageConstants.TOGGLE_BUTTON_INNER_COLOR;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.actor;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.addStrictLockTouchdownListener;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.container;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.scaleSize;
import static com.galrovel.hairdash.utilities.scene2d.UIS.boldText50;
import static com.galrovel.hairdash.utilities.scene2d.UIS.shadow;

public class VillageToggleButton extends Stack {

    /**
     * White overlay over the inner circle; the feedback methods animate only its alpha.
     */
    private final Actor whiteCircle;
    private final TextureActor notificationDot;

    /**
     * The factories differ only in icon and caption; this one takes painter before lock, while the
     * others take lock first.
     */
    public static VillageToggleButton toBattleButton(final Runnable painter, final Lock lock) {
        return new VillageToggleButton("Hd/UI/Icons/icon_sword_crossed_no_outline", TranslationManager.getTranslationBundle().get("fightButton"), lock, painter, UIS.hdSkin());
    }

    public static VillageToggleButton toMapButton(final Lock lock, final Runnable painter) {
        return new VillageToggleButton("Hd/UI/Icons/map_icon", TranslationManager.getTranslationBundle().get("mapButton"), lock, painter, UIS.hdSkin());
    }

    public static VillageToggleButton toHordeButton(final Lock lock, final Runnable painter) {
        return new VillageToggleButton("Hd/UI/Icons/icon_mission_outlined", TranslationManager.getTranslationBundle().get("hordeHeader").toUpperCase(), lock, painter, UIS.hdSkin());
    }

    VillageToggleButton(final String icon,
                        final String title,
                        final Lock lock,
                        final Runnable painter,
                        final HDSkin hdSkin) {
        // The border circle is scaled 1.4 against 1.3 for the two inner circles, leaving a ring
        // around them.
        Actor bottom = scaleSize(actor(hdSkin, "Hd/UI/Common/bigger_circle").color(TOGGLE_BUTTON_INNER_COLOR), 1.3f);
        whiteCircle = scaleSize(actor(hdSkin, "Hd/UI/Common/bigger_circle").color(Color.WHITE), 1.3f);
        Actor borders = scaleSize(actor(hdSkin, "Hd/UI/Common/bigger_circle").color(TOGGLE_BUTTON_BORDER_COLOR), 1.4f);
        Actor iconActor = scaleSize(actor(hdSkin, icon), 0.7f);
        ShadowLabel text = shadow(boldText50(title, Color.WHITE));
        notificationDot = actor(hdSkin, "Hd/UI/Icons/notification_icon");

        // Stack order is draw order, so the white overlay tints the inner circle but stays under
        // the icon, caption and dot.
        add(container(borders));
        add(container(bottom));
        add(container(whiteCircle));
        add(container(iconActor).bottom().padBottom(70f).padLeft(0));
        add(container(text).bottom().padBottom(20));
        add(container(container(notificationDot)).top().right());

        addStrictLockTouchdownListener(this, lock, painter);
        // New buttons start hidden with no feedback; showAction, onBecameTouchable or instantShow
        // make them visible.
        setVisible(false);
        stopFlashing();
    }

    void startFlashing() {
        whiteCircle.clearActions();
        // Each cycle snaps the overlay to 0.7 alpha and fades it to 0 over 0.8s. The dot rises 20
        // units in 0.15s, drops back in 0.15s and rests 0.8s, a 1.1s cycle.
        whiteCircle.addAction(forever(sequence(alpha(0.7f), fadeOut(0.8f))));
        notificationDot.getColor().a = 1f;
        notificationDot.addAction(forever(
                sequence(
                        moveTo(0, 20, 0.15f, Interpolation.pow2Out),
                        moveTo(0, 0, 0.15f, Interpolation.pow2In),
                        delay(0.8f)
                )
        ));
    }

    /**
     * Clears the dot's actions before resetting it to (0, 0), so no running move can shift it
     * again.
     */
    void stopFlashing() {
        whiteCircle.clearActions();
        whiteCircle.getColor().a = 0f;
        notificationDot.getColor().a = 0f;
        notificationDot.clearActions();
        notificationDot.setPosition(0, 0);
    }

    /**
     * Slides left by twice the button's width over 0.1s, then hides it.
     */
    void hideAction() {
        addAction(sequence(moveTo(-getWidth() * 2, 0, 0.1f, Interpolation.pow2Out), visible(false)));
    }

    public void showAction() {
        // Jumps one width to the left, sets visibility from canBeShown, then slides back to X 0
        // over 0.1s. If canBeShown is false, the slide runs while the button is hidden.
        addAction(sequence(moveTo(-getWidth(), 0), visible(canBeShown()), moveTo(0, 0, 0.1f, Interpolation.pow2Out)));
    }

    public void onBecameTouchable() {
        setVisible(canBeShown());
    }

    /**
     * True if any one holds: the forge tutorial was seen, at least one chest was opened, or the
     * last playable world is above 2. For example, world 3 with no chests and no tutorial gives
     * true, while world 2 gives false.
     */
    private static boolean canBeShown() {
        return ServiceProvider.get(UserExperienceManager.class).isSawForgeTutorial() || ServiceProvider.get(PlayerMetadata.class).getNumberOfChestsOpened() > 0 || ServiceProvider.get(WorldManager.class).getLastPlayableWorld() > 2;
    }

    public void noVisualFeedback() {
        whiteCircle.clearActions();
        whiteCircle.getColor().a = 0f;
        notificationDot.getColor().a = 0f;
        notificationDot.clearActions();
        notificationDot.setPosition(0, 0);
    }

    /**
     * Pulses the overlay only, after hiding and resetting the dot.
     */
    public void focus() {
        noVisualFeedback();
        whiteCircle.clearActions();
        whiteCircle.addAction(forever(sequence(alpha(0.7f), fadeOut(0.8f))));
    }

    /**
     * Full attention state: reset, then the same overlay pulse and dot bounce as startFlashing.
     */
    public void hardFocus() {
        noVisualFeedback();
        whiteCircle.clearActions();
        whiteCircle.addAction(forever(sequence(alpha(0.7f), fadeOut(0.8f))));
        notificationDot.getColor().a = 1f;
        notificationDot.addAction(forever(
                sequence(
                        moveTo(0, 20, 0.15f, Interpolation.pow2Out),
                        moveTo(0, 0, 0.15f, Interpolation.pow2In),
                        delay(0.8f)
                )
        ));
    }

    /**
     * Unlike onBecameTouchable, this ignores canBeShown.
     */
    public void instantShow() {
        setVisible(true);
    }
}
