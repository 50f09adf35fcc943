/*
 * MIDlet entry point: construction loads the shared images into Resources, then startApp builds
 * the Menu and makes it the current screen.
 */
package com;

import com.menu.Menu;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet {

    public Display display;
    private Menu menu;
    public Resources res;

    public Main() {
        // Runs first so the static images that MainGame reads are filled before any screen exists.
        res = new Resources();
    }

    public void startApp() {
        menu = new Menu(this);
        Display.getDisplay(this).setCurrent(menu);
    }

    public void pauseApp() {
        System.out.println("pause");
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
