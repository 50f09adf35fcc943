/*
 * A paddle whose position is corrected only when it is drawn, clamped between minLimit and
 * maxLimit before the image is painted.
 */
package com.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Plate extends Entity {

	public int maxLimit;
	public int minLimit;

	public Plate(Image image) {
		this.image = image;
		width = image.getWidth();
		height = image.getHeight();
	}

	public void draw(Graphics g) {
		// the paddle stays between its limits
		if (x + width > maxLimit) {
			x = maxLimit - width;
		}
		// This check runs second, so a paddle wider than the span ends at minLimit.
		if (x < minLimit) {
			x = minLimit;
		}
		g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
	}

}
