/*
 * Binds each message bean to a zzhu_message_item row with its title, content and send time, and
 * shows the unread marker when hasread is 0.
 */
package com.cyleren.zhu.adapter;

import android.content.Context;
import android.view.View;

import com.example.cyleren.R;
import com.cyleren.zhu.bean.MessageDetail;

import java.util.ArrayList;

/**
 * 消息行：标题、内容、时间，未读的带红点
 */
public class MessageAdapter extends BeanAdapter<MessageDetail> {

	public MessageAdapter(ArrayList<MessageDetail> data, Context context) {
		super(context, data, R.layout.zzhu_message_item);
	}

	@Override
	protected void bind(View row, MessageDetail item) {
		text(row, R.id.title, item.getTitle());
		text(row, R.id.content, item.getContent());
		text(row, R.id.time, item.getSendtime());
		// INVISIBLE keeps the marker's space so rows line up; any hasread value other than 0 hides
		// it.
		row.findViewById(R.id.unread).setVisibility(item.getHasread() == 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
