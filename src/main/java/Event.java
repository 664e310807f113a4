/*
 * Turns an event's script lines into a tree of nested Vectors and moves through that tree a little
 * on each call to run. Each plain command is sent on to the game engine, map, canvas or sprites.
 * The constructor reads the header lines (id, condition, keyOK) and collects the script body.
 * parseOrderGroup then nests that body into blocks for braces, if, loop and sync, and gives every
 * entry a path name such as |4|5 that holds its vector slot at each level. run starts the event
 * through checkEventCondition, runOrder runs the current step of each block, and parseOrder
 * executes a command and calls setEnd with its path so getOrderEnd can mark it done and move the
 * cursors on. move, showAction, setCamera and setCamera2 pass the path to a sprite or the map and
 * return without ending, so the tree waits until setEnd receives that path.
 */
import java.util.Vector;

public class Event {
	
	/**
	 * Control words, matched against the first token of a script line; parseOrderGroup opens a
	 * sub-block at if, loop, sync or { and closes it at the matching end word.
	 */
	static final String COMMAND_IF = "if";
	static final String COMMAND_ELSE = "else";//endIf的或，只有if才会到达
	static final String COMMAND_ENDIF = "endIf";
	static final String COMMAND_SYNC = "sync";
	static final String COMMAND_ENDSYNC = "endSync";
	static final String COMMAND_LOOP = "loop";
	static final String COMMAND_ENDLOOP = "endLoop";

	/**
	 * Status strings kept in slot 1 of every block and every command entry. parseOrder runs a
	 * command only while it is ready and sets it to go first; getOrderEnd sets end.
	 */
	static final String ORDER_STATUS_READY = "ready";//准备 未按序执行 or 被重执行
	static final String ORDER_STATUS_GO = "go";//(空)运行 		已执行
	static final String ORDER_STATUS_END = "end";//(结束)已完成
	
	/** 脚本块标示 - 同步功能 多条指令并列执行 */
	static final int BLOCK_SYNC = 0;
	
	/** 脚本块标示 - 步骤功能 多条指令顺序执行 */
	static final int BLOCK_STEP = 1;
	
	/** 根节点 */
	private Vector vRoot = new Vector();
	
	/** 标示符 */
	public String name;
	
	/** 系统标示符 表示事件ID */
	public int id;
	
	/** 等待计时 */
	static int waitTime;
	
	/** 错误 */
	public static final int OCCUR_ERROR = -1;
	
	/** 事件发生条件 - 区域 */
	public static final int OCCUR_AREA = 0;
	
	/** 事件发生条件 - 精灵 */
	public static final int OCCUR_SPRITE = 1;
	
	/** 事件发生条件 - null */
	public static final int OCCUR_NULL = 2;
	
	/** 进入区域下一个场景 */
	public static final int OCCUR_NEXT_AREA = 3;
	
	/** 事件发生类型(默认 OCCUR_AREA) */
	private int occurType;
	/**
	 * Sprite indices that can start a sprite-type event, taken from the values after the word
	 * sprite in the condition; other condition types leave it null, and checkEventCondition tests
	 * for that before use.
	 */
	private int[] occurNpcs;
	
	/** 区域 */
	public int [] area;
	
	/**
	 * True while the tree is being run. checkEventCondition sets it; run clears it when the root
	 * ends, and so does a complete command with a positive value.
	 */
	boolean eventIsAlive;
	
	/** 
	 * 初始化事件（可能为无效事件） 
	 */
	public Event(String[] scripts) {
		// init also fills id, occurType, area and isKeyAlive along the way, so these are set
		// before the tree is built.
		String[] contents = init(scripts);
		if(contents == null) return;
		// The root is a step block with no opening entry, so its first script line sits at slot 3
		// and gets the path |3.
		vRoot = parseOrderGroup(contents, 0, contents.length, "", BLOCK_STEP);
	}
	
	/** 
	 * 执行自己的运行序列
	 * 递归执行 vRoot
	 */
	public void run() {
		// A non-negative id links the event to Script.scriptVar; a nonzero value there means the
		// event has completed and is not run again.
		if(id >= 0) {
			if(Script.scriptVar[id] != 0) { // 单次有效的事件
				return;
			}
		}
		
		// Only an idle event tests its trigger; once active it keeps running across calls until
		// its root block ends.
		if(!eventIsAlive) { // 激活
			checkEventCondition();
		}
		// Checked after the trigger because checkEventCondition can itself set the pause flag when
		// the player is in the wrong state, which stops the tree for this call.
		if(Script.scriptPause) { // Event 应该暂停
			return;
		}
		if( eventIsAlive ) {
			runOrder(vRoot);
			// 谨慎检查是否运行结束
			if(((String)vRoot.elementAt(1)).equals(ORDER_STATUS_END)) {
				// The root finished on this call, so the event goes idle. Unless a complete
				// command marked it done in scriptVar, every status and cursor is reset so the
				// trigger can start it again from the first line.
				eventIsAlive = false;
				if(id >= 0 && Script.scriptVar[id] != 0) { // 单次有效的事件已完成
					// 不必重置
				} else {
					initVector(vRoot);
				}
			}
		}
	}
	
	/** 
	 * 额外提供给初始化事件所用  
	 * @return true 表示初始化脚本执行结束 否则没有执行完 
	 */
	public boolean runInitEvent() {
		// Unlike run, this ignores the trigger, the pause flag and scriptVar, and never resets the
		// tree; after it returns true, further calls do nothing because runOrder skips an ended
		// block.
		runOrder(vRoot);
		// 谨慎检查是否运行结束
		if(((String)vRoot.elementAt(1)).equals(ORDER_STATUS_END)) {
			return true;
		}
		return false;
	}
	
	/** 
	 * 根据 condition 设置 以区域/精灵 为发生条件
	 * @param line 条件描述，如 area,...  sprite,...  null
	 */
	private void setCondition(String line) {
		// Drops everything up to the first space, and keeps the whole text when there is none.
		// init passes only the second space-separated token, so the condition reads like
		// area,10,4,2,2 with no spaces.
		String condition = line.substring(line.indexOf(' ') + 1, line.length());
		String[] param = getParams(condition, ",");
		// flag
		String type = param[0];
		if(type.equals("area")) {
			occurType = OCCUR_AREA;
			// Stored as the box given to Tools.hit after the player's bounds; area,10,4,2,2 is
			// stored as {9,4,2,2}.
			area = new int[] {
					sToi(param[1])-1,// x 坐标修正 -1
					sToi(param[2]),
					sToi(param[3]),
					sToi(param[4])
			};
		} else if(type.equals("nextArea")) {
			occurType = OCCUR_NEXT_AREA;
			area = new int[] {
					sToi(param[1])-1,// x 坐标修正 -1
					sToi(param[2]),
					sToi(param[3]),
					sToi(param[4])
			};
		} else if(type.equals("sprite")) {
			// Every value after the word sprite is an index into GameEngine.sprite, so sprite,3,5
			// gives {3,5}.
			occurNpcs = new int[param.length - 1];
			for (int i = 0; i < occurNpcs.length; i++)
				occurNpcs[i] = sToi(param[i + 1]);
			occurType = OCCUR_SPRITE;
			// Sprite events always wait for the confirm key, so the area key flag is cleared; a
			// keyOK line read later by init still overwrites it.
			isKeyAlive = false;
		} else if(type.equals("null")) {
			occurType = OCCUR_NULL;
		} else { // 错误类型
			// An unknown type leaves the event with a trigger that never fires.
			occurType = OCCUR_ERROR;
		}
	}
	
	/** 记录是否刚在开始区域 - 防止一开始就发生事件 */
	boolean inEventArea = true;
	
	/** 是否由按确定键启动事件 */
	public boolean isKeyAlive;
	
	/**
	 * Pending map change shared by all events: toMap fills these and changeMap applies them.
	 * setCamera2 also writes posX and posY, and rpos holds the side chosen by toWorldMap.
	 */
	static int mapID;//存入换地图的参数 
	static int posX;
	static int posY;
	static int dir;
	static int rpos;
	static boolean isChangeMap;
	static boolean isVisible;

	/** 
	 * 根据 occurType 确定是否激活事件 eventIsAlive
	 */
	private void checkEventCondition() {
		// Triggers are tested only while Script.isNormal is true; the ctrl and setScene commands
		// change that flag.
		if(!Script.isNormal) {
			return;
		}
		// Bounds of the player-controlled sprite, which the sprite and area triggers compare
		// against.
		int posX = GameEngine.sprite[GameEngine.spriteIndex].x;
		int posY = GameEngine.sprite[GameEngine.spriteIndex].y;
		int w = GameEngine.sprite[GameEngine.spriteIndex].w;
		int h = GameEngine.sprite[GameEngine.spriteIndex].h;
		switch(occurType) {
			case OCCUR_SPRITE:
				if(occurNpcs == null) return;
				if(!MyGameCanvas.confirmKey_DOWN) return; // 没有按下确定键
				// The event starts only on a call where the confirm key is down; the first listed
				// sprite that is visible and overlapping the player is enough.
				for (int i = 0; i < occurNpcs.length; i++) {
					if(GameEngine.sprite[occurNpcs[i]].visible 
							&& Tools.hit(posX, posY, w, h, GameEngine.sprite[occurNpcs[i]].x, GameEngine.sprite[occurNpcs[i]].y, 
							GameEngine.sprite[occurNpcs[i]].w, GameEngine.sprite[occurNpcs[i]].h)) {
						eventIsAlive = true;
						break;
					}
				}
				break;
			case OCCUR_NEXT_AREA:
			case OCCUR_AREA:
				// inEventArea starts true, so a player who begins inside the box has to step out
				// once before the box can trigger; every call made outside the box sets it false.
				if(inEventArea) {// 在事件区域内
					if(!Tools.hit(posX, posY, w, h, area[0], area[1], area[2], area[3])) {
						inEventArea = false;
					}
				} else {//在事件区域的外边
					if(Tools.hit(posX, posY, w, h, area[0], area[1], area[2], area[3])) {
						// Without keyOK the event fires on entry and inEventArea is set again, so
						// it cannot fire again until the player leaves. With keyOK it fires only
						// while the confirm key is down and inEventArea stays false, so each key
						// press inside the box can start it again after it ends.
						if(!isKeyAlive) {
							inEventArea = true;
							eventIsAlive = true;
						} else if(MyGameCanvas.confirmKey_DOWN) {
							eventIsAlive = true;
						}
					}
				}
				if(eventIsAlive) {
					// If the player is in any state other than 0 or 1 when the event fires, the
					// script pauses and the player's x is kept in Script.pausedX.
					if(GameEngine.sprite[GameEngine.spriteIndex].curStates != 1
						&& GameEngine.sprite[GameEngine.spriteIndex].curStates != 0) { // 状态不是 0/1 时暂停脚本
						Script.scriptPause = true;
						Script.pausedX = GameEngine.sprite[GameEngine.spriteIndex].x; 
					}
				}
				break;
			case OCCUR_NULL:
				// A null trigger starts the event on the first call that gets here, and again
				// after every reset.
				eventIsAlive = true;
				break;
			case OCCUR_ERROR:
				break;
		}
		
	}
	
	/** 
	 * 初始化事件(可能为一个无效事件)
	 * @param scripts 事件原始脚本 
	 * @return 事件的实际脚本
	 */
	private String[] init(String[] scripts) {
		// Lines are sorted by their first token: id, condition and keyOK set fields, and a line
		// whose first token contains a dot is a script line whose text after the first space is
		// kept. All other lines are ignored.
		Vector v = new Vector();
		for (int i = 0; i < scripts.length; i++) { // 检测基本信息
			String command = getCommand(scripts[i]); // "id"
			if(command.equals("id")) {
				// getParams splits on spaces and leaves out empty pieces, so extra spaces between
				// id and its number do not shift the value.
				id = sToi(getParams(scripts[i], " ")[1]);
			} else if(command.equals("condition")) { // condition 发生条件
				setCondition(getParams(scripts[i], " ")[1]);
			} else if(command.equals("keyOK")) {
				isKeyAlive = (getParams(scripts[i], " ")[1]).equals("true");
			} else if(command.indexOf(".") != -1) { // 脚本
				int start = scripts[i].indexOf(" ");
				// For a line whose first token has a dot and is followed by move 0,34,23, only
				// move 0,34,23 is kept; a remainder that is blank after trimming is skipped.
				String s = (scripts[i].substring(start + 1, scripts[i].length())).trim();
				if(!s.equals("")) {
					v.addElement(s);
				}
			}
		}
		String[] buff = new String[v.size()];
		v.copyInto(buff);
		return buff;
	}
	
	
	/**
	 * Removes every space, not just those at the ends, so event[1] = 2 becomes event[1]=2;
	 * conditions go through this first because the parsers do not skip spaces.
	 */
	private static String trim(String text) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if(c != ' ') sb.append(c);
		}
		return sb.toString();
	}
	
	/** 
	 * 解析原始脚本，并返回一个解析后的播放序列 
	 * @param s 脚本内容
	 * @param start 代表当前块的起始，一般传 0
	 * @param end 代表当前块的结束，一般传 s.length
	 * @return 解析后的播放序列 一个树状的结构 这颗树的深度为总体结构块的嵌套层次
	 */
	private Vector parseOrderGroup(String[] s, int start, int end, String parentName, int type) {
		// A block is a Vector whose slot 0 is its type, slot 1 its status and slot 2 the slot to
		// run next, all kept as strings; entries start at slot 3. count follows the slot each
		// entry will take, so the last segment of an entry's path is always its slot.
		int count = 3;//从第3个位置开始是播放序列
		Vector v = new Vector();
		v.addElement(type + "");
		// 第2个位置 命令状态
		v.addElement(ORDER_STATUS_READY);
		// 第3个位置 当前运行到的位置
		v.addElement(3 + ""); 
		// A sub-block starts with the line that opened it (if, loop, sync or {) at slot 3, so
		// runOrder can test its condition there. Its range ends one past the closing line, so the
		// closing word becomes its last entry.
		if(start > 0) { // 子块：在当前脚本块开头插入块的起始指令
			v.addElement(new String[] {
				s[start - 1], ORDER_STATUS_READY,
				parentName + "|" + (count ++)
			});
		}
		// For root lines a, if x, b, endIf, c: a gets |3; the if block takes slot 4 and holds if x
		// as |4|3, b as |4|4 and endIf as |4|5; c gets |5.
		for (int i = start; i < end; i++) {
			String name = parentName + "|" + (count ++);
			String command = getCommand(s[i]);
			if(strCmp(command, "{") == 0) {
				int endIndex = getEndIndex(s, i, "{", "}");
				v.addElement(parseOrderGroup(s, i + 1, endIndex + 1, name, BLOCK_STEP));
				// Continue after the closing line, which now belongs to the sub-block.
				i = endIndex;
			} else if(strCmp(command, COMMAND_IF) == 0) {
				int endIndex = getEndIndex(s, i, COMMAND_IF, COMMAND_ENDIF);
				v.addElement(parseOrderGroup(s, i + 1, endIndex + 1, name, BLOCK_STEP));
				i = endIndex;
			} else if(strCmp(command, COMMAND_LOOP) == 0) {
				int endIndex = getEndIndex(s, i, COMMAND_LOOP, COMMAND_ENDLOOP);
				v.addElement(parseOrderGroup(s, i + 1, endIndex + 1, name, BLOCK_STEP));
				i = endIndex;
			} else if(strCmp(command, COMMAND_SYNC) == 0) {
				int endIndex = getEndIndex(s, i, COMMAND_SYNC, COMMAND_ENDSYNC);
				// Only sync builds a block whose entries run side by side; every other bracket
				// builds a step block.
				v.addElement(parseOrderGroup(s, i + 1, endIndex + 1, name, BLOCK_SYNC));
				i = endIndex;
			} else {
				v.addElement(new String[] {
					s[i], ORDER_STATUS_READY,
					name
				});
			}
		}
		return v;
	}
	
	/** 
	 * 找到当前块中 else 的索引位置 
	 */
	private int getElseIndex(Vector v) {
		// Searches only the plain entries of this block and skips nested blocks whole, so an else
		// inside an inner if never matches the outer one. Returns the first else slot, or -1.
		for (int i = 3; i < v.size(); i++) {
			Object obj = v.elementAt(i);
			if(obj instanceof Vector) continue;
			String command = getCommand(((String[])obj)[0]);
			if(strCmp(command, COMMAND_ELSE) == 0) {
				return i;
			}
		}
		return -1;
	}
	
	/** 
	 * 得到某个块的结束处 用于计算父快于子块的关系
	 * @param cLine 下标从 cLine 开始，调用本法的时候应该是从一个块的开始处来找
	 * @param begin 起始- 如 if{  loop{} 等
	 * @param end 结束- 如 endIf endLoop 等
	 * @return -1 表示没找到
	 */
	private int getEndIndex(String[] lines, int cLine, String begin, String end) {
		// Called with cLine on the opening line, so level becomes 1 there. Each nested opener of
		// the same kind adds one and each closer takes one away, and the closer that brings level
		// back to 0 is returned; other kinds of brackets do not change the count.
		int level = 0;
		for (int i = cLine; i < lines.length; i++) {
			String command = getCommand(lines[i]);
			if(strCmp(command, begin) == 0) level ++; // 不断地在这个块中嵌套新的块
			else if(strCmp(command, end) == 0) {
				if(-- level == 0) return i;
			}
			
		}
		return -1;
	}
	
	/**
	 * Marks the entry with this path as finished, walking down from the root. The method is
	 * public, so a waiting entry can be ended from outside runOrder.
	 */
	public void setEnd(String command) {
		getOrderEnd(vRoot, command);
	}
	
	/** 
	 * 标志一个状态块已经完结 并把整颗树的状态属性递归设置了
	 */
	private String getOrderEnd(Vector v, String command) {
		int len = v.size();
		if(len <= 0) return ORDER_STATUS_END;
		// The first path segment is the slot at this level: for |4|5, end is 2 and curLine is 4,
		// and the rest, |5, is passed to the block in slot 4.
		int end = command.indexOf('|', 1);
		if(end == -1) end = command.length();
		int type = sToi((String)v.elementAt(0));
		int curLine = sToi(command.substring(1, end));
		Object obj;
		switch(type) {
		case BLOCK_SYNC:
			String result = ORDER_STATUS_END;
			// Sync children sit in slots 4 to size-2, which leaves out the opening sync line at
			// slot 3 and the closing endSync. The block ends only when every child is end after
			// this update.
			for (int i = 4; i < v.size() - 1; i++) {
				obj = v.elementAt(i);
				if(obj instanceof Vector) {
					Vector subBlock = (Vector) obj;
					// i 命令一定是有状态的 于是在此处将其设置了
					if(i == curLine) {
						String subName = command.substring(end, command.length());
						String state = getOrderEnd(subBlock, subName);
						if(!state.equals(ORDER_STATUS_END)) result = ORDER_STATUS_READY;
					}
					// 检测 subBlock 是否还有没运行到的命令
					else if(!((String)subBlock.elementAt(1)).equals(ORDER_STATUS_END)) {
						result = ORDER_STATUS_READY;
					}
				}
				else {
					String[] entry = (String[]) obj;
					if(i == curLine) entry[1] = ORDER_STATUS_END;
					if(!entry[1].equals(ORDER_STATUS_END)) {
						result = ORDER_STATUS_READY;
					}
				}
			}
			v.setElementAt(result, 1);
			return result;
		case BLOCK_STEP:
			// A step block uses the slot from the path, not slot 2, and moves its cursor on by one
			// when that entry finishes. The block itself ends when the finished entry is in its
			// last slot, which holds its closing line.
			obj = v.elementAt(curLine);
			if(obj instanceof Vector) {
				Vector subBlock = (Vector) obj;
				String subName = command.substring(end, command.length());
				String state = getOrderEnd(subBlock, subName);
				if(state.equals(ORDER_STATUS_END)) {
					String sCurLine = "" + (sToi((String)v.elementAt(2)) + 1);
					v.setElementAt(sCurLine, 2);
					if(curLine == v.size() - 1) {
						v.setElementAt(ORDER_STATUS_END, 1);
						return ORDER_STATUS_END;
					} else {
						return ORDER_STATUS_READY;
					}
				} else {
					return ORDER_STATUS_READY;
				}
			}
			else { // 对于指令则没有必要那么多的设置
					// A plain command always ends here and the cursor moves to the next slot,
					// which the next runOrder call on this block will run.
					String sCurLine = "" + (sToi((String)v.elementAt(2)) + 1);
					v.setElementAt(sCurLine, 2);
				
				String[] entry = (String[]) obj;
				entry[1] = ORDER_STATUS_END;
				if(curLine == v.size() - 1) {
					v.setElementAt(ORDER_STATUS_END, 1);
					return ORDER_STATUS_END;
				} else {
					return ORDER_STATUS_READY;
				}
			}
		default:
			return ORDER_STATUS_END;
		}
	}
	
	/** 
	 * 运行 有序 的指令序列
	 */
	private void runOrder(Vector v) {
		// A block that has ended is skipped entirely, so each call works only on unfinished parts.
		if(v.size() <= 0) return;
		if(((String)v.elementAt(1)).equals(ORDER_STATUS_END)) return;
		int type = sToi((String)v.elementAt(0));
		Object obj;
		switch(type) {
		case BLOCK_SYNC:
			// A sync block gives every child a turn on each call. Finished commands are skipped by
			// parseOrder's status check, and finished sub-blocks by the status check at the top of
			// this method.
			for (int i = 4; i < v.size() - 1; i++) {
				obj = v.elementAt(i);
				if(obj instanceof Vector) {
					Vector subBlock = (Vector) obj;
					runOrder(subBlock);
				}
				else {
					parseOrder((String[]) obj);
				}
			}
			break;
		case BLOCK_STEP:
			// A step block runs only the entry at its cursor. Opening words move the cursor and
			// recurse at once, so the next real command starts on the same call.
			int curLine = sToi((String)v.elementAt(2));
			obj = v.elementAt(curLine);
			if(obj instanceof Vector) {
				Vector subBlock = (Vector) obj;
				runOrder(subBlock);
			}
			else {
				String order = ((String[])obj)[0];
				String command = getCommand(order);
				if(command.equals(COMMAND_LOOP)) {
					String condition = getCondition(order);
					// The loop line tests its condition again each time endLoop sends the cursor
					// back to slot 3; while the condition is true, initVector marks the whole body
					// ready so its commands can run again.
					if(conditionIsTrue(trim(condition))) {
						initVector(v); // 重置当前块的状态属性
						curLine ++;
						v.setElementAt(curLine + "", 2);
						runOrder(v);
					} else { // 直接完结当前块
						// A false condition jumps to the endLoop entry and ends it through setEnd,
						// which finishes this block because that entry is in its last slot.
						curLine = v.size() - 1;
						v.setElementAt(curLine + "", 2);
						obj = v.elementAt(curLine);
						setEnd(((String[])obj)[2]);
						return;
					}
				}
				else if(command.equals(COMMAND_IF)) {
					String condition = getCondition(order);
					if(conditionIsTrue(trim(condition))) {
						// A true condition runs the lines after if. A false one jumps past the
						// else at this level, or ends the block when there is no else.
						curLine ++;
					} else {
						// 找到对应的else
						int elseIndex = getElseIndex(v);
						if(elseIndex == -1) {
							// 直接完结当前块
							curLine = v.size() - 1;
							v.setElementAt(curLine + "", 2);
							obj = v.elementAt(curLine);
							setEnd(((String[])obj)[2]);
							return;
						}
						else curLine = elseIndex + 1;
					}
					v.setElementAt(curLine + "", 2);
					runOrder(v);
				}
				else if(command.equals(COMMAND_SYNC) || command.equals("{")) {
					// An opening line only moves the cursor on to the first line of the body.
					String sCurLine = "" + (sToi((String)v.elementAt(2)) + 1);
					v.setElementAt(sCurLine, 2);
					runOrder(v);
				}
				else if(command.equals(COMMAND_ELSE)) {
					// 直接完结当前块
					curLine = v.size() - 1;
					// Reaching else means the true branch is done, so the else branch is skipped
					// by ending the block at its last slot.
					v.setElementAt(curLine + "", 2);
					obj = v.elementAt(curLine);
					setEnd(((String[])obj)[2]);
				}
				else if(command.equals(COMMAND_ENDSYNC) || command.equals("}") || command.equals(COMMAND_ENDIF)) {
					// A closing word ends this entry; since it is in the last slot, setEnd
					// finishes the block and moves the parent on.
					String sCurLine = "" + (sToi((String)v.elementAt(2)) + 1);
					v.setElementAt(sCurLine, 2);
					setEnd(((String[])obj)[2]);
				}
				else if(command.equals(COMMAND_ENDLOOP)) {
					// endLoop sends the cursor back to the loop line so its condition is tested
					// again on this call.
					curLine = 3; // 回到最开始
					v.setElementAt(curLine + "", 2);
					runOrder(v);
				}
				else {
					parseOrder((String[]) obj);
				}
			}
			break;
		}
	}
	
	/**
	 * Sets every block back to ready with cursor 3 and every command entry to ready, going into
	 * nested blocks; slot 0, the block type, is left alone.
	 */
	private void initVector(Vector v) {
		for (int i = 0; i < v.size(); i++) {
			Object obj = v.elementAt(i);
			switch(i) {
			case 0:
				break;
			case 1:
				// readyLine
				v.setElementAt(ORDER_STATUS_READY, 1);
				break;
			case 2:
				// curLine
				v.setElementAt("3", 2);
				break;
			default:
				if(obj instanceof Vector) initVector((Vector)obj);
				else {
					String[] order = (String[])obj;
					order[1] = ORDER_STATUS_READY;
				}
				break;
			}
		}
	}
	
	/** 
	 * 运行脚本
	 * @param order 需要运行的指令行
	 */
	private void parseOrder(String[] order) {
		
		// Only a ready entry runs. Marking it go first stops a waiting command, or one already run
		// in a sync block, from starting again on later calls.
		if(order[1].equals(ORDER_STATUS_READY)) {
			order[1] = ORDER_STATUS_GO;
		} else {
			return;
		}
		String command = getCommand(order[0]);
		
		if(command.equals(COMMAND_CTRL)) {
			String[] params = getParams(order[0], " ");
			Script.isNormal = getBoolValue(params[1]);
			stopCurSprite();
			GameSprite.isRage = false;// 切换脚本将愤怒技能的索引恢复
		} else if(command.equals(COMMAND_SET)) {
			// Arguments are the second space-separated token split on commas, so no argument may
			// contain a space and empty arguments disappear; set temp,temp+1 adds one to temp.
			String[] params = getParams(getParams(order[0], " ")[1], ",");
			set(params[0], params[1]);
		} else if(command.equals(COMMAND_SETHP)) {
			// Player sprite 0 is revived with 1 hp and state 30 when its hp is zero or less; a
			// living player in state 29 is also moved to state 30.
			if(GameEngine.sprite[0].hp <= 0) {
				GameEngine.sprite[0].hp = 1;
				GameEngine.sprite[0].setStates((byte) 30);
			}else{
				if(GameEngine.sprite[0].curStates==29){
					GameEngine.sprite[0].setStates((byte) 30);
				}
			}
			
		} else if(command.equals(COMMAND_COMPLETE)) {
			// complete v
			String[] params = getParams(order[0], " ");
			// complete 1 writes 1, cast to byte, into this event's scriptVar slot and stops the
			// event, so run skips it from then on; complete 0 leaves the event repeatable.
			int result = sToi(params[1]);
			if(this.id >= 0) {
				Script.scriptVar[this.id] = (byte)result;
				if(result > 0) eventIsAlive = false;
			}
			//检测地图改变标志 
			if(isChangeMap){
				// A map change stored earlier by setScene or toWorldMap is applied here.
				changeMap();
			}
		} else if(command.equals(COMMAND_MOVE)) {
			// move 0,34,23
			String[] params = getParams(getParams(order[0], " ")[1], ",");
			int id = sToi(params[0]);
			int x = sToi(params[1]);
			int y = sToi(params[2]);
			// The sprite receives this entry's path, and the early return leaves the entry in go
			// status, so the tree waits until setEnd is called with that path.
			GameEngine.sprite[id].sender(this, order[2]);
			GameEngine.sprite[id].setNextPoint(x, y);
			return; // 防止后面的 end
		} else if(command.equals(COMMAND_WAIT)) {
			String[] params = getParams(getParams(order[0], " ")[1], ",");
			// The second argument, as in wait 0,20, goes into a static counter shared by all
			// events; the entry ends at once.
			waitTime = sToi(params[1]);
		} else if(command.equals(COMMAND_NPCAPPEAR)) {
			// npcAppear 0,0,82,300,right
			String[] params = getParams(getParams(order[0], " ")[1], ",");
			// The second argument is not read, so npcAppear 0,0,82,300,right shows sprite 0 at
			// 82,300 facing right.
			int id = sToi(params[0]);
			int x = sToi(params[2]);
			int y = sToi(params[3]);
			int dir = GameSprite.getDir(params[4]);
			GameEngine.sprite[id].setVisible(x, y, dir);
		} else if(command.equals(COMMAND_NPCDISAPPEAR)) {
			// npcDisappear 0
			String[] params = getParams(getParams(order[0], " ")[1], ",");
			int id = sToi(params[0]);
			GameEngine.sprite[id].setUnVisible();
		} else if(command.equals(COMMAND_SETDIR)) {
			// setDir 0,right
			String[] params = getParams(getParams(order[0], " ")[1], ",");
			int id = sToi(params[0]);
			int dir = GameSprite.getDir(params[1]);
			GameEngine.sprite[id].setDir(dir);
		} else if(command.equals(COMMAND_SETNPCSTATUS)) {
			// setNpcStatus 1,4
			String[] params = getParams(getParams(order[0], " ")[1], ",");
			int id = sToi(params[0]);
			int state = sToi(params[1]);
			// Only state 4 has an effect: it sets sprite state 45 and passes the path. Unlike
			// move, the entry is still ended at the bottom of this method on the same call.
			switch(state) {
			case 4:
				GameEngine.sprite[id].setStates((byte) 45);
				GameEngine.sprite[id].sender(this, order[2]);
				break;
			}
		} else if(command.equals(COMMAND_SHOWACTION)) {
			String[] params = getParams(getParams(order[0], " ")[1], ",");
			int id = sToi(params[0]);
			// Each known action name maps to a sprite action number and waits for the sprite
			// through sender; an unknown name falls through and ends at once.
			if(params[1].equals("jump")) {
				GameEngine.sprite[id].showAction(5);
				GameEngine.sprite[id].sender(this, order[2]);
				return;
			} else if(params[1].equals("attack")) {
				GameEngine.sprite[id].showAction(11);
				GameEngine.sprite[id].sender(this, order[2]);
				return;
			} else if(params[1].equals("ready1")) {
				GameEngine.sprite[id].showAction(16);
				GameEngine.sprite[id].sender(this, order[2]);
				return;
			} else if(params[1].equals("attack1")) {
				GameEngine.sprite[id].showAction(11);
				GameEngine.sprite[id].sender(this, order[2]);
				return;
			} else if(params[1].equals("ready2")) {
				GameEngine.sprite[id].showAction(17);
				GameEngine.sprite[id].sender(this, order[2]);
				return;
			} else if(params[1].equals("attack2")) {
				GameEngine.sprite[id].showAction(12);
				GameEngine.sprite[id].sender(this, order[2]);
				return;
			} else if(params[1].equals("ready4")) {
				GameEngine.sprite[id].showAction(19);
				GameEngine.sprite[id].sender(this, order[2]);
				return;
			} else if(params[1].equals("attack4")) {
				GameEngine.sprite[id].showAction(14);
				GameEngine.sprite[id].sender(this, order[2]);
				return;
			} else if(params[1].equals("injure")) {
				GameEngine.sprite[id].showAction(9);
				GameEngine.sprite[id].sender(this, order[2]);
				return;
			} else if(params[1].equals("dead")) {
				GameEngine.sprite[id].showAction(3);
				GameEngine.sprite[id].sender(this, order[2]);
				return;
			} else if(params[1].equals("standup")) {
				GameEngine.sprite[id].showAction(30);
				GameEngine.sprite[id].sender(this, order[2]);
				return;
			} else if(params[1].equals("squat")) {
				GameEngine.sprite[id].showAction(22);
				GameEngine.sprite[id].sender(this, order[2]);
				return;
			}
		} else if(command.equals(COMMAND_SHOWTEXT)) {
			String[] params = getParams(getParams(order[0], " ")[1], ",");
			int iconID = sToi(params[0]);
			int iconPos = sToi(params[1]);
			String title = params[2];
			// The text was split on commas along with the other arguments, so the pieces from
			// index 3 on are joined back together: showText 1,0,Name,hi,there shows hi,there.
			StringBuffer sb = new StringBuffer();
			for (int i = 3; i < params.length; i++) {
				sb.append(params[i]);
				if(i != params.length - 1)
					sb.append(",");
			}
			String text = sb.toString();
			
			MyGameCanvas.initTalk(iconID, iconPos, title, text, false);
			stopCurSprite();
			GameSprite.deleRoleShot();
		} else if(command.equals(COMMAND_SETSCENE)) {
			/** 参数: mapID,x,y,dir,visible */
			String[] params = getParams(getParams(order[0], " ")[1], ",");
			// The move is only stored here through toMap; the player is placed when a later
			// complete calls changeMap. Setting isNormal to false stops triggers from being
			// tested.
			int mapID = sToi(params[0]);
			int x = sToi(params[1]);
			int y = sToi(params[2]);
			int dir = GameSprite.getDir(params[3]);
			boolean visible = getBoolValue(params[4]);
			toMap(mapID, x, y, dir, visible);
			stopCurSprite();
			Script.isNormal = false;
		} else if(command.equals(COMMAND_TOWORLDMAP)) {
			int id = sToi(getParams(order[0], " ")[1]);
			// The switch reads the static mapID left by the last toMap, not the argument id. The
			// branch sets it to 99 at the end, so a second toWorldMap with no setScene in between
			// takes the default case.
			switch(mapID) {
			// 左右两张地图
				case 23 : case 26 : case 27 :
				case 36 : case 37 :
				case 42 : case 47 : case 48 :
					// For these maps the side comes from the player's x: below 100 is side 0,
					// otherwise side 1. The canvas moves to point id and marks bpPass[id] only
					// when that side differs from MyGameCanvas.lastPos; otherwise it falls back to
					// its last position.
					if (GameEngine.sprite[GameEngine.spriteIndex].x < 100) {
						//左边
						rpos = 0;
						
					} else {
						//右边
						rpos = 1;
					}					
					if (rpos != MyGameCanvas.lastPos) {
						MyGameCanvas.f_CurPos = MyGameCanvas.mr_CurPos = MyGameCanvas.mr_LastPos = MyGameCanvas.mr_TmpPos = (byte)id;
						MyGameCanvas.bpPass[id]=1;
					} else {
						MyGameCanvas.mr_TmpPos = MyGameCanvas.mr_CurPos;
						MyGameCanvas.f_CurPos = MyGameCanvas.mr_CurPos = MyGameCanvas.mr_LastPos;						
					}				
					break;				
				default :
					// Other maps compare the map id with MyGameCanvas.lastRank instead of
					// comparing sides, and otherwise move or fall back the same way.
					if(mapID != MyGameCanvas.lastRank) {
						MyGameCanvas.f_CurPos = MyGameCanvas.mr_CurPos = MyGameCanvas.mr_LastPos = MyGameCanvas.mr_TmpPos = (byte)id;
						MyGameCanvas.bpPass[id]=1;
					} else {
						MyGameCanvas.mr_TmpPos = MyGameCanvas.mr_CurPos;
						MyGameCanvas.f_CurPos = MyGameCanvas.mr_CurPos = MyGameCanvas.mr_LastPos;
					}
					break;
			}
			isChangeMap = true;
			MyGameCanvas.isToMap = true;
			stopCurSprite();
			mapID = 99;
		} else if(command.equals(COMMAND_SETCAMERA)) {
			GameEngine.isToPoint = false;
			String[] params = getParams(getParams(order[0], " ")[1], ",");
			// One argument makes that sprite the camera target; two give a fixed point and set
			// isToPoint. The map receives the path, and the entry waits for setEnd.
			if(params.length == 1) {
				GameEngine.spriteIndex = (byte)sToi(params[0]);
			} else {
				GameEngine.posX = sToi(params[0]);
				GameEngine.posY = sToi(params[1]);
				GameEngine.isToPoint = true;
			}
			GameMap.sender(this, order[2]);
			GameMap.isMoveScreen = true;
			stopCurSprite();
			return;// 防止后面的 end
		} else if(command.equals(COMMAND_TOSHOP)) {
			MyGameCanvas.gameStatus2 = MyGameCanvas.ST_SHOP;
			MyGameCanvas.dqNums = 0;
			MyGameCanvas.setST(MyGameCanvas.ST_CLEAR);
		} else if(command.equals(COMMAND_TOSETUP)) {
			MyGameCanvas.lastStatus2 = MyGameCanvas.ST_PLAY;
			MyGameCanvas.setST(MyGameCanvas.ST_SETUP);
		} else if(command.equals(COMMAND_TOPAYPOINT)) {
			 // When canSendAgian(0) is false, this sends the player to world-map point 2 the same
			 // way toWorldMap does and sets canvas state 7.
			 if(MyMessage.canSendAgian(0)) { 
				MyGameCanvas.toPayState(0);
			} else {
				MyGameCanvas.f_CurPos = MyGameCanvas.mr_CurPos = MyGameCanvas.mr_LastPos = MyGameCanvas.mr_TmpPos = 2;
				MyGameCanvas.bpPass[2]=1;
				isChangeMap = true;
				MyGameCanvas.isToMap = true;
				stopCurSprite();
				mapID = 99;
				MyGameCanvas.setST((byte) 7);
			}
		} else if(command.equals(COMMAND_SETCAMERA2)) {
			GameEngine.isToPoint = false;
			String[] params = getParams(getParams(order[0], " ")[1], ",");
			if(params.length == 1) {
				GameEngine.spriteIndex = (byte)sToi(params[0]);
				// With one parameter, posX and posY are taken from the sprite: its horizontal
				// center and 10 above its y. Otherwise they are the given point, which setOff
				// receives as well.
				posX = GameEngine.sprite[GameEngine.spriteIndex].x + GameEngine.sprite[GameEngine.spriteIndex].w / 2;
				posY = GameEngine.sprite[GameEngine.spriteIndex].y - 10;
			} else {
				// These are the static posX and posY that toMap fills for changeMap, so running
				// setCamera2 between setScene and complete changes where the player is placed.
				posX = GameEngine.posX = sToi(params[0]);
				posY = GameEngine.posY = sToi(params[1]);
			}
			GameMap.sender(this, order[2]);
			// setOff and finish are called at once, yet the entry still returns without ending and
			// waits for setEnd with its path.
			GameMap.setOff(posX, posY);
			GameMap.finish();
			stopCurSprite();
			return;
		} else if(command.equals(COMMAND_GAMEOVER)) {
			MyGameCanvas.setST(MyGameCanvas.ST_OVER);
		}
		else if(command.equals(COMMAND_CHANGEEQUIP)) {
			
			String[] params = getParams(getParams(order[0], " ")[1], ",");
			
			boolean isAdd = params[0].equals("add");
			if(isAdd) {
				int id = sToi(params[1]);
				int val = sToi(params[2]);
			}
			
		} else if(command.equals(COMMAND_CHANGEITEM)) {
			
			String[] params = getParams(getParams(order[0], " ")[1], ",");
			
			boolean isAdd = params[0].equals("add");
			if(isAdd) {
				int id = sToi(params[1]);
				int val = sToi(params[2]);
				// With add, value 0 puts item id into GameEngine.itemBag; value 1 stores id in
				// GameSprite.mf and opens the pick state just above the player's head.
				switch(val) {
				case 0:
					MyGameCanvas.canSetToBag((byte)id, GameEngine.itemBag,1);
					break;
				case 1:	
					GameSprite.mf=id;	
					MyGameCanvas.toPickSoulState(GameEngine.sprite[GameEngine.spriteIndex].x+GameEngine.sprite[GameEngine.spriteIndex].w/2,GameEngine.sprite[GameEngine.spriteIndex].y-38,120,30,4);
							break;
				}
			}
			
		} else if(command.equals(COMMAND_CHANGEMONEY)) {
			
			String[] params = getParams(getParams(order[0], " ")[1], ",");
			
			boolean isAdd = params[0].equals("add");
			int val = sToi(params[1]);
			
		} else if(command.equals(COMMAND_SHOWCHOICE)) {
			
			String[] params = getParams(getParams(order[0], " ")[1], ",");
			// showChoice true,Title,A,B gives back flag true, the title Title with any <int name>
			// or <str name> parts filled in by parseStr, and the options A and B.
			boolean isBack = getBoolValue(params[0]);
			String title = parseStr(params[1]);
			String[] options = new String[params.length - 2];
			for (int i = 0; i < options.length; i++) {
				options[i] = params[i + 2];
			}
			GameEngine.toChooseStatus(title, options, isBack);
			stopCurSprite();
			
		} else if(command.equals(COMMAND_SHOWEFFECT)) {
			
			String[] params = getParams(getParams(order[0], " ")[1], ",");
			int type = sToi(params[0]);
			// Effects are placed half a tile to the right of the given x. Type 0 opens the pick
			// state with mf set to -1, 1 adds a boss-death blast, 2 sets GameMap.deadTime to 30,
			// and 3 adds two rising effects on the road line.
			int x = sToi(params[1]) + GameMap.tileWidth / 2;
			int y = sToi(params[2]);
			int isMirror = (sToi(params[3]) == 0) ? 0 : 1;
			switch(type) {
			case 0:
				GameSprite.mf=-1;	
				MyGameCanvas.toPickSoulState(x - 8,y - 36, 120, 30, 4);
				break;
			case 1:
				GameEngine.AddBlastEffectList(x, y, GameEngine.EFFECT_BOSS_DEAD, 1, 0);
				break;
			case 2:
				GameMap.deadTime=30;
				break;
			case 3:
				GameEngine.AddBlastEffectList(x + 11, y + GameSprite.RoadLine, GameEngine.EFFECT_UP, 1, 0);
				GameEngine.AddBlastEffectList(x + 11, y + GameSprite.RoadLine, GameEngine.EFFECT_UP, 0, 0);
				break;
			}
			
		} else if(command.equals(COMMAND_RANDOM)) {
			
			String[] params = getParams(getParams(order[0], " ")[1], ",");
			// random temp,1,7 stores a value from 1 to 6 in temp, because getRandom leaves out
			// max.
			int value = getRandom(sToi(params[1]), sToi(params[2]));
			set(params[0], value + "");
			
		} else if(command.equals(COMMAND_SHOWCG)) {
			
			String[] params = getParams(getParams(order[0], " ")[1], ",");
			int cgId = sToi(params[0]);
			String text = params[1];
			MyGameCanvas.toCG(cgId, text);
			GameSprite.deleRoleShot();
			
		} else if(command.equals(COMMAND_ASIDE)) {
		
			// The text starts after the 6-character prefix, aside plus a space, and is cut into
			// lines of 8 characters, with the last line taking the rest. For 20 characters of
			// text, nums is 2 with remainder 4, so three lines of 8, 8 and 4 characters are shown.
			int lens = (order[0].length() -6);
			int maxOfLine = 8;
			int nums = lens / maxOfLine;
			String[] text = null;
			if(lens <= maxOfLine) {//一行
				nums = 1;
				text = new String[nums];
				
				for (int i = 0; i < nums ; i++)
				{
					text[i] = order[0].substring(6+i*maxOfLine, order[0].length());
				}
			}
			else {
				// 余数
				if(lens % maxOfLine == 0) {
					text = new String[nums];
					for (int i = 0; i < nums; i++) {
							text[i] = order[0].substring(6+i*maxOfLine, 6+i*maxOfLine+maxOfLine);
					}
				}else{
					nums++;
					text = new String[nums];
					int end=0;
					for (int i = 0; i < nums; i++) {
						if(i == nums -1) {
							end=order[0].length();
						}else{
							end = 6+i*maxOfLine+maxOfLine;
						}
						
						text[i] = order[0].substring(6+i*maxOfLine,end );		
					}
					
				}
				
			}
			MyGameCanvas.setInfo(text, 80, 67);
		} else if(command.equals(COMMAND_FILMSTART) 
				|| command.equals(COMMAND_FILMEND)) {
			
		} else if(command.equals(COMMAND_SHOWGAME)) {
			String[] params = getParams(order[0], " ");
			GameEngine.isShowGame = getBoolValue(params[1]);
			
		} else if(command.equals(COMMAND_SHAKE)) {
			String[] params = getParams(getParams(order[0], " ")[1], ",");
			// The first argument becomes the shake time, cast to byte.
			GameEngine.shakeTime = (byte)sToi(params[0]);
		} else if(command.equals(COMMAND_TASKITEM)
				|| command.equals(COMMAND_TASKEMY)) {
		} else if(command.equals(COMMAND_TASKFLAG)) {
			String[] params = getParams(getParams(order[0], " ")[1], ",");
			int index = sToi(params[0]);
			int flag = sToi(params[1]);
		} else if(command.equals(COMMAND_SETCURSPRITE)) {
			String[] params = getParams(getParams(order[0], " ")[1], ",");
			int id = sToi(params[0]);
			int dir = GameSprite.getDir(params[1]);
			// Hands player control to sprite id and sets all four of its direction fields to the
			// named direction.
			GameEngine.spriteIndex = (byte)id;
			GameEngine.sprite[id].dir = GameEngine.sprite[id].nextDir = GameEngine.sprite[id].faceDir = GameEngine.sprite[id].nextFaceDir = (byte)dir;
		} else if(command.equals(COMMAND_SCREENLOCK)) {
			
		} else if(command.equals(COMMAND_SCREENUNLOCK)) {
			
		} else if(command.equals(COMMAND_SCREENBLACK)) {
			String[] params = getParams(order[0], " ");
			GameEngine.isScreenFlash = getBoolValue(params[1]);
			GameSprite.deleRoleShot();
		}
		// Every command that did not return above ends here, which moves its block's cursor on.
		setEnd(order[2]);
		
	}
	
	/** 
	 * 获得一个 min <= x < max 的随机数
	 */
	public static int getRandom(int min, int max) {
		// Equal bounds return min directly, which also avoids a modulo by zero. Swapped bounds are
		// put in order, so getRandom(5,2) gives 2, 3 or 4. The unsigned shift makes the random int
		// non-negative before the modulo.
		if(min == max) return min;
		else if(min > max) {
			int temp = min;
			min = max;
			max = temp;
		}
		return (GameEngine.rnd.nextInt() >>> 1) % (max - min) + min;
	}
	
	/** 
	 * 停止玩家当前精灵的信号  
	 * 因为 isNormal - 自动运动
	 */
	public static void stopCurSprite() {
		// A player in state 1 is put back to state 0, and every GameSprite.key flag is cleared.
		if(GameEngine.sprite[GameEngine.spriteIndex].curStates == 1) {
			GameEngine.sprite[GameEngine.spriteIndex].setStates((byte) 0);
		}
		for (int i = 0; i < GameSprite.key.length; i++) {
			GameSprite.key[i] = false;	
		}
	}
	
	/**
	 * Only records the target and sets isChangeMap; nothing moves until changeMap runs.
	 */
	public static void toMap(int id, int x, int y, int direct, boolean visible) {
		mapID = id;
		posX = x;
		posY = y;
		dir = direct;
		isChangeMap = true;
		isVisible = visible;		
	}
	/** 
	 * 修改地图
	 */
	public static void changeMap(){				
		// Places the player with the stored position, direction and visibility, then passes the
		// stored map id to GameEngine.setRankEnd.
		GameEngine.setPlayXY(posX, posY, dir, isVisible);
		GameEngine.setRankEnd(mapID);	
		
	}
	
	/** 
	 * 拆分字符串
	 */
	public static String[] splitString(String src, String key) {
		// Splits on each occurrence of key, drops a carriage return just before a separator, trims
		// each piece and leaves out empty ones. So a,,b gives two pieces, and argument positions
		// shift when one is empty; a blank string gives none.
		Vector vt = new Vector();
		boolean end = false;
		int w = 0;
		while(!end) {
			int pos = src.indexOf(key, w);
			if(pos == -1) {
				pos = src.length();
				end = true;
			}
			int endIndex = pos;
			if(pos > 0 && src.charAt(pos - 1) == '\r') {
				endIndex = pos - 1;
			}
			String s = src.substring(w, endIndex).trim();
			if(!s.equals("")) vt.addElement(s);
			w = pos + 1;
		}
		String[] cs = new String[vt.size()];
		vt.copyInto(cs);
		vt = null;
		return cs;
	}
	
	/** 
	 * 得到指令原型 by 空格截断
	 * @param script Event中的一条原始脚本
	 */
	private String getCommand(String script) {
		String s;
		// The command is the text before the first space, or the whole line when there is no
		// space.
		if(script.indexOf(' ') != -1) {
			s = script.substring(0, script.indexOf(' '));
		} else {
			s = script.substring(0, script.length());
		}
		return s;
	}
	
	/** 
	 * 在原始指令中得到参数列表
	 */
	public static String[] getParams(String order, String key) {
		return splitString(order, key);
	}
	
	public static int sToi(String s) {
		// Goes through getIntValue, so a script argument may be a number, an array reference such
		// as event[3], or a variable name.
		return getIntValue(s);
	}
	
	public static short sTos(String s) {
		return Short.parseShort(s);
	}
	
	/** 
	 * 字符串比较 
	 */
	private int strCmp(String s1, String s2) {
		// Returns 0 for equal strings and 1 otherwise, with no ordering.
		return (s1.equals(s2) ? 0 : 1);
	}
	
	/** 
	 * 得到指令中第一个空格之后的条件部分
	 */
	private String getCondition(String script) {
		// The result keeps the leading space and stops at a carriage return; runOrder strips the
		// spaces with trim, so if event[3] = 1 is evaluated as event[3]=1.
		int start = script.indexOf(' ');
		int end = script.indexOf('\r');
		if(end == -1) end = script.length();
		return script.substring(start, end);
	}
	
	/** 
	 * 找到逻辑表达式最外层 & 或 @ 运算符的位置
	 */
	private static int getFlagIndex(String string) {
		// Returns the first & or @ outside parentheses, skipping index 0. Splitting at the first
		// one reads a&b@c as a&(b@c): and and or have equal precedence and group to the right.
		int level = 0;
		for (int i = 0; i < string.length(); i++) {
			int tempChar = string.charAt(i);
			if(tempChar == '(') level ++;
			else if(tempChar == ')') level --;
			if(i > 0 && level == 0
					&& (tempChar == '&' || tempChar == '@')) {
				return i;
			}
		}
		return -1;
	}
	
	/** 
	 * 取得逻辑表达式的比较符
	 */
	private static boolean getCompValue(String string) {
		// The last >, <, = or ~ found is the comparison, and ~ means not equal. Both sides go
		// through getIntValue, so each is a single value, not arithmetic: event[3]=1 is true when
		// scriptVar[3] is 1. With no comparison the text is a boolean name, and a ! anywhere in it
		// drops the first character and negates the result.
		int flagIndex = -1;
		for (int i = 0; i < string.length(); i++) {
			int tempChar = string.charAt(i);
			if(tempChar == '>' 
				|| tempChar == '<'
				|| tempChar == '='
				|| tempChar == '~'
			) {
				flagIndex = i;
			}
		}
		if(flagIndex == -1) {
			boolean isNegated = (string.indexOf('!') != -1);
			return isNegated ? !getBoolValue(string.substring(1, string.length()))
				: getBoolValue(string);
		}
		String first = string.substring(0, flagIndex);
		String second = string.substring(flagIndex + 1, string.length());
		boolean result = false;
		
		switch (string.charAt(flagIndex)) {
		case '>':
			result = getIntValue(first) > getIntValue(second);
			break;
		case '<':
			result = getIntValue(first) < getIntValue(second);
			break;
		case '=':
			result = getIntValue(first) == getIntValue(second);
			break;
		case '~':
			result = getIntValue(first) != getIntValue(second);
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Result flag of getSubString, shared by every call; conditionIsTrue copies it at once because
	 * its recursive calls overwrite it.
	 */
	private static boolean isNot = false;
	/** 
	 * 去掉表达式的前导 ! 与外层括号，并记录是否取反
	 */
	private static String getSubString(String string, int start, int end) {
		// Counts the leading ! marks into flagStart. When a parenthesis follows and its group
		// closes only at the last character, an odd count sets isNot and returns the group with
		// its brackets, and an even count returns the inside without them. So !!(a=1) gives a=1,
		// and !(a=1) gives (a=1) with isNot true. If the group closes earlier, as in (a)&(b), the
		// text is returned whole.
		String tempString = string.substring(start, end);
		int level = 0;
		isNot = false;
		// 找到第一个正常的匹配
		int flagStart = 0;
		int i = 0;
		for (i = 0; i < tempString.length(); flagStart ++, i ++) {
			if(tempString.charAt(i)!= '!') break;
			if(i != flagStart) break;
		}
		// i 是第一个不是 !的位置 
		if(tempString.charAt(flagStart) == '(') {
			level ++;
			for (int j = flagStart + 1; j < tempString.length(); j++) {
				int tempChar = tempString.charAt(j);
				if(tempChar == '(') level++;
				else if(tempChar == ')') level--;
				if(level == 0 && j < tempString.length() - 1) {
					return tempString;
				}
			}
			isNot = (flagStart % 2 != 0);
			if(isNot) return tempString.substring(flagStart, tempString.length());
			else return tempString.substring(flagStart + 1, tempString.length() - 1);
		}
		return tempString;
	}
	
	/** 
	 * 处理逻辑表达式
	 */
	public static synchronized boolean conditionIsTrue(String condition) {
		// With no top-level operator, text still holding &, @ or ( is a negated group and is
		// parsed again, and anything else is a single comparison. When there is an operator, both
		// sides are always evaluated, even when the first already decides the result.
		boolean result = false;
		
		String allSub = getSubString(condition, 0, condition.length());
		boolean isTmpNot = isNot;
		int operatorIndex = getFlagIndex(allSub);
		if(operatorIndex == -1) {
			boolean isExpression = false;
			for (int i = 0; i < allSub.length(); i++) {
				int tempChar = allSub.charAt(i);
				if(tempChar == '&' || tempChar == '@' || tempChar == '(') {
					isExpression = true;
					break;
				}
			}
			if(isExpression) {
				if(isTmpNot) return !conditionIsTrue(allSub);
				return conditionIsTrue(allSub);
			}
			else {
				if(isTmpNot) return !getCompValue(allSub);
				return getCompValue(allSub);
			}
		}
		boolean first = conditionIsTrue(allSub.substring(0, operatorIndex));
		int operatorChar = allSub.charAt(operatorIndex);
		boolean second = conditionIsTrue(allSub.substring(operatorIndex + 1, allSub.length()));
		switch (operatorChar) {
		case '&':
			result = first && second;
			break;
		case '@':
			result = first || second;
			break;
		default:
			break;
		}
		return result;
	}
	
	/**
	 * Result flag of getSubString_Var, copied by arithValue before it recurses.
	 */
	private static boolean minus = false;
	private static String getSubString_Var(String string, int start, int end) {
		// ^ is the unary minus of the arithmetic parser: any run of leading ^ sets minus once. A
		// fully bracketed group loses its brackets only when it is not negated, so ^(2+3) returns
		// (2+3) with minus set, and arithValue turns that into -5.
		String tempString = string.substring(start, end);
		int level = 0;
		minus = false;
		// 找到第一个正常的匹配
		int flagStart = 0;
		for (int i = 0; i < tempString.length(); i++) {
			if(tempString.charAt(i) == '^' && i == flagStart) {
				flagStart ++;
				minus = true;
			} else break;
		}
		if(tempString.charAt(flagStart) == '(') {
			level ++;
			for (int i = flagStart + 1; i < tempString.length(); i++) {
				int tempChar = tempString.charAt(i);
				if(tempChar == '(') level++;
				else if(tempChar == ')') level--;
				if(level == 0 && i < tempString.length() - 1) {
					return tempString;
				}
			}
			if(minus) return tempString.substring(flagStart, tempString.length());
			else return tempString.substring(flagStart + 1, tempString.length() - 1);
		}
		if(minus) return tempString.substring(flagStart, tempString.length());
		return tempString;
	}
	
	/** 
	 * 找到算术表达式最外层 + - * / % 运算符的位置
	 */
	private static int getFlag4Index(String string) {
		// Returns the first top-level +, -, *, / or %, so all five share one precedence and group
		// to the right: 10-2-3 is 10-(2-3) = 11, and 2*3+4 is 2*(3+4) = 14. Other groupings need
		// brackets.
		int level = 0;
		for (int i = 0; i < string.length(); i++) {
			int tempChar = string.charAt(i);
			if(tempChar == '(') level ++;
			else if(tempChar == ')') level --;
			if(level == 0 && (tempChar == '+' 
							|| tempChar == '-'
							|| tempChar == '*'
							|| tempChar == '/'
							|| tempChar == '%'
					)) {
				return i;
			}
		}
		return -1;
	}
	
	/** 
	 * 递归地得到表达式的值
	 */
	private static synchronized int arithValue(String expression) {
		// Leaves go to getIntValue, so a name such as temp or event[2] reads its value and an
		// unknown name gives Integer.MAX_VALUE. Division truncates, and a zero right side of / or
		// % throws ArithmeticException.
		int result = 0;
		
		String allSub = getSubString_Var(expression, 0, expression.length());
		boolean isTmpminus = minus;
		int operatorIndex = getFlag4Index(allSub); // 运算符位置
		if(operatorIndex == -1) {
			boolean isExpression = false;
			for (int i = 0; i < allSub.length(); i++) {
				int tempChar = allSub.charAt(i);
				if(tempChar == '+'
					|| tempChar == '-'
					|| tempChar == '*'
					|| tempChar == '/'
					|| tempChar == '%'
					|| tempChar == '^'
					|| tempChar == '(') {
					isExpression = true;
					break;
				}
			}
			if(isExpression) {
				if(isTmpminus) return -arithValue(allSub);
				else return arithValue(allSub);
			}
			else {
				if(isTmpminus) return -getIntValue(allSub);
				return getIntValue(allSub);
			}
		}
		int first = arithValue(allSub.substring(0, operatorIndex));
		int operatorChar = allSub.charAt(operatorIndex);
		int second = arithValue(allSub.substring(operatorIndex + 1, allSub.length()));
		switch (operatorChar) {
		case '+':
			result = first + second;
			break;
		case '-':
			result = first - second;
			break;
		case '*':
			result = first * second;
			break;
		case '/':
			result = first / second;
			break;
		case '%':
			result = first % second;
			break;
		default:
			break;
		}
		return result;
	}
	
	/**
	 * Command words matched against the first token of a script line in parseOrder.
	 */
	static final String COMMAND_CTRL = "ctrl";
	static final String COMMAND_WAIT = "wait";
	static final String COMMAND_NPCAPPEAR = "npcAppear";
	static final String COMMAND_NPCDISAPPEAR = "npcDisappear";
	static final String COMMAND_SETDIR = "setDir";
	static final String COMMAND_SETNPCSTATUS = "setNpcStatus";
	static final String COMMAND_SHOWACTION = "showAction";
	static final String COMMAND_SHOWTEXT = "showText";
	static final String COMMAND_SETSCENE = "setScene";
	static final String COMMAND_SETCAMERA = "setCamera";
	static final String COMMAND_SETCAMERA2 = "setCamera2";
	static final String COMMAND_TOPAYPOINT = "toPayPoint";
	static final String COMMAND_TOWORLDMAP = "toWorldMap";
	static final String COMMAND_TOSHOP = "toShop";
	static final String COMMAND_TOSETUP = "toSetup";
	static final String COMMAND_GAMEOVER = "gameOver";
	static final String COMMAND_CHANGEEQUIP = "changeEquip";
	static final String COMMAND_CHANGEITEM = "changeItem";
	static final String COMMAND_CHANGEMONEY = "changeMoney";
	static final String COMMAND_SHOWCHOICE = "showChoice";
	static final String COMMAND_SHOWEFFECT = "showEffect";
	static final String COMMAND_RANDOM = "random";
	static final String COMMAND_SHOWCG = "showCG";
	static final String COMMAND_ASIDE = "aside";
	static final String COMMAND_FILMSTART = "filmStart";
	static final String COMMAND_FILMEND = "filmEnd";
	static final String COMMAND_SHOWGAME = "showGame";
	static final String COMMAND_SHAKE = "shake";
	static final String COMMAND_TASKITEM = "taskItem";
	static final String COMMAND_TASKEMY = "taskEmy";
	static final String COMMAND_TASKFLAG = "taskFlag";
	static final String COMMAND_SETCURSPRITE = "setCurSprite";
	static final String COMMAND_SCREENLOCK = "screenLock";
	static final String COMMAND_SCREENUNLOCK = "screenUnLock";
	static final String COMMAND_SCREENBLACK = "screenBlack";
	static final String COMMAND_COMPLETE = "complete";
	static final String COMMAND_MOVE="move";
 	static final String COMMAND_SET = "set"; 
 	static final String COMMAND_SETHP = "setHp";
	
	/** 得到 true|false */
	private static boolean getBoolValue(String paramName) {
		// Recognised names are true, false, the two key names that read
		// MyGameCanvas.confirmKey_DOWN, and getEmpty or getEmpty2. The last two are true when
		// MyGameCanvas.getEmpty on the item bag or the soul bag returns less than 36; any other
		// text is false.
		String param = paramName.trim();
		if(param.equals("true")) return true;
		else if(param.equals("false")) return false;
		else if(param.equals("KEY_DOWM") || param.equals("KEY_8")){
			return MyGameCanvas.confirmKey_DOWN;
		} else if(param.equals("getEmpty")) {
			if(MyGameCanvas.getEmpty(GameEngine.itemBag) < 36) {
				return true;
			} else {
				return false;
			}
		} else if(param.equals("getEmpty2")) {
			if(MyGameCanvas.getEmpty(GameEngine.soulBag) < 36) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	/** 得到字符串变量的值 */
	private String getStrValue(String paramName) {
		String param = paramName.trim();
		if(param.equals("ac")) {
			return "str1";
		}
		return "!!!error string!!!";
	}
	/** 解析形如 event[0] 的数组引用 */
	public static String[] parseArray(String paramName) {
		// event[3] gives {event, 3}; text without [ gives null, which callers use to tell array
		// references from plain names.
		int index = paramName.indexOf("[");
		if(index == -1) return null;
		String[] buff = new String[2];
		buff[0] = paramName.substring(0, index);
		buff[1] = paramName.substring(index + 1, paramName.indexOf("]"));
		return buff;
	}
	
	/** 取得一个数组的值 */
	private static int getArrayValue(String[] param) {
		String name = param[0];
		// The index goes through sToi, so event[temp] reads the slot chosen by Script.temp. event
		// reads Script.scriptVar, hp and mp read sprite fields, and any other name gives
		// Integer.MAX_VALUE.
		int id = sToi(param[1]);
		if(name.equals("event")) {
			return Script.scriptVar[id];
		} else if(name.equals("hp")) {
			return GameEngine.sprite[id].hp;
		} else if(name.equals("mp")) {
			return GameEngine.sprite[id].mp;
		}
		return Integer.MAX_VALUE;
	}
	
	/** 设置一个数组 */
	private void setArrayValue(String[] param, int val) {
		String name = param[0];
		int id = sToi(param[1]);
		if(name.equals("event")) {
			// Only event arrays can be written, and the value is cast to byte, so 300 is stored as
			// 44.
			Script.scriptVar[id] = (byte)val;
		}
	}
	
	/** 得到常量、数组或变量的整数值 */
	private static int getIntValue(String paramName) {
		// A decimal literal is tried first. Otherwise the text is an array reference or one of the
		// names temp or choice; money and any unknown name give Integer.MAX_VALUE.
		String param = paramName.trim();
		try {
			return Integer.parseInt(param);
		} catch (NumberFormatException e) {
			// 解析数组
			String[] array = parseArray(param);
			if(array != null) {
				return getArrayValue(array);
			}
			// 变量解析
			else if(param.equals("temp")) {
				return Script.temp;
			} else if(param.equals("choice")) {
				return MyGameCanvas.choice;
			} else if(param.equals("money")) {
			}
			return Integer.MAX_VALUE;
		}
	}
	
	/** 给定一个变量名，给其设置值 */
	private void set(String varName, String expression) {
		String[] array = parseArray(varName);
		// The expression is evaluated before the target is chosen. event[n] targets go through
		// setArrayValue, temp is written to Script.temp, and other names are ignored.
		int val = arithValue(expression);
		if(array != null) {
			setArrayValue(array, val);
			return;
		}
		// 变量解析
		if(varName.equals("temp")) {
			Script.temp = arithValue(expression);
			
		} else if(varName.equals("cd")) {
		}
	}
	
	/**
	 * Copies the text but replaces each <kind name> part: kind int inserts getIntValue(name) and
	 * kind str inserts getStrValue(name), so a<int temp>b with temp at 5 gives a5b. A < with no
	 * closing > hides the rest of the text.
	 */
	private String parseStr(String text) {
		StringBuffer buff = new StringBuffer();
		boolean isTxt = true;
		StringBuffer varName = new StringBuffer();
		for(int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if(c == '<') isTxt = false;
			else if(c == '>') {
				isTxt = true;
				String[] s = getParams(varName.toString(), " ");
				if(s[0].equals("int")) {
					buff.append(getIntValue(s[1]));
				} else if(s[0].equals("str")) {
					buff.append(getStrValue(s[1]));
				}
				varName = new StringBuffer();
			} else {
				if(isTxt) buff.append(c);
				else varName.append(c);
			}
		}
		return buff.toString();
	}
}
