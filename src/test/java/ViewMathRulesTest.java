import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Rules under every drawn frame and distance: the view test for frames cut by byte rectangles,
 * and the two integer square roots.
 */
public class ViewMathRulesTest {

    @Test
    public void wideFramesAtTheViewEdgeAndLargeRoots() throws Exception {
        GameMap.setOffX = 0;
        GameMap.setOffY = 0;
        // A 200 px wide frame whose left 100 px lie off the view still shows.
        int queued = Tools.curIndex;
        Tools.addObject(4, -100, 50, new byte[] { 0, 0, (byte) 200, 40 }, Tools.TOP, (byte) 0, 0);
        assertEquals(queued + 1, Tools.curIndex);

        assertEquals(20000, GameEngine.sqrt(40000));
        assertEquals(200, Tools.sqrt(40000));
    }
}
