/*
 * Gson maps one notice: id, title, body, picture address and date. Serializable, so a whole notice
 * can go through Java serialization, e.g. as an Intent extra.
 */
package com.zaltevik.student.modle.response;

import java.io.Serializable;

/**
 * One notice of Home/Notice/get_list. regdate is in seconds (10 digits).
 */
public class HomeNotice implements Serializable {
    private String noticeid;
    private String title;
    private String content;
    private String pic;
    /**
     * Seconds in a string, e.g. "1500000000" times 1000 gives milliseconds.
     */
    private String regdate;

    public String getNoticeid() {
        return noticeid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getRegdate() {
        return regdate;
    }
}
