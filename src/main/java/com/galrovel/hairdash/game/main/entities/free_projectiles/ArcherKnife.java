/*
 * Drives one thrown archer blade through its attack. KnifeFactory moves it with scene2d actions
 * and switches its KnifeState, while act advances those actions at the flying-enemy speed scale.
 * During ATTACKING_DOWN, act tests the player against the blade's bounds once the blade is near
 * its landing height. A red aiming line from the hover point toward the target and a cross sign on
 * the target warn the player. If that line covers the player when the dive starts, a flash blinks,
 * lastChanceAttackTriggered is set and the feedback consumer runs. Landing notifies observers,
 * challenges and daily missions, and a player kill or a stagger makes the blade spin away and
 * remove itself.
 */
package com.galrovel.hairdash.game.main.entities.free_projectiles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.ArcherEnemyAudioController;
import com.galrovel.hairdash.game.main.challenges.ChallengeManager;
import com.galrovel.hairdash.game.main.daily_missions.DailyMissionsManager;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.EntitiesContainer;
import com.galrovel.hairdash.game.main.entities.EntitiesLayerCallbacks;
import com.galrovel.hairdash.game.main.entities.ProjectileLauncherEnemyComponent;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyCombatVisitor;
import com.galrovel.hairdash.game.main.entities.enemies.FlyingProjectile;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.maths.Trigonometry;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.Set;

public class ArcherKnife extends ProjectileLauncherEnemyComponent.KnifeProjectile {
    /**
     * Horizontal distance in pixels the blade is pushed in explodeAction, always away from the
     * player's x.
     */
    private static final int VISUAL_HIT_ZONE_WIDTH = 20;



    /**
     * Local coordinates of the spike tip; KnifeFactory rotates this point about the handle to aim
     * the dive.
     */
    static final Vector2 localSpikePosition = new Vector2(0, 3);

    /**
     * True once the aiming line covered the player when the dive began; KnifeFactory then
     * lengthens the final fade from 0.1 s to 0.2 s.
     */
    public boolean isLastChanceAttackTriggered() {
        return lastChanceAttackTriggered;
    }

    private boolean lastChanceAttackTriggered;
    /**
     * Local coordinates of the handle, used as the actor origin, so every rotation of the blade
     * pivots around the handle rather than a corner.
     */
    static final Vector2 localHandlePosition = new Vector2(15, 3);

    /**
     * Runs on each lineAppear, at the moment the aiming line reaches full opacity.
     */
    private final Consumer<ProjectileLauncherEnemyComponent.KnifeProjectile> onLastChanceFeedback;
    /**
     * Spike tip position relative to the actor after rotating by rotationDown about the handle;
     * createLine adds it to the hover point to start the line at the spike.
     */
    private final Vector2 localSpikeGoingDownPosition;
    private final float rotationDown;
    private final Actor smoke;
    /**
     * Not final because createLine assigns it itself before the constructor stores the same actor
     * again.
     */
    private Actor line;
    private final Actor sign;

    @Override
    public Actor getSmoke() {
        return smoke;
    }

    @Override
    public Actor getLine() {
        return line;
    }

    @Override
    public Actor getSign() {
        return sign;
    }

    /**
     * Makes killByPlayer take effect only once.
     */
    private boolean consumedByPlayer;

    private final TextureRegion inGroundRegion;
    private ProjectileLauncherEnemyComponent.KnifeState state;
    /**
     * Starts as a bare actor so remove never meets null before ATTACKING_DOWN swaps in the
     * textured flash.
     */
    private Actor flash = new Actor();
    private final boolean isGoingLeft;
    private final float xTarget;
    private final float xHalfway;
    private final float yHalfway;
    /**
     * Actor y at which the dive ends, computed by KnifeFactory; act measures both the hit-test
     * window and the landing against it.
     */
    private final float rotatedYDest;
    private final Skin skin;
    private final EntitiesLayerCallbacks entitiesCallbacks;
    private final Direction direction;
    private final Set<EnemyCombatVisitor> observers;
    private final EntitiesSpeedManager speedManager;
    private final EntitiesContainer container;
    private final Player target;
    private final int damages;

    /**
     * True only from the start of the dive until the first hit, the landing, a kill or the
     * player's death; act tests the player only while it holds.
     */
    private boolean canKill;

    private boolean hasKilledTarget;

    ArcherKnife(boolean isGoingLeft, float xTarget, float yTarget, float xHalfway, float yHalfway,
                       float rotatedYDest, float rotationDown, Consumer<ProjectileLauncherEnemyComponent.KnifeProjectile> onLastChanceFeedback, EntitiesLayerCallbacks entitiesCallbacks,
                       Vector2 localSpikeGoingDownPosition, Direction direction, Set<EnemyCombatVisitor> observers, EntitiesSpeedManager speedManager,
                       EntitiesContainer container, Player target, int damages, Skin skin) {
        // The flipped artwork is used when the blade travels right.
        super(skin.getRegion(isGoingLeft ? "Entities/Arrow_001/weapon_BIG" : "Entities/Arrow_001/weapon_BIG_flipped"));
        this.isGoingLeft = isGoingLeft;
        this.xTarget = xTarget;
        this.xHalfway = xHalfway;
        this.yHalfway = yHalfway;
        this.rotatedYDest = rotatedYDest;
        this.entitiesCallbacks = entitiesCallbacks;
        this.direction = direction;
        this.observers = observers;
        this.speedManager = speedManager;
        this.container = container;
        this.target = target;
        this.damages = damages;
        this.skin = skin;
        this.onLastChanceFeedback = onLastChanceFeedback;
        this.localSpikeGoingDownPosition = localSpikeGoingDownPosition;
        this.rotationDown = rotationDown;
        setOrigin(ArcherKnife.localHandlePosition.x, ArcherKnife.localHandlePosition.y);

        this.smoke = new Actor();
        // The hidden aiming line is built now, since its geometry depends only on the hover point,
        // the dive angle and xTarget.
        this.line = createLine();
        this.sign = new TextureActor(skin.getRegion("UI/GameUI/range_road_cross"));
        // The warning cross sits 2 pixels above the target point.
        Layouts.centerOn(sign, xTarget, yTarget + 2);

        inGroundRegion = skin.getRegion(
                isGoingLeft ? "Entities/Arrow_001/weapon_BIG_in_ground" : "Entities/Arrow_001/weapon_BIG_in_ground_flipped"
        );

    }





    @Override
    public void clean(Consumer<FlyingProjectile> freezeAnimationCreation, Runnable completeCallback) {

    }

    @Override
    public void beforeClean() {

    }

    /**
     * The helper actors live as separate actors beside the blade, so each has to be detached here
     * or it would stay on screen.
     */
    @Override
    public boolean remove() {
        smoke.remove();
        line.remove();
        sign.remove();
        flash.remove();
        return super.remove();
    }

    @Override
    public void setState(ProjectileLauncherEnemyComponent.KnifeState state) {
        this.state = state;
        // Besides recording the state, ATTACKING_DOWN arms the blade and builds the flash, ARMLESS
        // disarms it and reports the landing, and DYING drops the blade from the container's free
        // projectiles.
        switch (state) {
            case ATTACKING_DOWN:
                canKill = true;
                createAndAddFlashActor();

                break;
            case ARMLESS:
                canKill = false;
                // After a kill, the sign and line are left as they are and no landing is reported.
                if (hasKilledTarget) {
                    return;
                }
                deactivateSigns();
                if (!hasKilledTarget) {
                    notifyArrowLandedToChallengesAndSocial();
                    AudioControllers.getINSTANCE().get(ArcherEnemyAudioController.class).arrowLanding();
                }
                break;
            case DYING:
                removeFromContainer();
                break;

        }
    }

    /**
     * Pending actions are cancelled first so a running appear or blink cannot override the 0.2 s
     * fade.
     */
    private void deactivateSigns() {
        sign.clearActions();
        line.clearActions();
        sign.addAction(Actions.fadeOut(0.2f));
        line.addAction(Actions.fadeOut(0.2f));
    }


    @Override
    public int getGoldValue() {
        return 5;
    }

    @Override
    public void stagger()

    {
        // Staggering explodes the blade the same way kill does, with no notifications.
        kill();
    }

    @Override
    public Actor asActor() {
        return this;
    }

    @Override
    public void act(float delta) {
        // While the player is not playing, actions are not advanced, so the whole flight pauses;
        // only a dying blade keeps fading.
        if (!target.isPlaying() && state != ProjectileLauncherEnemyComponent.KnifeState.DYING) {
            return;
        }

        // Once the player is dead or dying, the blade freezes in place and can no longer hit.
        if (target.isDead() || target.isDying()) {
            canKill = false;
            return;
        }
        // Actions run on scaled time, so the speed manager's flying scale stretches or shortens
        // every move, spin and fade.
        super.act(speedManager.getFlyingEnemyScale() * delta);
        if (state != ProjectileLauncherEnemyComponent.KnifeState.ATTACKING_DOWN) {
            return;
        }
        if (!canKill) {
            return;
        }
        // The hit test is skipped until the top edge is within 16 pixels above the landing y; with
        // rotatedYDest 40 and height 30, testing starts once y drops to 26.
        if (getY() + getHeight() > rotatedYDest + 16) {
            return;
        }
        if (targetIsInKnifeBounds()) // don't hit twice the player
        {
            // hit reports whether the player died; that result gates the analytics call here and
            // the landing report in setState.
            hasKilledTarget = target.hit(this, direction, damages);
            // explodeAction clears the factory's dive sequence, so onLanded and the DYING step
            // never run for a blade that hits.
            explodeAction();
            canKill = false;

            Stage stage = getStage();

            flash.clearActions();
            flash.setColor(Color.RED);
            flash.addAction(Actions.fadeOut(0.06f));
            // Re-adding both actors to the stage puts them last in the root group, drawn above
            // everything else, with the red flash over the blade.
            stage.addActor(this);
            stage.addActor(flash);

            if (hasKilledTarget) {
                ServiceProvider.get(AnalyticsManager.class).onKilledByEnemy(Quest.EnemyMessage.ARROW);
            }
        }

        // Within 2.5 pixels of the end point the blade counts as landed and is disarmed.
        if (getY() <= rotatedYDest + 2.5f) {
            setState(ProjectileLauncherEnemyComponent.KnifeState.ARMLESS);
        }
    }


    @Override
    public void killByPlayer(BiConsumer<Float, Float> onKil) {
        // Repeat calls return at once; the first call removes the blade from the container,
        // reports the kill with a squared distance, passes the blade's position to onKil and
        // explodes it.
        if (consumedByPlayer) {
            return;
        }
        consumedByPlayer = true;

        if (state != ProjectileLauncherEnemyComponent.KnifeState.DYING) {
            setState(ProjectileLauncherEnemyComponent.KnifeState.DYING);
        }
        notifyKillToChallengesAndSocial();
        onKil.accept(getX(), getY());
        kill();
    }

    public void kill() {
        canKill = false;
        explodeAction();
    }

    private void notifyArrowLandedToChallengesAndSocial() {
        // Only the horizontal gap between player and blade is reported.
        float dist = Utility.dist(target.getX(), getX());

        for (EnemyCombatVisitor visitor : observers) {
            visitor.onArrowLanded(dist);
        }
        ServiceProvider.get(ChallengeManager.class).onArrowLanded(dist);
        ServiceProvider.get(DailyMissionsManager.class).onArrowLanded(dist);
    }

    private void removeFromContainer() {
        container.removeFreeProjectile(this);
    }

    private void notifyKillToChallengesAndSocial() {
        float dist = computeSQUAREDDistance(target.getX(), target.getY());

        for (EnemyCombatVisitor visitor : observers) {
            visitor.onEnemyKilled(Quest.EnemyMessage.ARROW, dist);
        }
    }

    /**
     * Takes the middle of the blade's right edge and rotates it about the origin to world space.
     * It returns the squared distance to (x, y), with the x gap scaled by direction.v, and takes
     * no square root.
     */
    private float computeSQUAREDDistance(float x, float y) {
        Vector2 topRight = new Vector2(getX() + getWidth(), getY() + getHeight() / 2);
        Trigonometry.rotatePoint(topRight, getRotation(), getX() + getOriginX(), getY() + getOriginY());
        float dx = Math.abs(x - topRight.x) * direction.v;
        float dy = topRight.y - y;
        return (dx * dx) + (dy * dy);
    }

    private void explodeAction() {
        clearActions();
        // A player left of the blade gives +20, so the blade flies right, away from the player.
        int xMove = (target.getX() < getX() ? 1 : -1) * VISUAL_HIT_ZONE_WIDTH;

        // Alpha is raised to at least 0.6 so the fade-out is visible even if the blade was already
        // fading.
        getColor().a = Math.max(getColor().a, 0.6f);
        // Together the actions raise the blade 50 pixels, shift it sideways, spin it and fade it,
        // and remove it after 0.3 s.
        addAction(
                Actions.parallel(
                        Actions.fadeOut(0.25f),
                        Actions.moveBy(xMove, 50f, 0.3f),
                        Actions.rotateBy(720f, 0.4f),
                        Actions.delay(0.3f,
                                Actions.removeActor())
                )
        );
    }

    @Override
    public void inGround() {
        // KnifeFactory calls this at the end of the dive to show the embedded artwork.
        setRegion(inGroundRegion);
    }

    private void createAndAddFlashActor() { // after the knife has already been added, method will set a flash as well
        Group parent = getParent();
        // Without a parent nothing is set up: no flash and no last-chance line.
        if (parent == null) {
            return;
        }
        // If the aiming line already covers the player when the dive starts, the warning line is
        // shown and the last-chance flag is set.
        if (targetInBounds()) {
            lineAppear();
            lastChanceAttackTriggered = true;
            AudioControllers.getINSTANCE().get(ArcherEnemyAudioController.class).firstAttackFeedback();
        }
        flash.remove();
        // The flash is a textured copy of the blade that copies its position and rotation every
        // frame and deletes itself once the blade has no parent.
        flash = new TextureActor(skin.getRegion(isGoingLeft ? "Entities/Arrow_001/weapon_BIG_flash" : "Entities/Arrow_001/weapon_BIG_flash_flipped")) {

            @Override
            public void act(float delta) {
                if (!ArcherKnife.this.hasParent()) {
                    remove();
                    return;
                }


                Layouts.copyPosition(this, ArcherKnife.this);
                setRotation(ArcherKnife.this.getRotation());
                // While dying, the flash also takes the blade's alpha so the two fade together.
                if (state == ProjectileLauncherEnemyComponent.KnifeState.DYING) {
                    getColor().a = ArcherKnife.this.getColor().a;
                }
                super.act(delta);
            }


        };
        parent.addActor(flash);
        // Copying scale and origin makes the flash rotate around the same handle point as the
        // blade.
        flash.setScale(getScaleX(), getScaleY());
        flash.setOrigin(getOriginX(), getOriginY());
        // The flash starts transparent, blinks in over 0.02 s and out over 0.04 s. Then, only if
        // the player is still inside the line, the sign turns orange and a second, held blink
        // follows.
        flash.getColor().a = 0;

        flash.addAction(
                Actions.sequence(
                        Actions.fadeIn(0.02f),
                        Actions.fadeOut(0.04f, Interpolation.exp10Out),
                        Actions.run(
                                () -> {
                                    if (!targetInBounds()) {
                                        flash.remove();
                                        return;
                                    }
                                    sign.setColor(Color.ORANGE);
                                    flash.addAction(
                                            Actions.sequence(
                                                    Actions.fadeIn(0.02f),
                                                    Actions.delay(0.1f),
                                                    Actions.fadeOut(0.04f)
                                            )
                                    );
                                }
                        )
                )
        );


    }

    /**
     * Tests the player against the blade itself, while targetInBounds tests against the aiming
     * line.
     */
    private boolean targetIsInKnifeBounds() {
        return entitiesCallbacks.doesHit(this);
    }

    /**
     * Package-private so KnifeFactory can choose its hover and dive timing from it.
     */
    boolean targetInBounds() {
        return entitiesCallbacks.doesHit(getLine());
    }

    private Actor createLine() {
        // A white texture, tinted pure red on each visible frame while keeping the alpha that
        // actions set.
        line = new TextureActor(skin.getRegion("UI/Transitions/white_background")) {
            @Override
            public void act(float delta) {
                super.act(delta);
                if (!isVisible()) {
                    return;
                }
                setColor(1, 0, 0, getColor().a);
            }
        };

        float tmpRotationAbs = rotationDown;

        // The line starts where the spike tip sits while the blade hovers at the halfway point.
        float xOrigin = xHalfway + localSpikeGoingDownPosition.x;
        float yOrigin = yHalfway + localSpikeGoingDownPosition.y;
        float height = 20;


        // Length along the tilted line whose horizontal span reaches xTarget: a 60-pixel gap at a
        // 60 degree angle gives |60 / 0.5| = 120 pixels.
        float oppositeOverCos = Math.abs((xTarget - xOrigin) / MathUtils.cosDeg(tmpRotationAbs));
        line.setSize(oppositeOverCos, height);

        line.getColor().a = 0;
        // The origin and position put the right end on the start point, centred vertically, so
        // rotating by rotationDown swings the line about the spike.
        line.setOrigin(line.getWidth(), line.getHeight() / 2f);
        line.setPosition(xOrigin - line.getWidth(), Layouts.getCenterOnY(line, yOrigin));
        line.setRotation(tmpRotationAbs);
        // Hidden and transparent until lineAppear.
        line.setVisible(false);

        return line;
    }

    @Override
    public void lineAppear() {
        line.setVisible(true);
        // Rises to full alpha over 0.08 s, fires the feedback, holds for 0.1 s, then settles at 35
        // % alpha.
        line.addAction(Actions.sequence(
                Actions.alpha(1, 0.08f, Interpolation.exp5In),
                Actions.run(() -> onLastChanceFeedback.accept(ArcherKnife.this)),
                Actions.delay(0.1f),
                Actions.alpha(0.35f, 0.05f)
        ));
    }
}
