/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.zaltevik.student.modle.response;

public class UserPage {
}
