/*
 * Chooses the search evaluator and depth from the global GameSettings flags at construction. Depth
 * starts from a base for each board size, and each later rule check overwrites it. For example,
 * TEN with Turkish on gives 7, and EIGHT with both jump flags off gives 8.
 */
package com.ralranex.game.shashki;

public class DefaultSearchConfig extends SearchConfig{
    public DefaultSearchConfig() {
        evaluator = GameSettings.turkishRule ? new CheckersEvaluator(false) : new HeuristicEvaluator();
        switch (GameSettings.boardSize) {
            case EIGHT:
            case SIX:
                depth = 9;
                if (!GameSettings.forceJump && !GameSettings.greedyJump)
                    depth = 8;
                if (GameSettings.turkishRule)
                    depth = 7;

                // This check comes after the jump and Turkish checks, so it overrides them and the
                // depth ends at 5 for every listed size.
                if (GameSettings.armenianRule)
                    depth = 5;
                break;
            case TEN:
                depth = 8;
                if (!GameSettings.forceJump && !GameSettings.greedyJump)
                    depth = 7;
                if (GameSettings.turkishRule)
                    depth = 7;

                if (GameSettings.armenianRule)
                    depth = 5;
                break;
            case TWELVE:
                depth = 6;
                if (GameSettings.armenianRule)
                    depth = 5;
                break;
        }
    }
}
