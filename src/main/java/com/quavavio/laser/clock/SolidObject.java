/*
 * Plain holder for position, velocity, friction, limit speed and size.
 */
package com.quavavio.laser.clock;

public class SolidObject{
	
	
	float x;
	float y;
	float xv, yv;
	float friction;
	float terminalVelocity;
	int width;
	int height;

}
