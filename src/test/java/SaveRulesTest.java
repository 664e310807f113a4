/*
 * Opens the save menu in rank 45 with a level-3 hero. At 74 gold the save is refused for want of
 * money. At 75 gold, each listed rank is refused as special. Back on rank 45 the entry shows the
 * cost, 75金, and a save to slot 1 takes all of it. The state written is then overwritten, so that
 * readDB(1, true) must bring each value back from the record store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The save rules in a level: refused on boss and special ranks and without 25 gold a level,
 * which it takes; then the record read back from the record store by readDB restores the game.
 */
public class SaveRulesTest {

    @Test
    public void saveCostRefusalsAndTheRecordRoundTrip() throws Exception {
        SpritePlay.newGame();
        GameSprite h = SpritePlay.hero();
        h.level = 3;
        // The cost is 25 gold a level, so level 3 needs 75, and 74 is one short.
        GameEngine.gold = 74;
        SpritePlay.menu(1);
        assertTrue(GameHarness.text(), GameHarness.text().indexOf("对不起，金钱不足！") >= 0);
        assertEquals(3, MyGameCanvas.gameStatus);

        GameEngine.gold = 75;
        int[] special = {10, 26, 27, 37, 42, 49, 50, 51, 52, 53, 54, 55, 56, 57};
        // Each special rank is set in turn and the save confirmed again; the screen stays on state
        // 3 every time.
        for (int i = 0; i < special.length; i++) {
            GameEngine.gameRank = (byte) special[i];
            GameHarness.press(-5);
            assertTrue(GameHarness.text(), GameHarness.text().indexOf("特殊关卡不能保存！") >= 0);
            assertEquals(3, MyGameCanvas.gameStatus);
        }
        GameEngine.gameRank = 45;
        SpritePlay.keys(-2, -1); // back onto 保存游戏: the cost is shown
        assertTrue(GameHarness.text(), GameHarness.text().indexOf("75金") >= 0);

        GameEngine.soulBag[0][0] = 28;
        GameEngine.soulBag[0][1] = 2;
        GameEngine.soulPassive[1][0] = 8;
        GameEngine.itemBag[0][0] = 2;
        GameEngine.itemBag[0][1] = 7;
        Script.scriptVar[100] = 9;
        MyGameCanvas.bpPass[5] = 1;
        GameSprite.passRankData[2] = 77;
        SpritePlay.keys(-5, -2, -5); // slot 1
        // Twelve frames let the save finish; 75 gold minus the cost of 75 leaves 0.
        GameHarness.frames(12);
        assertEquals(0, GameEngine.gold);

        GameEngine.gold = 5;
        GameEngine.gameRank = 4;
        GameEngine.soulBag[0][0] = -1;
        GameEngine.soulPassive[1][0] = -1;
        GameEngine.itemBag[0][0] = -1;
        Script.scriptVar[100] = 0;
        MyGameCanvas.bpPass[5] = 0;
        GameSprite.passRankData[2] = 0;
        // A playX of -1 shows that the read, not a leftover value, sets it to the hero's saved x.
        GameEngine.playX = -1;
        assertTrue(MyGameCanvas.me.readDB(1, true));
        assertEquals(0, GameEngine.gold);
        assertEquals(45, GameEngine.gameRank);
        assertEquals(h.x, GameEngine.playX);
        assertEquals(28, GameEngine.soulBag[0][0]);
        assertEquals(2, GameEngine.soulBag[0][1]);
        assertEquals(8, GameEngine.soulPassive[1][0]);
        assertEquals(7, GameEngine.itemBag[0][1]);
        assertEquals(9, Script.scriptVar[100]);
        assertEquals(1, MyGameCanvas.bpPass[5]);
        assertEquals(77, GameSprite.passRankData[2]);
        // saveLevel keeps the hero's level, 3, for slot 1.
        assertEquals(3, MyGameCanvas.saveLevel[1]);
    }
}
