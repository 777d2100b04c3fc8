/*
 * Builds the scene2d widgets that show a daily-mission reward and animates collecting it. A reward
 * is matched by its exact runtime class to a builder that fills a MissionRewardView with a gem
 * count, chest icons or a customization part frame. When a mission completes, completeAction
 * bounces a check mark, hides the reward contents and, if gems were shown, flies one gem icon per
 * gem from the gems group to a target given by MissionRewardEffectData, raising the displayed
 * counter on each arrival before calling the completion callback. The skin and managers come from
 * ServiceProvider at build and animation time.
 */
package com.galrovel.hairdash.game.main.daily_missions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.game.main.daily_missions.MissionReward.ChestMissionReward;
import com.galrovel.hairdash.game.main.daily_missions.MissionReward.ExclusiveCustomizationMissionReward;
import com.galrovel.hairdash.game.main.daily_missions.MissionReward.GemsMissionReward;
import com.galrovel.hairdash.game.main.entities.game_over.menu.InAppPurchasesManager;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.SetPartFrame;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.FloatActionUtilities;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.HashMap;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.ToString;

public class RewardViewFactory {

    /**
     * Keys are concrete reward classes and lookup uses getClass(), so only these exact classes can
     * be turned into views; a subclass or any other reward type finds no entry, get returns null
     * and apply throws a NullPointerException.
     */
    private final HashMap<Class<? extends MissionReward>, Function<MissionReward, MissionRewardView>> viewFactories =
            new HashMap<>();

    /**
     * Each lambda casts to its key's class, so the cast always matches what getClass() found, and
     * then calls the matching overload.
     */
    RewardViewFactory() {
        viewFactories.put(GemsMissionReward.class, r -> createView((GemsMissionReward) r));
        viewFactories.put(ChestMissionReward.class, r -> createView((ChestMissionReward) r));
        viewFactories.put(ExclusiveCustomizationMissionReward.class, r ->
                createView((ExclusiveCustomizationMissionReward) r));
    }

    private MissionRewardView createView(GemsMissionReward r) {
        return MissionRewardView.builder().nbGems(r.getGemsWon()).build();
    }

    private MissionRewardView createView(ChestMissionReward r) {
        return MissionRewardView.builder().nbChests(r.getChestsWon()).build();
    }

    /**
     * The part is looked up by character, set name and part type; the view later reads the part's
     * set data to build its frame.
     */
    private MissionRewardView createView(ExclusiveCustomizationMissionReward r) {
        final SkinsManager skinsManager = ServiceProvider.get(SkinsManager.class);
        final BaseCustomizationElement part =
                skinsManager.getPart(r.getCharacter(), r.getSetName(), r.getPartType());
        return MissionRewardView.builder().customizationElement(part).build();
    }

    /**
     * Dispatches on the runtime class to the factory registered in the constructor.
     */
    MissionRewardView createView(MissionReward r) {
        return viewFactories.get(r.getClass()).apply(r);
    }

    /**
     * Callbacks the gem animation needs from the screen: where the flying icons should land, how
     * to push a new counter value, and the counter value when the animation starts.
     */
    @RequiredArgsConstructor
    @Getter
    @ToString
    @EqualsAndHashCode
    public static class MissionRewardEffectData {
        private final Supplier<Vector2> iconPosition;
        private final Consumer<Integer> updateValue;
        private final Supplier<Integer> currentValue;
    }

    /**
     * A Stack layering the reward contents under a check mark; at rest exactly one of the two is
     * opaque, switched by complete and unComplete.
     */
    static class MissionRewardView extends Stack {
        private final int nbGems;

        private final Actor greenCheckMark;
        private final Table contents;
        private final HorizontalGroup gemsGroup;

        /**
         * Builder fields left unset default to 0 or null, so a view shows only what was given; for
         * example nbChests(3) alone yields three chest icons and no gems group.
         */
        @Builder
        private MissionRewardView(int nbGems, int nbChests, BaseCustomizationElement customizationElement) {
            this.nbGems = nbGems;
            final HDSkin skin = ServiceProvider.get(HDSkin.class);
            greenCheckMark = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Common/item_select_check"), 1.5f);
            contents = new Table();

            // The gems group is built even when nbGems is 0, but it joins the table only for a
            // positive count; triggerAnimation uses its position as the icons' starting point.
            final CustomLabel gemsLabel = UIS.semiBoldText60(String.valueOf(nbGems), ColorConstants.FONT_YELLOW_1);
            gemsGroup = Layouts.horizontalGroup(2,
                    gemsLabel,
                    Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Common/icon_gem"), 0.85f));

            if (nbGems > 0) {
                contents.add(gemsGroup);
            }
            for(int i = 0; i < nbChests; i++) {
                contents.add(Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Chest/luckybox_diamond"), 0.45f));
            }

            if (customizationElement != null) {
                final SetPartFrame setPartFrame = new SetPartFrame(
                        customizationElement.getSetData().getCharacter(),
                        customizationElement,
                        ServiceProvider.get(SkinsManager.class),
                        false,
                        ServiceProvider.get(Skin.class),
                        skin,
                        false,
                        true);
                // A scene2d Group draws its children with its scale only when transform is
                // enabled, so without this the 0.6 scale would not show.
                setPartFrame.setTransform(true);
                setPartFrame.setScale(.6f);
                contents.add(Layouts.container(setPartFrame).padBottom(80).padRight(-80)).height(20);
            }

            add(Layouts.container(contents));
            add(Layouts.container(greenCheckMark));

            // New views start uncompleted: contents visible, check mark transparent.
            unComplete();
        }

        /**
         * With no gems the callback runs at once; otherwise onCompleted is placed after the
         * barrier action in this view's sequence, so it waits on the icon arrivals rather than
         * running immediately.
         */
        void triggerAnimation(Group gameGroup, MissionRewardEffectData effectData, Runnable onCompleted) {
            if (nbGems == 0) {
                onCompleted.run();
            } else {
                // The gold multiplier only decides whether the "x2" label is shown; the number of
                // icons and counter steps stays nbGems either way.
                final boolean validGoldPurchase = ServiceProvider.get(InAppPurchasesManager.class).isGoldMultiplier();
                // Icons are added to gameGroup, so the gems group's origin is converted into
                // gameGroup coordinates to start them at the right spot.
                final Vector2 globalXY = gemsGroup.localToAscendantCoordinates(gameGroup, new Vector2());
                addAction(Actions.sequence(
                        runTokensAnimation(nbGems, validGoldPurchase, "Hd/UI/Common/icon_gem",
                                globalXY.x, globalXY.y, effectData.getIconPosition(), gameGroup,
                                effectData.getUpdateValue(), effectData.getCurrentValue().get()).lock(),
                        Actions.run(onCompleted))
                );
            }
        }

        /**
         * Spawns nb icons, each scattering then flying to the target; on arrival each one adds 1
         * to the counter and hits a barrier created for nb hits. The single-element array lets the
         * lambdas mutate the running value: starting at 50 with 3 gems, updateValue receives 51,
         * 52 and 53.
         */
        private CompletionBarrierAction runTokensAnimation(int nb, boolean validGoldPurchase,
                                                            String region, float x, float y,
                                                            Supplier<Vector2> targetPositionSupplier,
                                                            Group gameGroup,
                                                            Consumer<Integer> updateValue,
                                                            int initialValue) {
            final CompletionBarrierAction action = new CompletionBarrierAction(nb);
            final HDSkin skin = ServiceProvider.get(HDSkin.class);
            final ShadowLabel shadowedX2Label = UIS.shadow(UIS.boldText70("x2", UIS.BLUE_BUTTON_LABEL_COLOR));
            final int[] value = new int[] {initialValue};
            for (int i = 0; i < nb; i++) {
                // Icons start hidden at the source point; floatAction gets the loop index i along
                // with the scatter point, the target and three timing values.
                final FloatActionUtilities.FloatActor icon = new FloatActionUtilities.FloatActor(
                        Layouts.scaleSize(Layouts.actor(skin, region), 0.75f)
                );
                gameGroup.addActor(icon);
                final Runnable updateLabel = () -> updateValue.accept(++value[0]);
                // Each icon first scatters to a random point around the origin before flying to the target
                final int r = MathUtils.random(30, 130);
                // random(360) returns a whole degree from 0 to 360 inclusive, turned into radians;
                // with r = 100 and 90 degrees the scatter point is (x, y + 100).
                final float angle = MathUtils.random(360) * MathUtils.degRad;
                final float targetX = x + r * MathUtils.cos(angle);
                final float targetY = y + r * MathUtils.sin(angle);
                icon.setPosition(x, y);
                icon.setVisible(false);
                FloatActionUtilities.floatAction(
                        i,
                        icon,
                        () -> {
                            // The icon is removed before the counter rises and the barrier is hit,
                            // so the last hit comes after the last icon is gone.
                            icon.remove();
                            updateLabel.run();
                            action.hit();
                        },
                        targetX,
                        targetY,
                        targetPositionSupplier.get().x,
                        targetPositionSupplier.get().y,
                        0.4f,
                        0.01f,
                        0.34f
                );
            }

            // The "x2" label starts fully transparent at (x + 100, y + 100), slides, waits 0.5 s,
            // fades out over 0.1 s and removes itself; it is not counted by the barrier, so
            // onCompleted does not wait for it.
            if (validGoldPurchase) {
                gameGroup.addActor(shadowedX2Label);
                shadowedX2Label.setPosition(x + 100f, y + 100f);
                shadowedX2Label.getColor().a = 0f;
                shadowedX2Label.addAction(Actions.sequence(
                        ActionBuilders.slide(shadowedX2Label, -100, -100),
                        Actions.delay(0.5f),
                        Actions.fadeOut(0.1f),
                        Actions.removeActor()
                ));
            }
            return action;
        }

        /**
         * Switches state instantly by alpha alone, with no animation; unComplete below is the
         * exact reverse.
         */
        void complete() {
            contents.getColor().a = 0f;
            greenCheckMark.getColor().a = 1f;
        }

        void unComplete() {
            contents.getColor().a = 1f;
            greenCheckMark.getColor().a = 0f;
        }

        /**
         * The check mark bounces, then wobbles to -10, 10 and 0 degrees over 0.15 s; onStart is
         * stamped only after the wobble, and only then are the contents hidden and the gem flight
         * started.
         */
        void completeAction(Runnable onStart, Runnable onCompleted, Group gameGroup, MissionRewardEffectData effectData) {
            ActionBuilders.prepareBouncyGrow(greenCheckMark);
            greenCheckMark.getColor().a = 1f;
            greenCheckMark.addAction(Actions.sequence(
                    ActionBuilders.bouncyGrow(2f, 1.7f),
                    Actions.delay(.1f),
                    Actions.rotateTo(-10f, 0.05f, Interpolation.pow2Out),
                    Actions.rotateTo(10f, 0.05f, Interpolation.pow2),
                    Actions.rotateTo(0f, 0.05f, Interpolation.pow2In),
                    ActionBuilders.stamp(onStart),
                    Actions.run(() -> {
                        complete();
                        triggerAnimation(gameGroup, effectData, onCompleted);
                    })
            ));
        }
    }

}
