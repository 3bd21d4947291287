package com.selvinia.cc.ui.square_class;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SquareShareLoveActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void tappingWeChatFriendClosesTheSheetWithoutCrashing() throws Exception {
		ShareLoveDeleteBean shared = new ShareLoveDeleteBean();
		shared.shareMessageBean = new ShareMessageBean();
		shared.shareMessageBean.title = "秋游照片";
		shared.shareMessageBean.url = "https://www.example.com/s/1";
		SquareShareLoveActivity sheet = Robolectric.buildActivity(SquareShareLoveActivity.class,
				new Intent(app, SquareShareLoveActivity.class).putExtra(SquareShareLoveActivity.KEY_SHARELOVEDELETE_BEAN, shared)).setup().get();
		RecyclerView targets = sheet.findViewById(R.id.recyclerview_sharelovedelete);
		assertTrue(Screens.until(() -> targets.findViewHolderForAdapterPosition(0) != null));

		// the first target is WeChat friend
		targets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_recyclerview_share).performClick();

		assertTrue(sheet.isFinishing());
	}
}
