/*
 * Shows a select-all checkbox above eight service checkboxes. updateUI ticks all of them and only
 * then attaches this fragment as selectAll's listener, so the initial ticking never runs
 * onCheckedChanged. From then on, toggling selectAll copies its new state to every box in
 * serviceCheckList through CHECKED. The eight boxes have no listener here, so unticking one leaves
 * selectAll checked.
 */
package com.quarario.plumbermanager.ui.personal;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.ui.BaseFragment;

import java.util.List;

public class PersonalSelectServiceFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    
    public static final String TAG = PersonalSelectServiceFragment.class.getSimpleName();
    
    @BindView(R.id.personal_select_service_ckb_select_all)
    CheckBox selectAll;
    @BindViews({R.id.personal_select_service_ckb_plumber,
            R.id.personal_select_service_ckb_delivery,
            R.id.personal_select_service_ckb_unlock,
            R.id.personal_select_service_ckb_move_house,
            R.id.personal_select_service_ckb_clean,
            R.id.personal_select_service_ckb_mount,
            R.id.personal_select_service_ckb_fix,
            R.id.personal_select_service_ckb_collect})
    List<CheckBox> serviceCheckList;
    
    /**
     * Setter for ButterKnife.apply: sets each checkbox to the given value and ignores the index.
     */
    static final ButterKnife.Setter<CheckBox, Boolean> CHECKED = (view, value, index) -> view.setChecked(value);
    
    @Override
    protected int getContentView() {
        return R.layout.fragment_personal_select_service;
    }
    
    @Override
    protected void updateUI() {
        selectAll.setChecked(true);
        ButterKnife.apply(serviceCheckList, CHECKED, true);
        selectAll.setOnCheckedChangeListener(this);
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.setChecked(isChecked);
        ButterKnife.apply(serviceCheckList, CHECKED, isChecked);
    }
}
