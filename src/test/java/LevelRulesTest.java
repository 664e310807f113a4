import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The level-up and stat rules: a fresh hero; stats by level, souls and item bonuses
 * (upDataRoleVaule, judge_UseItem); exp to level-ups, the passive slots they open and LEVELMAX;
 * the hero carried into the next level through passRankData.
 */
public class LevelRulesTest {

    static void kill(GameSprite h, GameSprite e) {
        e.hp = 1;
        e.flash = 0;
        h.setStates((byte) 0);
        h.injure(h, e, 0, 0);
        assertEquals(0, e.hp);
    }

    @Test
    public void statsLevelsAndCarry() throws Exception {
        SpritePlay.newGame();
        Script.scriptVar[2] = 1;
        GameSprite.AutoUseHp = 0;
        GameSprite.AutoUseMp = 0;
        GameSprite h = SpritePlay.hero();
        GameSprite e = GameEngine.sprite[2];

        // A new game's zeroed passRankData: a level-1 hero with full hp and mp.
        assertEquals(1, h.level);
        assertEquals(200, h.hp_max);
        assertEquals(h.hp_max, h.hp);
        assertEquals(100, h.mp_max);
        assertEquals(h.mp_max, h.mp);
        assertEquals(50, h.exp_max);

        // Level 5: +10% of the base per level.
        h.level = 5;
        h.upDataRoleVaule();
        assertEquals(280, h.hp_max);
        assertEquals(140, h.mp_max);
        assertEquals(28, h.attack);
        assertEquals(7, h.defend);
        assertEquals(530, h.exp_max);
        // Souls, active or passive: 32 attack +50; 26 attack +60, mp_max -10; 22 血囊 5%.
        GameEngine.soulInitiative[0] = 32;
        GameEngine.soulPassive[0][0] = 26;
        GameEngine.soulPassive[1][0] = 22;
        h.upDataRoleVaule();
        assertEquals(28 + 50 + 60, h.attack);
        assertEquals(130, h.mp_max);
        assertEquals(5, h.hp_xj);
        GameEngine.soulInitiative[0] = -1;
        GameEngine.soulPassive[0][0] = -1;
        GameEngine.soulPassive[1][0] = -1;
        h.upDataRoleVaule();
        assertEquals(28, h.attack);
        assertEquals(0, h.hp_xj);
        // Items: 血玉 (item 6) raises hp_max for good; 金疮药 (item 0) heals up to max; the
        // caller lowers the count.
        GameEngine.itemBag[5][0] = 6;
        GameEngine.itemBag[5][1] = 1;
        h.judge_UseItem(5);
        assertEquals(300, h.hp_max);
        assertEquals(20, GameSprite.hp_ex);
        h.hp = 10;
        GameEngine.itemBag[5][0] = 0;
        h.judge_UseItem(5);
        assertEquals(110, h.hp);
        h.hp = 290;
        h.judge_UseItem(5);
        assertEquals(300, h.hp);
        // 药师之灵 (soul 20): potions +20%.
        GameEngine.soulPassive[0][0] = 20;
        h.upDataRoleVaule();
        h.hp = 10;
        h.judge_UseItem(5);
        assertEquals(130, h.hp);
        GameEngine.soulPassive[0][0] = -1;
        h.upDataRoleVaule();

        // Exp: a kill past exp_max levels up, fills hp and mp, opens the passive slots.
        h.level = 7;
        h.upDataRoleVaule();
        h.hp = 1;
        h.exp = h.exp_max - 1;
        kill(h, e);
        assertEquals(8, h.level);
        assertEquals(Data.fighterData[1][3] - 1, h.exp);
        assertEquals(h.hp_max, h.hp);
        assertEquals(1, GameEngine.soulPassive[2][1]);
        assertEquals(1, GameEngine.soulPassive[3][1]);
        assertEquals(0, GameEngine.soulPassive[4][1]);
        // Six-fold exp while pay point 1 is bought.
        MyMessage.PPData[1] = 0;
        int exp = h.exp;
        e.setStates((byte) 0);
        kill(h, e);
        assertEquals(exp + 6 * Data.fighterData[1][3], h.exp);
        // LEVELMAX holds.
        h.level = GameSprite.LEVELMAX;
        h.upDataRoleVaule();
        h.exp = h.exp_max - 1;
        e.setStates((byte) 0);
        kill(h, e);
        assertEquals(GameSprite.LEVELMAX, h.level);
        assertEquals(h.exp_max, h.exp);

        // Into the next level: the hero comes back as it left.
        h.level = 6;
        h.upDataRoleVaule();
        h.hp = 77;
        h.mp = 33;
        h.exp = 44;
        SpritePlay.toRank(6, 1600, 480);
        GameSprite n = SpritePlay.hero();
        assertTrue(n != h);
        assertEquals(6, GameEngine.gameRank);
        assertEquals(6, n.level);
        assertEquals(77, n.hp);
        assertEquals(33, n.mp);
        assertEquals(44, n.exp);
        assertEquals("level 6 and the item's +20", 320, n.hp_max);
    }
}
