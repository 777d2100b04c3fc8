/*
 * Builds the chest popup as a resizable popup. The popup shows a glowing, particle-dusted chest
 * above a status line, with a row holding a narrow cancel button and a wide open button. The state
 * comes from one areGemsAvailable() check on the DailyGemsManager. That check picks the open
 * button's icon and caption and decides whether the status line is fixed text or a live countdown.
 * Both buttons share one Lock, and each click handler unlocks it after running its action. Opening
 * passes a no-op callback to the interstitial-ad consumer and then hides the popup.
 */
package com.galrovel.hairdash.game.main.entities.timed_chest;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleActor;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleManager;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.galrovel.hairdash.utilities.Utility.nullRunnable;
import static com.galrovel.hairdash.utilities.constants.ColorConstants.ButtonColor.GREEN;
import static com.galrovel.hairdash.utilities.scene2d.ActionBuilders.hideAction;
import static com.galrovel.hairdash.utilities.scene2d.ColorUtils.genColor;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.actor;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.centerInParent;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.container;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.copySize;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.horizontalGroup;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.scaleSize;
import static com.galrovel.hairdash.utilities.scene2d.PopupResizable.BLACK_6;
import static com.galrovel.hairdash.utilities.scene2d.UIS.boldText70;
import static com.galrovel.hairdash.utilities.scene2d.UIS.brown;
import static com.galrovel.hairdash.utilities.scene2d.UIS.button;
import static com.galrovel.hairdash.utilities.scene2d.UIS.semiBoldText60;

/**
 * Responsible for creating the popup layout for interacting with the gold chest
 */
public final class GoldChestPopupBuilder {
    /**
     * Throwing here stops instantiation even through reflection, not just from outside the class.
     */
    private GoldChestPopupBuilder() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Returns the popup already laid out at 1400x1000, with the "CHEST" header and its show
     * animation added. The caller only needs to display it. onHide runs when the player cancels.
     * triggerInterstitialAd runs when they choose to open the chest.
     */
    public static PopupResizable createGoldChestPopup(DailyGemsManager goldChestManager,
                                                      Consumer<java.lang.Runnable> triggerInterstitialAd,
                                                      Runnable onHide) {

        HDSkin skin = ServiceProvider.get(HDSkin.class);
        // A single Lock is passed to both buttons, and each handler unlocks it when finished, so
        // the two buttons are guarded by the same lock.
        Lock lock = new Lock();

        PopupResizable popupResizable = new PopupResizable();

        Actor chestImage = createChest(skin);
        Label label = createSecondLineLabel(goldChestManager);

        // Cancel gets the runnable that Utility.wrap builds from hiding this popup and from the
        // caller's onHide.
        final Table cancelBtnTable = cancelButton(Utility.wrap(() -> hideAction(popupResizable), onHide), lock);
        final Table openBtnTable = createOpenButton(skin, goldChestManager, openChestCode(triggerInterstitialAd, popupResizable), lock);

        label.setWrap(true);
        label.setAlignment(Align.center);

        Table chestTable = new Table();
        chestTable.top();
        chestTable.setClip(true);

        // Padding of 175 above the chest and 50 above the label fixes their spacing inside the
        // clipped, top-aligned table.
        chestTable.add(chestImage).padTop(175).row();
        chestTable.add(label).padTop(50);

        Table centerButtonTable = new Table();

        centerButtonTable.pad(40);
        // The cancel cell is 30% of the button table's width, and the open button takes whatever
        // width is left through growX.
        centerButtonTable.add(cancelBtnTable).padRight(40).fillY().width(Value.percentWidth(0.3f, centerButtonTable));
        centerButtonTable.add(openBtnTable).growX();

        Table holder = new Table();

        holder.pad(5, 40, 10, 40);
        // defaults() applies only to cells added after this call, so both rows below get 20 of
        // bottom padding.
        holder.defaults().padBottom(20);

        holder.add(chestTable).row();
        // expandY with bottom() pushes the button row to the bottom of any height left over
        // beneath the chest table.
        holder.add(centerButtonTable).expandY().growX().bottom().row();

        popupResizable.layoutSize(1400, 1000);

        popupResizable.add(holder);

        popupResizable.addFancyHeader("CHEST");
        popupResizable.addShowAnimation(nullRunnable());

        return popupResizable;
    }

    /**
     * Stacks four actors in one group, in draw order from back to front: the glow, the god ray,
     * the chest and the particle effect. Later children draw over earlier ones. The group takes
     * the chest's size, so the glow and the ray are centred on the chest and may spill past its
     * bounds.
     */
    private static Actor createChest(Skin skin) {
        TextureActor chest = actor(skin, "Hd/UI/Chest/luckybox_diamond");
        Container chestContainer = container(chest);

        TextureActor whiteGlow = actor(skin, "Hd/UI/Chest/white_glow").setAlpha(0.8f);

        TextureActor chestGodRay = actor(skin, "Hd/UI/Chest/godray");
        Container chestGodRayContainer = container(chestGodRay);

        ParticleActor chestParticle = ParticleManager.getInstance().createOldParticleV2("data/Particles/chest_particles.p");

        Group chestGroup = new Group();

        chestGroup.addActor(whiteGlow);
        chestGroup.addActor(chestGodRayContainer);
        chestGroup.addActor(chestContainer);
        chestGroup.addActor(chestParticle);

        copySize(chestGroup, chest);

        centerInParent(whiteGlow, chestGroup);
        centerInParent(chestGodRayContainer, chestGroup);
        centerInParent(chestContainer, chestGroup);

        // The particle actor is not centred like the others. It is shifted from its own position
        // by 210 right and 110 up.
        chestParticle.moveBy(210, 110);

        // The ray turns 180 degrees every 20 seconds and repeats forever, which is a steady 9
        // degrees per second.
        chestGodRay.addAction(forever(Actions.rotateBy(180, 20)));
        chestParticle.startEmitting();

        return chestGroup;
    }

    /**
     * The ad trigger gets a no-op completion. The popup is hidden straight after the call, not
     * from inside that completion.
     */
    private static Runnable openChestCode(Consumer<java.lang.Runnable> triggerInterstitialAd, PopupResizable popupResizable) {
        return () -> {
            triggerInterstitialAd.accept(nullRunnable());
            hideAction(popupResizable);
        };
    }

    private static Table cancelButton(Runnable onHide, Lock lock) {
        return brown(semiBoldText60("CANCEL", genColor("fef8c7")), lock, () -> {
            onHide.run();
            lock.unlock();
        });
    }

    /**
     * The availability check here is separate from the one for the status label; both read the
     * manager while the popup is built. With gems available the button shows the treasure icon and
     * "FREE GIFT". Otherwise it shows the video-ad icon and "GIFT". The icon and the text share
     * the same dark green.
     */
    private static Table createOpenButton(Skin skin, DailyGemsManager goldChestManager, Runnable openChestCode, Lock lock) {
        boolean areGemsAvailable = goldChestManager.areGemsAvailable();

        Actor chestIcon = scaleSize(actor(skin, areGemsAvailable ? "Hd/UI/Chest/icon_treasure" : "Hd/UI/Chest/icon_video_ad"), 1f);
        Color darkGreen = UIS.GREEN_BUTTON_LABEL_COLOR;
        chestIcon.setColor(darkGreen);


        HorizontalGroup chestIconTextGroup = horizontalGroup(10,
                chestIcon,
                boldText70(areGemsAvailable ? "FREE GIFT" : "GIFT", darkGreen));

        return button(GREEN, chestIconTextGroup, lock, () -> {
            openChestCode.run();
            lock.unlock();
        }).padRight(50);
    }

    /**
     * When gems are available the text stays fixed. Otherwise setOnAct replaces the whole text on
     * every act with formattedChestTimer(), so "Next free chest in" shows only until the first
     * act. The choice between the two branches is made once, when the popup is built.
     */
    private static Label createSecondLineLabel(DailyGemsManager goldChestManager) {
        return (goldChestManager.areGemsAvailable() ? semiBoldText60("Free chest!\n1 available", BLACK_6)
                : semiBoldText60("Next free chest in\n", BLACK_6)
                .setOnAct(label -> label.setText(goldChestManager.formattedChestTimer()))).setLineHeight(60);
    }

}
