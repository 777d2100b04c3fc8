/*
 * Builds and drives the low-resolution village scene: a landscape background, four village
 * elements and the character, all placed in world units from a fixed camera X, plus the button and
 * currency panels it registers with the high-resolution stage. Outside resize, each camera
 * transition clears the actions on an invisible cameraActor and queues camera move and zoom
 * actions on it, so a newer transition cancels an older one. focusedX, focusedY and cameraState
 * record the last focus target so that resize can put the camera back there. Focusing on an
 * element fades the other elements, fades in a translucent isolation layer behind it and hides the
 * buttons; unzoomFromFocusedElement reverses that.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.LowResolutionStage;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.landscape.LandscapeConfiguration;
import com.galrovel.hairdash.game.main.entities.landscape.LandscapesManager;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinComposite;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.customization.armory.AccessoriesPane;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.main.tests_screen.DynamicBackgroundLayer;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.AnimationActor;
import com.galrovel.hairdash.utilities.scene2d.CameraActions;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.TextureUtils;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class VillageLowResolutionStage extends LowResolutionStage {

    /**
     * World X the camera centres on in the normal village view; every element position below is an
     * offset from it.
     */
    private static final int CAMERA_INITIAL_X = 1500;
    /**
     * Camera Y for the normal village view; the battleground view and the first placement in
     * resize use 400 instead.
     */
    public static final int CAMERA_Y = 200;

    /**
     * Camera target of the current focus, kept so resize can restore it; reset to 0 on unzoom.
     */
    private float focusedX = 0;
    private float focusedY = 0;
    /**
     * Draws nothing; it is on the stage only so camera actions run through the stage's act loop
     * and can be cancelled with clearActions.
     */
    private final Actor cameraActor;
    private final PlayerViewActor character;
    private final Stack characterStack;
    private final VillageButtonsResizable buttonsResizable;
    private final VillageCurrenciesResizable villageCurrenciesResizable;
    private CameraState cameraState = CameraState.NORMAL;
    /**
     * Translucent squares: the character one sits just under the character in draw order, the
     * elements one just under the four elements.
     */
    private final TextureActor characterIsolationLayer;
    private final TextureActor elementsIsolationLayer;
    /**
     * True until the first resize, which places the camera at the battleground height rather than
     * the village one.
     */
    private boolean awaitingInitialCameraPlacement = true;

    private final VillageElementView treeStack;
    private final VillageElementView dummyStack;
    private final VillageElementView forgeStack;
    private final VillageElementView armoryStack;


    private enum CameraState {
        NORMAL, FOCUSED;
    }

    /**
     * Passed to the button-simulation consumer; this class never reads the values itself.
     */
    public enum VillageButtonState {
        NORMAL, FOCUSED, HARD_FOCUSED
    }


    public VillageLowResolutionStage(final EntitiesSpeedManager speedManager, final ProfileManager profileManager, final Consumer<Actor> showScreen, final Consumer<Boolean> changeToBattleground, final Consumer<VillageButtonState> simulateButtonPush, final Skin skin, final int horizontalResolution, final HighResolutionStage highResolutionStage, final Batch batch) {
        super(horizontalResolution, batch);
        UserExperienceManager userExperienceManager = ServiceProvider.get(UserExperienceManager.class);
        cameraActor = new Actor();

        // The character preview is built once here; updateCharacterVisualsToCurrent swaps its
        // composite later instead of rebuilding the actor.
        character = AccessoriesPane.createCurrentPreview(skin, ServiceProvider.get(SkinsManager.class), Utility.nullConsumer());
        TextureActor characterShadow = Layouts.actor(skin, "Entities/Shadows/shadow_big");
        // Shadow shifted 39 pixels left under the character; both are bottom-aligned so their
        // bottoms line up.
        characterStack = new Stack(Layouts.container(characterShadow).bottom().padLeft(-39), Layouts.container(character).bottom());

        characterIsolationLayer = Layouts.whiteSquare(skin, 2000, 2000, HyperCasualStyle.BLUE_TEXT_BKG_LAYER_67_COLOR);
        elementsIsolationLayer = Layouts.whiteSquare(skin, 2000, 2000, HyperCasualStyle.BLUE_TEXT_BKG_LAYER_67_COLOR);

        final LandscapeConfiguration backgroundForVillage = ServiceProvider.get(LandscapesManager.class).getBackgroundForVillage();

        // The cast lambda only builds the layer inline from backgroundForVillage; the Tracked stub
        // reports a fixed left-facing target at the origin, and the subclass scales each act delta
        // by the speed manager's background scale.
        DynamicBackgroundLayer layer = ((Function<LandscapeConfiguration, DynamicBackgroundLayer>) conf -> new DynamicBackgroundLayer(conf.getLandscapeFolder(), showScreen, Utility.nullConsumer(), new PlayerViewActor.Tracked() {
            @Override
            public Direction getDir() {
                return Direction.LEFT;
            }

            @Override
            public float getX() {
                return 0;
            }

            @Override
            public float getY() {
                return 0;
            }
        }, skin, conf.getBridgeAsset(), conf.getForegroundWallAsset(), false) {

            @Override
            public void act(final float delta) {
                super.act(delta * speedManager.getBackgroundScale());
            }
        }).apply(backgroundForVillage);

        HDSkin hdSkin = ServiceProvider.get(HDSkin.class);
        villageCurrenciesResizable = new VillageCurrenciesResizable(hdSkin);
        buttonsResizable = new VillageButtonsResizable(changeToBattleground, simulateButtonPush, this, character, profileManager, villageCurrenciesResizable, hdSkin);
        ServiceProvider.getINSTANCE().register(buttonsResizable, true);

        highResolutionStage.addResizable(buttonsResizable);
        highResolutionStage.addResizable(villageCurrenciesResizable);
        // Both panels start hidden; spawnButtons shows them once the camera reaches the village
        // view.
        buttonsResizable.setVisible(false);
        villageCurrenciesResizable.setVisible(false);

        // Layout scale relative to a 480-unit-wide viewport, e.g. 1.25 when the viewport is 600
        // wide.
        float scale = getOrthoCamera().viewportWidth / 480f;

        TextureActor treeActor = Layouts.actor(skin, "Entities/Village/tree");
        TextureActor treeShadow = Layouts.actor(skin, "Entities/Village/tree_shadow").setAlpha(0.4f);
        treeStack = new VillageElementView(treeActor, treeShadow, -5, 0, userExperienceManager.isTreeLocked());
        // Extra rightward shift for the tree, dummy and forge as the viewport widens: 0 at scale
        // 1, 15 at scale 1.25; the armory and character do not get it.
        float costHardjustment = (scale - 1) * 60;
        int vertical = 120;
        // At scale 1 the elements sit at X 1250, 1370, 1485 and 1620 and the character at 1820,
        // all at Y 120.
        treeStack.setPosition(CAMERA_INITIAL_X - 250 * scale + costHardjustment, vertical);

        TextureActor dummyActor = Layouts.actor(skin, "Entities/Village/dummy");
        TextureActor dummyShadow = Layouts.actor(skin, "Entities/Village/dummy_shadow").setAlpha(0.4f);
        dummyStack = new VillageElementView(dummyActor, dummyShadow, 0, 0, userExperienceManager.isDummyLocked());
        dummyStack.setPosition(CAMERA_INITIAL_X - 130 * scale + costHardjustment, vertical);

        TextureRegion[] smithAnimationFrames = TextureUtils.getAnimationsRegionsArray("Entities/Village/Smith/", "Smith_Idle", skin);
        AnimationActor smithAnimation = new AnimationActor(new Animation<>(0.08f, smithAnimationFrames));
        smithAnimation.setPlayMode(Animation.PlayMode.LOOP);
        TextureActor smithShadow = Layouts.actor(skin, "Entities/Village/smith_shadow").setAlpha(0.4f);
        forgeStack = new VillageElementView(smithAnimation, smithShadow, 0, -10, userExperienceManager.isForgeLocked());
        forgeStack.setPosition(CAMERA_INITIAL_X - 15 * scale + costHardjustment, vertical);

        TextureRegion[] armoryAnimationFrames = TextureUtils.getAnimationsRegionsArray("Entities/Village/Armory/", "Armory_Idle", skin);
        AnimationActor armoryAnimation = new AnimationActor(new Animation<>(0.08f, armoryAnimationFrames));
        armoryAnimation.setPlayMode(Animation.PlayMode.LOOP);
        TextureActor armoryShadow = Layouts.actor(skin, "Entities/Village/armory_shadow").setAlpha(0.4f);
        armoryStack = new VillageElementView(armoryAnimation, armoryShadow, 0, 0, false);
        armoryStack.setPosition(CAMERA_INITIAL_X + 120 * scale, vertical);

        characterStack.setPosition(CAMERA_INITIAL_X + 320 * scale, vertical);
        // Centres the character layer on the character's bottom-left corner so it covers the view
        // around them.
        characterIsolationLayer.setPosition(characterStack.getX() - characterIsolationLayer.getWidth() / 2, characterStack.getY() - characterIsolationLayer.getHeight() / 2);
        // The elements layer is centred horizontally on the dummy and vertically on the
        // character's Y, reusing the character layer's size.
        elementsIsolationLayer.setPosition(dummyStack.getX() - characterIsolationLayer.getWidth() / 2, characterStack.getY() - characterIsolationLayer.getHeight() / 2);

        // Add order is draw order: background, elements layer, elements, character layer,
        // character, so each isolation layer covers everything added before it.
        addActor(layer);
        addActor(elementsIsolationLayer);

        addActor(treeStack);
        addActor(dummyStack);
        addActor(forgeStack);
        addActor(armoryStack);
        addActor(characterIsolationLayer);
        addActor(characterStack);
        addActor(cameraActor);

        // The character and both layers stay hidden until a focus method or fadeInIsolationLayer
        // shows them.
        characterStack.setVisible(false);
        characterIsolationLayer.setVisible(false);
        elementsIsolationLayer.setVisible(false);

        // Syncs the buttons panel with the lock flags; the element views already got theirs
        // through their constructors.
        updateVillageElementsLockedState();
    }

    @Override
    public void resize(final int width, final int height) {
        super.resize(width, height);
        // The first resize puts the camera at Y 400, the spot onChangeToBattleground moves to;
        // later resizes snap back to the focused target or the village view. Zoom is left as it
        // is.
        if (awaitingInitialCameraPlacement) {
            OrthographicCamera camera = getOrthoCamera();
            camera.position.x = CAMERA_INITIAL_X;
            camera.position.y = 400;
            camera.update();
            awaitingInitialCameraPlacement = false;
        } else {
            OrthographicCamera camera = getOrthoCamera();
            if (cameraState == CameraState.FOCUSED) {
                camera.position.x = focusedX;
                camera.position.y = focusedY;
            } else {
                camera.position.x = CAMERA_INITIAL_X;
                camera.position.y = CAMERA_Y;
            }
            camera.update();
        }
    }

    /**
     * Refreshes locks, then moves the camera to the village view over 0.2s, and only after that
     * shows the buttons and currencies.
     */
    public void onChangeToVillage() {
        updateVillageElementsLockedState();
        OrthographicCamera camera = getOrthoCamera();
        camera.update();
        // Clearing first cancels any unfinished camera move, such as one from
        // onChangeToBattleground.
        cameraActor.clearActions();
        cameraActor.addAction(Actions.sequence(
                Actions.parallel(CameraActions.moveTo(CAMERA_INITIAL_X, CAMERA_Y, 0.2f, Interpolation.pow2Out, camera)),
                Actions.run(this::spawnButtons)
        ));
    }

    /**
     * Reads each lock flag from the experience manager and applies it to both the element's tint
     * and the matching button; the armory has no lock.
     */
    private void updateVillageElementsLockedState() {
        UserExperienceManager userExperienceManager = ServiceProvider.get(UserExperienceManager.class);

        treeStack.toggleLock(userExperienceManager.isTreeLocked());
        buttonsResizable.toggleTreeLock(userExperienceManager.isTreeLocked());

        dummyStack.toggleLock(userExperienceManager.isDummyLocked());
        buttonsResizable.toggleDummyLock(userExperienceManager.isDummyLocked());

        forgeStack.toggleLock(userExperienceManager.isForgeLocked());
        buttonsResizable.toggleForgeLock(userExperienceManager.isForgeLocked());

    }

    /**
     * Hides both panels at once and moves the camera up to Y 400 over 0.2s; zoom is not reset
     * here.
     */
    public void onChangeToBattleground() {
        buttonsResizable.onExitingVillage();
        hideButtons();
        villageCurrenciesResizable.setVisible(false);
        OrthographicCamera camera = getOrthoCamera();
        cameraActor.clearActions();
        cameraActor.addAction(Actions.sequence(
                Actions.parallel(
                        CameraActions.moveTo(
                                CAMERA_INITIAL_X,
                                400,
                                0.2f,
                                Interpolation.pow2Out,
                                camera))
        ));
    }

    public void hideButtons() {
        buttonsResizable.setVisible(false);
    }

    /**
     * onShow runs after the panel is made visible.
     */
    public void spawnButtons() {
        buttonsResizable.setVisible(true);
        buttonsResizable.onShow();
        villageCurrenciesResizable.setVisible(true);
    }

    private OrthographicCamera getOrthoCamera() {
        return (OrthographicCamera) getCamera();
    }

    /**
     * Refreshes the character's look and hides the UI, then moves the camera 100 units right of
     * the character at Y 162 while zooming to 0.5 over 0.2s; at scale 1 the target is (1920, 162).
     * The character stack itself is shown only by fadeInIsolationLayer.
     */
    public void zoomToCharacter() {
        updateCharacterVisualsToCurrent();
        hideButtons();
        villageCurrenciesResizable.setVisible(false);
        OrthographicCamera camera = getOrthoCamera();
        cameraActor.clearActions();
        // Recorded before the animation starts, so a resize during the move lands on the target.
        cameraState = CameraState.FOCUSED;
        focusedX = characterStack.getX() + 100;
        focusedY = 162;
        cameraActor.addAction(Actions.sequence(
                Actions.parallel(
                        CameraActions.moveTo(
                                focusedX,
                                focusedY,
                                0.2f,
                                Interpolation.pow2Out,
                                camera
                        ),
                        CameraActions.zoomTo(0.5f, 0.2f, camera, Interpolation.pow2Out)
                )
        ));
    }

    private void updateCharacterVisualsToCurrent() {
        SkinsManager skinsManager = ServiceProvider.get(SkinsManager.class);

        // make a composite with the current character equipped with the current equipped accessories
        Array<BaseCustomizationElement> currentCharacterEquippedAccessories = skinsManager.getCurrentCharacterEquippedAccessories();
        SkinComposite newPreviewComposite = SkinComposite.of(skinsManager.getCurrentCharacter(),
                PlayerViewActor.NULL_TRACKED, currentCharacterEquippedAccessories.toArray(BaseCustomizationElement.class));

        // apply the composite on the character view
        character.replaceComposite(newPreviewComposite);
    }

    /**
     * Undoes any focus: fades out and hides the elements layer, fades all four elements back in,
     * restores the currencies, and returns the camera to the village view at zoom 1 over 0.2s. The
     * buttons appear and the callback runs only after that move ends.
     */
    public void unzoomFromFocusedElement(Runnable callback) {
        cameraState = CameraState.NORMAL;
        // Zero means no focus; resize ignores these values while cameraState is NORMAL.
        focusedX = 0;
        focusedY = 0;
        elementsIsolationLayer.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.visible(false)));
        treeStack.addAction(Actions.fadeIn(0.1f));
        dummyStack.addAction(Actions.fadeIn(0.1f));
        forgeStack.addAction(Actions.fadeIn(0.1f));
        armoryStack.addAction(Actions.fadeIn(0.1f));

        villageCurrenciesResizable.setVisible(true);
        villageCurrenciesResizable.resetCurrenciesPosition();

        OrthographicCamera camera = getOrthoCamera();
        cameraActor.clearActions();
        cameraActor.addAction(Actions.sequence(
                Actions.parallel(
                        CameraActions.moveTo(CAMERA_INITIAL_X, CAMERA_Y, 0.2f, Interpolation.pow2Out, camera),
                        CameraActions.zoomTo(1, 0.2f, camera, Interpolation.pow2Out)),
                Actions.run(this::spawnButtons),
                Actions.run(callback)
        ));
    }

    /**
     * Each focus method fades out the other three elements over 0.1s; the focused one keeps its
     * alpha.
     */
    public void focusOnTree() {
        dummyStack.addAction(Actions.fadeOut(0.1f));
        forgeStack.addAction(Actions.fadeOut(0.1f));
        armoryStack.addAction(Actions.fadeOut(0.1f));
        // The tree uses the smaller camera offset; the dummy and forge use the large one.
        focusOnElement(treeStack, false);
    }

    public void focusOnDummy() {
        treeStack.addAction(Actions.fadeOut(0.1f));
        forgeStack.addAction(Actions.fadeOut(0.1f));
        armoryStack.addAction(Actions.fadeOut(0.1f));
        focusOnElement(dummyStack, true);
    }

    public void focusOnSmith() {
        treeStack.addAction(Actions.fadeOut(0.1f));
        dummyStack.addAction(Actions.fadeOut(0.1f));
        armoryStack.addAction(Actions.fadeOut(0.1f));
        focusOnElement(forgeStack, true);
    }

    /**
     * Takes the element's X: the camera target is 140 units right of it, or 155 when large, at Y
     * 180 with zoom 0.55. For example, the dummy at scale 1 gives (1525, 180).
     */
    public void focusOnElement(Actor element, boolean large) {
        hideButtons();
        villageCurrenciesResizable.offsetCurrenciesForPanel(large);
        // Alpha is zeroed before showing, so the layer never appears at an old alpha. The 0.1s
        // delay matches the other elements' fade-out, after which the layer darkens to 0.67.
        elementsIsolationLayer.getColor().a = 0;
        elementsIsolationLayer.setVisible(true);
        elementsIsolationLayer.addAction(Actions.sequence(Actions.delay(0.1f), Actions.alpha(0.67f, 0.1f)));
        OrthographicCamera camera = getOrthoCamera();
        cameraActor.clearActions();
        cameraState = CameraState.FOCUSED;
        focusedX = element.getX() + (large ? 155 : 140);
        focusedY = 180;
        cameraActor.addAction(Actions.sequence(
                Actions.parallel(
                        CameraActions.moveTo(
                                focusedX,
                                focusedY,
                                0.2f,
                                Interpolation.pow2Out,
                                camera
                        ),
                        CameraActions.zoomTo(0.55f, 0.2f, camera, Interpolation.pow2Out)
                )
        ));
    }

    /**
     * Slides the character view sideways by 30% of amount, scaled by the current zoom. For
     * example, amount 100 gives offset 30, and at zoom 0.5 the target is character X + 110 + 15.
     * Amounts from -3 to 3 truncate to 0 and give the plain +100 of zoomToCharacter. Y stays at
     * focusedY and focusedX is not updated, so a resize returns to the unshifted target.
     */
    public void offsetCamera(int amount) {
        int actualOffset = (int) (amount * 0.3f);
        OrthographicCamera camera = getOrthoCamera();
        cameraActor.clearActions();
        cameraActor.addAction(Actions.sequence(
                Actions.parallel(
                        CameraActions.moveTo(characterStack.getX() + (actualOffset == 0 ? 100 : 110) + actualOffset * camera.zoom, focusedY, 0.1f, Interpolation.pow2Out, camera),
                        CameraActions.zoomTo(0.5f, 0.1f, camera, Interpolation.pow2Out))
        ));
    }


    /**
     * Shows the character, then fades its layer in from 0 to 0.67 after a 0.1s delay.
     */
    public void fadeInIsolationLayer() {
        characterStack.setVisible(true);
        characterIsolationLayer.getColor().a = 0;
        characterIsolationLayer.setVisible(true);
        characterIsolationLayer.addAction(Actions.sequence(Actions.delay(0.1f), Actions.alpha(0.67f, 0.1f)));
    }

    /**
     * The character is hidden only after the layer has faded out and been hidden.
     */
    public void fadeOutIsolationLayer() {
        characterIsolationLayer.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.visible(false), Actions.run(() -> characterStack.setVisible(false))));
    }

}
