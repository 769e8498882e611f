/*
 * A plain holder of two public, mutable fields with no checks; either may be null.
 */
package com.branovia.dailyrasifala.adapter;

/**
 * One channel of a live TV list: its name and stream address.
 */
public class ChannelInfo {
    public String name;
    public String url;
}
