/*
 * Builds the detail page for one Bandejao, picked by the "bandejao" argument as an index into
 * Bandejoes.getAll(). The page holds weekday and weekend hours, prices, a map image, the address
 * and a reference. Each text field is filled and made visible only when its data is present, so
 * the layout's initial visibility decides how missing fields look. When coordinates exist, tapping
 * the map sends a geo: URI to a map app; otherwise the tap shows a toast.
 */
package com.github.telvotor.bandejaoufrj.interfaces;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.telvotor.bandejaoufrj.R;
import com.github.telvotor.bandejaoufrj.bl.Bandejoes;
import com.github.telvotor.bandejaoufrj.model.Bandejao;

public class BandejaoFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final Bundle args = getArguments();
        // The index defaults to 0 when the key is absent, but getArguments() must not be null
        // here; BandejoesFragment sets the bundle for every page it creates.
        final int bandejaoId = args.getInt("bandejao", 0);

        final Bandejao m = Bandejoes.getAll()[bandejaoId];
        final View fdContainer = inflater.inflate(R.layout.fragment_bandejao, null);
        TextView fdTextView = null;

        // Weekday lunch

        fdTextView = fdContainer.findViewById(R.id.fdWeekdayAlmoco);

        // A time range is shown only when both its start and its end are set; if either is
        // missing, the line keeps the state the layout gives it.
        if (m.weekdayLunchIni != null && m.weekdayLunchFim != null)
            show(fdTextView, "Almoço: %s às %s", m.weekdayLunchIni, m.weekdayLunchFim);

        // Weekday dinner

        fdTextView = fdContainer.findViewById(R.id.fdWeekdayJanta);

        if (m.weekdayDinnerIni != null && m.weekdayDinnerFim != null)
            show(fdTextView, "Janta: %s às %s", m.weekdayDinnerIni, m.weekdayDinnerFim);

        // Weekend lunch

        fdTextView = fdContainer.findViewById(R.id.fdWeekendAlmoco);

        if (m.weekendLunchIni != null && m.weekendLunchFim != null)
            show(fdTextView, "Almoço: %s às %s", m.weekendLunchIni, m.weekendLunchFim);

        // Weekend dinner

        fdTextView = fdContainer.findViewById(R.id.fdWeekendJanta);

        if (m.weekendDinnerIni != null && m.weekendDinnerFim != null)
            show(fdTextView, "Janta: %s às %s", m.weekendDinnerIni, m.weekendDinnerFim);

        // Price - students

        fdTextView = fdContainer.findViewById(R.id.priceStudent);

        if (m.priceStudent != null)
            show(fdTextView, "Alunos: %s", m.priceStudent);

        // Price - workers

        fdTextView = fdContainer.findViewById(R.id.priceWorkers);

        if (m.priceWorkers != null)
            show(fdTextView, "Servidores: %s", m.priceWorkers);

        // Map

        final ImageView mapView = fdContainer.findViewById(R.id.map_bandejao);
        
        // Without a map image the view keeps its layout visibility and gets no click listener.
        if (m.mapImageRes != null) {
            mapView.setImageResource(m.mapImageRes);
            mapView.setVisibility(View.VISIBLE);

            // Set click listener for map opening
            if (m.lat != null && m.lon != null) {
                mapView.setOnClickListener(v -> openMapLocation(m.lat, m.lon, m.name));
            } else {
                // If coordinates are not available, show a toast when clicking
                mapView.setOnClickListener(v -> {
                    Toast.makeText(getContext(), "Coordenadas não disponíveis", Toast.LENGTH_SHORT).show();
                });
            }
        }

        // Address

        fdTextView = fdContainer.findViewById(R.id.fdAddress);

        if (m.address != null)
            show(fdTextView, "%s", m.address);

        // Reference

        fdTextView = fdContainer.findViewById(R.id.fdReference);

        if (m.reference != null)
            show(fdTextView, "Referência: %s", m.reference);

        return fdContainer;
    }

    /**
     * Both show overloads format with String.format in the default locale, then make the view
     * visible.
     */
    private <T> void show(TextView view, String format, T a) {
        view.setText(String.format(format, a));
        view.setVisibility(View.VISIBLE);
    }

    private <T,U> void show(TextView view, String format, T a, U b) {
        view.setText(String.format(format, a, b));
        view.setVisibility(View.VISIBLE);
    }

    private void openMapLocation(double lat, double lon, String name) {
        // For lat -22.8 and lon -43.2 the URI is "geo:-22.8,-43.2?q=-22.8%2C-43.2&z=16". The q
        // part asks the map app to mark that point, z sets zoom level 16, and Uri.encode turns the
        // comma into %2C.
        try {
            // Create a geo URI with latitude and longitude
            String geoUri = "geo:" + lat + "," + lon;

            // Add the coordinates as query and a zoom level
            geoUri += "?q=" + Uri.encode(lat + "," + lon) + "&z=16";

            // Create intent to open map
            Uri gmmIntentUri = Uri.parse(geoUri);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

            // Start the intent
            startActivity(mapIntent);
        } catch (ActivityNotFoundException ex) {
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // geo: URI.
            Toast.makeText(getActivity(), "Instale um applicativo de mapa para visualizar o local", Toast.LENGTH_SHORT).show();
        }
    }
}
