/*
 * Drives a real fight through key presses and painted frames, watching curStates of the hero and
 * the enemies. The hero walks toward the rank 45 enemy, stands until it strikes, then presses -5
 * round after round, stepping closer whenever the gap exceeds 50 px, and records the combo steps
 * and the enemy's hurt states on the way to the kill. The test then moves to rank 47 and waits
 * until the shooter's shot list fills and the hero's hp falls.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The enemy of rank 45 walks up and hits the hero; the 5-key combo hurts it until it dies
 * and leaves; the shooter of rank 47 hurts the hero with its shots.
 */
public class FightTest {

    @Test
    public void comboKillsTheEnemyAndEnemiesHitAndShoot() throws Exception {
        SpritePlay.newGame();
        Script.scriptVar[2] = 1; // the elder has spoken
        GameSprite h = SpritePlay.hero();
        GameSprite enemy = GameEngine.sprite[2];
        assertEquals(1, enemy.modle);

        MyGameCanvas.me.keyPressed(-4);
        // Walking stops once the gap is 140 px or less, so the enemy closes the rest on its own.
        for (int i = 0; i < 100 && enemy.x - h.x > 140; i++) {
            GameHarness.frames(1);
        }
        MyGameCanvas.me.keyReleased(-4);
        GameHarness.frames(1);

        // Standing still: the enemy comes and strikes.
        boolean hurt = false;
        // The hurt pose may show a frame after hp drops, so the flag is checked once more after
        // the loop.
        for (int i = 0; i < 120 && h.hp == h.hp_max; i++) {
            GameHarness.frames(1);
            hurt |= h.curStates == 9 || h.curStates == 20;
        }
        assertTrue("the enemy hit the hero", h.hp < h.hp_max);
        GameHarness.frames(1);
        hurt |= h.curStates == 9 || h.curStates == 20;
        assertTrue("hurt pose", hurt);

        // Attacking: hits, combo steps 12 and 13, a hurt or thrown enemy, then its death.
        boolean combo2 = false;
        boolean combo3 = false;
        boolean staggered = false;
        boolean ready = false;
        int hits = 0;
        int hp = enemy.hp;
        // Each round is a press of -5, a frame, a release, then three sampled frames; with 80
        // rounds at most, the enemy must die within 400 frames.
        for (int i = 0; i < 80 && enemy.hp > 0; i++) {
            if (Math.abs(enemy.x - h.x) > 50) {
                SpritePlay.hold(enemy.x > h.x ? -4 : -3, 1);
            }
            MyGameCanvas.me.keyPressed(-5);
            GameHarness.frames(1);
            MyGameCanvas.me.keyReleased(-5);
            for (int k = 0; k < 3; k++) {
                GameHarness.frames(1);
                combo2 |= h.curStates == 12;
                combo3 |= h.curStates == 13 || h.curStates == 14;
                staggered |= enemy.curStates == 9 || enemy.curStates == 20 || enemy.curStates == 21;
                // A hit is counted on each fall of hp below the last value seen, not by the damage
                // dealt.
                if (enemy.hp < hp) {
                    hits++;
                    hp = enemy.hp;
                }
            }
        }
        assertEquals("killed", 0, enemy.hp);
        assertTrue("several blows", hits >= 3);
        assertTrue("combo 11 → 12", combo2);
        assertTrue("combo → 13/14", combo3);
        assertTrue("the enemy reels", staggered);
        // Waits for the hero to return to state 0, so the next press starts from the idle state.
        for (int i = 0; i < 40 && h.curStates != 0; i++) {
            GameHarness.frames(1);
        }
        GameHarness.press(-5);
        for (int i = 0; i < 20; i++) {
            GameHarness.frames(1);
            ready |= h.curStates == 16 || h.curStates == 17 || h.curStates == 19;
        }
        assertTrue("ready pose after a blow", ready);
        assertEquals("dead", 3, enemy.curStates);
        GameHarness.frames(30);
        assertFalse("removed from play", enemy.visible);

        // Rank 47: the shooter (model 3) lobs its shots at the hero.
        SpritePlay.toRank(47, 32, 288);
        h = SpritePlay.hero();
        GameSprite shooter = GameEngine.sprite[1];
        assertEquals(3, shooter.modle);
        // The hero walks only while gameStatus is 7; in any other status the frames are ticked
        // without keys.
        for (int i = 0; i < 300 && shooter.x - h.x > 100; i++) {
            if (MyGameCanvas.gameStatus == 7) {
                SpritePlay.hold(-4, 1);
            } else {
                SpritePlay.tick();
            }
        }
        boolean shot = false;
        int before = h.hp;
        for (int i = 0; i < 200 && h.hp == before; i++) {
            SpritePlay.tick();
            shot |= GameSprite.enemyShot.size() > 0;
        }
        assertTrue("a shot flew", shot);
        assertTrue("the shot hurt the hero", h.hp < before);
    }
}
