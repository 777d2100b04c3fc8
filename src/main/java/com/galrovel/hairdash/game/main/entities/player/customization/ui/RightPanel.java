/*
 * Lays out the right-hand armory panel: a colored backing with dark stripes on its left edge, two
 * stacked regions holding one sets panel and one categories panel per character, and a bottom
 * actor beneath them. Panels are registered per character. showSets and showCategories choose the
 * visible region, and showSetsFor and showCategoriesFor choose which character's panel inside it
 * is visible. setsMode and currentCharacter remember the last choice, so changeCharacter, unselect
 * and the delegating methods act on the right panel. The hide, show and appear actions slide the
 * whole panel 619 units sideways as steps in a chain of completion barriers.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.game.main.ResolutionConfiguration;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.EnumMap;
import java.util.Map;

public class RightPanel extends Stack {

    private static final Logger log = Utility.debugLog(RightPanel.class);

    private CharacterCustomizationData.PlayerCharacter currentCharacter;
    /**
     * Stays true until showCategoriesFor succeeds; it decides which map changeCharacter and
     * unselect use.
     */
    private boolean setsMode = true;

    /**
     * EnumMap returns false for containsKey(null), so a show made before any character is set ends
     * in the logged error instead of a lookup.
     */
    private final Map<CharacterCustomizationData.PlayerCharacter, SetsPanel> setsPanels = new EnumMap<>(CharacterCustomizationData.PlayerCharacter.class);
    private final Map<CharacterCustomizationData.PlayerCharacter, CategoriesPanel> categoriesPanels = new EnumMap<>(CharacterCustomizationData.PlayerCharacter.class);

    private final Stack setsStack;
    private final Stack customizationStack;

    public RightPanel(Actor bottomActor, HDSkin hdSkin) {
        TextureActor panel = Layouts.actor(hdSkin, "Hd/UI/Editor/white_pixel").color(ArmoryConstants.LIGHT_BEIGE);
        TextureActor darkStripeLight = Layouts.actor(hdSkin, "Hd/UI/Editor/white_pixel").color(ArmoryConstants.DARK_BLUE_2);
        TextureActor darkStripeThick = Layouts.actor(hdSkin, "Hd/UI/Editor/white_pixel").color(ArmoryConstants.DARK_BLUE_3);
        TextureActor darkStripeShadow = Layouts.actor(hdSkin, "Hd/UI/Editor/white_pixel").color(new Color (0, 0, 0, 0.5f));

        setsStack = new Stack();
        customizationStack = new Stack();

        // The backing is wider than the 619 used by the slide animations by exactly the notch
        // size.
        float offset  = ServiceProvider.get(ResolutionConfiguration.class).notchSize();
        addActor(Layouts.container(panel).fill().width(offset + 619));
        // The edge stripes are a 4-unit shadow just outside the left edge (padLeft -4), a 4-unit
        // thick stripe at the edge and a 2-unit light stripe 4 units in.
        addActor(Layouts.container(Layouts.container(darkStripeShadow).width(4).fill()).fillY().left().padLeft(-4));
        addActor(Layouts.container(Layouts.container(darkStripeThick).width(4).fill()).fillY().left());
        addActor(Layouts.container(Layouts.container(darkStripeLight).width(2).fill()).fillY().left().padLeft(4));
        // Both regions stop 258 units above the bottom, leaving room for bottomActor, which is
        // pinned to the bottom and stretched across.
        addActor(Layouts.container(setsStack).fill().padBottom(258));
        addActor(Layouts.container(customizationStack).fill().padBottom(258));
        addActor(Layouts.container(bottomActor).bottom().fillX());

        // Both regions start hidden until showSets or showCategories reveals one.
        setsStack.setVisible(false);
        customizationStack.setVisible(false);
    }

    /**
     * A second panel for the same character is logged, and the old one is removed from its parent
     * and from the map before the new one goes in, so each character keeps a single panel.
     */
    void addSetsFor(CharacterCustomizationData.PlayerCharacter character, SetsPanel setsPanel) {
        if (setsPanels.containsKey(character)) {
            log.error("WARNING, TRYING TO ADD A PANEL FOR " + character + " BUT ONE IS ALREADY ADDED");
            setsPanels.remove(character).remove();
        }

        setsStack.addActor(setsPanel);
        setsPanels.put(character, setsPanel);
        // Hidden until showSetsFor picks this character.
        setsPanel.setVisible(false);
    }

    void addCategoriesPanelFor(CharacterCustomizationData.PlayerCharacter character, CategoriesPanel categoriesPanel) {
        if (categoriesPanels.containsKey(character)) {
            log.error("WARNING, TRYING TO ADD CATEGORIES FOR " + character + " BUT ONE IS ALREADY ADDED");
            categoriesPanels.remove(character).remove();
        }

        customizationStack.addActor(categoriesPanel);
        categoriesPanels.put(character, categoriesPanel);
        categoriesPanel.setVisible(false);
    }

    /**
     * An unregistered character changes nothing, not even setsMode or currentCharacter.
     */
    public void showSetsFor(CharacterCustomizationData.PlayerCharacter character) {
        if (!setsPanels.containsKey(character)) {
            log.error("No " + character + " has been registered for sets !!");
            return;
        }

        setsMode = true;
        currentCharacter = character;

        // Every character's sets panel is hidden and cleared of selection, so switching back never
        // shows a leftover selection.
        for (SetsPanel setsPanel : setsPanels.values()) {
            setsPanel.setVisible(false);
            setsPanel.unselectAllSets();
        }

        setsPanels.get(character).setVisible(true);
    }

    public void showCategoriesFor(CharacterCustomizationData.PlayerCharacter character) {
        if (!categoriesPanels.containsKey(character)) {
            log.error("No " + character + " has been registered for categories !!");
            return;
        }

        setsMode = false;
        currentCharacter = character;

        // Unlike showSetsFor, this keeps each categories panel's selection as it was.
        for (CategoriesPanel categoriesPanel : categoriesPanels.values()) {
            categoriesPanel.setVisible(false);
        }

        categoriesPanels.get(character).setVisible(true);
    }

    public void showSets() {
        setsStack.setVisible(true);
        customizationStack.setVisible(false);
        // Uses the stored character; with none set yet, showSetsFor logs and returns while the
        // region stays visible and empty.
        showSetsFor(currentCharacter);
    }

    public void showCategories() {
        setsStack.setVisible(false);
        customizationStack.setVisible(true);
        showCategoriesFor(currentCharacter);
    }

    /**
     * Requires a sets panel registered for character.
     */
    public void unselectAllSets(CharacterCustomizationData.PlayerCharacter character) {
        setsPanels.get(character).unselectAllSets();
    }

    public void unselectAllCategories(CharacterCustomizationData.PlayerCharacter character) {
        categoriesPanels.get(character).unselectAllCategories();
    }

    public void selectCategory(CharacterCustomizationData.PlayerCharacter character, CharacterCustomizationData.CharmingParts partType) {
        categoriesPanels.get(character).select(partType);
    }

    /**
     * currentCharacter is stored even if the show below finds no panel and returns early.
     */
    public void changeCharacter(CharacterCustomizationData.PlayerCharacter character) {
        currentCharacter = character;

        if (setsMode) {
            showSetsFor(character);
        } else {
            showCategoriesFor(character);
        }
    }

    public void hide() {
        setVisible(false);
    }

    /**
     * After the given action's lock step, slides right by 619 over 0.1 s with pow2Out. The
     * returned one-count barrier comes last, so it is reached once the slide ends and can feed the
     * next step.
     */
    public CompletionBarrierAction hideAction(CompletionBarrierAction action) {
        CompletionBarrierAction result = new CompletionBarrierAction(1);
        addAction(Actions.sequence(
                action.lock(),
                Actions.moveBy(619, 0, 0.1f, Interpolation.pow2Out),
                result
        ));
        return result;
    }

    /**
     * Mirror of hideAction: moving -619 brings the panel back to where hideAction found it.
     */
    public CompletionBarrierAction showAction(CompletionBarrierAction action) {
        CompletionBarrierAction result = new CompletionBarrierAction(1);
        addAction(Actions.sequence(
                action.lock(),
                Actions.moveBy(-619, 0, 0.1f, Interpolation.pow2Out),
                result
        ));

        return result;
    }

    /**
     * For a panel hidden with hide(): it jumps 619 right instantly, becomes visible off to the
     * side, then slides back, ending at its start (+619 - 619 = 0).
     */
    public CompletionBarrierAction appearAction(CompletionBarrierAction action) {
        CompletionBarrierAction result = new CompletionBarrierAction(1);
        addAction(Actions.sequence(
                action.lock(),
                Actions.moveBy(619, 0),
                Actions.visible(true),
                Actions.moveBy(-619, 0, 0.1f, Interpolation.pow2Out),
                result
        ));

        return result;
    }

    /**
     * Requires the current character to have a sets panel.
     */
    public void displaySetsProgressively(CompletionBarrierAction action) {
        setsPanels.get(currentCharacter).displaySetsProgressively(action);
    }

    public void unselectAllCategories() {
        unselectAllCategories(currentCharacter);
    }

    /**
     * Clears selection only in the region that matches setsMode.
     */
    public void unselect() {
        if (setsMode) {
            unselectAllSets(currentCharacter);
        } else {
            unselectAllCategories(currentCharacter);
        }
    }

    /**
     * Delegates to the current character's sets panel, which must be registered.
     */
    public void focusAction(CharacterSet characterSet, Runnable runnable) {
        SetsPanel panel = setsPanels.get(currentCharacter);

        panel.focusAction(characterSet, runnable);
    }
}
