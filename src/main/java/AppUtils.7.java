import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

public final class AppUtils {
    public int capacity = 145000;
    public short valueCount;
    public short[] valuesX = new short[1653];
    public short[] valuesY = new short[1653];
    public short[] valuesZ = new short[1653];
    public short firstValue;
    public short lastValue;
    public int originX;
    public int originY;
    public int originZ;
    public int[] indexTable;
    public int[] valueTable;
    public byte[] rawData;
    public Unit[] units;
    public World world = new World();
    public int posX;
    public int posY;
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    public int frame;
    public int timer;
    public int step;
    public int phase;
    public int mode;
    public int index;
    public int total;
    public Camera camera = new Camera();
    public GameObject hero = new GameObject();
    public Scene scene = new Scene();
    public int objectCount;
    public GameObject[] objects = new GameObject[4];
    public Group[] groups = new Group[4];
    public int groupCount;
    public int selectedGroup;
    public boolean active;
    public long[] timestamps = new long[5];
    public byte[][] slots = new byte[8][3];
    private static final int headerRevision;
    private static final int directSize;
    private static int extraSize;
    private static byte[] entryBytes;
    private static String[] names;
    private static int[] nameOffsets;
    private static byte[] flagBytes;
    private static byte[][] entryData;
    private static Object[] entryObjects;
    private static int bufferIndex;
    private static DataInputStream entryStream;
    private static int[] ownerIndex;
    public static int randomSeed;
    public static int[] crcTable;
    public static App app;
    public static Display display;
    public static String storeName;
    public static byte menuIndexA;
    public static byte armorIndex;
    public static byte bootIndex;
    public static byte language;
    public static int[] costTable;
    public static byte[] keyBytes;
    public static byte[] flags;
    public static boolean savedFlag;
    public static int exitCode;
    public static String emptyLabel;
    public static String appVersion;
    public static boolean musicEnabled;
    public static boolean soundEnabled;
    public static int musicVolume;
    private static Player player;
    private static VolumeControl volumeControl;
    public static int currentTrack;
    private static Player[] players;
    private static InputStream[] midiStreams;
    public static boolean flagDirty;
    private static Object session;
    private static String appId;
    public static String currentText;
    private static boolean flagStatus;
    private static String requestType;
    public static int httpStatus;
    public static boolean configLoaded;
    public static String nullText;
    public static String newName;
    public static String locale;
    public static final int[] armorIcons;
    public static Localizer loadTask;
    public static boolean exitRequested;
    public static int gameState;
    public static Screen currentScreen;

    public static final String readString(int id) {
        return (String)AppUtils.loadObject(id);
    }

    public static final void preloadAll() throws Exception {
        loadEntries(directSize - 1);
        closeStream();
    }

    public static final void closeStream() {
        if (entryStream != null) {
            try {
                entryStream.close();
            } catch (IOException ex) {
            }
            entryStream = null;
        }
        bufferIndex = 0;
    }

    // Drops entries whose keep flags were cleared, then reads every entry up to id from the resource packs.
    public static final void loadEntries(int id) throws Exception {
        boolean bl;
        byte[] arrby;
        int n;
        int n2;
        int i = entryBytes.length;
        while (--i >= 0) {
            n = entryBytes[i] >> 2 & ~entryBytes[i];
            if ((n & 1) != 0 && i < directSize) {
                entryData[i] = null;
            }
            if ((n & 2) != 0) {
                entryObjects[i] = null;
            }
            entryBytes[i] = (byte)(entryBytes[i] & 3);
        }
        i = -1;
        while (nameOffsets[++i + 1] < bufferIndex) {
        }
        n = bufferIndex - 1;
        while (++n <= id) {
            if (n == nameOffsets[i + 1]) {
                bufferIndex = n;
                if (++i != 0 && entryStream != null) {
                    entryStream.close();
                    entryStream = null;
                }
            }
            n2 = entryObjects[n] == null && (entryBytes[n] & 2) != 0 ? 1 : 0;
            bl = entryData[n] == null && ((entryBytes[n] & 1) != 0 || n2 != 0);
            if (bl) {
                if (entryStream == null) {
                    entryStream = new DataInputStream(AppUtils.names.getClass().getResourceAsStream(AppUtils.names[i]));
                }
                for (int j = n - bufferIndex; --j >= 0; entryStream.skip(entryStream.readInt())) {
                }
                arrby = new byte[entryStream.readInt()];
                entryStream.readFully(arrby);
                bufferIndex = n + 1;
            } else {
                arrby = entryData[n];
            }
            if ((entryBytes[n] & 1) != 0) {
                entryData[n] = arrby;
            }
            if (n2 != 0) {
                AppUtils.createResource(n, arrby);
            }
            entryBytes[n] = 0;
        }
        AppUtils.finishLoading();
    }

    public static final void createResource(int id, byte[] data) {
        Object r = null;
        switch (flagBytes[ownerIndex[id]]) {
            case 1: {
                r = Image.createImage((byte[])data, (int)0, (int)data.length);
                break;
            }
            case 2: 
            case 3: 
            case 4: {
                r = AppUtils.bytesToInts(data);
                break;
            }
            case 5: {
                try {
                    r = decodeUtf8(data, data.length);
                    break;
                }
                catch (Exception ex) {
                    break;
                }
            }
            case 6: {
                r = AppUtils.bytesToInts(data);
                break;
            }
            default: {
                r = data;
            }
        }
        entryObjects[id] = r;
    }

    public static final int[] bytesToInts(byte[] data) {
        int index;
        int[] array = new int[data.length >> 2];
        for (index = data.length; index > 0; array[(index - 1) >> 2] = data[--index] & 255 | ((data[--index] & 255) << 8) | ((data[--index] & 255) << 16) | ((data[--index] & 255) << 24)) {
        }
        return array;
    }

    public static final int makeHandle(int size, String obj) {
        int n = extraSize + (AppUtils.directSize + AppUtils.headerRevision) | size - 1 << 16;
        extraSize += size;
        return n;
    }

    public static final int nextRandom() {
        randomSeed = randomSeed * 125 % 2796203;
        return Math.abs(randomSeed) - 1;
    }

    public static final int randomBelow(int range) {
        if (range < 1) {
            range = 1;
        }
        return AppUtils.nextRandom() % range;
    }

    public static final int computeCrc(byte[] data, int initial) {
        int crc = initial ^ -1;
        int len = data.length;
        for (int index = -1; ++index < len; crc = AppUtils.crcTable[(crc ^ data[index]) & 255] ^ crc >>> 8) {
        }
        return crc ^ -1;
    }

    public static final String decodeUtf8(byte[] data, int length) {
        char[] chars = new char[length];
        int count = 0;
        for (int n3 = 0; n3 < length; n3++) {
            int n2 = data[n3] & 255;
            if (n2 <= 127) {
                chars[count++] = (char)n2;
                continue;
            }
            if (n2 >> 3 == 30) {
                chars[count++] = (char)((((n2 & 7) << 6 | data[n3 + 1] & 63) << 6 | data[n3 + 2] & 63) << 6 | data[n3 + 3] & 63);
                n3 += 3;
                continue;
            }
            if (n2 >> 4 == 14) {
                chars[count++] = (char)(((n2 & 15) << 6 | data[n3 + 1] & 63) << 6 | data[n3 + 2] & 63);
                n3 += 2;
                continue;
            }
            if (n2 >> 5 != 6) continue;
            chars[count++] = (char)((n2 & 31) << 6 | data[n3 + 1] & 63);
            ++n3;
        }
        return new String(chars, 0, count);
    }

    public static final void pause() {
        if (gameState == 3 && currentScreen != null) {
            currentScreen.suspended = true;
            currentScreen.needsRedraw = true;
        }
        AppUtils.stopAllMusic();
    }

    public static final void exitApp() {
        AppUtils.saveState();
        AppUtils.stopMusic();
        exitRequested = true;
        if (app != null) {
            app.notifyDestroyed();
        }
    }

    public static final void resetState() {
        AppUtils.costTable[1] = 0;
        AppUtils.costTable[2] = 0;
        AppUtils.costTable[3] = 0;
        AppUtils.costTable[4] = 0;
        AppUtils.costTable[0] = 0;
        AppUtils.costTable[5] = 0;
        for (int i = 0; i < 12; AppUtils.flags[i++] = 0) {
            AppUtils.keyBytes[i] = 0;
        }
        AppUtils.saveState();
    }

    public static final void saveState() {
        ByteArrayOutputStream bos = null;
        DataOutputStream dos = null;
        RecordStore rs = null;
        try {
            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            rs = RecordStore.openRecordStore(AppUtils.storeName, true);
            dos.writeUTF(AppUtils.nullText != null ? AppUtils.nullText : "");
            dos.writeUTF(AppUtils.newName != null ? AppUtils.newName : "");
            dos.writeUTF(AppUtils.locale != null ? AppUtils.locale : "");
            dos.writeInt(AppUtils.costTable[0]);
            dos.writeInt(AppUtils.costTable[1]);
            dos.writeInt(AppUtils.costTable[2]);
            dos.writeInt(AppUtils.costTable[3]);
            dos.writeInt(AppUtils.costTable[4]);
            dos.writeInt(AppUtils.costTable[5]);
            dos.write(AppUtils.keyBytes);
            dos.writeBoolean(AppUtils.savedFlag);
            dos.writeByte(0);
            dos.writeByte(AppUtils.armorIndex);
            dos.writeByte(AppUtils.bootIndex);
            dos.writeByte(AppUtils.language);
            dos.writeInt(AppUtils.exitCode);
            byte[] content = bos.toByteArray();
            if (rs.getNumRecords() == 0) {
                rs.addRecord(content, 0, content.length);
            } else {
                rs.setRecord(1, content, 0, content.length);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                rs.closeRecordStore();
                if (dos != null) {
                    dos.close();
                }
            } catch (Throwable err) {
            }
        }
    }

    public static final void loadState() throws Exception {
        DataInputStream dis = null;
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(AppUtils.storeName, true);
            rs.getNumRecords();
            dis = new DataInputStream((InputStream)new ByteArrayInputStream(rs.getRecord(1)));
            AppUtils.nullText = dis.readUTF();
            AppUtils.newName = dis.readUTF();
            AppUtils.locale = dis.readUTF();
            AppUtils.costTable[0] = dis.readInt();
            AppUtils.costTable[1] = dis.readInt();
            AppUtils.costTable[2] = dis.readInt();
            AppUtils.costTable[3] = dis.readInt();
            AppUtils.costTable[4] = dis.readInt();
            AppUtils.costTable[5] = dis.readInt();
            dis.read(AppUtils.keyBytes);
            AppUtils.savedFlag = dis.readBoolean();
            AppUtils.menuIndexA = dis.readByte();
            AppUtils.armorIndex = dis.readByte();
            AppUtils.bootIndex = dis.readByte();
            AppUtils.language = dis.readByte();
            AppUtils.exitCode = dis.readInt();
        } catch (Exception e) {
            e.printStackTrace();
            if (rs != null) {
                rs.closeRecordStore();
                rs = null;
            }
        } finally {
            if (dis != null) {
                dis.close();
            }
            if (rs != null) {
                rs.closeRecordStore();
            }
        }
    }

    public static final void vibrate(int duration) {
        if (AppUtils.armorIcons[AppUtils.armorIndex] != 134) {
            AppUtils.display.vibrate(duration);
        }
    }

    public static final void initMidiPlayers() throws Exception {
        if (players == null) {
            players = new Player[32];
            midiStreams = new InputStream[32];
            int i = 0;
            while (i < 32) {
                AppUtils.setEntryByte(435 + i, 1);
                ++i;
            }
            AppUtils.preloadAll();
            i = -1;
            while (++i < 32) {
                midiStreams[i] = new ByteArrayInputStream(AppUtils.loadBytes(435 + i));
                AppUtils.orEntryFlags(435 + i, 1);
            }
            System.currentTimeMillis();
        }
    }

    public static final void stopAllMusic() {
        AppUtils.stopMusic();
    }

    public static final void playMusic(int id) {
        if (exitRequested) {
            return;
        }
        if (id < 32) {
            try {
                boolean shouldLoop;
                if ((AppUtils.currentTrack != 0 || id != 0) && ((shouldLoop = id == 0 || id == 21 || id == 23 || id == 28) && musicEnabled || !shouldLoop && soundEnabled)) {
                    AppUtils.currentTrack = id;
                    if (player != null) {
                        player.close();
                        Thread.yield();
                        player = null;
                        Thread.yield();
                    }
                    if (musicVolume != 0) {
                        player = players[id];
                        midiStreams[id].reset();
                        Thread.yield();
                        player = Manager.createPlayer((InputStream)midiStreams[id], (String)"audio/midi");
                        player.realize();
                        volumeControl = (VolumeControl)player.getControl("VolumeControl");
                        Thread.yield();
                        player.addPlayerListener(app);
                        volumeControl.setLevel(99 * musicVolume / 1);
                        player.prefetch();
                        if (shouldLoop) {
                            player.setLoopCount(-1);
                        }
                        player.start();
                    }
                }
                return;
            }
            catch (Exception e) {
                AppUtils.stopMusic();
                return;
            }
        }
        AppUtils.stopMusic();
    }

    public static final boolean isPlaying() {
        boolean playing = false;
        if (player != null) {
            playing = player.getState() == 300;
        }
        return playing;
    }

    public static final void stopMusic() {
        try {
            if (player != null) {
                player.close();
                Thread.yield();
            }
        }
        catch (Exception ex) {
        }
        player = null;
        Thread.yield();
        AppUtils.currentTrack = -1;
    }

    public static final void markDirty(int obj) {
        if (!flagDirty) {
            flagDirty = true;
        }
    }

    public static final void vibrateOn(boolean enable) {
        if (AppUtils.menuIndexA != 0) {
            AppUtils.playMusic(enable ? 14 : 13);
        }
    }

    public static final boolean checkConfig() {
        DataInputStream istream = null;
        istream = new DataInputStream("".getClass().getResourceAsStream("/adc"));
        try {
            AppUtils.startRequest((String)null);
            flagStatus = true;
            if (AppUtils.readPayload(istream)) {
                AppUtils.currentText = AppUtils.openInput((int)0).readUTF();
                appId = AppUtils.openInput((int)1).readUTF();
                configLoaded = true;
            }
        }
        catch (Exception ex) {
            AppUtils.currentText = null;
            appId = "<null>";
        }
        endRequest();
        return configLoaded;
    }

    public static final void startRequest(String type) {
        AppUtils.requestType = type;
        flagStatus = false;
        session = AppUtils.createEntry((Object)null, (int)-3);
    }

    public static final boolean endRequest() {
        boolean ok = flagStatus || AppUtils.sendRequest();
        flagStatus = false;
        session = null;
        return ok;
    }

    public static final int entryCode(Object entry) {
        return ((int[])((Object[])entry)[0])[0];
    }

    public static final DataInputStream openInput(int n) throws IOException {
        return AppUtils.openInputAt(session, n);
    }

    public static final Object getEntry(int n) {
        return AppUtils.getChild(session, n);
    }

    public static final DataOutputStream openOutput(int entryCode) {
        return AppUtils.addOutput(session, entryCode);
    }

    public static final Object createObject(int n) {
        return AppUtils.createEntry(session, n);
    }

    public static final DataInputStream openInputAt(Object entries, int entryCode) throws IOException {
        return new DataInputStream(new ByteArrayInputStream((byte[])((Object[])AppUtils.getChild(entries, entryCode))[1]));
    }

    public static final Object getChild(Object entries, int entryCode) {
        return AppUtils.findChild(entries, entryCode, true);
    }

    // Finds the next child with the given code (-1 matches any, -2 the current child's code),
    // either from the start or from after the current child.
    public static final Object findChild(Object source, int entryCode, boolean directChildOnly) {
        Object[] list;
        if (!flagStatus) {
            AppUtils.sendRequest();
        }
        int[] state = (int[])(list = (Object[])source)[0];
        int level = 0;
        Vector vector = (Vector)list[3];
        if ((level = vector.size()) > 0) {
            int n;
            int idx = state[1];
            n = AppUtils.entryCode(vector.elementAt(idx));
            if (entryCode == -2) {
                entryCode = n;
            }
            int offset = directChildOnly || idx >= level || entryCode != n ? -1 : idx;
            while (++offset < level) {
                Object entry = vector.elementAt(offset);
                if (entryCode != -1 && AppUtils.entryCode(entry) != entryCode) continue;
                state[1] = offset;
                return entry;
            }
        }
        return null;
    }

    public static final Object nextSibling(Object source) {
        int n;
        Object child;
        if (source != null) {
            n = AppUtils.entryCode(source);
            child = AppUtils.findChild(source, -1, true);
        } else {
            n = 0;
            child = null;
        }
        return AppUtils.wrapEntry(child, n);
    }

    public static final Object prevSibling(Object source) {
        int expected;
        Object child;
        if (source != null) {
            expected = AppUtils.entryCode(source);
            child = AppUtils.findChild(source, -2, false);
        } else {
            expected = 0;
            child = null;
        }
        return AppUtils.wrapEntry(child, expected);
    }

    public static final Object wrapEntry(Object entry, int expected) {
        if (entry != null && AppUtils.entryCode(entry) != ++expected) {
            Vector vector = new Vector();
            vector.addElement(entry);
            entry = AppUtils.createEntry((Object)null, (int)expected);
            ((Object[])entry)[3] = vector;
        }
        return entry;
    }

    public static final void incrementCount(Object list) {
        AppUtils.createEntry((Object)list, (int)(AppUtils.entryCode(list) + 1));
        int[] n = (int[])((Object[])list)[0];
        int n2 = 1;
        n[n2] = n[n2] + 1;
    }

    public static final DataOutputStream addOutput(Object list, int entryCode) {
        Vector v = (Vector)((Object[])list)[3];
        int n = AppUtils.entryCode(list);
        Object result = null;
        if (v.size() > 0 && AppUtils.entryCode((Object)(result = v.lastElement())) == n + 1) {
            v = (Vector)((Object[])result)[3];
        }
        Object[] entry = new Object[4];
        entry[0] = new int[2];
        ((int[])entry[0])[0] = entryCode;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        entry[2] = buffer;
        v.addElement(entry);
        return new DataOutputStream(buffer);
    }

    public static final Object createEntry(Object list, int entryCode) {
        Object[] result = new Object[4];
        result[0] = new int[2];
        ((int[])result[0])[0] = entryCode;
        result[3] = new Vector();
        if (list != null) {
            ((Vector)((Object[])list)[3]).addElement(result);
        }
        return result;
    }

    public static final boolean sendRequest() {
        DataInputStream input = null;
        DataOutputStream output = null;
        flagStatus = false;
        HttpConnection connection = null;
        try {
            connection = (HttpConnection)Connector.open(AppUtils.currentText);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("X-Ver", appVersion);
            connection.setRequestProperty("X-App-id", appId);
            if (AppUtils.nullText != null) {
                connection.setRequestProperty("X-User-uid", AppUtils.nullText);
            }
            connection.setRequestProperty("X-R-type", AppUtils.requestType);
            connection.setRequestProperty("X-Locale", loadTask.getLocaleCode());
            if (!emptyLabel.equals(new String(""))) {
                connection.setRequestProperty("X-Vendor", emptyLabel);
            }
            AppUtils.writePayload(output = connection.openDataOutputStream());
            output.close();
            output = null;
            if (connection.getResponseCode() == 200) {
                input = connection.openDataInputStream();
                AppUtils.flagStatus = connection.getLength() == 0L || AppUtils.readPayload(input);
                AppUtils.httpStatus = connection.getHeaderFieldInt("X-Status", 400);
            } else {
                AppUtils.httpStatus = 400;
            }
        }
        catch (Exception e) {
            AppUtils.httpStatus = 400;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception err) {
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (Exception err) {
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception err) {
                }
            }
        }
        return AppUtils.flagStatus;
    }

    // Reads a scrambled, CRC-checked payload and parses it into the session's entry list.
    public static final boolean readPayload(DataInputStream input) throws IOException {
        boolean success;
        block6: {
            success = false;
            try {
                int n = input.readInt();
                int key = n * -n;
                int multiplier = input.readInt() ^ key;
                int n5 = key * -key;
                int modulus = input.readInt() ^ n5;
                int len = input.readInt();
                if (len < 0 || len > 0x200000) {
                    throw new IOException();
                }
                byte[] data = new byte[len];
                input.readFully(data);
                while (--len >= 0) {
                    data[len] = (byte)((n5 = n5 * multiplier % modulus) ^ data[len]);
                }
                if (input.readInt() != AppUtils.computeCrc(data, 0)) break block6;
                input = new DataInputStream(new ByteArrayInputStream(data));
                AppUtils.parseEntries(input, (Vector)(((Object[])AppUtils.session)[3] = new Vector()), data.length);
                success = true;
            } catch (Throwable throwable) {
                if (input != null) {
                    input.close();
                }
                throw throwable;
            }
        }
        if (input != null) {
            input.close();
        }
        return success;
    }
}
