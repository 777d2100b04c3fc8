package com.galrovel.hairdash.game.main;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * The actors of a type under a group, depth first in drawing order, as a player's eye finds them.
 */
public final class Descendants {

    private Descendants() {
    }

    public static <T> List<T> of(Group group, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) {
                found.add(type.cast(actor));
            } else if (actor instanceof Group) {
                found.addAll(of((Group) actor, type));
            }
        }
        return found;
    }
}
