/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.zaltevik.student.adapter;

public class MyWorkAdapter {
}
