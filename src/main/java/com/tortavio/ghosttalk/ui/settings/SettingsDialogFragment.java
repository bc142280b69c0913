/*
 * Settings dialog that lets the user toggle three flags and pick a theme, then saves only what
 * changed. onCreateView loads the stored values twice, into currentSettings as the baseline and
 * newSettings as the working copy, and builds one list row per setting. Row checkboxes and the
 * theme spinner write only into newSettings. OK compares the two copies, writes each changed value
 * to SharedPrefUtils and reports the changes to the host activity; Cancel reports nothing and
 * writes nothing.
 */
package com.tortavio.ghosttalk.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.tortavio.ghosttalk.R;
import com.tortavio.ghosttalk.ui.PrivacyPolicyActivity;
import com.tortavio.ghosttalk.util.SharedPrefUtils;
import com.tortavio.ghosttalk.util.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 設定画面を提供する
 */
public class SettingsDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String FRAGMENT_TAG = "SettingsDialogFragmentTag";

    /**
     * Row type codes checked by SettingAdapter.getView; they are not list positions, since rows
     * are added in a different order.
     */
    public static final int TYPE_FLOATING_BUTTON = 0;

    public static final int TYPE_AUTO_PLAY = 1;

    public static final int TYPE_AUDIO_GRAPH = 2;

    public static final int TYPE_THEME = 3;

    public static final int TYPE_PRIVACY = 4;

    private ThemeManager themeManager;

    /**
     * Values as stored when the dialog opened; never changed afterwards, so OK can detect which
     * settings differ.
     */
    private Settings currentSettings;

    /**
     * Working copy edited by the row widgets; discarded on Cancel.
     */
    private Settings newSettings;

    private class Settings {
        boolean isFloatingButton;
        boolean isAutoPlay;
        boolean isAudioGraph;
        /**
         * Theme number, also used as the theme spinner position.
         */
        int theme;

        public Settings(boolean isFloatingButton, boolean isAutoPlay, boolean isAudioGraph, int theme) {
            this.isFloatingButton = isFloatingButton;
            this.isAutoPlay = isAutoPlay;
            this.isAudioGraph = isAudioGraph;
            this.theme = theme;
        }
    }

    // 以下、SettingItem、SettingAdapterの定義
    private class SettingItem {
        /**
         * One list row; enabled is the initial checkbox state and stays false for rows without a
         * checkbox.
         */
        final int type;
        final String text;
        final boolean enabled;

        SettingItem(int type, String text) {
            this(type, text, false);
        }

        SettingItem(int type, String text, boolean enabled) {
            this.type = type;
            this.text = text;
            this.enabled = enabled;
        }
    }

    /**
     * Row adapter for the settings ListView that builds each row's widgets by item type and also
     * listens to the theme spinner.
     */
    private class SettingAdapter extends ArrayAdapter<SettingItem> implements AdapterView.OnItemSelectedListener {
        int resourceId;
        ArrayList<SettingItem> list;
        Context context;

        public SettingAdapter(Context context, int resourceId, List<SettingItem> list) {
            super(context, resourceId, list);
            this.resourceId = resourceId;
            // The cast requires an ArrayList; onCreateView passes one.
            this.list = (ArrayList<SettingItem>) list;
            this.context = context;
        }

        @Override
        public int getPosition(SettingItem item) {
            return list.indexOf(item);
        }

        @Override
        public SettingItem getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * With one view type per position, together with getItemViewType returning the position,
         * each row is only ever offered its own earlier view for reuse.
         */
        @Override
        public int getViewTypeCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and convertView is ignored, so listeners are
            // attached to fresh widgets each time.
            View rowView = inflater.inflate(resourceId, null);

            SettingItem item = list.get(position);
            CheckBox checkBox = rowView.findViewById(R.id.checkBox);
            Spinner spinner = rowView.findViewById(R.id.spinner);
            TextView text = rowView.findViewById(R.id.itemText);

            switch (item.type) {
                case TYPE_FLOATING_BUTTON:
                    checkBox.setVisibility(View.VISIBLE);
                    spinner.setVisibility(View.GONE);

                    checkBox.setChecked(item.enabled);
                    checkBox.setText(item.text);

                    // The listener is attached after setChecked, so setting the initial state does
                    // not write back into newSettings.
                    checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                            newSettings.isFloatingButton = isChecked;
                        }
                    });

                    break;

                case TYPE_AUTO_PLAY:
                    checkBox.setVisibility(View.VISIBLE);
                    spinner.setVisibility(View.GONE);

                    checkBox.setChecked(item.enabled);
                    checkBox.setText(item.text);

                    checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                            newSettings.isAutoPlay = isChecked;
                        }
                    });

                    break;

                case TYPE_AUDIO_GRAPH:
                    checkBox.setVisibility(View.VISIBLE);
                    spinner.setVisibility(View.GONE);

                    checkBox.setChecked(item.enabled);
                    checkBox.setText(item.text);

                    checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                            newSettings.isAudioGraph = isChecked;
                        }
                    });

                    break;

                case TYPE_THEME:
                    checkBox.setVisibility(View.INVISIBLE);
                    spinner.setVisibility(View.VISIBLE);

                    text.setText(item.text);

                    // getResources() throws when the fragment is not attached to an activity, so
                    // the spinner is set up only while it is added.
                    if(isAdded()) {
                        // スピナーの初期化
                        String[] themes = getResources().getStringArray(R.array.themes_array);

                        // The text color comes from the current theme via ThemeManager.
                        spinner.setAdapter(new ThemesAdapter(getActivity(), R.layout.simple_spinner_item, themes, getResources().getColor(themeManager.getSpinnerTextColorId())));
                        spinner.setOnItemSelectedListener(this);
                        // The theme number doubles as the spinner position. A rebuilt row shows the
                        // theme picked so far; selecting it may call onItemSelected, which leaves
                        // newSettings.theme unchanged.
                        spinner.setSelection(newSettings.theme);
                    }

                    break;

                case TYPE_PRIVACY:
                    checkBox.setVisibility(View.GONE);
                    spinner.setVisibility(View.GONE);

                    text.setVisibility(View.VISIBLE);
                    text.setText(item.text);
                    // Padding values are raw pixels, not dp.
                    text.setPadding(64,40,40,40);

                    View rowLayout = rowView.findViewById(R.id.layout);
                    // The privacy row opens its page from its own layout click, because list item
                    // clicks are switched off in onCreateView.
                    rowLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            privacyPolicy();
                        }
                    });
            }

            return rowView;
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // The position of the chosen theme is stored as the theme number, e.g. picking the
            // third entry sets theme 2.
            newSettings.theme = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Must be implemented by the hosting activity; notifyTargetFragment casts the activity to it.
     */
    public interface SettingsListener {
        /**
         * isAudioGraphChanged is true when the graph setting changed in either direction.
         * isAudioGraphSwitchedOn is true only when it was switched on.
         */
        void onSettingsSelected(boolean isUpdateTheme, boolean isAudioGraphChanged, boolean isAudioGraphSwitchedOn);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_settings, container, true);

        themeManager = ThemeManager.getInstance(getActivity());
        view.setBackgroundResource(themeManager.getBackgroundDrawableId());

        // 各ボタンにリスナーを設定
        view.findViewById(R.id.okButton).setOnClickListener(this);
        view.findViewById(R.id.cancelButton).setOnClickListener(this);

        // リストの作成
        List<SettingItem> items = new ArrayList<>();

        // Both snapshots read the same stored values but are separate objects, so edits to
        // newSettings leave currentSettings as the baseline.
        currentSettings = new Settings(SharedPrefUtils.isFloatingButton(getActivity()), SharedPrefUtils.isAutoPlay(getActivity()), SharedPrefUtils.isAudioGraph(getActivity()), themeManager.getTheme());
        newSettings = new Settings(SharedPrefUtils.isFloatingButton(getActivity()), SharedPrefUtils.isAutoPlay(getActivity()), SharedPrefUtils.isAudioGraph(getActivity()), themeManager.getTheme());

        // The privacy row is first and the theme row last; the theme row's enabled flag is unused.
        items.add(new SettingItem(TYPE_PRIVACY, getActivity().getResources().getString(R.string.privacy_policy) ));
        items.add(new SettingItem(TYPE_FLOATING_BUTTON, getActivity().getResources().getString(R.string.floating_process_button), currentSettings.isFloatingButton));
        items.add(new SettingItem(TYPE_AUTO_PLAY, getActivity().getResources().getString(R.string.auto_play), currentSettings.isAutoPlay));
        items.add(new SettingItem(TYPE_AUDIO_GRAPH, getActivity().getResources().getString(R.string.show_graph), currentSettings.isAudioGraph));
        items.add(new SettingItem(TYPE_THEME, getActivity().getResources().getString(R.string.theme)));

        SettingAdapter settingAdapter = new SettingAdapter(getActivity(), R.layout.item_setting, items);

        ListView listView = view.findViewById(R.id.settingsListView);
        listView.setAdapter(settingAdapter);
        // Item clicks are disabled on the list; each row handles its own widgets.
        listView.setClickable(false);
        listView.setOnItemClickListener(null);

        // タイトル非表示
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.okButton) {
                // Each preference is written only when it differs from the value loaded at open.
                if(currentSettings.isFloatingButton != newSettings.isFloatingButton) {
                    SharedPrefUtils.setFloatingButton(getActivity(), newSettings.isFloatingButton);
                }

                if(currentSettings.isAutoPlay != newSettings.isAutoPlay) {
                    SharedPrefUtils.setAutoPlay(getActivity(), newSettings.isAutoPlay);
                }

                if(currentSettings.isAudioGraph != newSettings.isAudioGraph) {
                    SharedPrefUtils.setAudioGraph(getActivity(), newSettings.isAudioGraph);
                }

                if(currentSettings.theme != newSettings.theme) {
                    SharedPrefUtils.setTheme(getActivity(), newSettings.theme);
                }

                // Example: graph was off and is now on gives isAudioGraphChanged true and
                // isAudioGraphSwitchedOn true; on to off gives true and false; unchanged gives
                // false and false.
                notifyTargetFragment(currentSettings.theme != newSettings.theme, currentSettings.isAudioGraph != newSettings.isAudioGraph, currentSettings.isAudioGraph != newSettings.isAudioGraph && newSettings.isAudioGraph);

        } else if (id == R.id.cancelButton) {
                // Cancel still informs the listener, with all flags false, before the dialog
                // closes.
                notifyTargetFragment(false, false, false);
        }
    }

    private void notifyTargetFragment(boolean isUpdateTheme, boolean isAudioGraphChanged, boolean isAudioGraphSwitchedOn) {
        // Throws ClassCastException if the host activity does not implement SettingsListener.
        SettingsListener listener = (SettingsListener) getActivity();
        listener.onSettingsSelected(isUpdateTheme, isAudioGraphChanged, isAudioGraphSwitchedOn);

        dismiss();
    }

    public static SettingsDialogFragment newInstance() {
        return new SettingsDialogFragment();
    }

    private void privacyPolicy() {
        startActivity(new Intent(getActivity(), PrivacyPolicyActivity.class));
    }

    @Override
    public void onDestroy() {
        // Paired with ThemeManager.getInstance in onCreateView; runs before the superclass
        // teardown.
        ThemeManager.destroyInstance();
        super.onDestroy();
    }
}
