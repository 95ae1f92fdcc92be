/*
 * Sets up the intermediate search level from the static GameSettings: an evaluator built with
 * false, and a search depth picked first by board size and then lowered by the rule flags.
 */
package com.ralranex.game.shashki;

public class IntermediateDifficulty extends SearchConfig {

    public IntermediateDifficulty() {
        evaluator = new CheckersEvaluator(false);

        switch (GameSettings.boardSize) {
            case SIX:
            case EIGHT:
                depth = 6;
                if(GameSettings.turkishRule )
                    depth = 5;
                if(GameSettings.armenianRule )
                    depth = 5;
                break;
            case TEN:
                depth = 6;
                if(! (GameSettings.forceJump || GameSettings.greedyJump))
                    depth = 5;
                if(GameSettings.turkishRule )
                    depth = 5;
                // Checked last, so on a ten-square board Armenian rules give depth 3 even when
                // forced jumps are off or Turkish rules are set.
                if(GameSettings.armenianRule )
                    depth = 3;
                break;
            case TWELVE:
                depth = 5;
                if(GameSettings.armenianRule )
                    depth = 3;
                break;
            default:
                break;
        }
    }
}
