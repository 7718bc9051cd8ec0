/*
 * Moves a ball around a 1920×1080 field, bouncing it off the top and bottom edges. When it passes
 * the left or right edge, it adds a point to a side counter and re-serves from the centre.
 * checkCollision bends the ball off a paddle, and update then clamps and applies the velocity.
 * Colour comes from position.
 */
package com.quavavio.laser.clock;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.Random;

public class Ball{
	 
	
	boolean turn;
	int maxSpeed = 20;
	public Random r= new Random();
	double x, y;
	int radius;
	double xv, yv;
	
	int left, right;
	
	/**
	 * Each speed starts with a random sign: horizontal magnitude in [3,8), vertical in [1,6).
	 */
	Ball( float x, float y, int radius) {
		this.x=x;
		this.y=y;
		this.radius=radius;
		xv=r.nextBoolean()? 3+r.nextInt(5)+r.nextFloat():-(3+r.nextInt(5)+r.nextFloat());
		yv=r.nextBoolean()? 1+r.nextInt(5)+r.nextFloat():-(1+r.nextInt(5)+r.nextFloat());
		
		left = 0;
		right = 0;
	}

	public void render(ShapeRenderer draw,int layer) {
		float b= (float) Main.map(x, 0, Values.WIDTH, 0, 1);
		float g= (float) Main.map(y, 0, Values.HEIGHT, 1, 0);
		float r= (float) Main.map(x, 0, Values.WIDTH, 1, 0);
		draw.setColor(new Color(b,r,g,1));
		draw.circle((float)x, (float)y, radius);
		
	}

	/**
	 * Serves from the field centre at a faster horizontal speed, [10,15). The flip of turn
	 * alternates the vertical direction on every serve.
	 */
	public void reset() {
		x=960;
		y=540;
		xv=r.nextBoolean()? 10+r.nextInt(5)+r.nextFloat():-(10+r.nextInt(5)+r.nextFloat());
		yv=turn? 1+r.nextInt(5)+r.nextFloat():-(1+r.nextInt(5)+r.nextFloat());
		turn^=true;
		
	}

	public void update() {
		
		if(x+radius>Values.WIDTH){
			xv=-xv;
			// Crossing the right edge scores for left. The sign flip above is overwritten by
			// reset.
			this.left++;
			reset();
		}
		if(x-radius<0){
			xv=-xv;
			this.right++;
			reset();
		}
		
		
		if(y+radius>Values.HEIGHT){
			yv=-yv;
			
		}
		if(y-radius<0){
			
			yv=-yv;
		}
		
		
		// Horizontal speed is capped at 50, vertical at maxSpeed.
		if(xv>50) xv=50;
		if(xv<-50) xv=-50;
		
		if(yv>maxSpeed) yv=maxSpeed;
		if(yv<-maxSpeed) yv=-maxSpeed;
		
		y+=yv;
		x+=xv;
		
	}

	/**
	 * The test is box overlap between the paddle rectangle and the ball's bounding square. The
	 * offset from the paddle centre adds up to ±10 to yv. xv then points away from the paddle,
	 * with magnitude |xv|+1 plus a term that shrinks as the mapped offset grows. If the mapped
	 * offset is 0, xv = -12 becomes 15.
	 */
	public void checkCollision(Paddle paddle) {
		double distance=(y)-(paddle.y+paddle.height/2);
		
		if(paddle.x+paddle.width>=x-radius && paddle.x<=x+radius && paddle.y+paddle.height>=y-radius && paddle.y<=y+radius){
			float angle = maxSpeed/2;
			yv+=Main.map(distance, -paddle.height/2, paddle.height/2, -angle, angle);
			if(paddle.x<x) xv=1 +Math.abs(xv) +(2-Math.abs(Main.map(distance, -paddle.height/2, paddle.height/2, -2 , 2   ) ));
			else xv= -(1+Math.abs(xv))- (2-Math.abs(Main.map(distance, -paddle.height/2, paddle.height/2, -2 , 2   )));
		}
		
	}

}
