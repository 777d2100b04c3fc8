/*
 * Builds an ArcherKnife and scripts its whole flight as one chain of scene2d actions. The knife
 * rises from the launch point to a hover point halfway across and 100 pixels above the target,
 * spins into the dive angle, pauses briefly and then dives to its end position. The geometry is
 * computed once up front (the dive angle, the rotated spike offset and the end position) and
 * handed to the knife, whose act method does the hit testing while the actions run. Timing
 * branches on whether the knife's aiming line covers the player at two moments: when the hover
 * ends and when the dive is launched.
 */
package com.galrovel.hairdash.game.main.entities.free_projectiles;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.EntitiesContainer;
import com.galrovel.hairdash.game.main.entities.EntitiesLayerCallbacks;
import com.galrovel.hairdash.game.main.entities.ProjectileLauncherEnemyComponent;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyCombatVisitor;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.maths.Trigonometry;

import java.util.Set;

public class KnifeFactory {
    /**
     * Height in pixels above the target at which the knife hovers before diving.
     */
    public static final int Y_DISTANCE_FROM_GROUND = 100;


    /**
     * Shared scratch vector, reused for two computations in each call, so any result that must be
     * kept has to be copied out first.
     */
    private static final Vector2 TMP = new Vector2();

    public static ProjectileLauncherEnemyComponent.KnifeProjectile createArcherKnife(
            float x, float y,
            float xTarget, float yTarget,
            Player target, Direction direction,
            Set<EnemyCombatVisitor> observers,
            EntitiesSpeedManager speedManager,
            Runnable onLanded, Consumer<ProjectileLauncherEnemyComponent.KnifeProjectile> feedback,
            EntitiesContainer container, Skin skin,
            EntitiesLayerCallbacks entitiesCallbacks,
            float timeToAscend, float freezeTime, float normalDescendTime, float timeToDescend, int damages) {


        // Direction comes from the target's side of the launch point; an equal x counts as going
        // right.
        final boolean isGoingLeft = xTarget < x;

        // Hover point: midway horizontally, Y_DISTANCE_FROM_GROUND above the target.
        float xHalfway = x + (xTarget - x) * 0.5f;
        float yHalfway = yTarget + Y_DISTANCE_FROM_GROUND;


        // Tilt during the ascent: -45 degrees going left, 225 going right.
        float rotationStart = isGoingLeft ? -45 : 180 + 45;

        float xRotation = ArcherKnife.localHandlePosition.x;
        float yRotation = ArcherKnife.localHandlePosition.y;

        float rotationDown;

        float yGoingDown;

        {
            // World position of the handle while hovering, since the knife rotates about its
            // handle.
            float relativeDownHandleX = xHalfway + xRotation;
            float relativeDownHandleY = yHalfway + yRotation;
            float radians = Trigonometry.computeAngle(xTarget - relativeDownHandleX, yTarget - relativeDownHandleY);
            // The spike lies at a smaller local x than the handle, so the unrotated blade points
            // along -x; adding 180 degrees turns that end toward the angle from the handle to the
            // target.
            rotationDown = radians * MathUtils.radiansToDegrees + 180;
            // Rotating the spike about the handle gives its local position once the dive angle
            // applies; dx and dy are the handle-minus-spike offsets.
            Trigonometry.rotatePoint(TMP.set(ArcherKnife.localSpikePosition), rotationDown, xRotation, yRotation);
            float dx = xRotation - TMP.x;
            float dy = yRotation - TMP.y;

            yGoingDown = TMP.y;

            // Copied because TMP is overwritten on the next line.
            Vector2 localSpikeGoingDownPosition = TMP.cpy();


            // Shifts the target by the unrotated spike offset, then rotates it by -rotationDown
            // about a point offset by dx and dy. The result is the position the dive moves to, and
            // its y is the landing threshold the knife checks.
            TMP.set(xTarget, yTarget).sub(ArcherKnife.localSpikePosition);
            //rotation and translation
            Trigonometry.rotatePoint(TMP, -rotationDown, TMP.x + dx, TMP.y + dy);

            float rotatedXDest = TMP.x;
            float rotatedYDest = TMP.y;

            ArcherKnife knife = new ArcherKnife(isGoingLeft, xTarget, yTarget,
                    xHalfway, yHalfway, rotatedYDest,
                    rotationDown,
                    feedback,
                    entitiesCallbacks,
                    localSpikeGoingDownPosition,
                    direction,
                    observers,
                    speedManager,
                    container,
                    target,
                    damages,
                    skin);

            // Starts at the launch point with the ascent tilt and in ATTACKING_UP, so act runs no
            // hit test on the way up.
            knife.setRotation(rotationStart);

            knife.setPosition(x, y);
            knife.setState(ProjectileLauncherEnemyComponent.KnifeState.ATTACKING_UP);

            final ArcherKnife knifeCopy = knife;
            final boolean goingLeft = isGoingLeft;
            knife.addAction(
                    Actions.sequence(
                            Actions.moveTo(xHalfway, yHalfway,
                                    timeToAscend),
                            Actions.run(
                                    () -> knifeCopy.setState(ProjectileLauncherEnemyComponent.KnifeState.WAITING_IN_THE_SKY)
                            ),
                            Actions.run(
                                    () -> {
                                        // The hover is shortened when the line misses the player:
                                        // a freezeTime of 0.5 becomes 0.3 s, and the pause before
                                        // the dive halves from 0.25 s to 0.125 s.
                                        float realFreezeTime = freezeTime;
                                        boolean targetInBounds = knifeCopy.targetInBounds();
                                        if (!targetInBounds) {
                                            realFreezeTime *= 0.6f;
                                        }

                                        float freezeDelayToPop = targetInBounds ? 0.25f : 0.125f;

                                        // The spin ends at the dive angle shifted by a full turn,
                                        // +360 going left and -360 going right. ATTACKING_DOWN is
                                        // set 0.005 s before the spin ends, which arms the knife,
                                        // builds its flash and may show the line.
                                        knifeCopy.addAction(
                                                Actions.sequence(
                                                        Actions.parallel(
                                                                Actions.rotateTo(rotationDown + (360 * (goingLeft ? 1 : -1)),
                                                                        realFreezeTime, Interpolation.circleOut),

                                                                Actions.delay(realFreezeTime - 0.005f,
                                                                        Actions.run(
                                                                                () -> knifeCopy.setState(ProjectileLauncherEnemyComponent.KnifeState.ATTACKING_DOWN)
                                                                        )
                                                                )
                                                        ),

                                                        Actions.delay(freezeDelayToPop),

                                                        Actions.run(
                                                                () -> {

                                                                    // Checked again after the pause. On a hit, the dive
                                                                    // first waits normalDescendTime, then takes
                                                                    // timeToDescend + 0.04 s with exp10In; otherwise it
                                                                    // starts at once, takes 0.03 s and uses exp5In. A
                                                                    // timeToDescend of 0.2 gives a 0.24 s dive.
                                                                    boolean hitsTarget = knifeCopy.targetInBounds();

                                                                    Interpolation interpolation = hitsTarget ? Interpolation.exp10In : Interpolation.exp5In;

                                                                    float farAwayOfTargetBonusTime = !hitsTarget ? 0 : normalDescendTime;

                                                                    float inTargetDescendingTime =
                                                                            hitsTarget ?
                                                                                    timeToDescend + 0.04f :
                                                                                    0.03f;
                                                                    // Draws the knife in front of its siblings for the
                                                                    // dive.
                                                                    knifeCopy.toFront();
                                                                    knifeCopy.addAction(
                                                                            Actions.sequence(
                                                                                    Actions.delay(farAwayOfTargetBonusTime),
                                                                                    Actions.parallel(
                                                                                            Actions.moveTo(rotatedXDest,
                                                                                                    rotatedYDest,
                                                                                                    inTargetDescendingTime, interpolation)
                                                                                    ),

                                                                                    Actions.run(
                                                                                            () ->
                                                                                            {
                                                                                                // Reached only if the knife was not exploded, since
                                                                                                // explodeAction clears this sequence.
                                                                                                knifeCopy.inGround();
                                                                                                onLanded.run();
                                                                                            }
                                                                                    ),

                                                                                    Actions.run(
                                                                                            () -> {
                                                                                                // DYING takes the knife out of the container. The
                                                                                                // final fade lasts 0.2 s instead of 0.1 s when the
                                                                                                // last-chance line was shown, and the actor is
                                                                                                // removed afterwards.
                                                                                                knifeCopy.setState(
                                                                                                        ProjectileLauncherEnemyComponent.KnifeState.DYING
                                                                                                );

                                                                                                knifeCopy.addAction(
                                                                                                        Actions.sequence(
                                                                                                                Actions.fadeOut(knifeCopy.isLastChanceAttackTriggered() ? 0.2f : 0.1f, Interpolation.circleIn),
                                                                                                                Actions.removeActor()
                                                                                                        )
                                                                                                );
                                                                                            }
                                                                                    )

                                                                            )
                                                                    );
                                                                }
                                                        )
                                                )
                                        );
                                    })
                    )




            );


            // Returned without being added to any group here.
            return knife;
        }
    }
}
