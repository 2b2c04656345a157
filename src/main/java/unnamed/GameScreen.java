package unnamed;

/**
 * GameScreen: Painel de jogo unificado
 * Exibe o tabuleiro junto com a interface de chat
 */


public final class GameScreen extends Screen implements ScreenListener {
    public static int sessionCount;
    public static int borderOffset;

    public InputField inputField;
    public MenuButton menuPanel = null;

    private BoardListener boardListener;
    private ChatContent session;
    public Contact gameInfo = null;

    private Command2 newGameItem, resignItem, drawItem, takeBackItem, saveItem, offerItem, exitItem;
    private Command2 helpItem, settingsItem, loadItem, hintItem, undoItem, chatItem, soundItem;
    private Command2 analyzeItem, scoreItem, rankItem, profileItem, replayItem, shareItem, colorItem, themeItem, okItem;
    private Command2 friendItem, backItem, languageItem;
    public Command2 sideMenuItem;

    private int idleTicks = 0;
    private int chatTicks = 0;
    private int sessionTicks = 0;
    private boolean chatOpen = false;
    private ChatPanel chatPanel;
    private BoardListener keyListener = null;
    private GameView gameView = null;
    private boolean pointerDown = false;
    private boolean viewShown = false;

    protected int boardTop;

    public GameScreen() {
        boardTop = Fonts.primary.getBaselinePosition() + 5;

        if (!MainCanvas.hasPointerEvents) {
            inputField = new InputField("", "", 0, height - Fonts.primary.getBaselinePosition() - 5 - Screen.barHeight, width, 0);
        } else {
            inputField = new InputField("", "", 0, height - Fonts.primary.getBaselinePosition() - 5 - Screen.barHeight, width - borderOffset, 0);
        }

        inputField.singleLine = true;
        inputField.setListener((ScreenListener) this);
        updateInputHint();
        inputField.showCaption = false;
        addComponent(inputField);
        inputField.setFocused(true);
        inputField.style = 75;

        newGameItem = new Command2(Strings.getInstance().inviteMoreFriendsLabel, new OfferAction(this));
        resignItem = new Command2(Strings.getInstance().closeLabel, new ResignAction(this));
        drawItem = new Command2(Strings.getInstance().gameCoGanhLabel, new DrawAction(this));
        exitItem = new Command2(Strings.getInstance().exitLabel, new ExitAction(this));
        offerItem = new Command2(Strings.getInstance().caroLabel, new NewGameAction(this));
        takeBackItem = new Command2(Strings.getInstance().addThisNickLabel, new SettingsAction(this));
        saveItem = new Command2(Strings.getInstance().saveLabel, new HelpAction(this));
        backItem = new Command2(Strings.getInstance().backLabel, new SaveAction(this));
        helpItem = new Command2(Strings.getInstance().howToPlayLabel, new LoadAction(this));
        settingsItem = new Command2(Strings.getInstance().settingsLabel, new TakeBackAction(this));
        loadItem = new Command2(Strings.getInstance().fromMemoryCardLabel, new ShareAction(this));
        undoItem = new Command2(Strings.getInstance().takePhotoLabel, new UndoAction(this));
        undoItem.leaf = false;
        chatItem = new Command2(Strings.getInstance().chatLabel, new ClockAction(this));
        soundItem = new Command2(Strings.getInstance().recordAudioLabel, new SoundAction(this));
        hintItem = new Command2(Strings.getInstance().challengeLabel, new HintAction(this));
        hintItem.leaf = false;
        analyzeItem = new Command2(Strings.getInstance().gameTitleLabel, new LoginAction(this));
        scoreItem = new Command2(Strings.getInstance().chatLabel, new SignUpAction(this));
        rankItem = new Command2(Strings.getInstance().closeLabel, new ProfileAction(this));
        profileItem = new Command2(Strings.getInstance().replayLabel, new ScoreAction(this));
        replayItem = new Command2(Strings.getInstance().replayLabel, new RankAction(this));
        shareItem = new Command2(Strings.getInstance().sendLabel, new FriendAction(this));
        colorItem = new Command2(Strings.getInstance().sendMediaLabel, new ReplayAction(this));
        colorItem.leaf = false;
        themeItem = new Command2(Strings.getInstance().featuresLabel, new AnalyzeAction(this));
        themeItem.leaf = false;
        okItem = new Command2("Ola!!!", new ColorAction(this));
        friendItem = new Command2(Strings.getInstance().hideMessage, new ChatBackAction(this));
        sideMenuItem = new Command2(Strings.getInstance().pasteLabel, new ThemeAction(this));
        languageItem = new Command2(Strings.getInstance().languageLabel, new LanguageAction(this));

        boardListener = new BoardListenerImpl(this);
        inputField.actionListener = boardListener;

        if (MainCanvas.hasPointerEvents) {
            menuPanel = new MenuButton(Strings.getInstance().sendLabel, boardListener, width - borderOffset, height - inputField.height - Screen.barHeight, borderOffset, inputField.height + 1);
            menuPanel.style = 40;
            menuPanel.bordered = false;
            addComponent(menuPanel);
        }

        chatPanel = new ChatPanel();
        addComponent(chatPanel);
        chatPanel.setVisible(false);
        chatPanel.listener = new ChatAction(this);

        keyListener = new KeyAction(this);
        inputField.keyHandler = keyListener;
        keyMode = 4;
    }

    public final void prepareGame(short viewType) {
        session.mode = viewType;

        if (gameView == null) {
            gameView = new BoardView(0, 0, width, height - Screen.barHeight);
        }

        if (viewType == 1) {
            gameView.setBoard(new BoardPainter());
            gameView.setController(new MoveList());
            gameView.getController().attach(gameView.getBoard());
        } else if (viewType == 2) {
            gameView.setBoard(new ChessRules());
            gameView.setController(new TimerPainter());
            gameView.getController().attach(gameView.getBoard());
        }

        session.menu = gameView.getController();
        gameView.getBoard().setOpponent(gameInfo.getId());
        gameView.getBoard().setInviting(true);
        gameView.getBoard().setWaiting(true);
        gameView.getBoard().setAccepted(false);
        removeComponent("chessView");
        gameView.setVisible(false);
        addComponent(gameView);
        viewShown = true;
    }

    public final void acceptGame(short viewType) {
        prepareGame(viewType);
        gameView.getBoard().setInviting(false);
        gameView.getBoard().setWaiting(false);
        gameView.getBoard().setAccepted(true);
        showGameView();
    }

    public final void restartGame() {
        gameView.getBoard().restart();
        gameView.getBoard().setAccepted(true);
        showGameView();
    }

    public final void replayGame() {
        gameView.getBoard().setWaiting(true);
        gameView.getBoard().setAccepted(true);
        redraw();
    }

    public final void onRestart(short param) {
        restartGame();
    }

    public final void startGame() {
        gameView.getBoard().setAccepted(true);
        showGameView();
    }

    public final void showGameView() {
        if (gameView.getController() != null) {
            if (!containsComponent(gameView)) {
                addComponent(gameView);
            }
            session.closed = true;
            gameView.setVisible(true);
            clearFocus();
            gameView.setFocused(true);
            updateCommands();
            redraw();
            if (viewShown) {
                MainCanvas.showInfo(Strings.getInstance().keypadHelpMessage);
                viewShown = false;
            }
        }
    }

    public final void closeChatPanel() {
        chatOpen = false;
        clearFocus();
        chatPanel.setVisible(false);
        clearFocus();
        inputField.setFocused(true);
        redraw();
    }

    public final void hideGameView() {
        session.closed = false;
        clearFocus();
        gameView.setVisible(false);
        clearFocus();
        inputField.setFocused(true);
        updateCommands();
        redraw();
    }

    protected final void pointerDragged(int param1, int param2) {
        updateCommands();
        super.pointerDragged(param1, param2);
    }

    public final void closeGameView() {
        if (!session.closed) {
            if (gameView != null) {
                gameView.setController((ViewCallback) null);
            }
            session.menu = null;
            session.mode = 0;
            if (gameView != null) {
                gameView.dispose();
                gameView = null;
            }
            updateCommands();
            redraw();
        } else {
            session.closed = false;
            clearFocus();
            if (gameView != null) {
                gameView.setController((ViewCallback) null);
            }
            session.menu = null;
            if (gameView != null) {
                gameView.setVisible(false);
            }
            inputField.setFocused(true);
            if (gameView != null) {
                gameView.dispose();
            }
            gameView = null;
            session.mode = 0;
            updateCommands();
            redraw();
        }
    }

    public final void endGame(String name) {
        closeGameView();
        session.addMessage(new StringBuffer(String.valueOf(name)).append(" ").append(Strings.getInstance().oldVersionGameMessage).toString(), 7, name);
    }

    public final void setSession(ChatContent session) {
        if (gameView != null && gameView.isVisible()) {
            gameView.setFocused(false);
            gameView.setVisible(false);
            clearFocus();
            inputField.setFocused(true);
        }

        removeComponent("chatContent");
        this.session = session;

        if (session.menu != null) {
            if (gameView == null) {
                gameView = new BoardView(0, 0, width, height - Screen.barHeight);
            }
            gameView.setBoard(session.menu.getBoard());
            gameView.setController(session.menu);
            if (session.closed) {
                showGameView();
            }
        }

        gameInfo = session.user;
        insertComponent(session, components.length - 1);
        updateCommands();
        chatTicks = 1;

        if (!this.session.isFocused() && !session.closed && !session.closed) {
            focusSession();
        }

        updateFocus();
        updateHint();
        redraw();
    }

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

    private void updateFocus() {
        if (session != null) {
            if (session.closed) {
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
            } else if (!chatOpen) {
                if (session != null && !session.isFocused() && !inputField.isFocused()) {
                    focusSession();
                } else if (session == null) {
                    focusInput();
                }
            }
        }
    }

    private void updateCommands() {
        commands = null;

        if (session.closed) {
            addCommand(scoreItem);
            addCommand(rankItem);
            if (gameView.getBoard().isInProgress()) {
                addCommand(profileItem);
            }
        } else {
            addCommand(shareItem);
            addCommand(okItem);

            if (MainCanvas.videoSnapshotSupported && !MainCanvas.myUsername.equals(gameInfo.getId()) && gameInfo.getType() != 11) {
                addCommand(undoItem);
            }

            if (gameInfo.roomId != 0) {
                addCommand(newGameItem);
            } else if (gameInfo.getType() == 0) {
                if (!gameInfo.getId().equals(MainCanvas.myUsername)) {
                    if (session.mode == 0) {
                        addCommand(hintItem);
                    } else {
                        addCommand(analyzeItem);
                    }
                }
                if (!MainCanvas.olaContacts.getList().entries.contains(gameInfo.getId())) {
                    addCommand(takeBackItem);
                }
            } else if (gameInfo.getType() == 1) {
                addCommand(friendItem);
            }

            addCommand(colorItem);

            if (gameInfo.roomId == 0 && gameInfo.getType() == 0) {
                addCommand(themeItem);
            }

            if (MainCanvas.clipboardText != null && MainCanvas.clipboardText.length() > 0 && inputField.isFocused()) {
                addCommand(sideMenuItem);
            }

            if (gameInfo.getType() == 0 && !gameInfo.getId().equals(MainCanvas.myUsername)) {
                addCommand(languageItem);
            }

            addCommand(resignItem);
        }
    }

    public final void keyPressed(int keyCode) {
        updateFocus();

        if (chatOpen) {
            chatPanel.handleKey(keyCode);
        } else {
            if (keyCode == -5 && menuState == 0) {
                if (this.session.closed) {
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
                if (this.session.closed) {
                    return;
                }

                if (keyCode == -1 && !this.session.isFocused()) {
                    inputField.setFocused(false);
                    this.session.setFocused(true);
                }
            }
        }
    }

    public final void keyRepeated(int keyCode) {
        if (chatOpen) {
            chatPanel.keyRepeated(keyCode);
        } else {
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
        if (chatTicks > 0) {
            chatTicks = 0;
        }
        if (idleTicks > 0) {
            idleTicks = 0;
        }
        if (chatOpen) {
            closeChatPanel();
        }
    }

    public final void showNotify() {
        super.showNotify();
        if (session != null && session.user != null && MainCanvas.curtChats != null) {
            // the chat on screen is read, whichever way the window came up (its tab or "Đang chat")
            session.user.unreadCount = 0;
            MainCanvas.curtChats.panel.refresh();
        }

        if (MainCanvas.flashTicks > 0) {
            idleTicks = 1;
        }
        if (chatTicks == 0) {
            chatTicks = 1;
        }
        sessionTicks = 1;
        if (chatOpen) {
            closeChatPanel();
        }
        if (session == null || session.isFocused() || session.closed) {
            if (session == null || session.closed) {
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

        if (idleTicks > 0) {
            idleTicks++;
            if (idleTicks >= 5) {
                GameScreen self = this;
                if (gameInfo != null && self.gameInfo.notifyState == -1) {
                    self.gameInfo.notifyState = -99;
                    if (!MainCanvas.curtChats.panel.hasPending()) {
                        MainCanvas.flashTicks = 0;
                    }
                }
                idleTicks = 0;
            }
        }

        if (chatTicks > 0) {
            chatTicks++;
            if (chatTicks >= 10) {
                GameScreen self2 = this;
                if (session != null) {
                    if (self2.session.loading) {
                        MainCanvas.confirmGameInvite(self2.session.title, self2.session.mode);
                        self2.session.loading = false;
                    } else if (self2.session.ended) {
                        MainCanvas.confirmReplayInvite(self2.session.title, self2.session.mode);
                        self2.session.ended = false;
                    }
                }
                chatTicks = 0;
            }
        }

        if (sessionTicks > 0) {
            sessionTicks++;
            if (sessionTicks >= 5) {
                session.resetHighlight();
                redraw();
                sessionTicks = 0;
            }
        }

        if (session != null && session.isFocused() && inputField.isFocused()) {
            focusSession();
        }

        updateFocus();
    }

    protected final void scroll(int direction) {
        if (this.session.closed) {
            gameView.onDrag(direction);
        } else {
            this.session.onDrag(direction);
        }
    }

    public final void pointerPressed(int x, int y) {
        if (chatOpen) {
            chatPanel.pointerPressed(x, y);
        } else if (!this.session.closed || menuState != 0 || y >= height - Screen.barHeight) {
            pointerDown = true;
            super.pointerPressed(x, y);
            if (!this.session.closed && menuState == 0) {
                this.session.pointerPressed(x, y);
            }
        } else {
            gameView.pointerPressed(x, y);
        }
    }

    public final void pointerReleased(int x, int y) {
        if (chatOpen) {
            chatPanel.pointerReleased(x, y);
        } else if (!this.session.closed || menuState != 0 || y >= height - Screen.barHeight) {
            if (!pointerDown) {
                return;
            }
            pointerDown = false;
            super.pointerReleased(x, y);
            if (!this.session.closed && menuState == 0) {
                this.session.pointerReleased(x, y);
            }
        } else {
            gameView.pointerReleased(x, y);
        }
    }

    public final ChatContent getSession() {
        return session;
    }

    public final void focusInput() {
        clearFocus();
        inputField.setFocused(true);
    }

    public final void focusSession() {
        clearFocus();
        session.setFocused(true);
    }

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

    static ChatPanel getChatPanel(GameScreen self) {
        return self.chatPanel;
    }

    static ChatContent getSessionOf(GameScreen self) {
        return self.session;
    }

    static void openChat(GameScreen self) {
        GameScreen self2 = self;
        self.chatOpen = true;
        self2.chatPanel.setVisible(true);
        self2.clearFocus();
        self2.chatPanel.setFocused(true);
        self2.redraw();
    }

    static Command2 getOfferItem(GameScreen self) {
        return self.backItem;
    }

    static Command2 getResignItem(GameScreen self) {
        return self.helpItem;
    }

    static Command2 getDrawItem(GameScreen self) {
        return self.settingsItem;
    }

    static Command2 getTakeBackItem(GameScreen self) {
        return self.loadItem;
    }

    static Command2 getUndoItem(GameScreen self) {
        return self.soundItem;
    }

    static Command2 getSaveItem(GameScreen self) {
        return self.chatItem;
    }

    static Command2 getReplayItem(GameScreen self) {
        return self.replayItem;
    }

    static Command2 getNewGameItem(GameScreen self) {
        return self.drawItem;
    }

    static Command2 getExitItem(GameScreen self) {
        return self.offerItem;
    }

    static Command2 getChatItem(GameScreen self) {
        return self.exitItem;
    }

    static Command2 getHelpItem(GameScreen self) {
        return self.saveItem;
    }
}
