/**
 * Static tables shared by the engine and the sprites. GameEngine.initFighter fills fighterData and
 * fighterMFData from /fighter.dat; initFighterImageData fills the clip, frame and adjust tables of
 * each model from /data/s<n>_*.dat, n being fighterType[model]; the loading screen fills the five
 * effect sets (re, reh, re2, red, mr).
 */
public class Data {

	/** Per model: the 14 values of its fighter.dat record. */
	static int[][] fighterData;

	/** Per model: its drop list from fighter.dat, null where the record says NULL. */
	static short[][] fighterMFData;

	/**
	 * Model → number of its /data/s<n>_*.dat files and s<n> sheet. Models 20 and 21 use re_*,
	 * 26-28 the s26 clips only; model 3 has no sheet of its own and shares model 2's.
	 */
	static byte[] fighterType = { 0, 1, 2, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16,
			17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31 };

	static byte[][][] clipFighterData;
	static byte[][][] frameFighterData;
	static byte[][][] adjustFighterData;

	/** Effect clip and frame sets 0 re, 1 reh, 2 re2, 3 red, 4 mr. */
	static byte[][][] f_eff_clipData = new byte[5][][];
	static byte[][][] f_eff_frameData = new byte[5][][];
}
