/*
 * Reads pay-point definitions from a text resource into parallel static arrays indexed by pay
 * point, then drives a paged confirmation dialog that sends text messages. toSendState selects a
 * pay point and resets the dialog. drawPP runs every frame: it queues the text and, once ctrlPP
 * has taken the confirm key, advances a frame counter that starts a send on a worker thread, shows
 * the outcome, and decrements the remaining message count. When the count reaches zero, sendSucess
 * applies the reward and may refill the count. The canvas thread and the sending thread share
 * PPIndex, isWait and isSuess.
 */
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class MyMessage implements Runnable {

    /**
     * Checks for the wireless messaging class; if it is missing, the stack trace is printed and
     * construction goes on, so initPPData always runs.
     */
    public MyMessage() {
        try {
            Class.forName("javax.wireless.messaging.Message");
        } catch (Exception ex) {
        	ex.printStackTrace();
        }

        initPPData();
    }

    /**
     * True when no send is running; sendMessage clears it and run sets it again after one attempt,
     * which drawPP polls while index is 6.
     */
    public static boolean isWait = true;
    /**
     * A new worker thread is created for each send.
     */
    private Thread thread1 = null;
    static byte[] PPid;
    // remaining messages to send for each pay point
    static byte[] PPData;
    static String[] PPName;
    static String[] PPInfo;
    /**
     * Total price of each pay point; stored as a byte, so at most 127.
     */
    static byte[] PPPrice;
    /**
     * Price of one message and the divisor for every count; a zero in the file makes initPPData
     * throw ArithmeticException.
     */
    static byte[] perMsgPirce;
    /**
     * Body text of the message to send.
     */
    static String[] PPContext;
    static String[] PPNumber;
    /**
     * Nonzero means the message count is refilled once a purchase completes, so the pay point can
     * be bought again.
     */
    static byte[] reBuy;
    /**
     * When true, the confirm key and its label only work on the last page.
     */
    static boolean endPage;
    /**
     * When true, each info text starts with the bracketed pay-point name.
     */
    static boolean showPriceOnFristPage;
    /**
     * Frame counter for the sending box: frames 0 to 4 wait, 5 starts the send, 6 holds until
     * isWait is true again, "waiting" shows below 20, the result shows from 20, and the result is
     * applied at 40.
     */
    private int index;
    /**
     * Column positions in each '#'-separated pay-point line; the FORMAT_TYPE column holds the
     * per-message price.
     */
    public static final byte FORMAT_TYPE = 0;
    public static final byte FORMAT_CONTEXT = 1;
    public static final byte FORMAT_NUMBER = 2;
    public static final byte FORMAT_ID = 3;
    public static final byte FORMAT_PRICE = 4;
    public static final byte FORMAT_CANBUY = 5;
    public static final byte FORMAT_NAME = 6;
    public static final byte FORMAT_INFO = 7;
    /**
     * Selected pay point, read statically by the drawing, reward and sending code.
     */
    public static int PPIndex;
    /**
     * Set by the confirm key; it blocks other keys and starts the sending sequence in drawPP.
     */
    boolean isKey;
    /**
     * Page count from the last drawPP call, used by ctrlPP to clamp paging.
     */
    int pages;
    int pageIndex;

    /**
     * The first two lines are key=value flags read from the part after "=", and each later line
     * defines one pay point.
     */
    private void initPPData() {
        String[] data = Event
                .splitString(Script.loadTxt("/payPoint.txt"), "\n");
        endPage = Event.splitString(data[0], "=")[1].equals("true");
        showPriceOnFristPage = Event.splitString(data[1], "=")[1].equals("true");
        // Arrays skip the two header lines, so a file with only those lines gives empty arrays.
        PPData = new byte[data.length - 2];
        perMsgPirce = new byte[data.length - 2];
        PPContext = new String[data.length - 2];
        PPNumber = new String[data.length - 2];
        PPid = new byte[data.length - 2];
        PPPrice = new byte[data.length - 2];
        reBuy = new byte[data.length - 2];
        PPName = new String[data.length - 2];
        PPInfo = new String[data.length - 2];
        for (int i = 0; i < data.length - 2; i++) {
            // Each line needs at least eight columns, because FORMAT_INFO is index 7.
            String[] dat = Event.splitString(data[i + 2], "#");
            perMsgPirce[i] = (byte) Byte
                    .parseByte(dat[FORMAT_TYPE]);
            PPContext[i] = dat[FORMAT_CONTEXT];
            PPNumber[i] = dat[FORMAT_NUMBER];
            PPid[i] = (byte) Byte.parseByte(dat[FORMAT_ID]);
            PPPrice[i] = (byte) Byte.parseByte(dat[FORMAT_PRICE]);
            reBuy[i] = (byte) Byte.parseByte(dat[FORMAT_CANBUY]);
            PPName[i] = dat[FORMAT_NAME];
            // Integer division: price 5 at 2 per message gives 2 messages.
            PPData[i] = (byte) (PPPrice[i] / perMsgPirce[i]);

            // Builds the price sentence appended to the info text: total price, message count and
            // price per message.
            int temp = PPPrice[i] / perMsgPirce[i];
            String price = "只需" + PPPrice[i]
                    + "元，发送短信秘籍" + temp
                    + "条（"
                    + perMsgPirce[i]
                    + "元/条，不含通讯费）即可获得，客服电话：000-12345678。是否发送？";
            if (showPriceOnFristPage) {
                PPInfo[i] = "[" + PPName[i] + "]功能，"
                        + dat[FORMAT_INFO] + price;
            } else {
                PPInfo[i] = dat[FORMAT_INFO] + price;
            }
        }
    }

    /**
     * -1 keeps the current pay point and canvas state and only resets the dialog; drawPP uses this
     * to ask for the next message of a multi-message purchase.
     */
    public void toSendState(int PPId) {
        if (PPId != -1) {
            MyGameCanvas.setST((byte) 99);
            PPIndex = PPId;
        }
        init();
    }

    /**
     * True while no message of the current purchase has been counted, meaning the count still
     * equals its full value.
     */
    private boolean isFristSend() {
        return PPData[PPIndex] == PPPrice[PPIndex] / perMsgPirce[PPIndex];
    }

    private void init() {
        isKey = false;
        pages = 0;
        pageIndex = 0;
        index = 0;
    }

    /**
     * Clears isWait before starting the worker so run's loop body runs; exceptions from the wait
     * call are caught and printed.
     */
    private void sendMessage() {

        isWait = false;
        thread1 = new Thread(this);
        thread1.start();
        try {
            GameMIDlet.instance.thread.wait();
        } catch (Exception ex) {
        	ex.printStackTrace();
        }

    }

    /**
     * Queues a 240x320 panel through Tools.addObject on each call, with a layer argument as the
     * last value.
     */
    public void drawPP(Graphics g, int x, int y) {
        Tools.addObject((byte) 1, x, y, 240, 320, true, 20, 0, 1);

        String context = PPInfo[PPIndex];
        // After a partial purchase, shows progress instead: price 6 at 2 per message with PPData 2
        // gives "1 sent, send number 2?".
        if (!isFristSend()) {
            int temp = PPPrice[PPIndex] / perMsgPirce[PPIndex];
            context = "[" + PPName[PPIndex] + "]功能，只需" + PPPrice[PPIndex]
                    + "元，发送短信秘籍" + temp
                    + "条（"
                    + perMsgPirce[PPIndex]
                    + "元/条，不含通讯费）即可获得，客服电话：000-12345678。您已经发送了"
                    + (temp - PPData[PPIndex]) + "条短信，是否继续发送第"
                    + (temp - PPData[PPIndex] + 1) + "条？";
        }
        // Wraps the text at charLineMax characters; 10 lines with rowMax 9 give (10-1)/9+1 = 2
        // pages.
        String[] cs = MyGameCanvas.changeString(context,
                charLineMax);
        pages = (cs.length - 1) / rowMax + 1;
        // Wraps an out-of-range page back into range, for example pageIndex 1 with 1 page becomes
        // (1+1)%1 = 0.
        if (pageIndex >= pages || pageIndex < 0) {
            pageIndex = (pageIndex + pages) % pages;
        }
        int start = pageIndex * rowMax;
        // Draws at most rowMax lines of the current page, 19 pixels apart.
        for (int i = 0; i < rowMax && start + i < cs.length; i++) {
            Tools.addObject((byte) 4, cs[start + i], x
                    + 120, y + 10 + i * 19,
                    17, 16775337,
                    10);
        }

        // Arrows show only where another page exists and switch colour on every third game frame.
        if (pageIndex != 0) {
            Tools.addObject((byte) 4, "<<", x + 120 - 1, y + 320 - 1,
                    Graphics.BOTTOM | Graphics.RIGHT,
                    MyGameCanvas.gameTime % 3 == 0 ? 0xffffff : 0xff0000,
                    10);

        }
        if (pageIndex != pages - 1) {
            Tools.addObject((byte) 4, ">>", x + 120 + 1, y + 320 - 1,
                    Graphics.BOTTOM | Graphics.LEFT,
                    MyGameCanvas.gameTime % 3 == 0 ? 0xffffff : 0xff0000,
                    10);

        }

        // Draws the status box as three nested rectangles on a higher layer than the text.
        if (isKey) {
            Tools.addObject((byte) 1, x + 120 - 60, y + 160 - 10, 124, 28, true, 20, 0, 1150);
            Tools.addObject((byte) 1, x + 120 - 60 + 1, y + 160 - 10 + 1, 122, 26, true, 20, 7254271, 1150);

            Tools.addObject((byte) 1, x + 120 - 60 + 2, y + 160 - 10 + 2, 120, 24, true, 20, 0, 1150);
            // The send is started only once, at frame 5; frame 6 then holds until the worker has
            // finished.
            if (index == 5) {
                sendMessage();
                index++;
            } else if (index == 6) {
                if (isWait) {
                    index++;
                }
            } else {
                index++;
            }
            // The first 20 frames show the waiting text, and later frames show success or failure
            // from isSuess.
            if (index < 20) {
                Tools.addObject((byte) 4, "请稍候", x + 120, y + 160 - 10 + 2,
                        17,
                        0xffffff, 1200);
            } else {
                Tools.addObject((byte) 4, isSuess ? "发送成功"
                        : "发送失败", x + 120, y + 160 - 10 + 2,
                        17,
                        0xffffff, 1200);
            }

            // On success one message is counted; at zero the reward is applied, otherwise the
            // dialog resets to ask for the next message; the counts are saved either way.
            if (index >= 40) {
                if (isSuess) {
System.out.println("aaaaaaaaaaaaaaaa");
                    PPData[PPIndex]--;
                    if (PPData[PPIndex] == 0) {
System.out.println("bbbbbbbbbbbbbbbb");
                        sendSucess();
                    } else {
                        toSendState(-1);
                        index = 0;
                    }

                    MyGameCanvas.writeSmsDB();
                } else {
                    // A failed send leaves the dialog through sendfaile without changing the
                    // count.
                    sendfaile();
                }
                // Clears isKey and the counters so the box closes and keys work again.
                init();
            }
        }

        // The confirm label is hidden on earlier pages only when endPage is set, matching the rule
        // in ctrlPP.
        if (!endPage || pageIndex == pages - 1) {
            Tools.addObject((byte) 4, "确定", x + 2, y
                    + 320 - 2, Graphics.BOTTOM | Graphics.LEFT,
                    16775337, 500);
        }
        Tools.addObject((byte) 4, "返回", x
                + 240 - 2, y
                + 320 - 2, Graphics.BOTTOM | Graphics.RIGHT,
                16775337, 500);
    }

    /**
     * Key 6 or code -4 moves to the next page and key 4 or code -3 to the previous one; -7 cancels
     * through sendfaile and -6 confirms.
     */
    public void ctrlPP(int keyCode) {
        if (isKey) {
            return;
        }
        switch (keyCode) {

            case MyGameCanvas.KEY_NUM6:
            case -4:
                if (pageIndex < pages - 1) {
                    pageIndex++;
                }
                break;

            case MyGameCanvas.KEY_NUM4:
            case -3:
                if (pageIndex > 0) {
                    pageIndex--;
                }
                break;
            case -7:
                sendfaile();
                break;
            case -6:
                // With endPage set, confirming is ignored until the last page is shown.
                if (endPage && pageIndex != pages - 1) {
                    break;
                }
                isKey = true;
                break;
        }
    }

    /**
     * Pay points with reBuy at zero keep a count of 0 after completion, so canSendAgian then
     * returns false.
     */
    private void reSetPP() {
        if (reBuy[PPIndex] != 0) {
            PPData[PPIndex] = (byte) (PPPrice[PPIndex] / perMsgPirce[PPIndex]);
        }
    }

    /**
     * True while messages remain for pay point id.
     */
    static boolean canSendAgian(int id) {
        return PPData[id] > 0;
    }

    /**
     * Narrows id to a byte, so 300 becomes 44.
     */
    byte getPPIndex(int id) {
        return (byte) id;
    }

    /**
     * The loop runs one attempt per send because it sets isWait at the end; isSuess is stored
     * first, so drawPP sees the result when it leaves frame 6.
     */
    public void run() {
        while (!isWait) {
            isSuess = setMessage();
            try {
                GameMIDlet.instance.thread.notifyAll();
            } catch (Exception e) {
            	e.printStackTrace();
            }

            isWait = true;
        }
    }

    /**
     * Opens a message connection to the pay point's number and sends its text; any exception
     * returns false.
     */
    private boolean setMessage() {
        try {
            MessageConnection conn = (MessageConnection) Connector.open("sms://" + PPNumber[PPIndex]);
            TextMessage message = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(PPContext[PPIndex]);
            conn.send(message);
            conn.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Result of the last send attempt; it starts as true.
     */
    static boolean isSuess = true;
    /**
     * Pay-point indices matched by the switches in sendSucess and sendfaile; those switches have
     * cases for 0 to 6 only.
     */
    public static final int PP_后续关卡 = 0;
    public static final int PP_六倍经验 = 1;
    public static final int PP_购买6万金钱 = 2;
    public static final int PP_购买10级 = 3;
    public static final int PP_大地图传送 = 4;
    public static final int PP_死亡复活 = 5;
    public static final int PP_三折卡 = 6;
    public static final byte PP_开启关卡或模式1 = 10;
    public static final byte PP_开启关卡或模式2 = 11;
    public static final byte PP_开启关卡或模式3 = 12;
    public static final byte PP_开启关卡或模式4 = 13;
    public static final byte PP_开启关卡或模式5 = 14;
    public static final byte PP_等级限制1 = 20;
    public static final byte PP_等级限制2 = 21;
    public static final byte PP_等级限制3 = 22;
    public static final byte PP_等级限制4 = 23;
    public static final byte PP_等级限制5 = 24;
    public static final byte PP_购买装备1 = 30;
    public static final byte PP_购买装备2 = 31;
    public static final byte PP_购买装备3 = 32;
    public static final byte PP_购买装备4 = 33;
    public static final byte PP_购买装备5 = 34;
    public static final byte PP_购买装备6 = 35;
    public static final byte PP_购买装备7 = 36;
    public static final byte PP_购买装备8 = 37;
    public static final byte PP_购买装备9 = 38;
    public static final byte PP_购买装备10 = 39;
    public static final byte PP_购买道具1 = 40;
    public static final byte PP_购买道具2 = 41;
    public static final byte PP_购买道具3 = 42;
    public static final byte PP_购买道具4 = 43;
    public static final byte PP_购买道具5 = 44;
    public static final byte PP_购买道具6 = 45;
    public static final byte PP_购买道具7 = 46;
    public static final byte PP_购买道具8 = 47;
    public static final byte PP_购买道具9 = 48;
    public static final byte PP_购买道具10 = 49;
    public static final byte PP_购买技能1 = 50;
    public static final byte PP_购买技能2 = 51;
    public static final byte PP_购买技能3 = 52;
    public static final byte PP_购买技能4 = 53;
    public static final byte PP_购买技能5 = 54;
    public static final byte PP_购买技能6 = 55;
    public static final byte PP_购买技能7 = 56;
    public static final byte PP_购买技能8 = 57;
    public static final byte PP_购买技能9 = 58;
    public static final byte PP_购买技能10 = 59;
    public static final byte PP_购买角色1 = 60;
    public static final byte PP_购买角色2 = 61;
    public static final byte PP_购买角色3 = 62;
    public static final byte PP_购买角色4 = 63;
    public static final byte PP_购买角色5 = 64;
    public static final byte PP_购买存储点1 = 70;
    public static final byte PP_购买存储点2 = 71;
    public static final byte PP_购买存储点3 = 72;
    public static final byte PP_购买存储点4 = 73;
    public static final byte PP_购买存储点5 = 74;
    public static final byte PP_其他功能1 = 80;
    public static final byte PP_其他功能2 = 81;
    public static final byte PP_其他功能3 = 82;
    public static final byte PP_其他功能4 = 83;
    public static final byte PP_其他功能5 = 84;
    public static final byte PP_其他功能6 = 85;
    public static final byte PP_其他功能7 = 86;
    public static final byte PP_其他功能8 = 87;
    public static final byte PP_其他功能9 = 88;
    public static final byte PP_其他功能10 = 89;
    /**
     * Lines per page and characters per line for the wrapped text in drawPP.
     */
    private int rowMax = 9;
    private int charLineMax = 11;

    /**
     * Refills the current sprite's hp and mp, applies the reward for PPIndex, then refills the
     * count if rebuying is allowed and saves the counts.
     */
    private void sendSucess() {
        GameEngine.sprite[GameEngine.spriteIndex].hp = GameEngine.sprite[GameEngine.spriteIndex].hp_max;
        GameEngine.sprite[GameEngine.spriteIndex].mp = GameEngine.sprite[GameEngine.spriteIndex].mp_max;
        switch (PPIndex) {
            // Sets every position field and the pass flag to 2, starts a change to map 99, tries
            // to put an item in the bag, and switches to state 7.
            case PP_后续关卡: {
                MyGameCanvas.f_CurPos = 2;
                MyGameCanvas.mr_CurPos = 2;
                MyGameCanvas.mr_LastPos = 2;
                MyGameCanvas.mr_TmpPos = 2;
                MyGameCanvas.bpPass[2] = 1;
                Event.isChangeMap = true;
                MyGameCanvas.isToMap = true;
                Event.stopCurSprite();
                Event.mapID = 99;
                MyGameCanvas.canSetToBag((byte) 0, GameEngine.itemBag, 20);
                MyGameCanvas.setST((byte) 7);
                break;
            }

            case PP_六倍经验: {
                MyGameCanvas.setST((byte) 47);
                MyGameCanvas.setInfo(new String[]{"六倍经验状态开启"}, 20, 67);
                break;
            }

            case PP_购买6万金钱: {
                GameEngine.gold += 60000;
                MyGameCanvas.setST((byte) 47);
                MyGameCanvas.strInfo = MyGameCanvas.changeString("获得60000金,请及时保存");
                MyGameCanvas.setInfo(MyGameCanvas.strInfo, 20, 67);
                break;
            }

            // Capped at LEVELMAX; for example level 5 plus 10 gives 15, which falls in the 12 to
            // 16 band and unlocks slots 2, 3 and 4.
            case PP_购买10级: {
                GameEngine.sprite[GameEngine.spriteIndex].level = (byte) Math.min(GameEngine.sprite[GameEngine.spriteIndex].level + 10, GameSprite.LEVELMAX);
                // unlock the passive soul skills matching the new level
                if (GameEngine.sprite[GameEngine.spriteIndex].level >= 4
                        && GameEngine.sprite[GameEngine.spriteIndex].level < 8) {
                    GameEngine.soulPassive[2][1] = 1;
                } else if (GameEngine.sprite[GameEngine.spriteIndex].level >= 8
                        && GameEngine.sprite[GameEngine.spriteIndex].level < 12) {
                    GameEngine.soulPassive[2][1] = 1;
                    GameEngine.soulPassive[3][1] = 1;
                } else if (GameEngine.sprite[GameEngine.spriteIndex].level >= 12
                        && GameEngine.sprite[GameEngine.spriteIndex].level < 16) {
                    GameEngine.soulPassive[2][1] = 1;
                    GameEngine.soulPassive[3][1] = 1;
                    GameEngine.soulPassive[4][1] = 1;
                } else if (GameEngine.sprite[GameEngine.spriteIndex].level >= 16
                        && GameEngine.sprite[GameEngine.spriteIndex].level < 20) {
                    GameEngine.soulPassive[2][1] = 1;
                    GameEngine.soulPassive[3][1] = 1;
                    GameEngine.soulPassive[4][1] = 1;
                    GameEngine.soulPassive[5][1] = 1;
                } else if (GameEngine.sprite[GameEngine.spriteIndex].level >= 20
                        && GameEngine.sprite[GameEngine.spriteIndex].level < 24) {
                    GameEngine.soulPassive[2][1] = 1;
                    GameEngine.soulPassive[3][1] = 1;
                    GameEngine.soulPassive[4][1] = 1;
                    GameEngine.soulPassive[5][1] = 1;
                    GameEngine.soulPassive[6][1] = 1;
                } else if (GameEngine.sprite[GameEngine.spriteIndex].level >= 24) {
                    GameEngine.soulPassive[2][1] = 1;
                    GameEngine.soulPassive[3][1] = 1;
                    GameEngine.soulPassive[4][1] = 1;
                    GameEngine.soulPassive[5][1] = 1;
                    GameEngine.soulPassive[6][1] = 1;
                    GameEngine.soulPassive[7][1] = 1;
                }
                // Recalculates the stats before the refill so that hp and mp use the new maximums.
                GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                GameEngine.sprite[GameEngine.spriteIndex].hp = GameEngine.sprite[GameEngine.spriteIndex].hp_max;
                GameEngine.sprite[GameEngine.spriteIndex].mp = GameEngine.sprite[GameEngine.spriteIndex].mp_max;
                MyGameCanvas.setST((byte) 47);
                MyGameCanvas.strInfo = MyGameCanvas.changeString("等级提升,请及时保存");
                MyGameCanvas.setInfo(MyGameCanvas.strInfo, 20, 67);
                break;
            }

            case PP_大地图传送: {
                MyGameCanvas.setST((byte) 47);
                MyGameCanvas.setInfo(new String[]{"大地图传送已开通"}, 20, 67);
                break;
            }
            // Adds 30000 gold and revives at full hp and mp with cleared keys; a sprite more than
            // 10 pixels below the map's height gets state 40, any other gets state 0.
            case PP_死亡复活: {
                MyGameCanvas.setST((byte) 7);
                GameEngine.gold += 30000;
                if (GameEngine.sprite[GameEngine.spriteIndex].y >= (GameMap.mapSize[1] * GameMap.tileWidth) + 10) {
                    for (int i = 0; i < GameSprite.key.length; i++) {
                        GameSprite.key[i] = false;
                    }
                    GameEngine.sprite[GameEngine.spriteIndex].hp = GameEngine.sprite[GameEngine.spriteIndex].hp_max;
                    GameEngine.sprite[GameEngine.spriteIndex].mp = GameEngine.sprite[GameEngine.spriteIndex].mp_max;
                    GameEngine.sprite[GameEngine.spriteIndex].setStates((byte) 40);
                    GameEngine.sprite[GameEngine.spriteIndex].setInjureTime(1500);
                } else {
                    for (int i = 0; i < GameSprite.key.length; i++) {
                        GameSprite.key[i] = false;
                    }
                    GameEngine.sprite[GameEngine.spriteIndex].hp = GameEngine.sprite[GameEngine.spriteIndex].hp_max;
                    GameEngine.sprite[GameEngine.spriteIndex].mp = GameEngine.sprite[GameEngine.spriteIndex].mp_max;
                    GameEngine.sprite[GameEngine.spriteIndex].setStates((byte) 0);
                    GameEngine.sprite[GameEngine.spriteIndex].setInjureTime(1500);
                }
                MyGameCanvas.setInfo(new String[]{"全满复活"}, 20, 67);

                break;
            }
            case PP_三折卡: {
                MyGameCanvas.setST((byte) 47);
                MyGameCanvas.setInfo(new String[]{"获得三折卡"}, 20, 67);

                break;
            }

        }
        reSetPP();
        MyGameCanvas.writeSmsDB();
    }

    /**
     * Returns to state 7 and stops the sprite for the next-level pay point, to state 15 for
     * revival, and to 47 for every other pay point.
     */
    private void sendfaile() {

        switch (PPIndex) {
            case PP_后续关卡: {
                MyGameCanvas.setST((byte) 7);
                Event.stopCurSprite();
                break;
            }
            case PP_死亡复活: {
                MyGameCanvas.setST((byte) 15);
                break;
            }
            default:
                MyGameCanvas.setST((byte) 47);
                break;
        }


    }
}
