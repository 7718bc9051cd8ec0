/*
 * Field size 1920×1080 bounds motion and scales colours.
 */
package com.quavavio.laser.clock;

public abstract class Values {
	public static final int MAX_CHARACTERS = 20;
	static final int WIDTH=1920, HEIGHT=1080;
}
