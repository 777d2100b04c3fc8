/*
 * Draws a progress bar: a background rectangle with a one-unit border on every side, and a fill
 * actor inside it. update only records a target width. act then eases the fill toward that target
 * on each frame and recolours it by how full it is, in three bands, unless a fixed colour is set.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Builders;

public class Gauge extends BaseGroup {

    /**
     * One unit on each side, so the group measures width+2 by height+2.
     */
    private static final int BORDER = 1;

    private static final Color LEVEL1_COLOR = new Color(1, 0.1254902f, 0.08235294f, 1);
    private static final Color LEVEL2_COLOR = new Color(0.9882353f, 0.9098039f, 0.30588236f, 1);
    private static final Color LEVEL3_COLOR = new Color(0.4627451f, 0.9882353f, 0.30588236f, 1);

    protected final TextureActor gauge;
    /**
     * The fill width at 100%, not counting the border.
     */
    private final int width;
    private float percentCompletion = 0;
    private boolean overrideColor;
    private Color color;

    /**
     * The fill width that act eases toward, set by update.
     */
    protected float currentWidthGoal;

    public Gauge(int width, int height, Skin skin) {
        // The default fill reuses the white region and takes its colour from the tint.
        this(width, height, () -> new TextureActor(skin.getRegion("UI/Transitions/white_background")), skin);
    }

    public Gauge(int width, int height, Builders.Builder<TextureActor> builder, Skin skin) {
        this(width, height, builder, false, Color.WHITE, skin, new Color(0.15f, 0.15f, 0.15f, 1f));
    }

    public Gauge(int width, int height, Builders.Builder<TextureActor> builder,
                 boolean overrideColor, Color color, Skin skin, Color backgroundColor) {
        super(0, 0, width + BORDER + BORDER, height + BORDER + BORDER, Touchable.disabled, false);
        this.width = width;
        this.overrideColor = overrideColor;
        this.color = color;
        this.gauge = builder.create();

        // The border.
        TextureActor background = new TextureActor(skin.getRegion("UI/Transitions/white_background"));

        gauge.setColor(overrideColor ? color : LEVEL3_COLOR);
        background.setColor(backgroundColor);

        // The fill starts at zero width, placed just inside the border.
        gauge.setBounds(BORDER, BORDER, 0, height);
        background.setSize(getWidth(), getHeight());

        addActor(background);
        addActor(gauge);
    }

    public float getPercentCompletion() {
        return percentCompletion;
    }

    public void update(float percentCompletion) {
        this.percentCompletion = percentCompletion;
        if (percentCompletion < 0) throw new IllegalArgumentException("Step can not be < 0.");
        gauge.clearActions();
        // The target is proportional to the input. For width 100 and 0.5 it is 50; values above 1
        // ask for a fill wider than width.
        currentWidthGoal = width * percentCompletion;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        float width = gauge.getWidth();
        if (currentWidthGoal == width) return;

        // Each frame closes 20*delta of the remaining gap, about a third of it at 60 fps, so the
        // fill slows as it nears the target.
        width += ((currentWidthGoal - width) * 20f) * delta;
        gauge.setWidth(width);
        float percentWidth = width / this.width;
        // Colour bands by fill ratio: up to 0.2 gives the first colour, up to 0.7 the second, and
        // anything higher the third. A fill of 50 out of 100 gets the second colour.
        if (percentWidth <= 0.2f) {
            gauge.setColor(overrideColor ? color : LEVEL1_COLOR);
        } else {
            if (percentWidth <= 0.7f) {
                gauge.setColor(overrideColor ? color : LEVEL2_COLOR);
            } else {
                gauge.setColor(overrideColor ? color : LEVEL3_COLOR);
            }
        }
    }

    public void setGaugeColor(Color color) {
        // The override stays set, so later calls to act keep this colour at every fill level.
        this.overrideColor = true;
        this.color = color;
        gauge.setColor(color);
    }
}
