package com.ralremex.activity;

/** The VIP centre's first tile: the same privilege screen, for privilege "1" (no witchType extra). */
public class vipServerActivity extends vipPrivilegeActivity {
}
