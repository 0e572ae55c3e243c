public final class AppUtils {
	public int initialValue = 145000;
	public short[] cellCostsA = new short[1653];
	public short[] cellCostsB = new short[1653];
	public short marker;
	public int leftCode;
	public int columnCount;
	public int activeCount;
	public int[] activeColumns;
	public long runLimit;
	public byte scale;
	public byte[] cellFlags;
	public int primaryCount;
	public int secondaryCount;
	public Clock clock = new Clock();
	public MotionState cursor = new MotionState();
	public Config config = new Config();
	public MotionState[] stateArray = new MotionState[4];
	public Channel[] channelArray = new Channel[4];

	public long maxSpeed;
	public int level;
	public int[] speedTable = { 58327, 19661, 104856, 25000 };

	public final void updateChannel(int i) {
		try {
			boolean arrived = false;
			int speed = 0;
			boolean stay = false;

			int lx = stateArray[i].prevX;
			int ly = stateArray[i].prevY;

			byte b0 = cellFlags[channelArray[i].row * 57 + channelArray[i].col];

			// leave the waiting phase once the wait time is over
			if (channelArray[i].phase == 0 && clock.time - channelArray[i].phaseStart > channelArray[i].waitTime) {
				channelArray[i].phase = 1;
				channelArray[i].timer = 0;
				int mx = (28 * scale) >> 1;
				int my = (12 * scale) >> 1;
				int dx = 0;
				int dy = 0;
				dx += (mx > stateArray[i].x) ? mx - stateArray[i].x : stateArray[i].x - mx;
				dy += (my > stateArray[i].y) ? my - stateArray[i].y : stateArray[i].y - my;
				channelArray[i].phaseDuration = ((dx + dy) * 1000) / (config.speedFactor * speedTable[0] / 65535);
				channelArray[i].holdDuration = ((3 * scale) * 1000) / (4 * (config.speedFactor * speedTable[3] / 65535));
				channelArray[i].dir = (mx > stateArray[i].x) ? 2 : (mx == stateArray[i].x) ? 3 : 0;
				applyChannel(i, false);
			}
			boolean slowedown = channelArray[i].col >= 24 && channelArray[i].col <= 32 && channelArray[i].row >= 13 && channelArray[i].row <= 15;
			stay = slowedown;
			if (!slowedown) {
				stay = channelArray[i].col == 28 && channelArray[i].row >= 11 && channelArray[i].row <= 13;
			}
			if (channelArray[i].col != 28 && stateArray[i].y > ((10 * scale) >> 1) && stateArray[i].y <= ((12 * scale) >> 1)) {
				channelArray[i].slowed = false;
			}
			switch (channelArray[i].phase) {
				case 0:
					speed = channelArray[i].baseSpeed;
					break;
				case 1:
					speed = channelArray[i].slowed == true ? config.speedFactor * speedTable[3] / 65535
							: config.speedFactor * speedTable[0] / 65535;
					break;
				case 2:
					speed = config.speedFactor * speedTable[1] / 65535;
					break;
				case 3:
					speed = config.speedFactor * speedTable[2] / 65535;
					break;
				default:
					break;
			}
			maxSpeed = speed > maxSpeed ? speed : maxSpeed;
			int tx = (channelArray[i].col * scale) >> 1;
			int ty = (channelArray[i].row * scale) >> 1;

			if ((channelArray[i].dir & 1) == 1) {
				lx = tx;
			}
			if ((channelArray[i].dir & 1) == 0) {
				ly = ty;
			}
			int oldTravelled = channelArray[i].travelled;
			channelArray[i].travelled = (int) (speed * (clock.time - stateArray[i].moveTime) / 1000);
			if (channelArray[i].travelled - oldTravelled > channelArray[i].maxStep) {
				channelArray[i].travelled = oldTravelled + channelArray[i].maxStep;
			}
			switch (channelArray[i].dir) {
				case 0: {
					lx = stateArray[i].startX - channelArray[i].travelled;
					boolean hooked = false;
					for (int j = 0; j < activeCount; j++) {
						if (activeColumns[j] == channelArray[i].row) {
							hooked = true;
							break;
						}
					}
					if (channelArray[i].col == 0 && hooked && lx <= 0) {
						if (clock.phaseX == 29) {
							lx += 28 * scale;
							stateArray[i].x = lx;
							stateArray[i].startX = lx;
							stateArray[i].prevX = lx;
							stateArray[i].moveTime = clock.time;
							stateArray[i].startY = stateArray[i].y;
							stateArray[i].prevY = stateArray[i].y;
						}
						arrived = true;
					}
					break;
				}
				case 1:
					ly = stateArray[i].startY + channelArray[i].travelled;

					if (channelArray[i].row == 28 && (channelArray[i].col == leftCode || channelArray[i].col == columnCount)
							&& ly >= 14 * scale) {
						if (clock.phaseY == 15) {
							ly -= 14 * scale;
							stateArray[i].y = ly;
							stateArray[i].startY = ly;
							stateArray[i].prevY = ly;
							stateArray[i].moveTime = clock.time;
							stateArray[i].startX = stateArray[i].x;
							stateArray[i].prevX = stateArray[i].x;
						}
						arrived = true;
					}
					break;
				case 2: {
					lx = stateArray[i].startX + channelArray[i].travelled;
					boolean hooked = false;
					for (int j = 0; j < activeCount; j++) {
						if (activeColumns[j] == channelArray[i].row) {
							hooked = true;
							break;
						}
					}
					if (channelArray[i].col == 56 && hooked && lx >= 28 * scale) {
						if (clock.phaseX == 29) {
							lx -= 28 * scale;
							stateArray[i].x = lx;
							stateArray[i].startX = lx;
							stateArray[i].prevX = lx;
							stateArray[i].moveTime = clock.time;
							stateArray[i].startY = stateArray[i].y;
							stateArray[i].prevY = stateArray[i].y;
						}
						arrived = true;
					}
					break;
				}
				case 3:
					ly = stateArray[i].startY - channelArray[i].travelled;

					if (channelArray[i].row == 0 && (channelArray[i].col == leftCode || channelArray[i].col == columnCount)
							&& ly <= 0) {
						if (clock.phaseY == 15) {
							ly += 14 * scale;
							stateArray[i].y = ly;
							stateArray[i].startY = ly;
							stateArray[i].prevY = ly;
							stateArray[i].moveTime = clock.time;
							stateArray[i].startX = stateArray[i].x;
							stateArray[i].prevX = stateArray[i].x;
						}
						arrived = true;
					}
					break;
				default:
					break;
			}
			if (arrived) {
				channelArray[i].stepsInDir += 1;
				if (clock.phaseX < 29) {
					stateArray[i].prevX = stateArray[i].x;
					stateArray[i].x = lx;
					while (stateArray[i].x < 0) {
						stateArray[i].x += 29 * scale;
						stateArray[i].prevX += 29 * scale;
					}
					while (stateArray[i].x > 29 * scale) {
						stateArray[i].x -= 29 * scale;
						stateArray[i].prevX -= 29 * scale;
					}
				}
				if (clock.phaseY < 15) {
					stateArray[i].prevY = stateArray[i].y;
					stateArray[i].y = ly;
					while (stateArray[i].y < 0) {
						stateArray[i].y += 15 * scale;
						stateArray[i].prevY += 15 * scale;
					}
					while (stateArray[i].y > 15 * scale) {
						stateArray[i].y -= 15 * scale;
						stateArray[i].prevY -= 15 * scale;
					}
				}
				channelArray[i].col = ((stateArray[i].x + (scale + 1 >> 1)) * 2) / scale - 1;
				if (channelArray[i].col > 56) {
					channelArray[i].col -= 58;
				}
				if (channelArray[i].col < 0) {
					channelArray[i].col = 0;
				}

				channelArray[i].row = ((stateArray[i].y + (scale + 1 >> 1)) * 2) / scale - 1;
				if (channelArray[i].row > 28) {
					channelArray[i].row -= 30;
				}
				if (channelArray[i].row < 0) {
					channelArray[i].row = 0;
				}
				return;
			}

			if (clock.phaseX < 29) {
				while (lx < 0) {
					lx += 29 * scale;
					stateArray[i].startX += 29 * scale;
					stateArray[i].x += 29 * scale;
				}
				while (lx > 29 * scale) {
					lx -= 29 * scale;
					stateArray[i].startX -= 29 * scale;
					stateArray[i].x -= 29 * scale;
				}
			}
			if (clock.phaseY < 15) {
				while (ly < 0) {
					ly += 15 * scale;
					stateArray[i].startY += 15 * scale;
					stateArray[i].y += 15 * scale;
				}
				while (ly > 15 * scale) {
					ly -= 15 * scale;
					stateArray[i].startY -= 15 * scale;
					stateArray[i].y -= 15 * scale;
				}
			}
			if (channelArray[i].phase != 0 && channelArray[i].phase != 3
					&& clock.time - channelArray[i].phaseStart < (channelArray[i].phase == 2 ? 0 : channelArray[i].waitTime)
							+ channelArray[i].phaseDuration) {
				tx = (28 * scale) >> 1;
				ty = (12 * scale) >> 1;
				if ((channelArray[i].dir == 2 && lx > tx) || (channelArray[i].dir == 0 && lx < tx)) {
					lx = tx;
					channelArray[i].dir = 3;
					stateArray[i].startX = lx;
					stateArray[i].prevX = lx;
					stateArray[i].moveTime = clock.time;
					stateArray[i].startY = stateArray[i].y;
					stateArray[i].prevCol = channelArray[i].col;
					stateArray[i].prevRow = channelArray[i].row;
				}
				stateArray[i].x = lx;
				stateArray[i].y = ly;
			}
			if (channelArray[i].phase == 1 && (clock.time - channelArray[i].phaseStart) >= channelArray[i].waitTime
					+ channelArray[i].phaseDuration
					&& (clock.lastTime - channelArray[i].phaseStart) < (channelArray[i].waitTime + channelArray[i].phaseDuration)) {
				if (stay) {
					channelArray[i].slowed = true;
				}
				channelArray[i].holdDuration = ((stateArray[i].y - ((10 * scale) >> 1)) * 1000)
						/ (config.speedFactor * speedTable[3] / 65535);
				applyChannel(i, false);
				stateArray[i].y = ly;
			}
			if (channelArray[i].phase == 1
					&& (clock.time - channelArray[i].phaseStart) >= (channelArray[i].waitTime + channelArray[i].phaseDuration)
							+ channelArray[i].holdDuration
					&& (clock.lastTime - channelArray[i].phaseStart) < (channelArray[i].waitTime + channelArray[i].phaseDuration)
							+ channelArray[i].holdDuration) {
				channelArray[i].slowed = false;
				applyChannel(i, false);
			}

			if (channelArray[i].phase == 3) {
				channelArray[i].homeCol = 28;
				channelArray[i].homeRow = 10;
				if (channelArray[i].pendingExit) {
					if (channelArray[i].row == 18 && ((stateArray[i].x <= (28 * scale) >> 1 && lx >= (28 * scale) >> 1)
							|| (stateArray[i].x >= (28 * scale) >> 1 && lx <= (28 * scale) >> 1))) {
						channelArray[i].homeCol = 28;
						channelArray[i].homeRow = 10;
						channelArray[i].pendingExit = false;
					} else {
						channelArray[i].homeCol = 28;
						channelArray[i].homeRow = 10;
					}
				}
			}
			int ox = channelArray[i].dir;

			if (channelArray[i].phase != 0) {
				boolean slowdown2 = config.col >= 24 && config.col <= 32 && config.row >= 13 && config.row <= 15;
				boolean stay2 = slowdown2;
				if (!slowdown2) {
					stay2 = config.col == 28 && config.row >= 11 && config.row <= 13;
				}

				if (stay) {
					channelArray[i].anchorX = 0;
					channelArray[i].anchorY = 0;
				}
				int cgx = channelArray[i].col;
				int cgy = channelArray[i].row;

				byte cell;
				if (!stay) {
					switch (channelArray[i].dir) {
						case 1:
							cgy += 1;
							break;
						case 2:
							cgx += 1;
							break;
						default:
							break;
					}

					if (cgx > 56) {
						cgx -= 58;
					}
					if (cgx < 0) {
						cgx = 0;
					}
					if (cgy > 28) {
						cgy -= 30;
					}
					if (cgy < 0) {
						cgy = 0;
					}
					tx = (cgx * scale) >> 1;
					ty = (cgy * scale) >> 1;
					cell = cellFlags[cgy * 57 + cgx];
					// count crossing of the next cell's centre
					switch (channelArray[i].dir) {
						case 0:
							channelArray[i].eventCount += lx < tx ? 1 : 0;
							break;
						case 1:
							channelArray[i].eventCount += ly >= ty ? 1 : 0;
							break;
						case 2:
							channelArray[i].eventCount += lx >= tx ? 1 : 0;
							break;
						case 3:
							channelArray[i].eventCount += ly < ty ? 1 : 0;
							break;
						default:
							break;
					}
				} else {
					cell = b0;
					channelArray[i].eventCount = 0;
				}
				selectDir: {
					if ((cell & 64) != 0 && channelArray[i].eventCount == 1) {
						int scapm = 0;
						if (channelArray[i].followPath) {
							channelArray[i].pathIndex++;
						}
						if (channelArray[i].pathIndex <= channelArray[i].pathLength && channelArray[i].followPath
								&& channelArray[i].phase == 1) {
							channelArray[i].dir = channelArray[i].path[channelArray[i].pathIndex - 1];
							scapm = 1;
							if (channelArray[i].pathIndex < channelArray[i].pathLength) {
								channelArray[i].followPath = false;
							}
						}
						if (scapm != 0 && channelArray[i].phase == 1) {
							break selectDir;
						}
						int dir = channelArray[i].dir + 1;
						if (dir == 4) {
							dir = 0;
						}
						if ((b0 & (1 << dir)) == 0) {
							dir ^= 2;
						}
						int nvect = 1;
						if (channelArray[i].phase == 2) {
							nvect = 0;
						}
						if (channelArray[i].phase == 1 && channelArray[i].stepCount >= channelArray[i].pathLength
								&& channelArray[i].seesCursor) {
							int mi = (cursor.x - stateArray[i].x) * (cursor.x - stateArray[i].x)
									+ (cursor.y - stateArray[i].y) * (cursor.y - stateArray[i].y);
							if (mi < 16900) {
								nvect = 0;
							}
						}
						if (channelArray[i].phase == 3 && cgx == 28 && cgy == 10) {
							channelArray[i].dir = 1;
							dir = 1;
							ox = -1;
							nvect = 0;
						}
						if (nvect != 0) {
							if (channelArray[i].stepsInDir > runLimit) {
								dir = channelArray[i].dir + 1;
								if ((b0 & (1 << dir)) == 0) {
									dir ^= 2;
								}
							}
							if (!stay && (!stay2 || channelArray[i].phase == 2) && channelArray[i].stepsInDir <= runLimit) {
								if (channelArray[i].homeCol >= 24 && channelArray[i].homeCol <= 32 && channelArray[i].homeRow >= 11
										&& channelArray[i].homeRow <= 15) {
									channelArray[i].homeCol = 28;
									channelArray[i].homeRow = 10;
								}
								if (cgx != channelArray[i].homeCol || cgy != channelArray[i].homeRow) {
									routeTo(channelArray[i].homeCol, channelArray[i].homeRow, channelArray[i].col, channelArray[i].row);
								}
								// pick the open neighbour with the lowest path cost
								for (int j = 0; j <= 3; j++) {
									int d = channelArray[i].dir + j;
									if (d >= 4) {
										d -= 4;
									}
									if ((cell & (1 << d)) != 0 && ox != (d ^ 2) && (cgx != 28 || cgy != 10 || d != 1)) {
										if (cgx == channelArray[i].homeCol && cgy == channelArray[i].homeRow) {
											break;
										}
										int p;
										int k = p = cgy * 57 + cgx;
										switch (d) {
											case 0:
												k--;
												if (cgx == 0) {
													k += 57;
												}
												break;
											case 1:
												k += 57;
												if (cgy == 29) {
													k -= 29 * 57;
												}
												break;
											case 2:
												k++;
												if (cgx == 57) {
													k -= 57;
												}
												break;
											case 3:
												k -= 57;
												if (cgy == 0) {
													k += 57 * 29;
												}
												break;
											default:
												break;
										}
										if (cellCostsA[k] < cellCostsA[p]) {
											dir = d;
										}
									}
								}
							}
						} else if (channelArray[i].phase != 3) {
							int s = 0;
							s += (cell & 8) == 0 ? 0 : 1;
							s += (cell & 4) == 0 ? 0 : 1;
							s += (cell & 2) == 0 ? 0 : 1;
							s += (cell & 1) == 0 ? 0 : 1;
							if (cgx == 28 && cgy == 10) {
								s--;
							}

							if (s > 2) {
								s = computeRank(s - 1);
								s++;
							} else {
								s = 1;
							}

							int cp = 0;
							int d;
							for (d = 0; d <= 3; d++) {
								if (d != (channelArray[i].dir ^ 2) && (cgx != 28 || cgy != 10 || d != 1)) {
									if ((cell & (1 << d)) != 0) {
										cp++;
									}
									if (s == cp) {
										break;
									}
								}
							}
							dir = d;
						}
						if (channelArray[i].phase != 3 && dir < 0 && dir <= 3) {
							dir = ox;
							for (int j = 0; j < 4 && (b0 & (1 << dir)) == 0; j++) {
								if (++dir > 3) {
									dir = 0;
								}
							}
						}
						channelArray[i].dir = dir;
					} else if (stay && channelArray[i].phase == 3) {
						boolean outbox = false;
						if (stay && channelArray[i].row == 14 && channelArray[i].col != 28
								&& channelArray[i].col != channelArray[i].x) {
							outbox = true;
						}
						if ((channelArray[i].col == channelArray[i].x && stateArray[i].prevY <= ((channelArray[i].y * scale) >> 1)
								&& ly >= (channelArray[i].y * scale) >> 1) || outbox) {
							channelArray[i].waitTime = channelArray[i].restDuration;
							channelArray[i].row = channelArray[i].y;
							channelArray[i].phase = 0;
							channelArray[i].phaseStart = clock.time;
							channelArray[i].anchorX = 0;
							channelArray[i].anchorY = 0;
							channelArray[i].timer = 0;
							channelArray[i].lastHit = 0;

							applyChannel(i, true);

							lx = (channelArray[i].x * scale) >> 1;
							ly = (channelArray[i].y * scale) >> 1;
							stateArray[i].moveTime = clock.time;
							stateArray[i].lastCheck = clock.time;
						} else {
							if (channelArray[i].col == 28 && channelArray[i].phase == 3 && channelArray[i].dir == 1
									&& ly >= (13 * scale) >> 1) {
								if (channelArray[i].x != 28) {
									channelArray[i].row = 13;
									applyChannel(i, true);
									lx = stateArray[i].x;
									ly = (13 * scale) >> 1;
								} else if (channelArray[i].y < 14) {
									channelArray[i].waitTime = channelArray[i].restDuration;
									channelArray[i].row = channelArray[i].y;
									channelArray[i].phase = 0;
									channelArray[i].dir = 1;
									int apm = ((16 - channelArray[i].y) >> 1) * scale;
									channelArray[i].waitTime = (apm * 1000) / channelArray[i].baseSpeed;
									channelArray[i].phaseStart = clock.time;
									channelArray[i].anchorX = 0;
									channelArray[i].anchorY = 0;
									channelArray[i].timer = 0;
									channelArray[i].lastHit = 0;

									applyChannel(i, true);

									lx = (channelArray[i].x * scale) >> 1;
									ly = (channelArray[i].y * scale) >> 1;
									stateArray[i].moveTime = clock.time;
									stateArray[i].lastCheck = clock.time;
									break selectDir;
								}
								if (channelArray[i].x < 28) {
									channelArray[i].dir = 0;
								}
								if (channelArray[i].x > 28) {
									channelArray[i].dir = 2;
								}
								if (channelArray[i].x == 28) {
									channelArray[i].dir = 1;
								}
							}
							if (channelArray[i].col == 28 && channelArray[i].phase == 3 && channelArray[i].x == 28
									&& channelArray[i].y > 13) {
								channelArray[i].dir = 1;
							}
							if (((stateArray[i].prevX < (channelArray[i].x * scale) >> 1) && lx >= (channelArray[i].x * scale) >> 1
									&& channelArray[i].dir == 2)
									|| ((stateArray[i].prevX > (channelArray[i].x * scale) >> 1) && lx <= (channelArray[i].x * scale) >> 1
											&& channelArray[i].dir == 0)) {
								if (channelArray[i].row == 13) {
									channelArray[i].col = channelArray[i].x;
									applyChannel(i, true);
									lx = (channelArray[i].x * scale) >> 1;
									ly = stateArray[i].y;
									channelArray[i].dir = 1;
								}
							}
						}
					} else if (stay && channelArray[i].phase != 3 && (!stay2 || channelArray[i].phase == 2)) {
						if (channelArray[i].col == 28) {
							channelArray[i].dir = 3;
						} else if (channelArray[i].col < 28) {
							channelArray[i].dir = 2;
						} else {
							channelArray[i].dir = 0;
						}
					} else if (stay && stay2 && channelArray[i].phase == 1) {
						if (channelArray[i].col == config.col) {
							if (channelArray[i].row < config.row) {
								channelArray[i].dir = 1;
							} else {
								channelArray[i].dir = 3;
							}
						} else if (channelArray[i].row < 13) {
							channelArray[i].dir = 1;
						} else if (channelArray[i].col < config.col) {
							channelArray[i].dir = 2;
						} else {
							channelArray[i].dir = 0;
						}
					} else if (!stay) {
						channelArray[i].dir = ox;
						if ((b0 & 64) == 0 && !stay) {
							channelArray[i].eventCount = 0;
						}
					}
				}
				if (channelArray[i].dir != ox && (!stay || channelArray[i].phase != 3)) {
					if (!stay) {
						// carry the distance already covered over into the new direction
						int dx = 0;
						int dy = 0;
						dx += (tx > lx) ? tx - lx : lx - tx;
						dy += (ty > ly) ? ty - ly : ly - ty;
						int d = dx + dy;
						if ((channelArray[i].dir & 1) == 1) {
							if (channelArray[i].dir == 1) {
								ly += d;
							} else {
								ly -= d;
							}
							lx = tx;
						}
						if ((channelArray[i].dir & 1) == 0) {
							if (channelArray[i].dir == 2) {
								lx += d;
							} else {
								lx -= d;
							}
							ly = ty;
						}
					}
					channelArray[i].stepsInDir = 0;
					stateArray[i].prevX = lx;
					stateArray[i].prevY = ly;
					stateArray[i].moveTime = clock.time;
					stateArray[i].startX = lx;
					stateArray[i].startY = ly;
					stateArray[i].prevCol = channelArray[i].col;
					stateArray[i].prevRow = channelArray[i].row;
				} else if (channelArray[i].phase == 1) {
					switch (channelArray[i].dir) {
						case 0:
							if (stateArray[i].prevCol < channelArray[i].col) {
								channelArray[i].stepsInDir += stateArray[i].prevCol - channelArray[i].col + 57;
							} else {
								channelArray[i].stepsInDir += stateArray[i].prevCol - channelArray[i].col;
							}
							break;
						case 1:
							if (stateArray[i].prevRow > channelArray[i].row) {
								channelArray[i].stepsInDir += channelArray[i].row - stateArray[i].prevRow + 29;
							} else {
								channelArray[i].stepsInDir += channelArray[i].row - stateArray[i].prevRow;
							}
							break;
						case 2:
							if (stateArray[i].prevCol > channelArray[i].col) {
								channelArray[i].stepsInDir += channelArray[i].col - stateArray[i].prevCol + 57;
							} else {
								channelArray[i].stepsInDir += channelArray[i].col - stateArray[i].prevCol;
							}
							break;
						case 3:
							if (stateArray[i].prevRow < channelArray[i].row) {
								channelArray[i].stepsInDir += stateArray[i].prevRow - channelArray[i].row + 29;
							} else {
								channelArray[i].stepsInDir += stateArray[i].prevRow - channelArray[i].row;
							}
							break;
						default:
							break;
					}
				}
			}
			stateArray[i].prevX = stateArray[i].x;
			stateArray[i].prevY = stateArray[i].y;
			stateArray[i].x = lx;
			stateArray[i].y = ly;
			if (clock.phaseX < 29) {

				while (stateArray[i].x < 0) {
					stateArray[i].x += (29) * scale;
					stateArray[i].prevX += (29) * scale;
					stateArray[i].startX += (29) * scale;
				}

				while (stateArray[i].x > (29) * scale) {
					stateArray[i].x -= (29) * scale;
					stateArray[i].prevX -= (29) * scale;
					stateArray[i].startX -= (29) * scale;
				}
			}
			if (clock.phaseY < 15) {
				while (stateArray[i].y < 0) {
					stateArray[i].y += (15) * scale;
					stateArray[i].prevY += (15) * scale;
					stateArray[i].startY += (15) * scale;
				}

				while (stateArray[i].y > (15) * scale) {
					stateArray[i].y -= (15) * scale;
					stateArray[i].prevY -= (15) * scale;
					stateArray[i].startY -= (15) * scale;
				}
			}
			stateArray[i].prevCol = channelArray[i].col;
			stateArray[i].prevRow = channelArray[i].row;

			channelArray[i].col = ((lx + (scale + 1 >> 1)) * 2) / scale - 1;
			if (channelArray[i].col > 56) {
				channelArray[i].col -= 58;
			}
			if (channelArray[i].col < 0) {
				channelArray[i].col = 0;
			}
			channelArray[i].row = ((ly + (scale + 1 >> 1)) * 2) / scale - 1;
			if (channelArray[i].row > 28) {
				channelArray[i].row -= 30;
			}
			if (channelArray[i].row < 0) {
				channelArray[i].row = 0;
			}
			if (channelArray[i].phase != 0) {
				b0 = cellFlags[channelArray[i].row * 57 + channelArray[i].col];
				if ((b0 & 64) == 0 && !stay) {
					channelArray[i].eventCount = 0;
				}
			}
			if (channelArray[i].phase == 0) {
				stay = true;

				// bounce back when the way ahead is closed
				if ((b0 & (1 << channelArray[i].dir)) == 0
						|| channelArray[i].row <= 12 && channelArray[i].row != stateArray[i].prevRow) {
					switch (channelArray[i].dir) {
						case 0:
							lx = tx;
							break;
						case 1:
							ly = ty;
							break;
						case 2:
							lx = tx;
							break;
						case 3:
							ly = ty;
							break;
						default:
							break;
					}

					stateArray[i].startX = lx;
					stateArray[i].startY = ly;
					stateArray[i].moveTime = clock.time;
					if (channelArray[i].row <= 12) {
						channelArray[i].row = 13;
					}
					channelArray[i].dir ^= 2;
				}
			}

			int[] setv = new int[3];
			setv[0] = channelArray[i].dir;
			setv[1] = channelArray[i].col;
			setv[2] = channelArray[i].row;

			boolean valid = validateMove(setv, !stay && channelArray[i].phase != 3);
			channelArray[i].dir = setv[0];
			channelArray[i].col = setv[1];
			channelArray[i].row = setv[2];

			if (valid == false) {
				applyChannel(i, true);
				channelArray[i].stepsInDir = 0;
			}

			byte cell = cellFlags[channelArray[i].row * 57 + channelArray[i].col];
			boolean dt = false;
			if (channelArray[i].dir < 0 || channelArray[i].dir > 3) {
				dt = true;
			} else if ((cell & (1 << channelArray[i].dir)) == 0) {
				dt = true;
			}
			if (channelArray[i].row == 10 && channelArray[i].col == 28) {
				if (channelArray[i].phase != 3) {
					if (channelArray[i].dir == 1) {
						dt = true;
					}
				}
			}
			if (dt && (valid == false || channelArray[i].eventCount != 0) && stay == false) {
				int dir = 0;
				for (int j = 0; j < 4; j++) {
					dir = channelArray[i].dir + j;
					if (dir >= 4) {
						dir -= 4;
					}
					if (!(channelArray[i].row == 10 && channelArray[i].col == 28 && channelArray[i].phase != 3 && dir == 1)
							&& (cell & (1 << dir)) != 0) {
						break;
					}
				}
				channelArray[i].dir = dir;
				applyChannel(i, true);
				channelArray[i].stepsInDir = 0;
				return;
			}
			if (dt && valid == false) {
				if (channelArray[i].col == 28) {
					channelArray[i].dir = 3;
					applyChannel(i, true);
					channelArray[i].stepsInDir = 0;
				}
			}
			if (channelArray[i].dir < 0 || channelArray[i].dir > 3) {
				int dir = 0;
				for (int j = 0; j < 4; j++) {
					dir = j;
					if (!(channelArray[i].row == 10 && channelArray[i].col == 28 && channelArray[i].phase != 3 && dir == 1)
							&& (cell & (1 << dir)) != 0) {
						break;
					}
				}
				channelArray[i].dir = dir;
				applyChannel(i, true);
				channelArray[i].stepsInDir = 0;
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
