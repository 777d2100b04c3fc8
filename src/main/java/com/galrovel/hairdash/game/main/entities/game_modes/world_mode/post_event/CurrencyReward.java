/*
 * Displays an amount label beside a currency icon: gem, XP, coin, iron ore, weapon scroll, or an
 * empty actor. Static factories choose the icon, the extra width and the text prefix. Multiplier
 * rewards put the icon on the left and the label on the right; all others do the reverse. Call
 * prepareAnimation to hide the reward, then startAnimation to pop it in after a barrier, which
 * returns a barrier reached once the pop ends.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.audio_controllers.gui.GUIClicksAudioController;
import com.galrovel.hairdash.game.main.entities.player.growth.village.equipment.ForgeSetCostView;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;

public class CurrencyReward extends Container<Stack> {
    private final ShadowLabel label;
    /**
     * Holds the icon of whichever currency was chosen, not only weapon scrolls; getIcon returns
     * it.
     */
    private final Actor weaponScrollIcon;

    public ShadowLabel getLabel() {
        return label;
    }

    public static CurrencyReward gemRewards(int gems) {
        Actor img = Layouts.actor(UIS.hdSkin(), "Hd/UI/Icons/outlined_gem");
        // Gems get an 8 px extra width (other currencies use 16) and a "+ " prefix.
        return new CurrencyReward(gems, img, 8, true, false);
    }

    public static CurrencyReward gemExtraRewards(int multiplier) {
        Actor img = Layouts.actor(UIS.hdSkin(), "Hd/UI/Icons/outlined_gem");
        // Builds a multiplier label such as "x3" for 3, with the gem icon placed left of the
        // label.
        return new CurrencyReward(multiplier, img, 8, false, true);
    }

    static CurrencyReward xpRewards(int xp) {
        Actor img = Layouts.actor(UIS.hdSkin(), "Hd/UI/Icons/outlined_xp");
        // The three-argument constructor defaults to a "+ " prefix and no multiplier.
        return new CurrencyReward(xp, img, 16);
    }

    public static CurrencyReward coinRewards(int coins, boolean plusPrefix) {
        Actor img = Layouts.actor(UIS.hdSkin(), "Hd/UI/Icons/outlined_coin");
        return new CurrencyReward(coins, img, 16, plusPrefix, false);
    }

    public static CurrencyReward ironRewards(int iron) {
        Actor img = Layouts.actor(UIS.hdSkin(), "Hd/UI/Icons/outlined_iron_ore");
        return new CurrencyReward(iron, img, 16, false, false);
    }

    static CurrencyReward nullReward() {
        // Produces the label "+ 0" with a zero-size icon and no extra width, so its width equals
        // the label width alone.
        return new CurrencyReward(0, new Actor(), 0);
    }

    static CurrencyReward weaponScrollRewards(int weaponSetTierLevel, int weaponScrollAmount) {
        Actor scrollIcon = ForgeSetCostView.ForgeSetScrollsCostView.createScrollIcon(weaponSetTierLevel, UIS.hdSkin());
        Container<Stack> container = Layouts.container(new Stack(scrollIcon));
        // pack() sets the container's width, which the constructor reads as the icon width. The
        // 1.6 scale and the top padding are applied after pack, so that width does not include
        // them.
        container.pack();
        container.getActor().setTransform(true);
        container.getActor().setScale(1.6f);
        container.padTop(200);
        return new CurrencyReward(weaponScrollAmount, container, 16, false, false);
    }

    private CurrencyReward(int gems, Actor icon, int extraWidth) {
        this(gems, icon, extraWidth, true, false);
    }

    private CurrencyReward(int amount, Actor icon, int extraWidth, boolean plusPrefix, boolean multiplier) {
        // The plus prefix takes precedence over the multiplier. For amount 5: plusPrefix gives "+
        // 5", multiplier alone gives "x5", and neither gives "5".
        label = UIS.shadow(UIS.fixedBoldText120(((plusPrefix ? "+ " : (multiplier ? "x" : "")) + amount), HyperCasualStyle.WHITE_TEXT_COLOR));
        weaponScrollIcon = icon;
        Stack content = new Stack();
        if (multiplier) {
            content.add(Layouts.container(label).right().padTop(5).padLeft(5));
            content.add(Layouts.container(weaponScrollIcon).left());
        } else {
            content.add(Layouts.container(label).left());
            content.add(Layouts.container(weaponScrollIcon).right().padTop(5).padLeft(5));
        }
        setActor(content);
        // Total width is the label width plus the icon width plus the extra width. For example,
        // label 100, icon 60 and extra 16 give 176.
        width(label.getWidth() + icon.getWidth() + extraWidth);
    }

    CompletionBarrierAction startAnimation(CompletionBarrierAction actionFinished) {
        // Starting at scale 0 with a centre origin and transform enabled makes the reward grow out
        // from its middle.
        setScale(0);
        setTransform(true);
        setOrigin(Align.center);
        CompletionBarrierAction labelMoved = new CompletionBarrierAction(1);
        // After the barrier, the reward becomes visible, scales to 1.1 over 0.1 s while the
        // confirmation sound plays, settles back to 1 over 0.15 s, and then reaches labelMoved.
        addAction(Actions.sequence(
                actionFinished.lock(),
                Actions.visible(true),
                Actions.sequence(
                        Actions.parallel(
                                Actions.scaleTo(1.1f, 1.1f, .1f, Interpolation.pow2Out),
                                Actions.run(() -> GUIClicksAudioController.playOnEvent("POSITIVE_CONFIRMATION"))
                        ),
                        Actions.scaleTo(1f, 1f, .15f, Interpolation.pow2In)
                ),
                labelMoved)
        );

        return labelMoved;
    }

    /**
     * Hides the reward until startAnimation's visible(true) step runs.
     */
    void prepareAnimation() {
        setVisible(false);
    }

    public Actor getIcon() {
        return weaponScrollIcon;
    }
}
