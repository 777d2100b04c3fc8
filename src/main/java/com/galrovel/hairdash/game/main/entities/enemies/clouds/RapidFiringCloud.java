/*
 * Moves a cloud enemy at fixed height Y toward the player and attacks it in a repeating cycle. act
 * feeds frame time to the current state function, which switchState replaces. The moving state
 * asks the view to prepare an attack whose callback switches to firing, and firing's recovery
 * callback switches back to moving. The hit check uses the hit point captured when firing starts.
 * beforeClean parks the state on NULL_STATE before clean removes the cloud in two timed steps.
 */
package com.galrovel.hairdash.game.main.entities.enemies.clouds;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.EntitiesLayerCallbacks;
import com.galrovel.hairdash.game.main.entities.enemies.FlyingProjectile;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.BoundsUtils;
import com.galrovel.hairdash.utilities.scene2d.Layouts;

public class RapidFiringCloud extends BaseGroup implements FlyingProjectile
{


    /**
     * The state before track() is called and after beforeClean; it holds no moving or attacking
     * logic.
     */
    private static final Function<Float,Boolean> NULL_STATE = Utility.nullFunction(false);

    private static final int HIT_BOX_WIDTH_HALF = 10;
    private static final float SPEED = 40; // pixel per second of speed
    private static final float DELAY_BEFORE_ATTACK = 0; //wait time before firing an attack bar

    private final EntitiesSpeedManager speedManager;
    public static final int Y = 234;

    private final RapidFiringCloudView view;
    private final int damages;
    private Function<Float,Boolean> state = NULL_STATE;
    private Player target;
    private float trackedPointX;
    /**
     * Seconds since the moving state began, fed with unscaled delta; the moving state checks it
     * before requesting an attack.
     */
    private float accumulator;
    /**
     * Keeps the moving state from requesting more than one preparation per cycle.
     */
    private boolean isAttacking;



    public RapidFiringCloud(EntitiesLayerCallbacks entitiesLayerCallbacks,
                            Consumer<Actor> addActor,
                            EntitiesSpeedManager speedManager,
                            int damages,
                            Skin skin) {
        this.speedManager = speedManager;
        this.damages = damages;
        this.view = new RapidFiringCloudView(entitiesLayerCallbacks,addActor, speedManager, skin);
        Layouts.copySize(this, this.view);
        setPosition(0,Y);
        setOrigin(Align.center);
        addActor(this.view);
    }

    public void track(Player target){
        this.target = Utility.requireNonNull(target);
        switchState(createMovingState());
    }

    @Override
    public void act(float delta) {
        // Actions run at the flying-enemy scale, while the accumulator and the state receive the
        // unscaled delta. Without a live target, tracking stops but actions such as clean keep
        // running.
        super.act(delta * speedManager.getFlyingEnemyScale());
        if(target == null || !target.isAlive()){
            return;
        }
        accumulator += delta; // accumulate delta at the beginning of the frame to be able to compare it to 0 cleanly
        while(state.apply(delta)); // to avoid double checking for a state change when it switches. Can execute multiple states in a single loop
    }

    /**
     * Starts preparing an attack once, then keeps following the target.
     * @return the moving state handler
     */
    private Function<Float,Boolean> createMovingState(){
        // accumulator restarts at 0 and only grows, so the accumulator >= 0 test passes on the
        // first tick and preparation begins on the very next frame after a switch.
        accumulator = 0;
        isAttacking = false;
        view.onMovingState();
        return delta -> {
            if(accumulator >= 0 && !isAttacking){
                final RapidFiringCloud par = this;
                view.onPrepareToFireState(par::getHitPointX,getY(), target::getX, ()-> switchState(createFiringState()));
                isAttacking = true;
            }
            // Follows the target's horizontal centre. While the hit point is more than 290 px
            // away, the step is four times longer: at delta 0.016 the cloud moves 2.56 px instead
            // of 0.64 px.
            trackedPointX = target.getX() + target.getWidth() / 2;
            float dist = distanceToTrackedPoint();
            moveTowardTrackedPointX(dist > 290? delta * 4 : delta);

            return false;
        };
    }

    /**
     * X of the origin, which the constructor centres, in parent coordinates.
     */
    private float getHitPointX(){
        return getX() + getOriginX();
    }

    private Function<Float,Boolean> createFiringState(){
        // Captured once, so the shot lands where the cloud stood when firing began, even though
        // the cloud keeps moving.
        float hitPointX = getHitPointX();

        Runnable shootCallback = () -> {
            // Hits when the target's x is within 10 px of the hit point. With hitPointX 200, a
            // target x of 205 lies in 190 to 210 and, being to the right of the hit point, is
            // pushed RIGHT.
            if(isxInside(hitPointX, target.getX())){
                target.hit(this,hitPointX <= target.getX() ? Direction.RIGHT : Direction.LEFT, damages);
            }
        };
        // Returning to the moving state restarts the cycle, which prepares the next attack at
        // once.
        Runnable recoveringCallback = () -> switchState(createMovingState());
        view.onFiringState(hitPointX,shootCallback,recoveringCallback);
        return delta -> {
            trackedPointX = target.getX() + target.getWidth() / 2;
            float dist = distanceToTrackedPoint();
            moveTowardTrackedPointX(dist > 290? delta * 4 : delta);
            return false;
        };
    }

    private Function<Float,Boolean> createCleanedState(){
        return NULL_STATE;
    }

    private static boolean isxInside(float hitPointCloud, float playerX){
        float leftBound = hitPointCloud - HIT_BOX_WIDTH_HALF;
        float rightBound = hitPointCloud + HIT_BOX_WIDTH_HALF;
    	return BoundsUtils.isXInside(playerX, leftBound, rightBound);
    }

    private boolean switchState(Function<Float,Boolean> state) {
        this.state = Utility.requireNonNull(state);
        return true;
    }

    /**
     * Moves horizontally toward the tracked point at SPEED.
     * @param delta
     */
    private void moveTowardTrackedPointX(float delta){
        // The goal is trackedPointX minus the cloud's width. If the remaining gap is smaller than
        // one step, the cloud snaps there instead of overshooting: a 0.3 px gap with a 0.64 px
        // step sets x exactly.
        final float trackedX = this.trackedPointX - getWidth();
        final float currentX = getX();
        if(Math.abs(currentX - trackedX) < delta * SPEED){
            setX(trackedX);
            return;
        }
        int dir = trackedX > currentX ? 1 :-1;
        setX(getX() + dir * SPEED * delta);
    }

    @Override
    public void beforeClean() {
        // Stops tracking and new attacks before clean runs.
        switchState(createCleanedState());
    }

    @Override
    public void clean(Consumer<FlyingProjectile> removeFromCollection,
                      Runnable onCleaned) {
        // Leaves the projectile collection after 0.5 s and starts the view's exit after 1 s; the
        // group is removed and onCleaned runs only when the view invokes its clean callback.
        addAction(Actions.parallel(
            Actions.delay(0.5f,Actions.run(()-> removeFromCollection.accept(this))),
                Actions.delay(1.0f,Actions.run(()-> this.view.clean(() -> { remove(); onCleaned.run(); })))
        ));
    }

    @Override
    public void stagger() {

    }

    private float distanceToTrackedPoint(){
        return Utility.dist(getHitPointX(), trackedPointX);
    }

    @Override
    public Actor asActor() {
        return this;
    }

    @Override
    public int getGoldValue() {
        return 5;
    }
}
