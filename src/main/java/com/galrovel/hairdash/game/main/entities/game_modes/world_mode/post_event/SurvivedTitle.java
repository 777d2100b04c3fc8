/*
 * Shows a large translated title with an optional tilted accolade, built by one of three
 * factories. survive shows the survived header with an accolade chosen by index. stageCompleted
 * shows a formatted stage number, and newStageRecord shows the record message; neither of these
 * shows an accolade. Phase one is delegated to HyperCasualActions.stampTitle with woohoo sounds,
 * and phase two only passes the barrier through.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;

public class SurvivedTitle extends Container<Stack> implements LayoutComponent {

    /**
     * Translations are read once, when the class is first initialised, so the bundle must be ready
     * before any SurvivedTitle is used.
     */
    private static final Array<Array<String>> ACCOLADES = Array.with(
            Array.with(TranslationManager.getTranslationBundle().get("lowAccolade1"), TranslationManager.getTranslationBundle().get("lowAccolade2")),
            Array.with(TranslationManager.getTranslationBundle().get("mediumAccolade")),
            Array.with(TranslationManager.getTranslationBundle().get("highAccolade"))
    );

    private final Consumer<CompletionBarrierAction> shakeParent;

    static SurvivedTitle survive(final int accoladeIndex, Consumer<CompletionBarrierAction> shakeParent) {
        return new SurvivedTitle(TranslationManager.getTranslationBundle().get("survivedHeader"), accoladeIndex, shakeParent, true);
    }

    public static SurvivedTitle stageCompleted(final int stage, Consumer<CompletionBarrierAction> shakeParent) {
        // Index 0 is only a valid lookup here, because showAccolade is false and the accolade is
        // never added.
        return new SurvivedTitle(TranslationManager.getTranslationBundle().format("stageNumber", stage), 0, shakeParent, false);
    }

    public static SurvivedTitle newStageRecord(Consumer<CompletionBarrierAction> shakeParent) {
        return new SurvivedTitle(TranslationManager.getTranslationBundle().get("newRecordCongratulation"), 0, shakeParent, false);
    }

    private SurvivedTitle(final String title, final int accoladeIndex,
                          Consumer<CompletionBarrierAction> shakeParent,
                          boolean showAccolade) {
        super(new Stack());

        ShadowLabel labelSurvived = UIS.shadow(UIS.boldText100(title, HyperCasualStyle.WHITE_TEXT_COLOR));

        // The accolade is always built, so accoladeIndex must stay within 0..2 even when it is not
        // shown.
        Container<Actor> accolade = Layouts.container(UIS.boldText40(ACCOLADES.get(accoladeIndex).random(), HyperCasualStyle.YELLOW_TEXT_COLOR));
        accolade.setTransform(true);
        accolade.setOrigin(Align.center);
        accolade.setRotation(-15f);

        final Stack actor = getActor();
        actor.add(labelSurvived);
        if (showAccolade)
            actor.add(ScoreReachedTitle.layoutAccolade(accolade));

        this.shakeParent = shakeParent;
    }

    @Override
    public void prepareAnimation() {
        setVisible(false);
    }

    @Override
    public CompletionBarrierAction startAnimation(CompletionBarrierAction lockEnd) {
        return HyperCasualActions.stampTitle(this, shakeParent, lockEnd, HyperCasualActions.woohooSounds());
    }

    @Override
    public CompletionBarrierAction startAnimation2(CompletionBarrierAction lockEnd) {
        CompletionBarrierAction result = new CompletionBarrierAction(1);
        // Nothing runs between the lock and result, so the next phase can continue as soon as
        // lockEnd releases.
        addAction(Actions.sequence(lockEnd.lock(), result));
        return result;
    }

    @Override
    public Actor asActor() {
        return this;
    }
}
