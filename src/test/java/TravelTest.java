import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Out of rank 45 to the world map, on through nodes 0 (ranks 4, 46, 6), 1 (47) and 2 (7,
 * 9) to the story gate (pay point 0), then back out of node 2 the way the hero came.
 */
public class TravelTest {

    @Test
    public void walksThroughLevelsAndTheWorldMap() throws Exception {
        LevelPlay.newGame();
        LevelPlay.walkOut(-4);
        assertEquals(32, MyGameCanvas.gameStatus);
        assertEquals(23, MyGameCanvas.f_CurPos);

        LevelPlay.travel(-4);
        assertEquals(4, GameEngine.gameRank);
        assertEquals(32, GameEngine.sprite[0].x);
        assertEquals(320, GameEngine.sprite[0].y);
        LevelPlay.walkOut(-4);
        assertEquals(46, GameEngine.gameRank);
        LevelPlay.walkOut(-4);
        assertEquals(6, GameEngine.gameRank);
        LevelPlay.walkOut(-4);
        assertEquals(32, MyGameCanvas.gameStatus);
        assertEquals("node 0 passed", 0, MyGameCanvas.mr_CurPos);
        assertEquals(1, MyGameCanvas.bpPass[0]);

        // The cursor on node 1, the view comes to rest centred on it; travel stays there.
        LevelPlay.waitMap();
        GameHarness.press(-4);
        GameHarness.frames(10);
        assertEquals("the view centres node 1", MyGameCanvas.bpPos[1][1] - 104, GameMap.setOffY);
        LevelPlay.travel(-4);
        assertEquals(47, GameEngine.gameRank);
        LevelPlay.walkOut(-4);
        assertEquals(1, MyGameCanvas.mr_CurPos);
        assertEquals(1, MyGameCanvas.bpPass[1]);

        LevelPlay.travel(-4);
        assertEquals(7, GameEngine.gameRank);
        LevelPlay.walkOut(-4);
        assertEquals(9, GameEngine.gameRank);
        LevelPlay.walk(-4, 3000);
        assertEquals("the story gate offers pay point 0", 99, MyGameCanvas.gameStatus);
        GameHarness.press(-7);
        assertEquals(7, MyGameCanvas.gameStatus);

        // back the way it came: 9 → 7 → the world map, the figure back on node 1
        LevelPlay.walkOut(-3);
        assertEquals(7, GameEngine.gameRank);
        assertEquals(896, GameEngine.sprite[0].x);
        LevelPlay.walkOut(-3);
        assertEquals(32, MyGameCanvas.gameStatus);
        assertEquals(1, MyGameCanvas.mr_CurPos);
        assertEquals(0, MyGameCanvas.bpPass[2]);
    }
}
