package com.galrovel.hairdash.game.main.entities.player.growth.village;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Json;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.entities.saves.ProfileData;
import com.galrovel.hairdash.game.main.entities.saves.SaveFileData;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.utilities.Encryptor;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Taps;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.function.Predicate;

/**
 * The booted game's village, driven as the player does: its toggle and buttons tapped where the
 * stage hits them, frames of the game screen, and the save file the game writes.
 */
public final class Village {

    private Village() {
    }

    /**
     * Boots the game and enters the village through its toggle, with its buildings unlocked; leave()
     * puts the flags back.
     */
    public static void enter() {
        GameBoot.start();
        UserExperienceManager ux = ServiceProvider.get(UserExperienceManager.class);
        ux.setSawForgeTutorial(true);
        ux.setTreeLocked(false);
        ux.setDummyLocked(false);
        ux.setForgeLocked(false);
        VillageTransitionHighResolutionStage toggle = ServiceProvider.get(VillageTransitionHighResolutionStage.class);
        toggle.toggleTouch(true);
        frames(1);
        tap(find(toggle.getRoot(), VillageToggleButton.class::isInstance));
        frames(4);
    }

    public static void leave() {
        VillageTransitionHighResolutionStage toggle = ServiceProvider.get(VillageTransitionHighResolutionStage.class);
        Actor back = find(toggle.getRoot(), VillageToggleButton.class::isInstance);
        if (back != null) {
            tap(back);
            frames(4);
        }
        UserExperienceManager ux = ServiceProvider.get(UserExperienceManager.class);
        ux.setSawForgeTutorial(false);
        ux.setTreeLocked(true);
        ux.setDummyLocked(true);
        ux.setForgeLocked(true);
        toggle.toggleTouch(true);
        saveFile().delete();
    }

    /** Renders frames of the game screen, a quarter second each. */
    public static void frames(int count) {
        for (int i = 0; i < count; i++) {
            GameBoot.start().getScreen().render(0.25f);
        }
    }

    /** The first shown actor under root that matches. */
    public static Actor find(Group root, Predicate<Actor> match) {
        for (Actor child : root.getChildren()) {
            if (!child.isVisible()) continue;
            if (match.test(child)) return child;
            if (child instanceof Group) {
                Actor found = find((Group) child, match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown actor of the type on the game's popup stage. */
    public static <T extends Actor> T find(Class<T> type) {
        return type.cast(find(ServiceProvider.get(HighResolutionStage.class).getRoot(), type::isInstance));
    }

    /** Matches the actors drawing that region of the HD skin. */
    public static Predicate<Actor> region(String name) {
        TextureRegion wanted = ServiceProvider.get(HDSkin.class).getRegion(name);
        return actor -> actor instanceof TextureActor && ((TextureActor) actor).getRegion().getTexture() == wanted.getTexture()
                && ((TextureActor) actor).getRegion().getRegionX() == wanted.getRegionX()
                && ((TextureActor) actor).getRegion().getRegionY() == wanted.getRegionY();
    }

    /** Presses and releases the actor at its center, where the stage must hit it. */
    public static void tap(Actor actor) {
        assertNotNull(actor);
        Stage stage = actor.getStage();
        Vector2 center = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        Actor hit = stage.hit(center.x, center.y, true);
        assertTrue(actor + " is not hit at its center but " + hit, hit != null && hit.isDescendantOf(actor));
        Taps.touch(hit, true, center.x, center.y);
        Taps.touch(hit, false, center.x, center.y);
    }

    public static FileHandle saveFile() {
        return Gdx.files.local("errors_188742974010.log");
    }

    /** The block of that index in the save file the game wrote last. */
    @SuppressWarnings("unchecked")
    public static <T> T saved(int index) {
        String text = Encryptor.getInstance().decrypt(saveFile().readString());
        T block = (T) ((ProfileData) new Json().fromJson(SaveFileData.class, text).getProfile()).getData().get(index);
        assertNotNull("no block " + index + " in the save", block);
        return block;
    }
}
