package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The "Ola Me" tab: the ME page of a user or a #tag channel (packet 103, ServerEventHandler.onMePage)
 * as a list of posts, newest first, each with its link actions (chat, reply, view ME, open media, ...).
 * From it the user posts (text, or with a photo, clip or sound recorded after the text), pages to older
 * posts, follows or unfollows the user shown (packets 104/105) and returns to the own page.
 */
public class MeScreen extends AppScreen {
    /**
     * Kinds of media attached to a post. Only ATTACH_NONE sends at once; the others open a
     * recorder after the text is entered.
     */
    static final int ATTACH_NONE = 0;
    static final int ATTACH_PHOTO = 1;
    static final int ATTACH_VIDEO = 2;
    static final int ATTACH_SOUND = 3;

    /** The channel shown: a user's account or a "#tag". */
    public String channel;
    /** The next page that arrives replaces the posts instead of being added below them. */
    public boolean replacePosts;
    /** Follow state of the shown user (packet 105): 1 followed, 0 not. */
    public short followState;

    private boolean own;
    private short group;
    private int badge;
    private long lastId;
    private boolean asked;
    private final Vector posts = new Vector();
    private ChatContent list;

    public MeScreen(String name, boolean own, short group, ContentItem[] posts) {
        this.keyMode = 4;
        this.channel = name;
        // A page opened by the own user's name, compared ignoring case, also counts as own.
        this.own = own || isOwnName(name);
        this.group = group;
        addPosts(posts, false);
        rebuild();
        lookup();
    }

    /** A page of the channel name arrived: replaces the posts (after replacePosts was set) or adds the older page below. */
    public void showPage(String name, boolean own, short group, ContentItem[] posts) {
        // A page of another channel, or one with no name, always replaces the list, so pages of
        // two channels are never mixed.
        boolean replace = this.replacePosts || name == null || !name.equals(this.channel);
        // One-shot: only the next page is affected.
        this.replacePosts = false;
        this.channel = name;
        this.own = own || isOwnName(name);
        this.group = group;
        // Uses the own argument, not this.own, so a page reached only through the name match keeps
        // its badge.
        if (own) {
            this.badge = 0;
        }
        if (replace) {
            this.posts.removeAllElements();
            // With lastId cleared, "view more" disappears until the new page brings a post with an
            // id.
            this.lastId = 0L;
            lookup();
        }
        addPosts(posts, false);
        rebuild();
    }

    /** The own new posts (just sent): shown on top. */
    public void addOwnPosts(ContentItem[] posts) {
        addPosts(posts, true);
        rebuild();
    }

    /** A post was deleted: loads the page again. */
    public void postDeleted() {
        refresh();
    }

    /** Number of new ME messages for the user, shown in the page header. */
    public void setBadgeCount(int count) {
        this.badge = count;
        rebuild();
    }

    /** Reply to the post postId: a post text box starting with rep ("@nick "). */
    public static void reply(String prefix, long postId) {
        compose(prefix, ATTACH_NONE, null, postId);
    }

    /**
     * Opens the text box of a new ME post: initial text, the media to record and attach after it, the code of
     * media already on the server to attach, or the post it replies to.
     */
    static void compose(String initial, int attach, String code, long replyId) {
        String title = Strings.getInstance().sendMeLabel;
        if (attach == ATTACH_PHOTO) {
            title = Strings.getInstance().attachPhotoLabel;
        } else if (attach == ATTACH_VIDEO) {
            title = Strings.getInstance().attachVideoLabel;
        } else if (attach == ATTACH_SOUND) {
            title = Strings.getInstance().attachSoundLabel;
        }
        // At most 140 characters. A null initial text becomes "", and an initial text longer than
        // 140 would be refused by TextBox.
        TextBox box = new TextBox(title, initial == null ? "" : initial, 140, TextField.ANY);
        box.addCommand(new Command(Strings.getInstance().backLabel, Command.BACK, 1));
        box.addCommand(new Command(attach == ATTACH_NONE ? Strings.getInstance().sendLabel : Strings.getInstance().okLabel,
                Command.OK, 1));
        box.setCommandListener(new MePostListener(box, attach, code, replyId));
        OlaMEMIDlet.display.setCurrent(box);
    }

    private static boolean isOwnName(String name) {
        // Ignores case. The result is false when either name is null.
        return name != null && MainCanvas.myUsername != null && name.toLowerCase().equals(MainCanvas.myUsername.toLowerCase());
    }

    private boolean isChannel() {
        // A channel starting with '#' is a tag. Tags have no follow state and no follow command.
        return this.channel != null && this.channel.length() > 0 && this.channel.charAt(0) == '#';
    }

    /** Asks the server whether the own user follows the shown user. */
    private void lookup() {
        // Asked only for another user's page, never for the own page or a tag.
        if (!this.own && this.channel != null && !isChannel()) {
            ServerConnection.getInstance().requestFollowState(this.channel);
        }
    }

    private void addPosts(ContentItem[] items, boolean onTop) {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.length; i++) {
            ContentItem post = items[i];
            // Posts with id 0 are never treated as duplicates. A post whose id is already listed
            // is skipped.
            if (post == null || (post.getId() != 0L && contains(post.getId()))) {
                continue;
            }
            if (onTop) {
                // The i-th new post goes to position i, so a batch keeps its order above the older
                // posts. The index is clamped to the list size.
                this.posts.insertElementAt(post, i < this.posts.size() ? i : this.posts.size());
            } else {
                this.posts.addElement(post);
                if (post.getId() != 0L) {
                    // Only appended posts move lastId. It ends as the id of the lowest post with
                    // an id, which is where older() pages from.
                    this.lastId = post.getId();
                }
            }
        }
    }

    private boolean contains(long id) {
        for (int i = 0; i < this.posts.size(); i++) {
            if (((ContentItem) this.posts.elementAt(i)).getId() == id) {
                return true;
            }
        }
        return false;
    }

    private String header() {
        if (this.own) {
            String h = Strings.getInstance().olaMeLabel + " - " + MainCanvas.myUsername;
            if (this.badge > 0) {
                h = h + ". " + Strings.getInstance().youHaveLabel + " " + this.badge + " " + Strings.getInstance().newMeMessageLabel;
            }
            return h;
        }
        return Strings.getInstance().viewMeLabel + " \"" + this.channel + "\"";
    }

    /** Lays the list out again from the posts. */
    private void rebuild() {
        if (this.list != null) {
            this.list.dispose();
        }
        // Drops the old list before the new one is added.
        this.components = null;
        this.list = new ChatContent(header());
        this.list.autoScroll = true;
        this.list.maxLines = Integer.MAX_VALUE;
        if (this.posts.size() == 0) {
            // An empty own page shows the ME description unless group is 2 or 3. Any other empty
            // page shows the empty-list label.
            this.list.addMessage(this.own && this.group != 2 && this.group != 3
                    ? Strings.getInstance().meDescriptionMessage : Strings.getInstance().emptyListLabel, 8, "");
        }
        for (int i = 0; i < this.posts.size(); i++) {
            ContentItem post = (ContentItem) this.posts.elementAt(i);
            String line = post.getSender() + ": " + post.getText();
            if (post.getTime() > 0L) {
                line = line + " (" + MessageUtil.formatDateTime(post.getTime()) + ")";
            }
            // Alternate rows get the two styles 10 and 12.
            ChatItem item = this.list.addMessage(line, i % 2 == 0 ? 10 : 12, "");
            item.setActions(post.getActions());
        }
        this.list.reset();
        this.list.setFocused(true);
        addComponent(this.list);
        redraw();
    }

    /** The screen's commands, put back each time: the focused post's menu replaces them. */
    protected void showCommands(int x, int y) {
        // Rebuilt from nothing on each call, so commands never pile up.
        this.commands = null;
        // Posting is offered only when neither limitedInput nor limitedMessaging is set.
        if (!Config.limitedInput && !Config.limitedMessaging) {
            addCommand(new Command2(Strings.getInstance().sendMeLabel, new PostMeAction(this, ATTACH_NONE)));
            addCommand(new Command2(Strings.getInstance().attachPhotoLabel, new PostMeAction(this, ATTACH_PHOTO)));
            addCommand(new Command2(Strings.getInstance().attachVideoLabel, new PostMeAction(this, ATTACH_VIDEO)));
            addCommand(new Command2(Strings.getInstance().attachSoundLabel, new PostMeAction(this, ATTACH_SOUND)));
        }
        if (!this.own && !isChannel()) {
            addCommand(new Command2(this.followState == 1 ? Strings.getInstance().unfollowLabel : Strings.getInstance().followLabel,
                    new FollowAction(this)));
        }
        if (this.lastId != 0L) {
            addCommand(new Command2(Strings.getInstance().viewMoreLabel, new OlderPostsAction(this)));
        }
        addCommand(new Command2(Strings.getInstance().updateLabel, new RefreshMeAction(this)));
        if (!this.own) {
            addCommand(new Command2(Strings.getInstance().homePageLabel, new OwnMeAction(this)));
        }
        super.showCommands(x, y);
    }

    void post(int attach) {
        // On a tag channel the post text starts with the tag and a space.
        compose(isChannel() ? this.channel + " " : null, attach, null, 0L);
    }

    void askFollow() {
        String[] labels = {Strings.getInstance().yesLabel, Strings.getInstance().noLabel};
        BoardListener[] actions = {new FollowConfirmAction(this), MainCanvas.cancelCallback};
        MainCanvas.showDialog(this.followState == 1 ? Strings.getInstance().removeFromMePrompt : Strings.getInstance().addToMePrompt,
                labels, actions, 1);
    }

    void toggleFollow() {
        MainCanvas.closeActiveDialog();
        if (this.followState == 1) {
            ServerConnection.getInstance().unfollow(this.channel);
        } else {
            ServerConnection.getInstance().follow(this.channel, "");
            // Following asks for the state again, so followState and the command label change when
            // packet 105 answers.
            ServerConnection.getInstance().requestFollowState(this.channel);
        }
        MainCanvas.showDefaultMessage(Strings.getInstance().sendSuccessLabel);
    }

    void older() {
        if (this.lastId == 0L) {
            return;
        }
        MainCanvas.showDefaultDialog();
        // The older page is appended below. Config.pageId carries the paging point to the request.
        this.replacePosts = false;
        Config.pageId = this.lastId;
        if (this.own) {
            ServerConnection.getInstance().requestOwnMePage(1, true);
        } else {
            ServerConnection.getInstance().requestMePage(this.channel, 1, true);
        }
    }

    void home() {
        MainCanvas.showDefaultDialog();
        // replacePosts is not set here. showPage still replaces the list when the arriving channel
        // differs from the one shown.
        ServerConnection.getInstance().requestOwnMePage(0, false);
    }

    void refresh() {
        MainCanvas.showDefaultDialog();
        // The page that comes back replaces the list instead of being added below it.
        this.replacePosts = true;
        if (this.own) {
            ServerConnection.getInstance().requestOwnMePage(0, true);
        } else {
            ServerConnection.getInstance().requestMePage(this.channel, 0, true);
        }
    }

    /** The own page opened at login without posts loads them the first time the tab is shown. */
    public void showNotify() {
        super.showNotify();
        // asked keeps this to one request, even if that page also arrives empty.
        if (!this.asked && this.own && this.posts.size() == 0) {
            this.asked = true;
            ServerConnection.getInstance().requestOwnMePage(0, true);
        }
    }

    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, this.width, this.height);
    }
}
