import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AppUtils {

    public int limit = 145000;

    public short[] wordsA = new short[1653];
    public short[] wordsB = new short[1653];

    public short frontierTail;

    public int columnCount;
    public int activeCount;
    public int[] intValues;
    public int baseWeight;
    public int bestNode;
    public int dotsLeft;
    public int offsetX;
    public int bonusScore;

    public Config config = new Config();
    public DrawState[] drawStates = new DrawState[4];

    public boolean pending;
    public int mode;
    public int column;
    public int itemCount;
    public int cursor;
    public long[] longValues = new long[5];
    public int bonusIndex;

    public byte[][] byteTable = new byte[8][3];
    public int deathFrames;
    public GameData gameData = new GameData();
    public int[][] levelThresholds = {{1900, 2500, 4100, 5700}, {1400, 2100, 3100, 4350}, {1900, 2700, 4000, 5550},
            {900, 1700, 2500, 3450}, {1600, 2400, 3300, 4450}, {1500, 2200, 3300, 4450}};

    public static App app;
    public static Panel panel;
    public static byte menuIndex;
    public static byte optionIndex;
    public static byte language;
    public static int[] costTable;
    public static byte[] keyBytes;
    public static long totalScore;
    public static String[] names;
    public static int[] playerScores;
    public static int highlightRank;
    public static int lifeCounter;
    public static int maxStat;
    public static String appVersion;
    private static Object rootEntry;
    private static String appId;
    public static int httpStatus;
    public static String userId;
    public static String newName;
    public static String displayName;
    public static int fadeSteps;
    public static Vector scene;
    public static Vector overlay;
    public static int sceneType;
    public static int[] keyCodes;
    public static int activeId;
    public static boolean selectEnabled;
    public static boolean transitionRunning;
    public static Image screenImage;
    public static Graphics screenGraphics;
    public static int[] fadeMask;
    public static int transitionType;
    public static int transitionFrames;
    public static final int[] menuItems;
    public static final int[] optionItems;
    public static final int menuItemCount;
    public static final int optionItemCount;
    public static final int languageCount;
    public static Vector[] sceneList;
    public static int networkError;
    public static int helpHeight;
    public static int helpScroll;
    public static int listOffset;
    public static int listStep;
    public static byte gridCursor;
    public static byte sliderIndex;
    public static long menuGroup;

    public static final void readEntries(DataInputStream stream, Vector entries, int length) throws IOException {
        while (length > 0) {
            Object[] entry;
            int[] header;
            (entry = new Object[4])[0] = header = new int[2];
            int tag;
            header[0] = tag = stream.readUnsignedShort();
            int size = stream.readUnsignedShort();
            length -= 4 + size;
            // the high bit marks an entry that holds nested entries
            if ((tag & 0x8000) != 0) {
                Vector children = new Vector();
                readEntries(stream, children, size);
                entry[3] = children;
            } else {
                byte[] data;
                stream.readFully(data = new byte[size]);
                entry[1] = data;
            }
            entries.addElement(entry);
        }
    }

    public static final void writeEntries(DataOutputStream stream) throws IOException {
        Vector chunks = new Vector();
        int length = collectEntry((Object[]) rootEntry, chunks) - 4;
        // the root's own header is not written
        chunks.removeElementAt(chunks.size() - 1);
        int key = 2796203;
        try {
            stream.writeInt(0);
            stream.writeInt(125);
            stream.writeInt(key ^ 0);
            int sum = 0;
            int index = chunks.size();
            while (--index >= 0) {
                sum = checksum((byte[]) chunks.elementAt(index), sum);
            }
            int chunkIndex = -1;
            int chunkCount = chunks.size();
            while (++chunkIndex < chunkCount) {
                byte[] chunk;
                int pos = (chunk = (byte[]) chunks.elementAt(chunkIndex)).length;
                while (--pos >= 0) {
                    chunk[pos] ^= 0;
                }
            }
            stream.writeInt(length);
            int writeIndex = chunks.size();
            while (--writeIndex >= 0) {
                stream.write((byte[]) chunks.elementAt(writeIndex));
            }
            stream.writeInt(sum);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static final int collectEntry(Object[] entry, Vector chunks) throws IOException {
        Vector children = (Vector) entry[3];
        int length = 0;
        if (children != null) {
            int start = chunks.size();
            int index = children.size();
            int innerTag = -1;
            Object[] child;
            Vector grandChildren;
            // children of the next tag that each hold one entry of a shared tag are written flattened
            while (--index >= 0 && entryTag(child = (Object[]) children.elementAt(index)) == ((int[]) entry[0])[0] + 1
                    && (grandChildren = (Vector) child[3]) != null && grandChildren.size() == 1) {
                Object[] grandChild = (Object[]) grandChildren.elementAt(0);
                if (innerTag == -1) {
                    innerTag = entryTag(grandChild);
                } else if (innerTag != entryTag(grandChild)) {
                    break;
                }
                length += collectEntry(grandChild, chunks);
            }
            if (index >= 0) {
                chunks.setSize(start);
                length = 0;
                int childIndex = children.size();
                while (--childIndex >= 0) {
                    length += collectEntry((Object[]) children.elementAt(childIndex), chunks);
                }
            }
        } else {
            byte[] data = ((ByteArrayOutputStream) entry[2]).toByteArray();
            chunks.addElement(data);
            length = data.length;
        }
        int tag = ((int[]) entry[0])[0];
        byte[] header;
        (header = new byte[4])[0] = (byte) (tag >> 8);
        header[1] = (byte) tag;
        header[2] = (byte) (length >> 8);
        header[3] = (byte) length;
        chunks.addElement(header);
        return length + 4;
    }

    public static final int login(String id) {
        userId = id;
        try {
            beginRequest("login");
            outField(13).writeUTF(id);
            inField(15).readByte();
            sendRequest();
        } catch (Exception e) {
            networkError = 1;
        }
        if (httpStatus != 200) {
            networkError = 1;
        }
        return httpStatus;
    }

    public static final String register(String name) {
        try {
            userId = null;
            beginRequest("register");
            outField(12).writeUTF(name);
            outField(0).writeUTF(appId);
            outField(1).writeUTF(appVersion);
            outField(2).writeUTF("SPL");
            outField(3).writeUTF("seM600i");
            outField(4).writeUTF("NBNE");
            String platform;
            if ((platform = System.getProperty("microedition.platform")) == null) {
                platform = "<null>";
            }
            outField(5).writeUTF(platform);
            String profiles;
            if ((profiles = System.getProperty("microedition.profiles")) == null) {
                profiles = "<null>";
            }
            outField(6).writeUTF(profiles);
            String configuration;
            if ((configuration = System.getProperty("microedition.configuration")) == null) {
                configuration = "<null>";
            }
            outField(7).writeUTF(configuration);
            String locale;
            if ((locale = System.getProperty("microedition.locale")) == null) {
                locale = "<null>";
            }
            outField(8).writeUTF(locale);
            outField(9).writeUTF(appId);
            outField(11).writeUTF("int");
            userId = inField(13).readUTF();
            displayName = inField(14).readUTF();
            sendRequest();
        } catch (Exception e) {
            networkError = 1;
        }
        return userId;
    }

    public static final void sendResults() {
        try {
            beginRequest("send_results");
            Object group = outGroup(36864);
            int index = -1;
            while (++index < 6) {
                byte level = (byte) (0 + index);
                addGroupItem(group);
                groupItemField(group, 22).writeByte(level);
                groupItemField(group, 18).writeInt(costTable[index]);
                if (index == 0) {
                    groupItemField(group, 19).writeInt((int) totalScore);
                }
            }
            outField(24)
                    .write(new byte[]{keyBytes[0], keyBytes[1], keyBytes[2], keyBytes[3], keyBytes[4], keyBytes[5],
                    keyBytes[6], keyBytes[7], keyBytes[8], keyBytes[9], keyBytes[10], keyBytes[11]}, 0, 12);
            sendRequest();
        } catch (Exception e) {
            networkError = 1;
        }
    }

    public static final void changeName() {
        try {
            beginRequest("change_name");
            outField(12).writeUTF(newName);
            inField(15).readByte();
            displayName = inField(14).readUTF();
            sendRequest();
        } catch (Exception e) {
            networkError = 1;
        }
    }

    public static final int getStats(int table, int start, boolean flag) {
        try {
            beginRequest("get_stats");
            outField(22).writeByte(table);
            outField(21).writeByte(50);
            outField(20).writeByte(start);
            outField(28).writeByte(flag ? 1 : 0);
            maxStat = 0;
            maxStat = inField(26).readInt();
            highlightRank = 268435455;
            Object group = inGroup(36864);
            int index = 0;
            for (Object item = firstGroupItem(group); item != null; item = nextGroupItem(group)) {
                names[index] = itemField(item, 12).readUTF();
                playerScores[index] = itemField(item, 18).readInt();
                if (itemField(item, 25) != null) {
                    highlightRank = itemField(item, 25).readByte() == 1 ? index : highlightRank;
                }
                index++;
            }
            lifeCounter = inField(18).readInt();
        } catch (Exception e) {
            networkError = 1;
        }
        return httpStatus;
    }

    public static final void prepareTransition() {
        if (transitionType == 1) {
            if (screenGraphics == null) {
                screenGraphics = (screenImage = Image.createImage(240, 320)).getGraphics();
            }
            paintCurrent(screenGraphics);
            if (fadeMask == null) {
                // one 240x2 band per step, with alpha growing step by step
                int step = fadeSteps + 1;
                fadeMask = new int[480 * step];
                while (--step >= 0) {
                    int pixel = 480;
                    while (--pixel >= 0) {
                        fadeMask[(fadeSteps - step) * 480 + pixel] = (step + 1) * 255 / (fadeSteps + 1) << 24;
                    }
                }
            }
        }
    }

    public static final void paint(Graphics graphics) throws Exception {
        if (transitionFrames <= 0 && overlay == null) {
            if (transitionFrames == 0) {
                if (sceneType == 1) {
                    sceneEvent(5, scene, -1);
                }
                transitionFrames--;
            }
            layoutScene(scene);
            paintCurrent(graphics);
            return;
        }
        switch (transitionType) {
            case 0:
                if (!(transitionRunning = --transitionFrames > 0)) {
                    switchScene();
                }
                paintCurrent(graphics);
                break;
            case 1:
                {
                    if (transitionFrames == fadeSteps * 2 + 3 - 1) {
                        prepareTransition();
                    }
                    int step = fadeSteps + 1 - --transitionFrames;
                    if (transitionFrames == fadeSteps) {
                        switchScene();
                        prepareTransition();
                    }
                    paintSlide(graphics, (step < 0 ? -1 : 1) * step);
                    break;
                }
            case 2:
                switchScene();
                transitionFrames = 0;
                paintCurrent(graphics);
                break;
            case 4:
                transitionFrames = 0;
                switchScene();
                paintCurrent(graphics);
                break;
            default:
                break;
        }
    }

    public static final void paintSlide(Graphics graphics, int step) {
        graphics.drawImage(screenImage, 0, 0, 0);
        if (step < fadeSteps + 1) {
            int y = 0;
            do {
                graphics.drawRGB(fadeMask, step * 480, 240, 0, y, 240, 2, true);
                y += 2;
            } while (y < 320);
        }
    }

    public static final void paintCurrent(Graphics graphics) {
        if (scene != null) {
            if (graphics != null) {
                graphics.setClip(0, 0, 240, 320);
            }
            switch (sceneType) {
                case 0:
                    paintMenu(graphics);
                    return;
                case 1:
                    paintDialog(graphics);
                    break;
                default:
                    break;
            }
        }
    }

    public static final void handleKey(int keyCode, int action) throws Exception {
        if (transitionFrames <= 0) {
            if (scene == sceneList[18] && (action == 2 || action == 5)) {
                if (action == 2) {
                    sliderIndex = sliderIndex > 0 ? --sliderIndex : (byte) 5;
                }
                if (action == 5) {
                    sliderIndex = sliderIndex < 5 ? ++sliderIndex : (byte) 0;
                }
                System.currentTimeMillis();
                return;
            }
            if (scene == sceneList[15] && action != -7 && keyCode != -6) {
                panel.handleKey(keyCode, action);
                return;
            }
            if (scene == sceneList[16] && (action == 2 || action == 5)) {
                if (action == 2) {
                    listOffset = listOffset - listStep > 0 ? listOffset - listStep : 0;
                }
                if (action == 5) {
                    listOffset = listOffset + listStep < maxStat ? listOffset + listStep : listOffset;
                }
            }
            if (scene == sceneList[11] && (action == 1 || action == 6)) {
                if (action == 1) {
                    helpScroll = helpScroll > 0 ? helpScroll - 10 : 0;
                }
                if (action == 6) {
                    helpScroll = helpScroll < helpHeight - 205 ? helpScroll + 10 : helpScroll;
                }
            }
            if (scene == sceneList[1] && (action == 2 || action == 5 || action == 8)) {
                if (menuGroup == 0L) {
                    if (action == 2) {
                        menuIndex = (byte) (menuIndex > 0 ? (int) --menuIndex : menuItemCount - 1);
                    }
                    if (action == 5 || action == 8) {
                        menuIndex = menuIndex < menuItemCount - 1 ? ++menuIndex : (byte) 0;
                    }
                    if (menuItems[menuIndex] == 131) {
                        toggleSetting(false);
                    }
                    if (menuItems[menuIndex] == 130) {
                        toggleSetting(true);
                    }
                    return;
                }
                if (menuGroup == 1L) {
                    if (action == 2) {
                        optionIndex = (byte) (optionIndex > 0 ? (int) --optionIndex : optionItemCount - 1);
                    }
                    if (action == 5 || action == 8) {
                        optionIndex = optionIndex < optionItemCount - 1 ? ++optionIndex : (byte) 0;
                    }
                    if (optionItems[optionIndex] == 133) {
                        vibrate(500);
                    }
                    return;
                }
            }
            if (scene == sceneList[13] && (action == 2 || action == 5 || action == 1 || action == 6 || action == 8)) {
                if (menuGroup == 0L) {
                    if (action == 2) {
                        menuIndex = (byte) (menuIndex > 0 ? (int) --menuIndex : menuItemCount - 1);
                    }
                    if (action == 5 || action == 8) {
                        menuIndex = menuIndex < menuItemCount - 1 ? ++menuIndex : (byte) 0;
                    }
                    if (action == 2 || action == 5 || action == 8) {
                        if (menuItems[menuIndex] == 131) {
                            toggleSetting(false);
                        }
                        if (menuItems[menuIndex] == 130) {
                            toggleSetting(true);
                        }
                        return;
                    }
                }
                if (menuGroup == 1L) {
                    if (action == 2) {
                        optionIndex = (byte) (optionIndex > 0 ? (int) --optionIndex : optionItemCount - 1);
                        if (optionItems[optionIndex] == 133) {
                            vibrate(500);
                        }
                    }
                    if (action == 5 || action == 8) {
                        optionIndex = optionIndex < optionItemCount - 1 ? ++optionIndex : (byte) 0;
                        if (optionItems[optionIndex] == 133) {
                            vibrate(500);
                        }
                        return;
                    }
                }
                if (menuGroup == 5L) {
                    if (action == 2) {
                        language = (byte) (language > 0 ? (int) --language : languageCount - 1);
                    }
                    if (action == 5 || action == 8) {
                        language = language < languageCount - 1 ? ++language : (byte) 0;
                    }
                    if (action == 2 || action == 5 || action == 8) {
                        return;
                    }
                }
            }
            if (scene == sceneList[3] && (action == 2 || action == 5 || action == 8)) {
                if (menuGroup == 0L) {
                    if (action == 2) {
                        menuIndex = (byte) (menuIndex > 0 ? (int) --menuIndex : menuItemCount - 1);
                    }
                    if (action == 5 || action == 8) {
                        menuIndex = menuIndex < menuItemCount - 1 ? ++menuIndex : (byte) 0;
                    }
                    if (menuItems[menuIndex] == 131) {
                        toggleSetting(false);
                    }
                    if (menuItems[menuIndex] == 130) {
                        toggleSetting(true);
                    }
                    return;
                }
                if (menuGroup == 1L) {
                    if (action == 2) {
                        optionIndex = (byte) (optionIndex > 0 ? (int) --optionIndex : optionItemCount - 1);
                    }
                    if (action == 5 || action == 8) {
                        optionIndex = optionIndex < optionItemCount - 1 ? ++optionIndex : (byte) 0;
                    }
                    if (optionItems[optionIndex] == 133) {
                        vibrate(500);
                    }
                }
                if (menuGroup == 5L) {
                    if (action == 2) {
                        language = (byte) (language > 0 ? (int) --language : languageCount - 1);
                    }
                    if (action == 5 || action == 8) {
                        language = language < languageCount - 1 ? ++language : (byte) 0;
                    }
                }
            }
            if (scene == sceneList[17]) {
                // 4 columns by 3 rows, wrapping at the edges
                int gridColumn = gridCursor % 4;
                int gridRow = gridCursor / 4;
                if (action == 1) {
                    int next;
                    if (gridRow > 0) {
                        gridRow--;
                        next = gridRow;
                    } else {
                        next = 2;
                    }
                    gridRow = next;
                }
                if (action == 6) {
                    int next;
                    if (gridRow < 2) {
                        gridRow++;
                        next = gridRow;
                    } else {
                        next = 0;
                    }
                    gridRow = next;
                }
                if (action == 2) {
                    int next;
                    if (gridColumn > 0) {
                        gridColumn--;
                        next = gridColumn;
                    } else {
                        next = 3;
                    }
                    gridColumn = next;
                }
                if (action == 5) {
                    int next;
                    if (gridColumn < 3) {
                        gridColumn++;
                        next = gridColumn;
                    } else {
                        next = 0;
                    }
                    gridColumn = next;
                }
                gridCursor = (byte) (gridRow * 4 + gridColumn);
            }
            if (keyCode == -7 || keyCode == -11) {
                sceneEvent(3, scene, -1);
                return;
            }
            switch (sceneType) {
                case 0:
                    handleAction(action);
                    return;
                case 1:
                    if (keyCode != -6 && action != 8) {
                        break;
                    }
                    sceneEvent(2, scene, -1);
                    break;
                default:
                    break;
            }
        }
    }

    public static final void handleAction(int action) throws Exception {
        int[] item = currentItem();
        if (action == keyCodes[4]) {
            onLeftSoftKey();
        }
        if (action == keyCodes[5]) {
            onRightSoftKey();
        }
        switch (action) {
            case 2:
            case 5:
                switch (item[0]) {
                    case 4:
                        {
                            int next;
                            if ((next = item[4] + (action == 2 ? -1 : 1)) >= 0 && next < item[5]) {
                                item[4] = next;
                                sceneEvent(1, scene, activeId);
                            }
                            break;
                        }
                    default:
                        break;
                }
                return;
            case 8:
                if (selectEnabled) {
                    switch (item[0]) {
                        case 2:
                        case 5:
                            sceneEvent(0, scene, activeId);
                            return;
                        case 3:
                            item[4] ^= 1;
                            sceneEvent(4, scene, activeId);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }
}
