/*
 * Builds a decorative ship actor that ignores input, made from a hull texture, animated flags and
 * optional firing cannons, all stacked in an inner Stack. The constructor adds the hull first,
 * then the flags, then the cannons, so later children draw over earlier ones. Each cannon's fire
 * animation has two frame callbacks. One spawns a cannonball that flies up, grows and fades; the
 * other spawns one of two smoke puffs that fade in and then out. Both effects go into the shared
 * localStack, are placed from the cannon's current bounds, and remove their own container when
 * their action sequence ends.
 */
package com.galrovel.hairdash.game.main.background.ship;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.utilities.scene2d.AnimationActor;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

public class Ship extends Stack {
    /**
     * Inner stack that holds the hull, flags and cannons, plus every spawned ball or smoke puff.
     * The spawn methods add to and lay out this stack, not the outer Ship.
     */
    private final Stack localStack;

    public Ship(String texturePath, Array<Vector2> canonPositions, Array<Vector2> flagPositions, boolean showCannonFire, Skin skin) {
        // Disabling touch on the group makes scene2d hit-testing skip the ship and all its
        // children.
        setTouchable(Touchable.disabled);
        Array<Actor> flags = new Array<>(), canons = new Array<>();

        TextureActor ship = new TextureActor(skin.getRegion(texturePath));
        for (Vector2 position : flagPositions) {
            flags.add(createFlag(position.x, position.y, skin));
        }
        // Cannon actors and their callbacks are built even when showCannonFire is false; they are
        // only left out of the stack below.
        for (Vector2 position : canonPositions) {
            canons.add(createCanon(position.x, position.y, skin));
        }

        localStack = new Stack();
        // The hull goes in first, so the flags and cannons added after it are drawn on top.
        localStack.addActor(Layouts.container(ship));
        for (Actor flag : flags) {
            localStack.addActor(flag);
        }
        if (showCannonFire) {
            for (Actor canon : canons) {
                localStack.addActor(canon);
            }
        }
        addActor(Layouts.container(localStack));
        layout();
    }

    /**
     * Six flag frames at 0.2 s each make a 1.2 s cycle. The offset becomes padding in a
     * top-aligned container: x pads from the right and y from the top.
     */
    private static Actor createFlag(float x, float y, Skin skin) {
        Animation<TextureRegion> anim = new Animation<>(0.2f,
                skin.getRegion("Backgrounds/BackgroundSunny/Ship/ship_flag_1"),
                skin.getRegion("Backgrounds/BackgroundSunny/Ship/ship_flag_2"),
                skin.getRegion("Backgrounds/BackgroundSunny/Ship/ship_flag_3"),
                skin.getRegion("Backgrounds/BackgroundSunny/Ship/ship_flag_4"),
                skin.getRegion("Backgrounds/BackgroundSunny/Ship/ship_flag_5"),
                skin.getRegion("Backgrounds/BackgroundSunny/Ship/ship_flag_6")
        );
        return Layouts.container(new AnimationActor(anim, true, false, true, 0)).top().padRight(x).padTop(y);
    }

    private Actor createCanon(float x, float y, Skin skin) {
        // Cannons are anchored bottom-left instead, so x is left padding and y is bottom padding;
        // canon(20, -6) from ShipFactory gives padLeft 20 and padBottom -6.
        return Layouts.container(createCanonAnimation(skin)).bottom().left().padLeft(x).padBottom(y);
    }

    private AnimationActor createCanonAnimation(Skin skin) {

        // Each cannon loads its own frame arrays: 6 frames for fire and 7 for each smoke variant.
        Array<TextureRegion> canonFireAnim = createArrayForAnimation(skin, "Backgrounds/BackgroundSunny/Canons/Fire/", 6);
        Array<TextureRegion> canonSmokeAnim1 = createArrayForAnimation(skin, "Backgrounds/BackgroundSunny/Canons/Smoke1/", 7);
        Array<TextureRegion> canonSmokeAnim2 = createArrayForAnimation(skin, "Backgrounds/BackgroundSunny/Canons/Smoke2/", 7);
        // Drawn once per cannon from [3, 6) and passed to the actor, so the cannons on one ship
        // get different values.
        float randomDelay = MathUtils.random(3.0f, 6.0f);
        // Six frames at 0.05 s loop every 0.3 s.
        final AnimationActor canonFire = new AnimationActor(new Animation<TextureRegion>(0.05f, canonFireAnim, Animation.PlayMode.LOOP), true, randomDelay);
        final TextureRegion canonBall = skin.getRegion("Backgrounds/BackgroundSunny/Ship/cannonball");
        // The callbacks capture canonFire, so each ball and puff starts from this cannon's bounds.
        // The frame-5 callback picks one of the two smoke arrays each time it runs.
        canonFire.addFrameCallback(1, () -> spawnCannonBall(canonFire, canonBall));
        canonFire.addFrameCallback(5, () -> spawnSmoke(canonFire, canonSmokeAnim1, canonSmokeAnim2));
        return canonFire;
    }

    /**
     * Region names are prefixPath followed by 1..count. For example, prefix ".../Fire/" with count
     * 6 yields Fire/1 through Fire/6; a count of 0 returns an empty array.
     */
    private static Array<TextureRegion> createArrayForAnimation(Skin skin, String prefixPath, int count) {
        Array<TextureRegion> flameAnim = new Array<>();
        for (int i = 1; i <= count; i++) {
            flameAnim.add(skin.getRegion(prefixPath + i));
        }
        return flameAnim;
    }

    private void spawnCannonBall(AnimationActor cannon, TextureRegion region) {
        TextureActor cannonBall = new TextureActor(region);
        // The ball is wrapped in its own container so that the final removeActor action takes the
        // wrapper out of localStack, not just the ball.
        Actor ballContainer = Layouts.container(cannonBall);
        localStack.addActor(ballContainer);
        // Laying out first lets the new container size the ball, so getWidth below is its real
        // width, and the container's own placement is done before setPosition replaces it.
        localStack.layout();
        // Centres the ball horizontally on the cannon, 12 units above the cannon's y. For example,
        // cannon x 20, width 30 and ball width 10 give x = 20 + 15 - 5 = 30.
        cannonBall.setPosition(cannon.getX() + cannon.getWidth() / 2 - cannonBall.getWidth() / 2, cannon.getY() + 12);
        // The ball rises 80–120 and drifts ±20 over 0.5 s while scaling to 2.5x over 0.6 s. The
        // fade starts once both finish, and the ball's container is then removed.
        cannonBall.addAction(Actions.sequence(
                Actions.parallel(Actions.moveBy(MathUtils.random(-20, 20), MathUtils.random(80, 120), 0.5f), Actions.scaleTo(2.5f, 2.5f, 0.6f, Interpolation.pow2In)),
                Actions.fadeOut(0.1f),
                Actions.removeActor(ballContainer)
        ));
    }

    @SafeVarargs
    private final void spawnSmoke(AnimationActor cannon, Array<TextureRegion>... smokeFrameArray) {
        // MathUtils.random(int, int) includes both ends, so with the two arrays passed in, index 0
        // or 1 is picked. Seven frames at 0.15 s play for 1.05 s.
        AnimationActor smoke = new AnimationActor(new Animation<TextureRegion>(0.15f, smokeFrameArray[MathUtils.random(0, smokeFrameArray.length - 1)]), true, true, false, 0);
        Actor smokeContainer = Layouts.container(smoke);
        localStack.addActor(smokeContainer);
        localStack.layout();
        // Same centring and 12-unit lift as the cannonball.
        smoke.setPosition(cannon.getX() + cannon.getWidth() / 2 - smoke.getWidth() / 2, cannon.getY() + 12);
        // Starts fully transparent so the fade-in below begins from zero.
        smoke.getColor().a = 0.0f;
        // Added as a separate action, so this 0.1 s fade-in runs alongside the sequence below
        // rather than before it.
        smoke.addAction(Actions.fadeIn(0.1f));
        // A 0.85 s delay plus a 0.2 s fade-out is 1.05 s, the same length as the 7-frame smoke
        // animation; then the container is removed.
        smoke.addAction(Actions.sequence(
                Actions.delay(0.8500001f, Actions.fadeOut(0.2f)),
                Actions.removeActor(smokeContainer)
        ));
    }


}
