package com.fast.vpn.v2ray.bitbakvpn.Models;

/**
 * One server of the list. On a country's entry, index holds the "#"-separated positions of that
 * country's servers in Constant.ServerList, and count how many there are.
 */
public class ModelServer {
    String id, ip, country, flag, index, count;

    /**
     * LoadData and the tests pass empty index and count; only setIndex and setCount fill them
     * later.
     */
    public ModelServer(String id, String ip, String country, String flag, String index, String count) {
        this.id = id;
        this.ip = ip;
        this.country = country;
        this.flag = flag;
        this.index = index;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getCountry() {
        return country;
    }

    public String getFlag() {
        return flag;
    }

    public String getIndex() {
        return index;
    }

    /**
     * For Germany at positions 0 and 2 of ServerList, the index holds 0 and 2 joined by "#".
     */
    public void setIndex(String index) {
        this.index = index;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
