/*
 * Runs an action on save data only when the data's version equals the command's, so a version-1
 * command leaves version-2 data untouched.
 */
package com.galrovel.hairdash.game.main.entities.saves;

import com.galrovel.hairdash.utilities.Consumer;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;

@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
public class SaveDataCommand {

    private final int version;
    private final Consumer<SerializableSaveData> command;

    void applyCommand(SerializableSaveData data) {
        if (version != data.version) return;
        command.accept(data);
    }

}
