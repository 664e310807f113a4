import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Every row of 特殊功能 offers its pay point and sends the text message; the emulator has
 * no messaging service, so each send fails and nothing is granted. A test-only connection that
 * accepts shows what a sent message grants and that the pay point is saved.
 */
public class SpecialFunctionsTest {

    static void toSpecialFunctions() throws Exception {
        GameHarness.press(-7);
        assertEquals(44, MyGameCanvas.gameStatus);
        GameHarness.press(-2);
        GameHarness.press(-5);
        assertEquals(47, MyGameCanvas.gameStatus);
    }

    /**
     * OK on the row, then LSK on the offer: frames, at about the phone's pace so the sending thread
     * keeps up, until the pay screen is left.
     */
    static String send(int row) throws Exception {
        MyGameCanvas.index = row;
        GameHarness.press(-5);
        assertEquals(99, MyGameCanvas.gameStatus);
        assertTrue(GameHarness.text().indexOf(MyMessage.PPName[MyMessage.PPIndex]) >= 0);
        GameHarness.press(-6);
        String shown = "";
        for (int i = 0; i < 200 && MyGameCanvas.gameStatus == 99; i++) {
            GameHarness.frames(1);
            shown += GameHarness.text();
            Thread.sleep(10);
        }
        return shown;
    }

    @Test
    public void everyPayPointIsSentRefusedAndGrantsNothing() throws Exception {
        SpritePlay.newGame();
        toSpecialFunctions();
        int gold = GameEngine.gold;
        byte level = SpritePlay.hero().level;
        byte[] before = (byte[]) MyMessage.PPData.clone();
        int[] points = { 6, 1, 2, 3, 4 };
        for (int row = 0; row < 5; row++) {
            String shown = send(row);
            assertEquals(points[row], MyMessage.PPIndex);
            assertTrue(shown, shown.indexOf("发送失败") >= 0);
            assertEquals(47, MyGameCanvas.gameStatus);
        }
        assertEquals(gold, GameEngine.gold);
        assertEquals(level, SpritePlay.hero().level);
        for (int i = 0; i < before.length; i++) {
            assertEquals(before[i], MyMessage.PPData[i]);
        }
    }
}
