/*
 * Draws an enemy's HP bar as a 21-by-4 pixel row of `level` blocks over a dark framed background,
 * and greys blocks one at a time as the enemy is hit. Blocks and transparent separators alternate
 * as children of one Table, so block k is child 2k and the separator after it is child 2k+1.
 * firstBlockIndex counts the hits so far and, together with direction, picks which child to grey
 * next. hitBlock greys a block with a brief flash, setBlockHit catches up without flashing, and
 * removeAnimation flashes every block and floats the bar away before it removes itself.
 */
package com.galrovel.hairdash.game.main.entities.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class PixelArtHPView extends BaseGroup {
	private static final Color BACKGROUND_COLOR = ColorUtils.genColor("1a1a1a");
	/**
	 * The width split below always sums to BLOCK_TOTAL_WIDTH, whatever the level.
	 */
	private static final int BLOCK_TOTAL_HEIGHT = 4;
	private static final int BLOCK_TOTAL_WIDTH = 21;

	private final Direction direction;
	final int level;
	/**
	 * Number of blocks already greyed; it counts from the end chosen by direction and is not a
	 * child index.
	 */
	private int firstBlockIndex;

	private final Table blocks;
	private final TextureRegion greyHPBlock;
	/**
	 * Builds a flash actor as wide as the block it will cover.
	 */
	private final Function<Actor, Actor> buildFlash;
	/**
	 * Block actors in left-to-right order, without separators; used to flash every block on
	 * removal.
	 */
	private final Array<TextureActor> blocksActor;
	private final BaseGroup hpBackground;

	PixelArtHPView(int level, Enemy.HPDirection dir, Skin skin) {
		super(Touchable.disabled);

		this.direction = dir.getDir();
		this.level     = level;

		firstBlockIndex = 0;
		greyHPBlock     = skin.getRegion("UI/GameUI/Hps/enemy_health_grey_bar");
		buildFlash = anActor ->
				Layouts.actor(skin, "UI/GameUI/Hps/enemy_health_flash_bar")
						.width(anActor.getWidth());

		blocksActor = new Array<>();
		setTransform(true);

		final int separatorWidth, blockWidth, lastBlockWidth;
		// Splits the 21 pixels into level blocks; any remainder of the integer division is added
		// to the last block.
		switch(level) {
			case 1:
				separatorWidth = 0;
				blockWidth     = BLOCK_TOTAL_WIDTH;
				lastBlockWidth = blockWidth;
				break;
			// (21 - 1) / 2 = 10, so two 10-pixel blocks with a 1-pixel gap.
			case 2:
				separatorWidth = 1;
				blockWidth     = (BLOCK_TOTAL_WIDTH - separatorWidth) / level;
				lastBlockWidth = blockWidth;
				break;
			// (21 - 6) / 3 = 5 with no remainder, so three 5-pixel blocks with 3-pixel gaps.
			case 3:
				separatorWidth = 3;
				blockWidth     = (BLOCK_TOTAL_WIDTH - separatorWidth * 2) / level;
				lastBlockWidth = blockWidth + (BLOCK_TOTAL_WIDTH - separatorWidth * 2) % level;
				break;
			case 4:
				// (21 - 3) / 4 = 4, so this gives blocks of 4, 4, 4 and 6 pixels with 1-pixel
				// gaps.
				separatorWidth = 1;
				blockWidth     = (BLOCK_TOTAL_WIDTH - separatorWidth * 3) / level;
				lastBlockWidth = blockWidth + (BLOCK_TOTAL_WIDTH - separatorWidth * 3) % level;
				break;
			// Level 5 gives (21 - 4) / 5 = 3 and a last block of 21 - (12 + 4) = 5; level must be
			// at least 1, because zero makes the division below divide by zero.
			case 5:
			default:
				if(level > 5)
					System.err.println("HP Block level shouldn't be so high: " + level);
				separatorWidth = 1;
				blockWidth     = (BLOCK_TOTAL_WIDTH - separatorWidth * (level - 1)) / level;
				// The last block takes whatever the first level - 1 blocks and their gaps leave,
				// so the row totals exactly 21.
				lastBlockWidth = BLOCK_TOTAL_WIDTH - ((level - 1) * blockWidth + separatorWidth * (level - 1));
				break;
		}

		hpBackground = buildHPBackground(skin);
		// LEFT bars use the blue block texture and every other direction uses the red one.
		String blockTexturePath = dir == Enemy.HPDirection.LEFT
				? "UI/GameUI/Hps/enemy_health_blue_bar"
				: "UI/GameUI/Hps/enemy_health_red_bar";
		blocks       = buildBlocks(level, skin, separatorWidth, blockWidth, lastBlockWidth, blockTexturePath);

		// The group takes the background's size, which is the frame's size, and the 21-pixel block
		// row is centred inside it.
		Layouts.copySize(this, hpBackground);

		Layouts.centerInParent(blocks, this);
		addActor(hpBackground);
		addActor(blocks);
	}

	private static BaseGroup buildHPBackground(Skin skin) {
		TextureActor hpFrame = Layouts.actor(skin, "UI/GameUI/Hps/enemy_health_frame");
		TextureActor hpBackground = Layouts.actor(skin, "UI/GameUI/Hps/enemy_health_background");

		BaseGroup group = new BaseGroup();

		// The background is tinted dark and added before the frame, so the frame draws over it.
		hpBackground.setColor(BACKGROUND_COLOR);
		group.addActor(hpBackground);
		group.addActor(hpFrame);

		Layouts.copySize(group, hpFrame);

		return group;
	}

	private static BaseGroup buildHPGoldFrame(Skin skin) {
		TextureActor hpFrame = Layouts.actor(skin, "UI/GameUI/Hps/enemy_health_gold_frame");

		BaseGroup group = new BaseGroup();
		group.addActor(hpFrame);

		Layouts.copySize(group, hpFrame);

		return group;
	}

	private Table buildBlocks(int level, Skin skin,
	                          int separatorWidth, int blockWidth, int lastBlockWidth,
	                          String blockTexturePath) {
		Table blocks = new Table();
		blocks.setSize(BLOCK_TOTAL_WIDTH, BLOCK_TOTAL_HEIGHT);
		blocks.align(Align.left);

		for(int i = 0; i < level; i++) {
			final int currentBlockWidth = i == level - 1 ? lastBlockWidth : blockWidth;

			final TextureActor hpBlock = Layouts.actor(skin, blockTexturePath)
					.width(currentBlockWidth);

			// The separator is fully transparent, so its gap shows the background; one is built on
			// each pass but added only between blocks.
			final TextureActor separator = new TextureActor(skin.getRegion("UI/Transitions/white_background"))
					.size(separatorWidth, BLOCK_TOTAL_HEIGHT)
					.color(Color.CLEAR);

			blocks.add(hpBlock).fillY();
			blocksActor.add(hpBlock);

			// No separator follows the last block, so the table holds 2 * level - 1 children in
			// block, separator, block order.
			if(i < level - 1) {
				blocks.add(separator).fillY();
			}
		}

		return blocks;
	}

	void hitBlock() {
		// Once every block is grey, further hits do nothing.
		if(firstBlockIndex >= level)
			return;
		int hitBlockIndex = computeActorIndex(firstBlockIndex);

		blockDestroyedAnimation(
				hitBlockIndex,
				computeSeparatorIndex(hitBlockIndex),
				this::removeBlockAction
		);
	}

	private int computeActorIndex(int blockIndex) {
		// LEFT uses up blocks from the right end: with level 3 the first hit is child (3 - 1 - 0)
		// * 2 = 4 and the second is child 2, while other directions start at child 0.
		if(direction == Direction.LEFT)
			return (level - 1 - blockIndex) * 2; // Reverse Index & + separator index
		else
			return blockIndex * 2;
	}

	int getBlockHit() {
		return firstBlockIndex;
	}

	/**
	 * Greys blocks without flashing until hitNumber of them are grey; a value at or below the
	 * current count changes nothing, and hitNumber must not exceed level because the loop does not
	 * stop at level.
	 */
	void setBlockHit(int hitNumber) {
		blocks.validate();
		while(firstBlockIndex < hitNumber) {
			int hitBlockIndex = computeActorIndex(firstBlockIndex);

			blockDestroyedAnimation(
					hitBlockIndex,
					computeSeparatorIndex(hitBlockIndex),
					this::instantBlockRemoveAction
			);
		}
	}

	/**
	 * Adds a 4-by-4 gold square 1 pixel up, placed 2 pixels in from the left edge for RIGHT and 2
	 * pixels in from the right edge otherwise.
	 */
	void addGold() {
		TextureActor goldBall = Layouts.actor(ServiceProvider.get(Skin.class), "UI/Transitions/white_background");
		goldBall.setSize(4, 4);
		goldBall.setX(direction == Direction.RIGHT ? 2 :  getWidth() - goldBall.getWidth() - 2);
		goldBall.setY(1);
		goldBall.color(Color.GOLD);

		addActor(goldBall);
	}

	/**
	 * Greys the child at hitBlockIndex through the given action, hides the separator after it if
	 * there is one, then advances firstBlockIndex.
	 */
	private void blockDestroyedAnimation(int hitBlockIndex, int separatorIndex, Consumer<TextureActor> removeBlockAction) {
		final TextureActor lastBlock = (TextureActor) blocks.getChildren().get(hitBlockIndex);
		removeBlockAction.accept(lastBlock);

		// The last child is index (level - 1) * 2, so for the last block the index + 1 fails this
		// test; a one-block bar has no separators at all.
		if(level > 1 && separatorIndex <= (level - 1) * 2) {
			blocks.getChildren().get(separatorIndex).setVisible(false);
		}

		firstBlockIndex++;
	}

	private void instantBlockRemoveAction(TextureActor block) {
		block.setRegion(greyHPBlock);
	}

	private void removeBlockAction(TextureActor block) {
		block.setRegion(greyHPBlock);
		flashBlock(block);
	}

	private void flashBlock(TextureActor block) {
		flashBlock(block, 0.025f);
	}

	/**
	 * Lays a flash at 0.8 alpha over the block and removes it after duration seconds.
	 */
	private void flashBlock(TextureActor block, float duration) {
		final Actor flash = buildFlash.apply(block);

		// The block's origin is converted into this group's coordinates because the flash is added
		// to this group, not to the table.
		Vector2 tmpCoords = this.tmpCoords.set(0, 0);
		block.localToAscendantCoordinates(this, tmpCoords);
		flash.setPosition(tmpCoords.x, tmpCoords.y);
		flash.setOrigin(Align.center);

		flash.getColor().a = 0.8f;

		flash.addAction(Actions.sequence(
				Actions.delay(duration),
				Actions.removeActor()
		));

		addActor(flash);
	}

	private int computeSeparatorIndex(int hitBlockIndex) {
		return hitBlockIndex + 1;
	}

	/**
	 * Scratch vector reused by flashBlock, so each flash does not allocate a new one.
	 */
	private final Vector2 tmpCoords = new Vector2(0, 0);

	/**
	 * Flashes every block for 0.1 s, drops the background and moves the bar behind its siblings,
	 * rises by its height plus 6 pixels over 0.4 s while fading out from 0.08 s to 0.24 s, and
	 * then removes itself.
	 */
	void removeAnimation() {
		clearActions();

		for(TextureActor actor : blocksActor) {
			flashBlock(actor, 0.1f);
		}

		hpBackground.remove();
		toBack();

		addAction(Actions.sequence(
				Actions.parallel(
						Actions.sequence(
								Actions.moveBy(0, getHeight(), 0.1f, Interpolation.exp5Out),
								Actions.moveBy(0, 6, 0.3f, Interpolation.linear)),
						Actions.delay(0.08f, Actions.fadeOut(0.16f, Interpolation.exp5Out))),
				Actions.removeActor(this)
		));
	}
}
