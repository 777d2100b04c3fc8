/*
 * Holds one leaderboard row's entry ID, rank, score, name, optional avatar and player flag, and
 * builds a scene2d row widget from them. Entries sort by ascending rank and are equal when their
 * entryID matches. The nested view stacks a white panel, kept transparent at first, under a table
 * of rank, avatar, name and score, and offers flash and blink animations on top of that layout.
 */
package com.galrovel.hairdash.game.main.entities.leaderboards;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.Objects;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

/** Data for each row of the leaderboard, plain data */
@Accessors(fluent = true)
@ToString
@Getter
@Setter
public class LeaderboardEntryData implements Comparable<LeaderboardEntryData> {
    private final String entryID;
    /**
     * Builds a new view from the current field values; the view reads rank, score, name and avatar
     * only once, so later setter changes need a fresh view.
     */
    LeaderboardEntryView createView() {
        return new LeaderboardEntryView(this);
    }
    private int rank;
    private int score;
    private String name;
    private TextureRegion avatar;
    private final boolean isPlayer;

    public LeaderboardEntryData(String entryID, int rank, int score, String name, boolean isPlayer) {
        this.entryID = entryID;
        this.rank = rank;
        this.score = score;
        this.name = name;
        this.isPlayer = isPlayer;
    }

    @Override
    public int compareTo(LeaderboardEntryData leaderboardEntryData) {
        // Orders ascending by rank, so rank 1 sorts before rank 2; score plays no part in the
        // order.
        return rank - leaderboardEntryData.rank;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LeaderboardEntryData that = (LeaderboardEntryData) o;
        // Equality and hashCode use only entryID, so an entry whose rank or score changes is still
        // found in hash-based collections.
        return entryID.equals(that.entryID);
    }

    @Override
    public int hashCode() {
        return Objects.hash(entryID);
    }

    /**
     * A Stack widget that layers a white flash panel under the row table.
     */
    static class LeaderboardEntryView extends Stack {
        private final Actor whiteBkg;
        private final Label rankingLabel;
        private final Label scoreLabel;

        LeaderboardEntryView(LeaderboardEntryData entryData) {
            entryData.isPlayer();

            UIS.whiteSquareBkg(UIS.GREYED_OUT_LABEL_COLOR).getColor().a = 0.1f;
            whiteBkg = UIS.whiteSquareBkg(Color.WHITE);

            rankingLabel = UIS.semiBoldText40(entryData.rank + ".", UIS.GREYED_OUT_LABEL_COLOR);
            scoreLabel = UIS.semiBoldText40(String.valueOf(entryData.score), UIS.GREYED_OUT_LABEL_COLOR);

            // Without an avatar, a grey 40x40 square from the Skin service is used, the same size
            // as a real avatar.
            TextureActor avatar = entryData.avatar == null ?
                    Layouts.whiteSquare(ServiceProvider.get(Skin.class), 40, 40, UIS.GREYED_OUT_LABEL_COLOR) :
                    new TextureActor(TextureActor.asAtlas(entryData.avatar)).size(40,40);

            rankingLabel.setAlignment(Align.center);

            Table actualTable = new Table();
            actualTable.pad(10);
            actualTable.add(Layouts.container(rankingLabel).padRight(20f)).left();
            actualTable.add(Layouts.container(avatar)).padRight(20f);
            // The player's own row shows "You" in dark blue; expandX lets this cell take the spare
            // width, pushing the score to the right edge.
            actualTable.add(
                    UIS.semiBoldText40(entryData.isPlayer ? "You" : entryData.name,
                            entryData.isPlayer ? UIS.DARK_BLUE : UIS.GREYED_OUT_LABEL_COLOR)).left().expandX();
            actualTable.add(scoreLabel).right();

            // Stack draws children in the order they are added, so the panel sits behind the
            // table.
            add(whiteBkg);
            add(actualTable);

            // The panel stays fully transparent until flash raises its alpha.
            whiteBkg.getColor().a = 0.0f;

            // Transform is enabled on both groups so rotation and scale set on them take effect
            // when drawn.
            actualTable.setTransform(true);
            setTransform(true);

        }

        /** Flash a white panel with alpha fading */
        public void flash() {
            // Clearing first stops an earlier fade, so each call restarts at alpha 0.2 and fades
            // to 0 over 0.3 seconds, slowly at first because of pow2In.
            whiteBkg.clearActions();
            whiteBkg.getColor().a = 0.2f;
            whiteBkg.addAction(Actions.fadeOut(0.3f, Interpolation.pow2In));
        }

        public void blink() {
            // Both labels get the same light-yellow blinkAndJump action, added without clearing
            // actions they already have.
            rankingLabel.addAction(ActionBuilders.blinkAndJump(UIS.LIGHT_YELLOW_TEXT_COLOR));
            scoreLabel.addAction(ActionBuilders.blinkAndJump(UIS.LIGHT_YELLOW_TEXT_COLOR));
        }
    }
}
