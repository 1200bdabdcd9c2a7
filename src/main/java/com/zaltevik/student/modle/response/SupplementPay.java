/*
 * Models the list of payable items, each a PaySubject with an id, a name, a price and a select
 * flag kept on the client. A PaySubject round-trips through a Parcel: writeToParcel writes the
 * four values and the Parcel constructor reads them back in the same order. CREATOR rebuilds items
 * from a Parcel, while the no-arg constructor and setters let code build or change them directly.
 */
package com.zaltevik.student.modle.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of Both/Jiaofei/get_list: the items one can pay for.
 */
public class SupplementPay {
    private List<PaySubject> list;

    public List<PaySubject> getList() {
        return list;
    }

    /**
     * One pay item; price is in fen. select is set on the client (the item picked in the list).
     * Parcelable, as it goes back to the pay screen as the "paySubject" extra.
     */
    public static class PaySubject implements Parcelable {
        private String id;
        private String name;
        private String price;
        private boolean select;

        public PaySubject() {
        }

        /**
         * Reads three strings and then one byte, exactly the order writeToParcel writes them;
         * changing one side alone shifts every later field.
         */
        protected PaySubject(Parcel in) {
            id = in.readString();
            name = in.readString();
            price = in.readString();
            // Any nonzero byte counts as selected; writeToParcel writes 1 for true and 0 for
            // false.
            select = in.readByte() != 0;
        }

        /**
         * Parcelable requires this field to be named CREATOR; it rebuilds items when a parcel or
         * extra is read back.
         */
        public static final Creator<PaySubject> CREATOR = new Creator<PaySubject>() {
            @Override
            public PaySubject createFromParcel(Parcel in) {
                return new PaySubject(in);
            }

            @Override
            public PaySubject[] newArray(int size) {
                return new PaySubject[size];
            }
        };

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(price);
            // The boolean travels as one byte because the Parcel constructor reads it back with
            // readByte.
            dest.writeByte((byte) (select ? 1 : 0));
        }
    }
}
