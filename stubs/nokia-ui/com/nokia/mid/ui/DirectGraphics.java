/*
 * A small stand-in for the phone's Nokia UI API, written for this project.
 * It has only the members the game calls, drawn with MIDP 2.0 Graphics.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {

    /** The only manipulation the game passes besides 0: mirror left-right. */
    private static final int FLIP_HORIZONTAL = 8192;

    private final Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    /**
     * Draws img with its anchor point at x, y. Manipulation 0 draws it as it is; 8192 draws it
     * mirrored left-right, the anchor applying to the mirrored image (TOP|RIGHT puts its right
     * edge at x). Any other value is refused. The mirror resolves the anchor itself and draws
     * TOP|LEFT, because the emulator's drawRegion puts RIGHT and HCENTER anchors one pixel off.
     */
    public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
        if (manipulation == 0) {
            g.drawImage(img, x, y, anchor);
        } else if (manipulation == FLIP_HORIZONTAL) {
            int w = img.getWidth();
            int h = img.getHeight();
            if ((anchor & Graphics.RIGHT) != 0) {
                x -= w;
            } else if ((anchor & Graphics.HCENTER) != 0) {
                x -= w / 2;
            }
            if ((anchor & Graphics.BOTTOM) != 0) {
                y -= h;
            } else if ((anchor & Graphics.VCENTER) != 0) {
                y -= h / 2;
            }
            g.drawRegion(img, 0, 0, w, h, Sprite.TRANS_MIRROR, x, y, Graphics.TOP | Graphics.LEFT);
        } else {
            throw new IllegalArgumentException("manipulation " + manipulation);
        }
    }
}
