/*
 * Supplies a list view with one row per contact, showing the contact's name and a head image
 * loaded by the contact's ccid at size 128 through ImageUtil, using the options passed in. The
 * list is replaced by setContacts, which does not notify the view, so the caller has to trigger
 * the refresh. Rows are recycled through a ViewHolder stored as each row's tag.
 */
package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.List;

public class ContactAdapter2 extends BaseAdapter {
	Context context;
	
	List<Contactinfo> contacts;

	DisplayImageOptions imageOptions;

	public ContactAdapter2(Context context, DisplayImageOptions imageOptions) {
		this.context = context;
		this.imageOptions = imageOptions;
	}

	public void setContacts(List<Contactinfo> contacts) {
		this.contacts = contacts;
	}
	

	public int getCount() {
		// A null or empty list counts as zero rows.
		return contacts != null && contacts.size() > 0 ? contacts.size() : 0;
	}

	public Object getItem(int position) {
		return getContact(position);
	}
	
	/**
	 * Returns null when the list is null or empty; otherwise position must be a valid index, since
	 * it is passed straight to get.
	 */
	public Contactinfo getContact(int position){
		return contacts != null && contacts.size() > 0 ? contacts.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tvPublicName);
			holder.headImage = (ImageView) convertView.findViewById(R.id.headImage);
			
			// Keeping the holder in the tag lets a recycled row skip the findViewById lookups in
			// the else branch below.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reset to the default icon first, so a recycled row does not keep the previous contact's
		// picture while the new image loads.
		holder.headImage.setImageResource(R.drawable.head_default_icon);
		Contactinfo contact = getContact(position);
		if (contact != null) {

			holder.nameText.setText(contact.getName());
			ImageUtil.displayImage(context, ImageUtil.contactThumbnailUrl(contact.getCcid(), 128), holder.headImage, imageOptions);

		}

		return convertView;
	}

	static class ViewHolder { 
		TextView nameText;
		ImageView headImage;
	}
}
