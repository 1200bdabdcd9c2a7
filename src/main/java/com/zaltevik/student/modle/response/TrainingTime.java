/*
 * Models one schedule day as a day string plus a list of WorkTime slots that starts as an empty
 * ArrayList. WorkTime is read-only and Parcelable: writeToParcel and the Parcel constructor move
 * its four strings in the same order, and CREATOR rebuilds slots from a Parcel.
 */
package com.zaltevik.student.modle.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of a coach's schedule (Home/Schedule/get_list_by_teacherid) with its hour slots.
 */
public class TrainingTime {
    private String day;
    /**
     * Starts empty, so a day with no slots gives an empty list rather than null unless something
     * replaces it.
     */
    private List<WorkTime> list = new ArrayList<>();

    public String getDay() {
        return day;
    }

    public List<WorkTime> getList() {
        return list;
    }

    /**
     * One slot: starttime in seconds (10 digits), starttime_ the same for display, status "0" free
     * / "1" taken. Parcelable, as it goes back to the booking screen as the "time" extra.
     */
    public static class WorkTime implements Parcelable {
        private String workarrangeid;
        private String starttime;
        private String starttime_;
        private String status;

        /**
         * This is the only constructor, and it reads the strings in the order writeToParcel writes
         * them; keep both in step.
         */
        protected WorkTime(Parcel in) {
            workarrangeid = in.readString();
            starttime = in.readString();
            starttime_ = in.readString();
            status = in.readString();
        }

        public static final Creator<WorkTime> CREATOR = new Creator<WorkTime>() {
            @Override
            public WorkTime createFromParcel(Parcel in) {
                return new WorkTime(in);
            }

            @Override
            public WorkTime[] newArray(int size) {
                return new WorkTime[size];
            }
        };

        public String getWorkarrangeid() {
            return workarrangeid;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getStarttime_() {
            return starttime_;
        }

        public String getStatus() {
            return status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here must match the constructor: workarrangeid, starttime, starttime_,
            // status.
            dest.writeString(workarrangeid);
            dest.writeString(starttime);
            dest.writeString(starttime_);
            dest.writeString(status);
        }
    }
}
