package com.zaltevik.student.modle.response;

import java.util.List;

/**
 * Response wrapper whose payload is a list of Advertising items.
 */
public class AdvertisingBase {
    private List<Advertising> list;

    public List<Advertising> getList() {
        return list;
    }
}
