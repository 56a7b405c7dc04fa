/*
 * Sets up process-wide services when the application starts. It stores itself as the static
 * instance, opens the private preferences file and registers the location and push broadcast
 * receivers. It then initialises ARouter and the Baidu speech synthesizer. Other code reaches
 * preferences through getMyPreferences and getEditor, and starts location updates with
 * startLocService. syntheticVoice speaks prompts: it numbers each utterance and applies its
 * parameters to the shared synthesizer before speaking.
 */
package com.evterel.component.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.evterel.component.loc.LocReceiver;
import com.evterel.component.loc.LocService;
import com.evterel.component.loc.Utils;
import com.evterel.component.push.MessageReceiver;
import com.evterel.component.push.MqttManager;
import com.evterel.component.tts.SpeechRequest;
import com.evterel.component.utils.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: preferences, the location and push receivers, ARouter, voice prompts and the
 * location service.
 */
public class XApp extends Application {

    private static final String TAG = "XApp";
    private static final String PREFS_NAME = "em";

    /**
     * Set in onCreate; static getters that run before the Application is created find it null.
     */
    private static XApp instance;
    private static SharedPreferences preferences;

    private SpeechSynthesizer synthesizer;
    private int utteranceCount;

    public static XApp getInstance() {
        return instance;
    }

    /**
     * Opens the file lazily if onCreate has not yet stored it. That path needs instance, so a call
     * made before onCreate throws NullPointerException.
     */
    public static SharedPreferences getMyPreferences() {
        if (preferences == null) {
            preferences = instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static SharedPreferences.Editor getEditor() {
        // Each call makes a new Editor, and its changes are written only when the caller commits
        // or applies it.
        return getMyPreferences().edit();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Opened eagerly, so after start-up getMyPreferences never takes its lazy branch.
        preferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        register(LocReceiver.getInstance(), new IntentFilter(Utils.LOC_CHANGED_ACTION));
        register(MessageReceiver.getInstance(), new IntentFilter(MqttManager.MQTT_MSG));

        ARouter.init(this);
        initTts();
    }

    private void register(BroadcastReceiver receiver, IntentFilter filter) {
        // API 33 added the export flag for runtime-registered receivers. RECEIVER_NOT_EXPORTED
        // keeps these receivers from getting broadcasts sent by other apps, and older versions
        // take no flag.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Starts the location service, which broadcasts every fix to LocReceiver.
     */
    public void startLocService() {
        startService(new Intent(this, LocService.class));
    }

    private void initTts() {
        synthesizer = SpeechSynthesizer.getInstance();
        synthesizer.setContext(this);
        // Voice, volume, speed, pitch and mix mode are set once here; each prompt from
        // syntheticVoice overrides only the speaker.
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        synthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
        synthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
        synthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        int result = synthesizer.initTts(TtsMode.MIX);
        // A non-zero result is only logged. synthesizer stays set, so speak uses it later without
        // initialising again.
        if (result != 0) {
            Log.e(TAG, "initTts error " + result);
        }
    }

    /**
     * Speaks a (Chinese) prompt.
     */
    public void syntheticVoice(String text) {
        Map<String, String> params = new HashMap<>();
        params.put(SpeechSynthesizer.PARAM_SPEAKER, "0");
        // utteranceCount++ gives each prompt a new id (0, 1, 2 and so on), which tells the
        // listener callbacks apart.
        SpeechRequest request = new SpeechRequest(text, String.valueOf(utteranceCount++), "zh",
                TtsMode.MIX, params, new SpeechSynthesizerListener() {
            @Override
            public void onSynthesizeStart(String utteranceId) {
            }

            @Override
            public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {
            }

            @Override
            public void onSynthesizeFinish(String utteranceId) {
            }

            @Override
            public void onSpeechStart(String utteranceId) {
            }

            @Override
            public void onSpeechProgressChanged(String utteranceId, int progress) {
            }

            @Override
            public void onSpeechFinish(String utteranceId) {
            }

            @Override
            public void onError(String utteranceId, SpeechError error) {
                // Errors are logged; none of the other callbacks acts.
                Log.e(TAG, "speak error " + error);
            }
        });
        speak(request);
    }

    private void speak(SpeechRequest request) {
        // After onCreate, synthesizer is already set, so this branch runs only if speak is reached
        // first.
        if (synthesizer == null) {
            initTts();
        }
        for (Map.Entry<String, String> param : request.getParams().entrySet()) {
            // The request's parameters are written onto the shared synthesizer and stay in effect
            // for later prompts. The listener is also replaced, so only the latest request's
            // listener gets callbacks.
            synthesizer.setParam(param.getKey(), param.getValue());
        }
        synthesizer.setSpeechSynthesizerListener(request.getListener());
        synthesizer.speak(request.getText(), request.getUtteranceId());
    }
}
