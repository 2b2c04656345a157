package olaserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import olaserver.OlaServer.Account;
import olaserver.OlaServer.Message;
import unnamed.Packet;
import unnamed.PacketWriter;

/**
 * One client on the Yahoo port (the secondary link): the YMSG framing PacketWriter writes and
 * unnamed.SecondaryReader reads. A plain Yahoo stand-in: its accounts are those the Ola server checked at
 * request 89, which hands out the cookies and the challenge answer this link checks at login.
 *   87 AUTH {1 id}                  -> 87 {1 id, 94 challenge, 13 "2"}
 *   84 AUTHRESP {277 Y, 278 T, 307} -> 241 LIST_15 {65 group, 7 buddy...}, 240 STATUS_15, 6 offline messages;
 *                                      84 {66 "13"} when wrong
 *   4 ISBACK / 3 ISAWAY {10 "12" invisible}, 197 {13 "1" visible, "2" invisible}, 198 {19 message}, 186 invisible
 *   6 MESSAGE {1 from, 5 to, 14 text} relayed as 6 {4 from, 5 to, 14 text, 15 time s}
 *   251 {5 buddy}                   -> 251 {4 buddy} when the buddy is logged in
 * Presence goes to the logged-in buddies of the account as 1 LOGON / 2 LOGOFF {7 id, 13 "1"|"0", 19 message}.
 */
final class YahooLink implements Runnable {

    private final OlaServer server;
    private final Socket socket;
    private final PacketWriter writer;
    private final long session;
    private String claimed;
    private String challenge;
    Account user;
    boolean invisible;

    YahooLink(OlaServer server, Socket socket) throws IOException {
        this.server = server;
        this.socket = socket;
        this.writer = new PacketWriter(socket.getOutputStream());
        this.session = OlaServer.RANDOM.nextInt() & 0x7FFFFFFFL;
    }

    public void run() {
        try {
            DataInputStream in = new DataInputStream(this.socket.getInputStream());
            while (true) {
                byte[] head = new byte[20];
                in.readFully(head);
                if (head[0] != 'Y' || head[1] != 'M' || head[2] != 'S' || head[3] != 'G') {
                    break;
                }
                int length = ((head[8] & 0xFF) << 8) | (head[9] & 0xFF);
                int service = ((head[10] & 0xFF) << 8) | (head[11] & 0xFF);
                long status = ((head[12] & 0xFFL) << 24) | ((head[13] & 0xFF) << 16) | ((head[14] & 0xFF) << 8) | (head[15] & 0xFF);
                byte[] body = new byte[length];
                in.readFully(body);
                Packet p = parse(body);
                synchronized (this.server) {
                    try {
                        handle(service, status, p);
                    } catch (RuntimeException ex) {
                        OlaServer.log("YMSG " + service + " failed: " + ex);
                    }
                }
            }
        } catch (IOException ex) {
            // the client went away
        } finally {
            synchronized (this.server) {
                logout();
            }
            close();
        }
    }

    private static Packet parse(byte[] body) throws IOException {
        Packet p = new Packet();
        int start = 0;
        String key = null;
        for (int i = 0; i + 1 < body.length; ++i) {
            if (body[i] == (byte) 0xC0 && body[i + 1] == (byte) 0x80) {
                String part = new String(body, start, i - start, "UTF-8");
                if (key == null) {
                    key = part;
                } else {
                    p.put(key, part);
                    key = null;
                }
                start = i + 2;
                ++i;
            }
        }
        return p;
    }

    private void close() {
        try {
            this.socket.close();
        } catch (IOException ex) {
            // closed anyway
        }
        this.server.closed(this.socket);
    }

    void send(int service, Packet p) {
        try {
            synchronized (this.writer) {
                this.writer.send(p, service, 0L, this.session);
            }
        } catch (IOException ex) {
            close();
        }
    }

    private void handle(int service, long status, Packet p) {
        if (this.user == null && service != 87 && service != 84) {
            return;
        }
        switch (service) {
            case 87: {
                this.claimed = Session.lower(Session.str(p, 1));
                this.challenge = OlaServer.token(16);
                Packet r = new Packet();
                r.put("1", this.claimed);
                r.put("94", this.challenge);
                r.put("13", "2");
                send(87, r);
                return;
            }
            case 84:
                login(status, p);
                return;
            case 4:
            case 3:
                this.invisible = "12".equals(Session.str(p, 10));
                pushPresence(this.server, this.user);
                return;
            case 197:
                this.invisible = "2".equals(Session.str(p, 13));
                pushPresence(this.server, this.user);
                return;
            case 198:
                this.invisible = false;
                this.user.statusMessage = Session.str(p, 19);
                this.server.save();
                pushPresence(this.server, this.user);
                return;
            case 186:
                this.invisible = true;
                pushPresence(this.server, this.user);
                return;
            case 6: {
                Account to = this.server.account(1, Session.str(p, 5));
                if (to != null && Session.str(p, 14) != null) {
                    deliver(this.server, this.user.name, to, Session.str(p, 14));
                }
                return;
            }
            case 251: {
                String buddy = Session.lower(Session.str(p, 5));
                if (buddy != null && this.server.yahooOnline.containsKey(buddy)) {
                    Packet r = new Packet();
                    r.put("4", buddy);
                    send(251, r);
                }
                return;
            }
            default:
                // 138 PING keeps the link; 190 (PIN request) has no Yahoo stand-in meaning
        }
    }

    private void login(long status, Packet p) {
        Account a = this.server.account(1, this.claimed);
        String answer = Session.str(p, 307);
        if (a == null || this.challenge == null || a.cookieY == null || !a.cookieY.equals(Session.str(p, 277))
                || !a.cookieT.equals(Session.str(p, 278)) || !OlaServer.challengeAnswer(a, this.challenge).equals(answer)) {
            Packet r = new Packet();
            r.put("66", "13");
            send(84, r);
            close();
            return;
        }
        YahooLink old = this.server.yahooOnline.get(a.name);
        if (old != null) {
            old.user = null;
            old.close();
        }
        this.user = a;
        this.invisible = status == 12;
        this.server.yahooOnline.put(a.name, this);
        Packet list = new Packet();
        list.put("1", a.name);
        for (Map.Entry<String, List<String>> g : a.groups.entrySet()) {
            list.put("65", g.getKey());
            for (String id : g.getValue()) {
                list.put("7", id);
            }
        }
        send(241, list);
        Packet states = new Packet();
        states.put("1", a.name);
        for (List<String> ids : a.groups.values()) {
            for (String id : ids) {
                presenceFields(this.server, states, id, this.server.account(1, id));
            }
        }
        send(240, states);
        if (!a.offline.isEmpty()) {
            Packet messages = new Packet();
            messages.put("5", a.name);
            for (Message m : a.offline) {
                messages.put("4", m.from);
                messages.put("14", m.text);
                messages.put("15", String.valueOf(m.time / 1000));
            }
            a.offline.clear();
            send(6, messages);
        }
        this.server.save();
        pushPresence(this.server, a);
    }

    /** The link ended or the user logged out of Yahoo. */
    void logout() {
        Account a = this.user;
        if (a != null && this.server.yahooOnline.get(a.name) == this) {
            this.server.yahooOnline.remove(a.name);
            this.user = null;
            pushPresence(this.server, a);
        }
    }

    static boolean visible(OlaServer server, Account a) {
        YahooLink link = server.yahooOnline.get(a.name);
        return link != null && !link.invisible && a.status != 1;
    }

    /** 1 LOGON / 2 LOGOFF about a to each logged-in Yahoo account that has a in its list. */
    static void pushPresence(OlaServer server, Account a) {
        boolean on = visible(server, a);
        for (YahooLink link : new ArrayList<YahooLink>(server.yahooOnline.values())) {
            if (link.user != null && link.user != a && link.user.hasFriend(a.name)) {
                Packet r = new Packet();
                presenceFields(server, r, a.name, a);
                link.send(on ? 1 : 2, r);
            }
        }
    }

    /** 7 id, 13 "1" online / "0", 19 message: how buddy f (null: no such account) looks now. */
    private static void presenceFields(OlaServer server, Packet r, String id, Account f) {
        r.put("7", id);
        r.put("13", f != null && visible(server, f) ? "1" : "0");
        if (f != null && f.statusMessage != null) {
            r.put("19", f.statusMessage);
        }
    }

    /** A Yahoo message to the recipient's link, or kept for its next Yahoo login. */
    static void deliver(OlaServer server, String from, Account to, String text) {
        YahooLink link = server.yahooOnline.get(to.name);
        if (link == null) {
            to.offline.add(new Message(from, text, System.currentTimeMillis()));
            server.save();
            return;
        }
        Packet r = new Packet();
        r.put("4", from);
        r.put("5", to.name);
        r.put("14", text);
        r.put("15", String.valueOf(System.currentTimeMillis() / 1000));
        link.send(6, r);
    }
}
