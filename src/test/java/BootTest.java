/*
 * Boots the real MIDlet through the harness and checks each screen by its gameStatus: a negative
 * splash state, loading up to the music prompt at 26, the title at 48 and the main menu at 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Splash, loading, music prompt, title, main menu. */
public class BootTest {

    @Test
    public void bootsThroughLoadingAndMusicPromptToTheMainMenu() throws Exception {
        GameHarness.start();
        assertTrue(MyGameCanvas.gameStatus < 0);
        GameHarness.press(-5);
        GameHarness.press(-5);
        assertTrue("loading then the music prompt", GameHarness.waitFor(26, 300));
        assertTrue(GameHarness.text(), GameHarness.text().indexOf("要打开音乐吗") >= 0);
        assertEquals(7, MyMessage.PPName.length);
        assertTrue(GameEngine.item.length >= 11);
        // Key -6 answers the music prompt, and the test expects it to set the volume to 60.
        GameHarness.press(-6);
        assertEquals(60, SoundPlayerUtil.volume);
        assertEquals(48, MyGameCanvas.gameStatus);
        GameHarness.press(-5);
        assertEquals(2, MyGameCanvas.gameStatus);
    }
}
