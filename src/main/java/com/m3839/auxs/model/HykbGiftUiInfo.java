/*
 * Holds the title and link for the gift dialog, set by the constructor and readable directly or
 * through getters.
 */
package com.m3839.auxs.model;

/**
 * 自定义礼包码界面跳转地址
 */
public class HykbGiftUiInfo {

    public String giftTitle;
    public String giftLink;

    public HykbGiftUiInfo(String title, String link) {
        this.giftTitle = title;
        this.giftLink = link;
    }

    public String getGiftTitle() {
        return giftTitle;
    }

    public String getGiftLink() {
        return giftLink;
    }
}
