/*
 * Keeps the skills, keyed by id in insertion order, and turns their current values into game
 * effects: multipliers scale base amounts, percentages are checked against a roll from 1 to 100,
 * and counts are cast to int. Only four of the nine ids are registered in the constructor. Methods
 * that read through computeOrDefault fall back to a neutral value for unregistered ids, while
 * those that call skills.get directly need the skill to be registered.
 */
package com.galrovel.hairdash.game.main.entities.skills;

import com.badlogic.gdx.math.MathUtils;
import com.galrovel.hairdash.utilities.Function;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SkillsManager {
  private final Map<SkillID, Skill> skills=new LinkedHashMap<>();

  public SkillsManager() {
    // Values are listed per level from level 0. Example: Wealthy at level 2 yields the multiplier
    // 1.3, and its text reads 30%.
    addSkill(SkillID.ADDITIONAL_DOUBLE_GOLD, level -> "Double gold gives "+(level*15)+"% more gold",1,1.15f,1.3f,1.45f);
    addSkill(SkillID.SECOND_CHANCE_PERCENTAGE, level -> "+"+(level*5)+"% chances to resist death",0,5,10,15);
    addSkill(SkillID.ADDITIONAL_XP, level -> "+"+(level*20)+"% experience points earned",1,1.2f,1.4f,1.6f);
    addSkill(SkillID.ADDITIONAL_REVIVE, level -> "+"+level+" available revive per game",0,1);
  }

  private void addSkill(SkillID id, Function<Integer, String> description, float... values) {
    skills.put(id,new Skill(id,description,values));
  }

  /**
   * Returns noBonus when no skill is registered under the id, otherwise the skill's value for its
   * current level.
   */
  private float computeOrDefault(SkillID id, float noBonus) {
    Skill skill=skills.get(id);
    return skill==null ? noBonus : skill.compute();
  }

  public Skill getSkill(SkillID skill) {
    return skills.get(skill);
  }

  /**
   * Returns a new list, so changing it leaves the map untouched.
   */
  List<Skill> getSkills() {
    return new ArrayList<>(skills.values());
  }

  public String getDescription(SkillID skill) {
    return skills.get(skill).getDescription();
  }

  /**
   * Example: level 2 gives 10, and the roll from 1 to 100 inclusive passes on 1 to 10, 10 out of
   * 100 outcomes. At level 0 the value is 0 and it never passes.
   */
  public boolean triggerSecondChance() {
    float chances=skills.get(SkillID.SECOND_CHANCE_PERCENTAGE).compute();
    return MathUtils.random(1,100)<=chances;
  }

  public int nbBonusRevives() {
    return (int) skills.get(SkillID.ADDITIONAL_REVIVE).compute();
  }

  public int nbBonusChestsInDailyGifts() {
    return (int) computeOrDefault(SkillID.ADDITIONAL_CHEST_IN_GIFTS,0);
  }

  public int nbBonusTickets() {
    return (int) computeOrDefault(SkillID.ADDITIONAL_MAX_TICKETS,0);
  }

  /**
   * A default multiplier of 1 leaves baseDelay unchanged.
   */
  public int delayBeforeNextTicket(int baseDelay) {
    return (int) (computeOrDefault(SkillID.FASTER_RECHARGING_TICKETS,1)*baseDelay);
  }

  public boolean dontUseTicket() {
    float chances=computeOrDefault(SkillID.TICKET_SAVE_PERCENTAGE,0);
    return MathUtils.random(1,100)<=chances;
  }

  /**
   * The cast truncates: at level 1, 1.15 × 7 gold is about 8.05, so 8 is returned.
   */
  public int doubleGoldEarned(int baseGoldEarned) {
    return (int) (skills.get(SkillID.ADDITIONAL_DOUBLE_GOLD).compute()*baseGoldEarned);
  }

  public boolean criticalGoldEarning() {
    float chance=computeOrDefault(SkillID.GOLD_CRITICALS,0);
    return MathUtils.random(1,100)<=chance;
  }

  /**
   * The result is cut toward zero, so any fractional experience is dropped.
   */
  public int xpGained(int baseXpGained) {
    return (int) (skills.get(SkillID.ADDITIONAL_XP).compute()*baseXpGained);
  }

  public enum SkillID {
    SECOND_CHANCE_PERCENTAGE("SECOND_CHANCE_PERCENTAGE","Second Chance"),
    ADDITIONAL_REVIVE("ADDITIONAL_REVIVE","Relentless"),
    ADDITIONAL_CHEST_IN_GIFTS("ADDITIONAL_CHEST_IN_GIFTS","Royal Reward"),
    ADDITIONAL_MAX_TICKETS("ADDITIONAL_MAX_TICKETS","Contender"),
    FASTER_RECHARGING_TICKETS("FASTER_RECHARGING_TICKETS","Adrenaline"),
    TICKET_SAVE_PERCENTAGE("TICKET_SAVE_PERCENTAGE","Haggler"),
    ADDITIONAL_DOUBLE_GOLD("ADDITIONAL_DOUBLE_GOLD","Wealthy"),
    GOLD_CRITICALS("GOLD_CRITICALS","Lucky Charm"),
    ADDITIONAL_XP("ADDITIONAL_XP","Veteran");

    private final String id;
    private final String name;
    SkillID(String id,String name) {
      this.id=id;
      this.name=name;
    }

    public String getName() {
      return name;
    }
  }
}
