package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.Test;

public class ScratchTest {
    static void dump(Group g, String ind, StringBuilder sb, int depth) {
        for (Actor a : g.getChildren()) {
            if (!a.isVisible()) continue;
            sb.append(ind).append(a.getClass().getName()).append('\n');
            if (depth < 2 && a instanceof Group) dump((Group) a, ind + "  ", sb, depth + 1);
        }
    }

    @Test
    public void explore() {
        com.badlogic.gdx.controllers.Controllers.preferredManager = "com.badlogic.gdx.controllers.ControllerManagerStub";
        MyGame game = GameBoot.start();
        MainStage stage = ServiceProvider.get(MainStage.class);
        System.out.println("XX playing " + ServiceProvider.get(com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldManager.class).getPlayingWorld() + " coins " + ServiceProvider.get(com.galrovel.hairdash.game.main.entities.player.PlayerStats.class).getCoins());
        stage.startWorldModeButtonHit(5);
        com.galrovel.hairdash.game.main.entities.player.Player player = stage.entitiesLayer.getPlayer();
        for (int i = 0; i < 6000; i++) {
            player.startInvincible();
            game.getScreen().render(1 / 30f);
            RogueModeController c = ServiceProvider.get(RogueModeController.class);
            StringBuilder sb = new StringBuilder();
            dump(ServiceProvider.get(HDUIStage.class).getRoot(), "  ", sb, 0);
            if (i % 60 == 0) {
                System.out.println("XX frame " + i + " screen " + game.getScreen().getClass().getSimpleName() + " ctrl " + c.hordeLikeStage + " coins " + c.totalCoinEarned + "/" + c.totalScrollEarned + " score " + player.getScore() + " inv " + ServiceProvider.get(com.galrovel.hairdash.game.main.entities.player.PlayerStats.class).getCoins());
                System.out.println(sb);
            }
            if (sb.indexOf("PostEvent") >= 0) { System.out.println("XX POST at " + i); System.out.println(sb); break; }
            if (i % 15 == 0 && player.getLayer().getStage() != null && (player.getContainer().getClosestDamageableEnemy(com.galrovel.hairdash.game.main.entities.Direction.LEFT, player.asAttacker()) != null || player.getContainer().getClosestDamageableEnemy(com.galrovel.hairdash.game.main.entities.Direction.RIGHT, player.asAttacker()) != null)) {
                player.killAll();
            }
        }
    }
}
