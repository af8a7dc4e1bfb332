/*
 * Moves static cursors through start pages, their sites and the settings items, one gesture at a
 * time, and announces each result through GesturePopup.contentChange. initWebPage maps gesture
 * codes to moves: 3 and 4 change page, 1 and 2 step through sites, 13 rereads the current item, 15
 * opens it, and 21 and 22 rotate. The page at index titleNames.size()-1 is a StartPageChildTwo
 * with platforms that each hold sites; every other page is a StartPageChildOne whose sites come
 * from getSites(currentPageOnePosition). initSettings walks the TextViews of a freshly inflated
 * settings layout. The cursors live across calls, and resetPosition clears only the two site
 * cursors.
 */
package com.dranera.cn.dranera.gesture;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.beans.PlatformsItemBean;
import com.dranera.cn.dranera.beans.SitesBean;
import com.dranera.cn.dranera.beans.SitesItemBean;
import com.dranera.cn.dranera.fragments.MySettingFragment;
import com.dranera.cn.dranera.fragments.StartPageChildOne;
import com.dranera.cn.dranera.fragments.StartPageChildTwo;
import com.dranera.cn.dranera.fragments.WebStartPageFragment;
import com.dranera.cn.dranera.kdvoice.KDOnClickUtils;
import com.dranera.web.R;

import java.util.List;

public class GestureSettingsUtil{

    static String TAG=GestureSettingsUtil.class.getSimpleName();

    /**
     * Category index passed to StartPageChildOne.getSites; it starts at 1.
     */
    static int currentPageOnePosition=1;
    /**
     * -1 means no site is selected yet; reading and opening treat it as site 0.
     */
    static int currentPageOneSitePosition=-1;//当前一级站点位置

    /**
     * Index of the platform inside the second-level page. downGesture stops it at the last platform.
     */
    static int currentPageTwoPosition =0;
    /**
     * -1 means the cursor sits before the first site, so the next down gesture selects site 0.
     */
    static int currentPageTwoSitePosition=-1;//当前二级站点位置


    /**
     * Index of the current start page; -1 until the first page move, and a move left from -1 goes
     * to page 0.
     */
    static int currentWebPagePosition=-1;

    /**
     * Index into the settings TextViews; -1 means before the first item.
     */
    static int currentKDVoicePosition=-1;

    public static void initWebPage(int gesture, MainAct act, GesturePopup mGestureDialog, WebStartPageFragment desktopFrag) {
        Log.i(TAG, "initWebPage: act="+act+";WebStartPageFragment"+desktopFrag);
        Log.i(TAG, "initWebPage: "+currentWebPagePosition);
        if(act==null){
             return;
        }
        switch(gesture){
            case 3:
                webSlideLeft(mGestureDialog, desktopFrag);
                break;
            case 4:
                webSlideRight(mGestureDialog, desktopFrag);
                break;
            case 2:
                downGesture(mGestureDialog, desktopFrag);
                break;
            case 1:
                upGesture(mGestureDialog, desktopFrag);
                break;
            case 13:
                // Rereads the current item without moving any cursor.
                Fragment fragment = desktopFrag.getStartPageFrag(currentWebPagePosition);
                if(fragment!=null){
                    if(currentWebPagePosition == desktopFrag.titleNames.size()-1){//二级
                        List<SitesItemBean> sites = null;
                        StartPageChildTwo sPageFrag = (StartPageChildTwo) fragment;
                        PlatformsItemBean platformItemBean = sPageFrag.getPlatformItemBean(currentPageTwoPosition);
                        sites = sPageFrag.getSites(platformItemBean);
                        // 区县的站点还未加载时读区县名
                        if (sites.isEmpty()) {
                            mGestureDialog.contentChange(platformItemBean.getName());
                            break;
                        }
                        // A cursor of -1 is read as site 0.
                        SitesItemBean sitesItemBean = sites.get((currentPageTwoSitePosition!=-1)?currentPageTwoSitePosition:0);
                        mGestureDialog.contentChange(sitesItemBean.getName());

                    }else{
                        // Only a first-level read sets a page cursor of -1 to page 0.
                        if(-1==currentWebPagePosition){
                            currentWebPagePosition=0;
                        }
                        StartPageChildOne sPageFrag = (StartPageChildOne) fragment;
                        List<SitesItemBean>  TempList=null;
                        SitesBean sites = sPageFrag.getSites(currentPageOnePosition);

                        TempList=sites.getData();
                        SitesItemBean sitesItemBean = TempList.get((currentPageOneSitePosition!=-1)?currentPageOneSitePosition:0);
                        mGestureDialog.contentChange(sitesItemBean.getName());
                    }
                }
                break;
            /*
             * 打开页面
             */
            case 15:
                Fragment fragment1 = desktopFrag.getStartPageFrag(currentWebPagePosition);
                if(fragment1!=null){
                    if(currentWebPagePosition == desktopFrag.titleNames.size()-1){//二级
                        List<SitesItemBean> sites = null;
                        List<PlatformsItemBean>  platformslist;
                        StartPageChildTwo sPageFrag = (StartPageChildTwo) fragment1;
                        PlatformsItemBean platformItemBean = sPageFrag.getPlatformItemBean(currentPageTwoPosition);
                        sites = sPageFrag.getSites(platformItemBean);
                        // The platform list is indexed with the same position as the sites, so the
                        // two lists must line up entry for entry.
                        platformslist=sPageFrag.getMethodsParam(platformItemBean);
                        // 站点还未加载时没有可打开的页面
                        if (sites.isEmpty()) {
                            break;
                        }
                        int sitePosition = (currentPageTwoSitePosition!=-1)?currentPageTwoSitePosition:0;
                        act.loadStartPageUrl(sites.get(sitePosition),platformslist.get(sitePosition));
                    }else{
                        if(-1==currentWebPagePosition){
                            currentWebPagePosition=0;
                        }
                        StartPageChildOne sPageFrag = (StartPageChildOne) fragment1;
                        SitesBean sites = sPageFrag.getSites(currentPageOnePosition);
                        SitesItemBean sitesItemBean = sites.getData().get((currentPageOneSitePosition!=-1)?currentPageOneSitePosition:0);
                        // First-level sites are opened with null as the second argument.
                        act.loadStartPageUrl(sitesItemBean,null);
                    }
                }
                break;
            /*
             * 顺时针
             */
            case 21:
                // Both rotation gestures call GestureMainUtils with 0.
                GestureMainUtils.clockwise(0);
                break;
            /*
             * 逆时针
             */
            case 22:
                GestureMainUtils.counterClockwise(0);
                break;

            default:
                break;

        }
    }


    /**
     * With no page chosen, an up gesture behaves like a move left and selects page 0. On the last
     * page it steps back one site. From site 0 or -1 it goes to the previous platform, staying at
     * platform 0 if already there, and lands on that platform's last site. For example, platform 2
     * at site 0 moves to platform 1, and if platform 1 has 4 sites the cursor becomes 3.
     */
    private static void upGesture(GesturePopup mGestureDialog, WebStartPageFragment desktopFrag) {
        if(-1==currentWebPagePosition){
            webSlideLeft(mGestureDialog,desktopFrag);
        }else{
            Fragment fragment = desktopFrag.getStartPageFrag(currentWebPagePosition);
            if(fragment!=null){
                if(currentWebPagePosition == desktopFrag.titleNames.size()-1){//二级
                    List<SitesItemBean> sites = null;
                    StartPageChildTwo sPageFrag = (StartPageChildTwo) fragment;
                    PlatformsItemBean platformItemBean = sPageFrag.getPlatformItemBean(currentPageTwoPosition);
                    sites = sPageFrag.getSites(platformItemBean);
                    if(currentPageTwoSitePosition>0){
                        currentPageTwoSitePosition--;
                        SitesItemBean sitesItemBean = sites.get(currentPageTwoSitePosition);
                        Log.i(TAG, "initWebPage+++: sites="+sitesItemBean.getName());
                        mGestureDialog.contentChange(sitesItemBean.getName());
                    }else{
                        if(currentPageTwoPosition>0){
                            currentPageTwoPosition--;
                        }
                        PlatformsItemBean platformItemBean1=sPageFrag.getPlatformItemBean(currentPageTwoPosition);
                        sites = sPageFrag.getSites(platformItemBean1);

                        // An empty site list gives -1 here, the same value as "no site", and the
                        // platform name is read instead.
                        currentPageTwoSitePosition=sites.size()-1;
                        // 站点还未加载时读区县名
                        mGestureDialog.contentChange(sites.isEmpty() ? platformItemBean1.getName() : sites.get(currentPageTwoSitePosition).getName());
                    }

                }else{
                    if(-1==currentWebPagePosition){
                        currentWebPagePosition=0;
                    }
                    StartPageChildOne sPageFrag = (StartPageChildOne) fragment;
                    List<SitesItemBean>  TempList=null;
                    SitesBean sites = sPageFrag.getSites(currentPageOnePosition);
                    Log.i(TAG, "initWebPage---: sites.getCategory()"+sites.getCategory());
                    TempList=sites.getData();

                    // At site 0 or -1 nothing moves and nothing is spoken.
                    if(currentPageOneSitePosition>0){
                        currentPageOneSitePosition--;

                        SitesItemBean sitesItemBean = TempList.get(currentPageOneSitePosition);
                        Log.i(TAG, "initWebPage---: sites="+sitesItemBean.getName()+";"+sitesItemBean.getFullname());
                        mGestureDialog.contentChange(TempList.get(currentPageOneSitePosition).getName());
                    }

                }
            }
        }

    }

    /**
     * With no page chosen, a down gesture also moves to page 0. On first-level pages it steps
     * forward one site.
     */
    private static void downGesture(GesturePopup mGestureDialog, WebStartPageFragment desktopFrag) {
        if(-1==currentWebPagePosition){
            webSlideLeft(mGestureDialog,desktopFrag);
        }else{
            Fragment fragment = desktopFrag.getStartPageFrag(currentWebPagePosition);
            if(fragment!=null){
                if(currentWebPagePosition == desktopFrag.titleNames.size()-1){//二级
                    List<SitesItemBean> sites = null;
                    StartPageChildTwo sPageFrag = (StartPageChildTwo) fragment;
                    PlatformsItemBean platformItemBean = sPageFrag.getPlatformItemBean(currentPageTwoPosition);
                    sites = sPageFrag.getSites(platformItemBean);
                    Log.i(TAG, "0000initWebPage:currentPageTwoPosition= "+currentPageTwoPosition+";currentPageTwoSitePosition="+currentPageTwoSitePosition);
                    // Moving down past the last site goes to the next platform with the site
                    // cursor reset to -1, so the next down gesture lands on site 0. At the last
                    // platform this just rereads its name and starts again at its first site.
                    if(currentPageTwoSitePosition<sites.size()-1){
                        currentPageTwoSitePosition++;

                        SitesItemBean sitesItemBean = sites.get(currentPageTwoSitePosition);
                        Log.i(TAG, "initWebPage+++++: sites="+sitesItemBean.getName());
                        mGestureDialog.contentChange(sitesItemBean.getName());
                    }else{
                        currentPageTwoSitePosition=-1;
                        if(currentPageTwoPosition<sPageFrag.getPlatformCount()-1){
                            currentPageTwoPosition++;
                        }
                        // The platform name is read after the platform cursor has moved.
                        mGestureDialog.contentChange(sPageFrag.getPlatformItemBean(currentPageTwoPosition).getName());
                    }

                }else {
                    if(-1==currentWebPagePosition){
                        currentWebPagePosition=0;
                    }
                    StartPageChildOne sPageFrag = (StartPageChildOne) fragment;
                    List<SitesItemBean>  TempList=null;
                    SitesBean sites = sPageFrag.getSites(currentPageOnePosition);
                    TempList=sites.getData();
                    Log.i(TAG, "initWebPage-----: currentPageOneSitePosition"+currentPageOneSitePosition+";currentPageOneSitePosition"+currentPageOneSitePosition);
                    // For example, with 3 sites the cursor goes -1, 0, 1, 2 and then stops without
                    // speaking.
                    if(currentPageOneSitePosition<TempList.size()-1){
                        currentPageOneSitePosition++;
                        SitesItemBean sitesItemBean = TempList.get(currentPageOneSitePosition);
                        Log.i(TAG, "initWebPage---: sites="+sitesItemBean.getName()+";"+sitesItemBean.getFullname());
                        mGestureDialog.contentChange(TempList.get(currentPageOneSitePosition).getName());
                    }

                }
            }
        }

    }

    /**
     * Moves one page back and reads its name. At page 0 or -1 it only announces that there is no
     * more content. The site cursors keep their values across page changes; resetPosition clears
     * them.
     */
    private static void webSlideRight(GesturePopup mGestureDialog, WebStartPageFragment desktopFrag) {
        if (currentWebPagePosition>0) {
            currentWebPagePosition--;
            String pageName = desktopFrag.getNameWhithStartPage(currentWebPagePosition);
            mGestureDialog.contentChange(pageName);
            desktopFrag.getStartPageFrag(currentWebPagePosition);
        }else{
            mGestureDialog.contentChange("没有更多内容了！");
        }
    }

    private static void webSlideLeft(GesturePopup mGestureDialog, WebStartPageFragment desktopFrag) {
        // The last page is the rightmost one. Going left from it only announces that there is no
        // more content.
        if(currentWebPagePosition<desktopFrag.titleNames.size()-1) {
            // For example, with 3 titles the cursor goes -1, 0, 1, 2, and the next move only gives
            // the no-more-content message.
            currentWebPagePosition++;
            Log.i(TAG, "initWebPage: "+currentWebPagePosition);
            String pageName = desktopFrag.getNameWhithStartPage(currentWebPagePosition);
            mGestureDialog.contentChange(pageName);
            desktopFrag.getStartPageFrag(currentWebPagePosition);
        }else{
            mGestureDialog.contentChange("没有更多内容了！");
        }
    }


    /**
     * Each call inflates a new frag_mysetting layout and collects its TextViews, and
     * currentKDVoicePosition indexes that list. Here gesture 1 moves forward and gesture 2 moves
     * back. Gesture 13 rereads the current item, 15 toggles it, and 22 finishes the activity.
     */
    public static void initSettings(int gesture,MainAct act,GesturePopup mGestureDialog,MySettingFragment appSettingFragment){
        if(act==null){
            return;
        }
        View view = inflateView(act, R.layout.frag_mysetting);
        List<TextView> actTextViews = KDOnClickUtils.getActTextViews(view);
        switch(gesture){
            case 1:
                // For example, with 5 items the cursor runs from 0 to 4, and another forward
                // gesture only reads the last-item message.
                if(currentKDVoicePosition<actTextViews.size()-1){
                    currentKDVoicePosition++;
                    TextView textView = actTextViews.get(currentKDVoicePosition);
                    if(textView!=null){
                        mGestureDialog.contentChange(textView.getText().toString());
                    }
                }else{
                    mGestureDialog.contentChange("已经是最后一条信息了！");
                }
                break;
            case 2:
                if(currentKDVoicePosition>0){
                    currentKDVoicePosition--;
                    TextView textView=actTextViews.get(currentKDVoicePosition);
                    if(textView!=null){
                        mGestureDialog.contentChange(textView.getText().toString());
                    }
                }else{
                    mGestureDialog.contentChange("没有更多内容了！");
                }
                break;
            case 13: {
                if(currentKDVoicePosition<0){
                    currentKDVoicePosition=0;
                }
                // A cursor of -1 is raised to 0 first. The list must hold at least one TextView,
                // or get(0) throws.
                TextView textView = actTextViews.get(currentKDVoicePosition);
                if(textView!=null){
                    mGestureDialog.contentChange(textView.getText().toString());
                }
                break;
            }
            case 15: {
                if(currentKDVoicePosition<0){
                    currentKDVoicePosition=0;
                }
                final TextView textView = actTextViews.get(currentKDVoicePosition);


                if (textView != null) {

                    // The switch for an item is looked for among the children of the label's own
                    // LinearLayout parent, and only the first SwitchCompat there is used.
                    ViewParent parent = textView.getParent();
                    if(parent instanceof LinearLayout){
                        LinearLayout  mLinearLayout= (LinearLayout) parent;
                        int childCount = mLinearLayout.getChildCount();
                        if(childCount>0){
                            for(int i=0;i<childCount;i++){
                                View childAt = mLinearLayout.getChildAt(i);
                                if(childAt instanceof SwitchCompat){
                                    SwitchCompat switchView = (SwitchCompat) mLinearLayout.getChildAt(i);
                                    // The fragment's listener always receives true as the checked
                                    // state, together with the switch from the inflated copy.
                                    appSettingFragment.checkedChangerListener.onCheckedChanged(switchView,true);
                                    // Mode labels get no "您设置了" announcement here.
                                    if(!isModeLabel(textView)){
                                        mGestureDialog.contentChange("您设置了："+textView.getText().toString());
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 22:
                act.finish();
                break;
            default:
                break;

        }

    }

    /**
     * True when the label contains any of three fixed mode words.
     */
    private static boolean isModeLabel(TextView textView) {
        String text = textView.getText().toString();
        return text.contains("普通")||text.contains("老人")||text.contains("盲人");
    }

    /**
     * Inflates with no parent, so the view is detached and the layout params of a root are not
     * applied.
     */
    public static View inflateView(Context context, int resource){
        LayoutInflater inflater= LayoutInflater.from(context);
        View v = inflater.inflate(resource, null);
        return v;
    }


    /**
     * Clears only the site cursors; the page, platform, category and settings cursors keep their
     * values.
     */
    public static void resetPosition(){
        currentPageOneSitePosition=-1;
        currentPageTwoSitePosition=-1;
    }

}
