/*
 * Stand-in for the voice recorder, which records the microphone: there is no microphone here. What
 * it "hears" is the text set in heard (by whoever plays the user), written to the record file as
 * UTF-8 in place of sound; the server stand-in's speech service reads it back as the words spoken.
 */
package com.brinevik.mbank.psbc.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class VoiceRecorder {

    /** What the microphone picks up during the next recording. */
    public static String heard = "";

    private final File file = new File(System.getProperty("java.io.tmpdir"), "voice_record.amr");
    private boolean recording;

    public void startRecord() {
        recording = true;
    }

    public void stopRecord() {
        if (!recording) return;
        recording = false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(heard.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getRecordFile() {
        return file.getPath();
    }
}
