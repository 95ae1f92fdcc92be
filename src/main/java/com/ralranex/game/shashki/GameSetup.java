/*
 * Turns settings into concrete values: computeMoveDelay maps how far a move travels to an
 * animation delay in milliseconds, and applyMode with applyVariant fill the pending fields and
 * ruleSet statically imported from GameSettings. applyMode stores the chosen rule set, then calls
 * applyVariant, which writes every pending field from the current variant; for FREE, applyMode
 * then overwrites some of those fields. The pending fields are shared static state, so the last
 * call wins: calling applyVariant alone after applyMode(FREE) drops the FREE overrides while
 * ruleSet still holds FREE.
 */
package com.ralranex.game.shashki;

import static com.ralranex.game.shashki.GameSettings.*;

/**
 * Static helpers with no state of their own. One derives a move's animation delay, the other
 * copies a variant's rules into the pending fields imported from GameSettings.
 */
public class GameSetup {

    /**
     * Returns the pause in milliseconds for animating a move between two squares. One square gives
     * 300 and two give 350. From three squares up, each extra square adds 50, up to 850 at eleven.
     * For example, a move from row 2, column 3 to row 5, column 6 has distance 3 and yields 450.
     */
    public static long computeMoveDelay(int fromRow, int toRow, int fromCol, int toCol) {
        // Задержка анимации зависит от дальности хода
        int rowDist = Math.abs(fromRow - toRow);
        // Absolute values make direction irrelevant: row 5 to row 2 gives the same 3 as row 2 to
        // row 5.
        int colDist = Math.abs(fromCol - toCol);
        // The row distance is used whenever it is nonzero, so a diagonal move, where both
        // distances match, counts its squares once; the column distance counts only for a move
        // within one row. If both are nonzero and differ, the column distance is ignored: row 1 to
        // row 2 with column 0 to column 4 gives distance 1 and 300.
        int distance = (rowDist == 0) ? colDist : rowDist;

        return switch (distance) {
            case 1 -> 300;
            case 2 -> 350;
            // The step from two to three squares is 100, not the 50 used between every other
            // neighbouring entry in this table.
            case 3 -> 450;
            case 4 -> 500;
            case 5 -> 550;
            case 6 -> 600;
            case 7 -> 650;
            case 8 -> 700;
            case 9 -> 750;
            case 10 -> 800;
            case 11 -> 850;
            // A distance of 0 or of 12 or more lands here and gets 250, shorter than any listed
            // distance; a move from a square to itself therefore gets 250.
            default -> 250;
        };
    }

    /**
     * Records the rule set in ruleSet and rebuilds the pending fields from the current variant. A
     * null mode throws NullPointerException at the switch before ruleSet changes. A RuleSet value
     * without a case leaves ruleSet and the pending fields untouched.
     */
    public static void applyMode(GameSettings.RuleSet mode) {
        switch (mode) {
            // STANDARD adds nothing of its own: the pending fields end up exactly as applyVariant
            // writes them for the current variant.
            case STANDARD -> {
                ruleSet = mode;
                applyVariant();
            }
            // FREE runs the same two steps as STANDARD and then overwrites seven rule fields.
            case FREE -> { // Свободная шашка
                ruleSet = mode;
                // applyVariant must run before the overrides below: it assigns every pending
                // field, so any override placed before it would be overwritten.
                applyVariant();
                // Both pendingForceJump and pendingGreedyJump end up false, so the exactly-one
                // rule that applyVariant keeps does not hold after this mode. Fields not listed
                // here, such as board size, first player color and pendingLongMove, keep the
                // current variant's values.
                pendingForceJump = false;
                pendingGreedyJump = false;
                pendingKingJumpFirst = false;
                pendingCaptureMaxKing = false;
                // Clearing pendingLongMoveHalt while pendingLongMove keeps the variant's value
                // still leaves halt true only together with long move.
                pendingLongMoveHalt = false;
                pendingKingImmunity = false;
                // No applyVariant case sets pendingFreeCapture true; every case writes false, so a
                // later applyVariant call turns it off again.
                pendingFreeCapture = true;
            }
        }
    }

    /**
     * Copies the rules of the variant selected in GameSettings into the pending fields. Each case
     * assigns the same full list, so the result never depends on the variant chosen before. A new
     * field must be set in every case, or switching variants leaves it holding the previous
     * variant's value. A variant without a case changes nothing, and a null variant throws
     * NullPointerException.
     */
    public static void applyVariant() {
        // Every case keeps these rules: exactly one of pendingForceJump and pendingGreedyJump is
        // true; at most one of the Spanish, Turkish and Thai board flags is true;
        // pendingUnusedFlag is true exactly when pendingBackwardJumpAsKing and pendingReservedFlag
        // are both false; pendingLongMoveHalt is true only together with pendingLongMove.
        switch (variant) {
            // AMERICAN is the sparsest case. Apart from board size and first color, only
            // pendingForceJump and pendingUnusedFlag are true. Several other cases read most
            // easily as this list plus a few changes.
            case AMERICAN -> {
                // Five cases start with BLACK (AMERICAN, POOL, GERMAN, THAI, JAMAICAN), NIGERIAN
                // starts with RANDOM, and every other case starts with WHITE.
                pendingFirstPlayerColor = PieceColor.BLACK; // цвет первого игрока
                // The board size is EIGHT except TWELVE for CANADIAN, DAMHAJI and SRI_LANKA and
                // TEN for FRISIAN, INTERNATIONAL, NIGERIAN and GHANAIAN.
                pendingBoardSize = BoardSize.EIGHT;
                // pendingSpanishBoard is set in ITALIAN, the SPANISH group, ARGENTINIAN,
                // SRI_LANKA, JAMAICAN, NIGERIAN and GHANAIAN. pendingTurkishBoard is set only in
                // TURKISH and ARMENIAN, and pendingThaiBoard only in THAI.
                pendingSpanishBoard = false;
                pendingTurkishBoard = false;
                pendingThaiBoard = false;
                // Force jump is used by AMERICAN, POOL, CZECH, GERMAN, RUSSIAN, THAI, TANZANIAN,
                // JAMAICAN, NIGERIAN and GHANAIAN, which include every BLACK-first case; every
                // other case sets pendingGreedyJump instead.
                pendingForceJump = true;
                pendingGreedyJump = false;
                pendingKingJumpFirst = false;
                pendingCaptureMaxKing = false;
                // pendingBackwardJump and pendingReservedFlag are equal in every case except two.
                // RUSSIAN sets pendingBackwardJump without pendingReservedFlag, and ARMENIAN sets
                // pendingReservedFlag without pendingBackwardJump.
                pendingBackwardJump = false;
                pendingBackwardJumpAsKing = false;
                pendingReservedFlag = false;
                pendingUnusedFlag = true;
                pendingRemovePiece = false;
                pendingReverseCapture = false;
                pendingFreeCapture = false;
                // pendingLongMove is false only in AMERICAN, CZECH and ITALIAN; every other case
                // sets it true.
                pendingLongMove = false;
                pendingLongMoveHalt = false;
                pendingKingImmunity = false;
                pendingTurkishRule = false;
                pendingFrisianRule = false;
                // pendingGiveAway is false in every case, and applyMode leaves it as applyVariant
                // wrote it.
                pendingGiveAway = false;
                pendingArmenianRule = false;
                pendingPoolRule = false;
                pendingDamiiRule = false;
            }
            // POOL differs from AMERICAN in four rules: pendingBackwardJump, pendingReservedFlag,
            // pendingLongMove and pendingPoolRule become true. pendingUnusedFlag turns false
            // because pendingReservedFlag is set.
            case POOL -> {
                pendingFirstPlayerColor = PieceColor.BLACK;
                pendingBoardSize = BoardSize.EIGHT;
                pendingSpanishBoard = false;
                pendingTurkishBoard = false;
                pendingThaiBoard = false;
                pendingForceJump = true;
                pendingGreedyJump = false;
                pendingKingJumpFirst = false;
                pendingCaptureMaxKing = false;
                pendingBackwardJump = true;
                pendingBackwardJumpAsKing = false;
                pendingReservedFlag = true;
                pendingUnusedFlag = false;
                pendingRemovePiece = false;
                pendingReverseCapture = false;
                pendingFreeCapture = false;
                pendingLongMove = true;
                pendingLongMoveHalt = false;
                pendingKingImmunity = false;
                pendingTurkishRule = false;
                pendingFrisianRule = false;
                pendingGiveAway = false;
                pendingArmenianRule = false;
                // pendingPoolRule is true only here and in JAMAICAN.
                pendingPoolRule = true;
                pendingDamiiRule = false;
            }
            // CANADIAN, INTERNATIONAL and BRAZILIAN assign identical rules and differ only in
            // pendingBoardSize: TWELVE, TEN and EIGHT. SRI_LANKA equals CANADIAN plus
            // pendingSpanishBoard.
            case CANADIAN -> {
                pendingFirstPlayerColor = PieceColor.WHITE;
                pendingBoardSize = BoardSize.TWELVE;
                pendingSpanishBoard = false;
                pendingTurkishBoard = false;
                pendingThaiBoard = false;
                pendingForceJump = false;
                pendingGreedyJump = true;
                pendingKingJumpFirst = false;
                pendingCaptureMaxKing = false;
                pendingBackwardJump = true;
                pendingBackwardJumpAsKing = false;
                pendingReservedFlag = true;
                pendingUnusedFlag = false;
                pendingRemovePiece = false;
                pendingReverseCapture = false;
                pendingFreeCapture = false;
                pendingLongMove = true;
                pendingLongMoveHalt = false;
                pendingKingImmunity = false;
                pendingTurkishRule = false;
                pendingFrisianRule = false;
                pendingGiveAway = false;
                pendingArmenianRule = false;
                pendingPoolRule = false;
                pendingDamiiRule = false;
            }
            // CZECH is AMERICAN with WHITE moving first and pendingKingJumpFirst set.
            case CZECH -> {
                pendingFirstPlayerColor = PieceColor.WHITE;
                pendingBoardSize = BoardSize.EIGHT;
                pendingSpanishBoard = false;
                pendingTurkishBoard = false;
                pendingThaiBoard = false;
                pendingForceJump = true;
                pendingGreedyJump = false;
                // pendingKingJumpFirst is true only in CZECH, FRISIAN and ITALIAN.
                pendingKingJumpFirst = true;
                pendingCaptureMaxKing = false;
                pendingBackwardJump = false;
                pendingBackwardJumpAsKing = false;
                pendingReservedFlag = false;
                pendingUnusedFlag = true;
                pendingRemovePiece = false;
                pendingReverseCapture = false;
                pendingFreeCapture = false;
                pendingLongMove = false;
                pendingLongMoveHalt = false;
                pendingKingImmunity = false;
                pendingTurkishRule = false;
                pendingFrisianRule = false;
                pendingGiveAway = false;
                pendingArmenianRule = false;
                pendingPoolRule = false;
                pendingDamiiRule = false;
            }
            // DAMHAJI matches the SPANISH group except for a TWELVE board and pendingSpanishBoard
            // false.
            case DAMHAJI -> {
                pendingFirstPlayerColor = PieceColor.WHITE;
                pendingBoardSize = BoardSize.TWELVE;
                pendingSpanishBoard = false;
                pendingTurkishBoard = false;
                pendingThaiBoard = false;
                pendingForceJump = false;
                pendingGreedyJump = true;
                pendingKingJumpFirst = false;
                pendingCaptureMaxKing = false;
                pendingBackwardJump = false;
                pendingBackwardJumpAsKing = false;
                pendingReservedFlag = false;
                pendingUnusedFlag = true;
                pendingRemovePiece = false;
                pendingReverseCapture = false;
                pendingFreeCapture = false;
                pendingLongMove = true;
                pendingLongMoveHalt = false;
                pendingKingImmunity = false;
                pendingTurkishRule = false;
                pendingFrisianRule = false;
                pendingGiveAway = false;
                pendingArmenianRule = false;
                pendingPoolRule = false;
                pendingDamiiRule = false;
            }
            // FRISIAN is INTERNATIONAL plus pendingKingJumpFirst, pendingCaptureMaxKing and
            // pendingFrisianRule, and it is the only case that sets pendingFrisianRule.
            case FRISIAN -> {
                pendingFirstPlayerColor = PieceColor.WHITE;
                pendingBoardSize = BoardSize.TEN;
                pendingSpanishBoard = false;
                pendingTurkishBoard = false;
                pendingThaiBoard = false;
                pendingForceJump = false;
                pendingGreedyJump = true;
                pendingKingJumpFirst = true;
                // pendingCaptureMaxKing is true only in FRISIAN, ITALIAN and ARGENTINIAN.
                pendingCaptureMaxKing = true;
                pendingBackwardJump = true;
                pendingBackwardJumpAsKing = false;
                pendingReservedFlag = true;
                pendingUnusedFlag = false;
                pendingRemovePiece = false;
                pendingReverseCapture = false;
                pendingFreeCapture = false;
                pendingLongMove = true;
                pendingLongMoveHalt = false;
                pendingKingImmunity = false;
                pendingTurkishRule = false;
                pendingFrisianRule = true;
                pendingGiveAway = false;
                pendingArmenianRule = false;
                pendingPoolRule = false;
                pendingDamiiRule = false;
            }
            // GERMAN is AMERICAN with pendingLongMove and pendingLongMoveHalt both true. Only this
            // case, THAI and ARGENTINIAN set the halt flag.
            case GERMAN -> {
                pendingFirstPlayerColor = PieceColor.BLACK;
                pendingBoardSize = BoardSize.EIGHT;
                pendingSpanishBoard = false;
                pendingTurkishBoard = false;
                pendingThaiBoard = false;
                pendingForceJump = true;
                pendingGreedyJump = false;
                pendingKingJumpFirst = false;
                pendingCaptureMaxKing = false;
                pendingBackwardJump = false;
                pendingBackwardJumpAsKing = false;
                pendingReservedFlag = false;
                pendingUnusedFlag = true;
                pendingRemovePiece = false;
                pendingReverseCapture = false;
                pendingFreeCapture = false;
                pendingLongMove = true;
                pendingLongMoveHalt = true;
                pendingKingImmunity = false;
                pendingTurkishRule = false;
                pendingFrisianRule = false;
                pendingGiveAway = false;
                pendingArmenianRule = false;
                pendingPoolRule = false;
                pendingDamiiRule = false;
            }
            // ITALIAN starts from the SPANISH group's values but turns on pendingKingJumpFirst,
            // pendingCaptureMaxKing and pendingKingImmunity and turns off pendingLongMove. It is
            // the only case with pendingKingImmunity.
            case ITALIAN -> {
                pendingFirstPlayerColor = PieceColor.WHITE;
                pendingBoardSize = BoardSize.EIGHT;
                pendingSpanishBoard = true; // испанское расположение
                pendingTurkishBoard = false;
                pendingThaiBoard = false;
                pendingForceJump = false;
                pendingGreedyJump = true;
                pendingKingJumpFirst = true;
                pendingCaptureMaxKing = true;
                pendingBackwardJump = false;
                pendingBackwardJumpAsKing = false;
                pendingReservedFlag = false;
                pendingUnusedFlag = true;
                pendingRemovePiece = false;
                pendingReverseCapture = false;
                pendingFreeCapture = false;
                pendingLongMove = false;
                pendingLongMoveHalt = false;
                pendingKingImmunity = true;
                pendingTurkishRule = false;
                pendingFrisianRule = false;
                pendingGiveAway = false;
                pendingArmenianRule = false;
                pendingPoolRule = false;
                pendingDamiiRule = false;
            }
            // RUSSIAN is TANZANIAN with pendingBackwardJump and pendingBackwardJumpAsKing added.
            case RUSSIAN -> {
                pendingFirstPlayerColor = PieceColor.WHITE;
                pendingBoardSize = BoardSize.EIGHT;
                pendingSpanishBoard = false;
                pendingTurkishBoard = false;
                pendingThaiBoard = false;
                pendingForceJump = true;
                pendingGreedyJump = false;
                pendingKingJumpFirst = false;
                pendingCaptureMaxKing = false;
                pendingBackwardJump = true;
                // RUSSIAN is the only variant that sets pendingBackwardJumpAsKing. Its
                // pendingReservedFlag is false, so pendingUnusedFlag is false through
                // pendingBackwardJumpAsKing alone.
                pendingBackwardJumpAsKing = true;
                pendingReservedFlag = false;
                pendingUnusedFlag = false;
                pendingRemovePiece = false;
                pendingReverseCapture = false;
                pendingFreeCapture = false;
                pendingLongMove = true;
                pendingLongMoveHalt = false;
                pendingKingImmunity = false;
                pendingTurkishRule = false;
                pendingFrisianRule = false;
                pendingGiveAway = false;
                pendingArmenianRule = false;
                pendingPoolRule = false;
                pendingDamiiRule = false;
            }
            // The four variants in this case share one body, so once applied their pending fields
            // are identical and nothing in them tells the four apart.
            case SPANISH, PORTUGUESE, MORROCAN, MYANMAR -> {
                pendingFirstPlayerColor = PieceColor.WHITE;
                pendingBoardSize = BoardSize.EIGHT;
                pendingSpanishBoard = true;
                pendingTurkishBoard = false;
                pendingThaiBoard = false;
                pendingForceJump = false;
                pendingGreedyJump = true;
                pendingKingJumpFirst = false;
                pendingCaptureMaxKing = false;
                pendingBackwardJump = false;
                pendingBackwardJumpAsKing = false;
                pendingReservedFlag = false;
                pendingUnusedFlag = true;
                pendingRemovePiece = false;
                pendingReverseCapture = false;
                pendingFreeCapture = false;
                pendingLongMove = true;
                pendingLongMoveHalt = false;
                pendingKingImmunity = false;
                pendingTurkishRule = false;
                pendingFrisianRule = false;
                pendingGiveAway = false;
                pendingArmenianRule = false;
                pendingPoolRule = false;
                pendingDamiiRule = false;
            }
            // TURKISH is the SPANISH group with pendingTurkishBoard in place of
            // pendingSpanishBoard, plus pendingRemovePiece and pendingTurkishRule.
            case TURKISH -> {
                pendingFirstPlayerColor = PieceColor.WHITE;
                pendingBoardSize = BoardSize.EIGHT;
                pendingSpanishBoard = false;
                pendingTurkishBoard = true;
                pendingThaiBoard = false;
                pendingForceJump = false;
                pendingGreedyJump = true;
                pendingKingJumpFirst = false;
                pendingCaptureMaxKing = false;
                pendingBackwardJump = false;
                pendingBackwardJumpAsKing = false;
                pendingReservedFlag = false;
                pendingUnusedFlag = true;
                // pendingRemovePiece is true only in TURKISH, THAI and ARMENIAN.
                pendingRemovePiece = true;
                pendingReverseCapture = false;
                pendingFreeCapture = false;
                pendingLongMove = true;
                pendingLongMoveHalt = false;
                pendingKingImmunity = false;
                pendingTurkishRule = true;
                pendingFrisianRule = false;
                pendingGiveAway = false;
                pendingArmenianRule = false;
                pendingPoolRule = false;
                pendingDamiiRule = false;
            }
            // THAI combines pendingThaiBoard, pendingRemovePiece, and pendingLongMove with
            // pendingLongMoveHalt. It also sets pendingReverseCapture, which no other case sets.
            case THAI -> {
                pendingFirstPlayerColor = PieceColor.BLACK;
                pendingBoardSize = BoardSize.EIGHT;
                pendingSpanishBoard = false;
                pendingTurkishBoard = false;
                pendingThaiBoard = true;
                pendingForceJump = true;
                pendingGreedyJump = false;
                pendingKingJumpFirst = false;
                pendingCaptureMaxKing = false;
                pendingBackwardJump = false;
                pendingBackwardJumpAsKing = false;
                pendingReservedFlag = false;
                pendingUnusedFlag = true;
                pendingRemovePiece = true;
                pendingReverseCapture = true;
                pendingFreeCapture = false;
                pendingLongMove = true;
                pendingLongMoveHalt = true;
                pendingKingImmunity = false;
                pendingTurkishRule = false;
                pendingFrisianRule = false;
                pendingGiveAway = false;
                pendingArmenianRule = false;
                pendingPoolRule = false;
                pendingDamiiRule = false;
            }
            // These are the same rules as CANADIAN and BRAZILIAN, on a TEN board.
            case INTERNATIONAL -> {
                pendingFirstPlayerColor = PieceColor.WHITE;
                pendingBoardSize = BoardSize.TEN;
                pendingSpanishBoard = false;
                pendingTurkishBoard = false;
                pendingThaiBoard = false;
                pendingForceJump = false;
                pendingGreedyJump = true;
                pendingKingJumpFirst = false;
                pendingCaptureMaxKing = false;
                pendingBackwardJump = true;
                pendingBackwardJumpAsKing = false;
                pendingReservedFlag = true;
                pendingUnusedFlag = false;
                pendingRemovePiece = false;
                pendingReverseCapture = false;
                pendingFreeCapture = false;
                pendingLongMove = true;
                pendingLongMoveHalt = false;
                pendingKingImmunity = false;
                pendingTurkishRule = false;
                pendingFrisianRule = false;
                pendingGiveAway = false;
                pendingArmenianRule = false;
                pendingPoolRule = false;
                pendingDamiiRule = false;
            }
            // ARGENTINIAN is the SPANISH group plus pendingCaptureMaxKing and pendingLongMoveHalt.
            case ARGENTINIAN -> {
                pendingFirstPlayerColor = PieceColor.WHITE;
                pendingBoardSize = BoardSize.EIGHT;
                pendingSpanishBoard = true;
                pendingTurkishBoard = false;
                pendingThaiBoard = false;
                pendingForceJump = false;
                pendingGreedyJump = true;
                pendingKingJumpFirst = false;
                pendingCaptureMaxKing = true;
                pendingBackwardJump = false;
                pendingBackwardJumpAsKing = false;
                pendingReservedFlag = false;
                pendingUnusedFlag = true;
                pendingRemovePiece = false;
                pendingReverseCapture = false;
                pendingFreeCapture = false;
                pendingLongMove = true;
                pendingLongMoveHalt = true;
                pendingKingImmunity = false;
                pendingTurkishRule = false;
                pendingFrisianRule = false;
                pendingGiveAway = false;
                pendingArmenianRule = false;
                pendingPoolRule = false;
                pendingDamiiRule = false;
            }
            // TANZANIAN is GERMAN with WHITE moving first and without pendingLongMoveHalt.
            case TANZANIAN -> {
                pendingFirstPlayerColor = PieceColor.WHITE;
                pendingBoardSize = BoardSize.EIGHT;
                pendingSpanishBoard = false;
                pendingTurkishBoard = false;
                pendingThaiBoard = false;
                pendingForceJump = true;
                pendingGreedyJump = false;
                pendingKingJumpFirst = false;
                pendingCaptureMaxKing = false;
                pendingBackwardJump = false;
                pendingBackwardJumpAsKing = false;
                pendingReservedFlag = false;
                pendingUnusedFlag = true;
                pendingRemovePiece = false;
                pendingReverseCapture = false;
                pendingFreeCapture = false;
                pendingLongMove = true;
                pendingLongMoveHalt = false;
                pendingKingImmunity = false;
                pendingTurkishRule = false;
                pendingFrisianRule = false;
                pendingGiveAway = false;
                pendingArmenianRule = false;
                pendingPoolRule = false;
                pendingDamiiRule = false;
            }
            // Of the three TWELVE board cases, only this one sets pendingSpanishBoard.
            case SRI_LANKA -> {
                pendingFirstPlayerColor = PieceColor.WHITE;
                pendingBoardSize = BoardSize.TWELVE;
                pendingSpanishBoard = true;
                pendingTurkishBoard = false;
                pendingThaiBoard = false;
                pendingForceJump = false;
                pendingGreedyJump = true;
                pendingKingJumpFirst = false;
                pendingCaptureMaxKing = false;
                pendingBackwardJump = true;
                pendingBackwardJumpAsKing = false;
                pendingReservedFlag = true;
                pendingUnusedFlag = false;
                pendingRemovePiece = false;
                pendingReverseCapture = false;
                pendingFreeCapture = false;
                pendingLongMove = true;
                pendingLongMoveHalt = false;
                pendingKingImmunity = false;
                pendingTurkishRule = false;
                pendingFrisianRule = false;
                pendingGiveAway = false;
                pendingArmenianRule = false;
                pendingPoolRule = false;
                pendingDamiiRule = false;
            }
            // JAMAICAN is POOL with pendingSpanishBoard set; both start with BLACK and set
            // pendingPoolRule.
            case JAMAICAN -> {
                pendingFirstPlayerColor = PieceColor.BLACK;
                pendingBoardSize = BoardSize.EIGHT;
                pendingSpanishBoard = true;
                pendingTurkishBoard = false;
                pendingThaiBoard = false;
                pendingForceJump = true;
                pendingGreedyJump = false;
                pendingKingJumpFirst = false;
                pendingCaptureMaxKing = false;
                pendingBackwardJump = true;
                pendingBackwardJumpAsKing = false;
                pendingReservedFlag = true;
                pendingUnusedFlag = false;
                pendingRemovePiece = false;
                pendingReverseCapture = false;
                pendingFreeCapture = false;
                pendingLongMove = true;
                pendingLongMoveHalt = false;
                pendingKingImmunity = false;
                pendingTurkishRule = false;
                pendingFrisianRule = false;
                pendingGiveAway = false;
                pendingArmenianRule = false;
                pendingPoolRule = true;
                pendingDamiiRule = false;
            }
            // BRAZILIAN applies the CANADIAN rules on an EIGHT board, so switching among these
            // three variants changes only pendingBoardSize.
            case BRAZILIAN -> {
                pendingFirstPlayerColor = PieceColor.WHITE;
                pendingBoardSize = BoardSize.EIGHT;
                pendingSpanishBoard = false;
                pendingTurkishBoard = false;
                pendingThaiBoard = false;
                pendingForceJump = false;
                pendingGreedyJump = true;
                pendingKingJumpFirst = false;
                pendingCaptureMaxKing = false;
                pendingBackwardJump = true;
                pendingBackwardJumpAsKing = false;
                pendingReservedFlag = true;
                pendingUnusedFlag = false;
                pendingRemovePiece = false;
                pendingReverseCapture = false;
                pendingFreeCapture = false;
                pendingLongMove = true;
                pendingLongMoveHalt = false;
                pendingKingImmunity = false;
                pendingTurkishRule = false;
                pendingFrisianRule = false;
                pendingGiveAway = false;
                pendingArmenianRule = false;
                pendingPoolRule = false;
                pendingDamiiRule = false;
            }
            case NIGERIAN -> {
                // NIGERIAN is the only case whose first player color is RANDOM. RANDOM is stored
                // as is; this method does not pick a concrete color.
                pendingFirstPlayerColor = PieceColor.RANDOM;
                pendingBoardSize = BoardSize.TEN;
                pendingSpanishBoard = true;
                pendingTurkishBoard = false;
                pendingThaiBoard = false;
                pendingForceJump = true;
                pendingGreedyJump = false;
                pendingKingJumpFirst = false;
                pendingCaptureMaxKing = false;
                pendingBackwardJump = true;
                pendingBackwardJumpAsKing = false;
                pendingReservedFlag = true;
                pendingUnusedFlag = false;
                pendingRemovePiece = false;
                pendingReverseCapture = false;
                pendingFreeCapture = false;
                pendingLongMove = true;
                pendingLongMoveHalt = false;
                pendingKingImmunity = false;
                pendingTurkishRule = false;
                pendingFrisianRule = false;
                pendingGiveAway = false;
                pendingArmenianRule = false;
                pendingPoolRule = false;
                pendingDamiiRule = false;
            }
            // ARMENIAN matches TURKISH except that it also sets pendingReservedFlag, which makes
            // pendingUnusedFlag false, and pendingArmenianRule.
            case ARMENIAN -> {
                pendingFirstPlayerColor = PieceColor.WHITE;
                pendingBoardSize = BoardSize.EIGHT;
                pendingSpanishBoard = false;
                // ARMENIAN and TURKISH are the only cases with pendingTurkishBoard, and both also
                // set pendingTurkishRule.
                pendingTurkishBoard = true;
                pendingThaiBoard = false;
                pendingForceJump = false;
                pendingGreedyJump = true;
                pendingKingJumpFirst = false;
                pendingCaptureMaxKing = false;
                pendingBackwardJump = false;
                pendingBackwardJumpAsKing = false;
                pendingReservedFlag = true;
                pendingUnusedFlag = false;
                pendingRemovePiece = true;
                pendingReverseCapture = false;
                pendingFreeCapture = false;
                pendingLongMove = true;
                pendingLongMoveHalt = false;
                pendingKingImmunity = false;
                pendingTurkishRule = true;
                pendingFrisianRule = false;
                pendingGiveAway = false;
                pendingArmenianRule = true;
                pendingPoolRule = false;
                pendingDamiiRule = false;
            }
            // GHANAIAN is NIGERIAN with WHITE moving first and pendingDamiiRule set, the only case
            // that sets that rule.
            case GHANAIAN -> {
                pendingFirstPlayerColor = PieceColor.WHITE;
                pendingBoardSize = BoardSize.TEN;
                pendingSpanishBoard = true;
                pendingTurkishBoard = false;
                pendingThaiBoard = false;
                pendingForceJump = true;
                pendingGreedyJump = false;
                pendingKingJumpFirst = false;
                pendingCaptureMaxKing = false;
                pendingBackwardJump = true;
                pendingBackwardJumpAsKing = false;
                pendingReservedFlag = true;
                pendingUnusedFlag = false;
                pendingRemovePiece = false;
                pendingReverseCapture = false;
                pendingFreeCapture = false;
                pendingLongMove = true;
                pendingLongMoveHalt = false;
                pendingKingImmunity = false;
                pendingTurkishRule = false;
                pendingFrisianRule = false;
                pendingGiveAway = false;
                pendingArmenianRule = false;
                pendingPoolRule = false;
                pendingDamiiRule = true;
            }
        }
    }
}
