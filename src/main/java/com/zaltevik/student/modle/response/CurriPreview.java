package com.zaltevik.student.modle.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One course of CurriPreviewBase.course_list ({"courseid","coursename","orderid"}); getName gives
 * coursename. flag is set on the client: true when the course is already booked. Parcelable, as it
 * goes back to the booking screen as the "sub" extra.
 */
public class CurriPreview implements Parcelable {
    private String courseid;
    private String coursename;
    private String hour;
    private boolean flag;

    protected CurriPreview(Parcel in) {
        courseid = in.readString();
        coursename = in.readString();
        hour = in.readString();
        flag = in.readByte() != 0;
    }

    public static final Creator<CurriPreview> CREATOR = new Creator<CurriPreview>() {
        @Override
        public CurriPreview createFromParcel(Parcel in) {
            return new CurriPreview(in);
        }

        @Override
        public CurriPreview[] newArray(int size) {
            return new CurriPreview[size];
        }
    };

    public String getCourseid() {
        return courseid;
    }

    public String getName() {
        return coursename;
    }

    public String getHour() {
        return hour;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseid);
        dest.writeString(coursename);
        dest.writeString(hour);
        dest.writeByte((byte) (flag ? 1 : 0));
    }
}
