import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * RSK → 商店 opens the gold mall; a soul and an item are bought for gold with the
 * quantity set by left/right; short gold says 金钱不足; a full bag says so and takes no gold.
 */
public class GoldMallTest {

    @Test
    public void buySoulsAndItemsWithGold() throws Exception {
        SpritePlay.newGame();
        GameHarness.press(-7);
        assertEquals(44, MyGameCanvas.gameStatus);
        GameHarness.press(-5);
        assertTrue(GameHarness.waitFor(37, 10));
        GameHarness.press(-3); // first cell: soul 28, 3000 gold
        assertEquals(28, GameEngine.itemShop[MyGameCanvas.index]);

        SpritePlay.keys(-5, -5);
        assertTrue(GameHarness.text(), GameHarness.text().indexOf("金钱不足") >= 0);
        assertEquals(100, GameEngine.gold);

        GameEngine.gold = 7000;
        SpritePlay.keys(-4, -5); // quantity 2
        assertEquals(28, GameEngine.soulBag[0][0]);
        assertEquals(2, GameEngine.soulBag[0][1]);
        assertEquals(1000, GameEngine.gold);

        SpritePlay.keys(-4, -4, -4, -4); // item 0 at 20 * 3 / 2
        assertEquals(0, GameEngine.itemShop[MyGameCanvas.index]);
        SpritePlay.keys(-5, -4, -4, -3, -5); // quantity 1, 2, 3, back to 2
        assertEquals(0, GameEngine.itemBag[0][0]);
        assertEquals(2, GameEngine.itemBag[0][1]);
        assertEquals(940, GameEngine.gold);

        for (int i = 0; i < GameEngine.itemBag.length; i++) {
            GameEngine.itemBag[i][0] = 10;
            GameEngine.itemBag[i][1] = 1;
        }
        SpritePlay.keys(-5, -5);
        assertTrue(GameHarness.text(), GameHarness.text().indexOf("道具背包已满!") >= 0);
        assertEquals(940, GameEngine.gold);

        SpritePlay.keys(-7, -7);
        assertTrue(GameHarness.waitFor(7, 10));
    }
}
