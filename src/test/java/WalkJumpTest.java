import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Walk, jump, diagonal jump and enter (Down/8) in rank 45. */
public class WalkJumpTest {

    @Test
    public void heroWalksJumpsAndEnters() throws Exception {
        SpritePlay.newGame();
        Script.scriptVar[2] = 1; // the elder has spoken
        GameSprite h = SpritePlay.hero();
        int x0 = h.x;
        int floor = h.y;

        MyGameCanvas.me.keyPressed(-4);
        GameHarness.frames(10);
        assertEquals("walking", 1, h.curStates);
        assertTrue("walks right " + x0 + " " + h.x + " " + MyGameCanvas.gameStatus + " " + Script.isNormal, h.x >= x0 + 40);
        assertEquals("on the floor", floor, h.y);
        MyGameCanvas.me.keyReleased(-4);
        GameHarness.frames(2);
        assertEquals("stands", 0, h.curStates);

        int x1 = h.x;
        GameHarness.press(-3);
        assertEquals("turned left", 3, h.dir);
        assertTrue("walked left", h.x < x1);

        // Up: a straight jump that comes back to the floor.
        int x2 = h.x;
        GameHarness.press(-1);
        int top = h.y;
        for (int i = 0; i < 30 && h.y != floor; i++) {
            GameHarness.frames(1);
            top = Math.min(top, h.y);
        }
        assertTrue("rose", top < floor - 60);
        assertEquals("landed", floor, h.y);
        assertEquals("straight up", x2, h.x);

        // 3: a jump to the right.
        GameHarness.press(Canvas.KEY_NUM3);
        int x3 = h.x;
        boolean air = h.y < floor;
        for (int i = 0; i < 30 && h.y != floor; i++) {
            GameHarness.frames(1);
        }
        assertTrue("in the air", air);
        assertTrue("jumped right", h.x > x3 + 40);
        assertEquals(1, h.dir);
        // 1: a jump to the left.
        int x4 = h.x;
        GameHarness.press(Canvas.KEY_NUM1);
        for (int i = 0; i < 30 && h.y != floor; i++) {
            GameHarness.frames(1);
        }
        assertTrue("jumped left", h.x < x4 - 40);
        assertEquals(3, h.dir);

        // Down/8 is 进入: the confirm key the scripts wait for, held while the key is down.
        MyGameCanvas.me.keyPressed(Canvas.KEY_NUM8);
        GameHarness.frames(1);
        assertTrue(MyGameCanvas.confirmKey_DOWN);
        assertTrue(Event.conditionIsTrue("KEY_DOWM"));
        MyGameCanvas.me.keyReleased(Canvas.KEY_NUM8);
        GameHarness.frames(1);
        assertFalse(MyGameCanvas.confirmKey_DOWN);
        assertEquals(0, h.curStates);

        // Below the map's bottom: back where it last stood, blinking in state 40.
        int standX = h.x;
        h.y = GameMap.mapSize[1] * GameMap.tileHight + h.h + 1;
        GameHarness.frames(1);
        assertEquals(40, h.curStates);
        assertEquals(standX, h.x);
        assertEquals(floor, h.y);

        // In rank 47, 8 beside the rebel starts the talk that waits for it.
        SpritePlay.toRank(47, 150, 288);
        MyGameCanvas.me.keyPressed(Canvas.KEY_NUM8);
        assertTrue("talk", GameHarness.waitFor(10, 30));
        MyGameCanvas.me.keyReleased(Canvas.KEY_NUM8);
    }
}
