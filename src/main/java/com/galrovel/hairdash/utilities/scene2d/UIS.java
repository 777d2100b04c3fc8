/*
 * Builds the game's scene2d widgets, drawables and short UI effects through static factory
 * methods. Apart from the shared colour constants, nothing is kept between calls. Textures come
 * from the HDSkin or the low-res Skin, fetched through ServiceProvider at call time, and fonts
 * come from FontManager, so those services must be registered before any factory runs. Styled
 * buttons all go through one customButton that gates each press on a caller's Lock, and progress
 * bars go through one bar overload that builds a NewCustomProgressBar. The effect helpers
 * (breaking icons, floating tokens, confetti, godrays) attach their actors through a
 * caller-supplied consumer or group, drive themselves with scene2d actions, and report back
 * through callbacks or a CompletionBarrierAction.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.audio_controllers.gui.GUIRewardsAudioController;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.customization.armory.AccessoriesPane;
import com.galrovel.hairdash.game.main.entities.spawners.Spawner;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.SpawnerScenarii;
import com.galrovel.hairdash.ui.CustomNinePatchDrawable;
import com.galrovel.hairdash.ui.NewCustomProgressBar;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.constants.FontConstants;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleActor;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleManager;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * Static-only holder, so every member is reached as UIS.something. Most factories build new styles
 * and drawables on each call, so a caller can re-pad or tint the result without affecting other
 * widgets built here.
 */
public final class UIS {

    public static final int BUTTON_PAD = 25;

    /**
     * Ten-pixel inset used by the icon shadow containers below, applied to the top and left or to
     * the top only.
     */
    private static final int COMMON_TOP_LEFT_SHADOW_PAD = 10;

    /**
     * Palette colours are parsed once by ColorUtils.genColor when the class loads. They are
     * mutable libGDX Color objects shared by every caller, so calling set, mul or lerp on one
     * recolours every place still holding that instance. Pass them where the values get copied, as
     * text() does through setColor, or call cpy() before changing them.
     */
    public static final Color BROWN_WARM = ColorUtils.genColor("#917C5A");
    public static final Color BROWN_WARM_LIGHTER = ColorUtils.genColor("#ADA18C");

    public static final Color EXIT_BUTTON_BACKGROUND_COLOR = ColorUtils.genColor("#BDB291");

    public static final Color DARK_LIGHTER_BACKGROUND_COLOR = ColorUtils.genColor("#413b30");
    public static final Color DARK_LIGHTEST_BACKGROUND_COLOR = ColorUtils.genColor("#57472B");
    public static final Color BROWN_BUTTON_LABEL_COLOR = ColorUtils.genColor("#FEF9CE");
    public static final Color LEVEL_LIGHT_BROWN_LABEL_COLOR = ColorUtils.genColor("#DDC6AB");

    public static final Color BLUE_BUTTON_LABEL_COLOR = ColorUtils.genColor("#DFFFFF");
    public static final Color BLUE_VIBRANT_COLOR = ColorUtils.genColor("#00d2b8");
    public static final Color BLUE_GEM_LABEL_COLOR = ColorUtils.genColor("#4288D7");

    public static final Color PURPLE_BUTTON_LABEL_COLOR = ColorUtils.genColor("#ECBDFF");

    public static final Color GREEN_BUTTON_LABEL_COLOR = ColorUtils.genColor("#FFFCA7");

    public static final Color GREYED_OUT_LABEL_COLOR = ColorUtils.genColor("#877862");
    public static final Color GREYED_OUT_LIGHTER_LABEL_COLOR = ColorUtils.genColor("#8C8579");
    public static final Color HEART_RED_LABEL_COLOR = ColorUtils.genColor("#FF3737");
    public static final Color BONUS_ORANGE_LABEL_COLOR = ColorUtils.genColor("#E36E05");
    public static final Color ORANGE_GOLD_CURRENCIES_LABEL_COLOR = ColorUtils.genColor("#FAAF16");
    public static final Color GREEN_LAUREL_CURRENCIES_LABEL_COLOR = ColorUtils.genColor("#18b273");
    public static final Color BROWN_HEADER_LABEL_COLOR = ColorUtils.genColor("#fef2c3");
    public static final Color BEIGE_LABEL_COLOR = ColorUtils.genColor("fdcc70");

    public static final Color ORANGE_LABEL_COLOR = ColorUtils.genColor("bc8252");

    public static final Color ORANGE_BRIGHT_LABEL_COLOR = ColorUtils.genColor("f8913f");

    public static final Color DARK_BROWN_LABEL_COLOR = ColorUtils.genColor("664020");

    public static final Color DISABLED_REGULAR_LABEL_COLOR = ColorUtils.genColor("#877862");

    public static final Color REGULAR_LABEL_COLOR = ColorUtils.genColor("#DDD3AB");

    public static final Color LIGHT_YELLOW_TEXT_COLOR = ColorUtils.genColor("#F4E2A9");

    public static final Color BACKGROUND_BROWN_COLOR = ColorUtils.genColor("#3E382B");
    public static final Color DARK_BLUE = ColorUtils.genColor("#6E83A5");
    public static final Color DARK_GREY = ColorUtils.genColor("#28241C");
    public static final Color COMPLETED_GREEN = ColorUtils.genColor("#27DC95");

    /**
     * Throwing here also blocks instantiation through reflection, keeping the class purely static.
     */
    private UIS() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Wraps a named HDSkin sprite in a new NinePatch. Left, right, top and bottom are the pixel
     * widths of the borders that keep their size while the centre stretches. Each call builds its
     * own NinePatch and drawable, so callers such as bar() and flatBar can tint or re-pad the
     * result without touching any other drawable made from the same sprite.
     */
    public static CustomNinePatchDrawable npDrawable(String name, int left, int right, int top, int bottom) {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        return new CustomNinePatchDrawable(new NinePatch(skin.getSprite(name), left, right, top, bottom));
    }

    /**
     * Same as npDrawable, but the sprite is read from the plain Skin service instead of HDSkin.
     * flatBar builds every part of its bar through this.
     */
    public static CustomNinePatchDrawable npDrawableLowRes(String name, int left, int right, int top, int bottom) {
        Skin skin = ServiceProvider.get(Skin.class);
        return new CustomNinePatchDrawable(new NinePatch(skin.getSprite(name), left, right, top, bottom));
    }

    /**
     * Horizontal-only nine-patch: 74 px stay fixed on each side, and because the top and bottom
     * borders are zero, the whole height stretches as the middle row.
     */
    public static NinePatchActor npSubBackground() {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        return new NinePatchActor(skin.getRegion("Hd/UI/Common/sub_bg"), 74, 74, 0, 0);
    }

    /**
     * Same region and insets as npActorShopEntryBackground, but returned as a drawable for styles
     * or table backgrounds instead of as an actor.
     */
    public static CustomNinePatchDrawable npShopEntryBackground() {
        return npDrawable("Hd/UI/Shop/shop_img_bg", 66, 68, 100, 48);
    }

    public static NinePatchActor npActorShopEntryBackground() {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        return new NinePatchActor(skin.getRegion("Hd/UI/Shop/shop_img_bg"), 66, 68, 100, 48);
    }

    /**
     * The casual buttons share the grey disabled texture. See casualButton for the content offsets
     * and customButton for how clicks are gated.
     */
    public static CustomButton yellowCasual(
        Actor actor, Lock lock, Runnable onClick
    ) {
        return casualButton("Hd/UI/Common/button_casual_yellow", "Hd/UI/Common/button_casual_yellow_pressed", "Hd/UI/Common/button_casual_grey", actor, lock, onClick);
    }

    public static CustomButton blueCasual(
        Actor actor, Lock lock, Runnable onClick
    ) {
        return casualButton("Hd/UI/Common/button_casual_blue", "Hd/UI/Common/button_casual_blue_pressed", "Hd/UI/Common/button_casual_grey", actor, lock, onClick);
    }

    /**
     * The four colour shortcuts differ only in the ButtonColor passed to button(), which supplies
     * the up and down texture names.
     */
    public static CustomButton blue(Actor actor, Lock lock, Runnable onClick) {
        return button(ColorConstants.ButtonColor.BLUE, actor, lock, onClick);
    }

    public static CustomButton green(Actor actor, Lock lock, Runnable onClick) {
        return button(ColorConstants.ButtonColor.GREEN, actor, lock, onClick);
    }

    public static CustomButton brown(Actor actor, Lock lock, Runnable onClick) {
        return button(ColorConstants.ButtonColor.BROWN, actor, lock, onClick);
    }

    public static CustomButton purple(Actor actor, Lock lock, Runnable onClick) {
        return button(ColorConstants.ButtonColor.PURPLE, actor, lock, onClick);
    }

    /**
     * This style sets no disabled drawable and no offsets, so a disabled button keeps showing the
     * up texture (Button falls back to up when disabled is null), and the content does not shift
     * when pressed.
     */
    public static CustomButton googleButton(Actor actor, Lock lock, Runnable onClick) {
        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = npDrawable("Hd/UI/Common/google_unpressed", 85, 10, 42, 43);
        style.down = npDrawable("Hd/UI/Common/google_pressed", 85, 10, 42, 43);

        return customButton(style, actor, lock, onClick);
    }

    /**
     * Builds a nine-patch style from the colour's textures, with 74 px and 86 px fixed side
     * borders. Content sits 6 px up when idle or checked and 2 px up while pressed, so the child
     * actor drops 4 px as the face is pushed in. Disabled buttons use the shared grey texture.
     */
    public static CustomButton button(
        ColorConstants.ButtonColor color,
        Actor actor, Lock lock,
        Runnable onClick
    ) {
        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = npDrawable(color.getUpTexture(), 74, 86, 26, 44);
        style.down = npDrawable(color.getDownTexture(), 74, 86, 26, 44);
        style.disabled = npDrawable("Hd/UI/Common/common_btn_color_grey", 74, 86, 28, 44);
        style.pressedOffsetY = 2f;
        style.unpressedOffsetY = 6f;
        style.checkedOffsetY = 6f;
        return customButton(style, actor, lock, onClick);
    }

    /**
     * Uses the same offsets as button(), but takes the three drawables straight from the skin by
     * name instead of building nine-patches with fixed insets here.
     */
    static CustomButton casualButton(String upTexture, String downTexture, String disabledTexture, Actor actor, Lock lock, Runnable onClick) {
        HDSkin skin = hdSkin();
        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = skin.getDrawable(upTexture);
        style.down = skin.getDrawable(downTexture);
        style.disabled = skin.getDrawable(disabledTexture);
        style.pressedOffsetY = 2f;
        style.unpressedOffsetY = 6f;
        style.checkedOffsetY = 6f;
        return customButton(style, actor, lock, onClick);
    }

    /**
     * Plain sprite-backed button with no disabled look and no offsets. An empty Actor is passed as
     * the content, so only the two drawables give the button its look and size.
     */
    public static CustomButton customButton(TextureAtlas.AtlasRegion up, TextureAtlas.AtlasRegion down, Lock lock, Runnable onClick) {
        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = new SpriteDrawable(new TextureAtlas.AtlasSprite(up));
        style.down = new SpriteDrawable(new TextureAtlas.AtlasSprite(down));
        return customButton(style, new Actor(), lock, onClick);
    }

    /**
     * Central button factory. onClick runs from the ChangeListener, which Button fires only for a
     * completed click, while the ClickListener added after it gates each press on lock.take().
     * When take() fails, the button's own click listener is cancelled, so releasing that press
     * fires no change event and onClick does not run. Apart from the drag-off case in touchUp,
     * nothing here releases the lock after a press that took it.
     */
    public static CustomButton customButton(Button.ButtonStyle style, Actor actor, Lock lock, Runnable onClick) {
        CustomButton button = new CustomButton(actor, style);
        button.center();
        button.pad(0);
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onClick.run();
            }
        });
        // One-element arrays let the anonymous listener update per-button flags, since Java
        // requires captured locals to be effectively final. Each call to customButton gets its own
        // pair.
        final boolean[] cancelledLastClick = {false};
        final boolean[] exitedButton = {false};
        button.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int mouseButton) {
                // A new press starts with the pointer inside the button, so any exit left over
                // from the previous press is cleared.
                exitedButton[0] = false;
                // The flag records whether this press failed to get the lock, so touchUp knows
                // whether this press holds anything to give back. Returning true in both branches
                // keeps this listener receiving the touchUp for the same pointer.
                if (!lock.take()) {
                    cancelledLastClick[0] = true;
                    button.getClickListener().cancel();
                } else {
                    cancelledLastClick[0] = false;
                }
                return true;
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                exitedButton[0] = true;
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                exitedButton[0] = false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int mouseButton) {
                // Releases the lock for a press that took it but produced no click, that is one
                // released after the pointer left the button. A press cancelled at touch-down never
                // took the lock, so it leaves it alone. Moving back inside clears the exit flag
                // through enter().
                if (!cancelledLastClick[0] && exitedButton[0]) {
                    lock.unlock();
                }
            }
        });
        // Overrides the zero padding from pad(0) on the horizontal sides only, leaving 30 px on
        // each side of the content and nothing above or below.
        button.padLeft(30).padRight(30);
        return button;
    }

    /**
     * Looked up on every call rather than cached, so the HDSkin service must be registered before
     * first use.
     */
    public static HDSkin hdSkin() {
        return ServiceProvider.get(HDSkin.class);
    }

    /**
     * Only a vertical knob is styled, built from a black-pixel nine-patch whose minimum width sets
     * the bar thickness to width. Fading stays on with a one-second fade, but the fade delay is
     * 999999 s and setScrollbarsVisible(true) shows the bar at once, so it effectively stays on
     * screen. No vertical track drawable is set.
     */
    public static ScrollPane scrollPaneWithBar(Actor actor, int width) {
        ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
        CustomNinePatchDrawable vKnob = UIS.npDrawable("Hd/UI/Editor/black_pixel", 0, 0, 0, 0);
        vKnob.setMinWidth(width);
        style.vScrollKnob = vKnob;
        ScrollPane pane = scrollPane(actor, style);
        pane.setFadeScrollBars(true);
        pane.setupFadeScrollBars(1.0f, 999999f);
        pane.setScrollbarsVisible(true);
        return pane;
    }

    public static ScrollPane scrollPane(Actor actor, ScrollPane.ScrollPaneStyle style) {
        ScrollPane pane = new ScrollPane(actor, style);
        setupScrollPane(pane);
        return pane;
    }

    /**
     * Shared tuning for every pane built here: flings coast for 0.5 s, and overscroll may reach 20
     * px, springing back at a speed between 30 and 200.
     */
    public static void setupScrollPane(ScrollPane pane) {
        pane.setFlingTime(0.5f);
        pane.setupOverscroll(20f, 30f, 200f);
    }

    public static ScrollPane scrollPane(Actor actor) {
        return scrollPane(actor, new ScrollPane.ScrollPaneStyle());
    }

    /**
     * Invisible spacer: a bare Actor draws nothing, so only its size takes room in a layout.
     */
    public static Actor emptyPaddingBlock(int width, int height) {
        Actor actor = new Actor();
        actor.setSize(width, height);
        return actor;
    }


    /**
     * The locked and completed level borders share 67/69/71/85 px insets, so both stretch the same
     * way to any frame size.
     */
    public static NinePatchActor levelFrameLockedBorder(HDSkin skin) {
        return new NinePatchActor(skin.getRegion("Hd/UI/Common/stage_frame_lock_border"), 67, 69, 71, 85);

    }

    public static NinePatchActor levelFrameCompletedBorder(HDSkin skin) {
        return new NinePatchActor(skin.getRegion("Hd/UI/Common/stage_frame_complete_border"), 67, 69, 71, 85);
    }

    /**
     * Container.pad takes top, left, bottom, right, so this leaves 10 px above and to the left of
     * the icon; iconShadowPadBot adds only the 10 px above.
     */
    public static <T extends Actor> Container<T> iconShadowPadLeftBot(T icon) {
        return Layouts.container(icon).pad(COMMON_TOP_LEFT_SHADOW_PAD, COMMON_TOP_LEFT_SHADOW_PAD, 0, 0);
    }

    public static <T extends Actor> Container<T> iconShadowPadBot(T icon) {
        return Layouts.container(icon).pad(COMMON_TOP_LEFT_SHADOW_PAD, 0, 0, 0);
    }

    /**
     * Popup titles use the 70 px black face in the popup text colour from ColorConstants.
     */
    static Label popupTitle(String title) {
        return UIS.boldText70(title, ColorConstants.POPUP_TEXT_COLOR);
    }

    /**
     * Factories returning a plain Label go through text(), which applies the colour as actor tint;
     * those returning CustomLabel go through oldText, which puts the colour into the style.
     */
    public static Label extraBold140(String text, Color color) {
        return text(text, color, "COMSPOT_ULTRA_140");
    }

    public static Label extraBold40(String text, Color color) {
        return text(text, color, "COMSPOT_ULTRA_40");
    }

    /**
     * Each factory here that returns CustomLabel goes through the deprecated oldText with a
     * literal font name, so its colour sits in the label's style.
     */
    public static CustomLabel extraBoldText100(String text, Color color) {
        return oldText(text, color, "COMSPOT_ULTRA_100");
    }

    public static CustomLabel extraBoldText250(String text, Color color) {
        return oldText(text, color, "COMSPOT_ULTRA_250");
    }

    public static CustomLabel boldText32(String text, Color color) {
        return oldText(text, color, "COMSPOT_BLACK_32");
    }

    public static Label fixedBoldText32(String text, Color color) {
        return text(text, color, "COMSPOT_BLACK_32");
    }

    public static CustomLabel boldText40(String text, Color color) {
        return oldText(text, color, "COMSPOT_BLACK_40");
    }

    public static Label fixedBoldText40(String text, Color color) {
        return text(text, color, "COMSPOT_BLACK_40");
    }

    public static CustomLabel boldText50(String text, Color color) {
        return oldText(text, color, "COMSPOT_BLACK_50");
    }

    public static Label fixedBoldText50(String text, Color color) {
        return text(text, color, "COMSPOT_BLACK_50");
    }

    public static Label fixedBoldText60(String text, Color color) {
        return text(text, color, "COMSPOT_BLACK_60");
    }

    public static CustomLabel boldText60(String text, Color color) {
        return oldText(text, color, "COMSPOT_BLACK_60");
    }

    public static CustomLabel boldText70(String text, Color color) {
        return oldText(text, color, "COMSPOT_BLACK_70");
    }

    public static CustomLabel boldText80(String str, Color color) {
        return oldText(str, color, "COMSPOT_BLACK_80");
    }

    public static CustomLabel boldText100(String text, Color color) {
        return oldText(text, color, "COMSPOT_BLACK_100");
    }

    public static CustomLabel boldText120(String text, Color color) {
        return oldText(text, color, "COMSPOT_BLACK_120");
    }

    public static CustomLabel fixedBoldText120(String text, Color color) {
        return oldText(text, color, "COMSPOT_BLACK_120");
    }

    public static CustomLabel boldText140(String text, Color color) {
        return oldText(text, color, "COMSPOT_BLACK_140");
    }

    /**
     * The outline variants take their font names from FontConstants rather than from a literal.
     */
    public static CustomLabel boldOutlineText70(String text, Color color) {
        return oldText(text, color, FontConstants.CHANGA_BOLD_OUTLINE_70);
    }

    public static CustomLabel boldOutlineText140(String text, Color color) {
        return oldText(text, color, FontConstants.CHANGA_BOLD_OUTLINE_140);
    }

    public static CustomLabel semiBoldText20(String text, Color color) {
        return oldText(text, color, "COMSPOT_BOLD_20");
    }

    public static CustomLabel semiBoldText30(String str, Color color) {
        return oldText(str, color, "COMSPOT_BOLD_30");
    }

    public static CustomLabel semiBoldText40(String text, Color color) {
        return oldText(text, color, "COMSPOT_BOLD_40");
    }

    public static CustomLabel semiBoldText50(String text, Color color) {
        return oldText(text, color, "COMSPOT_BOLD_50");
    }

    public static CustomLabel semiBoldText60(String text, Color color) {
        return oldText(text, color, "COMSPOT_BOLD_60");
    }

    public static CustomLabel semiBoldText70(String text, Color color) {
        return oldText(text, color, "COMSPOT_BOLD_70");
    }

    public static CustomLabel regularText30(String text, Color color) {
        return oldText(text, color, "COMSPOT_MEDIUM_30");
    }

    public static CustomLabel regularText40(String str, Color color) {
        return oldText(str, color, "COMSPOT_MEDIUM_40");
    }

    public static CustomLabel regularText60(String str, Color color) {
        return oldText(str, color, "COMSPOT_MEDIUM_60");
    }

    public static CustomLabel roboto40(String str, Color color) {
        return oldText(str, color, "ROBOTO_MEDIUM_40");
    }

    /**
     * Returns the CustomLabel from semiBoldText40 typed as Label, so its colour sits in the style
     * like the other oldText labels.
     */
    public static Label sfCompact6(String str, Color color) {
        return UIS.semiBoldText40(str, color);
    }

    @Deprecated //Do not create CustomLabels
    public static CustomLabel oldText(String text, Color color, String fontName) {
        // The colour becomes the style's font colour and the actor colour stays white, so a later
        // setColor or colour action multiplies on top of it rather than replacing it. Each call
        // builds its own LabelStyle, so changing one label's style leaves the others alone.
        Label.LabelStyle style = new Label.LabelStyle(FontManager.getInstance().getFont(fontName), color);
        return new CustomLabel(text, style);
    }

    public static Label text(String text, Color color, String fontName) {
        // The style's font colour is white and the wanted colour goes on the actor; Label
        // multiplies the two, so setColor, fades and colour actions can later set the exact shade.
        // Actor.setColor copies the values, so the shared constant passed in is never modified.
        Label.LabelStyle s = new Label.LabelStyle(FontManager.getInstance().getFont(fontName), Color.WHITE);
        Label label = new Label(text, s);
        label.setColor(color);
        return label;
    }

    /**
     * Every shadow built here passes the fixed arguments 0 and -6 to ShadowLabel. The one-argument
     * overloads default the colour to HyperCasualStyle.SHADOW_COLOR, and the Label overloads first
     * wrap the label with toILabel.
     */
    public static ShadowLabel shadow(ILabel label, Color color) {
        return new ShadowLabel(label, 0f, -6f, color);
    }

    public static ShadowLabel shadow(Label label, Color color) {
        return shadow(toILabel(label), color);
    }

    public static ShadowLabel shadow(ILabel label) {
        return shadow(label, HyperCasualStyle.SHADOW_COLOR);
    }

    public static ShadowLabel shadow(Label label) {
        return shadow(toILabel(label), HyperCasualStyle.SHADOW_COLOR);
    }

    /**
     * Adapter that forwards each ILabel call to the wrapped Label without copying anything, so
     * text, style and layout changes made through either reference are seen by both. setText
     * returns the adapter itself for chaining, and getText turns Label's StringBuilder into a new
     * String on each call.
     */
    private static ILabel toILabel(Label label) {
        return new ILabel() {

            @Override
            public String getText() {
                return label.getText().toString();
            }

            @Override
            public ILabel setText(String text) {
                label.setText(text);
                return this;
            }

            @Override
            public Actor asActor() {
                return label;
            }

            @Override
            public Label.LabelStyle getStyle() {
                return label.getStyle();
            }

            @Override
            public void setAlignment(int alignment) {
                label.setAlignment(alignment);
            }

            @Override
            public void layout() {
                label.layout();
            }

            @Override
            public void invalidateHierarchy() {
                label.invalidateHierarchy();
            }

            @Override
            public void setWrap(boolean wrap) {
                label.setWrap(wrap);
            }

        };
    }

    public static ProgressBar casualGreenBar(int width, int height, float duration, Interpolation interpolation) {
        ProgressBar.ProgressBarStyle style = new ProgressBar.ProgressBarStyle();
        // getPatch copies the skin's patch before setColor, so tinting the background and fill
        // here leaves the skin's own patches untouched. The zero padding passed to bar() lets the
        // fill use the background's full extent.
        NinePatch bg = getPatch(hdSkin(), "Hd/UI/Common/gauge_casual_background");
        bg.setColor(ColorUtils.genColor("#292929"));
        style.background = new NinePatchDrawable(bg);

        NinePatch before = getPatch(hdSkin(), "Hd/UI/Common/gauge_casual_knobbefore");
        before.setColor(HyperCasualStyle.GREEN_GAUGE_COLOR);
        style.knobBefore = new NinePatchDrawable(before);

        return bar(width, height, duration, interpolation, style, 0, 0, 0, 0);
    }

    public static ProgressBar orangeThinBar(int width, int height, float duration, Interpolation interpolation) {
        ProgressBar.ProgressBarStyle bar = new ProgressBar.ProgressBarStyle();
        // The 5/0/10/13 insets keep the left cap and the top and bottom edges fixed while the rest
        // stretches. Knob and fill share the disabled region, and because every drawable here is
        // freshly built, the zero padding that bar() sets changes only this bar's background.
        bar.background = UIS.npDrawable("Hd/UI/ProgressBar/common_gage_bg", 5, 0, 10, 13);
        bar.knobBefore = UIS.npDrawable("Hd/UI/ProgressBar/common_gage_orange", 5, 0, 10, 13);
        bar.disabledKnob = UIS.npDrawable("Hd/UI/ProgressBar/common_gage_disabled", 5, 0, 10, 13);
        bar.disabledKnobBefore = UIS.npDrawable("Hd/UI/ProgressBar/common_gage_disabled", 5, 0, 10, 13);
        return bar(width, height, duration, interpolation, bar, 0, 0, 0, 0);
    }

    public static ProgressBar orangeThinBarOpaque(int width, int height, float duration, Interpolation interpolation) {
        ProgressBar.ProgressBarStyle bar = new ProgressBar.ProgressBarStyle();
        // Identical to orangeThinBar except for the opaque background region.
        bar.background = UIS.npDrawable("Hd/UI/ProgressBar/common_gage_bg_opaque", 5, 0, 10, 13);
        bar.knobBefore = UIS.npDrawable("Hd/UI/ProgressBar/common_gage_orange", 5, 0, 10, 13);
        bar.disabledKnob = UIS.npDrawable("Hd/UI/ProgressBar/common_gage_disabled", 5, 0, 10, 13);
        bar.disabledKnobBefore = UIS.npDrawable("Hd/UI/ProgressBar/common_gage_disabled", 5, 0, 10, 13);
        return bar(width, height, duration, interpolation, bar, 0, 0, 0, 0);
    }

    public static ProgressBar greenBar(int width, int height, float duration, Interpolation interpolation) {
        ProgressBar.ProgressBarStyle bar = new ProgressBar.ProgressBarStyle();

        // The background is drawn with 42/48/33/34 px stretch borders, but bar() then sets its
        // reported padding to 13 px left and right and 18 px top and bottom. Those two sets of
        // numbers are independent: one shapes the art, the other is the padding the bar reads from
        // its background.
        bar.background = npDrawable("Hd/UI/ProgressBar/common_loading_bg", 42, 48, 33, 34);
        bar.knobBefore = npDrawable("Hd/UI/ProgressBar/common_loading_bar", 20, 17, 16, 16);
        bar.knob = npDrawable("Hd/UI/ProgressBar/common_loading_bar_knob", 20, 17, 16, 16);

        bar.disabledKnob = npDrawable("Hd/UI/ProgressBar/common_loading_bar_knob_disabled", 20, 17, 16, 16);
        bar.disabledKnobBefore = npDrawable("Hd/UI/ProgressBar/common_loading_bar_knob_disabled", 20, 17, 16, 16);

        return bar(width, height, duration, interpolation, bar, 13, 13, 18, 18);
    }

    public static ProgressBar goldBar(int width, int height, float duration, boolean withFatBorder, Interpolation animateInterpolation) {
        ProgressBar.ProgressBarStyle bar = new ProgressBar.ProgressBarStyle();
        // Same layout as greenBar with a gold fill and knob. withFatBorder only swaps the
        // background region; the insets and the 13/13/18/18 padding stay the same.
        String bgPath = withFatBorder ? "Hd/UI/ProgressBar/common_loading_bg_2" : "Hd/UI/ProgressBar/common_loading_bg";
        bar.background = npDrawable(bgPath, 42, 48, 33, 34);
        bar.knobBefore = npDrawable("Hd/UI/ProgressBar/common_loading_gold_bar", 20, 17, 16, 16);
        bar.knob = npDrawable("Hd/UI/ProgressBar/common_loading_gold_bar_knob", 20, 17, 16, 16);

        bar.disabledKnob = npDrawable("Hd/UI/ProgressBar/common_loading_bar_knob_disabled", 20, 17, 16, 16);
        bar.disabledKnobBefore = npDrawable("Hd/UI/ProgressBar/common_loading_bar_knob_disabled", 20, 17, 16, 16);

        return bar(width, height, duration, animateInterpolation, bar, 13, 13, 18, 18);
    }

    public static ProgressBar bar(
        int width, int height,
        String background, String knob, String knobBefore, String knobAfter,
        float duration, Interpolation animateInterpolation
    ) {
        // Skin-driven variant. Each named drawable must be a NinePatchDrawable in the HDSkin, or
        // the cast throws ClassCastException; a null knob, knobBefore or knobAfter name leaves
        // that part unset. tint(Color.WHITE) returns a new drawable, so the skin's own drawables
        // are not changed. This path skips the padding overload, so the background keeps whatever
        // padding its skin drawable has.
        ProgressBar.ProgressBarStyle bar = new ProgressBar.ProgressBarStyle();

        HDSkin skin = hdSkin();
        bar.background = ((NinePatchDrawable) skin.getDrawable(background)).tint(Color.WHITE);
        bar.knob = knob == null ? null : ((NinePatchDrawable) skin.getDrawable(knob)).tint(Color.WHITE);
        bar.knobBefore = knobBefore == null ? null : ((NinePatchDrawable) skin.getDrawable(knobBefore)).tint(Color.WHITE);
        bar.knobAfter = knobAfter == null ? null : ((NinePatchDrawable) skin.getDrawable(knobAfter)).tint(Color.WHITE);

        bar.disabledKnob = null;
        bar.disabledKnobBefore = null;

        return bar(width, height, duration, animateInterpolation, bar);
    }

    public static ProgressBar flatBar(int width, int height, Color color, Color background, float duration, Interpolation animateInterpolation) {
        ProgressBar.ProgressBarStyle bar = new ProgressBar.ProgressBarStyle();

        // Every part uses the same white_background region from the low-res Skin, recoloured with
        // tint so one region serves as both track and fill; the disabled parts stay untinted.
        bar.background = npDrawableLowRes("UI/Transitions/white_background", 0, 0, 0, 0).tint(background);

        bar.knobBefore = npDrawableLowRes("UI/Transitions/white_background", 0, 0, 0, 0).tint(color);
        bar.knob = npDrawableLowRes("UI/Transitions/white_background", 0, 0, 0, 0).tint(color);

        bar.disabledKnob = npDrawableLowRes("UI/Transitions/white_background", 0, 0, 0, 0);
        bar.disabledKnobBefore = npDrawableLowRes("UI/Transitions/white_background", 0, 0, 0, 0);

        return bar(width, height, duration, animateInterpolation, bar, 0, 0, 0, 0);
    }

    public static RadialProgressBar circularBar(int width, int height, float duration, Interpolation animateInterpolation) {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        RadialProgressBar.CircularProgressBarStyle bar = new RadialProgressBar.CircularProgressBarStyle();

        // The background is a tinted white circle and the knob is a RadialDrawable over the yellow
        // circle region.
        bar.background = npDrawable("Hd/UI/Common/white_circle", 0, 0, 0, 0).tint(ColorUtils.genColor("252324"));
        bar.knob = new RadialDrawable(skin.getRegion("Hd/UI/Common/yellow_circle"));

        // The third argument uses the same (height - width) / 100 formula as bar(), which gives 0
        // for a square bar such as 200 by 200.
        RadialProgressBar progressBar = new RadialProgressBar(width, height, (float) (height - width) / 100f, bar);
        progressBar.setAnimateDuration(duration);
        progressBar.setAnimateInterpolation(animateInterpolation);
        return progressBar;
    }

    public static ProgressBar bar(
        int width, int height, float duration, Interpolation animateInterpolation,
        ProgressBar.ProgressBarStyle bar,
        int patchLeft, int patchRight, int patchTop, int patchBot
    ) {
        // Overwrites the background's padding in place, so the drawable passed in is changed.
        // Every caller in this class passes a freshly built style, so no shared drawable is
        // altered.
        Drawable background = bar.background;
        background.setLeftWidth(patchLeft);
        background.setRightWidth(patchRight);
        background.setTopHeight(patchTop);
        background.setBottomHeight(patchBot);

        return bar(width, height, duration, animateInterpolation, bar);
    }

    public static ProgressBar bar(
        int width, int height,
        float duration, Interpolation animateInterpolation,
        ProgressBar.ProgressBarStyle bar
    ) {
        // The third argument is the int difference (height - width) converted to float and divided
        // by 100. For a 600 by 40 bar that is (40 - 600) / 100 = -5.6. The false flag and the
        // style are passed through unchanged.
        NewCustomProgressBar progressBar = new NewCustomProgressBar(width, height, (float) (height - width) / 100f, false, bar);
        progressBar.setAnimateDuration(duration);
        progressBar.setAnimateInterpolation(animateInterpolation);
        return progressBar;
    }

    public static Actor divider(Color color) {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        Actor divider = new NinePatchActor(skin.getRegion("Hd/UI/Common/divider"), 22, 1, 11, 11);
        // The colour is set on the actor, so fades and other colour actions on the divider start
        // from this colour.
        divider.setColor(color);
        return divider;
    }

    /**
     * Brown tag background used only by label(), which widens it by the text width.
     */
    private static Actor labelBkg() {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        Actor label = new NinePatchActor(skin.getRegion("Hd/UI/GameOver/label_brown"), 35, 21, 22, 27);
        return label;
    }

    public static Actor whiteSquareBkg(Color color) {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        // Tinted through the actor colour, with asymmetric side borders (12 px left, 39 px right)
        // and 13 px top and bottom.
        NinePatchActor bkg = new NinePatchActor(skin.getRegion("Hd/UI/Common/white_background"), 12, 39, 13, 13);
        bkg.setColor(color);
        return bkg;
    }

    public static Actor whiteBkg() {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        return new NinePatchActor(skin.getRegion("Hd/UI/Common/complete_get_bg_white"), 24, 24, 23, 23);
    }

    public static Actor darkBkg() {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        return new NinePatchActor(skin.getRegion("Hd/UI/Common/complete_get_bg"), 24, 24, 23, 23);
    }

    public static Actor switchBkg(HDSkin skin) {
        return new NinePatchActor(skin.getRegion("Hd/UI/Common/switch_bg"), 36, 36, 36, 36);
    }

    public static Actor orangeBkg() {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        return new NinePatchActor(skin.getRegion("Hd/UI/Common/complete_get_bg_orange"), 24, 24, 23, 23);
    }

    /**
     * The orange, green and red labels share 54/78/32/29 insets, so they stretch the same way and
     * can swap into the same layout slot.
     */
    public static Actor orangeLabel() {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        Actor label = new NinePatchActor(skin.getRegion("Hd/UI/Common/label_orange"), 54, 78, 32, 29);
        return label;
    }

    public static Actor greenLabel() {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        Actor label = new NinePatchActor(skin.getRegion("Hd/UI/Common/label_green"), 54, 78, 32, 29);
        return label;
    }

    public static Actor redLabel() {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        Actor label = new NinePatchActor(skin.getRegion("Hd/UI/Common/label_red"), 54, 78, 32, 29);
        return label;
    }

    public static void breakLock(
        Consumer<Actor> stageForegroundAdder,
        Actor originalLockIcon,
        Runnable onHit,
        Runnable onFinish,
        float scale,
        float hitTime
    ) {
        // The lock break plays at the icon's x and y, which are in the icon's own parent's
        // coordinates. stageForegroundAdder must add the pieces to a group with that same
        // coordinate space, or they appear offset.
        breakLock(
            stageForegroundAdder,
            new Vector2(originalLockIcon.getX(), originalLockIcon.getY()),
            onHit,
            onFinish,
            scale,
            hitTime
        );
        // The original icon is hidden as soon as the effect is set up, while the pieces take its
        // place on screen.
        originalLockIcon.setVisible(false);

    }

    public static void breakActor(
        String prefix,
        Consumer<Actor> stageForegroundAdder,
        Vector2 position,
        Runnable onHit,
        Runnable onFinish,
        float scale,
        float hitTime
    ) {
        // Same break effect as breakLock(Vector2), but the regions are named from prefix plus the
        // five suffixes, and the halves are thrown 100 px sideways per unit of scale instead of
        // 200.
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        Actor brokenUp = Layouts.scaleSize(Layouts.actor(skin, prefix + "_broken_top"), scale);
        Actor brokenDown = Layouts.scaleSize(Layouts.actor(skin, prefix + "_broken_bot"), scale);
        Actor brokenBlank = Layouts.scaleSize(Layouts.actor(skin, prefix + "_blank"), scale);
        Actor brokenUpBlank = Layouts.scaleSize(Layouts.actor(skin, prefix + "_broken_top_blank"), scale);
        Actor brokenDownBlank = Layouts.scaleSize(Layouts.actor(skin, prefix + "_broken_bot_blank"), scale);

        Layouts.copyPosition(brokenUp, position);
        Layouts.copyPosition(brokenDown, position);
        Layouts.copyPosition(brokenBlank, position);
        Layouts.copyPosition(brokenUpBlank, position);
        Layouts.copyPosition(brokenDownBlank, position);


        stageForegroundAdder.accept(brokenUp);
        stageForegroundAdder.accept(brokenDown);
        stageForegroundAdder.accept(brokenBlank);
        stageForegroundAdder.accept(brokenUpBlank);
        stageForegroundAdder.accept(brokenDownBlank);

        brokenBlank.setVisible(false);
        brokenBlank.getColor().a = 0;
        brokenBlank.addAction(Actions.sequence(
            Actions.fadeIn(hitTime - 0.1f, Interpolation.pow2Out),
            Actions.fadeOut(0.4f)
        ));
        brokenUpBlank.addAction(Actions.forever(Actions.run(() -> {
            brokenUpBlank.setColor(brokenBlank.getColor());
            Layouts.copyPosition(brokenUpBlank, brokenUp);
            brokenUpBlank.setRotation(brokenUp.getRotation());
        })));
        brokenDownBlank.addAction(Actions.forever(Actions.run(() -> {
            brokenDownBlank.setColor(brokenBlank.getColor());
            Layouts.copyPosition(brokenDownBlank, brokenDown);
            brokenDownBlank.setRotation(brokenDown.getRotation());
        })));

        brokenUp.setOrigin(Align.center);
        brokenUpBlank.setOrigin(Align.center);
        brokenDown.setOrigin(Align.center);
        brokenDownBlank.setOrigin(Align.center);

        CompletionBarrierAction waitForBoth = new CompletionBarrierAction(2);
        brokenUp.addAction(Actions.sequence(
            Actions.delay(hitTime),
            Actions.run(onHit),
            Actions.parallel(
                Actions.sequence(
                    Actions.fadeOut(0.7f),
                    waitForBoth,
                    Actions.run(onFinish),
                    Actions.removeActor()
                ),
                Actions.moveBy(100 * scale, 80 * scale, 1f, Interpolation.exp10Out),
                Actions.rotateBy(-200, 1f, Interpolation.exp10Out)
            )
        ));


        brokenDown.addAction(Actions.delay(
            hitTime,
            Actions.parallel(
                Actions.sequence(Actions.fadeOut(0.7f),
                    waitForBoth,
                    Actions.removeActor()
                ),
                Actions.moveBy(-100 * scale, -80 * scale, 1f, Interpolation.exp10Out),
                Actions.rotateBy(200, 1f, Interpolation.exp10Out)
            )
        ));

    }

    public static void breakLock(
        Consumer<Actor> stageForegroundAdder,
        Vector2 position,
        Runnable onHit,
        Runnable onFinish,
        float scale,
        float hitTime
    ) {

        // Five pieces are built at the same spot: the two halves, a whole blank piece and a blank
        // overlay for each half. All are scaled by scale and added through stageForegroundAdder in
        // this order, so later pieces draw over earlier ones when they share a parent.
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        Actor brokenUp = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Common/LockBreak/lock_broken_top"), scale);
        Actor brokenDown = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Common/LockBreak/lock_broken_bot"), scale);
        Actor brokenBlank = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Common/LockBreak/lock_blank"), scale);
        Actor brokenUpBlank = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Common/LockBreak/lock_broken_top_blank"), scale);
        Actor brokenDownBlank = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Common/LockBreak/lock_broken_bot_blank"), scale);

        Layouts.copyPosition(brokenUp, position);
        Layouts.copyPosition(brokenDown, position);
        Layouts.copyPosition(brokenBlank, position);
        Layouts.copyPosition(brokenUpBlank, position);
        Layouts.copyPosition(brokenDownBlank, position);

        stageForegroundAdder.accept(brokenUp);
        stageForegroundAdder.accept(brokenDown);
        stageForegroundAdder.accept(brokenBlank);
        stageForegroundAdder.accept(brokenUpBlank);
        stageForegroundAdder.accept(brokenDownBlank);

        // The whole blank piece is never drawn; its colour only serves as a shared timeline for
        // the overlays. Its alpha rises from 0 over hitTime - 0.1 s and then falls over 0.4 s, so
        // hitTime must be at least 0.1 to keep the fade-in duration non-negative. With hitTime
        // 0.5, the rise lasts 0.4 s and ends 0.1 s before the hit.
        brokenBlank.setVisible(false);
        brokenBlank.getColor().a = 0;
        brokenBlank.addAction(Actions.sequence(
            Actions.fadeIn(hitTime - 0.1f, Interpolation.exp5In),
            Actions.fadeOut(0.4f)
        ));
        // On every frame, each overlay copies the hidden blank's colour and its own half's
        // position and rotation, so the overlay fade follows the halves as they fly apart. These
        // forever actions never end on their own.
        brokenUpBlank.addAction(Actions.forever(Actions.run(() -> {
            brokenUpBlank.setColor(brokenBlank.getColor());
            Layouts.copyPosition(brokenUpBlank, brokenUp);
            brokenUpBlank.setRotation(brokenUp.getRotation());
        })));
        brokenDownBlank.addAction(Actions.forever(Actions.run(() -> {
            brokenDownBlank.setColor(brokenBlank.getColor());
            Layouts.copyPosition(brokenDownBlank, brokenDown);
            brokenDownBlank.setRotation(brokenDown.getRotation());
        })));

        // Zeroing the overlays' alpha keeps them invisible until their first act copies the
        // blank's colour.
        brokenUpBlank.getColor().a = 0;
        brokenDownBlank.getColor().a = 0;

        // Centred origins make the halves and their overlays spin about their middles rather than
        // about their lower-left corners.
        brokenUp.setOrigin(Align.center);
        brokenUpBlank.setOrigin(Align.center);
        brokenDown.setOrigin(Align.center);
        brokenDownBlank.setOrigin(Align.center);

        // One barrier, created with a count of 2, sits in both halves' sequences right after their
        // 0.7 s fades, and only the top half runs onFinish after passing it. With hitTime 0.5,
        // onHit runs at 0.5 s and the fades end near 1.2 s, while the 1 s throws (200 px sideways
        // and 80 px vertically per unit of scale, with a 200° spin) run alongside.
        CompletionBarrierAction waitForBoth = new CompletionBarrierAction(2);
        brokenUp.addAction(Actions.sequence(
            Actions.delay(hitTime),
            Actions.run(onHit),
            Actions.parallel(
                Actions.sequence(
                    Actions.fadeOut(0.7f),
                    waitForBoth,
                    Actions.run(onFinish),
                    Actions.removeActor()
                ),
                Actions.moveBy(200 * scale, 80 * scale, 1f, Interpolation.exp10Out),
                Actions.rotateBy(-200, 1f, Interpolation.exp10Out)
            )
        ));


        // The bottom half wraps its parallel in Actions.delay, so it waits the same hitTime as the
        // top half but runs no onHit.
        brokenDown.addAction(Actions.delay(
            hitTime,
            Actions.parallel(
                Actions.sequence(Actions.fadeOut(0.7f),
                    waitForBoth,
                    Actions.removeActor()
                ),
                Actions.moveBy(-200 * scale, -80 * scale, 1f, Interpolation.exp10Out),
                Actions.rotateBy(200, 1f, Interpolation.exp10Out)
            )
        ));
    }

    public static void breakSkull(
        Consumer<Actor> stageForegroundAdder,
        Vector2 position,
        Runnable onHit,
        Runnable onFinish,
        float scale,
        float hitTime
    ) {
        // Same timings, offsets and overlay handling as breakLock(Vector2), using the skull
        // regions.
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        Actor brokenUp = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/Broken/skull_broken_top"), scale);
        Actor brokenDown = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/Broken/skull_broken_bot"), scale);
        Actor brokenBlank = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/Broken/skull_blank"), scale);
        Actor brokenUpBlank = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/Broken/skull_broken_top_blank"), scale);
        Actor brokenDownBlank = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/Broken/skull_broken_bot_blank"), scale);

        Layouts.copyPosition(brokenUp, position);
        Layouts.copyPosition(brokenDown, position);
        Layouts.copyPosition(brokenBlank, position);
        Layouts.copyPosition(brokenUpBlank, position);
        Layouts.copyPosition(brokenDownBlank, position);

        stageForegroundAdder.accept(brokenUp);
        stageForegroundAdder.accept(brokenDown);
        stageForegroundAdder.accept(brokenBlank);
        stageForegroundAdder.accept(brokenUpBlank);
        stageForegroundAdder.accept(brokenDownBlank);

        brokenBlank.setVisible(false);
        brokenBlank.getColor().a = 0;
        brokenBlank.addAction(Actions.sequence(
            Actions.fadeIn(hitTime - 0.1f, Interpolation.exp5In),
            Actions.fadeOut(0.4f)
        ));
        brokenUpBlank.addAction(Actions.forever(Actions.run(() -> {
            brokenUpBlank.setColor(brokenBlank.getColor());
            Layouts.copyPosition(brokenUpBlank, brokenUp);
            brokenUpBlank.setRotation(brokenUp.getRotation());
        })));
        brokenDownBlank.addAction(Actions.forever(Actions.run(() -> {
            brokenDownBlank.setColor(brokenBlank.getColor());
            Layouts.copyPosition(brokenDownBlank, brokenDown);
            brokenDownBlank.setRotation(brokenDown.getRotation());
        })));

        brokenUpBlank.getColor().a = 0;
        brokenDownBlank.getColor().a = 0;

        brokenUp.setOrigin(Align.center);
        brokenUpBlank.setOrigin(Align.center);
        brokenDown.setOrigin(Align.center);
        brokenDownBlank.setOrigin(Align.center);

        CompletionBarrierAction waitForBoth = new CompletionBarrierAction(2);
        brokenUp.addAction(Actions.sequence(
            Actions.delay(hitTime),
            Actions.run(onHit),
            Actions.parallel(
                Actions.sequence(
                    Actions.fadeOut(0.7f),
                    waitForBoth,
                    Actions.run(onFinish),
                    Actions.removeActor()
                ),
                Actions.moveBy(200 * scale, 80 * scale, 1f, Interpolation.exp10Out),
                Actions.rotateBy(-200, 1f, Interpolation.exp10Out)
            )
        ));


        brokenDown.addAction(Actions.delay(
            hitTime,
            Actions.parallel(
                Actions.sequence(Actions.fadeOut(0.7f),
                    waitForBoth,
                    Actions.removeActor()
                ),
                Actions.moveBy(-200 * scale, -80 * scale, 1f, Interpolation.exp10Out),
                Actions.rotateBy(200, 1f, Interpolation.exp10Out)
            )
        ));
    }

    public static void breakHeart(Consumer<Actor> stageForegroundAdder,
                                  Actor originalHeart,
                                  Runnable onHit, float scale, float hitTime) {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        Actor brokenUp = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Energy/HeartBreaking/heart_broken_top"), scale);
        Actor brokenDown = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Energy/HeartBreaking/heart_broken_bot"), scale);
        Actor brokenBlank = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Energy/HeartBreaking/heart_blank"), scale);
        Actor brokenUpBlank = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Energy/HeartBreaking/heart_broken_top_blank"), scale);
        Actor brokenDownBlank = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Energy/HeartBreaking/heart_broken_bot_blank"), scale);

        // Here the pieces take their position from the heart actor itself rather than from a
        // Vector2.
        Layouts.copyPosition(brokenUp, originalHeart);
        Layouts.copyPosition(brokenDown, originalHeart);
        Layouts.copyPosition(brokenBlank, originalHeart);
        Layouts.copyPosition(brokenUpBlank, originalHeart);
        Layouts.copyPosition(brokenDownBlank, originalHeart);

        stageForegroundAdder.accept(brokenUp);
        stageForegroundAdder.accept(brokenDown);
        stageForegroundAdder.accept(brokenBlank);
        stageForegroundAdder.accept(brokenUpBlank);
        stageForegroundAdder.accept(brokenDownBlank);

        // The original heart is hidden at once. It still receives act calls while in an acting
        // group, and that is required for the onHit it carries below to run.
        originalHeart.setVisible(false);
        brokenBlank.setVisible(false);
        brokenBlank.getColor().a = 0;
        // The blank's fade-in always lasts 0.4 s, whatever hitTime is, so the heart effect has no
        // lower bound on hitTime.
        brokenBlank.addAction(Actions.sequence(
            Actions.fadeIn(0.4f, Interpolation.exp5In),
            Actions.fadeOut(0.4f)
        ));
        brokenUpBlank.addAction(Actions.forever(Actions.run(() -> {
            brokenUpBlank.setColor(brokenBlank.getColor());
            Layouts.copyPosition(brokenUpBlank, brokenUp);
            brokenUpBlank.setRotation(brokenUp.getRotation());
        })));
        brokenDownBlank.addAction(Actions.forever(Actions.run(() -> {
            brokenDownBlank.setColor(brokenBlank.getColor());
            Layouts.copyPosition(brokenDownBlank, brokenDown);
            brokenDownBlank.setRotation(brokenDown.getRotation());
        })));

        brokenUp.setOrigin(Align.center);
        brokenUpBlank.setOrigin(Align.center);
        brokenDown.setOrigin(Align.center);
        brokenDownBlank.setOrigin(Align.center);

        CompletionBarrierAction waitForBoth = new CompletionBarrierAction(2);
        // The halves fly for 1.5 s instead of 1 s, and neither half runs a callback; onHit is the
        // only signal this effect gives.
        brokenUp.addAction(Actions.delay(
            hitTime,
            Actions.parallel(
                Actions.sequence(
                    Actions.fadeOut(0.7f),
                    waitForBoth,
                    Actions.removeActor()
                ),
                Actions.moveBy(100 * scale, 80 * scale, 1.5f, Interpolation.exp10Out),
                Actions.rotateBy(-200, 1.5f, Interpolation.exp10Out)
            )
        ));
        brokenDown.addAction(Actions.delay(
            hitTime,
            Actions.parallel(
                Actions.sequence(
                    Actions.fadeOut(0.7f),
                    waitForBoth,
                    Actions.removeActor()
                ),
                Actions.moveBy(-100 * scale, -80 * scale, 1.5f, Interpolation.exp10Out),
                Actions.rotateBy(200, 1.5f, Interpolation.exp10Out)
            )
        ));


        // onHit is not run at hitTime. It is queued on the original heart behind the action
        // returned by waitForBoth.lock(), so it runs only when that action lets the sequence
        // continue.
        originalHeart.addAction(Actions.sequence(
            waitForBoth.lock(),
            Actions.run(onHit)
        ));

    }

    public static TextureActor createSelectionActor(Skin skin) {
        return createSelectionActor(skin, false);
    }

    public static TextureActor createSelectionActor(Skin skin, boolean isTop) {
        TextureActor arrow = Layouts.actor(skin, "Hd/UI/Icons/btnIconArrowDown");
        // isTop turns the arrow 180° about its current origin. The bob moves it 30 px down in 0.5
        // s and back up in 0.6 s, a net move of zero per loop, so the arrow never drifts.
        arrow.setRotation(isTop ? 180 : 0);
        arrow.addAction(Actions.forever(Actions.sequence(
            Actions.moveBy(0, -30, 0.5f, Interpolation.exp5In),
            Actions.moveBy(0, 30, 0.6f, Interpolation.exp5Out)
        )));
        return arrow;
    }

    public static Actor label(String text) {
        CustomLabel label = boldText32(text, DARK_BROWN_LABEL_COLOR);
        Actor labelBkg = labelBkg();
        // The background is widened by the text width, so longer text gets a longer tag. The text
        // sits in a 51 px tall container with 7 px below it and 1 px above it.
        labelBkg.setWidth(labelBkg.getWidth() + label.getWidth());
        Container<CustomLabel> labelCont = Layouts.container(label)
            .height(51).padBottom(7).padTop(1);
        Stack interactor = new Stack();
        interactor.add(labelBkg);
        interactor.add(labelCont);

        return interactor;
    }

    public static NinePatchActor levelWhiteBackground(Skin skin) {
        // The four level frames share 66 px insets on every side, so any of them can replace
        // another at the same size.
        return new NinePatchActor(skin.getRegion("Hd/UI/Levels/stage_frame_white"), 66, 66, 66, 66);
    }

    public static NinePatchActor levelCurrentBackground(Skin skin) {
        return new NinePatchActor(skin.getRegion("Hd/UI/Levels/stage_frame_complete"), 66, 66, 66, 66);
    }

    public static NinePatchActor levelDefaultBackground(Skin skin) {
        return new NinePatchActor(skin.getRegion("Hd/UI/Levels/stage_frame_default"), 66, 66, 66, 66);
    }

    public static NinePatchActor levelLockedBackground(Skin skin) {
        return new NinePatchActor(skin.getRegion("Hd/UI/Levels/stage_frame_lock_cleaned"), 66, 66, 66, 66);
    }

    public static NinePatchActor frameBkg() {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        // The popup frame uses wide fixed borders (135/186/128/133 px), so only the middle grows
        // as the popup is resized.
        NinePatchActor frameBkg = new NinePatchActor(skin.getRegion("Hd/UI/Common/popup_bg"), 135, 186, 128, 133);
        return frameBkg;
    }

    public static NinePatchActor createGreenRibbon() {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        NinePatchActor ribbon = new NinePatchActor(skin.getRegion("Hd/UI/GameOver/common_ribbon_green"), 239, 243, 0, 0);
        return ribbon;
    }

    public static Actor createEnemyView(Spawner.EnemySpawnerEnum enemy, String animationRef) {
        // Fetches the enemy's animation set from the SpawnerScenarii.Animations service and plays
        // the first animation of the entry named animationRef; startAnimation is called before the
        // icon is returned.
        EnemyAnimation animations = ServiceProvider.get(SpawnerScenarii.Animations.class).get(enemy);
        CustomDurationAnimationActor icon = new CustomDurationAnimationActor(
            animations.get(animationRef).getAnimation1()
        );
        icon.startAnimation();
        return icon;
    }

    public static Stack createNotificationDot(Skin skin) {
        TextureActor notifBkg = Layouts.actor(skin, "Hd/UI/Common/notification_bg_01");
        CustomLabel notifNumber = boldText50("!", Color.WHITE);
        Stack notif = new Stack(
            Layouts.container(notifBkg),
            Layouts.container(notifNumber)
        );

        // The notification dot bobs 12 px up and back down, 0.5 s each way, forever, with no net
        // drift per loop.
        notif.addAction(Actions.forever(Actions.sequence(
            Actions.moveBy(0, 12, 0.5f, Interpolation.exp5Out),
            Actions.moveBy(0, -12, 0.5f, Interpolation.exp5In)
        )));
        return notif;
    }

    public static NinePatchActor createWhiteNotificationDot(HDSkin skin) {
        return new NinePatchActor(skin.getRegion("Hd/UI/Common/notification_bg_white"), 29, 27, 27, 31);
    }

    public static NinePatchActor createHorizontalShadow(Skin skin, String region) {
        // The horizontal shadow keeps 25 px sides and 41/42 px top and bottom borders; the
        // vertical one keeps only its 40 px sides and stretches its full height.
        return new NinePatchActor(skin.getRegion(region), 25, 25, 41, 42);
    }

    public static NinePatchActor createVerticalShadow(Skin skin, String region) {
        return new NinePatchActor(skin.getRegion(region), 40, 40, 0, 0);
    }

    public static void spawnConfettis(Group container) {
        ParticleActor confettis = ParticleManager.getInstance().createParticle("data/Particles/confettis_hd.p");
        ParticleActor confettisBack = ParticleManager.getInstance().createParticle("data/Particles/confettis_hd_darker.p");

        container.addActor(confettis);
        // The darker layer is inserted at index 1. For a container holding [bg, content], the
        // order becomes [bg, confettisBack, content, confettis], so the darker layer draws behind
        // content and the bright one in front. In an empty container the darker layer ends up last
        // and draws on top.
        container.addActorAt(1, confettisBack);

        Layouts.setupConfettisParticle(container, confettis, confettisBack);
    }

    public static CompletionBarrierAction floatingTokensAnimation(
        int amount,
        Vector2 spawnPoint,
        Supplier<Vector2> destinationPointSupplier,
        Group floatingIconsContainer,
        Consumer<Integer> updateDisplayedTokenAmountCallback,
        String region,
        boolean displayMultiplier,
        int delta
    ) {
        // The Vector2 overload's defaults are scale 0.7, fallingTime 0.01, fallingOffset 0.1 and a
        // 30 to 130 px scatter radius.
        return floatingTokensAnimation(amount, displayMultiplier, region, spawnPoint.x, spawnPoint.y,
            destinationPointSupplier, floatingIconsContainer, updateDisplayedTokenAmountCallback, delta, 0.7f, 0.01f, 0.1f, 30, 130);

    }

    public static CompletionBarrierAction directFloatingTokensAnimation(
        Actor tokenActor,
        Vector2 spawnPoint,
        Supplier<Vector2> destinationPointSupplier,
        Group floatingIconsContainer,
        Runnable onHit
    ) {
        // The direct variant's defaults are scale 2, with zero falling time and offset, and the
        // same 30 to 130 px scatter radius.
        return directFloatingTokensAnimation(tokenActor, spawnPoint.x, spawnPoint.y,
            destinationPointSupplier, floatingIconsContainer, onHit, 2, 0, 0, 30, 130);

    }

    public static CompletionBarrierAction floatingTokensAnimation(
        int amount, boolean displayMultiplier, String region, float startingPointX, float startingPointY,
        Supplier<Vector2> destinationPointSupplier,
        Group floatingIconsContainer,
        Consumer<Integer> updateDisplayedTokenAmountCallback,
        int delta,
        float scale,
        float fallingTime,
        float fallingOffset,
        int minOffset,
        int maxOffset
    ) {
        // The GEMS event sound plays once per call, before any token is created; each token's
        // landing plays its own gem sound later.
        AudioControllers.getINSTANCE().get(GUIRewardsAudioController.class).onEvent("GEMS");
        // Above 10 tokens, at most 11 animations are played: 10 carry an equal share, an optional 11th carries the remainder
        boolean hasAccumulatedAnimations = amount > 10;
        // Worked cases: amount 25 gives a share of 2, a remainder of 5 and 11 flights; amount 30
        // gives 10 flights of 3 and no 11th; amount 7 gives 7 flights of 1; amount 0 gives no
        // flights and a barrier counting 0.
        int deltaPerAnimation = hasAccumulatedAnimations ? (int) Math.floor(amount / 10) : 1;
        int balance = hasAccumulatedAnimations ? amount % 10 : 0;
        int animationsAmount = hasAccumulatedAnimations ? (balance > 0 ? 11 : 10) : amount;
        // The returned barrier is hit once per landing, so its count must match the number of
        // flights started below.
        CompletionBarrierAction barrier = new CompletionBarrierAction(animationsAmount);


        HDSkin skin = ServiceProvider.get(HDSkin.class);
        // The multiplier label is built on every call but is only added to the container when
        // displayMultiplier is true.
        ShadowLabel multiplier = shadow(boldText70("x2", BLUE_BUTTON_LABEL_COLOR));


        // A one-element array lets the token lambdas share and update one running total. It starts
        // at delta, so the last value sent to the callback is delta + amount.
        final int[] currentValue = {delta};
        for (int i = 0; i < animationsAmount; i++) {
            FloatActionUtilities.FloatActor token = new FloatActionUtilities.FloatActor(Layouts.scaleSize(Layouts.actor(skin, region), scale));
            floatingIconsContainer.addActor(token);
            final int index = i;
            Runnable onHit = () -> {
                AudioControllers.getINSTANCE().get(GUIRewardsAudioController.class).onGem(index);
                // Only the flight with index 10 carries the remainder, and that index exists only
                // when the remainder is non-zero, so the final total is right whatever order the
                // tokens land in.
                currentValue[0] += index != 10 ? deltaPerAnimation : balance;
                updateDisplayedTokenAmountCallback.accept(currentValue[0]);
            };

            // Each token first scatters to a random point on a circle around the start. The radius
            // is a whole number from minOffset to maxOffset inclusive, and the angle is a whole
            // degree from 0 to 360, converted to radians. For example, a radius of 100 at 90° puts
            // the point 100 px straight above the start.
            int tokenNeighbourOffset = MathUtils.random(minOffset, maxOffset);
            float endingAngle = MathUtils.random(360) * MathUtils.degRad;
            float endingOffsetX = tokenNeighbourOffset * MathUtils.cos(endingAngle);
            float endingOffsetY = tokenNeighbourOffset * MathUtils.sin(endingAngle);
            float endingPointX = startingPointX + endingOffsetX;
            float endingPointY = startingPointY + endingOffsetY;


            // Tokens start hidden at the spawn point. destinationPointSupplier is read here, when
            // each flight is set up, not when the token arrives, so a target that moves later is
            // not followed.
            token.setPosition(startingPointX, startingPointY);
            token.setVisible(false);
            FloatActionUtilities.floatAction(i, token, () -> {
                token.remove();
                onHit.run();
                barrier.hit();
            }, endingPointX, endingPointY, destinationPointSupplier.get().x, destinationPointSupplier.get().y, 0.5f, fallingTime, fallingOffset);
        }

        // multiply amount
        if (displayMultiplier) {
            // The multiplier starts transparent, 100 px up and to the right of the spawn point. It
            // is slid by -100, -100 towards the spawn point with ActionBuilders.slide, held for
            // 0.5 s, faded out over 0.1 s and then removed.
            floatingIconsContainer.addActor(multiplier);
            multiplier.setPosition(startingPointX + 100, startingPointY + 100);
            multiplier.getColor().a = 0;
            multiplier.addAction(Actions.sequence(
                ActionBuilders.slide(multiplier, -100, -100),
                Actions.delay(0.5f),
                Actions.fadeOut(0.1f),
                Actions.removeActor()));
        }

        return barrier;
    }

    public static CompletionBarrierAction directFloatingTokensAnimation(
        Actor tokenActor, float startingPointX, float startingPointY,
        Supplier<Vector2> destinationPointSupplier,
        Group floatingIconsContainer,
        Runnable onHit,
        float scale,
        float fallingTime,
        float fallingOffset,
        int minOffset,
        int maxOffset
    ) {
        AudioControllers.getINSTANCE().get(GUIRewardsAudioController.class).onEvent("GEMS");
        CompletionBarrierAction barrier = new CompletionBarrierAction(1);


        // Scale is applied with setScale on the caller's actor rather than by resizing it, so the
        // caller's actor itself is changed.
        tokenActor.setScale(scale);
        FloatActionUtilities.FloatActor token = new FloatActionUtilities.FloatActor(tokenActor);
        floatingIconsContainer.addActor(token);
        // The constant index 1 is used both to key the flight and to pick the gem sound. The
        // barrier counts a single hit, and onHit replaces the running total used in the
        // multi-token version.
        final int index = 1;
        Runnable fOnHit = () -> {
            AudioControllers.getINSTANCE().get(GUIRewardsAudioController.class).onGem(index);
            System.out.println("ON HIT RUNNABLE");
            onHit.run();
        };

        int tokenNeighbourOffset = MathUtils.random(minOffset, maxOffset);
        float endingAngle = MathUtils.random(360) * MathUtils.degRad;
        float endingOffsetX = tokenNeighbourOffset * MathUtils.cos(endingAngle);
        float endingOffsetY = tokenNeighbourOffset * MathUtils.sin(endingAngle);
        float endingPointX = startingPointX + endingOffsetX;
        float endingPointY = startingPointY + endingOffsetY;


        token.setPosition(startingPointX, startingPointY);
        token.setVisible(false);
        FloatActionUtilities.floatAction(index, token, () -> {
            token.remove();
            fOnHit.run();
            barrier.hit();
        }, endingPointX, endingPointY, destinationPointSupplier.get().x, destinationPointSupplier.get().y, 0.5f, fallingTime, fallingOffset);

        return barrier;
    }

    /**
     * Godray and glow at their images' own opacity.
     */
    public static Group createGodrayGroup(HDSkin skin, float godraySize, float whiteGlowSize) {
        return createGodrayGroup(skin, godraySize, whiteGlowSize, 1f, 1f);
    }

    public static Group createGodrayGroup(HDSkin skin, float godraySize, float whiteGlowSize, float godrayAlpha, float whiteGlowAlpha) {
        // Both images are tinted FONT_YELLOW_1 first, and then their alpha is overwritten with the
        // given values, so the alpha arguments win over the tint's alpha.
        Actor godray = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Chest/godray").color(ColorConstants.FONT_YELLOW_1), godraySize);
        Actor whiteGlow = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Chest/white_glow").color(ColorConstants.FONT_YELLOW_1), whiteGlowSize);
        Group godrayGroup = new Group();
        godrayGroup.addActor(godray);
        godrayGroup.addActor(whiteGlow);
        godray.getColor().a = godrayAlpha;
        whiteGlow.getColor().a = whiteGlowAlpha;

        Layouts.centerInParent(godray, godrayGroup);
        Layouts.centerInParent(whiteGlow, godrayGroup);
        // Only the godray turns, 180° every 20 s forever about its centre; the glow stays still.
        godray.setOrigin(Align.center);
        godray.addAction(Actions.forever(
            Actions.rotateBy(180, 20)
        ));
        return godrayGroup;
    }

    public static PlayerViewActor createSetActor(SkinsManager skins, CharacterSet set, Skin skin, float scale) {
        // Builds the character from every part in the set. The big shadow is then added as a child
        // and sent to the back, so it draws beneath the body, and because it is a child, setScale
        // on the actor scales it too.
        PlayerViewActor actor = AccessoriesPane.createCharmingActorWithAccessories(
            skin,
            skins,
            set.getParts().values().toArray(new BaseCustomizationElement[0])
        );
        TextureActor shadow = Layouts.actor(skin, "Entities/Shadows/shadow_big");
        actor.addActor(shadow);
        actor.setScale(scale);
        shadow.toBack();
        // The shadow is centred horizontally on the actor and then nudged 20 px left.
        Layouts.centerXInParent(shadow, actor);
        set.getCharacter();
        CharacterCustomizationData.PlayerCharacter playerCharacter = CharacterCustomizationData.PlayerCharacter.CHARMING;
        shadow.moveBy(-20f, 0);
        return actor;
    }

    public static TextField createTextField() {
        HDSkin editor = ServiceProvider.get(HDSkin.class);
        // The three drawables come from one white pixel drawable; tint returns a new drawable each
        // time, so the white cursor, the 30 % alpha blue selection and the black background stay
        // independent of each other and of the skin.
        NinePatchDrawable whiteNp = ((NinePatchDrawable) editor.getDrawable("Hd/UI/Editor/white_pixel")).tint(Color.WHITE);
        NinePatchDrawable blueNp = ((NinePatchDrawable) editor.getDrawable("Hd/UI/Editor/white_pixel")).tint(new Color(0f, 0f, 1f, 0.3f));
        NinePatchDrawable blackNp = ((NinePatchDrawable) editor.getDrawable("Hd/UI/Editor/white_pixel")).tint(new Color(0f, 0f, 0f, 1f));
        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle(
            FontManager.getFnt("COMSPOT_BOLD_40").getFont(),
            Color.WHITE,
            whiteNp,
            blueNp,
            blackNp
        );

        TextField textField = new TextField("", textFieldStyle);
        // The field starts empty and centres its text.
        textField.setAlignment(Align.center);
        return textField;
    }

    public static Table createResizableRoot(Stack root) {
        // The table fills its parent and root grows into the whole cell, so root is resized
        // whenever the parent is.
        Table container = new Table();
        container.setFillParent(true);
        container.add(root).grow();
        return container;
    }

    public static NinePatch getPatch(HDSkin skin, String name) {
        // Copies the skin's patch, so setColor and other changes on the result leave the skin's
        // shared patch unchanged; backgroundPatch and casualGreenBar rely on this.
        return new NinePatch(skin.getPatch(name));
    }

    public static NinePatchDrawable backgroundPatch(String bkg, Color color) {
        return backgroundPatch(bkg, color, hdSkin());
    }

    public static NinePatchDrawable backgroundPatch(String bkg, Color color, HDSkin skin) {
        NinePatch bkgPatch = getPatch(skin, bkg);
        bkgPatch.setColor(color);
        return new NinePatchDrawable(bkgPatch);
    }

    public static AnimationActor lightningAnimation() {
        Skin skin = ServiceProvider.get(Skin.class);
        // Six frames at 0.1 s each give a 0.6 s animation, read from the low-res Skin.
        Animation<TextureRegion> lightning = new Animation<>(0.1f, new TextureRegion[]{
            skin.getRegion("UI/FX/lightning_1_1"),
            skin.getRegion("UI/FX/lightning_1_2"),
            skin.getRegion("UI/FX/lightning_1_3"),
            skin.getRegion("UI/FX/lightning_1_4"),
            skin.getRegion("UI/FX/lightning_1_5"),
            skin.getRegion("UI/FX/lightning_1_6"),
        });
        AnimationActor lightningActor = new AnimationActor(lightning, false, true, false, 0f);
        return lightningActor;
    }

    public static <T> SelectBox<T> selectBox(T... list) {
        // One COMSPOT_BOLD_50 font serves both the closed box and its drop-down list. The list
        // shows the selected entry in gold and the others in GREYED_OUT_LABEL_COLOR.
        BitmapFont font = FontManager.getInstance().getFont("COMSPOT_BOLD_50");
        List.ListStyle listStyle = new List.ListStyle(
            font,
            Color.GOLD,
            GREYED_OUT_LABEL_COLOR,
            new NinePatchDrawable(new NinePatch(hdSkin().getRegion("Hd/UI/Common/complete_get_bg"), 24, 24, 23, 23))
        );
        // The scroll pane gets its own complete_get_bg background, and black pixel drawables for
        // both scroll tracks and both knobs.
        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle(
            new NinePatchDrawable(new NinePatch(hdSkin().getRegion("Hd/UI/Common/complete_get_bg"), 24, 24, 23, 23)),
            npDrawable("Hd/UI/Editor/black_pixel", 0, 0, 0, 0),
            npDrawable("Hd/UI/Editor/black_pixel", 0, 0, 0, 0),
            npDrawable("Hd/UI/Editor/black_pixel", 0, 0, 0, 0),
            npDrawable("Hd/UI/Editor/black_pixel", 0, 0, 0, 0)
        );

        SelectBox.SelectBoxStyle selectBoxStyle = new SelectBox.SelectBoxStyle(
            font,
            GREYED_OUT_LABEL_COLOR,
            new NinePatchDrawable(new NinePatch(hdSkin().getRegion("Hd/UI/Common/complete_get_bg"), 24, 24, 23, 23)),
            scrollPaneStyle,
            listStyle
        );

        SelectBox<T> selectBox = new SelectBox<>(selectBoxStyle);
        // Array.with wraps the varargs items. With no arguments the box starts empty.
        selectBox.setItems(Array.with(list));

        return selectBox;
    }
}
