package com.galrovel.hairdash.game.main.home;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.main.*;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.*;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageToggleButton;
import com.galrovel.hairdash.game.main.entities.home.CurrencyButtonController;
import com.galrovel.hairdash.utilities.services.ServiceProvider;
import com.galrovel.hairdash.utilities.scene2d.*;
import org.junit.Test;

public class ScratchExploreTest {
    static void dump(Actor a, String indent, int depth) {
        System.out.println(indent + a.getClass().getName() + " vis=" + a.isVisible() + " t=" + a.getTouchable() + " " + a.getX()+","+a.getY()+" "+a.getWidth()+"x"+a.getHeight() + " acts=" + a.getActions().size + " l=" + a.getListeners().size);
        if (depth > 0 && a instanceof Group) for (Actor c : ((Group) a).getChildren()) dump(c, indent + "  ", depth - 1);
    }
    static <T extends Actor> T find(Actor root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof Group) for (Actor c : ((Group) root).getChildren()) { T t = find(c, type); if (t != null) return t; }
        return null;
    }
    static void tap(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        for (InputEvent.Type type : new InputEvent.Type[]{InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent e = new InputEvent();
            e.setType(type); e.setStage(actor.getStage()); e.setStageX(p.x); e.setStageY(p.y);
            actor.fire(e);
        }
    }
    static void frames(MyGame game, float s) { for (float t = 0; t < s; t += 0.05f) game.getScreen().render(0.05f); }
    static Object f(Object o, String n) { try { java.lang.reflect.Field x = o.getClass().getDeclaredField(n); x.setAccessible(true); return x.get(o);} catch (Exception e) { throw new RuntimeException(e);} }
    @Test
    public void explore2() {
        com.badlogic.gdx.controllers.Controllers.preferredManager = "com.badlogic.gdx.controllers.ControllerManagerStub";
        MyGame game = GameBoot.start();
        frames(game, 3);
        com.galrovel.hairdash.game.main.entities.ProfileManager pm = (com.galrovel.hairdash.game.main.entities.ProfileManager) f(game, "profileManager");
        com.badlogic.gdx.Screen nav = com.galrovel.hairdash.game.main.tests_screen.UIScreens.createMenuNavbar(pm, ServiceProvider.get(com.badlogic.gdx.scenes.scene2d.ui.Skin.class));
        nav.resize(960, 640);
        for (int i = 0; i < 20; i++) nav.render(0.05f);
        com.galrovel.hairdash.game.main.tests_screen.DynamicParallaxScreen dp = (com.galrovel.hairdash.game.main.tests_screen.DynamicParallaxScreen) nav;
        System.out.println("=== NAV"); dump(dp.getHduiStage().getRoot(), "", 3);
        MenuNavbarTabs tabs = find(dp.getHduiStage().getRoot(), MenuNavbarTabs.class);
        for (Actor c : tabs.getChildren()) {
            Actor b = ((Group) c).getChildren().get(0);
            try { tap(b); for (int i = 0; i < 20; i++) nav.render(0.05f);
            System.out.println("=== TAB " + tabs.tabsCreated.get((MenuNavbarTabButton) b) + " " + (tabs.tabsCreated.get((MenuNavbarTabButton) b) == null ? "" : tabs.tabsCreated.get((MenuNavbarTabButton) b).getStage()));
            } catch (Throwable t) { t.printStackTrace(System.out); }
        }
        System.out.println("=== LOGIN");
        com.galrovel.hairdash.game.main.daily_login.DailyLoginManager dl = ServiceProvider.get(com.galrovel.hairdash.game.main.daily_login.DailyLoginManager.class);
        System.out.println("LOGIN " + dl.getNextRewardId() + " " + dl.isRewardAvailable() + " golds " + pm.getPlayerStats().getGolds());
        dl.startDailyLoginMechanic();
        ServiceProvider.get(MainStage.class).onHomeButtonHit();
        for (int i = 0; i < 100 && !(game.getScreen() instanceof MainScreen); i++) game.getScreen().render(0.05f);
        System.out.println("SCREEN " + game.getScreen());
        frames(game, 5);
        System.out.println("LOGIN " + dl.getNextRewardId() + " " + dl.isRewardAvailable() + " golds " + pm.getPlayerStats().getGolds());
        dump(ServiceProvider.get(HDUIStage.class).getTopUILayer(), "", 1);
        System.out.println("=== MAP");
        ProgressionMapResizable(game);
    }
    static void ProgressionMapResizable(MyGame game) {
        HomeLevelResizable.showMapResizable(new com.galrovel.hairdash.utilities.security.Lock(), com.galrovel.hairdash.game.main.home.progression_map.ProgressionMapMessage.basicOpening()).basicOpeningScenario();
        frames(game, 3);
        dump(ServiceProvider.get(HighResolutionStage.class).getRoot(), "", 3);
    }
    @Test
    public void explore0() {
        MyGame game = GameBoot.start();
        frames(game, 3);
        HDUIStage hd = ServiceProvider.get(HDUIStage.class);
        HomeLayerHD home = (HomeLayerHD) hd.getBaseHomeLayer();
        System.out.println("=== TOP before"); dump(hd.getTopUILayer(), "", 1);
        // gem view
        com.badlogic.gdx.controllers.Controllers.preferredManager = "com.badlogic.gdx.controllers.ControllerManagerStub";
        tap(find(home, com.galrovel.hairdash.game.main.entities.home.CurrencyViewHD.class));
        System.out.println("=== HIGHRES after gem"); dump(ServiceProvider.get(HighResolutionStage.class).getRoot(), "", 2);
        frames(game, 1);
        // settings: the right button of topbar
        CurrencyTopBarResizable bar = find(home, CurrencyTopBarResizable.class);
        System.out.println("=== bar"); dump(bar, "", 6);
        WorldManager wm = ServiceProvider.get(WorldManager.class);
        System.out.println("WORLD " + wm.getLastPlayableWorld());
        LaunchPlayLayer lp = find(home, LaunchPlayLayer.class);
        dump(lp, "LP ", 3);
        tap(((Group)((Group) lp.getChildren().get(0))).getChildren().get(0));
        frames(game, 3);
        System.out.println("=== TUTORIAL"); dump(ServiceProvider.get(TutorialStage.class).getRoot(), "", 4);
        System.out.println("=== UI"); dump(ServiceProvider.get(UIStage.class).getRoot(), "", 2);
        System.out.println("PAUSED " + f(game.getScreen(), "mainStagePausedByTutorial"));
    }
}
