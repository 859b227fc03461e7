package com.ralremex.activity;

import android.support.v4.app.Fragment;

/**
 * 主页中登录页签的占位：MainActivity 只在切换页签时把它隐藏
 */
public class LoginFrag extends Fragment {
}
