/*
 * Binds a flat list of DataOutput tree rows to an Android list, one recycled row view per entry.
 * getView reuses a ViewHolder kept in the view's tag, hides every optional widget, then picks what
 * to show from the entry's child flag, expanded flag, showinfo code and permit value. The entry's
 * level sets the row's indent. Person rows load a head photo through ImageLoader. The call and
 * message buttons start dial or SMS intents with the entry's phone. Count and items come straight
 * from mfilelist, the same list passed to the superclass.
 */
package com.cyleren.hong.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.hong.contacts.DepartmentDetailActivity;
import com.cyleren.hong.tool.ImageLoader;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.view.HeadPhotoView;

import java.util.ArrayList;
import java.util.List;

public class ContactsListAdapter extends ArrayAdapter<DataOutput>
{

	/**
	 * Holds the child views found once per inflated row, so a recycled row skips findViewById.
	 */
	class ViewHolder
	{
		TextView text;
		ImageView icon;// 图标(+ -)
		HeadPhotoView photo;
		ImageView showinfo;// 查看部门详情
		ImageView phone;
		ImageView message;
		TextView phone_text;
		TextView number;
	}

	private List<DataOutput> mfilelist;// 数据源
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Decoded once in the constructor and shared by all rows: jiahao marks collapsed parents,
	 * jianhao expanded parents and item leaf department rows.
	 */
	private Bitmap jiahao;
	private Bitmap jianhao;
	private Bitmap item;
	private ImageLoader imageLoader;

	@SuppressWarnings("static-access")
	public ContactsListAdapter(Context context, int textViewResourceId, ArrayList<DataOutput> mfilelist)
	{
		super(context, textViewResourceId, mfilelist);
		this.context = context;
		// from is static, so calling it through the still-null field is legal Java and never
		// dereferences it, which is why the static-access warning is suppressed.
		this.mInflater = mInflater.from(context);
		this.mfilelist = mfilelist;
		jiahao = BitmapFactory.decodeResource(context.getResources(), R.drawable.jiahao1);
		jianhao = BitmapFactory.decodeResource(context.getResources(), R.drawable.jianhao1);
		item = BitmapFactory.decodeResource(context.getResources(), R.drawable.item);
		imageLoader = new ImageLoader(context);
	}

	public int getCount()
	{
		return mfilelist.size();
	}

	public DataOutput getItem(int position)
	{
		return mfilelist.get(position);
	}

	public long getItemId(int position)
	{

		// The position serves as the id, so an id follows the slot and not the entry when the list
		// changes.
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A final copy of the position, read by the department-detail listeners when they are
		// clicked.
		final int i = position;
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.contacts_list_item, null);

			viewHolder = new ViewHolder();
			viewHolder.text = (TextView) convertView.findViewById(R.id.text);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.photo = (HeadPhotoView) convertView.findViewById(R.id.head_photo);
			viewHolder.showinfo = (ImageView) convertView.findViewById(R.id.more);
			viewHolder.phone = (ImageView) convertView.findViewById(R.id.call);
			viewHolder.message = (ImageView) convertView.findViewById(R.id.message);
			viewHolder.phone_text = (TextView) convertView.findViewById(R.id.phone);
			viewHolder.number = (TextView) convertView.findViewById(R.id.number);

			convertView.setTag(viewHolder);
		}
		else
		{
			// A recycled row keeps its last visibility, text and color, so every optional widget
			// is reset below before this entry's branch runs.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.showinfo.setVisibility(View.GONE);

		// 1、Text
		viewHolder.text.setText(mfilelist.get(position).getOutlineTitle());

		// 2、paddingLeft
		int paddingAll = mfilelist.get(position).getLevel();
		// Indent scales with depth: at level 2, with Dp2Px giving 40 px for 20 dp, the left
		// padding is 80 px. Right padding is forced to 0.
		convertView.setPadding(paddingAll * Utils.Dp2Px(context, 20), convertView.getPaddingTop(), 0, convertView.getPaddingBottom());

		viewHolder.phone_text.setVisibility(View.GONE);
		viewHolder.phone.setVisibility(View.GONE);
		viewHolder.message.setVisibility(View.GONE);
		viewHolder.number.setVisibility(View.GONE);
		// Gray is restored here because the department branches below may have turned the count
		// blue on a previous binding.
		viewHolder.number.setTextColor(this.context.getResources().getColor(R.color.gray_character));
		viewHolder.phone_text.setText("");

		// Rebinding on every call ties the buttons to the current position, not the one the
		// recycled view first showed.
		this.setCLick(viewHolder.phone, position);
		this.setCLick(viewHolder.message, position);

		// 3、ICON显示
		if ((mfilelist.get(position).isMhasChild()) && (!mfilelist.get(position).isExpanded()))
		{
			// 3.1若有ICON,则显示+ -
			if (mfilelist.get(position).getShowinfo() == 1)
			{
				// Collapsed parent with showinfo 1: the photo is replaced by the detail button,
				// and the call button shows only when a phone exists.
				viewHolder.photo.setVisibility(View.GONE);
				viewHolder.showinfo.setVisibility(View.VISIBLE);

				viewHolder.showinfo.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(context, DepartmentDetailActivity.class);
						// The entry is read from mfilelist at click time through the captured
						// index i, so this assumes the list still has that slot.
						intent.putExtra("groupid", mfilelist.get(i).getId());
						intent.putExtra("groupname", mfilelist.get(i).getOutlineTitle());
						intent.putExtra("tribeid", mfilelist.get(i).getTribeid());
						context.startActivity(intent);
					}
				});

				// getPhone must return non-null; an empty string keeps the call button hidden.
				if (!mfilelist.get(position).getPhone().equals(""))
				{
					viewHolder.phone.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				// Any other showinfo on a parent turns the count blue and shows neither photo nor
				// detail button.
				viewHolder.number.setTextColor(this.context.getResources().getColor(R.color.blue));
				viewHolder.showinfo.setVisibility(View.GONE);
				viewHolder.photo.setVisibility(View.GONE);
			}

			// 3.3.显示人数
			if (mfilelist.get(position).getPermit() == 0)
			{
				// The member count appears only when permit is 0, shown as "(12)" for 12.
				viewHolder.number.setVisibility(View.VISIBLE);
				viewHolder.number.setText("(" + mfilelist.get(position).getNumber() + ")");
			}
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageBitmap(jiahao);

		}
		else if ((mfilelist.get(position).isMhasChild()) && (mfilelist.get(position).isExpanded()))
		{

			// Expanded parents repeat the collapsed logic but get the jianhao icon.
			if (mfilelist.get(position).getShowinfo() == 1)
			{
				viewHolder.photo.setVisibility(View.GONE);
				viewHolder.showinfo.setVisibility(View.VISIBLE);

				viewHolder.showinfo.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(context, DepartmentDetailActivity.class);
						intent.putExtra("groupid", mfilelist.get(i).getId());
						intent.putExtra("groupname", mfilelist.get(i).getOutlineTitle());
						intent.putExtra("tribeid", mfilelist.get(i).getTribeid());
						context.startActivity(intent);
					}
				});

				if (!mfilelist.get(position).getPhone().equals(""))
				{
					viewHolder.phone.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				viewHolder.number.setTextColor(this.context.getResources().getColor(R.color.blue));
				viewHolder.showinfo.setVisibility(View.GONE);
				viewHolder.photo.setVisibility(View.GONE);
			}
			if (mfilelist.get(position).getPermit() == 0)
			{
				viewHolder.number.setVisibility(View.VISIBLE);
				viewHolder.number.setText("(" + mfilelist.get(position).getNumber() + ")");
			}
			viewHolder.icon.setImageBitmap(jianhao);
			viewHolder.icon.setVisibility(View.VISIBLE);

		}
		else if (!mfilelist.get(position).isMhasChild())
		{
			// 3.2若没ICON,则显示item
			// No.3.2.1:是部门,显示人数,
			if (mfilelist.get(position).getShowinfo() == 1)
			{
				// Leaf with showinfo 1 shows the item icon in place of the detail button, plus the
				// count and call button under the same rules.
				viewHolder.photo.setVisibility(View.GONE);
				viewHolder.icon.setVisibility(View.VISIBLE);
				viewHolder.icon.setImageBitmap(item);
				viewHolder.showinfo.setVisibility(View.GONE);

				if (mfilelist.get(position).getPermit() == 0)
				{
					viewHolder.number.setVisibility(View.VISIBLE);
					viewHolder.number.setText("(" + mfilelist.get(position).getNumber() + ")");
				}

				if (!mfilelist.get(position).getPhone().equals(""))
				{
					viewHolder.phone.setVisibility(View.VISIBLE);
				}
			}
			else if (mfilelist.get(position).getShowinfo() == 2)
			{
				viewHolder.showinfo.setVisibility(View.GONE);
				viewHolder.photo.setVisibility(View.GONE);
				viewHolder.icon.setVisibility(View.VISIBLE);
				viewHolder.icon.setImageBitmap(item);
				// showinfo 2 always shows the count, whatever the permit value.
				viewHolder.number.setVisibility(View.VISIBLE);
				viewHolder.number.setText("(" + mfilelist.get(position).getNumber() + ")");
			}
			// No.3.2.2:是人员,显示头像
			else
			{
				// 隐藏不该用的
				viewHolder.showinfo.setVisibility(View.GONE);
				// Every other showinfo value is treated as a person: no tree icon, a head photo
				// instead.
				viewHolder.icon.setVisibility(View.GONE);

				viewHolder.photo.setVisibility(View.VISIBLE);

				// 3.2.2.1 显示头像
				String iconurl = mfilelist.get(position).getIcon();

				String url = Utils.clipURL(iconurl);

				// The cast requires the adapter to be built with an Activity context, else it
				// throws ClassCastException.
				imageLoader.DisplayImage(url, (Activity) context, viewHolder.photo);

				// 3.2.2.2显示手机号码
				if (!mfilelist.get(position).getPhone().equals(""))
				{
					viewHolder.phone.setVisibility(View.VISIBLE);
					viewHolder.message.setVisibility(View.VISIBLE);
					// Persons with a phone get both call and message buttons plus the number as
					// text.
					viewHolder.phone_text.setText(mfilelist.get(position).getPhone());
					viewHolder.phone_text.setVisibility(View.VISIBLE);
				}

			}
		}
		return convertView;
	}

	/**
	 * One listener per button switches on the clicked view's id, so the same code serves both
	 * buttons.
	 */
	private void setCLick(View v, final int i)
	{
		View.OnClickListener clickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				switch (v.getId())
				{
				case R.id.message:
					// The phone is read when clicked, so an edit to the list entry takes effect
					// without rebinding.
					Intent intent1 = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mfilelist.get(i).getPhone()));
					context.startActivity(intent1);
					break;
				case R.id.call:
					// ACTION_CALL dials straight away and needs the CALL_PHONE permission.
					Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mfilelist.get(i).getPhone()));
					context.startActivity(intent2);
					break;
				// Views with any other id are ignored.
				default:
					break;
				}
			}
		};

		v.setOnClickListener(clickListener);
	}
}
