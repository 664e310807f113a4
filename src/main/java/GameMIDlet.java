import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet implements Runnable {

    MyGameCanvas displayable = new MyGameCanvas();
    static short sleepTime = 50;
    Thread thread;

    public void download() {
        try {
            platformRequest("http://games.example");
        } catch (Exception e) {
        	e.printStackTrace();
        }
        quitApp();
    }
    static String[] seriesInfo = new String[7];
    char termCode = '\u0000';

    public void init() {
        seriesInfo[0] = getAppProperty("Term");
        seriesInfo[2] = "MA2009070600003";
        seriesInfo[3] = "MA2009071000102";
        seriesInfo[4] = "MA2009071300009";
        seriesInfo[5] = "MA2008122500002";
        seriesInfo[6] = "MA2009082000079";
        termCode = seriesInfo[0].charAt(0);
        if (termCode == 'N') {
            seriesInfo[1] = "Nokia";
        } else if (termCode == 'E' || termCode == 'C' || termCode == 'L' || termCode == 'V') {
            seriesInfo[1] = "Moto";
        } else if (seriesInfo[0].endsWith("K1")) {
            seriesInfo[1] = "Moto";
        } else if (termCode == 'K' || termCode == 'S') {
            seriesInfo[1] = "Sonyericsson";
        }
    }

    public void download(int index) {
        init();
        try {
            switch (index) {
                case 0:
                    platformRequest("http://csg13.3g.qq.com/g/s?cid=gamejx&aid=g_downApp&downType=bySeries&" + "resId=" + seriesInfo[2] + "&chargeMethod=S&" + "feeType=F&" + "brand=" + seriesInfo[1] + "&" + "series=" + seriesInfo[0]);
                    break;
                case 1:
                    platformRequest("http://csg13.3g.qq.com/g/s?cid=gamejx&aid=g_downApp&downType=bySeries&" + "resId=" + seriesInfo[3] + "&chargeMethod=S&" + "feeType=F&" + "brand=" + seriesInfo[1] + "&" + "series=" + seriesInfo[0]);
                    break;
                case 2:
                    platformRequest("http://csg13.3g.qq.com/g/s?cid=gamejx&aid=g_downApp&downType=bySeries&" + "resId=" + seriesInfo[4] + "&chargeMethod=S&" + "feeType=F&" + "brand=" + seriesInfo[1] + "&" + "series=" + seriesInfo[0]);
                    break;
                case 3:
                    platformRequest("http://csg13.3g.qq.com/g/s?cid=gamejx&aid=g_downApp&downType=bySeries&" + "resId=" + seriesInfo[5] + "&chargeMethod=S&" + "feeType=F&" + "brand=" + seriesInfo[1] + "&" + "series=" + seriesInfo[0]);
                    break;
                case 4:
                    platformRequest("http://csg13.3g.qq.com/g/s?cid=gamejx&aid=g_downApp&downType=bySeries&" + "resId=" + seriesInfo[6] + "&chargeMethod=S&" + "feeType=F&" + "brand=" + seriesInfo[1] + "&" + "series=" + seriesInfo[0]);
                    break;
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        quitApp();
    }

    public GameMIDlet() {
        instance = this;
        thread = new Thread(this);
        thread.start();
    }

    public void startApp() {
        Display.getDisplay(this).setCurrent(displayable);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }
    static GameMIDlet instance;

    public static void quitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

    // Repaint loop; errors are swallowed so the loop never stops
    public void run() {
        while (true) {
            try {
                Thread.sleep(sleepTime);
                displayable.repaint();
            } catch (Exception e) {
            }
        }
    }
}
