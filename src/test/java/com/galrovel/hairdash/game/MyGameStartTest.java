/*
 * Checks that the shared desktop start from GameBoot leaves the game on its MainScreen.
 */
package com.galrovel.hairdash.game;

import static org.junit.Assert.assertTrue;

import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.MainScreen;

import org.junit.Test;

public class MyGameStartTest {

    @Test
    public void desktopStartReachesTheGameScreen() {
        MyGame game = GameBoot.start();
        assertTrue(game.getScreen() instanceof MainScreen);
    }
}
