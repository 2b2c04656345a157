package unnamed;

/** "Quên mật khẩu" on the Ola login form: the password recovery for the nick typed. */
final class PasswordRecoveryListener implements BoardListener {
    private final FriendListScreen owner;

    PasswordRecoveryListener(FriendListScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        owner.recoverPassword();
    }
}
