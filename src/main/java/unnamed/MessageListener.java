package unnamed;

/**
 * MenuScreen command "Lời nhắn" (offered instead of "Đổi thông điệp" while I am not available): asks for the
 * message others see with my presence and sends it, as CallListener does.
 */
final class MessageListener implements BoardListener {
    private final MenuScreen owner;

    MessageListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        new CallListener(owner).ask(Strings.getInstance().messageLabel);
    }
}
