/*
 * Builds a modal popup from three full-size children added in draw order: a backdrop stack holding
 * a fully transparent square, a root table with an 80% black background whose single cell holds
 * the `layout` stack, and an overlay table on top. Callers add content to `layout`, attach headers
 * that also push that cell down, and add overlay actors through `addOverlay`. Close handling goes
 * through a `Lock`-guarded touch-down listener on the cross and on the backdrop square. `show`
 * runs `onShow` and then whatever `addShowAnimation` stored, so the animation must be registered
 * before `show` is called.
 */
package com.galrovel.hairdash.utilities.scene2d;

import static com.badlogic.gdx.math.Interpolation.exp5Out;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.galrovel.hairdash.utilities.scene2d.ActionBuilders.hideAction;
import static com.galrovel.hairdash.utilities.scene2d.CustomActions.moveToYAction;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.container;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.tableBackground;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.whiteSquare;
import static com.galrovel.hairdash.utilities.scene2d.UIS.boldText70;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleActor;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleManager;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class PopupResizable extends NonOpaqueResizable {

    public static final Color BLACK_6 = ColorUtils.genColor("BDBDBD");
    public static final int WIDTH = 1400;
    public static final int HEIGHT = 1000;
    public static final int INNER_PADDING = 34;

    /**
     * Exposes the stack whose first child is the frame; anything added here is laid over the frame
     * at the stack's size.
     */
    public Stack getLayout() {
        return layout;
    }

    private final Stack layout;
    private final Stack overlayLayout;
    private final Table overlay;
    /**
     * The only cell of `root`; `layoutWidth`, `layoutSize` and the top-padding methods all change
     * this cell.
     */
    private final Cell<Stack> layoutCell;
    private final Skin hdSkin;
    private final Table root;
    /**
     * Runs inside `show` before the show animation starts; a no-op until `setOnShow` replaces it.
     */
    private Runnable onShow = Utility.nullRunnable();
    private final TextureActor crossActor;
    /**
     * Fills the backdrop behind the dimmed table and starts untouchable; `addCloseButton(Lock,
     * Runnable)` attaches the close listener to it.
     */
    private final TextureActor transparentBackground;
    /**
     * Container around the close icon, anchored top-right with negative padding so it overhangs
     * the corner it is placed in; it is added only by `addCloseButton`.
     */
    private final Actor cross;
    /**
     * Set by `addShowAnimation` and run by `show`; stays a no-op if no animation was registered.
     */
    private Runnable showAnimation = Utility.nullRunnable();

    public void setOnShow(Runnable onShow) {
        this.onShow = onShow;
    }

    public PopupResizable() {
        this.hdSkin = ServiceProvider.get(HDSkin.class);

        this.transparentBackground = whiteSquare(ServiceProvider.get(Skin.class), new Color(0, 0, 0, 0));
        this.layout = new Stack();
        Stack background = new Stack(transparentBackground);
        root = new Table(hdSkin);
        Table scaledDown = new Table(hdSkin);
        overlay = new Table(hdSkin);
        overlayLayout = new Stack();


        // The root table paints this across the whole popup, dimming whatever lies under the
        // frame.
        Drawable blocker = tableBackground(new Color(0, 0, 0, 0.8f), hdSkin);

        NinePatchActor frame = UIS.frameBkg();

        crossActor = Layouts.actor(hdSkin, "Hd/UI/Shop/popup_btn_close");
        cross = container(crossActor).top().right().padRight(-12).padTop(-15);

        setTouchable(Touchable.enabled);
        frame.setTouchable(Touchable.enabled);

        root.setFillParent(true);
        root.background(blocker);
        overlay.setFillParent(true);
        scaledDown.setFillParent(true);

        // The frame goes in first, so it stays beneath every header and content actor added later
        // to `layout`.
        layout.add(frame);

        // The cell is not grown, so `layout` keeps its preferred size until `layoutWidth` or
        // `layoutSize` fixes it.
        layoutCell = root.add(layout);
        overlay.add(overlayLayout).grow();
        scaledDown.add(background).grow();

        // The addition order sets draw order: the backdrop first, the dimmed root above it, and
        // the overlay on top of both.
        addActor(scaledDown);
        addActor(root);
        addActor(overlay);
        // Returning true claims every touch-down that reaches the popup, so the touch counts as
        // handled and the popup receives the matching drag and up events.
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });
        transparentBackground.setTouchable(Touchable.disabled);
    }

    /**
     * Widens the ribbon to its own width divided by 1.5 plus the title width: for a 600 wide
     * ribbon and a 400 wide title that gives 800. The negative top pad lifts the header above the
     * top edge of whatever it is stacked on.
     */
    public static Actor createVictoryHeaderNoCrown(String title, Skin hdSkin) {
        NinePatchActor headerRibbon = UIS.createGreenRibbon();
        TextureActor shadowRibbon = Layouts.actor(hdSkin, "Hd/UI/GameOver/ribbon_back_shadow_green");
        CustomLabel successText = boldText70(title, ColorUtils.genColor("fffca7"));
        headerRibbon.setWidth(headerRibbon.getWidth() / 1.5f + successText.getWidth());
        headerRibbon.setHeight(200);
        shadowRibbon.getColor().a = 0.6f;

        return container(new Stack(
                container(shadowRibbon).padBottom(150),
                container(headerRibbon),
                container(successText).padBottom(50))
        ).top().padTop(-225);
    }

    /**
     * Stack order is draw order, so the shadow is drawn first and the title last on top; the
     * laurels sit 540 units left and right of centre and the crown and confetti higher up.
     */
    public static Actor createVictoryHeader(String title, Skin hdSkin) {
        NinePatchActor headerRibbon = UIS.createGreenRibbon();
        TextureActor headerLeft = Layouts.actor(hdSkin, "Hd/UI/GameOver/ribbon_deco_laurel_l");
        TextureActor headerRight = Layouts.actor(hdSkin, "Hd/UI/GameOver/ribbon_deco_laurel_r");
        TextureActor confettis = Layouts.actor(hdSkin, "Hd/UI/GameOver/confettis");
        TextureActor crown = Layouts.actor(hdSkin, "Hd/UI/GameOver/complete_crown");
        TextureActor shadowRibbon = Layouts.actor(hdSkin, "Hd/UI/GameOver/ribbon_back_shadow_green");
        CustomLabel successText = boldText70(title, ColorUtils.genColor("fffca7"));

        headerRibbon.setWidth(headerRibbon.getWidth() / 1.5f + successText.getWidth());
        headerRibbon.setHeight(200);
        shadowRibbon.getColor().a = 0.6f;

        return container(new Stack(
                container(shadowRibbon).padBottom(150),
                container(headerLeft).padBottom(215).padRight(540),
                container(headerRight).padBottom(215).padLeft(540),
                container(crown).padBottom(325),
                container(confettis).padBottom(350),
                container(headerRibbon),
                container(successText).padBottom(50))
        ).top().padTop(-225);
    }

    /**
     * Uses the same width rule and top offset as the victory headers, but with a brown ribbon, a
     * skull, three scattered decorations and a darker 0.7 shadow alpha.
     */
    private static Actor createDefeatHeader(String title, Skin hdSkin) {
        NinePatchActor headerRibbon = new NinePatchActor(hdSkin.getRegion("Hd/UI/GameOver/common_ribbon_brown"), 239, 243, 0, 0);
        TextureActor skull = Layouts.actor(hdSkin, "Hd/UI/GameOver/defeat_ic_skull");
        TextureActor deco1 = Layouts.actor(hdSkin, "Hd/UI/GameOver/defeat_deco_01");
        TextureActor deco2 = Layouts.actor(hdSkin, "Hd/UI/GameOver/defeat_deco_02");
        TextureActor deco3 = Layouts.actor(hdSkin, "Hd/UI/GameOver/defeat_deco_03");
        TextureActor shadowRibbon = Layouts.actor(hdSkin, "Hd/UI/GameOver/ribbon_back_shadow_brown");
        CustomLabel successText = boldText70(title, UIS.BROWN_HEADER_LABEL_COLOR);

        headerRibbon.setWidth(headerRibbon.getWidth() / 1.5f + successText.getWidth());
        headerRibbon.setHeight(200);
        shadowRibbon.getColor().a = 0.7f;

        return container(new Stack(
                container(shadowRibbon).padBottom(150),
                container(headerRibbon),
                container(skull).padBottom(275),
                container(deco1).left().padLeft(-50).padTop(55),
                container(deco2).left().padLeft(45).padBottom(130),
                container(deco3).right().padRight(25).padTop(10),
                container(successText).padBottom(50))
        ).top().padTop(-225);
    }

    /**
     * The 180 top pad on the layout cell leaves room for the header drawn above the frame; a later
     * header or `padLayoutTop` call replaces this value rather than adding to it.
     */
    public void addVictoryHeader(String title) {
        Actor header = createVictoryHeader(title, hdSkin);
        layout.add(header);
        layoutPadTop(180);
    }

    /**
     * Same effect as the private `layoutPadTop`, so it overrides any pad set by a header method
     * called earlier.
     */
    public void padLayoutTop(int padTop) {
        layoutCell.padTop(padTop);
    }

    public void addDefeatHeader(String title) {
        Actor header = createDefeatHeader(title, hdSkin);
        layout.add(header);
        layoutPadTop(100);
    }

    public void addFancyHeader(String title) {
        Container<Stack> header = createHeader(title);
        layout.add(header);
        layoutPadTop(40);
    }

    /**
     * Returns this so calls can be chained; each actor stacks above the earlier ones.
     */
    public PopupResizable add(Actor actor) {
        layout.add(actor);
        return this;
    }

    /**
     * Overlay actors fill the whole popup and draw above the root table and its frame.
     */
    public PopupResizable addOverlay(Actor actor) {
        overlayLayout.add(actor);
        return this;
    }

    public void layoutWidth(float width) {
        layoutCell.width(width);
    }

    public void layoutSize(float width, float height) {
        layoutCell.size(width, height);
    }

    private void layoutPadTop(int padTop) {
        layoutCell.padTop(padTop);
    }

    /**
     * Static so `PopupStack` can build the same header; the background nine-patch is widened by
     * the label's width and lifted 25 units above the top of its parent.
     */
    public static Container<Stack> createHeader(String title) {
        HDSkin hdSkin = ServiceProvider.get(HDSkin.class);
        Stack header = new Stack();
        Label label = UIS.popupTitle(title);

        NinePatchActor headerBkg = new NinePatchActor(hdSkin.getRegion("Hd/UI/Common/header2"), 188, 182, 44, 47);
        headerBkg.setWidth(headerBkg.getWidth() + label.getWidth());
        header.add(headerBkg);
        header.add(container(label).padBottom(-15));
        label.setAlignment(Align.center);

        return container(header).top().padTop(-25);
    }

    /**
     * Adds the cross to the frame stack and registers the same guarded `onClose` on the backdrop
     * square.
     */
    public void addCloseButton(Lock lock, Runnable onClose) {
        addCloseButton(layout, lock, onClose);
        Layouts.addStrictLockTouchdownListener(transparentBackground, lock, onClose);
    }

    /**
     * The cross is a single actor, so adding it to another group moves it there, while the
     * listener goes on the cross icon itself.
     */
    public void addCloseButton(Group root, Lock lock, Runnable onClose) {
        Layouts.addStrictLockTouchdownListener(crossActor, lock, onClose);
        root.addActor(cross);
    }

    /**
     * Only the alpha changes, so the cross stays in place and keeps its listeners.
     */
    public void hideCloseButton() {
        cross.getColor().a = 0;
    }

    /**
     * The main particle goes on top of all children; with only the constructor's children present,
     * index 1 puts the secondary one above the backdrop and beneath the dimmed root table.
     */
    public void spawnConfettis() {
        ParticleActor particle =
                ParticleManager.getInstance().createParticle("data/Particles/confettis_hd.p");
        ParticleActor secondary = ParticleManager.getInstance().createParticle("data/Particles/confettis_hd_darker.p");
        addActor(particle);
        addActorAt(1, secondary);
        Layouts.setupConfettisParticle(this, particle, secondary);
    }
    
    public void addShowAnimation(Runnable showAnimation) {
    	addShowAnimation(showAnimation, 0);
    }
    
    /**
     * The popup's alpha drops to 0 at once so nothing shows before `show`. The stored runnable
     * validates both tables so `layout.getY()` is the laid-out position, then parks the layout
     * below the screen. For a layout 900 tall this is at y -1100. After `delay` it fades the popup
     * in over 0.1s, waits 0.2s, slides the layout back up with `exp5Out`, and finally runs the
     * callback.
     */
    public void addShowAnimation(Runnable showAnimation, float delay) {
    	getColor().a = 0f;
    	this.showAnimation = () -> {
    		root.validate();
    		overlay.validate();
			final float realY = layout.getY();
			layout.setY(-layout.getHeight() - 200);
			layout.addAction(sequence(
					delay(delay),
					run(() -> addAction(fadeIn(0.1f))),
					delay(0.2f),
					parallel(moveToYAction(realY, 0.1f, exp5Out), fadeIn(0.1f, exp5Out)),
					run(showAnimation)
			));
		};
	}

    /**
     * `onShow` runs before the animation measures the layout, so changes it makes to the layout
     * are included in the measured position.
     */
    @Override
    public void show() {
        super.show();
        onShow.run();
        showAnimation.run();
    }

    /**
     * Delegates the hide transition to `hideAction`.
     */
    public void hide() {
        hideAction(this);
    }

}
