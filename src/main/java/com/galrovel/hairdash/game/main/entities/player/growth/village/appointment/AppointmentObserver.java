/*
 * Listeners for the summary state of all harvest nodes.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.appointment;

interface AppointmentObserver {

    void onNothingInteresting();

    void onSomethingClaimable();

    void onSomethingStandingBy();

}
