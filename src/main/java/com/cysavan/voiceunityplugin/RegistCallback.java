package com.cysavan.voiceunityplugin;

/**
 * 类说明：注册语音命令回调
 */
public interface RegistCallback {
    //发送消息
    public  void sendMessage(String str);
    //发送带处理结果的信息
    public  void sendMessageWithResult(String command, String result);
    //处理注册结果
    public  void onRegisteResult(String msg, int code);
}
