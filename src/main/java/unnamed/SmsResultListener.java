package unnamed;

/**
 * Called by UserDialog once the SMS of a plain "sms" link has gone out: closes the waiting box and says
 * "Gửi thành công". UserDialog on this host never reports an SMS as sent, so it is not reached here.
 */
final class SmsResultListener implements BoardListener {
    SmsResultListener() {
    }

    public void invoke() {
        MainCanvas.closeFinishedDialogs();
        MainCanvas.showDefaultMessage(Strings.getInstance().sendSuccessLabel);
    }
}
