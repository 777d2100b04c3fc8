/*
 * Rogue-mode in-game counters: the hit score at the top-left and the gathered stage gold placed
 * just to its right. Both are updated by observers wired in the constructor, one on the player's
 * score events and one on the rogue data's gold-earned event.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.player.PlayerInputsAndScoreObserverFactory;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;

public class RogueModeScoreHUD extends NonOpaqueResizable {

    public static final int Y = 263;

    private final RogueCounterHUD scoreHUD;
    private final RogueCounterHUD golHUD;

    public RogueModeScoreHUD(Skin skin,
                             Consumer<PlayerInputsAndScoreObserverFactory.PlayerInputsAndScoreObserver> playerInputObserverSetterUp,
                             RogueModeController.RogueData rogueData) {
        scoreHUD = new RogueCounterHUD(skin, "data/fonts/awesome_16_style4_complete.fnt",
                "UI/Rogue/InGame/hit_icon");
        golHUD = new RogueCounterHUD(skin, "data/fonts/awesome_16_style9_complete.fnt",
                "UI/Rogue/InGame/in_game_gold") {
            @Override
            public void act(float delta) {
                // Repositioned every frame 10 px right of the score counter, so it follows as the
                // score text widens.
                golHUD.setPosition(scoreHUD.getRight() + 10, scoreHUD.getY());
                super.act(delta);
            }
        };

        // Called after both counters exist, since the observers write to them.
        configurePlayerObservers(playerInputObserverSetterUp, rogueData);

        addActor(scoreHUD);
        addActor(golHUD);
    }

    @Override
    public void resize(float width, float height) {
        super.resize(width, height);
        // Only the score counter is placed here; the gold counter follows it in act().
        scoreHUD.setPosition(4, Y);
    }

    void hideGold() {
        scoreHUD.setVisible(false);
        golHUD.setVisible(false);
    }

    void showGold() {
        scoreHUD.setVisible(true);
        golHUD.setVisible(true);
    }

    private void configurePlayerObservers(Consumer<PlayerInputsAndScoreObserverFactory.PlayerInputsAndScoreObserver> playerInputObserverSetterUp,
                                          RogueModeController.RogueData rogueData) {
        // The event argument is ignored; the text is read from the rogueData captured here.
        Consumer<RogueModeController.RogueData> obs = x -> golHUD.setValue("" + rogueData.getStageGoldGathered());
        rogueData.getOnInGameGoldEarned().add(obs);

        // Registers an observer through the supplied setter. It shows the running total score
        // rather than the increment and leaves the attack callbacks empty.
        playerInputObserverSetterUp.accept(new PlayerInputsAndScoreObserverFactory.PlayerInputsAndScoreObserver() {
            @Override
            public void onScoreIncreased(int increment, int score) {
                scoreHUD.setValue("" + score);
            }

            @Override
            public void onLeftAttackLanded() {
            }

            @Override
            public void onLeftAttackMissed() {
            }

            @Override
            public void onRightAttackLanded() {
            }

            @Override
            public void onRightAttackMissed() {
            }
        });
    }

}
