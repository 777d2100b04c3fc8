package com.galrovel.hairdash.game.main.tutorial;

/**
 * One chapter of a BaseScenario: a tutorial step shown while it is the scenario's current chapter,
 * receiving the events the scenario forwards to it. A plain chapter lets a single click move on.
 */
class ScenarioChapter extends BaseFTUESequence {
}
