/*
 * Gson maps the field list reply into FieldBean items holding an id and a name; unlike the city
 * items, these are not Parcelable.
 */
package com.zaltevik.student.modle.response;

import java.util.List;

/**
 * Reply of Both/Field/index: the training fields of a city.
 */
public class FieldModdle {
    private List<FieldBean> list;

    public List<FieldBean> getList() {
        return list;
    }

    public static class FieldBean {
        private String fieldid;
        private String fieldname;

        public FieldBean() {
        }

        /**
         * Sets only the name; fieldid stays null.
         */
        public FieldBean(String fieldname) {
            this.fieldname = fieldname;
        }

        public String getFieldid() {
            return fieldid;
        }

        public String getFieldname() {
            return fieldname;
        }
    }
}
