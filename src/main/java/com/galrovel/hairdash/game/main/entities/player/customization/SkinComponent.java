/*
 * An actor that draws one animated layer of a character. It gets the animation for a type from the
 * function it was built with and reads the frame time from a supplier that its owner sets. In act
 * it reports the current key frame index to an observer and fires a one-shot finish callback. In
 * draw it takes the key frame for the same time and hands it to a TextureActor placed by a tracked
 * position and direction. setTracked has to be called before the first draw, because draw reads
 * the tracked object.
 */
package com.galrovel.hairdash.game.main.entities.player.customization;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.game.main.entities.CustomDurationAnimation;
import com.galrovel.hairdash.game.main.entities.player.PlayerAnimationsRegionsBuilder;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

/**
 * One of the components of a {@link SkinComposite}.
 */
public class SkinComponent extends Actor {
    private final Function<PlayerAnimationsRegionsBuilder.AnimationType, CustomDurationAnimation> animationsSupplier;
    /**
     * Defaults to a time of zero, so until setElapsedTime is called the component keeps showing
     * the first frame of its animation.
     */
    private Supplier<Float> elapsedTime = () -> 0f;
    private FrameReachedObserver frameReachedObserver = FrameReachedObserver.nullFrameReachedObserver();
    /**
     * act compares this by reference with the value of Utility.nullRunnable() to decide whether a
     * finish callback is still pending.
     */
    private Runnable animationFinished = Utility.nullRunnable();

    private PlayerViewActor.Tracked tracked;

    private CustomDurationAnimation currentAnimation;
    private final TextureActor delegate;

    SkinComponent(Function<PlayerAnimationsRegionsBuilder.AnimationType, CustomDurationAnimation> animationsSupplier) {
        this.animationsSupplier = animationsSupplier;
        // Starts on the IDLE animation with no observer or callback, so currentAnimation is set
        // before the delegate below reads its first key frame.
        changeAnimation(PlayerAnimationsRegionsBuilder.AnimationType.IDLE, FrameReachedObserver.nullFrameReachedObserver(), Utility.nullRunnable());
        delegate = new TextureActor(currentAnimation.getKeyFrame(elapsedTime.get()));
    }

    public void setElapsedTime(Supplier<Float> elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setTracked(PlayerViewActor.Tracked tracked) {
        this.tracked = tracked;
    }

    /**
     * The copy shares only the animation function; its time supplier, tracked object and callbacks
     * are back to their defaults, so the caller has to set them again.
     */
    public static SkinComponent copy(SkinComponent from) {
        return new SkinComponent(from.animationsSupplier);
    }


    /**
     * Swapping the animation does not reset the time; the owner of the time supplier has to do
     * that, as SkinComposite does with its own clock.
     */
    public void changeAnimation(PlayerAnimationsRegionsBuilder.AnimationType type, FrameReachedObserver frameReachedObserver, Runnable animationFinished) {
        this.frameReachedObserver = frameReachedObserver;
        this.animationFinished = animationFinished;
        currentAnimation = animationsSupplier.apply(type);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The observer is told the frame index on every act, even when the index has not changed
        // since the last call.
        frameReachedObserver.notify(currentAnimation.getKeyFrameIndex(elapsedTime.get()));

        // The callback is cleared before it runs, so it fires only once while the animation stays
        // finished, and a new callback set from inside it through changeAnimation is not
        // overwritten.
        if (animationFinished != Utility.nullRunnable() && currentAnimation.isAnimationFinished(elapsedTime.get())) {
            Runnable runnable = animationFinished;
            animationFinished = Utility.nullRunnable();
            runnable.run();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        updateDelegate();

        TextureAtlas.AtlasRegion region = (TextureAtlas.AtlasRegion) currentAnimation.getKeyFrame(elapsedTime.get());

        float width = region.originalWidth;
        float height = region.originalHeight;
        // A scale x of exactly -1 forces a sign of -1; any other scale lets the tracked
        // direction's v value choose the sign.
        float sign = getScaleX() != -1 ? tracked.getDir().v : -1;

        delegate.setRegion(region);
        // the width is negated, which mirrors the region horizontally
        float scaledWidth = sign * width;
        // With sign 1 and a 20 pixel wide region, scaledWidth is 20, x is the tracked x plus this
        // actor's x plus 10 and the width is -20, so the image spans from that x minus 10 to plus
        // 10; with sign -1 it spans the same place unmirrored, and y is lowered by 7.
        delegate.setBounds(tracked.getX() + getX() + scaledWidth / 2, tracked.getY() + getY() - 7, -scaledWidth, height);
        delegate.setRotation(getRotation());
        // This actor's own scale x has already been turned into the sign, so the delegate's scale
        // stays at 1.
        delegate.setScale(1, 1);
        delegate.setColor(getColor());
        delegate.draw(batch, parentAlpha);
    }

    private void updateDelegate() {
    }

}
