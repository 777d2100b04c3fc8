/*
 * Draws the player as a scene2d group holding a skin composite, an undrawn color carrier actor and
 * a stack of power-up gauges. changeAnimation picks the composite's animation for a player state
 * and spawns the matching effects (dash dust, hit sparks, attack FX), handing every new effect
 * actor to fxConsumer. The start* methods reset the actor and queue timed scene2d action trees for
 * landing, reviving, dying and the sword transition, with CompletionBarrierAction steps placed at
 * the moments other code waits on. Each frame, act advances the animation clock and keeps the
 * foot-dust particle on the Tracked position, and draw pushes the carrier's color onto the skin.
 */
package com.galrovel.hairdash.game.main.entities.player;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.game_modes.PowerUpControllerResizable;
import com.galrovel.hairdash.game.main.entities.player.PlayerAnimationsRegionsBuilder.AnimationType;
import com.galrovel.hairdash.game.main.entities.player.customization.AttackFXSpawner;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.FrameReachedObserver;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinComposite;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.scene2d.AnimationActor;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomDurationAnimationActor;
import com.galrovel.hairdash.utilities.scene2d.Gauge;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.effect_factories.Dusts;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleActor;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleManager;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.galrovel.hairdash.game.main.entities.player.PlayerAnimationsRegionsBuilder.AnimationType.ATTACK_1;
import static com.galrovel.hairdash.game.main.entities.player.PlayerAnimationsRegionsBuilder.AnimationType.ATTACK_2;
import static com.galrovel.hairdash.game.main.entities.player.PlayerAnimationsRegionsBuilder.AnimationType.ATTACK_3;
import static com.galrovel.hairdash.game.main.entities.player.PlayerAnimationsRegionsBuilder.AnimationType.HAIR_ATTACK;
import static com.galrovel.hairdash.utilities.Utility.nullRunnable;
import static com.galrovel.hairdash.utilities.scene2d.ColorUtils.lighter;
import static com.galrovel.hairdash.utilities.scene2d.CustomActions.moveToYAction;
import static com.galrovel.hairdash.utilities.scene2d.CustomActions.noAlphaColor;

public class PlayerViewActor extends Group {
    public static final int TOMBSTONE_OFFSET_Y = -5;

    /**
     * Resting Y of this actor; resetY applies it and the revive sequence snaps to a height
     * measured from it.
     */
    public static final float SPRITES_OFFSET = -3f;
    public static final int LYING_ON_GROUND_Y = -4;
    /**
     * A Tracked that always reports the origin and faces left.
     */
    public static final PlayerViewActor.Tracked NULL_TRACKED = new PlayerViewActor.Tracked() {
        @Override
        public float getX() {
            return 0;
        }

        @Override
        public float getY() {
            return 0;
        }

        @Override
        public Direction getDir() {
            return Direction.LEFT;
        }
    };
    private static final Color SOUL_COLOR = new Color(1.0F, 1.0F, 1.0F, 0.15F);
    /**
     * Never tinted here, but draw copies its color onto the skin composite every frame, so its
     * color is the skin's color; the flicker sequences in the dying methods are added to this
     * group instead.
     */
    private final Actor takingHitFeedbackColor = new Actor();
    private final Skin skin;
    @SuppressWarnings("FieldCanBeLocal")
    private final VerticalGroup timersGroup;
    /**
     * Per-frame multiplier applied to the delta of hit and attack FX, read again on every act
     * call.
     */
    final Supplier<Float> fxScaleSpeed;
    /**
     * Builds a fresh long-trail foot dust animation; two are made for each dash.
     */
    private final Supplier<AnimationActor> dustSupplier;
    /**
     * Actor owned elsewhere; only its visibility, origin and scale are changed here.
     */
    private final Actor shadow;
    /**
     * Receives every effect actor created here, including the foot-dust particle once at
     * construction.
     */
    private final Consumer<Actor> fxConsumer;
    /**
     * Index 0 is the base spawner from the constructor or replaceAttackFXSpawner;
     * toggleAttackFXSpawner appends or removes extra ones after it.
     */
    private final Array<AttackFXSpawner> fxSpawner;
    /**
     * A single particle created once, moved to the Tracked position in act and stopped by any
     * animation change other than DASHING.
     */
    private final ParticleActor dust;
    private boolean inGameSkinOffsetApplied;
    /**
     * Seconds since the last changeAnimation: set to 0 there, grown in act, read by
     * isLastAttackAnimation.
     */
    private float elapsedTime;
    private SkinComposite skinComposite;
    Tracked tracked;
    private boolean scoreBannerActive;
    private boolean drawSoulWhenDying;
    private int accoladeLevel;

    /**
     * With a null tracked a default is built that follows this actor, 3 units above its Y and
     * always facing left. The spawner is cast to AttackFXSpawner, so another element type throws
     * ClassCastException, while null passes and is skipped when attacks spawn FX. Children are
     * added in draw order: color carrier, skin, then gauges on top. The setup ends with an IDLE
     * animation, the origin and size, Y at SPRITES_OFFSET, and the foot-dust particle handed to
     * fxConsumer.
     */
    PlayerViewActor(Skin skin, Tracked tracked, Actor shadow, Consumer<Actor> fxConsumer,
                    SkinComposite skinComposite, BaseCustomizationElement fxSpawner, Supplier<Float> fxScaleSpeed) {
        this.skin = skin;
        this.fxScaleSpeed = fxScaleSpeed;
        if (tracked == null) {
            this.tracked = new Tracked() {

                @Override
                public float getX() {
                    return PlayerViewActor.this.getX();
                }

                @Override
                public float getY() {
                    return PlayerViewActor.this.getY() + 3;
                }

                @Override
                public Direction getDir() {
                    return Direction.LEFT;
                }
            };
        } else {
            this.tracked = tracked;
        }
        this.shadow = shadow;
        this.fxConsumer = fxConsumer;
        this.skinComposite = skinComposite;
        this.fxSpawner = new Array<>();

        this.fxSpawner.add((AttackFXSpawner) fxSpawner);
        timersGroup = new VerticalGroup().reverse(true);
        addActor(this.takingHitFeedbackColor);
        addActor(this.skinComposite);
        addActor(timersGroup);

        dust = ParticleManager.getInstance().createParticle("data/Particles/dust_small_foot.p");

        // IDLE takes the default branch, so the new particle gets stopWithCompletion right away.
        changeAnimation(Player.State.IDLE);
        // The Y origin is half of the 51 height; the X origin of 32 is not half of the 40 width,
        // so rotation and scale pivot right of center.
        setOrigin(32.0f, 25.5f);
        setSize(40.0f, 51.0f);
        resetY();
        fxConsumer.accept(dust);
        dustSupplier = () -> Dusts.createDustFootLongTraing(skin);

    }

    /**
     * Shares skin, tracked, shadow, fxConsumer, the base spawner and fxScaleSpeed; only the
     * composite is copied. Spawners added later are not carried over, and a default Tracked built
     * for the source still follows the source actor's position.
     */
    public static PlayerViewActor copy(PlayerViewActor actor) {
        return new PlayerViewActor(actor.skin, actor.tracked, actor.shadow,
                actor.fxConsumer, SkinComposite.copy(actor.skinComposite), actor.fxSpawner.get(0),
                actor.fxScaleSpeed);
    }

    public SkinComposite getSkinCompositeCopy() {
        return SkinComposite.copy(skinComposite);
    }

    public SkinComposite getSkinCompositeCopy(Direction direction) {
        return SkinComposite.copy(skinComposite, direction);
    }

    /**
     * Returns the base spawner instance at index 0 itself, not a new one.
     */
    public BaseCustomizationElement getFxSpawnerCopy() {
        return fxSpawner.get(0);
    }

    private void resetY() {
        setY(SPRITES_OFFSET);
    }

    /**
     * The old composite is removed from this group, and the new one gets the current tracked and
     * is added last, so it now draws after the gauges.
     */
    public void replaceComposite(SkinComposite skinComposite) {
        this.skinComposite.remove();
        this.skinComposite = skinComposite;
        this.skinComposite.setTracked(tracked);
        addActor(this.skinComposite);
    }

    public void replaceAttackFXSpawner(BaseCustomizationElement fxAttackSpawner) {
        fxSpawner.set(0, (AttackFXSpawner) fxAttackSpawner);
    }

    /**
     * A 60×8 gauge starts full, then a forever action polls the provider each frame and shows
     * current/total, e.g. 2.5 of 10 shows 0.25. When the current time reaches 0 or less the gauge
     * removes itself, and once out of the group it is no longer acted on, so the polling stops.
     */
    void addTimer(PowerUpControllerResizable.TimerDataProvider provider) {
        Gauge gauge = new Gauge(60, 8, skin);
        gauge.update(1f);
        timersGroup.addActor(gauge);
        gauge.addAction(forever(run(() -> {
            float currentTime = provider.getCurrentTime();
            if (currentTime <= 0) {
                gauge.remove();
                return;
            }
            gauge.update(currentTime / provider.getTotalTime());
        })));
    }

    void toggleAttackFXSpawner(BaseCustomizationElement fxAttackSpawner, boolean add) {
        if (add) {
            addAttackFXSpawner(fxAttackSpawner);
        } else {
            removeAttackFXSpawner(fxAttackSpawner);
        }
    }

    private void addAttackFXSpawner(BaseCustomizationElement fxAttackSpawner) {
        fxSpawner.add((AttackFXSpawner) fxAttackSpawner);
    }

    private void removeAttackFXSpawner(BaseCustomizationElement fxAttackSpawner) {
        // Removal is by identity, so only that exact spawner instance is taken out.
        fxSpawner.removeValue((AttackFXSpawner) fxAttackSpawner, true);
    }

    /**
     * Keeps the animation clock running across the switch, so isLastAttackAnimation timing is not
     * reset.
     */
    void changeAnimationOnTheFly(Player.State state) {
        float elapsedTime = this.elapsedTime;
        changeAnimation(state);
        this.elapsedTime = elapsedTime;
    }

    /**
     * Stores the accolade level and banner flag, then delegates; the soundFrame and callbacks are
     * passed through as given.
     */
    public void changeAnimation(Player.State state, int soundFrame, Runnable onSoundFrame, Runnable onAnimationEnd, int accoladeLevel, boolean scoreBannerActive) {
        this.accoladeLevel = accoladeLevel;
        this.scoreBannerActive = scoreBannerActive;
        changeAnimation(state, soundFrame, onSoundFrame, onAnimationEnd);
    }

    public void changeAnimation(Player.State state) {
        changeAnimation(state, -1, nullRunnable(), nullRunnable());
    }

    public void changeAnimation(Player.State state, Runnable onAnimationEnd) {
        changeAnimation(state, -1, nullRunnable(), onAnimationEnd);
    }

    /**
     * Resets the animation clock, then handles dust: DASHING adds two trailing dust animations,
     * any other state stops the foot particle. ATTACKING picks a random attack with sound-frame
     * and hit-FX hooks; every other state plays the state's related animation on the composite.
     */
    public void changeAnimation(Player.State state, int soundFrame, Runnable onSoundFrame, Runnable onAnimationEnd) {
        elapsedTime = 0;
        switch (state) {
            case DASHING: {
                AnimationActor dust2 = dustSupplier.get();
                AnimationActor dust1 = dustSupplier.get();

                Color groundColor = ColorConstants.GROUND;
                // Copied into a new Color first so the shared ground constant is not changed by
                // lighter.
                Color lighterColor = lighter(new Color().set(groundColor), 0.4f);
                dust2.setColor(lighterColor);
                dust1.setColor(lighterColor);
                // dust1 is slightly transparent from the start; both then fade fully over 2
                // seconds.
                dust1.getColor().a = 0.8f;

                // The X scale takes the opposite direction's v component, so the dust is mirrored
                // to trail behind the player.
                dust2.setScale(this.tracked.getDir().opposite().v, 1.0f);
                dust1.setScale(this.tracked.getDir().opposite().v, 1.0f);
                Layouts.copyPosition(dust2, tracked);
                Layouts.copyPosition(dust1, tracked);
                // When facing right both sprites shift left by dust2's width; dust1 sits 5 units
                // above dust2 (6 against 1).
                dust2.moveBy(tracked.getDir() == Direction.LEFT ? 0 : -dust2.getWidth(), 1.0f);
                dust1.moveBy(tracked.getDir() == Direction.LEFT ? 0 : -dust2.getWidth(), 6.0f);
                // Each dust tints toward the ground color over 0.4 s while fading out over 2 s.
                dust2.addAction(Actions.parallel(noAlphaColor(groundColor, 0.4F),
                        Actions.fadeOut(2.0f)));
                dust1.addAction(Actions.parallel(noAlphaColor(groundColor, 0.4F),
                        Actions.fadeOut(2.0f)));
                dust2.startAnimation();
                dust1.startAnimation();
                fxConsumer.accept(dust2);
                fxConsumer.accept(dust1);
                break;
            }
            default:
                dust.stopWithCompletion();
        }

        if (state == Player.State.ATTACKING) {
            // One of three attacks is picked uniformly.
            AnimationType[] attackTypes = {ATTACK_1, ATTACK_2, ATTACK_3};
            AnimationType type = attackTypes[MathUtils.random(0, attackTypes.length - 1)];

            // random(lo, 4) == 0 replaces it with HAIR_ATTACK: for FURY lo is 1, so never; for
            // other characters it is a 1 in 5 chance.
            if (MathUtils.random((skinComposite.getCharacter() == CharacterCustomizationData.PlayerCharacter.FURY) ? 1 : 0, 4) == 0)
                type = HAIR_ATTACK;


            // When soundFrame is reached, onSoundFrame runs first and then a hit spark of the
            // character's FX type is placed 81 to 85 units ahead of the tracked point (negative X
            // when facing left) and 20 to 40 units above it. The spark gets 0.7–0.9 alpha and a
            // random rotation about its center, and its act delta is multiplied by fxScaleSpeed.
            skinComposite.changeAnimation(type, new FrameReachedObserver(soundFrame, () -> {
                onSoundFrame.run();

                HitFXActor.FXType fxType = skinComposite.getCharacter().getFxType();
                HitFXActor hitFx = new HitFXActor(fxType,
                        tracked.getX() + ((tracked.getDir() == Direction.LEFT) ? -1 : 1) * (MathUtils.random(68, 72) + 13),
                        tracked.getY() + MathUtils.random(20, 40),
                        tracked.getDir(),
                        skin) {
                    @Override
                    public void act(float delta) {
                        super.act(delta * fxScaleSpeed.get());
                    }
                };
                hitFx.getColor().a = MathUtils.random(0.7f, 0.9f);
                hitFx.setOrigin(Align.center);
                hitFx.setRotation(MathUtils.random(0, 360));
                fxConsumer.accept(hitFx);
            }), onAnimationEnd);
            // Every non-null spawner may emit FX for the chosen attack type, each placed at the
            // tracked point plus the spawner's offset, using this actor's scale and the opposite
            // direction.
            for (AttackFXSpawner attackFXSpawner : fxSpawner) {
                if (attackFXSpawner == null) {
                    continue;
                }
                attackFXSpawner
                        .spawnFX(type, (fx, offset) -> {
                            float scaleX = getScaleX();
                            float scaleY = getScaleY();
                            CustomDurationAnimationActor fxActor = FXFactory.createAttackFX(tracked.getX() + offset.x, tracked.getY() + offset.y, scaleX, scaleY, tracked.getDir().opposite(), fx, fxScaleSpeed);
                            fxConsumer.accept(fxActor);
                        });
            }
        } else {
            skinComposite.changeAnimation(state.getRelatedAnimation(), onAnimationEnd);
        }
    }

    /**
     * Resets color, position, Y offset and X scale, then runs a timeline. In a sequence each step,
     * barriers included, must complete before the next starts. midJump, wait 0.5 s, rise 200 in
     * 0.3 s, hang 0.4 s, fall 200 in 0.45 s with LANDING at 0.38 s and reviveStart at 0.45 s.
     * After 0.5 s, revivingDone plus a snap to (0, 40 + SPRITES_OFFSET) and REVIVING, then a
     * 40-unit drop in 0.09 s with landed at 0.072 s and LANDING at 0.076 s, then landedAgain, 0.4
     * s, jumpCompleted.
     */
    void startReviving(CompletionBarrierAction reviveStart, CompletionBarrierAction landed,
                       CompletionBarrierAction landedAgain, CompletionBarrierAction midJump,
                       CompletionBarrierAction jumpCompleted, CompletionBarrierAction revivingDone) {
        // Only jumpCompleted is checked; the other barriers go into the action tree unchecked.
        Utility.requireNonNull(jumpCompleted);
        clearActions();
        drawSoulWhenDying = false;
        setColor(Color.WHITE);
        setPosition(0, 0);
        resetY();
        setScaleX(1);
        int yPos = 200;
        addAction(sequence(
                midJump,
                delay(0.5f), // start landing
                Actions.moveBy(0, yPos, 0.3f, Interpolation.exp10In),

                delay(0.4f),

                parallel(
                        Actions.moveBy(0, -yPos, 0.45f, Interpolation.exp10In),
                        delay(0.38f, run(() -> {
                            changeAnimation(Player.State.LANDING);
                        })),
                        delay(0.45f, reviveStart)
                ),
                delay(0.5f),
                parallel(
                        revivingDone,
                        moveTo(0, yPos * 0.2f + SPRITES_OFFSET, 0),
                        run(() -> {
                            changeAnimation(Player.State.REVIVING);
                        })
                ),
                parallel(
                        Actions.moveBy(0, -yPos * 0.2f, 0.089999996f, Interpolation.exp10In),
                        delay(0.076f, run(() -> {
                            changeAnimation(Player.State.LANDING);
                        })),
                        delay(0.072f, landed)
                ),
                landedAgain,
                delay(0.4f),
                jumpCompleted
        ));
    }

    /**
     * The shadow grows from 0 to full size over 0.16 s, the same moment LANDING starts during the
     * 300-unit, 0.2 s fall. This fall undoes the lift from inTheAirWaitingGameLaunch; stageLanded
     * follows, then 0.7 s later landingCompleted.
     */
    public void startLandingOnStage(CompletionBarrierAction stageLanded, CompletionBarrierAction landingCompleted) {
        clearActions();
        shadow.setVisible(true);
        shadow.setOrigin(Align.center);
        shadow.setScale(0f);
        shadow.addAction(scaleTo(1, 1, 0.16000001f));

        int yPos = -300;
        addAction(sequence(
                parallel(
                        Actions.moveBy(0, yPos, 0.2f, Interpolation.exp5In),
                        delay(0.16000001f, run(() -> {
                            changeAnimation(Player.State.LANDING);
                        }))
                ),
                stageLanded,
                delay(0.7f),
                landingCompleted
        ));
    }

    /**
     * Relative moves: calling this twice lifts 600, and onTheGround undoes exactly one call.
     */
    public void inTheAirWaitingGameLaunch() {
        moveBy(0, 300);
        shadow.setVisible(false);
    }

    public void onTheGround() {
        moveBy(0, -300);
        shadow.setVisible(true);
    }

    /**
     * Runs three branches in parallel: a 0.5 s red/white flicker on this group, triggerHitEntities
     * after 0.01 s, and the main timeline. The main timeline calls cacheHit.hit() directly, starts
     * DYING, then knocks back 1.1×deathX and 20 up over 0.25 s. After that, LYING_ON_GROUND starts
     * at 0.05 s while dieAction slides another 0.6×deathX, with showDeathDone at 0.35 s alongside.
     * 0.05 s later the end screen appears with DEAD at Y −5, and 0.15 s after that the completion
     * barrier. Facing LEFT gives deathX −10, so a −11 knockback and −6 slide.
     */
    void startDyingComplete(Direction playerDirection, CompletionBarrierAction triggerHitEntities,
                            CompletionBarrierAction showDeathDone,
                            CompletionBarrierAction cacheHit,
                            CompletionBarrierAction showEndReviveScreen, CompletionBarrierAction playerDeathAndHideComplete) {
        Utility.requireNonNull(playerDeathAndHideComplete);
        clearActions();
        int mov = playerDirection.equals(Direction.LEFT) ? -1 : 1;
        float deathXInc = computeDeathXAmount(mov);
        addAction(
                parallel(
                        this.createColoredSequence(),
                        delay(0.01f, triggerHitEntities),
                        sequence(
                                run(() -> {
                                    cacheHit.hit();
                                    changeAnimation(Player.State.DYING);
                                    drawSoulWhenDying = true;
                                }),

                                parallel(

                                        sequence(
                                                Actions.moveBy(deathXInc * 1.1f, 20, 0.25f, Interpolation.circleOut),
                                                parallel(
                                                        delay(0.05f, run(() -> {
                                                            drawSoulWhenDying = false;
                                                            changeAnimation(Player.State.LYING_ON_GROUND);
                                                            setRotation(0);
                                                        })),
                                                        dieAction(deathXInc * 0.6f)
                                                )
                                        ),

                                        delay(0.35f, showDeathDone)
                                ),
                                delay(0.05f, parallel(
                                        showEndReviveScreen,
                                        run(() -> {
                                            setY(-5);
                                            changeAnimation(Player.State.DEAD);
                                        })

                                )),
                                delay(0.15f, playerDeathAndHideComplete)
                        )
                )
        );
    }

    /**
     * 10 units per step, signed by facing: −1 gives −10, 1 gives 10.
     */
    private float computeDeathXAmount(float mov) {
        return mov * 10;
    }

    /**
     * Horizontal slide linear over 0.3 s, combined with moveToYAction(−7, 0.3, bounceOut).
     */
    private Action dieAction(float deathXInc) {
        return Actions.parallel(Actions.moveBy(deathXInc, 0, 0.3f, Interpolation.linear),
                moveToYAction(-7, 0.3f, Interpolation.bounceOut));
    }

    /**
     * A forever loop nudges the actor down, left, up and right by 4 units, 0.4 s each, for a 1.6 s
     * cycle with no net drift; it never ends, so this parallel never completes. Alongside it run a
     * 0.225 s fast flicker, cachePlayerHit after 0.01 s, DYING with a 0.1 s knockback, and
     * playerDeathAndHideComplete with zero delay.
     */
    void startDyingWaitingForRevive(Direction playerDirection, CompletionBarrierAction cachePlayerHit,
                                    CompletionBarrierAction playerDeathAndHideComplete) {
        Utility.requireNonNull(playerDeathAndHideComplete);
        clearActions();
        int mov = playerDirection.equals(Direction.LEFT) ? -1 : 1;
        float deathXInc = computeDeathXAmount(mov);
        int nudgeValue = -4;
        MoveByAction toBottom = Actions.moveBy(0, nudgeValue, 0.4f);
        MoveByAction toLeft = Actions.moveBy(nudgeValue, 0, 0.4f);
        addAction(
                sequence(
                        parallel(
                                forever(sequence(
                                        toBottom,
                                        toLeft,
                                        Actions.moveBy(0, -nudgeValue, 0.4f),
                                        Actions.moveBy(-nudgeValue, 0, 0.4f)
                                )),
                                createColoredSequenceFast(),
                                delay(0.01f, cachePlayerHit),
                                sequence(
                                        run(() -> {
                                            changeAnimation(Player.State.DYING);
                                            drawSoulWhenDying = true;
                                        }),
                                        Actions.moveBy(deathXInc * 1.1f, 20, 0.1f, Interpolation.circleOut),
                                        run(() -> {
                                            drawSoulWhenDying = false;
                                        })
                                ),

                                delay(0, playerDeathAndHideComplete)
                        )
                )
        );
    }

    /**
     * Like the final part of startDyingComplete but without the knockback or flicker.
     * triggerHitEntities is hit at once, LYING_ON_GROUND starts after 0.05 s while dieAction
     * slides 0.6×deathX, and showDeathDone comes at 0.1 s. 0.05 s after the slide ends the end
     * screen shows, the X scale is set to the direction sign (−1 mirrors for LEFT) and DEAD starts
     * at Y −5; 0.15 s later comes completion.
     */
    void startDyingAfterReviveTimeOut(Direction playerDirection,
                                      CompletionBarrierAction triggerHitEntities,
                                      CompletionBarrierAction showDeathDone,
                                      CompletionBarrierAction showEndReviveScreen, CompletionBarrierAction playerDeathAndHideComplete) {
        Utility.requireNonNull(playerDeathAndHideComplete);
        clearActions();
        int mov = playerDirection.equals(Direction.LEFT) ? -1 : 1;
        float deathXInc = computeDeathXAmount(mov);
        float holdY = getY();
        addAction(
                sequence(
                        parallel(
                                sequence(
                                        run(triggerHitEntities::hit),

                                        parallel(delay(0.05f, run(() -> {
                                            drawSoulWhenDying = false;
                                            changeAnimation(Player.State.LYING_ON_GROUND);
                                            setRotation(0);
                                        })), dieAction(deathXInc * 0.6f))
                                ),

                                delay(0.1f, showDeathDone)

                        ),
                        delay(0.05f, parallel(
                                showEndReviveScreen,
                                run(() -> {
                                    setScaleX(mov);
                                    setY(-5);
                                    changeAnimation(Player.State.DEAD);
                                })
                        )),
                        delay(0.15f, playerDeathAndHideComplete)
                )
        );
    }

    //region player effects
    void takeHitFeedback() {}
    //endregion

    public void changeWeaponState(PlayerAnimationsPool.WeaponState state) {}

    /**
     * Waits delay seconds, then beginTransitioning, then transitionMidBarrier.lock(). After that,
     * changeWeaponStateBarrier runs at 0.3 s and transitionCompleted at 0.4 s. After a further
     * 0.15 s comes waitingForExtraActions. Those last two barriers are not null-checked.
     */
    void gettingSwordTransition(float delay, CompletionBarrierAction beginTransitioning,
                                CompletionBarrierAction transitionMidBarrier,
                                CompletionBarrierAction changeWeaponStateBarrier,
                                CompletionBarrierAction transitionCompleted,
                                CompletionBarrierAction waitingForExtraActions) {

        Utility.requireNonNull(beginTransitioning);
        Utility.requireNonNull(transitionMidBarrier);
        Utility.requireNonNull(transitionCompleted);
        clearActions();
        addAction(
                sequence(
                        delay(delay),
                        beginTransitioning,
                        transitionMidBarrier.lock(),
                        parallel(
                                delay(0.25f + 0.05f, changeWeaponStateBarrier),
                                delay(0.3f + 0.1f, transitionCompleted)
                        ),
                        delay(0.15f),
                        waitingForExtraActions
                )
        );
    }

    /**
     * Only this actor's tracked is replaced; unlike replaceComposite, the current composite is not
     * given the new one.
     */
    public void setTracked(Tracked tracked) {
        this.tracked = tracked;
    }

    /**
     * Runs before the children draw every frame, so any color set directly on the composite is
     * overwritten by the carrier's color.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        skinComposite.setColor(takingHitFeedbackColor.getColor());
        super.draw(batch, parentAlpha);
    }

    /**
     * Red at once, then nine 0.05 s steps alternating white and red, then a 0.025 s red and a
     * 0.025 s white: 0.5 s in all, ending white.
     */
    private SequenceAction createColoredSequence() {
        float fadeDuration = 0.05f;
        return sequence(
                Actions.color(Color.RED),
                Actions.color(Color.WHITE, fadeDuration),

                Actions.color(Color.RED, fadeDuration),
                Actions.color(Color.WHITE, fadeDuration),

                Actions.color(Color.RED, fadeDuration),
                Actions.color(Color.WHITE, fadeDuration),

                Actions.color(Color.RED, fadeDuration),
                Actions.color(Color.WHITE, fadeDuration),

                Actions.color(Color.RED, fadeDuration),
                Actions.color(Color.WHITE, fadeDuration),

                Actions.color(Color.RED, fadeDuration / 2),
                Actions.color(Color.WHITE, fadeDuration / 2)
        );
    }

    /**
     * Red at once, five 0.025 s alternating steps, then 0.05 s red and 0.05 s white: 0.225 s in
     * all, ending white.
     */
    private SequenceAction createColoredSequenceFast() {
        float fadeDuration = 0.025f;
        return sequence(
                Actions.color(Color.RED),
                Actions.color(Color.WHITE, fadeDuration),

                Actions.color(Color.RED, fadeDuration),
                Actions.color(Color.WHITE, fadeDuration),

                Actions.color(Color.RED, fadeDuration),
                Actions.color(Color.WHITE, fadeDuration),

                Actions.color(Color.RED, fadeDuration * 2),
                Actions.color(Color.WHITE, fadeDuration * 2)
        );
    }

    //region state-dependent
    boolean isLastAttackAnimation() {
        // True once more than 0.14 s have passed since the last changeAnimation, or since the one
        // before changeAnimationOnTheFly.
        return elapsedTime > 0.14f;
    }
    //endregion

    //region overrides
    @Override
    public void act(float delta) {
        super.act(delta);
        elapsedTime += delta;
        Layouts.copyPosition(dust, tracked);
    }

    @Override
    public String toString() {
        return "PlayerViewActor(dust=" + dust + ", dustSupplier=" + dustSupplier + ", skin=" + skin + ", fxScaleSpeed=" + fxScaleSpeed + ", timersGroup=" + timersGroup + ", inGameSkinOffsetApplied=" + inGameSkinOffsetApplied + ", tracked=" + tracked + ", shadow=" + shadow + ", takingHitFeedbackColor=" + takingHitFeedbackColor + ", fxConsumer=" + fxConsumer + ", skinComposite=" + skinComposite + ", fxSpawner=" + fxSpawner + ", elapsedTime=" + elapsedTime + ", drawSoulWhenDying=" + drawSoulWhenDying + ", accoladeLevel=" + accoladeLevel + ", scoreBannerActive=" + scoreBannerActive + ")";
    }

    /**
     * Position and facing source used to place the foot dust, dash dust, hit sparks and attack FX.
     */
    public interface Tracked {
        float getX();

        float getY();

        Direction getDir();
    }
    //endregion
}
