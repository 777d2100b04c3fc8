/*
 * Lists one category's parts grouped by rarity inside a scroll pane with a bar. The constructor
 * sorts the parts into normal, rare, epic and legendary, builds a header and a two-column table of
 * PartViews for each, and adds only the non-empty groups in that order with gaps between them.
 * Each PartView is registered with the skins manager as the unlock observer for its part, so these
 * views stay referenced until the manager's observers are cleared. createHeader is a separate
 * static helper for the category title.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;

public class CategoryDetailsView extends Stack {

    CategoryDetailsView(CharactersTemporaryCustomization currentCustomization, Array<BaseCustomizationElement> parts,
                        SkinsManager skinsManager, Lock lock, HDSkin hdSkin, Skin skin) {
        Array<BaseCustomizationElement> normalSet = new Array<>();
        Array<BaseCustomizationElement> rareSet = new Array<>();
        Array<BaseCustomizationElement> epicSet = new Array<>();
        Array<BaseCustomizationElement> legendarySet = new Array<>();

        // A part whose rarity matches none of the four cases is not shown.
        for (BaseCustomizationElement element : parts) {
            switch (element.getRarity()) {
                case NORMAL:
                    normalSet.add(element);
                    break;
                case RARE:
                    rareSet.add(element);
                    break;
                case EPIC:
                    epicSet.add(element);
                    break;
                case LEGENDARY:
                    legendarySet.add(element);
                    break;
            }
        }

        // One rarity header and parts table per rarity; only non-empty rarities are shown
        CustomLabel normalRarity = UIS.semiBoldText40(CharacterCustomizationData.SetRarity.NORMAL.displayableName(), Color.WHITE).alpha(0.77f);
        // A table is built for every rarity; an empty set gives an empty table with no registered
        // observers, and it is left out below.
        Table normalTable = getTable(currentCustomization, skinsManager, lock, hdSkin, skin, normalSet);

        CustomLabel rareRarity = UIS.semiBoldText40(CharacterCustomizationData.SetRarity.RARE.displayableName(), Color.WHITE).alpha(0.77f);
        Table rareTable = getTable(currentCustomization, skinsManager, lock, hdSkin, skin, rareSet);

        CustomLabel epicRarity = UIS.semiBoldText40(CharacterCustomizationData.SetRarity.EPIC.displayableName(), Color.WHITE).alpha(0.77f);
        Table epicTable = getTable(currentCustomization, skinsManager, lock, hdSkin, skin, epicSet);

        CustomLabel legendaryRarity = UIS.semiBoldText40(CharacterCustomizationData.SetRarity.LEGENDARY.displayableName(), Color.WHITE).alpha(0.77f);
        Table legendaryTable = getTable(currentCustomization, skinsManager, lock, hdSkin, skin, legendarySet);

        VerticalGroup scrollPaneContent = Layouts.verticalGroup( 0).grow();
        // A 20-unit top spacer keeps the first rarity header off the scroll pane's edge.
        scrollPaneContent.addActor(UIS.emptyPaddingBlock(0, 20));

        if(normalSet.size > 0){
            scrollPaneContent.addActor(Layouts.container(normalRarity).right().padRight(64f));
            scrollPaneContent.addActor(normalTable);
            // Each group except legendary ends with a 40-unit gap before the next one.
            scrollPaneContent.addActor(UIS.emptyPaddingBlock(0, 40));
        }

        if(rareSet.size > 0){
            scrollPaneContent.addActor(Layouts.container(rareRarity).right().padRight(64f));
            scrollPaneContent.addActor(rareTable);
            scrollPaneContent.addActor(UIS.emptyPaddingBlock(0, 40));
        }

        if(epicSet.size > 0){
            scrollPaneContent.addActor(Layouts.container(epicRarity).right().padRight(64f));
            scrollPaneContent.addActor(epicTable);
            scrollPaneContent.addActor(UIS.emptyPaddingBlock(0, 40));
        }

        // Legendary is the last group, so no trailing gap follows it.
        if(legendarySet.size > 0){
            scrollPaneContent.addActor(Layouts.container(legendaryRarity).right().padRight(64f));
            scrollPaneContent.addActor(legendaryTable);
        }

        this.add(UIS.scrollPaneWithBar(scrollPaneContent, 25));
    }

    private Table getTable(CharactersTemporaryCustomization currentCustomization, SkinsManager skinsManager, Lock lock, HDSkin hdSkin, Skin skin, Array<BaseCustomizationElement> parts) {
        Table table = new Table().top().padTop(14);
        table.defaults().pad(7);

        int rowCount = 0;
        for (BaseCustomizationElement part : parts) {
            BaseCustomizationElement currentPart = part;
            PartView partView = new PartView(part, currentCustomization, skinsManager, lock, hdSkin, skin);
            // When the skins manager reports this part unlocked, partView.unlock runs;
            // ArmoryResizable's exit step clears these registrations.
            skinsManager.registerPartUnlockObserver(currentPart, partView::unlock);

            table.add(partView);

            rowCount++;
            // Two part views per row; for example, five parts fill rows of 2, 2 and 1.
            if (rowCount == 2) {
                table.row();
                rowCount = 0;
            }
        }
        return table;
    }

    /**
     * Returns the category icon and its uppercase name side by side, 18 units apart, both tinted
     * yellow.
     */
    public static Actor createHeader(CharacterCustomizationData.CharmingParts type, HDSkin hdSkin) {
        CustomLabel categoryName = UIS.boldText40(type.getTypeAsName().toUpperCase(), HyperCasualStyle.YELLOW_TEXT_COLOR);

        HorizontalGroup categoryHeader = Layouts.horizontalGroup(18,
                Layouts.actor(hdSkin, type.getIcon()).color(HyperCasualStyle.YELLOW_TEXT_COLOR),
                categoryName);

        return categoryHeader;
    }

}
