/*
 * Picks the enemy a player attacks in a given direction from the EntitiesContainer. It first tries
 * the closest damageable enemy and keeps it only if it is in range. Otherwise it returns the
 * closest damageable, targetable enemy, which may be null. setContainer must be called before
 * attack, or attack throws IllegalStateException.
 */
package com.galrovel.hairdash.game.main.entities.player;

import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.EntitiesContainer;
import com.galrovel.hairdash.game.main.entities.banners.ArcaneDataBundle;
import com.galrovel.hairdash.game.main.entities.bonuses.BonusComponent;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;

class TargetComponent {

    private final SwordComponent swordComponent;
    private final ArcaneDataBundle arcaneDataBundle;
    private final BonusComponent bonusComponent;
    private final EnemyAttackObserverComponent attackObserverComponent;
    private final Supplier<Integer> getControllerRange;
    private EntitiesContainer container;

    TargetComponent(SwordComponent swordComponent, ArcaneDataBundle arcaneDataBundle, BonusComponent bonusComponent, EnemyAttackObserverComponent attackObserverComponent, Supplier<Integer> getControllerRange) {
        this.swordComponent = swordComponent;
        this.arcaneDataBundle = arcaneDataBundle;
        this.bonusComponent = bonusComponent;
        this.attackObserverComponent = attackObserverComponent;
        this.getControllerRange = getControllerRange;
    }

    public void setContainer(EntitiesContainer container) {
        this.container = container;
    }

    /**
     * The fallback enemy is returned without a range check here.
     */
    Enemy attack(Player player, Direction d) {
        if (container == null) {
            throw new IllegalStateException("Container has not been initialized in TargetComponent.");
        }
        final Enemy firstEnemy = container.getClosestDamageableEnemy(d, attackObserverComponent);
        if (firstEnemy != null && canAttack(player, firstEnemy)) {
            return firstEnemy;
        }
        return container.getClosestDamageableTargetableEnemy(d, attackObserverComponent);
    }

    boolean canAttack(Player player, Enemy enemy) {
        return enemy.canBeDamagedBy(attackObserverComponent) && targetInRange(player, enemy);
    }

    boolean targetInRange(Player player, Enemy enemy) {
        if (enemy == null) {
            return false;
        }
        // The reach is the controller range plus the bonus range, plus 1,000,000 while the player
        // holds a sword with infinite range. For example, a range of 3 with no bonus accepts an
        // enemy at distance 3 but not one at 3.5.
        return Utility.dist(player, enemy) <= getControllerRange.get() + bonusComponent.rangeInfinite(arcaneDataBundle)
                + (
                (player.hasWeapon() && swordComponent.hasInfiniteRange())
                        ? 1000000 : 0);
    }

}
