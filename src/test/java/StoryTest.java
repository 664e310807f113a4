import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Rank 45's story: CG, narration, dialogue, a choice, a scripted NPC, the camera. */
public class StoryTest {

    @Test
    public void theOpeningPlaysItsStory() throws Exception {
        LevelPlay.newGame();
        assertEquals("CG 0", 43, MyGameCanvas.gameStatus);
        assertEquals(0, MyGameCanvas.cg_ID);
        GameHarness.press(-5);
        assertTrue(shown(), shown().indexOf("临淄") >= 0);
        LevelPlay.talk();
        assertTrue("narration", MyGameCanvas.isInfo && MyGameCanvas.strInfo[0].startsWith("临淄城外"));

        // walking up to the elder starts the talk
        for (int i = 0; i < 300 && MyGameCanvas.gameStatus == 7; i++) {
            GameHarness.me.keyPressed(-4);
            GameHarness.frames(1);
        }
        GameHarness.me.keyReleased(-4);
        assertEquals(10, MyGameCanvas.gameStatus);
        GameHarness.press(-5);
        assertTrue(shown(), shown().indexOf("老者") >= 0);
        GameHarness.press(-5);
        assertEquals("the choice", 50, MyGameCanvas.gameStatus);
        assertEquals("出发", MyGameCanvas.option[0]);
        GameHarness.press(-2);
        GameHarness.press(-5);
        assertEquals(1, MyGameCanvas.choice);
        assertEquals(10, MyGameCanvas.gameStatus);
        GameHarness.press(-5);
        assertTrue("the else branch", shown().indexOf("事不宜迟") >= 0);
        GameHarness.press(-5);

        // the messenger appears, runs up, jumps and speaks
        GameSprite messenger = GameEngine.sprite[3];
        for (int i = 0; i < 10 && !messenger.visible; i++) {
            GameHarness.frames(1);
        }
        assertTrue(messenger.visible);
        assertFalse("a cutscene", Script.isNormal);
        for (int i = 0; i < 300 && MyGameCanvas.gameStatus == 7; i++) {
            GameHarness.frames(1);
        }
        assertEquals(10, MyGameCanvas.gameStatus);
        assertEquals(288, messenger.x);
        LevelPlay.talk();

        // the camera pans to the enemy and back, the messenger leaves, an item is given
        int far = 0;
        for (int i = 0; i < 300 && !Script.isNormal; i++) {
            GameHarness.frames(1);
            far = Math.max(far, GameMap.setOffX);
        }
        assertTrue("camera at " + far, far > 300);
        assertTrue(GameMap.setOffX < 100);
        assertFalse(messenger.visible);
        GameHarness.frames(2);
        assertEquals("the talk is done", 1, Script.scriptVar[2]);
        boolean item = false;
        for (int i = 0; i < GameEngine.itemBag.length; i++) {
            item |= GameEngine.itemBag[i][0] == 1;
        }
        assertTrue("item 1 given", item);
    }

    /** The last frame's strings joined: talk text is drawn a character at a time. */
    static String shown() {
        return GameHarness.text().replace("\n", "");
    }
}
