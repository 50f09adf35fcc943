/*
 * Main menu canvas that builds five buttons stacked under the logo, each one a tile of a five-tile
 * strip image, and on pointer release maps the tapped button's index to an action. The new game,
 * highscore, help and about screens are each created on first use and reused after that, and the
 * fifth button ends the app through the midlet.
 */
package com.menu;

import com.Main;
import com.MainGame;
import com.Resources;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

public class Menu extends Canvas {
	
	private MainGame gameCanvas;
	private Highscore highscore;
	private Help help;
	private About about;
	private Main midlet;
	private Button button;
	private Vector buttons;
	
	public Menu(Main midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		init();
	}
	
	public void init() {
		buttons = new Vector();
		// Button i uses tile i + 1 and sits i image heights below the logo, centred horizontally.
		for (int i = 0; i <= 4; i++) {
			button = new Button(Resources.menu, i + 1);
			button.x = (getWidth() - button.width) / 2;
			button.y = Resources.logo.getHeight() + i * Resources.menu.getHeight();
			buttons.addElement(button);
		}
	}

	protected void paint(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(Resources.logo, 0, 0, Graphics.TOP | Graphics.LEFT);
		for (int i = 0; i <= 4; i++) {
			((Button) buttons.elementAt(i)).draw(g);
			g.setColor(255, 0, 0);
		}
	}
	
	protected void pointerReleased(int x, int y) {
		for (int i = 0; i <= 4; i++) {
			int button_x = ((Button) buttons.elementAt(i)).x;
			int button_y = ((Button) buttons.elementAt(i)).y;
			// The size check reads the fields of the last button built; all five share one image,
			// so their sizes match.
			if (x >= button_x && x <= button_x + button.width) {
				if (y >= button_y && y <= button_y + button.height) {
					checkButton(i);
				}
			}
		}
	}
	
	/**
	 * The index follows the order of the tiles in the strip: 0 new game, 1 highscore, 2 help, 3
	 * about and 4 exit.
	 */
	private void checkButton(int index) {
		switch (index) {
			case 0:
				scnNewGame();
				break;
			case 1:
				scnHighscore();
				break;
			case 2:
				scnHelp();
				break;
			case 3:
				scnAbout();
				break;
			case 4:
				midlet.destroyApp(true);
				break;
			default:
				break;
		}
	}
	
	/**
	 * start is called after the canvas becomes current, each time this is chosen, on the same game
	 * instance.
	 */
	public void scnNewGame() {
		if (gameCanvas == null) {
			gameCanvas = new MainGame(midlet);
		}
		Display.getDisplay(midlet).setCurrent(gameCanvas);
		gameCanvas.start();
	}
	
	public void scnHighscore() {
		if (highscore == null) {
			highscore = new Highscore(midlet);
		}
		Display.getDisplay(midlet).setCurrent(highscore);
	}
	
	public void scnHelp() {
		if (help == null) {
			help = new Help(midlet);
		}
		Display.getDisplay(midlet).setCurrent(help);
	}
	
	public void scnAbout() {
		if (about == null) {
			about = new About(midlet);
		}
		Display.getDisplay(midlet).setCurrent(about);
	}
	
	private class Button {
		public int x;
		public int y;
		public int width;
		public int height;
		private TiledLayer tiledLayer;
		public int position;

		public Button(Image image, int position) {
			this.position = position;
			// The strip holds five equal tiles side by side, one for each button.
			width = image.getWidth() / 5;
			height = image.getHeight();
			tiledLayer = new TiledLayer(5, 1, image, 128, 30);
		}

		public void draw(Graphics g) {
			tiledLayer.setPosition(x, y);
			tiledLayer.setCell(0, 0, position);
			tiledLayer.paint(g);
		}
	}
	
}
