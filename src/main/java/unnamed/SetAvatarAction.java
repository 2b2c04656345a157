package unnamed;

/** ImageViewer's "Cài Avatar" command: makes the shown photo the avatar. */
final class SetAvatarAction implements BoardListener {
    private final ImageViewer owner;

    SetAvatarAction(ImageViewer owner) {
        this.owner = owner;
    }

    public void invoke() {
        this.owner.setAvatar();
    }
}
