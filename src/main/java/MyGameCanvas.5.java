/*
 * Draws the world-map screen once per frame and runs a small state machine that walks the player's
 * figure between map points and, on arrival, starts a level. drawMap queues sprites through
 * Tools.addObject: markers for each point, dots along the routes, arrows around the cursor point
 * f_CurPos, a preview panel from drawSLT and a scrolling caption from drawPropShow. map_CurStatus
 * picks the frame's behaviour: 0 and 1 animate the cursor, 2 and 3 walk the figure along a route,
 * 4 and 5 lift the figure and drop it onto the cursor. The static fields hold the shared state:
 * mr_CurPos, mr_LastPos and mr_TmpPos are point indices, step is the current leg of a walk, and
 * role_X and role_Y are the figure's position, which runToPoint moves.
 */
import javax.microedition.lcdui.Canvas;

public final class MyGameCanvas extends Canvas {
	static byte gameStatus = -2;
	static int index = 0;
	GameEngine engine;
	static MyMessage msg;
	public short[][][][] spPos;
	public byte[][] fMoveData;
	public String[] bpName;
	/**
	 * One flag per map point. drawMap draws full markers and routes only for points whose flag is
	 * 1, and only point 23, the starting value of f_CurPos and mr_CurPos, begins at 1.
	 */
	public static byte[] bpPass = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1}; // 是否可以走到
	public short[][][] mapToRankXY;
	public byte[][] imgPointData;
	public byte[][] mapCF;
	int[][] mapArrow;
	static byte f_CurPos = 23;
	static byte map_CurStatus = 0;
	static byte lastRank;
	static byte lastPos;
	static byte step;
	String[] mapInfo;
	int charIndex;

	// 当前位置
	static byte mr_CurPos = 23;
	/**
	 * Declared after mr_CurPos, so both of these start at point 23.
	 */
	static byte mr_TmpPos = MyGameCanvas.mr_CurPos;
	static byte mr_LastPos = MyGameCanvas.mr_CurPos;

	/**
	 * The figure starts on the screen coordinates, columns 0 and 1, of its current point.
	 */
	static int role_X = MyGameCanvas.bpPos[MyGameCanvas.mr_CurPos][0];
	static int role_Y = MyGameCanvas.bpPos[MyGameCanvas.mr_CurPos][1];

	// 游戏时间
	public static int gameTime = 0;

	byte[] motion;

	public void drawMap() {
		// In states 4 and 5 the screen follows the figure instead of the cursor. A pulsing marker
		// is also drawn over the figure's point and the cursor, and in state 5 over the previous
		// point as well.
		if (map_CurStatus != 4 && map_CurStatus != 5) {
			AdjustSrceen_Map(bpPos[f_CurPos][0], bpPos[f_CurPos][1]);
		} else {
			byte[] motion = null;
			short[][] imgData = null;
			imgData = new short[][]{
				{0,0,44,41},
				{0 + 44,0,44,41},
				{0 +44*2,0,44,41}
			};
			// Maps gameTime%6 to one of three 44x41 frames, each shown for two ticks. For example,
			// gameTime 9 gives 9%6 = 3, then motion[3] = 1, so the frame at x 44 is used.
			motion = new byte[]{0,0,1,1,2,2};
			Tools.addObject(88, 0+bpPos[mr_CurPos][0], 0+bpPos[mr_CurPos][1] - 10,
					imgData[motion[gameTime%6]], 33, (byte) 0, 3);
			Tools.addObject(88, 0+bpPos[f_CurPos][0], 0+bpPos[f_CurPos][1] - 10,
					imgData[motion[gameTime%6]], 33, (byte) 0, 3);
			if (map_CurStatus == 5) {
				Tools.addObject(88, 0+bpPos[mr_LastPos][0], 0+bpPos[mr_LastPos][1] - 10,
						imgData[motion[gameTime%6]], 33, (byte) 0, 3);
			}
			AdjustSrceen_Map(bpPos[mr_CurPos][0], bpPos[mr_CurPos][1]);
		}
		Tools.addObject(87, 0, 0, 20, (byte) 0, 0);
		// 画人物
		move_role();

		// 各个点及路径点
		for (int i = 0; i < bpPos.length; i++) {
			if (bpPass[i] == 1) {
				// Points 0, 1, 2 and 23 always use imgPointData[3]. Other points use [0] when
				// bpPos column 5 is 1 and [1] otherwise.
				if (i != 23 && i != 0 && i != 1 && i != 2) {
					Tools.addObject(89, 0 + bpPos[i][0], 0 + bpPos[i][1],
							bpPos[i][5] == 1 ? imgPointData[0] : imgPointData[1], 3, (byte) 0, 1);
				} else {
					Tools.addObject(89, 0 + bpPos[i][0], 0 + bpPos[i][1], imgPointData[3], 3, (byte) 0, 1);
				}
				// Columns 0-3 of a fMoveData row are flags and columns 4-7 hold the neighbouring
				// point in each direction, with -1 for none. A flagged neighbour is drawn even
				// when it is unreached, using [2] in place of [1].
				for (int j = 0; j < 4; j++) {
					if (fMoveData[i][j] == 1) {
						if (bpPass[fMoveData[i][j + 4]] == 1) {
							if (fMoveData[i][j + 4] != 23 && fMoveData[i][j + 4] != 0 && fMoveData[i][j + 4] != 1
									&& fMoveData[i][j + 4] != 2) {
								Tools.addObject(89, 0 + bpPos[fMoveData[i][j + 4]][0],
										0 + bpPos[fMoveData[i][j + 4]][1],
										bpPos[fMoveData[i][j + 4]][5] == 1 ? imgPointData[0] : imgPointData[1], 3,
										(byte) 0, 1);
							} else {
								Tools.addObject(89, 0 + bpPos[fMoveData[i][j + 4]][0],
										0 + bpPos[fMoveData[i][j + 4]][1], imgPointData[3], 3, (byte) 0, 1);
							}
						} else {
							Tools.addObject(89, 0 + bpPos[fMoveData[i][j + 4]][0], 0 + bpPos[fMoveData[i][j + 4]][1],
									bpPos[fMoveData[i][j + 4]][5] == 1 ? imgPointData[0] : imgPointData[2], 3, (byte) 0,
									1);
						}
					}
				}
				// Each route leaving point i is marked by the two waypoints in
				// spPos[i][direction].
				for (int j = 4; j < 8; j++) {
					if (fMoveData[i][j] == mr_LastPos || fMoveData[i][j] != -1) {
						for (int k = 0; k < 2; k++) {
							Tools.addObject(89, 0 + spPos[i][j - 4][k][0], 0 + spPos[i][j - 4][k][1],
									imgPointData[4], 3, (byte) 0, 1);
						}
					}
				}
			}
		}

		// 上下左右方向箭头
		if (map_CurStatus == 0 || map_CurStatus == 1) {
			// Columns 4-7 give up, down, left and right, and each arrow is drawn 30 px from the
			// cursor. When gameStatus is 32, an arrow also needs the target to be the figure's
			// point, the cursor to be on the figure, or either point to be reachable.
			if (fMoveData[f_CurPos][4] != -1 && (gameStatus != 32 || fMoveData[f_CurPos][4] == mr_CurPos
					|| f_CurPos == mr_CurPos || bpPass[fMoveData[f_CurPos][4]] != 0 || bpPass[f_CurPos] != 0)) {
				Tools.addObject(91, bpPos[f_CurPos][0], bpPos[f_CurPos][1] - 30, mapArrow[index % 3], 3, (byte) 0, 3);
			}
			if (fMoveData[f_CurPos][5] != -1 && (gameStatus != 32 || fMoveData[f_CurPos][5] == mr_CurPos
					|| f_CurPos == mr_CurPos || bpPass[fMoveData[f_CurPos][5]] != 0 || bpPass[f_CurPos] != 0)) {
				Tools.addObject(91, bpPos[f_CurPos][0], bpPos[f_CurPos][1] + 30, mapArrow[index % 3], 3, (byte) 2, 3);
			}
			if (fMoveData[f_CurPos][6] != -1 && (gameStatus != 32 || fMoveData[f_CurPos][6] == mr_CurPos
					|| f_CurPos == mr_CurPos || bpPass[fMoveData[f_CurPos][6]] != 0 || bpPass[f_CurPos] != 0)
					&& f_CurPos != 0 && f_CurPos != 1 && f_CurPos != 2 && f_CurPos != 3) {
				Tools.addObject(91, bpPos[f_CurPos][0] - 30, bpPos[f_CurPos][1], mapArrow[3 + index % 3], 3, (byte) 0,
						3);
			}
			if (fMoveData[f_CurPos][7] != -1 && (gameStatus != 32 || fMoveData[f_CurPos][7] == mr_CurPos
					|| f_CurPos == mr_CurPos || bpPass[fMoveData[f_CurPos][7]] != 0 || bpPass[f_CurPos] != 0)) {
				Tools.addObject(91, bpPos[f_CurPos][0] + 30, bpPos[f_CurPos][1], mapArrow[3 + index % 3], 3, (byte) 1,
						3);
			}
		}
		drawSLT();

		switch (map_CurStatus) {
		case 0:
			// State 0 runs for three frames, then switches to the cycling cursor of state 1.
			if (++index >= 3) {
				index = 0;
				map_CurStatus = 1;
			}
			break;
		case 1: {
			int curIndex = 0;
			// index stays below 8, so each pair of ticks selects one of four mapCF frames. For
			// example, index 5 gives curIndex 2.
			switch (index % 8) {
			case 0:
			case 1:
				curIndex = 0;
				break;
			case 2:
			case 3:
				curIndex = 1;
				break;
			case 4:
			case 5:
				curIndex = 2;
				break;
			case 6:
			case 7:
				curIndex = 3;
				break;
			default:
				break;
			}
			Tools.addObject(92, 0 + bpPos[f_CurPos][0], 0 + bpPos[f_CurPos][1], mapCF[curIndex], 3, (byte) 0, 3);
			if (++index >= 8) {
				index = 0;
			}
			break;
		}
		case 2:
			if (mr_LastPos == mr_CurPos) {
				if (mr_LastPos > mr_CurPos) {
					if (mr_LastPos != 23 && (mr_LastPos != 22 || mr_CurPos != 18)) {
						Event.mapID = lastRank = (byte) bpPos[f_CurPos][3];
					} else {
						Event.mapID = lastRank = (byte) bpPos[f_CurPos][2];
					}
					if (Event.mapID != 26 && Event.mapID != 36 && Event.mapID != 34 && Event.mapID != 4) {
						Event.dir = 3;
						lastPos = 1;
					} else {
						Event.dir = 1;
						lastPos = 0;
					}
					if (Event.mapID != 4 && Event.mapID != 34) {
						Event.posX = mapToRankXY[f_CurPos][1][0];
						Event.posY = mapToRankXY[f_CurPos][1][1];
					} else {
						Event.posX = mapToRankXY[f_CurPos][0][0];
						Event.posY = mapToRankXY[f_CurPos][0][1];
					}
				} else {
					if (mr_LastPos == 0 && mr_CurPos == 23 || mr_LastPos == 18 && mr_CurPos == 22) {
						Event.mapID = lastRank = (byte) bpPos[f_CurPos][3];
					} else {
						Event.mapID = lastRank = (byte) bpPos[f_CurPos][2];
					}
					if (Event.mapID != 44 && Event.mapID != 35 && Event.mapID != 24) {
						lastPos = 0;
						Event.dir = 1;
					} else {
						lastPos = 1;
						Event.dir = 3;
					}
					if (Event.mapID != 44 && Event.mapID != 35) {
						Event.posX = mapToRankXY[f_CurPos][0][0];
						Event.posY = mapToRankXY[f_CurPos][0][1];
					} else {
						Event.posX = mapToRankXY[f_CurPos][1][0];
						Event.posY = mapToRankXY[f_CurPos][1][1];
					}
				}
				Event.isVisible = true;
				GameEngine.setPlayXY(Event.posX, Event.posY, Event.dir, Event.isVisible);
				GameEngine.gameRank = (byte) Event.mapID;
				setST((byte) 1);
			} else {
				// Finds the direction slot that leads to mr_CurPos. step carries the leg across
				// frames: the first waypoint, then the second, then the point itself. Several legs
				// can finish in one frame if runToPoint succeeds at once.
				for (int i = 4; i < 8; i++) { // 沿路走
					if (fMoveData[mr_LastPos][i] == mr_CurPos) {
						if (step == 0
								&& runToPoint(spPos[mr_LastPos][i - 4][0][0], spPos[mr_LastPos][i - 4][0][1], 2, 2, 0)) {
							step = 1;
						}
						if (step == 1
								&& runToPoint(spPos[mr_LastPos][i - 4][1][0], spPos[mr_LastPos][i - 4][1][1], 2, 2, 0)) {
							step = 2;
						}
						if (step == 2 && runToPoint(bpPos[mr_CurPos][0], bpPos[mr_CurPos][1], 2, 2, 0)) {
							// The level id comes from the cursor point's bpPos column 3 or 2.
							// Moving to a lower-numbered point uses column 3, except when leaving
							// 23 or going from 22 to 18. Moving to a higher-numbered point uses
							// column 2, except for 0 to 23 and 18 to 22. For example, 5 to 3 uses
							// column 3. The level id then selects the facing, lastPos and which
							// mapToRankXY entry gives the spawn point.
							if (mr_LastPos > mr_CurPos) {
								if (mr_LastPos != 23 && (mr_LastPos != 22 || mr_CurPos != 18)) {
									Event.mapID = lastRank = (byte) bpPos[f_CurPos][3];
								} else {
									Event.mapID = lastRank = (byte) bpPos[f_CurPos][2];
								}
								if (Event.mapID != 26 && Event.mapID != 36 && Event.mapID != 34 && Event.mapID != 4) {
									Event.dir = 3;
									lastPos = 1;
								} else {
									Event.dir = 1;
									lastPos = 0;
								}
								if (Event.mapID != 4 && Event.mapID != 34) {
									Event.posX = mapToRankXY[f_CurPos][1][0];
									Event.posY = mapToRankXY[f_CurPos][1][1];
								} else {
									Event.posX = mapToRankXY[f_CurPos][0][0];
									Event.posY = mapToRankXY[f_CurPos][0][1];
								}
							} else {
								if (mr_LastPos == 0 && mr_CurPos == 23 || mr_LastPos == 18 && mr_CurPos == 22) {
									Event.mapID = lastRank = (byte) bpPos[f_CurPos][3];
								} else {
									Event.mapID = lastRank = (byte) bpPos[f_CurPos][2];
								}
								if (Event.mapID != 44 && Event.mapID != 35 && Event.mapID != 24) {
									lastPos = 0;
									Event.dir = 1;
								} else {
									lastPos = 1;
									Event.dir = 3;
								}
								if (Event.mapID != 44 && Event.mapID != 35) {
									Event.posX = mapToRankXY[f_CurPos][0][0];
									Event.posY = mapToRankXY[f_CurPos][0][1];
								} else {
									Event.posX = mapToRankXY[f_CurPos][1][0];
									Event.posY = mapToRankXY[f_CurPos][1][1];
								}
							}
							// Gives the spawn position and facing to the engine, sets the level,
							// then calls setST(1).
							Event.isVisible = true;
							GameEngine.setPlayXY(Event.posX, Event.posY, Event.dir, Event.isVisible);
							GameEngine.gameRank = (byte) Event.mapID;
							setST((byte) 1);
						}
					}
				}
			}
			break;
		case 3: {
			// If the figure is already on the target point, the walk ends straight away.
			if (mr_TmpPos == mr_CurPos) {
				map_CurStatus = 0;
				break;
			}
			// When the message check fails, the figure jumps back to mr_LastPos and the walk is
			// abandoned.
			if (!MyMessage.canSendAgian(msg.getPPIndex(4))) {
				role_X = bpPos[mr_LastPos][0];
				role_Y = bpPos[mr_LastPos][1];
				map_CurStatus = 0;
				break;
			}
			for (int i = 4; i < 8; i++) { // 沿路走
				if (fMoveData[mr_TmpPos][i] == mr_CurPos) {
					if (step == 0
							&& runToPoint(spPos[mr_TmpPos][i - 4][0][0], spPos[mr_TmpPos][i - 4][0][1], 2, 2, 0)) {
						step = 1;
					}
					if (step == 1
							&& runToPoint(spPos[mr_TmpPos][i - 4][1][0], spPos[mr_TmpPos][i - 4][1][1], 2, 2, 0)) {
						step = 2;
					}
					if (step == 2 && runToPoint(bpPos[mr_CurPos][0], bpPos[mr_CurPos][1], 2, 2, 0)) {
						map_CurStatus = 0;
					}
				}
			}
			break;
		}
		case 4:
			// Moves the figure 1 px at a time to 15 px above its point. Once there, it teleports
			// to 15 px above the cursor point, the cursor becomes its current point, and state 5
			// lowers it.
			if (runToPoint(bpPos[mr_CurPos][0], bpPos[mr_CurPos][1] - 15, 1, 1, 0)) {
				map_CurStatus = 5;
				mr_CurPos = mr_TmpPos = f_CurPos;
				role_X = bpPos[f_CurPos][0];
				role_Y = bpPos[f_CurPos][1] - 15;
				mr_TmpPos = mr_CurPos;
			}
			break;
		case 5:
			if (runToPoint(bpPos[mr_CurPos][0], bpPos[mr_CurPos][1], 1, 1, 0)) {
				// 是否与上一个位置相邻
				boolean isNear = false;
				// Checks whether the cursor point is one of the four neighbours of the point the
				// figure left.
				for (int i = 0; i < 4; i++) {
					if (fMoveData[mr_LastPos][i + 4] == mr_CurPos) {
						isNear = true;
					}
				}
				if (isNear) {
					if (mr_LastPos > mr_CurPos) {
						if (mr_LastPos != 23 && (mr_LastPos != 22 || mr_CurPos != 18)) {
							Event.mapID = lastRank = (byte) bpPos[f_CurPos][3];
						} else {
							Event.mapID = lastRank = (byte) bpPos[f_CurPos][2];
						}
						if (Event.mapID != 26 && Event.mapID != 36 && Event.mapID != 34 && Event.mapID != 4) {
							Event.dir = 3;
							lastPos = 1;
						} else {
							Event.dir = 1;
							lastPos = 0;
						}
						if (Event.mapID != 4 && Event.mapID != 34) {
							Event.posX = mapToRankXY[f_CurPos][1][0];
							Event.posY = mapToRankXY[f_CurPos][1][1];
						} else {
							Event.posX = mapToRankXY[f_CurPos][0][0];
							Event.posY = mapToRankXY[f_CurPos][0][1];
						}
					} else {
						if (mr_LastPos == 0 && mr_CurPos == 23 || mr_LastPos == 18 && mr_CurPos == 22) {
							Event.mapID = lastRank = (byte) bpPos[f_CurPos][3];
						} else {
							Event.mapID = lastRank = (byte) bpPos[f_CurPos][2];
						}
						if (Event.mapID != 44 && Event.mapID != 35 && Event.mapID != 24) {
							lastPos = 0;
							Event.dir = 1;
						} else {
							lastPos = 1;
							Event.dir = 3;
						}
						if (Event.mapID != 44 && Event.mapID != 35) {
							Event.posX = mapToRankXY[f_CurPos][0][0];
							Event.posY = mapToRankXY[f_CurPos][0][1];
						} else {
							Event.posX = mapToRankXY[f_CurPos][1][0];
							Event.posY = mapToRankXY[f_CurPos][1][1];
						}
					}
				} else {
					// A point that is not a neighbour always uses column 2 and spawn entry 0. Only
					// level 24 enters with facing 3.
					Event.mapID = lastRank = (byte) bpPos[f_CurPos][2];
					if (Event.mapID == 24) {
						lastPos = 1;
						Event.dir = 3;
					} else {
						lastPos = 0;
						Event.dir = 1;
					}
					Event.posX = mapToRankXY[f_CurPos][0][0];
					Event.posY = mapToRankXY[f_CurPos][0][1];
				}
				Event.isVisible = true;
				GameEngine.setPlayXY(Event.posX, Event.posY, Event.dir, Event.isVisible);
				GameEngine.gameRank = (byte) Event.mapID;
				setST((byte) 1);
			}
			break;
		default:
			break;
		}
		// Bottom bar, top bar and scrolling caption are queued after the map, so they are added
		// last.
		drawButtom(0,1);
		drawBar(GameMap.setOffX, GameMap.setOffY, 176, 30, 9000);
		drawPropShow(GameMap.setOffX+10, GameMap.setOffY + 8, 9, 6,mapInfo[0]);
	}
	
	void drawPropShow(int x,int y,int length,int time,String str)
	{
		 // Stores the returned position in charIndex so the caption keeps scrolling from frame to
		 // frame.
		 charIndex=drawPropShow(x,y,length,time,str,charIndex);
	}
	/**
	 * Draws up to `length` characters of str ending just before Index, each in an 18 px slot. For
	 * example, with "ABCDE", length 9 and Index 3, i runs from -6 to 2, so A, B and C land in
	 * slots 6-8 at x+108, x+126 and x+144, and the text enters from the right. Index rises once
	 * every `time` ticks and wraps to 0 at strlenth+length, after the text has fully left. time
	 * must be nonzero, because gameTime % 0 throws ArithmeticException. An empty str draws
	 * nothing.
	 */
	static int drawPropShow(int x,int y,int length,int time,String str,int Index)
	{
		int len = 0;
		 int strlenth = str.length();
		  if (Index >= strlenth + length){Index = 0;}
		     char[] strChar = new char[strlenth];
		     strChar = str.toCharArray();

			for (int i = Index - length; i < Index; i++) 
			{
				if (i >= 0 && i < strlenth) 
				{
					String aa = new String(new char[]{strChar[i]});
					Tools.addObject((byte)4, aa, x+ (i - Index + length)*18,y,
							20, 16722373, 9550);
 				}
			}
			
		if (gameTime % time == 0) Index++;
		if(Index >= strlenth + length){Index = 0;}
		return Index;
	}
	
	
	public void drawSLT(){
		int x=0,y=0;
		// 88 and 104 are half of the 176x208 screen. The panel goes on the side of the cursor's
		// half nearer the screen centre, offset by half its width plus 30 (horizontally) or half
		// its height plus 60 (vertically), and is clamped to stay on screen.
		if(bpPos[MyGameCanvas.f_CurPos][0]>GameMap.setOffX+88){
			x = Math.max(GameMap.setOffX+Tools.getImage(130).getWidth()/2, bpPos[MyGameCanvas.f_CurPos][0]
					-Tools.getImage(130).getWidth()/2-30);
		}else{
			x = Math.min(GameMap.setOffX+176-Tools.getImage(130).getWidth()/2,
					bpPos[MyGameCanvas.f_CurPos][0]+Tools.getImage(130).getWidth()/2+30);
		}
		
		
		if(bpPos[MyGameCanvas.f_CurPos][1]>GameMap.setOffY+104){
			y = Math.max(GameMap.setOffY+Tools.getImage(130).getHeight()/2+20, bpPos[MyGameCanvas.f_CurPos][1]
					-Tools.getImage(130).getHeight()/2-60);
		}else{
			y = Math.min(GameMap.setOffY+208-Tools.getImage(130).getHeight()/2,
					bpPos[MyGameCanvas.f_CurPos][1]+Tools.getImage(130).getHeight()/2+60);
		}
		short imgIndex  = 0;
		// bpPos column 6 selects image 130-133. Any other value leaves imgIndex 0. Placement
		// always uses image 130's size.
		switch(bpPos[MyGameCanvas.f_CurPos][6]){
		case 0:imgIndex =130;break;
		case 1:imgIndex =131;break;
		case 2:imgIndex =132;break;
		case 3:imgIndex =133;break;
		default:break;
		}

		Tools.addObject(imgIndex, x, y, 3, (byte) 0, 10);
		// The point's name is centred 30 px below the panel's top edge.
		Tools.addObject((byte) 4, bpName[MyGameCanvas.f_CurPos], x,
				y - Tools.getImage(130).getHeight()/2+ 30, 33, 0xFF0000, 0,11);
	}
	
} // MyGameCanvas
