package com.nornetix.android.lifgoo.adapter;

/**
 * Type of the unused "listview" fields of the home and news screens; nothing creates one.
 */
public class HorizontalListView {
}
