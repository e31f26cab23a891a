/*
 * Receives one code check result: code, message and gift bag name.
 */
package com.m3839.auxs.listener;

public interface HykbAuxCodeListener {

    void onResult(int code, String msg, String giftBagName);
}
