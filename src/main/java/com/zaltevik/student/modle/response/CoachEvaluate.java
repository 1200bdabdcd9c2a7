/*
 * Holds one rating text and its author's name. Gson fills it from replies, and Parcel carries the
 * two strings in one fixed order.
 */
package com.zaltevik.student.modle.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A student's comment on a coach (MyCoach.comment_list). Parcelable, as MyCoach writes its list
 * into a Parcel.
 */
public class CoachEvaluate implements Parcelable {
    private String studentname;
    private String content;

    /**
     * The only declared constructor; it reads studentname then content, the same order
     * writeToParcel writes them.
     */
    protected CoachEvaluate(Parcel in) {
        studentname = in.readString();
        content = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild items from a Parcel.
     */
    public static final Creator<CoachEvaluate> CREATOR = new Creator<CoachEvaluate>() {
        @Override
        public CoachEvaluate createFromParcel(Parcel in) {
            return new CoachEvaluate(in);
        }

        @Override
        public CoachEvaluate[] newArray(int size) {
            return new CoachEvaluate[size];
        }
    };

    public String getStudentname() {
        return studentname;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(studentname);
        dest.writeString(content);
    }
}
