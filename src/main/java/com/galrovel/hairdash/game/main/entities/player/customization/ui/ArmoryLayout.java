/*
 * Builds the armory screen: a character selector with a right panel of sets or customization
 * categories, a details subpanel, and mode, randomize, chest, close and currency controls stacked
 * over a character preview. The constructor wires callbacks from the child widgets back into
 * selectCharacter, selectSet, unselectSet, selectCategoryForCharacter and the two mode switches.
 * It also creates one temporary customization that refreshes the preview on each change. Actors
 * start hidden in prepareAnimations, and noScenario or focusScenario then run the entrance.
 * Handlers finish by unlocking the Lock shared with every child widget, and customizeLabel and the
 * feedback spawner are moved horizontally as the subpanel opens or closes.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.ResolutionConfiguration;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.ResizableLayout;
import com.galrovel.hairdash.game.main.entities.home.CurrencyButtonController;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.CharmingParts;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.PlayerCharacter;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.CharactersTemporaryCustomization.BaseCharactersTemporaryCustomization;
import com.galrovel.hairdash.game.main.tutorial.TutorialsCallbacksManager;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.Map;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.galrovel.hairdash.game.main.entities.player.customization.ui.ArmoryConstants.MAIN_PANEL_WIDTH;
import static com.galrovel.hairdash.game.main.entities.player.customization.ui.ArmoryConstants.SUBPANEL_WIDTH;
import static com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction.NULL_BARRIER;

public class ArmoryLayout extends ResizableLayout {
    private final ArmoryParameters parameters;
    private final Lock localLock;

    private final EquippedFeedbackSpawner equippedFeedbackSpawner;

    private final CharactersTemporaryCustomization.BaseCharactersTemporaryCustomization customization;

    private final TextureActor cross;
    private final CharacterSelector characterSelector;
    private final RandomizeCosmeticsButton randomizeButton;
    private final ArmoryModeSwitcher modeTogglerButton;
    private final BuyChestArmoryButton chestArmoryButton;

    private final RightPanel rightPanel;
    private final RightSubPanel rightSubPanel;

    private final CurrencyButtonController gemsCounter;

    private final CustomLabel customizeLabel;

    public ArmoryLayout(ArmoryParameters parameters, Lock localLock,
                        BiConsumer<PlayerCharacter, Map<PlayerCharacter, BaseCustomizationElement[]>> closeConsumer,
                        BiConsumer<CharacterSet, Runnable> setConsumer, CurrencyButtonController gemsCounter,
                        ProfileManager profileManager) {
        this.parameters = parameters;
        this.localLock = localLock;

        final HDSkin skin = ServiceProvider.get(HDSkin.class);
        final Skin defaultSkin = ServiceProvider.get(Skin.class);

        equippedFeedbackSpawner = new EquippedFeedbackSpawner();
        // Each change to the temporary customization swaps the set shown in the preview and spawns
        // the equipped feedback, so equips from the category views, randomize button or chest all
        // show the same way.
        customization = new BaseCharactersTemporaryCustomization(parameters.skinsManager, parameters.selectedCharacter,
                (character, elements) -> {
                    parameters.charactersPreview.changeSet(character, elements);
                    equippedFeedbackSpawner.spawnEquippedFeedback();
                });

        cross = Layouts.actor(skin, "Hd/UI/Icons/round_cross").setAlpha(0.5f);

        characterSelector = new CharacterSelector(parameters.selectedCharacter, parameters.skinsManager,
                this::selectCharacter, localLock, skin);
        randomizeButton = new RandomizeCosmeticsButton(parameters.skinsManager, customization,
                parameters.selectedCharacter, skin, localLock);
        modeTogglerButton = new ArmoryModeSwitcher(this::switchToSets, this::switchToCustomization, localLock, skin);
        // Three completion paths go to CosmeticsUtilities, and each releases localLock; one also
        // fires the EXITED_RANDOM_CUSTOMIZATION tutorial event. An element passed back is equipped
        // at once on the character its set belongs to, which may differ from the one currently
        // selected.
        chestArmoryButton = new BuyChestArmoryButton(() -> CosmeticsUtilities.triggerRandomCosmeticCode(profileManager,
                localLock::unlock, () -> {
            localLock.unlock();
            ServiceProvider.get(TutorialsCallbacksManager.class).fireEvent("EXITED_RANDOM_CUSTOMIZATION");
        }, localLock::unlock,
                element -> {
                    customization.equip(element.getSetData().getCharacter(), element);
                },
                "Armory"),
                localLock, skin);

        // Closing first calls chestArmoryButton.onRemove, then passes the selected character and
        // the customization summary to the caller.
        addCloseListener(localLock, (character, summary) -> { chestArmoryButton.onRemove(); closeConsumer.accept(character, summary); }, cross, customization);

        rightPanel = new RightPanel(characterSelector, skin);
        // The first runnable slides the mode and randomize buttons left by SUBPANEL_WIDTH over 0.1
        // s, and the second slides them back to x 0. clearActions stops a half-finished slide, so
        // the two never run against each other.
        rightSubPanel = new RightSubPanel(() -> {
                modeTogglerButton.clearActions();
                modeTogglerButton.addAction(moveTo(-SUBPANEL_WIDTH, modeTogglerButton.getY(), 0.1f, Interpolation.pow2Out));
                randomizeButton.clearActions();
                randomizeButton.addAction(moveTo(-SUBPANEL_WIDTH, randomizeButton.getY(), 0.1f, Interpolation.pow2Out));
            },
            () -> {
                modeTogglerButton.clearActions();
                modeTogglerButton.addAction(moveTo(0, modeTogglerButton.getY(), 0.1f, Interpolation.pow2Out));
                randomizeButton.clearActions();
                randomizeButton.addAction(moveTo(0, randomizeButton.getY(), 0.1f, Interpolation.pow2Out));
            }, skin);

        // For every character, one sets panel and one categories panel are registered on the right
        // panel, plus a details view per set and per part on the subpanel, so a later selection
        // only switches which prebuilt view is shown.
        for (final PlayerCharacter character : PlayerCharacter.values()) {
            final Array<CharacterSet> sets = parameters.skinsManager.getSets(character);
            rightPanel.addSetsFor(character, new SetsPanel(sets, parameters.skinsManager, localLock, this::selectSet, this::unselectSet, defaultSkin, skin));

            for (final CharacterSet set : sets) {
                rightSubPanel.addSetDetails(set, new SetDetailsView(set, customization, parameters.skinsManager, setConsumer, localLock, skin, defaultSkin));
            }

            rightPanel.addCategoriesPanelFor(character, new CategoriesPanel(part -> selectCategoryForCharacter(character, part), localLock, skin));
            for (final CharmingParts part : CharmingParts.values()) {
                // ATTACK_FX is skipped, so the subpanel holds no category details for that part.
                if(part == CharmingParts.ATTACK_FX) continue;

                final Array<BaseCustomizationElement> elements = parameters.skinsManager.getParts(character, part);
                rightSubPanel.addCategoryDetails(character, part, new CategoryDetailsView(customization, elements,
                        parameters.skinsManager, localLock, skin, defaultSkin), skin);
            }
        }

        this.gemsCounter = gemsCounter;

        customizeLabel = UIS.extraBoldText100(TranslationManager.getTranslationBundle().get("customizeButton"), Color.WHITE).alpha(0.62f);

        // Layout runs before prepareAnimations, so the hiding and centering act on actors already
        // placed in the stack.
        layoutActors();
        prepareAnimations();
    }

    /**
     * The close button fires only through addStrictLockTouchdownListener with the shared lock. The
     * summary is read at tap time, so it carries every change made up to then.
     */
    private static void addCloseListener(Lock lock, BiConsumer<PlayerCharacter, Map<PlayerCharacter, BaseCustomizationElement[]>> consumer,
                                         TextureActor closeButton, BaseCharactersTemporaryCustomization customization) {
        Layouts.addStrictLockTouchdownListener(closeButton, lock,
                () -> consumer.accept(customization.getSelectedCharacter(), customization.getSummary()));
    }

    /**
     * Switching character clears the panel selection, hides any open subpanel details, moves the
     * label and feedback back to their no-panel position and resets the camera offset to 0. The
     * selector, customization and randomize button then follow, and localLock is released only
     * once all of them have the new character.
     */
    void selectCharacter(final PlayerCharacter character) {
        rightPanel.unselect();
        rightPanel.changeCharacter(character);
        rightSubPanel.hideAction(rightSubPanel::hideCurrentDetails);
        centerWithoutPanel();

        parameters.charactersPreview.setCameraOffset(0);

        characterSelector.selectCharacter(character);
        customization.changeCharacter(character);
        randomizeButton.setCurrentCharacter(character);

        localLock.unlock();
    }

    /**
     * Opening a set first clears the other set selections of the same character, then shows this
     * set's details and opens the subpanel. The camera offset becomes 120, where 0 is used when no
     * details are open.
     */
    void selectSet(final CharacterSet characterSet) {
        rightPanel.unselectAllSets(characterSet.getCharacter());
        rightSubPanel.showSetDetails(characterSet);
        rightSubPanel.appearAction(NULL_BARRIER);

        parameters.charactersPreview.setCameraOffset(120);

        centerWithPanel();

        localLock.unlock();
    }

    /**
     * Same flow as selectSet but for a customization category: the chosen category is marked on
     * the right panel, and its details for this character are shown in the subpanel.
     */
    void selectCategoryForCharacter(final PlayerCharacter character, final CharmingParts charmingParts) {
        rightPanel.unselectAllCategories(character);
        rightPanel.selectCategory(character, charmingParts);
        rightSubPanel.showCategoryDetails(character, charmingParts);
        rightSubPanel.appearAction(NULL_BARRIER);

        centerWithPanel();
        parameters.charactersPreview.setCameraOffset(120);

        localLock.unlock();
    }

    /**
     * The mode button slides out and the subpanel hides at once. The content swap waits in a
     * sequence until the right panel's hide action has finished. Only then are the sets shown, the
     * customize label faded out, the panel and button brought back and localLock released.
     */
    void switchToSets() {
        modeTogglerButton.hideAction();
        addAction(
                sequence(
                        rightPanel.hideAction(NULL_BARRIER).lock(),
                        run(() -> {
                            // After this, showingSets is true, so the next tap on the switcher
                            // calls switchToCustomization.
                            modeTogglerButton.switchToSets();
                            rightPanel.unselectAllCategories();
                            rightPanel.showSets();
                            customizeLabel.addAction(fadeOut(0.1f));
                            modeTogglerButton.showActionFromSwitch();
                            rightPanel.showAction(NULL_BARRIER);
                            localLock.unlock();
                        })
                )
        );
        rightSubPanel.hideAction(rightSubPanel::hideCurrentDetails);

        parameters.charactersPreview.setCameraOffset(0);
    }

    /**
     * Mirrors switchToSets, but shows the categories, recenters the label and feedback for no open
     * panel, and brings customizeLabel back to the 0.62 alpha it was created with.
     */
    void switchToCustomization() {
        modeTogglerButton.hideAction();
        addAction(
                sequence(
                        rightPanel.hideAction(NULL_BARRIER).lock(),
                        run(() -> {
                            modeTogglerButton.switchToCustomize();
                            rightPanel.unselectAllCategories();
                            rightPanel.showCategories();
                            centerWithoutPanel();
                            customizeLabel.addAction(alpha(0.62f, 0.1f));
                            modeTogglerButton.showActionFromSwitch();
                            rightPanel.showAction(NULL_BARRIER);
                            localLock.unlock();
                        })
                )
        );
        rightSubPanel.hideAction(rightSubPanel::hideCurrentDetails);

        parameters.charactersPreview.setCameraOffset(0);
    }

    /**
     * Only closes the subpanel, with no change to what its details show, and resets the camera
     * offset to 0.
     */
    void unselectSet() {
        rightSubPanel.hideAction(Utility.nullRunnable());
        parameters.charactersPreview.setCameraOffset(0);

        localLock.unlock();
    }

    /**
     * Order matters here. switchToSets queues its content swap behind the right panel's hide,
     * while selectCharacter acts at once, so the character has already changed when the sets
     * appear. The set is selected only when the right panel's focus action calls back, and
     * localLock is released there as well.
     */
    public void focusScenario(PlayerCharacter character, CharacterSet set) {
        switchToSets();
        selectCharacter(character);
        rightPanel.focusAction(set, () -> {
            selectSet(set);
            localLock.unlock();
        });
    }

    /**
     * Entrance in stages chained by completion barriers. The right panel appears while its sets
     * fill in progressively, and the chest, mode and randomize buttons wait for the panel's appear
     * barrier. Once the randomize button's barrier completes, the cross fades in, the gem counter
     * slides, and localLock is released.
     */
    public void noScenario(final PlayerCharacter character) {
        rightPanel.showCategoriesFor(character);
        rightPanel.showCategories();

        CompletionBarrierAction appearBarrier = rightPanel.appearAction(NULL_BARRIER);
        rightPanel.displaySetsProgressively(NULL_BARRIER);

        chestArmoryButton.showAction(appearBarrier);
        modeTogglerButton.showAction(appearBarrier);
        CompletionBarrierAction randomizeCompletionBarrierAction = randomizeButton.showAction(appearBarrier);

        cross.addAction(sequence(randomizeCompletionBarrierAction.lock(), fadeIn(0.1f)));
        gemsCounter.addAction(sequence(randomizeCompletionBarrierAction.lock(), ActionBuilders.slide(gemsCounter, 0, 50)));

        addAction(
                sequence(
                        randomizeCompletionBarrierAction.lock(),
                        run(localLock::unlock)
                )
        );
    }

    public void unlockScenario() {
    }

    protected void layoutActors() {
        final float notchSize = ServiceProvider.get(ResolutionConfiguration.class).notchSize();
        setFillParent(true);

        // Every child shares one full-size stack cell and is placed by its own container. The
        // subpanel is padded by MAIN_PANEL_WIDTH plus the notch, so it sits to the left of the
        // main panel. The two buttons share one right padding, with the mode switcher 200 above
        // the randomize button.
        stack(
                Layouts.container(rightSubPanel).right().fillY().padRight(MAIN_PANEL_WIDTH + notchSize),
                Layouts.container(rightPanel).right().fillY(),
                Layouts.container(cross).top().left().padLeft(25).padTop(25),
                Layouts.container(chestArmoryButton).bottom().left(),
                Layouts.container(Layouts.container(modeTogglerButton)).bottom().right().padRight(643f + notchSize).padBottom(200f),
                Layouts.container(Layouts.container(randomizeButton)).bottom().right().padRight(643f + notchSize),
                Layouts.container(gemsCounter).top().left().padLeft(400).padTop(40),
                Layouts.container(Layouts.container(customizeLabel)).top(),
                Layouts.container(Layouts.container(equippedFeedbackSpawner)).top().padTop(400f)
        ).grow();

        // validate lays the stack out at once, so the getY values read by later moveTo actions
        // come from this layout.
        validate();
    }

    /**
     * Every actor that the entrance animates starts hidden or at alpha 0, and the label and
     * feedback start at their no-panel position.
     */
    private void prepareAnimations() {
        rightPanel.hide();
        rightSubPanel.hide();
        cross.getColor().a = 0;
        chestArmoryButton.hide();
        modeTogglerButton.hide();
        randomizeButton.hide();
        gemsCounter.getColor().a = 0;

        customizeLabel.alpha(0);

        centerWithoutPanel();
    }

    /**
     * Both offsets use the label's width. For a 360-wide label, the label gets -613 + 200 = -413
     * and the feedback spawner gets -613 + 225 = -388.
     */
    private void centerWithoutPanel() {
        customizeLabel.setX(-ArmoryConstants.MAIN_PANEL_WIDTH + customizeLabel.getWidth() / 1.8f);
        equippedFeedbackSpawner.setX(-ArmoryConstants.MAIN_PANEL_WIDTH + customizeLabel.getWidth() / 1.6f);
    }

    /**
     * With the subpanel open, both move further left by SUBPANEL_WIDTH. For a 360-wide label, both
     * land at -613 - 480 + 396 = -697.
     */
    private void centerWithPanel() {
        customizeLabel.setX(-ArmoryConstants.MAIN_PANEL_WIDTH - ArmoryConstants.SUBPANEL_WIDTH + customizeLabel.getWidth() * 1.1f);
        equippedFeedbackSpawner.setX(-ArmoryConstants.MAIN_PANEL_WIDTH - ArmoryConstants.SUBPANEL_WIDTH + customizeLabel.getWidth() * 1.1f);
    }
}
