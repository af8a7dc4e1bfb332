/*
 * Settings screen with twelve switches in four groups of three: font size, speech speed, app mode
 * and background skin. Each group behaves like a radio group. loadData restores the checked states
 * from PreferenceWrapper and the CnGovernmentApp singleton while isFirstInit is set. onViewClicked
 * handles a tap: it saves the choice and calls the host MainAct to apply it. Every checked change
 * passes through one shared listener, which unchecks the sibling switches and repaints the
 * switches for the current skin. The views are bound and mAct is assigned in onCreateView, so
 * loadData and every click handler depend on that having run.
 */
package com.dranera.cn.dranera.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.appbases.BaseFragment;
import com.dranera.cn.dranera.appbases.CnGovernmentApp;
import com.dranera.cn.dranera.confit.Constants;
import com.dranera.cn.dranera.kdvoice.KDOnClickUtils;
import com.dranera.cn.dranera.uitls.PreferenceWrapper;
import com.dranera.web.R;

public class MySettingFragment extends BaseFragment {


    /**
     * Assigned in loadData; every method that reads or saves a setting needs loadData to have run
     * first.
     */
    private PreferenceWrapper mPres;

    /**
     * Cast from getActivity() in onCreateView, so hosting this fragment in any other activity
     * throws ClassCastException there.
     */
    private MainAct mAct;
    /**
     * True only while loadData restores saved states. The listener then skips reading the switch
     * aloud, and the normal-mode case skips writing app mode 0.
     */
    private boolean isFirstInit=false;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Group 1, font size. In each group exactly one switch is kept checked by
     * checkedChangerListener.
     */
    @BindView(R.id.mysetting_TextN)
    SwitchCompat mysettingTextN;

    @BindView(R.id.mysetting_TextBig)
    SwitchCompat mysettingTextBig;
    @BindView(R.id.mysetting_TextLarge)
    SwitchCompat mysettingTextLarge;
    @BindView(R.id.mysettting_sound_speedS)
    SwitchCompat mysetttingSoundSpeedS;
    @BindView(R.id.mysettting_sound_speedN)
    SwitchCompat mysetttingSoundSpeedN;
    @BindView(R.id.mysettting_speedF)
    SwitchCompat mysetttingSpeedF;
    @BindView(R.id.mysettting_version_nor)
    SwitchCompat mysetttingVersionNor;
    @BindView(R.id.mysettting_version_old)
    SwitchCompat mysetttingVersionOld;
    @BindView(R.id.mysettting_version_blind)
    SwitchCompat mysetttingVersionBlind;
    @BindView(R.id.mysettting_bg_nor)
    SwitchCompat mysetttingBgNor;
    @BindView(R.id.mysettting_bg_black)
    SwitchCompat mysetttingBgBlack;
    @BindView(R.id.mysettting_bg_blue)
    SwitchCompat mysetttingBgBlue;
    /**
     * Root container that restSetTextSize and restSetSwitch walk recursively to reach every
     * TextView and SwitchCompat.
     */
    @BindView(R.id.mySettingGroup)
    LinearLayout mySettingGroup;
    @BindView(R.id.webmain_back)
    ImageView mWebmainBack;
    @BindView(R.id.mysetting_bnt_rest)
    Button mysettingBntRest;


    /**
     * Shared by all twelve switches. A checked event unchecks the other two switches in its group.
     * Each of those setChecked(false) calls re-enters this listener with isChecked false, so it
     * only runs the fallback block at the end. Example: checking TextBig unchecks TextN and then
     * TextLarge. TextBig is already checked during those calls, so the fallback changes nothing,
     * and then every text is resized to 18.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangerListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Reads the switch aloud on a real user change. This is skipped while restoring and
            // when KDOnClickUtils.isDouBleOnclick() returns true.
            if(!KDOnClickUtils.isDouBleOnclick()&&!isFirstInit){
                KDOnClickUtils.readSwitchCompat(compoundButton,isChecked);
            }
            // Only a switch becoming checked drives its group; an unchecked event drops straight
            // to the fallback checks below.
            if (isChecked) {
                switch (compoundButton.getId()) {
                    case R.id.mysetting_TextN:
                        mysettingTextN.setChecked(true);
                        mysettingTextBig.setChecked(false);
                        mysettingTextLarge.setChecked(false);
                        // TextView.setTextSize(float) takes scaled pixels, so 15, 18 and 21 sp are
                        // applied to every TextView under mySettingGroup, the switches included.
                        restSetTextSize(15,mySettingGroup);
                        break;
                    case R.id.mysetting_TextBig:
                        mysettingTextN.setChecked(false);
                        mysettingTextBig.setChecked(true);
                        mysettingTextLarge.setChecked(false);
                        restSetTextSize(18,mySettingGroup);
                        break;
                    case R.id.mysetting_TextLarge:
                        mysettingTextN.setChecked(false);
                        mysettingTextBig.setChecked(false);
                        mysettingTextLarge.setChecked(true);
                        restSetTextSize(21,mySettingGroup);
                        break;
                    case R.id.mysettting_sound_speedS:
                        mysetttingSoundSpeedS.setChecked(true);
                        mysetttingSoundSpeedN.setChecked(false);
                        mysetttingSpeedF.setChecked(false);
                        break;
                    case R.id.mysettting_sound_speedN:
                        mysetttingSoundSpeedS.setChecked(false);
                        mysetttingSoundSpeedN.setChecked(true);
                        mysetttingSpeedF.setChecked(false);
                        break;
                    case R.id.mysettting_speedF:
                        mysetttingSoundSpeedS.setChecked(false);
                        mysetttingSoundSpeedN.setChecked(false);
                        mysetttingSpeedF.setChecked(true);
                        break;
                    case R.id.mysettting_version_nor:
                        // This is the only mode case that looks at isFirstInit, so restoring mode
                        // 0 does not write the mode back.
                        if(!isFirstInit) {
                            CnGovernmentApp.getInstance().setAppMode(0);
                        }
                        mysetttingVersionNor.setChecked(true);
                        mysetttingVersionOld.setChecked(false);
                        mysetttingVersionBlind.setChecked(false);
                        // The host re-applies the role for the new mode, then mySettingBg repaints
                        // the switches from the saved skin.
                        mAct.resetUserRoleSet();
                        mySettingBg();

                        break;
                    case R.id.mysettting_version_old:
                        CnGovernmentApp.getInstance().setAppMode(1);
                        mysetttingVersionNor.setChecked(false);
                        mysetttingVersionOld.setChecked(true);
                        mysetttingVersionBlind.setChecked(false);
                        mAct.resetUserRoleSet();
                        mySettingBg();
                        break;
                    case R.id.mysettting_version_blind:
                        CnGovernmentApp.getInstance().setAppMode(2);
                        mysetttingVersionNor.setChecked(false);
                        mysetttingVersionOld.setChecked(false);
                        mysetttingVersionBlind.setChecked(true);
                        mAct.resetUserRoleSet();
                        mySettingBg();
                        break;
                    case R.id.mysettting_bg_nor:
                        mysetttingBgNor.setChecked(true);
                        mysetttingBgBlack.setChecked(false);
                        mysetttingBgBlue.setChecked(false);

                        break;
                    case R.id.mysettting_bg_black:
                        mysetttingBgNor.setChecked(false);
                        mysetttingBgBlack.setChecked(true);
                        mysetttingBgBlue.setChecked(false);
                        break;
                    case R.id.mysettting_bg_blue:
                        mysetttingBgNor.setChecked(false);
                        mysetttingBgBlack.setChecked(false);
                        mysetttingBgBlue.setChecked(true);
                        break;
                    default:
                        break;
                }
            }
            // Fallback: if a group ends with nothing checked, for example when the user unchecks
            // the selected switch, its default is checked again. The defaults are TextN,
            // SoundSpeedN, VersionNor and BgNor. That setChecked(true) re-enters this listener and
            // runs the matching case.
            if(!mysettingTextN.isChecked() &&!mysettingTextBig.isChecked()&&!mysettingTextLarge.isChecked() )
                mysettingTextN.setChecked(true);
            if (!mysetttingSoundSpeedN.isChecked() &&!mysetttingSoundSpeedS.isChecked()&&!mysetttingSpeedF.isChecked() )
                mysetttingSoundSpeedN.setChecked(true);
            if(!mysetttingVersionNor.isChecked() &&!mysetttingVersionOld.isChecked()&&!mysetttingVersionBlind.isChecked() )
                mysetttingVersionNor.setChecked(true);
            if(!mysetttingBgNor.isChecked() &&!mysetttingBgBlack.isChecked()&&!mysetttingBgBlue.isChecked() )
                mysetttingBgNor.setChecked(true);
        }
    };

    /**
     * Listeners are attached before the saved values are restored, so restoring runs the same
     * sibling unchecking and resizing as a user change. isFirstInit keeps that pass from speaking
     * or writing mode 0.
     */
    @Override
    public void loadData(Context context) {
        isFirstInit=true;
        mPres = PreferenceWrapper.getInstance();

        mysettingTextN.setOnCheckedChangeListener(checkedChangerListener);
        mysettingTextBig.setOnCheckedChangeListener(checkedChangerListener);
        mysettingTextLarge.setOnCheckedChangeListener(checkedChangerListener);
        mysetttingSoundSpeedS.setOnCheckedChangeListener(checkedChangerListener);
        mysetttingSoundSpeedN.setOnCheckedChangeListener(checkedChangerListener);
        mysetttingSpeedF.setOnCheckedChangeListener(checkedChangerListener);
        mysetttingVersionNor.setOnCheckedChangeListener(checkedChangerListener);
        mysetttingVersionOld.setOnCheckedChangeListener(checkedChangerListener);
        mysetttingVersionBlind.setOnCheckedChangeListener(checkedChangerListener);
        mysetttingBgNor.setOnCheckedChangeListener(checkedChangerListener);
        mysetttingBgBlack.setOnCheckedChangeListener(checkedChangerListener);
        mysetttingBgBlue.setOnCheckedChangeListener(checkedChangerListener);
        // mySettingBg runs last so the switch colors reflect the final checked state of all four
        // groups.
        mysettingTextZoom();
        mySettingSoundSeelp();
        mySettingVersion();
        mySettingBg();
        isFirstInit=false;
    }

    /**
     * Maps the saved skinColorSet (default 1) to a switch: 1 checks normal, 2 checks black, 6
     * checks blue. Any other code checks nothing, and restSetSwitch then leaves the drawables
     * unchanged.
     */
    public void mySettingBg() {

        int skin = mPres.getIntValue("skinColorSet", 1);
        switch (skin) {
            case 1:
                mysetttingBgNor.setChecked(true);
                break;
            case 2:
                mysetttingBgBlack.setChecked(true);
                break;
            case 6:
                mysetttingBgBlue.setChecked(true);
                break;
            default:
                break;
        }
        restSetSwitch(mySettingGroup,skin);
    }

    /**
     * The app mode from the singleton selects the switch: 0 normal, 1 elderly, 2 blind. Any other
     * value leaves the group as it is.
     */
    public void mySettingVersion() {
        int localSetAppModel = CnGovernmentApp.getInstance().getAppMode();
        switch (localSetAppModel) {
            case 0:
                   mysetttingVersionNor.setChecked(true);
                break;
            case 1:
                   mysetttingVersionOld.setChecked(true);
                break;
                case 2:
                    mysetttingVersionBlind.setChecked(true);
                    break;

            default:
                break;
        }
    }

    /**
     * Maps the saved speech speed, defaulting to KD_SPEED_MEDIUM, onto the switches by the literal
     * values 50, 80 and 100. Any other stored value checks nothing here.
     */
    public void mySettingSoundSeelp() {
        int kdSpeechSpeed = mPres.getIntValue(Constants.KD_VOICE_SPEED, Constants.KD_SPEED_MEDIUM);
        switch (kdSpeechSpeed) {
            case 50:
                mysetttingSoundSpeedS.setChecked(true);
                break;
            case 80:
                mysetttingSoundSpeedN.setChecked(true);
                break;
            case 100:
                mysetttingSpeedF.setChecked(true);
                break;

        }

    }

    /**
     * Maps fontsSizeSet (default 1) to switches: 1 normal, 2 big, 3 large. Checking one fires the
     * listener, which resizes the texts to 15, 18 or 21.
     */
    public void mysettingTextZoom() {
        int fontZoom = mPres.getIntValue("fontsSizeSet", 1);
        switch (fontZoom) {
            case 1:
                mysettingTextN.setChecked(true);
                break;
            case 2:
                mysettingTextBig.setChecked(true);
                break;
            case 3:
                mysettingTextLarge.setChecked(true);
                break;

        }
    }

    /**
     * 设置控件文字大小
     *
     * @param size
     * @param viewGroup
     */
    private void restSetTextSize(float size, LinearLayout viewGroup) {
        // Only LinearLayout children are descended into. A TextView inside any other kind of
        // ViewGroup is not resized. A SwitchCompat is a TextView, so switches are resized too.
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            //如果是Layout的话  就继续getChildAt
            View mView = viewGroup.getChildAt(i);
            if (mView instanceof LinearLayout) {
                LinearLayout vp = (LinearLayout) mView;
                restSetTextSize(size, vp);
            } else if (mView instanceof TextView) {
                TextView tView = (TextView) mView;
                // getTextSize returns the current size in pixels, logged with the text before it
                // is replaced.
                float nor = tView.getTextSize();
                Log.e("MySettingFragment", tView.getText().toString() + "_" + nor);
                tView.setTextSize(size);
            }
        }
        // Repaints the switches after resizing. Because this call sits inside the recursive
        // method, it runs once for every LinearLayout visited.
        mySettingBg();
    }

    //设置主题色
    private void restSetSwitch(LinearLayout viewGroup, int skn) {
        // Recolors every SwitchCompat reachable through nested LinearLayouts. Skin code 1 uses
        // drawable set 1, code 2 uses set 2 and code 6 uses set 3. Within a set, checked switches
        // get the on drawables and unchecked ones get the off drawables. Example: skin 6 gives a
        // checked switch switch_thumb_on3 and switch_track_on3. The checked state is read at call
        // time, so this must run after the setChecked calls it should reflect.
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View mView = viewGroup.getChildAt(i);
            if (mView instanceof LinearLayout) {
                LinearLayout vp = (LinearLayout) mView;
                restSetSwitch(vp, skn);
            } else if (mView instanceof SwitchCompat) {
                SwitchCompat switchCompat = (SwitchCompat) mView;
                switch (skn) {
                    case 1:
                        if (switchCompat.isChecked()) {
                            switchCompat.setThumbDrawable(getResources().getDrawable(R.drawable.switch_thumb_on1));
                            switchCompat.setTrackDrawable(getResources().getDrawable(R.drawable.switch_track_on1));

                        } else {
                            switchCompat.setThumbDrawable(getResources().getDrawable(R.drawable.switch_thumb_off1));
                            switchCompat.setTrackDrawable(getResources().getDrawable(R.drawable.switch_track_off1));
                        }
                        break;
                    case 2:
                        if (switchCompat.isChecked()) {
                            switchCompat.setThumbDrawable(getResources().getDrawable(R.drawable.switch_thumb_on2));
                            switchCompat.setTrackDrawable(getResources().getDrawable(R.drawable.switch_track_on2));
                        } else {
                            switchCompat.setThumbDrawable(getResources().getDrawable(R.drawable.switch_thumb_off2));
                            switchCompat.setTrackDrawable(getResources().getDrawable(R.drawable.switch_track_off2));
                        }
                        break;
                    case 6:
                        if (switchCompat.isChecked()) {
                            switchCompat.setThumbDrawable(getResources().getDrawable(R.drawable.switch_thumb_on3));
                            switchCompat.setTrackDrawable(getResources().getDrawable(R.drawable.switch_track_on3));
                        } else {
                            switchCompat.setThumbDrawable(getResources().getDrawable(R.drawable.switch_thumb_off3));
                            switchCompat.setTrackDrawable(getResources().getDrawable(R.drawable.switch_track_off3));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        // Layout that holds every view bound by the @BindView fields above.
        return R.layout.frag_mysetting;
    }

    @Override
    protected void initViews(View convertView) {

    }

    @Override
    public String setPagerName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to the inflated view. Until this
        // runs, those fields are null.
        unbinder = ButterKnife.bind(this, view);
        mAct=(MainAct)getActivity();
        // The back arrow in this layout is hidden on this screen.
        mWebmainBack.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds after the superclass has torn down the view; the bound fields must not be used
        // after this.
        unbinder.unbind();

    }

    /**
     * The last id, 2131689645, is a raw resource id that names no view of frag_mysetting.
     */
    @OnClick({R.id.mysetting_TextN, R.id.mysetting_TextBig, R.id.mysetting_TextLarge,
            R.id.mysettting_sound_speedS, R.id.mysettting_sound_speedN, R.id.mysettting_speedF,
            R.id.mysettting_version_nor, R.id.mysettting_version_old, R.id.mysettting_version_blind,
            R.id.mysettting_bg_nor, R.id.mysettting_bg_black, R.id.mysettting_bg_blue,
            R.id.mysetting_bnt_rest, 2131689645})
    public void onViewClicked(View view) {
        // A SwitchCompat toggles itself inside performClick before its click listener runs, so the
        // checked listener has already adjusted the siblings by now. The setChecked(true) calls
        // here check the tapped switch again when the tap had unchecked it, and they come after
        // the new value is saved.
        switch (view.getId()) {
            case R.id.mysetting_TextN:
                setTextSizeNor();
                break;
            case R.id.mysetting_TextBig:
                setTextSizeBig();
                break;
            case R.id.mysetting_TextLarge:
                setTextSizeLarge();
                break;
            case R.id.mysettting_sound_speedS:
                setSoundSlow();
                break;
            case R.id.mysettting_sound_speedN:
                setSoundNor();
                break;
            case R.id.mysettting_speedF:
                setSoundFast();
                break;
            case R.id.mysettting_version_nor:
                // Saves the role under userRoleSet and sets the same value as the app mode. The
                // three version cases match setCommon, setOld and setBlind.
                mPres.saveValue("userRoleSet", 0);
                CnGovernmentApp.getInstance().setAppMode(0);
                mysetttingVersionNor.setChecked(true);
                break;
            case R.id.mysettting_version_old:
                mPres.saveValue("userRoleSet", 1);
                CnGovernmentApp.getInstance().setAppMode(1);
                mysetttingVersionOld.setChecked(true);
                break;
            case R.id.mysettting_version_blind:
                mPres.saveValue("userRoleSet", 2);
                CnGovernmentApp.getInstance().setAppMode(2);
                mysetttingVersionBlind.setChecked(true);
                break;
            case R.id.mysettting_bg_nor:
                setSkinDef();
                break;
            case R.id.mysettting_bg_black:
                setSkinBlack();
                break;
            case R.id.mysettting_bg_blue:
                setSkinBlue();
                break;
            case R.id.mysetting_bnt_rest:
                setAllRest();
                break;
        }
    }

    /**
     * Selects normal mode: saves role 0, sets app mode 0 and checks its switch. Checking the
     * switch fires the listener, which also calls mAct.resetUserRoleSet.
     */
    public void setCommon() {
        mPres.saveValue("userRoleSet", 0);
        CnGovernmentApp.getInstance().setAppMode(0);
        mysetttingVersionNor.setChecked(true);
    }

    public void setOld() {
        mPres.saveValue("userRoleSet", 1);
        CnGovernmentApp.getInstance().setAppMode(1);
        mysetttingVersionOld.setChecked(true);
    }

    public void setBlind() {
        mPres.saveValue("userRoleSet", 2);
        CnGovernmentApp.getInstance().setAppMode(2);
        mysetttingVersionBlind.setChecked(true);
    }

    /**
     * Saves the speed and checks its switch, then repaints the switches, since changing the
     * checked state alone does not change their drawables.
     */
    public void setSoundFast() {
        mPres.saveValue(Constants.KD_VOICE_SPEED, Constants.KD_SPEED_FAST);
        mysetttingSpeedF.setChecked(true);
        mySettingBg();
    }

    public void setSoundNor() {
        mPres.saveValue(Constants.KD_VOICE_SPEED, Constants.KD_SPEED_MEDIUM);
        mysetttingSoundSpeedN.setChecked(true);
        mySettingBg();
    }

    public void setSoundSlow() {
        mPres.saveValue(Constants.KD_VOICE_SPEED, Constants.KD_SPEED_SLOW);
        mysetttingSoundSpeedS.setChecked(true);
        mySettingBg();
    }

    /**
     * Saves font code 3 before checking the switch, which resizes the texts to 21 through the
     * listener. The host then applies the saved size to its own content.
     */
    public void setTextSizeLarge() {
        mPres.saveValue("fontsSizeSet", 3);
        mysettingTextLarge.setChecked(true);
        //重置字号大小
        mAct.resetFontZoom();
    }

    public void setTextSizeBig() {

        mPres.saveValue("fontsSizeSet", 2);
        mysettingTextBig.setChecked(true);
        //重置字号大小
        mAct.resetFontZoom();

    }

    public void setTextSizeNor() {
        mPres.saveValue("fontsSizeSet", 1);
        mysettingTextN.setChecked(true);
        //重置字号大小
        mAct.resetFontZoom();

    }

    /**
     * Returns all four groups to their defaults: skin 1, font size 1, medium speech speed and mode
     * 0. Skin 1 is saved before any switch changes, so the mySettingBg calls made through the
     * listener already paint with skin 1. Afterwards the host re-applies the role and clears its
     * web content.
     */
    public void setAllRest() {
        //皮肤恢复默认
        mPres.saveValue("skinColorSet", 1);
        mAct.resetSkin(1);
        mysetttingBgNor.setChecked(true);
        //重置字号大小
        mPres.saveValue("fontsSizeSet", 1);
        mAct.resetFontZoom();
        mysettingTextN.setChecked(true);
        //重置语速
        mysetttingSoundSpeedN.setChecked(true);
        // The switch is checked before the speed is saved. The listener's handling does not read
        // the speed preference, so this order has no effect on the result.
        mPres.saveValue(Constants.KD_VOICE_SPEED, Constants.KD_SPEED_MEDIUM);
        //重置用户版本 AppMode
        mysetttingVersionNor.setChecked(true);
        mPres.saveValue("userRoleSet", 0);
        CnGovernmentApp.getInstance().setAppMode(0);
        //开关都已改变，再设置颜色
        restSetSwitch(mySettingGroup,1);
        mAct.resetUserRoleSet();
        mAct.clearAllInWebApp();

    }

    /**
     * Saves skin code 6, which mySettingBg and restSetSwitch recognize, while the host's resetSkin
     * receives 4.
     */
    public void setSkinBlue() {
        mysetttingBgBlue.setChecked(true);
        mPres.saveValue("skinColorSet", 6);
        mAct.resetSkin(4);
        restSetSwitch(mySettingGroup,6);
    }

    /**
     * Black skin is code 2 both in the saved value and in the call to the host.
     */
    public void setSkinBlack() {
        mysetttingBgBlack.setChecked(true);
        mPres.saveValue("skinColorSet", 2);
        mAct.resetSkin(2);
        restSetSwitch(mySettingGroup,2);
    }

    /**
     * Default skin is code 1 both in the saved value and in the call to the host, the same values
     * setAllRest applies.
     */
    public void setSkinDef() {
        mysetttingBgNor.setChecked(true);
        mPres.saveValue("skinColorSet", 1);
        mAct.resetSkin(1);
        restSetSwitch(mySettingGroup,1);
    }


}
