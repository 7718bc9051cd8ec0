/*
 * Drives a paddle by velocity with damping and clamping, and keeps it inside the field. follow
 * steers it toward the ball's y, shifted by the ball's velocity scaled by strategy. newStrategy
 * sets that multiplier, either near a parent value or at random.
 */
package com.quavavio.laser.clock;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.Random;

public class Paddle{
	/**
	 * Random strategies fall in [-20,20).
	 */
	static int strategies=40;
	public Color color;
	public int maxSpeed=15;
	float strategy;
	public boolean turn;
	double x, y;
	int width,height;
	
	double xv, yv;
	
	Paddle( float x, float y, int width, int height) {
		this.x=x;
		this.y=y;
		this.width=width;
		this.height=height;
		
		newStrategy(0);
	}

	/**
	 * With chance 1/8, parent is replaced by a random value. A nonzero parent keeps strategy
	 * within [-0.5,1.5) of it two times in three. Otherwise, or for parent 0 as in the
	 * constructor, strategy is fresh.
	 */
	public final float newStrategy(float parent) {
		
		Random r=new Random();
		
		if(r.nextBoolean() && r.nextBoolean() && r.nextBoolean())
			parent = r.nextInt(strategies)+r.nextFloat() - strategies/2;
		
		float newStrat = (r.nextFloat()*2-0.5f);
		
		if(!(parent==0 || r.nextInt(3)==0)){
			strategy = newStrat+ parent;
		}else{
			newStrat = r.nextInt(strategies)+r.nextFloat() - strategies/2;
			strategy = newStrat;
		}
		
		return strategy;
	}

	public void render(ShapeRenderer draw,int layer) {
		float b= (float) Main.map(x, 0, Values.WIDTH, 0, 1);
		float g= (float) Main.map(y, 0, Values.HEIGHT, 1, 0);
		float r= (float) Main.map(x, 0, Values.WIDTH, 1, 0);
		color = new Color(r,g,b,1);
		draw.setColor(color);
		
		draw.box((float)x, (float)y, 0, width, height,0);
		
	}

	

	public void update() {
		
		if(x+width>Values.WIDTH){
			xv=-xv;
		}
		if(x<0){
			xv=-xv;
		}
		// Forcing the sign and nudging y by one stops the paddle sticking outside the edge.
		if(y+height>Values.HEIGHT){
			yv=-Math.abs(yv);
			y--;
		}
		if(y<0){
			yv=Math.abs(yv);
			y++;
		}
		if(xv>maxSpeed) xv=maxSpeed;
		if(xv<-maxSpeed) xv=-maxSpeed;
		
		if(yv>maxSpeed) yv=maxSpeed;
		if(yv<-maxSpeed) yv=-maxSpeed;
		
		y+=yv;
		x+=xv;
		
		// Velocity decays each step, so impulses from up and down fade.
		xv/=1.05;
		yv/=1.05;
		
	}

	/**
	 * Three calls reach the cap of 15.
	 */
	public void up(){
		yv+=5;
	}
	
	public void down(){
		yv-=5;
	}
	
	
	/**
	 * Reacts only while the ball heads toward the paddle within 960 px. A dead zone of height/3
	 * stops jitter. When the ball heads away and int(strategy*100) is even, the paddle lunges once
	 * toward the vertical middle; update clamps that speed to 15.
	 */
	public void follow(Ball ball) {
		
		int gap=height/3;
		double ballY=ball.y+((ball.yv+ball.xv)/2)*strategy;
		
		if((ball.x<x && ball.xv>0) || (ball.x>x && ball.xv<0)){
			if(distance(x, y, ball.x, ball.y)<=960){
				turn=true;
				if(ballY>y+height/2+gap)up();
				if(ballY<y+height/2-gap)down();
			}
		}
		else if(turn && (int)(strategy*100)%2==0){
			turn=false;
			if(y+height/2<Values.HEIGHT/2) yv=50;
			else yv=-50;
		}
		
	}
	
	public static double distance(double x, double y){
		return distance(x, y, 0, 0);
	}
	/**
	 * Euclidean distance between the two points.
	 */
	public static double distance(double x, double y, double x2, double y2){
		double absx= (Math.abs (x-x2));
		double absy= Math.abs (y-y2);
	    absx= absx*absx;
	    absy= absy*absy;
	    return Math.sqrt(absx + absy);
	}
}
