/*
 * Holds one chat message text and which side it shows on.
 */
package com.mobile.mobilepay.model;

public class ChatMessage {
  public boolean right;
  public String message;

  public ChatMessage(boolean right, String message) {
    super();
    this.right = right;
    this.message = message;
  }
}
