import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * The active souls on 7, 9 and 0 cost mp and do their skill (方天 slash, 无极 rage,
 * 鹰眼 look-around, 冲击波 shockwave); the potions on * and #, and auto-HP/MP.
 */
public class SkillPotionTest {

    static int[] roleShotKinds() {
        int[] k = new int[GameSprite.roleShot.size()];
        for (int i = 0; i < k.length; i++) {
            k[i] = ((int[]) GameSprite.roleShot.elementAt(i))[GameEngine.SHOT_TYPE];
        }
        return k;
    }

    @Test
    public void skillsCostMpAndPotionsHeal() throws Exception {
        SpritePlay.newGame();
        Script.scriptVar[2] = 1; // the elder has spoken
        GameSprite.AutoUseHp = 0;
        GameSprite.AutoUseMp = 0;
        GameSprite h = SpritePlay.hero();
        // Souls 0 方天, 2 无极 and 7 鹰眼 in the three active slots.
        GameEngine.soulInitiative[0] = 0;
        GameEngine.soulInitiative[1] = 2;
        GameEngine.soulInitiative[2] = 7;
        h.upDataRoleVaule();
        GameHarness.frames(1);

        // 7: 方天, a slash skill with its role shot, which goes when the skill ends.
        int mp = h.mp;
        GameHarness.press(Canvas.KEY_NUM7);
        assertEquals(33, h.curStates);
        assertEquals(mp - 20, h.mp);
        assertEquals(GameEngine.SHOT_R_SKIIL_PK, roleShotKinds()[0]);
        GameHarness.frames(10);
        assertEquals(0, h.curStates);
        assertEquals(0, GameSprite.roleShot.size());

        // 9: 无极 rage on, then off again.
        mp = h.mp;
        GameHarness.press(Canvas.KEY_NUM9);
        assertTrue(GameSprite.isRage);
        assertTrue(h.mp < mp);
        GameHarness.press(Canvas.KEY_NUM9);
        assertFalse(GameSprite.isRage);

        // 0: 鹰眼, the arrows move the view and not the hero.
        GameHarness.press(Canvas.KEY_NUM0);
        assertTrue(GameSprite.isSee);
        int x = h.x;
        int view = GameMap.setOffX;
        SpritePlay.hold(-4, 8);
        assertTrue("the view moved", GameMap.setOffX > view);
        assertEquals("the hero stayed", x, h.x);
        GameHarness.press(Canvas.KEY_NUM0);
        assertFalse(GameSprite.isSee);

        // 冲击波 in slot 2 in place of 鹰眼, whose look-around ends with it.
        GameHarness.press(Canvas.KEY_NUM0);
        assertTrue(GameSprite.isSee);
        GameEngine.soulInitiative[2] = 3;
        h.upDataRoleVaule();
        assertFalse(GameSprite.isSee);
        GameHarness.frames(20);
        GameHarness.press(Canvas.KEY_NUM0);
        assertEquals(41, h.curStates);
        GameHarness.frames(2);
        assertEquals(GameEngine.SHOT_R_SKILL_FGB, roleShotKinds()[0]);
        int sx = ((int[]) GameSprite.roleShot.elementAt(0))[GameEngine.SHOT_X];
        GameHarness.frames(2);
        assertTrue(((int[]) GameSprite.roleShot.elementAt(0))[GameEngine.SHOT_X] > sx);
        // A second shot, in the air and at the left wall, goes alone; the flying one stays.
        Object flying = GameSprite.roleShot.elementAt(0);
        GameSprite.roleShot.insertElementAt(new int[] { 10, 200, GameEngine.SHOT_R_SKILL_FGB, 3, 6, 40, 40, 0, 0, 0 }, 0);
        GameHarness.frames(1);
        assertEquals(1, GameSprite.roleShot.size());
        assertSame(flying, GameSprite.roleShot.elementAt(0));

        // No mp, no skill.
        GameHarness.frames(20);
        h.mp = 0;
        GameHarness.press(Canvas.KEY_NUM7);
        assertEquals(0, h.curStates);

        // *: the hp potion of quick slot 0; #: the mp potion of slot 1.
        assertTrue(GameEngine.item[GameEngine.curItem[0][0]].hp > 0);
        assertTrue(GameEngine.item[GameEngine.curItem[1][0]].mp > 0);
        int heal = GameEngine.item[GameEngine.curItem[0][0]].hp;
        int count = GameEngine.curItem[0][1];
        h.hp = 20;
        GameHarness.press(Canvas.KEY_STAR);
        assertEquals(Math.min(h.hp_max, 20 + heal), h.hp);
        assertEquals(count - 1, GameEngine.curItem[0][1]);
        int count1 = GameEngine.curItem[1][1];
        GameHarness.press(Canvas.KEY_POUND);
        assertTrue(h.mp > 0);
        assertEquals(count1 - 1, GameEngine.curItem[1][1]);

        // Auto-HP at 50%: below half the hero drinks by itself.
        GameSprite.AutoUseHp = 50;
        h.hp = h.hp_max / 4;
        GameHarness.frames(2);
        assertTrue(h.hp > h.hp_max / 2);
        assertEquals(count - 2, GameEngine.curItem[0][1]);
        // Auto-MP off: mp stays low.
        h.mp = 1;
        GameHarness.frames(2);
        assertEquals(1, h.mp);
        GameSprite.AutoUseMp = 100;
        GameHarness.frames(2);
        assertTrue(h.mp > 1);
    }
}
