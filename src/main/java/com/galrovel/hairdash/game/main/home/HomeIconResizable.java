/*
 * The home screen's top layer: the title with the daily-gems chest button below it, plus the main
 * menu buttons. Construction takes the parent lock and adds a tutorial layer to the
 * high-resolution stage; show releases the lock. Resizes and shows are passed on to the menu
 * buttons.
 */
package com.galrovel.hairdash.game.main.home;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_modes.ControllerMessages;
import com.galrovel.hairdash.game.main.entities.timed_chest.ChestButton;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import static com.galrovel.hairdash.utilities.scene2d.Layouts.container;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.scaleSize;
import static com.galrovel.hairdash.utilities.services.ServiceProvider.get;

class HomeIconResizable extends NonOpaqueResizable {
    private final MainMenuButtons mainMenuButtons;
    private final Lock parentLock;

    HomeIconResizable(ProfileManager profileManager, Lock parentLock, MainMenuButtons mainMenuButtons) {
        Skin skin = get(Skin.class);
        Actor title = scaleSize(new TextureActor(skin.getRegion("UI/MainMenuUI/title")), 2f);
        // Only children take touches, so empty areas of this layer let touches reach what is
        // underneath.
        this.setTouchable(Touchable.childrenOnly);
        this.parentLock = parentLock;
        this.mainMenuButtons = mainMenuButtons;

        Actor chestButton = new ChestButton(profileManager.getDailyGemsManager(), profileManager, parentLock);
        TutorialResizable tutorialResizable = new TutorialResizable();
        // The tutorial layer is registered as a service so other code can fetch it from the
        // provider.
        ServiceProvider.getINSTANCE().register(tutorialResizable, true);
        addActor(createFloatingIconsTable(title, chestButton));
        addActor(mainMenuButtons);
        // Held until show releases it, which blocks locked UI actions while the screen is being
        // built.
        parentLock.lock();
        get(HighResolutionStage.class).addResizable(tutorialResizable);
    }

    @Override
    public void resize(float width, float height) {
        super.resize(width, height);
        mainMenuButtons.resize(width, height);
    }

    @Override
    public void show() {
        super.show();
        parentLock.unlock();
    }

    /**
     * show runs first so the lock is released before the menu buttons run their own show logic.
     */
    void onShow(ControllerMessages controllerMessages) {
        show();
        mainMenuButtons.onShow();
    }

    static Table createFloatingIconsTable(Actor title, Actor chestButton) {
        Table floatingIconsTable = new Table();
        floatingIconsTable.setFillParent(true);
        floatingIconsTable.top().pad(20f);
        // Title and chest share one cell: the title is pinned to the top, and the chest is pinned
        // to the bottom, 245 units up and shifted 80 units right by the negative pad.
        floatingIconsTable.stack(container(title).top(),
                container(chestButton).bottom().padBottom(245f).padRight(-80f)).grow().padTop(100f);
        return floatingIconsTable;
    }
}
