/*
 * Builds the stats header bar: a translated title, a hearts view and a damage counter sit on a
 * brown background, with a darker line along the bottom edge. The public methods pass heart and
 * attack changes on to the two inner views. The nested damage view keeps two labels with the same
 * number on top of each other. When the attack changes, the old value slides up and fades out
 * while the new value slides in, and then the resting label takes the new text.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.galrovel.hairdash.game.main.entities.game_modes.player_heart_view.StatsBarHeartsView;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class StatsBar extends Stack {

    public static final int HEIGHT = 252;
    private final StatsBarHeartsView lifeSection;
    private final StatsBarDamageView damageSection;

    public StatsBar(int damage, int hearts, HDSkin skin) {
        TextureActor background = Layouts.actor(skin, "Hd/UI/Editor/white_pixel").color(ColorUtils.genColor("#886A3E"));
        TextureActor bottomLine = Layouts.actor(skin, "Hd/UI/Editor/white_pixel").color(ColorUtils.genColor("#6B522F"));
        CustomLabel label = UIS.boldText70(TranslationManager.getTranslationBundle().get("statsHeader"), Color.WHITE)
                .alpha(0.64f);

        lifeSection = new StatsBarHeartsView(hearts);
        damageSection = new StatsBarDamageView(damage);

        // Stack children draw in the order they are added: the background first, then the bottom
        // line and the title, and the two sections on top.
        add(background);
        // bottom() with fillX() stretches the thin line across the full width, pinned to the
        // bottom edge.
        add(Layouts.container(bottomLine).bottom().fillX());
        add(Layouts.container(label).left().padLeft(128));
        // The negative right pad widens this container's area by 100 to the right, so the centred
        // hearts view is drawn right of the bar's centre.
        add(Layouts.container(lifeSection).padRight(-100f).top().padTop(15));
        add(Layouts.container(damageSection).right().padRight(50).top().padTop(15));
    }

    public void onHeartsGained(int nbNewHearts) {
        lifeSection.onHeartsGained(nbNewHearts);
    }

    public void onAttackChanged(int newAttack) {
        damageSection.onAttackChanged(newAttack);
    }

    /**
     * Returns the inner hearts container of the life section, not the whole section actor.
     */
    public Actor getHealthActor() {
        return lifeSection.getHeartsContainer();
    }

    public void bumpLastHeart(){
        lifeSection.bumpLastHeart();
    }

    private static class StatsBarDamageView extends VerticalGroup {

        private final CustomLabel damageNumber;
        private final CustomLabel oldDamageNumber;

        private StatsBarDamageView(int playerStatus) {
            CustomLabel label = UIS.boldText70(
                    TranslationManager.getTranslationBundle().get("damageHeader"),
                    Color.WHITE
            );
            damageNumber = UIS.extraBoldText100(
                    String.valueOf(playerStatus),
                    HyperCasualStyle.YELLOW_TEXT_COLOR
            );
            oldDamageNumber = UIS.extraBoldText100(
                    String.valueOf(playerStatus),
                    HyperCasualStyle.YELLOW_TEXT_COLOR
            );

            // At rest only oldDamageNumber is visible; damageNumber is shown only while a change
            // is being animated.
            damageNumber.alpha(0f);
            // Both labels sit in the same Stack cell, so they overlap exactly at their rest
            // position.
            Stack stack = new Stack(Layouts.container(Layouts.container(damageNumber)),
                    Layouts.container(Layouts.container(oldDamageNumber)));

            space(15);
            addActor(label);
            addActor(stack);
        }

        private void onAttackChanged(int newAttack) {
            // The incoming label gets the new text first, then jumps to y = -50 with an instant
            // moveTo. It runs the shared slide action, waits 0.1 s and is hidden with a
            // zero-length fade.
            damageNumber.setText(String.valueOf(newAttack));
            damageNumber.addAction(sequence(
                    moveTo(0, -50),
                    ActionBuilders.slide(damageNumber, 0, -50),
                    delay(0.1f),
                    fadeOut(0)
            ));
            // Meanwhile the resting label moves up 50 and fades out over 0.1 s, then waits 0.05 s.
            // Only after that does the run step change its text, so the switch is never visible.
            // It then snaps back to (0, 0) and reappears, holding the new value from about 0.15 s
            // on.
            oldDamageNumber.addAction(sequence(
                    parallel(
                            moveTo(0, 50, 0.1f),
                            fadeOut(0.1f)
                    ),
                    delay(0.05f),
                    run(() -> oldDamageNumber.setText(String.valueOf(newAttack))),
                    moveTo(0, 0),
                    fadeIn(0)
            ));

        }
    }
}
