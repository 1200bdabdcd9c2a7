/*
 * Gson maps one booked-lesson row: ids of the booking and the coach, course and coach names, the
 * coach's phone, start time and status, plus the rating. CommentBean and ScoreBean each wrap one
 * string, matching nested objects in the reply.
 */
package com.zaltevik.student.modle.response;

/**
 * One booked lesson of Home/Yueteacher/get_list. workarrange_starttime is in seconds (10 digits);
 * status "1" booked, "2" refunded; already_comment 1 when the coach was rated (comment and score
 * then hold the rating).
 */
public class CurriDetail {
    private String yueteacherid;
    private String teacherid;
    private String course_name;
    private String teacher_name;
    private String teacher_phone;
    /**
     * Seconds in a string, so Java millisecond time needs a factor of 1000 after parsing, e.g.
     * "1500000000" becomes 1500000000000 ms.
     */
    private String workarrange_starttime;
    private String status;
    /**
     * An int, so a reply without this key reads as 0, the same as not rated.
     */
    private int already_comment;
    /**
     * Both stay null when the reply omits them, so check already_comment before reading.
     */
    private CommentBean comment;
    private ScoreBean score;

    public String getYueteacherid() {
        return yueteacherid;
    }

    public String getTeacherid() {
        return teacherid;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getTeacher_phone() {
        return teacher_phone;
    }

    public String getWorkarrange_starttime() {
        return workarrange_starttime;
    }

    public String getStatus() {
        return status;
    }

    public int getAlready_comment() {
        return already_comment;
    }

    public CommentBean getComment() {
        return comment;
    }

    public ScoreBean getScore() {
        return score;
    }

    public static class CommentBean {
        private String content;

        public String getContent() {
            return content;
        }
    }

    public static class ScoreBean {
        private String score;

        public String getScore() {
            return score;
        }
    }
}
