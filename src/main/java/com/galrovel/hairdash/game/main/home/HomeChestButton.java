/*
 * Builds a tappable chest for the home screen from a Stack that layers a large shadow under a
 * column holding the chest (with its outline drawn beneath it) and a label the caller supplies.
 * Visibility follows a show condition that act() polls every frame, but polling only starts after
 * onShow has been called once. onShow drops the chest in from above and grows its shadow, then
 * fades the label and outline in once the landing hits a shared barrier. The touch handler gives
 * the caller a Runnable that releases the shared lock 0.2 s later. createGemsChest wires the chest
 * to a random cosmetic draw priced at 30.
 */
package com.galrovel.hairdash.game.main.home;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.CosmeticsUtilities;
import com.galrovel.hairdash.game.main.entities.timed_chest.DailyGemsButton;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class HomeChestButton extends Stack {

    /**
     * Set by the first onShow call. Until then act() never shows the chest by itself, so the
     * caller controls when the first landing plays.
     */
    private boolean initialOnShow = false;

    /**
     * True while the chest is displayed. act() uses it to play the landing once each time the
     * condition becomes true, and to hide the chest once when the condition turns false.
     */
    private boolean hasBeenShown = false;
    private final Supplier<Boolean> showCondition;
    private final Actor chestOutline;
    private final Actor shadow;
    private final Stack chestStack;
    private final Actor label;

    HomeChestButton(Consumer<Runnable> changeHandler, Lock localLock, HDSkin skin,
                    float scale, String chest, String chestOutline, Actor label,
                    Supplier<Boolean> showCondition) {
        this.showCondition = showCondition;

        Actor chestActor = Layouts.scaleSize(Layouts.actor(skin, chest), scale);
        this.chestOutline = Layouts.scaleSize(Layouts.actor(skin, chestOutline), scale);
        // The shadow is taken from the Skin registered in ServiceProvider, not from the HDSkin
        // argument, and is scaled by 4 regardless of scale.
        shadow = Layouts.scaleSize(Layouts.actor(ServiceProvider.get(Skin.class), "Entities/Shadows/shadow_big"), 4f);

        // The outline is added first, so it is drawn beneath the chest sprite.
        chestStack = new Stack(this.chestOutline, chestActor);
        this.label = label;

        VerticalGroup labelledChest = Layouts.verticalGroup(10, Layouts.container(chestStack), this.label);

        // The Runnable handed to changeHandler does not unlock right away; it schedules
        // localLock.unlock() 0.2 s later on this actor, so the handler decides when the lock may
        // be released.
        Layouts.addStrictLockTouchdownListener(this, localLock, () -> changeHandler.accept(
                () -> addAction(Actions.delay(0.2f, Actions.run(localLock::unlock)))
        ));

        // Negative padding lets the shadow extend past its container, offsetting it against the
        // chest.
        add(Layouts.container(shadow).padBottom(-80).padRight(-10));
        add(Layouts.container(labelledChest));

        // The chest stays hidden until onShow or act() finds the show condition true.
        setVisible(false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Example: the condition is false at the first onShow and later becomes true, so this
        // branch plays the landing. If the condition turns false again, the chest hides and
        // hasBeenShown resets, so the next true replays the landing.
        if (initialOnShow && !hasBeenShown && showCondition.get()) {
            onShow(CompletionBarrierAction.NULL_BARRIER);
        } else if(hasBeenShown && !showCondition.get()){
            setVisible(false);
            hasBeenShown = false;
        }
    }

    public void onShow(CompletionBarrierAction nextAction) {
        initialOnShow = true;

        // When the condition fails, nextAction is still hit so that anything chained on it is not
        // blocked, and the chest is left as it was.
        if (!showCondition.get()) {
            nextAction.hit();
            return;
        }

        // Clearing actions first stops an earlier landing and the endless outline pulse, so a
        // repeated call restarts the animation instead of stacking a second one.
        chestStack.clearActions();
        chestStack.setRotation(0);

        chestOutline.clearActions();

        // One hit releases this barrier. The landing action receives it, and both the label and
        // outline sequences start with its lock, so they begin only after the landing hits it.
        CompletionBarrierAction showLabel = new CompletionBarrierAction(1);
        setVisible(true);
        hasBeenShown = true;

        label.getColor().a = 0;
        chestOutline.getColor().a = 0;

        shadow.setOrigin(Align.center);
        shadow.setScale(0);

        // Transform must be on for rotation or scaling to apply when the chest is drawn. The
        // centre origin makes it pivot around its middle, and y = 1500 starts it far above its
        // slot.
        chestStack.setTransform(true);
        chestStack.setOrigin(Align.center);
        chestStack.setPosition(0, 1500);

        chestStack.addAction(DailyGemsButton.createChestLandingAction(showLabel, nextAction));

        shadow.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.linear));

        label.addAction(Actions.sequence(
                showLabel.lock(),
                Actions.delay(0.2f),
                Actions.fadeIn(0.5f)));

        // The outline pulses forever, 0.8 s in and 0.8 s out, until the next onShow clears it.
        chestOutline.addAction(Actions.sequence(
                showLabel.lock(),
                Actions.delay(0.2f),
                Actions.forever(Actions.sequence(
                        Actions.fadeIn(0.8f),
                        Actions.fadeOut(0.8f)))));
    }

    static HomeChestButton createGemsChest(ProfileManager profileManager, Lock lock, HDSkin skin,
                                           Consumer<BaseCustomizationElement> customElementObtainer,
                                           Runnable shouldFadeSwitch) {
        // One value feeds both the label text and the show condition. The chest shows only while
        // getGolds() is at least 30: at 29 the next act() hides it, and at 30 it shows.
        int gemsPrice = 30;
        HorizontalGroup labelGroup = Layouts.horizontalGroup(10,
                UIS.shadow(UIS.boldText70(String.valueOf(gemsPrice), Color.WHITE)),
                Layouts.container(Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/outlined_gem"), 0.65f))
                        .padBottom(-5f));

        // Both completion callbacks of the cosmetic draw run changeHandler, which schedules the
        // unlock, and then shouldFadeSwitch; the third callback does nothing.
        return new HomeChestButton(
                changeHandler -> CosmeticsUtilities.triggerRandomCosmeticCode(profileManager,
                        () -> {
                            changeHandler.run();
                            shouldFadeSwitch.run();
                        },
                        () -> {
                            changeHandler.run();
                            shouldFadeSwitch.run();
                        },
                        Utility.nullRunnable(), customElementObtainer, "Home"),
                lock,
                skin,
                0.7f,
                "Hd/UI/Chest/luckybox_silver",
                "Hd/UI/Chest/luckybox_silver_outline",
                labelGroup,
                () -> profileManager.getPlayerStats().getGolds() >= gemsPrice);
    }
}
