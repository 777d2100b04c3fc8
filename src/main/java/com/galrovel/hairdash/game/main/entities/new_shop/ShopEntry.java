package com.galrovel.hairdash.game.main.entities.new_shop;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import lombok.Value;

/**
 * Generic shop card: an icon above some content on the shop background, with the action button
 * below, laid out like the gems and permanents cards. A tap on the card itself runs onCardTouched.
 */
public class ShopEntry extends VerticalGroup {

    public ShopEntry(ShopEntryConfiguration configuration) {
        HDSkin skin = ServiceProvider.get(HDSkin.class);

        Table card = new Table(skin);
        card.background(UIS.npDrawable("Hd/UI/Shop/shop_img_bg", 66, 68, 100, 48));
        card.add(configuration.getIcon()).row();
        card.add(configuration.getContent());
        card.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                configuration.getOnCardTouched().run();
            }
        });

        space(50);
        grow();
        addActor(card);
        addActor(Layouts.container(configuration.getButton()).fill().padLeft(50).padRight(50));
    }

    @Value
    public static class ShopEntryConfiguration {
        Actor icon;
        Actor content;
        Button button;
        Runnable onCardTouched;
    }
}
