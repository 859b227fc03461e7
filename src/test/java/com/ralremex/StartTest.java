package com.ralremex;

import com.ralremex.activity.LogAct;
import com.ralremex.harness.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstLaunchShowsTheSplashThenTheGuide() {
		Phone phone = Phone.start();
		assertTrue(phone.log(), phone.log().startsWith("== WellcomeAct\n"));
		assertTrue(phone.log(), phone.current() instanceof LogAct);
	}
}
