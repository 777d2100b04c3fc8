/*
 * Builds the scene2d widgets that show a world's reward conditions, where each condition pairs an
 * event (reach a score, beat the boss, complete the level) with a reward (gems, XP, chests, a
 * level or horde unlock, or an exclusive customization part). The constructor fills two maps from
 * runtime class to a factory lambda. RewardConditionView.createConditionView looks up both halves
 * of a condition in those maps and assembles one table row: the event text on the left, a
 * separator, then the reward icons. RewardView can then animate its gem and XP amounts as tokens
 * flying to a target icon. It updates a counter as each token lands and calls back once all tokens
 * have arrived.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.audio_controllers.gui.GUIRewardsAudioController;
import com.galrovel.hairdash.game.main.entities.game_over.menu.InAppPurchasesManager;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.SetPartFrame;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.FloatActionUtilities;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

import lombok.Value;

class WorldModelViewFactory {

    /**
     * Keys are exact runtime classes, and createConditionView looks them up with getClass(), so
     * each concrete event type shown must be registered here; a subclass does not inherit its
     * parent's entry.
     */
    private final HashMap<Class<? extends WorldRewardEvent>, Function<WorldRewardEvent, RewardEventView>> rewardEventViewFactory = new HashMap<>();
    /**
     * Same lookup rule for rewards; each lambda casts to its key's class, which selects the
     * matching RewardView.createView overload.
     */
    private final HashMap<Class<? extends WorldReward>, Function<WorldReward, RewardView>> rewardViewFactory;

    WorldModelViewFactory() {
        rewardEventViewFactory.put(WorldRewardEvent.ScoreWorldRewardEvent.class, e -> RewardEventView.createView((WorldRewardEvent.ScoreWorldRewardEvent) e));
        rewardEventViewFactory.put(WorldRewardEvent.BossBeatenWorldRewardEvent.class, e -> RewardEventView.createBossBeatenWorldRewardEventView());
        rewardEventViewFactory.put(WorldRewardEvent.LevelCompletedWorldRewardEvent.class, e -> RewardEventView.createLevelCompletedWorldRewardEventView());
        rewardViewFactory = new HashMap<>();
        rewardViewFactory.put(WorldReward.GemWorldReward.class, r -> RewardView.createView((WorldReward.GemWorldReward) r));
        rewardViewFactory.put(WorldReward.ChestWorldReward.class, r -> RewardView.createView((WorldReward.ChestWorldReward) r));
        rewardViewFactory.put(WorldReward.ExclusiveCustomizationReward.class, r -> RewardView.createView((WorldReward.ExclusiveCustomizationReward) r));
        // Unlock and horde rewards carry no amounts, so their lambdas ignore the argument and
        // build fixed views.
        rewardViewFactory.put(WorldReward.UnlockLevelReward.class, r -> RewardView.createUnlockLevelRewardView());
        rewardViewFactory.put(WorldReward.HordeModeReward.class, r -> RewardView.createUnlockHordeRewardView());
        rewardViewFactory.put(WorldReward.XpWorldReward.class, r -> RewardView.createView((WorldReward.XpWorldReward) r));
    }

    Array<WorldGameOverModelViews> createViews(World world){
        Array<WorldGameOverModelViews> views = new Array<>();
        return views;
    }

    private HashMap<World.WorldRewardCondition, RewardConditionView> createConditionViews(Array<World.WorldRewardCondition> conditions) {
        HashMap<World.WorldRewardCondition, RewardConditionView> conditionsView = new HashMap<>(conditions.size);
        for (World.WorldRewardCondition condition : conditions) {
            conditionsView.put(condition, RewardConditionView.createConditionView(condition, rewardEventViewFactory, rewardViewFactory));
        }
        return conditionsView;
    }

    @Value
    static final class WorldGameOverModelViews {
        private final Map<World.WorldRewardCondition, WorldModelViewFactory.RewardConditionView> conditions;
    }

    /**
     * One table row holding the event description, a vertical separator and the reward icons; it
     * keeps the reward view so the caller can start its animation later.
     */
    static class RewardConditionView extends Table {

        private final RewardView rewardView;

        private RewardConditionView(RewardView rewardView, RewardEventView eventView) {
            this.rewardView = rewardView;
            // A 3 by 1 white square, tinted below; growY on its cell stretches it to the row
            // height so it acts as a vertical rule.
            TextureActor separator = Layouts.whiteSquare(ServiceProvider.get(Skin.class), 3, 1);
            separator.setColor(ColorUtils.genColor("3e382a"));
            // The event cell requests 350 by 100, but grow lets it take the spare width, while the
            // reward cell keeps its requested size.
            this
                    .add(eventView)
                    .width(350)
                    .height(100)
                    .grow()
            ;
            this
                    .stack(
                            separator
                    ).padLeft(30).padRight(20)
                    .growY()
            ;
            this
                    .add(rewardView)
                    .width(150)
                    .height(100)
            ;
        }

        /**
         * Only the reward side animates; the event text stays static.
         */
        void triggerAnimation(Group group, WorldSelectionResizableOld.WorldUIRewardEffectData gemData, WorldSelectionResizableOld.WorldUIRewardEffectData xpData, Runnable onAnimEnd) {
            rewardView.triggerAnimation(group, gemData, xpData, onAnimEnd);
        }

        /**
         * Both lookups must find an entry: a class missing from either map gives null from get,
         * and the apply call then fails. A new event or reward type therefore needs a registration
         * in the factory constructor first.
         */
        static WorldModelViewFactory.RewardConditionView createConditionView(
                World.WorldRewardCondition condition,
                HashMap<Class<? extends WorldRewardEvent>, Function<WorldRewardEvent, RewardEventView>> rewardEventViewFactory,
                HashMap<Class<? extends WorldReward>, Function<WorldReward, RewardView>> rewardViewFactory) {
            WorldRewardEvent event = condition.event;
            WorldReward reward = condition.reward;
            RewardEventView eventView = rewardEventViewFactory.get(event.getClass()).apply(event);
            RewardView rewardView = rewardViewFactory.get(reward.getClass()).apply(reward);
            return new RewardConditionView(rewardView, eventView);
        }
    }

    /**
     * Table of reward icons built from counts and flags; one view could hold several kinds, though
     * each factory method below sets only one.
     */
    private static class RewardView extends Table {

        /**
         * nbGems and nbXp decide in triggerAnimation which token animations run.
         */
        private final int nbGems;
        private final int nbXp;
        private final HorizontalGroup gemsGroup;
        private final HorizontalGroup xpGroup;

        private RewardView(int nbGems, int nbChests, boolean unlockLevel, boolean unlockHorde, BaseCustomizationElement exclusiveCustomizationItem, int nbXp) {
            this.nbGems = nbGems;
            this.nbXp = nbXp;
            HDSkin skin = ServiceProvider.get(HDSkin.class);
            // The gem and XP groups are built even when their count is zero, because
            // triggerAnimation reads their positions as the tokens' start point. They are added to
            // the table only when the count is positive.
            this.gemsGroup = Layouts.horizontalGroup(2,
                    UIS.semiBoldText40(String.valueOf(nbGems), ColorConstants.FONT_YELLOW_1),
                    Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Common/icon_gem"), 0.5f));
            if (nbGems > 0) {
                this.add(gemsGroup);
            }
            this.xpGroup = Layouts.horizontalGroup(2,
                    UIS.semiBoldText40(String.valueOf(nbXp), ColorConstants.FONT_YELLOW_1),
                    Layouts.container(Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Common/xp_token"), 1f)).padLeft(10)
            );
            if (nbXp > 0) {
                this.add(xpGroup);
            }
            // One chest icon per chest; the negative left padding makes consecutive icons overlap
            // by 15 pixels.
            for (int i = 0; i < nbChests; ++i) {
                this.add(Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Chest/luckybox_diamond"), 0.25f)).padLeft(-15);
            }
            if (unlockLevel) {
                this.add(Layouts.actor(skin, "Hd/UI/Icons/btnIconUnlock").color(ColorConstants.FONT_YELLOW_1)).padLeft(-15);
            }
            if (unlockHorde) {
                // A horde reward shows the mission icon followed by an unlock icon, overlapping
                // through the negative pads.
                this.add(Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/menu_mission"), 0.6f)).padLeft(-10);
                this.add(Layouts.actor(skin, "Hd/UI/Icons/btnIconUnlock").color(ColorConstants.FONT_YELLOW_1)).padLeft(-9);
            }
            if (exclusiveCustomizationItem != null) {
                SetPartFrame frame = new SetPartFrame(exclusiveCustomizationItem.getSetData().getCharacter(), exclusiveCustomizationItem, ServiceProvider.get(SkinsManager.class), false, ServiceProvider.get(Skin.class), skin, false, true);
                // scene2d groups apply their scale when drawing only with transform enabled, so
                // setTransform(true) is needed for the 0.4 scale to show.
                frame.setTransform(true);
                frame.setScale(0.4f);
                // The cell height of 20, together with the container's bottom and negative right
                // padding, offsets the scaled frame rather than letting its full size enlarge the
                // row.
                this.add(Layouts.container(frame).padBottom(120).padRight(-120)).height(20);
            }
        }

        /**
         * gemData and xpData supply the target icon position, the value shown now and a callback
         * to update it. onAnimEnd runs once, after the tokens of both kinds have landed.
         */
        void triggerAnimation(Group group, WorldSelectionResizableOld.WorldUIRewardEffectData gemData, WorldSelectionResizableOld.WorldUIRewardEffectData xpData, Runnable onAnimEnd) {
            // Rewards with no gems and no XP (chests, unlocks, customization) have nothing to fly,
            // so the callback runs at once and no action is queued.
            if (nbGems == 0 && nbXp == 0) {
                onAnimEnd.run();
                return;
            }
            
            // Each barrier starts with a count of 1 so that a kind with no tokens is released by
            // the single hit in its else branch. A kind with tokens replaces it with the barrier
            // returned by runTokensAnimation.
            CompletionBarrierAction gemAction = new CompletionBarrierAction(1);
            CompletionBarrierAction xpAction = new CompletionBarrierAction(1);
            
            if (nbGems > 0) {
                // The multiplier flag only adds the "x2" label in runTokensAnimation; the number
                // of gem tokens and the values passed to the counter stay the same.
                boolean isGoldMultiplier = ServiceProvider.get(InAppPurchasesManager.class).isGoldMultiplier();
                // Converts the gem group's local origin into group coordinates, so tokens start
                // where the gem amount is drawn.
                Vector2 initPos = gemsGroup.localToAscendantCoordinates(group, new Vector2());
                // Each landed gem token reports the new running count with a gauge value of 0.
                gemAction = runTokensAnimation(nbGems, isGoldMultiplier, "Hd/UI/Common/icon_gem", initPos.x, initPos.y, gemData.getIconPosition(), group, nb -> gemData.getUpdateValue().accept(nb, 0f), gemData.getCurrentValue().get());
            } else {
                gemAction.hit();
            }
            
            if (nbXp > 0) {
                PlayerStats playerStats = ServiceProvider.get(PlayerStats.class);
                Vector2 initPos = xpGroup.localToAscendantCoordinates(group, new Vector2());
                // Each landed XP token adds exactly 1 XP to the player stats and passes the
                // resulting level and gauge percent to the update callback. A 5 XP reward
                // therefore calls addXP five times and can cross a level boundary midway; the
                // running count given to the lambda is ignored.
                xpAction = runTokensAnimation(nbXp, false, "Hd/UI/Common/xp_token", initPos.x, initPos.y, xpData.getIconPosition(), group, nb -> {
                    PlayerStats.PlayerStatXPEvolution evolution = playerStats.addXP(1);
                    xpData.getUpdateValue().accept(evolution.getFinalLevel(), evolution.getFinalGaugePercent());
                }, xpData.getCurrentValue().get());
            } else {
                xpAction.hit();
            }

            // Gem and XP tokens fly at the same time; the sequence passes the gem lock, then the
            // XP lock, and only then runs onAnimEnd.
            this.addAction(Actions.sequence(
                    gemAction.lock(),
                    xpAction.lock(),
                    Actions.run(onAnimEnd)
            ));
            
        }

        /**
         * Spawns nb tokens in group, each floating from a random point around (initPosX, initPosY)
         * to the target. getNb is the value displayed before the animation, and the returned
         * barrier is created with nb and hit once per landed token.
         */
        private CompletionBarrierAction runTokensAnimation(
                int nb,
                boolean isGoldMultiplier,
                String image,
                float initPosX,
                float initPosY,
                Supplier<Vector2> targetPos,
                Group group,
                Consumer<Integer> onAnimationEnd,
                int getNb) {
            // The rewards sound event fires once per call, so it fires twice when both gems and XP
            // are animated.
            AudioControllers.getINSTANCE().get(GUIRewardsAudioController.class).onEvent("GEMS");
            int minRange = 30;
            int maxRange = 130;

            CompletionBarrierAction gems = new CompletionBarrierAction(nb);
            HDSkin skin = ServiceProvider.get(HDSkin.class);
            ShadowLabel multiplierLabel = UIS.shadow(UIS.boldText70("x2", UIS.BLUE_BUTTON_LABEL_COLOR));
            // A one-element array lets the lambdas increment a shared counter, since captured
            // locals must be effectively final. With getNb 10 and nb 3, the callback receives 11,
            // 12 and 13 as the tokens land.
            int[] currentGemNb = new int[]{getNb};
            for (int i = 0; i < nb; ++i) {
                FloatActionUtilities.FloatActor gem = new FloatActionUtilities.FloatActor(Layouts.scaleSize(
                        Layouts.actor(skin, image), 0.75f));
                group.addActor(gem);
                // Copy of the loop index for the lambda, passed to onGem so each token's sound
                // call knows its position.
                int index = i;
                Runnable onFloatActionEnd = () -> {
                    AudioControllers.getINSTANCE().get(GUIRewardsAudioController.class).onGem(index);
                    onAnimationEnd.accept(++currentGemNb[0]);
                };
                // Each token is scattered at a random distance and angle around the start point before floating to the target
                int dist = MathUtils.random(minRange, maxRange);
                // MathUtils.random(360) returns a whole degree from 0 to 360 inclusive, and dist
                // runs from 30 to 130 inclusive. For dist 100 and angle 0, initX is initPosX + 100
                // and initY is initPosY.
                float angle = MathUtils.random(360) * MathUtils.degreesToRadians;
                float initX = dist * MathUtils.cos(angle) + initPosX;
                float initY = dist * MathUtils.sin(angle) + initPosY;
                // The token is placed at the start point and hidden; floatAction receives the
                // scatter point, the target and the timing values and drives the movement from
                // there.
                gem.setPosition(initPosX, initPosY);
                gem.setVisible(false);
                // The target position is read once, when floatAction is called, so a later move of
                // the target icon does not change where this token heads.
                FloatActionUtilities.floatAction(i, gem, () -> {
                    // Completion order: remove the token, update the counter, then hit the
                    // barrier.
                    gem.remove();
                    onFloatActionEnd.run();
                    gems.hit();
                }, initX, initY, targetPos.get().x, targetPos.get().y, 0.2f, 0.01f, 0.34f);
            }
            // The label is added only when the multiplier applies. It starts 100 pixels up and
            // right of the start point, fully transparent, and is removed after sliding, a short
            // pause and a fade.
            if (isGoldMultiplier) {
                group.addActor(multiplierLabel);
                multiplierLabel.setPosition(initPosX + 100, 100 + initPosY);
                multiplierLabel.getColor().a = 0F;
                multiplierLabel.addAction(Actions.sequence(
                        ActionBuilders.slide(multiplierLabel, -100, -100),
                        Actions.delay(0.5f),
                        Actions.fadeOut(0.1f),
                        Actions.removeActor()
                ));
            }
            return gems;
        }

        private static RewardView createView(WorldReward.GemWorldReward reward) {
            return new RewardView(reward.getGems(), 0, false, false, null, 0);
        }

        private static RewardView createView(WorldReward.XpWorldReward reward) {
            return new RewardView(0, 0, false, false, null, reward.getXp());
        }

        private static RewardView createView(WorldReward.ChestWorldReward reward) {
            return new RewardView(0, reward.getQuantity(), false, false, null, 0);
        }

        /**
         * Resolves the part through SkinsManager and throws IllegalStateException if the part is
         * absent or its set is not exclusive, so a bad world configuration fails as soon as the
         * view is built.
         */
        private static RewardView createView(WorldReward.ExclusiveCustomizationReward reward) {
            BaseCustomizationElement item = ServiceProvider.get(SkinsManager.class).getPart(reward.getCharacter(), reward.getSetName(), reward.getPartType());
            if (item == null) {
                throw new IllegalStateException("The part " + reward.getCharacter() + ", " + reward.getSetName() + ", " + reward.getPartType() + " does not exist.");
            }
            if (!item.getSetData().isExclusive()) {
                throw new IllegalStateException("The part " + reward.getCharacter() + ", " + reward.getSetName() + ", " + reward.getPartType() + " is not exclusive, so it should not be added as an exclusive reward.");
            }
            return new RewardView(0, 0, false, false, item, 0);
        }

        private static RewardView createUnlockLevelRewardView() {
            return new RewardView(0, 0, true, false, null, 0);
        }

        private static RewardView createUnlockHordeRewardView() {
            return new RewardView(0, 0, false, true, null,0);
        }
    }

    /**
     * Text row describing what the player must do, optionally preceded by an icon.
     */
    private static class RewardEventView extends Table {

        private RewardEventView(String icon, float scale, String text) {
            // An empty icon name adds no icon cell; all three factories below pass an empty name
            // and scale 0, so their rows show text only.
            if (!icon.equals("")) {
                this
                        .add(Layouts.scaleSize(
                                Layouts.actor(ServiceProvider.get(HDSkin.class), icon), scale))
                        .padRight(5)
                ;
            }
            this
                    .add(
                            UIS.semiBoldText40(
                                    text,
                                    ColorUtils.lighter(new Color(UIS.GREYED_OUT_LABEL_COLOR), 0.2f))
                    )
                    .expandX()
                    .left()
            ;
        }

        private static RewardEventView createView(WorldRewardEvent.ScoreWorldRewardEvent scoreWorldRewardEvent) {
            // Builds the text from the event's score threshold, e.g. 5000 gives "Reach 5000
            // points".
            return new RewardEventView("", 0, "Reach " + scoreWorldRewardEvent.getScoreToBeat() + " points");
        }

        private static RewardEventView createBossBeatenWorldRewardEventView() {
            return new RewardEventView("", 0, "Beat the boss");
        }

        private static RewardEventView createLevelCompletedWorldRewardEventView() {
            return new RewardEventView("", 0, "Complete the level");
        }
    }

}
