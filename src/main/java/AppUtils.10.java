import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Shared game state: resources, fonts, sprites and the menu screens built
 * from them.
 */
public final class AppUtils {

    public int maxTicks = 145000;
    public short selectedSlot;
    public short[] layout = new short[1653];
    public int activeCount;
    public byte mode;
    public byte[] textData;
    public byte[] rawData;
    public int lastCost;
    public int offsetX;
    public int columnCount2;
    public int gaugeCount;
    public long[] bitFlags = new long[4];
    public int lowerBlockIndex;
    public int lowerBlockCount;
    public int retries;
    private static Object[] cache;
    public static BitmapFont normalFont;
    public static BitmapFont redFont;
    public static BitmapFont grayFont;
    public static BitmapFont blueFont;
    public static BitmapFont titleFont;
    public static Display display;
    public static Panel mainPanel;
    public static String title;
    public static String emptyText;
    public static int exitCode;
    public static boolean mainExtraItemEnabled;
    public static boolean sharedItemEnabled;
    public static boolean extraItemEnabled;
    public static final String[] nameKeys;
    public static final int[] reservedKeys;
    public static final int iconCount;
    public static int menuState;
    public static byte difficulty;
    public static final int menuBackId;
    public static final int arrowGap;
    public static final int mainMenuId;
    public static final int bubbleOffset;
    public static final int gameTypeId;
    public static final int iconBtnBase;
    public static final int columnGap;
    public static final int helpMenuId;
    public static final int listBtn;
    public static final int cursorImageId;
    public static final int buyBtnBase;
    public static final int leaderboardChoiceId;
    public static final int soundSetupId;
    public static final int confirmBtn;
    public static Vector[] screens;
    public static int barWidth;
    public static Image barTile;
    public static Sprite cursorSprite;
    public static Sprite markerSprite;
    public static Sprite arrowSprite;
    public static Sprite bulletSprite;
    public static byte animScreenId;
    public static byte blankWhiteScreenId;
    public static byte btnStyleB;
    public static byte btnStyleC;
    public static byte sliderStyle;
    public static byte messageScreenId;
    public static byte listStyle;
    public static byte checkStyle;
    public static byte labelStyle;
    public static byte cardScreenId;
    public static byte helpScreenId;
    public static byte backgroundScreenId;
    public static byte arrowStyleA;
    public static byte arrowStyleB;
    public static byte okStyle;
    public static byte blackFillScreenId;
    public static int animState;
    public static boolean blinkEnabled;
    public static boolean animating;

    /**
     * Loads the resources and screens needed for the first menu.
     */
    public static final void loadMainMenu() throws Exception {
        setMode((byte) 4);
        if (emptyText != null && emptyText.length() < 4) {
            exitCode = 0;
            for (int i = 0; i < nameKeys.length; i++) {
                if (emptyText.indexOf(nameKeys[i]) != -1) {
                    exitCode = i;
                }
            }
        } else if (emptyText == null) {
            exitCode = 0;
        }
        if (exitCode != -1) {
            setEntryFlag(0, exitCode);
        }
        setIdsEnabled(new int[]{213, 214}, 1);
        setIdsEnabled(new int[]{110, 111}, 1); // fonts
        preloadAll();
        setIdsEnabled(new int[]{49, 32}, 2);
        preloadAll();
        normalFont = createFont(loadBytes(111), 18, -2, 0, 16777215);
        cursorSprite = null;
        arrowSprite = null;
        barTile = loadImage(32);
        orEntryFlags(32, 2);
        preloadAll();
        screens = new Vector[23];
        newRow();
        screens[7] = newItemList();
        Vector creditsItems = newRow();
        addStyledItem(creditsItems, btnStyleC, 0, 0, 200, 40, 20);
        addItems(screens[7], creditsItems);
        screens[8] = newItemList();
        Vector levelRows = newRow();
        addStyledItem(levelRows, blankWhiteScreenId, 0, 0, 200, 40, 20);
        addItems(screens[8], levelRows);
        screens[22] = newItemList();
        Vector blankItems = newRow();
        addStyledItem(blankItems, blackFillScreenId, 0, 0, 200, 40, 20);
        addItems(screens[22], blankItems);
        showScreenAt(screens[8], 1);
        menuState = 1;
    }

    public static final void showPanel(int i) throws Exception {
        showScreenAt(screens[i], 1);
    }

    /**
     * Loads the game assets and builds the menu screens.
     */
    public static final void loadGameScreen() throws Exception {
        barWidth++;
        setIdsEnabled(new int[]{8, 9, 10, 6, 46, 47, 48, 51, 30, 27, 28, 2}, 2);
        preloadAll();
        cursorSprite = new Sprite(loadImage(30), 16, 16);
        markerSprite = new Sprite(loadImage(2), 16, 16);
        arrowSprite = new Sprite(loadImage(27), 19, 19);
        bulletSprite = new Sprite(loadImage(28), 9, 8);
        setIdsVisible(new int[]{30, 27, 2}, 2);
        preloadAll();
        initMidiPlayers();
        barWidth++;
        setIdsVisible(new int[]{110, 111}, 1); // fonts
        barWidth++;
        redFont = createFont(loadBytes(111), 18, -2, 0, 16729671);
        grayFont = createFont(loadBytes(111), 18, -2, 0, 13421772);
        blueFont = createFont(loadBytes(111), 18, -2, 0, 13515068);
        titleFont = createFont(loadBytes(110), 20, -2, 0, 16777215);
        barWidth++;

        if (exitCode != -1) {
            setEntryFlag(0, exitCode);
        }
        preloadImages();
        barWidth++;
        mainPanel.configure(10, 10, 16777215);
        mainPanel.setPosition(240 - mainPanel.getWidth() >> 1, 199);
        setImageAt(cursorImageId, loadImage(21));
        setImageAt(cursorImageId + 1, loadImage(22));
        setImageAt(cursorImageId + 2, loadImage(23));
        setImageAt(cursorImageId + 3, loadImage(24));
        setImageAt(cursorImageId + 4, loadImage(25));
        setImageAt(cursorImageId + 5, loadImage(26));
        barWidth++;
        Vector nextButtons = newRow();
        addStyledItem(nextButtons, arrowStyleA, 5, 315, 40, 40, 36);
        Vector backButtons = newRow();
        addStyledItem(backButtons, arrowStyleA, 5, 315, 40, 40, 36);
        Vector rightArrows = newRow();
        addStyledItem(rightArrows, arrowStyleB, 235, 315, 40, 40, 40);
        Vector menuTitle = newRow();
        addStyledItem(menuTitle, animScreenId, 0, 0, 200, 40, 20);
        screens[2] = newMenu(140, 40, true);
        addItems(screens[2], menuTitle);
        animState = 8;
        for (int i = -1; ++i < 8;) {
            addSlot(screens[2], i, 8, i, mainMenuId);
        }
        addItems(screens[2], nextButtons);
        addItems(screens[2], rightArrows);
        setCursor(screens[2], 0);
        addToggle(screens[2], 6, mainExtraItemEnabled);
        addToggle(screens[2], 2, sharedItemEnabled);
        barWidth++;
        screens[0] = newItemList();
        screens[0] = newMenu(140, 40, true);
        addItems(screens[0], menuTitle);
        animState = iconCount;
        for (int i = -1; ++i < iconCount;) {
            addSlot(screens[0], i, 8, i, columnGap);
        }
        animState = 1;
        addSlot(screens[0], iconCount, 8, 0, menuBackId);
        addItems(screens[0], nextButtons);
        addItems(screens[0], rightArrows);
        addText(screens[0], emptyText);
        showScreen(screens[0]);
        screens[3] = newItemList();
        screens[3] = newMenu(140, 40, true);
        addItems(screens[3], menuTitle);
        animState = 6;
        for (int i = -1; ++i < 6;) {
            addSlot(screens[3], i, 8, i, iconBtnBase);
        }
        animState = 1;
        addSlot(screens[3], 6, 8, 0, menuBackId);
        addItems(screens[3], nextButtons);
        addItems(screens[3], rightArrows);
        addToggle(screens[3], 2, false);
        showScreen(screens[3]);
        barWidth++;
        screens[10] = newItemList();
        screens[10] = newMenu(140, 40, true);
        addItems(screens[10], menuTitle);
        animState = 6;
        for (int i = -1; ++i < 6;) {
            addSlot(screens[10], i, 8, i, helpMenuId);
        }
        animState = 1;
        addSlot(screens[10], 6, 8, 0, menuBackId);
        addToggle(screens[3], 3, emptyText != null && emptyText.length() >= 4);
        addItems(screens[10], nextButtons);
        addItems(screens[10], rightArrows);
        setCursor(screens[10], 0);
        addToggle(screens[10], 4, sharedItemEnabled);
        screens[6] = newItemList();
        screens[6] = newMenu(220, 40, true);
        Vector sessionTitle = newRow();
        addStyledItem(sessionTitle, animScreenId, 0, 0, 200, 40, 20);
        addItems(screens[6], sessionTitle);
        Vector sessionLabel = newRow();
        addItems(screens[6], sessionLabel);
        animState = 2;
        for (int i = -1; ++i < 2;) {
            addSlot(screens[6], i, 8, i, listBtn);
        }
        addItems(screens[6], nextButtons);
        addItems(screens[6], rightArrows);
        setCursor(screens[6], 0);
        barWidth++;
        screens[4] = newItemList();
        screens[4] = newMenu(140, 40, true);
        Vector selectGameModeTitle = newRow();
        addStyledItem(selectGameModeTitle, animScreenId, 0, 0, 200, 40, 20);
        addItems(screens[4], selectGameModeTitle);
        animState = 6;
        for (int i = -1; ++i < 6;) {
            addSlot(screens[4], i, 8, i, gameTypeId);
        }
        animState = 1;
        addSlot(screens[4], 6, 8, 0, menuBackId);
        addItems(screens[4], nextButtons);
        addItems(screens[4], rightArrows);
        setCursor(screens[4], 0);
        screens[14] = newItemList();
        screens[14] = newMenu(140, 40, true);
        Vector sessionTitle2 = newRow();
        addStyledItem(sessionTitle2, animScreenId, 0, 0, 200, 40, 20);
        addItems(screens[14], sessionTitle2);
        animState = 8;
        for (int i = -1; ++i < 8;) {
            addSlot(screens[14], i, 8, i, buyBtnBase);
        }
        animState = 1;
        addSlot(screens[14], 8, 8, 0, menuBackId);
        addItems(screens[14], nextButtons);
        addItems(screens[14], rightArrows);
        setCursor(screens[14], 0);
        if (!extraItemEnabled) {
            addToggle(screens[14], 2, false);
        }
        barWidth++;
        screens[1] = newItemList();
        screens[1] = newMenu(180, 40, true);
        Vector pauseTitle = newRow();
        addStyledItem(pauseTitle, animScreenId, 0, 0, 200, 40, 20);
        addItems(screens[1], pauseTitle);
        animState = 3;
        for (int i = -1; ++i < 3;) {
            addSlot(screens[1], i, 8, i, soundSetupId);
        }
        setCursor(screens[1], 2);
        addToggle(screens[1], 1, false);
        addItems(screens[1], backButtons);
        screens[15] = newMenu(260, 40, true);
        Vector soundOptionsTitle = newRow();
        addStyledItem(soundOptionsTitle, messageScreenId, 0, 0, 0, 0, 20);
        addItems(screens[15], soundOptionsTitle);
        addItems(screens[15], nextButtons);
        addItems(screens[15], rightArrows);
        animState = 1;
        addSlot(screens[15], 0, 8, 0, arrowGap);
        addSlot(screens[15], 1, 8, 0, menuBackId);
        screens[5] = newMenu(260, 40, true);
        Vector pauseOptionsTitle = newRow();
        addStyledItem(pauseOptionsTitle, animScreenId, 0, 0, 200, 40, 20);
        addItems(screens[5], pauseOptionsTitle);
        Vector pauseOptionsBase2 = newRow();
        addStyledItem(pauseOptionsBase2, labelStyle, 0, 0, 0, 0, 20);
        addItems(screens[5], pauseOptionsBase2);
        addItems(screens[5], nextButtons);
        addItems(screens[5], rightArrows);
        animState = 1;
        addSlot(screens[5], 0, 8, 0, arrowGap);
        addSlot(screens[5], 1, 8, 0, menuBackId);
        barWidth++;
        screens[19] = newItemList();
        screens[19] = newMenu(220, 40, true);
        Vector confirmTitle = newRow();
        addStyledItem(confirmTitle, backgroundScreenId, 0, 0, 200, 40, 20);
        addItems(screens[19], confirmTitle);
        animState = 2;
        for (int i = -1; ++i < 2;) {
            addSlot(screens[19], i, 8, i, confirmBtn);
        }
        setCursor(screens[19], 0);
        screens[11] = newMenu(300, 40, true);
        Vector endGameTitle = newRow();
        addItems(screens[11], endGameTitle);
        addStyledItem(endGameTitle, helpScreenId, 0, 0, 200, 40, 20);
        addItems(screens[11], endGameTitle);
        addItems(screens[11], rightArrows);
        animState = 1;
        addSlot(screens[11], 0, 8, 0, menuBackId);
        screens[9] = newItemList();
        Vector buyTitle = newRow();
        addItems(screens[9], buyTitle);
        addStyledItem(buyTitle, btnStyleB, 0, 0, 200, 40, 20);
        addItems(screens[9], buyTitle);
        barWidth++;
        screens[16] = newMenu(300, 40, true);
        Vector leaderboardTitle = newRow();
        addStyledItem(leaderboardTitle, listStyle, 0, 0, 200, 40, 20);
        addItems(screens[16], leaderboardTitle);
        addItems(screens[16], rightArrows);
        animState = 1;
        addSlot(screens[16], 0, 8, 0, menuBackId);
        screens[17] = newMenu(300, 40, true);
        Vector successTitle = newRow();
        addStyledItem(successTitle, checkStyle, 0, 0, 200, 40, 20);
        addItems(screens[17], successTitle);
        addItems(screens[17], rightArrows);
        animState = 1;
        addSlot(screens[17], 0, 8, 0, menuBackId);
        screens[13] = newItemList();
        screens[13] = newMenu(140, 40, difficulty == 0);
        Vector difficultyTitle = newRow();
        addStyledItem(difficultyTitle, sliderStyle, 0, 0, 200, 40, 20);
        addItems(screens[13], difficultyTitle);
        animState = 7;
        for (int i = -1; ++i < 7;) {
            addSlot(screens[13], i, 8, i, bubbleOffset);
        }
        showScreen(screens[13]);
        barWidth++;
        screens[18] = newMenu(300, 40, true);
        Vector surviveTitle = newRow();
        addStyledItem(surviveTitle, animScreenId, 0, 0, 200, 40, 20);
        addItems(screens[18], surviveTitle);
        Vector surviveInfo = newRow();
        addStyledItem(surviveInfo, cardScreenId, 0, 0, 0, 0, 20);
        addItems(screens[18], surviveInfo);
        addItems(screens[18], backButtons);
        addItems(screens[18], rightArrows);
        addItems(screens[18], backButtons);
        addItems(screens[18], rightArrows);
        animState = 1;
        addSlot(screens[18], 0, 8, 0, menuBackId);
        barWidth++;
        screens[20] = newMenu(260, 40, true);
        Vector okTitle = newRow();
        addStyledItem(okTitle, okStyle, 0, 0, 0, 0, 20);
        addItems(screens[20], okTitle);
        addItems(screens[20], nextButtons);
        addItems(screens[20], rightArrows);
        animState = 1;
        addSlot(screens[20], 0, 8, 0, arrowGap);
        addSlot(screens[20], 1, 8, 0, menuBackId);
        screens[21] = newMenu(140, 40, true);
        Vector howToPlayTitle = newRow();
        addStyledItem(howToPlayTitle, animScreenId, 0, 0, 0, 0, 20);
        addItems(screens[21], howToPlayTitle);
        addItems(screens[21], nextButtons);
        addItems(screens[21], rightArrows);
        animState = 3;
        addSlot(screens[21], 0, 8, 0, leaderboardChoiceId);
        addSlot(screens[21], 1, 8, 1, leaderboardChoiceId);
        addSlot(screens[21], 2, 8, 2, leaderboardChoiceId);
        animState = 1;
        addSlot(screens[21], 3, 8, 0, menuBackId);
    }

    public static final void preloadImages() {
        try {
            setIdsEnabled(
                    new int[]{
                113, 114, 115, 116, 117, 118, 119, 136, 137, 138, 139, 140, 141, 142, 143, 154, 155, 157,
                158, 156, 159, 153, 145, 146, 147, 148, 149, 150, 151, 152, 167, 166, 211, 212, 172, 170, 171, 160,
                161, 162, 165, 163, 163, 164, 213, 214, 21, 22, 23, 24, 25, 26, 177, 178, 179, 180, 181, 182, 183,
                184, 185, 186, 187, 188, 189, 190, 191, 192, 12, 13, 14, 15, 16, 17, 194, 193, 206, 172, 203, 231,
                132, 131, 130, 134, 133, 135, 129, 203, 210, 237, 238, 239, 175, 174, 169, 168, 228, 230
            }, 1);
            preloadAll();
            return;
        } catch (Exception e) {
            // loading failures are ignored here
            return;
        }
    }

    public static final void addSlot(Vector panel, int id, int count, int ids, int offset) {
        Vector slot = newRow();
        Vector[] pair = new Vector[2];
        // entry 1 uses offset + ids, entry 0 is shifted further by animState
        for (int p = 2; --p >= 0;) {
            Vector v = newRow();
            if (p == 1) {
                addStyledItem(v, offset + ids, 120, 0, 200, 40, 3);
            } else {
                addStyledItem(v, offset + animState + ids, 120, 0, 200, 40, 3);
            }
            pair[p] = v;
        }
        addItems(panel, makeWidget(id, slot, pair));
    }

    /**
     * Checks whether the value is in the reserved list.
     */
    public static final boolean isReserved(int keys) {
        for (int i = 0; i < reservedKeys.length; i++) {
            if (keys == reservedKeys[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draw a menu item: label with image, highlight if focused.
     */
    public static final void drawEntry(Graphics g, int index, int offsetX, int offsetY, int width, int height, boolean isFocused, int baseX,
            boolean emphasized) {
        drawEntry(g, index, offsetX, offsetY, width, height, isFocused, baseX, emphasized, index);
    }

    public static final void drawEntry(Graphics g, int index, int x, int y, int width, int height, boolean isFocused, int baseX,
            boolean emphasized, int id) {
        int anchor = 0;
        int align = 0;
        int width2;
        int anchor3;
        width2 = id != -1 ? x + 16 + 8 : 120;
        anchor3 = id != -1 ? 4 : 1;
        int str1 = baseX + index;
        normalFont.measure(loadString(str1));
        int strHeight = normalFont.textHeight;
        g.drawImage(loadImage(10), x + (width >> 1) - (loadImage(10).getWidth() >> 1),
                y + (height - loadImage(10).getHeight() >> 1), 0);
        int anim;
        animating = (blinkEnabled && isFocused ? !animating : animating);
        anim = isFocused && animating ? 8 : 9;
        if (isFocused) {
            g.drawImage(loadImage(anim), x + (width >> 1) - (loadImage(anim).getWidth() >> 1),
                    y + (height - loadImage(anim).getHeight() >> 1), 0);
        }
        if (!isFocused) {
            g.drawImage(loadImage(8), x + (width >> 1) - (loadImage(8).getWidth() >> 1),
                    y + (height - loadImage(8).getHeight() >> 1), 0);
        }
        int textY = height - strHeight >> 1;
        if (markerSprite != null && id != -1) {
            markerSprite.setFrame(0 + id);
            markerSprite.setPosition(x, y + textY);
            markerSprite.paint(g);
        }
        if (baseX != 145) {
            if (isFocused) {
                if (emphasized) {
                    redFont.drawString(g, loadString(str1), width2, y + textY, anchor3);
                    return;
                }
                normalFont.drawString(g, loadString(str1), width2, y + textY, anchor3);
                return;
            }
            if (emphasized) {
                blueFont.drawString(g, loadString(str1), width2, y + textY, anchor3);
                return;
            }
            grayFont.drawString(g, loadString(str1), width2, y + textY, anchor3);
            return;
        }
        // the value text follows the labels; entries 0 and 3 use the earlier one
        int sum = 7;
        if (index == 0 || index == 3) {
            sum = 6;
        }
        if (isFocused) {
            normalFont.drawString(g, loadString(str1), width2, y + textY, 4);
            normalFont.drawString(g, loadString(baseX + sum).substring(0, loadString(baseX + sum).length() - 4), x + width, y + textY, 8);
            return;
        }
        grayFont.drawString(g, loadString(str1), width2, y + textY, 4);
        grayFont.drawString(g, loadString(baseX + sum).substring(0, loadString(baseX + sum).length() - 4), x + width, y + textY, 8);
    }
}
