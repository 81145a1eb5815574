/*
 * Posts shop comments through Act_reView, from the mall page and from a supermarket branch, and
 * checks where they appear afterwards. openReview opens a shop screen with the shop id the lists
 * pass, taps 点评, checks the id and type extras of the intent it starts, and starts the comment
 * screen with that intent. After posting, the tests follow the started intents into the personal
 * centre's comment list and the single-comment screen.
 */
package com.veltara.hicdmacoupon2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.veltara.hicdmacoupon2.personalcenter.activity.Act_MyReview;
import com.veltara.hicdmacoupon2.personalcenter.activity.Act_reView;
import com.veltara.hicdmacoupon2.personalcenter.activity.CopyOfPersonalCenterActivity;
import com.veltara.hicdmacoupon2.recommend.activity.RecommendActivity;
import com.veltara.hicdmacoupon2.salesfield.activity.SalseDetailActivity;

import java.util.Arrays;

import org.junit.Test;

/** 我要点评：从商场页、超市门店页点评，评论出现在“我的评论”。 */
public class CommentTest extends AppTestBase {

	/** A rating and text posted from the mall page show in 我的评论, and the row opens the comment. */
	@Test
	public void commentFromTheMallPageShowsInMyComments() {
		// A fresh number, so its comment list holds only the comment posted here.
		registerAndLogin("13900000137");
		Act_reView review = openReview(RecommendActivity.class, "1001", "1");
		((RatingBar) view(review, R.id.rb_reView)).setRating(4);
		((EditText) view(review, R.id.et_reView_2)).setText("环境不错，服务热情");
		click(view(review, R.id.RButton));
		assertEquals("发表评论成功！", lastToast());
		assertTrue(review.isFinishing());

		Intent toMine = started(review);
		assertEquals(CopyOfPersonalCenterActivity.class.getName(), toMine.getComponent().getClassName());
		// Type 2 selects the comment list in the personal centre, titled 我的评论.
		assertEquals(2, toMine.getIntExtra("type", -1));
		CopyOfPersonalCenterActivity mine = start(CopyOfPersonalCenterActivity.class, toMine);
		assertEquals("我的评论", text(mine, R.id.title));
		ListView list = view(mine, R.id.pe_listview);
		assertEquals(1, list.getCount());
		assertTrue(texts(list.getChildAt(0)).containsAll(Arrays.asList("悦华百货天河店", "环境不错，服务热情")));
		// The row shows the rating given, 4 stars, compared as a float with no tolerance.
		assertEquals(4f, ((RatingBar) list.getChildAt(0).findViewById(R.id.rb_myreView)).getRating(), 0);

		click(list.getChildAt(0));
		Intent toComment = started(mine);
		assertEquals(Act_MyReview.class.getName(), toComment.getComponent().getClassName());
		Act_MyReview comment = start(Act_MyReview.class, toComment);
		assertTrue(texts(view(comment, R.id.tv_shopName).getRootView())
				.containsAll(Arrays.asList("评论信息", "悦华百货天河店", "环境不错，服务热情")));
		assertEquals(4f, ((RatingBar) view(comment, R.id.rb_myreView)).getRating(), 0);
	}

	/**
	 * A guest at the supermarket branch's 点评 is sent to login; once logged in, a second comment
	 * on the same branch gets the code's own message.
	 */
	@Test
	public void guestIsSentToLoginAndARepeatedCommentIsRefused() {
		// No one has logged in at this point, so 点评 is refused before any comment screen opens.
		Intent toBranch = new Intent(context, SalseDetailActivity.class).putExtra("shopId", "2001");
		SalseDetailActivity branch = start(SalseDetailActivity.class, toBranch);
		click(view(branch, R.id.review));
		assertEquals("请您登录后再进行操作！", lastToast());
		Intent toLogin = started(branch);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// Login is requested with type 1.
		assertEquals(1, toLogin.getIntExtra("type", -1));

		registerAndLogin("13900000138");
		Act_reView first = openReview(SalseDetailActivity.class, "2001", "2");
		// The first comment on the branch is posted with no rating or text set.
		click(view(first, R.id.RButton));
		assertEquals("发表评论成功！", lastToast());
		Act_reView again = openReview(SalseDetailActivity.class, "2001", "2");
		((EditText) view(again, R.id.et_reView_2)).setText("再评一次");
		click(view(again, R.id.RButton));
		// A second comment by the same user on the same shop is refused with this message, and the
		// screen stays open.
		assertEquals("不能重复关注!", lastToast());
		assertFalse(again.isFinishing());
	}

	// ------------------------------------------------------------------ helpers

	/** Opens the shop screen as the lists do, taps 点评 and starts the comment screen it asks for. */
	private <T extends Activity> Act_reView openReview(Class<T> type, String shopId, String shopType) {
		T shop = start(type, new Intent(context, type).putExtra("shopId", shopId));
		click(view(shop, R.id.review));
		Intent intent = started(shop);
		assertEquals(Act_reView.class.getName(), intent.getComponent().getClassName());
		assertEquals(shopId, intent.getStringExtra("id"));
		// The type extra tells the shop kinds apart: 1 for the mall page, 2 for the supermarket
		// branch.
		assertEquals(shopType, intent.getStringExtra("type"));
		return start(Act_reView.class, intent);
	}
}
