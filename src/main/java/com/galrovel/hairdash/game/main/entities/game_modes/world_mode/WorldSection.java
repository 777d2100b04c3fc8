/*
 * Builds the scene2d panel for one world level. It shows a title with an optional "Hard!" badge,
 * and below it an area where either the rank-and-score table or an unlock prompt is visible.
 * Visibility comes from the world data at construction, and lock and unlock toggle it later. The
 * revert methods set rank or score text with no effect. The update methods set it, play a
 * blink-and-jump action and then run the given callback.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;

import static com.galrovel.hairdash.utilities.scene2d.ActionBuilders.blinkAndJumpHd;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.container;
import static com.galrovel.hairdash.utilities.scene2d.UIS.GREYED_OUT_LABEL_COLOR;
import static com.galrovel.hairdash.utilities.scene2d.UIS.boldText120;
import static com.galrovel.hairdash.utilities.scene2d.UIS.orangeLabel;
import static com.galrovel.hairdash.utilities.scene2d.UIS.semiBoldText60;
import static com.galrovel.hairdash.utilities.scene2d.UIS.semiBoldText70;

class WorldSection extends VerticalGroup {
    private final CustomLabel rankLabel;
    private final CustomLabel scoreLabel;
    private final CustomLabel unlockPrompt;
    private final Table performanceTable;

    WorldSection(WorldsPane.WorldData data, HDSkin skin) {
        CustomLabel title = boldText120("Level " + data.getNb(), GREYED_OUT_LABEL_COLOR);

        rankLabel = boldText120(data.getRank().getLabel(), data.getRank().getColor());
        Actor rankIcon = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/menu_ranking"), 0.6f);
        scoreLabel = semiBoldText60(String.valueOf(data.getScore()), GREYED_OUT_LABEL_COLOR);
        VerticalGroup rankAndScore = Layouts.verticalGroup(0, rankIcon, scoreLabel);

        Actor crossedSwordsIcon = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/crossed_swords"), 0.65f);
        Actor shadow = orangeLabel();
        // An orange label sits behind the yellow text, padded 70 on each side and raised by a -10
        // top pad.
        Stack hardLabel = new Stack(
                shadow,
                container(UIS.semiBoldText40("Hard!", ColorConstants.FONT_YELLOW_1))
                        .padRight(70)
                        .padLeft(70)
                        .padTop(-10));
        // The negative bottom padding of -45 hangs the Hard! label below the sword icon's cell.
        Stack swordAndHard = new Stack(container(crossedSwordsIcon), container(hardLabel).bottom().padBottom(-45));
        // The icon is hidden here and nothing re-shows it, so even when swordAndHard is visible
        // only the Hard! label appears.
        crossedSwordsIcon.setVisible(false);

        // Names the preceding world; for level 3 the prompt reads "Beat World 2 to unlock!".
        unlockPrompt = semiBoldText70("Beat World " + (data.getNb() - 1) + " to unlock!", GREYED_OUT_LABEL_COLOR);
        unlockPrompt.setAlignment(Align.center);

        performanceTable = new Table();
        // uniform() gives the rank-and-score group and the rank label equal cell sizes, with 50
        // padding on each side.
        performanceTable.defaults().uniform().padLeft(50).padRight(50);
        performanceTable.add(rankAndScore);
        performanceTable.add(rankLabel);

        addActor(container(new Stack(container(title), container(swordAndHard).bottom().padBottom(-20))).padBottom(50).padTop(20));
        // The Stack overlays the table and the prompt in the same space; the visibility settings
        // below show only one of them.
        Stack stack = new Stack();
        stack.add(container(performanceTable).padBottom(20).padTop(15));
        stack.add(container(unlockPrompt).width(50).padTop(15));

        // For worlds that are not playable, the prompt text is replaced; it is still shown only
        // while the world is locked.
        if (!data.isPlayable()) {
            unlockPrompt.setText("COMING SOON!");
        }

        addActor(stack);

        performanceTable.setVisible(data.isUnlocked());
        unlockPrompt.setVisible(!data.isUnlocked());
        // The badge appears only for difficulty above 0.
        swordAndHard.setVisible(data.getDifficulty() > 0);
    }

    void lock() {
        performanceTable.setVisible(false);
        unlockPrompt.setVisible(true);
    }

    void unlock() {
        performanceTable.setVisible(true);
        unlockPrompt.setVisible(false);
    }

    void revertScore(int score) {
        scoreLabel.setText(String.valueOf(score));
    }

    void revertRank(WorldRank rank) {
        rankLabel.setText(rank.getLabel());
        rankLabel.setColor(rank.getColor());
    }

    void updateScore(int values, Runnable onComplete) {
        scoreLabel.setText(String.valueOf(values));
        // The callback sits in the sequence after the blink, so it runs only once the animation
        // has finished.
        scoreLabel.addAction(Actions.sequence(blinkAndJumpHd(scoreLabel.getColor()), Actions.run(onComplete)));
    }

    void updateRank(WorldRank rank, Runnable onComplete) {
        rankLabel.setText(rank.getLabel());
        rankLabel.setColor(rank.getColor());
        // The color is read after setColor, so the blink starts from the new rank's color.
        rankLabel.addAction(Actions.sequence(blinkAndJumpHd(rankLabel.getColor()), Actions.run(onComplete)));
    }
}
