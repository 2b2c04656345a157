package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static unnamed.Phones.until;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The jobs of the program, each as its user does it, on two phones running the
 * whole program against the server stand-in. The tests follow one another as a session does: start, register,
 * log in, friends, chat, ... (ordered by name).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {
    /**
     * The phones and the server are shared by every test. Each test starts from the screens and
     * dialogs the previous one left, so running a test alone or out of order finds different
     * state.
     */
    static Phone a;
    static Phone b;
    /** What a showed as soon as the MIDlet had started. */
    static String firstScreen;

    @BeforeClass
    public static void startServerAndPhones() throws Exception {
        Phones.startServer();
        a = Phones.start();
        // This is read before b is started, while a still shows its first screen; by the end of
        // setup the splash has given way.
        firstScreen = a.screen();
        b = Phones.start();
    }

    @AfterClass
    public static void stopServer() {
        Phones.stopServer();
    }

    /** The splash ends in the Ola login form. */
    @Test
    public void j01_startEndsInLoginForm() throws Exception {
        assertEquals("SplashScreen", firstScreen);
        // Here FriendListScreen is the login form, on the Ola tab and also on the Yahoo tab in
        // j18.
        until("FriendListScreen", a::screen);
        until("FriendListScreen", b::screen);
        assertNull(a.dialog());
    }

    /**
     * "Giải Trí" on the login form asks for the catalogue (packet 100, no login needed) and shows
     * the game box full screen; its "Đóng" goes back to the login form. The first request of a session also
     * brings the invalid-version warning (the string-table check of this build fails; it stays in force), which
     * "Đóng" closes for the session.
     */
    @Test
    public void j01b_gameBoxBeforeLogin() throws Exception {
        a.command("Giải Trí");
        until("Cảnh Báo! Bạn đang sử dụng phiên bản Ola không hợp lệ", a::dialog);
        Phones.await("the game box, with no warning left over it", () -> { // each send raised one until "Đóng"
            if (String.valueOf(a.dialog()).contains("không hợp lệ")) {
                // In these tests -7 is the right soft key, -6 the left, -5 fire, -1 UP and -2
                // DOWN.
                a.key(-7);
            }
            // The wait ends only when the game box shows with no warning over it, however many
            // came.
            return a.dialog() == null && "GameBoxScreen".equals(a.screen());
        });
        a.command("Đóng");
        until("FriendListScreen", a::screen);
    }

    /**
     * "Đăng ký" fetches a captcha and opens the form, which sends nick, password and the code read off the
     * picture; a wrong code is refused (phone b sees the invalid-version warning with it first).
     */
    @Test
    public void j02_register() throws Exception {
        a.command("Đăng ký");
        until("RegisterScreen", a::screen);
        // "0000" is expected to be refused; the refusal is closed with the left soft key before
        // going back.
        fillRegisterForm(a, "minhanh", "Minh Anh", "0000");
        until("Mã số KT không đúng", a::dialog);
        a.key(-6);
        a.command("Trở lại");
        until("FriendListScreen", a::screen);
        a.command("Đăng ký");
        until("RegisterScreen", a::screen);
        // Reopening the form fetches a new captcha, so its code is read only after RegisterScreen
        // shows.
        fillRegisterForm(a, "minhanh", "Minh Anh", Phones.captcha());
        until("Chúc mừng, bạn đã đăng kí thành công", a::dialog);
        // The success dialog sits over the login form and is still open when j03 starts.
        assertEquals("FriendListScreen", a.screen());

        b.command("Đăng ký");
        until("RegisterScreen", b::screen);
        // The warning covers b's form, so it is closed before the fields are typed.
        until("không hợp lệ", b::dialog);
        b.key(-7);
        fillRegisterForm(b, "thuha", "Thu Hà", Phones.captcha());
        until("Chúc mừng, bạn đã đăng kí thành công", b::dialog);
    }

    /** A wrong password gets the error dialog, and the form stays. */
    @Test
    public void j03_wrongPassword() throws Exception {
        // This closes the registration success dialog that j02 left on a.
        a.key(-6);
        a.type("minhanh", "matkhau9");
        a.command("Đăng nhập");
        until("Sai tên đăng nhập hoặc mật khẩu!", a::dialog);
        a.key(-6);
        assertNull(a.dialog());
        assertEquals("FriendListScreen", a.screen());
    }

    /**
     * Logging in opens the Ola buddy list with the account's group. On b, "Nhớ mật khẩu" is set with the keys:
     * DOWN from the password reaches its first choice, "Có", DOWN its second, UP "Có" again, and fire takes it (j17
     * logs in with what it kept).
     */
    @Test
    public void j04_login() throws Exception {
        // This closes b's registration success dialog from j02 before typing.
        b.key(-6);
        for (Phone p : new Phone[]{a, b}) {
            p.type(p == a ? "minhanh" : "thuha", "matkhau1");
            if (p == b) {
                for (int key : new int[]{-2, -2, -1, -5}) {
                    p.key(key);
                }
            }
            p.command("Đăng nhập");
            until("OlaContactsScreen", p::screen);
            // the first request after login brings the activation prompt (kept in force); "Hủy" closes it
            until("Ola Valentine chưa được kích hoạt", p::dialog);
            p.key(-7);
            assertNull(p.dialog());
        }
        // a has no friend yet, so its list holds only its group.
        assertEquals("Bạn bè", a.buddies());
    }

    /** "Tùy chọn" › "Đăng xuất", confirmed: back on the login form. */
    private static void logOut(Phone p) throws Exception {
        p.command("Tùy chọn");
        p.command("Đăng xuất");
        until("Bạn có muốn đăng xuất?", p::dialog);
        p.key(-6);
        until("FriendListScreen", p::screen);
    }

    private static void logIn(Phone p, String nick) throws Exception {
        p.type(nick, "matkhau1");
        p.command("Đăng nhập");
        until("OlaContactsScreen", p::screen);
    }

    /** Each adds the other ("Thêm nick") and sees the other online; a logout shows offline, a login online. */
    @Test
    public void j05_friendsAndPresence() throws Exception {
        addFriend(a, "thuha");
        // buddies() shows each contact as nick:on or nick:off.
        until("thuha:on", a::buddies);
        addFriend(b, "minhanh");
        until("minhanh:on", b::buddies);
        logOut(b);
        until("thuha:off", a::buddies);
        logIn(b, "thuha");
        until("thuha:on", a::buddies);
    }

    private static void addFriend(Phone p, String nick) throws Exception {
        p.command("Thêm nick");
        until("TextBox", p::screen);
        p.textBox(nick, "OK");
    }

    /** A message typed in the chat window reaches the friend's chat, and the answer comes back. */
    @Test
    public void j06_chat() throws Exception {
        a.pick("thuha");
        a.command("Chat");
        until("GameScreen", a::screen);
        a.type("Chào Hà, khỏe không?");
        a.key(-5);
        // The sender's own window puts its nick before the line; on b only the text is checked.
        until("minhanh: Chào Hà, khỏe không?", () -> a.chat("thuha"));
        until("Chào Hà, khỏe không?", () -> b.chat("minhanh"));
        b.pick("minhanh");
        b.command("Chat");
        until("GameScreen", b::screen);
        b.type("Khỏe, cảm ơn!");
        b.key(-5);
        until("Khỏe, cảm ơn!", () -> a.chat("thuha"));
    }

    /** A news link in a message opens the news reader; sites, categories, articles, then the article. */
    @Test
    public void j07_newsLinkInChat() throws Exception {
        a.type("Đọc báo nhé rss://null");
        a.key(-5);
        // The text before the link is what b's chat is matched on, and what b.open picks the line
        // by.
        until("Đọc báo nhé", () -> b.chat("minhanh"));
        Phones.await("the link's command on the line", () -> { // the line may get its actions after it shows
            b.open("Đọc báo nhé");
            try {
                b.command("Xem Tin");
                return true;
            } catch (IllegalStateException notYet) {
                return false;
            }
        });
        // onPage also waits out the wait box, so the next open does not land on a dialog.
        onPage(b, "Các trang báo\n1. Tin Ola\n2. Góc giải trí");
        assertEquals("ContentScreen", b.screen());
        b.open("Tin Ola");
        onPage(b, "1. Thông báo");
        b.open("Thông báo");
        onPage(b, "1. Ola ME phiên bản 3.13");
        b.open("Ola ME phiên bản 3.13");
        onPage(b, "Ola ME 3.13 đã có mặt.");
    }

    /**
     * A ME post shows on the own page, one that names thirty nicks too; the friend reads the first from the
     * poster's profile ("Xem ME").
     */
    @Test
    public void j08_mePostReadByFriend() throws Exception {
        a.tab(6);
        a.command("Gửi ME");
        until("TextBox", a::screen);
        a.textBox("Hôm nay trời đẹp quá!", "Gửi");
        until("Đã gửi thông điệp ME", a::dialog);
        a.key(-6);
        until("Hôm nay trời đẹp quá!", a::page);
        StringBuffer nicks = new StringBuffer("Chào");
        // This builds thirty distinct nicks: @a to @z, then i % 26 starts over with "1" added,
        // giving @a1 to @d1 for i = 26 to 29.
        for (int i = 0; i < 30; i++) {
            nicks.append(" @").append((char) ('a' + i % 26)).append(i < 26 ? "" : "1");
        }
        a.command("Gửi ME");
        until("TextBox", a::screen);
        a.textBox(nicks.toString(), "Gửi");
        until("Đã gửi thông điệp ME", a::dialog);
        a.key(-6);
        // The whole text must show, so none of the thirty mentions may be dropped from the post.
        until(nicks.toString(), a::page);
        b.pick("minhanh");
        b.command("Xem thông tin");
        until("ProfileScreen", b::screen);
        b.command("Xem ME");
        onPage(b, "Hôm nay trời đẹp quá!");
        assertEquals("MeScreen", b.screen());
    }

    /**
     * A Caro challenge from the chat window; the friend, back in the chat window, is asked and accepts and
     * moves first (after the keypad help); the move shows on both boards and passes the turn.
     */
    @Test
    public void j09_gameMove() throws Exception {
        a.tab(4);
        a.command("Thách đấu");
        a.command("Cờ Caro");
        until("Chơi Caro", () -> b.chat("minhanh"));
        b.tab(4);
        until("minhanh mời bạn tham gia trò chơi Caro", b::dialog);
        // The left soft key accepts the invitation.
        b.key(-6);
        until("Bạn dùng phím số 2-4-6-8 để di chuyển, 5 để đánh", b::dialog);
        // One press may not close the help, so the right soft key is pressed until no dialog is
        // left.
        Phones.await("the keypad help closed by a soft key", () -> {
            b.key(-7);
            return b.dialog() == null;
        });
        String before = until("your move", b::board);
        // 53 is the key '5', which the help names for a move.
        b.key(53);
        String after = until("wait", b::board);
        // Dots and newlines draw the empty board. Stripped of them, the board before holds no
        // mark, and the board after holds one mark "1" with b waiting.
        assertEquals("your move", before.replaceAll("[.\n]", ""));
        assertEquals("1wait", after.replaceAll("[.\n]", ""));
        // a sees the same board, with the turn now its own.
        assertEquals(after.replace("wait", "your move"), until("your move", a::board));
        b.tapTabIcon(); // on a touch screen the tab bar opens over the board too; the right soft key goes back
        assertEquals("ScreenManager", b.screen());
        b.key(-7);
        assertEquals("GameScreen", b.screen());
    }

    /** "Tùy chọn" › "Phòng chat" lists the public rooms; both enter the first one, and a message reaches the other. */
    @Test
    public void j10_publicRoom() throws Exception {
        until("Bạn dùng phím số 2-4-6-8 để di chuyển", a::dialog); // the game of j09 shows a the keypad help too
        Phones.await("the keypad help closed by a soft key", () -> {
            a.key(-7);
            return a.dialog() == null;
        });
        for (Phone p : new Phone[]{a, b}) {
            p.key(35); // the board takes LEFT: '#' goes back to the chat first
            p.tab(1);
            p.command("Tùy chọn");
            p.command("Phòng chat");
            until("PublicRoomScreen", p::screen);
            // Fire is pressed only when no dialog is over the list, so it reaches the first room.
            Phones.await("no dialog", () -> p.dialog() == null);
            p.key(-5);
            until("Chat với Hà Nội", p::page);
            Phones.await("the busy box gone", () -> p.dialog() == null);
        }
        b.type("Chào cả phòng!");
        b.key(-5);
        until("thuha: Chào cả phòng!", a::page);
    }

    /**
     * "Tùy chọn" › "Shop quà tặng", "Mua tặng" a gift for a friend: the friend is told, and so is the giver. A
     * category left and come back to shows only its first gift focused.
     */
    @Test
    public void j11_gift() throws Exception {
        a.tab(1);
        a.command("Tùy chọn");
        a.command("Shop quà tặng");
        until("ValentineShop", a::screen);
        String first = a.page();
        a.key(-4); // the second gift, then the next category and back: the first is focused again, and it alone
        a.key(35);
        a.key(42);
        assertEquals(first, a.page());
        a.command("Mua tặng");
        until("TextBox", a::screen);
        a.textBox("thuha", "Tặng");
        until("@minhanh vừa tặng bạn", b::dialog);
        until("Đã tặng quà thành công đến nick: thuha", a::dialog);
        // a closes its success dialog with the left soft key; b closes the gift notice with the
        // right.
        a.key(-6);
        b.key(-7);
    }

    /** "Cá nhân" › "Đổi mật khẩu" with a wrong old password is refused. */
    @Test
    public void j12_changePasswordWrongOld() throws Exception {
        a.tab(1);
        a.command("Tùy chọn");
        a.command("Cá nhân");
        until("ProfileScreen", a::screen);
        a.command("Đổi mật khẩu");
        until("Form", a::screen);
        // The fields are old password, new password and the new one again; the old one given is
        // wrong.
        a.form("OK", "matkhau9", "matkhau2", "matkhau2");
        until("Nhập sai mật khẩu cũ", a::dialog);
    }

    /** "Thông điệp xấu" and "Nick xấu" on a friend's row report its status message and its nick to the stand-in. */
    @Test
    public void j13_reportStatusAndNick() throws Exception {
        // This closes the error dialog that j12 left.
        a.key(-6);
        b.pick("minhanh");
        // b sets a status message, which a then reports.
        b.command("Đổi thông điệp");
        until("TextBox", b::screen);
        b.textBox("vui quá", "OK");
        a.pick("thuha");
        Phones.await("the command of the friend's status message", () -> { // offered once the message has come
            try {
                a.command("Thông điệp xấu");
                return true;
            } catch (IllegalStateException notYet) {
                return false;
            }
        });
        until("Gửi thành công", a::dialog);
        a.key(-6);
        a.command("Nick xấu");
        until("Gửi thành công", a::dialog);
        a.key(-6);
        // There is one line per report, in the order sent: the status message with its text first,
        // then the nick alone.
        until("2 minhanh: thuha: vui quá\n0 minhanh: thuha\n", Phones::reports);
    }

    /**
     * "Chat nhóm", a friend checked and "Đồng ý": the creator sees the new group chat's window; the friend
     * is asked, joins, and the creator's window tells so.
     */
    @Test
    public void j14_groupChat() throws Exception {
        a.pick("thuha");
        a.command("Chat nhóm");
        // Fire checks the friend's row.
        a.key(-5);
        a.command("Đồng ý");
        until("minhanh mời bạn tham gia chat nhóm", b::dialog);
        b.key(-6);
        until("thuha vừa gia nhập nhóm chat này", a::page);
    }

    /**
     * A photo on the memory card, picked in the chat window ("Gửi Media" › "Từ thẻ nhớ") and sent, reaches
     * the friend's chat and the friend's photo box.
     */
    @Test
    public void j15_photoFromMemoryCard() throws Exception {
        File card = new File(System.getProperty("user.home"), ".microemulator/filesystem/c");
        card.mkdirs();
        // A blank 160×120 JPEG is written fresh on each run.
        ImageIO.write(new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB), "jpg", new File(card, "photo.jpg"));
        a.pick("thuha");
        a.command("Chat");
        a.command("Gửi Media");
        a.command("Từ thẻ nhớ");
        until("TextBox", a::screen);
        a.textBox("file:///c/photo.jpg", "OK");
        until("MediaViewer", a::screen);
        a.command("Gửi");
        until("Gửi thành công", a::dialog);
        a.key(-6);
        until("GameScreen", a::screen);
        until("Bạn vừa nhận 1 Ảnh Chụp", () -> b.chat("minhanh"));
        b.tab(1);
        b.command("Tùy chọn");
        b.command("Kho ảnh");
        until("Ảnh chụp minhanh", b::page);
    }

    /** "Cập nhật" on a photo box whose album is empty (a's own) closes its wait box ("Vui lòng chờ..."). */
    @Test
    public void j15b_emptyPhotoBoxUpdate() throws Exception {
        a.tab(1);
        a.command("Tùy chọn");
        a.command("Kho ảnh");
        until("PhotoBoxScreen", a::screen);
        a.command("Cập nhật");
        Phones.await("the wait box closed", () -> a.dialog() == null);
    }

    /**
     * After login the game box tab lists the catalogue; a game's page offers the server's links: a msg
     * link's form sends its message, a paid sms link's form (with its price) ends in "not sent".
     */
    @Test
    public void j16_gameItemLinks() throws Exception {
        a.tab(8);
        a.command("Xem ngay!!");
        until("Cờ tướng", a::page);
        // Two DOWNs move from Cờ tướng to Sudoku; the UP further on moves back one, to Cờ caro.
        a.key(-2);
        a.key(-2);
        until("Sudoku", a::page);
        sendThroughGameLink("Mời bạn chơi", "thuha");
        until("Gửi thành công", a::dialog);
        a.key(-6);
        a.key(-1);
        until("Cờ caro", a::page);
        sendThroughGameLink("Mua bản đầy đủ", "minhanh");
        // The test expects the paid sms link to end in this error dialog.
        until("Không thể gửi tin nhắn (8755)", a::dialog);
        a.key(-6);
    }

    /** On a's game shown: its page ("Xem"), the link with that label, and the link's message form sent with nick. */
    private static void sendThroughGameLink(String link, String nick) throws Exception {
        a.command("Xem");
        until("Form", a::screen);
        a.form(link);
        until("MessageComposer", a::screen);
        a.form("Gửi", nick);
    }

    /**
     * When the stand-in names a newer version than the client's 3.13, the next login asks to update. The form
     * after the logout holds the nick and the password that b chose to remember in j04.
     */
    @Test
    public void j17_newVersionNotice() throws Exception {
        // This is higher than the client's 3.13, so the next login brings the update question.
        Phones.newestVersion("3.14");
        b.tab(1);
        logOut(b);
        // Nothing is typed: the form still holds the nick and password that b remembered in j04.
        b.command("Đăng nhập");
        until("Đã có phiên bản mới của Ola, bạn muốn cập nhật không?", b::dialog);
    }

    /**
     * Both log in to Yahoo on its tab; each adds the other to its empty Yahoo list with the group row's
     * "Thêm nick" (a Yahoo nick, not an Ola one), sees the other online, and a message reaches the other.
     */
    @Test
    public void j18_yahooFriendsAndChat() throws Exception {
        Phones.await("b's dialogs closed", () -> { // j17's notice and what came with the login
            if (b.dialog() != null) {
                b.key(-7);
            }
            return b.dialog() == null;
        });
        a.key(-1); // j16 left a on the game box's second game; the bar opens from the first
        for (Phone p : new Phone[]{a, b}) {
            p.tab(2);
            until("FriendListScreen", p::screen);
            p.type(p == a ? "anhyh" : "hayh", "ypass1");
            p.command("Đăng nhập");
            // The GPRS cost warning is accepted with the left soft key before the Yahoo list
            // opens.
            until("Dùng Yahoo sẽ tốn nhiều chi phí GPRS hơn", p::dialog);
            p.key(-6);
            until("YahooContactsScreen", p::screen);
            // An empty Yahoo list shows only its "Friends" group.
            until("Friends", p::buddies);
        }
        addFriend(a, "hayh");
        until("hayh:on", a::buddies);
        addFriend(b, "anhyh");
        until("anhyh:on", b::buddies);
        // DOWN leaves the group row for hayh's row below it.
        a.key(-2);
        a.command("Chat");
        until("GameScreen", a::screen);
        a.type("Chào Hà qua Yahoo");
        a.key(-5);
        until("Chào Hà qua Yahoo", () -> b.chat("anhyh"));
    }

    /**
     * The server goes; after three failed reconnects the phone says the connection is lost;
     * once the server is back, a logout and a new login reach it again.
     */
    @Test
    public void j19_loginAfterConnectionLost() throws Exception {
        Phones.stopServer();
        until("Đã mất kết nối với máy chủ", a::dialog, 60000); // ten failed reads, then three reconnects 4 s apart
        a.key(-6);
        Phones.restartServer();
        // This goes back to tab 1, whose "Tùy chọn" holds "Đăng xuất".
        a.tab(1);
        logOut(a);
        // A fresh login shows that the restarted server is reached again.
        logIn(a, "minhanh");
    }

    /** Waits until the page shown holds text and no dialog (such as "Vui lòng chờ...") is left over it. */
    private static void onPage(Phone p, String text) throws Exception {
        until(text, p::page);
        Phones.await("no dialog", () -> p.dialog() == null);
    }

    private static void fillRegisterForm(Phone p, String nick, String name, String code) {
        // The form's field order is nick, name, password twice, phone number, then the captcha
        // code.
        p.type(nick, name, "matkhau1", "matkhau1", "0912345678", code);
        p.command("Đăng ký");
    }
}
