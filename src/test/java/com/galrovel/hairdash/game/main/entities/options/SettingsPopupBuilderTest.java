/*
 * Exercises the settings popup opened from the home's top-bar gear. One test switches music,
 * sounds and notifications off and checks the pause save. One taps the first social link twice to
 * earn 50 gems once. One picks another language, which must be stored, load that language's font
 * resources and replace the home screen. openSettings waits for the home, taps the gear
 * container's actor and returns the last popup on the HD stage, and close taps a popup's
 * crossActor. Each test undoes its changes before it ends.
 */
package com.galrovel.hairdash.game.main.entities.options;

import static com.galrovel.hairdash.GameBoot.all;
import static com.galrovel.hairdash.GameBoot.deleteSave;
import static com.galrovel.hairdash.GameBoot.first;
import static com.galrovel.hairdash.GameBoot.saveFile;
import static com.galrovel.hairdash.game.main.entities.home.StageActors.root;
import static com.galrovel.hairdash.game.main.entities.home.StageActors.settle;
import static com.galrovel.hairdash.game.main.entities.home.StageActors.tap;
import static com.galrovel.hairdash.game.main.entities.saves.DesktopGameServices.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.startsWith;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.MainScreen;
import com.galrovel.hairdash.game.main.entities.TimersFactory;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PlayerMetadata;
import com.galrovel.hairdash.game.main.entities.home.CurrencyButtonController;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.social.SocialOnboardingManager;
import com.galrovel.hairdash.game.main.entities.timers.Timer;
import com.galrovel.hairdash.ui.CheckBoxSwitch;
import com.galrovel.hairdash.utilities.Encryptor;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.constants.LocalizedFontConstants.LocalizationLanguage;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CurrencyTopBarResizable;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.Test;

public class SettingsPopupBuilderTest {

    /** Taps the home's gear, once the home has settled, and returns the settings popup. */
    private static PopupResizable openSettings() {
        settle(4);
        // field reads the top bar's private rightButtonContainer, and its actor is the gear that
        // is tapped.
        Container<?> gear = field(first(root(HDUIStage.class), CurrencyTopBarResizable.class), "rightButtonContainer");
        tap(gear.getActor());
        // peek returns the last PopupResizable found on the HD stage.
        return all(root(HDUIStage.class), PopupResizable.class).peek();
    }

    private static void close(PopupResizable settings) {
        tap(field(settings, "crossActor"));
    }

    @Test
    public void switchesTurnMusicSoundsAndNotificationsOffAndThePauseSaveKeepsThem() {
        MyGame game = GameBoot.start();
        PlayerMetadata metadata = ServiceProvider.get(PlayerMetadata.class);
        // The game's own logger is kept so that the finally block can put it back.
        ApplicationLogger logger = Gdx.app.getApplicationLogger();
        // The mock logger records every log call made while it is installed.
        ApplicationLogger notifications = mock(ApplicationLogger.class);
        PopupResizable settings = openSettings();
        // The method reference reads the metadata's current setting each time the timer calls it,
        // so the switches affect the timer without rebuilding it.
        Timer timer = TimersFactory.createTimer(60000, Utility.nullRunnable(), "options", metadata::isNotificationsEnabled);
        try {
            // Left with notifications on, the timer schedules its notification; left again with
            // them switched off, it does not (the desktop scheduler logs what it schedules).
            Gdx.app.setApplicationLogger(notifications);
            // The first pause happens with notifications still on. The resume lets the test keep
            // using the popup.
            game.pause();
            game.resume();
            // Every CheckBoxSwitch in the popup is tapped once, and the next assertion expects all
            // three settings to be off after that.
            for (CheckBoxSwitch toggle : all(settings, CheckBoxSwitch.class)) {
                tap(toggle);
            }
            assertFalse(metadata.isMusicEnabled() || metadata.isSfxEnabled() || metadata.isNotificationsEnabled());
            game.pause();
            // verify defaults to exactly one call, so the second pause, with notifications off,
            // must not log the notification again.
            verify(notifications).log(eq("Notification"), startsWith("options in "));

            // The save file is decrypted and parsed, and the profile's data entry keyed "3" holds
            // the three flags checked below.
            JsonValue saved = new JsonReader().parse(Encryptor.getInstance().decrypt(saveFile().readString()))
                    .get("profile").get("data").get("3");
            assertFalse(saved.getBoolean("musicEnabled") || saved.getBoolean("sfxEnabled") || saved.getBoolean("notificationsEnabled"));
        } finally {
            // The logger is restored first, then the game resumes, the timer stops and the save
            // file is deleted. Tapping each switch again flips the settings back before the popup
            // closes.
            Gdx.app.setApplicationLogger(logger);
            game.resume();
            timer.stop();
            deleteSave();
            for (CheckBoxSwitch toggle : all(settings, CheckBoxSwitch.class)) {
                tap(toggle);
            }
            close(settings);
        }
    }

    @Test
    public void aSocialLinkGivesFiftyGemsShownInTheTopBarOnlyOnTheFirstVisit() {
        GameBoot.start();
        PlayerStats stats = ServiceProvider.get(PlayerStats.class);
        SocialOnboardingManager social = ServiceProvider.get(SocialOnboardingManager.class);
        int gems = stats.getGolds();
        PopupResizable settings = openSettings();
        // The first CustomButton in the popup is taken as the Twitter link.
        CustomButton twitter = all(settings, CustomButton.class).first();
        // The link is tapped twice, yet the gem count must rise by 50 only once.
        tap(twitter);
        tap(twitter);
        // Three seconds of frames let the reward reach both the stats and the top bar.
        settle(3);
        assertEquals(gems + 50, stats.getGolds());
        assertTrue(social.isVisitedTwitter());
        CurrencyTopBarResizable topBar = first(root(HDUIStage.class), CurrencyTopBarResizable.class);
        // The top bar's CurrencyButtonController shows the new total as a string, for example gems
        // 120 shows as "170".
        assertEquals(String.valueOf(gems + 50), topBar.getComponent(CurrencyButtonController.class).getValue());

        close(settings);
        // Clearing the visited flag and restoring the gem count puts the game back to where the
        // test started.
        social.setVisitedTwitter(false);
        stats.setGolds(gems);
    }

    /**
     * first returns a raw SelectBox here, which makes setSelected an unchecked call.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void aChosenLanguageIsKeptAndRestartsTheHomeWithItsFontsAndTexts() {
        MyGame game = GameBoot.start();
        PlayerMetadata metadata = ServiceProvider.get(PlayerMetadata.class);
        LocalizationLanguage before = metadata.currentLanguage();
        // The target is German, or English when German is already current, so it always differs
        // from the current language.
        LocalizationLanguage other = before == LocalizationLanguage.GERMAN ? LocalizationLanguage.ENGLISH : LocalizationLanguage.GERMAN;
        // The home screen before the change is kept to prove that a different MainScreen replaces
        // it.
        Screen home = game.getScreen();

        first(openSettings(), SelectBox.class).setSelected(other);
        // Six seconds of frames cover the language change and the home's restart.
        settle(6);
        assertEquals(other, metadata.currentLanguage());
        assertEquals(other.getLocale(), TranslationManager.getTranslationBundle().getLocale());
        // The font resources are looked up in the asset manager by the language's short name.
        assertTrue(game.getAssetManager().isLoaded("data/font_" + other.getShortname() + "_resources.json"));
        assertTrue(game.getScreen() instanceof MainScreen && game.getScreen() != home);

        first(openSettings(), SelectBox.class).setSelected(before);
        settle(6);
        // setLanguage(null) runs last, after the home is back in the earlier language.
        metadata.setLanguage(null);
    }
}
