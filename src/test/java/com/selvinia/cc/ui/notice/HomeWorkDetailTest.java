package com.selvinia.cc.ui.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.HomeWorkBean;
import com.selvinia.cc.testing.OnScreen;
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
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkDetailTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	/** Opens homework h-4 of class g-3, as actionStart does, with the given comments' list. */
	private HomeWorkDetail open(int total, String comments) {
		return open(total, comments, "");
	}

	/** As open(total, comments), with more fields of the homework (each with a leading comma). */
	private HomeWorkDetail open(int total, String comments, String fields) {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		String homework = "{\"hid\":\"h-4\",\"oid\":\"g-3\",\"title\":\"Maths\",\"content\":\"Page 12\","
				+ "\"receipt_type\":1,\"receipted\":0" + fields + "}";
		platform.reply("api.campus.example", "/Bhomework/get_info", "{\"status\":1,\"item\":" + homework + "}");
		platform.reply("api.campus.example", "/Bhomework/set_receipt", "{\"status\":1}");
		platform.reply("api.campus.example", "/Bcomment/get_list", "{\"status\":1,\"total\":" + total + ",\"list\":[" + comments + "]}");
		// The screen opens with the homework's ids alone, as actionStart opens it, and sends its
		// comments' and its homework's requests at once: both replies arrive.
		return Robolectric.buildActivity(HomeWorkDetail.class, new Intent()
				.putExtra("key_homeworkbean", new Gson().fromJson("{\"hid\":\"h-4\",\"oid\":\"g-3\"}", HomeWorkBean.class))).setup().get();
	}

	@Test
	public void aParentReadsTheHomeworkAndSendsItsReceipt() throws Exception {
		HomeWorkDetail screen = open(1, "{\"_id\":\"c-1\",\"realname\":\"Mum\",\"content\":\"Done\",\"pubtime\":1}");

		PlatformServer.Request info = platform.await("/Bhomework/get_info", 10000);
		assertEquals("h-4", info.param("id"));
		assertEquals("g-3", info.param("oid"));
		assertEquals("h-4", platform.await("/Bcomment/get_list", 10000).param("id"));
		TextView title = screen.findViewById(R.id.title);
		ListView comments = screen.findViewById(R.id.listview_comment);
		assertTrue(Screens.until(() -> "Maths".contentEquals(title.getText()) && comments.getAdapter().getCount() == 1));
		TextView receipt = screen.findViewById(R.id.receipt);
		assertEquals("回执", receipt.getText().toString());
		receipt.performClick();

		PlatformServer.Request sent = platform.await("/Bhomework/set_receipt", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("h-4", sent.param("id"));
		assertEquals("g-3", sent.param("oid"));
		assertEquals("1", sent.param("receipt"));
		for (int i = 0; i < 100 && !"已回执".contentEquals(receipt.getText()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertEquals("已回执", receipt.getText().toString());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aHomeworksTwoCommentsBothShow() throws Exception {
		HomeWorkDetail screen = open(2, "{\"_id\":\"c-1\",\"realname\":\"Mum\",\"content\":\"Done\",\"pubtime\":1},"
				+ "{\"_id\":\"c-2\",\"realname\":\"Dad\",\"content\":\"Checked\",\"pubtime\":2}");

		TextView title = screen.findViewById(R.id.title);
		ListView comments = screen.findViewById(R.id.listview_comment);
		assertTrue(Screens.until(() -> "Maths".contentEquals(title.getText()) && comments.getAdapter().getCount() == 2));
		// a plain ListView in the page's ScrollView is one row high and lays out one row
		assertEquals(2, comments.getChildCount());
		// Once the image loader has put a head in both rows, the list still holds the second row whole.
		assertTrue(Screens.until(() -> OnScreen.rowsWithImagesWhole(comments, R.id.head, 2)));
	}

	@Test
	public void aHomeworksPdfIsSavedToDownloadsAsAPdf() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		platform.reply("files.example", "/hw/report.pdf", "%PDF-1.4 page 12");
		HomeWorkDetail screen = open(0, "", ",\"medias\":[{\"media\":\"http://files.example/hw/report.pdf\",\"title\":\"report.pdf\"}]");

		GridView files = screen.findViewById(R.id.item_nto_gv);
		assertTrue(Screens.until(() -> files.getAdapter() != null && files.getAdapter().getCount() == 1));
		files.performItemClick(files.getChildAt(0), 0, 0);

		platform.await("/hw/report.pdf", 10000);
		// The download is copied into the shared Downloads folder under the url's own extension.
		assertTrue(Screens.until(() -> shadowOf(app.getContentResolver()).getInsertStatements().size() == 1));
		ContentValues entry = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
		assertTrue(entry.getAsString(MediaStore.MediaColumns.DISPLAY_NAME), entry.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith(".pdf"));
		assertEquals("application/pdf", entry.getAsString(MediaStore.MediaColumns.MIME_TYPE));
	}
}
