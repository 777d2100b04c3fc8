package com.galrovel.hairdash.game.main.entities.enemies.levels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.LockListener;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;

/**
 * The levels of one stage: a title header over a horizontal, scrolling strip of level cards,
 * padded on both sides so the first and last cards can be centred. Cards before the current level
 * are completed, the current one is selected and the ones after it are locked. Only unlocked cards
 * take touches.
 */
class LevelsTable extends Table {
    private static final float SIDES_PAD_WIDTH = 400;

    private final IntMap<LevelView> levelViews = new IntMap<>();
    private final ScrollPane scrollPane;

    LevelsTable(int stage, LevelsManager levelsManager, Consumer<Integer> onLevelClicked, Lock lock, HDSkin skin) {
        super(skin);
        setTouchable(Touchable.childrenOnly);
        setFillParent(true);
        left().top();
        defaults().expandX();
        pad(24, 0, 64, 0);
        add(UIS.boldText70("STAGE " + stage, UIS.LEVEL_LIGHT_BROWN_LABEL_COLOR)).padTop(150).bottom().row();
        add(UIS.semiBoldText40(levelsManager.getStageSubtitle(stage), UIS.LEVEL_LIGHT_BROWN_LABEL_COLOR)).padTop(10).bottom().row();

        LevelStage levelStage = levelsManager.getStages().get(stage);
        HorizontalGroup strip = new HorizontalGroup();
        strip.rowBottom();
        strip.space(32);
        strip.addActor(createLevelSidesPad(skin));
        IntMap<LevelsConfiguration> levelSteps = levelStage.getLevelsConfigurations().getLevelSteps();
        // Cards go in level order; the map's own order is arbitrary.
        IntArray levels = levelSteps.keys().toArray();
        levels.sort();
        for (int i = 0; i < levels.size; i++) {
            int level = levels.get(i);
            LevelView view = new LevelView(level, levelStage.getLevelsStarsCompletion().get(level, 0), levelSteps.get(level).getNewEnemy());
            int progress = compare(stage, level, levelsManager.getCurrentStage(), levelsManager.getCurrentLevel());
            if (progress < 0) {
                view.completed();
            } else if (progress == 0) {
                view.selected();
            }
            if (progress <= 0) {
                view.addListener(new LockListener(lock, true) {
                    @Override
                    protected void buttonClick(InputEvent event, float x, float y, int pointer, int button) {
                        onLevelClicked.accept(level);
                    }
                });
            }
            levelViews.put(level, view);
            strip.addActor(view);
        }
        strip.addActor(createLevelSidesPad(skin));
        scrollPane = UIS.scrollPane(strip);
        add(scrollPane).expandY().bottom();
        background(new TextureRegionDrawable(skin.getRegion("Hd/UI/Common/common_background")));
    }

    /**
     * Negative when (stage, level) comes before the current one, 0 when it is the current one.
     */
    private static int compare(int stage, int level, int currentStage, int currentLevel) {
        if (stage != currentStage) return Integer.compare(stage, currentStage);
        return Integer.compare(level, currentLevel);
    }

    /**
     * Empty space at each end of a strip, one card wide.
     */
    static Actor createLevelSidesPad(HDSkin skin) {
        Actor pad = new Actor();
        pad.setSize(SIDES_PAD_WIDTH, 1);
        return pad;
    }

    /**
     * Null for a level with no card.
     */
    LevelView getView(int level) {
        return levelViews.get(level, null);
    }

    void focusInstant(LevelView view) {
        focusScroll(view);
        scrollPane.updateVisualScroll();
    }

    /**
     * Scrolls so the card is centred in the pane.
     */
    void focusScroll(LevelView view) {
        validate();
        scrollPane.validate();
        scrollPane.setScrollX(view.getX() - scrollPane.getWidth() / 2 + view.getWidth() / 2);
    }
}
