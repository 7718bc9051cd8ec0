/*
 * Opens a window titled Laser Clock, sized Values.WIDTH by Values.HEIGHT, and runs Main in it.
 */
package com.quavavio.laser.clock;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts Main in a window of the world's size.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Laser Clock");
		config.setWindowedMode(Values.WIDTH, Values.HEIGHT);
		// The constructor runs the render loop, so main returns only after the window closes.
		new Lwjgl3Application(new Main(), config);
	}
}
