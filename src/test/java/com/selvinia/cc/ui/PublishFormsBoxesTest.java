package com.selvinia.cc.ui;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.ui.blog.PublishBlogActivity;
import com.selvinia.cc.ui.file.UploadFileActivity;
import com.selvinia.cc.ui.honor.HonorAdd;
import com.selvinia.cc.ui.notice.HomeWorkPublish;
import com.selvinia.cc.ui.notice.score.PublishScoreActivity;
import com.selvinia.cc.ui.pay.bjns.OpenBankNewActivity;
import com.selvinia.cc.ui.photo.CreateOrEditAlbumActivity;
import com.selvinia.cc.ui.photo_new.NewNetAlbum2Activity;
import com.selvinia.cc.ui.share.SendShareActivity;
import com.selvinia.cc.ui.videofiles_new.NewVideoFolder2Activity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The publishing and account forms with two or more text boxes: each box says what it takes, each switch what it sets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PublishFormsBoxesTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private Mygroup group;

	@Before
	public void aSignedInTeacher() {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		group = new Mygroup();
		group.setGid("g-3");
		group.setName("Class 3");
	}

	@Test
	public void eachFormsBoxesShowWhatTheyTake() {
		hints(open(PublishScoreActivity.class, new Intent().putExtra("group", group)),
				R.id.edit_sbuject, "请输入科目", R.id.edit_title, "请输入考试名称");
		hints(open(HomeWorkPublish.class, new Intent().putExtra("notif_key_sort", 2)),
				R.id.writtennotification_title_et, "请输入标题", R.id.writtennotification_content_et, "请填写内容");
		hints(open(PublishBlogActivity.class, new Intent()), R.id.et_title, "请输入标题", R.id.content_et, "请输入内容");
		hints(open(SendShareActivity.class, new Intent().putExtra("chid", "c-9")),
				R.id.send_share_content, "请输入分享内容", R.id.send_share_title, "请输入标题");
		hints(open(CreateOrEditAlbumActivity.class, new Intent()), R.id.edit_name, "请输入相册名称", R.id.edit_desc, "请输入相册描述");
		hints(open(HonorAdd.class, new Intent()), R.id.honoradd_title_et, "请输入标题", R.id.honoradd_common_et, "请输入内容");
		hints(open(UploadFileActivity.class, new Intent()),
				R.id.writtennotification_title_et, "请输入标题", R.id.writtennotification_content_et, "请输入内容");
		OpenBankNewActivity bank = open(OpenBankNewActivity.class, new Intent());
		hints(bank, R.id.name, "请输入姓名", R.id.idNo, "请输入身份证号码", R.id.bankNo, "请输入银行卡号", R.id.mobile, "请输入手机号码");
		hints(bank, R.id.wkunit, "请输入工作单位", R.id.address, "请输入详细地址", R.id.address_per, "请输入详细地址");
		// the nation box is for a nation the list does not name: it shows once 其他 is picked
		assertEquals(View.GONE, bank.findViewById(R.id.layout_nation).getVisibility());
		MaterialSpinner nation = bank.findViewById(R.id.spinner_nation);
		nation.expand();
		int other = Arrays.asList(bank.getResources().getStringArray(R.array.nation_name)).indexOf("其他");
		nation.getListView().performItemClick(null, other, other);
		hints(bank, R.id.etNationly, "请填写民族名称");
	}

	@Test
	public void theFolderAndAlbumFormsNameTheirBoxesAndPrivacySwitches() {
		NewVideoFolder2Activity folder = open(NewVideoFolder2Activity.class, new Intent().putExtra("group", group));
		hints(folder, R.id.etInput, "请输入视频夹名称", R.id.etInput_desc, "此处输入文字描述...");
		switches(folder);
		switches(open(NewNetAlbum2Activity.class, new Intent().putExtra("group", group)));
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().visible().get();
	}

	/** Pairs of a box's id and the hint it shows. */
	private static void hints(Activity screen, Object... boxesAndHints) {
		for (int i = 0; i < boxesAndHints.length; i += 2) {
			EditText box = screen.findViewById((Integer) boxesAndHints[i]);
			assertOnScreen(box);
			assertEquals(boxesAndHints[i + 1], String.valueOf(box.getHint()));
		}
	}

	/** 私密 (privacy 2) and 公开 (privacy 0) stand beside their switches. */
	private static void switches(Activity screen) {
		View[] both = {screen.findViewById(R.id.radioButton3), screen.findViewById(R.id.radioButton)};
		String[] words = {"私密", "公开"};
		for (int i = 0; i < both.length; i++) {
			TextView word = (TextView) ((ViewGroup) both[i].getParent()).getChildAt(0);
			assertEquals(words[i], word.getText().toString());
			assertOnScreen(word, both[i]);
		}
	}
}
