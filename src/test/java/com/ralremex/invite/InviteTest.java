/*
 * Covers the invite screen reached from the home shortcut. It checks the reward rule, the QR code
 * of the member's landing link, and the sharing results shown as toasts. It also checks the
 * friends and rewards lists built from members registered with the logged-in member as referrer.
 * The Members helpers set up the launch, the login and those registered members.
 */
package com.ralremex.invite;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralremex.R;
import com.ralremex.activity.InviteFriendsActivity;
import com.ralremex.activity.MyChargeActivity;
import com.ralremex.backend.Member;
import com.ralremex.harness.Phone;
import com.ralremex.vault.Members;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {

	@Test
	public void inviteScreenShowsTheRuleTheMembersQrCodeAndSharesWithTheResultAsAToast() throws Exception {
		Phone phone = Members.start();
		Member m = Members.login(null);
		String s = phone.run("tap ll_yaoqing");
		assertTrue(phone.current() instanceof InviteFriendsActivity);
		assertTrue(s, s.contains("textview_rule: 好友通过您的邀请链接注册并投资，您可获得好友投资金额0.5%的现金奖励。"));
		assertTrue(phone.run("tap title_rightimageview").contains("imageview_qr_del"));
		// Reads the QR image's pixels back from the ImageView's bitmap and decodes them with
		// ZXing, so the check is on the encoded text, whose referral code is the member's phone.
		Bitmap qr = ((BitmapDrawable) ((ImageView) phone.current().findViewById(R.id.imageview_qr)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		assertEquals("https://wap.lending.example/landingpage?recommCode=" + m.phone, new QRCodeReader()
				.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
		phone.run("tap imageview_qr_del");

		phone.run("tap bt_login");
		assertTrue(phone.run("tap wechat").contains("toast: WEIXIN 分享成功啦"));
		// Removing this package from Robolectric's package manager makes the qq share end with the
		// failure toast instead of success.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.tencent.mobileqq");
		phone.run("tap bt_login");
		assertTrue(phone.run("tap qq").contains("toast: QQ 分享失败啦"));
	}

	@Test
	public void myFriendsAndMyRewardsListTheMembersRegisteredWithTheMemberAsReferrer() throws Exception {
		Phone phone = Members.start();
		Member m = Members.login(null);
		// Two members are registered with m as referrer, and one of them invests 2000 in product
		// 102; the third has no referrer and must not be listed.
		Members.invest(Members.register(m), "102", "2000", "");
		Members.register(m);
		Members.register(null);
		phone.run("tap ll_yaoqing");
		String friends = phone.run("tap iamgeview_friends");
		assertTrue(phone.current() instanceof MyChargeActivity);
		// Splitting on the masked id prefix gives 3 parts, so exactly two friends show, matching
		// the two referred members.
		assertTrue(friends, friends.contains("title_centertextview: 我的好友") && friends.contains("item_tv_shouyi: 已投资")
				&& friends.contains("item_tv_shouyi: 未投资") && friends.split("item_tv_Id: 138\\*\\*\\*\\*").length == 3);
		phone.run("back");
		String rewards = phone.run("tap iamgeview_charge");
		// The investing friend's reward is 0.5% of 2000, which is 10.00元, and the other friend's
		// is 0.00元.
		assertTrue(rewards, rewards.contains("title_centertextview: 我的奖励") && rewards.contains("item_tv_shouyi: 10.00元")
				&& rewards.contains("item_tv_shouyi: 0.00元") && rewards.contains("textview_rule: 好友通过"));
	}
}
