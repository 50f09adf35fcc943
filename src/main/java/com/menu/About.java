/*
 * Full-screen about page that paints a black background, the logo at the top left, the about image
 * centred and a back button in the bottom-right corner; a tap on that button shows a menu.
 */
package com.menu;

import com.Main;
import com.Resources;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public class About extends Canvas {

	private Main midlet;
	private Menu menu;
	private int width;
	private int height;
	private int about_width;
	private int about_height;
	private int about_x;
	private int about_y;
	private int back_width;
	private int back_height;
	private int back_x;
	private int back_y;

	public About(Main midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		about_width = Resources.about.getWidth();
		about_height = Resources.about.getHeight();
		about_x = (width - about_width) / 2;
		about_y = (height - about_height) / 2;
		back_width = Resources.back.getWidth();
		back_height = Resources.back.getHeight();
		// This anchors the button to the bottom-right corner: on a 240x320 screen with a 60x30
		// image, it sits at 180,290.
		back_x = getWidth() - back_width;
		back_y = getHeight() - back_height;
	}

	protected void paint(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(Resources.logo, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(Resources.about, about_x, about_y, Graphics.TOP
				| Graphics.LEFT);
		g.drawImage(Resources.back, back_x, back_y, Graphics.TOP
				| Graphics.LEFT);
	}

	protected void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		if (x >= back_x && x <= back_x + back_width) {
			if (y >= back_y && y <= back_y + back_height) {
				// The menu is built on the first tap and reused afterwards; it is a new Menu
				// instance, separate from the one that opened this page.
				if (menu == null) {
					menu = new Menu(midlet);
				}
				Display.getDisplay(midlet).setCurrent(menu);
			}
		}
	}

}
