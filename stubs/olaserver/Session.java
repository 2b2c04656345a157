package olaserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import olaserver.OlaServer.Account;
import olaserver.OlaServer.Conference;
import olaserver.OlaServer.Media;
import olaserver.OlaServer.Message;
import olaserver.OlaServer.Post;
import olaserver.OlaServer.Report;
import olaserver.OlaServer.Room;
import unnamed.ByteUtil;
import unnamed.Packet;
import unnamed.PacketReader;
import unnamed.PacketWriter;

/**
 * One client on the main port: reads its requests (unnamed.PacketReader), answers them in the fields
 * PacketDispatcher reads, and pushes to the other sessions. Every reply whose records the client scans starts
 * with a scalar field (53, or the id of the list), so that no record head sits at index 0, where the client's
 * scans start looking after it. Error replies are packet 0 {0 code, 7 user?} with the codes
 * ServerEventHandler.onEvent shows.
 */
final class Session implements Runnable {

    static final int E_CAPTCHA = 2, E_NICK_TAKEN = 3, E_FILL_INFO = 6, E_LOGIN = 7, E_NO_NICK = 8,
            E_DISPLAY_NAME = 11, E_ROOM_FULL = 14, E_SHARED_MISSING = 18, E_GROUP_EXISTS = 19, E_ADD_TO_GROUP = 20,
            E_GROUP_NAME = 21, E_YAHOO = 29, E_NOT_FOUND = 34, E_GAME_PEER = 37;
    private static final int CHUNK = 4096;
    private static final int PAGE = 10;

    private final OlaServer server;
    private final Socket socket;
    private final PacketWriter writer;
    private byte[] salt;
    private String captcha;
    /** The Ola account logged in here, and the Yahoo account the client logs into through this link. */
    Account user;
    Account yahooUser;
    // upload in progress (113)
    private byte[] upload;
    private int uploadChunks;
    private int uploadNext;
    private short uploadType;
    private boolean uploadRelay;
    // download in progress (114)
    private Media download;

    Session(OlaServer server, Socket socket) throws IOException {
        this.server = server;
        this.socket = socket;
        this.writer = new PacketWriter(socket.getOutputStream());
    }

    public void run() {
        try {
            PacketReader reader = new PacketReader(this.socket.getInputStream());
            Packet p;
            while ((p = reader.read()) != null) {
                synchronized (this.server) {
                    try {
                        handle(p);
                    } catch (RuntimeException ex) {
                        OlaServer.log("request " + p.getType() + " failed: " + ex);
                    }
                }
            }
        } catch (IOException ex) {
            // the client went away
        } finally {
            synchronized (this.server) {
                dropped();
            }
            close();
        }
    }

    void close() {
        try {
            this.socket.close();
        } catch (IOException ex) {
            // closed anyway
        }
        this.server.closed(this.socket);
    }

    // ---- sending ----

    void send(int type, Packet p) {
        try {
            synchronized (this.writer) {
                this.writer.send(p, (short) type);
            }
        } catch (IOException ex) {
            close();
        }
    }

    /** A reply whose first field is the network byte. */
    static Packet out(int network) {
        Packet p = new Packet();
        p.put((short) 53, (byte) network);
        return p;
    }

    private void error(int code, String user) {
        Packet p = new Packet();
        p.put((short) 0, (byte) code);
        if (user != null) {
            p.put((short) 7, user);
        }
        send(0, p);
    }

    // ---- reading ----

    static String str(Packet p, int key) {
        return text(p.getField((short) key));
    }

    static String text(byte[] b) {
        if (b == null) {
            return null;
        }
        try {
            return new String(b, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            return new String(b);
        }
    }

    static int network(Packet p) {
        byte[] b = p.getField((short) 53);
        return b != null && b.length > 0 ? b[0] : 0;
    }

    static long longOf(Packet p, int key) {
        byte[] b = p.getField((short) key);
        return b != null && b.length == 8 ? ByteUtil.toLong(b) : 0L;
    }

    static int byteOf(Packet p, int key, int otherwise) {
        byte[] b = p.getField((short) key);
        return b != null && b.length > 0 ? b[0] : otherwise;
    }

    static List<String> all(Packet p, int key) {
        List<String> list = new ArrayList<String>();
        for (int i = p.nextIndex((short) key, -1); i >= 0; i = p.nextIndex((short) key, i)) {
            list.add(text(p.getFieldAt(i)).toLowerCase());
        }
        return list;
    }

    /** The account this link acts for on a network, or null (then an error was sent). */
    private Account me(int network) {
        Account a = network == 1 ? this.yahooUser : this.user;
        if (a == null) {
            error(network == 1 ? E_YAHOO : E_LOGIN, null);
        }
        return a;
    }

    // ---- dispatch ----

    private void handle(Packet p) {
        int type = p.getType();
        boolean open = type == 1 || type == 2 || type == 42 || type == 95 || type == 96 || type == 97 || type == 151
                || type == 152 || (type >= 100 && type <= 102) || type == 116 || type == 89 || type == 90 || network(p) == 1;
        if (this.user == null && !open) {
            OlaServer.log("request " + type + " before login dropped");
            return;
        }
        switch (type) {
            case 1: captchaRequest(); return;
            case 2: register(p); return;
            case 5: logout(p); return;
            case 6: offlineMessages(); return;
            case 11: profile(p); return;
            case 12: editProfile(p); return;
            case 14: chat(p); return;
            case 15: addFriend(p); return;
            case 16: removeFriend(p); return;
            case 17: case 18: case 19: case 20: groups(type, p); return;
            case 21: presence(p); return;
            case 23: albumPage(p); return;
            case 25: changePassword(p); return;
            case 26: case 27: case 28: case 29: case 30: case 31: conference(type, p); return;
            case 34: relay(34, p); return;
            case 39: offerMedia(p); return;
            case 42: send(42, new Packet()); return;
            case 44: typing(p); return;
            case 48: yahooAddressBook(p); return;
            case 54: alias(p); return;
            case 55: contactFlag(p); return;
            case 61: case 62: markRoom(type, p); return;
            case 67: albums(); return;
            case 81: roomList(); return;
            case 85: case 86: case 87: room(type, p); return;
            case 89: yahooAuth(p); return;
            case 90: yahooHosts(); return;
            case 95: send(95, out(0)); return;
            case 96: hello(96, p); return;
            case 97: case 152: login(type, p); return;
            case 151: hello(151, p); return;
            case 100: case 101: case 102: gameBox(type, p); return;
            case 103: mePage(p); return;
            case 104: follow(p); return;
            case 105: followState(str(p, 7)); return;
            case 106: post(p); return;
            case 109: relay(109, p); return;
            case 111: deletePost(longOf(p, 72)); return;
            case 113: upload(p); return;
            case 114: download(p); return;
            case 116: news(str(p, 30)); return;
            case 121: markMedia(p); return;
            case 122: report(p); return;
            default:
                OlaServer.log("request " + type + " is not served");
        }
    }

    // ---- registration, login, logout ----

    private void captchaRequest() {
        StringBuffer code = new StringBuffer();
        for (int i = 0; i < 5; ++i) {
            code.append((char) ('0' + OlaServer.RANDOM.nextInt(10)));
        }
        this.captcha = code.toString();
        this.server.lastCaptcha = this.captcha;
        this.salt = OlaServer.freshSalt();
        Packet p = out(0);
        p.put((short) 11, this.salt);
        p.put((short) 1, drawCaptcha(this.captcha));
        send(1, p);
    }

    /** The digits on a noisy background, as PNG. */
    static byte[] drawCaptcha(String code) {
        BufferedImage img = new BufferedImage(100, 34, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(235, 240, 250));
        g.fillRect(0, 0, 100, 34);
        g.setStroke(new BasicStroke(1.2f));
        for (int i = 0; i < 8; ++i) {
            g.setColor(new Color(OlaServer.RANDOM.nextInt(160) + 80, OlaServer.RANDOM.nextInt(160) + 80, 200));
            g.drawLine(OlaServer.RANDOM.nextInt(100), OlaServer.RANDOM.nextInt(34), OlaServer.RANDOM.nextInt(100), OlaServer.RANDOM.nextInt(34));
        }
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 22));
        for (int i = 0; i < code.length(); ++i) {
            g.setColor(new Color(OlaServer.RANDOM.nextInt(90), OlaServer.RANDOM.nextInt(90), OlaServer.RANDOM.nextInt(120)));
            g.drawString(code.substring(i, i + 1), 8 + i * 18, 24 + OlaServer.RANDOM.nextInt(6) - 3);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", png);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        return png.toByteArray();
    }

    /** 2 {2 user, 43 proof, 22 display name, 4 the captcha code, 58 birth?, 5 phone, 88 gender}. */
    private void register(Packet p) {
        String name = str(p, 2);
        String nick = str(p, 22);
        String code = str(p, 4);
        if (this.captcha == null || code == null || !this.captcha.equals(code.trim())) {
            // the client keeps its form and the same picture after "Mã số KT không đúng": the code stays valid
            error(E_CAPTCHA, null);
            return;
        }
        this.captcha = null;
        byte[] secret = OlaServer.secretOf(p.getField((short) 43), this.salt);
        if (name == null || secret == null || name.trim().length() < 5 || !name.matches("[A-Za-z0-9_.]+")) {
            error(E_FILL_INFO, null);
            return;
        }
        if (nick == null || nick.trim().length() == 0) {
            error(E_DISPLAY_NAME, null);
            return;
        }
        name = name.toLowerCase();
        if (this.server.state.accounts.containsKey(name)) {
            error(E_NICK_TAKEN, null);
            return;
        }
        Account a = new Account(name);
        a.secret = secret;
        a.nick = nick.trim();
        a.birth = longOf(p, 58);
        a.contact = str(p, 5);
        a.gender = (byte) byteOf(p, 88, 0);
        a.groups.put("Bạn bè", new ArrayList<String>());
        albumOf(a);
        this.server.state.accounts.put(name, a);
        this.server.save();
        send(2, new Packet());
    }

    /**
     * 96 {52 version} and 151: a fresh salt for the proof that follows (97 / 152); a client older than the newest
     * version (version.txt) is told where that one is (30).
     */
    private void hello(int type, Packet request) {
        this.salt = OlaServer.freshSalt();
        Packet p = out(0);
        if (type == 96) {
            p.put((short) 215, System.currentTimeMillis());
            String version = str(request, 52);
            for (String[] newest : this.server.rows("version")) {
                if (version != null && OlaServer.older(version, newest[1])) {
                    p.put((short) 30, newest[2]);
                }
            }
        }
        p.put((short) 11, this.salt);
        send(type, p);
    }

    /** 97 login / 152 relogin {2 user, 43 proof, 12 status, ..., 53 network?}. */
    private void login(int type, Packet p) {
        int network = network(p);
        Account a = this.server.account(0, str(p, 2));
        if (network != 0 || a == null || !OlaServer.checkProof(a, p.getField((short) 43), this.salt)) {
            error(E_LOGIN, null);
            return;
        }
        Session old = this.server.online.get(a.name);
        if (old != null && old != this) {
            old.leaveRooms();
            old.user = null;
            old.send(22, out(0));
            old.close();
        }
        long lastLogin = a.lastLogin;
        this.user = a;
        a.lastLogin = System.currentTimeMillis();
        a.status = (byte) byteOf(p, 12, 2);
        this.server.online.put(a.name, this);
        Packet r = out(0);
        if (type == 97) {
            if (a.statusMessage != null) {
                r.put((short) 13, a.statusMessage);
            }
            r.put((short) 210, newPostCount(a, lastLogin));
            for (Map.Entry<String, List<String>> g : a.groups.entrySet()) {
                r.put((short) 21, g.getKey());
                r.put((short) 20, (byte) 0);
                for (String id : g.getValue()) {
                    Account f = this.server.account(0, id);
                    r.put((short) 7, id);
                    r.put((short) 22, f != null ? a.displayNameOf(f) : id);
                    Byte flag = a.flags.get(id);
                    r.put((short) 62, flag != null ? flag.byteValue() : (byte) 0);
                    presenceFields(r, f);
                }
            }
        } else {
            for (List<String> ids : a.groups.values()) {
                for (String id : ids) {
                    r.put((short) 7, id);
                    presenceFields(r, this.server.account(0, id));
                }
            }
        }
        send(type, r);
        this.server.save();
        pushPresence(a);
    }

    private int newPostCount(Account a, long since) {
        int n = 0;
        for (Post post : this.server.state.posts) {
            if (post.time > since && !post.author.equals(a.name) && (a.follows.contains(post.author) || post.page.equals(a.name))) {
                ++n;
            }
        }
        return n;
    }

    /** 12 level, 45 status code, 38 kind (2 online), 13 message: how friend f looks to others now. */
    void presenceFields(Packet r, Account f) {
        boolean on = f != null && visible(f);
        r.put((short) 12, on ? f.status : (byte) 0);
        r.put((short) 45, on ? f.statusCode : (byte) 0);
        r.put((short) 38, (byte) (on ? 2 : 0));
        if (f != null && f.statusMessage != null) {
            r.put((short) 13, f.statusMessage);
        }
    }

    /** Online and not invisible (status 1). */
    boolean visible(Account a) {
        return this.server.online.containsKey(a.name) && a.status != 1;
    }

    /** 21 about a to every online user who has a in a friend list. */
    void pushPresence(Account a) {
        for (Session s : new ArrayList<Session>(this.server.online.values())) {
            if (s != this && s.user != null && s.user.hasFriend(a.name)) {
                Packet r = out(0);
                r.put((short) 7, a.name);
                presenceFields(r, a);
                s.send(21, r);
            }
        }
    }

    /** 5 {53 network}: the Yahoo logout goes through here; the Ola logout closes the socket. */
    private void logout(Packet p) {
        if (network(p) == 1) {
            if (this.yahooUser != null) {
                YahooLink link = this.server.yahooOnline.get(this.yahooUser.name);
                if (link != null) {
                    link.logout();
                }
                this.server.yahooOnMain.remove(this.yahooUser.name);
                this.yahooUser = null;
            }
        } else {
            dropped();
        }
        send(5, out(network(p)));
    }

    /** The link ended or the user logged out: leave rooms and conferences, tell friends. */
    private void dropped() {
        if (this.yahooUser != null && this.server.yahooOnMain.get(this.yahooUser.name) == this) {
            this.server.yahooOnMain.remove(this.yahooUser.name);
        }
        Account a = this.user;
        if (a == null || this.server.online.get(a.name) != this) {
            return;
        }
        leaveRooms();
        for (Conference c : new ArrayList<Conference>(this.server.conferences.values())) {
            if (c.network == 0 && c.members.remove(a.name)) {
                conferenceNotice(c, 30, a.name, false);
            }
        }
        this.server.online.remove(a.name);
        a.lastLogin = System.currentTimeMillis();
        this.user = null;
        pushPresence(a);
        this.server.save();
    }

    private void changePassword(Packet p) {
        if (!OlaServer.checkProof(this.user, p.getField((short) 43), this.salt)) {
            error(E_LOGIN, null);
            return;
        }
        byte[] secret = OlaServer.secretOf(p.getField((short) 46), this.salt);
        if (secret == null) {
            error(E_FILL_INFO, null);
            return;
        }
        this.user.secret = secret;
        this.server.save();
        send(25, new Packet());
    }

    private void offlineMessages() {
        Account a = this.user;
        if (a.offline.isEmpty()) {
            return;
        }
        Packet r = out(0);
        for (Message m : a.offline) {
            r.put((short) 7, m.from);
            r.put((short) 8, m.text);
            r.put((short) 9, m.time);
        }
        a.offline.clear();
        this.server.save();
        send(6, r);
    }

    // ---- friends and groups ----

    private void addFriend(Packet p) {
        int network = network(p);
        Account a = me(network);
        if (a == null) {
            return;
        }
        String id = str(p, 7);
        String group = str(p, 21);
        Account f = this.server.account(network, id);
        if (f == null) {
            error(E_NO_NICK, id);
            return;
        }
        if (group == null || !a.groups.containsKey(group) || f == a || a.hasFriend(f.name)) {
            error(E_ADD_TO_GROUP, id);
            return;
        }
        a.groups.get(group).add(f.name);
        this.server.save();
        Packet r = out(network);
        r.put((short) 7, f.name);
        r.put((short) 22, a.displayNameOf(f));
        boolean on = network == 0 ? visible(f) : YahooLink.visible(this.server, f);
        r.put((short) 12, (byte) (on ? (2 << 4) | (f.status & 15) : 0));
        r.put((short) 45, on ? f.statusCode : (byte) 0);
        if (f.statusMessage != null) {
            r.put((short) 13, f.statusMessage);
        }
        r.put((short) 21, group);
        send(15, r);
    }

    private void removeFriend(Packet p) {
        int network = network(p);
        Account a = me(network);
        if (a == null) {
            return;
        }
        String id = str(p, 7).toLowerCase();
        for (List<String> ids : a.groups.values()) {
            ids.remove(id);
        }
        a.aliases.remove(id);
        a.flags.remove(id);
        this.server.save();
        Packet r = out(network);
        r.put((short) 7, id);
        send(16, r);
    }

    /** 17 add {21}, 18 delete {21}, 19 move {7, 21}, 20 rename {21, 26}; the reply repeats the request. */
    private void groups(int type, Packet p) {
        int network = network(p);
        Account a = me(network);
        if (a == null) {
            return;
        }
        String group = str(p, 21);
        if (group == null || group.trim().length() == 0 || group.indexOf('|') >= 0) {
            error(E_GROUP_NAME, null);
            return;
        }
        Packet r = out(network);
        if (type == 17) {
            if (a.groups.containsKey(group)) {
                error(E_GROUP_EXISTS, null);
                return;
            }
            a.groups.put(group, new ArrayList<String>());
        } else if (!a.groups.containsKey(group)) {
            error(E_GROUP_NAME, null);
            return;
        } else if (type == 18) {
            a.groups.remove(group);
        } else if (type == 19) {
            String id = str(p, 7).toLowerCase();
            if (!a.hasFriend(id)) {
                error(E_NO_NICK, id);
                return;
            }
            for (List<String> ids : a.groups.values()) {
                ids.remove(id);
            }
            a.groups.get(group).add(id);
            r.put((short) 7, id);
        } else {
            String name = str(p, 26);
            if (name == null || name.trim().length() == 0 || a.groups.containsKey(name)) {
                error(name != null && a.groups.containsKey(name) ? E_GROUP_EXISTS : E_GROUP_NAME, null);
                return;
            }
            java.util.LinkedHashMap<String, List<String>> renamed = new java.util.LinkedHashMap<String, List<String>>();
            for (Map.Entry<String, List<String>> e : a.groups.entrySet()) {
                renamed.put(e.getKey().equals(group) ? name : e.getKey(), e.getValue());
            }
            a.groups = renamed;
        }
        r.put((short) 21, group);
        if (type == 20) {
            r.put((short) 26, str(p, 26));
        }
        this.server.save();
        send(type, r);
    }

    private void alias(Packet p) {
        int network = network(p);
        Account a = me(network);
        if (a == null) {
            return;
        }
        String id = str(p, 7).toLowerCase();
        String alias = str(p, 22);
        if (alias == null || alias.length() == 0) {
            a.aliases.remove(id);
        } else {
            a.aliases.put(id, alias);
        }
        Account f = this.server.account(network, id);
        this.server.save();
        Packet r = out(network);
        r.put((short) 7, id);
        r.put((short) 22, f != null ? a.displayNameOf(f) : id);
        send(54, r);
    }

    /** 55 {7 ..., 62 flag}: a per-contact flag, shown again as 62 in the login list; no reply. */
    private void contactFlag(Packet p) {
        Account a = me(network(p));
        if (a == null) {
            return;
        }
        byte flag = (byte) byteOf(p, 62, 0);
        for (String id : all(p, 7)) {
            a.flags.put(id, Byte.valueOf(flag));
        }
        this.server.save();
    }

    // ---- presence and chat ----

    /** 21 {45 code?, 12 status, 13 message?, 10 silent?, 53 network?}. */
    private void presence(Packet p) {
        int network = network(p);
        Account a = me(network);
        if (a == null) {
            return;
        }
        a.status = (byte) byteOf(p, 12, a.status);
        a.statusCode = (byte) byteOf(p, 45, 0);
        String message = str(p, 13);
        if (message != null || p.getField((short) 10) == null) {
            a.statusMessage = message;
        }
        this.server.save();
        if (network == 1) {
            YahooLink.pushPresence(this.server, a);
        } else {
            pushPresence(a);
        }
    }

    /** 14 {7 to..., 8 text, 53 network?}: to each logged-in recipient, or kept for its next login. */
    private void chat(Packet p) {
        int network = network(p);
        Account a = me(network);
        if (a == null) {
            return;
        }
        String text = str(p, 8);
        for (String to : all(p, 7)) {
            deliver(network, a.name, to, text);
        }
    }

    void deliver(int network, String from, String to, String text) {
        Account t = this.server.account(network, to);
        if (t == null) {
            error(E_NO_NICK, to);
            return;
        }
        if (network == 1) {
            YahooLink.deliver(this.server, from, t, text);
            return;
        }
        Session s = this.server.online.get(t.name);
        if (s != null) {
            Packet r = out(0);
            r.put((short) 7, from);
            r.put((short) 8, text);
            s.send(14, r);
        } else {
            t.offline.add(new Message(from, text, System.currentTimeMillis()));
            this.server.save();
        }
    }

    /** 44 {7 to}: passed on to the peer's link. */
    private void typing(Packet p) {
        int network = network(p);
        Account a = me(network);
        Session s = a == null ? null : sessionOf(network, lower(str(p, 7)));
        if (s != null) {
            Packet r = out(network);
            r.put((short) 7, a.name);
            s.send(44, r);
        }
    }

    /** 34 gift payload and 109 game event {7 peer, 209 bytes}: passed on with the sender in 7. */
    private void relay(int type, Packet p) {
        String to = lower(str(p, 7));
        Session s = this.server.online.get(to);
        if (s == null || s.user == null) {
            if (type == 109) {
                error(E_GAME_PEER, to);
            } else {
                error(E_NO_NICK, to);
            }
            return;
        }
        Packet r = new Packet();
        r.put((short) 7, this.user.name);
        r.put((short) 209, p.getField((short) 209));
        s.send(type, r);
    }

    static String lower(String s) {
        return s == null ? null : s.toLowerCase();
    }

    // ---- conferences ----

    private void conference(int type, Packet p) {
        int network = network(p);
        Account a = me(network);
        if (a == null) {
            return;
        }
        if (type == 26) {
            Conference c = new Conference();
            c.id = this.server.nextId();
            c.network = network;
            c.members.add(a.name);
            this.server.conferences.put(c.id, c);
            Packet r = out(network);
            r.put((short) 25, c.id);
            send(26, r);
            for (String to : all(p, 7)) {
                invite(c, a, to);
            }
            return;
        }
        Conference c = this.server.conferences.get(Long.valueOf(longOf(p, 25)));
        if (c == null) {
            error(E_NOT_FOUND, null);
            return;
        }
        switch (type) {
            case 27:
                if (c.members.contains(a.name)) {
                    for (String to : all(p, 7)) {
                        invite(c, a, to);
                    }
                }
                return;
            case 28:
                if (c.invited.remove(a.name)) {
                    c.members.add(a.name);
                    conferenceNotice(c, 28, a.name, true);
                }
                return;
            case 29:
                if (c.invited.remove(a.name)) {
                    conferenceNotice(c, 29, a.name, false);
                }
                return;
            case 30:
                if (c.members.remove(a.name)) {
                    conferenceNotice(c, 30, a.name, false);
                }
                if (c.members.isEmpty()) {
                    this.server.conferences.remove(Long.valueOf(c.id));
                }
                return;
            default:
                if (!c.members.contains(a.name)) {
                    return;
                }
                for (String m : c.members) {
                    Session s = sessionOf(c.network, m);
                    if (s != null && s != this) {
                        Packet r = out(c.network);
                        r.put((short) 7, a.name);
                        r.put((short) 8, str(p, 8));
                        r.put((short) 25, c.id);
                        s.send(31, r);
                    }
                }
        }
    }

    private Session sessionOf(int network, String name) {
        return (network == 1 ? this.server.yahooOnMain : this.server.online).get(name);
    }

    private void invite(Conference c, Account from, String to) {
        Session s = sessionOf(c.network, to);
        if (s == null) {
            error(E_NO_NICK, to);
            return;
        }
        c.invited.add(to);
        Packet r = out(c.network);
        r.put((short) 7, from.name);
        r.put((short) 25, c.id);
        s.send(27, r);
    }

    /** 28 joined / 29 declined / 30 left, about who, to the members (all of them, or all but who). */
    private void conferenceNotice(Conference c, int type, String who, boolean toWho) {
        for (String m : c.members) {
            Session s = sessionOf(c.network, m);
            if (s != null && (toWho || !m.equals(who))) {
                Packet r = type == 30 ? new Packet() : out(c.network);
                r.put((short) 7, who);
                r.put((short) 25, c.id);
                s.send(type, r);
            }
        }
    }

    // ---- public rooms ----

    private void roomList() {
        Packet r = out(0);
        for (Room room : this.server.rooms.values()) {
            r.put((short) 100, room.id);
            r.put((short) 101, room.name + " (" + room.members.size() + "/" + room.capacity + ")");
            r.put((short) 104, room.info);
        }
        send(81, r);
    }

    private void room(int type, Packet p) {
        long id = longOf(p, 100);
        Room room = this.server.rooms.get(Long.valueOf(id));
        if (room == null) {
            error(E_NOT_FOUND, null);
            return;
        }
        if (type == 86) {
            leaveRoom(id);
            return;
        }
        if (type == 87) {
            if (!room.members.contains(this)) {
                return;
            }
            for (Session s : room.members) {
                if (s != this) {
                    Packet r = out(0);
                    r.put((short) 7, this.user.name);
                    r.put((short) 8, str(p, 8));
                    r.put((short) 100, id);
                    s.send(87, r);
                }
            }
            return;
        }
        if (!room.members.contains(this)) {
            if (room.members.size() >= room.capacity) {
                error(E_ROOM_FULL, null);
                return;
            }
            for (Session s : room.members) {
                Packet r = out(0);
                r.put((short) 100, id);
                r.put((short) 7, this.user.name);
                // the client takes 13 as the member's status message (PacketDispatcher 84: setNote), as in 85
                r.put((short) 13, this.user.statusMessage != null ? this.user.statusMessage : "");
                r.put((short) 45, this.user.statusCode);
                r.put((short) 38, (byte) 2);
                s.send(84, r);
            }
            room.members.add(this);
        }
        Packet r = new Packet();
        r.put((short) 100, id);
        for (Session s : room.members) {
            r.put((short) 7, s.user.name);
            r.put((short) 13, s.user.statusMessage != null ? s.user.statusMessage : "");
            r.put((short) 22, s.user.nick);
            r.put((short) 38, (byte) 2);
            r.put((short) 45, s.user.statusCode);
        }
        send(85, r);
    }

    private void leaveRooms() {
        for (Room room : this.server.rooms.values()) {
            leaveRoom(room.id);
        }
    }

    private void leaveRoom(long id) {
        Room room = this.server.rooms.get(Long.valueOf(id));
        if (room == null || !room.members.remove(this)) {
            return;
        }
        for (Session s : room.members) {
            Packet r = new Packet();
            r.put((short) 7, this.user.name);
            r.put((short) 100, id);
            s.send(86, r);
        }
    }

    /** 61 mark / 62 unmark a room {100}; no reply. */
    private void markRoom(int type, Packet p) {
        Long id = Long.valueOf(longOf(p, 100));
        if (type == 61 && this.server.rooms.containsKey(id)) {
            this.user.markedRooms.add(id);
        } else if (type == 62) {
            this.user.markedRooms.remove(id);
        }
        this.server.save();
    }

    // ---- profiles ----

    private void profile(Packet p) {
        String id = str(p, 7);
        Account t = id == null ? this.user : this.server.account(0, id);
        if (t == null) {
            error(E_NO_NICK, id);
            return;
        }
        Packet r = out(0);
        r.put((short) 7, t.name);
        r.put((short) 22, t.nick);
        if (t.description != null) {
            r.put((short) 4, t.description);
        }
        if (t.birth != 0) {
            r.put((short) 58, t.birth);
        }
        if (t.avatar != null) {
            r.put((short) 23, t.avatar);
        }
        r.put((short) 219, (byte) (this.user.follows.contains(t.name) ? 1 : 0));
        send(11, r);
    }

    /** 12 {22?, 4?, 58?, 23 image | 24 code of an uploaded photo}. */
    private void editProfile(Packet p) {
        Account a = this.user;
        String nick = str(p, 22);
        if (nick != null) {
            if (nick.trim().length() == 0) {
                error(E_DISPLAY_NAME, null);
                return;
            }
            a.nick = nick.trim();
        }
        if (p.getField((short) 4) != null) {
            a.description = str(p, 4);
        }
        if (p.getField((short) 58) != null) {
            a.birth = longOf(p, 58);
        }
        byte[] image = p.getField((short) 23);
        String code = str(p, 24);
        if (image != null) {
            a.avatar = image;
        } else if (code != null) {
            Media m = this.server.state.media.get(code);
            if (m == null) {
                error(E_SHARED_MISSING, null);
                return;
            }
            a.avatar = m.data;
        }
        this.server.save();
        send(12, new Packet());
    }

    // ---- ME posts and follows ----

    /** 103 {7 user or #tag?, 72 older than?}: a page of posts, grouped by author. */
    private void mePage(Packet p) {
        String channel = lower(str(p, 7));
        long before = longOf(p, 72);
        Account owner = channel == null || channel.startsWith("#") ? null : this.server.account(0, channel);
        Packet r = out(0);
        if (channel != null) {
            r.put((short) 7, channel);
        }
        if (channel != null && !channel.startsWith("#") && owner == null) {
            r.put((short) 66, (byte) 2);
            send(103, r);
            return;
        }
        r.put((short) 66, (byte) 0);
        List<Post> page = new ArrayList<Post>();
        List<Post> posts = this.server.state.posts;
        for (int i = posts.size() - 1; i >= 0 && page.size() < PAGE; --i) {
            Post post = posts.get(i);
            if (before != 0 && post.id >= before) {
                continue;
            }
            boolean shown;
            if (channel == null) {
                shown = post.page.equals(this.user.name) || post.author.equals(this.user.name) || this.user.follows.contains(post.author);
            } else if (owner == null) {
                shown = post.text != null && (post.text.toLowerCase() + " ").indexOf(channel + " ") >= 0;
            } else {
                shown = post.page.equals(owner.name);
            }
            if (shown) {
                page.add(post);
            }
        }
        String author = null;
        for (Post post : page) {
            if (!post.author.equals(author)) {
                author = post.author;
                r.put((short) 67, author);
                r.put((short) 219, (byte) (author.equals(post.page) ? 0 : 1));
            }
            r.put((short) 8, post.text != null ? post.text : "");
            r.put((short) 9, post.time);
            if (post.code != null) {
                r.put((short) 24, post.code);
            }
            r.put((short) 72, post.id);
        }
        send(103, r);
    }

    /** 106 {8 text?, 24 media code?, 72 post answered?}: no reply; the client reloads with 103. */
    private void post(Packet p) {
        String text = str(p, 8);
        String code = str(p, 24);
        if ((text == null || text.trim().length() == 0) && code == null) {
            return;
        }
        long replyTo = longOf(p, 72);
        Post post = new Post();
        post.id = this.server.nextId();
        post.author = this.user.name;
        post.page = this.user.name;
        post.text = text;
        post.code = code;
        post.time = System.currentTimeMillis();
        if (replyTo != 0) {
            Post original = findPost(replyTo);
            if (original == null) {
                error(E_NOT_FOUND, null);
                return;
            }
            post.page = original.page;
        }
        this.server.state.posts.add(post);
        this.server.save();
    }

    private Post findPost(long id) {
        for (Post post : this.server.state.posts) {
            if (post.id == id) {
                return post;
            }
        }
        return null;
    }

    private void deletePost(long id) {
        Post post = findPost(id);
        if (post != null && (post.author.equals(this.user.name) || post.page.equals(this.user.name))) {
            this.server.state.posts.remove(post);
            this.server.save();
        }
    }

    /**
     * 104 {7 t, 66 1, 8 message?}: a request to follow t, or the acceptance of t's request to follow me;
     * without 66 it cancels my follow of t. The request goes to t as 104 {7 me, 8 message}; the acceptance
     * goes back to the requester as 105 {7 t, 66 1}.
     */
    private void follow(Packet p) {
        String id = lower(str(p, 7));
        Account t = this.server.account(0, id);
        Account a = this.user;
        if (t == null || t == a) {
            error(E_NO_NICK, id);
            return;
        }
        if (byteOf(p, 66, 0) == 0) {
            a.follows.remove(t.name);
            t.followRequests.remove(a.name);
        } else if (a.followRequests.remove(t.name)) {
            t.follows.add(a.name);
            Session s = this.server.online.get(t.name);
            if (s != null) {
                s.followState(a.name);
            }
        } else if (!a.follows.contains(t.name)) {
            t.followRequests.add(a.name);
            Session s = this.server.online.get(t.name);
            if (s != null) {
                Packet r = new Packet();
                r.put((short) 7, a.name);
                if (p.getField((short) 8) != null) {
                    r.put((short) 8, str(p, 8));
                }
                s.send(104, r);
            }
        }
        this.server.save();
    }

    /** 105 {7 t, 66}: 1 I follow t, 2 my request waits for t, 0 neither. */
    private void followState(String id) {
        Account t = this.server.account(0, id);
        if (t == null) {
            error(E_NO_NICK, id);
            return;
        }
        Packet r = new Packet();
        r.put((short) 7, t.name);
        r.put((short) 66, (byte) (this.user.follows.contains(t.name) ? 1 : t.followRequests.contains(this.user.name) ? 2 : 0));
        send(105, r);
    }

    // ---- ratings and reports ----

    /** 121 {24 code, 12 1 mark / 0 unmark}; no reply. */
    private void markMedia(Packet p) {
        String code = str(p, 24);
        if (byteOf(p, 12, 0) == 1) {
            this.user.markedMedia.add(code);
        } else {
            this.user.markedMedia.remove(code);
        }
        this.server.save();
        OlaServer.log("mark " + byteOf(p, 12, 0) + " from " + this.user.name + " on " + code);
    }

    /** 122 {85 type, then 7 user | 24 code | 7 user, 13 text | 72 post, 8 text}; kept and logged. */
    private void report(Packet p) {
        Report rep = new Report();
        rep.from = this.user.name;
        rep.type = byteOf(p, 85, 0);
        String target = str(p, 7) != null ? str(p, 7) : str(p, 24) != null ? str(p, 24) : String.valueOf(longOf(p, 72));
        String note = str(p, 13) != null ? str(p, 13) : str(p, 8);
        rep.target = note != null ? target + ": " + note : target;
        rep.time = System.currentTimeMillis();
        this.server.state.reports.add(rep);
        this.server.save();
        OlaServer.log("report " + rep.type + " from " + rep.from + " about " + rep.target);
    }

    // ---- media ----

    /** 113 phase 1 {213 chunks, 212 1, 37 size, 68 type?, 71 album?}, then chunks {214 index, 23 data}. */
    private void upload(Packet p) {
        if (p.getField((short) 212) != null) {
            int size = ByteUtil.toInt(p.getField((short) 37));
            if (size <= 0 || size > 4 * 1024 * 1024) {
                error(E_FILL_INFO, null);
                return;
            }
            this.upload = new byte[size];
            this.uploadChunks = ByteUtil.toUnsignedInt(p.getField((short) 213));
            this.uploadNext = 0;
            this.uploadType = (short) byteOf(p, 68, 9);
            this.uploadRelay = p.getField((short) 71) != null;
            askChunk(0);
            return;
        }
        byte[] index = p.getField((short) 214);
        byte[] data = p.getField((short) 23);
        if (this.upload == null || index == null || data == null) {
            return;
        }
        int i = ByteUtil.toIntPair(index[0], index[1]);
        if (i != this.uploadNext || i * CHUNK + data.length > this.upload.length) {
            askChunk(this.uploadNext);
            return;
        }
        System.arraycopy(data, 0, this.upload, i * CHUNK, data.length);
        ++this.uploadNext;
        if (this.uploadNext < this.uploadChunks) {
            askChunk(this.uploadNext);
            return;
        }
        Media m = new Media();
        m.id = this.server.nextId();
        char kind = this.uploadType == 9 ? 'P' : this.uploadType == 10 ? 'V' : this.uploadType == 13 ? 'S' : 'F';
        m.code = "O" + kind + m.id;
        m.owner = this.user.name;
        m.data = this.upload;
        m.time = System.currentTimeMillis();
        if (this.uploadRelay) {
            m.albums.add(Long.valueOf(albumOf(this.user)));
        }
        this.upload = null;
        this.server.state.media.put(m.code, m);
        this.server.save();
        Packet r = out(0);
        r.put((short) 212, (byte) 1);
        r.put((short) 24, m.code);
        r.put((short) 37, m.data.length);
        r.put((short) 9, m.time);
        r.put((short) 15, m.id);
        if (this.uploadRelay) {
            r.put((short) 200, albumOf(this.user));
        }
        send(113, r);
    }

    private void askChunk(int index) {
        Packet r = out(0);
        r.put((short) 214, ByteUtil.toBytes((short) index));
        send(113, r);
    }

    /** 114 {24 code} starts a download (first chunk with 213 count and 37 size); 114 {214 i} asks chunk i. */
    private void download(Packet p) {
        String code = str(p, 24);
        int index = 0;
        if (code != null) {
            this.download = this.server.state.media.get(code);
            if (this.download == null) {
                error(E_SHARED_MISSING, null);
                return;
            }
        } else {
            byte[] b = p.getField((short) 214);
            if (this.download == null || b == null) {
                return;
            }
            index = ByteUtil.toIntPair(b[0], b[1]);
        }
        byte[] data = this.download.data;
        int chunks = Math.max(1, (data.length + CHUNK - 1) / CHUNK);
        if (index >= chunks) {
            return;
        }
        int from = index * CHUNK;
        byte[] chunk = new byte[Math.min(CHUNK, data.length - from)];
        System.arraycopy(data, from, chunk, 0, chunk.length);
        Packet r = out(0);
        r.put((short) 214, ByteUtil.toBytes((short) index));
        if (index == 0) {
            r.put((short) 213, ByteUtil.toBytes((short) chunks));
            r.put((short) 37, data.length);
        }
        r.put((short) 23, chunk);
        send(114, r);
    }

    /** 39 {7 to..., 24 code}: a media offer to each recipient (or a note kept for its next login). */
    private void offerMedia(Packet p) {
        int network = network(p);
        Account a = me(network);
        if (a == null) {
            return;
        }
        Media m = this.server.state.media.get(str(p, 24));
        if (m == null) {
            error(E_SHARED_MISSING, null);
            return;
        }
        for (String to : all(p, 7)) {
            Session s = sessionOf(network, to);
            Account friend = network == 0 ? this.server.account(0, to) : null;
            if (friend != null) {
                // into the friend's album (its photo box)
                m.albums.add(Long.valueOf(albumOf(friend)));
                this.server.save();
            }
            if (friend != null && s != null) {
                Packet r = out(0);
                r.put((short) 7, a.name);
                r.put((short) 24, m.code);
                r.put((short) 200, albumOf(friend));
                r.put((short) 37, m.data.length);
                r.put((short) 9, m.time);
                r.put((short) 30, "");
                s.send(39, r);
            } else {
                deliver(network, a.name, to, "#\u001b" + m.code + "#");
            }
        }
    }

    /** The album of an account, made with it: what it saves and what friends send it. */
    private long albumOf(Account a) {
        if (a.albums.isEmpty()) {
            a.albums.put(Long.valueOf(this.server.nextId()), "Album " + a.nick);
        }
        return a.albums.keySet().iterator().next().longValue();
    }

    /** 67: the own albums {207 name, 200 id}. */
    private void albums() {
        albumOf(this.user);
        Packet r = out(0);
        for (Map.Entry<Long, String> e : this.user.albums.entrySet()) {
            r.put((short) 207, e.getValue());
            r.put((short) 200, e.getKey().longValue());
        }
        send(67, r);
    }

    /** 23 {200 album, 204 offset?}: a page of the album {200, 30 name, records 7 owner, 24 code, 15, 9, 37}. */
    private void albumPage(Packet p) {
        Long album = Long.valueOf(longOf(p, 200));
        String name = this.user.albums.get(album);
        if (name == null) {
            error(E_NOT_FOUND, null);
            return;
        }
        byte[] off = p.getField((short) 204);
        int offset = off != null ? ByteUtil.toInt(off) : 0;
        Packet r = new Packet();
        r.put((short) 200, album.longValue());
        r.put((short) 30, name);
        int n = 0;
        // newest first, the order the photo box shows and pages in
        List<Media> all = new ArrayList<Media>(this.server.state.media.values());
        all.sort((x, y) -> Long.compare(y.id, x.id));
        for (Media m : all) {
            if (m.albums.contains(album) && n++ >= offset && n <= offset + PAGE) {
                r.put((short) 7, m.owner);
                r.put((short) 24, m.code);
                r.put((short) 15, m.id);
                r.put((short) 9, m.time);
                r.put((short) 37, m.data.length);
            }
        }
        send(23, r);
    }

    // ---- news and game box (data files) ----

    /** 116 {30 url?}: home = sites (kind 0), site/N = its categories (1), cat/N = articles (2), art/N = 117 text. */
    private void news(String url) {
        String[] parts = url == null ? new String[] { "home", "" } : url.split("/", 2);
        String id = parts.length > 1 ? parts[1] : "";
        Packet r = new Packet();
        if (parts[0].equals("art")) {
            for (String[] row : this.server.rows("art")) {
                if (row[2].equals(id)) {
                    r.put((short) 8, row[3] + "\n" + row[4]);
                    send(117, r);
                    return;
                }
            }
            error(E_NOT_FOUND, null);
            return;
        }
        String kind = parts[0].equals("home") ? "site" : parts[0].equals("site") ? "cat" : parts[0].equals("cat") ? "art" : null;
        if (kind == null) {
            error(E_NOT_FOUND, null);
            return;
        }
        r.put((short) 31, (byte) (kind.equals("site") ? 0 : kind.equals("cat") ? 1 : 2));
        int n = 0;
        for (String[] row : this.server.rows(kind)) {
            // site|id|name, cat|site|id|name, art|cat|id|title|text
            if (kind.equals("site") || row[1].equals(id)) {
                r.put((short) 29, kind.equals("site") ? row[2] : row[3]);
                r.put((short) 30, kind + "/" + (kind.equals("site") ? row[1] : row[2]));
                ++n;
            }
        }
        if (n == 0 && url != null) {
            error(E_NOT_FOUND, null);
            return;
        }
        send(116, r);
    }

    /** 100 categories {207, 200}, 101 {200 cat, 204 offset} games {28, 65}, 102 {65} detail {28, 29, 30}. */
    private void gameBox(int type, Packet p) {
        Packet r = out(0);
        if (type == 100) {
            for (String[] row : this.server.rows("gamecat")) {
                r.put((short) 207, row[2]);
                r.put((short) 200, Long.parseLong(row[1]));
            }
            send(100, r);
            return;
        }
        if (type == 101) {
            long cat = longOf(p, 200);
            byte[] off = p.getField((short) 204);
            int offset = off != null ? ByteUtil.toInt(off) : 0;
            r = new Packet();
            r.put((short) 200, cat);
            int n = 0;
            for (String[] row : this.server.rows("game")) {
                // game|cat|id|title|text
                if (Long.parseLong(row[1]) == cat && n++ >= offset && n <= offset + PAGE) {
                    r.put((short) 28, row[3]);
                    r.put((short) 65, Long.parseLong(row[2]));
                }
            }
            send(101, r);
            return;
        }
        long id = longOf(p, 65);
        for (String[] row : this.server.rows("game")) {
            if (Long.parseLong(row[2]) == id) {
                r.put((short) 28, row[3]);
                r.put((short) 29, row[4]);
                r.put((short) 30, String.join("|", Arrays.copyOfRange(row, 5, row.length)));
                send(102, r);
                return;
            }
        }
        error(E_NOT_FOUND, null);
    }

    // ---- the Yahoo network through this link ----

    /** 90 {53 1}: the Yahoo hosts the client opens port 5050 on (at least two: it picks one at random). */
    private void yahooHosts() {
        Packet r = out(1);
        String host = this.socket.getLocalAddress().isLoopbackAddress() ? "localhost" : this.socket.getLocalAddress().getHostName();
        r.put((short) 84, host + "|" + host);
        send(90, r);
    }

    /**
     * 89 {2 yahoo id, 43 proof of the Yahoo password under this link's salt, 78 challenge, 73 version}: checks
     * the password against the Yahoo stand-in's account (a first login creates it, as Yahoo has no sign-up in
     * the client) and answers {77 Y cookie, 76 T cookie, 84 answer to the challenge}, or 77 "7" when wrong.
     */
    private void yahooAuth(Packet p) {
        String id = lower(str(p, 2));
        String challenge = str(p, 78);
        byte[] secret = OlaServer.secretOf(p.getField((short) 43), this.salt);
        Packet r = out(1);
        if (this.salt == null || id == null || challenge == null || secret == null) {
            r.put((short) 77, "30");
            send(89, r);
            return;
        }
        Account a = this.server.state.yahoo.get(id);
        if (a == null) {
            a = new Account(id);
            a.secret = secret;
            a.groups.put("Friends", new ArrayList<String>());
            this.server.state.yahoo.put(id, a);
            this.server.save();
        } else if (!java.util.Arrays.equals(secret, a.secret)) {
            r.put((short) 77, "7");
            send(89, r);
            return;
        }
        a.cookieY = OlaServer.token(12);
        a.cookieT = OlaServer.token(12);
        Session old = this.server.yahooOnMain.get(a.name);
        if (old != null && old != this) {
            old.yahooUser = null;
        }
        this.yahooUser = a;
        this.server.yahooOnMain.put(a.name, this);
        r.put((short) 77, a.cookieY);
        r.put((short) 76, a.cookieT);
        r.put((short) 84, OlaServer.challengeAnswer(a, challenge));
        send(89, r);
    }

    /** 48 {2, 76 T, 77 Y, 53 1}: the Yahoo address book {7 id, 22 name}. */
    private void yahooAddressBook(Packet p) {
        Account a = me(1);
        if (a == null) {
            return;
        }
        if (!String.valueOf(a.cookieY).equals(str(p, 77))) {
            error(E_YAHOO, null);
            return;
        }
        Packet r = out(1);
        for (List<String> ids : a.groups.values()) {
            for (String id : ids) {
                Account f = this.server.account(1, id);
                r.put((short) 7, id);
                r.put((short) 22, f != null ? a.displayNameOf(f) : id);
            }
        }
        send(48, r);
    }
}
