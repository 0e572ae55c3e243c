/*
 * Checks the maze engine without the emulator. game() builds an AppUtils whose two maze halves
 * come from the same TableBuilder call, frame() moves its clock on 40 ms and runs one update and
 * tick, and each test reads or sets the engine's fields directly. The last test writes a request
 * through the encoder into a byte stream and reads it back through the decoder, then changes one
 * byte to see the frame rejected.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import static org.junit.Assert.*;

/** The engine's rules, through AppUtils as merged, on a maze built by TableBuilder. */
public class EngineTest {
	static AppUtils game() {
		AppUtils game = new AppUtils(75);
		// Lining lastFrameTime up with now makes the first frame measure only the 40 ms that
		// frame() adds.
		game.clock.lastFrameTime = game.clock.now;
		game.setScreenSize(240, 320);
		game.setLevel(0);
		game.tableBuilder.generate(0, 29, 15, game.leftItems);
		game.tableBuilder.generate(0, 29, 15, game.rightItems);
		game.rebuildMaze(true, true);
		// Set after rebuildMaze so that the collision offsets below, such as 5 pixels, fall inside
		// it.
		game.catchRadius = 8;
		return game;
	}

	static void frame(AppUtils game) {
		// Each call measures exactly one 40 ms step, whatever the previous frame did.
		game.clock.lastFrameTime = game.clock.now;
		game.clock.now += 40;
		game.update(null);
		game.tickCounter();
	}

	static int distance(AppUtils game, int col, int row) {
		// The grid keeps steps plus one in its low byte at row * 57 + col, so a stored 0x01 reads
		// as distance 0.
		return (game.distanceGrid[row * 57 + col] & 0xff) - 1;
	}

	@Test
	public void floodFillCountsStepsAlongCorridorsAndThroughTunnels() {
		AppUtils game = game();
		game.floodFill(2, 0, 56, 0);
		// Six steps, the column gap from 2 to 8 along row 0.
		assertEquals(6, distance(game, 8, 0));
		assertEquals(0x00ff, game.distanceGrid[57 + 3]); // a wall is never reached
		game.floodFill(0, 8, 50, 8);
		assertEquals(1, distance(game, 56, 8)); // the tunnel wraps round to the right edge
	}

	@Test
	public void eatingADotScoresAndAPillFrightensTheGhosts() {
		AppUtils game = game();
		int dots = game.leftDots;
		game.cellStates[22 * 57 + 24] = 0x40 | 2; // a power pill two cells left of the start
		// The loop stops at the first score, so the assertions below see exactly one dot eaten.
		for (int i = 0; i < 40 && game.score == 0; i++) {
			frame(game);
		}
		assertEquals(10, game.score); // the dot at (26, 22)
		assertEquals(dots - 1, game.leftDots);
		for (int i = 0; i < 40 && !game.frightened; i++) {
			frame(game);
		}
		assertTrue(game.frightened);
		// 110 is the dot's 10 plus 100 for the pill.
		assertEquals(110, game.score);
		assertEquals(2, game.ghosts[0].mode);
		// Eating clears the low bits and leaves the 0x40 flag.
		assertEquals(0x40, game.cellStates[22 * 57 + 24]);
	}

	@Test
	public void aGhostCatchesThePlayerAndAFrightenedGhostIsEaten() {
		AppUtils game = game();
		// A ghost in mode 1 on the player's own position catches it: eventType 1 and stepSize 2,
		// while the game keeps running.
		game.ghosts[0].mode = 1;
		game.drawStates[0].x = game.drawState.x;
		game.drawStates[0].y = game.drawState.y;
		game.checkCollisions();
		assertEquals(1, game.eventType);
		assertEquals(2, game.config.stepSize);
		assertTrue(game.running);

		game = game();
		game.frightened = true;
		game.ghosts[1].mode = 2;
		// Five pixels off is inside the catchRadius of 8; a frightened ghost in mode 2 is eaten
		// instead, moving to mode 3 for 400 points.
		game.drawStates[1].x = game.drawState.x + 5;
		game.drawStates[1].y = game.drawState.y;
		game.checkCollisions();
		assertEquals(3, game.ghosts[1].mode);
		assertEquals(400, game.score);
		assertEquals(2, game.eventType);
		assertEquals(3, game.config.stepSize);
	}

	@Test
	public void aTurnRequestedAheadIsTakenAtTheNextJunction() {
		AppUtils game = game();
		frame(game);
		assertEquals(0, game.config.direction); // the player starts going left along row 22
		// Up, asked while moving left, is only queued, and the turn cell is found at once; the
		// loop then waits until the player reaches column 22.
		game.update(new InputCommand(1, 8));
		assertEquals(3, game.config.queuedDirection);
		assertEquals(22, game.config.turnTileX); // the first cell that opens upwards
		for (int i = 0; i < 100 && game.config.direction != 3; i++) {
			frame(game);
		}
		assertEquals(3, game.config.direction);
		assertEquals(22, game.config.tileX);
	}

	@Test
	public void theSpeedRisesWithTheScoreAndFallsWithEachDeathUpToTheCap() {
		AppUtils game = game();
		game.score = 20000;
		game.updateBaseSpeed();
		// 75 * 72089 / 65535 is 82 in integer arithmetic; one retry scales that by 63569 / 65535
		// to 79, and at 480000 points the factor stops at maxSpeedFactor.
		assertEquals(75 * 72089 / 65535, game.config.baseSpeed);
		game.retries = 1;
		game.updateBaseSpeed();
		assertEquals(75 * 72089 / 65535 * 63569 / 65535, game.config.baseSpeed);
		game.retries = 0;
		game.score = 480000;
		game.updateBaseSpeed();
		assertEquals(75 * game.maxSpeedFactor / 65535, game.config.baseSpeed);
	}

	@Test
	public void aRequestSurvivesTheEncoderAndTheDecoder() throws Exception {
		AppUtils.startRequest("get_stats");
		AppUtils.openOutput(22).writeByte(3);
		// Group 0x9000 holds two items, each with a string field 12 and an int field 18, written
		// after the single byte of entry 22.
		Object items = AppUtils.createGroup(0x9000);
		for (int i = 0; i < 2; i++) {
			AppUtils.addGroupItem(items);
			AppUtils.addOutput(items, 12).writeUTF("P" + i);
			AppUtils.addOutput(items, 18).writeInt(100 * i);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		AppUtils.writeEntries(new DataOutputStream(bytes));
		assertTrue(AppUtils.readPayload(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
		Field sent = AppUtils.class.getDeclaredField("replyReceived");
		sent.setAccessible(true);
		// replyReceived is private and static, so reflection sets it before the entries are read
		// back.
		sent.setBoolean(null, true);
		assertEquals(3, AppUtils.openInput(22).readByte());
		Object group = AppUtils.getGroup(0x9000);
		assertEquals("P0", AppUtils.openInputAt(AppUtils.firstItem(group), 12).readUTF());
		// nextItem moves on from the item firstItem returned, so the second item's fields come
		// back in order.
		Object item = AppUtils.nextItem(group);
		assertEquals("P1", AppUtils.openInputAt(item, 12).readUTF());
		assertEquals(100, AppUtils.openInputAt(item, 18).readInt());
		byte[] frame = bytes.toByteArray();
		frame[frame.length - 5] ^= 1; // a damaged body fails its CRC
		assertFalse(AppUtils.readPayload(new DataInputStream(new ByteArrayInputStream(frame))));
	}
}
