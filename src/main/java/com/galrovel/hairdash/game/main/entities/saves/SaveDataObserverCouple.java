package com.galrovel.hairdash.game.main.entities.saves;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A registered save block and the observer that fills it on save and reads it on load. The data
 * is replaced by the instance read from the save file.
 */
@Getter
@ToString
@AllArgsConstructor
class SaveDataObserverCouple {
    private final SaveDataIOObserver observer;
    @Setter
    private SerializableSaveData data;
}
