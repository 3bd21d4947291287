package com.selvinia.cc.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.widget.MyHorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactSelectAdapterTest {

	@Test
	public void selectingAllAndThenNoneLeavesTheGivenPicksAsTheyWere() {
		Context context = RuntimeEnvironment.getApplication();
		List<String> given = new ArrayList<>(Arrays.asList("20000009"));
		Mygroup group = new Mygroup();
		group.setMembers("[\"20000001\",\"20000002\",\"20000003\"]");
		ContactSelectAdapter adapter = new ContactSelectAdapter(context, "9001", null, true, new MyHorizontalListView(context),
				new TextView(context), given, new TextView(context), group);
		List<Contactinfo> contacts = new ArrayList<>();
		for (String ccid : new String[] { "20000002", "20000003" }) {
			Contactinfo contact = new Contactinfo();
			contact.setCcid(ccid);
			contacts.add(contact);
		}
		adapter.setContacts(contacts);
		shadowOf(Looper.getMainLooper()).idle();

		adapter.setSelectAll(true);
		assertEquals(Arrays.asList("20000009", "20000002", "20000003"), adapter.selectedIds);
		adapter.setSelectAll(false);

		assertEquals(Arrays.asList("20000009"), given);
		assertEquals(Arrays.asList("20000009"), adapter.selectedIds);
	}

	@Test
	public void aContactWhoseIdIsPartOfAMembersIdCanStillBePicked() {
		Context context = RuntimeEnvironment.getApplication();
		ContactSelectAdapter adapter = new ContactSelectAdapter(context, "9001", null, true, new MyHorizontalListView(context),
				new TextView(context), null, new TextView(context), new Mygroup());
		adapter.setExistingMembers("[\"120000002\"]");
		Contactinfo contact = new Contactinfo();
		contact.setCcid("20000002");
		adapter.setContacts(new ArrayList<>(Arrays.asList(contact)));
		shadowOf(Looper.getMainLooper()).idle();

		adapter.setSelectAll(true);

		assertEquals(Arrays.asList("20000002"), adapter.selectedIds);
	}
}
