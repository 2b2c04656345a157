package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;

/**
 * Scrolling chat transcript. Items are stacked top to bottom by their y. scrollOffset and
 * scrollTarget are never positive and are added to each item's y when painting. Old items are
 * dropped once their total lines exceed maxLines.
 */
public class ChatContent extends Component {
	public int maxLines = 100;
	public static int padding;

	public ItemList items = new ItemList();
	public Contact user;
	private int scrollOffset = 0;
	public int scrollTarget = 0;
	private int lineCount = 0;
	private int scrollLimit;
	private int scrollBarPos;
	public int focusIndex;
	private boolean dragging;

	private int highlightTimer;
	public short gameType;

	public ViewCallback game;
	public boolean invitePending;
	public String inviter;
	public boolean replayPending;
	public boolean boardShown;

	private int messageCount;
	public long invisibleCheckTime;
	public long lastTimestamp;
	private String timeText;
	private boolean readOnly;

	/**
	 * Chat with a contact. It opens with a style 9 header line and, when ad spots exist, the next
	 * scheduled ad as a style 8 line.
	 */
	public ChatContent(Contact contact, boolean flag) {
		Fonts.primary.getHeight();
		readOnly = false;
		timeText = null;
		scrollLimit = 0;
		lastTimestamp = 0;
		highlightTimer = GameScreen.headerHeight;
		game = null;
		messageCount = 0;
		gameType = 0;
		replayPending = boardShown = false;
		invisibleCheckTime = 0;
		invitePending = false;
		inviter = null;
		user = contact;
		focusable = false;
		this.x = 0;
		this.y = 0;
		this.width = MainCanvas.canvasWidth;
		this.height = MainCanvas.canvasHeight - Fonts.primary.getHeight()
				- 5 - Screen.barHeight;

		if (MainCanvas.adSpots > 0) {

			addMessage(Strings.getInstance().chatWithLabel + " "
					+ contact.getNickname(), 9, "");
			addMessage(
					MainCanvas.ads[MainCanvas.adSchedule[MainCanvas.nextAdSpot]].getText(),
					8, "");
			// The ad is attached as the line's notice only when it has actions, so openSelected
			// offers just those that exist.
			if (MainCanvas.ads[MainCanvas.adSchedule[MainCanvas.nextAdSpot]].getActions() != null
					&& MainCanvas.ads[MainCanvas.adSchedule[MainCanvas.nextAdSpot]]
							.getActions().length > 0)
				((ChatItem) items.get(items.size() - 1)).notice = MainCanvas.ads[MainCanvas.adSchedule[MainCanvas.nextAdSpot]];
			else
				((ChatItem) items.get(items.size() - 1)).notice = null;
			// Rotates through the schedule. With 3 spots, nextAdSpot runs 0, 1, 2, 0.
			MainCanvas.nextAdSpot = (MainCanvas.nextAdSpot + 1)
					% MainCanvas.adSpots;
		} else {
			addMessage(Strings.getInstance().chatWithLabel + " "
					+ contact.getNickname(), 9, "");
		}

		// The intro lines must not count as chat messages, so the count starts from zero here.
		messageCount = 0; // reset
	}

	/**
	 * Read-only transcript with no contact. A null user means no nickname banner and no offline
	 * notice. readOnly blocks paste, moving to the input box and tap-to-focus.
	 */
	public ChatContent(String header) {
		Fonts.primary.getHeight();
		readOnly = true;
		timeText = null;
		lastTimestamp = 0;
		highlightTimer = GameScreen.headerHeight;
		game = null;
		messageCount = 0;

		invisibleCheckTime = 0;
		invitePending = false;
		inviter = null;
		user = null;
		focusable = false;
		this.x = 0;
		this.y = 0;
		this.width = MainCanvas.canvasWidth;
		this.height = MainCanvas.canvasHeight - Screen.barHeight
				+ 2;

		if (header != null) {
			addMessage(header, 9, "");
		}

		messageCount = 0; // reset
	}

	/**
	 * Appends an item below the last one and trims the oldest items past maxLines. Focus steps
	 * forward one item. The view follows the bottom only while the last item is focused.
	 */
	private void addLine(ChatItem chatItem) {
		if (chatItem.style == 1 || chatItem.style == 0) {
			// Only styles 0 and 1 count as messages; headers, notices and ads do not.
			messageCount++;
			Log.log("So luong cac noi dung chat thuc te: " + messageCount);
		}

		Log.log("Num of lineeeeeeeeeeeeeeeeeeeeeeeeeeeee: " + lineCount);
		// The first item starts 4 pixels down and takes the focus.
		int nextY = 4;

		if (items != null && items.size() > 0) {
			nextY = ((Component) items.get(items.size() - 1)).y
					+ ((Component) items.get(items.size() - 1)).height;
		} else {
			chatItem.setFocused(true);
		}

		// header items get an extra line of spacing above them
		if (chatItem.style == 11) {
			nextY += Fonts.primary.getHeight();
		}

		chatItem.y = nextY;
		items.add(chatItem);

		lineCount += chatItem.lines;

		boolean deleted = false;

		// Each dropped item's height is scrolled back and added to scrollLimit, so the remaining
		// content keeps its place on screen. focusIndex is decremented so it still names the same
		// item.
		while (lineCount > maxLines) {
			try {
				lineCount -= ((ChatItem) items.get(0)).lines;

				Log.log("Num of line sau khi tru: " + lineCount);
				if (lineCount < 0) {
					Log.log("Num of Line nho hon 0 roi ne");
					lineCount = 0;
				}

				scrollBy(((ChatItem) items.get(0)).height);
				scrollLimit += ((ChatItem) items.get(0)).height;
				if (focusIndex > 0) {
					focusIndex--;
				}

				items.removeAt(0);
				deleted = true;
			} catch (Throwable t) {
				lineCount = 0;
				items = new ItemList();
				scrollTarget = 0;
			}
		}

		// Restacks from the header down. With headerHeight 20 and heights 15 and 30, the items
		// land at y 20 and 35.
		if (deleted && items.size() > 0) {
			((Component) items.get(0)).y = GameScreen.headerHeight;

			for (int i = 1; i < items.size(); i++) {
				((Component) items.get(i)).y = ((Component) items
						.get(i - 1)).y
						+ ((Component) items.get(i - 1)).height;
			}
		}

		// Focus moves one item down. It lands on the new item only if it was on the previous last
		// one.
		if (items.size() > 1) {
			((ChatItem) items.get(focusIndex)).setFocused(false);
			focusIndex++;
			((ChatItem) items.get(focusIndex)).setFocused(true);
		}

		// New item ends below the visible area. If following the bottom, scroll so its bottom sits
		// 5 pixels above the padded edge. Otherwise scroll up by its height.
		if (chatItem.y + chatItem.height + scrollTarget > y + height - padding) {
			if (isAtLast()) {
				scrollBy(y + height - padding - chatItem.y - chatItem.height
						- scrollTarget - 5);
				return;
			}
			scrollBy(-((ChatItem) items.get(items.size() - 1)).height);
		}
	}

	/**
	 * Style selects colour and font. Style 2 is prefixed with the sender, uses the small font and
	 * fits the chat window width; the rest use the canvas width. Actions parsed from the text are
	 * optional, and a parse failure leaves the item without any. A style 1 item is handed to an
	 * attached game's holder.
	 */
	public final ChatItem addMessage(String text, int style, String sender) {
		TextFont font = Fonts.primary;
		// Styles without a branch below keep this colour.
		int color = 0xffffffff;
		if (style == 0) {
			color = 0xffffffff;
		}

		if (style == 3) {
			color = 0x0092fd92;
		} else if (style == 5 || style == 6) {
			color = 0x0092fd92;
		} else if (style == 7) {
			color = 0x00999999;
		} else if (style == 8) {
			color = 0x0092fd92;
		} else if (style == 9) {
			color = MainCanvas.gradientPalette[20];
		} else if (style == 10) {
			color = 0xFFFFFFFE;
		} else if (style == 12) {
			color = 0xffffffff;
		}

		if (style == 9) {
			font = Fonts.secondary;
		}

		ChatItem item;
		if (style == 2) {
			font = Fonts.small;
			item = new ChatItem(
					sender
							+ ": "
							+ IconPainter
									.withIcons(text),
					0, color, font,
					MainCanvas.chatWindow.width - 3, this, style);
			item.x = 3;
			addLine(item);
		} else {
			item = new ChatItem(IconPainter.withIcons(text), 0, color,
					font, MainCanvas.canvasWidth - 3, this, style);
			item.x = 3;
			addLine(item);
		}

		try {
			item.setActions(MessageUtil.buildActions(text, null, true));
		} catch (Exception e) {

		}
		if (style == 1 && game != null) {
			game.getHolder().item = item;
		}

		if (MainCanvas.chatWindow != null)
			MainCanvas.chatWindow.repaint();
		return item;
	}

	/**
	 * Clip is two pixels short so items never cover the bottom border.
	 */
	public final void paint(Graphics g) {
		g.setColor(0x00ffffff);
		g.fillRect(x, y, width, height);

		Fonts.primary.getHeight();
		MainCanvas.drawCornerDecor(g);

		g.setClip(x, y, width, height - 2);
		// draw items
		int yOffset = scrollOffset;

		for (int i = 0; i < items.size(); i++) {
			ChatItem item = ((ChatItem) items.get(i));

			// An item is painted if its top or its bottom lies inside the view, or if it spans the
			// whole view.
			if ((item.y + yOffset >= y && item.y + yOffset <= y + height)
					|| (item.y + yOffset + item.height >= y && item.y
							+ yOffset + item.height <= y + height)
					|| (item.y + yOffset <= y && item.y + yOffset
							+ item.height >= y + height)) {
				item.paint(g, yOffset);
			}
		}

		// scroll position marker
		MainCanvas.drawBorder(g, 16711680, x + width - 8,
				scrollBarPos + highlightTimer - 2, 5, 5, 1);

		// The nickname banner shows only while scrolled more than one line away from the top and
		// the highlight countdown is still running.
		if (scrollTarget < -Fonts.primary.getHeight()
				&& highlightTimer > 4 && user != null) {

			MainCanvas.fillGradient(g, 2, 2, width - 4,
					highlightTimer - 4, 40, 60);
			Fonts.secondary.setColor(0xFFFFFF);
			Fonts.secondary.drawString(g, user.getNickname(), x
					+ width / 2, 2 + GameScreen.headerHeight
					- highlightTimer, 1);
		}

		g.setClip(0, 0, MainCanvas.canvasWidth, MainCanvas.canvasHeight);
		// outer border
		MainCanvas.drawBorder(g, MainCanvas.gradientPalette[20], x + 1, y
				+ 1, width - 2, height - 2, 1);

		// outer border
		MainCanvas.drawBorder(g, 0x00ffffff, x, y, width, height, 2);
	}

	public final String getItemType() {
		return "chatContent";
	}

	/**
	 * Eases scrollOffset halfway to scrollTarget each tick and snaps when within 1. From 0 toward
	 * -40 it goes -20, -30, -35, -37, -38, -39, -40.
	 */
	public final void update() {
		if (scrollOffset != scrollTarget) {
			if (scrollTarget - scrollOffset >= -1
					&& scrollTarget - scrollOffset <= 1)
				scrollOffset = scrollTarget;
			else
				scrollOffset += (scrollTarget - scrollOffset) / 2;

			// Both values are at most zero, so the marker position is non-negative. With offset
			// -50, limit -100 and a 200 pixel track, the marker sits at 100.
			if (scrollLimit == 0)
				scrollBarPos = 0;
			else
				scrollBarPos = scrollOffset
						* (height - GameScreen.headerHeight - 4)
						/ scrollLimit;
			owner.repaint();
		}

		((ChatItem) items.get(focusIndex)).update();

		// Counts down from headerHeight to 4. The redraw at 4 clears the banner.
		if (highlightTimer > 4) {
			highlightTimer--;
			if (highlightTimer == 4)
				MainCanvas.requestRedraw();
		}

		// Ten seconds after a check is armed, the offline notice is posted once and the check is
		// disarmed.
		if (invisibleCheckTime != 0 && System.currentTimeMillis() - invisibleCheckTime > 10000
				&& user != null) {
			invisibleCheckTime = 0;
			addMessage(user.getNickname() + " "
					+ Strings.getInstance().offlineStatusText,
					7, "");
		}

	}

	/**
	 * Sets the target at most 0, which is the top. It also never scrolls the last item's bottom
	 * above the bottom edge less twice the padding. When content is shorter than the view, the
	 * second clamp brings the target back to 0. scrollLimit keeps the most negative target
	 * reached.
	 */
	private void scrollBy(int deltaY) {
		int target = this.scrollTarget + deltaY;

		if (target > 0) {
			target = 0;
		} else {
			if (items != null && items.size() > 0) {
				Component lastItem = (Component) items.get(items.size() - 1);

				if (lastItem.y + target + lastItem.height < y + height
						- (2 * ChatContent.padding)) {
					target = (height - (2 * ChatContent.padding))
							- lastItem.y - lastItem.height;
				}
			}
		}

		if (target > 0) {
			target = 0;
		}

		scrollTarget = target;
		if (scrollTarget < scrollLimit) {
			scrollLimit = scrollTarget;
		}
	}

	// Opens the focused item's url, or else shows the commands for the
	// focused item
	private void openSelected() {
		// A focused URL is opened directly with no menu. Otherwise the menu is built from: a view
		// command by post kind, the item's actions, its notice actions, reply, and paste if there
		// is clipboard text and the chat is writable.
		ChatItem selectedChatItem = ((ChatItem) items.get(focusIndex));

		// focus nằm trên 1 url
		if (selectedChatItem.hasUrl && selectedChatItem.url != null) {
			MainCanvas.showDefaultDialog();
			ServerConnection.getInstance().openUrl(selectedChatItem.url);
			return;
		}

		owner.commands = null;

		if (selectedChatItem.getPost() != null
				&& selectedChatItem.getPost().getKind() != 0) {
			String openTitle = Strings.getInstance().viewLabel;
			if (selectedChatItem.getPost().getKind() == 3) {
				openTitle = Strings.getInstance().viewInfoLabel;
			} else if (selectedChatItem.getPost().getKind() == 2) {
				openTitle = Strings.getInstance().viewPhotoLabel;
			}

			Command2 command = new Command2(openTitle, new OpenItemListener(
					this, selectedChatItem));
			owner.addCommand(command);
		}

		MenuAction[] actions = selectedChatItem.getActions();
		if (actions != null && actions.length > 0) {
			for (int i = 0; i < actions.length; i++) {
				Command2 command = new Command2(actions[i].getLabel(),
						new ActionLinkListener(this, actions, i));
				owner.addCommand(command);
			}
		}
		AdEntry notice = selectedChatItem.notice;
		if (notice != null) {
			MenuAction noticeActions[] = notice.getActions();
			for (int i = 0; i < noticeActions.length; i++) {
				Command2 command = new Command2(noticeActions[i].getLabel(),
						new ActionLinkListener(this, noticeActions, i));
				owner.addCommand(command);
			}
		}
		Command2 replyCommand = new Command2(
				Strings.getInstance().replyLabel, new CopyListener(
						this, selectedChatItem));
		owner.addCommand(replyCommand);
		if (MainCanvas.clipboardText != null
				&& MainCanvas.clipboardText.length() > 0
				&& MainCanvas.chatWindow != null && !readOnly) {
			owner.addCommand(MainCanvas.chatWindow.pasteItem);
		}

		// The menu is anchored at the item's on-screen centre, so the current scrollOffset is
		// included.
		owner.openOptionsMenu(selectedChatItem.x + selectedChatItem.width / 2,
				selectedChatItem.y + scrollOffset + selectedChatItem.height / 2);
	}

	/**
	 * Key -5 opens the focused item, -1 scrolls up a line and -2 scrolls down a line.
	 */
	public final void handleKey(int keyCode) {
		if (keyCode == -5) {
			openSelected();
			return;
		}

		if (keyCode == -1) {
			int oldScrollTarget = scrollTarget;

			scrollBy(Fonts.primary.getHeight());

			// Target unchanged means already at the top. Focus then steps up only if the previous
			// item is visible after its last line.
			if (this.scrollTarget == oldScrollTarget) {
				// lap focus len
				if (focusIndex > 0) {
					if (((Component) items.get(focusIndex - 1)).y
							+ ((Component) items.get(focusIndex - 1)).height
							- Fonts.primary.getHeight() + scrollOffset > y) {
						((ChatItem) items.get(focusIndex))
								.setFocused(false);
						focusIndex--;
						((ChatItem) items.get(focusIndex))
								.setFocused(true);
					} else {
						System.out
								.println("Khong focus component ngoai man hinh");
					}
				}
			} else {
				Component focusedItem = ((Component) items.get(focusIndex));

				// After a scroll, focus steps up once the focused item no longer covers the middle
				// row.
				if ((focusedItem.y + scrollOffset > y + height / 2 || focusedItem.y
						+ scrollOffset + focusedItem.height <= y + height / 2)
						&& focusIndex > 0) {
					if (((Component) items.get(focusIndex - 1)).y
							+ ((Component) items.get(focusIndex - 1)).height
							- Fonts.primary.getHeight() + scrollOffset >= y) {
						((ChatItem) items.get(focusIndex))
								.setFocused(false);
						focusIndex--;
						((ChatItem) items.get(focusIndex))
								.setFocused(true);
					} else {
						System.out
								.println("Khong focus component ngoai man hinh");
					}
				}
			}
			owner.repaint();
		} else if (keyCode == -2) {
			// Down on the last item, fully scrolled and settled, passes focus to the input box.
			if (isFocused() && isAtLast() && scrollOffset == scrollTarget
					&& scrollOffset <= scrollLimit && !readOnly) {
				System.out.println("yOffset = yOffsetAnchor");
				MainCanvas.chatWindow.focusInput();
			}

			int oldScrollTarget = scrollTarget;

			scrollBy(-Fonts.primary.getHeight());
			if (this.scrollTarget == oldScrollTarget) {
				// hakc focus xuong
				if (focusIndex < items.size() - 1) {
					if (((Component) items.get(focusIndex + 1)).y
							+ Fonts.primary.getHeight() + scrollOffset < y
							+ height) {
						((ChatItem) items.get(focusIndex))
								.setFocused(false);
						focusIndex++;
						((ChatItem) items.get(focusIndex))
								.setFocused(true);
					} else {
						System.out
								.println("Khong focus component ngoai man hinh");
					}
				}
			} else {
				final Component focusedItem = ((Component) items.get(focusIndex));
				if (focusedItem.y + scrollOffset > y + height / 2
						|| focusedItem.y + scrollOffset + focusedItem.height <= y
								+ height / 2) {
					if (focusIndex < items.size() - 1) {
						if (((Component) items.get(focusIndex + 1)).y
								+ Fonts.primary.getHeight() + scrollOffset <= y
								+ height) {
							((ChatItem) items.get(focusIndex))
									.setFocused(false);
							focusIndex++;
							((ChatItem) items.get(focusIndex))
									.setFocused(true);
						} else {
							System.out
									.println("Khong focus component ngoai man hinh");
						}
					} else {
						// the last item stays focused: there is none below it
					}
				}
			}
			owner.repaint();
		}
	}

	public final void pointerPressed(int x1, int y1) {
		Log.log("Chat Content pointer pressedddddddd");
		// A drag between press and release suppresses the tap.
		dragging = false;
	}

	public final void pointerReleased(int x1, int y1) {
		Log.log("Chat Content pointer releaseeeeeeee");

		if (dragging) {
			return;
		}

		// Taps outside are ignored. A tap inside an unfocused writable chat focuses the session
		// first.
		if (x1 >= x && x1 <= x + width && y1 >= y && y1 <= y + height) {
			if (!isFocused() && !readOnly) {
				MainCanvas.chatWindow.focusSession();
			}
		} else {

			return;
		}

		for (int i = 0; i < items.size(); i++) {
			Component item = ((Component) items.get(i));

			// if statement kia de pan lua chon item
			if (y1 >= item.y + scrollOffset
					&& y1 < item.y + scrollOffset + item.height) {
				// The first tap on an item focuses it; a second tap on the same item opens it.
				if (focusIndex != i) {
					((ChatItem) items.get(focusIndex))
							.setFocused(false);
					focusIndex = i;
					((ChatItem) items.get(focusIndex))
							.setFocused(true);
					owner.repaint();
				} else {
					openSelected();
				}
			}
		}
	}

	public final void onDrag(int amount) {
		dragging = true;
		Log.log(ChatContent.class, "drag: " + amount);
		scrollBy(amount);
	}

	public final void reset() {
		scrollTarget = 0;
		if (items.get(focusIndex) != null) {
			((ChatItem) items.get(focusIndex)).setFocused(false);
		}
		focusIndex = 0;
	}

	public final void scrollToEnd() {
		for (int i = 0; i < items.size(); i++) {
			((ChatItem) items.get(i)).setFocused(false);
		}
		focusIndex = items.size() - 1;
		if (focusIndex < 0) {
			focusIndex = 0;
		}

		((ChatItem) items.get(focusIndex)).setFocused(true);

		// scrollLimit is the most negative target reached, which is the bottom.
		scrollTarget = scrollLimit;
	}

	public final void resetHighlight() {
		highlightTimer = GameScreen.headerHeight;
	}

	private boolean isAtLast() {
		if (items == null || items.size() == 0)
			return true;

		if (focusIndex == items.size() - 1) {
			return true;
		}

		return false;
	}

	public final void setFocused(boolean show) {
		super.setFocused(show);

		// Re-applies focus only to items already marked focused.
		if (show && items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				if (((ChatItem) items.get(i)).isFocused()) {
					((ChatItem) items.get(i)).setFocused(true);
				}
			}
		}

	}

	/**
	 * Keeps the raw time and formats it as hour:minute - day/month/year. Each field except the
	 * year is padded to two digits, so 7 becomes "07". The month is zero-based and gets +1.
	 */
	public final void setTime(long time) {
		this.lastTimestamp = time;
		
		Date date = new Date(time);

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		if (hour.length() == 1)
			hour = "0" + hour;
		String minute = String.valueOf(calendar.get(Calendar.MINUTE));
		if (minute.length() == 1)
			minute = "0" + minute;
		String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		if (day.length() == 1)
			day = "0" + day;
		String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		if (month.length() == 1)
			month = "0" + month;
		String year = String.valueOf(calendar.get(Calendar.YEAR));

		this.timeText = hour + ":" + minute + " - " + day + "/" + month + "/" + year;
		// The window hint is refreshed only when this chat's user matches the window's partner by
		// both name and id.
		if (MainCanvas.chatWindow != null && user != null
				&& user.getName().equals(MainCanvas.chatWindow.partner.getName()) 
				&& user.getId() == MainCanvas.chatWindow.partner.getId())
			MainCanvas.chatWindow.updateHint();
	}

	public final String getTimeText() {
		return timeText;
	}

}
