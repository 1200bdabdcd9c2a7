package com.zaltevik.student.modle.response;

import java.util.List;

/**
 * Response wrapper whose payload is a list of CurriDetail items.
 */
public class CurriDetailBase {
    private List<CurriDetail> list;

    public List<CurriDetail> getList() {
        return list;
    }
}
