/*
 * Builds the daily login popup: seven day views in rows of four, two and one, a gem top bar, and a
 * show animation that collects today's reward. Half a second after the show animation starts,
 * consumeDailyLogin picks the day and that day's reward is gathered. Its gems are credited to the
 * player stats, and that day's view plays its completion. A chain of runnables then shows one
 * unlock screen per won chest, part and set piece. Each screen's continuation is the next link,
 * and the chain ends by releasing the lock taken at creation and adding the close button.
 */
package com.galrovel.hairdash.game.main.daily_login;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.LowResolutionStage;
import com.galrovel.hairdash.game.main.daily_login.DailyLoginRewardViewFactory.DailyLoginRewardEffectData;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_over.menu.InAppPurchasesManager;
import com.galrovel.hairdash.game.main.entities.home.CurrencyButtonController;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.ChestUnlockScreenBuilders;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.CurrencyTopBarResizable;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.galrovel.hairdash.game.main.entities.game_modes.RogueModeController.configureGemsTopBar;
import static com.galrovel.hairdash.utilities.manager.TranslationManager.getTranslationBundle;
import static com.galrovel.hairdash.utilities.scene2d.ActionBuilders.hdShake;
import static com.galrovel.hairdash.utilities.scene2d.UIS.GREYED_OUT_LABEL_COLOR;

public final class DailyLoginPopupBuilder {

    private DailyLoginPopupBuilder() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Returns the popup before any reward is given; collection happens only once the popup's show
     * animation runs, and onClose runs after the close button removes the popup.
     */
    public static PopupResizable create(ProfileManager profileManager, Runnable onClose) {
        Lock popupLock = new Lock();

        // Stays locked while rewards play out; only closeAction unlocks it, just before the close
        // button that receives this same lock is added.
        popupLock.lock();

        DailyLoginManager loginManager = ServiceProvider.get(DailyLoginManager.class);
        Array<DailyLoginReward> rewards = loginManager.getRewards();
        // Days with an index below nextId are built as already collected, so with nextId 3 the
        // views for days 0, 1 and 2 get true.
        int nextId = loginManager.getNextRewardId();

        PopupResizable popup = new PopupResizable();

        FontManager.getInstance().get("COMSPOT_BOLD_60");
        CustomLabel subtitle = UIS.semiBoldText50(getTranslationBundle().get("dailyLoginSubheader"), GREYED_OUT_LABEL_COLOR);

        Array<DailyLoginDayView> days = new Array<>();
        // Assumes the manager returns at least seven rewards, one per day view.
        for (int i = 0; i < 7; i++) {
            days.add(new DailyLoginDayView(i, i < nextId, DailyLoginRewardViewFactory.createView(rewards.get(i))));
        }

        CurrencyTopBarResizable topBar = configureGemsTopBar(profileManager);

        // Gives the day views the gem icon's position in popup coordinates, a setter for the
        // displayed gem count and a reader that parses the label text as an int.
        DailyLoginRewardEffectData effectData = new DailyLoginRewardEffectData(
                                            () -> popup.stageToLocalCoordinates(topBar.getComponent(CurrencyButtonController.class).iconImagePoint()), value -> topBar.getComponent(CurrencyButtonController.class).setValue(value),
                                    () -> Integer.parseInt(topBar.getComponent(CurrencyButtonController.class).getValue()));

        // The widths keep all three rows equal: line2 cells are 188+100+188 = 476, and 2*476 + 100
        // = 1052 = 4*188 + 3*100, the width of line3.
        Table line1 = new Table();
        line1.defaults().spaceLeft(100f).spaceRight(100f);
        line1.add(days.get(0)).width(188f).height(233f).fill();
        line1.add(days.get(1)).width(188f).height(233f).fill();
        line1.add(days.get(2)).width(188f).height(233f).fill();
        line1.add(days.get(3)).width(188f).height(233f).fill();

        Table line2 = new Table();
        line2.defaults().spaceLeft(100f).spaceRight(100f);
        line2.add(days.get(4)).width(188f+100f+188f).height(233f).fill();
        line2.add(days.get(5)).width(188f+100f+188f).height(233f).fill();

        Table line3 = new Table();
        line3.add(days.get(6)).width(4*188f + 3*100f).height(233f).fill();

        Table contents = new Table();
        contents.top().pad(60f).padTop(100f);
        contents.add(subtitle).padBottom(60f).row();
        contents.defaults().padBottom(40f);
        contents.add(line1).row();
        contents.add(line2).row();
        contents.add(line3).row();

        popup.addFancyHeader(getTranslationBundle().get("dailyLoginHeader"));
        popup.add(contents);
        popup.addOverlay(topBar);
        popup.layoutSize(1325f, 1100f);

        // The delay lets the popup settle on screen before the day is consumed and the completion
        // effect starts.
        popup.addShowAnimation(() -> {
            popup.addAction(sequence(
                    delay(0.5f),
                    run(() -> {
                        // Runs last in the reward chain, after every unlock screen has returned
                        // control.
                        Runnable closeAction = () -> {
                            popupLock.unlock();
                            popup.addCloseButton(popupLock, () -> {
                                popup.remove();
                                onClose.run();
                            });
                        };
                        // The returned index selects both the reward and the day view, so it must
                        // be within 0..6.
                        int day = loginManager.consumeDailyLogin();
                        DailyLoginReward reward = rewards.get(day);
                        DailyLoginRewardMessage rewardMessage = reward.gather();
                        ServiceProvider.get(AnalyticsManager.class).onDailyLoginCompleted(day);
                        // With the gold multiplier active, a 60-gem reward adds 120 to the stored
                        // total, while analytics below still reports the undoubled 60.
                        boolean doubleGems = ServiceProvider.get(InAppPurchasesManager.class).isGoldMultiplier();
                        int oldGems = profileManager.getPlayerStats().getGolds();
                        profileManager.getPlayerStats().setGolds(profileManager.getPlayerStats().getGolds() + (doubleGems ? 2*rewardMessage.getGemsWon() : rewardMessage.getGemsWon()));
                        // The stored total now includes the reward, but the top bar is set back to
                        // the pre-reward amount; effectData, given to completeAction, carries the
                        // setter and reader for that displayed value.
                        effectData.getUpdateValue().accept(oldGems);
                        if (rewardMessage.getGemsWon() > 0) {
                            ServiceProvider.get(AnalyticsManager.class).onGemsEarnedThroughDailyLogin(rewardMessage.getGemsWon());
                        }
                        // The first callback shakes the popup and spawns confetti; the second
                        // builds and starts the unlock chain.
                        days.get(day).completeAction(
                                () -> {
                                    popup.addAction(hdShake(popup::spawnConfettis));
                                },
                                () -> {
                                    // Each wrap makes a new first step whose screen continues with
                                    // the previous step, so screens play in reverse order of
                                    // wrapping: set pieces, then the part, then chests, then
                                    // closeAction.
                                    Runnable action = closeAction;
                                    // For three chests the chain is chest, chest, chest, close;
                                    // each chest screen runs after a 0.2 s delay on the popup and
                                    // increments the opened-chest count.
                                    for (int chestsWon = 0; chestsWon < rewardMessage.getChestsWon(); chestsWon++) {
                                        Runnable previousAction = action;
                                        action = () -> {
                                            popup.addAction(delay(0.2f, run(() -> {
                                                Layer.Resizable chestScreen = ChestUnlockScreenBuilders.createRandomChestScreen(previousAction, Utility.nullConsumer(), profileManager, true, false);
                                                ServiceProvider.get(LowResolutionStage.class).addResizable(chestScreen);
                                                profileManager.getPlayerMetadata().increaseNbChestsOpened();
                                            })));
                                        };
                                    }
                                    // A null part or set means the reward has none, so that step
                                    // is skipped.
                                    if (rewardMessage.getPart() != null) {
                                        Runnable previousAction = action;
                                        action = () -> {
                                            popup.addAction(delay(0.2f, run(() -> {
                                                Layer.Resizable chestScreen = ChestUnlockScreenBuilders.createSpecificPartChestScreen(previousAction, Utility.nullConsumer(), rewardMessage.getPart(), profileManager);
                                                ServiceProvider.get(LowResolutionStage.class).addResizable(chestScreen);
                                            })));
                                        };
                                    }
                                    // Unlike the chest and part steps, set piece screens are added
                                    // immediately, without the 0.2 s delay.
                                    if (rewardMessage.getSet() != null) {
                                        for (BaseCustomizationElement part : rewardMessage.getSet().getParts().values()) {
                                            Runnable previousAction = action;
                                            action = () -> {
                                                Layer.Resizable chestScreen = ChestUnlockScreenBuilders.createSpecificPartChestScreen(previousAction, Utility.nullConsumer(), part, profileManager);
                                                ServiceProvider.get(LowResolutionStage.class).addResizable(chestScreen);
                                            };
                                        }
                                    }
                                    // Starts the outermost link; with no chests, part or set this
                                    // is closeAction itself.
                                    action.run();
                                },popup, effectData);
                    })
            ));
        });

        return popup;
    }

}
