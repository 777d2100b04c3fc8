/*
 * Draws a framed tile for one customization part, built from nine-patch layers stacked in a fixed
 * order. The preview is clipped and shows a faded base character under the part drawn alone, and
 * the border is golden for exclusive sets. The frame starts locked when it is locked or the part
 * is not owned, unless simulatedLockedState is set. unlock plays a lock-break animation and then
 * removes the locked overlays. select and unselect toggle the yellow highlight layers regardless
 * of lock state.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.customization.armory.AccessoriesPane;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NinePatchActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;

public class SetPartFrame extends Stack {

	private final BaseCustomizationElement part;
	private final NinePatchActor backgroundLocked;
	private final NinePatchActor backgroundHighlighted;
	private final NinePatchActor frameLocked;
	private final NinePatchActor frameHighlighted;
	private final Container<BaseGroup> actorContainer;
	private final Actor lock;
	private final Group lockGroup;
	/**
	 * Cleared at the start of unlock, before the animation plays, so further unlock or
	 * updateLockedStatus calls return immediately.
	 */
	private boolean locked;

	BaseCustomizationElement getPart() {
		return part;
	}

	@SuppressWarnings("unchecked")
	public SetPartFrame(CharacterCustomizationData.PlayerCharacter character, BaseCustomizationElement part, SkinsManager skinsManager, boolean locked, Skin skin, HDSkin hdSkin, boolean smallVersion, boolean simulatedLockedState) {
		this.part = part;

		// There are two previews, one with only this part and one with the plain character, and
		// the plain one is faded to 0.3 alpha.
		PlayerViewActor accessoryOnly = AccessoriesPane.createPreviewWithAccessoryOnly(skin, part, Utility.nullConsumer());
		PlayerViewActor base = AccessoriesPane.createBasePreview(character, skin, skinsManager, true);

		String frameRegion = part.getSetData().isExclusive() ? "Hd/UI/Common/equipment_frame_border_golden" : "Hd/UI/Common/equipment_frame_border";

		// Every layer uses the same insets, 67, 69, 71 and 85, so all of them stretch the same way
		// at any tile size.
		NinePatchActor bg = new NinePatchActor(hdSkin.getRegion("Hd/UI/Common/equipment_frame_bg"), 67, 69, 71, 85);
		backgroundLocked = new NinePatchActor(hdSkin.getRegion("Hd/UI/Common/equipment_frame_locked_bg"), 67, 69, 71, 85);
		backgroundHighlighted = new NinePatchActor(hdSkin.getRegion("Hd/UI/Common/equipment_frame_highlighted_bg"), 67, 69, 71, 85);
		NinePatchActor border = new NinePatchActor(hdSkin.getRegion(frameRegion), 67, 69, 71, 85);
		frameLocked = new NinePatchActor(hdSkin.getRegion("Hd/UI/Common/equipment_frame_locked_border"), 67, 69, 71, 85);
		frameHighlighted = new NinePatchActor(hdSkin.getRegion("Hd/UI/Common/equipment_frame_highlighted_border"), 67, 69, 71, 85);
		lock = Layouts.scaleSize(Layouts.actor(hdSkin, "Hd/UI/Common/LockBreak/lock"), smallVersion ? .5f : .6f);

		accessoryOnly.setScale(2f);
		base.setScale(2f);

		base.getColor().a = .3f;

		backgroundHighlighted.setColor(ColorConstants.FONT_YELLOW_1);
		backgroundHighlighted.getColor().a = .25f;
		frameHighlighted.setColor(ColorConstants.FONT_YELLOW_1);

		backgroundLocked.getColor().a = .8f;

		// The group is sized 4 times the preview width by 2 times its height plus 10, leaving room
		// for the scaled and shifted previews.
		BaseGroup actors = new BaseGroup(0f, 0f, 4f * accessoryOnly.getWidth(), 2f * accessoryOnly.getHeight() + 10f, Touchable.disabled, true);
		actors.addActor(base);
		actors.addActor(accessoryOnly);

		// The preview is kept static: the container skips acting on its children
		actorContainer = new Container<BaseGroup>(actors) {
			@Override
			public void act(float delta) {
			}
		};
		// Padding is 18 at the top, 9 on the left, 24 at the bottom and 9 on the right, and
		// clipping cuts any preview that extends past 146 by 102.
		actorContainer.pad(18, 9, 24, 9).setClip(true);
		actorContainer.setSize(146, 102);

		lockGroup = new Group();
		lockGroup.addActor(lock);
		Layouts.copySize(lockGroup, lock);

		// The draw order puts the locked background above the preview to dim it at 0.8 alpha, the
		// borders above that, and the lock icon on top.
		add(bg);
		add(backgroundHighlighted);
		add(actorContainer);
		add(backgroundLocked);
		add(border);
		add(frameLocked);
		add(frameHighlighted);
		Container locker = Layouts.container(lockGroup);
		add(locker);

		// The small version pins the lock to the bottom-left corner; otherwise the container keeps
		// its default centered alignment.
		if (smallVersion) {
			locker.left().bottom().padBottom(20).padLeft(5);
		}

		Layouts.centerYInParent(accessoryOnly, actorContainer);
		Layouts.centerYInParent(base, actorContainer);

		// Both previews shift right by three widths minus 8 and down by 5; for a width of 40, that
		// is 112 right.
		accessoryOnly.moveBy(accessoryOnly.getWidth() * 3f - 8f, -5f);
		base.moveBy(base.getWidth() * 3f - 8f, -5f);

		actorContainer.moveBy(7, 6);

		// When an override exists for this character and part type, it replaces the scale of 2 and
		// adds its offsets; with null, the defaults stay.
		SetPartUtility.PreviewData previewData = SetPartUtility.getDataFor(character, part.getPartType());
		if (previewData != null) {
			accessoryOnly.setScale(previewData.getScale());
			base.setScale(previewData.getScale());
			accessoryOnly.moveBy(previewData.getXOffset(), previewData.getYOffset());
			base.moveBy(previewData.getXOffset(), previewData.getYOffset());
		}

		// Locked when either input is true and nothing simulates a lock. For example, locked
		// false, not owned and simulated false shows the lock, while simulated true hides it in
		// every case.
		lock.setVisible((locked || !part.isOwned()) && !simulatedLockedState);
		backgroundLocked.setVisible((locked || !part.isOwned()) && !simulatedLockedState);
		frameLocked.setVisible((locked || !part.isOwned()) && !simulatedLockedState);
		backgroundHighlighted.setVisible(false);
		frameHighlighted.setVisible(false);

		this.locked = (locked || !part.isOwned()) && !simulatedLockedState;
	}

	/**
	 * Unlocks only a locked frame whose part has become owned, using no-op callbacks.
	 */
	void updateLockedStatus() {
		if (!locked) return;
		if (locked && !part.isOwned()) return;
		unlock(Utility.nullRunnable(), Utility.nullRunnable());
	}

	/**
	 * The preview container is shown, the locked layers are hidden and onCompleted runs only when
	 * the break animation completes; ifFailed is handed to breakLock unchanged.
	 */
	public void unlock(Runnable onCompleted, Runnable ifFailed) {
		if (!locked) return;
		locked = false;

		UIS.breakLock(
			lockGroup::addActor,
			lock,
			() -> {
				actorContainer.setVisible(true);
				backgroundLocked.setVisible(false);
				frameLocked.setVisible(false);

				onCompleted.run();
			},
			ifFailed,
			.6f, .7f
		);
	}

	public void select() {
		backgroundHighlighted.setVisible(true);
		frameHighlighted.setVisible(true);
	}

	public void unselect() {
		backgroundHighlighted.setVisible(false);
		frameHighlighted.setVisible(false);
	}
}
