/*
 * Edits an enemy's HP as a chain of sides that alternates from a top HP: each added entry takes
 * the opposite of the one above it, and switching the top side re-alternates the whole chain.
 * Green and black buttons add or drop the last entry, while setHPNumber rebuilds the chain to a
 * given total. Each entry in hpList is also a child of a local vertical group whose first child is
 * the button group. getHPs reports every side by name, and the type is ALTERNATE.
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

public class EditorNodeSwiftHPBuilderView extends EditorNodeHPView{
  private final List<EditorNodeSimpleHPView> hpList = new ArrayList<>();
  private final EditorNodeSimpleHPView topHP;
  private final Runnable addHP;

  public EditorNodeSwiftHPBuilderView(Skin skin){
    super(Touchable.enabled);
    topHP = new EditorNodeSimpleHPView(skin);
    VerticalGroup hps = new VerticalGroup();
    hps.setTouchable(Touchable.enabled);

    TextureActor addButton = Layouts.whiteSquare(skin, topHP.getWidth()/2f, topHP.getHeight(), Color.GREEN);
    TextureActor removeButton = Layouts.whiteSquare(skin, topHP.getWidth()/2f, topHP.getHeight(), Color.BLACK);

    // Builds the next entry from the last one in hpList, or from the top HP when the list is
    // empty, so the sides keep alternating.
    addHP = () -> {
      EditorNodeSimpleHPView next = new EditorNodeSimpleHPView(skin);
      if (hpList.size() <= 0) {
        next.switchSide(topHP.getDirection().opposite());
      } else {
        next.switchSide(hpList.get(hpList.size() - 1).getDirection().opposite());
      }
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
          // Removes the last entry from the list and detaches the same actor from the group,
          // keeping the two in step; with an empty list the touch is still claimed.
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
    Layouts.copySize(buttons, topHP);
    // The remove button takes the left half and the add button the right half of a single row as
    // tall as the top HP.
    addButton.setX(removeButton.getRight());
    buttons.setHeight(addButton.getHeight());
    hps.setY(topHP.getY());

    hps.addActor(buttons);

    addActor(topHP);
    addActor(hps);
  }

  /**
   * number counts the top HP, so 3 leaves two entries and any value of 1 or less leaves none.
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
    // Each entry takes the opposite of the previous side, starting from next, so the top and the
    // entries keep alternating.
    for(EditorNodeSimpleHPView other : hpList) {
      next = next.opposite();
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
      hpStrings[i + 1] = hpList.get(i).getDirection().name();
    }
    return hpStrings;
  }

  @Override
  public EnemyBuilderHPType getHPType() {
    return EnemyBuilderHPType.ALTERNATE;
  }

  @Override
  public EditorNodeHPView copy(Skin skin) {
    EditorNodeSwiftHPBuilderView view = new EditorNodeSwiftHPBuilderView(skin);
    // Only the total and the top side are copied; since the entries are derived by alternation,
    // this rebuilds the same chain.
    view.setHPNumber(hpList.size() + 1);
    view.switchSide(getDirection());
    return view;
  }

  @Override
  public HPBossBehavior asHPBossBehavior() {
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
