package unnamed;

/** "Đăng nhập" on the login form (button, command, fire in a field): checks the fields and logs in. */
final class LoginSubmitListener implements BoardListener {
    private final FriendListScreen owner;

    LoginSubmitListener(FriendListScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        owner.submit();
    }
}
