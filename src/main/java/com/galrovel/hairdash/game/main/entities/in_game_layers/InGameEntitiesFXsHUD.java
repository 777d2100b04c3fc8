/*
 * Holds short-lived effect actors by string ID in two schemes. The first keeps one unique effect
 * per ID, and adding a new one fades out and removes the old. The second keeps a list of
 * cancellable text effects per ID, ended together by cancelTextFX or stopTextFX. The group starts
 * hidden, becomes visible on its first unpaused act, and skips act while paused, which freezes
 * every child's actions.
 */
package com.galrovel.hairdash.game.main.entities.in_game_layers;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.structures.MapUtils;

import java.util.HashMap;

public class InGameEntitiesFXsHUD extends BaseGroup {
    private final HashMap<String, Actor> previousUniqueFX =  new HashMap<>();
    private final HashMap<String, Array<Actor>> cancellableFX =  new HashMap<>();

    private boolean isPaused;

    public InGameEntitiesFXsHUD() {
        super(0, 0, 0, 0, Touchable.disabled, false);
        setVisible(false);
    }


    @Override
    public void act(float delta) {
        if (isPaused) return;
        super.act(delta);
        setVisible(true);
    }

    public void onResumeAfterPause() {
        isPaused = false;
    }

    public void pause() {
        isPaused = true;
    }

    public void addUniqueFX(String ID, Actor fxActor) {
        Actor previousFXActor = previousUniqueFX.get(ID);
        if (previousFXActor != null){
            // Clearing first keeps the old effect's own actions from running alongside the 0.05 s
            // fade-out.
            previousFXActor.clearActions();
            previousFXActor.addAction(Actions.sequence(Actions.fadeOut(0.05f), Actions.removeActor()));
        }
        addActor(fxActor);
        previousUniqueFX.put(ID, fxActor);
    }

    public void addCancellableTextFX(String ID, Actor fxActor) {
        Array<Actor> CTFXs = MapUtils.getOrCompute(cancellableFX, ID, s -> new Array<>());
        for (Actor currentCTFX : CTFXs) {
            // Older effects fade over 0.4 s but are neither removed nor dropped from the list, so
            // a later end still removes them.
            currentCTFX.addAction(Actions.parallel(Actions.fadeOut(.4f)));
        }
        addActor(fxActor);
        CTFXs.add(fxActor);
    }

    public void cancelTextFX(String ID) {
        endTextFX(ID, true);
    }

    public void stopTextFX(String ID) {
        endTextFX(ID, false);
    }

    public void endTextFX(String ID, boolean cancel) {
        // For an unknown ID, an empty list is stored and nothing else happens. Cancel fades over
        // 0.4 s and stop over 0.8 s.
        Array<Actor> CTFXs = MapUtils.getOrCompute(cancellableFX, ID, s -> new Array<>());
        for (Actor currentCTFX : CTFXs) {
            currentCTFX.clearActions();
            currentCTFX.addAction(Actions.sequence(Actions.fadeOut(cancel ? 0.4f : 0.8f), Actions.removeActor()));
        }
        CTFXs.clear();
    }
}
