import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** In the items screen a potion is used, put on the # slot, and a stack discarded. */
public class ItemsTest {

    @Test
    public void useEquipAndDiscardItems() throws Exception {
        SpritePlay.newGame();
        GameEngine.itemBag[0][0] = 1; // 续命丹, +300 hp
        GameEngine.itemBag[0][1] = 3;
        GameSprite h = SpritePlay.hero();
        h.hp = 50;
        SpritePlay.menu(4);
        assertEquals(35, MyGameCanvas.gameStatus);

        SpritePlay.keys(-5, -2, -5); // actions, 使用
        assertEquals(h.hp_max, h.hp);
        assertEquals(2, GameEngine.itemBag[0][1]);

        short[] hash = {GameEngine.curItem[1][0], GameEngine.curItem[1][1]};
        SpritePlay.keys(-5, -5, -4, -5); // actions, 装备, the # slot
        assertEquals(1, GameEngine.curItem[1][0]);
        assertEquals(2, GameEngine.curItem[1][1]);
        assertEquals("the slot's potion back in the bag", hash[0], GameEngine.itemBag[0][0]);
        assertEquals(hash[1], GameEngine.itemBag[0][1]);

        SpritePlay.keys(-5, -2, -2, -5); // actions, 丢弃
        assertEquals(-1, GameEngine.itemBag[0][0]);
        assertTrue(GameHarness.text(), GameHarness.text().indexOf("成功丢弃") >= 0);
        GameHarness.frames(30);
        assertFalse("the message slid away with no key", MyGameCanvas.isInfo);
        GameHarness.press(-7);
        assertEquals(7, MyGameCanvas.gameStatus);

        // A lasting item used on the world map still counts in the next level.
        LevelPlay.walkOut(-4);
        LevelPlay.waitMap();
        GameEngine.itemBag[0][0] = 6; // 血玉, hp_max +20
        GameEngine.itemBag[0][1] = 1;
        int hpMax = h.hp_max;
        SpritePlay.menu(4);
        SpritePlay.keys(-5, -5, -7); // actions, 使用
        assertEquals(hpMax + 20, h.hp_max);
        LevelPlay.travel(-4);
        assertEquals(4, GameEngine.gameRank);
        assertEquals(hpMax + 20, SpritePlay.hero().hp_max);
    }
}
