/*
 * Models the rewards granted on player level-up behind one interface, PlayerLevelReward. Each
 * variant applies its effect through a service fetched from ServiceProvider, builds a scene2d
 * actor that displays the reward, may build an extra interactive actor, and supplies a
 * description. The static factory methods at the bottom build the four variants. The reward
 * objects keep only their constructor arguments, and each view method builds new actors on every
 * call.
 */
package com.galrovel.hairdash.game.main.entities.player.experience;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicType;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicsManager;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.CharmingParts;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.PlayerCharacter;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.SetPartFrame;
import com.galrovel.hairdash.utilities.Mutables;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class PlayerLevelRewardBuilders {
    /**
     * Unlocks an enemy mechanic, shown as the mechanic icon over a star with two layered
     * background pieces.
     */
    static class ScoringMechanicPlayerLevelReward implements PlayerLevelReward {

        private final EnemyMechanicType enemyMechanic;
        private final String description;

        public ScoringMechanicPlayerLevelReward(EnemyMechanicType enemyMechanic, String description) {
            this.enemyMechanic = enemyMechanic;
            this.description = description;
        }

        @Override
        public void apply() {
            ServiceProvider.get(EnemyMechanicsManager.class)
                    .unlock(enemyMechanic);
        }

        @Override
        public Actor createView(HDSkin hdSkin) {
            // The background art comes from hdSkin, but the mechanic icon path is resolved against
            // the Skin service, so the icon must exist in that skin.
            final Skin skin = ServiceProvider.get(Skin.class);
            Actor star = Layouts.scaleSize(Layouts.actor(hdSkin, "Hd/UI/Common/levelup_bg_01_uncut"), 0.4f);
            Actor base = Layouts.scaleSize(Layouts.actor(hdSkin, "Hd/UI/Common/levelup_bg_02"), 0.4f);
            Actor disco = Layouts.scaleSize(Layouts.actor(hdSkin, "Hd/UI/Common/levelup_bg_03"), 0.4f);
            Actor icon = Layouts.scaleSize(Layouts.actor(skin, enemyMechanic.iconPath()), 1.3f);
            CustomLabel description = UIS.semiBoldText50(enemyMechanic.mechanicUnlockName(), ColorConstants.FONT_YELLOW_1);

            // The negative spacing of -20 makes the three pieces overlap, and the Stack draws the
            // mechanic icon on top of the star.
            HorizontalGroup icons = Layouts.horizontalGroup(-20, base,
                    new Stack(Layouts.container(star), Layouts.container(icon)), disco);
            // toBack moves disco to index 0 of the group's children, so it is drawn beneath base
            // and the star stack; HorizontalGroup also lays out its children in that order.
            disco.toBack();
            return Layouts.verticalGroup(15,Layouts.container(icons).padLeft(10f).padTop(20),description);
        }

        /**
         * Returns an empty Actor rather than null, so callers can add the result without a check;
         * the same holds for the gems and character rewards.
         */
        @Override
        public Actor createAdditionalView(HDSkin hdSkin, Lock lock) {
            return new Actor();
        }

        @Override
        public String getDescription() {
            return description;
        }
    }

    /**
     * Credits a fixed number of gems, which the player stats store through the gold counter.
     */
    static class GemsPlayerLevelReward implements PlayerLevelReward {

        private final int gems;

        public GemsPlayerLevelReward(int gems) {
            this.gems = gems;
        }

        @Override
        public void apply() {
            PlayerStats playerStats = ServiceProvider.get(PlayerStats.class);
            // Read-modify-write: the new total is whatever getGolds returns plus gems, with no
            // bound applied here.
            playerStats.setGolds(playerStats.getGolds()+ gems);
            // Analytics is reported only after the credit has been written.
            ServiceProvider.get(AnalyticsManager.class).onGemsEarnedThroughLevelUp(gems);
        }

        @Override
        public Actor createView(HDSkin hdSkin) {
            // The -20 spacing tucks the count label up under the gem icon; for example, 50 gems
            // shows "x50".
            return Layouts.verticalGroup(-20,
                    Layouts.scaleSize(Layouts.actor(hdSkin, "Hd/UI/Common/icon_gem"), 0.9f),
                    UIS.semiBoldText50("x"+ gems, ColorUtils.genColor("C4F8FF")));
        }

        @Override
        public Actor createAdditionalView(HDSkin hdSkin, Lock lock) {
            return new Actor();
        }

        @Override
        public String getDescription() {
            return TranslationManager.getTranslationBundle().get("gemLevelReward");
        }
    }

    /**
     * Unlocks one cosmetic part, identified by character, set name and part type, and offers an
     * Equip button for it.
     */
    static class ExclusiveCosmeticPlayerLevelReward implements PlayerLevelReward {

        private final PlayerCharacter character;
        private final String setName;
        private final CharmingParts partType;
        private final String description;

        public ExclusiveCosmeticPlayerLevelReward(PlayerCharacter character, String setName, CharmingParts partType, String description) {
            this.character = character;
            this.setName = setName;
            this.partType = partType;
            this.description = description;
        }

        @Override
        public void apply() {
            SkinsManager skinsManager = ServiceProvider.get(SkinsManager.class);
            skinsManager.unlockPart(skinsManager.getPart(character, setName, partType));
        }

        @Override
        public Actor createView(HDSkin hdSkin) {
            // The part is looked up again on each call, not cached, so the lookup must resolve to
            // the same part that apply unlocked.
            BaseCustomizationElement part = ServiceProvider.get(SkinsManager.class).getPart(character, setName, partType);
            SetPartFrame accessory = new SetPartFrame(part.getSetData().getCharacter(), part,
                    ServiceProvider.get(SkinsManager.class), false,
                    ServiceProvider.get(Skin.class), hdSkin, false, true);
            // Transform must be on for setScale to affect how the frame's children are drawn; with
            // the origin at the bottom, shrinking to 70% keeps the bottom edge fixed.
            accessory.setTransform(true);
            accessory.setOrigin(Align.bottom);
            accessory.setScale(0.7f);
            return Layouts.container(accessory).padLeft(15).padTop(-30);
        }

        @Override
        public Actor createAdditionalView(HDSkin hdSkin, Lock lock) {
            // The runnable is created empty so the button can be built with it first; the action
            // added later needs a reference to that same button.
            Mutables.MutableRunnable toRun = new Mutables.MutableRunnable();
            SkinsManager skins = ServiceProvider.get(SkinsManager.class);
            BaseCustomizationElement part = skins.getPart(character, setName, partType);
            CustomLabel equip = UIS.boldText70(
                    TranslationManager.getTranslationBundle().get("equipLabel"), UIS.BLUE_BUTTON_LABEL_COLOR);
            CustomLabel done = UIS.boldText70(
                    TranslationManager.getTranslationBundle().get("doneLabel"), UIS.BEIGE_LABEL_COLOR)
                    .align(Align.center);
            // done starts fully transparent underneath the button and becomes visible only when
            // the button fades out.
            done.getColor().a = 0f;

            CustomButton button = UIS.blue(Layouts.container(equip).pad(20), lock, toRun);

            // On press, the part is equipped for its set's character and marked as seen. Touch is
            // disabled so the button cannot fire again while fading, and the lock the button was
            // built with is released.
            toRun.add(() -> {
                skins.addEquippedAccessory(part.getSetData().getCharacter(), part);
                part.setSeen(true);
                button.setTouchable(Touchable.disabled);
                button.addAction(Actions.fadeOut(0.1f));
                done.addAction(Actions.fadeIn(0.1f));
                lock.unlock();
            });

            // Stack draws its children in order, so the button sits on top of the done label.
            return new Stack(done, button);
        }

        @Override
        public String getDescription() {
            return description;
        }
    }


    /**
     * Unlocks a playable character; the ProfileManager is reached through a Supplier and is
     * fetched only when apply runs.
     */
    static class CharacterPlayerLevelReward implements PlayerLevelReward {

        private final PlayerCharacter character;
        private final String description;
        private final Supplier<ProfileManager> profileManager;

        public CharacterPlayerLevelReward(PlayerCharacter character, String description, Supplier<ProfileManager> profileManager) {
            this.character = character;
            this.description = description;
            this.profileManager = profileManager;
        }

        @Override
        public void apply() {
            ServiceProvider.get(SkinsManager.class).unlockCharacter(character);
            // After the character is unlocked, the fury tutorial message is triggered on the
            // current profile's controller messages.
            profileManager.get().getControllerMessages().triggerFuryTutorial(true);
        }

        @Override
        public Actor createView(HDSkin hdSkin) {
            // Shows the character icon from the Skin service at double size.
            return Layouts.scaleSize(Layouts.actor(ServiceProvider.get(Skin.class), character.getIconPath()), 2);
        }

        @Override
        public Actor createAdditionalView(HDSkin hdSkin, Lock lock) {
            return new Actor();
        }

        @Override
        public String getDescription() {
            return description;
        }
    }

    /**
     * apply performs the reward's effect. createView builds its display. createAdditionalView may
     * use the given Lock for interactive content. getDescription supplies its text.
     */
    public interface PlayerLevelReward {
        void apply();

        Actor createView(HDSkin hdSkin);

        Actor createAdditionalView(HDSkin hdSkin, Lock lock);

        String getDescription();

    }

    /**
     * This factory and enemyMechanicReward take the description from the caller.
     */
    public static ExclusiveCosmeticPlayerLevelReward exclusivePartReward(PlayerCharacter character, String setName, 
            CharmingParts partType, String description) {
        return new ExclusiveCosmeticPlayerLevelReward(character, setName, partType, description);
    }

    public static ScoringMechanicPlayerLevelReward enemyMechanicReward(EnemyMechanicType enemyMechanic, String description) {
        return new ScoringMechanicPlayerLevelReward(enemyMechanic, description);
    }

    /**
     * The description is read from the "characterReward" key once, when the reward is built.
     */
    public static CharacterPlayerLevelReward characterReward(PlayerCharacter character, Supplier<ProfileManager> profileManagerSupplier){
        return new CharacterPlayerLevelReward(character,
                TranslationManager.getTranslationBundle().get("characterReward"), profileManagerSupplier);
    }

    /**
     * Unlike characterReward, this reward reads its "gemLevelReward" description each time
     * getDescription is called.
     */
    public static GemsPlayerLevelReward gemsReward(int gems){
        return new GemsPlayerLevelReward(gems);
    }
}
