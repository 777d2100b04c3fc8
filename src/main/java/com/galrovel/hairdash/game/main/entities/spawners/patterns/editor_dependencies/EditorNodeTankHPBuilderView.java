/*
 * Edits an enemy's HP as a count of bars that all share the top HP's side: added entries copy the
 * top direction, and switching sides moves every entry with it. Green and black buttons add or
 * drop the last entry, and setHPNumber rebuilds the list to a given total. Entries live both in
 * hpList and as children of a local vertical group whose first child is the button group. getHPs
 * repeats the top side once per bar, and the type is COUNT.
 */
package com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyBuilderHPType;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EditorNodeTankHPBuilderView extends EditorNodeHPView {
  private final List<EditorNodeSimpleHPView> hpList = new ArrayList<>();
  private final EditorNodeSimpleHPView topHP;
  private final Runnable addHP;

  public EditorNodeTankHPBuilderView(Skin skin){
    super(Touchable.enabled);
    topHP = new EditorNodeSimpleHPView(skin);
    VerticalGroup hps = new VerticalGroup();
    hps.setTouchable(Touchable.enabled);

    TextureActor addButton = Layouts.whiteSquare(skin, topHP.getWidth()/2f, topHP.getHeight(), Color.GREEN);
    TextureActor removeButton = Layouts.whiteSquare(skin, topHP.getWidth()/2f, topHP.getHeight(), Color.BLACK);

    // Each new entry copies the top HP's current side, so every entry matches the top.
    addHP = () -> {
      EditorNodeSimpleHPView next = new EditorNodeSimpleHPView(skin);
      next.switchSide(topHP.getDirection());
      hpList.add(next);

      hps.addActor(next);
    };

    hps.space(1);

    addButton.setTouchable(Touchable.enabled);
    addButton.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        addHP.run();
        return true;
      }
    });

    removeButton.setTouchable(Touchable.enabled);
    removeButton.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (hpList.size() == 0) {
          return true;
        } else{
          // Drops the last entry from the list and detaches its actor, keeping the list and the
          // group in step; an empty list is left as it is.
          hpList.remove(hpList.size() -1 ).remove();
          return true;
        }
      }
    });

    BaseGroup buttons = new BaseGroup(Touchable.enabled);
    buttons.addListener(new InputListener(){
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // this really should not propagate up.
        event.setBubbles(false);
        return true;
      }
    });
    buttons.addActor(removeButton);
    buttons.addActor(addButton);
    Layouts.centerXInParent(topHP, this);
    Layouts.centerXInParent(hps, this);
    // The buttons match the top HP's size; the add button is moved to the right of the remove
    // button, and the two fill one row.
    Layouts.copySize(buttons, topHP);
    addButton.setX(removeButton.getRight());
    buttons.setHeight(addButton.getHeight());
    hps.setY(topHP.getY());

    hps.addActor(buttons);

    addActor(topHP);
    addActor(hps);
  }

  /**
   * number includes the top HP: setHPNumber(4) clears the list and adds three entries, after which
   * getHPs returns four copies of the top side.
   */
  public void setHPNumber(int number) {
    clearHPs();
    addRemainingHPs(number);
  }

  private void addRemainingHPs(int number) {
    for(int i = 1; i < number; i++) {
      addHP.run();
    }
  }

  private void clearHPs() {
    // Removing through the iterator lets the list shrink during the loop without a
    // ConcurrentModificationException.
    for(Iterator<EditorNodeSimpleHPView> iter = hpList.iterator(); iter.hasNext(); ) {
      EditorNodeSimpleHPView actor = iter.next();
      actor.remove();
      iter.remove();
    }
  }

  @Override
  public void switchSide(Direction next) {
    topHP.switchSide(next);
    for(EditorNodeSimpleHPView other : hpList) {
      other.switchSide(next);
    }
  }

  @Override
  public Direction getDirection() { return topHP.getDirection(); }

  @Override
  public String[] getHPs() {
    String[] hpStrings = new String[hpList.size() + 1];
    hpStrings[0] = topHP.getDirection().name();
    for(int i = 0; i < hpList.size(); i++) {
      // Every slot reads the top side rather than the entry's own; this matches the entries
      // because addHP and switchSide keep them on the top's side.
      hpStrings[i + 1] = topHP.getDirection().name();
    }
    return hpStrings;
  }

  @Override
  public EnemyBuilderHPType getHPType() {
    return EnemyBuilderHPType.COUNT;
  }

  @Override
  public EditorNodeHPView copy(Skin skin) {
    // Prints to standard output on every copy.
    System.out.println("COPYING TANK HP");
    EditorNodeTankHPBuilderView view = new EditorNodeTankHPBuilderView(skin);
    // Only the total is copied here; switchSide then puts the new top and every entry on this
    // view's side.
    view.setHPNumber(hpList.size() + 1);
    System.out.println("SETTING TO " + (hpList.size() + 1));
    view.switchSide(getDirection());
    return view;
  }

  @Override
  public HPBossBehavior asHPBossBehavior() {
    // Always null here, so check isHPBossBehavior before calling.
    return null;
  }

  @Override
  public boolean isHPBossBehavior() {
    return false;
  }

  @Override
  public void select() {

  }

  @Override
  public void unSelect() {

  }
}
