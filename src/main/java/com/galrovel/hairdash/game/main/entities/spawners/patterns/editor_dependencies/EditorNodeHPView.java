package com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyBuilderHPType;
import com.galrovel.hairdash.graphics.BaseGroup;

/**
 * Editor view of an enemy node's HPs. getHPs and getHPType give what the pattern file stores under
 * "hp" and "hp_" + type; the facing side is the direction of the first HP.
 */
public abstract class EditorNodeHPView extends BaseGroup {

    protected EditorNodeHPView(Touchable touchable) {
        super(touchable);
    }

    public abstract void switchSide(Direction direction);

    public abstract Direction getDirection();

    /**
     * One direction name per HP, the first being the facing side.
     */
    public abstract String[] getHPs();

    public abstract EnemyBuilderHPType getHPType();

    /**
     * A new view with the same HPs and side.
     */
    public abstract EditorNodeHPView copy(Skin skin);

    /**
     * This view as a boss behavior view, or null when it is not one.
     */
    public abstract HPBossBehavior asHPBossBehavior();

    public abstract boolean isHPBossBehavior();

    public abstract void select();

    public abstract void unSelect();
}
