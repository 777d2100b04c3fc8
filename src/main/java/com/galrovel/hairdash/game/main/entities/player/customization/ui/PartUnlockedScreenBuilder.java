/*
 * Builds the popup shown for a character set after one of its parts is reached, with a completion
 * counter and gauge, a preview of the whole set, a grid of part frames and buy, equip and continue
 * buttons. The animations are ordered by three CompletionBarrierActions created with a count of 1:
 * the popup's show animation hits the open barrier, the unlocked part's frame waits on it, and the
 * frame's unlock callbacks hit the other two. The counter, gauge and buttons wait on the extras
 * barrier. A shared MutableRunnable collects the animations that bring every widget to the
 * full-set state, and it runs only after the set is bought. A shared Lock is handed to every
 * button and part listener.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.HighestResolutionStage;
import com.galrovel.hairdash.game.main.audio_controllers.gui.GUIClicksAudioController;
import com.galrovel.hairdash.game.main.audio_controllers.gui.GUIRewardsAudioController;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.new_shop.ShopBuilder;
import com.galrovel.hairdash.game.main.entities.player.GameStats;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.customization.armory.AccessoriesPane;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Mutables;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public final class PartUnlockedScreenBuilder {
    private PartUnlockedScreenBuilder() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Returns the popup without showing it; the animation chain starts only when its show
     * animation runs. The exitAction receives true when the set was equipped and false on
     * continue, and the popup then removes itself.
     */
    public static PopupResizable createScreen(ProfileManager profileManager, BaseCustomizationElement element,
                                              Consumer<Boolean> exitAction,
                                              boolean isPartUnlockedNow, boolean partGlowAround) {
        I18NBundle bundle = TranslationManager.getTranslationBundle();
        SkinsManager skinsManager = profileManager.getSkinsManager();
        Skin skin = ServiceProvider.get(Skin.class);
        HDSkin hdSkin = ServiceProvider.get(HDSkin.class);
        PopupResizable resizable = new PopupResizable();
        Lock buttonsLock = new Lock();
        // With a count of 1, a single hit() releases every sequence that starts with that
        // barrier's lock() action.
        CompletionBarrierAction openAnimationBarrier = new CompletionBarrierAction(1);
        CompletionBarrierAction unlockAnimationBarrier = new CompletionBarrierAction(1);
        CompletionBarrierAction extrasAnimationBarrier = new CompletionBarrierAction(1);
        // The set is looked up from the element's own set data, so the screen covers every part of
        // the set the element belongs to, not just the element.
        CharacterSet characterSet = skinsManager.getSet(element.getSetData().getCharacter(), element.getSetData().getName());

        // Filled in turn by createPartsFrames, createNbUnlockedParts and createSetCompletionGauge
        // while the screen is built, and run only by createButtonsCallback after a successful
        // purchase.
        Mutables.MutableRunnable extrasAnimations = new Mutables.MutableRunnable();
        Actor partsTable = createPartsFrames(skinsManager, element, characterSet,
                openAnimationBarrier, unlockAnimationBarrier, extrasAnimationBarrier, extrasAnimations,
                skin, hdSkin, isPartUnlockedNow, partGlowAround, buttonsLock);

        PlayerViewActor playerViewActor = AccessoriesPane.createCharmingActorWithAccessories(skin, skinsManager,
                characterSet.getParts().values().toArray(new BaseCustomizationElement[0]));

        CustomLabel messageLabel = UIS.semiBoldText40(bundle.get("setCompletionObjective"), UIS.GREYED_OUT_LABEL_COLOR);
        // Checked on every act; once all parts are owned, for example right after buying the set,
        // the text switches and the callback replaces itself with a no-op so the check stops.
        messageLabel.setOnAct(
                percentage -> {
                    if (characterSet.nbParts() == characterSet.nbOwned()) {
                        messageLabel.setText(bundle.get("setCompletionCongratulation"));
                        // The new text changes the label's preferred size, so the layout above it
                        // must be redone.
                        messageLabel.invalidateHierarchy();
                        messageLabel.setOnAct(Utility.nullConsumer());
                    }
                });

        CustomLabel endTitle = UIS.semiBoldText60(bundle.format("setName", characterSet.getFormattedName()), characterSet.getRarity().getColor());
        CustomLabel endTitle2 = UIS.semiBoldText40(characterSet.getRarity().displayableName(), characterSet.getRarity().getColor());

        CustomLabel exclusiveLabel = UIS.semiBoldText40(bundle.get("exclusiveLabel"), Color.ORANGE);

        CustomLabel exclusiveExplanation = UIS.semiBoldText30(bundle.get("exclusiveExplanation"), Color.ORANGE).setLineHeight(35);
        exclusiveExplanation.setWrap(true);
        exclusiveExplanation.setAlignment(Align.center);

        // Counter and gauge start one below the owned count when a part was just unlocked; for a
        // 6-part set with 3 owned they show 2 / 6 first, then 3, then 6 after a purchase.
        CustomLabel nbUnlockedPartsTxt = createNbUnlockedParts(characterSet, extrasAnimations, isPartUnlockedNow, extrasAnimationBarrier);
        Actor setCompletionGauge = createSetCompletionGauge(characterSet, extrasAnimations, extrasAnimationBarrier, isPartUnlockedNow);
        CustomLabel nbTotalParts = UIS.semiBoldText40(" / " + characterSet.nbParts(), UIS.GREYED_OUT_LABEL_COLOR);

        // The caller's exit action runs before the popup is removed from the stage.
        Consumer<Boolean> finalExit = success -> {
            exitAction.accept(success);
            resizable.remove();
        };

        Actor buttons = createButtons(characterSet, extrasAnimationBarrier, buttonsLock,
                isPartUnlockedNow, finalExit, extrasAnimations,
                hdSkin, profileManager);

        // Construct the page
        playerViewActor.setScale(6);

        setCompletionGauge.setHeight(30);

        endTitle2.getColor().a = 0.85f;

        Stack setCompletionStatus = new Stack();
        setCompletionStatus.add(UIS.darkBkg());
        // The dark background fills the stack behind the "owned / total" group, so its size
        // follows the text plus this padding.
        setCompletionStatus.add(Layouts.container(Layouts.horizontalGroup(0, nbUnlockedPartsTxt, nbTotalParts)).pad(5f, 25f, 8f, 25f));

        VerticalGroup renderInfoGroup = new VerticalGroup();
        renderInfoGroup.space(0f).grow();
        renderInfoGroup.addActor(Layouts.container(playerViewActor).padLeft(350f));
        renderInfoGroup.addActor(Layouts.container(endTitle).padTop(150f));
        renderInfoGroup.addActor(Layouts.container(endTitle2));
        // Only exclusive sets get the orange label and the wrapped explanation, which is held to
        // 400 units wide so it wraps.
        if (characterSet.isExclusive()) {
            renderInfoGroup.addActor(Layouts.container(exclusiveLabel).padTop(25f));
            renderInfoGroup.addActor(Layouts.container(exclusiveExplanation).width(400f));
        }

        Table content = new Table();
        content.top().padTop(110f).padBottom(80f);
        content.add(setCompletionStatus).colspan(2).padBottom(5f).row();
        content.add(setCompletionGauge).growX().padLeft(500f).padRight(500f).colspan(2).padBottom(10f).row();
        content.add(messageLabel).colspan(2).padBottom(10f).row();

        content.add(renderInfoGroup).padLeft(90f).padTop(30f);
        content.add(partsTable).expand().padRight(60f).padBottom(40f).row();
        // The button row takes 40% of the content table's width and a fixed 140 units of height.
        content.add(buttons).colspan(2).width(Value.percentWidth(0.4f, content)).height(140f).fill();

        String windowTitle = bundle.format("setName", characterSet.getFormattedName());
        resizable.addFancyHeader(windowTitle);
        resizable.add(content);
        resizable.layoutWidth(1600);
        // When no part was unlocked now, all three barriers are released here at once, so every
        // gated action runs without waiting; otherwise only the open barrier is hit and the
        // animated frame's unlock releases the rest, with the lock-break sound delayed 0.15
        // seconds.
        resizable.addShowAnimation(
                () -> {

                    AudioControllers.getINSTANCE().get(GUIClicksAudioController.class).onEvent("SLIDE");
                    openAnimationBarrier.hit();

                    if (!isPartUnlockedNow) {
                        unlockAnimationBarrier.hit();
                        extrasAnimationBarrier.hit();
                    } else {
                        resizable.addAction(Actions.delay(0.15f,
                                Actions.run(() -> AudioControllers.getINSTANCE().get(GUIRewardsAudioController.class).onEvent("LOCK_BREAK")
                                        )
                        ));
                    }
                });

        resizable.getLayout().getColor().a = 0;

        return resizable;
    }

    /**
     * The barrier this method receives is the extras barrier from createScreen, so the buttons
     * appear only after the unlocked frame's second callback.
     */
    private static Actor createButtons(CharacterSet characterSet, CompletionBarrierAction unlockAnimationBarrier, Lock buttonsLock, boolean isPartUnlockedNow,
                                       Consumer<Boolean> exitAction, Mutables.MutableRunnable extrasAnimations, HDSkin hdSkin, ProfileManager profileManager) {
        SkinsManager skinsManager = profileManager.getSkinsManager();

        CustomButton continueButton = UIS.brown(UIS.boldText70(TranslationManager.getTranslationBundle().get("continueLabel"), UIS.BROWN_HEADER_LABEL_COLOR),
                buttonsLock, () -> exitAction.accept(false));

        TextureActor goldIcon = Layouts.actor(hdSkin, "Hd/UI/Icons/btnIconUnlock");
        // The price is looked up from the set's rarity and is charged for the whole set in
        // createButtonsCallback.
        Integer partCost = GameStats.SET_PRICES_SUPPLIER.apply(characterSet.getRarity());
        CustomLabel costLabel = UIS.boldText70(partCost.toString(), ColorConstants.FONT_YELLOW_1);
        Actor gemIcon = Layouts.scaleSize(Layouts.actor(hdSkin, "Hd/UI/Common/icon_gem"), 0.65f);

        CustomLabel equipLabel = UIS.boldText70(TranslationManager.getTranslationBundle().get("equipSetLabel"), ColorConstants.FONT_YELLOW_1);
        goldIcon.setColor(ColorConstants.FONT_YELLOW_1);
        HorizontalGroup group = Layouts.horizontalGroup(0, Layouts.container(goldIcon).padRight(40f), costLabel, gemIcon);
        Mutables.MutableRunnable mutableRunnable = new Mutables.MutableRunnable();
        // The button runs a MutableRunnable that is filled further down, because the callback
        // needs the equip button, which is created after this one.
        CustomButton purchaseButton = UIS.purple(group, buttonsLock, mutableRunnable);
        // For each part of the set, every equipped accessory with the same part type (compared by
        // identity with the map key) is removed and the set's part added, so accessories of other
        // types stay; equipped {HAT a, FX b} with a set of {HAT x, BODY y} ends as {FX b, x, y}.
        CustomButton equipButton = UIS.green(equipLabel, buttonsLock, () -> {
            Array<BaseCustomizationElement> list = skinsManager.getEquippedAccessories(characterSet.getCharacter());
            for (Map.Entry<?, ? extends BaseCustomizationElement> set : characterSet.getParts().entrySet()) {
                Iterator<BaseCustomizationElement> iterator = list.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getPartType() == set.getKey()) {
                        iterator.remove();
                    }
                }
                list.add(set.getValue());
            }
            skinsManager.setCurrentAccessories(characterSet.getCharacter(), list);
            ServiceProvider.get(AnalyticsManager.class).onSetEquipped(characterSet.getCharacter().getJsonKey() + "." + characterSet.getName());
            exitAction.accept(true);
        });
        mutableRunnable.add(new PartUnlockedCallback(profileManager, partCost, buttonsLock, characterSet, skinsManager,
                purchaseButton, equipButton, extrasAnimations));
        // Exclusive sets have no purchase button in the stack, so until such a set is complete
        // neither buy nor equip is shown.
        Stack stack = new Stack();
        if (!characterSet.isExclusive())
            stack.add(purchaseButton);
        stack.add(equipButton);

        Table buttons = new Table();
        buttons.defaults().grow().spaceLeft(50f).spaceRight(50f);
        buttons.add(stack).uniformX();
        buttons.add(continueButton).uniformX();
        // When a part was just unlocked, the buttons stay invisible until the barrier releases,
        // then appear after 0.5 seconds with a 0.1 second fade.
        buttons.getColor().a = isPartUnlockedNow ? 0 : 1;

        if (isPartUnlockedNow)
            buttons.addAction(
                    sequence(
                            unlockAnimationBarrier.lock(),
                            delay(0.5f),
                            fadeIn(0.1f)
                    )
            );

        // A complete set shows equip; an incomplete one shows purchase. createButtonsCallback
        // flips the two after a purchase.
        if (characterSet.nbOwned() == characterSet.nbParts()) {
            equipButton.setVisible(true);
            purchaseButton.setVisible(false);
        } else {
            equipButton.setVisible(false);
            purchaseButton.setVisible(true);
        }

        return buttons;
    }

    /**
     * Buys the whole set with gold, or opens the shop when the gold is short. It runs through
     * PartUnlockedCallback from the purchase button.
     */
    static void createButtonsCallback(ProfileManager profileManager, Integer partCost, Lock buttonsLock,
                                      CharacterSet characterSet, SkinsManager skinsManager, CustomButton purchaseButton,
                                      CustomButton equipButton, Mutables.MutableRunnable extrasAnimations) {
        AnalyticsManager analyticsManager = ServiceProvider.get(AnalyticsManager.class);
        PlayerStats playerStats = profileManager.getPlayerStats();
        // Without enough gold the shop opens instead, and the lock is released only through the
        // buttonsLock::unlock callback handed to the shop.
        if (playerStats.getGolds() < partCost) {
            analyticsManager.onShopOpenedBecauseNoMoney("armorSet");
            ServiceProvider.get(HighestResolutionStage.class).addResizable(
                    ShopBuilder.createShop(playerStats, buttonsLock::unlock, 0, Utility.nullConsumer())
            );
            return;
        }
        // The owned ratios are read before unlockSet, so they report the state before the
        // purchase; the float casts avoid integer division, as 3 of 6 gives 0.5 rather than 0.
        analyticsManager.onSetBought(partCost, characterSet.getCharacter().getJsonKey() + "." + characterSet.getName(),
                (float) characterSet.nbOwned() / characterSet.nbParts(),
                (float) skinsManager.getTotalOwnedPartsNb() / skinsManager.getTotalPartsNb(),
                characterSet.getRarity().getJsonKey());

        // Gold is taken before the set is unlocked; the earlier check keeps the balance from going
        // below zero here.
        playerStats.setGolds(playerStats.getGolds() - partCost);
        skinsManager.unlockSet(characterSet);

        purchaseButton.setVisible(false);
        equipButton.setVisible(true);

        // Plays the collected full-set animations (gauge fill, counter jump and every frame
        // unlocking) and then releases the button lock.
        extrasAnimations.run();
        buttonsLock.unlock();
    }

    private static Actor createSetCompletionGauge(CharacterSet characterSet, Mutables.MutableRunnable extrasAnimations,
                                                  CompletionBarrierAction partUnlockedBarrier, boolean isPartUnlockedNow) {
        // The bar spans 0 to the number of parts; because of the animate duration, each later
        // setValue eases to its target over 0.5 seconds with exp5Out.
        ProgressBar gauge = UIS.orangeThinBar(0, characterSet.nbParts(), 0, Interpolation.exp5Out);
        // Starts one step back when a part was just unlocked, so the release below animates the
        // gain, for example 2 to 3.
        gauge.setValue(characterSet.nbOwned() - (isPartUnlockedNow ? 1 : 0));
        gauge.setAnimateDuration(0.5f);
        gauge.addAction(
                sequence(
                        partUnlockedBarrier.lock(),
                        Actions.run(() -> {
                            gauge.setValue(characterSet.nbOwned());
                        })
                )
        );

        // After a purchase the bar fills to the part count half a second later.
        extrasAnimations.add(() -> {
            gauge.addAction(delay(0.5f,
                    Actions.run(() -> {
                        gauge.setValue(characterSet.nbParts());
                    })
            ));
        });

        return gauge;
    }

    private static CustomLabel createNbUnlockedParts(CharacterSet characterSet, Mutables.MutableRunnable extraAnimations, boolean isNewPartUnlockedNow, CompletionBarrierAction partUnlockedBarrier) {
        // A copy is taken so lightening it leaves the shared UIS.ORANGE_BRIGHT_LABEL_COLOR
        // untouched.
        Color color = new Color(UIS.ORANGE_BRIGHT_LABEL_COLOR);
        ColorUtils.lighter(color, 0.2f);

        CustomLabel nbUnlockedPartsTxt = UIS.semiBoldText40(String.valueOf(characterSet.nbOwned() - (isNewPartUnlockedNow ? 1 : 0)), color);
        nbUnlockedPartsTxt.setColorSupplier(() -> nbUnlockedPartsTxt.getStyle().fontColor);

        // Only a fresh unlock plays the new-part sound and the blink-and-jump effect when the
        // barrier releases, showing the real owned count.
        if (isNewPartUnlockedNow) {
            nbUnlockedPartsTxt.addAction(
                    sequence(
                            partUnlockedBarrier.lock(),
                            Actions.run(() -> {
                                AudioControllers.getINSTANCE().get(GUIRewardsAudioController.class).onEvent("NEW_SET_PART");
                                nbUnlockedPartsTxt.setText(characterSet.nbOwned());
                                nbUnlockedPartsTxt.addAction(ActionBuilders.blinkAndJump(color));
                            })
                    )
            );
        }

        extraAnimations.add(
                () -> {
                    // The 0.8 second delay lets the counter change after the gauge has begun
                    // filling at 0.5 seconds.
                    nbUnlockedPartsTxt.addAction(delay(0.8f,
                            Actions.run(() -> {
                                nbUnlockedPartsTxt.setText(characterSet.nbParts());
                                nbUnlockedPartsTxt.addAction(ActionBuilders.blinkAndJump(color));
                            })
                    ));
                });

        return nbUnlockedPartsTxt;
    }

    /**
     * Frames are laid out in ascending part-type index, four to a row, and the animation for the
     * newly unlocked part is attached to its frame.
     */
    private static Actor createPartsFrames(SkinsManager skinsManager, BaseCustomizationElement element, CharacterSet characterSet, CompletionBarrierAction openAnimationBarrier,
                                           CompletionBarrierAction unlockAnimationBarrier, CompletionBarrierAction extrasAnimationBarrier,
                                           Mutables.MutableRunnable extrasAnimations,
                                           Skin skin, HDSkin hdSkin,
                                           boolean isPartUnlockedNow, boolean partGlowAround, Lock buttonsLock) {
        Table frames = new Table();
        frames.defaults().pad(10f);

        int cpt = 0;

        ArrayList<BaseCustomizationElement> partsList = new ArrayList<>(characterSet.getParts().values());
        Collections.sort(partsList, (element1, element2) -> element1.getPartType().getIndex() - element2.getPartType().getIndex());

        for (BaseCustomizationElement part : partsList) {
            // In the set named "charming", the HAT and FX parts get no frame.
            if (characterSet.getName().equals("charming")) {
                if (part.getPartType() == CharacterCustomizationData.CharmingParts.HAT
                        || part.getPartType() == CharacterCustomizationData.CharmingParts.FX)
                    continue;
            }
            // Only the element just unlocked is animated, and it is found by identity within the
            // set's parts.
            boolean isAnimatedPart = isPartUnlockedNow && part == element;
            SetPartFrame setPartFrame = new SetPartFrame(element.getSetData().getCharacter(), part, skinsManager, isAnimatedPart,
                    skin, hdSkin, false, false);
            Stack partStack = new Stack();

            // The god ray is centred in its own group, invisible at first, with its origin at its
            // centre so the later rotation spins it in place.
            Actor godRay = Layouts.scaleSize(Layouts.actor(hdSkin, "Hd/UI/Chest/godray"), 0.5f);
            Group godRayGroup = new Group();
            godRayGroup.addActor(godRay);
            Layouts.centerInParent(godRay, godRayGroup);
            godRay.getColor().a = 0;
            godRay.setOrigin(Align.center);

            SetPartFrame frame = setPartFrame;
            if (isAnimatedPart) {
                // Waits for the open barrier, then unlocks the frame with two callbacks: the first
                // hits the unlock barrier, brings this part above its neighbours and fades in a
                // god ray that turns 180 degrees every 10 seconds forever; the second hits the
                // extras barrier that gates the counter, gauge and buttons.
                SequenceAction unlockPart = sequence(
                        openAnimationBarrier.lock(),
                        Actions.run(() -> {
                            frame.unlock(() -> {
                                unlockAnimationBarrier.hit();
                                partStack.toFront();
                                godRay.addAction(Actions.fadeIn(0.1f));
                                godRay.addAction(Actions.forever(Actions.rotateBy(180f, 10f)));
                            }, extrasAnimationBarrier::hit);
                        })
                );
                frame.addAction(unlockPart);
            }

            // Every frame, animated or not, is unlocked with no-op callbacks when the full-set
            // animations run after a purchase.
            extrasAnimations.add(() ->
                    frame.unlock(Utility.nullRunnable(), Utility.nullRunnable()));

            // Add part
            if (part == element && partGlowAround) {
                partStack.add(Layouts.container(godRayGroup));
            }

            partStack.add(frame);
            // For exclusive sets, tapping a part takes the button lock and opens a popup with that
            // part's unlock condition, which releases the lock when it closes.
            if (characterSet.isExclusive()) {
                Layouts.addStrictLockTouchdownListener(partStack, buttonsLock,
                        () -> {
                            ServiceProvider.get(HighResolutionStage.class).addResizable(
                                    UnlockConditionPopupBuilder.create(part.getFormattedUnlockCondition(), buttonsLock::unlock));
                        });
            }
            frames.add(partStack);

            cpt++;
            // Starts a new row after every fourth frame; six frames give rows of four and two.
            if (cpt % 4 == 0)
                frames.row();

        }

        // Lays the table out now so its size is already known when the caller adds it to the
        // content table.
        frames.validate();
        return frames;
    }

}
