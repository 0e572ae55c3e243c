public final class AppUtils {
    public int timeLimit = 145000;
    public short[] tileTable = new short[1653];
    public int spawnX;
    public byte cellScale;
    public byte[] cellFlags;
    public int offsetX;
    public int totalPellets;
    public int hudTick;
    public int scoreDelta;
    public int counter;
    public int cursor;
    public int pendingUpdate;
    public Clock clock = new Clock();
    public DrawState playerDraw = new DrawState();
    public Config config = new Config();
    public int gaugeCount;
    public DrawState[] ghostDraws = new DrawState[4];
    public Channel[] ghosts = new Channel[4];
    public int deathCount;
    public long elapsedGameTime;
    public long maxGameTime;
    public long pausedAt;
    public boolean frightened;
    public long frightTimer;
    public long frightDuration;
    public long chaseDuration;
    public long chaseTimer;
    public long scatterDuration;
    public long scatterTimer;
    public int mode;
    public boolean endFright;
    public boolean eventPause;
    public boolean ghostsFrozen;
    public int eventLength;
    public int eventTicks;
    public int eventType;
    public long score;
    public long levelScore;
    public long respawnDelay;
    public long ghostPoints;
    public long[] scoreTimers = new long[5];
    public int streak;
    public byte ghostsEaten;
    public long lastGhostPoints;
    public int bonusIndex;
    public long[] timeSliceStats;
    public long timeSliceLength;
    public long extraLifeProgress;
    public long idleTicks;
    public boolean clockFrozen;
    public int ghostRadius;
    public int deathFrames;

    public final void updateGhostTargets() {
        if (ghostsFrozen) {
            return;
        }
        // bit d of a cell is set when the cell can be left in direction d
        // (0: left, 1: down, 2: right, 3: up)
        byte walls = cellFlags[config.row * 57 + config.col];
        boolean playerInHouse = config.col >= 24 && config.col <= 32 && config.row >= 13 && config.row <= 15
                || config.col == 28 && config.row >= 11 && config.row <= 13;
        // first ghost: chases the player directly
        if (ghosts[0].state == 1 && !playerInHouse) {
            if (mode == 1) {
                ghosts[0].targetX = config.col;
                ghosts[0].targetY = config.row;
            } else {
                ghosts[0].targetX = ghosts[0].waypointX;
                ghosts[0].targetY = ghosts[0].waypointY;
            }
        }
        // second ghost: aims six cells ahead of the player along the maze
        if (ghosts[1].state == 1 && !playerInHouse) {
            if (mode == 1) {
                ghosts[1].targetX = config.col;
                ghosts[1].targetY = config.row;
                int dir = config.dir;
                if ((walls & 1 << dir) == 0) {
                    if (++dir == 4) {
                        dir = 0;
                    }
                    if (dir == 1 && ghosts[1].targetX == 28 && ghosts[1].targetY == 10) {
                        dir = 3;
                    }
                    if ((walls & 1 << dir) == 0) {
                        dir ^= 2;
                    }
                }
                for (int step = 0; step < 6; step++) {
                    if ((cellFlags[ghosts[1].targetY * 57 + ghosts[1].targetX] & 1 << dir) == 0) {
                        int turn;
                        // first open direction that is not a reversal
                        for (turn = 0; turn <= 3 && (turn == 1 && ghosts[1].targetX == 28 && ghosts[1].targetY == 10
                                || (cellFlags[ghosts[1].targetY * 57 + ghosts[1].targetX] & 1 << turn) == 0
                                || turn == (dir ^ 2)); turn++) {
                        }
                        dir = turn;
                    }
                    switch (dir) {
                        case 0:
                            ghosts[1].targetX--;
                            if (ghosts[1].targetX < 0) {
                                ghosts[1].targetX = 56;
                            }
                            break;
                        case 1:
                            ghosts[1].targetY++;
                            if (ghosts[1].targetY >= 28) {
                                ghosts[1].targetY = 0;
                            }
                            break;
                        case 2:
                            ghosts[1].targetX++;
                            if (ghosts[1].targetX >= 56) {
                                ghosts[1].targetX = 0;
                            }
                            break;
                        case 3:
                            ghosts[1].targetY--;
                            if (ghosts[1].targetY < 0) {
                                ghosts[1].targetY = 28;
                            }
                            break;
                        default:
                            break;
                    }
                }
            } else {
                ghosts[1].targetX = ghosts[1].waypointX;
                ghosts[1].targetY = ghosts[1].waypointY;
            }
        }
        // third ghost: aims six cells behind the player along the maze
        if (ghosts[2].state == 1 && !playerInHouse) {
            if (mode == 1) {
                ghosts[2].targetX = config.col;
                ghosts[2].targetY = config.row;
                int dir = config.dir ^ 2;
                if ((walls & 1 << dir) == 0) {
                    if (++dir == 4) {
                        dir = 0;
                    }
                    if (dir == 1 && ghosts[2].targetX == 28 && ghosts[2].targetY == 10) {
                        dir = 3;
                    }
                    if ((walls & 1 << dir) == 0) {
                        dir ^= 2;
                    }
                }
                for (int step = 0; step < 6; step++) {
                    if ((cellFlags[ghosts[2].targetY * 57 + ghosts[2].targetX] & 1 << dir) == 0) {
                        int turn;
                        // first open direction that is not a reversal
                        for (turn = 0; turn <= 3 && (turn == 1 && ghosts[2].targetX == 28 && ghosts[2].targetY == 10
                                || (cellFlags[ghosts[2].targetY * 57 + ghosts[2].targetX] & 1 << turn) == 0
                                || turn == (dir ^ 2)); turn++) {
                        }
                        dir = turn;
                    }
                    switch (dir) {
                        case 0:
                            ghosts[2].targetX--;
                            if (ghosts[2].targetX < 0) {
                                ghosts[2].targetX = 56;
                            }
                            break;
                        case 1:
                            ghosts[2].targetY++;
                            if (ghosts[2].targetY >= 28) {
                                ghosts[2].targetY = 0;
                            }
                            break;
                        case 2:
                            ghosts[2].targetX++;
                            if (ghosts[2].targetX >= 56) {
                                ghosts[2].targetX = 0;
                            }
                            break;
                        case 3:
                            ghosts[2].targetY--;
                            if (ghosts[2].targetY < 0) {
                                ghosts[2].targetY = 28;
                            }
                            break;
                        default:
                            break;
                    }
                }
            } else {
                ghosts[2].targetX = ghosts[2].waypointX;
                ghosts[2].targetY = ghosts[2].waypointY;
            }
        }
        // fourth ghost: chases the player directly
        if (ghosts[3].state == 1 && !playerInHouse) {
            if (mode == 1) {
                ghosts[3].targetX = config.col;
                ghosts[3].targetY = config.row;
            } else {
                ghosts[3].targetX = ghosts[3].waypointX;
                ghosts[3].targetY = ghosts[3].waypointY;
            }
        }
        for (int i = 0; i < gaugeCount; i++) {
            if (!ghosts[i].pathDone && (ghosts[i].waypointX != 0 || ghosts[i].waypointY != 0)) {
                if (ghosts[i].waypointX == ghosts[i].curX && ghosts[i].waypointY == ghosts[i].curY) {
                    ghosts[i].pathIndex++;
                    if (ghosts[i].pathIndex == ghosts[i].pathLength) {
                        ghosts[i].pathDone = true;
                    } else {
                        ghosts[i].waypointX = ghosts[i].path[2 * ghosts[i].pathIndex];
                        ghosts[i].waypointY = ghosts[i].path[2 * ghosts[i].pathIndex + 1];
                        ghosts[i].waypointChanged = true;
                    }
                } else {
                    ghosts[i].targetX = ghosts[i].waypointX;
                    ghosts[i].targetY = ghosts[i].waypointY;
                }
            }
            // eaten ghosts return to the house entrance
            if (ghosts[i].state == 3) {
                ghosts[i].targetX = 28;
                ghosts[i].targetY = 10;
            }
            steerGhost(i);
            boolean ghostInHouse = ghosts[i].curX >= 24 && ghosts[i].curX <= 32 && ghosts[i].curY >= 13
                    && ghosts[i].curY <= 15
                    || ghosts[i].curX == 28 && ghosts[i].curY >= 11 && ghosts[i].curY <= 13;
            if (!ghostInHouse) {
                ghosts[i].move(ghostDraws[i]);
            }
        }
    }

    public final void checkCollisions() {
        for (int i = 0; i < gaugeCount; i++) {
            if (ghosts[i].state != 3) {
                int playerX = playerDraw.x;
                int playerY = playerDraw.y;
                int ghostX = ghostDraws[i].x;
                int ghostY = ghostDraws[i].y;
                int distanceSq = (playerX - ghostX) * (playerX - ghostX) + (playerY - ghostY) * (playerY - ghostY);
                if (distanceSq <= ghostRadius * ghostRadius) {
                    if (ghosts[i].state == 1) {
                        // a ghost moving across the player's heading does not catch a moving player
                        if ((ghosts[i].dir + config.dir & 1) != 0 && !config.stopped) {
                            return;
                        }
                        setActive(false);
                        deathFrames = 0;
                        eventType = 1;
                        eventLength = 95;
                        eventTicks = 0;
                        if (config.lives >= 0) {
                            config.lives--;
                        }
                        deathCount++;
                        ghostsEaten = 0;
                        bonusIndex = 0;
                        respawnDelay = 10L;
                        scoreTimers[0] = 0L;
                        scoreTimers[1] = 0L;
                        scoreTimers[2] = 0L;
                        scoreTimers[3] = 0L;
                        scoreTimers[4] = 0L;
                        streak = 0;
                        frightened = false;
                        frightTimer = 0L;
                        frightDuration = 0L;
                        config.pendingMove = -1;
                        clock.idleTime = 0L;
                        return;
                    }
                    if (ghosts[i].state == 2) {
                        ghosts[i].state = 3;
                        int distance = (ghosts[i].curX > 28 ? ghosts[i].curX - 29 + 1 : 28 - ghosts[i].curX)
                                + (ghosts[i].curY > 10 ? ghosts[i].curY - 15 + 5 : 10 - ghosts[i].curY);
                        ghosts[i].farFromHome = distance > 2;
                        sendGhostHome(i, true);
                        ghosts[i].respawnTimer = 0L;
                        ghostDraws[i].frame = 0;
                        ghostDraws[i].framePhase = 0;
                        if (frightened) {
                            ghostsEaten++;
                        }
                        ghostPoints = ghostsEaten * 400;
                        if (ghostsEaten > 8) {
                            ghostPoints = 3200L;
                        }
                        lastGhostPoints = ghostPoints;
                        score += ghostPoints;
                        extraLifeProgress += ghostPoints;
                        levelScore += ghostPoints;
                        timeSliceStats[(int) (elapsedGameTime / timeSliceLength) * 3 + 2] += ghostPoints;
                        setActive(false);
                        eventType = 2;
                        eventLength = 20;
                        eventTicks = 0;
                    }
                }
            }
        }
    }

    public final void update(InputCommand command) {
        try {
            if (eventPause) {
                if (eventTicks > eventLength) {
                    switch (eventType) {
                        case 1:
                            resetPositions();
                            for (int i = 0; i < gaugeCount; i++) {
                                ghostDraws[i].timeStamp -= clock.now - pausedAt;
                                ghostDraws[i].moveStamp -= clock.now - pausedAt;
                            }
                            playerDraw.prevX = playerDraw.x;
                            playerDraw.prevY = playerDraw.y;
                            playerDraw.startX = playerDraw.x;
                            playerDraw.startY = playerDraw.y;
                            playerDraw.fromCol = config.col;
                            playerDraw.fromRow = config.row;
                            playerDraw.timeStamp = pausedAt;
                            break;
                        default:
                            break;
                    }
                    eventType = 0;
                    eventTicks = 0;
                    refreshState(true);
                    refreshState(false);
                }
                if (command == null) {
                    if (!clockFrozen) {
                        elapsedGameTime += clock.now - clock.previous;
                    }
                    if (pendingUpdate != 0) {
                        processPending();
                    }
                    return;
                }
            }
            if (command == null) {
                idleTicks = 0L;
                elapsedGameTime += clock.now - clock.previous;
                if (elapsedGameTime >= maxGameTime) {
                    elapsedGameTime = maxGameTime;
                }
                processPending();
                updateLevel();
                updateFruit();
                // extra life every 20000 points
                if (extraLifeProgress >= 20000L) {
                    deathCount = 0;
                    config.lives++;
                    extraLifeProgress -= 20000L;
                }
                for (int i = 0; i < gaugeCount; i++) {
                    ghostDraws[i].animTime += clock.now - clock.previous;
                    if (ghostDraws[i].animTime >= ghostDraws[i].animInterval) {
                        ghostDraws[i].framePhase++;
                        if (ghosts[i].state != 2) {
                            ghostDraws[i].framePhase = 1 - ghostDraws[i].framePhase;
                            int spriteDir;
                            if ((spriteDir = ghosts[i].dir) != 0 && spriteDir != 3) {
                                spriteDir = 3 - spriteDir;
                            }
                            ghostDraws[i].frame = 2 * spriteDir + ghostDraws[i].framePhase;
                        } else {
                            ghostDraws[i].frame = 1 - ghostDraws[i].frame;
                        }
                        ghostDraws[i].animTime -= ghostDraws[i].animInterval;
                    }
                    if (ghosts[i].state == 1) {
                        ghosts[i].chaseTime += clock.now - clock.previous;
                    }
                    if (ghosts[i].state == 2) {
                        if (ghosts[i].frightTime <= ghosts[i].frightLimit && !endFright) {
                            ghosts[i].frightTime += clock.now - clock.previous;
                        } else {
                            ghosts[i].state = 1;
                            ghostDraws[i].frame = 0;
                            ghostDraws[i].framePhase = 0;
                            ghosts[i].chaseTime = 0L;
                            ghosts[i].frightTime = 0L;
                            ghostDraws[i].prevX = ghostDraws[i].x;
                            ghostDraws[i].prevY = ghostDraws[i].y;
                            ghostDraws[i].timeStamp = clock.now;
                            ghostDraws[i].startX = ghostDraws[i].x;
                            ghostDraws[i].startY = ghostDraws[i].y;
                            ghostDraws[i].fromCol = ghosts[i].curX;
                            ghostDraws[i].fromRow = ghosts[i].curY;
                            ghostsEaten = 0;
                            frightened = false;
                        }
                    }
                }
                endFright = false;
                updateGhostTargets();
                // keep the view centred on the player, wrapping around the maze
                if (clock.viewCols < 29) {
                    clock.scrollX = playerDraw.x - ((29 - clock.viewCols) * cellScale >> 1);
                    while (clock.scrollX < 0) {
                        clock.scrollX += 29 * cellScale;
                    }
                    while (clock.scrollX > 29 * cellScale) {
                        clock.scrollX -= 29 * cellScale;
                    }
                }
                if (clock.viewRows < 15) {
                    clock.scrollY = playerDraw.y - ((clock.viewRows - 1) * cellScale >> 1);
                    while (clock.scrollY < 0) {
                        clock.scrollY += 15 * cellScale;
                    }
                    while (clock.scrollY > 15 * cellScale) {
                        clock.scrollY -= 15 * cellScale;
                    }
                }
                playerDraw.screenX = playerDraw.x - clock.scrollX;
                if (playerDraw.screenX < 0) {
                    playerDraw.screenX += 29 * cellScale;
                }
                if (playerDraw.screenY < 0) {
                    playerDraw.screenY += 15 * cellScale;
                }
                if (playerDraw.screenY < 0) {
                    playerDraw.screenY += 15 * cellScale;
                }
                for (int i = 0; i < gaugeCount; i++) {
                    ghostDraws[i].screenX = ghostDraws[i].x - clock.scrollX;
                    while (ghostDraws[i].screenX < 0) {
                        ghostDraws[i].screenX += 29 * cellScale;
                    }
                    ghostDraws[i].screenY = ghostDraws[i].y - clock.scrollY;
                    while (ghostDraws[i].screenY < 0) {
                        ghostDraws[i].screenY += 15 * cellScale;
                    }
                }
                if (frightened) {
                    frightTimer += clock.now - clock.previous;
                    if (frightTimer >= frightDuration) {
                        frightTimer = 0L;
                        ghostsEaten = 0;
                        frightened = false;
                    }
                }
                // alternate between chase and scatter phases
                switch (mode) {
                    case 1:
                        chaseTimer += clock.now - clock.previous;
                        if (chaseTimer > chaseDuration) {
                            mode = 2;
                            scatterTimer = chaseTimer - chaseDuration;
                            chaseTimer = 0L;
                            return;
                        }
                        return;
                    case 2:
                        scatterTimer += clock.now - clock.previous;
                        if (scatterTimer > scatterDuration) {
                            mode = 1;
                            chaseTimer = scatterTimer - scatterDuration;
                            scatterTimer = 0L;
                        }
                        return;
                    default:
                        return;
                }
            }
            if (command.kind != 1) {
                return;
            }
            byte walls = cellFlags[config.row * 57 + config.col];
            int previousDir = config.dir;
            config.pendingMove = 0;
            int dirBits = command.value;
            int col = config.col;
            int row = config.row;
            if (!config.stopped) {
                switch (config.dir) {
                    case 1:
                        row++;
                        break;
                    case 2:
                        col++;
                        break;
                    default:
                        break;
                }
            }
            if (col > 56) {
                col -= 58;
            }
            if (col < 0) {
                col = 0;
            }
            if (row > 28) {
                row -= 30;
            }
            if (row < 0) {
                row = 0;
            }
            int pixelX = col * cellScale >> 1;
            int pixelY = row * cellScale >> 1;
            // the command value is a single direction bit
            while (dirBits != 1) {
                dirBits >>= 1;
                config.pendingMove++;
            }
            if (!config.stopped && config.pendingMove != -1 && (config.dir + config.pendingMove & 1) == 1) {
                config.probeCol = col;
                config.probeRow = row;
                // search along the current heading for a cell that allows the requested turn
                switch (config.dir) {
                    case 0:
                        {
                            int startCol = config.probeCol;
                            do {
                                if ((cellFlags[57 * config.probeRow + config.probeCol] & command.value) != 0
                                        || config.probeCol == 28 && config.probeRow == 10 && config.pendingMove == 1) {
                                    break;
                                }
                                config.probeCol--;
                                if (config.probeCol < 0) {
                                    config.probeCol = 56;
                                }
                            } while (startCol != config.probeCol);
                            break;
                        }
                    case 1:
                        {
                            int startRow = config.probeRow;
                            do {
                                if ((cellFlags[57 * config.probeRow + config.probeCol] & command.value) != 0
                                        || config.probeCol == 28 && config.probeRow == 10 && config.pendingMove == 1) {
                                    break;
                                }
                                config.probeRow++;
                                if (config.probeRow == 28) {
                                    config.probeRow = 0;
                                }
                            } while (startRow != config.probeRow);
                            break;
                        }
                    case 2:
                        {
                            int startCol = config.probeCol;
                            do {
                                if ((cellFlags[57 * config.probeRow + config.probeCol] & command.value) != 0
                                        || config.probeCol == 28 && config.probeRow == 10 && config.pendingMove == 1) {
                                    break;
                                }
                                config.probeCol++;
                                if (config.probeCol == 56) {
                                    config.probeCol = 0;
                                }
                            } while (startCol != config.probeCol);
                            break;
                        }
                    case 3:
                        {
                            int startRow = config.probeRow;
                            do {
                                if ((cellFlags[57 * config.probeRow + config.probeCol] & command.value) != 0
                                        || config.probeCol == 28 && config.probeRow == 10 && config.pendingMove == 1) {
                                    break;
                                }
                                config.probeRow--;
                                if (config.probeRow < 0) {
                                    config.probeRow = 28;
                                }
                            } while (startRow != config.probeRow);
                            break;
                        }
                    default:
                        break;
                }
            }
            if ((walls & command.value) != 0 && (config.pendingMove != 1 || config.row != 10 || config.col != 28)) {
                if (config.stopped) {
                    config.dir = config.pendingMove;
                    config.pendingMove = -1;
                    playerDraw.x = pixelX;
                    playerDraw.y = pixelY;
                    playerDraw.startX = playerDraw.x;
                    playerDraw.startY = playerDraw.y;
                    playerDraw.prevX = playerDraw.x;
                    playerDraw.prevY = playerDraw.y;
                    playerDraw.timeStamp = clock.now;
                }
                config.stopped = false;
                return;
            }
            config.dir = previousDir;
            clock.idleTime = 0L;
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
