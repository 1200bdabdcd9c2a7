/*
 * Wraps the reply's phone list; neither class has setters, so callers only read the list and each
 * entry's phone string.
 */
package com.zaltevik.student.modle.response;

import java.util.List;

/**
 * Reply of Both/Customerservicephone/index: the customer-service phone numbers.
 */
public class ServiceOnline {
    private List<PhoneBean> list;

    public List<PhoneBean> getList() {
        return list;
    }

    public static class PhoneBean {
        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
