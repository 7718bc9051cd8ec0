/*
 * Checks a Ball started at the screen centre: scoring at the side edges, bouncing at top and
 * bottom, the speed cap, and how paddle hits change its velocity. Each test sets position and
 * velocity by hand, then calls update or checkCollision once.
 */
package com.quavavio.laser.clock;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BallTest {
	Ball ball = new Ball(960, 540, 50);

	@Test
	void edgesScoreForTheOtherSideThenServeFromTheCentre() {
		ball.x = 1900;
		ball.xv = 5;
		ball.update();
		assertEquals(1, ball.left);
		assertEquals(0, ball.right);
		// After a point the ball restarts at 960 and has already taken one step with its new xv,
		// whose size lies in [10, 15).
		assertEquals(960 + ball.xv, ball.x, 1e-9);
		assertTrue(Math.abs(ball.xv) >= 10 && Math.abs(ball.xv) < 15);
		double firstYv = ball.yv;

		ball.x = 20;
		ball.xv = -5;
		ball.update();
		assertEquals(1, ball.right);
		assertTrue(firstYv * ball.yv < 0, "the vertical sign alternates on every serve");
	}

	@Test
	void bouncesOffTopAndBottom() {
		ball.y = 1060;
		ball.yv = 5;
		ball.update();
		assertEquals(-5, ball.yv);
		ball.y = 20;
		ball.update();
		assertEquals(5, ball.yv);
	}

	@Test
	void speedIsCapped() {
		ball.xv = 80;
		ball.yv = -30;
		ball.update();
		// 80 is cut to 50 and -30 to -20, keeping each sign.
		assertEquals(50, ball.xv);
		assertEquals(-20, ball.yv);
	}

	@Test
	void paddleHitSendsTheBallAwayFaster() {
		Paddle left = new Paddle(100, 400, 100, 300);
		ball.x = 220;
		ball.y = 550;
		ball.xv = -10;
		ball.yv = 0;
		ball.checkCollision(left);
		// The left hit turns xv -10 into 13.
		assertEquals(13, ball.xv, 1e-9);
		assertEquals(0, ball.yv, 1e-9);

		Paddle right = new Paddle(1700, 400, 100, 300);
		ball.x = 1680;
		ball.y = 700;
		ball.xv = 10;
		ball.checkCollision(right);
		// The right hit turns 10 into -11; with the ball 150 above the paddle's centre at 550, it
		// also gives yv 10.
		assertEquals(-11, ball.xv, 1e-9);
		assertEquals(10, ball.yv, 1e-9);
	}
}
