/*
 * Gson maps one circle post: the author's id, name, logo and type, the date, the text, the picture
 * and video strings, and who gave thumbs and who commented. The client adds myThumbFlag and can
 * change entries of the nested lists through their setters.
 */
package com.zaltevik.student.modle.response;

import java.util.ArrayList;
import java.util.List;

/**
 * One circle post of Home/Zonelog/index. type "1" student, "2" coach; content is unicode-escaped;
 * pic_str is a comma-separated list of image addresses (the cover, for a video); video_str is
 * empty for a picture post. myThumbFlag is set on the client: true when the user gave a thumb.
 */
public class HomeCircle {
    private String zonelogid;
    private String userid;
    private String name;
    private String logo;
    private String type;
    private String regdate;
    private String content;
    /**
     * Splitting on commas gives each address, e.g. "a.jpg,b.jpg" gives two; String.split on an
     * empty string gives one empty entry, not zero.
     */
    private String pic_str;
    private String video_str;
    /**
     * Both lists start empty, so a reply without these keys leaves an empty list rather than null.
     */
    private List<ThumbListBean> thumb_list = new ArrayList<>();
    private List<CommentListBean> comment_list = new ArrayList<>();
    /**
     * No reply key is expected for it; it starts false and otherwise changes only through
     * setMyThumbFlag.
     */
    private boolean myThumbFlag;

    public String getZonelogid() {
        return zonelogid;
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getType() {
        return type;
    }

    public String getRegdate() {
        return regdate;
    }

    public String getContent() {
        return content;
    }

    public String getPic_str() {
        return pic_str;
    }

    public String getVideo_str() {
        return video_str;
    }

    public List<ThumbListBean> getThumb_list() {
        return thumb_list;
    }

    public List<CommentListBean> getComment_list() {
        return comment_list;
    }

    public boolean isMyThumbFlag() {
        return myThumbFlag;
    }

    public void setMyThumbFlag(boolean myThumbFlag) {
        this.myThumbFlag = myThumbFlag;
    }

    public static class ThumbListBean {
        private String user_id;
        private String user_name;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }

    public static class CommentListBean {
        private String user_name;
        private String content;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
