/*
 * Drives the menus from the main menu's first entry. Three right presses and a confirm open help,
 * state 5, where one more right turns to page 1 with different text. Four right presses open the
 * about screen, state 6, which draws some text. The right soft key brings each back to the main
 * menu, state 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** The help pages and the about screen. */
public class HelpTest {

    @Test
    public void helpPagesTurnAndAboutReturnsToTheMenu() throws Exception {
        GameHarness.toMainMenu();
        GameHarness.press(-4);
        GameHarness.press(-4);
        GameHarness.press(-4);
        GameHarness.press(-5);
        assertEquals(5, MyGameCanvas.gameStatus);
        String first = GameHarness.text();
        GameHarness.press(-4);
        assertEquals(1, MyGameCanvas.index);
        // Turning the page must change the drawn text, not only the index.
        assertFalse(first.equals(GameHarness.text()));
        GameHarness.press(-7);
        assertEquals(2, MyGameCanvas.gameStatus);
        GameHarness.press(-4);
        GameHarness.press(-4);
        GameHarness.press(-4);
        GameHarness.press(-4);
        GameHarness.press(-5);
        assertEquals(6, MyGameCanvas.gameStatus);
        assertFalse(GameHarness.text().length() == 0);
        GameHarness.press(-7);
        assertEquals(2, MyGameCanvas.gameStatus);
    }
}
