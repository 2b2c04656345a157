/*
 * Combines one chat session with an optional game board on a single screen. Keys and pointer
 * events go to the smiley picker, the board view or the chat, depending on pickerOpen,
 * session.boardShown and menuState. setSession swaps in a ChatContent, rebuilds the soft-key
 * commands and restores any game stored in that session. tick advances three counters that trigger
 * delayed actions a few ticks later. prepareGame must run before acceptGame, restartGame,
 * startGame or showGameView can work, because it builds gameView and stores the controller in the
 * session. closeGameView tears both down again.
 */
package unnamed;

/**
 * GameScreen: Painel de jogo unificado
 * Exibe o tabuleiro junto com a interface de chat
 */


public final class GameScreen extends Screen implements ScreenListener {
    public static int headerHeight;
    /**
     * Width reserved at the right edge for the touch send button. The constructor reads it, so it
     * must be set before any GameScreen is built.
     */
    public static int sendButtonWidth;

    public InputField inputField;
    public MenuButton sendButton = null;

    private BoardListener sendListener;
    private ChatContent session;
    public Contact partner = null;

    private Command2 inviteItem, closeItem, coGanhItem, addNickItem, saveItem, caroItem, exitItem;
    private Command2 howToPlayItem, settingsItem, memoryCardItem, challengeItem, takePhotoItem, chatItem, recordAudioItem;
    private Command2 gameItem, boardChatItem, boardCloseItem, boardReplayItem, replayItem, sendItem, sendMediaItem, featuresItem, olaItem;
    private Command2 hidingItem, backItem, languageItem;
    public Command2 pasteItem;

    /**
     * Each of these three counters is idle at 0. Once set to 1, tick increments it until it
     * reaches a threshold, then runs that counter's deferred action and resets it to 0.
     */
    private int seenTicks = 0;
    private int inviteTicks = 0;
    private int highlightTicks = 0;
    /**
     * While true, every key and pointer event goes to smileyPicker and nothing else.
     */
    private boolean pickerOpen = false;
    private ChatPanel smileyPicker;
    private BoardListener keyListener = null;
    private GameView gameView = null;
    /**
     * Set only by presses routed to the base screen and chat. pointerReleased drops a release in
     * that branch when no matching press set this flag.
     */
    private boolean pointerDown = false;
    /**
     * Set by prepareGame and cleared by showGameView, so the keypad help message appears once per
     * prepared game.
     */
    private boolean helpPending = false;

    protected int boardTop;

    public GameScreen() {
        // The board starts one font baseline plus 5 pixels from the top.
        boardTop = Fonts.primary.getBaselinePosition() + 5;

        // The input field sits on the bottom row above the soft-key bar. With pointer input it
        // gives up sendButtonWidth for the send button; for example, a width of 240 and a
        // sendButtonWidth of 50 leave a 190-pixel field with the button at x=190.
        if (!MainCanvas.hasPointerEvents) {
            inputField = new InputField("", "", 0, height - Fonts.primary.getBaselinePosition() - 5 - Screen.barHeight, width, 0);
        } else {
            inputField = new InputField("", "", 0, height - Fonts.primary.getBaselinePosition() - 5 - Screen.barHeight, width - sendButtonWidth, 0);
        }

        inputField.singleLine = true;
        inputField.setListener(this);
        updateInputHint();
        inputField.showCaption = false;
        addComponent(inputField);
        inputField.setFocused(true);
        inputField.style = 75;

        // Each item wraps an action that receives this screen. updateCommands picks from these
        // items; the items it never adds are exposed through the static getters at the end of the
        // class.
        inviteItem = new Command2(Strings.getInstance().inviteMoreFriendsLabel, new OfferAction(this));
        closeItem = new Command2(Strings.getInstance().closeLabel, new ResignAction(this));
        coGanhItem = new Command2(Strings.getInstance().gameCoGanhLabel, new DrawAction(this));
        exitItem = new Command2(Strings.getInstance().exitLabel, new ExitAction(this));
        caroItem = new Command2(Strings.getInstance().caroLabel, new NewGameAction(this));
        addNickItem = new Command2(Strings.getInstance().addThisNickLabel, new SettingsAction(this));
        saveItem = new Command2(Strings.getInstance().saveLabel, new HelpAction(this));
        backItem = new Command2(Strings.getInstance().backLabel, new SaveAction(this));
        howToPlayItem = new Command2(Strings.getInstance().howToPlayLabel, new LoadAction(this));
        settingsItem = new Command2(Strings.getInstance().settingsLabel, new TakeBackAction(this));
        memoryCardItem = new Command2(Strings.getInstance().fromMemoryCardLabel, new ShareAction(this));
        takePhotoItem = new Command2(Strings.getInstance().takePhotoLabel, new UndoAction(this));
        takePhotoItem.leaf = false;
        chatItem = new Command2(Strings.getInstance().chatLabel, new ClockAction(this));
        recordAudioItem = new Command2(Strings.getInstance().recordAudioLabel, new SoundAction(this));
        challengeItem = new Command2(Strings.getInstance().challengeLabel, new HintAction(this));
        challengeItem.leaf = false;
        gameItem = new Command2(Strings.getInstance().gameTitleLabel, new LoginAction(this));
        boardChatItem = new Command2(Strings.getInstance().chatLabel, new SignUpAction(this));
        boardCloseItem = new Command2(Strings.getInstance().closeLabel, new ProfileAction(this));
        boardReplayItem = new Command2(Strings.getInstance().replayLabel, new ScoreAction(this));
        replayItem = new Command2(Strings.getInstance().replayLabel, new RankAction(this));
        sendItem = new Command2(Strings.getInstance().sendLabel, new FriendAction(this));
        sendMediaItem = new Command2(Strings.getInstance().sendMediaLabel, new ReplayAction(this));
        sendMediaItem.leaf = false;
        featuresItem = new Command2(Strings.getInstance().featuresLabel, new AnalyzeAction(this));
        featuresItem.leaf = false;
        olaItem = new Command2("Ola!!!", new ColorAction(this));
        hidingItem = new Command2(Strings.getInstance().hideMessage, new ChatBackAction(this));
        pasteItem = new Command2(Strings.getInstance().pasteLabel, new ThemeAction(this));
        languageItem = new Command2(Strings.getInstance().languageLabel, new LanguageAction(this));

        // One listener serves both the field's action and the touch send button, so either path
        // sends through the same code.
        sendListener = new BoardListenerImpl(this);
        inputField.actionListener = sendListener;

        if (MainCanvas.hasPointerEvents) {
            // The button fills the right-hand slot beside the input field and is one pixel taller
            // than the field.
            sendButton = new MenuButton(Strings.getInstance().sendLabel, sendListener, width - sendButtonWidth, height - inputField.height - Screen.barHeight, sendButtonWidth, inputField.height + 1);
            sendButton.style = 40;
            sendButton.bordered = false;
            addComponent(sendButton);
        }

        // The picker is added once and kept hidden; openSmileyPicker and closeSmileyPicker only
        // toggle its visibility and focus.
        smileyPicker = new ChatPanel();
        addComponent(smileyPicker);
        smileyPicker.setVisible(false);
        smileyPicker.listener = new ChatAction(this);

        keyListener = new KeyAction(this);
        inputField.keyHandler = keyListener;
        keyMode = 4;
    }

    /**
     * Dereferences session and partner, so both must already be set. For game type 1 or 2 it
     * installs a new board and controller; any other type keeps whatever the reused view already
     * held. The board starts as inviting, waiting and not accepted, and the view is added hidden
     * until showGameView runs.
     */
    public final void prepareGame(short gameType) {
        session.gameType = gameType;

        if (gameView == null) {
            gameView = new BoardView(0, 0, width, height - Screen.barHeight);
        }

        if (gameType == 1) {
            gameView.setBoard(new BoardPainter());
            gameView.setController(new MoveList());
            // The controller is attached only after both parts are set on the view, so it binds to
            // the board just installed.
            gameView.getController().attach(gameView.getBoard());
        } else if (gameType == 2) {
            gameView.setBoard(new ChessRules());
            gameView.setController(new TimerPainter());
            gameView.getController().attach(gameView.getBoard());
        }

        // Storing the controller in the session lets setSession rebuild the board view when this
        // session comes back.
        session.game = gameView.getController();
        gameView.getBoard().setOpponent(partner.getId());
        gameView.getBoard().setInviting(true);
        gameView.getBoard().setWaiting(true);
        gameView.getBoard().setAccepted(false);
        removeComponent("chessView");
        gameView.setVisible(false);
        addComponent(gameView);
        helpPending = true;
    }

    /**
     * Runs the same setup as an outgoing invite, then flips the flags to the accepted state and
     * shows the board at once.
     */
    public final void acceptGame(short gameType) {
        prepareGame(gameType);
        gameView.getBoard().setInviting(false);
        gameView.getBoard().setWaiting(false);
        gameView.getBoard().setAccepted(true);
        showGameView();
    }

    /**
     * Needs an existing gameView; after closeGameView it is null.
     */
    public final void restartGame() {
        gameView.getBoard().restart();
        gameView.getBoard().setAccepted(true);
        showGameView();
    }

    /**
     * Unlike startGame, this only redraws and does not bring up the board view.
     */
    public final void replayGame() {
        gameView.getBoard().setWaiting(true);
        gameView.getBoard().setAccepted(true);
        redraw();
    }

    /**
     * The game type is ignored; the current board is simply restarted.
     */
    public final void onRestart(short gameType) {
        restartGame();
    }

    public final void startGame() {
        gameView.getBoard().setAccepted(true);
        showGameView();
    }

    /**
     * Does nothing without a controller. setSession can build a fresh BoardView without adding it,
     * so the view is added here when it is absent.
     */
    public final void showGameView() {
        if (gameView.getController() != null) {
            if (!containsComponent(gameView)) {
                addComponent(gameView);
            }
            // Focus moves to the board before updateCommands runs, so the board-mode command set
            // is built.
            session.boardShown = true;
            gameView.setVisible(true);
            clearFocus();
            gameView.setFocused(true);
            updateCommands();
            redraw();
            if (helpPending) {
                MainCanvas.showInfo(Strings.getInstance().keypadHelpMessage);
                helpPending = false;
            }
        }
    }

    /**
     * clearFocus runs both before and after hiding the picker, so the input field ends up as the
     * only focused component.
     */
    public final void closeSmileyPicker() {
        pickerOpen = false;
        clearFocus();
        smileyPicker.setVisible(false);
        clearFocus();
        inputField.setFocused(true);
        redraw();
    }

    /**
     * Only hides the board; the controller and session.game stay, so showGameView can bring the
     * game back.
     */
    public final void hideGameView() {
        session.boardShown = false;
        clearFocus();
        gameView.setVisible(false);
        clearFocus();
        inputField.setFocused(true);
        updateCommands();
        redraw();
    }

    /**
     * Commands are rebuilt on each drag before the base handling runs.
     */
    protected final void pointerDragged(int px, int py) {
        updateCommands();
        super.pointerDragged(px, py);
    }

    /**
     * Both branches end with the controller detached, session.game null, gameType 0 and gameView
     * disposed and set to null. The shown-board branch also hides the view and returns focus to
     * the input field first.
     */
    public final void closeGameView() {
        if (!session.boardShown) {
            if (gameView != null) {
                gameView.setController(null);
            }
            session.game = null;
            session.gameType = 0;
            if (gameView != null) {
                gameView.dispose();
                gameView = null;
            }
            updateCommands();
            redraw();
        } else {
            session.boardShown = false;
            clearFocus();
            if (gameView != null) {
                gameView.setController(null);
            }
            session.game = null;
            if (gameView != null) {
                gameView.setVisible(false);
            }
            inputField.setFocused(true);
            if (gameView != null) {
                gameView.dispose();
            }
            gameView = null;
            session.gameType = 0;
            updateCommands();
            redraw();
        }
    }

    /**
     * String.valueOf turns a null name into the text "null" in the posted message.
     */
    public final void endGame(String name) {
        closeGameView();
        session.addMessage(new StringBuffer(String.valueOf(name)).append(" ").append(Strings.getInstance().oldVersionGameMessage).toString(), 7, name);
    }

    public final void setSession(ChatContent session) {
        // The board of the outgoing session is hidden and unfocused, so it does not stay visible
        // over the incoming chat.
        if (gameView != null && gameView.isVisible()) {
            gameView.setFocused(false);
            gameView.setVisible(false);
            clearFocus();
            inputField.setFocused(true);
        }

        // The previous chat component is removed by name before the new session is inserted one
        // slot ahead of the current last component.
        removeComponent("chatContent");
        this.session = session;

        // A session that carries a game gets a board view rebuilt around its stored board and
        // controller. The view is shown again only if it was shown when the session was last
        // active.
        if (session.game != null) {
            if (gameView == null) {
                gameView = new BoardView(0, 0, width, height - Screen.barHeight);
            }
            gameView.setBoard(session.game.getBoard());
            gameView.setController(session.game);
            if (session.boardShown) {
                showGameView();
            }
        }

        partner = session.user;
        insertComponent(session, components.length - 1);
        updateCommands();
        // Starts the countdown that tick uses to raise a pending game or replay invite about nine
        // ticks later.
        inviteTicks = 1;

        if (!this.session.isFocused() && !session.boardShown) {
            focusSession();
        }

        updateFocus();
        updateHint();
        redraw();
    }

    /**
     * Falls back to the input-mode hint whenever there is no session, no time text, or the last
     * message is too recent. For example, a last message 40 seconds old shows the last-message
     * label, a space, then the time text.
     */
    public final void updateHint() {
        if (this.session != null) {
            long statusTime = this.session.lastTimestamp;
            String status = this.session.getTimeText();
            if (status != null) {
                if (inputField != null) {
                    // Status text is shown only once it is 30 seconds old
                    if (System.currentTimeMillis() - statusTime >= 30000L) {
                        inputField.setHint(new StringBuffer(String.valueOf(Strings.getInstance().lastMessageLabel)).append(" ").append(status).toString());
                    } else {
                        updateInputHint();
                    }
                }
            } else if (inputField != null) {
                updateInputHint();
            }
        } else if (inputField != null) {
            updateInputHint();
        }
    }

    /**
     * In board mode it makes sure the view is visible and focused, or focuses the chat when no
     * view exists. In chat mode with the picker closed, it focuses the chat only when neither the
     * chat nor the input field already holds focus.
     */
    private void updateFocus() {
        if (session != null) {
            if (session.boardShown) {
                if (inputField.isFocused()) {
                    inputField.setFocused(false);
                }
                if (gameView != null && !gameView.isVisible()) {
                    gameView.setVisible(true);
                    clearFocus();
                    gameView.setFocused(true);
                } else if (gameView != null && gameView.isVisible() && !gameView.isFocused()) {
                    clearFocus();
                    gameView.setFocused(true);
                } else if (gameView == null) {
                    focusSession();
                }
            } else if (!pickerOpen) {
                if (session != null && !session.isFocused() && !inputField.isFocused()) {
                    focusSession();
                } else if (session == null) {
                    focusInput();
                }
            }
        }
    }

    /**
     * Setting commands to null clears the list, so each call rebuilds the menu from scratch in the
     * order added. In board mode gameView must not be null.
     */
    private void updateCommands() {
        commands = null;

        if (session.boardShown) {
            addCommand(boardChatItem);
            addCommand(boardCloseItem);
            // Replay is offered only while the board reports a game in progress.
            if (gameView.getBoard().isInProgress()) {
                addCommand(boardReplayItem);
            }
        } else {
            addCommand(sendItem);
            addCommand(olaItem);

            // The photo item needs snapshot support, a partner other than the user, and a partner
            // that is not of the room-service type.
            if (MainCanvas.videoSnapshotSupported && !MainCanvas.myUsername.equals(partner.getId()) && partner.getType() != CurtChatList.ROOM_SERVICE) {
                addCommand(takePhotoItem);
            }

            // A partner with a non-zero roomId gets invite. Type 0 gets challenge before any game
            // starts and the game item after, plus add-nick when the id is missing from the
            // contact list. Type 1 gets the hide item.
            if (partner.roomId != 0) {
                addCommand(inviteItem);
            } else if (partner.getType() == 0) {
                if (!partner.getId().equals(MainCanvas.myUsername)) {
                    if (session.gameType == 0) {
                        addCommand(challengeItem);
                    } else {
                        addCommand(gameItem);
                    }
                }
                if (!MainCanvas.olaContacts.getList().accounts.contains(partner.getId())) {
                    addCommand(addNickItem);
                }
            } else if (partner.getType() == 1) {
                addCommand(hidingItem);
            }

            addCommand(sendMediaItem);

            if (partner.roomId == 0 && partner.getType() == 0) {
                addCommand(featuresItem);
            }

            // Paste depends on the clipboard and on input focus, which is why focus changes and
            // drags rebuild the commands.
            if (MainCanvas.clipboardText != null && MainCanvas.clipboardText.length() > 0 && inputField.isFocused()) {
                addCommand(pasteItem);
            }

            if (partner.getType() == 0 && !partner.getId().equals(MainCanvas.myUsername)) {
                addCommand(languageItem);
            }

            addCommand(closeItem);
        }
    }

    /**
     * Runs updateFocus first, so routing uses the corrected focus.
     */
    public final void keyPressed(int keyCode) {
        updateFocus();

        if (pickerOpen) {
            smileyPicker.handleKey(keyCode);
        } else {
            // Key -5 with the menu closed does nothing in board mode. When the input is empty and
            // the focused chat item has a notice, the key goes to the chat if it holds focus;
            // otherwise it goes to base handling.
            if (keyCode == -5 && menuState == 0) {
                if (this.session.boardShown) {
                    return;
                }
                if (((ChatItem) this.session.items.get(this.session.focusIndex)).notice != null && inputField.getText().length() <= 0) {
                    if (this.session.isFocused()) {
                        this.session.handleKey(keyCode);
                    } else {
                        super.keyPressed(keyCode);
                    }
                } else {
                    super.keyPressed(keyCode);
                }
            } else {
                super.keyPressed(keyCode);
                // Any other key with the menu closed moves focus from the chat to the input field,
                // so typing while reading starts a message. Keys -1, -2, -3, -6 and -7 are
                // excluded, and the key is re-inserted as text unless it is -4.
                if (menuState == 0 && keyCode != -1 && keyCode != -2 && keyCode != -3 && keyCode != -6 && keyCode != -7 && this.session.isFocused()) {
                    this.session.setFocused(false);
                    clearFocus();
                    inputField.setFocused(true);
                    if (keyCode != -4) {
                        inputField.insertKey(keyCode);
                    }
                }
            }

            if (menuState != 0) {
                return;
            }

            if (keyCode == -1 || keyCode == -2) {
                if (this.session.boardShown) {
                    return;
                }

                // Key -1 from the input field hands focus back to the chat; board mode skips this.
                if (keyCode == -1 && !this.session.isFocused()) {
                    inputField.setFocused(false);
                    this.session.setFocused(true);
                }
            }
        }
    }

    public final void keyRepeated(int keyCode) {
        if (pickerOpen) {
            smileyPicker.keyRepeated(keyCode);
        } else {
            // MIDP digit keys (48–57) repeat through the base handling. Star (42) and pound (35)
            // do so only while the input field is focused, and every other held key is replayed as
            // a fresh press.
            if (keyCode < 48 || keyCode > 57) {
                if (keyCode == 42 || keyCode == 35) {
                    if (inputField != null && inputField.isFocused()) {
                        super.keyRepeated(keyCode);
                    } else {
                        keyPressed(keyCode);
                    }
                } else {
                    keyPressed(keyCode);
                }
            } else {
                super.keyRepeated(keyCode);
            }
        }
    }

    public final void hideNotify() {
        super.hideNotify();
        // Both countdowns are cancelled while hidden, so an invite prompt or a seen-state change
        // does not fire off-screen.
        if (inviteTicks > 0) {
            inviteTicks = 0;
        }
        if (seenTicks > 0) {
            seenTicks = 0;
        }
        if (pickerOpen) {
            closeSmileyPicker();
        }
    }

    public final void showNotify() {
        super.showNotify();
        if (session != null && session.user != null && MainCanvas.curtChats != null) {
            // the chat on screen is read, whichever way the window came up (its tab or "Đang chat")
            session.user.unreadCount = 0;
            MainCanvas.curtChats.panel.refresh();
        }

        // The seen countdown starts only while the flash counter is running.
        if (MainCanvas.flashTicks > 0) {
            seenTicks = 1;
        }
        // An idle invite countdown is restarted, so a pending invite is raised shortly after the
        // screen reappears. A countdown already running keeps its progress.
        if (inviteTicks == 0) {
            inviteTicks = 1;
        }
        highlightTicks = 1;
        if (pickerOpen) {
            closeSmileyPicker();
        }
        // No session or a shown board puts focus on the input field; every other case focuses the
        // chat.
        if (session == null || session.isFocused() || session.boardShown) {
            if (session == null || session.boardShown) {
                focusInput();
            } else {
                focusSession();
            }
        } else {
            focusSession();
        }

        updateHint();
        updateFocus();
    }

    protected final void tick() {
        if (session != null) {
            session.update();
        }

        // Counting from 1, this fires on the fifth value, four ticks later. A notifyState of -1
        // becomes -99, and the flash counter is cleared only if no other chat is still pending.
        if (seenTicks > 0) {
            seenTicks++;
            if (seenTicks >= 5) {
                if (partner != null && partner.notifyState == -1) {
                    partner.notifyState = -99;
                    if (!MainCanvas.curtChats.panel.hasPending()) {
                        MainCanvas.flashTicks = 0;
                    }
                }
                seenTicks = 0;
            }
        }

        // Counting from 1, this fires on the tenth value. At most one prompt is raised per
        // countdown, and a game invite takes precedence over a replay invite.
        if (inviteTicks > 0) {
            inviteTicks++;
            if (inviteTicks >= 10) {
                if (session != null) {
                    if (session.invitePending) {
                        MainCanvas.confirmGameInvite(session.inviter, session.gameType);
                        session.invitePending = false;
                    } else if (session.replayPending) {
                        MainCanvas.confirmReplayInvite(session.inviter, session.gameType);
                        session.replayPending = false;
                    }
                }
                inviteTicks = 0;
            }
        }

        // Resets the session highlight four ticks after showNotify. This step assumes session is
        // not null.
        if (highlightTicks > 0) {
            highlightTicks++;
            if (highlightTicks >= 5) {
                session.resetHighlight();
                redraw();
                highlightTicks = 0;
            }
        }

        // When the chat and the input field both report focus, the chat keeps it.
        if (session != null && session.isFocused() && inputField.isFocused()) {
            focusSession();
        }

        updateFocus();
    }

    /**
     * Scroll input moves the board when it is shown and the chat otherwise.
     */
    protected final void scroll(int direction) {
        if (this.session.boardShown) {
            gameView.onDrag(direction);
        } else {
            this.session.onDrag(direction);
        }
    }

    public final void pointerPressed(int x, int y) {
        if (pickerOpen) {
            smileyPicker.pointerPressed(x, y);
        } else if (!this.session.boardShown || menuState != 0 || y >= height - Screen.barHeight) {
            pointerDown = true;
            super.pointerPressed(x, y);
            if (!this.session.boardShown && menuState == 0) {
                this.session.pointerPressed(x, y);
            }
        } else {
            gameView.pointerPressed(x, y);
        }
    }

    /**
     * Uses the same routing as pointerPressed, so a press and its release reach the same target.
     */
    public final void pointerReleased(int x, int y) {
        if (pickerOpen) {
            smileyPicker.pointerReleased(x, y);
        } else if (!this.session.boardShown || menuState != 0 || y >= height - Screen.barHeight) {
            if (!pointerDown) {
                return;
            }
            pointerDown = false;
            super.pointerReleased(x, y);
            if (!this.session.boardShown && menuState == 0) {
                this.session.pointerReleased(x, y);
            }
        } else {
            gameView.pointerReleased(x, y);
        }
    }

    public final ChatContent getSession() {
        return session;
    }

    /**
     * clearFocus comes first so only one component holds focus.
     */
    public final void focusInput() {
        clearFocus();
        inputField.setFocused(true);
    }

    public final void focusSession() {
        clearFocus();
        session.setFocused(true);
    }

    /**
     * In alt mode the hint says to hold * on platform 0 and 0 elsewhere; otherwise it says to
     * press # on platform 0 and * elsewhere. Platform 1 and every other platform get the same
     * text.
     */
    private void updateInputHint() {
        if (inputField != null) {
            if (inputField.isAltMode()) {
                if (MainCanvas.platformId == 0) {
                    inputField.setHint(new StringBuffer(String.valueOf(Strings.getInstance().holdKeyLabel)).append(" * ").append(Strings.getInstance().switchToAccentedMessage).toString());
                } else if (MainCanvas.platformId == 1) {
                    inputField.setHint(new StringBuffer(String.valueOf(Strings.getInstance().holdKeyLabel)).append(" 0 ").append(Strings.getInstance().switchToAccentedMessage).toString());
                } else {
                    inputField.setHint(new StringBuffer(String.valueOf(Strings.getInstance().holdKeyLabel)).append(" 0 ").append(Strings.getInstance().switchToAccentedMessage).toString());
                }
            } else if (MainCanvas.platformId == 0) {
                inputField.setHint(new StringBuffer(String.valueOf(Strings.getInstance().pressKeyLabel)).append(" # ").append(Strings.getInstance().typeVietnameseMessage).toString());
            } else if (MainCanvas.platformId == 1) {
                inputField.setHint(new StringBuffer(String.valueOf(Strings.getInstance().pressKeyLabel)).append(" * ").append(Strings.getInstance().typeVietnameseMessage).toString());
            } else {
                inputField.setHint(new StringBuffer(String.valueOf(Strings.getInstance().pressKeyLabel)).append(" * ").append(Strings.getInstance().typeVietnameseMessage).toString());
            }
        }
    }

    public final void inputModeChanged() {
        if (inputField != null) {
            updateInputHint();
        }
    }

    /**
     * These static accessors give code holding a GameScreen reference access to its private state.
     */
    static ChatPanel getSmileyPicker(GameScreen self) {
        return self.smileyPicker;
    }

    static ChatContent getSessionOf(GameScreen self) {
        return self.session;
    }

    /**
     * Sets pickerOpen, so key and pointer events go to the picker until closeSmileyPicker clears
     * it.
     */
    static void openSmileyPicker(GameScreen self) {
        self.pickerOpen = true;
        self.smileyPicker.setVisible(true);
        self.clearFocus();
        self.smileyPicker.setFocused(true);
        self.redraw();
    }

    static Command2 getBackItem(GameScreen self) {
        return self.backItem;
    }

    static Command2 getHowToPlayItem(GameScreen self) {
        return self.howToPlayItem;
    }

    static Command2 getSettingsItem(GameScreen self) {
        return self.settingsItem;
    }

    static Command2 getMemoryCardItem(GameScreen self) {
        return self.memoryCardItem;
    }

    static Command2 getRecordAudioItem(GameScreen self) {
        return self.recordAudioItem;
    }

    static Command2 getChatItem(GameScreen self) {
        return self.chatItem;
    }

    static Command2 getReplayItem(GameScreen self) {
        return self.replayItem;
    }

    static Command2 getCoGanhItem(GameScreen self) {
        return self.coGanhItem;
    }

    static Command2 getCaroItem(GameScreen self) {
        return self.caroItem;
    }

    static Command2 getExitItem(GameScreen self) {
        return self.exitItem;
    }

    static Command2 getSaveItem(GameScreen self) {
        return self.saveItem;
    }
}
