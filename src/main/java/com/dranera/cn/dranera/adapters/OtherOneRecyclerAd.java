/*
 * Binds one RecyclerView row in one of two ways, chosen for the whole adapter by the type passed
 * at construction. Type 0 treats each item as a SitesItemBean and draws a fixed-size, skin-colored
 * grid cell holding its name. Type 1 treats each item as a NewsItemBean and draws a news row with
 * a title, an optional thumbnail, a source and a time. Any other type leaves the row as inflated.
 * The cell color comes from the "skinColorSet" preference, which is read on every bind, so a
 * changed skin shows once rows are rebound.
 */
package com.dranera.cn.dranera.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dranera.cn.dranera.beans.NewsItemBean;
import com.dranera.cn.dranera.beans.SitesItemBean;
import com.dranera.cn.dranera.customview.FlowLayout;
import com.dranera.cn.dranera.uitls.DisplayUtils;
import com.dranera.cn.dranera.uitls.PreferenceWrapper;
import com.dranera.web.R;

import java.util.List;

public class OtherOneRecyclerAd extends BaseQuickAdapter<Object,BaseViewHolder> {
    /**
     * Fixed for the adapter's life. Every item in the data must be of the bean class this value
     * casts to in convert, or the cast throws ClassCastException.
     */
    private  int mType;
    private Context mContext;
    private itemViewPart mInterFace;
    public interface itemViewPart{
        void itemViewPartEvent(int index,Object t);
    }
    public OtherOneRecyclerAd(Context context,int layoutResId, List<Object> data,int type) {
        super(layoutResId, data);
        this.mType=type;
        this.mContext=context;
    }
    public void setViewPartEvent(itemViewPart inter){
        this.mInterFace=inter;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object object) {
       switch (mType){
           case 0:
               final SitesItemBean menuElement = (SitesItemBean) object;
               View groupLinearLayout = baseViewHolder.getView(R.id.groupLinearLayout);
               View groupGridLayout = baseViewHolder.getView(R.id.groupGridLayout);
               // The row layout holds both a linear block and a grid block; type 0 shows only the
               // grid one.
               groupLinearLayout.setVisibility(View.GONE);
               groupGridLayout.setVisibility(View.VISIBLE);
               groupGridLayout.setPadding(10,20,10,20);
               TextView appMenuName = (TextView) baseViewHolder.getView(R.id.appMenuName1);
               appMenuName.setTextSize(20);
               appMenuName.setMaxLines(1);
               appMenuName.setEllipsize(TextUtils.TruncateAt.END);
               appMenuName.setText(menuElement.getName());
               final View menuItemGroup = baseViewHolder.getView(R.id.menu_layout);
               // This cast succeeds only when menu_layout carries GridLayoutManager.LayoutParams.
               final GridLayoutManager.LayoutParams lps = (GridLayoutManager.LayoutParams) menuItemGroup.getLayoutParams();
               //列宽为屏幕宽度的三分之一，行高为屏幕高度的八分之一
               lps.width = DisplayUtils.screenWidth(mContext) / 3;
               lps.height = DisplayUtils.screenHeight(mContext) / 8;
               menuItemGroup.setPadding(0,0,0,0);
               // Setting the params back is what applies the new width and height. On a 1080 x
               // 1920 screen the cell becomes 360 x 240 px.
               menuItemGroup.setLayoutParams(lps);
               // Skin 1 is the default when the preference is unset. A value outside 1 to 6
               // matches no case and keeps the skin-1 color set on the next line.
               int mSkinType = PreferenceWrapper.getInstance().getIntValue("skinColorSet",1);
               int menuItemBgColorId=mContext.getResources().getColor(R.color.tab_main_textcolorr);
               switch (mSkinType){
                   case 1:
                       menuItemBgColorId =mContext.getResources().getColor(R.color.tab_main_textcolorr);
                       break;
                   case 2://黑色主题
                       menuItemBgColorId =mContext.getResources().getColor(R.color.mode_black_menuitem);
                       break;
                   case 3:
                       menuItemBgColorId =mContext.getResources().getColor(R.color.mode_gran_menuitem);
                       break;
                   case 4://灰色主题
                       menuItemBgColorId =mContext.getResources().getColor(R.color.mode_gray_menuitem);
                       break;
                   case 5://红主题
                       menuItemBgColorId =mContext.getResources().getColor(R.color.mode_red_menuitem);
                       break;
                   case 6://蓝主题
                       menuItemBgColorId =mContext.getResources().getColor(R.color.mode_blue_menuitem);
                       break;
               }
               menuItemGroup.setBackgroundColor(menuItemBgColorId);

               break;
           case 1:
              final NewsItemBean  columnsBean = (NewsItemBean)object;
               baseViewHolder.setText(R.id.columnNew_title, columnsBean.getName());
               final ImageView columnNew_Img = (ImageView) baseViewHolder.getView(R.id.columnNew_Img);
               final FlowLayout columnNew_ImgGroup = (FlowLayout) baseViewHolder.getView(R.id.columnNew_ImgGroup);
               final LinearLayout main_NewsOther1 = (LinearLayout) baseViewHolder.getView(R.id.main_NewsOther1);
               if (!TextUtils.isEmpty(columnsBean.getThumb())) {
                   columnNew_Img.setVisibility(View.VISIBLE);
                   // The image group is hidden in both branches, so this type never shows it.
                   columnNew_ImgGroup.setVisibility(View.GONE);
                   // Bottom gravity only beside a thumbnail; the else branch sets it back.
                   main_NewsOther1.setGravity(Gravity.BOTTOM);
                   // DiskCacheStrategy.SOURCE keeps the downloaded original image on disk. A later
                   // bind of the same URL can then load it from disk instead of the network.
                   Glide.with(mContext).load(columnsBean.getThumb()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(columnNew_Img);
               }else{
                   columnNew_Img.setVisibility(View.GONE);
                   columnNew_ImgGroup.setVisibility(View.GONE);
                   main_NewsOther1.setGravity(Gravity.NO_GRAVITY);
               }
              // Fallback source label. TextUtils.isEmpty treats both null and "" as missing, so
              // either one gets this text.
              String fromName ="媒体信息";
               if (!TextUtils.isEmpty(columnsBean.getSitename())) {
                   fromName = columnsBean.getSitename();
               }
               baseViewHolder.setText(R.id.columnNew_yyzh,fromName);
               if (!TextUtils.isEmpty(columnsBean.getItime())) {
                   baseViewHolder.setText(R.id.columnNew_time, columnsBean.getItime());
               } else {
                   // An empty time clears the time a recycled row showed for its earlier item.
                   baseViewHolder.setText(R.id.columnNew_time, "");
               }
               break;
           default:
               break;
       }
    }
}
