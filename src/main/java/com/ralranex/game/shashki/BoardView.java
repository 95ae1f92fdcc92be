package com.ralranex.game.shashki;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * Custom view that draws the checkers board
 */
public class BoardView extends CheckersBoardView {



	/**
	 * Ctor
	 */
    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
		setupBoard();
    }

	/**
	 * Instruct view to initialize the game board
	 */
    protected void setupBoard() {

      	// The board is always square and is indexed as board[column][row]. If boardSize matches
      	// none of the four branches below, every cell stays null.
      	rows = columns = GameSettings.boardSize.getSize();

        board = new Cell[columns][rows];
		// A fresh setup carries over no selection, no move history and no count of moves without
		// capture.
		hasSelection = false;
		moveHistory = new ArrayList<>();

		movesWithoutCapture = 0;

		/*
		 *  Initial board
	 	 *
	 	 *  Piece configuration based on board size and game rules
		 */
    	if (GameSettings.boardSize == GameSettings.BoardSize.SIX) {

			// Turkish is tested before Thai, and both before spanishBoard, so those flags take
			// precedence. Thai always uses the squares where x and y share parity.
			if (GameSettings.turkishBoard) {

		   		// 6x6 Turkish

	            // Calculate initial board setup
	            // pieces on every square of their rows
	    	    for (int x = 0; x < columns; x++) {
	        	    for (int y = 0; y < rows; y++) {

						// Only row 1 for player 1 and row 4 for player 2, filling every square for
						// 6 pieces each. Edge rows 0 and 5 and middle rows 2-3 start empty.
						if (y < 2 &&  y > 0) {
							// top rows, skipping the edge row
	        	            board[x][y] = Cell.PLAYER_1_NORMAL;
	        	        }
	        	    	else if (y > 3 && y < (rows-1)) {
	        	    		// bottom rows, skipping the edge row
	        	            board[x][y] = Cell.PLAYER_2_NORMAL;
	        	        }

	        	    	// remaining rows
	        	    	else {
		            		board[x][y] = Cell.EMPTY_SQUARE;
	        	        }
	        	    }
	    	    }

			}

			else if (GameSettings.thaiBoard) {

		    	// Thai 6x6

	            // Calculate initial board setup
	            // piece only on white squares
	    	    for (int x = 0; x < columns; x++) {
	        	    for (int y = 0; y < rows; y++) {

	        	    	// light squares
		            	if ((x % 2) == (y % 2)) {

							// Row 0 holds x = 0, 2, 4 and row 5 holds x = 1, 3, 5, giving 3 pieces
							// each.
							if (y < 1) {
								// top 1 row
	        	                board[x][y] = Cell.PLAYER_1_NORMAL;
	        	            }
	        	    		else if (y > 4) {
	        	    			// bottom 1 row
	        	                board[x][y] = Cell.PLAYER_2_NORMAL;
	        	            }

	        	    		// no piece inside board
	        	    		else {
	        	                board[x][y] = Cell.EMPTY_SQUARE;
	        	    		}
		            	}

	        	    	// dark squares
	        	    	// none initially
	        	    	else {
		            		board[x][y] = Cell.EMPTY_SQUARE;
	        	        }
	        	    }
	    	    }

			}

			else {

		   		// 6x6 (Russia and Spanish)

	            // Calculate initial board setup
				// piece only on white squares (Russia) or on dark squares (Spanish)
	    	    for (int x = 0; x < columns; x++) {
	        	    for (int y = 0; y < rows; y++) {

	        	    	// light squares (Russia) or dark squares (Spanish)		
	        	    	if ( ( !GameSettings.spanishBoard && (x % 2) == (y % 2) ) ||
	        	    		 (  GameSettings.spanishBoard && (x % 2) != (y % 2) ) ) {

							// Two rows per side, 6 pieces each, and rows 2-3 stay empty. Russian
							// uses squares where x and y share parity, and Spanish uses the
							// opposite.
							if (y < 2) {
								// top 2 rows
	        	                board[x][y] = Cell.PLAYER_1_NORMAL;
	        	            }
	        	    		else if (y > 3) {
	        	    			// bottom 2 rows
	        	                board[x][y] = Cell.PLAYER_2_NORMAL;
	        	            }

	        	    		// no piece inside board
	        	    		else {
	        	                board[x][y] = Cell.EMPTY_SQUARE;
	        	    		}
		            	}

	        	    	// other squares
	        	    	// none initially
	        	    	else {
		            		board[x][y] = Cell.EMPTY_SQUARE;
	        	        }
	        	    }
	    	    }

			}
		}	// 6x6

    	else if (GameSettings.boardSize == GameSettings.BoardSize.EIGHT) {

    		if (GameSettings.turkishBoard) {

	       		// 8x8 Turkish

	            // Calculate initial board setup
	            // pieces on every square of their rows
	    	    for (int x = 0; x < columns; x++) {
	        	    for (int y = 0; y < rows; y++) {

						// Rows 1-2 for player 1 and rows 5-6 for player 2, 16 pieces each. Rows 0,
						// 3, 4 and 7 start empty.
						if (y < 3 && y > 0) {
	        	    		// top rows, skipping the edge row
	        	            board[x][y] = Cell.PLAYER_1_NORMAL;
	        	        }
	        	    	else if (y > 4 && y < (rows-1)) {
	        	    		// bottom rows, skipping the edge row
	        	            board[x][y] = Cell.PLAYER_2_NORMAL;
	        	        }

	        	    	// remaining rows
	        	    	else {
		            		board[x][y] = Cell.EMPTY_SQUARE;
	        	        }
	        	    }
	    	    }

    		}

			else if (GameSettings.thaiBoard) {

	    		// Thai 8x8

	            // Calculate initial board setup
	            // piece only on white squares
	    	    for (int x = 0; x < columns; x++) {
	        	    for (int y = 0; y < rows; y++) {

	        	    	// light squares
		            	if ((x % 2) == (y % 2)) {

	        	    		// Rows 0-1 and 6-7 on matching-parity squares, 8 pieces each. Rows 2-5
	        	    		// start empty.
	        	    		if (y < 2) {
	        	                board[x][y] = Cell.PLAYER_1_NORMAL;
	        	            }
	        	    		else if (y > 5) {
	        	                board[x][y] = Cell.PLAYER_2_NORMAL;
	        	            }

	        	    		// no piece inside board
	        	    		else {
	        	                board[x][y] = Cell.EMPTY_SQUARE;
	        	    		}
		            	}

	        	    	// dark squares, none initially
	        	    	else {
		            		board[x][y] = Cell.EMPTY_SQUARE;
	        	        }
	        	    }
	    	    }

			}	// Thai, 8x8

    		else {

				// Russian or Spanish 8x8

	            // Calculate initial board setup
				// piece only on white squares (Russia) or on dark squares (Spanish)
	    	    for (int x = 0; x < columns; x++) {
	        	    for (int y = 0; y < rows; y++) {

                        if ( ( !GameSettings.spanishBoard && (x % 2) == (y % 2) ) ||
                               ( GameSettings.spanishBoard && (x % 2) != (y % 2) ) ) {

							// Three rows per side, 12 pieces each. Rows 3-4 stay empty.
							if (y < 3) {
	        	    			// top 3 rows
	        	                board[x][y] = Cell.PLAYER_1_NORMAL;
	        	            }
	        	    		else if (y > 4) {
	        	    			// bottom 3 rows
	        	                board[x][y] = Cell.PLAYER_2_NORMAL;
	        	            }

	        	    		// no piece inside board
	        	    		else {
	        	                board[x][y] = Cell.EMPTY_SQUARE;
	        	    		}
		            	}

	        	    	// other squares
	        	    	// none initially
	        	    	else {
		            		board[x][y] = Cell.EMPTY_SQUARE;
	        	        }
	        	    }
	    	    }
    		} // 8x8

    	}	// 8x8


    	else if (GameSettings.boardSize == GameSettings.BoardSize.TEN) {

    		if (GameSettings.turkishBoard) {

	   			// 10x10 Turkish

	            // Calculate initial board setup
	            // pieces on every square of their rows
	    	    for (int x = 0; x < columns; x++) {
	        	    for (int y = 0; y < rows; y++) {

						// Rows 1-3 and 6-8, 30 pieces each. Rows 0, 4, 5 and 9 start empty.
						if (y < 4 && y > 0) {
	        	    		// top rows, skipping the edge row
	        	            board[x][y] = Cell.PLAYER_1_NORMAL;
	        	        }
	        	    	else if (y > 5 && y < (rows-1)) {
	        	    		// bottom rows, skipping the edge row
	        	            board[x][y] = Cell.PLAYER_2_NORMAL;
	        	        }

	        	    	// remaining rows
	        	    	else {
		            		board[x][y] = Cell.EMPTY_SQUARE;
	        	        }
	        	    }
	    	    }

    		}

			else if (GameSettings.thaiBoard) {

	    		// Thai 10x10

	            // Calculate initial board setup
	            // piece only on white squares
	    	    for (int x = 0; x < columns; x++) {
	        	    for (int y = 0; y < rows; y++) {

	        	    	// light squares
		            	if ((x % 2) == (y % 2)) {

	        	    		// Rows 0-2 and 7-9 on matching-parity squares, 15 pieces each.
	        	    		if (y < 3)  {
	        	                board[x][y] = Cell.PLAYER_1_NORMAL;
	        	            }
	        	    		else if (y > 6) {
	        	                board[x][y] = Cell.PLAYER_2_NORMAL;
	        	            }

	        	    		// no piece inside board
	        	    		else {
	        	                board[x][y] = Cell.EMPTY_SQUARE;
	        	    		}
		            	}

	        	    	// dark squares, none initially
	        	    	else {
		            		board[x][y] = Cell.EMPTY_SQUARE;
	        	        }
	        	    }
	    	    }

			}	// Thai, 10x10

    		else {

				// Russia and Spanish 10x10

	            // Calculate initial board setup
				// piece only on white squares (Russia) or on dark squares (Spanish)
	    	    for (int x = 0; x < columns; x++) {
	        	    for (int y = 0; y < rows; y++) {

                        if ( ( !GameSettings.spanishBoard && (x % 2) == (y % 2) ) ||
                               ( GameSettings.spanishBoard && (x % 2) != (y % 2) ) ) {

							// Four rows per side, 20 pieces each. Rows 4-5 stay empty.
							if (y < 4) {
	        	    			// top 4 rows
	        	                board[x][y] = Cell.PLAYER_1_NORMAL;
	        	            }
	        	    		else if (y > 5) {
	        	    			// bottom 4 rows
	        	                board[x][y] = Cell.PLAYER_2_NORMAL;
	        	            }

	        	    		// no piece inside board
	        	    		else {
	        	                board[x][y] = Cell.EMPTY_SQUARE;
	        	    		}
		            	}

	        	    	// other squares
	        	    	// none initially
	        	    	else {
		            		board[x][y] = Cell.EMPTY_SQUARE;
	        	        }
	        	    }
	    	    }
			}	// Russia and Spanish, 10x10

    	}	// 10x10


    	else if (GameSettings.boardSize == GameSettings.BoardSize.TWELVE) {

    		if (GameSettings.turkishBoard) {

        		// 12x12 Turkish

                // Calculate initial board setup
                // pieces on every square of their rows
        	    for (int x = 0; x < columns; x++) {
            	    for (int y = 0; y < rows; y++) {

						// Rows 1-4 and 7-10, 48 pieces each. Rows 0, 5, 6 and 11 start empty.
						if (y < 5 && y > 0) {
                    		// top rows, skipping the edge row
                            board[x][y] = Cell.PLAYER_1_NORMAL;
                        }
                    	else if (y > 6 && y < (rows-1)) {
                    		// bottom rows, skipping the edge row
                            board[x][y] = Cell.PLAYER_2_NORMAL;
                        }

                    	// remaining rows
                    	else {
                    		board[x][y] = Cell.EMPTY_SQUARE;
                        }
                    }
        	    }

    		}

			else if (GameSettings.thaiBoard) {

	    		// Thai 12x12

	            // Calculate initial board setup
	            // piece only on white squares
	    	    for (int x = 0; x < columns; x++) {
	        	    for (int y = 0; y < rows; y++) {

	        	    	// light squares
						if ((x % 2) == (y % 2)) {

	        	    		// Rows 0-3 and 8-11 on matching-parity squares, 24 pieces each.
	        	    		if (y < 4) {
	        	                board[x][y] = Cell.PLAYER_1_NORMAL;
	        	            }
	        	    		else if (y > 7) {
	        	                board[x][y] = Cell.PLAYER_2_NORMAL;
	        	            }

	        	    		// no piece inside board
	        	    		else {
	        	                board[x][y] = Cell.EMPTY_SQUARE;
	        	    		}
		            	}

	        	    	// dark squares, none initially
	        	    	else {
		            		board[x][y] = Cell.EMPTY_SQUARE;
	        	        }
	        	    }
	    	    }

			}	// Thai, 12x12

   			else {

				// Russia and Spanish 12x12

	            // Calculate initial board setup
				// piece only on white squares (Russia) or on dark squares (Spanish)
	    	    for (int x = 0; x < columns; x++) {
	        	    for (int y = 0; y < rows; y++) {

                        if ( ( !GameSettings.spanishBoard && (x % 2) == (y % 2) ) ||
                               ( GameSettings.spanishBoard && (x % 2) != (y % 2) ) ) {

							// Five rows per side, 30 pieces each. Rows 5-6 stay empty.
							if (y < 5) {
	        	    			// top 5 rows
	        	                board[x][y] = Cell.PLAYER_1_NORMAL;
	        	            }
	        	    		else if (y > 6) {
	        	    			// bottom 5 rows
	        	                board[x][y] = Cell.PLAYER_2_NORMAL;
	        	            }

	        	    		// no piece inside board
	        	    		else {
	        	                board[x][y] = Cell.EMPTY_SQUARE;
	        	    		}
		            	}

	        	    	// other squares
	        	    	// none initially
	        	    	else {
		            		board[x][y] = Cell.EMPTY_SQUARE;
	        	        }
	        	    }
	    	    }
			}   // Russia and Spanish, 12x12

    	}	// 12x12


	}	// setupBoard()


    // Layout functions

	@Override
	protected void layoutBoard(int width, int height) {
		// offsetX holds the horizontal margin that centres the board across the width. For
		// example, width 700, cellSize 80 and size 8 give (700 - 640) / 2 = 30.
		offsetX = (width - cellSize * GameSettings.boardSize.getSize()) / 2;
		boolean isPortrait = getResources().getConfiguration().orientation
		    != Configuration.ORIENTATION_LANDSCAPE;
		// offsetY holds the vertical margin and is centred only in portrait. In landscape the
		// board sits against the top edge.
		offsetY = isPortrait ? (height - cellSize * GameSettings.boardSize.getSize()) / 2 : 0;
	}

	@Override
	protected int getMaxHeightPercentage() { return 75; }
	@Override
	protected int getMaxWidthPercentage() { return 65; }

	@Override
	protected int heightForSize(int size) {
		return size * GameSettings.boardSize.getSize();
	}

	@Override
	protected int cellSizeForHeight(int height) {
		// Integer division drops the remainder: 700 / 8 = 87, leaving 4 pixels that layoutBoard
		// splits between the margins.
		return height / GameSettings.boardSize.getSize();
	}

	@Override
	protected int cellSizeForWidth(int width) {
		return width / GameSettings.boardSize.getSize();
	}

	@Override
	protected int widthForSize(int size) {
		return size * GameSettings.boardSize.getSize();
	}

	@Override
	protected int columnToPixelX(int inColumn) {
		// Columns are placed using offsetX, the horizontal margin. When inverted, column 0 is
		// drawn at the right.
		return offsetX + cellSize * (this.isInverted ? (GameSettings.boardSize.getSize() - 1 - inColumn)
			: inColumn);
	}

	@Override
	protected int pixelToColumn(int inX) {
		// This is the inverse of columnToPixelX. Pixels outside the board can yield an index
		// outside 0..size-1, which getSquare answers with Cell.NULL.
		int theResult = Math.floorDiv(inX - offsetX, cellSize);
		return (isInverted ? GameSettings.boardSize.getSize() - theResult - 1
			: theResult);
	}

    @Override
    protected int rowToPixelY(int inRow) {
		// When not inverted, row 0 is drawn at the bottom. With size 8, row 0 gives offsetY + 7 *
		// cellSize, so player 1's low rows start at the bottom.
		return offsetY + cellSize * (!isInverted ? (GameSettings.boardSize.getSize() - 1 - inRow)
		    : inRow);
    }

    @Override
    protected int pixelToRow(int inY) {
		int theResult = Math.floorDiv(inY - offsetY, cellSize);
		return (!isInverted ? GameSettings.boardSize.getSize() - theResult - 1
		    : theResult);
    }

	/**
	 * Get a square on the board
	 */
    @Override
    Cell getSquare(int x, int y) {
    	Cell result = Cell.NULL;
    	// Out-of-range coordinates return Cell.NULL instead of throwing.
    	if (x < 0 || x > (columns - 1) || y < 0 || y > (rows - 1)) {
    		return result;
    	}

		// Off-colour squares read as Cell.NULL except on the Turkish board, where every square is
		// used. With no flag of its own here, Thai falls under the Russian rule.
		if (!GameSettings.turkishBoard) {
    		if (!GameSettings.spanishBoard) {
    			// Russia
    			if (x % 2 != y % 2) {
    				return result;
    			}
    		} else {
    			// Spanish
    			if (x % 2 == y % 2) {
    				return result;
    			}
    		}
		}

        // While the state is Thinking, reads come from searchBoard instead of the displayed board.
        if (state == GameState.Thinking) {
        	result = searchBoard[x][y];
        }
        else {
        	result = board[x][y];
        }

    	return result;
    }

}
