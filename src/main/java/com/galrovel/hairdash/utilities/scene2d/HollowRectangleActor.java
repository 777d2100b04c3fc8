/*
 * Draws an unfilled rectangle outline as four solid bars cut from one skin region and kept as
 * children of this group. Each size change moves the bars, either at once through setSize or on
 * the next act through the layoutNeeded flag.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class HollowRectangleActor extends HollowActor
{
    /**
     * Set by sizeChanged and cleared at the end of act, so size changes that do not pass through
     * the setSize override still get the bars laid out again one frame later.
     */
    private boolean layoutNeeded;

    private final TextureActor left;
    private final TextureActor top;
    private final TextureActor right;
    private final TextureActor bot;

    public HollowRectangleActor(float borderWidth, Skin skin)
    {
        TextureRegion texture = skin.getRegion("UI/Transitions/white_background");
        left = new TextureActor(texture);
        top = new TextureActor(texture);
        right = new TextureActor(texture);
        bot = new TextureActor(texture);

        // Only the bar thickness is fixed here; each length starts at zero until setSize stretches
        // it.
        left.setSize(borderWidth, 0);
        top.setSize(0, borderWidth);
        right.setSize(borderWidth, 0);
        bot.setSize(0, borderWidth);

        addActor(left);
        addActor(top);
        addActor(right);
        addActor(bot);
    }

    @Override
    protected void sizeChanged()
    {
        layoutNeeded = true;
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        if(layoutNeeded)
        {
            setSize(getWidth(), getHeight());
        }
        layoutNeeded = false;
    }

    @Override
    public void setWidth(float width)
    {
        super.setWidth(width);
        setSize(width, getHeight());
    }

    @Override
    public void setHeight(float height)
    {
        super.setHeight(height);
        setSize(getWidth(), height);
    }

    @Override
    public void setSize(float width, float height)
    {
        super.setSize(width, height);

        left.setHeight(height);
        right.setHeight(height);
        top.setWidth(width);
        bot.setWidth(width);

        // Left and bottom sit at the origin, while right and top are pulled inward by their own
        // thickness. A 100x50 outline with 4-wide borders puts the right bar at x 96 and the top
        // bar at y 46, and the bars overlap at the corners.
        left.setPosition(0, 0);
        right.setPosition(width - right.getWidth(), 0);
        top.setPosition(0, height - top.getHeight());
        bot.setPosition(0, 0);
    }

    @Override
    public void focus(float x, float y, float width, float height)
    {
        throw new IllegalStateException("NotImplementedException");
    }

    @Override
    public BoundsUtils.Bounds getFocus()
    {
        throw new IllegalStateException("NotImplementedException");
    }
}
