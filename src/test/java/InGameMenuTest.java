import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The in-game menu from play: resume, the attributes screen showing the hero's values,
 * options, help, and back to the main menu.
 */
public class InGameMenuTest {

    @Test
    public void menuResumesShowsAttributesAndLeadsToItsScreens() throws Exception {
        SpritePlay.newGame();
        SpritePlay.menu(0);
        assertEquals("返回游戏", 7, MyGameCanvas.gameStatus);

        SpritePlay.menu(2);
        assertEquals(33, MyGameCanvas.gameStatus);
        GameSprite h = SpritePlay.hero();
        assertEquals("defence, attack, flash, gold, level",
                rev(h.defend) + rev(h.attack) + rev(h.flash) + rev(GameEngine.gold) + rev(h.level), digits());
        GameHarness.press(-7);
        assertEquals(7, MyGameCanvas.gameStatus);

        SpritePlay.menu(5);
        assertEquals(4, MyGameCanvas.gameStatus);
        GameHarness.press(-7);
        assertEquals(7, MyGameCanvas.gameStatus);

        SpritePlay.menu(6);
        assertEquals(5, MyGameCanvas.gameStatus);
        assertTrue(GameHarness.text(), GameHarness.text().indexOf("【故事背景】") >= 0);
        GameHarness.press(-7);
        assertEquals(7, MyGameCanvas.gameStatus);

        SpritePlay.menu(7);
        assertEquals("回主菜单", 2, MyGameCanvas.gameStatus);
    }

    /** A value as the attributes screen draws it: right-aligned, last digit first. */
    static String rev(int v) {
        return new StringBuffer().append(v).reverse().toString();
    }

    /** Paints a frame and returns the digits cut from the attribute number strip (image 147). */
    static String digits() {
        final StringBuffer d = new StringBuffer();
        final Image strip = Tools.getImage(147);
        MyGameCanvas.me.paint(new GameHarness.Recorder(GameHarness.screen.getGraphics()) {
            int clipX;

            public void setClip(int x, int y, int w, int hh) {
                clipX = x;
                super.setClip(x, y, w, hh);
            }

            public void drawImage(Image img, int x, int y, int anchor) {
                if (img == strip) {
                    d.append((clipX - x) / 10);
                }
                super.drawImage(img, x, y, anchor);
            }
        });
        return d.toString();
    }
}
