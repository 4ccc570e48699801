package com.fast.vpn.v2ray.bitbakvpn.Models;

/**
 * A house banner: shown on the screen of its name when status is "true", with the image at img,
 * opening url when tapped.
 */
public class ModelPads {
    /**
     * No field is checked here; LoadData passes each straight from data.json, and a missing key
     * throws before construction.
     */
    String name, status, img, url;

    public ModelPads(String name, String status, String img, String url) {
        this.name = name;
        this.status = status;
        this.img = img;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
