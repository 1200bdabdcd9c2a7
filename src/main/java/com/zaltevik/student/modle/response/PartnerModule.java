/*
 * Gson maps the practice course list reply into PartnerBean items holding an id and a name. Each
 * item can be flattened into a Parcel and rebuilt through CREATOR.
 */
package com.zaltevik.student.modle.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of Home/Yueteacher/get_pcourselist: the practice (partner) courses one can book.
 */
public class PartnerModule {
    private List<PartnerBean> list;

    public List<PartnerBean> getList() {
        return list;
    }

    /**
     * One practice course. Parcelable, as it goes back to the booking screen as the "partsub"
     * extra.
     */
    public static class PartnerBean implements Parcelable {
        private String courseid;
        private String name;

        /**
         * The only declared constructor; it reads courseid, then name, the order writeToParcel
         * writes them.
         */
        protected PartnerBean(Parcel in) {
            courseid = in.readString();
            name = in.readString();
        }

        /**
         * Android looks up this static field by name to rebuild items from a Parcel.
         */
        public static final Creator<PartnerBean> CREATOR = new Creator<PartnerBean>() {
            @Override
            public PartnerBean createFromParcel(Parcel in) {
                return new PartnerBean(in);
            }

            @Override
            public PartnerBean[] newArray(int size) {
                return new PartnerBean[size];
            }
        };

        public String getCourseid() {
            return courseid;
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order has to match the Parcel constructor; a new field goes into both methods
         * at the same place.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(courseid);
            dest.writeString(name);
        }
    }
}
