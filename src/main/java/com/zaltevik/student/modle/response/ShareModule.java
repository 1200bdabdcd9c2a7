package com.zaltevik.student.modle.response;

/**
 * Reply of Home/Share/get_wx_share_data: the title and description of the shared page.
 */
public class ShareModule {
    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
