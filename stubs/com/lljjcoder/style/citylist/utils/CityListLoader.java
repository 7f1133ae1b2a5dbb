/*
 * Stand-in for the city picker's CityListLoader (not served by the registry here): loadCityData
 * reads the small city list that ships beside this class, cities.txt, into memory.
 */
package com.lljjcoder.style.citylist.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CityListLoader {
    private static final CityListLoader INSTANCE = new CityListLoader();
    private final List<String> cities = new ArrayList<>();

    public static CityListLoader getInstance() {
        return INSTANCE;
    }

    public void loadCityData(Context context) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                CityListLoader.class.getResourceAsStream("cities.txt"), StandardCharsets.UTF_8))) {
            cities.clear();
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.trim().isEmpty()) {
                    cities.add(line.trim());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("city list unreadable", e);
        }
    }
}
