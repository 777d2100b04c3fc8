/*
 * Draws a tinted full-size backdrop with two sets of emitters that keep spawning thin angled
 * strips across it. Each emitter is a forever action on this group: after a random start delay it
 * takes an actor from a shared pool, gives it one of three lengths, and places it near the
 * emitter's column. The strip then moves along a straight line at the given angle until it is past
 * the top edge, and is removed and freed back to the pool. The two sets differ in strip thickness,
 * travel duration and spawn interval.
 */
package com.galrovel.hairdash.game.main.entities.ingame_animations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Pool;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class StylizedBackground extends BaseGroup {
    /**
     * Horizontal spacing between emitter columns; with a width of 480, the back loop places 9
     * emitters (-10 to 470) and the front loop 10 (-40 to 500).
     */
    private static final int LINES_OFFSET = 60;
    /**
     * Shared by every emitter, so strips freed by one emitter can be reused by another; 20 is the
     * pool's initial capacity.
     */
    private final Pool<Actor> linesPool;

    protected StylizedBackground(float width, float height, float backgroundLinesAngle, Color backgroundColor, Skin skin) {
        super(0, 0, width, height, Touchable.disabled, false);
        TextureActor background = new TextureActor(skin.getRegion("UI/Transitions/white_background"));
        background.setSize(width, height);
        background.setColor(backgroundColor);
        linesPool = new Pool<Actor>(20) {
            @Override
            protected Actor newObject() {
                return new TextureActor(skin.getRegion("UI/Transitions/white_background"));
            }
        };
        Group backLinesEmittersGroup = new Group();

        // Back set: strips 3 or 4 px thick crossing in 0.4 s; the front set below uses 2 or 3 px
        // and 1.5 s, with columns shifted 30 px left.
        for (int i = -10; i < width + 40; i += LINES_OFFSET) {
            spawnLineEmitter(i, backgroundLinesAngle, MathUtils.random(0f, 0.5f), backLinesEmittersGroup, 3, 0.4f);
        }
        Group frontLineEmittersGroup = new Group();
        for (int i = -40; i < width + 40; i += LINES_OFFSET) {
            spawnLineEmitter(i, backgroundLinesAngle, MathUtils.random(0f, 0.5f), frontLineEmittersGroup, 2, 1.5f);
        }

        // Children draw in insertion order, so the backdrop is painted first and the back-emitter
        // group, added last, is drawn over the front-emitter group.
        this.addActor(background);
        this.addActor(frontLineEmittersGroup);
        this.addActor(backLinesEmittersGroup);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
    }

    private void spawnLineEmitter(int x, float angle, float startDelay, Group linesEmittersGroup, int lineHeight, float duration) {
        // One-element array so the lambda can change the flag; only the first strip of each
        // emitter starts anywhere in 0..320 vertically, so the screen is already filled at start.
        boolean[] startingLine = {true};

        // The spawn step is followed by a delay of duration clamped to 0.4..0.6, giving 0.4 s
        // between spawns for the back set and 0.6 s for the front set.
        this.addAction(forever(sequence(
                delay(startDelay),
                sequence(run(() -> {
                    Actor line;
                    // Inclusive 0..2, so short (29 px), medium (70 px) and long (115 px) strips
                    // are equally likely.
                    int randomWidth = MathUtils.random(0, 2);
                    if (randomWidth == 0) {
                        line = createShortLine(lineHeight);
                    } else if (randomWidth == 1) {
                        line = createMediumLine(lineHeight);
                    } else {
                        line = createLongLine(lineHeight);
                    }
                    // X is jittered by ±5 around the column; later strips start one strip length
                    // below the bottom edge so they enter from off-screen.
                    line.setPosition(MathUtils.random(x - 5, x + 5), startingLine[0] ? MathUtils.random(0, 320) : -line.getWidth());
                    line.setRotation(angle);

                    double angleRad = Math.toRadians(angle);
                    double tan = Math.tan(angleRad);
                    // Intercept of the travel line y = x·tan + b through the start point, so the
                    // target x can be solved for any target y.
                    float b = (float) (line.getY() - line.getX() * tan);


                    Actor line2 = line;
                    // Target y is 320 plus the strip length, fully above the top; x = (y − b) /
                    // tan. Example at 45°: a 70 px strip starting at (100, -70) gives b = -170 and
                    // target (560, 390).
                    line.addAction(sequence(
                            moveTo((float) ((320 + line.getWidth() - b) / tan), line.getWidth() + 320, duration),
                            run(() -> {
                                line2.remove();
                                // Freeing only after removal keeps a pooled actor from being
                                // reused while still attached to the group.
                                linesPool.free(line2);
                            })
                    ));
                    linesEmittersGroup.addActor(line);
                    startingLine[0] = false;
                }),
                delay(MathUtils.clamp(duration, 0.4f, 0.6f)))
        )));
    }

    /**
     * Each length helper sizes the pooled actor and resets its alpha to 0.5..0.7, overwriting
     * whatever a previous use left; thickness is lineHeight or lineHeight + 1.
     */
    private Actor createShortLine(int lineHeight) {
        Actor linesLimitActor = linesPool.obtain();
        linesLimitActor.setSize(29, MathUtils.random(lineHeight, lineHeight + 1));
        linesLimitActor.getColor().a = MathUtils.random(0.5f, 0.7f);
        return linesLimitActor;
    }

    private Actor createMediumLine(int lineHeight) {
        Actor linesLimitActor = linesPool.obtain();
        linesLimitActor.setSize(70, MathUtils.random(lineHeight, lineHeight + 1));
        linesLimitActor.getColor().a = MathUtils.random(0.5f, 0.7f);
        return linesLimitActor;
    }

    private Actor createLongLine(int lineHeight) {
        Actor linesLimitActor = linesPool.obtain();
        linesLimitActor.setSize(115, MathUtils.random(lineHeight, lineHeight + 1));
        linesLimitActor.getColor().a = MathUtils.random(0.5f, 0.7f);
        return linesLimitActor;
    }
}
