/*
 * Shows the home grid of TopGridItem tiles, each with a name, an icon picked by setGridPic from a
 * code string, an unread badge when its push count is positive, and a top border on positions 0 to
 * 3. dragMark, set through setDeleteAndAdd, picks the corner icon: "-1" hides it, "1" shows add
 * and "0" shows delete. Tapping the icon moves the tile between the "gridtable" and
 * "gridothertable" tables through TopItemManage. During a drag, exChange reorders the list and
 * records the drop position, so the next bind of that position skips setting its icon and name
 * unless setShowDropItem(true) was called.
 */
package com.cyleren.hong.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.hong.application.ZTApplication;
import com.cyleren.hong.javabean.TopGridItem;
import com.cyleren.hong.javabean.TopItemManage;

import java.util.List;

public class TopGridItemAdapter extends BaseAdapter {
    private static final String TAG = TopGridItemAdapter.class.getSimpleName();

    private Context context;
    private List<TopGridItem> mList;
    //默认不显示点清除图标
    private String dragMark = "-1";  
    private TopItemManage itemManage;
    /**
     * Set by exChange and cleared by the first later bind of holdPosition, so only one bind is
     * affected.
     */
    private boolean isChanged;   
    /**
     * When true, the dropped tile is drawn normally even right after exChange.
     */
    private boolean isShowItemForDrag;  
    private ViewHolder holder;
    /**
     * Drop index from the latest exChange.
     */
    private int holdPosition;

    public TopGridItemAdapter(Context context, List<TopGridItem> Items) {
        this.context = context;
        this.mList = Items;
        // TopItemManage is built on the application's SQL helper and persists the add and delete
        // moves.
        itemManage = TopItemManage.getItemManage(ZTApplication.getApp().getSQLHelper());
    }

    @Override
    public int getCount() {
        return (null == mList ? 0 : mList.size());
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public void setList(List<TopGridItem> newItems) {
        // Contents are replaced in place, so the list given to the constructor changes too.
        mList.clear();
        mList.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view and holder are built on every call; convertView is not reused.
        holder = new ViewHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.item_topfragment_layout, null);
        holder.gridNameView = (TextView) view.findViewById(R.id.tv_grid_name_textview);
        holder.gridPicView = (ImageView) view.findViewById(R.id.iv_grid_push_unread_num_imageview);
        //推送的信息
        holder.gridPushNumView = (TextView) view.findViewById(R.id.iv_grid_push_unread_num_textview);
        //添加或者删除图标
        holder.deleteAndAddView = (ImageView) view.findViewById(R.id.iv_grid_delete_and_add_imageview);
        //视图边框
        holder.topLineView = (View) view.findViewById(R.id.v_dragitem_topline_view);
        holder.rightLineView = (View) view.findViewById(R.id.v_dragitem_rightline_view);
        holder.bottomLineView = (View) view.findViewById(R.id.v_dragitem_bottomline_view);
        //设置数据
        TopGridItem item = (TopGridItem) getItem(position);
        //添加推送功能
        if(item.getPushNum() > 0) {
            holder.gridPushNumView.setVisibility(View.VISIBLE);
            holder.gridPushNumView.setText(String.valueOf(item.getPushNum()));
        }
        
        // Only positions 0 to 3 get the top border; position 4 and later keep it invisible, which
        // still takes space.
        if(position < 4) {
            holder.topLineView.setVisibility(View.VISIBLE);
        } else {
            holder.topLineView.setVisibility(View.INVISIBLE);
        }
      //根据拖动状态来显示或者隐藏当前项  
        if (isChanged && (position == holdPosition) && !isShowItemForDrag) {  
            // Clearing the flag means only the first bind of the drop position after exChange
            // skips the icon and name.
            isChanged = false;  
        } else {  
            setGridPic(holder.gridPicView, item.getGridPicAd());
            holder.gridNameView.setText(item.getGridName());
        }
        holder.deleteAndAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read at click time, so a later setDeleteAndAdd changes what an
                // already-bound icon does.
                if(dragMark.equals("1")) {
                    addMarkItem(position);
                } else {
                    deleteMarkItem(position);
                }
            }
        });
        //设置删除或者添加图标
        if(item.isShowDAndA()) {
            // Tiles whose isShowDAndA is false get no change here, so their icon keeps the
            // layout's visibility.
            if(dragMark.equals("-1")) {
                holder.deleteAndAddView.setVisibility(View.INVISIBLE);
            } else if(dragMark.equals("1")) {
                holder.deleteAndAddView.setVisibility(View.VISIBLE);
                holder.deleteAndAddView.setImageResource(R.drawable.item_add);
            } else if(dragMark.equals("0")) {
                // The last tile never gets the delete icon: with 8 tiles, position 7 is skipped.
                if(position != mList.size() - 1) {
                    holder.deleteAndAddView.setVisibility(View.VISIBLE);
                    holder.deleteAndAddView.setImageResource(R.drawable.item_delete);
                }
            }
        }
        return view    ;
    }
    
    public void setDeleteAndAdd(String dragMark){
        // No redraw is requested; the new mode shows on the next bind, e.g. after
        // setClearDeleteAndAddMark.
        this.dragMark = dragMark;
    }
    
    public void setClearDeleteAndAddMark() {
        for(TopGridItem item : mList) {
            item.setShowDAndA(false);
        }
        notifyDataSetChanged();
    }
    
    public void setClearDeleteAndAddMark(int position) {
        // Leaves the flag on only for the given position; an out-of-range position turns it off
        // everywhere.
        for(int i = 0 ; i < mList.size(); i ++) {
            if(i !=position) {
                mList.get(i).setShowDAndA(false);
            } else {
                mList.get(i).setShowDAndA(true);
            }
        }
        notifyDataSetChanged();
    }
    public class ViewHolder {
        TextView gridNameView;
        ImageView gridPicView;
        //推送的信息
        TextView gridPushNumView;
        //添加或者删除图标
        ImageView deleteAndAddView;
        //视图边框
        View topLineView;
        View rightLineView;
        View bottomLineView;
    }

    /**
     * 设置图片
     * @param gridPicView
     * @param Pic
     */
    private void setGridPic(ImageView gridPicView, String Pic) {
        // A null code throws in this String switch, and codes outside "0" to "20" leave the image
        // unchanged.
        switch (Pic) {
        // 我的考勤
        case "0":
            gridPicView.setImageResource(R.drawable.topitem_mycheck);
            break;
        // 我的外出
        case "1":
            gridPicView.setImageResource(R.drawable.topitem_myout);
            break;
        // 我的工资
        case "2":
            gridPicView.setImageResource(R.drawable.topitem_salary);
            break;
        // 我的通知
        case "3":
            gridPicView.setImageResource(R.drawable.topitem_notice);
            break;
        // 我的任务
        case "4":
            gridPicView.setImageResource(R.drawable.topitem_mytask);
            break;
        // 我的日程
        case "5":
            gridPicView.setImageResource(R.drawable.topitem_schedule);
            break;
        // 我的请假
        case "6":
            gridPicView.setImageResource(R.drawable.topitem_myholiday);
            break;
        // 我的下属
        case "7":
            gridPicView.setImageResource(R.drawable.topitem_subordinate);
            break;
        // 工作圈
        case "8":
            gridPicView.setImageResource(R.drawable.topitem_businesscircle);
            break;
        // 我的制度
        case "9":
            gridPicView.setImageResource(R.drawable.topitem_policies);
            break;
        // 我审批的
        case "10":
            gridPicView.setImageResource(R.drawable.topitem_approval);
            break;
        // 我的投票
        case "11":
            gridPicView.setImageResource(R.drawable.topitem_survey);
            break;
        // 三级安全
        case "12":
            gridPicView.setImageResource(R.drawable.topitem_securitycon);
            break;
        // 安全考试
        case "13":
            gridPicView.setImageResource(R.drawable.topitem_securityexam);
            break;
        // 安全宣教
        case "14":
            gridPicView.setImageResource(R.drawable.topitem_safetysite);
            break;
        // 事故申报
        case "15":
            gridPicView.setImageResource(R.drawable.topitem_accidentreport);
            break;
        // 工会建设
        case "16":
            gridPicView.setImageResource(R.drawable.topitem_laboutunion);
            break;
        // 党建工作
        case "17":
            gridPicView.setImageResource(R.drawable.topitem_party);
            break;
        // 员工福利
        case "18":
            gridPicView.setImageResource(R.drawable.topitem_welfare);
            break;
        // 合理化建议
        case "19":
            gridPicView.setImageResource(R.drawable.topitem_suggest);
            break;
        // 更多
        case "20":
            gridPicView.setImageResource(R.drawable.topitem_more);
            break;
        }
    }
  
    
    public List<TopGridItem> getGridItems() {
        // Returns the live list, so reads reflect drags, adds and deletes.
        return mList;
    }
    
    /**
     * 插入拖动 
     * @param dragPosition      拖动位置  
     * @param dropPosition      放置位置  
     */
    public void exChange(int dragPosition, int dropPosition) {
        holdPosition = dropPosition;  
        TopGridItem dragTitleItem = (TopGridItem) getItem(dragPosition);  
        if(dragPosition < dropPosition) {  
            // Example, drag 1 to 3 on [A,B,C,D,E]: B is inserted at 4, giving [A,B,C,D,B,E];
            // removing index 1 then gives [A,C,D,B,E] with B at 3.
            mList.add(dropPosition + 1, dragTitleItem);  
            mList.remove(dragPosition);  
        } else {  
            // Example, drag 3 to 1: D is inserted at 1, giving [A,D,B,C,D,E]; the old copy has
            // moved up one, so index 4 is removed, giving [A,D,B,C,E].
            mList.add(dropPosition, dragTitleItem);  
            mList.remove(dragPosition + 1);  
        }  
        //清除显示的删除和添加状态
        setClearDeleteAndAddMark();
        // Marks the reorder so the next bind of holdPosition skips the icon and name.
        isChanged = true;  
    }  
    /**  
     * 设置是否可见  
     */  
    public void setShowDropItem(boolean show) {  
        // Takes effect on the next bind; no redraw is requested.
        isShowItemForDrag = show;  
    }
    /**
     * 删除删除标记的ITEM
     *@param position 当前item
     */
    public void deleteMarkItem(int position) {
        // The item is read before removal so the same object can be written to the tables
        // afterwards.
        TopGridItem item = (TopGridItem) getItem(position);
        mList.remove(position);
        
        notifyDataSetChanged();
        
        // Moves the record from gridtable to gridothertable; addMarkItem does the reverse.
        itemManage.deleteItemViewDao("gridtable", item);
        itemManage.addItemViewDao("gridothertable", item);
    }
    /**
     * 添加添加标记的ITEM
     *@param position 当前item
     */
    public void addMarkItem(int position) {
        TopGridItem item = (TopGridItem) getItem(position);
        mList.remove(position);
        
        notifyDataSetChanged();
        
        // Reverse of deleteMarkItem: the record leaves gridothertable and is stored in gridtable.
        itemManage.deleteItemViewDao("gridothertable", item);
        itemManage.addItemViewDao("gridtable", item);
    }
}
