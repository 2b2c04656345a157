/*
 * Stand-in for the MMAPI (JSR-135) VideoControl, which MicroEmulator's jar does not carry.
 * Only the members PlayerForm uses. No player in this host offers the control, so the
 * display item it would hand out is never asked for.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface VideoControl extends Control {
    int USE_GUI_PRIMITIVE = 0;

    Object initDisplayMode(int mode, Object arg);

    /** Members the photo screen (MediaViewer) uses for the camera viewfinder and the snapshot. */
    int USE_DIRECT_VIDEO = 1;

    void setDisplayLocation(int x, int y);

    void setDisplaySize(int width, int height) throws javax.microedition.media.MediaException;

    void setVisible(boolean visible);

    byte[] getSnapshot(String imageType) throws javax.microedition.media.MediaException;
}
