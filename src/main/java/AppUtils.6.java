import java.io.DataInputStream;
import javax.microedition.lcdui.Image;

public final class AppUtils {
    public int startValue = 145000;
    public int[] presetValues = {91753, 72094, 85200, 72094, 85200, 85200};
    public short pendingShort;
    public short[] cellCodes = new short[1653];
    public short[] cellFlags = new short[1653];
    public short[] cellValues = new short[1653];
    public short pendingValue;
    public int activeCount;
    public int[] rowIndices;
    public int[] rangeEnds;
    public int[] rangeLimits;
    public long timeStamp;
    public byte scale;
    public byte[] gridFlags;
    public byte[] openGrid;
    public Node[] nodes;
    public int baseWeight;
    public int bestNode;
    public int energyTimer;
    public int modeTimer;
    public int status;
    public int phase;
    public int counter;
    public int step;
    public int level;
    public int maxY;
    public int columnCount2;
    public int moveDir;
    public int moveOffset;
    public int hoverIndex;
    public int index;
    public int phaseLimit;
    public int lives;
    public GameClock clock = new GameClock();
    public DrawState drawState = new DrawState();
    public ViewConfig config = new ViewConfig();
    public DrawState[] drawStates = new DrawState[4];
    public Channel[] channels = new Channel[4];
    public int cursor;
    public TableBuilder tableBuilder = new TableBuilder();
    private static int groupCount;
    private static int entryCount;
    private static int extraCount;
    private static boolean initialized;
    private static byte[] entryBytes;
    private static String[] names;
    private static int[] nameOffsets;
    private static byte[] flagBytes;
    private static byte[][] entryData;
    private static Object[] entryObjects;
    private static int[] slotIndex;
    private static DataInputStream input;
    private static byte[] factorTable;
    private static byte[] valueBytes;
    private static byte[][] extraTable;
    private static byte[][] dependencyTable;
    private static int[] startIndex;
    private static int[] ownerIndex;

    // Moves the cell {direction, column, row} onto an open grid cell; returns true only if it already was one.
    public final boolean resolveCell(int[] cell, boolean reverse) {
        int dir = cell[0];
        int col = cell[1];
        int row = cell[2];
        boolean scanCol = false;
        boolean scanRow = false;
        if (reverse && col == 28 && row > 10 && row <= 15) {
            return false;
        }
        if ((row == 11 || row == 12) && col >= 23 && col <= 33 && col != 28) {
            if (reverse) {
                cell[0] = dir;
                cell[1] = col;
                cell[2] = 10;
                return false;
            }
            row = 13;
            dir = 1;
            scanRow = true;
        }
        if ((row == 16 || row == 17) && col >= 23 && col <= 33) {
            if (reverse) {
                row = 18;
                scanRow = true;
            } else {
                row = 15;
                dir = 3;
                scanRow = true;
            }
        }
        if (col == 23 && row >= 12 && row <= 16) {
            if (reverse) {
                col = 22;
                scanCol = true;
            } else {
                col = 24;
                if (!scanRow) {
                    dir = 2;
                }
                scanCol = true;
            }
        }
        if (col == 33 && row >= 12 && row <= 16) {
            if (reverse) {
                col = 34;
                scanCol = true;
            } else {
                col = 32;
                if (!scanRow) {
                    dir = 0;
                }
                scanCol = true;
            }
        }
        if (!scanCol && !scanRow) {
            if (col >= 0 && col < 57 && row >= 0 && row < 29) {
                if (this.openGrid[row * 57 + col] != 0) {
                    cell[0] = dir;
                    cell[1] = col;
                    cell[2] = row;
                    return true;
                }
                if (dir != 0 && dir != 2) {
                    scanRow = true;
                } else {
                    scanCol = true;
                }
            }
            if (col < 0 || col >= 57) {
                scanCol = true;
            }
            if (row < 0 || row >= 29) {
                scanRow = true;
            }
            if (scanCol && scanRow) {
                int nodeCol = this.nodes[this.bestNode].col;
                int nodeRow = this.nodes[this.bestNode].row;
                cell[0] = dir;
                cell[1] = nodeCol;
                cell[2] = nodeRow;
                return false;
            }
            int startCol = col;
            int startRow = row;
            if (scanCol) {
                if (col < 0 || col >= 57) {
                    if (dir == 2) {
                        col = 0;
                    } else {
                        col = 56;
                    }
                }
                while (col >= 0 && col < 57 && this.openGrid[row * 57 + col] == 0) {
                    if (dir == 0) {
                        col++;
                        continue;
                    }
                    col--;
                }
                if (col >= 0 && col < 57) {
                    cell[0] = dir;
                    cell[1] = col;
                    cell[2] = row;
                    return false;
                }
                col = startCol;
                row = startRow;
                if (col < 0 || col >= 57) {
                    if (dir == 2) {
                        col = 0;
                    } else {
                        col = 56;
                    }
                }
                // second pass scans the opposite way
                while (col >= 0 && col < 57 && this.openGrid[row * 57 + col] == 0) {
                    if (dir == 0) {
                        col--;
                        continue;
                    }
                    col++;
                }
                if (col >= 0 && col < 57) {
                    cell[0] = dir;
                    cell[1] = col;
                    cell[2] = row;
                    return false;
                }
            }
            if (scanRow) {
                if (row < 0 || row >= 29) {
                    if (dir == 1) {
                        row = 0;
                    } else {
                        row = 28;
                    }
                }
                while (row >= 0 && row < 29 && this.openGrid[row * 57 + col] == 0) {
                    if (dir == 1) {
                        row--;
                        continue;
                    }
                    row++;
                }
                if (row >= 0 && row < 29) {
                    cell[0] = dir;
                    cell[1] = col;
                    cell[2] = row;
                    return false;
                }
                int retryCol = startCol;
                int retryRow = startRow;
                if (startRow < 0 || retryRow >= 29) {
                    if (dir == 1) {
                        retryRow = 0;
                    } else {
                        retryRow = 28;
                    }
                }
                while (retryRow >= 0 && retryRow < 29 && this.openGrid[retryRow * 57 + retryCol] == 0) {
                    if (dir == 1) {
                        retryRow++;
                        continue;
                    }
                    retryRow--;
                }
                if (retryRow >= 0 && retryRow < 29) {
                    cell[0] = dir;
                    cell[1] = retryCol;
                    cell[2] = retryRow;
                    return false;
                }
            }
            return false;
        }
        cell[0] = dir;
        cell[1] = col;
        cell[2] = row;
        return false;
    }

    public final void syncDrawState() {
        int posX = this.drawState.posX;
        int posY = this.drawState.posY;
        this.drawState.relX = posX - this.clock.viewX;
        this.drawState.relY = posY - this.clock.viewY;
        this.drawState.startX = posX;
        this.drawState.startY = posY;
        this.drawState.endX = posX;
        this.drawState.endY = posY;
        this.drawState.srcX = this.config.viewWidth;
        this.drawState.srcY = this.config.viewHeight;
        this.drawState.elapsed = this.clock.lastElapsed;
    }

    public final void syncChannel(int channel, boolean reset) {
        int x;
        int y;
        if (reset) {
            x = this.channels[channel].posX * this.scale >> 1;
            y = this.channels[channel].posY * this.scale >> 1;
            this.drawStates[channel].posX = x;
            this.drawStates[channel].posY = y;
        } else {
            x = this.drawStates[channel].posX;
            y = this.drawStates[channel].posY;
        }
        this.drawStates[channel].posX = x;
        this.drawStates[channel].posY = y;
        this.drawStates[channel].relX = x - this.clock.viewX;
        this.drawStates[channel].relY = y - this.clock.viewY;
        this.drawStates[channel].startX = x;
        this.drawStates[channel].startY = y;
        this.drawStates[channel].endX = x;
        this.drawStates[channel].endY = y;
        this.drawStates[channel].elapsed = this.clock.lastElapsed;
        this.drawStates[channel].srcX = this.channels[channel].posX;
        this.drawStates[channel].srcY = this.channels[channel].posY;
    }

    // Builds the 57 x 29 grid: 29 columns from the left table, 28 from the right one.
    public final void buildTables() {
        if (this.gridFlags != null) {
            this.gridFlags = null;
        }
        this.gridFlags = new byte[1653];
        this.openGrid = null;
        this.openGrid = new byte[1653];
        byte[] buildGrid = this.tableBuilder.buildGrid(this.energyTimer, 29, 29, true);
        byte[] buildGrid2 = this.tableBuilder.buildGrid(this.modeTimer, 28, 29, false);
        for (int row = 0; row < 29; row++) {
            for (int col = 0; col < 29; col++) {
                boolean reserved = row >= 12 && row <= 16 && col >= 24;
                this.gridFlags[57 * row + col] = (byte) (buildGrid[29 * row + col] != 0 && !reserved
                        ? buildGrid[29 * row + col] | 0x40
                        : buildGrid[29 * row + col]);
            }
            for (int col = 0; col < 28; col++) {
                boolean reserved = row >= 12 && row <= 16 && col <= 4;
                this.gridFlags[57 * row + 29 + col] = (byte) (buildGrid2[28 * row + col] != 0 && !reserved
                        ? buildGrid2[28 * row + col] | 0x40
                        : buildGrid2[28 * row + col]);
            }
        }
        byte[] buildEdges = this.tableBuilder.buildEdges(this.energyTimer, 29, 29, true);
        byte[] buildEdges2 = this.tableBuilder.buildEdges(this.modeTimer, 28, 29, false);
        for (int row = 0; row < 29; row++) {
            for (int col = 0; col < 29; col++) {
                switch (buildEdges[29 * row + col]) {
                    case 0:
                        this.openGrid[57 * row + col] = 64;
                        if ((this.gridFlags[57 * row + col] & 0x40) == 0) {
                            if (buildEdges[29 * row + col - 1] != 1) {
                                this.gridFlags[57 * row + col] |= 5;
                                break;
                            }
                            this.gridFlags[57 * row + col] |= 10;
                        }
                        break;
                    case 2:
                        this.openGrid[57 * row + col] = 64;
                        if (col == 0) {
                            this.gridFlags[57 * row + col] |= 5;
                            break;
                        }
                        this.gridFlags[57 * row + col] |= 10;
                        break;
                    default:
                        break;
                }
            }
            for (int col = 0; col < 28; col++) {
                switch (buildEdges2[28 * row + col]) {
                    case 0:
                        this.openGrid[57 * row + 29 + col] = 64;
                        if ((this.gridFlags[57 * row + 29 + col] & 0x40) == 0) {
                            if (buildEdges2[28 * row + col + 1] != 1) {
                                this.gridFlags[57 * row + 29 + col] |= 5;
                                break;
                            }
                            this.gridFlags[57 * row + 29 + col] |= 10;
                        }
                        break;
                    case 2:
                        this.openGrid[57 * row + 29 + col] = 64;
                        if (col == 27) {
                            this.gridFlags[57 * row + 29 + col] |= 5;
                            break;
                        }
                        this.gridFlags[57 * row + 29 + col] |= 10;
                        break;
                    default:
                        break;
                }
            }
        }
        this.activeCount = 0;
        for (int row = 0; row < 29; row++) {
            if ((this.openGrid[57 * row] & 0x40) != 0) {
                this.activeCount++;
            }
        }
        this.rowIndices = null;
        this.rowIndices = new int[this.activeCount];
        this.rangeEnds = null;
        this.rangeEnds = new int[this.activeCount];
        this.rangeLimits = null;
        this.rangeLimits = new int[this.activeCount];
        int next = 0;
        for (int row = 0; row < 29; row++) {
            if ((this.openGrid[57 * row] & 0x40) != 0) {
                this.rowIndices[next] = row;
                next++;
            }
        }
    }

    public final void initNodes() {
        try {
            this.baseWeight = 0;
            for (int row = 0; row < 29; row += 2) {
                for (int col = 0; col < 57; col += 2) {
                    if ((this.gridFlags[57 * row + col] & 0x40) != 0) {
                        this.baseWeight++;
                    }
                }
            }
            this.nodes = new Node[this.baseWeight];
            int offset = 0;
            int count = 0;
            for (int row = 0; row < 29; row += 2) {
                for (int col = 0; col < 57; col += 2) {
                    if ((this.gridFlags[offset] & 0x40) != 0) {
                        this.nodes[count] = new Node();
                        this.nodes[count].col = col;
                        this.nodes[count].row = row;
                        count++;
                    }
                    offset += 2;
                }
                // skip the odd row
                offset += 56;
            }
            for (int row = 13; row <= 15; row++) {
                for (int col = 24; col <= 32; col++) {
                    byte b = 15;
                    if (row == 13) {
                        b = 7;
                    }
                    if (row == 15) {
                        b &= 0xd;
                    }
                    if (col == 24) {
                        b &= 0xe;
                    }
                    if (col == 32) {
                        b &= 0xb;
                    }
                    this.gridFlags[row * 57 + col] = b;
                    this.openGrid[row * 57 + col] = 64;
                }
            }
            this.gridFlags[12 * 57 + 28] = 10;
            this.openGrid[12 * 57 + 28] = 64;
            this.gridFlags[11 * 57 + 28] = 10;
            this.openGrid[11 * 57 + 28] = 64;
            this.gridFlags[13 * 57 + 28] |= 8;
            int bestDistance = 4090;
            for (int n = 0; n < this.baseWeight; n++) {
                if (this.nodes[n].maskA != 65535L || this.nodes[n].maskB != 65535L || this.nodes[n].maskC != 65535L
                        || this.nodes[n].maskD != 65535L) {
                    int distance = this.nodes[n].col * this.nodes[n].col + this.nodes[n].row * this.nodes[n].row;
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        this.bestNode = n;
                    }
                }
            }
            for (int r = 0; r < this.activeCount; r++) {
                this.rangeEnds[r] = 0;
                while (this.rangeEnds[r] <= 28 && this.openGrid[this.rowIndices[r] * 57 + this.rangeEnds[r]] != 0) {
                    this.rangeEnds[r]++;
                }
                this.rangeEnds[r]--;
                this.rangeLimits[r] = 56;
                while (this.rangeLimits[r] >= 28 && this.openGrid[this.rowIndices[r] * 57 + this.rangeLimits[r]] != 0) {
                    this.rangeLimits[r]--;
                }
                this.rangeLimits[r]++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateMovement() {
        if (this.moveDir == 2 && this.columnCount2 == 1) {
            this.openGrid[14 * 57 + 34] |= 3;
        }
        if (this.moveDir == 1 && this.maxY == 1) {
            this.openGrid[14 * 57 + 22] |= 3;
        }
        if (this.moveDir != 0) {
            boolean finished = false;
            this.hoverIndex = this.moveOffset;
            this.phaseLimit = this.index;
            if (this.moveDir == 1) {
                this.moveOffset = (int) (this.moveOffset - (this.clock.elapsed - this.clock.lastElapsed) * this.lives / 1000L);
            } else {
                this.moveOffset = (int) (this.moveOffset + (this.clock.elapsed - this.clock.lastElapsed) * this.lives / 1000L);
            }
            if (this.moveOffset > 0 && this.moveOffset < this.scale * 29) {
                this.index = (this.moveOffset << 1) / this.scale;
                if (this.index == 57) {
                    this.index = 56;
                }
            } else {
                if (this.moveDir == 1) {
                    this.index = 0;
                    this.moveOffset = 0;
                } else {
                    this.index = 57;
                    this.moveOffset = this.scale * 29;
                }
                finished = true;
            }
            if (this.hoverIndex != this.moveOffset
                    && (this.moveDir == 1 && this.index <= 23 || this.moveDir == 2 && this.index >= 33 || finished)) {
                int firstCol;
                int secondCol;
                int firstOffset;
                int secondOffset;
                if (this.moveDir == 1) {
                    firstCol = this.index;
                    secondCol = this.phaseLimit;
                    secondOffset = this.hoverIndex;
                    firstOffset = this.moveOffset;
                } else {
                    secondCol = this.index;
                    firstCol = this.phaseLimit;
                    firstOffset = this.hoverIndex;
                    secondOffset = this.moveOffset;
                }
                paintRange(firstCol, secondCol, firstOffset, secondOffset);
            }
            if (finished) {
                this.moveDir = 0;
            }
        }
    }

    public static final void initResources() {
        if (initialized) {
            throw new RuntimeException("RM already initialized");
        }
        try {
            Class.forName("r");
            flagBytes = new byte[groupCount];
            startIndex = new int[groupCount + 1];
            ownerIndex = new int[entryCount];
            entryBytes = new byte[entryCount + extraCount];
            entryData = new byte[entryCount][];
            entryObjects = new Object[entryCount + extraCount];
            slotIndex = new int[groupCount + entryCount + extraCount];
            extraTable = new byte[groupCount][];
            dependencyTable = new byte[groupCount][];
            int group = 0;
            int next;
            startIndex[0] = next = groupCount;
            while (group < groupCount) {
                int combinations = 1;
                int variants = 0;
                int header = input.readUnsignedByte();
                if ((header & 1) != 0) {
                    flagBytes[group] = (byte) input.readUnsignedByte();
                }
                if ((header & 2) != 0) {
                    dependencyTable[group] = new byte[input.readUnsignedByte()];
                    input.readFully(dependencyTable[group]);
                    for (int k = 0; k < dependencyTable[group].length; k++) {
                        combinations *= factorTable[dependencyTable[group][k]];
                    }
                    if ((header & 4) != 0) {
                        variants = combinations - 1;
                    } else if (combinations > 1) {
                        byte[] extra = new byte[combinations];
                        extraTable[group] = extra;
                        input.readFully(extra);
                        for (int k = extra.length - 1; k >= 0; k--) {
                            if (extra[k] > variants) {
                                variants = extra[k];
                            }
                        }
                    }
                }
                while (variants-- >= 0) {
                    ownerIndex[next++ - groupCount] = group;
                }
                group++;
                startIndex[group] = next;
            }
            int slot = entryCount + extraCount;
            while (--slot >= 0) {
                slotIndex[slot + groupCount] = slot;
            }
            names = new String[input.readUnsignedShort()];
            nameOffsets = new int[names.length + 1];
            for (int k = 0; k < names.length; k++) {
                names[k] = input.readUTF();
                nameOffsets[k + 1] = input.readInt() + nameOffsets[k];
            }
            input.close();
        } catch (Exception e) {
        }
        rebuildIndex();
        initialized = true;
        input = null;
    }

    public static final void setValueByte(int index, int value) {
        valueBytes[index] = (byte) value;
        rebuildIndex();
    }

    public static final void rebuildIndex() {
        int group = groupCount;
        while (--group >= 0) {
            slotIndex[group] = computeSlot(group) - groupCount;
        }
    }

    public static final void setEntryByte(int id, int value) {
        entryBytes[slotIndex[id & 0xffff]] = (byte) value;
    }

    public static final void setEntryBytes(int[] ids, int value) {
        int length = ids.length;
        while (--length >= 0) {
            setEntryByte(ids[length], value);
        }
    }

    public static final int computeSlot(int group) {
        return computeEntry(group, valueBytes);
    }

    public static final int computeEntry(int group, byte[] values) {
        byte[] deps = dependencyTable[group];
        int offset = 0;
        if (deps != null) {
            int stride = 1;
            for (int k = 0; k < deps.length; k++) {
                offset += stride * values[deps[k]];
                stride *= factorTable[deps[k]];
            }
            if (extraTable[group] != null) {
                offset = extraTable[group][offset];
            }
        }
        return startIndex[group] + offset;
    }

    public static final void orEntryFlags(int id, int flags) {
        int bits = flags << 2;
        int key = id & 0xffff;
        if (key < groupCount) {
            int k = startIndex[key];
            while (k < startIndex[key + 1]) {
                entryBytes[k++ - groupCount] |= bits;
            }
        } else {
            entryBytes[slotIndex[key]] |= bits;
        }
    }

    public static final void orEntryFlagsAll(int[] ids, int flags) {
        int length = ids.length;
        while (--length >= 0) {
            orEntryFlags(ids[length], flags);
        }
    }

    public static final void setEntryObject(int id, Object value) {
        entryObjects[slotIndex[id & 0xffff]] = value;
    }

    public static final byte[] getEntryBytes(int id) {
        return entryData[slotIndex[id & 0xffff]];
    }

    public static final Object getEntry(int id) {
        int key = id & 0xffff;
        Object value = entryObjects[slotIndex[key]];
        if (value == null) {
            loadEntry(slotIndex[key], entryData[slotIndex[key]]);
            return entryObjects[slotIndex[key]];
        }
        return value;
    }

    public static final boolean hasEntry(int id) {
        return entryObjects[slotIndex[id & 0xffff]] != null;
    }

    public static final Image getEntryImage(int id) {
        return (Image) getEntry(id);
    }
}
