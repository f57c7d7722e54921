/*
 * Connects a Unity app to the voice engine through static state. initVoice records the context,
 * callback and current Unity activity, then gets the engine on the UI thread and replays calls
 * that arrived before it existed. register, speak and startSTT push their arguments onto stacks
 * while the engine is null, while the other controls do nothing until then. Queued items of each
 * kind replay newest first, with all registrations before speech and all speech before
 * recognition.
 */
package com.cysavan.voiceunityplugin;

import android.app.Activity;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

import cysavan.voiceregisersdk.VoiceUtil;
import cysavan.voiceregisersdk.listener.CallbackListener;
import cysavan.voiceregisersdk.listener.STTListener;

import java.util.Stack;

public   class MainActivity {
    private static  VoiceUtil voiceUtil=null;
    private static String packageName=null;
    private static  Activity activity;
    private static Context context;
    private static final String TAG = "maintag";
    private static InitCallback initCallback;
    private static RegistCallback registCallback;

    /**
     * Returns at once because the engine is created later on the UI thread, so calls made right
     * after this may still be queued.
     */
    public static void initVoice(Context context, InitCallback initCallback){
        packageName=context.getPackageName();
        MainActivity.context=context;
        activity= UnityPlayer.currentActivity;
        MainActivity.initCallback =initCallback;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Held while draining, so no call queues in between and is lost.
                synchronized (MainActivity.class) {
                try {
                    voiceUtil= VoiceUtil.getInstance(context);
                    // Replay goes back through the public methods, which now forward instead of
                    // re-queueing because the engine is set; the class lock is reentrant, so the
                    // nested synchronized calls don't block.
                    while (!registerInfoStack.empty()) {
                        //栈不空,注册信息出栈并注册
                        RegisterInfo registerInfo=  registerInfoStack.pop();
                        register(registerInfo.getCommand(),registerInfo.getRegistCallback());
                    }
                    while (!speakStack.empty()) {
                        //栈不空,语音
                        speak(speakStack.pop());
                    }
                    while (!sttListenerStack.empty()) {
                        //栈不空,语音识别
                        startSTT(sttListenerStack.pop());
                    }
                } catch (Exception e) {
                    // An exception from creating the engine or from any replayed call ends the
                    // drain and is reported with code -1111.
                    MainActivity.initCallback.onResult("初始化语音失败,错误为="+e.toString(),-1111);
                }
                }

            }
        });

    }

    /**
     * Uses the engine without a null check, so initVoice's UI-thread task must have run first.
     */
    public static void onStart(){
        voiceUtil.onStart();
    }

    public static void onStop(){
        voiceUtil.onStop();
    }

    //注册语音
    static Stack<RegisterInfo> registerInfoStack = new Stack<RegisterInfo>();
    /**
     * Returns false when the command was only queued, otherwise the engine's own result. Each call
     * overwrites the shared registCallback field with the latest callback.
     */
    public static synchronized  boolean register(final String command, final RegistCallback registCallback){
        MainActivity.registCallback = registCallback;
        if(voiceUtil==null){
            //未初始化,入栈
            registerInfoStack.push(new RegisterInfo(command,registCallback));
            return false;
        }else{
            return voiceUtil.register(command, new CallbackListener() {
                @Override
                public void takeAction() {
                    registCallback.sendMessage(command);
                }

                @Override
                public void handleResult(String... results) {
                    // Only the first result string is passed on.
                    registCallback.sendMessageWithResult(command,results[0]);
                }

                @Override
                public void onError(int errorCode, String message) {
                    // The error text names the command and the app package, and the engine's error
                    // code is passed through as the code.
                    registCallback.onRegisteResult("注册语音命令："+command+"---失败,package="+packageName+":"+message,errorCode);
                }
            });
        }
    }
    static Stack<String> speakStack = new Stack<String>();
    //说话
    public static synchronized void speak(String str){
        if(voiceUtil==null){
            //未初始化,入栈
            speakStack.push(str);
        }else{
            voiceUtil.speak(str);
        }
    }
    //修改语音引擎模式
    public static void changeMode(int mode){
        // Unlike speak and register, a mode change made before initialization is dropped, not
        // queued.
        if(voiceUtil!=null){
            voiceUtil.changeMode(mode);
        }

    }
    //停止语音停止
    public static void stopSpeaker(){
        if(voiceUtil!=null){
            voiceUtil.stopSpeaker();
        }

    }

    static Stack<STTListener> sttListenerStack = new Stack<STTListener>();
    //语音识别
    public static synchronized void startSTT(STTListener sttListener) {
        if(voiceUtil==null){
            //未初始化,入栈
            sttListenerStack.push(sttListener);
        }else{
            voiceUtil.startSTT(sttListener);
        }
    }

    //停止语音识别
    public static void stopSTT() {
        if(voiceUtil!=null){
            voiceUtil.stopSTT();
        }
    }

    //获取焦点
    public static void startUsingAudio(){
        if(voiceUtil!=null){
            voiceUtil.startUsingAudio();
        }
    }
    //释放焦点
    public static void releaseAudio(){
        if(voiceUtil!=null){
            voiceUtil.releaseAudio();
        }
    }
    //将语音引擎的资源释放
    public static void release(){
        if(voiceUtil!=null){
            voiceUtil.release();
        }

    }
}
