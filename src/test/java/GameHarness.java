import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the real GameMIDlet in the headless MicroEmulator, once per test JVM, and drives its
 * canvas the way the phone does: key presses, and frames painted into a 240x320 image (the game
 * runs its logic in paint).
 */
public class GameHarness {

    static MyGameCanvas me;
    static Image screen;
    /** The strings drawn in the last frame. */
    static StringBuffer text = new StringBuffer();

    static synchronized MyGameCanvas start() throws Exception {
        if (me == null) {
            Headless.main(new String[] { "--device", "org/microemu/device/large/device.xml",
                    "--rms", "memory", "--appclassloader", "system", "GameMIDlet" });
            for (int i = 0; i < 200 && MyGameCanvas.me == null; i++) {
                Thread.sleep(50);
            }
            me = MyGameCanvas.me;
            // The emulator paints the canvas while it is shown, which would run the game beside
            // the test: show another screen, and the test paints every frame itself.
            Display.getDisplay(GameMIDlet.instance).setCurrent(new Form(""));
            screen = Image.createImage(240, 320);
        }
        return me;
    }

    /** Paints n frames. */
    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            synchronized (me) {
                text.setLength(0);
                me.paint(new Recorder(screen.getGraphics()));
            }
        }
    }

    /** Presses and releases a key, a frame after each. */
    static void press(int keyCode) {
        me.keyPressed(keyCode);
        frames(1);
        me.keyReleased(keyCode);
        frames(1);
    }

    /**
     * Paints frames until gameStatus is st, then one frame of it; false when it is not reached in
     * max frames.
     */
    static boolean waitFor(int st, int max) {
        for (int i = 0; i < max && MyGameCanvas.gameStatus != st; i++) {
            frames(1);
        }
        frames(1);
        return MyGameCanvas.gameStatus == st;
    }

    /** From start-up through the splash, the loading, the music prompt and the title. */
    static void toMainMenu() throws Exception {
        start();
        for (int i = 0; i < 400 && MyGameCanvas.gameStatus != 2; i++) {
            if (MyGameCanvas.gameStatus == 26) {
                press(-7);
            } else if (MyGameCanvas.gameStatus == 48 || MyGameCanvas.gameStatus < 0) {
                press(-5);
            } else {
                frames(1);
            }
        }
    }

    /** A Graphics that draws through the real one and keeps the strings it is given. */
    static class Recorder extends Graphics {
        final Graphics g;

        Recorder(Graphics g) {
            this.g = g;
        }

        public void drawString(String str, int x, int y, int anchor) {
            text.append(str).append('\n');
            g.drawString(str, x, y, anchor);
        }

        public void clipRect(int x, int y, int w, int h) { g.clipRect(x, y, w, h); }
        public void drawArc(int x, int y, int w, int h, int s, int a) { g.drawArc(x, y, w, h, s, a); }
        public void drawImage(Image img, int x, int y, int anchor) { g.drawImage(img, x, y, anchor); }
        public void drawLine(int x1, int y1, int x2, int y2) { g.drawLine(x1, y1, x2, y2); }
        public void drawRect(int x, int y, int w, int h) { g.drawRect(x, y, w, h); }
        public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) { g.drawRoundRect(x, y, w, h, aw, ah); }
        public void fillArc(int x, int y, int w, int h, int s, int a) { g.fillArc(x, y, w, h, s, a); }
        public void fillRect(int x, int y, int w, int h) { g.fillRect(x, y, w, h); }
        public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) { g.fillRoundRect(x, y, w, h, aw, ah); }
        public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) { g.fillTriangle(x1, y1, x2, y2, x3, y3); }
        public void drawRegion(Image img, int sx, int sy, int w, int h, int t, int x, int y, int a) { g.drawRegion(img, sx, sy, w, h, t, x, y, a); }
        public void drawRGB(int[] rgb, int off, int len, int x, int y, int w, int h, boolean alpha) { g.drawRGB(rgb, off, len, x, y, w, h, alpha); }
        public int getClipHeight() { return g.getClipHeight(); }
        public int getClipWidth() { return g.getClipWidth(); }
        public int getClipX() { return g.getClipX(); }
        public int getClipY() { return g.getClipY(); }
        public int getColor() { return g.getColor(); }
        public javax.microedition.lcdui.Font getFont() { return g.getFont(); }
        public void setClip(int x, int y, int w, int h) { g.setClip(x, y, w, h); }
        public void setColor(int rgb) { g.setColor(rgb); }
        public void setColor(int r, int gr, int b) { g.setColor(r, gr, b); }
        public void setFont(javax.microedition.lcdui.Font font) { g.setFont(font); }
        public void translate(int x, int y) { g.translate(x, y); }
        public int getTranslateX() { return g.getTranslateX(); }
        public int getTranslateY() { return g.getTranslateY(); }
    }

    /** The strings drawn in the last frame, one a line. */
    static String text() {
        return text.toString();
    }
}
