/*
 * Single callback through which init, activation and exit results reach the game as a code and a
 * message.
 */
package com.m3839.auxs.listener;

/**
 * Listener passed to HykbAuxSDK.init. It also receives the activation results and the codes that
 * AuxSdk reports through notifyInitFinish.
 */
public interface HykbAuxInitListener {

    void onInitFinish(int code, String msg);
}
