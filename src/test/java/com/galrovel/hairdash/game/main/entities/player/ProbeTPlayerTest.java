package com.galrovel.hairdash.game.main.entities.player;

import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.entities.player.customization.*;
import com.galrovel.hairdash.utilities.services.ServiceProvider;
import org.junit.Test;

public class ProbeTPlayerTest {
    @Test
    public void probe() {
        GameBoot.start();
        SkinsManager sm = ServiceProvider.get(SkinsManager.class);
        System.out.println("PROBE current=" + sm.getCurrentCharacter() + " unlocked=" + sm.getUnlockedCharacters());
        for (CharacterCustomizationData.PlayerCharacter c : CharacterCustomizationData.PlayerCharacter.values()) {
            for (CharacterSet s : sm.getSets(c)) System.out.println("PROBE " + c + " " + s.getName() + " " + s.getRarity() + " " + s.percentCompleted() + "% excl=" + s.isExclusive() + " parts=" + s.getParts().size());
            for (BaseCustomizationElement e : sm.getEquippedAccessories(c)) System.out.println("PROBE eq " + c + " " + e.getID());
        }
    }
}
