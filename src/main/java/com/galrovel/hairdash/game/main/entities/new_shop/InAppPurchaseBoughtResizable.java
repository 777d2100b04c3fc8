/*
 * Shows a full-screen "item bought" overlay. A background table fills the parent and holds a stack
 * of layers: an empty table, the centred item section, a header group pinned to the top, and a
 * pulsing tap prompt pinned to the bottom. The item section layers a gold glow, a slowly rotating
 * godray and a particle effect beneath the bought item's icon. A touch-down anywhere on the
 * overlay removes it from its parent and then runs the continue callback, so the overlay is closed
 * in one tap and is not reused.
 */
package com.galrovel.hairdash.game.main.entities.new_shop;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NinePatchActor;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class InAppPurchaseBoughtResizable extends NonOpaqueResizable {

    public InAppPurchaseBoughtResizable(String itemIconAsset, Runnable onContinuePress) {
        // Enabled so the touch-down listener added below receives taps anywhere on the overlay.
        setTouchable(Touchable.enabled);

        HDSkin hdSkin = ServiceProvider.get(HDSkin.class);
        TextureRegionDrawable background = new TextureRegionDrawable(hdSkin.getRegion("Hd/UI/Common/common_background"));
        Actor header = createHeader();
        Actor subHeader = createSubHeader(hdSkin);
        Actor tapToContinue = createTapToContinue();
        Actor itemSection = createItemSection(itemIconAsset, hdSkin);

        VerticalGroup layout = Layouts.verticalGroup(50, header, subHeader);
        Table emptyTable = new Table();
        Stack stack = new Stack();
        stack.add(emptyTable);
        stack.add(Layouts.container(itemSection));
        stack.add(Layouts.container(layout).top().padTop(50));
        // Stack children are drawn in insertion order, so the tap prompt and header draw over the
        // item section.
        stack.add(Layouts.container(tapToContinue).bottom().padBottom(150));

        Table backgroundTable = new Table(hdSkin);
        // setFillParent makes the background table take the overlay's size instead of its own
        // preferred size.
        backgroundTable.setFillParent(true);
        backgroundTable.background(background);
        backgroundTable.add(stack).grow();

        addActor(backgroundTable);

        // The overlay is removed before the callback runs, so the callback runs with the overlay
        // already detached.
        Layouts.addTouchdownListener(this, () -> {
            remove();
            onContinuePress.run();
        });
    }

    private static Actor createTapToContinue() {
        CustomLabel tapToContinue = UIS.semiBoldText70(
                TranslationManager.getTranslationBundle().get("tapToContinuePrompt"),
                UIS.BEIGE_LABEL_COLOR);
        // Touches on the prompt text go to the overlay underneath, which owns the continue
        // listener.
        tapToContinue.setTouchable(Touchable.disabled);
        // Each cycle sets alpha to 0.8 instantly, holds for 0.5 s and then fades to 0 over 1 s,
        // starting slowly (pow2In), for a 1.5 s loop.
        tapToContinue.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.8f), Actions.delay(0.5f), Actions.fadeOut(1f, Interpolation.pow2In))));
        return tapToContinue;
    }

    private static Actor createItemSection(String itemIconAsset, HDSkin hdSkin) {
        TextureActor itemIcon = Layouts.actor(hdSkin, itemIconAsset);
        // The glow is tinted gold at 30% alpha and then scaled to twice its size, so it spreads
        // well beyond the icon.
        Actor whiteGlow = Layouts.actor(hdSkin, "Hd/UI/Chest/white_glow").color(Color.GOLD).alphaChannel(0.3f);
        whiteGlow = Layouts.scaleSize(whiteGlow, 2f);
        TextureActor godray = Layouts.actor(hdSkin, "Hd/UI/Chest/godray").color(ColorConstants.FONT_YELLOW_1);
        godray.setOrigin(Align.center);
        // Rotating 180 degrees every 20 seconds is 9 degrees per second, one full turn every 40
        // seconds, about the centre origin set just above.
        godray.addAction(Actions.forever(Actions.rotateBy(180, 20)));

        Group itemLayout = new Group();
        itemLayout.addActor(whiteGlow);
        itemLayout.addActor(godray);
        // Centring happens after both actors are added, because it positions them relative to
        // itemLayout.
        Layouts.centerInParent(whiteGlow, itemLayout);
        Layouts.centerInParent(godray, itemLayout);
        // The particle effect is added last, so it draws over the glow and godray but stays
        // beneath the icon, which sits in a higher stack layer.
        itemLayout.addActor(ParticleManager.getInstance().createOldParticleV2("data/Particles/chest_particles.p"));

        Stack stack = new Stack();
        stack.add(Layouts.container(itemLayout));
        stack.add(Layouts.container(itemIcon));
        return stack;
    }

    private static Actor createHeader() {
        NinePatchActor ribbon = UIS.createGreenRibbon();

        CustomLabel label = UIS.boldText70(
                TranslationManager.getTranslationBundle().get("congratulationsHeader"),
                UIS.GREEN_BUTTON_LABEL_COLOR);

        Stack stack = new Stack();
        stack.add(ribbon);
        // The padding lifts the title 50 units and keeps it 120 units from each side of the green
        // ribbon.
        stack.add(Layouts.container(label).padBottom(50).padLeft(120).padRight(120));

        return stack;
    }

    private static Actor createSubHeader(HDSkin skin) {
        CustomLabel subHeader = UIS.boldText70(TranslationManager.getTranslationBundle().get("itemBoughtLabel"),
                UIS.BEIGE_LABEL_COLOR);

        TextureActor laurels1 = Layouts.actor(skin, "Hd/UI/GameOver/ribbon_deco_laurel_l");
        TextureActor laurels2 = Layouts.actor(skin, "Hd/UI/GameOver/ribbon_deco_laurel_r");

        // Laurel images sit on either side of the "item bought" text, each spaced 60 units from
        // it.
        HorizontalGroup horizontalSubHeader = new HorizontalGroup().space(60);
        horizontalSubHeader.addActor(laurels1);
        horizontalSubHeader.addActor(subHeader);
        horizontalSubHeader.addActor(laurels2);
        return horizontalSubHeader;
    }
}
