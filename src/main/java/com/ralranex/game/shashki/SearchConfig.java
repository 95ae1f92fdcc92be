package com.ralranex.game.shashki;

/**
 * Subclasses must set depth and evaluator; both start as 0 and null.
 */
public abstract class SearchConfig {
    int depth;
    Evaluator evaluator;
    public int getDepth() {
        return depth;
    }

    public Evaluator getEvaluator() {
        return evaluator;
    }
}
