public final class AppUtils {
    public int baseTime = 145000;
    public int[] speedTable = {91753, 72094, 85200, 72094, 85200, 85200};
    public short gridMark;
    public short[] distanceGrid = new short[1653];
    public short[] distanceGridAlt = new short[1653];
    public short queueHead;
    public short queueTail;
    public int slowColumnA;
    public int slowColumnB;
    public int tunnelCount;
    public int[] tunnelRows;
    public int[] tunnelStarts;
    public int[] tunnelEnds;
    public byte tileSize;
    public byte[] wallMap;
    public byte[] itemMap;
    public byte[] previousItemMap;
    public byte[] itemMapCopy;
    public ItemTally leftTally = new ItemTally();
    public ItemTally rightTally = new ItemTally();
    public int stageIndex;
    public int stageCount;
    public byte[] levelTable;
    public int leftMazeStyle;
    public int rightMazeStyle;
    public int leftMazeId;
    public int rightMazeId;
    public int leftDots;
    public int rightDots;
    public int leftPills;
    public int rightPills;
    public int leftBonus;
    public int rightBonus;
    public int activeSide;
    public int dividerX;
    public int dividerDrawX;
    public int dividerTile;
    public int dividerDrawTile;
    public GameView view = new GameView();
    public Actor player = new Actor();
    public Steering steering = new Steering();
    public int ghostCount;
    public Actor[] ghostActors = new Actor[4];
    public Ghost[] ghosts = new Ghost[4];
    public long playTime;
    public boolean frightened;
    public long frightCarry;
    public long frightTime;
    public long frightDuration;
    public int leftBonusStep;
    public int rightBonusStep;
    public boolean paused;
    public long score;
    public long dotScore;
    public long pillScore;
    public long bonusScore;
    public long dotValue;
    public long pillValue;
    public long bonusValue;
    public long[] dotsAtStep = new long[5];
    public long[] stepTargets = new long[4];
    public int dotStep;
    public byte[][] eatLog = new byte[8][3];
    public int eatLogSize;
    public long[] scoreHistory;
    public long historyInterval;
    public long runScore;
    public long topSpeed;
    public int leftLevelIndex;
    public int leftLevelCount;
    public int rightLevelIndex;
    public int rightLevelCount;
    public MazeGenerator mazeGenerator = new MazeGenerator();
    public int[] bonusValues = {1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600, 4000, 4200, 4400, 4600, 4800, 5000, 5200,
            5400, 5600, 5800, 6000, 6200, 7650};
    public int[] speedModifiers = {72089, 72089, 68812};

    // Positions are kept at half-tile resolution on a 57 x 29 grid.
    public final void movePlayer() {
        if (paused) {
            return;
        }
        byte walls = wallMap[steering.tileY * 57 + steering.tileX];
        int aheadX = steering.tileX;
        int aheadY = steering.tileY;
        switch (steering.direction) {
            case 1:
                aheadY++;
                break;
            case 2:
                aheadX++;
                break;
            default:
                break;
        }
        if (aheadX > 56) {
            aheadX -= 58;
        }
        if (aheadX < 0) {
            aheadX = 0;
        }
        if (aheadY > 28) {
            aheadY -= 30;
        }
        if (aheadY < 0) {
            aheadY = 0;
        }
        int spare = 0;
        int newX = player.prevX;
        int newY = player.prevY;
        if (steering.stopped) {
            if (steering.direction != steering.queuedDirection && steering.queuedDirection != -1) {
                view.waitTime += view.now - view.lastFrameTime;
                int clockwise = steering.direction == 3 ? 0 : steering.direction + 1;
                view.turnClockwise = steering.queuedDirection == clockwise;
            }
            if (view.now - steering.resumeTime >= 0L && player.anchorTime - steering.resumeTime <= 0L) {
                steering.direction = 0;
                steering.stopped = false;
            }
            player.anchorX = newX;
            player.anchorY = newY;
            player.anchorTime = view.now;
            afterMove();
            return;
        }
        steering.stopped = false;
        int offsetX = 0;
        int offsetY = 0;
        int speed = steering.baseSpeed;
        // vertical movement in the slow columns
        if ((steering.tileX == slowColumnA || steering.tileX == slowColumnB) && (steering.direction == 1 || steering.direction == 3)) {
            speed = speed * speedModifiers[0] / 65535;
        }
        int inTunnel = 0;
        int tunnelIndex = 0;
        for (int index = 0; index < tunnelCount; index++) {
            if (tunnelRows[index] == steering.tileY) {
                inTunnel = 1;
                tunnelIndex = index;
                break;
            }
        }
        if (inTunnel != 0 && (steering.tileX <= tunnelStarts[tunnelIndex] || steering.tileX >= tunnelEnds[tunnelIndex])
                && (steering.direction == 0 || steering.direction == 2)) {
            speed = speed * speedModifiers[0] / 65535;
        }
        if (frightened) {
            speed = speed * speedModifiers[1] / 65535;
        }
        if (steering.turnTileX != 0 && steering.turnTileY != 0) {
            int cornerX = steering.turnTileX * tileSize >> 1;
            int cornerY = steering.turnTileY * tileSize >> 1;
            int distX;
            int distance;
            if ((distance = (distX = player.x > cornerX ? player.x - cornerX : cornerX - player.x)
                    + (player.y > cornerY ? player.y - cornerY : cornerY - player.y)) <= tileSize) {
                speed = speed * speedModifiers[2] / 65535;
                if (distance <= tileSize >> 1) {}
            } else {
                steering.turnTileX = 0;
                steering.turnTileY = 0;
            }
        }
        if (steering.markTileX != 0 && steering.markTileY != 0) {
            int cornerX = steering.markTileX * tileSize >> 1;
            int cornerY = steering.markTileY * tileSize >> 1;
            int distX;
            int distance;
            if ((distance = (distX = player.x > cornerX ? player.x - cornerX : cornerX - player.x)
                    + (player.y > cornerY ? player.y - cornerY : cornerY - player.y)) <= tileSize) {
                speed = speed * speedModifiers[2] / 65535;
            }
        }
        if (steering.speed != speed) {
            onSpeedChange();
        }
        steering.speed = speed;
        if (speed > topSpeed) {
            topSpeed = speed;
        }
        int step = (int) (speed * (view.now - player.anchorTime) / 1000L);
        switch (steering.direction) {
            case 0:
                newX = player.anchorX - step;
                break;
            case 1:
                newY = player.anchorY + step;
                break;
            case 2:
                newX = player.anchorX + step;
                break;
            case 3:
                newY = player.anchorY - step;
                break;
            default:
                break;
        }
        int tilePixelX = steering.tileX * tileSize >> 1;
        int tilePixelY = steering.tileY * tileSize >> 1;
        // the player has reached or passed the centre of its tile
        if (steering.direction == 0 && newX <= steering.tileX * tileSize + 1 >> 1
                || steering.direction == 1 && newY >= steering.tileY * tileSize >> 1
                || steering.direction == 2 && newX >= steering.tileX * tileSize >> 1
                || steering.direction == 3 && newY <= steering.tileY * tileSize + 1 >> 1) {
            int unusedA = 0;
            int unusedB = 0;
            int unusedC = 0;
            int unusedD = 0;
            int secondX = 0;
            int secondY = 0;
            int cellsToCheck = 1;
            switch (steering.direction) {
                case 0:
                    if (newX <= 0 && steering.tileX == 1 && view.widthTiles == 29 && !steering.stopped) {
                        secondX = 0;
                        secondY = (byte) steering.tileY;
                        cellsToCheck = 2;
                    }
                    break;
                case 1:
                    secondY = steering.tileY + 1;
                    secondX = steering.tileX;
                    if (secondY > 28) {
                        secondY = 0;
                    }
                    cellsToCheck = 2;
                    if (steering.tileY != steering.markTileY + 1 && steering.tileY != steering.markTileY || steering.queuedDirection == -1) {
                        break;
                    }
                    cellsToCheck = 1;
                    break;
                case 2:
                    secondX = steering.tileX + 1;
                    secondY = steering.tileY;
                    if (secondX > 56) {
                        secondX = 0;
                    }
                    cellsToCheck = 2;
                    if (steering.tileX != steering.markTileX + 1 && steering.tileX != steering.markTileX || steering.queuedDirection == -1) {
                        break;
                    }
                    cellsToCheck = 1;
                    break;
                case 3:
                    if (newY <= 0 && steering.tileY == 1 && view.heightTiles == 15 && !steering.stopped) {
                        secondY = 0;
                        secondX = (byte) steering.tileX;
                        cellsToCheck = 2;
                    }
                    break;
                default:
                    break;
            }
            for (int cell = 0; cell < cellsToCheck; cell++) {
                byte eatenValue = 0;
                int cellX = cell == 0 ? (int) (byte) steering.tileX : secondX;
                int cellY = cell == 0 ? (int) (byte) steering.tileY : secondY;
                byte item;
                if ((item = (byte) (itemMap[cellY * 57 + cellX] & 0xbf)) != 0) {
                    switch (item) {
                        case 1:
                            // dot
                            if (dotStep < 4 && dotsAtStep[dotStep] == stepTargets[dotStep]) {
                                dotStep++;
                                dotValue += 10L;
                            }
                            if (cellX >= 29) {
                                rightDots--;
                            } else {
                                leftDots--;
                            }
                            itemMap[cellY * 57 + cellX] &= 0x40;
                            eatenValue = (byte) (int) dotValue;
                            score += dotValue;
                            runScore += dotValue;
                            dotScore += dotValue;
                            dotsAtStep[dotStep] += 1L;
                            scoreHistory[(int) (playTime / historyInterval) * 3] += dotValue;
                            break;
                        case 2:
                            // power pill
                            if (cellX >= 29) {
                                rightPills--;
                            } else {
                                leftPills--;
                            }
                            itemMap[cellY * 57 + cellX] &= 0x40;
                            score += pillValue;
                            runScore += pillValue;
                            pillScore += pillValue;
                            scoreHistory[(int) (playTime / historyInterval) * 3] += pillValue;
                            if (!frightened) {
                                frightTime = frightDuration;
                                frightCarry = 0L;
                            } else {
                                frightTime = frightDuration + frightCarry;
                            }
                            for (int index = 0; index < ghostCount; index++) {
                                if (ghosts[index].mode != 3) {
                                    if (ghosts[index].mode != 2
                                            && view.now - ghosts[index].modeStart <= ghosts[index].modeDuration + ghosts[index].modeExtra) {
                                        int homeX = 28 * tileSize >> 1;
                                        int homeY = 0;
                                        int homeOffset = 0;
                                        int distance = homeX > ghostActors[index].x ? homeX - ghostActors[index].x : ghostActors[index].x - homeX;
                                        ghosts[index].modeExtra = view.now - ghosts[index].modeStart
                                                + (0 + distance) * 1000 / (speed * speedModifiers[1] / 65535);
                                    }
                                    if (view.now - ghosts[index].modeStart > ghosts[index].modeDuration + ghosts[index].modeExtra
                                            && (ghosts[index].tileX != 28
                                            || ghosts[index].tileY != 24 && ghosts[index].tileY != 25
                                            || ghosts[index].direction != 3) && ghosts[index].mode != 2) {
                                        ghosts[index].direction ^= 2;
                                        reverseGhost(index, true);
                                    }
                                    ghosts[index].mode = 2;
                                    ghosts[index].frightTime = frightTime;
                                    ghosts[index].frightBonusTime = frightCarry;
                                    ghostActors[index].velocityX = 0;
                                    ghostActors[index].velocityY = 0;
                                }
                            }
                            frightened = true;
                            break;
                        case 3:
                            // bonus item
                            if (cellX >= 29) {
                                rightBonus--;
                            } else {
                                leftBonus--;
                            }
                            itemMap[cellY * 57 + cellX] &= 0x40;
                            if (cellX == 22) {
                                bonusValue = bonusValues[leftBonusStep];
                                int nextStep;
                                if (leftBonusStep < 21) {
                                    leftBonusStep = nextStep = leftBonusStep + 1;
                                } else {
                                    nextStep = 21;
                                }
                                leftBonusStep = nextStep;
                            } else {
                                bonusValue = bonusValues[rightBonusStep];
                                int nextStep;
                                if (rightBonusStep < 21) {
                                    rightBonusStep = nextStep = rightBonusStep + 1;
                                } else {
                                    nextStep = 21;
                                }
                                rightBonusStep = nextStep;
                            }
                            score += bonusValue;
                            runScore += bonusValue;
                            bonusScore += bonusValue;
                            scoreHistory[(int) (playTime / historyInterval) * 3 + 1] += bonusValue;
                            break;
                        default:
                            break;
                    }
                }
                if (cell == cellsToCheck - 1) {
                    if (eatLogSize < 8) {
                        eatLogSize++;
                    }
                    if (eatenValue > 0) {
                        for (int entry = 0; entry < 7; entry++) {
                            for (int part = 0; part < 3; part++) {
                                eatLog[entry][part] = eatLog[entry + 1][part];
                            }
                        }
                        eatLog[eatLogSize - 1][0] = (byte) cellX;
                        eatLog[eatLogSize - 1][1] = (byte) cellY;
                        eatLog[eatLogSize - 1][2] = eatenValue;
                    } else if (eatLogSize > 0 && (eatLog[eatLogSize - 1][0] != cellX || eatLog[eatLogSize - 1][1] != cellY)) {
                        for (int entry = 0; entry < 7; entry++) {
                            for (int part = 0; part < 3; part++) {
                                eatLog[entry][part] = eatLog[entry + 1][part];
                            }
                        }
                        for (int part = 0; part < 3; part++) {
                            eatLog[eatLogSize - 1][part] = 127;
                        }
                    }
                }
            }
            // a bonus appears on the other side once one side is cleared
            if (leftDots + leftPills <= 0 && rightBonus == 255) {
                itemMap[832] |= 3;
                rightBonus = 1;
                leftDots = 0;
                leftPills = 0;
            }
            if (rightDots + rightPills <= 0 && leftBonus == 255) {
                itemMap[820] |= 3;
                leftBonus = 1;
                rightDots = 0;
                rightPills = 0;
            }
            if (leftBonus == 0 && activeSide != 2) {
                if (activeSide == 1) {
                    redrawColumns(0, dividerDrawTile, 0, dividerDrawX);
                }
                leftBonus = 255;
                activeSide = 2;
                dividerDrawX = dividerX = tileSize * 24 + 1 >> 1;
                dividerTile = 23;
                dividerDrawTile = 23;
                rightMazeStyle = levelTable[7 * rightLevelIndex + 3];
                rightMazeId = levelTable[7 * rightLevelIndex + 4];
                rightLevelIndex++;
                rightLevelCount++;
                if (rightLevelCount == mazeGenerator.mazeCount) {
                    rightLevelIndex = mazeGenerator.mazeCount;
                }
                previousItemMap = itemMap;
                mazeGenerator.generate(rightMazeId, 29, 15, rightTally);
                rightDots = rightTally.dots;
                rightPills = rightTally.pills;
                resetHalves(false, true);
                itemMapCopy = new byte[1653];
                System.arraycopy(itemMap, 0, itemMapCopy, 0, 1653);
                for (int row = 0; row < 29; row++) {
                    for (int col = 29; col < 57; col++) {
                        itemMap[row * 57 + col] &= 0xf0;
                        itemMap[row * 57 + col] |= previousItemMap[row * 57 + col] & 0xbf;
                    }
                    for (int col = 0; col < 28; col++) {
                        itemMap[row * 57 + col] = previousItemMap[row * 57 + col];
                    }
                }
                refreshMaze();
            }
            if (rightBonus == 0 && activeSide != 1) {
                if (activeSide == 2) {
                    redrawColumns(dividerDrawTile, 57, dividerDrawX, tileSize * 29);
                }
                rightBonus = 255;
                activeSide = 1;
                dividerDrawX = dividerX = tileSize * 34 + 1 >> 1;
                dividerTile = 33;
                dividerDrawTile = 33;
                leftMazeStyle = levelTable[7 * leftLevelIndex + 3];
                leftMazeId = levelTable[7 * leftLevelIndex + 4];
                leftLevelIndex++;
                leftLevelCount++;
                if (leftLevelCount == mazeGenerator.mazeCount) {
                    leftLevelIndex = 0;
                }
                previousItemMap = itemMap;
                mazeGenerator.generate(leftMazeId, 29, 15, leftTally);
                leftDots = leftTally.dots;
                leftPills = leftTally.pills;
                resetHalves(true, false);
                itemMapCopy = null;
                itemMapCopy = new byte[1653];
                System.arraycopy(itemMap, 0, itemMapCopy, 0, 1653);
                for (int row = 0; row < 29; row++) {
                    for (int col = 0; col < 28; col++) {
                        itemMap[row * 57 + col] &= 0xf0;
                        itemMap[row * 57 + col] |= previousItemMap[row * 57 + col] & 0xbf;
                    }
                    for (int col = 29; col < 57; col++) {
                        itemMap[row * 57 + col] = previousItemMap[row * 57 + col];
                    }
                }
                refreshMaze();
            }
        }
        afterMove();
        if (view.widthTiles < 29) {
            while (newX < 0) {
                newX += 29 * tileSize;
                player.anchorX += 29 * tileSize;
            }
            while (newX > 29 * tileSize) {
                newX -= 29 * tileSize;
                player.anchorX -= 29 * tileSize;
            }
        }
        if (view.heightTiles < 15) {
            while (newY < 0) {
                newY += 15 * tileSize;
                player.anchorY += 15 * tileSize;
            }
            while (newY > 15 * tileSize) {
                newY -= 15 * tileSize;
                player.anchorY -= 15 * tileSize;
            }
        }
        if (steering.queuedDirection != -1) {
            if ((walls & 1 << steering.queuedDirection) != 0) {
                int reached = 0;
                int overshoot = 0;
                switch (steering.direction) {
                    case 0:
                        reached = newX <= tilePixelX ? 1 : 0;
                        overshoot = tilePixelX - newX;
                        break;
                    case 1:
                        reached = newY >= tilePixelY ? 1 : 0;
                        overshoot = newY - tilePixelY;
                        break;
                    case 2:
                        reached = newX >= tilePixelX ? 1 : 0;
                        overshoot = newX - tilePixelX;
                        break;
                    case 3:
                        reached = newY <= tilePixelY ? 1 : 0;
                        overshoot = tilePixelY - newY;
                        break;
                    default:
                        break;
                }
                if (steering.tileX == 28 && steering.tileY <= 10 && steering.direction == 1) {
                    reached = 0;
                    view.waitTime = 0L;
                }
                if (reached != 0) {
                    // take the queued turn
                    steering.direction = steering.queuedDirection;
                    steering.queuedDirection = -1;
                    steering.turnTileX = aheadX;
                    steering.turnTileY = aheadY;
                    steering.markTileX = 0;
                    steering.markTileY = 0;
                    int[] state;
                    (state = new int[3])[0] = steering.direction;
                    state[1] = steering.tileX;
                    state[2] = steering.tileY;
                    resolveWrap(state, true);
                    steering.direction = state[0];
                    steering.tileX = state[1];
                    steering.tileY = state[2];
                    player.x = tilePixelX;
                    player.y = tilePixelY;
                    if (overshoot > 0) {
                        switch (steering.direction) {
                            case 0:
                                steering.tileX--;
                                if (steering.tileX == -1) {
                                    steering.tileX = 56;
                                }
                                break;
                            case 3:
                                steering.tileY--;
                                if (steering.tileY == -1) {
                                    steering.tileY = 28;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    player.screenX = tilePixelX - view.scrollX;
                    player.screenY = tilePixelY - view.scrollY;
                    player.prevX = tilePixelX;
                    player.prevY = tilePixelY;
                    player.anchorX = tilePixelX;
                    player.anchorY = tilePixelY;
                    player.lastTileX = steering.tileX;
                    player.lastTileY = steering.tileY;
                    player.anchorTime = view.now;
                    view.waitTime = 0L;
                    return;
                }
            } else {
                view.waitTime += view.now - view.lastFrameTime;
                int clockwise = steering.direction == 3 ? 0 : steering.direction + 1;
                view.turnClockwise = steering.queuedDirection == clockwise;
            }
        }
        if (steering.tileX == 28 && steering.tileY == 10 && (steering.queuedDirection == 1 || steering.direction == 1 && steering.queuedDirection == -1)) {
            walls &= 0xd;
        }
        if (steering.tileX == 28 && steering.tileY <= 10 && steering.direction == 1 && newY >= 10 * tileSize >> 1) {
            steering.tileY = 10;
            int gateY = steering.tileY * tileSize >> 1;
            int gateX = steering.tileX * tileSize >> 1;
            player.y = gateY;
            if (steering.queuedDirection == 0) {
                newX = gateX - (newY - gateY);
            }
            if (steering.queuedDirection == 2) {
                newX = gateX + (newY - gateY);
            }
            if (steering.queuedDirection == -1) {
                walls = 0;
                newY = gateY;
            }
        }
        // stop at the tile centre when a wall blocks the way
        if ((walls & 1 << steering.direction) == 0 || steering.tileX == 28 && steering.tileY == 10 && steering.queuedDirection == 1) {
            switch (steering.direction) {
                case 0:
                    tilePixelX = steering.tileX * tileSize >> 1;
                    if (player.prevX >= tilePixelX && newX <= tilePixelX && (walls & 1 << steering.direction) == 0) {
                        newX = tilePixelX;
                        steering.stopped = true;
                    }
                    break;
                case 1:
                    tilePixelY = steering.tileY * tileSize >> 1;
                    if (player.prevY <= tilePixelY && newY >= tilePixelY && (walls & 1 << steering.direction) == 0) {
                        newY = tilePixelY;
                        steering.stopped = true;
                    }
                    break;
                case 2:
                    tilePixelX = steering.tileX * tileSize >> 1;
                    if (player.prevX <= tilePixelX && newX >= tilePixelX && (walls & 1 << steering.direction) == 0) {
                        newX = tilePixelX;
                        steering.stopped = true;
                    }
                    break;
                case 3:
                    tilePixelY = steering.tileY * tileSize >> 1;
                    if (player.prevY >= tilePixelY && newY <= tilePixelY && (walls & 1 << steering.direction) == 0) {
                        newY = tilePixelY;
                        steering.stopped = true;
                    }
                    break;
                default:
                    break;
            }
        }
        // wrap around the edges of the board
        switch (steering.direction) {
            case 0:
                if (newX <= 0 && view.widthTiles == 29 && !steering.stopped) {
                    newX = 28 * tileSize;
                    player.x = newX;
                    player.anchorX = newX;
                    player.anchorTime = view.now;
                }
                break;
            case 1:
                if (newY >= (view.heightTiles - 1) * tileSize && view.heightTiles == 15 && !steering.stopped) {
                    newY = 0;
                    player.y = 0;
                    player.anchorY = 0;
                    player.anchorTime = view.now;
                }
                break;
            case 2:
                if (newX >= (view.widthTiles - 1) * tileSize && view.widthTiles == 29 && !steering.stopped) {
                    newX = 0;
                    player.x = 0;
                    player.anchorX = 0;
                    player.anchorTime = view.now;
                }
                break;
            case 3:
                if (newY <= 0 && view.heightTiles == 15 && !steering.stopped) {
                    newY = 14 * tileSize;
                    player.y = newY;
                    player.anchorY = newY;
                    player.anchorTime = view.now;
                }
                break;
            default:
                break;
        }
        player.prevX = player.x;
        player.prevY = player.y;
        player.x = newX;
        player.y = newY;
        if (steering.stopped) {
            player.prevX = newX;
            player.prevY = newY;
        }
        player.lastTileX = steering.tileX;
        player.lastTileY = steering.tileY;
        steering.tileX = (player.x + (tileSize + 1 >> 1)) * 2 / tileSize - 1;
        if (steering.tileX > 56) {
            steering.tileX -= 58;
        }
        if (steering.tileX < 0) {
            steering.tileX = 0;
        }
        steering.tileY = (player.y + (tileSize + 1 >> 1)) * 2 / tileSize - 1;
        if (steering.tileY > 28) {
            steering.tileY -= 30;
        }
        if (steering.tileY < 0) {
            steering.tileY = 0;
        }
        int[] state;
        (state = new int[3])[0] = steering.direction;
        state[1] = steering.tileX;
        state[2] = steering.tileY;
        boolean valid = resolveWrap(state, true);
        steering.direction = state[0];
        steering.tileX = state[1];
        steering.tileY = state[2];
        if (!valid) {
            tilePixelX = steering.tileX * tileSize >> 1;
            tilePixelY = steering.tileY * tileSize >> 1;
            player.x = tilePixelX;
            player.y = tilePixelY;
            player.prevX = tilePixelX;
            player.prevY = tilePixelY;
            player.anchorX = tilePixelX;
            player.anchorY = tilePixelY;
            player.anchorTime = view.now;
            if (steering.tileX == 28 && steering.tileY == 10) {
                steering.direction = 1;
                steering.stopped = true;
            }
        }
        player.screenX = tilePixelX - view.scrollX;
        player.screenY = tilePixelY - view.scrollY;
    }
}
