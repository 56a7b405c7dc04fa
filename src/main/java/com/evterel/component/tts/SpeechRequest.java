/*
 * Carries the text, utterance id, language, TTS mode, extra parameters and listener for one speech
 * synthesis request. Its values are set once in the public constructor and read only through
 * getters.
 */
package com.evterel.component.tts;

import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.util.Map;

public class SpeechRequest {
    private String text;
    private String utteranceId;
    private String language;
    private TtsMode mode;
    private Map<String, String> params;
    private SpeechSynthesizerListener listener;

    private SpeechRequest() {
    }


    public String getText() {
        return text;
    }


    public String getUtteranceId() {
        return utteranceId;
    }


    public SpeechSynthesizerListener getListener() {
        return listener;
    }


    /**
     * Returns the same map reference that was passed to the constructor, so changes made through
     * either reference show up in both.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public String getLanguage() {
        return language;
    }

    public TtsMode getMode() {
        return mode;
    }


    public SpeechRequest(String text, String utteranceId, String language, TtsMode mode, Map<String, String> params, SpeechSynthesizerListener listener) {
        this.text = text;
        this.utteranceId = utteranceId;
        this.language = language;
        this.mode = mode;
        this.params = params;
        this.listener = listener;
    }


}
