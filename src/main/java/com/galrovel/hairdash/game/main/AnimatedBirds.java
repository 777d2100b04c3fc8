/*
 * Builds a non-touchable 97.9 by 53 group of four looping bird animations. Two birds use the six
 * big frames and two use the six small frames, all read from the skin by region name. Each bird
 * gets its own Animation with a frame duration drawn at random, so the birds flap out of step.
 * Each bird also gets a random position near a different edge of the group. Every actor is added
 * first and then positioned, and positions use the group size set by the super call.
 */
package com.galrovel.hairdash.game.main;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.scene2d.AnimationActor;

public class AnimatedBirds extends BaseGroup
{
	public AnimatedBirds(Skin skin)
	{
		super(0.0f, 0.0f, 97.9f, 53.0f, Touchable.disabled, false);

		// Frames go in playback order; both animations of each size are built from the same array.
		Array<TextureRegion> mutableBigBirdAnim = new Array<>();
		mutableBigBirdAnim.add(skin.getRegion("Backgrounds/BackgroundSunny/Birds/Big/1"));
		mutableBigBirdAnim.add(skin.getRegion("Backgrounds/BackgroundSunny/Birds/Big/2"));
		mutableBigBirdAnim.add(skin.getRegion("Backgrounds/BackgroundSunny/Birds/Big/3"));
		mutableBigBirdAnim.add(skin.getRegion("Backgrounds/BackgroundSunny/Birds/Big/4"));
		mutableBigBirdAnim.add(skin.getRegion("Backgrounds/BackgroundSunny/Birds/Big/5"));
		mutableBigBirdAnim.add(skin.getRegion("Backgrounds/BackgroundSunny/Birds/Big/6"));

		Array<TextureRegion> mutableSmallBirdAnim = new Array<>();
		mutableSmallBirdAnim.add(skin.getRegion("Backgrounds/BackgroundSunny/Birds/Small/1"));
		mutableSmallBirdAnim.add(skin.getRegion("Backgrounds/BackgroundSunny/Birds/Small/2"));
		mutableSmallBirdAnim.add(skin.getRegion("Backgrounds/BackgroundSunny/Birds/Small/3"));
		mutableSmallBirdAnim.add(skin.getRegion("Backgrounds/BackgroundSunny/Birds/Small/4"));
		mutableSmallBirdAnim.add(skin.getRegion("Backgrounds/BackgroundSunny/Birds/Small/5"));
		mutableSmallBirdAnim.add(skin.getRegion("Backgrounds/BackgroundSunny/Birds/Small/6"));

		// Duration per frame is a random float from 0.07 to 0.1 seconds, so one six-frame loop
		// lasts 0.42 to 0.6 seconds; it is drawn separately for each bird.
		Animation<TextureRegion> bigBirdAnimation = new Animation<>(MathUtils.random(0.07f, 0.1f),
		                                                           mutableBigBirdAnim, Animation.PlayMode.LOOP);
		Animation<TextureRegion> bigBirdAnimation1 = new Animation<>(MathUtils.random(0.07f, 0.1f),
		                                                             mutableBigBirdAnim, Animation.PlayMode.LOOP);
		Animation<TextureRegion> smallBirdAnimation = new Animation<>(MathUtils.random(0.07f, 0.1f),
		                                                              mutableSmallBirdAnim, Animation.PlayMode.LOOP);
		Animation<TextureRegion> smallBirdAnimation2 = new Animation<>(MathUtils.random(0.07f, 0.1f),
		                                                               mutableSmallBirdAnim, Animation.PlayMode.LOOP);

		AnimationActor bigBird = new AnimationActor(bigBirdAnimation);
		AnimationActor bigBird1 = new AnimationActor(bigBirdAnimation1);
		AnimationActor smallBird = new AnimationActor(smallBirdAnimation);
		AnimationActor smallBird2 = new AnimationActor(smallBirdAnimation2);

		this.addActor(bigBird);
		this.addActor(bigBird1);
		this.addActor(smallBird);
		this.addActor(smallBird2);

		// Lower-left corner: integer x from -10 to 30 and y from 0 to 20, so the bird may stick
		// out 10 units past the group's left edge.
		bigBird.setPosition(MathUtils.random(-10, 30),
		                    MathUtils.random(0, 20));

		// Upper-right corner: x from 67.9 to 107.9 and y from 33 to 53, so the bird can reach 10
		// units past the right edge.
		bigBird1.setPosition(MathUtils.random(getWidth() - 30.0f, getWidth() + 10.0f),
		                     MathUtils.random(getHeight() - 20.0f, getHeight()));

		// Upper-left corner, using the same x range as the big lower-left bird and the same y band
		// as the upper-right one.
		smallBird.setPosition(MathUtils.random(-10, 30),
		                      MathUtils.random(getHeight() - 20.0f, getHeight()));

		// Right side, low: x from 67.9 to 107.9 and an integer y from 10 to 20.
		smallBird2.setPosition(MathUtils.random(getWidth() - 30.0f, getWidth() + 10.0f), MathUtils.random(10, 20));
	}
}
