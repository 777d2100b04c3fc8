/*
 * Builds the shop card that gives away the daily free gems. It stacks a tinted background section
 * (gem icon, "free" label, countdown) under a daily badge, and places a purple claim button below
 * it. The countdown label and the button both poll DailyGemsManager on every act. While gems are
 * available the countdown text is empty and the button is visible and touchable; otherwise the
 * label shows the remaining time and the button is hidden and ignores input. A click builds the
 * daily-gems handler from the shared Lock, the manager and PlayerStats, then hands it the
 * onGemsBought callback.
 */
package com.galrovel.hairdash.game.main.entities.new_shop;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.timed_chest.DailyGemsButton;
import com.galrovel.hairdash.game.main.entities.timed_chest.DailyGemsManager;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class FreeGemsEntry extends VerticalGroup {

    FreeGemsEntry(String gemIconRegion, Runnable onGemsBought, Lock lock) {
        DailyGemsManager dailyGemsManager = ServiceProvider.get(DailyGemsManager.class);
        PlayerStats playerStats = ServiceProvider.get(PlayerStats.class);
        HDSkin hdSkin = ServiceProvider.get(HDSkin.class);

        Stack stack = new Stack();
        Table entrySection = new Table(hdSkin);
        entrySection.background(UIS.npDrawable("Hd/UI/Shop/shop_yellow_bkg", 66, 68, 100, 48)
                .tint(ColorUtils.genColor("ffface")));

        String freeString = TranslationManager.getTranslationBundle().get("freeGemsLabel");
        Actor imageActor = createGoldView(gemIconRegion, hdSkin);
        CustomLabel freeLabel = UIS.semiBoldText60(freeString, ColorConstants.TEXT_ORANGE);
        // The handler is created inside the lambda, so it is only built when the button is
        // clicked. The same lock is passed both to that handler and to the button factory.
        Button buyButton = createBuyButton(() -> DailyGemsButton.createFreeDailyGemsOnClick(lock, dailyGemsManager, playerStats)
                .accept(onGemsBought), lock, hdSkin);

        Actor dailyLabel = createDailyLabel(hdSkin);
        // "Come back in " is only the starting text; the act callback overwrites it on the first
        // frame, with an empty string or the translated countdown.
        CustomLabel comeBackInLabel = UIS.regularText40("Come back in ", Color.WHITE)
                .setOnAct(label -> {
                    if (dailyGemsManager.areGemsAvailable()) {
                        label.setText("");
                    } else {
                        label.setText(TranslationManager.getTranslationBundle().format("comeBackIn", dailyGemsManager.formattedHumanTimer()));
                    }
                });
        // markupEnabled is a field of the font's shared data, so the flag applies to every label
        // drawing with this same BitmapFont, not just this one.
        comeBackInLabel.getStyle().font.getData().markupEnabled = true;
        // The fixed 420 width keeps the card from resizing as the countdown text changes length or
        // becomes empty.
        Container<CustomLabel> timerLabelContainer = Layouts.container(comeBackInLabel)
                .width(420f)
                .fill();

        // pad(100) sets all four sides, then top and bottom are reduced to 50, leaving 100 only on
        // the left and right.
        entrySection.pad(100).padBottom(50).padTop(50);
        entrySection.add(imageActor).padBottom(25).row();
        entrySection.add(freeLabel).row();
        entrySection.add(timerLabelContainer);

        stack.add(entrySection);
        // Added after the section, so the badge is drawn on top of it in the stack's top-right
        // corner.
        stack.add(layoutLabel(dailyLabel));

        // Spacing of 50 separates the card stack from the button row beneath it.
        space(50);
        grow();
        addActor(stack);
        addActor(layoutBuyButton(buyButton));

        // The button is only visible and clickable while the daily gems can be claimed
        buyButton.addAction(Actions.forever(Actions.run(() -> {
            if (dailyGemsManager.areGemsAvailable()) {
                buyButton.getColor().a = 1f;
                buyButton.setTouchable(Touchable.enabled);
            } else {
                // Alpha 0 only hides the button; it still takes its layout space, so the card
                // keeps the same height whether or not gems are available.
                buyButton.getColor().a = 0f;
                buyButton.setTouchable(Touchable.disabled);
            }
        })));

        // The notification dot goes into the button's own table, and the negative padding pushes
        // it past the button's top-right edge. It inherits the button's alpha, so it disappears
        // along with the button.
        buyButton.add(Layouts.container(UIS.createNotificationDot(hdSkin))
                .top()
                .right()
                .padRight(-190)
                .padTop(-80));
    }

    /**
     * Gold ribbon image with the translated "daily" text stacked over it; the text is raised 10
     * units and inset 15 on each side.
     */
    private static Actor createDailyLabel(Skin skin) {
        String bundle = TranslationManager.getTranslationBundle().get("dailyLabel");
        TextureActor label = Layouts.actor(skin, "Hd/UI/Shop/shop_label_gold");
        Actor textActor = UIS.boldText40(bundle, ColorConstants.FONT_YELLOW_1);

        return new Stack(label, Layouts.container(textActor).padBottom(10).padLeft(15).padRight(15));
    }

    private static Container<Table> layoutBuyButton(Button buyButton) {
        // fill() stretches the button to the container, which keeps a 50-unit margin on each side.
        return Layouts.container(buyButton.padTop(15).padBottom(15))
                .fill().padLeft(50).padRight(50);
    }

    private static Container<Actor> layoutLabel(Actor label) {
        // Pins the badge to the top-right corner; the negative top pad lifts it 5 units above the
        // card's edge.
        return Layouts.container(label)
                .top().right().padRight(35).padTop(-5);
    }

    private static Button createBuyButton(Runnable onClick, Lock lock, HDSkin hdSkin) {
        CustomLabel buyLabel = UIS.boldText70(TranslationManager.getTranslationBundle().get("freeButton"), UIS.PURPLE_BUTTON_LABEL_COLOR);

        // The button content is a video-ad icon tinted with the label colour, placed 50 units left
        // of the "free" text.
        return UIS.purple(Layouts.horizontalGroup(50,
                Layouts.actor(hdSkin, "Hd/UI/Chest/icon_video_ad").color(UIS.PURPLE_BUTTON_LABEL_COLOR),
                buyLabel
        ), lock, onClick);
    }

    private Actor createGoldView(String gemIconRegion, Skin skin) {
        // The icon region is boxed to a fixed 343 by 330 size, so any gem icon gets the same
        // footprint.
        Actor goldImage = Layouts.actor(skin, gemIconRegion);

        return Layouts.container(goldImage)
                .width(343)
                .height(330);
    }
}
