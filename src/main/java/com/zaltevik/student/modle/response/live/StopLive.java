package com.zaltevik.student.modle.response.live;

/**
 * An info entry of Live.stopRoom. Callers only need that one came back.
 */
public class StopLive {
}
