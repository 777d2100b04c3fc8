/*
 * Builds the player-level popup: a title with the current level or MAX, a subtitle with the
 * remaining XP, a bar for progress inside the current level, and a scrolling list with one entry
 * per level from 2 to the maximum. Entries up to the current level are shown unlocked, and the
 * first one above it is marked next. The pane scrolls to that entry once show() hits
 * popupAppeared. Every entry gets the same Lock and the same onNextLevel and onDone callbacks, and
 * the shadowed pane wrapper is reused by HuntingBoardView.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.game.main.entities.player.experience.PlayerExperienceManager;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NinePatchActor;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class PlayerLevelProgressionView extends Stack {
    private final CompletionBarrierAction popupAppeared;

    public PlayerLevelProgressionView(BiConsumer<Float, Integer> onNextLevel, Runnable onDone) {
        // One Lock handed to every level entry, so all of them share it.
        Lock onLevelSelectLock = new Lock();
        popupAppeared = new CompletionBarrierAction(1);
        final PlayerExperienceManager playerExperienceManager = ServiceProvider.get(PlayerExperienceManager.class);
        final boolean hasMaxLevel = playerExperienceManager.isMaxLevel();
        final CustomLabel setTitle = UIS.boldText70("[#877862]Player level [#FF9800]" + (hasMaxLevel ? "MAX" : playerExperienceManager.getLevel()), Color.WHITE);
        // markupEnabled makes the [#RRGGBB] tags switch colors instead of being printed; it is set
        // on the font's data, so it also holds for any other label drawn with that font.
        setTitle.getStyle().font.getData().markupEnabled = true;
        final ScalableLabel subtitle = new ScalableLabel((hasMaxLevel ? "[#877862]Congratulations!" : "[#877862]Next level in [#FFF4B6]" + playerExperienceManager.getRemainingXP() + " [#877862]XP"), FontManager.getFnt("changa_semibold_60.fnt"), 50).color(Color.WHITE);
        subtitle.getStyle().font.getData().markupEnabled = true;
        final Actor levelCompleteGauge = createLevelCompletionGauge(playerExperienceManager.getXp(), playerExperienceManager.getPreviousLevelXP(), playerExperienceManager.getCurrentLevelXP(), playerExperienceManager.isMaxLevel());
        levelCompleteGauge.setHeight(25f);
        // onDone is passed down to the entries as refreshUiWithoutClosingPopup and is not gated by
        // any barrier here.
        final Actor levelsGrid = createLevelsList(playerExperienceManager, onNextLevel, popupAppeared, onDone, onLevelSelectLock);

        Table table = new Table();
        table.top().pad(70f).padTop(20f).padBottom(0);
        table.defaults().expandX().left();
        table.add(setTitle).padBottom(7f).row();
        table.add(Layouts.horizontalGroup(10, subtitle)).padBottom(26f).row();
        table.add(levelCompleteGauge).growX().row();
        table.defaults().reset();
        table.add(levelsGrid).grow();

        Actor bg = UIS.whiteBkg();
        bg.setColor(ColorUtils.genColor("#1C1914"));
        add(bg);
        add(table);
    }

    /**
     * Hitting the barrier releases the scroll to the next level queued in createLevelsList; unlike
     * HuntingBoardView there is no delay and nothing waits on an animation.
     */
    public void show() {
        popupAppeared.hit();
    }

    private static Actor createLevelCompletionGauge(int xp, int previousLevelXp, int currentLevelXp, boolean isMaxLevel) {
        // At max level the range is forced to 0..100 and filled to 100, a full bar; otherwise it
        // spans the current level's XP range, e.g. 200 to 500 with 350 XP shows half full.
        final ProgressBar levelCompleteGauge = UIS.orangeThinBarOpaque(isMaxLevel ? 0 : previousLevelXp,
                isMaxLevel ? 100 : currentLevelXp, 0f, Interpolation.exp5Out);
        levelCompleteGauge.setValue(isMaxLevel ? 100 : xp);
        levelCompleteGauge.setAnimateDuration(0.5f);
        return levelCompleteGauge;
    }

    private static Actor createLevelsList(PlayerExperienceManager playerExperienceManager,
                                          BiConsumer<Float, Integer> goToHeroSelection,
                                          CompletionBarrierAction popupAppeared,
                                          Runnable refreshUiWithoutClosingPopup,
                                          Lock isSelectedLock) {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        final Table listTable = new Table();
        final ScrollPane sp = UIS.scrollPane(listTable);
        listTable.padTop(50f).padBottom(50f);
        listTable.defaults().padBottom(20f);
        boolean hasScroll = false;
        // Starts at level 2; levels at or below the current one are unlocked and only the first
        // one above it gets next(), through hasScroll.
        for (int i = 2; i <= playerExperienceManager.getMaxLevel(); i++) {
            PlayerLevelView partView = new PlayerLevelView(
                    playerExperienceManager.getRewardForLevel(i),
                    i, playerExperienceManager.getRemainingXP(), goToHeroSelection, refreshUiWithoutClosingPopup, isSelectedLock);
            int currentLevel = playerExperienceManager.getLevel();
            if (i <= currentLevel) {
                partView.unlocked();
            } else if (!hasScroll) {
                partView.next();
                // The scroll waits for popupAppeared, and updateVisualScroll makes it land at once
                // instead of animating.
                sp.addAction(Actions.sequence(
                    popupAppeared.lock(),
                    Actions.run(() -> {
                        sp.scrollTo(partView.getX(), partView.getY(), partView.getWidth(), partView.getHeight(), false, true);
                        sp.updateVisualScroll();
                    })
                ));
                hasScroll = true;
            }
            listTable.add(partView).growX().padBottom(35f).height(240f);
            listTable.row();
        }
        return addShadowsToScrollpane(skin, sp);
    }

    /**
     * Layers the pane under a top and a bottom shadow in one Stack. The shadows are added after
     * the pane so they draw over it, and their -50 side padding lets them reach 50 units past each
     * edge. The pane gets 2 units of top padding inside its container.
     */
    static Stack addShadowsToScrollpane(HDSkin skin, ScrollPane sp) {
        NinePatchActor topShadow = UIS.createVerticalShadow(skin, "Hd/UI/Shop/common_shadow_top_darker");
        NinePatchActor bottomShadow = UIS.createVerticalShadow(skin, "Hd/UI/Shop/common_shadow_bottom_darker");
        final Stack scrollPane = new Stack();
        scrollPane.add(Layouts.container(sp).fill().padTop(2f));
        scrollPane.add(Layouts.container(topShadow).fillX().padLeft(-50f).padRight(-50f).top());
        scrollPane.add(Layouts.container(bottomShadow).fillX().padLeft(-50f).padRight(-50f).bottom());
        return scrollPane;
    }
}
