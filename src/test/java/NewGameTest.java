/*
 * Starts a new game through LevelPlay and checks that rank 45 is loaded with a level-1 hero at
 * (32, 288) and the opening CG, state 43, on screen. After that is confirmed, play, state 7, goes
 * on, and ten frames of walking right move the hero.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A new game loads rank 45 (临淄城外) and play starts. */
public class NewGameTest {

    @Test
    public void newGameLoadsRank45AndPlayStarts() throws Exception {
        LevelPlay.newGame();
        assertEquals(45, GameEngine.gameRank);
        assertTrue("rank 45 starts black; its initEvent shows the game", GameEngine.isShowGame);
        GameSprite hero = GameEngine.sprite[0];
        assertEquals(32, hero.x);
        assertEquals(288, hero.y);
        assertEquals(1, hero.level);
        assertTrue(hero.hp > 0);
        assertEquals("the opening CG", 43, MyGameCanvas.gameStatus);
        LevelPlay.talk();
        assertEquals(7, MyGameCanvas.gameStatus);
        int x = hero.x;
        LevelPlay.walk(-4, 10);
        assertTrue("the hero walks", hero.x > x);
    }
}
