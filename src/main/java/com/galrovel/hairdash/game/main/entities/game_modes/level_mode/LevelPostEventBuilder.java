/*
 * Assembles the popup shown after a level ends. create makes a fresh Lock and a completion barrier
 * with count 1. It also builds a currency top bar and two floating-token effects aimed at the
 * bar's gold icon and charm gauge. These, together with close, retry and continue callbacks, go to
 * LevelPostEventContents. The popup then gets a victory or defeat header, the contents, the top
 * bar as an overlay and a fixed size. Its show animation runs the barrier action on the popup
 * after a 0.3 s delay.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.level_mode;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_modes.RogueModeController;
import com.galrovel.hairdash.game.main.entities.game_over.menu.InAppPurchasesManager;
import com.galrovel.hairdash.game.main.entities.home.CurrencyButtonController;
import com.galrovel.hairdash.game.main.entities.player.PlayerLevelHUDHD;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CurrencyTopBarResizable;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

public final class LevelPostEventBuilder {

    private LevelPostEventBuilder() {
        // Throwing here means even reflective construction fails. Only the static create is meant
        // to be used.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    @SuppressWarnings("CodeBlock2Expr")
    public static PopupResizable create(
            LevelCompletionMessage levelCompletionMessage,
            Runnable onCloseEvent,
            Runnable onContinueEvent,
            Runnable onRetryEvent,
            ProfileManager profileManager
    ) {
        // The same Lock instance goes both to the contents and to the close button that the
        // contents request.
        Lock lock = new Lock();

        // Passed to the contents and also scheduled on the popup by the show animation, so both
        // refer to the same barrier.
        CompletionBarrierAction gemsTransferAnimationCompletionBarrier = new CompletionBarrierAction(1);

        PopupResizable grid = new PopupResizable();

        CurrencyTopBarResizable gemsCounter = RogueModeController.configureCurrenciesTopBarNoEnergy(profileManager);

        // Read once when the popup is built. Only the gold effect receives it, and the charm
        // effect always gets false.
        boolean goldMultiplier = ServiceProvider.get(InAppPurchasesManager.class).isGoldMultiplier();
        // Target points are computed lazily, converting stage coordinates to popup-local ones when
        // called, so they follow the top bar's layout at animation time. The gold setter ignores
        // the duration. The gold getter parses the counter text as an int, so non-numeric text
        // would throw NumberFormatException. The charm getter always returns 1.
        LevelUIEffects levelUIEffects = new LevelUIEffects(
                () -> grid.addAction(ActionBuilders.hdShake()),
                grid::spawnConfettis,
                new CurrencyTopBarResizable.UIFloatingTokensAnimationData(
                        () -> grid.stageToLocalCoordinates(
                                gemsCounter.getComponent(CurrencyButtonController.class).iconImagePoint()
                        ),
                        (BiConsumer<Integer, Float>) (value, duration) -> gemsCounter.getComponent(CurrencyButtonController.class).setValue(value),
                        (Supplier<Integer>) () -> Integer.parseInt(gemsCounter.getComponent(CurrencyButtonController.class).getValue()),
                        goldMultiplier,
                        grid
                ),
                new CurrencyTopBarResizable.UIFloatingTokensAnimationData(
                        () -> grid.stageToLocalCoordinates(
                                gemsCounter.getComponent(PlayerLevelHUDHD.class).charmingImagePoint()
                        ),
                        (BiConsumer<Integer, Float>) (value, duration) -> gemsCounter.getComponent(PlayerLevelHUDHD.class).setGaugeTo(duration, value),
                        (Supplier<Integer>) () -> 1,
                        false,
                        grid
                )
        );


        // The close button is added only when the contents run the supplied runnable. Retry and
        // continue both detach the popup before running the caller's callback. Continue first
        // fades the popup over 0.1 s while its layout drops 200 px, then waits 0.2 s.
        LevelPostEventContents levelPostEventContents = new LevelPostEventContents(
                levelCompletionMessage,
                lock,
                gemsTransferAnimationCompletionBarrier,
                () -> grid.addCloseButton(lock, () -> {
                    grid.remove();
                    onCloseEvent.run();
                }),
                () -> {
                    grid.remove();
                    onRetryEvent.run();
                },
                () -> {
                    grid.getLayout().addAction(Actions.sequence(
                            Actions.parallel(Actions.run(() -> {
                                grid.addAction(Actions.fadeOut(0.1f));
                            }), Actions.moveBy(0, -200, 0.1f)),
                            Actions.delay(0.2f),
                            Actions.run(() -> {
                                grid.remove();
                                onContinueEvent.run();
                            })));
                },
                levelUIEffects,
                profileManager
        );

        // Both headers use the level number from levelData, not realLevelNb.
        if (levelCompletionMessage.hasWon) {
            grid.addVictoryHeader("Level " + levelCompletionMessage.levelData.getLevelNumber());
        } else {
            grid.addDefeatHeader("Level " + levelCompletionMessage.levelData.getLevelNumber());
        }
        grid.add(Layouts.container(levelPostEventContents).fill().padTop(100).padLeft(41).padRight(41));
        grid.addOverlay(gemsCounter);
        // A fixed 1050 by 1100 layout size. The contents fill it minus 100 px of top padding and
        // 41 px on each side.
        grid.layoutSize(1050, 1100);

        grid.addShowAnimation(
                () -> grid.addAction(Actions.sequence(Actions.delay(0.3f), gemsTransferAnimationCompletionBarrier)),
                0.3f
        );

        return grid;
    }


    /**
     * Lombok generates the getters, equals/hashCode, toString and a constructor whose parameters
     * follow field order: shake, confettis, gemsEffect, xpEffect. create passes its arguments in
     * that order.
     */
    @Getter
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor
    static class LevelUIEffects {
        private final Runnable shake;
        private final Runnable confettis;
        private final CurrencyTopBarResizable.UIFloatingTokensAnimationData gemsEffect;
        private final CurrencyTopBarResizable.UIFloatingTokensAnimationData xpEffect;
    }

    /**
     * Lombok supplies getters, equals/hashCode and toString, while the constructor is written out.
     * The old and new scores and star counts let receivers compare the result before and after the
     * run.
     */
    @Getter
    @EqualsAndHashCode
    @ToString
    public static class LevelCompletionMessage {
        /**
         * Kept separately from levelData's own level number. The headers in create use levelData's
         * number.
         */
        private final int realLevelNb;
        private final boolean hasWon;
        private final boolean firstWin;
        private final int oldScore;
        private final int newScore;
        private final int oldNbStars;
        private final int newNbStars;
        private final boolean unlockedHorde;

        private final LevelPreEventBuilder.LevelData levelData;

        public LevelCompletionMessage(
                int realLevelNb,
                boolean hasWon,
                boolean firstWin,
                int oldScore,
                int newScore,
                int oldNbStars,
                int newNbStars,
                boolean unlockedHorde,
                LevelPreEventBuilder.LevelData levelData
        ) {
            this.realLevelNb = realLevelNb;
            this.hasWon = hasWon;
            this.firstWin = firstWin;
            this.oldScore = oldScore;
            this.newScore = newScore;
            this.oldNbStars = oldNbStars;
            this.newNbStars = newNbStars;
            this.unlockedHorde = unlockedHorde;
            this.levelData = levelData;
        }
    }

}
