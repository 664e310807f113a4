import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays the background music through MMAPI. Track ids are the scene's BGM value (0 is the menu
 * music) and index MUSIC. Sound is optional: any failure of the device leaves the game silent.
 */
public class SoundPlayerUtil {

	/** Resource of each track id. */
	static final String[] MUSIC = { "/music/menu.mid", "/music/field.mid", "/music/battle.mid" };

	/** Music volume 0..100, shown in the options as N%. */
	static int volume = 0;

	static Player player;

	public static void setVolume(int v) {
		volume = v;
		try {
			VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
			vc.setLevel(volume);
		} catch (Exception e) {
		}
	}

	/**
	 * Closes the playing track and starts track id, repeated loop times (-1 forever).
	 */
	public static void playmusic(int id, int loop) {
		if (player != null) {
			player.close();
			player = null;
		}
		try {
			InputStream is = SoundPlayerUtil.class.getResourceAsStream(MUSIC[id]);
			player = Manager.createPlayer(is, "audio/midi");
			player.realize();
			player.prefetch();
			player.setLoopCount(loop);
			setVolume(volume);
			player.start();
		} catch (Throwable e) {
			System.out.println("music " + id + ": " + e);
		}
	}

	public static void playCurMusic() {
		try {
			player.start();
		} catch (Throwable e) {
		}
	}

	public static void pauseCurMusic() {
		try {
			player.stop();
		} catch (Throwable e) {
		}
	}
}
