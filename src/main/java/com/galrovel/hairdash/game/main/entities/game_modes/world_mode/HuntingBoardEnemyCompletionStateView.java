/*
 * Shows one hunting-board enemy slot as three stacked layers whose alpha selects the state: a dim
 * skull for a later enemy, a red-eyed skull for the next one, and a sword-through-skull with a
 * BEATEN! label for a defeated one. setLater, setNext and setBeaten switch state instantly.
 * beatenAction and nextAction animate into the beaten or next state and then run the given
 * callback. The constructor starts the slot in the later state.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class HuntingBoardEnemyCompletionStateView extends Stack {
    private final TextureActor regularSkull;
    private final TextureActor whiteSkull;
    private final TextureActor regularSkullForSword;
    private final TextureActor halfSkull;
    private final TextureActor longSword;
    private final TextureActor fadeOutSquare;
    private final Stack swordSkullStack;
    private final Stack redEyedSkullStack;

    HuntingBoardEnemyCompletionStateView(HDSkin skin) {
        Skin uiskin = ServiceProvider.get(Skin.class);

        regularSkull = Layouts.actor(skin, "Hd/UI/Icons/icon_skull");
        TextureActor redEyedSkull = Layouts.actor(skin, "Hd/UI/Icons/icon_skull_red");
        // The white skull overlays the red-eyed one and starts transparent; beatenAction fades it
        // in as a flash before the strike.
        whiteSkull = Layouts.actor(skin, "Hd/UI/Icons/icon_skull_white"); whiteSkull.getColor().a = 0;
        regularSkullForSword = Layouts.actor(skin, "Hd/UI/Icons/icon_skull_aligned");
        halfSkull = Layouts.actor(skin, "Hd/UI/Icons/icon_skull_top_half_contracted");

        longSword = Layouts.actor(skin, "Hd/UI/Icons/icon_sword_longer");
        // Dark square laid over the sword stack, used to dim the beaten state to 30 percent alpha.
        fadeOutSquare = Layouts.whiteSquare(uiskin, 220, 235, ColorUtils.genColor("#252219"));

        CustomLabel beatenLbl = UIS.boldText40("BEATEN!", UIS.GREYED_OUT_LABEL_COLOR);

        swordSkullStack = new Stack(regularSkullForSword, longSword, halfSkull,
                Layouts.container(beatenLbl).bottom().padBottom(-15),
                Layouts.container(fadeOutSquare).fill().padBottom(-20));

        redEyedSkullStack = new Stack(redEyedSkull, whiteSkull);

        add(Layouts.container(regularSkull));
        add(Layouts.container(swordSkullStack).padTop(-30));
        add(Layouts.container(redEyedSkullStack));

        setLater();
    }

    /**
     * The white skull fades to 0.9 over 0.3 s, and greenEyesBarrier is hit when that fade ends,
     * which lets the sword strike start.
     */
    void beatenAction(Runnable onEnd) {
        CompletionBarrierAction greenEyesBarrier = new CompletionBarrierAction(1);

        whiteSkull.addAction(Actions.sequence(
                Actions.alpha(.9f, .3f, Interpolation.pow2In), greenEyesBarrier));

        // The shake steps are +2,0 then -4,+2 then +2,-2, which sum to zero, so the skull jitters
        // around its place instead of drifting.
        redEyedSkullStack.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(2f, 0, .025f),
                Actions.moveBy(-4f, 2f, .025f),
                Actions.moveBy(2f, -2f, .025f)
        )));

        // The sword is offset by 100,100 and slides back by the same amount in 0.05 s, so it ends
        // where the layout placed it.
        longSword.moveBy(100f, 100f);
        longSword.addAction(Actions.sequence(
                greenEyesBarrier.lock(), Actions.run(()->{
                    // During the strike only the sword and the label of the beaten stack show; the
                    // skull pieces and the dim square are hidden.
                    swordSkullStack.getColor().a = 1f;
                    regularSkullForSword.getColor().a = 0;
                    halfSkull.getColor().a = 0;
                    fadeOutSquare.getColor().a = 0;
                }), Actions.parallel(Actions.moveBy(-100f, -100f, .05f), Actions.fadeIn(.015f)), Actions.run(()->{
                    whiteSkull.getColor().a = 0;
                   regularSkullForSword.getColor().a = 1f;
                   halfSkull.getColor().a = 1f;
                   setBeaten();
                   // setBeaten sets the dim square to 0.3, but it is reset to 0 here. It fades
                   // back to 0.3 over 1 s after the bump and a 2 s pause.
                   fadeOutSquare.getColor().a = 0;

                   // onEnd runs as soon as the beaten state is shown, before the bump and the
                   // dimming finish.
                   onEnd.run();

                   swordSkullStack.addAction(Actions.sequence(
                        Actions.moveBy(-10f, -10f, .05f, Interpolation.pow2Out),
                            Actions.moveBy(10f, 10f, .05f, Interpolation.pow2In),
                            Actions.delay(2f),
                        Actions.run(()->fadeOutSquare.addAction(Actions.alpha(.3f, 1f)))));
                })
        ));
    }

    /**
     * Stops pending actions on the later and next layers, fades the red-eyed stack in from its
     * current alpha over 0.5 s, and then switches to the next state and calls onEnd.
     */
    void nextAction(Runnable onEnd) {
        regularSkull.clearActions();
        redEyedSkullStack.clearActions();

        redEyedSkullStack.addAction(Actions.sequence(Actions.fadeIn(.5f),
                Actions.run(()->{
                            setNext();
                            onEnd.run();
                        })));
    }

    void setBeaten(){
        regularSkull.getColor().a = 0;
        redEyedSkullStack.getColor().a = 0;
        swordSkullStack.getColor().a = 1f;
        // The dim square is set to 0.3 here, so a slot set straight to beaten shows the same final
        // dimming that beatenAction reaches.
        fadeOutSquare.getColor().a = .3f;
    }

    void setNext(){
        regularSkull.getColor().a = 0;
        redEyedSkullStack.getColor().a = 1f;
        swordSkullStack.getColor().a = 0;
    }

    void setLater(){
        regularSkull.getColor().a = .4f;
        redEyedSkullStack.getColor().a = 0;
        swordSkullStack.getColor().a = 0;
    }

}
