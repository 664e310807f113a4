import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A kill gives exp and a level-up (stats, passive slot), and drops gold, an item and a
 * soul that the hero picks up, the soul through the pick-up screen.
 */
public class ProgressTest {

    static boolean has(short[][] bag, int id) {
        for (int i = 0; i < bag.length; i++) {
            if (bag[i][0] == id && bag[i][1] > 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void killGivesExpLevelAndDropsThatArePickedUp() throws Exception {
        SpritePlay.newGame();
        Script.scriptVar[2] = 1; // the elder has spoken
        GameSprite h = SpritePlay.hero();
        GameSprite enemy = GameEngine.sprite[2];
        // This enemy's drop list, made certain: 50 gold, item 6 and soul 8.
        Data.fighterMFData[1] = new short[] { GameEngine.MF_TYPE_GOLD, 50, 100,
                GameEngine.MF_TYPE_ITEM, 6, 100, GameEngine.MF_TYPE_SOUL, 8, 100 };
        h.level = 3;
        h.upDataRoleVaule();
        int hpMax3 = h.hp_max;
        int attack3 = h.attack;
        h.exp = h.exp_max - 1;
        assertEquals(0, GameEngine.soulPassive[2][1]);
        int gold = GameEngine.gold;

        for (int i = 0; i < 150 && enemy.hp > 0; i++) {
            if (Math.abs(enemy.x - h.x) > 50) {
                SpritePlay.hold(enemy.x > h.x ? -4 : -3, 1);
            } else {
                GameHarness.press(-5);
            }
        }
        assertEquals(0, enemy.hp);
        assertEquals("level-up", 4, h.level);
        assertTrue("exp carried over", h.exp > 0 && h.exp < h.exp_max);
        assertTrue(h.hp_max > hpMax3);
        assertTrue(h.attack > attack3);
        assertEquals("passive slot opened at level 4", 1, GameEngine.soulPassive[2][1]);
        assertEquals(3, GameEngine.MF.size());

        // Walk to and fro over the drops until they are all taken.
        int deadX = enemy.x;
        boolean pickScreen = false;
        int dir = -3;
        for (int i = 0; i < 400 && (GameEngine.MF.size() > 0 || MyGameCanvas.gameStatus != 7); i++) {
            if (MyGameCanvas.gameStatus == 100) {
                pickScreen = true;
                GameHarness.frames(1);
                continue;
            }
            if (h.x < deadX - 140) {
                dir = -4;
            } else if (h.x > deadX + 140) {
                dir = -3;
            }
            SpritePlay.hold(dir, 2);
        }
        assertEquals(0, GameEngine.MF.size());
        assertEquals("gold", gold + 50, GameEngine.gold);
        assertTrue("item", has(GameEngine.itemBag, 6));
        assertTrue("soul pick-up screen", pickScreen);
        assertTrue("soul", has(GameEngine.soulBag, 8));
        assertEquals(-1, GameSprite.mf);
    }
}
