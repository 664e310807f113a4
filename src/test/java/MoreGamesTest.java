import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Job 19: more games asks the phone to open the games page, then quits. */
public class MoreGamesTest {

    @Test
    public void moreGamesQuitsTheMidlet() throws Exception {
        GameHarness.toMainMenu();
        GameHarness.press(-3);
        assertEquals(6, MyGameCanvas.index);
        GameHarness.press(-5);
        assertNull(GameMIDlet.instance);
    }
}
