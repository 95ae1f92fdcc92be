/*
 * Describes what a board square holds. Each constant has a fixed integer code from 0 to 6.
 * isSameSide tells whether two pieces belong to the same player, counting normal pieces and kings
 * alike.
 */
package com.ralranex.game.shashki;

public enum Cell {
    EMPTY_SQUARE(0),
    PLAYER_1_NORMAL(1),
    PLAYER_2_NORMAL(2),
    PLAYER_1_KING(3),
    PLAYER_2_KING(4),
    NULL(5),
    EATEN(6);

    private int code;
    Cell(int code){
        this.code = code;
    }
    public int getCode(){
        return this.code;
    }

    /**
     * Returns false whenever either cell is not a piece, so EMPTY_SQUARE, NULL and EATEN never
     * match anything, not even themselves.
     */
    public boolean isSameSide(Cell piece){
        if ((this == PLAYER_1_NORMAL || this == PLAYER_1_KING)
                && (piece == PLAYER_1_NORMAL || piece == PLAYER_1_KING)) {
            return true;
        } else if ((this == PLAYER_2_NORMAL || this == PLAYER_2_KING)
                && (piece == PLAYER_2_NORMAL || piece == PLAYER_2_KING)){
            return true;
        } else {
            return false;
        }
    }
}
