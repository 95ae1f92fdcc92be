/*
 * Scores a checkers position by totalling, for each side, position values, mobility points, piece
 * counts and king counts, then returning a difference from one side's view. evaluate walks every
 * cell once; each piece adds a position value chosen by its row, its promotion chances or its
 * corner placement, plus mobility points from friendly diagonal neighbours and from step, capture
 * and jump checks made with the board's methods and the two helper tests at the end. The long-move
 * and give-away flags in GameSettings are read on each call and change both the values and the
 * sign.
 */
package com.ralranex.game.shashki;

import com.ralranex.game.shashki.CheckersBoardView.Player;

public class HeuristicEvaluator implements Evaluator {

	/**
	 * Returns 0 to 4: how many of the up to four diagonal neighbours of (column, row) hold a piece
	 * of the same side, ignoring squares off the board.
	 */
	private int countFriendlyNeighbours(CheckersBoardView c, int column, int row) {
		Cell regular, king;
		// The side comes from the cell itself; any cell not holding a player one piece, an empty
		// one included, is treated as player two.
		if (c.board[column][row].equals(Cell.PLAYER_1_NORMAL) || c.board[column][row].equals(Cell.PLAYER_1_KING)) {
			regular = Cell.PLAYER_1_NORMAL;
			king = Cell.PLAYER_1_KING;
		} else {
			regular = Cell.PLAYER_2_NORMAL;
			king = Cell.PLAYER_2_KING;
		}

		int count = 0;
		// Stepping by 2 from column-1 visits only column-1 and column+1, and the inner loop does
		// the same for rows, so only diagonals are counted.
		for (int i = column - 1; i <= column + 1; i += 2) {
			if (i >= 0 && i < c.columns) {
				for (int j = row - 1; j <= row + 1; j += 2) {
					if (j >= 0 && j < c.rows) {
						if (c.board[i][j].equals(regular) || c.board[i][j].equals(king))
							count++;
					}
				}
			}
		}
		return count;
	}

	// Scores the board for PlayerTwo when turn is true and for PlayerOne otherwise;
	// the sign is inverted in give-away mode.
	@Override
	public int evaluate(CheckersBoardView c, boolean turn) {

		// Per-side totals, filled in the single pass over the board and combined after it.
		int p_2_piece_count = 0, p_1_piece_count = 0;
		int p_2_position = 0, p_1_position = 0;
		int p_2_mobility = 0, p_1_mobility = 0;
		int p_2_king_mobility = 0, p_1_king_mobility = 0;
		int p_2_kings = 0, p_1_kings = 0;
		for (int i = 0; i < c.columns; i++) {
			for (int j = 0; j < c.rows; j++) {
				switch (c.board[i][j]) {
					case PLAYER_1_KING:

						// There is no break here: a king adds to the king count, then falls into
						// the normal-piece case, where the cell test sends it to the king branch.
						p_1_kings++;
					case PLAYER_1_NORMAL:
						if (c.board[i][j] == Cell.PLAYER_1_NORMAL) {
							// Ordinary player one pieces take the first matching value: row 0
							// gives 1100, row 1 gives 1050, a promotion step on either forward
							// diagonal gives 1500 or 2000 with long moves, row rows-3 gives 1500
							// or 2000 when a two-square capture pattern is open and otherwise
							// 1000, and any other square gives 1000.
							if (j == 0)
								//Podkovalis
								p_1_position += 1100;
							else if (j == 1)
								//Blizok k podkovke
								p_1_position += 1050;
							else if (c.canPromoteStep(Player.PLAYER_1, i, j, i + 1, j + 1))
								//Blizok k promotu napravo
								if (GameSettings.longMove)
									p_1_position += 2000;
								else
									p_1_position += 1500;
							else if (c.canPromoteStep(Player.PLAYER_1, i, j, i - 1, j + 1))
								//Blizok k promotu nalevo
								if (GameSettings.longMove)
									p_1_position += 2000;
								else
									p_1_position += 1500;
							//Gotovo razmenyatsa
							else if (c.board[i][j] == Cell.PLAYER_1_NORMAL && j == (c.rows - 3)) {
								//3 ostalos do promota, pozitsiya blizka k opasnosti
								if (
									(
										c.isStepValid(Player.PLAYER_1, i, j, i + 1, j + 1)
										&& this.canMoveTo(c, Player.PLAYER_1, i + 2, j + 2)
										&& this.isCapturePathOpen(c, Player.PLAYER_1, i, j + 2, i + 2, j)
									) || (c.isStepValid(Player.PLAYER_1, i, j, i - 1, j + 1)
										&& (
											this.canMoveTo(c, Player.PLAYER_1, i - 2, j + 2)
										&& this.isCapturePathOpen(c, Player.PLAYER_1, i, j + 2, i - 2, j)))) {
									//Nevozmozhno sbit dama u nas, opasnost otstupaet
									if (!GameSettings.longMove)
										p_1_position += 1500;
									else
										p_1_position += 2000;
								} else
									//Oppasnaya situatsiya
									p_1_position += 1000;
							} else
								p_1_position += 1000;

							//Mobilnost shashki
							p_1_mobility += this.countFriendlyNeighbours(c, i, j);
							p_1_piece_count++;
						} else {
							//Mobilnost damy
							if ((!GameSettings.longMove && (i == c.columns - 1 && j == 1)) || (i == c.columns - 2 && j == 0)) {
								//Dama v uglu znachitelno slabechay dam dalche ot ugla
								if (!GameSettings.longMove)
									p_1_position += 1850;
								else
									p_1_position += 2550;
							} else {
								// Reached unless the king sits on the squares tested above,
								// (columns-2, 0) in either mode or (columns-1, 1) only without
								// long moves; those squares score 50 more.
								if (!GameSettings.longMove)
									p_1_position += 1800;
								else
									p_1_position += 2500;
							}
							// Friendly neighbours count toward king mobility only when long moves
							// are off.
							if (!GameSettings.longMove)
								p_1_mobility += this.countFriendlyNeighbours(c, i, j);
							p_1_piece_count++;
						}
						//Mozhno li promotatsa
						if (c.canPromoteStep(Player.PLAYER_1, i, j, i + 1, j + 1))
							p_1_mobility++;
						// Together with the check above, each forward diagonal where
						// canPromoteStep holds adds one point; these run for kings and ordinary
						// pieces alike.
						if (c.canPromoteStep(Player.PLAYER_1, i, j, i - 1, j + 1))
							p_1_mobility++;
						//Mozhno li dvoinoi sbit
						if (c.isStepValid(Player.PLAYER_1, i, j, i + 1, j + 1))
							if (this.canMoveTo(c, Player.PLAYER_1, i + 2, j + 2) && this.isCapturePathOpen(c, Player.PLAYER_1, i, j + 2, i + 2, j))
								p_1_mobility++;
						// Each of the four diagonals adds one when the adjacent step is valid, the
						// square two away passes canMoveTo, and isCapturePathOpen passes for cells
						// (i, j±2) and (i±2, j).
						if (c.isStepValid(Player.PLAYER_1, i, j, i - 1, j + 1))
							if (this.canMoveTo(c, Player.PLAYER_1, i - 2, j + 2) && this.isCapturePathOpen(c, Player.PLAYER_1, i, j + 2, i - 2, j))
								p_1_mobility++;
						if (c.isStepValid(Player.PLAYER_1, i, j, i + 1, j - 1))
							if (this.canMoveTo(c, Player.PLAYER_1, i + 2, j - 2) && this.isCapturePathOpen(c, Player.PLAYER_1, i, j - 2, i + 2, j))
								p_1_mobility++;
						if (c.isStepValid(Player.PLAYER_1, i, j, i - 1, j - 1))
							if (this.canMoveTo(c, Player.PLAYER_1, i - 2, j - 2) && this.isCapturePathOpen(c, Player.PLAYER_1, i, j - 2, i - 2, j))
								p_1_mobility++;

						//Mozhno li snachala vipolnit' vzyatie v dvoinom shage
						if (c.isJumpValid(Player.PLAYER_1, i, j, i + 1, j + 1, i + 2, j + 2))
							p_1_mobility++;
						// Each of the four diagonal jumps that isJumpValid accepts adds one more
						// point.
						if (c.isJumpValid(Player.PLAYER_1, i, j, i - 1, j + 1, i - 2, j + 2))
							p_1_mobility++;
						if (c.isJumpValid(Player.PLAYER_1, i, j, i + 1, j - 1, i + 2, j - 2))
							p_1_mobility++;
						if (c.isJumpValid(Player.PLAYER_1, i, j, i - 1, j - 1, i - 2, j - 2))
							p_1_mobility++;
						break;
					case PLAYER_2_KING:

						// Player two mirrors player one: the king falls through after the count,
						// and forward means decreasing row.
						p_2_kings++;
					case PLAYER_2_NORMAL:
						// Row values are mirrored: the last row gives 1100, the one before it
						// 1050, and row 2 plays the part of rows-3 for player one.
						if (c.board[i][j] == Cell.PLAYER_2_NORMAL) {

							//Blizok k promotu
							if (j == c.rows - 1)
								//Podkovalis
								p_2_position += 1100;
							else if (j == c.rows - 2)
								//Blizok k podkovke
								p_2_position += 1050;
							else if (c.canPromoteStep(Player.PLAYER_2, i, j, i + 1, j - 1))
								//Blizok k promotu napravo
								if (GameSettings.longMove)
									p_2_position += 2000;
								else
									p_2_position += 1500;
							else if (c.canPromoteStep(Player.PLAYER_2, i, j, i - 1, j - 1))
								//Blizok k promotu nalevo
								if (GameSettings.longMove)
									p_2_position += 2000;
								else
									p_2_position += 1500;
							else if (c.board[i][j] == Cell.PLAYER_2_NORMAL && j == 2) {
								//3 ostalos do promota, pozitsiya blizka k opasnosti
								if (
									(
										c.isStepValid(Player.PLAYER_2, i, j, i + 1, j - 1)
										&& this.canMoveTo(c, Player.PLAYER_2, i + 2, j - 2)
										&& this.isCapturePathOpen(c, Player.PLAYER_2, i, j - 2, i + 2, j)
									) || (c.isStepValid(Player.PLAYER_2, i, j, i - 1, j - 1)
										&& (
											this.canMoveTo(c, Player.PLAYER_2, i - 2, j - 2)
										&& this.isCapturePathOpen(c, Player.PLAYER_2, i, j - 2, i - 2, j)))) {
									//Nevozmozhno sbit dama u nas, opasnost otstupaet
									if (!GameSettings.longMove)
										p_2_position += 1500;
									else
										p_2_position += 2000;
								} else
									//Oppasnaya situatsiya
									p_2_position += 1000;
							} else
								p_2_position += 1000;

							p_2_mobility += this.countFriendlyNeighbours(c, i, j);
							p_2_piece_count++;
						} else {
							//Mobilnost damy
							if ((!GameSettings.longMove && (i == 0 && j == c.rows - 2)) || (i == 1 && j == c.rows - 1)) {
								//Dama v uglu znachitelno slabechay dam dalche ot ugla
								if (!GameSettings.longMove)
									p_2_position += 1850;
								else
									p_2_position += 2550;
							} else {
								// Mirrored corner test: (1, rows-1) in either mode, or (0, rows-2)
								// only without long moves, scores 50 more.
								if (!GameSettings.longMove)
									p_2_position += 1800;
								else
									p_2_position += 2500;
							}
							if (!GameSettings.longMove)
								p_2_mobility += this.countFriendlyNeighbours(c, i, j);
							p_2_piece_count++;
						}
						//Mozhno li promotatsa
						if (c.canPromoteStep(Player.PLAYER_2, i, j, i + 1, j - 1))
							p_2_mobility++;
						if (c.canPromoteStep(Player.PLAYER_2, i, j, i - 1, j - 1))
							p_2_mobility++;
						//Mozhno li dvoinoi sbit
						if (c.isStepValid(Player.PLAYER_2, i, j, i + 1, j - 1))
							if (this.canMoveTo(c, Player.PLAYER_2, i + 2, j - 2) && this.isCapturePathOpen(c, Player.PLAYER_2, i, j - 2, i + 2, j))
								p_2_mobility++;
						// The promotion and capture-pattern checks for player two look toward
						// lower rows first, then check the two diagonals toward higher rows.
						if (c.isStepValid(Player.PLAYER_2, i, j, i - 1, j - 1))
							if (this.canMoveTo(c, Player.PLAYER_2, i - 2, j - 2) && this.isCapturePathOpen(c, Player.PLAYER_2, i, j - 2, i - 2, j))
								p_2_mobility++;
						if (c.isStepValid(Player.PLAYER_2, i, j, i + 1, j + 1))
							if (this.canMoveTo(c, Player.PLAYER_2, i + 2, j + 2) && this.isCapturePathOpen(c, Player.PLAYER_2, i, j + 2, i + 2, j))
								p_2_mobility++;
						if (c.isStepValid(Player.PLAYER_2, i, j, i - 1, j + 1))
							if (this.canMoveTo(c, Player.PLAYER_2, i - 2, j + 2) && this.isCapturePathOpen(c, Player.PLAYER_2, i, j + 2, i - 2, j))
								p_2_mobility++;

						//Mozhno li snachala vipolnit' vzyatie v dvoinom shage
						if (c.isJumpValid(Player.PLAYER_2, i, j, i + 1, j - 1, i + 2, j - 2))
							p_2_mobility++;
						if (c.isJumpValid(Player.PLAYER_2, i, j, i - 1, j - 1, i - 2, j - 2))
							p_2_mobility++;
						if (c.isJumpValid(Player.PLAYER_2, i, j, i + 1, j + 1, i + 2, j + 2))
							p_2_mobility++;
						if (c.isJumpValid(Player.PLAYER_2, i, j, i - 1, j + 1, i - 2, j + 2))
							p_2_mobility++;
						break;
					// Empty squares add nothing to either total.
					case EMPTY_SQUARE:
						break;
				}
			}
		}

		//Pobedli
		if (turn && p_1_piece_count == 0)
			return 100000;
		// Together with the check above, a side with no pieces ends scoring at 100000 or -100000
		// for the side turn selects; if both counts are zero, either value of turn returns 100000.
		if (turn && p_2_piece_count == 0)
			return -100000;
		if (!turn && p_2_piece_count == 0)
			return 100000;
		// Past these returns both piece counts are nonzero, which the divisions below depend on.
		if (!turn && p_1_piece_count == 0)
			return -100000;

		/*
		  Hardwired heuristic,
		  positive is the score for Player Two,
		  negative is the score for Player One
		*/
		int positive = (p_2_position - p_1_position);
		// Player two's score: position difference plus its own mobility and piece difference;
		// player one's mobility is not subtracted.
		positive += p_2_mobility;
		positive += (p_2_piece_count - p_1_piece_count);

		// The same build for player one, so positive and negative are not exact opposites of each
		// other.
		int negative = (p_1_position - p_2_position);
		negative += p_1_mobility;
		negative += (p_1_piece_count - p_2_piece_count);

		//Kings bonus
		positive += p_2_kings;
		negative += p_1_kings;

		if (!GameSettings.longMove) {

			//Mean
			positive = positive / p_1_piece_count;
			negative = negative / p_2_piece_count;

		}

		// In give-away mode the chosen score is negated, so positions that favour the side under
		// normal rules score low.
		if (GameSettings.giveAway) {
			if (turn)
				return -positive;
			else
				return -negative;
		} else {
			if (turn)
				return positive;
			else
				return negative;
		}
	}

	/**
	 * True when (x, y) is on the board and does not hold an opponent piece, whether it is empty or
	 * holds p's own piece.
	 */
	boolean canMoveTo(CheckersBoardView c, Player p, int x, int y) {
		if (x < 0 || x > c.columns - 1 || y < 0 || y > c.rows - 1)
			return false;

		if (p == Player.PLAYER_1) {
			if (c.board[x][y] == Cell.PLAYER_2_NORMAL || c.board[x][y] == Cell.PLAYER_2_KING)
				return false;
		} else if (c.board[x][y] == Cell.PLAYER_1_NORMAL || c.board[x][y] == Cell.PLAYER_1_KING)
			return false;
		return true;
	}

	/**
	 * False if either square is off the board; otherwise true whenever (cx, cy) is occupied.
	 */
	boolean isCapturePathOpen(CheckersBoardView c, Player p, int x, int y, int cx, int cy) {
		if (x < 0 || x > c.columns - 1 || y < 0 || y > c.rows - 1 || cx < 0 || cx > c.columns - 1 || cy < 0 || cy > c.rows - 1)
			return false;

		// Only an empty (cx, cy) leads on to the test of (x, y), which fails when that square
		// holds an opponent piece.
		if (c.board[cx][cy] != Cell.EMPTY_SQUARE)
			return true;

		if (p == Player.PLAYER_1) {
			if (c.board[x][y] == Cell.PLAYER_2_NORMAL || c.board[x][y] == Cell.PLAYER_2_KING)
				return false;
		} else if (c.board[x][y] == Cell.PLAYER_1_NORMAL || c.board[x][y] == Cell.PLAYER_1_KING)
			return false;
		return true;
	}

}
