/*
 * Switches the game canvas from one screen state to another and prepares the new state's images,
 * menus, list rows and text layout. A lazily created singleton holds one canvas reference, and
 * every piece of screen data lives in that canvas's fields. enterState stops the canvas, waits,
 * drops cached images and text, resets cursors and scrolling, and then either diverts to state 7
 * when an interruption is pending or runs the state-specific setup. That setup is split between
 * two if-chains in enterState and a third chain in layoutScreen, which enterState calls just
 * before setting running back to true. The canvas field must be assigned before the first
 * enterState call, because every step reads or writes through it.
 */
import javax.microedition.lcdui.Image;

public final class ScreenController {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static ScreenController instance;
	/**
	 * The canvas whose fields each state reads and writes. Nothing in this class assigns it, so
	 * callers set it directly before entering any state.
	 */
	GameCanvas canvas;

	/**
	 * Builds the instance when none exists yet and otherwise returns the existing one. There is no
	 * locking, so callers are expected to use it from a single thread.
	 */
	public static ScreenController getInstance() {
		if (instance == null) {
			instance = new ScreenController();
		}
		return instance;
	}

	/**
	 * screenId is the state number to enter. Clearing running first and then sleeping half a
	 * second means the reset below runs while the canvas is flagged as not running. An interrupted
	 * sleep is ignored and setup simply continues.
	 */
	public final void enterState(int screenId) {
		canvas.running = false;
		try {
			Thread.sleep(500L);
		} catch (Exception e) {
		}
		// The new state is stored before anything else is reset, so the table check below and
		// every later branch test the incoming state rather than the previous one.
		canvas.state = screenId;
		canvas.logoImage = null;
		canvas.frameImage = null;
		canvas.traImage = null;
		canvas.lockImage = null;
		canvas.w1Image = null;
		canvas.w2Image = null;
		canvas.cgImage = null;
		canvas.tiImage = null;
		canvas.tisImages = null;
		canvas.l1Image = null;
		canvas.mbImage = null;
		canvas.textLines = null;
		// The table keeps its contents when the game is paused or when entering states 60 and 64.
		// It is cleared only if it exists.
		if (!canvas.paused && canvas.table != null
				&& canvas.state != 60 && canvas.state != 64) {
			canvas.table.clear();
		}
		canvas.cursorA = 0;
		// cursorA goes to 0, while cursorB goes back to the canvas's own starting value rather
		// than to 0.
		canvas.cursorB = canvas.cursorInit;
		canvas.resetCache();
		// The collector runs twice with a 100 ms pause between the calls, after all the image
		// references above were dropped, so their memory can be reclaimed before this state loads
		// new images.
		System.gc();
		try {
			Thread.sleep(100L);
		} catch (Exception e) {
		}
		System.gc();
		canvas.scrollX = 0;
		canvas.scrollY = 0;
		// Soft keys are blanked here, and each state below sets its own keys.
		canvas.setSoftKeys(-1, -1, -1, false);
		// a pending interruption shows state 7 first and remembers the requested screen
		if (canvas.pendingFlag) {
			// The requested id is parked in savedState and no loading or layout is done for it
			// now. running is set here because the early return skips the final step of the
			// method.
			canvas.pendingFlag = false;
			canvas.savedState = screenId;
			canvas.state = 7;
			canvas.setSoftKeys(-1, -1, 8, true);
			canvas.running = true;
			return;
		}
		// Every state except 1, 3, 5 and 60 loads the T2 and MB images and uses a fixed top of 40.
		// listY sits half a footer above that top; for example, a footerH of 16 gives a listY of
		// 32.
		switch (canvas.state) {
			case 1:
			case 3:
			case 5:
			case 60:
				break;
			default:
				canvas.t2Image = canvas.loadImage("T2");
				canvas.mbImage = canvas.loadImage("MB");
				canvas.topY = 40;
				canvas.listY = canvas.topY - (canvas.footerH >> 1);
				break;
		}
		// State 24 starts at track 0. All 19 slot ids are set to -1, and only slot 0 then receives
		// slotValue 4. The 19-by-3 grid is allocated once and reused, and its first column is set
		// to -1 before resetGrid runs.
		if (canvas.state == 24) {
			canvas.trackIndex = 0;
			canvas.traImage = canvas
					.loadImage((new StringBuffer("TRA")).append(
							Integer.toString(canvas.trackIndex)).toString());
			canvas.lockImage = canvas.loadImage("LCK");
			for (int i = 0; i < 19; i++) {
				canvas.slotIds[i] = -1;
			}

			canvas.slotValue = 4;
			canvas.w1Image = canvas.loadImage("W1");
			canvas.w2Image = canvas.loadImage("W2");
			canvas.slotIds[canvas.trackIndex] = canvas.slotValue;
			if (canvas.grid == null) {
				canvas.grid = new int[19][3];
			}
			for (int i = 0; i < 19; i++) {
				canvas.grid[i][0] = -1;
			}

			canvas.resetGrid();
			String s = canvas.getText(217);
			byte byte0 = canvas.lineH;
			// The height left below topY, minus two lines, the track image, two more lines, the
			// pad, the W1 image and 2 pixels, is split into six gaps and never goes below zero.
			// Example: height 320, sideM 10, topY 40, lineH 12, track 100, pad 4, W1 40 gives 270
			// minus 194, which is 76, and 76 divided by 6 is 12.
			int k2 = canvas.height - canvas.sideM - canvas.topY;
			canvas.rowGap = k2
					- ((byte0 << 1) + canvas.traImage.getHeight()
							+ (byte0 << 1) + canvas.pad
							+ canvas.w1Image.getHeight() + 2);
			canvas.rowGap /= 6;
			if (canvas.rowGap < 0) {
				canvas.rowGap = 0;
			}
			// The text box starts under two lines and the track image, with half a gap above and
			// half a gap below the image.
			int k1 = canvas.topY + (byte0 << 1) + (canvas.rowGap >> 1);
			k1 += canvas.traImage.getHeight() + (canvas.rowGap >> 1);
			canvas.textBox.draw(s, 2 + (canvas.sideM >> 1), k1, canvas.width
					- canvas.sideM - 4, canvas.height - k1
					- (canvas.pad << 1), 8, 0, 1, 0);
			canvas.setSoftKeys(3, 5, -1, false);
		} else if (canvas.state == 64) {
			// Text id 203 plus random(4) picks the message. Without a logo the text starts at y 0;
			// with one it starts below the logo plus a quarter of topY and a quarter of pad.
			canvas.setSoftKeys(-1, -1, -1, false);
			canvas.dirty = false;
			String s1 = canvas.getText(203 + canvas.random(4));
			int l1 = 0;
			canvas.logoImage = canvas.loadImage("LOGO");
			if (canvas.logoImage != null) {
				l1 = (canvas.topY >> 2) + (canvas.pad >> 2)
						+ canvas.logoImage.getHeight();
			}
			canvas.variant = canvas.random(5);
			// lockImage is reused here to hold the SP image numbered by variant, and its height is
			// reserved below the text box.
			canvas.lockImage = canvas.loadImage((new StringBuffer("SP"))
					.append(Integer.toString(canvas.variant)).toString());
			canvas.textBox.draw(s1, (canvas.sideM >> 1) + 2, l1, canvas.width
					- canvas.sideM - 4, canvas.height - l1
					- (canvas.pad << 2) - canvas.pad
					- canvas.lockImage.getHeight(), 8, 0, 1, 0);
		} else if (canvas.state == 60) {
			// State 60 releases the row arrays, grid and images so the next screen rebuilds them.
			// The table was not cleared above for this state.
			canvas.t2Image = null;
			canvas.prevState = canvas.state;
			canvas.paused = false;
			canvas.rowTitles = null;
			canvas.rowIdx = null;
			canvas.rowImg = null;
			canvas.grid = null;
			canvas.rowSrc = null;
			canvas.rowNames = null;
			canvas.rowIds = null;
			canvas.logoImage = null;
			canvas.lockImage = null;
			canvas.cgImage = null;
			canvas.tiImage = null;
			canvas.tisImages = null;
			if (canvas.soundMode == 1) {
				// With sound mode 1, tuneIndex cycles 0, 1, 2, 0, and each visit plays tunes 1 to
				// 3 in turn.
				canvas.tuneIndex++;
				if (canvas.tuneIndex == 3) {
					canvas.tuneIndex = 0;
				}
				canvas.playTune(1 + canvas.tuneIndex);
			}
		} else if (canvas.state == 1) {
			canvas.stopSound();
			String s2 = null;
			// drop languages the descriptor does not list
			if ((s2 = canvas.midlet.getAppProperty("C2M-LangList")) != null
					&& s2.length() != 0) {
				// langCodes is static, so every null written in this block persists for all later
				// states and later calls. Slot i survives if its code appears in the descriptor
				// list; slot 0 also survives when the list names en-US.
				for (int i = 0; i < GameCanvas.langCodes.length; i++) {
					if (s2.indexOf(GameCanvas.langCodes[i]) != -1
							|| i <= 0 && s2.indexOf("en-US") != -1) {
						continue;
					}
					GameCanvas.langCodes[i] = null;
				}

			}
			// A first language that has no non-empty C2M-URL property is replaced by en-US.
			if (GameCanvas.langCodes[0] != null
					&& ((s2 = canvas.midlet
							.getAppProperty((new StringBuffer("C2M-URL-"))
									.append(GameCanvas.langCodes[0]).toString())) == null
					|| s2.length() == 0)) {
				GameCanvas.langCodes[0] = "en-US";
			}
			// Slots 4 and 6 are removed whatever the descriptor says, so only slots 0 to 3 and 5
			// can remain.
			GameCanvas.langCodes[4] = null;
			GameCanvas.langCodes[6] = null;
			canvas.langIndex = 0;
			canvas.t2Image = canvas.loadImage("T2");
			canvas.l1Image = canvas.loadImage("L1");
			canvas.list = new ItemList(canvas);
		} else if (canvas.state == 2) {
			// Only slots 0 to 3 and 5 are counted, matching the slots that state 1 can leave set.
			int j = 0;
			if (GameCanvas.langCodes[0] != null) {
				j++;
			}
			if (GameCanvas.langCodes[1] != null) {
				j++;
			}
			if (GameCanvas.langCodes[2] != null) {
				j++;
			}
			if (GameCanvas.langCodes[3] != null) {
				j++;
			}
			if (GameCanvas.langCodes[5] != null) {
				j++;
			}
			// with a single language there is nothing to choose
			if (j < 2) {
				// langIndex ends on the last non-null slot. The method then stores the choice in
				// values 1 and 2, shows the dialog and returns early, skipping layoutScreen and
				// the closing running assignment.
				canvas.langIndex = 0;
				for (int k = 0; k < GameCanvas.langCodes.length; k++) {
					if (GameCanvas.langCodes[k] != null) {
						canvas.langIndex = k;
					}
				}

				canvas.selIndex = canvas.langIndex;
				canvas.values[1] = 1;
				canvas.values[2] = canvas.langIndex;
				canvas.redraw();
				canvas.clearAll(false);
				canvas.setDialog(canvas.getText(0), canvas.getText(1), canvas
						.getText(2), 6, 80, true, true, " ");
				return;
			}
			// Each label is menuLabels at four times the slot number, and menuIds maps each menu
			// row back to its slot. Example: with only slots 0 and 3 set, the labels are entries 0
			// and 12 and menuIds starts 0, 3.
			String as[] = new String[j];
			int i1 = 0;
			if (GameCanvas.langCodes[0] != null) {
				canvas.menuIds[0] = 0;
				as[i1++] = canvas.menuLabels[0];
			}
			if (GameCanvas.langCodes[1] != null) {
				canvas.menuIds[i1] = 1;
				as[i1++] = canvas.menuLabels[4];
			}
			if (GameCanvas.langCodes[2] != null) {
				canvas.menuIds[i1] = 2;
				as[i1++] = canvas.menuLabels[8];
			}
			if (GameCanvas.langCodes[3] != null) {
				canvas.menuIds[i1] = 3;
				as[i1++] = canvas.menuLabels[12];
			}
			if (GameCanvas.langCodes[5] != null) {
				canvas.menuIds[i1] = 5;
				as[i1++] = canvas.menuLabels[20];
			}
			canvas.setPaletteIndex(canvas.langIndex);
			// The second soft key appears only when a selection already exists.
			if (canvas.selIndex != -1) {
				canvas.setSoftKeys(3, 5, -1, false);
			} else {
				canvas.setSoftKeys(3, -1, -1, false);
			}
			canvas.setMenu(0, 0, canvas.width, canvas.height, as, 3, 0, 0, 0,
					1, canvas.menuColor, 0, null, canvas.mbImage, true, false);
		}
		// This chain runs after the first one, so its states get the shared setup from the default
		// branch above where it applies.
		if (canvas.state == 3) {
			canvas.t2Image = canvas.loadImage("L2");
			// A missing L2 image re-enters state 1 through a nested call, and this call then
			// carries on to layoutScreen.
			if (canvas.t2Image == null) {
				enterState(1);
			}
		} else if (canvas.state == 6) {
			// A stored sound value of 0 counts as unset: it defaults to mode 1 and is written
			// back. State 80 below does the same.
			if (canvas.values[3] == 0) {
				canvas.soundMode = 1;
				canvas.values[3] = canvas.soundMode;
			} else {
				canvas.soundMode = canvas.values[3];
			}
		} else if (canvas.state == 80) {
			if (canvas.values[3] == 0) {
				canvas.soundMode = 1;
				canvas.values[3] = canvas.soundMode;
			} else {
				canvas.soundMode = canvas.values[3];
			}
		} else if (canvas.state == 5) {
			canvas.t2Image = canvas.loadImage("T1");
			canvas.logoImage = canvas.loadImage("LOGO");
			if (canvas.t2Image == null) {
				// Falls back to the menu when T1 is missing. playTune(0) below still runs afterwards.
				enterState(8);
			}
			canvas.playTune(0);
		} else if (canvas.state == 8) {
			// screenId 8 records that the menu was shown, and state 90 reads it to choose its
			// right soft key.
			canvas.screenId = 8;
			canvas.logoImage = canvas.loadImage("LOGO");
			canvas.playTune(0);
			int j1 = 0;
			j1++;
			if (!canvas.fullVersion) {
				j1++;
			}
			j1++;
			boolean hasLink = canvas.hasLink();
			if (hasLink) {
				j1++;
			}
			j1++;
			j1++;
			j1++;
			j1++;
			// The size must match the fills below: 6 fixed entries, plus one when not full and one
			// with a link. A full version with no link has 6.
			String as1[] = new String[j1];
			int j2 = 0;
			// Each label's paired number goes into menuIds at the same row index. The last entry
			// is written without advancing j2 because nothing follows it.
			as1[j2] = canvas.getText(49);
			canvas.menuIds[j2++] = 24;
			if (!canvas.fullVersion) {
				as1[j2] = canvas.getText(43);
				canvas.menuIds[j2++] = 67;
			}
			as1[j2] = canvas.getText(25);
			canvas.menuIds[j2++] = 20;
			as1[j2] = canvas.getText(10);
			canvas.menuIds[j2++] = 9;
			as1[j2] = canvas.getText(15);
			canvas.menuIds[j2++] = 23;
			as1[j2] = canvas.getText(16);
			canvas.menuIds[j2++] = 13;
			if (hasLink) {
				as1[j2] = canvas.getLinkText();
				canvas.menuIds[j2++] = 65;
			}
			as1[j2] = canvas.getText(42);
			canvas.menuIds[j2] = 22;
			canvas.setPaletteIndex(canvas.menuColor);
			// The menu starts an eighth of topY down, below the logo when one loaded, and one
			// extra line lower for the full version. Example: topY 40, logo 60, lineH 12, full
			// version gives 5 + 60 + 12 = 77.
			int l2 = canvas.topY >> 3;
			if (canvas.logoImage != null) {
				l2 += canvas.logoImage.getHeight();
			}
			if (canvas.fullVersion) {
				l2 += canvas.lineH;
			}
			canvas.setMenu(0, l2, canvas.width, canvas.height - l2
					- canvas.footerH, as1, 3, 0, 0, 0, 1, canvas.menuColor, 1,
					null, canvas.mbImage, true, true);
			canvas.setSoftKeys(3, -1, -1, false);
		} else if (canvas.state == 61) {
			if (canvas.soundMode == 1) {
				canvas.playTune(0);
			}
			// Slot 0 holds the TIS0 image, and slots 1 to 11 are built by loadVariant from TIS0
			// under the names TIS1 to TIS11.
			canvas.tisImages = new Image[12];
			canvas.tisImages[0] = canvas.loadImage("TIS0");
			for (int i2 = 1; i2 < 12; i2++) {
				canvas.tisImages[i2] = canvas.loadVariant("TIS0",
						(new StringBuffer("TIS")).append(i2).toString());
			}

			canvas.topRow = 0;
			canvas.scrollPos = 0;
			canvas.scrollOff = 0;
			canvas.dragging = false;
			canvas.dragFlag = false;
			canvas.viewMode = 3;
			// The row arrays are created only when null, so their contents survive between visits.
			// There are 24 entry rows and 12 team rows.
			if (canvas.rowTitles == null) {
				canvas.rowTitles = new String[24];
			}
			if (canvas.rowScores == null) {
				canvas.rowScores = new int[24];
			}
			if (canvas.rowImg == null) {
				canvas.rowImg = new int[24];
			}
			if (canvas.rowIdx == null) {
				canvas.rowIdx = new int[24];
			}
			if (canvas.rowNames == null) {
				canvas.rowNames = new String[12];
			}
			if (canvas.rowIds == null) {
				canvas.rowIds = new int[12];
			}
			if (canvas.rowSrc == null) {
				canvas.rowSrc = new int[12];
			}
			// order the entries by the 1-based position held in column 2 of the table
			for (int k2 = 0; k2 < canvas.order.length; k2++) {
				// For each target row k2, this scans for the entry whose column-2 value is k2 + 1.
				// rowImg is the entry id halved, so ids 6 and 7 both use image 3.
				for (int i3 = 0; i3 < canvas.order.length; i3++) {
					if (canvas.table.get(2, i3) - 1 == k2) {
						canvas.rowTitles[k2] = canvas.names[canvas.order[i3]];
						canvas.rowImg[k2] = canvas.order[i3] >> 1;
						canvas.rowIdx[k2] = canvas.order[i3];
					}
				}

			}

			// The current player's row shows names at values 8 when values 6 is 1, and text 31
			// otherwise.
			for (int l3 = 0; l3 < 24; l3++) {
				if (canvas.rowIdx[l3] != canvas.currentId) {
					continue;
				}
				if (canvas.values[6] == 1) {
					canvas.rowTitles[l3] = canvas.names[canvas.values[8]];
					continue;
				}
				canvas.rowTitles[l3] = canvas.getText(31);
			}

			for (int i4 = 0; i4 < canvas.teamNames.length; i4++) {
				canvas.rowNames[i4] = canvas.teamNames[i4];
			}

			// Finishing in rows 0 to 2 raises cursorPos by 2, and rows 7 and below lower it by 2.
			// The result is clamped to 200 through 300 and saved in values 106. Example: 299 in
			// row 1 becomes 301, then 300.
			for (int j4 = 0; j4 < canvas.order.length; j4++) {
				if (canvas.rowIdx[j4] != canvas.currentId) {
					continue;
				}
				if (j4 < 3) {
					canvas.cursorPos += 2;
				}
				if (j4 > 6) {
					canvas.cursorPos -= 2;
				}
				if (canvas.cursorPos > 300) {
					canvas.cursorPos = 300;
				}
				if (canvas.cursorPos < 200) {
					canvas.cursorPos = 200;
				}
			}

			canvas.values[106] = canvas.cursorPos;
			canvas.redraw();
			// Visible rows are the usable height divided by two line heights, and maxScroll is
			// whatever does not fit. Example: height 320, lineH 12, listY 32, footerH 16, sideM
			// 10, pad 4 gives 249 / 24 = 10 rows and a maxScroll of 14.
			int k4 = (canvas.height - (canvas.lineH >> 2) - canvas.listY
					- canvas.footerH - canvas.sideM - (canvas.pad << 1) - (canvas.pad >> 1))
					/ (canvas.lineH << 1);
			if (canvas.rowIdx.length > k4) {
				canvas.maxScroll = canvas.rowIdx.length - k4;
			} else {
				canvas.maxScroll = 0;
			}
			// The view scrolls to the current player's row only when it lies past the first page,
			// and never beyond maxScroll. With 10 visible rows and a maxScroll of 14, row 12 gives
			// a topRow of 12 and row 20 gives 14.
			for (int l4 = 0; l4 < canvas.rowIdx.length; l4++) {
				if (canvas.rowIdx[l4] != canvas.currentId) {
					continue;
				}
				if (l4 >= k4) {
					canvas.topRow = l4;
				}
				if (l4 >= canvas.maxScroll) {
					canvas.topRow = canvas.maxScroll;
				}
			}

			canvas.setSoftKeys(3, -1, -1, false);
		} else if (canvas.state == 10) {
			canvas.selRow = 0;
			canvas.currentId = 0;
			canvas.tiImage = canvas.loadImage("TI0");
			canvas.cursorPos2 = 0;
			canvas.editing = false;
			// The name buffer is refilled from stored values starting at index 110, where -1 marks
			// an empty position shown as a space.
			for (int j = 0; j < canvas.nameBuffer.length; j++) {
				char c;
				if (canvas.values[110 + j] != -1) {
					c = (char) canvas.values[110 + j];
				} else {
					c = ' ';
				}
				canvas.nameBuffer[j] = c;
			}

			String s4 = canvas.getText(30);
			canvas.textLines = canvas.wrapText(s4, canvas.width - canvas.sideM,
					0, 0, 1);
			byte byte1 = canvas.lineH;
			int i5 = canvas.height - canvas.sideM;
			// The gap is one seventh of the height left after the wrapped title, four spare lines,
			// two more lines, the TI0 image and one line, and it never goes below zero.
			int j5 = canvas.topY + canvas.textLines.length * byte1 + (byte1 << 2);
			int k5 = j5 + (byte1 << 1) + canvas.tiImage.getHeight() + byte1;
			canvas.rowGap = i5 - k5;
			canvas.rowGap /= 7;
			if (canvas.rowGap < 0) {
				canvas.rowGap = 0;
			}
			canvas.setSoftKeys(3, 5, -1, false);
		} else if (canvas.state == 83 || canvas.state == 68) {
			// States 83 and 68 share the image set. State 68 advances the stored progress in
			// values 5 by one, capped at 19.
			canvas.tisImages = new Image[12];
			canvas.tisImages[0] = canvas.loadImage("TIS0");
			for (int k = 1; k < 12; k++) {
				canvas.tisImages[k] = canvas.loadVariant("TIS0",
						(new StringBuffer("TIS")).append(k).toString());
			}

			if (canvas.state == 68) {
				if (canvas.soundMode == 1) {
					canvas.playTune(0);
				}
				int progress = canvas.values[5];
				if (++progress >= 19) {
					progress = 19;
				}
				canvas.values[5] = progress;
				canvas.redraw();
			} else {
				// When state 83 is entered with progress at 19 or more and the season not yet
				// over, this call hands over to state 71 and returns, so the nested call completes
				// the setup.
				if (canvas.screenId == 71) {
					canvas.seasonOver = true;
				}
				if (!canvas.seasonOver && canvas.values[5] >= 19) {
					enterState(71);
					return;
				}
			}
			canvas.topRow = 0;
			canvas.scrollOff = 0;
			canvas.dragging = false;
			canvas.dragFlag = false;
			canvas.viewMode = 4;
			if (canvas.state == 83) {
				canvas.setScreen(83, true);
			}
			// Uses the same visible-row and topRow rules as the standings screen.
			int l = (canvas.height - (canvas.lineH >> 2) - canvas.listY
					- canvas.footerH - canvas.sideM - (canvas.pad << 1) - (canvas.pad >> 1))
					/ (canvas.lineH << 1);
			if (canvas.rowIdx.length > l) {
				canvas.maxScroll = canvas.rowIdx.length - l;
			} else {
				canvas.maxScroll = 0;
			}
			for (int j1 = 0; j1 < canvas.rowIdx.length; j1++) {
				if (canvas.rowIdx[j1] != canvas.currentId) {
					continue;
				}
				if (j1 >= l) {
					canvas.topRow = j1;
				}
				if (j1 >= canvas.maxScroll) {
					canvas.topRow = canvas.maxScroll;
				}
			}

			if (canvas.seasonOver && canvas.state == 83) {
				for (int k3 = 0; k3 < canvas.rowIdx.length; k3++) {
					if (canvas.rowIdx[k3] != canvas.currentId) {
						continue;
					}
					// finalPosition is 1-based; rows 0 to 2 set ranks[0] to 0..2. Otherwise
					// values[99] keeps its earlier value.
					canvas.finalPosition = k3 + 1;
					// the first three places earn a rank
					if (k3 < 3) {
						canvas.ranks[0] = k3;
						canvas.values[99] = k3;
					} else {
						canvas.ranks[0] = -1;
					}
				}

			}
			canvas.setSoftKeys(3, -1, -1, false);
		}
		layoutScreen();
		canvas.running = true;
	}

	/**
	 * Handles the states not covered by enterState's chains; none of its state numbers appear
	 * there, so at most one branch acts per call. It runs after the shared reset, with running
	 * still cleared.
	 */
	private void layoutScreen() {
		if (canvas.state == 69) {
			canvas.tisImages = new Image[12];
			canvas.tisImages[0] = canvas.loadImage("TIS0");
			for (int i = 1; i < 12; i++) {
				canvas.tisImages[i] = canvas.loadVariant("TIS0",
						(new StringBuffer("TIS")).append(i).toString());
			}

			canvas.topRow = 0;
			canvas.scrollPos = 0;
			canvas.scrollOff = 0;
			canvas.dragging = false;
			canvas.dragFlag = false;
			canvas.viewMode = 4;
			canvas.setScreen(canvas.state, false);
			// Rows that fit are counted from topY down, leaving two lines and the side margin
			// free. Unlike the other lists, topRow is capped only when the row index is strictly
			// greater than maxScroll.
			int j = (canvas.height - canvas.lineH - canvas.topY) - canvas.sideM
					- canvas.lineH;
			int l1 = j / (canvas.lineH << 1);
			if (canvas.rowIds.length > l1) {
				canvas.maxScroll = canvas.rowIds.length - l1;
			} else {
				canvas.maxScroll = 0;
			}
			for (int j2 = 0; j2 < canvas.rowIds.length; j2++) {
				if (canvas.rowIds[j2] != canvas.selRow) {
					continue;
				}
				if (j2 >= l1) {
					canvas.topRow = j2;
				}
				if (j2 > canvas.maxScroll) {
					canvas.topRow = canvas.maxScroll;
				}
			}

			// After the season, a top-three team row stores its place in ranks 1 and in data slot
			// 98.
			if (canvas.seasonOver) {
				for (int i2 = 0; i2 < canvas.rowIds.length; i2++) {
					if (canvas.rowIds[i2] == canvas.selRow && i2 < 3) {
						canvas.ranks[1] = i2;
						canvas.setData(98, i2);
					}
				}

			}
			canvas.setSoftKeys(3, -1, -1, false);
		} else if (canvas.state == 70) {
			canvas.trackIndex = canvas.getValue(5);
			canvas.rowCount = 1;
			canvas.traImage = canvas.loadImage((new StringBuffer("TRA"))
					.append(Integer.toString(canvas.trackIndex)).toString());
			// The first and last tracks, 0 and 18, always use slot value 4. Other tracks take
			// random(7).
			if (canvas.trackIndex == 0 || canvas.trackIndex == 18) {
				canvas.slotValue = 4;
			} else {
				canvas.slotValue = canvas.random(7);
			}
			canvas.w1Image = canvas.loadImage("W1");
			canvas.w2Image = canvas.loadImage("W2");
			if (canvas.grid == null) {
				canvas.grid = new int[19][3];
			}
			for (int k = 0; k < 19; k++) {
				canvas.grid[k][0] = -1;
			}

			canvas.resetGrid();
			byte byte0 = canvas.lineH;
			int i1 = canvas.height - canvas.sideM - canvas.topY;
			// k1 is two and a half lines plus the track image, and l2 adds two lines, the pad, the
			// W1 image and 2 pixels. The rest of the height is split into seven gaps, never below
			// zero.
			int k1 = (byte0 << 1) + (byte0 >> 1)
					+ canvas.traImage.getHeight();
			int l2 = k1 + (byte0 << 1) + canvas.pad
					+ canvas.w1Image.getHeight() + 2;
			canvas.rowGap = i1 - l2;
			canvas.rowGap /= 7;
			if (canvas.rowGap < 0) {
				canvas.rowGap = 0;
			}
			canvas.setSoftKeys(3, 5, -1, false);
		} else if (canvas.state == 86) {
			// Builds race results: each rival gets a generated time, all rows are sorted by time,
			// and the result goes to canvas.times.
			if (canvas.rowTitles == null) {
				canvas.rowTitles = new String[24];
			}
			if (canvas.rowScores == null) {
				canvas.rowScores = new int[24];
			}
			if (canvas.rowImg == null) {
				canvas.rowImg = new int[24];
			}
			if (canvas.rowIdx == null) {
				canvas.rowIdx = new int[24];
			}
			if (canvas.rowNames == null) {
				canvas.rowNames = new String[12];
			}
			if (canvas.rowIds == null) {
				canvas.rowIds = new int[12];
			}
			if (canvas.rowSrc == null) {
				canvas.rowSrc = new int[12];
			}
			int ai[] = new int[canvas.rowTitles.length];
			for (int l = 0; l < canvas.rowTitles.length; l++) {
				canvas.rowImg[l] = GameCanvas.levelIds[l] - 1 >> 1;
				canvas.rowIdx[l] = GameCanvas.levelIds[l] - 1;
				if (canvas.rowIdx[l] != canvas.currentId) {
					canvas.rowTitles[l] = canvas.names[GameCanvas.levelIds[l] - 1];
					// The rival's time in seconds is 147 minus a sum taken from four score tables
					// and rank. Example: a sum of 30 gives 117 seconds, packed as 1 minute and 57
					// seconds with a random fraction from random(29 + 15).
					int sum = GameCanvas.scoreA[l] + GameCanvas.scoreB[l]
							+ GameCanvas.scoreC[l] / 10
							+ (GameCanvas.scoreD[l] >> 3) + canvas.rank / 10;
					int i4 = 85 + (62 - sum);
					// packed as minutes << 16 | seconds << 8 | fraction
					ai[l] = (0xffff & i4 / 60) << 16
							| (0xffff & i4 - i4 / 60 * 60) << 8
							| 0xffff & canvas.random(29 + (sum >> 1));
				} else {
					// 0x180000 packs 24 minutes, 0 seconds and fraction 0 for the current player.
					ai[l] = 0x180000;
					canvas.rowTitles[l] = canvas.names[canvas.currentId];
				}
			}

			for (int i = 0; i < ai.length; i++) {
				for (int k2 = 0; k2 < ai.length; k2++) {
					// Every pair i and k2 is compared, and the two are swapped when the later-read
					// value is larger, so the list ends up in ascending time order. Example: 3, 1,
					// 2 becomes 1, 3, 2 and then 1, 2, 3. Titles, images and ids swap along with
					// their times.
					if (i == k2 || ai[k2] <= ai[i]) {
						continue;
					}
					int i2 = ai[i];
					String s = canvas.rowTitles[i];
					int j2 = canvas.rowImg[i];
					int l2 = canvas.rowIdx[i];
					ai[i] = ai[k2];
					canvas.rowTitles[i] = canvas.rowTitles[k2];
					canvas.rowImg[i] = canvas.rowImg[k2];
					canvas.rowIdx[i] = canvas.rowIdx[k2];
					ai[k2] = i2;
					canvas.rowTitles[k2] = s;
					canvas.rowImg[k2] = j2;
					canvas.rowIdx[k2] = l2;
				}

			}

			canvas.times = ai;
			canvas.prepareList(1);
		} else if (canvas.state == 81) {
			// The default cup image is CGS; ranks 0 values of 1 and 2 load the CSS and CBS
			// variants instead.
			canvas.cgImage = canvas.loadImage("CGS");
			if (canvas.ranks[0] == 1) {
				canvas.cgImage = canvas.loadVariant("CGS", "CSS");
			} else if (canvas.ranks[0] == 2) {
				canvas.cgImage = canvas.loadVariant("CGS", "CBS");
			}
			String s1 = canvas.getText(173);
			canvas.textLines = canvas.wrapText(s1, canvas.width
					- (canvas.sideM << 1), 0, 0, 1);
			int l = canvas.lineH << 2;
			// The leftover height is split into quarters, and the text box starts two and a half
			// gaps below the cup image.
			canvas.rowGap = (canvas.height - canvas.topY - (canvas.sideM << 1)
					- canvas.lineH - canvas.textLines.length * canvas.lineH - canvas.cgImage
					.getHeight()) - canvas.lineH;
			canvas.rowGap = canvas.rowGap >> 2;
			if (canvas.rowGap < 0) {
				canvas.rowGap = 0;
			}
			int i1 = canvas.topY
					+ canvas.lineH
					+ canvas.textLines.length
					* canvas.lineH
					+ canvas.cgImage.getHeight()
					+ (canvas.rowGap << 1)
					+ (canvas.rowGap >> 1);
			String s2 = canvas.getText(174 + canvas.ranks[0]);
			int l1 = 0;
			int j3 = canvas.width - (canvas.sideM << 1) - 2;
			int k4 = l;
			canvas.textBox.draw(s2, canvas.sideM, i1, j3, k4, 8, l1, 1, 0);
			canvas.setSoftKeys(3, -1, -1, false);
		} else if (canvas.state == 82) {
			// Mirrors state 81 for the team result, using ranks 1, the CGT images and texts
			// starting at 177.
			canvas.cgImage = canvas.loadImage("CGT");
			if (canvas.ranks[1] == 1) {
				canvas.cgImage = canvas.loadVariant("CGT", "CST");
			} else if (canvas.ranks[1] == 2) {
				canvas.cgImage = canvas.loadVariant("CGT", "CBT");
			}
			String s3 = canvas.getText(173);
			canvas.textLines = canvas.wrapText(s3, canvas.width
					- (canvas.sideM << 1), 0, 0, 1);
			int j1 = canvas.lineH << 2;
			int i3 = canvas.topY + canvas.lineH
					+ canvas.textLines.length * canvas.lineH
					+ canvas.cgImage.getHeight();
			canvas.rowGap = (canvas.height - canvas.topY - (canvas.sideM << 1)
					- canvas.lineH - canvas.textLines.length * canvas.lineH - canvas.cgImage
					.getHeight()) - canvas.lineH;
			canvas.rowGap = canvas.rowGap >> 2;
			if (canvas.rowGap < 0) {
				canvas.rowGap = 0;
			}
			i3 += (canvas.rowGap << 1) + (canvas.rowGap >> 1);
			String s4 = canvas.getText(177 + canvas.ranks[1]);
			int i2 = 0;
			int j4 = canvas.width - (canvas.sideM << 1) - 2;
			int l4 = j1;
			canvas.textBox.draw(s4, canvas.sideM, i3, j4, l4, 8, i2, 1, 0);
			canvas.setSoftKeys(3, -1, -1, false);
		} else if (canvas.state == 78) {
			String s5 = canvas.getText(112);
			// s6 embeds finalPosition between texts 113 and 114. s5 and s6 are wrapped only to
			// measure how many lines they take.
			String s6 = (new StringBuffer(String.valueOf(canvas
					.getText(113)))).append(" ").append(
					Integer.toString(canvas.finalPosition)).append(" ").append(
					canvas.getText(114)).toString();
			String s7 = canvas.getText(115);
			// s7 is first drawn at the bottom edge with zero height, and then drawn again in the
			// computed area below.
			int l3 = 0;
			canvas.textBox.draw(s7, canvas.sideM, canvas.height, canvas.width
					- (canvas.sideM << 1), 0, l3, 0, 1, 0);
			canvas.textLines = canvas.wrapText(s5, canvas.width
					- (canvas.sideM << 2), 0, 0, 1);
			String as[] = canvas.wrapText(s6, canvas.width
					- (canvas.sideM << 2), 0, 0, 1);
			int k5 = canvas.topY + canvas.lineH
					+ (canvas.textLines.length + as.length) * canvas.lineH
					+ canvas.lineH;
			// The box height is capped at half the screen minus twice sideM, and a third of the
			// spare height is placed above it twice. Example: height 320, k5 100, sideM 10 gives a
			// height of 140, a spare of 26 and a top of 152.
			int l5 = canvas.height - (canvas.sideM << 1) - k5;
			if (l5 > canvas.height >> 1) {
				l5 = (canvas.height >> 1) - (canvas.sideM << 1);
			}
			int i6 = (canvas.height - l5 - k5) / 3;
			if (i6 < 0) {
				i6 = 0;
			}
			canvas.textBox.draw(s7, canvas.sideM, k5 + (i6 << 1), canvas.width
					- (canvas.sideM << 1), l5, 0, 0, 1, 0);
			canvas.setSoftKeys(3, -1, -1, false);
		} else if (canvas.state == 11) {
			if (canvas.soundMode == 1) {
				canvas.playTune(0);
			}
			canvas.topRow = 0;
			canvas.scrollOff = 0;
			canvas.dragging = false;
			canvas.dragFlag = false;
			canvas.viewMode = 3;
			int i4 = 0;
			if (canvas.rowTitles == null) {
				canvas.rowTitles = new String[24];
			}
			if (canvas.rowScores == null) {
				canvas.rowScores = new int[24];
			}
			if (canvas.rowImg == null) {
				canvas.rowImg = new int[24];
			}
			if (canvas.rowIdx == null) {
				canvas.rowIdx = new int[24];
			}
			if (canvas.rowNames == null) {
				canvas.rowNames = new String[12];
			}
			if (canvas.rowIds == null) {
				canvas.rowIds = new int[12];
			}
			if (canvas.rowSrc == null) {
				canvas.rowSrc = new int[12];
			}
			// Visible rows and topRow follow the strict maxScroll rule of state 69.
			int l6 = (canvas.height - canvas.lineH - canvas.topY) - canvas.sideM
					- canvas.lineH;
			i4 = l6 / (canvas.lineH << 1);
			if (canvas.rowIdx.length > i4) {
				canvas.maxScroll = canvas.rowIdx.length - i4;
			} else {
				canvas.maxScroll = 0;
			}
			for (int j5 = 0; j5 < canvas.rowIdx.length; j5++) {
				if (canvas.rowIdx[j5] != canvas.currentId) {
					continue;
				}
				if (j5 >= i4) {
					canvas.topRow = j5;
				}
				if (j5 > canvas.maxScroll) {
					canvas.topRow = canvas.maxScroll;
				}
			}

			// All 12 images are built by loadVariant from TI0, including slot 0, which is named
			// TI0 itself.
			canvas.tisImages = new Image[12];
			for (int i7 = 0; i7 < 12; i7++) {
				canvas.tisImages[i7] = canvas.loadVariant(
						"TI0",
						(new StringBuffer("TI"))
								.append(Integer.toString(i7)).toString());
			}

			int j7 = 0;
			// Each row pair is k7 tall and pairs are spaced by k7 + l7. Example: image 30, pad 4,
			// sideM 10 gives k7 46 and l7 20, so entries 0, 1 and 2 start at y 10, 33 and 76.
			int k7 = canvas.tisImages[0].getHeight() + (canvas.pad << 2);
			int l7 = canvas.sideM << 1;
			int i8 = canvas.width - canvas.sideM >> 1;
			int k8 = 0;
			canvas.list.setBounds(24, canvas.sideM >> 1, canvas.listY
					+ canvas.footerH + 3, canvas.width - canvas.sideM,
					canvas.height - canvas.listY - (canvas.footerH << 1)
							- (canvas.pad >> 1) - 5);
			// two entries per row, odd entries in the left column
			for (int j9 = 0; j9 < canvas.rowTitles.length; j9++) {
				int i5 = (l7 >> 1) + (k7 + l7) * (j9 >> 1)
						+ ((j9 & 1) == 0 ? 0 : k7 >> 1);
				// The packed time prints as minutes, zero-padded seconds and the fraction followed
				// by a 0. Example: 0x013905 prints as 1:57.050. The value 999999999 prints as
				// dashes instead.
				String s8 = (new StringBuffer(""))
						.append(canvas.times[j9] >> 16 & 0xff)
						.append((canvas.times[j9] >> 8 & 0xff) < 10 ? ":0"
								: ":")
						.append(canvas.times[j9] >> 8 & 0xff)
						.append((canvas.times[j9] & 0xff) < 10 ? ".0" : ".").append(
								canvas.times[j9] & 0xff).append("0").toString();
				if (canvas.times[j9] == 999999999) {
					s8 = "--:--.---";
				}
				// The label is the place number, the title and the time separated by \\N. The last
				// argument marks the current player's item, and k8 keeps its index so that item is
				// selected.
				canvas.list.addItem(j7++, (j9 & 1) == 1 ? 0 : i8, i5, i8, k7,
						canvas.tisImages[canvas.rowImg[j9]],
						(new StringBuffer("")).append(j9 + 1).append(". ")
								.append(canvas.rowTitles[j9]).append("\\N")
								.append(s8).toString(), true,
						97, canvas.rowIdx[j9] == canvas.currentId);
				if (canvas.rowIdx[j9] == canvas.currentId) {
					k8 = j7 - 1;
				}
			}

			canvas.list.setSelected(k8);
			canvas.setSoftKeys(3, -1, -1, false);
		} else if (canvas.state == 21) {
			// Page 0 shows the single-player result. Without a rank it uses text 220 alone; with
			// one, text 157 plus the rank is prefixed.
			canvas.page = 0;
			canvas.cgImage = canvas.loadImage("CGS");
			if (canvas.ranks[0] == 1) {
				canvas.cgImage = canvas.loadVariant("CGS", "CSS");
			} else if (canvas.ranks[0] == 2) {
				canvas.cgImage = canvas.loadVariant("CGS", "CBS");
			}
			if (canvas.ranks[canvas.page] == -1) {
				String s9 = canvas.getText(220 + canvas.page);
				canvas.textLines = canvas.wrapText(s9, (canvas.width - canvas.sideM)
						- (canvas.sideM << 1), 8, 0, 0);
			} else {
				String s10 = (new StringBuffer(String.valueOf(canvas
						.getText(157 + canvas.ranks[canvas.page])))).append(" ")
						.append(canvas.getText(220 + canvas.page)).toString();
				canvas.textLines = canvas.wrapText(s10, (canvas.width - canvas.sideM)
						- (canvas.sideM << 1), 8, 0, 0);
			}
			canvas.lockImage = canvas.loadImage("IQM");
			int l9 = canvas.height - canvas.listY - canvas.footerH - canvas.sideM
					- (canvas.lineH << 1);
			// The body text takes the lowest third of the screen. variant stores the cup height,
			// and the gap is half of what two thirds of the list area leaves after two lines, the
			// cup and two pads.
			int j6 = (canvas.height / 3) << 1;
			int k9 = canvas.height - canvas.sideM - j6;
			byte byte2 = canvas.lineH;
			canvas.variant = canvas.cgImage.getHeight();
			canvas.rowGap = (2 * l9 / 3
					- ((byte2 << 1) + canvas.cgImage.getHeight() + (canvas.pad << 1)))
					/ 2;
			if (canvas.rowGap < 0) {
				canvas.rowGap = 0;
			}
			String s11 = canvas.getText(109 + canvas.page);
			if (canvas.ranks[canvas.page] == -1) {
				s11 = canvas.getText(218 + canvas.page);
			}
			int k6 = 0;
			int k5 = canvas.width - (canvas.sideM << 1);
			int l8 = k9;
			canvas.textBox.draw(s11, canvas.sideM, j6 - canvas.pad, k5, l8, 8,
					k6, 1, 0);
			canvas.setSoftKeys(-1, 5, -1, false);
		} else if (canvas.state == 72) {
			// Like state 21, but with the GD image and three lines split into thirds for the gap.
			canvas.hIndex = 0;
			canvas.cgImage = canvas.loadImage("GD");
			String s12 = canvas.getText(52 + canvas.hIndex);
			String s13 = canvas.getText(101 + canvas.hIndex);
			int l9 = canvas.height - canvas.listY - canvas.footerH - canvas.sideM
					- (canvas.lineH << 1);
			int j6 = (canvas.height / 3) << 1;
			int k9 = canvas.height - canvas.sideM - j6;
			byte byte3 = canvas.lineH;
			canvas.rowGap = (2 * l9 / 3 - (byte3 * 3 + canvas
					.cgImage.getHeight())) / 3;
			if (canvas.rowGap < 0) {
				canvas.rowGap = 0;
			}
			canvas.textLines = canvas.wrapText(s12, canvas.width
					- (canvas.sideM << 2), 0, 0, 1);
			int i9 = 0;
			int i7 = canvas.width - (canvas.sideM << 1);
			int i8 = k9 + (canvas.pad >> 1);
			canvas.textBox.draw(s13, canvas.sideM, j6 - canvas.pad, i7,
					i8, 8, i9, 1, 0);
			canvas.setSoftKeys(-1, 5, -1, false);
		} else if (canvas.state == 20) {
			canvas.setSoftKeys(3, 5, -1, false);
			// A two-entry submenu whose rows are paired with 21 and 72 in menuIds.
			String as2[] = new String[2];
			as2[0] = canvas.getText(25);
			canvas.menuIds[0] = 21;
			as2[1] = canvas.getText(50);
			canvas.menuIds[1] = 72;
			canvas.setPaletteIndex(canvas.menuColor);
			canvas.setMenu(canvas.menuMargin >> 1, canvas.topY + (canvas.menuMargin >> 1),
					canvas.width - canvas.menuMargin, canvas.height - canvas.topY
							- canvas.menuMargin - canvas.footerH, as2, 3, 0, 0, 0, 1,
					canvas.menuColor, 1, null, canvas.mbImage, true, true);
		} else if (canvas.state == 75) {
			// Lists every name with its image and original id, clears the name buffer, and then
			// loads it with the first title after sorting.
			canvas.cursorPos2 = 0;
			for (int j7 = 0; j7 < canvas.nameBuffer.length; j7++) {
				canvas.nameBuffer[j7] = ' ';
			}

			if (canvas.rowTitles == null) {
				canvas.rowTitles = new String[24];
			}
			if (canvas.rowImg == null) {
				canvas.rowImg = new int[24];
			}
			if (canvas.rowIdx == null) {
				canvas.rowIdx = new int[24];
			}
			if (canvas.rowNames == null) {
				canvas.rowNames = new String[12];
			}
			for (int l3 = 0; l3 < canvas.names.length; l3++) {
				canvas.rowTitles[l3] = canvas.names[l3];
				canvas.rowImg[l3] = canvas.rowImgSrc[l3];
				canvas.rowIdx[l3] = l3;
			}

			for (int i1 = 0; i1 < canvas.teamNames.length; i1++) {
				canvas.rowNames[i1] = canvas.teamNames[i1];
			}

			canvas.topRow = 0;
			canvas.scrollPos = 0;
			int k2 = 0;
			// sort entries alphabetically by title
			for (int i2 = 0; i2 < canvas.rowTitles.length - 1; i2++) {
				for (int j2 = 0; j2 < canvas.rowTitles.length - 1; j2++) {
					if (canvas.rowTitles[j2 + 1]
							.compareTo(canvas.rowTitles[j2]) >= 0) {
						continue;
					}
					String s14 = canvas.rowTitles[j2];
					canvas.rowTitles[j2] = canvas.rowTitles[j2 + 1];
					canvas.rowTitles[j2 + 1] = s14;
					k2 = canvas.rowImg[j2];
					canvas.rowImg[j2] = canvas.rowImg[j2 + 1];
					canvas.rowImg[j2 + 1] = k2;
					k2 = canvas.rowIdx[j2];
					canvas.rowIdx[j2] = canvas.rowIdx[j2 + 1];
					canvas.rowIdx[j2 + 1] = k2;
				}

			}

			// Only the first 10 characters are copied, and the rest of the buffer is padded with
			// spaces from the title's length.
			for (int k1 = 0; k1 < canvas.rowTitles[0].length(); k1++) {
				if (k1 < 10) {
					canvas.nameBuffer[k1] = canvas.rowTitles[0].charAt(k1);
				}
			}

			for (int l2 = canvas.rowTitles[0].length(); l2 < canvas.nameBuffer.length; l2++) {
				canvas.nameBuffer[l2] = ' ';
			}

			canvas.setSoftKeys(3, 5, -1, false);
		} else if (canvas.state == 76) {
			// Copies the 12 team names, starts on team 0 and loads its name into the buffer with
			// the same 10-character limit.
			canvas.tiImage = canvas.loadImage("TI0");
			if (canvas.rowNames == null) {
				canvas.rowNames = new String[12];
			}
			if (canvas.rowIds == null) {
				canvas.rowIds = new int[12];
			}
			canvas.cursorPos2 = 0;
			for (int j1 = 0; j1 < canvas.nameBuffer.length; j1++) {
				canvas.nameBuffer[j1] = ' ';
			}

			canvas.nameChanged = false;
			canvas.selRow = 0;
			for (int k1 = 0; k1 < 12; k1++) {
				canvas.rowNames[k1] = canvas.teamNames[k1];
			}

			for (int i2 = 0; i2 < canvas.rowNames[0].length(); i2++) {
				if (i2 < 10) {
					canvas.nameBuffer[i2] = canvas.rowNames[0].charAt(i2);
				}
			}

			for (int j2 = canvas.rowNames[0].length(); j2 < canvas.nameBuffer.length; j2++) {
				canvas.nameBuffer[j2] = ' ';
			}

			byte byte4 = canvas.lineH;
			// The gap is one fifth of the height left after topY, seven lines and the TI0 image.
			int l4 = canvas.height - canvas.sideM
					- (canvas.topY + (byte4 << 2) + byte4 + canvas.tiImage.getHeight() + (byte4 << 1));
			canvas.rowGap = l4 / 5;
			if (canvas.rowGap < 0) {
				canvas.rowGap = 0;
			}
			canvas.setSoftKeys(3, 5, -1, false);
		} else if (canvas.state == 77) {
			// Restores default texts 118 onward for every name except the current player's, and
			// clears data 200 to 439 except the current player's ten slots. Example: with
			// currentId 3, slots 230 to 239 are kept. Team names revert to texts 142 to 153, and
			// data 441 to 560 is set to -1.
			canvas.setData(10, -1);
			for (int k = 0; k < 24; k++) {
				if (k != canvas.currentId) {
					canvas.names[k] = canvas.getText(k + 118);
				}
			}

			for (int l = 0; l < 240; l++) {
				if (l / 10 != canvas.currentId) {
					canvas.setData(200 + l, -1);
				}
			}

			for (int i1 = 0; i1 < 12; i1++) {
				canvas.teamNames[i1] = canvas.getText(i1 + 142);
			}

			for (int j1 = 0; j1 < 120; j1++) {
				canvas.setData(441 + j1, -1);
			}

			canvas.redraw();
		} else if (canvas.state == 9) {
			// The menu size counts five fixed entries, one for multiple languages and one when
			// value 10 is 1. The language entry is written last without advancing j3.
			canvas.playTune(0);
			String as3[];
			int k = 0;
			k++;
			int l1 = 0;
			for (int i3 = 0; i3 < GameCanvas.langCodes.length; i3++) {
				if (GameCanvas.langCodes[i3] != null) {
					l1++;
				}
			}

			if (l1 > 1) {
				k++;
			}
			k++;
			k++;
			k++;
			k++;
			if (canvas.getValue(10) == 1) {
				k++;
			}
			as3 = new String[k];
			int j3 = 0;
			as3[j3] = canvas.getText(51);
			canvas.menuIds[j3++] = 58;
			as3[j3] = canvas.getText(93);
			canvas.menuIds[j3++] = 75;
			as3[j3] = canvas.getText(94);
			canvas.menuIds[j3++] = 76;
			if (canvas.getValue(10) == 1) {
				as3[j3] = canvas.getText(95);
				canvas.menuIds[j3++] = 77;
			}
			// The score entry shows the count stored in value 11 after text 82.
			canvas.scoreCount = canvas.getValue(11);
			as3[j3] = (new StringBuffer(String.valueOf(canvas.getText(82)))).append(" ")
					.append(Integer.toString(canvas.scoreCount))
					.toString();
			canvas.menuIds[j3++] = 74;
			// Without sound support, the entry joins texts 11 and 14; otherwise it shows text 12
			// for mode 1 and text 13 for any other mode.
			if (!canvas.soundAvailable) {
				as3[j3] = ((new StringBuffer(String.valueOf(canvas
						.getText(11)))).append(" ").append(canvas.getText(14)))
						.toString();
			} else {
				as3[j3] = canvas.soundMode == 1 ? canvas.getText(12) : canvas
						.getText(13);
			}
			canvas.menuIds[j3++] = 6;
			if (l1 > 1) {
				as3[j3] = canvas.getText(41);
				canvas.menuIds[j3] = 2;
			}
			canvas.setPaletteIndex(canvas.menuColor);
			canvas.setMenu(canvas.menuMargin >> 1, canvas.topY + (canvas.menuMargin >> 1),
					canvas.width - canvas.menuMargin, canvas.height - canvas.topY
							- canvas.menuMargin - canvas.footerH, as3, 3, 0, 0, 0, 1,
					canvas.menuColor, 1, null, canvas.mbImage, true, true);
			canvas.setSoftKeys(3, 5, -1, false);
		} else if (canvas.state == 58) {
			// reset all stored progress
			if (canvas.getValue(6) == 1) {
				if (canvas.rowTitles == null) {
					canvas.rowTitles = new String[24];
				}
				if (canvas.rowScores == null) {
					canvas.rowScores = new int[24];
				}
				if (canvas.rowImg == null) {
					canvas.rowImg = new int[24];
				}
				if (canvas.rowIdx == null) {
					canvas.rowIdx = new int[24];
				}
				if (canvas.rowNames == null) {
					canvas.rowNames = new String[12];
				}
				if (canvas.rowIds == null) {
					canvas.rowIds = new int[12];
				}
				if (canvas.rowSrc == null) {
					canvas.rowSrc = new int[12];
				}
				// Value 8 is read first so the current player's own name and data slots 200 + id ×
				// 10 through + 9 can be reset. Values 8 and 9 and currentId then go to -1.
				canvas.currentId = canvas.getValue(8);
				canvas.setData(6, 0);
				canvas.seasonOver = false;
				canvas.setData(98, -1);
				canvas.setData(99, -1);
				canvas.setData(5, 0);
				for (int k = 0; k < 2; k++) {
					canvas.ranks[k] = -1;
				}

				for (int l = 0; l < 27; l++) {
					canvas.unlocked[l] = false;
					canvas.setData(70 + l, -1);
				}

				for (int i1 = 0; i1 < canvas.counters.length; i1++) {
					canvas.setData(100 + i1, 0);
				}

				canvas.names[canvas.currentId] = canvas.getText(118
						+ canvas.currentId);
				for (int j1 = 0; j1 < 10; j1++) {
					canvas.setData(200 + canvas.currentId * 10 + j1, -1);
				}

				// Every row goes back to its own id with image id × 2 halved and a zero score, and
				// the stored values at 34 to 57 and 58 to 69 are cleared.
				for (int k1 = 0; k1 < 24; k1++) {
					canvas.rowTitles[k1] = canvas.names[k1];
					canvas.rowImgSrc[k1] = k1 >> 1;
					canvas.rowImg[k1] = k1 >> 1;
					canvas.rowIdx[k1] = k1;
					canvas.rowScores[k1] = 0;
					canvas.setData(34 + k1, 0);
					canvas.slotStates[k1] = 0;
				}

				for (int l1 = 0; l1 < 12; l1++) {
					canvas.rowNames[l1] = canvas.teamNames[l1];
					canvas.rowIds[l1] = l1;
					canvas.rowSrc[l1] = 0;
					canvas.setData(58 + l1, 0);
					canvas.rowStates[l1] = 0;
				}

				canvas.setData(8, -1);
				canvas.setData(9, -1);
				canvas.currentId = -1;
				canvas.selRow = -1;
				canvas.redraw();
			}
		} else if (canvas.state == 13) {
			canvas.setSoftKeys(-1, 5, -1, false);
			// The text is built from the application name, text 202 and the version, both taken in
			// uppercase, with text 32 added for the full version. It is wrapped once only to check
			// line widths.
			String s16 = canvas.midlet.getAppProperty("MIDlet-Name").toUpperCase() + "\\N"
					+ canvas.getText(202) + " "
					+ canvas.midlet.getAppProperty("MIDlet-Version").toUpperCase() + "\\N\\N";
			if (canvas.fullVersion) {
				s16 += canvas.getText(32) + "\\N\\N";
			}
			s16 += canvas.getText(20);
			String as4[] = canvas.wrapText(s16, canvas.width, 0x10,
					0, 3);
			boolean flag = false;
			for (int i6 = 0; i6 < as4.length; i6++) {
				if (canvas.textWidth(as4[i6], 0, false) > canvas.width
						- canvas.sideM) {
					flag = true;
				}
			}

			// lines too wide for the screen get a break after each '@'
			if (flag) {
				String s20 = "";
				for (int k6 = 0; k6 < s16.length(); k6++) {
					if (s16.charAt(k6) == '@') {
						s20 += "@\\N";
					} else {
						s20 += s16.charAt(k6);
					}
				}

				s16 = s20;
			}
			// The <V> tag is filled with the vendor property in uppercase.
			String s17 = GameCanvas.replaceTag(s16, "<V>", canvas.midlet
					.getAppProperty("MIDlet-Vendor").toUpperCase(), false);
			canvas.textBox.draw(s17, canvas.sideM, canvas.topY + canvas.pad,
					canvas.width - (canvas.sideM << 1), canvas.height - canvas.topY
							- canvas.footerH - (canvas.pad << 1), 8, 0, 1, 0);
		} else if (canvas.state == 14) {
			canvas.setSoftKeys(-1, 5, -1, false);
			canvas.textBox.draw(canvas.getText(48), canvas.sideM, canvas.topY + canvas.pad,
					canvas.width - (canvas.sideM << 1), canvas.height - canvas.topY
							- canvas.footerH - (canvas.pad << 1), 8, 0, 1, 0);
		} else if (canvas.state == 87) {
			canvas.setSoftKeys(-1, 5, -1, false);
			// Each section is cut from text 47 between a start tag and an end tag. The K section
			// appears only in the non-full version, and O1 to O2 appears only when more than one
			// language remains.
			String sections = canvas.getText(47);
			String text = GameCanvas.replaceTag(sections, "<R>", "<RE>", true);
			if (!canvas.fullVersion) {
				text += GameCanvas.replaceTag(sections, "<K>", "<KE>", true);
			}
			text += GameCanvas.replaceTag(sections, "<T>", "<TE>", true);
			text += GameCanvas.replaceTag(sections, "<O>", "<O1>", true);
			int l2 = 0;
			for (int k3 = 0; k3 < GameCanvas.langCodes.length; k3++) {
				if (GameCanvas.langCodes[k3] != null) {
					l2++;
				}
			}

			if (l2 > 1) {
				text += GameCanvas.replaceTag(sections, "<O1>", "<O2>", true);
			}
			text += GameCanvas.replaceTag(sections, "<O2>", "<O3>", true);
			text += GameCanvas.replaceTag(sections, "<O3>", "<O4>", true);
			text += GameCanvas.replaceTag(sections, "<O4>", "<OE>", true);
			text += GameCanvas.replaceTag(sections, "<H>", "<HE>", true);
			if (canvas.hasLink()) {
				text += canvas.getLinkText();
				// Text 34 is split at '*': the full version shows the part after it and other
				// builds show the part before. Example: X*Y gives Y or X.
				String s23 = canvas.getText(34);
				int j1 = s23.indexOf('*');
				text += " - "
						+ s23.substring(canvas.fullVersion ? j1 + 1 : 0,
								canvas.fullVersion ? s23.length() : j1) + "\\N\\N";
			}
			text += GameCanvas.replaceTag(sections, "<W>", "<WE>", true);
			canvas.textBox.draw(text, canvas.sideM, canvas.topY + canvas.pad,
					canvas.width - (canvas.sideM << 1), canvas.height - canvas.topY
							- canvas.footerH - (canvas.pad << 1), 8, 0, 1, 0);
		} else if (canvas.state == 66) {
			canvas.setSoftKeys(-1, 5, -1, false);
			canvas.textBox.draw(canvas.getText(199), canvas.sideM, canvas.topY + canvas.pad,
					canvas.width - (canvas.sideM << 1), canvas.height - canvas.topY
							- canvas.footerH - (canvas.pad << 1), 8, 0, 1, 0);
		} else if (canvas.state == 23) {
			canvas.setSoftKeys(3, 5, -1, false);
			String as5[] = new String[3];
			as5[0] = canvas.getText(195);
			canvas.menuIds[0] = 14;
			as5[1] = canvas.getText(196);
			canvas.menuIds[1] = 87;
			as5[2] = canvas.getText(197);
			canvas.menuIds[2] = 66;
			canvas.setPaletteIndex(canvas.menuColor);
			canvas.setMenu(canvas.menuMargin >> 1, canvas.topY + (canvas.menuMargin >> 1),
					canvas.width - canvas.menuMargin, canvas.height - canvas.topY
							- canvas.menuMargin - canvas.footerH, as5, 3, 0, 0, 0, 1,
					canvas.menuColor, 1, null, canvas.mbImage, true, true);
		} else if (canvas.state == 90) {
			String s25 = canvas.getText(37);
			int k2 = s25.indexOf('*');
			int j3 = s25.indexOf('#');
			boolean hasLink = canvas.hasLink();
			int j4 = hasLink ? k2 : j3;
			int j6 = hasLink ? j3 : s25.length();
			// Text 37 holds a '*' and a '#'. Both cases keep what comes before '*'. With a link
			// the part between the markers follows; without one the part after '#' follows.
			// "A*B#C" gives "AB" with a link and "AC" without.
			String s26 = ((new StringBuffer(String.valueOf(s25.substring(0, k2)))).append(s25.substring(j4 + 1, j6))).toString();
			int j8 = 0;
			int k9 = canvas.sideM;
			int k5 = canvas.footerH;
			int k6 = canvas.width - (canvas.sideM << 1);
			int i7 = canvas.height - (canvas.footerH << 1);
			canvas.textBox.draw(s26, k9, k5, k6, i7, 0x10, j8, 1, 0);
			// The left key appears only with a link. The right key depends on whether this screen
			// was reached from the menu, which sets screenId to 8.
			canvas.setSoftKeys(hasLink ? 39 : -1, canvas.screenId == 8 ? 5 : 4, -1, false);
			canvas.clearLayers();
		} else if (canvas.state == 59) {
			// Draws the fixed notice below the L2 image, leaving the footer and 2 pixels free.
			canvas.clearLayers();
			canvas.t2Image = canvas.loadImage("L2");
			String s27 = "c 2010 EXAMPLE PUBLISHER, INC\\NWWW.PUBLISHER.EXAMPLE";
			int l3 = 0;
			int l4 = 1;
			int k7 = canvas.t2Image.getHeight() + 1;
			int l7 = canvas.width - 2;
			int l8 = ((canvas.height - canvas.t2Image.getHeight()) - canvas.footerH) - 2;
			canvas.textBox.draw(s27, l4, k7, l7, l8, 8, l3, 1, 0);
		} else if (canvas.state == 65) {
			canvas.clearLayers();
			try {
				// Opens the C2M-URL for the current language. exitScreen runs and the method
				// returns whether the request succeeds or throws.
				String s28 = canvas.midlet
						.getAppProperty((new StringBuffer("C2M-URL-"))
								.append(GameCanvas.langCodes[canvas.langIndex])
								.toString());
				canvas.midlet.platformRequest(s28);
				canvas.exitScreen();
				return;
			} catch (Throwable throwable) {
				canvas.exitScreen();
				return;
			}
		} else if (canvas.state == 22) {
			// Redraws, clears the layers and leaves the screen, with no layout of its own.
			canvas.redraw();
			canvas.clearLayers();
			canvas.exitScreen();
		}
	}
}
