package com.ralremex.activity;

import android.support.v4.app.Fragment;

/** Only named as a field type by InvestPrizeActivity; nothing shows it. */
public class Fragmenthotpot extends Fragment {
}
