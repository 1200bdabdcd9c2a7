/*
 * Gson maps one coupon: id, title, amount, status, raw end time and two display times. The Parcel
 * constructor and writeToParcel carry all seven strings in one fixed order.
 */
package com.zaltevik.student.modle.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One coupon of Home/Coupon/index. money is in fen; status "0" unused, "1" used; endtime is in
 * seconds, starttime_ / endtime_ are the same times for display. Parcelable, as it goes back to
 * the pay screen as the "redbag" extra.
 */
public class MyDiscount implements Parcelable {
    private String couponid;
    private String title;
    /**
     * A string of fen, e.g. "500" divided by 100 is 5.00 yuan; it needs parsing before arithmetic.
     */
    private String money;
    private String status;
    /**
     * Seconds, so comparing with the current time needs System.currentTimeMillis() / 1000, not raw
     * milliseconds.
     */
    private String endtime;
    private String starttime_;
    private String endtime_;

    /**
     * Seven reads in write order: couponid, title, money, status, endtime, starttime_, endtime_. A
     * mismatch would shift every later value into the wrong field.
     */
    protected MyDiscount(Parcel in) {
        couponid = in.readString();
        title = in.readString();
        money = in.readString();
        status = in.readString();
        endtime = in.readString();
        starttime_ = in.readString();
        endtime_ = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild coupons from a Parcel.
     */
    public static final Creator<MyDiscount> CREATOR = new Creator<MyDiscount>() {
        @Override
        public MyDiscount createFromParcel(Parcel in) {
            return new MyDiscount(in);
        }

        @Override
        public MyDiscount[] newArray(int size) {
            return new MyDiscount[size];
        }
    };

    public String getCouponid() {
        return couponid;
    }

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getStarttime_() {
        return starttime_;
    }

    public String getEndtime_() {
        return endtime_;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(couponid);
        dest.writeString(title);
        dest.writeString(money);
        dest.writeString(status);
        dest.writeString(endtime);
        dest.writeString(starttime_);
        dest.writeString(endtime_);
    }
}
