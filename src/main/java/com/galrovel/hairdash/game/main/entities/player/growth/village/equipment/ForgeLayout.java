/*
 * Builds the full-screen forge screen. A left area holds the translated forge title and a close
 * cross, and the equipment panel sits on the right, padded by the device notch. The constructor
 * lays everything out, hides the title and cross, and locks a Lock that is shared with the panel
 * and with the cross's close listener. appearScenario must be called afterwards to play the
 * entrance: it takes the barrier that ends the panel's slide-in and gates the title fade, the
 * cross fade and the lock release on it. onRemove passes removal down to the panel.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.equipment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.game.main.ResolutionConfiguration;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.ResizableLayout;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class ForgeLayout extends ResizableLayout {
    private final Lock lock;
    private final ForgeRightPanelView rightPanel;
    private final ShadowLabel forgeLabel;
    private final TextureActor cross;

    ForgeLayout(Runnable closeForge, HDSkin hdSkin) {
        setTouchable(Touchable.childrenOnly);

        lock = new Lock();

        rightPanel = new ForgeRightPanelView(lock, hdSkin);

        forgeLabel = UIS.shadow(
                UIS.boldText70(
                        TranslationManager.getTranslationBundle().get("forgeButton"),
                        Color.WHITE
                )
        );
        cross = Layouts.actor(hdSkin, "Hd/UI/Icons/round_cross").setAlpha(0.5f);

        Layouts.addStrictLockTouchdownListener(cross, lock, closeForge);

        layoutActors();
        prepareAnimations();

        // Locked last so nothing can be tapped while the screen is still hidden; only the action
        // queued in appearScenario unlocks it.
        lock.lock();
    }

    void appearScenario() {
        final CompletionBarrierAction showLatch = rightPanel.showAction();

        forgeLabel.addAction(Actions.sequence(
                showLatch.lock(),
                Actions.alpha(0f),
                Actions.visible(true),
                ActionBuilders.slide(forgeLabel, 0, -50)
        ));

        cross.addAction(Actions.sequence(
                showLatch.lock(),
                Actions.alpha(0f),
                Actions.visible(true),
                ActionBuilders.slide(cross, 50, 0)
        ));

        // Queued on this layout itself so the unlock waits on the same barrier as the fades,
        // keeping taps blocked until the panel's slide-in completes.
        addAction(Actions.sequence(
                showLatch.lock(),
                Actions.run(lock::unlock)
        ));
    }

    private void layoutActors() {
        final float notchSize = ServiceProvider.get(ResolutionConfiguration.class).notchSize();
        final Stack leftPanel = new Stack();

        leftPanel.add(Layouts.container(forgeLabel).bottom().padBottom(50f));
        leftPanel.add(Layouts.container(cross).top().left().padLeft(25f).padTop(25f));

        final Table table = new Table();
        table.add(leftPanel).grow();
        table.add(Layouts.container(rightPanel.padRight(notchSize)).fillY()).fillY();

        setFillParent(true);
        stack(table).grow();
        // Forces layout now so the panel rows already have positions when showAction scrolls to
        // the latest unlocked one.
        validate();
    }

    private void prepareAnimations() {
        rightPanel.prepareAnimations();

        forgeLabel.setVisible(false);
        cross.setVisible(false);
    }

    public void onRemove() {
        rightPanel.onRemove();
    }
}
