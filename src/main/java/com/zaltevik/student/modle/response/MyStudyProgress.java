package com.zaltevik.student.modle.response;

import java.util.List;

/**
 * Reply of Home/Examprogress/details: the user's car type and the subjects passed so far
 * (examprogress_list, entries "1".."4").
 */
public class MyStudyProgress {
    private CartypeDetailsBean cartype_details;
    private List<String> examprogress_list;

    public CartypeDetailsBean getCartype_details() {
        return cartype_details;
    }

    public List<String> getExamprogress_list() {
        return examprogress_list;
    }

    public static class CartypeDetailsBean {
        private String cartypeid;
        private String cartypename;

        public String getCartypeid() {
            return cartypeid;
        }

        public String getCartypename() {
            return cartypename;
        }
    }
}
