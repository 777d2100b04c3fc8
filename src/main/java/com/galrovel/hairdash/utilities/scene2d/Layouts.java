/*
 * Static helpers for building and placing scene2d actors. The centering methods work out a
 * position from the widths and heights of the actor and its container, either in the container's
 * parent coordinates or in the parent's own local coordinates. The factory methods build tinted
 * squares from a Skin region and labels from fonts held by the FontManager singleton, and they
 * wrap actors in containers and groups. Some methods attach touch listeners, either plain or gated
 * by a Lock, and others adapt actors, enemies, players or fixed points to PlayerViewActor.Tracked.
 * The button builders combine these pieces.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.rafaskoberg.gdx.typinglabel.TypingLabel;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.Entity;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleActor;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * Class made for laying out scene2D actors.
 * Includes methods for centering them, mainly
 */
public final class Layouts {
	/**
	 * Throwing here also stops reflection from creating an instance.
	 */
	private Layouts() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

	/**
	 * Works in the container's parent coordinates because it adds the container's X/Y. Example: a
	 * container at (100,50) sized 200x100 and an actor sized 50x20 give (175,90). Scale is
	 * ignored.
	 */
	public static void center(Actor actor, Actor container) {
		actor.setPosition(
				container.getX() + (container.getWidth() - actor.getWidth()) / 2,
				container.getY() + (container.getHeight() - actor.getHeight()) / 2);
	}

	/**
	 * Gets the Skin registered with ServiceProvider and uses a default size of 10x10.
	 */
	public static TextureActor whiteSquare(Color color) {
		return whiteSquare(ServiceProvider.get(Skin.class), 10, 10, color);
	}


	public static TextureActor whiteSquare(Color color, int width, int height) {
		return whiteSquare(ServiceProvider.get(Skin.class), width, height, color);
	}

	public static TextureActor whiteSquare(Skin skin) {
		return whiteSquare(skin, 10, 10);
	}

	public static TextureActor whiteSquare(Skin skin, Color color) {
		return whiteSquare(skin, 10, 10, color);
	}

	public static TextureActor whiteSquare(Skin skin, float width, float height) {
		return whiteSquare(skin, width, height, Color.WHITE);
	}

	/**
	 * Every call creates a new actor on the same white region, and the actor's colour tints it.
	 * The actor is made touchable so that listeners added later receive input.
	 */
	public static TextureActor whiteSquare(Skin skin, float width, float height, Color color) {
		TextureActor square = new TextureActor(skin.getRegion("UI/Transitions/white_background"));
		square.setSize(width, height);
		square.setColor(color);
		square.setTouchable(Touchable.enabled);

		return square;
	}

	public static TextureActor whiteSquare(Skin skin, float width, float height, Color color, Runnable onTouch) {
		return whiteSquare(skin, width, height, color, event -> onTouch.run());
	}

	public static TextureActor whiteSquare(Skin skin, float width, float height, Color color, Consumer<InputEvent> onTouch) {
		TextureActor square = whiteSquare(skin, width, height, color);

		// Returning true marks the touch as handled, and this listener then gets the rest of that
		// touch (drag and up).
		square.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				onTouch.accept(event);
				return true;
			}
		});

		return square;
	}


	/**
	 * Looks up the pixel in the HDSkin from ServiceProvider. The cast requires that drawable to be
	 * a NinePatchDrawable, and tint returns a new drawable, so the skin's copy is left untouched.
	 */
	public static Drawable square(Color color) {
		Drawable square = ServiceProvider.get(HDSkin.class).getDrawable("Hd/UI/Editor/white_pixel");

		return ((NinePatchDrawable) square).tint(color);
	}

	public static TypingLabel typingText(String text, int size, String fontName) {
		BitmapFontWrap fontWrap = FontManager.getInstance().get(fontName);
		BitmapFont font = fontWrap.getFont();

		TypingLabel label = new TypingLabel(text, new Label.LabelStyle(font, Color.WHITE));
		// The font scale is the requested size over the font's native size. For example, size 20
		// on a font loaded at 40 gives 0.5.
		label.setFontScale(((float) size) / fontWrap.getSize());

		return label;
	}

	/**
	 * Adds 2 units of bottom padding under the wrapped actor.
	 */
	public static <T extends Actor> Container<T> textPad(T text) {
		return new Container<>(text).padBottom(2);
	}

	public static Container<ScalableLabel> textPad(String text, int size, Color color) {
		return textPad(text(text, size, color));
	}

	public static Container<ScalableLabel> textPad(String text, String fontName, int size) {
		return textPad(text(text, fontName, size));
	}
	public static Container<ScalableLabel> textPad(String text, String fontName, int size, Color color) {
		return textPad(text(text, fontName, size, color));
	}

	/**
	 * Uses a fixed font and divides size by 4.5, then truncates. Size 45 becomes 10 and size 10
	 * becomes 2.
	 */
	public static ScalableLabel text(String text, int size, Color color) {
		return text(text, "COMSPOT_BLACK_70", (int) (size / 4.5f), color);
	}

	public static ScalableLabel text(String text, String fontName, int size) {
		return text(text, fontName, size, Color.WHITE);
	}

	public static DynamicScalableLabel dynamicText(String text, String fontName, int size, Color color) {
		DynamicScalableLabel label = new DynamicScalableLabel(text, FontManager.getInstance().get(fontName), size);
		label.setColor(color);
		return label;
	}

	public static ScalableLabel text(String text, String fontName, int size, Color color) {
		return text(text, FontManager.getInstance().get(fontName), size, color);
	}

	public static ScalableLabel text(String text, BitmapFontWrap font, int size, Color color) {
		ScalableLabel label = new ScalableLabel(text, font, size);
		label.setColor(color);

		return label;
	}

	public static <T extends Actor> Container<T> container(T actor) {
		return new Container<>(actor);
	}

	public static <T extends Actor> Container<T> container() {
		return new Container<>();
	}

	/**
	 * The callback runs first and the lock is unlocked after it, so the lock is free again for the
	 * next touch. If onTouchDown throws, unlock is not reached.
	 */
	public static Actor addLockTouchdownListener(Actor actor, Lock lock, Runnable onTouchDown) {
		actor.setTouchable(Touchable.enabled);

		actor.addListener(new LockListener(lock, true) {
			@Override
			protected void touchDownLocked(InputEvent event, float x, float y, int pointer, int button, Lock lock) {
				onTouchDown.run();
				lock.unlock();
			}
		});

		return actor;
	}

	/**
	 * Unlike addLockTouchdownListener, this never unlocks the lock, so releasing it falls to
	 * onTouchDown or to other code.
	 */
	public static Actor addStrictLockTouchdownListener(Actor actor, Lock lock, Runnable onTouchDown) {
		actor.setTouchable(Touchable.enabled);

		actor.addListener(new LockListener(lock, true) {
			@Override
			protected void touchDownLocked(InputEvent event, float x, float y, int pointer, int button, Lock lock) {
				onTouchDown.run();
			}
		});

		return actor;
	}

	/**
	 * No lock is involved, so every touch-down runs the callback.
	 */
	public static Actor addTouchdownListener(Actor actor, Runnable onTouchDown) {
		actor.setTouchable(Touchable.enabled);
		actor.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				onTouchDown.run();
				return true;
			}
		});

		return actor;
	}

	public static Label align(Label label, int alignment) {
		label.setAlignment(alignment);

		return label;
	}

	/**
	 * The stage size cancels out of the formula, so x = (setWidth - actorWidth) / 2 and y follows
	 * the same rule. Example: setWidth 800 and an actor 200 wide give x = 300, whatever the stage
	 * width.
	 */
	public static void center(Actor actor, Stage stage, int setWidth, int setHeight) {
		float stageWidth = stage.getWidth(), stageHeight = stage.getHeight();
		actor.setPosition((stageWidth - actor.getWidth()) / 2 - (stageWidth - setWidth) / 2,
			(stageHeight - actor.getHeight()) / 2 - (stageHeight - setHeight) / 2);
	}

	/**
	 * Uses parent-local coordinates with origin (0,0), which suits actors that are already
	 * children of parent.
	 */
	public static void centerInParent(Actor actor, Actor parent) {
		actor.setPosition((parent.getWidth() - actor.getWidth()) / 2, (parent.getHeight() - actor.getHeight()) / 2);
	}

	public static void centerXInParent(Actor actor, Actor parent) {
		// Only this helper counts scaleX. For example, parent width 100, actor width 40 and scale
		// 0.5 give (100 - 20) / 2 = 40.
		actor.setX((parent.getWidth() - actor.getWidth() * actor.getScaleX()) / 2);
	}

	public static void centerX(Actor actor, Actor container) {
		actor.setX(container.getX() + (container.getWidth() - actor.getWidth()) / 2);
	}

	public static void centerY(Actor actor, Actor container) {
		actor.setY(container.getY() + (container.getHeight() - actor.getHeight()) / 2);
	}

	public static void centerYInParent(Actor actor, Actor parent) {
		actor.setY((parent.getHeight() - actor.getHeight()) / 2);
	}

	/**
	 * The getCenter* methods return the same values that center, centerX and centerY set, without
	 * moving the actor.
	 */
	public static float getCenterX(Actor actor, Actor container) {
		return container.getX() + (container.getWidth() - actor.getWidth()) / 2;
	}

	public static float getCenterY(Actor actor, Actor container) {
		return container.getY() + (container.getHeight() - actor.getHeight()) / 2;
	}

	public static float getCenterXInParent(Actor actor, Actor parent) {
		return (parent.getWidth() - actor.getWidth()) / 2;
	}

	public static float getCenterYInParent(Actor actor, Actor parent) {
		return (parent.getHeight() - actor.getHeight()) / 2;
	}

	public static void copySize(Actor actor, Actor copyOf) {
		actor.setSize(copyOf.getWidth(), copyOf.getHeight());
	}

	public static void copySize(Actor actor, BoundsUtils.Bounds copyOf) {
		actor.setSize(copyOf.getWidth(), copyOf.getHeight());
	}

	public static void copyPosition(Actor actor, Actor copyFrom) {
		actor.setPosition(copyFrom.getX(), copyFrom.getY());
	}

	public static void copyPosition(Actor actor, PlayerViewActor.Tracked copyFrom) {
		actor.setPosition(copyFrom.getX(), copyFrom.getY());
	}

	public static void copyPosition(Actor actor, BoundsUtils.Bounds copyFrom) {
		actor.setPosition(copyFrom.getX(), copyFrom.getY());
	}

	public static void copyPosition(Actor actor, Vector2 position) {
		actor.setPosition(position.x, position.y);
	}

	public static Actor scaleSize(Actor actor, float scale) {
		return scaleSize(actor, scale, scale);
	}

	public static Actor scaleSize(Actor actor, float scaleX, float scaleY) {
		actor.setSize(actor.getWidth() * scaleX, actor.getHeight() * scaleY);
		return actor;
	}

	/**
	 * Places the actor so its middle falls on the given point. A width of 30 and centerX 100 give
	 * x = 85.
	 */
	public static void centerOn(Actor actor, float centerX, float centerY) {
		actor.setPosition(getCenterOnX(actor, centerX), getCenterOnY(actor, centerY));
	}

	public static void centerOnX(Actor actor, float centerX) {
		actor.setX(getCenterOnX(actor, centerX));
	}

	public static void centerOnY(Actor actor, float centerY) {
		actor.setY(getCenterOnY(actor, centerY));
	}

	public static float getCenterOnX(Actor actor, float centerX) {
		return centerX - actor.getWidth() / 2;
	}

	public static float getCenterOnY(Actor actor, float centerY) {
		return centerY - actor.getHeight() / 2;
	}

	public static void position(Actor actor, BoundsUtils.Bounds bounds) {
		actor.setPosition(bounds.getX(), bounds.getY());
	}

	public static void bounds(Actor actor, BoundsUtils.Bounds bounds) {
		actor.setBounds(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
	}

	/**
	 * Fixed point facing LEFT.
	 */
	public static PlayerViewActor.Tracked tracked(final float x, final float y) {
		return tracked(x, y, Direction.LEFT);
	}

	public static Entity entity(final float x, final float y) {
		// Overrides only the view X, the Y and the direction. The direction is always LEFT, and
		// every other Entity member keeps its default behaviour.
		return new Entity() {
			@Override
			public float getViewX() {
				return x;
			}

			@Override
			public float getY() {
				return y;
			}

			@Override
			public Direction getDir() {
				return Direction.LEFT;
			}
		};
	}

	public static PlayerViewActor.Tracked tracked(final Actor actor) {
		// Reads the actor's position on every call, so it follows the actor as it moves. The
		// direction is fixed at LEFT.
		return new PlayerViewActor.Tracked() {
			@Override
			public float getX() {
				return actor.getX();
			}

			@Override
			public float getY() {
				return actor.getY();
			}

			@Override
			public Direction getDir() {
				return Direction.LEFT;
			}
		};
	}

	public static PlayerViewActor.Tracked tracked(final float x, final float y, final Direction dir) {
		// A snapshot: the values never change after creation.
		return new PlayerViewActor.Tracked() {
			@Override
			public float getX() {
				return x;
			}

			@Override
			public float getY() {
				return y;
			}

			@Override
			public Direction getDir() {
				return dir;
			}
		};
	}

	public static PlayerViewActor.Tracked tracked(final Enemy enemy) {
		return new PlayerViewActor.Tracked() {
			@Override
			public float getX() {
				return enemy.getX();
			}

			@Override
			public float getY() {
				return enemy.getY();
			}

			@Override
			public Direction getDir() {
				return enemy.getDir();
			}
		};
	}

	public static PlayerViewActor.Tracked trackedViewX(final Enemy enemy, final float y) {
		// Follows the enemy's view X and direction but keeps Y fixed at the value given.
		return new PlayerViewActor.Tracked() {
			@Override
			public float getX() {
				return enemy.getViewX();
			}

			@Override
			public float getY() {
				return y;
			}

			@Override
			public Direction getDir() {
				return enemy.getDir();
			}
		};
	}

	public static PlayerViewActor.Tracked trackedView(final Enemy enemy) {
		return new PlayerViewActor.Tracked() {
			@Override
			public float getX() {
				return enemy.getViewX();
			}

			@Override
			public float getY() {
				return enemy.getY();
			}

			@Override
			public Direction getDir() {
				return enemy.getDir();
			}
		};
	}

	public static PlayerViewActor.Tracked tracked(final Player player) {
		return new PlayerViewActor.Tracked() {
			@Override
			public float getX() {
				return player.getX();
			}

			@Override
			public float getY() {
				return player.getY();
			}

			@Override
			public Direction getDir() {
				return player.getDir();
			}
		};
	}

	public static Actor trackedActor(final PlayerViewActor.Tracked tracked) {
		// Overrides only the getters, so getX/getY follow tracked while width, height and the
		// stored position fields stay the Actor's own. A setX call changes the field but not what
		// getX returns.
		return new Actor() {
			@Override
			public float getX() {
				return tracked.getX();
			}

			@Override
			public float getY() {
				return tracked.getY();
			}
		};
	}

	public static Group transform(Group group) {
		// With transform enabled, scale and rotation set on the group also apply to its children.
		group.setTransform(true);

		return group;
	}

	public static void addSize(Actor actor, float flatSize) {
		actor.setSize(actor.getWidth() + flatSize, actor.getHeight() + flatSize);
	}

	public static void addWidth(Actor actor, float flatWidth) {
		actor.setWidth(actor.getWidth() + flatWidth);
	}

	public static void addHeight(Actor actor, float flatHeight) {
		actor.setHeight(actor.getHeight() + flatHeight);
	}

	public static void fadeOut(Actor actor) {
		// Sets alpha to 0 at once, with no action, by changing the actor's own Color object.
		actor.getColor().a = 0;
	}

	public static void groupSize(VerticalGroup group) {
		// Copies the preferred size into the real size, so helpers that read getWidth/getHeight,
		// such as center, see the laid-out size.
		group.setSize(group.getPrefWidth(), group.getPrefHeight());
	}

	public static void groupSize(HorizontalGroup group) {
		group.setSize(group.getPrefWidth(), group.getPrefHeight());
	}

	public static Group createTexturedButton(String text, String fontName, int fontSize, Color textColor, float offsetY,
											 String imageRegionName, Lock lock, Runnable onClicked, Skin skin) {
		TextureActor background = actor(skin, imageRegionName);
		Container<ScalableLabel> labelBox = textPad(text, fontName, fontSize, textColor);

		// The button takes its size from the background region's natural size.
		BaseGroup button = new BaseGroup(0, 0, background.getWidth(), background.getHeight(), Touchable.enabled, false);
		button.addActor(background);
		button.addActor(labelBox);
		// Because the button sits at (0,0), center's container-based math matches local
		// coordinates here. offsetY is applied after centering.
		center(labelBox, button);
		labelBox.moveBy(0, offsetY);

		addLockTouchdownListener(button, lock, onClicked);

		return button;
	}

	public static Group createFlatButton(String imageRegionName, Color backgroundColor, int iconShrink, Lock lock,
                                         Runnable onClicked, Skin skin) {
        TextureActor background = whiteSquare(skin, backgroundColor);
        TextureActor icon = actor(skin, imageRegionName);
        // Stack stretches both children to its own size, so the 10x10 square fills the button and
        // the icon is inset by iconShrink on each side.
        Stack button = new Stack(background, container(icon).pad(iconShrink));

        addLockTouchdownListener(button, lock, onClicked);

        return button;
    }

    public static Group createButton(String text, int width, int height, Color bordersColor, Color insideColor,
									 Runnable onClicked, Consumer<BaseGroup> onUpdate, Skin skin, int fontSize) {
		// onUpdate runs on every act call, after the default action processing, which lets the
		// caller restyle the button each frame.
		BaseGroup button = new BaseGroup(0, 0, width, height, Touchable.enabled, false) {
			@Override
			public void act(float delta) {
				super.act(delta);
				onUpdate.accept(this);
			}
		};

		// The inside is 2 units smaller than the borders. Centered over them, it leaves a 1-unit
		// border on each side, and it is added after the borders so it draws on top.
		TextureActor inside = whiteSquare(skin, width - 2, height - 2, insideColor);
		TextureActor borders = whiteSquare(skin, width, height, bordersColor);
		// fontSize - 5 then goes through text's division by 4.5. For example, 50 gives (int)(45 /
		// 4.5) = 10.
		ScalableLabel content = text(text, fontSize - 5, Color.WHITE);

		button.addActor(borders);
		button.addActor(inside);
		button.addActor(content);
		center(inside, button);
		center(content, button);

		addTouchdownListener(button, onClicked);

		return button;
	}

	public static Group scaledGroup(WidgetGroup original, float scale) {
		BaseGroup scaled = new BaseGroup(Touchable.disabled, true);

		original.setTransform(true);
		original.setScale(scale);

		// Validating before reading the preferred size makes sure the layout is current.
		original.validate();
		scaled.addActor(original);

		float width = original.getPrefWidth() * scale;
		float height = original.getPrefHeight() * scale;

		scaled.setSize(width, height);
		// Example: preferred size 200x100 and scale 0.5 give a 100x50 wrapper, with the original
		// placed at (50,25).
		original.setPosition(width / 2, height / 2);

		return scaled;
	}

	public static Drawable tableBackground(Color color, Skin skin) {
		// A new drawable on each call, tinted without touching the skin region.
		return new TextureRegionDrawable(skin.getRegion("UI/Transitions/white_background")).tint(color);
	}

	public static HorizontalGroup horizontalGroup(int space, Actor... actors) {
		HorizontalGroup group = new HorizontalGroup().space(space);

		for (Actor actor : actors) {
			group.addActor(actor);
		}

		// Packing after all children are added sizes the group to its preferred size, which
		// includes the spacing.
		group.pack();
		return group;
	}

	public static HorizontalGroup horizontalGroup(float space, Array<Actor> actors) {
		HorizontalGroup group = new HorizontalGroup().space(space);

		for (Actor actor : actors) {
			group.addActor(actor);
		}

		group.pack();
		return group;
	}

	public static VerticalGroup verticalGroup(int space, Actor... actors) {
		VerticalGroup group = new VerticalGroup().space(space);

		for (Actor actor : actors) {
			group.addActor(actor);
		}

		group.pack();
		return group;
	}

	public static TextureActor actor(Skin skin, String regionName) {
		return new TextureActor(skin.getRegion(regionName));
	}

	public static void flashInformation(Group stage, String text) {
		// The label is built from a fixed font at size 25.
		ScalableLabel flash = new ScalableLabel(text, FontManager.getInstance().get("COMSPOT_ULTRA_140"), 25);
		center(flash, stage);
		flash.moveBy(0, 20);

		stage.addActor(flash);
		// Fades out over half a second and then removes itself, so the caller needs no cleanup.
		flash.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.removeActor()));
	}

	public static void setupConfettisParticle(Group stage, ParticleActor left, ParticleActor right) {
		// Both emitters start 20 units above the top of the group.
		left.setY(stage.getHeight() + 20);
		right.setY(stage.getHeight() + 20);
		Layouts.centerXInParent(left, stage);
		Layouts.centerXInParent(right, stage);
		// After centering, each emitter is shifted left by half its width, so both end up at the
		// same X.
		left.moveBy(-left.getWidth() / 2, 0);
		right.moveBy(-right.getWidth() / 2, 0);
		left.startEmitting();
		right.startEmitting();
	}

	public static Group smallGroup(final int width, final int height, Actor... actors) {
		Group group = new Group();
		group.setSize(width, height);

		for (Actor actor : actors) {
			group.addActor(actor);
			// Only X is centered, and each actor keeps its own Y.
			centerXInParent(actor, group);
		}

		return group;
	}
}
