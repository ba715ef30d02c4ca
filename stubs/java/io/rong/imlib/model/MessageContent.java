// Stand-in for RongCloud IMLib's MessageContent (not served): the body of a message.
package io.rong.imlib.model;

public abstract class MessageContent {
}
