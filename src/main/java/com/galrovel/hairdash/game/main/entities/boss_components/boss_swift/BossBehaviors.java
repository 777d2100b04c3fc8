/*
 * Builds the lookup table of boss behaviors keyed by BossBehaviorType names, mostly as anonymous
 * BossBehavior subclasses sharing one controller. Entries that need values act as templates: their
 * with(...) returns a fresh behavior that captures the arguments, such as an idle delay, a jump
 * distance or an HP amount. The enum records for each type how many numeric arguments it takes,
 * whether it gives HP, and an animation flag. Every jump behavior hands control on through
 * nextBehavior once the jump ends, and reports that it cannot be damaged.
 */
package com.galrovel.hairdash.game.main.entities.boss_components.boss_swift;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.BossEnemy;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.utilities.Consumer;

import java.util.HashMap;
import java.util.Map;

public class BossBehaviors {
  public enum BossBehaviorType {
    OS_REGENERATE_SAME_HP(1, true, false),
    OS_REGENERATE_RANDOM_HP(1, true, false),
    OS_REGENERATE_INTERLACED_HP(1, true, false),
    IDLE(1, true),
    RUN(0, true),
    RUN_BACKWARD(0, true),
    RUN_FAST_BACKWARD(0, true),
    RUN_SLOWLY_BACKWARD(0, true),
    RUN_INCREMENTALLY_BACKWARD(0, true),
    LAUNCH_ARROW(0, true),
    VOIDABLE_LEAVE(1, true),
    LEAVE(0, true),
    DEAD_STATE(0, true),
    JUMP_BACK_X(1, false),
    JUMP_FORWARD_X(1, false),
    JUMP_BACK_X_THROUGH(1, false),
    JUMP_FORWARD_X_THROUGH(1, false),
    JUMP_TO_ENEMY(3, false),
    JUMP_BACK1(0, true),
    JUMP_BACK2(0, true),
    JUMP_BACK3(0, true),
    JUMP_BACK4(0, true),
    JUMP_FORWARD(0, true);

    /**
     * Count of numeric values the type expects; for example JUMP_TO_ENEMY takes 3, which
     * lowJumpEnemy reads as distance, backward flag and through flag, while IDLE takes 1, the
     * delay.
     */
    private final int argument;
    private final boolean givesHP;

    public int getArgument() {
      return argument;
    }

    public boolean isGivesHP() {
      return givesHP;
    }

    public boolean isAnimation() {
      return animation;
    }

    private final boolean animation;

    /**
     * Types built through this constructor never give HP; only the three regenerate types pass
     * true, and they also set animation to false.
     */
    BossBehaviorType(int argument, boolean animation) {
      this(argument, false, animation);
    }

    BossBehaviorType(int argument, boolean givesHP, boolean animation) {
      this.argument = argument;
      this.givesHP = givesHP;
      this.animation = animation;
    }
  }

  public static Map<String, BossBehavior> createBehaviors(BossEnemy.BossController bossController) {

    HashMap<String, BossBehavior> map = new HashMap<>();

    // The three regenerate entries differ only in which generator the controller uses to build the
    // new HP list from the given value: same, random or interlaced.
    map.put(BossBehaviorType.OS_REGENERATE_SAME_HP.name(), hpBehavior(bossController,
        (Integer hp) -> bossController.regenerateHP(
            bossController.createNewHPsList(bossController.sameHPOnTheCurrentQueue(hp))),
        BossBehaviorType.OS_REGENERATE_SAME_HP.name()));
    map.put(BossBehaviorType.OS_REGENERATE_RANDOM_HP.name(), hpBehavior(bossController,
        (Integer hp) -> bossController.regenerateHP(bossController
            .createNewHPsList(bossController.randomHPGeneratorOnTheCurrentQueue(hp))),
        BossBehaviorType.OS_REGENERATE_RANDOM_HP.name()));
    map.put(BossBehaviorType.OS_REGENERATE_INTERLACED_HP.name(), hpBehavior(bossController,
        (Integer hp) -> bossController
            .regenerateHP(bossController
                .createNewHPsList(bossController.interlacedHPGeneratorOnTheCurrentQueue(hp))),
        BossBehaviorType.OS_REGENERATE_INTERLACED_HP.name()));

    // Older jumps use fixed distances: 40, 60, 80 and 100 backward, and 120 forward.
    oldLowJump(bossController, map, BossBehaviorType.JUMP_BACK1, 40, true);

    oldLowJump(bossController, map, BossBehaviorType.JUMP_BACK2, 60, true);

    oldLowJump(bossController, map, BossBehaviorType.JUMP_BACK3, 80, true);

    oldLowJump(bossController, map, BossBehaviorType.JUMP_BACK4, 100, true);

    oldLowJump(bossController, map, BossBehaviorType.JUMP_FORWARD, 120, false);

    // These jumps take their distance from the first argument; the last flag selects the through
    // variant.
    lowJump(bossController, map, BossBehaviorType.JUMP_BACK_X, true, false);

    lowJump(bossController, map, BossBehaviorType.JUMP_FORWARD_X, false, false);

    lowJump(bossController, map, BossBehaviorType.JUMP_BACK_X_THROUGH, true, true);

    lowJump(bossController, map, BossBehaviorType.JUMP_FORWARD_X_THROUGH, false, true);

    lowJumpEnemy(bossController, map, BossBehaviorType.JUMP_TO_ENEMY);

    map.put(BossBehaviorType.RUN.name(), new RunBehavior(bossController, BossBehaviorType.RUN.name()));

    // The int is the speed passed on every running update, so RUN_FAST_BACKWARD moves at 400 and
    // RUN_SLOWLY_BACKWARD at 5.
    runBackward(bossController, map, BossBehaviorType.RUN_BACKWARD, 200);
    runBackward(bossController, map, BossBehaviorType.RUN_FAST_BACKWARD, 400);
    runBackward(bossController, map, BossBehaviorType.RUN_SLOWLY_BACKWARD, 5);

    Runnable nextAction = bossController::nextBehavior;

    map.put(BossBehaviorType.IDLE.name(),
        computeIDLEThenCompletionOnTimeOut(bossController, nextAction, BossBehaviorType.IDLE));

    // LEAVE is looked up in the map only when the action runs, so this works even though LEAVE is
    // inserted a few lines later.
    Runnable leaveAction = () -> bossController.startBehavior(map.get(BossBehaviorType.LEAVE.name()));

    map.put(BossBehaviorType.VOIDABLE_LEAVE.name(),
        computeIDLEThenCompletionOnTimeOut(bossController, leaveAction, BossBehaviorType.VOIDABLE_LEAVE));

    map.put(BossBehaviorType.LEAVE.name(),
        new BossBehavior(bossController, BossBehaviorType.LEAVE.name()) {
          @Override
          public void start() {
            controller.startLeave();
          }
        });

    map.put(BossBehaviorType.DEAD_STATE.name(), deadBehavior(bossController));

    // Both hooks delegate to the knife component and return true; start is inherited, so the boss
    // begins running.
    map.put(BossBehaviorType.LAUNCH_ARROW.name(),
        new BossBehavior(bossController, BossBehaviorType.LAUNCH_ARROW.name()) {
          @Override
          public boolean updateRunning(float delta) {
            controller.knifeComponent.updateRunning(delta);
            return true;
          }

          @Override
          public boolean updateAttacking(float delta) {
            controller.knifeComponent.updateAttacking();
            return true;
          }
        });

    return map;
  }

  /**
   * The empty start means starting this behavior issues no controller call, and all other hooks
   * keep their defaults.
   */
  public static BossBehavior deadBehavior(BossEnemy.BossController bossController) {
    return new BossBehavior(bossController, BossBehaviorType.DEAD_STATE.name()) {
      @Override
      public void start() {}
    };
  }

  /**
   * Template behavior: with(...) reads the delay from the first argument and returns a fresh idle
   * behavior that counts down and then runs completed, which for IDLE moves to the next behavior
   * and for VOIDABLE_LEAVE starts LEAVE.
   */
  private static BossBehavior computeIDLEThenCompletionOnTimeOut(BossEnemy.BossController bossController,
                                                                 Runnable completed, BossBehaviorType stateKey) {
    return new BossBehavior(bossController, stateKey.name()) {
      @Override
      public BossBehavior with(Array<Float> args) {

        float finalDelay = args.get(0);

        return new BossBehavior(controller, stateKey.name()) {
          // Declared before hasTimeOut so that its initializer sees the captured delay rather than
          // the default 0.
          float delay = finalDelay;

          // a delay of -1 means the idle never times out
          final boolean hasTimeOut = delay != -1;

          @Override
          public boolean updateIdle(float delta) {
            if (!hasTimeOut) {
              return false;
            }
            // With delay 2.0 and frames of 0.5, the fourth call brings delay to 0, runs completed
            // once and returns true.
            delay -= delta;
            if (delay <= 0) {
              completed.run();
              return true;
            } else return false;
          }

          @Override
          public void start() {
            controller.startIdle();
          }

          @Override
          public boolean startingState(Enemy.EnemyState state) {
            // True for any state except IDLE, BACK_TO_IDLE, STAGGERED and SPAWNING.
            return state != Enemy.EnemyState.IDLE && state != Enemy.EnemyState.BACK_TO_IDLE
                && state != Enemy.EnemyState.STAGGERED && state != Enemy.EnemyState.SPAWNING;}

          @Override
          public String toString() {
            // Shows the remaining delay, which shrinks as updateIdle runs.
            return super.toString() + " (" + delay + ")";
          }
        };
      }
    };
  }

  private static void oldLowJump(BossEnemy.BossController bossController,
                                 Map<String, BossBehavior> map, BossBehaviorType type, int xDist,
                                 boolean backward) {
    map.put(type.name(), new BossBehavior(bossController, type.name()) {
      @Override
      public void start() {
        controller.startOldLowJumpOf(xDist, backward);
      }

      @Override
      public void onJumpEnded() {
        nextBehavior();
      }

      @Override
      public boolean canBeDamaged() {
        return false;
      }
    });
  }

  /**
   * The distance is read from args inside the lambda, so it is taken when the jump starts, not
   * when with(...) is called, and is passed as a float.
   */
  private static void lowJump(BossEnemy.BossController bossController,
                                 Map<String, BossBehavior> map, BossBehaviorType stateKey, boolean backward,
                              boolean through) {
    map.put(stateKey.name(), new BossBehavior(bossController, stateKey.name()) {
     @Override
      public BossBehavior with(Array<Float> args) {
        return new LowJumpBehavior(controller,stateKey.name(), () -> controller.startLowJumpOf(args.get(0), backward,through));
      }

    });
  }

  /**
   * The three values are read when start runs; a flag counts as true only when its value truncates
   * to exactly 1, so any other value means false.
   */
  private static void lowJumpEnemy(BossEnemy.BossController bossController,
                                 Map<String, BossBehavior> map, BossBehaviorType stateKey) {
    map.put(stateKey.name(), new BossBehavior(bossController, stateKey.name()) {
      @Override
      public BossBehavior with(Array<Float> conf) {
        return new BossBehavior(controller, stateKey.name()) {
          @Override
          public void start() {
            int xDist = conf.get(0).intValue();
            boolean backward = conf.get(1).intValue()==1;
            boolean through = conf.get(2).intValue()==1;
            // Unlike lowJump, this passes an extra true to the controller.
            controller.startLowJumpOf(xDist, backward, through, true);
          }

          @Override
          public void onJumpEnded() {
            nextBehavior();
          }

          @Override
          public boolean canBeDamaged() {
            return false;
          }
        };
      }
    });
  }

  /**
   * Each frame of running calls runEscapeTarget with the fixed speed; a stagger is claimed through
   * startingState, and when it ends running restarts.
   */
  private static void runBackward(BossEnemy.BossController bossController,
                                  Map<String, BossBehavior> map, BossBehaviorType type, int speed) {
    map.put(type.name(), new BossBehavior(bossController, type.name()) {
      @Override
      public void start() {
        controller.startRunning();
      }

      @Override
      public boolean updateRunning(float delta) {
        controller.runEscapeTarget(delta, speed);
        return true;
      }

      @Override
      public boolean startingState(Enemy.EnemyState state) {
        return state == Enemy.EnemyState.STAGGERED;
      }

      @Override
      public boolean onEndOfStagger() {
        controller.startRunning();
        return true;
      }
    });
  }

  /**
   * Template behavior: with(...) returns one whose start applies the first argument, truncated by
   * intValue, and then moves straight on, so the step completes inside start.
   */
  private static BossBehavior hpBehavior(BossEnemy.BossController bossController, Consumer<Integer> regenerateHP,
                                         String name) {
    return new BossBehavior(bossController, name) {
      @Override
      public BossBehavior with(Array<Float> hp) {

        return new BossBehavior(controller, name) {

          @Override
          public void start() {
            regenerateHP.accept(hp.get(0).intValue());
            nextBehavior();
          }

          @Override
          public String toString() {
            // Includes the full argument list so logs show the HP value used.
            return super.toString() + " (" + String.valueOf(hp) + ")";
          }
        };
      }
    };
  }

  /**
   * Runs the supplied jump code on start, moves on when the jump ends, and cannot be damaged
   * meanwhile.
   */
  public static class LowJumpBehavior extends BossBehavior {
    private final Runnable jumpCode;

    public LowJumpBehavior(BossEnemy.BossController controller, String name, Runnable jumpCode) {
      super(controller, name);
      this.jumpCode = jumpCode;
    }

    @Override
    public void start() {
      jumpCode.run();
    }

    @Override
    public void onJumpEnded() {
      nextBehavior();
    }

    @Override
    public boolean canBeDamaged() {
      return false;
    }
  }

  public static class RunBehavior extends BossBehavior {

    public RunBehavior(BossEnemy.BossController controller, String name) {
      super(controller, name);
    }

    @Override
    public void start() {
      controller.startRunning();
    }

    /**
     * After a stagger the boss goes back to running, and true is returned.
     */
    @Override
    public boolean onEndOfStagger() {
      controller.startRunning();
      return true;
    }
  }
}
