/*
 * Shows what the ongoing unlock rewards, chosen from services at construction. If there is no
 * ongoing set, it shows a gem image with an "X<count>" label. Otherwise it shows the set's preview
 * actor built with a factor of 6. completedAnimation starts an endless attack loop on that preview
 * in the set case and reaches the caller's barrier at once.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.customization.set_unlock.SetUnlockManager;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class SkinView extends BaseGroup {
    private final Actor setActor;
    /**
     * Records which branch the constructor took, so completedAnimation casts setActor only in the
     * set case.
     */
    private final boolean isGems;

    SkinView() {
        Skin skin = ServiceProvider.get(Skin.class);
        SetUnlockManager setUnlockManager = ServiceProvider.get(SetUnlockManager.class);
        SkinsManager skinsManager = ServiceProvider.get(SkinsManager.class);

        CharacterSet ongoingSet = setUnlockManager.getOngoingSet();
        if (ongoingSet == null) {
            isGems = true;
            int totalGems = setUnlockManager.getOngoingGems();

            setActor = Layouts.actor(UIS.hdSkin(), "Hd/UI/Shop/shop_img_gem_03");
            ShadowLabel gemsLabel = UIS.shadow(UIS.boldText70('X' + String.valueOf(totalGems), HyperCasualStyle.LIGHT_BLUE_TEXT_COLOR),
                    HyperCasualStyle.DARK_BLUE_TEXT_COLOR);
            VerticalGroup g = Layouts.verticalGroup(10,
                    Layouts.container(setActor).padBottom(-40).padRight(-30f),
                    gemsLabel);
            // The group is laid out before its size is read, so setSize gets measured values.
            g.layout();

            addActor(g);
            setSize(g.getWidth(), g.getHeight());
        } else {
            isGems = false;
            setActor = UIS.createSetActor(skinsManager, ongoingSet, skin, 6f);
            addActor(Layouts.container(setActor)
                    .padRight(-600)
                    .padTop(-250));
            // The view's size is six times the set actor's width and height.
            setSize(setActor.getWidth() * 6f, setActor.getHeight() * 6f);
        }
    }

    void completedAnimation(CompletionBarrierAction lockEnd) {
        // The cast relies on the set actor being a PlayerViewActor; the gem image is excluded by
        // isGems.
        if (!isGems)
            queueAttacks(((PlayerViewActor) setActor), 0f, 1f);
        // The barrier is hit right away, so the attack loop plays on without being waited for.
        lockEnd.hit();
    }

    /**
     * The final run action re-queues the sequence, so attacks repeat until the actor's actions are
     * cleared. With minTime 0 and maxTime 1, each cycle is about 0.32 s of animation plus a random
     * 0 to 1 s pause.
     */
    public static void queueAttacks(final PlayerViewActor playerViewActor, final float minTime, final float maxTime) {
        playerViewActor.addAction(Actions.sequence(
                createAttackAction(playerViewActor),
                Actions.delay(MathUtils.random(minTime, maxTime)),
                Actions.run(() -> queueAttacks(playerViewActor, minTime, maxTime))
        ));
    }

    public static Action createAttackAction(final PlayerViewActor playerViewActor) {
        // The actor attacks for 0.3 s, returns to idle for 0.02 s, then goes to IDLE.
        return Actions.sequence(
                Actions.run(() -> playerViewActor.changeAnimation(Player.State.ATTACKING)),
                Actions.delay(0.3f),
                Actions.run(() -> playerViewActor.changeAnimation(Player.State.RETURNING_TO_IDLE)),
                Actions.delay(0.02f),
                Actions.run(() -> playerViewActor.changeAnimation(Player.State.IDLE))
        );
    }
}
