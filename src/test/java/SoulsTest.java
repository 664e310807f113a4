import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * In the souls screen an active soul goes to a 7/9/0 slot and a passive one to an open
 * passive slot with two OK presses; passive slots swap, a soul is taken off, a locked slot names
 * its level, and 0 with left/right discards; the hero's attack follows the equipped souls.
 */
public class SoulsTest {

    @Test
    public void equipSwapUnequipAndDiscardSouls() throws Exception {
        SpritePlay.newGame();
        GameEngine.soulBag[0][0] = 0; // 方天之灵, active, attack +5
        GameEngine.soulBag[0][1] = 1;
        GameEngine.soulBag[1][0] = 8; // 力士之灵, passive, attack +10
        GameEngine.soulBag[1][1] = 2;
        GameSprite h = SpritePlay.hero();
        int attack = h.attack;
        SpritePlay.menu(3);
        assertEquals(34, MyGameCanvas.gameStatus);

        SpritePlay.keys(-4, -4, -5, -5); // to the first bag cell, pick, put on slot 7
        assertEquals(0, GameEngine.soulInitiative[0]);
        assertEquals(attack + 5, h.attack);

        SpritePlay.keys(-3, -4, -5, -5); // the passive soul, now first in the bag, to slot 0
        assertEquals(8, GameEngine.soulPassive[0][0]);
        assertEquals(attack + 15, h.attack);

        SpritePlay.keys(-5, -3, -5); // slot 0 swapped with slot 1
        assertEquals(-1, GameEngine.soulPassive[0][0]);
        assertEquals(8, GameEngine.soulPassive[1][0]);

        SpritePlay.keys(-5, -4, -5); // slot 1 onto an empty bag cell: taken off
        assertEquals(-1, GameEngine.soulPassive[1][0]);
        assertEquals(2, GameEngine.soulBag[0][1]);
        assertEquals(attack + 5, h.attack);

        SpritePlay.keys(-3, -3, -2, -2, -2, -5); // passive slot 2 is still locked
        assertTrue(GameHarness.text(), GameHarness.text().indexOf("等级4级开启") >= 0);
        assertEquals(-1, GameEngine.soulPassive[2][0]);

        SpritePlay.keys(-1, -1, -1, -4, -4, 48, -4, -5); // 0 on the bag cell, 2 of 2, discarded
        assertEquals(-1, GameEngine.soulBag[0][0]);
        assertTrue(GameHarness.text(), GameHarness.text().indexOf("成功丢弃2个此灵魂") >= 0);
        GameHarness.press(-7);
        assertEquals(7, MyGameCanvas.gameStatus);
    }
}
