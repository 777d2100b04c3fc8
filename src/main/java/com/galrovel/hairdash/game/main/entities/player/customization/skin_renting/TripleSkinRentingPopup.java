/*
 * Shows a fullscreen popup offering up to three sets to try, each unlocked by watching a rewarded
 * video, plus a No thanks option. Its parts appear in a chain linked by CompletionBarrierAction.
 * show() hits onAppeared, then the dim background fades in and hits backgroundLoaded, and the
 * header slides in and hits headerLoaded. Each set card slides in after a staggered delay and hits
 * setsShown, and only after one more second does No thanks fade in. Renting and refusing both go
 * through disappear, which fades the popup out, runs the callback and removes the popup.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.skin_renting;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.utilities.AdService;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.InterstitialsManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NinePatchActor;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class TripleSkinRentingPopup extends NonOpaqueResizable {
    /**
     * This is a field rather than a local because show() hits it, and the background waits on it
     * before fading in.
     */
    private final CompletionBarrierAction onAppeared = new CompletionBarrierAction(1);

    public TripleSkinRentingPopup(
            Array<CharacterSet> sets,
            SkinsManager skinsManager,
            Consumer<CharacterSet> onRent,
            Runnable onNoThanks
    ) {
        // Makes the popup itself a touch target.
        setTouchable(Touchable.enabled);
        final Skin skin = ServiceProvider.get(Skin.class);
        final HDSkin hdSkin = ServiceProvider.get(HDSkin.class);

        // One Lock is passed to every try button and to the No thanks listener. Here only the
        // rewarded video's second callback unlocks it.
        final Lock lock = new Lock();
        final CompletionBarrierAction backgroundLoaded = new CompletionBarrierAction(1);
        final CompletionBarrierAction headerLoaded = new CompletionBarrierAction(1);
        // Sized by the number of sets, one for each card sequence that ends with this barrier.
        final CompletionBarrierAction setsShown = new CompletionBarrierAction(sets.size);

        final TextureActor fullscreenBackground = createBackground(skin, backgroundLoaded, onAppeared);
        final Stack header = createHeader(backgroundLoaded, headerLoaded);
        final Array<Actor> setActors = new Array<>();

        // Cards start 0.05 s apart after the header, so three sets start at 0, 0.05 and 0.1 s.
        float delay = 0f;
        for (CharacterSet set : sets) {
            setActors.add(
                    createSet(
                            set,
                            skinsManager,
                            skin,
                            hdSkin,
                            (selectedSet) -> disappear(() -> {
                                // This runs only after the fade-out, through disappear. The
                                // interstitial reset and the analytics call come before the
                                // caller's onRent.
                                ServiceProvider.get(InterstitialsManager.class).reset();
                                ServiceProvider.get(AnalyticsManager.class).onSkinRentingAccepted(selectedSet);
                                onRent.accept(selectedSet);
                            }),
                            lock,
                            headerLoaded,
                            setsShown,
                            delay
                    )
            );
            delay += 0.05f;
        }

        final Actor noThanksLabel = createNoThanksLabel(onNoThanks, lock, setsShown);

        final Table mainTable = new Table();
        mainTable.defaults().pad(10f);

        // The header spans three columns, matching the three cards the picker returns at most.
        mainTable.add(header).colspan(3).padBottom(20f).row();
        for (Actor setActor : setActors) {
            mainTable.add(setActor);
        }
        mainTable.row();

        // Two empty actors fill the first two columns so that No thanks lands under the third
        // card.
        mainTable.add(new Actor());
        mainTable.add(new Actor());
        mainTable.add(Layouts.container(noThanksLabel).padBottom(50f).padRight(-200f));

        // The dim background is added first so the table draws over it.
        final Stack content = new Stack();
        content.add(fullscreenBackground);
        content.add(mainTable);


        // The outer table fills the popup and grows the content to cover it.
        final Table table = new Table();
        table.setFillParent(true);
        table.add(content).grow();
        addActor(table);
    }

    private Actor createNoThanksLabel(Runnable onNoThanks, Lock lock, CompletionBarrierAction setsShown) {
        final Actor backgroundFill = UIS.darkBkg();
        // The dark background is drawn black at 70% alpha, while the whole stack starts fully
        // transparent.
        backgroundFill.setColor(Color.BLACK);
        backgroundFill.getColor().a = 0.7f;
        final CustomLabel noThanksLabel = UIS.semiBoldText70("No thanks!", ColorConstants.FONT_YELLOW_1);
        final Stack bkgStack = new Stack(backgroundFill, Layouts.container(noThanksLabel).pad(20f));
        bkgStack.getColor().a = 0f;
        // Waits until every card has hit setsShown, then one more second, then fades in over 0.1
        // s.
        bkgStack.addAction(Actions.sequence(
                setsShown.lock(),
                Actions.delay(1f),
                Actions.fadeIn(0.1f)
        ));

        // The rejection is logged before the fade-out starts, and onNoThanks runs only once the
        // popup has faded.
        Layouts.addStrictLockTouchdownListener(bkgStack, lock, () -> {
            ServiceProvider.get(AnalyticsManager.class).onSkinRentingRejected();
            disappear(onNoThanks);
        });
        return bkgStack;
    }

    /**
     * Runs the callback after the 0.1 s fade but before the popup is removed from its parent.
     */
    private void disappear(Runnable onDisappear) {
        addAction(Actions.sequence(
                Actions.fadeOut(0.1f),
                Actions.run(onDisappear),
                Actions.removeActor()
        ));
    }

    /**
     * Starts transparent, waits for show(), fades to 0.85 alpha in 0.1 s, and then hits
     * backgroundLoaded as the last action of its sequence.
     */
    private static TextureActor createBackground(Skin skin, CompletionBarrierAction backgroundLoaded, CompletionBarrierAction popupAppeared) {
        TextureActor background = Layouts.whiteSquare(skin, new Color(0f, 0f, 0f, 0.5f));
        background.getColor().a = 0f;
        background.addAction(Actions.sequence(
                popupAppeared.lock(),
                Actions.alpha(0.85f, 0.1f),
                backgroundLoaded
        ));
        return background;
    }

    /**
     * Starts transparent and waits on backgroundLoaded before sliding. headerLoaded is hit when
     * the slide ends, which releases the set cards.
     */
    private static Stack createHeader(CompletionBarrierAction backgroundLoaded, CompletionBarrierAction headerLoaded) {
        CustomLabel header = UIS.boldText70("Try armor for 4 rounds?", ColorConstants.FONT_YELLOW_1);
        Actor headerBkg = UIS.orangeLabel();
        Stack headerGroup = new Stack(headerBkg, Layouts.container(header).pad(12f, 100f, 15f, 100f));
        headerGroup.getColor().a = 0f;
        headerGroup.addAction(Actions.sequence(
                backgroundLoaded.lock(),
                ActionBuilders.slide(headerGroup, 0, 50),
                headerLoaded
        ));
        return headerGroup;
    }

    @Override
    public void show() {
        super.show();
        // Called after super.show() so the chain starts only once the popup is shown.
        onAppeared.hit();
    }

    /**
     * Builds one card: the frame, optional god rays, the border, the animated set, the name with
     * its rarity, and a TRY button that plays a rewarded video. onRent is the disappear wrapper
     * from the constructor, reached through the video's first callback.
     */
    private static Actor createSet(CharacterSet set,
                                   SkinsManager skinsManager,
                                   Skin skin,
                                   HDSkin hdSkin,
                                   Consumer<CharacterSet> onRent,
                                   Lock lock,
                                   CompletionBarrierAction headerLoaded,
                                   CompletionBarrierAction setsShown,
                                   float showDelay) {
        final PlayerViewActor setActor = UIS.createSetActor(skinsManager, set, skin, 4f);

        // The frame background and border use the same nine-patch insets so they line up.
        final NinePatchActor setFrame = new NinePatchActor(hdSkin.getRegion("Hd/UI/Common/equipment_frame_bg"), 67, 69, 71, 85);
        final NinePatchActor setFrameBorder = new NinePatchActor(hdSkin.getRegion("Hd/UI/Common/equipment_frame_border"), 67, 69, 71, 85);

        final ScalableLabel nameLabel = Layouts.text(set.getFormattedName(), "changa_semibold_60.fnt", 50, ColorConstants.FONT_YELLOW_1);
        final String rarityKey = set.getRarity().getJsonKey();
        // Capitalises only the first letter of the rarity's JSON key, so a key like "epic" becomes
        // "Epic". The key must not be empty.
        final String rarityName = rarityKey.subSequence(0, 1).toString().toUpperCase()
                + rarityKey.subSequence(1, rarityKey.length()).toString();
        final VerticalGroup setName = Layouts.verticalGroup(5, nameLabel, UIS.semiBoldText30(rarityName, set.getRarity().getColor()));

        final CustomLabel tryLabel = UIS.boldText50("TRY!", UIS.BLUE_BUTTON_LABEL_COLOR);
        final HorizontalGroup tryLabelContent = Layouts.horizontalGroup(
                10,
                Layouts.actor(hdSkin, "Hd/UI/Chest/icon_video_ad").color(UIS.BLUE_BUTTON_LABEL_COLOR),
                tryLabel
        );
        // The TRY label hops 6 pixels up and back over 0.2 s, then rests 1 s, and repeats forever.
        tryLabelContent.addAction(Actions.forever(Actions.sequence(
                Actions.moveTo(0f, 6f, 0.1f, Interpolation.pow2Out),
                Actions.moveTo(0f, 0f, 0.1f, Interpolation.pow2In),
                Actions.delay(1f)
        )));
        final CustomButton tryButton = UIS.blue(
                Layouts.container(tryLabelContent),
                lock,
                () -> ServiceProvider.get(AdService.class).showRewardedVideoWithResizable(
                        () -> onRent.accept(set),
                        lock::unlock
                )
        );

        final Group godrays = UIS.createGodrayGroup(hdSkin, 0.6f, 0.8f);
        final Stack setGroup = new Stack(setFrame);
        // Only legendary cards get god rays, added between frame and border so that Stack draws
        // them behind the border.
        if (set.getRarity() == CharacterCustomizationData.SetRarity.LEGENDARY) {
            setGroup.add(Layouts.container(godrays).padTop(-180f));
        }
        setGroup.add(setFrameBorder);
        // The set actor sits in a fixed 400 by 600 container, offset by negative right padding and
        // 175 pixels from the top.
        setGroup.add(Layouts.container(Layouts.container(setActor).padRight(-225f).top().padTop(175f)).size(400f, 600f));
        setGroup.add(Layouts.container(setName).bottom().padBottom(180f));
        setGroup.add(Layouts.container(tryButton).fillX().bottom().padBottom(30f).padLeft(25f).padRight(25f));

        setGroup.getColor().a = 0f;
        // Each card waits on headerLoaded, then its own delay, slides in and hits setsShown.
        setGroup.addAction(Actions.sequence(
                headerLoaded.lock(),
                Actions.delay(showDelay),
                ActionBuilders.slide(setGroup, 0, -50),
                setsShown
        ));
        return setGroup;
    }
}
