package com.galrovel.hairdash.game.main.entities.spawners.patterns.trials;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;

/**
 * Completes once a counter kept by the subclass reaches target. Completion is never reset, even if
 * the counter drops afterwards. The view shows the translated description and "current/target".
 */
public abstract class CounterObjectiveVictoryCondition extends VictoryCondition {
    protected final int target;
    protected int currentValue;
    /**
     * Null until a view is computed.
     */
    private ScalableLabel counterLabel;

    CounterObjectiveVictoryCondition(int target, Supplier<Hint> hint) {
        super(hint);
        this.target = target;
    }

    public abstract VictoryCondition.VictoryConditionView computeView(Skin skin);

    /**
     * Builds the view for the description found under descriptionKey in the translation bundle.
     */
    protected VictoryCondition.VictoryConditionView computeView(String descriptionKey) {
        VictoryCondition.VictoryConditionView view = new VictoryCondition.VictoryConditionView();
        ScalableLabel description = Layouts.text(TranslationManager.getTranslationBundle().get(descriptionKey), 20, Color.WHITE);
        counterLabel = Layouts.text(counterText(), 20, Color.WHITE);
        counterLabel.setY(description.getHeight());
        view.addActor(description);
        view.addActor(counterLabel);
        return view;
    }

    protected void modifyCurrentValue(int value) {
        currentValue = value;
        if (!completed && currentValue >= target) {
            completed = true;
        }
        if (counterLabel != null) {
            counterLabel.setText(counterText());
        }
    }

    private String counterText() {
        return currentValue + "/" + target;
    }

    @Override
    public String toString() {
        return super.toString() + "Counter goal: " + target;
    }
}
