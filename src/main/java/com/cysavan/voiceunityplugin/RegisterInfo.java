/*
 * Pairs a command with its registration callback, so that a register call made before the engine
 * exists can be stacked and replayed with both intact.
 */
package com.cysavan.voiceunityplugin;

/**
 * 类说明：注册语音数据
 */
public class RegisterInfo {
    //注册命令
    private String command;
    //回调
    private  RegistCallback registCallback;

    public String getCommand() {
        return command;
    }



    public RegistCallback getRegistCallback() {
        return registCallback;
    }


    public RegisterInfo(String command, RegistCallback registCallback) {
        this.command = command;
        this.registCallback = registCallback;
    }
}
