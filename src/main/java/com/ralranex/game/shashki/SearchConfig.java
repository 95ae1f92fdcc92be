package com.ralranex.game.shashki;

/**
 * Subclasses must set depth and player; both start as 0 and null.
 */
public abstract class SearchConfig {
    int depth;
    Evaluator player;
    public int getDepth() {
        return depth;
    }

    public Evaluator getPlayer() {
        return player;
    }
}
