/*
 * Text-only list entry: parse keeps the content of a Display tag as its text, which stays empty
 * until such a tag arrives.
 */
package com.zendanor.remoteapp.vtuner.data;

/**
 * A text-only entry, such as "No Stations found".
 */
public class DisplayItem extends ItemBase {
    private static final String DISPLAY_TAG = "Display";
    private String text = "";

    public String getText() {
        return text;
    }

    @Override
    public void parse(String tag, String content) {
        if (DISPLAY_TAG.equals(tag)) {
            text = content;
        }
    }
}
