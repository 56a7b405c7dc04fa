// Stand-in for Baidu TTS's com.baidu.tts.client.SpeechSynthesizer. There is no speech engine here:
// it records each text it is asked to speak (getSpokenTexts) and reports the utterance to the
// listener through the same callbacks, in the same order, as the engine does.
package com.baidu.tts.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "MIX_MODE_DEFAULT";

    /** Error codes the engine uses for these cases. */
    public static final int ERROR_NOT_INIT = -101;
    public static final int ERROR_TEXT_EMPTY = -102;
    public static final int ERROR_TEXT_TOO_LONG = -103;

    private static final int MAX_TEXT_LENGTH = 1024;
    private static SpeechSynthesizer instance;

    private final Map<String, String> params = new HashMap<>();
    private final List<String> spoken = new ArrayList<>();
    private Context context;
    private SpeechSynthesizerListener listener;
    private String appId;
    private TtsMode mode;
    private int nextUtterance;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public synchronized void setContext(Context context) {
        this.context = context;
    }

    public synchronized void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public synchronized int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    /** Returns 0 once a context is set, as the engine needs one. */
    public synchronized int initTts(TtsMode mode) {
        if (context == null) {
            return ERROR_NOT_INIT;
        }
        this.mode = mode;
        return 0;
    }

    public int speak(String text) {
        String id;
        synchronized (this) {
            id = String.valueOf(nextUtterance++);
        }
        return speak(text, id);
    }

    public int speak(String text, String utteranceId) {
        SpeechSynthesizerListener l;
        int error = 0;
        synchronized (this) {
            l = listener;
            if (mode == null) {
                error = ERROR_NOT_INIT;
            } else if (text == null || text.isEmpty()) {
                error = ERROR_TEXT_EMPTY;
            } else if (text.length() > MAX_TEXT_LENGTH) {
                error = ERROR_TEXT_TOO_LONG;
            } else {
                spoken.add(text);
            }
        }
        if (error != 0) {
            if (l != null) {
                l.onError(utteranceId, new SpeechError(error, "speak failed"));
            }
            return error;
        }
        if (l != null) {
            l.onSynthesizeStart(utteranceId);
            l.onSynthesizeDataArrived(utteranceId, new byte[0], text.length());
            l.onSynthesizeFinish(utteranceId);
            l.onSpeechStart(utteranceId);
            l.onSpeechProgressChanged(utteranceId, text.length());
            l.onSpeechFinish(utteranceId);
        }
        return 0;
    }

    /**
     * This does nothing here, whereas the engine stops playback and synthesis and clears its
     * internal queue.
     */
    public int stop() {
        return 0;
    }

    public synchronized int release() {
        mode = null;
        listener = null;
        return 0;
    }

    /** The texts spoken so far, oldest first. */
    public synchronized List<String> getSpokenTexts() {
        return Collections.unmodifiableList(new ArrayList<>(spoken));
    }
}
