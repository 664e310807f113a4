/*
 * Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry serves: only what Tools calls,
 * a whole image drawn flipped or turned, done with MIDP's own Graphics.drawRegion.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
    int FLIP_HORIZONTAL = 0x2000;
    int FLIP_VERTICAL = 0x4000;
    int ROTATE_180 = 180;

    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
