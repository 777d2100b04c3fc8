/*
 * Builds the scrolling list of character sets. The sets are grouped into NORMAL, RARE, EPIC and
 * LEGENDARY sections, each introduced by a divider header, and each set is shown as a SetView
 * card. A map from set to card lets the panel unselect every card or scroll to one card and
 * highlight it. displaySetsProgressively first jumps to the bottom of the list, then animates back
 * to the top once the given barrier action releases. Selection events from the cards are forwarded
 * to the supplied consumer and runnable.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.ResolutionConfiguration;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScrollAction;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

public class SetsPanel extends Stack {
    private final ScrollPane scrollPane;
    private final VerticalGroup setsGroup;
    /**
     * Filled by fillSetsOfRarity. Both unselectAllSets and focusAction rely on it to find a card
     * from its set.
     */
    private final Map<CharacterSet, SetView> setsViews = new HashMap<>();

    public SetsPanel(Array<CharacterSet> sets,
                     SkinsManager skinsManager,
                     Lock lock,
                     Consumer<CharacterSet> onSetSelected,
                     Runnable unselectAction,
                     Skin skin,
                     HDSkin hdSkin) {
        // Bucketing first makes the sections appear in rarity order whatever the order of the
        // input. Within a rarity, the input order is kept.
        Array<CharacterSet> normal = new Array<>();
        Array<CharacterSet> rare = new Array<>();
        Array<CharacterSet> epic = new Array<>();
        Array<CharacterSet> legendary = new Array<>();

        for (CharacterSet apparelSet : sets) {
            // The switch has no default, so a set whose rarity matches none of the four cases gets
            // no card.
            switch (apparelSet.getRarity()) {
                case NORMAL:
                    normal.add(apparelSet);
                    break;
                case RARE:
                    rare.add(apparelSet);
                    break;
                case EPIC:
                    epic.add(apparelSet);
                    break;
                case LEGENDARY:
                    legendary.add(apparelSet);
                    break;
            }
        }

        // Right padding equal to the notch size keeps the cards clear of the display cutout.
        float notchSize = ServiceProvider.get(ResolutionConfiguration.class).notchSize();
        setsGroup = Layouts.verticalGroup(0)
                .grow()
                .padRight(notchSize);
        // This 20-unit spacer is the group's first child, which displaySetsProgressively uses as
        // its scroll-to-top target.
        setsGroup.addActor(UIS.emptyPaddingBlock(0, 20));
        // A header is added for every rarity, even one with no sets, so the group always has
        // children after construction.
        fillSetsOfRarity(skinsManager, skin, hdSkin, normal, setsGroup, CharacterCustomizationData.SetRarity.NORMAL.displayableName(), onSetSelected, unselectAction, lock, setsViews);
        fillSetsOfRarity(skinsManager, skin, hdSkin, rare, setsGroup, CharacterCustomizationData.SetRarity.RARE.displayableName(), onSetSelected, unselectAction, lock, setsViews);
        fillSetsOfRarity(skinsManager, skin, hdSkin, epic, setsGroup, CharacterCustomizationData.SetRarity.EPIC.displayableName(), onSetSelected, unselectAction, lock, setsViews);
        fillSetsOfRarity(skinsManager, skin, hdSkin, legendary, setsGroup, CharacterCustomizationData.SetRarity.LEGENDARY.displayableName(), onSetSelected, unselectAction, lock, setsViews);

        scrollPane = UIS.scrollPaneWithBar(setsGroup, 10);
        addActor(scrollPane);
    }

    private static void fillSetsOfRarity(SkinsManager skinsManager,
                                         Skin skin,
                                         HDSkin hdSkin,
                                         Array<CharacterSet> sets,
                                         VerticalGroup setsGroup,
                                         String title,
                                         Consumer<CharacterSet> onSetSelected,
                                         Runnable unselectAction, Lock lock,
                                         Map<CharacterSet, SetView> views) {
        // The header row is a faded line that grows to fill the width, then a mirrored divider,
        // then the rarity title.
        CustomLabel label = UIS.boldText50(title, Color.WHITE).alpha(.77f);
        TextureActor line = Layouts.actor(hdSkin, "Hd/UI/Editor/white_pixel").setAlpha(.35f);
        TextureActor diamond = Layouts.actor(hdSkin, "Hd/UI/Common/divider").setAlpha(.35f);
        // A negative x scale flips the divider image horizontally.
        diamond.setScale(-1, 1);
        line.setHeight(3);

        Table section = new Table().padRight(26).padBottom(15).padLeft(100);
        section.add(Layouts.container(line).fill()).growX();
        section.add(diamond).padRight(20);
        section.add(label);

        setsGroup.addActor(section);

        for (CharacterSet set : sets) {
            // Each card's select callback captures its own set. The unselect runnable is shared by
            // all cards.
            SetView setView = new SetView(set, skinsManager, () -> onSetSelected.accept(set), unselectAction, skin, hdSkin, lock);
            setsGroup.addActor(setView);
            // If two equal sets are passed, the later card replaces the earlier one in the map,
            // and only the later card can then be focused.
            views.put(set, setView);
        }
    }

    /**
     * Unselects all sets
     */
    public void unselectAllSets() {
        // notify is false, so clearing the highlights fires no selection callbacks.
        setsViews.values().forEach(v -> v.unselect(false));
    }

    /**
     * Shows all the sets showcasing them when the barrier lock action is done
     */
    public void displaySetsProgressively(CompletionBarrierAction barrierAction) {
        // The last child is either the final LEGENDARY card or, if that section is empty, its
        // header. The group is never empty, so both indices are valid.
        Actor lastChild = setsGroup.getChildren().get(setsGroup.getChildren().size - 1);
        Actor firstChild = setsGroup.getChildren().get(0);
        scrollPane.scrollTo(lastChild.getX(), lastChild.getY(), lastChild.getWidth(), lastChild.getHeight());
        // Applying the visual scroll immediately shows the bottom at once, instead of animating
        // toward it.
        scrollPane.updateVisualScroll();

        // The scroll back to the top starts only after the barrier's lock action finishes.
        // ScrollAction then animates the pane to that target.
        scrollPane.addAction(Actions.sequence(
                barrierAction.lock(),
                Actions.run(() -> scrollPane.scrollTo(firstChild.getX(), firstChild.getY(), firstChild.getWidth(), firstChild.getHeight())),
                new ScrollAction(scrollPane)
        ));

    }

    /**
     * Scrolls to a set with an animation
     */
    public void focusAction(CharacterSet focusedSet, Runnable onScroll) {
        SetView view = setsViews.get(focusedSet);
        // focusedSet must be one of the sets the panel was built with, or view is null. The card
        // is centred vertically only.
        scrollPane.scrollTo(view.getX(), view.getY(), view.getWidth(), view.getHeight(), false, true);
        scrollPane.addAction(Actions.sequence(
                new ScrollAction(scrollPane),
                Actions.run(() -> {
                    onScroll.run();
                    // select(false) highlights the card without running its onSelected callback.
                    // The highlight happens after the scroll animation and onScroll.
                    view.select(false);
                })
        ));
    }
}
