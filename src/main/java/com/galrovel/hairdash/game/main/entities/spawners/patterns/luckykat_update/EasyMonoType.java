/*
 * Static factories that each assemble one preset enemy spawn pattern from the shared Animations
 * and a mirror flag. Each factory follows the same steps: create an EnemyPattern with a name and a
 * second integer argument, add enemies made by the per-type builders to its right or left queue
 * with x positions and sometimes hit-point counts, then call freeze(). When mirror is true, the
 * factory returns what mirror() gives for the frozen pattern instead. The class has no fields, so
 * each call runs the builders afresh and nothing is shared between calls. Most patterns use one
 * enemy type; a few add a mage, bomb, shield or dwarf gunner.
 */
package com.galrovel.hairdash.game.main.entities.spawners.patterns.luckykat_update;

import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyBuilders.ArcherBuilder;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyBuilders.BombBuilder;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyBuilders.DwarfGunnerBuilder;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyBuilders.MageBuilder;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyBuilders.ShieldBuilder;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyBuilders.StandardBuilder;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyBuilders.SwiftBuilder;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyBuilders.SwiftHardBuilder;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyBuilders.TankBuilder;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.SpawnerScenarii.Animations;
import com.galrovel.hairdash.game.main.entities.spawners.tree.EnemyPattern;

import java.util.Arrays;
import java.util.List;

import static com.galrovel.hairdash.game.main.entities.Direction.LEFT;
import static com.galrovel.hairdash.game.main.entities.Direction.RIGHT;

/**
 * Holder of pattern factories only; every member is static and there is no instance state.
 */
public class EasyMonoType {

    /**
     * Two swift enemies, both on the right queue, at x 100 and 200, each with hpNb 2.
     */
    public static EnemyPattern swiftSlapStreamX2(Animations animations, boolean mirror){
        EnemyPattern p = new EnemyPattern("swiftSlapStreamX2",40);

        p.addToRightQueue(SwiftBuilder.builder()
                .x(100).hpNb(2).animations(animations)
                .build());

        p.addToRightQueue(SwiftBuilder.builder()
                .x(200).hpNb(2).animations(animations)
                .build());

        // Mirroring is applied to the frozen result, not to p, so the mirrored pattern comes from
        // the finished enemy list. With mirror false, the frozen pattern is returned as is.
        EnemyPattern finalPattern = p.freeze();
        if (mirror){
            finalPattern = finalPattern.mirror();
        }
        return finalPattern;
    }

    // Mirror available
    public static EnemyPattern swiftSlapStreamX3(Animations animations, boolean mirror){

        EnemyPattern p = new EnemyPattern("swiftSlapStreamX3",40);

        p.addToRightQueue(SwiftBuilder.builder()
                .x(100).hpNb(2).animations(animations)
                .build());

        p.addToRightQueue(SwiftBuilder.builder()
                .x(200).hpNb(2).animations(animations)
                .build());

        p.addToRightQueue(SwiftBuilder.builder()
                .x(300).hpNb(2).animations(animations)
                .build());

        EnemyPattern finalPattern = p.freeze();
        if (mirror){
            finalPattern = finalPattern.mirror();
        }
        return finalPattern;
    }

    // Mirror available
    public static EnemyPattern swiftSlapStream(Animations animations, boolean mirror){

        // Uses the same name and second argument, 40, as the other swift factories.
        EnemyPattern p = new EnemyPattern("swiftSlapStream",40);
        // This is a start value, not the first position: the builder call pre-increments it before
        // use.
        int x=100;
        for (int i=0; i<5; i++){
            p.addToRightQueue(
                    SwiftBuilder.builder()
                            .x(x+=100).hpNb(2).animations(animations)
                            .build());

        }

        EnemyPattern finalPattern = p.freeze();
        if (mirror){
            finalPattern = finalPattern.mirror();
        }
        return finalPattern;
    }

    // Mirror available
    public static EnemyPattern swiftSlapAroundTheTarget(Animations animations, boolean mirror){
        EnemyPattern p = new EnemyPattern("swiftSlapAroundTheTarget",40);

        // Kept as a float so that the left-hand position below can be scaled from it.
        float x = 100;
        p.addToRightQueue(
                SwiftBuilder.builder()
                        .x(x).hpNb(3).animations(animations)
                        .build());

        p.addToRightQueue(
                SwiftBuilder.builder()
                        .x(200).hpNb(3).animations(animations)
                        .build());

        p.addToLeftQueue(
                SwiftBuilder.builder()
                        .x(x*1.6f).hpNb(2).animations(animations)
                        .build());
        EnemyPattern finalPattern = p.freeze();
        if (mirror){
            finalPattern = finalPattern.mirror();
        }
        return finalPattern;
    }

    // Mirror available
    public static EnemyPattern swiftBossLv1(Animations animations, boolean mirror){
        EnemyPattern p = new EnemyPattern("swiftBossLv1",40);
        int x = 100;

        p.addToRightQueue(
                SwiftBuilder.builder()
                        .x(x).hpNb(6).animations(animations)
                        .build());
        EnemyPattern finalPattern = p.freeze();
        if (mirror){
            finalPattern = finalPattern.mirror();
        }
        return finalPattern;
    }

    /**
     * Harder
     */
    public static EnemyPattern hardSwiftBossLv1(Animations animations, boolean mirror){
        EnemyPattern p = new EnemyPattern("hardSwiftBossLv1",40);
        // The eight directions are kept in this exact order and passed to the builder.
        // Arrays.asList returns a fixed-size list, so any code that tries to add to or remove from
        // dirs will fail.
        List<Direction> dirs = Arrays.asList(LEFT, LEFT, RIGHT, RIGHT, LEFT, RIGHT, LEFT, RIGHT);
        int x = 100;

        // Unlike the other swift factories, this one uses SwiftHardBuilder and sets dirs with no
        // hpNb.
        p.addToRightQueue(
                SwiftHardBuilder.builder()
                        .x(x).dirs(dirs).animations(animations)
                        .build());
        EnemyPattern finalPattern = p.freeze();
        if (mirror){
            finalPattern = finalPattern.mirror();
        }
        return finalPattern;
    }

    /**
     * Four shields on the right queue, evenly spaced 50 apart from x 50 to 200, each with hpNb 2.
     * The pattern's second argument is 30 here, while the other shield factory below uses 40.
     */
    public static EnemyPattern shieldStreamX4(Animations animations, boolean mirror){
        EnemyPattern p = new EnemyPattern("shieldStreamX4",30);

        p.addToRightQueue(
                ShieldBuilder.builder()
                        .x(50).hpNb(2).animations(animations)
                        .build());
        p.addToRightQueue(
                ShieldBuilder.builder()
                        .x(100).hpNb(2).animations(animations)
                        .build());
        p.addToRightQueue(
                ShieldBuilder.builder()
                        .x(150).hpNb(2).animations(animations)
                        .build());
        p.addToRightQueue(
                ShieldBuilder.builder()
                        .x(200).hpNb(2).animations(animations)
                        .build());
        EnemyPattern finalPattern = p.freeze();
        if (mirror){
            finalPattern = finalPattern.mirror();
        }
        return finalPattern;
    }

    // Mirror available
    public static EnemyPattern shieldAroundTheTargetX2(Animations animations, boolean mirror){
        // The second constructor argument is 40 here, matching the swift factories rather than the
        // other shield factory.
        EnemyPattern p = new EnemyPattern("shieldAroundTheTargetX2",40);

        // The same x is used on both queues, so the two shields start at equal offsets of 50 on
        // opposite sides.
        float x = 50;
        p.addToRightQueue(
                ShieldBuilder.builder()
                        .x(x).hpNb(2).animations(animations)
                        .build());

        p.addToLeftQueue(
                ShieldBuilder.builder()
                        .x(x).hpNb(2).animations(animations)
                        .build());
        EnemyPattern finalPattern = p.freeze();
        if (mirror){
            finalPattern = finalPattern.mirror();
        }
        return finalPattern;
    }

    /**
     * A mage alone on the left queue, then a loop of archers on the right queue.
     */
    public static EnemyPattern archerStreamX6(Animations animations, boolean mirror){
        EnemyPattern p = new EnemyPattern("archerStreamX6",30);

        int x = 100;
        // The mage is built from the same x of 100 as the archer loop's spacing, so changing x
        // moves the mage too.
        p.addToLeftQueue(
                MageBuilder.builder()
                        .x(x).animations(animations)
                        .build());

        // With i from 0 to 9, x*i+100 gives ten archers at 100, 200 and so on up to 1000.
        for (int i=0; i<10; i++){
            p.addToRightQueue(
                    ArcherBuilder.builder()
                            .x(x*i+100).animations(animations)
                            .build());
        }
        EnemyPattern finalPattern = p.freeze();
        if (mirror){
            finalPattern = finalPattern.mirror();
        }
        return finalPattern;
    }

    // Mirror available
    public static EnemyPattern archerCloseStreamX2(Animations animations, boolean mirror){
        EnemyPattern p = new EnemyPattern("archerCloseStreamX2",30);

        p.addToRightQueue(
                ArcherBuilder.builder()
                        .x(40).animations(animations)
                        .build());

        p.addToRightQueue(
                ArcherBuilder.builder()
                        .x(80).animations(animations)
                        .build());

        EnemyPattern finalPattern = p.freeze();
        if (mirror){
            finalPattern = finalPattern.mirror();
        }
        return finalPattern;
    }

    // Mirror available
    public static EnemyPattern archerCloseStreamX3(Animations animations, boolean mirror){
        EnemyPattern p = new EnemyPattern("archerCloseStreamX3",30);

        p.addToRightQueue(
                ArcherBuilder.builder()
                        .x(40).animations(animations)
                        .build());

        p.addToRightQueue(
                ArcherBuilder.builder()
                        .x(80).animations(animations)
                        .build());

        p.addToRightQueue(
                ArcherBuilder.builder()
                        .x(120).animations(animations)
                        .build());

        EnemyPattern finalPattern = p.freeze();
        if (mirror){
            finalPattern = finalPattern.mirror();
        }
        return finalPattern;
    }

    /**
     * One archer on each queue, both at x 40. The left one is added first, but the two queues are
     * separate lists.
     */
    public static EnemyPattern archerAroundTheTargetX2(Animations animations, boolean mirror){
        EnemyPattern p = new EnemyPattern("archerAroundTheTargetX2",30);

        float x = 40;

        p.addToLeftQueue(
                ArcherBuilder.builder()
                        .x(x).animations(animations)
                        .build());

        p.addToRightQueue(
                ArcherBuilder.builder()
                        .x(x).animations(animations)
                        .build());

        EnemyPattern finalPattern = p.freeze();
        if (mirror){
            finalPattern = finalPattern.mirror();
        }
        return finalPattern;
    }

    /**
     * Eight standard enemies on the right queue. x+100*i gives 100 through 800 in steps of 100.
     */
    public static EnemyPattern standardStream(Animations animations, boolean mirror){
        EnemyPattern p = new EnemyPattern("standardStream",30);

        int x = 100;
        // Unlike swiftSlapStream, x itself is never changed here, so the first enemy is at 100.
        for (int i=0; i<8; i++){
            p.addToRightQueue(
                    StandardBuilder.builder()
                            .x(x+100*i).animations(animations)
                            .build());
        }

        EnemyPattern finalPattern = p.freeze();
        if (mirror){
            finalPattern = finalPattern.mirror();
        }
        return finalPattern;
    }

    // Mirror available
    public static EnemyPattern standardCloseStreamX2(Animations animations, boolean mirror){
        EnemyPattern p = new EnemyPattern("standardCloseStreamX2",30);

        p.addToRightQueue(
                StandardBuilder.builder()
                        .x(40).animations(animations)
                        .build());

        p.addToRightQueue(
                StandardBuilder.builder()
                        .x(80).animations(animations)
                        .build());

        EnemyPattern finalPattern = p.freeze();
        if (mirror){
            finalPattern = finalPattern.mirror();
        }
        return finalPattern;
    }

    // Mirror available
    public static EnemyPattern standardCloseStreamX3(Animations animations, boolean mirror){
        EnemyPattern p = new EnemyPattern("standardCloseStreamX3",30);

        p.addToRightQueue(
                StandardBuilder.builder()
                        .x(40).animations(animations)
                        .build());

        p.addToRightQueue(
                StandardBuilder.builder()
                        .x(80).animations(animations)
                        .build());

        p.addToRightQueue(
                StandardBuilder.builder()
                        .x(120).animations(animations)
                        .build());

        EnemyPattern finalPattern = p.freeze();
        if (mirror){
            finalPattern = finalPattern.mirror();
        }
        return finalPattern;
    }

    // Mirror available
    public static EnemyPattern tankCloseStreamX2(Animations animations, boolean mirror){
        EnemyPattern p = new EnemyPattern("tankCloseStreamX2",30);

        // 100+40*i places the two tanks at x 100 and 140, each with hpNb 2.
        for (int i=0; i<2; i++){
            p.addToRightQueue(
                    TankBuilder.builder()
                            .x(100+40*i).hpNb(2).animations(animations)
                            .build());
        }

        EnemyPattern finalPattern = p.freeze();
        if (mirror){
            finalPattern = finalPattern.mirror();
        }
        return finalPattern;
    }

    /**
     * One tank on each queue at x 40, each with hpNb 2.
     */
    public static EnemyPattern tankAroundTheTargetX2(Animations animations, boolean mirror){
        EnemyPattern p = new EnemyPattern("tankAroundTheTargetX2",30);

        float x = 40;
        p.addToLeftQueue(
                TankBuilder.builder()
                        .x(x).hpNb(2).animations(animations)
                        .build());

        p.addToRightQueue(
                TankBuilder.builder()
                        .x(x).hpNb(2).animations(animations)
                        .build());

        EnemyPattern finalPattern = p.freeze();
        if (mirror){
            finalPattern = finalPattern.mirror();
        }
        return finalPattern;
    }

    /**
     * A single right-queue tank at x 40 with hpNb 6.
     */
    public static EnemyPattern tankBoss(Animations animations, boolean mirror){
        EnemyPattern p = new EnemyPattern("tankBoss",30);

        float x = 40;
        p.addToRightQueue(
                TankBuilder.builder()
                        .x(x).hpNb(6).animations(animations)
                        .build());
        EnemyPattern finalPattern = p.freeze();
        if (mirror){
            finalPattern = finalPattern.mirror();
        }
        return finalPattern;
    }

    /**
     * Harder
     */
    public static EnemyPattern hardTankAroundTheTargetX2(Animations animations, boolean mirror){
        // Left queue: a tank at x 80 with hpNb 2, then a bomb at x 130. Right queue: a single tank
        // at x 80 with hpNb 20.
        EnemyPattern p = new EnemyPattern("hardTankAroundTheTargetX2",30);

        int x = 80;

        p.addToLeftQueue(
                TankBuilder.builder()
                        .x(x).hpNb(2).animations(animations)
                        .build());

        // The bomb is placed 50 units past the left tank. Its position is a literal, so it does
        // not follow x if x changes.
        p.addToLeftQueue(
                BombBuilder.builder()
                        .x(130).animations(animations)
                        .build());

        // Uses the same x as the left tank but hpNb 20, ten times the left tank's value.
        p.addToRightQueue(
                TankBuilder.builder()
                        .x(x).hpNb(20).animations(animations)
                        .build());

        EnemyPattern finalPattern = p.freeze();
        if (mirror){
            finalPattern = finalPattern.mirror();
        }
        return finalPattern;
    }

    /**
     * Right queue: a shield at x 200 followed by a dwarf gunner at x 260. Left queue: a shield at
     * x 200. No hpNb is set on any of the three.
     */
    public static EnemyPattern dwarfGunnerX1(Animations animations, boolean mirror){
        EnemyPattern p = new EnemyPattern("dwarfGunnerX1",30);

        float x = 200;

        // The shield is added before the gunner, so the right queue holds them in ascending x
        // order.
        p.addToRightQueue(
                ShieldBuilder.builder()
                        .x(x).animations(animations)
                        .build());

        p.addToRightQueue(
                DwarfGunnerBuilder.builder()
                        .x(260).animations(animations)
                        .build());

        // Reuses x, so the left shield mirrors the right shield's 200 offset.
        p.addToLeftQueue(
                ShieldBuilder.builder()
                        .x(x).animations(animations)
                        .build());

        EnemyPattern finalPattern = p.freeze();
        if (mirror){
            finalPattern = finalPattern.mirror();
        }
        return finalPattern;
    }

    /**
     * Same layout as hardTankAroundTheTargetX2, except that a dwarf gunner at x 130 is added to
     * the right queue after the hpNb-20 tank, instead of a bomb on the left.
     */
    public static EnemyPattern dwarfGunnerX2(Animations animations, boolean mirror){
        EnemyPattern p = new EnemyPattern("dwarfGunnerX2",30);

        // Shared by both tanks. The gunner's 130 is a literal, so changing x alone closes or
        // widens the gap between the right tank and the gunner.
        int x = 80;
        p.addToLeftQueue(
                TankBuilder.builder()
                        .x(x).hpNb(2).animations(animations)
                        .build());


        p.addToRightQueue(
                TankBuilder.builder()
                        .x(x).hpNb(20).animations(animations)
                        .build());
        // This is the second entry on the right queue. Both entries go to the same queue, so the
        // order of these two calls decides their order in the pattern.
        p.addToRightQueue(
                DwarfGunnerBuilder.builder()
                        .x(130).animations(animations)
                        .build());

        EnemyPattern finalPattern = p.freeze();
        if (mirror){
            finalPattern = finalPattern.mirror();
        }
        return finalPattern;
    }
}
