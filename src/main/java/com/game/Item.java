/*
 * A falling animated item: update moves it down by the given speed and steps through an 8-frame
 * cycle, and draw picks the tile for the current frame.
 */
package com.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

public class Item extends Entity {

	public boolean active = false;
	public int position;
	private TiledLayer tiledLayer;
	public int currentFrame = 0;

	public Item(Image image, int position) {
		this.position = position;
		width = image.getWidth() / 10;
		height = image.getHeight() / 8;
		tiledLayer = new TiledLayer(13, 8, image, 22, 39);
	}

	public void update(int speed) {
		oldY = y;
		y = y + speed;
		currentFrame = ++currentFrame % 8;
	}

	public void draw(Graphics g) {
		tiledLayer.setPosition(x, y);
		// Each frame is a row of 13 tiles, so frame 2 of position 3 uses tile 3 + 2 * 13 = 29.
		tiledLayer.setCell(0, 0, position + currentFrame * 13);
		tiledLayer.paint(g);
	}

}
