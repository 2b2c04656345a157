/*
 * Builds a contact-list screen: a ContactList model shown through a TreeView above the bar, plus
 * the soft-key commands and menu items that act on the highlighted row. Most command fields stay
 * null until initCommands, or the smaller initChatCommands, builds them with listeners that
 * receive this screen, so subclasses run one of those before setCommands, addCommands, addItems or
 * a key press read the fields. The service field switches between two sets of presence flags and
 * menu entries. startInvite puts the list into a check-box mode with its own caption and commands,
 * and endInvite undoes that.
 */
package unnamed;

public class MenuScreen extends Screen {
	/**
	 * Shared by every screen and created once when the class loads, so their labels come from
	 * Strings at that moment.
	 */
	public static Command2 helpCommand = new Command2(Strings
			.getInstance().introLabel, new HelpListener());
	public static Command2 aboutCommand = new Command2(Strings
			.getInstance().olaInfoLabel, new AboutListener());

	/**
	 * Static and added by addItems on every screen, but never assigned in this class; other code
	 * decides what it holds.
	 */
	public static Command2 pendingCommand;

	protected ContactList contentPanel;
	protected TreeView scrollPanel;

	private Command2 backCommand;
	protected Command2 selectCommand;
	private Command2 exitCommand;
	protected Command2 settingsCommand;
	protected Command2 infoCommand = null;
	private Command2 profileCommand = null;
	private Command2 logoutCommand;
	private Command2 roomChatCommand;
	private Command2 photoStoreCommand;
	private Command2 giftShopCommand;
	private Command2 editCommand;
	private Command2 deleteCommand;
	protected Command2 optionsCommand;
	private Command2 removeCommand;
	protected Command2 moreCommand;
	protected Command2 groupChatCommand;
	protected Command2 refreshCommand;
	private Command2 inviteCommand;
	private Command2 changeStatusCommand;
	private Command2 messageCommand;
	protected Command2 sendCommand;
	protected Command2 okCommand;
	protected Command2 hideCommand;

	/**
	 * 0 picks the first service, which uses presenceStatus, adds delete, remove and the more item,
	 * and posts status to the public room; any other value uses the second presence flag and skips
	 * all of those.
	 */
	protected short service = 0;

	protected Command2 chatCommand;
	protected Command2 shareCommand;
	protected Command2 lookupCommand;
	private Command2 historyCommand;
	private Command2 clearCommand;
	private Command2 detailCommand;
	private Command2 permissionsCommand;
	protected Command2 doneCommand;
	protected Command2 undoCommand;
	protected Command2 extraCommand = null;
	protected Command2 viewCommand;
	protected Command2 topCommand;

	protected int selectedIndex = -1;
	/**
	 * One row is the primary font height plus 5 pixels of spacing, read once when the screen is
	 * built.
	 */
	protected int rowHeight = Fonts.primary.getHeight() + 5;

	/**
	 * The list spans the full width, and its height is the screen height minus the bar height plus
	 * one, e.g. 320 and 20 give 301. It gets focus so key presses reach it.
	 */
	public MenuScreen() {
		keyMode = 1;
		contentPanel = new ContactList();
		scrollPanel = new TreeView(0, 0, width, height
				- Screen.barHeight + 1);
		scrollPanel.setModel(contentPanel);
		addComponent(scrollPanel);
		scrollPanel.setFocused(true);
	}

	/**
	 * Each call makes fresh Command2 objects and replaces earlier ones. Settings, view, options
	 * and more are marked leaf = false, unlike the other commands. Profile, room chat, photo
	 * store, gift shop, logout and info are created only in addOptions.
	 */
	protected final void initCommands() {
		backCommand = new Command2(Strings.getInstance().backLabel,
				new BackListener(this));
		selectCommand = new Command2(Strings.getInstance().selectLabel,
				new SelectListener(this));
		exitCommand = new Command2(Strings.getInstance().exitLabel,
				new ExitListener(this));
		settingsCommand = new Command2(Strings.getInstance().settingsLabel,
				new SettingsListener(this));
		settingsCommand.leaf = false;
		viewCommand = new Command2(Strings.getInstance().viewLabel,
				new ViewListener(this));
		viewCommand.leaf = false;
		editCommand = new Command2(Strings.getInstance().changeLabel,
				new EditListener(this));
		deleteCommand = new Command2(Strings.getInstance().deleteLabel,
				new DeleteListener(this));
		optionsCommand = new Command2(Strings.getInstance().optionsLabel,
				new ForwardListener(this));
		optionsCommand.leaf = false;
		moreCommand = new Command2(Strings.getInstance().manageLabel,
				new MoreListener(this));
		moreCommand.leaf = false;
		removeCommand = new Command2(Strings.getInstance().removeLabel,
				new RemoveListener(this));
		refreshCommand = new Command2(Strings.getInstance().updateLabel,
				new RefreshListener(this));
		groupChatCommand = new Command2(Strings.getInstance().groupChatLabel,
				new FriendsListener(this));
		inviteCommand = new Command2(Strings.getInstance().inviteLabel,
				new InviteListener(this));
		sendCommand = new Command2(Strings.getInstance().sendLabel,
				new SendListener(this));
		changeStatusCommand = new Command2(Strings.getInstance().changeMessageLabel,
				new CallListener(this));
		messageCommand = new Command2(Strings.getInstance().messageLabel,
				new MessageListener(this));

		chatCommand = new Command2(Strings.getInstance().chatLabel,
				new ChatListener(this));
		lookupCommand = new Command2(Strings.getInstance().viewInfoLabel,
				new LookupListener(this));
		okCommand = new Command2(Strings.getInstance().okLabel, new OkListener(
				this));
		hideCommand = new Command2(Strings.getInstance().hideLabel,
				new HideListener(this));

		shareCommand = new Command2(Strings.getInstance().sendMediaLabel,
				new ShareListener(this));
		historyCommand = new Command2(Strings.getInstance().chatHistoryLabel,
				new HistoryListener(this));
		clearCommand = new Command2(Strings.getInstance().deleteAllLabel,
				new ClearListener(this));
		detailCommand = new Command2(Strings.getInstance().viewDetailsLabel,
				new DetailListener(this));
		permissionsCommand = new Command2(Strings.getInstance().permissionsLabel,
				new PinListener(this));
		doneCommand = new Command2(Strings.getInstance().agreeLabel,
				new DoneListener(this));
		undoCommand = new Command2(Strings.getInstance().cancelLabel,
				new UndoListener(this));

	}

	/**
	 * Rebuilds only the five chat commands. Here lookup uses LookupAltListener instead of
	 * LookupListener, and every other command field keeps its value, which is null if initCommands
	 * never ran.
	 */
	protected final void initChatCommands() {
		chatCommand = new Command2(Strings.getInstance().chatLabel,
				new ChatListener(this));
		lookupCommand = new Command2(Strings.getInstance().viewInfoLabel,
				new LookupAltListener(this));
		okCommand = new Command2(Strings.getInstance().okLabel,
				new OkListener(this));
		hideCommand = new Command2(Strings.getInstance().hideLabel,
				new HideListener(this));
		sendCommand = new Command2(Strings.getInstance().sendLabel,
				new SendListener(this));
	}

	/**
	 * Delete runs QuitListener and Cancel runs the shared MainCanvas.cancelCallback. The prompt
	 * ends with the name of the node that is highlighted when the dialog opens.
	 */
	protected final void confirmDeleteNick() {
		String[] labels = { Strings.getInstance().deleteLabel,
				Strings.getInstance().cancelLabel };
		BoardListener[] actions = new BoardListener[2];
		actions[0] = new QuitListener(this);
		actions[1] = MainCanvas.cancelCallback;

		MainCanvas
				.showDialog(Strings.getInstance().deleteNickPrompt
						+ " "
						+ contentPanel.getNode(contentPanel.getSelected()).getName(),
						labels, actions, 2);
	}

	/**
	 * The default list command is chat alone. endInvite calls this to restore commands, so a
	 * subclass override also decides what the list offers after invite mode.
	 */
	protected void setCommands() {
		scrollPanel.commands = new Command2[1];
		scrollPanel.commands[0] = chatCommand;
	}

	/**
	 * The status is always stored globally. The list is updated only when it holds a contact under
	 * the user's own name, and the status is posted only when service is 0 and a public room
	 * exists.
	 */
	protected final void updateStatus(String status) {
		MainCanvas.statusMessage = status;
		Contact myInfo = contentPanel
				.getContact(MainCanvas.myUsername);
		if (myInfo != null) {
			myInfo.setNote(status);
			myInfo.applyNote();
			contentPanel.refresh();
		}
		if (service == 0 && MainCanvas.publicRoom != null)
			MainCanvas.publicRoom.postStatus(status, MainCanvas.myUsername);
	}

	protected final void addBackCommands() {
		addCommand(exitCommand);
		addCommand(backCommand);
		addCommand(editCommand);
		addCommand(selectCommand);
	}

	/**
	 * A presence flag of 2 offers change-status, and any other value offers message. isEmpty is
	 * tested first so getNode runs only on a non-empty list. Send is added only when the
	 * highlighted row's note is non-null and at least one character long.
	 */
	protected final void addCommands() {
		if (service == 0) {
			if (MainCanvas.presenceStatus == 2)
				addCommand(changeStatusCommand);
			else
				addCommand(messageCommand);
		} else {
			if (MainCanvas.yahooPresence == 2)
				addCommand(changeStatusCommand);
			else
				addCommand(messageCommand);
		}
		addCommand(inviteCommand);

		Contact selected;
		if (!contentPanel.isEmpty()
				&& (selected = (Contact) contentPanel
						.getNode(contentPanel.getSelected())).getNote() != null
				&& selected.getNote().length() > 0) {
			addCommand(sendCommand);
		}
		if (service == 0) {
			addCommand(deleteCommand);
			addCommand(removeCommand);
		}

		addCommand(FriendListScreen.addFriendCommand);
		addCommand(permissionsCommand);
		addCommand(FriendListScreen.addGroupCommand);
	}

	/**
	 * Rebuilds the menu from nothing. extraCommand is added only when set, and moreCommand only
	 * when service is 0.
	 */
	public void addItems() {
		clearItems();
		addItem(topCommand);
		if (extraCommand != null)
			addItem(extraCommand);
		addItem(pendingCommand);
		if (service == 0) {
			addItem(moreCommand);
		}
		addItem(viewCommand);
		addItem(settingsCommand);
		addItem(optionsCommand);
	}

	public final ContactList getList() {
		return contentPanel;
	}

	public final TreeView getScrollPanel() {
		return (scrollPanel);
	}

	/**
	 * With unsaved changes (dirty), a one-button Yes dialog asks before ExitConfirmListener runs.
	 * Otherwise the marquee is reset and the option menu is shown.
	 */
	public final void onBack() {
		if (dirty)
			MainCanvas.showDialogWithAction(Strings.getInstance().exitOlaPrompt,
					Strings.getInstance().yesLabel, new ExitConfirmListener(
							this), 1);
		else {
			scrollPanel.resetMarquee();
			addOptions();
		}
	}

	/**
	 * Each command is built on its first call and reused after that. Settings appears only on an
	 * OptionsScreen, and info is always last.
	 */
	protected final void addOptions() {
		clearItems();

		if (profileCommand == null)
			profileCommand = new Command2(Strings.getInstance().personalLabel,
					new ProfileListener(this));
		addItem(profileCommand);
		if (roomChatCommand == null)
			roomChatCommand = new Command2(Strings.getInstance().roomChatLabel,
					new RoomChatListener());
		addItem(roomChatCommand);
		if (photoStoreCommand == null)
			photoStoreCommand = new Command2(Strings.getInstance().photoStoreLabel,
					new PhotoStoreListener());
		addItem(photoStoreCommand);
		if (giftShopCommand == null)
			giftShopCommand = new Command2(Strings.getInstance().giftShopLabel,
					new GiftShopListener());
		addItem(giftShopCommand);
		if (logoutCommand == null)
			logoutCommand = new Command2(Strings.getInstance().logoutLabel,
					new LogoutListener(this));
		addItem(logoutCommand);
		if (this instanceof OptionsScreen)
			addItem(settingsCommand);
		if (infoCommand == null)
			infoCommand = new Command2(Strings.getInstance().olaInfoLabel,
					new AboutListener(this));
		addItem(infoCommand);
	}

	public void keyPressed(int keycode) {
		// The base class handles the key first. Then both # (35) and * (42) invoke sendCommand's
		// action, which needs an init method to have run.
		super.keyPressed(keycode);
		switch (keycode) {

		// '#' and '*' keys
		case 35:
		case 42:
			sendCommand.action.invoke();
			break;
		}
	}

	/** The commands for a highlighted group row: delete the group. */
	protected final void addGroupCommands() {
		addCommand(removeCommand);
	}

	/** The highlighted row if it is a contact, else null. */
	public final Contact getSelectedContact() {
		TreeNode node = contentPanel.getNode(contentPanel.getSelected());
		return node instanceof Contact ? (Contact) node : null;
	}

	/** The group row holding the contact, or null. */
	public final CategoryItem getGroupOf(Contact contact) {
		// Searches only roots and their direct children, compares by identity, and returns the
		// first root that holds the contact.
		TreeNode[] roots = contentPanel.roots;
		for (int i = 0; roots != null && i < roots.length; i++) {
			TreeNode[] children = roots[i].getChildren();
			for (int j = 0; children != null && j < children.length; j++)
				if (children[j] == contact)
					return (CategoryItem) roots[i];
		}
		return null;
	}

	/** Room the group-invite mode invites into: 0 a new group chat, else that conference. */
	protected long inviteRoomId;

	/**
	 * Group-invite mode: the rows get check boxes, the caption tells what to do and the list offers
	 * Agree (invite the checked nicks) and Cancel.
	 */
	public void startInvite(long roomId) {
		// The list's commands are replaced with a new array holding only Agree and Cancel.
		inviteRoomId = roomId;
		scrollPanel.setMultiSelect();
		scrollPanel.setCaption(Strings.getInstance().inviteInstructionsMessage);
		scrollPanel.commands = new Command2[] { doneCommand, undoCommand };
		redraw();
	}

	/** Leaves the group-invite mode: no checked rows, the normal caption and commands. */
	public void endInvite() {
		// Clears the expanded flag on every child of every root, then turns multi-select off with
		// false. inviteRoomId goes back to 0 before setCommands restores the normal commands.
		TreeNode[] roots = contentPanel.roots;
		for (int i = 0; roots != null && i < roots.length; i++) {
			TreeNode[] children = roots[i].getChildren();
			for (int j = 0; children != null && j < children.length; j++)
				children[j].expanded = false;
		}
		scrollPanel.clearMultiSelect(false);
		scrollPanel.setCaption("");
		inviteRoomId = 0;
		setCommands();
		redraw();
	}

	/**
	 * Static, so the screen is passed in. A list with exactly one node gets clear and any other
	 * count gets history, and detail is always added.
	 */
	static void addManageCommands(MenuScreen self) {
		if (self.contentPanel.getCount() == 1)
			self.addCommand(self.clearCommand);
		else
			self.addCommand(self.historyCommand);
		self.addCommand(self.detailCommand);
	}

}
