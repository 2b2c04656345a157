/*
 * Manages the client's network session as a singleton that owns a primary socket to one of a list
 * of servers, plus an optional secondary socket to a gateway host. One background thread, run,
 * does all the sending. The public request methods only build OutgoingMessage objects, append them
 * to the shared pendingPackets queue and wake that thread through notifyWriter. The thread turns
 * each message into a Packet of numbered or string-keyed fields and writes it through a
 * PacketWriter. The byte field state steers the loop: 0 idle, 1 first connect, 3 server switch, 4
 * connected and sending, 5 reconnect after a drop, 6 relogin. Package methods such as
 * startRelogin, finishRelogin, setSalt and sendLogin move it between those states when called from
 * outside.
 */
package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

/**
 * Every caller shares one instance through getInstance. Apart from the teardown and gateway-close
 * methods, which close sockets directly, all network work happens on the thread started in the
 * constructor.
 */
public class ServerConnection implements Runnable, ServerConstants {

    private boolean paused;
    /**
     * Created lazily by getInstance. Creating it also starts the writer thread and the first
     * connection attempt.
     */
    private static ServerConnection instance = null;
    /**
     * A FIFO of OutgoingMessage objects: callers on any thread append, and run removes from index
     * 0. clearPending on teardown and finishRelogin both empty it, so anything queued before a
     * drop is discarded rather than replayed.
     */
    private Vector pendingPackets;
    /**
     * Primary link, built from servers plus port. It is replaced on every first connect, server
     * switch and reconnect, and set to null by every teardown.
     */
    private SocketConnection mainSocket;
    /**
     * Gateway link, opened only while encoding message type 153, on port 5050 to hosts[hostIndex].
     * closeSecondary, sendLogout and the full teardowns close it independently of the primary
     * link.
     */
    private SocketConnection secondarySocket;
    private PacketDispatcher receiver;
    private SecondaryReader secondaryReceiver;
    private PacketWriter sender;
    private PacketWriter secondarySender;
    /**
     * The monitor run waits on in states 0, 5 and 6 and on an empty queue in state 4. Every
     * wake-up is a notify on this object, and notify releases a single waiter; in the shown code
     * only run waits on it.
     */
    private static Object lock = new Object();
    /**
     * Read by run once per pass, so other threads steer the loop by assigning it and then
     * notifying lock. It is written from both the writer thread and callers without further
     * locking.
     */
    byte state;
    /**
     * Counts failed passes through state 5. The third failure gives up with onConnectionLost and
     * shutdown. A successful reopen and every teardown set it back to 0.
     */
    private int reconnectAttempts = 0;
    /**
     * userId and password are kept so that state 6 can rebuild the relogin proof and the hello
     * packets without asking the user again.
     */
    private String userId;
    private String password;
    /**
     * Holds the password requested by changePassword until commitCredentials makes it current.
     */
    private String newPassword;
    /**
     * Gateway account name and password, stored by the gateway login method. The account name
     * fills the identity fields of most secondary packets; the password is hashed for the auth
     * request.
     */
    private String accountName;
    private String yahooPassword;
    private ServerListener listener;
    /**
     * Candidate primary hosts. The host that last connected is swapped to index 0, so later
     * connects, server switches and reconnects try it first.
     */
    private String[] servers = null;
    private String port = null;
    private String clientId;
    /**
     * The salted hash of password that goes on the wire in place of the password. It is recomputed
     * from salt at login, registration and relogin.
     */
    private byte[] passwordProof;
    /**
     * Supplied through setSalt. sendLogin, register, changePassword, the gateway auth request and
     * relogin all hash with whatever value it holds at that moment.
     */
    private byte[] salt;
    /**
     * Kept apart from passwordProof until commitCredentials promotes it, so a password change that
     * is never confirmed leaves the old proof in use for relogin.
     */
    private byte[] newPasswordProof;
    /**
     * Protocol chosen at login (0 for the primary network). It is copied into the hello and login
     * messages, and sendLogin uses it to decide whether a stored session may be restored.
     */
    private byte mode;
    /**
     * Keep-alive budget: each sendKeepAlive spends one, markLoggedIn, resetRetries and the
     * teardowns restore 3, and a call that finds 0 drops the connection.
     */
    private int retriesLeft = 3;
    /**
     * Reported in the login and relogin packets. Width and height are copied from the canvas at
     * login, so a later resize is not sent until the next login.
     */
    private String platform;
    private int screenWidth;
    private int screenHeight;
    /**
     * Decides whether disconnect tries to reconnect (true) or closes everything (false).
     */
    boolean loggedOn;
    /**
     * Gates the secondary keep-alive, the gateway branch of logout and the status messages
     * mirrored to the gateway after posts and status changes.
     */
    boolean chatReady;
    /**
     * Chunk guards: sendFileChunk and requestDownloadChunk do nothing unless the matching flag is
     * set, so resetUpload and resetDownload stop any further chunk requests.
     */
    boolean uploading = false;
    boolean downloading = false;
    /**
     * Session id passed with every secondary packet; every teardown and closeSecondary set it back
     * to 0.
     */
    long yahooSessionId = 0l;
    /**
     * Reused by requestContactList when the contact list is fetched from the server; cleared on
     * every teardown.
     */
    String yahooCookie;
    String yahooTicket;
    /**
     * Gateway host list. connectSecondary picks a random starting index in it, and failures during
     * type 153 walk the index forward.
     */
    String[] hosts = CHAT_HOSTS;
    /**
     * The number of 4096-byte chunks in the current upload, and how many chunk messages have been
     * queued so far; both feed onProgress.
     */
    private int fileChunkCount;
    private int fileChunkIndex;
    /**
     * Download chunk requests made so far. It is passed to onProgress against progressTotal and
     * drives the throttle that acts on every ninth request.
     */
    private int progress;
    /**
     * Resource chunk requests made since requestResource; drives the same every-ninth throttle as
     * downloads.
     */
    private int resourceRequestCount;
    /**
     * hostIndex is the gateway host the next type-153 attempt uses; startHostIndex remembers where
     * the walk began.
     */
    private int hostIndex;
    private int startHostIndex;
    int progressTotal;
    int resourceChunkCount;
    int downloadChunk;
    int resourceChunk;
    /**
     * Stamps for the three chunk throttles. When a ninth request comes within 1000 ms of its
     * stamp, the calling thread sleeps one second.
     */
    private long lastChunkTime;
    private long lastProgressTime;
    private long lastSendTime;
    /**
     * Back stack for page requests (type 103), capped at 30 entries. requestMePage pushes onto it
     * and goBack pops it.
     */
    public ItemList meHistory;
    /**
     * Up to 50 recently uploaded names, compared case-insensitively against Config.uploadName to
     * refuse repeats.
     */
    private ItemList recentUploads;

    /**
     * Loads the server list and the saved channel list, fixes the port and platform string, then
     * sets state 1 and starts the writer thread. The first getInstance call therefore already
     * begins connecting.
     */
    private ServerConnection() {
        this.loggedOn = false;
        this.chatReady = false;
        this.yahooSessionId = 0l;
        this.meHistory = new ItemList(30);
        this.recentUploads = new ItemList(50);
        this.servers = TypeResolver.getInstance().getServers();
        // The returned instance is not kept; the static reads below go through the class.
        Login.getInstance();
        String groupStr = Login.getGroups();
        String[] groupArray;
        int i;
        // With nothing stored, three default channels are seeded and written back joined. The next
        // start then takes the split branch below.
        if (groupStr == null || groupStr.length() <= 0) {
            groupArray = new String[]{"#tip", "#ola", "#admin"};
            Config.recentChannels = new ItemList(4);
            for (i = 0; i < groupArray.length; ++i) {
                Config.recentChannels.add(groupArray[i]);
            }
            Login.getInstance().saveGroups(MessageUtil.join(Config.recentChannels));
        } else {
            // Stored channels are '|'-separated, so "#a|#b" yields two entries. A split that
            // yields no entries leaves Config.recentChannels as it was.
            groupArray = MessageUtil.split(groupStr, "|");
            if (groupArray != null && groupArray.length > 0) {
                Config.recentChannels = new ItemList(4);
                for (i = 0; i < groupArray.length; ++i) {
                    Config.recentChannels.add(groupArray[i]);
                }
            }
        }

        this.port = "1236";
        // A missing or empty platform property falls back to a fixed string, so the login packet
        // always carries a platform field.
        this.platform = System.getProperty("microedition.platform");
        if (this.platform == null || this.platform.length() == 0) {
           this.platform = "OlaJ2ME";
        }
        this.retriesLeft = 3;
        this.paused = false;
        this.reconnectAttempts = 0;
        this.pendingPackets = new Vector();
        // Setting 1 before the thread starts means its first pass tries the servers right away
        // instead of idling in state 0.
        this.state = 1;
        (new Thread(this)).start();
    }

    /**
     * Promotes the pending password and its proof. From then on, relogin in state 6 hashes the new
     * password.
     */
    final void commitCredentials() {
        this.password = this.newPassword;
        this.passwordProof = this.newPasswordProof;
    }

    /**
     * Restores the keep-alive budget without touching Config.loggedIn, unlike markLoggedIn.
     */
    final void resetRetries() {
        this.retriesLeft = 3;
    }

    /**
     * Only acts from state 0, where it requests a fresh connect and wakes the idle thread. Calling
     * it while connected or reconnecting changes nothing.
     */
    private void activate() {
        if (this.state == 0) {
            this.state = 1;
            // Passes false because state 1 is not one of the states that notifyWriter(true) is
            // allowed to wake.
            this.notifyWriter(false);
        }

    }

    /**
     * Drops every queued message.
     */
    private void clearPending() {
        if (this.pendingPackets != null) {
            this.pendingPackets.removeAllElements();
        }

    }

    /**
     * Full teardown used by the writer thread when reconnecting gives up. Unlike closeAll it
     * returns early when already idle and logs close failures; otherwise both close the two links
     * and reset the counters.
     */
    private void shutdown() {
        if (this.state == 0) {
           return;
        }
        this.loggedOn = false;
        this.chatReady = false;
        Config.loggedIn = false;
        Config.ready = false;
        this.yahooSessionId = 0l;
        // State becomes 0 before anything is closed, so when run regains control it parks in the
        // idle wait.
        this.state = 0;
        this.yahooTicket = null;
        this.yahooCookie = null;
        this.clearPending();

        // All six closes share one try, so an exception from one skips the closes after it; the
        // fields are still set to null afterwards.
        try {
            if (this.receiver != null) {
               this.receiver.stop();
            }

            if (this.sender != null) {
                this.sender.close();
            }

            if (this.mainSocket != null) {
                this.mainSocket.close();
            }

            if (this.secondaryReceiver != null) {
                this.secondaryReceiver.close();
            }

            if (this.secondarySender != null) {
                this.secondarySender.close();
            }

            if (this.secondarySocket != null) {
              this.secondarySocket.close();
            }
        } catch (Throwable ex) {
            Log.write(ServerConnection.class, ex);
        }

        this.receiver = null;
        this.sender = null;
        this.mainSocket = null;
        this.secondaryReceiver = null;
        this.secondarySender = null;
        this.secondarySocket = null;
        // Both budgets are restored so that the next login starts with three keep-alives and three
        // reconnect passes.
        this.retriesLeft = 3;
        this.reconnectAttempts = 0;
    }

    /**
     * Handles a lost or stale primary link. Before login it just closes everything. After login it
     * closes only the primary streams, keeps the secondary link, moves to state 5 and wakes the
     * writer so run starts reconnecting.
     */
    final void disconnect() {
        if (!this.loggedOn) {
            Log.write(ServerConnection.class, "Still not logged on to system. Close connection......!!!");

            this.closeAll();
        } else {
            // Cleared first, so a further disconnect before loggedOn is set again takes the
            // closeAll branch.
            this.loggedOn = false;
            if (this.state != 0) {
                // States 5 and 3 already have a reopen under way, so that reopen is left to
                // finish.
                if (this.state == 5 || this.state == 3 ) {
                    return;
                }

                // Messages queued for the dead link are dropped; finishRelogin clears the queue
                // again once the relogin completes.
                this.clearPending();

                try {
                    if (this.receiver != null) {
                       this.receiver.stop();
                    }

                    if (this.sender != null) {
                       this.sender.close();
                    }

                    if (this.mainSocket != null) {
                       this.mainSocket.close();
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }

                Config.loggedIn = false;
                this.receiver = null;
                this.sender = null;
                this.mainSocket = null;
                // State 5 is set only after the old reader, writer and socket are set to null, so
                // the reconnect code in run never uses the old streams.
                this.state = 5;

                try {
                    // Wakes the writer from its empty-queue wait. If it was busy instead, its next
                    // pass reads state 5 anyway.
                    synchronized (lock) {
                        lock.notify();
                    }
                } catch (Throwable throwable) {
                    ;
                }

                if (this.listener != null) {
                    Log.write(ServerConnection.class, "Reconnecting to system.........................");

                    this.listener.onReconnecting();
                }
            }

        }
    }

    /**
     * Second step of a reconnect. It only acts in state 5, where run is waiting after sending the
     * reconnect packet; switching to 6 and notifying makes run send the relogin. In any other
     * state it does nothing.
     */
    final void startRelogin() {
        if (this.state == 5) {
           this.state = 6;

            try {
                synchronized (lock) {
                    lock.notify();
                }
            } catch (Throwable throwable) {
                ;
            }
        }
    }

    /**
     * Last step of a reconnect. In state 6 it discards whatever was queued during the outage,
     * returns to 4, reports onReconnected, restores the keep-alive budget and wakes the writer. In
     * any other state the call is handled as a failure through disconnect.
     */
    final void finishRelogin() {
        if (this.state != 6) {
            this.disconnect();
        } else {
            this.pendingPackets.removeAllElements();
            this.state = 4;
            // Reports through the listener held by the dispatcher; setListener and the connect
            // code set it from the same listener field.
            this.receiver.getListener().onReconnected();
            this.markLoggedIn();
            // true is enough here because state is already 4.
            this.notifyWriter(true);
        }
    }

    /**
     * Ends only the gateway link and its session values; the primary connection, state and queue
     * are left as they are.
     */
    final void closeSecondary() {
        this.chatReady = false;
        this.yahooTicket = null;
        this.yahooCookie = null;
        this.yahooSessionId = 0l;

        try {
            if (this.secondaryReceiver != null) {
                this.secondaryReceiver.close();
            }

            if (this.secondarySender != null) {
                this.secondarySender.close();
            }

            if (this.secondarySocket != null) {
                this.secondarySocket.close();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        this.secondaryReceiver = null;
        this.secondarySender = null;
        this.secondarySocket = null;
    }

    /**
     * Unconditional teardown of both links back to state 0, used by protocol-0 logout and by
     * disconnect before login. The next activate, login, captcha or game-category request starts
     * again from state 1.
     */
    public final void closeAll() {
        this.loggedOn = false;
        this.chatReady = false;
        Config.loggedIn = false;
        Config.ready = false;
        this.yahooTicket = null;
        this.yahooCookie = null;
        this.yahooSessionId = 0l;
        // State 0 is set before closing, so the writer, if woken by a failing read or write,
        // returns to the idle wait.
        this.state = 0;
        this.clearPending();

        try {
            if (this.receiver != null) {
               this.receiver.stop();
            }

            if (this.sender != null) {
                this.sender.close();
            }

            if (this.mainSocket != null) {
                this.mainSocket.close();
            }

            if (this.secondaryReceiver != null) {
                this.secondaryReceiver.close();
            }

            if (this.secondarySender != null) {
               this.secondarySender.close();
            }

            if (this.secondarySocket != null) {
                this.secondarySocket.close();
            }
        } catch (Throwable ex) {
            ;
        }

        this.receiver = null;
        this.sender = null;
        this.mainSocket = null;
        this.secondaryReceiver = null;
        this.secondarySender = null;
        this.secondarySocket = null;
        this.retriesLeft = 3;
        this.reconnectAttempts = 0;
    }

    /**
     * The only consumer of pendingPackets. Each pass of the inner loop handles the current state
     * once and then re-reads it.
     */
    public void run() {
        // Any exception that escapes a state handler lands in the empty catch at the end, and the
        // loop resumes with whatever state is set.
        while (true) {
            try {
                while (true) {
                    switch (this.state) {
                        case 0:
                            synchronized (lock) {
                                try {
                                    // Woken by activate or any notify. After waking the loop
                                    // re-reads state, so if state is still 0 it simply waits
                                    // again.
                                    lock.wait();
                                } catch (Throwable ex) {
                                    ;
                                }
                                continue;
                            }
                        case 1: {
                            int index = 0;
                            // Tries each server in order until one opens, from index 0, which
                            // holds the host that last worked.
                            while (index < this.servers.length) {
                                try {
                                    this.mainSocket = (SocketConnection) Connector.open("socket://" + this.servers[index].trim() + ":" + this.port);
                                    // Option 1 is SocketConnection.LINGER, set to 5.
                                    this.mainSocket.setSocketOption((byte) 1, 5);
                                    // Each connect gets a fresh dispatcher on the new input
                                    // stream. If no listener is set yet, setListener hands it one
                                    // later.
                                    this.receiver = new PacketDispatcher(this.mainSocket.openInputStream());
                                    this.sender = new PacketWriter(this.mainSocket.openOutputStream());
                                    if (this.listener != null) {
                                       this.receiver.setListener(this.listener);
                                    }

                                    // Moves the working host to index 0; for example servers {A,
                                    // B, C} with only C answering becomes {C, B, A}.
                                    String firstServer = this.servers[0];
                                    this.servers[0] = this.servers[index];
                                    this.servers[index] = firstServer;
                                    this.state = 4;
                                } catch (SecurityException ex) {
                                    Log.write(ServerConnection.class, ex);
                                    this.state = 0;
                                    if (this.listener != null) {
                                        this.listener.onEvent(null, 31, null);
                                    }
                                } catch (Throwable ex) {
                                    // Any other failure just moves on to the next server. A socket
                                    // opened before the failure is left in mainSocket and
                                    // overwritten by the next attempt.
                                    ++index;
                                    continue;
                                }
                                break;
                            }
                            // Every server failed: the loop idles in state 0 and the listener
                            // hears event 1.
                            if (index >= this.servers.length) {
                                this.state = 0;
                                if (this.listener != null) {
                                    this.listener.onEvent(null, 1, null);
                                }
                            }
                            continue;
                        }
                        // Server switch prepared by setServerAddress, which has already put the
                        // target at servers[0]. The old primary link is closed, a new one is
                        // opened on that single host, and a hello (type 96) is queued.
                        case 3:
                            try {
                                if (this.receiver != null) {
                                    this.receiver.stop();
                                }

                                if (this.sender != null) {
                                    this.sender.close();
                                }

                                if (this.mainSocket != null) {
                                    this.mainSocket.close();
                                }

                                this.receiver = null;
                                this.sender = null;
                                this.mainSocket = null;
                                // Only servers[0] is tried here; if it fails there is no fall-back
                                // to the other servers, and the loop reports an event and goes
                                // idle.
                                this.mainSocket = (SocketConnection) Connector.open("socket://" + this.servers[0].trim() + ":" + this.port);
                                this.mainSocket.setSocketOption((byte) 1, 5);
                                this.receiver = new PacketDispatcher(this.mainSocket.openInputStream());
                                this.sender = new PacketWriter(this.mainSocket.openOutputStream());
                                if (this.listener != null) {
                                    this.receiver.setListener(this.listener);
                                }

                                // State 4 is set before the hello is queued. The hello goes to the
                                // end of the queue, so anything queued earlier is sent first.
                                this.state = 4;
                                OutgoingMessage hello = new OutgoingMessage((short) 96);
                                hello.setUserId(this.userId);
                                hello.setVersion("3.13");
                                hello.setClientType((short) 0);
                                hello.setProtocol((short) this.mode);
                                this.pendingPackets.addElement(hello);
                                continue;
                            } catch (SecurityException ex) {
                                if (this.listener != null) {
                                    this.listener.onEvent(null, 31, null);
                                }
                            } catch (Throwable ex) {
                                if (this.listener != null) {
                                    this.listener.onEvent(null, 1, null);
                                }
                            }

                            // Reached only after one of the two catches, so a failed switch always
                            // ends in the idle state.
                            this.state = 0;
                            continue;
                        // Sends one message per pass. The head is removed before it is encoded, so
                        // a message whose encoding or write fails is lost rather than retried.
                        case 4:
                            if (this.pendingPackets.size() > 0) {
                                OutgoingMessage sendData = (OutgoingMessage) this.pendingPackets.elementAt(0);
                                this.pendingPackets.removeElementAt(0);
                                // Null entries are skipped without a send.
                                if (sendData == null) {
                                    continue;
                                }

                                short sendType = sendData.getType();
                                // Packets go over the primary link by default. Branches that set
                                // secondary also choose service and status, which only the
                                // secondary writer uses.
                                Packet packet = new Packet();
                                packet.secondary = false;
                                long status = 0l;
                                int service = 0;
                                switch (sendType) {
                                    // These types carry no fields: an empty packet is written with
                                    // just the type number.
                                    case 0:
                                    case 1:
                                    case 6:
                                    case 42:
                                    case 67:
                                    case 81:
                                    case 83:
                                    case 100:
                                    case 118:
                                        break;
                                    // Registration. The password field holds the salted proof
                                    // computed in register, and the description slot carries the
                                    // captcha code that register stores there.
                                    case 2: {
                                        packet.put((short) 2, sendData.getUserId());
                                        packet.put((short) 43, sendData.getPassword());
                                        packet.put((short) 22, sendData.getNickname());
                                        packet.put((short) 4, sendData.getDescription());
                                        Long birthDate;
                                        // The birth date field is written only when one was given;
                                        // a null Long sends nothing.
                                        if ((birthDate = sendData.getBirthDate()) != null) {
                                            packet.put((short) 58, ByteUtil.toBytes(birthDate.longValue()));
                                        }

                                        packet.put((short) 5, sendData.getContactInfo());
                                        packet.put((short) 88, sendData.getGender());
                                        break;
                                    }
                                    // Logout. The protocol field is written only when non-zero, so
                                    // a primary logout (protocol 0) goes out empty.
                                    case 5:
                                        if (sendData.getProtocol() != 0) {
                                            packet.put((short) 53, (byte) sendData.getProtocol());
                                        }
                                        break;
                                    // The target is written only when set; requestProfile leaves
                                    // it null for the user's own profile.
                                    case 11: {
                                        String target;
                                        if ((target = sendData.getTarget()) != null) {
                                            packet.put((short) 7, target);
                                        }
                                        break;
                                    }
                                    // Shared by updateProfile, sendAvatar and sendAvatarCode. Each
                                    // optional field is sent only when non-null, and raw image
                                    // bytes take precedence over a resource id: the break after
                                    // field 23 skips field 24.
                                    case 12: {
                                        String nickname = sendData.getNickname();
                                        String description = sendData.getDescription();
                                        Long birthDate = sendData.getBirthDate();
                                        if (nickname != null) {
                                            packet.put((short) 22, nickname);
                                        }

                                        if (description != null) {
                                            packet.put((short) 4, description);
                                        }

                                        if (birthDate != null) {
                                            packet.put((short) 58, ByteUtil.toBytes(birthDate.longValue()));
                                        }

                                        byte[] data = sendData.getData();
                                        String resourceId = sendData.getResourceId();
                                        if (data != null) {
                                            packet.put((short) 23, data);
                                            break;
                                        }

                                        if (resourceId != null) {
                                            packet.put((short) 24, resourceId);
                                        }
                                        break;
                                    }
                                    // In gateway mode a protocol-1 message goes over the secondary
                                    // link as string-keyed fields for a single receiver, and
                                    // sendMessage queues one message per recipient. Otherwise all
                                    // recipients go in repeated field 7 of one primary packet.
                                    case 14: {
                                        String[] recipients = sendData.getRecipients();
                                        if (Config.gatewayMode && sendData.getProtocol() == 1) {
                                            packet.secondary = true;
                                            service = 6;
                                            status = 1515563606l;
                                            packet.put("1", this.accountName);
                                            packet.put("5", sendData.getReceiver());
                                            packet.put("97", "1");
                                            packet.put("63", ";0");
                                            packet.put("64", "0");
                                            packet.put("206", "2");
                                            packet.put("14", sendData.getMessage());
                                            packet.put("450", "0");
                                            break;
                                        }

                                        // A null recipient array throws here, outside the send
                                        // try. The outer catch in run absorbs it, and because the
                                        // message is already dequeued it is lost.
                                        for (int k = 0; k < recipients.length; ++k) {
                                            packet.put((short) 7, recipients[k]);
                                        }

                                        packet.put((short) 8, sendData.getMessage());
                                        if (sendData.getProtocol() != 0) {
                                            // Across the cases the protocol field is put either as
                                            // a one-byte array or as a plain byte; Packet.put
                                            // receives both forms.
                                            packet.put((short) 53, new byte[] { (byte) sendData.getProtocol() });
                                        }
                                        break;
                                    }
                                    // Friend and group edits: the contact goes in field 7, group
                                    // names in 21 and, for rename, 26, with the protocol added
                                    // only when non-zero.
                                    case 15:
                                        packet.put((short) 7, sendData.getTarget());
                                        packet.put((short) 21, sendData.getGroupName());
                                        if (sendData.getProtocol() != 0) {
                                            packet.put((short) 53, (byte) sendData.getProtocol());
                                        }
                                        break;
                                    case 16: {
                                        packet.put((short) 7, sendData.getTarget());
                                        String groupName;
                                        // For a remove, the group is optional and omitted when
                                        // null.
                                        if ((groupName = sendData.getGroupName()) != null) {
                                            packet.put((short) 21, groupName);
                                        }

                                        if (sendData.getProtocol() != 0) {
                                            packet.put((short) 53, new byte[] { (byte) sendData.getProtocol() });
                                        }
                                        break;
                                    }
                                    case 17:
                                        packet.put((short) 21, sendData.getGroupName());
                                        if (sendData.getProtocol() != 0) {
                                            packet.put((short) 53, new byte[] { (byte) sendData.getProtocol() });
                                        }
                                        break;
                                    case 18:
                                        packet.put((short) 21, sendData.getGroupName());
                                        if (sendData.getProtocol() != 0) {
                                            packet.put((short) 53, new byte[] { (byte) sendData.getProtocol() });
                                        }
                                        break;
                                    case 19:
                                        packet.put((short) 7, sendData.getTarget());
                                        packet.put((short) 21, sendData.getGroupName());
                                        if (sendData.getProtocol() != 0) {
                                            packet.put((short) 53, new byte[] { (byte) sendData.getProtocol() });
                                        }
                                        break;
                                    case 20:
                                        packet.put((short) 21, sendData.getGroupName());
                                        packet.put((short) 26, sendData.getNewGroupName());
                                        if (sendData.getProtocol() != 0) {
                                            packet.put((short) 53, new byte[] { (byte) sendData.getProtocol() });
                                        }
                                        break;
                                    // In gateway mode a protocol-1 status change goes over the
                                    // secondary link, in one of three forms chosen in this order:
                                    // a status message, then status 2, then anything else.
                                    case 21: {
                                        if (Config.gatewayMode && sendData.getProtocol() == 1) {
                                            packet.secondary = true;
                                            String statusMessage;
                                            // A status message is sent as service 198 with status
                                            // 99, and field "19" holds text built from
                                            // MainCanvas.myUsername followed by the message.
                                            if ((statusMessage = sendData.getStatusMessage()) != null) {
                                                service = 198;
                                                status = 99l;
                                                packet.put("10", String.valueOf(99l));
                                                packet.put("19", "http://me.example/" + MainCanvas.myUsername + " " + statusMessage);
                                                packet.put("97", "1");
                                                packet.put("47", "0");
                                                packet.put("187", "0");
                                                break;
                                            }
                                            // Status 2 with no message also uses service 198, but
                                            // sends status 0 and puts null into field "19".
                                            if (sendData.getStatus() == 2) {
                                                service = 198;
                                                status = 0l;
                                                packet.put("10", "0");
                                                packet.put("19", null);
                                                packet.put("97", "1");
                                                break;
                                            }
                                            // Every other status is sent as service 186 with the
                                            // account name.
                                            service = 186;
                                            status = 0l;
                                            packet.put("1", this.accountName);
                                            packet.put("31", "3");
                                            packet.put("13", "1");
                                            break;
                                        }

                                        short statusCode;
                                        // The status code field goes out only when non-zero; the
                                        // four-argument sendStatus always passes 0.
                                        if ((statusCode = sendData.getStatusCode()) != 0) {
                                            packet.put((short) 45, new byte[] { (byte) statusCode });
                                        }

                                        // The (byte) cast keeps only the low 8 bits of the status;
                                        // sendStatus has already turned 0 into 1.
                                        packet.put((short) 12, new byte[] { (byte) sendData.getStatus() });
                                        String statusMessage;
                                        // An empty or null status message is left out rather than
                                        // sent as an empty field.
                                        if ((statusMessage = sendData.getStatusMessage()) != null && statusMessage.length() > 0) {
                                            packet.put((short) 13, statusMessage);
                                        }

                                        if (sendData.isSilent()) {
                                            packet.put((short) 10, new byte[] { 1 });
                                        }

                                        if (sendData.getProtocol() != 0) {
                                            packet.put((short) 53, new byte[] { (byte) sendData.getProtocol() });
                                        }
                                        break;
                                    }
                                    // Album page: the transfer id always goes out, and the offset
                                    // only when non-zero, so offset 0 sends no offset field.
                                    case 23: {
                                        packet.put((short) 200, sendData.getTransferId());
                                        int offset;
                                        if ((offset = sendData.getOffset()) != 0) {
                                            packet.put((short) 204, offset);
                                        }
                                        break;
                                    }
                                    // A zero timestamp produces no packet at all.
                                    case 24: {
                                        long timestamp;
                                        if ((timestamp = sendData.getTimestamp()) != 0l) {
                                            packet.put((short) 15, timestamp);
                                            break;
                                        }
                                        packet = null;
                                        break;
                                    }
                                    // Both values are proofs computed in changePassword, never
                                    // plain text.
                                    case 25:
                                        packet.put((short) 43, sendData.getPassword());
                                        packet.put((short) 46, sendData.getNewPassword());
                                        break;
                                    // Conference creation. createConference always passes null
                                    // recipients, so only the protocol field can appear.
                                    case 26: {
                                        String[] recipients;
                                        if ((recipients = sendData.getRecipients()) != null) {
                                            for (int k = 0; k < recipients.length; ++k) {
                                                packet.put((short) 7, recipients[k]);
                                            }
                                        }

                                        if (sendData.getProtocol() != 0) {
                                            packet.put((short) 53, new byte[] { (byte) sendData.getProtocol() });
                                        }
                                        break;
                                    }
                                    case 27: {
                                        // Cases 27 to 30 convert the conference id with
                                        // ByteUtil.toBytes, while case 31 passes the long to put
                                        // directly.
                                        packet.put((short) 25, ByteUtil.toBytes(sendData.getConferenceId()));
                                        String[] recipients;
                                        if ((recipients = sendData.getRecipients()) != null) {
                                            for (int k = 0; k < recipients.length; ++k) {
                                                packet.put((short) 7, recipients[k]);
                                            }
                                        }

                                        if (sendData.getProtocol() != 0) {
                                            packet.put((short) 53, new byte[] { (byte) sendData.getProtocol() });
                                        }
                                        break;
                                    }
                                    case 28:
                                        packet.put((short) 25, ByteUtil.toBytes(sendData.getConferenceId()));
                                        packet.put((short) 7, sendData.getTarget());
                                        if (sendData.getProtocol() != 0) {
                                            packet.put((short) 53, new byte[] { (byte) sendData.getProtocol() });
                                        }
                                        break;
                                    case 29:
                                        packet.put((short) 25, ByteUtil.toBytes(sendData.getConferenceId()));
                                        packet.put((short) 7, sendData.getTarget());
                                        if (sendData.getProtocol() != 0) {
                                            packet.put((short) 53, new byte[] { (byte) sendData.getProtocol() });
                                        }
                                        break;
                                    case 30:
                                        packet.put((short) 25, ByteUtil.toBytes(sendData.getConferenceId()));
                                        if (sendData.getProtocol() != 0) {
                                            packet.put((short) 53, new byte[] { (byte) sendData.getProtocol() });
                                        }
                                        break;
                                    case 31:
                                        packet.put((short) 25, sendData.getConferenceId());
                                        packet.put((short) 8, sendData.getMessage());
                                        if (sendData.getProtocol() != 0) {
                                            packet.put((short) 53, new byte[] { (byte) sendData.getProtocol() });
                                        }
                                        break;
                                    // Opaque payload for a target; sendCustomData supplies it as
                                    // UTF-8 bytes where possible.
                                    case 34:
                                        packet.put((short) 7, sendData.getTarget());
                                        packet.put((short) 209, sendData.getPayload());
                                        break;
                                    // Media offer: recipients in field 7 and the media code as the
                                    // resource id.
                                    case 39: {
                                        String[] recipients;
                                        if ((recipients = sendData.getRecipients()) != null) {
                                            for (int k = 0; k < recipients.length; ++k) {
                                                packet.put((short) 7, recipients[k]);
                                            }
                                        }

                                        packet.put((short) 24, sendData.getResourceId());
                                        if (sendData.getProtocol() != 0) {
                                            packet.put((short) 53, (byte) sendData.getProtocol());
                                        }
                                        break;
                                    }
                                    case 44:
                                        packet.put((short) 7, sendData.getTarget());
                                        if (sendData.getProtocol() != 0) {
                                            packet.put((short) 53, (byte) sendData.getProtocol());
                                        }
                                        break;
                                    // Contact list request. Unlike most cases, the protocol field
                                    // is always written, even when it is 0.
                                    case 48:
                                        packet.put((short) 2, sendData.getUserId());
                                        packet.put((short) 76, sendData.getTicket());
                                        packet.put((short) 77, sendData.getCookie());
                                        packet.put((short) 53, (byte) sendData.getProtocol());
                                        break;
                                    case 53:
                                        packet.put((short) 7, sendData.getTarget());
                                        if (sendData.getProtocol() != 0) {
                                            packet.put((short) 53, (byte) sendData.getProtocol());
                                        }
                                        break;
                                    case 54: {
                                        packet.put((short) 7, sendData.getTarget());
                                        String nickname;
                                        if ((nickname = sendData.getNickname()) != null && nickname.length() > 0) {
                                            packet.put((short) 22, nickname);
                                        }

                                        if (sendData.getProtocol() != 0) {
                                            packet.put((short) 53, new byte[] { (byte) sendData.getProtocol() });
                                        }
                                        break;
                                    }
                                    case 55: {
                                        String[] recipients = sendData.getRecipients();
                                        for (int k = 0; k < recipients.length; ++k) {
                                            packet.put((short) 7, recipients[k]);
                                        }

                                        packet.put((short) 62, new byte[] { (byte) sendData.getListFlag() });
                                        if (sendData.getProtocol() != 0) {
                                            packet.put((short) 53, new byte[] { (byte) sendData.getProtocol() });
                                        }
                                        break;
                                    }
                                    // Room operations put the room id in field 100. Mark and
                                    // unmark add a protocol field, but their callers force
                                    // protocol 0, so it is omitted.
                                    case 61:
                                        packet.put((short) 100, sendData.getRoomId());
                                        if (sendData.getProtocol() != 0) {
                                            packet.put((short) 53, (byte) sendData.getProtocol());
                                        }
                                        break;
                                    case 62:
                                        packet.put((short) 100, sendData.getRoomId());
                                        if (sendData.getProtocol() != 0) {
                                            packet.put((short) 53, (byte) sendData.getProtocol());
                                        }
                                        break;
                                    case 85:
                                        packet.put((short) 100, sendData.getRoomId());
                                        break;
                                    case 86:
                                        packet.put((short) 100, sendData.getRoomId());
                                        break;
                                    case 87:
                                        packet.put((short) 100, sendData.getRoomId());
                                        packet.put((short) 8, sendData.getMessage());
                                        if (sendData.getProtocol() != 0) {
                                            packet.put((short) 53, new byte[] { (byte) sendData.getProtocol() });
                                        }
                                        break;
                                    // Gateway auth request: the hashed gateway password, the
                                    // server's challenge and version, and an unconditional
                                    // protocol field.
                                    case 89:
                                        packet.put((short) 2, sendData.getUserId());
                                        packet.put((short) 43, sendData.getPassword());
                                        packet.put((short) 78, sendData.getAuthChallenge());
                                        packet.put((short) 73, sendData.getAuthVersion());
                                        packet.put((short) 53, new byte[] { (byte) sendData.getProtocol() });
                                        break;
                                    // Gateway login start; the only field is a protocol value of
                                    // 1.
                                    case 90:
                                        packet.put((short) 53, new byte[] { 1 });
                                        break;
                                    // First login step: only the user id goes out. The listener
                                    // hears onLoggingIn(0) while the packet is being built, before
                                    // it is written.
                                    case 95:
                                        packet.put((short) 2, sendData.getUserId());
                                        if (this.listener != null) {
                                            this.listener.onLoggingIn((short) 0);
                                        }
                                        break;
                                    // Hello: user id, client version and client type, an optional
                                    // client tag from Config, a fixed string in field 86, and the
                                    // protocol when non-zero.
                                    case 96:
                                        packet.put((short) 2, sendData.getUserId());
                                        packet.put((short) 52, sendData.getVersion());
                                        packet.put((short) 38, new byte[] { (byte) sendData.getClientType() });
                                        if (Config.clientTag != null) {
                                            packet.put((short) 87, Config.clientTag);
                                        }

                                        packet.put((short) 86, "olavalentine");
                                        if (sendData.getProtocol() != 0) {
                                            packet.put((short) 53, new byte[] { (byte) sendData.getProtocol() });
                                        }
                                        break;
                                    // Full login: user id, salted proof, one-byte status and
                                    // platform, plus the optional game, resource, referral and
                                    // cell fields, the screen size and the client id.
                                    case 97: {
                                        packet.put((short) 2, sendData.getUserId());
                                        packet.put((short) 43, sendData.getPassword());
                                        packet.put((short) 12, (byte) sendData.getStatus());
                                        packet.put((short) 50, sendData.getPlatform());

                                        // A missing or non-numeric game id makes parseInt throw;
                                        // the empty catch simply leaves out field 216.
                                        try {
                                            packet.put((short) 216, ByteUtil.toBytes(Integer.parseInt(MainCanvas.currentGameId)));
                                        } catch (Throwable ex) {
                                            ;
                                        }

                                        packet.put((short) 218, Config.localResourceId);
                                        if (OlaMEMIDlet.referralCode != null) {
                                            packet.put((short) 14, OlaMEMIDlet.referralCode);
                                        }

                                        String operatorCode = ByteUtil.getOperatorCode();
                                        String networkCode = ByteUtil.getNetworkCode();
                                        String areaCode = ByteUtil.getAreaCode();
                                        String cellCode = ByteUtil.getCellCode();
                                        // Cell information goes out only when all four values are
                                        // known; a partial set is left out entirely.
                                        if (operatorCode != null && networkCode != null && areaCode != null && cellCode != null) {
                                            packet.put((short) 81, operatorCode);
                                            packet.put((short) 82, networkCode);
                                            packet.put((short) 79, areaCode);
                                            packet.put((short) 80, cellCode);
                                        }

                                        // The screen size is sent as text, e.g. width 240 and
                                        // height 320 become "240x320".
                                        packet.put((short) 51, String.valueOf(sendData.getScreenWidth()) + "x" + String.valueOf(sendData.getScreenHeight()));
                                        packet.put((short) 38, new byte[] { (byte) sendData.getClientType() });
                                        if (sendData.getProtocol() != 0) {
                                            packet.put((short) 53, new byte[] { (byte) sendData.getProtocol() });
                                        }

                                        packet.put((short) 61, sendData.getClientId());
                                        break;
                                    }
                                    // Game list paging reuses the transfer-id slot for the
                                    // category id; type 102 carries one game id.
                                    case 101:
                                        packet.put((short) 200, sendData.getTransferId());
                                        packet.put((short) 204, sendData.getOffset());
                                        break;
                                    case 102:
                                        packet.put((short) 65, sendData.getMediaId());
                                        break;
                                    case 103: {
                                        String target;
                                        if ((target = sendData.getTarget()) != null) {
                                            // The target is lowercased before sending; a null
                                            // target asks for the user's own page.
                                            packet.put((short) 7, target.toLowerCase());
                                        }

                                        long pageId = sendData.getPageId();
                                        if (0l != pageId) {
                                            // A zero page id sends no page field, which is what
                                            // requestMePage produces when withPage is 0.
                                            packet.put((short) 72, pageId);
                                        }
                                        break;
                                    }
                                    case 104: {
                                        String target = sendData.getTarget();
                                        short action = sendData.getAction();
                                        String message = sendData.getMessage();
                                        packet.put((short) 7, target);
                                        // Action 0 (unfollow) sends no action field, so the server
                                        // sees only the target.
                                        if (action != 0) {
                                           packet.put((short) 66, (byte) action);
                                        }

                                        if (message != null) {
                                            packet.put((short) 8, message);
                                        }
                                        break;
                                    }
                                    case 105:
                                        packet.put((short) 7, sendData.getTarget());
                                        break;
                                    // Shared by sendPost and sendReply. A post carries a resource
                                    // id and a reply carries a page id, each written only when
                                    // present, and both carry cell information when all four
                                    // values are known.
                                    case 106: {
                                        String message;
                                        if ((message = sendData.getMessage()) != null) {
                                            packet.put((short) 8, message);
                                        }

                                        String resourceId;
                                        if ((resourceId = sendData.getResourceId()) != null) {
                                            packet.put((short) 24, resourceId);
                                        }

                                        long pageId;
                                        if ((pageId = sendData.getPageId()) != 0l) {
                                            packet.put((short) 72, pageId);
                                        }

                                        String operatorCode = ByteUtil.getOperatorCode();
                                        String networkCode = ByteUtil.getNetworkCode();
                                        String areaCode = ByteUtil.getAreaCode();
                                        String cellCode = ByteUtil.getCellCode();
                                        if (operatorCode != null && networkCode != null && areaCode != null && cellCode != null) {
                                            packet.put((short) 81, operatorCode);
                                            packet.put((short) 82, networkCode);
                                            packet.put((short) 79, areaCode);
                                            packet.put((short) 80, cellCode);
                                        }
                                        break;
                                    }
                                    case 109:
                                        packet.put((short) 7, sendData.getTarget());
                                        packet.put((short) 209, sendData.getPayload());
                                        break;
                                    case 111:
                                        packet.put((short) 72, sendData.getPageId());
                                        break;
                                    // Upload in two phases. Phase 1 announces the transfer with
                                    // the chunk count in field 213, the size and options; any
                                    // other phase sends one chunk, with its index in field 214 and
                                    // its bytes in field 23.
                                    case 113: {
                                        byte phase;
                                        if ((phase = sendData.getPhase()) == 1) {
                                            packet.put((short) 213, ByteUtil.toBytes((short) sendData.getIndex()));
                                            packet.put((short) 212, sendData.getPhase());
                                            packet.put((short) 37, sendData.getFileSize());
                                            short fileType;
                                            // The type field is left out for type 9, the value
                                            // uploadPhoto and savePhoto use, so photo uploads
                                            // carry no type field.
                                            if ((fileType = sendData.getFileType()) != 9) {
                                                packet.put((short) 68, (byte) sendData.getFileType());
                                            }

                                            if (sendData.isRelay()) {
                                                packet.put((short) 71, (byte) 1);
                                            }

                                            // startFileUpload sets this flag exactly when
                                            // duplicate checking was requested.
                                            if (sendData.getForwarded() == 1) {
                                                packet.put((short) 10, (byte) 1);
                                            }

                                            String operatorCode = ByteUtil.getOperatorCode();
                                            String networkCode = ByteUtil.getNetworkCode();
                                            String areaCode = ByteUtil.getAreaCode();
                                            String cellCode = ByteUtil.getCellCode();
                                            if (operatorCode != null && networkCode != null && areaCode != null && cellCode != null) {
                                                packet.put((short) 81, operatorCode);
                                                packet.put((short) 82, networkCode);
                                                packet.put((short) 79, areaCode);
                                                packet.put((short) 80, cellCode);
                                            }
                                            break;
                                        }

                                        packet.put((short) 214, ByteUtil.toBytes((short) sendData.getIndex()));
                                        packet.put((short) 23, sendData.getData());
                                        break;
                                    }
                                    // Download request. With a resource id it starts a download,
                                    // possibly served from the cache; without one it asks for the
                                    // chunk whose index requestDownloadChunk set.
                                    case 114: {
                                        String resourceId;
                                        if ((resourceId = sendData.getResourceId()) != null) {
                                            byte[] cached = null;
                                            if (Config.cacheDownloads) {
                                               cached = TypeResolver.getInstance().getCached(resourceId);
                                            }

                                            if (cached == null) {
                                                packet.put((short) 24, resourceId);
                                                break;
                                            }

                                            // Cache hit: nothing is sent. The listener gets
                                            // completion and the cached bytes directly, and the
                                            // transfer is marked inactive. With no listener the
                                            // hit is dropped and Config.transferActive stays true.
                                            packet = null;
                                            if (this.listener != null) {
                                                this.listener.onProgress(1, 1);
                                                ContentRef content = new ContentRef();
                                                content.setType(Config.mediaType);
                                                content.setId(Config.downloadUrl);
                                                content.setData(cached);
                                                this.listener.onMediaDownloaded(content);
                                                Config.transferActive = false;
                                            }
                                            break;
                                        }

                                        packet.put((short) 214, ByteUtil.toBytes((short) sendData.getIndex()));
                                        break;
                                    }
                                    // The chunk index is written only when no resource id is set,
                                    // so requestResource's first request goes out with no fields.
                                    case 115: {
                                        String resourceId;
                                        if ((resourceId = sendData.getResourceId()) == null) {
                                           packet.put((short) 214, ByteUtil.toBytes((short) sendData.getIndex()));
                                        }
                                        break;
                                    }
                                    // Page fetch. Field 30 is put first, but a fresh history entry
                                    // or the bookmark page discards the whole packet before it is
                                    // sent.
                                    case 116: {
                                        String url;
                                        if ((url = sendData.getUrl()) != null) {
                                            packet.put((short) 30, url);
                                        }

                                        if (this.replayHistory(url)) {
                                            packet = null;
                                            break;
                                        }

                                        if (this.showBookmarks(url)) {
                                            packet = null;
                                        }
                                        break;
                                    }
                                    case 119:
                                        packet.put((short) 200, sendData.getTransferId());
                                        packet.put((short) 204, sendData.getOffset());
                                        break;
                                    case 120:
                                        packet.put((short) 65, sendData.getMediaId());
                                        break;
                                    // Mark state: sendMarkSet sends 1 and sendMarkCleared sends 0
                                    // for the resource.
                                    case 121:
                                        packet.put((short) 24, sendData.getResourceId());
                                        packet.put((short) 12, (byte) sendData.getStatus());
                                        break;
                                    // Report: field 85 holds the request type. Type 1 adds a
                                    // resource id, 2 adds a target and status text, 3 adds a page
                                    // id and message, and any other value adds only a target.
                                    case 122:
                                        switch (sendData.getRequestType()) {
                                            case 1:
                                                packet.put((short) 85, (byte) sendData.getRequestType());
                                                packet.put((short) 24, sendData.getResourceId());
                                                break;
                                            case 2:
                                                packet.put((short) 85, (byte) sendData.getRequestType());
                                                packet.put((short) 7, sendData.getTarget());
                                                packet.put((short) 13, sendData.getStatusMessage());
                                                break;
                                            case 3:
                                                packet.put((short) 85, (byte) sendData.getRequestType());
                                                packet.put((short) 72, sendData.getPageId());
                                                packet.put((short) 8, sendData.getMessage());
                                                break;
                                            default:
                                                packet.put((short) 85, (byte) sendData.getRequestType());
                                                packet.put((short) 7, sendData.getTarget());
                                                break;
                                        }
                                        break;
                                    // Opens the gateway link while encoding, then sends service 87
                                    // with the account name over it. The listener hears
                                    // onLoggingIn(1) once the streams exist.
                                    case 153:
                                        try {
                                            packet.secondary = true;
                                            this.secondarySocket = (SocketConnection) Connector.open("socket://" + this.hosts[this.hostIndex].trim() + ":" + 5050);
                                            this.secondarySocket.setSocketOption((byte) 1, 5);
                                            this.secondaryReceiver = new SecondaryReader(this.secondarySocket.openInputStream());
                                            this.secondarySender = new PacketWriter(this.secondarySocket.openOutputStream());
                                            this.secondaryReceiver.setListener(this.listener);
                                            if (this.listener != null) {
                                                this.listener.onLoggingIn((short) 1);
                                            }

                                            packet.secondary = true;
                                            service = 87;
                                            status = 0l;
                                            packet.put("1", sendData.getUserId());
                                            break;
                                        } catch (Throwable ex) {
                                            packet = null;
                                            if (this.hostIndex < this.hosts.length - 1) {
                                                ++this.hostIndex;
                                                if (this.hostIndex == this.startHostIndex) {
                                                    this.hostIndex = this.hosts.length - 1;
                                                } else if (this.hostIndex >= this.hosts.length - 1) {
                                                    this.hostIndex = 0;
                                                }

                                                OutgoingMessage retry = new OutgoingMessage((short) 153);
                                                retry.setUserId(sendData.getUserId());
                                                this.pendingPackets.addElement(retry);
                                                break;
                                            }

                                            if (this.listener != null) {
                                                this.listener.onEvent(null, 30, null);
                                            }
                                            break;
                                        }
                                    // Gateway auth answer carrying the cookie, ticket and answer
                                    // from sendGatewayAuthAnswer's arguments. The status is 0 when
                                    // the gateway presence is 2 and 12 otherwise.
                                    case 154:
                                        packet.secondary = true;
                                        service = 84;
                                        if (MainCanvas.yahooPresence == 2) {
                                            status = 0l;
                                        } else {
                                            status = 12l;
                                        }

                                        packet.put("1", this.accountName);
                                        packet.put("0", this.accountName);
                                        packet.put("277", sendData.getCookie());
                                        packet.put("278", sendData.getTicket());
                                        packet.put("307", sendData.getAuthAnswer());
                                        packet.put("244", "4194239");
                                        packet.put("2", this.accountName);
                                        packet.put("2", "1");
                                        packet.put("98", "us");
                                        packet.put("135", "9.0.0.2162");
                                        break;
                                    // Presence switch, as chosen by the gateway presence method.
                                    // The status follows the same 0-or-12 rule and is also sent as
                                    // text in field "10".
                                    case 155:
                                        packet.secondary = true;
                                        service = 4;
                                        if (MainCanvas.yahooPresence == 2) {
                                            status = 0l;
                                        } else {
                                            status = 12l;
                                        }

                                        packet.put("10", String.valueOf(status));
                                        break;
                                    case 156:
                                        packet.secondary = true;
                                        service = 3;
                                        if (MainCanvas.yahooPresence == 2) {
                                            status = 0l;
                                        } else {
                                            status = 12l;
                                        }

                                        packet.put("10", String.valueOf(status));
                                        break;
                                    // Gateway keep-alive, queued by sendSecondaryKeepAlive; it
                                    // carries only the account name.
                                    case 157:
                                        packet.secondary = true;
                                        service = 138;
                                        status = 0l;
                                        packet.put("0", this.accountName);
                                        break;
                                    // PIN request. The PIN travels in the user-id slot, and
                                    // without one nothing is sent.
                                    case 158: {
                                        packet.secondary = true;
                                        service = 190;
                                        status = 0l;
                                        packet.put("0", this.accountName);
                                        packet.put("1", this.accountName);
                                        String pin;
                                        if ((pin = sendData.getUserId()) != null) {
                                            packet.put("5", pin);
                                            packet.put("13", "1");
                                            break;
                                        }
                                        packet = null;
                                        break;
                                    }
                                    // Note to a gateway contact. Field "430" carries the note, and
                                    // fields "302" and "303" both hold the key "430".
                                    case 160:
                                        packet.secondary = true;
                                        service = 251;
                                        status = 0l;
                                        packet.put("1", this.accountName);
                                        packet.put("5", sendData.getReceiver());
                                        packet.put("302", "430");
                                        packet.put("430", sendData.getNote());
                                        packet.put("303", "430");
                                        packet.put("450", "0");
                                        break;
                                    // Gateway visibility. sendStatus stores 1 or 2 in the status,
                                    // and it is sent as text.
                                    case 161:
                                        packet.secondary = true;
                                        service = 197;
                                        status = 0l;
                                        packet.put("13", String.valueOf(sendData.getStatus()));
                                        break;
                                    // Unknown types produce no packet and are dropped silently.
                                    default:
                                        packet = null;
                                        break;
                                }

                                // Send step. Any exception from the listeners or writers is
                                // swallowed and the loop moves on to the next message.
                                try {
                                    if (packet != null) {
                                        // While logged in, a notice prompt from Strings is raised
                                        // before every outgoing packet until Config.noticeShown or
                                        // Config.noticeDisabled is true.
                                        if (this.loggedOn && !Config.noticeShown && !Config.noticeDisabled && this.listener != null) {
                                            this.listener.onEvent(null, 39, Strings.getInstance().valentineNotActivatedPrompt);
                                        }

                                        if (!Config.activityHidden && this.listener != null) {
                                            this.listener.onUpdateNotice();
                                        }

                                        // Secondary packets need the secondary writer; if the
                                        // gateway link is not open they are dropped.
                                        if (packet.secondary) {
                                            if (this.secondarySender != null) {
                                               this.secondarySender.send(packet, service, status, this.yahooSessionId);
                                            }
                                            continue;
                                        }

                                        // Primary packets are written with the message type as
                                        // their command number.
                                        this.sender.send(packet, sendType);
                                    }
                                    continue;
                                } catch (Throwable ex) {
                                    continue;
                                }
                            }

                            // The size check and the wait both run while holding lock, and
                            // notifyWriter notifies under lock. A message appended before the wait
                            // begins is therefore either seen by the check or followed by a notify
                            // that arrives after the wait starts.
                            synchronized (lock) {
                                try {
                                    if (this.state == 4 && this.pendingPackets.size() == 0) { // else its notify came before this wait
                                        lock.wait();
                                    }
                                } catch (Throwable ex) {
                                    Log.write(ServerConnection.class, ex);
                                }
                                continue;
                            }
                        // Reconnect after disconnect: find a server that opens, announce the user
                        // with a type-151 packet, then wait for startRelogin.
                        case 5:
                            if (this.servers != null) {
                                try {
                                    int index = 0;
                                    // Same walk as the first connect, but without swapping the
                                    // working host to index 0.
                                    while (index < this.servers.length) {
                                        try {
                                            Log.write(ServerConnection.class, "Connection Handler reconnecting times: " + this.reconnectAttempts + " to: " + "socket://" + this.servers[index] + ":" + this.port);
                                            this.mainSocket = (SocketConnection) Connector.open("socket://" + this.servers[index].trim() + ":" + this.port);
                                            this.mainSocket.setSocketOption((byte) 1, 5);
                                        } catch (Throwable err) {
                                            ++index;
                                            continue;
                                        }
                                        break;
                                    }

                                    // Only a successful open gets here. The reconnect packet
                                    // carries the user id, the version and two fields that are
                                    // each a single zero byte.
                                    if (index < this.servers.length) {
                                        this.receiver = new PacketDispatcher(this.mainSocket.openInputStream());
                                        this.sender = new PacketWriter(this.mainSocket.openOutputStream());
                                        if (this.listener != null) {
                                            this.receiver.setListener(this.listener);
                                        }

                                        Packet reconnect = new Packet();
                                        reconnect.put((short) 2, this.userId);
                                        reconnect.put((short) 52, "3.13");
                                        reconnect.put((short) 38, new byte[1]);
                                        reconnect.put((short) 53, new byte[1]);

                                        try {
                                            // A failed write is only logged; the thread still
                                            // waits for an answer that startRelogin must deliver.
                                            this.sender.send(reconnect, (short) 151);
                                        } catch (Throwable err) {
                                            Log.write(ServerConnection.class, err);
                                        }

                                        synchronized (lock) {
                                            try {
                                                if (this.state == 5) { // else the answer (startRelogin) came before this wait
                                                    lock.wait();
                                                }
                                            } catch (Throwable err) {
                                                Log.write(ServerConnection.class, err);
                                            }
                                        }
                                        // The counter resets after any wake-up. A
                                        // notifyWriter(false) while still in state 5 therefore
                                        // makes the next pass open yet another socket.
                                        this.reconnectAttempts = 0;
                                        continue;
                                    }
                                } catch (IllegalArgumentException err) {
                                    Log.write(ServerConnection.class, err);
                                    this.state = 5;
                                } catch (ConnectionNotFoundException err) {
                                    Log.write(ServerConnection.class, err);
                                    this.state = 5;
                                } catch (IOException err) {
                                    Log.write(ServerConnection.class, err);
                                    this.state = 5;
                                } catch (SecurityException err) {
                                    Log.write(ServerConnection.class, err);
                                    this.state = 5;
                                }
                            }

                            // Reached when no server opened, servers is null, or opening the
                            // streams failed. Example: after three straight failures, counts 1 and
                            // 2 each sleep 4 s, and count 3 reports onConnectionLost and shuts
                            // down.
                            ++this.reconnectAttempts;
                            if (this.reconnectAttempts >= 3) {
                                if (this.listener != null) {
                                    this.listener.onConnectionLost();
                                }

                                this.shutdown();
                                continue; // idle (state 0) until the next login
                            }

                            try {
                                Thread.sleep(4000l);
                                continue;
                            } catch (Throwable err) {
                                continue;
                            }
                        // Relogin: the proof is rebuilt from the stored salt and password, a
                        // type-152 packet with the session details is sent, and the thread waits
                        // for finishRelogin.
                        case 6:
                            try {
                                this.passwordProof = CryptoUtil.hash(this.salt, this.password);
                                Log.write(ServerConnection.class, "Begin Relogin to system......");
                                Packet relogin = new Packet();
                                relogin.put((short) 2, this.userId);
                                relogin.put((short) 43, this.passwordProof);
                                // The current primary presence is sent as a single byte.
                                relogin.put((short) 12, new byte[] { (byte) MainCanvas.presenceStatus });
                                relogin.put((short) 50, this.platform);
                                relogin.put((short) 51, String.valueOf(this.screenWidth) + "x" + String.valueOf(this.screenHeight));
                                relogin.put((short) 38, new byte[1]);
                                relogin.put((short) 61, this.clientId);

                                try {
                                    // As with the reconnect packet, a failed write is only logged;
                                    // recovery depends on finishRelogin or a later disconnect.
                                    this.sender.send(relogin, (short) 152);
                                } catch (Throwable err) {
                                    Log.write(ServerConnection.class, err);
                                }

                                synchronized (lock) {
                                    try {
                                        if (this.state == 6) { // else the answer (finishRelogin) came before this wait
                                            lock.wait();
                                        }
                                    } catch (Throwable err) {
                                        err.printStackTrace();
                                    }
                                    continue;
                                }
                            } catch (Throwable err) {
                                if (this.listener != null) {
                                    this.listener.onConnectionLost();
                                }

                                this.shutdown();
                                continue; // idle (state 0) until the next login
                            }
                        // Any other state value loops straight back and re-reads state without
                        // waiting.
                        default:
                            continue;
                    }
                }
            } catch (Throwable ex) {
                ;
            }
        }
    }

    /**
     * Lazy creation. The first call constructs the instance and so starts the writer thread and a
     * connect attempt.
     */
    public static ServerConnection getInstance() {
        if (instance == null) {
           instance = new ServerConnection();
        }

        return instance;
    }

    /**
     * Wakes the writer. In state 6 it never notifies, because a woken relogin loop would send a
     * second relogin packet. With onlyWhenConnected it also stays silent outside states 4 and 3,
     * so, for example, a reconnect waiting in state 5 is not restarted.
     */
    private void notifyWriter(boolean onlyWhenConnected) {
        if (this.state != 6) {
            if (onlyWhenConnected && this.state != 4 && this.state != 3) {
                return;
            }

            try {
                synchronized (lock) {
                    lock.notify();
                }
            } catch (Throwable ex) {
                ;
            }

        }
    }

    /**
     * Returns null until a connection has built its dispatcher.
     */
    public final ServerListener getIncoming() {
        return this.receiver != null ? this.receiver.getListener() : null;
    }

    /**
     * Also pushes the listener into the current dispatcher, so the live connection reports to it
     * at once; dispatchers built later get it in run.
     */
    public final void setListener(ServerListener listener) {
        this.listener = listener;
        if (this.receiver != null) {
            this.receiver.setListener(listener);
        }
    }

    /**
     * Marks the global login flag and restores the keep-alive budget.
     */
    final void markLoggedIn() {
        Config.loggedIn = true;
        this.retriesLeft = 3;
    }

    /**
     * Sets only the global flag; nothing here reads it back.
     */
    static void markReady() {
        Config.ready = true;
    }

    /**
     * Example without any reset in between: three calls take retriesLeft from 3 to 0, and the
     * fourth call disconnects.
     */
    public final void sendKeepAlive() {
        if (this.retriesLeft == 0) {
           this.disconnect();
        } else {
            --this.retriesLeft;
            // The keep-alive is queued only while connected, but the budget is spent in every
            // state.
            if (this.state == 4) {
                OutgoingMessage keepAlive = new OutgoingMessage((short) 42);
                this.pendingPackets.addElement(keepAlive);
            }

            this.notifyWriter(true);
        }

    }

    /**
     * Queues a gateway keep-alive only when gateway mode is on and the gateway session is ready;
     * otherwise the call only wakes the writer.
     */
    public final void sendSecondaryKeepAlive() {
        if (Config.gatewayMode && this.chatReady) {
            OutgoingMessage keepAlive = new OutgoingMessage((short) 157);
            this.pendingPackets.addElement(keepAlive);
        }

        this.notifyWriter(true);
    }

    /**
     * Must be called before anything hashes a password; every proof in this class is
     * CryptoUtil.hash(salt, ...).
     */
    final void setSalt(byte[] salt) {
        this.salt = salt;
    }

    /**
     * Guard for most request methods. Outside state 4 it raises event 33 and the caller queues
     * nothing.
     */
    private boolean isConnected() {
        if (this.state == 4) {
            return true;
        } else {
            if (this.listener != null) {
                this.listener.onEvent(null, 33, null);
            }

            return false;
        }
    }

    /**
     * Protocol 0 starts a primary login: it stores the credentials and screen size, makes sure a
     * connection is being set up, and queues the first login step (type 95). Any other protocol
     * goes to the gateway login. A null or empty user or password does nothing.
     */
    public final void login(String user, String pass, short status, byte protocol) {
        if (user != null && pass != null && user.length() > 0 && pass.length() > 0) {
            if (protocol == 0) {
                if (this.meHistory != null) {
                    // Page history from a previous session is dropped at each primary login.
                    this.meHistory.clear();
                }

                MainCanvas.loginAttempts = 0;
                this.activate();
                this.userId = user;
                this.password = pass;
                this.screenWidth = MainCanvas.canvasWidth;
                this.screenHeight = MainCanvas.canvasHeight;
                this.clientId = MainCanvas.clientId;
                this.mode = protocol;
                this.activate();
                OutgoingMessage outgoing = new OutgoingMessage((short) 95);
                outgoing.setUserId(this.userId);
                this.pendingPackets.addElement(outgoing);
                // The message stays queued until the connect finishes, and the first state-4 pass
                // sends it.
                this.notifyWriter(false);
                return;
            }

            this.loginYahoo(user, pass, status);
        }
    }

    /**
     * Starts a resource transfer by resetting the counters and queueing a chunk request. Its
     * resource id makes the encoder leave out every field.
     */
    public final void requestResource() {
        if (this.isConnected()) {
            Config.binaryOffset = 0;
            this.resourceRequestCount = 0;
            this.resourceChunk = 0;
            OutgoingMessage outgoing = new OutgoingMessage((short) 115);
            outgoing.setResourceId("Test");
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    /**
     * Asks for chunk index + 1, e.g. index 4 queues chunk 5. Every ninth request sleeps one second
     * on the calling thread if it comes within 1000 ms of the last stamp.
     */
    final void requestResourceChunk(int index) {
        ++this.resourceRequestCount;
        if (index > 0) {
            if (this.resourceRequestCount % 9 == 0) {
                long now = System.currentTimeMillis();
                if (now - this.lastSendTime <= 1000l) {
                    try {
                        Thread.sleep(1000l);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }

                this.lastSendTime = System.currentTimeMillis();
            }
        } else {
            // Index 0 (or below) only resets the throttle stamp.
            this.lastSendTime = System.currentTimeMillis();
        }

        OutgoingMessage outgoing = new OutgoingMessage((short) 115);
        this.resourceChunk = index + 1;
        outgoing.setIndex(this.resourceChunk);
        this.pendingPackets.addElement(outgoing);
        this.notifyWriter(true);
    }

    /**
     * Stores the gateway account and password and the requested gateway presence, then queues the
     * gateway login start (type 90). It is queued only; the writer sends it once state 4 is
     * reached.
     */
    public final void loginYahoo(String account, String token, short flags) {
        this.accountName = account;
        this.yahooPassword = token;
        MainCanvas.yahooPresence = flags;
        OutgoingMessage outgoing = new OutgoingMessage((short) 90);
        this.pendingPackets.addElement(outgoing);
        this.notifyWriter(true);
    }

    /**
     * nextInt(hosts.length - 1) yields 0 to length-2, so the last host is never the starting
     * point; with a single host the call throws IllegalArgumentException.
     */
    final void connectSecondary() {
        this.hostIndex = new Random().nextInt(this.hosts.length - 1);
        this.startHostIndex = this.hostIndex;
        OutgoingMessage outgoing = new OutgoingMessage((short) 153);
        outgoing.setUserId(this.accountName);
        this.pendingPackets.addElement(outgoing);
        this.notifyWriter(true);
    }

    /**
     * The PIN travels in the user-id slot of message type 158.
     */
    public final void sendPinRequest(String pin) {
        OutgoingMessage outgoing = new OutgoingMessage((short) 158);
        outgoing.setUserId(pin);
        this.pendingPackets.addElement(outgoing);
        this.notifyWriter(true);
    }

    /**
     * Protocol 0 tears everything down at once. In gateway mode the secondary link is closed
     * locally, if ready, and a protocol-1 logout is queued. Otherwise a logout for the given
     * protocol is queued.
     */
    public final void sendLogout(byte protocol) {
        if (protocol == 0) {
            this.closeAll();
            return;
        }

        if (Config.gatewayMode) {
            if (this.chatReady) {
                this.chatReady = false;
                this.yahooSessionId = 0l;

                try {
                    if (this.secondaryReceiver != null) {
                        this.secondaryReceiver.close();
                    }

                    if (this.secondarySender != null) {
                        this.secondarySender.close();
                    }

                    if (this.secondarySocket != null) {
                        this.secondarySocket.close();
                    }
                } catch (Throwable ex) {
                    Log.write(ServerConnection.class, ex);
                }

                this.secondaryReceiver = null;
                this.secondarySender = null;
                this.secondarySocket = null;
            }

            OutgoingMessage outgoing = new OutgoingMessage((short) 5);
            outgoing.setProtocol((short) 1);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
            return;
        }

        OutgoingMessage outgoing = new OutgoingMessage((short) 5);
        outgoing.setProtocol((short) protocol);
        this.pendingPackets.addElement(outgoing);
        this.notifyWriter(true);
    }

    /**
     * Server-side contacts are requested with the gateway ticket and cookie. Otherwise the locally
     * stored contacts go straight to the listener without touching the network.
     */
    final void requestContactList() {
        if (Config.serverContacts) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 48);
            outgoing.setUserId(this.accountName);
            outgoing.setTicket(this.yahooTicket);
            outgoing.setCookie(this.yahooCookie);
            outgoing.setProtocol((short) 1);
            this.pendingPackets.addElement(outgoing);
            // Passes false, so the writer is woken in any state except 6.
            this.notifyWriter(false);
            return;
        }

        Login.getInstance();
        Contact[] contacts = Login.getContacts();
        if (this.listener != null) {
            this.listener.onPresence(contacts, (short) 1);
        }
    }

    /**
     * Delivers the stored contacts only when the list normally comes from the server, the opposite
     * condition to requestContactList's local branch.
     */
    final void loadLocalContacts() {
        if (Config.serverContacts) {
            Login.getInstance();
            Contact[] contacts = Login.getContacts();
            if (this.listener != null) {
                this.listener.onPresence(contacts, (short) 1);
            }
        }
    }

    /**
     * Answers the gateway's auth challenge with the salted gateway password. The listener hears
     * onSwitchingServer(1) first.
     */
    final void requestYahooAuth(String challenge, String authVersion) {
        this.listener.onSwitchingServer((short) 1);
        byte[] hashed = CryptoUtil.hash(this.salt, this.yahooPassword);
        OutgoingMessage outgoing = new OutgoingMessage((short) 89);
        outgoing.setUserId(this.accountName);
        outgoing.setPassword(hashed);
        outgoing.setAuthChallenge(challenge);
        outgoing.setAuthVersion(authVersion);
        outgoing.setProtocol((short) 1);
        this.pendingPackets.addElement(outgoing);
        this.notifyWriter(true);
    }

    /**
     * Presence 2 selects message 155, anything else 156; both send the status chosen by the same
     * rule in the encoder.
     */
    final void sendYahooPresence() {
        OutgoingMessage outgoing;
        if (MainCanvas.yahooPresence == 2) {
            outgoing = new OutgoingMessage((short) 155);
        } else {
            outgoing = new OutgoingMessage((short) 156);
        }

        this.pendingPackets.addElement(outgoing);
        this.notifyWriter(true);
    }

    /**
     * The listener is told the gateway login has started before the answer is queued.
     */
    final void sendYahooAuthAnswer(String answer, String cookie, String ticket) {
        listener.onLoginStarted((short) 1);

        OutgoingMessage outgoing = new OutgoingMessage((short) 154);
        outgoing.setAuthAnswer(answer);
        outgoing.setCookie(cookie);
        outgoing.setTicket(ticket);
        pendingPackets.addElement(outgoing);
        notifyWriter(true);
    }

    /**
     * A non-null tag moves that server to the front, or prepends it if unknown, and triggers a
     * switch through state 3. For example {A, B, C} with tag C becomes {C, B, A}, and with tag D
     * becomes {D, A, B, C}. A null tag just re-sends the hello on the current link.
     */
    final void setServerAddress(String serverTag) {
        if (serverTag != null) {
            if (this.listener != null) {
                this.listener.onSwitchingServer((short) 0);
            }

            int i;
            for (i = 0; i < this.servers.length; ++i) {
                if (serverTag.equals(this.servers[i])) {
                    String firstServer = this.servers[0];
                    this.servers[0] = serverTag;
                    this.servers[i] = firstServer;
                    break;
                }
            }

            if (i >= this.servers.length) {
                String[] extended = new String[this.servers.length + 1];
                extended[0] = serverTag;
                System.arraycopy(this.servers, 0, extended, 1, this.servers.length);
                this.servers = extended;
            }

            // State 3 is set and the writer woken before the choice is saved, so the switch
            // proceeds even if saving fails.
            this.state = 3;
            this.notifyWriter(false);
            TypeResolver.getInstance().saveServer(serverTag);
            Log.write(ServerConnection.class, "Change server...............................");
        } else {
            OutgoingMessage outgoing = new OutgoingMessage((short) 96);
            outgoing.setUserId(this.userId);
            outgoing.setVersion("3.13");
            outgoing.setClientType((short) 0);
            outgoing.setProtocol((short) this.mode);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(false);
        }

    }

    /**
     * Final login step, valid only in state 4. For mode 0 a stored session may be restored
     * instead, and then nothing is sent.
     */
    final void sendLogin(long serverTime) {
        if (!isConnected()) {
            return;
        }
        if (mode == 0 && Login.getInstance().restoreSession(serverTime)) {
            return;
        }
        if (listener != null) {
            listener.onLoginStarted((short) 0);
        }
        // The stored proof is refreshed here, so a later relogin starts from the same salt and
        // password.
        passwordProof = CryptoUtil.hash(salt, password);
        OutgoingMessage outgoing;
        (outgoing = new OutgoingMessage((short) 97)).setUserId(userId);
        outgoing.setPassword(passwordProof);
        outgoing.setPlatform(platform);
        outgoing.setScreenWidth(screenWidth);
        outgoing.setScreenHeight(screenHeight);
        outgoing.setClientType((short) 0);
        outgoing.setProtocol((short) mode);
        // The status comes from the primary presence for mode 0 and from the gateway presence
        // otherwise.
        if (mode == 0) {
            outgoing.setStatus(MainCanvas.presenceStatus);
        } else {
            outgoing.setStatus(MainCanvas.yahooPresence);
        }
        outgoing.setClientId(clientId);
        pendingPackets.addElement(outgoing);
        notifyWriter(true);
    }

    /**
     * Works from idle: activate starts a connect, and the empty type-1 request waits in the queue
     * until it is done.
     */
    public final void requestCaptcha() {
        this.activate();
        OutgoingMessage outgoing = new OutgoingMessage((short) 1);
        this.pendingPackets.addElement(outgoing);
        this.notifyWriter(false);
    }

    /**
     * The id and password become the session credentials at once, so a relogin after registration
     * uses them.
     */
    public final void register(String userId, String pass, String nickname, String captchaCode, Long birthDate, String contactInfo, byte gender) {
        if (this.isConnected()) {
            this.userId = userId;
            this.password = pass;
            this.passwordProof = CryptoUtil.hash(this.salt, pass);
            OutgoingMessage outgoing = new OutgoingMessage((short) 2);
            outgoing.setUserId(userId);
            outgoing.setPassword(this.passwordProof);
            outgoing.setNickname(nickname);
            outgoing.setDescription(captchaCode);
            outgoing.setBirthDate(birthDate);
            outgoing.setContactInfo(contactInfo);
            outgoing.setGender(gender);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    /**
     * Asks for stored messages for one protocol; the encoder sends no fields for type 6.
     */
    public final void requestOfflineMessages(byte protocol) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 6);
            outgoing.setProtocol((short) protocol);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    /**
     * The text "ola" in any case is replaced by a fixed greeting. On the gateway path that
     * greeting is sent as a special token instead, and one message is queued per recipient.
     */
    public final void sendMessage(String[] recipients, String text, short protocol) {
        if (this.isConnected()) {
            if (text.toLowerCase().equals("ola")) {
                text = "Ola!!!";
            }

            OutgoingMessage outgoing;
            if (Config.gatewayMode && protocol == 1) {
                for (int i = 0; i < recipients.length; ++i) {
                    outgoing = new OutgoingMessage((short) 14);
                    outgoing.setReceiver(recipients[i]);
                    if (text.equals("Ola!!!")) {
                        outgoing.setMessage("<ding>");
                    } else {
                        outgoing.setMessage(text);
                    }

                    outgoing.setProtocol(protocol);
                    this.pendingPackets.addElement(outgoing);
                }
            } else {
                outgoing = new OutgoingMessage((short) 14);
                outgoing.setRecipients(recipients);
                outgoing.setMessage(text);
                outgoing.setProtocol(protocol);
                this.pendingPackets.addElement(outgoing);
            }

            this.notifyWriter(true);
        }
    }

    /**
     * Queued without the isConnected guard; it goes over the gateway link only if that link is
     * open when it is sent.
     */
    public final void sendInvisibleCheck(String receiver, String note) {
        OutgoingMessage outgoing = new OutgoingMessage((short) 160);
        outgoing.setReceiver(receiver);
        outgoing.setNote(note);
        this.pendingPackets.addElement(outgoing);
        this.notifyWriter(true);
    }

    /**
     * Typing notices are not sent for protocol 1 in gateway mode.
     */
    public final void sendTyping(String target, short protocol) {
        if (this.isConnected()) {
            if (Config.gatewayMode && protocol == 1) {
                return;
            }

            OutgoingMessage outgoing = new OutgoingMessage((short) 44);
            outgoing.setTarget(target);
            outgoing.setProtocol(protocol);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    /**
     * statusCode and silent are not passed through; the call always sends status code 0 and silent
     * false.
     */
    public final void sendStatus(short status, short statusCode, String msg, short protocol) {
        sendStatus(status, (short) 0, msg, protocol, false);
    }

    public final void sendStatus(short status, short statusCode, String msg, short protocol, boolean silent) {
        if (this.isConnected()) {
            // The message is saved before anything is sent, and the stored presence keeps the
            // caller's value, even 0.
            Login.getInstance().saveStatusMessage(msg);
            if (protocol == 0) {
                MainCanvas.presenceStatus = status;
            } else {
                MainCanvas.yahooPresence = status;
            }

            // The wire value never goes below 1: status 0 is stored as 0 but sent as 1.
            if (status == 0) {
                status = 1;
            }

            OutgoingMessage first;
            OutgoingMessage second;
            // Gateway protocol 1 sends a visibility message (status 2 becomes 1, anything else 2),
            // then the status, and mirrors a message to the primary network when the primary
            // presence is 2.
            if (Config.gatewayMode && protocol == 1) {
                first = new OutgoingMessage((short) 161);
                if (status == 2) {
                    first.setStatus((short) 1);
                } else {
                    first.setStatus((short) 2);
                }

                this.pendingPackets.addElement(first);
                second = new OutgoingMessage((short) 21);
                second.setStatusCode(statusCode);
                second.setClientType((short) 0);
                second.setStatus(status);
                second.setStatusMessage(msg);
                second.setProtocol((short) 1);
                this.pendingPackets.addElement(second);
                if (msg != null && MainCanvas.presenceStatus == 2) {
                    second = new OutgoingMessage((short) 21);
                    second.setStatusCode(statusCode);
                    second.setClientType((short) 0);
                    second.setStatus(status);
                    second.setStatusMessage(msg);
                    second.setProtocol((short) 0);
                    second.setSilent(silent);
                    this.pendingPackets.addElement(second);
                }
            } else if (Config.gatewayMode && MainCanvas.yahooPresence == 2 && this.chatReady && protocol == 0) {
                first = new OutgoingMessage((short) 21);
                first.setStatusCode(statusCode);
                first.setClientType((short) 0);
                first.setStatus(status);
                first.setStatusMessage(msg);
                first.setProtocol((short) 0);
                first.setSilent(silent);
                this.pendingPackets.addElement(first);
                if (msg != null) {
                    second = new OutgoingMessage((short) 161);
                    if (status == 2) {
                        second.setStatus((short) 1);
                    } else {
                        second.setStatus((short) 2);
                    }

                    this.pendingPackets.addElement(second);
                    first = new OutgoingMessage((short) 21);
                    first.setStatusCode(statusCode);
                    first.setClientType((short) 0);
                    first.setStatus(status);
                    first.setStatusMessage(msg);
                    first.setProtocol((short) 1);
                    this.pendingPackets.addElement(first);
                }
            } else {
                first = new OutgoingMessage((short) 21);
                first.setStatusCode(statusCode);
                first.setClientType((short) 0);
                first.setStatus(status);
                first.setStatusMessage(msg);
                first.setProtocol(protocol);
                first.setSilent(silent);
                this.pendingPackets.addElement(first);
            }

            this.notifyWriter(true);
        }
    }

    /**
     * A target equal to the user's own name (compared lowercased) is treated as a request for the
     * user's own profile and sends no target.
     */
    public final void requestProfile(String target) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 11);
            if (target != null && !target.toLowerCase().equals(MainCanvas.myUsername)) {
                outgoing.setTarget(target);
            }

            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    public final void requestOwnProfile() {
        this.requestProfile(null);
    }

    public final void updateProfile(String nickname, String description, Long birthDate, byte[] data) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 12);
            outgoing.setNickname(nickname);
            // A description equal to the empty label from Strings, compared case-insensitively, is
            // left unset, so the encoder omits it.
            if (!description.toLowerCase().equals(Strings.getInstance().emptyLabel.toLowerCase())) {
                outgoing.setDescription(description);
            }

            outgoing.setBirthDate(birthDate);
            outgoing.setData(data);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }

    }

    /**
     * Both avatar methods always send protocol 0, whatever protocol is passed.
     */
    public final void sendAvatar(byte[] data, short protocol) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 12);
            outgoing.setData(data);
            outgoing.setProtocol((short) 0);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    public final void sendAvatarCode(String resourceId, short protocol) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 12);
            outgoing.setResourceId(resourceId);
            outgoing.setProtocol((short) 0);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    /**
     * The group methods below share one pattern: set the fields that case 15 to 20 of the encoder
     * read, then queue.
     */
    public final void addGroup(String groupName, short protocol) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 17);
            outgoing.setGroupName(groupName);
            outgoing.setProtocol(protocol);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    public final void deleteGroup(String groupName, short protocol) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 18);
            outgoing.setGroupName(groupName);
            outgoing.setProtocol(protocol);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    public final void addFriend(String target, String groupName, short protocol) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 15);
            outgoing.setTarget(target);
            outgoing.setGroupName(groupName);
            outgoing.setProtocol(protocol);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    public final void removeFriend(String target, String groupName, short protocol) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 16);
            outgoing.setTarget(target);
            outgoing.setGroupName(groupName);
            outgoing.setProtocol(protocol);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    public final void moveFriend(String target, String groupName, short protocol) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 19);
            outgoing.setTarget(target);
            outgoing.setGroupName(groupName);
            outgoing.setProtocol(protocol);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    public final void setAlias(String target, String nickname, short protocol) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 54);
            outgoing.setTarget(target);
            outgoing.setNickname(nickname);
            outgoing.setProtocol(protocol);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    /**
     * The flag is sent as a single byte, so only its low 8 bits reach the server; the protocol is
     * forced to 0.
     */
    public final void sendContactFlag(String[] users, short flags, byte protocol) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 55);
            outgoing.setRecipients(users);
            outgoing.setListFlag(flags);
            outgoing.setProtocol((short) 0);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    /**
     * Only proofs are sent. The new password and its proof are held until commitCredentials, so
     * relogin keeps using the old password until then.
     */
    public final void changePassword(String oldPassword, String changedPassword) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 25);
            this.newPassword = changedPassword;
            this.newPasswordProof = CryptoUtil.hash(this.salt, this.newPassword);
            outgoing.setPassword(CryptoUtil.hash(this.salt, oldPassword));
            outgoing.setNewPassword(this.newPasswordProof);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    /**
     * Room list request; the encoder sends type 81 with no fields.
     */
    public final void requestRoomList() {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 81);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }

    }

    /**
     * Join and leave send only the room id, with no protocol field.
     */
    public final void joinRoom(long roomId) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 85);
            outgoing.setRoomId(roomId);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }

    }

    public final void leaveRoom(long roomId) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 86);
            outgoing.setRoomId(roomId);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }

    }

    /**
     * The protocol argument is ignored in favour of 0, so the encoder leaves out the protocol
     * field.
     */
    public final void markRoom(long roomId, short protocol) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 61);
            outgoing.setRoomId(roomId);
            outgoing.setProtocol((short) 0);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }

    }

    public final void unmarkRoom(long roomId, short protocol) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 62);
            outgoing.setRoomId(roomId);
            outgoing.setProtocol((short) 0);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }

    }

    public final void sendRoomMessage(long roomId, String text, short protocol) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 87);
            outgoing.setRoomId(roomId);
            outgoing.setMessage(text);
            outgoing.setProtocol((short) 0);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }

    }

    /**
     * The recipients argument is not used; the message always carries null recipients and protocol
     * 0.
     */
    public final void createConference(String[] recipients, short protocol) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 26);
            outgoing.setRecipients((String[]) null);
            outgoing.setProtocol((short) 0);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    /**
     * The invite sends the conference id and the recipient list, with protocol forced to 0.
     */
    public final void inviteToConference(long conferenceId, String[] recipients, short protocol) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 27);
            outgoing.setConferenceId(conferenceId);
            outgoing.setRecipients(recipients);
            outgoing.setProtocol((short) 0);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }

    }

    public final void joinConference(long conferenceId, String inviter, short protocol) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 28);
            outgoing.setConferenceId(conferenceId);
            outgoing.setTarget(inviter);
            outgoing.setProtocol(protocol);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }

    }

    public final void declineConference(long conferenceId, String inviter, short protocol) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 29);
            outgoing.setConferenceId(conferenceId);
            outgoing.setTarget(inviter);
            outgoing.setProtocol(protocol);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }

    }

    public final void leaveConference(long conferenceId, short protocol) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 30);
            outgoing.setConferenceId(conferenceId);
            outgoing.setProtocol(protocol);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }

    }

    /**
     * The text is logged together with the conference id before it is queued.
     */
    public final void sendConferenceMessage(long conferenceId, String text, short protocol) {
        if (this.isConnected()) {
            Log.write(ServerConnection.class, "Gui tin nhan co noi dung <" + text + "> toi conferenceID " + String.valueOf(conferenceId));
            OutgoingMessage outgoing = new OutgoingMessage((short) 31);
            outgoing.setConferenceId(conferenceId);
            outgoing.setMessage(text);
            outgoing.setProtocol(protocol);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }

    }

    /**
     * The media code is wrapped into a chat message containing a label, an escape-marked code and
     * a link built from it, always sent on protocol 0. A code shorter than two characters throws
     * StringIndexOutOfBoundsException at charAt(1).
     */
    public final void sendConferenceMedia(long conferenceId, String code, short protocol) {
        if (this.isConnected()) {
            String label;
            // the second character of the code selects the media type
            switch (code.charAt(1)) {
                case 'P':
                    label = Strings.getInstance().capturedImageLabel;
                    break;
                case 'S':
                    label = Strings.getInstance().audioLabel;
                    break;
                case 'V':
                    label = Strings.getInstance().videoLabel;
                    break;
                default:
                    label = Strings.getInstance().fileLabel;
            }

            this.sendConferenceMessage(conferenceId, Strings.getInstance().receivedOneMessage + " " + label + ". " + Strings.getInstance().tapToViewMessage + " #" + '\u001b' + code + "# " + "http://m.media.example/v=3.13/d=true/c=" + code, (short) 0);
        }
    }

    public final void renameGroup(String groupName, String newGroupName, short protocol) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 20);
            outgoing.setGroupName(groupName);
            outgoing.setNewGroupName(newGroupName);
            outgoing.setProtocol(protocol);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    /**
     * Like requestCaptcha, this works from idle: it starts a connect and queues the request for
     * when it is done.
     */
    public final void requestGameCategories() {
        this.activate();
        OutgoingMessage outgoing = new OutgoingMessage((short) 100);
        this.pendingPackets.addElement(outgoing);
        this.notifyWriter(false);
    }

    /**
     * Queued without the isConnected guard; the category id travels in the transfer-id slot.
     */
    public final void requestGames(long categoryId, int offset) {
        OutgoingMessage outgoing = new OutgoingMessage((short) 101);
        outgoing.setTransferId(categoryId);
        outgoing.setOffset(offset);
        this.pendingPackets.addElement(outgoing);
        this.notifyWriter(true);
    }

    public final void requestGame(long gameId) {
        OutgoingMessage outgoing = new OutgoingMessage((short) 102);
        outgoing.setMediaId(gameId);
        this.pendingPackets.addElement(outgoing);
        this.notifyWriter(true);
    }

    /**
     * In gateway mode with protocol 1 the offer becomes a formatted chat message through
     * sendMessage. Otherwise a type-39 media offer is queued.
     */
    public final void sendMediaOffer(String[] recipients, String code, short protocol) {
        if (this.isConnected()) {
            String label;
            switch (code.charAt(1)) {
                case 'P':
                    label = Strings.getInstance().capturedImageLabel;
                    break;
                case 'S':
                    label = Strings.getInstance().audioLabel;
                    break;
                case 'V':
                    label = Strings.getInstance().videoLabel;
                    break;
                default:
                    label = Strings.getInstance().fileLabel;
            }

            if (Config.gatewayMode && protocol == 1) {
                this.sendMessage(recipients, "\u001b" + "[1m" + this.accountName + '\u001b' + "[x1m" + Strings.getInstance().sentOneFragment + label + Strings.getInstance().viaOlaChatFragment + '\u001b' + code + "# " + "http://m.media.example/v=3.13/d=true/c=" + code, protocol);
            } else {
                OutgoingMessage outgoing = new OutgoingMessage((short) 39);
                outgoing.setRecipients(recipients);
                outgoing.setResourceId(code);
                outgoing.setProtocol(protocol);
                this.pendingPackets.addElement(outgoing);
                this.notifyWriter(true);
            }
        }

    }

    /**
     * Always sends the link as chat text. Only the non-gateway protocol-1 case keeps protocol 1;
     * every other non-gateway case uses 0.
     */
    public final void sendMediaLink(String[] recipients, String code, short protocol) {
        if (this.isConnected()) {
            String label;
            switch (code.charAt(1)) {
                case 'P':
                    label = Strings.getInstance().capturedImageLabel;
                    break;
                case 'S':
                    label = Strings.getInstance().audioLabel;
                    break;
                case 'V':
                    label = Strings.getInstance().videoLabel;
                    break;
                default:
                    label = Strings.getInstance().fileLabel;
            }

            String text;
            if (Config.gatewayMode && protocol == 1) {
                this.sendMessage(recipients, "\u001b" + "[1m" + this.accountName + '\u001b' + "[x1m" + Strings.getInstance().sentOneFragment + label + Strings.getInstance().viaOlaChatFragment + '\u001b' + code + "# " + "http://m.media.example/v=3.13/d=true/c=" + code, protocol);
            } else {
                text = Strings.getInstance().receivedOneMessage + " " + label + ". " + Strings.getInstance().tapToViewMessage + " #" + '\u001b' + code + "# " + "http://m.media.example/v=3.13/d=true/c=" + code;
                if (!Config.gatewayMode && protocol == 1) {
                    this.sendMessage(recipients, text, (short) 1);
                } else {
                    this.sendMessage(recipients, text, (short) 0);
                }
            }
        }

    }

    /**
     * A zero timestamp is queued but produces no packet in the encoder.
     */
    public final void sendTimestamp(long timestamp) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 24);
            outgoing.setTimestamp(timestamp);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    public final void requestContent(String url) {
        this.requestContent(url, -1);
    }

    /**
     * Resets all download state before queueing the first request, and reports progress 0 of 50
     * right away. The index is stored for ImageViewer even when not connected.
     */
    public final void requestContent(String url, int index) {
        MainCanvas.setDialogTimeoutLong();
        ImageViewer.requestIndex = index;
        if (this.isConnected()) {
            Config.downloadFailed = false;
            Config.downloadCancelled = false;
            Config.downloadFinished = false;
            Config.transferActive = true;
            Config.downloadBuffer = null;
            Config.downloadUrl = url;
            Config.mediaType = MediaViewer.downloadType;
            Config.transferOffset = 0;
            Config.transferLength = 0;
            this.progress = 0;
            this.downloading = true;
            this.downloadChunk = 0;
            if (this.listener != null) {
                this.listener.onProgress(this.progress, 50);
            }

            OutgoingMessage outgoing = new OutgoingMessage((short) 114);
            outgoing.setResourceId(url);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }

    }

    /**
     * Equivalent to requesting chunk 1.
     */
    public final void continueDownload() {
        this.requestDownloadChunk(0);
    }

    /**
     * Each call counts as progress and requests chunk index + 1. Every ninth call (progress 9, 18,
     * ...) sleeps one second if it comes within 1000 ms of the last stamp.
     */
    final void requestDownloadChunk(int index) {
        if (this.downloading) {
            ++this.progress;
            if (this.listener != null) {
                this.listener.onProgress(this.progress, this.progressTotal);
            }

            if (index > 0) {
                if (this.progress % 9 == 0) {
                    long now = System.currentTimeMillis();
                    if (now - this.lastProgressTime <= 1000l) {
                        try {
                            Thread.sleep(1000l);
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }

                    this.lastProgressTime = System.currentTimeMillis();
                }
            } else {
                this.lastProgressTime = System.currentTimeMillis();
            }

            OutgoingMessage outgoing = new OutgoingMessage((short) 114);
            this.downloadChunk = index + 1;
            outgoing.setIndex(this.downloadChunk);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    /**
     * The upload and save variants differ only in file type (9, 13 or 10) and the relay flag.
     * saveAudio and saveVideo always pass false for duplicate checking.
     */
    public final void uploadPhoto(byte[] data, boolean checkDuplicate) {
        if (this.isConnected()) {
            this.startFileUpload(data, (short) 9, false, checkDuplicate);
        }
    }

    public final void uploadAudio(byte[] data, boolean checkDuplicate) {
        if (this.isConnected()) {
            this.startFileUpload(data, (short) 13, false, checkDuplicate);
        }

    }

    public final void uploadVideo(byte[] data, boolean checkDuplicate) {
        if (this.isConnected()) {
            this.startFileUpload(data, (short) 10, false, checkDuplicate);
        }

    }

    public final void savePhoto(byte[] data, boolean checkDuplicate) {
        if (this.isConnected()) {
            this.startFileUpload(data, (short) 9, true, checkDuplicate);
        }
    }

    public final void saveAudio(byte[] data, boolean checkDuplicate) {
        if (this.isConnected()) {
            this.startFileUpload(data, (short) 13, true, false);
        }
    }

    public final void saveVideo(byte[] data, boolean checkDuplicate) {
        if (this.isConnected()) {
            this.startFileUpload(data, (short) 10, true, false);
        }
    }

    /**
     * Optionally refuses a name already in recentUploads, then records the data in Config and
     * queues the phase-1 announcement; sendFileChunk then sends the data itself.
     */
    private void startFileUpload(byte[] data, short fileType, boolean relay, boolean checkDuplicate) {
        if (checkDuplicate) {
            boolean alreadySent = false;
            if (this.recentUploads != null && Config.uploadName != null) {
                int count = this.recentUploads.size();

                for (int i = 0; i < count; ++i) {
                    String line = (String) this.recentUploads.get(i);
                    // Compares lowercased names, so "Pic.JPG" and "pic.jpg" count as the same
                    // upload.
                    if (line.toLowerCase().equals(Config.uploadName.toLowerCase())) {
                        alreadySent = true;
                        break;
                    }
                }
            }

            if (alreadySent) {
                MainCanvas.closeFinishedDialogs();
                MainCanvas.showDefaultMessage(Strings.getInstance().spamMediaMessage);
                return;
            }
        }

        MainCanvas.setDialogTimeoutLong();
        // Null data does nothing beyond extending the dialog timeout.
        if (data != null) {
            Config.transferActive = true;
            this.uploading = true;
            Config.uploadData = data;
            Config.transferOffset = 0;
            Config.transferLength = data.length;
            // data goes out in 4096-byte chunks
            this.fileChunkCount = Config.uploadData.length / 4096;
            if (Config.uploadData.length % 4096 > 0) {
                ++this.fileChunkCount;
            }

            // Empty data would give 0 chunks, so at least one, empty, chunk is announced.
            if (this.fileChunkCount <= 0) {
                this.fileChunkCount = 1;
            }

            this.fileChunkIndex = 0;
            OutgoingMessage outgoing = new OutgoingMessage((short) 113);
            // In phase 1 the index slot carries the total chunk count, not a chunk number.
            outgoing.setIndex(this.fileChunkCount);
            outgoing.setPhase((byte) 1);
            outgoing.setFileType(fileType);
            outgoing.setFileSize(data.length);
            if (checkDuplicate) {
                outgoing.setForwarded((byte) 1);
            } else {
                outgoing.setForwarded((byte) 0);
            }

            outgoing.setRelay(relay);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    /**
     * Queues one chunk. Indices are clamped to the valid range, and every ninth index throttles
     * against the last stamp like the download path.
     */
    final void sendFileChunk(int index) {
        if (this.uploading) {
            long now = System.currentTimeMillis();
            if (index > 0) {
                if (index % 9 == 0) {
                    if (now - this.lastChunkTime <= 1000L) {
                        try {
                            Thread.sleep(1000L);
                        } catch (Throwable ex) {
                        }
                    }

                    this.lastChunkTime = System.currentTimeMillis();
                }
            } else {
                this.lastChunkTime = System.currentTimeMillis();
            }

            // Example with 3 chunks: index 5 becomes 2, and -1 becomes 0.
            if (index >= this.fileChunkCount) {
                index = this.fileChunkCount - 1;
            } else if (index < 0) {
                index = 0;
            }

            OutgoingMessage outgoing = new OutgoingMessage((short) 113);
            outgoing.setIndex(index);
            outgoing.setPhase((byte) 2);
            // Shifting by 12 multiplies by 4096, so index 2 starts at byte 8192.
            Config.transferOffset = index << 12;
            // The last chunk takes the remaining bytes (10000 - 8192 = 1808 in the example) and
            // then releases the buffer, so any further chunk request after it would have no data.
            if (index >= this.fileChunkCount - 1) {
                outgoing.setData(Config.uploadData, Config.transferOffset, Config.uploadData.length - Config.transferOffset);
                Config.uploadData = null;
            } else {
                outgoing.setData(Config.uploadData, Config.transferOffset, 4096);
            }

            this.pendingPackets.addElement(outgoing);
            ++this.fileChunkIndex;
            if (this.listener != null) {
                this.listener.onProgress(this.fileChunkIndex, this.fileChunkCount);
            }

            this.notifyWriter(true);
        }
    }

    /**
     * Keeps at most 50 names by dropping the oldest before adding; null is ignored.
     */
    final void addRecentUpload(String data) {
        if (data != null) {
            if (this.recentUploads != null) {
                if (this.recentUploads.size() >= 50) {
                    this.recentUploads.removeAt(0);
                }

                this.recentUploads.add(data);
            }

        }
    }

    /**
     * Ends an upload: later sendFileChunk calls do nothing until startFileUpload sets uploading
     * again.
     */
    public final void resetUpload() {
        Config.transferActive = false;
        this.uploading = false;
        Config.uploadData = null;
        Config.transferOffset = 0;
        Config.transferLength = 0;
        Config.uploadName = null;
    }

    /**
     * Ends a download: later requestDownloadChunk calls do nothing until requestContent sets
     * downloading again.
     */
    public final void resetDownload() {
        Config.transferActive = false;
        this.downloading = false;
        Config.downloadBuffer = null;
        Config.transferOffset = 0;
        Config.transferLength = 0;
    }

    /**
     * Clears the buffers and counters only; the uploading and downloading flags are left as they
     * are.
     */
    final void resetTransfers() {
        Config.uploadData = null;
        this.fileChunkCount = 0;
        this.fileChunkIndex = 0;
        this.progressTotal = 0;
        this.progress = 0;
        Config.downloadBuffer = null;
        Config.transferOffset = 0;
        Config.transferLength = 0;
    }

    public final void requestAlbumPage(long albumId, int offset) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 23);
            outgoing.setTransferId(albumId);
            outgoing.setOffset(offset);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    public final void requestAlbums() {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 67);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    /**
     * Pushes the page onto the back stack unless skipHistory is set; when full, the oldest of 30
     * entries is dropped first.
     */
    public final void requestMePage(String channel, int withPage, boolean skipHistory) {
        if (this.isConnected()) {
            RecentEntry entry = new RecentEntry();
            entry.url = channel;
            entry.pageId = 0l;
            if (!skipHistory) {
                if (this.meHistory.size() >= 30) {
                    this.meHistory.removeAt(0);
                }

                this.meHistory.add(entry);
            }

            OutgoingMessage outgoing = new OutgoingMessage((short) 103);
            outgoing.setTarget(channel);
            if (withPage > 0) {
                // The entry was already added, but it is the same object, so the history also
                // records the page id.
                entry.pageId = Config.pageId;
                outgoing.setPageId(Config.pageId);
            }

            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    public final void requestOwnMePage(int withPage, boolean skipHistory) {
        this.requestMePage(null, withPage, skipHistory);
    }

    /**
     * Follow or unfollow, chosen by the action value; see the encoder, which omits action 0.
     */
    private void sendFollow(String target, short action, String message) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 104);
            outgoing.setTarget(target);
            outgoing.setAction(action);
            outgoing.setMessage(message);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    public final void follow(String target, String message) {
        this.sendFollow(target, (short) 1, message);
    }

    /**
     * The listener is told the user is no longer followed even when not connected and nothing was
     * queued.
     */
    public final void unfollow(String target) {
        this.sendFollow(target, (short) 0, null);
        if (this.listener != null) {
            this.listener.onFollowState(target, (short) 0);
        }

    }

    public final void requestFollowState(String target) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 105);
            outgoing.setTarget(target);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    /**
     * Besides the post itself, the text is mirrored as a gateway status when gateway mode is on,
     * the gateway session is ready and the gateway presence is 2.
     */
    public final void sendPost(String message, String resourceId) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 106);
            outgoing.setMessage(message);
            outgoing.setResourceId(resourceId);
            this.pendingPackets.addElement(outgoing);
            if (Config.gatewayMode && this.chatReady && MainCanvas.yahooPresence == 2) {
                OutgoingMessage status = new OutgoingMessage((short) 21);
                status.setClientType((short) 0);
                status.setStatusMessage(message);
                status.setProtocol((short) 1);
                this.pendingPackets.addElement(status);
            }

            this.notifyWriter(true);
        }
    }

    /**
     * The post id travels in the page-id slot of type 111.
     */
    public final void deletePost(long postId) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 111);
            outgoing.setPageId(postId);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    /**
     * A reply is a post tied to a page id, with the same gateway mirroring rule as sendPost.
     */
    public final void sendReply(String message, long postId) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 106);
            outgoing.setMessage(message);
            outgoing.setPageId(postId);
            this.pendingPackets.addElement(outgoing);
            if (Config.gatewayMode && this.chatReady && MainCanvas.yahooPresence == 2) {
                OutgoingMessage status = new OutgoingMessage((short) 21);
                status.setClientType((short) 0);
                status.setStatusMessage(message);
                status.setProtocol((short) 1);
                this.pendingPackets.addElement(status);
            }

            this.notifyWriter(true);
        }
    }

    /**
     * Game signals share one payload layout: the low byte of the game number, then an action code
     * from 1 to 7 for invite, accept, refuse, quit, replay request, replay accept and replay
     * refuse.
     */
    public final void sendGameInvite(String target, short game) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 109);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            outgoing.setTarget(target);
            stream.write(game);
            stream.write(1);
            outgoing.setPayload(stream.toByteArray());
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    public final void sendGameAccept(String target, short game) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 109);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            outgoing.setTarget(target);
            stream.write(game);
            stream.write(2);
            outgoing.setPayload(stream.toByteArray());
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    public final void sendGameRefuse(String target, short game) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 109);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            outgoing.setTarget(target);
            stream.write(game);
            stream.write(3);
            outgoing.setPayload(stream.toByteArray());
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    public final void sendGameQuit(String target, short game) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 109);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            outgoing.setTarget(target);
            stream.write(game);
            stream.write(4);
            outgoing.setPayload(stream.toByteArray());
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    public final void sendReplayRequest(String target, short game) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 109);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            outgoing.setTarget(target);
            stream.write(game);
            stream.write(5);
            outgoing.setPayload(stream.toByteArray());
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    public final void sendReplayAccept(String target, short game) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 109);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            outgoing.setTarget(target);
            stream.write(game);
            stream.write(6);
            outgoing.setPayload(stream.toByteArray());
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    public final void sendReplayRefuse(String target, short game) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 109);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            outgoing.setTarget(target);
            stream.write(game);
            stream.write(7);
            outgoing.setPayload(stream.toByteArray());
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    /**
     * Move payload: the game byte, then either code 8 followed by the from and to coordinates or
     * code 9 followed by the to coordinates only, each coordinate as a short converted by
     * ByteUtil.
     */
    public final void sendGameMove(String target, short game, int[] from, int[] to) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 109);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            outgoing.setTarget(target);
            stream.write(game);
            if (from != null) {
                stream.write(8);
                byte[] bytes = ByteUtil.toBytes((short) from[0]);
                stream.write(bytes, 0, bytes.length);
                bytes = ByteUtil.toBytes((short) from[1]);
                stream.write(bytes, 0, bytes.length);
            } else {
                stream.write(9);
            }

            byte[] bytes = ByteUtil.toBytes((short) to[0]);
            stream.write(bytes, 0, bytes.length);
            bytes = ByteUtil.toBytes((short) to[1]);
            stream.write(bytes, 0, bytes.length);
            outgoing.setPayload(stream.toByteArray());
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }

    }

    /**
     * Re-sends the saved status message to the gateway when the gateway presence is 2 and a
     * non-empty message exists.
     */
    final void resendStatusMessage() {
        if (MainCanvas.yahooPresence == 2 && MainCanvas.statusMessage != null && MainCanvas.statusMessage.length() > 0) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 21);
            outgoing.setClientType((short) 0);
            outgoing.setStatusMessage(MainCanvas.statusMessage);
            outgoing.setProtocol((short) 1);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }

    }

    /**
     * With two or more entries it drops the current page and reopens the previous one. Otherwise
     * it opens the user's own page with no page id. openPage does not push, so the stack only
     * shrinks here.
     */
    public final void goBack() {
        if (this.meHistory.size() > 1) {
            this.meHistory.removeAt(this.meHistory.size() - 1);
            RecentEntry entry = (RecentEntry) this.meHistory.last();
            this.openPage(entry.url, entry.pageId);
        } else {
            this.openPage(null, 0l);
        }

    }

    /**
     * Unlike requestMePage, this neither lowercases nor records anything; the encoder lowercases
     * the target and omits a zero page id.
     */
    private void openPage(String url, long pageId) {
        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 103);
            outgoing.setTarget(url);
            outgoing.setPageId(pageId);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

    public final void openHome() {
        this.openUrl(null);
    }

    /**
     * Links starting with the gift scheme are handled locally, even when not connected. Every
     * other URL resets the page data and queues a fetch that the encoder may answer from history.
     */
    public final void openUrl(String url) {
        if (url != null && url.toLowerCase().startsWith("rss://gift/")) {
            Config.pageData = null;
            Config.currentPage = url;
            ValentineShop.openGift(url.substring("rss://gift/".length()));
            return;
        }

        if (!this.isConnected()) {
            return;
        }

        Config.pageData = null;
        Config.currentPage = url;
        OutgoingMessage outgoing = new OutgoingMessage((short) 116);
        outgoing.setUrl(url);
        this.pendingPackets.addElement(outgoing);
        this.notifyWriter(true);
    }

    /**
     * Setting a matching entry's time to 0 makes replayHistory treat it as expired, so the next
     * visit fetches from the server. Null matches an entry whose URL is null, and only the first
     * match is changed.
     */
    public static void expirePage(String url) {
        try {
            if (Config.history == null) {
                return;
            }
            for (int i = 0; i < Config.history.size(); i++) {
                HistoryEntry entry = (HistoryEntry) Config.history.get(i);
                if (url != null && entry.getUrl() != null && url.equals(entry.getUrl())) {
                    entry.setTime(0l);
                    break;
                } else if (url == null && entry.getUrl() == null) {
                    entry.setTime(0l);
                    break;
                }
            }
        } catch (Throwable err) {
        }
    }

    // replays a history entry younger than 20 minutes instead of asking the server again
    private boolean replayHistory(String url) {
        try {
            if (Config.history == null) {
                return false;
            }

            for (int i = 0; i < Config.history.size(); ++i) {
                HistoryEntry entry = (HistoryEntry) Config.history.get(i);
                if (url != null && entry.getUrl() != null && url.equals(entry.getUrl())) {
                    // An entry is fresh for 1200000 ms, which is 20 minutes: one stored 25 minutes
                    // ago is removed and the request goes to the server.
                    if (entry.getTime() + 1200000L < System.currentTimeMillis()) {
                        Config.history.removeAt(i);
                    } else {
                        // A fresh entry moves to the end of the history and is shown by its type:
                        // 0 sites, 1 categories, anything else articles. With no listener it is
                        // moved but false is returned.
                        Config.history.removeAt(i);
                        Config.history.add(entry);
                        if (this.listener != null) {
                            switch (entry.getType()) {
                                case 0:
                                    this.listener.onNewsSites(entry.getTitles(), entry.getLinks());
                                    return true;
                                case 1:
                                    this.listener.onNewsCategories(entry.getTitles(), entry.getLinks());
                                    return true;
                                default:
                                    this.listener.onNewsArticles(entry.getTitles(), entry.getLinks());
                                    return true;
                            }
                        }
                    }
                } else if (url == null && entry.getUrl() == null) {
                    // Same handling for the home page, whose URL is null.
                    if (entry.getTime() + 1200000L < System.currentTimeMillis()) {
                        Config.history.removeAt(i);
                    } else {
                        Config.history.removeAt(i);
                        Config.history.add(entry);
                        if (this.listener != null) {
                            switch (entry.getType()) {
                                case 0:
                                    this.listener.onNewsSites(entry.getTitles(), entry.getLinks());
                                    return true;
                                case 1:
                                    this.listener.onNewsCategories(entry.getTitles(), entry.getLinks());
                                    return true;
                                default:
                                    this.listener.onNewsArticles(entry.getTitles(), entry.getLinks());
                                    return true;
                            }
                        }
                    }
                }
            }

            return false;
        } catch (Throwable ex) {
            return false;
        }
    }

    /**
     * Only the exact URL "bookmark" is answered locally, from the stored bookmarks. The result is
     * also recorded in the history, which is capped at 5 entries.
     */
    private boolean showBookmarks(String url) {
        try {
            if (url == null) {
                return false;
            }

            if (!url.equals("bookmark")) {
                return false;
            }

            HistoryEntry bookmark = Login.getInstance().getBookmark();
            if (Config.history == null) {
                Config.history = new ItemList(5);
            }

            if (Config.history.size() >= 5) {
                Config.history.removeAt(0);
            }

            HistoryEntry entry = new HistoryEntry();
            entry.setType((byte) 2);
            entry.setTitles(bookmark.getTitles());
            entry.setLinks(bookmark.getLinks());
            // The entry is stored under Config.currentPage, which openUrl set to this URL before
            // queueing.
            entry.setUrl(Config.currentPage);
            entry.setTime(System.currentTimeMillis());
            Config.history.add(entry);
            // Without a listener the history is still updated, but false lets the request go to
            // the server.
            if (this.listener == null) {
                return false;
            }

            this.listener.onNewsArticles(bookmark.getTitles(), bookmark.getLinks());
            return true;
        } catch (Throwable ex) {
            return false;
        }
    }

    /**
     * Queued without the isConnected guard, like the report methods below; they are sent the next
     * time the writer is in state 4, unless the queue is cleared first.
     */
    public final void sendMarkCleared(String resourceId) {
        OutgoingMessage outgoing = new OutgoingMessage((short) 121);
        outgoing.setResourceId(resourceId);
        outgoing.setStatus((short) 0);
        this.pendingPackets.addElement(outgoing);
        this.notifyWriter(true);
    }

    public final void sendMarkSet(String resourceId) {
        OutgoingMessage outgoing = new OutgoingMessage((short) 121);
        outgoing.setResourceId(resourceId);
        outgoing.setStatus((short) 1);
        this.pendingPackets.addElement(outgoing);
        this.notifyWriter(true);
    }

    /**
     * Report types: 0 reports a user, 1 an item and 2 a status message; see the encoder for the
     * fields each sends.
     */
    public final void sendReportUser(String target) {
        OutgoingMessage outgoing = new OutgoingMessage((short) 122);
        outgoing.setRequestType((short) 0);
        outgoing.setTarget(target);
        this.pendingPackets.addElement(outgoing);
        this.notifyWriter(true);
    }

    public final void sendReportItem(String resourceId) {
        OutgoingMessage outgoing = new OutgoingMessage((short) 122);
        outgoing.setRequestType((short) 1);
        outgoing.setResourceId(resourceId);
        this.pendingPackets.addElement(outgoing);
        this.notifyWriter(true);
    }

    public final void sendReportStatus(String target, String statusMessage) {
        OutgoingMessage outgoing = new OutgoingMessage((short) 122);
        outgoing.setRequestType((short) 2);
        outgoing.setTarget(target);
        outgoing.setStatusMessage(statusMessage);
        this.pendingPackets.addElement(outgoing);
        this.notifyWriter(true);
    }

    /**
     * The text is encoded as UTF-8, falling back to the platform default encoding, before the
     * connection is checked. A null text throws before anything is queued.
     */
    public final void sendCustomData(String target, String text) {
        byte[] bytes;
        try {
            bytes = text.getBytes("UTF-8");
        } catch (Exception ex) {
            bytes = text.getBytes();
        }

        if (this.isConnected()) {
            OutgoingMessage outgoing = new OutgoingMessage((short) 34);
            outgoing.setTarget(target);
            outgoing.setPayload(bytes);
            this.pendingPackets.addElement(outgoing);
            this.notifyWriter(true);
        }
    }

}
