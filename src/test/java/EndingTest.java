import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Beating the boss of rank 42 (秦宫, node 21) shows CG 2 and the ending, then the title. */
public class EndingTest {

    @Test
    public void beatingTheLastBossEndsTheGame() throws Exception {
        LevelPlay.newGame();
        LevelPlay.walkOut(-4);
        LevelPlay.onNode(20);
        LevelPlay.travel(-4);
        assertEquals(42, GameEngine.gameRank);
        GameSprite boss = GameEngine.sprite[1];
        assertEquals(18, boss.modle);
        // a level-1 hero cannot outlast this boss: the test leaves it one blow from death
        boss.hp = 1;
        LevelPlay.fight(-4, 600);
        assertEquals("CG 2", 43, MyGameCanvas.gameStatus);
        assertEquals(2, MyGameCanvas.cg_ID);
        LevelPlay.talk();
        GameHarness.frames(2);
        assertEquals(8, MyGameCanvas.gameStatus);
        assertTrue(GameHarness.text(), GameHarness.text().indexOf("恭喜通关") >= 0);
        assertTrue("the title", GameHarness.waitFor(48, 100));
    }
}
