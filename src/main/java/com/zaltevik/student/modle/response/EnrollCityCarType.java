/*
 * Gson fills only cartype_list from the reply. FieldList is declared here, but no field of the
 * outer class holds it, so its instances come from its public constructor or from a Parcel. Both
 * item classes flatten their strings into a Parcel and rebuild them in the same order through
 * their CREATOR.
 */
package com.zaltevik.student.modle.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of Both/Addressandcartype/index. The item classes are Parcelable, as they go back to the
 * opening screen as the "field" and "type" extras.
 */
public class EnrollCityCarType {
    private List<CartypeList> cartype_list;

    public List<CartypeList> getCartype_list() {
        return cartype_list;
    }

    public static class FieldList implements Parcelable {
        private String fieldid;
        private String fieldname;

        /**
         * Stores both values as given; nothing checks for null.
         */
        public FieldList(String fieldid, String fieldname) {
            this.fieldid = fieldid;
            this.fieldname = fieldname;
        }

        /**
         * Reads fieldid, then fieldname, the order writeToParcel uses.
         */
        protected FieldList(Parcel in) {
            fieldid = in.readString();
            fieldname = in.readString();
        }

        /**
         * Android looks up this static field by name to rebuild items from a Parcel.
         */
        public static final Creator<FieldList> CREATOR = new Creator<FieldList>() {
            @Override
            public FieldList createFromParcel(Parcel in) {
                return new FieldList(in);
            }

            @Override
            public FieldList[] newArray(int size) {
                return new FieldList[size];
            }
        };

        public String getFieldid() {
            return fieldid;
        }

        public String getFieldname() {
            return fieldname;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fieldid);
            dest.writeString(fieldname);
        }
    }

    /**
     * A licence / car type; price is in fen.
     */
    public static class CartypeList implements Parcelable {
        private String cartypeid;
        private String cartypename;
        /**
         * A string of fen that needs parsing before any arithmetic, e.g. "350000" divided by 100
         * is 3500.00 yuan.
         */
        private String price;

        /**
         * Leaves price null, and writeToParcel still writes it, so a rebuilt copy also has a null
         * price.
         */
        public CartypeList(String cartypeid, String cartypename) {
            this.cartypeid = cartypeid;
            this.cartypename = cartypename;
        }

        /**
         * Reads three strings in write order, cartypeid, cartypename, price; a new field has to go
         * in at the same place in both methods.
         */
        protected CartypeList(Parcel in) {
            cartypeid = in.readString();
            cartypename = in.readString();
            price = in.readString();
        }

        /**
         * Same contract as FieldList.CREATOR: a static field found by name to rebuild items.
         */
        public static final Creator<CartypeList> CREATOR = new Creator<CartypeList>() {
            @Override
            public CartypeList createFromParcel(Parcel in) {
                return new CartypeList(in);
            }

            @Override
            public CartypeList[] newArray(int size) {
                return new CartypeList[size];
            }
        };

        public String getCartypeid() {
            return cartypeid;
        }

        public String getCartypename() {
            return cartypename;
        }

        public String getPrice() {
            return price;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cartypeid);
            dest.writeString(cartypename);
            dest.writeString(price);
        }
    }
}
