/*
 * Builds a right-hand side panel that slides in and out and shows either one character set's
 * details or one part category's details, each as a header above a content view. Set and category
 * views are registered up front, all hidden, into two separate header/content stack pairs layered
 * in the same area. The show methods hide every view of their own kind and then reveal one header
 * and one content view, while setsMode records which kind was shown last. hideCurrentDetails and
 * changeCharacter use setsMode to decide what to hide or re-show. appearAction plays a slide-in
 * only when hasBeenShown is false, and hide and hideAction clear that flag again.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.CharmingParts;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.PlayerCharacter;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;

import java.util.HashMap;
import java.util.Map;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

public class RightSubPanel extends Stack {

	/**
	 * onExpand runs as the first appearance starts, before the slide-in plays; onContract runs as
	 * hideAction starts.
	 */
	private final Runnable onExpand;
	private final Runnable onContract;
	/**
	 * Each header stack starts with a 106-high padding block, matching the 106 top padding of the
	 * content containers and the position of the header shadow.
	 */
	private final Stack setsHeadersStack;
	private final Stack setsContentsStack;
	private final Stack categoriesHeadersStack;
	private final Stack categoriesContentsStack;

	/**
	 * Becomes true only after the slide-in animation ends, and is cleared by hide and hideAction,
	 * so it chooses between the animated and the immediate branch of appearAction.
	 */
	private boolean hasBeenShown = false;
	private boolean setsMode = true;
	private final Map<CharacterSet, Actor> setsHeaders = new HashMap<>();
	private final Map<CharacterSet, SetDetailsView> setsDetails = new HashMap<>();
	private final Map<CharmingParts, Actor> categoriesHeaders = new HashMap<>();
	/**
	 * Category views are keyed by character and then by part, but categoriesHeaders is keyed by
	 * part alone, so every character shares one header per part.
	 */
	private final Map<PlayerCharacter, Map<CharmingParts, CategoryDetailsView>> categoriesDetails = new HashMap<>();
	/**
	 * Stays null until showCategoryDetails runs, and changeCharacter does nothing in category mode
	 * while it is null.
	 */
	private CharmingParts currentPart;

	public RightSubPanel(Runnable onExpand, Runnable onContract, HDSkin skin) {
		this.onExpand = onExpand;
		this.onContract = onContract;

		TextureActor bg = Layouts.actor(skin, "Hd/UI/Editor/white_pixel").color(ArmoryConstants.DARKER_BEIGE);
		TextureActor shadow = Layouts.actor(skin, "Hd/UI/Editor/white_pixel").color(new Color(0f, 0f, 0f, .5f));
		TextureActor shadow2 = Layouts.actor(skin, "Hd/UI/Editor/white_pixel").color(new Color(0f, 0f, 0f, .25f));
		TextureActor headerShadow = Layouts.actor(skin, "Hd/UI/Editor/white_pixel").color(new Color(0f, 0f, 0f, .5f));
		TextureActor headerDivider = Layouts.actor(skin, "Hd/UI/Editor/white_pixel").color(new Color(0f, 0f, 0f, .25f));
		setsHeadersStack = new Stack(UIS.emptyPaddingBlock(0, 106));
		setsContentsStack = new Stack();
		categoriesHeadersStack = new Stack(UIS.emptyPaddingBlock(0, 106));
		categoriesContentsStack = new Stack();

		// Stack draws children in the order they are added: background first, then two shadow
		// strips pulled past the left edge by negative padding, then a header shadow at 106 and a
		// divider at 110, then the set layers and the category layers.
		addActor(Layouts.container(bg).fill().width(480));
		addActor(Layouts.container(Layouts.container(shadow).width(6).fill()).fillY().left().padLeft(-3));
		addActor(Layouts.container(Layouts.container(shadow2).width(4).fill()).fillY().left().padLeft(-7));
		addActor(Layouts.container(Layouts.container(headerShadow).height(6).fill()).fillX().top().padTop(106));
		addActor(Layouts.container(Layouts.container(headerDivider).height(4).fill()).fillX().top().padTop(106+4));
		addActor(Layouts.container(setsHeadersStack).fillX().top());
		Actor setsContentsActor = Layouts.container(setsContentsStack).fill().padTop(106);
		addActor(setsContentsActor);
		addActor(Layouts.container(categoriesHeadersStack).fillX().top());
		Actor categoriesContentsActor = Layouts.container(categoriesContentsStack).fill().padTop(106);
		addActor(categoriesContentsActor);
	}

	/**
	 * The header and view start hidden and are revealed only by showSetDetails.
	 */
	void addSetDetails(CharacterSet set, SetDetailsView view) {
		Actor header = SetDetailsView.createHeader(set);

		setsContentsStack.addActor(view);
		setsHeadersStack.addActor(Layouts.container(header));

		setsHeaders.put(set, header);
		setsDetails.put(set, view);

		header.setVisible(false);
		view.setVisible(false);
	}

	/**
	 * The inner map is created the first time a character appears, and a part's header is built
	 * and added only once, however many characters register that part.
	 */
	public void addCategoryDetails(PlayerCharacter character, CharmingParts part, CategoryDetailsView view, HDSkin skin) {
		categoriesContentsStack.addActor(view);

		if (!categoriesDetails.containsKey(character)) {
			categoriesDetails.put(character, new HashMap<>());
		}
		categoriesDetails.get(character).put(part, view);
		view.setVisible(false);

		if (!categoriesHeaders.containsKey(part)) {
			Actor header = CategoryDetailsView.createHeader(part, skin);
			categoriesHeadersStack.addActor(Layouts.container(header));
			categoriesHeaders.put(part, header);
			header.setVisible(false);
		}
	}

	/**
	 * Hides only other set views, so category views shown earlier stay visible unless
	 * hideCurrentDetails runs first; the set must have been added with addSetDetails, or get
	 * returns null.
	 */
	void showSetDetails(CharacterSet set) {
		setsMode = true;

		hideSetsDetails();
		setsHeaders.get(set).setVisible(true);
		setsDetails.get(set).setVisible(true);
	}

	private void hideSetsDetails() {
		for (Actor e : setsHeaders.values()) {
			e.setVisible(false);
		}
		for (SetDetailsView e : setsDetails.values()) {
			e.setVisible(false);
		}
	}

	private void hideCategoryDetails() {
		for (Actor e : categoriesHeaders.values()) {
			e.setVisible(false);
		}
		for (Map<CharmingParts, CategoryDetailsView> e : categoriesDetails.values()) {
			for (Map.Entry<CharmingParts, CategoryDetailsView> entry : e.entrySet()) {
				entry.getValue().setVisible(false);
			}
		}
	}

	/**
	 * Hides whichever kind was shown last, based on setsMode.
	 */
	void hideCurrentDetails() {
		if (setsMode) {
			hideSetsDetails();
		} else {
			hideCategoryDetails();
		}
	}

	/**
	 * Both the part header and that character's view for the part must already be registered with
	 * addCategoryDetails.
	 */
	public void showCategoryDetails(PlayerCharacter character, CharmingParts part) {
		setsMode = false;
		currentPart = part;

		hideCategoryDetails();
		categoriesHeaders.get(part).setVisible(true);
		categoriesDetails.get(character).get(part).setVisible(true);
	}

	/**
	 * In sets mode the panel slides out with a no-op callback; in category mode the same part is
	 * shown again for the new character.
	 */
	public void changeCharacter(PlayerCharacter character) {
		if (setsMode) {
			hideAction(Utility.nullRunnable());
		} else if (currentPart != null) {
			showCategoryDetails(character, currentPart);
		}
	}

	/**
	 * Hides the panel at once, with no animation and without running onContract; because
	 * hasBeenShown is cleared, the next appearAction plays the slide-in.
	 */
	public void hide() {
		hasBeenShown = false;
		setVisible(false);
	}

	/**
	 * In both branches the returned barrier comes after the prerequisite's lock action in the
	 * sequence. On a first appearance the panel jumps 486 to the right, becomes visible and then
	 * slides 486 back over 0.1 s, so it ends where it started.
	 */
	public CompletionBarrierAction appearAction(CompletionBarrierAction prerequisite) {
		if (hasBeenShown) {
			CompletionBarrierAction act = new CompletionBarrierAction(1);
			addAction(sequence(
				prerequisite.lock(),
				act
			));
			return act;
		} else {
			CompletionBarrierAction a = new CompletionBarrierAction(1);
			onExpand.run();
			addAction(sequence(
				prerequisite.lock(),
				Actions.moveBy(486, 0f),
				visible(true),
				Actions.moveBy(-486, 0f, .1f, Interpolation.pow2Out),
				run(() -> hasBeenShown = true),
				a
			));
			return a;
		}
	}

	/**
	 * The flag is cleared at once, not when the animation ends, so an appearAction issued during
	 * the slide-out takes the slide-in branch. The panel slides 486 right over 0.1 s, is hidden,
	 * jumps 486 back so its resting position is restored, and only then runs the callback.
	 */
	public void hideAction(Runnable callback) {
		onContract.run();

		hasBeenShown = false;
		addAction(sequence(
			Actions.moveBy(486, 0f, .1f, Interpolation.pow2Out),
			visible(false),
			Actions.moveBy(-486, 0f),
			run(callback)
		));
	}
}
