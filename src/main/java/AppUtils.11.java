import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.control.VolumeControl;

public final class AppUtils
{

	public int limit = 145000;

	public short shortTable[] = new short[1653];

	public long timerStart;

	public byte modeByte;

	public byte codeBytes[];

	public byte imageData[];

	public int offsetX;

	public int counter;

	public long lastSwapMs;

	public long accumulatedOffset;

	public long pressTimes[] = new long[4];

	public static BitmapFont font;

	public static BitmapFont boldFont;

	public static BitmapFont titleFont;

	public static InputPanel panel;

	public static byte menuIndexA;

	public static byte armorIndex;

	public static byte bootIndex;

	public static byte language;

	public static int[] costTable;

	public static byte[] keyBytes;

	public static String[] playerNames;

	public static int[] playerScores;

	public static int highlightRank;

	public static int lifeCounter;

	public static int maxStat;

	public static boolean scoreRequestDone;

	public static boolean scoresLoaded;

	public static boolean extraSlotEnabled;

	private static VolumeControl volumeControl;

	public static int httpStatus;

	public static String newName;

	public static String savedName;

	public static Vector currentScreen;

	public static final int[] iconFrames;

	public static final int iconCount;

	public static final int[] menuFlagsA;

	public static final int[] armorIcons;

	public static final int[] bootIcons;

	public static final int[] shieldIcons;

	public static final short handPositions[][];

	public static final short hitBoxes[][];

	public static int menuState;

	public static int focusIndex;

	public static Background background;

	public static final int menuBackId;

	public static final int arrowGap;

	public static final int mainMenuId;

	public static final int bubbleOffset;

	public static final int gameTypeId;

	public static final int settingsMenuId;

	public static final int columnGap;

	public static final int helpMenuId;

	public static final int listBtn;

	public static final int cursorImageId;

	public static final int buyBtnBase;

	public static final int leaderboardChoiceId;

	public static final int soundSetupId;

	public static final int confirmBtn;

	public static Vector[] screenLists;

	public static int audioIndex;

	private static long lastAnimMs;

	public static boolean fullScreenFlag;

	public static Vector[] menuLists;

	public static int gridIndex;

	public static Vector helpLines;

	public static int helpHeight;

	public static int helpScroll;

	public static int cursorX;

	public static int cursorY;

	public static boolean introSkipped;

	public static long introStart;

	public static int dotCount;

	public static int frameCount;

	public static int fruitCount;

	public static int barWidth;

	public static int barMax;

	public static int barStart;

	public static Image barTile;

	public static Sprite handSprite;

	public static Sprite arrowSprite2;

	public static Sprite arrowSprite;

	public static Sprite bulletSprite;

	public static byte handFrameOffset;

	public static byte handFrames[];

	public static byte handFrameTable[][];

	public static long lastFrameMs;

	public static byte handStep;

	public static byte handFrameIndex;

	public static int listOffset;

	public static int listStep;

	public static Sprite bigIconSprite;

	public static Sprite checkboxSprite;

	public static byte gridCursor;

	public static byte levelCode;

	public static byte difficulty2;

	public static long menuGroup;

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

	public static byte blackScreenId;

	public static byte okStyle;

	public static byte blackFillScreenId;

	public static boolean animationDone;

	// Paints the screen or menu item with the given id into the given bounds.
	public static final void paintItem(Graphics var_graphics, int var_itemStartIndex, int x,
	int y, int width, int height)
	{

		if (currentScreen == screenLists[13] && menuState == 3)
		{
			return;
		}
		
		if (var_itemStartIndex > (leaderboardChoiceId - 1) && var_itemStartIndex < (leaderboardChoiceId + 3))
		{
			switch (var_itemStartIndex - leaderboardChoiceId)
			{
				
			case 0:
				drawButton(var_graphics, 0, x, y, width, height, true, 0xb1, false, 0);
				break;
			case 1:
				drawButton(var_graphics, 0, x, y, width, height, true, 0xe4, false, 1);
				break;
			case 2:
				drawButton(var_graphics, 0, x, y, width, height, true, 0xe6, false, 2);
				break;

			}

		}

		if (var_itemStartIndex > ((leaderboardChoiceId + 3) - 1) && var_itemStartIndex < (leaderboardChoiceId + 6))
		{
			switch (var_itemStartIndex - leaderboardChoiceId - 3)
			{
			case 0:
				drawButton(var_graphics, 0, x, y, width, height, false, 0xb1, false, 0);
				break;
			case 1:
				drawButton(var_graphics, 0, x, y, width, height, false, 0xe4, false, 1);
				break;
			case 2:
				drawButton(var_graphics, 0, x, y, width, height, false, 0xe6, false, 2);
				break;

			}

		}

		if (var_itemStartIndex == okStyle)
		{
			stopMusic();

			if (hasImage(0x6d))
			{
				var_graphics.drawImage(getImage(0x6d), 0, 0, 0);
			}
			else
			{
				var_graphics.setColor(0);
				var_graphics.fillRect(0, 0, 240, 320);
			}

			int var_size = menuLists[gridIndex].size();

			boolean var_separatorFlag = false;

			for (int var_index = 0; var_index < var_size; ++var_index)
			{
				if (menuLists[gridIndex].elementAt(var_index).toString().startsWith("#separator#"))
				{
					var_separatorFlag = true;
					continue;
				}

				if (var_separatorFlag)
				{
					boldFont.drawText(var_graphics, menuLists[gridIndex].elementAt(var_index).toString(), 0x78, 0x82 + (var_index - 1) * 17, 1);
				}
				else
				{
					font.drawText(var_graphics, menuLists[gridIndex].elementAt(var_index).toString(), 0x78,
							130 + var_index * 17, 1);
				}
			}

		}

		if (var_itemStartIndex > menuBackId - 1 && var_itemStartIndex < menuBackId + 1)
		{

			if (currentScreen == screenLists[3])
			{
				drawButton(var_graphics, var_itemStartIndex - menuBackId, x, y, width, height, true, 174, isSelected(var_itemStartIndex - menuBackId), -1);
			}
			else
			{
				drawButton(var_graphics, var_itemStartIndex - menuBackId, x, y, width, height, true, 174, isSelected(var_itemStartIndex - menuBackId), 20);
			}
		}

		if (var_itemStartIndex > menuBackId && var_itemStartIndex < menuBackId + 2)
		{
			if (currentScreen == screenLists[3])
			{
				drawButton(var_graphics, var_itemStartIndex - menuBackId - 1, x, y, width, height, false, 174, isSelected(var_itemStartIndex - menuBackId - 1), -1);
			}
			else
			{
				drawButton(var_graphics, var_itemStartIndex - menuBackId - 1, x, y, width, height, false, 174, isSelected(var_itemStartIndex - menuBackId - 1), 20);
			}
		}

		if (var_itemStartIndex > arrowGap - 1 && var_itemStartIndex < arrowGap + 1)
		{

			drawButton(var_graphics, var_itemStartIndex - arrowGap, x, y, width, height, true, 175, isSelected(var_itemStartIndex - arrowGap), 21);
		}

		if (var_itemStartIndex > arrowGap && var_itemStartIndex < arrowGap + 2)
		{
			drawButton(var_graphics, var_itemStartIndex - arrowGap - 1, x, y, width, height, false, 175, isSelected(var_itemStartIndex - arrowGap - 1), 21);
		}

		if (var_itemStartIndex > mainMenuId - 1 && var_itemStartIndex < mainMenuId + 8)
		{
			if (!extraSlotEnabled && var_itemStartIndex - mainMenuId == 3)
			{
				drawSlot(var_graphics, 0, x, y, width, height, true, 177, false);
			}
			else
			{
				drawSlot(var_graphics, var_itemStartIndex - mainMenuId, x, y, width, height, true, 136, isSelected(var_itemStartIndex - mainMenuId));
			}
		}

		if (var_itemStartIndex > mainMenuId + 8 - 1 && var_itemStartIndex < mainMenuId + 16)
		{
			if (!extraSlotEnabled && var_itemStartIndex - mainMenuId - 8 == 3)
			{
				drawSlot(var_graphics, 0, x, y, width, height, false, 177, false);
			}
			else
			{
				drawSlot(var_graphics, var_itemStartIndex - mainMenuId - 8, x, y, width, height, false, 136, isSelected(var_itemStartIndex - mainMenuId - 8));
			}
		}

		if (var_itemStartIndex > columnGap - 1 && var_itemStartIndex < columnGap + iconCount)
		{
			drawButton(var_graphics, 0, x, y, width, height, true, iconFrames[var_itemStartIndex - columnGap], false, var_itemStartIndex - columnGap);
		}

		if (var_itemStartIndex > columnGap + iconCount - 1 && var_itemStartIndex < columnGap + (iconCount << 1))
		{
			drawButton(var_graphics, 0, x, y, width, height, false, iconFrames[(var_itemStartIndex - columnGap - iconCount)], false, var_itemStartIndex - columnGap - iconCount);
		}

		if (var_itemStartIndex > gameTypeId - 1 && var_itemStartIndex < gameTypeId + 6)
		{
			drawSlot(var_graphics, var_itemStartIndex - gameTypeId, x, y, width, height, true, 145, false);
		}
		if (var_itemStartIndex > (gameTypeId + 6) - 1 && var_itemStartIndex < (gameTypeId + 12))
		{
			drawSlot(var_graphics, var_itemStartIndex - gameTypeId - 6, x, y, width, height, false, 145, false);
		}

		if (var_itemStartIndex > listBtn - 1 && var_itemStartIndex < listBtn + 2)
		{
			int var_centerY = 140;

			for (int var_size = 0; var_size < menuLists[6].size(); ++var_size)
			{
				font.drawText(var_graphics, menuLists[6].elementAt(var_size).toString(), 0x78, var_centerY, 1);
				var_centerY += font.lineHeight;
			}
			drawSlot(var_graphics, var_itemStartIndex - listBtn, x, y, width, height, true, 211, false);
		}

		if (var_itemStartIndex > ((listBtn + 2) - 1) && var_itemStartIndex < (listBtn + 4))
		{
			drawSlot(var_graphics, var_itemStartIndex - listBtn - 2, x, y, width, height, false, 211, false);
		}

		if (var_itemStartIndex > buyBtnBase - 1 && var_itemStartIndex < buyBtnBase + 8)
		{
			drawSlot(var_graphics, var_itemStartIndex - buyBtnBase, x, y, width, height, true, 178, false);

		}

		if (var_itemStartIndex > buyBtnBase + 8 - 1 && var_itemStartIndex < buyBtnBase + 16)
		{
			drawSlot(var_graphics, var_itemStartIndex - buyBtnBase - 8, x, y, width, height, false, 178, false);

		}

		if (var_itemStartIndex > helpMenuId - 1 && var_itemStartIndex < helpMenuId + 6)
		{

			drawSlot(var_graphics, var_itemStartIndex - helpMenuId, x, y, width, height, true, 160, false);
		}

		if (var_itemStartIndex > (helpMenuId + 6) - 1 && var_itemStartIndex < (helpMenuId + 12))
		{

			drawSlot(var_graphics, var_itemStartIndex - helpMenuId - 6, x, y, width, height, false, 160, false);
		}
		if (var_itemStartIndex == blackScreenId)
		{
			var_graphics.setColor(0);
			var_graphics.fillRect(0, 0, 240, 320);
		}
		if (var_itemStartIndex == blankWhiteScreenId)
		{
			fullScreenFlag = false;
			var_graphics.setColor(0xffffff);
			var_graphics.fillRect(0, 0, 240, 320);
			if (hasImage(49))
			{
				var_graphics.drawImage(getImage(49), (240 - getImage(49).getWidth()) >> 1, (320 - getImage(49).getHeight()) >> 1, 0);
			}
		}
		if (var_itemStartIndex == blackFillScreenId)
		{

			var_graphics.setColor(0);
			var_graphics.fillRect(0, 0, 240, 320);
			if (hasImage(50))
			{
				var_graphics.drawImage(getImage(50), (240 - getImage(50).getWidth()) >> 1, (320 - getImage(50).getHeight()) >> 1, 0);
			}
		}
		if (var_itemStartIndex == btnStyleB)
		{
			var_graphics.setColor(0xffffff);
			var_graphics.fillRect(0, 0, 240, 320);
			if (hasImage(51))
			{
				var_graphics.drawImage(getImage(51), 0, 0, 0);
			}
		}
		if (var_itemStartIndex > confirmBtn - 1 && var_itemStartIndex < confirmBtn + 2)
		{
			drawSlot(var_graphics, var_itemStartIndex - confirmBtn, x, y, width, height, true, 211, false);

		}

		if (var_itemStartIndex > confirmBtn + 2 - 1 && var_itemStartIndex < confirmBtn + 4)
		{
			drawSlot(var_graphics, var_itemStartIndex - confirmBtn - 2, x, y, width, height, false, 211, false);
		}
		if (var_itemStartIndex == backgroundScreenId)
		{

			if (background.image != null)
			{
				var_graphics.drawImage(background.image, 0, 0, 0);
			}
			else
			{
				var_graphics.setColor(0);
				var_graphics.fillRect(0, 0, 240, 320);
			}

			drawCursorAt(var_graphics, cursorX, cursorY, 0, 0);

			int var_centerY = 85;

			for (int var_size = 0; var_size < menuLists[gridIndex].size(); ++var_size)
			{
				font.drawText(var_graphics, menuLists[gridIndex].elementAt(var_size).toString(), 0x78, var_centerY, 1);
				var_centerY += font.lineHeight;
			}
		}

		if (var_itemStartIndex == helpScreenId)
		{
			var_graphics.setColor(0);
			var_graphics.fillRect(0, 0, 240, 320);

			int var_centerY = 40;

			int clipX = var_graphics.getClipX();
			int clipY = var_graphics.getClipY();
			int clipWidth = var_graphics.getClipWidth();
			int clipHeight = var_graphics.getClipHeight();

			var_graphics.setClip(0, 40, 240, 205);

			for (int var_size = 0; var_size < helpLines.size(); ++var_size)
			{
				int var_index;
				if (helpLines.elementAt(var_size).toString().startsWith("#image:"))
				{
					var_index = Integer.parseInt(helpLines.elementAt(var_size).toString().substring(7)) - 1;

					if (0 < var_centerY + getImage(88 + var_index).getHeight() - helpScroll
					&& var_centerY - 40 - helpScroll < 205)
					{
						var_graphics.drawImage(getImage(88 + var_index), 10, var_centerY - helpScroll, 0);
					}

					var_centerY += getImage(88 + var_index).getHeight();

				}
				else
				{
					if (0 < var_centerY + 20 - helpScroll && var_centerY - 40 - helpScroll < 205)
					{
						font.drawText(var_graphics, helpLines.elementAt(var_size).toString(), 10, var_centerY - helpScroll, 0);
					}

					var_centerY += 20;

				}
			}

			var_graphics.setClip(clipX, clipY, clipWidth, clipHeight);

			for (int var_size = 0; var_size < 240; ++var_size)
			{
				var_graphics.drawImage(getImage(0x14), var_size, 20, 0);
				var_graphics.drawImage(getImage(0x14), var_size, 240, 0);
			}

			getImage(cursorImageId).getHeight();

			bulletSprite.getHeight();

			// Paint up and down arrows
			arrowSprite.setTransform(Sprite.TRANS_ROT90);

			// Up arrow
			if (helpScroll > 0)
			{
				if (focusIndex == -1)
				{
					arrowSprite.setFrame(1);
				}
				else
				{
					arrowSprite.setFrame(3);
				}

				arrowSprite.setPosition(110, hitBoxes[6][1]);
				arrowSprite.paint(var_graphics);

			}

			if (helpScroll < (helpHeight - 205))
			{
				if (focusIndex == -2)
				{
					arrowSprite.setFrame(0);
				}
				else
				{
					arrowSprite.setFrame(2);
				}

				arrowSprite.setPosition(110, hitBoxes[7][3] - 19);
				arrowSprite.paint(var_graphics);

			}

			// Set transform back to normal
			arrowSprite.setTransform(Sprite.TRANS_NONE);

		}

		if (var_itemStartIndex > settingsMenuId - 1 && var_itemStartIndex < settingsMenuId + 6)
		{

			int var_iconIndex = var_itemStartIndex - settingsMenuId;
			int var_iconId = 0;
			boolean var_isArrowVisible = false;

			switch (var_iconIndex)
			{
			case 0:
				var_iconId = menuFlagsA[ menuIndexA ];
				var_isArrowVisible = true;
				menuGroup = 0;

				break;
			case 1:
				var_iconId = armorIcons[ armorIndex ];
				var_isArrowVisible = true;
				menuGroup = 1;

				break;
			case 2:
				var_iconId = bootIcons[ bootIndex ];
				var_isArrowVisible = true;
				menuGroup = 2;

				break;
			case 3:
				var_iconId = 170;
				menuGroup = 3;

				break;
			case 4:
				var_iconId = 171;
				menuGroup = 4;

				break;
			case 5:
				var_iconId = shieldIcons[ language ];
				var_isArrowVisible = true;
				menuGroup = 5;

				break;
			default:
				break;
			}
			drawButton(var_graphics, 0, x, y, width, height, true, var_iconId, false, -1);

			if (var_isArrowVisible)
			{

				int var_arrowY = (height - arrowSprite.getHeight()) >> 1;

				if (focusIndex == -3)
				{
					arrowSprite.setFrame(1);
				}
				else
				{
					arrowSprite.setFrame(3);
				}

				arrowSprite.setPosition(x, y + var_arrowY);
				arrowSprite.paint(var_graphics);

				if (focusIndex == -4)
				{
					arrowSprite.setFrame(0);
				}
				else
				{
					arrowSprite.setFrame(2);
				}

				arrowSprite.setPosition(x + width - arrowSprite.getWidth(), y + var_arrowY);
				arrowSprite.paint(var_graphics);
			}
		}

		if (var_itemStartIndex > (settingsMenuId + 6) - 1 && var_itemStartIndex < (settingsMenuId + 12))
		{
			int var_iconIndex = var_itemStartIndex - settingsMenuId - 6;
			int var_iconId = 0;
			boolean var_isArrowVisible = false;

			switch (var_iconIndex)
			{
			case 0:
				var_iconId = menuFlagsA[ menuIndexA ];
				var_isArrowVisible = true;
				break;
			case 1:
				var_iconId = armorIcons[ armorIndex ];
				var_isArrowVisible = true;
				break;
			case 2:
				var_iconId = bootIcons[ bootIndex ];
				var_isArrowVisible = true;
				break;
			case 3:
				var_iconId = 170;
				break;
			case 4:
				var_iconId = 171;
				break;
			case 5:
				var_iconId = shieldIcons[ language ];
				var_isArrowVisible = true;
				break;
			default:
				break;
			}

			drawButton(var_graphics, 0, x, y, width, height, false, var_iconId, false, -1);

			if (var_isArrowVisible)
			{
				int var_arrowY = (height - arrowSprite.getHeight()) >> 1;

				arrowSprite.setFrame(3);
				arrowSprite.setPosition(x, y + var_arrowY);
				arrowSprite.paint(var_graphics);

				arrowSprite.setFrame(2);
				arrowSprite.setPosition(x + width - arrowSprite.getWidth(), y + var_arrowY);
				arrowSprite.paint(var_graphics);
			}
		}

		if (var_itemStartIndex > soundSetupId - 1 && var_itemStartIndex < soundSetupId + 3)
		{
			int var_centerY = 120;
			for (int var_size = 0; var_size < menuLists[8].size(); ++var_size)
			{
				font.drawText(var_graphics, menuLists[8].elementAt(var_size).toString(), 0x78, var_centerY, 1);
				var_centerY += font.lineHeight;
			}

			int var_iconIndex = var_itemStartIndex - soundSetupId;
			int var_iconId = 0;
			boolean var_isArrowVisible = false;

			switch (var_iconIndex)
			{
			case 0:
				var_iconId = menuFlagsA[ menuIndexA ];
				var_isArrowVisible = true;
				menuGroup = 0;

				break;
			case 1:
				var_iconId = armorIcons[ armorIndex ];
				var_isArrowVisible = true;
				menuGroup = 1;

				break;
			case 2:
				var_iconId = 135;
				menuGroup = 4;

				break;
			default:
				break;
			}

			drawButton(var_graphics, 0, x, y, width, height, true, var_iconId, false, -1);

			if (var_isArrowVisible)
			{

				int var_arrowY = (height - arrowSprite.getHeight()) >> 1;

				if (focusIndex == -3)
				{
					arrowSprite.setFrame(1);
				}
				else
				{
					arrowSprite.setFrame(3);
				}

				arrowSprite.setPosition(x, y + var_arrowY);
				arrowSprite.paint(var_graphics);

				if (focusIndex == -4)
				{
					arrowSprite.setFrame(0);
				}
				else
				{
					arrowSprite.setFrame(2);
				}

				arrowSprite.setPosition(x + width - arrowSprite.getWidth(), y + var_arrowY);
				arrowSprite.paint(var_graphics);
			}
		}

		if (var_itemStartIndex > (soundSetupId + 2) && var_itemStartIndex < (soundSetupId + 6))
		{

			int var_iconIndex = var_itemStartIndex - soundSetupId - 3;
			int var_iconId = 0;
			boolean var_isArrowVisible = false;

			switch (var_iconIndex)
			{
			case 0:
				var_iconId = menuFlagsA[ menuIndexA ];
				var_isArrowVisible = true;
				break;
			case 1:
				var_iconId = armorIcons[ armorIndex ];
				var_isArrowVisible = true;
				break;
			case 2:
				var_iconId = 135;
				break;
			default:
				break;
			}

			drawButton(var_graphics, 0, x, y, width, height, false, var_iconId, false, -1);

			if (var_isArrowVisible)
			{
				int var_arrowY = (height - arrowSprite.getHeight()) >> 1;

				arrowSprite.setFrame(3);
				arrowSprite.setPosition(x, y + var_arrowY);
				arrowSprite.paint(var_graphics);

				arrowSprite.setFrame(2);
				arrowSprite.setPosition(x + width - arrowSprite.getWidth(), y + var_arrowY);
				arrowSprite.paint(var_graphics);
			}
		}

		if (var_itemStartIndex == cardScreenId)
		{

			drawCursorAt(var_graphics, cursorX, cursorY, 0, 0);

			font.drawText(var_graphics, getString(145 + difficulty2), 0x78, 140, 1);
			drawCost(var_graphics, 0x78 + 3 * arrowSprite2.getWidth() + 3, 175, costTable[difficulty2], 8, arrowSprite2, 2, false);

			if (arrowSprite != null)
			{
				int var_arrowOffsetX = ((hitBoxes[2][2] - hitBoxes[2][0]) >> 1) - 9;
				int var_arrowOffsetY = ((hitBoxes[2][3] - hitBoxes[2][1]) >> 1) - 9;

				if (focusIndex == -3)
				{
					arrowSprite.setFrame(1);
				}
				else
				{
					arrowSprite.setFrame(3);
				}

				arrowSprite.setPosition(hitBoxes[2][0] + var_arrowOffsetX, hitBoxes[2][1] + var_arrowOffsetY);
				arrowSprite.paint(var_graphics);

				if (focusIndex == -4)
				{
					arrowSprite.setFrame(0);
				}
				else
				{
					arrowSprite.setFrame(2);
				}

				arrowSprite.setPosition(hitBoxes[3][0] + var_arrowOffsetX, hitBoxes[3][1] + var_arrowOffsetY);
				arrowSprite.paint(var_graphics);
			}

		}

		if (var_itemStartIndex == labelStyle)
		{
			int var_size = menuLists[gridIndex].size();
			int var_centerY = 140 - (var_size >> 1) * 16;

			for (int var_index = 0; var_index < var_size; ++var_index)
			{
				font.drawText(var_graphics, menuLists[gridIndex].elementAt(var_index).toString(), 14, var_centerY + var_index * 16, 0);
			}

		}

		if (var_itemStartIndex == checkStyle)
		{
			if (hasImage(7))
			{
				var_graphics.drawImage(getImage(7), 0, 0, 0);
			}
			titleFont.drawText(var_graphics, getString(227), 0x78, 8, 1);
			drawCursorAt(var_graphics, cursorX, cursorY, 0, 0);

			int var_x = 6;
			int var_y = 60;

			int var_count = 1;

			if (bigIconSprite != null && checkboxSprite != null)
			{
				for (int var_index = 0; var_index < 12; ++var_index)
				{
					if (keyBytes[var_index] != 0)
					{
						bigIconSprite.setFrame(var_index);
						bigIconSprite.setPosition(var_x + 9, var_y + 9);
						bigIconSprite.paint(var_graphics);
					}
					else
					{
						checkboxSprite.setFrame(2);
						checkboxSprite.setPosition(var_x, var_y);
						checkboxSprite.paint(var_graphics);
					}

					if (gridCursor == var_index)
					{
						checkboxSprite.setFrame(0);
					}
					else
					{
						checkboxSprite.setFrame(1);

					}

					checkboxSprite.setPosition(var_x, var_y);
					checkboxSprite.paint(var_graphics);
					var_x += 57;

					// four cells per row
					if (var_count == 4)
					{
						var_count = 1;
						var_x = 6;
						var_y += 57;
					}
					else
					{
						++var_count;
					}

				}
			}

			font.drawText(var_graphics, getString(215 + gridCursor), 0x78, 250, 1);
		}

		if (var_itemStartIndex == listStyle)
		{
			if (hasImage(7))
			{
				var_graphics.drawImage(getImage(7), 0, 0, 0);
			}

			titleFont.drawText(var_graphics, getString(0xba + levelCode), 0x78, 8, 1);

			if (scoresLoaded && httpStatus != 400 && maxStat > 0)
			{

				drawCursorAt(var_graphics, 63, 100 + 80, 0, 0);

				listStep = 9;

				if (highlightRank > 50)
				{
					--listStep;
				}

				int var_startIndex = listOffset;
				int var_endIndex = ((listOffset + listStep) < maxStat) ? listOffset + listStep : maxStat;

				int var_index = 0;
				for (int index = var_startIndex; index < var_endIndex; ++index)
				{

					if (index != highlightRank)
					{
						font.drawText(var_graphics, "" + (index + 1), 12, 63 + 20 * var_index, 4);
						font.drawTextInWidth(var_graphics, playerNames[index], 35, 63 + 20 * var_index, 4, 115);

						String text2 = "" + playerScores[index];
						if (playerScores[index] > 1000)
						{
							text2 = text2.substring(0, text2.length() - 3) + " " + text2.substring(text2.length() - 3, text2.length());
						}

						if (playerScores[index] > 1000000)
						{
							text2 = text2.substring(0, text2.length() - 7) + " " + text2.substring(text2.length() - 7, text2.length());
						}

						font.drawText(var_graphics, text2, 240 - 12, 63 + 20 * var_index, 8);
					}
					else
					{
						boldFont.drawText(var_graphics, "" + (index + 1), 12, 63 + 20 * var_index, 4);
						boldFont.drawTextInWidth(var_graphics, playerNames[index], 35, 63 + 20 * var_index, 4, 115);

						String text2 = "" + playerScores[index];
						if (playerScores[index] > 1000)
						{
							text2 = text2.substring(0, text2.length() - 3) + " " + text2.substring(text2.length() - 3, text2.length());
						}

						if (playerScores[index] > 1000000)
						{
							text2 = text2.substring(0, text2.length() - 7) + " " + text2.substring(text2.length() - 7, text2.length());
						}

						boldFont.drawText(var_graphics, text2, 240 - 12, 63 + 20 * var_index, 8);
					}

					++var_index;

				}

				if (highlightRank > 50)
				{
					var_graphics.setColor(0xffffff);
					var_graphics.drawLine(15, 223, 240 - 15, 223);

					boldFont.drawText(var_graphics, "50+", 12, 225, 4);
					boldFont.drawTextInWidth(var_graphics, newName, 45, 225, 4, 115);

					String text2 = "" + lifeCounter;

					boldFont.drawText(var_graphics, text2, 240 - 12, 225, 8);
				}

				getImage(cursorImageId).getHeight();

				arrowSprite.getHeight();

				int var_arrowOffsetX = ((hitBoxes[2][2] - hitBoxes[2][0]) >> 1) - 9;
				int var_arrowOffsetY = ((hitBoxes[2][3] - hitBoxes[2][1]) >> 1) - 9;

				if (listOffset > 0)
				{
					if (focusIndex == -3)
					{
						arrowSprite.setFrame(1);
					}
					else
					{
						arrowSprite.setFrame(3);
					}

					arrowSprite.setPosition(hitBoxes[4][0] + var_arrowOffsetX, hitBoxes[4][1] + var_arrowOffsetY);
					arrowSprite.paint(var_graphics);

				}

				if (listOffset + listStep < maxStat)
				{
					if (focusIndex == -4)
					{
						arrowSprite.setFrame(0);
					}
					else
					{
						arrowSprite.setFrame(2);
					}

					arrowSprite.setPosition(hitBoxes[5][0] + var_arrowOffsetX, hitBoxes[5][1] + var_arrowOffsetY);
					arrowSprite.paint(var_graphics);
				}

			}
			else
			{
				int var_shown = 0;

				if (scoreRequestDone)
				{
					if (maxStat < 1 && scoresLoaded && httpStatus != 402)
					{
						var_shown = 1;
						gridIndex = 9;
						createEntry( screenLists[5], 4 );
					}
					else if (httpStatus == 402 && scoresLoaded)
					{
						var_shown = 1;
						gridIndex = 8;
						createEntry( screenLists[5], 4 );
					}
				}

				if (httpStatus != 400 && (maxStat >= 1 || !scoresLoaded || var_shown != 0))
				{
					if (audioIndex == 1 && scoresLoaded && var_shown == 0)
					{
						gridIndex = 2;
						createEntry( screenLists[5], 4 );
					}
				}
				else
				{
					gridIndex = 1;
					createEntry( screenLists[5], 4 );
				}

				int var_size = menuLists[3].size();

				int var_centerY = 140 - (var_size >> 1) * 16;

				drawCursorAt(var_graphics, 140 - (var_size >> 1) * 16, 16 * (var_size + 1), 0, 0);

				for (int var_index = 0; var_index < var_size; ++var_index)
				{
					font.drawText(var_graphics, menuLists[3].elementAt(var_index).toString(), 14, var_centerY + var_index * 16, 0);
				}

			}

		}

		if (var_itemStartIndex == sliderStyle)
		{

			if (background.image != null)
			{
				var_graphics.drawImage(background.image, 0, 0, 0);
			}
			else
			{
				var_graphics.setColor(0);
				var_graphics.fillRect(0, 0, 240, 320);
			}

			drawCursorAt(var_graphics, cursorX, cursorY, 0, 0);

			titleFont.drawText(var_graphics, getString(153), 0x78, 60, 1);

			if (arrowSprite != null && isPagingReady())
			{
				arrowSprite.setTransform(Sprite.TRANS_ROT90);

				if (hasPrevPage())
				{
					if (focusIndex == -1)
					{
						arrowSprite.setFrame(1);
					}
					else
					{
						arrowSprite.setFrame(3);
					}

					arrowSprite.setPosition(19 + 91, hitBoxes[0][3] - 19);

					arrowSprite.paint(var_graphics);

				}

				if (hasNextPage())
				{
					if (focusIndex == -2)
					{
						arrowSprite.setFrame(0);
					}
					else
					{
						arrowSprite.setFrame(2);
					}

					arrowSprite.setPosition(19 + 91, hitBoxes[1][3] - 19);

					arrowSprite.paint(var_graphics);

				}

				arrowSprite.setTransform(Sprite.TRANS_NONE);
			}

		}

		if (var_itemStartIndex == messageScreenId)
		{
			if (hasImage(7))
			{
				var_graphics.drawImage(getImage(7), 0, 0, 0);
			}
			titleFont.drawText(var_graphics, getString(178), 0x78, 8, 1);

			if (savedName != null && !savedName.equals(new String("")))
			{
				font.drawText(var_graphics, getString(0xc1), 0x78, 100, 1);
				font.drawText(var_graphics, (savedName), 0x78, 120, 1);

				drawCursorAt(var_graphics, cursorX, cursorY, 0, 0);
				font.drawText(var_graphics, getString(0xc2), 0x78, 144, 1);

				panel.paint(var_graphics);

			}
			else
			{
				drawCursorAt(var_graphics, cursorX, cursorY, 0, 0);
				font.drawText(var_graphics, getString(0xc2), 0x78, 144, 1);
				panel.paint(var_graphics);
			}
		}

		if (var_itemStartIndex == animScreenId)
		{
			if (!animationDone)
			{
				if (hasImage(6))
				{
					var_graphics.drawImage(getImage(6), 0, 0, 0);
				}

				for (int var_index = 0; var_index < 4; ++var_index)
				{
					handSprite.setFrame(handFrameTable[var_index][handStep] + handFrameOffset);
					handSprite.setPosition(handPositions[var_index][0], handPositions[var_index][1]);
					handSprite.paint(var_graphics);
				}

				handSprite.setFrame(handFrames[handFrameIndex]);
				handSprite.setPosition( handPositions[4][0], handPositions[4][1]);
				handSprite.paint(var_graphics);

				if (System.currentTimeMillis() - lastFrameMs > 500)
				{

					handStep = (byte) ((handStep < 1) ? ++handStep : (byte) 0);

					handFrameIndex = (byte) ((handFrameIndex < 3) ? ++handFrameIndex
							: (byte) 0);

					lastFrameMs = System.currentTimeMillis();
				}

				if (System.currentTimeMillis() - lastAnimMs > 2000)
				{

					handFrameOffset = ((handFrameOffset == (4 >> 1)) ? (byte) 0 : (byte) (4 >> 1));

					lastAnimMs = System.currentTimeMillis();

				}
			}
			else if (hasImage(7))
			{
				var_graphics.drawImage(getImage(7), 0, 0, 0);
			}

			drawCursorAt(var_graphics, cursorX, cursorY, 0, 0);

			if (currentScreen != screenLists[5] &&
			hasImage(46) && hasImage(47))
			{
				var_graphics.setClip((240 - getImage(47).getWidth()) >> 1, 10, getImage(47).getWidth()
				- (10), getImage(47).getHeight());
				var_graphics.drawImage(getImage(47), ((240 - getImage(47).getWidth()) >> 1), 10, 0);

				if (introSkipped)
				{
					var_graphics.drawImage(getImage(48), ((240 - getImage(46).getWidth()) >> 1) + dotCount, 10, 0);

					dotCount += (5);

					if (dotCount > getImage(46).getWidth())
					{
						introSkipped = false;
						introStart = System.currentTimeMillis();
					}

				}

				var_graphics.setClip(0, 0, 240, 320);
				var_graphics.drawImage(getImage(46), ((240 - getImage(46).getWidth()) >> 1), 10, 0);
			}

			if (arrowSprite != null && isPagingReady())
			{
				arrowSprite.setTransform(Sprite.TRANS_ROT90);

				if (hasPrevPage())
				{
					if (focusIndex == -1)
					{
						arrowSprite.setFrame(1);
					}
					else
					{
						arrowSprite.setFrame(3);
					}

					arrowSprite.setPosition( 110, hitBoxes[0][3] - 19 );

					arrowSprite.paint(var_graphics);

				}

				if (hasNextPage())
				{
					if (focusIndex == -2)
					{
						arrowSprite.setFrame(0);
					}
					else
					{
						arrowSprite.setFrame(2);
					}

					arrowSprite.setPosition( 110, hitBoxes[1][3] - 19 );

					arrowSprite.paint(var_graphics);

				}

				arrowSprite.setTransform(Sprite.TRANS_NONE);
			}

		}

		if (var_itemStartIndex == btnStyleC)
		{
			var_graphics.setColor(0);
			var_graphics.fillRect(0, 0, 240, 320);
			if (hasImage(6))
			{
				var_graphics.drawImage(getImage(6), 0, 0, 0);

				if (handSprite != null)
				{
					for (int var_index = 0; var_index < 4; ++var_index)
					{
						handSprite.setFrame(handFrameTable[var_index][handStep] + handFrameOffset);
						handSprite.setPosition(handPositions[var_index][0], handPositions[var_index][1]);
						handSprite.paint(var_graphics);
					}

					handSprite.setFrame(handFrames[handFrameIndex]);
					handSprite.setPosition( handPositions[4][0], handPositions[4][1]);
					handSprite.paint(var_graphics);

					if (System.currentTimeMillis() - lastFrameMs > 500)
					{

						handStep = (byte) ((handStep < 1) ? ++handStep : (byte) 0);

						handFrameIndex = (byte) ((handFrameIndex < 3) ? ++handFrameIndex
								: (byte) 0);

						lastFrameMs = System.currentTimeMillis();
					}

					if (System.currentTimeMillis() - lastAnimMs > 2000)
					{

						handFrameOffset = ((handFrameOffset == (4 >> 1)) ? (byte) 0 : (byte) (4 >> 1));

						lastAnimMs = System.currentTimeMillis();

					}
				}
			}

			font.drawText(var_graphics, getString(0xd5) + getString(0xd6) + getString(0xd6)
			+ getString(0xd6), 220, 300, 8);

			if (hasImage(46) && hasImage(47))
			{
				var_graphics.drawImage(getImage(47), ((240 - getImage(47).getWidth()) >> 1), 10, 0);

				var_graphics.drawImage(getImage(46), ((240 - getImage(46).getWidth()) >> 1), 10, 0);
			}

			int var_barEnd;

			if (bootIndex != 0 && !fullScreenFlag)
			{
				var_barEnd = 320 - barStart;
			}
			else
			{
				var_barEnd = 240 - barStart;
			}

			// progress bar end, computed in 10-bit fixed point
			int var_barX = barStart + ((var_barEnd - barStart) << 10) / barMax * barWidth >> 10;

			for (int var_index = barStart; var_index < var_barX; var_index += (barTile.getWidth() << 1))
			{
				var_graphics.drawImage(barTile, var_index, 290, 0);
			}

			++frameCount;

			if (frameCount == 5)
			{
				playTrack(fruitCount);
			}

		}

		if (var_itemStartIndex > bubbleOffset - 1 && var_itemStartIndex < bubbleOffset + 7)
		{
			int var_iconIndex = var_itemStartIndex - bubbleOffset;
			int var_iconId = 0;
			boolean var_isArrowVisible = false;

			switch (var_iconIndex)
			{
			case 0:
				var_iconId = 154;
				var_isArrowVisible = false;
				menuGroup = -1;
				break;
			case 1:
				var_iconId = 155;
				var_isArrowVisible = false;
				menuGroup = -1;
				break;

			case 2:
				var_iconId = menuFlagsA[ menuIndexA ];
				var_isArrowVisible = true;
				menuGroup = 0;
				break;
			case 3:
				var_iconId = armorIcons[ armorIndex ];
				var_isArrowVisible = true;
				menuGroup = 1;
				break;
			case 4:
				var_iconId = shieldIcons[ language ];
				var_isArrowVisible = true;
				menuGroup = 5;
				break;
			case 5:
				var_iconId = 156;
				var_isArrowVisible = false;
				menuGroup = -1;
				break;
			case 6:
				var_iconId = 159;
				var_isArrowVisible = false;
				menuGroup = -1;
				break;
			default:
				break;
			}

			drawButton(var_graphics, 0, x, y, width, height, true, var_iconId, false, -1);

			if (var_isArrowVisible)
			{

				int var_arrowY = (height - arrowSprite.getHeight()) >> 1;

				if (focusIndex == -3)
				{
					arrowSprite.setFrame(1);
				}
				else
				{
					arrowSprite.setFrame(3);
				}

				arrowSprite.setPosition(x, y + var_arrowY);
				arrowSprite.paint(var_graphics);

				if (focusIndex == -4)
				{
					arrowSprite.setFrame(0);
				}
				else
				{
					arrowSprite.setFrame(2);
				}

				arrowSprite.setPosition(x + width - arrowSprite.getWidth(), y + var_arrowY);
				arrowSprite.paint(var_graphics);
			}
		}

		if (var_itemStartIndex > (bubbleOffset + 6) && var_itemStartIndex < (bubbleOffset + 14))
		{
			int var_iconIndex = var_itemStartIndex - bubbleOffset - 7;
			int var_iconId = 0;
			boolean var_isArrowVisible = false;

			switch (var_iconIndex)
			{
			case 0:
				var_iconId = 154;
				var_isArrowVisible = false;
				break;
			case 1:
				var_iconId = 155;
				var_isArrowVisible = false;
				break;
			case 2:
				var_iconId = menuFlagsA[ menuIndexA ];
				var_isArrowVisible = true;
				break;
			case 3:
				var_iconId = armorIcons[ armorIndex ];
				var_isArrowVisible = true;
				break;
			case 4:
				var_iconId = shieldIcons[ language ];
				var_isArrowVisible = true;
				break;
			case 5:
				var_iconId = 156;
				var_isArrowVisible = false;
				break;
			case 6:
				var_iconId = 159;
				var_isArrowVisible = false;
				break;
			default:
				break;
			}

			drawButton(var_graphics, 0, x, y, width, height, false, var_iconId, false, -1);

			if (var_isArrowVisible)
			{
				int var_arrowY = (height - arrowSprite.getHeight()) >> 1;

				arrowSprite.setFrame(3);
				arrowSprite.setPosition(x, y + var_arrowY);
				arrowSprite.paint(var_graphics);

				arrowSprite.setFrame(2);
				arrowSprite.setPosition(x + width - arrowSprite.getWidth(), y + var_arrowY);
				arrowSprite.paint(var_graphics);
			}

		}
	}

}
