/*
 * Builds one selectable card in the set list. The card shows the character wearing the set's parts
 * above a shadow, the set's completion percentage in the corner, and a yellow overlay that is
 * visible only while the card is selected. A transparent group on top of the stack takes the
 * touches. Through a lock-guarded listener, each touch toggles selection and runs the onSelected
 * or onUnselected callback. The owning panel can call select or unselect with notify set to false
 * to change only the visuals. Unlock observers registered on every part refresh the percentage
 * text.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.customization.armory.AccessoriesPane;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;

/**
 * Represents a single view in the set tab
 */
class SetView extends Stack {
    private final CharacterSet set;
    /**
     * Decides whether the next touch selects or unselects. It is kept in step with the overlay
     * alpha by select and unselect.
     */
    private boolean selected = false;
    private final Runnable onSelected;
    private final Runnable onUnselected;
    private final CustomLabel percentLabel;
    private final TextureActor yellowOverlay;

    SetView(CharacterSet set, SkinsManager skinsManager, Runnable onSelected, Runnable onUnselected, Skin skin, HDSkin hdSkin, Lock lock) {
        // childrenOnly stops the stack itself from being hit. Touches reach only its children, in
        // practice the top-level group.
        setTouchable(Touchable.childrenOnly);
        this.set = set;
        this.onSelected = onSelected;
        this.onUnselected = onUnselected;

        Group group = new Group();
        // The group is an empty 613x260 hit area. It is added last, so it sits above everything
        // else in the stack and receives the touch that toggles selection.
        group.setSize(613, 260);

        Container<?> view = createView(set, skinsManager, skin);

        TextureActor shadow = Layouts.actor(hdSkin, "Hd/UI/Common/charming_shadow");

        Stack bb = new Stack(
                Layouts.container(shadow).bottom(),
                Layouts.container(view).padBottom(30f)
        );

        percentLabel = UIS.semiBoldText40(set.percentCompleted() + "%", Color.WHITE);


        yellowOverlay = Layouts.actor(hdSkin, "Hd/UI/Editor/white_pixel").color(HyperCasualStyle.YELLOW_TEXT_COLOR);
        // The overlay is sized to the hit area so that it highlights the whole card.
        Layouts.copySize(yellowOverlay, group);
        addActor(Layouts.container(yellowOverlay));

        addActor(Layouts.container(bb).padBottom(20f));
        addActor(Layouts.container(percentLabel).right().bottom().padRight(35).padBottom(20f));
        addActor(group);

        if (set.percentCompleted() < 100) {
            unComplete();
        } else {
            complete();
        }

        // Every part of the set reports unlocks here, so unlocking any single part recomputes the
        // percentage without rebuilding the card.
        set.getParts().values().forEach(v -> skinsManager.registerPartUnlockObserver(v, this::updateCompletion));

        // The listener is bound to the shared lock and flips the state according to the current
        // selected flag.
        Layouts.addStrictLockTouchdownListener(group, lock, () -> {
            if (selected) {
                unselect(true);
            } else {
                select(true);
            }
        });

        // The card starts unselected without firing onUnselected: overlay hidden, label white at
        // half alpha.
        unselect(false);
    }

    /**
     * The callback runs before the flag and visuals change, so it still observes the previous
     * state.
     */
    void select(boolean notify) {
        if (notify) {
            onSelected.run();
        }
        this.selected = true;
        yellowOverlay.setAlpha(1);
        percentLabel.setColor(ArmoryConstants.LIGHT_BEIGE);
        percentLabel.alpha(1);
    }

    void unselect(boolean notify) {
        if (notify) {
            onUnselected.run();
        }
        this.selected = false;
        yellowOverlay.setAlpha(0);
        percentLabel.setColor(Color.WHITE);
        percentLabel.alpha(.5f);
    }

    /**
     * The label text is refreshed on every unlock. complete() is reached only once completion
     * reaches 100 or more.
     */
    private void updateCompletion() {
        int completion = set.percentCompleted();
        percentLabel.setText(completion + "%");
        if (completion < 100)
            return;

        complete();
    }

    void complete() {
    }

    void unComplete() {
    }

    /**
     * The character is drawn at 4.5 times its size. The container uses the scaled size: width ×
     * 4.5 × 2 and height × 4.5 × 0.75. It also applies a bottom pad of the unscaled height and a
     * negative right pad of 3.3 times the scaled width. For an actor 100 wide this gives a
     * container 900 wide and a right pad of -1485.
     */
    private static Container<PlayerViewActor> createView(CharacterSet set, SkinsManager skinsManager, Skin skin) {
        PlayerViewActor playerViewActor = AccessoriesPane.createCharmingActorWithAccessories(skin, skinsManager,
                set.getParts().values().toArray(
                        new BaseCustomizationElement[0]
                ));
        playerViewActor.setTouchable(Touchable.disabled);
        playerViewActor.setScale(4.5f);
        return Layouts.container(playerViewActor)
                .width(playerViewActor.getWidth() * playerViewActor.getScaleX() * 2f)
                .height(playerViewActor.getHeight() * playerViewActor.getScaleX() * .75f)
                .padBottom(playerViewActor.getHeight())
                .padRight(-playerViewActor.getWidth() * playerViewActor.getScaleX() * 3.3f);
    }
}
