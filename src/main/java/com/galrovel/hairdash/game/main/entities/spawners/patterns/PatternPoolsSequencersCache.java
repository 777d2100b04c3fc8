/*
 * Chooses and starts the sequencer for each game mode: rogue runs use
 * InfiniteBuilder.createInfiniteSequencer, worlds use InfiniteBuilder.createWorld, and levels use
 * the level builder. Every start method calls start() on the chosen sequencer before returning it.
 * An editor-forced sequencer, once set, replaces the rogue and level sequencers but not the world
 * one.
 */
package com.galrovel.hairdash.game.main.entities.spawners.patterns;

import com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencer;

public class PatternPoolsSequencersCache {
    private final InfiniteBuilder infiniteBuilder;
    private LevelBuilder levelBuilder;

    public InfiniteBuilder getInfiniteBuilder() {
        return this.infiniteBuilder;
    }

    public LevelBuilder getLevelBuilder() {
        return this.levelBuilder;
    }

    private PatternPoolsSequencer editorForcedPattern;
    public void setEditorForcedPattern(PatternPoolsSequencer editorForcedPattern) {
        this.editorForcedPattern = editorForcedPattern;
    }

    PatternPoolsSequencersCache(InfiniteBuilder infiniteBuilder, LevelBuilder levelBuilder) {
        this.infiniteBuilder = infiniteBuilder;
        this.levelBuilder = levelBuilder;
    }

    /**
     * A fresh LevelBuilder has an empty cache, so the next level start rereads its pattern files.
     */
    public void reloadLevelScenarioForDevelopment() {
        levelBuilder = new LevelBuilder();
    }

    public PatternPoolsSequencer startRogueScenario() {
        PatternPoolsSequencer toStart = editorForcedPattern;
        if (toStart == null) {
            toStart = infiniteBuilder.createInfiniteSequencer();
        }
        return startSequencer(toStart);
    }

    public PatternPoolsSequencer startWorldScenario(int world, boolean useBoss) {
        final PatternPoolsSequencer choosePatternPool = infiniteBuilder.createWorld(world, useBoss);
        return startSequencer(choosePatternPool);
    }

    public PatternPoolsSequencer startLevelScenario(int level, int stage) {
        // The forced sequencer is the same instance each time; it is started again, not copied.
        if (editorForcedPattern != null) {
            return startSequencer(editorForcedPattern);
        }
        return startSequencer(levelBuilder.createLevel(level, stage));
    }

    private static PatternPoolsSequencer startSequencer(PatternPoolsSequencer toStart) {
        toStart.start();
        return toStart;
    }
}
