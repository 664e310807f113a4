import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * The level blocks of GameMap (boxes, fire walls, rocks, traps) in the real levels: the souls that
 * clear them drop early, a fire wall stands until 寒冰 and a blow, a rock until 冲撞, a box slides
 * to the 冲击波 shot, and ranks 18, 23, 14 and 32 are crossed from an entrance to an exit.
 */
public class BlocksTest {

    static GameSprite h() {
        return SpritePlay.hero();
    }

    static short[] block(int i) {
        return GameMap.bloadData[i];
    }

    /** Kills sprite i with one blow; returns the ids of the souls dropped so far, " 6 4 ". */
    static String killForSouls(int i) {
        LevelRulesTest.kill(h(), GameEngine.sprite[i]);
        StringBuffer ids = new StringBuffer(" ");
        for (int k = 0; k < GameEngine.MF.size(); k++) {
            int[] mf = (int[]) GameEngine.MF.elementAt(k);
            if (mf[2] == GameEngine.MF_TYPE_SOUL) {
                ids.append(mf[10]).append(' ');
            }
        }
        return ids.toString();
    }

    /** Holds key until the hero's x has passed x. */
    static void walkTo(int key, int x) {
        go(key, x);
        for (int i = 0; i < 40 && h().curStates != 0; i++) {
            GameHarness.frames(1);
        }
    }

    /**
     * Holds key until the hero's x has passed x or the level is left, jumping a block where the
     * hero stops.
     */
    static void go(int key, int x) {
        int rank = GameEngine.gameRank;
        int last = -1;
        int jumped = -1;
        MyGameCanvas.me.keyPressed(key);
        for (int i = 0; i < 3000 && (key == -4 ? h().x < x : h().x > x)
                && (MyGameCanvas.gameStatus == 7 || MyGameCanvas.gameStatus == 100)
                && GameEngine.gameRank == rank; i++) {
            GameHarness.frames(1);
            if (h().x == last && h().curStates <= 1) {
                if (jumped != last) {
                    // a jump where a jump did not help would only repeat: at the map's edge
                    jumped = last;
                    GameHarness.press(key == -4 ? Canvas.KEY_NUM3 : Canvas.KEY_NUM1);
                }
            }
            last = h().x;
        }
        MyGameCanvas.me.keyReleased(key);
    }

    /** Goes to a rank as its setScene does; its enemies stand aside. */
    static void toRank(int rank, int x, int y) {
        SpritePlay.toRank(rank, x, y);
        for (int k = 1; k < GameEngine.sprite.length; k++) {
            GameEngine.sprite[k].visible = false;
        }
    }

    /** Uses the soul skill on key, then lets it play out. */
    static void skill(int key) {
        h().mp = h().mp_max;
        GameHarness.press(key);
        GameHarness.frames(20);
    }

    /** Walks with key to the next level or the world map. */
    static void crossOut(int key) {
        go(key, key == -4 ? 99999 : -1);
        LevelPlay.loaded();
    }

    @Test
    public void blocksStandUntilTheirSkillsClearThem() throws Exception {
        SpritePlay.newGame();
        // 寒冰 drops in rank 7, 冲撞 and 冲击波 in rank 9, before any block needs them.
        SpritePlay.toRank(7, 32, 448);
        assertTrue(killForSouls(1).indexOf(" 6 ") >= 0);
        SpritePlay.toRank(9, 64, 480);
        killForSouls(1);
        String souls = killForSouls(2);
        assertTrue(souls.indexOf(" 4 ") >= 0 && souls.indexOf(" 3 ") >= 0);
        GameEngine.soulInitiative[0] = 6;
        GameEngine.soulInitiative[1] = 4;
        GameEngine.soulInitiative[2] = 3;

        // Rank 14 from the world map's side: the box at 512 slides left to the 冲击波 shot.
        toRank(14, 2496, 448);
        walkTo(-3, 600);
        skill(Canvas.KEY_NUM0);
        assertEquals("the box slid 64 px", 512 - 64, block(1)[1]);
        crossOut(-3);
        assertEquals(13, GameEngine.gameRank);

        // Rank 32 from the world map's side: a fire wall, then a box, to rank 33.
        toRank(32, 32, 608);
        walkTo(-4, 110);
        skill(Canvas.KEY_NUM7);
        GameHarness.press(-5);
        GameHarness.frames(10);
        assertEquals(2, block(1)[4]);
        crossOut(-4);
        assertEquals(33, GameEngine.gameRank);
        // Rank 18 from the world map's side: three fire walls, each standing until 寒冰 and a
        // blow, then on to rank 17.
        toRank(18, 2176, 384);
        assertEquals(3, GameMap.bloadData.length);
        for (int i = 2; i >= 0; i--) {
            walkTo(-3, block(i)[1] + 60);
            if (i == 2) {
                SpritePlay.hold(-3, 30);
                assertTrue("the fire holds the hero back", h().x > block(2)[1] + 32);
                assertTrue("and burns", h().hp < h().hp_max);
                walkTo(-3, block(i)[1] + 60);
            }
            skill(Canvas.KEY_NUM7);
            assertEquals("寒冰 dims the fire", 1, block(i)[4]);
            GameHarness.press(-5);
            GameHarness.frames(10);
            assertEquals("a blow puts it out", 2, block(i)[4]);
        }
        crossOut(-3);
        assertEquals(17, GameEngine.gameRank);

        // Rank 23 from the left: the rock stands until 冲撞; the traps rise and fall.
        toRank(23, 32, 448);
        walkTo(-4, 120);
        SpritePlay.hold(-4, 20);
        assertTrue("the rock stands", h().x + h().w <= block(0)[1] + 1);
        assertEquals(0, block(0)[4]);
        // 冲撞 is a charge: a run-up from a few steps back.
        SpritePlay.hold(-3, 6);
        SpritePlay.hold(-4, 1);
        skill(Canvas.KEY_NUM9);
        assertEquals("冲撞 breaks the rock", 1, block(0)[4]);
        boolean risen = false;
        for (int i = 0; i < 60; i++) {
            GameHarness.frames(1);
            risen |= block(1)[4] == 1 && block(1)[8] > 1;
        }
        assertTrue("a trap rises", risen);
        crossOut(-4);
        assertEquals(32, MyGameCanvas.gameStatus);
        assertEquals(5, MyGameCanvas.mr_CurPos);

    }
}
