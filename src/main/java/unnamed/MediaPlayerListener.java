package unnamed;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/** PlayerForm's player events: at the end of the clip the form offers Play again; a started clip is unmuted. */
final class MediaPlayerListener implements PlayerListener {
    private final PlayerForm form;

    MediaPlayerListener(PlayerForm form) {
        this.form = form;
    }

    public void playerUpdate(Player player, String event, Object data) {
        if (PlayerListener.END_OF_MEDIA.equals(event)) {
            try {
                player.setMediaTime(0L);
            } catch (Throwable e) {
            }
            PlayerForm.doReset(this.form);
            this.form.addCommand(PlayerForm.getPlayCommand(this.form));
        } else if (PlayerListener.STARTED.equals(event)) {
            VolumeControl volume = PlayerForm.getVolume(this.form);
            if (volume != null && volume.isMuted()) {
                volume.setMute(false);
            }
        }
    }
}
