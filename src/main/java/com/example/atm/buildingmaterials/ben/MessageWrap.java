/*
 * Immutable one-string holder; the private constructor leaves getInstance as the only way to
 * create one.
 */
package com.example.atm.buildingmaterials.ben;

public class MessageWrap {
  public final String message;

  public static MessageWrap getInstance(String message) {
    return new MessageWrap(message);
  }

  private MessageWrap(String message) {
    this.message = message;
  }
}
