/*
 * Keeps an unsaved, per-character map from each CharmingParts slot to the element in it, seeded
 * from SkinsManager, and tracks which character is selected. equip replaces whatever occupies the
 * element's slot. Observers of the removed element get false, observers of the new one get true,
 * and then the global observer gets the character's whole current set. Only hats can be
 * unequipped. changeCharacter reports analytics and pushes the new character's set to the global
 * observer, and getSummary copies out every character's set as arrays.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.CharmingParts;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.PlayerCharacter;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

interface CharactersTemporaryCustomization {

    PlayerCharacter getSelectedCharacter();

    void registerIndividualEquipmentChangeObserver(BaseCustomizationElement element, Consumer<Boolean> function);

    void equip(PlayerCharacter character, BaseCustomizationElement element);

    void unequip(PlayerCharacter character, BaseCustomizationElement element);

    void unequip(PlayerCharacter character, CharmingParts pa);

    boolean isEquipped(BaseCustomizationElement element);

    void changeCharacter(PlayerCharacter newCharacter);

    Map<PlayerCharacter, BaseCustomizationElement[]> getSummary();

    class BaseCharactersTemporaryCustomization implements CharactersTemporaryCustomization {

        /**
         * Keyed through HashMap, so it depends on the element's equals and hashCode. An element
         * can have several observers, and none are ever removed.
         */
        private final Map<BaseCustomizationElement, Array<Consumer<Boolean>>> individualEquipmentChangeObservers = new HashMap<>();
        private final BiConsumer<PlayerCharacter, BaseCustomizationElement[]> equipmentChangeObserver;
        /**
         * Each inner EnumMap holds at most one element per part and iterates in CharmingParts
         * order. The arrays handed to observers follow that order.
         */
        private final Map<PlayerCharacter, Map<CharmingParts, BaseCustomizationElement>> charactersCustomization;

        private PlayerCharacter selectedCharacter;

        @Override
        public PlayerCharacter getSelectedCharacter() {
            return selectedCharacter;
        }

        /**
         * Each character gets its own map. When two equipped accessories share a part, the later
         * one in the array overwrites the earlier one, so hats A then B leave only B.
         */
        BaseCharactersTemporaryCustomization(SkinsManager playerInfo,
                                             PlayerCharacter initialSelectedCharacter,
                                             BiConsumer<PlayerCharacter, BaseCustomizationElement[]> onEquipmentCustomizationChanged) {
            selectedCharacter = initialSelectedCharacter;
            equipmentChangeObserver = onEquipmentCustomizationChanged;

            charactersCustomization = new EnumMap<>(PlayerCharacter.class);
            for (PlayerCharacter character : PlayerCharacter.values()) {
                Array<BaseCustomizationElement> equippedAccs = playerInfo.getEquippedAccessories(character);
                Map<CharmingParts, BaseCustomizationElement> equippedForCharacter = new EnumMap<>(CharmingParts.class);
                for (BaseCustomizationElement itemInfo :
                        equippedAccs) {
                    equippedForCharacter.put(itemInfo.getPartType(), itemInfo);
                }
                charactersCustomization.put(character, equippedForCharacter);
            }
        }


        @Override
        public void registerIndividualEquipmentChangeObserver(BaseCustomizationElement element, Consumer<Boolean> function) {

            // Creates the list the first time an element is registered. Duplicates are not
            // filtered, so a function registered twice is called twice per change.
            if (!individualEquipmentChangeObservers.containsKey(element)) {
                individualEquipmentChangeObservers.put(element, new Array<>());
            }
            individualEquipmentChangeObservers.get(element).add(function);
        }

        @Override
        public void equip(PlayerCharacter character, BaseCustomizationElement element) {
            Map<CharmingParts, BaseCustomizationElement> elementMap = charactersCustomization.get(character);
            // The current occupant is removed first, and its observers get false before the new
            // element is stored. Equipping hat B over hat A fires A's observers with false, then
            // B's with true, then the global observer. Re-equipping the same element fires false
            // and then true on its own observers.
            if (elementMap.containsKey(element.getPartType())) {
                removePart(elementMap.get(element.getPartType()), elementMap);
            }

            elementMap.put(element.getPartType(), element);

            // Notify observers

            if (individualEquipmentChangeObservers.containsKey(element)) {
                for (Consumer<Boolean> function :
                        individualEquipmentChangeObservers.get(element)) {
                    function.accept(true);
                }
            }

            // Called for the given character whether or not it is the selected one, each time with
            // a freshly built array.
            equipmentChangeObserver.accept(character, elementMap.values().toArray(new BaseCustomizationElement[0]));
        }

        @Override
        public void unequip(PlayerCharacter character, BaseCustomizationElement element) {

            // Any non-hat element is logged to stderr and ignored: no state change and no
            // notification.
            if (element.getPartType() != CharmingParts.HAT) {
                System.err.println("CAN'T UNEQUIP SOMETHING OTHER THAN A HAT");
                return;
            }
            Map<CharmingParts, BaseCustomizationElement> elementMap = charactersCustomization.get(character);
            // removePart removes whatever sits in the hat slot, even if it is not this element,
            // and notifies observers of the removed element. The global observer is called even
            // when the slot was already empty.
            removePart(element, elementMap);
            equipmentChangeObserver.accept(character, elementMap.values().toArray(new BaseCustomizationElement[0]));
        }

        @Override
        public void unequip(PlayerCharacter character, CharmingParts part) {
            // Looks up the current occupant of the part. An empty slot returns without notifying
            // anyone. A non-hat occupant reaches the hat guard in the other overload and is
            // refused there.
            BaseCustomizationElement itemInfo = charactersCustomization.get(character).get(part);
            if (itemInfo == null) return;

            unequip(character, itemInfo);
        }

        /**
         * A null element or an empty slot does nothing.
         */
        private void removePart(BaseCustomizationElement itemInfo, Map<CharmingParts, BaseCustomizationElement> elementMap) {
            if (itemInfo == null) return;
            if (elementMap.containsKey(itemInfo.getPartType())) {

                // Reassigns to the element actually removed, so the false notification goes to the
                // real occupant rather than to the argument.
                itemInfo = elementMap.remove(itemInfo.getPartType());
                if (individualEquipmentChangeObservers.containsKey(itemInfo)) {
                    for (Consumer<Boolean> function :
                            individualEquipmentChangeObservers.get(itemInfo)) {
                        function.accept(false);
                    }
                }
            }
        }

        @Override
        public boolean isEquipped(BaseCustomizationElement element) {
            // Compares by identity across all characters, so it returns true when any character
            // wears the element, not only the selected one.
            for (Map.Entry<PlayerCharacter, Map<CharmingParts, BaseCustomizationElement>> el : charactersCustomization.entrySet()) {
                for (BaseCustomizationElement elementInfo : el.getValue().values()) {
                    if (elementInfo == element) return true;
                }
            }
            return false;
        }

        @Override
        public void changeCharacter(PlayerCharacter newCharacter) {
            // Reported before the state changes, and on every call, including a call with the
            // already selected character.
            ServiceProvider.get(AnalyticsManager.class).onCharacterPickedFromArmory(newCharacter.getJsonKey());

            selectedCharacter = newCharacter;
            Map<CharmingParts, BaseCustomizationElement> elementMap = charactersCustomization.get(selectedCharacter);
            // Sends the new character's current set, so observers can redraw for that character.
            equipmentChangeObserver.accept(newCharacter, elementMap.values().toArray(new BaseCustomizationElement[0]));
        }

        @Override
        public Map<PlayerCharacter, BaseCustomizationElement[]> getSummary() {
            // Builds new arrays on each call, with an entry for every character. A character with
            // nothing equipped maps to an empty array.
            Map<PlayerCharacter, BaseCustomizationElement[]> customizationSummary = new EnumMap<>(PlayerCharacter.class);
            for (Map.Entry<PlayerCharacter, Map<CharmingParts, BaseCustomizationElement>> el : charactersCustomization.entrySet()) {
                customizationSummary.put(el.getKey(), el.getValue().values().toArray(new BaseCustomizationElement[0]));
            }
            return customizationSummary;
        }

    }

}
