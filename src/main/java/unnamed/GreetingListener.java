package unnamed;

/**
 * Called by UserDialog once the paid SMS of MainCanvas.sendMediaSms(code) ("olam 39 4 <phone> 7 <me> 24 <code>"
 * to 8231: a media sent by SMS to the phone number AlertAction stored in MainCanvas.receiverPhone) has gone out:
 * "Đã gửi Media qua tin nhắn SMS đến số điện thoại <phone>". UserDialog on this host never reports an SMS
 * as sent, so it is not reached here.
 */
final class GreetingListener implements BoardListener {
    GreetingListener() {
    }

    public void invoke() {
        // The finished dialogs are closed first, so the confirmation does not sit behind them.
        MainCanvas.closeFinishedDialogs();
        MainCanvas.showDefaultMessage(Strings.getInstance().mediaSentViaSmsMessage + " " + MainCanvas.receiverPhone);
    }
}
