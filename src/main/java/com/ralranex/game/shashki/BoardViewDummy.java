/*
 * Draws a board whose grid is sized but given no starting pieces, and limits which squares count
 * by the colour the pieces stand on. After the board holds pieces, updateParityFlags sets
 * showAllHints and highlightAllLegal, which getSquare then reads to return Cell.NULL for squares
 * of the unused colour. The layout methods convert between cells and pixels using columns as the
 * side length and flip both axes according to isInverted.
 */
package com.ralranex.game.shashki;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

/**
 * Custom view that draws the checkers board
 */
public class BoardViewDummy extends CheckersBoardView {


	/**
	 * Ctor
	 */
    public BoardViewDummy(Context context, AttributeSet attrs) {
        super(context, attrs);

        highlightMode = 1;
        pieceInset = 2;

		setupBoard();
    }

	/**
	 * Instruct view to resize the game board
	 */
    protected void resizeBoard() {
        board = new Cell[rows][columns];
    }

	/**
	 * Instruct view to initialize the game board
	 */
    protected void setupBoard() {
      	rows = columns = GameSettings.boardSize.getSize();
      	// The new array holds only null references, and no starting pieces are placed here.
      	board = new Cell[columns][rows];
	}	// setupBoard()

	
	
	public void updateParityFlags() { 
		
		boolean hasLightPieces = false;
		boolean hasDarkPieces = false;
		
        for (int x = 0; x < columns; x++) {
    	    for (int y = 0; y < rows; y++) {
    	    	
    	    	// Light squares are those where x and y share parity, e.g. (0,0) and (1,1); (0,1)
    	    	// is dark.
    	    	if( (x % 2) == (y % 2) ) {

    	    		// light squares		
    	    		if(board[x][y] == Cell.PLAYER_1_NORMAL || board[x][y] == Cell.PLAYER_2_NORMAL ||
    	    			board[x][y] == Cell.PLAYER_1_KING || board[x][y] == Cell.PLAYER_2_KING ) {
    	    				hasLightPieces = true;
    	    			}
                }
                // dark squares
                else {
    	    		if(board[x][y] == Cell.PLAYER_1_NORMAL || board[x][y] == Cell.PLAYER_2_NORMAL ||
    	    			board[x][y] == Cell.PLAYER_1_KING || board[x][y] == Cell.PLAYER_2_KING ) {
    	    				hasDarkPieces = true;
    	    			}
                }
            }
	    }

        // If no pieces on board or pieces on both light and dark squares 
        // set show all hints mode to true
    	boolean isNoPieceOrBothPieces = hasLightPieces == hasDarkPieces;
        // The two flags match when the board has no pieces at all or has pieces on both colours;
        // either way every square is shown and highlightAllLegal keeps its previous value.
        if(isNoPieceOrBothPieces) {
        	showAllHints = true;  
        	return;
        }
        showAllHints = false;
	
        // Check for only light or only dark pieces
        // and set the parity flag accordingly
		for(int x = 0; x < columns; x++) {
    		// Only one colour holds pieces at this point, so the first piece found decides: a
    		// piece on a light square sets highlightAllLegal false, one on a dark square sets it
    		// true.
    		for(int y = 0; y < rows; y++) {

    	    	// light squares
				if ((x % 2) == (y % 2)) {
    	    		if (board[x][y] == Cell.PLAYER_1_NORMAL || board[x][y] == Cell.PLAYER_2_NORMAL ||
    	    			board[x][y] == Cell.PLAYER_1_KING || board[x][y] == Cell.PLAYER_2_KING) {
                            highlightAllLegal = false;
                            return;
	    			}
                }	// x%2

    	    	// dark squares
    	    	else {
    	    		if (board[x][y] == Cell.PLAYER_1_NORMAL || board[x][y] == Cell.PLAYER_2_NORMAL ||
    	    			board[x][y] == Cell.PLAYER_1_KING || board[x][y] == Cell.PLAYER_2_KING) {
                        highlightAllLegal = true; 
                        return;
	    			}
    	        }
    	    }
		}
	}		

	
    // Layout functions

	@Override
	protected void layoutBoard(int width, int height) {
		offsetX = (width - cellSize * columns) / 2;
		boolean isPortrait = getResources().getConfiguration().orientation
		    != Configuration.ORIENTATION_LANDSCAPE;
		// Vertical centring applies only in portrait; in landscape the board is pinned to the top.
		offsetY = isPortrait ? (height - cellSize * columns) / 2 : 0;
	}

	@Override
	protected int getMaxHeightPercentage() { return 75; }
	@Override
	protected int getMaxWidthPercentage() { return 65; }

	@Override
	protected int heightForSize(int size) { return size * columns; }

	@Override
	protected int cellSizeForHeight(int height) { return height / columns; }

	@Override
	protected int cellSizeForWidth(int width) { return width / columns; }

	@Override
	protected int widthForSize(int size) { return size * columns; }

	@Override
	protected int columnToPixelX(int inColumn) {
		return offsetX + cellSize * (isInverted ? (columns - 1 - inColumn)
			: inColumn);
	}

	@Override
	protected int pixelToColumn(int inX) {
		int theResult = (inX - offsetX) / cellSize;
		return (isInverted ? columns - theResult - 1
			: theResult);
	}

    @Override
    protected int rowToPixelY(int inRow) {
		// Unless inverted, row 0 is drawn lowest: with 8 columns, row 0 maps to offsetY + 7 *
		// cellSize.
		return offsetY + cellSize * (!isInverted ? (columns - 1 - inRow)
		    : inRow);
    }

    @Override
    protected int pixelToRow(int inY) {
		int theResult = (inY - offsetY) / cellSize;
		return (!isInverted ? columns - theResult - 1
		    : theResult);
    }

	/**
	 * Get a square on the board
	 */
    @Override
    Cell getSquare(int x, int y) {
    	Cell result = Cell.NULL;
    	if (x < 0 || x > (columns - 1) || y < 0 || y > (rows - 1)) {
    		return result;
    	}

        // Unless showAllHints is set, squares of one colour return Cell.NULL, so callers see only
        // squares of the other colour.
        if( !showAllHints ) {
    		// highlightAllLegal == false, only light squares count
    		if( !highlightAllLegal ) {
        		if (x % 2 != y % 2) {
        			return result;
        		}
        	} 
        	// highlightAllLegal == true, only dark squares count
        	else {
        		if (x % 2 == y % 2) {
        			return result;
        		}
        	}
        }
        
        // While the state is Thinking, reads come from searchBoard instead of board.
        if (state == GameState.Thinking) {
        	result = searchBoard[x][y];
        }
        else {
        	result = board[x][y];
        }

    	return result;
    }
}
