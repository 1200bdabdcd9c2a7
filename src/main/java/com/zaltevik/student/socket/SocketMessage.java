/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.zaltevik.student.socket;

public class SocketMessage {
}
