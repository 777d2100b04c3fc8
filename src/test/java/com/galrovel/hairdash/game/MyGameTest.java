/*
 * Both tests use a desktop-built MyGame on which create is never called. A pause at that point
 * must write no save file. A screen whose render throws must make render throw on desktop, while
 * on Android the same failure logs a toast text starting with Sorry and exits the app.
 */
package com.galrovel.hairdash.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.startsWith;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.GdxTestSupport;
import com.galrovel.hairdash.desktop.DesktopLauncher;

import org.junit.Test;

/**
 * MyGame's own rules, on a desktop-built MyGame that has not been created (the crash guard, the pause).
 */
public class MyGameTest {

    @Test
    public void aPauseBeforeTheLoadingFrameSavesNothing() {
        GdxTestSupport.start();
        // Deleting the file first shows that its absence afterwards comes from the pause writing
        // nothing.
        GameBoot.deleteSave();
        DesktopLauncher.createGame(new String[0]).pause();
        assertFalse(GameBoot.saveFile().exists());
    }

    @Test
    public void aFailingFrameStopsTheDesktopRunAndElsewhereEndsTheAppWithAToast() {
        GdxTestSupport.start();
        MyGame game = DesktopLauncher.createGame(new String[0]);
        game.setScreen(new ScreenAdapter() {
            @Override
            public void render(float delta) {
                throw new IllegalStateException("broken frame");
            }
        });
        assertThrows(RuntimeException.class, game::render);

        Application desktop = Gdx.app;
        // A mocked app reporting Android takes the non-desktop branch and records log and exit
        // instead of ending the run. The real app comes back in finally.
        Gdx.app = mock(Application.class);
        when(Gdx.app.getType()).thenReturn(Application.ApplicationType.Android);
        try {
            game.render();
            verify(Gdx.app).log(eq("Toast"), startsWith("Sorry"));
            verify(Gdx.app).exit();
        } finally {
            Gdx.app = desktop;
        }
    }
}
