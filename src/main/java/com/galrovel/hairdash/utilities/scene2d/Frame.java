/*
 * Draws a nine-piece border: four stretchable edges, four fixed corners, and a tinted background
 * built from a one-pixel region. Every region name is the given path plus a suffix, looked up in a
 * skin. setWidth, setHeight and setBounds all end in setSize, which stretches the edges to fill
 * the gap between the corners and then places every piece.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.graphics.BaseGroup;

public class Frame extends BaseGroup {

    private final Actor bot;
    private final Actor top;
    private final Actor right;
    private final Actor left;
    private final Actor topLeft;
    private final Actor topRight;
    private final Actor botLeft;
    private final Actor botRight;
    private final TextureActor background;

    // Possibilites: "UI/GameUI/tutorial/frame"
    public static Frame createFrame(Skin skin) {
        return new Frame("UI/GameUI/tutorial/frame", skin);
    }

    /**
     * The skin must hold all eight suffixed regions for the path; Skin.getRegion throws on a name
     * it cannot find.
     */
    public Frame(String path, Skin skin) {
        this.bot = new TextureActor(skin.getRegion(path + "_bottom"));
        this.top = new TextureActor(skin.getRegion(path + "_top"));
        this.right = new TextureActor(skin.getRegion(path + "_right"));
        this.left = new TextureActor(skin.getRegion(path + "_left"));
        this.topLeft = new TextureActor(skin.getRegion(path + "_top_left"));
        this.topRight = new TextureActor(skin.getRegion(path + "_top_right"));
        this.botLeft = new TextureActor(skin.getRegion(path + "_bottom_left"));
        this.botRight = new TextureActor(skin.getRegion(path + "_bottom_right"));
        this.background = new TextureActor(skin.getRegion("UI/GameUI/tutorial/white_pixel"));
        // The tint multiplies the white pixel, which gives the fill colour of the frame.
        background.setColor(0.2901961f, 0.21176471f, 0.2f, 1.0f);

        // Children draw in the order they are added: the background first, then the edges, then
        // the corners on top.
        addActor(background);
        addActor(bot);
        addActor(top);
        addActor(right);
        addActor(left);
        addActor(topLeft);
        addActor(topRight);
        addActor(botLeft);
        addActor(botRight);
    }


    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        // Passes through setSize so that the children are laid out again for the new width.
        setSize(width, getHeight());
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        // we initialize the actors at the end of the constructor and the actor
        // is constructed before the children so we need to check if it's initialized.
        if (top == null)
            return;
        // Calling setSize after the base bounds are set lets the pieces follow the new size.
        super.setBounds(x, y, width, height);
        setSize(width, height);
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        setSize(getWidth(), height);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Corner sizes are subtracted, and innerHeight keeps one extra unit of overlap. With a
        // 100x100 frame and 10x10 corners, innerHeight is 81 and innerWidth is 80.
        float innerHeight = height - this.botLeft.getHeight() - this.topLeft.getHeight() + 1;
        float innerWidth  = width  - this.topLeft.getWidth()  - this.topRight.getWidth();

        // Center for the background
        background.setSize(2 + innerWidth, innerHeight + 2);
        Layouts.centerInParent(background, this);

        // SIDES
        left.setHeight(innerHeight);
        right.setHeight(innerHeight);
        top.setWidth(innerWidth);
        bot.setWidth(innerWidth);

        // X
        left.setX(0);
        // The side edges sit flush with the left and right sides, and are centred vertically so
        // they span the gap between the corners.
        right.setX(width - right.getWidth());
        Layouts.centerYInParent(left, this);
        Layouts.centerYInParent(right, this);


        // Y
        top.setY(height - top.getHeight());
        // The top and bottom edges sit flush with the top and bottom, and are centred horizontally
        // between the corners.
        bot.setY(0);
        Layouts.centerXInParent(top, this);
        Layouts.centerXInParent(bot, this);

        // now the corners
        // LEFT
        this.botLeft.setPosition(0, 0);
        this.topLeft.setPosition(0, height - this.topLeft.getHeight());
        // RIGHT
        this.botRight.setPosition(width - this.botRight.getWidth(), 0);
        this.topRight.setPosition(width - this.topRight.getWidth(), height - this.topLeft.getHeight());

    }

}
