/*
 * Plain holder of three public fields, with no methods of its own.
 */
package com.zaltevik.student.ui.activity.live;

public class QosObject {
    public String cpuUsage;
    public int vss;
    public int pss;
}
