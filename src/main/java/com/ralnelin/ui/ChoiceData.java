/*
 * Plain holder pairing a labels array with a StyleSettings array.
 */
package com.ralnelin.ui;

public class ChoiceData {

    public String[] labels;
    public StyleSettings[] items;

}
