/*
 * Shows a chat list of KDMsgInfo items in a RecyclerView, with type 0 messages in the left layout
 * and type 1 in the right. When the last item is a type 0 reply bound for the first time, its text
 * is read aloud through KDOnClickUtils.kdReadItem. mReadMsg remembers that object, so rebinding it
 * does not read it again.
 */
package com.dranera.cn.dranera.kdvoice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranera.web.R;

import java.util.List;

public class KDMsgAdapter extends RecyclerView.Adapter<KDMsgAdapter.ViewHolder> {
    private List<KDMsgInfo> mMsgList;
    private KDMsgInfo mReadMsg;//已读出的机器回复，再次绑定时不再读
    public void updateList(List<KDMsgInfo> kdMsgInfo){
        // Only swaps the list reference; the view redraws after the caller notifies the adapter of
        // the change.
        this.mMsgList = kdMsgInfo;
    }
    static class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout leftLayout;
        LinearLayout rightLayout;
        TextView leftMsg;
        TextView rightMsg;
        public ViewHolder(View view){
            super(view);
            leftLayout = (LinearLayout) view.findViewById(R.id.left_layout);
            rightLayout = (LinearLayout) view.findViewById(R.id.right_layout);
            leftMsg = (TextView) view.findViewById(R.id.tv_left_kdmsg);
            rightMsg = (TextView) view.findViewById(R.id.tv_right_kdmsg);
        }
    }
    public KDMsgAdapter(List<KDMsgInfo> msgList) {
        mMsgList = msgList;
    }

    @Override
    public KDMsgAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建ViewHolder实例
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kdmsg_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KDMsgAdapter.ViewHolder Holder, int position) {
       // Guards the empty case, in which getItemCount is 0 and no position should be bound.
       if(mMsgList.size()>0){
           KDMsgInfo msg = mMsgList.get(position);
           //根据类型设置显示
           if(msg.getType() ==0){
               Holder.leftLayout.setVisibility(View.VISIBLE);
               Holder.rightLayout.setVisibility(View.GONE);
               Holder.leftMsg.setText(msg.getContent());
               //只有最后一个机器回复的才回调读屏
               if(position == (mMsgList.size()-1) && msg != mReadMsg){
                   mReadMsg = msg;
                   KDOnClickUtils.kdReadItem(msg.getContent());
               }

           }else if(msg.getType() ==1){
               Holder.rightLayout.setVisibility(View.VISIBLE);
               Holder.leftLayout.setVisibility(View.GONE);
               Holder.rightMsg.setText(msg.getContent());
           }
       }
    }

    @Override
    public int getItemCount() {
        // Same as size(); an empty list gives 0.
        return mMsgList.size()>0?mMsgList.size():0;
    }
}
