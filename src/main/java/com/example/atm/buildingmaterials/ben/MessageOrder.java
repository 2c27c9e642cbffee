/*
 * Immutable message-and-position pair; the private constructor makes getInstance the only way to
 * create one.
 */
package com.example.atm.buildingmaterials.ben;

public class MessageOrder {
    public final String message;
    public final  int position;


    public static MessageOrder getInstance(String message, int posiition) {
        return new MessageOrder(message, posiition);
    }

    private MessageOrder( String message, int position) {

        this.message = message;
        this.position = position;
    }
}
