package com.ralremex.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralremex.activity.FourPartAct;
import com.ralremex.activity.LoginActivity;
import com.ralremex.activity.MainActivity;
import com.ralremex.harness.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
	private Phone phone;

	private void run(String... lines) {
		for (String line : lines) {
			phone.run(line);
		}
	}

	@Test
	public void newPhoneSignsUpLogsOutAndLogsInAgain() {
		phone = Phone.start();
		run("swipe vp_wellcome", "swipe vp_wellcome", "swipe vp_wellcome", "tap bt_in", "tap rl_my",
				"type et_login_phone 13766660001", "type et_login_psw ab12cd34", "tap bt_login");
		assertEquals("该手机号码没有注册过！", ShadowToast.getTextOfLatestToast());
		run("swipe viewpage_login_resgin", "type phone_login_regis_num 13766660001", "tap tv_register_getcode",
				"sms 13766660001 code_register_et", "type et_register_psw ab12cd34", "tap bt_register");
		assertTrue(phone.current() instanceof FourPartAct);
		run("back", "tap rl_my");
		assertTrue(phone.screen().contains("137****0001"));
		run("tap fragment_my_account_setting", "tap bt_logout", "tap rl_my");
		assertTrue(phone.current() instanceof LoginActivity);
		run("type et_login_phone 13766660001", "type et_login_psw ab12cd34", "tap bt_login");
		assertTrue(phone.current() instanceof MainActivity);
		assertTrue(phone.screen().contains("137****0001"));
	}
}
