/*
 * Makes the canvas current and waits for state 9. It then hides the canvas behind an empty Form,
 * and the state is still 9 after 200 ms. In that state a right press leaves the hero's x
 * unchanged. The right soft key brings back play, state 7, and holding right then moves the hero.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** The game pauses when the phone shows it again after hiding it; RSK resumes play. */
public class PauseTest {

    @Test
    public void shownAgainPausesAndRightSoftKeyResumes() throws Exception {
        SpritePlay.newGame();
        assertEquals(7, MyGameCanvas.gameStatus);
        Display display = Display.getDisplay(GameMIDlet.instance);
        display.setCurrent(MyGameCanvas.me);
        // Polls in 20 ms steps, at most 100 times, for the pause state to appear.
        for (int i = 0; i < 100 && MyGameCanvas.gameStatus != 9; i++) {
            Thread.sleep(20);
        }
        display.setCurrent(new Form(""));
        Thread.sleep(200);
        assertEquals(9, MyGameCanvas.gameStatus);
        int x = SpritePlay.hero().x;
        GameHarness.press(-4);
        assertEquals("paused", x, SpritePlay.hero().x);
        GameHarness.press(-7);
        assertEquals(7, MyGameCanvas.gameStatus);
        SpritePlay.hold(-4, 10);
        assertTrue("play goes on", SpritePlay.hero().x > x);
    }
}
