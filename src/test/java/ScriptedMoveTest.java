/*
 * Checks rank 45's scripted scene and small hand-built scripts. The first test walks right until
 * Script.isNormal turns false. It then advances frames, or confirms talk states 10, 50 and 43,
 * until the event is over and scriptVar[2] is 1. On each frame where the messenger is visible, it
 * checks that he moves only left, down to x 288, and leaves the ground only there. The second test
 * runs step lines through Event.runInitEvent and checks that loading scene 98 leaves commonEvents
 * empty.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Scripted NPC moves: in rank 45 the elder's event brings the messenger in (npcAppear),
 * walks him over (move), makes him jump (showAction) and goes on only when each has ended.
 */
public class ScriptedMoveTest {

    @Test
    public void scriptMovesAndActionsEndTheirLines() throws Exception {
        SpritePlay.newGame();
        GameSprite messenger = GameEngine.sprite[3];
        // The messenger is hidden until npcAppear shows him.
        assertFalse(messenger.visible);

        MyGameCanvas.me.keyPressed(-4);
        // Allows up to 60 frames of walking right for the elder's event to take over.
        for (int i = 0; i < 60 && Script.isNormal; i++) {
            GameHarness.frames(1);
        }
        MyGameCanvas.me.keyReleased(-4);
        assertFalse("the elder's event took over", Script.isNormal);

        boolean walked = false;
        boolean arrived = false;
        boolean jumped = false;
        // lastX starts at 480, so the first visible frame passes the leftward check whenever x is
        // at most 480.
        int lastX = 480;
        // Stops once the event has ended and set scriptVar[2], or after 1500 steps.
        for (int i = 0; i < 1500 && !(Script.isNormal && Script.scriptVar[2] == 1); i++) {
            if (messenger.visible) {
                assertTrue("walks toward 288", messenger.x <= lastX && messenger.x >= 288);
                walked |= messenger.x < lastX;
                lastX = messenger.x;
                arrived |= messenger.x == 288;
                // The jump (showAction) only starts once the move has reached its point.
                if (messenger.y < 288) {
                    assertEquals(288, messenger.x);
                    jumped = true;
                }
            }
            byte st = MyGameCanvas.gameStatus;
            if (st == 10 || st == 50 || st == 43) {
                GameHarness.press(-5);
            } else {
                GameHarness.frames(1);
            }
        }
        assertTrue("walked", walked);
        assertTrue("arrived", arrived);
        assertTrue("jumped", jumped);
        assertEquals("the event ran to its end", 1, Script.scriptVar[2]);
        assertTrue(Script.isNormal);
        assertFalse("npcDisappear", messenger.visible);
        // The jump has ended, with the messenger back at ground level, y 288.
        assertEquals(288, messenger.y);
        boolean gotItem = false;
        for (int i = 0; i < GameEngine.itemBag.length; i++) {
            gotItem |= GameEngine.itemBag[i][0] == 1;
        }
        assertTrue("changeItem after the moves", gotItem);
    }

    /** Runs a scene script's step block the way a level's initEvent runs; true once it ends. */
    static boolean runs(String... lines) {
        // runInitEvent is called up to ten times, and each call can advance the block; a block
        // that has not ended after ten calls gives false.
        Event e = new Event(lines);
        for (int i = 0; i < 10; i++) {
            if (e.runInitEvent()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void scriptLinesEndAndAMissingSceneRunsNothing() throws Exception {
        SpritePlay.newGame();
        // temp becomes 7 only if the changeMoney step ended and let the second step run.
        assertTrue("changeMoney ends its line", runs("type initEvent", "1. changeMoney add,100", "2. set temp,7"));
        assertEquals(7, Script.temp);

        assertTrue(runs("type initEvent", "1. setCamera2 200,96"));
        assertEquals("the camera goes to the given point", 200, GameMap.setOffX);
        assertEquals(96, GameMap.setOffY);

        // Checked first, so the empty result after loading 98 shows the earlier events were
        // dropped.
        assertTrue(Script.commonEvents.length > 0);
        Script.loadScript(98);
        assertEquals("no scene 98, no events", 0, Script.commonEvents.length);
    }
}
