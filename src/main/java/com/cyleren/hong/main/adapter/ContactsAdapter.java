/*
 * Binds a list of ContactsItemBean rows to a contact list. Each row shows the name and mobile, a
 * letter header above the first row of each sort-letter group, a bulk-import checkbox and an
 * added/add label. Section numbers are the character code of an item's first sort letter, and
 * getView compares getSectionForPosition with getPositionForSection to decide where headers go.
 * Checked contacts collect in checkList, which the checkbox listeners edit, getContactsItemBeans
 * exposes and setCheckInit empties on the next bind. Tapping add posts the contact to a web
 * service and, on success, asks the hosting AddBookActivity to reload its personal group.
 */
package com.cyleren.hong.main.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cyleren.R;
import com.cyleren.hong.main.activity.AddBookActivity;
import com.cyleren.hong.main.javabean.ContactsItemBean;
import com.cyleren.hong.net.webservice.BaseWebService;
import com.cyleren.hong.net.webservice.WebserviceGeneral;
import com.cyleren.hong.net.webservice.response.ResultDataBean;
import com.cyleren.hong.network.network.NetworkRequest;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.view.HeadPhotoView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * As a SectionIndexer, every item needs a non-empty sort-letters string, since both section
 * methods read its first character.
 */
public class ContactsAdapter extends BaseAdapter implements SectionIndexer {
    private static final String TAG = ContactsAdapter.class.getSimpleName();

    private Context mContext;
    private List<ContactsItemBean> mList;
    /**
     * One-shot request set by setCheckInit; the next getView call empties checkList and resets
     * this flag.
     */
    private boolean checkFlag;
    /**
     * Contacts ticked for bulk import; getContactsItemBeans returns this same list, and every bind
     * re-checks boxes from it.
     */
    private List<ContactsItemBean> checkList = new ArrayList<>();
    private List<ContactsItemBean> PerGroupsList = new ArrayList<>();
    // 存取本地联系人的头像
    private Bitmap btContactImage;
    /**
     * Reassigned on every bind; setHeadView draws into this holder's photo view.
     */
    private ViewHolder holder;
    private String accountid;
    
    /**
     * Replaced by each CallAddPersonGroups call, so it refers to the latest request.
     */
    private WebserviceGeneral personalGroupGeneral;
    
    public ContactsAdapter(Context context, List<ContactsItemBean> list) {
        mContext = context;
        mList = list;
    }

    public void setContacts(List<ContactsItemBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public List<ContactsItemBean> getItems() {
        return mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: the layout is inflated and its views looked up only for a new row,
        // then reused through the tag.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact_listview, null);
           
            holder.photoView = (HeadPhotoView) convertView.findViewById(R.id.hpv_photo_headphotoview);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name_textview);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone_textview);
            holder.addedView = (TextView) convertView.findViewById(R.id.tv_added_personInfo_textview);
            holder.addView = (TextView) convertView.findViewById(R.id.tv_add_personInfo_textview);
            holder.catalogView = (TextView) convertView.findViewById(R.id.tv_catalog_textview);
            holder.bulkImportBox = (CheckBox) convertView.findViewById(R.id.cb_addcontact_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Example: sort letters "B" give section 66 ('B'); if the first item whose upper-cased
        // first letter is 'B' is at index 5, only row 5 shows the "B" header and later rows of
        // that group hide it.
        int section = getSectionForPosition(position);
        int firstPosition = getPositionForSection(section);
        if(position == firstPosition) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(mList.get(position).getSortLetters());
        } else {
            holder.catalogView.setVisibility(View.GONE);
        }
        holder.phoneView.setText(mList.get(position).getMobile());
        holder.nameView.setText(mList.get(position).getName());
        if(isShow) {
            holder.bulkImportBox.setVisibility(View.VISIBLE);
        } else {
            holder.bulkImportBox.setVisibility(View.GONE);
        }
        // After setCheckInit the next bind clears the selection once; every bind then restores
        // the box from the selection list.
        if(checkFlag) {
            checkList.clear();
            checkFlag = false;
        }
        // The listener is detached before restoring the check state, so setting the box on a
        // recycled row does not run the previous row's listener and add or remove the wrong
        // contact.
        holder.bulkImportBox.setOnCheckedChangeListener(null);
        holder.bulkImportBox.setChecked(checkList.contains(mList.get(position)));
        // 根据是否添加来显示
        if(mList.get(position).isAdd()) {
            holder.addedView.setVisibility(View.VISIBLE);
            holder.addView.setVisibility(View.GONE);
        } else {
            holder.addedView.setVisibility(View.GONE);
            holder.addView.setVisibility(View.VISIBLE);
        }
        // 为联系人添加添加点击事件
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallAddPersonGroups(mList.get(position), holder.addedView, holder.addView);
            }
        });
        // 批量导入复选框的选择状态
        holder.bulkImportBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                // 当前联系人选择后显示内容
                if(isChecked) {
                    // 如果未添加则添加到已选择的集合中
                    if(!mList.get(position).isAdd()) {
                        checkList.add(mList.get(position));
                    }
                } else {
                    // 遍历显示状态，判断取消的联系人并移出显示数据
                    for(int i = 0; i < checkList.size(); i ++) {
                        // Matching is by mobile rather than by object, so every entry with this
                        // number is dropped, duplicates included.
                        if(checkList.get(i).getMobile().equals(mList.get(position).getMobile())) {
                            checkList.remove(i);
                            // Removal shifts later entries down by one; stepping back keeps the
                            // next entry from being skipped.
                            i --;
                        }
                    }
                }
            }
        });
        return convertView;
    }

    // 设置头像，如果存在本地联系人这显示本地的头像，若没有则为默认的头像
    public void setHeadView(String phoneNum) {
        // The phones filter URI looks the number up among device contacts; when several match,
        // only the first row's contact_id is used.
        Uri uriNumber2Contacts = Uri.parse("content://com.android.contacts/data/phones/filter/" + phoneNum);
        Cursor cursorCantacts = mContext.getContentResolver().query(uriNumber2Contacts, null, null, null, null);
        if(cursorCantacts.getCount() > 0) { // 判断是否存在此联系人
            cursorCantacts.moveToFirst();
            Long contactID = cursorCantacts.getLong(cursorCantacts.getColumnIndex("contact_id"));
            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID);
            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(mContext.getContentResolver(), uri);
            btContactImage = BitmapFactory.decodeStream(input);
            Utils.closeQuietly(input);
            holder.photoView.setImageBitmap(btContactImage);
        }
        // The cursor is closed on both paths; with no match the photo view keeps its current
        // image.
        cursorCantacts.close();
    }

    class ViewHolder {
        HeadPhotoView photoView;
        TextView nameView;
        TextView phoneView;
        TextView addedView;
        TextView addView;
        TextView catalogView;
        CheckBox bulkImportBox;
    }

    @Override
    public Object[] getSections() {
        // Sections are character codes rather than indices into an array, so no section array is
        // supplied.
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan from the top: the first character is upper-cased before comparing, and -1
        // means no item starts with that letter.
        for (int i = 0; i < getCount(); i++) {  
            String sortStr = mList.get(i).getSortLetters();  
            char firstChar = sortStr.toUpperCase().charAt(0);  
            if (firstChar == section) {  
                return i;  
            }  
        }
        return -1; 
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw first character without upper-casing, e.g. sort letters "#" give section
        // 35.
        return mList.get(position).getSortLetters().charAt(0);
    }

    /**判断是否是批量导入*/
    boolean isShow;
    /**
     * Shows or hides the bulk-import checkbox on every row and redraws at once.
     */
    public void setBulkImport(boolean b) {
        this.isShow = b;
        notifyDataSetChanged();
    }

    public void setPersonalGroups(List<ContactsItemBean> personalGroupsList) {
        PerGroupsList.clear();
        PerGroupsList.addAll(personalGroupsList);
        notifyDataSetChanged();
    }

    public List<ContactsItemBean> getContactsItemBeans() {
        // Returns the live selection list, so edits the caller makes show in the checkboxes on the
        // next bind.
        return checkList;
    }

    public void setCheckInit() {
        // The clear happens inside getView, so the selection is only emptied once a row is bound
        // after this call.
        this.checkFlag = true;
        notifyDataSetChanged();
    }
    
    /** 为所选联系人添加操作*/
    public void CallAddPersonGroups(final ContactsItemBean contactsItemBean, final TextView addedView, final TextView addView) {
        List<BasicNameValuePair> params = new ArrayList<>();
        // accountid falls back to "0" when none is saved in the userInfo preferences.
        accountid = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("accountid", "0");
        params.add(new BasicNameValuePair("accountid", accountid));
        params.add(new BasicNameValuePair("mobile", contactsItemBean.getMobile()));
        params.add(new BasicNameValuePair("name", contactsItemBean.getName()));
        // Results arrive through this listener; a failure is only logged and shows nothing to the
        // user.
        personalGroupGeneral = new WebserviceGeneral(new BaseWebService.BaseWebServiceListener() {
            @Override
            public void onError() {
                Log.d(TAG, "error");
            }
            @Override
            public void onComplete(Object result) {
                Log.d(TAG, "success");
                ResultDataBean resultDataBean = (ResultDataBean) result;
                if(resultDataBean.getReturnCode() == 0) { //添加成功
                    // 更新联系人信息
                    ((AddBookActivity)mContext).getPersonalGroup();
                    notifyDataSetChanged(); 
                    Toast.makeText(mContext, "导入成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "导入失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, "/zhrl/Group/setUserIntoMygroupByMobile", NetworkRequest.RequestMethod.POST, params);
        // executeAPI starts the POST, carrying accountid, mobile and name as name-value pairs.
        personalGroupGeneral.executeAPI();
    }
}
