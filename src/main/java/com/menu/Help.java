/*
 * Full-screen help page: the help image is drawn directly below the logo, and a tap on the
 * bottom-right back button switches the display to a menu.
 */
package com.menu;

import com.Main;
import com.Resources;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public class Help extends Canvas {

	private Main midlet;
	private Menu menu;
	private int logo_height;
	private int back_width;
	private int back_height;
	private int back_x;
	private int back_y;

	public Help(Main midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		// The logo height is cached so that paint can place the help image just under it.
		logo_height = Resources.logo.getHeight();
		back_width = Resources.back.getWidth();
		back_height = Resources.back.getHeight();
		back_x = getWidth() - back_width;
		back_y = getHeight() - back_height;
	}

	protected void paint(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(Resources.logo, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(Resources.help, 0, logo_height, Graphics.TOP
				| Graphics.LEFT);
		g.drawImage(Resources.back, back_x, back_y, Graphics.TOP
				| Graphics.LEFT);
	}

	protected void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		// The bounds are inclusive on both edges, so a tap one pixel past the image's right or
		// bottom edge still counts.
		if (x >= back_x && x <= back_x + back_width) {
		if (y >= back_y && y <= back_y + back_height) {
				if (menu == null) {
					menu = new Menu(midlet);
				}
				Display.getDisplay(midlet).setCurrent(menu);
			}
		}
	}

}
