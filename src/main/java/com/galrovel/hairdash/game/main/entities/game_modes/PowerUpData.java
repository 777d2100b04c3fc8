/*
 * Holds the data every shop power-up shares and gives defaults for the rest. Subclasses supply
 * type() and buy(), and override the defaults where they differ: one charge, no duration, level 0,
 * and throwing activate, end and increaseLevel. Each actor getter builds a new actor per call,
 * from a supplier or a new nine-patch, so one offer can be shown in several places. The
 * description is the only field that can change after construction.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.game.main.entities.player.passive_powerups.PowerUpComponent;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.NinePatchActor;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * What every shop power-up shares: id, price, chest xp, texts and icons. Two power-ups are equal
 * when they have the same id, so the shop never offers the same power-up twice at once.
 */
public abstract class PowerUpData implements NewPowerUp {

    /**
     * Builds a fresh power-up each time, so every offer has its own state and actors.
     */
    public interface PowerUpDataFactory {
        NewPowerUp get();
    }

    private final PowerUpComponent.PowerUpID id;
    private final int price;
    private final int xpValue;
    private final String name;
    private final Supplier<Actor> icon;
    private final Supplier<Actor> shopIcon;
    /**
     * Not final, unlike the other fields, because description(String) can replace it.
     */
    private String description;

    PowerUpData(PowerUpComponent.PowerUpID id, int price, int xpValue, String name, String description,
                Supplier<Actor> icon, Supplier<Actor> shopIcon) {
        this.id = id;
        this.price = price;
        this.xpValue = xpValue;
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.shopIcon = shopIcon;
    }

    @Override
    public PowerUpComponent.PowerUpID id() {
        return id;
    }

    @Override
    public int price() {
        return price;
    }

    @Override
    public int xpValue() {
        return xpValue;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String description() {
        return description;
    }

    /**
     * Changes what description() returns for everyone holding this instance, shop views included.
     */
    public void description(String description) {
        this.description = description;
    }

    @Override
    public Actor icon() {
        // Calls the supplier on each call, so the actor is only as fresh as the supplier makes it.
        return icon.get();
    }

    @Override
    public Actor shopIcon() {
        return shopIcon.get();
    }

    @Override
    public Actor shopBackground() {
        return frame("Hd/UI/Common/equipment_frame_bg");
    }

    /**
     * One-round bonuses get the golden border.
     */
    @Override
    public Actor shopFrame() {
        return frame(type() == PowerUpComponent.PowerUpType.ONE_ROUND ? "Hd/UI/Common/equipment_frame_border_golden" : "Hd/UI/Common/equipment_frame_border");
    }

    private static Actor frame(String region) {
        return new NinePatchActor(ServiceProvider.get(HDSkin.class).getRegion(region), 67, 69, 71, 85);
    }

    @Override
    public int quantity() {
        return 1;
    }

    @Override
    public float duration() {
        return 0;
    }

    @Override
    public int level() {
        return 0;
    }

    @Override
    public void increaseLevel() {
        // PassivePowerUp overrides this; on other types it throws, so check type() first.
        throw new UnsupportedOperationException(id + " has no level");
    }

    @Override
    public Runnable activate() {
        // ActivePowerUp overrides activate and end; on other types they throw.
        throw new UnsupportedOperationException(id + " is not an active power-up");
    }

    @Override
    public Runnable end() {
        throw new UnsupportedOperationException(id + " is not an active power-up");
    }

    @Override
    public boolean equals(Object o) {
        // Matches any NewPowerUp with the same id, whatever its class, level or price. A passive
        // power-up at level 1 equals the same one at level 3.
        return o instanceof NewPowerUp && ((NewPowerUp) o).id() == id;
    }

    @Override
    public int hashCode() {
        // Uses only the id, so it agrees with equals.
        return id.hashCode();
    }

    @Override
    public String toString() {
        return type() + " " + id;
    }
}
