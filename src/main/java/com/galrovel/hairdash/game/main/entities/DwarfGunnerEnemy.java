/*
 * Defines a ranged dwarf enemy that stops within range of its target and fires a ray in the
 * direction it faces. The factory gives it hit points on the side it starts facing and builds a
 * controller that reads its tuning from a JSON data file. When an attack begins, the controller
 * shows a flickering warning strip over the ray's path. On the configured animation frame it
 * clears that warning, plays the fire sound, lays down the ray's startup, tiled segments and end
 * piece, shows a muzzle effect, and hits the target if it is within fire range. Dying also clears
 * a pending warning, and the end of the attack animation returns the enemy to running.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.ArcherEnemyAudioController;
import com.galrovel.hairdash.game.main.entities.bonuses.Bonuses;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimations;
import com.galrovel.hairdash.game.main.entities.free_projectiles.KillerRay;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.json.JsonData;
import com.galrovel.hairdash.utilities.json.JsonDataReader;
import com.galrovel.hairdash.utilities.scene2d.CustomDurationAnimationActor;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.TextureUtils;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class DwarfGunnerEnemy extends Enemy {
    private static final int ATTACK_FRAME = 0;
    public static final float ATTACK_SPEED = 0.18f;
    private static final float HEIGHT = 59;

    public static DwarfGunnerEnemy createDwarfGunnerEnemy(Vector2 spawnPoint, Direction startingDirection, Player player,
                                                          Skin skin, EntitiesContainer container,
                                                          Bonuses.BonusCreator bonusCreator,
                                                          EntitiesSpeedManager speedManager, EnemyAnimation enemyAnimation,
                                                          int lane, EntitiesLayer layer, Consumer<Actor> scoreNotifier,
                                                          int preferredCooperation) {
        // Holds a single HPDirection matching the starting direction: RIGHT maps to RIGHT and any
        // other direction to LEFT.
        Array<HPDirection> hpOnDir = new Array<>(1);
        hpOnDir.add(startingDirection == Direction.RIGHT ? HPDirection.RIGHT : HPDirection.LEFT);
        return new DwarfGunnerEnemy(spawnPoint, hpOnDir, player, skin, container, layer, speedManager,
                enemyAnimation, bonusCreator, scoreNotifier, lane, preferredCooperation);
    }

    private DwarfGunnerEnemy(Vector2 spawnPoint, Array<HPDirection> hpOnDir, Player player, Skin skin,
                             EntitiesContainer container, EntitiesLayer layer, EntitiesSpeedManager speedManager,
                             EnemyAnimation enemyAnimation, Bonuses.BonusCreator bonusCreator, Consumer<Actor> scoreNotifier,
                             int lane, int cooperation) {
        super(spawnPoint, hpOnDir, HEIGHT, new DwarfGunnerEnemyController(container, player, layer, skin, cooperation, lane),
                enemyAnimation, skin, speedManager, AudioControllers.getINSTANCE().get(ArcherEnemyAudioController.class), 0, Shadow.ShadowType.SMALL,
                scoreNotifier);
        // The controller is built before the enemy exists, so its back-reference is set once super
        // has returned.
        this.controller.setEnemy(this);
        // Shifts the enemy 7 units up from the spawn point.
        moveBy(0, 7);
    }

    @Override
    public Quest.EnemyMessage getMessageType() {
        return Quest.EnemyMessage.DWARF_GUNNER;
    }

    @Override
    public boolean doesFlashDuringAttack() {
        return false;
    }

    public static class DwarfGunnerAnimation extends EnemyAnimations {

        public DwarfGunnerAnimation(String assetName, Skin skin) {
            super(assetName, skin);
            JsonDataReader dataReader = ServiceProvider.get(JsonDataReader.class);
            final String JSON = "Entities/Enemies/Gunner/dwarf_gunner_animation_data.json";
            // Per-frame attack durations come from the JSON array, and the frame count equals the
            // array's length.
            float[] attackAnimTimes = dataReader.getFloatArrays(JSON).get("attack");
            register("ATTACKING", createAnimationCouple(attackAnimTimes, skin::getRegion, attackAnimTimes.length, assetName, "attack"));
            // Landing uses a fixed 0.04s per frame over 10 frames.
            register("LANDING", createAnimationCouple(0.04f , skin::getRegion, 10, assetName, "land"));
        }

    }

    public static class DwarfGunnerEnemyController extends Enemy.EnemyController {
        /**
         * Pending cleanup for the warning strip. It starts as a no-op, is wrapped with each new
         * warning's fade-out, and is run and reset when the shot fires.
         */
        private Runnable prepareToFireFxToRemove = Utility.nullRunnable();
        private final EntitiesLayer layer;
        private final Skin skin;
        private final int attackFrame;
        private final int attackRange;
        private final int fireRayTileWidth;
        private final int fireRange;
        private final int warningHeight;
        private final int warningYOffset;
        private final int fireFXXOffset;
        private final int fireFXYOffset;
        private final int fireRayXOffset;
        private final int fireRayYOffset;

        DwarfGunnerEnemyController(EntitiesContainer container, Player player, EntitiesLayer layer, Skin skin,
                                   int preferredCooperation, int lane) {
            super(container, player, layer.getShakeManager(), 0);
            this.layer = layer;
            this.skin = skin;
            JsonDataReader jsonDataReader = ServiceProvider.get(JsonDataReader.class);
            // Every tuning value comes from the first entry of the "data" category in the gunner
            // data file.
            JsonData data = jsonDataReader.getCategory("Entities/Enemies/Gunner/dwarf_gunner_data.json", "data").get(0);
            attackFrame = data.getInt("attackFrame");
            attackRange = data.getInt("attackRange");
            fireRayTileWidth = data.getInt("fireRayTileWidth");
            fireRange = data.getInt("fireRange");
            warningHeight = data.getInt("warningHeight");
            warningYOffset = data.getInt("warningYOffset");
            fireFXXOffset = data.getInt("fireFXXOffset");
            fireFXYOffset = data.getInt("fireFXYOffset");
            fireRayXOffset = data.getInt("fireRayXOffset");
            fireRayYOffset = data.getInt("fireRayYOffset");
        }

        @Override
        void updateRunning(float deltaTime) {
            // Attacks once the horizontal gap to the target is within attackRange; otherwise it
            // keeps closing in.
            if (Math.abs(enemy.getX() - target.getX()) <= attackRange) {
                startAttacking();
            } else {
                runTowardsTarget(deltaTime);
            }
        }

        @Override
        void startAttacking() {
            super.startAttacking();
            float x = enemy.getX();
            int v = enemy.getDir().v;
            // The strip is fireRange minus |fireRayXOffset| wide and begins 2 past the ray start
            // when facing right, or ends 2 short of it when facing left. For example, x 100,
            // offset 20, range 200 and facing right gives width 180 at x 122. The y value is
            // warningYOffset plus 120, not relative to the enemy.
            TextureActor fireWarning = createFireWarning(
                    skin, warningHeight, fireRange - Math.abs(fireRayXOffset),
                    x + v * fireRayXOffset - (enemy.dir == Direction.LEFT ? (fireRange - Math.abs(fireRayXOffset) + 2) : -2),
                    warningYOffset + 120);
            // The added cleanup fades this warning out over 0.1s and then removes it from its
            // parent.
            prepareToFireFxToRemove = Utility.wrap(prepareToFireFxToRemove, () -> {
                fireWarning.clearActions();
                fireWarning.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.removeActor(fireWarning)));
            });
            layer.addFX(fireWarning);
            // Pushed to the back of the FX layer so it draws behind the other effects there.
            fireWarning.toBack();
        }

        @Override
        void startDying() {
            super.startDying();
            // Clears a warning that is still showing when the enemy dies before firing.
            prepareToFireFxToRemove.run();
        }

        public static TextureActor createFireWarning(Skin skin, int height, int width, float x, float y) {
            TextureActor warning = new TextureActor(skin.getRegion("UI/Transitions/white_background"));
            warning.setHeight(height);
            warning.setWidth(width);
            warning.setOrigin(Align.center);
            warning.setPosition(x, y);
            // The strip starts invisible and squashed to 10% height around its centre. Each loop
            // grows it to full height over 1.5s while alpha flickers in quicker pulses; the alpha
            // sequence takes 1.2s, so the scale action sets the loop length.
            warning.getColor().a = 0;
            warning.setScale(1, 0.1f);
            warning.addAction(Actions.forever(Actions.parallel(Actions.sequence(Actions.alpha(0.7f, 0.2f), Actions.alpha(0.2f, 0.3f),
                    Actions.alpha(0.8f, .2f), Actions.alpha(0.3f, .2f),
                    Actions.alpha(0.9f, .1f), Actions.alpha(0.4f, .05f),
                    Actions.alpha(0.9f, .05f), Actions.alpha(0.4f, .05f),
                    Actions.alpha(0.9f, .05f)
            ), Actions.scaleTo(1, 1, .2f * 7.5f))));
            return warning;
        }

        @Override
        void updateAttacking(float deltaTime) {
            moveBackToMinimalDistanceIfNeeded();

            int currentFrameNumber = enemy.viewActor.getCurrentFrameNumber();
            // hasAttacked ensures a shot fires only once per animation pass, even if attackFrame
            // stays current across several updates.
            if (currentFrameNumber == attackFrame && !hasAttacked) {
                hasAttacked = true;
                prepareToFireFxToRemove.run();
                // Reset to a no-op so a later death does not run the same cleanup again.
                prepareToFireFxToRemove = Utility.nullRunnable();

                float rayStartX = getRayStartX();
                float rayStartY = enemy.getY() + fireRayYOffset;
                final ArcherEnemyAudioController audioController = AudioControllers.getINSTANCE().get(ArcherEnemyAudioController.class);
                audioController.fire();
                int attackExceedX = 0;
                Actor rayAnimStart = KillerRay.createKillerRayStartup(rayStartX + attackExceedX, rayStartY, target.getX(), skin);
                // The end piece sits fireRange plus 20 past the ray start, pulled back a further
                // 44 when facing right.
                Actor rayAnimEnd = KillerRay.createKillerRayEnd((rayStartX + enemy.dir.v * fireRange + 20 - (enemy.dir == Direction.LEFT ? 0 : 44)), rayStartY, target.getX(), skin);
                layer.addProjectileFX(rayAnimStart);
                // Places segments every fireRayTileWidth from 20 up to just under fireRange minus
                // 20; for example, range 200 and width 40 give offsets 20, 60, 100 and 140.
                for (int xMoved = 20; xMoved < fireRange - 20; xMoved += fireRayTileWidth) {
                    spawnKillerRay(rayStartX + enemy.dir.v * xMoved, rayStartY, layer);
                }
                layer.addProjectileFX(rayAnimEnd);

                final JsonDataReader jsonDataReader = ServiceProvider.get(JsonDataReader.class);
                CustomDurationAnimationActor fireFX = new CustomDurationAnimationActor(new CustomDurationAnimation(
                        jsonDataReader.getFloatArrays("Entities/Enemies/Gunner/dwarf_gunner_animation_data.json").get("fire_FX"),
                        TextureUtils.getRegions("Entities/Enemies/Gunner/", "dwarf_gunner_animation_data.json", "fire_FX", skin)));
                // The effect is mirrored horizontally when facing right.
                fireFX.setScale(enemy.dir == Direction.RIGHT ? -1 : 1, 1);
                layer.addProjectileFX(fireFX);
                // Facing right adds 88 to fireFXXOffset, placing the effect on the other side of
                // the enemy.
                fireFX.setPosition(enemy.getX() + fireFXXOffset - (enemy.dir == Direction.LEFT ? 0 : -88), enemy.getY() + fireFXYOffset);

                // Damage depends only on the horizontal distance at this moment, not on the ray
                // actors, and is dealt from the side opposite the enemy's facing.
                if (Math.abs(enemy.getX() - target.getX()) < fireRange) {
                    target.hit(enemy, enemy.dir.opposite(), enemy.damages);
                }
            }

            // Returns to running once the attack animation ends, so updateRunning decides again
            // whether the target is in range.
            if (enemy.viewActor.isAnimationFinished()) {
                startRunning();
            }
        }

        private float getRayStartX() {
            return enemy.getX() + enemy.dir.v * fireRayXOffset;
        }

        void spawnKillerRay(float x, float y, EntitiesLayer layer) {
            KillerRay ray = KillerRay.createKillerRay(x, y, fireRayTileWidth, target.getX(), skin);
            layer.addProjectileFX(ray);
            // Each segment is both drawn as projectile FX and registered with the container as a
            // free projectile.
            container.addFreeProjectile(ray);
        }

    }
}
