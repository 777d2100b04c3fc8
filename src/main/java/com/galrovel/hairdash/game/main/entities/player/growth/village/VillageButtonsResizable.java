/*
 * Builds the village hub overlay: a title row between two losange images and four buttons along
 * the bottom (appointments, training, forge and armory). Each button listener hides the village UI
 * through visibilityConsumer, locks the shared Lock and moves the village camera to a spot. It
 * then puts a screen on the HighResolutionStage. That screen's close path unzooms, unlocks and
 * shows the UI again. The state changes of three buttons are merged into one focus level for
 * buttonStateListener. Other methods let callers watch appointment screens as they open, hide
 * locked buttons, animate the entrance and report unfinished activities on exit.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.home.CurrencyButtonController;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.PlayerCharacter;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinComposite;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.ArmoryParameters;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.ArmoryResizable;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.CharactersPreview;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageLowResolutionStage.VillageButtonState;
import com.galrovel.hairdash.game.main.entities.player.growth.village.appointment.AppointmentButton;
import com.galrovel.hairdash.game.main.entities.player.growth.village.appointment.AppointmentsResizable;
import com.galrovel.hairdash.game.main.entities.player.growth.village.armory.ArmoryButton;
import com.galrovel.hairdash.game.main.entities.player.growth.village.equipment.ForgeButton;
import com.galrovel.hairdash.game.main.entities.player.growth.village.equipment.ForgeResizable;
import com.galrovel.hairdash.game.main.entities.player.growth.village.training.TrainingButton;
import com.galrovel.hairdash.game.main.entities.player.growth.village.training.TrainingResizable;
import com.galrovel.hairdash.game.main.home.HomeButtonsResizable;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Mutables.MutableConsumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.Map;

import static com.badlogic.gdx.graphics.Color.WHITE;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.galrovel.hairdash.game.main.entities.player.PlayerViewActor.NULL_TRACKED;
import static com.galrovel.hairdash.game.main.entities.player.growth.village.VillageLowResolutionStage.VillageButtonState.FOCUSED;
import static com.galrovel.hairdash.game.main.entities.player.growth.village.VillageLowResolutionStage.VillageButtonState.HARD_FOCUSED;
import static com.galrovel.hairdash.game.main.entities.player.growth.village.VillageLowResolutionStage.VillageButtonState.NORMAL;

public class VillageButtonsResizable extends NonOpaqueResizable {
    /**
     * This field is read through a lambda at click time, not captured when the listener is built.
     * Later calls to register or remove therefore take effect for the existing appointment button.
     */
    private Consumer<AppointmentsResizable> appointmentOpeningObserver;

    /**
     * One Lock is passed to every button and listener. Each listener locks it when its screen
     * opens, and the matching close path unlocks it after the camera has unzoomed.
     */
    private final Lock lock;
    private final HorizontalGroup villageHorizontalGroup;
    private final AppointmentButton appointmentButton;
    private final TrainingButton trainingButton;
    private final ForgeButton forgeButton;
    private final ArmoryButton armoryButton;

    VillageButtonsResizable(Consumer<Boolean> visibilityConsumer, Consumer<VillageButtonState> buttonStateListener,
                            VillageLowResolutionStage stage, PlayerViewActor playerActor, ProfileManager profileManager,
                            VillageCurrenciesResizable currenciesResizable, HDSkin skin) {
        // Starts as a no-op so the appointment listener can call accept before anything is
        // registered.
        this.appointmentOpeningObserver = Utility.nullConsumer();
        // The overlay group itself ignores touches; only its children, the buttons, receive them.
        setTouchable(Touchable.childrenOnly);
        this.lock = new Lock();

        // Created empty so that it can be handed to the buttons while they are built. The merging
        // handler is added only after the button fields it reads are assigned.
        MutableConsumer<VillageButtonState> buttonStateConsumer = new MutableConsumer<>();

        TextureActor leftLosange = Layouts.actor(skin, "Hd/UI/Common/losange");
        TextureActor rightLosange = Layouts.actor(skin, "Hd/UI/Common/losange");

        villageHorizontalGroup = Layouts.horizontalGroup(60, leftLosange,
                UIS.shadow(UIS.extraBold140(TranslationManager.getTranslationBundle().get("theVillageHeader"), WHITE)),
                rightLosange);

        appointmentButton = new AppointmentButton(createAppointmentListener(visibilityConsumer, stage,
                currenciesResizable, resizable -> appointmentOpeningObserver.accept(resizable), skin, lock),
                buttonStateConsumer, lock, skin);
        trainingButton = new TrainingButton(createTrainingListener(visibilityConsumer, stage, skin, lock),
                buttonStateConsumer, lock, skin);
        forgeButton = new ForgeButton(createForgeListener(visibilityConsumer, stage, skin, lock),
                buttonStateConsumer, lock, skin);
        // The armory button does not get buttonStateConsumer, so its state never affects the
        // merged focus level.
        armoryButton = new ArmoryButton(createArmoryListener(visibilityConsumer, stage, profileManager,
                playerActor, lock), lock, skin);

        // Report the strongest focus state among the visible buttons
        buttonStateConsumer.add(state -> {
            // The state argument is ignored and the buttons are re-read each time. Any visible
            // HARD_FOCUSED button among appointment, training and forge wins. Next comes FOCUSED,
            // but only training and forge are checked, so a FOCUSED appointment button counts as
            // NORMAL. Example: forge HARD_FOCUSED but hidden, and training FOCUSED and visible,
            // gives FOCUSED. A hidden button never raises the level.
            if ((appointmentButton.getState() == HARD_FOCUSED && appointmentButton.isVisible()) ||
                    (trainingButton.getState() == HARD_FOCUSED && trainingButton.isVisible()) ||
                    (forgeButton.getState() == HARD_FOCUSED && forgeButton.isVisible())) {
                buttonStateListener.accept(HARD_FOCUSED);
            } else if ((trainingButton.getState() == FOCUSED && trainingButton.isVisible()) ||
                    (forgeButton.getState() == FOCUSED && forgeButton.isVisible())) {
                buttonStateListener.accept(FOCUSED);
            } else {
                buttonStateListener.accept(NORMAL);
            }
        });

        Table table = new Table();
        int sidePadding = 36;

        table.padLeft(sidePadding).padRight(sidePadding).bottom();
        // uniformX gives the four columns equal widths, and padBottom(150) raises the whole row
        // above the screen's bottom edge.
        table.defaults().growX().uniformX().padLeft(sidePadding).padRight(sidePadding).bottom().padBottom(150);
        table.add(appointmentButton);
        table.add(trainingButton);
        table.add(forgeButton);
        table.add(armoryButton);

        Stack stack = new Stack();
        stack.add(Layouts.container(table).fill());
        // The title row is layered over the button table and pinned to the top with a 50 px
        // margin.
        stack.add(Layouts.container(Layouts.container(villageHorizontalGroup)).top().padTop(50));

        addActor(UIS.createResizableRoot(stack));

        // The first merged state is reported 0.1 s after construction, as an action on this actor,
        // instead of during the constructor. The NORMAL passed here is ignored by the handler,
        // which computes the state from the buttons.
        addAction(delay(0.1f, run(() -> buttonStateConsumer.accept(NORMAL))));
    }

    public void registerAppointmentConsumer(Consumer<AppointmentsResizable> appointmentOpeningObserver) {
        this.appointmentOpeningObserver = appointmentOpeningObserver;
    }

    /**
     * Resets to a no-op, so later appointment openings notify nobody.
     */
    public void removeAppointmentConsumer() {
        this.appointmentOpeningObserver = Utility.<AppointmentsResizable>nullConsumer();
    }

    /**
     * Unlike the other listeners, the armory one zooms to the character and fades in the isolation
     * layer first. It builds the armory screen 0.3 s later.
     */
    private Runnable createArmoryListener(Consumer<Boolean> visibilityConsumer, VillageLowResolutionStage stage,
                                          ProfileManager profileManager, PlayerViewActor playerActor, Lock lock) {
        return () -> {
            visibilityConsumer.accept(false);
            lock.lock();
            stage.zoomToCharacter();
            stage.fadeInIsolationLayer();

            // This is queued as an action on this group, so the armory opens only while the group
            // is acting on a stage.
            addAction(sequence(delay(0.3f), run(() -> showArmory(visibilityConsumer, stage, profileManager, playerActor))));
        };
    }

    private void showArmory(Consumer<Boolean> visibilityConsumer, VillageLowResolutionStage stage,
                            ProfileManager profileManager, PlayerViewActor playerActor) {
        // The gem controller is created here and later unsubscribed by the close callback, so its
        // lifetime matches the armory screen.
        CurrencyButtonController controller = CurrencyButtonController.createGemView(
                profileManager.getPlayerStats(),
                Utility.nullConsumer()
        );

        ArmoryResizable resizable = new ArmoryResizable(ArmoryParameters.defaultOpen(
                createCharacterPreview(stage, playerActor),
                profileManager.getSkinsManager()
        ),
                createCloseArmoryCallback(profileManager, stage, visibilityConsumer, controller, lock),
                HomeButtonsResizable.createUnlockSetConsumer(profileManager),
                controller,
                profileManager
        );

        ServiceProvider.get(HighResolutionStage.class).addResizable(resizable);
        ServiceProvider.get(AnalyticsManager.class).onScreenChanged("Customization");
    }

    /**
     * The close callback unsubscribes the gem controller and fades out the isolation layer. It
     * stores the chosen accessories for each character, sets the current character and requests a
     * save. Showing the UI and unlocking wait for the unzoom to finish, so the buttons stay locked
     * during the camera move.
     */
    private BiConsumer<PlayerCharacter, Map<PlayerCharacter, BaseCustomizationElement[]>> createCloseArmoryCallback(ProfileManager profileManager, VillageLowResolutionStage stage, Consumer<Boolean> visibilityConsumer, CurrencyButtonController controller, Lock lock) {
        return (playerCharacter, characterAccessories) -> {
            controller.unsubscribe();
            stage.fadeOutIsolationLayer();

            SkinsManager skinsManager = profileManager.getSkinsManager();

            for (Map.Entry<PlayerCharacter, BaseCustomizationElement[]> characterAccessoryEntry : characterAccessories.entrySet()) {
                // Each character's accessory array is wrapped in a new libGDX Array. With an empty
                // map only the current character changes.
                skinsManager.setCurrentAccessories(characterAccessoryEntry.getKey(), new Array<>(characterAccessoryEntry.getValue()));
            }
            skinsManager.setCurrentCharacter(playerCharacter);

            ServiceProvider.get(MyGame.class).requestSaving();

            stage.unzoomFromFocusedElement(() -> {
                visibilityConsumer.accept(true);
                lock.unlock();
            });

            ServiceProvider.get(AnalyticsManager.class).onScreenChanged("Village");
        };
    }

    private CharactersPreview createCharacterPreview(VillageLowResolutionStage villageLowRes,
                                                     PlayerViewActor previewCharacter) {
        // The changeSet preview takes the character from the first accessory's set data. The
        // accessories array therefore needs at least one element, or index 0 throws. Camera offset
        // requests go straight to the village stage.
        return new CharactersPreview() {
            @Override
            public void changeSet(PlayerCharacter character, BaseCustomizationElement[] accessories) {
                previewCharacter.replaceComposite(
                        SkinComposite.of(accessories[0].getSetData().getCharacter(),
                                NULL_TRACKED,
                                accessories)
                );
            }

            @Override
            public void setCameraOffset(int offset) {
                villageLowRes.offsetCamera(offset);
            }
        };
    }

    /**
     * Analytics are logged first, then the UI is hidden, the camera focuses on the smith and the
     * lock is taken. Only then is the forge screen added.
     */
    private static Runnable createForgeListener(Consumer<Boolean> visibilityConsumer, VillageLowResolutionStage stage, HDSkin skin, Lock lock) {
        return () -> {
            ServiceProvider.get(AnalyticsManager.class).onScreenChanged("Forge");
            visibilityConsumer.accept(false);
            stage.focusOnSmith();
            lock.lock();
            ServiceProvider.get(HighResolutionStage.class).addResizable(
                    new ForgeResizable(returnToVillageRunnable(visibilityConsumer, stage, lock), skin));
        };
    }

    /**
     * Shared by the forge, training and appointment screens. Analytics, unlocking and showing the
     * UI all run only once unzoomFromFocusedElement calls its completion callback.
     */
    private static Runnable returnToVillageRunnable(Consumer<Boolean> visibilityConsumer, VillageLowResolutionStage stage, Lock lock) {
        return () -> stage.unzoomFromFocusedElement(() -> {
            ServiceProvider.get(AnalyticsManager.class).onScreenChanged("Village");
            lock.unlock();
            visibilityConsumer.accept(true);
        });
    }

    private static Runnable createTrainingListener(Consumer<Boolean> visibilityConsumer, VillageLowResolutionStage stage, HDSkin skin, Lock lock) {
        return () -> {
            ServiceProvider.get(AnalyticsManager.class).onScreenChanged("Training");
            visibilityConsumer.accept(false);
            stage.focusOnDummy();
            lock.lock();
            ServiceProvider.get(HighResolutionStage.class).addResizable(
                    new TrainingResizable(returnToVillageRunnable(visibilityConsumer, stage, lock), skin));
        };
    }

    /**
     * The same open sequence as the forge, but the new AppointmentsResizable is also passed to
     * appointmentConsumer after it is added to the stage.
     */
    private static Runnable createAppointmentListener(final Consumer<Boolean> visibilityConsumer,
                                                     final VillageLowResolutionStage stage,
                                                     final VillageCurrenciesResizable currenciesResizable,
                                                     final Consumer<AppointmentsResizable> appointmentConsumer,
                                                     final HDSkin skin, final Lock lock) {
        return () -> {
            ServiceProvider.get(AnalyticsManager.class).onScreenChanged("Tree");
            visibilityConsumer.accept(false);
            stage.focusOnTree();
            lock.lock();
            AppointmentsResizable resizable = new AppointmentsResizable(returnToVillageRunnable(visibilityConsumer, stage, lock),
                    currenciesResizable, skin);
            ServiceProvider.get(HighResolutionStage.class).addResizable(resizable);
            appointmentConsumer.accept(resizable);
        };
    }

    /**
     * Each button's alpha is set to 0 before its slide is queued. The title starts 200 above its
     * place and drops in over 0.1 s. The buttons slide with delays of 0, 0.05, 0.1 and 0.15 s,
     * left to right.
     */
    void onShow() {
        this.appointmentButton.getColor().a = 0;
        this.trainingButton.getColor().a = 0;
        this.forgeButton.getColor().a = 0;
        this.armoryButton.getColor().a = 0;

        villageHorizontalGroup.setPosition(0, 200);
        villageHorizontalGroup.addAction(moveTo(0, 0, 0.1f, Interpolation.pow2Out));
        appointmentButton.addAction(ActionBuilders.slide(appointmentButton, 0, -50));
        trainingButton.addAction(sequence(delay(0.05f), ActionBuilders.slide(trainingButton, 0, -50)));
        forgeButton.addAction(sequence(delay(0.1f), ActionBuilders.slide(forgeButton, 0, -50)));
        armoryButton.addAction(sequence(delay(0.15f), ActionBuilders.slide(armoryButton, 0, -50)));
    }

    /**
     * Locking hides the button. Because the focus merging checks isVisible(), a hidden button also
     * drops out of the reported focus level.
     */
    public void toggleTreeLock(boolean locked) {
        appointmentButton.setVisible(!locked);
    }

    public void toggleDummyLock(boolean locked) {
        trainingButton.setVisible(!locked);
    }

    public void toggleForgeLock(boolean locked) {
        forgeButton.setVisible(!locked);
    }

    /**
     * An activity is reported as uncompleted whenever its button is not in the unfocused state,
     * whether or not that button is visible.
     */
    public void onExitingVillage() {
        ServiceProvider.get(AnalyticsManager.class).leftVillageWithFollowingUncompleted(
                !appointmentButton.isUnfocused(),
                !trainingButton.isUnfocused(),
                !forgeButton.isUnfocused()
        );
    }
}
