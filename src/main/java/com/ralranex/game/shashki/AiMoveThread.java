/*
 * Runs one computer move search on its own thread. deepSearch picks MoveSearcher.chooseMove or
 * MoveSearcher2.getBestMove, and a non-null result sets the board to Ready before the activity's
 * playMove receives it.
 */
package com.ralranex.game.shashki;

public class AiMoveThread extends Thread {

	Move result;
	CheckersBoardView game;
	GameActivity activity;
	boolean deepSearch;

	public AiMoveThread(GameActivity activity, CheckersBoardView c, boolean deepSearch) {
		this.game = c;
		this.activity = activity;
		this.deepSearch = deepSearch;
	}

	public void run() {
		result = null;
		if (deepSearch)
			result = new MoveSearcher(game).chooseMove();
		else
			result = new MoveSearcher2(game).getBestMove();
		if (result != null) {
			game.state = CheckersBoardView.GameState.Ready;
				activity.playMove(result);
		}
	}
}
