/*
 * Starts a new game and leaves rank 45. It then puts the map figure on node 2 and travels right
 * into rank 48. There it walks to the merchant and buys the highlighted item, checking that gold
 * drops by exactly that item's price and that play, state 7, returns afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The in-level shop of node 3 (rank 48, 商店): the merchant opens it, an item is bought. */
public class LevelShopTest {

    @Test
    public void theMerchantSellsAnItem() throws Exception {
        LevelPlay.newGame();
        LevelPlay.walkOut(-4);
        // With node 2 passed and current, one step right on the map reaches node 3.
        LevelPlay.onNode(2);
        LevelPlay.travel(-4);
        assertEquals(48, GameEngine.gameRank);
        LevelPlay.walk(-4, 500);
        assertTrue("the shop", GameHarness.waitFor(49, 10));
        int gold = GameEngine.gold;
        int price = GameEngine.item[GameEngine.itemShopInRank[MyGameCanvas.index]].price;
        assertTrue(gold >= price);
        GameHarness.press(-5);
        GameHarness.press(-5);
        assertEquals(gold - price, GameEngine.gold);
        GameHarness.press(-7);
        assertTrue(GameHarness.waitFor(7, 20));
    }
}
