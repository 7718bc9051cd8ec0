/*
 * Boots the real desktop program on a background thread and checks it end to end: clock text and
 * formats, label clicks, typed names, pointer and key steering, scoring, rounds, pausing and
 * shutdown. Every check runs through onRender on the render thread, where Main's state can be read
 * and changed between frames. click feeds touches to the installed input processor, and renderWith
 * swaps in a mock Input for a single frame. All tests share one Main, so each sets the fields it
 * depends on first.
 */
package com.quavavio.laser.clock;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.text.SimpleDateFormat;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * What the clock does, on the real program started as its launcher starts it.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClockTest {
	/**
	 * Stays inside the application until it exits; closingDisposesAndEnds joins it.
	 */
	static Thread launcher;
	static Main main;

	/**
	 * Like Runnable, but allowed to throw, so assertions and checked exceptions can leave the
	 * posted task.
	 */
	interface Step {
		void run() throws Throwable;
	}

	/** Runs a step on the render thread, between two frames, and waits for it. */
	static void onRender(Step step) throws Exception {
		CompletableFuture<Void> done = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try {
				step.run();
				done.complete(null);
			} catch (Throwable t) {
				done.completeExceptionally(t);
			}
		});
		try {
			// Waits at most 60 seconds, so a frame that never runs ends in a TimeoutException
			// instead of hanging the suite.
			done.get(60, TimeUnit.SECONDS);
		} catch (java.util.concurrent.ExecutionException e) {
			// Assertion failures are Errors, so they are rethrown as they are and JUnit reports
			// the original failure, not a wrapped ExecutionException.
			if (e.getCause() instanceof Error) throw (Error)e.getCause();
			throw e;
		}
	}

	@BeforeAll
	static void start() throws Exception {
		// Needs its own thread because the application constructor keeps running the loop.
		launcher = new Thread(() -> DesktopLauncher.main(new String[0]));
		launcher.start();
		while (Gdx.app == null && launcher.isAlive()) Thread.sleep(50);
		onRender(() -> main = (Main)Gdx.app.getApplicationListener());
	}

	static void click(Actor label) {
		((WidgetGroup)label.getParent()).validate();
		// Converts the label's centre from local to stage to screen coordinates, which the input
		// processor expects.
		Vector2 at = main.stage.stageToScreenCoordinates(label.localToStageCoordinates(new Vector2(label.getWidth() / 2, label.getHeight() / 2)));
		Gdx.input.getInputProcessor().touchDown((int)at.x, (int)at.y, 0, 0);
		Gdx.input.getInputProcessor().touchUp((int)at.x, (int)at.y, 0, 0);
	}

	/** One frame with a mock input that reports a press. */
	static void renderWith(Input input) {
		Input real = Gdx.input;
		Gdx.input = input;
		try {
			main.render();
		} finally {
			// Restored in finally, so later frames and tests see the real input even when render
			// throws.
			Gdx.input = real;
		}
	}

	static String text(Actor label) {
		return ((Label)label).getText().toString();
	}

	@Test
	void startsWithBothPaddlesPlayingAndTheBallMoving() throws Exception {
		double[] at = new double[3];
		boolean[] moved = new boolean[3];
		onRender(() -> {
			assertEquals(1920, Gdx.graphics.getWidth());
			assertEquals(1080, Gdx.graphics.getHeight());
			main.idle = 1000;
			at[0] = main.ball.x;
			at[1] = main.player.y;
			at[2] = main.ai.y;
		});
		// Allows up to 600 frames for the ball and both paddles to leave their start positions.
		// Each frame also asserts that nobody has taken control, so all the motion comes from the
		// program itself.
		for (int i = 0; i < 600 && !(moved[0] && moved[1] && moved[2]); i++)
			onRender(() -> {
				assertFalse(main.controlling);
				moved[0] |= main.ball.x != at[0];
				moved[1] |= main.player.y != at[1];
				moved[2] |= main.ai.y != at[2];
			});
		assertArrayEquals(new boolean[] {true, true, true}, moved);
	}

	@Test
	void clockShowsTwelveHourTimeAndDate() throws Exception {
		onRender(() -> {
			main.toggle12 = true;
			// controlling is cleared because the time and date are shown blank while a paddle is
			// steered.
			main.controlling = false;
			main.render();
			// Both strings are formatted from the same currentDate the frame used, so they match
			// even if a second ticks during the test.
			assertEquals(new SimpleDateFormat("hh:mm:ssa").format(main.currentDate), text(main.time));
			assertEquals(new SimpleDateFormat("EEEE dd/MM/yyyy").format(main.currentDate), text(main.date));
		});
	}

	@Test
	void clickingTheTimeSwitchesTo24HoursAndBack() throws Exception {
		onRender(() -> {
			main.toggle12 = true;
			main.controlling = false;
			// Each click flips the format and the next render writes the new text: first 24-hour,
			// then back to 12-hour with its marker.
			click(main.time);
			main.render();
			assertEquals(new SimpleDateFormat("HH:mm:ss").format(main.currentDate), text(main.time));
			click(main.time);
			main.render();
			assertEquals(new SimpleDateFormat("hh:mm:ssa").format(main.currentDate), text(main.time));
		});
	}

	@Test
	void clickingTheStreakTogglesTheThickStyle() throws Exception {
		onRender(() -> {
			boolean thick = main.thick;
			float height = main.date.getPrefHeight();
			click(main.streak);
			assertNotEquals(thick, main.thick);
			assertNotEquals(height, main.date.getPrefHeight());
			// The thick style makes the date's preferred height larger; a second click must
			// restore both flag and height exactly.
			assertEquals(main.thick, main.date.getPrefHeight() > height);
			click(main.streak);
			assertEquals(thick, main.thick);
			assertEquals(height, main.date.getPrefHeight());
		});
	}

	@Test
	void clickingAScoreThenTypingNamesThePlayer() throws Exception {
		onRender(() -> {
			click(main.leftScore);
			for (char c : "Zoey".toCharArray())
				Gdx.input.getInputProcessor().keyTyped(c);
			// (char)8 is backspace, so Zoey becomes Zoe; clicking the right score moves typing to
			// the right name.
			Gdx.input.getInputProcessor().keyTyped((char)8);
			click(main.rightScore);
			Gdx.input.getInputProcessor().keyTyped('X');
			main.render();
			assertEquals("Zoe: " + main.ball.left, text(main.leftScore));
			assertEquals("X: " + main.ball.right, text(main.rightScore));
			// Clears the edit target so keys typed in later tests rename no one.
			main.editing = "";
		});
	}

	@Test
	void pointerSteersAPaddleThenHandsItBack() throws Exception {
		onRender(() -> {
			Input input = mock(Input.class);
			// Unstubbed mock methods return 0 or false, so the pointer's y is 0, the top of the
			// screen, and x 1500 lies in the right half of the 1920-wide window.
			when(input.isButtonPressed(Buttons.LEFT)).thenReturn(true);
			when(input.getX()).thenReturn(1500);
			main.ai.y = 300;
			main.ai.yv = 0;
			renderWith(input);
			assertTrue(main.controlling);
			assertTrue(main.rightSelected);
			assertTrue(main.ai.y > 300, "pointer at the top moves the right paddle up");

			// within 10 units of the paddle's centre it only slows
			double yv = main.ai.yv;
			// Screen y runs downward, so this is the screen row of the paddle's centre.
			when(input.getY(0)).thenReturn((int)(Values.HEIGHT - main.ai.y - main.ai.height / 2));
			renderWith(input);
			// Near the target the expected speed is the previous yv divided by 1.2 and again by
			// 1.05.
			assertEquals(yv / 1.2 / 1.05, main.ai.yv, 1e-3);
			assertEquals("", text(main.time).trim());
			assertEquals("", text(main.date).trim());

			when(input.getX()).thenReturn(100);
			renderWith(input);
			assertFalse(main.rightSelected, "left half steers the left paddle");

			// With the real input and no press, control holds for 199 more frames and is released
			// on the 200th; the frame after that shows the time again.
			for (int i = 1; i < 200; i++) main.render();
			assertTrue(main.controlling);
			main.render();
			assertFalse(main.controlling);
			main.render();
			assertNotEquals("", text(main.time).trim());
		});
	}

	@Test
	void keysSteerTheLeftPaddle() throws Exception {
		onRender(() -> {
			Input input = mock(Input.class);
			when(input.isKeyPressed(Keys.UP)).thenReturn(true);
			// the right paddle is selected, and the ball comes at the left paddle from below
			main.rightSelected = true;
			main.ball.x = 960;
			main.ball.y = 100;
			main.ball.xv = -10;
			main.ball.yv = 0;
			main.player.y = 400;
			main.player.yv = 0;
			double y = main.player.y;
			// With UP held the left paddle moves up exactly 5, and yv is 5 after the 1.05 decay,
			// so following the ball added nothing.
			renderWith(input);
			assertTrue(main.controlling);
			assertFalse(main.rightSelected, "keys select the left paddle");
			// Each steering frame leaves idle at -100.
			assertEquals(-100, main.idle);
			assertEquals(y + 5, main.player.y, 1e-9);
			assertEquals(5 / 1.05, main.player.yv, 1e-9, "the left paddle does not also follow the ball");

			input = mock(Input.class);
			when(input.isKeyPressed(Keys.DOWN)).thenReturn(true);
			main.player.yv = 0;
			renderWith(input);
			// DOWN undoes the earlier 5-unit step, bringing the paddle back to its start.
			assertEquals(y, main.player.y, 1e-9);
			assertEquals(-100, main.idle);
			assertEquals("", text(main.time).trim());
		});
	}

	@Test
	void rightButtonDropsTheBall() throws Exception {
		onRender(() -> {
			Input input = mock(Input.class);
			when(input.isButtonPressed(Buttons.RIGHT)).thenReturn(true);
			when(input.getX()).thenReturn(700);
			when(input.getY()).thenReturn(200);
			// Velocities are zeroed so the frame's own step leaves the ball where the pointer put
			// it.
			main.ball.xv = 0;
			main.ball.yv = 0;
			renderWith(input);
			assertEquals(700, main.ball.x);
			// Screen y 200 becomes world y 880, from 1080 minus 200.
			assertEquals(880, main.ball.y);
		});
	}

	@Test
	void crossingAnEdgeScoresAndShowsByTheName() throws Exception {
		onRender(() -> {
			main.ball.left = 0;
			main.ball.right = 0;
			// From 1900 with xv 20 the ball leaves the right edge, scores for the left, and is
			// re-served from 960 with one step taken.
			main.ball.x = 1900;
			main.ball.y = 540;
			main.ball.xv = 20;
			main.render();
			assertEquals(1, main.ball.left);
			assertEquals(main.leftName + ": 1", text(main.leftScore));
			assertEquals(main.rightName + ": 0", text(main.rightScore));
			assertEquals(960 + main.ball.xv, main.ball.x, 1e-9);
		});
	}

	@Test
	void twentyPointsEndARound() throws Exception {
		onRender(() -> {
			main.ball.x = 960;
			main.leftStreak = 0;
			main.rightStreak = 2;
			float aiStrategy = main.ai.strategy;
			main.ball.left = 20;
			// Left reaching 20 ends the round: both scores reset, left streak 0 becomes 1 and
			// right streak 2 drops to 1, giving 1:1.
			main.render();
			assertEquals(0, main.ball.left + main.ball.right);
			assertEquals("1:1", text(main.streak));
			assertEquals(aiStrategy, main.ai.strategy, "the loser keeps its strategy while its streak is above 0");

			float playerStrategy = main.player.strategy;
			main.ball.x = 960;
			main.ball.right = 20;
			// Now right wins: left streak falls from 1 to 0 and right rises to 2, so the player
			// gets a new strategy, whose label is cut to 15 characters.
			main.render();
			assertEquals("0:2", text(main.streak));
			assertNotEquals(playerStrategy, main.player.strategy);
			String strategy = "Strategy: " + main.player.strategy;
			assertEquals(strategy.substring(0, Math.min(15, strategy.length())), text(main.leftPaddle));
		});
	}

	@Test
	void nothingMovesWhilePaused() throws Exception {
		double[] x = new double[1];
		onRender(() -> {
			main.ball.x = 960;
			main.ball.xv = 5;
			main.pause();
			x[0] = main.ball.x;
		});
		// Five empty frames pass while paused; the ball must stay put, and the first frame after
		// resume must move it.
		for (int i = 0; i < 5; i++) onRender(() -> { });
		onRender(() -> {
			assertEquals(x[0], main.ball.x);
			main.resume();
		});
		onRender(() -> assertNotEquals(x[0], main.ball.x));
	}

	/**
	 * The other tests carry no order, so JUnit runs them first and this shutdown of the shared
	 * program last.
	 */
	@Test
	@Order(Integer.MAX_VALUE)
	void closingDisposesAndEnds() throws Exception {
		Gdx.app.exit();
		launcher.join(60000);
		assertFalse(launcher.isAlive());
		// Exiting disposes Main: the background texture reports handle 0 and the stage holds no
		// actors.
		assertEquals(0, main.background.getTextureObjectHandle());
		assertEquals(0, main.stage.getActors().size);
	}
}
