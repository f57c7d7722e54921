package cysavan.voiceregisersdk.listener;

// Stand-in for the voice SDK's speech-to-text listener.
public interface STTListener {
    void onResult(String result);

    void onError(int errorCode, String message);
}
