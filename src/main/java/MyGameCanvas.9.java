/*
 * Routes every key press on this canvas to the behaviour of the current screen: keyPressed
 * switches on the static byte gameStatus, then on keyCode. In that switch, -1/-2/-3/-4 are paired
 * with KEY_NUM2/8/4/6 as up, down, left and right, -5 and KEY_NUM5 select, and -6 and -7 are the
 * two soft keys. Each screen edits shared static cursors (index, index2, choice, f_CurPos), mode
 * flags (isChange, isChange2, isDQ) and GameEngine's static inventories, and moves on through
 * setST. Overlay screens record their origin in lastStatus2, so their back key returns to 7 (the
 * screen whose keys go to engine.ctrl) or to 32 (the node map). The result of
 * MyMessage.canSendAgian(msg.getPPIndex(n)) picks between two rule sets: map movement limits for n
 * = 4, and full versus 30 percent prices for n = 6.
 */
import javax.microedition.lcdui.Canvas;

/**
 * Almost all input state is static, so it is shared by every instance and survives across screens;
 * only engine, the cursor helpers changeIndex/index2, the mode flags and the menu arrays belong to
 * the instance.
 */
public final class MyGameCanvas extends Canvas {

    /**
     * Screen id that selects the branch of keyPressed. It starts at -2, so the first key press
     * moves to -1 and the second to 45; state -3 leads into -2 the same way. State 9 writes this
     * field directly, and every other change goes through setST.
     */
    static byte gameStatus = -2;
    /**
     * Fallback return target for states 4, 5, 39 and 41 when lastStatus2 is neither 7 nor 32.
     * State 6 returns to it unconditionally.
     */
    static byte lastStatus = -2;
    /**
     * Origin of the current overlay screen. keyPressed compares it only with 7 and 32 to decide
     * where back, continue and exit lead; state 44 passes it straight to setST.
     */
    static byte lastStatus2 = -2;
    /**
     * Holds the screen id (7, 32 or 37) that applied when the code switched to state 46; it is
     * always assigned immediately before setST((byte) 46) and is never read in keyPressed.
     */
    static byte gameStatus2 = -2;
    /**
     * Shared cursor reused by every screen, so its range depends on gameStatus. In state 3 it runs
     * 0..menuStr2.length-1 (0..7). In state 4 it runs 0..2. In state 34 it runs 0..46, where 0..10
     * are equip slots and 11..46 are bag cells. In states 35, 37 and 49 it runs over a 6-wide
     * grid, and in states 39/41 it is a record slot below RECORDMAX.
     */
    static int index = 0;
    /**
     * Receives every raw key in state 7 through ctrl, and is asked to reset the game (allInitGame)
     * or place sprites (initSpirateXY) when a game is started or loaded.
     */
    GameEngine engine;
    /**
     * Static message object. Its getPPIndex(n) result is only ever handed to
     * MyMessage.canSendAgian, and in state 99 it takes every key through ctrlPP.
     */
    static MyMessage msg;

    /**
     * Eight entries for the state-3 menu; the up/down wrap uses menuStr2.length, so each entry
     * must have a matching case 0..7 in the select switch of state 3 or selecting it does nothing.
     */
    String[] menuStr2 = {"\u8fd4\u56de\u6e38\u620f", "\u4fdd\u5b58\u6e38\u620f", "\u5c5e\u6027", "\u7075\u9b42",
            "\u9053\u5177", "\u9009\u9879\u8bbe\u7f6e", "\u5e2e\u52a9", "\u56de\u4e3b\u83dc\u5355"};
    /**
     * Remembers the cell chosen by the first select of a two-step operation: an equip slot or bag
     * cell (0..46) in state 34, or an itemBag cell in state 35. Cancelling restores index from it.
     */
    public int changeIndex;
    /**
     * True between the first and second select of a two-step operation in states 34 and 35; every
     * completed equip or swap clears it, while a failed canSetToBag leaves it set so the player
     * can retry or cancel.
     */
    public boolean isChange;
    /**
     * State 35 only: true while the player picks which curItem row (index2 0 or 1) receives the
     * chosen bag item; it is entered from the action list by flipping isChange off at the same
     * time.
     */
    public boolean isChange2;
    /**
     * Quantity-entry mode. In state 34 it means choosing how many souls to discard; in states 37
     * and 49 it means choosing how many to buy. While it is set, left/right edit dqNums and
     * up/down are ignored.
     */
    public boolean isDQ;
    /**
     * Quantity being edited while isDQ is set; static and shared by the discard screen and both
     * shops, so each entry point sets it (to 1, or to 0 in state 44) before use.
     */
    public static short dqNums;
    /**
     * Secondary cursor for state 35: the action row (0..3 for items with canEquip == 1, 0..2
     * otherwise) while isChange is set, or the curItem row (0..1) while isChange2 is set.
     */
    public int index2;
    /**
     * One row per map node, read in states 32 and 40. Columns 0..3 are non-zero when a neighbour
     * exists in the direction of KEY_NUM2, 8, 4 and 6 respectively. Columns 4..7 hold that
     * neighbour's node index in the same order; for example, right reads [3] and moves to [7].
     */
    public byte[][] fMoveData;
    /**
     * One flag per map node (24 nodes, 0..23), with only node 23 set initially. In state 32's
     * second rule set, a cursor step needs the current node or the neighbour to be flagged. In
     * state 40 the neighbour itself must be flagged.
     */
    public static byte[] bpPass = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1};
    /**
     * Map cursor node; starts at 23, the same node as mr_CurPos, so the cursor begins on the role.
     */
    static byte f_CurPos = 23;
    /**
     * Map sub-state as used here: cursor moves are accepted only while it is 1, and each move sets
     * it to 0. keyPressed never sets it back to 1. Select sets it to 2 (the role takes f_CurPos)
     * or 4 (transport, with move_CurIndex and step reset).
     */
    static byte map_CurStatus = 0;
    /**
     * Reset to 0 whenever map_CurStatus is set to 2 or 4, so each walk or transport starts from
     * its first step.
     */
    static byte step;
    /**
     * Reset to 0 together with step when a transport starts (map_CurStatus 4).
     */
    static byte move_CurIndex;
    /**
     * Node the role stands on; starts at 23. Before a select overwrites it with f_CurPos, the old
     * value is saved in mr_LastPos.
     */
    static byte mr_CurPos = 23;
    /**
     * Copied from mr_CurPos every time an overlay hands control back to state 32, so it matches
     * the role's node on re-entry.
     */
    static byte mr_TmpPos = mr_CurPos;
    /**
     * Node the role left on its last move; written only at the moment mr_CurPos takes f_CurPos.
     */
    static byte mr_LastPos = mr_CurPos;
    /**
     * role_X/role_Y come from columns 0 and 1 of bpPos for mr_CurPos; state 41 recomputes them the
     * same way after a successful readDB.
     */
    static int role_X = bpPos[mr_CurPos][0];
    static int role_Y = bpPos[mr_CurPos][1];
    /**
     * Set when a save is confirmed in state 39; while it is true, the back key of states 39/41
     * does nothing.
     */
    static boolean WRDB;
    /**
     * When an info box is shown (isInfo) and this equals 4, any key jumps it to 11 before the key
     * is dispatched to the current screen.
     */
    public static short infoIndex;
    /**
     * Lines handed to setInfo; every branch assigns a fresh array right before the call, so its
     * previous content never leaks into a new message.
     */
    public static String[] strInfo;
    public static boolean isInfo;
    /**
     * Its length bounds the wrapping cursor of state 44; only entries 0 and 1 are acted on there.
     */
    String[] shopStr;
    /**
     * Cursor of state 50, clamped to 0..option.length-1; leaving with the back key sets it to -1
     * and leaving with select keeps it.
     */
    static int choice;
    static String[] option;
    /**
     * Gate for the back key of state 50; when false, state 50 can only be left with select.
     */
    static boolean canUseRS;
    /**
     * Set by the select key in states 10 and 43 and never cleared in keyPressed.
     */
    static boolean talkkeyPressed;
    /**
     * Page count bounding index in states 5 and 6; index moves between 0 and pages-1 without
     * wrapping.
     */
    private int pages;
    /**
     * Set at the start of every key event and never cleared here; a field may share the method's
     * name because Java keeps fields and methods in separate namespaces.
     */
    static boolean keyPressed;
    /**
     * Screen to resume from state 9; it is written straight into gameStatus rather than passed
     * through setST.
     */
    byte pauseSt;
    /**
     * Number of save/load slots stepped through in states 39/41.
     */
    static byte RECORDMAX = 2;
    /**
     * Its length bounds the cursor of state 115.
     */
    String[] gamename;

    /**
     * Entry count of the state-47 menu; cases 0..4 of its select switch cover exactly these five.
     */
    static byte chargeMax = 5;

    /**
     * Called by the platform once per key press. It first raises the keyPressed flag and advances
     * an open info box, then runs the branch for gameStatus. Each branch only edits static state
     * or calls setST, so the new screen takes effect on the next key or draw; nothing follows the
     * outer switch, so a return inside a case ends processing just as break would.
     */
    public void keyPressed(int keyCode) {
        keyPressed = true;
        // This jump runs before the screen's own handling, so the same key both advances the info
        // box and acts on the screen underneath.
        if (isInfo) {
            if (infoIndex == 4) {
                infoIndex = 11;
            }
        }
        switch (gameStatus) {
            // States -3, -2 and -1 ignore which key was pressed: any key moves one step along -3
            // -> -2 -> -1 -> 45.
            case -3:
                setST((byte) -2);
                break;
            case -2:
                setST((byte) -1);
                break;
            case -1:
                setST((byte) 45);
                break;
            // Main menu: left/right wrap through menuStr and select maps index 0..6 to a screen or
            // action; indexes above 6 select nothing.
            case 2:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case KEY_NUM5:
                        switch (index) {
                            case 0:
                                // Index 0 leads to the load screen (41), whose back key returns to
                                // lastStatus because lastStatus2 is neither 7 nor 32 at this
                                // point.
                                setST((byte) 41);
                                break;
                            case 1:
                                // The engine is reset before the state change, so the first frame
                                // of state 1 already sees a fresh game.
                                this.engine.allInitGame();
                                setST((byte) 1);
                                break;
                            case 2:
                                setST((byte) 4);
                                return;
                            case 3:
                                setST((byte) 5);
                                break;
                            case 4:
                                setST((byte) 6);
                                break;
                            case 5:
                                setST((byte) 19);
                                break;
                            case 6:
                                // Index 6 stays on the main menu and only calls the midlet's
                                // download.
                                GameMIDlet.instance.download();
                                break;
                        }
                        break;
                    case -4:
                    case KEY_NUM6:
                        // Wraps at both ends: with 7 entries, right from 6 gives 0 and left from 0
                        // gives 6.
                        index = index == menuStr.length - 1 ? 0 : index + 1;
                        break;
                    case -3:
                    case KEY_NUM4:
                        index = index == 0 ? menuStr.length - 1 : index - 1;
                        break;
                }
                break;
            // In-game menu over menuStr2. Back and entry 0 both resume whichever of 7 or 32 opened
            // it; when lastStatus2 is something else, back does nothing.
            case 3:
                switch (keyCode) {
                    case -7:
                        if (lastStatus2 == 7) {
                            setST((byte) 7);
                        } else if (lastStatus2 == 32) {
                            setST((byte) 32);
                            // mr_TmpPos is refreshed each time the map is resumed, so the map
                            // starts with it equal to the role's node.
                            mr_TmpPos = mr_CurPos;
                        }
                        break;
                    case -6:
                    case -5:
                    case KEY_NUM5:
                        switch (index) {
                            case 0:
                                if (lastStatus2 == 32) {
                                    setST((byte) 32);
                                    mr_TmpPos = mr_CurPos;
                                } else {
                                    setST((byte) 7);
                                }
                                break;
                            case 1://保存
                                // Saving from state 7 is refused on the listed gameRank values and
                                // needs gold of at least 25 per level, for example 100 at level 4;
                                // the gold itself is only taken in state 39. Saving from any other
                                // origin goes to state 39 with no check.
                                if (lastStatus2 == 7) {
                                    if (GameEngine.gameRank == 10 || GameEngine.gameRank == 26
                                            || GameEngine.gameRank == 27 || GameEngine.gameRank == 37
                                            || GameEngine.gameRank == 42 || GameEngine.gameRank == 49
                                            || GameEngine.gameRank == 50 || GameEngine.gameRank == 51
                                            || GameEngine.gameRank == 52 || GameEngine.gameRank == 53
                                            || GameEngine.gameRank == 54 || GameEngine.gameRank == 55
                                            || GameEngine.gameRank == 56 || GameEngine.gameRank == 57) {
                                        strInfo = new String[]{"\u7279\u6b8a\u5173\u5361\u4e0d\u80fd\u4fdd\u5b58\uff01"};
                                        setInfo(strInfo, 20, 104);
                                    } else if (GameEngine.gold >= (GameEngine.sprite[GameEngine.spriteIndex].level) * 25) {
                                        setST((byte) 39);
                                    } else {
                                        strInfo = new String[]{"\u5BF9\u4E0D\u8D77\uFF0C\u91D1\u94B1\u4E0D\u8DB3\uFF01"};
                                        setInfo(strInfo, 20, 104);
                                    }
                                } else {
                                    setST((byte) 39);
                                }
                                break;
                            case 2://属性
                                setST((byte) 33);
                                break;
                            case 3://灵魂
                                setST((byte) 34);
                                return;
                            case 4://道具
                                setST((byte) 35);
                                break;
                            case 5://选项设置
                                setST((byte) 4);
                                break;
                            case 6://帮助
                                setST((byte) 5);
                                break;
                            case 7://回主菜单
                                setST((byte) 2);
                                // Returning to the main menu also switches music to track 0; the
                                // second argument is the same -1 used for the map music in state
                                // 26.
                                SoundPlayerUtil.playmusic(0, -1);
                                break;
                        }
                        break;
                    case -2:
                    case KEY_NUM8:
                        // Down wraps over the eight entries. Landing on entry 1 during play shows
                        // the save cost, 25 times the sprite level, for example 75 at level 3,
                        // built into lines by changeString.
                        index = index == menuStr2.length - 1 ? 0 : index + 1;
                        if (index == 1 && lastStatus2 == 7) {
                            strInfo = changeString("\u672C\u6B21\u5373\u65F6\u5B58\u6863\u9700\u8981\u82B1\u8D39" + 25 * (GameEngine.sprite[GameEngine.spriteIndex].level) + "\u91D1");
                            setInfo(strInfo, 20, 104);
                        }
                        break;
                    case -1:
                    case KEY_NUM2:
                        // Up wraps from 0 to 7 and repeats the same cost preview when it lands on
                        // entry 1, so the cost is shown from either direction.
                        index = index == 0 ? menuStr2.length - 1 : index - 1;
                        if (index == 1 && lastStatus2 == 7) {
                            strInfo = changeString("\u672C\u6B21\u5373\u65f6\u5B58\u6863\u9700\u8981\u82B1\u8D39" + 25 * (GameEngine.sprite[GameEngine.spriteIndex].level) + "\u91D1");
                            setInfo(strInfo, 20, 104);
                        }
                        break;
                }
                break;
            // Options screen with three rows: 0 is volume, 1 is GameSprite.AutoUseHp and 2 is
            // GameSprite.AutoUseMp. Right and left change the chosen value by 10 within 0..100,
            // and down wraps 2 -> 0 while up stops at 0.
            case 4:
                switch (keyCode) {
                    // Key code -11 also leaves this screen, with the same targets as -7.
                    case -11:
                    case -7:
                        if (lastStatus2 == 32) {
                            setST((byte) 32);
                            mr_TmpPos = mr_CurPos;
                        } else if (lastStatus2 == 7) {
                            setST((byte) 7);
                        } else {
                            setST(lastStatus);
                        }
                        break;
                    case -4:
                    case KEY_NUM6:
                        switch (index) {
                            case 0:
                                // Volume only grows while it is not already 100, so repeated
                                // presses from 60 give 70, 80, 90, 100, 100.
                                SoundPlayerUtil.setVolume((SoundPlayerUtil.volume == 100) ? 100 : SoundPlayerUtil.volume + 10);
                                break;
                            case 1:
                                // Add first, then clamp with Math.min, so 95 becomes 105 and is
                                // cut to 100.
                                GameSprite.AutoUseHp += 10;
                                GameSprite.AutoUseHp = Math.min(100, GameSprite.AutoUseHp);
                                break;
                            case 2:
                                GameSprite.AutoUseMp += 10;
                                GameSprite.AutoUseMp = Math.min(100, GameSprite.AutoUseMp);
                                break;
                        }
                        break;
                    case -3:
                    case KEY_NUM4:
                        switch (index) {
                            case 0:
                                SoundPlayerUtil.setVolume((SoundPlayerUtil.volume == 0) ? 0 : SoundPlayerUtil.volume - 10);
                                break;
                            case 1:
                                // Subtract first, then clamp with Math.max, so 5 becomes -5 and is
                                // raised to 0.
                                GameSprite.AutoUseHp -= 10;
                                GameSprite.AutoUseHp = Math.max(0, GameSprite.AutoUseHp);
                                break;
                            case 2:
                                GameSprite.AutoUseMp -= 10;
                                GameSprite.AutoUseMp = Math.max(0, GameSprite.AutoUseMp);
                                break;
                        }
                        break;
                    case -2:
                    case KEY_NUM8:
                        index = index == 2 ? 0 : index + 1;
                        break;
                    case -1:
                    case KEY_NUM2:
                        index = index == 0 ? 0 : index - 1;
                        break;
                }
                break;
            // Paged text screen: left/right step index within 0..pages-1 without wrapping, and
            // back returns like the options screen.
            case 5:
                switch (keyCode) {
                    case -7:
                        if (lastStatus2 == 32) {
                            setST((byte) 32);
                            mr_TmpPos = mr_CurPos;
                        } else if (lastStatus2 == 7) {
                            setST((byte) 7);
                        } else {
                            setST(lastStatus);
                        }
                        break;
                    case -4:
                    case KEY_NUM6:
                        if (index < pages - 1) {
                            index++;
                        }
                        break;
                    case -3:
                    case KEY_NUM4:
                        if (index > 0) {
                            index--;
                        }
                        break;
                }
                break;
            // Same paging as state 5, but back always returns to lastStatus.
            case 6:
                switch (keyCode) {
                    case -7:
                        setST(lastStatus);
                        break;
                    case -4:
                    case KEY_NUM6:
                        if (index < pages - 1) {
                            index++;
                        }
                        break;
                    case -3:
                    case KEY_NUM4:
                        if (index > 0) {
                            index--;
                        }
                        break;
                }
                break;
            case 7:
                // Every key reaches the engine first, including the soft keys handled below, so
                // gameplay sees the press even when the menu then opens.
                this.engine.ctrl(keyCode);
                switch (keyCode) {
                    case -7:
                        // Neither soft key opens anything while Script.isNormal is false or the
                        // sprite's hp is 0 or less; the engine has already received the key by
                        // then.
                        if (!Script.isNormal || GameEngine.sprite[GameEngine.spriteIndex].hp <= 0) {
                            return;
                        }

                        // Before an overlay opens, a sprite in state 1 is reset to state 0 and
                        // every GameSprite.key flag is cleared, so no movement stays latched while
                        // input is away from the engine.
                        if (GameEngine.sprite[GameEngine.spriteIndex].curStates == 1) {
                            GameEngine.sprite[GameEngine.spriteIndex].setStates((byte) 0);
                        }
                        for (int i = 0; i < GameSprite.key.length; i++) {
                            GameSprite.key[i] = false;
                        }
                        // -7 opens the shop menu (44) and -6 opens the in-game menu (3).
                        setST((byte) 44);
                        break;
                    case -6:
                        if (!Script.isNormal || GameEngine.sprite[GameEngine.spriteIndex].hp <= 0) {
                            return;
                        }
                        if (GameEngine.sprite[GameEngine.spriteIndex].curStates == 1) {
                            GameEngine.sprite[GameEngine.spriteIndex].setStates((byte) 0);
                        }
                        for (int i = 0; i < GameSprite.key.length; i++) {
                            GameSprite.key[i] = false;
                        }
                        setST((byte) 3);
                        break;
                }
                break;
            // Pause screen: only -7 resumes. It writes pauseSt into gameStatus without setST,
            // restarts the current music and releases the held keys as state 7 does.
            case 9:
                switch (keyCode) {
                    case -7:
                        gameStatus = pauseSt;
                        SoundPlayerUtil.playCurMusic();
                        if (GameEngine.sprite[GameEngine.spriteIndex].curStates == 1) {
                            GameEngine.sprite[GameEngine.spriteIndex].setStates((byte) 0);
                        }
                        for (int i = 0; i < GameSprite.key.length; i++) {
                            GameSprite.key[i] = false;
                        }
                        break;
                }
                break;
            case 10://触发对话时候
                // Dialogue screen: only select (-5 or 5) is recorded, through talkkeyPressed;
                // other keys are ignored.
                if (keyCode == -5 || keyCode == KEY_NUM5) {
                    talkkeyPressed = true;
                }
                break;
            case 20:
                // Any key leaves state 20 for 26, but only once index has reached at least 5.
                if (index >= 5) {
                    setST((byte) 26);
                }
                break;
            // Sound prompt: -7 starts the map music at volume 0 and select starts it at volume 60.
            // Both then go to 48, where any key leads to the main menu.
            case 26:
                switch (keyCode) {
                    case -7:
                        SoundPlayerUtil.setVolume(0);
                        SoundPlayerUtil.playmusic(GameMap.BGM, -1);
                        setST((byte) 48);
                        break;
                    case -6:
                    case -5:
                    case KEY_NUM5:
                        SoundPlayerUtil.setVolume(60);
                        SoundPlayerUtil.playmusic(GameMap.BGM, -1);
                        setST((byte) 48);
                        break;
                }
                break;
            // Node map. f_CurPos is a cursor that moves between neighbours from fMoveData, and
            // mr_CurPos is the role's node. The soft keys open the shop (-7) or the menu (-6) only
            // while map_CurStatus is 1, select starts a walk (2) or a transport (4), and each
            // direction reads its own pair of fMoveData columns.
            case 32:
                switch (keyCode) {
                    case -7://取消
                        if (map_CurStatus == 1) {
                            setST((byte) 44);
                        }
                        break;
                    case -6:
                        if (map_CurStatus == 1) {
                            setST((byte) 3);
                        }
                        break;
                    case -5:
                    case KEY_NUM5:
                        // First rule set: when the cursor is on a different node from the role and
                        // map_CurStatus is 1, select moves the role straight to the cursor node
                        // and starts a walk.
                        if (MyMessage.canSendAgian(msg.getPPIndex(4))) {//如果需要付费
                            if (map_CurStatus == 1 && (f_CurPos != 23 || f_CurPos != 0 || f_CurPos != 1 || f_CurPos != 2) && mr_CurPos != f_CurPos) {
                                map_CurStatus = 2;
                                mr_LastPos = mr_CurPos;
                                mr_CurPos = f_CurPos;
                                step = 0;
                            }
                        } else {//如果不需要付费
                            // Second rule set, cursor on the role's own node: a walk (status 2)
                            // starts in place unless the node is 23, 0, 1 or 2.
                            if (mr_CurPos == f_CurPos) {
                                if (f_CurPos != 23 && f_CurPos != 0 && f_CurPos != 1 && f_CurPos != 2) {
                                    map_CurStatus = 2;
                                    mr_LastPos = mr_CurPos;
                                    mr_CurPos = f_CurPos;
                                    step = 0;
                                }
                            } else {
                                if (f_CurPos != 23 || f_CurPos != 0 || f_CurPos != 1 || f_CurPos != 2) {
                                    if (mr_CurPos != f_CurPos) {
                                        // Cursor on another node: a transport starts only when
                                        // column 4 of that node's bpPos row is 1; otherwise a
                                        // message is shown and map_CurStatus is left unchanged.
                                        if (bpPos[f_CurPos][4] == 1) {
                                            setST((byte) 32);
                                            map_CurStatus = 4;
                                            move_CurIndex = 0;
                                            step = 0;
                                        } else {
                                            strInfo = new String[]{"\u65e0\u6cd5\u4f20\u9001\uff01"};
                                            setInfo(strInfo, 20, 67);
                                        }
                                    }
                                }

                            }
                        }
                        break;
                    // Right reads flag column 3 and target column 7. The first rule set lets the
                    // cursor move only from the role's node or back onto it, which keeps it at
                    // most one step away. The second allows the move when either end is flagged in
                    // bpPass; from the start node 23, which is flagged, any existing neighbour is
                    // reachable.
                    case -4:
                    case KEY_NUM6:
                        if (MyMessage.canSendAgian(msg.getPPIndex(4))) {//如果需要付费
                            if (fMoveData[f_CurPos][3] != 0 && (mr_CurPos == f_CurPos || fMoveData[f_CurPos][7] == mr_CurPos) && map_CurStatus == 1) {
                                f_CurPos = fMoveData[f_CurPos][7];
                                // Setting map_CurStatus to 0 blocks further cursor moves and soft
                                // keys; keyPressed never restores it to 1.
                                map_CurStatus = 0;
                            }
                        } else {//如果不需要付费
                            if (fMoveData[f_CurPos][3] != 0 && (bpPass[f_CurPos] == 1 || bpPass[fMoveData[f_CurPos][7]] == 1) && map_CurStatus == 1) {
                                f_CurPos = fMoveData[f_CurPos][7];
                                map_CurStatus = 0;
                            }
                        }
                        break;
                    // Left uses columns 2 and 6 and is also refused from nodes 23, 0, 1, 2 and 3,
                    // on top of the same rule-set checks as right.
                    case -3:
                    case KEY_NUM4:
                        if (MyMessage.canSendAgian(msg.getPPIndex(4))) {//如果需要付费
                            if (fMoveData[f_CurPos][2] != 0 && (mr_CurPos == f_CurPos || fMoveData[f_CurPos][6] == mr_CurPos) && map_CurStatus == 1 && f_CurPos != 23 && f_CurPos != 0 && f_CurPos != 1 && f_CurPos != 2 && f_CurPos != 3) {
                                f_CurPos = fMoveData[f_CurPos][6];
                                map_CurStatus = 0;
                            }
                        } else {//如果不需要付费
                            if (fMoveData[f_CurPos][2] != 0 && (bpPass[f_CurPos] == 1 || bpPass[fMoveData[f_CurPos][6]] == 1) && map_CurStatus == 1 && f_CurPos != 23 && f_CurPos != 0 && f_CurPos != 1 && f_CurPos != 2 && f_CurPos != 3) {
                                f_CurPos = fMoveData[f_CurPos][6];
                                map_CurStatus = 0;
                            }
                        }
                        break;
                    // Down uses columns 1 and 5 with the same two rule sets as right.
                    case -2:
                    case KEY_NUM8:
                        if (MyMessage.canSendAgian(msg.getPPIndex(4))) {//如果需要付费
                            if (fMoveData[f_CurPos][1] != 0 && (mr_CurPos == f_CurPos || fMoveData[f_CurPos][5] == mr_CurPos) && map_CurStatus == 1) {
                                f_CurPos = fMoveData[f_CurPos][5];
                                map_CurStatus = 0;
                            }
                        } else {//如果不需要付费
                            if (fMoveData[f_CurPos][1] != 0 && (bpPass[f_CurPos] == 1 || bpPass[fMoveData[f_CurPos][5]] == 1) && map_CurStatus == 1) {
                                f_CurPos = fMoveData[f_CurPos][5];
                                map_CurStatus = 0;
                            }
                        }
                        break;
                    // Up uses columns 0 and 4 with the same two rule sets as right.
                    case -1:
                    case KEY_NUM2:
                        if (MyMessage.canSendAgian(msg.getPPIndex(4))) {//如果需要付费
                            if (fMoveData[f_CurPos][0] != 0 && (mr_CurPos == f_CurPos || fMoveData[f_CurPos][4] == mr_CurPos) && map_CurStatus == 1) {
                                f_CurPos = fMoveData[f_CurPos][4];
                                map_CurStatus = 0;
                            }
                        } else {//如果不需要付费
                            if (fMoveData[f_CurPos][0] != 0 && (bpPass[f_CurPos] == 1 || bpPass[fMoveData[f_CurPos][4]] == 1) && map_CurStatus == 1) {
                                f_CurPos = fMoveData[f_CurPos][4];
                                map_CurStatus = 0;
                            }
                        }
                        break;
                }
                break;

            // Attribute screen: only back is handled, and it returns to whichever of 7 or 32
            // opened it.
            case 33:
                switch (keyCode) {
                    case -7:
                        if (lastStatus2 == 7) {
                            setST((byte) 7);
                        } else if (lastStatus2 == 32) {
                            setST((byte) 32);
                            mr_TmpPos = mr_CurPos;
                        }
                        break;
                }
                break;

            // Soul screen. Index 0..10 are slots: 2..4 map to soulInitiative[index-2], 0..1 to
            // soulPassive[index] and 5..10 to soulPassive[index-3]. Index 11..46 are bag cells
            // soulBag[index-11], each holding a soul id (-1 when empty) and a count. A soul with
            // type 0 belongs only in soulInitiative slots, any other type only in soulPassive
            // rows, and a passive row is usable when its column 1 is 1.
            case 34:
                switch (keyCode) {
                    // Back undoes the innermost mode first: it leaves discard mode, otherwise
                    // cancels a pending pick and returns the cursor to changeIndex, and only with
                    // neither active leaves the screen.
                    case -7://退出
                        if (isDQ) {
                            isDQ = !isDQ;
                        } else if (!isChange) {
                            if (lastStatus2 == 7) {
                                setST((byte) 7);
                            } else if (lastStatus2 == 32) {
                                setST((byte) 32);
                                mr_TmpPos = mr_CurPos;
                            }
                        } else {
                            isChange = !isChange;
                            index = changeIndex;
                        }
                        break;
                    case -6:
                    case -5:
                    case KEY_NUM5:
                        // Confirming a discard subtracts dqNums from the cell's count; when the
                        // count reaches 0 the cell's id becomes -1, so the cell counts as empty
                        // from then on. A quantity of 0 only shows a hint and stays in discard
                        // mode.
                        if (isDQ) {//如果是丢弃模式
                            if (dqNums != 0) {
                                GameEngine.soulBag[index - 11][1] -= dqNums;
                                if (GameEngine.soulBag[index - 11][1] == 0) {
                                    GameEngine.soulBag[index - 11][0] = -1;
                                }
                                strInfo = new String[]{"\u6210\u529f\u4e22\u5f03" + dqNums + "\u4e2a\u6b64\u7075\u9b42"};
                                setInfo(strInfo, 20, 67);
                                isDQ = !isDQ;
                            } else {
                                strInfo = new String[]{"\u5de6\u53f3\u9009\u62e9\u4e22\u5f03\u6570\u91cf,\u53f3\u8f6f\u952e", "\u8fd4\u56de"};
                                setInfo(strInfo, 20, 67);
                            }
                        } else if (!isChange) {//如果不是切换模式
                            // First pick from a non-empty bag cell: the cursor jumps to the first
                            // slot of the matching kind (2 for type 0, 0 otherwise) so the second
                            // select chooses the destination; an empty cell does nothing.
                            if (index >= 11) {//背包里的灵魂
                                if (GameEngine.soulBag[index - 11][0] != -1) {
                                    if (GameEngine.soul[GameEngine.soulBag[index - 11][0]].type == 0) {
                                        isChange = true;
                                        changeIndex = index;
                                        strInfo = new String[]{"\u4e3b\u52a8\u7075\u9b42\u9700\u88c5\u5907\u5230\u4e3b\u52a8\u7075\u9b42", "\u680f\u91cc"};
                                        setInfo(strInfo, 20, 67);
                                        index = 2;
                                    } else {
                                        isChange = true;
                                        changeIndex = index;
                                        strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u9700\u88c5\u5907\u5230\u88ab\u52a8\u7075\u9b42", "\u680f\u91cc"};
                                        setInfo(strInfo, 20, 67);
                                        index = 0;
                                    }
                                }
                            } else {
                                // First pick on a slot. Passive rows must be open, otherwise a
                                // message is shown and no pick is made; initiative slots 2..4 are
                                // always usable. After a successful pick the cursor jumps to the
                                // first bag cell (11).
                                switch (index) {
                                    case 0:
                                    case 1:
                                        if (GameEngine.soulPassive[index][1] == 1) {
                                            if (GameEngine.soulPassive[index][0] == -1) {
                                                strInfo = new String[]{"\u9009\u62e9\u9700\u8981\u88c5\u5907\u7684\u88ab\u52a8\u7075\u9b42"};
                                            } else {
                                                strInfo = new String[]{"\u9009\u62e9\u9700\u8981\u66f4\u6362\u7684\u88ab\u52a8\u7075\u9b42"};
                                            }
                                            isChange = true;
                                            changeIndex = index;
                                            index = 11;
                                        } else {
                                            strInfo = new String[]{"\u6b64\u7075\u9b42\u680f\u672a\u5f00\u542f"};
                                        }
                                        break;
                                    case 2:
                                    case 3:
                                    case 4:
                                        if (GameEngine.soulInitiative[index - 2] == -1) {
                                            strInfo = new String[]{"\u9009\u62e9\u9700\u8981\u88c5\u5907\u7684\u4e3b\u52a8\u7075\u9b42"};
                                        } else {
                                            strInfo = new String[]{"\u9009\u62e9\u9700\u8981\u66f4\u6362\u7684\u4e3b\u52a8\u7075\u9b42"};
                                        }
                                        isChange = true;
                                        changeIndex = index;
                                        index = 11;
                                        break;
                                    // Slots 5..10 map to passive rows 2..7, for example index 7
                                    // reads soulPassive[4]. A closed row shows a per-slot message
                                    // chosen by index.
                                    default:
                                        if (GameEngine.soulPassive[index - 3][1] == 1) {
                                            if (GameEngine.soulPassive[index - 3][0] == -1) {
                                                strInfo = new String[]{"\u9009\u62e9\u9700\u8981\u88c5\u5907\u7684\u88ab\u52a8\u7075\u9b42"};
                                            } else {
                                                strInfo = new String[]{"\u9009\u62e9\u9700\u8981\u66f4\u6362\u7684\u88ab\u52a8\u7075\u9b42"};
                                            }
                                            isChange = true;
                                            changeIndex = index;
                                            index = 11;
                                        } else {
                                            switch (index) {
                                                case 5:
                                                    strInfo = new String[]{"\u7b49\u7ea74\u7ea7\u5f00\u542f"};
                                                    break;
                                                case 6:
                                                    strInfo = new String[]{"\u7b49\u7ea78\u7ea7\u5f00\u542f"};
                                                    break;
                                                case 7:
                                                    strInfo = new String[]{"\u7b49\u7ea712\u7ea7\u5f00\u542f"};
                                                    break;
                                                case 8:
                                                    strInfo = new String[]{"\u7b49\u7ea716\u7ea7\u5f00\u542f"};
                                                    break;
                                                case 9:
                                                    strInfo = new String[]{"\u7b49\u7ea720\u7ea7\u5f00\u542f"};
                                                    break;
                                                case 10:
                                                    strInfo = new String[]{"\u7b49\u7ea724\u7ea7\u5f00\u542f"};
                                                    break;
                                            }
                                        }
                                        break;
                                }
                                // Shown for every first pick on a slot, so strInfo always holds
                                // the message just chosen in the switch above.
                                setInfo(strInfo, 20, 67);
                            }
                        } else {
                            // Second select with a pick pending. The branches depend on whether
                            // the target is a bag cell, a passive slot or an initiative slot
                            // (2..4), and on what changeIndex held.
                            if (index != 2 && index != 3 && index != 4) {
                                if (index >= 11) {
                                    // Pick was an initiative slot and the target is a bag cell. An
                                    // empty cell unequips: the slot's soul goes back through
                                    // canSetToBag with count 1, and the slot becomes -1 only if
                                    // that call returns true. A type-0 soul in the cell is
                                    // equipped instead.
                                    if (changeIndex == 2 || changeIndex == 3 || changeIndex == 4) {//如果是主动灵魂栏
                                        if (GameEngine.soulBag[index - 11][0] == -1) {
                                            if (GameEngine.soulInitiative[changeIndex - 2] == -1) {
                                                strInfo = new String[]{"\u9009\u62e9\u9700\u8981\u88c5\u5907\u7684\u4e3b\u52a8\u7075\u9b42"};
                                                setInfo(strInfo, 20, 67);
                                            } else {
                                                if (canSetToBag(GameEngine.soulInitiative[changeIndex - 2], GameEngine.soulBag, 1)) {
                                                    GameEngine.soulInitiative[changeIndex - 2] = -1;
                                                    isChange = false;
                                                    GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                                    strInfo = new String[]{"\u6210\u529f\u5378\u4e0b\u4e3b\u52a8\u7075\u9b42"};
                                                    setInfo(strInfo, 20, 67);
                                                }
                                            }
                                        } else {
                                            if (GameEngine.soul[GameEngine.soulBag[index - 11][0]].type == 0) {
                                                if (GameEngine.soulInitiative[changeIndex - 2] == -1) {
                                                    strInfo = new String[]{"\u4e3b\u52a8\u7075\u9b42\u88c5\u5907\u6210\u529f"};
                                                } else {
                                                    strInfo = new String[]{"\u4e3b\u52a8\u7075\u9b42\u66f4\u6362\u6210\u529f"};
                                                }
                                                // The soul already in the slot is handed to
                                                // canSetToBag before the slot is overwritten; when
                                                // that call returns false nothing changes and no
                                                // message appears, so isChange stays set.
                                                if (canSetToBag(GameEngine.soulInitiative[changeIndex - 2], GameEngine.soulBag, 1)) {
                                                    GameEngine.soulInitiative[changeIndex - 2] = (byte) GameEngine.soulBag[index - 11][0];
                                                    // Equipping takes one soul from the stack, and a
                                                    // stack of 1 leaves an empty cell (-1).
                                                    GameEngine.soulBag[index - 11][1]--;
                                                    if (GameEngine.soulBag[index - 11][1] == 0) {
                                                        GameEngine.soulBag[index - 11][0] = -1;
                                                    }
                                                    isChange = false;
                                                    // Derived role values are recomputed after every
                                                    // change to the equipped souls, so stats match the
                                                    // slots at once.
                                                    GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                                    setInfo(strInfo, 20, 67);
                                                }
                                            } else {
                                                if (GameEngine.soulInitiative[changeIndex - 2] == -1) {
                                                    strInfo = new String[]{"\u4e3b\u52a8\u7075\u9b42\u680f\u4e0d\u80fd\u88c5\u5907\u88ab\u52a8\u7075", "\u9b42"};
                                                } else {
                                                    strInfo = new String[]{"\u9009\u62e9\u9700\u8981\u66f4\u6362\u7684\u4e3b\u52a8\u7075\u9b42"};
                                                }
                                                setInfo(strInfo, 20, 67);
                                            }
                                        }
                                    } else {//如果是被动灵魂栏
                                        // Pick was a passive slot (0, 1 or 5..10). A pick made
                                        // from a bag cell (changeIndex 11 or more) with a bag-cell
                                        // target matches neither this nor the initiative branch,
                                        // so that select does nothing.
                                        if (changeIndex == 0
                                                || changeIndex == 1
                                                || changeIndex == 5
                                                || changeIndex == 6
                                                || changeIndex == 7
                                                || changeIndex == 8
                                                || changeIndex == 9
                                                || changeIndex == 10) {
                                            if (GameEngine.soulBag[index - 11][0] == -1) {
                                                // An empty target cell unequips the picked passive
                                                // row, with the same row mapping as the slots: 0 and
                                                // 1 directly, 5..10 minus 3.
                                                switch (changeIndex) {
                                                    case 0:
                                                    case 1:
                                                        if (GameEngine.soulPassive[changeIndex][0] == -1) {
                                                            strInfo = new String[]{"\u9009\u62e9\u9700\u8981\u88c5\u5907\u7684\u88ab\u52a8\u7075\u9b42"};
                                                            setInfo(strInfo, 20, 67);
                                                        } else {
                                                            if (canSetToBag(GameEngine.soulPassive[changeIndex][0], GameEngine.soulBag, 1)) {
                                                                GameEngine.soulPassive[changeIndex][0] = -1;
                                                                isChange = false;
                                                                GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                                                strInfo = new String[]{"\u6210\u529f\u5378\u4e0b\u88ab\u52a8\u7075\u9b42"};
                                                                setInfo(strInfo, 20, 67);
                                                            }
                                                        }
                                                        break;
                                                    default:
                                                        if (GameEngine.soulPassive[changeIndex - 3][0] == -1) {
                                                            strInfo = new String[]{"\u9009\u62e9\u9700\u8981\u88c5\u5907\u7684\u88ab\u52a8\u7075\u9b42"};
                                                            setInfo(strInfo, 20, 67);
                                                        } else {
                                                            if (canSetToBag(GameEngine.soulPassive[changeIndex - 3][0], GameEngine.soulBag, 1)) {
                                                                GameEngine.soulPassive[changeIndex - 3][0] = -1;
                                                                isChange = false;
                                                                GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                                                strInfo = new String[]{"\u6210\u529f\u5378\u4e0b\u88ab\u52a8\u7075\u9b42"};
                                                                setInfo(strInfo, 20, 67);
                                                            }
                                                        }
                                                        break;
                                                }
                                            } else {
                                                // A passive soul (type 1) in the target cell
                                                // replaces the picked row's soul, which goes back
                                                // through canSetToBag first; a type-0 soul there is
                                                // refused with a message and nothing moves.
                                                if (GameEngine.soul[GameEngine.soulBag[index - 11][0]].type == 1) {//如果是被动灵魂
                                                    switch (changeIndex) {
                                                        case 0:
                                                        case 1:
                                                            if (GameEngine.soulPassive[changeIndex][0] == -1) {
                                                                strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u88c5\u5907\u6210\u529f"};
                                                            } else {
                                                                strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u66f4\u6362\u6210\u529f"};
                                                            }
                                                            if (canSetToBag(GameEngine.soulPassive[changeIndex][0], GameEngine.soulBag, 1)) {
                                                                GameEngine.soulPassive[changeIndex][0] = (byte) GameEngine.soulBag[index - 11][0];
                                                                GameEngine.soulBag[index - 11][1]--;
                                                                if (GameEngine.soulBag[index - 11][1] == 0) {
                                                                    GameEngine.soulBag[index - 11][0] = -1;
                                                                }
                                                                isChange = false;
                                                                GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                                                setInfo(strInfo, 20, 67);
                                                            }
                                                            break;
                                                        default:
                                                            if (GameEngine.soulPassive[changeIndex - 3][0] == -1) {
                                                                strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u88c5\u5907\u6210\u529f"};
                                                            } else {
                                                                strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u66f4\u6362\u6210\u529f"};
                                                            }
                                                            if (canSetToBag(GameEngine.soulPassive[changeIndex - 3][0], GameEngine.soulBag, 1)) {
                                                                GameEngine.soulPassive[changeIndex - 3][0] = (byte) GameEngine.soulBag[index - 11][0];
                                                                GameEngine.soulBag[index - 11][1]--;
                                                                if (GameEngine.soulBag[index - 11][1] == 0) {
                                                                    GameEngine.soulBag[index - 11][0] = -1;
                                                                }
                                                                isChange = false;
                                                                GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                                                setInfo(strInfo, 20, 67);
                                                            }
                                                            break;
                                                    }
                                                } else {//如果是主动灵魂
                                                    switch (changeIndex) {
                                                        case 0:
                                                        case 1:
                                                            if (GameEngine.soulPassive[changeIndex][0] == -1) {
                                                                strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u680f\u4e0d\u80fd\u88c5\u5907\u4e3b\u52a8\u7075", "\u9b42"};
                                                            } else {
                                                                strInfo = new String[]{"\u9009\u62e9\u9700\u8981\u66f4\u6362\u7684\u88ab\u52a8\u7075\u9b42"};
                                                            }
                                                            setInfo(strInfo, 20, 67);
                                                            break;
                                                        default:
                                                            if (GameEngine.soulPassive[changeIndex - 3][0] == -1) {
                                                                strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u680f\u4e0d\u80fd\u88c5\u5907\u4e3b\u52a8\u7075", "\u9b42"};
                                                            } else {
                                                                strInfo = new String[]{"\u9009\u62e9\u9700\u8981\u66f4\u6362\u7684\u88ab\u52a8\u7075\u9b42"};
                                                            }
                                                            setInfo(strInfo, 20, 67);
                                                            break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (changeIndex > 10) {//从背包装备到被动灵魂栏
                                    if (GameEngine.soul[GameEngine.soulBag[changeIndex - 11][0]].type == 1) {
                                        switch (index) {
                                            case 0:
                                            case 1:
                                                if (GameEngine.soulPassive[index][1] == 1) {
                                                    if (GameEngine.soulPassive[index][0] == -1) {
                                                        strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u88c5\u5907\u6210\u529f"};
                                                    } else {
                                                        strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u66f4\u6362\u6210\u529f"};
                                                    }
                                                    // Equipping into rows 0 and 1: when canSetToBag
                                                    // returns false the slot stays as it was and a
                                                    // message is shown instead of the result.
                                                    if (canSetToBag(GameEngine.soulPassive[index][0], GameEngine.soulBag, 1)) {
                                                        GameEngine.soulPassive[index][0] = (byte) GameEngine.soulBag[changeIndex - 11][0];
                                                        GameEngine.soulBag[changeIndex - 11][1]--;
                                                        if (GameEngine.soulBag[changeIndex - 11][1] == 0) {
                                                            GameEngine.soulBag[changeIndex - 11][0] = -1;
                                                        }
                                                        isChange = false;
                                                        GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                                    } else {
                                                        strInfo = new String[]{"\u6b64\u7075\u9b42\u680f\u672a\u5f00\u542f"};
                                                    }
                                                    setInfo(strInfo, 15, 67);
                                                }
                                                break;
                                            default:
                                                if (GameEngine.soulPassive[index - 3][1] == 1) {
                                                    if (GameEngine.soulPassive[index - 3][0] == -1) {
                                                        strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u88c5\u5907\u6210\u529f"};
                                                    } else {
                                                        strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u66f4\u6362\u6210\u529f"};
                                                    }
                                                    // Rows 2..7: a failing canSetToBag leaves the slot
                                                    // unchanged and picks the message by index, so index
                                                    // 5..10 each have their own text.
                                                    if (canSetToBag(GameEngine.soulPassive[index - 3][0], GameEngine.soulBag, 1)) {
                                                        GameEngine.soulPassive[index - 3][0] = (byte) GameEngine.soulBag[changeIndex - 11][0];
                                                        GameEngine.soulBag[changeIndex - 11][1]--;
                                                        if (GameEngine.soulBag[changeIndex - 11][1] == 0) {
                                                            GameEngine.soulBag[changeIndex - 11][0] = -1;
                                                        }
                                                        isChange = false;
                                                        GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                                    } else {
                                                        switch (index) {
                                                            case 5:
                                                                strInfo = new String[]{"\u7b49\u7ea74\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 6:
                                                                strInfo = new String[]{"\u7b49\u7ea78\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 7:
                                                                strInfo = new String[]{"\u7b49\u7ea712\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 8:
                                                                strInfo = new String[]{"\u7b49\u7ea716\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 9:
                                                                strInfo = new String[]{"\u7b49\u7ea720\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 10:
                                                                strInfo = new String[]{"\u7b49\u7ea724\u7ea7\u5f00\u542f"};
                                                                break;
                                                        }
                                                    }
                                                    setInfo(strInfo, 15, 67);
                                                }
                                                break;
                                        }
                                    } else {
                                        strInfo = new String[]{"\u4e3b\u52a8\u7075\u9b42\u4e0d\u80fd\u88c5\u5907\u5230\u88ab\u52a8\u7075", "\u9b42\u680f"};
                                        setInfo(strInfo, 20, 67);
                                    }
                                } else if (changeIndex != 0 && changeIndex != 1 && changeIndex != 5 && changeIndex != 6
                                        && changeIndex != 7 && changeIndex != 8 && changeIndex != 9 && changeIndex != 10) {
                                    strInfo = new String[]{"\u4e3b\u52a8\u7075\u9b42\u680f\u4e0d\u80fd\u88c5\u5907\u88ab\u52a8\u7075", "\u9b42"};
                                    setInfo(strInfo, 20, 67);
                                } else {//被动灵魂栏之间互换
                                    byte temp;
                                    switch (changeIndex) {
                                        case 0:
                                        case 1:
                                            switch (index) {
                                                case 0:
                                                case 1:
                                                    // This first read into temp is repeated inside the
                                                    // if, so the value actually used is the one taken
                                                    // right before the swap.
                                                    temp = GameEngine.soulPassive[changeIndex][0];
                                                    if (GameEngine.soulPassive[index][1] == 1) {
                                                        temp = GameEngine.soulPassive[changeIndex][0];
                                                        GameEngine.soulPassive[changeIndex][0] = GameEngine.soulPassive[index][0];
                                                        GameEngine.soulPassive[index][0] = temp;
                                                        isChange = false;
                                                        GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                                        strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u66f4\u6362\u6210\u529f"};
                                                    } else {
                                                        strInfo = new String[]{"\u6b64\u7075\u9b42\u680f\u672a\u5f00\u542f"};
                                                    }
                                                    break;
                                                default:
                                                    if (GameEngine.soulPassive[index - 3][1] == 1) {
                                                        temp = GameEngine.soulPassive[changeIndex][0];
                                                        GameEngine.soulPassive[changeIndex][0] = GameEngine.soulPassive[index - 3][0];
                                                        GameEngine.soulPassive[index - 3][0] = temp;
                                                        isChange = false;
                                                        GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                                        strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u66f4\u6362\u6210\u529f"};
                                                    } else {
                                                        switch (index) {
                                                            case 5:
                                                                strInfo = new String[]{"\u7b49\u7ea74\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 6:
                                                                strInfo = new String[]{"\u7b49\u7ea78\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 7:
                                                                strInfo = new String[]{"\u7b49\u7ea712\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 8:
                                                                strInfo = new String[]{"\u7b49\u7ea716\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 9:
                                                                strInfo = new String[]{"\u7b49\u7ea720\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 10:
                                                                strInfo = new String[]{"\u7b49\u7ea724\u7ea7\u5f00\u542f"};
                                                                break;
                                                        }
                                                    }
                                                    break;
                                            }
                                            break;
                                        default:
                                            switch (index) {
                                                case 0:
                                                case 1:
                                                    temp = GameEngine.soulPassive[changeIndex - 3][0];
                                                    if (GameEngine.soulPassive[index][1] == 1) {
                                                        temp = GameEngine.soulPassive[changeIndex - 3][0];
                                                        GameEngine.soulPassive[changeIndex - 3][0] = GameEngine.soulPassive[index][0];
                                                        GameEngine.soulPassive[index][0] = temp;
                                                        isChange = false;
                                                        GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                                        strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u66f4\u6362\u6210\u529f"};
                                                    } else {
                                                        strInfo = new String[]{"\u6b64\u7075\u9b42\u680f\u672a\u5f00\u542f"};
                                                    }
                                                    break;
                                                default:
                                                    if (GameEngine.soulPassive[index - 3][1] == 1) {
                                                        temp = GameEngine.soulPassive[changeIndex - 3][0];
                                                        GameEngine.soulPassive[changeIndex - 3][0] = GameEngine.soulPassive[index - 3][0];
                                                        GameEngine.soulPassive[index - 3][0] = temp;
                                                        isChange = false;
                                                        GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                                        strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u66f4\u6362\u6210\u529f"};
                                                    } else {
                                                        switch (index) {
                                                            case 5:
                                                                strInfo = new String[]{"\u7b49\u7ea74\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 6:
                                                                strInfo = new String[]{"\u7b49\u7ea78\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 7:
                                                                strInfo = new String[]{"\u7b49\u7ea712\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 8:
                                                                strInfo = new String[]{"\u7b49\u7ea716\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 9:
                                                                strInfo = new String[]{"\u7b49\u7ea720\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 10:
                                                                strInfo = new String[]{"\u7b49\u7ea724\u7ea7\u5f00\u542f"};
                                                                break;
                                                        }
                                                    }
                                                    break;
                                            }
                                            break;
                                    }
                                    // One setInfo for all passive-swap outcomes, so strInfo holds
                                    // either the success text or the closed-row text chosen above.
                                    setInfo(strInfo, 15, 67);
                                }
                            } else if (changeIndex > 10) {//主动灵魂固定坐标
                                if (GameEngine.soul[GameEngine.soulBag[changeIndex - 11][0]].type == 0) {
                                    if (GameEngine.soulInitiative[index - 2] == -1) {
                                        strInfo = new String[]{"\u4e3b\u52a8\u7075\u9b42\u88c5\u5907\u6210\u529f"};
                                    } else {
                                        strInfo = new String[]{"\u4e3b\u52a8\u7075\u9b42\u66f4\u6362\u7740\u6210\u529f"};
                                    }
                                    if (canSetToBag(GameEngine.soulInitiative[index - 2], GameEngine.soulBag, 1)) {
                                        GameEngine.soulInitiative[index - 2] = (byte) GameEngine.soulBag[changeIndex - 11][0];
                                        GameEngine.soulBag[changeIndex - 11][1]--;
                                        if (GameEngine.soulBag[changeIndex - 11][1] == 0) {
                                            GameEngine.soulBag[changeIndex - 11][0] = -1;
                                        }
                                        isChange = false;
                                        GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                        setInfo(strInfo, 20, 67);
                                    }
                                } else {
                                    strInfo = new String[]{"\u4e3b\u52a8\u7075\u9b42\u680f\u4e0d\u80fd\u88c5\u5907\u88ab\u52a8\u7075", "\u9b42"};
                                    setInfo(strInfo, 1000, 67);
                                }
                            } else if (changeIndex != 2 && changeIndex != 3 && changeIndex != 4) {
                                strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u680f\u4e0d\u80fd\u88c5\u5907\u4e3b\u52a8\u7075", "\u9b42"};
                                setInfo(strInfo, 20, 67);
                            } else {//主动灵魂栏之间互换
                                byte temp = GameEngine.soulInitiative[changeIndex - 2];
                                GameEngine.soulInitiative[changeIndex - 2] = GameEngine.soulInitiative[index - 2];
                                GameEngine.soulInitiative[index - 2] = temp;
                                isChange = false;
                                GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                strInfo = new String[]{"\u4e3b\u52a8\u7075\u9b42\u66f4\u6362\u6210\u529f"};
                                setInfo(strInfo, 20, 67);
                            }
                        }
                        break;
                    // In discard mode, right cycles the quantity 1..count and then 0: with 3 souls
                    // it gives 1, 2, 3, 0, 1. Outside that mode the cursor moves right.
                    case -4:
                    case KEY_NUM6:
                        if (isDQ) {
                            dqNums++;
                            if (dqNums > GameEngine.soulBag[index - 11][1]) {
                                dqNums = 0;
                            }
                        } else {
                            // The right edge of each slot row jumps into the bag: 1, 3, 4, 6, 8
                            // and 10 lead to the first cell of bag rows 0..5 (11, 14, 17, 20, 23,
                            // 26). Index 46 wraps to 0, and elsewhere right is index + 1 capped at
                            // 46.
                            switch (index) {
                                case 1:
                                    index = 11;
                                    break;
                                case 3:
                                    index = 14;
                                    break;
                                case 4:
                                    index = 17;
                                    break;
                                case 6:
                                    index = 20;
                                    break;
                                case 8:
                                    index = 23;
                                    break;
                                case 10:
                                    index = 26;
                                    break;
                                case 46:
                                    index = 0;
                                    break;
                                default:
                                    index++;
                                    if (index > 46) {
                                        index = 46;
                                    }
                                    break;
                            }
                        }
                        break;
                    case -3:
                    case KEY_NUM4:
                        // In discard mode, left steps the quantity down, and going below 0 wraps
                        // to the full count: with 3 souls, 0 becomes 3.
                        if (isDQ) {
                            dqNums--;
                            if (dqNums < 0) {
                                dqNums = GameEngine.soulBag[index - 11][1];
                            }
                        } else {
                            // The first column of bag row r leads back to the slot row r mod 6, so
                            // 11 and 29 both give 1 and 26 and 44 both give 10; elsewhere left is
                            // index - 1 with a floor of 0.
                            switch (index) {
                                case 11:
                                case 29:
                                    index = 1;
                                    break;
                                case 14:
                                case 32:
                                    index = 3;
                                    break;
                                case 17:
                                case 35:
                                    index = 4;
                                    break;
                                case 20:
                                case 38:
                                    index = 6;
                                    break;
                                case 23:
                                case 41:
                                    index = 8;
                                    break;
                                case 26:
                                case 44:
                                    index = 10;
                                    break;
                                default:
                                    index--;
                                    if (index < 0) {
                                        index = 0;
                                    }
                                    break;
                            }
                        }
                        break;
                    case -2:
                    case KEY_NUM8:
                        if (!isDQ) {
                            // Slots sit in rows [0,1], [2,3], [4], [5,6], [7,8] and [9,10], so
                            // down is +2 except 2 and 3 go to 4, 4 goes to 5 and 10 goes to 11.
                            // Below the slots the bag has three columns, so down is +3 and the
                            // last row (44..46) wraps to 0.
                            if (index < 11) {
                                switch (index) {
                                    case 2:
                                    case 3:
                                        index = 4;
                                        break;
                                    case 4:
                                        index = 5;
                                        break;
                                    case 10:
                                        index = 11;
                                        break;
                                    default:
                                        index += 2;
                                        break;
                                }
                            } else {
                                switch (index) {
                                    case 44:
                                    case 45:
                                    case 46:
                                        index = 0;
                                        break;
                                    default:
                                        index += 3;
                                        break;
                                }
                            }
                        }
                        break;
                    case -1:
                    case KEY_NUM2:
                        if (!isDQ) {
                            // Up mirrors down: 4 goes to 2, 5 and 6 go to 4, and the top slot row
                            // and top bag row (11..13) stay put, so up never leaves the bag for
                            // the slots.
                            if (index < 11) {
                                switch (index) {
                                    case 0:
                                    case 1:
                                        break;
                                    case 4:
                                        index = 2;
                                        break;
                                    case 5:
                                    case 6:
                                        index = 4;
                                        break;
                                    default:
                                        index -= 2;
                                        break;
                                }
                            } else {
                                switch (index) {
                                    case 11:
                                    case 12:
                                    case 13:
                                        break;
                                    default:
                                        index -= 3;
                                        break;
                                }
                            }
                        }
                        break;
                    case KEY_NUM0:
                        // KEY_NUM0 enters discard mode only on a filled bag cell with no pick
                        // pending. Type-0 souls are refused; any other soul starts with quantity
                        // 1.
                        if (index >= 11 && GameEngine.soulBag[index - 11][0] != -1 && !isDQ && !isChange) {
                            if (GameEngine.soul[GameEngine.soulBag[index - 11][0]].type != 0) {
                                isDQ = !isDQ;
                                dqNums = 1;
                            } else {
                                strInfo = new String[]{"\u4e0d\u80fd\u4e22\u5f03\u6b64\u7075\u9b42"};
                                setInfo(strInfo, 20, 67);
                            }
                        }
                        break;
                }
                break;
            // Item screen with three stages: browsing itemBag (index 0..35, six per row), an
            // action list for the picked cell (isChange, cursor index2), and choosing a curItem
            // row for it (isChange2, index2 0..1).
            case 35:
                switch (keyCode) {
                    case -7:
                        // Back goes up one stage: from row choice back to the action list (the
                        // cursor is set to 0), from the action list back to browsing at
                        // changeIndex, and otherwise off the screen.
                        if (isChange2) {
                            isChange2 = !isChange2;
                            isChange = !isChange;
                            index = 0;
                        } else if (isChange) {
                            isChange = !isChange;
                            index = changeIndex;
                        } else {
                            if (lastStatus2 == 7) {
                                setST((byte) 7);
                            } else if (lastStatus2 == 32) {
                                setST((byte) 32);
                                mr_TmpPos = mr_CurPos;
                            }
                        }
                        break;
                    case -6:
                    case -5:
                    case KEY_NUM5:
                        if (!isChange) {
                            if (isChange2) {
                                // The picked bag cell and curItem row exchange both id and count,
                                // so whatever the row held, even -1, ends up in the bag cell.
                                byte temp = (byte) GameEngine.curItem[index2][0];
                                short num = GameEngine.curItem[index2][1];
                                GameEngine.curItem[index2][0] = GameEngine.itemBag[changeIndex][0];
                                GameEngine.curItem[index2][1] = GameEngine.itemBag[changeIndex][1];
                                GameEngine.itemBag[changeIndex][0] = temp;
                                GameEngine.itemBag[changeIndex][1] = num;
                                isChange2 = !isChange2;
                                strInfo = new String[]{"\u88c5\u5907\u6210\u529f"};
                                setInfo(strInfo, 15, 67);
                            } else {
                                // Selecting an empty cell does nothing; a filled one opens its
                                // action list with the cursor on the first action.
                                if (GameEngine.itemBag[index][0] != -1) {
                                    isChange = !isChange;
                                    changeIndex = index;
                                    index2 = 0;
                                }
                            }
                        } else {
                            // Items with canEquip 1 have four actions: to a curItem row, use,
                            // discard and cancel. Other items have three: use, discard and cancel.
                            // Only using consumes one; discarding clears the whole cell at once.
                            if (GameEngine.item[GameEngine.itemBag[changeIndex][0]].canEquip == 1) {//如果为装备
                                switch (index2) {
                                    case 0://装备到栏里
                                        index2 = 0;
                                        isChange2 = true;
                                        isChange = !isChange;
                                        strInfo = new String[]{"\u88c5\u5907\u5230\u836f\u6c34\u4f7f\u7528\u680f"};
                                        setInfo(strInfo, 20, 67);
                                        break;
                                    case 1:
                                        GameEngine.sprite[GameEngine.spriteIndex].judge_UseItem(changeIndex);
                                        // The item is applied before its count is lowered, so
                                        // judge_UseItem still sees the stack as it was; a count of
                                        // 0 then empties the cell.
                                        GameEngine.itemBag[changeIndex][1] -= 1;
                                        if (GameEngine.itemBag[changeIndex][1] == 0) {
                                            GameEngine.itemBag[changeIndex][0] = -1;
                                        }
                                        isChange = !isChange;
                                        index = changeIndex;
                                        strInfo = new String[]{"\u6210\u529f\u4f7f\u7528"};
                                        setInfo(strInfo, 15, 67);
                                        break;
                                    case 2:
                                        GameEngine.itemBag[changeIndex][0] = -1;
                                        GameEngine.itemBag[changeIndex][1] = 0;
                                        isChange = !isChange;
                                        index = changeIndex;
                                        strInfo = new String[]{"\u6210\u529f\u4e22\u5f03"};
                                        setInfo(strInfo, 15, 67);
                                        break;
                                    case 3:
                                        isChange = !isChange;
                                        index = changeIndex;
                                        break;
                                }
                            } else {
                                switch (index2) {
                                    case 0:
                                        GameEngine.sprite[GameEngine.spriteIndex].judge_UseItem(changeIndex);
                                        GameEngine.itemBag[changeIndex][1] -= 1;
                                        if (GameEngine.itemBag[changeIndex][1] == 0) {
                                            GameEngine.itemBag[changeIndex][0] = -1;
                                        }
                                        isChange = !isChange;
                                        index = changeIndex;
                                        strInfo = new String[]{"\u6210\u529f\u4f7f\u7528"};
                                        setInfo(strInfo, 15, 67);
                                        break;
                                    case 1:
                                        GameEngine.itemBag[changeIndex][0] = -1;
                                        GameEngine.itemBag[changeIndex][1] = 0;
                                        isChange = !isChange;
                                        index = changeIndex;
                                        strInfo = new String[]{"\u6210\u529f\u4e22\u5f03"};
                                        setInfo(strInfo, 15, 67);
                                        break;
                                    case 2:
                                        isChange = !isChange;
                                        index = changeIndex;
                                        break;
                                }
                            }
                        }
                        break;
                    case -4:
                    case KEY_NUM6:
                        // Left and right act only while browsing or choosing a curItem row.
                        // Browsing clamps to 0..35, and the row choice toggles between 0 and 1.
                        if (!isChange) {
                            if (!isChange2) {
                                index++;
                                if (index > 35) {
                                    index = 35;
                                }
                            } else {
                                index2++;
                                if (index2 > 1) {
                                    index2 = 0;
                                }
                            }
                        }
                        break;
                    case -3:
                    case KEY_NUM4:
                        if (!isChange) {
                            if (!isChange2) {
                                index--;
                                if (index < 0) {
                                    index = 0;
                                }
                            } else {
                                index2--;
                                if (index2 < 0) {
                                    index2 = 1;
                                }
                            }
                        }
                        break;
                    case -2:
                    case KEY_NUM8:
                        // Up/down move a full row (6 cells) while browsing, except on the top or
                        // bottom row. In the action list they cycle index2 through 4 or 3 actions,
                        // and during row choice they do nothing.
                        if (!isChange) {
                            if (!isChange2) {
                                switch (index) {
                                    case 30:
                                    case 31:
                                    case 32:
                                    case 33:
                                    case 34:
                                    case 35:
                                        break;
                                    default:
                                        index += 6;
                                        break;
                                }
                            }
                        } else {
                            if (GameEngine.item[GameEngine.itemBag[changeIndex][0]].canEquip == 1) {//如果为装备
                                index2++;
                                if (index2 > 3) {
                                    index2 = 0;
                                }
                            } else {
                                index2++;
                                if (index2 > 2) {
                                    index2 = 0;
                                }
                            }
                        }
                        break;
                    case -1:
                    case KEY_NUM2:
                        if (!isChange) {
                            if (!isChange2) {
                                switch (index) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                        break;
                                    default:
                                        index -= 6;
                                        break;
                                }
                            }
                        } else {
                            if (GameEngine.item[GameEngine.itemBag[changeIndex][0]].canEquip == 1) {//如果为装备
                                index2--;
                                if (index2 < 0) {
                                    index2 = 3;
                                }
                            } else {
                                index2--;
                                if (index2 < 0) {
                                    index2 = 2;
                                }
                            }
                        }
                        break;
                }
                break;
            // Shop. Cells 0..3 sell souls from the soul table at their price, and cells from 4
            // sell items at price * 3 / 2. When canSendAgian(getPPIndex(6)) is false, that unit is
            // cut to 30 percent: an item priced 40 costs 60, or 18 reduced, and five reduced cost
            // 90.
            case 37:
                switch (keyCode) {
                    case -7:
                        // Back leaves quantity mode first; otherwise it leaves through state 46,
                        // with gameStatus2 recording 7 (also releasing the sprite's keys) or 32.
                        if (isDQ) {
                            isDQ = !isDQ;
                        } else {
                            if (lastStatus2 == 7) {
                                if (GameEngine.sprite[GameEngine.spriteIndex].curStates == 1) {
                                    GameEngine.sprite[GameEngine.spriteIndex].setStates((byte) 0);
                                }
                                for (int i = 0; i < GameSprite.key.length; i++) {
                                    GameSprite.key[i] = false;
                                }
                                gameStatus2 = 7;
                                setST((byte) 46);
                            } else {
                                gameStatus2 = 32;
                                setST((byte) 46);
                                mr_TmpPos = mr_CurPos;
                            }
                        }
                        break;
                    case -6:
                    case -5:
                    case KEY_NUM5:
                        // Empty shop cells (-1) ignore select. The first select enters quantity
                        // mode at 1, and the second buys when gold covers unit * dqNums.
                        if (GameEngine.itemShop[index] != -1) {
                            if (!isDQ) {
                                isDQ = !isDQ;
                                dqNums = 1;
                            } else {
                                if (index < 4) {
                                    if (GameEngine.gold >= (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.soul[GameEngine.itemShop[index]].price : GameEngine.soul[GameEngine.itemShop[index]].price * 30 / 100) * dqNums) {
                                        // Gold is taken only after canSetToBag returns true, so a
                                        // purchase that does not fit costs nothing and quantity
                                        // mode stays open.
                                        if (canSetToBag(GameEngine.itemShop[index], GameEngine.soulBag, dqNums)) {
                                            GameEngine.gold -= (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.soul[GameEngine.itemShop[index]].price : GameEngine.soul[GameEngine.itemShop[index]].price * 30 / 100) * dqNums;
                                            isDQ = !isDQ;
                                        }

                                    } else {
                                        strInfo = new String[]{"\u91d1\u94b1\u4e0d\u8db3"};
                                        setInfo(strInfo, 15, 67);
                                    }
                                } else {
                                    if (GameEngine.gold >= (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.item[GameEngine.itemShop[index]].price * 3 / 2 : GameEngine.item[GameEngine.itemShop[index]].price * 3 / 2 * 30 / 100) * dqNums) {
                                        if (canSetToBag(GameEngine.itemShop[index], GameEngine.itemBag, dqNums)) {
                                            GameEngine.gold -= (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.item[GameEngine.itemShop[index]].price * 3 / 2 : GameEngine.item[GameEngine.itemShop[index]].price * 3 / 2 * 30 / 100) * dqNums;
                                            isDQ = !isDQ;
                                        }
                                    } else {
                                        strInfo = new String[]{"\u91d1\u94b1\u4e0d\u8db3"};
                                        setInfo(strInfo, 15, 67);
                                    }
                                }
                            }
                        }
                        break;
                    case -4:
                    case KEY_NUM6:
                        // Right raises the quantity and wraps to 1 past the most the gold can pay:
                        // with 100 gold and a unit of 30 it gives 1, 2, 3, 1.
                        if (isDQ) {
                            if (index < 4) {
                                dqNums++;
                                if (dqNums > GameEngine.gold / (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.soul[GameEngine.itemShop[index]].price : GameEngine.soul[GameEngine.itemShop[index]].price * 30 / 100)) {
                                    dqNums = 1;
                                }
                            } else {
                                dqNums++;
                                if (dqNums > GameEngine.gold / (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.item[GameEngine.itemShop[index]].price * 3 / 2 : GameEngine.item[GameEngine.itemShop[index]].price * 30 / 100 * 3 / 2)) {
                                    dqNums = 1;
                                }
                            }
                        } else {
                            index++;
                            // Browsing right stops at the last cell, OnePiceNums * 2 - 1.
                            if (index > GameEngine.OnePiceNums * 2 - 1) {
                                index = GameEngine.OnePiceNums * 2 - 1;
                            }
                        }
                        break;
                    case -3:
                    case KEY_NUM4:
                        // Left wraps below 1 to the most affordable quantity, for example 3 with
                        // 100 gold at 30 each, or stays at 1 when not even one is affordable.
                        if (isDQ) {
                            dqNums--;
                            if (dqNums < 1) {
                                if (index < 4) {
                                    if (GameEngine.gold / (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.soul[GameEngine.itemShop[index]].price : GameEngine.soul[GameEngine.itemShop[index]].price * 30 / 100) == 0) {
                                        dqNums = 1;
                                    } else {
                                        dqNums = (short) (GameEngine.gold / (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.soul[GameEngine.itemShop[index]].price : GameEngine.soul[GameEngine.itemShop[index]].price * 30 / 100));
                                    }
                                } else {
                                    if (GameEngine.gold / (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.item[GameEngine.itemShop[index]].price * 3 / 2 : GameEngine.item[GameEngine.itemShop[index]].price * 30 / 100 * 3 / 2) == 0) {
                                        dqNums = 1;
                                    } else {
                                        dqNums = (short) (GameEngine.gold / (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.item[GameEngine.itemShop[index]].price * 3 / 2 : GameEngine.item[GameEngine.itemShop[index]].price * 30 / 100 * 3 / 2));
                                    }
                                }
                            }
                        } else {
                            index--;
                            if (index < 0) {
                                index = 0;
                            }
                        }
                        break;
                    case -2:
                    case KEY_NUM8:
                        // Up/down move a row of 6 within the 36-cell grid and are ignored in
                        // quantity mode.
                        if (!isDQ) {
                            switch (index) {
                                case 30:
                                case 31:
                                case 32:
                                case 33:
                                case 34:
                                case 35:
                                    break;
                                default:
                                    index += 6;
                                    break;
                            }
                        }
                        break;
                    case -1:
                    case KEY_NUM2:
                        if (!isDQ) {
                            switch (index) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                    break;
                                default:
                                    index -= 6;
                                    break;
                            }
                        }
                        break;
                }
                break;
            // Two-entry map menu with wrapping cursor: entry 0 opens the transport screen (40),
            // and entry 1 or back resumes the map.
            case 38:
                switch (keyCode) {
                    case -7:
                        setST((byte) 32);
                        mr_TmpPos = mr_CurPos;
                        break;
                    case -6:
                    case -5:
                    case KEY_NUM5:
                        switch (index) {
                            case 0:
                                setST((byte) 40);
                                break;
                            case 1:
                                setST((byte) 32);
                                mr_TmpPos = mr_CurPos;
                                break;
                        }
                        break;
                    case -2:
                    case KEY_NUM8:
                        if (++index > 1) {
                            index = 0;
                        }
                        break;
                    case -1:
                    case KEY_NUM2:
                        if (--index < 0) {
                            index = 1;
                        }
                        break;
                }
                break;
            // Save (39) and load (41) share keys; index picks a record slot. Back is ignored once
            // a save has been confirmed (WRDB).
            case 39:
            case 41:
                switch (keyCode) {
                    case -7:
                        if (!WRDB) {
                            if (lastStatus2 == 7) {
                                setST((byte) 7);
                            } else if (lastStatus2 == 32) {
                                setST((byte) 32);
                                mr_TmpPos = mr_CurPos;
                            } else {
                                setST(lastStatus);
                            }
                        }
                        break;
                    case -6:
                    case -5:
                    case KEY_NUM5:
                        if (gameStatus == 39) {
                            // Saving records the current sprite's position, direction and
                            // visibility. When saving from play, gold drops by 25 per level, or 30
                            // percent of that on the reduced tier: at level 6 that is 150 or 45.
                            GameEngine.setPlayXY(GameEngine.sprite[GameEngine.spriteIndex].x, GameEngine.sprite[GameEngine.spriteIndex].y, GameEngine.sprite[GameEngine.spriteIndex].dir, GameEngine.sprite[GameEngine.spriteIndex].visible);
                            WRDB = true;
                            if (lastStatus2 == 7) {
                                GameEngine.gold -= MyMessage.canSendAgian(msg.getPPIndex(6)) ? 25 * (GameEngine.sprite[GameEngine.spriteIndex].level) : 25 * (GameEngine.sprite[GameEngine.spriteIndex].level) * 30 / 100;
                            }
                        } else if (gameStatus == 41) {
                            // A load that returns true re-reads role_X/role_Y from bpPos for the
                            // current mr_CurPos. With gameRank 99 it goes to state 42; otherwise
                            // it goes to state 1 and then places the sprites, after the state
                            // change.
                            if (readDB(index, true)) {
                                if (GameEngine.gameRank == 99) {
                                    role_X = bpPos[mr_CurPos][0];
                                    role_Y = bpPos[mr_CurPos][1];
                                    setST((byte) 42);
                                } else {
                                    role_X = bpPos[mr_CurPos][0];
                                    role_Y = bpPos[mr_CurPos][1];
                                    setST((byte) 1);
                                    this.engine.initSpirateXY();
                                }
                            } else {
                                String[] str = {"\u6ca1\u6709\u8bb0\u5f55"};
                                setInfo(str, 15, 67);
                            }
                        }
                        break;
                    case -2:
                    case KEY_NUM8:
                        // Down wraps at RECORDMAX; up wraps from 0 to slot 1, which is the last
                        // slot while RECORDMAX is 2.
                        if (++index >= RECORDMAX) {
                            index = 0;
                        }
                        break;
                    case -1:
                    case KEY_NUM2:
                        if (--index < 0) {
                            index = 1;
                        }
                        break;
                }
                break;

            case 40://传送选项
                switch (keyCode) {
                    case -7:
                        setST((byte) 38);
                        break;
                    case -6:
                    case -5:
                    case KEY_NUM5:
                        // Transport needs column 4 of the cursor node's bpPos row to be 1 and a
                        // node other than the role's; it then resumes the map in sub-state 4 with
                        // the transport counters reset.
                        if (bpPos[f_CurPos][4] == 1 && f_CurPos != mr_CurPos) {
                            setST((byte) 32);
                            map_CurStatus = 4;
                            move_CurIndex = 0;
                            step = 0;
                        } else {
                            strInfo = new String[]{"\u65e0\u6cd5\u4f20\u9001\uff01"};
                            setInfo(strInfo, 20, 67);
                        }
                        break;
                    case -4:
                    case KEY_NUM6:
                        // Unlike state 32, the cursor here may only step onto nodes flagged in
                        // bpPass, and only while map_CurStatus is 1.
                        if (fMoveData[f_CurPos][3] != 0 && bpPass[fMoveData[f_CurPos][7]] == 1 && map_CurStatus == 1) {
                            f_CurPos = fMoveData[f_CurPos][7];
                            map_CurStatus = 0;
                        }
                        break;
                    case -3:
                    case KEY_NUM4:
                        // Left is also refused from nodes 23, 0, 1, 2 and 3, as on the map screen.
                        if (fMoveData[f_CurPos][2] != 0 && bpPass[fMoveData[f_CurPos][6]] == 1 && map_CurStatus == 1
                                && f_CurPos != 23 && f_CurPos != 0 && f_CurPos != 1 && f_CurPos != 2 && f_CurPos != 3) {
                            f_CurPos = fMoveData[f_CurPos][6];
                            map_CurStatus = 0;
                        }
                        break;
                    case -2:
                    case KEY_NUM8:
                        if (fMoveData[f_CurPos][1] != 0 && bpPass[fMoveData[f_CurPos][5]] == 1 && map_CurStatus == 1) {
                            f_CurPos = fMoveData[f_CurPos][5];
                            map_CurStatus = 0;
                        }
                        break;
                    case -1:
                    case KEY_NUM2:
                        if (fMoveData[f_CurPos][0] != 0 && bpPass[fMoveData[f_CurPos][4]] == 1 && map_CurStatus == 1) {
                            f_CurPos = fMoveData[f_CurPos][4];
                            map_CurStatus = 0;
                        }
                        break;
                }
                break;
            case 43:
                // Same handling as state 10: only select is recorded.
                if (keyCode == -5 || keyCode == KEY_NUM5) {
                    talkkeyPressed = true;
                }
                break;
            // Shop menu with wrapping cursor over shopStr. Entry 0 goes to the shop through state
            // 46, with gameStatus2 37 and the quantity reset to 0; entry 1 opens state 47; back
            // returns to lastStatus2.
            case 44:
                switch (keyCode) {
                    case -7:
                        setST(lastStatus2);
                        break;
                    case -6:
                    case -5:
                    case KEY_NUM5:
                        switch (index) {
                            case 0:
                                gameStatus2 = 37;
                                dqNums = 0;
                                setST((byte) 46);
                                break;
                            case 1:
                                setST((byte) 47);
                                break;
                        }
                        break;
                    case -2:
                    case KEY_NUM8:
                        index = index == shopStr.length - 1 ? 0 : index + 1;
                        break;
                    case -1:
                    case KEY_NUM2:
                        index = index == 0 ? shopStr.length - 1 : index - 1;
                        break;
                }
                break;
            case 47:
                switch (keyCode) {
                    case -7:
                        if (lastStatus2 == 7) {
                            gameStatus2 = 7;
                            setST((byte) 46);
                        } else {
                            gameStatus2 = 32;
                            setST((byte) 46);
                            mr_TmpPos = mr_CurPos;
                        }
                        break;
                    case -6:
                    case -5:
                    case KEY_NUM5:
                        // Five charge entries. Entries 0, 1 and 4 go to toPayState only while
                        // canSendAgian holds for that same index, entry 2 always does, and entry 3
                        // only below GameSprite.LEVELMAX.
                        switch (index) {
                            case 0:
                                if (MyMessage.canSendAgian(msg.getPPIndex(6))) {
                                    toPayState(6);
                                }
                                break;
                            case 1:
                                if (MyMessage.canSendAgian(msg.getPPIndex(1))) {
                                    toPayState(1);
                                }
                                break;
                            case 2:
                                toPayState(2);
                                break;
                            case 3:
                                if ((GameEngine.sprite[GameEngine.spriteIndex].level) < GameSprite.LEVELMAX) {
                                    toPayState(3);
                                }
                                break;

                            case 4:
                                if (MyMessage.canSendAgian(msg.getPPIndex(4))) {
                                    toPayState(4);
                                }
                                break;
                        }
                        break;
                    case -2:
                    case KEY_NUM8:
                        // Wraps over chargeMax entries, so with 5 entries down from 4 gives 0.
                        index = index == chargeMax - 1 ? 0 : index + 1;
                        break;
                    case -1:
                    case KEY_NUM2:
                        index = index == 0 ? chargeMax - 1 : index - 1;
                        break;
                }
                break;
            case 48:
                // Any key leaves state 48 for the main menu.
                setST((byte) 2);
                break;
            // In-level shop over GameEngine.itemShopInRank. It has the same quantity flow as state
            // 37, but every cell is an item at its plain price (no 3/2 factor), and it always
            // exits through state 46 with gameStatus2 7, releasing the sprite's held keys.
            case 49:
                switch (keyCode) {
                    case -7:
                        if (isDQ) {
                            isDQ = !isDQ;
                        } else {
                            gameStatus2 = 7;
                            setST((byte) 46);
                            if (GameEngine.sprite[GameEngine.spriteIndex].curStates == 1) {
                                GameEngine.sprite[GameEngine.spriteIndex].setStates((byte) 0);
                            }
                            for (int i = 0; i < GameSprite.key.length; i++) {
                                GameSprite.key[i] = false;
                            }
                        }
                        break;
                    case -6:
                    case -5:
                    case KEY_NUM5:
                        if (GameEngine.itemShopInRank[index] != -1) {
                            if (!isDQ) {
                                isDQ = !isDQ;
                                dqNums = 1;
                            } else {
                                // The purchase needs gold of at least unit * dqNums, where the
                                // unit is the price or 30 percent of it, and gold is taken only
                                // after canSetToBag returns true.
                                if (GameEngine.gold >= (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.item[GameEngine.itemShopInRank[index]].price : GameEngine.item[GameEngine.itemShopInRank[index]].price * 30 / 100) * dqNums) {
                                    if (canSetToBag(GameEngine.itemShopInRank[index], GameEngine.itemBag, dqNums)) {
                                        GameEngine.gold -= (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.item[GameEngine.itemShopInRank[index]].price : GameEngine.item[GameEngine.itemShopInRank[index]].price * 30 / 100) * dqNums;
                                        isDQ = !isDQ;
                                    }
                                } else {
                                    strInfo = new String[]{"\u91d1\u94b1\u4e0d\u8db3"};
                                    setInfo(strInfo, 15, 67);
                                }
                            }
                        }
                        break;
                    case -4:
                    case KEY_NUM6:
                        if (isDQ) {
                            dqNums++;
                            // With 90 gold and a unit of 20, right cycles the quantity 1, 2, 3, 4,
                            // 1.
                            if (dqNums > GameEngine.gold / (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.item[GameEngine.itemShopInRank[index]].price : GameEngine.item[GameEngine.itemShopInRank[index]].price * 30 / 100)) {
                                dqNums = 1;
                            }
                        } else {
                            index++;
                            if (index > GameEngine.OnePiceNums * 2 - 1) {
                                index = GameEngine.OnePiceNums * 2 - 1;
                            }
                        }
                        break;
                    case -3:
                    case KEY_NUM4:
                        if (isDQ) {
                            dqNums--;
                            if (dqNums < 1) {
                                if (GameEngine.gold / (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.item[GameEngine.itemShopInRank[index]].price : GameEngine.item[GameEngine.itemShopInRank[index]].price * 30 / 100) == 0) {
                                    dqNums = 1;
                                } else {
                                    dqNums = (short) (GameEngine.gold / (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.item[GameEngine.itemShopInRank[index]].price : GameEngine.item[GameEngine.itemShopInRank[index]].price * 30 / 100));
                                }
                            }
                        } else {
                            index--;
                            if (index < 0) {
                                index = 0;
                            }
                        }
                        break;
                    case -2:
                    case KEY_NUM8:
                        if (!isDQ) {
                            switch (index) {
                                case 30:
                                case 31:
                                case 32:
                                case 33:
                                case 34:
                                case 35:
                                    break;
                                default:
                                    index += 6;
                                    break;
                            }
                        }
                        break;
                    case -1:
                    case KEY_NUM2:
                        if (!isDQ) {
                            switch (index) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                    break;
                                default:
                                    index -= 6;
                                    break;
                            }
                        }
                        break;
                }
                break;
            // Choice list: up/down clamp choice to the options. Select returns to state 7 keeping
            // choice, and back does the same with choice -1, but only while canUseRS is set.
            case 50:
                switch (keyCode) {
                    case -7:
                        if (canUseRS) {
                            setST((byte) 7);
                            choice = -1;
                        }
                        break;
                    case -6:
                    case -5:
                    case KEY_NUM5:
                        setST((byte) 7);
                        break;
                    case -2:
                    case KEY_NUM8:
                        choice = Math.min(choice + 1, option.length - 1);
                        break;
                    case -1:
                    case KEY_NUM2:
                        choice = Math.max(choice - 1, 0);
                        break;
                }
                break;
            case 99:
                // Every key in state 99 is handed to msg.ctrlPP, and the canvas does nothing else
                // with it.
                MyGameCanvas.msg.ctrlPP(keyCode);
                break;
            // Game list: left/right move within gamename without wrapping, -6 calls download for
            // the highlighted index, and -7 returns to the main menu.
            case 115:
                switch (keyCode) {
                    case -7://退出
                        setST((byte) 2);
                        break;
                    case -6:// 在线游戏下载
                        GameMIDlet.instance.download(index);
                        break;
                    case -4:
                    case KEY_NUM6:
                        if (index < gamename.length - 1) {
                            index++;
                        }
                        break;
                    case -3:
                    case KEY_NUM4:
                        if (index > 0) {
                            index--;
                        }
                        break;
                }
                break;
        }
    }

}
