package com.zaltevik.student.socket.moddle;

/**
 * Passed to the gift listener on "receviegift display"; the event's content is not read.
 */
public class LiveGift {
}
