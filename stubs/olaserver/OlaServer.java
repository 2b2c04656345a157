package olaserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.CryptoUtil;

/**
 * A stand-in for the Ola server and the Yahoo Messenger hosts, which can't be had: a small server on this
 * machine that speaks the client's own framing (unnamed.Packet / PacketReader / PacketWriter) on the main port
 * (1236) and the YMSG framing of the secondary link on the Yahoo port (5050), both bound to localhost.
 *
 * It keeps accounts, friend lists, offline messages, ME posts, media, reports and marks for as long as it
 * runs (and in a file when one is given), relays chats, presence, conferences, public rooms, games and gift
 * payloads between the clients connected to it, and serves its own sample news pages, game box and room list
 * from the text files beside this class (rooms.txt, news.txt, games.txt).
 *
 * Start: mvn compile, then  java -cp target/classes olaserver.OlaServer [port] [yahooPort] [stateFile]
 * In a test: OlaServer s = new OlaServer(port, yahooPort); s.start(); ... s.stop();
 *
 * Passwords never reach it: the client sends SHA-1(password) XOR SHA-1(salt) for a salt the server made for
 * that connection (CryptoUtil). The server keeps proof XOR CryptoUtil.hash(salt, "") = SHA-1(password) XOR
 * SHA-1(""), the same value under any salt, and checks later proofs against it.
 */
public class OlaServer {

    /** An account of either network (Ola or the Yahoo stand-in). */
    static final class Account implements Serializable {
        private static final long serialVersionUID = 1L;
        String name;
        byte[] secret;
        String nick;
        String description;
        long birth;
        String contact;
        byte gender;
        byte[] avatar;
        byte status = 2;
        byte statusCode;
        String statusMessage;
        long lastLogin;
        /** group name -> friend ids, in order. */
        LinkedHashMap<String, List<String>> groups = new LinkedHashMap<String, List<String>>();
        Map<String, String> aliases = new HashMap<String, String>();
        Map<String, Byte> flags = new HashMap<String, Byte>();
        Set<String> follows = new HashSet<String>();
        Set<String> followRequests = new HashSet<String>();
        Set<Long> markedRooms = new HashSet<Long>();
        Set<String> markedMedia = new HashSet<String>();
        List<Message> offline = new ArrayList<Message>();
        /** album id -> album name. */
        LinkedHashMap<Long, String> albums = new LinkedHashMap<Long, String>();
        /** Yahoo stand-in: the cookies handed out by the Ola server at request 89. */
        transient String cookieY;
        transient String cookieT;

        Account(String name) {
            this.name = name;
            this.nick = name;
        }

        boolean hasFriend(String id) {
            return groupOf(id) != null;
        }

        String groupOf(String id) {
            for (Map.Entry<String, List<String>> e : groups.entrySet()) {
                if (e.getValue().contains(id)) {
                    return e.getKey();
                }
            }
            return null;
        }

        String displayNameOf(Account friend) {
            String alias = aliases.get(friend.name);
            return alias != null ? alias : friend.nick;
        }
    }

    static final class Message implements Serializable {
        private static final long serialVersionUID = 1L;
        final String from;
        final String text;
        final long time;

        Message(String from, String text, long time) {
            this.from = from;
            this.text = text;
            this.time = time;
        }
    }

    /** A ME post; page is the user whose page holds it. */
    static final class Post implements Serializable {
        private static final long serialVersionUID = 1L;
        long id;
        String page;
        String author;
        String text;
        String code;
        long time;
    }

    /** An uploaded photo, sound, video or file. */
    static final class Media implements Serializable {
        private static final long serialVersionUID = 1L;
        long id;
        String code;
        String owner;
        byte[] data;
        long time;
        /** The albums that hold it: the owner's when saved, each friend's it was sent to. */
        Set<Long> albums = new HashSet<Long>();
    }

    /** A report (122) or any record kept for the operators. */
    static final class Report implements Serializable {
        private static final long serialVersionUID = 1L;
        String from;
        int type;
        String target;
        long time;
    }

    /** Everything that persists. */
    static final class State implements Serializable {
        private static final long serialVersionUID = 1L;
        Map<String, Account> accounts = new HashMap<String, Account>();
        Map<String, Account> yahoo = new HashMap<String, Account>();
        List<Post> posts = new ArrayList<Post>();
        Map<String, Media> media = new HashMap<String, Media>();
        List<Report> reports = new ArrayList<Report>();
        long nextId = 1000;
    }

    static final class Room {
        long id;
        String name;
        String info;
        int capacity;
        List<Session> members = new ArrayList<Session>();
    }

    static final class Conference {
        long id;
        int network;
        Set<String> members = new HashSet<String>();
        Set<String> invited = new HashSet<String>();
    }

    static final SecureRandom RANDOM = new SecureRandom();

    final int port;
    final int yahooPort;
    private final File stateFile;
    State state = new State();
    /** Logged-in main links by network (0 Ola, 1 Yahoo through the Ola server) and account. */
    final Map<String, Session> online = new HashMap<String, Session>();
    final Map<String, Session> yahooOnMain = new HashMap<String, Session>();
    /** Logged-in secondary links by Yahoo account. */
    final Map<String, YahooLink> yahooOnline = new HashMap<String, YahooLink>();
    final Map<Long, Conference> conferences = new HashMap<Long, Conference>();
    final LinkedHashMap<Long, Room> rooms = new LinkedHashMap<Long, Room>();
    /** news.txt and games.txt: kind -> rows of fields. */
    final Map<String, List<String[]>> content = new HashMap<String, List<String[]>>();
    /** The code of the captcha drawn last: the job tests read it in-process, as a user reads the picture. */
    volatile String lastCaptcha;

    private ServerSocket mainSocket;
    private ServerSocket yahooSocket;
    private final List<Socket> sockets = new ArrayList<Socket>();
    private volatile boolean running;

    public OlaServer(int port, int yahooPort) {
        this(port, yahooPort, null);
    }

    public OlaServer(int port, int yahooPort, File stateFile) {
        this.port = port;
        this.yahooPort = yahooPort;
        this.stateFile = stateFile;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1236;
        int yahooPort = args.length > 1 ? Integer.parseInt(args[1]) : 5050;
        File file = args.length > 2 ? new File(args[2]) : null;
        new OlaServer(port, yahooPort, file).start();
        System.out.println("Ola server stand-in on localhost:" + port + ", Yahoo stand-in on localhost:" + yahooPort);
        // the accepting threads are daemons (tests start the server in-process): the command runs until killed
        Thread.currentThread().join();
    }

    /** Loads the data files and the saved state, binds both ports and starts accepting. */
    public synchronized void start() throws IOException {
        System.setProperty("java.awt.headless", "true");
        loadContent();
        loadState();
        for (String[] row : rows("service")) {
            if (account(0, row[1]) == null) {
                Account a = new Account(row[1]);
                a.nick = row[2];
                state.accounts.put(a.name, a);
            }
        }
        InetAddress local = InetAddress.getLoopbackAddress();
        this.mainSocket = new ServerSocket(this.port, 50, local);
        this.yahooSocket = new ServerSocket(this.yahooPort, 50, local);
        this.running = true;
        accept(this.mainSocket, false);
        accept(this.yahooSocket, true);
    }

    /** Closes the ports and every connection. */
    public void stop() {
        this.running = false;
        try {
            this.mainSocket.close();
            this.yahooSocket.close();
        } catch (IOException ex) {
            // closing anyway
        }
        synchronized (this.sockets) {
            for (Socket s : this.sockets) {
                try {
                    s.close();
                } catch (IOException ex) {
                    // closing anyway
                }
            }
            this.sockets.clear();
        }
    }

    private void accept(final ServerSocket server, final boolean yahoo) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                while (running) {
                    try {
                        Socket s = server.accept();
                        synchronized (sockets) {
                            sockets.add(s);
                        }
                        Runnable handler = yahoo ? new YahooLink(OlaServer.this, s) : new Session(OlaServer.this, s);
                        Thread worker = new Thread(handler, yahoo ? "yahoo-link" : "ola-session");
                        worker.setDaemon(true);
                        worker.start();
                    } catch (IOException ex) {
                        if (running) {
                            log("accept failed: " + ex);
                        }
                    }
                }
            }
        }, yahoo ? "yahoo-accept" : "ola-accept");
        t.setDaemon(true);
        t.start();
    }

    void closed(Socket s) {
        synchronized (this.sockets) {
            this.sockets.remove(s);
        }
    }

    static void log(String text) {
        System.out.println("[olaserver] " + text);
    }

    // ---- accounts and passwords ----

    Account account(int network, String name) {
        if (name == null) {
            return null;
        }
        return (network == 1 ? state.yahoo : state.accounts).get(name.toLowerCase());
    }

    static byte[] freshSalt() {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        return salt;
    }

    static String token(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    /** proof XOR CryptoUtil.hash(salt, ""): the same for one password under every salt. */
    static byte[] secretOf(byte[] proof, byte[] salt) {
        if (proof == null || salt == null || proof.length != 20) {
            return null;
        }
        byte[] mask = CryptoUtil.hash(salt, "");
        byte[] out = new byte[20];
        for (int i = 0; i < 20; ++i) {
            out[i] = (byte) (proof[i] ^ mask[i]);
        }
        return out;
    }

    static boolean checkProof(Account a, byte[] proof, byte[] salt) {
        byte[] secret = secretOf(proof, salt);
        return a != null && secret != null && java.util.Arrays.equals(secret, a.secret);
    }

    /** The answer to a Yahoo challenge, made by the Ola server (89) and checked by the Yahoo host (154). */
    static String challengeAnswer(Account a, String challenge) {
        return hex(CryptoUtil.hash(a.secret, challenge));
    }

    static String hex(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
            sb.append(Character.forDigit((b[i] >> 4) & 15, 16)).append(Character.forDigit(b[i] & 15, 16));
        }
        return sb.toString();
    }

    /** Whether the dotted version a is before b: 3.9 before 3.13 (a missing part counts as 0). */
    static boolean older(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); ++i) {
            int d = (i < x.length ? Integer.parseInt(x[i].trim()) : 0) - (i < y.length ? Integer.parseInt(y[i].trim()) : 0);
            if (d != 0) {
                return d < 0;
            }
        }
        return false;
    }

    long nextId() {
        return ++state.nextId;
    }

    // ---- data files and saved state ----

    private void loadContent() throws IOException {
        File dir = dataDir();
        for (String name : new String[] { "rooms.txt", "news.txt", "games.txt", "version.txt" }) {
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(dir, name)), "UTF-8"));
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    line = line.trim();
                    if (line.length() == 0 || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\\|", -1);
                    for (int i = 0; i < f.length; ++i) {
                        f[i] = f[i].replace("\\n", "\n");
                    }
                    if (f[0].equals("room")) {
                        Room r = new Room();
                        r.id = Long.parseLong(f[1]);
                        r.name = f[2];
                        r.info = f[3];
                        r.capacity = Integer.parseInt(f[4]);
                        rooms.put(r.id, r);
                    } else {
                        List<String[]> rows = content.get(f[0]);
                        if (rows == null) {
                            rows = new ArrayList<String[]>();
                            content.put(f[0], rows);
                        }
                        rows.add(f);
                    }
                }
            } finally {
                in.close();
            }
        }
    }

    /** The folder of the data files: -Dolaserver.data, else stubs/olaserver under the working directory. */
    private static File dataDir() {
        String dir = System.getProperty("olaserver.data");
        if (dir != null) {
            return new File(dir);
        }
        File here = new File("stubs/olaserver");
        return here.isDirectory() ? here : new File(".");
    }

    List<String[]> rows(String kind) {
        List<String[]> rows = content.get(kind);
        return rows != null ? rows : new ArrayList<String[]>();
    }

    private void loadState() {
        if (stateFile == null || !stateFile.isFile()) {
            return;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(stateFile));
            try {
                state = (State) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception ex) {
            log("cannot read " + stateFile + ": " + ex);
        }
    }

    /** Writes the state when a file was given; called with the server lock held after each change. */
    void save() {
        if (stateFile == null) {
            return;
        }
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(stateFile));
            try {
                out.writeObject(state);
            } finally {
                out.close();
            }
        } catch (IOException ex) {
            log("cannot write " + stateFile + ": " + ex);
        }
    }
}
