package unnamed;

/**
 * MenuScreen menu entry "Tùy chọn": opens the options menu (Cá nhân, Đăng xuất, Thông tin Ola, ...) on the right
 * soft key.
 */
final class ForwardListener implements BoardListener {
    private final MenuScreen owner;

    ForwardListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        owner.addOptions();
        owner.keyPressed(-7);
    }
}
