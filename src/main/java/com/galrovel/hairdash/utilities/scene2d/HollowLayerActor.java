/*
 * Covers its whole area with four rectangles cut from one white region, leaving a rectangular hole
 * at the focus bounds, given in the actor's own coordinates. focus stores the hole and lays out
 * the pieces at once. A size change from elsewhere only sets a flag, and the layout then runs on
 * the next call to act.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class HollowLayerActor extends HollowActor {

    private final TextureActor left;
    private final TextureActor top;
    private final TextureActor right;
    private final TextureActor bot;
    private final BoundsUtils.BoundsImpl focus;
    private boolean layoutNeeded;

    public HollowLayerActor(Skin skin) {
        final TextureRegion region = skin.getRegion("UI/Transitions/white_background");

        this.left  = new TextureActor(region);
        this.top   = new TextureActor(region);
        this.right = new TextureActor(region);
        this.bot   = new TextureActor(region);

        this.focus = new BoundsUtils.BoundsImpl();

        addActor(left);
        addActor(top);
        addActor(right);
        addActor(bot);
        // With a zero focus the left strip, the top strip and the bottom strip all have zero
        // width, so the right strip alone covers the whole area.
        focus(0, 0, 0, 0);
    }

    @Override
    public void focus(float x, float y, float width, float height) {
        this.focus.x = x;
        this.focus.y = y;
        this.focus.width = width;
        this.focus.height = height;
        // Re-applying the current size runs the layout in setSize against the new hole.
        this.setSize(getWidth(), getHeight());
    }

    @Override
    public BoundsUtils.Bounds getFocus() {
        return this.focus;
    }

    @Override
    protected void sizeChanged() {
        // The flag is only set here; act does the actual layout later.
        layoutNeeded = true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (layoutNeeded)
            setSize(getWidth(), getHeight());
        layoutNeeded = false;
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        setSize(width, getHeight());
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        setSize(getWidth(), height);
    }

    @Override
    public void setSize(float width, float height) {
        // The hole's right and top edges come from its origin plus its size.
        super.setSize(width, height);

        final float widthFocus = focus.width;
        final float heightFocus = focus.height;
        final float focusRight = this.focus.x + widthFocus;
        final float focusTop = this.focus.y + heightFocus;

        // The left and right strips run the full height. The top and bottom strips span only the
        // hole's width, above and below it. For a 100x50 area with focus (20,10,30,15): left is
        // 20x50, right starts at x=50 and is 50 wide, top is at (20,25) and is 30x25, and bottom
        // is 30x10.
        this.left. setBounds(0,               0,                     this.focus.x,   height);
        this.right.setBounds(focusRight,               0, width - focusRight, height);
        this.top.  setBounds(this.left.getRight(), focusTop,              widthFocus,          height - focusTop);
        this.bot.  setBounds(this.left.getRight(), 0,                     widthFocus,          this.focus.y);
    }


}
