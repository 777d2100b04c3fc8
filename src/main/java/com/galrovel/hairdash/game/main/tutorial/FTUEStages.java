/*
 * Chooses which tutorial controller a game mode gets, falling back to nullPattern: an empty
 * sequence array with a layer that never reports its UI as shown and ignores pause requests.
 */
package com.galrovel.hairdash.game.main.tutorial;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;

/**
 * Entry points choosing the tutorial (or a null pattern) for each mode and
 * level.
 */
public final class FTUEStages
{
	private FTUEStages()
	{

		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

	public static FTUEController nullPattern()
	{
		return new FTUEController(new Array<>(), new FTUEResizable(Utility.nullConsumer())
		{
			@Override
			boolean isUIShown()
			{
				return false;
			}
		});
	}

	public static FTUEController rogue(int level, Consumer<Boolean> pauseEntities)
	{
		// Levels up to and including 20 get the shop tutorial; level 21 and above get the null
		// pattern.
		if (level <= 20)
		{
			return FTUERogue.shopTutorial(pauseEntities);
		}
		return nullPattern();
	}

	public static FTUEController tutorialForWorld(int world, Consumer<Boolean> pauseEntities, boolean resetStored)
	{
		if (world == 1)
		{
			return FTUEStage1Level1.stage1Level1(pauseEntities);
		}
		else
		{
			return nullPattern();
		}
	}

	public static FTUEController tutorialForStage(int stage, Integer level, Consumer<Boolean> pauseEntities)
	{
		// level must not be null, since comparing it to 1 unboxes it.
		if (stage == 1 && level == 1)
		{
			return FTUEStage1Level1.stage1Level1(pauseEntities);
		}
		else
		{
			return nullPattern();
		}
	}
}
