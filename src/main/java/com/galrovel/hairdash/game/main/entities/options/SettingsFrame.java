/*
 * Builds a settings overlay as a scene2d layer with three children: a dimmed full-size background,
 * a close cross and a 400x300 frame. The frame holds a table with a title, three
 * label-and-checkbox rows tied to the player's metadata, a sign-in button and a row of community
 * link buttons. The constructor builds everything and leaves the layer hidden. show() fades it in
 * and resize() lays the children out for the current size. Touching the background fades the layer
 * out, then runs the caller's completion code and detaches the layer.
 */
package com.galrovel.hairdash.game.main.entities.options;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;
import com.galrovel.hairdash.game.main.audio_controllers.lords.CombatMusicAudioController;
import com.galrovel.hairdash.game.main.entities.FacebookService;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PlayerMetadata;
import com.galrovel.hairdash.game.main.entities.toasts.ToastsManager;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.Frame;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ResizableTextureActor;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.social.SocialServices;

public class SettingsFrame extends Layer.Resizable {
    /**
     * Covers the whole layer to dim what lies behind it, and is also the touch target that
     * dismisses the panel.
     */
    private final TextureActor background;
    /**
     * Placed only by resize, 20 units in from the top and right edges.
     */
    private final TextureActor closeButton;
    /**
     * Holds the settings table and is centred inside the layer on every resize.
     */
    private final Frame frame;

    public SettingsFrame(FacebookService facebookService, SocialServices services,
                         AnalyticsManager analyticsManager, ToastsManager toastsManager, ProfileManager profileManager,
                         Skin skin, Runnable completionCode) {
        this.setTouchable(Touchable.enabled);
        final BitmapFontWrap font25 = FontManager.getInstance().get("data/fonts/awesome_16_style6_complete.fnt");
        final I18NBundle translationBundle = TranslationManager.getTranslationBundle();
        Table table = new Table(skin);
        // The table anchors its rows to the top of the frame with 5 units of padding, and
        // fillParent makes it take the frame's size.
        table.top().pad(5F);
        table.defaults().top();
        table.setFillParent(true);

        background = new TextureActor(skin.getRegion("UI/Transitions/white_background"));
        // Black at 70% alpha tints the white region into a translucent shade over the screen
        // below.
        background.setColor(new Color(0f, 0f, 0f, 0.7f));
        closeButton = new TextureActor(skin.getRegion("UI/GameOver/Resizables/cross"));
        closeButton.setSize(15f, 15f);

        frame = new Frame("UI/GameUI/tutorial/frame", skin);
        frame.setTouchable(Touchable.enabled);

        // Spans two columns so the title sits above both the label column and the checkbox column
        // of the rows below.
        table.add(new ScalableLabel(font25, 30).setText(translationBundle.get("settingsLabel"))).colspan(2).padBottom(20f);
        table.row();
        PlayerMetadata playerMetadata = profileManager.getPlayerMetadata();
        // Besides storing the flag, turning music off pauses combat music at once; turning it on
        // only stores the flag.
        addLabelAndCheckbox(font25, translationBundle.get("musicLabel"), skin, b -> {
            playerMetadata.toggleMusic(b);

            if (!b) {
                AudioControllers.getINSTANCE().get(CombatMusicAudioController.class).pause();
            }
        }, playerMetadata.isMusicEnabled(), table);
        addLabelAndCheckbox(font25, translationBundle.get("soundsLabel"), skin, playerMetadata::toggleSfx, playerMetadata.isSfxEnabled(), table);
        addLabelAndCheckbox(font25, translationBundle.get("pushNotificationsLabel"), skin, playerMetadata::toggleNotifications, playerMetadata.isNotificationsEnabled(), table);

        // The Facebook button is built but not placed in the table
        createFacebookLoginButton(facebookService, toastsManager, skin, font25, translationBundle);
        // The sign-in button spans both columns as a row of its own.
        Group googleLoginButton = createGoogleLoginButton(services, toastsManager, skin, font25, translationBundle);
        table.add(googleLoginButton).colspan(2);

        table.row();
        table.add(new ScalableLabel(font25, 25).setText(translationBundle.get("community"))).colspan(2);
        table.row();

        // The link buttons sit in one horizontal row, centred under the community heading across
        // both columns.
        HorizontalGroup communityGroup = createCommunityGroup(services, analyticsManager, skin);
        table.add(communityGroup).colspan(2).padTop(15);

        frame.addActor(table);
        addActor(background);
        addActor(closeButton);
        addActor(frame);
        // The frame is sized after the table is added; because the table fills its parent, its
        // contents lay out within this 400x300 area.
        frame.setSize(400f, 300f);

        background.setTouchable(Touchable.enabled);
        background.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // hideAction disables touch on the whole layer first, so repeated taps during the
                // 0.1s fade cannot queue the completion code twice; remove() runs only after the
                // fade ends.
                hideAction(() -> {
                    completionCode.run();
                    remove();
                });
                // Returning true consumes the touch so it does not reach actors beneath the
                // overlay.
                return true;
            }
        });
        // The layer stays invisible until show() is called.
        setVisible(false);
    }

    /**
     * Four link buttons spaced 5 units apart, each paired with the analytics callback that reports
     * a click on it.
     */
    private static HorizontalGroup createCommunityGroup(SocialServices services, AnalyticsManager manager, Skin skin) {
        return Layouts.horizontalGroup(5,
                createURLButton("UI/Community/discord_button", "https://chat.example/invite", manager::onClickedDiscordLink, services, skin),
                createURLButton("UI/Community/twitter_button", "https://microblog.example/studio", manager::onClickedTwitterLink, services, skin),
                createURLButton("UI/Community/facebook_button", "https://social.example/studio/", manager::onClickedFacebookLink, services, skin),
                createURLButton("UI/Community/website_button", "http://studio.example", manager::onClickedWebsiteLink, services, skin));
    }

    /**
     * Each touch opens the URL, plays a 2-unit dip and return lasting 0.1s in total, then runs
     * onClick to report the click.
     */
    private static TextureActor createURLButton(String regionName, String url, Runnable onClick, SocialServices socialServices, Skin skin) {
        TextureActor twitterButton = new TextureActor(skin.getRegion(regionName));
        twitterButton.setTouchable(Touchable.enabled);
        twitterButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                socialServices.openWebsite(url);
                twitterButton.addAction(Actions.sequence(
                        Actions.moveBy(0f, -2f, 0.05f, Interpolation.circleOut),
                        Actions.moveBy(0f, 2f, 0.05f, Interpolation.circleIn)
                ));
                onClick.run();
                return true;
            }
        });
        return twitterButton;
    }

    /**
     * The overridden setWidth passes the new width to every child, so the background and label
     * stretch together when a layout widens the group.
     */
    private static Group createFacebookLoginButton(FacebookService facebookService, ToastsManager toastManager, Skin skin, BitmapFontWrap wrap, I18NBundle bundle) {
        Group facebookLoginButton = new Group() {
            @Override
            public void setWidth(float width) {
                super.setWidth(width);
                for (Actor actor : getChildren()) {
                    actor.setWidth(width);
                }
            }
        };
        ResizableTextureActor bg = new ResizableTextureActor("UI/Social/fb_button", skin);
        // The background gains 20 units of width, and the group is made 20 units taller than it.
        // For example, a background 40 high gives a group 60 high, and bg.setY then places it at
        // (60-40)/2 = 10, centred vertically.
        bg.setWidth(bg.getWidth() + 20);
        facebookLoginButton.setSize(bg.getWidth(), bg.getHeight() + 20);
        ScalableLabel label = new ScalableLabel(wrap, 25) {
            @Override
            public void act(float delta) {
                super.act(delta);
            }
        };
        facebookLoginButton.addActor(bg);
        facebookLoginButton.addActor(label);
        bg.setY((facebookLoginButton.getHeight() - bg.getHeight()) / 2);
        // x = 43 places the text to the right of the button's icon; the +3 nudges the vertically
        // centred text slightly upward.
        label.setPosition(43f, ((facebookLoginButton.getHeight() - label.getHeight()) / 2) + 3f);

        bg.setTouchable(Touchable.enabled);
        bg.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                facebookLoginButton.addAction(Actions.sequence(
                        Actions.moveBy(0f, -2f, 0.05f),
                        Actions.moveBy(0f, 2f, 0.05f)
                ));
                // The login state is checked before toggle(), so the logout toast appears only
                // when this tap is logging the player out.
                if (facebookService.isLoggedIn()) {
                    toastManager.displayToast(bundle.get("facebookLoggedOut"), 2f);
                }
                facebookService.toggle();
                return true;
            }
        });
        return facebookLoginButton;
    }

    private static Group createGoogleLoginButton(SocialServices socialServices, ToastsManager toastManager, Skin skin, BitmapFontWrap wrap, I18NBundle bundle) {
        Group googleLoginButton = new Group() {
            @Override
            public void setWidth(float width) {
                super.setWidth(width);
                for (Actor actor : getChildren()) {
                    actor.setWidth(width);
                }
            }
        };
        ResizableTextureActor bg = new ResizableTextureActor("UI/Social/google_button", skin);
        bg.setWidth(bg.getWidth() + 20);
        googleLoginButton.setSize(bg.getWidth(), bg.getHeight() + 20);
        // The label picks its text from the current sign-in state on every frame, so it follows
        // toggle() without any explicit refresh.
        ScalableLabel label = new ScalableLabel(wrap, 25) {
            @Override
            public void act(float delta) {
                super.act(delta);
                setText(socialServices.isSignedIn() ? "Log out" : "Log in");
            }
        }.color(UIS.GREYED_OUT_LABEL_COLOR);
        googleLoginButton.addActor(bg);
        googleLoginButton.addActor(label);
        bg.setY((googleLoginButton.getHeight() - bg.getHeight()) / 2);
        label.setPosition(43f, ((googleLoginButton.getHeight() - label.getHeight()) / 2) + 3f);
        bg.setTouchable(Touchable.enabled);
        bg.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                googleLoginButton.addAction(Actions.sequence(
                        Actions.moveBy(0f, -2f, 0.05f),
                        Actions.moveBy(0f, 2f, 0.05f)
                ));
                // As with the other button, the check comes before toggle(), so the toast marks
                // only a sign-out.
                if (socialServices.isSignedIn()) {
                    toastManager.displayToast("Logged out of Google Play", 2f);
                }
                socialServices.toggle();
                return true;
            }
        });
        return googleLoginButton;
    }

    /**
     * Adds one row: a label that expands to fill the left column, padded 50 from the left edge,
     * and a checkbox pinned right, padded 50 from the right edge. row() ends the row so the next
     * call starts on a new line.
     */
    private static void addLabelAndCheckbox(BitmapFontWrap wrap, String text, Skin skin, Consumer<Boolean> consumer, boolean checked, Table table) {
        ScalableLabel label = new ScalableLabel(text, wrap, 25);
        Checkbox checkbox = new Checkbox(skin, consumer, checked);
        table.add(label).expandX().left().padLeft(50f);
        table.add(checkbox).right().padRight(50f);
        table.row();
    }

    @Override
    public void resize(float width, float height) {
        // The layer takes the full given size. The frame is centred in it, the dim background
        // fills it, and the cross is set 20 units in from the top-right corner.
        setSize(width, height);

        Layouts.center(frame, this);
        background.setSize(width, height);

        closeButton.setPosition(width - closeButton.getWidth() - 20f,
                height - closeButton.getHeight() - 20f);
    }

    @Override
    public void show() {
        setVisible(true);
        // Alpha is set to 0 so fadeIn animates from fully transparent, instead of the layer
        // appearing opaque at once.
        getColor().a = 0;
        addAction(Actions.fadeIn(0.1f));
    }

    private void hideAction(Runnable runnable) {
        setTouchable(Touchable.disabled);
        // The runnable is queued after the 0.1s fade, so callers' cleanup runs only once the layer
        // is fully transparent.
        addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.run(runnable)));
    }
}
