/*
 * Inflates fragment_sobre and fills lbVersion with "Versão " followed by the versionName that
 * PackageManager reports for the app's own package.
 */
package com.github.telvotor.bandejaoufrj.interfaces;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.telvotor.bandejaoufrj.R;

/**
 * The drawer's Sobre page: what the app does (R.string.info_app) and its version.
 */
public class SobreFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_sobre, container, false);

        // If the lookup throws NameNotFoundException, the trace is printed and lbVersion keeps
        // whatever text the layout gives it.
        try {
            String version = requireContext().getPackageManager()
                    .getPackageInfo(requireContext().getPackageName(), 0).versionName;
            ((TextView) view.findViewById(R.id.lbVersion)).setText("Versão " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return view;
    }
}
