/*
 * Draws one row of the training list: the left part holds title, stats and level, and the right
 * side shows either buy controls, a completed view or a locked view. The row registers with
 * PlayerStats for coin and fruit changes, which it forwards to the control view. It also registers
 * with TrainingManager as this training's observer for level, price and completion events. A
 * purchase runs through the callback given to TrainingControlView, which checks and deducts both
 * currencies, levels up, requests a save and releases the shared lock. onRemove undoes all three
 * registrations.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.training;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.main.entities.game_modes.player_heart_view.HeartsLayout;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.growth.village.StatsBar;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageConstants;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class TrainingView extends Container<Actor> implements TrainingObserver {

    private final TrainingControlView controlView;

    private final TrainingCompletedView completedView;
    private final Training training;
    /**
     * Reward hearts are animated inside this group, and all of their positions are converted into
     * its coordinates.
     */
    private final Group parent;
    private final StatsBar statsBar;
    /**
     * The exact observer instances are captured so onRemove removes the same objects that were
     * added.
     */
    private final Runnable removeCoinsObserverRunnable;
    private final Runnable removeFruitsObserverRunnable;
    private final TrainingStatsView statsView;
    private final TrainingLevelView levelView;
    private final PlayerStats playerStats;
    private final TextureActor leftPartBackground;


    TrainingView(Training training, StatsBar statsBar, Group parent, Lock lock, HDSkin skin, int currentChapter) {
        this.training = training;
        this.statsBar = statsBar;
        this.parent = parent;
        playerStats = ServiceProvider.get(PlayerStats.class);
        TrainingManager trainingManager = ServiceProvider.get(TrainingManager.class);
        TrainingTitleView title = new TrainingTitleView(TranslationManager.getTranslationBundle().get(training.getName()));
        statsView = new TrainingStatsView( skin);
        levelView = new TrainingLevelView(training.getMaxLevel());
        // Runs on a buy request, with both prices read at that moment. For example, 100 coins and
        // 5 fruits against prices of 80 and 3 leave 20 and 2 before levelUp. If either currency is
        // short, nothing changes. Both branches unlock the shared lock, so it is released whatever
        // the outcome.
        controlView = new TrainingControlView(training, currentChapter, lock, skin, () -> {
            int levelGoldPrice = training.getCurrentGoldPrice();
            int levelFruitsPrice = training.getCurrentFruitsPrice();
            if (playerStats.getCoins() >= levelGoldPrice && playerStats.getFruits()>=levelFruitsPrice) {
                playerStats.setCoins(playerStats.getCoins() - levelGoldPrice);
                playerStats.setFruits(playerStats.getFruits() - levelFruitsPrice);
                trainingManager.levelUp(training);
                // The save is requested after both deductions and the level-up, so it covers all
                // of them.
                ServiceProvider.get(MyGame.class).requestSaving();
                lock.unlock();
            } else {
                lock.unlock();
            }
        });
        completedView = new TrainingCompletedView();

        TrainingLockedView lockedView = new TrainingLockedView(skin);
        leftPartBackground = Layouts.actor(skin, "Hd/UI/Editor/white_pixel").color(ColorUtils.genColor("#82643A"));

        //left part
        Stack stack = new Stack();
        // The left part stacks a background inset by 15, the title at the top, the stats shifted
        // left by a padding of -50, and the level near the bottom.
        stack.add(Layouts.container(leftPartBackground).fill().pad(15));
        stack.add(Layouts.container(title).top().pad(20));
        stack.add(Layouts.container( statsView).padTop(15).padLeft(-50));
        stack.add(Layouts.container(levelView).bottom().pad(35));

        Stack contentStack = new Stack();
        // The left part is fixed at 625 wide. The three right-side views overlap one another, and
        // their visibility decides which one shows.
        contentStack.add(Layouts.container(stack).fillY().width(625).left());

        contentStack.add(Layouts.container(controlView).right().padRight(42));
        contentStack.add(Layouts.container(completedView).padBottom(-100).right().padRight(50));
        contentStack.add(Layouts.container(lockedView).bottom().right().padBottom(0).padRight(60));

        NinePatch villageButtonBackground = UIS.getPatch(skin, "Hd/UI/Common/village_frame_background");
        villageButtonBackground.setColor(VillageConstants.RIGHT_PANEL_ROW_COLOR);
        background(new NinePatchDrawable(villageButtonBackground));
        fill();
        setActor(contentStack);
        height(340);
        // getColor returns the actor's own Color, so setting alpha to 0.5 tints the whole row. A
        // row that cannot be unlocked yet shows no buy controls; otherwise the locked view is
        // hidden.
        if (!training.isAvailableForUnlock(currentChapter)) {
            Color c = getColor();
            c.a = 0.5f;
            controlView.setVisible(false);
        }else{
            lockedView.setVisible(false);
        }

        Consumer<Integer> coinsObserver = controlView::onGoldChanged;
        Consumer<Integer> fruitsObserver = controlView::onFruitsChanged;
        playerStats.addCoinsObserver(coinsObserver);
        playerStats.addFruitsObserver(fruitsObserver);

        removeCoinsObserverRunnable = () -> playerStats.removeCoinsObserver(coinsObserver);
        removeFruitsObserverRunnable = () -> playerStats.removeFruitsObserver(fruitsObserver);
        // re-set the current values so the observers get notified
        playerStats.setCoins(playerStats.getCoins());
        playerStats.setFruits(playerStats.getFruits());

        // The completed view starts hidden, and only onTrainingCompleted shows it.
        completedView.setVisible(false);

        // Registered after every child view exists, because the callbacks below use controlView,
        // levelView and statsView.
        ServiceProvider.get(TrainingManager.class).addObserver(training, this);
    }


    @Override
    public void onAttackChanged(int newAttack) {
        statsView.onAttackChanged(newAttack);
    }

    @Override
    public void onHpChanged(int newHp) {
        statsView.onHpChanged(newHp);
    }

    @Override
    public void onLevelChanged(int level, int hpBonus) {
        // With a non-zero hpBonus, a heart layout of that size flies from the stat to the bar's
        // health actor, and the bar is updated only on arrival. With zero, the bar is updated at
        // once.
        levelView.onLevelChanged(level);
        System.out.println("ON LEVEL CHANGED");
        System.out.println("previousHpBonus = " + hpBonus);
        if(hpBonus != 0){
            HeartsLayout heartsLayout = HeartsLayout.createWithNoBump(hpBonus);
            heartsLayout.setTransform(true);
            spawnHeartForReward(parent, heartsLayout, statsView.getHpStat(), statsBar.getHealthActor(), () -> {
                statsBar.onHeartsGained(ServiceProvider.get(PlayerStats.class).getPlayerMetaStats().getHealth());
                statsBar.bumpLastHeart();
            });
        }else{
            statsBar.onHeartsGained(ServiceProvider.get(PlayerStats.class).getPlayerMetaStats().getHealth());
        }

        // Level 0 still refreshes the hearts above but skips the control view's level-up.
        if (level == 0) {
            return;
        }
        controlView.onLevelUp();
    }

    @Override
    public void onTrainingCompleted() {
        // The locked view's visibility is left unchanged here.
        completedView.setVisible(true);
        controlView.setVisible(false);
        statsView.setVisible(false);
        leftPartBackground.setVisible(false);
    }


    @Override
    public void onGoldPriceChanged(int newPrice) {
        // The totals are pushed again after the price update, so the control view receives them
        // alongside the new price.
        controlView.onGoldPriceChanged(newPrice);

        // re-set the current values so the observers get notified
        playerStats.setCoins(playerStats.getCoins());
        playerStats.setFruits(playerStats.getFruits());

    }

    @Override
    public void onFruitsPriceChanged(int newPrice) {
        controlView.onFruitsPriceChanged(newPrice);

        // re-set the current values so the observers get notified
        playerStats.setCoins(playerStats.getCoins());
        playerStats.setFruits(playerStats.getFruits());

    }
    public void onRemove() {
        // Removes the same observer instances the constructor added.
        removeCoinsObserverRunnable.run();
        removeFruitsObserverRunnable.run();
        ServiceProvider.get(TrainingManager.class).removeObserver(training, this);
    }


    private static void spawnHeartForReward(Group parent, Actor heart, Actor targetStat, Actor targetHeart, Runnable runOnDone) {

        // The target is read lazily, converting the health actor's origin into parent coordinates
        // whenever the supplier is asked. The start point, offset (100, 50) inside the stat, is
        // converted once up front.
        Supplier<Vector2> targetSupplier = () -> {
            Vector2 vec = new Vector2();
            targetHeart.localToAscendantCoordinates(parent, vec);
            return vec;
        };

        UIS.directFloatingTokensAnimation(heart, targetStat.localToAscendantCoordinates(parent, new Vector2(100, 50)), targetSupplier, parent, runOnDone);
    }


}
