/*
 * Plays a chest-reward sequence in stages. A chest drops and waits for a tap, then flashes open
 * and spins a seven-slot roulette that lands on the unlocked part. It then shows that part beside
 * the character's current look and offers select or later, and finally continue, no-thanks or a
 * rewarded-video extra chest. The constructor builds and hides the shared actors and picks the
 * roulette contents, and setSize lays them out against the group's size. show() starts the chain,
 * and each later stage is started from an action or callback of the one before.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.rafaskoberg.gdx.typinglabel.TypingLabel;
import com.galrovel.hairdash.game.main.HighestResolutionStage;
import com.galrovel.hairdash.game.main.TopLowResolutionStage;
import com.galrovel.hairdash.game.main.audio_controllers.gui.GUIClicksAudioController;
import com.galrovel.hairdash.game.main.entities.CustomDurationAnimation;
import com.galrovel.hairdash.game.main.entities.Ornament;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_modes.RogueModeController;
import com.galrovel.hairdash.game.main.entities.game_modes.RogueModeHUDFactories;
import com.galrovel.hairdash.game.main.entities.game_modes.RogueModePlayerHUD;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.customization.armory.AccessoriesPane;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.ChestUnlockScreenBuilders;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.PartUnlockedScreenBuilder;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.AdService;
import com.galrovel.hairdash.utilities.Mutables;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CurrencyTopBarResizable;
import com.galrovel.hairdash.utilities.scene2d.CustomDurationAnimationActor;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.TextureUtils;
import com.galrovel.hairdash.utilities.scene2d.TypingLabelBuilder;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.ArrayList;
import java.util.Collections;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;
import static com.galrovel.hairdash.utilities.manager.TranslationManager.getTranslationBundle;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.actor;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.addTouchdownListener;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.centerXInParent;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.centerYInParent;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.copyPosition;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.scaleSize;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.text;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.textPad;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.verticalGroup;

public class OpenChestGroup extends ChestRewardGroup {
    private final ProfileManager profileManager; private final SkinsManager skinsManager; private final BaseCustomizationElement unlockedPart;
    private final Actor whiteOverlay; private final Container<Actor> exitButton;
    private final Skin skin; private final Group unlockedFXs; private final TextureActor rouletteTip;
    private final UnlockRoulette roulette; private final Ornament ornament;
    /**
     * appearActions runs once the comparison stage begins after the spin, and equipUnlockedItem
     * runs only when the player presses the select button.
     */
    private final PlayerViewActor unlockedViewActor; private final Runnable appearActions; private final Runnable equipUnlockedItem;
    /**
     * When true, the continue button uses the no-thanks text, its click is reported as a declined
     * extra chest, it appears 2 s after the others, and the rewarded-video button stays visible.
     */
    private final boolean allowExtraChest;
    /**
     * A duplicate skips the part-unlocked popup, so the completion barrier is released at once
     * instead of from the popup callback.
     */
    private final boolean wasADuplicate;

    public OpenChestGroup(ProfileManager profileManager, BaseCustomizationElement unlockedElement, boolean wasADuplicate, PlayerViewActor unlockedViewActor, Group unlockedFXs,
                   Runnable equipUnlockedElements, Runnable appearActions, Skin skin, boolean allowExtraChest){
        this.profileManager = profileManager;
        this.skinsManager = profileManager.getSkinsManager();
        this.unlockedPart = unlockedElement;
        this.wasADuplicate = wasADuplicate;
        this.unlockedViewActor = unlockedViewActor;
        this.equipUnlockedItem = equipUnlockedElements;
        this.appearActions = appearActions;
        this.allowExtraChest = allowExtraChest;

        // Enabled touch lets this group itself be hit, which the swallow-all listener added at the
        // end of the constructor depends on.
        setTouchable(Touchable.enabled);

        whiteOverlay = TextureActor.of(skin, "UI/Rogue/GameOver/white_pixel");
        exitButton = Layouts.container(Layouts.scaleSize(Layouts.actor(skin, "UI/GameOver/Resizables/cross"), 4f));
        exitButton.setSize(60, 60); exitButton.padLeft(30).padBottom(30f); exitButton.setTouchable(Touchable.enabled);
        exitButton.setVisible(false);
        // Pressing the exit button ends the whole flow via onCompletion from whatever stage it is
        // in. It stays hidden until the spin ends and is transparent until the equip options fade
        // in.
        addTouchdownListener(exitButton, () -> onCompletion.run());
        this.skin = skin;
        this.unlockedFXs = unlockedFXs;
        rouletteTip = TextureActor.of(skin, "UI/Rogue/GameOver/Chest/arrow_down"); rouletteTip.setColor(ColorConstants.FONT_YELLOW_1);

        whiteOverlay.setVisible(false); rouletteTip.setVisible(false);

        // Insertion order sets drawing order, back to front: tip, FX layer, flash overlay, exit
        // button. Later addActorBefore calls slot actors beneath the FX layer.
        addActor(rouletteTip);
        addActor(unlockedFXs); addActor(whiteOverlay);
        addActor(exitButton);

        ornament = new Ornament(unlockedElement.getFullDisplayName(), unlockedElement.getRarity(), skin);
        ornament.setVisible(false);

        // previews and chosenPieces2 are parallel lists, so index i of one must describe index i
        // of the other. Capacity 7 is six random picks plus the unlocked part.
        ArrayList<BaseCustomizationElement> chosenPieces = new ArrayList<>(7);
        ArrayList<PlayerViewActor> previews = new ArrayList<>(7);
        ArrayList<BaseCustomizationElement> chosenPieces2 = new ArrayList<>(7);

        Array<BaseCustomizationElement> commonParts = skinsManager.getAllPartsWithRarity(CharacterCustomizationData.SetRarity.NORMAL);
        Array<BaseCustomizationElement> uncommonParts = skinsManager.getAllPartsWithRarity(CharacterCustomizationData.SetRarity.RARE);
        Array<BaseCustomizationElement> rareParts = skinsManager.getAllPartsWithRarity(CharacterCustomizationData.SetRarity.EPIC);
        Array<BaseCustomizationElement> epicParts = skinsManager.getAllPartsWithRarity(CharacterCustomizationData.SetRarity.LEGENDARY);

        // Picks two NORMAL, two RARE, one EPIC and one LEGENDARY part, each drawn independently,
        // so a part can repeat or match the unlocked one. Every rarity list needs at least one
        // part, because an empty list leaves the index range 0..-1 with nothing to pick.
        chosenPieces.add(commonParts.get(MathUtils.random(0, commonParts.size -1)));
        chosenPieces.add(commonParts.get(MathUtils.random(0, commonParts.size -1)));
        chosenPieces.add(uncommonParts.get(MathUtils.random(0, uncommonParts.size -1)));
        chosenPieces.add(uncommonParts.get(MathUtils.random(0, uncommonParts.size -1)));
        chosenPieces.add(rareParts.get(MathUtils.random(0, rareParts.size -1)));
        chosenPieces.add(epicParts.get(MathUtils.random(0, epicParts.size -1)));

        // Shuffling mixes the rarities before any preview is built, and the loop appends to both
        // lists in the same order so they stay aligned.
        Collections.shuffle(chosenPieces);
        for (BaseCustomizationElement piece : chosenPieces){
            previews.add(AccessoriesPane.createPreviewWithAccessoryOnly(skin, piece, Utility.nullConsumer()));
            chosenPieces2.add(piece);
        }
        // the unlocked element always sits at slot 3 of the roulette
        previews.add(3, AccessoriesPane.createPreviewWithAccessoryOnly(skin, unlockedElement, Utility.nullConsumer()));
        chosenPieces2.add(3, unlockedElement);

        // The roulette receives the aligned preview and element lists.
        roulette = new UnlockRoulette(previews, chosenPieces2, skin, skinsManager);
        ornament.setVisible(false); roulette.setVisible(false);
        // Resulting order is tip, roulette, ornament, FX layer, overlay, exit, so the roulette and
        // ornament draw under the effects and flash.
        addActorBefore(unlockedFXs, roulette); addActorBefore(unlockedFXs, ornament);

        // Returning true for every touch-down consumes touches that land on this group, so they
        // never reach actors beneath it on the stage.
        addListener(new InputListener(){
            @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });
    }

    /**
     * Starts the sequence with a falling-chest animation at 0.07 s per frame, resting at y 24
     * behind the roulette.
     */
    @Override public void show() {
        final CustomDurationAnimationActor chestFalling = new CustomDurationAnimationActor(
                new CustomDurationAnimation(0.07f, TextureUtils.getAnimationsRegionsArray("UI/Rogue/GameOver/Chest/",
                "chest_falling", skin)), false, false, false, 0f, false);

        addActorBefore(roulette, chestFalling); centerXInParent(chestFalling, this); chestFalling.setY(24);
        // A bottom origin makes the later squash, bounce and tilt pivot on the chest's base.
        chestFalling.setOrigin(Align.bottom);
        chestFalling.startAnimation();

        // The tap prompt is scheduled 0.3 s after show(), independent of how many frames the fall
        // animation has.
        chestFalling.addAction(Actions.delay(0.3f, Actions.run(() -> triggerTapToOpenAction(chestFalling))));
    }

    /**
     * Shows a blinking tap prompt over a full-size invisible catcher, and turns the first tap into
     * a bounce followed by chestOpening.
     */
    private void triggerTapToOpenAction(CustomDurationAnimationActor chestFalling) {
        final ScalableLabel tapLabel = new ScalableLabel(FontManager.getInstance().get("COMSPOT_ULTRA_140"), 2)
                .text(getTranslationBundle().get("tapPrompt"));
        addActor(tapLabel);

        RogueModePlayerHUD.layoutTapLabelAndBlink(tapLabel, getWidth());
        // The catcher spans the whole group and is added last, so it lies on top and takes any
        // tap.
        BaseGroup tapGroup = new BaseGroup(0, 0, getWidth(), getHeight(), Touchable.enabled, false);
        addActor(tapGroup); tapGroup.addListener(new InputListener() {
            final int counter = 0;
            @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Clearing actions stops anything still running on the chest before the bounce,
                // and the scale drops to 0.9 to start the squash.
                chestFalling.clearActions();
                chestFalling.setScale(0.9f, 0.9f);
                // All three tracks finish after 0.2 s. Scale goes 0.9→1.05→1, y goes 24→32→24, and
                // rotation goes 0→3°, holds 0.1 s, then returns to 0 (0.05+0.1+0.05).
                chestFalling.addAction(Actions.parallel(
                        sequence( scaleTo(1.05f, 1.05f, 0.1f, Interpolation.pow2Out),
                                scaleTo(1f, 1f, 0.1f, Interpolation.pow2In)),
                        sequence( moveTo(chestFalling.getX(), 32f, 0.1f, Interpolation.pow2Out),
                                moveTo(chestFalling.getX(), 24f, 0.1f, Interpolation.pow2In)),
                        sequence( rotateTo(3f, 0.05f, Interpolation.pow2Out), Actions.delay(0.1f),
                                rotateTo(0f, 0.05f, Interpolation.pow2In))));
                // The swap happens 0.1 s in, halfway through the bounce. It removes the chest and
                // starts the opening, and only then does the label fade for 0.1 s and remove
                // itself.
                tapLabel.addAction(sequence(Actions.delay(0.1f,
                        Actions.run(() -> { chestFalling.remove(); chestOpening(); })),
                        Actions.fadeOut(0.1f), Actions.removeActor()));
                // Removing the catcher inside its own handler makes this run once, so a second tap
                // cannot start a second opening.
                tapGroup.remove();
                return true;
            }
        });
    }

    /**
     * Flashes the screen, replaces the chest with an opened one under a god ray, then shows and
     * spins the roulette. The spin callback builds every later stage.
     */
    private void chestOpening() {
        hideLevelHeader.run();
        AudioControllers.getINSTANCE().get(GUIClicksAudioController.class).onEvent("POSITIVE_CONFIRMATION");
        // The flash starts at half alpha and, after 0.05 s, fades to zero over 0.8 s. The same
        // flash repeats when the spin stops.
        whiteOverlay.getColor().a = 0.5f;
        whiteOverlay.setVisible(true);
        whiteOverlay.addAction(delay(0.05f,
                fadeOut(0.8f, Interpolation.circleOut)));
        final TextureActor chestOpened = TextureActor.of(skin, "UI/Rogue/GameOver/Chest/chest_opened");
        final TextureActor godRay = TextureActor.of(skin, "UI/Rogue/GameOver/Chest/chest_godray");
        // Inserting before the roulette keeps the opened chest and ray drawn beneath the roulette.
        addActorBefore(roulette, chestOpened);
        addActorBefore(roulette, godRay);
        centerXInParent(chestOpened, this); centerXInParent(godRay, this);
        // The opened chest keeps the falling chest's y of 24 and the ray sits at 76. After
        // centering, they are nudged right by 15 and 9 units.
        chestOpened.setY(24); godRay.setY(76);
        chestOpened.moveBy(15, 0); godRay.moveBy(9,0);

        unlockedFXs.setVisible(true); rouletteTip.setVisible(true); roulette.setVisible(true);
        Container<?> headerContainer = textPad(getTranslationBundle().get("equipmentHeader"), 20, new Color(1,1,1,0.5f));
        addActor(headerContainer); centerXInParent(headerContainer, this);
        // The header's top edge sits 20 units below the group's top.
        headerContainer.setY(getHeight()-headerContainer.getHeight()-20);

        // Runs when the roulette stops. It removes the header, flashes, hides the chest, ray,
        // roulette and tip, and builds the new-versus-current comparison.
        roulette.spin(() -> {
            headerContainer.remove();
            whiteOverlay.getColor().a = 0.5f;
            chestOpened.setVisible(false); godRay.setVisible(false);
            whiteOverlay.addAction(delay(0.05f,
                    fadeOut(0.8f, Interpolation.circleOut)));
            roulette.setVisible(false);
            rouletteTip.setVisible(false);

            unlockedViewActor.setScale(2f);
            // Builds the current preview of the character the unlocked part belongs to, passing
            // the FX layer's addActor as the callback.
            PlayerViewActor otherView = AccessoriesPane.createCharacterCurrentPreview(skin, skinsManager, unlockedPart.getSetData().getCharacter(), unlockedFXs::addActor);
            otherView.setScale(2f);
            Container<?> oldLabelContainer = textPad(getTranslationBundle().get("oldLabel"), 7, Color.LIGHT_GRAY);
            otherView.addActor(oldLabelContainer); centerXInParent(oldLabelContainer, otherView); oldLabelContainer.setY(otherView.getHeight());
            TypingLabel newLabel = TypingLabelBuilder.of().bypassFont("COMSPOT_ULTRA_40").size(2).jumpWave().color(HyperCasualStyle.YELLOW_TEXT_COLOR).text(getTranslationBundle().get("newLabel")).build();
            unlockedViewActor.addActor(newLabel); newLabel.setY(unlockedViewActor.getHeight()); copyPosition(newLabel, oldLabelContainer);
            // Fixed offsets move the two labels after their shared positioning.
            oldLabelContainer.moveBy(-17f, 10f); newLabel.moveBy(-30f, -27f);

            addActorBefore(roulette, unlockedViewActor); addActorBefore(roulette, otherView);
            // Both previews are centered, set to y 150, then shifted. With a center x of c, the
            // unlocked view sits at c+180 and the current one at c-60, so they are 240 units
            // apart.
            centerXInParent(unlockedViewActor, this); centerXInParent(otherView, this);
            unlockedViewActor.setY(150); otherView.setY(150);
            unlockedViewActor.moveBy(180f, 0); otherView.moveBy(-60f, 0);
            // Both start transparent and fade in later in the barrier sequence.
            otherView.getColor().a = 0f; unlockedViewActor.getColor().a = 0f;

            // The exit button becomes hittable here but stays invisible until it fades to 0.8
            // alpha with the equip options.
            exitButton.setVisible(true); exitButton.getColor().a = 0f;
            appearActions.run();

            // With a count of one, the sequence below waits at lock() until hit() has been called
            // once. A duplicate releases it immediately, while a new part releases it from the
            // popup callback.
            CompletionBarrierAction completionBarrier = new CompletionBarrierAction(1);
            if (wasADuplicate) {
                completionBarrier.hit();
            }
            else addAction(Actions.delay(0.4f, run(() -> {
                    CurrencyTopBarResizable topBar = RogueModeController.configureCurrenciesTopBarNoEnergy(profileManager);
                    // The barrier is released and the bar removed whatever the outcome. On
                    // success, every part of the unlocked set is reported as equipped and
                    // onCompletion runs.
                    PopupResizable newScreen = PartUnlockedScreenBuilder.createScreen(profileManager, unlockedPart, (success) -> {
                        completionBarrier.hit();
                        topBar.removeAndUnsubscribeCurrencies();
                        if (success){
                            for (BaseCustomizationElement set : unlockedPart.getSetData().getParts().values()) {
                                onEquipmentEquipped.accept(set);
                            }
                            onCompletion.run();
                        }
                    }, true, true);

                    ServiceProvider.get(HighestResolutionStage.class).addResizable(newScreen); ServiceProvider.get(HighestResolutionStage.class).addResizable(topBar);

                })));

            // Waits 0.1 s, then holds at the barrier, then shows the ornament, the equip prompt
            // and both previews.
            addAction(sequence(Actions.delay(0.1f), completionBarrier.lock(), run(() -> {
                HDSkin hdSkin = ServiceProvider.get(HDSkin.class);
                Actor nextTapIcon = scaleSize(actor(hdSkin, "Hd/UI/Icons/btnIconNext"), 0.5f);
                ScalableLabel nextTapMessage = text(getTranslationBundle().get("equipPrompt"), 20, Color.WHITE); nextTapMessage.getColor().a = 0.8f;
                VerticalGroup promptGroup = verticalGroup(0, nextTapMessage, nextTapIcon);

                // The prompt starts at the current preview's position. The shifts of +60 and then
                // -60 cancel out, and its action slides it back +60 while fading to 0.5, so it
                // ends 60 units right of the current preview.
                promptGroup.getColor().a = 0f; addActor(promptGroup); copyPosition(promptGroup, otherView);
                promptGroup.moveBy(60f, 0);

                ornament.setVisible(true);
                ornament.appear();

                otherView.addAction(sequence(parallel(fadeIn(0.05f))));
                promptGroup.moveBy(-60f, 0); promptGroup.addAction(sequence(Actions.delay(0.15f),
                        parallel(Actions.moveBy(60f, 0, 0.2f, Interpolation.exp5Out),
                                alpha(0.5f, 0.15f))));
                // The unlocked view is pushed 60 right, then after 0.3 s slides back 60 while
                // fading in, so it ends where it was placed after the spin.
                unlockedViewActor.moveBy(60f, 0); unlockedViewActor.addAction(sequence(Actions.delay(0.3f),
                        parallel(Actions.moveBy(-60f, 0, 0.2f, Interpolation.exp5Out),
                                fadeIn(0.15f))));

                addAction(sequence(Actions.delay(0.4f), run(() -> {
                    // One lock is passed to all four buttons. It is unlocked by restoreLayout and
                    // by the second callback given to the rewarded-video call.
                    Lock extraStuffLock = new Lock();
                    // These runnables are filled after the buttons exist, because their handlers
                    // must animate buttons that have not been created yet.
                    Mutables.MutableRunnable onSelected = new Mutables.MutableRunnable();
                    Mutables.MutableRunnable onContinue;


                    // Select equips the item, reports the unlocked part as equipped, then runs the
                    // selection animation.
                    Group equipButton = RogueModeHUDFactories.createButton(
                            getTranslationBundle().get("selectButton"),
                            () -> { equipUnlockedItem.run(); onEquipmentEquipped.accept(unlockedPart); onSelected.run();},
                            ColorConstants.FOREGROUND_PANEL, skin, extraStuffLock, true,
                            ColorConstants.FONT_YELLOW_1, 150, 50, 46);

                    // The later button's handler is the onContinue runnable, created inline here
                    // and filled further down.
                    Group ignoreButton = RogueModeHUDFactories.createButton(
                            getTranslationBundle().get("laterButton").toUpperCase(),
                            onContinue = new Mutables.MutableRunnable(), new Color(0.2f, 0.2f,  0.2f, 1f), skin, extraStuffLock,
                            true, new Color(0.5f, 0.5f, 0.5f, 1f), 150, 50, 46);

                    // The label and the analytics call both depend on allowExtraChest, and either
                    // way the click ends the flow through onCompletion.
                    Group continueNoVideoAdButton = RogueModeHUDFactories.createButton(
                            !allowExtraChest ? getTranslationBundle().get("continueButton") : getTranslationBundle().get("noThanksButton"),
                            () -> {
                                // if its a double chest : no thanks, if not, continue
                                if (allowExtraChest){
                                    ServiceProvider.get(AnalyticsManager.class).onDidntClickOnExtraChest(unlockedPart.getRarity().getJsonKey());
                                }
                                onCompletion.run();
                            }, new Color(0.2f, 0.2f, 0.2f, 1), skin, extraStuffLock, true, new Color(0.5f, 0.5f, 0.5f, 1f),
                            170, 50, 40);

                    // extra chest button
                    Group adButton = RogueModeHUDFactories.createButton("         " +  getTranslationBundle().get("claimButton"),
                            () -> ServiceProvider.get(AdService.class).showRewardedVideoWithResizable(() -> {
                                // After the rewarded video, this group is hidden and a
                                // random-chest screen opens with the same completion and equip
                                // callbacks, so the extra chest ends the flow through them.
                                ServiceProvider.get(AnalyticsManager.class).onClickedExtraChest(unlockedPart.getRarity().getJsonKey());
                                ServiceProvider.get(AnalyticsManager.class).onExtraChestThroughAd();
                                setVisible(false);
                                Layer.Resizable openExtraChestScreen = ChestUnlockScreenBuilders.createRandomChestScreen(onCompletion, onEquipmentEquipped, profileManager,
                                        false, true);

                                ServiceProvider.get(TopLowResolutionStage.class).addResizable(openExtraChestScreen);
                            }, extraStuffLock::unlock), ColorUtils.darker(new Color(Color.GOLD), 0.2f), skin, extraStuffLock, true,
                            UIS.BROWN_BUTTON_LABEL_COLOR, 250, 50, 40);

                    ScalableLabel extraChestLabel = text(getTranslationBundle().get("extraChestEmphasize"), 18, Color.WHITE);
                    extraChestLabel.setColor(HyperCasualStyle.YELLOW_TEXT_COLOR);
                    Actor videoIcon = scaleSize(actor(hdSkin, "Hd/UI/Chest/icon_video_ad"), 0.6f);
                    videoIcon.setColor(UIS.BROWN_BUTTON_LABEL_COLOR);
                    adButton.addActor(videoIcon); adButton.addActor(extraChestLabel);

                    // The video icon is vertically centered inside the button, and the emphasis
                    // label sits 4 units above the button, centered.
                    centerYInParent(videoIcon, adButton); extraChestLabel.setY(adButton.getHeight() + 4); centerXInParent(extraChestLabel, adButton);

                    HorizontalGroup continueExtraGroup = new HorizontalGroup(); continueExtraGroup.addActor(adButton);
                    continueExtraGroup.addActor(new BaseGroup(0,0, 20,0, Touchable.disabled, false));
                    continueExtraGroup.addActor(continueNoVideoAdButton);
                    // The row is sized explicitly as ad width + 20 spacer + continue width, at the
                    // ad button's height.
                    continueExtraGroup.setSize(adButton.getWidth() + 20 + continueNoVideoAdButton.getWidth(), adButton.getHeight());
                    continueExtraGroup.layout();

                    // Brings in the continue row with a slide from 0, -10. The continue button
                    // appears after 2 s when an extra chest is offered and at once otherwise, and
                    // the shared lock is then released.
                    Runnable restoreLayout = () -> {
                        // recreate layout
                        continueExtraGroup.getColor().a = 0f; continueExtraGroup.setVisible(true);
                        continueNoVideoAdButton.getColor().a = 0f; continueNoVideoAdButton.setVisible(false);

                        continueExtraGroup.addAction(ActionBuilders.slide(continueExtraGroup, 0, -10));
                        if (allowExtraChest){
                            continueNoVideoAdButton.addAction(Actions.sequence(Actions.delay(2f), Actions.visible(true), Actions.fadeIn(0.1f)));
                        } else {
                            continueNoVideoAdButton.setVisible(true);
                            continueNoVideoAdButton.getColor().a = 1f;
                        }

                        extraStuffLock.unlock();
                    };
                    // Hides the current preview, the prompt, both choice buttons and the new
                    // label, then moves the unlocked view to the center spot before restoring the
                    // continue row.
                    onSelected.add(() -> {
                        ignoreButton.addAction(sequence(fadeOut(0.1f), visible(false)));
                        otherView.addAction(sequence(fadeOut(0.1f), visible(false)));
                        nextTapMessage.addAction(sequence(fadeOut(0.1f), visible(false)));
                        nextTapIcon.addAction(sequence(fadeOut(0.1f), visible(false)));
                        equipButton.addAction(sequence(fadeOut(0.1f), visible(false)));
                        newLabel.addAction(sequence(fadeOut(0.1f), visible(false)));

                        // The target is the left edge for moveTo. For example, width 480 gives
                        // 480/2 + 20 = 260.
                        float targetX = getWidth() / 2f + 20f;
                        unlockedViewActor.addAction(
                                Actions.sequence(delay(0.1f),moveTo(targetX, unlockedViewActor.getY(), 0.3f, Interpolation.pow2), Actions.delay(0.1f),
                                        Actions.run(restoreLayout))
                        );
                    });

                    // Mirrors the selection path: it hides the unlocked view and both labels, and
                    // moves the current preview into the same center spot. Both previews share y
                    // 150, so reading the unlocked view's y gives the same height.
                    onContinue.add(() -> {
                        ignoreButton.addAction(sequence(fadeOut(0.1f), visible(false)));
                        unlockedViewActor.addAction(sequence(fadeOut(0.1f), visible(false)));
                        nextTapMessage.addAction(sequence(fadeOut(0.1f), visible(false)));
                        nextTapIcon.addAction(sequence(fadeOut(0.1f), visible(false)));
                        equipButton.addAction(sequence(fadeOut(0.1f), visible(false)));
                        newLabel.addAction(sequence(fadeOut(0.1f), visible(false)));
                        oldLabelContainer.addAction(sequence(fadeOut(0.1f), visible(false)));

                        float targetX = getWidth() / 2f + 20f;
                        otherView.addAction(
                                Actions.sequence(delay(0.1f),
                                        moveTo(targetX, unlockedViewActor.getY(), 0.3f, Interpolation.pow2),
                                        Actions.delay(0.1f),
                                        Actions.run(restoreLayout)
                                ));
                    });

                    // The choice row is later, a 100-unit spacer, then select. It sits at y 50,
                    // above the continue row at y 20, which stays hidden until restoreLayout.
                    HorizontalGroup equipOptions = new HorizontalGroup();
                    equipOptions.addActor(ignoreButton); equipOptions.addActor(new BaseGroup(0,0,100,0,Touchable.disabled, false));
                    equipOptions.addActor(equipButton);
                    equipOptions.setSize(equipButton.getWidth() + 100 + ignoreButton.getWidth(), equipButton.getHeight());
                    equipOptions.layout();
                    addActor(equipOptions); addActor(continueExtraGroup);
                    centerXInParent(equipOptions, this); centerXInParent(continueExtraGroup, this);
                    equipOptions.setY(50); continueExtraGroup.setY(20);

                    equipOptions.getColor().a = 0f; continueExtraGroup.setVisible(false);
                    if (!allowExtraChest) adButton.setVisible(false);
                    equipOptions.addAction(fadeIn(0.1f));
                    exitButton.addAction(alpha(0.8f, 0.1f));
                })));
            })));
        });

        // The god ray pulses between 0.3 and 0.1 alpha on a 4 s cycle, 2 s each way.
        godRay.getColor().a = 0.3f;
        godRay.addAction(forever(sequence(
                alpha(0.1f, 2f, Interpolation.pow2),
                alpha(0.3f, 2f, Interpolation.pow2)
        )));
    }

    /**
     * Positions the group at 0,0 with the given size and lays out the shared actors. The
     * roulette's y must be set before its top is read for the tip, and the overlay is 100 units
     * larger than the group in each direction.
     */
    @Override public void setSize(float width, float height) {
        setBounds(0,0,width,height); whiteOverlay.setSize(width + 100, 100 + height); roulette.setWidth(width);
        roulette.setY(140);
        centerXInParent(rouletteTip, this);
        rouletteTip.setY(roulette.getTop());

        // Puts the exit button flush in the top-right corner, with the ornament centered 10 units
        // below the top edge.
        exitButton.setPosition(width - exitButton.getWidth(), height - exitButton.getHeight());
        centerXInParent(ornament, this); ornament.setY(getHeight() - ornament.getHeight() - 10f);
    }

}
