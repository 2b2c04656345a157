package unnamed;

/**
 * Sending a text message (SMS) to a number for the user: a plain "sms" link (MainCanvas.handleLink) or the
 * paid greeting to the service number (MainCanvas.sendMediaSms). The program is built on MIDP 2.0 and
 * MicroEmulator, which carry no SMS interface (WMA), so the message cannot be sent: the waiting box is
 * closed, the user is told, and only the not-sent listener runs after the OK. The sent listener is never
 * run, so nothing that is paid by the SMS is reported as done.
 */
public class UserDialog implements BoardListener {
    private final String number;
    private final BoardListener notSent;

    public UserDialog(String text, String number, BoardListener sent) {
        // This form has no not-sent listener, so OK only closes the message.
        this(text, number, sent, null);
    }

    public UserDialog(String text, String number, BoardListener sent, BoardListener notSent) {
        this.number = number;
        this.notSent = notSent;
    }

    /** Sends the message; here: reports that it could not be sent. */
    public void send() {
        // Finished dialogs are closed first. This object is the message's OK listener, so OK
        // reaches invoke.
        MainCanvas.closeFinishedDialogs();
        MainCanvas.showDialogWithAction(Strings.getInstance().cannotSendMessage + " (" + this.number + ")",
                Strings.getInstance().okLabel, this, 1);
    }

    /** OK on the not-sent message. */
    public void invoke() {
        MainCanvas.closeActiveDialog();
        // notSent may also be null when it is passed in; then OK only closes the box.
        if (this.notSent != null) {
            this.notSent.invoke();
        }
    }
}
