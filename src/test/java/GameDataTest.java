/*
 * Boots to the main menu so the loading screen has filled GameEngine.item, GameEngine.soul and the
 * effect tables, then checks that each record's id equals its index and its fields lie in fixed
 * ranges.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * item.dat, soul.dat and the five effect sets as the loading screen reads them through
 * GameEngine's own loaders: the ids the shops, bags and ranks name, and enough effect frames.
 */
public class GameDataTest {

    @Test
    public void loadingReadsItemsSoulsAndEffectFrames() throws Exception {
        GameHarness.toMainMenu();
        assertTrue(GameEngine.item.length >= 11);
        for (int i = 0; i < GameEngine.item.length; i++) {
            Item it = GameEngine.item[i];
            assertEquals(i, it.id);
            assertTrue(it.name.length() > 0 && it.price >= 4 && it.iconId >= 0 && it.iconId <= 7);
            // Items 0 to 5 must have canEquip 1 and every later item 0.
            assertEquals("quick-slot items", i < 6 ? 1 : 0, it.canEquip);
        }
        assertTrue(GameEngine.item[0].hp > 0 && GameEngine.item[3].mp > 0);
        assertTrue(GameEngine.soul.length >= 35);
        for (int i = 0; i < GameEngine.soul.length; i++) {
            Soul s = GameEngine.soul[i];
            assertEquals(i, s.id);
            assertTrue(s.info.length() > 0 && s.price >= 4 && s.iconId >= 0 && s.iconId <= 15);
            assertTrue("active or passive", s.type == 0 || s.type == 1);
        }
        for (int i = 32; i <= 34; i++) {
            assertEquals("rank 4 equips it", 0, GameEngine.soul[i].type);
        }
        // The smallest frame count each of effect sets 0 to 4 must have.
        int[] frames = { 32, 9, 7, 7, 9 };
        for (int k = 0; k < 5; k++) {
            assertTrue(Data.f_eff_frameData[k].length >= frames[k]);
            for (int f = 0; f < Data.f_eff_frameData[k].length; f++) {
                // A frame holds records of five values; the low byte of the first value of each
                // must index a clip of the same set.
                for (int j = 0; j < Data.f_eff_frameData[k][f].length; j += 5) {
                    assertTrue((Data.f_eff_frameData[k][f][j] & 0xff) < Data.f_eff_clipData[k].length);
                }
            }
        }
    }
}
