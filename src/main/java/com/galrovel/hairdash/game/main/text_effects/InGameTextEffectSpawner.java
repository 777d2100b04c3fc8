/*
 * Turns gameplay events into popups by calling InGameTextEffectBuilder and adding the returned
 * actors to the entities layer. Depending on the event, the actor goes in as a unique, cancellable
 * or plain text effect. A critical hit also tells the speed manager the damage and shakes the
 * camera. Slap popups are all registered under SLAP_ID, so stopSlap and cancelSlap address the
 * popup that swiftSlap last added.
 */
package com.galrovel.hairdash.game.main.text_effects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.CameraShakeWrappers;
import com.galrovel.hairdash.game.main.entities.EntitiesLayer;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;

public class InGameTextEffectSpawner {
    public static final String SLAP_ID = "slap";
    private final EntitiesSpeedManager speedManager;
    private final EntitiesLayer layer;
    private final Skin skin;

    public InGameTextEffectSpawner(EntitiesSpeedManager speedManager, EntitiesLayer layer, Skin skin) {
        this.speedManager = speedManager;
        this.layer = layer;
        this.skin = skin;
    }

    /**
     * Speed change and shake happen only for critical hits, but the popup is always added,
     * including for bonus-only hits.
     */
    public void specialHit(PlayerViewActor.Tracked hitCharacter, Integer criticalDamage, boolean isBonus, boolean isCritical, int swordLevel) {
        if (isCritical) {
            speedManager.onCriticalHit(criticalDamage);
            CameraShakeWrappers.criticalHitShake(layer.getShakeManager());
        }

        layer.addUniqueTextFX("critical", InGameTextEffectBuilder.createCriticalEffect(hitCharacter, criticalDamage, isBonus, isCritical, swordLevel, skin));
    }

    public void powerupMechanic(Actor effect) {
        layer.addActor(effect);
    }

    public void swiftSlap(int slapChain, float x) {
        // Slap popups use a fixed y of 180.
        layer.addCancellableTextFX(SLAP_ID, InGameTextEffectBuilder.createSlapTextEffect(x, 180, slapChain));
    }

    public void stopSlap() {
        layer.stopTextFX(SLAP_ID);
    }

    public void cancelSlap() {
        layer.cancelTextFX(SLAP_ID);
    }

    public void boatDodge(int goldEarned, float x, int realBoatDodgeCount, boolean isFxValueSizedDynamically, boolean isRealDodge) {
    }

    public void parrotPop(int goldEarned, int realParrotPopCount, float x, boolean isFxValueSizedDynamically, boolean isBonus) {
    }

    public void criticalGold(int goldEarned, float x, float y, boolean isCritical) {
        // goldEarned is also passed as the chain level, so the palette index, "!" count,
        // multiplier and scale all grow with the amount. For example, 4 gold gives "x4", three
        // marks and scale 1.2. isCritical decides whether the gold row is shown.
        layer.addTextFX(InGameTextEffectBuilder.createMechanicTextEffect(x, y, InGameTextEffectBuilder.BonusGoldMechanic.CRIT_GOLD, goldEarned, goldEarned, false, InGameTextEffectBuilder.AppearActionType.STAMP, skin, true, 2, 1.4f, isCritical, 2));
    }

    public void goldEarned(int goldEarned, float x, float y, boolean isCritical) {
        // Chain 0 uses the first palette colour, adds no marks, does not blink and keeps scale 1.
        layer.addTextFX(InGameTextEffectBuilder.createMechanicTextEffect(x, y, InGameTextEffectBuilder.BonusGoldMechanic.GOLD_EARNED, 0, goldEarned, false, InGameTextEffectBuilder.AppearActionType.STAMP, skin, true, 2, 1f, isCritical, 2));
    }

    public void bombDodged(float x) {
        // Chain 3 makes the text "LUCKY!!", makes it blink and scales it to 1.15. No gold row or
        // sparkle is shown.
        layer.addTextFX(InGameTextEffectBuilder.createMechanicTextEffect(x, 180, InGameTextEffectBuilder.BonusGoldMechanic.BOMB_DODGED, 3, 0, false, InGameTextEffectBuilder.AppearActionType.STAMP, skin, false, 2, 1f, false, 2));
    }

    public void projectileCleaned(int goldEarned, float x, float y) {
    }
}
