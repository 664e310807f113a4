/**
 * Play helpers for the GameSprite tests: a new game up to the first free moment of rank 45, held
 * keys, and level changes the way a scene's setScene does them.
 */
public class SpritePlay {

    static GameSprite hero() {
        return GameEngine.sprite[GameEngine.spriteIndex];
    }

    /** Main menu → 新的开始 → rank 45, past the opening CG, until the player has control. */
    static void newGame() throws Exception {
        LevelPlay.newGame();
        free(800);
    }

    /** Paints frames, answering CG, dialogue and choices with OK, until play is free. */
    static void free(int max) {
        int calm = 0;
        for (int i = 0; i < max && calm < 15; i++) {
            byte st = MyGameCanvas.gameStatus;
            calm = st == 7 && Script.isNormal && Event.waitTime == 0 ? calm + 1 : 0;
            tick();
        }
    }

    /** One frame, or OK on a CG, dialogue or choice screen. */
    static void tick() {
        byte st = MyGameCanvas.gameStatus;
        if (st == 43 || st == 10 || st == 50) {
            GameHarness.press(-5);
        } else {
            GameHarness.frames(1);
        }
    }

    /** Holds a key for n frames, then releases it. */
    static void hold(int keyCode, int n) {
        MyGameCanvas.me.keyPressed(keyCode);
        GameHarness.frames(n);
        MyGameCanvas.me.keyReleased(keyCode);
        GameHarness.frames(1);
    }

    /** Opens the in-game menu (LSK), moves down to entry n and confirms it. */
    static void menu(int n) {
        GameHarness.press(-6);
        for (int i = 0; i < n; i++) {
            GameHarness.press(-2);
        }
        GameHarness.press(-5);
    }

    /** Presses the keys one after another. */
    static void keys(int... k) {
        for (int i = 0; i < k.length; i++) {
            GameHarness.press(k[i]);
        }
    }

    /** Goes to another rank at x, y (feet) as a scene's setScene and complete do. */
    static void toRank(int rank, int x, int y) {
        Event.toMap(rank, x, y, 1, true);
        Event.changeMap();
        for (int i = 0; i < 400 && !(MyGameCanvas.gameStatus == 7 && GameEngine.gameRank == rank); i++) {
            GameHarness.frames(1);
        }
        free(400);
    }
}
