/*
 * Builds a framed, still preview of the character's weapon: the weapon alone, drawn over a faded
 * copy of the base character and clipped to a 160 by 160 box. The constructor picks the weapon
 * element, then scales and shifts both previews into place. It applies any per-character preview
 * tweak last, then stacks the background frame, the preview and the border so the border draws on
 * top.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.equipment;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.customization.armory.AccessoriesPane;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.ArmoryConstants;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.SetPartUtility;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

public class EquipmentView extends Stack {
    EquipmentView(
            Array<BaseCustomizationElement> allCustomizerElements,
            SkinsManager skinManager, HDSkin hdSkin, Skin skin
    ) {
        BaseCustomizationElement weapon = null;

        // The loop keeps overwriting, so the last WEAPON element wins.
        for (BaseCustomizationElement basicCustomization : allCustomizerElements) {
            if (basicCustomization.getPartType() != CharacterCustomizationData.CharmingParts.WEAPON) continue;
            weapon = basicCustomization;
        }

        // Without any WEAPON element the first element is shown instead, so the array must not be
        // empty.
        if (weapon == null) {
            weapon = allCustomizerElements.first();
        }

        PlayerViewActor accessory = AccessoriesPane.createPreviewWithAccessoryOnly(
                skin, weapon, Utility.nullConsumer()
        );
        PlayerViewActor baseBody = AccessoriesPane.createBasePreview(
                weapon.getSetData().getCharacter(),
                skin,
                skinManager,
                false
        );

        // Both layers start at scale 2; the per-character preview data below replaces this scale
        // when present.
        accessory.setScale(2f);
        baseBody.setScale(2f);
        // Alpha 0.3 fades the body so the weapon stands out against it.
        baseBody.getColor().a = 0.3f;


        // The group is four accessory widths wide and two heights plus 10 tall, so a 40 by 40
        // accessory gives a 160 by 90 group.
        BaseGroup previewGroup = new BaseGroup(0, 0, accessory.getWidth() * 4, accessory.getHeight() * 2 + 10f, Touchable.disabled, true);
        previewGroup.addActor(baseBody);
        previewGroup.addActor(accessory);

        // Because super.act is never called, actions never reach the preview group or its actors.
        Container<BaseGroup> previewScaleContainer = new Container<BaseGroup>(previewGroup) {
            @Override
            public void act(float delta) {
                // The preview is not acted, so it stays still
            }
        };
        // Clipping cuts the scaled and shifted preview down to the container's bounds.
        previewScaleContainer.pad(5f).setClip(true);
        previewScaleContainer.setSize(160f, 160f);

        Layouts.centerYInParent(accessory, previewScaleContainer);
        Layouts.centerYInParent(baseBody, previewScaleContainer);

        // Both layers move by the same amount so the weapon stays aligned over the body; a 40-wide
        // layer moves 112 right and 5 down.
        accessory.moveBy(accessory.getWidth() * 3 - 8, -5);
        baseBody.moveBy(baseBody.getWidth() * 3 - 8, -5);
        previewScaleContainer.moveBy(7, -30);

        SetPartUtility.PreviewData previewData = SetPartUtility.getDataFor(weapon.getSetData().getCharacter(), weapon.getPartType());
        // Characters without preview data keep the default scale and position.
        if (previewData != null) {
            accessory.setScale(previewData.getScale());
            baseBody.setScale(previewData.getScale());

            // These offsets add to the earlier shift rather than replacing it.
            accessory.moveBy(previewData.getXOffset(), previewData.getYOffset());
            baseBody.moveBy(previewData.getXOffset(), previewData.getYOffset());
        }

        TextureActor frame = Layouts.actor(hdSkin, "Hd/UI/Common/frame_background").color(ArmoryConstants.FRAME_BACKGROUND_COLOR);
        TextureActor frameBorder = Layouts.actor(hdSkin, "Hd/UI/Common/thin_frame_border").color(ArmoryConstants.FRAME_BORDER_COLOR);


        // A Stack draws its children in the order they were added, so the frame sits behind and
        // the border covers the preview's edges.
        add(frame);
        add(previewScaleContainer);
        add(frameBorder);

    }
}
