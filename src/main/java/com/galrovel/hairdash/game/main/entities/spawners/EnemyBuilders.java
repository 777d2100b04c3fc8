/*
 * Holds one spawn recipe per enemy kind and turns each recipe into a live Enemy at a computed
 * position. Every recipe extends the abstract Builder, which stores the horizontal distance,
 * weapon flag, gold, animation, bonus message and two level values. Callers go through
 * instantiate: it checks the animation, then runs the subclass's instantiateBuilder. That method
 * derives x from the spawn offset, interval and facing, and calls one enemy factory at the fixed
 * height ENEMY_Y. copy and mirror rebuild each recipe through its lombok builder, then restore
 * level, relative level and animation, which that path resets. Kind-specific setters such as
 * setHpNb, setHpList and setBehaviors throw in the base and work only in the kinds that hold that
 * data.
 */
package com.galrovel.hairdash.game.main.entities.spawners;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.ArcherEnemy;
import com.galrovel.hairdash.game.main.entities.ArcherHardEnemy;
import com.galrovel.hairdash.game.main.entities.ArmoredClubEnemy;
import com.galrovel.hairdash.game.main.entities.ArmoredSneakyEnemy;
import com.galrovel.hairdash.game.main.entities.ArmoredStandardEnemy;
import com.galrovel.hairdash.game.main.entities.BeastEnemy;
import com.galrovel.hairdash.game.main.entities.BombEnemy;
import com.galrovel.hairdash.game.main.entities.BossEnemy;
import com.galrovel.hairdash.game.main.entities.CloudSummonerEnemy;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.DwarfGunnerEnemy;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.EntitiesContainer;
import com.galrovel.hairdash.game.main.entities.EntitiesLayer;
import com.galrovel.hairdash.game.main.entities.FogEnemy;
import com.galrovel.hairdash.game.main.entities.HardFogEnemy;
import com.galrovel.hairdash.game.main.entities.MageEnemy;
import com.galrovel.hairdash.game.main.entities.MageGoldEnemy;
import com.galrovel.hairdash.game.main.entities.MageHardEnemy;
import com.galrovel.hairdash.game.main.entities.RunningChestEnemy;
import com.galrovel.hairdash.game.main.entities.ShieldEnemy;
import com.galrovel.hairdash.game.main.entities.StandardEnemy;
import com.galrovel.hairdash.game.main.entities.StandardHardEnemy;
import com.galrovel.hairdash.game.main.entities.SwiftEnemy;
import com.galrovel.hairdash.game.main.entities.SwiftHardEnemy;
import com.galrovel.hairdash.game.main.entities.SwiftHardGoldEnemy;
import com.galrovel.hairdash.game.main.entities.TankEnemy;
import com.galrovel.hairdash.game.main.entities.TripleArcherEnemy;
import com.galrovel.hairdash.game.main.entities.TripleArcherHardEnemy;
import com.galrovel.hairdash.game.main.entities.bonuses.Bonuses.BonusCreator;
import com.galrovel.hairdash.game.main.entities.bonuses.Bonuses.BonusMessage;
import com.galrovel.hairdash.game.main.entities.boss_components.boss_swift.EnemyPassiveController;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.spawners.Spawner.EnemySpawnerEnum;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.SpawnerScenarii.Animations;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies.HPBossBehaviorArgumentsData;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.NonNull;
import lombok.Singular;

/**
 * Outer holder whose only state is the shared spawn height ENEMY_Y; each nested builder reads that
 * constant when placing its enemy, so all enemies built here start on the same vertical line.
 */
public class EnemyBuilders {
    /**
     * Base recipe shared by all kinds. Subclasses supply copy and instantiateBuilder; the base
     * keeps the common fields and the default answers for kind-specific setters. Those defaults
     * throw UnsupportedOperationException, so setting hit data on a kind that cannot hold it fails
     * at the call instead of being dropped.
     */
    public static abstract class Builder {
        /**
         * Absolute level, passed to each factory as the last argument. It starts at 1 and every
         * subclass's lombok constructor also passes 1, so any other value arrives only through
         * setLevel or the full base constructor called directly.
         */
        private int level = 1;
        /**
         * Level offset handed to each factory beside level. It starts at 0 and is reset to 0 by
         * every lombok constructor, which is why each copy and mirror set it again after building.
         */
        private int relativeLevel = 0;

        /**
         * Distance from the spawn offset in the facing direction. instantiateBuilder adds interval
         * before applying the sign, so a negative sum of x and interval puts the enemy on the
         * other side of offsetX.
         */
        private float x;
        /**
         * Carried unchanged into every copy and mirror and read back through isWeapon.
         */
        private boolean weapon;
        /**
         * Carried unchanged into every copy and mirror and read back through getGold; no range
         * check is made here.
         */
        private int gold;
        @NonNull private EnemyAnimation animations;
        /**
         * May be null: no constructor or setter here checks it, and copies and mirrors keep the
         * same reference rather than a duplicate.
         */
        private BonusMessage bonusMessage;

        /**
         * Sets every field in one call. Each subclass's lombok-annotated constructor funnels into
         * this with level 1 and relative level 0.
         */
        public Builder(float x, boolean weapon,
                       int gold, @NonNull EnemyAnimation animations,
                       BonusMessage bonusMessage, int level,
                       int relativeLevel) {
            this.x = x;
            this.weapon = weapon;
            this.gold = gold;
            this.animations = animations;
            this.bonusMessage = bonusMessage;
            this.level = level;
            this.relativeLevel = relativeLevel;
        }

        /**
         * Used by the per-kind single-argument constructors. It leaves x at 0, weapon false, gold
         * 0, bonus message null, level 1 and relative level 0, so callers fill the rest through
         * the setters.
         */
        public Builder(@NonNull EnemyAnimation animations) {
            this.animations = animations;
        }

        /**
         * Replaces the animation. copy and mirror call it after building to put back the source
         * recipe's animation, overriding whatever the lombok constructor supplied.
         */
        public void setAnimations(@NonNull EnemyAnimation animations) {
            this.animations = animations;
        }

        public void setBonusMessage(BonusMessage bonusMessage) {
            this.bonusMessage = bonusMessage;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        /**
         * No range check; the value is stored as given and reaches the factory unchanged.
         */
        public void setRelativeLevel(int relativeLevel) {
            this.relativeLevel = relativeLevel;
        }

        public void setWeapon(boolean weapon) {
            this.weapon = weapon;
        }

        /**
         * Changes only the stored distance; offsetX and interval are supplied later, on each
         * instantiate call.
         */
        public void setX(float x) {
            this.x = x;
        }

        public float getX() {
            return x;
        }

        public boolean isWeapon() {
            return weapon;
        }

        public int getGold() {
            return gold;
        }

        public EnemyAnimation getAnimations() {
            return animations;
        }

        public BonusMessage getBonusMessage() {
            return bonusMessage;
        }

        public int getLevel() {
            return level;
        }

        public int getRelativeLevel() {
            return relativeLevel;
        }

        /**
         * Public entry for spawning. It throws IllegalStateException when no animation is set,
         * then defers to the subclass. offsetX is the spawn origin and interval an extra distance
         * added to x. currentDir puts the enemy right of offsetX when it is RIGHT and left of it
         * for any other value.
         */
        public Enemy instantiate(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player, EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            if (animations == null)
                throw new IllegalStateException("Animation are equals to null in the current StandardBuilder.");

            return instantiateBuilder(offsetX, interval, currentDir, entityContainer, player, speedManager, entityLayer, bonusCreator, skin);
        }

        /**
         * Default mirror is a plain copy. Only SwiftHardBuilder and SwiftHardGoldBuilder override
         * it to flip their direction lists; BossBuilder repeats the copy explicitly.
         */
        public Builder mirror() {
            return copy();
        }

        /**
         * Kinds without a count field throw here. ArmoredStandard, ArmoredClub, ArmoredSneaky,
         * RunningChest, Swift, Tank and Shield override it to store the value.
         */
        public void setHpNb(int hpNb) {
            throw new UnsupportedOperationException();
        }

        /**
         * Accepts a per-hit direction list. Only SwiftHardBuilder and SwiftHardGoldBuilder
         * override it; every other kind throws.
         */
        public void setHpList(Direction ... dir) {
            throw new UnsupportedOperationException();
        }

        /**
         * Only BossBuilder stores a behavior list; every other kind throws when given one.
         */
        public void setBehaviors(Array<HPBossBehaviorArgumentsData> behaviors) {
            throw new UnsupportedOperationException();
        }

        /**
         * Like setRelativeLevel, no range check; copy and mirror call this after building because
         * the lombok path resets the level to 1.
         */
        public void setLevel(int level) {
            this.level = level;
        }

        /**
         * Each kind returns its own type with all fields carried over, so a recipe can be reused
         * and adjusted without the setter calls reaching the original.
         */
        public abstract Builder copy();


        /**
         * Default of one hit for kinds without a count field. Kinds with a count return it, the
         * bomb returns 0, the swift-hard kinds return their list length and the boss sums its HP
         * behaviors.
         */
        public int getHpsNb() {
            return 1;
        }

        /**
         * Reached from instantiate after its animation check. Each override computes x from
         * offsetX, interval and currentDir, and calls exactly one static enemy factory.
         */
        abstract Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player, EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin);

        /**
         * Silently ignores the factory for every kind except BossBuilder, unlike the other
         * kind-specific setters, which throw.
         */
        public void setPassiveControllerFactory(EnemyPassiveController.EnemyPassiveControllerFactory enemyPassiveControllerFactory) { }
    }


    /**
     * Recipe for the basic enemy. It has no hit-count field, so getHpsNb keeps the base value of
     * 1.
     */
    public static class StandardBuilder extends Builder {

        /**
         * Takes the animation directly; every other field keeps its base default until a setter
         * changes it.
         */
        public StandardBuilder(EnemyAnimation animations) {
            super(animations);
        }

        /**
         * Lombok generates StandardBuilder.builder() from this constructor. The animation is
         * looked up by kind in the Animations service from ServiceProvider, so this path, and
         * therefore copy, needs that service registered. Level and relative level are fixed at 1
         * and 0.
         */
        @lombok.Builder
        public StandardBuilder(float x, boolean weapon, int gold, Animations animations, BonusMessage bonusMessage) {
            super(x, weapon, gold,
                    ServiceProvider.get(Animations.class).get(Spawner.EnemySpawnerEnum.STANDARD_ENEMY),
                    bonusMessage,
                    1,
                    0);
        }

        @Override
        public StandardBuilder copy() {
            // Rebuilds through the lombok builder, which resets level to 1, relative level to 0
            // and the animation to the service's one. The three setter calls below then restore
            // the source's values; dropping any of them would make copies spawn at the base level
            // or with the looked-up animation.
            StandardBuilder builder = StandardBuilder.builder()
                    .x(this.getX())
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            builder.setLevel(this.getLevel());
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            return builder;
        }

        @Override
        Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player,
                                 EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            // Places the enemy x plus interval away from offsetX on the side it faces. With
            // offsetX 500, x 40 and interval 100, RIGHT gives 500 + 140 = 640 and LEFT gives 500 −
            // 140 = 360.
            float enemyX = offsetX + (currentDir == Direction.RIGHT ? 1 : -1) * (getX() + interval);
            // The shake manager comes from the entity layer, and entityLayer::addEnemyEntity goes
            // in as a callback; the height is ENEMY_Y.
            return StandardEnemy.createStandardEnemy(new Vector2(enemyX, EnemyBuilders.ENEMY_Y), currentDir, player, skin, entityContainer, bonusCreator, speedManager, getAnimations(), getRelativeLevel(), entityLayer.getShakeManager(), entityLayer::addEnemyEntity, getLevel());
        }
    }

    /**
     * Armored enemy with a configurable hit count, kept in hpNb and passed to its factory.
     */
    public static class ArmoredStandardBuilder extends Builder {
        /**
         * Count used when the lombok constructor receives 0. That is also what the generated
         * builder sends when hpNb is never called, since an unset int field there is 0.
         */
        private final static int DEFAULT_FIX_HP = 2;
        /**
         * Starts at 0 through the single-argument constructor and stays 0 until setHpNb. Only the
         * lombok constructor swaps 0 for the default.
         */
        private int hpNb;

        @Override
        public void setHpNb(int hpNb) {
            this.hpNb = hpNb;
        }

        public ArmoredStandardBuilder(EnemyAnimation animations) {
            super(animations);
        }

        @lombok.Builder
        public ArmoredStandardBuilder(float x, boolean weapon, int gold, Animations animations, int hpNb, BonusMessage bonusMessage) {
            super(x, weapon, gold,
                    ServiceProvider.get(Animations.class).get(Spawner.EnemySpawnerEnum.ARMORED_STANDARD_ENEMY),
                    bonusMessage,
                    1,
                    0);
            // builder().hpNb(0) gives 2 hits, and builder().hpNb(5) keeps 5.
            this.hpNb = hpNb == 0 ? DEFAULT_FIX_HP : hpNb;
        }

        @Override
        public ArmoredStandardBuilder copy() {
            // hpNb goes back through the lombok constructor, so a stored 0 becomes DEFAULT_FIX_HP
            // in the copy, while any non-zero count is kept as is.
            ArmoredStandardBuilder builder = ArmoredStandardBuilder.builder()
                    .x(this.getX())
                    .hpNb(hpNb)
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            builder.setLevel(this.getLevel());
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            return builder;
        }

        @Override
        public int getHpsNb() {
            return hpNb;
        }

        @Override
        Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player,
                                 EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            // Same placement as StandardBuilder written with the offset last: sign times (x +
            // interval), then plus offsetX.
            float enemyX = (currentDir == Direction.RIGHT ? 1 : -1) * (getX() + interval) + offsetX;
            // hpNb goes to the factory right after the direction; the shake manager and
            // addEnemyEntity callback come from the layer as for the standard enemy.
            return ArmoredStandardEnemy.createArmoredStandardEnemy(new Vector2(enemyX, EnemyBuilders.ENEMY_Y), currentDir, hpNb, player, skin, entityContainer, bonusCreator, speedManager, getAnimations(), getRelativeLevel(), entityLayer.getShakeManager(), entityLayer::addEnemyEntity, getLevel());
        }
    }

    /**
     * Club-armed variant with the same hit-count rules as ArmoredStandardBuilder: a lombok 0
     * becomes 2, while setHpNb stores any value unchanged.
     */
    public static class ArmoredClubBuilder extends Builder {
        /**
         * Fallback for a zero count from the lombok builder; it is not applied by setHpNb or the
         * single-argument constructor.
         */
        private final static int DEFAULT_FIX_HP = 2;
        /**
         * Zero until set when built from an animation alone; read by getHpsNb and sent to the
         * factory.
         */
        private int hpNb;

        @Override
        public void setHpNb(int hpNb) {
            this.hpNb = hpNb;
        }

        public ArmoredClubBuilder(EnemyAnimation animations) {
            super(animations);
        }

        @lombok.Builder
        public ArmoredClubBuilder(float x, boolean weapon, int gold, Animations animations, int hpNb, BonusMessage bonusMessage) {
            super(x, weapon, gold,
                    ServiceProvider.get(Animations.class).get(Spawner.EnemySpawnerEnum.ARMORED_CLUB_ENEMY),
                    bonusMessage,
                    1,
                    0);
            // builder().hpNb(0) yields 2 and builder().hpNb(4) yields 4.
            this.hpNb = hpNb == 0 ? DEFAULT_FIX_HP : hpNb;
        }

        @Override
        public ArmoredClubBuilder copy() {
            // A stored 0 turns into 2 on the way through the builder; other counts copy unchanged.
            ArmoredClubBuilder builder = ArmoredClubBuilder.builder()
                    .x(this.getX())
                    .hpNb(hpNb)
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            builder.setLevel(this.getLevel());
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            return builder;
        }

        @Override
        public int getHpsNb() {
            return hpNb;
        }

        @Override
        Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player,
                                 EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            // Facing RIGHT adds x + interval to offsetX, any other direction subtracts it.
            float enemyX = (currentDir == Direction.RIGHT ? 1 : -1) * (getX() + interval) + offsetX;
            // The count goes to the club factory after the direction, with the layer's shake
            // manager and addEnemyEntity callback.
            return ArmoredClubEnemy.createArmoredClubEnemy(new Vector2(enemyX, EnemyBuilders.ENEMY_Y), currentDir, hpNb, player, skin, entityContainer, bonusCreator, speedManager, getAnimations(), getRelativeLevel(), entityLayer.getShakeManager(), entityLayer::addEnemyEntity, getLevel());
        }
    }

    /**
     * Sneaky armored variant following the same count rules: the lombok path maps 0 to 2, setHpNb
     * does not.
     */
    public static class ArmoredSneakyBuilder extends Builder {
        /**
         * Used only when the lombok constructor gets a zero count.
         */
        private final static int DEFAULT_FIX_HP = 2;
        /**
         * Left at 0 by the animation-only constructor until setHpNb is called.
         */
        private int hpNb;

        @Override
        public void setHpNb(int hpNb) {
            this.hpNb = hpNb;
        }

        public ArmoredSneakyBuilder(EnemyAnimation animations) {
            super(animations);
        }

        @lombok.Builder
        public ArmoredSneakyBuilder(float x, boolean weapon, int gold, Animations animations, int hpNb, BonusMessage bonusMessage) {
            super(x, weapon, gold,
                    ServiceProvider.get(Animations.class).get(Spawner.EnemySpawnerEnum.ARMORED_SNEAKY_ENEMY),
                    bonusMessage,
                    1,
                    0);
            // A count of 0 from the builder becomes 2; any other value, negatives included, is
            // kept.
            this.hpNb = hpNb == 0 ? DEFAULT_FIX_HP : hpNb;
        }

        @Override
        public ArmoredSneakyBuilder copy() {
            // The count is re-validated by the lombok constructor, so 0 becomes 2 in the copy.
            ArmoredSneakyBuilder builder = ArmoredSneakyBuilder.builder()
                    .x(this.getX())
                    .hpNb(hpNb)
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            builder.setLevel(this.getLevel());
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            return builder;
        }

        @Override
        public int getHpsNb() {
            return hpNb;
        }

        @Override
        Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player,
                                 EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            // With offsetX 200, x 10, interval 30 and LEFT facing, the enemy lands at 200 − 40 =
            // 160.
            float enemyX = (currentDir == Direction.RIGHT ? 1 : -1) * (getX() + interval) + offsetX;
            // Same factory arguments pattern as the other armored kinds, with hpNb after the
            // direction.
            return ArmoredSneakyEnemy.createArmoredSneakyEnemy(new Vector2(enemyX, EnemyBuilders.ENEMY_Y), currentDir, hpNb, player, skin, entityContainer, bonusCreator, speedManager, getAnimations(), getRelativeLevel(), entityLayer.getShakeManager(), entityLayer::addEnemyEntity, getLevel());
        }
    }

    /**
     * Harder standard enemy without a count field, so it reports the base value of one hit.
     */
    public static class StandardHardBuilder extends Builder {

        public StandardHardBuilder(EnemyAnimation animations) {
            super(animations);
        }

        /**
         * Fetches the animation for STANDARD_HARD_ENEMY from the service; level and relative level
         * start at 1 and 0.
         */
        @lombok.Builder
        public StandardHardBuilder(float x, boolean weapon, int gold, Animations animations, BonusMessage bonusMessage) {
            super(x, weapon, gold,
                    ServiceProvider.get(Animations.class).get(EnemySpawnerEnum.STANDARD_HARD_ENEMY),
                    bonusMessage,
                    1,
                    0);
        }

        @Override
        public StandardHardBuilder copy() {
            // The builder resets level, relative level and animation, so the setters below copy
            // them over afterwards.
            StandardHardBuilder builder = StandardHardBuilder.builder()
                    .x(this.getX())
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            builder.setLevel(this.getLevel());
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            return builder;
        }

        @Override
        Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player,
                                 EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            // The enemy sits x + interval from offsetX, to the right for RIGHT and to the left
            // otherwise.
            float enemyX = (currentDir == Direction.RIGHT ? 1 : -1) * (getX() + interval) + offsetX;
            // Arguments mirror the standard enemy's factory call, including the bonus creator and
            // shake manager.
            return StandardHardEnemy.createStandardHardEnemy(new Vector2(enemyX, EnemyBuilders.ENEMY_Y), currentDir, player, skin, entityContainer, bonusCreator, speedManager, getAnimations(), getRelativeLevel(), entityLayer.getShakeManager(), entityLayer::addEnemyEntity, getLevel());
        }
    }

    /**
     * Swift enemy whose hits are described by a list of directions rather than a count. The list's
     * length is its hit count, and mirror flips every entry.
     */
    public static class SwiftHardBuilder extends Builder {
        private final List<Direction> dirs;

        /**
         * Starts with an empty list, so getHpsNb is 0 until setHpList is called; the two-direction
         * default applies only on the lombok path.
         */
        public SwiftHardBuilder(@NonNull EnemyAnimation animations) {
            super(animations);
            dirs = new ArrayList<>();
        }

        /**
         * Two-hit fallback, LEFT then RIGHT. It makes a new list on each call, so no two builders
         * share it.
         */
        private static ArrayList<Direction> defaultHp() {
            ArrayList<Direction> dirs = new ArrayList<>();
            dirs.add(Direction.LEFT);
            dirs.add(Direction.RIGHT);
            return dirs;
        }

        @lombok.Builder
        public SwiftHardBuilder(float x, boolean weapon, int gold, Animations animations, @Singular List<Direction> dirs, BonusMessage bonusMessage) {
            super(x, weapon, gold,
                    ServiceProvider.get(Animations.class).get(EnemySpawnerEnum.SWIFT_HARD_ENEMY),
                    bonusMessage,
                    1,
                    0);
            // No directions gives [LEFT, RIGHT] and 2 hits, while a single RIGHT keeps [RIGHT] and
            // 1 hit. Copying into a new ArrayList keeps setHpList's clear() working on this field.
            this.dirs = dirs.size() == 0 ? defaultHp() : new ArrayList<>(dirs);
        }

        @Override
        public void setHpList(Direction ... dirs) {
            // Replaces the list wholesale, keeping the given order. An empty call leaves no
            // directions and a hit count of 0; unlike the lombok path, no default is filled in.
            this.dirs.clear();
            this.dirs.addAll(Arrays.asList(dirs));
        }

        @Override
        public SwiftHardBuilder copy() {
            // Passing this.dirs to the @Singular method copies its elements into the lombok
            // builder, so later setHpList calls on either builder do not affect the other. An
            // empty source list comes back as [LEFT, RIGHT].
            SwiftHardBuilder builder = SwiftHardBuilder.builder()
                    .x(this.getX())
                    .dirs(this.dirs)
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            builder.setLevel(this.getLevel());
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            return builder;
        }

        @Override
        public int getHpsNb() {
            // Hit count equals the number of queued directions; duplicates count once each.
            return dirs.size();
        }

        @Override
        public SwiftHardBuilder mirror() {
            ArrayList<Direction> newDirs = new ArrayList<>(dirs.size());

            for (Direction dir : dirs) {
                newDirs.add(dir.opposite());
            }

            SwiftHardBuilder builder = SwiftHardBuilder.builder()
                    .x(this.getX())
                    .dirs(newDirs)
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            // Restores animation, relative level and level as copy does. The three setters touch
            // separate fields, so their order here has no effect.
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            builder.setLevel(this.getLevel());
            return builder;
        }

        @Override
        Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player,
                                 EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            // currentDir decides only which side of offsetX the enemy starts on; the direction
            // list goes to the factory separately.
            float enemyX = (currentDir == Direction.RIGHT ? 1 : -1) * (getX() + interval) + offsetX;
            // Unlike most kinds, the factory receives the direction list instead of currentDir,
            // along with the bonus creator and shake manager.
            return SwiftHardEnemy.createSwiftHardEnemy(new Vector2(enemyX, EnemyBuilders.ENEMY_Y), dirs, player, skin, entityContainer, bonusCreator, speedManager, getAnimations(), getRelativeLevel(), entityLayer.getShakeManager(), entityLayer::addEnemyEntity, getLevel());
        }
    }

    /**
     * Bomb enemy carrying two countdown offsets that go straight to its factory; getHpsNb reports
     * 0 for it.
     */
    public static class BombBuilder extends Builder {
        /**
         * Both offsets default to 0 on the single-argument constructor and on the lombok path when
         * unset; no range or start-before-end order is enforced here.
         */
        private float countDownStartOffset;
        private float countDownEndOffset;

        public BombBuilder(EnemyAnimation animations) {
            super(animations);
        }

        @SuppressWarnings("unused")
        public BombBuilder(EnemyAnimation animations, float countDownStartOffset, float countDownEndOffset) {
            super(animations);
            this.countDownStartOffset = countDownStartOffset;
            this.countDownEndOffset = countDownEndOffset;
        }

        @lombok.Builder
        BombBuilder(float x, boolean weapon, int gold, Animations animations, float countDownStartOffset, float countDownEndOffset, BonusMessage bonusMessage) {
            super(x, weapon, gold,
                    ServiceProvider.get(Animations.class).get(EnemySpawnerEnum.BOMB_ENEMY),
                    bonusMessage,
                    1,
                    0);
            this.countDownStartOffset = countDownStartOffset;
            this.countDownEndOffset = countDownEndOffset;
        }

        @Override
        public BombBuilder copy() {
            // Both countdown offsets pass through the builder unchanged; only level, animation and
            // relative level need restoring afterwards.
            BombBuilder builder = BombBuilder.builder()
                    .x(this.getX())
                    .countDownStartOffset(countDownStartOffset)
                    .countDownEndOffset(countDownEndOffset)
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            builder.setLevel(this.getLevel());
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            return builder;
        }

        @Override
        Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player, EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            // Same side-of-offset rule: RIGHT adds x + interval, anything else subtracts it.
            float enemyX = (currentDir == Direction.RIGHT ? 1 : -1) * (getX() + interval) + offsetX;
            // The bomb factory receives the whole entity layer and no addEnemyEntity callback,
            // together with both countdown offsets and the bonus creator.
            return BombEnemy.createBombEnemy(new Vector2(enemyX, EnemyBuilders.ENEMY_Y), currentDir, player, countDownStartOffset, countDownEndOffset, skin, entityContainer, bonusCreator, speedManager, getAnimations(), getRelativeLevel(), entityLayer, getLevel());
        }

        @Override
        public int getHpsNb() {
            return 0;
        }
    }

    /**
     * Hard triple archer with no count field, so it reports one hit.
     */
    public static class TripleArcherHardBuilder extends Builder {

        public TripleArcherHardBuilder(EnemyAnimation animations) {
            super(animations);
        }

        @lombok.Builder
        public TripleArcherHardBuilder(float x, boolean weapon, int gold, Animations animations, BonusMessage bonusMessage) {
            // Looks up the TRIPLE_ARCHER_HARD_ENEMY animation from the service on every lombok
            // build, including each copy.
            super(x, weapon, gold,
                    ServiceProvider.get(Animations.class).get(EnemySpawnerEnum.TRIPLE_ARCHER_HARD_ENEMY),
                    bonusMessage,
                    1,
                    0);
        }

        @Override
        public TripleArcherHardBuilder copy() {
            // The builder resets level, relative level and animation to their starting values, so
            // the setters below re-apply them.
            TripleArcherHardBuilder builder = TripleArcherHardBuilder.builder()
                    .x(this.getX())
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            builder.setLevel(this.getLevel());
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            return builder;
        }

        @Override
        Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player,
                                 EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            // Placed x + interval from offsetX on the side given by currentDir.
            float enemyX = (currentDir == Direction.RIGHT ? 1 : -1) * (getX() + interval) + offsetX;
            // This factory receives the whole layer and the addEnemyEntity callback but no bonus
            // creator.
            return TripleArcherHardEnemy.createTripleArcherHard(new Vector2(enemyX, EnemyBuilders.ENEMY_Y), currentDir, player, skin, entityContainer, speedManager, getAnimations(), getRelativeLevel(), entityLayer, entityLayer::addEnemyEntity, getLevel());
        }
    }

    /**
     * Regular triple archer, counted as one hit.
     */
    public static class TripleArcherBuilder extends Builder {

        public TripleArcherBuilder(EnemyAnimation animations) {
            super(animations);
        }

        @lombok.Builder
        public TripleArcherBuilder(float x, boolean weapon, int gold, Animations animations, BonusMessage bonusMessage) {
            // The animation comes from the service entry TRIPLE_ARCHER_ENEMY; level 1 and relative
            // level 0 are fixed on this path.
            super(x, weapon, gold,
                    ServiceProvider.get(Animations.class).get(EnemySpawnerEnum.TRIPLE_ARCHER_ENEMY),
                    bonusMessage,
                    1,
                    0);
        }

        @Override
        public TripleArcherBuilder copy() {
            // Copies the base fields through the builder, then restores the three values the
            // builder resets.
            TripleArcherBuilder builder = TripleArcherBuilder.builder()
                    .x(this.getX())
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            builder.setLevel(this.getLevel());
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            return builder;
        }

        @Override
        Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player,
                                 EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            // With offsetX 0, x 50, interval 0 and RIGHT, the enemy lands at 50; with LEFT, at
            // −50.
            float enemyX = (currentDir == Direction.RIGHT ? 1 : -1) * (getX() + interval) + offsetX;
            // Like the hard variant, this factory gets the layer and callback but no bonus
            // creator.
            return TripleArcherEnemy.createTripleArcherEnemy(new Vector2(enemyX, EnemyBuilders.ENEMY_Y), currentDir, player, skin, entityContainer, speedManager, getAnimations(), getRelativeLevel(), entityLayer, entityLayer::addEnemyEntity, getLevel());
        }
    }

    /**
     * Beast enemy with no count field, reporting one hit.
     */
    public static class BeastBuilder extends Builder {

        public BeastBuilder(EnemyAnimation animations) {
            super(animations);
        }

        @lombok.Builder
        public BeastBuilder(float x, boolean weapon, int gold, Animations animations, BonusMessage bonusMessage) {
            // Animation fetched for BEAST_ENEMY; the caller cannot choose level or relative level
            // on this path.
            super(x, weapon, gold,
                    ServiceProvider.get(Animations.class).get(EnemySpawnerEnum.BEAST_ENEMY),
                    bonusMessage,
                    1,
                    0);
        }

        @Override
        public BeastBuilder copy() {
            // Level, animation and relative level are set again after build, since the builder
            // starts them fresh.
            BeastBuilder builder = BeastBuilder.builder()
                    .x(this.getX())
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            builder.setLevel(this.getLevel());
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            return builder;
        }

        @Override
        Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player,
                                 EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            // Position uses the same signed distance from offsetX as every other kind.
            float enemyX = (currentDir == Direction.RIGHT ? 1 : -1) * (getX() + interval) + offsetX;
            // The beast factory gets both the layer's shake manager and the whole layer, plus the
            // addEnemyEntity callback, but no bonus creator.
            return BeastEnemy.createBeastEnemy(new Vector2(enemyX, EnemyBuilders.ENEMY_Y), currentDir, player, skin, entityContainer, speedManager, getAnimations(), getRelativeLevel(), entityLayer.getShakeManager(), entityLayer::addEnemyEntity, entityLayer, getLevel());
        }
    }

    /**
     * Cloud summoner with no count field, reporting one hit.
     */
    public static class CloudSummonerBuilder extends Builder {

        public CloudSummonerBuilder(EnemyAnimation animations) {
            super(animations);
        }

        @lombok.Builder
        public CloudSummonerBuilder(float x, boolean weapon, int gold, Animations animations, BonusMessage bonusMessage) {
            // The animation is taken from the service entry CLOUD_SUMMONER_ENEMY.
            super(x, weapon, gold,
                    ServiceProvider.get(Animations.class).get(EnemySpawnerEnum.CLOUD_SUMMONER_ENEMY),
                    bonusMessage,
                    1,
                    0);
        }

        @Override
        public CloudSummonerBuilder copy() {
            // The builder resets the level values and animation, so they are copied over
            // separately.
            CloudSummonerBuilder builder = CloudSummonerBuilder.builder()
                    .x(this.getX())
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            builder.setLevel(this.getLevel());
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            return builder;
        }

        @Override
        Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player,
                                 EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            // RIGHT places the enemy at offsetX + x + interval; other facings mirror it to the
            // left.
            float enemyX = (currentDir == Direction.RIGHT ? 1 : -1) * (getX() + interval) + offsetX;
            // This factory gets the whole layer and the callback, without a bonus creator.
            return CloudSummonerEnemy.createCloudSummonerEnemy(new Vector2(enemyX, EnemyBuilders.ENEMY_Y), currentDir, player, skin, entityContainer, speedManager, getAnimations(), getRelativeLevel(), entityLayer, entityLayer::addEnemyEntity, getLevel());
        }
    }

    /**
     * Running chest with a hit count, drawn with the RUNNING_CHEST_BOSS animation entry and
     * following the usual rule that a lombok 0 becomes 2.
     */
    public static class RunningChestBuilder extends Builder {
        /**
         * Substituted only for a zero count coming through the lombok builder.
         */
        private final static int DEFAULT_FIX_HP = 2;
        /**
         * Zero after the animation-only constructor until setHpNb stores a value.
         */
        private int hpNb;

        @Override
        public void setHpNb(int hpNb) {
            this.hpNb = hpNb;
        }

        public RunningChestBuilder(EnemyAnimation animations) {
            super(animations);
        }

        @lombok.Builder
        public RunningChestBuilder(float x, boolean weapon, int gold, Animations animations, int hpNb, BonusMessage bonusMessage) {
            super(x, weapon, gold,
                    ServiceProvider.get(Animations.class).get(EnemySpawnerEnum.RUNNING_CHEST_BOSS),
                    bonusMessage,
                    1,
                    0);
            // builder().hpNb(0) gives 2 and builder().hpNb(3) gives 3.
            this.hpNb = hpNb == 0 ? DEFAULT_FIX_HP : hpNb;
        }

        @Override
        public RunningChestBuilder copy() {
            // A stored 0 re-enters the lombok constructor and comes out as 2 in the copy.
            RunningChestBuilder builder = RunningChestBuilder.builder()
                    .x(this.getX())
                    .hpNb(hpNb)
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            builder.setLevel(this.getLevel());
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            return builder;
        }

        @Override
        public int getHpsNb() {
            return hpNb;
        }

        @Override
        Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player,
                                 EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            // Signed distance from offsetX, as for the other kinds.
            float enemyX = (currentDir == Direction.RIGHT ? 1 : -1) * (getX() + interval) + offsetX;
            // The count is passed after the direction, and the factory receives the shake manager,
            // the callback and the whole layer, but no bonus creator.
            return RunningChestEnemy.createRunningChestEnemy(new Vector2(enemyX, EnemyBuilders.ENEMY_Y), currentDir, hpNb, player, skin, entityContainer, speedManager, getAnimations(), getRelativeLevel(), entityLayer.getShakeManager(), entityLayer::addEnemyEntity, entityLayer, getLevel());
        }
    }

    /**
     * Swift enemy with a plain hit count whose lombok default is 3 rather than 2.
     */
    public static class SwiftBuilder extends Builder {
        /**
         * Package-visible default used when the lombok constructor receives 0.
         */
        static final int DEFAULT_SWIFT_HP = 3;
        /**
         * Zero after the animation-only constructor; setHpNb stores any value without substituting
         * the default.
         */
        private int hpNb;

        @Override
        public void setHpNb(int hpNb) {
            this.hpNb = hpNb;
        }

        public SwiftBuilder(@NonNull EnemyAnimation animations) {
            super(animations);
        }

        @lombok.Builder
        public SwiftBuilder(float x, boolean weapon, int gold, Animations animations, int hpNb, BonusMessage bonusMessage) {
            super(x, weapon, gold,
                    ServiceProvider.get(Animations.class).get(EnemySpawnerEnum.SWIFT_ENEMY),
                    bonusMessage,
                    1,
                    0);
            // builder().hpNb(0) gives 3 hits and builder().hpNb(1) gives 1.
            this.hpNb = hpNb == 0 ? DEFAULT_SWIFT_HP : hpNb;
        }

        @Override
        public SwiftBuilder copy() {
            // A stored 0 comes back as 3 because the count re-enters the lombok constructor.
            SwiftBuilder builder = SwiftBuilder.builder()
                    .x(this.getX())
                    .hpNb(hpNb)
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            builder.setLevel(this.getLevel());
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            return builder;
        }

        @Override
        public int getHpsNb() {
            return hpNb;
        }

        @Override
        Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player,
                                 EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            // Same placement rule: positive side for RIGHT, negative side for any other direction.
            float enemyX = (currentDir == Direction.RIGHT ? 1 : -1) * (getX() + interval) + offsetX;
            // Note the argument order: the speed manager comes before the bonus creator, unlike
            // most kinds that take both.
            return SwiftEnemy.createSwiftEnemy(new Vector2(enemyX, EnemyBuilders.ENEMY_Y), currentDir, hpNb, player, skin, entityContainer, speedManager, bonusCreator, getAnimations(), getRelativeLevel(), entityLayer.getShakeManager(), entityLayer::addEnemyEntity, getLevel());
        }
    }

    /**
     * Gold variant of SwiftHardBuilder with the same direction-list rules: list length is the hit
     * count, an empty lombok list becomes [LEFT, RIGHT], and mirror flips each entry.
     */
    public static class SwiftHardGoldBuilder extends Builder {
        /**
         * Owned mutable ArrayList, changed in place by setHpList, so it must not be lombok's
         * unmodifiable list.
         */
        private final List<Direction> dirs;

        /**
         * Empty list until setHpList, giving a hit count of 0.
         */
        public SwiftHardGoldBuilder(@NonNull EnemyAnimation animations) {
            super(animations);
            dirs = new ArrayList<>();
        }

        /**
         * Fresh [LEFT, RIGHT] list on each call, so no two builders share one.
         */
        private static ArrayList<Direction> defaultHp() {
            ArrayList<Direction> dirs = new ArrayList<>();
            dirs.add(Direction.LEFT);
            dirs.add(Direction.RIGHT);
            return dirs;
        }

        @lombok.Builder
        public SwiftHardGoldBuilder(float x, boolean weapon, int gold, Animations animations, @Singular List<Direction> dirs, BonusMessage bonusMessage) {
            super(x, weapon, gold,
                    ServiceProvider.get(Animations.class).get(EnemySpawnerEnum.SWIFT_HARD_GOLD_ENEMY),
                    bonusMessage,
                    1,
                    0);
            // An empty @Singular list gives the default pair; a non-empty one is copied into a
            // mutable list.
            this.dirs = dirs.size() == 0 ? defaultHp() : new ArrayList<>(dirs);
        }

        @Override
        public void setHpList(Direction ... dirs) {
            // Clears then refills in the given order; an empty call leaves 0 hits.
            this.dirs.clear();
            this.dirs.addAll(Arrays.asList(dirs));
        }

        @Override
        public SwiftHardGoldBuilder copy() {
            // Elements are copied through the @Singular builder method, so the copy owns a
            // separate list.
            SwiftHardGoldBuilder builder = SwiftHardGoldBuilder.builder()
                    .x(this.getX())
                    .dirs(this.dirs)
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            builder.setLevel(this.getLevel());
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            return builder;
        }

        @Override
        public int getHpsNb() {
            // Hit count is the list length.
            return dirs.size();
        }

        @Override
        public SwiftHardGoldBuilder mirror() {
            ArrayList<Direction> newDirs = new ArrayList<>(dirs.size());

            for (Direction dir : dirs) {
                newDirs.add(dir.opposite());
            }

            SwiftHardGoldBuilder builder = SwiftHardGoldBuilder.builder()
                    .x(this.getX())
                    .dirs(newDirs)
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            // Restores the three values the builder resets; their order does not matter.
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            builder.setLevel(this.getLevel());
            return builder;
        }

        @Override
        Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player,
                                 EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            // currentDir only chooses the side of offsetX; the factory gets the direction list
            // instead.
            float enemyX = (currentDir == Direction.RIGHT ? 1 : -1) * (getX() + interval) + offsetX;
            // The factory takes the direction list, bonus creator, speed manager and shake
            // manager, as for the non-gold variant.
            return SwiftHardGoldEnemy.createSwiftHardGoldEnemy(new Vector2(enemyX, EnemyBuilders.ENEMY_Y), dirs, player, skin, entityContainer, bonusCreator, speedManager, getAnimations(), getRelativeLevel(), entityLayer.getShakeManager(), entityLayer::addEnemyEntity, getLevel());
        }
    }

    /**
     * Tank with a hit count whose lombok default is 2.
     */
    public static class TankBuilder extends Builder {
        /**
         * Applied only when the lombok constructor receives a zero count.
         */
        private final static int DEFAULT_TANK_HP = 2;
        /**
         * Zero after the animation-only constructor until setHpNb is called.
         */
        private int hpNb;

        @Override
        public void setHpNb(int hpNb) {
            this.hpNb = hpNb;
        }

        public TankBuilder(@NonNull EnemyAnimation animations) {
            super(animations);
        }

        @lombok.Builder
        TankBuilder(float x, boolean weapon, int gold, Animations animations, int hpNb, BonusMessage bonusMessage) {
            super(x, weapon, gold,
                    ServiceProvider.get(Animations.class).get(EnemySpawnerEnum.TANK_ENEMY),
                    bonusMessage,
                    1,
                    0);
            // builder().hpNb(0) gives 2 hits, builder().hpNb(6) gives 6.
            this.hpNb = hpNb == 0 ? DEFAULT_TANK_HP : hpNb;
        }

        @Override
        public TankBuilder copy() {
            // A stored 0 becomes 2 in the copy because the count re-enters the lombok constructor.
            TankBuilder builder = TankBuilder.builder()
                    .x(this.getX())
                    .hpNb(hpNb)
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            builder.setLevel(this.getLevel());
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            return builder;
        }

        @Override
        public int getHpsNb() {
            return hpNb;
        }

        @Override
        Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player,
                                 EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            // With offsetX 300, x 20, interval 80 and LEFT facing, the tank starts at 300 − 100 =
            // 200.
            float enemyX = offsetX + (currentDir == Direction.RIGHT ? 1 : -1) * (getX() + interval);
            // In this factory call, relative level and level come last, after the shake manager
            // and callback.
            return TankEnemy.createTankEnemy(new Vector2(enemyX, EnemyBuilders.ENEMY_Y), currentDir, hpNb, player, skin, entityContainer, speedManager, entityLayer, getAnimations(), bonusCreator, entityLayer.getShakeManager(), entityLayer::addEnemyEntity, getRelativeLevel(), getLevel());
        }
    }

    /**
     * Boss recipe whose hits come from HP-named behaviors and which can carry a passive controller
     * factory. It is the only kind whose lombok constructor takes the animation from the caller.
     */
    public static class BossBuilder extends Builder {

        /**
         * Null until setBehaviors; copies share this same Array instance rather than duplicating
         * it.
         */
        private Array<HPBossBehaviorArgumentsData> behaviors;
        /**
         * Null unless set; copy hands the same factory to the new recipe.
         */
        private EnemyPassiveController.EnemyPassiveControllerFactory passiveControllerFactory;

        @Override
        public void setBehaviors(Array<HPBossBehaviorArgumentsData> behaviors) {
            // Stores the reference without copying, so later changes to the caller's Array are
            // seen by this recipe.
            this.behaviors = behaviors;
        }

        @Override
        public void setPassiveControllerFactory(EnemyPassiveController.EnemyPassiveControllerFactory passiveControllerFactory) {
            this.passiveControllerFactory = passiveControllerFactory;
        }

        public BossBuilder(@NonNull EnemyAnimation animations) {
            super(animations);
        }


        @lombok.Builder
        public BossBuilder(float x, boolean weapon, int gold, BonusMessage bonusMessage, EnemyAnimation animation) {
            super(x, weapon, gold, animation, bonusMessage, 1, 0);
        }

        @Override
        public BossBuilder copy() {
            // The animation is passed both through the builder and through setAnimations.
            // Behaviors and the passive controller factory are shared references, so the copy and
            // the original act on the same objects.
            BossBuilder builder = BossBuilder.builder()
                    .x(this.getX())
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .animation(this.getAnimations())
                    .build();
            builder.setLevel(this.getLevel());
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            builder.setBehaviors(behaviors);
            builder.setPassiveControllerFactory(passiveControllerFactory);
            return builder;
        }

        @Override
        public BossBuilder mirror() {
            return copy();
        }

        @Override
        public int getHpsNb() {
            int hps = 0;

            // Sums the first argument of every HP behavior
            for (HPBossBehaviorArgumentsData behavior: behaviors) {
                // Matches any name containing HP as a case-sensitive substring; an HP behavior
                // with no arguments adds nothing.
                if (behavior.behavior().contains("HP")) {
                    Array<Float> arguments = behavior.arguments();
                    if (!arguments.isEmpty()) hps += arguments.get(0);
                }
            }

            return hps;
        }

        @Override
        Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player,
                                 EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            // Same signed placement as the other kinds: offsetX plus or minus (x + interval).
            float enemyX = offsetX + (currentDir == Direction.RIGHT ? 1 : -1) * (getX() + interval);
            // The boss factory takes a libGDX Array of directions; here it holds one entry, the
            // opposite of currentDir.
            Array<Direction> dirs = new Array<>();
            dirs.add(currentDir.opposite());
            // behaviors and passiveControllerFactory go in as stored, possibly null, along with
            // the shake manager, callback and whole layer.
            return BossEnemy.createBoss(new Vector2(enemyX, EnemyBuilders.ENEMY_Y), dirs, behaviors, player, skin, entityContainer, speedManager, getAnimations(), passiveControllerFactory, entityLayer.getShakeManager(), entityLayer::addEnemyEntity, entityLayer, getRelativeLevel(), getLevel());
        }
    }

    /**
     * Fog enemy with no count field, reporting one hit.
     */
    public static class FogBuilder extends Builder {

        public FogBuilder(EnemyAnimation animations) {
            super(animations);
        }

        @lombok.Builder
        public FogBuilder(float x, boolean weapon, int gold, Animations animations, BonusMessage bonusMessage) {
            // Takes the FOG_ENEMY animation from the service; level and relative level start at 1
            // and 0.
            super(x, weapon, gold,
                    ServiceProvider.get(Animations.class).get(EnemySpawnerEnum.FOG_ENEMY),
                    bonusMessage,
                    1,
                    0);
        }

        @Override
        public FogBuilder copy() {
            // Rebuilds the base fields, then restores the three values the builder resets.
            FogBuilder builder = FogBuilder.builder()
                    .x(this.getX())
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            builder.setLevel(this.getLevel());
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            return builder;
        }

        @Override
        Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player,
                                 EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            // Signed distance from offsetX, as for every kind.
            float enemyX = (currentDir == Direction.RIGHT ? 1 : -1) * (getX() + interval) + offsetX;
            // This factory gets the layer and the callback but no bonus creator.
            return FogEnemy.createFogEnemy(new Vector2(enemyX, EnemyBuilders.ENEMY_Y), currentDir, player, skin, entityContainer, speedManager, getAnimations(), getRelativeLevel(), entityLayer, entityLayer::addEnemyEntity, getLevel());
        }
    }

    /**
     * Hard fog enemy with no count field, reporting one hit.
     */
    public static class HardFogBuilder extends Builder {

        public HardFogBuilder(EnemyAnimation animations) {
            super(animations);
        }

        @lombok.Builder
        public HardFogBuilder(float x, boolean weapon, int gold, Animations animations, BonusMessage bonusMessage) {
            // Uses the HARD_FOG_ENEMY entry from the Animations service.
            super(x, weapon, gold,
                    ServiceProvider.get(Animations.class).get(EnemySpawnerEnum.HARD_FOG_ENEMY),
                    bonusMessage,
                    1,
                    0);
        }

        @Override
        public HardFogBuilder copy() {
            // The copy's level, animation and relative level are set after build, since the
            // builder starts them fresh.
            HardFogBuilder builder = HardFogBuilder.builder()
                    .x(this.getX())
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            builder.setLevel(this.getLevel());
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            return builder;
        }

        @Override
        Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player,
                                 EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            // RIGHT puts the enemy to the right of offsetX, any other facing to the left.
            float enemyX = (currentDir == Direction.RIGHT ? 1 : -1) * (getX() + interval) + offsetX;
            // Same argument layout as the regular fog enemy: layer and callback, no bonus creator.
            return HardFogEnemy.createHardFogEnemy(new Vector2(enemyX, EnemyBuilders.ENEMY_Y), currentDir, player, skin, entityContainer, speedManager, getAnimations(), getRelativeLevel(), entityLayer, entityLayer::addEnemyEntity, getLevel());
        }
    }

    /**
     * Archer with no count field, reporting one hit.
     */
    public static class ArcherBuilder extends Builder {

        public ArcherBuilder(EnemyAnimation animations) {
            super(animations);
        }

        @lombok.Builder
        public ArcherBuilder(float x, boolean weapon, int gold, Animations animations, BonusMessage bonusMessage) {
            // Animation looked up for ARCHER_ENEMY each time the lombok constructor runs.
            super(x, weapon, gold,
                    ServiceProvider.get(Animations.class).get(EnemySpawnerEnum.ARCHER_ENEMY),
                    bonusMessage,
                    1,
                    0);
        }

        @Override
        public ArcherBuilder copy() {
            // Copies the base fields through the builder and then restores level, animation and
            // relative level.
            ArcherBuilder builder = ArcherBuilder.builder()
                    .x(this.getX())
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            builder.setLevel(this.getLevel());
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            return builder;
        }

        @Override
        Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player,
                                 EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            // With offsetX 100, x 0, interval 60 and RIGHT, the archer starts at 160.
            float enemyX = (currentDir == Direction.RIGHT ? 1 : -1) * (getX() + interval) + offsetX;
            // The archer factory receives the layer and callback but no bonus creator.
            return ArcherEnemy.createArcherEnemy(new Vector2(enemyX, EnemyBuilders.ENEMY_Y), currentDir, player, skin, entityContainer, speedManager, getAnimations(), getRelativeLevel(), entityLayer, entityLayer::addEnemyEntity, getLevel());
        }
    }

    /**
     * Hard archer with no count field, reporting one hit.
     */
    public static class ArcherHardBuilder extends Builder {

        public ArcherHardBuilder(EnemyAnimation animations) {
            super(animations);
        }

        @lombok.Builder
        public ArcherHardBuilder(float x, boolean weapon, int gold, Animations animations, BonusMessage bonusMessage) {
            // Takes the ARCHER_HARD_ENEMY animation from the service.
            super(x, weapon, gold,
                    ServiceProvider.get(Animations.class).get(EnemySpawnerEnum.ARCHER_HARD_ENEMY),
                    bonusMessage,
                    1,
                    0);
        }

        @Override
        public ArcherHardBuilder copy() {
            // The builder resets level values and animation; the setters below bring back the
            // source's.
            ArcherHardBuilder builder = ArcherHardBuilder.builder()
                    .x(this.getX())
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            builder.setLevel(this.getLevel());
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            return builder;
        }

        @Override
        Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player,
                                 EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            // Placed on the facing side of offsetX at distance x + interval.
            float enemyX = (currentDir == Direction.RIGHT ? 1 : -1) * (getX() + interval) + offsetX;
            // Same argument layout as the regular archer, without a bonus creator.
            return ArcherHardEnemy.createArcherHard(new Vector2(enemyX, EnemyBuilders.ENEMY_Y), currentDir, player, skin, entityContainer, speedManager, getAnimations(), getRelativeLevel(), entityLayer, entityLayer::addEnemyEntity, getLevel());
        }
    }

    /**
     * Shield-bearing enemy with a hit count; the lombok path maps 0 to 2 and setHpNb stores values
     * unchanged.
     */
    public static class ShieldBuilder extends Builder {
        /**
         * Default count substituted only for a zero from the lombok builder.
         */
        private final static int DEFAULT_FIX_HP = 2;
        /**
         * Zero after the animation-only constructor until setHpNb stores a value.
         */
        private int hpNb;

        @Override
        public void setHpNb(int hpNb) {
            this.hpNb = hpNb;
        }

        public ShieldBuilder(EnemyAnimation animations) {
            super(animations);
        }

        @lombok.Builder
        public ShieldBuilder(float x, boolean weapon, int gold, Animations animations, int hpNb, BonusMessage bonusMessage) {
            super(x, weapon, gold,
                    ServiceProvider.get(Animations.class).get(EnemySpawnerEnum.SHIELD_ENEMY),
                    bonusMessage,
                    1,
                    0);
            // builder().hpNb(0) yields 2 and builder().hpNb(3) yields 3.
            this.hpNb = hpNb == 0 ? DEFAULT_FIX_HP : hpNb;
        }

        @Override
        public ShieldBuilder copy() {
            // A stored 0 becomes 2 in the copy because the count passes back through the lombok
            // constructor.
            ShieldBuilder builder = ShieldBuilder.builder()
                    .x(this.getX())
                    .hpNb(hpNb)
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            builder.setLevel(this.getLevel());
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            return builder;
        }

        @Override
        public int getHpsNb() {
            return hpNb;
        }

        @Override
        Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player,
                                 EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            // Same signed placement from offsetX as the other kinds.
            float enemyX = (currentDir == Direction.RIGHT ? 1 : -1) * (getX() + interval) + offsetX;
            // Like the bomb, the shield factory gets the whole layer and no addEnemyEntity
            // callback; it also takes the count and the bonus creator.
            return ShieldEnemy.createShieldEnemy(new Vector2(enemyX, EnemyBuilders.ENEMY_Y), currentDir, hpNb, player, skin, entityContainer, bonusCreator, speedManager, getAnimations(), getRelativeLevel(), entityLayer, getLevel());
        }
    }

    /**
     * Mage with no count field, reporting one hit.
     */
    public static class MageBuilder extends Builder {

        public MageBuilder(EnemyAnimation animations) {
            super(animations);
        }

        @lombok.Builder
        public MageBuilder(float x, boolean weapon, int gold, Animations animations, BonusMessage bonusMessage) {
            // The animation is fetched for MAGE_ENEMY from the service.
            super(x, weapon, gold,
                    ServiceProvider.get(Animations.class).get(EnemySpawnerEnum.MAGE_ENEMY),
                    bonusMessage,
                    1,
                    0);
        }

        @Override
        public MageBuilder copy() {
            // The three values the builder resets are restored after build.
            MageBuilder builder = MageBuilder.builder()
                    .x(this.getX())
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            builder.setLevel(this.getLevel());
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            return builder;
        }

        @Override
        Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player,
                                 EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            // RIGHT adds x + interval to offsetX; any other facing subtracts it.
            float enemyX = (currentDir == Direction.RIGHT ? 1 : -1) * (getX() + interval) + offsetX;
            // Mage factories take the bonus creator and the layer but no speed manager, unlike
            // most kinds here.
            return MageEnemy.createMageEnemy(new Vector2(enemyX, EnemyBuilders.ENEMY_Y), currentDir, player, skin, entityContainer, bonusCreator, entityLayer, getAnimations(), getRelativeLevel(), entityLayer::addEnemyEntity, getLevel());
        }
    }

    /**
     * Hard mage with no count field, reporting one hit.
     */
    public static class MageHardBuilder extends Builder {

        public MageHardBuilder(EnemyAnimation animations) {
            super(animations);
        }

        @lombok.Builder
        public MageHardBuilder(float x, boolean weapon, int gold, Animations animations, BonusMessage bonusMessage) {
            // Uses the MAGE_HARD_ENEMY entry from the Animations service.
            super(x, weapon, gold,
                    ServiceProvider.get(Animations.class).get(EnemySpawnerEnum.MAGE_HARD_ENEMY),
                    bonusMessage,
                    1,
                    0);
        }

        @Override
        public MageHardBuilder copy() {
            // Level, animation and relative level are re-applied after the builder resets them.
            MageHardBuilder builder = MageHardBuilder.builder()
                    .x(this.getX())
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            builder.setLevel(this.getLevel());
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            return builder;
        }

        @Override
        Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player,
                                 EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            // Signed distance from offsetX, as for the other mages.
            float enemyX = (currentDir == Direction.RIGHT ? 1 : -1) * (getX() + interval) + offsetX;
            // Same arguments as the regular mage: no speed manager is passed.
            return MageHardEnemy.createMageHardEnemy(new Vector2(enemyX, EnemyBuilders.ENEMY_Y), currentDir, player, skin, entityContainer, bonusCreator, entityLayer, getAnimations(), getRelativeLevel(), entityLayer::addEnemyEntity, getLevel());
        }
    }

    /**
     * Gold mage with no count field, reporting one hit.
     */
    public static class MageGoldBuilder extends Builder {

        public MageGoldBuilder(EnemyAnimation animations) {
            super(animations);
        }

        @lombok.Builder
        public MageGoldBuilder(float x, boolean weapon, int gold, Animations animations, BonusMessage bonusMessage) {
            // Takes the MAGE_GOLD_ENEMY animation from the service.
            super(x, weapon, gold,
                    ServiceProvider.get(Animations.class).get(EnemySpawnerEnum.MAGE_GOLD_ENEMY),
                    bonusMessage,
                    1,
                    0);
        }

        @Override
        public MageGoldBuilder copy() {
            // Copies base fields, then restores the values the builder resets.
            MageGoldBuilder builder = MageGoldBuilder.builder()
                    .x(this.getX())
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            builder.setLevel(this.getLevel());
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            return builder;
        }

        @Override
        Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player,
                                 EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            // With offsetX 400, x 25, interval 25 and LEFT, the mage starts at 350.
            float enemyX = (currentDir == Direction.RIGHT ? 1 : -1) * (getX() + interval) + offsetX;
            // Matches the other mage factories: bonus creator and layer, no speed manager.
            return MageGoldEnemy.createMageGoldEnemy(new Vector2(enemyX, EnemyBuilders.ENEMY_Y), currentDir, player, skin, entityContainer, bonusCreator, entityLayer, getAnimations(), getRelativeLevel(), entityLayer::addEnemyEntity, getLevel());
        }
    }


    /**
     * The dwarf gunner has no kind in EnemySpawnerEnum, so the lombok constructor builds its
     * animation from the sprite skin instead of looking it up by kind.
     */
    public static class DwarfGunnerBuilder extends Builder {
        /**
         * Folder passed with the Skin service to DwarfGunnerAnimation by the lombok constructor.
         */
        private static final String DWARF_GUNNER_FOLDER = "Entities/Enemies/Gunner/";

        public DwarfGunnerBuilder(EnemyAnimation animations) {
            super(animations);
        }

        @lombok.Builder
        public DwarfGunnerBuilder(float x, boolean weapon, int gold, Animations animations, BonusMessage bonusMessage) {
            // A new animation object is built on every lombok construction, copies included,
            // before copy replaces it with the source's. The Skin service must be registered for
            // this path.
            super(x, weapon, gold,
                    new DwarfGunnerEnemy.DwarfGunnerAnimation(DWARF_GUNNER_FOLDER, ServiceProvider.get(Skin.class)),
                    bonusMessage,
                    1,
                    0);
        }

        @Override
        public DwarfGunnerBuilder copy() {
            // The builder creates a fresh gunner animation; setAnimations then swaps in the
            // source's, so copies share the original animation object.
            DwarfGunnerBuilder builder = DwarfGunnerBuilder.builder()
                    .x(this.getX())
                    .weapon(this.isWeapon())
                    .gold(this.getGold())
                    .bonusMessage(this.getBonusMessage())
                    .build();
            builder.setLevel(this.getLevel());
            builder.setAnimations(this.getAnimations());
            builder.setRelativeLevel(this.getRelativeLevel());
            return builder;
        }

        @Override
        Enemy instantiateBuilder(float offsetX, float interval, Direction currentDir, EntitiesContainer entityContainer, Player player,
                                 EntitiesSpeedManager speedManager, EntitiesLayer entityLayer, BonusCreator bonusCreator, Skin skin) {
            // Same signed placement: offsetX plus or minus (x + interval).
            float enemyX = (currentDir == Direction.RIGHT ? 1 : -1) * (getX() + interval) + offsetX;
            // The gunner factory receives the bonus creator, speed manager, whole layer and
            // callback.
            return DwarfGunnerEnemy.createDwarfGunnerEnemy(new Vector2(enemyX, EnemyBuilders.ENEMY_Y), currentDir, player, skin, entityContainer, bonusCreator, speedManager, getAnimations(), getRelativeLevel(), entityLayer, entityLayer::addEnemyEntity, getLevel());
        }
    }

    /**
     * Shared spawn height for every kind; changing it moves the starting height of all enemies
     * built here.
     */
    private static final int ENEMY_Y = 114;
}
