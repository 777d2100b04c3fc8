/*
 * Combines the selected challenges into one Challenge. Each event method wraps its call in a Hook
 * and passes it to forward, which runs it on every selected challenge and collects those that
 * report their goal reached. completeReached then removes each of those from the list, completes
 * it and hands it to the callback. The getters sum the numbers or join the texts line by line, and
 * save and load spread one flat map across the challenges by ID prefix.
 */
package com.galrovel.hairdash.game.main.challenges;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * The challenges currently selected, seen as one challenge: every event goes to each of them, and
 * a challenge whose goal is reached is completed, handed to the completion callback and leaves the
 * selection. The getters join the values of the selected challenges.
 */
class ChallengeSelection implements Challenge {

    /**
     * Puts each challenge's text on its own line, so descriptions "A" and "B" join as "A\nB".
     */
    private static final String SEPARATOR = "\n";

    /**
     * The live selection; a challenge leaves it as soon as it is completed, so later events no
     * longer reach it.
     */
    private final Array<Challenge> challenges = new Array<>();
    /**
     * Receives each completed challenge after its complete() call, once it has already left the
     * selection.
     */
    private final Consumer<Challenge> onChallengeCompleted;

    ChallengeSelection(Consumer<Challenge> onChallengeCompleted) {
        this.onChallengeCompleted = onChallengeCompleted;
    }

    /**
     * Completes the challenges whose hook returned true.
     *
     * @return whether at least one challenge was completed
     */
    private boolean completeReached(Array<Challenge> reached) {
        for (Challenge challenge : reached) {
            // Removal is by identity (true), not equals. It comes before complete() and the
            // callback, so they already see a selection without this challenge.
            challenges.removeValue(challenge, true);
            challenge.complete();
            onChallengeCompleted.accept(challenge);
        }
        // True whenever the list was non-empty, even if a challenge had already left the
        // selection.
        return reached.size > 0;
    }

    /**
     * One event call on one challenge; it lets every event method share forward instead of
     * repeating the loop.
     */
    private interface Hook {
        boolean apply(Challenge challenge);
    }

    private boolean forward(Hook hook) {
        Array<Challenge> reached = new Array<>();
        // Loops over a copy, so the selection can change while hooks run without disturbing the
        // loop. Completion waits until every challenge has seen the event, so one event can
        // complete several challenges at once.
        for (Challenge challenge : new Array<>(challenges)) {
            if (hook.apply(challenge)) {
                reached.add(challenge);
            }
        }
        return completeReached(reached);
    }

    @Override
    public int getID() {
        // The first selected challenge's ID stands for the whole selection; -1 when nothing is
        // selected.
        return challenges.size == 0 ? -1 : challenges.first().getID();
    }

    @Override
    public int getReward() {
        // Sum over the selection, 0 when it is empty; rewards 50 and 20 give 70.
        int reward = 0;
        for (Challenge challenge : challenges) {
            reward += challenge.getReward();
        }
        return reward;
    }

    @Override
    public int getCostToUnlock() {
        // Summed the same way as the reward, so an empty selection costs 0.
        int cost = 0;
        for (Challenge challenge : challenges) {
            cost += challenge.getCostToUnlock();
        }
        return cost;
    }

    @Override
    public String getDescription() {
        StringBuilder text = new StringBuilder();
        for (Challenge challenge : challenges) {
            // The separator goes only before later entries: "A", "B" gives "A\nB", an empty
            // selection gives "". Because the check reads the built length, "" then "B" gives "B".
            text.append(text.length() == 0 ? "" : SEPARATOR).append(challenge.getDescription());
        }
        return text.toString();
    }

    @Override
    public String getGoal() {
        StringBuilder text = new StringBuilder();
        for (Challenge challenge : challenges) {
            text.append(text.length() == 0 ? "" : SEPARATOR).append(challenge.getGoal());
        }
        return text.toString();
    }

    @Override
    public String getIconPath() {
        StringBuilder text = new StringBuilder();
        for (Challenge challenge : challenges) {
            text.append(text.length() == 0 ? "" : SEPARATOR).append(challenge.getIconPath());
        }
        return text.toString();
    }

    @Override
    public void complete() {
        // Passes a copy because completeReached removes each entry from challenges while looping
        // over the list it is given.
        completeReached(new Array<>(challenges));
    }

    @Override
    public boolean reset() {
        // A challenge whose reset returns true is completed like one reaching its goal through an
        // event.
        return forward(Challenge::reset);
    }

    @Override
    public void onMode(MainStage.GameMode mode) {
        // onMode returns nothing, so the mode only reaches each challenge and nothing can be
        // completed here.
        for (Challenge challenge : challenges) {
            challenge.onMode(mode);
        }
    }

    @Override
    public boolean onLeftPlay() {
        return forward(Challenge::onLeftPlay);
    }

    @Override
    public boolean onRightPlay() {
        return forward(Challenge::onRightPlay);
    }

    @Override
    public boolean onMissedAttack() {
        return forward(Challenge::onMissedAttack);
    }

    @Override
    public boolean onEnemyKilled(Quest.EnemyMessage enemyMessage, float distance) {
        return forward(challenge -> challenge.onEnemyKilled(enemyMessage, distance));
    }

    @Override
    public boolean onEnemyDodged() {
        return forward(Challenge::onEnemyDodged);
    }

    @Override
    public boolean onArrowLanded(float distance) {
        return forward(challenge -> challenge.onArrowLanded(distance));
    }

    @Override
    public boolean onPointsEarned(int points) {
        return forward(challenge -> challenge.onPointsEarned(points));
    }

    @Override
    public boolean onScoreReached(int score) {
        return forward(challenge -> challenge.onScoreReached(score));
    }

    @Override
    public boolean onRevive() {
        return forward(Challenge::onRevive);
    }

    @Override
    public boolean onDistanceTravelled(float distance) {
        return forward(challenge -> challenge.onDistanceTravelled(distance));
    }

    @Override
    public boolean onSlap(int consecutiveSlaps) {
        return forward(challenge -> challenge.onSlap(consecutiveSlaps));
    }

    @Override
    public boolean onBoatDodge(int consecutiveBoatDodges) {
        return forward(challenge -> challenge.onBoatDodge(consecutiveBoatDodges));
    }

    /**
     * Each challenge's fields are stored under "id.field".
     */
    @Override
    public Map<String, String> save() {
        Map<String, String> data = new HashMap<>();
        for (Challenge challenge : challenges) {
            for (Map.Entry<String, String> field : challenge.save().entrySet()) {
                // A challenge with ID 7 and field "count" is stored as "7.count". Two selected
                // challenges with the same ID write the same keys, and the later one wins.
                data.put(challenge.getID() + "." + field.getKey(), field.getValue());
            }
        }
        return data;
    }

    @Override
    public void load(Map<String, String> data) {
        for (Challenge challenge : challenges) {
            // The trailing dot keeps IDs apart: prefix "7." does not match "17.count" or
            // "70.count".
            String prefix = challenge.getID() + ".";
            Map<String, String> fields = new HashMap<>();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                if (entry.getKey().startsWith(prefix)) {
                    // Strips the prefix, so "7.count" reaches challenge 7 as "count", the key its
                    // own save wrote.
                    fields.put(entry.getKey().substring(prefix.length()), entry.getValue());
                }
            }
            // A challenge with no stored fields keeps its current state; load is not called with
            // an empty map.
            if (!fields.isEmpty()) {
                challenge.load(fields);
            }
        }
    }
}
