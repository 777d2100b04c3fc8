/*
 * Tests forge rules on standalone EquipmentManagers. Each is built with the shared PlayerStats and
 * a fixed chapter, then loaded from EquipmentData holding a level and a scroll count. The tests
 * cover equipment order, the conditions for buying the next level, levelUp and its availability
 * observer, and persistence through save block 25. Coins are restored in tearDown because
 * purchases spend shared gold.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.growth.village.Village;
import com.galrovel.hairdash.game.main.entities.saves.SaveManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ForgeRulesTest {
    private PlayerStats stats;
    private int coins;

    @Before
    public void setUp() {
        GameBoot.start();
        stats = ServiceProvider.get(PlayerStats.class);
        coins = stats.getCoins();
    }

    @After
    public void tearDown() {
        stats.setCoins(coins);
    }

    private static EquipmentManager.EquipmentData saveOf(int level, int scrolls) {
        EquipmentManager.EquipmentData data = new EquipmentManager.EquipmentData();
        data.setLevel(level);
        data.setMaterials(scrolls);
        return data;
    }

    private static EquipmentManager loaded(EquipmentManager.EquipmentData save, int chapter) {
        // The chapter supplier always yields the given chapter.
        EquipmentManager manager = new EquipmentManager(ServiceProvider.get(PlayerStats.class), () -> chapter);
        manager.onLoad(save);
        return manager;
    }

    @Test
    public void theForgeListsTheEquipmentsByLevel() {
        EquipmentManager manager = loaded(saveOf(0, 0), 1);
        int level = 0;
        for (Equipment equipment : manager.getEquipments()) {
            assertEquals(level++, manager.equipmentToLevel(equipment));
        }
        // 11 equipments, at levels 0 to 10 in list order.
        assertEquals(11, level);
    }

    @Test
    public void onlyTheNextLevelIsForgedOnceItsGoldScrollsAndChapterAreThere() {
        // Level 3 costs 516 gold and 100 scrolls from chapter 2 on.
        stats.setCoins(516);
        // Exactly 516 gold and 100 scrolls at chapter 2 are enough. One scroll short, or chapter
        // 1, is not. At level 10 there is nothing further to buy.
        assertTrue(loaded(saveOf(2, 100), 2).canBuyNextWeapon());
        assertFalse(loaded(saveOf(2, 99), 2).canBuyNextWeapon());
        assertFalse(loaded(saveOf(2, 100), 1).canBuyNextWeapon());
        assertFalse(loaded(saveOf(10, 1000), 6).canBuyNextWeapon());

        EquipmentManager manager = loaded(saveOf(2, 100), 2);
        List<Boolean> forgeable = new ArrayList<>();
        manager.addAvailabilityObserver(new EquipmentAvailableObserver() {
            public void onSomethingForgeable() { forgeable.add(true); }
            public void onNothingForgeable() { forgeable.add(false); }
        });
        stats.setCoins(515);
        // levelUp(4) from level 2 would skip level 3, so the level stays 2.
        manager.levelUp(4);
        assertEquals(2, manager.getCurrentLevel());
        manager.levelUp(3);
        assertEquals(3, manager.getCurrentLevel());
        // Level 3 gives an attack bonus of 4.
        assertEquals(4, manager.getCurrentAttackBonus());
        // The observer heard "forgeable" once, then "nothing forgeable" twice.
        assertEquals(List.of(true, false, false), forgeable);
    }

    @Test
    public void theLevelAndScrollsComeBackFromTheGamesSave() {
        EquipmentManager equipment = ServiceProvider.get(EquipmentManager.class);
        EquipmentManager.EquipmentData before = new EquipmentManager.EquipmentData();
        equipment.onSave(before);
        try {
            // Loading level 3 into the shared manager sets the meta damage to 4.
            equipment.onLoad(saveOf(3, 12));
            assertEquals(4, stats.getPlayerMetaStats().getDamage());
            ServiceProvider.get(SaveManager.class).save();
            // Block 25 of the written save is loaded into a fresh manager.
            EquipmentManager nextStart = loaded(Village.saved(25), 1);
            assertEquals(3, nextStart.getCurrentLevel());
            assertEquals(12, nextStart.getNbMaterials());
            // Equipment counts as forged up to the current level, not beyond.
            assertTrue(nextStart.isEquipmentForged(nextStart.getEquipmentForLevel(3)));
            assertFalse(nextStart.isEquipmentForged(nextStart.getEquipmentForLevel(4)));
        } finally {
            // The shared manager is restored and the save deleted even if an assert fails.
            equipment.onLoad(before);
            GameBoot.deleteSave();
        }
    }
}
