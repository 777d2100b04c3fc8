/*
 * Builds the home screen's adventure button and the world selection screens it leads to. The View
 * is a Stack that layers the button, its label, a lock icon and a hidden selection marker, and it
 * switches touch handling between the locked and unlocked states. Each static factory reads the
 * profile's world containers, turns them into per-world display data and finds which world holds a
 * given global level number. It then gives WorldSelectionResizable a consumer that maps a picked
 * world and level back to a global level number. One factory shows the screen on the UI stage at
 * once, while the two suppliers only build it, the second also from a finished game's result
 * message.
 */
package com.galrovel.hairdash.game.main.home;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_modes.level_mode.LevelPostEventBuilder;
import com.galrovel.hairdash.game.main.entities.game_modes.level_mode.LevelPreEventBuilder;
import com.galrovel.hairdash.game.main.entities.game_modes.level_mode.WorldEntry;
import com.galrovel.hairdash.game.main.entities.game_modes.level_mode.WorldSelectionResizable;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.HuntingBoardManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldContainer;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldGameOverMessage;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.Iterator;
import java.util.List;

class WorldsButtonController
{
    private final View view;

    public View getView()
    {
        return view;
    }

    WorldsButtonController(final Runnable onClickCode, final Lock lock)
    {
        view = new View(onClickCode, lock);
    }

    /**
     * Returns a runnable that builds the world selection and shows it at the top of the HDUIStage.
     * The given lock goes only to the MainMenuButtons built along the way; the selection itself
     * gets a new Lock.
     */
    static Runnable createWorldsButtonListener(ProfileManager profileManager, Lock lock,MainStage stage,BiConsumer<Integer,Boolean>onLevelConsumer)
    {
        return () ->
        {
            final Array <WorldContainer> worldContainers = profileManager
                    .getWorldManager()
                    .getWorldContainers();

            final List <WorldEntry.WorldData> worldsData =
                    WorldSelectionResizable.createWorldsData(
                    worldContainers,
                    profileManager.getWorldManager().getWorlds(),
                    profileManager.getWorldManager().getLastWorld());

            // Picks in the selection arrive as a world number and a level within that world. They
            // are mapped back to a global level number before reaching onLevelConsumer, always
            // with false as its second argument.
            final BiConsumer<Integer, Integer> realLevelConsumer = (world, level) ->
            {
                final Integer realLevelNb =
                        WorldSelectionResizable.fromWorldAndLevelNbToRealLevelNb
                                (worldContainers, world, level);
                onLevelConsumer.accept(realLevelNb,false);
            };

            // Finds the 1-based world that holds the last level by subtracting each world's size
            // until the rest fits. With sizes 10, 10, 10 and a last level of 15, the first pass
            // leaves 5 and sets the offset to 2, and the second pass stops, so world 2 is used. A
            // value of exactly 10 stops on the first pass and stays in world 1.
            int lastWorld = profileManager.getWorldManager().getLastWorld();
            int currentOffset = 1;
            for(final WorldContainer worldContainer : worldContainers)
            {
                if(lastWorld - worldContainer.getWorldSize() <= 0)
                    break;
                ++currentOffset;
                lastWorld-= worldContainer.getWorldSize();
            }
            // The MainMenuButtons instance is not kept here; it is built with the caller's lock
            // before the selection is created.
            new MainMenuButtons(profileManager,stage,lock);

            final WorldSelectionResizable worldSelectionResizable =
                    WorldSelectionResizable.create(worldsData,
                            currentOffset,profileManager,realLevelConsumer,new Lock());

            ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(worldSelectionResizable);
        };
    }

    /**
     * Runs the same steps as createWorldsButtonListener but without MainMenuButtons and without
     * showing anything. The supplier returns the built selection, which here receives the caller's
     * lock.
     */
    public static Supplier<Layer.Resizable> createWorldSelectionSupplier(ProfileManager profileManager, Lock lock,
                                                               BiConsumer<Integer,Boolean>onLevelConsumer)
    {
        return () ->
        {
            final Array <WorldContainer> worldContainers = profileManager
                    .getWorldManager()
                    .getWorldContainers();

            final List <WorldEntry.WorldData> worldsData =
                    WorldSelectionResizable.createWorldsData(
                            worldContainers,
                            profileManager.getWorldManager().getWorlds(),
                            profileManager.getWorldManager().getLastWorld());

            final BiConsumer<Integer, Integer> realLevelConsumer = (world, level) ->
            {
                final Integer realLevelNb =
                        WorldSelectionResizable.fromWorldAndLevelNbToRealLevelNb
                                (worldContainers, world, level);
                onLevelConsumer.accept(realLevelNb,false);
            };

            int lastWorld = profileManager.getWorldManager().getLastWorld();
            int currentOffset = 1;
            for(final WorldContainer worldContainer : worldContainers)
            {
                if(lastWorld - worldContainer.getWorldSize() <= 0)
                    break;
                ++currentOffset;
                lastWorld-= worldContainer.getWorldSize();
            }

            final WorldSelectionResizable worldSelectionResizable =
                    WorldSelectionResizable.create(worldsData,
                            currentOffset,profileManager,realLevelConsumer,lock);

            return worldSelectionResizable;
        };
    }


    /**
     * Supplier for the selection shown after a world game ends. It places the finished level,
     * gathers its rewards, reports the result to analytics and builds the selection with the
     * completion message, the hunting board message and the spinner callbacks.
     */
    public static Supplier<Layer.Resizable> createWorldSelectionSupplier(ProfileManager profileManager,
                                                                         Lock lock,
                                                                         BiConsumer<Integer,Boolean> onLevelConsumer,
                                                                         WorldGameOverMessage message,
                                                                         final HuntingBoardManager.HuntingBoardMessage
                                                                                 huntingBoardMessage,
                                                                         final Consumer<Runnable> spinnerRun,
                                                                         final Runnable removeSpinner)
    {
        return () ->
        {
            final WorldManager worldManager = profileManager.getWorldManager();
            final AnalyticsManager analyticsManager = ServiceProvider.get(AnalyticsManager.class);

            final Array <WorldContainer> worldContainers = worldManager
                    .getWorldContainers();

            final List <WorldEntry.WorldData> worldsData =
                    WorldSelectionResizable.createWorldsData(
                            worldContainers,
                            worldManager.getWorlds(),
                            worldManager.getLastWorld());


            // Runs the same subtraction as above on the finished game's world ID. Afterwards
            // worldLevel is the 1-based level within world currentOffset, so an ID of 15 with
            // worlds of 10 levels gives world 2, level 5. The ID must be at least 1 for the level
            // index below to be valid.
            int currentOffset = 1;
            int worldLevel = message.getWorldID();

            for (final WorldContainer worldContainer : worldContainers)
            {
                if (worldLevel - worldContainer.getWorldSize() <= 0)
                    break;
                ++currentOffset;
                worldLevel -= worldContainer.getWorldSize();
            }

            // Both indices are lowered by one because the offset and the level number are 1-based
            // while the lists are 0-based.
            final LevelPreEventBuilder.LevelData worldData =
                    worldsData.get(currentOffset -1).getLevels().get(worldLevel -1);

            // True as soon as one of the rewards unlocks the horde mode
            final Iterator<WorldReward> rewards = message.getRewardsMessage().getRewards().iterator();
            boolean hordeModeUnlocked = false;
            while (rewards.hasNext())
            {
                final WorldReward reward = rewards.next();
                // gather() is called on every reward, whether or not the flag is already set.
                if (reward.gather().isHordeModeUnlocked())
                    hordeModeUnlocked = true;
            }

            // Every field comes from the game message except four: the third argument, which is
            // always false here; the star counts, converted from the old and new ranks; the horde
            // flag, taken from the rewards; and the level data looked up above.
            final LevelPostEventBuilder.LevelCompletionMessage worldCompletionMessage =
                    new LevelPostEventBuilder.LevelCompletionMessage(
                    message.getWorldID(),
                    message.isLevelCompleted(),
                    false,
                    message.getOldBestScore(),
                    message.getNewBestScore(),
                    WorldSelectionResizable.rankToStars(message.getOldRank()),
                    WorldSelectionResizable.rankToStars(message.getNewRank()),
                    hordeModeUnlocked,
                    worldData
            );

            final BiConsumer<Integer, Integer> realLevelConsumer = (world, level) ->
            {
                final Integer realLevelNb =
                        WorldSelectionResizable.fromWorldAndLevelNbToRealLevelNb
                                (worldContainers, world, level);
                onLevelConsumer.accept(realLevelNb,false);
            };

            // Analytics receives the global level number and the new score in both cases; only the
            // won branch also reports the new star count.
            if (!worldCompletionMessage.isHasWon())
                analyticsManager.onWorldFailed(worldCompletionMessage.getRealLevelNb(),
                        worldCompletionMessage.getNewScore());
            else
                analyticsManager.onWorldSuccess(worldCompletionMessage.getRealLevelNb(),
                        worldCompletionMessage.getNewScore(), worldCompletionMessage.getNewNbStars());
            final WorldSelectionResizable worldSelectionResizable =
                    WorldSelectionResizable.create(
                            worldsData,
                            worldCompletionMessage,
                            huntingBoardMessage,
                            profileManager, realLevelConsumer,spinnerRun,removeSpinner,lock);

            return worldSelectionResizable;
        };
    }

    void onShow()
    {

    }

    /**
     * Stack draws its children in the order they are added: the button at the bottom, then the
     * label strip, then the lock icon, and on top the group carrying the selection marker.
     */
    static class View extends Stack
    {
        private final TextureActor lock;
        private final TextureActor selectionActor;

        /**
         * The parameter lock is the security Lock given to the button, while this.lock is the lock
         * icon actor; the explicit this keeps the two apart.
         */
        private View(Runnable onClickCode, Lock lock)
        {
            final HDSkin skin = ServiceProvider.get(HDSkin.class);

            final CustomButton worldsButton = UIS.customButton(
                    (TextureAtlas.AtlasRegion) skin.getRegion("Hd/UI/Home/btn_start_n"),
                    (TextureAtlas.AtlasRegion) skin.getRegion("Hd/UI/Home/btn_start_f"),
                    lock,
                    Utility.wrap(onClickCode,Utility.nullRunnable())
            );
            final CustomLabel label = UIS.semiBoldText60("ADVENTURE",
                    UIS.GREEN_BUTTON_LABEL_COLOR);

            final Actor orangeLabel = UIS.orangeLabel();


            this.lock = Layouts.actor(skin,"Hd/UI/Common/icon_lock");

            selectionActor = UIS.createSelectionActor(skin);
            final BaseGroup unlockAnimationGroup = new BaseGroup();

            final Stack content = new Stack();
            content.add(orangeLabel);
            content.add(Layouts.container(label).padLeft(150).padRight(150).padBottom(10));

            add(Layouts.container(worldsButton));
            // Bottom alignment with a negative pad of 15 pushes the label strip 15 units below the
            // bottom of the stack.
            this.add(Layouts.container(content).bottom().padBottom(-15f));
            add(Layouts.container(this.lock));
            add(Layouts.container(unlockAnimationGroup));

            unlockAnimationGroup.addActor(this.selectionActor);

            // The marker is centred horizontally on its group's origin, and its y is set 100 units
            // below the button's height.
            this.selectionActor.setX(-(this.selectionActor.getWidth() / 2f));
            this.selectionActor.setY(worldsButton.getHeight() - 100f);
            // The view starts unlocked and unselected. unlock hides only the icon, so the marker
            // has to be hidden separately.
            unlock();
            this.selectionActor.setVisible(false);
        }

        /**
         * Selecting also unlocks, so a selected view shows no lock icon and takes touches through
         * its children.
         */
        void select()
        {
            unlock();
            selectionActor.setVisible(true);
        }

        private void unlock()
        {
            lock.setVisible(false);
            // childrenOnly lets touches reach the button while the stack itself takes none. lock
            // switches to disabled, which blocks the whole view including the button.
            setTouchable(Touchable.childrenOnly);
        }

        void lock()
        {
            lock.setVisible(true);
            setTouchable(Touchable.disabled);
        }
    }

}
