/*
 * Shows one downloaded media item in a form and plays it through the MIDP media API. The
 * constructor wraps the byte array in a stream and picks a MIME type from fileType. It then
 * realizes and prefetches a Player and either embeds a video item or shows a prompt; any failure
 * swaps the prompt for an unsupported-format message. commandAction swaps the play, pause and stop
 * commands as playback changes, opens the send screens, and sends marks and reports to
 * ServerConnection with the media id. closePlayer releases the player and leaves the field null.
 */
package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

public class PlayerForm extends Form implements CommandListener {
    /**
     * Null when construction failed or after closePlayer has run.
     */
    private Player player;
    private StringItem infoItem;
    private Command backCommand;
    private Command playCommand;
    private Command pauseCommand;
    private Command stopCommand;
    private Command smsCommand;
    private Command detailsCommand;
    private Command sendMeCommand;
    /**
     * Supplies the id used by the details link, the marks and the bad-media report.
     */
    private ContentRef media;
    /**
     * Null when the player has no volume control; other package classes read it through getVolume.
     */
    private VolumeControl volume;
    
    /**
     * mediaKind 2 embeds the player's video output and any other value shows infoItem; fileType
     * picks the MIME type, and the value 9 is always refused.
     */
    public PlayerForm(String title, ContentRef item, byte[] data, short mediaKind, short fileType) {
        super(title);
        this.media = item;
        this.backCommand = new Command(Strings.getInstance().backLabel, Command.BACK, 1);
        this.addCommand(backCommand);
        
        // Play is added now with priority 0; pause and stop are only created here and are added
        // once playback starts.
        this.playCommand = new Command(Strings.getInstance().playLabel, Command.ITEM, 0);
        this.addCommand(playCommand);
        this.detailsCommand = new Command(Strings.getInstance().viewDetailsLabel, Command.ITEM, 1);
        this.sendMeCommand = new Command(Strings.getInstance().sendMeLabel, Command.ITEM, 2);
        this.smsCommand = new Command(Strings.getInstance().sendViaSmsLabel, Command.ITEM, 3);
        this.pauseCommand = new Command(Strings.getInstance().pauseLabel, Command.ITEM, 4);
        this.stopCommand = new Command(Strings.getInstance().stopLabel, Command.ITEM, 5);
        this.addCommand(detailsCommand);
        // The send-to-me command appears only when neither Config flag limits input or messaging.
        if (!Config.limitedInput && !Config.limitedMessaging) {
            this.addCommand(sendMeCommand);
        }
        this.addCommand(smsCommand);        
        
        infoItem = new StringItem("", Strings.getInstance().pressButtonLabel + " \"" + Strings.getInstance().playLabel + "\" " + Strings.getInstance().toStartMessage);
        infoItem.setLayout(Item.LAYOUT_CENTER);
        this.setCommandListener(this);
        // Every step that can fail runs inside this try, including a null data array, so the form
        // still opens and falls back to the unsupported message.
        try {
            ByteArrayInputStream is = new ByteArrayInputStream(data, 0, data.length);
            String mime = MessageUtil.mimeTypeFor(fileType);
            Log.debug(PlayerForm.class, "Media type: " + fileType);
            // A null MIME type or fileType 9 reaches the catch block through the exception thrown
            // below.
            if ((mime != null) && (fileType != 9)) {
                this.player = Manager.createPlayer(is, mime);
                // realize must come before getControl, because a Player exposes its controls only
                // once it is realized.
                this.player.realize();
                switch (mediaKind) {
                case 2:
                	
                    VideoControl videoControl = (VideoControl) ((Controllable) player).getControl("VideoControl");
                    Item videoItem = (Item) videoControl.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null);
                    videoItem.setLayout(Item.LAYOUT_CENTER);
                    this.append(videoItem);
                    break;
                default:
                    this.append(infoItem);
                    break;
                }
				// The listener receives this form, so it can reach the package accessors at the
				// end of the class.
				this.player.addPlayerListener(new MediaPlayerListener(this));
                
                // VolumeControl levels run from 0 to 100, so playback starts at full volume.
                volume = (VolumeControl) ((Controllable) player).getControl("VolumeControl");
                if (volume != null) {
                    volume.setLevel(100);
                }
                
                player.prefetch();
                // These three commands are kept in no field; commandAction recognises them by
                // label alone, and they appear only when the player was prepared without error.
                addCommand(new Command(Strings.getInstance().dislikeLabel, Command.ITEM, 6));
                addCommand(new Command(Strings.getInstance().likeLabel, Command.ITEM, 7));
                addCommand(new Command(Strings.getInstance().badMediaReportLabel, Command.ITEM, 8));
            } else {
	            throw new Exception("Unsupported Media Type: " + fileType);
            }
        } catch (Throwable e) {
            infoItem.setText(Strings.getInstance().formatNotSupportedMessage);
            if (this.size() == 0) this.append(infoItem);
            this.removeCommand(this.playCommand);
        }

    }

    /**
     * A second call returns at once because the field is nulled at the end; stop and close errors
     * are ignored so the field is always cleared.
     */
    public final void closePlayer() {
        if (this.player == null) {
            return;
        }

        if (this.player.getState() == Player.STARTED) {
            try {
                this.player.stop();
            } catch (Throwable e) {
            }
        }

        try {
            this.player.close();
        } catch (Throwable e) {
        }

        this.player = null;
        // Asks the VM to collect the closed player and its media buffers.
        System.gc();
    }


	/**
	 * removeCommand does nothing for a command the form does not hold, so callers strip all three
	 * and then add back only the ones that fit the new state.
	 */
	private void resetCommands() {
        removeCommand(this.playCommand);
        removeCommand(this.pauseCommand);
        removeCommand(this.stopCommand);
    }

    /**
     * Commands are matched by label text, not identity, so any command carrying one of these
     * labels runs the same branch.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command.getLabel().equals(Strings.getInstance().backLabel)) {
            MainCanvas.closePlayerForm();
        } else if (command.getLabel().equals(Strings.getInstance().playLabel)) {
            try {
                // If start fails, the menu keeps no play, pause or stop command, and the info text
                // reports the unsupported format.
                this.player.start();
            } catch (Throwable e) {
                this.infoItem.setText(Strings.getInstance().formatNotSupportedMessage);
                this.resetCommands();
                this.addCommand(this.backCommand);
                return;
            }

            this.resetCommands();
            this.addCommand(this.pauseCommand);
            this.addCommand(this.stopCommand);
        } else if (command.getLabel().equals(Strings.getInstance().stopLabel)) {
            try {
                this.player.stop();
                // Rewinding to zero makes the next play start from the beginning.
                this.player.setMediaTime(0L);
            } catch (Throwable e) {
            }

            this.resetCommands();
            this.addCommand(this.playCommand);
        } else if (command.getLabel().equals(Strings.getInstance().pauseLabel)) {
            try {
                // Unlike stop, the media time is kept, so play resumes where playback paused.
                this.player.stop();
            } catch (Throwable e) {
            }

            this.resetCommands();
            this.addCommand(this.stopCommand);
            this.addCommand(this.playCommand);
        } else if (command.getLabel().equals(Strings.getInstance().viewDetailsLabel)) {
        	MainCanvas.openWapLink(media.getId());
        } else if (command.getLabel().equals(Strings.getInstance().sendViaSmsLabel)) {
            // Playback is stopped and rewound before the SMS screen replaces this form.
            this.stopPlayback();
            Form f = new Form(Strings.getInstance().sendViaSmsLabel);
            // The phone number field holds at most 30 characters and uses the PHONENUMBER input
            // constraint.
            TextField phone = new TextField(Strings.getInstance().receiverPhoneLabel, "", 30, TextField.PHONENUMBER);
            f.append(phone);
            f.addCommand(new Command(Strings.getInstance().okLabel,Command.OK,0));
            f.addCommand(new Command(Strings.getInstance().cancelLabel,Command.BACK,0));
            f.setCommandListener(new FormListener(this, phone, f));
            OlaMEMIDlet.display.setCurrent(f);
        } else if (command.getLabel().equals(Strings.getInstance().sendMeLabel)) {
            // The text box holds at most 140 characters; its listener gets both this form and the
            // box.
            TextBox t = new TextBox(Strings.getInstance().sendMeLabel, "", 140, TextField.ANY);
            t.addCommand(new Command(Strings.getInstance().backLabel, Command.BACK, 0));
            t.addCommand(new Command(Strings.getInstance().okLabel, Command.ITEM, 0));
            t.addCommand(new Command(Strings.getInstance().deleteLabel, Command.ITEM, 1));
            t.addCommand(new Command(Strings.getInstance().closeLabel, Command.ITEM, 2));
            t.setCommandListener(new TextBoxListener(this, t));
            OlaMEMIDlet.display.setCurrent(t);
        } else if (command.getLabel().equals(Strings.getInstance().likeLabel)) {
    		ServerConnection.getInstance().sendMarkSet(media.getId());
        } else if (command.getLabel().equals(Strings.getInstance().dislikeLabel)) {
    		ServerConnection.getInstance().sendMarkCleared(media.getId());            	   
        } else if (command.getLabel().equals(Strings.getInstance().badMediaReportLabel)) {
    		ServerConnection.getInstance().sendReportItem(media.getId());
        } 
    }

    /**
     * Does the same as the stop command, ignoring any error from the player.
     */
    private void stopPlayback() {
        try {
            this.player.stop();
            this.player.setMediaTime(0L);
        } catch (Throwable e) {
        }

        this.resetCommands();
        this.addCommand(this.playCommand);
    }

    /**
     * These static accessors give other classes in the package access to the form's private state.
     */
    static void doReset(PlayerForm playerForm) {
    	playerForm.resetCommands();
		
	}
    static Command getPlayCommand(PlayerForm playerForm) {
		return playerForm.playCommand;
	}
    
 static VolumeControl getVolume(PlayerForm playerForm) {
	return playerForm.volume;
	}
 
 static ContentRef getMedia(PlayerForm playerForm) {
		return playerForm.media;
	}

	private static Class ownerClass;
}
