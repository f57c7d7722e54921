package cysavan.voiceregisersdk.listener;

// Stand-in for the voice SDK's command listener.
public interface CallbackListener {
    void takeAction();

    void handleResult(String... results);

    void onError(int errorCode, String message);
}
