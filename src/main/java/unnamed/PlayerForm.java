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
        this.backCommand = new Command(Lang.get().backLabel, 2, 1);
        this.addCommand(backCommand);
        
        this.playCommand = new Command(Lang.get().playLabel, 8, 0);
        this.addCommand(playCommand);
        this.detailsCommand = new Command(Lang.get().detailsLabel, 8, 1);
        this.noteCommand = new Command(Lang.get().noteLabel, 8, 2);
        this.editCommand = new Command(Lang.get().editLabel, 8, 3);
        this.stopCommand = new Command(Lang.get().stopLabel, 8, 4);
        this.resetCommand = new Command(Lang.get().resetLabel, 8, 5);
        this.addCommand(detailsCommand);
        if (!Config.limitedInput && !Config.limitedMessaging) {
            this.addCommand(noteCommand);
        }
        this.addCommand(editCommand);        
        
        infoItem = new StringItem("", Lang.get().titlePrefix + " \"" + Lang.get().playLabel + "\" " + Lang.get().titleSuffix);
        infoItem.setLayout(3);
        this.setCommandListener(this);
        try {
            ByteArrayInputStream is = new ByteArrayInputStream(data, 0, data.length);
            String mime = MediaTypes.getMimeType(mediaType);
            Log.debug(ownerClass != null ? ownerClass : (ownerClass = Class.forName("pi")), "Media type: " + mediaType);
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
                addCommand(new Command(Lang.get().postLabel, 8, 6));
                addCommand(new Command(Lang.get().sendLabel, 8, 7));
                addCommand(new Command(Lang.get().shareLabel, 8, 8));
            } else {
	            throw new Exception("Unsupported Media Type: " + mediaType);
            }
        } catch (Throwable e) {
            infoItem.setText(Lang.get().errorText);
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
        if (cx.getLabel().equals(Lang.get().backLabel)) {
            MainCanvas.closeDetail();
        } else if (cx.getLabel().equals(Lang.get().playLabel)) {
            try {
                this.player.start();
            } catch (Throwable e) {
                this.infoItem.setText(Lang.get().errorText);
                this.resetCommands();
                this.addCommand(this.backCommand);
            }

            this.resetCommands();
            this.addCommand(this.stopCommand);
            this.addCommand(this.resetCommand);
        } else if (cx.getLabel().equals(Lang.get().resetLabel)) {
            try {
                this.player.stop();
                this.player.setMediaTime(0L);
            } catch (Throwable e) {
            }

            this.resetCommands();
            this.addCommand(this.playCommand);
        } else if (cx.getLabel().equals(Lang.get().stopLabel)) {
            try {
                this.player.stop();
            } catch (Throwable e) {
            }

            this.resetCommands();
            this.addCommand(this.resetCommand);
            this.addCommand(this.playCommand);
        } else if (cx.getLabel().equals(Lang.get().detailsLabel)) {
        	MainCanvas.openWapLink(media.getUrl());
        } else if (cx.getLabel().equals(Lang.get().editLabel)) {
            this.stopPlayback();
            Form f = new Form(Lang.get().editLabel);
            TextField title = new TextField(Lang.get().fieldTitle, "", 30, 3);
            f.append(title);
            f.addCommand(new Command(Lang.get().okLabel,4,0));
            f.addCommand(new Command(Lang.get().cancelLabel,2,0));
            f.setCommandListener(new FormListener(this, title, f));
            OlaMEMIDlet.display.setCurrent(f);
        } else if (cx.getLabel().equals(Lang.get().noteLabel)) {
            TextBox t = new TextBox(Lang.get().noteLabel, "", 140, 0);
            t.addCommand(new Command(Lang.get().backLabel, 2, 0));
            t.addCommand(new Command(Lang.get().okLabel, 8, 0));
            t.addCommand(new Command(Lang.get().clearLabel, 8, 1));
            t.addCommand(new Command(Lang.get().closeLabel, 8, 2));
            t.setCommandListener(new TextBoxListener(this, t));
            OlaMEMIDlet.display.setCurrent(t);
        } else if (cx.getLabel().equals(Lang.get().sendLabel)) {
        	ServerConnection c = ServerConnection.getInstance();
    		c.sendNoticeOn(media.getId());
        } else if (cx.getLabel().equals(Lang.get().postLabel)) {
        	ServerConnection c = ServerConnection.getInstance();
    		c.sendNoticeOff(media.getId());            	   
        } else if (cx.getLabel().equals(Lang.get().shareLabel)) {
            ServerConnection c = ServerConnection.getInstance();
    		c.sendListRemove(media.getId());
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
