/*
 * Calls XApp.syntheticVoice with a prompt and checks that the TTS engine's spoken list ends with
 * it. The last entry is read because the list may hold earlier prompts.
 */
package com.evterel.component.tts;

import com.baidu.tts.client.SpeechSynthesizer;
import com.evterel.component.app.XApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** XApp speaks a prompt through the TTS engine. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    @Test
    public void speaksPrompt() {
        XApp.getInstance().syntheticVoice("行程已开始,请您系好安全带");
        List<String> spoken = SpeechSynthesizer.getInstance().getSpokenTexts();
        assertEquals("行程已开始,请您系好安全带", spoken.get(spoken.size() - 1));
    }
}
