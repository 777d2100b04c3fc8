/*
 * A full-screen layer that presents a chest reward: a background, a header group made of a big
 * title, a prompt and a thin line, and the reward's own view. The constructor applies the reward
 * to the profile at once and builds its view. The view is wired to hide the header, to forward
 * equipped items, and on completion to remove this layer and then run onFinished. show fades the
 * background in, and a completion barrier holds the header's stamp action until that fade ends.
 * The stamp's callback plays a landing sound, shakes the layer and shows the reward view 0.15 s
 * later.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.audio_controllers.gui.GUIRewardsAudioController;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_modes.RogueModeHUDFactories;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.ChestRewardGroup;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.manager.experience.Reward;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class ChestUnlockScreen extends Layer.Resizable {

    /**
     * layout sizes it 100 larger in each dimension and centres it, leaving 50 units beyond every
     * edge of the layer, which the shake moves.
     */
    private final Actor bkg;
    private final Group topLabel;
    private final ChestRewardGroup rewardView;

    ChestUnlockScreen(Runnable onFinished, Consumer<BaseCustomizationElement> equipCallback, Reward reward, ProfileManager profileManager) {
        Skin skin = ServiceProvider.get(Skin.class);

        bkg = RogueModeHUDFactories.createBackground(skin);

        // The top label.

        BitmapFontWrap bigLabelFont = FontManager.getInstance().get("COMSPOT_ULTRA_140");
        // Bottom-aligned, and its width sets the width of the whole header group.
        ScalableLabel bigLabel = new ScalableLabel(bigLabelFont, Align.bottom)
                .text(TranslationManager.getTranslationBundle().get("chestRewardHeader"));
        ScalableLabel openChestLabel = Layouts.text(TranslationManager.getTranslationBundle().get("openChestPrompt"), 14, Color.WHITE);
        TextureActor line = TextureActor.of(skin, "UI/Rogue/GameOver/white_pixel");

        line.setWidth(bigLabel.getWidth() - 20);

        // Set colors.

        bigLabel.setColor(ColorConstants.FONT_YELLOW_1);
        openChestLabel.setColor(ColorConstants.FONT_YELLOW_1);
        // The prompt sits at half alpha, nudged 5 units down from the bottom of the group.
        openChestLabel.getColor().a = 0.5f;
        openChestLabel.moveBy(0, -5);

        line.setColor(ColorConstants.FONT_YELLOW_1);
        line.getColor().a = 0.8f;

        // Assemble all labels into a single view.

        topLabel = new BaseGroup(0, 0,
                bigLabel.getWidth(), bigLabel.getHeight() + openChestLabel.getHeight() + 2,
                Touchable.disabled, true);
        // The group is as wide as the title and as tall as the title plus the prompt plus 2, so
        // the prompt fits under the title.
        topLabel.addActor(bigLabel);
        topLabel.addActor(openChestLabel);
        topLabel.addActor(line);

        // Do the layout.

        Layouts.centerXInParent(bigLabel, topLabel);
        Layouts.centerXInParent(openChestLabel, topLabel);
        Layouts.centerXInParent(line, topLabel);

        // Place the big label at the top of the group, with the line just below it.
        bigLabel.setY(topLabel.getHeight() - bigLabel.getHeight() + 4);
        // If the group is 200 tall and the title 150, the title goes to y=54, 4 above flush with
        // the top, and the line to y=47, just under the title's bottom.
        line.setY(bigLabel.getY() - 7);

        // The actual reward view.

        reward.apply(profileManager);
        // The reward is applied to the profile when the screen is built, not when it is shown or
        // closed.
        rewardView = reward.createView(skin, profileManager);

        rewardView.setHideLevelHeader(() -> topLabel.setVisible(false));
        rewardView.setOnEquipmentEquipped(equipCallback);
        // The layer removes itself from its parent before onFinished runs, so the next screen does
        // not open under it.
        rewardView.setOnCompletion(() -> {
            remove();
            onFinished.run();
        });

        // Layout everything.

        addActor(bkg);
        addActor(topLabel);
        addActor(rewardView);

        // Lays out with whatever size the layer has at construction; resize repeats this with the
        // real bounds.
        layout();
    }

    @Override
    public void show() {
        // Touch is enabled only when the screen is shown.
        setTouchable(Touchable.enabled);

        // Shared by both sequences: the background's sequence ends with it, and the header's
        // sequence starts with its lock(). This ties the header animation to the end of the 0.1 s
        // background fade to 0.982 alpha.
        CompletionBarrierAction shakeAfterCompletion = new CompletionBarrierAction(1);

        bkg.getColor().a = 0;
        bkg.addAction(Actions.sequence(
                Actions.alpha(0.982f, 0.1f),
                shakeAfterCompletion));

        topLabel.setOrigin(Align.center);
        topLabel.setScale(1.4f);
        topLabel.getColor().a = 0f;
        topLabel.addAction(Actions.sequence(
                shakeAfterCompletion.lock(),
                ActionBuilders.stamp(() -> {
                    AudioControllers.getINSTANCE().get(GUIRewardsAudioController.class).onEvent("TITLE_AND_CHEST_LANDING");
                    // Shakes the whole layer, including the oversized background, with a no-op
                    // completion.
                    addAction(ActionBuilders.shake(Utility.nullRunnable()));
                    // Starts the reward view 0.15 s after the landing.
                    addAction(Actions.delay(0.15f, Actions.run(rewardView::show)));
                })));
    }

    @Override
    public void resize(float width, float height) {
        // The layer fills the area from the origin, and its children are laid out again for the
        // new size.
        setBounds(0, 0, width, height);
        layout();
    }

    private void layout() {
        float height = getHeight();
        float width = getWidth();

        // Only the background is oversized; the reward view matches the layer exactly.
        bkg.setSize(width + 100, height + 100);

        rewardView.setSize(width, height);

        Layouts.center(bkg, this);

        Layouts.center(topLabel, this);
        // Centring sets the header's x, then its y is overridden to place it 15 units below the
        // top edge.
        topLabel.setY(height - topLabel.getHeight() - 15);
    }

}
