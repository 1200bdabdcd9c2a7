// A stand-in for the com.demo.emoji library (not that library): one emoji of the panel.
package com.demo.emoji;

/**
 * An emoji is its "[name]" token in the text and the colour of its placeholder image.
 */
public class Emoji {
    private String content;
    private int color;

    public Emoji(String content, int color) {
        this.content = content;
        this.color = color;
    }

    /**
     * The token written into the text, e.g. "[微笑]".
     */
    public String getContent() {
        return content;
    }

    public int getColor() {
        return color;
    }
}
