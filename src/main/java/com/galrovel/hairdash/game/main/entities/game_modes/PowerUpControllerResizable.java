/*
 * Builds and runs the in-game power-up overlay: two bottom slots for active power-ups, plus a
 * top-left row showing the one-round power-up and each passive's level. It also keeps, per
 * power-up type, a list of factories that build fresh power-up data on each call. Callers pick a
 * slot with getSlotFor or getEmptySlot, then call addPowerUp, addPassivePowerUp or
 * addOneRoundPowerUp. Each slot holds at most one PowerUpController, which times its own
 * activation in main-stage-scaled seconds and empties its slot once its quantity is used up. The
 * same Lock is handed to every controller, and deactivate/activate gate touch input for the whole
 * overlay.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.ProjectileLauncherEnemyComponent;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.power_ups.PowerUp;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.player.PowerUpHandler;
import com.galrovel.hairdash.game.main.entities.player.passive_powerups.PowerUpComponent;
import com.galrovel.hairdash.utilities.BiCallback;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.EnumMap;

public class PowerUpControllerResizable extends NonOpaqueResizable implements  PowerUp.PowerUpDataObserver {
    /**
     * Height of the bottom strip that is pushed below the visible edge. The anchor cell is padded
     * by minus this value, and each controller adds an empty row of the same height under its
     * content, so only that empty row is hidden.
     */
    private static final int INVISIBLE_BOTTOM_PART = 30;
    private final PowerUpHandler powerUpHandler;
    private final Supplier<Float> mainStageScaleSupplier;
    private final PowerUpShopController.PowerUpOrganizer organizer;
    /**
     * Exactly two entries, LEFT and RIGHT, filled in the constructor. The Container itself stays
     * in place; only its actor is swapped or set to null as power-ups come and go.
     */
    private final EnumMap<Direction, Container<PowerUpController>> powerUps;
    /**
     * One list of factories per type (ACTIVE, PASSIVE, ONE_ROUND). Each get() builds a new data
     * object, so one offer never shares state with another.
     */
    private final EnumMap<PowerUpComponent.PowerUpType, Array<PowerUpData.PowerUpDataFactory>> factories;
    private final PowerUpObserver ftueObserver;
    /**
     * A single instance shared by both slot controllers. Each controller's trigger callback
     * unlocks it before doing anything else.
     */
    private final Lock localLock;
    private final PassivePowerUpViewData passivePowerUpViewData;
    private final OneRoundPowerUpView oneRoundPowerUpView;
    private final Table passivesTable;
    /**
     * Set by deactivate(). While true, controllers cannot switch the overlay's touchability back
     * on through their setTouchability callback.
     */
    private boolean deactivated;

    public PowerUpShopController.PowerUpOrganizer getOrganizer() {
        return organizer;
    }

    /**
     * Returns the live map, so callers see and can change the same slot containers this class
     * uses.
     */
    public EnumMap<Direction, Container<PowerUpController>> getPowerUps() {
        return powerUps;
    }
    public EnumMap<PowerUpComponent.PowerUpType, Array<PowerUpData.PowerUpDataFactory>> getFactories() {
        return factories;
    }

    PowerUpObserver getFtueObserver() {
        return ftueObserver;
    }

    /**
     * The deactivateShop parameter is not read here. The organizer receives this before the slots
     * and factories below are set, so it must not use them during its own construction.
     */
    PowerUpControllerResizable(Runnable deactivateShop, PowerUpHandler powerUpHandler, Supplier<Float> mainStageScaleSupplier, PowerUpObserver ftueObserver) {
        this.powerUpHandler = powerUpHandler;
        this.mainStageScaleSupplier = mainStageScaleSupplier;
        this.ftueObserver = ftueObserver;

        // childrenOnly lets the overlay's empty areas pass touches through while the slot buttons
        // still receive them.
        setTouchable(Touchable.childrenOnly);
        localLock = new Lock();
        organizer = new PowerUpShopController.PowerUpOrganizer(this);

        // Built before passivePowerUpViewData is assigned. This is fine because the passive
        // factories only read that field when get() is called, which the loop below does after
        // assignment.
        factories = createPowerUpFactories(powerUpHandler);

        powerUps = new EnumMap<>(Direction.class);

        passivePowerUpViewData = new PassivePowerUpViewData();
        final Container<PowerUpController> leftSlot = Layouts.container((PowerUpController) null).fill();
        final Container<PowerUpController> rightSlot = Layouts.container((PowerUpController) null).fill();
        powerUps.put(Direction.LEFT, leftSlot);
        powerUps.put(Direction.RIGHT, rightSlot);

        oneRoundPowerUpView = new OneRoundPowerUpView();
        // Added first, so the one-round view sits at the left end of the horizontal passives row,
        // before any passive views.
        passivePowerUpViewData.passivesGroup.addActor(oneRoundPowerUpView);

        // Pre-creates one view per passive id. passives is empty while these factories run, so
        // each data object stays at its starting level, and each view starts dimmed at level 0
        // with an empty label.
        for (PowerUpData.PowerUpDataFactory factory : factories.get(PowerUpComponent.PowerUpType.PASSIVE)) {
            addPassivePowerUp(factory.get(), BiCallback.nullCallback());
        }

        final Table powerUpSlots = new Table();
        // uniform() gives both slot cells equal size, so an empty slot still keeps its half of the
        // row.
        powerUpSlots.defaults().grow().uniform();
        powerUpSlots.add(powerUps.get(Direction.LEFT)).left().spaceRight(10);
        powerUpSlots.add(powerUps.get(Direction.RIGHT)).right();

        final Table powerUpTableAnchor = new Table();
        powerUpTableAnchor.bottom();
        // The slots table takes 45% of the screen width and 320 units of height. The negative
        // bottom pad shifts it down by INVISIBLE_BOTTOM_PART so each controller's empty bottom row
        // falls off-screen.
        powerUpTableAnchor.add(Layouts.container(powerUpSlots).fill(0.45f, 1)).growX().height(320).padBottom(-INVISIBLE_BOTTOM_PART);

        powerUpTableAnchor.setFillParent(true);

        passivesTable = new Table();
        passivesTable.top().left().pad(15).setFillParent(true);
        passivesTable.add(passivePowerUpViewData.passivesGroup);

        // passivesTable is added before the slots anchor, so the slot buttons draw above it and
        // are hit-tested first where they overlap.
        addActor(passivesTable);
        addActor(powerUpTableAnchor);
    }

    private EnumMap<PowerUpComponent.PowerUpType, Array<PowerUpData.PowerUpDataFactory>> createPowerUpFactories(PowerUpHandler powerUpHandler) {
            // Translations and skin are fetched once here and captured by every factory lambda
            // below.
            I18NBundle translations = TranslationManager.getTranslationBundle();
            HDSkin skin = ServiceProvider.get(HDSkin.class);
            final EnumMap<PowerUpComponent.PowerUpType, Array<PowerUpData.PowerUpDataFactory>> factories = new EnumMap<>(PowerUpComponent.PowerUpType.class);

            final Array<PowerUpData.PowerUpDataFactory> activeFactories = new Array<>();
            // Icons are passed as suppliers, so each use calls Layouts.actor again instead of
            // reusing one actor in two places in the scene graph.
            activeFactories.add(() -> new ActivePowerUp(PowerUpComponent.PowerUpID.SLOW_MOTION, 1, 30, 2,
                translations.get("slowMotionPower"), translations.get("slowMotionPowerDescription"), () -> slowMotionIcon(skin),
                6, () -> slowMotionIcon(skin), powerUpHandler::startSlowMotion, powerUpHandler::stopSlowMotion));

            activeFactories.add(() -> new ActivePowerUp(PowerUpComponent.PowerUpID.SCORE_X2, 1, 30, 2,
                translations.get("scorePower"), translations.get("scorePowerDescription"), () -> scoreMultiplierIcon(skin),
                8, () -> scoreMultiplierIcon(skin), () -> powerUpHandler.start(PowerUpComponent.PowerUpID.SCORE_X2),
                () -> powerUpHandler.stop(PowerUpComponent.PowerUpID.SCORE_X2)));

            activeFactories.add(() -> new ActivePowerUp(PowerUpComponent.PowerUpID.KILL_ALL, 1, 30, 2,
                translations.get("killerPower"), translations.get("killerPowerDescription"), () -> killAllIcon(skin),
                8, () -> killAllIcon(skin), () -> powerUpHandler.start(PowerUpComponent.PowerUpID.KILL_ALL),
                () -> powerUpHandler.stop(PowerUpComponent.PowerUpID.KILL_ALL)));

            // Knife killer and dazzler pass Utility.nullRunnable() as their end action, so nothing
            // runs when their activation ends.
            activeFactories.add(() -> new ActivePowerUp(PowerUpComponent.PowerUpID.KNIFE_KILLER, 2, 50, 1,
                translations.get("knifeKillerPower"), translations.get("knifeKillerPowerDescription"), () -> knifeKillerIcon(skin),
                0, () -> knifeKillerIcon(skin), powerUpHandler::killProjectilesWithPoints,
                Utility.nullRunnable()));

            activeFactories.add(() -> new ActivePowerUp(PowerUpComponent.PowerUpID.DAZZLER, 2, 50, 1,
                translations.get("dazzlerPower"), translations.get("dazzlerPowerDescription"), () -> dazzlerIcon(skin),
                0, () -> dazzlerIcon(skin), powerUpHandler::stagger, Utility.nullRunnable()));

            final Array<PowerUpData.PowerUpDataFactory> passiveFactories = new Array<>();
            passiveFactories.add(() -> {
                final PassivePowerUp passivePowerUp = new PassivePowerUp(PowerUpComponent.PowerUpID.CRITICAL_HIT, 1, 10, 50, 1,
                    translations.get("criticalHitsPower"), "", () -> criticalHitsIcon(skin),
                    () -> criticalHitsIcon(skin),
                    () -> powerUpHandler.increaseLevel(PowerUpComponent.PowerUpID.CRITICAL_HIT)
                );

                // Reads the level the player already owns from the displayed view, then raises the
                // new data object by that many levels. The offer therefore describes the next
                // upgrade rather than level one.
                final PassivePowerUpView upView = passivePowerUpViewData.passives.get(passivePowerUp.id());
                final int level = upView == null ? 0 : upView.level;
                for (int i = 0; i < level; i++) {
                    passivePowerUp.increaseLevel();
                }

                // Critical hit formats its description with level()+1. The other passives use
                // level() or level()*5 (for example, a level() of 2 gives 3 here, 2 for gold, and
                // 10 for second chance and range).
                passivePowerUp.description(translations.format("criticalHitsPowerDescription", passivePowerUp.level() + 1));
                return passivePowerUp;
            });
            passiveFactories.add(() -> {
                final PassivePowerUp passivePowerUp = new PassivePowerUp(PowerUpComponent.PowerUpID.CRITICAL_GOLD, 1, 10, 50, 1,
                    translations.get("criticalGoldsPower"), "", () -> criticalGoldsIcon(skin),
                    () -> criticalGoldsIcon(skin),
                    () -> powerUpHandler.increaseLevel(PowerUpComponent.PowerUpID.CRITICAL_GOLD)
                );

                final PassivePowerUpView upView = passivePowerUpViewData.passives.get(passivePowerUp.id());
                final int level = upView == null ? 0 : upView.level;
                for (int i = 0; i < level; i++) {
                    passivePowerUp.increaseLevel();
                }

                // Unlike critical hit, the gold variant formats with level() directly, without the
                // +1.
                passivePowerUp.description(translations.format("criticalGoldsPowerDescription", passivePowerUp.level()));
                return passivePowerUp;
            });

            passiveFactories.add(() -> {
                final PassivePowerUp passivePowerUp = new PassivePowerUp(PowerUpComponent.PowerUpID.SECOND_CHANCE, 1, 10, 50, 1,
                    translations.get("secondChancePower"), "", () -> secondChanceIcon(skin),
                    () -> secondChanceIcon(skin),
                    () -> powerUpHandler.increaseLevel(PowerUpComponent.PowerUpID.SECOND_CHANCE)
                );

                final PassivePowerUpView upView = passivePowerUpViewData.passives.get(passivePowerUp.id());
                final int level = upView == null ? 0 : upView.level;
                for (int i = 0; i < level; i++) {
                    passivePowerUp.increaseLevel();
                }

                // Second chance and bonus range scale the displayed number by 5 per level.
                passivePowerUp.description(translations.format("secondChancePowerDescription", passivePowerUp.level() * 5));
                return passivePowerUp;
            });

            passiveFactories.add(() -> {
                final PassivePowerUp passivePowerUp = new PassivePowerUp(PowerUpComponent.PowerUpID.BONUS_RANGE, 1, 10, 50, 1,
                    translations.get("rangePower"), "", () -> bonusRangeIcon(skin),
                    () -> bonusRangeIcon(skin),
                    () -> powerUpHandler.increaseLevel(PowerUpComponent.PowerUpID.BONUS_RANGE)
                );

                final PassivePowerUpView upView = passivePowerUpViewData.passives.get(passivePowerUp.id());
                final int level = upView == null ? 0 : upView.level;
                for (int i = 0; i < level; i++) {
                    passivePowerUp.increaseLevel();
                }

                passivePowerUp.description(translations.format("rangePowerDescription", passivePowerUp.level() * 5));
                return passivePowerUp;
            });

            final Array<PowerUpData.PowerUpDataFactory> oneRoundFactories = new Array<>();
            // One-round factories only provide a start action; no end action is passed.
            oneRoundFactories.add(() -> new OneRoundPowerUp(PowerUpComponent.PowerUpID.DOUBLE_GOLD_ROUND, 160, 3,
                translations.get("doubleGoldPower"), translations.get("doubleGoldPowerDescription"),
                () -> doubleGoldIcon(skin), () -> doubleGoldIcon(skin), () -> powerUpHandler.start(PowerUpComponent.PowerUpID.DOUBLE_GOLD_ROUND))
            );

            oneRoundFactories.add(() -> new OneRoundPowerUp(PowerUpComponent.PowerUpID.DOUBLE_SCORE_ROUND, 160, 3,
                translations.get("doubleScorePower"), translations.get("doubleScorePowerDescription"),
                () -> scoreMultiplierIcon(skin), () -> scoreMultiplierIcon(skin), () -> powerUpHandler.start(PowerUpComponent.PowerUpID.DOUBLE_SCORE_ROUND))
            );

            oneRoundFactories.add(() -> new OneRoundPowerUp(PowerUpComponent.PowerUpID.INFINITE_RANGE_ROUND, 160, 3,
                translations.get("infiniteRangePower"), translations.get("infiniteRangePowerDescription"),
                () -> infiniteRangeIcon(skin), () -> infiniteRangeIcon(skin), () -> powerUpHandler.start(PowerUpComponent.PowerUpID.INFINITE_RANGE_ROUND))
            );

            factories.put(PowerUpComponent.PowerUpType.ACTIVE, activeFactories);
            factories.put(PowerUpComponent.PowerUpType.PASSIVE, passiveFactories);
            factories.put(PowerUpComponent.PowerUpType.ONE_ROUND, oneRoundFactories);

            return factories;
    }

    void enterShop() {
        // Moves the passives row to the centre and raises it with a 600 bottom pad while the shop
        // is open. layout() applies this at once instead of waiting for the next validation.
        passivesTable.center().padBottom(600).layout();
    }

    void exitShop() {
        // Restores the in-game placement: padding removed and the row anchored to the top-left
        // corner again.
        passivesTable.padBottom(0).top().left().layout();
    }

    void deactivate() {
        deactivated = true;
        // Disabled blocks all touches to children as well. The deactivated flag stops controllers
        // from undoing this.
        setTouchable(Touchable.disabled);
    }
    void activate() {
        deactivated = false;
        setTouchable(Touchable.childrenOnly);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Calling toFront every frame keeps the overlay above any sibling actors added to the same
        // parent later.
        toFront();
    }

    void addOneRoundPowerUp(NewPowerUp powerUpData, BiCallback callback) {
        // Only swaps the displayed icon. Any gameplay effect comes from the data's own start
        // action, which is not run here.
        oneRoundPowerUpView.activate(powerUpData.icon());
        callback.onSuccess();
    }

    /**
     * Finds the slot already holding a power-up with the same id, checking LEFT before RIGHT.
     * Returns null when neither slot matches, including when both are empty.
     */
    Direction getSlotFor(NewPowerUp data) {
        if (getSlot(data, Direction.LEFT) != null) {
            return Direction.LEFT;
        }

        if (getSlot(data, Direction.RIGHT) != null) {
            return Direction.RIGHT;
        }

        return null;
    }


    /**
     * Returns the direction only when that slot has a controller whose data id equals the given
     * id. An empty slot and a different id both give null.
     */
    private Direction getSlot(NewPowerUp data, Direction direction) {
        Container<PowerUpController> powerUpSlot = powerUps.get(direction);

        PowerUpController controller = powerUpSlot.getActor();
        if (controller != null) {
            return controller.data.id().equals(data.id()) ? direction : null;
        }

        return null;
    }

    private void deactivateOneRoundPowerUp() {oneRoundPowerUpView.deactivate();}

    /**
     * The callback fires before the view is updated. On a repeat id the existing view goes up one
     * level. A new id gets a fresh level-0 view, so the first purchase of an id added here shows
     * no level until a second one arrives.
     */
    void addPassivePowerUp(NewPowerUp powerUpData, BiCallback callback) {
        //NOTE: can't think of a case in this mode where we can fail to add a passive power up.
        callback.onSuccess();

        if (passivePowerUpViewData.contains(powerUpData.id())) {
            final PassivePowerUpView view = passivePowerUpViewData.passives.get(powerUpData.id());
            view.increaseLevel();
            view.flash();
        } else {
            final PassivePowerUpView view = new PassivePowerUpView(powerUpData);
            passivePowerUpViewData.passives.put(powerUpData.id(), view);
            passivePowerUpViewData.passivesGroup.addActor(view);
            view.flash();
        }
    }

    /**
     * Three outcomes: an empty slot gets a new controller, a matching id adds the new quantity to
     * the existing stock, and a different id replaces the old controller. Every branch leaves a
     * controller in the slot, which the jump animation below relies on.
     */
    void addPowerUp(NewPowerUp powerUpData, Direction direction, Runnable onSuccessCallback) {
        Container<PowerUpController> powerUpSlot = powerUps.get(direction);

        PowerUpController controller = powerUpSlot.getActor();
        if (controller == null) {
            instantiateNewPowerUp(powerUpData, direction, onSuccessCallback);
        }
        else {
            if (controller.data.id().equals(powerUpData.id())) {
                increasePowerUpQuantity(onSuccessCallback, controller, powerUpData.quantity());
            } else {
                replacePowerUp(powerUpData, direction, onSuccessCallback, controller);
            }
        }

        makePowerUpJump(direction);
    }


    private void makePowerUpJump(Direction direction) {
        final PowerUpController powerUpController = powerUps.get(direction).getActor();
        // Clears running actions first so repeated adds restart the blink-and-jump instead of
        // stacking with a previous one.
        powerUpController.clearActions();
        powerUpController.addAction(ActionBuilders.blinkAndJump(Color.WHITE));
    }

    private void instantiateNewPowerUp(NewPowerUp powerUpData, Direction direction, Runnable onSuccessCallback) {
        instantiatePowerUp(powerUpData, direction);
        onSuccessCallback.run();
    }

    private void increasePowerUpQuantity(Runnable onSuccessCallback, PowerUpController controller, int quantity) {
        controller.addQuantity(quantity);
        onSuccessCallback.run();
    }

    private void replacePowerUp(NewPowerUp powerUpData, Direction direction, Runnable onSuccessCallback, PowerUpController controller) {
        // remove() detaches the old controller from its Container, which empties the slot before
        // the new one is placed. Its remaining quantity is dropped, and its end action is not run
        // here.
        controller.remove();
        instantiateNewPowerUp(powerUpData, direction, onSuccessCallback);
    }

    private void instantiatePowerUp(NewPowerUp powerUpData, Direction direction) {
        Container<PowerUpController> powerUpSlot = powerUps.get(direction);

        // removePowerUp(direction) becomes the controller's consumed callback, so the controller
        // clears its own slot when its quantity reaches zero after recovery.
        powerUpSlot.setActor(new PowerUpController(powerUpData, () -> removePowerUp(direction),
            localLock, powerUpHandler, mainStageScaleSupplier, touchable -> {
                // Lets a controller disable or re-enable the overlay around an activation, unless
                // the overlay has been deactivated in the meantime.
                if (!deactivated) {
                    setTouchable(touchable);
                }
            }));
    }

    //true if the slot was already empty, false if a power up was removed
    private boolean removePowerUp(Direction direction) {
        Container<PowerUpController> powerUpSlot = powerUps.get(direction);

        PowerUpController powerUpController = powerUpSlot.getActor();
        // A null actor means the slot is already empty, so there is nothing to remove.
        if (powerUpController == null) {
            return true;
        } else {
            // Removing the actor from its Container sets the slot's actor to null, so getEmptySlot
            // will report it as free.
            powerUpController.remove();
            return false;
        }
    }

    @Override
    public boolean onPlayerDyingNextFrame(Player player, Actor killer, Direction direction, BiConsumer<Direction, Actor> onJustBeforeDeath, BiConsumer<Direction, Actor> onDeath) {
        // Returns false unconditionally and has no other effect.
        return false;
    }

    @Override
    public void onKnifeLastChance(ProjectileLauncherEnemyComponent.KnifeProjectile projectile) {
    }

    /**
     * The one-round icon is cleared at every stage end. Active power-ups that are still running
     * are pushed into recovery rather than left to finish their time.
     */
    void onEndOfTheStage() {
        deactivateOneRoundPowerUp();
        deactivateActivePowerUp(Direction.LEFT);
        deactivateActivePowerUp(Direction.RIGHT);
    }

    private void deactivateActivePowerUp(Direction direction) {
        Container<PowerUpController> powerUpSlot = powerUps.get(direction);

        PowerUpController powerUpController = powerUpSlot.getActor();
        if (powerUpController != null) {
            // Only ACTIVATED controllers are affected. READY ones keep their stock, and RECOVERING
            // ones already finish on their next update.
            if (powerUpController.state == PowerUpController.State.ACTIVATED) {
                powerUpController.onRecovering();
            }
        }
    }

    /**
     * LEFT is preferred over RIGHT. Returns null when both slots hold a controller, whatever
     * power-ups they contain.
     */
    Direction getEmptySlot() {
        if (powerUps.get(Direction.LEFT).getActor() == null) {
            return Direction.LEFT;
        }

        if (powerUps.get(Direction.RIGHT).getActor() == null) {
            return Direction.RIGHT;
        }

        return null;
    }

    /**
     * Each icon helper builds a new TextureActor from a skin region by calling Layouts.actor.
     */
    static TextureActor criticalHitsIcon(Skin skin) {
        return Layouts.actor(skin, "Hd/UI/Icons/icon_critical_hit");
    }

    static TextureActor doubleGoldIcon(Skin skin) {
        return Layouts.actor(skin, "Hd/UI/Icons/icon_double_gold");
    }

    static TextureActor criticalGoldsIcon(Skin skin) {
        return Layouts.actor(skin, "Hd/UI/Icons/icon_gold_crits");
    }

    private static TextureActor secondChanceIcon(Skin skin) {
        return Layouts.actor(skin, "Hd/UI/Icons/icon_second_chance");
    }

    private static TextureActor bonusRangeIcon(Skin skin) {
        return Layouts.actor(skin, "Hd/UI/Icons/icon_bonus_range");
    }

    private static TextureActor infiniteRangeIcon(Skin skin) {
        return Layouts.actor(skin, "Hd/UI/Icons/icon_infinite_range");
    }

    static TextureActor scoreMultiplierIcon(Skin skin) {
        return Layouts.actor(skin, "Hd/UI/Icons/score_multiplier");
    }

    private static TextureActor slowMotionIcon(Skin skin) {
        return Layouts.actor(skin, "Hd/UI/Icons/icon_sandglass");
    }

    private static TextureActor knifeKillerIcon(Skin skin) {
        return Layouts.actor(skin, "Hd/UI/Icons/icon_sword_B");
    }

    private static TextureActor dazzlerIcon(Skin skin) {
        return Layouts.actor(skin, "Hd/UI/Icons/icon_hammer");
    }

    private static TextureActor killAllIcon(Skin skin) {
        return Layouts.actor(skin, "Hd/UI/Icons/icon_skull");
    }

    /**
     * Lets a timer display poll a running power-up: current time is what remains and total time is
     * the full duration.
     */
    public interface TimerDataProvider {
        float getCurrentTime();

        float getTotalTime();
    }

    /**
     * One slot's button: shows the icon and stock count, triggers activation on touch, and moves
     * through READY, ACTIVATED and RECOVERING as the scaled clock runs. When the stock reaches
     * zero it clears its slot.
     */
    static class PowerUpController extends Stack implements  TimerDataProvider {
        private final Runnable onPowerUpConsumed;
        private final Consumer<Touchable> setTouchability;
        private final NewPowerUp data;
        private final CustomLabel quantityLabel;
        private final Supplier<Float> mainStageScaleSupplier;
        /**
         * Not read by any shown method.
         */
        private final Vector2 tmp = new Vector2();
        private final Stack button;

        /**
         * Holds the ending hook set by onActivated. It is reset to a no-op once run, so it fires
         * at most once per activation.
         */
        private Runnable onEndedCallback = Utility.nullRunnable();
        private int quantity;
        private float recoverDelay;
        private float activationDuration;
        private State state;

        private PowerUpController(NewPowerUp data, Runnable onPowerUpConsumed, Lock lock,
                                  PowerUpHandler handler, Supplier<Float> mainStageScaleSupplier, Consumer<Touchable> setTouchability) {
            this.mainStageScaleSupplier = mainStageScaleSupplier;
            this.quantity = data.quantity();
            this.data = data;
            this.onPowerUpConsumed = onPowerUpConsumed;
            this.setTouchability = setTouchability;
            // Stock count shown on top of the icon. updateQuantityLabel hides it once the stock
            // reaches zero.
            quantityLabel = UIS.boldText70("" + quantity, UIS.LIGHT_YELLOW_TEXT_COLOR);
            final Runnable triggerCallback = createActivatePowerUpListener(lock, handler);

            final Table content = new Table();
            content.stack(Layouts.container(data.icon()), Layouts.container(quantityLabel).top()).grow().pad(10).row();
            // Empty row of INVISIBLE_BOTTOM_PART height, which lines up with the off-screen strip
            // created by the parent's negative bottom pad.
            content.add().height(INVISIBLE_BOTTOM_PART);

            button = new Stack();
            final Actor menuBkg = UIS.darkBkg();
            // Half-transparent dark backdrop behind the icon and count.
            menuBkg.getColor().a = 0.5f;
            button.add(menuBkg);

            button.add(content);
            // The activation callback is attached through the shared lock, so the lock is involved
            // in every tap on the button.
            Layouts.addStrictLockTouchdownListener(button, lock, triggerCallback);

            this.add(button);

            this.setTouchable(Touchable.enabled);
            addDashTooListener();
            // A new controller always starts READY and visible.
            setReadyState();
        }

        @Override
        public void act(float delta) {
            // Delta is scaled before both the state update and super.act, so activation time and
            // actions follow main-stage speed. With a scale of 0.5 and a delta of 0.016, only
            // 0.008 is taken off the timer.
            delta *= mainStageScaleSupplier.get();
            updateState(delta);
            super.act(delta);
        }

        /**
         * Adds to the current stock without resetting the state, so extra stock bought during an
         * activation is kept for later.
         */
        void addQuantity(int quantity) {
            this.quantity += quantity;
            updateQuantityLabel();
        }

        void updateState(float delta) {
            switch (state) {
                // LOCKED and READY do no per-frame work. Only the two timed states change
                // anything.
                case LOCKED:
                case READY:
                    break;

                case ACTIVATED: updateActivatedState(delta);
                    break;

                case RECOVERING: updateRecoveringState(delta);
            }
        }

        private void updateRecoveringState(float delta) {
            recoverDelay -= delta;
            // onRecovering zeroes recoverDelay, so this branch runs on the first update after
            // recovery begins.
            if (recoverDelay <= 0) {
                // Order matters: the data's end action runs, then the ending hook, then the hook
                // is cleared before the slot is freed or set back to READY.
                data.end().run();
                onEndedCallback.run();
                onEndedCallback = Utility.nullRunnable();
                // A stock of zero frees the slot. Any other stock returns to READY for another
                // tap.
                if (quantity == 0) {
                    onPowerUpConsumed.run();
                } else {
                    setReadyState();
                }
            }
        }

        private void updateActivatedState(float delta) {
            activationDuration -= delta;
            // With a duration of 6 and the scaled deltas adding up to 6, activationDuration
            // reaches 0 or less here and recovery starts.
            if (activationDuration <= 0) {
                onRecovering();
            }
        }

        /**
         * Also called from outside for an early stop at stage end. Zeroing activationDuration
         * makes the timer read 0 straight away.
         */
        private void onRecovering() {
            state = State.RECOVERING;
            activationDuration = 0;
            recoverDelay = 0;
        }

        private void setReadyState() {
            state = State.READY;
            setVisible(true);
        }

        /**
         * Stock is decremented when activation starts, not when it ends. The duration is loaded
         * before the data's activate action runs.
         */
        private void onActivated(Runnable onEndedCallback) {
            this.onEndedCallback = onEndedCallback;
            state = State.ACTIVATED;
            quantity--;
            updateQuantityLabel();
            activationDuration = data.duration();
            data.activate().run();
        }

        private void updateQuantityLabel() {
            quantityLabel.setText("" + quantity);
            // At zero stock the label is hidden rather than showing "0".
            quantityLabel.setVisible(quantity > 0);
        }

        private void addDashTooListener() {
            button.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Returning true marks every touch-down on the button as handled, so the touch
                    // counts as consumed even when the activation callback returns early.
                    return true;
                }
            });
        }

        private Runnable createActivatePowerUpListener(Lock localLock, PowerUpHandler powerUpHandler) {
            return () -> {
                // The shared lock is released before the state check, so it is released even on
                // taps that are ignored.
                localLock.unlock();

                // Taps while ACTIVATED, RECOVERING or LOCKED do nothing, which prevents a second
                // activation from overlapping the first.
                if (state != State.READY) {
                    return;
                }

                // The overlay stays untouchable until the handler runs the completion callback
                // below. That callback starts the timer, activates, then restores childrenOnly.
                setTouchability.accept(Touchable.disabled);
                powerUpHandler.triggerActivePowerUp(data.id(), data.name(), data.icon(), () -> {
                    powerUpHandler.startTimer(this);
                    onActivated(() -> powerUpHandler.activeEnded(data.id()));
                    setTouchability.accept(Touchable.childrenOnly);
                });
            };
        }

        public Actor getIcon() {
            return data.icon();
        }

        @Override
        public float getCurrentTime() {
            // Counts down from data.duration() while ACTIVATED and reads 0 once recovery begins.
            return activationDuration;
        }

        @Override
        public float getTotalTime() {
            return data.duration();
        }

        enum State {
            READY, ACTIVATED, RECOVERING, LOCKED
        }
    }


    /**
     * A passive's tile: a dark backing, an orange flash layer, the icon, and a level label in the
     * top-left corner. The icon is dimmed until the first level is gained.
     */
    static class PassivePowerUpView extends Stack {
        private final Actor orangeBkg;
        private final Actor icon;
        private final ShadowLabel levelLabel;
        private int level;

        PassivePowerUpView(NewPowerUp data) {
            final Actor darkBkg = UIS.darkBkg();
            darkBkg.getColor().a = 0.3f;
            orangeBkg = UIS.orangeBkg();
            icon = Layouts.scaleSize(data.icon(), 0.65f);
            this.level = 0;
            levelLabel = UIS.shadow(UIS.boldText40("", ColorConstants.FONT_YELLOW_1));

            add(darkBkg);
            add(orangeBkg);
            add(Layouts.container(icon).pad(-5));
            add(Layouts.container(levelLabel).top().left().padLeft(5).padTop(5));

            // 0.2 alpha marks a passive the player does not own yet. The orange layer starts fully
            // transparent and only shows while flash runs.
            icon.getColor().a = 0.2f;
            orangeBkg.getColor().a = 0f;
        }

        void increaseLevel() {
            icon.getColor().a = 1f;
            // Pre-increment, so the first call shows "lv 1". It also turns the icon fully opaque.
            levelLabel.setText("lv " + ++this.level);
        }

        void flash() {
            orangeBkg.getColor().a = 1f;
            // Sets the orange layer to full alpha, then fades it out over 0.3 seconds with pow2In,
            // so the fade starts slowly and speeds up.
            orangeBkg.addAction(Actions.fadeOut(.3f, Interpolation.pow2In));
        }
    }

    private static class PassivePowerUpViewData {
        /**
         * One view per passive id. The factories read levels from here, and addPassivePowerUp
         * writes to it.
         */
        private final EnumMap<PowerUpComponent.PowerUpID, PassivePowerUpView> passives = new EnumMap<>(PowerUpComponent.PowerUpID.class);
        private final HorizontalGroup passivesGroup = new HorizontalGroup().space(10);

        private boolean contains(PowerUpComponent.PowerUpID id) {
            return passives.containsKey(id);
        }
    }

    static class OneRoundPowerUpView extends Stack {

        private final Actor orangeBkg;
        private Actor icon;

        /**
         * The initial icon is an empty 180x180 placeholder that sets the tile's size until a real
         * icon is swapped in.
         */
        OneRoundPowerUpView() {
            final Actor darkBkg = UIS.darkBkg();
            darkBkg.getColor().a = 0.3f;
            orangeBkg = UIS.orangeBkg();
            icon = Layouts.container(new Actor()).size(180, 180);
            add(darkBkg);
            add(orangeBkg);
            add(icon);
            orangeBkg.getColor().a = 0f;
        }

        void activate(Actor icon) {
            // Removes whatever icon is currently shown, the placeholder or a previous one-round
            // icon, before adding the new one.
            this.icon.remove();
            this.icon = icon;
            add(this.icon);
            orangeBkg.getColor().a = 0.5f;
        }

        void deactivate() {
            // The removed icon stays referenced, so the next activate removes it again before
            // replacing it.
            icon.remove();
            orangeBkg.getColor().a = 0f;
        }
    }
}
