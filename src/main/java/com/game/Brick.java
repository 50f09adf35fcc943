/*
 * Draws a brick as one tile of an 11-tile strip image, placed at the inherited Entity coordinates
 * on every draw.
 */
package com.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

public class Brick extends Entity {

	public boolean active = true;
	public int position;
	private TiledLayer tiledLayer;

	public Brick(Image image, int position) {
		this.position = position;
		width = image.getWidth() / 11;
		height = image.getHeight();
		tiledLayer = new TiledLayer(11, 1, image, 18, 10);
	}

	public void draw(Graphics g) {
		tiledLayer.setPosition(x, y);
		// position is a 1-based tile index, since tile 0 of a TiledLayer means an empty cell.
		tiledLayer.setCell(0, 0, position);
		tiledLayer.paint(g);
	}

}
