package unnamed;

public interface ServerListener {
	void onConnectionLost();

	void onLoginStarted(short mode);

	void onRetry(short retries);

	void onClose();

	void onDisconnected();

	void onConnected();

	void onPacket(byte[] packet);

	void onSecondaryState(short mode);

	void showBusy(short mode);

	void onBinaryData(int id, byte[] data);

	void onLogin();

	void onCode(int flags);

	void onUpdateNotice();

	void onPresenceChanged(String user, short state);

	void onLocked(String reason, long lockTime);

	void onOption(String option, short value);

	void onGameInvite(String user, int game);

	void onTextCodeB(String text, int access);

	void onTextCodeC(String text, int access);

	void onTextCodeD(String text, int access);

	void onTextCodeE(String text, int access);

	void onTextCodeF(String text, int access);

	void onHeader(String text);

	void onLabel(String text);

	void onNotice(String text);

	void onProgress(int done, int total);

	void onEvent(String user, int code, String message);

	void onRoomMessageText(String from, long roomId, String text,
			short groupIdx);

	void onDelivered(String message, long timestamp);

	void onAck(String message, long age, short idx);

	void onNack(String message, long age, short idx);

	void onPending(String text, long timestamp, short count);

	void onInvisibleCheck(String username);

	void onContactList(Contact entries[], short total);

	void onIndexed(String username, int from, int idx[], int page[]);

	void onItems(int total, AdEntry entries[]);

	void onContactsRemoved(Contact entries[], short total);

	void onContactUpdate(Contact contact, String note, short from);

	void onCount(int page);

	void onUsers(Contact entries[]);

	void onUsersRefresh(Contact entries[], short from);

	void onSync();

	void onMailList(Bookmark entries[]);

	void onFileReceived(String filename, String user, String body, long offset,
			byte data[], byte reaction);

	void onNames(String id[], String name[]);

	void onNamesB(String id[], String name[]);

	void onNamesC(String id[], String name[]);

	void onGroupList(ContentItem entries[], short index);

	void onContentItem(ContentItem message, short mode);

	void onMembers(long chatID, Contact entries[]);

	void onMemberUpdate(long chatID, Contact contact, short role);

	void onRoomJoined(String user, long chatID);

	void onRoomMessage(long chatID, String body, String message, short flags);

	void onRoomState(long chatID, short state);

	void onAlbums(CategoryEntry entries[]);

	void onCategoryValues(long categoryId, CategoryEntry entries[]);

	void onStatusChanged(String username, short group, ContentItem entries[]);

	void onFeed(ContentItem entries[], String url);

	void onPost(String guid, String url, ContentRef entries[],
			MenuAction actions[]);

	void onComment(ContentRef entry);

	void onCommentUpdated(ContentRef entry);

	void onCommentRemoved(ContentRef entry);

	void onLike(ContentRef reference);

	void onAlbumMedia(ContentRef albums[]);

	void onMediaPage(long albumId, ContentRef entries[]);

	void save(String user, byte data[]);

	void onSearchResult(String query, int total, CategoryItem items[],
			short page);
}
