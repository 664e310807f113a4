/*
 * Reaches the main menu, moves its cursor to entry 5, confirms it, then paints frames until the
 * MIDlet clears its instance.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Exit from the main menu. */
public class ExitTest {

    @Test
    public void exitQuitsTheMidlet() throws Exception {
        GameHarness.toMainMenu();
        assertEquals(2, MyGameCanvas.gameStatus);
        // Two presses of -3 are expected to leave the cursor on index 5.
        GameHarness.press(-3);
        GameHarness.press(-3);
        assertEquals(5, MyGameCanvas.index);
        GameHarness.press(-5);
        assertEquals(19, MyGameCanvas.gameStatus);
        // The exit completes over later frames, so up to 40 are painted before the null check.
        for (int i = 0; i < 40 && GameMIDlet.instance != null; i++) {
            GameHarness.frames(1);
        }
        assertNull(GameMIDlet.instance);
    }
}
