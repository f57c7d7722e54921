/*
 * Drives the static voice bridge in MainActivity under Robolectric. A UnityHostExample stands in
 * for Unity and turns every callback into one line of text, so each test ends by comparing that
 * list with the lines it expects, in order. Recognition is faked by feeding results and errors to
 * the latest shadow SpeechRecognizer. The TextToSpeech and AudioManager shadows show what reached
 * the device.
 */
package com.cysavan.voiceunityplugin;

import static com.cysavan.voiceunityplugin.MainActivity.*;
import static com.cysavan.voiceunityplugin.UnityHostExample.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioManager;
import android.speech.*;
import android.speech.tts.TextToSpeech;

import com.unity3d.player.UnityPlayer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.List;

//MainActivity is static: the queue test must run first
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each test gets a new recorder, and because it is a List, assertEquals against List.of
     * compares the callback lines one by one and in order.
     */
    private final UnityHostExample unity = new UnityHostExample();
    /**
     * The chained assignment gives each test a new activity and also sets it as
     * UnityPlayer.currentActivity.
     */
    private final Activity activity = UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);

    @After
    public void releaseVoice() {
        release();
    }

    @Test
    public void callsBeforeInitVoiceAreReplayed() {
        startSTT(unity);
        unity.run();
        // startSTT came before initVoice, and run() then registered, spoke, initialised and heard
        // 打开, 打开 灯 and 关闭. The first phrase is expected only at the STT listener, 打开 灯 reaches the
        // 打开 command with the rest 灯, 关闭 matches exactly, and the earlier 你好 was spoken.
        assertEquals(List.of("onResult 打开", "sendMessageWithResult 打开 灯", "sendMessage 关闭", "spoken [你好]"), unity);
    }

    @Test
    public void emptyCommandFailsAndOnStopEndsListening() {
        initVoice(activity, unity);
        // The empty command is refused and reported through onRegisteResult with code -1, while
        // the successful 打开 adds no line.
        assertFalse(register("", unity));
        assertTrue(register("打开", unity));
        onStart();
        onStop();
        // This phrase is heard after onStop, so it must add nothing to the list.
        hear("打开");
        assertEquals(List.of("onRegisteResult 注册语音命令：---失败,package=" + activity.getPackageName() + ":empty command -1"), unity);
    }

    @Test
    public void sttHandsOnOneResultOrErrorInTheModeSet() {
        initVoice(activity, unity);
        register("打开", unity);
        onStart();
        changeMode(1);
        startSTT(unity);
        // getBooleanExtra defaults to false here and to true in the later check, so both asserts
        // pass only if the extra is set explicitly each time.
        assertTrue(recognizer().getLastRecognizerIntent().getBooleanExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, false));
        // While an STT request is open, the phrase goes to onResult and not to the registered 打开
        // command.
        hear("打开");
        changeMode(0);
        startSTT(unity);
        assertFalse(recognizer().getLastRecognizerIntent().getBooleanExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, true));
        // ERROR_NO_MATCH is 7, and it is expected back once as onError with its code and message.
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        startSTT(unity);
        stopSTT();
        // stopSTT dropped the request, so 打开 falls through to the command and arrives as
        // sendMessage.
        hear("打开");
        assertEquals(List.of("onResult 打开", "onError 7 recognition error 7", "sendMessage 打开"), unity);
    }

    @Test
    public void speakerAudioFocusAndEngineAreGivenBack() {
        initVoice(activity, unity);
        speak("你好");
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // QUEUE_ADD puts a new text behind one being spoken instead of replacing it.
        assertEquals(TextToSpeech.QUEUE_ADD, tts.getQueueMode());
        stopSpeaker();
        assertTrue(tts.isStopped());
        ShadowAudioManager audio = shadowOf(activity.getSystemService(AudioManager.class));
        startUsingAudio();
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, audio.getLastAudioFocusRequest().durationHint);
        releaseAudio();
        // Focus must be abandoned with the same AudioFocusRequest object that was requested.
        assertSame(audio.getLastAudioFocusRequest().audioFocusRequest, audio.getLastAbandonedAudioFocusRequest());
        release();
        assertTrue(tts.isShutdown());
        // release() shut down the TTS engine and destroyed the recognizer, and @After calls it
        // once more.
        assertTrue(recognizer().isDestroyed());
    }
}
