/*
 * Builds the rogue-mode results panel: a "Power Ups" title, a row of reward previews, an XP bar
 * with a chest icon, and the current chest level, all played in as a chained animation. Completion
 * barriers link the stages. The external barrierTitle releases the title stamp, which hits
 * xpBarComplete so the bar slides in, and the bar's sequence ends on levelsComplete, which
 * releases the level row and the prize table. Each reward then adds its value to the shared
 * RogueLevelManager and moves the bar. On a level-up it opens a random chest screen before the
 * next reward may start. barrierContent is hit once the last reward finishes, or at once when
 * there are none.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.power_ups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.LowResolutionStage;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.RogueLevelManager;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinComposite;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.ChestUnlockScreenBuilders;
import com.galrovel.hairdash.ui.CustomNinePatchDrawable;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.Iterator;

class PowerUpsGauge extends Stack {

    PowerUpsGauge(Array<HordeGameOverBuilder.RewardData> rewards, ProfileManager profileManager, PlayerViewActor playerViewActor
            , Runnable runnableOnBarStart, CompletionBarrierAction barrierTitle, CompletionBarrierAction barrierContent) {
        // The manager is read here for the starting bounds and XP, and each reward changes it
        // later, so the bar and the level label follow it as rewards are applied.
        final RogueLevelManager rogueLevelManager = profileManager.getRogueLevelManager();
        RogueLevelManager.RogueLevelBounds currentBoundsInfo = rogueLevelManager.getCurrentLevelBounds();
        final int currentXp = rogueLevelManager.getCurrentXp();

        BitmapFontWrap fontTitle = FontManager.getInstance().get("changa_bold_50.fnt");
        ScalableLabel xpReceivedTitle = new ScalableLabel("Power Ups", fontTitle, fontTitle.getSize());
        xpReceivedTitle.setColor(UIS.ORANGE_LABEL_COLOR);

        // The bar spans the current level's XP bounds. When a reward pushes XP into a new level,
        // the range is reset only after the chest screen closes.
        ProgressBar powerUpsProgBar = UIS.greenBar(
                currentBoundsInfo.getMinXp(), currentBoundsInfo.getMaxXp(), 0, Interpolation.pow2Out);

        powerUpsProgBar.setHeight(100);
        powerUpsProgBar.setValue(currentXp);
        // The 0.15 s animate duration matches the 0.15 s delay before the knob flash is switched
        // off, so the flash lasts while the bar moves.
        powerUpsProgBar.setAnimateDuration(.15f);

        CustomLabel chestLevel = UIS.semiBoldText60("Chest level ", UIS.BEIGE_LABEL_COLOR);
        // A copy is lightened so the shared BEIGE_LABEL_COLOR constant is left unchanged. The same
        // tempColor is later passed to blinkAndJump for the level-up effect.
        Color tempColor = new Color(UIS.BEIGE_LABEL_COLOR);
        ColorUtils.lighter(tempColor, .05f);
        CustomLabel levelNumber = UIS.semiBoldText60("" + rogueLevelManager.getCurrentLevel(), tempColor);
        levelNumber.setColorSupplier(()->levelNumber.getStyle().fontColor);

        Actor iconLuckyBox = Layouts.scaleSize(Layouts.actor(ServiceProvider.get(HDSkin.class), "Hd/UI/Chest/luckybox_diamond")
                , .35f);

        HorizontalGroup levelXp = new HorizontalGroup();
        levelXp.addActor(chestLevel);
        levelXp.addActor(levelNumber);

        Table tablePrizes = new Table();
        Table tableXpAndLevel = new Table();
        tableXpAndLevel.add(powerUpsProgBar).growX().padRight(15f);
        tableXpAndLevel.add(iconLuckyBox);

        VerticalGroup contentVG = new VerticalGroup();
        contentVG.space(15f).grow();
        contentVG.addActor(Layouts.container(xpReceivedTitle).padBottom(10));
        contentVG.addActor(Layouts.container(tablePrizes).height(180));
        // Negative top padding pulls the bar row up toward the prize table, and the level row
        // below gets the same treatment.
        contentVG.addActor(Layouts.container(tableXpAndLevel).width(800).fillX().padTop(-20));
        contentVG.addActor(Layouts.container(levelXp).padTop(-15));

        add(contentVG);

        // Staged reveal: title, then xp bar, then level, then each reward in turn
        CompletionBarrierAction xpBarComplete = new CompletionBarrierAction(1);
        // levelsComplete is never hit directly. It is appended as the last step of the bar's slide
        // sequence, and that step releases both the level row and the prize table.
        CompletionBarrierAction levelsComplete = new CompletionBarrierAction(1);

        xpReceivedTitle.setTransform(true);
        ActionBuilders.prepareStamp(xpReceivedTitle, 1.5f);

        xpReceivedTitle.addAction(Actions.sequence(
                barrierTitle.lock(), ActionBuilders.stamp(() -> {
                    runnableOnBarStart.run();
                    xpBarComplete.hit();
                })));

        // Hidden until the title stamp hits xpBarComplete, after which the slide plays.
        tableXpAndLevel.getColor().a = 0;
        tableXpAndLevel.addAction(Actions.sequence(
                xpBarComplete.lock(), ActionBuilders.slide(tableXpAndLevel, 0, 50), levelsComplete
        ));

        levelXp.getColor().a = 0;
        levelXp.addAction(Actions.sequence(
                levelsComplete.lock(), ActionBuilders.slide(levelXp, 0, 50)
        ));

        // The prize table waits for levelsComplete plus 0.2 s, and its previews are only created
        // inside this run, so nothing is shown before then.
        tablePrizes.addAction(Actions.sequence(
                levelsComplete.lock(), Actions.delay(.2f), Actions.run(() -> {
                    // A seed barrier is hit at once so the first reward's stamp is not held back.
                    // Each later reward waits on the barrier of the one before it.
                    CompletionBarrierAction prevBonusBarrier = new CompletionBarrierAction(1);
                    prevBonusBarrier.hit();

                    // With no rewards there is nothing to chain, so the content barrier is
                    // released immediately.
                    if (rewards.size == 0) {
                        barrierContent.hit();
                    } else {
                        int prizeCount = 0;
                        for (HordeGameOverBuilder.RewardData reward : rewards) {
                            prizeCount++;
                            int finalPrizeCount = prizeCount;

                            final Actor preview = reward.asActor();
                            preview.getColor().a = 0;

                            // Each cell's max width is 700 divided by the reward count in integer
                            // math; for example, 3 rewards give 233 each.
                            tablePrizes.add(Layouts.container(preview)).minWidth(0).maxWidth(700/rewards.size);

                            // Copied into a local so the lambda captures this iteration's
                            // predecessor. prevBonusBarrier is reassigned at the end of the loop,
                            // so it cannot be captured itself.
                            CompletionBarrierAction prevCompletedLevels = prevBonusBarrier;
                            CompletionBarrierAction completedLevels = new CompletionBarrierAction(1);

                            ActionBuilders.prepareStamp(preview, 1.5f);   // bonus icon

                            preview.addAction(Actions.sequence(
                                    prevCompletedLevels.lock(), ActionBuilders.stamp(()->{
                                        runnableOnBarStart.run();

                                        // addXp reports whether the level changed. That flag
                                        // decides whether this reward finishes now or goes through
                                        // the chest screen first.
                                        boolean levelChange = rogueLevelManager.addXp(reward.getValue());
                                        powerUpsProgBar.setValue(rogueLevelManager.getCurrentXp());

                                        ((CustomNinePatchDrawable) powerUpsProgBar.getStyle().knob).flash(true);
                                        ((CustomNinePatchDrawable) powerUpsProgBar.getStyle().knobBefore).flash(true);

                                        // After 0.15 s the knob flash is switched off and the
                                        // reward is resolved.
                                        preview.addAction(Actions.sequence(
                                                Actions.delay(.15f), Actions.run(() ->{
                                                    ((CustomNinePatchDrawable) powerUpsProgBar.getStyle().knob).flash(false);
                                                    ((CustomNinePatchDrawable) powerUpsProgBar.getStyle().knobBefore).flash(false);

                                                    if (!levelChange){
                                                        completedLevels.hit();
                                                        // finalPrizeCount is 1-based, so only the reward
                                                        // whose count equals rewards.size releases
                                                        // barrierContent; with 3 rewards, the third one hits
                                                        // it.
                                                        if (finalPrizeCount >= rewards.size){
                                                            barrierContent.hit();
                                                        }
                                                        return;
                                                    }

                                                    // On a level-up the label shows the new level and
                                                    // blinks, and then a random chest screen is added to
                                                    // the low-resolution stage.
                                                    levelNumber.setText(String.valueOf(rogueLevelManager.getCurrentLevel()));
                                                    levelNumber.addAction(Actions.sequence(
                                                            ActionBuilders.blinkAndJump(tempColor),Actions.run(()->{
                                                                LowResolutionStage service = ServiceProvider.get(LowResolutionStage.class);

                                                                Layer.Resizable screen = ChestUnlockScreenBuilders.createRandomChestScreen(()->{
                                                                    // Runs when the chest screen finishes. The bar is
                                                                    // rebased on the new level's bounds before this
                                                                    // reward's barrier is hit, so the next reward starts
                                                                    // from a range that contains the current XP.
                                                                    RogueLevelManager.RogueLevelBounds newParams = rogueLevelManager.getCurrentLevelBounds();
                                                                    powerUpsProgBar.setRange(newParams.getMinXp(), newParams.getMaxXp());
                                                                    powerUpsProgBar.setValue(rogueLevelManager.getCurrentXp());
                                                                    completedLevels.hit();
                                                                    if (finalPrizeCount >= rewards.size){
                                                                        barrierContent.hit();
                                                                    }

                                                                }, (newEquipped)->{
                                                                    ServiceProvider.get(AnalyticsManager.class).onEquipmentEquipped(
                                                                            newEquipped.getID(), newEquipped.getPartType().getTypeAsName(), newEquipped.getName()
                                                                    );

                                                                    // Runs when an item is equipped from the chest. The
                                                                    // item replaces the first part of the same part type
                                                                    // in a copy of the player's composite, or is
                                                                    // appended if no part matches, and the view receives
                                                                    // a new composite built from that list.
                                                                    SkinComposite activeComposite = playerViewActor.getSkinCompositeCopy();
                                                                    Array<BaseCustomizationElement> parts = activeComposite.getPartsCopy();

                                                                    Iterator<BaseCustomizationElement> iter = parts.iterator();
                                                                    while (iter.hasNext()) {
                                                                        BaseCustomizationElement elem = iter.next();
                                                                        if (elem.getPartType() == newEquipped.getPartType()) {
                                                                            iter.remove();
                                                                            break;
                                                                        }
                                                                    }

                                                                    parts.add(newEquipped);
                                                                    playerViewActor.replaceComposite(SkinComposite.of(
                                                                            activeComposite.getCharacter(), activeComposite.getTracked(), parts.toArray(BaseCustomizationElement.class)));
                                                                    System.out.println("composite replaced");
                                                                }, profileManager, true, false);

                                                                service.addResizable(screen);

                                                            })
                                                    ));

                                                }
                                                )));
                                    }, .05f)));

                        // The next reward waits on this reward's completion barrier, which makes
                        // the rewards play one after another.
                        prevBonusBarrier = completedLevels;
                    }
                    }
                })));
    }


}
