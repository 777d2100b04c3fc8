package com.galrovel.hairdash.game.main.entities.enemies.levels;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.CurrencyTopBarResizable;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * The level tab of one stage: its strip of level cards. Tapping an unlocked card launches that
 * level while energy is left (or infinite). It also plays the ceremonies for a level or a stage
 * just completed; its lock is held during a ceremony, so the cards take no taps meanwhile.
 */
class LevelsResizable extends Layer.Resizable {
    private final int stage;
    private final LevelsManager levelsManager;
    private final LevelsTable levelsTable;
    private final Lock localLock;

    LevelsResizable(int stage, LevelsManager levelsManager, PlayerStats playerStats,
                    BiConsumer<Integer, Integer> launchLevel, CurrencyTopBarResizable topBar) {
        setTouchable(Touchable.enabled);
        this.stage = stage;
        this.levelsManager = levelsManager;
        this.localLock = new Lock();
        LevelsEnergyManager energyManager = levelsManager.getEnergyManager();
        levelsTable = new LevelsTable(stage, levelsManager, level -> {
            if (energyManager.infinite() || !energyManager.noEnergy()) {
                launchLevel.accept(stage, level);
            }
        }, localLock, ServiceProvider.get(HDSkin.class));
        addActor(levelsTable);
    }

    @Override
    public void resize(float width, float height) {
        setSize(width, height);
    }

    /**
     * Centres the current level (or the stage's first card when the current level is elsewhere)
     * and fades the tab in.
     */
    @Override
    public void show() {
        LevelView current = levelsTable.getView(levelsManager.getCurrentLevel());
        if (stage == levelsManager.getCurrentStage() && current != null) {
            levelsTable.focusInstant(current);
        }
        getColor().a = 0f;
        addAction(Actions.fadeIn(0.1f));
    }

    void closeAction(Runnable onFinishedAction) {
        setTouchable(Touchable.disabled);
        addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.run(() -> {
            remove();
            onFinishedAction.run();
        })));
    }

    @Override
    public boolean remove() {
        levelsTable.remove();
        return super.remove();
    }

    /**
     * Puts the two cards back to how they were before the completion, so the ceremony plays from
     * there, and holds the lock until levelCompletedAnimation ends.
     */
    void prepareLevelUpAnimation(int completedLevel, int currentLevel) {
        localLock.lock();
        LevelView completed = levelsTable.getView(completedLevel);
        completed.selected();
        levelsTable.getView(currentLevel).locked();
        levelsTable.focusInstant(completed);
    }

    /**
     * The completed card stamps its check mark, then the next card unlocks and scrolls into focus.
     */
    void levelCompletedAnimation(int completedLevel, int currentLevel) {
        LevelView next = levelsTable.getView(currentLevel);
        levelsTable.getView(completedLevel).levelCompletedAction(
                () -> next.selectedAction(levelsTable::focusScroll, Utility.nullRunnable(), localLock::unlock));
    }

    void prepareStageCompletedAnimation(int completedLevel) {
        localLock.lock();
        LevelView completed = levelsTable.getView(completedLevel);
        completed.selected();
        levelsTable.focusInstant(completed);
    }

    /**
     * The last level stamps its check mark, then the stage ceremony runs.
     */
    void stageCompletedAnimation(int completedLevel, Runnable stageCompletionCeremony) {
        levelsTable.getView(completedLevel).levelCompletedAction(() -> {
            localLock.unlock();
            stageCompletionCeremony.run();
        });
    }
}
