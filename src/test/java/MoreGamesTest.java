/*
 * Wraps the emulator's MicroEmulator in a dynamic proxy that records, in order, the name of each
 * method the MIDlet calls on it. It then moves from the main menu's first entry with one left
 * press, which wraps to index 6, and confirms. The MIDlet instance must then be null, with
 * platformRequest asked before notifyDestroyed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

/** More games asks the phone to open the games page, then quits. */
public class MoreGamesTest {

    @Test
    public void moreGamesQuitsTheMidlet() throws Exception {
        GameHarness.toMainMenu();
        // The phone's side, watched: what the MIDlet asks of it, in order.
        final MicroEmulator phone = MIDletBridge.getMicroEmulator();
        final Vector asked = new Vector();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { MicroEmulator.class }, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                        asked.addElement(m.getName());
                        // platformRequest answers false without reaching the real emulator, so no
                        // page is opened; every other call goes on to the saved original.
                        return m.getName().equals("platformRequest") ? Boolean.FALSE : m.invoke(phone, a);
                    }
                }));
        GameHarness.press(-3);
        assertEquals(6, MyGameCanvas.index);
        GameHarness.press(-5);
        assertNull(GameMIDlet.instance);
        assertEquals("the page is asked for before the MIDlet is gone", "platformRequest", asked.elementAt(0));
        assertEquals("notifyDestroyed", asked.elementAt(1));
    }
}
