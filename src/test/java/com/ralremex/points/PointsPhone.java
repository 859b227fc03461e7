/*
 * Before each points test, launches the app with FirstLog off, then registers a 600-point member
 * on the backend and writes that member's login, token and realVerify into the app's preferences.
 */
package com.ralremex.points;

import com.ralremex.application.LocalApplication;
import com.ralremex.backend.Member;
import com.ralremex.harness.Phone;

import org.junit.Before;

import static org.junit.Assert.assertEquals;

/** A later launch with a member logged in on the stand-in, 600 points, real-name verified. */
abstract class PointsPhone {
	Phone phone;
	Member m;

	@Before
	public void start() {
		LocalApplication.isStaetBanner = false;
		LocalApplication.getInstance().sharereferences.edit().putBoolean("FirstLog", false).commit();
		phone = Phone.start();
		// Registered only after Phone.start, because start resets the backend's state and would
		// drop an earlier member.
		m = Phone.backend().state.register("13912340077", "pw", "2", null);
		m.points = 600;
		LocalApplication.getInstance().sharereferences.edit().putBoolean("login", true)
				.putString("uid", m.uid).putString("token", Phone.backend().state.login(m)).putString("realVerify", "1").commit();
	}

	/**
	 * Joins what each command printed, since Phone.run returns only its own command's output.
	 */
	String run(String... lines) {
		StringBuilder out = new StringBuilder();
		for (String line : lines) {
			out.append(phone.run(line));
		}
		return out.toString();
	}

	void is(String activity) {
		assertEquals(activity, phone.current().getClass().getSimpleName());
	}
}
