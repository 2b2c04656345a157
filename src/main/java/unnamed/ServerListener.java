/*
 * Callback interface that tells an implementation about server events: connection and login state,
 * captcha, presence and contact lists, one-to-one, conference and room messages, games, news,
 * media, ads and profiles. Values arrive already decoded as strings, ids, arrays and model
 * objects. Many methods carry a short protocol or mode argument that names the service the event
 * belongs to.
 */
package unnamed;

public interface ServerListener {
	void onConnectionLost();

	void onLoginStarted(short mode);

	void onLoggedInElsewhere(short protocol);

	void onRegistered();

	void onPasswordChanged();

	void onReconnected();

	/**
	 * The captcha image arrives as raw bytes for the implementation to show.
	 */
	void onCaptcha(byte[] image);

	void onLoggingIn(short mode);

	void onSwitchingServer(short mode);

	void onBinaryData(int id, byte[] data);

	void onProfileUpdated();

	void onCode(int flags);

	void onUpdateNotice();

	void onFollowState(String user, short state);

	void onLocked(String reason, long lockTime);

	void onGroupAdded(String group, short protocol);

	void onGameInvite(String user, int game);

	void onGameAccepted(String user, int game);

	void onGameQuit(String user, int game);

	void onReplayRequest(String user, int game);

	void onReplayAccepted(String user, int game);

	void onReplayRefused(String user, int game);

	void onFollowRequest(String user);

	void onGameRefused(String user);

	void onNotice(String url);

	/**
	 * Reports progress as the amount done out of a total.
	 */
	void onProgress(int done, int total);

	void onEvent(String user, int code, String message);

	/**
	 * Conferences are identified by a long id, and the same id is passed to the left, joined,
	 * declined and invite callbacks.
	 */
	void onConferenceMessage(String from, long conferenceId, String text,
			short protocol);

	void onConferenceLeft(String user, long conferenceId);

	void onConferenceJoined(String user, long conferenceId, short protocol);

	void onConferenceDeclined(String user, long conferenceId, short protocol);

	void onConferenceInvite(String inviter, long conferenceId, short protocol);

	void onInvisibleCheck(String username);

	/**
	 * Presence updates arrive in batches as arrays of contacts, each batch tagged with one
	 * protocol.
	 */
	void onPresence(Contact contacts[], short protocol);

	void onGameMove(String user, int game, int from[], int to[]);

	void onAds(int totalWeight, AdEntry ads[]);

	void onAliasChanged(Contact contacts[], short protocol);

	void onFriendAdded(Contact contact, String group, short protocol);

	void onLargeDownload(int size);

	void onYahooAddressBook(Contact contacts[]);

	void onAddressBook(Contact contacts[], short protocol);

	void onReconnecting();

	void onRoomList(Bookmark rooms[]);

	void onProfile(String user, String nickname, String description, long birthDate,
			byte avatar[], byte following);

	void onNewsSites(String labels[], String links[]);

	void onNewsCategories(String labels[], String links[]);

	void onNewsArticles(String labels[], String links[]);

	void onOfflineMessages(ContentItem messages[], short protocol);

	void onMessage(ContentItem message, short protocol);

	/**
	 * Rooms also use a long id. Members arrive as a full array here and one at a time on join or
	 * leave.
	 */
	void onRoomMembers(long roomId, Contact members[]);

	void onRoomMemberJoined(long roomId, Contact contact, short protocol);

	void onRoomMemberLeft(String user, long roomId);

	void onRoomMessage(long roomId, String from, String text, short protocol);

	void onConferenceCreated(long conferenceId, short protocol);

	void onGameCategories(CategoryEntry categories[]);

	void onGames(long categoryId, CategoryEntry games[]);

	void onMePage(String channel, short type, ContentItem posts[]);

	void onFeed(ContentItem entries[], String url);

	void onGameDetail(String title, String text, ContentRef images[],
			MenuAction actions[]);

	void onMediaOffer(ContentRef entry);

	void onMediaDownloaded(ContentRef entry);

	void onMediaUploaded(ContentRef entry);

	void onMediaSaved(ContentRef reference);

	void onAlbums(ContentRef albums[]);

	void onMediaPage(long albumId, ContentRef entries[]);

	/**
	 * The only method not named as an event: it hands the implementation a user name and a byte
	 * array.
	 */
	void save(String user, byte data[]);

	/**
	 * Login completion delivers the status message, the count of new messages and the groups of
	 * the contact list for one protocol.
	 */
	void onLoggedIn(String statusMessage, int newMessageCount, CategoryItem groups[],
			short protocol);
}
