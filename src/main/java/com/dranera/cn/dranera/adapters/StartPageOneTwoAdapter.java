/*
 * Turns each SitesBean category into one RecyclerView row: a title above a flow of equal-width
 * site cells, one TextView per SitesItemBean. convert first resets the reused row. For a category
 * whose name contains "推进" it hides the title and adds no cells. Otherwise it orders the
 * category's items by name length and hands them to addToGroup, which inflates, sizes and adds one
 * cell per item and sends each cell's tap to the SitesClick set through setSitesClick. Items whose
 * name contains "中国政府" get no cell; in a category containing "门户" they hide the title block
 * instead.
 */
package com.dranera.cn.dranera.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dranera.cn.dranera.beans.SitesBean;
import com.dranera.cn.dranera.beans.SitesItemBean;
import com.dranera.cn.dranera.customview.FlowLayout;
import com.dranera.cn.dranera.uitls.DisplayUtils;
import com.dranera.cn.dranera.uitls.PreferenceWrapper;
import com.dranera.web.R;

import java.util.ArrayList;
import java.util.List;

public class StartPageOneTwoAdapter extends BaseQuickAdapter<SitesBean,BaseViewHolder> {
    private Context mContext;
    /**
     * Called on every cell tap without a null check, so setSitesClick must be called before any
     * row can be tapped.
     */
    private SitesClick mInterFace;
    private PreferenceWrapper mPres;
    private String mFragName;
    public interface SitesClick{
        void sitesClickEvent(SitesItemBean t);
    }
    public StartPageOneTwoAdapter(Context context, String fragmentname,int layoutResId, List<SitesBean> data) {
        super(layoutResId, data);
        this.mContext=context;
        this.mFragName=fragmentname;
        this.mPres=PreferenceWrapper.getInstance();
    }
    public void setSitesClick(SitesClick inter){
        this.mInterFace=inter;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SitesBean category) {
        int  position=baseViewHolder.getAdapterPosition();
        FlowLayout sitesItemGroup2 =baseViewHolder.getView(R.id.item_sitesGroup2);
        TextView sitesTitleName = (TextView) baseViewHolder.getView(R.id.item_sitesTitleName);
        // Only the row at adapter position 1 gets extra top padding above its title; a reused
        // row at any other position gets none.
        if(1==position){
            sitesTitleName.setPadding(0,mContext.getResources().getDimensionPixelOffset(R.dimen.x16),0,0);
        }else{
            sitesTitleName.setPadding(0,0,0,0);
        }
        View tieleGroup=baseViewHolder.getView(R.id.tieleGroup);
        String  categoryName = category.getCategory();
        // A reused row starts plain: title block shown, no cells of the row it held before.
        tieleGroup.setVisibility(View.VISIBLE);
        sitesItemGroup2.removeAllViews();
        // A "推进" category shows neither title nor cells, because the cells were cleared above and
        // none are added.
        if(categoryName.contains("推进")){
            tieleGroup.setVisibility(View.GONE);
        }else{
            sitesTitleName.setTextSize(18);
            sitesTitleName.setText(categoryName);
            List<SitesItemBean> sitesBeanList = category.getData();
            List<SitesItemBean> lessWrods=new ArrayList<>();
            List<SitesItemBean> midleWrods=new ArrayList<>();
            List<SitesItemBean> moreWrods=new ArrayList<>();
            // Sorts items into buckets by display name length, using the name, or the full name
            // when the name is empty: under 5 characters, 5 to 6, and 7 or more.
            for(SitesItemBean itemData:sitesBeanList){
                String ulrName;
                if(TextUtils.isEmpty(itemData.getName())){
                    ulrName=itemData.getFullname();
                }else{
                    ulrName=itemData.getName();
                }
                if(7<=ulrName.length()){
                    moreWrods.add(itemData);
                }else if(ulrName.length() < 5){
                    lessWrods.add(itemData);
                }else{
                    midleWrods.add(itemData);
                }
            }
            // Joining the buckets puts short names first and keeps input order within each bucket.
            // For example, names of lengths 8, 3, 5 and 4 come out as 3, 4, 5, 8.
            lessWrods.addAll(midleWrods);
            lessWrods.addAll(moreWrods);
            // Each cell's width is the screen width minus the x20 offset, divided by 3; its height
            // is x35. With a 1080 px screen and x20 at 60 px, a cell is (1080 - 60) / 3 = 340 px
            // wide. One params object serves every cell in the row.
            ViewGroup.MarginLayoutParams lps2 =new ViewGroup.MarginLayoutParams((DisplayUtils.screenWidth(mContext) - mContext.getResources().getDimensionPixelOffset(R.dimen.x20))/3,mContext.getResources().getDimensionPixelOffset(R.dimen.x35));
            // Font set 1 with placement 3 gives 15 sp centered cells in sitesItemGroup2. The null
            // arguments are used only by the other placements.
            addToGroup(1,null,null,lps2,tieleGroup,null,sitesItemGroup2,null,category,lessWrods,3);
        }

    }
    /*
    * fontsSizeSet 1-3  小到大
    * */
    private void addToGroup(int fontsSizeSet,ViewGroup.MarginLayoutParams lps,LinearLayout.LayoutParams lps1,ViewGroup.MarginLayoutParams lps2,View tieleGroup,FlowLayout sitesItemGroup,FlowLayout sitesItemGroup2,LinearLayout moreWordsGroup,SitesBean category,List<SitesItemBean> sitesBeanList,int isMoreWrods){
        // fontsSizeSet picks the text size (15, 18 or 21 sp). isMoreWrods picks which params and
        // which group a cell uses. The params and group for the chosen pair are used without null
        // checks, so they must be non-null.
        for(final SitesItemBean itemData:sitesBeanList){
            // A null name still gets a cell, labeled with the full name. Only a name containing
            // "中国政府" is skipped.
            if (itemData.getName() == null || !itemData.getName().contains("中国政府")) {
                // Inflating with no parent drops the XML root's layout attributes, so the params
                // set below decide the cell's size.
                final TextView cityName = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_startpage_urlname,null);
                cityName.setGravity(Gravity.CENTER_VERTICAL);
                String ulrName;
                if(TextUtils.isEmpty(itemData.getName())){
                    ulrName=itemData.getFullname();
                }else{
                    ulrName=itemData.getName();
                }
                switch (fontsSizeSet){
                    case 1:
                        cityName.setTextSize(15f);
                        switch (isMoreWrods){
                            case 1:
                                cityName.setLayoutParams(lps1);
                                moreWordsGroup.addView(cityName);
                                break;
                            case 2:
                                cityName.setLayoutParams(lps);
                                sitesItemGroup.addView(cityName);
                                break;
                            case 3:
                                // lps2 is the one object shared by all cells, so the same x5 left
                                // and top margin is set on it again for each cell.
                                lps2.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.x5),mContext.getResources().getDimensionPixelOffset(R.dimen.x5),0,0);
                                cityName.setGravity(Gravity.CENTER);
                                cityName.setLayoutParams(lps2);
                                sitesItemGroup2.addView(cityName);
                                break;
                        }
                        break;
                    case 2:
                        cityName.setTextSize(18f);
                        switch (isMoreWrods){
                            case 1:
                                cityName.setLayoutParams(lps1);
                                moreWordsGroup.addView(cityName);
                                break;
                            case 2:
                                cityName.setLayoutParams(lps);
                                sitesItemGroup.addView(cityName);
                                break;
                            case 3:
                                cityName.setLayoutParams(lps2);
                                sitesItemGroup2.addView(cityName);
                                break;

                        }
                        break;
                    case 3:
                        cityName.setTextSize(21f);
                        switch (isMoreWrods){
                            case 1:
                            case 2:
                                cityName.setLayoutParams(lps1);
                                moreWordsGroup.addView(cityName);
                                break;
                            case 3:
                                cityName.setLayoutParams(lps);
                                sitesItemGroup2.addView(cityName);
                                break;
                        }
                        break;
                }
                cityName.setText(ulrName);
                cityName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mInterFace.sitesClickEvent(itemData);
                    }
                });
            } else {
                // This hidden title is shown again on the next bind, because convert resets
                // tieleGroup to visible first.
                if (category.getCategory().contains("门户")) {
                    tieleGroup.setVisibility(View.GONE);
                }
            }
        }

    }

}
