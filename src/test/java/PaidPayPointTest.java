import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * With a test-only sms connection that accepts: a sent message grants its pay point, and
 * the pay point is saved.
 */
public class PaidPayPointTest {

    @Test
    public void aSentMessageGrantsThePayPointAndSavesIt() throws Exception {
        SpritePlay.newGame();
        SpecialFunctionsTest.toSpecialFunctions();
        org.microemu.cldc.sms.Connection.accept = true;
        try {
            int gold = GameEngine.gold;
            String shown = SpecialFunctionsTest.send(2);
            assertTrue(shown, shown.indexOf("发送成功") >= 0);
            assertEquals("sms://" + MyMessage.PPNumber[2], org.microemu.cldc.sms.Connection.sentTo);
            assertEquals(MyMessage.PPContext[2], org.microemu.cldc.sms.Connection.sentText);
            assertEquals(gold + 60000, GameEngine.gold);
            assertEquals("bought again", 1, MyMessage.PPData[2]);

            // 六倍经验 takes two messages and is bought once: the second sends it for good.
            SpecialFunctionsTest.send(1);
            assertEquals(99, MyGameCanvas.gameStatus);
            assertEquals(1, MyMessage.PPData[1]);
            GameHarness.press(-6);
            for (int i = 0; i < 200 && MyGameCanvas.gameStatus == 99; i++) {
                GameHarness.frames(1);
                Thread.sleep(10);
            }
            assertEquals(47, MyGameCanvas.gameStatus);
            assertEquals(0, MyMessage.PPData[1]);
            MyMessage.PPData[1] = 2;
            MyGameCanvas.me.readSmsDB();
            assertEquals("saved in the record store", 0, MyMessage.PPData[1]);
        } finally {
            org.microemu.cldc.sms.Connection.accept = false;
        }
    }
}
