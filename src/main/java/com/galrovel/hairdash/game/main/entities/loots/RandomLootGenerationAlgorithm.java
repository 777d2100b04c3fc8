/*
 * A package-private interface with no members, implemented by ChestLootGenerator.
 */
package com.galrovel.hairdash.game.main.entities.loots;

interface RandomLootGenerationAlgorithm { }
