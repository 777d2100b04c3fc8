/*
 * Builds a horizontal dashed line out of blocks of one texture region. The blocks are spaced
 * blockWidth + spaceWidth apart, the last block has its own width, and the blocks get steadily
 * more opaque from left to right.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galrovel.hairdash.graphics.BaseGroup;

public class Line extends BaseGroup {
	public Line(float width, float thickness, float blockWidth, float spaceWidth, float lastBlockAdjust, TextureRegion blockImage) {
		this(width, thickness, blockWidth, spaceWidth, lastBlockAdjust, blockImage, Color.WHITE);
	}

	public Line(float width, float thickness, float blockWidth, float spaceWidth, float lastBlockAdjust, TextureRegion blockImage, Color color) {
		super(Touchable.disabled, true);

		setSize(width, thickness);

		float distanceBetween = blockWidth + spaceWidth;
		int bars = (int) (width / distanceBetween);
		// Example: width 95, block 8 and space 2 give 9 bars. The leftover is 95 - 90 - 2 = 3, so
		// the last block is 3 plus lastBlockAdjust.
		float lastBlockWidth = lastBlockAdjust + Math.min(blockWidth, width - bars * distanceBetween - spaceWidth);

		if (bars - distanceBetween * 1f + lastBlockWidth + spaceWidth < width) {
			bars++;
		}

		// Alpha starts at 2 / bars and then rises by 1 / (bars - 2) for each block.
		float alpha = 1f / bars * 2f;
		float x = 0;

		for (int i = 0; i < bars; i++) {
			float blockW = i == bars - 1 ? lastBlockWidth : blockWidth;
			TextureActor block = new TextureActor(blockImage);
			block.setSize(blockW, thickness);
			block.setPosition(x, 0);

			block.getColor().a = alpha;
			alpha += 1f / (bars - 2);

			x += distanceBetween;
			addActor(block);
		}
	}
}
