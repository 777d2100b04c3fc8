/*
 * Gathers the static entry points that turn pattern data into enemy spawning. BuilderFactories
 * builds, from one skin, a map from each enemy kind to its builder factory, animation and passive
 * controller factory. createFromJSON hands such a map to a parser observer while a pattern file is
 * loaded, freezes the parsed pattern and wraps it in a one-stage rogue sequencer whose pools all
 * serve that same pattern. buildSpawnerSequencers gives the game modes a cache holding an infinite
 * and a level builder, and Animations is an enum map of per-kind animations that also accepts
 * untyped enum keys.
 */
package com.galrovel.hairdash.game.main.entities.spawners.patterns;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.ArcherEnemy;
import com.galrovel.hairdash.game.main.entities.ArmoredClubEnemy;
import com.galrovel.hairdash.game.main.entities.ArmoredSneakyEnemy;
import com.galrovel.hairdash.game.main.entities.ArmoredStandardEnemy;
import com.galrovel.hairdash.game.main.entities.BeastEnemy;
import com.galrovel.hairdash.game.main.entities.BombEnemy;
import com.galrovel.hairdash.game.main.entities.BossEnemies;
import com.galrovel.hairdash.game.main.entities.CloudSummonerEnemy;
import com.galrovel.hairdash.game.main.entities.FogEnemy;
import com.galrovel.hairdash.game.main.entities.MageEnemy;
import com.galrovel.hairdash.game.main.entities.MageHardEnemy;
import com.galrovel.hairdash.game.main.entities.Projectile;
import com.galrovel.hairdash.game.main.entities.RunningChestEnemy;
import com.galrovel.hairdash.game.main.entities.ShieldEnemy;
import com.galrovel.hairdash.game.main.entities.StandardEnemy;
import com.galrovel.hairdash.game.main.entities.SwiftEnemy;
import com.galrovel.hairdash.game.main.entities.SwiftHardEnemy;
import com.galrovel.hairdash.game.main.entities.TankEnemy;
import com.galrovel.hairdash.game.main.entities.TripleArcherEnemy;
import com.galrovel.hairdash.game.main.entities.boss_components.boss_swift.EnemyPassiveController;
import com.galrovel.hairdash.game.main.entities.boss_components.boss_swift.RunningChestBossPassiveController;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimations;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyBuilders;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyConfiguration;
import com.galrovel.hairdash.game.main.entities.spawners.PatternJSONLoader;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPool;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPoolSupplier;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencer;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencerImpl;
import com.galrovel.hairdash.game.main.entities.spawners.Spawner;
import com.galrovel.hairdash.game.main.entities.spawners.Spawner.EnemySpawnerEnum;
import com.galrovel.hairdash.game.main.entities.spawners.tree.EnemyPattern;
import com.galrovel.hairdash.utilities.Function;

import java.util.EnumMap;

import static com.galrovel.hairdash.utilities.constants.SkinsPrefixes.*;

/**
 * Entry points of the spawning scenarios: the per-kind enemy configurations read by the pattern
 * parser, the animations of each kind, and the sequencers the game modes start.
 */
public class SpawnerScenarii {

    /**
     * Only static members and nested types are used, so nothing creates an instance.
     */
    private SpawnerScenarii() {
    }

    /**
     * Creates the cache the game modes start their sequencers from. level and stage are the saved
     * level progress; level sequencers are built from it when a level run starts.
     */
    public static PatternPoolsSequencersCache buildSpawnerSequencers(int level, int stage) {
        // Fresh builder instances are made on every call, so two calls give two independent
        // caches.
        return new PatternPoolsSequencersCache(new InfiniteBuilder(), new LevelBuilder());
    }

    /**
     * Reads the pattern file at path with the given configurations and returns a sequencer that
     * plays it again and again, one pattern per pool, in the editor configuration. It is started
     * by whoever runs it.
     */
    public static PatternPoolsSequencer createFromJSON(String path, EnumMap<EnemySpawnerEnum, EnemyConfiguration> builders) {
        // The observer collects the parsed pattern, using builders as the per-kind configuration.
        SpawnerPatternParserObserver observer = new SpawnerPatternParserObserver(builders);
        // getPattern is read right after load returns, so the loader must have fed the whole file
        // to the observer by then.
        PatternJSONLoader.load(observer, path);
        // Freezing happens once here; the frozen instance is captured by the supplier below, and
        // every pool hands out that same object.
        EnemyPattern pattern = observer.getPattern().freeze();
        // Computed once and returned by every getConfiguration call, so the sequencer always sees
        // the editor configuration.
        PatternPoolsSequencer.PatternPoolConfiguration configuration = PatternPoolsSequencer.PatternPoolConfiguration.editorPattern();
        return PatternPoolsSequencerImpl.createRogueSequencer(0, new PatternPoolSupplier() {
            @Override
            public PatternPoolsSequencer.PatternPoolConfiguration getConfiguration() {
                return configuration;
            }

            @Override
            public PatternPool apply(Spawner spawner) {
                // Each apply builds a fresh pool bound to the spawner that asks for it, so pools
                // are not shared between calls.
                PatternPool pool = new PatternPool(1, spawner);
                // The registered supplier returns the frozen pattern every time: three successive
                // pools all play the same EnemyPattern instance.
                pool.register(() -> pattern);
                return pool;
            }
        });
    }

    /**
     * The configuration of every enemy kind a pattern file can name, built once from the sprite
     * skin. Animation timings come from each enemy's ATTACK_SPEED. The two projectile kinds only
     * carry their animation: they are thrown by mages and can't be placed in a pattern.
     */
    public static class BuilderFactories {
        /**
         * Iteration follows EnemySpawnerEnum's declaration order, not the order of the put calls
         * below; it is the same object data() returns.
         */
        public final EnumMap<EnemySpawnerEnum, EnemyConfiguration> data = new EnumMap<>(EnemySpawnerEnum.class);

        /**
         * Builder factories are constructor references, so no builder exists until one is applied
         * to its kind's animation. A second put for a key would replace the first.
         */
        public BuilderFactories(Skin skin) {
            put(EnemySpawnerEnum.STANDARD_ENEMY, EnemyBuilders.StandardBuilder::new,
                    new EnemyAnimations(STANDARD_ENEMY, skin, StandardEnemy.ATTACK_SPEED));
            // The hard standard kind has its own sprites but is timed by the standard attack
            // speed.
            put(EnemySpawnerEnum.STANDARD_HARD_ENEMY, EnemyBuilders.StandardHardBuilder::new,
                    new EnemyAnimations(STANDARD_HARD_ENEMY, skin, StandardEnemy.ATTACK_SPEED));
            put(EnemySpawnerEnum.TANK_ENEMY, EnemyBuilders.TankBuilder::new,
                    new TankEnemy.TankAnimation(TANK_ENEMY, skin, TankEnemy.ATTACK_SPEED));
            put(EnemySpawnerEnum.SWIFT_ENEMY, EnemyBuilders.SwiftBuilder::new,
                    new SwiftEnemy.SwiftAnimation(SWIFT_ENEMY, skin, SwiftEnemy.ATTACK_SPEED));
            put(EnemySpawnerEnum.SWIFT_HARD_ENEMY, EnemyBuilders.SwiftHardBuilder::new,
                    new SwiftHardEnemy.SwiftHardAnimation(SWIFT_HARD_ENEMY, skin, SwiftHardEnemy.ATTACK_SPEED));

            put(EnemySpawnerEnum.MAGE_ENEMY, EnemyBuilders.MageBuilder::new,
                    new MageEnemy.MageAnimation(MAGE_ENEMY, skin, MageEnemy.ATTACK_SPEED));
            // Mage hard keeps the mage animation class with its own sprites, but is timed by
            // MageHardEnemy's attack speed.
            put(EnemySpawnerEnum.MAGE_HARD_ENEMY, EnemyBuilders.MageHardBuilder::new,
                    new MageEnemy.MageAnimation(MAGE_HARD_ENEMY, skin, MageHardEnemy.ATTACK_SPEED));
            // The projectile still has an entry so its animation can be looked up; applying its
            // builder factory throws.
            put(EnemySpawnerEnum.PROJECTILE_ENEMY, SpawnerScenarii::notInPatterns,
                    new Projectile.ProjectileAnimation(PROJECTILE_ENEMY, skin, Projectile.ATTACK_SPEED));

            put(EnemySpawnerEnum.ARCHER_ENEMY, EnemyBuilders.ArcherBuilder::new,
                    new ArcherEnemy.ArcherAnimation(ARCHER_ENEMY, skin, ArcherEnemy.ATTACK_SPEED));
            // Both hard archer kinds reuse their base kind's animation class and attack speed,
            // differing only by sprite prefix.
            put(EnemySpawnerEnum.ARCHER_HARD_ENEMY, EnemyBuilders.ArcherHardBuilder::new,
                    new ArcherEnemy.ArcherAnimation(ARCHER_HARD_ENEMY, skin, ArcherEnemy.ATTACK_SPEED));
            put(EnemySpawnerEnum.TRIPLE_ARCHER_ENEMY, EnemyBuilders.TripleArcherBuilder::new,
                    new TripleArcherEnemy.TripleArcherAnimation(TRIPLE_ARCHER_ENEMY, skin, TripleArcherEnemy.ATTACK_SPEED));
            put(EnemySpawnerEnum.TRIPLE_ARCHER_HARD_ENEMY, EnemyBuilders.TripleArcherHardBuilder::new,
                    new TripleArcherEnemy.TripleArcherAnimation(TRIPLE_ARCHER_HARD_ENEMY, skin, TripleArcherEnemy.ATTACK_SPEED));

            put(EnemySpawnerEnum.SHIELD_ENEMY, EnemyBuilders.ShieldBuilder::new,
                    new ShieldEnemy.ShieldEnemyController.ShieldEnemyAnimations(SHIELD_ENEMY, skin));
            // Both bomb kinds spawn the same bomb: the countdown offsets are not read from patterns.
            EnemyAnimation bombAnimation = new BombEnemy.BombEnemyController.BombEnemyAnimations(BOMB_ENEMY, skin, BombEnemy.ATTACK_SPEED);
            // One animation instance and one builder back both bomb keys.
            put(EnemySpawnerEnum.BOMB_ENEMY, EnemyBuilders.BombBuilder::new, bombAnimation);
            put(EnemySpawnerEnum.BOMB_SHORTER_ENEMY, EnemyBuilders.BombBuilder::new, bombAnimation);

            // The hard fog enemy has no sprites of its own.
            EnemyAnimation fogAnimation = new FogEnemy.FogEnemyAnimation(FOG_ENEMY, skin);
            // Fog and hard fog share one animation object but keep different builders.
            put(EnemySpawnerEnum.FOG_ENEMY, EnemyBuilders.FogBuilder::new, fogAnimation);
            put(EnemySpawnerEnum.HARD_FOG_ENEMY, EnemyBuilders.HardFogBuilder::new, fogAnimation);
            put(EnemySpawnerEnum.CLOUD_SUMMONER_ENEMY, EnemyBuilders.CloudSummonerBuilder::new,
                    new CloudSummonerEnemy.CloudSummonerAnimation(CLOUD_SUMMONER_ENEMY, skin));
            put(EnemySpawnerEnum.BEAST_ENEMY, EnemyBuilders.BeastBuilder::new,
                    new BeastEnemy.BeastAnimation(BEAST_ENEMY, skin, BeastEnemy.ATTACK_SPEED));
            // The swift boss animation is given only the skin: no sprite prefix or attack speed is
            // passed here.
            put(EnemySpawnerEnum.SWIFT_BOSS, EnemyBuilders.BossBuilder::new,
                    new BossEnemies.SwiftBossAnimation(skin));
            // The only entry not added through put: it carries RunningChestBossPassiveController's
            // factory, where every other kind gets EnemyPassiveController.NULL.
            data.put(EnemySpawnerEnum.RUNNING_CHEST_BOSS, new EnemyConfiguration(EnemyBuilders.RunningChestBuilder::new,
                    new RunningChestEnemy.RunningChestBossAnimation(skin), RunningChestBossPassiveController::new));

            // The gold swift reuses the plain SwiftBuilder and differs from SWIFT_ENEMY only by
            // sprite prefix, whereas the hard gold swift below has its own builder.
            put(EnemySpawnerEnum.SWIFT_GOLD_ENEMY, EnemyBuilders.SwiftBuilder::new,
                    new SwiftEnemy.SwiftAnimation(SWIFT_GOLD_ENEMY, skin, SwiftEnemy.ATTACK_SPEED));
            put(EnemySpawnerEnum.SWIFT_HARD_GOLD_ENEMY, EnemyBuilders.SwiftHardGoldBuilder::new,
                    new SwiftHardEnemy.SwiftHardAnimation(SWIFT_HARD_GOLD_ENEMY, skin, SwiftHardEnemy.ATTACK_SPEED));
            put(EnemySpawnerEnum.MAGE_GOLD_ENEMY, EnemyBuilders.MageGoldBuilder::new,
                    new MageEnemy.MageAnimation(MAGE_GOLD_ENEMY, skin, MageEnemy.ATTACK_SPEED));
            // Like the plain projectile, the gold one has an animation but a builder factory that
            // throws.
            put(EnemySpawnerEnum.PROJECTILE_GOLD_ENEMY, SpawnerScenarii::notInPatterns,
                    new Projectile.ProjectileAnimation(PROJECTILE_GOLD_ENEMY, skin, Projectile.ATTACK_SPEED));

            // The armored kinds use the generic EnemyAnimations, timed by each kind's own attack
            // speed.
            put(EnemySpawnerEnum.ARMORED_STANDARD_ENEMY, EnemyBuilders.ArmoredStandardBuilder::new,
                    new EnemyAnimations(ARMORED_STANDARD_ENEMY, skin, ArmoredStandardEnemy.ATTACK_SPEED));
            put(EnemySpawnerEnum.ARMORED_CLUB_ENEMY, EnemyBuilders.ArmoredClubBuilder::new,
                    new EnemyAnimations(ARMORED_CLUB_ENEMY, skin, ArmoredClubEnemy.ATTACK_SPEED));
            put(EnemySpawnerEnum.ARMORED_SNEAKY_ENEMY, EnemyBuilders.ArmoredSneakyBuilder::new,
                    new EnemyAnimations(ARMORED_SNEAKY_ENEMY, skin, ArmoredSneakyEnemy.ATTACK_SPEED));
        }

        /**
         * Returns the field itself, not a copy, so a change made through either is seen by both.
         */
        public EnumMap<EnemySpawnerEnum, EnemyConfiguration> data() {
            return data;
        }

        /**
         * A kind that needs a real passive controller factory must be put into data directly, as
         * the running chest boss is.
         */
        private void put(EnemySpawnerEnum kind, Function<EnemyAnimation, EnemyBuilders.Builder> builder, EnemyAnimation animation) {
            data.put(kind, new EnemyConfiguration(builder, animation, EnemyPassiveController.NULL));
        }
    }

    /**
     * Matches the builder factory signature so it can sit in the map; it never returns, so the
     * failure appears only when a projectile kind's builder factory is applied.
     */
    private static EnemyBuilders.Builder notInPatterns(EnemyAnimation animation) {
        throw new UnsupportedOperationException("Projectiles are thrown by mages and can't be placed in a pattern.");
    }

    /**
     * The animation of each enemy kind, filled from BuilderFactories and looked up by the builders.
     */
    public static class Animations extends EnumMap<EnemySpawnerEnum, EnemyAnimation> {

        /**
         * The key class is what EnumMap uses to lay out one slot per constant.
         */
        public Animations(Class<EnemySpawnerEnum> keyType) {
            super(keyType);
        }

        /**
         * Takes the key as a bare enum, as BuilderFactories entries are iterated; it must be an
         * EnemySpawnerEnum.
         */
        public EnemyAnimation put(Enum key, EnemyAnimation animation) {
            // This overloads rather than overrides: a key typed EnemySpawnerEnum picks the
            // inherited put, and only keys typed as a bare Enum land here. A constant of any other
            // enum fails the cast with a ClassCastException.
            return super.put((EnemySpawnerEnum) key, animation);
        }
    }

    /**
     * Scenario a tutorial sequencer plays in league mode.
     */
    public enum LeagueScenario {
        /**
         * The only constant, so values() holds one element.
         */
        LEAGUE_RANDOM_1
    }
}
