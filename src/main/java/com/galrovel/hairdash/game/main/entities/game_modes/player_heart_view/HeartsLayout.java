/*
 * Lays out a Table of Heart actors, wrapped into rows, holding a life total at four quarters per
 * heart, with the last non-empty heart pulsing by default. updateLife spreads a new total over the
 * same hearts. The scale helpers shrink the hearts or pop them in with a stagger.
 * scaleAppearAction waits on the caller's barrier and returns one that every heart reaches after
 * popping.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.player_heart_view;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.audio_controllers.gui.GUIRewardsAudioController;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.LayoutActors;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;

public class HeartsLayout extends Table implements LayoutActors {

    static final int MAX_HEART_PER_ROW = 8;
    static final int SPACE_RIGHT_HEARTS = 6;
    static final int SPACE_Y_ROW = 10;
    private final Array<Heart> hearts;

    HeartsLayout(int life) {
        hearts = computeHearts(life);
        layoutActors();
    }

    public static HeartsLayout createWithNoBump(int life) {
        HeartsLayout heartsLayout = new HeartsLayout(life);
        heartsLayout.stopBumping();
        return heartsLayout;
    }

    private static Array<Heart> computeHearts(int life) {
        Array<Heart> hearts = new Array<>();
        // One heart per four life, rounded up: 10 gives three hearts of 4, 4 and 2, and 0 gives
        // none.
        int heartsQuantity = MathUtils.ceil((float) life / 4);
        for (int i = 0; i < heartsQuantity; i++) {
            int newLife = Math.min(4, life);
            life -= newLife;
            hearts.add(new Heart(newLife));
        }
        bumpLastHeart(hearts);
        return hearts;
    }

    @Override
    public void layoutActors() {
        defaults().spaceRight(SPACE_RIGHT_HEARTS);
        int countOnRow = 0;
        for (Actor heart : hearts) {
            add(heart);
            countOnRow += 1;
            countOnRow = createNewRow(countOnRow);
        }
    }

    int createNewRow(int currentlySeenRightNow) {
        // When the count reaches 8, a new row with 10 units of top spacing starts and the count
        // resets.
        if (currentlySeenRightNow == MAX_HEART_PER_ROW) {
            row().spaceTop(SPACE_Y_ROW);
            currentlySeenRightNow = 0;
        }
        return currentlySeenRightNow;
    }

    void updateLife(int life) {
        // The heart count never changes here, so life beyond four per heart is dropped. With three
        // hearts, 6 becomes 4, 2 and 0.
        for (Heart heart : hearts) {
            int newLife = Math.min(4, life);
            life -= newLife;
            heart.newSizeAnimation(newLife);
        }
        bumpLastHeart(hearts);
    }


    private static void bumpLastHeart(Array<Heart> hearts) {
        // Every pulse stops first, then the scan from the end pulses only the last heart with a
        // quarter left. None pulses when all are empty.
        for (Heart heart : hearts) {
            heart.noBump();
        }
        int size = hearts.size;
        for (int i = size - 1; i >= 0; i--) {
            Heart heart = hearts.get(i);
            if(heart.getSize() > 0) {
                heart.bumpAnimation();
                break;
            }
        }
    }

    void flash() {
        for (Heart heart : hearts) {
            heart.flash();
        }
    }

    void stopBumping() {
        for (Heart heart : hearts) {
            heart.noBump();
        }
    }

    public void bumpLastHeartOnce() {
        // This takes the last heart by position even if it is empty, and needs at least one heart.
        // The 0.5s stop cuts the 0.9s pulse mid-shrink, and noBump snaps the scale back to 1.
        Heart heart = hearts.get(hearts.size - 1);
        heart.flash();
        heart.bumpAnimation();
        heart.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(heart::noBump)
        ));
    }


    public void bumpLastHeart() {
        bumpLastHeart(hearts);
    }

    public void scaleDisappearAction() {
        int size = hearts.size;
        float delay = 0;
        float duration = 0.03f;
        // Hearts shrink from the last one back, each starting 0.03s later: three hearts start at
        // 0, 0.03 and 0.06s.
        for (int i = size - 1; i >= 0; i--) {
            Heart heart = hearts.get(i);
            heart.setTransform(true);
            heart.setOrigin(Align.center);
            heart.addAction(Actions.delay(delay, Actions.scaleTo(0.0f, 0.0f, .1f)));
            delay += duration;
        }
    }

    /**
     * Call before scaleAppearAction so the hearts start invisible.
     */
    public void prepareScaleAppearAction() {
        for (Heart heart : hearts) {
            heart.setTransform(true);
            heart.setOrigin(Align.center);
            heart.setScale(0);
        }
    }

    public CompletionBarrierAction scaleAppearAction(CompletionBarrierAction complation, boolean takeImpactSound) {
        int size = hearts.size;
        CompletionBarrierAction barrion = new CompletionBarrierAction(size);
        float duration = 0;
        // The first delay is 0 for up to 5 hearts, 0.08 for 6 or 7, and 0.07 for 8 or more. Each
        // later heart adds 0.1, so six hearts pop at 0.08, 0.18 and so on up to 0.58 after the
        // caller's barrier opens.
        if(size > 7) {
            duration = 0.07f;
        } else if(size > 5) {
            duration = 0.08f;
        }
        for (Heart heart : hearts) {
            heart.setTransform(true);
            heart.setOrigin(Align.center);
            heart.addAction(Actions.sequence(
                complation.lock(),
                Actions.delay(duration, Actions.sequence(
                    Actions.run(() -> {
                        if(takeImpactSound) {
                            AudioControllers.getINSTANCE().get(GUIRewardsAudioController.class).onEvent("HEART_POP");
                        }
                    }),
                    Actions.scaleTo(1, 1, .1f, Interpolation.swingOut),
                    barrion)
                ))
            );
            duration += 0.1f;
        }
        return barrion;
    }
}
