import java.util.Vector;
import javax.microedition.lcdui.game.Sprite;

public final class AppUtils {
    public short[] cells = new short[1653];
    public short[] cellsB = new short[1653];

    public int capacity = 145000;
    public int activeCount;
    public int bestNode;
    public int levelIndex;
    public int offsetX;
    public int columnCount2;
    public int hoverIndex;
    public int index;
    public int colCount;
    public int retries;
    public int ghostRadius;
    public long tickStart;

    public static App app;

    public static Panel panel;

    public static boolean confirmed;
    public static int difficultyRow;
    public static int difficultyCol;

    public static boolean primaryModeSelected;
    public static boolean nameSubmitted;
    public static boolean nameEntryPending;
    public static boolean showStartPrompt;
    public static boolean appStopRequested;

    public static int pauseCount;

    public static int exitCode;

    public static boolean restrictedMode;
    public static boolean skipSelection;

    public static int httpStatus;

    public static String newName;

    public static final short[][] states;
    public static LoadTask loadTask;

    public static int menuState;

    public static int keyState2;
    public static BackgroundScreen backgroundScreen;
    public static boolean lastAnswerYes;

    public static final ActionHandler handler;
    public static Vector[] menus;
    public static int audioIndex;
    public static Vector[] cache;
    public static int gridIndex;
    public static boolean hasSave;
    public static int fruitCount;
    public static Sprite arrowSprite2;
    public static int listOffset;
    public static Sprite bigIconSprite;
    public static Sprite checkboxSprite;

    public static byte levelCode;
    public static byte difficulty2;

    public static boolean dirty;
    public static boolean animationDone;

    public static boolean blinkEnabled;
    public static boolean animating;
    public static long fadeStart;

    // Event stored while a transition runs
    public static int fadeState;
    public static Vector dialogQueue;
    public static int fadeCounter;

    public static boolean exitRequested;

    public static final void handleEvent(int eventType, Vector screen, int selection) throws Exception {
        // The first event starts a transition and is stored instead of being handled
        if (fadeStart == -1L && selection != -1) {
            blinkEnabled = true;
            animating = true;
            fadeStart = System.currentTimeMillis();
            fadeState = eventType;
            dialogQueue = screen;
            fadeCounter = selection;
        } else {
            if (!blinkEnabled) {
                String enteredName;
                if (eventType == 2) {
                    if (screen == menus[20]) {
                        menuState = 5;
                        exitRequested = true;
                    }

                    if (screen == menus[15]) {
                        enteredName = panel.getText();
                        enteredName = enteredName.trim();
                        if (enteredName.length() > 0) {
                            newName = panel.getText();
                            panel.clear();
                            if (!nameEntryPending) {
                                nameSubmitted = true;
                            }

                            nameEntryPending = false;
                            updateScreen(menus[14]);
                        } else {
                            panel.clear();
                            if (newName != null) {
                                panel.setText(newName);
                            } else {
                                panel.setText("");
                            }
                        }
                    }

                    if (screen == menus[5]) {
                        switch(gridIndex) {
                            case 0:
                                appStopRequested = false;
                                (new Thread(app)).start();
                                updateScreen(menus[16]);
                                showStartPrompt = false;
                                break;
                            case 1:
                            case 2:
                                updateScreen(menus[14]);
                                break;
                            case 3:
                            case 4:
                            case 6:
                            case 7:
                            default:
                                break;
                            case 5:
                                resetState();
                                updateScreen(menus[3]);
                                break;
                            case 8:
                            case 9:
                                updateScreen(menus[21]);
                        }
                    }

                    if (screen == menus[18]) {
                        difficulty2 = difficulty2 < 5 ? (byte)(difficulty2 + 1) : 0;
                        System.currentTimeMillis();
                    }
                }

                if (eventType == 0) {
                    if (screen == menus[20]) {
                        switch(selection) {
                            case 0:
                                menuState = 5;
                                exitRequested = true;
                                break;
                            case 1:
                                menuState = 5;
                                exitRequested = false;
                        }
                    }

                    if (screen == menus[21]) {
                        listOffset = 0;
                        pauseCount = 0;
                        switch(selection) {
                            case 0:
                                updateScreen(menus[18]);
                                break;
                            case 1:
                                httpStatus = 200;
                                audioIndex = -1;
                                gridIndex = 0;
                                primaryModeSelected = true;
                                if (showStartPrompt) {
                                    updateScreen(menus[5]);
                                } else {
                                    handleEvent(2, menus[5], 0);
                                }
                                break;
                            case 2:
                                httpStatus = 200;
                                audioIndex = -1;
                                gridIndex = 0;
                                primaryModeSelected = false;
                                if (showStartPrompt) {
                                    updateScreen(menus[5]);
                                } else {
                                    handleEvent(2, menus[5], 0);
                                }
                                break;
                            case 3:
                                updateScreen(menus[14]);
                        }
                    }

                    if (screen == menus[16]) {
                        switch(selection) {
                            case 0:
                                states[4][4] = 0;
                                states[5][4] = 0;
                                updateScreen(menus[21]);
                        }
                    }

                    if (screen == menus[5]) {
                        if (selection == 0) {
                            switch(gridIndex) {
                                case 0:
                                    appStopRequested = false;
                                    (new Thread(app)).start();
                                    updateScreen(menus[16]);
                                    showStartPrompt = false;
                                    break;
                                case 1:
                                case 2:
                                    updateScreen(menus[14]);
                                    break;
                                case 3:
                                case 4:
                                case 6:
                                case 7:
                                default:
                                    break;
                                case 5:
                                    resetState();
                                    updateScreen(menus[3]);
                                    break;
                                case 8:
                                case 9:
                                    updateScreen(menus[21]);
                                    break;
                                case 10:
                                    lastAnswerYes = true;
                                    enterOptions(false);
                            }
                        }

                        if (selection == 1) {
                            switch(gridIndex) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                    updateScreen(menus[14]);
                                    break;
                                case 5:
                                    updateScreen(menus[3]);
                                case 6:
                                case 7:
                                default:
                                    break;
                                case 8:
                                case 9:
                                    updateScreen(menus[21]);
                                    break;
                                case 10:
                                    lastAnswerYes = false;
                                    enterOptions(false);
                            }
                        }
                    }

                    if (screen == menus[18]) {
                        switch(selection) {
                            case 0:
                                states[2][4] = 0;
                                states[3][4] = 0;
                                if (!skipSelection) {
                                    updateScreen(menus[14]);
                                } else {
                                    updateScreen(menus[21]);
                                }
                        }
                    }

                    if (screen == menus[15]) {
                        switch(selection) {
                            case 0:
                                enteredName = panel.getText();
                                enteredName = enteredName.trim();
                                if (enteredName.length() > 0) {
                                    newName = panel.getText();
                                    panel.clear();
                                    if (!nameEntryPending) {
                                        nameSubmitted = true;
                                    }

                                    nameEntryPending = false;
                                    updateScreen(menus[14]);
                                } else {
                                    panel.clear();
                                    if (newName != null) {
                                        panel.setText(newName);
                                    } else {
                                        panel.setText("");
                                    }
                                }
                                break;
                            case 1:
                                panel.clear();
                                panel.setText("");

                                try {
                                    if (nameEntryPending && isUnlocked(7)) {
                                        orEntryFlags(7, 2);
                                        setEntryByte(6, 2);
                                        preloadAll();
                                    }
                                } catch (Exception ignored) {
                                }

                                if (nameEntryPending) {
                                    animationDone = false;
                                    updateScreen(menus[2]);
                                } else {
                                    updateScreen(menus[14]);
                                }
                        }
                    }

                    if (screen != menus[10]) {
                        dirty = false;
                    }

                    if (screen == menus[0]) {
                        if (selection > -1 && selection < 7) {
                            setValue(0, selection);
                            preloadImages();
                        }

                        if (exitCode != -1) {
                            updateScreen(menus[3]);
                        } else {
                            updateScreen(menus[1]);
                        }

                        exitCode = selection;
                    }

                    vibrateOn(screen == menus[4]);
                    if (screen == menus[1]) {
                        switch(selection) {
                            case 2:
                                pushScreen(menus[9], 1);
                        }
                    }

                    if (screen == menus[6]) {
                        switch(selection) {
                            case 0:
                                if (hasSave) {
                                    updateScreen(menus[13]);
                                } else {
                                    updateScreen(menus[2]);
                                }
                                break;
                            case 1:
                                if (hasSave) {
                                    backgroundScreen.save();
                                }

                                exitApp();
                        }
                    }

                    if (screen == menus[10]) {
                        switch(selection) {
                            case 0:
                                loadHelpText(0);
                                updateScreen(menus[11]);
                                break;
                            case 1:
                                loadHelpText(1);
                                updateScreen(menus[11]);
                                break;
                            case 2:
                                loadHelpText(2);
                                updateScreen(menus[11]);
                                break;
                            case 3:
                                loadHelpText(3);
                                updateScreen(menus[11]);
                                break;
                            case 4:
                                loadHelpText(4);
                                updateScreen(menus[11]);
                                break;
                            case 5:
                                loadHelpText(5);
                                updateScreen(menus[11]);
                                break;
                            case 6:
                                unloadHelpText();
                                if (dirty) {
                                    updateScreen(menus[13]);
                                } else {
                                    updateScreen(menus[2]);
                                }
                        }
                    }

                    if (screen == menus[2]) {
                        switch(selection) {
                            case 0:
                                pushScreen(menus[4], 4);
                                break;
                            case 1:
                                confirmed = false;
                                pushScreen(menus[17], 4);
                                break;
                            case 2:
                                handler.perform(0, null);
                                break;
                            case 3:
                                if (nameEntryPending) {
                                    pushScreen(menus[15], 4);
                                } else {
                                    pushScreen(menus[14], 4);
                                }
                                break;
                            case 4:
                                pushScreen(menus[3], 4);
                                break;
                            case 5:
                                pushScreen(menus[10], 4);
                                break;
                            case 6:
                                pushScreen(menus[20], 4);
                                break;
                            case 7:
                                pushScreen(menus[6], 4);
                                hasSave = false;
                        }
                    }

                    if (screen == menus[14]) {
                        listOffset = 0;
                        pauseCount = 0;
                        switch(selection) {
                            case 0:
                                panel.clear();
                                if (newName == null) {
                                    panel.setText("");
                                } else {
                                    panel.setText(newName);
                                }

                                updateScreen(menus[15]);
                                break;
                            case 1:
                                difficulty2 = 0;
                                difficultyRow = 0;
                                difficultyCol = 0;
                                levelCode = 0;
                                if (!skipSelection) {
                                    updateScreen(menus[18]);
                                } else {
                                    updateScreen(menus[21]);
                                }
                                break;
                            case 2:
                                difficulty2 = 0;
                                httpStatus = 200;
                                audioIndex = -1;
                                difficultyRow = 0;
                                difficultyCol = 1;
                                levelCode = 1;
                                if (!skipSelection) {
                                    updateScreen(menus[18]);
                                } else {
                                    updateScreen(menus[21]);
                                }
                                break;
                            case 3:
                                difficulty2 = 1;
                                httpStatus = 200;
                                audioIndex = -1;
                                difficultyRow = 1;
                                difficultyCol = 0;
                                levelCode = 2;
                                if (!skipSelection) {
                                    updateScreen(menus[18]);
                                } else {
                                    updateScreen(menus[21]);
                                }
                                break;
                            case 4:
                                difficulty2 = 2;
                                httpStatus = 200;
                                audioIndex = -1;
                                difficultyRow = 2;
                                difficultyCol = 0;
                                levelCode = 3;
                                if (!skipSelection) {
                                    updateScreen(menus[18]);
                                } else {
                                    updateScreen(menus[21]);
                                }
                                break;
                            case 5:
                                difficulty2 = 3;
                                httpStatus = 200;
                                audioIndex = -1;
                                difficultyRow = 3;
                                difficultyCol = 0;
                                levelCode = 4;
                                if (!skipSelection) {
                                    updateScreen(menus[18]);
                                } else {
                                    updateScreen(menus[21]);
                                }
                                break;
                            case 6:
                                difficulty2 = 4;
                                httpStatus = 200;
                                audioIndex = -1;
                                difficultyRow = 4;
                                difficultyCol = 0;
                                levelCode = 5;
                                if (!skipSelection) {
                                    updateScreen(menus[18]);
                                } else {
                                    updateScreen(menus[21]);
                                }
                                break;
                            case 7:
                                difficulty2 = 5;
                                httpStatus = 200;
                                audioIndex = -1;
                                difficultyRow = 5;
                                difficultyCol = 0;
                                levelCode = 6;
                                if (!skipSelection) {
                                    updateScreen(menus[18]);
                                } else {
                                    updateScreen(menus[21]);
                                }
                                break;
                            case 8:
                                try {
                                    orEntryFlags(7, 2);
                                    setEntryByte(6, 2);
                                    preloadAll();
                                } catch (Exception ignored) {
                                }

                                cache[0] = null;
                                cache[1] = null;
                                cache[2] = null;
                                cache[3] = null;
                                cache[7] = null;
                                animationDone = false;
                                updateScreen(menus[2]);
                        }
                    }

                    if (screen == menus[4]) {
                        switch(selection) {
                            case 0:
                                loadTask.primaryOption = true;
                                loadTask.secondaryOption = false;
                                loadTask.baseValue = 231;
                                loadTask.step = 5;
                                loadTask.mode = 0;
                                loadTask.thresholds[0] = 63;
                                loadTask.thresholds[1] = 1000;
                                loadTask.thresholds[2] = 2000;
                                loadTask.thresholds[3] = 3000;
                                loadTask.thresholds[4] = 6000;
                                updateScreen(menus[7]);
                                fruitCount = 1;
                                break;
                            case 1:
                                if (restrictedMode) {
                                    pushScreen(menus[20], 4);
                                } else {
                                    loadTask.primaryOption = true;
                                    loadTask.secondaryOption = false;
                                    loadTask.baseValue = 117;
                                    loadTask.step = 10;
                                    loadTask.mode = 1;
                                    loadTask.thresholds[0] = 75;
                                    loadTask.thresholds[1] = 1000;
                                    loadTask.thresholds[2] = 2000;
                                    loadTask.thresholds[3] = 3000;
                                    loadTask.thresholds[4] = 6000;
                                    updateScreen(menus[7]);
                                    fruitCount = 1;
                                }
                                break;
                            case 2:
                                if (restrictedMode) {
                                    pushScreen(menus[20], 4);
                                } else {
                                    loadTask.primaryOption = false;
                                    loadTask.secondaryOption = false;
                                    loadTask.baseValue = 240;
                                    loadTask.step = 10;
                                    loadTask.mode = 2;
                                    loadTask.thresholds[0] = 63;
                                    loadTask.thresholds[1] = 1000;
                                    loadTask.thresholds[2] = 2000;
                                    loadTask.thresholds[3] = 3000;
                                    loadTask.thresholds[4] = 6000;
                                    updateScreen(menus[7]);
                                    fruitCount = 1;
                                }
                                break;
                            case 3:
                                if (restrictedMode) {
                                    pushScreen(menus[20], 4);
                                } else {
                                    loadTask.primaryOption = true;
                                    loadTask.secondaryOption = false;
                                    loadTask.baseValue = 281;
                                    loadTask.step = 5;
                                    loadTask.mode = 3;
                                    loadTask.thresholds[0] = 96;
                                    loadTask.thresholds[1] = 1000;
                                    loadTask.thresholds[2] = 2000;
                                    loadTask.thresholds[3] = 3000;
                                    loadTask.thresholds[4] = 6000;
                                    updateScreen(menus[7]);
                                    fruitCount = 1;
                                }
                                break;
                            case 4:
                                if (restrictedMode) {
                                    pushScreen(menus[20], 4);
                                } else {
                                    loadTask.primaryOption = true;
                                    loadTask.secondaryOption = true;
                                    loadTask.baseValue = 240;
                                    loadTask.step = 10;
                                    loadTask.mode = 4;
                                    loadTask.thresholds[0] = 75;
                                    loadTask.thresholds[1] = 1000;
                                    loadTask.thresholds[2] = 2000;
                                    loadTask.thresholds[3] = 3000;
                                    loadTask.thresholds[4] = 6000;
                                    updateScreen(menus[7]);
                                    fruitCount = 1;
                                }
                                break;
                            case 5:
                                if (restrictedMode) {
                                    pushScreen(menus[20], 4);
                                } else {
                                    loadTask.primaryOption = true;
                                    loadTask.secondaryOption = false;
                                    loadTask.baseValue = 24;
                                    loadTask.step = 10;
                                    loadTask.mode = 5;
                                    loadTask.thresholds[0] = 75;
                                    loadTask.thresholds[1] = 1000;
                                    loadTask.thresholds[2] = 2000;
                                    loadTask.thresholds[3] = 3000;
                                    loadTask.thresholds[4] = 6000;
                                    updateScreen(menus[7]);
                                    fruitCount = 1;
                                }
                                break;
                            case 6:
                                updateScreen(menus[2]);
                        }
                    }

                    if (screen == menus[13]) {
                        dirty = true;
                        switch(selection) {
                            case 0:
                                states[0][4] = 0;
                                states[1][4] = 0;
                                states[8][4] = 1;
                                cache[4] = null;
                                cache[6] = null;
                                cache[9] = null;
                                if (backgroundScreen != null) {
                                    backgroundScreen.suspended = false;
                                    backgroundScreen.needsRedraw = true;
                                }

                                menuState = 3;
                                refreshSelections();
                                break;
                            case 1:
                                gridIndex = 9;
                                pushScreen(menus[19], 0);
                                break;
                            case 2:
                            case 3:
                            case 4:
                            default:
                                break;
                            case 5:
                                gridIndex = 4;
                                pushScreen(menus[19], 0);
                                break;
                            case 6:
                                gridIndex = 6;
                                pushScreen(menus[19], 0);
                        }
                    }

                    if (screen == menus[19]) {
                        switch(selection) {
                            case 0:
                                pushScreen(menus[13], 0);
                                break;
                            case 1:
                                if (gridIndex == 4) {
                                    updateScreen(menus[7]);
                                    fruitCount = 2;
                                    keyState2 = 2;
                                    break;
                                }

                                if (gridIndex == 6) {
                                    exitApp();
                                    break;
                                }

                                if (gridIndex == 9) {
                                    if (backgroundScreen != null) {
                                        backgroundScreen.restart();
                                    }

                                    menuState = 3;
                                }
                        }
                    }

                    if (screen == menus[3]) {
                        switch(selection) {
                            case 3:
                                updateScreen(menus[0]);
                                break;
                            case 4:
                                gridIndex = 5;
                                updateScreen(menus[5]);
                                break;
                            case 6:
                                updateScreen(menus[2]);
                        }
                    }

                    if (screen == menus[17]) {
                        try {
                            releaseResources(new int[]{215, 216, 217, 218, 219, 220, 221, 222, 223, 224, 225, 226, 227}, 1);
                            orEntryFlags(7, 2);
                            setEntryByte(6, 2);
                            preloadAll();
                            animationDone = false;
                        } catch (Exception ignored) {
                        }

                        bigIconSprite = null;
                        checkboxSprite = null;
                        if (confirmed) {
                            pushScreen(menus[4], 4);
                        } else {
                            pushScreen(menus[2], 4);
                        }
                    }

                    if (screen == menus[11]) {
                        switch(selection) {
                            case 0:
                                states[6][4] = 0;
                                states[7][4] = 0;
                                updateScreen(menus[10]);
                        }
                    }
                }

                if (eventType == 3) {
                    if (screen == menus[20]) {
                        menuState = 5;
                        exitRequested = false;
                    }

                    if (screen == menus[6]) {
                        if (hasSave) {
                            updateScreen(menus[13]);
                        } else {
                            updateScreen(menus[2]);
                        }
                    }

                    if (screen == menus[2]) {
                        pushScreen(menus[6], 4);
                    }

                    if (screen == menus[4]) {
                        updateScreen(menus[2]);
                    }

                    if (screen == menus[10]) {
                        unloadHelpText();
                        if (dirty) {
                            updateScreen(menus[13]);
                        } else {
                            updateScreen(menus[2]);
                        }
                    }

                    if (screen == menus[11]) {
                        updateScreen(menus[10]);
                    }

                    if (screen == menus[3]) {
                        cache[5] = null;
                        if (dirty) {
                            updateScreen(menus[13]);
                        } else {
                            updateScreen(menus[2]);
                        }
                    }

                    if (screen == menus[0] && exitCode != -1) {
                        updateScreen(menus[3]);
                    }

                    if (screen == menus[17]) {
                        animationDone = false;

                        try {
                            releaseResources(new int[]{215, 216, 217, 218, 219, 220, 221, 222, 223, 224, 225, 226, 227}, 1);
                            orEntryFlags(7, 2);
                            setEntryByte(6, 2);
                            preloadAll();
                        } catch (Exception ignored) {
                        }

                        bigIconSprite = null;
                        checkboxSprite = null;
                        if (confirmed) {
                            pushScreen(menus[4], 4);
                        } else {
                            pushScreen(menus[2], 4);
                        }
                    }

                    if (screen == menus[14]) {
                        animationDone = false;

                        try {
                            orEntryFlags(7, 2);
                            setEntryByte(6, 2);
                            preloadAll();
                        } catch (Exception ignored) {
                        }

                        cache[0] = null;
                        cache[1] = null;
                        cache[2] = null;
                        cache[3] = null;
                        cache[7] = null;
                        animationDone = false;
                        updateScreen(menus[2]);
                    }

                    if (screen == menus[21]) {
                        updateScreen(menus[14]);
                    }

                    if (screen == menus[16]) {
                        updateScreen(menus[21]);
                    }

                    if (screen == menus[5]) {
                        switch(gridIndex) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                updateScreen(menus[21]);
                                break;
                            case 5:
                                updateScreen(menus[3]);
                                break;
                            case 6:
                            case 7:
                            default:
                                break;
                            case 8:
                            case 9:
                                updateScreen(menus[21]);
                        }
                    }

                    if (screen == menus[18]) {
                        arrowSprite2 = null;
                        if (!skipSelection) {
                            updateScreen(menus[14]);
                        } else {
                            updateScreen(menus[21]);
                        }
                    }

                    if (screen == menus[15]) {
                        panel.clear();
                        panel.setText("");

                        try {
                            if (nameEntryPending && isUnlocked(7)) {
                                orEntryFlags(7, 2);
                                setEntryByte(6, 2);
                                preloadAll();
                            }
                        } catch (Exception ignored) {
                        }

                        if (nameEntryPending) {
                            animationDone = false;
                            updateScreen(menus[2]);
                        } else {
                            updateScreen(menus[14]);
                        }
                    }
                }
            }

        }
    }

}
