/*
 * Its no-argument constructor creates a map from integers to booleans without keeping a reference
 * to it.
 */
package com.ralranex.game.shashki;

import java.util.HashMap;

public class MoveHistory {

	public MoveHistory() {
		new HashMap<Integer, Boolean>();
	}

}
