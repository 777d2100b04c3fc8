/*
 * Hosts combo views in a stack anchored to the top-left, with 120 px of top padding and 20 px of
 * left padding. Only SLAP_CHAIN combos get a view. startCombo stores that view by type, and
 * updateCombo forwards new values to it. stopCombo drops the view from the map while it plays its
 * own exit and removes itself.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;

import java.util.EnumMap;

public class EnemyMechanicsResizable extends NonOpaqueResizable {
    private final EnumMap<EnemyMechanicType, EnemyMechanicView> views = new EnumMap<>(EnemyMechanicType.class);
    private final Table root;
    private final Cell<Stack> slapStack;

    public EnemyMechanicsResizable() {
        root = new Table();
        root.setFillParent(true);
        root.left().top().pad(120, 20, 0, 0);
        slapStack = root.stack().expandX().left();
        addActor(root);
    }

    @Override
    public void show() {
        super.show();
        System.out.println("SHOWING");
    }

    public void startCombo(EnemyMechanicType type, int combo, int points) {
        switch (type) {
            case BOAT_DODGE:
            case PARROT_POP:
                break;
            case SLAP_CHAIN:
                EnemyMechanicView view = new EnemyMechanicView();
                slapStack.getActor().add(view);
                // Validating gives the new view its size before appear starts its fade.
                root.validate();
                view.appear(combo, points);
                views.put(type, view);
                break;
            default:
                System.err.println("Unknown bonus mechanic type: " + type);
                return;
        }
    }

    public void updateCombo(EnemyMechanicType type, int combo, int points) {
        // Precondition: a SLAP_CHAIN combo was started and not yet stopped; other types never get
        // an entry, so get returns null for them.
        views.get(type).setValues(combo, points);
    }

    public void stopCombo(EnemyMechanicType type, int points) {
        // Removing the entry first lets a later startCombo create a fresh view while the old one
        // finishes its exit.
        views.remove(type).disappearSlowly(points);
    }

}
