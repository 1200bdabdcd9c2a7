package com.zaltevik.student.modle.response;

/**
 * A picture of a circle post for HomeCirclePhotoAdapter, which reads nothing from it.
 */
public class HomeCirclePhoto {
}
