package unnamed;

/** ProfileScreen's "Đổi hình" command: takes a photo for the own avatar. */
final class ChangeAvatarAction implements BoardListener {
    private final ProfileScreen owner;

    ChangeAvatarAction(ProfileScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        this.owner.changePicture();
    }
}
