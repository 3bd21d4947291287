package com.selvinia.cc.ui.square_school;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommentChildBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SquareDeleteCommentChildAdapterTest {

	@Test
	public void aReplyWithoutNameDoesNotShowThePreviousReplysTextOnAReusedRow() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Gson gson = new Gson();
		CommentChildBean named = gson.fromJson("{\"_id\":\"r-1\",\"realname\":\"王老师\",\"content\":\"拍得真好\"}", CommentChildBean.class);
		CommentChildBean unnamed = gson.fromJson("{\"_id\":\"r-2\",\"realname\":\"\",\"content\":\"\"}", CommentChildBean.class);
		SquareDeleteCommentChildAdapter adapter = new SquareDeleteCommentChildAdapter(host, new ArrayList<>(List.of(named, unnamed)), "c-1", "c-1", 0, 1, null, null, new HashMap<>());
		FrameLayout parent = new FrameLayout(host);

		View row = adapter.getView(0, null, parent);
		adapter.getView(1, row, parent);

		assertEquals("", ((TextView) row.findViewById(R.id.comment_content)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.comment_name)).getText().toString());
	}
}
