/*
 * Builds the home screen's bottom bar: a brown panel 190 units high with five buttons stacked over
 * it, in the order shop, profile, adventure, horde and armory. The constructor gives every button
 * or controller the same Lock and passes hideScreen to the adventure and horde launchers, so
 * starting either mode hides the whole bar. onShow forwards to the three buttons kept as fields.
 * The static createLaunchWorldConsumer, which MenuNavbar also uses, starts a world and reports
 * launch analytics.
 */
package com.galrovel.hairdash.game.main.home;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.game.main.ArmoryButton;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.HordeButtonController;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldRank;
import com.galrovel.hairdash.game.main.entities.new_shop.ShopBuilder;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class MainMenuButtons extends NonOpaqueResizable {

    /**
     * Held as fields because onShow must reach them after construction; the shop and profile
     * buttons are not refreshed and stay local to the constructor.
     */
    private final ArmoryButton armoryButton;
    private final HordeButtonController hordeButtonController;
    private final WorldsButtonController adventureButtonController;

    public MainMenuButtons(ProfileManager profileManager, MainStage mainStage, Lock lock) {
        super();
        // childrenOnly lets touches on the bar's empty area pass through to actors below, while
        // the buttons still receive them.
        setTouchable(Touchable.childrenOnly);
        HDSkin hdSkin = ServiceProvider.get(HDSkin.class);
        armoryButton = createArmoryButton(profileManager, mainStage, lock);
        hordeButtonController = createHordeButtonController(mainStage, lock, this::hideScreen);
        // The launch consumer gets this::hideScreen, so a world started from the adventure button
        // hides this bar before the stage switches mode.
        adventureButtonController = createWorldsButtonController(profileManager, lock,
                mainStage, createLaunchWorldConsumer(profileManager, mainStage, this::hideScreen));
        HomeButton shopButton = createShopButton(profileManager, lock, hdSkin);
        HomeButton profileButton = createProfileButton(profileManager, lock, mainStage, hdSkin);
        addActor(createButtons(adventureButtonController.getView(), hordeButtonController, armoryButton,
                shopButton, profileButton, hdSkin));
    }

    /**
     * Refreshes the adventure, horde and armory views each time the home screen is shown.
     */
    public void onShow() {
        adventureButtonController.onShow();
        hordeButtonController.onShow();
        armoryButton.onShow();
    }

    /**
     * Returns a consumer that takes a world index and a tutorial flag. Each call hides the
     * caller's screen, starts either the tutorial or the normal world mode on mainStage and logs
     * the matching launch event. It then reads that world's stored best score and rank to send
     * extra events. The wrapped Runnable is run straight away, so nothing is deferred. The index
     * must be a valid position in getWorlds().
     */
    static public BiConsumer<Integer, Boolean> createLaunchWorldConsumer(ProfileManager profileManager, MainStage mainStage, Runnable hideRunnable) {
        return (lastWorldButtonIndex, isTutorial) -> ((Runnable) () -> {
            hideRunnable.run();
            AnalyticsManager analyticsManager = ServiceProvider.get(AnalyticsManager.class);
            if (isTutorial) {
                mainStage.startTutorialWorldModeButtonHit(lastWorldButtonIndex);
                analyticsManager.onWorldTutorialLaunched(lastWorldButtonIndex);
            } else {
                mainStage.startWorldModeButtonHit(lastWorldButtonIndex);
                analyticsManager.onWorldLaunched(lastWorldButtonIndex);
            }
            WorldManager worldManager = profileManager.getWorldManager();
            int bestScore = worldManager.getWorlds().get(lastWorldButtonIndex).bestScore();
            WorldRank rank = worldManager.getWorlds().get(lastWorldButtonIndex).rank();
            boolean hasPreviousRank = rank != WorldRank.NONE;
            boolean isALevel = rank == WorldRank.A_RANK;
            boolean isCurrentWorld = worldManager.getLastWorld() == lastWorldButtonIndex;
            // A best score of exactly 0 sends the first-time event, whatever the rank.
            if (bestScore == 0) {
                analyticsManager.onWorldStartedForTheFirstTime(lastWorldButtonIndex);
            }
            // Example: launching world 4 ranked B while getLastWorld() is 2 gives hasPreviousRank
            // true, isCurrentWorld false and isALevel false, so onWorldRetriedForScore(4, 2)
            // fires. Any rank other than NONE, A or B sends 1 instead. An A rank never counts as a
            // score retry and only sends the retried-for-fun event below.
            if (hasPreviousRank && !isCurrentWorld && !isALevel) {
                analyticsManager.onWorldRetriedForScore(lastWorldButtonIndex, rank == WorldRank.B_RANK ? 2 : 1);
            }
            if (isALevel) {
                analyticsManager.onWorldRetriedForFun(lastWorldButtonIndex);
            }
        }).run();
    }

    private static WorldsButtonController createWorldsButtonController(ProfileManager profileManager, Lock lock,
                                                                      MainStage mainStage, BiConsumer<Integer,
            Boolean> consumer) {

        return new WorldsButtonController(
                WorldsButtonController.createWorldsButtonListener(profileManager, lock,
                        mainStage, consumer), lock);
    }

    private static HordeButtonController createHordeButtonController(MainStage mainStage, Lock lock, Runnable hideScreenRunnable) {
        return new HordeButtonController(HordeButtonController.createHordeButtonListener(mainStage, hideScreenRunnable,
                lock), lock);
    }

    /**
     * The third argument reports whether the player holds at least 40 gold, reading the stats on
     * each call; MenuNavbar uses the same threshold for its armory tab.
     */
    private static ArmoryButton createArmoryButton(ProfileManager profileManager, MainStage mainStage, Lock lock) {
        Consumer buttonListener = ArmoryButton.createLaunchArmoryCode(profileManager, mainStage);
        return new ArmoryButton(buttonListener, lock,
                () -> profileManager.getPlayerStats().getGolds() >= 40);
    }

    /**
     * Cells are added left to right as shop, profile, adventure, horde, armory. Only the adventure
     * button is wrapped in a container, which lifts it 10 units off the bottom.
     */
    private static Table createButtons(Actor adventureButton, HordeButtonController hordeButton, ArmoryButton armoryButton, HomeButton shopButton,
                                       HomeButton profileButton, HDSkin hdSkin) {
        Container panel = Layouts.container(Layouts.whiteSquare(hdSkin, UIS.BACKGROUND_BROWN_COLOR)).fillX().height(190);
        Table buttonContainer = new Table();
        buttonContainer.padLeft(30);
        // Every cell gets 30 units of padding on the left and right, aligns its button to the
        // bottom and grows horizontally, so the five cells share any extra width.
        buttonContainer.defaults().pad(0, 30, 0, 30).bottom().growX();
        buttonContainer.add(shopButton);
        buttonContainer.add(profileButton);
        buttonContainer.add(Layouts.container(adventureButton).padBottom(10));
        buttonContainer.add(hordeButton);
        buttonContainer.add(armoryButton);
        Table panelAndButtons = new Table();
        panelAndButtons.setFillParent(true);
        // The panel and the button row share one growing stack cell at the bottom of a full-parent
        // table, so the row is drawn over the panel, 10 units above its bottom edge.
        panelAndButtons.stack(panel, Layouts.container(buttonContainer).fillX().bottom().padBottom(10))
                .grow().bottom();
        return panelAndButtons;
    }

    private static HomeButton createProfileButton(ProfileManager profileManager, Lock lock, MainStage mainStage, HDSkin hdSkin) {
        Runnable onClickListener = () -> {
        };
        return new HomeButton(Layouts.actor(hdSkin, "Hd/UI/Icons/menu_crown"), "PROFILE", lock, onClickListener,
                false);
    }

    private static HomeButton createShopButton(ProfileManager profileManager, Lock lock, HDSkin hdSkin) {
        return new HomeButton(Layouts.actor(hdSkin, "Hd/UI/Icons/menu_shop"), "SHOP", lock,
                createShopButtonListener(profileManager, lock), false);
    }

    /**
     * Each click logs a manual shop opening, then builds a new shop and shows it on the top layer
     * of HDUIStage, handing lock::unlock to ShopBuilder as a callback.
     */
    private static Runnable createShopButtonListener(ProfileManager profileManager, Lock lock) {
        return () -> {
            ServiceProvider.get(AnalyticsManager.class).onShopOpenedManually();
            ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(
                    ShopBuilder.createShop(profileManager.getPlayerStats(), lock::unlock, 1, Utility.nullConsumer()));
        };
    }

    /**
     * Only sets this group invisible; nothing in this class makes it visible again.
     */
    private void hideScreen() {
        setVisible(false);
    }

}
