/*
 * Builds the horde leaderboard as a scroll pane of rank sections, each holding a header and the
 * rows of entries whose score falls in that rank, then plays an intro through scene2d action
 * sequences. The first sequence scrolls to the local player's row. The main sequence follows it
 * and either just unlocks scrolling or, when animating, does more work. In that case it lifts the
 * player's row out of the list, applies the new score through the manager, glides the row to its
 * new slot and reinserts it there. startAction.lock() follows the initial scroll, and endAction
 * closes both paths.
 */
package com.galrovel.hairdash.game.main.entities.horde;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.utilities.Mutables;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;

import java.util.EnumMap;

public class HordeLadder extends Stack {
    public HordeLadder(final HordeRankingManager manager,
                       final boolean animate,
                       final int playerScore,
                       final Runnable onRankingChanged,
                       final Runnable onLadderUpdated,
                       final CompletionBarrierAction startAction,
                       final CompletionBarrierAction endAction,
                       final Mutables.MutableConsumer<String> titleConsumer) {

        // Holds every row container in getEntries() order. The animation later fetches rows by
        // ranking() - 1, so it relies on that order matching rankings that start at 1.
        final Array<Container> playerRelatedRowContainers = new Array<>();
        // Ends the scroll sequence built in setupScrollAction, while both main sequences open with
        // scrollBarrier.lock(), which ties them to that scroll.
        final CompletionBarrierAction scrollBarrier = new CompletionBarrierAction(1);
        Container<HordeRankingPlayerEntry.HordeRankingPlayerEntryView> playerRowContainer = null;
        HordeRankingPlayerEntry player = null;

        // EnumMap iterates in the enum's declaration order, so the sections appear in that order
        // in the final list.
        EnumMap<HordeRankingManager.Rank, VerticalGroup> groups = new EnumMap<>(HordeRankingManager.Rank.class);
        for (HordeRankingManager.Rank rank : HordeRankingManager.Rank.values()) {
            final Stack header = createRankHeader(rank);
            final VerticalGroup container = new VerticalGroup();
            container.grow().space(10.0f);
            container.addActor(
                    Layouts.container(header).padTop(20.0f).left().padLeft(20.0f).padBottom(-10.0f));
            groups.put(rank, container);
        }

        for (HordeRankingPlayerEntry entry : manager.getEntries()) {
            final HordeRankingPlayerEntry.HordeRankingPlayerEntryView view = entry.createView();
            // Rows are filed by the entry's current score, before any score update this screen
            // applies.
            final HordeRankingManager.Rank rank = HordeRankingManager.computeRank(entry.score());

            final Container container = Layouts.container(view).fillX().padLeft(50).padRight(50);
            groups.get(rank).addActor(container);
            playerRelatedRowContainers.add(container);
            // The local player's row and entry are remembered for the scroll and the animation,
            // both of which need such an entry to exist.
            if (entry.isPlayer()) {
                playerRowContainer = container;
                player = entry;
            }
        }

        VerticalGroup group = new VerticalGroup();
        group.grow();

        for (VerticalGroup value : groups.values()) {
            group.addActor(value);
        }

        ScrollPane scrollPane = UIS.scrollPane(group);
        // Scrolling stays disabled until the intro finishes, and each path below re-enables it.
        scrollPane.setTouchable(Touchable.disabled);
        add(scrollPane);

        setupScrollAction(startAction, playerRowContainer, scrollBarrier, group, scrollPane);

        // Without animation the list only scrolls to the player, and endAction runs once the
        // scroll barrier lets go.
        if (!animate) {
            scrollPane.setTouchable(Touchable.enabled);
            addAction(Actions.sequence(scrollBarrier.lock(), endAction));
        } else {
            final HordeRankingPlayerEntry finalPlayer = player;
            final Container finalPlayerRowContainer = playerRowContainer;
            addAction(Actions.sequence(
                            scrollBarrier.lock(),
                            Actions.delay(0.2f),
                            Actions.run(() -> {
                                // The rank comes from the score before manager.update, so the
                                // placeholder copy goes into the section the row currently sits
                                // in.
                                HordeRankingManager.Rank rank = HordeRankingManager.computeRank(finalPlayer.score());

                                // The player's row is lifted onto the stage while a transparent copy keeps its place
                                Actor copyActor = finalPlayer.createView();
                                Container copyPlayerRowContainer = Layouts.container(copyActor).fillX().padLeft(50).padRight(50);
                                // The stage position is taken before remove(), since afterwards
                                // the container has no parent to convert through.
                                Vector2 localToStageCoordinates = finalPlayerRowContainer.localToStageCoordinates(new Vector2());
                                int zIndex = finalPlayerRowContainer.getZIndex();
                                finalPlayerRowContainer.remove();
                                getStage().addActor(finalPlayerRowContainer);
                                finalPlayerRowContainer.setPosition(localToStageCoordinates.x, localToStageCoordinates.y);
                                // The copy takes the row's z-index, which is its place among the
                                // section's children, so the layout keeps a gap where the lifted
                                // row was.
                                groups.get(rank).addActor(copyPlayerRowContainer);
                                copyPlayerRowContainer.setZIndex(zIndex);
                                copyPlayerRowContainer.getColor().a = 0.0f;
                                // Transform plus a centred origin let the scale actions grow and
                                // shrink the row around its middle.
                                finalPlayerRowContainer.setTransform(true);
                                finalPlayerRowContainer.setOrigin(Align.center);
                                finalPlayerRowContainer.addAction(Actions.sequence(
                                        Actions.scaleTo(1.1f, 1.1f, 0.2f, Interpolation.swingOut),
                                        Actions.run(() -> {
                                            // Applies the new score to the local player's entry;
                                            // the following steps read finalPlayer.ranking() as
                                            // the target place.
                                            manager.update("local_player", playerScore, false);
                                        }),
                                        Actions.run(() -> {
                                            Actor rankingRowActor = playerRelatedRowContainers.get(finalPlayer.ranking() - 1);
                                            // The row list still holds the lifted container, which
                                            // now lives on the stage, so when the player's own row
                                            // is the target its transparent copy stands in for it.
                                            Actor playerNeutralRowActor = rankingRowActor == finalPlayerRowContainer ? copyPlayerRowContainer : rankingRowActor;
                                            Vector2 neutralRowStageCoors = playerNeutralRowActor.localToAscendantCoordinates(group, new Vector2());
                                            // Coordinates are relative to group, the scroll pane's
                                            // content, and three times the row height keeps extra
                                            // space visible around the target; no centring is
                                            // requested on either axis.
                                            scrollPane.scrollTo(neutralRowStageCoors.x, neutralRowStageCoors.y, playerNeutralRowActor.getWidth(), playerNeutralRowActor.getHeight() * 3, false, false);
                                        }),
                                        Actions.delay(0.1f),
                                        Actions.run(() -> {
                                            Actor rankingRowActor = playerRelatedRowContainers.get(finalPlayer.ranking() - 1);
                                            Actor playerNeutralRowActor = rankingRowActor == finalPlayerRowContainer ? copyPlayerRowContainer : rankingRowActor;

                                            finalPlayerRowContainer.addAction(
                                                    Actions.sequence(
                                                            Actions.delay(0.2f),
                                                            Actions.run(() -> {
                                                                // The target position is read in stage coordinates
                                                                // at this moment, so scrolling done since then is
                                                                // included; the row first rises to 50 units above it
                                                                // and keeps its x.
                                                                Vector2 neutralRowStageCoors1 = playerNeutralRowActor.localToStageCoordinates(new Vector2());
                                                                finalPlayerRowContainer.addAction(
                                                                        Actions.moveTo(finalPlayerRowContainer.getX(), neutralRowStageCoors1.y + 50, 0.15f, Interpolation.pow2Out));
                                                            }),
                                                            Actions.delay(0.15f),
                                                            Actions.run(() -> {
                                                                // A second read of the target; the row then settles
                                                                // onto it and shrinks back to scale 1 within the
                                                                // same 0.1 seconds.
                                                                Vector2 neutralRowStageCoors1 = playerNeutralRowActor.localToStageCoordinates(new Vector2());
                                                                finalPlayerRowContainer.addAction(
                                                                        Actions.parallel(
                                                                                Actions.scaleTo(1, 1, 0.1f, Interpolation.pow2In),
                                                                                Actions.moveTo(finalPlayerRowContainer.getX(), neutralRowStageCoors1.y, 0.1f, Interpolation.pow2In)
                                                                        )
                                                                );
                                                            }),
                                                            Actions.delay(0.1f),
                                                            Actions.run(() -> {
                                                                // Passes true, the flag that lets
                                                                // HordeRankingPlayerEntry.ranking push new ranks to
                                                                // the row views, before the callbacks run.
                                                                manager.recomputeRankings(true);
                                                                onRankingChanged.run();
                                                                onLadderUpdated.run();
                                                                // The copy's index is read before its removal,
                                                                // because once it has no parent getZIndex no longer
                                                                // reports its place.
                                                                int copyZIndex = copyPlayerRowContainer.getZIndex();
                                                                copyPlayerRowContainer.remove();

                                                                HordeRankingManager.Rank newRank = HordeRankingManager.computeRank(playerScore);
                                                                // If the target was the copy, the real row takes the
                                                                // copy's old index; otherwise it takes the target
                                                                // row's index. For example, with the copy at index
                                                                // 3, the lifted row is added to the new section and
                                                                // moved to index 3.
                                                                int zIndex1 = playerNeutralRowActor == copyPlayerRowContainer ? copyZIndex : playerNeutralRowActor.getZIndex();
                                                                finalPlayerRowContainer.remove();
                                                                groups.get(newRank).addActor(finalPlayerRowContainer);
                                                                finalPlayerRowContainer.setZIndex(zIndex1);
                                                                final HordeRankingPlayerEntry.HordeRankingPlayerEntryView castedActor =
                                                                        (HordeRankingPlayerEntry.HordeRankingPlayerEntryView) finalPlayerRowContainer.getActor();
                                                                // The blink on rank and score marks the change, and
                                                                // the title is then refreshed from the manager's new
                                                                // state.
                                                                castedActor.blink();
                                                                titleConsumer.accept(manager.getPlayerTitle());
                                                                scrollPane.setTouchable(Touchable.enabled);
                                                            }),
                                                            Actions.delay(0.2f),
                                                            endAction
                                                    )
                                            );
                                        })
                                ));
                            })
                    )
            );
        }
    }

    /**
     * Waits 0.1 seconds, then validate() forces a layout so the row's coordinates inside group are
     * current before scrolling. The scroll rectangle starts 100 units below the row, so space
     * under it is shown as well. startAction.lock() and scrollBarrier follow in that order.
     */
    private void setupScrollAction(CompletionBarrierAction startAction, Container<HordeRankingPlayerEntry.HordeRankingPlayerEntryView> playerRowContainer, CompletionBarrierAction scrollBarrier, VerticalGroup group, ScrollPane scrollPane) {
        addAction(Actions.sequence(
                Actions.delay(0.1f),
                Actions.run(() -> {
                    validate();
                    final Vector2 layout = playerRowContainer.localToAscendantCoordinates(group, new Vector2());
                    scrollPane.scrollTo(layout.x, layout.y - 100, playerRowContainer.getWidth(), playerRowContainer.getHeight(), false, false);
                }),
                startAction.lock(),
                scrollBarrier
        ));
    }

    /**
     * The header is the rank name over an orange divider pinned to the bottom. The label colour is
     * a new copy of the orange constant lightened by 0.2, so the constant object itself is never
     * handed to lighter.
     */
    private static Stack createRankHeader(HordeRankingManager.Rank rank) {
        final CustomLabel label = UIS.boldText50(rank.rankName(), ColorUtils.lighter(new Color(UIS.ORANGE_LABEL_COLOR), 0.2f));
        final Actor divider = UIS.divider(UIS.ORANGE_LABEL_COLOR);
        final Stack header = new Stack();
        header.add(Layouts.container(divider).fillX().bottom());
        header.add(Layouts.container(label).padLeft(30).padBottom(15).padRight(30));
        return header;
    }
}
