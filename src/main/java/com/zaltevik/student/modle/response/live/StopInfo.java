package com.zaltevik.student.modle.response.live;

/**
 * An info entry of Live.stopInfo. Callers only need that one came back.
 */
public class StopInfo {
}
