/*
 * Builds the settings popup through one static entry point, create, which asks private helpers for
 * each part and lays the results into a two-column table inside a PopupResizable. The parts are a
 * version label, a sign-in panel, music, sound and notification switches, three social buttons and
 * a language selector. One Lock is created per popup and handed to the sign-in button, the social
 * buttons and the close button; the button callbacks here call unlock once their work is done.
 * Each social button grants gems only on its first use, which SocialOnboardingManager tracks, and
 * animates tokens toward the top bar counter. Picking a language shows an overlay, then reloads
 * fonts and strings and restarts through the caller's callback.
 */
package com.galrovel.hairdash.game.main.entities.options;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.audio_controllers.lords.CombatMusicAudioController;
import com.galrovel.hairdash.game.main.entities.game_over.menu.InAppPurchasesManager;
import com.galrovel.hairdash.game.main.entities.game_over.menu.LanguageChangeResizable;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PlayerMetadata;
import com.galrovel.hairdash.game.main.entities.home.CurrencyButtonController;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.social.SocialOnboardingManager;
import com.galrovel.hairdash.ui.CheckBoxSwitch;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.constants.LocalizedFontConstants;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CurrencyTopBarResizable;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;
import com.galrovel.hairdash.utilities.social.SocialServices;

import static com.galrovel.hairdash.utilities.constants.Constants.FULL_VERSION_AND_PLATFORM;
import static com.galrovel.hairdash.utilities.manager.TranslationManager.getTranslationBundle;
import static com.galrovel.hairdash.utilities.scene2d.UIS.BLUE_BUTTON_LABEL_COLOR;
import static com.galrovel.hairdash.utilities.scene2d.UIS.BROWN_BUTTON_LABEL_COLOR;
import static com.galrovel.hairdash.utilities.scene2d.UIS.GREYED_OUT_LABEL_COLOR;
import static com.galrovel.hairdash.utilities.scene2d.UIS.boldText70;
import static com.galrovel.hairdash.utilities.scene2d.UIS.regularText30;
import static com.galrovel.hairdash.utilities.scene2d.UIS.semiBoldText40;
import static com.galrovel.hairdash.utilities.scene2d.UIS.semiBoldText60;

/**
 * A utility class that builds the settings popup.
 */
public final class SettingsPopupBuilder {

    /**
     * Throwing here means that even a reflective call cannot make an instance, so the class is
     * used only through create.
     */
    private SettingsPopupBuilder() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * onClose runs after the popup has removed itself. topBar supplies the currency counter that
     * the gem animations target. restartOnLanguageChange and languageLoader go to the language
     * selector unchanged.
     */
    public static PopupResizable create(CurrencyTopBarResizable topBar, PlayerMetadata playerMetadata, PlayerStats playerStats,
                                        Runnable onClose, Runnable restartOnLanguageChange, Consumer<LocalizedFontConstants.LocalizationLanguage> languageLoader) {

        // This one lock is shared by the sign-in button, the three social buttons and the close
        // button, so they all use the same instance.
        Lock lock = new Lock();
        HDSkin hd = ServiceProvider.get(HDSkin.class);
        SocialOnboardingManager socialOnboardingManager = ServiceProvider.get(SocialOnboardingManager.class);

        PopupResizable popup = new PopupResizable();

        CustomLabel versionLabel = regularText30(FULL_VERSION_AND_PLATFORM, GREYED_OUT_LABEL_COLOR);

        Stack googleLoginButton = createGoogleLoginButton(lock);

        //Followers & Social
        Actor twitterFollowButton = createTwitterFollowButton(popup, socialOnboardingManager, topBar, playerStats, lock, hd);

        Actor instagramFollowButton = createInstagramFollowButton(popup, socialOnboardingManager, topBar, playerStats, lock, hd);

        Actor discordJoinButton = createDiscordJoinButton(popup, socialOnboardingManager, topBar, playerStats, lock, hd);

        Table checksTable = createCheckboxes(playerMetadata, hd);

        Actor languageSelection = createLanguageSelector(restartOnLanguageChange, languageLoader);

        Table table = new Table();
        // Padding is 50 on every side except the top, which is overridden to 45, and the content
        // is pinned to the top of the table.
        table.pad(50).padTop(45).top();

        // The colspan of 2 on this first row gives the table its two columns, and every later row
        // follows that layout.
        table.add(versionLabel).top().left().padLeft(40).expandX().padBottom(50).colspan(2).row();
        // uniformX ties this cell's width to every later cell that takes the uniform default set
        // below, which makes the sign-in panel as wide as the social buttons.
        table.add(googleLoginButton).grow().padRight(25).padLeft(25).uniformX();
        table.add(checksTable).grow().row();
        // Defaults only affect cells added after this call, so the rows above keep their own
        // settings while the social buttons fill equal-sized cells with 50 above them.
        table.defaults().fill().uniform().padTop(50);
        table.add(twitterFollowButton).padLeft(25).padRight(25);
        table.add(instagramFollowButton).padLeft(25).padRight(25);

        table.row();
        // Only the top padding is lowered to 25 for the last two rows; fill and uniform from the
        // earlier defaults still apply.
        table.defaults().padTop(25);
        // Discord sits alone in the left column, and the row is closed so the language selector
        // starts on a new line.
        table.add(discordJoinButton).padLeft(25).padRight(25).row();
        table.add(languageSelection).colspan(2).width(500);

        // The header text is read from the bundle once, at build time, so a new language only
        // shows after the popup is built again.
        popup.addFancyHeader(getTranslationBundle().get("settingsHeader"));
        popup.add(table);
        popup.layoutSize(1800, 1100);

        // The popup detaches itself before onClose runs, so the caller's code runs with the popup
        // already off the stage.
        popup.addCloseButton(lock, () -> {
            popup.remove();
            onClose.run();
        });

        popup.addShowAnimation(Utility.nullRunnable());

        return popup;
    }

    /**
     * The label and the dropdown are placed in one row, and the label grows to push the dropdown
     * to the right edge.
     */
    private static Actor createLanguageSelector(Runnable restartHomeForFontsChange, Consumer<LocalizedFontConstants.LocalizationLanguage> languageLoader) {
        CustomLabel label = semiBoldText60(getTranslationBundle().get("languageLabel"), GREYED_OUT_LABEL_COLOR);
        // The dropdown lists every LocalizationLanguage constant, in the enum's declaration order.
        SelectBox<LocalizedFontConstants.LocalizationLanguage> selectBox = UIS.selectBox(LocalizedFontConstants.LocalizationLanguage.values());
        selectBox.setAlignment(Align.center);
        PlayerMetadata playerMetadata = ServiceProvider.get(PlayerMetadata.class);
        // The current language is selected before the listener is attached, so setting this
        // initial value does not trigger a language change.
        selectBox.setSelected(playerMetadata.currentLanguage());
        selectBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A LanguageChangeResizable overlay is added to the stage first and carries the
                // deferred work as an action.
                LanguageChangeResizable languageChange = new LanguageChangeResizable();
                HighResolutionStage stage = ServiceProvider.get(HighResolutionStage.class);
                stage.addResizable(languageChange);
                // The work runs after a 0.25 second delay, so the overlay is already on screen
                // before the fonts and translations are reloaded.
                languageChange.addAction(Actions.sequence(Actions.delay(0.25f),
                        Actions.run(() -> {
                            // The order matters here: the choice is saved, then fonts are loaded
                            // and the bundle is refreshed, the overlay is removed, and the restart
                            // runs last so rebuilt screens use the new fonts and strings.
                            playerMetadata.setLanguage(selectBox.getSelected());
                            languageLoader.accept(selectBox.getSelected());
                            TranslationManager.getINSTANCE().refreshBundle(selectBox.getSelected());
                            languageChange.remove();
                            restartHomeForFontsChange.run();
                        })));
            }
        });

        Table table = new Table();

        table.add(label).growX().left().padRight(30);
        table.add(selectBox);

        return table;
    }

    /**
     * The Discord button logs the click, opens the invite link and grants gems on the first click
     * only.
     */
    private static Actor createDiscordJoinButton(PopupResizable popup, SocialOnboardingManager socialOnboardingManager,
                                                 CurrencyTopBarResizable topBar, PlayerStats playerStats, Lock lock, HDSkin hd) {

        Container icon = Layouts.container(Layouts.scaleSize(Layouts.actor(hd, "Hd/UI/Icons/btnIconDiscord").color(BROWN_BUTTON_LABEL_COLOR), 1.1f)).pad(15);
        CustomLabel prompt = UIS.semiBoldText40(getTranslationBundle().get("joinDiscordPrompt"), BROWN_BUTTON_LABEL_COLOR);
        CustomLabel reward = semiBoldText40("+50", BLUE_BUTTON_LABEL_COLOR);
        Actor gem = Layouts.scaleSize(Layouts.actor(hd, "Hd/UI/Icons/outlined_gem"), .5f);

        Runnable action = () -> {
            ServiceProvider.get(AnalyticsManager.class).onClickedDiscordLink();
            Gdx.net.openURI("http://invite.example/community");

            // The visited check comes before setVisitedDiscord, so the first click pays out and
            // later clicks do not; swapping the two steps would mean no click ever pays out.
            if (!socialOnboardingManager.isVisitedDiscord()) {
                grantGems(popup, topBar, playerStats, gem);
            }
            socialOnboardingManager.setVisitedDiscord(true);
        };

        // isVisitedDiscord is passed as the done condition, so a popup built after a visit shows
        // no reward hint.
        return createButton(lock, icon, prompt, reward, gem, socialOnboardingManager::isVisitedDiscord, action);
    }

    /**
     * This follows the same pattern as the Discord button, but the profile is opened through
     * SocialServices and the flag is the Instagram one.
     */
    private static Actor createInstagramFollowButton(PopupResizable popup, SocialOnboardingManager socialOnboardingManager,
                                                     CurrencyTopBarResizable topBar, PlayerStats playerStats, Lock lock, HDSkin hd) {

        Container icon = Layouts.container(Layouts.scaleSize(Layouts.actor(hd, "Hd/UI/Icons/btnIconInstagram").color(BROWN_BUTTON_LABEL_COLOR), 1.1f)).pad(15);
        CustomLabel prompt = UIS.semiBoldText40(getTranslationBundle().get("instagramFollowPrompt"), BROWN_BUTTON_LABEL_COLOR);
        CustomLabel reward = semiBoldText40("+50", BLUE_BUTTON_LABEL_COLOR);
        Actor gem = Layouts.scaleSize(Layouts.actor(hd, "Hd/UI/Icons/outlined_gem"), .5f);

        Runnable action = () -> {
            ServiceProvider.get(AnalyticsManager.class).onClickedInstagramLink();
            ServiceProvider.get(SocialServices.class).openInstagramProfile();

            // The flag is checked before it is set, so gems are granted only on the first click.
            if (!socialOnboardingManager.isVisitedInstagram()) {
                grantGems(popup, topBar, playerStats, gem);
            }
            socialOnboardingManager.setVisitedInstagram(true);
        };

        return createButton(lock, icon, prompt, reward, gem, socialOnboardingManager::isVisitedInstagram, action);
    }

    /**
     * This follows the same pattern again with the Twitter flag. Its icon is scaled by 1.3 with no
     * padded container, unlike the other two buttons.
     */
    private static Actor createTwitterFollowButton(PopupResizable popup, SocialOnboardingManager socialOnboardingManager,
                                                   CurrencyTopBarResizable topBar, PlayerStats playerStats, Lock lock, HDSkin hd) {

        Actor icon = Layouts.scaleSize(Layouts.actor(hd, "Hd/UI/Icons/btnIconTwitter").color(BROWN_BUTTON_LABEL_COLOR), 1.3f);
        CustomLabel prompt = semiBoldText40(getTranslationBundle().get("twitterFollowPrompt"), BROWN_BUTTON_LABEL_COLOR);
        CustomLabel reward = semiBoldText40("+50", BLUE_BUTTON_LABEL_COLOR);
        Actor gem = Layouts.scaleSize(Layouts.actor(hd, "Hd/UI/Icons/outlined_gem"), .5f);

        Runnable action = () -> {
            ServiceProvider.get(AnalyticsManager.class).onClickedTwitterLink();
            ServiceProvider.get(SocialServices.class).openTwitterProfile();

            if (!socialOnboardingManager.isVisitedTwitter()) {
                grantGems(popup, topBar, playerStats, gem);
            }
            socialOnboardingManager.setVisitedTwitter(true);
        };

        return createButton(lock, icon, prompt, reward, gem, socialOnboardingManager::isVisitedTwitter, action);
    }

    /**
     * The new total is saved right away, while the visible counter is set back to the old value
     * and counts up as the tokens land. For example, with 200 stored and the multiplier on, the
     * income is 100, the stored total becomes 300 and the display starts at 200.
     */
    private static void grantGems(PopupResizable popup, CurrencyTopBarResizable topBar, PlayerStats playerStats, Actor sourceGemIcon) {
        int oldGold = playerStats.getGolds();
        boolean gemMultiplier = ServiceProvider.get(InAppPurchasesManager.class).isGoldMultiplier();

        // The base reward of 50 doubles to 100 when isGoldMultiplier reports true.
        int gemIncome = 50 * (gemMultiplier ? 2 : 1);
        playerStats.setGolds(oldGold + gemIncome);

        CurrencyButtonController currency = topBar.getComponent(CurrencyButtonController.class);

        // The counter is shown at its old value again so the animation can raise it through
        // currency::setValue.
        currency.setValue(oldGold);

        // The supplier converts the counter icon's stage point into popup coordinates each time it
        // is called, so a target that moves is still followed.
        Supplier<Vector2> destinationGemIcon = () -> popup.stageToLocalCoordinates(currency.iconImagePoint());

        // The tokens start from the centre of the clicked gem icon, converted into popup
        // coordinates. The multiplier flag and the starting value are passed along so the
        // animation can drive the counter.
        UIS.floatingTokensAnimation(
                50, sourceGemIcon.localToAscendantCoordinates(popup, new Vector2(sourceGemIcon.getWidth() / 2, sourceGemIcon.getHeight() / 2)),
                destinationGemIcon, popup, currency::setValue, "Hd/UI/Common/icon_gem", gemMultiplier, oldGold);
    }

    /**
     * The brown button shows the icon beside a column holding the prompt, with the reward row
     * underneath only while checkDoneCondition returns false.
     */
    private static Actor createButton(Lock lock, Actor icon, CustomLabel prompt, CustomLabel reward, Actor gem, Supplier<Boolean> checkDoneCondition, Runnable action) {

        HorizontalGroup rewardGroup = Layouts.horizontalGroup(10, reward, gem);
        VerticalGroup promptGroup = Layouts.verticalGroup(10, prompt);

        // The reward hint is only shown while the social action hasn't been done yet
        if (!checkDoneCondition.get()) {
            promptGroup.addActor(rewardGroup);
        }

        // On press the button runs the social action, drops the reward hint and releases the
        // shared lock.
        Actor button = UIS.brown(Layouts.container(Layouts.horizontalGroup(10, icon, promptGroup)).padTop(20).padBottom(20), lock, () -> {
            action.run();
            // If the reward row was never added, remove has nothing to detach and the button still
            // works.
            rewardGroup.remove();
            lock.unlock();
        });

        return button;
    }

    /**
     * The sign-in panel sits on a dark background. Platforms without a login process show only a
     * greeting instead.
     */
    private static Stack createGoogleLoginButton(Lock lock) {

        SocialServices socialServices = ServiceProvider.get(SocialServices.class);

        // setOnAct rewrites the text on every act, so the button switches between login and logout
        // as the sign-in state changes, with no listener needed.
        CustomLabel loggedInLabel = UIS.roboto40(getTranslationBundle().get("googleLoginButton"), ColorUtils.genColor("757575"))
                .setOnAct(label -> label.setText(socialServices.isSignedIn() ? getTranslationBundle().get("googleLogoutButton") : getTranslationBundle().get("googleLoginButton")));
        loggedInLabel.align(Align.center);

        // One button both signs in and signs out: toggle flips the current state, then the lock is
        // released.
        CustomButton googleButton = UIS.googleButton(Layouts.container(loggedInLabel).width(450).padLeft(50).padTop(5), lock, () -> {
            socialServices.toggle();
            lock.unlock();
        });

        // This label also refreshes on every act, showing the leaderboard hint while signed out
        // and the welcome text while signed in.
        CustomLabel accessLeaderboardLabel = semiBoldText40(getTranslationBundle().get("loginAccessLeaderboardHint"), GREYED_OUT_LABEL_COLOR)
                .setLineHeight(45)
                .setOnAct(customLabel -> customLabel.setText(socialServices.isSignedIn() ? getTranslationBundle().get("welcomeLabel") : getTranslationBundle().get("loginAccessLeaderboardHint")));
        accessLeaderboardLabel.align(Align.center);

        // The hint area is held at a height of 120 whichever text it shows.
        VerticalGroup socialServiceGroup = Layouts.verticalGroup(20, Layouts.container(accessLeaderboardLabel).height(120), googleButton).grow();

        CustomLabel haveFunLabel = boldText70(getTranslationBundle().get("haveFunPrompt"), GREYED_OUT_LABEL_COLOR);

        Stack stack = new Stack();
        stack.add(UIS.darkBkg());
        // When hasLoginProcess is false, the sign-in group built above is never added, and only
        // the greeting label fills the panel.
        if (socialServices.hasLoginProcess()) {
            stack.add(Layouts.container(socialServiceGroup).pad(30));
        } else {
            stack.add(Layouts.container(haveFunLabel));
        }

        return stack;
    }

    /**
     * Each of the three rows holds an icon, a label and a switch. Each switch starts from the
     * stored PlayerMetadata value and writes changes back through the matching toggle method.
     */
    private static Table createCheckboxes(PlayerMetadata playerMetadata, HDSkin hd) {

        TextureActor musicIcon = Layouts.actor(hd, "Hd/UI/Icons/setting_icon_music").color(GREYED_OUT_LABEL_COLOR);
        TextureActor soundIcon = Layouts.actor(hd, "Hd/UI/Icons/setting_icon_sound").color(GREYED_OUT_LABEL_COLOR);
        TextureActor notifIcon = Layouts.actor(hd, "Hd/UI/Icons/setting_icon_push").color(GREYED_OUT_LABEL_COLOR);

        CustomLabel musicLabel = semiBoldText60(getTranslationBundle().get("musicLabel"), GREYED_OUT_LABEL_COLOR);
        CustomLabel soundLabel = semiBoldText60(getTranslationBundle().get("soundLabel"), GREYED_OUT_LABEL_COLOR);
        CustomLabel notifLabel = semiBoldText60(getTranslationBundle().get("notificationsLabel"), GREYED_OUT_LABEL_COLOR);

        // Besides storing the setting, the music switch pauses or resumes the combat music
        // controller right away.
        CheckBoxSwitch musicSwitch = new CheckBoxSwitch(nowChecked -> {
            playerMetadata.toggleMusic(nowChecked);
            // Boolean.TRUE.equals treats a null value the same as false, so the music is paused in
            // that case.
            if (!Boolean.TRUE.equals(nowChecked)) {
                AudioControllers.getINSTANCE().get(CombatMusicAudioController.class).pause();
            } else {
                AudioControllers.getINSTANCE().get(CombatMusicAudioController.class).play();
            }
        }, playerMetadata.isMusicEnabled());

        CheckBoxSwitch soundSwitch = new CheckBoxSwitch(playerMetadata::toggleSfx, playerMetadata.isSfxEnabled());

        CheckBoxSwitch notificationsSwitch = new CheckBoxSwitch(playerMetadata::toggleNotifications, playerMetadata.isNotificationsEnabled());

        Table table = new Table();
        table.padRight(20).padLeft(20);
        // Each row gets 20 of padding below it, which spaces the three rows evenly.
        table.defaults().padBottom(20);

        table.add(musicIcon).padRight(30);
        // growX lets the label take the spare width, so the three switches line up in the right
        // column.
        table.add(musicLabel).left().growX();
        table.add(musicSwitch).row();

        table.add(soundIcon).padRight(30);
        table.add(soundLabel).left().growX();
        table.add(soundSwitch).row();

        table.add(notifIcon).padRight(30);
        table.add(notifLabel).left().growX();
        table.add(notificationsSwitch).row();

        return table;
    }
}
