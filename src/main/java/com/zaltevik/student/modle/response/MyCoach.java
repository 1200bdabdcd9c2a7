/*
 * Coach profile that is also an Android Parcelable. Eleven text fields, two counters and a list of
 * CoachEvaluate comments are written by writeToParcel and read back by the Parcel constructor
 * through CREATOR. A Parcel is read by position, so both must walk the fields in exactly the same
 * order. The no-argument constructor together with the setters builds an instance field by field
 * instead.
 */
package com.zaltevik.student.modle.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MyCoach implements Parcelable {
    /**
     * Reads in write order: eleven strings from teacherid to avg_score, then students_count, then
     * get_count_yueteacher, and finally comment_list. Moving any read shifts every value after it;
     * for example, swapping the two int reads would exchange students_count and
     * get_count_yueteacher.
     */
    protected MyCoach(Parcel in) {
        teacherid = in.readString();
        name = in.readString();
        logo = in.readString();
        sex = in.readString();
        driveage = in.readString();
        carbrand = in.readString();
        score = in.readString();
        motto = in.readString();
        fieldid = in.readString();
        fieldname = in.readString();
        avg_score = in.readString();
        students_count = in.readInt();
        get_count_yueteacher = in.readInt();
        // readList adds into an existing list, so a fresh list is created first. The CoachEvaluate
        // class loader lets the entries be rebuilt as that type.
        comment_list = new ArrayList<>();
        in.readList(comment_list, CoachEvaluate.class.getClassLoader());
    }

    /**
     * Factory the Android framework uses to rebuild single instances and arrays of them from a
     * Parcel.
     */
    public static final Creator<MyCoach> CREATOR = new Creator<MyCoach>() {
        @Override
        public MyCoach createFromParcel(Parcel in) {
            return new MyCoach(in);
        }

        @Override
        public MyCoach[] newArray(int size) {
            return new MyCoach[size];
        }
    };

    /**
     * Leaves the strings null and the counters at 0. comment_list still starts as an empty list
     * through its field initializer.
     */
    public MyCoach(){

    }


    /**
     * teacherid : 9233
     * sex : 男
     * driveage : 2
     * carbrand : 大巴车
     * score : 4.8
     * motto : 一切为了学员
     * fieldid : 17
     * avg_score : 9.33333
     */

    private String teacherid;
    private String name;
    private String logo;
    private String sex;
    private String driveage;
    private String carbrand;
    /**
     * score and avg_score are text, such as "4.8" and "9.33333" in the sample, so callers must
     * convert them before doing arithmetic.
     */
    private String score;
    private String motto;
    private String fieldid;
    private String fieldname;
    private String avg_score;
    /**
     * Starts empty, but setComment_list can replace it with any list, including null.
     */
    private List<CoachEvaluate> comment_list = new ArrayList<>();
    private int students_count;
    private int get_count_yueteacher;

    public String getTeacherid() {
        return teacherid;
    }

    public void setTeacherid(String teacherid) {
        this.teacherid = teacherid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDriveage() {
        return driveage;
    }

    public void setDriveage(String driveage) {
        this.driveage = driveage;
    }

    public String getCarbrand() {
        return carbrand;
    }

    public void setCarbrand(String carbrand) {
        this.carbrand = carbrand;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMotto() {
        return motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public String getFieldid() {
        return fieldid;
    }

    public void setFieldid(String fieldid) {
        this.fieldid = fieldid;
    }

    public String getFieldname() {
        return fieldname;
    }

    public void setFieldname(String fieldname) {
        this.fieldname = fieldname;
    }

    public String getAvg_score() {
        return avg_score;
    }

    public void setAvg_score(String avg_score) {
        this.avg_score = avg_score;
    }

    public int getStudents_count() {
        return students_count;
    }

    public void setStudents_count(int students_count) {
        this.students_count = students_count;
    }

    public List<CoachEvaluate> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<CoachEvaluate> comment_list) {
        this.comment_list = comment_list;
    }

    public int getGet_count_yueteacher() {
        return get_count_yueteacher;
    }

    public void setGet_count_yueteacher(int get_count_yueteacher) {
        this.get_count_yueteacher = get_count_yueteacher;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the two ints before comment_list, the same order the Parcel constructor reads them.
     * The flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(teacherid);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(sex);
        dest.writeString(driveage);
        dest.writeString(carbrand);
        dest.writeString(score);
        dest.writeString(motto);
        dest.writeString(fieldid);
        dest.writeString(fieldname);
        dest.writeString(avg_score);
        dest.writeInt(students_count);
        dest.writeInt(get_count_yueteacher);
        dest.writeList(comment_list);
    }
}
