/*
 * Defines the integer row classes that the menu parser switches on, the classify contract that
 * subclasses implement, and a label lookup used in debug logs.
 */
package com.github.telvotor.bandejaoufrj.comm;

public abstract class CardapioClassifier {

    public static final int ROW_UNKNOWN = 0;
    public static final int ROW_TITLE = 1;
    public static final int ROW_HEADER = 2;
    public static final int ROW_MENU = 3;
    public static final int ROW_IGNORE = 4;
    public static final int ROW_UPDATE = 5;
    public static final int ROW_EMPTY = 6;

    /**
     * Returns one ROW_ code for a row's space-joined cell text.
     */
    public abstract int classify(String row);

    /**
     * Any code without a case here maps to Invalid.
     */
    public static String formatRowClass(int rowClass) {
        switch (rowClass) {
            case CardapioClassifier.ROW_UNKNOWN:
                return "Unknown";

            case CardapioClassifier.ROW_HEADER:
                return "Header";

            case CardapioClassifier.ROW_MENU:
                return "Menu";

            case CardapioClassifier.ROW_UPDATE:
                return "Update";

            case ROW_IGNORE:
                return "Ignore";

            case CardapioClassifier.ROW_TITLE:
                return "Title";

            default:
                return "Invalid";
        }
    }
}
