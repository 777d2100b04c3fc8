/*
 * Builds a full-screen profile layer with two tabs, experience progression and the army hunting
 * board, whose views share one content area so that only the focused tab's view is visible.
 * ProfileTabs maps each tab button to its view, and a touch-down on a button goes through the
 * given Lock, focuses that tab, then unlocks. Construction creates both views, forwards level
 * gauge updates to the top bar's level HUD, opens on the experience tab and reports the screen to
 * analytics. show() queues the views' own show calls as an action, so they run when the layer next
 * acts.
 */
package com.galrovel.hairdash.game.main.entities.player.profile;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ObjectMap;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.HuntingBoardManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.HuntingBoardView;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.PlayerLevelProgressionView;
import com.galrovel.hairdash.game.main.entities.player.PlayerLevelHUDHD;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CurrencyTopBarResizable;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class ProfileScreenResizable extends Layer.Resizable {
  private final HuntingBoardView huntingBoard;
  private final PlayerLevelProgressionView levelProgressionView;

  /**
   * Private, so callers go through create(), which fixes the hunting board message and reward
   * animation.
   */
  private ProfileScreenResizable(HuntingBoardManager.HuntingBoardMessage huntingBoardMessage, boolean animateRewards, CurrencyTopBarResizable currencyTopBar, Runnable onRewardObtained, Lock lock) {
    HDSkin skin=ServiceProvider.get(HDSkin.class);

    // BUTTONS
    ProfileTabButton armyButton=new ProfileTabButton("Army","Hd/UI/Icons/icon_skull");
    ProfileTabButton experienceButton=new ProfileTabButton("Experience","Hd/UI/Common/icon_laurel");
    // BOARDS
    huntingBoard=new HuntingBoardView(huntingBoardMessage,animateRewards,()->addAction(ActionBuilders.hdShake()),()->UIS.spawnConfettis(this),Utility.nullRunnable());
    // Each (time, level) update is forwarded to the PlayerLevelHUDHD component of the top bar, so
    // the bar must hold that component.
    levelProgressionView=new PlayerLevelProgressionView((time,level)->currencyTopBar.getComponent(PlayerLevelHUDHD.class).updateGauge(time,level),onRewardObtained);
    // VIEW
    ProfileTabs tabs=new ProfileTabs();
    // The same lock is handed to both tabs, and each tab's callback unlocks it after focusing.
    tabs.addTab(experienceButton,levelProgressionView,lock);
    tabs.addTab(armyButton,huntingBoard,lock);
    // Both views are stacked in the same area; visibility set by focusTab decides which one is
    // seen.
    Stack content=new Stack();
    content.add(levelProgressionView);
    content.add(huntingBoard);
    Table table=new Table();
    table.add(tabs);
    // The negative left pad makes the content overlap the tab column by 40 units.
    table.add(content).padLeft(-40).grow();

    Stack stack=new Stack();
    stack.add(Layouts.container(table).fill().padTop(165).padRight(50));

    Table background=new Table();
    background.padBottom(200);
    background.setFillParent(true);
    background.background(new TextureRegionDrawable(skin.getRegion("Hd/UI/Common/common_background")));
    background.add(stack).grow();
    addActor(background);
    // The layer itself ignores touches; only its children receive them.
    setTouchable(Touchable.childrenOnly);

    // Actors start visible, so without this focus both stacked views would show at once; focusing
    // hides the army board.
    tabs.focusTab(experienceButton);

    ServiceProvider.get(AnalyticsManager.class).onScreenChanged("Profile");
  }

  @Override
  public void resize(float width, float height) {
    // The layer spans the whole given size from the origin, and the background fills it because it
    // fills its parent.
    setBounds(0,0,width,height);
  }

  @Override
  public void show() {
    super.show();
    // Deferred into an action rather than called directly, so the views' show runs on the layer's
    // next act.
    addAction(Actions.sequence(Actions.run(()->{
      huntingBoard.show();
      levelProgressionView.show();
    })));
  }

  /**
   * Always opens with the null hunting board message and reward animation turned off.
   */
  public static ProfileScreenResizable create(CurrencyTopBarResizable currencyTopBar, Runnable onRewardObtained, Lock lock) {
    return new ProfileScreenResizable(HuntingBoardManager.NULL_MESSAGE,false,currencyTopBar,onRewardObtained, lock);
  }

  private static class ProfileTabs extends VerticalGroup {
    /**
     * Button to view; initial capacity matches the two tabs added.
     */
    final ObjectMap<ProfileTabButton,Actor> tabs=new ObjectMap<>(2);

    ProfileTabs() {
      space(10);
    }

    /**
     * Each button is registered before it is added, and pack() resizes the group after every new
     * button.
     */
    void addTab(ProfileTabButton button, Actor actor, Lock lock) {
      tabs.put(button,actor);
      Layouts.addStrictLockTouchdownListener(button, lock, ()->{
        focusTab(button,actor);
        lock.unlock();
      });
      addActor(button);
      pack();
    }

    void focusTab(ProfileTabButton button) {
      focusTab(button,tabs.get(button));
    }

    /**
     * Every tab is unselected and hidden first, so after the call only the given button is checked
     * and only its view is visible; the one-argument form looks up the view registered for the
     * button.
     */
    void focusTab(ProfileTabButton button, Actor actor) {
      for (ObjectMap.Entry<ProfileTabButton, Actor> entry : tabs.entries()) {
        entry.key.unselect();
        entry.value.setVisible(false);
      }
      button.select();
      actor.setVisible(true);
    }
  }

  private static class ProfileTabButton extends Stack {
    private final CustomButton button;

    private ProfileTabButton(String text, String icon) {
      HDSkin skin=ServiceProvider.get(HDSkin.class);

      CustomLabel label=UIS.semiBoldText40(text, ColorConstants.FONT_YELLOW_1);

      TextureActor iconImage=Layouts.actor(skin,icon);

      // The icon sits at the top and the label at the bottom, 20 units lower, with the whole
      // content shifted 100 units right.
      Container content=Layouts.container(new Stack(Layouts.container(iconImage).top(),Layouts.container(label).bottom().padBottom(-20))).padLeft(100);

      // The button gets its own Lock and an empty action; tab switching comes from the listener
      // that ProfileTabs adds.
      button=UIS.customButton(createButtonStyle(),Layouts.container(content).pad(10).padBottom(45),new Lock(),Utility.nullRunnable());
      add(Layouts.container(button));
    }

    private void unselect() {
      button.setChecked(false);
      // Clearing first stops an earlier slide from fighting the new one when tabs are switched
      // quickly.
      button.clearActions();
      // Unselected buttons slide to x = -110 in 0.1 s, while select() uses -80, so the chosen tab
      // sticks out 30 units further.
      button.addAction(Actions.moveTo(-110,0,0.1f, Interpolation.pow2));
    }

    private void select() {
      button.setChecked(true);
      button.clearActions();
      button.addAction(Actions.moveTo(-80,0,0.1f, Interpolation.pow2));
    }

    /**
     * The up state is the menu background tinted grey; down, disabled and checked share the
     * pressed texture. Content sits 6 units up when unpressed and 2 when pressed or checked, so it
     * drops 4 units.
     */
    private static Button.ButtonStyle createButtonStyle() {
      Button.ButtonStyle style=new Button.ButtonStyle();
      style.up= UIS.npDrawable("Hd/UI/Common/menu_bg",53,47,49,69).tint(new Color(0.7f,0.7f,0.7f,1));
      style.down= UIS.npDrawable("Hd/UI/Common/menu_bg_pressed",53,47,65,64);
      style.disabled=UIS.npDrawable("Hd/UI/Common/menu_bg_pressed",53,47,65,64);
      style.checked=UIS.npDrawable("Hd/UI/Common/menu_bg_pressed",53,47,65,64);
      style.pressedOffsetY=2;
      style.unpressedOffsetY=6;
      style.checkedOffsetY=2;
      return style;
    }
  }
}
