/*
 * Shows the stage-selection screen as a fading layer around a StagesTable, and runs the
 * stage-unlock sequence. show() scrolls straight to the current stage, hides the nearby views and
 * fades the layer in, then the table plays its entrance animation. Unlocking is a pair of calls:
 * prepareUnlockStageAnimation takes the lock and sets the starting look, then unlockStage plays
 * the animation and releases the lock when it ends.
 */
package com.galrovel.hairdash.game.main.entities.enemies.levels;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galrovel.hairdash.game.main.home.TutorialResizable;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.CurrencyTopBarResizable;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class StagesResizable extends Layer.Resizable {
    private final StagesTable stageTable;
    private final Lock localLock;
    private final LevelsManager levelsManager;
    private final CurrencyTopBarResizable topBar;
    /**
     * Handed to the table as the callback that runs when the entrance animation in homeAnimation
     * finishes.
     */
    private Runnable levelUpAnimation = Utility.nullRunnable();

    StagesResizable(CurrencyTopBarResizable topBar, LevelsManager levelsManager, Function<Integer, LevelsResizable> createLevelLayer) {
        setTouchable(Touchable.enabled);
        this.topBar = topBar;
        this.localLock = new Lock();
        this.levelsManager = levelsManager;
        // Wraps the level factory so that this layer removes itself before the level layer is
        // built. Because of this, the table's click listener has to read its Stage before calling
        // the factory.
        this.stageTable = StagesTable.createLevelsStageTable(levelsManager, stage -> {
            remove();
            return createLevelLayer.apply(stage);
        });
        addActor(stageTable);
    }

    void closeAction(Runnable onFinishedAction) {
        Actions.hide();
        // Touch is disabled first so stages cannot be clicked during the 0.1 s fade. The layer is
        // removed and the callback runs only after the fade ends.
        setTouchable(Touchable.disabled);
        addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.run(() -> {
            remove();
            onFinishedAction.run();
        })));
    }

    @Override
    public boolean remove() {
        stageTable.remove();
        return super.remove();
    }

    @Override
    public void resize(float width, float height) {
        setSize(width, height);
    }

    @Override
    public void show() {
        int currentStage = levelsManager.getCurrentStage();
        // Jump the scroll to the current stage and start fully transparent, so the fade-in below
        // hides this setup.
        stageTable.focusInstant(stageTable.getView(currentStage));
        getColor().a = 0f;
        // Hides only the stage views within five of the current one, which are the views
        // homeAnimation later slides in.
        stageTable.prepareHomeAnimation(currentStage);

        final StagesResizable stagesResizable = this;
        addAction(Actions.sequence(
                Actions.fadeIn(0.1f), Actions.run(() -> stagesResizable.homeAnimation())
        ));

    }

    private void homeAnimation() {
        stageTable.showHomeAnimation(levelsManager.getCurrentStage(), levelUpAnimation);
    }

    void prepareUnlockStageAnimation(int currentStage, int nextStage) {
	    // This lock is released only by the unlocked callback in unlockStage, so this method must
	    // be called before unlockStage.
	    localLock.lock();

	    LevelStageView stage = stageTable.getView(currentStage);
		LevelStageView nextStageView = stageTable.getView(nextStage);
		// Sets the look from before the unlock: the next stage shows as locked, and the current
		// one as selected and centred.
		nextStageView.locked();
		stage.selected();
		stageTable.focusInstant(stage);
    }

    void unlockStage(int currentStage, int nextStage, Runnable stageComplete) {
        LevelStageView stage = stageTable.getView(currentStage);
        LevelStageView nextStageView = stageTable.getView(nextStage);

	    // Runs when the current stage's unlock animation ends. It reports completion and releases
	    // the lock taken in prepareUnlockStageAnimation. When the UX manager asks for it, it also
	    // points the tutorial at the top bar's home button and drops the stage's selection marker.
	    final Runnable unlocked = () -> {
		    stageComplete.run();
		    localLock.unlock();
		    if(ServiceProvider.get(UserExperienceManager.class).focusHomeInsideStage()) {
			    ServiceProvider.get(TutorialResizable.class).focusActor(topBar.getHomeButton());
			    stage.removeSelectionActor();
		    }
	    };
		
	    // The next stage plays its completed action first. Only then does the current stage run
	    // its unlock action, which scrolls through focusScroll and finishes with unlocked.
	    nextStageView.stageCompletedAction(() -> stage.unlockAction(stageTable::focusScroll, unlocked));
    }
}
