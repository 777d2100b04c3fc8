/*
 * Builds the scrollable stage picker: a background table with two header labels above a horizontal
 * row of LevelStageView items. The row has one view per stage from LevelsManager, plus one extra
 * view marked as last. Each view starts completed, selected or locked, depending on how its number
 * compares with the current stage read at construction. Views are looked up by stage number, which
 * StagesResizable uses for focusing and for the unlock animation. The entrance animation takes two
 * calls: prepareHomeAnimation hides the views near the current stage, then showHomeAnimation
 * attaches click listeners, slides those views in, and runs a callback once every view has
 * finished.
 */
package com.galrovel.hairdash.game.main.entities.enemies.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.LockListener;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class StagesTable extends Table {
    private static final int HOME_NUMBER_OF_ROW_TO_ANIMATE = 10;
    private static final int PAD = 48;

    private final IntMap<LevelStageView> stageViews;
    private final Function<Integer, LockListener> showLevelsResizableListener;
    private final ScrollPane scrollPane;
    private final int currentStage;
	final Logger log;

	/**
	 * Reads the skin from ServiceProvider, so HDSkin must be registered before a table is created.
	 */
	static StagesTable createLevelsStageTable(LevelsManager levelsManager, Function<Integer, LevelsResizable> createLevelLayer) {
	    HDSkin skin = ServiceProvider.get(HDSkin.class);
	    return new StagesTable(levelsManager, createLevelLayer, skin);
    }

    private StagesTable(LevelsManager levelsManager, Function<Integer, LevelsResizable> createLevelLayer, HDSkin skin) {
		super(skin);
		setTouchable(Touchable.childrenOnly);
		// Fixed at construction and used only for each view's initial look; the home animation
		// methods take the current stage as a parameter instead.
		currentStage = levelsManager.getCurrentStage();
		IntMap<LevelStage> stages = levelsManager.getStages();
	    // A single lock, created per table and shared by every view's click listener.
	    Lock localLock = new Lock();
	    
	    log = Utility.debugLog(StagesTable.class);

	    showLevelsResizableListener = createShowLevelsResizableListener(createLevelLayer, localLock);

	    TextureRegionDrawable background = new TextureRegionDrawable(skin.getRegion("Hd/UI/Common/common_background"));

		setFillParent(true);
		left().top();

		defaults().expandX();
		pad(24, 0, 64, 0);
		// header
		Label adventure = UIS.boldText70("Adventure", UIS.LEVEL_LIGHT_BROWN_LABEL_COLOR);
        add(adventure).padTop(150).bottom().row();

        Label season = UIS.semiBoldText40("SEASON 1", UIS.LEVEL_LIGHT_BROWN_LABEL_COLOR);

		add(season).padTop(10).bottom().row();

		this.stageViews = new IntMap<>();
		this.scrollPane = createStageViews(stages, levelsManager::getStageStarCompletionData, levelsManager::getStageSubtitle, skin);

		add(scrollPane).expandY().bottom();
		background(background);
	}

	private Function<Integer, LockListener> createShowLevelsResizableListener(Function<Integer, LevelsResizable> createLevelLayer, Lock localLock) {
		// Each stage gets its own LockListener, all on the same lock. Hover highlighting is
		// skipped while that lock is held.
		return level -> new LockListener(localLock, true) {
			@Override
			protected void buttonClick(InputEvent event, float x, float y, int pointer, int button) {
				// Read before apply, because the factory from StagesResizable removes that layer
				// (and this table with it), after which getStage() would no longer return the
				// screen Stage.
				Stage stage = getStage();
				LevelsResizable levelContainer = createLevelLayer.apply(level);

				stage.addActor(levelContainer);
				// Centres the level layer on the screen; for example, a 1080-wide stage and a
				// 900-wide layer give x = (1080 - 900) / 2 = 90.
				levelContainer.setPosition((stage.getWidth() - levelContainer.getWidth()) / 2f, (stage.getHeight() - levelContainer.getHeight()) / 2f);
				levelContainer.show();
			}

			@Override
			public void enterListener(InputEvent event) {
				if (isLocked()) return;

				getView(level).levelSelected();
			}

			@Override
			public void exitListener(InputEvent event) {
				if (isLocked()) return;

				getView(level).levelDeselected();
			}
		};
	}

	void focusInstant(LevelStageView stage) {
		focusScroll(stage);
		// updateVisualScroll makes the visible scroll match the target at once, instead of easing
		// toward it.
		scrollPane.updateVisualScroll();
	}

	void focusScroll(LevelStageView stage) {
		// Both validations lay out the views and size the pane first, so the positions read below
		// are current even right after construction.
		validate();
		scrollPane.validate();
		// Centres the view in the pane. With x = 600, view width 200 and pane width 1000, scrollX
		// = 600 - 500 + 100 = 200; ScrollPane clamps the value to its scroll range.
		scrollPane.setScrollX(stage.getX() - scrollPane.getWidth() / 2 + stage.getWidth() / 2);
	}

    private ScrollPane createStageViews(IntMap<LevelStage> stages, Function<Integer, StarCompletionData> starCompletionData, Function<Integer, String> subtitle, HDSkin skin) {
        HorizontalGroup stageViews = new HorizontalGroup();
        stageViews.rowBottom();
        stageViews.space(32);

        stageViews.addActor(LevelsTable.createLevelSidesPad(skin));
        // Views are added in the IntMap's iteration order, and each is also registered by stage
        // number for getView.
        for (IntMap.Entry<LevelStage> stageEntry : stages) {
            int stage = stageEntry.key;
            StarCompletionData currentStarCompletionData = starCompletionData.apply(stage);
            String stageSubtitle = subtitle.apply(stage);
            LevelStageView level = createStageView(stage, currentStage, currentStarCompletionData, stageSubtitle, false, skin);
            this.stageViews.put(stage, level);
            stageViews.addActor(level);
        }

        // The extra view is keyed one past the stage count (12 stages give key 13), with zero star
        // data and an empty subtitle. Like the others, its look comes from comparing that key with
        // currentStage.
        int lastStage = stages.size + 1;
        LevelStageView level = createStageView(lastStage, currentStage, new StarCompletionData(0, 0), "", true, skin);
        this.stageViews.put(lastStage, level);
        stageViews.addActor(level);
        stageViews.addActor(LevelsTable.createLevelSidesPad(skin));
        return UIS.scrollPane(stageViews);
    }

    private static LevelStageView createStageView(int stage, int currentStage, StarCompletionData currentStarCompletionData, String stageSubtitle, boolean last, HDSkin skin) {
        LevelStageView levelStageView = new LevelStageView(stage, currentStarCompletionData, stageSubtitle, last, skin);
        // For example, with current stage 4, stage 3 is completed, stage 4 is selected and stage 5
        // is locked.
        if (stage == currentStage)
            levelStageView.selected();
        else if (stage > currentStage)
            levelStageView.locked();
        else {
            levelStageView.completed();
        }
        return levelStageView;
    }

    void showHomeAnimation(int currentStage, Runnable onHomeAnimationCompleted) {
        // Lays out the table so the views have positions before any action moves them.
        validate();

        homeAnimateSteps(currentStage, onHomeAnimationCompleted);
    }

    private void homeAnimateSteps(int currentStage, Runnable schedule) {
        int numberOfStepsToAnimate = stageViews.size;
	    // The barrier needs one hit per view plus one. Skipped views hit at once, and animated
	    // views hit when their action sequence reaches it. The extra hit comes after the loop, so
	    // schedule cannot run before every view has been visited.
	    final CompletionBarrierAction restore = new CompletionBarrierAction(numberOfStepsToAnimate + 1);

        for (IntMap.Entry<LevelStageView> entry : stageViews) {
            int stage = entry.key;
            LevelStageView view = entry.value;

            configureStepViewListener(currentStage, stage, view);

	        if(isStepSelectedForAnimation(currentStage, stage)) {
		        restore.hit();
		        continue;
	        }

            // Lower stage numbers wait longer, so views appear from higher numbers to lower. Stage
            // 4 waits (10 - 4) * 0.025 = 0.15 s and stage 10 waits none. Stages above 10 get a
            // negative delay and start at once.
            float delay = (HOME_NUMBER_OF_ROW_TO_ANIMATE - stage) * 0.025f;
	        homeAnimationStep(view, delay, restore);
        }

        // The barrier's lock action holds this sequence until all hits have arrived, then runs
        // schedule.
        addAction(Actions.sequence(restore.lock(), Actions.run(schedule)));
	    restore.hit();
    }

    private void configureStepViewListener(int currentStage, int stage, LevelStageView view) {
        // A new listener is added on each call. Views above the current stage are left untouchable
        // so they cannot be opened.
        view.setTouchable(Touchable.enabled);
        view.addListener(showLevelsResizableListener.apply(stage));
        if(stage > currentStage) {
	        view.setTouchable(Touchable.disabled);
        }
    }

    void prepareHomeAnimation(int currentStage) {
        for (IntMap.Entry<LevelStageView> entry : stageViews) {
            int stage = entry.key;
            LevelStageView view = entry.value;
	        // Views more than five from the current stage stay visible, matching the ones
	        // homeAnimateSteps skips. For example, with current stage 8, only stages 3 to 13 are
	        // hidden.
	        if(isStepSelectedForAnimation(currentStage, stage)) continue;

	        view.getColor().a = 0f;
        }
    }

    private void homeAnimationStep(LevelStageView view, float delay, CompletionBarrierAction current) {
        // The view shifts 40 px right first, then moves back by the same 40 px while fading in, so
        // it ends where layout put it. The barrier action runs after the slide.
        view.moveBy(40, 0);
        Action animationStep = Actions.parallel(
                Actions.fadeIn(0.11000001f, Interpolation.exp5In),
                Actions.moveBy(-40, 0, 0.1f, Interpolation.exp5In)
        );
        view.addAction(Actions.delay(delay, Actions.sequence(animationStep, current)));
    }

    LevelStageView getView(int stage) {
        // Returns null for a stage number that has no view.
        return stageViews.get(stage, null);
    }

    private boolean isStepSelectedForAnimation(int currentStage, int stage) {
        // True means the stage lies outside current ± 5 and is left out of the entrance animation.
        // For example, with current 8, stages 2 and 14 return true, while stages 3 to 13 return
        // false.
        return stage < currentStage - 5 || (currentStage + 5) < stage;
    }
}
