/*
 * Builds a decorative scene2d background: a ship with a waving flag and three cannons that keep
 * firing cannonballs and puffing smoke, a few flapping birds above the sea line, and a black
 * overlay with a sliding white bar for the kill-all effect. The constructor assembles the actors,
 * and resize centres the ship and birds on this stage's camera x and sizes the overlay. Each act
 * call scales elapsed time by the speed manager's background scale and copies zoom, y, direction
 * and up from the game stage camera, so setGameStageCamera must be called before the first act.
 * activatekillAll and deactivatekillAll toggle the overlay, and addNearTheShip keeps an outside
 * actor beside the ship.
 */
package com.galrovel.hairdash.game.main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.graphics.Viewports;
import com.galrovel.hairdash.utilities.scene2d.AbstractStage;
import com.galrovel.hairdash.utilities.scene2d.AnimationActor;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

public class BackgroundSunnyStage extends AbstractStage {
    private static final int HILLS_Y = 330;
    /**
     * The ship is placed 2 units below this line and the birds 10 units above it, at 216 and 228.
     */
    public static final int SEA_Y = 218;
    private final Group birds;
    private final Group ship;
    private final EntitiesSpeedManager speedManager;
    private final Actor seaAnchor;

    /**
     * act reads this on every frame without a null check, so it must be set before the stage first
     * acts.
     */
    private OrthographicCamera gameStageCamera;

    /**
     * Holds the actor last passed to addNearTheShip. It stays null until then, and resize re-lays
     * it out only when it is set.
     */
    private Actor ko;
    private Actor killAllBackground;
    private final Actor killAllBridge;

    public BackgroundSunnyStage(EntitiesSpeedManager speedManager, Skin skin) {
        // This overload creates its own SpriteBatch. The other lets a caller pass a batch in.
        this(speedManager, skin, new SpriteBatch());
    }

    public BackgroundSunnyStage(EntitiesSpeedManager speedManager, Skin skin, Batch spriteBatch) {
        super(Viewports.createExtendedViewport(), Utility.requireNonNull(spriteBatch));
        this.speedManager = speedManager;

        seaAnchor = new Actor();

        //// ship
        TextureActor shipBody = new TextureActor(skin.getRegion("Backgrounds/BackgroundSunny/Ship/ship"));

        Animation flagAnim = new Animation<>(0.2f,
                skin.getRegion("Backgrounds/BackgroundSunny/Ship/ship_flag_1"),
                skin.getRegion("Backgrounds/BackgroundSunny/Ship/ship_flag_2"),
                skin.getRegion("Backgrounds/BackgroundSunny/Ship/ship_flag_3"),
                skin.getRegion("Backgrounds/BackgroundSunny/Ship/ship_flag_4"),
                skin.getRegion("Backgrounds/BackgroundSunny/Ship/ship_flag_5"),
                skin.getRegion("Backgrounds/BackgroundSunny/Ship/ship_flag_6"));
        final AnimationActor flag = new AnimationActor(flagAnim, true, false, true, 0);

        ship = new BaseGroup(Touchable.disabled, true);
        // The group takes the hull's size, so centring the flag and reading ship.getTop() below
        // both use the hull's dimensions.
        Layouts.copySize(ship, shipBody);
        Layouts.centerXInParent(flag, ship);

        final AnimationActor canon1 = createCanonAnimation(skin);
        final AnimationActor canon2 = createCanonAnimation(skin);
        final AnimationActor canon3 = createCanonAnimation(skin);
        // The cannons sit 12 units apart at x 31, 43 and 55, just below the hull at y -6.
        canon1.setPosition(31, -6);
        canon2.setPosition(canon1.getX() + 12, -6);
        canon3.setPosition(canon2.getX() + 12, -6);

        flag.setY(ship
                .getTop());
        // The ship is still at y 0 here, so the flag starts on top of the hull, then shifts right
        // by its width minus 2 and drops 3 units.
        flag.moveBy(flag.getWidth() - 2, -3);

        ship.addActor(shipBody);
        ship.addActor(flag);
        ship.addActor(canon1);
        ship.addActor(canon2);
        ship.addActor(canon3);

        // The flock area is 10% wider than the ship. For example, with a ship 100 wide the area is
        // 110 wide, and bigBird2's x is drawn from 80 to 120.
        birds = new BaseGroup(0, 0, ship.getWidth() * 1.1f, ship.getHeight(), Touchable.disabled, false);

        Array<TextureRegion> bigRegions = new Array<>();
        bigRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Birds/Big/1"));
        bigRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Birds/Big/2"));
        bigRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Birds/Big/3"));
        bigRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Birds/Big/4"));
        bigRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Birds/Big/5"));
        bigRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Birds/Big/6"));
        Array<TextureRegion> smallRegions = new Array<>();
        smallRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Birds/Small/1"));
        smallRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Birds/Small/2"));
        smallRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Birds/Small/3"));
        smallRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Birds/Small/4"));
        smallRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Birds/Small/5"));
        smallRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Birds/Small/6"));
        // Each bird gets its own random frame time between 0.07 and 0.1 s, so the four wing cycles
        // drift out of step.
        final AnimationActor bigBird1 = new AnimationActor(new Animation(MathUtils.random(0.07f, 0.1f), bigRegions, Animation.PlayMode.LOOP));
        final AnimationActor bigBird2 = new AnimationActor(new Animation(MathUtils.random(0.07f, 0.1f), bigRegions, Animation.PlayMode.LOOP));
        final AnimationActor smallBird1 = new AnimationActor(new Animation(MathUtils.random(0.07f, 0.1f), smallRegions, Animation.PlayMode.LOOP));
        final AnimationActor smallBird2 = new AnimationActor(new Animation(MathUtils.random(0.07f, 0.1f), smallRegions, Animation.PlayMode.LOOP));
        birds.addActor(bigBird1);
        birds.addActor(bigBird2);
        birds.addActor(smallBird1);
        birds.addActor(smallBird2);
        // Each bird goes near a different corner of the flock area, so they spread around the ship
        // instead of overlapping.
        bigBird1.setPosition(MathUtils.random(-10, 30), MathUtils.random(0, 20));
        bigBird2.setPosition(MathUtils.random(birds.getWidth() - 30.0f, birds.getWidth() + 10), MathUtils.random(birds.getHeight() - 20.0f, birds.getHeight()));
        smallBird1.setPosition(MathUtils.random(-10, 30), MathUtils.random(birds.getHeight() - 20.0f, birds.getHeight()));
        smallBird2.setPosition(MathUtils.random(birds.getWidth() - 30.0f, birds.getWidth() + 10), MathUtils.random(10, 20));

        ship.setY(SEA_Y - 2);
        birds.setY(SEA_Y + 10);

        // The background is tinted black at the end of the constructor, while the bridge keeps the
        // region's own colour.
        killAllBackground = new TextureActor(skin.getRegion("UI/Transitions/white_background"));

        killAllBridge = new TextureActor(skin.getRegion("UI/Transitions/white_background"));
        // Follows the bridge, drawn slightly below it
        Actor killAllBridgeShadow = new TextureActor(skin.getRegion("UI/Transitions/white_background")) {
            @Override
            public void act(float delta) {
                super.act(delta);
                setVisible(killAllBridge.isVisible());

                Layouts.copySize(this, killAllBridge);
                Layouts.copyPosition(this, killAllBridge);
                moveBy(0, -2);
            }
        };
        // 204/255 is about 0.8, a light grey that sets the shadow apart from the bridge.
        killAllBridgeShadow.setColor(new Color(204 / 255f, 204 / 255f, 204 / 255f, 1));
        killAllBackground.setColor(Color.BLACK);
        killAllBackground.setVisible(false);
        killAllBridge.setVisible(false);

        // Insertion order is draw order. The overlay, shadow and bridge come last so they cover
        // the ship and birds, and the bridge draws over its shadow. seaAnchor only marks a slot in
        // this order for addNearTheShip.
        addActor(seaAnchor);
        addActor(ship);
        addActor(birds);
        addActor(killAllBackground);
        addActor(killAllBridgeShadow);
        addActor(killAllBridge);
    }

    private AnimationActor createCanonAnimation(Skin skin) {
        Array<TextureRegion> enhancedRegions = new Array<>();
        enhancedRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Canons/Fire/1"));
        enhancedRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Canons/Fire/2"));
        enhancedRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Canons/Fire/3"));
        enhancedRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Canons/Fire/4"));
        enhancedRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Canons/Fire/5"));
        enhancedRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Canons/Fire/6"));

        Array<TextureRegion> smallRegions = new Array<>();
        smallRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Canons/Smoke1/1"));
        smallRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Canons/Smoke1/2"));
        smallRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Canons/Smoke1/3"));
        smallRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Canons/Smoke1/4"));
        smallRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Canons/Smoke1/5"));
        smallRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Canons/Smoke1/6"));
        smallRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Canons/Smoke1/7"));

        Array<TextureRegion> bigRegions = new Array<>();
        bigRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Canons/Smoke2/1"));
        bigRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Canons/Smoke2/2"));
        bigRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Canons/Smoke2/3"));
        bigRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Canons/Smoke2/4"));
        bigRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Canons/Smoke2/5"));
        bigRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Canons/Smoke2/6"));
        bigRegions.add(skin.getRegion("Backgrounds/BackgroundSunny/Canons/Smoke2/7"));

        // Each cannon gets its own random pause of 3 to 6 s, so the three shots fall out of step.
        final float delay = MathUtils.random(3f, 6f);
        final AnimationActor canon = new AnimationActor(new Animation(0.05f, enhancedRegions, Animation.PlayMode.LOOP), true, delay);

        final TextureRegion cannonBallTexture = skin.getRegion("Backgrounds/BackgroundSunny/Ship/cannonball");

        // One cycle fires a ball, waits 0.2 s, puffs smoke, then waits the pause plus 0.1 s. With
        // a 4 s pause a cannon fires every 4.3 s of background time.
        canon.addAction(forever(sequence(
                run(() -> spawnCannonBall(canon, cannonBallTexture)),
                delay(0.20000002f),
                run(() -> spawnSmoke(canon, smallRegions, bigRegions)),
                delay(delay + 0.1f)
        )));
        return canon;
    }

    private void spawnCannonBall(AnimationActor canon, TextureRegion cannonBallTexture) {
        final TextureActor ball = new TextureActor(cannonBallTexture);
        // The ball is added to the ship group, so its coordinates are ship-local and it moves with
        // the ship.
        ship.addActor(ball);
        ball.setPosition(
                canon.getX() + canon.getWidth() / 2f - ball.getWidth() / 2f,
                canon.getY() + 12
        );
        // The parallel step ends when its longer scale finishes at 0.6 s. The ball then fades for
        // 0.1 s and removes itself, about 0.7 s in all, after rising 80 to 120 units with up to 20
        // units of sideways drift.
        ball.addAction(sequence(
                parallel(
                        moveBy(MathUtils.random(-20, 20), MathUtils.random(80, 120), 0.5f),
                        scaleTo(2.5f, 2.5f, 0.6f, Interpolation.pow2In)
                ),
                fadeOut(0.1f),
                removeActor()
        ));
    }

    @SafeVarargs
    private final void spawnSmoke(AnimationActor canon, Array<TextureRegion>... smokeRegions) {
        final AnimationActor smoke = new AnimationActor(new Animation(0.15f, smokeRegions[MathUtils.random(0, smokeRegions.length - 1)]), true, true, false, 0);
        ship.addActor(smoke);
        smoke.setPosition(
                canon.getX() + canon.getWidth() / 2f - smoke.getWidth() / 2f,
                canon.getY() + 12
        );
        // Alpha starts at 0 and fades in over 0.1 s. A separate fade-out starts at 0.85 s and ends
        // at 1.05 s, the same length as 7 frames at 0.15 s each.
        smoke.getColor().a = 0;
        smoke.addAction(fadeIn(0.1f));
        smoke.addAction(delay(0.8500001f, fadeOut(0.2f)));
    }

    void activatekillAll() {
        // Clearing actions first stops a pending fade-out and hide from deactivatekillAll from
        // hiding the overlay again.
        killAllBackground.clearActions();
        killAllBridge.clearActions();

        Layouts.centerX(killAllBackground, getRoot());
        Layouts.centerX(killAllBridge, killAllBackground);
        killAllBridge.setY(115);
        // This hides every root child, including the ship, birds, seaAnchor and any actor from
        // addNearTheShip. The overlay pieces are shown again just after.
        for (Actor actor : getRoot().getChildren())
            actor.setVisible(false);
        killAllBackground.setVisible(true);
        killAllBridge.setVisible(true);

        // Alpha goes back to 1 because deactivatekillAll fades both pieces to 0.
        killAllBackground.getColor().a = 1;
        killAllBridge.getColor().a = 1;
        // The bridge starts one width plus 2 to the right, then slides back to its centred x over
        // 0.4 s. exp10In makes it start slowly and finish fast.
        killAllBridge.moveBy(killAllBridge.getWidth() + 2, 0);

        killAllBridge.addAction(moveBy(-(killAllBridge.getWidth() + 2), 0, 0.4f, Interpolation.exp10In));
    }

    void deactivatekillAll() {
        killAllBackground.clearActions();
        killAllBridge.clearActions();

        // Only the ship and birds are shown again here. The overlay stays visible while it fades
        // for 0.4 s and is hidden at the end.
        ship.setVisible(true);
        birds.setVisible(true);
        killAllBridge.addAction(sequence(
                fadeOut(0.4f),
                visible(false)
        ));
        killAllBackground.addAction(sequence(
                fadeOut(0.4f),
                visible(false)
        ));
    }

    public void setGameStageCamera(OrthographicCamera gameStageCamera) {
        this.gameStageCamera = gameStageCamera;
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        // Both overlay pieces take the root's size, and the bridge's height is set to 9 before
        // both are enlarged with a factor of 1.5.
        Layouts.copySize(killAllBackground, getRoot());
        Layouts.copySize(killAllBridge, getRoot());
        killAllBridge.setHeight(9);
        Layouts.scaleSize(killAllBackground, 1.5f);
        Layouts.scaleSize(killAllBridge, 1.5f);

        // x is read before update(), which only recomputes the camera's matrices.
        float x = getCamera().position.x;
        getCamera().update();

        // The ship and birds are centred on the camera x and moved 15 units left. For example,
        // with x 400 and a ship 100 wide, the ship lands at 335.
        ship.setX(x - ship.getWidth() / 2f);
        birds.setX(x - birds.getWidth() / 2f);
        ship.moveBy(-15, 0);
        birds.moveBy(-15, 0);
        if (ko != null)
            layoutKO();
    }

    @Override
    public void act(float delta) {
        // Every action and animation on this stage runs at the background scale. At 0.5, a 4.3 s
        // cannon cycle takes 8.6 s of real time.
        super.act(delta * speedManager.getBackgroundScale());

        OrthographicCamera camera = (OrthographicCamera) getCamera();
        // Only zoom, y, direction and up are copied. This camera keeps its own x, so the
        // horizontal layout set in resize holds.
        camera.zoom = gameStageCamera.zoom;
        camera.position.y = gameStageCamera.position.y;
        camera.direction.set(gameStageCamera.direction);
        camera.up.set(gameStageCamera.up);

        camera.update();
    }

    public void addNearTheShip(Actor ko) {
        // A null argument is ignored and the current ko is kept.
        if (ko == null)
            return;

        this.ko = ko;

        // The actor is inserted ahead of seaAnchor in draw order, so it draws behind the ship,
        // birds and overlay. On a repeat call the new actor is added too, but only the latest one
        // is stored and laid out.
        getRoot().addActorBefore(seaAnchor, ko);
        layoutKO();
    }

    private void layoutKO() {
        // Only x is set, 10 units past the ship's right edge. The caller controls y.
        ko.setX(ship.getRight() + 10);
    }
}
