package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.constants.AssetsConstants;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

/**
 * Name banner of an unlocked part: its name above its rarity, on a background framed by two
 * ornaments. appear unfolds it in three steps: the ornaments start, their slices open while the
 * background and the name fade in, then they close on their final shape (special for epic and
 * rarer parts) and the rarity shows in its colour.
 */
public class Ornament extends BaseGroup {
    private static final float STEP_DURATION = 0.08f;

    private final Runnable start;
    private final Runnable unfold;
    private final Runnable finish;

    public Ornament(String name, CharacterCustomizationData.SetRarity rarity, Skin skin) {
        super(Touchable.disabled);
        ScalableLabel nameLabel = Layouts.text(name, 30, Color.WHITE);
        ScalableLabel rarityLabel = Layouts.text(rarity.displayableName(), 20, rarity.getColor());
        TextureActor background = Layouts.actor(skin, AssetsConstants.ROGUE_NAME_ORNEMENT_BACKGROUND);
        TextureActor leftOrnament = Layouts.actor(skin, AssetsConstants.ROGUE_NAME_ORNEMENT_LEFT_START);
        TextureActor rightOrnament = Layouts.actor(skin, AssetsConstants.ROGUE_NAME_ORNEMENT_RIGHT_START);

        // Left ornament, background and right ornament side by side, centred on one line; the two
        // labels are stacked on the middle of the background.
        setSize(leftOrnament.getWidth() + background.getWidth() + rightOrnament.getWidth(),
                Math.max(background.getHeight(), Math.max(leftOrnament.getHeight(), rightOrnament.getHeight())));
        leftOrnament.setPosition(0, (getHeight() - leftOrnament.getHeight()) / 2);
        background.setPosition(leftOrnament.getWidth(), (getHeight() - background.getHeight()) / 2);
        rightOrnament.setPosition(background.getRight(), (getHeight() - rightOrnament.getHeight()) / 2);
        nameLabel.setPosition(background.getX() + (background.getWidth() - nameLabel.getWidth()) / 2, getHeight() / 2);
        rarityLabel.setPosition(background.getX() + (background.getWidth() - rarityLabel.getWidth()) / 2,
                getHeight() / 2 - rarityLabel.getHeight());

        addActor(background);
        addActor(leftOrnament);
        addActor(rightOrnament);
        addActor(nameLabel);
        addActor(rarityLabel);

        finish = new OrnamentsClosing(this, skin, nameLabel, rarityLabel, background, leftOrnament, rightOrnament, rarity);
        start = new OrnamentsReset(this, skin, nameLabel, rarityLabel, background, leftOrnament, rightOrnament);
        unfold = new OrnamentsOpening(this, skin, nameLabel, rarityLabel, background, leftOrnament, rightOrnament);
        start.run();
    }

    /**
     * Plays the three steps from the start, STEP_DURATION apart.
     */
    public void appear() {
        clearActions();
        addAction(Actions.sequence(
                Actions.run(start),
                Actions.delay(STEP_DURATION, Actions.run(unfold)),
                Actions.delay(STEP_DURATION, Actions.run(finish))));
    }

    /**
     * Last step: the ornaments close on their final shape and the rarity fades in.
     */
    void closeOrnaments(Skin skin, ScalableLabel nameLabel, ScalableLabel rarityLabel, TextureActor background,
                                TextureActor leftOrnament, TextureActor rightOrnament, CharacterCustomizationData.SetRarity rarity) {
        boolean special = rarity.ordinal() >= CharacterCustomizationData.SetRarity.EPIC.ordinal();
        leftOrnament.setRegion(skin.getRegion(special ? AssetsConstants.ROGUE_NAME_ORNEMENT_LEFT_FINAL_SPECIAL
                : AssetsConstants.ROGUE_NAME_ORNEMENT_LEFT_FINAL_NORMAL));
        rightOrnament.setRegion(skin.getRegion(special ? AssetsConstants.ROGUE_NAME_ORNEMENT_RIGHT_FINAL_SPECIAL
                : AssetsConstants.ROGUE_NAME_ORNEMENT_RIGHT_FINAL_NORMAL));
        rarityLabel.addAction(Actions.fadeIn(STEP_DURATION * 2, Interpolation.pow2Out));
    }

    /**
     * First step: the ornaments at their start shape, everything else hidden.
     */
    void resetToStart(Skin skin, ScalableLabel nameLabel, ScalableLabel rarityLabel, TextureActor background,
                                TextureActor leftOrnament, TextureActor rightOrnament) {
        leftOrnament.setRegion(skin.getRegion(AssetsConstants.ROGUE_NAME_ORNEMENT_LEFT_START));
        rightOrnament.setRegion(skin.getRegion(AssetsConstants.ROGUE_NAME_ORNEMENT_RIGHT_START));
        background.clearActions();
        nameLabel.clearActions();
        rarityLabel.clearActions();
        background.getColor().a = 0;
        nameLabel.getColor().a = 0;
        rarityLabel.getColor().a = 0;
    }

    /**
     * Middle step: the ornaments open on their slices while the background and the name fade in.
     */
    void openOrnaments(Skin skin, ScalableLabel nameLabel, ScalableLabel rarityLabel, TextureActor background,
                                TextureActor leftOrnament, TextureActor rightOrnament) {
        leftOrnament.setRegion(skin.getRegion(AssetsConstants.ROGUE_NAME_ORNEMENT_LEFT_SLICE));
        rightOrnament.setRegion(skin.getRegion(AssetsConstants.ROGUE_NAME_ORNEMENT_RIGHT_SLICE));
        background.addAction(Actions.fadeIn(STEP_DURATION));
        nameLabel.addAction(Actions.fadeIn(STEP_DURATION * 2, Interpolation.pow2Out));
    }
}
