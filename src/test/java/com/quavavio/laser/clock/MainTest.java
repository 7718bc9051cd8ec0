/*
 * Checks two Main helpers without starting the program: how map clamps and scales, and how typed
 * characters edit player names.
 */
package com.quavavio.laser.clock;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MainTest {
	Main main = new Main();

	@Test
	void mapClampsThenScales() {
		// 480 of 0..1920 maps to 0.25, inputs outside the range clamp to its ends, and the
		// reversed target 1080..0 maps 0 to 1080.
		assertEquals(0.25, Main.map(480, 0, 1920, 0, 1));
		assertEquals(0, Main.map(-5, 0, 1920, 0, 1));
		assertEquals(1, Main.map(3000, 0, 1920, 0, 1));
		assertEquals(1080, Main.map(0, 0, 1080, 1080, 0));
	}

	@Test
	void typedNames() {
		main.keyTyped('x');
		assertEquals("Enter Name", main.leftName, "no score chosen");
		assertEquals("Enter Name", main.rightName);

		main.editing = "left";
		main.keyTyped((char)8);
		assertEquals("", main.leftName, "placeholder cleared, backspace on empty");
		for (char c : "Maximilian Jr".toCharArray())
			main.keyTyped(c);
		// Typing stops at Maximilian and the later characters are dropped; backspace then removes
		// the last letter.
		assertEquals("Maximilian", main.leftName);
		main.keyTyped((char)8);
		assertEquals("Maximilia", main.leftName);
		assertEquals("Enter Name", main.rightName);
	}
}
