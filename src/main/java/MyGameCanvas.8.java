/*
 * Builds the help and options screens of a MIDP game canvas by queuing text, lines and backgrounds
 * through Tools.addObject instead of drawing directly. It also holds static state shared across
 * screens: index (the page or the selected row), gameTime (used for blinking) and key flags.
 * drawHelp pages through a fixed array of story, control and skill text eight lines at a time.
 * drawOption shows three setting rows whose values are read from SoundPlayerUtil and GameSprite.
 * Both screens call drawUiBg first and drawButtom last, and a RecordStore handle and its name are
 * kept for RMS storage.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public final class MyGameCanvas extends Canvas {

	/**
	 * Has two meanings: the page number in drawHelp and the highlighted row (0 to 2) in
	 * drawOption.
	 */
	static int index = 0;
	/**
	 * Only its parity is read here, so each change of value toggles the blink colour of arrows and
	 * the selected option.
	 */
	public static int gameTime = 0;
	private int pages;
	int[] cols;
	/**
	 * Read at i + index*8 for every shown help line, so it needs at least strOper.length entries;
	 * each entry is an index into cols.
	 */
	int[] helpColor;
	/**
	 * Holds 68 lines, so drawHelp shows nine pages and the last page has four lines.
	 */
	private static final String[] strOper = { "\u3010\u6545\u4e8b\u80cc\u666f\u3011", // 【故事背景】
			"\u6218\u56fd\u672b\u5e74\uff0c\u785d\u70df\u56db",// 战国末年，硝烟四
			"\u8d77\uff0c\u6218\u4e71\u4e0d\u606f\u3002\u79e6",// 起，战乱不息。秦
			"\u738b\u6325\u5e08\u4e1c\u8fdb\uff0c\u51c6\u5907", // 王挥师东进，准备
			"\u5b8c\u6210\u81ea\u5df1\u7684\u7edf\u4e00\u5927",// 完成自己的统一大
			"\u4e1a\u3002\u4e3a\u6297\u79e6\uff0c\u9f50\u56fd", // 业。为抗秦，齐国
			"\u503e\u5c3d\u56fd\u529b\u5bfb\u627e\u4e0a\u53e4",// 倾尽国力寻找上古
			"\u9b54\u5251\uff0c\u76f8\u4f20\u9b54\u5251\u4e00",// 魔剑，相传魔剑一
			"\u51fa\uff0c\u6c5f\u5c71\u53d8\u8272\uff0c\u4e7e",// 出，江山变色，乾
			"\u5764\u9006\u8f6c\uff0c\u5b9a\u53ef\u7834\u79e6\u3002",// 坤逆转，定可破秦。
			"\u3010\u64cd\u4f5c\u3011", // 【操作】
			"\u65b9\u5411\u952e\u5de6/4:", // 方向键左/4
			"\u5411\u5de6\u79fb\u52a8", // 向左移动
			"\u65b9\u5411\u952e\u53f3/6:", // 方向键右/6:
			"\u5411\u53f3\u79fb\u52a8", // 向右移动
			"\u65b9\u5411\u952e\u4e0a/2:", // 方向键上/2:
			"\u8df3", // 跳
			"\u65b9\u5411\u952e\u4e0b/8:", // 方向键下/8:
			"\u8fdb\u5165", // 进入
			"\u786e\u5b9a\u952e/5:", // 确定键/5:
			"\u653b\u51fb/\u786e\u5b9a", // 攻击/确定
			"\u6570\u5b57\u952e7,9,0:", // 数字键7,9,0:
			"\u6280\u80fd", // 技能
			"\u6570\u5b57\u952e1,3:", // 数字键1,3:
			"\u659c\u8df3", // 斜跳
			"\u6570\u5b57\u952e*,#:", // 数字键*,#:
			"\u836f\u6c34\u4f7f\u7528", // 药水使用
			"\u5de6\u8f6f\u952e:", // 左软键:
			"\u786e\u5b9a/\u83dc\u5355", // 确定/菜单
			"\u53f3\u8f6f\u952e:", // 右软键:
			"\u8fd4\u56de/\u5546\u57ce", // 返回/商城
			"\u3010\u7075\u9b42\u4ecb\u7ecd\u3011", // 【灵魂介绍】
			"\u3010\u65b9\u5929\u3011", // 【方天】
			"\u6218\u56fd\u65f6\u671f\u8d75\u56fd\u523a\u5ba2", // 战国时期赵国刺客
			"\u957f\u7a7a\u4e4b\u7075\u3002", // 长空之灵。
			"\u653b\u51fb\u65b9\u5f0f:", // 攻击方式:
			"\u7a7f\u523a\u5f0f\u6280\u80fd\u653b\u51fb\u3002", // 穿刺式技能攻击。
			"\u3010\u9752\u9f99\u3011", // 【青龙】
			"\u6218\u56fd\u65f6\u671f\u79e6\u56fd\u9ad8\u624b", // 战国时期秦国高手
			"\u65e0\u540d\u4e4b\u7075\u3002", // 无名之灵。
			"\u653b\u51fb\u65b9\u5f0f:", // 攻击方式:
			"\u65a9\u6740\u5f0f\u6280\u80fd\u653b\u51fb\u3002", // 斩杀式技能攻击。
			"\u3010\u65e0\u6781\u3011", // 【无极】
			"\u6218\u56fd\u65f6\u671f\u9f50\u56fd\u540d\u9053", // 战国时期齐国名道
			"\u7d2b\u4e91\u4e4b\u7075\u3002", // 紫云之灵。
			"\u653b\u51fb\u65b9\u5f0f:", // 攻击方式:
			"\u5f00\u542f\u540e\u63d0\u5347\u53cc\u500d\u653b", // 开启后提升双倍攻
			"\u51fb\uff0c\u518d\u6b21\u6309\u6b64\u6280\u80fd", // 击，再次按此技能
			"\u5173\u95ed\u3002", // 关闭。
			"\u3010\u51b2\u51fb\u6ce2\u3011", // 【冲击波】
			"\u79e6\u56fd\u5927\u5c06\u674e\u4fe1\u4e4b\u7075\u3002", // 秦国大将李信之灵。
			"\u53ef\u63a8\u52a8\u7bb1\u5b50\u548c\u653b\u51fb", // 可推动箱子和攻击
			"\u654c\u4eba\u3002", // 敌人。
			"\u3010\u51b2\u649e\u3011", // 【冲撞】
			"\u79e6\u56fd\u5927\u5c06\u8499\u9a9c\u4e4b\u7075\u3002", // 秦国大将蒙骜之灵。
			"\u53ef\u649e\u788e\u5de8\u5927\u77f3\u5757\u548c", // 可撞碎巨大石块和
			"\u653b\u51fb\u654c\u4eba\u3002", // 攻击敌人。
			"\u3010\u6ed1\u884c\u3011", // 【滑行】
			"\u79e6\u56fd\u5927\u5c06\u738b\u7fe6\u4e4b\u7075\u3002", // 秦国大将王翦之灵。
			"\u53ef\u901a\u8fc7\u8f83\u4f4e\u7684\u5730\u65b9\u3002", // 可通过较低的地方。
			"\u3010\u5bd2\u51b0\u3011", // 【寒冰】
			"\u79e6\u56fd\u738b\u540e\u5c39\u82f1\u59ec\u4e4b", // 秦国王后尹英姬之
			"\u7075\u3002\u53ef\u4ee5\u7184\u706d\u706b\u7130", // 灵。可以熄灭火焰
			"\u548c\u653b\u51fb\u654c\u4eba\u3002", // 和攻击敌人。
			"\u3010\u9e70\u773c\u3011", // 【鹰眼】
			"\u9f50\u56fd\u592a\u5b50\u5983\u7075\u73ca\u4e4b", // 齐国太子妃灵珊之
			"\u7075\u3002\u53ef\u4ee5\u770b\u5230\u66f4\u8fdc", // 灵。可以看到更远
			"\u7684\u5730\u65b9\u3002" };// 的地方。

	private void drawHelp(int x, int y) {
		drawUiBg(x, y);
		Tools.addObject(137, x + 88, y + 15, str_menu[3],
				Graphics.HCENTER | Graphics.VCENTER, (byte) 0, 1);

		Tools.addObject((byte) 1, x + 6, y + 30, 164, 1, true, 20, 0xffff02, 2);
		// Ceiling division of the line count by 8: (68 - 1) / 8 + 1 = 9.
		pages = (strOper.length - 1) / 8 + 1;
		// Wraps paging past either end: index -1 becomes (-1 + 9) % 9 = 8 and index 9 becomes 0.
		// This holds for values from -pages to 2*pages-1, because Java's % keeps the sign of a
		// negative operand.
		if (index >= pages || index < 0) {
			index = (index + pages) % pages;
		}
		int start = index * 8;
		// The bound check stops the short last page at the end of the array instead of reading
		// past it.
		for (int i = 0; i < 8 && (start + i < strOper.length); i++) {
			Tools.addObject((byte) 4, strOper[start + i], x + 88, y + 35 + i
					* 19, Graphics.TOP | Graphics.HCENTER,
					cols[helpColor[i + index * 8]], 10);
		}
		// The back arrow is hidden on the first page and the forward arrow on the last, so both
		// appear only on middle pages.
		if (index != 0) {
			Tools
					.addObject(
							(byte) 4,
							"<<",
							x + 88 - 1,
							y + 208 - 2,
							Graphics.BOTTOM | Graphics.RIGHT,
							(gameTime % 2 == 0) ? 0xffffff
									: 0xff0000, 9100);
		}
		if (index != pages - 1) {
			Tools
					.addObject(
							(byte) 4,
							">>",
							x + 88 + 1,
							y + 208 - 2,
							Graphics.BOTTOM | Graphics.LEFT,
							(gameTime % 2 == 0) ? 0xffffff
									: 0xff0000, 9100);
		}
		drawButtom(-1, 5);
	}

	/*
	 * 绘制音量及自动补血、自动补蓝设置
	 */
	private void drawOption(int x, int y) {

		drawUiBg(x, y);
		Tools.addObject(137, x + 88, y + 15, str_menu[2],
				Graphics.HCENTER | Graphics.VCENTER, (byte) 0, 1);

		Tools.addObject((byte) 1, x + 6, y + 30, 164, 1, true, 20, 0xffff02, 2);
		String[] name = { "\u97f3\u91cf", "\u81ea\u52a8\u8865\u8840",
				"\u81ea\u52a8\u8865\u84dd" };// 音量 自动补血 自动补蓝
		for (int i = 0; i < name.length; i++) {
			// Each row sits 30 pixels below the previous one, offset by GameMap.setOffX/setOffY.
			// Only the row equal to index alternates between two colours with gameTime, and all
			// others stay white.
			Tools.addObject((byte) 4, name[i], GameMap.setOffX + 88 - 40 - strHeight, 35
					+ 30 * i + GameMap.setOffY + strHeight / 2 + 50, Graphics.BOTTOM
					| Graphics.LEFT, 0, (index == i) ? ((gameTime % 2) == 0 ? 0xff0088
					: 0xffffff)
					: 0xffffff, 50);
			switch (i) {
			case 0:
				// The volume is always shown as a plain percentage, while the two auto-use rows
				// below give 0 and 100 their own fixed labels.
				Tools.addObject((byte) 4, SoundPlayerUtil.volume + "%", GameMap.setOffX
						+ 88 + 40 - strHeight / 2, 35 + 30 * i + GameMap.setOffY
						+ strHeight / 2 + 50, Graphics.BOTTOM | Graphics.LEFT, 0,
						(index == i) ? ((gameTime % 2) == 0 ? 0xff0088
								: 0xffffff) : 0xffffff, 50);
				break;
			case 1:
				// Values of 0 and 100 get dedicated labels, and anything else is shown as a
				// percentage, for example 50 shows "50%".
				Tools.addObject((byte) 4,
						GameSprite.AutoUseHp == 0 ? "\u5173\u95ed"
								: (GameSprite.AutoUseHp == 100 ? "\u5168\u5f00"
										: GameSprite.AutoUseHp + "%"), GameMap.setOffX
								+ 88 + 40 - strHeight / 2, 35 + 30 * i
								+ GameMap.setOffY + strHeight / 2 + 50,
						Graphics.BOTTOM | Graphics.LEFT, 0, (index == i) ? ((gameTime % 2) == 0 ? 0xff0088
								: 0xffffff)
								: 0xffffff, 50);
				break;
			case 2:
				Tools.addObject((byte) 4,
						GameSprite.AutoUseMp == 0 ? "\u5173\u95ed"
								: (GameSprite.AutoUseMp == 100 ? "\u5168\u5f00"
										: GameSprite.AutoUseMp + "%"), GameMap.setOffX
								+ 88 + 40 - strHeight / 2, 35 + 30 * i
								+ GameMap.setOffY + strHeight / 2 + 50,
						Graphics.BOTTOM | Graphics.LEFT, 0, (index == i) ? ((gameTime % 2) == 0 ? 0xff0088
								: 0xffffff)
								: 0xffffff, 50);
				break;

			}
		}
		drawButtom(-1, 5);

	}

	/**
	 * Set once when the class initialises, from the small font's height, and used to shift the
	 * option labels and values.
	 */
	public static int strHeight = MyGameCanvas.FONT_SMALL.getHeight();

	/**
	 * A blank final field, so every constructor must assign it exactly once.
	 */
	final int ROW_NUMBER;

	boolean isClose;
	boolean isBack;
	int soundIsOpen;// 音效选择

	public static boolean confirmKey_DOWN = false;// 确定键

	static boolean keyPressed;

	boolean isBreak;
	byte pauseSt;
	/**
	 * RMS
	 */
	static RecordStore db;
	/**
	 * The record store name used with db.
	 */
	static final String reCordName = "sg_mxjy";

}
