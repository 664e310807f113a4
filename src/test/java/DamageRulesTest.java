import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The damage and death rules of GameSprite.injure, on the hero and the enemy of rank 45: attack
 * against defend (±10%), skills and rage raise it, a guard cuts it, flash dodges, one hit per
 * blow, the hurt state by attMode, death and removal, and the hero's death.
 */
public class DamageRulesTest {

    static int blow(GameSprite att, GameSprite def, int attMode, int attType) {
        att.setStates((byte) 0); // a new blow
        int hp = def.hp;
        att.injure(att, def, attMode, attType);
        return hp - def.hp;
    }

    @Test
    public void damageHurtAndDeath() throws Exception {
        SpritePlay.newGame();
        Script.scriptVar[2] = 1;
        GameSprite.AutoUseHp = 0;
        GameSprite h = SpritePlay.hero();
        GameSprite e = GameEngine.sprite[2];
        assertEquals(20, h.attack);
        assertEquals(2, e.defend);
        e.hp = 1000;

        // (20 - 2) ± 10%.
        for (int i = 0; i < 20; i++) {
            int d = blow(h, e, 0, 0);
            assertTrue(d + "", d >= 16 && d <= 19);
            assertEquals("attMode 0 hurts", 9, e.curStates);
        }
        // The same blow lands once, however many frames it overlaps.
        int hp = e.hp;
        h.injure(h, e, 0, 0);
        h.injure(h, e, 0, 0);
        assertEquals(hp, e.hp);
        // Skills (attType 1, 2, 4) double the attack, the shockwave (3) adds half, rage doubles.
        int d = blow(h, e, 0, 1);
        assertTrue(d + "", d >= 34 && d <= 41);
        d = blow(h, e, 0, 3);
        assertTrue(d + "", d >= 25 && d <= 31);
        assertEquals("one shockwave hit per 10 frames", 0, blow(h, e, 0, 3));
        GameSprite.isRage = true;
        d = blow(h, e, 0, 0);
        GameSprite.isRage = false;
        assertTrue(d + "", d >= 34 && d <= 41);
        // A guarding enemy takes a quarter; heavy blows knock back, launches throw.
        e.setStates((byte) 31);
        assertEquals(4, blow(h, e, 0, 0));
        assertEquals(32, e.curStates);
        e.setStates((byte) 0);
        blow(h, e, 1, 0);
        assertEquals(20, e.curStates);
        blow(h, e, 3, 0);
        assertEquals(21, e.curStates);
        // Flash is the dodge chance.
        e.flash = 100;
        assertEquals(0, blow(h, e, 0, 0));
        e.flash = 0;

        // The enemy hits back: the hero is hurt and briefly invulnerable.
        h.flash = 0;
        GameSprite.injureTime = 0;
        d = blow(e, h, 0, 0);
        assertTrue(d + "", d >= 8 && d <= 10);
        assertEquals(9, h.curStates);
        assertTrue(GameSprite.injureTime > 0);
        blow(e, h, 1, 0);
        assertEquals(20, h.curStates);

        // A kill: dead, exp, then gone from play.
        int exp = h.exp;
        e.hp = 5;
        blow(h, e, 0, 0);
        assertEquals(0, e.hp);
        assertEquals(3, e.curStates);
        assertEquals(exp + Data.fighterData[1][3], h.exp);
        assertEquals("no hit on the dead", 0, blow(h, e, 0, 0));
        GameHarness.frames(30);
        assertFalse(e.visible);

        // The hero's death: dead state, death flash and slow motion.
        h.hp = 1;
        GameEngine.sprite[1].attack = 50;
        blow(GameEngine.sprite[1], h, 0, 0);
        assertEquals(0, h.hp);
        assertEquals(3, h.curStates);
        assertEquals(30, GameMap.deadTime);
        assertEquals(100, GameMIDlet.sleepTime);
    }
}
