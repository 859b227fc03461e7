/*
 * Holds three distinct int codes, 0, 1 and 2, naming gesture states.
 */
package com.ralremex.gesture;

public class Constants
{
    /**
     * 正常状态
     */
    public static final int NORMAL = 0;
    /**
     * 按下状态
     */
    public static final int SELECTED = 1;
    /**
     * 松手错误状态
     */
    public static final int WRONG = 2;
}
