/*
 * Groups several Tech instances into one Tech and forwards each update call to every stored tech.
 */
package com.galrovel.hairdash.game.main.entities.techTree.techs;

import com.badlogic.gdx.utils.ObjectMap;
import com.galrovel.hairdash.game.main.entities.techTree.Tech;
import com.galrovel.hairdash.game.main.entities.techTree.TechVisitor;

public class TechBundle implements Tech {

    /**
     * Keyed by the concrete runtime class, so adding a second tech of the same class replaces the
     * first.
     */
    private final ObjectMap<Class<? extends Tech>, Tech> techs = new ObjectMap<>(4);

    @Override
    public void update(TechVisitor techVisitor) {
        for (Tech tech: techs.values()) {
            tech.update(techVisitor);
        }
    }

    public void add(Tech tech) {
        techs.put(tech.getClass(), tech);
    }

    /**
     * Exact-class lookup: asking with a superclass, or a class never added, returns null.
     */
    public <T extends Tech> T get(Class<T> techClass) {
        //noinspection unchecked
        return (T) techs.get(techClass);
    }
}
