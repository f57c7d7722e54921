package cysavan.voiceregisersdk;

import android.content.Context;
import android.content.Intent;
import android.media.*;
import android.os.Bundle;
import android.speech.*;
import android.speech.tts.TextToSpeech;

import cysavan.voiceregisersdk.listener.CallbackListener;
import cysavan.voiceregisersdk.listener.STTListener;

import java.util.*;

// Stand-in for the voice SDK's engine, on the device's TextToSpeech, SpeechRecognizer and AudioManager.
public class VoiceUtil implements RecognitionListener {
    private static VoiceUtil instance;
    private final TextToSpeech tts;
    private final SpeechRecognizer recognizer;
    private final AudioManager audioManager;
    private final AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).build();
    private final Map<String, CallbackListener> commands = new LinkedHashMap<>();
    private boolean listening;
    private boolean offline;
    private STTListener sttListener;

    private VoiceUtil(Context context) {
        tts = new TextToSpeech(context, status -> { });
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(this);
        audioManager = context.getSystemService(AudioManager.class);
    }

    public static VoiceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceUtil(context);
        }
        return instance;
    }

    public void onStart() {
        listening = true;
        listen();
    }

    public void onStop() {
        listening = false;
        recognizer.cancel();
    }

    public boolean register(String command, CallbackListener listener) {
        if (command.isEmpty()) {
            listener.onError(-1, "empty command");
            return false;
        }
        commands.put(command, listener);
        return true;
    }

    public void speak(String text) {
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
    }

    public void stopSpeaker() {
        tts.stop();
    }

    public void startSTT(STTListener listener) {
        sttListener = listener;
        listen();
    }

    public void stopSTT() {
        sttListener = null;
        recognizer.cancel();
        listen();
    }

    public void changeMode(int mode) {
        offline = mode != 0;
    }

    public void startUsingAudio() {
        audioManager.requestAudioFocus(focusRequest);
    }

    public void releaseAudio() {
        audioManager.abandonAudioFocusRequest(focusRequest);
    }

    public void release() {
        tts.shutdown();
        recognizer.destroy();
        instance = null;
    }

    private void listen() {
        if (listening || sttListener != null) {
            recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, offline));
        }
    }

    public void onResults(Bundle results) {
        String best = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).get(0);
        STTListener stt = sttListener;
        sttListener = null;
        if (stt != null) {
            stt.onResult(best);
        } else if (listening) {
            commands.forEach((command, listener) -> {
                if (best.equals(command)) {
                    listener.takeAction();
                } else if (best.startsWith(command)) {
                    listener.handleResult(best.substring(command.length()).trim());
                }
            });
        }
        listen();
    }

    public void onError(int error) {
        STTListener stt = sttListener;
        sttListener = null;
        if (stt != null) {
            stt.onError(error, "recognition error " + error);
        }
        listen();
    }

    public void onReadyForSpeech(Bundle params) { }
    public void onBeginningOfSpeech() { }
    public void onRmsChanged(float rmsdB) { }
    public void onBufferReceived(byte[] buffer) { }
    public void onEndOfSpeech() { }
    public void onPartialResults(Bundle partialResults) { }
    public void onEvent(int eventType, Bundle params) { }
}
