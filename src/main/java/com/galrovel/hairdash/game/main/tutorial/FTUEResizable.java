/*
 * A full-size tutorial overlay that plays a queue of BaseFTUESequence actors one at a time and
 * lends them shared tools: a cinematic background, a dimming black overlay, a text box and an
 * animated highlight frame. addSequence queues a sequence and hooks its click to nextSequence, and
 * show makes the layer visible and starts the first one. Each advance removes and hides the
 * current sequence, takes the next from the front of the queue, sizes it to the layer and adds it
 * as a child. When the queue runs out, the layer removes itself and clears its arrays. Click zones
 * forward touches to another stage, so play goes on beneath the overlay.
 */
package com.galrovel.hairdash.game.main.tutorial;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.galrovel.hairdash.game.main.UIStage;
import com.galrovel.hairdash.game.main.tutorial.layers.Layers;
import com.galrovel.hairdash.game.main.tutorial.layers.TextBox;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.HollowActor;
import com.galrovel.hairdash.utilities.scene2d.HollowRectangleActor;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class FTUEResizable extends NonOpaqueResizable {

    /**
     * The ENEMY constants are not read by this class; package visibility lets other classes in
     * this package use them.
     */
    static final float ENEMY1_Y_CENTER = 520;
    static final float ENEMY1_WIDTH = 240;
    static final float ENEMY1_HEIGHT = 320;
    static final int ENEMY_MINIMAL_DIST = 576;
    /**
     * Shared by the move and the resize in selectZone, so the frame slides and grows in step over
     * 0.15 s.
     */
    static final float SELECTION_TRANSITION_DURATION = 0.15F;
    static final Interpolation SELECTION_TRANSITION_INTERPOLATION = Interpolation.sine;

    /**
     * Starts as an empty placeholder, so the first nextSequence, run from show, has a sequence to
     * remove and hide instead of null.
     */
    private BaseFTUESequence currentSequence = new BaseFTUESequence();
    /**
     * Neither map is read or written by this class; both are package-visible.
     */
    final ObjectMap<String, Float> floatBundle = new ObjectMap<>();
    final ObjectMap<String, Actor> actorsBundle = new ObjectMap<>();
    final TextBox textBox;
    private final Consumer<Boolean> pauseEntities;
    protected final Layers.CinematicLayer background;
    protected final Actor blackOverlay;
    protected final HollowActor selection;
    private final Array<BaseFTUESequence> sequences;
    /**
     * Empty until the first advance; sequenceForward then clears and refills it, so afterwards it
     * holds just the current sequence, and remove empties it again.
     */
    private final Array<BaseFTUESequence> currentSequenceAdapter;

    Array<BaseFTUESequence> getCurrentSequenceAdapter() {
        return currentSequenceAdapter;
    }

    FTUEResizable(Consumer<Boolean> pauseEntities) {
        final Skin skin = ServiceProvider.get(Skin.class);
        // childrenOnly lets touches reach the child actors and click zones while the layer's own
        // bounds never catch a touch.
        setTouchable(Touchable.childrenOnly);

        textBox = new TextBox();
        this.pauseEntities = pauseEntities;
        background = new Layers.CinematicLayer(skin);
        // A black square at 70% opacity, sized to the game in resize.
        blackOverlay = Layouts.whiteSquare(skin, new Color(0, 0, 0, 0.7f));
        selection = new HollowRectangleActor(8f, skin);
        selection.setColor(Color.RED);
        // An ordered array with room for four, so removeIndex(0) plays sequences in the order
        // addSequence received them.
        sequences = new Array<>(true, 4);
        currentSequenceAdapter = new Array<>(true, 1);

        background.setVisible(false);
        selection.setTouchable(Touchable.disabled);
        textBox.reset();
        textBox.setVisible(false);
        textBox.setSize(1000, 400);

        // Children draw in the order added: background, then dimming, then the text box, with the
        // selection frame on top; each sequence that addNextSequence adds later lands above all of
        // these.
        addActor(background);
        addActor(blackOverlay);
        addActor(textBox);
        addActor(selection);

        blackOverlay.setVisible(false);
        // The layer stays hidden until show is called.
        setVisible(false);
    }

    @Override
    public void act(float delta) {
        // Moves to the front of its parent every frame, so actors added to the same parent later
        // do not cover the tutorial.
        toFront();
        super.act(delta);
    }

    @Override
    public boolean remove() {
        // Emptying the queue here means that, once detached, no leftover sequence is waiting to be
        // played.
        sequences.clear();
        currentSequenceAdapter.clear();
        return super.remove();
    }

    void addSequence(BaseFTUESequence sequence) {
        sequences.add(sequence);
        // Every queued sequence gets the same callback, so a click on any of them advances the
        // layer by one step.
        sequence.onClicked(this::nextSequence);
    }

    @Override
    public void show(){
        setVisible(true);
        nextSequence();
    }

    void nextSequence() {
        // Order matters: the current sequence is detached before the next is taken, so this path
        // keeps only one sequence as a child at a time.
        disableCurrentSequence();
        addNextSequence();
    }

    private void disableCurrentSequence() {
        currentSequence.remove();
        currentSequence.hide();
    }

    private void addNextSequence() {
        // With nothing left, the layer detaches itself; currentSequence still points at the last
        // sequence, which is already removed and hidden.
        if(sequences.size <= 0){
            remove();
            return;
        }

        sequenceForward();

        // Sized before it is shown and added, so it lays out against the layer's current width and
        // height.
        currentSequence.resize(getWidth(), getHeight());
        currentSequence.show();
        addActor(currentSequence);
    }

    private void sequenceForward() {
        // removeIndex throws on an empty array, which the size check in addNextSequence rules out
        // first.
        currentSequence = sequences.removeIndex(0);
        currentSequenceAdapter.clear();
        currentSequenceAdapter.add(currentSequence);
    }

    @Override
    public void resize(float gameWidth, float gameHeight) {
        super.resize(gameWidth, gameHeight);
        background.resize(gameWidth, gameHeight);
        blackOverlay.setSize(gameWidth, gameHeight);
        // Re-anchors the text box on every resize, which overwrites any anchor a sequence set.
        setTextBoxToDefaultAnchor();
        currentSequence.resize(getWidth(), getHeight());
    }

    void setTextBoxToDefaultAnchor() {
        // Top-centred with a margin of 5: on a 1080 by 1920 layer with the 1000 by 400 box, y =
        // 1920 - 400 - 5 = 1515 and x = (1080 - 1000) / 2 = 40.
        textBox.setYAnchor(getHeight() - textBox.getHeight() - 5);
        textBox.setXAnchor((getWidth() - textBox.getWidth()) / 2F);
    }

    /**
     * The short overloads default the stage to the UIStage from ServiceProvider and the click
     * action to Utility.nullRunnable().
     */
    protected Actor rightZoneTransition(Stage transitionStage) {
        return rightZoneTransition(transitionStage, Utility.nullRunnable());
    }

    protected Actor rightZoneTransition(Runnable onClick) {
        return rightZoneTransition(ServiceProvider.get(UIStage.class), onClick);
    }

    protected Actor rightZoneTransition() {
        return rightZoneTransition(ServiceProvider.get(UIStage.class), Utility.nullRunnable());
    }

    protected Actor rightZoneTransition(Stage transitionStage, Runnable onClick) {
        // The bottom-right half of the layer, 76% of a third of its height high: on a 1080 by 1920
        // layer that is x 540, y 0, 540 wide and 640 * 0.76 = 486.4 high.
        float zoneW = getWidth() / 2;
        float zoneX = zoneW;
        float zoneH = (getHeight() / 3) * 0.76f;
        return zone(transitionStage, zoneX, 0, zoneW, zoneH, Color.RED, onClick, false);
    }

    protected Actor leftZoneTransition(Stage transitionStage) {
        return leftZoneTransition(transitionStage, Utility.nullRunnable());
    }

    protected Actor leftZoneTransition(Runnable onClick) {
        return leftZoneTransition(ServiceProvider.get(UIStage.class), onClick);
    }

    protected Actor leftZoneTransition() {
        return leftZoneTransition(ServiceProvider.get(UIStage.class), Utility.nullRunnable());
    }

    protected Actor leftZoneTransition(Stage transitionStage, Runnable onClick) {
        // Same size as the right zone, but anchored at x 0 and framed in blue.
        float zoneW = getWidth() / 2;
        float zoneH = (getHeight() / 3) * 0.76f;
        return zone(transitionStage, 0, 0, zoneW, zoneH, Color.BLUE, onClick, false);
    }

    /**
     * Moves the highlight frame onto the zone and returns a separate, undrawn click actor with the
     * same bounds; the caller must add that actor to a group before it can receive touches.
     */
    protected Actor zone(Stage transitionStage, float zoneX, float zoneY,
                         float zoneW, float zoneH, Color zoneColor, Runnable onClick, boolean down) {
        selectZone(zoneX, zoneY, zoneW, zoneH, zoneColor);

        return createDirectClickZone(zoneX, zoneY, zoneW, zoneH, onClick, transitionStage, down);
    }

    void selectZone(float zoneX, float zoneY, float zoneW, float zoneH, Color zoneColor) {
        selectZone(zoneX, zoneY, zoneW, zoneH, zoneColor, selection);
    }

    /**
     * Frames the same rectangle as rightZoneTransition, but on the given frame and without making
     * a click zone.
     */
    void selectRightZone(HollowActor selection) {
        float zoneW = getWidth() / 2;
        float zoneX = zoneW;
        float zoneH = (getHeight() / 3) * 0.76f;
        selectZone(zoneX, 0, zoneW, zoneH, Color.RED, selection);
    }

    void selectZone(float zoneX, float zoneY, float zoneW, float zoneH, Color zoneColor, HollowActor selection) {
        // Clearing first stops a running fade or an earlier slide from fighting the new animation.
        selection.clearActions();
        selection.setVisible(true);
        // Setting the colour also sets alpha from zoneColor, which brings the frame back after
        // hideSelection or hideSelectionAction.
        selection.setColor(zoneColor);
        // The slide and resize take 0.15 s together, while the colour flashes to white and back
        // four times at 0.15 s per flash, 0.6 s in all, ending on zoneColor.
        selection.addAction(Actions.parallel(
                Actions.moveTo(zoneX, zoneY, SELECTION_TRANSITION_DURATION, SELECTION_TRANSITION_INTERPOLATION),
                Actions.sizeTo(zoneW, zoneH, SELECTION_TRANSITION_DURATION, SELECTION_TRANSITION_INTERPOLATION),
                Actions.repeat(4, Actions.sequence(Actions.color(Color.WHITE, 0.075f), Actions.color(zoneColor, 0.075f)))
        ));
    }

    /**
     * Defaults to the UIStage, with down false so drags are forwarded too.
     */
    Actor createDirectClickZone(float activationX, float activationY,
                                float width, float height, Runnable onClick) {

        return createDirectClickZone(activationX, activationY, width, height,
                onClick, ServiceProvider.get(UIStage.class), false);
    }

    Actor createDirectClickZone(float activationX, float activationY, final float width, final float height,
                                Runnable onClick, Stage stage, boolean down) {
        final Actor clickableZone = new Actor();
        clickableZone.setTouchable(Touchable.enabled);
        clickableZone.addListener(new InputListener() {
            private final Vector2 touchDown = new Vector2();

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The press is always forwarded at the zone's centre, not where the finger landed.
                final float halfWidth = width / 2;
                final float halfHeight = height / 2;
                pauseEntities.accept(false);
                // Both this layer and the zone are made untouchable while forwarding, so that if
                // the target stage holds this layer, its hit test passes through to what lies
                // beneath instead of finding this zone again; both are restored right after.
                setTouchable(Touchable.disabled);
                clickableZone.setTouchable(Touchable.disabled);
                // localToScreenCoordinates yields screen coordinates, the form Stage.touchDown
                // takes.
                final Vector2 screenCoordinates = clickableZone.localToScreenCoordinates(new Vector2(halfWidth, halfHeight));
                touchDown.set(screenCoordinates);
                stage.touchDown((int) screenCoordinates.x, (int) screenCoordinates.y, pointer, button);
                setTouchable(Touchable.childrenOnly);
                clickableZone.setTouchable(Touchable.enabled);
                // onClick runs only after the press has reached the target stage.
                onClick.run();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                setTouchable(Touchable.disabled);
                clickableZone.setTouchable(Touchable.disabled);
                // Releases at the stored press point, so press and release reach the same spot
                // beneath even if the finger moved.
                stage.touchUp((int) touchDown.x, (int) touchDown.y, pointer, button);
                setTouchable(Touchable.childrenOnly);
                clickableZone.setTouchable(Touchable.enabled);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                // With down true, drags are dropped and only the press and release are forwarded.
                if (down) return;
                setTouchable(Touchable.disabled);
                clickableZone.setTouchable(Touchable.disabled);
                // Unlike the press and release, drags carry the finger's real position, turned
                // into screen coordinates.
                final Vector2 screenCoordinates = clickableZone.localToScreenCoordinates(new Vector2(x, y));
                stage.touchDragged((int) screenCoordinates.x, (int) screenCoordinates.y, pointer);
                setTouchable(Touchable.childrenOnly);
                clickableZone.setTouchable(Touchable.enabled);
            }
        });
        // The bounds are in the parent's coordinates, matching the zone rectangles computed above.
        clickableZone.setBounds(activationX, activationY, width, height);
        return clickableZone;
    }

    protected void hideSelectionAction() {
        selection.clearActions();
        // Fades alpha to 0 over one second; a later selectZone restores it.
        selection.addAction(Actions.fadeOut(1F));
    }

    protected void hideSelection() {
        selection.clearActions();
        // The instant counterpart of hideSelectionAction; the frame stays visible, but with zero
        // alpha.
        selection.getColor().a = 0;
    }

    void hideTools() {
        background.hide();
        textBox.setVisible(false);
        // Unlike hideInfo, it also turns off touch for the whole layer, so every touch falls
        // through to what lies beneath.
        setTouchable(Touchable.disabled);
    }

    void hideInfo() {
        background.hide();
        textBox.setVisible(false);
    }

    void showInfo() {
        background.show();
        textBox.setVisible(true);
    }

    void showBlackOverlay() {
        blackOverlay.setVisible(true);
    }

    void hideBlackOverlay() {
        blackOverlay.setVisible(false);
    }

    void showTools() {
        // Reverses hideTools and also makes the layer visible again.
        setVisible(true);
        background.show();
        textBox.setVisible(true);
        setTouchable(Touchable.childrenOnly);
    }

    void showLayer() {
        // Restores visibility and touch without showing the background or the text box.
        setVisible(true);
        setTouchable(Touchable.childrenOnly);
    }

    boolean isSlapChainResetEachPattern() {
        // A constant false, tied to no field of this class.
        return false;
    }

    boolean isUIShown() {
        // A constant true here; subclasses can override it, and FTUEController.uiShown reports
        // whatever this returns.
        return true;
    }
}
