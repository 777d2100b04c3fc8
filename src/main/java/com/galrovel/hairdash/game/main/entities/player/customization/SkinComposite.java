/*
 * Groups the SkinComponent layers of one character so they play the same animation on one shared
 * clock. The composite adds its components as child actors and gives each a supplier that reads
 * its elapsedTime field, which act advances and every changeAnimation resets to zero. It also
 * gives each a tracked object whose x is shifted by the character's offset for the facing
 * direction. Only the first component gets the caller's frame observer and finish callback. The of
 * factory sorts the parts and builds the components from them, and the copy factories rebuild
 * components from the same animation functions.
 */
package com.galrovel.hairdash.game.main.entities.player.customization;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.player.PlayerAnimationsRegionsBuilder;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.utilities.Utility;

import java.util.Arrays;

/**
 * A set of {@link SkinComponent} forming the full appearance of a character. This component
 * is used to group the different regions under one single change animation.
 */
public class SkinComposite extends Group {
    /**
     * Holds every part, including the attack fx that has no component, so parts and components can
     * differ in size.
     */
    private final Array<BaseCustomizationElement> parts;
    private final CharacterCustomizationData.PlayerCharacter character;
    private float elapsedTime;
    private PlayerViewActor.Tracked tracked;
    private final Array<SkinComponent> components;

    public PlayerViewActor.Tracked getTracked() {
        return tracked;
    }

    public CharacterCustomizationData.PlayerCharacter getCharacter() {
        return character;
    }

    /**
     * Takes the tracked object as given; create and setTracked wrap it with the facing offset
     * before it gets here.
     */
    private SkinComposite(PlayerViewActor.Tracked tracked, Array<BaseCustomizationElement> parts, Array<SkinComponent> components, CharacterCustomizationData.PlayerCharacter character) {
        this.tracked = tracked;
        this.components = new Array<>(components.size);
        for (SkinComponent comp : components) {
            this.components.add(comp);
            comp.setTracked(this.tracked);
            // Each component reads this composite's field through the lambda, so all layers sample
            // the same time.
            comp.setElapsedTime(() -> elapsedTime);
            addActor(comp);
        }
        this.parts = new Array<>(parts);
        this.character = character;
    }

    private static SkinComposite create(PlayerViewActor.Tracked tracked, Array<BaseCustomizationElement> parts, Array<SkinComponent> components, CharacterCustomizationData.PlayerCharacter character) {
        return new SkinComposite(createPatchedTracked(tracked, character), parts, components, character);
    }


    public void setTracked(PlayerViewActor.Tracked tracked) {
        this.tracked = createPatchedTracked(tracked, character);
        for (SkinComponent cmp : components) {
            cmp.setTracked(this.tracked);
        }
    }

    public static SkinComposite of(CharacterCustomizationData.PlayerCharacter character, PlayerViewActor.Tracked tracked, BaseCustomizationElement... parts) {
        // Sorts the caller's array in place by ascending part type index; components are added to
        // the group in that order, so later parts are drawn over earlier ones.
        Arrays.sort(parts, (elem1, elem2) -> elem1.getPartType().getIndex() - elem2.getPartType().getIndex());
        Array<SkinComponent> components = new Array<>();
        for (BaseCustomizationElement part : parts) {
            if (part.getPartType() == CharacterCustomizationData.CharmingParts.ATTACK_FX) continue;
            // the attack fx is the only part without a skin component
            SkinComponent view = ((SetPart) part).getView();
            components.add(view);
        }
        return create(tracked, new Array<>(parts), components, character);
    }

    public static SkinComposite copy(SkinComposite composite) {
        Array<SkinComponent> components = new Array<>();
        // fill the array with copies of the components
        for (int i = 0; i < composite.components.size; i++) {
            components.add(SkinComponent.copy(composite.components.get(i)));
        }
        // create from the same base parts copies of the components.
        return new SkinComposite(composite.tracked, new Array<>(composite.parts), components, composite.character);
    }

    public static SkinComposite copy(SkinComposite composite, Direction overridenTrackedDir) {
        Array<SkinComponent> components = new Array<>();
        // fill the array with copies of the components
        for (int i = 0; i < composite.components.size; i++) {
            components.add(SkinComponent.copy(composite.components.get(i)));
        }

        PlayerViewActor.Tracked tracked = new PlayerViewActor.Tracked() {
            @Override
            public float getX() {
                // Removes the offset that the source's tracked object adds, recovering the raw x;
                // create then adds the offset for the overridden direction. With a left offset of
                // 4, a right offset of -2, raw x 100 and the source facing LEFT, this returns 104
                // - 4 = 100, and facing RIGHT the copy draws at 100 - 2 = 98.
                return composite.tracked.getX() - (composite.tracked.getDir() == Direction.LEFT ? composite.character.getFacingLeftXOffset() : composite.character.getFacingRightXOffset());
            }

            @Override
            public float getY() {
                return composite.tracked.getY();
            }

            @Override
            public Direction getDir() {
                // The copy keeps this direction whatever the source faces later.
                return overridenTrackedDir;
            }
        };
        // create from the same base parts copies of the components.
        return SkinComposite.create(tracked, new Array<>(composite.parts), components, composite.character);
    }

    /**
     * Returns a new array, so changes to it do not reach this composite.
     */
    public Array<BaseCustomizationElement> getPartsCopy() {
        return new Array<>(parts);
    }

    public void changeAnimation(PlayerAnimationsRegionsBuilder.AnimationType type) {
        changeAnimation(type, FrameReachedObserver.nullFrameReachedObserver());
    }

    public void changeAnimation(PlayerAnimationsRegionsBuilder.AnimationType type, Runnable animationFinished) {
        changeAnimation(type, FrameReachedObserver.nullFrameReachedObserver(), animationFinished);
    }

    public void changeAnimation(PlayerAnimationsRegionsBuilder.AnimationType type, FrameReachedObserver frameReachedObserver) {
        changeAnimation(type, frameReachedObserver, Utility.nullRunnable());
    }

    public void changeAnimation(PlayerAnimationsRegionsBuilder.AnimationType type, FrameReachedObserver frameReachedObserver, Runnable animationFinished) {
        // The clock is reset even when there are no components to update.
        elapsedTime = 0;
        if (components.size == 0) {
            return;
        }
        // only the first one listens to the frame steps and the animation end, so they are reported once.
        components.get(0).changeAnimation(type, frameReachedObserver, animationFinished);
        for (int i = 1; i < components.size; i++) {
            components.get(i).changeAnimation(type, FrameReachedObserver.nullFrameReachedObserver(), Utility.nullRunnable());
        }
    }

    @Override
    public void setColor(Color color) {
        // Each component passes its own color to its delegate when drawing, so the color has to be
        // copied onto every component as well.
        super.setColor(color);
        for (SkinComponent component : components) {
            component.setColor(color);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Children act before the clock advances, so their frame reports use the time of the
        // previous frame while draw uses the new time.
        elapsedTime += delta;
    }

    /**
     * The wrapper reads the wrapped object on every call, so position, direction and the matching
     * offset follow it as it moves and turns.
     */
    private static PlayerViewActor.Tracked createPatchedTracked(final PlayerViewActor.Tracked tracked, final CharacterCustomizationData.PlayerCharacter character) {
        return new PlayerViewActor.Tracked() {
            @Override
            public float getX() {
                // patch the position with the current character x offset.
                return tracked.getX() + (getDir() == Direction.LEFT ? character.getFacingLeftXOffset() : character.getFacingRightXOffset());
            }

            @Override
            public float getY() {
                return tracked.getY();
            }

            @Override
            public Direction getDir() {
                return tracked.getDir();
            }
        };
    }

}
