/*
 * Holds the game's configuration as process-wide static fields in two parallel sets: active values
 * and a pending copy that is edited before it takes effect. load fills the active set from
 * SharedPreferences and stops at the first stored enum name it cannot parse; resetPending then
 * mirrors the active set into the pending one. loadPendingRules refreshes only the pending board
 * and rule flags, hasPendingChanges compares the two sets, and applyPending promotes pending to
 * active. save writes the active set back under the same keys load reads.
 */
package com.ralranex.game.shashki;

import android.content.SharedPreferences;

/**
 * Every member is static, so all callers share one state. Because the static initializers below
 * refer to constants of every nested enum, first use of this class also initializes all those
 * enums and runs their label lookups.
 */
public class GameSettings {

    /**
     * Active settings. These defaults stand until load or applyPending overwrites them.
     */
    public static GameType gameType = GameType.ONE_PLAYER;
    public static RuleSet ruleSet = RuleSet.STANDARD;
    public static Level level = Level.INTERMEDIATE;
    public static boolean playerOneWhite = true;
    /**
     * May also hold RANDOM. It is persisted under the key "isplayerfirst", not under a name
     * matching the field.
     */
    public static PieceColor firstPlayerColor = PieceColor.WHITE;

    // Board
    public static BoardSize boardSize = BoardSize.EIGHT;
    /**
     * Board-style flags sit beside boardSize. Nothing here stops more than one of them from being
     * true at once.
     */
    public static boolean spanishBoard = false;
    public static boolean turkishBoard = false;
    public static boolean thaiBoard = false;
    // Jumping
    public static boolean forceJump = true;
    public static boolean greedyJump = false;
    public static boolean kingJumpFirst = false;
    public static boolean captureMaxKing = false;
    // Alternate moving
    public static boolean backwardJump = true;
    public static boolean backwardJumpAsKing = true;
    public static boolean removePiece = false;
    public static boolean reverseCapture = false;
    public static boolean freeCapture = false;
    public static boolean longMove = true;
    public static boolean longMoveHalt = false;
    public static boolean kingImmunity = false;
    // Turkish
    public static boolean turkishRule = false;
    // Armenian
    public static boolean armenianRule = false;
    // Frisian
    public static boolean frisianRule = false;
    //Give Away
    public static boolean giveAway = false;
    //Pool
    public static boolean poolRule = false;
    //Damii
    public static boolean damiiRule = false;

    /**
     * Neither variant nor soundEnabled has a pending twin. applyPending, resetPending and
     * hasPendingChanges all ignore them, so they change only through direct assignment or load.
     */
    public static Variant variant = Variant.RUSSIAN;
    public static boolean soundEnabled = true;

    // Pending settings, copied into the current ones by applyPending().
    public static GameType pendingGameType = GameType.ONE_PLAYER;
    /**
     * Several pending defaults differ from the active ones: BEGINNER against INTERMEDIATE, TWELVE
     * against EIGHT, and forceJump false against true. Until load or resetPending runs,
     * hasPendingChanges therefore returns true.
     */
    public static RuleSet pendingRuleSet = RuleSet.STANDARD;
    public static Level pendingLevel = Level.BEGINNER;
    public static boolean pendingPlayerOneWhite = true;
    public static PieceColor pendingFirstPlayerColor = PieceColor.WHITE;
    // Board
    public static BoardSize pendingBoardSize = BoardSize.TWELVE;
    public static boolean pendingSpanishBoard = false;
    public static boolean pendingTurkishBoard = true;
    public static boolean pendingThaiBoard = false;
    // Jumping
    public static boolean pendingForceJump = false;
    public static boolean pendingGreedyJump = true;
    public static boolean pendingKingJumpFirst = false;
    public static boolean pendingCaptureMaxKing = false;
    // Alternate Moves
    public static boolean pendingBackwardJump = false;
    public static boolean pendingBackwardJumpAsKing = false;
    public static boolean pendingUnusedFlag = false;
    public static boolean pendingReservedFlag;
    public static boolean pendingRemovePiece = true;
    public static boolean pendingReverseCapture = false;
    public static boolean pendingLongMove = true;
    public static boolean pendingLongMoveHalt = false;
    public static boolean pendingKingImmunity = false;
    public static boolean pendingTurkishRule = true;
    public static boolean pendingArmenianRule = false;
    public static boolean pendingFrisianRule = false;
    public static boolean pendingGiveAway = false;
    public static boolean pendingPoolRule = false;
    public static boolean pendingDamiiRule = false;
    public static boolean pendingFreeCapture = false;

    /**
     * Copies each pending field that has an active twin, one assignment per field, so
     * hasPendingChanges returns false right afterwards. Nothing is persisted here; save must be
     * called to keep the new values.
     */
    public static void applyPending() {
        gameType = pendingGameType;
        level = pendingLevel;
        ruleSet = pendingRuleSet;
        playerOneWhite = pendingPlayerOneWhite;
        firstPlayerColor = pendingFirstPlayerColor;
        boardSize = pendingBoardSize;
        spanishBoard = pendingSpanishBoard;
        turkishBoard = pendingTurkishBoard;
        thaiBoard = pendingThaiBoard;
        forceJump = pendingForceJump;
        greedyJump = pendingGreedyJump;
        kingJumpFirst = pendingKingJumpFirst;
        captureMaxKing = pendingCaptureMaxKing;
        backwardJump = pendingBackwardJump;
        backwardJumpAsKing = pendingBackwardJumpAsKing;
        removePiece = pendingRemovePiece;
        reverseCapture = pendingReverseCapture;
        longMove = pendingLongMove;
        longMoveHalt = pendingLongMoveHalt;
        kingImmunity = pendingKingImmunity;
        turkishRule = pendingTurkishRule;
        armenianRule = pendingArmenianRule;
        frisianRule = pendingFrisianRule;
        giveAway = pendingGiveAway;
        poolRule = pendingPoolRule;
        damiiRule = pendingDamiiRule;
        freeCapture = pendingFreeCapture;
    }

    /**
     * Reads only board and rule keys; game type, level, rule set and colors in the pending set are
     * left alone. Each boolean default is the pending field itself, so a missing key leaves that
     * field unchanged.
     */
    public static void loadPendingRules(SharedPreferences prefs) {

        // The default comes from the active boardSize, not the pending one, so a missing key
        // resets the pending size to the active size. There is no catch here, unlike load. A
        // stored name that is not a constant, such as "ten" (valueOf is case-sensitive), throws
        // IllegalArgumentException to the caller before any flag below is read.
        pendingBoardSize = BoardSize.valueOf(prefs.getString("boardsize",
                boardSize.toString()));
        pendingSpanishBoard = prefs.getBoolean("spanishboard", pendingSpanishBoard);
        pendingTurkishBoard = prefs.getBoolean("turkishboard", pendingTurkishBoard);
        pendingThaiBoard = prefs.getBoolean("thaiboard", pendingThaiBoard);
        pendingForceJump = prefs.getBoolean("forcejump", pendingForceJump);
        pendingGreedyJump = prefs.getBoolean("greedyjump", pendingGreedyJump);
        pendingKingJumpFirst = prefs.getBoolean("kingjumpfirst", pendingKingJumpFirst);
        pendingCaptureMaxKing = prefs.getBoolean("capturemaxking", pendingCaptureMaxKing);
        pendingBackwardJump = prefs.getBoolean("backwardjump", pendingBackwardJump);
        pendingBackwardJumpAsKing = prefs.getBoolean("backwardjumpasking", pendingBackwardJumpAsKing);
        pendingRemovePiece = prefs.getBoolean("removepiece", pendingRemovePiece);
        pendingReverseCapture = prefs.getBoolean("reversecapture", pendingReverseCapture);
        pendingLongMove = prefs.getBoolean("longmove", pendingLongMove);
        pendingLongMoveHalt = prefs.getBoolean("longmovehalt", pendingLongMoveHalt);
        pendingKingImmunity = prefs.getBoolean("kingimmunity", pendingKingImmunity);
        pendingTurkishRule = prefs.getBoolean("turkishrule", pendingTurkishRule);
        pendingArmenianRule = prefs.getBoolean("armenianrule", pendingArmenianRule);
        pendingFrisianRule = prefs.getBoolean("frisianrule", pendingFrisianRule);
        pendingGiveAway = prefs.getBoolean("giveaway", pendingGiveAway);
        pendingPoolRule = prefs.getBoolean("poolrule", pendingPoolRule);
        pendingDamiiRule = prefs.getBoolean("damiirule", pendingDamiiRule);
        pendingFreeCapture = prefs.getBoolean("freecapture", pendingFreeCapture);
    }

    /**
     * Checks exactly the fields applyPending copies. Enums are compared by identity, which works
     * because each constant is a single instance. For example, after load every pair matches and
     * the result is false; flipping pendingForceJump alone makes it true.
     */
    public static boolean hasPendingChanges() {
        return (pendingGameType != gameType || pendingLevel != level
                || pendingRuleSet != ruleSet
                || pendingPlayerOneWhite != playerOneWhite
                || pendingFirstPlayerColor != firstPlayerColor
                || pendingBoardSize != boardSize
                || pendingSpanishBoard != spanishBoard
                || pendingTurkishBoard != turkishBoard
                || pendingThaiBoard != thaiBoard
                || pendingForceJump != forceJump
                || pendingGreedyJump != greedyJump
                || pendingKingJumpFirst != kingJumpFirst
                || pendingCaptureMaxKing != captureMaxKing
                || pendingBackwardJump != backwardJump
                || pendingBackwardJumpAsKing!= backwardJumpAsKing
                || pendingRemovePiece != removePiece
                || pendingReverseCapture != reverseCapture
                || pendingLongMove != longMove
                || pendingLongMoveHalt != longMoveHalt
                || pendingKingImmunity != kingImmunity
                || pendingTurkishRule !=turkishRule
                || pendingArmenianRule != armenianRule
                || pendingFrisianRule != frisianRule
                || pendingGiveAway != giveAway
                || pendingPoolRule != poolRule
                || pendingDamiiRule != damiiRule
                || pendingFreeCapture != freeCapture);
    }

    /**
     * Fields are read in this order. Only the enum lookups through valueOf can raise
     * IllegalArgumentException, and the catch ends the reading at that point. If "level" holds an
     * unknown name, gameType and firstPlayerColor are loaded. level, ruleSet and every later
     * field, variant included, keep their in-memory values.
     */
    public static void load(SharedPreferences prefs) {
        try {
            gameType = GameType.valueOf(prefs.getString("gametype", gameType.toString()));
            firstPlayerColor = PieceColor.valueOf(prefs.getString("isplayerfirst", firstPlayerColor.toString()));
            level = Level.valueOf(prefs.getString("level", level.toString()));
            ruleSet = RuleSet.valueOf(prefs.getString("mode", ruleSet.toString()));
            // The default is the literal true, not the current value, so a missing key sets
            // playerOneWhite to true even if it was false. The same holds for soundEnabled below.
            playerOneWhite = prefs.getBoolean("playeronewhite", true);
            boardSize = BoardSize.valueOf(prefs.getString("boardsize", boardSize.toString()));
            spanishBoard = prefs.getBoolean("spanishboard", spanishBoard);
            turkishBoard = prefs.getBoolean("turkishboard", turkishBoard);
            thaiBoard = prefs.getBoolean("thaiboard", thaiBoard);
            forceJump = prefs.getBoolean("forcejump", forceJump);
            greedyJump = prefs.getBoolean("greedyjump", greedyJump);
            kingJumpFirst = prefs.getBoolean("kingjumpfirst", kingJumpFirst);
            captureMaxKing = prefs.getBoolean("capturemaxking", captureMaxKing);
            backwardJump = prefs.getBoolean("backwardjump", backwardJump);
            backwardJumpAsKing = prefs.getBoolean("backwardjumpasking", backwardJumpAsKing);
            removePiece = prefs.getBoolean("removepiece", removePiece);
            reverseCapture = prefs.getBoolean("reversecapture", reverseCapture);
            longMove = prefs.getBoolean("longmove", longMove);
            longMoveHalt = prefs.getBoolean("longmovehalt", longMoveHalt);
            kingImmunity = prefs.getBoolean("kingimmunity", kingImmunity);
            turkishRule = prefs.getBoolean("turkishrule", turkishRule);
            armenianRule = prefs.getBoolean("armenianrule", armenianRule);
            frisianRule = prefs.getBoolean("frisianrule", frisianRule);
            giveAway = prefs.getBoolean("giveaway", giveAway);
            poolRule = prefs.getBoolean("poolrule", poolRule);
            damiiRule = prefs.getBoolean("damiirule", damiiRule);
            soundEnabled = prefs.getBoolean("soundenabled", true);
            freeCapture = prefs.getBoolean("freecapture", freeCapture);
            // variant is read last, so any earlier parse failure leaves it unread.
            variant = Variant.valueOf(prefs.getString("variant", variant.toString()));
        } catch (IllegalArgumentException e) {
            // Ignore error and keep the values read so far.
        }
        // Runs after the try block whether or not parsing failed. On return the pending set
        // therefore matches the active set, and hasPendingChanges reports false.
        resetPending();
    }

    /**
     * Does the reverse of applyPending: any pending edits are discarded by overwriting them with
     * the active values. The extra pending flags that have no active twin are not touched.
     */
    public static void resetPending() {
        pendingGameType = gameType;
        pendingLevel = level;
        pendingRuleSet = ruleSet;
        pendingPlayerOneWhite = playerOneWhite;
        pendingFirstPlayerColor = firstPlayerColor;
        pendingBoardSize = boardSize;
        pendingSpanishBoard = spanishBoard;
        pendingTurkishBoard = turkishBoard;
        pendingThaiBoard = thaiBoard;
        pendingForceJump = forceJump;
        pendingGreedyJump = greedyJump;
        pendingKingJumpFirst = kingJumpFirst;
        pendingCaptureMaxKing = captureMaxKing;
        pendingBackwardJump = backwardJump;
        pendingBackwardJumpAsKing = backwardJumpAsKing;
        pendingRemovePiece = removePiece;
        pendingReverseCapture = reverseCapture;
        pendingLongMove = longMove;
        pendingLongMoveHalt = longMoveHalt;
        pendingKingImmunity = kingImmunity;
        pendingTurkishRule = turkishRule;
        pendingArmenianRule = armenianRule;
        pendingFrisianRule = frisianRule;
        pendingGiveAway = giveAway;
        pendingPoolRule = poolRule;
        pendingDamiiRule = damiiRule;
        pendingFreeCapture = freeCapture;
    }

    /**
     * Only active values are written; pending edits that were not applied are lost. None of these
     * enums overrides toString, so each value is stored as its constant name, for example "EIGHT",
     * which load reads back through valueOf. Renaming a constant or changing a key here without
     * matching load would make stored data unreadable.
     */
    public static void save(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("gametype", gameType.toString());
        editor.putString("isplayerfirst", firstPlayerColor.toString());
        editor.putString("level", level.toString());
        editor.putString("mode", ruleSet.toString());
        editor.putBoolean("playeronewhite", playerOneWhite);
        editor.putString("boardsize", boardSize.toString());
        editor.putBoolean("spanishboard", spanishBoard);
        editor.putBoolean("turkishboard", turkishBoard);
        editor.putBoolean("thaiboard", thaiBoard);
        editor.putBoolean("forcejump", forceJump);
        editor.putBoolean("greedyjump", greedyJump);
        editor.putBoolean("kingjumpfirst", kingJumpFirst);
        editor.putBoolean("capturemaxking", captureMaxKing);
        editor.putBoolean("backwardjump", backwardJump);
        editor.putBoolean("backwardjumpasking", backwardJumpAsKing);
        editor.putBoolean("removepiece", removePiece);
        editor.putBoolean("reversecapture", reverseCapture);
        editor.putBoolean("longmove", longMove);
        editor.putBoolean("longmovehalt", longMoveHalt);
        editor.putBoolean("kingimmunity", kingImmunity);
        editor.putBoolean("turkishrule", turkishRule);
        editor.putBoolean("armenianrule", armenianRule);
        editor.putBoolean("frisianrule", frisianRule);
        editor.putBoolean("giveaway", giveAway);
        editor.putBoolean("poolrule", poolRule);
        editor.putBoolean("damiirule", damiiRule);
        editor.putBoolean("soundenabled", soundEnabled);
        editor.putString("variant", variant.toString());
        editor.putBoolean("freecapture", freeCapture);
        // commit writes synchronously before returning, unlike apply.
        editor.commit();
    }

    /**
     * Each label is fetched from the application's string resources through
     * ShashkiApp.getInstance() once, when the enum class is first initialized. Labels keep the
     * text of that moment. Persistence uses only the constant name, never the label.
     */
    enum Variant {
        AMERICAN(ShashkiApp.getInstance().getString(R.string.variant_english)),
        INTERNATIONAL(ShashkiApp.getInstance().getString(R.string.variant_international)),
        SPANISH(ShashkiApp.getInstance().getString(R.string.variant_spanish)),
        DAMHAJI(ShashkiApp.getInstance().getString(R.string.variant_dam)),
        POOL(ShashkiApp.getInstance().getString(R.string.variant_pool)),
        ITALIAN(ShashkiApp.getInstance().getString(R.string.variant_italian)),
        TURKISH(ShashkiApp.getInstance().getString(R.string.variant_turkish)),
        THAI(ShashkiApp.getInstance().getString(R.string.variant_thai)),
        CANADIAN(ShashkiApp.getInstance().getString(R.string.variant_canadian)),
        BRAZILIAN(ShashkiApp.getInstance().getString(R.string.variant_brazilian)),
        GHANAIAN(ShashkiApp.getInstance().getString(R.string.variant_ghanian)),
        RUSSIAN(ShashkiApp.getInstance().getString(R.string.variant_russian)),
        GERMAN(ShashkiApp.getInstance().getString(R.string.variant_german)),
        ARGENTINIAN(ShashkiApp.getInstance().getString(R.string.variant_argentinian)),
        TANZANIAN(ShashkiApp.getInstance().getString(R.string.variant_tanzanian)),
        FRISIAN(ShashkiApp.getInstance().getString(R.string.variant_frisian)),
        PORTUGUESE(ShashkiApp.getInstance().getString(R.string.variant_portuguese)),
        CZECH(ShashkiApp.getInstance().getString(R.string.variant_czech)),
        SRI_LANKA(ShashkiApp.getInstance().getString(R.string.variant_srilanka)),
        JAMAICAN(ShashkiApp.getInstance().getString(R.string.variant_jamaica)),
        ARMENIAN(ShashkiApp.getInstance().getString(R.string.variant_armenia)),
        MORROCAN(ShashkiApp.getInstance().getString(R.string.variant_morroco)),
        MYANMAR(ShashkiApp.getInstance().getString(R.string.variant_myanmar)),
        NIGERIAN(ShashkiApp.getInstance().getString(R.string.variant_nigerian));

        /**
         * Set once by the constructor and exposed through getLabel.
         */
        private String label;

        Variant(String text) {
            label = text;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Stored under the key "gametype" by name. Its label is what getLabels exposes.
     */
    enum GameType {
        ONE_PLAYER(ShashkiApp.getInstance().getString(R.string.mode_one)),
        TWO_PLAYER(ShashkiApp.getInstance().getString(R.string.mode_two));

        private String label;

        GameType(String text) {
            label = text;
        }

        /**
         * Each label goes to the slot at its constant's ordinal, so index i of the result matches
         * values()[i]: ONE_PLAYER at 0 and TWO_PLAYER at 1. Reordering the constants reorders the
         * array.
         */
        public static String[] getLabels() {
            // Return a list of String representation of the constants.
            GameType[] options = values();
            String[] labels = new String[options.length];
            for (GameType option : options) {
                labels[option.ordinal()] = option.getLabel();
            }
            return labels;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Used for firstPlayerColor, so unlike a board piece it includes RANDOM.
     */
    enum PieceColor {
        WHITE(ShashkiApp.getInstance().getString(R.string.piece_white)),
        BLACK(ShashkiApp.getInstance().getString(R.string.piece_black)),
        RANDOM(ShashkiApp.getInstance().getString(R.string.random));

        private String label;

        PieceColor(String text) {
            label = text;
        }

        /**
         * Indexed by ordinal, as in GameType: WHITE at 0, BLACK at 1, RANDOM at 2.
         */
        public static String[] getLabels() {
            // Return a list of String representation of the constants.
            PieceColor[] options = values();
            String[] labels = new String[options.length];
            for (PieceColor option : options) {
                labels[option.ordinal()] = option.getLabel();
            }
            return labels;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Persisted by constant name, for example "TWELVE", not by number. getSize supplies the
     * board's side length.
     */
    enum BoardSize {
        TWELVE(12, ShashkiApp.getInstance().getString(R.string.board_12)),
        TEN(10, ShashkiApp.getInstance().getString(R.string.board_10)),
        EIGHT(8, ShashkiApp.getInstance().getString(R.string.board_8)),
        SIX(6, ShashkiApp.getInstance().getString(R.string.board_6));

        private int size;

        /**
         * Only the numeric side length is kept on the constant.
         */
        BoardSize(int no, String label) {
            size = no;
        }

        /**
         * Returns 12, 10, 8 or 6 depending on the constant.
         */
        public int getSize() {
            return size;
        }
    }

    /**
     * Declared from BEGINNER to EXPERT. getLabels keeps this order, indices 0 to 4.
     */
    enum Level {
        BEGINNER(ShashkiApp.getInstance().getString(R.string.level_beginner)),
        NOVICE(ShashkiApp.getInstance().getString(R.string.level_easy)),
        INTERMEDIATE(ShashkiApp.getInstance().getString(R.string.level_normal)),
        ADVANCED(ShashkiApp.getInstance().getString(R.string.level_hard)),
        EXPERT(ShashkiApp.getInstance().getString(R.string.level_advanced));

        private String label;

        Level(String text) {
            label = text;
        }

        /**
         * Indexed by ordinal, as in the other getLabels methods, so slot 2 holds INTERMEDIATE's
         * label.
         */
        public static String[] getLabels() {
            // Return a list of String representation of the constants.
            Level[] options = values();
            String[] labels = new String[options.length];
            for (Level option : options) {
                labels[option.ordinal()] = option.getLabel();
            }
            return labels;
        }

        public String getLabel() {
            return label;
        }
    }

    /*    Rules   */
    enum RuleSet {
        /**
         * Persisted under the key "mode"; only the constant name matters to save and load.
         */
        STANDARD(ShashkiApp.getInstance().getString(R.string.rule_standard)),
        FREE(ShashkiApp.getInstance().getString(R.string.rule_freestyle)),
        CUSTOM(ShashkiApp.getInstance().getString(R.string.rule_customize));

        RuleSet(String label) {
        }
    }
}
