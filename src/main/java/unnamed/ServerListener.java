package unnamed;

public interface ServerListener {
	void onReset();

	void onTimeout(short serviceID);

	void onRetry(short retries);

	void onClose();

	void onDisconnected();

	void onConnected();

	void onPacket(byte[] packet);

	void onErrorCode(short code);

	void onRequestFailed(short id);

	void onBinaryData(int id, byte[] data);

	void onLogin();

	void onCode(int flags);

	void onEnd();

	void onStatusChanged(String status, short presence);

	void onStatusAt(String username, long timestamp);

	void onOption(String option, short value);

	void onTextCode(String text, int access);

	void onTextCodeB(String text, int access);

	void onTextCodeC(String text, int access);

	void onTextCodeD(String text, int access);

	void onTextCodeE(String text, int access);

	void onTextCodeF(String text, int access);

	void onHeader(String text);

	void onLabel(String text);

	void onNotice(String text);

	void onPair(int chatKind, int intervalSeconds);

	void onMessage(String text, int chatKind, String from);

	void onSent(String message, long timestamp, String chatRoom,
			short groupIdx);

	void onDelivered(String message, long timestamp);

	void onAck(String message, long age, short idx);

	void onNack(String message, long age, short idx);

	void onPending(String text, long timestamp, short count);

	void onFriendRemoved(String username);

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

	void onGroupInfo(ContentItem group, short flags);

	void onMembers(long chatID, Contact entries[]);

	void onMemberUpdate(long chatID, Contact contact, short role);

	void onRoomJoined(String user, long chatID);

	void onRoomMessage(long chatID, String body, String message, short flags);

	void onRoomState(long chatID, short state);

	void onAlbums(CategoryEntry entries[]);

	void onAlbumsAt(long chatID, CategoryEntry albums[]);

	void onPhotos(String username, short total, ContentItem entries[]);

	void onPhotoGroup(ContentItem entries[], String username);

	void onPost(String guid, String url, ContentRef entries[],
			MenuAction actions[]);

	void onComment(ContentRef entry);

	void onCommentUpdated(ContentRef entry);

	void onCommentRemoved(ContentRef entry);

	void onLike(ContentRef reference);

	void onComments(ContentRef entries[]);

	void onCommentsAt(long chatID, ContentRef entries[]);

	void onBlob(String key, byte value[]);

	void onSearchResult(String query, int total, CategoryItem items[],
			short page);
}
