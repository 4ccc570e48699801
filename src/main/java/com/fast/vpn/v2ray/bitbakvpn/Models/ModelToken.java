package com.fast.vpn.v2ray.bitbakvpn.Models;

/**
 * A named setting with its retry count.
 */
public class ModelToken {
    String name, retry;

    /**
     * retry is kept as the text read from data.json; any count arithmetic has to parse it first.
     */
    public ModelToken(String name, String retry) {
        this.name = name;
        this.retry = retry;
    }

    public String getName() {
        return name;
    }

    public String getRetry() {
        return retry;
    }
}
