/*
 * Draws a row of page-indicator dots, one per page, with a path image between each pair of
 * neighbours. Each dot stacks an unlit base, three state overlays (locked, current, completed) and
 * a lit layer whose alpha is faded in or out. Callers address dots by 1-based number. light(n)
 * fades out every other lit dot so that at most one stays lit. The state setters change only the
 * overlays and leave the lit layer alone.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.level_mode;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

public class PaginationUI extends Stack {
    private final Array<Dot> dots = new Array<>();

    /**
     * currentDot is 1-based, so 0 or any value above nbDots starts with no dot lit. For example,
     * nbDots=3 and currentDot=2 lights only the middle dot.
     */
    PaginationUI(int nbDots, int currentDot, HDSkin skin) {
        // preparing dots
        for (int i = 0; i < nbDots; i++) {
            boolean isCurrentDot = currentDot == i + 1;
            dots.add(new Dot(isCurrentDot, skin));
        }

        // preparing group
        HorizontalGroup group = new HorizontalGroup();
        for (int i = 0; i < dots.size; i++) {
            group.addActor(dots.get(i));
            // Separators go only between dots: 3 dots give dot, path, dot, path, dot.
            if (i != dots.size - 1) {
                group.addActor(Layouts.actor(skin, "Hd/UI/Common/page_navi_bg_path"));
            }
        }

        add(group);
    }

    /**
     * Unlights every dot first, so lighting a new page also switches off the old one; dot must be
     * from 1 to the dot count.
     */
    public void light(int dot) {
        for (Dot d : dots) {
            d.unlight();
        }

        // Converts the 1-based page number to the 0-based array index, as the setters below also
        // do.
        dots.get(dot - 1).light();
    }

    public void setCurrent(int dot) {
        dots.get(dot - 1).setCurrent();
    }

    public void setLocked(int dot) {
        dots.get(dot - 1).setLocked();
    }

    public void setCompleted(int dot) {
        dots.get(dot - 1).setComplete();
    }


    /**
     * Layers are added back to front, so the lit dot draws over whichever one of the three state
     * overlays is visible.
     */
    private static class Dot extends Stack {
        private final TextureActor litDot;
        private final Actor lockedDot;
        private final Actor currentDot;
        private final Actor completedDot;
        private boolean isLit;

        private Dot(boolean isCurrent, HDSkin skin) {
            TextureActor unlitDot = Layouts.actor(skin, "Hd/UI/Common/page_navi_bg_unlit_dot");
            lockedDot = Layouts.actor(skin, "Hd/UI/Common/page_navi_bg_white_dot").color(ColorUtils.genColor("474031"));
            currentDot = Layouts.actor(skin, "Hd/UI/Common/page_navi_bg_white_dot").color(ColorUtils.genColor("887334"));
            completedDot = Layouts.actor(skin, "Hd/UI/Common/page_navi_bg_white_dot").color(ColorUtils.genColor("887334"));
            litDot = Layouts.actor(skin, "Hd/UI/Common/page_navi_bg_lit_dot");

            add(unlitDot);
            add(Layouts.container(lockedDot));
            add(Layouts.container(currentDot));
            add(Layouts.container(completedDot));
            add(litDot);

            // Alpha is set directly with no fade, so the starting dot is lit from the first frame,
            // and isLit matches it.
            litDot.getColor().a = isCurrent ? 1 : 0;
            isLit = isCurrent;
            // Every dot starts in the locked state, whatever isCurrent is; callers change it with
            // setCurrent or setCompleted.
            setLocked();
        }

        private void setCurrent() {
            currentDot.setVisible(true);
            lockedDot.setVisible(false);
            completedDot.setVisible(false);
        }

        private void setLocked() {
            currentDot.setVisible(false);
            lockedDot.setVisible(true);
            completedDot.setVisible(false);
        }

        private void setComplete() {
            currentDot.setVisible(false);
            lockedDot.setVisible(false);
            completedDot.setVisible(true);
        }

        private void light() {
            // The guard stops a second fade from being queued on a dot that is already lit. isLit
            // flips at once even though the fade lasts 0.1s.
            if (isLit) return;
            litDot.addAction(Actions.fadeIn(0.1f));
            isLit = true;
        }

        private void unlight() {
            if (!isLit) return;
            litDot.addAction(Actions.fadeOut(0.1f));
            isLit = false;
        }
    }
}
