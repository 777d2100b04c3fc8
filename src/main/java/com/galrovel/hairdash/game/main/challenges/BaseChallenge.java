/*
 * Gives each challenge an id, a reward and a description, plus default handlers for every game
 * event in Challenge. Every event hook returns false, and onMode and complete do nothing, so a
 * subclass overrides only the events it tracks. Only the reward is persisted: save writes it as
 * text and load parses it back, while the id and description come from the constructor.
 */
package com.galrovel.hairdash.game.main.challenges;

import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.quests.Quest;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseChallenge implements Challenge
{
    /**
     * Package-visible icon region names; this class itself only returns KILL_X_MOB_ICON.
     */
    static final String BEST_ICON         = "Hd/UI/Challenge/mission_img_crown";
    static final String GOAL_ICON         = "Hd/UI/Challenge/mission_img_goal";
    static final String KILL_X_MOB_ICON   = "Hd/UI/Challenge/mission_img_kill";
    static final String MECHANIC_ICON     = "Hd/UI/Challenge/mission_img_key";
    private final String    description;
    private       int    id;
    private       int    reward;

    @Override
    public String toString()
    {
        // Built through the getters, so a subclass that overrides them changes this text too.
        return "BaseChallenge(id=" + this.getID() + ", reward=" + this.getReward() + ", description=" + this.getDescription() + ")";
    }
    public BaseChallenge(final int id, final int reward, final String description)
    {
        this.id = id;
        this.reward = reward;
        this.description = description;
    }

    @Override
    public int getReward()
    {
        return reward;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    @Override
    public int getID()
    {
        return id;
    }

    /**
     * Challenges that name no icon of their own show the kill icon.
     */
    @Override
    public String getIconPath()
    {
        return KILL_X_MOB_ICON;
    }

    @Override
    public int getCostToUnlock()
    {
        // Reads the current reward, so after load the cost follows the loaded value.
        return ChallengeManager.getUnlockCostFor(reward);
    }

    @Override
    public void load(Map<String, String> loadData)
    {
        // Only the reward is restored. A missing "reward" key or non-numeric text makes
        // Integer.parseInt throw NumberFormatException.
        this.reward = Integer.parseInt(loadData.get("reward"));
    }

    @Override
    public boolean onBoatDodge(final int boatsNumberDodged)
    {
        return false;
    }

    @Override
    public boolean onEnemyDodged()
    {
        return false;
    }

    @Override
    public boolean onPointsEarned(final int points)
    {
        return false;
    }

    @Override
    public boolean onMissedAttack()
    {
        return false;
    }

    @Override
    public boolean onSlap(final int head)
    {
        return false;
    }

    @Override
    public void onMode(final MainStage.GameMode mode) {}

    @Override
    public boolean onLeftPlay()
    {
        return false;
    }

    @Override
    public boolean onRightPlay()
    {
        return false;
    }

    @Override
    public boolean reset()
    {
        return false;
    }

    @Override
    public boolean onArrowLanded(final float distance)
    {
        return false;
    }

    @Override
    public Map<String, String> save()
    {
        final HashMap<String, String> saveMap = new HashMap<>();
        // Stored as decimal text, so reward 25 becomes "25", which load parses back.
        saveMap.put("reward", "" + reward);
        return saveMap;
    }

    @Override
    public boolean onRevive()
    {
        return false;
    }

    @Override
    public boolean onDistanceTravelled(final float distance)
    {
        return false;
    }

    @Override
    public boolean onEnemyKilled(final Quest.EnemyMessage enemyMessage, final float damage)
    {
        return false;
    }


    @Override
    public void complete() {}

    @Override
    public boolean onScoreReached( final int
                                           score )
    {
        return false;
    }
}
