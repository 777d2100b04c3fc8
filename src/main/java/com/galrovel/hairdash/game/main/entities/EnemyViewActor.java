/*
 * Draws an enemy from a pair of frame-aligned animations: main frames, then a blank set redrawn on
 * top and tinted by either the attack-flash or the hit overlay color. The plain child actors
 * attackActor and blankHitActor only carry a color and visibility that scene2d actions animate,
 * and drawEnemy reads them each frame to choose the overlay. Changing animation resets the shared
 * clock. For DYING, STAGGERED, ATTACKING and DASHING it also starts effects: a death tumble with a
 * thrown weapon, a red hit fade, timed flashes, or a saved stage position. notifySideChanged and
 * updateSwitchingSide use that saved position to glide the enemy back to its origin.
 */
package com.galrovel.hairdash.game.main.entities;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.game.main.entities.enemies.view.EnemyViewController;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.graphics.AnimationCouple;
import com.galrovel.hairdash.utilities.scene2d.CustomActions;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * Used to manage the visuals of the enemy
 */
public class EnemyViewActor extends BaseGroup {

  static final float HIT_COLOR_DURATION = 0.125f;
  /**
   * Starting tint of the hit overlay for STAGGERED and dying. The overlay then shifts toward
   * HIT_COLOR_END while fading out.
   */
  static final Color HIT_COLOR = new Color(1, 0.8f, 0.8f, 0.8f);
  private static final Color HIT_COLOR_END = new Color(1, 0, 0, 1);
  private CustomDurationAnimation currentAnimation;
  private CustomDurationAnimation currentBlankAnimation;
  /**
   * Seconds since the current animation was set. Both the main and the blank animation are sampled
   * with this value, so their frames stay in step.
   */
  private float frameElapsedTime;

  /**
   * Stage position captured when DASHING starts. notifySideChanged subtracts from it in place, so
   * it is only meaningful until the next DASHING.
   */
  private final Vector2 oldParentPosition = new Vector2();

  /**
   * A bare Actor draws nothing. Its color and visibility, animated by actions, tell drawEnemy how
   * to tint the hit overlay.
   */
  private final Actor blankHitActor;
  /**
   * Plays the same role for the attack flash. When it is visible it takes priority over the hit
   * overlay.
   */
  private final Actor attackActor;
  /**
   * Only hosts the delayed flash actions, so clearing its actions cancels any pending flashes.
   */
  private final Actor attackAnimationActor;
  final EnemyAnimation animations;
  private final Actor bonus;
  private final Consumer<Actor> deadWeaponConsumer;
  private final Vector2 switchingVector = new Vector2();
  protected final EnemyViewController viewController;

  /**
   * @param x            of the actor
   * @param y            of the actor
   * @param width        of the actor
   * @param height       of the actor
   * @param animations   enemy animation
   * @param consumer     receives the group holding the weapon dropped on death
   * @param viewController for various checks
   */
  public EnemyViewActor(float x, float y,
                        float width, float height,
                        EnemyAnimation animations,
                        EnemyViewController viewController,
                        Consumer<Actor> consumer) {
    super(x, y, width, height, Touchable.disabled, false);
    this.viewController = viewController;
    this.animations = animations;
    deadWeaponConsumer = consumer;
    blankHitActor = new Actor();
    attackActor = new Actor();
    attackAnimationActor = new Actor();

    blankHitActor.setColor(Color.RED);
    attackActor.setColor(Color.WHITE);
    blankHitActor.setVisible(false);
    attackActor.setVisible(false);
    // Starts on IDLE so drawEnemy has animations before any state change.
    setCurrentAnimationAndBlankAnimation(animations.get("IDLE"));
    addActor(attackAnimationActor);
    addActor(blankHitActor);
    addActor(attackActor);

    bonus = new Actor();
    bonus.setVisible(false);
    addActor(bonus);
  }


  static EnemyViewActor createEnemyViewActor(
      EnemyAnimation animation,
      EnemyViewController viewController,
      Consumer<Actor> weaponConsumer
  ) {
    // Size comes from the first IDLE frame's originalWidth and originalHeight, the untrimmed atlas
    // size. The cast requires the frames to be atlas regions.
    TextureAtlas.AtlasRegion r = (TextureAtlas.AtlasRegion) animation.get("IDLE").getAnimation1().getKeyFrame(0);
    return new EnemyViewActor(0, 0, r.originalWidth, r.originalHeight,
        animation, viewController, weaponConsumer);
  }

  /**
   * Shows the bonus once the enemy is on the ground.
   */
  void onGround() {
    bonus.setVisible(true);
  }

  public void startLanding() {
    frameElapsedTime = 0.0f;
    if(!changeAnimation("LANDING")) {
      setCurrentAnimationAndBlankAnimation(animations.get("LANDING"));
    }
  }

  /**
   * Changes the current animation of the Enemy.
   *
   * @param state the new EnemyState (and consequently, new animation) of the Enemy.
   */
  public void changeAnimation(Enemy.EnemyState state) {
    changeAnimation(state.name());
  }


  /**
   *
   * @param animationName name of the animation in {@link EnemyAnimation}.
   */
  public boolean changeAnimation(String animationName){
    // An unknown name throws instead of leaving the previous animation running. When the name is
    // found, the couple is installed and the clock reset before the state hooks run, and the
    // method returns true.
    AnimationCouple corresponding = animations.get(animationName);
    if(corresponding == null) {
      throw new IllegalArgumentException("State " + animationName+
          " isn't in the animations. Make sure you aren't using an old/un-renamed EnemyState " +
          "and that you're using the proper animation constants in this class.");
    }

    setCurrentAnimationAndBlankAnimation(corresponding);
    onAnimation(animationName);
    return true;
  }

  private void onAnimation(String animationName) {
    switch (animationName) {
      case "DYING":
        startDyingAnimation();
        break;
      case "STAGGERED":
        startHitAnimation(HIT_COLOR);
        break;
      case "ATTACKING":
        startAttacking();
        break;
      case "DASHING":
        // Saves the current position converted to stage coordinates; notifySideChanged later
        // subtracts from it.
        localToStageCoordinates(oldParentPosition.set(getX(), getY()));
        break;
    }
  }

  void startAttacking() {
    if (!viewController.doesFlashDuringAttack()) return;
    setupAttackFlash();
  }

  private void setupAttackFlash() {
    int attackFrame = viewController.getAttackFrame();
    CustomDurationAnimation attackAnim = animations.get("ATTACKING").getAnimation1();
    // attackFrame must not exceed the number of frames, or the loop reads past frameDurations. The
    // loop sums the durations of the frames before the attack frame.
    float[] frameDurations = attackAnim.getFrameDurations();
    float duration = 0;
    for (int i = 0; i < attackFrame; i++) {
      duration += frameDurations[i];
    }
    // Three flashes grow brighter and shorter as the attack frame nears. They start at 40%, 70%
    // and 90% of the lead-up and last 10%, 5% and 2.5% of it. For example, attackFrame 3 with 0.1
    // s frames gives a 0.3 s lead-up, so flashes start at 0.12, 0.21 and 0.27 s.
    addDelayedFlash(duration * .4f, duration * .1f, .5f);
    addDelayedFlash(duration * .7f, duration * .05f, .75f);
    addDelayedFlash(duration * .9f, duration * .025f, 1f);
  }

  void addDelayedFlash(float start, float duration, float alpha) {
    // The off step waits duration after the on step, so each flash ends at start + duration. Both
    // steps run on attackAnimationActor so that startHitAnimation can cancel them.
    attackAnimationActor.addAction(sequence(delay(start, run(() -> enableAttackFlash(alpha))),
        delay(duration, run(this::disableAttackFlash))));
  }

  void startHitAnimation(Color startColor) {
    // Cancels queued flashes and hides any active one. Otherwise drawEnemy, which prefers the
    // attack flash, would hide the hit overlay.
    attackAnimationActor.clearActions();
    disableAttackFlash();

    blankHitActor.clearActions();
    blankHitActor.setVisible(true);
    blankHitActor.setColor(startColor);
    // Color moves toward HIT_COLOR_END over 4% of the hit duration, while alpha fades over the
    // full duration. After that the overlay is hidden and drawEnemy stops drawing it.
    blankHitActor.addAction(parallel(CustomActions.noAlphaColor(HIT_COLOR_END,
        viewController.getHitColorDuration() * .04f),
        sequence(fadeOut(viewController.getHitColorDuration()), visible(false))));
  }

  void startDyingAnimation() {
    bonus.setVisible(false);
    // Drops actions already running on this actor so none of them fights the death motion.
    clearActions();
    float i = viewController.getDir().v;
    float xR = 70.0f;
    float yR = 81.0f;
    float yG = 94.5f;
    viewController.toBack();
    // Pivot sits half a width away from the origin, on the side set by the sign of the direction
    // value.
    setOrigin(-i * getWidth() / 2, getHeight() / 2);
    // random(0, 4) is inclusive, so about one death in five spins 400 degrees; the rest tilt 30 to
    // 45 degrees.
    boolean isYRotating = MathUtils.random(0, 4) == 0;

    // Every step starts at time 0. The enemy moves to the front after 0.03 s, dims to 0.7, rotates
    // and slides back over 0.7 s, and fades out between 0.3 and 0.4 s. A hop moves 63 px against
    // the direction and 81 px up over 0.4 s, then drops 94.5 px over 0.4 s, ending 13.5 px below
    // where it started. The controller's actor is removed at 0.8 s.
    addAction(sequence(
        parallel(
            delay(0.03f, run(viewController::toFrontDying)),
            alpha(0.7f, 0.1f),
            Actions.rotateBy((isYRotating ? 400f : MathUtils.random(30, 45)) * i, 0.7f, Interpolation.pow2Out),
            Actions.moveBy(-MathUtils.random(15, 90) * i, 0, .7f, Interpolation.exp5Out),
            delay(0.3f, fadeOut(0.1f, Interpolation.linear)),
            parallel(
                sequence(Actions.moveBy(-i * xR * 0.9f, yR, 0.4f, Interpolation.pow2Out),
                    Actions.moveBy(0, -yG, 0.4f, Interpolation.exp5In),
                    Actions.removeActor(viewController.getThis())
                )
            )
        )));
    // Runs after addAction: startHitAnimation only clears the overlay actors' actions, so the
    // death sequence survives.
    startHitAnimation(HIT_COLOR);
    viewController.getShadow().addAction(fadeOut(0.1f));
    spawnWeapon(i);
    disableAttackFlash();

  }

  private void spawnWeapon(float i) {
    Actor wep = animations.createWeapon(viewController.getDir());
    // The weapon starts 10 px behind and 10 px above the controller's position.
    wep.setPosition(-i * 10 + viewController.getX(), viewController.getY() + 10);
    wep.setOrigin(Align.center);
    wep.addAction(parallel(
        forever(Actions.rotateBy(160.0f, MathUtils.random(0.1f, 0.3f))),
        forever(run(() -> wep.getColor().a = getColor().a + .1f)),
        Actions.moveBy(-viewController.getDir().v * MathUtils.random(50, 230), 0, 0.5f),
        Actions.moveBy(0, MathUtils.random(30, 150), 0.4f, Interpolation.pow2Out),
        delay(0.5f, Actions.removeActor())));
    // Wrapper runs its children on the controller's scaled time and removes itself once the weapon
    // has removed itself.
    BaseGroup wepGroup = new BaseGroup() {
      @Override
      public void act(float delta) {
        super.act(delta * viewController.getFrameDeltaScale());
        if (!hasChildren()) remove();
      }
    };
    wepGroup.addActor(wep);
    deadWeaponConsumer.accept(wepGroup);
    // toBack only reorders within a parent, so it runs after the consumer has received the group.
    wepGroup.toBack();
  }

  @Override
  public void act(float delta) {
    super.act(delta);
    // When an attack is cancelled, the frame clock has just been reset to 0, and both the side
    // glide and the time advance are skipped for this frame.
    if (cancelAttackIfWeAreAttacked()) return;
    updateSwitchingSide();
    frameElapsedTime += delta;
  }


  @Override
  public void draw(Batch batch, float parentAlpha) {
    // Children draw first, so the enemy frame and its overlays appear above them.
    super.draw(batch, parentAlpha);
    Direction d = viewController.getDir();
    drawEnemy(batch, d, parentAlpha);
    drawOnTopOfEnemy(batch, d);
  }

  @Override
  protected void drawChildren(Batch batch, float parentAlpha) {
    super.drawChildren(batch, parentAlpha);
  }

  void drawOnTopOfEnemy(Batch batch, Direction d) {        /*by default no-op*/    }

  void drawEnemy(Batch batch, Direction d, float alpha) {
    TextureAtlas.AtlasRegion region = (TextureAtlas.AtlasRegion) currentAnimation.getKeyFrame(frameElapsedTime);
    TextureAtlas.AtlasRegion blankRegion = (TextureAtlas.AtlasRegion) currentBlankAnimation.getKeyFrame(frameElapsedTime);

    // Copied because Batch.getColor may return the batch's own instance, which drawFrame changes
    // through setColor.
    Color oldBatchColor = batch.getColor().cpy();

    drawFrame(batch, d, region, getColor(), alpha);

    // Only one overlay is drawn per frame, and the attack flash wins over the hit overlay.
    if (attackActor.isVisible()) {
      drawFrameGroupAlphaProcess(batch, d, blankRegion, attackActor.getColor());
    } else if (blankHitActor.isVisible()) {
      drawFrameGroupAlphaProcess(batch, d, blankRegion, blankHitActor.getColor());
    }
    batch.setColor(oldBatchColor);
  }

  void enableAttackFlash(float a) {
    attackActor.clearActions();
    attackActor.setVisible(true);
    attackActor.getColor().a = a;
  }

  void disableAttackFlash() {
    attackActor.clearActions();
    attackActor.setVisible(false);
    attackActor.getColor().a = 1;
  }

  private void drawFrameGroupAlphaProcess(Batch batch, Direction d,
                                          TextureAtlas.AtlasRegion region, Color c) {
    float oldAlpha = c.a;
    // Overlay alpha is scaled by the body's alpha, so overlays fade with the enemy. For example,
    // 0.8 times 0.7 gives 0.56. The caller's value is restored afterwards.
    c.a *= getColor().a;
    drawFrame(batch, d, region, c);
    c.a = oldAlpha;
  }

  protected void drawFrame(Batch batch,
                           Direction direction,
                           TextureAtlas.AtlasRegion region, Color properColor) {
    drawFrame(batch, direction, region, properColor, 1);
  }

  protected void drawFrame(Batch batch,
                           Direction direction,
                           TextureAtlas.AtlasRegion region, Color properColor, float alpha) {
    drawFrame(batch, direction, region, region.originalHeight, properColor, alpha);
  }

  private void drawFrame(Batch batch,
                         Direction direction,
                         TextureAtlas.AtlasRegion region, float height,
                         Color properColor, float oldAlpha) {
    drawFrame(batch, direction, region, height, getScaleX(),
        getScaleY(), properColor, oldAlpha);
  }

  private void drawFrame(Batch batch,
                         Direction direction,
                         TextureAtlas.AtlasRegion region, float height,
                         float scaleX, float scaleY, Color properColor, float newAlpha) {
    // originalWidth / 2 is integer division. With direction value 1 and a 41 px region, center is
    // 20, the x position moves by +20 and the width becomes -41.
    float center = direction.v * (region.originalWidth / 2);

    float oldX = getX();
    float oldWidth = getWidth();
    float oldHeight = getHeight();

    // Temporarily resize to the region, with a negative width to mirror it by direction.
    setX(center + oldX);
    // A negative width mirrors the region according to direction. drawAtlasRegion takes this
    // actor's bounds, which is why the actor is resized for the call and restored after it.
    setWidth(-(direction.v * region.originalWidth));
    setHeight(region.originalHeight);


    float oldAlpha = properColor.a;
    // properColor is the caller's own Color object. It is scaled here and restored at the end so
    // no alpha change leaks out.
    properColor.a = oldAlpha * newAlpha;
    batch.setColor(properColor);

    TextureActor.drawAtlasRegion(batch, region, EnemyViewActor.this);

    setX(oldX);
    setWidth(oldWidth);
    setHeight(oldHeight);

    properColor.a = oldAlpha;
  }

  int getCurrentFrameNumber() {
    return currentAnimation.getKeyFrameIndex(frameElapsedTime);
  }

  TextureAtlas.AtlasRegion getCurrentBlankFrame() {
    return (TextureAtlas.AtlasRegion) currentBlankAnimation.getKeyFrame(frameElapsedTime);
  }

  boolean isAnimationFinished() {
    return currentAnimation.isAnimationFinished(frameElapsedTime);
  }

  /**
   * Used to cancel enemy attack only if we are being attacked by the player.
   * So it checks if we are attacking, the current target of the player is us,
   * the player is neither dying nor dead and we cannot attack when attacked.
   *
   * @return true if we cancel the attack, false if nothing happened
   */
  private boolean cancelAttackIfWeAreAttacked() {
    Player p = viewController.getTarget();
    // Any failed condition leaves the attack running.
    if (!viewController.isAttacking() || p.getTarget() != viewController.getThis() || p.isDying()
        || p.isDead() || !viewController.cannotAttackWhenAttacked()) {
      return false;
    }
    // Restarts the clock so the animation the controller picks up begins from its first frame.
    frameElapsedTime = 0;
    viewController.attackCancelled();
    return true;
  }

  private void updateSwitchingSide() {
    if (!viewController.isSwitchingSide()) return;
    Vector2 newPos = new Vector2(getX(), getY());
    switchingVector.set(0, 0);
    // Each act call moves the position 0.1 of the way along circleOut toward (0,0), which is about
    // 44% of the remaining distance. The step does not depend on delta.
    newPos = newPos.interpolate(switchingVector, 0.1f, Interpolation.circleOut);
    setPosition(newPos.x, newPos.y);
    // Snaps to the origin once both coordinates are within 2 px, since the fractional steps alone
    // would keep approaching 0 without reaching it.
    if (Math.abs(getX()) < 2) {
      if (Math.abs(getY()) < 2) {
        setPosition(0, 0);
      }
    }
    if (getX() == 0 && getY() == 0) {
      // Called on every act while switching once the origin is reached.
      viewController.startIdle();
    }
  }

  void notifySideChanged() {
    // Offsets the actor so its drawn stage position matches where DASHING started.
    // updateSwitchingSide then glides it back to the local origin.
    Vector2 newVec = localToStageCoordinates(new Vector2(getX(), getY()));
    newVec = oldParentPosition.sub(newVec);
    setPosition(newVec.x, newVec.y);
  }


  /**
   * Changes the current animation (and consequently the current blank animation) of the Enemy
   * to the animation given as a parameter.
   *
   * @param name the animations that will be set.
   */
  public void setCurrentAnimationAndBlankAnimation(String name) {
    setCurrentAnimationAndBlankAnimation(animations.get(name));
  }

  /**
   * Changes the current animation (and consequently the current blank animation) of the Enemy
   * to the animations given as a parameter.
   *
   * @param aniCouple the animations that will be set.
   */
  public void setCurrentAnimationAndBlankAnimation(AnimationCouple aniCouple) {
    // Resets the clock so the new couple starts at its first frame.
    frameElapsedTime = 0.0f;
    currentAnimation = aniCouple.getAnimation1();
    currentBlankAnimation = aniCouple.getAnimation2();
  }

  static void addAngryAction(EnemyViewActor viewActor, Enemy enemy) {
    TextureActor toAdd = Layouts.actor(ServiceProvider.get(Skin.class), "Entities/FX/angry");
    toAdd.addAction(forever(run(() -> {
      // Every frame the icon is kept at 80% of the actor's height and given its alpha, so it
      // follows the enemy and fades with it.
      toAdd.setPosition(viewActor.getX(), viewActor.getY() + viewActor.getHeight() * 0.8f);
      toAdd.getColor().a = viewActor.getColor().a;
    })));
    toAdd.setScale(0.6f);
    // Added to the enemy rather than to the view actor, then raised above its other children.
    enemy.addActor(toAdd);
    toAdd.toFront();
  }
}
