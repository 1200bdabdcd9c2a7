/*
 * Response wrapper holding one list of TrainingTime items. The list stays null until it is set.
 */
package com.zaltevik.student.modle.response;

import java.util.List;

public class TrainingTimeBase {
    private List<TrainingTime> list;

    public List<TrainingTime> getList() {
        return list;
    }

    public void setList(List<TrainingTime> list) {
        this.list = list;
    }
}
