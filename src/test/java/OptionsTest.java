/*
 * Opens options with two right presses and a confirm from the main menu, then checks that each
 * setting stops at its bounds. Down moves from volume to AutoUseHp and then to AutoUseMp, and the
 * right soft key returns to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Volume, auto-HP and auto-MP in the options screen. */
public class OptionsTest {

    @Test
    public void optionsChangeVolumeAndAutoUseWithinTheirBounds() throws Exception {
        GameHarness.toMainMenu();
        assertEquals(0, SoundPlayerUtil.volume);
        GameHarness.press(-4);
        GameHarness.press(-4);
        GameHarness.press(-5);
        assertEquals(4, MyGameCanvas.gameStatus);
        GameHarness.press(-4);
        GameHarness.press(-4);
        // Two right presses from 0 give 20, so volume moves 10 a step.
        assertEquals(20, SoundPlayerUtil.volume);
        assertTrue(GameHarness.text(), GameHarness.text().indexOf("20%") >= 0);
        GameHarness.press(-3);
        GameHarness.press(-3);
        GameHarness.press(-3);
        // The third left press from 20 finds 0 and leaves it there.
        assertEquals(0, SoundPlayerUtil.volume);
        GameHarness.press(-2);
        for (int i = 0; i < 12; i++) {
            GameHarness.press(-4);
        }
        // Twelve right presses are enough to reach the upper bound of 100 and hold there.
        assertEquals(100, GameSprite.AutoUseHp);
        GameHarness.press(-2);
        GameHarness.press(-4);
        GameHarness.press(-3);
        GameHarness.press(-3);
        // One step right and two back left bring AutoUseMp to its lower bound, 0.
        assertEquals(0, GameSprite.AutoUseMp);
        GameHarness.press(-7);
        assertEquals(2, MyGameCanvas.gameStatus);
    }
}
