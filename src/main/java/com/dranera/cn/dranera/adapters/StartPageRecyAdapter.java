/*
 * Fills each row of a list of county entries with a wrapping group of name cells: the county's own
 * name, its first child place, and a more/collapse button that inserts or removes the other
 * children. A row's child list comes from the bean's cached StartPageBean. When none is cached, it
 * comes from a JSON request to the bean's jsonurl, run on a worker thread and parsed with Gson
 * into that cache. Clicking the county name hands its bean to the registered cityNameClick
 * listener. Clicking a child first fetches that child's own JSON, stores it on the child, then
 * hands the child to the same listener.
 */
package com.dranera.cn.dranera.adapters;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.beans.PlatformsItemBean;
import com.dranera.cn.dranera.beans.StartPageBean;
import com.dranera.cn.dranera.customview.FlowLayout;
import com.dranera.cn.dranera.uitls.DisplayUtils;
import com.dranera.cn.dranera.uitls.PreferenceWrapper;
import com.dranera.web.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class StartPageRecyAdapter extends BaseQuickAdapter<PlatformsItemBean, BaseViewHolder> {
    private final String TAG = StartPageRecyAdapter.class.getSimpleName();
    /**
     * Host activity, cast from the constructor's Context; it supplies runOnUiThread, the inflater
     * context and the progress dialog.
     */
    private MainAct mAct;
    /**
     * Receives county and child clicks; it is set through cityNameClickEvent and used without a
     * null check, so it must be set before any name cell is clicked.
     */
    private cityNameClick mInterFace;
    /**
     * Preference store read for the skinColorSet value that chooses the more button's icons.
     */
    private PreferenceWrapper mPres;

    public StartPageRecyAdapter(Context c, int layoutResId, List<PlatformsItemBean> data) {
        super(layoutResId, data);
        // The Context passed in must be a MainAct, or this cast throws ClassCastException.
        this.mAct = (MainAct) c;
        mPres = PreferenceWrapper.getInstance();
    }

    /**
     * 得到县接口
     *
     */
    public interface cityNameClick {
        /**
         * Called on the UI thread with the clicked county bean, or with a child bean after
         * getTownInfo has fetched and stored that child's data.
         */
        void cityNameClickEvent(PlatformsItemBean info);
    }

    /**
     * 县点击接口
     *
     */
    public void cityNameClickEvent(cityNameClick inter) {
        // Replaces any earlier listener; one listener serves all rows.
        this.mInterFace = inter;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PlatformsItemBean info) {
        FlowLayout nameGroup = baseViewHolder.getView(R.id.item_CityNameGroup);
        View progressGroup = baseViewHolder.getView(R.id.progressGroup);
        // The tag records which bean the row was last bound to; the network callback compares it
        // with its own bean to drop results for a row that has since been rebound. Reading it back
        // gives the same object as info.
        nameGroup.setTag(info);
        PlatformsItemBean tagBean = (PlatformsItemBean) nameGroup.getTag();
        // Both branches render through showPlaceCityInGroup; isShow only selects which line is
        // logged, and it is set true after the first bind of a bean.
        if (!tagBean.isShow()) {
            Log.e(TAG, "开始加载_" + tagBean.getName() + "_" + tagBean.getJsonurl());
            showPlaceCityInGroup(tagBean, nameGroup, progressGroup);
            tagBean.setShow(true);
        }else {
            showPlaceCityInGroup(tagBean, nameGroup, progressGroup);
            tagBean.getChildDataBean();
            Log.e(TAG, "已经完成"+tagBean.getName()+"_"+tagBean.getJsonurl());
        }
    }

    /**
     * 显示区县下的各个区名称
     *
     */
    private void showPlaceCityInGroup(PlatformsItemBean tagBean, FlowLayout nameGroup, View progressGroup) {
        // A non-null child bean means the data was fetched on an earlier bind, so it is drawn at
        // once without a request.
        StartPageBean savePlaceBean = tagBean.getChildDataBean();
        if (savePlaceBean != null) {
            List<PlatformsItemBean> childPlatforms = savePlaceBean.getPlatforms();
            // A cached bean whose child list is null or empty leaves the row's current views and
            // progress state as they are.
            if (childPlatforms != null && childPlatforms.size() > 0) {
                // convert runs on the UI thread, so runOnUiThread runs this block immediately
                // rather than queuing it.
                mAct.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        nameGroup.removeAllViews();
                        progressGroup.setVisibility(View.INVISIBLE);
                        // One params object is shared by every cell in the row: width is a third
                        // of the screen width less the x20 dimension, height is x35, with x5 left
                        // and top margins. For example, a 1080 px screen with x20 at 30 px gives
                        // (1080 - 30) / 3 = 350 px cells.
                        ViewGroup.MarginLayoutParams mLps = new ViewGroup.MarginLayoutParams(
                                (DisplayUtils.screenWidth(mContext)- mContext.getResources().getDimensionPixelOffset(R.dimen.x20)) / 3,
                                mContext.getResources().getDimensionPixelOffset(R.dimen.x35));
                        // Inflated with a null parent, so the layout's own root params are not
                        // applied; the shared params set below take their place.
                        TextView cityName = (TextView) LayoutInflater.from(mAct).inflate(R.layout.item_startpage_urlname, null);
                        cityName.setTextSize(15);
                        mLps.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.x5),
                                mContext.getResources().getDimensionPixelOffset(R.dimen.x5), 0, 0);
                        cityName.setGravity(Gravity.CENTER);
                        cityName.setLayoutParams(mLps);
                        cityName.setText(tagBean.getName());
                        nameGroup.addView(cityName);
                        cityName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mInterFace.cityNameClickEvent(tagBean);
                            }
                        });
                        // Only the first child is drawn here. Adding it makes the child count 2,
                        // which adds the more button and breaks the loop. A row therefore starts
                        // as county, first child, button, even when there is only one child.
                        for (final PlatformsItemBean childPlaceBean : childPlatforms) {
                            TextView childItemName = (TextView) LayoutInflater.from(mAct).inflate(R.layout.item_startpage_urlname, null);
                            childItemName.setGravity(Gravity.CENTER);
                            childItemName.setLayoutParams(mLps);
                            childItemName.setTextSize(15);
                            childItemName.setText(childPlaceBean.getName());
                            nameGroup.addView(childItemName);
                            childItemName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mAct.showProgressDialog();
                                    // The dialog opened here is closed by getTownInfo once its
                                    // request parses or fails with an IOException or a JSON error.
                                    getTownInfo(childPlaceBean, progressGroup);
                                }
                            });
                            if (2 == nameGroup.getChildCount()) {
                                View moreBnt = LayoutInflater.from(mAct).inflate(R.layout.item_startpage_morecitybnt, null);
                                moreBnt.setLayoutParams(mLps);
                                final TextView bntName = moreBnt.findViewById(R.id.morecity_bnt_text);
                                final ImageView bntImg = moreBnt.findViewById(R.id.morecity_bnt_img);
                                // true gives the collapsed look: the more label with the up icon.
                                moreCityBntStyle(true, bntName,bntImg);
                                nameGroup.addView(moreBnt);
                                moreBnt.setOnClickListener(new View.OnClickListener() {
                                    // Per-button state, false while only the first child is shown;
                                    // a rebind creates a new button with it false again.
                                    private boolean isOpen;

                                    @Override
                                    public void onClick(View view) {
                                        if (!isOpen) {
                                            openMoreCity(nameGroup, mLps, childPlatforms, progressGroup);
                                            // isOpen still holds the old value here, so opening
                                            // passes false (collapse label) and closing passes
                                            // true (more label) before the flag flips.
                                            moreCityBntStyle(isOpen, bntName,bntImg);
                                            isOpen = true;
                                        } else {
                                            hideMoreCitys(nameGroup);
                                            moreCityBntStyle(isOpen, bntName,bntImg);
                                            isOpen = false;
                                        }
                                    }
                                });
                                break;
                            }
                        }
                    }
                });
            }
        } else {
            // The request runs off the main thread because OkHttp's execute() blocks, and every
            // view change is posted back with runOnUiThread. The row shows no other bean's names
            // while it loads.
            nameGroup.removeAllViews();
            new Thread() {
                @Override
                public void run() {
                    mAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressGroup.setVisibility(View.VISIBLE);
                        }
                    });
                    // A new client is built for each request; execute() blocks this worker thread
                    // until a reply arrives or an IOException is thrown.
                    OkHttpClient okHttpClient = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(tagBean.getJsonurl())
                            .build();
                    Call call = okHttpClient.newCall(request);
                    try {
                        Response response = call.execute();
                        // A non-2xx reply is closed and turned into an IOException, so it reaches
                        // the same catch as a network error.
                        if (!response.isSuccessful()) {
                            response.close();
                            throw new IOException("HTTP " + response.code());
                        }
                        Gson gson = new Gson();
                        Type type = new TypeToken<StartPageBean>() {
                        }.getType();
                        String json = response.body().string();
                        final StartPageBean placeData = gson.fromJson(json, type);
                        // Gson returns null for an empty body; then nothing is cached and the
                        // progress view stays visible.
                        if (placeData != null) {
                            // The data is cached even when its list is empty, so the next bind
                            // takes the cached branch and sends no new request.
                            tagBean.setChildDataBean(placeData);
                            List<PlatformsItemBean> childPlatforms = placeData.getPlatforms();
                            if (childPlatforms != null && childPlatforms.size() > 0) {
                                mAct.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A row rebound to another bean meanwhile is left to it;
                                        // this bean's data is kept for its next bind.
                                        if (nameGroup.getTag() != tagBean) {
                                            return;
                                        }
                                        nameGroup.removeAllViews();
                                        ViewGroup.MarginLayoutParams mLps = new ViewGroup.MarginLayoutParams(
                                                (DisplayUtils.screenWidth(mContext)- mContext.getResources().getDimensionPixelOffset(R.dimen.x20)) / 3,
                                                mContext.getResources().getDimensionPixelOffset(R.dimen.x35));
                                        TextView cityName = (TextView) LayoutInflater.from(mAct).inflate(R.layout.item_startpage_urlname, null);
                                        cityName.setTextSize(15);
                                        mLps.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.x5),
                                                mContext.getResources().getDimensionPixelOffset(R.dimen.x5), 0, 0);
                                        cityName.setGravity(Gravity.CENTER);
                                        cityName.setLayoutParams(mLps);
                                        cityName.setText(tagBean.getName());
                                        nameGroup.addView(cityName);
                                        cityName.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                mInterFace.cityNameClickEvent(tagBean);
                                            }
                                        });
                                        for (final PlatformsItemBean childPlaceBean : childPlatforms) {
                                            TextView childItemName = (TextView) LayoutInflater.from(mAct).inflate(R.layout.item_startpage_urlname, null);
                                            childItemName.setTextSize(15);
                                            childItemName.setGravity(Gravity.CENTER);
                                            childItemName.setLayoutParams(mLps);
                                            childItemName.setText(childPlaceBean.getName());
                                            nameGroup.addView(childItemName);
                                            childItemName.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    mAct.showProgressDialog();
                                                    getTownInfo(childPlaceBean, progressGroup);
                                                }
                                            });
                                            // As in the cached branch, the loop stops once the
                                            // first child and the button are added.
                                            if (2 == nameGroup.getChildCount()) {
                                                View moreBnt = LayoutInflater.from(mAct).inflate(R.layout.item_startpage_morecitybnt, null);
                                                final TextView bntName = moreBnt.findViewById(R.id.morecity_bnt_text);
                                                final ImageView bntImg = moreBnt.findViewById(R.id.morecity_bnt_img);
                                                moreCityBntStyle(true, bntName,bntImg);
                                                moreBnt.setLayoutParams(mLps);
                                                nameGroup.addView(moreBnt);
                                                moreBnt.setOnClickListener(new View.OnClickListener() {
                                                    private boolean isOpen;
                                                    @Override
                                                    public void onClick(View view) {
                                                        if (!isOpen) {
                                                            openMoreCity(nameGroup, mLps, childPlatforms, progressGroup);
                                                            // The literal styles here match what the cached
                                                            // branch gets by passing the old isOpen value.
                                                            moreCityBntStyle(false,bntName,bntImg);
                                                            isOpen = true;
                                                        } else {
                                                            hideMoreCitys(nameGroup);
                                                            moreCityBntStyle(true,bntName, bntImg);
                                                            isOpen = false;
                                                        }
                                                    }
                                                });
                                                break;
                                            }
                                        }
                                        // The progress view is hidden here after the names are
                                        // drawn (a failed request hides it in the catch below); on
                                        // a null parse or an empty list it keeps its visible state.
                                        progressGroup.setVisibility(View.INVISIBLE);
                                    }
                                });
                            }
                        }
                    } catch (IOException | JsonSyntaxException e) {
                        // A failed request or a reply that is not the JSON (an error page) is
                        // printed and the progress hidden; tagBean keeps no child data, so the
                        // next bind sends the request again.
                        e.printStackTrace();
                        mAct.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressGroup.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                }
            }.start();
        }
    }

    private void moreCityBntStyle(boolean isMore, TextView text, ImageView img) {
        // skinColorSet defaults to 1; mode 1 selects the icons ending in b, and any other value
        // the icons ending in w.
        int bgMode = mPres.getIntValue("skinColorSet", 1);
        // isMore false gives the collapse label with a down icon; true gives the more label with
        // an up icon.
        if (!isMore) {
            text.setText("收起");
            if (1!=bgMode) {
                img.setImageResource(R.mipmap.city_more_downw);
            } else {
                img.setImageResource(R.mipmap.city_more_downb);
            }
        } else {
            text.setText("更多");
            if (1!=bgMode) {
                img.setImageResource(R.mipmap.city_more_upw);
            } else {
                img.setImageResource(R.mipmap.city_more_upb);
            }

        }
    }

    /**
     * 收起多余的城市
     */
    private void hideMoreCitys(FlowLayout nameGroup) {
        if (nameGroup != null) {
            // Counting down from the end, every view from index 3 on is removed, keeping county,
            // first child and button. With county, A, button, B, C, this removes C and then B.
            for (int i = nameGroup.getChildCount() - 1; i >= 3; i--) {
                nameGroup.removeViewAt(i);
            }
            // Rebinds the visible rows through convert, which rebuilds each row from its bean in
            // the collapsed layout.
            notifyDataSetChanged();
        }
    }

    /**
     * 显示多余的城市
     */
    private void openMoreCity(FlowLayout nameGroup, ViewGroup.MarginLayoutParams mLps, List<PlatformsItemBean> childPlatforms, View progressGroup) {
        // Starts at 1 because child 0 is already shown; with a single child the loop adds nothing.
        // The new cells reuse the row's shared params object.
        for (int i = 1; i < childPlatforms.size(); i++) {
            TextView childItemName = (TextView) LayoutInflater.from(mAct).inflate(R.layout.item_startpage_urlname, null);
            final PlatformsItemBean childPlaceBean = childPlatforms.get(i);
            childItemName.setTextSize(15);
            childItemName.setGravity(Gravity.CENTER);
            childItemName.setLayoutParams(mLps);
            childItemName.setText(childPlaceBean.getName());
            // Child i goes to position i + 2, after the button and the children before it, so
            // children A, B, C end up as county, A, button, B, C.
            nameGroup.addView(childItemName, i + 2);
            childItemName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAct.showProgressDialog();
                    // Same handler as the first child's cell: show the dialog, then fetch this
                    // child's data.
                    getTownInfo(childPlaceBean, progressGroup);
                }
            });
        }
    }

    /**
     * 镇点击接口
     *
     */
    private void getTownInfo(final PlatformsItemBean childPlaceBean, View progressGroup) {
        // Runs on a worker thread because execute() blocks; the listener is called on the UI
        // thread only after the child's data has been parsed.
        new Thread() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(childPlaceBean.getJsonurl())
                        .build();
                Call call = okHttpClient.newCall(request);
                try {
                    Response response = call.execute();
                    // As in showPlaceCityInGroup, a non-2xx reply becomes an IOException and goes
                    // to the catch below.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    Gson gson = new Gson();
                    Type type = new TypeToken<StartPageBean>() {
                    }.getType();
                    String json = response.body().string();
                    final StartPageBean placeData = gson.fromJson(json, type);
                    // The dialog is closed on every parsed response, before the null check, so it
                    // also closes when nothing is parsed. A failed request closes it below.
                    mAct.closeProgressDialog();
                    // A null parse still closes the dialog but stores nothing and calls no
                    // listener.
                    if (placeData != null) {
                        mAct.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The data is stored on the child before the callback, so the
                                // listener receives a child whose getChildDataBean is already
                                // filled.
                                childPlaceBean.setChildDataBean(placeData);
                                mInterFace.cityNameClickEvent(childPlaceBean);
                            }
                        });
                    }
                } catch (IOException | JsonSyntaxException e) {
                    // Only IOException and JSON syntax errors are caught here; in both cases the
                    // dialog is closed, the child keeps no data, and the listener is not called.
                    e.printStackTrace();
                    mAct.closeProgressDialog();
                }
            }
        }.start();
    }
}
