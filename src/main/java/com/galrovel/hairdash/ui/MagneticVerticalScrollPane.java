/*
 * Turns a ScrollPane into a vertical pager that snaps to whole pages stacked in a reversed
 * VerticalGroup, so the first added child sits at the bottom. Pages added with addPage are
 * counted; addUncountedPage only adds content. A capture listener records the visual scroll Y at
 * touch down. On touch up, a move of more than 15 units steps the page index by one and clamps it
 * to 1..nbPages. alignPage then converts the index into a scroll Y measured down from the top of
 * the group.
 */
package com.galrovel.hairdash.ui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;

public class MagneticVerticalScrollPane extends ScrollPane {
    private VerticalGroup verticalGroup;
    private float pageHeight;
    private int nbPages;
    private int page;

    public MagneticVerticalScrollPane(final float pageHeight, final int spacingBetweenPage) {
        super(null);

        this.verticalGroup = new VerticalGroup();
        // Reversing puts the first child at the bottom, which is why alignPage counts pages up
        // from the group's bottom.
        this.verticalGroup.reverse(true);
        this.verticalGroup.left().padLeft(100);

        setupOverscroll(1000, 0, 0);

        setActor(verticalGroup.space(spacingBetweenPage));
        setFlingTime(0);


        this.pageHeight = pageHeight;
        setCancelTouchFocus(false);

        addCaptureListener(new InputListener() {
            float yStart;
            boolean hasDragged;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Scroll Y grows as the view moves down the content, toward the first pages.
                yStart = getVisualScrollY();
                hasDragged = false;
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                hasDragged = true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                float currentVisualScroll = getVisualScrollY();
                boolean moved = Math.abs(currentVisualScroll - yStart) > 15;
                if (moved) {
                    // A larger scroll Y shows lower content, which holds lower page numbers in the
                    // reversed group, so the index goes down.
                    boolean swipeDown = currentVisualScroll - yStart > 0;
                    page += swipeDown ? -1 : 1;
                    page = MathUtils.clamp(page, 1, nbPages);
                }
                // Runs even when the move was too small, so the view snaps back to the current
                // page.
                alignPage(false);

                if (hasDragged) {
                    cancelTouchFocus();
                }
            }
        });
    }

    /**
     * Accepts 0..nbPages; updateVisual true jumps to the page, false lets the visual scroll move
     * there gradually.
     */
    public void focusPage(final int page, boolean updateVisual) {
        if (page < 0 || page > nbPages) {
            throw new IndexOutOfBoundsException("Can't scroll ot page " + page + ", there are only " + nbPages + " pages");
        }

        this.page = page;
        alignPage(updateVisual);
    }

    private void alignPage(boolean updateVisual) {
        float pageHeightFineTune = ((Actor) verticalGroup.getChildren().get(0)).getHeight();
        // Offset of the page's bottom edge from the group's bottom, counting the first child's
        // height; it needs at least one child.
        float currentScroll = page * pageHeight + pageHeightFineTune;
        // Example: group height 2000, page 2, pageHeight 300, first child 200 high gives 2000 -
        // 800 - 192 = 1008; higher pages give smaller values, nearer the top.
        scrollY(verticalGroup.getHeight() - currentScroll - 192);
        if (updateVisual) {
            updateVisualScroll();
        }
    }

    @Override
    public void layout() {
        // super.layout comes first so that the group height used by alignPage matches the current
        // children.
        super.layout();
        alignPage(true);
    }

    public void addPage(Actor pageWidget) {
        verticalGroup.addActor(pageWidget);
        nbPages++;
        // The first counted page sets page to 1; before that, page is 0.
        if (nbPages == 1) {
            page = 1;
        }
        alignPage(true);
    }

    public void addUncountedPage(Actor pageWidget) {
        verticalGroup.addActor(pageWidget);
        alignPage(true);
    }
}
