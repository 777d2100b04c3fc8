/*
 * Tracks live enemies and free projectiles on both sides of a horizontal midpoint, middleX, which
 * the physic-pass methods receive as a parameter. Enemies live in a main stack or a pass-through
 * array for each side, or in unsortedEnemies while they are out of order. The physic-pass methods
 * move enemies across middleX and re-sort the stacks so that index 0 is the enemy nearest middleX,
 * and the closest-damageable lookups rely on that order. The kill, stagger and bomb methods call
 * into each enemy. The all-sides killEnemies also stops and restarts the spawner, so setSpawner
 * must run before it.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.game.main.entities.enemies.BaseEnemyAttackObserver;
import com.galrovel.hairdash.game.main.entities.spawners.Spawner;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Utility;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Keeps enemies sorted by position in per-direction stacks, depending on their queue and their pass-through property.
 * It moves enemies between stacks when they change direction, get re-sorted, are added or are removed,
 * and runs the kill and stagger operations over them.
 */

public class EntitiesContainer {
    private final Logger log = Utility.debugLog(EntitiesContainer.class);

    // Enemies queued on the left side.
    private final Array<Enemy> leftStack = new Array<>();
    // Enemies queued on the right side.
    private final Array<Enemy> rightStack = new Array<>();

    // Enemies free projectiles
    private final Array<FreeProjectile> projectiles = new Array<>();

    // Enemies that are temporarily kept out of the position-sorted stacks
    private final Array<Enemy> unsortedEnemies = new Array<>();

    // Enemies that can pass through, kept apart from the main stacks
    private final Array<Enemy> leftTargetableEnemies = new Array<>();
    private final Array<Enemy> rightTargetableEnemies = new Array<>();

    /**
     * Set through setSpawner; the all-sides killEnemies calls it directly, so it must be set
     * before that method runs.
     */
    private Spawner spawner;

    /**
     * Marking the arrays ordered makes removals shift later elements down instead of moving the
     * last element into the gap, which keeps the position order that insertEnemy and the sort
     * build.
     */
    public EntitiesContainer() {
        leftStack.ordered = true;
        rightStack.ordered = true;
        leftTargetableEnemies.ordered = true;
        rightTargetableEnemies.ordered = true;
    }

    public void setSpawner(Spawner spawner) {
        this.spawner = spawner;
    }

    /**
     * Looks one index nearer the front of the queue's main stack; indexOf gives -1 for an absent
     * enemy, so the index becomes -2, and both a front enemy and an absent one yield null.
     */
    Enemy getPreviousEnemyForPhysicPass(Enemy enemy, Direction queue) {
        Array<Enemy> stack = getStack(queue);
        int position = stack.indexOf(enemy, true) - 1;
        return position > -1 ? stack.get(position) : null;
    }


    int getPosition(Enemy enemy, Direction queue) {
        return getStack(queue).indexOf(enemy, true);
    }

    /**
     * Clamps position to the last index, so an out-of-range request returns the back enemy: with
     * size 3 and position 5 it returns index 2. An empty stack gives -1 and so null, as does any
     * negative position.
     */
    Enemy getEnemyForPhysicPass(int position, Direction queue) {
        Array<Enemy> stack = getStack(queue);
        position = Math.min(position, stack.size - 1);
        return position < 0 ? null : stack.get(position);
    }


    /**
     * Tries the given side first and the opposite side only if that removal fails; the enemy is
     * added to unsortedEnemies even if it was in neither, and the pass-through arrays are never
     * touched.
     */
    void setUnsortedEnemy(Enemy unsortedEnemy, Direction from) {
        log.debug("setUnsortedEnemy : " + unsortedEnemy.getClass().getSimpleName() +
                "_" + unsortedEnemy.hashCode() + " queue: " + from);
        if (!getStack(from).removeValue(unsortedEnemy, true)) {
            getStack(from.opposite()).removeValue(unsortedEnemy, true);
        }
        this.unsortedEnemies.add(unsortedEnemy);
    }

    /**
     * Because newQueue comes from the same x and middleX, sortEnemyInPhysicPass always takes its
     * stay branch here and inserts the enemy in order into that side's main stack before its queue
     * is updated.
     */
    void insertBackUnsortedEnemyInPhysicPass(Enemy enemy, float middleX) {
        unsortedEnemies.removeValue(enemy, true);
        Direction newQueue = computeEnemyQueue(enemy, middleX);
        log.debug("insertBackUnsortedEnemyInPhysicPass: " + enemy.getClass().getSimpleName() +
                "_" + enemy.hashCode() + "x: " + enemy.getX() + ", middleX: " + middleX + " queue: " + newQueue);
        sortEnemyInPhysicPass(enemy, newQueue, middleX);
        enemy.changeQueue(newQueue);
    }

    /**
     * Only updates the enemy's own queue; the enemy stays in unsortedEnemies and no stack changes.
     */
    void changeUnsortedEnemyQueueInPhysicPass(Enemy enemy, float middleX) {
        Direction newQueue = computeEnemyQueue(enemy, middleX);
        enemy.changeQueue(newQueue);
    }

    private static Direction computeEnemyQueue(Enemy enemy, float middleX) {
        // An enemy exactly at middleX counts as RIGHT, matching the >= test in the whole-stack
        // sort.
        return enemy.getX() < middleX ? Direction.LEFT : Direction.RIGHT;
    }

    /**
     * Despite its name, previousStack is the array the enemy is inserted into, ordered by
     * newQueue's rule.
     */
    private void updateQueueInPhysicPass(Enemy enemy, Array<Enemy> previousStack, Direction newQueue) {
        insertEnemy(enemy, newQueue, previousStack);
        enemy.changeQueue(newQueue);
    }

    /**
     * The mismatch branch always picks the stack opposite to queue: for queue LEFT, x 120 and
     * middleX 100, positionIsLeft is false, so the enemy goes into rightStack with queue RIGHT.
     */
    void sortEnemyInPhysicPass(Enemy enemy, Direction queue, float middleX) {
        Array<Enemy> currentStack = getStack(queue);
        boolean positionIsLeft = enemy.getX() < middleX;
        currentStack.removeValue(enemy, true);
        if ((queue == Direction.LEFT && positionIsLeft) ||
                (queue == Direction.RIGHT && !positionIsLeft)) { // enemy should stay in its current stack
            insertEnemy(enemy, queue, currentStack);
        } else {
            updateQueueInPhysicPass(enemy, positionIsLeft ? leftStack : rightStack, queue.opposite());
        }
    }

    private Array<Enemy> getStack(Direction from) {
        return getStack(from, true);
    }

    /**
     * A true flag selects the main stacks and false the pass-through arrays; getStack(from) always
     * uses the main ones.
     */
    private Array<Enemy> getStack(Direction from, boolean stack) {
        if (stack) {
            return from == Direction.LEFT ? leftStack : rightStack;
        } else {
            return from == Direction.LEFT ? leftTargetableEnemies : rightTargetableEnemies;
        }
    }

    /**
     * Moves every enemy that crossed middleX, then sorts rightStack by ascending x and leftStack by descending x. Enemies
     * just moved into rightStack are not moved back, because they already passed the >= test.
     */
    void sortEnemyInPhysicPass(float middleX) {
        for (Iterator<Enemy> iterator = leftStack.iterator(); iterator.hasNext(); ) {
            Enemy enemy = iterator.next();
            if (enemy.getX() >= middleX) {
                iterator.remove();
                rightStack.add(enemy);
                enemy.changeQueue(Direction.RIGHT);
            }
        }

        for (Iterator<Enemy> iterator = rightStack.iterator(); iterator.hasNext(); ) {
            Enemy enemy = iterator.next();
            if (enemy.getX() < middleX) {
                iterator.remove();
                leftStack.add(enemy);
                enemy.changeQueue(Direction.LEFT);
            }
        }

        // Equal x gives 0, so tied enemies keep no defined order; reversing the arguments for
        // leftStack sorts it by descending x.
        final Comparator<Enemy> posComparator = (o1, o2) -> {
            if (o1.getX() == o2.getX()) {
                return 0;
            }
            if (o1.getX() <= o2.getX()) {
                return -1;
            }
            return 1;
        };
        // After both sorts, index 0 of each stack holds the enemy nearest middleX, because every
        // right x is >= middleX and every left x is below it.
        rightStack.sort(posComparator);
        leftStack.sort((o1, o2) -> posComparator.compare(o2, o1));
    }

    /**
     * Returns the first enemy in stack order that the observer can damage, or null when the stack
     * is empty or none qualifies; once the stacks are sorted, first means nearest middleX.
     */
    public Enemy getClosestDamageableEnemy(Direction direction, EnemyAttackObserver attackObserver) {
        Array<Enemy> stack = getStack(direction);
        if (stack.size == 0) {
            return null;
        } else {
            for (Enemy enemy : stack) {
                if (enemy.canBeDamagedBy(attackObserver)) {
                    return enemy;
                }
            }
            return null;
        }
    }

    /**
     * Same scan over the pass-through array, whose order comes only from insertEnemy and the front
     * insert in switchStack, since the whole-stack sort leaves it alone.
     */
    public Enemy getClosestDamageableTargetableEnemy(Direction direction, EnemyAttackObserver attackObserver) {
        Array<Enemy> stack = getStack(direction, false);
        if (stack.size == 0) {
            return null;
        } else {
            for (Enemy enemy : stack) {
                if (enemy.canBeDamagedBy(attackObserver)) {
                    return enemy;
                }
            }
            return null;
        }
    }

    /**
     * Pass-through enemies go to that side's targetable array and all others to its main stack, in
     * the order insertEnemy gives.
     */
    public void addEnemy(Enemy enemy, Direction queue) {
        Array<Enemy> enemies = getEnemiesStack(enemy, queue);
        if (enemies.size == 0) {
            enemies.add(enemy);
        } else {
            insertEnemy(enemy, queue, enemies);
        }

    }

    private Array<Enemy> getEnemiesStack(Enemy enemy, Direction direction) {
        return getStack(direction, !enemy.canPassThrough());
    }

    /**
     * Inserts before the first element the enemy should precede: RIGHT keeps ascending x, LEFT
     * keeps descending x, and an equal x lands after existing ones. With RIGHT and xs 10, 20, 30,
     * an enemy at 25 stops at i = 2, giving 10, 20, 25, 30; if no element qualifies, the enemy is
     * appended.
     */
    private void insertEnemy(Enemy enemy, Direction direction, Array<Enemy> enemies) {
        float enemyPos = enemy.getX();
        for (int i = 0; i < enemies.size; i++) {
            Enemy pivotEnemy = enemies.get(i);
            float pivotEnemyX = pivotEnemy.getX();
            if (direction == Direction.RIGHT) {
                if (enemyPos < pivotEnemyX) {
                    enemies.insert(i, enemy);
                    return;
                }
            } else {
                if (enemyPos > pivotEnemyX) {
                    enemies.insert(i, enemy);
                    return;
                }
            }
        }

        enemies.insert(enemies.size, enemy);
    }

    /**
     * Checks only the array that matches direction and canPassThrough, then unsortedEnemies if
     * that fails; a miss is logged rather than thrown, unlike in removeFreeProjectile.
     */
    void removeEnemy(Enemy enemy, Direction direction) {
        if (!getStack(direction, !enemy.canPassThrough()).removeValue(enemy, true) &&
                !unsortedEnemies.removeValue(enemy, true)) {

            log.error("TRIED TO REMOVE ENEMY BUT DIDN'T WORK : " + enemy
                    + " \nright : " + rightStack + " \nleft : "
                    + leftStack + " \nuntargetstack : " + unsortedEnemies + " \nright targetable: " + rightTargetableEnemies
                    + " \nleft targetable: " + leftTargetableEnemies);
        }
    }

    // Inserted at the front; the next physic pass puts it back in order.
    void switchStack(Enemy enemy, Direction queue) {
        // The target array follows the same canPassThrough rule, and the insert happens even if
        // removeEnemy logged a miss.
        Array<Enemy> newStack = getStack(queue.opposite(), !enemy.canPassThrough());
        removeEnemy(enemy, queue);
        newStack.insert(0, enemy);
    }

    public void killEnemies(Direction fromDirection, EnemyAttackObserver observer, boolean explode, BiConsumer<Float, Float> distanceEraser) {
        // Iterates copies, so the loop is unaffected if kill removes enemies from the live arrays;
        // unsortedEnemies and the other side are left alone, but every projectile is killed.
        Array<Enemy> stack = new Array<>(getStack(fromDirection));
        Array<Enemy> targetableStack = new Array<>(getStack(fromDirection, false));
        killSnapshot(observer, explode, stack);
        killSnapshot(observer, explode, targetableStack);
        killProjectiles(distanceEraser);
    }

    private void killSnapshot(EnemyAttackObserver observer, boolean explode, Array<Enemy> stack) {
        for (Enemy enemy : stack) {
            enemy.kill(observer, true, explode);
        }
        // Clears only the copy; the live arrays are not changed here.
        stack.clear();
    }

    public void killEnemies(EnemyAttackObserver observer, boolean explode, BiConsumer<Float, Float> distanceEraser) {
        Array<Enemy> leftEnemies = new Array<>(leftStack);
        Array<Enemy> rightEnemies = new Array<>(rightStack);
        Array<Enemy> untargetableEnemies = new Array<>(unsortedEnemies);
        Array<Enemy> leftUntargetEnemies = new Array<>(leftTargetableEnemies);
        Array<Enemy> rightUntargetEnemies = new Array<>(rightTargetableEnemies);
        // Spawn nodes are stopped before any kill and restarted only after all five copies and the
        // projectiles have been processed.
        spawner.stopSpawnNodesUntilNextPattern();
        for (Enemy leftEnemy : leftEnemies) {
            leftEnemy.kill(observer, true, explode);
        }
        for (Enemy rightEnemy : rightEnemies) {
            rightEnemy.kill(observer, true, explode);
        }
        for (Enemy untargetEnemy : untargetableEnemies) {
            untargetEnemy.kill(observer, true, explode);
        }
        for (Enemy leftUntargetEnemy : leftUntargetEnemies) {
            leftUntargetEnemy.kill(observer, true, explode);
        }
        for (Enemy rightUntargetEnemy : rightUntargetEnemies) {
            rightUntargetEnemy.kill(observer, true, explode);
        }
        killProjectiles(distanceEraser);
        leftEnemies.clear();
        rightEnemies.clear();
        untargetableEnemies.clear();
        leftUntargetEnemies.clear();
        rightUntargetEnemies.clear();
        spawner.restartSpawnNodesUntilNextPattern();
    }

    public void cleanUnreachableSituations() {

    }

    /**
     * Kills projectiles first, then staggers every enemy on the queue's side, main and
     * pass-through, through its controller; the returned copy holds only the main stack's enemies.
     */
    public Array<Enemy> staggerEnemies(float staggerTime, EnemyAttackObserver observer, BiConsumer<Float, Float> distanceEraser, Direction queue) {
        Array<Enemy> stack = getStack(queue);
        Array<Enemy> targetableStack = getStack(queue, false);
        killProjectiles(distanceEraser);
        for (Enemy enemy : stack) {
            enemy.controller.startStaggered(staggerTime, observer, true);
        }
        for (Enemy enemy : targetableStack) {
            enemy.controller.startStaggered(staggerTime, observer, true);
        }
        return new Array<>(stack);
    }

    /**
     * Bombs from the four side arrays are gathered before any is killed, so the scans finish
     * before a kill runs; unsortedEnemies is not searched, and each kill uses a new
     * BaseEnemyAttackObserver without explosion.
     */
    public void killBombs() {
        Array<Enemy> bombs = new Array<>();
        collectBomb(bombs, rightStack);
        collectBomb(bombs, leftStack);
        collectBomb(bombs, leftTargetableEnemies);
        collectBomb(bombs, rightTargetableEnemies);
        BaseEnemyAttackObserver attackObserver = new BaseEnemyAttackObserver();
        for (Enemy bomb : bombs) {
            bomb.kill(attackObserver, true, false);
        }
    }

    private void collectBomb(Array<Enemy> bombs, Array<Enemy> enemies) {
        for (Enemy enemy : enemies) {
            // Exact class equality, so subclasses of BombEnemy are not collected.
            if (enemy.getClass().equals(BombEnemy.class)) {
                bombs.add(enemy);
            }
        }
    }

    public void killProjectiles(BiConsumer<Float, Float> distanceEraser) {
        // Iterates a copy, so the loop is unaffected if killByPlayer removes the projectile
        // through removeFreeProjectile.
        Array<FreeProjectile> array = new Array<>(projectiles);
        for (FreeProjectile projectile : array) {
            projectile.killByPlayer(distanceEraser);
        }
    }

    /**
     * Only getX is read in this class; killByPlayer receives the distance eraser passed to
     * killProjectiles.
     */
    public interface FreeProjectile {

        float getX();

        float getY();

        void killByPlayer(BiConsumer<Float, Float> distanceEraser);
    }

    public void removeFreeProjectile(FreeProjectile projectile) {
        // Removing a projectile that is not registered raises IllegalStateException.
        if (!projectiles.removeValue(projectile, true)) {
            throw new IllegalStateException("TRIED TO REMOVE FREEM PROJECTILE BUT DIDN'T WORK : " + projectile + "\nprojectiles : " + projectiles);
        }
    }

    void addFreeProjectile(FreeProjectile freeProjectile) {
        projectiles.add(Utility.requireNonNull(freeProjectile));
    }


    public boolean isFreeProjectileInRange(float range, float posX) {
        if (projectiles.size == 0) {
            return false;
        }
        for (FreeProjectile projectile : projectiles) {
            float freeProjectileX = projectile.getX();
            // Only x is compared, and the bound is inclusive: with posX 100, range 20 and a
            // projectile at 120, the check is 20 <= 20, so it returns true.
            if (Math.abs(posX - freeProjectileX) <= range) {
                return true;
            }
        }
        return false;
    }
}
