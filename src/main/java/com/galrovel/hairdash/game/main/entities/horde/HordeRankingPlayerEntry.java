/*
 * Models one leaderboard entry, with its id, display name, score and rank, and pushes changes to
 * any row views created from it. createView builds a HordeRankingPlayerEntryView and registers it
 * as an observer. score(int) always notifies the views, while ranking(int, boolean) notifies them
 * only when asked to. Entries sort by score descending, and the local player, recognised by the id
 * local_player, goes ahead of anyone with the same score.
 */
package com.galrovel.hairdash.game.main.entities.horde;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class HordeRankingPlayerEntry implements Comparable<HordeRankingPlayerEntry> {
    interface HordeRankingPlayerEntryObserver {
        void notifyDataUpdated(final HordeRankingPlayerEntry data);
    }

    /**
     * One leaderboard row: a background, a transparent white overlay used for flashing, and a
     * table of rank, name and score. Only rank and score are updated later; the name and colours
     * are fixed when the row is built.
     */
    static class HordeRankingPlayerEntryView extends Stack implements HordeRankingPlayerEntryObserver {
        private final Actor whiteBkg;
        private final Label rankingLabel, scoreLabel;

        HordeRankingPlayerEntryView(final HordeRankingPlayerEntry entry) {
            // The local player's row gets the lighter background and a yellow name, which sets it
            // apart from the others.
            final Actor bkg =
                    UIS.whiteSquareBkg(entry.isPlayer() ? UIS.DARK_LIGHTEST_BACKGROUND_COLOR : UIS.DARK_LIGHTER_BACKGROUND_COLOR);
            whiteBkg = UIS.whiteSquareBkg(Color.WHITE);
            rankingLabel = UIS.semiBoldText40(entry.ranking() + ".", UIS.LIGHT_YELLOW_TEXT_COLOR);
            scoreLabel = UIS.semiBoldText40(String.valueOf(entry.score()), UIS.LIGHT_YELLOW_TEXT_COLOR);

            rankingLabel.setAlignment(Align.center);

            final Table table = new Table();
            table.pad(10.0f);
            table.add(Layouts.container(rankingLabel).width(70.0f)).left();
            table.add(UIS.regularText40(entry.name(), entry.isPlayer() ? ColorConstants.FONT_YELLOW_1 : UIS.GREYED_OUT_LIGHTER_LABEL_COLOR)).left().expandX();
            table.add(scoreLabel).right();

            add(bkg);
            add(whiteBkg);
            add(table);

            // The overlay starts fully transparent and only shows during flash().
            whiteBkg.getColor().a = 0.0f;

            table.setTransform(true);
            this.setTransform(true);
        }

        @Override
        public void notifyDataUpdated(final HordeRankingPlayerEntry data) {
            rankingLabel.setText(data.ranking() + ".");
            scoreLabel.setText(String.valueOf(data.score()));
            // New text can change the labels' preferred widths, so the hierarchy is invalidated to
            // lay the row out again.
            invalidateHierarchy();
        }

        public void flash() {
            // Clearing running actions first lets a new flash restart from 0.2 alpha rather than
            // compete with an unfinished fade.
            whiteBkg.clearActions();
            whiteBkg.getColor().a = 0.2f;
            whiteBkg.addAction(Actions.fadeOut(0.3f, Interpolation.pow2In));
        }

        public void blink() {
            rankingLabel.addAction(ActionBuilders.blinkAndJump(UIS.LIGHT_YELLOW_TEXT_COLOR));
            scoreLabel.addAction(ActionBuilders.blinkAndJump(UIS.LIGHT_YELLOW_TEXT_COLOR));
        }
    }

    private final String id;
    /**
     * Zero until the first ranking(...) call, so a view built before then shows "0.".
     */
    private int ranking;
    private final String name;
    private int score;

    private final Array<HordeRankingPlayerEntryObserver> observers = new Array<>();

    HordeRankingPlayerEntry(final String id, final String name, final int score) {
        this.id = id;
        this.name = name;
        this.score = score;
    }

    String id() { return id; }

    int ranking() { return ranking; }

    String name() { return name; }

    int score() { return score; }

    Array<HordeRankingPlayerEntryObserver> observers() { return observers; }

    /**
     * Part of the equals contract: both sides must accept each other, so a subclass that overrides
     * this does not compare equal to a plain entry.
     */
    protected boolean canEqual(final Object o) {
        return o instanceof HordeRankingPlayerEntry;
    }

    /**
     * Compares id, ranking, name, score and the observer list; since ranking and score change over
     * time, an entry's equality and hash change with them.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this)
            return true;
        if (!(o instanceof HordeRankingPlayerEntry))
            return false;
        final HordeRankingPlayerEntry other = (HordeRankingPlayerEntry) o;
        if (!other.canEqual(this))
            return false;
        final String thisId = id();
        final String otherId = other.id();
        if (thisId == null ? otherId != null : !thisId.equals(otherId))
            return false;
        if (ranking() != other.ranking())
            return false;
        final String thisName = name();
        final String otherName = other.name();
        if (thisName == null ? otherName != null : !thisName.equals(otherName))
            return false;
        if (score() != other.score())
            return false;
        final Array<HordeRankingPlayerEntryObserver> thisObservers = observers();
        final Array<HordeRankingPlayerEntryObserver> otherObservers = other.observers();
        return thisObservers == null ? otherObservers == null : thisObservers.equals(otherObservers);
    }

    @Override
    public int hashCode() {
        int result = 1;
        final String thisId = id();
        // Each field is folded in with multiplier 59, and a null string contributes 43.
        result = result * 59 + (thisId == null ? 43 : thisId.hashCode());
        result = result * 59 + ranking();
        final String thisName = name();
        result = result * 59 + (thisName == null ? 43 : thisName.hashCode());
        result = result * 59 + score();
        final Array<HordeRankingPlayerEntryObserver> thisObservers = observers();
        result = result * 59 + (thisObservers == null ? 43 : thisObservers.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "HordeRankingPlayerEntry(id=" + id() + ", ranking=" + ranking() + ", name=" + name() + ", score="
                + score() + ", observers=" + observers() + ")";
    }

    HordeRankingPlayerEntryView createView() {
        final HordeRankingPlayerEntryView view = new HordeRankingPlayerEntryView(this);
        registerObserver(view);
        return view;
    }

    private void registerObserver(final HordeRankingPlayerEntryObserver observer) { observers.add(observer); }

    /**
     * With animate false only the field changes; views keep their old rank text until a later
     * notification, such as a score(...) call, refreshes them.
     */
    void ranking(final int ranking, final boolean animate) {
        this.ranking = ranking;
        if (!animate)
            return;

        for (final HordeRankingPlayerEntryObserver observer : observers) {
            observer.notifyDataUpdated(this);
        }
    }

    void score(final int score) {
        this.score = score;
        for (final HordeRankingPlayerEntryObserver observer : observers) {
            observer.notifyDataUpdated(this);
        }
    }

    public boolean isPlayer() {
        // Throws NullPointerException when id is null; the literal matches the id HordeLadder
        // passes to manager.update.
        return id().equals("local_player");
    }

    // Higher scores first; on a tie the local player comes first
    @Override
    public int compareTo(final HordeRankingPlayerEntry o) {
        // q is positive when o scores higher, which puts this after it. For example, this at 120
        // and o at 150 give q = 30. On a tie at 150 the result is -1 when this is the player, and
        // 1 when o is.
        final int q = o.score - score;
        if (o.isPlayer() && q == 0)
            return 1;
        return isPlayer() && q == 0 ? -1 : q;
    }
}
