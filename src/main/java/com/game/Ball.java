/*
 * Moves a ball by its speed on each update, keeping the previous position in oldX and oldY, and
 * draws it by its top-left corner.
 */
package com.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Ball extends Entity {

	public Ball(Image image) {
		this.image = image;
		width = image.getWidth();
		height = image.getHeight();
	}

	public void update() {
		oldX = x;
		oldY = y;
		x = x + speedX;
		y = y + speedY;
	}

	public void draw(Graphics g) {
		g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
	}

}
