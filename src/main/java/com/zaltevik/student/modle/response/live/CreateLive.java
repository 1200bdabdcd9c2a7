/*
 * Plain holder of seven string values, each with a getter and a setter that do no checks or
 * conversion, so every field stays null until it is set.
 */
package com.zaltevik.student.modle.response.live;

public class CreateLive {
    private String userlist_time;
    private String barrage_fee;
    private String chatserver;
    /**
     * Every value is kept as a String, including votestotal and userlist_time, so any numeric use
     * needs parsing by whoever reads it.
     */
    private String votestotal;
    private String stream;
    private String push;
    private String pull_wheat;

    /**
     * Accessor names keep the underscore spelling of their fields, for example getUserlist_time
     * for userlist_time.
     */
    public String getUserlist_time() {
        return userlist_time;
    }

    public void setUserlist_time(String userlist_time) {
        this.userlist_time = userlist_time;
    }

    public String getBarrage_fee() {
        return barrage_fee;
    }

    public void setBarrage_fee(String barrage_fee) {
        this.barrage_fee = barrage_fee;
    }

    public String getChatserver() {
        return chatserver;
    }

    public void setChatserver(String chatserver) {
        this.chatserver = chatserver;
    }

    public String getVotestotal() {
        return votestotal;
    }

    public void setVotestotal(String votestotal) {
        this.votestotal = votestotal;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public String getPull_wheat() {
        return pull_wheat;
    }

    public void setPull_wheat(String pull_wheat) {
        this.pull_wheat = pull_wheat;
    }
}
