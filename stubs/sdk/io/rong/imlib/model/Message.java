/*
 * Stand-in for RongCloud's io.rong.imlib.model.Message (the RongIM SDK is not served): a message
 * received by the IM client. The stand-in client has no server, so it receives none.
 */
package io.rong.imlib.model;

public class Message {
}
