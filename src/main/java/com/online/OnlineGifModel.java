package com.online;

/**
 * One GIF pack or GIF file: its name, the preview image address and the address of its data.
 */
public class OnlineGifModel {
    public String name, screenshot, url;

    public OnlineGifModel(String name, String screenshot, String url) {
        this.name = name;
        this.screenshot = screenshot;
        this.url = url;
    }
}
