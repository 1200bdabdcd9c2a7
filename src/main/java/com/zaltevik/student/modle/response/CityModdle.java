/*
 * Gson reads the city list into CityBean items, and each item can be flattened into a Parcel and
 * rebuilt from one.
 */
package com.zaltevik.student.modle.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of Both/Address/index: the campuses / cities one can enrol in.
 */
public class CityModdle {
    private List<CityBean> list;

    public List<CityBean> getList() {
        return list;
    }

    /**
     * One city. Parcelable, as it goes back to the opening screen as the "address" extra.
     */
    public static class CityBean implements Parcelable {
        private String addressid;
        private String addressname;

        public CityBean() {
        }

        /**
         * Sets only the name; addressid stays null, so such an item carries no id.
         */
        public CityBean(String addressname) {
            this.addressname = addressname;
        }

        /**
         * Reads in the same order writeToParcel writes, addressid then addressname; changing one
         * order without the other swaps the two values.
         */
        protected CityBean(Parcel in) {
            addressid = in.readString();
            addressname = in.readString();
        }

        /**
         * Android finds this static field by its name to rebuild items; newArray only allocates an
         * array of the given size.
         */
        public static final Creator<CityBean> CREATOR = new Creator<CityBean>() {
            @Override
            public CityBean createFromParcel(Parcel in) {
                return new CityBean(in);
            }

            @Override
            public CityBean[] newArray(int size) {
                return new CityBean[size];
            }
        };

        public String getAddressid() {
            return addressid;
        }

        public String getAddressname() {
            return addressname;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(addressid);
            dest.writeString(addressname);
        }
    }
}
