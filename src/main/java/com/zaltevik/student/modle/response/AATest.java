package com.zaltevik.student.modle.response;

/**
 * Reply of the test call (GET Both/Addressandcartype/index); nothing of it is read.
 */
public class AATest {
}
