package com.galrovel.hairdash.game.main.entities.saves;

/**
 * Implemented by every manager owning a save block: SaveManager calls onSave before writing the
 * block and onLoad after the block was read back (or left at its defaults).
 */
public interface SaveDataIOObserver {

    /**
     * Called after loading with the block registered for this observer.
     */
    void onLoad(SerializableSaveData data);

    /**
     * Called before saving: copy the manager's state into the given block.
     */
    void onSave(SerializableSaveData data);

}
