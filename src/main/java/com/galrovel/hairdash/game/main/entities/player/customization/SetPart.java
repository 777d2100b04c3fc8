/*
 * A customization element for one body part of a set, carrying the skin component that draws it.
 * Its display suffix is the translated part label, and it equals another part exactly when their
 * IDs match.
 */
package com.galrovel.hairdash.game.main.entities.player.customization;

public class SetPart extends BaseCustomizationElement{

    private final SkinComponent view;

    SetPart(SkinComponent view,
                            CharacterCustomizationData.CharmingParts partType, SetData setData, boolean owned, boolean seen, String unlockCondition) {
        super(partType, setData, owned, seen, unlockCondition);
        this.view = view;
    }

    /**
     * Builds a new part from SkinComponent.copy of the view, sharing the same SetData object and
     * carrying over the owned, seen and unlock values.
     */
    public static SetPart copy(SetPart part) {
        return new SetPart(SkinComponent.copy(part.view),
                part.getPartType(), part.getSetData(), part.isOwned(), part.isSeen(), part.getUnlockCondition());
    }

    @Override
    String getNameSuffix() {
        return getPartType().getTypeAsName();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof SetPart)) {
            return false;
        }
        SetPart part = (SetPart)obj;
        return part.getID().equals(this.getID());
    }

    /**
     * Goes through SkinComponent.copy on each call instead of returning the stored view.
     */
    public SkinComponent getView() {
        return SkinComponent.copy(view);
    }

    @Override
    public String toString() {
        return "SetPart(" + this.getPartType().getTypeAsName() + ", " + this.getRarity().toString() + ", " + this.getName() + ", " + view.toString() + ")";
    }
}
