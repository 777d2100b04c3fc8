/*
 * Builds the scene2d widget for one daily login reward and plays its claim animation. createView
 * turns a reward's gathered message into a DailyLoginRewardView, whose table shows a cell for
 * gems, chests, an exclusive part or a surprise set, each only when present, with a check mark
 * stacked over it. completeAction plays the check-mark stamp, swaps the visible layer through
 * complete, then calls triggerAnimation, which bursts gem tokens out of the gems cell inside a
 * caller-supplied effect group and flies them to a target icon. DailyLoginRewardEffectData carries
 * the callbacks that give the flight target and update the shown gem total.
 */
package com.galrovel.hairdash.game.main.daily_login;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.audio_controllers.gui.GUIRewardsAudioController;
import com.galrovel.hairdash.game.main.entities.game_over.menu.InAppPurchasesManager;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.SetPartFrame;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.FloatActionUtilities;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleActor;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import lombok.Builder;
import lombok.Data;

import static com.badlogic.gdx.math.Interpolation.pow2;
import static com.badlogic.gdx.math.Interpolation.pow2In;
import static com.badlogic.gdx.math.Interpolation.pow2Out;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.galrovel.hairdash.utilities.constants.ColorConstants.FONT_YELLOW_1;
import static com.galrovel.hairdash.utilities.scene2d.ActionBuilders.bouncyGrow;
import static com.galrovel.hairdash.utilities.scene2d.ActionBuilders.slide;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.actor;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.centerInParent;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.container;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.scaleSize;
import static com.galrovel.hairdash.utilities.scene2d.UIS.boldText70;
import static com.galrovel.hairdash.utilities.scene2d.UIS.createGodrayGroup;
import static com.galrovel.hairdash.utilities.scene2d.UIS.semiBoldText30;
import static com.galrovel.hairdash.utilities.scene2d.UIS.semiBoldText50;
import static com.galrovel.hairdash.utilities.scene2d.UIS.shadow;

/**
 * Class used to create the target ui parts that represent the daily rewards
 */
public final class DailyLoginRewardViewFactory {
    /**
     * Throwing here also stops instantiation through reflection, so the class only serves its
     * static factory.
     */
    private DailyLoginRewardViewFactory() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Creates the usable {@link DailyLoginRewardView}
     *
     * @param reward The reward whose contents should be displayed
     * @return The newly created ui
     */
    static DailyLoginRewardView createView(DailyLoginReward reward) {
        // The builder receives exactly the four values of the gathered message, so the view holds
        // no reference to the reward itself.
        DailyLoginRewardMessage message = reward.gather();
        return DailyLoginRewardView
                .builder()
                .nbGems(message.getGemsWon())
                .nbChests(message.getChestsWon())
                .part(message.getPart())
                .set(message.getSet())
                .build();
    }

    @Data
    public static class DailyLoginRewardEffectData {
        private final Supplier<Vector2> iconPosition;
        private final Consumer<Integer> updateValue;
        private final Supplier<Integer> currentValue;
    }

    /**
     * As a Stack it layers the reward table and the check mark in the same area, and complete and
     * unComplete switch which layer is visible through alpha.
     */
    static class DailyLoginRewardView extends Stack {
        private final int nbGems;
        private final Actor greenCheckMark;
        private final Table contents;
        private final Table gemsGroup;

        /**
         * The gems group is always built and stored, because triggerAnimation reads its position,
         * but it joins the table only when nbGems is positive. Chests likewise need a positive
         * count, while the part and set cells only need a non-null value.
         */
        @Builder
        private DailyLoginRewardView(final int nbGems, final int nbChests, final BaseCustomizationElement part, final CharacterSet set) {
            this.nbGems = nbGems;

            // region    setup
            HDSkin skin = ServiceProvider.get(HDSkin.class);

            greenCheckMark = scaleSize(actor(skin, "Hd/UI/Common/item_select_check"), 1.5f);

            contents = new Table();

            FontManager.getInstance().get("COMSPOT_BOLD_60");

            this.gemsGroup = new Table().top();
            // The negative padding pulls the gem icon's container tighter around it, bringing the
            // count label closer underneath.
            this.gemsGroup.add(container(scaleSize(actor(skin, "Hd/UI/Common/icon_gem"), .75f)).pad(-25)).expand().row();
            this.gemsGroup.add(semiBoldText50("x" + nbGems, ColorUtils.genColor("#C4F8FF")));

            if (nbGems > 0) {
                this.contents.add(this.gemsGroup).grow();
            }

            Table chestGroup = new Table().top();
            chestGroup.add(scaleSize(actor(skin, "Hd/UI/Chest/luckybox_diamond"), .3f)).expand().row();
            chestGroup.add(semiBoldText50("x" + nbChests, ColorConstants.FONT_YELLOW_1));

            if (nbChests > 0) {
                this.contents.add(chestGroup).grow();
            }

            if (part != null) {
                // The frame is scaled by half with transform enabled, since scene2d ignores a
                // group's scale when transform is off.
                SetPartFrame partGroup = new SetPartFrame(part.getSetData().getCharacter(), part, ServiceProvider.get(SkinsManager.class), false, ServiceProvider.get(Skin.class), skin, false, true);
                partGroup.setTransform(true);
                partGroup.setScale(.5f);

                CustomLabel exclusiveLabel = semiBoldText30(TranslationManager.getTranslationBundle().get("exclusiveArmorLabel"), Color.GOLD);

                Group label = createGodrayGroup(skin, 0.3f, .5f, .6f, .6f);

                // The stack layers the godray glow behind the part frame and the exclusive label
                // on top, and the negative paddings push each layer to its own spot inside the
                // shared bounds.
                Stack stack = new Stack(container(label).padBottom(-120), container(partGroup).padRight(-100).padBottom(-25), container(exclusiveLabel).padBottom(-275));

                // The fixed height of 20 with a large bottom padding keeps this cell from claiming
                // layout height for the oversized stack, letting it overflow its neighbours.
                contents.add(container(stack).padBottom(150)).height(20).padLeft(-20).padRight(50);
            }

            if (set != null) {
                Actor godray = scaleSize(actor(skin, "Hd/UI/Chest/godray").color(FONT_YELLOW_1), 0.5f);
                Actor whiteGlow = scaleSize(actor(skin, "Hd/UI/Chest/white_glow").color(FONT_YELLOW_1), .7f);
                ParticleActor particles = ParticleManager.getInstance().createOldParticleV2("data/Particles/chest_particles.p");

                Group group = new Group();
                group.addActor(godray);
                group.addActor(whiteGlow);
                group.addActor(particles);

                // Both glow layers are dimmed to 65 percent alpha so the chest icon in front stays
                // readable.
                godray.getColor().a = .65f;
                whiteGlow.getColor().a = .65f;

                centerInParent(godray, group);
                centerInParent(whiteGlow, group);

                // Setting the origin to the centre first makes the endless rotation of 180 degrees
                // every 20 seconds spin the godray in place instead of around its lower-left
                // corner.
                godray.setOrigin(Align.center);
                godray.addAction(forever(Actions.rotateBy(180, 20)));

                particles.setScale(.5f);
                particles.startEmitting();

                Table tab = new Table().top();

                Actor chestActor = scaleSize(actor(skin, "Hd/UI/Chest/luckybox_diamond"), .3f);
                // The glow group sits behind the chest icon in the same cell, and the translated
                // label goes in the next row.
                tab.stack(container(group), chestActor).expand().row();
                tab.add(semiBoldText50(TranslationManager.getTranslationBundle().get("surpriseExclusiveSet"), Color.GOLD));

                contents.add(tab).grow();
            }

            // endregion setup

            add(contents);
            add(container(greenCheckMark));

            // Starting uncompleted shows the reward contents and hides the check mark until
            // complete is called.
            unComplete();
        }

        void triggerAnimation(final Group effectGroup, DailyLoginRewardEffectData data, Runnable afterAnimation) {
            // With no gems there is nothing to fly, so the follow-up runs at once and no sound or
            // token is made.
            if (nbGems == 0) {
                afterAnimation.run();
                return;
            }

            boolean x2 = ServiceProvider.get(InAppPurchasesManager.class).isGoldMultiplier();

            // Converting the gems group's local origin gives the spawn point in the effect group's
            // coordinates, where the tokens are added, which holds when the effect group is an
            // ancestor of the gems group.
            Vector2 gemsGroupBoundsPointInStage = gemsGroup.localToAscendantCoordinates(effectGroup, new Vector2());

            // The sequence runs afterAnimation only after the barrier action finishes, so the
            // caller continues once the tokens have been counted. The current value is read once
            // here, and each landing counts up from that snapshot.
            this.addAction(sequence(runTokensAnimation(
                    nbGems,
                    x2,
                    "Hd/UI/Common/icon_gem",
                    gemsGroupBoundsPointInStage.x, gemsGroupBoundsPointInStage.y,
                    data.getIconPosition(),
                    effectGroup,
                    data.getUpdateValue(),
                    data.getCurrentValue().get()
            ).lock(), run(afterAnimation)));
        }

        private CompletionBarrierAction runTokensAnimation(final int count, final boolean x2, String iconName, final float x, final float y, Supplier<Vector2> destinationSupplier, Group stage, Consumer<Integer> updateCounter, int beforeValue) {
            GUIRewardsAudioController gridRewardsAudioController = AudioControllers.getINSTANCE().get(GUIRewardsAudioController.class);
            gridRewardsAudioController.onEvent("GEMS");

            // Each token stands for 2 gems, or for 4 once there are 100 or more, except for one
            // extra last token that carries any remainder. For example, 40 gems give 20 tokens
            // of 2, and 121 gems give 30 tokens of 4 and one token of 1.
            int gemsFactor = count >= 100 ? 4 : 2;
            final int remainder = count % gemsFactor;
            final int actualTokenCount = (int) (count / gemsFactor) + (remainder > 0 ? 1 : 0);

            // The barrier is sized to the token count and each token hits it once when it lands.
            CompletionBarrierAction completeAction = new CompletionBarrierAction(actualTokenCount);

            HDSkin skin = ServiceProvider.get(HDSkin.class);

            ShadowLabel x2Label = shadow(boldText70("x2", UIS.BLUE_BUTTON_LABEL_COLOR));

            // A one-element array lets the landing lambdas change the shared running total; after
            // every token lands it equals beforeValue plus count, for example 30 times 4 plus 1
            // for 121 gems.
            int[] currentCounter = {beforeValue};
            for (int i = 0; i < actualTokenCount; i++) {
                FloatActionUtilities.FloatActor token = new FloatActionUtilities.FloatActor(scaleSize(actor(skin, iconName), 0.75f));
                stage.addActor(token);

                int index = i;
                // Only the last token carries the remainder when there is one; with 121 gems,
                // index 30 adds 1 and the other thirty add 4.
                int multiplier = (remainder > 0 && i == actualTokenCount - 1) ? remainder : gemsFactor;
                // Each landing plays the gem sound for its token index, then adds this token's
                // share to the total and hands the new total to the caller.
                Runnable mark = () -> {
                    AudioControllers.getINSTANCE().get(GUIRewardsAudioController.class).onGem(index);
                    currentCounter[0] += multiplier;
                    updateCounter.accept(currentCounter[0]);
                };

                // Each token first bursts to a random point 30 to 130 units away in a random
                // direction; at 90 degrees and 100 units it goes from (x, y) to (x, y + 100).
                int pushDistance = MathUtils.random(30, 130);
                float angle = MathUtils.random(360) * MathUtils.degreesToRadians;
                final float xTarget = x + MathUtils.cos(angle) * pushDistance;
                final float yTarget = y + MathUtils.sin(angle) * pushDistance;

                // Tokens start hidden at the spawn point. The destination supplier is read when
                // the token is created, so later changes to the target do not reach tokens already
                // sent.
                token.setPosition(x, y);
                token.setVisible(false);
                FloatActionUtilities.floatAction(i, token,
                        () -> {
                            // The counter is updated before the barrier hit, so by the last hit
                            // the caller already holds the final total.
                            token.remove();
                            mark.run();
                            completeAction.hit();
                        },
                        xTarget, yTarget,
                        destinationSupplier.get().x,
                        destinationSupplier.get().y, 0.4f, 0, 0.34f);
            }

            // The x2 flag only adds this floating label, which starts invisible at an offset of
            // 100 on both axes, slides by minus 100 on both, waits, fades and removes itself.
            if (x2) {
                stage.addActor(x2Label);
                x2Label.setPosition(x + 100,y + 100);
                x2Label.getColor().a = 0f;
                x2Label.addAction(sequence(slide(x2Label,-100,-100),delay(0.5f),fadeOut(0.1f),Actions.removeActor()));
            }

            return completeAction;
        }

        /**
         * Hides the reward contents and fully shows the check mark at once, the final state after
         * a claim.
         */
        void complete() {
            contents.getColor().a = 0;
            greenCheckMark.getColor().a = 1;
        }

        /**
         * Restores the unclaimed look by reversing the two alpha values set by complete.
         */
        void unComplete() {
            contents.getColor().a = 1;
            greenCheckMark.getColor().a = 0;
        }

        void completeAction(Runnable completeInstruction,Runnable afterCompleteInstruction, Group effectsGroup, DailyLoginRewardEffectData data) {
            ActionBuilders.prepareBouncyGrow(greenCheckMark);
            greenCheckMark.getColor().a = 1;
            // The check mark grows, pauses, wobbles to -10, 10 and back to 0 degrees, stamps
            // completeInstruction, then switches to the completed look and starts the gem burst,
            // whose end or absence of gems runs afterCompleteInstruction.
            greenCheckMark.addAction(sequence(bouncyGrow(2, 1.7f), delay(0.1f), rotateTo(-10, 0.05f, pow2Out), rotateTo(10, 0.05f, pow2), rotateTo(0, 0.05f, pow2In), ActionBuilders.stamp(completeInstruction), run(() -> {
                complete();
                triggerAnimation(effectsGroup, data, afterCompleteInstruction);
            })));
        }
    }

}
