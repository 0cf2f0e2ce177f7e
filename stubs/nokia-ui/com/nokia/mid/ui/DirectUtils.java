/*
 * A small stand-in for the phone's Nokia UI API, written for this project.
 * It has only the members the game calls.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {

    private DirectUtils() {
    }

    /**
     * Wraps g; drawing through the result goes to g, with g's clip and translation.
     */
    public static DirectGraphics getDirectGraphics(Graphics g) {
        return new DirectGraphics(g);
    }
}
