/*
 * Draws one icon per remaining life in a row starting at x and y, which callers set first, each
 * icon shifted right by the image width plus a 2 px gap.
 */
package com;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Life {

    public int x;
    public int y;
    public int height;
    private Image image;

    public Life(Image image) {
        this.image = image;
        height = image.getHeight();
    }

    public void draw(Graphics g, int lifes) {
        // one icon for each life left
        for (int i = 0; i < lifes; i++) {
            // With a 16 px wide icon, the third life (i = 2) is drawn at x + 36.
            g.drawImage(image, x + i * (image.getWidth() + 2), y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
