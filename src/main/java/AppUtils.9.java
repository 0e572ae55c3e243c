import java.io.DataInputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public final class AppUtils
{
    public int maxValue = 145000;
    public short[] primaryTable = new short[1653];
    public short[] secondaryTable = new short[1653];
    public short[] tertiaryTable = new short[1653];
    public int count;
    public byte mode;
    public byte[] data;
    public byte[] extraData;
    public GameData gameData = new GameData();
    public int offset;
    public byte[] buffer;
    public int position;
    public int length;
    public long timestamp;
    public int tick;
    public int frame;
    public int delay;
    public int timer;
    private static Object[] resourceCache;
    private static DataInputStream resourceStream;
    public static App app;
    public static TitleBar titleBar;
    public static Display display;
    public static Panel panel;
    public static String statusText;
    public static Date date;
    public static Calendar calendar;
    public static String[] texts;
    private static Player player;
    public static int transitionSteps;
    // per item type: header length at [type], initial flags at [type + 6]
    private static final int[] itemLayout;
    public static Vector currentMenu;
    public static Vector pendingMenu;
    public static int menuType;
    public static int[] menuHeader;
    public static Vector menuItems;
    public static int selectedId;
    public static boolean cursorVisible;
    public static boolean cursorSettled;
    public static boolean cursorHidden;
    public static int transitionType;
    public static int transitionFrames;
    public static byte pendingState;
    public static boolean ready;
    // touch areas: left, top, right, bottom, enabled, key code, game action
    public static final short[][] touchAreas;
    public static int screenMode;
    public static int transitionActive;
    public static int highlightedKey;
    public static Dialog dialog;
    public static Vector[] menus;
    public static byte gridSelection;

    public static final void drawMenuItems(Graphics graphics)
    {
        int y = menuHeader[2];
        int index = -1;
        while (true)
        {
            index++;
            if (index >= menuItems.size())
            {
                return;
            }
            Vector item = (Vector) menuItems.elementAt(index);
            int[] header = (int[]) item.elementAt(0);
            if ((header[2] & 1) != 0)
            {
                int step = header[3];
                switch (header[0])
                {
                    case 0:
                        drawLayer(graphics, (Vector) item.elementAt(1), header[4], header[5]);
                        break;
                    case 1:
                    {
                        // selection cursor sliding towards the selected row
                        if (cursorHidden)
                        {
                            break;
                        }
                        int targetY = getItemY(currentMenu, selectedId);
                        int cursorY = header[5] - (header[5] - header[7]) * step / header[8];
                        if (header[5] != targetY)
                        {
                            step = cursorVisible ? header[8] : 0;
                            header[5] = targetY;
                            header[7] = cursorY;
                            cursorY = targetY - (targetY - cursorY) * step / header[8];
                        }
                        if (cursorVisible = (getSelectedItemHeader()[2] & 4) != 0)
                        {
                            drawLayer(graphics, (Vector) item.elementAt(1), 0, cursorY);
                        }
                        cursorSettled = step == 0;
                        if (step > 0)
                        {
                            step--;
                        }
                        break;
                    }
                    case 2:
                    {
                        Vector[] frames = (Vector[]) item.elementAt(2);
                        drawLayer(graphics, frames[cursorHidden ? 0 : step < frames.length ? step : frames.length - 1], 0, y);
                        drawLayer(graphics, (Vector) item.elementAt(1), 0, y);
                        if (selectedId == header[1])
                        {
                            if (cursorSettled)
                            {
                                if (step < header[4] - 1)
                                {
                                    step++;
                                }
                            }
                            else if (step > 0)
                            {
                                step--;
                            }
                        }
                        else if (step > 0)
                        {
                            step--;
                        }
                        y += menuHeader[3];
                        break;
                    }
                    case 3:
                    {
                        boolean checked = header[4] != 0;
                        drawLayer(graphics, (Vector) item.elementAt(checked ? 3 : 4), 0, y);
                        drawLayer(graphics, (Vector) item.elementAt(checked ? 1 : 2), 0, y);
                        if (selectedId == header[1])
                        {
                            if (step < header[4] - 1)
                            {
                                step++;
                            }
                        }
                        else if (step > 0)
                        {
                            step--;
                        }
                        y += menuHeader[3];
                        break;
                    }
                    case 4:
                    {
                        int value = header[4];
                        drawLayer(graphics, (Vector) item.elementAt(1), 0, y);
                        drawLayer(graphics, (Vector) item.elementAt(2), value * header[6] / (header[5] - 1), y);
                        if (selectedId == header[1])
                        {
                            if (step < header[4] - 1)
                            {
                                step++;
                            }
                        }
                        else if (step > 0)
                        {
                            step--;
                        }
                        y += menuHeader[3];
                        break;
                    }
                    case 5:
                    {
                        // blinks while selected
                        Vector layer = (Vector) item.elementAt(1);
                        if (selectedId != header[1] || (step & 2) == 0)
                        {
                            drawLayer(graphics, layer);
                        }
                        step++;
                        break;
                    }
                    default:
                        break;
                }
                header[3] = step;
            }
        }
    }

    public static final void drawStaticItems(Graphics graphics)
    {
        int index = -1;
        while (true)
        {
            index++;
            if (index >= menuItems.size())
            {
                return;
            }
            Vector item = (Vector) menuItems.elementAt(index);
            int[] header = (int[]) item.elementAt(0);
            if ((header[2] & 1) != 0 && header[0] == 0)
            {
                drawLayer(graphics, (Vector) item.elementAt(1), header[4], header[5]);
            }
        }
    }

    public static final Vector createLayer()
    {
        return createLayer(0, 0);
    }

    public static final Vector createLayer(int x, int y)
    {
        Vector layer = new Vector(2);
        int[] header = new int[5];
        layer.addElement(header);
        header[0] = -1;
        header[1] = x;
        header[2] = y;
        header[3] = 0;
        header[4] = 0;
        return layer;
    }

    public static final void addBox(Vector layer, int style, int x, int y, int width, int height, int anchor)
    {
        int[] element = addGraphic(layer, null, -1, x, y, anchor, width, 0, 0, width, height);
        element[1] = style;
    }

    public static final int[] addGraphic(Vector layer, Object source, int resourceId, int x, int y, int anchor,
            int frame, int offsetX, int offsetY, int width, int height)
    {
        int[] element = new int[9];
        layer.addElement(element);
        // anchor bits: 1 horizontal centre, 8 right, 2 vertical centre, 0x20 bottom
        if ((anchor & 1) != 0)
        {
            x -= width >> 1;
        }
        else if ((anchor & 8) != 0)
        {
            x -= width - 1;
        }
        if ((anchor & 2) != 0)
        {
            y -= height >> 1;
        }
        else if ((anchor & 0x20) != 0)
        {
            y -= height - 1;
        }
        element[2] = x;
        element[3] = y;
        int kind;
        if (source == null)
        {
            kind = 3;
        }
        else if (source instanceof Image)
        {
            Image image = (Image) source;
            kind = width == image.getWidth() && height == image.getHeight() && (offsetX | offsetY) == 0 ? 0 : 1;
        }
        else
        {
            if (!(source instanceof int[]))
            {
                throw new IllegalArgumentException();
            }
            kind = 2;
        }
        element[1] = resourceId;
        element[0] = kind;
        element[4] = frame;
        element[5] = offsetX;
        element[6] = offsetY;
        element[7] = width;
        element[8] = height;
        int maxY = 0;
        int maxX = 0;
        int minY = 0;
        int minX = 0;
        int index = layer.size();
        while (true)
        {
            index -= 2;
            if (index < 1)
            {
                break;
            }
            int[] other = (int[]) layer.elementAt(index);
            int otherX = other[2];
            int otherY = other[3];
            int otherWidth = other[7];
            int otherHeight = other[8];
            if (otherX < minX)
            {
                minX = otherX;
            }
            if (otherX + otherWidth > maxX)
            {
                maxX = otherX + otherWidth;
            }
            if (otherY < minY)
            {
                minY = otherY;
            }
            if (otherY + otherHeight > maxY)
            {
                maxY = otherY + otherHeight;
            }
        }
        int[] layerHeader = (int[]) layer.elementAt(0);
        layerHeader[3] = maxX - minX;
        layerHeader[4] = maxY - minY;
        return element;
    }

    public static final void drawLayer(Graphics graphics, Vector layer)
    {
        drawLayer(graphics, layer, 0, 0);
    }

    public static final void drawLayer(Graphics graphics, Vector layer, int x, int y)
    {
        if (graphics == null)
        {
            return;
        }
        int[] header = (int[]) layer.elementAt(0);
        int originX = x - header[1];
        int originY = y - header[2];
        int index = 0;
        int size = layer.size();
        while (++index < size)
        {
            int[] element = (int[]) layer.elementAt(index);
            switch (element[0])
            {
                case 0:
                    graphics.drawImage(getImage(element[1]), originX + element[2], originY + element[3], 0);
                    continue;
                case 2:
                    graphics.drawRGB((int[]) getResource(element[1]), element[7] * element[6] + element[5], element[7],
                            originX + element[2], originY + element[3], element[7], element[8], true);
                    continue;
                case 3:
                    drawBox(graphics, element[1], originX + element[2], originY + element[3], element[7], element[8]);
                    continue;
                case 4:
                    graphics.setColor(element[1]);
                    graphics.fillRect(originX + element[2], originY + element[3], element[7], element[8]);
                    continue;
                default:
                    continue;
            }
        }
    }

    public static final int[] getSelectedItemHeader()
    {
        return getItemHeader(currentMenu, selectedId);
    }

    public static final int[] getItemHeader(Vector menu, int id)
    {
        Vector item;
        if ((item = findItem(menu, id)) == null)
        {
            return null;
        }
        return (int[]) item.elementAt(0);
    }

    public static final Vector findItem(Vector menu, int id)
    {
        Vector items = (Vector) menu.elementAt(1);
        int index = items.size();
        while (--index >= 0)
        {
            Vector item = (Vector) items.elementAt(index);
            int[] header = (int[]) item.elementAt(0);
            if (header[1] == id)
            {
                return item;
            }
        }
        return null;
    }

    public static final void setSelection(Vector menu, int id)
    {
        int[] header = (int[]) menu.elementAt(0);
        header[1] = id;
        if (menu == currentMenu)
        {
            selectedId = id;
        }
    }

    public static final void setItemEnabled(Vector menu, int id, boolean enabled)
    {
        Vector items = (Vector) menu.elementAt(1);
        int index = -1;
        int[] header;
        do
        {
            index++;
            if (index >= items.size())
            {
                return;
            }
            header = (int[]) ((Vector) items.elementAt(index)).elementAt(0);
        }
        while (header[0] != 2 || header[1] != id);
        header[2] &= ~1;
        if (enabled)
        {
            header[2] |= 1;
        }
    }

    public static final int getItemY(Vector menu, int id)
    {
        Vector items = (Vector) menu.elementAt(1);
        int[] header = (int[]) menu.elementAt(0);
        int y = header[2];
        int index = -1;
        while (true)
        {
            index++;
            int[] itemHeader;
            if (index >= items.size() || (itemHeader = (int[]) ((Vector) items.elementAt(index)).elementAt(0))[1] == id)
            {
                return y;
            }
            // only items with both low flag bits set take up a row
            if ((~itemHeader[2] & 3) == 0)
            {
                y += header[3];
            }
        }
    }

    public static final void showMenu(Vector menu, int type)
    {
        transitionType = type;
        showMenu(menu);
    }

    public static final void showMenu(Vector menu)
    {
        if (currentMenu != null)
        {
            int[] header = (int[]) currentMenu.elementAt(0);
            if (menuType == 0)
            {
                header[1] = selectedId;
            }
        }
        pendingMenu = menu;
        if (menu == null)
        {
            currentMenu = null;
        }
        else
        {
            transitionActive = 1;
            switch (transitionType)
            {
                case 0:
                    transitionFrames = currentMenu != null && menu != currentMenu ? 2 : 1;
                    break;
                case 1:
                    transitionFrames = currentMenu != null && menu != currentMenu ? transitionSteps * 2 + 3 - 1 : transitionSteps + 1;
                    break;
                case 2:
                    transitionFrames = 1;
                    break;
                case 4:
                    transitionFrames = currentMenu != null && menu != currentMenu ? transitionSteps + 1 : transitionSteps + 1;
                    break;
                default:
                    break;
            }
        }
        onMenuChanged();
    }

    public static final void applyPendingMenu()
    {
        if (currentMenu != null)
        {
            leaveMenu();
        }
        int[] header = menuHeader = (int[]) (currentMenu = pendingMenu).elementAt(0);
        pendingMenu = null;
        menuType = header[0];
        switch (menuType)
        {
            case 0:
                selectedId = header[1];
                break;
            default:
                break;
        }
        menuItems = (Vector) currentMenu.elementAt(1);
        updateMenu((Graphics) null);
        cursorSettled = true;
        int index = menuItems.size();
        while (--index >= 0)
        {
            ((int[]) ((Vector) menuItems.elementAt(index)).elementAt(0))[3] = 0;
        }
        enterMenu();
    }

    public static final Vector createMenu(int top, int rowHeight, boolean vertical)
    {
        Vector menu = createMenu(vertical);
        int[] header = (int[]) menu.elementAt(0);
        header[2] = top;
        header[3] = rowHeight;
        return menu;
    }

    public static final Vector createMenu(boolean vertical)
    {
        Vector menu = new Vector(2);
        menu.setSize(2);
        int[] header = new int[6];
        header[0] = 0;
        // game actions that move the selection
        header[4] = vertical ? 1 : 5;
        header[5] = vertical ? 6 : 2;
        menu.setElementAt(header, 0);
        menu.setElementAt(new Vector(), 1);
        return menu;
    }

    public static final Vector createOverlayMenu()
    {
        Vector menu = new Vector();
        menu.setSize(2);
        int[] header = new int[1];
        header[0] = 1;
        menu.setElementAt(header, 0);
        menu.setElementAt(new Vector(), 1);
        return menu;
    }

    public static final void addItem(Vector menu, Vector item)
    {
        // plain layers get wrapped into a layer item first
        ((Vector) menu.elementAt(1))
                .addElement(((int[]) item.elementAt(0))[0] == -1 ? createLayerItem(item, 0, 0) : item);
    }

    public static final Vector createItem(int type, int id)
    {
        Vector item = new Vector(2);
        int[] header = new int[itemLayout[type]];
        item.addElement(header);
        header[0] = type;
        header[1] = id;
        int[] layout = itemLayout;
        type += 6;
        header[2] = layout[type];
        return item;
    }

    public static final Vector createLayerItem(Vector layer, int x, int y)
    {
        Vector item = createItem(0, -1);
        int[] header = (int[]) item.elementAt(0);
        header[4] = x;
        header[5] = y;
        item.addElement(layer);
        return item;
    }

    public static final Vector createButtonItem(int id, Vector layer, Vector[] frames)
    {
        Vector item = createItem(2, id);
        ((int[]) item.elementAt(0))[4] = frames.length;
        item.addElement(layer);
        item.addElement(frames);
        return item;
    }

    public static final int countVisibleButtons(Vector menu)
    {
        int visible = 0;
        Vector items = (Vector) menu.elementAt(1);
        int index = -1;
        while (true)
        {
            index++;
            if (index >= items.size())
            {
                break;
            }
            int[] header = (int[]) ((Vector) items.elementAt(index)).elementAt(0);
            if (header[0] == 2 && (header[2] & 1) != 0)
            {
                visible++;
            }
        }
        if (visible > 4)
        {
            return 4;
        }
        return visible;
    }

    public static final void selectFirstButton(Vector menu)
    {
        Vector items = (Vector) menu.elementAt(1);
        int index = -1;
        int[] header;
        do
        {
            index++;
            if (index >= items.size())
            {
                return;
            }
            header = (int[]) ((Vector) items.elementAt(index)).elementAt(0);
        }
        while (header[0] != 2 || (header[2] & 1) == 0);
        setSelection(menu, header[1]);
    }

    public static final int getFocusedId()
    {
        if (screenMode == 3)
        {
            return -1;
        }
        if (1 == ((int[]) currentMenu.elementAt(0))[0])
        {
            return -1;
        }
        return selectedId;
    }

    public static final int findButtonAt(int x, int y)
    {
        int found = -1;
        int row = 0;
        int[] header = (int[]) currentMenu.elementAt(0);
        int top = header[2] - 20;
        Vector items = (Vector) currentMenu.elementAt(1);
        int index = -1;
        while (true)
        {
            index++;
            if (index >= items.size())
            {
                return found;
            }
            int[] itemHeader = (int[]) ((Vector) items.elementAt(index)).elementAt(0);
            if (itemHeader[0] == 2 && (itemHeader[2] & 1) != 0)
            {
                // visible buttons are stacked in 40 pixel rows
                if (y > top + row * 40 && y < top + (row + 1) * 40 && x > 0 && x < 240)
                {
                    found = itemHeader[1];
                }
                row++;
            }
        }
    }

    public static final void handlePointer(int x, int y, boolean pressed)
    {
        boolean handled = false;
        boolean selectionMoved = false;
        if (getFocusedId() != -1)
        {
            int id;
            if ((id = findButtonAt(x, y)) != -1)
            {
                if (id != selectedId && pressed)
                {
                    selectionMoved = true;
                    setSelection(currentMenu, id);
                }
                if (pressed && !selectionMoved)
                {
                    handled = true;
                    try
                    {
                        if (isAdjustableItem(id))
                        {
                            highlightedKey = 16777215;
                            if (x < 120)
                            {
                                handleKey(-3, 2);
                            }
                            else
                            {
                                handleKey(-4, 5);
                            }
                        }
                        else
                        {
                            handleAction(8);
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
                else if (!selectionMoved)
                {
                    handled = true;
                    try
                    {
                        if (isAdjustableItem(id))
                        {
                            if (x < 120)
                            {
                                highlightedKey = -3;
                            }
                            else
                            {
                                highlightedKey = -4;
                            }
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
            else
            {
                highlightedKey = 16777215;
            }
        }
        if (!handled)
        {
            if (pressed)
            {
                try
                {
                    if (currentMenu == menus[15])
                    {
                        int left = (240 - panel.getWidth()) >> 1;
                        int action = 16777215;
                        if (y > 199 && y < 239)
                        {
                            action = 6;
                            highlightedKey = -2;
                            handled = true;
                        }
                        if (y < 199 - titleBar.height)
                        {
                            action = 1;
                            highlightedKey = -1;
                            handled = true;
                        }
                        if (x < left)
                        {
                            action = 2;
                            highlightedKey = -3;
                            handled = true;
                        }
                        if (x > left + panel.getWidth())
                        {
                            action = 5;
                            highlightedKey = -4;
                            handled = true;
                        }
                        if (action != 16777215)
                        {
                            handleKey(highlightedKey, action);
                        }
                        highlightedKey = 16777215;
                    }
                }
                catch (Exception e)
                {
                }
            }
            else
            {
                if (currentMenu == menus[15])
                {
                    int left = (240 - panel.getWidth()) >> 1;
                    if (y > 199 && y < 239)
                    {
                        highlightedKey = -2;
                        handled = true;
                    }
                    if (y < 199 - titleBar.height)
                    {
                        highlightedKey = -1;
                        handled = true;
                    }
                    if (x < left)
                    {
                        highlightedKey = -3;
                        handled = true;
                    }
                    if (x > left + panel.getWidth())
                    {
                        highlightedKey = -4;
                        handled = true;
                    }
                }
                if (currentMenu == menus[17])
                {
                    // 4 x 3 grid of 57 pixel cells
                    int column = (x - 6) / 57;
                    int clampedColumn = column > 3 ? 3 : column;
                    int row = (y - 60) / 57;
                    int clampedRow = row > 2 ? 2 : row;
                    gridSelection = (byte) (clampedRow * 4 + clampedColumn);
                }
            }
        }
        try
        {
            for (int area = 0; area < touchAreas.length; area++)
            {
                if (touchAreas[area][4] == 1 && y > touchAreas[area][1] && y < touchAreas[area][3]
                        && x > touchAreas[area][0] && x < touchAreas[area][2])
                {
                    handled = true;
                    if (pressed)
                    {
                        handleKey(touchAreas[area][5], touchAreas[area][6]);
                    }
                    else
                    {
                        highlightedKey = touchAreas[area][5];
                    }
                }
            }
            if (screenMode == 3 && dialog != null && y > touchAreas[8][1] && y < touchAreas[8][3]
                    && x > touchAreas[8][0] && x < touchAreas[8][2])
            {
                handled = true;
                if (pressed)
                {
                    dialog.closeRequested = true;
                }
                else
                {
                    highlightedKey = touchAreas[8][5];
                }
            }
        }
        catch (Exception e)
        {
        }
        if (!handled)
        {
            highlightedKey = 16777215;
        }
    }

    public static final void setPendingState(byte state)
    {
        pendingState = state;
    }

    public static final boolean isReady()
    {
        return ready;
    }
}
