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
    private Player player;
    private StringItem infoItem;
    private Command backCommand;
    private Command playCommand;
    private Command stopCommand;
    private Command resetCommand;
    private Command editCommand;
    private Command detailsCommand;
    private Command noteCommand;
    private ContentRef media;
    private VolumeControl volume;
    
    public PlayerForm(String title, ContentRef item, byte[] data, short mediaFlags, short mediaType) {
        super(title);
        this.media = item;
        this.backCommand = new Command(Strings.getInstance().backLabel, 2, 1);
        this.addCommand(backCommand);
        
        this.playCommand = new Command(Strings.getInstance().playLabel, 8, 0);
        this.addCommand(playCommand);
        this.detailsCommand = new Command(Strings.getInstance().viewDetailsLabel, 8, 1);
        this.noteCommand = new Command(Strings.getInstance().sendMeLabel, 8, 2);
        this.editCommand = new Command(Strings.getInstance().sendViaSmsLabel, 8, 3);
        this.stopCommand = new Command(Strings.getInstance().pauseLabel, 8, 4);
        this.resetCommand = new Command(Strings.getInstance().stopLabel, 8, 5);
        this.addCommand(detailsCommand);
        if (!Config.limitedInput && !Config.limitedMessaging) {
            this.addCommand(noteCommand);
        }
        this.addCommand(editCommand);        
        
        infoItem = new StringItem("", Strings.getInstance().pressButtonLabel + " \"" + Strings.getInstance().playLabel + "\" " + Strings.getInstance().toStartMessage);
        infoItem.setLayout(3);
        this.setCommandListener(this);
        try {
            ByteArrayInputStream is = new ByteArrayInputStream(data, 0, data.length);
            String mime = MessageUtil.mimeTypeFor(mediaType);
            Log.debug(PlayerForm.class, "Media type: " + mediaType);
            if ((mime != null) && (mediaType != 9)) {
                this.player = Manager.createPlayer(is, mime);
                this.player.realize();
                switch (mediaFlags) {
                case 2:
                	
                    VideoControl videoControl = (VideoControl) ((Controllable) player).getControl("VideoControl");
                    Item videoItem = (Item) videoControl.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null);
                    videoItem.setLayout(3);
                    this.append(videoItem);
                    break;
                default:
                    this.append(infoItem);
                    break;
                }
				this.player.addPlayerListener(new MediaPlayerListener(this));
                
                volume = (VolumeControl) ((Controllable) player).getControl("VolumeControl");
                if (volume != null) {
                    volume.setLevel(100);
                }
                
                player.prefetch();
                addCommand(new Command(Strings.getInstance().dislikeLabel, 8, 6));
                addCommand(new Command(Strings.getInstance().likeLabel, 8, 7));
                addCommand(new Command(Strings.getInstance().badMediaReportLabel, 8, 8));
            } else {
	            throw new Exception("Unsupported Media Type: " + mediaType);
            }
        } catch (Throwable e) {
            infoItem.setText(Strings.getInstance().formatNotSupportedMessage);
            if (this.size() == 0) this.append(infoItem);
            this.removeCommand(this.playCommand);
        }

    }

    public final void closePlayer() {
        if (this.player == null) {
            return;
        }

        // 400 is Player.STARTED
        if (this.player.getState() == 400) {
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
        System.gc();
    }


	private void resetCommands() {
        removeCommand(this.playCommand);
        removeCommand(this.stopCommand);
        removeCommand(this.resetCommand);
    }

    public void commandAction(Command cx, Displayable displayable) {
        if (cx.getLabel().equals(Strings.getInstance().backLabel)) {
            MainCanvas.closeDetail();
        } else if (cx.getLabel().equals(Strings.getInstance().playLabel)) {
            try {
                this.player.start();
            } catch (Throwable e) {
                this.infoItem.setText(Strings.getInstance().formatNotSupportedMessage);
                this.resetCommands();
                this.addCommand(this.backCommand);
                return;
            }

            this.resetCommands();
            this.addCommand(this.stopCommand);
            this.addCommand(this.resetCommand);
        } else if (cx.getLabel().equals(Strings.getInstance().stopLabel)) {
            try {
                this.player.stop();
                this.player.setMediaTime(0L);
            } catch (Throwable e) {
            }

            this.resetCommands();
            this.addCommand(this.playCommand);
        } else if (cx.getLabel().equals(Strings.getInstance().pauseLabel)) {
            try {
                this.player.stop();
            } catch (Throwable e) {
            }

            this.resetCommands();
            this.addCommand(this.resetCommand);
            this.addCommand(this.playCommand);
        } else if (cx.getLabel().equals(Strings.getInstance().viewDetailsLabel)) {
        	MainCanvas.openWapLink(media.getId());
        } else if (cx.getLabel().equals(Strings.getInstance().sendViaSmsLabel)) {
            this.stopPlayback();
            Form f = new Form(Strings.getInstance().sendViaSmsLabel);
            TextField title = new TextField(Strings.getInstance().receiverPhoneLabel, "", 30, 3);
            f.append(title);
            f.addCommand(new Command(Strings.getInstance().okLabel,4,0));
            f.addCommand(new Command(Strings.getInstance().cancelLabel,2,0));
            f.setCommandListener(new FormListener(this, title, f));
            OlaMEMIDlet.display.setCurrent(f);
        } else if (cx.getLabel().equals(Strings.getInstance().sendMeLabel)) {
            TextBox t = new TextBox(Strings.getInstance().sendMeLabel, "", 140, 0);
            t.addCommand(new Command(Strings.getInstance().backLabel, 2, 0));
            t.addCommand(new Command(Strings.getInstance().okLabel, 8, 0));
            t.addCommand(new Command(Strings.getInstance().deleteLabel, 8, 1));
            t.addCommand(new Command(Strings.getInstance().closeLabel, 8, 2));
            t.setCommandListener(new TextBoxListener(this, t));
            OlaMEMIDlet.display.setCurrent(t);
        } else if (cx.getLabel().equals(Strings.getInstance().likeLabel)) {
        	ServerConnection c = ServerConnection.getInstance();
    		c.sendMarkSet(media.getId());
        } else if (cx.getLabel().equals(Strings.getInstance().dislikeLabel)) {
        	ServerConnection c = ServerConnection.getInstance();
    		c.sendMarkCleared(media.getId());            	   
        } else if (cx.getLabel().equals(Strings.getInstance().badMediaReportLabel)) {
            ServerConnection c = ServerConnection.getInstance();
    		c.sendReportItem(media.getId());
        } 
    }

    private void stopPlayback() {
        try {
            this.player.stop();
            this.player.setMediaTime(0L);
        } catch (Throwable e) {
        }

        this.resetCommands();
        this.addCommand(this.playCommand);
    }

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
