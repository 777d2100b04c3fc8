/*
 * Holds coin actors dropped near a tracked player and removes them when the player comes within
 * reach. spawnCoin places a coin at a random horizontal offset from the player and keeps it both
 * in the coins array and as a child actor. gatherCoin walks that array, and for each coin in range
 * it fires the collect callback, shows a one-gold text effect above the coin and drops the coin
 * from both the array and this group.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.text_effects.InGameTextEffectSpawner;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.Iterator;

public class CoinLayer extends BaseGroup {
    private float lastTime;

    // List of the current coins
    private final Array<Coin> coins = new Array<>();

    private final InGameTextEffectSpawner textEffect;

    CoinLayer(InGameTextEffectSpawner textEffects) {
        textEffect = textEffects;
    }

    public void update(float deltaTime, PlayerViewActor.Tracked playerTracked, Consumer<Float> collectFX) {
    }

    private void gatherCoin(PlayerViewActor.Tracked playerTracked, Consumer<Float> collectFX) {
        Iterator<Coin> iterator = coins.iterator();

        while(iterator.hasNext()){
            Coin c = iterator.next();
            // A coin counts as reached when its x is within 30 units of the player's x on either
            // side; y is not checked.
            if(Math.abs(c.getX()-playerTracked.getX()) < 30){
                collectFX.accept(c.getX());
                textEffect.criticalGold(1, c.getX(), c.getY()+40, true);
                // Removing through the iterator keeps the walk over the array valid; c.remove()
                // then detaches the actor from this group.
                iterator.remove();
                c.remove();
            }
        }
    }

    private void spawnCoin(PlayerViewActor.Tracked playerTracked) {
        // Offset is 10 to 100 units left or right of the player; for example, a random 0.4 on the
        // left side gives player x minus 40. y is fixed at 130.
        Coin coin = new Coin().x(playerTracked.getX()+(MathUtils.randomBoolean() ? -1 : 1)*MathUtils.random(.1f, 1f)*100).y(130);
        coins.add(coin);
        addActor(coin);
    }

    class Coin extends Group {
        int value = 1;

        private Coin() {
            TextureActor goldCoinImage = Layouts.actor(ServiceProvider.get(Skin.class), "UI/Rogue/InGame/in_game_gold");
            // The group takes the image's size so its bounds match the coin texture.
            Layouts.copySize(this, goldCoinImage);
            addActor(goldCoinImage);
        }

        Coin x(float x) {
            setX(x);
            return this;
        }
        Coin y(float y) {
            setY(y);
            return this;
        }

    }
}
