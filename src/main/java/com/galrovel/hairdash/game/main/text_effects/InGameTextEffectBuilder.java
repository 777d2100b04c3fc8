/*
 * Builds the floating scene2d text popups shown during play: mechanic names with gold values and
 * sparkle and flash animations, slap-chain skill point badges, critical-hit counters, score
 * counters and power-up rewards. Each factory lays its labels and animation actors into a group or
 * stack and places it horizontally centred on the given x. Most factories then pass it to
 * applyAppearAction, which picks one of the appear animations in AppearActionType. Every appear
 * animation, and the critical and score effects, ends with removeActor, so a returned actor
 * removes itself once its actions finish on a stage. Colours come from BonusGoldMechanic palettes,
 * which are indexed by chain level.
 */
package com.galrovel.hairdash.game.main.text_effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.CustomDurationAnimation;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.json.JsonDataReader;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomDurationAnimationActor;
import com.galrovel.hairdash.utilities.scene2d.IncrementalCounter;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureUtils;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.Map;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class InGameTextEffectBuilder {
    /**
     * Each constant pairs its display text with a colour palette. The text of CRIT_GOLD is read
     * from the translation bundle when this enum is first initialised, not on each use.
     */
    public enum BonusGoldMechanic {
        SLAP("SLAP", ColorConstants.SWIFT_SLAP_COLORS),
        DODGE("BOAT DODGE", ColorConstants.BOAT_DODGE),
        PARROT("PARROT POP", ColorConstants.PARROT_POP),
        CRIT_GOLD(TranslationManager.getTranslationBundle().get("goldCritLabel"), ColorConstants.SWIFT_SLAP_COLORS),
        GOLD_EARNED("", Color.GOLD),
        BOMB_BLOCKED("BLOCKED", Color.LIME),
        BOMB_DODGED("LUCKY", Color.GOLD);

        private final String displayName;
        private final Array<Color> colors;

        BonusGoldMechanic(String displayName, Color color) {
            this(displayName, Array.with(color));
        }

        BonusGoldMechanic(String displayName, Array<Color> colors) {
            this.displayName = displayName;
            this.colors = colors;
        }

        Color color() {
            return color(0);
        }

        /**
         * The chain level is clamped to the last palette entry. For example, a one-colour palette
         * returns entry 0 for chain 3, because min(0, 3) = 0.
         */
        public Color color(int chainLevel) {
            return colors.get(Math.min(colors.size - 1, chainLevel));
        }
    }

    public enum AppearActionType {
        STAMP, STAMP_FAST, SLIDE_FROM_BOTTOM, SLIDE_LEFT, SLIDE_RIGHT, MARIO_SLIDEUP, FAST_MARIO_SLIDEUP, BUBBLE
    }

    /**
     * mechanicChain drives several things at once: the palette colour, the number of "!" marks,
     * whether the labels blink (above 1), the "x" multiplier text and the appear scale.
     * runWipDummyBomb only decides whether the multiplier label is added.
     * isFXValueSizedDynamically is passed to GoldValue and also decides whether the sparkle and
     * flash group is stacked behind the text. showGoldFx decides whether the "+gold" row is shown.
     */
    public static Actor createMechanicTextEffect(float x, float y, BonusGoldMechanic mechanic, int mechanicChain, int goldEarned, boolean runWipDummyBomb, AppearActionType appearAction, Skin skin, boolean isFXValueSizedDynamically, int goldTextSize, float goldTextScale, boolean showGoldFx, int textSize) {
        BitmapFontWrap bigNum = FontManager.getInstance().get("COMSPOT_ULTRA_140");
        Color multiplierColor = new Color(mechanic.color(mechanicChain));
        // The multiplier colour is a new Color copied from the palette entry, so lightening it
        // works on a separate instance.
        ColorUtils.lighter(multiplierColor, 0.3f);

        StringBuilder name = new StringBuilder(mechanic.displayName);
        // One mark is added per chain level above 1. For example, chain 3 turns "SLAP" into
        // "SLAP!!", while chain 0 or 1 adds no marks.
        for (int i = 1; i < mechanicChain; i++) {
            name.append("!");
        }

        ScalableLabel baseNumberLabel = createText(bigNum, textSize, name.toString(), mechanic.color(mechanicChain), mechanicChain > 1);
        ScalableLabel multiplierLabel = createText(bigNum, 15, "x" + mechanicChain, multiplierColor, mechanicChain > 1);


        JsonDataReader jsonDataReader = ServiceProvider.get(JsonDataReader.class);

        // Frame durations come from the JSON file and texture regions come from the skin; the same
        // file and key name are used for both, so they must match.
        Map<String, float[]> animationData = jsonDataReader.getFloatArrays("Entities/FX/FX_Gold/gold_FX_animations_data.json");
        CustomDurationAnimation animation = new CustomDurationAnimation(animationData.get("FX_gold"), Animation.PlayMode.NORMAL, TextureUtils.getRegions("Entities/FX/FX_Gold/", "gold_FX_animations_data.json", "FX_gold", skin));
        CustomDurationAnimationActor sparkle = new CustomDurationAnimationActor(animation, false);

        Map<String, float[]> animationDataFlash = jsonDataReader.getFloatArrays("Entities/FX/FX_Gold/flash_FX_animations_data.json");
        CustomDurationAnimation animationFlash = new CustomDurationAnimation(animationDataFlash.get("FX_flash"), Animation.PlayMode.NORMAL, TextureUtils.getRegions("Entities/FX/FX_Gold/", "flash_FX_animations_data.json", "FX_flash", skin));
        CustomDurationAnimationActor flash = new CustomDurationAnimationActor(animationFlash, false);

        GoldValue goldFx = new GoldValue(isFXValueSizedDynamically, skin, goldTextSize, goldTextScale);
        goldFx.setText("+" + goldEarned);

        // Both animations are started here so they play as soon as the effect is put on stage.
        sparkle.startAnimation();
        flash.startAnimation();

        Group fx = new Group();
        fx.addActor(sparkle);
        fx.addActor(Layouts.container(flash).padBottom(80f));
        Layouts.centerInParent(sparkle, fx);
        Layouts.centerInParent(flash, fx);

        // Mechanic name with its multiplier beside it
        HorizontalGroup line = new HorizontalGroup();
        line.fill();
        line.addActor(Layouts.container(baseNumberLabel));
        if (runWipDummyBomb) {
            line.addActor(Layouts.container(multiplierLabel).bottom().left().padLeft(-5f).padBottom(-.5f));
        }

        VerticalGroup table = new VerticalGroup();
        table.addActor(line);
        if (showGoldFx) {
            table.addActor(goldFx);
        }

        // The table is packed first so that its size is known when the stack packs around it; the
        // stack's width is then needed for centring on x.
        table.pack();

        Stack stack = new Stack();
        if (isFXValueSizedDynamically)
            stack.add(Layouts.container(fx).bottom());
        stack.add(table);
        stack.pack();

        stack.setPosition(x - stack.getWidth() / 2f, y);
        // The scale grows by 0.05 per chain level. For example, chain 3 gives 1.15, which the
        // appear animation settles to.
        applyAppearAction((float) (1 + mechanicChain * 0.05f), appearAction, stack);

        return stack;
    }

    /**
     * The badge is centred on x using its own 0.25 transform scale times its preferred width, and
     * sits 20 above y. The slide-up scale grows by 0.15 per chain level, so chain 2 gives 1.3.
     */
    public static Actor createSlapTextEffect(float x, float y, int slapChain) {


        SkillPointView skillPointView = new SkillPointView(slapChain);
        BaseGroup slapEffect = new BaseGroup();
        slapEffect.addActor(skillPointView);

        slapEffect.setPosition(x - skillPointView.getScaleX() * skillPointView.getPrefWidth() / 2f, y + 20f);
        applyAppearAction((float) (1 + slapChain * 0.15f), AppearActionType.FAST_MARIO_SLIDEUP, slapEffect);

        return slapEffect;
    }

    private static void applyAppearAction(float scale, AppearActionType appearAction, Group group) {
        switch (appearAction) {
            case STAMP:
                addStampAction(group, scale);
                break;
            case STAMP_FAST:
                addStampFastAction(group, scale);
                break;
            case SLIDE_FROM_BOTTOM:
                addBottomSlideAction(group, scale);
                break;
            case SLIDE_LEFT:
                addSideSlideAction(group, -1, scale);
                break;
            case SLIDE_RIGHT:
                addSideSlideAction(group, 1, scale);
                break;
            case MARIO_SLIDEUP:
                addMarioSlideUpAction(group, scale);
                break;
            case FAST_MARIO_SLIDEUP:
                addFastMarioSlideUpAction(group, scale);
                break;
            case BUBBLE:
                addBubbleAction(group, scale);
                break;
        }
    }

    /**
     * Sword levels 2 to 5 map to their own colours, and any other level stays yellow. The counter
     * sits at the bottom. The critical label sits at y 30. The bonus label sits at 30, or at 45
     * when the critical label is also shown. The counter counts from 1 to criticalDamage over 0.05
     * s.
     */
    static Actor createCriticalEffect(PlayerViewActor.Tracked hitCharacter, Integer criticalDamage, boolean isBonus, boolean isCritical, int swordLevel, Skin skin) {
        BitmapFontWrap bigNum = FontManager.getInstance().get("COMSPOT_ULTRA_140");


        Color swordColor = Color.YELLOW;
        if (swordLevel == 2) {
            swordColor = ColorConstants.SWORD_LEVEL_1;
        }
        if (swordLevel == 3) {
            swordColor = ColorConstants.SWORD_LEVEL_2;
        }
        if (swordLevel == 4) {
            swordColor = ColorConstants.SWORD_LEVEL_3;
        }
        if (swordLevel == 5) {
            swordColor = ColorConstants.SWORD_LEVEL_4;
        }
        ScalableLabel criticalLabel = new ScalableLabel(bigNum, 2).text(TranslationManager.getTranslationBundle().get("criticalHitLabel"));
        ScalableLabel bonusLabel = new ScalableLabel(bigNum, 2).text("bonus!");
        bonusLabel.setColor(Color.CYAN);

        IncrementalCounter incrementalCounter = new IncrementalCounter(bigNum, 3, "+", skin.getRegion("UI/Transitions/white_background"), false, criticalDamage, 1, -3);
        BaseGroup subCriticalStage = new BaseGroup(0, 0, criticalLabel.getWidth(), 20, Touchable.disabled, true);
        subCriticalStage.addActor(bonusLabel);
        subCriticalStage.addActor(criticalLabel);
        subCriticalStage.addActor(incrementalCounter);

        incrementalCounter.setStartValue(1).setEndValue(criticalDamage).setDuration(0.05f);
        subCriticalStage.setPosition(hitCharacter.getX() - criticalLabel.getWidth() / 2f, hitCharacter.getY() + 80f);
        Layouts.centerXInParent(bonusLabel, subCriticalStage);

        criticalLabel.setVisible(false);
        bonusLabel.setVisible(false);
        // When a critical label is shown, this height is raised, which pushes the bonus label
        // above it.
        int height = 30;

        if (isCritical) {
            criticalLabel.setY(height);
            criticalLabel.setVisible(true);
            height = 45;
        }
        if (isBonus) {
            bonusLabel.setY(height);
            bonusLabel.setVisible(true);
        }

        Layouts.centerXInParent(incrementalCounter, subCriticalStage);


        // The counter is moved 10 left only after it has been centred, so the centring does not
        // undo the shift.
        incrementalCounter.moveBy(-10f, 0f);
        incrementalCounter.start();

        subCriticalStage.setOrigin(Align.center);
        float randomAngle = MathUtils.random(-15f, 15f);
        subCriticalStage.setRotation(randomAngle);
        subCriticalStage.setScale(1.8f);
        // Above 20 damage, the label alternates between sword colour and white in five 0.025 s
        // steps and ends on the sword colour. At 20 or less it is simply tinted.
        if (criticalDamage > 20) {
            criticalLabel.addAction(sequence(delay(0.025f, color(swordColor)), delay(0.025f, color(Color.WHITE)), delay(0.025f, color(swordColor)), delay(0.025f, color(Color.WHITE)), delay(0.025f, color(swordColor))));
        } else
            criticalLabel.setColor(swordColor);
        // The group starts at scale 1.8 with a random tilt of ±15°. It shrinks to 1 in 0.1 s,
        // holds for 0.4 s, fades out and removes itself.
        subCriticalStage.addAction(sequence(fadeIn(0.05f), scaleTo(1f, 1f, 0.10f, Interpolation.circleIn), delay(0.4f), fadeOut(0.05f), removeActor()));

        return subCriticalStage;
    }

    /**
     * The group starts 0.8 larger than the target scale, for example 1.95 for a target of 1.15. It
     * shrinks to the target in 0.1 s, holds for 0.5 s, fades out in 0.05 s and is removed, about
     * 0.7 s in all. Transform must be on for the rotation and scale to show on a Group.
     */
    private static void addStampAction(Group stack, float scale) {
        stack.setTransform(true);
        stack.setOrigin(Align.center);


        float randomAngle = MathUtils.random(-15f, 15f);
        stack.setRotation(randomAngle);
        stack.setScale(0.8f + scale);
        stack.addAction(sequence(fadeIn(0.05f), scaleTo(scale, scale, 0.10f, Interpolation.circleIn), delay(0.5f), fadeOut(0.05f), removeActor()));
    }

    /**
     * Same as the stamp, but it shrinks in 0.05 s and holds for only 0.3 s.
     */
    private static void addStampFastAction(Group stack, float scale) {
        stack.setTransform(true);
        stack.setOrigin(Align.center);


        float randomAngle = MathUtils.random(-15f, 15f);
        stack.setRotation(randomAngle);
        stack.setScale(0.8f + scale);
        stack.addAction(sequence(fadeIn(0.05f), scaleTo(scale, scale, 0.05f, Interpolation.circleIn), delay(0.3f), fadeOut(0.05f), removeActor()));
    }

    /**
     * The slide back up is a separate action, so it runs alongside the fade sequence rather than
     * before it. Removal waits 1 s after the fade-out.
     */
    private static void addBottomSlideAction(Group stack, float scale) {
        stack.setTransform(true);
        stack.setOrigin(Align.center);

        stack.setScale(scale);
        stack.moveBy(0, -120);
        stack.addAction(moveBy(0, 120, 0.15f, Interpolation.pow2Out));
        stack.addAction(sequence(parallel(fadeIn(0.05f), moveBy(0, 5f, 0.4f, Interpolation.exp5Out)), delay(0.05f), fadeOut(0.05f), delay(1f, removeActor())));
    }

    /**
     * The group starts offset against the slide direction. For example, direction -1 starts it 70
     * to the right and it slides left. Alpha is zeroed first so that fadeIn starts from
     * transparent.
     */
    private static void addSideSlideAction(Group stack, int direction, float scale) {
        stack.setTransform(true);
        stack.setOrigin(Align.center);

        stack.setScale(scale);
        stack.moveBy(-direction * 70f, 0);
        stack.getColor().a = 0f;
        stack.addAction(sequence(parallel(fadeIn(0.05f), moveBy(direction * 70f, 0, 0.1f, Interpolation.pow2Out)), delay(0.3f), fadeOut(0.05f), delay(1f, removeActor())));
    }

    /**
     * The group overshoots to scale + 0.2 in 0.05 s, then settles to the scale in another 0.05 s,
     * while fading in.
     */
    private static void addBubbleAction(Group stack, float scale) {
        stack.setTransform(true);
        stack.setOrigin(Align.center);
        stack.setScale(0.2f);
        SequenceAction textBubbleAnimation = sequence(parallel(fadeIn(0.05f), sequence(scaleTo(0.2f + scale, 0.2f + scale, 0.05f, Interpolation.pow2Out), scaleTo(scale, scale, 0.05f, Interpolation.pow2In))), delay(0.3f), fadeOut(0.05f), delay(1f, removeActor()));
        stack.addAction(textBubbleAnimation);
    }

    /**
     * The group starts 30 below its placed y, rises 50, dips 5, then drops 20 while fading out in
     * 0.1 s. After a further 0.7 s delay it fades out, and it is removed 1 s after that.
     */
    private static void addMarioSlideUpAction(Group stack, float scale) {
        stack.setTransform(true);
        stack.setOrigin(Align.center);
        stack.setScale(scale);
        stack.moveBy(0, -30);

        stack.addAction(sequence(parallel(fadeIn(0.05f), sequence(moveBy(0, +50f, 0.4f, Interpolation.pow2Out), moveBy(0, -5f, 0.2f, Interpolation.pow2), parallel(moveBy(0, -20f, 0.2f, Interpolation.pow2), fadeOut(0.1f)))), delay(0.7f), fadeOut(0.05f), delay(1f, removeActor())));
    }

    private static void addFastMarioSlideUpAction(Group stack, float scale) {

        stack.setTransform(true);
        // The bottom origin makes the pop from scale 0 grow upward from the baseline.
        stack.setOrigin(Align.bottom);
        stack.setScale(0.0f);
        // Starts 35 below the placed y and rises 30 on appear. It then drifts 35 more while fading
        // over 1.5 s after a 0.25 s delay, then removes itself.
        stack.moveBy(0, -5);

        stack.moveBy(0, -30);

        // A parallel action ends only when all its children end, so removal waits for the 10 s
        // drift. The actor therefore stays on stage, transparent, for about 10.2 s.
        stack.addAction(sequence(parallel(fadeIn(0.05f, Interpolation.exp5Out), scaleTo(scale, scale, 0.2f, Interpolation.swingOut), sequence(moveBy(0, +30f, 0.2f, Interpolation.pow3Out))), parallel(delay(0.25f, fadeOut(1.5f)), moveBy(0, +5f, 1f, Interpolation.linear), moveBy(0, +30f, 10, Interpolation.linear)), removeActor()));
    }


    /**
     * When blinking, the colour is set only by the blink actions. Otherwise the label is tinted
     * right away.
     */
    public static ScalableLabel createText(BitmapFontWrap bigNum, int fontSize, String message, Color mechanicColor, boolean runWipDummyBomb) {
        ScalableLabel baseNumberLabel = new ScalableLabel(bigNum, fontSize).text(message);

        if (runWipDummyBomb) {
            blinkColorAction(mechanicColor, baseNumberLabel, 2, CompletionBarrierAction.NULL_BARRIER);
        } else {
            baseNumberLabel.setColor(mechanicColor);
        }
        return baseNumberLabel;
    }

    /**
     * One repeat has six 0.025 s steps, or 0.15 s. For example, number 2 blinks for 0.3 s and ends
     * on mechanicColor, after which barrierAction runs, so a caller can wait on the blink
     * finishing.
     */
    public static void blinkColorAction(Color mechanicColor, Actor baseNumberLabel, int number, CompletionBarrierAction barrierAction) {
        Color textColor = ColorConstants.SWIFT_SLAP_FLASH_COLOR;
        Color highlight = Color.WHITE;
        baseNumberLabel.addAction(sequence(
                repeat(number, sequence(
                        delay(0.025f, color(mechanicColor)), delay(0.025f, color(highlight)),
                        delay(0.025f, color(mechanicColor)), delay(0.025f, color(textColor)),
                        delay(0.025f, color(highlight)), delay(0.025f, color(mechanicColor)))), barrierAction));
    }

    public static Actor createScoreTextEffect(PlayerViewActor.Tracked hitCharacter, Integer durationScore, Skin skin) {
        BitmapFontWrap bigNum = null;


        // The counter jumps straight to durationScore, since its duration is 0, and is tinted
        // gold.
        IncrementalCounter incrementalCounter = new IncrementalCounter(bigNum, 20, "+", skin.getRegion("UI/Transitions/white_background"), false, 10, 1, -3);
        BaseGroup subCriticalStage = new BaseGroup(0, 0, 30, 20, Touchable.disabled, true);
        subCriticalStage.addActor(incrementalCounter);

        incrementalCounter.setStartValue(1).setEndValue(durationScore).setDuration(0);
        subCriticalStage.setPosition(hitCharacter.getX() - subCriticalStage.getWidth() / 2f, hitCharacter.getY() + 60f);
        Layouts.centerXInParent(incrementalCounter, subCriticalStage);

        incrementalCounter.moveBy(-10f, 0f);
        incrementalCounter.setColor(ColorConstants.GOLD_FX_FOR_SCORE_BANNER);
        incrementalCounter.start();

        subCriticalStage.setOrigin(Align.center);
        float randomAngle = MathUtils.random(-15f, 15f);
        subCriticalStage.setRotation(randomAngle);
        subCriticalStage.setScale(1.8f);
        // This is the same tilt-and-stamp motion as the critical effect, but it holds for only
        // 0.25 s.
        subCriticalStage.addAction(sequence(fadeIn(0.05f), scaleTo(1f, 1f, 0.10f, Interpolation.circleIn), delay(0.25f), fadeOut(0.05f), removeActor()));

        return subCriticalStage;
    }

    public static Actor createPowerUpMechanicEffect(float x, float y, int powerUpReward, AppearActionType appearAction) {
        BitmapFontWrap bigNum = FontManager.getInstance().get("COMSPOT_ULTRA_140");

        // Integer division here makes the scale step once every 10 points. For example, a reward
        // of 25 gives 2, and so a scale of 1.1.
        int appearanceOffset = powerUpReward / 10;

        // Higher rewards shift the text from white towards red
        Color textColor = new Color(Color.WHITE);
        // For example, a reward of 20 lowers green by 30/255, to about 0.88, and blue by 70/255,
        // to about 0.73, giving an orange tint.
        textColor.g -= (1.5 * powerUpReward) / (255.0);
        textColor.b -= (3.5 * powerUpReward) / (255.0);

        // Rewards above 20 also blink.
        ScalableLabel descLabel = createText(bigNum, 2, "+" + powerUpReward, textColor, powerUpReward > 20);

        Stack stack = new Stack();
        stack.add(Layouts.container(descLabel));
        stack.pack();

        stack.setPosition(x - stack.getWidth() / 2f, y - 10f);
        applyAppearAction((float) (1 + appearanceOffset * 0.05f), appearAction, stack);

        return stack;
    }
}
