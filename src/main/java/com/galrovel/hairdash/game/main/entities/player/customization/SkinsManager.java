/*
 * Keeps every character's cosmetic sets in memory and tracks which parts are owned, seen and
 * equipped for each character. onLoad must run before most other calls: it builds the character →
 * set name → set tree from each character's data.json, marks ownership and seen state from the
 * save, and resolves saved equipped IDs into part objects. Chest rewards, set and weapon
 * equipping, and the collection screens then read and change that shared state. onSave turns it
 * back into ID lists. Unlocking a part also runs any observers registered for that part object.
 */
package com.galrovel.hairdash.game.main.entities.player.customization;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.CustomDurationAnimation;
import com.galrovel.hairdash.game.main.entities.loots.ChestLootGenerator;
import com.galrovel.hairdash.game.main.entities.player.PlayerAnimationsRegionsBuilder;
import com.galrovel.hairdash.game.main.entities.player.PlayerAnimationsRegionsBuilder.AnimationType;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.CharacterPartType;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.CharmingParts;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.PlayerCharacter;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.SetRarity;
import com.galrovel.hairdash.game.main.entities.player.growth.village.equipment.Equipment;
import com.galrovel.hairdash.game.main.entities.saves.CustomizationData;
import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.json.JsonData;
import com.galrovel.hairdash.utilities.json.JsonDataReader;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SkinsManager implements SaveDataIOObserver {

    private static final boolean EVERYTHING_UNLOCKED = false;

    /**
     * Character → set name → set. It stays empty until onLoad, so lookups through getSet or
     * getPart fail with a NullPointerException before loading.
     */
    private final Map<PlayerCharacter, Map<String, CharacterSet>> accessories;
    /**
     * One mutable list per character, created in the constructor so that get never returns null.
     * The equip methods keep at most one element per part type by replacing the old one before
     * appending.
     */
    private final Map<PlayerCharacter, Array<BaseCustomizationElement>> equippedAccessories = new HashMap<>();
    private final Array<PlayerCharacter> unlockedCharacters = new Array<>();
    /**
     * Callbacks keyed by part object. unlockPart runs them and leaves them registered, so
     * unlocking the same part again runs them again.
     */
    private final Map<BaseCustomizationElement, Array<Runnable>> visualUnlockObservers = new HashMap<>();
    private final Skin skin;
    /**
     * Created at the end of onLoad with this manager, after all sets exist, so it is null before
     * loading.
     */
    private ChestLootGenerator chestLootGenerator;
    private PlayerCharacter currentCharacter;

    public SkinsManager(Skin skin) {
        this.skin = skin;
        accessories = new HashMap<>();
        for (PlayerCharacter character : PlayerCharacter.values()) {
            equippedAccessories.put(character, new Array<>());
        }
    }

    public PlayerCharacter getCurrentCharacter() {
        return currentCharacter;
    }

    public void setCurrentCharacter(PlayerCharacter currentCharacter) {
        this.currentCharacter = currentCharacter;
    }

    public Array<PlayerCharacter> getUnlockedCharacters() {
        return unlockedCharacters;
    }

    /**
     * Builds every set listed under one character entry and stores them under the character that
     * PlayerCharacter.of parses from the JSON key. A second entry for the same character replaces
     * the first whole map.
     */
    private static void createCharacterFromData(Array<String> purchasedAccessoriesForCharacter, Array<String> unseenAccessories,
                                                Map.Entry<String, Map<CharacterSetSerializedData, List<JsonData>>> characterData,
                                                Skin skin, Map<PlayerCharacter, Map<String, CharacterSet>> accessories) {
        PlayerCharacter character = PlayerCharacter.of(characterData.getKey());

        Map<String, CharacterSet> characterAccessories = new HashMap<>();
        for (Map.Entry<CharacterSetSerializedData, List<JsonData>> setData : characterData.getValue().entrySet()) {
            createSetFromData(purchasedAccessoriesForCharacter, unseenAccessories, character, characterAccessories, setData, skin);
        }

        accessories.put(character, characterAccessories);
    }

    /**
     * Builds the set and all its parts, then rejects a set name that is already used for this
     * character. The check runs after the parts are built, so a duplicate throws before anything
     * is stored.
     */
    private static void createSetFromData(Array<String> purchasedAccessories, Array<String> unseenAccessories,
                                          PlayerCharacter character, Map<String, CharacterSet> characterAccessories,
                                          Map.Entry<CharacterSetSerializedData, List<JsonData>> setData, Skin skin) {
        CharacterSetSerializedData setMetaData = setData.getKey();
        String setName = setMetaData.getName();
        SetRarity rarity = SetRarity.of(setMetaData.getRarity());
        boolean exclusive = setMetaData.isExclusive();
        CharacterSet set = new CharacterSet(character, setName, rarity, exclusive);

        for (JsonData accessoryData : setData.getValue()) {
            createPartFromData(purchasedAccessories, unseenAccessories, set, accessoryData, skin);
        }

        if (characterAccessories.containsKey(setName)) {
            throw new IllegalStateException("Set " + setName + " has already been added to the character " + character
                    + ". Check if the set name is correct in Entities/Character/data.json");
        }
        characterAccessories.put(setName, set);
    }

    /**
     * The "part" field selects the factory: ATTACK_FX entries get per-attack offsets, and all
     * other part types get angle animations. A missing "unlockCondition" becomes an empty string.
     */
    private static void createPartFromData(Array<String> purchasedAccessories, Array<String> unseenAccessories, CharacterSet set,
                                           JsonData accessoryData, Skin skin) {
        CharmingParts partType = CharmingParts.of(accessoryData.getString("part"));
        String fullAnimationIsPath = accessoryData.getString("path");
        String unlockCondition = accessoryData.hasString("unlockCondition") ? accessoryData.getString("unlockCondition") : "";
        BaseCustomizationElement part;
        if (partType == CharmingParts.ATTACK_FX) {
            part = createAttackFXFromData(set, accessoryData, fullAnimationIsPath, unlockCondition, skin);
        } else {
            part = createSetPartFromData(set, partType, fullAnimationIsPath, unlockCondition, skin);
        }
        // Ownership is membership of the part ID in the saved purchased list, checked with equals.
        part.setOwned(purchasedAccessories.contains(part.getID(), false));
        // An unowned part is always marked seen, so only owned parts can count as new. For
        // example, an owned part whose ID is in the unseen list gets seen = false, and an unowned
        // part listed there still gets seen = true.
        part.setSeen(!part.isOwned() || !unseenAccessories.contains(part.getID(), false));
        set.addPart(part);
    }

    private static BaseCustomizationElement createSetPartFromData(CharacterSet set, CharmingParts part, String fullAnimationIsPath,
                                                                  String unlockCondition, Skin skin) {
        Map<AnimationType, CustomDurationAnimation> animationMap = PlayerAnimationsRegionsBuilder.findAnimationsInPath(fullAnimationIsPath, skin);
        // The component looks animations up lazily through the map's get, so an animation type
        // missing from the path yields null instead of an error here.
        SkinComponent angleAnimations = new SkinComponent(animationMap::get);
        return new SetPart(angleAnimations, part, set, false, false, unlockCondition);
    }

    private static BaseCustomizationElement createAttackFXFromData(CharacterSet set, JsonData accessoryData, String fullAnimationPath,
                                                                   String unlockCondition, Skin skin) {
        Map<AnimationType, CustomDurationAnimation> animationMap = PlayerAnimationsRegionsBuilder.findFXsInPath(fullAnimationPath, skin);
        EnumMap<AnimationType, Vector2> attackOffsets = new EnumMap<>(AnimationType.class);
        // Each offset array is read as x at index 0 and y at index 1. An array shorter than two
        // ints throws ArrayIndexOutOfBoundsException.
        int[] attack1Offset = accessoryData.getIntArray("attack_1_offset");
        attackOffsets.put(AnimationType.ATTACK_1, new Vector2(attack1Offset[0], attack1Offset[1]));
        int[] attack2Offset = accessoryData.getIntArray("attack_2_offset");
        attackOffsets.put(AnimationType.ATTACK_2, new Vector2(attack2Offset[0], attack2Offset[1]));
        int[] attack3Offset = accessoryData.getIntArray("attack_3_offset");
        attackOffsets.put(AnimationType.ATTACK_3, new Vector2(attack3Offset[0], attack3Offset[1]));
        // The "attack_4_offset" key feeds the HAIR_ATTACK animation, not a fourth regular attack.
        int[] hairAttackOffset = accessoryData.getIntArray("attack_4_offset");
        attackOffsets.put(AnimationType.HAIR_ATTACK, new Vector2(hairAttackOffset[0], hairAttackOffset[1]));
        return new AttackFXSpawner(animationMap, attackOffsets, set, unlockCondition);
    }

    /**
     * Unlocks first, so unlock observers fire before the set becomes equipped. The set's character
     * also becomes the current character.
     */
    public void unlockAndEquipSet(CharacterSet set) {
        unlockSet(set);
        setCurrentCharacter(set.getCharacter());
        equipSet(set);
    }

    @Override
    public void onLoad(SerializableSaveData saveData) {
        CustomizationData customizationData = (CustomizationData) saveData;

        // valueOf needs the exact enum constant name that onSave writes with name(). Any other
        // string throws IllegalArgumentException.
        currentCharacter = PlayerCharacter.valueOf(customizationData.getCurrentCharacter());

        Array<String> unseenAccessories = customizationData.getUnseenCustomizationElements();

        JsonDataReader dataReader = ServiceProvider.get(JsonDataReader.class);
        for (PlayerCharacter character : PlayerCharacter.values()) {
            // Each character reads its own file, but the parts are stored under the character
            // named by the keys inside that file.
            Map<String, Map<CharacterSetSerializedData, List<JsonData>>> characterData =
                    dataReader.getAccessoriesData("Entities/Characters/" + character.getFolderName() + "/data.json");

            Array<String> purchasedAccessories = customizationData.getAvailableCharactersAccessories().get(character.name());
            // The purchased list comes from the loop character's key in the save and applies to
            // every character entry in its file.
            createWholeCharacterFromData(purchasedAccessories, unseenAccessories, characterData, skin, accessories);

            Array<String> equipment = customizationData.getCurrentCharactersAccessories().get(character.name());
            // Equipped IDs are resolved right after this character's file is loaded, so every
            // saved ID must name a part already in accessories. The resolved parts are appended to
            // the existing list without clearing it.
            setupEquippedAccessories(equipment, equippedAccessories.get(character));
        }

        chestLootGenerator = new ChestLootGenerator(this);

        // The saved list replaces any characters unlocked earlier in this session.
        unlockedCharacters.clear();
        unlockedCharacters.addAll(customizationData.getUnlockedCharacters());

    }

    /**
     * Resolves each saved ID through getPart and keeps the saved order.
     */
    private void setupEquippedAccessories(Array<String> equipment, Array<BaseCustomizationElement> dest) {
        for (String partID : equipment) {
            dest.add(getPart(partID));
        }
    }

    /**
     * Iterates the top-level entries of one data file and builds one character per entry.
     */
    private static void createWholeCharacterFromData(Array<String> purchasedAccessoriesForCharacter,
                                                     Array<String> unseenAccessories,
                                                     Map<String, Map<CharacterSetSerializedData, List<JsonData>>> characterData,
                                                     Skin skin, Map<PlayerCharacter, Map<String, CharacterSet>> accessories) {
        for (Map.Entry<String, Map<CharacterSetSerializedData, List<JsonData>>> setData : characterData.entrySet()) {
            createCharacterFromData(purchasedAccessoriesForCharacter, unseenAccessories, setData, skin, accessories);
        }
    }

    public boolean isCharacterUnlocked(PlayerCharacter character) {
        // Compares by identity, which works for enum constants.
        return unlockedCharacters.contains(character, true);
    }

    /**
     * Draws a chest cosmetic, marks it owned, and passes it to the matching handler. Returns
     * whether the player already had it, meaning a duplicate drop.
     */
    boolean pickRandomCustomizationElement(Consumer<BaseCustomizationElement> partSpawnHandler,
                                           Consumer<BaseCustomizationElement> attackFXSpawner, int level, boolean dreamChest) {
        ServiceProvider.get(UserExperienceManager.class).unlockArmory();

        BaseCustomizationElement accessory;
        do {
            // The ownership predicate resolves the candidate by ID back into this manager, so the
            // generator sees the current owned flags.
            accessory = chestLootGenerator.pickAccessory(level, dreamChest, (elem) -> getPart(elem.getID()).isOwned());
        } while (unlockedCharacters.size != 0 && !isCharacterUnlocked(accessory.getSetData().getCharacter()));

        ServiceProvider.get(AnalyticsManager.class).onRandomCosmeticUnlocked(
                accessory.getID(), accessory.getPartType().getTypeAsName(), accessory.getName(),
                getTotalOwnedPartsNb() / (float) getTotalPartsNb()
        );

        // Captured before unlockPart sets the flag, because afterwards it is always true.
        boolean alreadyOwned = accessory.isOwned();

        unlockPart(accessory);

        // Attack effects go to their own consumer. Every other part type goes to the generic part
        // handler.
        if (accessory.getPartType() == CharmingParts.ATTACK_FX) {
            attackFXSpawner.accept(accessory);
        } else {
            partSpawnHandler.accept(accessory);
        }
        return alreadyOwned;
    }

    public BaseCustomizationElement getBlueAttackFX() {
        // Looks the set up by its fixed name under CHARMING. If no such set was loaded, getSet
        // returns null and the call throws NullPointerException.
        return getSet(PlayerCharacter.CHARMING, "blue_attack_fx").getPart(CharmingParts.ATTACK_FX);
    }

    public BaseCustomizationElement getRedAttackFX() {
        return getSet(PlayerCharacter.CHARMING, "red_attack_fx").getPart(CharmingParts.ATTACK_FX);
    }

    public BaseCustomizationElement getGreenAttackFX() {
        return getSet(PlayerCharacter.CHARMING, "green_attack_fx").getPart(CharmingParts.ATTACK_FX);
    }

    public BaseCustomizationElement getGoldAttackFX() {
        return getSet(PlayerCharacter.CHARMING, "gold_attack_fx").getPart(CharmingParts.ATTACK_FX);
    }

    /**
     * Sets the owned flag and then runs the part's observers in registration order. A part with no
     * observers just becomes owned.
     */
    public void unlockPart(BaseCustomizationElement part) {
        part.setOwned(true);
        Array<Runnable> onUnlockObservers = visualUnlockObservers.get(part);
        if (onUnlockObservers == null) {
            return;
        }
        for (Runnable onUnlockObserver : onUnlockObservers) {
            onUnlockObserver.run();
        }
    }

    /**
     * Creates the list on the first registration for a part. Registering the same Runnable twice
     * makes it run twice.
     */
    public void registerPartUnlockObserver(BaseCustomizationElement part, Runnable obs) {
        if (!visualUnlockObservers.containsKey(part)) {
            visualUnlockObservers.put(part, new Array<>());
        }
        visualUnlockObservers.get(part).add(obs);
    }

    public void clearPartUnlockObservers() {
        visualUnlockObservers.clear();
    }

    /**
     * Unlocks every part in the set one at a time, so each part's observers run.
     */
    public void unlockSet(CharacterSet set) {
        for (BaseCustomizationElement element : set.getParts().values()) {
            unlockPart(element);
        }
    }

    /**
     * Removes the first equipped attack effect, if any, and appends the new one. This keeps one
     * attack effect per character when the list held at most one.
     */
    void setCurrentAttackFXSpawner(PlayerCharacter character, BaseCustomizationElement attackFXSpawner) {
        Iterator<BaseCustomizationElement> it = equippedAccessories.get(character).iterator();
        while (it.hasNext()) {
            if (it.next().getPartType() == CharmingParts.ATTACK_FX) {
                it.remove();
                break;
            }
        }
        equippedAccessories.get(character).add(attackFXSpawner);
    }

    public void setCurrentAccessories(PlayerCharacter character, Array<BaseCustomizationElement> accessories) {
        // Stores the caller's array itself, so later changes to that array change this character's
        // equipment.
        equippedAccessories.put(character, accessories);
    }

    public Array<BaseCustomizationElement> getCurrentCharacterEquippedAccessories() {
        return getEquippedAccessories(currentCharacter);

    }

    public Array<BaseCustomizationElement> getEquippedAccessories(PlayerCharacter character) {
        // Returns a copy, so callers can change the result without touching the equipped state.
        // Use the equip methods to change it.
        return new Array<>(equippedAccessories.get(character));
    }

    public BaseCustomizationElement getCurrentCharacterEquippedAttackFX() {
        return getEquippedAttackFX(currentCharacter);
    }

    /**
     * Returns the first ATTACK_FX in equip order. It throws when none is equipped, so every
     * character is expected to keep one.
     */
    public BaseCustomizationElement getEquippedAttackFX(PlayerCharacter character) {
        for (BaseCustomizationElement element : equippedAccessories.get(character)) {
            if (element.getPartType() == CharmingParts.ATTACK_FX) {
                return element;
            }
        }
        throw new IllegalStateException("There is no attack FX equipped, that shouldn't happen." + equippedAccessories);
    }

    /**
     * Scans this character's sets comparing by reference and returns the first set holding that
     * exact object. It throws if the part is not under this character.
     */
    public CharacterSet findSetForPart(PlayerCharacter character, BaseCustomizationElement element) {
        Map<String, CharacterSet> sets = accessories.get(character);
        for (CharacterSet set : sets.values()) {
            for (BaseCustomizationElement part : set.getParts().values()) {
                if (part == element) {
                    return set;
                }
            }
        }
        throw new IllegalStateException("Couldn't find any set containing part " + element + " for character " + character + ". " +
                "Here are the parts : " + sets);
    }

    /**
     * Counts the sets from getSets whose parts are all owned, so rarities ranked above LEGENDARY
     * are left out. A set with no parts counts as completed.
     */
    public int getNbSetsCompleted(PlayerCharacter character) {
        int nbOwnedSets = 0;
        for (CharacterSet characterSet : getSets(character)) {
            boolean allUnlocked = true;
            for (BaseCustomizationElement part : characterSet.getParts().values()) {
                if (!part.isOwned()) {
                    allUnlocked = false;
                    break;
                }
            }
            if (allUnlocked) nbOwnedSets++;
        }
        return nbOwnedSets;
    }

    public Array<CharacterSet> getSets(PlayerCharacter character) {
        // Collects the sets returned to collection views and counts.
        Array<CharacterSet> setsForCharacter = new Array();
        for (CharacterSet characterSet : accessories.get(character).values()) {

            // Sets whose rarity is ranked after LEGENDARY in the enum are left out of this list.
            if (characterSet.getRarity().ordinal() > SetRarity.LEGENDARY.ordinal()) {
                continue;
            }
            setsForCharacter.add(characterSet);
        }

        // Sorts by rarity ordinal ascending, then by name ignoring case. For example, two sets of
        // equal rarity named "b" and "A" come out as "A", "b".
        setsForCharacter.sort((o1, o2) -> {
            if (o1.getRarity() == o2.getRarity()) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
            return o1.getRarity().ordinal() - o2.getRarity().ordinal();
        });
        return setsForCharacter;
    }

    /**
     * Builds one composite per set of the character, with no rarity filter, keyed by the set
     * object.
     */
    public Map<CharacterSet, SkinComposite> createCompositesForSets(PlayerCharacter character) {
        Map<String, CharacterSet> sets = accessories.get(character);
        Map<CharacterSet, SkinComposite> res = new HashMap<>(sets.size());
        for (CharacterSet set : sets.values()) {
            res.put(set, createCompositeForSet(set));
        }
        return res;
    }

    private SkinComposite createCompositeForSet(CharacterSet set) {
        return SkinComposite.of(set.getCharacter(), PlayerViewActor.NULL_TRACKED,
                set.getParts().values().toArray(new BaseCustomizationElement[0]));
    }


    public BaseCustomizationElement getPart(String accessoryID) {
        // The ID is split on literal dots into character, set name and part type. For example,
        // "a.b.c" looks up part "c" of set "b" for character "a". An ID with fewer than three
        // segments throws ArrayIndexOutOfBoundsException, and a set name containing a dot is
        // misread.
        String[] split = accessoryID.split("\\.");
        return getPart(PlayerCharacter.of(split[0]), split[1], CharmingParts.of(split[2]));
    }

    public CharacterSet getSet(PlayerCharacter character, String setId) {
        // Returns null for an unknown set name. It throws NullPointerException for a character
        // with no loaded sets.
        return accessories.get(character).get(setId);
    }

    /**
     * Throws NullPointerException when the set does not exist. Otherwise it returns whatever the
     * set holds for that type, which may be null.
     */
    public BaseCustomizationElement getPart(PlayerCharacter character, String setId, CharacterPartType partType) {
        return getSet(character, setId).getPart(partType);
    }

    public Map<SetRarity, Array<BaseCustomizationElement>> getAllParts() {
        // Every rarity gets a list up front, so callers can iterate all rarities without null
        // checks even when a rarity has no parts.
        EnumMap<SetRarity, Array<BaseCustomizationElement>> elements = new EnumMap<>(SetRarity.class);
        for (SetRarity setRarity : SetRarity.values()) {
            elements.put(setRarity, new Array<>());
        }
        for (Map.Entry<PlayerCharacter, Map<String, CharacterSet>> characterMapEntry : accessories.entrySet()) {
            for (Map.Entry<String, CharacterSet> characterSetEntry : characterMapEntry.getValue().entrySet()) {
                for (Map.Entry<CharacterPartType, BaseCustomizationElement> partEntry : characterSetEntry.getValue().getParts().entrySet()) {
                    BaseCustomizationElement part = partEntry.getValue();
                    // Groups by the part's own rarity across every character and set, including
                    // rarities above LEGENDARY.
                    elements.get(part.getRarity()).add(part);
                }
            }
        }
        return elements;
    }

    /**
     * Same walk as getAllParts, but it keeps only parts of one rarity and builds no map.
     */
    public Array<BaseCustomizationElement> getAllPartsWithRarity(SetRarity rarity) {
        Array<BaseCustomizationElement> elements = new Array<>();
        for (Map.Entry<PlayerCharacter, Map<String, CharacterSet>> characterMapEntry : accessories.entrySet()) {
            for (Map.Entry<String, CharacterSet> characterSetEntry : characterMapEntry.getValue().entrySet()) {
                for (Map.Entry<CharacterPartType, BaseCustomizationElement> partEntry : characterSetEntry.getValue().getParts().entrySet()) {
                    BaseCustomizationElement part = partEntry.getValue();
                    if (part.getRarity() != rarity) {
                        continue;
                    }
                    elements.add(part);
                }
            }
        }
        return elements;
    }

    /**
     * Returns at most one part per set, skipping sets that have no part of this type.
     */
    public Array<BaseCustomizationElement> getParts(PlayerCharacter character, CharmingParts partType) {
        Array<BaseCustomizationElement> parts = new Array<>();
        Map<String, CharacterSet> characterSets = accessories.get(character);
        for (Map.Entry<String, CharacterSet> characterSetEntry : characterSets.entrySet()) {
            BaseCustomizationElement part = characterSetEntry.getValue().getPart(partType);
            if (part != null) {
                parts.add(part);
            }
        }
        // Owned parts first, then by rarity, then by name
        parts.sort((o1, o2) -> {
            if (o1.isOwned() && !o2.isOwned()) {
                return -1;
            }
            if (o2.isOwned() && !o1.isOwned()) {
                return 1;
            }
            if (o1.getRarity() == o2.getRarity()) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
            return o1.getRarity().ordinal() - o2.getRarity().ordinal();
        });
        return parts;
    }

    /**
     * Returns true as soon as any part of any character is unseen. Only owned parts can be unseen,
     * because of how onLoad sets the flag.
     */
    public boolean isAnyPartNotSeen() {
        for (Map.Entry<PlayerCharacter, Map<String, CharacterSet>> characterMapEntry : accessories.entrySet()) {
            for (Map.Entry<String, CharacterSet> characterSetEntry : characterMapEntry.getValue().entrySet()) {
                for (BaseCustomizationElement part : characterSetEntry.getValue().getParts().values()) {
                    if (part.isSeen()) continue;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks only CHARMING parts of the given type.
     */
    public boolean isOneOfPartsNotSeen(CharmingParts partType) {
        Array<BaseCustomizationElement> parts = getParts(PlayerCharacter.CHARMING, partType);
        for (BaseCustomizationElement part : parts) {
            if (!part.isSeen()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first equipped element of the same part type before appending, so the new
     * part moves to the end of the equip order.
     */
    public void addEquippedAccessory(PlayerCharacter character, BaseCustomizationElement accessoryToEquip) {
        Array<BaseCustomizationElement> playerEquippedAccessories = equippedAccessories.get(character);
        for (int i = 0; i < playerEquippedAccessories.size; i++) {
            BaseCustomizationElement element = playerEquippedAccessories.get(i);
            if (element.getPartType() == accessoryToEquip.getPartType()) {
                playerEquippedAccessories.removeIndex(i);
                break;
            }
        }
        playerEquippedAccessories.add(accessoryToEquip);
    }

    @Override
    public void onSave(SerializableSaveData saveData) {
        CustomizationData customizationData = (CustomizationData) saveData;
        // Falls back to CHARMING when no character was chosen. This also sets the field, so the
        // in-memory state matches what gets saved.
        if (currentCharacter == null) {
            currentCharacter = PlayerCharacter.CHARMING;
        }
        customizationData.setCurrentCharacter(currentCharacter.name());

        HashMap<String, Array<String>> accessoriesIDs = new HashMap<>();
        Array<String> unseenAccessories = new Array<>();
        // Save each character owned accessories
        for (PlayerCharacter character : PlayerCharacter.values()) {
            // Every character gets an entry even when it owns nothing, which is the per-character
            // lookup onLoad performs.
            accessoriesIDs.put(character.name(), new Array<>());
            Array<String> accessoryIds = accessoriesIDs.get(character.name());
            for (Map.Entry<String, CharacterSet> setEntry : accessories.get(character).entrySet()) {
                for (Map.Entry<CharacterPartType, BaseCustomizationElement> partEntry : setEntry.getValue().getParts().entrySet()) {
                    BaseCustomizationElement part = partEntry.getValue();
                    // Unseen IDs are gathered from every character into one shared list, before
                    // the ownership filter.
                    if (!part.isSeen()) {
                        unseenAccessories.add(part.getID());
                    }
                    if (!part.isOwned()) {
                        continue;
                    }
                    accessoryIds.add(part.getID());
                }
            }
        }
        customizationData.setAvailableCharactersAccessories(accessoriesIDs);

        // Save each character equipped accessories
        HashMap<String, Array<String>> accessoriesMap = new HashMap<>();
        for (PlayerCharacter character : PlayerCharacter.values()) {
            accessoriesMap.put(character.name(), new Array<>());
            Array<String> accessoriesForCharacter = accessoriesMap.get(character.name());
            // IDs are written in equip order, and onLoad rebuilds the lists in that same order.
            for (BaseCustomizationElement accessory : equippedAccessories.get(character)) {
                accessoriesForCharacter.add(accessory.getID());
            }
        }
        customizationData.setCurrentCharactersAccessories(accessoriesMap);
        customizationData.setUnseenCustomizationElements(unseenAccessories);

        // Replaces the save's list in place instead of setting a new one.
        customizationData.getUnlockedCharacters().clear();
        customizationData.getUnlockedCharacters().addAll(unlockedCharacters);
    }

    /**
     * Counts owned parts across all rarities, giving the same result as getTotalOwnedPartsNb.
     */
    public int getUnlockedPartsNb() {
        int unlockedParts = 0;
        for (Array<BaseCustomizationElement> parts : getAllParts().values()) {
            for (BaseCustomizationElement part : parts) {
                if (part.isOwned()) {
                    unlockedParts++;
                }
            }
        }
        return unlockedParts;
    }

    /**
     * Includes every rarity, including ones above LEGENDARY that getSets hides.
     */
    public int getTotalPartsNb() {
        int totalParts = 0;
        for (Array<BaseCustomizationElement> parts : getAllParts().values()) {
            totalParts += parts.size;
        }
        return totalParts;
    }

    public int getTotalOwnedPartsNb() {
        int totalOwned = 0;
        for (Array<BaseCustomizationElement> partList : getAllParts().values()) {
            for (BaseCustomizationElement part : partList) {
                if (part.isOwned()) {
                    totalOwned++;
                }
            }
        }
        return totalOwned;
    }

    /**
     * Uses the same rarity cutoff as getSets. libGDX Array.random returns null when the character
     * owns no part of this type.
     */
    public BaseCustomizationElement pickRandomOwnedPart(PlayerCharacter character, CharmingParts partType) {
        Array<BaseCustomizationElement> possibleParts = new Array<>();
        for (CharacterSet set : accessories.get(character).values()) {
            if (set.getRarity().ordinal() > SetRarity.LEGENDARY.ordinal()) {
                continue;
            }
            BaseCustomizationElement partTypeFromSet = set.getPart(partType);
            if (partTypeFromSet != null && partTypeFromSet.isOwned()) {
                possibleParts.add(partTypeFromSet);
            }
        }
        return possibleParts.random();
    }

    public void unlockCharacter(PlayerCharacter character) {
        // Adds without checking for duplicates, so the same character can appear more than once.
        unlockedCharacters.add(character);
    }

    /**
     * First removes every unowned equipped element and remembers its part type. Then, for each
     * removed type, it appends every element of parts with that type.
     */
    public void unequipUnownedParts(PlayerCharacter characterToRevisit, Array<BaseCustomizationElement> parts) {
        Array<BaseCustomizationElement> customizationElements = equippedAccessories.get(characterToRevisit);

        Array<CharmingParts> renewedParts = new Array<>();
        Iterator<BaseCustomizationElement> it = customizationElements.iterator();
        while (it.hasNext()) {
            BaseCustomizationElement element = it.next();
            if (!element.isOwned()) {
                renewedParts.add(element.getPartType());
                it.remove();
            }
        }

        // One pass over parts per removed element. If parts holds two elements of a removed type,
        // both are appended.
        for (CharmingParts renewedPart : renewedParts) {
            for (BaseCustomizationElement part : parts) {
                if (part.getPartType() != renewedPart) {
                    continue;
                }
                customizationElements.add(part);
            }
        }
    }

    /**
     * Uses the weapon's set name for both CHARMING and FURY and equips each character's matching
     * set when one exists.
     */
    public void onWeaponChanged(Equipment equippedWeapon) {
        String setForWeapon = equippedWeapon.getSet();
        CharacterSet equipmentSetForMainCharacter = getSet(PlayerCharacter.CHARMING, setForWeapon);
        if (equipmentSetForMainCharacter != null) {
            equipSet(equipmentSetForMainCharacter);
        }
        CharacterSet equipmentSetForFuryCharacter = getSet(PlayerCharacter.FURY, setForWeapon);
        if (equipmentSetForFuryCharacter != null) {
            equipSet(equipmentSetForFuryCharacter);
        }
    }

    /**
     * Equips each part through addEquippedAccessory, so every part replaces the equipped part of
     * the same type for the set's character.
     */
    public void equipSet(CharacterSet set) {
        for (BaseCustomizationElement part : set.getParts().values()) {
            addEquippedAccessory(set.getCharacter(), part);
        }
    }

    /**
     * The equipment's set must exist for this character. Otherwise getSet returns null and the
     * loop throws. Returns a fresh list that does not change the equipped state.
     */
    public Array<BaseCustomizationElement> getWeaponElements(PlayerCharacter character, Equipment equipment) {
        CharacterSet equipmentSet = getSet(character, equipment.getSet());
        Array<BaseCustomizationElement> toEquip = new Array<>();
        for (BaseCustomizationElement part : equipmentSet.getParts().values()) {
            toEquip.add(part);
        }
        return toEquip;
    }
}
