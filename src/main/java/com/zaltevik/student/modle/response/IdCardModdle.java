package com.zaltevik.student.modle.response;

/**
 * Reply of Home/Idcard/recognition. error_code 0 means the card was read; words_result then holds
 * the name and the ID number, each as {"words": ...}.
 */
public class IdCardModdle {
    private long error_code;
    private String error_msg;
    private WordsResultBean words_result;

    public long getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public WordsResultBean getWords_result() {
        return words_result;
    }

    public static class WordsResultBean {
        private WordsBean name;
        private WordsBean num;

        public WordsBean getName() {
            return name;
        }

        public WordsBean getNum() {
            return num;
        }
    }

    public static class WordsBean {
        private String words;

        public String getWords() {
            return words;
        }
    }
}
