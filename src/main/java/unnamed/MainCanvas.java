/*
 * Drives the whole user interface of the MIDlet from one full-screen Canvas, whose static fields
 * hold the screens, dialogs, theme colours, coin counters and copied settings that the rest of the
 * program reads and writes. The constructor starts a background thread that runs a frame about
 * every 50 ms: key auto-repeat, vibration timeout, keep-alive sends, away-mode counters, coin
 * animation and the tick of the active dialog or screen, then a repaint. paint draws the current
 * screen, the top dialog, sliding toasts, blinking icons and the coin counter into a back buffer,
 * and copies it to the display only when something changed. Key and pointer events go to the top
 * dialog while one is active, otherwise to the current screen, and tab screens are registered with
 * and shown through the ScreenManager. canvasWidth and canvasHeight must be set before the first
 * getInstance call, and initialize must run before toasts are queued.
 */
package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Stack;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas extends Canvas implements Runnable {
    // Global state
    private static byte[] pngSignature = new byte[]{
        -119, 80, 78, 71, 13, 10, 26, 10,
    };
    /**
     * Theme base colours. initialize passes palette[themeIndex] to setThemeColor, so a stored
     * theme setting must be between 0 and 25 for these 26 entries, or the lookup throws out of
     * initialize.
     */
    public static int[] palette = new int[]{
        16764062, 16529464, 10282364, 8637539, 2716161, 7198657,
        6930089, 1271638, 10132122, 7171437, 3355443, 10139634,
        6788075, 22015, 11918821, 9095894, 55551, 15307925,
        14639459, 16711683, 16761742, 16754264, 16742400, 16700409,
        16628470, 16646625
    };
    /**
     * Counts run() frames. At 1800 it resets to 0 and a keep-alive is sent, but only if
     * Config.loggedIn. secondaryKeepAliveTicks below follows the same cycle for Config.ready. Each
     * frame takes at least 50 ms, so 1800 frames is at least 90 seconds.
     */
    private static int keepAliveTicks = 0;
    private static int secondaryKeepAliveTicks = 0;
    /**
     * Frames counted only while awayMode is set. Each time it reaches 12000, run() credits coins
     * and restarts it at zero.
     */
    private static int awayTicks = 0;
    /**
     * run() adds one per frame while awayMode is set, so this counts frames rather than
     * milliseconds. At 240000 it resets to 0 and Login saves the balance.
     */
    public static int elapsedMillis;
    /**
     * Wall-clock start and end of the current run() frame. Their difference sets how long the
     * thread sleeps to fill the 50 ms frame.
     */
    private long frameStartMillis;
    private long frameEndMillis;
    /**
     * Consecutive paint calls that left the display untouched. Once it reaches 40, the next paint
     * copies the back buffer anyway and resets it to 0, so the display is refreshed at least every
     * 41 paints.
     */
    private static int skippedFrames = 0;
    /**
     * Height of the top strip in which paint draws the toast bar and its frame.
     */
    public static int barHeight;
    /**
     * Per-frame toast values. barDrawHeight is toastOffset capped at barHeight, and barShade is
     * toastOffset / 2 capped at 40, so the bar frame grows and deepens as the toast slides in.
     */
    private static int barDrawHeight;
    private static int barShade;
    /**
     * Display size used for the back buffer and all layout. Both must be positive before the first
     * getInstance call, because the constructor creates the back buffer from them and
     * Image.createImage rejects non-positive sizes.
     */
    public static int canvasWidth;
    public static int canvasHeight;
    /**
     * Width of one icon cell, set by initialize to one twelfth of the big sheet's width.
     * smallIconWidth does the same for the small sheet.
     */
    public static int iconWidth;
    public static int smallIconWidth;
    /**
     * initialize overwrites this starting value with 18, or with the stored theme setting.
     */
    public static int themeIndex = 7;
    /**
     * Off-screen image that every screen, dialog and overlay draws into. paint copies it to the
     * real Graphics only when needsRepaint is set, a shake is running or skippedFrames has reached
     * 40.
     */
    private static Image backBuffer;
    private static Graphics backGraphics;
    public static Image optionIcon;
    public static Image optionIcon2;
    public static Image iconSheet;
    public static Image iconSheetSmall;
    public static Image tabIcon;
    public static Image roomIcon;
    private static Image starIcon;
    public static Image leaderIcon;
    private static Image heartLines;
    private static Image snowRight;
    private static Image lipsImage;
    public static Image cursorImage;
    public static Image bubbleImage;
    public static Image badgeImage;
    /**
     * FriendListScreen built with flag 0 by openLoginForm, and with flag 1 by openMainScreens and
     * showYahooLoginForm, where it fills the yahooList tab. showYahooContacts, hideLoginForm and
     * closeAllScreens dispose it and set it to null.
     */
    public static FriendListScreen loginForm;
    private static SplashScreen splashScreen;
    public static RegisterScreen registerScreen;
    public static MenuScreen olaContacts;
    public static MenuScreen yahooContacts;
    /**
     * Points at whichever of olaContacts or yahooContacts was shown most recently. closeAllScreens
     * clears it.
     */
    public static MenuScreen activeContacts;
    /**
     * Tab bar created by openMainScreens and dropped by closeAllScreens. Most tab helpers in this
     * class use it without a null check, so they rely on openMainScreens having run.
     */
    public static ScreenManager screenManager;
    // Chat-related globals
    public static GameScreen chatWindow;
    public static CurtChatList curtChats;
    public static PublicRoomScreen publicRoom;
    private static ProfileScreen profileScreen;
    public static MediaViewer mediaViewer;
    private static PlayerForm playerForm;
    public static AboutScreen audioRecorder;
    public static HelpScreen videoRecorder;
    private static ImageViewer imageViewer;
    public static PhotoBoxScreen photoBoxScreen;
    public static GameBoxScreen gameBoxScreen;
    public static ChatBox miniGameScreen;
    private static BusyScreen busyScreen;
    public static MeScreen meScreen;
    private static AboutScreen2 aboutPage;
    // Valentine globals
    public static ValentineShop valentineShopScreen;
    /**
     * Dialog that takes input and paints on top while dialogActive is set. Dialogs it displaced
     * wait in dialogStack and come back in last-in, first-out order as it closes.
     */
    public static Dialog currentDialog;
    /**
     * True while a dialog owns input and painting. pushDialog sets it, and the close methods clear
     * it once no dialog is left.
     */
    private boolean dialogActive = false;
    /**
     * Created by the constructor, so the dialog methods depend on getInstance having been called
     * at least once.
     */
    private static Stack dialogStack;
    private static MainCanvas instance;
    public static boolean initialized = false;
    private static Screen currentScreen;
    /**
     * Set from the QWERTY setting, and switched on by keyPressed when a code from 67 to 126
     * arrives. While it is set, every key code also passes through mapKeyCode.
     */
    public static boolean qwertyKeyboard;
    private static boolean platformChecked = false;
    /**
     * Chosen in initialize. It is 2 when the FIRE key maps to code -20. Otherwise it is 0, 1 or 4
     * by a vendor substring in the platform property, and 3 in every other case. Value 2 turns on
     * mapSoftKey, and value 3 stops auto-repeat for codes -6 and -7.
     */
    public static int platformId = 0;
    private static String platformName = "";
    /**
     * 2 for canvas widths 1 to 130. 1 for widths up to 200, and also for zero or negative widths.
     * 0 otherwise. Class 2 loads the medium and small icon sheets instead of the big and medium
     * ones.
     */
    public static int screenSizeClass = 0;
    /**
     * heldKey is the mapped code of the key being held, or Integer.MAX_VALUE when none is held.
     * keyHoldTicks is 0 when no key is held; otherwise it counts frames from 1 and drives
     * auto-repeat in run().
     */
    public static int heldKey = Integer.MAX_VALUE;
    public static int keyHoldTicks = 0;
    public static AlertScreen alertScreen;
    /**
     * Index i names the tab that this class adds to screenManager with last argument i, from 1 for
     * olaList to 8 for gameBox. Tabs added with -1 (profileScreen, viewImage, browserScreen,
     * valentineShop) have no entry here.
     */
    public static final String[] screenNames = new String[]{
        "", "olaList", "yahooList", "curtChats", "chatWindow",
        "publicRoom", "meScreen", "photoBox", "gameBox", ""
    };
    // Theme/gradient colors
    private static int barColor;
    /**
     * 79 shades built by setThemeColor. Indices 39 and 40 both hold the theme colour, lower
     * indices are darker and higher ones lighter, up to 78. setThemeColor never writes index 0.
     * The frame and gradient drawers index this array by a level.
     */
    public static int[] gradientPalette = new int[79];
    /**
     * Frames left before run() stops the vibrator. Values of -1 and 0 both mean no timeout is
     * pending.
     */
    private static int vibrateTicks = -1;
    // Server event handler
    public static ServerEventHandler eventHandler;
    // Toast notifications
    private static ItemList toastQueue;
    private static ItemList toastTypeQueue;
    // Toast animation state
    private static int toastOffset;
    /**
     * Frames the head toast has spent resting. Once the count passes toastMaxTicks, the toast
     * slides out.
     */
    private static int toastTimer;
    /**
     * Width of the head toast. paint recomputes it while toastOffset is 0, as the message width
     * plus 35.
     */
    private int toastWidth = 150;
    public static int lastTick = 0;
    public static boolean hasPointerEvents = false;
    /**
     * Rest time in frames: 40 for a toast with nothing queued behind it, 20 when others are
     * waiting.
     */
    private static int toastMaxTicks = 40;
    public static String myUsername = "";
    public static AccountData accountData;
    public static InputField serverConfig;
    public static InputField userConfig;
    public static TextStyle textStyle;
    public static InputField defaultText;
    public static String tempUrl = "";
    public static String countryCode = "vn";
    // sent as field 61 of the login (97) and relogin (152)
    public static String clientId = "";
    public static boolean pendingRestore = false;
    public static int unreadCount;
    public static AdEntry[] ads;
    public static int adSpots = 0;
    public static int[] adSchedule;
    public static int nextAdSpot = 0;
    /**
     * When positive, paint advances this every frame and blinks two icons in the bottom-right
     * corner. closeAllScreens resets it to 0.
     */
    public static int flashTicks = 0;
    public static boolean passwordChangePending = false;
    /**
     * Screen that saveAndShowScreenManager replaced. restoreSavedScreen shows it again, and
     * pushDialog does the same when pendingRestore is set.
     */
    private static Screen savedScreen;
    protected static String receiverPhone;
    public static boolean videoSnapshotSupported = true;
    public static MessageComposer messageComposer;
    public static String statusMessage = "";
    public static short presenceStatus;
    public static short yahooPresence;
    /**
     * Read from the MESSAGE_LIMIT setting by initialize. It stays 0 when the setting is empty.
     */
    public static int messageLimit = 0;
    public static boolean soundEnabled = true;
    public static boolean vibrationEnabled = true;
    public static int newMeCount = 0;
    public static int loginAttempts = 0;
    public static boolean awayMode = false;
    public static boolean yahooLoggedIn = false;
    // Clock
    public static boolean effectsEnabled = true;
    public static boolean clockEnabled = true;
    public static String clockHour = "";
    public static String clockMinute = "";
    /**
     * One Calendar and one Date, reused by updateClock on every refresh instead of being allocated
     * each time.
     */
    private static Calendar calendar = Calendar.getInstance();
    private static Date nowDate = new Date(System.currentTimeMillis());
    /**
     * Incremented once per run() frame. updateClock refreshes the clock strings only when this is
     * a multiple of 10.
     */
    private static int frameCounter;
    // Layout
    public static int listLeftX;
    public static int listRightX;
    // Clipboard
    public static String clipboardText = "";
    /**
     * Set whenever the back buffer has changed. paint copies the buffer to the display and then
     * clears this flag.
     */
    public static boolean needsRepaint = true;
    public static long lastNoticeTime = 0;
    public static int startBalance = 0;
    /**
     * Frames left in a shake started by shakeScreen. paint counts it down from 12 to 0, one step
     * per copied frame.
     */
    private int shakeFrames = 0;
    public static String currentGameId = "0";
    /**
     * Both limits default to 1000000. initialize reloads them from settings 35 and 36, falling
     * back to the default on any parse error, including a null setting.
     */
    public static int lowerLimit = 1000000;
    public static int upperLimit = 1000000;
    public static ContentScreen browserScreen;
    // Action globals
    public static String pendingUrl;
    // Message flash effect
    public static int flashStage;
    public static int pendingAction = 0;
    /**
     * Coin count, loaded from setting 48 by initialize (100 when that setting is empty or
     * unparsable). run() raises it during away mode.
     */
    public static int coinBalance = 0;
    /**
     * Part of coinBalance that the counter is not yet showing. The counter displays coinBalance
     * minus this value, and run() moves it toward 0 each frame so the number animates. paint draws
     * the counter whenever this is non-zero.
     */
    public static int coinPendingDelta = 0;
    // Dialog callbacks & building
    public static BoardListener cancelCallback = new CloseDialogListener();
    public static BoardListener defaultCallback = new DefaultDialogListener();

    // Objects created at class load and discarded
    static {
        new Long(-1L);
        new ExtraDialogListener();
    }

    /**
     * Runs once, from getInstance or initialize. It switches to full-screen mode, creates the
     * dialog stack and the back buffer, records pointer support and sets the list marks, then
     * starts the frame thread.
     */
    protected MainCanvas() {
        this.setFullScreenMode(true);
        dialogStack = new Stack();
        backBuffer = Image.createImage(canvasWidth, canvasHeight);
        backGraphics = backBuffer.getGraphics();
        hasPointerEvents = this.hasPointerEvents();
        // Touch devices get a minimum ScreenManager cell width of 60 pixels.
        if (hasPointerEvents) {
            ScreenManager.minCellWidth = 60;
        }
        // Example: width 128 gives 32, which is raised to 40, and listRightX 96. Width 240 gives
        // 60 and 180.
        listLeftX = canvasWidth / 4;
        listRightX = (3 * canvasWidth) / 4;
        if (listLeftX < 40) {
            listLeftX = 40;
        }
        // frameCounter is still 0 here, so this call fills clockHour and clockMinute at once
        // instead of waiting for the tenth frame.
        updateClock();
        // The thread runs run() for the life of the program. It starts before initialize has
        // loaded settings or created the toast queues; paint checks toastQueue for null and run()
        // swallows errors from its frame work.
        Thread thread = new Thread(this);
        thread.start();
    }

    /**
     * Marks the top dialog, or the current screen when no dialog is active, for redraw, and flags
     * the back buffer as changed; the next paint does the drawing. If no screen exists yet, only
     * needsRepaint is set.
     */
    public static void requestRedraw() {
        if (getInstance().dialogActive && currentDialog != null) {
            currentDialog.redraw();
        } else if (currentScreen != null) {
            currentScreen.redraw();
        }
        needsRepaint = true;
    }

    /**
     * Builds the canvas if needed, then works out the screen class and vendor, loads images,
     * applies the theme and copies stored settings from Login.settings into static fields and
     * Config. It ends by registering eventHandler with the server connection. A second call
     * repeats all of this, with a new handler and empty toast queues, but keeps the same canvas,
     * back buffer and thread.
     */
    public static void initialize() {
        String encSnapshot;
        if (instance == null) {
            instance = new MainCanvas();
        }
        platformChecked = false;
        screenSizeClass = 0;
        // Example: width 128 gives class 2, width 176 gives class 1, width 240 gives class 0.
        if (getInstance().getWidth() > 0
                && getInstance().getWidth() <= 0x82) {
            screenSizeClass = 2;
        } else if (getInstance().getWidth() <= 0xc8) {
            screenSizeClass = 1;
        }
        platformName = System.getProperty("microedition.platform");
        // A FIRE key reported as -20 selects platform 2 before the vendor string is looked at.
        // Otherwise the property is matched by substring, and a null property is recorded as the
        // text "null" with platform 3.
        if (getInstance().getKeyCode(Canvas.FIRE) == -20) {
            platformId = 2;
        } else if (platformName == null) {
            platformId = 3;
            platformName = "null";
        } else if (platformName.length() != 0) {
            if (platformName.indexOf("Nokia") >= 0) {
                platformId = 0;
            } else if (platformName.indexOf("Sony") >= 0) {
                platformId = 1;
            } else if (platformName.indexOf("RIM") >= 0) {
                platformId = 4;
            } else {
                platformId = 3;
            }
        } else {
            platformId = 3;
        }
        Log.info(MainCanvas.class, new StringBuffer().append("Vendor: ").append(platformName).append(" detected as ").append(String.valueOf(platformId)).toString());
        // Video snapshots are marked unsupported when the property is absent or empty; otherwise
        // the default true stays.
        if ((encSnapshot = System.getProperty("video.snapshot.encodings")) == null
                || encSnapshot.length() == 0) {
            videoSnapshotSupported = false;
        }
        String msg;
        if ((msg = System.getProperty("audio.encodings")) != null && msg.length() != 0);
        if ((msg = System.getProperty("video.encodings")) != null && msg.length() != 0);
        // Any toasts queued before a repeated call are dropped here, because new empty queues
        // replace the old ones.
        eventHandler = new ServerEventHandler();
        toastQueue = new ItemList();
        toastTypeQueue = new ItemList();
        // loadImage returns null for a missing or wrongly sized resource instead of throwing, so
        // an image may silently stay null. If iconSheet or iconSheetSmall is null, the width
        // division below throws, the error is printed and the rest of this block is skipped.
        try {
            optionIcon = loadImage(instance.getClass(), "optionicon", 430);
            optionIcon2 = loadImage(instance.getClass(), "optionicon2", 405);
            roomIcon = loadImage(instance.getClass(), "room", 301);
            starIcon = loadImage(instance.getClass(), "star", 190);
            leaderIcon = loadImage(instance.getClass(), "clanleader", 156);
            if (hasPointerEvents) {
                tabIcon = loadImage(instance.getClass(), "tabicon", 275);
            }
            if (screenSizeClass == 2) {
                iconSheet = loadImage(instance.getClass(), "mediumicons", 8963);
                iconSheetSmall = loadImage(instance.getClass(), "smallicons", 5415);
            } else {
                iconSheet = loadImage(instance.getClass(), "bigicons", 12948);
                iconSheetSmall = loadImage(instance.getClass(), "mediumicons", 8963);
            }
            // Each sheet holds 12 icons across, so a sheet 240 pixels wide gives iconWidth 20.
            iconWidth = iconSheet.getWidth() / 12;
            iconSheet.getHeight();
            smallIconWidth = iconSheetSmall.getWidth() / 12;
            IconSetup.install();
            heartLines = loadImage(instance.getClass(), "heartlines", 1953);
            snowRight = loadImage(instance.getClass(), "snowright", 635);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Theme 18 is the default when the setting is null or empty. A non-numeric value makes
        // parseInt throw outside any try, which ends initialize at this point.
        themeIndex = 18;
        if (Login.settings[OptionsScreen.THEME] != null && Login.settings[OptionsScreen.THEME].length() > 0) {
            themeIndex = Integer.parseInt(Login.settings[OptionsScreen.THEME]);
        }
        setThemeColor(palette[themeIndex]);
        if (Login.settings[OptionsScreen.MESSAGE_LIMIT] != null && Login.settings[OptionsScreen.MESSAGE_LIMIT].length() > 0) {
            messageLimit = Integer.parseInt(Login.settings[OptionsScreen.MESSAGE_LIMIT]);
        }
        // Sound and vibration are turned off only by an explicit "0". Any other value, or a null
        // setting, leaves them at their current value.
        if (Login.settings[OptionsScreen.SOUND] != null && Login.settings[OptionsScreen.SOUND].equals("0")) {
            soundEnabled = false;
        }
        if (Login.settings[OptionsScreen.VIBRATION] != null && Login.settings[OptionsScreen.VIBRATION].equals("0")) {
            vibrationEnabled = false;
        }
        if (Login.settings[OptionsScreen.EFFECTS] != null) {
            if (Login.settings[OptionsScreen.EFFECTS].equals("0")) {
                effectsEnabled = false;
            } else {
                effectsEnabled = true;
            }
        }
        // Setting 16 equal to "1" switches Strings to language 1. Any other value leaves the
        // current language as it is.
        if (Login.settings[16] != null && Login.settings[16].equals("1")) {
            Strings.getInstance();
            Strings.setLanguage(1);
        }
        qwertyKeyboard = false;
        if (Login.settings[OptionsScreen.QWERTY] != null && Login.settings[OptionsScreen.QWERTY].equals("1")) {
            qwertyKeyboard = true;
        }
        Config.G = false;
        // Config.G is true only when setting 24 is "0". equals is called on the setting outside a
        // try, so the setting must not be null.
        if (Login.settings[24].equals("0")) {
            Config.G = true;
        }
        lastNoticeTime = 0;
        // A blank setting 28 leaves 0, and an unparsable one is caught and also gives 0.
        if (!Login.settings[28].equals("")) {
            try {
                lastNoticeTime = Long.parseLong(Login.settings[28]);
            } catch (Throwable throwable) {
                lastNoticeTime = 0;
            }
        }
        // The game id stays "0" unless setting 34 holds text. openGameBox later parses it as an
        // integer.
        currentGameId = "0";
        if (!Login.settings[34].equals("")) {
            currentGameId = Login.settings[34];
        }
        lowerLimit = 1000000;
        try {
            lowerLimit = Integer.parseInt(Login.settings[35]);
        } catch (Exception exception) {
            lowerLimit = 1000000;
        }
        upperLimit = 1000000;
        try {
            upperLimit = Integer.parseInt(Login.settings[36]);
        } catch (Exception exception) {
            upperLimit = 1000000;
        }
        // Setting 29 becomes startBalance. An empty or unparsable value leaves 0.
        startBalance = 0;
        try {
            if (!Login.settings[29].equals("")) {
                startBalance = Integer.parseInt(Login.settings[29]);
            }
        } catch (Throwable throwable) {
            startBalance = 0;
        }
        // Setting 41 turns Config.O off only when it is "0". Any other value, or a null setting
        // that makes equals throw, leaves it on. The SAVE_CHAT_LIST setting below uses the same
        // rule for Config.saveChatList.
        try {
            if (Login.settings[41].equals("0")) {
                Config.O = false;
            } else {
                Config.O = true;
            }
        } catch (Exception exception) {
            Config.O = true;
        }
        try {
            if (Login.settings[OptionsScreen.SAVE_CHAT_LIST].equals("0")) {
                Config.saveChatList = false;
            } else {
                Config.saveChatList = true;
            }
        } catch (Exception exception) {
            Config.saveChatList = true;
        }
        // Settings 44 and 45 work the other way round: only "1" turns Config.R or Config.Q on, and
        // a null setting leaves them off.
        try {
            if (Login.settings[44].equals("1")) {
                Config.R = true;
            } else {
                Config.R = false;
            }
        } catch (Throwable throwable) {
            Config.R = false;
        }
        try {
            if (Login.settings[45].equals("1")) {
                Config.Q = true;
            } else {
                Config.Q = false;
            }
        } catch (Throwable throwable) {
            Config.Q = false;
        }
        // The sum below is skipped when setting 47 equals "1" followed by the value of setting 16.
        // Otherwise it is computed from the strings of the current language and checked against a
        // fixed total for that language.
        try {
            // Checksum over the lengths of all localized strings
            if (!Login.settings[47].equals(new StringBuffer().append("1").append(Login.settings[16]).toString())) {
                int total = Strings.getInstance().rootFolderLabel.length()
                        + Strings.getInstance().okLabel.length()
                        + Strings.getInstance().backLabel.length()
                        + Strings.getInstance().deleteLabel.length()
                        + Strings.getInstance().loginLabel.length()
                        + Strings.getInstance().sendLabel.length()
                        + Strings.getInstance().smileyLabel.length()
                        + Strings.getInstance().exitLabel.length()
                        + Strings.getInstance().manageLabel.length()
                        + Strings.getInstance().optionsLabel.length()
                        + Strings.getInstance().selectLabel.length()
                        + Strings.getInstance().yesLabel.length()
                        + Strings.getInstance().noLabel.length()
                        + Strings.getInstance().moveLabel.length()
                        + Strings.getInstance().changeLabel.length()
                        + Strings.getInstance().addNickLabel.length()
                        + Strings.getInstance().addGroupLabel.length()
                        + Strings.getInstance().addLabel.length()
                        + Strings.getInstance().cancelLabel.length()
                        + Strings.getInstance().removeLabel.length()
                        + Strings.getInstance().renameLabel.length()
                        + Strings.getInstance().logoutLabel.length()
                        + Strings.getInstance().chatLabel.length()
                        + Strings.getInstance().chatRoomLabel.length()
                        + Strings.getInstance().closeLabel.length()
                        + Strings.getInstance().registerLabel.length()
                        + Strings.getInstance().saveLabel.length()
                        + Strings.getInstance().changeActionLabel.length()
                        + Strings.getInstance().settingsLabel.length()
                        + Strings.getInstance().changeMessageLabel.length()
                        + Strings.getInstance().chatWithLabel.length()
                        + Strings.getInstance().collapseLabel.length()
                        + Strings.getInstance().mediaLabel.length()
                        + Strings.getInstance().viewPreviewLabel.length()
                        + Strings.getInstance().activatedSuccessMessage.length()
                        + Strings.getInstance().entertainmentLabel.length()
                        + Strings.getInstance().viewNowLabel.length()
                        + Strings.getInstance().saveToDeviceLabel.length()
                        + Strings.getInstance().captureLabel.length()
                        + Strings.getInstance().largePhotoLabel.length()
                        + Strings.getInstance().smallPhotoLabel.length()
                        + Strings.getInstance().sendMediaLabel.length()
                        + Strings.getInstance().downloadLabel.length()
                        + Strings.getInstance().howToPlayLabel.length()
                        + Strings.getInstance().normalLabel.length()
                        + Strings.getInstance().saveAgainLabel.length()
                        + Strings.getInstance().receivedPhotosLabel.length()
                        + Strings.getInstance().sentPhotosLabel.length()
                        + Strings.getInstance().savedPhotosLabel.length()
                        + Strings.getInstance().sendNextLabel.length()
                        + Strings.getInstance().updateLabel.length()
                        + Strings.getInstance().previousPageLabel.length()
                        + Strings.getInstance().hideMessage.length()
                        + Strings.getInstance().pleaseWaitLabel.length()
                        + Strings.getInstance().olaNickLabel.length()
                        + Strings.getInstance().displayNameLabel.length()
                        + Strings.getInstance().reenterPasswordLabel.length()
                        + Strings.getInstance().phoneNumberLabel.length()
                        + Strings.getInstance().enterCodeAboveLabel.length()
                        + Strings.getInstance().birthDateLabel.length()
                        + Strings.getInstance().passwordLabel.length()
                        + Strings.getInstance().rememberPasswordLabel.length()
                        + Strings.getInstance().hiddenLoginLabel.length()
                        + Strings.getInstance().connectingLabel.length()
                        + Strings.getInstance().emptyListLabel.length()
                        + Strings.getInstance().olaLabel.length()
                        + Strings.getInstance().chattingLabel.length()
                        + Strings.getInstance().chatWindowLabel.length()
                        + Strings.getInstance().roomChatLabel.length()
                        + Strings.getInstance().yahooLabel.length()
                        + Strings.getInstance().photoStoreLabel.length()
                        + Strings.getInstance().noChatHintMessage.length()
                        + Strings.getInstance().onlineLabel.length()
                        + Strings.getInstance().offlineLabel.length()
                        + Strings.getInstance().enterNickPrompt.length()
                        + Strings.getInstance().enterPasswordPrompt.length()
                        + Strings.getInstance().chatWithPrompt.length()
                        + Strings.getInstance().wrongCredentialsMessage.length()
                        + Strings.getInstance().wrongPasswordMessage.length()
                        + Strings.getInstance().exitOlaPrompt.length()
                        + Strings.getInstance().justOnlineMessage.length()
                        + Strings.getInstance().justOfflineMessage.length()
                        + Strings.getInstance().emptyContactsMessage.length()
                        + Strings.getInstance().goToGroupLabel.length()
                        + Strings.getInstance().joinGroupLabel.length()
                        + Strings.getInstance().enterGroupNamePrompt.length()
                        + Strings.getInstance().connectionTimeoutMessage.length()
                        + Strings.getInstance().nickExistsMessage.length()
                        + Strings.getInstance().groupExistsMessage.length()
                        + Strings.getInstance().nickNotFoundMessage.length()
                        + Strings.getInstance().deleteEmptyGroupOnlyMessage.length()
                        + Strings.getInstance().deleteGroupPrompt.length()
                        + Strings.getInstance().deleteNickPrompt.length()
                        + Strings.getInstance().moveNickPrompt.length()
                        + Strings.getInstance().renameGroupLabel.length()
                        + Strings.getInstance().toLabel.length()
                        + Strings.getInstance().enterNewGroupNamePrompt.length()
                        + Strings.getInstance().logoutPrompt.length()
                        + Strings.getInstance().enterChatTextPrompt.length()
                        + Strings.getInstance().sendToGroupLabel.length()
                        + Strings.getInstance().sendToAllLabel.length()
                        + Strings.getInstance().withContentLabel.length()
                        + Strings.getInstance().newVersionPrompt.length()
                        + Strings.getInstance().accountInUseMessage.length()
                        + Strings.getInstance().incompleteInfoMessage.length()
                        + Strings.getInstance().invalidCharactersMessage.length()
                        + Strings.getInstance().groupNameLengthMessage.length()
                        + Strings.getInstance().nickSpecialCharsMessage.length()
                        + Strings.getInstance().nickSpacesMessage.length()
                        + Strings.getInstance().invalidNickMessage.length()
                        + Strings.getInstance().invalidFirstCharMessage.length()
                        + Strings.getInstance().invalidLastCharMessage.length()
                        + Strings.getInstance().passwordLengthMessage.length()
                        + Strings.getInstance().passwordMismatchMessage.length()
                        + Strings.getInstance().newPasswordMismatchMessage.length()
                        + Strings.getInstance().unknownErrorMessage.length()
                        + Strings.getInstance().wrongCodeMessage.length()
                        + Strings.getInstance().nickTakenMessage.length()
                        + Strings.getInstance().invalidPhoneMessage.length()
                        + Strings.getInstance().leaveRoomPrompt.length()
                        + Strings.getInstance().connectionLostMessage.length()
                        + Strings.getInstance().gprsErrorMessage.length()
                        + Strings.getInstance().checkSettingsMessage.length()
                        + Strings.getInstance().offlineMessagesLabel.length()
                        + Strings.getInstance().yahooTitle.length()
                        + Strings.getInstance().yahooNickLabel.length()
                        + Strings.getInstance().disableYahooPrompt.length()
                        + Strings.getInstance().yahooInUseMessage.length()
                        + Strings.getInstance().personalLabel.length()
                        + Strings.getInstance().enterDisplayNamePrompt.length()
                        + Strings.getInstance().enterPhonePrompt.length()
                        + Strings.getInstance().changePasswordLabel.length()
                        + Strings.getInstance().changeThemeLabel.length()
                        + Strings.getInstance().oldPasswordLabel.length()
                        + Strings.getInstance().newPasswordLabel.length()
                        + Strings.getInstance().confirmPasswordLabel.length()
                        + Strings.getInstance().newMessageLabel.length()
                        + Strings.getInstance().roomFullMessage.length()
                        + Strings.getInstance().yahooDisconnectMessage.length()
                        + Strings.getInstance().yahooProblemMessage.length()
                        + Strings.getInstance().enterYahooNickPrompt.length()
                        + Strings.getInstance().enterOlaNickPrompt.length()
                        + Strings.getInstance().enterGroupNameLabel.length()
                        + Strings.getInstance().enterGroupNameFeePrompt.length()
                        + Strings.getInstance().enterYahooNickLabel.length()
                        + Strings.getInstance().nickToChatLabel.length()
                        + Strings.getInstance().leaveChatRoomLabel.length()
                        + Strings.getInstance().noImageMessage.length()
                        + Strings.getInstance().emptyPhotoStoreMessage.length()
                        + Strings.getInstance().deleteMediaPrompt.length()
                        + Strings.getInstance().sentToMediaStoreMessage.length()
                        + Strings.getInstance().withSizeLabel.length()
                        + Strings.getInstance().withLengthLabel.length()
                        + Strings.getInstance().viewNowPrompt.length()
                        + Strings.getInstance().viewWapPrompt.length()
                        + Strings.getInstance().phoneNoViewSupportMessage.length()
                        + Strings.getInstance().captureAndSendLabel.length()
                        + Strings.getInstance().captureErrorMessage.length()
                        + Strings.getInstance().sendBatchPrompt.length()
                        + Strings.getInstance().sendSuccessLabel.length()
                        + Strings.getInstance().sendFailedLabel.length()
                        + Strings.getInstance().cannotReceiveMorePhotosMessage.length()
                        + Strings.getInstance().photoExpiredMessage.length()
                        + Strings.getInstance().gameLabel.length()
                        + Strings.getInstance().emptyGameStoreMessage.length()
                        + Strings.getInstance().takePhotoLabel.length()
                        + Strings.getInstance().phoneNoCaptureMessage.length()
                        + Strings.getInstance().gprsIssueMessage.length()
                        + Strings.getInstance().forgotPasswordLabel.length()
                        + Strings.getInstance().qwertyKeyboardLabel.length()
                        + Strings.getInstance().normalKeyboardLabel.length()
                        + Strings.getInstance().onLabel.length()
                        + Strings.getInstance().offLabel.length()
                        + Strings.getInstance().savedMessage.length()
                        + Strings.getInstance().mediaSentViaSmsMessage.length()
                        + Strings.getInstance().cannotSendMessage.length()
                        + Strings.getInstance().sendViaSmsLabel.length()
                        + Strings.getInstance().smsFeePrompt.length()
                        + Strings.getInstance().receiverPhoneLabel.length()
                        + Strings.getInstance().sendingMediaToLabel.length()
                        + Strings.getInstance().chooseNickPrompt.length()
                        + Strings.getInstance().cannotSendMoreMessage.length()
                        + Strings.getInstance().notOpenedLabel.length()
                        + Strings.getInstance().imageWordLabel.length()
                        + Strings.getInstance().photoSavedMessage.length()
                        + Strings.getInstance().onlineOnlyLabel.length()
                        + Strings.getInstance().allLabel.length()
                        + Strings.getInstance().displayLabel.length()
                        + Strings.getInstance().groupChatLabel.length()
                        + Strings.getInstance().inviteLabel.length()
                        + Strings.getInstance().stopInvitesLabel.length()
                        + Strings.getInstance().inviteInstructionsMessage.length()
                        + Strings.getInstance().inviteStatusMessage.length()
                        + Strings.getInstance().normalStatusLabel.length()
                        + Strings.getInstance().chatGroupLabel.length()
                        + Strings.getInstance().inviteMoreFriendsLabel.length()
                        + Strings.getInstance().justInvitedLabel.length()
                        + Strings.getInstance().joinGroupChatLabel.length()
                        + Strings.getInstance().inviteMoreFriendsMessage.length()
                        + Strings.getInstance().chooseNicksToInviteMessage.length()
                        + Strings.getInstance().groupChatInvitePrompt.length()
                        + Strings.getInstance().alreadyInGroupMessage.length()
                        + Strings.getInstance().justJoinedMessage.length()
                        + Strings.getInstance().refusedGroupInviteMessage.length()
                        + Strings.getInstance().justEnteredGroupMessage.length()
                        + Strings.getInstance().chattedMessagesLabel.length()
                        + Strings.getInstance().newChatMessagesLabel.length()
                        + Strings.getInstance().displayedOldMessagesMessage.length()
                        + Strings.getInstance().serverConnectionLostMessage.length()
                        + Strings.getInstance().hideLabel.length()
                        + Strings.getInstance().reconnectingMessage.length()
                        + Strings.getInstance().reconnectedMessage.length()
                        + Strings.getInstance().leftGroupChatMessage.length()
                        + Strings.getInstance().registrationSuccessMessage.length()
                        + Strings.getInstance().emptyLabel.length()
                        + Strings.getInstance().avatarLabel.length()
                        + Strings.getInstance().saveInfoLabel.length()
                        + Strings.getInstance().infoUpdatedMessage.length()
                        + Strings.getInstance().changePictureLabel.length()
                        + Strings.getInstance().changeInfoLabel.length()
                        + Strings.getInstance().mayCloseWarning.length()
                        + Strings.getInstance().willCloseWarning.length()
                        + Strings.getInstance().phoneNoFeatureMessage.length()
                        + Strings.getInstance().chatHistoryLabel.length()
                        + Strings.getInstance().viewInfoLabel.length()
                        + Strings.getInstance().addThisNickLabel.length()
                        + Strings.getInstance().chatAtLabel.length()
                        + Strings.getInstance().contentNotFoundMessage.length()
                        + Strings.getInstance().permissionsLabel.length()
                        + Strings.getInstance().allowChatWithYouLabel.length()
                        + Strings.getInstance().allowSendPhotoLabel.length()
                        + Strings.getInstance().allowGroupInviteLabel.length()
                        + Strings.getInstance().denyAllLabel.length()
                        + Strings.getInstance().grantToLabel.length()
                        + Strings.getInstance().wrongOldPasswordMessage.length()
                        + Strings.getInstance().speakerLabel.length()
                        + Strings.getInstance().needRoomMessage.length()
                        + Strings.getInstance().featureDescriptionMessage.length()
                        + Strings.getInstance().roomLabel.length()
                        + Strings.getInstance().viewMoreLabel.length()
                        + Strings.getInstance().viewPhotoLabel.length()
                        + Strings.getInstance().tapToViewLabel.length()
                        + Strings.getInstance().fillInfoMessage.length()
                        + Strings.getInstance().mediaTitleLabel.length()
                        + Strings.getInstance().playLabel.length()
                        + Strings.getInstance().stopLabel.length()
                        + Strings.getInstance().pauseLabel.length()
                        + Strings.getInstance().capturedPhotoLabel.length()
                        + Strings.getInstance().audioClipLabel.length()
                        + Strings.getInstance().videoLabel.length()
                        + Strings.getInstance().fromMemoryCardLabel.length()
                        + Strings.getInstance().recordAudioLabel.length()
                        + Strings.getInstance().startLabel.length()
                        + Strings.getInstance().pressToRecordMessage.length()
                        + Strings.getInstance().recordingMessage.length()
                        + Strings.getInstance().fileRecordedMessage.length()
                        + Strings.getInstance().recordingDurationLabel.length()
                        + Strings.getInstance().noAudioSupportMessage.length()
                        + Strings.getInstance().recordVideoLabel.length()
                        + Strings.getInstance().flashLabel.length()
                        + Strings.getInstance().pressToRecordVideoMessage.length()
                        + Strings.getInstance().cameraNotReadyMessage.length()
                        + Strings.getInstance().storeLabel.length()
                        + Strings.getInstance().featuresLabel.length()
                        + Strings.getInstance().utilitiesLabel.length()
                        + Strings.getInstance().setAvatarLabel.length()
                        + Strings.getInstance().avatarFromPictureMessage.length()
                        + Strings.getInstance().deleteAvatarLabel.length()
                        + Strings.getInstance().deleteAvatarPrompt.length()
                        + Strings.getInstance().hideNickLabel.length()
                        + Strings.getInstance().showNickLabel.length()
                        + Strings.getInstance().preferencesLabel.length()
                        + Strings.getInstance().fontLabel.length()
                        + Strings.getInstance().olaFontLabel.length()
                        + Strings.getInstance().deviceFontLabel.length()
                        + Strings.getInstance().fontChangeNoticeMessage.length()
                        + Strings.getInstance().soundSettingLabel.length()
                        + Strings.getInstance().vibrateLabel.length()
                        + Strings.getInstance().challengeLabel.length()
                        + Strings.getInstance().gameCoGanhLabel.length()
                        + Strings.getInstance().caroLabel.length()
                        + Strings.getInstance().gameTitleLabel.length()
                        + Strings.getInstance().notReadyMessage.length()
                        + Strings.getInstance().inviteToGameMessage.length()
                        + Strings.getInstance().ignoreLabel.length()
                        + Strings.getInstance().playGameLabel.length()
                        + Strings.getInstance().challengeQuestionSuffix.length()
                        + Strings.getInstance().refuseGameMessage.length()
                        + Strings.getInstance().acceptLossMessage.length()
                        + Strings.getInstance().replayLabel.length()
                        + Strings.getInstance().replayAgainLabel.length()
                        + Strings.getInstance().replayInviteMessage.length()
                        + Strings.getInstance().replayRequestSentMessage.length()
                        + Strings.getInstance().replayAcceptedMessage.length()
                        + Strings.getInstance().replayRefusedMessage.length()
                        + Strings.getInstance().olaMeLabel.length()
                        + Strings.getInstance().homePageLabel.length()
                        + Strings.getInstance().sendMeLabel.length()
                        + Strings.getInstance().sendMeSmsLabel.length()
                        + Strings.getInstance().meMessageLabel.length()
                        + Strings.getInstance().meMessageSmsFeeMessage.length()
                        + Strings.getInstance().meMessageHashLabel.length()
                        + Strings.getInstance().followLabel.length()
                        + Strings.getInstance().addToMePrompt.length()
                        + Strings.getInstance().unfollowLabel.length()
                        + Strings.getInstance().removeFromMePrompt.length()
                        + Strings.getInstance().messageLabel.length()
                        + Strings.getInstance().listenPrompt.length()
                        + Strings.getInstance().viewMeLabel.length()
                        + Strings.getInstance().groupLabel.length()
                        + Strings.getInstance().otherGroupLabel.length()
                        + Strings.getInstance().createClanLabel.length()
                        + Strings.getInstance().replyLabel.length()
                        + Strings.getInstance().meDescriptionMessage.length()
                        + Strings.getInstance().introLabel.length()
                        + Strings.getInstance().youHaveLabel.length()
                        + Strings.getInstance().newMeMessageLabel.length()
                        + Strings.getInstance().notificationLabel.length()
                        + Strings.getInstance().regularLabel.length()
                        + Strings.getInstance().attachPhotoLabel.length()
                        + Strings.getInstance().attachVideoLabel.length()
                        + Strings.getInstance().attachSoundLabel.length()
                        + Strings.getInstance().unknownLabel.length()
                        + Strings.getInstance().viewPhotosLabel.length()
                        + Strings.getInstance().viewVideosLabel.length()
                        + Strings.getInstance().listenVoiceLabel.length()
                        + Strings.getInstance().openFileLabel.length()
                        + Strings.getInstance().meMessageSentMessage.length()
                        + Strings.getInstance().otherPageLabel.length()
                        + Strings.getInstance().graphicsEffectsLabel.length()
                        + Strings.getInstance().graphicsEffectsHint.length()
                        + Strings.getInstance().languageLabel.length()
                        + Strings.getInstance().vietnamLabel.length()
                        + Strings.getInstance().englishLabel.length()
                        + Strings.getInstance().changeAliasLabel.length()
                        + Strings.getInstance().moveGroupLabel.length()
                        + Strings.getInstance().customLabel.length()
                        + Strings.getInstance().setAliasForLabel.length()
                        + Strings.getInstance().customAsYouLikeLabel.length()
                        + Strings.getInstance().passwordRecoveryMessage.length()
                        + Strings.getInstance().protectNickMessage.length()
                        + Strings.getInstance().giftOlaLabel.length()
                        + Strings.getInstance().sendGiftPrompt.length()
                        + Strings.getInstance().menuLabel.length()
                        + Strings.getInstance().sendMeMenuLabel.length()
                        + Strings.getInstance().closeAllLabel.length()
                        + Strings.getInstance().switchingServerMessage.length()
                        + Strings.getInstance().loggingInMessage.length()
                        + Strings.getInstance().encryptingMessage.length()
                        + Strings.getInstance().olaInfoLabel.length()
                        + Strings.getInstance().olaVersionLabel.length()
                        + Strings.getInstance().developedByMessage.length()
                        + Strings.getInstance().serverLabel.length()
                        + Strings.getInstance().backendCredit.length()
                        + Strings.getInstance().backendCredit2.length()
                        + Strings.getInstance().mobileLabel.length()
                        + Strings.getInstance().mobileCredit.length()
                        + Strings.getInstance().webLabel.length()
                        + Strings.getInstance().meWebsiteUrl.length()
                        + Strings.getInstance().webCredit.length()
                        + Strings.getInstance().graphicsLabel.length()
                        + Strings.getInstance().graphicsCredit.length()
                        + Strings.getInstance().qaCredit.length()
                        + Strings.getInstance().thanksCredit.length()
                        + Strings.getInstance().contributeLabel.length()
                        + Strings.getInstance().donatePrompt.length()
                        + Strings.getInstance().thankYouMessage.length()
                        + Strings.getInstance().acceptTermsPrompt.length()
                        + Strings.getInstance().agreeLabel.length()
                        + Strings.getInstance().viewRulesLabel.length()
                        + Strings.getInstance().keypadHelpMessage.length()
                        + Strings.getInstance().showChatContentLabel.length()
                        + Strings.getInstance().hideChatContentLabel.length()
                        + Strings.getInstance().gameForfeitWarning.length()
                        + Strings.getInstance().oldVersionGameMessage.length()
                        + Strings.getInstance().invalidDisplayNameMessage.length()
                        + Strings.getInstance().cannotAssignPermissionMessage.length()
                        + Strings.getInstance().sharedPhotoMissingMessage.length()
                        + Strings.getInstance().cannotAddNickToGroupMessage.length()
                        + Strings.getInstance().invalidGroupNameMessage.length()
                        + Strings.getInstance().accountNotActivatedMessage.length()
                        + Strings.getInstance().accountLockedMessage.length()
                        + Strings.getInstance().spamWarningMessage.length()
                        + Strings.getInstance().invalidPermissionMessage.length()
                        + Strings.getInstance().phoneNotAllowedMessage.length()
                        + Strings.getInstance().serverBusyMessage.length()
                        + Strings.getInstance().contentMissingMessage.length()
                        + Strings.getInstance().actionNotAllowedMessage.length()
                        + Strings.getInstance().copyLabel.length()
                        + Strings.getInstance().pasteLabel.length()
                        + Strings.getInstance().savingLabel.length()
                        + Strings.getInstance().directConnectLabel.length()
                        + Strings.getInstance().sendGroupLabel.length()
                        + Strings.getInstance().sendAllLabel.length()
                        + Strings.getInstance().sentOneFragment.length()
                        + Strings.getInstance().viaOlaChatFragment.length()
                        + Strings.getInstance().yahooCostPrompt.length()
                        + Strings.getInstance().wonMessage.length()
                        + Strings.getInstance().tryHarderMessage.length()
                        + Strings.getInstance().congratulationsMessage.length()
                        + Strings.getInstance().lostMessage.length()
                        + Strings.getInstance().serviceFeeLabel.length()
                        + Strings.getInstance().loadingLabel.length()
                        + Strings.getInstance().dataSizeLabel.length()
                        + Strings.getInstance().continueLabel.length()
                        + Strings.getInstance().receivedOneMessage.length()
                        + Strings.getInstance().tapToViewMessage.length()
                        + Strings.getInstance().capturedImageLabel.length()
                        + Strings.getInstance().audioLabel.length()
                        + Strings.getInstance().videoTitleLabel.length()
                        + Strings.getInstance().fileLabel.length()
                        + Strings.getInstance().onReceiveMediaLabel.length()
                        + Strings.getInstance().photoSizeLabel.length()
                        + Strings.getInstance().showNotificationLabel.length()
                        + Strings.getInstance().showInChatLabel.length()
                        + Strings.getInstance().viewLabel.length()
                        + Strings.getInstance().viewGroupLabel.length()
                        + Strings.getInstance().offlineStatusText.length()
                        + Strings.getInstance().availableStatusText.length()
                        + Strings.getInstance().invisibleStatusText.length()
                        + Strings.getInstance().enterAccountPrompt.length()
                        + Strings.getInstance().enterPasswordLabel.length()
                        + Strings.getInstance().moreThan5CharsMessage.length()
                        + Strings.getInstance().enterFullNamePrompt.length()
                        + Strings.getInstance().reenterPasswordPrompt.length()
                        + Strings.getInstance().enterMobileNumberPrompt.length()
                        + Strings.getInstance().enterNumbersAboveLabel.length()
                        + Strings.getInstance().holdKeyLabel.length()
                        + Strings.getInstance().switchToAccentedMessage.length()
                        + Strings.getInstance().pressKeyLabel.length()
                        + Strings.getInstance().typeVietnameseMessage.length()
                        + Strings.getInstance().lastMessageLabel.length()
                        + Strings.getInstance().oldPasswordPrompt.length()
                        + Strings.getInstance().newPasswordPrompt.length()
                        + Strings.getInstance().pressButtonLabel.length()
                        + Strings.getInstance().toStartMessage.length()
                        + Strings.getInstance().formatNotSupportedMessage.length()
                        + Strings.getInstance().gprsSlowMessage.length()
                        + Strings.getInstance().operationLabel.length()
                        + Strings.getInstance().verifyNickLabel.length()
                        + Strings.getInstance().noteLabel.length()
                        + Strings.getInstance().agreeQuestion.length()
                        + Strings.getInstance().sendingPleaseWaitMessage.length()
                        + Strings.getInstance().enterReceiverPhoneMessage.length()
                        + Strings.getInstance().enterMeContentMessage.length()
                        + Strings.getInstance().bannedMessage.length()
                        + Strings.getInstance().unlockFeeMessage.length()
                        + Strings.getInstance().unlockLabel.length()
                        + Strings.getInstance().unlockedSuccessMessage.length()
                        + Strings.getInstance().unlockTimeMessage.length()
                        + Strings.getInstance().newReleaseLabel.length()
                        + Strings.getInstance().memoryErrorMessage.length()
                        + Strings.getInstance().viewDetailsLabel.length()
                        + Strings.getInstance().installFreeGamesMessage.length()
                        + Strings.getInstance().verifiedLabel.length()
                        + Strings.getInstance().unverifiedLabel.length()
                        + Strings.getInstance().defaultLabel.length()
                        + Strings.getInstance().smallSizeLabel.length()
                        + Strings.getInstance().mediumSizeLabel.length()
                        + Strings.getInstance().largeSizeLabel.length()
                        + Strings.getInstance().memoryPermissionMessage.length()
                        + Strings.getInstance().memoryAccessErrorMessage.length()
                        + Strings.getInstance().tapToViewDotsLabel.length()
                        + Strings.getInstance().unsupportedSizeMessage.length()
                        + Strings.getInstance().changeSizeMessage.length()
                        + Strings.getInstance().fileTooLargeMessage.length()
                        + Strings.getInstance().fileLockedMessage.length()
                        + Strings.getInstance().fileTooBigWithSizeMessage.length()
                        + Strings.getInstance().spamMediaMessage.length()
                        + Strings.getInstance().savingDataMessage.length()
                        + Strings.getInstance().openHintMessage.length()
                        + Strings.getInstance().memoryCardFileLabel.length()
                        + Strings.getInstance().maxSize1MbLabel.length()
                        + Strings.getInstance().maxSize2MbLabel.length()
                        + Strings.getInstance().maxSize20MbLabel.length()
                        + Strings.getInstance().reportOnlineLabel.length()
                        + Strings.getInstance().reportOnlineTitle.length()
                        + Strings.getInstance().newsPagesLabel.length()
                        + Strings.getInstance().categoriesLabel.length()
                        + Strings.getInstance().latestNewsLabel.length()
                        + Strings.getInstance().previousPageNavLabel.length()
                        + Strings.getInstance().nextPageLabel.length()
                        + Strings.getInstance().chooseVipIconPrompt.length()
                        + Strings.getInstance().buyLabel.length()
                        + Strings.getInstance().vipExclusiveMessage.length()
                        + Strings.getInstance().valentineNotActivatedPrompt.length()
                        + Strings.getInstance().copyPageLabel.length()
                        + Strings.getInstance().giftVipLabel.length()
                        + Strings.getInstance().vipGiftSentMessage.length()
                        + Strings.getInstance().rememberViewedMediaLabel.length()
                        + Strings.getInstance().saveChatListLabel.length()
                        + Strings.getInstance().saveChatContentLabel.length()
                        + Strings.getInstance().rssDescriptionMessage.length()
                        + Strings.getInstance().viewNewsLabel.length()
                        + Strings.getInstance().badMediaReportLabel.length()
                        + Strings.getInstance().likeLabel.length()
                        + Strings.getInstance().dislikeLabel.length()
                        + Strings.getInstance().ratingLabel.length()
                        + Strings.getInstance().badNickLabel.length()
                        + Strings.getInstance().badMessageLabel.length()
                        + Strings.getInstance().becomeVipLabel.length()
                        + Strings.getInstance().registerVipLabel.length()
                        + Strings.getInstance().giftVipButtonLabel.length()
                        + Strings.getInstance().enterGiftNickPrompt.length()
                        + Strings.getInstance().installToMemoryMessage.length()
                        + Strings.getInstance().vietnameseTypingLabel.length()
                        + Strings.getInstance().noAccentTypingLabel.length()
                        + Strings.getInstance().defaultTypingLabel.length()
                        + Strings.getInstance().accentedVietnameseLabel.length()
                        + Strings.getInstance().unaccentedVietnameseLabel.length()
                        + Strings.getInstance().groupRequestSentMessage.length()
                        + Strings.getInstance().viewWapLabel.length()
                        + Strings.getInstance().viewNewsItemLabel.length()
                        + Strings.getInstance().savedContentEndMessage.length()
                        + Strings.getInstance().listenPreviewLabel.length()
                        + Strings.getInstance().activateLabel.length()
                        + Strings.getInstance().dayLabel.length()
                        + Strings.getInstance().sendMeButtonLabel.length()
                        + Strings.getInstance().favoritesLabel.length()
                        + Strings.getInstance().bookmarkLabel.length()
                        + Strings.getInstance().enterTitlePrompt.length()
                        + Strings.getInstance().titleInvalidCharsMessage.length()
                        + Strings.getInstance().deleteBookmarkLabel.length()
                        + Strings.getInstance().deleteAllLabel.length()
                        + Strings.getInstance().deleteAllBookmarksPrompt.length()
                        + Strings.getInstance().deleteBookmarkPrompt.length()
                        + Strings.getInstance().genderLabel.length()
                        + Strings.getInstance().maleLabel.length()
                        + Strings.getInstance().femaleLabel.length()
                        + Strings.getInstance().otherLabel.length()
                        + Strings.getInstance().invalidVersionWarning.length();
                // Language 0 and every other language each have their own expected total. On a
                // match Login is given true through a(). On a mismatch disableFlag clears Config.S
                // and gives Login false.
                if (Strings.getLanguage() == 0) {
                    if (total != 0x2AE0) {
                        disableFlag();
                    } else {
                        Login.getInstance().a(true);
                    }
                } else if (total != 0x25DB) {
                    disableFlag();
                } else {
                    Login.getInstance().a(true);
                }
            }
        } catch (Throwable throwable) {
            // Any exception while summing, such as a null string, is handled like a mismatch.
            Throwable throwable1 = throwable;
            throwable1.printStackTrace();
            disableFlag();
        }
        // An empty or unparsable balance setting falls back to 100 coins.
        try {
            if (Login.settings[48].equals("")) {
                coinBalance = 100;
            } else {
                coinBalance = Integer.parseInt(Login.settings[48]);
            }
        } catch (Exception exception) {
            coinBalance = 100;
        }
        Config.z = Login.getInstance().readFlagA();
        Config.A = Login.getInstance().readFlagB();
        Config.j = Login.getInstance().readFlagC();
        // The handler is registered only after every setting above has been loaded.
        ServerConnection.getInstance().setListener(eventHandler);
    }

    /**
     * Clears Config.S and passes false to Login's a(). initialize calls it when the string total
     * does not match or cannot be computed.
     */
    private static void disableFlag() {
        Config.S = false;
        Login.getInstance().a(false);
    }

    /**
     * Composes one frame. First it refreshes the back buffer for the dialog or the screen as its
     * repaintRequest asks, then it draws the toast bar, the blink icons, the lips effect and the
     * coin counter over it, and finally copies the buffer to the display if anything changed or
     * the idle limit was hit. The frame thread calls it through repaint.
     */
    public void paint(Graphics graphics) {
        try {
            Graphics buffer;
            // With a dialog up, repaintRequest 1 repaints the screen underneath and then the whole
            // dialog over it, and 2 repaints only the dialog's foreground. Either way the request
            // is cleared and a copy is scheduled. Request 0 leaves the buffer untouched.
            if (dialogActive && currentDialog != null) {
                if (currentDialog.repaintRequest == 1) {
                    backGraphics.setClip(0, 0, canvasWidth, canvasHeight);
                    if (currentScreen != null) {
                        currentScreen.paintAll(backGraphics);
                    }
                    currentDialog.paintAll(backGraphics);
                    currentDialog.repaintRequest = 0;
                    needsRepaint = true;
                } else if (currentDialog.repaintRequest == 2) {
                    backGraphics.setClip(0, 0, canvasWidth, canvasHeight);
                    currentDialog.paintForeground(backGraphics);
                    currentDialog.repaintRequest = 0;
                    needsRepaint = true;
                }
            } else if (currentScreen != null) {
                // Without a dialog, the current screen is handled the same way: 1 for a full
                // repaint, 2 for the foreground only.
                if (currentScreen.repaintRequest == 1) {
                    backGraphics.setClip(0, 0, canvasWidth, canvasHeight);
                    currentScreen.paintAll(backGraphics);
                    currentScreen.repaintRequest = 0;
                    needsRepaint = true;
                } else if (currentScreen.repaintRequest == 2) {
                    backGraphics.setClip(0, 0, canvasWidth, canvasHeight);
                    currentScreen.paintForeground(backGraphics);
                    currentScreen.repaintRequest = 0;
                    needsRepaint = true;
                }
            }
            buffer = backGraphics;
            MainCanvas canvas = this;
            // The toast is animated on top of the buffer every frame while any entry is queued.
            // Only index 0 of both queues is drawn.
            if (toastQueue != null && toastQueue.size() > 0) {
                int toastX;
                Graphics toastGraphics;
                // The width is measured once per toast, before it starts moving: a message 85
                // pixels wide gives 120.
                if (toastOffset == 0 && toastQueue.get(0) != null) {
                    canvas.toastWidth = (Fonts.secondary.stringWidth(((ToastEntry) toastQueue.get(0)).message) + 30) + 5;
                }
                toastGraphics = buffer;
                // A waiting queue halves the rest time so toasts behind it are shown sooner.
                if (toastQueue.size() > 1) {
                    toastMaxTicks = 20;
                } else {
                    toastMaxTicks = 40;
                }
                // Rest phase. Once the toast has slid in to its width it stays there, stepping
                // back one pixel per frame if it went past, while toastTimer counts frames.
                // Example: with width 125 the slide-in reaches 120 and then 132, and this branch
                // trims it back to 125 over 7 frames.
                if (toastOffset >= canvas.toastWidth && toastTimer <= toastMaxTicks) {
                    if (toastOffset > canvas.toastWidth) {
                        toastOffset--;
                    }
                    toastTimer++;
                } else if (toastOffset >= (canvasWidth - 5) && toastTimer <= toastMaxTicks) {
                    if (toastOffset > (canvasWidth - 5)) {
                        toastOffset--;
                    }
                    toastTimer++;
                } else if (toastTimer <= toastMaxTicks) {
                    toastOffset += 12;
                } else if (toastQueue.size() <= 1 && ((Integer) toastTypeQueue.get(0)).intValue() != 5) {
                    toastOffset += 4;
                } else {
                    toastOffset += 40;
                }
                // toastOffset is measured from the right edge, so offset 120 on a canvas 240 wide
                // puts the toast's left edge at x 120.
                toastX = canvasWidth - toastOffset;
                toastGraphics.setColor(0xfdf6fc);
                toastGraphics.fillRect(toastX + 1, 1, canvas.toastWidth - 3, barHeight - 3);
                toastGraphics.setColor(barColor);
                barDrawHeight = toastOffset;
                if (barDrawHeight > barHeight) {
                    barDrawHeight = barHeight;
                }
                // barShade grows with the slide. At offset 20 it is 10, so the bar uses
                // gradientPalette[40]. From offset 80 on it stays at 40 and the bar uses index 10.
                barShade = toastOffset / 2;
                if (barShade > 40) {
                    barShade = 40;
                }
                toastGraphics.setColor(gradientPalette[50 - barShade]);
                toastGraphics.fillRect(0, 0, canvasWidth, barHeight);
                MainCanvas.drawInsetFrame(toastGraphics, 50 - barShade, -5, 0, canvasWidth + 10, barDrawHeight, 1);
                int textY = 0 + (barHeight - Fonts.secondary.getHeight()) / 2 + Fonts.secondary.getBaselinePosition();
                // The icon depends on the head entry's type. Types 0 and 1 draw the sender's
                // avatar, or a fallback icon when avatar is 0 or less, plus an overlay icon that
                // differs by type. Types 2, 4, 5, 6 and 7 draw one icon each. Type 3 and any other
                // value draw no icon.
                if (((Integer) toastTypeQueue.get(0)).intValue() == 0) {
                    if (((ToastEntry) toastQueue.get(0)).avatar <= 0) {
                        IconPainter.drawIcon(toastGraphics, -4, toastX + 2, textY, 36);
                    } else {
                        AvatarPainter.getInstance().drawAvatar(toastGraphics, ((ToastEntry) toastQueue.get(0)).avatar, toastX + 2, 2, 0);
                    }
                    IconPainter.drawIcon(toastGraphics, -19, toastX - 1, textY, 36);
                } else if (((Integer) toastTypeQueue.get(0)).intValue() == 2) {
                    IconPainter.drawIcon(toastGraphics, -5, toastX + 2, textY, 36);
                } else if (((Integer) toastTypeQueue.get(0)).intValue() == 1) {
                    if (((ToastEntry) toastQueue.get(0)).avatar <= 0) {
                        IconPainter.drawIcon(toastGraphics, -4, toastX + 2, textY, 36);
                    } else {
                        AvatarPainter.getInstance().drawAvatar(toastGraphics, ((ToastEntry) toastQueue.get(0)).avatar, toastX + 2, 2, 0);
                    }
                    IconPainter.drawIcon(toastGraphics, 0, toastX - 1, textY, 36);
                } else if (((Integer) toastTypeQueue.get(0)).intValue() == 4) {
                    IconPainter.drawSmallIcon(toastGraphics, 3, toastX + 2, textY, 36);
                } else if (((Integer) toastTypeQueue.get(0)).intValue() != 3) {
                    if (((Integer) toastTypeQueue.get(0)).intValue() == 5) {
                        IconPainter.drawSmallIcon(toastGraphics, 26, toastX + 2, textY, 36);
                    } else if (((Integer) toastTypeQueue.get(0)).intValue() == 6) {
                        IconPainter.drawIcon(toastGraphics, -3, toastX + 2, textY, 36);
                    } else if (((Integer) toastTypeQueue.get(0)).intValue() == 7) {
                        IconPainter.drawIcon(toastGraphics, -2, toastX + 2, textY, 36);
                    }
                }
                // The text is drawn in white, 30 pixels right of the toast edge to leave room for
                // the icon, and centred vertically in the bar.
                Fonts.secondary.setColor(0xffffff);
                Fonts.secondary.drawString(toastGraphics, ((ToastEntry) toastQueue.get(0)).message, toastX + 30, 0 + (barHeight - Fonts.secondary.getHeight()) / 2, 0);
                // The entry is dropped once the toast has moved past the left edge with 10 pixels
                // to spare: for canvasWidth 240 and toastWidth 120 that is offset 370. Both queues
                // lose index 0 together, the state resets so the next entry measures its own
                // width, and the screen is redrawn to erase the bar.
                if (toastOffset >= (canvasWidth + canvas.toastWidth) + 10) {
                    toastQueue.removeAt(0);
                    toastTypeQueue.removeAt(0);
                    toastOffset = 0;
                    toastTimer = 0;
                    if (currentScreen != null) {
                        currentScreen.redraw();
                    }
                }
                // Set on every frame while a toast is queued, so the display keeps updating during
                // the animation.
                needsRepaint = true;
            }
            buffer = backGraphics;
            // flashTicks is advanced only when it is already positive, and the icons show while
            // flashTicks / 5 is even. Starting from 1, they are visible at counts 2 to 4, hidden
            // at 5 to 9 and visible again at 10 to 14, so they blink in five-frame phases.
            if (flashTicks > 0 && ((++flashTicks / 5) % 2) == 0) {
                IconPainter.drawIcon(buffer, -3, canvasWidth - 4, canvasHeight - 4, 40);
                IconPainter.drawIcon(buffer, -1, canvasWidth - 24, canvasHeight - 20, 0);
                needsRepaint = true;
            }
            // flashStage runs from 1 to 25 and then resets. Stage 2 loads the lips image, and each
            // later stage draws it centred on the buffer (anchor 3 centres it both ways). When the
            // effect ends the image is released and a collection is requested. requestRedraw keeps
            // frames coming for the whole effect.
            if (flashStage > 0) {
                if (flashStage > 1) {
                    try {
                        if (lipsImage == null) {
                            lipsImage = loadImage(instance.getClass(), "lips", 2001);
                        } else {
                            backGraphics.drawImage(lipsImage, canvasWidth / 2, canvasHeight / 2, 3);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                flashStage++;
                if (flashStage > 25) {
                    flashStage = 0;
                    lipsImage = null;
                    System.gc();
                }
                requestRedraw();
            }
            // While the counter is still catching up, it is redrawn on top of the buffer every
            // frame.
            if (coinPendingDelta != 0) {
                drawCoinCounter(backGraphics);
                requestRedraw();
            }
            // The buffer is copied when something changed, when 40 idle paints have passed, or
            // while a shake is running.
            if (needsRepaint || skippedFrames == 40 || shakeFrames > 0) {
                int offsetX = 0;
                int offsetY = 0;
                // Shake offsets by shakeFrames value: 12 and 11 give -3 and +3, 10 down to 7
                // alternate -2 and +2, and 6 down to 1 alternate -1 and +1. Each copied frame
                // takes one step. At 0 no case matches and the image is drawn at the origin.
                switch (shakeFrames) {
                    case 1:
                    case 3:
                    case 5:
                        shakeFrames--;
                        offsetX = 1;
                        offsetY = 1;
                        break;
                    case 2:
                    case 4:
                    case 6:
                        shakeFrames--;
                        offsetX = -1;
                        offsetY = -1;
                        break;
                    case 7:
                    case 9:
                        shakeFrames--;
                        offsetX = 2;
                        offsetY = 2;
                        break;
                    case 8:
                    case 10:
                        shakeFrames--;
                        offsetX = -2;
                        offsetY = -2;
                        break;
                    case 11:
                        shakeFrames--;
                        offsetX = 3;
                        offsetY = 3;
                        break;
                    case 12:
                        shakeFrames--;
                        offsetX = -3;
                        offsetY = -3;
                        break;
                }
                graphics.setClip(0, 0, canvasWidth, canvasHeight);
                // During a shake the canvas is first cleared to white, so the strip the shifted
                // image leaves uncovered shows white and not an older frame.
                if (offsetX != 0 || offsetY != 0) {
                    graphics.setColor(0xffffff);
                    graphics.fillRect(0, 0, canvasWidth, canvasHeight);
                }
                graphics.drawImage(backBuffer, offsetX, offsetY, 0);
                needsRepaint = false;
                skippedFrames = 0;
            } else {
                skippedFrames++;
            }
        } catch (Throwable throwable) {
            // A painting error is logged and ends the frame. If it happened before the copy,
            // needsRepaint stays set, so the next paint tries the copy again.
            Log.info(MainCanvas.class, throwable);
            return;
        }
    }

    /**
     * Draws a white box at the right edge, just above the bottom bar, showing coinBalance -
     * coinPendingDelta followed by "$". While run() shrinks the delta, the shown number climbs or
     * falls toward the real balance: a balance of 500 with 20 pending shows "480$". The box height
     * follows roomIcon, so roomIcon must have loaded.
     */
    public static void drawCoinCounter(Graphics graphics) {
        int boxWidth = Fonts.small.stringWidth(new StringBuffer().append(String.valueOf(coinBalance - coinPendingDelta)).append("$").toString()) + 7;
        int boxX = canvasWidth - boxWidth;
        int boxY = (canvasHeight - Screen.barHeight) - roomIcon.getHeight() - 6;
        graphics.setColor(0xffffff);
        graphics.fillRect(boxX - 2, boxY, boxWidth, roomIcon.getHeight() + 5);
        MainCanvas.drawBorder(graphics, gradientPalette[60], boxX - 3, boxY, boxWidth + 2, roomIcon.getHeight() + 6, 1);
        Fonts.small.setStyle(Font.STYLE_BOLD);
        Fonts.small.setColor(0);
        Fonts.small.drawString(graphics, new StringBuffer().append(String.valueOf(coinBalance - coinPendingDelta)).append("$").toString(), boxX + (boxWidth / 2), boxY + roomIcon.getHeight() - Fonts.small.getBaselinePosition(), 1);
        Fonts.small.reset();
    }

    /**
     * Frame loop that never returns. Each pass does its frame work inside an inner try, then
     * requests a repaint and sleeps for the rest of the 50 ms frame. State is shared with the
     * event thread through the static fields, without locking.
     */
    public void run() {
        while (true) {
            try {
                frameCounter++;
                frameStartMillis = System.currentTimeMillis();
                try {
                    MainCanvas canvas = this;
                    updateClock();
                    // Auto-repeat timing from the press, which sets keyHoldTicks to 1. At counts 9
                    // to 17 only the even counts (10, 12, 14, 16) repeat, and from 18 on every
                    // frame repeats, so repeats speed up the longer the key is held. Platform 3
                    // never repeats codes -6 and -7.
                    if (keyHoldTicks > 0) {
                        if (++keyHoldTicks > 8 && ((keyHoldTicks % 2) == 0 && keyHoldTicks < 18 || keyHoldTicks >= 18) && (platformId != 3 || heldKey != -6 && heldKey != -7)) {
                            if (canvas.dialogActive) {
                                currentDialog.keyRepeated(heldKey);
                            } else {
                                currentScreen.keyRepeated(heldKey);
                            }
                        }
                    }
                    // vibrate() sets vibrateTicks. When the count reaches 0 the vibrator is
                    // stopped with a zero duration; -1 never triggers this.
                    if (vibrateTicks > 0) {
                        if (--vibrateTicks == 0) {
                            OlaMEMIDlet.display.vibrate(0);
                        }
                    }
                    // Both keep-alive counters run even when nothing is sent, so the first send
                    // after login can come sooner than 1800 frames.
                    keepAliveTicks++;
                    if (keepAliveTicks == 1800) {
                        keepAliveTicks = 0;
                        if (Config.loggedIn) {
                            ServerConnection.getInstance().sendKeepAlive();
                        }
                    }
                    secondaryKeepAliveTicks++;
                    if (secondaryKeepAliveTicks == 1800) {
                        secondaryKeepAliveTicks = 0;
                        if (Config.ready) {
                            ServerConnection.getInstance().sendSecondaryKeepAlive();
                        }
                    }
                    // Away counters advance only in away mode. They are not reset when away mode
                    // ends, so they resume from where they stopped.
                    if (awayMode) {
                        awayTicks++;
                        elapsedMillis++;
                    }
                    // Every 12000 away frames credits 20 coins when Config.N is set, otherwise 10.
                    // The same amount goes into coinPendingDelta, so the counter animates up from
                    // the old value.
                    if (awayTicks >= 12000) {
                        awayTicks = 0;
                        if (Config.N) {
                            coinBalance += 20;
                            coinPendingDelta += 20;
                        } else {
                            coinBalance += 10;
                            coinPendingDelta += 10;
                        }
                    }
                    // After 240000 away frames the balance is saved through Login and the count
                    // starts again.
                    if (elapsedMillis >= 240000) {
                        elapsedMillis = 0;
                        Login.getInstance().saveBalance();
                    }
                    // Positive pending amounts shrink by 100, 10 or 1 per frame, depending on
                    // size. Example: 1500 drops by 100 down to 1000, then by 10 down to 100, then
                    // by 1 down to 0, so large credits still finish in a few hundred frames.
                    if (coinPendingDelta > 0) {
                        int step = 1;
                        if (coinPendingDelta > 1000) {
                            step = 100;
                        } else if (coinPendingDelta > 100) {
                            step = 10;
                        }
                        coinPendingDelta -= step;
                        if (coinPendingDelta < 0) {
                            coinPendingDelta = 0;
                        }
                    } else if (coinPendingDelta < 0) {
                        // Negative amounts halve each frame toward zero: -10 becomes -5, then -3,
                        // then -2.
                        int step = coinPendingDelta / 2;
                        // -2 steps straight to 0, because halving it would give -1, and -1 / 2 is
                        // 0 in integer division, so the value would stop moving.
                        if (coinPendingDelta == -2) {
                            step = -2;
                        }
                        coinPendingDelta -= step;
                        if (coinPendingDelta > 0) {
                            coinPendingDelta = 0;
                        }
                    }
                    // The active dialog ticks instead of the screen, so screens pause their
                    // animation while a dialog is up.
                    if (canvas.dialogActive && currentDialog != null) {
                        currentDialog.tick();
                    } else if (currentScreen != null) {
                        currentScreen.tick();
                    }
                } catch (Throwable throwable) {
                }
                // The repaint is requested even when the frame work threw, because the inner catch
                // swallows those errors.
                repaint();
                frameEndMillis = System.currentTimeMillis();
                // Frames are padded to 50 ms: work taking 12 ms is followed by a 38 ms sleep, and
                // work taking more than 50 ms goes straight on to the next frame.
                if (frameEndMillis - frameStartMillis <= 50L) {
                    Thread.sleep(50L - (frameEndMillis - frameStartMillis));
                }
            } catch (Throwable throwable) {
                // Errors outside the inner block, such as an interrupted sleep, are logged and the
                // loop carries on.
                Log.info(MainCanvas.class, throwable);
                continue;
            }
        }
    }

    /**
     * Builds the single canvas on first use. The constructor needs canvasWidth and canvasHeight to
     * be set already.
     */
    public static MainCanvas getInstance() {
        if (instance == null) {
            instance = new MainCanvas();
        }
        return instance;
    }

    /**
     * Opens a dialog over any current one. Labels and listeners pair by index. showInfo and
     * showDefaultDialog pass null for both.
     */
    public static void showDialog(String title, String[] labels, BoardListener[] listeners, int type) {
        getInstance().pushDialog(title, labels, listeners, type);
    }

    /**
     * Wraps one label and one listener into one-element arrays and opens a dialog of type 1.
     */
    public static void showDialogWithAction(String message, String label, BoardListener listener, int type) {
        getInstance().pushDialog(message, new String[]{
            label
        }, new BoardListener[]{
            listener
        }, 1);
    }

    /**
     * One-button message whose OK runs cancelCallback.
     */
    public static void showDefaultMessage(String message) {
        showDialogWithAction(message, Strings.getInstance().okLabel, cancelCallback, 1);
    }

    /**
     * One-button message with a caller-chosen label; the button runs defaultCallback.
     */
    public static void showMessage(String message, String close) {
        showDialogWithAction(message, close, defaultCallback, 1);
    }

    /**
     * Any dialog already showing is pushed onto the stack rather than closed, so nested prompts
     * come back in order when the new one closes.
     */
    private void pushDialog(String text, String[] labels, BoardListener[] listeners, int type) {
        if (currentDialog != null) {
            dialogStack.push(currentDialog);
        }
        currentDialog = new Dialog(text, labels, listeners, type);
        // When pendingRestore is set, the screen saved by saveAndShowScreenManager is brought back
        // first, so the dialog appears over it.
        if (pendingRestore) {
            restoreSavedScreen();
        }
        dialogActive = true;
        requestRedraw();
    }

    /**
     * Disposes every finished dialog, both the current one and any on the stack, then lets the
     * nearest surviving stacked dialog take over. Input goes back to the screen only when none
     * survives. Errors during cleanup are swallowed, and key state and redraw are reset afterwards
     * in every case.
     */
    public static void closeFinishedDialogs() {
        try {
            if (currentDialog != null && isDialogClosable(currentDialog)) {
                currentDialog.dispose();
                currentDialog = null;
            }
            if (dialogStack != null && dialogStack.size() > 0) {
                // The stack is walked from the top down, so removing an element never shifts one
                // that has not been checked yet.
                for (int i = dialogStack.size() - 1; i >= 0; i--) {
                    if (isDialogClosable((Dialog) dialogStack.elementAt(i))) {
                        ((Dialog) dialogStack.elementAt(i)).dispose();
                        dialogStack.removeElementAt(i);
                    }
                }
            }
            // If the top dialog was closed, the next surviving dialog underneath becomes current.
            if (currentDialog == null && dialogStack != null && dialogStack.size() > 0) {
                currentDialog = (Dialog) dialogStack.pop();
            }
            if (currentDialog == null) {
                getInstance().dialogActive = false;
            }
        } catch (Throwable throwable) {
        }
        // Key state is reset so that a key held across the dialog change does not keep repeating
        // into the new target.
        resetKeyState();
        requestRedraw();
    }

    /**
     * States 0 and 11 count as finished; a null dialog never does.
     */
    private static boolean isDialogClosable(Dialog dialog) {
        return dialog != null && (dialog.state == 0 || dialog.state == 11);
    }

    /**
     * Closes the top dialog whatever its state and brings back the next stacked one, if any. It
     * then redraws and calls currentScreen.redraw directly, so a current screen must exist.
     */
    public static void closeActiveDialog() {
        MainCanvas instance = getInstance();
        try {
            if (currentDialog != null) {
                currentDialog.dispose();
            }
            currentDialog = null;
            if (dialogStack.size() <= 0) {
                instance.dialogActive = false;
            } else {
                instance.dialogActive = true;
                currentDialog = (Dialog) dialogStack.pop();
            }
        } catch (Throwable throwable) {
        }
        requestRedraw();
        resetKeyState();
        currentScreen.redraw();
    }

    /**
     * Disposes the current dialog and every stacked one, and clears dialogActive first, so input
     * goes straight back to the screen.
     */
    public static void clearAllDialogs() {
        MainCanvas instance = getInstance();
        try {
            instance.dialogActive = false;
            if (currentDialog != null) {
                currentDialog.dispose();
            }
            currentDialog = null;
            if (dialogStack != null) {
                for (int i = 0; i < dialogStack.size(); i++) {
                    ((Dialog) dialogStack.elementAt(i)).dispose();
                }
                dialogStack.removeAllElements();
            }
        } catch (Throwable throwable) {
        }
        resetKeyState();
        requestRedraw();
    }

    public static Screen getCurrentScreen() {
        return currentScreen;
    }

    /**
     * Keys are reset, the old screen is disposed only when releaseCurrent is true, and hideNotify
     * is called on it (after disposal in that case). A collection is then requested before the new
     * screen gets showNotify. A null screen throws at showNotify after the old one is already
     * gone.
     */
    public static void setCurrentScreen(Screen screen, boolean releaseCurrent) {
        resetKeyState();
        if (currentScreen != null && releaseCurrent) {
            currentScreen.dispose();
        }
        if (currentScreen != null) {
            currentScreen.hideNotify();
        }
        System.gc();
        currentScreen = screen;
        currentScreen.showNotify();
    }

    /**
     * Remaps codes on platform 2: -20, -21, -22 and -23 become -5, -6, -7 and -8, and -6, -2 and
     * -5 become -2, -3 and -4. Other codes pass through. Each code is mapped only once, so -20
     * ends at -5, not -4.
     */
    private static int mapSoftKey(int keyCode) {
        int mapped = keyCode;
        switch (keyCode) {
            case -20:
                mapped = -5;
                break;
            case -22:
                mapped = -7;
                break;
            case -21:
                mapped = -6;
                break;
            case -23:
                mapped = -8;
                break;
            case -6:
                mapped = -2;
                break;
            case -2:
                mapped = -3;
                break;
            case -5:
                mapped = -4;
                break;
        }
        return mapped;
    }

    /**
     * For QWERTY input, the small positive codes 1, 6, 2, 5, 10, 13 and 8 become -1, -2, -3, -4,
     * -5, -11 and -8, the codes the screens handle. Other codes pass through: 10 becomes -5, while
     * 65 stays 65.
     */
    private static int mapKeyCode(int keyCode) {
        int mapped = keyCode;
        if (keyCode == 1) {
            mapped = -1;
        } else if (keyCode == 6) {
            mapped = -2;
        } else if (keyCode == 2) {
            mapped = -3;
        } else if (keyCode == 5) {
            mapped = -4;
        } else if (keyCode == 10) {
            mapped = -5;
        } else if (keyCode == 13) {
            mapped = -11;
        } else if (keyCode == 8) {
            mapped = -8;
        }
        return mapped;
    }

    /**
     * Stops auto-repeat by returning to the no-key state that keyReleased also uses.
     */
    public static void resetKeyState() {
        keyHoldTicks = 0;
        heldKey = Integer.MAX_VALUE;
    }

    /**
     * Maps the raw code, records it as the held key and passes it to the top dialog or the current
     * screen. Errors are swallowed, so one faulty handler does not stop later key events.
     */
    protected void keyPressed(int keyCode) {
        try {
            if (!qwertyKeyboard) {
                // The first code from 67 to 126 on a non-QWERTY setup switches QWERTY mode on for
                // good and saves it to settings.
                if (keyCode >= 67 && keyCode <= 126) {
                    qwertyKeyboard = true;
                    Login.settings[OptionsScreen.QWERTY] = "1";
                    Login.getInstance().save();
                }
            }
            // Soft-key remapping runs before QWERTY remapping, and keyReleased applies the same
            // two steps, so press and release codes match.
            if (platformId == 2) {
                keyCode = mapSoftKey(keyCode);
            }
            if (qwertyKeyboard) {
                keyCode = mapKeyCode(keyCode);
            }
            // Starts auto-repeat: run() counts keyHoldTicks up from 1 and repeats heldKey until
            // the key is released or resetKeyState runs.
            heldKey = keyCode;
            keyHoldTicks = 1;
            if (dialogActive && currentDialog != null) {
                currentDialog.keyPressed(keyCode);
            } else if (currentScreen != null) {
                currentScreen.keyPressed(keyCode);
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Releasing the key that is currently held stops auto-repeat; the release of any other key
     * changes nothing. The release itself is never passed on to dialogs or screens.
     */
    protected void keyReleased(int keyCode) {
        try {
            if (platformId == 2) {
                keyCode = mapSoftKey(keyCode);
            }
            if (qwertyKeyboard) {
                keyCode = mapKeyCode(keyCode);
            }
            if (heldKey != keyCode) {
            } else {
                heldKey = Integer.MAX_VALUE;
                keyHoldTicks = 0;
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Pointer events use the same routing as keys: the active dialog first, otherwise the current
     * screen. Errors from presses are printed, and errors from releases and drags are dropped
     * silently.
     */
    protected void pointerPressed(int x, int y) {
        try {
            if (dialogActive && currentDialog != null) {
                currentDialog.pointerPressed(x, y);
            } else if (currentScreen != null) {
                currentScreen.pointerPressed(x, y);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    protected void pointerReleased(int x, int y) {
        try {
            if (dialogActive && currentDialog != null) {
                currentDialog.pointerReleased(x, y);
            } else if (currentScreen != null) {
                currentScreen.pointerReleased(x, y);
            }
        } catch (Throwable throwable) {
        }
    }

    protected void pointerDragged(int x, int y) {
        try {
            if (dialogActive && currentDialog != null) {
                currentDialog.pointerDragged(x, y);
            } else if (currentScreen != null) {
                currentScreen.pointerDragged(x, y);
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Only builds the alert and stores it in alertScreen. showAlertScreen is what makes it
     * visible.
     */
    public static void showAlert(String title, String message, int type, int style) {
        alertScreen = new AlertScreen(title, message, type, style);
    }

    /**
     * drawBorder with corner size 1.
     */
    public static void drawBox(Graphics g, int color, int x, int y, int width, int height) {
        MainCanvas.drawBorder(g, color, x, y, width, height, 1);
    }

    /**
     * Outlines a box in one colour. A negative corner draws a plain rectangle. Otherwise each
     * straight edge stops corner + 1 pixels short of the ends, and a diagonal joins neighbouring
     * edges, which gives cut corners.
     */
    public static void drawBorder(Graphics g, int color, int x, int y, int width, int height, int corner) {
        g.setColor(color);
        if (corner < 0) {
            g.drawRect(x, y, width - 1, height - 1);
            return;
        }
        // Example: corner 1, width 10, height 8 gives top and bottom edges 6 pixels long starting
        // at x + 2, and side edges 4 pixels long starting at y + 2.
        g.fillRect(x + corner + 1, y, width - (2 * (corner + 1)), 1);
        g.fillRect(x + corner + 1, y + height - 1, width - (2 * (corner + 1)), 1);
        g.fillRect(x, y + corner + 1, 1, height - (2 * (corner + 1)));
        g.fillRect(x + width - 1, y + corner + 1, 1, height - (2 * (corner + 1)));
        // The four diagonals fill the gaps between edges. With corner 1 each one is a single
        // pixel; with corner 2 it is two pixels on a slant.
        g.drawLine(x + 1, y + corner, x + corner, y + 1);
        g.drawLine((x + width) - 2, y + corner, (x + width) - corner - 1, y + 1);
        g.drawLine(x + 1, (y + height) - corner - 1, x + corner, (y + height) - 2);
        g.drawLine((x + width) - corner - 1, (y + height) - 2, (x + width) - 2, (y + height) - corner - 1);
    }

    /**
     * Draws the upper half of a rounded box in one colour: a top line from x + 2 to x + width - 2,
     * side edges starting 2 pixels down and height - 2 long, and single corner pixels at (x + 1, y
     * + 1) and (x + width - 2, y + 1).
     */
    public static void drawTopFrame(Graphics g, int color, int x, int y, int width, int height, int flags) {
        g.setColor(color);
        g.drawLine(x + 1 + 1, y, x + 1 + 1 + (width - 4), y);
        g.fillRect(x, y + 1 + 1, 1, height - 2);
        g.fillRect(x + width - 1, y + 1 + 1, 1, height - 2);
        g.drawLine(x + 1, y + 1, x + 1, y + 1);
        g.drawLine((x + width) - 2, y + 1, (x + width) - 1 - 1, y + 1);
    }

    /**
     * Lower half to match drawTopFrame: a bottom edge on the last row, from x + 2 and width - 4
     * long, side edges from y down height - 2 pixels, and single corner pixels one row above the
     * bottom edge.
     */
    public static void drawBottomFrame(Graphics g, int color, int x, int y, int width, int height, int flags) {
        g.setColor(color);
        g.fillRect(x + 1 + 1, (y + height) - 1, width - 4, 1);
        g.fillRect(x, y, 1, height - 2);
        g.fillRect(x + width - 1, y, 1, height - 2);
        g.drawLine(x + 1, (y + height) - 1 - 1, x + 1, (y + height) - 2);
        g.drawLine((x + width) - 1 - 1, (y + height) - 2, (x + width) - 2, (y + height) - 1 - 1);
    }

    /**
     * Draws four rings outside the box, each one pixel further out with a corner one size larger,
     * coloured from the lighter end of gradientPalette. Example: level 40 uses indices 71, 63, 55
     * and 47 from the innermost ring outward, so the halo fades from pale next to the box toward
     * the base level. level must be between 0 and 78 to stay inside the array.
     */
    public static void drawBevelFrame(Graphics g, int level, int x, int y, int width, int height, int corner) {
        MainCanvas.drawBorder(g, gradientPalette[level + (4 * ((80 - level) - 1) / 5)], x - 1, y - 1, width + 2, height + 2, corner + 1);
        MainCanvas.drawBorder(g, gradientPalette[level + (3 * ((80 - level) - 1) / 5)], x - 2, y - 2, width + 4, height + 4, corner + 2);
        MainCanvas.drawBorder(g, gradientPalette[level + (2 * ((80 - level) - 1) / 5)], x - 3, y - 3, width + 6, height + 6, corner + 3);
        MainCanvas.drawBorder(g, gradientPalette[level + (1 * ((80 - level) - 1) / 5)], x - 4, y - 4, width + 8, height + 8, corner + 4);
    }

    // Builds lighter shades from index 39 upward and darker shades from index 40 downward
    public static void setThemeColor(int color) {
        barColor = color;
        int red = (color >> 16) & 0xff;
        int green = (color >> 8) & 0xff;
        int blue = color & 0xff;
        // Example for a channel of 100 at step 20: the light shade is 100 + 20 * 155 / 40 = 177,
        // stored at index 59, and the dark shade is 100 - 20 * 100 / 40 = 50, stored at index 20.
        // Steps 0 to 39 fill indices 1 to 78.
        for (int step = 0; step < 40; step++) {
            int r = red + ((step * (255 - red)) / 40);
            int gr = green + ((step * (255 - green)) / 40);
            int b = blue + ((step * (255 - blue)) / 40);
            gradientPalette[step + 40 - 1] = ((r << 16) | (gr << 8) | b) & 0xffffff;
            r = red - ((step * red) / 40);
            gr = green - ((step * green) / 40);
            b = blue - ((step * blue) / 40);
            gradientPalette[40 - step] = ((r << 16) | (gr << 8) | b) & 0xffffff;
        }
    }

    /**
     * Uses the same four shades as drawBevelFrame but draws inward: each ring is 2 pixels smaller
     * than the last, the outermost has corner 0, and the three inner ones are plain rectangles
     * because drawBorder treats negative corners that way. paint uses it for the toast bar with
     * levels between 10 and 50.
     */
    public static void drawInsetFrame(Graphics g, int level, int x, int y, int width, int height, int corner) {
        MainCanvas.drawBorder(g, gradientPalette[level + (4 * ((80 - level) - 1) / 5)], x + 1, y + 1, width - 2, height - 2, 0);
        MainCanvas.drawBorder(g, gradientPalette[level + (3 * ((80 - level) - 1) / 5)], x + 2, y + 2, width - 4, height - 4, -1);
        MainCanvas.drawBorder(g, gradientPalette[level + (2 * ((80 - level) - 1) / 5)], x + 3, y + 3, width - 6, height - 6, -2);
        MainCanvas.drawBorder(g, gradientPalette[level + (1 * ((80 - level) - 1) / 5)], x + 4, y + 4, width - 8, height - 8, -3);
    }

    /**
     * Gives each side its own shade, for a lit look: top and left come from below level, bottom
     * and right from above it. Example: level 30 uses index 10 on top, 15 on the left, 60 at the
     * bottom and 40 on the right.
     */
    public static void drawShadedFrame(Graphics g, int level, int x, int y, int width, int height, int unused) {
        int topColor = (gradientPalette[level / 3]);
        int bottomColor = (gradientPalette[level + (3 * (80 - level) / 5)]);
        int leftColor = (gradientPalette[level / 2]);
        int rightColor = (gradientPalette[level + (1 * (80 - level) / 5)]);
        int corner;
        if ((corner = 1) < 0) {
            g.setColor(topColor);
            g.drawLine(x, y, x + width - 1, y);
            g.setColor(bottomColor);
            g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
            g.setColor(leftColor);
            g.drawLine(x, y, x, y + height - 1);
            g.setColor(rightColor);
            g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
        } else {
            // Each side is drawn inset as in drawBorder with corner size 1, together with one
            // single-pixel corner in the same colour.
            g.setColor(topColor);
            g.fillRect(x + corner + 1, y, width - 2 * (corner + 1), 1);
            g.drawLine(x + width - 2, y + corner, x + width - corner - 1, y + 1);
            g.setColor(bottomColor);
            g.fillRect(x + corner + 1, y + height - 1, width - 2 * (corner + 1), 1);
            g.drawLine(x + 1, y + height - corner - 1, x + corner, y + height - 2);
            g.setColor(leftColor);
            g.fillRect(x, y + corner + 1, 1, height - 2 * (corner + 1));
            g.drawLine(x + 1, y + corner, x + corner, y + 1);
            g.setColor(rightColor);
            g.fillRect(x + width - 1, y + corner + 1, 1, height - 2 * (corner + 1));
            g.drawLine(x + width - corner - 1, y + height - 2, x + width - 2, y + height - corner - 1);
        }
    }

    /**
     * Shades a box split at row height / divisor. Rows below the split go from gradientPalette[44]
     * down to [41] and then stay there. Rows above it, moving upward, go from [29] toward [2]. An
     * inner outline and a drawBox border in gradientPalette[20] finish it. Example: height 20,
     * divisor 4 splits at row 5, with 14 rows below and 4 above.
     */
    public static void drawSplitGradient(Graphics g, int x, int y, int width, int height, int divisor) {
        int lowerShade = 5;
        int upperShade = 10;
        for (int row = 0; row < height - (height / divisor) - 1; row++) {
            lowerShade--;
            if (lowerShade <= 0) {
                lowerShade = 1;
            }
            g.setColor(gradientPalette[lowerShade + 40]);
            g.drawLine(x + 1, y + (height / divisor) + row, x + width - 2, y + (height / divisor) + row);
        }
        for (int row = 1; row < height / divisor; row++) {
            upperShade++;
            if (upperShade > 38) {
                upperShade = 38;
            }
            g.setColor(gradientPalette[40 - upperShade]);
            g.drawLine(x + 1, y + (height / divisor) - row, x + width - 2, y + (height / divisor) - row);
        }
        g.setColor(gradientPalette[4 + lowerShade]);
        g.drawRect(x + 1, y + 1, width - 3, height - 3);
        drawBox(g, gradientPalette[20], x, y, width, height);
    }

    /**
     * Like drawSplitGradient but split at the middle and the other way round. The lower half
     * starts at gradientPalette[34] and darkens by one index per row down to 1, and the upper
     * half, moving upward, lightens from index 45 up to 78. Example: height 20 uses 34 to 26 below
     * the middle and 45 to 53 above it.
     */
    public static void drawCenteredGradient(Graphics g, int x, int y, int width, int height) {
        int lowerShade = 35;
        int upperShade = 4;
        for (int row = 0; row < height / 2 - 1; row++) {
            lowerShade--;
            if (lowerShade <= 0) {
                lowerShade = 1;
            }
            g.setColor(gradientPalette[lowerShade]);
            g.drawLine(x + 1, y + (height / 2) + row, x + width - 2, y + (height / 2) + row);
        }
        for (int row = 1; row < height - (height / 2); row++) {
            upperShade++;
            if (upperShade > 38) {
                upperShade = 38;
            }
            g.setColor(gradientPalette[upperShade + 40]);
            g.drawLine(x + 1, y + (height / 2) - row, x + width - 2, y + (height / 2) - row);
        }
        g.setColor(gradientPalette[30]);
        g.drawRect(x + 1, y + 1, width - 3, height - 3);
        MainCanvas.drawBorder(g, gradientPalette[40], x, y, width, height, 1);
    }

    /**
     * Fills height + 1 rows, each width + 1 pixels wide because drawLine includes both ends, with
     * the level moving one index every two rows and held at toLevel. Example: from 10 to 14 over
     * height 12 gives two rows each of 10 to 13, then 14 for rows 8 to 12. A fromLevel above
     * toLevel counts down the same way.
     */
    public static void fillGradient(Graphics g, int x, int y, int width, int height, int fromLevel, int toLevel) {
        if (toLevel > fromLevel) {
            for (int row = 0; row <= height; row++) {
                int level = fromLevel + row / 2;
                if (level > toLevel) {
                    level = toLevel;
                }
                g.setColor(gradientPalette[level]);
                g.drawLine(x, y + row, x + width, y + row);
            }
        } else {
            for (int row = 0; row <= height; row++) {
                int level = fromLevel - row / 2;
                if (level < toLevel) {
                    level = toLevel;
                }
                g.setColor(gradientPalette[level]);
                g.drawLine(x, y + row, x + width, y + row);
            }
        }
    }

    /**
     * The border sits one pixel outside the filled area. Its size, width + 3 by height + 3, covers
     * the width + 1 by height + 1 fill plus one pixel on each side, and it uses the shade halfway
     * between the two levels.
     */
    public static void fillGradientBox(Graphics g, int x, int y, int width, int height, int fromLevel, int toLevel) {
        MainCanvas.fillGradient(g, x, y, width, height, fromLevel, toLevel);
        MainCanvas.drawBorder(g, gradientPalette[fromLevel + ((toLevel - fromLevel) / 2)], x - 1, y - 1, width + 3, height + 3, 1);
    }

    /**
     * When the canvas is shown again, a redraw is requested and key state is cleared, so a key
     * held while another Displayable was up does not keep repeating.
     */
    protected void showNotify() {
        super.showNotify();
        requestRedraw();
        resetKeyState();
    }

    /**
     * Clears key state when the canvas is hidden, because the release of a held key may never
     * reach it.
     */
    protected void hideNotify() {
        super.hideNotify();
        resetKeyState();
    }

    /**
     * Starts the vibrator at once and works out how many 50 ms frames it runs, rounding up, so
     * that run() can stop it. Example: 120 ms gives 2 full frames plus 1, so vibrateTicks is 3.
     * Nothing happens when vibration is turned off.
     */
    public static void vibrate(int duration) {
        if (!vibrationEnabled) {
        } else {
            vibrateTicks = (int) (duration / 50L);
            if ((duration % 50L) > 0L) {
                vibrateTicks++;
            }
            OlaMEMIDlet.display.vibrate(duration);
        }
    }

    /**
     * Queues a toast with no avatar, so types 0 and 1 show their fallback icon.
     */
    public static void showNotification(String message, int type) {
        addToast(message, type, 0);
    }

    /**
     * Adding a type 5 toast first removes any other type 5 toasts waiting behind the one on
     * screen. Index 0 is skipped, and i-- makes up for the shift after each removal. The queue
     * holds at most 3 entries, and further toasts are dropped silently.
     */
    public static void addToast(String msg, int type, int avatar) {
        if (toastQueue.size() > 0 && type == 5) {
            for (int i = 1; i < toastQueue.size(); i++) {
                if (((Integer) toastTypeQueue.get(i)).intValue() == 5) {
                    toastQueue.removeAt(i);
                    toastTypeQueue.removeAt(i);
                    i--;
                }
            }
        }
        if (toastQueue.size() < 3) {
            toastQueue.add(new ToastEntry(msg, avatar));
            toastTypeQueue.add(new Integer(type));
        }
    }

    /**
     * Opens a dialog with the message and no buttons.
     */
    public static void showInfo(String message) {
        showDialog(message, null, null, 0);
    }

    /**
     * Same as showInfo, with the please-wait text.
     */
    public static void showDefaultDialog() {
        showDialog(Strings.getInstance().pleaseWaitLabel, null, null, 0);
    }

    /**
     * Clears awayMode, which stops the away counters in run(), and shows the login form, creating
     * it with flag 0 if needed and disposing the previous screen. Any register screen reference is
     * dropped.
     */
    public static void openLoginForm(boolean flag) {
        awayMode = false;
        if (loginForm == null) {
            loginForm = new FriendListScreen((byte) 0);
        }
        setCurrentScreen(loginForm, true);
        if (registerScreen != null) {
            registerScreen = null;
        }
    }

    /**
     * A new splash screen replaces the current one, which is disposed.
     */
    public static void openSplashScreen() {
        splashScreen = new SplashScreen();
        setCurrentScreen(splashScreen, true);
    }

    /**
     * Switches to the login form before the splash is disposed and cleared, so a current screen
     * exists at every point.
     */
    public static void closeSplashScreen() {
        openLoginForm(true);
        splashScreen.dispose();
        splashScreen = null;
    }

    /**
     * Decodes the bytes as an image (createImage throws on data it cannot decode) and shows a
     * RegisterScreen built on it. The screen it replaces is not disposed.
     */
    public static void openRegisterScreen(byte[] data) {
        registerScreen = new RegisterScreen(Image.createImage(data, 0, data.length));
        setCurrentScreen(registerScreen, false);
    }

    /**
     * The current screen is kept rather than disposed; closeAboutPage disposes only the about
     * page.
     */
    public static void openAboutPage() {
        aboutPage = new AboutScreen2();
        setCurrentScreen(aboutPage, false);
    }

    public static void closeAboutPage() {
        if (aboutPage != null) {
            aboutPage.dispose();
        }
        aboutPage = null;
    }

    /**
     * Shows the Ola contact list, which is created with an offline-message request on first use
     * only. It then builds a new tab bar along the bottom and registers the Ola list, a Yahoo
     * login tab and the chat list as tabs 1, 2 and 3. A second call replaces screenManager and
     * curtChats.
     */
    public static void openMainScreens() {
        if (olaContacts == null) {
            olaContacts = new OlaContactsScreen();
            activeContacts = olaContacts;
            setCurrentScreen(olaContacts, true);
            ServerConnection.getInstance().requestOfflineMessages((byte) 0);
        } else {
            activeContacts = olaContacts;
            setCurrentScreen(olaContacts, true);
        }
        // The bar is one icon plus one line of text plus 15 pixels tall, sitting at the bottom.
        // Example: canvasHeight 320, iconWidth 20 and a font height of 14 give y 271 and height
        // 49.
        screenManager = new ScreenManager(0, (((canvasHeight - iconWidth) - Fonts.secondary.getHeight()) - 15), canvasWidth, (iconWidth + Fonts.secondary.getHeight()) + 15);
        screenManager.addScreen(olaContacts, "olaList", Strings.getInstance().olaLabel, 1, 1, 1);
        curtChats = new CurtChatList();
        // A new FriendListScreen with flag 1 fills the yahooList tab until showYahooContacts swaps
        // in the contact list.
        loginForm = new FriendListScreen((byte) 1);
        screenManager.addScreen((Screen) loginForm, "yahooList", Strings.getInstance().yahooLabel, 4, 4, 2);
        screenManager.addScreen(curtChats, "curtChats", Strings.getInstance().chattingLabel, 3, 3, 3);
    }

    /**
     * The chat window is created and registered as tab 4 only once; later calls do nothing.
     */
    public static void ensureChatWindow() {
        if (chatWindow == null) {
            chatWindow = new GameScreen();
            screenManager.addScreen(chatWindow, "chatWindow", Strings.getInstance().chatWindowLabel, 2, 2, 4);
        }
    }

    public static void showChatWindow() {
        ensureChatWindow();
        screenManager.showScreen("chatWindow");
    }

    // after a reconnect: the Ola session is live again (onReconnecting cleared awayMode)
    public static void showHome() {
        // Sets awayMode, which starts the away counters in run() and makes openGameBox use a tab,
        // then shows the Ola list tab.
        awayMode = true;
        screenManager.showScreen("olaList");
    }

    /**
     * Swaps the Yahoo login tab for the Yahoo contact list under the same tab name, asking for
     * Yahoo offline messages only when the list is first built. The login form is disposed
     * afterwards.
     */
    public static void showYahooContacts() {
        if (loginForm != null) {
            screenManager.removeScreen("yahooList");
        }
        if (yahooContacts == null) {
            yahooContacts = new YahooContactsScreen();
            screenManager.addScreen(yahooContacts, "yahooList", Strings.getInstance().yahooLabel, 4, 4, 2);
            activeContacts = yahooContacts;
            screenManager.showScreen("yahooList");
            ServerConnection.getInstance().requestOfflineMessages((byte) 1);
        } else {
            activeContacts = yahooContacts;
            screenManager.showScreen("yahooList");
        }
        if (loginForm != null) {
            loginForm.dispose();
        }
        loginForm = null;
    }

    /**
     * Removes the Yahoo tab, returns to the previous tab and disposes the login form. loginForm
     * must be non-null.
     */
    public static void hideLoginForm() {
        screenManager.removeScreen("yahooList");
        screenManager.showPrevious();
        loginForm.dispose();
        loginForm = null;
    }

    /**
     * Reverse of showYahooContacts: the contact list is disposed, and a login form with flag 1
     * takes over the yahooList tab.
     */
    public static void showYahooLoginForm() {
        if (yahooContacts != null) {
            screenManager.removeScreen("yahooList");
            yahooContacts.dispose();
            yahooContacts = null;
        }
        if (loginForm == null) {
            loginForm = new FriendListScreen((byte) 1);
            screenManager.addScreen((Screen) loginForm, "yahooList", Strings.getInstance().yahooLabel, 4, 4, 2);
        }
        screenManager.showScreen("yahooList");
    }

    /**
     * Remembers the current screen so that restoreSavedScreen can return to it, then shows the tab
     * bar without disposing anything.
     */
    public static void saveAndShowScreenManager() {
        savedScreen = currentScreen;
        setCurrentScreen(screenManager, false);
    }

    /**
     * Shows the saved screen again and re-selects the current tab. savedScreen is not cleared, so
     * calling again returns to the same screen.
     */
    public static void restoreSavedScreen() {
        if (savedScreen != null) {
            setCurrentScreen(savedScreen, false);
            screenManager.selectCurrentTab();
        }
    }

    /**
     * Builds the room screen as tab 5 on first use, shows it and dismisses finished dialogs.
     */
    public static void showRooms(Bookmark[] entries) {
        if (publicRoom == null) {
            publicRoom = new PublicRoomScreen();
            if (entries != null) {
                // Entries are changed in place, taking their name from the title and their label
                // from the description. This happens only when the room screen is first built;
                // later calls keep the categories already set.
                for (int i = entries.length - 1; i >= 0; i--) {
                    entries[i].selectable = true;
                    entries[i].setName(entries[i].getTitle());
                    entries[i].label = entries[i].getDescription();
                }
                publicRoom.getList().setCategories(entries);
            }
            screenManager.addScreen(publicRoom, "publicRoom", Strings.getInstance().roomChatLabel, 7, 7, 5);
        }
        screenManager.showScreen("publicRoom");
        closeFinishedDialogs();
    }

    /**
     * Ends invite mode on the Ola list and, if it exists, on the room screen.
     */
    public static void endInvites() {
        if (olaContacts != null) {
            olaContacts.endInvite();
        }
        if (publicRoom != null) {
            publicRoom.endInvite();
        }
    }

    /**
     * Resets commands, collapses the lists and clears multi-selection on the Ola list and the room
     * screen, then shows the chat window tab. olaContacts must exist.
     */
    public static void refreshChatScreens() {
        olaContacts.setCommands();
        olaContacts.getScrollPanel().collapseAll();
        olaContacts.getScrollPanel().clearMultiSelect(false);
        if (publicRoom != null) {
            publicRoom.setCommands();
            publicRoom.getScrollPanel().collapseAll();
            publicRoom.getScrollPanel().clearMultiSelect(false);
        }
        screenManager.showScreen("chatWindow");
    }

    /**
     * Shows the wait dialog and asks the server for a conference with no members and type 0.
     */
    public static void requestGroupChat() {
        showDefaultDialog();
        ServerConnection.getInstance().createConference((String[]) null, (short) 0);
    }

    /**
     * Collects the ids longer than 3 characters of contacts whose expanded flag is set, first from
     * the Ola list and then from the room list. Each list is walked from its end.
     */
    public static String[] collectNicknames() {
        ItemList names = new ItemList();
        for (int i = olaContacts.getList().getContacts().length - 1; i >= 0; i--) {
            if (olaContacts.getList().getContacts()[i].expanded) {
                if (olaContacts.getList().getContacts()[i].getId().length() > 3) {
                    names.add(olaContacts.getList().getContacts()[i].getId());
                }
            }
        }
        if (publicRoom != null) {
            for (int i = publicRoom.getList().getContacts().length - 1; i >= 0; i--) {
                if (publicRoom.getList().getContacts()[i].expanded) {
                    if (publicRoom.getList().getContacts()[i].getId().length() > 3) {
                        names.add(publicRoom.getList().getContacts()[i].getId());
                    }
                }
            }
        }
        // An empty selection returns null, not an empty array.
        String[] result = new String[names.size()];
        if (names.size() > 0) {
            for (int i = names.size() - 1; i >= 0; i--) {
                result[i] = (String) names.get(i);
            }
            return result;
        }
        return null;
    }

    /**
     * Replaces any existing me-page tab with a new one, registered as tab 6. It adds the tab but
     * does not show it; updateMeScreen does that.
     */
    public static void openMeScreen(String name, boolean own, short group, ContentItem[] posts) {
        if (meScreen != null) {
            screenManager.removeScreen("meScreen");
        }
        meScreen = new MeScreen(name, own, group, posts);
        screenManager.addScreen(meScreen, "meScreen", Strings.getInstance().olaMeLabel, 0, 0, 6);
    }

    /**
     * Reuses the open me page when it already shows this channel, otherwise builds a new one, and
     * shows the tab either way.
     */
    public static void updateMeScreen(String name, boolean own, short group, ContentItem[] posts) {
        if (meScreen != null && meScreen.channel.equals(name)) {
            meScreen.showPage(name, own, group, posts);
        } else {
            openMeScreen(name, own, group, posts);
        }
        screenManager.showScreen("meScreen");
    }

    /**
     * Adds a post built from the content only when the open me page's channel, lowercased, equals
     * myUsername. The post is stamped with the current time and carries actions from MessageUtil.
     */
    public static void notifyMediaSent(String content, String tag) {
        if (meScreen != null && meScreen.channel != null && meScreen.channel.toLowerCase().equals(myUsername)) {
            ContentItem post = new ContentItem();
            post.setText(content);
            post.setSender(myUsername);
            post.setTime(System.currentTimeMillis());
            post.setActions(MessageUtil.buildActions(null, myUsername, content, tag, 0, true, false));
            ContentItem[] posts = new ContentItem[]{
                post
            };
            meScreen.addOwnPosts(posts);
        }
    }

    /**
     * The tab is removed and the previous tab shown before the screen is disposed and cleared.
     * Most close helpers here follow the same order.
     */
    public static void closeMeScreen() {
        if (meScreen != null) {
            screenManager.removeScreen("meScreen");
            screenManager.showPrevious();
            meScreen.dispose();
            meScreen = null;
        }
    }

    /**
     * Tells an open me page to replace its posts rather than add to them.
     */
    public static void markMeScreenDirty() {
        if (meScreen != null) {
            meScreen.replacePosts = true;
        }
    }

    /**
     * Replaces any open profile tab with a new one, shows it and closes the top dialog.
     */
    public static void openProfileScreen(String account, String displayName, String description, long birthDate, byte[] avatar, byte verified) {
        if (profileScreen != null) {
            screenManager.removeScreen("profileScreen");
        }
        profileScreen = new ProfileScreen(account, displayName, description, birthDate, avatar, verified);
        screenManager.addScreen(profileScreen, "profileScreen", Strings.getInstance().personalLabel, 8, 8, -1);
        screenManager.showScreen("profileScreen");
        closeActiveDialog();
    }

    public static void closeProfileScreen() {
        if (profileScreen != null) {
            screenManager.removeScreen("profileScreen");
            screenManager.showPrevious();
            profileScreen.dispose();
            profileScreen = null;
        }
    }

    /**
     * publicRoom must be non-null, because it is disposed without a check.
     */
    public static void closePublicRoom() {
        screenManager.removeScreen("publicRoom");
        screenManager.showPrevious();
        publicRoom.dispose();
        publicRoom = null;
    }

    /**
     * The link is opened on its own UrlOpener thread, so the caller does not wait for it.
     */
    public static void openWapLink(String url) {
        new UrlOpener(url).start();
    }

    /**
     * Builds a UserDialog with one listener and sends it at once. showUserConfirm below is the
     * same with separate OK and Cancel listeners.
     */
    public static void showUserDialog(String text, String detail, BoardListener listener) {
        UserDialog dialog = new UserDialog(text, detail, listener);
        dialog.send();
    }

    public static void showUserConfirm(String text, String detail, BoardListener okListener, BoardListener cancelListener) {
        UserDialog dialog = new UserDialog(text, detail, okListener, cancelListener);
        dialog.send();
    }

    /**
     * Shows the receiver-phone alert in place of the canvas, with an AlertAction bound to the
     * media kind.
     */
    public static void showAlertScreen(short mediaKind) {
        showAlert(Strings.getInstance().receiverPhoneLabel, "", 20, 3);
        alertScreen.setListener(new AlertAction(mediaKind));
        OlaMEMIDlet.display.setCurrent(alertScreen);
    }

    /**
     * Clears the shared MediaViewer photo state and builds an empty viewer without showing it.
     */
    public static void openEmptyMedia() {
        MediaViewer.photo = null;
        MediaViewer.photoData = null;
        mediaViewer = new MediaViewer(null, true);
    }

    /**
     * Clears the shared MediaViewer photo state before building the viewer, so it does not show an
     * earlier photo, and shows it without disposing the current screen.
     */
    public static void openMedia(byte[] data, boolean camera) {
        MediaViewer.photo = null;
        MediaViewer.photoData = null;
        mediaViewer = new MediaViewer(data, camera);
        setCurrentScreen(mediaViewer, false);
    }

    public static void closeMedia() {
        mediaViewer.dispose();
        mediaViewer = null;
    }

    /**
     * The viewer tab is created once and reused; each call sets the new text, shows the tab and
     * loads the photo.
     */
    public static void openImageViewer(String text) {
        if (imageViewer == null) {
            imageViewer = new ImageViewer(text);
            screenManager.addScreen((Screen) imageViewer, "viewImage", Strings.getInstance().viewPhotoLabel, 6, 6, -1);
        }
        imageViewer.setText(text);
        screenManager.showScreen("viewImage");
        imageViewer.showPhoto();
    }

    /**
     * Removes the viewer tab, returns to the selected tab, drops the shared photo and requests a
     * collection. imageViewer must be non-null.
     */
    public static void closeImageViewer() {
        screenManager.removeScreen("viewImage");
        screenManager.showSelectedTab();
        MediaViewer.photo = null;
        imageViewer.dispose();
        imageViewer = null;
        System.gc();
    }

    /**
     * Contacts with a positive roomId get the code through the conference. Otherwise flag picks a
     * media link (true) or a media offer (false) to the single contact. Finished dialogs are then
     * closed and a success message shown.
     */
    public static void sendToContact(Contact contact, String code, boolean flag) {
        if (contact.roomId > 0) {
            ServerConnection.getInstance().sendConferenceMedia(contact.roomId, code, (short) 0);
        } else if (!flag) {
            ServerConnection.getInstance().sendMediaOffer(new String[]{
                contact.getId()
            }, code, contact.getType());
        } else {
            ServerConnection.getInstance().sendMediaLink(new String[]{
                contact.getId()
            }, code, contact.getType());
        }
        closeFinishedDialogs();
        showDefaultMessage(Strings.getInstance().sendSuccessLabel);
    }

    /**
     * Same as sendToContact with flag false: conference for rooms, media offer otherwise.
     */
    public static void sendMessage(Contact contact, String code) {
        if (contact.roomId > 0) {
            ServerConnection.getInstance().sendConferenceMedia(contact.roomId, code, (short) 0);
        } else {
            ServerConnection.getInstance().sendMediaOffer(new String[]{
                contact.getId()
            }, code, contact.getType());
        }
        closeFinishedDialogs();
        showDefaultMessage(Strings.getInstance().sendSuccessLabel);
    }

    /**
     * Builds the photo box as tab 7 on first use only; later calls ignore posts and just show the
     * tab.
     */
    public static void openPhotoBox(ContentRef[] posts) {
        if (photoBoxScreen == null) {
            photoBoxScreen = new PhotoBoxScreen(posts);
            screenManager.addScreen(photoBoxScreen, "photoBox", Strings.getInstance().photoStoreLabel, 5, 5, 7);
        }
        screenManager.showScreen("photoBox");
    }

    /**
     * Builds the shop tab on first use and shows it.
     */
    public static void openValentineShop() {
        if (valentineShopScreen == null) {
            valentineShopScreen = new ValentineShop();
            screenManager.addScreen((Screen) valentineShopScreen, "valentineShop", Strings.getInstance().giftShopLabel, 11, 11, -1);
        }
        screenManager.showScreen("valentineShop");
    }

    /**
     * Both close helpers assume their screen exists and dispose it after returning to the previous
     * tab.
     */
    public static void closePhotoBox() {
        screenManager.removeScreen("photoBox");
        screenManager.showPrevious();
        photoBoxScreen.dispose();
        photoBoxScreen = null;
    }

    public static void closeValentineShop() {
        screenManager.removeScreen("valentineShop");
        screenManager.showPrevious();
        valentineShopScreen.dispose();
        valentineShopScreen = null;
    }

    /**
     * The game box and the mini game share the gameBox tab name, so an existing mini game is
     * removed and disposed first. In away mode the game box becomes tab 8. Otherwise it is shown
     * as a stand-alone screen without being registered.
     */
    public static void openGameBox(CategoryEntry[] categories) {
        if (gameBoxScreen == null) {
            if (miniGameScreen != null) {
                screenManager.removeScreen("gameBox");
                miniGameScreen.dispose();
                miniGameScreen = null;
            }
            gameBoxScreen = new GameBoxScreen(categories);
            if (awayMode) {
                screenManager.addScreen(gameBoxScreen, "gameBox", Strings.getInstance().entertainmentLabel, 9, 9, 8);
                // A newer game id from Config replaces the stored one in settings. currentGameId
                // must parse as an integer here.
                if (Config.latestGameId > 0) {
                    if (Integer.parseInt(currentGameId) != Config.latestGameId) {
                        currentGameId = String.valueOf(Config.latestGameId);
                        Login.settings[34] = String.valueOf(Config.latestGameId);
                        Login.getInstance().save();
                    }
                }
            }
        }
        closeFinishedDialogs();
        if (awayMode) {
            screenManager.showScreen("gameBox");
        } else {
            setCurrentScreen(gameBoxScreen, false);
        }
    }

    /**
     * miniGameScreen must be non-null.
     */
    public static void closeMiniGame() {
        screenManager.removeScreen("gameBox");
        screenManager.showPrevious();
        miniGameScreen.dispose();
        miniGameScreen = null;
    }

    /**
     * In away mode it returns to the previous tab; otherwise it goes back to the login form. The
     * game box must exist.
     */
    public static void closeGameBox() {
        if (awayMode) {
            screenManager.removeScreen("gameBox");
            screenManager.showPrevious();
        } else {
            openLoginForm(true);
        }
        gameBoxScreen.dispose();
        gameBoxScreen = null;
    }

    /**
     * Runs the action at once when it has no price, when the price reads free in Vietnamese or
     * English (compared without case), or when confirm is false. With confirm, msg and sms actions
     * that carry input fields also run at once, because the composer comes next. Every other
     * priced action first shows a fee dialog whose OK runs PaidLinkListener.
     */
    public static void handleLink(MenuAction action, Displayable display, boolean confirm) {
        String price = action.getExtra();
        if (price != null) {
            if (price != null) {
                if (price.toLowerCase().equals("MIỄN PHÍ".toLowerCase()) || price.toLowerCase().equals("FREE".toLowerCase())) {
                    handleLinkAction(action, display);
                    return;
                }
            }
            if (confirm) {
                String kind = action.getKind();
                if (kind.equals("msg") || kind.equals("sms")) {
                    if (action.getFields() == null || action.getFields().length == 0) {
                        String[] optionList = new String[]{
                            Strings.getInstance().okLabel, Strings.getInstance().cancelLabel
                        };
                        BoardListener[] actList = new BoardListener[]{
                            new PaidLinkListener(action, display), cancelCallback
                        };
                        showDialog(new StringBuffer().append(Strings.getInstance().serviceFeeLabel).append(" ").append(price).toString(), optionList, actList, 1);
                        return;
                    }
                    handleLinkAction(action, display);
                    return;
                }
                String[] optionList = new String[]{
                    Strings.getInstance().okLabel, Strings.getInstance().cancelLabel
                };
                BoardListener[] actList = new BoardListener[]{
                    new PaidLinkListener(action, display), cancelCallback
                };
                showDialog(new StringBuffer().append(Strings.getInstance().serviceFeeLabel).append(" ").append(price).toString(), optionList, actList, 1);
                return;
            }
        }
        handleLinkAction(action, display);
    }

    /**
     * Carries out the action by kind: call, wap, chatto, viewme, replyto, openphoto, openvideo,
     * openaudio, copy, delme, rss, msg and sms. Unknown kinds do nothing. Media and page requests
     * show the wait dialog first and leave the rest to the server response.
     */
    private static void handleLinkAction(MenuAction action, Displayable display) {
        if (action.getKind().equals("call")) {
            String url = action.getNumber();
            boolean restorePrevious = false;
            Displayable previous = null;
            // When another Displayable is showing, the canvas is brought up so that the warning
            // dialog is visible, and the listeners are given the previous Displayable so they can
            // put it back.
            if (!OlaMEMIDlet.display.getCurrent().equals(getInstance())) {
                previous = OlaMEMIDlet.display.getCurrent();
                OlaMEMIDlet.display.setCurrent(getInstance());
                restorePrevious = true;
            }
            String[] optionList = new String[]{
                Strings.getInstance().okLabel, Strings.getInstance().cancelLabel
            };
            BoardListener[] actList = new BoardListener[]{
                new CallConfirmListener(url, restorePrevious, previous), new CallCancelListener(restorePrevious, previous)
            };
            showDialog(Strings.getInstance().mayCloseWarning, optionList, actList, 1);
        } else if (action.getKind().equals("wap")) {
            String url = action.getValue();
            openWapLink(url);
        } else if (action.getKind().equals("chatto")) {
            // Unknown accounts get a temporary Contact with the account as id, name, display name
            // and key, so a chat can open with anyone.
            Contact user = olaContacts.getList().getContact(action.getValue());
            if (user == null) {
                user = new Contact();
                user.setAccount(action.getValue());
                user.setDisplayName(user.getId());
                user.setName(user.getId());
                user.setKey(user.getId());
                user.setIcon(-11);
                user.setType((short) 0);
            }
            ChatOpener.openChat(user, true);
        } else if (action.getKind().equals("viewme")) {
            showDefaultDialog();
            // The try covers a null meScreen, so the page request still goes out when no me page
            // is open.
            try {
                meScreen.replacePosts = true;
            } catch (Throwable throwable) {
            }
            ServerConnection.getInstance().requestMePage(action.getValue(), 0, false);
        } else if (action.getKind().equals("replyto")) {
            // The reply prefix mentions the user; when the current me channel starts with '#' the
            // channel is added too. Example: value "an" and channel "#news" give "@an #news ".
            String prefix = new StringBuffer().append("@").append(action.getValue()).append(" ").toString();
            if (Config.meChannel != null) {
                if (Config.meChannel.charAt(0) == '#') {
                    prefix = new StringBuffer().append("@").append(action.getValue()).append(" ").append(Config.meChannel).append(" ").toString();
                }
            }
            MeScreen.reply(prefix, action.getId());
        } else if (action.getKind().equals("openphoto")) {
            // The download id and type are stored on MediaViewer so that the content response can
            // be matched to this request. The fitted photo is cleared for the new image.
            Log.info(MainCanvas.class, new StringBuffer().append("Download media id nay ne: ").append(action.getContent().getId()).toString());
            showDefaultDialog();
            Config.D = false;
            ServerConnection.getInstance().requestContent(action.getContent().getId());
            MediaViewer.downloadCode = action.getContent().getId();
            MediaViewer.downloadType = action.getContent().getType();
            ImageViewer.fittedPhoto = null;
        } else if (action.getKind().equals("openvideo")) {
            showDefaultDialog();
            ServerConnection.getInstance().requestContent(action.getContent().getId());
            MediaViewer.downloadCode = action.getContent().getId();
            MediaViewer.downloadType = action.getContent().getType();
        } else if (action.getKind().equals("openaudio")) {
            showDefaultDialog();
            ServerConnection.getInstance().requestContent(action.getContent().getId());
            MediaViewer.downloadCode = action.getContent().getId();
            MediaViewer.downloadType = action.getContent().getType();
        } else if (action.getKind().equals("copy")) {
            // Only stores the text in clipboardText.
            clipboardText = action.getText();
        } else if (action.getKind().equals("delme")) {
            showDefaultDialog();
            ServerConnection.getInstance().deletePost(action.getId());
            if (meScreen != null) {
                meScreen.postDeleted();
            }
            closeFinishedDialogs();
        } else if (action.getKind().equals("rss")) {
            showDefaultDialog();
            ServerConnection.getInstance().openUrl(action.getValue());
        } else if (action.getKind().equals("msg") || action.getKind().equals("sms")) {
            // Actions with input fields open the message composer, which is created once and then
            // retargeted with a new title, action and return Displayable, and is marked as sms or
            // not.
            if (action.getFields() != null && action.getFields().length != 0) {
                if (messageComposer == null) {
                    messageComposer = new MessageComposer(action.getLabel(), action.getExtra(), action, display);
                } else {
                    messageComposer.setTitle(action.getLabel());
                    messageComposer.setAction(action);
                    messageComposer.previous = display;
                }
                if (action.getKind().equals("sms")) {
                    messageComposer.setSms(true);
                } else {
                    messageComposer.setSms(false);
                }
                OlaMEMIDlet.display.setCurrent(messageComposer);
            } else {
                // Without fields, msg sends the action's name as a message to its address and
                // confirms success. sms hands the text and address to a UserDialog over the wait
                // dialog.
                String message = action.getName();
                if (action.getKind().equals("msg")) {
                    ServerConnection.getInstance().sendMessage(new String[]{
                        action.getAddress()
                    }, message, (short) 0);
                    showDefaultMessage(Strings.getInstance().sendSuccessLabel);
                } else {
                    showDefaultDialog();
                    showUserDialog(message, action.getAddress(), new SmsResultListener());
                }
            }
        }
    }

    /**
     * Any open player is closed before a new one takes over the display.
     */
    public static void showMedia(ContentRef media) {
        if (playerForm != null) {
            playerForm.closePlayer();
            playerForm = null;
        }
        playerForm = new PlayerForm(Strings.getInstance().mediaTitleLabel, media, media.getData(), media.getType(), media.getFileType());
        OlaMEMIDlet.display.setCurrent(playerForm);
    }

    /**
     * Puts the canvas back on the display before closing the player.
     */
    public static void closePlayerForm() {
        OlaMEMIDlet.display.setCurrent(getInstance());
        if (playerForm != null) {
            playerForm.closePlayer();
            playerForm = null;
        }
    }

    /**
     * Builds a new AboutScreen, keeps it in audioRecorder and makes it the current Displayable
     * instead of the canvas.
     */
    public static void openAudioRecorder() {
        audioRecorder = new AboutScreen();
        OlaMEMIDlet.display.setCurrent(audioRecorder);
    }

    /**
     * Builds a new HelpScreen, keeps it in videoRecorder and makes it the current Displayable
     * instead of the canvas.
     */
    public static void openVideoRecorder() {
        videoRecorder = new HelpScreen();
        OlaMEMIDlet.display.setCurrent(videoRecorder);
    }

    /**
     * Writes a StatusLog of kind 1 only when status logging is on; logThreads writes kind 2.
     */
    public static void logMemory() {
        if (Config.statusLogging) {
            StatusLog log = new StatusLog(1);
            log.write();
        }
    }

    public static void logThreads() {
        if (Config.statusLogging) {
            StatusLog log = new StatusLog(2);
            log.write();
        }
    }

    /**
     * Disposes and clears every screen this class keeps, then closes the tab bar last, after the
     * screens registered in it. Dialogs, splash, register, busy and player screens are left alone,
     * and flashTicks is reset to stop the blink.
     */
    public static void closeAllScreens() {
        flashTicks = 0;
        if (loginForm != null) {
            loginForm.dispose();
            loginForm = null;
        }
        if (olaContacts != null) {
            olaContacts.dispose();
            olaContacts = null;
        }
        if (yahooContacts != null) {
            yahooContacts.dispose();
            yahooContacts = null;
        }
        activeContacts = null;
        if (chatWindow != null) {
            chatWindow.dispose();
            chatWindow = null;
        }
        if (curtChats != null) {
            curtChats.dispose();
            curtChats = null;
        }
        if (publicRoom != null) {
            publicRoom.dispose();
            publicRoom = null;
        }
        if (profileScreen != null) {
            profileScreen.dispose();
            profileScreen = null;
        }
        if (mediaViewer != null) {
            mediaViewer.dispose();
            mediaViewer = null;
        }
        if (imageViewer != null) {
            imageViewer.dispose();
            imageViewer = null;
        }
        if (photoBoxScreen != null) {
            photoBoxScreen.dispose();
            photoBoxScreen = null;
        }
        if (valentineShopScreen != null) {
            valentineShopScreen.dispose();
            valentineShopScreen = null;
        }
        if (gameBoxScreen != null) {
            gameBoxScreen.dispose();
            gameBoxScreen = null;
        }
        if (meScreen != null) {
            meScreen.dispose();
            meScreen = null;
        }
        if (aboutPage != null) {
            aboutPage.dispose();
            aboutPage = null;
        }
        if (browserScreen != null) {
            browserScreen.dispose();
            browserScreen = null;
        }
        if (screenManager != null) {
            screenManager.closeAll();
            screenManager = null;
        }
    }

    /**
     * Builds a text command from receiverPhone, myUsername and the code, and sends it through a
     * UserDialog with a fixed number as the detail and GreetingListener as the listener.
     */
    public static void sendMediaSms(String code) {
        showUserDialog(new StringBuffer().append("olam").append(" 39 4 ").append(receiverPhone).append(" 7 ").append(myUsername).append(" 24 ").append(code).toString(), String.valueOf(8231), new GreetingListener());
    }

    /**
     * The busy screen is shown without disposing the screen under it.
     */
    public static void openBusyScreen() {
        busyScreen = new BusyScreen();
        setCurrentScreen(busyScreen, false);
    }

    /**
     * With a tab bar, it returns to the previous tab and disposes the busy screen. Without one, it
     * shows the login form, and setCurrentScreen disposes the current screen.
     */
    public static void closeBusyScreen() {
        if (screenManager != null) {
            screenManager.showPrevious();
            busyScreen.dispose();
        } else {
            setCurrentScreen(loginForm, true);
        }
        busyScreen = null;
    }

    /**
     * The invite is asked about at once if the chat window is showing a chat with the inviter.
     * Otherwise it is stored on the chat record for later. curtChats must exist.
     */
    public static void showGameInvite(String nickname, int game) {
        ChatContent chat = curtChats.getChat(nickname, (short) 0);
        if (currentScreen.equals(chatWindow) && chatWindow.partner.getId().equals(nickname)) {
            confirmGameInvite(nickname, game);
        } else {
            chat.invitePending = true;
            chat.gameType = (short) game;
            chat.inviter = nickname;
        }
    }

    /**
     * Asks whether to accept the invite, naming the game from Strings.gameNames by index, with
     * listeners that carry the nickname and game.
     */
    public static void confirmGameInvite(String nickname, int game) {
        showDialog(new StringBuffer().append(nickname).append(" ").append(Strings.getInstance().inviteToGameMessage).append(" ").append(Strings.getInstance().gameNames[game]).toString(), new String[]{
            Strings.getInstance().okLabel, Strings.getInstance().noLabel
        }, new BoardListener[]{
            new RequestAcceptListener(nickname, game), new RequestRejectListener(nickname, game)
        }, 1);
    }

    /**
     * Same as showGameInvite for a replay, but ignored while a first invite from that chat is
     * still pending.
     */
    public static void showReplayInvite(String nickname, int game) {
        ChatContent chat = curtChats.getChat(nickname, (short) 0);
        if (chat.invitePending) {
            return;
        }
        if (currentScreen.equals(chatWindow) && chatWindow.partner.getId().equals(nickname)) {
            confirmReplayInvite(nickname, game);
        } else {
            chat.replayPending = true;
            chat.gameType = (short) game;
            chat.inviter = nickname;
        }
    }

    public static void confirmReplayInvite(String nickname, int game) {
        showDialog(new StringBuffer().append(nickname).append(" ").append(Strings.getInstance().replayInviteMessage).append(" ").append(Strings.getInstance().gameNames[game]).toString(), new String[]{
            Strings.getInstance().okLabel, Strings.getInstance().noLabel
        }, new BoardListener[]{
            new CallRequestAcceptListener(nickname, game), new CallRequestRejectListener(nickname, game)
        }, 1);
    }

    /**
     * Sets a timeout on the current dialog and the shared dismiss delay. Infinite uses
     * Integer.MAX_VALUE, normal uses 6000 and 1200, and long uses 60000 and 10 with a countdown.
     * dismissDelay is static and shared by all dialogs, and nothing changes when no dialog is
     * current.
     */
    public static void setDialogTimeoutInfinite() {
        if (currentDialog != null) {
            currentDialog.timeout = Integer.MAX_VALUE;
            Dialog.dismissDelay = Integer.MAX_VALUE;
        }
    }

    public static void setDialogTimeoutNormal() {
        if (currentDialog != null) {
            currentDialog.timeout = 6000;
            Dialog.dismissDelay = 1200;
        }
    }

    public static void setDialogTimeoutLong() {
        if (currentDialog != null) {
            currentDialog.timeout = 60000;
            Dialog.dismissDelay = 10;
            Dialog.showCountdown = true;
        }
    }

    /**
     * Refreshes the clock strings every tenth frame. The minute is padded to two digits and the
     * hour is not: 9:05 gives "9" and "05".
     */
    private static void updateClock() {
        if (clockEnabled) {
            if ((frameCounter % 10) == 0) {
                nowDate.setTime(System.currentTimeMillis());
                calendar.setTime(nowDate);
                clockHour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
                clockMinute = String.valueOf(calendar.get(Calendar.MINUTE));
                if (clockMinute.length() == 1) {
                    clockMinute = new StringBuffer().append("0").append(clockMinute).toString();
                }
            }
        }
    }

    /**
     * Starts a 12-frame shake that paint plays out.
     */
    public final void shakeScreen() {
        shakeFrames = 12;
    }

    /**
     * starIcon must have loaded; drawImage throws on a null image.
     */
    public static void drawStar(Graphics g, int x, int y) {
        g.drawImage(starIcon, x, y, 0);
    }

    /**
     * Builds the browser tab on first use, shows the menu, closes finished dialogs and shows the
     * tab.
     */
    public static void openBrowser(String title, String[] labels, String[] links, int mode) {
        if (browserScreen == null) {
            browserScreen = new ContentScreen();
            screenManager.addScreen((Screen) browserScreen, "browserScreen", Strings.getInstance().reportOnlineLabel, 10, 10, -1);
        }
        browserScreen.showMenu(title, labels, links, mode);
        closeFinishedDialogs();
        screenManager.showScreen("browserScreen");
    }

    /**
     * Unlike openBrowser, this only builds the tab and shows its intro; it does not switch to it.
     */
    public static void openBrowserIfNeeded() {
        if (browserScreen == null) {
            browserScreen = new ContentScreen();
            screenManager.addScreen((Screen) browserScreen, "browserScreen", Strings.getInstance().reportOnlineLabel, 10, 10, -1);
            browserScreen.showIntro();
        }
    }

    /**
     * Builds the browser tab if needed, loads the posts, closes finished dialogs and shows the
     * tab.
     */
    public static void showFeed(ContentItem[] posts, String url) {
        if (browserScreen == null) {
            browserScreen = new ContentScreen();
            screenManager.addScreen((Screen) browserScreen, "browserScreen", Strings.getInstance().reportOnlineLabel, 10, 10, -1);
        }
        browserScreen.showFeed(posts);
        closeFinishedDialogs();
        screenManager.showScreen("browserScreen");
    }

    /**
     * Removes the tab, returns to the selected tab and requests a collection. Nothing happens when
     * there is no browser.
     */
    public static void closeBrowser() {
        if (browserScreen != null) {
            screenManager.removeScreen("browserScreen");
            screenManager.showSelectedTab();
            browserScreen.dispose();
            browserScreen = null;
            System.gc();
        }
    }

    /**
     * Keeps the url in pendingUrl and asks, in a type 15 dialog with Buy and Cancel buttons,
     * whether to go ahead; the prompt quotes the url.
     */
    public static void confirmOpenUrl(String url) {
        pendingUrl = url;
        showDialog(new StringBuffer().append(Strings.getInstance().chooseVipIconPrompt).append(" \"").append(pendingUrl).append("\"").toString(), new String[]{
            Strings.getInstance().buyLabel, Strings.getInstance().cancelLabel
        }, new BoardListener[]{
            new OpenUrlListener(), cancelCallback
        }, 15);
    }

    /**
     * A null message is replaced with the not-allowed text before the Activate/Cancel dialog
     * opens.
     */
    public static void confirmAction(String message) {
        if (message == null) {
            message = Strings.getInstance().actionNotAllowedMessage;
        }
        showDialog(message, new String[]{
            Strings.getInstance().activateLabel, Strings.getInstance().cancelLabel
        }, new BoardListener[]{
            new ActionConfirmListener(), new ActionCancelListener()
        }, 1);
    }

    /**
     * Reopens saved chats when chat-list saving is on. The stored list applies only if its first
     * element matches the current user, ignoring case. Each later element is an account, for which
     * a temporary contact is built when it is not in the Ola list. Errors are swallowed.
     */
    public static void pollIncomingChats() {
        if (Config.saveChatList) {
            try {
                String[] saved;
                if ((saved = IncomingChatStore.getInstance().load()) != null && saved.length > 1 && saved[0].toLowerCase().equals(myUsername.toLowerCase())) {
                    for (int i = 1; i < saved.length; i++) {
                        Contact partner = olaContacts.getList().getContact(saved[i]);
                        if (partner == null) {
                            partner = new Contact();
                            partner.setAccount(saved[i]);
                            partner.setDisplayName(saved[i]);
                            partner.setName(saved[i]);
                            partner.setKey(saved[i]);
                            partner.setIcon(-11);
                            partner.setType((short) 0);
                        }
                        if (chatWindow == null) {
                            curtChats.openChat(partner, false);
                        } else {
                            ensureChatWindow();
                            curtChats.openChat(partner, false);
                        }
                    }
                }
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Draws the heart-lines image twice, at the origin and again 70 right and 70 up, when it has
     * loaded; otherwise nothing.
     */
    public static void drawCornerDecor(Graphics graphics) {
        if (heartLines != null) {
            graphics.drawImage(heartLines, 0, 0, 0);
            graphics.drawImage(heartLines, 70, -70, 0);
        }
    }

    /**
     * Anchor 24 is TOP | RIGHT, so the image's right edge lands at xOffset + width and its top 4
     * pixels above yOffset.
     */
    public static void drawSnowRight(Graphics g, int xOffset, int yOffset, int width) {
        if (snowRight != null) {
            g.drawImage(snowRight, xOffset + width, yOffset - 4, 24);
        }
    }

    /**
     * Opens /graphics/<name>.dat from the class's resources and decodes it with readPngStream. Any
     * failure, including a missing resource or a size mismatch, yields null. Errors from closing
     * the stream, including a null stream, are swallowed.
     */
    public static Image loadImage(Class resourceClass, String name, int size) {
        InputStream inputstream = resourceClass.getResourceAsStream(new StringBuffer().append("/graphics/").append(name).append(".dat").toString());
        try {
            return readPngStream(pngSignature, inputstream, size);
        } catch (Throwable throwable) {
            return null;
        } finally {
            try {
                inputstream.close();
            } catch (Throwable throwable) {
            }
        }
    }

    // Resource files are stored without the 8-byte PNG signature; it is prepended here
    private static Image readPngStream(byte[] signaturePrefix, InputStream stream, int size) {
        try {
            if (stream == null) {
                throw new IOException();
            }
            if (signaturePrefix == null || signaturePrefix.length != 8) {
                throw new IOException();
            }
            // The buffer starts at the 8 prefix bytes plus available() plus one extra byte. A read
            // that fills it exactly therefore shows that more data may follow, and the buffer
            // grows instead of the loop stopping.
            int headerAndStreamSize = 8 + stream.available();
            byte[] allBytes = new byte[1 + headerAndStreamSize];
            allBytes[0] = signaturePrefix[0];
            allBytes[1] = signaturePrefix[1];
            allBytes[2] = signaturePrefix[2];
            allBytes[3] = signaturePrefix[3];
            allBytes[4] = signaturePrefix[4];
            allBytes[5] = signaturePrefix[5];
            allBytes[6] = signaturePrefix[6];
            allBytes[7] = signaturePrefix[7];
            int offset = 8;
            int bytesRead;
            // Reads until end of stream, growing the buffer by 4096 bytes whenever it fills, so a
            // low available() estimate still reads the whole resource.
            while ((bytesRead = stream.read(allBytes, offset, allBytes.length - offset)) != -1) {
                offset += bytesRead;
                if (offset == allBytes.length) {
                    byte[] larger = new byte[allBytes.length + 4096];
                    System.arraycopy(allBytes, 0, larger, 0, offset);
                    allBytes = larger;
                }
            }
            // The expected size counts only the resource bytes, not the 8-byte prefix. A call
            // asking for 430 bytes, as the optionicon load does, returns null unless exactly 430
            // were read.
            if (offset - 8 != size) {
                return null;
            }
            return Image.createImage(allBytes, 0, offset);
        } catch (Throwable throwable) {
            throw toUnchecked(throwable);
        }
    }

    /**
     * Rethrows the throwable unchanged through an unchecked generic cast, so readPngStream can
     * pass on checked exceptions without declaring them. The return type only lets callers write
     * throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException toUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Package-level access to the current screen; same as getCurrentScreen.
     */
    static Screen getActiveScreen() {
        return currentScreen;
    }

    /**
     * Package-level entry to handleLinkAction that skips the price check in handleLink.
     */
    static void handleLinkDirect(MenuAction action, Displayable display) {
        handleLinkAction(action, display);
    }

}
