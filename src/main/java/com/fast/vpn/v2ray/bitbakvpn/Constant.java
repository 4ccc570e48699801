package com.fast.vpn.v2ray.bitbakvpn;

import com.fast.vpn.v2ray.bitbakvpn.Models.ModelPads;
import com.fast.vpn.v2ray.bitbakvpn.Models.ModelServer;
import com.fast.vpn.v2ray.bitbakvpn.Models.ModelToken;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide state shared by the screens, the list views and the dialogs.
 */
public class Constant {
    /**
     * MainActivity.LoadData assigns new lists here rather than filling these ones, so a reference
     * taken before it runs keeps the old contents.
     */
    public static List<ModelServer> ServerList = new ArrayList<>();
    public static List<ModelPads> PadsList = new ArrayList<>();
    public static List<ModelToken> TokenList = new ArrayList<>();
    // The server chosen on the server list; an empty server stands for "Best Server".
    public static ModelServer server;
    /**
     * Tapping a listed server sets this true; choosing Best Server leaves it false.
     */
    public static boolean Select_server = false;
    // Set while the server list is being opened, so that a second tap opens it only once.
    public static boolean CheckOpenServerActivity = false;
    // 1 is English, any other value Persian.
    public static int Language = 1;
}
