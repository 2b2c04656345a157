/*
 * Stand-in for the MMAPI (JSR-135) RecordControl, which MicroEmulator's jar does not carry.
 * Only the members the audio and video recorders (AboutScreen, HelpScreen) use. No capture
 * player in this host offers the control, so the recorders report that recording is not supported.
 */
package javax.microedition.media.control;

import java.io.OutputStream;

import javax.microedition.media.Control;

/**
 * Unlike MMAPI's RecordControl, this stub has no setRecordLocation, getContentType,
 * setRecordSizeLimit or reset.
 */
public interface RecordControl extends Control {
    void setRecordStream(OutputStream stream);

    void startRecord();

    void stopRecord();

    void commit() throws java.io.IOException;
}
