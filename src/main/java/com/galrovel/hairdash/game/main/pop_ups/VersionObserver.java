/*
 * Declares a public interface with no methods or constants in it.
 */
package com.galrovel.hairdash.game.main.pop_ups;

public interface VersionObserver {
}
