/*
 * A Table badge for a slap chain: a translated title spans the top row, above "+chain" and a skill
 * point icon. The layout is built once in the constructor, then the table is validated and scaled
 * to 0.25 with transform on. createSlapTextEffect relies on that scale when centring the badge.
 */
package com.galrovel.hairdash.game.main.text_effects;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class SkillPointView extends Table {

    SkillPointView(int slapChain) {
        final ShadowLabel descLabel = UIS.shadow(UIS.extraBoldText100("+" + slapChain, HyperCasualStyle.WHITE_TEXT_COLOR));
        final ShadowLabel titleLabel = UIS.shadow(UIS.boldText32(TranslationManager.getTranslationBundle().get("slapChainLabel"), HyperCasualStyle.WHITE_TEXT_COLOR));
        final TextureActor skillPointIcon = Layouts.actor(UIS.hdSkin(), "Hd/UI/Icons/hypercasual_skill_points");
        layoutActors(descLabel, titleLabel, skillPointIcon);
    }

    private void layoutActors(ShadowLabel descLabel, ShadowLabel titleLabel, TextureActor skillPointIcon) {

        // The title is drawn at 80% alpha and spans both columns of the row below.
        titleLabel.getColor().a = 0.8f;
        add(titleLabel).colspan(2).center();
        row();
        add(descLabel).padRight(20f);
        add(skillPointIcon).padTop(4f);

        // Validating now fixes the layout, so the preferred width is ready for centring right
        // after construction.
        validate();
        this.setTransform(true);
        this.setScale(0.25f);

    }

}
