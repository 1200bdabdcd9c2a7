package com.zaltevik.student.modle.response;

/**
 * One carousel picture of the home page. type "1" means target is a web page to open.
 */
public class Advertising {
    private String pic;
    private String type;
    private String target;

    public String getPic() {
        return pic;
    }

    public String getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }
}
