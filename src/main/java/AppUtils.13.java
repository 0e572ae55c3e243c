import java.util.Calendar;
import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class AppUtils {

    public int sizeLimit = 145000;
    public short[] widths = new short[1653];
    public short[] heights = new short[1653];
    public int offsetX;
    public long lastKeyTime;
    public byte statusByte;
    public byte[] cellStatesSnapshot;
    public byte[] imageData;
    public int currentScrollY;
    public int phase;
    public byte[] recordData;
    public int phaseLimit;
    public int lifeCount;
    public int fallSpeed;
    public int counter;
    public int styleIndex;
    public long currentOffset;
    public int ghostRadius;
    public int ghostIndex;
    public int heldKey;
    public int keyHoldState;

    public static BitmapFont font;
    public static BitmapFont grayFont;
    public static Display display;
    public static boolean confirmed;
    public static Calendar calendar;
    public static int selectedItem;
    public static boolean helpFlag;
    public static String appVersion;
    public static String locale;
    public static Vector currentScreen;
    public static Vector currentMenu;
    public static boolean busy;
    public static final String[] keywords;
    public static final int iconCount;
    public static final short[][] menuTable;
    public static int keyState2;
    public static int focusIndex;
    public static Vector[] screens;
    private static long holdStartTime;
    public static boolean fullScreenFlag;
    public static Vector[] menuEntries;
    public static int gridIndex;
    public static Vector helpLines;
    public static int helpPixelHeight;
    public static int helpScroll;
    public static int cursorX;
    public static int cursorY;
    public static boolean introSkipped;
    public static long introStart;
    public static int dotCount;
    public static int frameCount;
    public static int appState;
    public static int barWidth;
    public static Sprite cursorSprite;
    public static Sprite arrowSprite2;
    public static Sprite bigIconSprite;
    public static Sprite checkboxSprite;
    public static long menuGroup;
    public static boolean animationDone;
    public static boolean blinkEnabled;
    public static boolean animating;
    public static long fadeStart;
    public static int fadeState;
    public static Vector dialogQueue;
    public static int fadeCounter;
    public static boolean extendedNotice;

    public static final void enterIdleScreen(boolean prompt){
    	currentScreen = null;
    	selectEntry(screens[13], 0);
    	showScreen(screens[13], 0);
    	busy = false;
    }

    public static final void enterMainMenu(boolean fromOptions) {
        confirmed = true;
        stopMusic();
        currentScreen = null;
        saveState();
        showScreen(screens[7], 0);

        appState = 2;
        keyState2 = 17;
        busy = false;
    }

    public static final void enterOptions(boolean fromOptions){
    	currentScreen = null;
        showScreen(screens[7], 0);
        if(hasRecord(109)) unlockRecord(109, 2);

        appState = 2;
        keyState2 = 2;
        busy = false;
    }

    public static final void updateScreen(Vector screen) throws Exception {
        if (screens == null) {
            return;
        }

        if (blinkEnabled && System.currentTimeMillis() - fadeStart > 400L) {
            blinkEnabled = false;
            animating = true;
            showDialog(fadeState, dialogQueue, fadeCounter);
            fadeStart = -1L;
        }

        if (!introSkipped && System.currentTimeMillis() - introStart > 3000L) {
            introSkipped = true;
            if (AppUtils.hasRecord(48)) {
                dotCount = -AppUtils.getImage(48).getWidth();
            }
        }

        // 這兩個畫面停留3秒後自動切換
        if (screen == screens[8]) {
            if (holdStartTime == 0L) {
                holdStartTime = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() - holdStartTime > 3000L) {
                fullScreenFlag = true;
                appState = 0;
                showScreen(screens[7], 0);
                holdStartTime = 0L;
            }
            return;
        } else if (screen == screens[9]) {
            if (holdStartTime == 0L) {
                holdStartTime = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() - holdStartTime > 3000L) {
                showScreen(screens[2], 4);
                holdStartTime = 0L;
            }
            return;
        }

        if (isInMenuScreen()) {
            if (focusIndex == menuTable[6][5]) {
                AppUtils.handleKey(menuTable[6][5], menuTable[6][6]);
            }
            if (focusIndex == menuTable[7][5]) {
                AppUtils.handleKey(menuTable[7][5], menuTable[7][6]);
            }
        }

        if (AppUtils.isReady()) {
            if (System.currentTimeMillis() - holdStartTime > 500L) {
                if (focusIndex == menuTable[0][5]) {
                    AppUtils.handleKey(menuTable[0][5], menuTable[0][6]);
                }
                if (focusIndex == menuTable[1][5]) {
                    AppUtils.handleKey(menuTable[1][5], menuTable[1][6]);
                }
                holdStartTime = System.currentTimeMillis();
            }
        }
    }

    public static final void layoutScreen() {
        focusIndex = 16777215;
        menuGroup = -1L;
        if (currentMenu == screens[20]) {
            AppUtils.stopMusic();
            if (!AppUtils.hasRecord(109)) {
                AppUtils.lockRecord(109, 2);
                try {
                    AppUtils.commit();
                } catch (Exception ex) {
                }
            }
            gridIndex = 10;
            if (AppUtils.extendedNotice) {
                AppUtils.menuEntries[10] = AppUtils.wrapText(AppUtils.font, new StringBuffer().append(AppUtils.getString(238)).append('\n').append("#separator#").append('\n').append(AppUtils.getString(239)).toString(), 220);
            } else {
                AppUtils.menuEntries[10] = AppUtils.wrapText(AppUtils.font, AppUtils.getString(210), 220);
            }
            AppUtils.extendedNotice = false;
        }

        if (currentMenu == screens[21]) {
            AppUtils.cursorX = 120;
            AppUtils.cursorY = AppUtils.countEntries(AppUtils.screens[21]) * 40;
        }
        if (currentMenu == screens[1]) {
            if (AppUtils.hasRecord(49)) {
                try {
                    AppUtils.unlockRecord(49, 2);
                    AppUtils.unlockRecord(50, 2);
                    AppUtils.commit();
                } catch (Exception err2) {
                    err2.printStackTrace();
                }
            }
            AppUtils.menuEntries[8] = AppUtils.wrapText(AppUtils.font, AppUtils.getString(129), 220);
            AppUtils.cursorX = 160;
            AppUtils.cursorY = AppUtils.countEntries(AppUtils.screens[1]) * 40;
        }
        if (currentMenu == screens[2]) {
            if (AppUtils.hasRecord(51)) {
                try {
                    AppUtils.unlockRecord(51, 2);
                    AppUtils.commit();
                } catch (Exception err2) {
                    err2.printStackTrace();
                }
            }
            AppUtils.menuEntries[10] = AppUtils.wrapText(AppUtils.font, AppUtils.getString(210), 220);
            AppUtils.cursorX = 120;
            AppUtils.cursorY = AppUtils.countEntries(AppUtils.screens[2]) * 40;
        }
        if (currentMenu == screens[0]) {
            AppUtils.setEntryFlag(AppUtils.screens[0], AppUtils.iconCount, AppUtils.selectedItem != -1);
            AppUtils.cursorX = 120;
            AppUtils.cursorY = AppUtils.countEntries(AppUtils.screens[0]) * 40;
        }
        if (currentMenu == screens[3]) {
            try {
                AppUtils.loadRecords(new int[]{236}, 1);
                AppUtils.commit();
                AppUtils.menuEntries[5] = AppUtils.wrapText(AppUtils.font, AppUtils.getString(236), 220);
                AppUtils.releaseRecords(new int[]{236}, 1);
                AppUtils.commit();
            } catch (Exception err) {
            }
            AppUtils.setEntryFlag(AppUtils.screens[3], 2, false);
            AppUtils.clearEntries(AppUtils.screens[3]);
            AppUtils.cursorX = 120;
            AppUtils.cursorY = AppUtils.countEntries(AppUtils.screens[3]) * 40;
        }
        if (currentMenu == screens[4]) {
            AppUtils.cursorX = 120;
            AppUtils.cursorY = AppUtils.countEntries(AppUtils.screens[4]) * 40;
        }
        if (currentMenu == screens[6]) {
            AppUtils.menuEntries[4] = AppUtils.wrapText(AppUtils.font, AppUtils.getString(206), 220);
            AppUtils.menuEntries[6] = AppUtils.wrapText(AppUtils.font, AppUtils.getString(172), 220);
            AppUtils.menuEntries[9] = AppUtils.wrapText(AppUtils.font, AppUtils.getString(237), 220);
            AppUtils.cursorX = 200;
            AppUtils.cursorY = AppUtils.countEntries(AppUtils.screens[6]) * 40;
        }
        if (currentMenu == screens[14]) {
            AppUtils.animationDone = true;
            try {
                AppUtils.loadRecords(new int[]{195, 196, 234, 235, 203, 232, 233}, 1);
                AppUtils.unlockRecord(6, 2);
                if (!AppUtils.hasRecord(7)) {
                    AppUtils.lockRecord(7, 2);
                }
                AppUtils.commit();
                AppUtils.menuEntries[0] = AppUtils.wrapText(AppUtils.font, AppUtils.getString(195), 220);
                AppUtils.menuEntries[1] = AppUtils.wrapText(AppUtils.font, AppUtils.getString(196), 220);
                AppUtils.menuEntries[2] = AppUtils.wrapText(AppUtils.font, AppUtils.getString(234), 220);
                AppUtils.menuEntries[3] = AppUtils.wrapText(AppUtils.font, AppUtils.getString(235), 220);
                AppUtils.menuEntries[7] = AppUtils.wrapText(AppUtils.font, AppUtils.getString(203), 220);
                AppUtils.menuEntries[8] = AppUtils.wrapText(AppUtils.font, AppUtils.getString(232), 220);
                AppUtils.menuEntries[9] = AppUtils.wrapText(AppUtils.font, AppUtils.getString(233), 220);
                AppUtils.releaseRecords(new int[]{195, 196, 234, 235, 203, 232, 233}, 1);
                AppUtils.commit();
            } catch (Exception err) {
            }
            AppUtils.cursorX = 120;
            AppUtils.cursorY = AppUtils.countEntries(AppUtils.screens[14]) * 40;
        }
        if (currentMenu == screens[10]) {
            AppUtils.cursorX = 120;
            AppUtils.cursorY = AppUtils.countEntries(AppUtils.screens[10]) * 40;
        }
        if (currentMenu == screens[15]) {
            AppUtils.animationDone = true;
            try {
                AppUtils.unlockRecord(6, 2);
                if (!AppUtils.hasRecord(7)) {
                    AppUtils.lockRecord(7, 2);
                }
                AppUtils.commit();
            } catch (Exception err) {
            }
            if (AppUtils.locale != null && !AppUtils.locale.equals(new String(""))) {
                AppUtils.cursorX = 90;
                AppUtils.cursorY = 130;
            } else {
                AppUtils.cursorX = 129;
                AppUtils.cursorY = 90;
            }
        }
        if (currentMenu == screens[16]) {
            try {
                AppUtils.unlockRecord(6, 2);
                AppUtils.lockRecord(7, 2);
                AppUtils.commit();
            } catch (Exception err) {
            }

            AppUtils.menuTable[4][4] = 1;
            AppUtils.menuTable[5][4] = 1;
        }
        if (currentMenu == screens[17]) {
            AppUtils.cursorX = 62;
            AppUtils.cursorY = 167;
            if (AppUtils.bigIconSprite == null && AppUtils.checkboxSprite == null) { //防止每次進入都產生新sprite
                AppUtils.animationDone = true;
                try {
                    AppUtils.loadRecords(new int[]{215, 216, 217, 218, 219, 220, 221, 222, 223, 224, 225, 226, 227}, 1);
                    AppUtils.unlockRecord(6, 2);
                    AppUtils.lockRecord(7, 2);
                    AppUtils.lockRecord(19, 2);
                    AppUtils.lockRecord(18, 2);
                    AppUtils.commit();

                    AppUtils.bigIconSprite = new Sprite(AppUtils.getImage(19), 37, 37);
                    AppUtils.checkboxSprite = new Sprite(AppUtils.getImage(18), 55, 56);

                    AppUtils.unlockRecord(19, 2);
                    AppUtils.unlockRecord(18, 2);

                    AppUtils.commit();

                } catch (Exception err) {
                }
            }
        }
        if (currentMenu == screens[18]) {
            try {
                AppUtils.lockRecord(42, 2);
                AppUtils.commit();
                AppUtils.arrowSprite2 = new Sprite(AppUtils.getImage(42), 8, 13);
                AppUtils.unlockRecord(42, 2);
                AppUtils.commit();
            } catch (Exception err) {
            }

            AppUtils.cursorX = 120;
            AppUtils.cursorY = 80;

            AppUtils.menuTable[2][4] = 1;
            AppUtils.menuTable[3][4] = 1;
        }
        if (currentMenu == screens[13]) {
            AppUtils.menuTable[0][4] = 1;
            AppUtils.menuTable[1][4] = 1;
            AppUtils.menuTable[8][4] = 0;
            AppUtils.cursorX = 120;
            AppUtils.cursorY = AppUtils.countEntries(AppUtils.screens[13]) * 40;
        }
        if (currentMenu == screens[19]) {
            AppUtils.menuEntries[4] = AppUtils.wrapText(AppUtils.font, AppUtils.getString(206), 220);
            AppUtils.menuEntries[6] = AppUtils.wrapText(AppUtils.font, AppUtils.getString(172), 220);
            AppUtils.menuEntries[9] = AppUtils.wrapText(AppUtils.font, AppUtils.getString(237), 220);
            AppUtils.cursorX = 200;
            AppUtils.cursorY = AppUtils.countEntries(AppUtils.screens[19]) * 40;
        }

        if (currentMenu == screens[7]) {
            AppUtils.frameCount = 0;
            AppUtils.barWidth = 0;
        }
        if (currentMenu == screens[5]) { //依文字行數決定訊息框的位置與高度
            final int textWidth = AppUtils.menuEntries[AppUtils.gridIndex].size();
            AppUtils.cursorX = 140 - (textWidth >> 1) * 16;
            AppUtils.cursorY = 16 * (textWidth + 1);
        }

    }


    public static final void loadHelpText(int itemIndex) {
        try {
            AppUtils.loadRecords(new int[]{88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 20}, 2);
            if (AppUtils.helpLines == null) {
                AppUtils.loadRecords(new int[]{197, 198, 199, 202, 200, 201, 244}, 1);
            }
            AppUtils.commit();
            if (itemIndex == 5) { //把版本號填入文字中的#MIDlet-Version#
                final String text = AppUtils.getString(197 + itemIndex);
                final String aboutTemplate = new StringBuffer().append(text.substring(0, text.indexOf("#MIDlet-Version#"))).append("v").append(AppUtils.appVersion).append(text.substring(text.indexOf("#MIDlet-Version#") + "#MIDlet-Version#".length())).toString();
                AppUtils.helpLines = AppUtils.wrapText(AppUtils.font, aboutTemplate, 220);
            } else if (!AppUtils.helpFlag && itemIndex == 1) {
                AppUtils.helpLines = AppUtils.wrapText(AppUtils.grayFont, AppUtils.getString(244), 220);
            } else {
                AppUtils.helpLines = AppUtils.wrapText(AppUtils.grayFont, AppUtils.getString(197 + itemIndex), 220);
            }
            //將所有圖片與文字行的高度加起來，作為全部內容的高度
            AppUtils.helpScroll = 0;
            AppUtils.helpPixelHeight = 0;

            int imageNum = 0;
            for (int i = 0; i < AppUtils.helpLines.size(); i++) {
                if (AppUtils.helpLines.elementAt(i).toString().startsWith("#image:")) { //是圖片的話，就要去找出此圖片所代表的id，以便求其高
                    imageNum = Integer.parseInt(AppUtils.helpLines.elementAt(i).toString().substring(7));
                    imageNum--; //圖片編號從1開始
                    AppUtils.helpPixelHeight += AppUtils.getImage(imageNum + 88).getHeight();
                } else { //文字就一次是20PIXEL
                    AppUtils.helpPixelHeight += 20;
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        AppUtils.menuTable[6][4] = 1;
        AppUtils.menuTable[7][4] = 1;
    }

    public static final void unloadHelpText() {
        try {
            AppUtils.releaseRecords(new int[]{88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 20}, 2);
            AppUtils.releaseRecords(new int[]{197, 198, 199, 202, 200, 201, 244}, 1);
            AppUtils.helpLines.removeAllElements();
            AppUtils.helpLines = null;
            AppUtils.commit();
        } catch (Exception err) {
        }
        AppUtils.menuTable[6][4] = 0;
        AppUtils.menuTable[7][4] = 0;
    }



    public static final void drawFrame(Graphics g, int height, int frameHeight, int x, int offsetX) {
        int top = height - getImage(15).getHeight();
        int span = frameHeight + getImage(15).getHeight();

        g.drawImage(getImage(15), 0 + x, top, 0);
        g.drawImage(getImage(17), 240 - offsetX - getImage(17).getWidth(), top, 0);
        int left = getImage(15).getWidth() + x;
        int right = 240 - getImage(17).getWidth() - offsetX;
        int frameBottom = top + span;
        for (int i = left; i < right; i++) {
            g.drawImage(getImage(12), i, top, 0);
            g.drawImage(getImage(12), i, frameBottom, 0);
        }

        final int rightX = 240 - getImage(13).getWidth() - offsetX;
        for (int i = top + getImage(15).getHeight(); i < frameBottom; i++) {
            g.drawImage(getImage(13), 0 + x, i, 0);
            g.drawImage(getImage(13), rightX, i, 0);
        }

        //下方兩個角

        g.drawImage(getImage(14), 0 + x, frameBottom, 0);
        g.drawImage(getImage(16), 240 - getImage(16).getWidth() - offsetX, frameBottom, 0);
    }

    public static final boolean isInMenuScreen() {
        if (currentScreen == screens[11]) {
            return true;
        } else {
            return false;
        }
    }

    public static final boolean isKeyAllowed(int keyCode) {
        boolean isLegal = false;
        if ((currentScreen == screens[1]) && (keyCode == 0)) {
            isLegal = true;
        }
        if ((currentScreen == screens[3]) && ((keyCode == 0) || (keyCode == 1) || (keyCode == 2) || (keyCode == 5))) {
            isLegal = true;
        }

        if ((currentScreen == screens[13]) && ((keyCode == 2) || (keyCode == 3) || (keyCode == 4))) {
            isLegal = true;
        }
        return isLegal;
    }

    public static final void addMatchingEntries(Vector dates, String releaseDate) {//不含關鍵字的項目設為false
        if (releaseDate != null) {
            for (int idx = 0; idx < AppUtils.keywords.length; idx++) {
                if (releaseDate.indexOf(AppUtils.keywords[idx]) == -1) {
                    setEntryFlag(dates, idx, false);
                }
            }
        }
    }

    public static final void clearCursorSprite() {
        try {
            releaseRecords(new int[]{6, 46}, 2);
            commit();
        } catch (Exception err) {
        }
        AppUtils.barWidth++;
        AppUtils.cursorSprite = null;
    }

    public static final void createCursorSprite() {

        try {
            AppUtils.loadRecords(new int[]{6, 46, 30}, 2);
            AppUtils.commit();
            AppUtils.cursorSprite = new Sprite(AppUtils.getImage(30), 16, 16);
            AppUtils.unlockRecord(30, 2);
            AppUtils.commit();
        } catch (Exception err) {
        }
        AppUtils.barWidth++;
    }

}
