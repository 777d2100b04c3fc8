package com.ironsource.mediationsdk.model;

/**
 * Stand-in for IronSource's ad placement (com.ironsource.mediationsdk.model.Placement). The game
 * only receives it in listener callbacks and reads nothing from it.
 */
public class Placement {
}
