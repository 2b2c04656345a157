/*
 * Serves both commands of a text box that holds a file path. OK reads the whole file into memory
 * in 4 KB chunks and stops past the limit. Any failure shows a 3-second error alert and then
 * returns to the box, so the path can be edited. On success it switches back to the canvas, opens
 * the bytes as media and records the file name.
 */
package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * The path box of MediaViewer.pickFile ("File từ thẻ nhớ"): OK reads the photo file (at most 1 MB) and shows
 * it on the photo screen to be sent; Back returns to the canvas.
 */
final class FilePathListener implements CommandListener {
    private static final int MAX_SIZE = 1024 * 1024;
    private final TextBox box;

    FilePathListener(TextBox box) {
        this.box = box;
    }

    public void commandAction(Command c, Displayable d) {
        // Any command type other than BACK takes the reading path.
        if (c.getCommandType() == Command.BACK) {
            OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
            return;
        }
        String path = this.box.getString().trim();
        byte[] data;
        InputStream in = null;
        try {
            in = Connector.openInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                // The size is checked after each chunk, so at most MAX_SIZE plus one 4096-byte
                // chunk is buffered before giving up. The test is >, so a file of exactly 1048576
                // bytes passes.
                if (out.size() > MAX_SIZE) {
                    fail(Strings.getInstance().fileTooBigWithSizeMessage + " > 1MB");
                    return;
                }
            }
            data = out.toByteArray();
        } catch (SecurityException e) {
            fail(Strings.getInstance().memoryPermissionMessage);
            return;
        } catch (Throwable e) {
            fail(Strings.getInstance().memoryAccessErrorMessage);
            return;
        } finally {
            // The finally block also runs on the too-big return from inside the try, so the stream
            // is closed on every path. Close errors are ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable e) {
                }
            }
        }
        // An empty file is reported as an access error rather than opened.
        if (data.length == 0) {
            fail(Strings.getInstance().memoryAccessErrorMessage);
            return;
        }
        OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
        MainCanvas.openMedia(data, false);
        // The name is the text after the last '/': "dir/pic.jpg" gives "pic.jpg". A path without
        // '/' gives lastIndexOf -1, so the whole path is used.
        MediaViewer.name = path.substring(path.lastIndexOf('/') + 1);
    }

    private void fail(String message) {
        Alert alert = new Alert(null, message, null, AlertType.ERROR);
        alert.setTimeout(3000);
        // The two-argument setCurrent shows the box again once the alert times out or is
        // dismissed.
        OlaMEMIDlet.display.setCurrent(alert, this.box);
    }
}
