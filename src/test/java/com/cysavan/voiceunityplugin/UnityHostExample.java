/*
 * Records each callback from the plug-in as one line in itself, so a test can compare the whole
 * exchange as a list. It also runs a full Unity-style session as its own Robolectric test, queuing
 * commands and speech before initVoice, then feeding heard phrases and printing every line.
 */
package com.cysavan.voiceunityplugin;

import static com.cysavan.voiceunityplugin.MainActivity.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.speech.SpeechRecognizer;

import com.unity3d.player.UnityPlayer;

import cysavan.voiceregisersdk.listener.STTListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.ArrayList;
import java.util.List;

//Plays Unity, for the README and the tests: keeps a line a callback.
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample extends ArrayList<String> implements InitCallback, RegistCallback, STTListener {
    public void onVolume(int value) { add("onVolume " + value); }
    public void onResult(String msg, int code) { add("onResult " + msg + " " + code); }
    public void sendMessage(String str) { add("sendMessage " + str); }
    public void sendMessageWithResult(String command, String result) { add("sendMessageWithResult " + command + " " + result); }
    public void onRegisteResult(String msg, int code) { add("onRegisteResult " + msg + " " + code); }
    public void onResult(String result) { add("onResult " + result); }
    public void onError(int errorCode, String message) { add("onError " + errorCode + " " + message); }

    /**
     * This is the most recently created recognizer, so after release() and a new initVoice the
     * helpers follow the new one.
     */
    static ShadowSpeechRecognizer recognizer() {
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    //麦克风听到的话
    static void hear(String words) {
        Bundle results = new Bundle();
        // The phrase is the only candidate in RESULTS_RECOGNITION, and triggerOnResults hands it
        // to the listener set on that recognizer.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(words)));
        recognizer().triggerOnResults(results);
    }

    @Test
    public void run() {
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        // Properties are comma-separated, so a phrase cannot contain a comma. An empty property
        // splits to one empty string, which registers an empty command and so adds a failure line.
        for (String command : System.getProperty("commands", "打开,关闭").split(",")) {
            register(command, this);
        }
        for (String text : System.getProperty("say", "你好").split(",")) {
            speak(text);
        }
        initVoice(UnityPlayer.currentActivity, this);
        onStart();
        for (String words : System.getProperty("heard", "打开,打开 灯,关闭").split(",")) {
            hear(words);
        }
        // The spoken texts keep their speak order and print as List.toString, for example [你好].
        add("spoken " + shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());
        release();
        System.out.println(String.join("\n", this));
    }
}
