// Part of the AMap search stand-in (com.amap.api.services), which plays AMap's server: its place list, read
// once from the tab-separated file named by the system property amap.places (default stubs/amap/places.tsv).
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Places {
    private static List<PoiItem> places;

    public static synchronized List<PoiItem> all() {
        if (places == null) {
            places = new ArrayList<>();
            String file = System.getProperty("amap.places", "stubs/amap/places.tsv");
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    if (!line.startsWith("#") && !line.trim().isEmpty()) {
                        places.add(new PoiItem(line.split("\t")));
                    }
                }
            } catch (IOException e) {
                android.util.Log.e("Places", "no place list: " + file);
            }
        }
        return places;
    }
}
