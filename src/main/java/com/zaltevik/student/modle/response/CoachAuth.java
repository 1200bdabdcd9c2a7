/*
 * Gson maps the certification check reply. have says whether a certification exists, and info
 * carries its submitted details: names and ids for city, field and car type, and addresses for the
 * ID card and licence pictures. Only plain getters, so nothing here interprets the codes.
 */
package com.zaltevik.student.modle.response;

/**
 * Reply of Teacher_home/Auth/ishave: have 0 = no certification yet, 1 = one exists (in info).
 */
public class CoachAuth {
    /**
     * An int, so a reply without this key reads as 0, the same as no certification.
     */
    private int have;
    /**
     * Stays null whenever the reply has no info key, so read it only after checking have.
     */
    private CoachAuthInfo info;

    public int getHave() {
        return have;
    }

    public CoachAuthInfo getInfo() {
        return info;
    }

    /**
     * The submitted certification; status "0" reviewing, "1" passed, "2" refused.
     */
    public static class CoachAuthInfo {
        /**
         * Every field, ids and status included, is a string as sent, so status must be compared as
         * text ("0", "1", "2"), not as a number.
         */
        private String id;
        private String status;
        private String name;
        private String phone;
        private String carbrand;
        private String carnum;
        private String addressname;
        private String fieldname;
        private String cartypename;
        private String cartypeid;
        private String addressid;
        private String fieldid;
        private String idcardpic1;
        private String idcardpic2;
        /**
         * drivelicensepic1 and drivinglicensepic1 are two distinct reply keys that differ in one
         * word; each getter returns only its own field.
         */
        private String drivelicensepic1;
        private String drivinglicensepic1;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getCarbrand() {
            return carbrand;
        }

        public String getCarnum() {
            return carnum;
        }

        public String getAddressname() {
            return addressname;
        }

        public String getFieldname() {
            return fieldname;
        }

        public String getCartypename() {
            return cartypename;
        }

        public String getCartypeid() {
            return cartypeid;
        }

        public String getAddressid() {
            return addressid;
        }

        public String getFieldid() {
            return fieldid;
        }

        public String getIdcardpic1() {
            return idcardpic1;
        }

        public String getIdcardpic2() {
            return idcardpic2;
        }

        public String getDrivelicensepic1() {
            return drivelicensepic1;
        }

        public String getDrivinglicensepic1() {
            return drivinglicensepic1;
        }
    }
}
