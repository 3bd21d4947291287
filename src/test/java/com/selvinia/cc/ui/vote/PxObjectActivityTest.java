package com.selvinia.cc.ui.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.PxListBean;
import com.selvinia.cc.bean.sql.PxWork;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PxObjectActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aTapOnAnEntrysVoteButtonVotesForIt() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bpx/get_px_info", "{\"status\":1,\"item\":{\"myvote_count\":\"0\",\"home_vote_end_time\":\"1798732800\","
				+ "\"pxwork_total\":\"1\",\"pxwork_votetotal\":\"0\",\"pxwork_viewtotal\":\"0\",\"pxwork_recommendtotal\":\"0\"}}");
		platform.reply("api.campus.example", "/Bpx/get_pxwork_list", "{\"status\":1,\"list\":[{\"_id\":\"w-1\","
				+ "\"pid\":\"p-1\",\"topoid\":\"9\",\"filetype\":\"image\",\"sortid\":\"1\",\"title\":\"Sunflowers\",\"title1\":\"Sunflowers\",\"title2\":\"Ann\",\"title3\":\"Class 3\",\"mythumb\":\"\",\"vote\":\"0\",\"voted\":\"0\",\"view\":\"0\"}]}");
		platform.reply("api.school.example", "/Bpx/set_pxwork_vote", "{\"status\":1}");
		PxListBean vote = new Gson().fromJson("{\"pid\":\"p-1\",\"topoid\":\"9\",\"title\":\"Best drawing\","
				+ "\"myvote_count\":\"0\",\"home_vote_end_time\":\"1798732800\",\"pxwork_votetotal\":\"0\"}", PxListBean.class);

		PxObjectActivity screen = Robolectric.buildActivity(PxObjectActivity.class, new Intent()
				.putExtra(PxObjectActivity.KEY_PXLISTBEAN, vote).putExtra(PxObjectActivity.KEY_OBJOFLIST_POSITION, 0)).setup().get();

		RecyclerView entries = screen.findViewById(R.id.swipe_target);
		for (int i = 0; i < 100 && entries.getAdapter().getItemCount() < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(100);
		}
		entries.scrollToPosition(2);
		shadowOf(Looper.getMainLooper()).idle();
		PlatformServer.Request asked = platform.await("/Bpx/get_pxwork_list", 10000);
		assertEquals("p-1", asked.param("pid"));
		assertEquals("1", asked.param("p"));
		assertEquals("20", asked.param("pagesize"));
		entries.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_vote).performClick();

		PlatformServer.Request sent = platform.await("/Bpx/set_pxwork_vote", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("w-1", sent.param("wid"));
		assertEquals("9", sent.param("topoid"));
		assertEquals("1", sent.param("toVote"));
	}

	@Test
	public void aVoteWithoutAnEndDateShowsItsEntriesAndCountsAVote() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bpx/get_px_info", "{\"status\":1,\"item\":{\"myvote_count\":\"0\","
				+ "\"pxwork_total\":\"1\",\"pxwork_votetotal\":\"0\",\"pxwork_viewtotal\":\"0\",\"pxwork_recommendtotal\":\"0\"}}");
		platform.reply("api.campus.example", "/Bpx/get_pxwork_list", "{\"status\":1,\"list\":[{\"_id\":\"w-1\","
				+ "\"pid\":\"p-1\",\"topoid\":\"9\",\"filetype\":\"image\",\"sortid\":\"1\",\"title\":\"Sunflowers\",\"title1\":\"Sunflowers\",\"title2\":\"Ann\",\"title3\":\"Class 3\",\"mythumb\":\"\",\"vote\":\"0\",\"voted\":\"0\",\"view\":\"0\"}]}");
		platform.reply("api.school.example", "/Bpx/set_pxwork_vote", "{\"status\":1}");
		PxListBean vote = new Gson().fromJson("{\"pid\":\"p-1\",\"topoid\":\"9\",\"title\":\"Best drawing\","
				+ "\"myvote_count\":\"0\",\"pxwork_votetotal\":\"0\"}", PxListBean.class);

		PxObjectActivity screen = Robolectric.buildActivity(PxObjectActivity.class, new Intent()
				.putExtra(PxObjectActivity.KEY_PXLISTBEAN, vote).putExtra(PxObjectActivity.KEY_OBJOFLIST_POSITION, 0)).setup().get();

		RecyclerView entries = screen.findViewById(R.id.swipe_target);
		for (int i = 0; i < 100 && entries.getAdapter().getItemCount() < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(100);
		}
		entries.scrollToPosition(2);
		shadowOf(Looper.getMainLooper()).idle();
		entries.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_vote).performClick();
		platform.await("/Bpx/set_pxwork_vote", 10000);

		TextView voted = screen.findViewById(R.id.layout_headinfo).findViewById(R.id.tv_hasvotenum);
		assertTrue(Screens.until(() -> "已投1票".equals(voted.getText().toString())));
	}

	@Test
	public void aStoredEntryOpensAfterAnInfoReplyWithNoEvaluation() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bpx/get_px_info", "{\"status\":0}");
		new Gson().fromJson("{\"wid\":\"w-1\",\"pid\":\"p-1\",\"topoid\":\"9\",\"filetype\":\"image\",\"sortid\":\"1\",\"title1\":\"Sunflowers\","
				+ "\"title2\":\"Ann\",\"title3\":\"Class 3\",\"mythumb\":\"\",\"vote\":\"0\",\"voted\":\"0\",\"view\":\"0\"}", PxWork.class).save();
		PxListBean vote = new Gson().fromJson("{\"pid\":\"p-1\",\"topoid\":\"9\",\"title\":\"Best drawing\","
				+ "\"myvote_count\":\"0\",\"home_vote_end_time\":\"1798732800\",\"pxwork_votetotal\":\"0\"}", PxListBean.class);

		PxObjectActivity screen = Robolectric.buildActivity(PxObjectActivity.class, new Intent()
				.putExtra(PxObjectActivity.KEY_PXLISTBEAN, vote).putExtra(PxObjectActivity.KEY_OBJOFLIST_POSITION, 0)).setup().get();
		for (int i = 0; i < 100 && platform.requests().stream().noneMatch(r -> r.path.equals("/Bpx/get_px_info")); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(100);
		}
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		RecyclerView entries = screen.findViewById(R.id.swipe_target);
		entries.scrollToPosition(2);
		shadowOf(Looper.getMainLooper()).idle();
		entries.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.layout_parent).performClick();

		assertEquals(PxWorkDetail.class.getName(), Screens.nextStartedClass());
	}
}
