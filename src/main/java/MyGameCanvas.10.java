/*
 * Implements the game's single Canvas, whose static fields serve as shared game state for the
 * engine, scripts and save code. `gameStatus` selects the active screen, and `setST` switches it.
 * Most draw methods do not paint directly: they queue items with `Tools.addObject`, which
 * `drawAll` then sorts by draw level and paints. Persistent data lives in the RMS store "sg_mxjy".
 * Records 1 and 2 are save slots (slot k is record k+1), and record 3 holds `MyMessage.PPData`.
 * `writeDB` is a step machine: call it once per frame until it returns true.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Static fields are read and written directly by `GameEngine`, `Script` and the save code, so
 * renaming or resizing one changes the save record layout below.
 */
public final class MyGameCanvas extends Canvas {
    /**
     * Screen codes used here include 7 (gameplay, which gets key releases), 9 (pause), 2, 45, 47,
     * 48, 99 (`ST_PAY`) and 100 (`ST_PICKSOUL`).
     */
    static byte gameStatus = -2;
    /**
     * Shared counter with two roles: frame counter in `drawExit` and `setGameFinish`, and selected
     * entry in `drawMoreGame` and `drawRMBShop`.
     */
    static int index = 0;
    public static int gameTime=0;

    GameEngine engine;
    static MyMessage msg;
    /**
     * 24 bytes are written and read one by one in the save record, so changing this length shifts
     * every field saved after it.
     */
    public static byte[] bpPass = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,1};
    static byte f_CurPos = 23;//上次连接点的位置
    static byte lastRank;
    static byte lastPos;
    static byte mr_CurPos = 23;//云隐上次位置
    static byte mr_TmpPos = mr_CurPos;//临时，云隐传送之前的位置
    static byte mr_LastPos = mr_CurPos;//临时，云隐传送目标位置
    static boolean keyPressed;
    public static boolean confirmKey_DOWN = false;

    /**
     * Both key flags clear on any release, but the key code reaches the engine only during screen
     * 7.
     */
    public void keyReleased(int keyCode) {
        keyPressed = false;
        confirmKey_DOWN = false;
        if (gameStatus == 7)
            engine.ctrlReleased(keyCode);
    }

    /**
     * Meant to be called once per frame. Starting from `index` 0, the second call frees all cached
     * images and the 11th call (`index` 10 becomes 11, which is over 10) switches to screen 2.
     */
    private void drawExit(Graphics g) {

        GameMap.setOff(0, 0);
        Tools.addObject((byte) 4, "正在返回主界面", 88,
                104, 0x10 | 1,
                0xffffff, 1);
        if (index == 1) {
            Tools.removeAllGroupImage(new int[] {});
            Tools.removeAllSinleImage(new int[] {});
        }
        if (++index > 10)
            setST((byte) 2);
    }

    public void drawDialogBox(Graphics g, int x, int y, int h) {
    }

    /**
     * Resetting `max_obj` after painting empties the queue, so each frame must queue its items
     * again.
     */
    private void drawAll(Graphics g) {
        sort();
        for (int i = 0; i < Tools.max_obj; i++) {
            Tools.drawMe(g, Tools.drawObj[i]);
        }
        Tools.max_obj = 0;
    }
    // insertion sort of the draw list by draw level
    private void sort() {
        int key, i, j;
        for (i = 1; i < Tools.max_obj; i++) {
            // Shifting happens only on a strict less-than, so items with equal level keep their
            // queue order. For example, levels [5,1,5] become [1,5,5], and the two 5s stay in
            // their original order.
            if (Tools.drawLevel[Tools.drawObj[i]] < Tools.drawLevel[Tools.drawObj[i - 1]]) {
                key = Tools.drawObj[i];
                for (j = i - 1; j >= 0
                        && Tools.drawLevel[key] < Tools.drawLevel[Tools.drawObj[j]]; j--) {
                    Tools.drawObj[j + 1] = Tools.drawObj[j];
                }
                Tools.drawObj[j + 1] = key;
            }
        }
    }
    /**
     * Screen to return to after the pause screen opened by `showNotify`.
     */
    byte pauseSt;

    public void showNotify() {
        // On resume, any positive screen except pause, pay and 45 is replaced by pause screen 9,
        // and the interrupted screen is kept in `pauseSt`.
        if (gameStatus > 0 && gameStatus != 9 && gameStatus!=ST_PAY&& gameStatus!=45) {
            pauseSt = gameStatus;
            gameStatus = 9;
            MyGameCanvas.isInfo = false;
        }
        // `hideNotify` always pauses music, so the pay screen restarts it here instead of going to
        // pause.
        if(gameStatus==ST_PAY){
            SoundPlayerUtil.playCurMusic();
        }
        repaint();
    }

    public void hideNotify() {
        SoundPlayerUtil.pauseCurMusic();
        repaint();
    }

    
    public static boolean isInfo;

    static byte[] payPointData = new byte[] {0, 0, 0, 0};

    //RMS
    static RecordStore db;

    public void delDB() {
        try {
            RecordStore.deleteRecordStore("sg_mxjy");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing true creates the store if it is absent. On failure the error is only printed and
     * `db` keeps its old value.
     */
    private static void openDB() {
        try {
            db = RecordStore.openRecordStore("sg_mxjy", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void closeDB() {
        try {
            db.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a new store the three adds receive record IDs 1, 2 and 3. The two zero-filled slots count
     * as empty, because `readDB` treats a zero date byte as no save.
     */
    public void initDB() {

        openDB();
        try {
            // A store that already has records is left as it is.
            if(db.getNumRecords()>=1)return;
            byte[] data = new byte[]{0,0,0,0};
            db.addRecord(data,0,data.length);
            db.addRecord(data,0,data.length);
            db.addRecord(MyMessage.PPData,0,MyMessage.PPData.length);
            db.closeRecordStore();
        } catch (Exception ex) {
        }
    }
    public void readSmsDB(){
        openDB();
        try {
            // `read` fills `PPData` in place with up to its length in bytes from record 3.
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(db.getRecord(3)));
            dis.read(MyMessage.PPData);
            dis.close();
        } catch(InvalidRecordIDException e){
            try{
                db.addRecord(MyMessage.PPData,0,MyMessage.PPData.length);
            }catch(RecordStoreException ee){
                System.out.println("readSmsDB addRecord error!");
            }
        }catch (Exception ex) {
        }finally {
            closeDB();
        }
    }
    /**
     * Overwrites record 3 with the whole `PPData` array. Like `readSmsDB`, it appends a record if
     * record 3 is missing.
     */
    public static void writeSmsDB(){
        openDB();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            dos.write(MyMessage.PPData);
            byte[] data = baos.toByteArray();
            db.setRecord(3, data, 0, data.length);
            baos.close();
            dos.close();
        } catch(InvalidRecordIDException e){
            try{
                db.addRecord(MyMessage.PPData,0,MyMessage.PPData.length);
            }catch(RecordStoreException ee){
                System.out.println("writeSmsDB addRecord error!");
            }
        }catch (Exception ex) {
        }finally {
            closeDB();
        }
    }

    /**
     * Number of save slots. `save[k]` holds month, date, hour and minute, and `saveLevel[k]` the
     * level shown for slot k.
     */
    static byte RECORDMAX = 2;
    static byte[][] save = new byte[RECORDMAX][4];
    static byte[] saveLevel = new byte[RECORDMAX];
    Calendar cal;

    void setRecordInfo(int recordIndex) {
        // `Calendar.MONTH` counts from 0, so January is stored as 1.
        save[recordIndex][0] = (byte) (cal.get(Calendar.MONTH) + 1);//0-11
        save[recordIndex][1] = (byte) (cal.get(Calendar.DATE));
        save[recordIndex][2] = (byte) cal.get(Calendar.HOUR_OF_DAY);
        save[recordIndex][3] = (byte) cal.get(Calendar.MINUTE);
        saveLevel[recordIndex] = GameEngine.sprite[0].level;
    }

    /**
     * Current step of `writeDB`. Each call runs one step and then advances it.
     */
    byte writeIndex;
    boolean tempread;

    /**
     * Steps 0, 1, 5, 6 and 7 do nothing. Step 2 stamps the time, step 3 opens the store, and step
     * 4 writes the record. At step 8 the method clears `WRDB` and returns true, which is on the
     * ninth call from step 0. A write failure resets the step to 0 and returns false.
     */
    public boolean writeDB(int recordIndex) {
        cal =  Calendar.getInstance();
        switch (writeIndex) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
                break;
            case 2:
                setRecordInfo(recordIndex);
                break;
            case 3:
                openDB();
                break;
            case 4:
                try {
                    // Layout: 4 time bytes, level, 150 script bytes, 6 position bytes, `bpPass`,
                    // x/y/dir ints, visibility flag, sprite index, rank, gold, the soul, item and
                    // current-item tables, then `passRankData`. `readDB` reads the same sequence,
                    // so both methods must change together.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    int i;
                    for (i = 0; i < save[recordIndex].length; i++)
                        dos.writeByte(save[recordIndex][i]);
                    dos.writeByte(saveLevel[recordIndex]);
                    for(i=0;i<150;i++){
                        dos.writeByte(Script.scriptVar[i]);
                    }
                    dos.writeByte(lastRank);
                    dos.writeByte(lastPos);
                    dos.writeByte(f_CurPos);
                    dos.writeByte(mr_CurPos);
                    dos.writeByte(mr_LastPos);
                    dos.writeByte(mr_TmpPos);
                    for(i=0;i<bpPass.length;i++){
                        dos.writeByte(bpPass[i]);
                    }
                    dos.writeInt(GameEngine.playX);
                    dos.writeInt(GameEngine.playY);
                    dos.writeInt(GameEngine.playDir);
                    dos.writeBoolean(GameEngine.isVisible);
                    dos.writeByte(GameEngine.spriteIndex);
                    dos.writeByte(GameEngine.gameRank);
                    dos.writeInt(GameEngine.gold);
                    for(i=0;i<GameEngine.soulBag.length;i++){
                        for(int j=0;j<GameEngine.soulBag[i].length;j++){
                            dos.writeShort(GameEngine.soulBag[i][j]);
                        }
                    }
                    for(i=0;i<GameEngine.tmpSoulBag.length;i++){
                        for(int j=0;j<GameEngine.tmpSoulBag[i].length;j++){
                            dos.writeShort(GameEngine.tmpSoulBag[i][j]);
                        }
                    }
                    for(i=0;i<GameEngine.soulInitiative.length;i++){
                        dos.writeByte(GameEngine.soulInitiative[i]);
                    }
                    for(i=0;i<GameEngine.soulPassive.length;i++){
                        for(int j=0;j<GameEngine.soulPassive[i].length;j++)
                            dos.writeByte(GameEngine.soulPassive[i][j]);
                    }
                    for (i = 0; i < GameEngine.itemBag.length; i++)
                        for (int j = 0; j < GameEngine.itemBag[i].length; j++)
                            dos.writeShort(GameEngine.itemBag[i][j]);
                    for (i = 0; i < GameEngine.curItem.length; i++)
                        for (int j = 0; j < GameEngine.curItem[i].length; j++)
                            dos.writeShort(GameEngine.curItem[i][j]);
                            for(i=0;i<GameSprite.passRankData.length;i++){
                                dos.writeInt(GameSprite.passRankData[i]);
                            }

                    byte[] data = baos.toByteArray();
                    baos.close();
                    dos.close();
                    try {
                        // Slot k is record k+1. If `setRecord` throws, the data is appended as a
                        // new record instead.
                        db.setRecord(recordIndex + 1, data, 0, data.length);
                    } catch (Exception ex) {
                        db.addRecord(data, 0, data.length);
                    }
                    db.closeRecordStore();
                } catch (Exception e) {
                    e.printStackTrace();
                    writeIndex = 0;
                    return false;
                }
                break;
            case 8:
                WRDB = false;
                return true;
        }
        writeIndex++;
        return false;
    }

    /**
     * Always loads the slot header (time and level). The full game state is loaded only when
     * `isCount` is true. A date byte of 0 marks an empty slot and returns false without loading
     * anything.
     */
    public boolean readDB(int recordIndex, boolean isCount) {
        int i;
        ByteArrayInputStream bais;
        DataInputStream dis;
        openDB();
        try {
            bais = new ByteArrayInputStream(db.getRecord(recordIndex + 1));
            dis = new DataInputStream(bais);
            for (i = 0; i < save[recordIndex].length; i++)
                save[recordIndex][i] = dis.readByte();
            saveLevel[recordIndex] = dis.readByte();
            if (isCount) {
                if (save[recordIndex][1] == 0) {
                    bais.close();
                    dis.close();
                    db.closeRecordStore();
                    return false;
                }
                // Replaces `Script.scriptVar` with a new 150-byte array rather than refilling the
                // old one.
                Script.scriptVar = new byte[150];
                for(i=0;i<150;i++){
                    Script.scriptVar[i]=dis.readByte();
                }
                lastRank = dis.readByte();
                lastPos = dis.readByte();
                f_CurPos = dis.readByte();
                mr_CurPos = dis.readByte();
                mr_LastPos = dis.readByte();
                mr_TmpPos = dis.readByte();
                for(i=0;i<bpPass.length;i++){
                    bpPass[i]=dis.readByte();
                }
                GameEngine.playX = dis.readInt();
                GameEngine.playY = dis.readInt();
                GameEngine.playDir = dis.readInt();
                GameEngine.isVisible = dis.readBoolean();
                GameEngine.spriteIndex = dis.readByte();
                GameEngine.gameRank = dis.readByte();
                GameEngine.gold= dis.readInt();
                for(i=0;i<GameEngine.soulBag.length;i++){
                    for(int j=0;j<GameEngine.soulBag[i].length;j++){
                        GameEngine.soulBag[i][j]= dis.readShort();
                    }
                }
                for(i=0;i<GameEngine.tmpSoulBag.length;i++){
                    for(int j=0;j<GameEngine.tmpSoulBag[i].length;j++){
                        GameEngine.tmpSoulBag[i][j]= dis.readShort();
                    }
                }
                for(i=0;i<GameEngine.soulInitiative.length;i++){
                    GameEngine.soulInitiative[i]= dis.readByte();
                }
                for(i=0;i<GameEngine.soulPassive.length;i++){
                    for(int j=0;j<GameEngine.soulPassive[i].length;j++){
                        GameEngine.soulPassive[i][j]= dis.readByte();
                    }
                }
                for(i=0;i< GameEngine.itemBag.length;i++)
                    for(int j=0;j< GameEngine.itemBag[i].length;j++)
                        GameEngine.itemBag[i][j]= dis.readShort();
                for(i=0;i< GameEngine.curItem.length;i++)
                    for(int j=0;j< GameEngine.curItem[i].length;j++)
                        GameEngine.curItem[i][j]= dis.readShort();
                // Allocates 9 entries if missing. The writer stores `passRankData.length` ints, so
                // lengths must match for the read to stay aligned.
                if(GameSprite.passRankData==null)
                    GameSprite.passRankData= new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
                for(i=0;i<GameSprite.passRankData.length;i++){
                    GameSprite.passRankData[i]=dis.readInt();
                }
            }
            bais.close();
            dis.close();
            db.closeRecordStore();
            // Reached only after a successful read, which also clears the pending save flag.
            WRDB = false;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    byte[] motion;
    /**
     * Pick-soul animation state: radius `range`, angle `startDrgee`, and the per-frame decrease of
     * each.
     */
    static int range = 120;
    static int startDrgee = 1290;
    static int drgeeSpeeed = 10;
    static int rangeSpeeed = 2;
    static int soulX;
    static int soulY;

    /**
     * Each frame puts the soul at the current angle and radius (trig value times `range`, divided
     * by 1000) around (`soulX`, `soulY`). It then lowers the angle and the radius, so the soul
     * spirals inward. With `range` 120 and `rangeSpeeed` 2, it reaches 0 after 60 frames.
     */
    private void drawPickSoul() {

        // Eight animation frames as {x, y, w, h} source rectangles, cycled by `gameTime % 8`.
        byte[][] imgIndex = {{0, 0, 37, 31}, {37, 0, 24, 18}, {64, 10, 11, 16}, {0, 31, 41, 43}, {42, 40, 14, 11},
                {43, 26, 14, 14}, {57, 34, 19, 15}, {48, 51, 24, 24}};
        int pickIndex = gameTime % 8;
        int sx = ((cos(startDrgee) * range) / 1000), sy = ((sin(startDrgee) * range) / 1000);
        startDrgee -= drgeeSpeeed;
        range -= rangeSpeeed;
        // On arrival: held keys are cleared, state 1 is reset to 0, and gameplay resumes. `mf`
        // over 100 adds `mf - 100` to the soul bag, 0 to 100 adds `mf` itself, and a negative `mf`
        // adds nothing.
        if (range <= 0) {
            for (int i = 0; i < GameSprite.key.length; i++)
                GameSprite.key[i] = false;
            if (GameEngine.sprite[GameEngine.spriteIndex].curStates == 1)
                GameEngine.sprite[GameEngine.spriteIndex].setStates((byte) 0);
            setST((byte) 7);
            if (GameSprite.mf > 100) {
                canSetToBag((byte) (GameSprite.mf - 100), GameEngine.soulBag, 1);
            } else if (GameSprite.mf >= 0 && GameSprite.mf <= 100)
                canSetToBag((byte) (GameSprite.mf), GameEngine.soulBag, 1);
        }
        // Centres the frame horizontally on the path point, offset down by half its height.
        Tools.addObject(47, (soulX + sx) - imgIndex[pickIndex][2] / 2,
                (soulY + sy) + imgIndex[pickIndex][3] / 2, imgIndex[pickIndex],
                36, (byte) (0), 9999);
    }

    /**
     * Stores centre, radius and speeds, picks the starting angle from the table with
     * `GameEngine.nextInt(2)`, and enters `ST_PICKSOUL`.
     */
    static void toPickSoulState(int x, int y, int range_, int des, int res) {
        soulX = x;
        soulY = y;
        range = range_;
        drgeeSpeeed = des;
        rangeSpeeed = res;
        int[] sDrgee = {1290, 1410, 1170};
        startDrgee = sDrgee[GameEngine.nextInt(2)];
        setST(ST_PICKSOUL);
    }
    
   
    public static final byte ST_PICKSOUL = 100;

    static boolean WRDB;

    static byte size = 15;
    static byte openIndex;

    /**
     * Opening wipe over a 176x208 area made of `hyp` = 176/15+1 = 12 strips. Strip i starts
     * shrinking when `openIndex` reaches i: it moves right 3 px per frame, with width
     * 12-3*(`openIndex`-i) down to 0. For example, strip 2 at `openIndex` 4 sits at x offset 36
     * with width 6.
     */
    static boolean drawOpenEft() {
        byte hyp = (byte) (176 / size + 1);
        byte speed = 3;
        // Runs while `openIndex` <= 12+15/3 = 17, so 18 calls return false. The next call resets
        // the counter, clears the screen-flash flag and returns true.
        if (openIndex <= hyp + size / speed) {
            for (int i = 0; i < hyp; i++) {
                if (openIndex >= i) {
                    Tools.addObject((byte) 1, GameMap.setOffX + speed * (openIndex - i) + i * size, GameMap.setOffY,
                            Math.max(0, 12 - speed * (openIndex - i)), 208, true, 20, 0,
                            9999);
                } else {
                    Tools.addObject((byte) 1, GameMap.setOffX + i * size, GameMap.setOffY, size, 208, true, 20, 0,
                            9999);
                }
            }
            openIndex++;
            return false;
        } else {
            openIndex = 0;
            GameEngine.isScreenFlash = false;
            return true;
        }
    }

    protected static final byte ST_MOREGAME = 115;
    String[] gamename;
    /**
     * Queues four 8x8 corner pieces from image 150, each 2 px outside the box. The source x is the
     * motion frame times 8. Flashing cycles frames 0,0,1,1,2,2,1,1, and non-flashing stays on
     * frame 1.
     */
    private void drawSelection(int x, int y, int w, int h, int drawLevel, boolean isflash) {
        byte[] motion = {0, 0, 1, 1, 2, 2, 1, 1};
        if (!isflash) {
            motion = new byte[]{1, 1, 1, 1, 1, 1, 1, 1};
        }

        Tools.addObject(150, x - 2, y - 2, motion[gameTime % motion.length] * 8,
                0, 8, 8, 20, (byte) 0, drawLevel);
        Tools.addObject(150, x + w - 8 + 2, y - 2, motion[gameTime % motion.length] * 8,
                0, 8, 8, 20, (byte) 1, drawLevel);
        Tools.addObject(150, x - 2, y + h - 8 + 2, motion[gameTime % motion.length] * 8,
                0, 8, 8, 20, (byte) 2, drawLevel);
        Tools.addObject(150, x + w - 8 + 2, y + h - 8 + 2, motion[gameTime % motion.length] * 8,
                0, 8, 8, 20, (byte) 3, drawLevel);
    }

    byte[] buyMotion;

    /**
     * Per-frame ending screen: a full-screen overlay plus two lines centred at x+88, half the 176
     * width. After 30 calls (`index` over 30) it switches to screen 48.
     */
    public static void setGameFinish() {
        Tools.addObject((byte) 1, GameMap.setOffX, GameMap.setOffY, GameMap.screenWidth, GameMap.screenHeight,
                true, 0x14, 0x00, 5000);
        String[] strQiut = {"恭喜通关！", "感谢使用正版！"};
        for (int i = 0; i < strQiut.length; i++)
            Tools.addObject((byte) 4, strQiut[i], GameMap.setOffX
                            + 88, GameMap.setOffY + 60
                            + i * 20, 17, 0xffffff,
                    5001);
        if (++index > 30) {
            setST((byte) 48);
        }

    }

    protected static final byte ST_PAY = 99;
    protected static final byte ST_RMB_SHOP = 47;
    
    /**
     * `index` 0 to 4 selects the title and image. The ">>" arrow is hidden on the last page and
     * "<<" on the first.
     */
    public void drawMoreGame(int x, int y) {
        Tools.addObject((byte) 4, gamename[index], x + 88, y + 2, 17, 0xffffff,
                1);
        switch (index){
            case 0:
                Tools.addObject(50, x, y + 30, 20, (byte) 0, 1);
                break;
            case 1:
                Tools.addObject(51, x, y + 30, 20, (byte) 0, 1);
                break;
            case 2:
                Tools.addObject(52, x, y + 30, 20, (byte) 0, 1);
                break;
            case 3:
                Tools.addObject(53, x, y + 30, 20, (byte) 0, 1);
                break;
            case 4:
                Tools.addObject(155, x, y + 30, 20, (byte) 0, 1);
                break;
        }
        Tools.addObject(93, x + 7, y + 104 + 5, 20, (byte) 0, 1);
        if(index!=4)
            Tools.addObject((byte) 4, ">>", x + 176 - 20, y + 104 - 10, 17, 0xffffff, 1);
        if(index!=0)
        Tools.addObject((byte) 4, "<<", x + 20, y + 104 - 10, 17, 0xffffff, 1);

        drawKeyStr("立即下载","返回菜单");
    }
    static byte chargeMax=5;
    static byte payMoney=0;

    /**
     * The name is queued with anchor 33 (`Graphics.HCENTER | Graphics.BOTTOM`) at the bottom
     * centre of the bar, in colour 999858 when selected and 0 otherwise.
     */
    public void drawSelectBG(int x,int y,int w,int h,int leavel,boolean isChoose,String name){
        drawBar(x,y,w,h,leavel);
        Tools.addObject((byte) 4,name,x+w/2+1,y+h-2, 33, ((isChoose?999858:0)), leavel);
    }
    /**
     * Draws `chargeMax` rows 22 px apart. `buyMotion` maps each row to a `PPName` entry, and the
     * suffix is appended when `canSendAgian` is false. The animated corners mark row `index`.
     */
    public void drawRMBShop(int xS, int timer) {
        String[] str={"三折卡(超值)","六倍经验","购买6万金钱","购买10级","大地图传送"};
        for(int i=0;i<chargeMax;i++){
            drawSelectBG(xS+88-80,timer+50+i*22,160,20,11,index==i,MyMessage.PPName[buyMotion[i]]+(!MyMessage.canSendAgian(buyMotion[i])?"已开通":""));
        }
        drawSelection(xS+88-80, timer+50+index*22, 160,20,1,true);
        Tools.addObject((byte) 4, "特殊功能", 88 + xS, timer
                + 5, 17, 16637824, 1);

            drawKeyStr("查看", "取消");
    }

    /**
     * Converts a menu position into a pay-point index before starting the send screen.
     */
    static void toPayState(int i) {
        msg.toSendState(msg.getPPIndex(i));
    }
    
    /**
     * Left label anchored bottom-left (36) and right label bottom-right (40) at the 208-pixel
     * screen bottom. A null argument leaves that side blank.
     */
    public void drawYesNo(String str_l,String str_r){
        if(str_l!=null)
            Tools.addObject((byte) 4, str_l, GameMap.setOffX + 2, GameMap.setOffY + 208 - 2, 36, 16775337, 500);
        if(str_r!=null)
            Tools.addObject((byte) 4, str_r, GameMap.setOffX + 176 - 2, GameMap.setOffY + 208 - 2, 40, 16775337, 500);
    }
}
