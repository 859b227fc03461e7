/*
 * Defines int flags, each a distinct power of two from 1 to 1 << 12, so several can be OR-ed into
 * one mask and tested with AND.
 */
package com.ralremex.autolayout.attr;

public interface Attrs
{
    int WIDTH = 1;

    int HEIGHT = 1 << 1;

    int TEXTSIZE = 1 << 2;

    int PADDING = 1 << 3;

    int MARGIN = 1 << 4;

    int MARGIN_LEFT = 1 << 5;
    int MARGIN_TOP = 1 << 6;
    int MARGIN_RIGHT = 1 << 7;
    int MARGIN_BOTTOM = 1 << 8;

    int PADDING_LEFT = 1 << 9;
    int PADDING_TOP = 1 << 10;
    int PADDING_RIGHT = 1 << 11;
    int PADDING_BOTTOM = 1 << 12;
}
