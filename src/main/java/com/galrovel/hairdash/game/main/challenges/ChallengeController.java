/*
 * Declares an empty class with no fields or methods.
 */
package com.galrovel.hairdash.game.main.challenges;

public class ChallengeController
{
}
