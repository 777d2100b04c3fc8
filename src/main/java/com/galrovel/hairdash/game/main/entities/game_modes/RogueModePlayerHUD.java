/*
 * Builds and drives the in-run HUD group: it picks a progression HUD for the game mode, feeds it
 * player score and gold events, and places it on the HDUIStage top UI rather than inside this
 * group. Keyboard keys and, except on iOS, controller buttons are turned into left or right
 * attacks on the player. Keyboard focus follows this group's touchability, so pausing also drops
 * focus. The intro flows (infinite, survive, world start) each hit the shared timerAppearBarrier
 * when their intro ends, and the same barrier is handed to the progression HUD. Banner animations
 * for bosses, records, blitz levels and stage wins are built on demand, and most are shown on
 * HighResolutionStage overlays.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.rafaskoberg.gdx.typinglabel.TypingLabel;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.audio_controllers.TrialAudioController;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.World;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldChallengeType;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldRank;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.player.PlayerInputsAndScoreObserverFactory.PlayerInputsAndScoreObserver;
import com.galrovel.hairdash.game.main.entities.road_icons.RoadObjectManager;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencer.PatternPoolConfiguration;
import com.galrovel.hairdash.game.main.entities.spawners.SpawnerObserver;
import com.galrovel.hairdash.game.main.entities.spawners.level_mode.Difficulty;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.trials.VictoryCondition;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.TypingLabelBuilder;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleActor;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import static com.galrovel.hairdash.utilities.scene2d.Layouts.centerXInParent;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.copyPosition;

public class RogueModePlayerHUD extends BaseGroup {
    /**
     * Initial height only; the constructor sets 480 by 320, and resize later replaces both with
     * the screen size.
     */
    private static final int HEIGHT = 320;
    private final PlayerInputsHUD playerInputs;
    /**
     * Package-private so the controller can reach it. It lives on the HDUIStage, not in this
     * group, so it is not hidden, moved or paused with this group.
     */
    final BaseProgressionHUD scoreCompletionHUD;
    private final Player player;
    private final TutorialHUD tutorialHUD;
    private final TextureActor pauseBackground;
    /**
     * Wraps the stage's setKeyboardFocus. It is null while the super constructor runs, which is
     * why setTouchable checks for null.
     */
    private final Consumer<Actor> keyboardFocus;
    private final ParticleActor speedEffect;
    private final ParticleActor speedEffect2;
    /**
     * Shared by the progression HUD and the intro flows. Each intro path calls hit() on it when
     * its intro finishes or is skipped.
     */
    private final CompletionBarrierAction timerAppearBarrier;

    RogueModePlayerHUD(RogueModeController.RogueData rogueData, Player player, int level,
                       int bestScore, PatternPoolConfiguration.GameMode gameMode, PatternPoolConfiguration bossPattern,
                       int nbEnemies, Supplier<Float> tutorialCount, Skin skin, MainStage stage,
                       ProfileManager profileManager) {
        // Touchable.enabled here calls the overridden setTouchable before any field of this class
        // is assigned.
        super(0, 0, 480,
                HEIGHT, Touchable.enabled, false);
        this.player = Utility.requireNonNull(player);
        // Built before either progression HUD because both constructors take it.
        timerAppearBarrier = new CompletionBarrierAction(1);
        boolean hasLives;
        // && binds tighter than ||, so the world-ID check applies only to EDITOR. In WORLD and
        // WORLD_TUTORIAL, bossPattern must be non-null and carry a valid world ID, or the lookups
        // below fail.
        if (gameMode == PatternPoolConfiguration.GameMode.WORLD
                || gameMode == PatternPoolConfiguration.GameMode.WORLD_TUTORIAL
                || gameMode == PatternPoolConfiguration.GameMode.EDITOR && bossPattern.getWorldID() != -1) {
            WorldManager worldManager = ServiceProvider.get(WorldManager.class);
            // Reads the world from the profile's world manager, while the chapter queries below
            // use the service-provided WorldManager.
            World world = profileManager.getWorldManager().getWorlds().get(bossPattern.getWorldID());
            Integer aRank = world.ranks().get(WorldRank.A_RANK);
            boolean zoneCompleted = worldManager.isLastBattleOfChapter(bossPattern.getWorldID());
            int subZoneId = worldManager.getLocalWorldIDInsideChapter(bossPattern.getWorldID());
            WorldChallengeType challengeType = world.challengeType();
            // The last battle of a chapter always displays level number 1.
            int levelNumber = zoneCompleted ? 1 : subZoneId;
            // Only score-challenge worlds show lives. The same flag later stops raw score updates
            // from reaching the HUD.
            hasLives = challengeType == WorldChallengeType.SCORE_CHALLENGE;
            scoreCompletionHUD = new LevelNewProgressionHUD(40, levelNumber, hasLives, aRank,
                    timerAppearBarrier,
                    skin);
        } else {
            // Non-world modes get the rogue HUD built from the numeric level and never show lives.
            scoreCompletionHUD = new RogueProgressionHUD(level, timerAppearBarrier, skin);
            hasLives = false;
        }

        // The chosen HUD receives gold changes directly from the run data.
        rogueData.addGoldObserver(scoreCompletionHUD);
        // hasLives is passed as isWorldScoreMode, so in a score-challenge world the player's score
        // is not pushed to the progression HUD.
        configurePlayerObservers(player, bestScore, gameMode, hasLives);

        {
            TextureRegion black = skin.getRegion("UI/black_pixel");
            // Full-size black overlay, kept hidden until setPaused(true) fades it in.
            pauseBackground = new TextureActor(getWidth(), getHeight(), 0, 0, black);
            pauseBackground.setVisible(false);
        }
        {
            TextureRegion black = skin.getRegion("UI/Transitions/white_background");
            final TextureActor leftBackground = new TextureActor(black);
            final TextureActor rightBackground = new TextureActor(black);
            final TextureActor leftBarWhiteBackground = new TextureActor(black);
            final TextureActor rightBarWhiteBackground = new TextureActor(black);
            float heightBackground = 110;
            leftBarWhiteBackground.setBounds(0, 0, 136, heightBackground);
            rightBarWhiteBackground.setBounds(0, 0, 136, heightBackground);
            float toppHeight = getHeight() - heightBackground;
            leftBackground.setBounds(0, heightBackground, 10, toppHeight);
            rightBackground.setBounds(126, heightBackground, 10, toppHeight);
        }

        tutorialHUD = new TutorialHUD(skin);
        playerInputs = new PlayerInputsHUD(player, tutorialHUD, skin);
        // Only receives events while this group holds keyboard focus. LEFT and RIGHT attack. SPACE
        // is consumed with no action, and any other key returns false so it keeps propagating.
        addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.LEFT) {
                    player.attack(Direction.LEFT);
                    return true;
                } else if (keycode == Input.Keys.RIGHT) {
                    attackRight();
                    return true;
                } else return keycode == Input.Keys.SPACE;
            }
        });

        // Controller handling is skipped on iOS.
        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
            // clearListeners removes every global controller listener first, so each new HUD
            // replaces the previous one instead of stacking attacks.
            Controllers.clearListeners();
            Controllers.addListener(new ControllerAdapter() {
                @Override
                public boolean buttonDown(Controller controller, int buttonCode) {
                    // Buttons 8 or 13 attack left and 9 or 12 attack right. Every button press
                    // returns true, including unmapped ones.
                    if (buttonCode == 8 || buttonCode == 13) {
                        player.attack(Direction.LEFT);
                    }
                    if (buttonCode == 9 || buttonCode == 12) {
                        attackRight();
                    }
                    return true;
                }
            });
        }

        keyboardFocus = stage::setKeyboardFocus;
        // Takes keyboard focus at once so the key listener above works without a touch first.
        keyboardFocus.accept(this);

        {
            // Two mirrored speed emitters start emitting now but stay invisible at alpha 0 until a
            // blitz level with a positive scale shows them.
            speedEffect = ParticleManager.getInstance().createOldParticleV2("data/Particles/speed_effect.p");
            speedEffect.setPosition(100, 50);
            speedEffect.startEmitting();

            speedEffect2 = ParticleManager.getInstance().createOldParticleV2("data/Particles/speed_effect_reversed.p");
            speedEffect2.setPosition(getWidth() - 100, 50);
            speedEffect2.startEmitting();

            speedEffect.getColor().a = 0f;
            speedEffect2.getColor().a = 0f;
            speedEffect.setVisible(false);
            speedEffect2.setVisible(false);


            addActor(speedEffect);
            addActor(speedEffect2);
        }

        // Add order sets draw order: the pause overlay covers the input HUD, and the tutorial HUD
        // draws above the pause overlay.
        addActor(playerInputs);
        addActor(pauseBackground);
        addActor(tutorialHUD);
        ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(scoreCompletionHUD);
    }

    /**
     * Plays a celebration at fixed height 340 in actor. The light confetti goes on top of all
     * children, and the darker confetti is inserted just before around so it draws behind it. Two
     * impact-light emitters are inserted before the stage group and placed relative to its
     * position.
     */
    public static void spawnConfettis(Group actor, Actor around, Group stage, int padY) {
        ParticleActor confettis = ParticleManager.getInstance().createParticle("data/Particles/confettis.p");
        ParticleActor confettisDarker = ParticleManager.getInstance().createParticle("data/Particles/confettis_darker.p");


        actor.addActor(confettis);
        // addActorBefore requires around to already be a child of actor.
        actor.addActorBefore(around, confettisDarker);


        confettis.setY(340);
        confettisDarker.setY(340);

        centerXInParent(confettis, actor);
        centerXInParent(confettisDarker, actor);


        // After centering, each emitter is shifted left by half its own width.
        confettis.moveBy(-confettis.getWidth() / 2, 0);
        confettisDarker.moveBy(-confettisDarker.getWidth() / 2, +0);

        confettis.startEmitting();
        confettisDarker.startEmitting();

        ParticleActor bonusImpactLight = ParticleManager.getInstance().createParticle("data/Particles/bonus_impact_lighter.p");
        ParticleActor bonusImpactLightInverted = ParticleManager.getInstance().createParticle("data/Particles/bonus_impact_lighter_inverted.p");


        // Despite its name, stage here is any child group of actor. The lights draw behind it.
        actor.addActorBefore(stage, bonusImpactLight);
        actor.addActorBefore(stage, bonusImpactLightInverted);


        copyPosition(bonusImpactLight, stage);
        copyPosition(bonusImpactLightInverted, stage);


        // The two lights sit 30 units either side of the group's middle. For example, a 200-wide
        // group at x 50 with padY 30 puts them at x 180 and 120, both 30 above its y.
        bonusImpactLight.moveBy((stage.getWidth() / 2) + 30, padY);
        bonusImpactLightInverted.moveBy((stage.getWidth() / 2) - 30, padY);

        bonusImpactLight.startEmitting();
        bonusImpactLightInverted.startEmitting();
    }

    /**
     * Centres the label horizontally in a width of actorWidth at y 150, then animates it in from
     * zero scale. For example, a 100-wide label in a 480-wide actor gets x 190.
     */
    public static void layoutTapLabelAndBlink(ScalableLabel storyTapLabel, float actorWidth) {
        storyTapLabel.setColor(ColorConstants.FONT_YELLOW_1);
        storyTapLabel.setX((actorWidth - storyTapLabel.getWidth()) / 2);
        storyTapLabel.setY(150);

        // Transform must be on, or the scale and rotation actions would not affect drawing. The
        // bottom origin makes it grow upward from its base.
        storyTapLabel.setTransform(true);
        storyTapLabel.setScale(0f);
        storyTapLabel.setOrigin(Align.bottom);

        // Both actions run together: a bouncy grow with periodic squeezes, plus a left-right
        // rotation.
        storyTapLabel.addAction(ActionBuilders.bouncyGrowAndPeriodicSqueeze(2.6f, 2f));
        storyTapLabel.addAction(ActionBuilders.rotateLeftAndRight());
    }

    /**
     * Registers one observer that routes player score and landed-attack events into the
     * progression, tutorial and input HUDs. Missed attacks are ignored.
     */
    private void configurePlayerObservers(Player player, int bestScore, PatternPoolConfiguration.GameMode gameMode,
                                          boolean isWorldScoreMode) {
        player.addInputsAndScoreObserver(new PlayerInputsAndScoreObserver() {
            @Override
            public void onScoreIncreased(int oldScore, int newScore) {
                // In score-challenge worlds the progression HUD is not given the running score.
                if (!isWorldScoreMode) {
                    scoreCompletionHUD.updateScore(newScore);
                }
                // The record banner fires only on the increase whose new score exactly equals
                // bestScore, and only in ROGUE mode.
                if (newScore == bestScore && gameMode == PatternPoolConfiguration.GameMode.ROGUE) {
                    onNewRecord(bestScore);
                }
            }

            @Override
            public void onLeftAttackMissed() {
            }

            @Override
            public void onRightAttackMissed() {
            }

            // A landed attack advances the tutorial's left prompt and plays the input HUD's
            // feedback. The right side below mirrors it.
            @Override
            public void onLeftAttackLanded() {
                tutorialHUD.leftTouchDown();
                playerInputs.onLeftAttackLanded();
            }

            @Override
            public void onRightAttackLanded() {
                tutorialHUD.rightTouchDown();
                playerInputs.onRightAttackLanded();

            }
        });

    }

    public void show() {
    }

    /**
     * Detaches the tutorial HUD from this group. The field still refers to it, so resize keeps
     * calling it afterwards.
     */
    void hideTutorialHUD() {
        tutorialHUD.remove();
    }

    /**
     * Makes the group and its pause overlay fill the given size, and forwards the size to the
     * input and tutorial HUDs.
     */
    public void resize(float width, float height) {
        setBounds(0, 0, width, height);
        playerInputs.resize(width, height);
        pauseBackground.setBounds(0, 0, width, height);
        tutorialHUD.resize(width, height);
    }

    @Override
    public void act(float delta) {
        // Children's actions run first. Then, on every frame while the player is dying or dead,
        // the input HUD is told to hide.
        super.act(delta);
        if (player.isDying() || player.isDead()) {
            playerInputs.hide();
        }
    }

    private void attackRight() {
        player.attack(Direction.RIGHT);
    }

    /**
     * Pausing disables touch, which through setTouchable also clears keyboard focus, and fades the
     * overlay in from alpha 0 over 0.3s. Resuming restores touch and focus and fades out over 0.1s
     * before hiding the overlay.
     */
    void setPaused(boolean paused) {
        if (paused) {
            setTouchable(Touchable.disabled);
            pauseBackground.getColor().a = 0f;
            pauseBackground.setVisible(true);
            // Clearing first stops a pending fade-out from running its visible(false) after this
            // fade-in.
            pauseBackground.clearActions();
            pauseBackground.addAction(Actions.fadeIn(.3f));
        } else {
            setTouchable(Touchable.enabled);
            pauseBackground.clearActions();
            pauseBackground.addAction(Actions.sequence(Actions.fadeOut(.1f), Actions.visible(false)));
        }
    }

    /**
     * Returns a new observer on each call. It forwards pattern start and end to the tutorial HUD,
     * ignores the end of the spawner scenario, and answers false to removeFromObservedSpawner
     * every time.
     */
    SpawnerObserver registerSpawnerObserver() {
        return new SpawnerObserver() {
            @Override
            public void notifyPatternStarted(String patternName, VictoryCondition victoryCondition,
                                             BiConsumer<RoadObjectManager, Actor> patternAcceptanceChecker, boolean showNotches,
                                             int timer, Difficulty difficulty) {
                tutorialHUD.notifyPatternStarted(patternName, victoryCondition, patternAcceptanceChecker, showNotches, timer,
                        difficulty);
            }

            @Override
            public void notifyPatternEnded() {
                tutorialHUD.notifyPatternEnded();
            }

            @Override
            public void notifySpawnerScenarioEnded() {

            }

            @Override
            public boolean removeFromObservedSpawner() {
                return false;
            }
        };
    }

    /**
     * Ties keyboard focus to touchability. Enabled gives focus to this group, and any other value
     * sets the stage's keyboard focus to null.
     */
    @Override
    public void setTouchable(Touchable touchable) {
        super.setTouchable(touchable);
        // Called by the super constructor before keyboardFocus is assigned
        if (keyboardFocus == null) {
            return;
        }
        keyboardFocus.accept(touchable == Touchable.enabled ? this : null);
    }

    /**
     * Same two impact lights as spawnConfettis, but inserted behind around and placed from its own
     * position. For example, a 150-wide around with padY 30 puts them at its x plus 105 and 45, 30
     * up.
     */
    private static void spawnSparks(Group actor, Actor around, int padY) {
        ParticleActor bonusImpactLight = ParticleManager.getInstance().createParticle("data/Particles/bonus_impact_lighter.p");
        ParticleActor bonusImpactLightInverted = ParticleManager.getInstance().createParticle("data/Particles/bonus_impact_lighter_inverted.p");


        actor.addActorBefore(around, bonusImpactLight);
        actor.addActorBefore(around, bonusImpactLightInverted);

        copyPosition(bonusImpactLight, around);
        copyPosition(bonusImpactLightInverted, around);


        bonusImpactLight.moveBy((around.getWidth() / 2) + 30, padY);
        bonusImpactLightInverted.moveBy((around.getWidth() / 2) - 30, padY);

        bonusImpactLight.startEmitting();
        bonusImpactLightInverted.startEmitting();
    }

    /**
     * Shows a "survive" banner with the best score on a HighResolutionStage overlay. The
     * progression HUD is told the mode started at once, without waiting for the banner.
     */
    void onInfiniteStarted(Skin skin, int bestScore) {

        I18NBundle bundle = TranslationManager.getTranslationBundle();
        NonOpaqueResizable absoluteResizable = new NonOpaqueResizable();
        Table table = new Table();


        Container<ShadowLabel> title = Layouts.container(UIS.shadow(UIS.extraBold140(bundle.get("surviveHeader"), HyperCasualStyle.YELLOW_TEXT_COLOR), HyperCasualStyle.YELLOW_DARKER_TEXT_COLOR));


        Container<ShadowLabel> label = Layouts.container(UIS.shadow(UIS.boldText100(bundle.get("bestScoreLabel") + " " + bestScore, HyperCasualStyle.YELLOW_TEXT_COLOR), HyperCasualStyle.YELLOW_DARKER_TEXT_COLOR));

        TextureActor line = Layouts.whiteSquare(skin, 600, 4, ColorConstants.FONT_YELLOW_1);

        VerticalGroup titleGroup = Layouts.verticalGroup(10,
                title, Layouts.container(line), label
        );

        // The title starts in stamp pose, and after a 0.3s delay the stamp callback runs the rest
        // of the sequence.
        ActionBuilders.prepareStamp(title, 2f);

        line.setAlpha(0f);
        label.setVisible(false);
        // On stamp: the overlay shakes, the line fades in after 0.3s, and the score label slides
        // in. After 0.7s more, the timer barrier is hit and the overlay fades out and removes
        // itself.
        title.addAction(Actions.sequence(
                Actions.delay(.3f),
                ActionBuilders.stamp(() -> {
                    absoluteResizable.addAction(ActionBuilders.hdShake());

                    line.addAction(Actions.sequence(
                            Actions.delay(.3f),
                            Actions.alpha(1f, .1f)));

                    title.addAction(Actions.sequence(
                            Actions.run(() -> {
                                label.getColor().a = 0f;
                                label.setVisible(true);
                                label.addAction(Actions.sequence(ActionBuilders.slide(label, 0, 50)));
                            }),
                            Actions.delay(.7f, Actions.run(() -> {
                                // This is the only place this path hits the barrier, so it waits
                                // until the banner is nearly done.
                                timerAppearBarrier.hit();
                                absoluteResizable.addAction(Actions.sequence(
                                        Actions.fadeOut(.1f, Interpolation.circleIn),
                                        Actions.removeActor()));
                            }))
                    ));

                })));

        table.add(Layouts.container(titleGroup).padTop(-600)).grow();
        table.setFillParent(true);

        absoluteResizable.addActor(table);
        ServiceProvider.get(HighResolutionStage.class).addResizable(absoluteResizable);
        // With no best score, the line and label are detached and only the title shows. The queued
        // actions still target them but do not draw.
        if (bestScore == 0) {
            line.remove();
            label.remove();
        }
        scoreCompletionHUD.onGamemodeStarted();


    }

    /**
     * On a repeat run, both barriers are hit at once and no intro is shown. On the first run,
     * LevelStartHUD receives both barriers to hit and a callback that shakes this group.
     */
    void onSurviveStarted(boolean isFirstTime, int time, float bestScore, CompletionBarrierAction timerAppearBarrier) {
        if (!isFirstTime) {
            this.timerAppearBarrier.hit();
            timerAppearBarrier.hit();
            return;
        }
        HDUIStage stage = ServiceProvider.get(HDUIStage.class);

        LevelStartHUD levelStartHUD = new LevelStartHUD(time, bestScore, this.timerAppearBarrier,
                timerAppearBarrier,
                () -> addAction(ActionBuilders.shake()));
        stage.addTopUIResizableAndShow(levelStartHUD);
        levelStartHUD.show();
    }

    /**
     * Shows the boss banner on a HighResolutionStage overlay. The level line is laid out even when
     * showLevel is false, so the banner keeps the same height.
     */
    void onBossPattern(int level, boolean showLevel) {
        Table table = new Table();
        NonOpaqueResizable uiResizable = new NonOpaqueResizable();
        final ShadowLabel title = UIS.shadow(UIS.extraBoldText250(TranslationManager.getTranslationBundle().get("bossHeader"), Color.SCARLET), Color.BROWN);
        final ShadowLabel subtitle = UIS.shadow(UIS.extraBold140(TranslationManager.getTranslationBundle().get("bossHeader2"), Color.SCARLET), Color.BROWN);
        final ShadowLabel levelLabel = UIS.shadow(UIS.boldText70(TranslationManager.getTranslationBundle().format("levelNumber", level), Color.WHITE));

        final VerticalGroup bossGroup = Layouts.verticalGroup(0,
                title,
                Layouts.container(subtitle).padRight(20).padTop(-80),
                Layouts.container(levelLabel).padTop(5)
        );
        levelLabel.setVisible(showLevel);

        table.setTransform(true);
        ActionBuilders.prepareStamp(table, 2f);
        // The level label starts transparent and slides up into place after the stamp.
        levelLabel.getColor().a = 0f;
        // Layout before the stamp so the table's size is known when prepareStamp's scaling takes
        // effect.
        table.layout();
        // On stamp: fires the "START" audio event and shakes this group. The table then shakes
        // indefinitely, the level label rises 50 units and fades in after 0.3s, and after 0.8s the
        // table fades over 0.3s and is removed.
        table.addAction(Actions.sequence(ActionBuilders.stamp(() -> {
            AudioControllers.getINSTANCE().get(TrialAudioController.class).onEvent("START");
            addAction(ActionBuilders.shake());
            table.addAction(Actions.parallel(ActionBuilders.infiniteShake(), Actions.run(() -> {
                levelLabel.moveBy(0, 50);
                levelLabel.addAction(Actions.delay(.3f, Actions.parallel(Actions.moveBy(0, -50, .1f, Interpolation.pow2Out), Actions.fadeIn(.1f))));
            }), Actions.delay(.8f, Actions.sequence(Actions.fadeOut(.3f), Actions.removeActor()))));
        })));

        table.add(Layouts.container(bossGroup).padTop(-600)).grow();
        table.setFillParent(true);
        uiResizable.addActor(table);
        ServiceProvider.get(HighResolutionStage.class).addResizable(uiResizable);
    }

    /**
     * The callback runs 0.5s later through this group's actions, so it only runs while this group
     * is acting.
     */
    void onCollectPattern(Runnable spawnCoins) {
        addAction(Actions.delay(.5f, Actions.run(spawnCoins)));
    }


    /**
     * Shows a WorldStartHUD whose completion callback hits the timer barrier and then starts the
     * pattern. Barrier first, then pattern, in both branches.
     */
    void onWorldStarted(Runnable patternStartAction, boolean isFirstTime, int chapter, int stageNumber, boolean isChallenge,
                        int time) {
        // A time of exactly 1 skips the intro and does both steps at once.
        if (time == 1) {
            timerAppearBarrier.hit();
            patternStartAction.run();
            return;
        }
        WorldStartHUD stageStartHUD = new WorldStartHUD(() -> {
            timerAppearBarrier.hit();
            patternStartAction.run();
        }, isFirstTime, chapter, stageNumber, isChallenge);
        ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(stageStartHUD);
        stageStartHUD.show();
    }

    /**
     * Runs the normal stage intro, then 0.4s later sets the enemy count and passes nbLives to
     * setLevelNumber.
     */
    void onChapterStageStarted(int nbLives, boolean isFirstTime, int nbEnemiesToKill, Runnable patternStartAction) {
        onStageStarted(nbLives, isFirstTime, patternStartAction);
        addAction(Actions.delay(.4f, Actions.run(() -> {
            setNbEnemies(nbEnemiesToKill);
            setLevelNumber(nbLives);
        })));
    }

    /**
     * The progression HUD fades out while StageStartHUD plays. When the intro completes, the HUD
     * gets the new stage's lives, fades back in, and the pattern starts 0.5s later.
     */
    void onStageStarted(int nbLives, boolean isFirstTime, Runnable patternStartAction) {
        scoreCompletionHUD.addAction(Actions.fadeOut(.1f));
        HDUIStage stage = ServiceProvider.get(HDUIStage.class);
        StageStartHUD stageStartHUD = new StageStartHUD(nbLives, isFirstTime, () -> {
            scoreCompletionHUD.onNewStage(nbLives);
            scoreCompletionHUD.addAction(Actions.fadeIn(.1f));
            scoreCompletionHUD.addAction(Actions.delay(.5f, Actions.run(patternStartAction)));
        });
        stage.addTopUIResizableAndShow(stageStartHUD);
        stageStartHUD.show();
    }

    /**
     * Shows a "WARNING / BLITZ n" banner inside this group, where n is the blitz level's ordinal.
     * The progression HUD's blitz level is updated as soon as the banner is added.
     */
    void onBlitzLevelIncreased(RogueModeController.BlitzLevel blitzLevel, Skin skin) {

        final HorizontalGroup warningTitle = Layouts.horizontalGroup(0, Layouts.text("WARNING", "COMSPOT_ULTRA_100", 30, blitzLevel.getColor()));
        final TypingLabel bonusLabel = TypingLabelBuilder.of()
                .size(10)
                .speed(1.5f)
                .text("BLITZ ")
                .color(blitzLevel.getColor())
                .text(String.valueOf(blitzLevel.ordinal()))
                .build();
        TextureActor grader = Layouts.whiteSquare(skin, 150, 1, ColorConstants.FONT_YELLOW_1);
        VerticalGroup bonus = Layouts.verticalGroup(0,
                warningTitle,
                Layouts.container(grader).padTop(10).padBottom(-18),
                bonusLabel
        );


        // Until the stamp: the blitz label is hidden and the separator is transparent.
        bonusLabel.setVisible(false);
        ActionBuilders.prepareStamp(warningTitle, 2f);
        grader.setAlpha(0f);

        // On stamp: this group shakes, sparks appear around the banner, the separator and label
        // fade in, and after 0.5s the whole banner fades over 1.5s and removes itself.
        warningTitle.addAction(Actions.sequence(
                ActionBuilders.stamp(() -> {
                    addAction(ActionBuilders.shake());

                    spawnSparks(this, bonus, 30);

                    grader.addAction(Actions.alpha(1f, .1f));

                    bonusLabel.addAction(Actions.sequence(
                            Actions.run(() -> {
                                bonusLabel.setVisible(true);
                                bonusLabel.getColor().a = 0f;
                                bonusLabel.addAction(Actions.fadeIn(.1f));
                            }),
                            Actions.delay(.5f, Actions.run(() -> bonus.addAction(Actions.sequence(
                                    Actions.fadeOut(1.5f, Interpolation.circleIn),
                                    Actions.removeActor()
                            ))))
                    ));
                })
        ));

        addActor(bonus);
        centerXInParent(bonus, this);
        // Placed 40 units below the top edge of this group, centred horizontally.
        bonus.setY(getHeight() - bonus.getHeight() - 40);
        scoreCompletionHUD.updateBlitzLevel(blitzLevel);

        // Only a positive scale shows the speed emitters. They fade to 0.8 alpha and hide after
        // 6s, keeping the alpha they reached.
        if (blitzLevel.getScale() > 0) {
            speedEffect.setVisible(true);
            speedEffect2.setVisible(true);

            // The emitters are mirrored about the centre. For example, scale 2 gives 2 * 40 + 60 =
            // 140, so the left emitter is at x 140 and the right one at width - 140, which is 340
            // at width 480.
            float x1 = (blitzLevel.getScale() * 40f) + 60f;
            speedEffect.setX(x1);
            speedEffect2.setX(getWidth() - x1);
            speedEffect.addAction(Actions.sequence(Actions.alpha(.8f, .1f), Actions.delay(6f), Actions.visible(false)));
            speedEffect2.addAction(Actions.sequence(Actions.alpha(.8f, .1f), Actions.delay(6f), Actions.visible(false)));
        }

    }

    /**
     * Shows a "LEVEL n / BLITZ!" banner in this group with the same stamp, sparks and fade-out
     * timing as onBlitzLevelIncreased, placed 5 units below the top.
     */
    void onBlitzStarted(Skin skin, int clickLevel, float duration) {
        final HorizontalGroup bonusLevelLabel = Layouts.horizontalGroup(0,
                Layouts.text("LEVEL ", "COMSPOT_ULTRA_100", 30, ColorConstants.FONT_YELLOW_1),
                Layouts.text(String.valueOf(clickLevel), "COMSPOT_ULTRA_100", 60, Color.GOLD)
        );
        final TypingLabel bonusTitleLabel = TypingLabelBuilder.of()
                .size(10)
                .speed(1.5f)
                .color(Color.SCARLET)
                .text("BLITZ! ")
                .build();
        TextureActor grader = Layouts.whiteSquare(skin, 150, 1, ColorConstants.FONT_YELLOW_1);
        VerticalGroup bonus = Layouts.verticalGroup(0,
                bonusLevelLabel,
                Layouts.container(grader).padTop(10).padBottom(-18),
                bonusTitleLabel
        );

        // The typing label is paused and hidden until the stamp, where restart() replays its
        // typing from the start.
        bonusTitleLabel.pause();
        bonusTitleLabel.setVisible(false);
        ActionBuilders.prepareStamp(bonusLevelLabel, 2f);
        grader.setAlpha(0f);

        bonusLevelLabel.addAction(Actions.sequence(
                ActionBuilders.stamp(() -> {
                    addAction(ActionBuilders.shake());

                    spawnSparks(this, bonus, 30);

                    grader.addAction(Actions.alpha(1f, .1f));

                    bonusTitleLabel.addAction(Actions.sequence(
                            Actions.run(() -> {
                                bonusTitleLabel.setVisible(true);
                                bonusTitleLabel.restart();
                            }),
                            Actions.delay(.5f, Actions.run(() -> bonus.addAction(Actions.sequence(
                                    Actions.fadeOut(1.5f, Interpolation.circleIn),
                                    Actions.removeActor()
                            ))))
                    ));
                })
        ));

        addActor(bonus);
        centerXInParent(bonus, this);
        bonus.setY(getHeight() - bonus.getHeight() - 5);
    }

    /**
     * Shows a "new record" banner with the points on a HighResolutionStage overlay.
     */
    void onNewRecord(int bestScore) {

        Table table = new Table();
        NonOpaqueResizable uiResizable = new NonOpaqueResizable();


        final ShadowLabel title = UIS.shadow(UIS.extraBold140(TranslationManager.getTranslationBundle().get("newRecordLabel"), HyperCasualStyle.YELLOW_TEXT_COLOR), HyperCasualStyle.YELLOW_DARKER_TEXT_COLOR);
        final ShadowLabel textLabel = UIS.shadow(UIS.extraBoldText100(TranslationManager.getTranslationBundle().format("ptsLabel", bestScore), Color.WHITE));

        final VerticalGroup labels = Layouts.verticalGroup(0,
                Layouts.container(title),
                Layouts.container(textLabel)
        );

        labels.setTransform(true);
        ActionBuilders.prepareStamp(labels, 2f);
        // The points line starts transparent and, after the stamp, rises 50 units while fading in
        // over 0.1s.
        textLabel.getColor().a = 0f;

        // On stamp: fires the "END" audio event, shakes this group and spawns confetti in the
        // overlay.
        labels.addAction(Actions.sequence(ActionBuilders.stamp(() -> {
            AudioControllers.getINSTANCE().get(TrialAudioController.class).onEvent("END");
            addAction(ActionBuilders.shake());

            UIS.spawnConfettis(uiResizable);


            // The title flashes white three times, returning to its yellow each time.
            title.addAction(Actions.sequence(
                    Actions.delay(.1f),
                    Actions.color(Color.WHITE, .05f, Interpolation.exp5Out),
                    Actions.color(HyperCasualStyle.YELLOW_TEXT_COLOR, .1f, Interpolation.exp5In),
                    Actions.delay(.05f),
                    Actions.color(Color.WHITE, .05f, Interpolation.exp5Out),
                    Actions.color(HyperCasualStyle.YELLOW_TEXT_COLOR, .1f, Interpolation.exp5In),
                    Actions.delay(.05f),
                    Actions.color(Color.WHITE, .05f, Interpolation.exp5Out),
                    Actions.color(HyperCasualStyle.YELLOW_TEXT_COLOR, .1f, Interpolation.exp5In)
            ));

            textLabel.moveBy(0, 50);
            textLabel.addAction(Actions.parallel(Actions.moveBy(0, -50, .1f, Interpolation.pow2Out), Actions.fadeIn(.1f)));


            // The table fades out after 1.5s and is then removed.
            table.addAction(Actions.delay(1.5f, Actions.sequence(
                    Actions.fadeOut(1f, Interpolation.circleIn),
                    Actions.removeActor()
            )));

        })));

        table.add(Layouts.container(labels).padTop(-600)).grow();
        table.setFillParent(true);
        uiResizable.addActor(table);
        ServiceProvider.get(HighResolutionStage.class).addResizable(uiResizable);
    }

    /**
     * Shows the stage-complete banner with "+nbMaxLives" and a gold icon. Once it has faded, it
     * runs beforeTransitionActions and then patternTransition.
     */
    void onBossPatternWon(Runnable patternTransition, int nbMaxLives, int stageNumber, Runnable beforeTransitionActions) {
        Table table = new Table();
        NonOpaqueResizable uiResizable = new NonOpaqueResizable();

        final ShadowLabel stageNumberLabel = UIS.shadow(UIS.extraBold140(TranslationManager.getTranslationBundle().format("stageNumber", stageNumber), HyperCasualStyle.LIGHT_BLUE_TEXT_COLOR), HyperCasualStyle.DARK_BLUE_TEXT_COLOR);
        final ShadowLabel title = UIS.shadow(UIS.extraBoldText250(TranslationManager.getTranslationBundle().get("completeCongratulation"), HyperCasualStyle.YELLOW_TEXT_COLOR), HyperCasualStyle.YELLOW_DARKER_TEXT_COLOR);
        final ShadowLabel bossSuit = UIS.shadow(UIS.extraBold140("+" + nbMaxLives, HyperCasualStyle.YELLOW_TEXT_COLOR), HyperCasualStyle.YELLOW_DARKER_TEXT_COLOR);

        final HorizontalGroup nbMax = Layouts.horizontalGroup(0,
                bossSuit,
                Layouts.container(Layouts.scaleSize(Layouts.actor(UIS.hdSkin(), "Hd/UI/Common/icon_gold"), 1)).padBottom(-20)
        );


        final VerticalGroup labels = Layouts.verticalGroup(0,
                stageNumberLabel,
                Layouts.container(title).padRight(10).padTop(-40),
                Layouts.container(nbMax).padTop(-50)
        );

        Layouts.centerXInParent(labels, this);
        // The reward row stays invisible until 0.2s after the stamp, then appears instantly.
        nbMax.getColor().a = 0f;

        labels.setTransform(true);
        ActionBuilders.prepareStamp(labels, 2f);

        // On stamp: fires the "END" audio event, shakes this group, spawns confetti, and flashes
        // the stage number and title white three times each.
        labels.addAction(Actions.sequence(ActionBuilders.stamp(() -> {
            AudioControllers.getINSTANCE().get(TrialAudioController.class).onEvent("END");
            addAction(ActionBuilders.shake());

            UIS.spawnConfettis(uiResizable);


            stageNumberLabel.addAction(Actions.sequence(
                    Actions.delay(.1f),
                    Actions.color(Color.WHITE, .05f, Interpolation.exp5Out),
                    Actions.color(HyperCasualStyle.LIGHT_BLUE_TEXT_COLOR, .1f, Interpolation.exp5In),
                    Actions.delay(.05f),
                    Actions.color(Color.WHITE, .05f, Interpolation.exp5Out),
                    Actions.color(HyperCasualStyle.LIGHT_BLUE_TEXT_COLOR, .1f, Interpolation.exp5In),
                    Actions.delay(.05f),
                    Actions.color(Color.WHITE, .05f, Interpolation.exp5Out),
                    Actions.color(HyperCasualStyle.LIGHT_BLUE_TEXT_COLOR, .1f, Interpolation.exp5In)
            ));
            title.addAction(Actions.sequence(
                    Actions.delay(.1f),
                    Actions.color(Color.WHITE, .05f, Interpolation.exp5Out),
                    Actions.color(HyperCasualStyle.YELLOW_TEXT_COLOR, .1f, Interpolation.exp5In),
                    Actions.delay(.05f),
                    Actions.color(Color.WHITE, .05f, Interpolation.exp5Out),
                    Actions.color(HyperCasualStyle.YELLOW_TEXT_COLOR, .1f, Interpolation.exp5In),
                    Actions.delay(.05f),
                    Actions.color(Color.WHITE, .05f, Interpolation.exp5Out),
                    Actions.color(HyperCasualStyle.YELLOW_TEXT_COLOR, .1f, Interpolation.exp5In)
            ));
            nbMax.addAction(Actions.sequence(
                    Actions.delay(.2f),
                    Actions.fadeIn(0f)
            ));

            // Both blink-and-jump actions start together 0.2s after the stamp, one in gold and one
            // in white.
            bossSuit.addAction(Actions.sequence(
                    Actions.delay(.2f),
                    ActionBuilders.blinkAndJump(Color.GOLD)
            ));
            bossSuit.addAction(Actions.sequence(
                    Actions.delay(.2f),
                    ActionBuilders.blinkAndJump(Color.WHITE)
            ));

            // The order matters: the overlay fades over 1s after a 1s delay, and only then do
            // beforeTransitionActions and patternTransition run, in that order, before the overlay
            // removes itself.
            uiResizable.addAction(Actions.delay(1f, Actions.sequence(
                    Actions.fadeOut(1f, Interpolation.circleIn),
                    Actions.run(beforeTransitionActions),
                    Actions.run(patternTransition),
                    Actions.removeActor()
            )));
        })));

        table.add(Layouts.container(labels).padTop(-300)).grow();
        table.setFillParent(true);
        uiResizable.addActor(table);
        ServiceProvider.get(HighResolutionStage.class).addResizable(uiResizable);
    }

    /**
     * The revive screen hides the progression HUD, and onReviveCompleted shows it again.
     */
    void onReviveDisplayed() {
        scoreCompletionHUD.setVisible(false);
    }

    void onReviveCompleted() {
        scoreCompletionHUD.setVisible(true);
    }

    /**
     * The remaining methods pass enemy, skill-point and level data straight to the progression
     * HUD.
     */
    public void onEnemyKilled(Quest.EnemyMessage enemyMessage) {
        scoreCompletionHUD.onEnemyKilled(enemyMessage);
    }

    public void setNbEnemies(int nbEnemies) {
        scoreCompletionHUD.setNbEnemies(nbEnemies);
    }

    public void onSkillPointsScoreUpdated(int newScore) {
        scoreCompletionHUD.onSkillPointsScoreUpdated(newScore);
    }

    public void setLevelNumber(int levelNumber) {
        scoreCompletionHUD.setLevelNumber(levelNumber);
    }
}
