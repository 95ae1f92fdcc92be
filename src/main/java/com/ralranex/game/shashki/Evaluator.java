/*
 * Declares the contract for scoring a board position for the side that turn selects.
 */
package com.ralranex.game.shashki;

public interface Evaluator {

	public int evaluate(CheckersBoardView c, boolean turn);

}
