/*
 * Same shape as MessageWrap: a final message string set once through the static getInstance
 * factory.
 */
package com.example.atm.buildingmaterials.ben;

public class MessageWrapFragment {
  public final String message;

  public static MessageWrapFragment getInstance(String message) {
    return new MessageWrapFragment(message);
  }

  private MessageWrapFragment(String message) {
    this.message = message;
  }
}
