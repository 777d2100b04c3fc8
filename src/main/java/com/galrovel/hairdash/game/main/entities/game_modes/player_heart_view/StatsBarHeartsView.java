/*
 * Shows a translated life header above a row of hearts that do not bump, in a vertical group
 * spaced 45 apart. The hearts live in a container exposed by getHeartsContainer. A change in count
 * swaps a freshly built hearts layout into that container, and bumpLastHeart acts on whichever
 * layout is current.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.player_heart_view;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;

public class StatsBarHeartsView extends VerticalGroup {

    private final Container<HeartsLayout> heartsContainer;
    private HeartsLayout heartsLayout;

    public Container<HeartsLayout> getHeartsContainer() {
        return heartsContainer;
    }

    public StatsBarHeartsView(int startingLives) {
        CustomLabel label = UIS.boldText70(TranslationManager.getTranslationBundle().get("lifeHeader"), Color.WHITE);
        heartsLayout = HeartsLayout.createWithNoBump(startingLives);
        heartsContainer = Layouts.container(heartsLayout);
        space(45);
        addActor(label);
        addActor(heartsContainer);
    }

    /**
     * Both the container's actor and the field are replaced, so later bumpLastHeart calls reach
     * the new hearts and not the discarded ones.
     */
    public void onHeartsGained(int newLives) {
        heartsLayout = HeartsLayout.createWithNoBump(newLives);
        heartsContainer.setActor(heartsLayout);
    }

    public void bumpLastHeart() {
        heartsLayout.bumpLastHeartOnce();
    }
}
