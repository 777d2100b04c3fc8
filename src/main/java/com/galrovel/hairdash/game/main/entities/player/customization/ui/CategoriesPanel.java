/*
 * Builds the category picker: a translated header above a grid of CategoryButtons, three per row,
 * one for each CharmingParts value except ATTACK_FX, WEAPON and FX. Each button passes its
 * category to the select callback and shares the given lock. The panel keeps a map from category
 * to button so callers can clear all highlights and then highlight one.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;

import java.util.HashMap;
import java.util.Map;

public class CategoriesPanel extends Stack {
    /**
     * Holds only the categories shown; ATTACK_FX, WEAPON and FX get no entry.
     */
    private final Map<CharacterCustomizationData.CharmingParts, CategoryButton> buttons = new HashMap<>();

    CategoriesPanel(Consumer<CharacterCustomizationData.CharmingParts> categorySelectCallback, Lock lock, HDSkin hdSkin) {
        CustomLabel headerLabel = UIS.boldText70(TranslationManager.getTranslationBundle().get("categoriesHeader"), Color.WHITE);

        Table categoriesTable = new Table();
        categoriesTable.defaults().pad(23);

        Array<CharacterCustomizationData.CharmingParts> partsArray = new Array<>(CharacterCustomizationData.CharmingParts.values());
        // ATTACK_FX is skipped below anyway, so this swap only moves BOOTS to ATTACK_FX's place in
        // enum order and changes where boots appear in the grid.
        partsArray.swap(partsArray.indexOf(CharacterCustomizationData.CharmingParts.BOOTS, true), partsArray.indexOf(CharacterCustomizationData.CharmingParts.ATTACK_FX, true));

        int rowCount = 0;
        for (CharacterCustomizationData.CharmingParts parts : partsArray) {
            if(parts == CharacterCustomizationData.CharmingParts.ATTACK_FX)continue;
            if(parts == CharacterCustomizationData.CharmingParts.WEAPON)continue;
            if(parts == CharacterCustomizationData.CharmingParts.FX)continue;
            CategoryButton categoryButton = new CategoryButton(() -> {
                categorySelectCallback.accept(parts);
            }, parts, lock, hdSkin);

            buttons.put(parts, categoryButton);

            // The spacer takes a table cell but is not counted in rowCount, so it pushes BOOTS one
            // column right without ending the row early.
            if(parts == CharacterCustomizationData.CharmingParts.BOOTS){
                categoriesTable.add(new Actor());
            }
            categoriesTable.add(categoryButton);


            rowCount++;
            // Every third button ends the row, so a partial last row is left as it is.
            if (rowCount == 3) {
                categoriesTable.row();
                rowCount = 0;
            }
        }

        this.add(Layouts.container(headerLabel).top());

        this.add(Layouts.container(categoriesTable).padTop(100));
    }

    public void unselectAllCategories(){
        buttons.values().forEach(CategoryButton::unselect);
    }

    public void select(CharacterCustomizationData.CharmingParts category){
        // The category must be one with a button; a skipped category such as WEAPON has no map
        // entry.
        buttons.get(category).select();
    }

}
