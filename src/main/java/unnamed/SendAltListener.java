package unnamed;

/**
 * "Gửi" of the Yahoo command set (initChatCommands; also '#' and '*'): a text to the highlighted Yahoo nick, as
 * SendListener.
 */
final class SendAltListener implements BoardListener {
    private final SendListener send;

    SendAltListener(MenuScreen owner) {
        this.send = new SendListener(owner);
    }

    public void invoke() {
        send.invoke();
    }
}
