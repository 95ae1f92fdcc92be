/*
 * Custom view that draws one piece using the geometry of its CheckersBoardView. setCell stores the
 * grid position and piece kind, and setBoard supplies the board. onDraw and onMeasure both read
 * the board, so setBoard must run before the view is measured or drawn with a non-null piece.
 * Piece images depend on GameSettings.playerOneWhite, and kings get a crown layered on top.
 */
package com.ralranex.game.shashki;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

public class ViewHolder extends View {
    public int row = -1;
    public int column = -1;
    Cell piece;

    CheckersBoardView board;

    public ViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCell(int row, int column, Cell piece) {
        this.row = row;
        this.column = column;
        this.piece = piece;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layout editor preview has no board attached, so drawing stops here.
        if (isInEditMode()) return;
        if (piece == null) return;

        int px = board.columnToPixelX(row);
        int py = board.rowToPixelY(column);

        // Every image is inset 3 px on each side inside the cell; with cellSize 40 and px 80 the
        // bounds run from 83 to 117.
        int CELL_SIZE = board.cellSize;
        Drawable d, i;
        switch (piece) {
            // When playerOneWhite is true, player one uses ic_piece_02 and player two uses
            // ic_piece_01; otherwise the two are swapped.
            case PLAYER_1_NORMAL:
                if (GameSettings.playerOneWhite) {
                    d = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_piece_02, null);
                    d.setBounds(px + 3, py + 3, px + CELL_SIZE - 3, py + CELL_SIZE - 3);
                    d.draw(canvas);
                } else {
                    d = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_piece_01, null);
                    d.setBounds(px + 3, py + 3, px + CELL_SIZE - 3, py + CELL_SIZE - 3);
                    d.draw(canvas);
                }
                break;
            case PLAYER_1_KING:
                if (GameSettings.playerOneWhite) {
                    d = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_piece_02, null);
                } else {
                    d = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_piece_01, null);
                }
                d.setBounds(px + 3, py + 3, px + CELL_SIZE - 3, py + CELL_SIZE - 3);
                d.draw(canvas);
                // crown drawn over the piece
                i = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_king, null);
                i.setBounds(px + 3, py + 3, px + CELL_SIZE - 3, py + CELL_SIZE - 3);
                i.draw(canvas);
                break;
            case PLAYER_2_NORMAL:
                if (GameSettings.playerOneWhite) {
                    d = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_piece_01, null);
                    d.setBounds(px + 3, py + 3, px + CELL_SIZE - 3, py + CELL_SIZE - 3);
                    d.draw(canvas);
                } else {
                    d = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_piece_02, null);
                    d.setBounds(px + 3, py + 3, px + CELL_SIZE - 3, py + CELL_SIZE - 3);
                    d.draw(canvas);
                }
                break;
            case PLAYER_2_KING:
                // The negated test gives the same mapping as PLAYER_2_NORMAL: ic_piece_02 only
                // when player one is not white.
                if (!GameSettings.playerOneWhite) {
                    d = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_piece_02, null);
                } else {
                    d = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_piece_01, null);
                }
                d.setBounds(px + 3, py + 3, px + CELL_SIZE - 3, py + CELL_SIZE - 3);
                d.draw(canvas);
                // crown drawn over the piece
                i = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_king, null);
                i.setBounds(px + 3, py + 3, px + CELL_SIZE - 3, py + CELL_SIZE - 3);
                i.draw(canvas);
                break;
            // Any other Cell value draws nothing.
            default:
                break;
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Takes the smaller of the cell sizes that fit the measured width and height, so one cell
        // size suits both directions.
        int size = Math.min(board.cellSizeForWidth(width), board.cellSizeForHeight(height));
        // Only the longer dimension is shrunk, to the board's size for that cell size, capped at
        // the board's maximum percentage. For example, width 1000 and height 1600 take this
        // branch, and the height becomes at most 1600 * percentage / 100.
        if (height > width) {
            height = Math.min(board.heightForSize(size), height * board.getMaxHeightPercentage() / 100);
        } else {
            width = Math.min(board.widthForSize(size), width * board.getMaxWidthPercentage() / 100);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Must be called before measuring or drawing, since both use board directly.
     */
    public void setBoard(CheckersBoardView board) {
        this.board = board;
    }
}
