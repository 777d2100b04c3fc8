/*
 * Turns a ScrollPane into a horizontal pager that snaps to whole pages laid out side by side in a
 * HorizontalGroup. Pages added with addPage are counted in nbPages, while addUncountedPage only
 * adds content to the row. A capture listener notes the visual scroll at touch down; on touch up
 * it steps the page index by one in the drag direction and clamps it to 1..nbPages. alignPage then
 * turns that index into a target scroll, from the page width, the first child's width and the pane
 * width.
 */
package com.galrovel.hairdash.ui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class MagneticHorizontalScrollPane extends ScrollPane {
    private HorizontalGroup horizontalGroup;
    private float pageWidth;
    private int nbPages;
    private int page;

    public MagneticHorizontalScrollPane(final float pageWidth, final int spacingBetweenPage) {
        super(null);

        this.horizontalGroup = new HorizontalGroup();
        setupOverscroll(1000, 0, 0);

        setActor(horizontalGroup.space(spacingBetweenPage));
        // With fling disabled, the position after release comes only from the target that
        // alignPage sets.
        setFlingTime(0);


        this.pageWidth = pageWidth;
        // The pane does not take touch focus from children on its own; touchUp cancels it only
        // after a drag, so a plain tap still reaches the child.
        setCancelTouchFocus(false);

        addCaptureListener(new InputListener() {
            float xStart;
            boolean hasDragged;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                xStart = getVisualScrollX();
                hasDragged = false;
                // Returning true is what makes touchDragged and touchUp arrive for this touch.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                hasDragged = true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                float currentVisualScroll = getVisualScrollX();
                // A move of more than 15 units counts as a swipe: start 300, release 320 gives a
                // difference of 20, so page goes up by one.
                boolean moved = Math.abs(currentVisualScroll - xStart) > 15;
                if (moved) {
                    boolean swipeRight = currentVisualScroll - xStart > 0;
                    page += swipeRight ? 1 : -1;
                    page = MathUtils.clamp(page, 1, nbPages);
                }
                // Runs even without a swipe, so a short drag snaps back to the current page.
                alignPage(false);

                if (hasDragged) {
                    cancelTouchFocus();
                }
            }
        });
    }

    public void focusPage(final int page) {
        // Accepts 0..nbPages, while touch navigation stays within 1..nbPages.
        if (page < 0 || page > nbPages) {
            throw new IndexOutOfBoundsException("Can't scroll ot page " + page + ", there are only " + nbPages + " pages");
        }

        this.page = page;
        alignPage(false);
    }

    private void alignPage(boolean updateVisual) {
        // Needs at least one child in the group, because it reads the width of the first one.
        float pageWidthFineTune = ((Actor) horizontalGroup.getChildren().get(0)).getWidth();
        // Example: page 2, pageWidth 400, first child 450 wide, pane 460 wide gives 800 + 200 -
        // 200 = 800.
        float currentScroll = page * pageWidth + pageWidthFineTune / 2.25f - getWidth() / 2.3f;
        scrollX(currentScroll);
        // False leaves the visual position to move toward the new target over time; true jumps
        // straight to it.
        if (updateVisual) {
            updateVisualScroll();
        }
    }

    @Override
    public void layout() {
        alignPage(true);
        super.layout();
    }

    public void addPage(Actor pageWidget) {
        horizontalGroup.addActor(pageWidget);
        nbPages++;
        // page stays 0 until the first counted page arrives, then starts at 1.
        if (nbPages == 1) {
            page = 1;
        }
        alignPage(true);
    }

    /**
     * The actor takes space in the row but is left out of nbPages, so the clamp range and
     * focusPage bounds ignore it.
     */
    public void addUncountedPage(Actor pageWidget) {
        horizontalGroup.addActor(pageWidget);
        alignPage(true);
    }
}
