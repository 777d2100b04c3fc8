/*
 * Lays out the starter-pack contents panel: four reward tiles (no ads, currencies and two
 * character sets) in one row with plus signs between them, and a gold text line and a crossed-out
 * price below. The constructor builds each tile with the private factory methods and sizes the two
 * character tiles to the no-ads texture so the row lines up. It gets SkinsManager from
 * ServiceProvider to dress the character previews. Every tile uses the same frame: a yellow
 * backdrop at 30% alpha with a dark background inset by 3 units, which leaves a thin yellow
 * border.
 */
package com.galrovel.hairdash.game.main.entities.starter_pack;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.customization.armory.AccessoriesPane;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.text.DecimalFormat;

class StarterPackContentsView extends Stack {

    StarterPackContentsView(HDSkin skin, Skin stdSkin,
                            CharacterSet charmingSet, CharacterSet furySet,
                            float realPrice, String remainingTime) {
        SkinsManager skinsManager = ServiceProvider.get(SkinsManager.class);

        //  @formatter:off
        TextureActor bkgForReference = Layouts.actor(skin, "Hd/UI/Shop/no_ads");
        float bkgWidth = bkgForReference.getWidth();
        float bkgHeight = bkgForReference.getHeight();

        Stack currencies = createCurrenciesReward(skin);
        Stack noAds = createNoAdsReward(skin);
        Stack charmingReward = createCharmingReward(skin, stdSkin, skinsManager, charmingSet, bkgWidth, bkgHeight);
        Stack furyReward = createFuryReward(skin, stdSkin, skinsManager, furySet, bkgWidth, bkgHeight);

        // Three separate labels are needed because a scene2d actor can have only one parent.
        CustomLabel plus1 = UIS.boldText100("+", UIS.GREYED_OUT_LABEL_COLOR);
        CustomLabel plus2 = UIS.boldText100("+", UIS.GREYED_OUT_LABEL_COLOR);
        CustomLabel plus3 = UIS.boldText100("+", UIS.GREYED_OUT_LABEL_COLOR);

        // Shows the caller's remainingTime text in gold, to the left of the price.
        CustomLabel worthOfContent = UIS.boldText70(remainingTime, Color.GOLD);
        // Multiplies realPrice by 4.45 and formats the result with at most two decimals in the
        // default locale; for a realPrice of 2.0 the label reads 8.9.
        CustomLabel price = UIS.semiBoldText70(new DecimalFormat() {{
            setMaximumFractionDigits(2);
        }}.format(realPrice * 4.45f), UIS.GREYED_OUT_LABEL_COLOR);
        // A bar 5 units high, stacked over the price and stretched to its full width by fillX, so
        // it is drawn across the centred number.
        TextureActor priceUnderline = Layouts.whiteSquare(UIS.GREYED_OUT_LABEL_COLOR);
        priceUnderline.setHeight(5f);
        Stack priceWithUnderline = new Stack(Layouts.container(price).padRight(10f).padLeft(10f),
                Layouts.container(priceUnderline).fillX());

        Table mainTable = new Table();
        mainTable.pad(50);
        mainTable.defaults();
        // Each tile cell is fixed at 400 units wide, the plus signs take their natural width, and
        // row() ends the single row.
        mainTable.add(Layouts.container(noAds)).width(400);
        mainTable.add(Layouts.container(plus1));
        mainTable.add(Layouts.container(currencies)).width(400);
        mainTable.add(Layouts.container(plus2));
        mainTable.add(Layouts.container(charmingReward)).width(400);
        mainTable.add(Layouts.container(plus3));
        mainTable.add(Layouts.container(furyReward)).width(400).row();

        Table everything = new Table();
        everything.padBottom(50);
        everything.add(worthOfContent).padRight(20);
        everything.add(priceWithUnderline);

        // The sub-background is added first so it fills the Stack behind the vertical group that
        // holds the tile row and the price line.
        Actor bkg = UIS.npSubBackground();
        add(bkg);
        add(Layouts.verticalGroup(0, mainTable, everything));
        // @formatter:on
    }

    /**
     * Builds the first character tile: godrays, a shadow near the bottom, the dressed character
     * and a rarity label in the top-right corner, sized to width by height inside the shared
     * frame. The label text comes from the epicRarityName translation, but its colour comes from
     * the LEGENDARY rarity.
     */
    private Stack createCharmingReward(HDSkin skin, Skin stdSkin, SkinsManager skinsManager, CharacterSet charmingSet, float width, float height) {
        CustomLabel epicLabel = UIS.semiBoldText30(TranslationManager.getTranslationBundle().get("epicRarityName"), CharacterCustomizationData.SetRarity.LEGENDARY.getColor());
        Container<PlayerViewActor> charming = StarterPackContentsView.createView(charmingSet, skinsManager, stdSkin);

        // @formatter:off
        Group godrayGroup = UIS.createGodrayGroup(skin, 0.5f, 0.7f, 0.6f, 0.6f);
        TextureActor shadow = Layouts.actor(skin, "Hd/UI/Common/charming_shadow");

        Stack stack = new Stack(
            Layouts.container(godrayGroup).padBottom(-20).padRight(-20),
            Layouts.container(shadow).bottom().padBottom(20),
            Layouts.container(charming),
            Layouts.container(epicLabel).top().right().padTop(25).padRight(20)
        );

        Actor orangeBkg = UIS.whiteBkg();
        orangeBkg.setColor(ColorConstants.FONT_YELLOW_1);
        orangeBkg.getColor().a = 0.3f;
        Stack bkg = new Stack(
            orangeBkg,
            Layouts.container(UIS.darkBkg()).fill().pad(3),
            Layouts.container(stack).size(width, height)
        );
        // @formatter:on

        return bkg;
    }

    /**
     * Builds the second character tile with the same layering as createCharmingReward, using
     * furySet for the preview.
     */
    private Stack createFuryReward(HDSkin skin, Skin stdSkin, SkinsManager skinsManager, CharacterSet furySet, float width, float height) {
        CustomLabel epicLabel = UIS.semiBoldText30(TranslationManager.getTranslationBundle().get("epicRarityName"), CharacterCustomizationData.SetRarity.LEGENDARY.getColor());
        Container<PlayerViewActor> fury = StarterPackContentsView.createView(furySet, skinsManager, stdSkin);

        // @formatter:off
        Group godrayGroup = UIS.createGodrayGroup(skin, 0.5f, 0.7f, 0.6f, 0.6f);
        TextureActor shadow = Layouts.actor(skin, "Hd/UI/Common/charming_shadow");

        Stack stack = new Stack(
            Layouts.container(godrayGroup).padBottom(-20).padRight(-20),
            Layouts.container(shadow).bottom().padBottom(20),
            Layouts.container(fury),
            Layouts.container(epicLabel).top().right().padTop(25).padRight(20)
        );

        Actor orangeBkg = UIS.whiteBkg();
        orangeBkg.setColor(ColorConstants.FONT_YELLOW_1);
        orangeBkg.getColor().a = 0.3f;
        Stack bkg = new Stack(
            orangeBkg,
            Layouts.container(UIS.darkBkg()).fill().pad(3),
            Layouts.container(stack).size(width, height)
        );
        // @formatter:on

        return bkg;
    }

    /**
     * Builds the no-ads tile: a translated caption above the no-ads icon. The group spacing of -50
     * makes the two overlap, and the result sits inside the shared frame.
     */
    private static Stack createNoAdsReward(HDSkin skin) {
        TextureActor noAdsIcon = Layouts.actor(skin, "Hd/UI/Shop/no_ads");

        // @formatter:off
        VerticalGroup content = Layouts.verticalGroup(-50,
                UIS.semiBoldText50(TranslationManager.getTranslationBundle().get("noAdsIap"), UIS.GREYED_OUT_LABEL_COLOR),
                noAdsIcon
        );

        Actor orangeBkg = UIS.whiteBkg();
        orangeBkg.setColor(ColorConstants.FONT_YELLOW_1);
        orangeBkg.getColor().a = 0.3f;

        // padTop 30 pushes the content down, and the negative padBottom lets it extend 20 units
        // below the bottom edge.
        Stack reward = new Stack(
            orangeBkg,
            Layouts.container(UIS.darkBkg()).fill().pad(3),
            Layouts.container(content).padBottom(-20).padTop(30)
        );
        // @formatter:on

        return reward;
    }

    /**
     * Builds the currency tile with +200 iron ore, +100 apples and +2000 coins as right-aligned
     * rows, each amount beside an icon scaled to 80%. These amounts are display text only; this
     * method grants nothing.
     */
    private static Stack createCurrenciesReward(HDSkin skin) {
        // This texture is loaded only for its size, so this tile matches the no-ads tile.
        TextureActor noAds = Layouts.actor(skin, "Hd/UI/Shop/no_ads");

        // @formatter:off
        Actor ironIcon = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/outlined_iron_ore"), 0.80f);
        // The iron and apple amounts sit in containers with a bottom padding of -10; the coin
        // amount is added without one.
        HorizontalGroup ironReward = Layouts.horizontalGroup(15,
                Layouts.container(UIS.semiBoldText60("+200", UIS.GREYED_OUT_LABEL_COLOR)).padBottom(-10f),
                ironIcon
        );

        Actor appleIcon = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/outlined_apple"), 0.80f);
        HorizontalGroup appleReward = Layouts.horizontalGroup(15,
                Layouts.container(UIS.semiBoldText60("+100", UIS.GREYED_OUT_LABEL_COLOR)).padBottom(-10f),
                appleIcon
        );

        Actor coinIcon = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/outlined_coin"), 0.80f);
        HorizontalGroup coinReward = Layouts.horizontalGroup(15,
                UIS.semiBoldText60("+2000", UIS.GREYED_OUT_LABEL_COLOR),
                coinIcon
        );

        Table rewardTable = new Table();
        rewardTable.defaults().padBottom(10f);
        rewardTable.add(ironReward).right().row();
        rewardTable.add(appleReward).right().row();
        rewardTable.add(coinReward).right().row();

        Actor orangeBkg = UIS.whiteBkg();
        orangeBkg.setColor(ColorConstants.FONT_YELLOW_1);
        orangeBkg.getColor().a = 0.3f;

        Stack currencies = new Stack(
            orangeBkg,
            Layouts.container(UIS.darkBkg()).fill().pad(3),
            Layouts.container(Layouts.container(rewardTable)).fill().size(noAds.getWidth(), noAds.getHeight())
        );
        // @formatter:on

        return currencies;
    }

    /**
     * Dresses a preview character with every part of the set, turns off touch on it and scales it
     * by 4.5. Scaling does not change an actor's layout size, so the container works from the
     * unscaled size. For a 100 by 80 actor the container is 900 wide and 270 high, with padding of
     * 80 at the bottom and -1485 at the right.
     */
    private static Container<PlayerViewActor> createView(CharacterSet charmingSet,
                                                         SkinsManager skinsManager,
                                                         Skin skin) {
        PlayerViewActor charmingViewActor = AccessoriesPane.createCharmingActorWithAccessories(skin, skinsManager, charmingSet.getParts().values().toArray(new BaseCustomizationElement[0]));
        charmingViewActor.setTouchable(Touchable.disabled);
        charmingViewActor.setScale(4.5f);
        return Layouts.container(charmingViewActor)
                .width(charmingViewActor.getWidth() * 4.5f * 2)
                .height(charmingViewActor.getHeight() * (4.5f * 0.75f))
                .padBottom(charmingViewActor.getHeight())
                .padRight(-charmingViewActor.getWidth() * 4.5f * 3.3f);
    }
}
