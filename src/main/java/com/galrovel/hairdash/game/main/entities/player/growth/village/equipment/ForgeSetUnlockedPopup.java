/*
 * Builds a full-screen popup that announces a newly forged weapon and plays its reveal as a chain
 * of gated animations. Each stage waits on a CompletionBarrierAction's lock() and ends by reaching
 * the next barrier: show() starts the header stamp, the header starts the character row, caption
 * and damage row, the character row starts the attack loop, and the damage row starts the tap
 * prompt and the touch listener. The first tap slides the stats out and starts the enemy-hits
 * sentence. The lock given to the touch listener is unlocked one second after that first tap, and
 * a later tap removes the popup and runs onDismiss.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.equipment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.enemies.hp_2_numbers.HPLayout;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.HyperCasualActions;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.SkinView;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.customization.armory.AccessoriesPane;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class ForgeSetUnlockedPopup extends NonOpaqueResizable {

	/**
	 * Hit only from show(), so no part of the reveal begins before the popup is shown.
	 */
	private final CompletionBarrierAction showBarrier;
	/**
	 * Splits tap handling into two stages: false until the first tap runs the exit animation, true
	 * afterwards so the next tap dismisses.
	 */
	private boolean tappedOnce;

	public ForgeSetUnlockedPopup(Equipment equipment, HDSkin hdSkin, Skin skin, Runnable onDismiss) {
		// Shared with the touch listener and unlocked one second after the first tap.
		final Lock lock = new Lock();
		showBarrier = new CompletionBarrierAction(1);
		// Each barrier is created with a count of 1 and gates one stage: headerBarrier is reached
		// at the end of the header stamp, charactersBarrier after the right-hand character group
		// slides in, damageBarrier after the new damage value slides in, and sentenceBarrier by
		// the first tap.
		final CompletionBarrierAction headerBarrier = new CompletionBarrierAction(1);
		final CompletionBarrierAction charactersBarrier = new CompletionBarrierAction(1);
		final CompletionBarrierAction damageBarrier = new CompletionBarrierAction(1);
		final CompletionBarrierAction sentenceBarrier = new CompletionBarrierAction(1);

		final SkinsManager skinsManager = ServiceProvider.get(SkinsManager.class);

		final TextureActor background = Layouts.actor(hdSkin, "Hd/UI/Editor/white_pixel")
				.color(HyperCasualStyle.BLUE_TEXT_BKG_LAYER_67_COLOR);
		// The runnable runs at the stamp moment: it shakes the whole popup, plays the celebration
		// sounds and spawns confetti over it.
		final Actor title = createHeader(equipment, showBarrier, headerBarrier, () -> {
			addAction(ActionBuilders.hdShake());
			HyperCasualActions.woohooSounds().run();
			UIS.spawnConfettis(this);
		});
		// headerBarrier is the start gate and charactersBarrier the end gate, so the attack loop
		// waits until the character row has finished appearing.
		final Actor characters = createCharactersGroup(skin, hdSkin, skinsManager, headerBarrier, charactersBarrier);
		final Actor charactersText = createCharactersText(equipment.getAttack(), headerBarrier);
		final HorizontalGroup damage = createDamageGroup(equipment, skinsManager, headerBarrier, damageBarrier);
		// Enables touch on the popup at the moment the tap prompt starts, which is after the
		// damage row finishes.
		final Actor tabToContinue = createTapToContinue(damageBarrier, () -> setTouchable(Touchable.enabled));
		final Actor sentence = createSentence(skin, sentenceBarrier, hdSkin);

		// The character row gets a larger negative left pad (-800 instead of -500) when FURY is
		// unlocked, since both of its groups then hold two previews instead of one; the row is
		// drawn scaled by 4 while its layout size stays unscaled.
		VerticalGroup content = Layouts.verticalGroup(10, Layouts.container(title).padTop(20),
				Layouts.container(charactersText), Layouts.container(characters).padTop(280).padLeft(skinsManager.isCharacterUnlocked(CharacterCustomizationData.PlayerCharacter.FURY) ? -800 : -500),
				Layouts.container(damage).padBottom(20)).grow();

		// background and content share the same bounds, so the tinted white pixel stretches behind
		// the whole content column.
		final Stack backgroundStack = new Stack(background, content);
		final Stack rootStack = new Stack();
		// The tap prompt and the sentence are stacked over the banner rather than placed inside
		// it, so each is positioned on its own: the prompt 150 units above the bottom, the
		// sentence pulled down by 70.
		rootStack.add(Layouts.container(backgroundStack).fillX());
		rootStack.add(Layouts.container(tabToContinue).bottom().padBottom(150));
		rootStack.add(Layouts.container(sentence).padBottom(-70));
		Table root = new Table();
		root.setFillParent(true);
		// Dims everything behind the popup with black at 0.7 alpha.
		root.background(Layouts.tableBackground(new Color(0, 0, 0, 0.7f), skin));
		root.add(rootStack).grow();

		addActor(root);

		// The touch listener is installed only after damageBarrier is passed, so taps during the
		// reveal are not handled by it.
		addAction(Actions.sequence(damageBarrier.lock(), Actions.run(() -> Layouts.addStrictLockTouchdownListener(this, lock, () -> {
			// Second stage, reached only after the first tap has set tappedOnce.
			if(tappedOnce) {
				remove();
				onDismiss.run();
			} else {
				// exit animation
				tappedOnce = true;
				// Each of the three stat actors moves 200 units left while fading to transparent
				// over 0.1 seconds; the header stays in place.
				final int exitDistX = -200;
				final float exitDuration = 0.1f;

				characters.addAction(Actions.parallel(Actions.moveBy(exitDistX, 0, exitDuration), Actions.fadeOut(exitDuration)));
				damage.addAction(Actions.parallel(Actions.moveBy(exitDistX, 0, exitDuration), Actions.fadeOut(exitDuration)));
				charactersText.addAction(Actions.parallel(Actions.moveBy(exitDistX, 0, exitDuration), Actions.fadeOut(exitDuration)));
				// Starts the sentence and the enemy comparison once the stats begin to leave.
				sentenceBarrier.hit();

				// Unlocks the listener's lock one second after the first tap, spacing the
				// dismissing tap from the first one.
				addAction(Actions.delay(1, Actions.run(lock::unlock)));

			}
		}))));
	}

	/**
	 * Builds the closing message: the translated sentence above two identical armored enemies, the
	 * left with three HP entries and the right with two, joined by a yellow arrow. Both parts stay
	 * hidden until sentenceBarrier is hit. The enemy parts slide with an x offset of dirSign * 100
	 * = -100.
	 */
	private static Actor createSentence(Skin skin, CompletionBarrierAction sentenceBarrier, HDSkin hdSkin) {
		int dirSign = -1;
		final CustomLabel sentence = UIS.semiBoldText70(TranslationManager.getTranslationBundle().get("enemiesLessHitsLabel"), Color.WHITE).setLineHeight(60);

		final Actor enemyLeft = Layouts.scaleSize(Layouts.actor(skin, "Entities/Enemies/Armored/ArmoredStandard/run_3"), 5);
		final Actor enemyRight = Layouts.scaleSize(Layouts.actor(skin, "Entities/Enemies/Armored/ArmoredStandard/run_3"), 5);

		final HPLayout left = HPLayout.of(new Enemy.HP[]{new Enemy.HP(Enemy.HPDirection.RIGHT, 3), new Enemy.HP(Enemy.HPDirection.RIGHT, 3), new Enemy.HP(Enemy.HPDirection.RIGHT, 3)}, 3);
		final HPLayout right = HPLayout.of(new Enemy.HP[]{new Enemy.HP(Enemy.HPDirection.RIGHT, 3), new Enemy.HP(Enemy.HPDirection.RIGHT, 3)}, 3);
		final TextureActor arrow = Layouts.actor(hdSkin, "Hd/UI/Icons/right_arrow").color(HyperCasualStyle.YELLOW_TEXT_COLOR);

		// Transform must be on for setScale to affect drawing of these groups; the top origin
		// keeps the 1.3x bars anchored at their upper edge.
		left.setTransform(true);
		right.setTransform(true);

		left.setOrigin(Align.top);
		right.setOrigin(Align.top);

		left.setScale(1.3f);
		right.setScale(1.3f);

		final float padHorizontal = 100;
		final Table enemies = new Table();
		// Two-row table with the enemy sprites above their HP layouts, each column padded 100
		// units away from the other; the -70 left pads shift the HP layouts relative to their
		// cells.
		enemies.defaults().padBottom(5);
		enemies.add(enemyLeft).uniform().padRight(padHorizontal);
		enemies.add(enemyRight).uniform().padLeft(padHorizontal).row();
		enemies.add(Layouts.container(left).padLeft(-70)).top().padRight(padHorizontal);
		enemies.add(Layouts.container(right).padLeft(-70)).top().padLeft(padHorizontal);

		final Stack stack = new Stack(Layouts.container(enemies), Layouts.container(arrow).padLeft(-10));
		// The sentence starts invisible and slides in with an x offset of 100 once sentenceBarrier
		// is hit.
		sentence.getColor().a = 0;
		sentence.addAction(Actions.sequence(sentenceBarrier.lock(), ActionBuilders.slide(sentence, 100, 0)));

		stack.getColor().a = 0;
		// After a 0.25 second delay every child is hidden before the stack itself becomes opaque,
		// so none of them shows at full alpha before its own slide starts.
		stack.addAction(Actions.sequence(sentenceBarrier.lock(), Actions.delay(0.25f), Actions.run(() -> {

			enemyLeft.getColor().a = 0;
			enemyRight.getColor().a = 0;
			left.getColor().a = 0;
			right.getColor().a = 0;
			arrow.getColor().a = 0;

			stack.getColor().a = 1;

			// Staggered reveal: the left enemy, then 0.1 seconds later the arrow, then the right
			// enemy together with its HP layout; the left HP layout slides alongside the left
			// enemy.
			enemyLeft.addAction(Actions.sequence(ActionBuilders.slide(enemyLeft, dirSign * 100, 0), Actions.delay(0.10f), Actions.run(() -> {
				arrow.addAction(Actions.sequence(ActionBuilders.slide(arrow, dirSign * 100, 0), Actions.run(() -> {
					enemyRight.addAction(ActionBuilders.slide(enemyRight, dirSign * 100, 0));
					right.addAction(Actions.sequence(ActionBuilders.slide(right, dirSign * 100, 0)));
				})));

			})));
			left.addAction(ActionBuilders.slide(left, dirSign * 100, 0));

		})));

		return Layouts.verticalGroup(30, sentence, stack);
	}

	@Override
	public void show() {
		super.show();
		showBarrier.hit();
	}

	/**
	 * The prompt starts invisible. Once damageBarrier passes it runs activate, waits 0.5 seconds
	 * and then pulses forever: set to 0.8 alpha, hold 0.5 seconds, fade out over 1 second with
	 * pow2In easing.
	 */
	private static Actor createTapToContinue(CompletionBarrierAction damageBarrier, Runnable activate) {
		final CustomLabel tapToContinue = UIS.boldText100(TranslationManager.getTranslationBundle().get("tapToContinuePrompt"), Color.WHITE);
		// The label itself never takes taps.
		tapToContinue.setTouchable(Touchable.disabled);
		final RepeatAction action = Actions
				.forever(Actions.sequence(Actions.alpha(0.8f), Actions.delay(0.5f), Actions.fadeOut(1, Interpolation.pow2In)));
		tapToContinue.getColor().a = 0;
		tapToContinue
				.addAction(Actions.sequence(damageBarrier.lock(), Actions.run(activate), Actions.delay(0.5f), action));

		return tapToContinue;
	}

	/**
	 * Compares old and new damage side by side. The old value comes from
	 * getEquipmentForLevel(getCurrentLevel() - 1): for a current level of 4 it reads the equipment
	 * of level 3. The gap between the two halves is 740 when FURY is unlocked and 580 otherwise,
	 * widening along with the character row.
	 */
	private static HorizontalGroup createDamageGroup(Equipment equipment, SkinsManager skinsManager,
													 CompletionBarrierAction headerBarrier, CompletionBarrierAction barrier) {
		final EquipmentManager equipmentManager = ServiceProvider.get(EquipmentManager.class);
		final Equipment currentEquip = equipmentManager.getEquipmentForLevel(equipmentManager.getCurrentLevel() - 1);

		final CustomLabel oldDamage = UIS.boldText70(
				TranslationManager.getTranslationBundle().get("damageHeader"), Color.WHITE);
		final ShadowLabel oldDamageValue = UIS.shadow(UIS.boldText70(
				String.valueOf(currentEquip.getAttack()), HyperCasualStyle.YELLOW_TEXT_COLOR), HyperCasualStyle.ORANGE_TEXT_COLOR);
		final CustomLabel newDamage = UIS.boldText70(
				TranslationManager.getTranslationBundle().get("damageHeader"), Color.WHITE);
		final ShadowLabel newDamageValue = UIS.shadow(UIS.boldText70(
				String.valueOf(equipment.getAttack()), HyperCasualStyle.YELLOW_TEXT_COLOR), HyperCasualStyle.ORANGE_TEXT_COLOR);

		final HorizontalGroup old = Layouts.horizontalGroup(20, oldDamage, oldDamageValue);
		final HorizontalGroup _new = Layouts.horizontalGroup(20, newDamage, newDamageValue);

		final HorizontalGroup damage = Layouts.horizontalGroup(skinsManager.isCharacterUnlocked(CharacterCustomizationData.PlayerCharacter.FURY) ? 740 : 580 , old, _new);

		old.getColor().a = 0;
		_new.getColor().a = 0;

		// Once headerBarrier passes and 0.4 seconds elapse, the old half slides in, then the new
		// half, and 0.2 seconds later the sequence reaches the barrier that gates the tap prompt
		// and the touch listener.
		old.addAction(Actions.sequence(headerBarrier.lock(), Actions.delay(0.4f), ActionBuilders.slide(old, -50, 0),
				Actions.run(() -> _new.addAction(Actions.sequence(ActionBuilders.slide(_new, -50, 0), Actions.delay(0.2f), barrier)))));

		return damage;
	}

	/**
	 * The title nests two translations: the equipment name is formatted with its attack and
	 * upper-cased, then inserted into the forgedWeapon message. The label is prepared for a stamp
	 * with 1.5. After showBarrierLock passes the stamp plays and calls runnable, and 0.1 seconds
	 * later the sequence reaches startBarrier.
	 */
	private static Actor createHeader(Equipment equipment, CompletionBarrierAction showBarrierLock,
									  CompletionBarrierAction startBarrier, Runnable runnable) {
		ShadowLabel title = UIS.shadow(UIS.extraBoldText100(TranslationManager.getTranslationBundle().format("forgedWeapon",
				TranslationManager.getTranslationBundle().format(equipment.getName(), equipment.getAttack()).toUpperCase()), HyperCasualStyle.YELLOW_TEXT_COLOR),
				HyperCasualStyle.ORANGE_TEXT_COLOR);
		title.getColor().a = 0;
		ActionBuilders.prepareStamp(title, 1.5f);
		title.addAction(Actions.sequence(
				showBarrierLock.lock(),
				ActionBuilders.stamp(runnable),
				Actions.delay(0.1f),
				startBarrier));

		return title;
	}

	/**
	 * Caption formatted with the new attack value, hidden until headerBarrier passes and then slid
	 * in with an x offset of 100.
	 */
	private static Actor createCharactersText(int attack, CompletionBarrierAction headerBarrier) {
		CustomLabel newDamagesLabel = UIS.semiBoldText70(TranslationManager.getTranslationBundle().format("newDamagesLabel", attack), Color.WHITE);
		newDamagesLabel.getColor().a = 0;

		newDamagesLabel.addAction(Actions.sequence(headerBarrier.lock(), ActionBuilders.slide(newDamagesLabel, 100, 0)));


		return newDamagesLabel;
	}

	/**
	 * Builds a before and after row: weapon previews on the left, an arrow scaled to 0.2, and
	 * current character previews on the right. The left previews take the WEAPON part from the set
	 * of the equipment at getCurrentLevel() - 1. CHARMING is always shown, and FURY previews are
	 * added to both sides only when that character is unlocked. The whole row is drawn scaled by
	 * 4.
	 */
	private static Actor createCharactersGroup(Skin skin, HDSkin hdSkin, SkinsManager skinsManager,
											   CompletionBarrierAction showBarrierLock, CompletionBarrierAction startBarrier) {
		final EquipmentManager equipmentManager = ServiceProvider.get(EquipmentManager.class);
		final Equipment currentEquipment = equipmentManager.getEquipmentForLevel(equipmentManager.getCurrentLevel() - 1);

		final BaseCustomizationElement charmingWeapon = (BaseCustomizationElement) skinsManager.getSet(CharacterCustomizationData.PlayerCharacter.CHARMING, currentEquipment.getSet()).getParts().get(CharacterCustomizationData.CharmingParts.WEAPON);
		final BaseCustomizationElement furyWeapon = (BaseCustomizationElement) skinsManager.getSet(CharacterCustomizationData.PlayerCharacter.FURY, currentEquipment.getSet()).getParts().get(CharacterCustomizationData.CharmingParts.WEAPON);

		PlayerViewActor charmingWeaponActor = AccessoriesPane.createCurrentPreviewWithAccessory(skin, skinsManager, charmingWeapon, Utility.nullConsumer());
		PlayerViewActor furyWeaponActor =  AccessoriesPane.createCurrentPreviewWithAccessory(skin, skinsManager, furyWeapon, Utility.nullConsumer());
		PlayerViewActor previewCharmingActor = AccessoriesPane.createCharacterCurrentPreview(skin, skinsManager, CharacterCustomizationData.PlayerCharacter.CHARMING,  Utility.nullConsumer());
		PlayerViewActor previewFuryActor = AccessoriesPane.createCharacterCurrentPreview(skin, skinsManager, CharacterCustomizationData.PlayerCharacter.FURY, Utility.nullConsumer());


		TextureActor arrowTex = Layouts.actor(hdSkin, "Hd/UI/Icons/right_arrow");
		arrowTex.setScale(0.2f);

		HorizontalGroup groupLeft = Layouts.horizontalGroup(10, charmingWeaponActor);
		HorizontalGroup groupRight = Layouts.horizontalGroup(10, previewCharmingActor);
		if(skinsManager.isCharacterUnlocked(CharacterCustomizationData.PlayerCharacter.FURY)) {
			groupLeft.addActor(furyWeaponActor);
			groupRight.addActor(previewFuryActor);
		}

		final HorizontalGroup charactersGroup = Layouts.horizontalGroup(0);
		charactersGroup.addActor(groupLeft);
		charactersGroup.addActor(arrowTex);
		charactersGroup.addActor(Layouts.container(groupRight).padLeft(50));

		charactersGroup.setTransform(true);
		charactersGroup.setScale(4);

		// The appearance waits on showBarrierLock, which is headerBarrier in the popup, and ends
		// at startBarrier; the attack loop below waits on that same startBarrier.
		addCharacterAppearanceAction(showBarrierLock, startBarrier, groupLeft, groupRight, arrowTex);

		// Half a second after the row has appeared, attacks are queued on both right-hand previews
		// through SkinView.queueAttacks.
		charactersGroup.addAction(Actions.sequence(startBarrier.lock(), Actions.delay(0.5f), Actions.run(() -> {
			SkinView.queueAttacks(previewCharmingActor, 0.3f, 3);
			SkinView.queueAttacks(previewFuryActor, 0.3f, 3);
		})));
		return charactersGroup;
	}

	/**
	 * All three parts start hidden. After the lock and a 0.4 second delay they slide in one after
	 * another with an x offset of -50 each, in the order left group, arrow, right group, and the
	 * sequence then reaches startBarrier.
	 */
	private static void addCharacterAppearanceAction(CompletionBarrierAction showBarrierLock, CompletionBarrierAction startBarrier,
													 Actor groupLeft, Actor groupRight, TextureActor arrowTex) {
		groupLeft.getColor().a = 0;
		arrowTex.getColor().a = 0;
		groupRight.getColor().a = 0;

		groupLeft.addAction(Actions.sequence(showBarrierLock.lock(), Actions.delay(0.4f), ActionBuilders.slide(groupLeft, -50, 0),
				Actions.run(() -> arrowTex.addAction(Actions.sequence(ActionBuilders.slide(arrowTex, -50, 0),
						Actions.run(() -> groupRight.addAction(Actions.sequence(ActionBuilders.slide(groupRight, -50, 0), startBarrier))))))));
	}

}
