/*
 * Static tests of whether a channel string contains one of the codes C001 to C005. Each test first
 * rejects text that StringUtils.isInvalidText flags, so contains is only reached for accepted
 * strings. The match is by substring, so any string containing "C002" passes isC002Channel.
 */
package net.jalmenix.lib.config;

import net.jalmenix.lib.utils.StringUtils;

public class ChannelCheck {

    public static boolean isC002Channel(String chanel){
        return !StringUtils.isInvalidText(chanel) && chanel.contains("C002");
    }

    public static boolean isC001Channel(String chanel){
        return !StringUtils.isInvalidText(chanel) && chanel.contains("C001");
    }

    public static boolean isC003Channel(String chanel){
        return !StringUtils.isInvalidText(chanel) && chanel.contains("C003");
    }

    public static boolean isC004Channel(String chanel){
        return !StringUtils.isInvalidText(chanel) && chanel.contains("C004");
    }
    public static boolean isC005Channel(String chanel){
        return !StringUtils.isInvalidText(chanel) && chanel.contains("C005");
    }

}
