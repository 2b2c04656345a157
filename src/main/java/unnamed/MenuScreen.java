package unnamed;

public class MenuScreen extends Screen {
	public static Command2 helpCommand = new Command2(Strings
			.getInstance().helpLabel, new HelpListener());
	public static Command2 aboutCommand = new Command2(Strings
			.getInstance().aboutLabel, new AboutListener());

	public static Command2 pendingCommand;

	protected ContactList contentPanel;
	protected ScrollPanel scrollPanel;

	private Command2 backCommand;
	protected Command2 selectCommand;
	private Command2 exitCommand;
	protected Command2 settingsCommand;
	protected Command2 infoCommand = null;
	private Command2 profileCommand = null;
	private Command2 logoutCommand;
	private Command2 editCommand;
	private Command2 deleteCommand;
	protected Command2 forwardCommand;
	private Command2 removeCommand;
	protected Command2 moreCommand;
	protected Command2 friendsCommand;
	protected Command2 refreshCommand;
	private Command2 inviteCommand;
	private Command2 callCommand;
	private Command2 messageCommand;
	protected Command2 sendCommand;
	protected Command2 okCommand;
	protected Command2 hideCommand;

	protected short menuState = 0;

	protected Command2 chatCommand;
	protected Command2 shareCommand;
	protected Command2 lookupCommand;
	private Command2 historyCommand;
	private Command2 clearCommand;
	private Command2 detailCommand;
	private Command2 pinCommand;
	protected Command2 doneCommand;
	protected Command2 undoCommand;
	protected Command2 extraCommand = null;
	protected Command2 viewCommand;
	protected Command2 topCommand;

	protected int selectedIndex = -1;
	protected int rowHeight = Display.font.getHeight() + 5;

	public MenuScreen() {
		screenType = 1;
		contentPanel = new ContactList();
		scrollPanel = new ScrollPanel(0, 0, screenWidth, screenHeight
				- Screen.softKeyHeight + 1);
		scrollPanel.setContent(contentPanel);
		addItem(scrollPanel);
		scrollPanel.onVisibilityChanged(true);
	}

	protected final void initCommands() {
		backCommand = new Command2(Strings.getInstance().backLabel,
				new BackListener(this));
		selectCommand = new Command2(Strings.getInstance().selectLabel,
				new SelectListener(this));
		exitCommand = new Command2(Strings.getInstance().exitLabel,
				new ExitListener(this));
		settingsCommand = new Command2(Strings.getInstance().settingsLabel,
				new SettingsListener(this));
		settingsCommand.enabled = false;
		viewCommand = new Command2(Strings.getInstance().viewLabel,
				new ViewListener(this));
		viewCommand.enabled = false;
		editCommand = new Command2(Strings.getInstance().editLabel,
				new EditListener(this));
		deleteCommand = new Command2(Strings.getInstance().deleteLabel,
				new DeleteListener(this));
		forwardCommand = new Command2(Strings.getInstance().forwardLabel,
				new ForwardListener(this));
		forwardCommand.enabled = false;
		moreCommand = new Command2(Strings.getInstance().moreLabel,
				new MoreListener(this));
		moreCommand.enabled = false;
		removeCommand = new Command2(Strings.getInstance().removeLabel,
				new RemoveListener(this));
		refreshCommand = new Command2(Strings.getInstance().refreshLabel,
				new RefreshListener(this));
		friendsCommand = new Command2(Strings.getInstance().friendsLabel,
				new FriendsListener(this));
		inviteCommand = new Command2(Strings.getInstance().inviteLabel,
				new InviteListener(this));
		sendCommand = new Command2(Strings.getInstance().sendLabel,
				new SendListener(this));
		callCommand = new Command2(Strings.getInstance().callLabel,
				new CallListener(this));
		messageCommand = new Command2(Strings.getInstance().messageLabel,
				new MessageListener(this));

		chatCommand = new Command2(Strings.getInstance().chatLabel,
				new ChatListener(this));
		lookupCommand = new Command2(Strings.getInstance().lookupLabel,
				new LookupListener(this));
		okCommand = new Command2(Strings.getInstance().okLabel, new OkListener(
				this));
		hideCommand = new Command2(Strings.getInstance().hideLabel,
				new HideListener(this));

		shareCommand = new Command2(Strings.getInstance().shareLabel,
				new ShareListener(this));
		historyCommand = new Command2(Strings.getInstance().historyLabel,
				new HistoryListener(this));
		clearCommand = new Command2(Strings.getInstance().clearLabel,
				new ClearListener(this));
		detailCommand = new Command2(Strings.getInstance().detailLabel,
				new DetailListener(this));
		pinCommand = new Command2(Strings.getInstance().pinLabel,
				new PinListener(this));
		doneCommand = new Command2(Strings.getInstance().doneLabel,
				new DoneListener(this));
		undoCommand = new Command2(Strings.getInstance().undoLabel,
				new UndoListener(this));

	}

	protected final void initChatCommands() {
		chatCommand = new Command2(Strings.getInstance().chatLabel,
				new ChatAltListener(this));
		lookupCommand = new Command2(Strings.getInstance().lookupLabel,
				new LookupAltListener(this));
		okCommand = new Command2(Strings.getInstance().okLabel,
				new OkAltListener(this));
		hideCommand = new Command2(Strings.getInstance().hideLabel,
				new HideAltListener(this));
		sendCommand = new Command2(Strings.getInstance().sendLabel,
				new SendAltListener(this));
	}

	protected final void showInfoDialog() {
		String[] labels = { Strings.getInstance().quitLabel,
				Strings.getInstance().cancelLabel };
		BoardListener[] actions = new BoardListener[2];
		actions[0] = new QuitListener(this);
		actions[1] = MainCanvas.cancelCallback;

		MainCanvas
				.showDialog(Strings.getInstance().contactTitlePrefix
						+ " "
						+ contentPanel.getSelected().getName(),
						labels, actions, 2);
	}

	protected void setCommands() {
		scrollPanel.commands = new Command2[1];
		scrollPanel.commands[0] = chatCommand;
	}

	protected final void updateStatus(String status) {
		MainCanvas.lastMessage = status;
		Contact myInfo = (Contact) contentPanel
				.find(MainCanvas.myUsername);
		if (myInfo != null) {
			myInfo.setStatusText(status);
			myInfo.save();
			contentPanel.refresh();
		}
		if (menuState == 0 && MainCanvas.publicRoom != null)
			MainCanvas.publicRoom.postStatus(status, MainCanvas.myUsername);
	}

	protected final void addBackCommands() {
		addCommand(exitCommand);
		addCommand(backCommand);
		addCommand(editCommand);
		addCommand(selectCommand);
	}

	protected final void addCommands() {
		if (menuState == 0) {
			if (MainCanvas.presenceStatus == 2)
				addCommand(callCommand);
			else
				addCommand(messageCommand);
		} else {
			if (MainCanvas.presenceFlags == 2)
				addCommand(callCommand);
			else
				addCommand(messageCommand);
		}
		addCommand(inviteCommand);

		Contact selected;
		if (!contentPanel.isEmpty()
				&& (selected = (Contact) contentPanel
						.getSelected()).getStatusText() != null
				&& selected.getStatusText().length() > 0) {
			addCommand(sendCommand);
		}
		if (menuState == 0) {
			addCommand(deleteCommand);
			addCommand(removeCommand);
		}

		addCommand(FriendListScreen.addFriendCommand);
		addCommand(pinCommand);
		addCommand(FriendListScreen.blockCommand);
	}

	public void addItems() {
		clearCommands();
		addItem(topCommand);
		if (extraCommand != null)
			addItem(extraCommand);
		addItem(pendingCommand);
		if (menuState == 0) {
			addItem(moreCommand);
		}
		addItem(viewCommand);
		addItem(settingsCommand);
		addItem(forwardCommand);
	}

	public final ContactList getList() {
		return contentPanel;
	}

	public final ScrollPanel getScrollPanel() {
		return (scrollPanel);
	}

	public final void onBack() {
		if (dirty)
			MainCanvas.showDialogWithAction(Strings.getInstance().exitTitle,
					Strings.getInstance().exitPrompt, new ExitConfirmListener(
							this), 1);
		else {
			scrollPanel.resetScroll();
			addOptions();
		}
	}

	protected final void addOptions() {
		clearCommands();

		if (profileCommand == null)
			profileCommand = new Command2(Strings.getInstance().profileLabel,
					new ProfileListener(this));
		addItem(profileCommand);
		if (logoutCommand == null)
			logoutCommand = new Command2(Strings.getInstance().logoutLabel,
					new LogoutListener(this));
		addItem(logoutCommand);
		if (this instanceof OptionsScreen)
			addItem(settingsCommand);
		if (infoCommand == null)
			infoCommand = new Command2(Strings.getInstance().infoLabel,
					new InfoListener(this));
		addItem(infoCommand);
	}

	public void onKeyEvent(int keycode) {
		super.onKeyEvent(keycode);
		switch (keycode) {

		// '#' and '*' keys
		case 35:
		case 42:
			sendCommand.action.invoke();
			break;
		}
	}

	static void updateCommands(MenuScreen self) {
		if (self.contentPanel.getCount() == 1)
			self.addCommand(self.clearCommand);
		else
			self.addCommand(self.historyCommand);
		self.addCommand(self.detailCommand);
	}

}
