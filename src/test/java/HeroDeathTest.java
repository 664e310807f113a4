/*
 * Lets the first enemy kill a one-hp hero, then checks the death effects, and that refusing the
 * revive screen, state 99, leads to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The hero dies, the revive offer (pay point 5) comes, is refused: main menu. */
public class HeroDeathTest {

    @Test
    public void deadHeroIsOfferedReviveAndRefusingGoesToTheMainMenu() throws Exception {
        SpritePlay.newGame();
        Script.scriptVar[2] = 1; // the elder has spoken
        // With AutoUseHp at 0, the hero is not healed before the enemy's blow lands.
        GameSprite.AutoUseHp = 0;
        GameSprite h = SpritePlay.hero();
        GameSprite enemy = GameEngine.sprite[2];
        h.hp = 1;
        MyGameCanvas.me.keyPressed(-4);
        // Walks right, for at most 100 frames, until the enemy is within 100 pixels.
        for (int i = 0; i < 100 && enemy.x - h.x > 100; i++) {
            GameHarness.frames(1);
        }
        MyGameCanvas.me.keyReleased(-4);
        // Standing still, the test waits up to 150 frames for the enemy to bring hp to 0.
        for (int i = 0; i < 150 && h.hp > 0; i++) {
            GameHarness.frames(1);
        }
        assertEquals("killed by the enemy", 0, h.hp);
        assertEquals("dead", 3, h.curStates);
        assertTrue("the death flash runs", GameMap.deadTime > 0);
        assertEquals("slow motion", 100, GameMIDlet.sleepTime);

        assertTrue("revive offer", GameHarness.waitFor(99, 60));
        // Once the revive screen is up, the frame delay has gone from the slow-motion 100 back to
        // 50.
        assertEquals(50, GameMIDlet.sleepTime);
        GameHarness.press(-7);
        assertTrue("main menu", GameHarness.waitFor(2, 200));
    }
}
