import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * An empty slot says 没有记录; a save in a level costs gold and continues from the main
 * menu back at the saved spot (as right after start-up, before any sprite exists); a save on the
 * world map is free and continues onto the map through state 42.
 */
public class SaveTest {

    @Test
    public void saveInALevelAndOnTheMapThenContinue() throws Exception {
        GameHarness.toMainMenu();
        SpritePlay.keys(-5, -5); // 继续游戏, slot 0
        assertEquals(41, MyGameCanvas.gameStatus);
        assertTrue(GameHarness.text(), GameHarness.text().indexOf("没有记录") >= 0);
        SpritePlay.keys(-7, -4, -5); // back, 新的开始
        SpritePlay.free(800);

        Script.scriptVar[2] = 1; // the elder has spoken
        SpritePlay.hold(-4, 20);
        int x = SpritePlay.hero().x;
        SpritePlay.menu(1);
        assertEquals(39, MyGameCanvas.gameStatus);
        GameHarness.press(-5);
        GameHarness.frames(12);
        assertEquals(75, GameEngine.gold);
        GameHarness.press(-7);
        SpritePlay.hold(-3, 10);
        SpritePlay.menu(7);
        GameEngine.sprite = null; // as right after start-up: no sprite built yet
        SpritePlay.keys(-5, -5);
        assertTrue(GameHarness.waitFor(7, 400));
        assertEquals(45, GameEngine.gameRank);
        assertEquals(x, SpritePlay.hero().x);
        assertEquals(75, GameEngine.gold);

        LevelPlay.walkOut(-4);
        LevelPlay.waitMap();
        int gold = GameEngine.gold;
        SpritePlay.menu(1);
        assertEquals(39, MyGameCanvas.gameStatus);
        SpritePlay.keys(-2, -5); // slot 1
        GameHarness.frames(12);
        assertEquals("free on the map", gold, GameEngine.gold);
        GameHarness.press(-7);
        LevelPlay.waitMap();
        SpritePlay.menu(7);
        SpritePlay.keys(-5, -2, -5);
        assertEquals(42, MyGameCanvas.gameStatus);
        assertTrue(GameHarness.waitFor(32, 400));
        assertEquals(23, MyGameCanvas.mr_CurPos);
        assertEquals(99, GameEngine.gameRank);
    }
}
