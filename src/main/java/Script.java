import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Vector;

public final class Script {

	/**
	 * scriptVar is sized once from this constant, so any variable index at or above 150 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static final int SCRIPTVARMAX = 150; // 场景变量数组的长度,当变量size超出此值时,必须改此值
	static byte scriptVar[] = new byte[SCRIPTVARMAX]; // 定义一个存放场景变量的数组

	static byte taskFlag[] = new byte[100]; // 任务组标志位 0:无任务 2:有任务但不能交
											// 3:有任务可交

	public static void initScriptVar() {
		for (int i = 0; i < scriptVar.length; i++) {
			scriptVar[i] = 0;
		}
	}

	static final byte FLAG_无 = 0, FLAG_可接 = 1, FLAG_不可交 = 2, FLAG_可交 = 3;

	static int temp;

	// 地图属性中的scene
	static String[] mapProperty;

	// npc属性中的npc
	static String[][] npcProperty;

	// 通用中的common
	static Event[] commonEvents;

	// 通用中的init,默认是为空的
	static Event initEvent;

	private static void initNpc(Vector npcList) {
		if (npcList.size() == 0) {
			System.out.println("nothing npc!!!");
			npcProperty = null;
			return;
		}

		npcProperty = new String[npcList.size()][];

		for (int i = 0; i < npcList.size(); i++) {
			// 取出一个npc
			String s = (String) npcList.elementAt(i);
			// 转换为二维数组
			npcProperty[i] = Event.splitString(s, "\n");
		}
	}

	static boolean isNormal = true;

	// 执行一个脚本
	public static void runScript() {
		// 如果脚本处于暂停状态
		if (scriptPause) {
			// 状态不是0或1时,角色留在原地
			if (GameEngine.sprite[GameEngine.spriteIndex].curStates != 0
					&& GameEngine.sprite[GameEngine.spriteIndex].curStates != 1) {
				// While paused in any state other than 0 or 1, x is pinned to pausedX every tick and
				// the whole script is skipped until the state returns to 0 or 1.
				GameEngine.sprite[GameEngine.spriteIndex].x = pausedX; // 角色坚持待在原地!!!
				return;
			}
			// 否则即处于正常状态则直接离开.
			scriptPause = false;
		}

		// 初始等待时机
		if (Event.waitTime > 0) {
			Event.waitTime--;
			return;
		}

		// 当前模块事件标识
		int curEvent = -1;

		// 遍历
		for (int i = 0; i < commonEvents.length; i++) {
			// 当前主角所在区域事件是否属活动.
			if (commonEvents[i].eventIsAlive) {
				// 当前模块事件.
				curEvent = i;
				// Only the first live event counts; while it is live, every later event is
				// skipped, even another live one.
				break;
			}
		}
		// 没有活动的事件时,执行所有事件
		if (curEvent == -1) {
			// 遍历所有事件.
			for (int i = 0; i < commonEvents.length; i++) {
				commonEvents[i].run();
			}
		} else {
			// 只执行当前活动的事件.
			commonEvents[curEvent].run();
		}
	}

	// 执行initEvent
	public static boolean runInitEvent() {
		// A scene file with no initEvent block leaves this null, which reports done at once.
		if (initEvent == null)
			return true;
		// 是否执行脚本.
		return initEvent.runInitEvent();
	}

	static boolean scriptPause;
	
	static int pausedX;

	public static void loadScript(int gameRank) {
	
		scriptPause = false;
		
		isNormal = true;
		String block = null;

		// 重新初始化所有模块中的事件.
		initEvent = null;

		// 读出存放脚本的文本
		try {
			// 文本名称
			String str = loadTxt("/scene/" + gameRank + ".txt");
			// 临时数据区
			int end = 0;
			// 开始分析这个字符串了哦～
			// 解析scene
			int start = str.indexOf("scene");
			if (start != -1) {
				// If "endScene" is missing, end is -1 and substring throws, so the catch below
				// abandons the whole load and leaves no events to run.
				end = str.indexOf("endScene", start);
				block = str.substring(start, end);
				mapProperty = Event.splitString(block, "\n");
			}

			// 解析npc
			Vector vNpc = new Vector();
			while (true) {
				// Searching from end, the close of the previous block, keeps each match after the
				// block before it; blocks are read in the order scene, npc, event.
				start = str.indexOf("npc", end);
				if (start == -1)
					break;
				end = str.indexOf("endNpc", start);
				if (end == -1)
					break;
				block = str.substring(start, end);
				vNpc.addElement(block);
			}
			initNpc(vNpc);

			// 解析event
			Vector vEvent = new Vector();
			while (true) { // 循环解析event
				// end carries over from the npc loop, so event blocks placed before the last npc
				// block are never found.
				start = str.indexOf("event", end);
				if (start == -1)
					break;
				end = str.indexOf("endEvent", start);
				if (end == -1)
					break;

				// 提取出数据.
				block = str.substring(start, end);
				// 拆分出来
				String[] s = Event.splitString(block, "\n");

				// 解析type
				for (int i = 0; i < s.length; i++) { // 循环解析event的数据
					String[] commands = Event.splitString(s[i], " ");
					if (commands[0].equals("type")) // 找到了type
					{
						if (commands[1].equals("commonEvent")) // 命令为初始化
																// commonEvent
						{
							vEvent.addElement(new Event(s));
							break; // 跳出循环
						} else if (commands[1].equals("initEvent")) // 命令为
																	// initEvent
						{
							initEvent = new Event(s);
						}
						// Only the first type line of a block is read; a block with any other type
						// is dropped.
						break; // 跳出循环
					}
				}
			}

			//Vector先转成Event数组. 给commonEvent对象.
			commonEvents = null; // 释放
			commonEvents = new Event[vEvent.size()];
			vEvent.copyInto(commonEvents);
			
			vEvent.removeAllElements();
	
			System.out.println("load complete");

		} catch (Exception ex) {
			System.out.println("loadScript error!!!!!!!!!!!!!!!!");
			ex.printStackTrace();
			commonEvents = new Event[0];
		}
	}

	/**
	 * 读取txt文本
	 */
	static String loadTxt(String name) {
		InputStream is = Script.class.getResourceAsStream(name); // 得到输入流
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		String strReturn = null;
		byte[] buffer = new byte[2048]; // 缓冲区的大小
		try {
			int read;
			// A resource that cannot be found gives a null stream, which throws here and makes
			// this method return null.
			while ((read = is.read(buffer)) > 0) {
				dos.write(buffer, 0, read);
			}
			strReturn = new String(baos.toByteArray(), "UTF-8");
			is.close();
			dos.close();
			baos.close();
			return strReturn;
		} catch (Exception e) { // 发生错误了
			System.out.println("loadTxt error!!");
			e.printStackTrace();
		}
		return strReturn;
	}

}
