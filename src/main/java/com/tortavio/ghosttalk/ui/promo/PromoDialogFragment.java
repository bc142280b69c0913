/*
 * Dialog that invites the user to open the store page of the promoted app. newInstance puts the
 * app name and package into the fragment arguments, onCreateView fills the promo text from the
 * name, and onClick clears the stored promo flag and, for OK, opens a store URI built from
 * BuildConfig.APP_STORE_LINK plus the package name.
 */
package com.tortavio.ghosttalk.ui.promo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.tortavio.ghosttalk.BuildConfig;
import com.tortavio.ghosttalk.R;
import com.tortavio.ghosttalk.util.SharedPrefUtils;
import com.tortavio.ghosttalk.util.ThemeManager;

public class PromoDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String FRAGMENT_TAG = "PromoDialogFragment";

    /**
     * Values go through the arguments Bundle rather than fields, because the framework recreates
     * fragments with the no-argument constructor and restores only their arguments.
     */
    public static PromoDialogFragment newInstance(String appName, String packageName) {
        Bundle args = new Bundle();
        args.putString("appName", appName);
        args.putString("packageName", packageName);

        PromoDialogFragment fragment = new PromoDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_promo, container, true);
        ThemeManager themeManager = ThemeManager.getInstance(getActivity());

        view.setBackgroundResource(themeManager.getBackgroundDrawableId());

        TextView text = view.findViewById(R.id.promoText);
        // promo_text is a format string whose placeholder receives the app name.
        text.setText(getString(R.string.promo_text, getArguments().getString("appName")));

        view.findViewById(R.id.okButton).setOnClickListener(this);
        view.findViewById(R.id.cancelButton).setOnClickListener(this);

        // Drops the dialog's title bar; window features must be requested before the dialog's
        // content is set, which is still the case inside onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onClick(View view) {
        // This runs before the id checks, so OK and Cancel both clear the flag.
        SharedPrefUtils.setPromoGhostDetector(getActivity(), false);

        int id = view.getId();
        if (id == R.id.okButton) {
                // The package name is appended directly to the link prefix, so the prefix must
                // already end where a package id belongs.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BuildConfig.APP_STORE_LINK + getArguments().getString("packageName")));
                getActivity().startActivity(intent);

                dismiss();
        } else if (id == R.id.cancelButton) {
                dismiss();
        }
    }
}
