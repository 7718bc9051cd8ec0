/*
 * Checks a Paddle at (1700, 400) with height 300 against a Ball: keeping it on screen, its speed
 * cap and decay, when follow moves it toward the ball, and the range of newStrategy's values.
 */
package com.quavavio.laser.clock;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PaddleTest {
	Paddle paddle = new Paddle(1700, 400, 100, 300);
	Ball ball = new Ball(960, 540, 50);

	@Test
	void keptInsideTopAndBottom() {
		paddle.y = Values.HEIGHT - paddle.height + 5;
		paddle.yv = 10;
		paddle.update();
		assertTrue(paddle.yv < 0);
		// Starting 5 past the top with yv 10, the paddle's speed is reversed and y ends 11 below
		// where it started.
		assertEquals(Values.HEIGHT - paddle.height + 5 - 1 - 10, paddle.y, 1e-9);

		paddle.y = -5;
		paddle.yv = -10;
		paddle.update();
		assertTrue(paddle.yv > 0);
	}

	@Test
	void speedIsCappedThenDecays() {
		paddle.yv = 30;
		paddle.update();
		// yv 30 is capped to 15 for the move from 400 to 415, then decays by dividing by 1.05.
		assertEquals(415, paddle.y, 1e-9);
		assertEquals(15 / 1.05, paddle.yv, 1e-9);
	}

	@Test
	void followsOnlyAnApproachingBallInRangeOutsideTheDeadZone() {
		paddle.strategy = 0;
		ball.yv = 0;
		// centre 550, dead zone 450..650
		ball.x = 1000;
		ball.xv = 10;
		ball.y = 900;
		paddle.follow(ball);
		// A ball at 900 lies above the zone and heads toward the paddle, so yv becomes 5; with the
		// ball at 200 the call leaves yv at 0.
		assertEquals(5, paddle.yv);
		ball.y = 200;
		paddle.follow(ball);
		assertEquals(0, paddle.yv);

		ball.y = 600;
		paddle.follow(ball);
		assertEquals(0, paddle.yv, "inside the dead zone");
		ball.x = 500;
		ball.y = 900;
		paddle.follow(ball);
		assertEquals(0, paddle.yv, "out of range");
		paddle.turn = false;
		ball.x = 1000;
		ball.xv = -10;
		paddle.follow(ball);
		assertEquals(0, paddle.yv, "moving away");
	}

	@Test
	void newStrategyShiftsTheParentOrDrawsAfresh() {
		// a fresh draw lies in [-20, 20); one parent in eight is itself replaced by such a draw
		// and may then be shifted by [-0.5, 1.5)
		for (int i = 0; i < 1000; i++) {
			// Each result is also stored in strategy; from parent 0 the shifted and fresh ranges
			// overlap, so one bound covers both.
			float s = paddle.newStrategy(0);
			assertTrue(s >= -20.5f && s < 21.5f, "strategy " + s);
			assertEquals(s, paddle.strategy);
			s = paddle.newStrategy(100);
			assertTrue(s >= 99.5f && s < 101.5f || s >= -20.5f && s < 21.5f, "strategy " + s);
		}
	}
}
