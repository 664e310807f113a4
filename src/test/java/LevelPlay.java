/**
 * Plays the levels as a player does, for the level tests: a new game from the main menu, walking
 * with the attack key pressed now and then, talks and choices confirmed, the world map driven.
 */
public class LevelPlay {

    /** From wherever the game is to a new game: rank 45 loaded, its opening shown. */
    static void newGame() throws Exception {
        GameHarness.start();
        int st = MyGameCanvas.gameStatus;
        if (st >= 0 && st != 2 && st != 20 && st != 26 && st != 45 && st != 48) {
            MyGameCanvas.setST((byte) 2);
        }
        GameHarness.toMainMenu();
        GameHarness.press(-4);
        GameHarness.press(-5);
        loaded();
    }

    /** Paints through a level change (or the way to the world map) until play or the map. */
    static void loaded() {
        for (int i = 0; i < 400; i++) {
            int st = MyGameCanvas.gameStatus;
            if (st != 1 && st != 14 && st != 15) {
                break;
            }
            GameHarness.frames(1);
        }
        GameHarness.frames(1);
    }

    static boolean talking() {
        int st = MyGameCanvas.gameStatus;
        return st == 10 || st == 43 || st == 50;
    }

    /** Confirms dialogue, CG and choices until play goes on. */
    static void talk() {
        for (int i = 0; i < 50 && talking(); i++) {
            GameHarness.press(-5);
        }
    }

    /**
     * Holds key, attacking every 8 frames, until the screen leaves play (a talk, a level change,
     * the world map, a shop, a pay screen) or max frames pass.
     */
    static void fight(int key, int max) {
        for (int i = 0; i < max; i++) {
            int st = MyGameCanvas.gameStatus;
            if (st != 7 && st != 100) {
                return;
            }
            if (st == 7) {
                GameHarness.me.keyPressed(key);
                if (i % 8 == 0) {
                    GameHarness.me.keyPressed(-5);
                    GameHarness.frames(1);
                    GameHarness.me.keyReleased(-5);
                }
            }
            GameHarness.frames(1);
        }
        GameHarness.me.keyReleased(key);
    }

    /** As fight, confirming any talk on the way. */
    static void walk(int key, int max) {
        for (int i = 0; i < 20; i++) {
            fight(key, max);
            if (!talking()) {
                return;
            }
            talk();
        }
    }

    /** Walks key until the next level or the world map is up. */
    static void walkOut(int key) {
        walk(key, 3000);
        loaded();
    }

    /** On the world map: moves the cursor with key, walks there and loads that node's level. */
    static void travel(int key) {
        waitMap();
        GameHarness.press(key);
        waitMap();
        GameHarness.press(-5);
        for (int i = 0; i < 400 && MyGameCanvas.gameStatus == 32; i++) {
            GameHarness.frames(1);
        }
        loaded();
    }

    static void waitMap() {
        for (int i = 0; i < 300 && !(MyGameCanvas.gameStatus == 32 && MyGameCanvas.map_CurStatus == 1); i++) {
            GameHarness.frames(1);
        }
    }

    /** Puts the world-map figure on node n, passed, as a save made there would. */
    static void onNode(int n) {
        MyGameCanvas.bpPass[n] = 1;
        MyGameCanvas.f_CurPos = MyGameCanvas.mr_CurPos = MyGameCanvas.mr_LastPos = MyGameCanvas.mr_TmpPos = (byte) n;
        MyGameCanvas.role_X = MyGameCanvas.bpPos[n][0];
        MyGameCanvas.role_Y = MyGameCanvas.bpPos[n][1];
    }
}
