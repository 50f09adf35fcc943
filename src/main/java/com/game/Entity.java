/*
 * Base for moving game objects: it holds position, size, speed and the previous position, and it
 * classifies an overlap between two axis-aligned boxes into a side flag that the two test methods
 * then decode.
 */
package com.game;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public abstract class Entity {
	
	public int x;
	public int y;
	public int width;
	public int height;
	public int speedX;
	public int speedY;
	public Sprite sprite;
	public Image image;
	public int oldX;
	public int oldY;
	
	public static final int COLLISION_NONE = 0; 
	public static final int COLLISION_LEFT = 1; 
	public static final int COLLISION_RIGHT = 2; 
	public static final int COLLISION_UP = 4; 
	public static final int COLLISION_DOWN = 8; 
		
	/**
	 * Returns 0 when the boxes do not overlap. Otherwise it re-tests with the old y to isolate the
	 * horizontal move and with the old x to isolate the vertical move; if both hit, the up/down
	 * result overwrites left/right. Callers must store oldX and oldY before moving. Example: oldX
	 * 10 and x 14 give LEFT.
	 */
	public int collide(Entity entity) {
		int collision = 0;
		if (x < entity.x + entity.width && x + width > entity.x && y < entity.y + entity.height && y + height > entity.y) {
			// left/right
			if (x < entity.x + entity.width && x + width > entity.x && oldY < entity.y + entity.height && oldY + height > entity.y) {
				if (oldX < x) {
					collision = COLLISION_LEFT;
				} else {
					collision = COLLISION_RIGHT ;
				}
			}
			// up/down
			if (y < entity.y + entity.height && y + height > entity.y && oldX < entity.x + entity.width && oldX + width > entity.x) {
				if (oldY < y) {
					collision = COLLISION_UP;
				} else {
					collision = COLLISION_DOWN;
				}
			}
		}
		return collision;
	}
		
	public boolean collideVertical(int collision) {
		if ((collision & (COLLISION_LEFT | COLLISION_RIGHT)) > 0) {
			return true;
		}
		return false;
	}

	public boolean collideHorizontal(int collision) {
		if ((collision & (COLLISION_UP | COLLISION_DOWN)) > 0) {
			return true;
		}
		return false;

	}

}
