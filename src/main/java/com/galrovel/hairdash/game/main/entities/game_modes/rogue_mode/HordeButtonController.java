/*
 * Builds the Horde entry button for the home screen: a HomeButton with a bouncing "!" badge pinned
 * to its top-right corner. The constructor may lock the button and hide the badge when the
 * UserExperienceManager asks for it. onShow, called when the screen appears, sets the button's
 * selected state from the horde-focus flag and reveals the badge if any current daily mission is
 * unfinished. The two static factories return either a click Runnable that runs a callback and
 * then starts rogue mode, or a Supplier that builds a HordePreEventResizable whose PLAY action
 * starts rogue mode.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.daily_missions.DailyMissionsManager;
import com.galrovel.hairdash.game.main.daily_missions.Mission;
import com.galrovel.hairdash.game.main.home.HomeButton;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class HordeButtonController extends Stack {
    /**
     * Badge stack; it starts at alpha 0 and is raised to 1 only in onShow.
     */
    private final Stack notification;
    private final HomeButton homeButton;

    public HordeButtonController(Runnable onClick, Lock lock) {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        TextureActor notificationBG = Layouts.actor(skin,"Hd/UI/Common/notification_bg_01");
        CustomLabel notificationText = UIS.boldText50("!", Color.WHITE);
        notification = new Stack(Layouts.container(notificationBG),Layouts.container(notificationText));
        // Endless bob: up 12 units over 0.5s easing out, then down 12 over 0.5s, so each
        // one-second cycle ends where it began.
        notification.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(0, 12, 0.5f, Interpolation.exp5Out),  Actions.moveBy(0, -12, 0.5f, Interpolation.exp5In)
        )));

        homeButton = view(skin,onClick,lock);
        // Negative padding pushes the badge past the button's top-right corner, 30 units out to
        // the right and 20 above.
        homeButton.add(Layouts.container(notification).top().right().padRight(-30).padTop(-20));
        // A locked button also hides the badge through visibility, so a later alpha change in
        // onShow does not make it appear.
        if (ServiceProvider.get(UserExperienceManager.class).lockInfiniteButton()){
            homeButton.lock();
            notification.setVisible(false);
        }
        add(homeButton);
        // childrenOnly keeps the wrapper stack from taking touches itself; only the button and its
        // children receive them.
        setTouchable(Touchable.childrenOnly);
        notification.getColor().a = 0;
    }

    private HomeButton view(HDSkin skin, Runnable onclick,Lock lock) {
        return new HomeButton(Layouts.actor(skin,"Hd/UI/Icons/menu_mission"),
                "Horde",
                lock,
                onclick,
                true);
    }


    /**
     * Only raises the badge alpha; with an empty mission list or all missions completed, the alpha
     * keeps whatever value it had.
     */
    public void onShow(){
        if (ServiceProvider.get(UserExperienceManager.class).focusHordeButton()){
            homeButton.select();
        }else {
            homeButton.unSelect();
        }
        DailyMissionsManager dailyMissionsManager = ServiceProvider.get(DailyMissionsManager.class);

        for (Mission m : dailyMissionsManager.getCurrentMissions()) {
            if (!m.isCompleted()) {
                notification.getColor().a = 1;
                break;
            }
        }
    }

    /**
     * The returned Runnable runs onShow first and then startRogueModeButtonHit, in that order.
     */
    public static Runnable createHordeButtonListener(MainStage mainStage, Runnable onShow, Lock lock) {
        Runnable onClickListener = () -> {
            onShow.run();
            mainStage.startRogueModeButtonHit();
        };

        Runnable longPressListener = () -> {
            HDUIStage uiStage = ServiceProvider.get(HDUIStage.class);
        };

        return onClickListener;
    }

    /**
     * Each get() on the supplier builds a new popup whose start action calls
     * startRogueModeButtonHit.
     */
    public static Supplier<Layer.Resizable> createHordeButtonListener(MainStage mainStage,Lock lock){
        Supplier<Layer.Resizable> onShowListener = () -> new HordePreEventResizable(
                mainStage::startRogueModeButtonHit,
                lock
        );
        return onShowListener;
    }
}
