package com.ralranex.game.shashki;

import android.graphics.Color;

/**
 * The board colours. Slots: 0 dark squares, 1 light squares, 2 highlight, 3 selection.
 */
public class Theme {

    public enum Style {
        Wood("#8b5a2b", "#f0d9b5", "#ffeb3b", "#e53935"),
        XBoard("#77a26d", "#c8c365", "#fff176", "#1e88e5"),
        Scid3("#7389b6", "#f3f3f3", "#ffcc80", "#d81b60");

        private final int[] colors;

        Style(String... colors) {
            this.colors = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                this.colors[i] = Color.parseColor(colors[i]);
            }
        }
    }

    private static final Theme instance = new Theme();

    public Style style = Style.Wood;

    public static Theme getInstance() {
        return instance;
    }

    public int colorAt(int slot) {
        return style.colors[slot];
    }
}
