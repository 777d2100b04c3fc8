/*
 * Edits an enemy's HP as an ordered list of sides: a top HP whose side is switched directly,
 * followed by extra entries added as red bars for RIGHT or blue bars for LEFT through touch
 * buttons. hpList and the children of the vertical group hps are kept in step, with the button
 * group as the first child of hps and each added bar appended after it. getHPs and copy both read
 * the top direction first and then hpList in order, and the result is typed as LIST.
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
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

import java.util.ArrayList;
import java.util.List;

public class EditorNodeHardSwiftHPBuilderView extends EditorNodeHPView{
  private int hpCount = 1;
  /**
   * Extra HP sides below the top one, in insertion order; its size equals the number of bars
   * appended to hps after the buttons.
   */
  private final List<Direction> hpList = new ArrayList<>();
  private final EditorNodeSimpleHPView topHP;
  private final VerticalGroup hps;
  /**
   * Shared by the two side buttons and setHPs: it records the side and appends a matching slim
   * bar, red for RIGHT and blue for anything else.
   */
  private final Consumer<Direction> addHP;

  public EditorNodeHardSwiftHPBuilderView(Skin skin){
    super(Touchable.enabled);
    topHP = new EditorNodeSimpleHPView(skin);

    hps = new VerticalGroup();
    hps.setTouchable(Touchable.enabled);


    Supplier<TextureActor> redHPFactory = () -> new TextureActor(skin.getRegion("UI/GameUI/enemy_health_red_slim"));
    Supplier<TextureActor> blueHPFactory = () -> new TextureActor(skin.getRegion("UI/GameUI/enemy_health_blue_slim"));

    // Each side button is half the top HP's width and the two share one row; the remove button
    // spans the full width on the row above them.
    TextureActor rightButton = Layouts.whiteSquare(skin, topHP.getWidth()/2f, topHP.getHeight(), Color.RED);
    TextureActor leftButton = Layouts.whiteSquare(skin, topHP.getWidth()/2f, topHP.getHeight(), Color.BLUE);
    TextureActor removeButton = Layouts.whiteSquare(skin, topHP.getWidth(), topHP.getHeight(), Color.BLACK);

    addHP = d -> {
      hpList.add(d);
      hps.addActor( (d == Direction.RIGHT ? redHPFactory : blueHPFactory).get());
    };

    rightButton.setTouchable(Touchable.enabled);
    // Returning true claims the touch, so this listener also receives the matching touchUp; the
    // same holds for the other two buttons.
    rightButton.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        addHP.accept(Direction.RIGHT);
        return true;
      }
    });

    leftButton.setTouchable(Touchable.enabled);
    leftButton.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        addHP.accept(Direction.LEFT);
        return true;
      }
    });

    removeButton.setTouchable(Touchable.enabled);
    removeButton.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        removeHP();
        return true;
      }
    });

    BaseGroup buttons = new BaseGroup(Touchable.enabled);
    // Because bubbling stops at the button group, pressing a button is not also handled as a touch
    // by this node view or its ancestors.
    buttons.addListener(new InputListener(){
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // this really should not propagate up.
        event.setBubbles(false);
        return true;
      }
    });
    buttons.addActor(removeButton);
    buttons.addActor(rightButton);
    buttons.addActor(leftButton);
    Layouts.centerXInParent(topHP, this);
    Layouts.centerXInParent(hps, this);
    Layouts.copySize(buttons, topHP);
    leftButton.setX(rightButton.getRight());
    // Example: with a top HP 10 high, each row is 10 high, so buttons is 20 high and the remove
    // button is placed at y 10, the upper row.
    buttons.setHeight(rightButton.getHeight() + removeButton.getHeight());
    removeButton.setY(buttons.getHeight() - removeButton.getHeight());
    hps.setY(topHP.getY());

    // Added before any bar, so removeHP, which takes the last child only when hpList has entries,
    // always removes a bar and never the buttons.
    hps.addActor(buttons);

    addActor(topHP);
    addActor(hps);
  }

  public int getHpCount() {
    // Counts the top HP plus each extra entry, so a fresh view reports 1.
    return hpList.size() + 1;
  }

  @Override
  public void switchSide(Direction next) {
    topHP.switchSide(next);
  }

  @Override
  public Direction getDirection() { return topHP.getDirection(); }

  /**
   * dirs must have at least one entry, because dirs[0] is read without a check and sets the top
   * side; an empty array throws. Example: {LEFT, RIGHT, RIGHT} gives a top on LEFT and two red
   * bars below it.
   */
  public void setHPs(Direction[] dirs) {
    // Clearing first makes a repeated call replace the list rather than extend it.
    clearHPs();

    // Set the first one
    switchSide(dirs[0]);

    // The subsequent add at the bottom
    for(int i = 1; i < dirs.length; i++) {
      addHP.accept(dirs[i]);
    }
  }

  private void clearHPs() {
    while (!hpList.isEmpty()) {
      removeHP();
    }
  }

  /**
   * Returns true when there was nothing to remove and false after dropping the last entry and its
   * bar; neither the touch handler nor clearHPs uses the result.
   */
  private boolean removeHP() {
    if (hpList.size() == 0) {
      return true;
    } else {
      hpList.remove(hpList.size() - 1);
      hps.removeActor(hps.getChildren().get(hps.getChildren().size - 1));
      return false;
    }
  }

  @Override
  public String[] getHPs() {
    // One slot for the top HP plus one per entry, each holding an enum name.
    String[] hpStrings = new String[hpList.size() + 1];
    hpStrings[0] = topHP.getDirection().name();
    for(int i = 0; i < hpList.size(); i++) {
      hpStrings[i + 1] = hpList.get(i).name();
    }
    return hpStrings;
  }

  @Override
  public EnemyBuilderHPType getHPType() {
    return EnemyBuilderHPType.LIST;
  }

  @Override
  public EditorNodeHPView copy(Skin skin) {
    EditorNodeHardSwiftHPBuilderView view = new EditorNodeHardSwiftHPBuilderView(skin);
    // The first entry is the top HP, the rest are the added ones
    Direction[] hps = new Direction[hpList.size() + 1];
    hps[0] = getDirection();
    for(int i = 0; i < hpList.size(); i++) {
      hps[i + 1] = hpList.get(i);
    }
    view.setHPs(hps);
    view.switchSide(getDirection());
    return view;
  }

  @Override
  public HPBossBehavior asHPBossBehavior() {
    // Always null for this view, so callers must check isHPBossBehavior first.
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
