/*
 * Builds the character customization screen, with a large preview of the character in one table
 * cell and a tabbed pane of parts in the next. The character's equipped accessories seed an
 * EnumMap keyed by part type. Every equip, whether from the pane, equipPart or a finished unlock,
 * goes through the partEquipped chain. The first listener records the selection and, for unlocked
 * parts, replaces that slot, rebuilds the preview and notifies the caller. The second listener
 * refreshes the pane. Tapping the preview column opens an unlock screen for the selected part,
 * guarded by a lock that the unlock callback releases.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_modes.RogueModeController;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActorBuilder;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.CharmingParts;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.PlayerCharacter;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinComposite;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Mutables.MutableBiConsumer;
import com.galrovel.hairdash.utilities.Mutables.MutableConsumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.CurrencyTopBarResizable;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.EnumMap;

public class CharacterCustomizationScreen extends NonOpaqueResizable {

    /**
     * Preview actor: its composite is replaced on each unlocked equip, and a copy of that
     * composite is what gets handed to characterEquipped.
     */
    private final PlayerViewActor characterView;
    private final Runnable equipRunnable;
    /**
     * Last element passed through partSelected, null until the first equip event; the preview tap
     * reads it through a Supplier to decide whether there is anything to unlock.
     */
    private BaseCustomizationElement currentlySelectedPart = null;
    /**
     * Ordered listener chain: the first listener updates the map and the preview, and the second,
     * added once the pane exists, refreshes the pane.
     */
    private final MutableBiConsumer<BaseCustomizationElement, Boolean> partEquipped;

    public CharacterCustomizationScreen(final PlayerCharacter character, final BaseCustomizationElement initialPart,
                                        final BiConsumer<PlayerCharacter, SkinComposite> characterEquipped,
                                        final Runnable onBackClicked, final ProfileManager profileManager) {
        setTouchable(Touchable.enabled);
        final SkinsManager skinsManager = profileManager.getSkinsManager();

        HDSkin hdSkin = ServiceProvider.get(HDSkin.class);
        Skin skin = ServiceProvider.get(Skin.class);

        // Shared by the preview's strict-lock touch listener and the unlock screen callback; it is
        // unlocked either in the nothing-selected branch or when the unlock screen reports back,
        // so the preview cannot open a second unlock screen while one is pending.
        Lock stageLock = new Lock();

        // Its first listener stores the selection; createPreviewPane adds a second listener that
        // shows the set information overlay.
        MutableConsumer<BaseCustomizationElement> partSelected = new MutableConsumer<>();
        partSelected.add(part -> currentlySelectedPart = part);

        //Create wanted Char
        EnumMap<CharmingParts, BaseCustomizationElement> charParts = new EnumMap<>(CharmingParts.class);
        // One entry per part type; if two equipped parts share a type, the later one in the array
        // overwrites the earlier.
        Array<BaseCustomizationElement> equippedParts = skinsManager.getEquippedAccessories(character);
        for (BaseCustomizationElement part : equippedParts) {
            charParts.put(part.getPartType(), part);
        }


        //Character creation (preview view)
        final BaseGroup characterPlayerView = new BaseGroup(0, 0, 640,
                288 + 120, Touchable.disabled, true);
        // The view's actors are added into characterPlayerView, a 640 by 408 container (288 + 120)
        // that does not take touches.
        characterView = createCharacterView(characterPlayerView, equippedParts, initialPart, skin);
        //Always start on the idle animation
        characterView.changeAnimation(Player.State.IDLE);
        characterView.setScale(8);


        //UI creation
        MutableConsumer<BaseCustomizationElement> purchasesListeners = new MutableConsumer<>();
        // Makes this character the current one and reports the preview's current composite; run
        // through equipCurrent.
        equipRunnable = () -> {
            skinsManager.setCurrentCharacter(character);
            characterEquipped.accept(character, characterView.getSkinCompositeCopy());
        };

        partEquipped = new MutableBiConsumer<>();

        // Locked parts are still selected, so their overlay shows and a preview tap can start an
        // unlock, but they leave the map and the preview unchanged.
        partEquipped.add((element, isUnlocked) -> {
            partSelected.accept(element);
            if (!isUnlocked) {
                return;
            }
            //we replace the new equipped part in the map
            charParts.put(element.getPartType(), element);
            ServiceProvider.get(AnalyticsManager.class).onEquipmentEquipped(element.getID(),
                    element.getPartType().getTypeAsName(), element.getName());
            //and instantly apply the changes to the character
            characterView.replaceComposite(SkinComposite.of(character, PlayerViewActor.NULL_TRACKED,
                    charParts.values().toArray(new BaseCustomizationElement[charParts.values().size()])));
            //play the new attack fx animation
            if (element.getPartType() == CharmingParts.ATTACK_FX) {
                characterView.replaceAttackFXSpawner(element);
                characterView.changeAnimation(Player.State.ATTACKING, () -> characterView.changeAnimation(Player.State.RETURNING_TO_IDLE, () -> {
                    characterView.changeAnimation(Player.State.IDLE);
                }));
            } else {
                characterView.changeAnimation(Player.State.IDLE);
            }
            // The caller gets a fresh composite copy after every unlocked equip, not only on
            // equipCurrent.
            characterEquipped.accept(character, characterView.getSkinCompositeCopy());
        });

        final Actor previewPane = createPreviewPane(characterPlayerView, characterView, partSelected, stageLock, purchasesListeners, () -> currentlySelectedPart, profileManager.getSkinsManager(), hdSkin, skin);
        final CustomizationPane customizationPane = createCustomizationPane(character, profileManager, hdSkin, skin, charParts, purchasesListeners, partEquipped);

        // Added after the pane is built because the pane's constructor needs partEquipped; it runs
        // for locked parts too, so the selection highlight moves even when nothing is equipped.
        partEquipped.add((element, isUnlocked) -> {
            customizationPane.update();
            customizationPane.updateSelection(element.getPartType(), element);
        });

        //buy part
        purchasesListeners.add(happyToUnlockPart -> {
            CurrencyTopBarResizable currencyTopBarResizable = RogueModeController.configureCurrenciesTopBar(profileManager);
            HDUIStage uiStage = ServiceProvider.get(HDUIStage.class);
            uiStage.addTopUIResizableAndShow(PartUnlockedScreenBuilder.createScreen(profileManager, happyToUnlockPart, status -> {
                stageLock.unlock();
                customizationPane.update();
                currencyTopBarResizable.removeAndUnsubscribeCurrencies();
                if (!status) {
                    return;
                }
                // Every part of the unlocked part's set is equipped as unlocked; for example, a
                // set with a hair part and a hat part fills both slots in the map and in the
                // preview.
                for (BaseCustomizationElement element : happyToUnlockPart.getSetData().getParts().values()) {
                    partEquipped.accept(element, true);
                    customizationPane.updateSelection(element.getPartType(), element);
                }
            }, false, false));
            uiStage.addTopUIResizableAndShow(currencyTopBarResizable);
        });


        Table mainTable = new Table();
        Stack contentHolder = new Stack();
        contentHolder.add(mainTable);

        Table rootTable = new Table();
        rootTable.setFillParent(true);
        rootTable.add(contentHolder).grow();

        addActor(rootTable);

        // Table padding positions the preview low in its cell (padTop 380), and the negative
        // padTop lets the customization pane rise 50 units into the top padding.
        mainTable.padTop(150).padBottom(50);
        mainTable.top();

        mainTable.add(previewPane).padTop(380).growY();

        mainTable.add(customizationPane).grow().padTop(-50);
    }

    /**
     * Runs equipRunnable, making this character current and reporting its composite, without
     * changing any part.
     */
    void equipCurrent() {
        equipRunnable.run();
    }

    /**
     * Same path as an equip from the pane: the selection, map, preview, caller notification and
     * pane refresh all follow.
     */
    void equipPart(BaseCustomizationElement element, boolean isUnlocked) {
        partEquipped.accept(element, isUnlocked);
    }

    private static CustomizationPane createCustomizationPane(final PlayerCharacter character, final ProfileManager profileManager, final HDSkin hdSkin, final Skin skin, final EnumMap<CharmingParts, BaseCustomizationElement> charParts, final Consumer<BaseCustomizationElement> purchaseListeners, final BiConsumer<BaseCustomizationElement, Boolean> partEquipped) {
        return new CustomizationPane(character, profileManager, charParts, partEquipped, purchaseListeners, hdSkin, skin);
    }

    private static Actor createPreviewPane(final BaseGroup characterContainer, final PlayerViewActor characterView, final MutableConsumer<BaseCustomizationElement> partSelected, final Lock stageLock, final Consumer<BaseCustomizationElement> purchasesListeners, final Supplier<BaseCustomizationElement> currentlySelectedPart, final SkinsManager skinsManager, final HDSkin hdSkin, final Skin skin) {
        // The padding scales with the view's own unscaled size, 28 times its width on the left and
        // 9 times its height below, which places the character inside the container.
        characterContainer.addActor(Layouts.container(characterView).padLeft(characterView.getWidth() * 28.0f).padBottom(characterView.getHeight() * 9.0f));

        // A single-slot array lets the lambda replace the shown overlay, so at most one set
        // information overlay sits under the preview at a time.
        Actor[] currentlyShown = {null};
        VerticalGroup br = new VerticalGroup();
        br.bottom();
        br.addActor(characterContainer);

        partSelected.add(element -> {

            if (currentlyShown[0] != null) {
                currentlyShown[0].remove();
            }

            // A new overlay is built for each selection, so it always describes the part just
            // passed in.
            SetInformation setInformation = new SetInformation(element, skinsManager, hdSkin, skin);

            Actor bg = UIS.darkBkg();
            bg.setColor(new Color(0.8f, 0.8f, 0.8f, 1));
            Stack setInformationOverlay = new Stack(bg);
            setInformationOverlay.add(Layouts.container(setInformation).pad(20));

            currentlyShown[0] = setInformationOverlay;

            br.addActor(setInformationOverlay);

            // The overlay is hidden, then after 0.05 s it is shown 200 units to the left and
            // slides 200 units right over 0.1 s, ending where it started.
            setInformationOverlay.setVisible(false);
            final float offsetX = 200f;
            setInformationOverlay.addAction(Actions.sequence(Actions.delay(0.05f), Actions.run(() -> {
                setInformationOverlay.setVisible(true);
                setInformationOverlay.moveBy(-offsetX, 0);
            }), Actions.moveBy(offsetX, 0, 0.1f, Interpolation.pow2Out)));
        });

        // The whole preview column is the tap target; with nothing selected the lock is released
        // at once so later taps still work.
        Layouts.addStrictLockTouchdownListener(br, stageLock, () -> {
            if (currentlySelectedPart.get() == null) {
                //Nothing selected: release the lock
                stageLock.unlock();
                return;
            }
            purchasesListeners.accept(currentlySelectedPart.get());
        });

        return new Stack(Layouts.container(br));
    }

    private static PlayerViewActor createCharacterView(final BaseGroup characterPlayerView, final Array<BaseCustomizationElement> parts, final BaseCustomizationElement initialPart, final Skin skin) {
        // Creates the view with no tracked target, a placeholder Actor and a constant scale
        // supplier of 1, adding its actors to the preview container.
        return PlayerViewActorBuilder.createPlayerViewActor(skin, PlayerViewActor.NULL_TRACKED,
                characterPlayerView::addActor, parts, initialPart, new Actor(), () -> 1f);
    }
}
