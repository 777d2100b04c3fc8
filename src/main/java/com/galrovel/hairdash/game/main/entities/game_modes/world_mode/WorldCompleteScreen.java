/*
 * Builds the overlay shown when a world is won: a victory title, a counter that runs from zero to
 * the points earned over the list maximum, a tilted rank word, and one stamped row of bonus points
 * per enemy mechanic. Nothing animates until show() hits onShowBarrier, which starts both the
 * victory stamp and the main sequence built in the constructor. That sequence nests callbacks so
 * each step begins when the previous one ends. The bonus rows wait on a second barrier, which the
 * bonus panel's slide-in releases. A tap on the top layer runs onDone and removes the screen, but
 * only once the rank stamp and shake are over.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.audio_controllers.gui.GUIClicksAudioController;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicType;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicsManager;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.IncrementalCounterHd;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleActor;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleManager;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.Map;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.galrovel.hairdash.utilities.scene2d.ActionBuilders.stamp;

public class WorldCompleteScreen extends NonOpaqueResizable {

    /**
     * Stays closed until show() calls hit(); the victory title and the main reveal sequence both
     * begin with its lock(), so building the screen early does not start any animation.
     */
    private final CompletionBarrierAction onShowBarrier = new CompletionBarrierAction(1);

    public WorldCompleteScreen(Direction killedDirection, int pointsEarned, int maxListPoints, WorldRank worldRank, int pointsLevelRequirement, int powerLevel, int currentLevel, Runnable onDone, Map<EnemyMechanicType, Integer> bonusSums, WorldManager worldManager) {
        // Gates the first bonus row: it is appended to the bonus panel's slide-in sequence and
        // passed to createBonusMechanicsSection, so rows start stamping only after that panel has
        // slid in.
        final CompletionBarrierAction onAlphaBarrier = new CompletionBarrierAction(1);
        this.setTouchable(Touchable.enabled);

        HDSkin hdSkin = ServiceProvider.get(HDSkin.class);
        BitmapFontWrap bigFont = FontManager.getInstance().get("changa_bold_140.fnt");
        FontManager.getInstance().get("data/fonts/awesome_16_style11_complete.fnt");

        final Lock lock = new Lock();

        // The victory title shares onShowBarrier; once it has stamped, it shakes this screen and
        // spawns confetti.
        Actor victory = createVictory(powerLevel, currentLevel, pointsLevelRequirement, onShowBarrier, () -> {
            addAction(ActionBuilders.hdShake());
            spawnConfettis();
        });

        // ranking icon
        TextureActor rankingIcon = Layouts.actor(hdSkin, "Hd/UI/Icons/menu_ranking");
        // Ignores the fraction it receives and plays the same point sound each time the counter
        // reports progress.
        final Consumer<Float> onPointAudioEvent = (Float pointsLeftFraction) -> AudioControllers.getINSTANCE().get(GUIClicksAudioController.class).onEvent("GAME_OVER_POINT");


        // Counts from 0 to pointsEarned over half a second once start() is called below; its
        // completion callback drives every later step.
        IncrementalCounterHd pointsGainedCounter = new IncrementalCounterHd(bigFont , "", "", ColorConstants.FONT_YELLOW_1, Color.WHITE, onPointAudioEvent)
                .setStartValue(0)
                .setEndValue(pointsEarned)
                .setDuration(.5f);

        // Shows the list maximum as "/max" in a tone 10% darker than the counter; new Color copies
        // the constant before it is darkened.
        ScalableLabel pointCounterStackLabel = new ScalableLabel("/"+maxListPoints, bigFont, 90)
                .color(ColorUtils.darker(new Color(ColorConstants.FONT_YELLOW_1), .1f));

        ScalableLabel congratsText = createCongratulationsLabel(worldRank, powerLevel, worldManager);

        UIS.boldText50("continue >", ColorConstants.FONT_YELLOW_1).getColor().a = .6f;

        Actor frontBkg = UIS.darkBkg();
        frontBkg.getColor().a = .5f;

        // Fully transparent but topmost in the layers stack, so it covers everything and receives
        // the closing tap once its listener is attached.
        TextureActor whiteSquare = Layouts.whiteSquare(ServiceProvider.get(Skin.class));
        whiteSquare.getColor().a = 0;
        CustomLabel clickToContinue = UIS.boldText100("TAP TO CONTINUE", UIS.BEIGE_LABEL_COLOR);
        clickToContinue.setTouchable(Touchable.disabled);
        clickToContinue.getColor().a = 0; // will be revealed later

        Actor bonusMechanicsSection = createBonusMechanicsSection(bonusSums, onAlphaBarrier, pointsLevelRequirement, () -> addAction(ActionBuilders.hdShake()));

        // Negative padding pins the rank word to the top-right corner of the "/max" label so the
        // two overlap.
        Stack pointCounterStack = new Stack(
                Layouts.container(pointCounterStackLabel).padBottom(-10f),
                Layouts.container(congratsText).top().right().padTop(-40f).padRight(-100f));

        HorizontalGroup bigProgressGroup = Layouts.horizontalGroup(0, Layouts.horizontalGroup(50, rankingIcon, Layouts.container(pointsGainedCounter).padBottom(12f)),
                pointCounterStack);
        Stack darkPart = new Stack(frontBkg, Layouts.container(bigProgressGroup).pad(60f));

        // The two panels are padded toward opposite sides by killedDirection.v (1100 for progress,
        // -800 for bonus), so they start offset in opposite directions before sliding.
        Table progressSlider = new Table();
        progressSlider.add(darkPart)
                .padRight(killedDirection.v * 1100);

        Table bonusPointsSlider = new Table();
        bonusPointsSlider.add(bonusMechanicsSection).padRight(killedDirection.v *-800);

        // Stack order is draw order: the panels at the bottom, then the victory title, the tap
        // hint, and the transparent tap catcher on top.
        Stack layers = new Stack(progressSlider,
                bonusPointsSlider,
                Layouts.container(victory).padTop(180f).top(),
                Layouts.container(clickToContinue).bottom().padBottom(35f),
                whiteSquare);

        Table table = new Table();
        table.setFillParent(true);
        table.add(layers).grow();

        addActor(table);

        // Sets the starting state for the sequence: the rank word is primed for its stamp, and the
        // "/max" label and both panels stay hidden until they slide in.
        ActionBuilders.prepareStamp(congratsText, 2f);
        pointCounterStackLabel.getColor().a = 0;

        progressSlider.getColor().a = 0;
        bonusPointsSlider.getColor().a = 0;

        // once shown: slide in the progress, count the points, stamp the rank, then reveal the bonus points
        addAction(sequence(onShowBarrier.lock(), delay(.4f),
                run(() -> progressSlider.addAction(ActionBuilders.slide(progressSlider, killedDirection.v * 100, 0))),
                delay(.2f),
                run(() -> {
                    pointCounterStackLabel.addAction(ActionBuilders.slide(pointCounterStackLabel, 20, 0));

                    // Built here but attached only after the rank shake: shows the hint at 0.8
                    // alpha, holds it 0.5 s, fades it over 1 s, and repeats.
                    RepeatAction clickToContinueBlinkActionForever = forever(sequence(alpha(.8f), delay(.5f), fadeOut(1f, Interpolation.pow2In)));

                    // When the count finishes, waits 0.7 s, then stamps the rank word and at the
                    // same time slides in the bonus panel, whose slide ends by releasing
                    // onAlphaBarrier.
                    pointsGainedCounter.start(() -> {
                        progressSlider.addAction(sequence(delay(.7f), run(() -> {

                            congratsText.addAction(ActionBuilders.stamp(() -> {

                                AudioControllers.getINSTANCE().get(GUIClicksAudioController.class).onEvent("GAME_OVER_RANK");
                                AudioControllers.getINSTANCE().get(GUIClicksAudioController.class).onEvent("GAME_OVER_APPLAUSE");

                                // The shake runs first; only after it ends does the hint start
                                // blinking and the tap catcher become active.
                                this.addAction(sequence(ActionBuilders.hdShake(), run(() -> {

                                    clickToContinue.addAction(clickToContinueBlinkActionForever);

                                    // A touchdown on the transparent top layer runs onDone and
                                    // then detaches this screen; the listener receives the lock
                                    // created above.
                                    Layouts.addStrictLockTouchdownListener(whiteSquare, lock, () -> {
                                        onDone.run();
                                        this.remove();
                                    });

                                })));

                            }));

                            bonusPointsSlider.addAction(Actions.sequence(ActionBuilders.slide(bonusPointsSlider, killedDirection.v * -100, 0), onAlphaBarrier));

                        })));
                    });
                })));
    }

    /**
     * Builds the rank word in upper case and gold, rotated 10 degrees clockwise around its centre;
     * transform is enabled so the rotation and the later stamp scaling are drawn.
     */
    private static ScalableLabel createCongratulationsLabel(WorldRank worldRank, int powerLevel, WorldManager worldManager) {
        ScalableLabel congratsText = new ScalableLabel(congratulationsMessage(worldRank, powerLevel, worldManager).toUpperCase(), FontManager.getFnt("changa_bold_70.fnt"), 70)
                .color(Color.GOLD);
        congratsText.setTransform(true);
        congratsText.setOrigin(Align.center);
        congratsText.rotateBy(-10f);

        return congratsText;
    }

    /**
     * Adds one row per mechanic that EnemyMechanicsManager has, in enum order, and chains their
     * stamps. Each row waits on a barrier; its last cell stamps, runs onMechanicFunctionStamp,
     * waits 0.3 s, and then releases the next row's barrier. With three mechanics, onValueBarrier
     * starts row 1, row 1's barrier starts row 2, and so on; nothing waits on the last row's
     * barrier. Returns an empty Actor when no mechanic is present.
     */
    private static Actor createBonusMechanicsSection(Map<EnemyMechanicType, Integer> bonusSums, CompletionBarrierAction onValueBarrier, int currentLevel, Runnable onMechanicFunctionStamp) {
        Skin skin = ServiceProvider.get(Skin.class);
        EnemyMechanicsManager enemyMechanicsManager = ServiceProvider.get(EnemyMechanicsManager.class);

        Table table = new Table();
        table.add(UIS.semiBoldText60("Bonus points earned", UIS.GREYED_OUT_LABEL_COLOR)).colspan(4).padBottom(30f).row();

        int shown = 0;

        CompletionBarrierAction nextBarrier = onValueBarrier;

        for (EnemyMechanicType mechanicType : EnemyMechanicType.values()) {

            if (!enemyMechanicsManager.has(mechanicType))
                continue;

            BitmapFontWrap smallerFont = FontManager.getInstance().get("changa_semibold_60.fnt");
            BitmapFontWrap biggerFont = FontManager.getInstance().get("changa_bold_70.fnt");

            ScalableLabel mechanicNameLabel = new ScalableLabel(mechanicType.mechanicName(), smallerFont, 60)
                    .color(ColorConstants.FONT_YELLOW_1);


            Actor icon = Layouts.scaleSize(Layouts.actor(skin, mechanicType.iconPath()), 1.5f);

            // A mechanic with no entry in bonusSums shows "+0"; otherwise its sum is shown, so 25
            // gives "+25".
            String valueString = "+" + (bonusSums.containsKey(mechanicType) ? bonusSums.get(mechanicType).toString() : "0");
            ScalableLabel mechanicValueLabel = new ScalableLabel(valueString, biggerFont, 70)
                    .color(Color.GOLD);

            ScalableLabel calibratedIfApplicableLabel = new ScalableLabel("pts", smallerFont, 60)
                    .color(ColorConstants.FONT_YELLOW_1);


            table.add(Layouts.container(icon)).width(200f);
            table.add(mechanicNameLabel).uniformX().left();
            table.add(mechanicValueLabel).right().padLeft(100f);
            table.add(calibratedIfApplicableLabel).padLeft(10f);

            table.row().padBottom(20f);

            // Transform lets the stamp scaling be drawn on these labels.
            mechanicNameLabel.setTransform(true);
            mechanicValueLabel.setTransform(true);
            calibratedIfApplicableLabel.setTransform(true);

            ActionBuilders.prepareStamp(icon, 1.3f);
            ActionBuilders.prepareStamp(mechanicNameLabel, 1.3f);
            ActionBuilders.prepareStamp(mechanicValueLabel, 1.3f);
            ActionBuilders.prepareStamp(calibratedIfApplicableLabel, 1.3f);

            // Released by this row's last cell; it becomes the barrier the next row waits on.
            final CompletionBarrierAction currentNextBarrier = new CompletionBarrierAction(1);
            icon.addAction(sequence(nextBarrier.lock(), ActionBuilders.stamp()));
            mechanicNameLabel.addAction(sequence(nextBarrier.lock(), ActionBuilders.stamp()));
            mechanicValueLabel.addAction(sequence(nextBarrier.lock(), ActionBuilders.stamp()));
            calibratedIfApplicableLabel.addAction(sequence(nextBarrier.lock(), ActionBuilders.stamp(onMechanicFunctionStamp), delay(.3f), currentNextBarrier));

            shown++;
            nextBarrier = currentNextBarrier;
        }


        final Actor background = UIS.darkBkg();

        // The background is created either way but is used only when at least one row was added.
        if (shown == 0) {
            return new Actor();
        }

        return new Stack(background, Layouts.container(table).pad(30f));
    }

    private static Actor createVictory(int powerLevel, int currentLevel, int pointsLevelRequirement, CompletionBarrierAction onAdvancedToNextLevel, Runnable onVictoryUnveil) {
        ScalableLabel victoryText = Layouts.text("VICTORY!", "changa_bold_outline_140.fnt", 200);
        victoryText.setColor(Color.GOLD);

        ScalableLabel levelText = Layouts.text("Level " + powerLevel + "-" + currentLevel, "changa_bold_outline_70.fnt", 80);
        levelText.setColor(Color.GOLD);


        BaseGroup baseGroup = new BaseGroup(0, 0, victoryText.getWidth(), victoryText.getHeight(), Touchable.disabled, true);
        baseGroup.addActor(victoryText);
        baseGroup.addActor(levelText);

        levelText.setY(-70f);

        Layouts.centerXInParent(levelText, baseGroup);

        baseGroup.setTransform(true);
        ActionBuilders.prepareStamp(baseGroup, 2f);

        baseGroup.addAction(sequence(onAdvancedToNextLevel.lock(), delay(.3f), stamp(onVictoryUnveil::run)));

        return baseGroup;
    }

    /**
     * The first confetti is appended on top of this screen's children. The second is inserted at
     * index 1, which puts it below the first.
     */
    public void spawnConfettis() {
        ParticleActor firstConfetti = ParticleManager.getInstance().createParticle("data/Particles/confettis_hd.p");
        ParticleActor secondConfetti = ParticleManager.getInstance().createParticle("data/Particles/confettis_hd_darker.p");

        this.addActor(firstConfetti);
        this.addActorAt(1, secondConfetti);

        Layouts.setupConfettisParticle(this, firstConfetti, secondConfetti);
    }

    /**
     * Maps A, B and C ranks to "amazing!", "great!" and "nice!"; any other rank gives an empty
     * string, which leaves the rank label blank.
     */
    private static String congratulationsMessage(WorldRank worldRank, int currentLevel, WorldManager worldManager) {
        World world = worldManager.getWorlds().get(currentLevel);

        switch (worldRank) {
            case A_RANK:
                return "amazing!";
            case B_RANK:
                return "great!";
            case C_RANK:
                return "nice!";
            default:
                return "";
        }
    }

    /**
     * Runs super.show() and then releases onShowBarrier, which starts both the victory stamp and
     * the reveal sequence.
     */
    @Override
    public void show() {
        super.show();
        onShowBarrier.hit();
    }
}
