/*
 * Data holder for a curriculum preview response. It holds a car-type summary, a list of exams that
 * each carry their courses, and lists of progress values and ids, all kept as strings as in the
 * sample. CartypeDetailsBean and ExamListBean model the two object-shaped parts, and course
 * entries are CurriPreview objects. Getters return the stored reference, so a field that was never
 * set stays null rather than becoming an empty list.
 */
package com.zaltevik.student.modle.response;

import java.util.List;

public class CurriPreviewBase {

    /**
     * cartype_details : {"price":"选项无调价","cartypeid":"收费项目2","cartypename":"收费项目2"}
     * exam_list : [{"cartypeid":"收费项目2","course_list":[{"courseid":"6","coursename":"课程名称","orderid":1},{"courseid":"11","coursename":"随机考试","orderid":3}],"examid":"19","examname":"安全文明"},{"cartypeid":"收费项目2","course_list":[{"courseid":"5","coursename":"查看车辆","orderid":1},{"courseid":"5","coursename":"查看车辆","orderid":1},{"courseid":"5","coursename":"查看车辆","orderid":1},{"courseid":"9","coursename":"会车","orderid":6}],"examid":"31","examname":"理论课"},{"cartypeid":"收费项目2","course_list":[{"courseid":"8","coursename":"路考","orderid":8},{"courseid":"11","coursename":"随机考试","orderid":3},{"courseid":"6","coursename":"课程名称","orderid":1}],"examid":"33","examname":"其他"}]
     * examprogress_list : ["0","0","0"]
     * courseprogress_list : ["1","1","1","0","0","0","0","0"]
     * yuecourseid_arr : ["0"]
     */

    private CartypeDetailsBean cartype_details;
    /**
     * Field names mirror the JSON keys in the sample above. In that sample examprogress_list has
     * three entries, as many as exam_list has exams, while courseprogress_list has eight.
     */
    private List<String> courseprogress_list;
    private List<ExamListBean> exam_list;
    private List<String> examprogress_list;
    private List<String> yuecourseid_arr;

    public CartypeDetailsBean getCartype_details() {
        return cartype_details;
    }

    public void setCartype_details(CartypeDetailsBean cartype_details) {
        this.cartype_details = cartype_details;
    }

    public List<ExamListBean> getExam_list() {
        return exam_list;
    }

    public void setExam_list(List<ExamListBean> exam_list) {
        this.exam_list = exam_list;
    }

    public List<String> getExamprogress_list() {
        return examprogress_list;
    }

    public void setExamprogress_list(List<String> examprogress_list) {
        this.examprogress_list = examprogress_list;
    }

    public List<String> getCourseprogress_list() {
        return courseprogress_list;
    }

    public void setCourseprogress_list(List<String> courseprogress_list) {
        this.courseprogress_list = courseprogress_list;
    }

    public List<String> getYuecourseid_arr() {
        return yuecourseid_arr;
    }

    public void setYuecourseid_arr(List<String> yuecourseid_arr) {
        this.yuecourseid_arr = yuecourseid_arr;
    }

    /**
     * Price and both ids are free text. In the sample, price holds non-numeric text and cartypeid
     * equals cartypename, so neither should be parsed as a number.
     */
    public static class CartypeDetailsBean {
        /**
         * price : 选项无调价
         * cartypeid : 收费项目2
         * cartypename : 收费项目2
         */

        private String price;
        private String cartypeid;
        private String cartypename;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCartypeid() {
            return cartypeid;
        }

        public void setCartypeid(String cartypeid) {
            this.cartypeid = cartypeid;
        }

        public String getCartypename() {
            return cartypename;
        }

        public void setCartypename(String cartypename) {
            this.cartypename = cartypename;
        }
    }

    /**
     * One exam with its courses. In the sample the same course appears in several exams and even
     * repeats within one course_list, so course ids are not unique here.
     */
    public static class ExamListBean {
        /**
         * cartypeid : 收费项目2
         * course_list : [{"courseid":"6","coursename":"课程名称","orderid":1},{"courseid":"11","coursename":"随机考试","orderid":3}]
         * examid : 19
         * examname : 安全文明
         */

        private String cartypeid;
        private String examid;
        private String examname;
        /**
         * Entries keep the response's order, which need not follow orderid: the third sample exam
         * lists orderid 8, 3, 1.
         */
        private List<CurriPreview> course_list;

        public String getExamid() {
            return examid;
        }

        public void setExamid(String examid) {
            this.examid = examid;
        }

        public String getExamname() {
            return examname;
        }

        public void setExamname(String examname) {
            this.examname = examname;
        }

        public String getCartypeid() {
            return cartypeid;
        }

        public void setCartypeid(String cartypeid) {
            this.cartypeid = cartypeid;
        }

        public List<CurriPreview> getCourse_list() {
            return course_list;
        }

        public void setCourse_list(List<CurriPreview> course_list) {
            this.course_list = course_list;
        }
    }
}
