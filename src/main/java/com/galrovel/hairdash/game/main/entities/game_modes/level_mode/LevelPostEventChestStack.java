/*
 * Builds the reward panel shown over the level results when a chest is earned: a glowing chest, a
 * prompt label and a claim button stacked vertically. Every animation waits on the
 * hideChestCompletion barrier, so nothing moves until the owner hits it. After that the chest
 * grows and bobs while the label and button slide in. Pressing the button opens a random chest
 * screen whose callback hits claimChestTrigger, counts one more opened chest in the player
 * metadata, and hides this panel.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.level_mode;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.LowResolutionStage;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.ChestUnlockScreenBuilders;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import static com.badlogic.gdx.math.Interpolation.pow2Out;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.galrovel.hairdash.utilities.constants.ColorConstants.FONT_YELLOW_1;
import static com.galrovel.hairdash.utilities.scene2d.ActionBuilders.bouncyGrow;
import static com.galrovel.hairdash.utilities.scene2d.ActionBuilders.prepareBouncyGrow;
import static com.galrovel.hairdash.utilities.scene2d.ActionBuilders.slide;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.centerInParent;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.scaleSize;
import static com.galrovel.hairdash.utilities.scene2d.UIS.boldText100;
import static com.galrovel.hairdash.utilities.scene2d.UIS.boldText70;
import static com.galrovel.hairdash.utilities.scene2d.UIS.green;

class LevelPostEventChestStack extends Stack {

    /**
     * The two barriers split the work with the owner: hideChestCompletion starts the reveal, and
     * claimChestTrigger tells the owner the chest screen has finished with the reward.
     */
    LevelPostEventChestStack(HDSkin skin,
                             CompletionBarrierAction hideChestCompletion,
                             CompletionBarrierAction claimChestTrigger,
                             Lock secondActionLock,
                             ProfileManager profileManager
    ) {
        CustomLabel chestLabel = boldText70("Get your reward!", ColorConstants.FONT_YELLOW_1);
        chestLabel.setAlignment(Align.center);
        Actor actorChest = createChest(hideChestCompletion, skin);
        CustomButton btnClaim = green(
                boldText100("CLAIM!", UIS.GREEN_BUTTON_LABEL_COLOR),
                secondActionLock,
                () -> {
                    // claimChestTrigger::hit is the callback passed to the chest screen, so the
                    // owner's wait on the claim ends only through that screen.
                    ServiceProvider.get(LowResolutionStage.class).addResizable(
                            ChestUnlockScreenBuilders.createRandomChestScreen(
                            claimChestTrigger::hit, Utility.nullConsumer(),
                            profileManager,
                            true, false
                    ));
                    profileManager.getPlayerMetadata().increaseNbChestsOpened();
                    // Hidden actors receive no touches in scene2d, so the claim cannot be pressed
                    // again while the chest screen is up.
                    setVisible(false);
                });
        // The chest sits on top with 30 pixels below it, then the label with 20 pixels below it,
        // then the button. The label fills the width so its centre alignment spans the panel.
        VerticalGroup gg = Layouts.verticalGroup(0, Layouts.container(actorChest).padBottom(30), Layouts.container(chestLabel).fillX().padBottom(20), btnClaim);
        gg.grow();
        add(gg);
        // The label and button start transparent and the button invisible, so neither shows or
        // takes touches before the reveal.
        chestLabel.getColor().a = 0;
        btnClaim.setVisible(false);
        btnClaim.getColor().a = 0;

        // This waits on the same barrier as the chest's grow, then pauses 0.3 seconds, so the text
        // arrives after the chest starts moving. The button slides 0.1 seconds after the label.
        addAction(sequence(
                hideChestCompletion.lock(),
                delay(0.3f),
                run(() -> {
                    chestLabel.addAction(slide(chestLabel, 0, 40));
                    btnClaim.setVisible(true);
                    btnClaim.addAction(sequence(
                            delay(0.1f),
                            slide(btnClaim, 0, 40)
                    ));
                })
        ));
    }

    /**
     * The chest is added last so it draws above the rays and glow, which are centred in a group
     * sized to the chest.
     */
    private static Actor createChest(CompletionBarrierAction hideChestCompletion, HDSkin skin) {
        Actor chest = scaleSize(Layouts.actor(skin, "Hd/UI/Chest/luckybox_diamond"), 0.8f);
        Actor godRays = scaleSize(Layouts.actor(skin, "Hd/UI/Chest/godray").color(FONT_YELLOW_1), 0.7f);

        Actor whiteGlow = scaleSize(Layouts.actor(skin, "Hd/UI/Chest/white_glow")
                .color(ColorConstants.FONT_YELLOW_1), 0.9f);

        Group g = new Group();
        g.setSize(chest.getWidth(), chest.getHeight());
        g.addActor(godRays);
        g.addActor(whiteGlow);
        g.addActor(chest);
        godRays.getColor().a = 0.6f;
        whiteGlow.getColor().a = 0.6f;
        centerInParent(godRays, g);
        centerInParent(whiteGlow, g);
        // Rotating about the centre keeps the rays spinning in place, turning half a circle every
        // 20 seconds without end.
        godRays.setOrigin(Align.center);
        godRays.addAction(forever(
                Actions.rotateBy(180, 20)
        ));
        // After the barrier the chest bounces in and rests 0.3 seconds, then bobs forever. Each
        // cycle moves up 20 in 0.1 seconds, down 20 in 0.1 seconds and pauses 1 second, so it
        // lasts 1.2 seconds and ends at the start height.
        prepareBouncyGrow(chest);
        chest.addAction(sequence(

                hideChestCompletion.lock(),
                bouncyGrow(1.2f, 1),
                delay(.3f),
                run(() -> {
                    chest.addAction(forever(
                            sequence(
                                    Actions.moveBy(0, 20, 0.1f, pow2Out),
                                    Actions.moveBy(0, -20, 0.1f, Interpolation.pow2In),
                                    Actions.delay(1f)
                            )
                    ));
                })));

        return g;
    }
}
