/*
 * Holds the title and link for the activation dialog, set by the constructor; the public fields
 * can also be changed directly.
 */
package com.m3839.auxs.model;

/**
 * 自定义激活码界面跳转地址
 */
public class HykbActivationUiInfo {

    public String activationTitle;
    public String activationLink;

    public HykbActivationUiInfo(String title, String link) {
        this.activationTitle = title;
        this.activationLink = link;
    }

    public String getActivationTitle() {
        return activationTitle;
    }

    public String getActivationLink() {
        return activationLink;
    }
}
