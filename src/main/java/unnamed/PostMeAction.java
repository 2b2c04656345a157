package unnamed;

/**
 * MeScreen's "Gửi ME" / "Kèm ảnh chụp" / "Kèm Video" / "Kèm âm thanh" commands: opens the text box of a new
 * ME post, with the kind of media to record and attach after the text (MeScreen.ATTACH_*).
 */
final class PostMeAction implements BoardListener {
    private final MeScreen owner;
    private final int attach;

    PostMeAction(MeScreen owner, int attach) {
        this.owner = owner;
        this.attach = attach;
    }

    public void invoke() {
        this.owner.post(this.attach);
    }
}
