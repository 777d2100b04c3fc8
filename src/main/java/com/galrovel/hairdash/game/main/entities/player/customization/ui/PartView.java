/*
 * Builds one selectable tile for a customization part. The tile has a faint full-character preview
 * with the part drawn on top, background and frame pairs whose alphas mark selection, and a lock
 * icon for parts not owned. An observer on the temporary customization keeps the tile in sync by
 * calling select or unselect whenever the part is equipped or unequipped. Taps go through a strict
 * input lock: an unowned part only shakes, an equipped part does nothing, and any other part is
 * reported to analytics and equipped, with every branch releasing the lock.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.customization.armory.AccessoriesPane;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class PartView extends Stack {

    private final BaseCustomizationElement part;
    private final Actor lockIcon;

    private final CharactersTemporaryCustomization customization;
    private final TextureActor background;
    private final TextureActor backgroundSelected;
    private final TextureActor frame;
    private final TextureActor frameSelected;
    /**
     * Whether the selected background and frame are currently shown; select and unselect return
     * early when this already matches.
     */
    private boolean selected;
    /**
     * Starts as part.isOwned() and unlock can later set it true; while it is false, select only
     * plays the denial shake.
     */
    private boolean available;

    PartView(BaseCustomizationElement part,
                CharactersTemporaryCustomization customization,
                SkinsManager skinsManager,
                Lock inputLock,
                HDSkin hdSkin,
                Skin uiSkin) {

        this.part = part;
        this.customization = customization;

        available = part.isOwned();

        // Selection visuals follow equipment through this observer: equipped maps to select(),
        // while false or null maps to unselect(false), so the observer never unequips in turn.
        customization.registerIndividualEquipmentChangeObserver(part, equipped -> {
            if (Boolean.TRUE.equals(equipped)) select();
            else unselect(false);
        });

        lockIcon = Layouts.scaleSize(Layouts.actor(hdSkin, "Hd/UI/Icons/btnIconLock"), 0.6f);

        PlayerViewActor playerPartView = AccessoriesPane.createPreviewWithAccessoryOnly(uiSkin, part, Utility.nullConsumer());
        // The base preview is added first and set to 30% alpha, so the part-only preview added
        // after it reads against a faint outline of the character.
        PlayerViewActor playerPreview = AccessoriesPane.createBasePreview(part.getSetData().getCharacter(), uiSkin, skinsManager, true);
        playerPartView.setScale(2);
        playerPreview.setScale(2);
        playerPreview.getColor().a = 0.3f;

        // The group is four preview widths wide and twice the height plus 10, leaving room for the
        // x shift of three widths minus 8 applied below.
        BaseGroup playerGroup = new BaseGroup(0, 0, playerPartView.getWidth() * 4, playerPartView.getHeight() * 2f + 10f, Touchable.disabled, true);

        playerGroup.addActor(playerPreview);
        playerGroup.addActor(playerPartView);

        // Previews are static: the container never updates its children
        Container<BaseGroup> container = new Container<BaseGroup>(playerGroup) {
            @Override
            public void act(float delta) {
            }
        };

        // Clipping hides whatever part of the scaled previews spills past the 160 by 160 box.
        container.pad(5).setClip(true);
        container.setSize(160, 160);

        Layouts.centerYInParent(playerPartView, container);
        Layouts.centerYInParent(playerPreview, container);

        playerPartView.moveBy(playerPartView.getWidth() * 3 - 8, -5);
        playerPreview.moveBy(playerPreview.getWidth() * 3 - 8, -5);

        container.moveBy(7, -30);

        // Tuning per character and part type. When present it replaces the scale of 2 and adds its
        // offsets on top of the default shift; when null the defaults stand.
        SetPartUtility.PreviewData previewData = SetPartUtility.getDataFor(part.getSetData().getCharacter(), part.getPartType());

        if (previewData != null) {
            playerPartView.setScale(previewData.getScale());
            playerPreview.setScale(previewData.getScale());

            playerPartView.moveBy(previewData.getXOffset(), previewData.getYOffset());
            playerPreview.moveBy(previewData.getXOffset(), previewData.getYOffset());
        }

        background = Layouts.actor(hdSkin, "Hd/UI/Common/frame_background").color(ArmoryConstants.FRAME_BACKGROUND_COLOR);
        backgroundSelected = Layouts.actor(hdSkin, "Hd/UI/Common/frame_background").color(ArmoryConstants.FRAME_BACKGROUND_SELECTED_COLOR);
        frame = Layouts.actor(hdSkin, "Hd/UI/Common/thin_frame_border").color(ArmoryConstants.FRAME_BORDER_COLOR);
        frameSelected = Layouts.actor(hdSkin, "Hd/UI/Common/thin_frame_border").color(HyperCasualStyle.YELLOW_TEXT_COLOR);

        // Stack draws later children on top, giving the order background, selected background,
        // preview, frame, selected frame, then lock icon; select and unselect only swap alphas
        // within each pair.
        add(background);
        add(backgroundSelected);
        add(container);
        add(frame);
        add(frameSelected);

        add(Layouts.container(lockIcon).bottom().right());

        // The handler runs with inputLock held, so every branch must unlock it or further touches
        // are refused.
        Layouts.addStrictLockTouchdownListener(this,
                inputLock,
                () -> {
                    // Unowned: select() only flashes red and shakes; nothing is equipped.
                    if (!available) {
                        select();
                        inputLock.unlock();
                    } else if (customization.isEquipped(part)) {
                        inputLock.unlock();
                    } else {
                        ServiceProvider.get(AnalyticsManager.class).onEquipmentEquipped(part.getID(), part.getPartType().toString(), part.getName());
                        // No highlight is applied here; the tile changes its look only through
                        // select/unselect, which in this file only the observer and the
                        // constructor call.
                        customization.equip(part.getSetData().getCharacter(), part);
                        inputLock.unlock();
                    }
                });

        // Seeds selected with the opposite of the wanted state so the early return in select or
        // unselect is skipped and the alphas get set. For example, an equipped part starts at
        // false and select() turns it true.
        selected = !customization.isEquipped(part);

        if (customization.isEquipped(part)) select();
        else unselect(false);

        if(available) unlock();
        else lock();
    }

    /**
     * After this, taps only shake; the tile is tinted black at half alpha and the lock icon shows.
     */
    private void lock() {
        available = false;
        setColor(Color.BLACK);
        getColor().a = 0.5f;
        lockIcon.setVisible(true);

    }

    /**
     * Package-private so other classes in this package can make the tile available without
     * rebuilding it; restores white at full alpha and hides the icon.
     */
    void unlock() {
        available = true;
        setColor(Color.WHITE);
        getColor().a = 1f;
        lockIcon.setVisible(false);
    }

    private void select() {
        if (!available) {
            // Copies the current tint (black at 0.5 when locked) so the color action can fade back
            // to it after the red flash.
            Color color = new Color(getColor());
            setColor(Color.RED);

            // The shake moves -10, +20, -10 over 0.1 s in total and ends where it started, while
            // the tint returns from red over the same 0.1 s.
            addAction(Actions.parallel(
                    Actions.sequence(
                            Actions.moveBy(-10, 0, 0.025f),
                            Actions.moveBy(20, 0, 0.05f),
                            Actions.moveBy(-10, 0, 0.025f)
                    ),
                    Actions.color(color, 0.1f)));
            // Returns without touching selected, so a locked part never shows the selected frame.
            return;
        }

        if (selected) return;

        selected = true;

        background.setAlpha(0);
        backgroundSelected.setAlpha(1);

        frame.setAlpha(0);
        frameSelected.setAlpha(1);
    }

    /**
     * With unequip true it also removes the part from the customization; the observer passes false
     * because it is reacting to an unequip already reported.
     */
    private void unselect(boolean unequip) {
        if (!selected) return;
        selected = false;

        if (unequip) {
            customization.unequip(part.getSetData().getCharacter(), part);
        }

        background.setAlpha(1);
        backgroundSelected.setAlpha(0);

        frame.setAlpha(1);
        frameSelected.setAlpha(0);
    }
}
