/*
 * Builds the circular starter-pack button: stacked gold circles, a pulsing white ring, the pack
 * icon, a countdown label and a bouncing notification badge. It gets StarterPackManager from
 * ServiceProvider and polls it every frame, so the button shows only while the offer is available
 * and the label follows twoDotsTimer. Touches go through the given lock to onTd.
 */
package com.galrovel.hairdash.game.main.entities.starter_pack;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class StarterPackButton extends Stack {

    public StarterPackButton(Lock lock, Runnable onTd, HDSkin skin) {
        StarterPackManager starterPackManager = ServiceProvider.get(StarterPackManager.class);

        // @formatter:off
        Actor offerBkg = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Common/bigger_circle").color(Color.GOLD), 1.3f);
        Actor offerGlow = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Common/bigger_circle").color(Color.GOLDENROD), 1.4f);
        Actor pulsatingCircle = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Common/bigger_circle").color(Color.WHITE), 1.3f);
        Actor starterPackIcon = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/starter_pack_icon"), 0.9f);
        ShadowLabel remainingTimeLabel = UIS.shadow(UIS.boldText50("00:00:00", Color.WHITE));

        TextureActor newOfferIcon = Layouts.actor(skin, "Hd/UI/Icons/notification_icon");

        // A Stack draws its children in the order they are added, so the glow is at the back and
        // the badge is on top.
        add(Layouts.container(offerGlow));
        add(Layouts.container(offerBkg));
        add(Layouts.container(pulsatingCircle));
        add(Layouts.container(starterPackIcon).bottom().padBottom(80f).padLeft(0f));
        add(Layouts.container(remainingTimeLabel).bottom().padBottom(20f));
        add(Layouts.container(Layouts.container(newOfferIcon)).top().right());

        Layouts.addStrictLockTouchdownListener(this, lock, onTd);

        // The button starts hidden and the polling action below sets its real visibility. scene2d
        // still acts on hidden actors, so the button appears once the manager reports the offer as
        // available.
        setVisible(false);

        pulsatingCircle.clearActions();
        // Each cycle sets the ring to 0.7 alpha at once, then fades it to zero over 0.8 seconds.
        pulsatingCircle.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.7f), Actions.fadeOut(0.8f))));

        newOfferIcon.getColor().a = 1f;
        // The badge bounces 20 units up in 0.15 seconds and back down in 0.15, then rests for 0.8
        // seconds, which makes a 1.1-second loop.
        newOfferIcon.addAction(Actions.forever(Actions.sequence(
            Actions.moveTo(0f, 20f, 0.15f, Interpolation.pow2Out),
            Actions.moveTo(0f, 0f, 0.15f, Interpolation.pow2In),
            Actions.delay(0.8f)
        )));

        addAction(Actions.forever(Actions.run(() -> setVisible(starterPackManager.isAvailable()))));
        remainingTimeLabel.addAction(Actions.forever(Actions.run(() ->
                remainingTimeLabel.setText(starterPackManager.twoDotsTimer()))));
        // @formatter:on
    }
}
