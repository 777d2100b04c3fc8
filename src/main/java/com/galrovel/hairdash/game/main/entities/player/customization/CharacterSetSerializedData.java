/*
 * An immutable value carrying a set's name, its rarity as a string and the exclusive flag.
 * Equality, hashing and printing cover exactly those three fields, and name and rarity may be
 * null.
 */
package com.galrovel.hairdash.game.main.entities.player.customization;

public class CharacterSetSerializedData {

    private final String name;
    private final String rarity;
    private final boolean exclusive;

    public CharacterSetSerializedData(String name, String rarity, boolean exclusive) {
        this.name = name;
        this.rarity = rarity;
        this.exclusive = exclusive;
    }

    /**
     * Called on the other object inside equals, so a subclass can override it to refuse equality
     * with this class and keep equals symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof CharacterSetSerializedData;
    }

    /**
     * A null name or rarity equals only a null in the same field, and the exclusive flags must
     * also match.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CharacterSetSerializedData)) return false;
        final CharacterSetSerializedData other = (CharacterSetSerializedData) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$rarity = this.getRarity();
        final Object other$rarity = other.getRarity();
        if (this$rarity == null ? other$rarity != null : !this$rarity.equals(other$rarity)) return false;
        if (this.isExclusive() != other.isExclusive()) return false;
        return true;
    }

    /**
     * Mixes the fields in the same order as equals with multiplier 59, using 43 for a null field
     * and 79 or 97 for the flag, so objects equal under equals always hash alike.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $rarity = this.getRarity();
        result = result * PRIME + ($rarity == null ? 43 : $rarity.hashCode());
        result = result * PRIME + (this.isExclusive() ? 79 : 97);
        return result;
    }

    @Override
    public String toString() {
        return "CharacterSetSerializedData(name=" + this.getName() + ", rarity=" + this.getRarity() + ", exclusive=" + this.isExclusive() + ")";
    }

    public String getName() {
        return this.name;
    }

    public String getRarity() {
        return this.rarity;
    }

    public boolean isExclusive() {
        return this.exclusive;
    }
}
