/*
 * Receives volume values and result messages paired with numeric codes.
 */
package com.cysavan.voiceunityplugin;

public interface InitCallback {
    //音量回调
    public void onVolume(int value);

    //处理结果
    public void onResult(String msg, int code);
}
