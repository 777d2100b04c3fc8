/*
 * Groups the active missions behind the Mission interface so the game can send each event to one
 * object. Every event handler and reset pass the call on to each held mission, but only while the
 * last mode given to onMode is ROGUE. Because mode starts as HOME_MENU, nothing reaches the
 * missions until onMode(ROGUE) is called. Methods about a single mission, and the interface's
 * load, save and createView, throw IllegalStateException. The package-private load, save and
 * createViews take their place: they rebuild the list from saved data with the factories, write
 * each mission's map back by id, and build one view per mission.
 */
package com.galrovel.hairdash.game.main.daily_missions;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.entities.game_modes.NewPowerUp;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicType;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Utility;

import java.util.Map;

/**
 * A selection of missions; forwards game events to each of them while in rogue mode.
 */
class MissionsSelection implements Mission {

    /**
     * Held missions in insertion order, which is also the order in which events reach them and
     * views are built.
     */
    private final Array<Mission> missions = new Array<>();
    /**
     * Gate for all forwarding: only ROGUE lets events and reset through.
     */
    private MainStage.GameMode mode = MainStage.GameMode.HOME_MENU;
    private final Logger log = Utility.debugLog(MissionsSelection.class);

    @Override
    public int getId() {
        throw new IllegalStateException("Shouldn't be called on MissionSelection");
    }

    @Override
    public boolean isCompleted() {
        throw new IllegalStateException("Shouldn't be called on MissionSelection");
    }

    @Override
    public boolean isCollected() {
        throw new IllegalStateException("Shouldn't be called on MissionSelection");
    }

    @Override
    public MissionRewardMessage collectReward() {
        throw new IllegalStateException("Shouldn't be called on MissionSelection");
    }

    @Override
    public String getCurrentValue() {
        throw new IllegalStateException("Shouldn't be called on MissionSelection");
    }

    @Override
    public String getGoalValue() {
        throw new IllegalStateException("Shouldn't be called on MissionSelection");
    }

    @Override
    public int getPercent() {
        throw new IllegalStateException("Shouldn't be called on MissionSelection");
    }

    /**
     * reset follows the same ROGUE gate as the events, so a reset sent in any other mode leaves
     * every mission's per-round state untouched.
     */
    @Override
    public void reset() {
        if (mode != MainStage.GameMode.ROGUE) {
            //only valid on rogue
            return;
        }
        for (Mission mission : missions) {
            mission.reset();
        }
    }

    void addNewMission(Mission newMission) {
        this.missions.add(newMission);
    }

    boolean isEmpty() {
        return this.missions.isEmpty();
    }

    /**
     * The selection itself depends on no mechanic; each held mission reports its own.
     */
    @Override
    public EnemyMechanicType requiredMechanic() { return null; }

    /**
     * Stores the mode without passing it on to the held missions.
     */
    @Override
    public void onMode(MainStage.GameMode newMode) {
        this.mode = newMode;
    }

    @Override
    public void onRightPlay() {
        if (mode != MainStage.GameMode.ROGUE) {
            //only valid on rogue
            return;
        }
        for (Mission mission : missions) {
            mission.onRightPlay();
        }
    }

    @Override
    public void onLeftPlay() {
        if (mode != MainStage.GameMode.ROGUE) {
            //only valid on rogue
            return;
        }
        for (Mission mission : missions) {
            mission.onLeftPlay();
        }
    }

    @Override
    public void onEnemyKilled(Quest.EnemyMessage enemy, float damageDealt) {
        if (mode != MainStage.GameMode.ROGUE) {
            //only valid on rogue
            return;
        }
        for (Mission mission : missions) {
            mission.onEnemyKilled(enemy, damageDealt);
        }
    }

    @Override
    public void onPointsEarned(int points) {
        if (mode != MainStage.GameMode.ROGUE) {
            //only valid on rogue
            return;
        }
        for (Mission mission : missions) {
            mission.onPointsEarned(points);
        }
    }

    @Override
    public void onScoreReached(int score) {
        if (mode != MainStage.GameMode.ROGUE) {
            //only valid on rogue
            return;
        }
        for (Mission mission : missions) {
            mission.onScoreReached(score);
        }
    }

    @Override
    public void onGoldGathered(int gold) {
        if (mode != MainStage.GameMode.ROGUE) {
            //only valid on rogue
            return;
        }
        for (Mission mission : missions) {
            mission.onGoldGathered(gold);
        }
    }

    @Override
    public void onPowerUpBought(NewPowerUp dropPowerUp) {
        if (mode != MainStage.GameMode.ROGUE) {
            //only valid on rogue
            return;
        }
        for (Mission mission : missions) {
            mission.onPowerUpBought(dropPowerUp);
        }
    }

    @Override
    public void onParrotPop(int pops) {
        if (mode != MainStage.GameMode.ROGUE) {
            //only valid on rogue
            return;
        }
        for (Mission mission : missions) {
            mission.onParrotPop(pops);
        }
    }
    @Override
    public void onEnemyDodged() {
        if (mode != MainStage.GameMode.ROGUE) {
            //only valid on rogue
            return;
        }
        for (Mission mission : missions) {
            mission.onEnemyDodged();
        }
    }
    @Override
    public void onArrowLanded(float damageDealt) {
        if (mode != MainStage.GameMode.ROGUE) {
            //only valid on rogue
            return;
        }
        for (Mission mission : missions) {
            mission.onArrowLanded(damageDealt);
        }
    }

    @Override
    public void onRevive() {
        if (mode != MainStage.GameMode.ROGUE) {
            //only valid on rogue
            return;
        }
        for (Mission mission : missions) {
            mission.onRevive();
        }
    }

    @Override
    public void onMissedAttack() {
        if (mode != MainStage.GameMode.ROGUE) {
            //only valid on rogue
            return;
        }
        for (Mission mission : missions) {
            mission.onMissedAttack();
        }
    }

    @Override
    public void onDistanceTravelled(float distance) {
        if (mode != MainStage.GameMode.ROGUE) {
            //only valid on rogue
            return;
        }
        for (Mission mission : missions) {
            mission.onDistanceTravelled(distance);
        }
    }

    @Override
    public void onSlap(int slaps) {
        if (mode != MainStage.GameMode.ROGUE) {
            //only valid on rogue
            return;
        }
        for (Mission mission : missions) {
            mission.onSlap(slaps);
        }
    }

    /**
     * The count, named slaps here, is passed unchanged to each mission's onBoatDodge.
     */
    @Override
    public void onBoatDodge(int slaps) {
        if (mode != MainStage.GameMode.ROGUE) {
            //only valid on rogue
            return;
        }
        for (Mission mission : missions) {
            mission.onBoatDodge(slaps);
        }
    }

    @Override
    public void load(Map<String, String> map) {
        throw new IllegalStateException("Shouldn't be called on MissionsSelection");
    }

    /**
     * Replaces the current list. Each key of activeMissions is parsed as a mission id, the
     * matching factory builds a fresh mission, and that mission loads its own saved map. A
     * non-numeric key makes Integer.parseInt throw.
     */
    void load(DailyMissionsManager.DailyMissionsData data, IntMap<DailyMissionsManager.MissionFactory> factories) {
        missions.clear();
        Mission temp;
        DailyMissionsManager.MissionFactory factory;
        for (Map.Entry<String, Map<String, String>> itMission : data.activeMissions.entrySet()) {
            int requestedId = Integer.parseInt(itMission.getKey());
            factory = factories.get(requestedId);
            // An id with no factory is logged and falls back to the first factory the IntMap's
            // value iterator yields, so the saved values are still loaded, into that factory's
            // mission.
            if (factory == null) {
                log.error("Cannot find factory: " + requestedId + " in mission factories: " + factories);
                factory = factories.values().next();
            }
            temp = factory.get();
            temp.load(itMission.getValue());
            // addAll receives a single mission here, so exactly one mission is added per saved
            // entry.
            missions.addAll(temp);
        }
    }

    @Override
    public Map<String, String> save() {
        throw new IllegalStateException("Shouldn't be called on MissionsSelection");
    }

    /**
     * Clears the stored map first so that missions no longer held are dropped, then writes each
     * mission's own map under its id as a string. If two missions share an id, only the later
     * one's map is kept.
     */
    void save(DailyMissionsManager.DailyMissionsData data) {
        data.activeMissions.clear();
        for (Mission mission : missions) {
            data.activeMissions.put(mission.getId() + "", mission.save());
        }
        log.debug("Saved missions: " + data);
    }

    @Override
    public MissionView createView() {
        throw new IllegalStateException("You shouldn't be trying to create the view of a MissionSelection.");
    }

    /**
     * Builds one view per held mission, in list order.
     */
    Array<MissionView> createViews() {
        Array<MissionView> createdViews = new Array<>();
        for (Mission mission : missions) {
            createdViews.add(mission.createView());
        }
        return createdViews;
    }

    void clear() {
        this.missions.clear();
    }

    /**
     * Returns a new Array holding the same mission objects, so adding to or removing from it
     * leaves this selection's list unchanged.
     */
    public Array<Mission> getMissions() {
        return new Array<>(missions);
    }

    /**
     * Goes through getMissions, so each call builds a copy of the list.
     */
    @Override
    public String toString() {
        return "MissionsSelection(" +
                "missions=" + getMissions() +
                ", mode=" + mode +
                ", log=" + log +
                ')';
    }
}
