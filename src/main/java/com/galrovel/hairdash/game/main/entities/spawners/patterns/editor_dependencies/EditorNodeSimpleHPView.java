/*
 * Single-HP editor view: the stored direction and the bar's texture region change together in
 * switchSide, and the pattern file gets one direction name tagged SIMPLE.
 */
package com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyBuilderHPType;
import com.galrovel.hairdash.utilities.constants.AssetsConstants;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

/**
 * A single HP bar: red for RIGHT, blue for LEFT, as in game. It starts on LEFT and takes the size
 * of the bar.
 */
public class EditorNodeSimpleHPView extends EditorNodeHPView {
    private final TextureRegion rightRegion;
    private final TextureRegion leftRegion;
    private final TextureActor bar;
    /**
     * Must match the leftRegion the bar starts with in the constructor; switchSide keeps the two
     * in step afterwards.
     */
    private Direction direction = Direction.LEFT;

    public EditorNodeSimpleHPView(Skin skin) {
        super(Touchable.enabled);
        rightRegion = skin.getRegion(AssetsConstants.RED_HP);
        leftRegion = skin.getRegion(AssetsConstants.BLUE_HP);
        bar = new TextureActor(leftRegion);
        setSize(bar.getWidth(), bar.getHeight());
        addActor(bar);
    }

    @Override
    public void switchSide(Direction direction) {
        this.direction = direction;
        // Any direction other than RIGHT, not just LEFT, shows the blue region.
        bar.setRegion(direction == Direction.RIGHT ? rightRegion : leftRegion);
    }

    @Override
    public Direction getDirection() {
        return direction;
    }

    @Override
    public String[] getHPs() {
        // One entry, paired with SIMPLE, so the pattern keeps the builder's own HP and only the
        // facing side is stored.
        return new String[]{direction.name()};
    }

    @Override
    public EnemyBuilderHPType getHPType() {
        return EnemyBuilderHPType.SIMPLE;
    }

    @Override
    public EditorNodeHPView copy(Skin skin) {
        EditorNodeSimpleHPView view = new EditorNodeSimpleHPView(skin);
        // Goes through switchSide rather than setting the field, so the new bar shows the matching
        // color too.
        view.switchSide(direction);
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
