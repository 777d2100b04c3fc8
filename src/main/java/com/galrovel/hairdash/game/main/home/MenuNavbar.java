/*
 * Builds the home navbar: five tabs, in the order Shop, Profile, Adventure, Horde and Armory, over
 * a brown background with a darker line along its top. Each tab's supplier creates its screen
 * actor, passes it to switchThisResizableForTop and returns it to MenuNavbarTabs, which gets the
 * button, the supplier and one Lock shared by all tabs. Mutable listener holders are filled only
 * after the tabs exist, so screens created later can refocus a tab or start the horde unlock
 * animation. onShow refocuses the tab saved in ControllerMessages and, after a world level,
 * rebuilds the adventure screen with its game-over messages.
 */
package com.galrovel.hairdash.game.main.home;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.ArmoryButton;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.daily_missions.DailyMissionsManager;
import com.galrovel.hairdash.game.main.daily_missions.Mission;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_modes.ControllerMessages;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.HordeButtonController;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.HuntingBoardManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldGameOverMessage;
import com.galrovel.hairdash.game.main.entities.new_shop.ShopResizable;
import com.galrovel.hairdash.game.main.entities.player.profile.ProfileScreenResizable;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.BiFunction;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Mutables;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CurrencyTopBarResizable;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.Iterator;

public class MenuNavbar extends NonOpaqueResizable {

    /**
     * Keeps the tabs in the order they were added. The fixed indices 0 to 4 used here and by
     * ControllerMessages.lastTab() depend on that order.
     */
    private final Array<MenuNavbarTabButton> tabButtons;
    private final MenuNavbarTabs tabs;
    /**
     * Builds the adventure screen from a world game-over message and a hunting board message; only
     * onShow calls it.
     */
    private final BiFunction<WorldGameOverMessage, HuntingBoardManager.HuntingBoardMessage, Actor> worldResizableMessageSupplier;

    public MenuNavbar(ProfileManager profileManager, MainStage mainStage, Consumer<Layer.Resizable> switchThisResizableForTop,
                      CurrencyTopBarResizable topBar) {
        super();
        setTouchable(Touchable.childrenOnly);
        // One Lock per navbar is shared by every tab, screen and listener below; the level-played
        // listener releases it after the horde unlock.
        Lock lock = new Lock();
        HDSkin hdSkin = ServiceProvider.get(HDSkin.class);

        // These holders are filled near the end of the constructor, after tabButtons has all five
        // entries, so their listeners can index into it safely.
        Mutables.MutableRunnable profileScreenUnlockListeners = new Mutables.MutableRunnable();
        Mutables.MutableRunnable shopScreenUnlockListeners = new Mutables.MutableRunnable();
        Mutables.MutableConsumer<Runnable> onWorldSelectionUnlockListeners = new Mutables.MutableConsumer<>();
        Mutables.MutableRunnable onWorldLevelPlayedListener = new Mutables.MutableRunnable();
        tabButtons = new Array<>();
        tabs = new MenuNavbarTabs();

        Supplier<? extends Actor> armory = ArmoryButton.createArmorySupplier(profileManager, mainStage, lock);
        // Uses nullRunnable as the hide step, so starting a world from the navbar does not hide
        // the navbar, unlike the launcher in MainMenuButtons.
        BiConsumer<Integer, Boolean> worldStartingListener = MainMenuButtons.createLaunchWorldConsumer(profileManager, mainStage, Utility.nullRunnable());
        Supplier<? extends Actor> worldsSelectionContainer =
                WorldsButtonController.createWorldSelectionSupplier(profileManager, lock, worldStartingListener);
        worldResizableMessageSupplier =
                (worldGameOverMessage, huntingBoardMessage) -> createWorldSelectionActor(profileManager, lock, worldStartingListener,
                        onWorldSelectionUnlockListeners, onWorldLevelPlayedListener, switchThisResizableForTop,
                        worldGameOverMessage, huntingBoardMessage);
        // The profile and shop suppliers build a new screen on every call.
        Supplier<Actor> profileScreen = () -> ProfileScreenResizable.create(topBar, profileScreenUnlockListeners, lock);
        Supplier<? extends Actor> hordeScreen = HordeButtonController.createHordeButtonListener(mainStage, lock);
        Supplier<Actor> shopScreen =
                () -> new ShopResizable(profileManager.getPlayerStats(), 1, lock, shopScreenUnlockListeners);

        // The background is 190 units high, like MainMenuButtons, with a 9-unit line stacked along
        // its top edge.
        Container background = Layouts.container(Layouts.whiteSquare(hdSkin, UIS.BACKGROUND_BROWN_COLOR)).fillX().height(
                190);
        Container line = Layouts.container(Layouts.whiteSquare(hdSkin, ColorUtils.genColor("#5D5647"))).fillX().height(
                9);
        Stack navbarBackground = new Stack(background, Layouts.container(line).fillX().top());

        // Every tab supplier casts its actor to Layer.Resizable before passing it to
        // switchThisResizableForTop, so each screen must implement that interface or a
        // ClassCastException is thrown.
        createTabButton(lock, tabButtons, tabs,
                new MenuNavbarTabButton("Shop", "Hd/UI/Icons/menu_shop", hdSkin, () -> false, false),
                () -> {
                    Actor shopBoardActor = shopScreen.get();
                    switchThisResizableForTop.accept((Layer.Resizable) shopBoardActor);
                    return shopBoardActor;
                });
        createTabButton(lock, tabButtons, tabs,
                new MenuNavbarTabButton("Profile", "Hd/UI/Icons/menu_crown", hdSkin, () -> false, false),
                () -> {
                    Actor profileScreenResizable = profileScreen.get();
                    switchThisResizableForTop.accept((Layer.Resizable) profileScreenResizable);
                    return profileScreenResizable;
                });
        MenuNavbarTabButton worldsTabButton = new MenuNavbarTabButton("Adventure", "Hd/UI/Icons/icon_sword_crossed_no_outline", hdSkin,
                () -> false, false);
        createTabButton(lock, tabButtons, tabs, worldsTabButton, () -> {
            Actor worldsActor = worldsSelectionContainer.get();
            switchThisResizableForTop.accept((Layer.Resizable) worldsActor);
            return worldsActor;
        });
        // Scans the current daily missions and stops at the first incomplete one; an empty list
        // leaves anyIncomplete false.
        Iterator<Mission> missions = ServiceProvider.get(DailyMissionsManager.class).getCurrentMissions().iterator();
        boolean anyIncomplete = false;
        while (missions.hasNext()) {
            if (!missions.next().isCompleted()) {
                anyIncomplete = true;
                break;
            }
        }
        // Copied into an effectively final local so the lambda can capture it. The horde tab's
        // mark therefore shows the missions as they were when the navbar was built, not later
        // completions.
        boolean missionsIncomplete = anyIncomplete;
        // The horde tab starts locked whenever UserExperienceManager.lockInfiniteButton() returns
        // true.
        MenuNavbarTabButton hordeTabButton = new MenuNavbarTabButton("Horde", "Hd/UI/Icons/menu_mission", hdSkin,
                () -> missionsIncomplete, ServiceProvider.get(UserExperienceManager.class).lockInfiniteButton());
        createTabButton(lock, tabButtons, tabs, hordeTabButton, () -> {
            Actor hordeModesActor = hordeScreen.get();
            switchThisResizableForTop.accept((Layer.Resizable) hordeModesActor);
            return hordeModesActor;
        });
        // The armory tab's mark shows while the player has at least 40 gold, checked again every
        // frame.
        createTabButton(lock, tabButtons, tabs,
                new MenuNavbarTabButton("Armory", "Hd/UI/Icons/icon_shield_B", hdSkin,
                        () -> profileManager.getPlayerStats().getGolds() >= 40, false),
                () -> {
                    Actor armoryScreenActor = armory.get();
                    switchThisResizableForTop.accept((Layer.Resizable) armoryScreenActor);
                    return armoryScreenActor;
                });

        // Index 2 is the Adventure tab, focused by default.
        tabs.focusTab(tabButtons.get(2));

        // When the profile or shop screen fires its unlock listener, the navbar refocuses that
        // screen's own tab, index 1 or 0.
        profileScreenUnlockListeners.add(() -> tabs.focusTab(tabButtons.get(1)));
        shopScreenUnlockListeners.add(() -> tabs.focusTab(tabButtons.get(0)));
        onWorldSelectionUnlockListeners.add(Runnable::run);
        // After a world level is played, the horde tab (index 3) is locked at once and its
        // lock-break animation runs. When the animation completes, a 0.5 s delay passes, then the
        // navbar focuses the horde tab and releases the shared lock.
        onWorldLevelPlayedListener.add(() -> {
            MenuNavbarTabButton hordeTab = tabButtons.get(3);
            hordeTab.lock();
            hordeTab.unlockAction(() -> {
                addAction(Actions.sequence(
                        Actions.delay(0.5f),
                        Actions.run(() -> {
                            tabs.focusTab(hordeTab);
                            lock.unlock();
                        })
                ));
            });
        });

        Table root = new Table();
        root.setFillParent(true);
        root.stack(navbarBackground, Layouts.container(tabs).fillX().bottom())
                .grow()
                .bottom();
        addActor(root);
        // The navbar stays hidden while the last world index is below 3; a last world of 2 hides
        // it, a last world of 3 shows it.
        if (profileManager.getWorldManager().getLastWorld() < 3) {
            setVisible(false);
        }
    }

    /**
     * Builds the adventure screen with the given messages and listeners, then switches it to the
     * top layer before returning it to the tab.
     */
    static Actor createWorldSelectionActor(ProfileManager profileManager, Lock lock,
                                           BiConsumer<Integer, Boolean> worldStartingListener,
                                           Mutables.MutableConsumer<Runnable> onWorldSelectionUnlockListeners,
                                           Mutables.MutableRunnable onWorldLevelPlayedListener,
                                           Consumer<Layer.Resizable> switchThisResizableForTop,
                                           WorldGameOverMessage worldGameOverMessage,
                                           HuntingBoardManager.HuntingBoardMessage huntingBoardMessage) {
        Actor worldsActor =
                WorldsButtonController.createWorldSelectionSupplier(profileManager, lock, worldStartingListener,
                   worldGameOverMessage, huntingBoardMessage,
                onWorldSelectionUnlockListeners,
                onWorldLevelPlayedListener).get();
        switchThisResizableForTop.accept((Layer.Resizable) worldsActor);
        return worldsActor;
    }

    /**
     * Adds the button to tabButtons and registers it with tabs in one call, so the two stay in the
     * same order.
     */
    private void createTabButton(Lock lock,
                                 Array<MenuNavbarTabButton> tabButtons,
                                 MenuNavbarTabs tabs,
                                 MenuNavbarTabButton button,
                                 Supplier<Actor> resizableSupplier) {
        tabButtons.add(button);
        tabs.addTab(button, resizableSupplier, lock);
    }

    /**
     * Refocuses the tab at controllerMessages.lastTab(), which must be 0 to 4. Only a
     * WORLD_LEVEL_PLAYED result with both messages present passes a supplier that rebuilds the
     * adventure screen with those messages. Any other case, including a missing message, focuses
     * the tab normally.
     */
    public void onShow(ControllerMessages controllerMessages) {
        WorldGameOverMessage worldGameOverMessage = controllerMessages.worldGameOverMessage();
        HuntingBoardManager.HuntingBoardMessage huntingBoardMessage = controllerMessages.huntingBoardMessage();
        if (controllerMessages.result() == ControllerMessages.Message.WORLD_LEVEL_PLAYED && worldGameOverMessage != null && huntingBoardMessage != null) {
            tabs.focusTab(tabButtons.get(controllerMessages.lastTab()), () -> worldResizableMessageSupplier.apply(worldGameOverMessage, huntingBoardMessage));
        } else {
            tabs.focusTab(tabButtons.get(controllerMessages.lastTab()));
        }
    }
}
