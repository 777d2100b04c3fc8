package com.galrovel.hairdash.game.main.entities.timers;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Timing state of a timer as kept in the save blocks: its wall-clock end time (-1 once finished),
 * its full period and whether it restarts by itself.
 * The no-argument constructor is used by the JSON reader.
 */
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class TimerSerializableData {
    long endTime;
    long delay;
    boolean autoRestart;
}
