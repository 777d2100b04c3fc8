package com.galrovel.hairdash.game.main.entities.saves;

import static org.mockito.Mockito.mock;

import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.GdxTestSupport;
import com.galrovel.hairdash.desktop.DesktopLauncher;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.OnOSOperations;
import com.galrovel.hairdash.game.configuration.GameConfiguration;
import com.galrovel.hairdash.game.main.entities.timers.NotificationsScheduler;
import com.galrovel.hairdash.game.main.entities.timers.TimersManager;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.lang.reflect.Field;

/**
 * For the tests that restart the game or restore timers from the past without touching the game
 * GameBoot shares: a fresh ServiceProvider holding what MyGame registers for saves and timers,
 * taken from a new desktop MyGame (DesktopLauncher.createGame), with a new SaveManager that the
 * game's pause saves through and a mocked notification scheduler. stop() deletes the save file and
 * puts the previous provider back.
 */
public final class DesktopGameServices {
    public static MyGame game;
    public static NotificationsScheduler scheduler;
    private static ServiceProvider previous;

    private DesktopGameServices() {
    }

    public static void start() {
        GdxTestSupport.start();
        previous = ServiceProvider.getINSTANCE();
        game = DesktopLauncher.createGame(new String[0]);
        scheduler = mock(NotificationsScheduler.class);
        ServiceProvider services = ServiceProvider.init();
        services.registerInterface(GameConfiguration.class, field(game, "gameConfiguration"));
        services.registerInterface(AnalyticsManager.class, field(game, "analyticsManager"));
        services.registerInterface(TimersManager.class, field(game, "timersManager"));
        services.registerInterface(OnOSOperations.class, field(game, "onOSOperations"));
        services.registerInterface(NotificationsScheduler.class, scheduler);
        GameBoot.deleteSave();
        nextStart();
    }

    /**
     * A new SaveManager, as the next start of the game builds it; the game's pause saves through it.
     */
    public static SaveManager nextStart() {
        SaveManager saveManager = new SaveManager();
        ServiceProvider.getINSTANCE().registerInterface(SaveManager.class, saveManager, true);
        set(game, MyGame.class, "saveManager", saveManager);
        set(game, MyGame.class, "assetsLoaded", true);
        return saveManager;
    }

    public static void stop() {
        GameBoot.deleteSave();
        set(null, ServiceProvider.class, "INSTANCE", previous);
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object owner, Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
